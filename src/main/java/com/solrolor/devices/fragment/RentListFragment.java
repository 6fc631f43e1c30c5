/*
 * Shows a paged, filterable list of rental listings fetched from one POST endpoint. onCreateView
 * inflates the layout once, and initView wires the views and starts the first load. setSearchInfo
 * writes the mSearch* filters and can restart at page 1. getRentList sends the filters with the
 * page number, replacing mHouse on page 1 and appending on later pages. mPageNo is the next page
 * to fetch and advances only when a page returns rows.
 */
package com.solrolor.devices.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrolor.devices.R;
import com.solrolor.devices.activity.house.RentDetailActivity;
import com.solrolor.devices.adapter.PAdapter;
import com.solrolor.devices.adapter.PViewHolder;
import com.solrolor.devices.base.BaseFragment;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.constant.Urls;
import com.solrolor.devices.model.HouseListInfo;
import com.solrolor.devices.model.HouseListResult;
import com.solrolor.devices.utils.ObjRequest;
import com.solrolor.devices.utils.VolleySingle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rental (租房) list of RentListActivity and VillageRentListActivity: pages rent/getrent with the
 * filters set through setSearchInfo, pull down to reload and pull up for the next page; a tap opens
 * RentDetailActivity. Built like HouseListFragment.
 */
