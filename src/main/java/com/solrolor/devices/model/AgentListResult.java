/*
 * Extends ApiResult with data wrapped in AgentListList, one level deeper.
 */
package com.solrolor.devices.model;

public class AgentListResult extends ApiResult {

	public AgentListList data;
}
