package com.solrolor.devices.model;

import java.util.List;

/**
 * Reply of common/citylist: the cities the app serves.
 */
public class CityListInfo extends ApiResult {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String cityname;

        public String getCityname() {
            return cityname;
        }
    }
}
