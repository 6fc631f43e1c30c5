/*
 * Shows the user's followed housing estates as a paged, swipe-to-delete list and keeps four panels
 * in step: loading, failure or empty, network error, and the list itself. getVillageList posts the
 * token, page index and page size, then either replaces mVillage (page 1) or appends to it (later
 * pages), and the shared adapter redraws from that same list. mPageNo is the paging cursor shared
 * by pull-down, pull-up and the retry button. Each row's delete button calls deleteCollect, which
 * removes the matching entry locally once the server confirms. Tapping a row opens its detail
 * screen.
 */
package com.solrolor.devices.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.handmark.pulltorefresh.library.SwipeListView;
import com.solrolor.devices.R;
import com.solrolor.devices.activity.house.VillageDetailActivity;
import com.solrolor.devices.activity.house.VillageListActivity;
import com.solrolor.devices.adapter.PAdapter;
import com.solrolor.devices.adapter.PViewHolder;
import com.solrolor.devices.base.BaseFragment;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.model.ApiResult;
import com.solrolor.devices.model.VillageListCInfo;
import com.solrolor.devices.model.VillageListCResult;
import com.solrolor.devices.utils.ObjRequest;
import com.solrolor.devices.utils.SharedPrefData;
import com.solrolor.devices.utils.VolleySingle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 我的收藏-楼盘收藏fragment
 *
 */
