/*
 * Keeps four notification counters in a lazily created shared instance and persists them in the
 * "info_num" preferences file. initInfoNum must run before any setter, because it supplies the
 * Context that saveInfoNum uses and loads the stored counts into the fields. Every setter stores
 * its value and then rewrites all four counters at once.
 */
package com.solrolor.devices.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 推送类
 * 
 */
public class PushData {

	private static PushData pushData = null;

	public PushData() {
	}

	/**
	 * Creates the shared instance on first call; the constructor is public, so separately built
	 * instances keep their own counters.
	 */
	public static PushData getIns() {
		if (pushData == null) {
			pushData = new PushData();
		}
		return pushData;
	}

	int community_info_num = 0;
	int baojing_info_num = 0;
	int gonggao_info_num = 0;
	int zhengwu_info_num = 0;

	public void setCommunityNum(int num) {
		community_info_num = num;
		saveInfoNum();
	}

	public int getCommunityNum() {
		return community_info_num;
	}

	public void setBaoJingNum(int num) {
		baojing_info_num = num;
		saveInfoNum();
	}

	public int getBaoJingNum() {
		return baojing_info_num;
	}

	public void setGongGaoNum(int num) {
		gonggao_info_num = num;
		saveInfoNum();
	}

	public int getGongGaoNum() {
		return gonggao_info_num;
	}

	public void setZhengWuNum(int num) {
		zhengwu_info_num = num;
		saveInfoNum();
	}

	public int getZhengWuNum() {
		return zhengwu_info_num;
	}

	/**
	 * All four counters live in this one preferences file under the keys community, baojing,
	 * gonggao and zhengwu.
	 */
	private final String fileName = "info_num";

	private Context context;

	/**
	 * Writes all four keys with commit, which stores them synchronously before returning.
	 */
	public void saveInfoNum() {
		SharedPreferences preferences = context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("community", getCommunityNum());
		editor.putInt("baojing", getBaoJingNum());
		editor.putInt("gonggao", getGongGaoNum());
		editor.putInt("zhengwu", getZhengWuNum());
		editor.commit();
	}

	public void initInfoNum(Context context) {
		this.context = context;
		SharedPreferences prefrences = this.context.getSharedPreferences(
				fileName, Context.MODE_PRIVATE);
		// All four are read before the first setter saves, which would otherwise overwrite the
		// stored counters with this instance's zeros.
		community_info_num = prefrences.getInt("community", 0);
		baojing_info_num = prefrences.getInt("baojing", 0);
		gonggao_info_num = prefrences.getInt("gonggao", 0);
		zhengwu_info_num = prefrences.getInt("zhengwu", 0);
		// Each setter saves again, so initialization writes the same loaded values back four
		// times.
		setCommunityNum(prefrences.getInt("community", 0));
		setBaoJingNum(prefrences.getInt("baojing", 0));
		setGongGaoNum(prefrences.getInt("gonggao", 0));
		setZhengWuNum(prefrences.getInt("zhengwu", 0));
	}

}
