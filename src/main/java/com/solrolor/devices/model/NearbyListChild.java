/*
 * Child entry of four Strings and an isChoosed flag starting false.
 */
package com.solrolor.devices.model;

public class NearbyListChild {

	public String childid;

	public String childname;

	public String px;

	public String py;

	public boolean isChoosed = false;
}
