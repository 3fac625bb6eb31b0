/*
 * Carries the answer to a domain request as a BaseEntity response whose data holds one string, the
 * domain name.
 */
package com.mellemex.repairandroidbx.model.entity_setup;

import com.mellemex.repairandroidbx.model.BaseEntity;

/**
 * 域名
 */
public class DomainEntity extends BaseEntity {
    /**
     * Stays null until set; the domain is read through getData().getDomainName().
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String domainName; // server address for all later requests

        public String getDomainName() {
            return domainName;
        }

        public void setDomainName(String domainName) {
            this.domainName = domainName;
        }
    }
}
