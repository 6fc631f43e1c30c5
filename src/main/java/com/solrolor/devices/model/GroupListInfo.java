/*
 * Group record of four Strings and a NearbyListChild children list.
 */
package com.solrolor.devices.model;

import java.util.List;

public class GroupListInfo {

	public String groupid;
	
	public String groupname;
	
	public String px;
	
	public String py;
	
	public List<NearbyListChild> childlist;
}
