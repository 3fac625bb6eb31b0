/*
 * Holds a reply whose data object wraps a list of orders. Each order carries the keys of its
 * workflow (business, flow model, node, process instance and data key), its code and status,
 * picture addresses with a sign colour, and a list of label and value columns. The columns let the
 * server decide what extra lines an order carries without new fields here.
 */
package com.mellemex.repairandroidwx.entity.order;

import com.mellemex.repairandroidwx.base.BaseResponse;

import java.util.List;

public class OrderListEntity extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String businessId;
            private String flowModelId;
            private String nodeId;
            private String processInstanceId;
            /**
             * Spelled datakey here while other beans use dataKey, so the reply key differs from
             * theirs; renaming it changes which key fills it.
             */
            private String datakey;
            private String orderCode;
            private String statusName;
            private String pic;
            private String picSign;
            private String picSignColor;
            private String warnPic;
            /**
             * Kept in the order the reply gives; an order without columns yields null or an empty
             * list depending on the reply.
             */
            private List<ColListBean> colList;

            public String getBusinessId() {
                return businessId;
            }

            public String getFlowModelId() {
                return flowModelId;
            }

            public String getNodeId() {
                return nodeId;
            }

            public String getProcessInstanceId() {
                return processInstanceId;
            }

            public String getDatakey() {
                return datakey;
            }

            public String getOrderCode() {
                return orderCode;
            }

            public String getStatusName() {
                return statusName;
            }

            public String getPic() {
                return pic;
            }

            public String getPicSign() {
                return picSign;
            }

            public String getPicSignColor() {
                return picSignColor;
            }

            public String getWarnPic() {
                return warnPic;
            }

            public List<ColListBean> getColList() {
                return colList;
            }

            public static class ColListBean {
                private String label;
                private String value;

                public String getLabel() {
                    return label;
                }

                public String getValue() {
                    return value;
                }
            }
        }
    }
}
