/*
 * Four public String fields, each null until assigned.
 */
package com.solrolor.devices.model;

public class NewsHeadInfo {

	public String title1;
	
	public String title2;
	
	public String pic;
	
	public String url;
}
