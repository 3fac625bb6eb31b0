package com.mellemex.repairandroidbx.model.entity_signature;

import com.mellemex.repairandroidbx.model.BaseEntity;

/**
 * 签名
 */
public class SignatureEntitiy extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String signatureID;
        private String signatureUrl; // path relative to the server address

        public String getSignatureID() {
            return signatureID;
        }

        public String getSignatureUrl() {
            return signatureUrl;
        }

        public void setSignatureID(String signatureID) {
            this.signatureID = signatureID;
        }

        public void setSignatureUrl(String signatureUrl) {
            this.signatureUrl = signatureUrl;
        }
    }
}
