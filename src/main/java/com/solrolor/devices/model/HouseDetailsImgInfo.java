/*
 * Serializable String pair shared by HouseDetailsInfo and ModalDetailsInfo as image entries.
 */
package com.solrolor.devices.model;

import java.io.Serializable;

public class HouseDetailsImgInfo implements Serializable {
	public String picname;
	public String pic;
}
