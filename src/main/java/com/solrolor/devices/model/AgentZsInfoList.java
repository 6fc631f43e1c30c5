/*
 * Page wrapper keeping pageNo and total as Strings, unlike int elsewhere.
 */
package com.solrolor.devices.model;

import java.util.List;

public class AgentZsInfoList {

	public String pageNo;
	
	public String total;
	
	public List<AgentZsInfo> list;
}
