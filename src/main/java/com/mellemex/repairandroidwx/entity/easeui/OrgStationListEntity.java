/*
 * Server answer listing organisations as DataBean nodes that extend TreeNode. parent and child
 * compare one node's id with another's parentId, so the flat list can be linked into a tree.
 */
package com.mellemex.repairandroidwx.entity.easeui;

import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.f.tree.TreeNode;

import java.util.List;

public class OrgStationListEntity extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * An organisation in the directory tree: a station organisation, or a supplier (stationOrg false).
     * orgck shows its "see" button.
     */
    public static class DataBean extends TreeNode {
        private String id;
        private String parentId;
        private String simpleName;
        /**
         * Both flags start true, so a loaded item counts as a station organisation with its button
         * shown until code sets otherwise.
         */
        private boolean stationOrg = true;
        private boolean orgck = true;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public String getSimpleName() {
            return simpleName;
        }

        public void setSimpleName(String simpleName) {
            this.simpleName = simpleName;
        }

        public boolean isStationOrg() {
            return stationOrg;
        }

        public void setStationOrg(boolean stationOrg) {
            this.stationOrg = stationOrg;
        }

        public boolean isOrgck() {
            return orgck;
        }

        public void setOrgck(boolean orgck) {
            this.orgck = orgck;
        }

        /**
         * True when dest names this node as its parent, for example this id "5" and dest's
         * parentId "5". False when this id is null or when dest is not a DataBean.
         */
        @Override
        public boolean parent(TreeNode dest) {
            return id != null && dest instanceof DataBean && id.equals(((DataBean) dest).parentId);
        }

        /**
         * The mirror of parent: true when this parentId equals dest's id. A node whose parentId is
         * null is never a child of anything.
         */
        @Override
        public boolean child(TreeNode dest) {
            return parentId != null && dest instanceof DataBean && parentId.equals(((DataBean) dest).id);
        }

        /**
         * The label handed to TreeNode is simpleName, which is null until it is filled or set.
         */
        @Override
        public String get_label() {
            return simpleName;
        }
    }
}
