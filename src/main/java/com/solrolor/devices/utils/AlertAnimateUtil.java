/*
 * Maps a dialog gravity to its enter or exit animation resource: slide for bottom and fade for
 * centre.
 */
package com.solrolor.devices.utils;

import android.view.Gravity;

import com.solrolor.devices.R;

public class AlertAnimateUtil {

	private static final int INVALID = -1;

	public static int getAnimationResource(int gravity, boolean isInAnimation) {
		int res = INVALID;
		// Matches exact values only, so combined flags such as BOTTOM | CENTER_HORIZONTAL return
		// -1.
		switch (gravity) {
			case Gravity.BOTTOM:
				res = isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
				break;
			case Gravity.CENTER:
				res = isInAnimation ? R.anim.fade_in_center : R.anim.fade_out_center;
				break;
			default:
				break;
		}
		return res;
	}

}
