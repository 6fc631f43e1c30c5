/*
 * Full-screen pager over a house's photos: the launcher passes the image list and a start
 * position, and each page is a HouseDetailPhotoFragment for one image. A counter and a category
 * label above the pager follow the current page.
 */
package com.solrolor.devices.activity.house;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrolor.devices.R;
import com.solrolor.devices.fragment.HouseDetailPhotoFragment;
import com.solrolor.devices.model.HouseDetailsImgInfo;
import com.solrolor.devices.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class HouseDetailPhotoActivity extends FragmentActivity implements View.OnClickListener{

	private ImageView mIvBack = null;
	private TextView mTypeName = null;
	private TextView mIndent = null;
	private MyViewPager mViewPager = null;
	private List<HouseDetailsImgInfo> mPicList = new ArrayList<HouseDetailsImgInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_housedetailsphoto);
		mIvBack = (ImageView) findViewById(R.id.ahdp_back_iv);
		mIvBack.setOnClickListener(this);
		mTypeName = (TextView) findViewById(R.id.ahdp_type_tv);
		mIndent = (TextView) findViewById(R.id.ahdp_index_tv);
		mViewPager = (MyViewPager) findViewById(R.id.ahdp_vp);
		// Zero-based index into IMGLIST, defaulting to 0 when the extra is absent.
		int mPosition = getIntent().getIntExtra("POSITION", 0);
		mPicList = (List<HouseDetailsImgInfo>) getIntent().getSerializableExtra("IMGLIST");
		// Shown one-based, so position 2 in a five-image list reads "3/5".
		mIndent.setText((mPosition+1)+"/"+mPicList.size());
		mTypeName.setText(mPicList.get(mPosition).picname);
		mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), mPicList));
		mViewPager.setCurrentItem(mPosition);
		// Keeps the counter and picname label in step with swiping, using the same one-based
		// format as the first display.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageSelected(int arg0) {
				mIndent.setText((arg0+1)+"/"+mPicList.size());
				mTypeName.setText(mPicList.get(arg0).picname);
			}
			@Override 
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ahdp_back_iv:this.finish();break;
		default:break;
		}
	}
	
	/**
	 * FragmentStatePagerAdapter builds a new fragment for each position through getItem and can
	 * drop off-screen ones, keeping only their saved state.
	 */
	private class MyPagerAdapter extends FragmentStatePagerAdapter {
		private List<HouseDetailsImgInfo> imglist;
		public MyPagerAdapter(FragmentManager fm,List<HouseDetailsImgInfo> list) {
			super(fm);
			imglist = list;
		}

		@Override
		public Fragment getItem(final int position) {
			HouseDetailPhotoFragment f = new HouseDetailPhotoFragment();
			f.setUrl(imglist.get(position));
			return f;
		}

		@Override
		public int getCount() {
			// A null list gives zero pages.
			return imglist == null ? 0 : imglist.size();
		}
	}

}
