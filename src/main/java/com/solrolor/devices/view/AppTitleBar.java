/*
 * A compound title bar that inflates a layout into itself and holds references to the title text,
 * the left back area and image, the right text button and the right image. By default, a click on
 * the left area finishes the hosting Activity, which is found by unwrapping ContextWrappers. XML
 * attributes can hide the left or right button and set the title. The two attribute constructors
 * run initView before setAttrs, because setAttrs changes the views that initView looks up.
 */
package com.solrolor.devices.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrolor.devices.R;

/**
 * 标题栏控件
 */
public class AppTitleBar extends RelativeLayout {

	private RelativeLayout mRlTitle;
	private TextView mTitle;
	private RelativeLayout mRlLeft;
	private ImageView mBtnLeft;
	private TextView mBtnRight;
	private ImageView mIvRight;
	
	/**
	 * Default left-side action. If the context chain holds no Activity, for example an application
	 * context, the click does nothing.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
            Activity activity = scanForActivity(getContext());
            if (activity != null) { 
                activity.finish();
            }
		}
	};

	/**
	 * No attributes are read here, so the left and right buttons keep whatever visibility the
	 * layout gives them.
	 */
	public AppTitleBar(Context context) {
		super(context);
		initView(context);
	}

	public AppTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		setAttrs(context, attrs);
	}

	public AppTitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
		setAttrs(context, attrs);
	}

	private void initView(Context context) {
		// Inflating with this as root attaches the layout as children of this view, and the
		// returned view is this view, so findViewById searches the inflated children.
		View lay = LayoutInflater.from(context).inflate(R.layout.apptitlebar,
				this);
		mRlTitle = (RelativeLayout) lay.findViewById(R.id.apptitlebar_rl);
		mTitle = (TextView) lay.findViewById(R.id.apptitlebar_tv_Title);
		mRlLeft = (RelativeLayout) lay.findViewById(R.id.apptitlebar_rl_Left);
		mBtnLeft = (ImageView) lay.findViewById(R.id.apptitlebar_btn_Left);
		mBtnRight = (TextView) lay.findViewById(R.id.apptitlebar_btn_Right);
		mIvRight = (ImageView) lay.findViewById(R.id.apptitlebar_iv_share);
		// Both the image and its enclosing area get the listener, so a tap anywhere on the left
		// side triggers it.
		mBtnLeft.setOnClickListener(listener);
		mRlLeft.setOnClickListener(listener);
	}

    /**
     * Returns an Activity directly. Otherwise it unwraps each ContextWrapper through
     * getBaseContext until it reaches an Activity, a context that is not a wrapper, or null.
     */
    private Activity scanForActivity(Context cont) {
        if (cont == null) 
           return null;
        else if (cont instanceof Activity)
           return (Activity)cont;
        else if (cont instanceof ContextWrapper)
           return scanForActivity(((ContextWrapper)cont).getBaseContext());
    
        return null;
    }
	private void setAttrs(Context context, AttributeSet attrs) {
		// In the layout editor the styled attributes are skipped, so the preview shows the
		// layout's own defaults.
		if (isInEditMode()) {
			return;
		}
		TypedArray arr = context.obtainStyledAttributes(attrs,
				R.styleable.AppTitleBar);
		// The left button is shown unless the attribute is false, while the right text button is
		// hidden unless the attribute is true.
		boolean isShowLeftBtn = arr
				.getBoolean(R.styleable.AppTitleBar_showLeftButton, true);
		if (!isShowLeftBtn) {
			mRlLeft.setVisibility(View.GONE);
			mBtnLeft.setVisibility(View.GONE);
		}
		boolean isShowRightBtn = arr
				.getBoolean(R.styleable.AppTitleBar_showRightButton, false);
		if (!isShowRightBtn) {
			mBtnRight.setVisibility(View.GONE);
		}
		String title = arr.getString(R.styleable.AppTitleBar_titleText);
		if (title != null) {
			mTitle.setText(title);
		}
		// Recycled only after all reads; the TypedArray must not be read after this call.
		arr.recycle();
	}

	/**
	 * Takes a drawable resource ID and applies it to the inner mRlTitle, not to this view itself.
	 */
	public void setBackground(int drawable) {
		mRlTitle.setBackgroundResource(drawable);
	}

	public void setLeftBtnVisibility(int visibility) {
		mRlLeft.setVisibility(visibility);
		mBtnLeft.setVisibility(visibility);
	}

	public void setLeftBtnBackground(int drawable) {
		mBtnLeft.setBackgroundResource(drawable);
	}

	/**
	 * Replaces the default finish-Activity listener on both left views.
	 */
	public void setLeftBtnListener(View.OnClickListener listener) {
		mRlLeft.setOnClickListener(listener);
		mBtnLeft.setOnClickListener(listener);
	}
	
	public void setRightBtnVisibility(int visibility) {
		mBtnRight.setVisibility(visibility);
	}
	/**
	 * Affects only the right image; the right text button is controlled separately by
	 * setRightBtnVisibility.
	 */
	public void setRightIvVisibility(int visibility) {
		mIvRight.setVisibility(visibility);
	}
	public void setRightIvBackground(int drawable) {
		mIvRight.setBackgroundResource(drawable);
	}
	public void setRightBtnBackground(int drawable) {
		mBtnRight.setBackgroundResource(drawable);
	}

	public void setRightBtnTextColor(int color) {
		mBtnRight.setTextColor(color);
	}

	public void setRightBtnTextSize(int unit, int size) {
		mBtnRight.setTextSize(unit, size);
	}

	public void setRightBtnText(String text) {
		mBtnRight.setText(text);
	}

	public void setRightBtnListener(View.OnClickListener listener) {
		mBtnRight.setOnClickListener(listener);
	}

	public void setTitleColor(int color) {
		mTitle.setTextColor(color);
	}

	public void setTitleTextSize(int unit, int size) {
		mTitle.setTextSize(unit, size);
	}

	public void setTitleText(String text) {
		mTitle.setText(text);
	}

	public void setTitleClickListener(View.OnClickListener listener) {
		mTitle.setOnClickListener(listener);
	}

	public RelativeLayout getTitleView() {
		return mRlTitle;
	}

	public TextView getTitleText() {
		return mTitle;
	}

	public RelativeLayout getLeftLay() {
		return mRlLeft;
	}

	public ImageView getLeftBtn() {
		return mBtnLeft;
	}

	public TextView getRightBtn() {
		return mBtnRight;
	}
}
