/*
 * A read-only record of one house listing. The fields have getters but no setters or constructor,
 * so values can only arrive by reflection or by Java deserialization, which Serializable permits.
 */
package com.solrolor.devices.model;

import java.io.Serializable;

/**
 * One second-hand house for sale in an agent's profile (AgentDetailsInfo.esf).
 */
public class esfInfo implements Serializable {

    private int houseid;
    private String pic;
    private String housetitle;
    private String districtname;
    /**
     * Counts are kept as int, while prices, areas and the decoration field are strings, so callers
     * must parse any numbers themselves.
     */
    private int fang;
    private int ting;
    private String saletotal;
    private String builtarea;
    private String housezx;
    private String saleprice;

    public int getHouseid() {
        return houseid;
    }

    public String getPic() {
        return pic;
    }

    public String getHousetitle() {
        return housetitle;
    }

    public String getDistrictname() {
        return districtname;
    }

    public int getFang() {
        return fang;
    }

    public int getTing() {
        return ting;
    }

    public String getSaletotal() {
        return saletotal;
    }

    public String getBuiltarea() {
        return builtarea;
    }

    public String getHousezx() {
        return housezx;
    }

    public String getSaleprice() {
        return saleprice;
    }
}
