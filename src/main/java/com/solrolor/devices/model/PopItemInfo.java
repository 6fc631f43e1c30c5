package com.solrolor.devices.model;

/**
 * popwindow单个item的实体类
 * 
 * 
 */
public class PopItemInfo {
	/** item名称 */
	public String ItemName;
	/** 当前item是否被选中 */
	public boolean isChoosed = false;
}
