/*
 * Holds a layout description as a BaseEntity subclass: data holds a FunctionBean of two text
 * flags, a TitleBean with a name, image, remark and action list, and a list of DataListBean
 * sections. Each section carries a title, type, line flag, image, key/value content rows, titled
 * image groups and an OtherBean of organisation details with fee rows. None of these classes is
 * Serializable, unlike OrderMessageEntity. Three getters, for remark, fuwupj and feeType, turn a
 * null field into an empty string and write it back, so the first read changes stored state; all
 * other getters return fields as set.
 */
package com.mellemex.repairandroidbx.model.entity_repairs;

import com.mellemex.repairandroidbx.model.BaseEntity;

import java.util.List;

/**
 * Only the data field is declared here; everything else comes from BaseEntity, and data stays null
 * until setData is called.
 */
public class OrderMessageOperateEntity extends BaseEntity{
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * Distinct from OtherBean.DataBean further down; inside OtherBean the simple name DataBean
     * refers to that fee-row class, not this one. Its function, title and dataList parts are
     * independent and any of them may be null.
     */
    public static class DataBeanX {
        private FunctionBean function;
        private TitleBean title;
        private List<DataListBean> dataList;

        public FunctionBean getFunction() {
            return function;
        }

        public void setFunction(FunctionBean function) {
            this.function = function;
        }

        /**
         * Returns null when no title was set; the empty-string fallback in getRemark only applies
         * once a TitleBean exists.
         */
        public TitleBean getTitle() {
            return title;
        }

