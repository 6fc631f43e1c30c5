/*
 * Holds one list entry in capitalised public fields. Every field is a String except isSale, an int
 * that reads 0 until it is set.
 */
package com.solrolor.devices.model;

public class VillageListCInfo {
    public String Kind;
    public String BuildID;
    public String BuildName;
    public String ImageUrl;
    public String LandUse;
    public int isSale;
    public String BuildProperty;
    public String Buildbq;
    public String DetailMsg;
    public String AreaName;
    public String DistrictName;
    public String BuiltAvgPrice;
    public String InnerAvgPrice;
    public String SaleCount;
    public String RentCount;
    public String PushTime;
    public String PricePercent;
}
