/*
 * Holds a level String and a list of MapAreaInfo entries.
 */
package com.solrolor.devices.model;

import java.util.List;

public class MapAreaList {

	public String level;
	
	public List<MapAreaInfo> list;
}
