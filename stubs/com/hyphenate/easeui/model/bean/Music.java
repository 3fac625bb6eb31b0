/*
 * Stand-in for EaseUI's com.hyphenate.easeui.model.bean.Music (outside library module, not served):
 * an audio file of the media store.
 */
package com.hyphenate.easeui.model.bean;

public class Music {
    private final String name;
    private final String path;
    private final long size;

    public Music(String name, String path, long size) {
        this.name = name;
        this.path = path;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }
}
