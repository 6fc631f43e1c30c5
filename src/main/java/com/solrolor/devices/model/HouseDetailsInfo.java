/*
 * Detail record of public String fields plus the cjjl and img lists. Unlike HouseDetailsImgInfo it
 * is not Serializable, so Java serialization of it throws NotSerializableException.
 */
package com.solrolor.devices.model;

import java.util.List;

public class HouseDetailsInfo {

	public String houseid;
	public String buildid;
	public String ting;
	public String fang;
	public String innerarea;
	public String districtname;
	public String areaname;
	public String issc;
	public String adress1;
	public String saletotal;
	public String builtarea;
	public String zzsaleprice;
	public String salepriceinner;
	public String buildname;
	public String housetitle;
	public String saleprice;
	public String wei;
	
	public String housecx;
	public String houseno;
	public String sf;
	public String housezx;
	public String zutotal;
	public String lcname;
	public String depudate;
	
	public String paytype;
	public String yg;
	public String px;
	public String housepic;
	public String py;
	public String housejd;
	public String streettop;
	
	public String seven_dk;
	public String date_dk;
	public String total_dk;
	public String url;
	public String phone;
	
	/**
	 * Neither list has a default, so each is null until assigned; check before iterating.
	 */
	public List<HouseDetailsCjjlInfo>cjjl;
	
	public List<HouseDetailsImgInfo>img;
}