public class RentListFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Cached root, reused on later onCreateView calls after being detached from its old parent.
	 */
	private View mRootView;
	private Context mContext;
	private ListView mListView;
	private PullToRefreshListView mPtrView;

	private View mLoadingView;
	private View mLoadFailView;
	private TextView mLoadFailInfo;
	private Button mLoadFailReLoad;
	private View mLoadNetFail;
	private Button mLoadNetFailReLoad;

	/**
	 * Cleared once the first non-empty page 1 arrives; while set, initView starts a load itself.
	 */
	private boolean isFrist = true;
	private int mPageSize = 20;
	/**
	 * Next page to request. Pull-down or a refreshing filter change resets it to 1, and it goes up
	 * only after a page with rows.
	 */
	private int mPageNo = 1;

	/**
	 * Backing list for adapter, changed only by getRentList's response handler.
	 */
	private List<HouseListInfo> mHouse = new ArrayList<HouseListInfo>();

	private String mSearchQy = "";//行政区域
	private String mSearchSq = "";//板块
	private String mSearchXl = "";//地铁线路
	private String mSearchZd = "";//地铁站点
	private String mSearchLx = "";//搜索类型
	private String mSearchZj = "";//租金
	private String mSearchModel = "";//户型
	private String mSearchSort = "";//排序
	private String mSearchCustom = "";//关键字搜索

	private PAdapter<HouseListInfo> adapter;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A View can hold only one parent, so the cached root is removed from its old container
		// before reuse.
		if (mRootView != null) {
			ViewGroup p = (ViewGroup) mRootView.getParent();
			if (p != null) {
				p.removeView(mRootView);
			}
		} else {
			mRootView = inflater.inflate(R.layout.fragment_houselist, container, false);
			initView();
		}
		return mRootView;
	}

	private void initView() {
		mContext = getActivity();

		mLoadingView = mRootView.findViewById(R.id.show_updating);
		mLoadFailView = mRootView.findViewById(R.id.show_updatefail);
		mLoadFailInfo = (TextView) mRootView.findViewById(R.id.fuf_info_tv);
		mLoadFailReLoad = (Button) mRootView.findViewById(R.id.fuf_retry_bn);
		mLoadFailReLoad.setOnClickListener(this);
		mLoadNetFail = mRootView.findViewById(R.id.show_netfail);
		mLoadNetFailReLoad = (Button) mRootView.findViewById(R.id.funf_retry_bn);
		mLoadNetFailReLoad.setOnClickListener(this);

		mPtrView = (PullToRefreshListView) mRootView.findViewById(R.id.houselist_list_plv);
		mListView = mPtrView.getRefreshableView();

		// Starts the first load while the list is hidden behind the loading panel.
		if (isFrist) {
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadFailView.setVisibility(View.GONE);
			mLoadNetFail.setVisibility(View.GONE);
			mPtrView.setVisibility(View.GONE);
			getRentList(mPageNo);
		}

		adapter = new PAdapter<HouseListInfo>(mContext, mHouse, R.layout.items_houselist) {
			@Override
			public void convert(PViewHolder helper, final HouseListInfo item) {
				ImageView mPic = helper.getView(R.id.house_iv);
				mGlide.load(Urls.SERVER_URL + item.pic).asBitmap().placeholder(R.drawable.def_house).error(R.drawable.def_house).centerCrop().dontAnimate().into(mPic);
				TextView mTitle = helper.getView(R.id.house_title_tv);
				mTitle.setText(item.housetitle);
				TextView mSQ = helper.getView(R.id.house_sq_tv);
				mSQ.setText(item.districtname);
				TextView mContent = helper.getView(R.id.house_content_tv);
				// Builds the summary line. For example, fang 3, ting 2, wei 1, builtarea 98 and a
				// housezx text give "3室2厅1卫 / 98", then the area string, " / " and that text.
				mContent.setText(item.fang + "室" + item.ting + "厅" + item.wei + "卫 / " + item.builtarea + getResources().getString(R.string.area_square_meters) + " / " + item.housezx);
				TextView mTotal = helper.getView(R.id.house_total_tv);
				// Monthly rent with a "元/月" suffix.
				mTotal.setText(item.zutotal + "元/月");
				TextView mPrice = helper.getView(R.id.house_price_tv);
				mPrice.setText(item.adress1);
			}
		};
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// 列表带有下拉刷新头部，位置需减1
				Intent intent = new Intent(mContext, RentDetailActivity.class);
				// Passes houseid and maintitle to the detail screen, which is started for a result
				// with request code 1001.
				intent.putExtra("HOUSEID", mHouse.get(arg2 - 1).houseid);
				intent.putExtra("HOUSENAME", mHouse.get(arg2 - 1).maintitle);
				startActivityForResult(intent, 1001);
			}
		});
		mPtrView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts from page 1, so the list is replaced.
				mPageNo = 1;
				getRentList(mPageNo);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up requests mPageNo, the page after the last one that returned rows.
				getRentList(mPageNo);
			}
		});
	}

	/**
	 * 筛选项赋值
	 * type=0:<区域,板块>, 1:<线路,站点>, 2:租金, 3:户型, 8:排序(p1/p2/p3), 99:搜索框值
	 * isref 是否实时刷新
	 */
	public void setSearchInfo(String value, int type, boolean isref) {
		// Types 0 and 1 read two comma parts. Split drops trailing empty parts, so a value like
		// "A," has one element and index 1 fails.
		switch (type) {
			case 0:
				String[] tempqy = value.split(",");
				mSearchQy = tempqy[0];
				mSearchSq = tempqy[1];
				if (mSearchQy.equals("不限")) mSearchQy = "";
				if (mSearchSq.equals("不限")) mSearchSq = "";
				// Choosing an area clears the subway pair and vice versa, with mSearchLx naming
				// which search applies.
				mSearchLx = "areaFind";
				mSearchXl = "";
				mSearchZd = "";
				break;
			case 1:
				String[] tempdt = value.split(",");
				mSearchXl = tempdt[0];
				mSearchZd = tempdt[1];
				if (mSearchXl.equals("不限")) mSearchXl = "";
				if (mSearchZd.equals("不限")) mSearchZd = "";
				mSearchLx = "subway";
				mSearchQy = "";
				mSearchSq = "";
				break;
			case 2:
				// The "不限" choice sends an empty rent filter.
				mSearchZj = "不限".equals(value) ? "" : value;
				break;
			case 3:
				mSearchModel = "不限".equals(value) ? "" : value;
				break;
			case 8:
				mSearchSort = value;
				break;
			case 99:
				mSearchCustom = value;
				break;
		}
		// A restart needs the status views from initView, so a refreshing call must follow
		// onCreateView. Types outside the cases still trigger the reload.
		if (isref) {
			mPageNo = 1;
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadFailView.setVisibility(View.GONE);
			mLoadNetFail.setVisibility(View.GONE);
			mPtrView.setVisibility(View.GONE);
			getRentList(mPageNo);
		}
	}

	@Override
	public void onDestroy() {
		// Cancels this fragment's tagged requests before the base teardown, so late responses are
		// not delivered.
		VolleySingle.getInstance(mContext).getRequestQueue().cancelAll("getRentList");
		super.onDestroy();
	}

	public void onClick(View v) {
		// The only branch that shows the failure panel hides its retry button, so only the
		// network-failure retry is handled here.
		switch (v.getId()) {
		case R.id.funf_retry_bn:
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadFailView.setVisibility(View.GONE);
			mLoadNetFail.setVisibility(View.GONE);
			getRentList(mPageNo);
			break;
		default:
			break;
		}
	}

	/**
	 * pageNo is final, so the callbacks compare against the page they asked for rather than the
	 * current mPageNo.
	 */
	private void getRentList(final int pageNo) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageIndex", String.valueOf(pageNo));
		map.put("pageSize", String.valueOf(mPageSize));
		map.put("buildName", mSearchCustom);
		map.put("areaName", mSearchQy);
		map.put("districtName", mSearchSq);
		map.put("metrNearLine", mSearchXl);
		map.put("metrNearStation", mSearchZd);
		map.put("type", mSearchLx);
		map.put("zuTotal", mSearchZj);
		map.put("fang", mSearchModel);
		map.put("sort", mSearchSort);
		ObjRequest<HouseListResult> request = new ObjRequest<HouseListResult>(Request.Method.POST, Urls.RENT_LIST, HouseListResult.class,
				map, new Response.Listener<HouseListResult>() {
					@Override
					public void onResponse(HouseListResult data) {
						if (data.getCode() == 200) {
							// Page 1 with rows replaces mHouse, shows the list, advances to page 2
							// and scrolls to the top. Page 1 without rows shows the server message
							// with no retry.
							if (pageNo == 1) {
								if (data.data != null && data.data.list != null && data.data.list.size() > 0) {
									mHouse.clear();
									mHouse.addAll(data.data.list);
									mLoadingView.setVisibility(View.GONE);
									mLoadFailView.setVisibility(View.GONE);
									mLoadNetFail.setVisibility(View.GONE);
									mPtrView.setVisibility(View.VISIBLE);
									adapter.notifyDataSetChanged();
									if (isFrist) isFrist = false;
									mPageNo++;
									mPtrView.getRefreshableView().setSelection(0);
									C.showToastShort(mContext, "共" + data.data.total + "套房源");
								} else {
									mLoadingView.setVisibility(View.GONE);
									mLoadFailView.setVisibility(View.VISIBLE);
									mLoadFailReLoad.setVisibility(View.GONE);
									mLoadNetFail.setVisibility(View.GONE);
									mLoadFailInfo.setText(data.getMsg());
									mPtrView.setVisibility(View.GONE);
									adapter.notifyDataSetChanged();
								}
							} else {
								// Later pages append and advance. An empty later page keeps
								// mPageNo, so the next pull-up asks for that page again.
								if (data.data != null && data.data.list != null && data.data.list.size() > 0) {
									mHouse.addAll(data.data.list);
									adapter.notifyDataSetChanged();
									mPageNo++;
								} else {
									C.showToastShort(mContext, "没有更多数据了");
								}
							}
						} else if (pageNo == 1) {
							mLoadingView.setVisibility(View.GONE);
							mLoadFailView.setVisibility(View.GONE);
							mLoadNetFail.setVisibility(View.VISIBLE);
							mPtrView.setVisibility(View.GONE);
						}
						// Ends the pull state on every response path.
						mPtrView.onRefreshComplete();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// Network errors hide the list only when page 1 failed.
						if (pageNo == 1) {
							mLoadingView.setVisibility(View.GONE);
							mLoadFailView.setVisibility(View.GONE);
							mLoadNetFail.setVisibility(View.VISIBLE);
							mPtrView.setVisibility(View.GONE);
						}
						C.showToastShort(mContext, mContext.getResources().getString(R.string.network_error));
						mPtrView.onRefreshComplete();
					}
				});
		// The tag lets onDestroy cancel this request.
		request.setTag("getRentList");
		// 3000 ms initial timeout, with Volley's default retry count and backoff multiplier.
		request.setRetryPolicy(new DefaultRetryPolicy(3000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		VolleySingle.getInstance(mContext).getRequestQueue().add(request);
	}
}
