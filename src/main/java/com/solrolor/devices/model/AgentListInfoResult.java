/*
 * Extends ApiResult with data as a flat AgentDetailsInfo list.
 */
package com.solrolor.devices.model;

import java.util.List;

public class AgentListInfoResult extends ApiResult {
	
	public List<AgentDetailsInfo> data;
}
