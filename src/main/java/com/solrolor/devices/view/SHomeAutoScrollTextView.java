package com.solrolor.devices.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One-line title that scrolls (marquee) when it is too long, without needing the focus.
 */
public class SHomeAutoScrollTextView extends TextView {

	public SHomeAutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
	}

	/**
	 * The marquee only runs on a focused view, so this one always reports focus.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
}
