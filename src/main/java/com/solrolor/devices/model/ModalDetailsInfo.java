/*
 * Seventeen public String fields plus an img list using HouseDetailsImgInfo, the same element type
 * as HouseDetailsInfo.
 */
package com.solrolor.devices.model;

import java.util.List;

public class ModalDetailsInfo{

	public String housecx;
	public String hxspecial;
	public String fang;
	public String ting;
	public String wei;
	public String tnmj;
	public String jzmj;
	public String sf;
	public String price;
	public String priceinner;
	public String saletotal;
	public String buildid;
	public String yg;
	public String issale;
	public String memo;
	public String url;
	public String phone;
	
	public List<HouseDetailsImgInfo>img;
}
