/*
 * Extends ApiResult with data as a list of NearbyList wrappers.
 */
package com.solrolor.devices.model;

import java.util.List;

public class NearbyListResult extends ApiResult {

	public List<NearbyList> data;
}
