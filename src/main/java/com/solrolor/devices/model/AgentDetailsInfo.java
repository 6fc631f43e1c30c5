/*
 * Serializable record of sixteen public String fields plus four typed lists. Here img is a single
 * String, unlike the img lists elsewhere.
 */
package com.solrolor.devices.model;

import java.io.Serializable;
import java.util.List;

public class AgentDetailsInfo implements Serializable {

	public String emplid;
	public String emplname;
	public String pic;
	public String positionname;
	public String deptname;
	public String phone;
	public String areaname;
	public String avgday;
	public String cjcount;
	public String dkcount;
	public String dealcount;
	public String tag;
	public String hyjy;
	public String emplbq;
	public String img;
	public String memo;
	
	/**
	 * Java serialization of a filled object succeeds only if these element types are serializable
	 * too.
	 */
	public List<esfInfo> esf;
	public List<qzoneInfo> qzone;
	public List<rentInfo> rent;
	public List<xqlbInfo>xqlb;
	
}
