/*
 * Stand-in for EaseUI's com.hyphenate.easeui.model.bean.ImgFolderBean (outside library module, not
 * served): a folder that holds images.
 */
package com.hyphenate.easeui.model.bean;

public class ImgFolderBean {
    private final String dir;

    public ImgFolderBean(String dir) {
        this.dir = dir;
    }

    public String getDir() {
        return dir;
    }
}
