/*
 * Group entry holding NearbyListChild children. Its own isChoosed flag starts false and is
 * independent of theirs.
 */
package com.solrolor.devices.model;

import java.util.List;

public class NearbyListGourp {

	public String groupid;

	public String groupname;

	public String px;

	public String py;

	public List<NearbyListChild> childlist;

	public boolean isChoosed = false;
}
