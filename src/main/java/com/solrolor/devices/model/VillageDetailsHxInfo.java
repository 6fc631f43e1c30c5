/*
 * Serializable record of thirteen public String fields. Names such as hxspecial, tnmj and fang
 * also appear in ModalDetailsInfo.
 */
package com.solrolor.devices.model;

import java.io.Serializable;

public class VillageDetailsHxInfo implements Serializable{

	public String picid;
	public String pic;
	public String htype;
	public String hxname;
	public String builtarea;
	public String hxspecial;
	public String saletotal;
	public String zzsaleprice;
	public String piccount;
	public String fang;
	public String ting;
	public String wei;
	public String tnmj;
}
