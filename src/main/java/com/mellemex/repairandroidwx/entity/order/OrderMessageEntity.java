/*
 * Describes a form page the server builds: a name, the keys that tie it to a stored record and a
 * workflow node, and groups that each hold components. The page is a tree, since a component can
 * hold its own components, so code that walks it has to recurse. Components name their field by
 * busiModelName and factorName, the same pair a button's required list uses, so the two can be
 * matched. Almost everything is read-only after parsing; only a group's show type, read-only value
 * and components, and an option's selection, can be changed.
 */
package com.mellemex.repairandroidwx.entity.order;

import java.util.List;

/**
 * A server-driven form page: its groups of components, with the keys a save sends back.
 */
public class OrderMessageEntity {
    private String formName;
    private String dataKey;
    /**
     * hideVal appears both here and on each group, and the two are separate values.
     */
    private String hideVal;
    private String mainModelId;
    private String nodeId;
    private List<GroupsBean> groups;

    public String getFormName() {
        return formName;
    }

    public String getDataKey() {
        return dataKey;
    }

    public String getHideVal() {
        return hideVal;
    }

    public String getMainModelId() {
        return mainModelId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public List<GroupsBean> getGroups() {
        return groups;
    }

    /**
     * A titled section of the form with its own icon, value and hidden value, a show type and a
     * read-only value, and the components inside it.
     */
    public static class GroupsBean {
        private String id;
        private String label;
        private String icon;
        private String value;
        private String hideVal;
        private String busiModelName;
        /**
         * showType and readonly are ints, so a group whose reply omits them reads 0.
         */
        private int showType;
        private int readonly;
        private List<ComponentsBean> components;

        public String getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public String getIcon() {
            return icon;
        }

        public String getValue() {
            return value;
        }

        public String getHideVal() {
            return hideVal;
        }

        public String getBusiModelName() {
            return busiModelName;
        }

        public int getShowType() {
            return showType;
        }

        /**
         * The three setters let the client override a group after parsing, for example setting a
         * different readonly value or swapping in another component list, without touching the
         * reply.
         */
        public void setShowType(int showType) {
            this.showType = showType;
        }

        public int getReadonly() {
            return readonly;
        }

        public void setReadonly(int readonly) {
            this.readonly = readonly;
        }

        public List<ComponentsBean> getComponents() {
            return components;
        }

        public void setComponents(List<ComponentsBean> components) {
            this.components = components;
        }

        /**
         * One element of the form; besides its value and label it carries validation (a pattern, a
         * message and a maximum length), layout numbers, button settings, approval texts,
         * coordinates and options.
         */
        public static class ComponentsBean {
            private String id;
            private String label;
            private String value;
            private String showValueId;
            private String title;
            private String icon;
            private String url;
            private String busiModelName;
            private String factorName;
            /**
             * The pattern and message arrive as plain strings; nothing here compiles or applies
             * the pattern, so an empty or invalid one only shows up where it is used.
             */
            private String regularExpression;
            private String validateMsg;
            /**
             * Each int code reads 0 when the reply leaves it out, so 0 must stay a valid default
             * for showType, textType, readonly and the rest.
             */
            private int showType;
            private int textType;
            private int timeType;
            private int maxLen;
            private int readonly;
            private int colNum;
            private int rowNum;
            /**
             * The only field with an initial value: built through the implicit no-argument
             * constructor it starts true, and a reply that carries the key replaces it.
             */
            private boolean layoutType = true;
            private int buttonAction;
            private int buttonStyle;
            private int isSpread;
            private int needOpinionSize;
            private int showCheckOption;
            private String chooseFlag;
            private String jumpPageId;
            private String jumpPageParam;
            private String jumpAssignment;
            private String popTitle;
            private String popMsgParam;
            /**
             * defaultApproveMsg and approveMsgList hold approval texts; the list is a plain array,
             * so it is null when absent and fixed in size once parsed.
             */
            private String defaultApproveMsg;
            private String[] approveMsgList;
            /**
             * Named latiude, so the reply key must be latiude too; renaming the field changes
             * which key fills it.
             */
            private String latiude;
            private String longitude;
            private String imgType;
            /**
             * Options of a select component; each keeps its own selection flag, so keeping a
             * single choice is up to the caller clearing the others.
             */
            private List<refValueBean> refValues;
            private List<AttrBean> attrList;
            /**
             * Each entry names its field by the same busiModelName and factorName pair a component
             * carries.
             */
            private List<RequiredClos> requiredClos;
            /**
             * Nested components of the same type, so a component can hold a whole sub-form and a
             * walk over the page must recurse to reach every field.
             */
            private List<ComponentsBean> components;

            public String getId() {
                return id;
            }

            public String getLabel() {
                return label;
            }

            public String getValue() {
                return value;
            }

            public String getShowValueId() {
                return showValueId;
            }

            public String getTitle() {
                return title;
            }

            public String getIcon() {
                return icon;
            }

            public String getUrl() {
                return url;
            }

            public String getBusiModelName() {
                return busiModelName;
            }

            public String getFactorName() {
                return factorName;
            }

            public String getRegularExpression() {
                return regularExpression;
            }

            public String getValidateMsg() {
                return validateMsg;
            }

            public int getShowType() {
                return showType;
            }

            public int getTextType() {
                return textType;
            }

            public int getTimeType() {
                return timeType;
            }

            public int getMaxLen() {
                return maxLen;
            }

            public int getReadonly() {
                return readonly;
            }

            public int getColNum() {
                return colNum;
            }

            public int getRowNum() {
                return rowNum;
            }

            public boolean isLayoutType() {
                return layoutType;
            }

            public int getButtonAction() {
                return buttonAction;
            }

            public int getButtonStyle() {
                return buttonStyle;
            }

            public int getIsSpread() {
                return isSpread;
            }

            public int getNeedOpinionSize() {
                return needOpinionSize;
            }

            public int getShowCheckOption() {
                return showCheckOption;
            }

            public String getChooseFlag() {
                return chooseFlag;
            }

            public String getJumpPageId() {
                return jumpPageId;
            }

            public String getJumpPageParam() {
                return jumpPageParam;
            }

            public String getJumpAssignment() {
                return jumpAssignment;
            }

            public String getPopTitle() {
                return popTitle;
            }

            public String getPopMsgParam() {
                return popMsgParam;
            }

            public String getDefaultApproveMsg() {
                return defaultApproveMsg;
            }

            public String[] getApproveMsgList() {
                return approveMsgList;
            }

            public String getLatiude() {
                return latiude;
            }

            public String getLongitude() {
                return longitude;
            }

            public String getImgType() {
                return imgType;
            }

            public List<refValueBean> getRefValues() {
                return refValues;
            }

            public List<AttrBean> getAttrList() {
                return attrList;
            }

            public List<RequiredClos> getRequiredClos() {
                return requiredClos;
            }

            public List<ComponentsBean> getComponents() {
                return components;
            }

            /**
             * One option of a select component.
             */
            public static class refValueBean {
                private String id;
                private String value;
                /**
                 * Parsed from the reply as sent, then changed only by setSelect.
                 */
                private boolean select;

                public String getId() {
                    return id;
                }

                public String getValue() {
                    return value;
                }

                public boolean isSelect() {
                    return select;
                }

                public void setSelect(boolean select) {
                    this.select = select;
                }
            }

            /**
             * One upload setting of a photo component.
             */
            public static class AttrBean {
                private String dbName;
                private String paramValue;

                public String getDbName() {
                    return dbName;
                }

                public String getParamValue() {
                    return paramValue;
                }
            }

            /**
             * A field a button requires.
             */
            public static class RequiredClos {
                /**
                 * These two strings match a component's busiModelName and factorName, which is how
                 * a required entry points at a field elsewhere in the tree.
                 */
                private String busiModelName;
                private String factorName;

                public String getBusiModelName() {
                    return busiModelName;
                }

                public String getFactorName() {
                    return factorName;
                }
            }
        }
    }
}
