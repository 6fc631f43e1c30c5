package com.solrolor.devices.model;

/**
 * Reply of common/hascity: the served city for the located one (read on code 200 and 300).
 */
public class HascityInfo extends ApiResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String cityname;

        public String getCityname() {
            return cityname;
        }
    }
}
