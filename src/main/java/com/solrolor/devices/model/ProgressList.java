/*
 * Wraps a list of ProgressInfo with no paging fields, unlike HouseListList.
 */
package com.solrolor.devices.model;

import java.util.List;

public class ProgressList {
	public List<ProgressInfo>list;
}
