/*
 * Models one organization's position in a hierarchy, all held under a single data bean: the
 * current level's ID and name, its higher level's ID and name, a list of lower-level organizations
 * and a list of providers. Each level and each list item carries its own boolean selection flag,
 * starting false, which callers set and read through the accessors. Nothing in these classes links
 * one flag to another, so clearing an earlier choice is left to the caller. Every class here
 * implements Serializable with a fixed serialVersionUID of 1L.
 */
package com.mellemex.repairandroidbx.model.entity_easeui;

import com.mellemex.repairandroidbx.model.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The wrapper holds only the data bean, and data stays null until setData is called, so callers of
 * getData must handle null.
 */
public class BxOrgInfoEntity extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;


    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializing a DataBean also writes both lists, so it succeeds only if the List
     * implementations set on it are serializable; the nested bean classes already are.
     */
    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Both level flags are ordinary fields, not transient, so a serialized copy keeps whatever
         * selection was set on it.
         */
        private boolean isSelectHeighter = false;      //上级的默认
        private boolean isSelectCurrent = false;       //当前级默认

        private String currentLevelOrgID;
        private String currentLevelOrgName;
        private String higherLevelOrgID;
        private String higherLevelOrgName;
        /**
         * Either list is null until set, and the getters return the stored list itself, so changes
         * made through a returned list alter this bean.
         */
        private List<LowerLevelListBean> lowerLevelList;
        private List<ProviderListBean> providerList;

        public String getCurrentLevelOrgID() {
            return currentLevelOrgID;
        }

        public void setCurrentLevelOrgID(String currentLevelOrgID) {
            this.currentLevelOrgID = currentLevelOrgID;
        }

        public String getCurrentLevelOrgName() {
            return currentLevelOrgName;
        }

        public void setCurrentLevelOrgName(String currentLevelOrgName) {
            this.currentLevelOrgName = currentLevelOrgName;
        }

        public String getHigherLevelOrgID() {
            return higherLevelOrgID;
        }

        public void setHigherLevelOrgID(String higherLevelOrgID) {
            this.higherLevelOrgID = higherLevelOrgID;
        }

        public String getHigherLevelOrgName() {
            return higherLevelOrgName;
        }

        public void setHigherLevelOrgName(String higherLevelOrgName) {
            this.higherLevelOrgName = higherLevelOrgName;
        }

        public List<LowerLevelListBean> getLowerLevelList() {
            return lowerLevelList;
        }

        public void setLowerLevelList(List<LowerLevelListBean> lowerLevelList) {
            this.lowerLevelList = lowerLevelList;
        }

        public List<ProviderListBean> getProviderList() {
            return providerList;
        }

        public void setProviderList(List<ProviderListBean> providerList) {
            this.providerList = providerList;
        }

        public boolean isSelectCurrent() {
            return isSelectCurrent;
        }

        public void setSelectCurrent(boolean selectCurrent) {
            isSelectCurrent = selectCurrent;
        }

        public boolean isSelectHeighter() {
            return isSelectHeighter;
        }

        public void setSelectHeighter(boolean selectHeighter) {
            isSelectHeighter = selectHeighter;
        }

        /**
         * Each lower-level entry has its own isSelect flag, separate from the level flags above,
         * and selecting one entry does not deselect any other.
         */
        public static class LowerLevelListBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private boolean isSelect = false;

            private String lowerLevelOrgID;
            private String lowerLevelOrgName;

            public String getLowerLevelOrgID() {
                return lowerLevelOrgID;
            }

            public void setLowerLevelOrgID(String lowerLevelOrgID) {
                this.lowerLevelOrgID = lowerLevelOrgID;
            }

            public String getLowerLevelOrgName() {
                return lowerLevelOrgName;
            }

            public void setLowerLevelOrgName(String lowerLevelOrgName) {
                this.lowerLevelOrgName = lowerLevelOrgName;
            }

            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }
        }

        /**
         * Provider entries store orgID, providerID and providerName exactly as given, with no
         * defaults applied; isSelect starts false and changes only through setSelect.
         */
        public static class ProviderListBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private boolean isSelect = false;

            private String orgID;
            private String providerID;
            private String providerName;

            public String getOrgID() {
                return orgID;
            }

            public void setOrgID(String orgID) {
                this.orgID = orgID;
            }

            public String getProviderID() {
                return providerID;
            }

            public void setProviderID(String providerID) {
                this.providerID = providerID;
            }

            public String getProviderName() {
                return providerName;
            }

            public void setProviderName(String providerName) {
                this.providerName = providerName;
            }

            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }
        }
    }
}
