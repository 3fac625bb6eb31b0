package com.mellemex.repairandroidwx.entity.order;

/**
 * A photo of a form or notice: its url, its id on the server, and whether it may be deleted.
 */
public class PhoptoEntity {
    private String url;
    private boolean delete;
    private String id;
    private String bucketName;

    public PhoptoEntity(String url, boolean delete) {
        this.url = url;
        this.delete = delete;
    }

    public PhoptoEntity(String url, boolean delete, String bucketName) {
        this(url, delete);
        this.bucketName = bucketName;
    }

    public String getUrl() {
        return url;
    }

    public boolean isDelete() {
        return delete;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
