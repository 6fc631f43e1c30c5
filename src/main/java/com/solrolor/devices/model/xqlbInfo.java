/*
 * Wraps one list row in private String fields, with a getter and setter for each. All ten field
 * names also appear in VillageListInfo, but this class hides them behind accessors. Every field
 * starts as null, and no accessor checks or converts its value.
 */
package com.solrolor.devices.model;

public class xqlbInfo {

    private String areaname;
    /**
     * buildid is a String, as it is in VillageListInfo, so any numeric use needs parsing by the
     * caller.
     */
    private String buildid;
    private String buildname;
    private String distance;
    private String districtname;
    private String pic;
    private String rentcount;
    private String salecount;
    private String updown;
    private String zzsaleprice;

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getBuildid() {
        return buildid;
    }

    public void setBuildid(String buildid) {
        this.buildid = buildid;
    }

    public String getBuildname() {
        return buildname;
    }

    public void setBuildname(String buildname) {
        this.buildname = buildname;
    }

    /**
     * distance and the two counts are stored as text, so sorting them as strings puts "10" before
     * "9".
     */
    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDistrictname() {
        return districtname;
    }

    public void setDistrictname(String districtname) {
        this.districtname = districtname;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getRentcount() {
        return rentcount;
    }

    public void setRentcount(String rentcount) {
        this.rentcount = rentcount;
    }

    public String getSalecount() {
        return salecount;
    }

    public void setSalecount(String salecount) {
        this.salecount = salecount;
    }

    public String getUpdown() {
        return updown;
    }

    public void setUpdown(String updown) {
        this.updown = updown;
    }

    /**
     * Returns the stored String unchanged, which may be null.
     */
    public String getZzsaleprice() {
        return zzsaleprice;
    }

    public void setZzsaleprice(String zzsaleprice) {
        this.zzsaleprice = zzsaleprice;
    }
}
