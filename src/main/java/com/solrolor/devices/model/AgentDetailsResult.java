/*
 * Extends ApiResult with data holding one AgentDetailsInfo.
 */
package com.solrolor.devices.model;

public class AgentDetailsResult extends ApiResult{
	public AgentDetailsInfo data;
}
