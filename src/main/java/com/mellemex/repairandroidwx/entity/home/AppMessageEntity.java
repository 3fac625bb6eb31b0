/*
 * Holds a reply describing an app release: a numeric version, its name and notes, a download
 * address and an update flag kept as a string rather than a boolean.
 */
package com.mellemex.repairandroidwx.entity.home;

import com.mellemex.repairandroidwx.base.BaseResponse;

public class AppMessageEntity extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An int, so a reply without it reads as 0.
         */
        private int versionNum;
        private String versionName;
        private String versionDesc;
        private String downloadUrl;
        private String updateFlag;

        public int getVersionNum() {
            return versionNum;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getVersionDesc() {
            return versionDesc;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getUpdateFlag() {
            return updateFlag;
        }
    }
}
