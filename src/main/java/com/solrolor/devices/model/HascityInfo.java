package com.solrolor.devices.model;

/**
 * Reply of common/hascity: the served city for the located one (read on code 200 and 300).
 */
public class HascityInfo extends ApiResult {

    private CityListInfo.DataBean data;

    public CityListInfo.DataBean getData() {
        return data;
    }
}
