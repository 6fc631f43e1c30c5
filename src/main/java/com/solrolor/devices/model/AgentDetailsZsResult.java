/*
 * Extends ApiResult with data holding one AgentZsInfoList page.
 */
package com.solrolor.devices.model;

public class AgentDetailsZsResult extends ApiResult{
	public AgentZsInfoList data;
}
