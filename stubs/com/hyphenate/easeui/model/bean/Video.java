/*
 * Stand-in for EaseUI's com.hyphenate.easeui.model.bean.Video (outside library module, not served):
 * a video of the media store, with its length in milliseconds.
 */
package com.hyphenate.easeui.model.bean;

public class Video {
    private final long id;
    private final String name;
    private final String path;
    private final long size;
    private final long duration;

    public Video(long id, String name, String path, long size, long duration) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.size = size;
        this.duration = duration;
    }

    public long getId() {
        return id;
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

    public long getDuration() {
        return duration;
    }
}
