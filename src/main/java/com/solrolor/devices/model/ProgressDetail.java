/*
 * Holds two Strings and a list of ProgressDetailInfo entries.
 */
package com.solrolor.devices.model;

import java.util.List;

public class ProgressDetail {
	public String ProceName;
	public String shjbrTel;
	public List<ProgressDetailInfo> list;

}
