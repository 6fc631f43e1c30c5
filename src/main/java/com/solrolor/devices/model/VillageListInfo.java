/*
 * Holds one village list row as public String fields, all null until set. VillageDetailsInfo
 * reuses this type for its fjxq list.
 */
package com.solrolor.devices.model;

public class VillageListInfo {
    public String buildid;
    public String buildname;
    public String buildbq;
    public String pic;
    public String areaname;
    public String districtname;
    public String adress1;
    public String zzsaleprice;
    public String updown;
    public String isdouble;
    public String hxmore;
    public String hxspecial;
    public String distance;
    public String salecount;
    public String rentcount;
}
