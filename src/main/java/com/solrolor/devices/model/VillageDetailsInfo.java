/*
 * Holds the detail payload that VillageDetailsResult exposes as data. It is a flat set of public
 * String fields, strings even where the values look numeric, plus six lists of nested row types.
 * No field has an initialiser, so every field and list stays null until it is assigned.
 */
package com.solrolor.devices.model;

import java.util.List;

public class VillageDetailsInfo {
    public String buildname;
    public String areaname;
    public String wycotl;
    public String wyfdw;
    public String kfsname;
    public String gjphone;
    public String subtxt;
    public String districtname;
    public String adress1;
    public String upcar;
    public String downcar;
    public String py;
    public String px;
    public String url;

    public String buildid;
    public String builtarea;
    public String buildbq;
    public String iszx;
    public String wygs;
    public String zzjf;
    public String wyf;
    public String zxkp;
    public String zzsaleprice;
    public String zdmj;
    public String housestru;
    public String electric;
    public String gas;
    public String water;
    public String useyear;
    public String allframily;
    public String allmianji;
    public String issc;
    public String zzfangcount;
    public String lhrate;
    public String rjrate;
    public String phone;
    public String lhl;
    public String rjl;

    /**
     * fjxq reuses VillageListInfo, and zzcz and zsesf both use HouseListInfo, so a change to
     * either of those types changes these lists too.
     */
    public List<VillageListInfo> fjxq;
    public List<HouseDetailsImgInfo> img;
    public List<HouseDetailsCjjlInfo> cjjl;
    public List<VillageDetailsHxInfo> hx;
    public List<HouseListInfo> zzcz;
    public List<HouseListInfo> zsesf;
}
