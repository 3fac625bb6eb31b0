/*
 * Server answer whose data wraps a list of positions, reusing PositionEntity.DataBean for each
 * item. Both data and list are null unless filled.
 */
package com.mellemex.repairandroidwx.entity.bindOrg;

import com.mellemex.repairandroidwx.base.BaseResponse;

import java.util.List;

public class DutyEntity extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<PositionEntity.DataBean> list;

        public List<PositionEntity.DataBean> getList() {
            return list;
        }
    }
}
