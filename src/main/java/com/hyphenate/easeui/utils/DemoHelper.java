/*
 * Lazily creates one shared instance holding voice and video call flags; synchronized getInstance
 * prevents duplicate creation under concurrent calls.
 */
package com.hyphenate.easeui.utils;

public class DemoHelper{
    private static DemoHelper instance = null;
    public boolean isVoiceCalling;
    public boolean isVideoCalling;

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

}
