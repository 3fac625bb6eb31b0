/*
 * Stand-in for the EaseUI demo screen com.hyphenate.easeui.ui.VoiceCallActivity (outside library
 * module, not served), extras "username" and "isComingCall"; see CallActivity.
 */
package com.hyphenate.easeui.ui;

public class VoiceCallActivity extends CallActivity {
    @Override
    protected boolean isVideoCall() {
        return false;
    }
}
