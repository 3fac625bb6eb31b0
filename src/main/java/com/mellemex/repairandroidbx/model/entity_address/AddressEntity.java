/*
 * Holds the province, city and county tree under data, next to BaseEntity's code and description.
 * The nesting is ProvinceListBean to CityListBean to CountyListBean, and each level carries an ID,
 * a name and the list of the next level down. A pick of province, city and county is made by
 * walking three lists in turn: for example, province index 1, then city index 0 of that province's
 * cityList, then county index 2 of that city's countyList. No list is initialised here, so any
 * level can be null and must be checked before indexing.
 */
package com.mellemex.repairandroidbx.model.entity_address;

import com.mellemex.repairandroidbx.model.BaseEntity;
import java.util.List;

/**
 * 省市区数据: provinces, each with its cities, each with its counties.
 */
public class AddressEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The top of the tree. An empty or null list leaves nothing to choose at any lower level.
         */
        private List<ProvinceListBean> provinceList;

        public List<ProvinceListBean> getProvinceList() {
            return provinceList;
        }

        public void setProvinceList(List<ProvinceListBean> provinceList) {
            this.provinceList = provinceList;
        }

        public static class ProvinceListBean {
            /**
             * IDs and names are both kept as Strings. Match selections by ID rather than by list
             * position if the lists can change between loads.
             */
            private String provinceID;
            private String provinceName;
            /**
             * Each province owns its own city list. The city at index 0 of one province is
             * unrelated to index 0 of another.
             */
            private List<CityListBean> cityList;

            public String getProvinceID() {
                return provinceID;
            }

            public String getProvinceName() {
                return provinceName;
            }

            public List<CityListBean> getCityList() {
                return cityList;
            }

            public void setProvinceID(String provinceID) {
                this.provinceID = provinceID;
            }

            public void setProvinceName(String provinceName) {
                this.provinceName = provinceName;
            }

            public void setCityList(List<CityListBean> cityList) {
                this.cityList = cityList;
            }

            public static class CityListBean {
                private String cityID;
                private String cityName;
                /**
                 * The lowest list of the tree. CountyListBean has no further children.
                 */
                private List<CountyListBean> countyList;

                public String getCityID() {
                    return cityID;
                }

                public String getCityName() {
                    return cityName;
                }

                public List<CountyListBean> getCountyList() {
                    return countyList;
                }

                public void setCityID(String cityID) {
                    this.cityID = cityID;
                }

                public void setCityName(String cityName) {
                    this.cityName = cityName;
                }

                public void setCountyList(List<CountyListBean> countyList) {
                    this.countyList = countyList;
                }

                public static class CountyListBean {
                    private String countyID;
                    private String countyName;

                    public String getCountyID() {
                        return countyID;
                    }

                    public String getCountyName() {
                        return countyName;
                    }

                    public void setCountyID(String countyID) {
                        this.countyID = countyID;
                    }

                    public void setCountyName(String countyName) {
                        this.countyName = countyName;
                    }
                }
            }
        }
    }
}
