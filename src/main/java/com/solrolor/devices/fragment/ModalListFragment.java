/*
 * Shows a list handed in by the host. Each row gets an image, room counts, area and starting
 * total, and tapping a row opens one of two detail activities chosen by a type string. The host
 * must call setListInfo before the view is first created: the adapter is built over the list held
 * at that moment, and every row and click reads the type string. The inflated view is kept across
 * view recreation and detached from its old parent instead of being inflated again.
 */
package com.solrolor.devices.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrolor.devices.R;
import com.solrolor.devices.activity.house.ModalBsDetailActivity;
import com.solrolor.devices.activity.house.ModalDetailActivity;
import com.solrolor.devices.adapter.PAdapter;
import com.solrolor.devices.adapter.PViewHolder;
import com.solrolor.devices.base.BaseFragment;
import com.solrolor.devices.model.VillageDetailsHxInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class ModalListFragment extends BaseFragment {
	private View v;
	private Context mContext;
	private String mVillageType;
	
	private PullToRefreshListView mPtrView;
	private ListView mListView;
	private PAdapter<VillageDetailsHxInfo> adapter;
	private List<VillageDetailsHxInfo> mHxList = new ArrayList<VillageDetailsHxInfo>();
	protected RequestManager mGlide;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Ties image loading to this fragment's lifecycle. It is taken again on each view
		// creation.
		mGlide = Glide.with(this);
		// On a reused view, removing it from its previous parent lets the new container add it
		// without an error for a view that already has a parent.
		if (v != null) {
			ViewGroup parent = (ViewGroup) v.getParent();
			if (parent != null) {
				parent.removeView(v);
			}
		} else {
			v = inflater.inflate(R.layout.fragment_modallist, container, false);
			initView();
		}

		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void initView() {
		mContext = getActivity();

		mPtrView = (PullToRefreshListView) v.findViewById(R.id.houselist_list_plv);

		mListView = mPtrView.getRefreshableView();
		
		// The adapter receives the list held now, so setListInfo must already have run.
		adapter = new PAdapter<VillageDetailsHxInfo>(mContext, mHxList,R.layout.items_modallist) {
			@Override
			public void convert(PViewHolder helper,VillageDetailsHxInfo item) {
				ImageView mPic = helper.getView(R.id.modal_iv);
				
				mGlide.
				load("http://api.example/" + item.pic).
				asBitmap().
				placeholder(R.drawable.housedetails_no).error(R.drawable.housedetails_no).
				centerCrop().
				dontAnimate().
				into(mPic);
				
				TextView mTitle = helper.getView(R.id.modal_title_tv);
				mTitle.setText(item.fang+"室"+item.ting+"厅"+item.wei+"卫");
				
				TextView mAreal = helper.getView(R.id.modal_mj_tv);
				
				TextView mArea = helper.getView(R.id.modal_area_tv);
				mArea.setText(item.tnmj + getResources().getString(R.string.area_square_meters));
				
				TextView mBuildBq = helper.getView(R.id.modal_total_tv);
				mBuildBq.setText(item.saletotal+"万起");

				// Type "5" hides the title and area views for every row.
				if (mVillageType.equals("5")) {
					mTitle.setVisibility(View.GONE);
					mAreal.setVisibility(View.GONE);
					mArea.setVisibility(View.GONE);
				}
			}
		};
		mListView.setAdapter(adapter);

		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent;
				// Type "3" opens one detail activity; any other value opens the other.
				if(mVillageType.equals("3")) {
					intent = new Intent(mContext, ModalDetailActivity.class);
				}else {
					intent = new Intent(mContext, ModalBsDetailActivity.class);
				}
					
				// Positions are offset by one leading row of the refreshable list, so tapped
				// position 1 maps to item 0.
				intent.putExtra("MODALID", mHxList.get(position-1).picid);
				intent.putExtra("MODALNAME", mHxList.get(position-1).hxname);
				startActivity(intent);
			}
		});
	}

	public void setListInfo(List<VillageDetailsHxInfo> list,String villageType) {
		this.mHxList = list;
		this.mVillageType = villageType;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Returns unchanged when the list has no adapter. Each row is built and measured with
	 * unspecified constraints, and the list's height is then set to the height argument.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView,int height) {
	    // 获取ListView对应的Adapter
	    ListAdapter listAdapter = listView.getAdapter();
	    if (listAdapter == null) {
	        return;
	    }

	    int totalHeight = 0;
	    for (int i = 0,len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
	        View listItem = listAdapter.getView(i, null, listView);
	        listItem.measure(0, 0); // 计算子项View 的宽高
	        totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
	    }

	    ViewGroup.LayoutParams params = listView.getLayoutParams();
	    params.height = height;
	    listView.setLayoutParams(params);
	}

}
