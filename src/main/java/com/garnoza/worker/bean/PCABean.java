/*
 * Maps a three-level place tree: data holds provinces, each province holds cities and each city
 * holds areas, every level with an integer id and a name. A lookup walks
 * getData().getProvince().get(i).getCity().get(j).getArea().get(k). Any list whose key is absent
 * from the JSON stays null after Gson parsing, so each level needs a null check before iteration.
 */
package com.garnoza.worker.bean;

import java.util.List;

/**
 * 省市区（assets/pcajson.json）
 */
public class PCABean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ProvinceBean> province;

        public List<ProvinceBean> getProvince() {
            return province;
        }

        public static class ProvinceBean {
            private int id;
            private String provinceName;
            /**
             * Cities keep the order of the JSON array, so an index chosen in one list lines up
             * with the same index when read back.
             */
            private List<CityBean> city;

            public int getId() {
                return id;
            }

            public String getProvinceName() {
                return provinceName;
            }

            public List<CityBean> getCity() {
                return city;
            }

            public static class CityBean {
                private int id;
                private String cityName;
                private List<AreaBean> area;

                public int getId() {
                    return id;
                }

                public String getCityName() {
                    return cityName;
                }

                public List<AreaBean> getArea() {
                    return area;
                }

                public static class AreaBean {
                    private int id;
                    private String areaName;

                    public int getId() {
                        return id;
                    }

                    public String getAreaName() {
                        return areaName;
                    }
                }
            }
        }
    }
}
