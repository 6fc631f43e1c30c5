/*
 * Wraps a grouplist of NearbyListGourp entries, each holding its own children.
 */
package com.solrolor.devices.model;

import java.util.List;

public class NearbyList {

	public List<NearbyListGourp> grouplist;
}
