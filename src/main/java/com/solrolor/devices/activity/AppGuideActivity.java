/*
 * Shows a full-screen, swipeable guide of three images and leaves it for the IamHomeTab screen
 * when the button on the last page is tapped. The adapter builds one inflated page per entry of
 * mImageList, and the page count follows that array's length. Before leaving, the tap stores the
 * app's version code under "appVersionCode" in SharedPrefData.
 */
package com.solrolor.devices.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.solrolor.devices.R;
import com.solrolor.devices.utils.AppUtil;
import com.solrolor.devices.utils.SharedPrefData;

public class AppGuideActivity extends Activity {
	
	/** viewPager */
	private ViewPager mViewPager;
	
	/** add the application image */
	private int[] mImageList = {R.drawable.app_leet_guide_01, R.drawable.app_leet_guide_02, 
			R.drawable.app_leet_guide_03};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
								 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_app_guide);
		
		mViewPager = (ViewPager) findViewById(R.id.aag_view_pager);
		GuideAdapter adapter = new GuideAdapter();
		mViewPager.setAdapter(adapter);
		mViewPager.setCurrentItem(0);
		/** turn off the over-scroll effect */
		disableOverScrollFading();
	}
	
	private void disableOverScrollFading()
	{
		mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}
	
	/**
	 * Each page object it returns is the inflated View itself, so the pager identifies pages by
	 * reference.
	 */
	private class GuideAdapter extends PagerAdapter {
		
		@Override
		public int getCount() {
			return mImageList.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Works because instantiateItem returns the same View it added to the container.
			return view == object;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Inflated with attachToRoot false and added to the container below, because a
			// PagerAdapter must add its own page views.
			View layout = getLayoutInflater().inflate(R.layout.app_guide_page, container, false);
			ImageView image = (ImageView) layout.findViewById(R.id.agp_guide_img);
			image.setBackgroundResource(mImageList[position]);
			/** the last page shows the enter button that jumps to the homepage */
			if(position == mImageList.length - 1) {
				View enter = layout.findViewById(R.id.agp_enter);
				enter.setVisibility(View.VISIBLE);
				enter.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						/** store the current version code */
						SharedPrefData.putString("appVersionCode", String.valueOf(AppUtil.getAppVersionCode()));
						// finish only schedules this activity's teardown, so the following
						// startActivity still runs with this activity as its context.
						AppGuideActivity.this.finish();
						Intent intent = new Intent(AppGuideActivity.this,IamHomeTab.class);
						startActivity(intent);
					}
				});
			}
			
			container.addView(layout);
			return layout;
		}
		
	}

}