public class FocusVillageListFragment extends BaseFragment implements
		OnClickListener {
	/*
	 * 变量
	 */
	// 用于第一次调用接口成功与否的标识
	private boolean isFrist = true;

	// 接口获取
	private int mPageSize = 10;
	/**
	 * Next page to request: it starts at 1, pull-down resets it to 1, and each non-empty page
	 * raises it by one, so after the first load it is 2 and a pull-up asks for page 2.
	 */
	private int mPageNo = 1;
	/**
	 * Read from shared preferences in initView and again on each resume, and sent with every list
	 * and delete request.
	 */
	private String mToken;

	/**
	 * 上下文Context
	 */

	private Context mContext;

	/*
	 * View
	 */
	private View mRootView;

	/*
	 * 适配器
	 */
	private PAdapter<VillageListCInfo> adapter;

	// 图片加载类
	protected RequestManager mGlide;


	// 正在加载页面
	private View mLoadingView;
	// 接口调用失败页面
	private View mLoadFailView;
	// 接口调用失败页面中的显示友好提示
	private TextView mLoadFailInfo;
	// 接口调用失败页面中的重新加载按钮
	private Button mLoadFailReLoad;
	// 网络未连接页面的显示
	private View mLoadNetFail;
	// 网络未连接页面中的 重新加载按钮
	private Button mLoadNetFailReLoad;

	/*
	 * PullToRefreshSwipeListView
	 */
	private PullToRefreshSwipeListView mPtrView;
	/**
	 * Inner list of the pull-to-refresh wrapper; the adapter, item clicks, the swipe width and
	 * hideRight all go through it.
	 */
	private SwipeListView mListView;

	/*
	 * listView
	 */
	private List<VillageListCInfo> mVillage = new ArrayList<VillageListCInfo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mGlide = Glide.with(this);

		// The inflated view is kept across view recreations, so it must be detached from its old
		// parent before it is returned, because Android refuses to add a view that already has a
		// parent; inflation and initView run only the first time.
		if (mRootView != null) {
			ViewGroup vp = (ViewGroup) mRootView.getParent();
			if (vp != null) {
				vp.removeView(mRootView);
			}
		} else {
			mRootView = inflater.inflate(
					R.layout.fragment_houselist_collection, container, false);
			initView();
		}
		return mRootView;
	}

	@Override
	public void onResume() {
		// Refreshed here so requests made after the user returns to this screen use the token
		// currently stored.
		mToken = SharedPrefData.getString("Token", "");
		super.onResume();
	}

	/**
	 * 初始化
	 */
	private void initView() {

		mContext = getActivity();

		mToken = SharedPrefData.getString("Token", "");

		mLoadingView = mRootView.findViewById(R.id.show_updating);
		mLoadFailView = mRootView.findViewById(R.id.show_updatefail);
		mLoadFailInfo = (TextView) mRootView.findViewById(R.id.fuf_info_tv);
		mLoadFailReLoad = (Button) mRootView.findViewById(R.id.fuf_retry_bn);
		mLoadFailReLoad.setOnClickListener(this);

		mLoadNetFail = mRootView.findViewById(R.id.show_netfail);
		mLoadNetFailReLoad = (Button) mRootView.findViewById(R.id.funf_retry_bn);
		mLoadNetFailReLoad.setOnClickListener(this);

		mPtrView = (PullToRefreshSwipeListView) mRootView
				.findViewById(R.id.houselist_list_plv);
		// Unwraps the pull-to-refresh container to get the SwipeListView used for the adapter,
		// clicks and swipe handling.
		mListView = mPtrView.getRefreshableView();
		mPtrView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<SwipeListView> refreshView) {
				// Pull-down always restarts from page 1, so the response replaces the list rather
				// than appending to it.
				mPageNo = 1;
				getVillageList(mPageNo, mPageSize);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<SwipeListView> refreshView) {
				// Pull-up asks for the page after the last one loaded, because mPageNo was already
				// advanced when that page arrived.
				getVillageList(mPageNo, mPageSize);
			}
		});

		// Before the first successful page, only the loading panel is shown and the list stays
		// hidden until getVillageList reports a result.
		if (isFrist) {
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadFailView.setVisibility(View.GONE);
			mLoadNetFail.setVisibility(View.GONE);
			mPtrView.setVisibility(View.GONE);
			getVillageList(mPageNo, mPageSize);
		}
		adapter = new PAdapter<VillageListCInfo>(mContext, mVillage,
				R.layout.items_villagelist_collection) {
			@Override
			public void convert(PViewHolder helper, final VillageListCInfo item) {
				//楼盘图片
				ImageView mPic = helper.getView(R.id.village_iv);
				// Builds the image URL by prefixing the item's relative path and falls back to the
				// default house drawable while loading or on error.
				mGlide.load("http://apic.estate.example/"+item.ImageUrl)
						.asBitmap().placeholder(R.drawable.def_house)
						.error(R.drawable.def_house).centerCrop()
						.dontAnimate().into(mPic);

				//标题
				TextView mTitle = helper.getView(R.id.village_title_tv);
				mTitle.setText(item.BuildName);
				//地址
				TextView mArea = helper.getView(R.id.village_area_tv);
				mArea.setText(item.AreaName + "·" + item.DistrictName);
				//销售
				TextView mSalecount = helper.getView(R.id.village_zs_count_tv);
				// Counts arrive as strings; "0" shows the "none" label, anything else shows the
				// number followed by the unit, for example "12" becomes "12套".
				if(item.SaleCount.equals("0")){
					mSalecount.setText("暂无");
				}else{
					mSalecount.setText(item.SaleCount + "套");
				}
				//租赁
				TextView mRentcount = helper.getView(R.id.village_zz_count_tv);
				if(item.RentCount.equals("0")){
					mRentcount.setText("暂无");
				}else{
					mRentcount.setText(item.RentCount + "套");
				}
				//价格
				TextView mPrice = helper.getView(R.id.village_price_tv);
				mPrice.setText(item.InnerAvgPrice + "元/" + getResources().getString(R.string.area_square_meters));
				// A zero average price overrides the sale, rent and price texts set above, so this
				// check must stay after them.
				if(item.InnerAvgPrice.equals("0")){
					mSalecount.setText("暂无");
					mRentcount.setText("暂无");
					mPrice.setText("暂无数据");
				}
				//涨幅
				TextView mChange = helper.getView(R.id.village_change_tv);
				// Only the sign of the comparison matters: positive shows a red up arrow, negative
				// a green down arrow, and zero hides the view. Because the view is recycled, each
				// branch sets visibility again.
				if(C.StringCompare(item.PricePercent, "0")>0){
					mChange.setTextColor(getResources().getColor(R.color.red));
					mChange.setText(item.PricePercent + "%↑");
					mChange.setVisibility(View.VISIBLE);
				}else if(C.StringCompare(item.PricePercent, "0")<0){
					mChange.setTextColor(getResources().getColor(R.color.green));
					mChange.setText(item.PricePercent + "%↓");
					mChange.setVisibility(View.VISIBLE);
				}else if(C.StringCompare(item.PricePercent, "0")==0){
					mChange.setVisibility(View.GONE);
				}
				//删除
				View btnDelete = helper.getView(R.id.mycllect_rl_right);
				// Measures the delete button with unspecified specs to get its natural width. That
				// width becomes the swipe distance of the list and the button's fixed layout
				// width.
				int w = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
				int h = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
				btnDelete.measure(w, h);

				int width = btnDelete.getMeasuredWidth();
				mListView.setRightViewWidth(width);
				android.widget.LinearLayout.LayoutParams lp2 = new android.widget.LinearLayout.LayoutParams(width, android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
				btnDelete.setLayoutParams(lp2);
				btnDelete.setBackgroundColor(mContext.getResources().getColor(R.color.btn_color));
				// Captures this row's item, so the delete request sends that estate's BuildID as
				// the focus id.
				btnDelete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//删除 方法
						deleteCollect(mToken,item.BuildID);
					}
				});
			}
		};
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, VillageDetailActivity.class);
				// The position is shifted down by one before indexing mVillage, so clicking
				// position 1 opens mVillage.get(0).
				intent.putExtra("VILLAGEID", mVillage.get(position - 1).BuildID);
				intent.putExtra("VILLAGENAME",mVillage.get(position - 1).BuildName);
				startActivity(intent);
			}
		});

	}

	/**
	 * 当该界面被销毁时调用
	 */
	@Override
	public void onDestroy() {
		// Cancels queued list requests carrying the tag set in getVillageList, so their callbacks
		// do not run after the fragment is gone.
		VolleySingle.getInstance(mContext).getRequestQueue()
				.cancelAll("getVillageList");
		super.onDestroy();
	}

	/**
	 * 监听
	 */
	@Override
	public void onClick(View view) {
		// Reloads the current page from the network-error panel; the failure panel's button is
		// replaced by showEmpty.
		switch (view.getId()) {

			case R.id.funf_retry_bn:
				mLoadingView.setVisibility(View.VISIBLE);
				mLoadFailView.setVisibility(View.GONE);
				mLoadNetFail.setVisibility(View.GONE);
				getVillageList(mPageNo, mPageSize);
				break;
		}
	}

	/**
	 * 获取数据方法
	 *
	 * @param pageNo
	 * @param pagesize
	 */
	private void getVillageList(final int pageNo, int pagesize) {
		@SuppressWarnings("unchecked")
		Map<String, String> map =new HashMap();
		// Form fields of the POST body; pageIndex is 1-based to match mPageNo.
		map.put("token", mToken);
		map.put("pageIndex", String.valueOf(pageNo));
		map.put("pageSize", String.valueOf(pagesize));
		map.put("kind", "4");
		ObjRequest<VillageListCResult> request = new ObjRequest<VillageListCResult>(
				Method.POST, "https://apic.estate.example/mine/focus?uid=YOUR_APP_UID", VillageListCResult.class, map,
				new Listener<VillageListCResult>() {
					@Override
					public void onResponse(VillageListCResult data) {
						// A non-200 code on the first page shows the network-failure view with its retry
						// button; on later pages it changes no view.
						if (data.getCode() == 200) {

							// The page number is taken from the captured argument rather than
							// mPageNo, so a response is handled as page 1 only if it was requested
							// as page 1.
							if (pageNo == 1) {
								if (data.data.list != null && data.data.list.size() > 0) {
									mVillage.clear();
									mVillage.addAll(data.data.list);

									mLoadingView.setVisibility(View.GONE);
									mLoadFailView.setVisibility(View.GONE);
									mLoadNetFail.setVisibility(View.GONE);
									mPtrView.setVisibility(View.VISIBLE);

									adapter.notifyDataSetChanged();
									// Once cleared, this flag is never set back, so later view
									// setups skip the automatic first load.
									if (isFrist) {
										isFrist = false;
									}
									// mPageNo was reset to 1 for any page-1 request, so this sets
									// it to 2.
									mPageNo = mPageNo + 1;
								}else {
									showEmpty();
									adapter.notifyDataSetChanged();
								}
							}else{
								// An empty later page leaves mPageNo unchanged, so the next
								// pull-up asks for the same page again.
								if (data.data.list!=null && data.data.list.size() > 0) {
									mVillage.addAll(data.data.list);
									adapter.notifyDataSetChanged();
									mPageNo++;
								} else {
									C.showToastShort(
											mContext,
											"没有更多数据了");
								}
							}
						} else if (pageNo == 1) {
							mLoadingView.setVisibility(View.GONE);
							mLoadFailView.setVisibility(View.GONE);
							mLoadNetFail.setVisibility(View.VISIBLE);
							mPtrView.setVisibility(View.GONE);
							C.showToastShort(mContext, "" + data.getMsg());
						}
						// Called in both the success and failure listeners so the refresh
						// indicator always stops.
						mPtrView.onRefreshComplete();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On page 1, an error hides the list behind the network-error panel; on
						// later pages, the loaded rows stay visible and only a toast is shown.
						if (pageNo == 1) {
							mLoadingView.setVisibility(View.GONE);
							mLoadFailView.setVisibility(View.GONE);
							mLoadNetFail.setVisibility(View.VISIBLE);
							mPtrView.setVisibility(View.GONE);
							C.showToastShort(mContext,
									mContext.getResources().getString(
											R.string.network_error));
						} else {
							C.showToastShort(mContext,
									mContext.getResources().getString(
											R.string.network_error));
						}
						mPtrView.onRefreshComplete();
					}
				});
		request.setTag("getVillageList");
		VolleySingle.getInstance(mContext).getRequestQueue().add(request);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * 删除收藏方法
	 */
	private void deleteCollect(final String token, final String fid) {
		@SuppressWarnings("unchecked")
		Map<String, String> map = new HashMap();
		map.put("token", token);
		map.put("focusId", fid);
		map.put("kind","4");
		C.showLog("fid:"+fid);
		ObjRequest<ApiResult> request = new ObjRequest<ApiResult>(
				Method.POST, "https://apic.estate.example/mine/CancelFocus?uid=YOUR_APP_UID", ApiResult.class, map,
				new Listener<ApiResult>() {
					@Override
					public void onResponse(ApiResult data) {
						C.closePragressDialog();
						if (data.getCode() == 200) {
							C.showToastShort(mContext, "删除成功");

							// Removes only the first row whose BuildID equals the deleted id, then
							// stops.
							for(int i=0;i<mVillage.size();i++){
								if(fid.equals(mVillage.get(i).BuildID)){
									mVillage.remove(i);
									break;
								}
							}
							// Closes the swiped-open row before redrawing, so no delete button
							// stays exposed on the row that moves into that slot.
							mListView.hideRight();
							adapter.notifyDataSetChanged();
							// Deleting the last row switches to the empty panel instead of leaving
							// an empty list.
							if (mVillage.isEmpty()) {
								showEmpty();
							}
						} else {
							C.showToastShort(mContext, "" + data.getMsg());
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				//关闭等待弹窗
				C.closePragressDialog();
				C.showToastShort(mContext,
						mContext.getResources().getString(R.string.network_error));
			}
		});
		C.openPragressDialog(mContext,null,"删除收藏");
		VolleySingle.getInstance(mContext).getRequestQueue().add(request);
	}

	/** The empty panel; its button opens the list screen. */
	private void showEmpty() {
		mLoadingView.setVisibility(View.GONE);
		mLoadFailView.setVisibility(View.VISIBLE);
		mLoadNetFail.setVisibility(View.GONE);
		mLoadFailInfo.setText("你还没有关注哟！");
		mPtrView.setVisibility(View.GONE);
		mLoadFailReLoad.setText(mContext.getResources().getString(R.string.fhc_goto_village_text));
		// Replaces the retry listener set in initView, so from now on this button opens the estate
		// list instead of reaching onClick.
		mLoadFailReLoad.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),VillageListActivity.class));
			}
		});
	}
}
