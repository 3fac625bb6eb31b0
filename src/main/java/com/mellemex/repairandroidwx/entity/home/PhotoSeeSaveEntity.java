package com.mellemex.repairandroidwx.entity.home;

import java.util.List;

/**
 * What the photo viewer shows: all photos, and the one to open first (the first one when url\nis null).
 */
public class PhotoSeeSaveEntity {
    private String url;
    private List<String> urls;

    public PhotoSeeSaveEntity(List<String> urls) {
        this.urls = urls;
    }

    public PhotoSeeSaveEntity(String url, List<String> urls) {
        this.url = url;
        this.urls = urls;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getUrls() {
        return urls;
    }
}
