/*
 * Extends ApiResult with data as a list of VillageListInfo entries.
 */
package com.solrolor.devices.model;

import java.util.List;

public class SearchListResult extends ApiResult{

	public List<VillageListInfo> data;
}
