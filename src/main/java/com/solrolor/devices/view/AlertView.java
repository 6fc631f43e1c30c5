/*
 * The constructor builds the whole view tree once and keeps it detached until show adds it to the
 * activity's content view. dismiss plays the out animation and removes the view after the
 * animation's duration. Both show and dismiss check whether the root has a parent, so repeated
 * calls do nothing, and mDismissing stops a second dismiss while the first is still animating. A
 * button tap calls the listener first and then dismisses.
 */
package com.solrolor.devices.view;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrolor.devices.R;
import com.solrolor.devices.interfaces.OnDismissListener;
import com.solrolor.devices.interfaces.OnItemClickListener;
import com.solrolor.devices.utils.AlertAnimateUtil;

/**
 * A modal alert laid over the activity's content: title, message and a row of buttons (cancel,
 * then the destructive ones, then the others). A tap tells the OnItemClickListener which button
 * it was, the destructive and other buttons counting from 0 and cancel as -1, then the alert
 * animates out and is removed.
 */
public class AlertView {

	public enum Style {
		Alert
	}

	private static final int CANCEL_POSITION = -1;

	private final Context mContext;
	private final ViewGroup mDecorView;
	private final FrameLayout mRootView;
	private final LinearLayout mContentView;
	private final int mGravity;
	private final OnItemClickListener mOnItemClickListener;
	private OnDismissListener mOnDismissListener;
	/**
	 * True from the start of the out animation until the delayed removal runs, so a quick double
	 * tap dismisses only once.
	 */
	private boolean mDismissing;

	public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
			Context context, Style style, OnItemClickListener onItemClickListener) {
		mContext = context;
		mOnItemClickListener = onItemClickListener;
		// Style.Alert sits in the middle of the screen
		mGravity = Gravity.CENTER;
		// The cast needs an Activity as the context; the alert goes over android.R.id.content, the
		// area that holds the activity's layout.
		mDecorView = (ViewGroup) ((Activity) context).getWindow().getDecorView()
				.findViewById(android.R.id.content);

		// the dimmed layer takes every touch, so the screen below cannot be used meanwhile
		mRootView = new FrameLayout(context);
		// Black at alpha 0x66, about 40 % opacity.
		mRootView.setBackgroundColor(0x66000000);
		mRootView.setClickable(true);

		mContentView = new LinearLayout(context);
		mContentView.setOrientation(LinearLayout.VERTICAL);
		mContentView.setBackgroundColor(context.getResources().getColor(R.color.white));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, mGravity);
		params.leftMargin = params.rightMargin = dp(32);
		mRootView.addView(mContentView, params);

		if (title != null) {
			mContentView.addView(newText(title, 18, R.color.black));
		}
		if (msg != null) {
			mContentView.addView(newText(msg, 15, R.color.normal_text_color));
		}
		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		if (cancel != null) {
			addButton(buttons, cancel, CANCEL_POSITION, R.color.normal_text_color);
		}
		// Destructive and other buttons share one counter: two destructive buttons and one other
		// get 0, 1 and 2.
		int position = 0;
		if (destructive != null) {
			for (String text : destructive) {
				addButton(buttons, text, position++, R.color.red);
			}
		}
		if (others != null) {
			for (String text : others) {
				addButton(buttons, text, position++, R.color.btn_color);
			}
		}
		mContentView.addView(buttons);
	}

	public void setOnDismissListener(OnDismissListener onDismissListener) {
		mOnDismissListener = onDismissListener;
	}

	public void show() {
		// Already attached; adding a view that has a parent would throw IllegalStateException.
		if (mRootView.getParent() != null) {
			return;
		}
		mDecorView.addView(mRootView);
		mContentView.startAnimation(AnimationUtils.loadAnimation(mContext,
				AlertAnimateUtil.getAnimationResource(mGravity, true)));
	}

	/**
	 * Animates out, then removes the alert when the animation's time is up.
	 */
	public void dismiss() {
		if (mDismissing || mRootView.getParent() == null) {
			return;
		}
		mDismissing = true;
		Animation out = AnimationUtils.loadAnimation(mContext,
				AlertAnimateUtil.getAnimationResource(mGravity, false));
		mContentView.startAnimation(out);
		// Removal waits out.getDuration() milliseconds rather than using an animation listener.
		// The dismiss listener runs only after the view has been removed.
		mDecorView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mDecorView.removeView(mRootView);
				mDismissing = false;
				if (mOnDismissListener != null) {
					mOnDismissListener.onDismiss(AlertView.this);
				}
			}
		}, out.getDuration());
	}

	private TextView newText(String text, int sizeSp, int colorRes) {
		TextView textView = new TextView(mContext);
		textView.setText(text);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
		textView.setTextColor(mContext.getResources().getColor(colorRes));
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(dp(16), dp(12), dp(16), dp(4));
		return textView;
	}

	private void addButton(LinearLayout row, String text, final int position, int colorRes) {
		TextView button = newText(text, 16, colorRes);
		// Buttons drop the text padding and are centred in a fixed 48 dp height instead.
		button.setPadding(0, 0, 0, 0);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(AlertView.this, position);
				}
				dismiss();
			}
		});
		// Width 0 with weight 1 splits the row equally, so three buttons get a third each.
		row.addView(button, new LinearLayout.LayoutParams(0, dp(48), 1));
	}

	private int dp(int value) {
		// Converts dp to pixels with rounding: 32 dp at density 1.5 gives 48.5, cast to 48.
		return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
	}
}
