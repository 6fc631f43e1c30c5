/*
 * Seven String fields; plural names such as prices hold one String, not lists.
 */
package com.solrolor.devices.model;

public class MarketInfo {

	public String thisarea;
	public String lastmonth;
	public String thiscount;
	public String areas;
	public String counts;
	public String prices;
	public String thisprice;
}
