/*
 * Extends ApiResult with grouplist, not data, as a GroupListInfo list.
 */
package com.solrolor.devices.model;

import java.util.List;

public class QYListResult extends ApiResult{

	public List<GroupListInfo> grouplist;
}
