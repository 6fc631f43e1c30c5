package com.solrolor.devices.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that utils.LruImageManager fills: it carries the uri (an http address or a file path)
 * of the picture it should show.
 */
public class LruImageView extends ImageView {

	private String mUri;

	public LruImageView(Context context) {
		super(context);
	}

	public LruImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setUri(String uri) {
		mUri = uri;
	}

	public String getUri() {
		return mUri;
	}

	/**
	 * A plain rectangular view, so LruImageManager may cross-fade the picture in.
	 */
	public boolean isNormalShape() {
		return true;
	}

	/**
	 * Called with the loaded bitmap just before it is shown; a subclass may use it to start
	 * loading pictures it will need next. Nothing to do here.
	 */
	public void notifyPreload(Bitmap bitmap) {
	}
}
