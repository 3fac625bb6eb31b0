package com.mellemex.repairandroidbx.model.entity_setup;

import com.mellemex.repairandroidbx.model.BaseEntity;

/**
 * 最新版本信息
 */
public class VersionEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int versionNum; // compared with the installed version code
        private String versionName;
        private String versionDesc;
        private String versionSize;
        private String downloadUrl;

        public int getVersionNum() {
            return versionNum;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getVersionDesc() {
            return versionDesc;
        }

        public String getVersionSize() {
            return versionSize;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setVersionNum(int versionNum) {
            this.versionNum = versionNum;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public void setVersionDesc(String versionDesc) {
            this.versionDesc = versionDesc;
        }

        public void setVersionSize(String versionSize) {
            this.versionSize = versionSize;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }
    }
}
