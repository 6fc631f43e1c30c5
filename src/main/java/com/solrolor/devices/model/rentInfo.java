/*
 * Wraps one rental row in private fields with a plain getter and setter for each. The accessors
 * neither check nor convert, so a getter returns exactly what was last set.
 */
package com.solrolor.devices.model;

public class rentInfo {

    /**
     * The String fields start as null, and their setters accept null without complaint.
     */
    private String builtarea;
    private String districtname;
    /**
     * fang, houseid, ting, wei and zutotal are ints, so they read 0 until set, and an unset value
     * can't be told apart from a real zero.
     */
    private int fang;
    private int houseid;
    private String housetitle;
    private String housezx;
    private String maintitle;
    private String pic;
    private int ting;
    private int wei;
    private int zutotal;


    public String getBuiltarea() {
        return builtarea;
    }

    public void setBuiltarea(String builtarea) {
        this.builtarea = builtarea;
    }

    public String getDistrictname() {
        return districtname;
    }

    public void setDistrictname(String districtname) {
        this.districtname = districtname;
    }

    public int getFang() {
        return fang;
    }

    public void setFang(int fang) {
        this.fang = fang;
    }

    /**
     * houseid is an int here, while the village classes in this package keep their ids as Strings.
     */
    public int getHouseid() {
        return houseid;
    }

    public void setHouseid(int houseid) {
        this.houseid = houseid;
    }

    public String getHousetitle() {
        return housetitle;
    }

    public void setHousetitle(String housetitle) {
        this.housetitle = housetitle;
    }

    public String getHousezx() {
        return housezx;
    }

    public void setHousezx(String housezx) {
        this.housezx = housezx;
    }

    public String getMaintitle() {
        return maintitle;
    }

    public void setMaintitle(String maintitle) {
        this.maintitle = maintitle;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getTing() {
        return ting;
    }

    public void setTing(int ting) {
        this.ting = ting;
    }

    public int getWei() {
        return wei;
    }

    public void setWei(int wei) {
        this.wei = wei;
    }

    /**
     * Returns the int as stored, so a caller that needs other units or formatting must convert it.
     */
    public int getZutotal() {
        return zutotal;
    }

    public void setZutotal(int zutotal) {
        this.zutotal = zutotal;
    }
}