        public void setTitle(TitleBean title) {
            this.title = title;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public void setDataList(List<DataListBean> dataList) {
            this.dataList = dataList;
        }

        public static class FunctionBean {
            /**
             * Flag kept as a string, not a boolean, so callers decide which text counts as true;
             * an unset flag is null.
             */
            private String isHaveMap;
            private String isHaveMan;

            public String getIsHaveMap() {
                return isHaveMap;
            }

            public void setIsHaveMap(String isHaveMap) {
                this.isHaveMap = isHaveMap;
            }

            public String getIsHaveMan() {
                return isHaveMan;
            }

            public void setIsHaveMan(String isHaveMan) {
                this.isHaveMan = isHaveMan;
            }
        }

        public static class TitleBean {
            private String remark;
            private String titleImg;
            private String titleName;
            /**
             * Ordered list of ActionBean entries, returned as stored without copying; null when
             * unset.
             */
            private List<ActionBean> action;

            /**
             * Normalises a null remark to "" and stores it, so after the first call the field is
             * no longer null; for example, setRemark(null) followed by getRemark() returns "" and
             * leaves remark as "" until the next set.
             */
            public String getRemark() {
                if (remark == null) {
                    remark = "";
                }
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getTitleImg() {
                return titleImg;
            }

            public void setTitleImg(String titleImg) {
                this.titleImg = titleImg;
            }

            public String getTitleName() {
                return titleName;
            }

            public void setTitleName(String titleName) {
                this.titleName = titleName;
            }

            public List<ActionBean> getAction() {
                return action;
            }

            public void setAction(List<ActionBean> action) {
                this.action = action;
            }

            /**
             * One action entry; skip is a primitive int, so a missing value reads as 0 rather than
             * null and cannot be told apart from an explicit 0.
             */
            public static class ActionBean {
                private int skip;
                private String function;
                private String name;

                public int getSkip() {
                    return skip;
                }

                public void setSkip(int skip) {
                    this.skip = skip;
                }

                public String getFunction() {
                    return function;
                }

                public void setFunction(String function) {
                    this.function = function;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }

        /**
         * One section of the data list; type and isLine are plain strings with no allowed values
         * checked here, and content, contentImg and other may each be null on their own.
         */
        public static class DataListBean {
            private String title;
            private String type;
            private String isLine;
            private String img;
            /**
             * Text rows as key/value pairs, kept apart from contentImg, which groups image
             * addresses under titles.
             */
            private List<ContentBean> content;
            private List<ContentImgBean> contentImg;
            private OtherBean other;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getIsLine() {
                return isLine;
            }

            public void setIsLine(String isLine) {
                this.isLine = isLine;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            /**
             * Returns the stored list or null; code that iterates it must handle a missing list.
             */
            public List<ContentBean> getContent() {
                return content;
            }

            public void setContent(List<ContentBean> content) {
                this.content = content;
            }

            public List<ContentImgBean> getContentImg() {
                return contentImg;
            }

            public void setContentImg(List<ContentImgBean> contentImg) {
                this.contentImg = contentImg;
            }

            public OtherBean getOther() {
                return other;
            }

            public void setOther(OtherBean other) {
                this.other = other;
            }

            /**
             * A titled group of images; imgList holds ImgListBean entries, each with an iconUrl
             * and a bigIconUrl.
             */
            public static class ContentImgBean {
                private String titleName;
                private List<ImgListBean> imgList;

                public String getTitleName() {
                    return titleName;
                }

                public void setTitleName(String titleName) {
                    this.titleName = titleName;
                }

                public List<ImgListBean> getImgList() {
                    return imgList;
                }

                public void setImgList(List<ImgListBean> imgList) {
                    this.imgList = imgList;
                }

                /**
                 * Holds two independent address strings; neither getter falls back to the other
                 * value when its own is null.
                 */
                public static class ImgListBean {
                    private String iconUrl;
                    private String bigIconUrl;

                    public String getIconUrl() {
                        return iconUrl;
                    }

                    public void setIconUrl(String iconUrl) {
                        this.iconUrl = iconUrl;
                    }

                    public String getBigIconUrl() {
                        return bigIconUrl;
                    }

                    public void setBigIconUrl(String bigIconUrl) {
                        this.bigIconUrl = bigIconUrl;
                    }
                }
            }

            /**
             * Plain key/value text pair; both getters return null when unset.
             */
            public static class ContentBean {
                private String contentKey;
                private String contentValue;

                public String getContentKey() {
                    return contentKey;
                }

                public void setContentKey(String contentKey) {
                    this.contentKey = contentKey;
                }

                public String getContentValue() {
                    return contentValue;
                }

                public void setContentValue(String contentValue) {
                    this.contentValue = contentValue;
                }
            }

            /**
             * Organisation details and fee rows for a section; fuwuxl, fuwuzl, fuwutd and fuwupj
             * are four separate text values, and only getFuwupj substitutes an empty string for
             * null.
             */
            public static class OtherBean {
                private String fuwuxl;
                private String fuwuzl;
                private String fuwutd;
                private String fuwupj;
                private String orgName;
                private String orgTel;
                private String orgImg;
                private String warranty;
                private String total;
                /**
                 * Fee rows, returned as the stored list or null; total above is set separately and
                 * is not computed from these rows' subtotals.
                 */
                private List<DataBean> data;

                public String getFuwuxl() {
                    return fuwuxl;
                }

                public void setFuwuxl(String fuwuxl) {
                    this.fuwuxl = fuwuxl;
                }

                public String getFuwuzl() {
                    return fuwuzl;
                }

                public void setFuwuzl(String fuwuzl) {
                    this.fuwuzl = fuwuzl;
                }

                public String getFuwutd() {
                    return fuwutd;
                }

                public void setFuwutd(String fuwutd) {
                    this.fuwutd = fuwutd;
                }

                /**
                 * Same write-back as getRemark: the first read of a null fuwupj stores "", so
                 * after a read this value is no longer null while the other three fuwu values stay
                 * nullable.
                 */
                public String getFuwupj() {
                    if (fuwupj == null) {
                        fuwupj = "";
                    }
                    return fuwupj;
                }

                public void setFuwupj(String fuwupj) {
                    this.fuwupj = fuwupj;
                }

                public String getOrgName() {
                    return orgName;
                }

                public void setOrgName(String orgName) {
                    this.orgName = orgName;
                }

                public String getOrgTel() {
                    return orgTel;
                }

                public void setOrgTel(String orgTel) {
                    this.orgTel = orgTel;
                }


                public String getOrgImg() {
                    return orgImg;
                }

                public void setOrgImg(String orgImg) {
                    this.orgImg = orgImg;
                }

                public String getWarranty() {
                    return warranty;
                }

                public void setWarranty(String warranty) {
                    this.warranty = warranty;
                }

                public String getTotal() {
                    return total;
                }

                public void setTotal(String total) {
                    this.total = total;
                }

                public List<DataBean> getData() {
                    return data;
                }

                public void setData(List<DataBean> data) {
                    this.data = data;
                }

                /**
                 * One fee row with six text values; subtotal is not recomputed from amount and
                 * price, so for amount "3" and price "4" subtotal is whatever was set, not "12".
                 */
                public static class DataBean {
                    private String project;
                    private String specification;
                    private String feeType;
                    private String subtotal;
                    private String amount;
                    private String price;

                    public String getProject() {
                        return project;
                    }

                    public void setProject(String project) {
                        this.project = project;
                    }

                    public String getSpecification() {
                        return specification;
                    }

                    public void setSpecification(String specification) {
                        this.specification = specification;
                    }

                    /**
                     * Turns a null feeType into "" and keeps it, so the row changes on first read;
                     * project, specification, subtotal, amount and price have no such fallback.
                     */
                    public String getFeeType() {
                        if (feeType == null) {
                            feeType = "";
                        }
                        return feeType;
                    }

                    public void setFeeType(String feeType) {
                        this.feeType = feeType;
                    }

                    public String getSubtotal() {
                        return subtotal;
                    }

                    public void setSubtotal(String subtotal) {
                        this.subtotal = subtotal;
                    }

                    public String getAmount() {
                        return amount;
                    }

                    public void setAmount(String amount) {
                        this.amount = amount;
                    }

                    /**
                     * Returns null when unset, unlike getFeeType on this row.
                     */
                    public String getPrice() {
                        return price;
                    }

                    public void setPrice(String price) {
                        this.price = price;
                    }
                }
            }
        }
    }
}
