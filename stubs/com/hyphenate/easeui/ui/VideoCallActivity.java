/*
 * Stand-in for the EaseUI demo screen com.hyphenate.easeui.ui.VideoCallActivity (outside library
 * module, not served), extras "username" and "isComingCall"; see CallActivity.
 */
package com.hyphenate.easeui.ui;

public class VideoCallActivity extends CallActivity {
    @Override
    protected boolean isVideoCall() {
        return true;
    }
}
