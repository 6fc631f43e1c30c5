/*
 * Serializable set of thirteen String parameters. Each starts as an empty string rather than null
 * until reassigned, so callers can concatenate or compare them directly.
 */
package com.solrolor.devices.model;

import java.io.Serializable;

public class SearchParamHouse implements Serializable {
	public String areaName="";
	public String districtName="";
	public String metrNearLine="";
	public String metrNearStation="";
	public String guesstype="";
	public String saleTotal="";
	public String fang="";
	public String builtArea="";
	public String houseZX="";
	public String houseTZ="";
	public String builtAge="";
	public String sortFiled="";
	public String sort = "";
}
