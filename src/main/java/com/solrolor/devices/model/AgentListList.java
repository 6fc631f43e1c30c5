/*
 * Wraps a list of AgentDetailsInfo records in a field named list.
 */
package com.solrolor.devices.model;

import java.util.List;

public class AgentListList {

	public List<AgentDetailsInfo> list;
}
