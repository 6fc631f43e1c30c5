/*
 * Shows one of three lists for one agent: second-hand homes for sale, rental homes, or estates.
 * The list is chosen by the "gd" preference string ("esf", "czfy" or "lp"). When the view is first
 * built, initView shows the loading view and calls the matching getAgent…List method. That method
 * posts a paged Volley request with the agent id and, on reply, either builds the matching adapter
 * over the returned list or appends to it. Each mode keeps its own list, adapter and page counter,
 * and the pull-to-refresh listeners installed by the init…Adpter methods call back into the same
 * request method. Loading, server-failure and network-failure views are switched by the response
 * handlers, and both retry buttons go through onClick to restart at page 1.
 */
package com.solrolor.devices.fragment;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrolor.devices.R;
import com.solrolor.devices.activity.house.BuildingDetailActivity;
import com.solrolor.devices.activity.house.HouseDetailActivity;
import com.solrolor.devices.activity.house.RentDetailActivity;
import com.solrolor.devices.adapter.PAdapter;
import com.solrolor.devices.adapter.PViewHolder;
import com.solrolor.devices.base.BaseFragment;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.model.AgentDetailsZsResult;
import com.solrolor.devices.model.AgentZsInfo;
import com.solrolor.devices.model.HouseListInfo;
import com.solrolor.devices.utils.ObjRequest;
import com.solrolor.devices.utils.SharedPrefData;
import com.solrolor.devices.utils.VolleySingle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 二手房、出租房源、楼盘列表
 *
 */
public class EsfGdFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Mode string, read from preferences on each onCreateView. "esf", "czfy" and "lp" select the
     * sale, rental and estate lists; any other value sends no request and leaves the loading view
     * showing.
     */
    private String gd;
	private PullToRefreshListView     mPtrView;
    private ListView                  mListView;
    private Button                    mLoadFailReLoad;
    private View                      mLoadFailView,mLoadNetFail;
	private LocationManager locationManager;
    private String locationProvider;
    private TextView                  mLoadFailInfo;
    private View                      mLoadingView;
    private Button                    mLoadNetFailReLoad;
    protected RequestManager          mGlide;
    private Context 				  mContext;
    private PAdapter<AgentZsInfo> 	  adapter;
    private PAdapter<AgentZsInfo> 	  rentAdapter;
    private PAdapter<AgentZsInfo> 	  estateAdapter;
	private View 					  mRootView;
    @SuppressWarnings("unused")
	private int                       mScreenH;
	private int                       mScreenW;
    private boolean 				  isFrist=true;
    /**
     * Rows per page, sent as pageSize with every list request.
     */
    private int 					  mPageSize=20;
    @SuppressWarnings("unused")
	private int 					  mPageNo=1;
    @SuppressWarnings("unused")
	private List<AgentZsInfo>  		  mAgentlist = new ArrayList<>();
    /**
     * Backing lists for the sale, rental and estate adapters. On a successful page 1 the field is
     * replaced by the list from the response, so an adapter built earlier still refers to the
     * previous list until its init method runs again.
     */
    private List<AgentZsInfo>  		  mAgentZsInfo = new ArrayList<>();
    private List<AgentZsInfo>  		  mAgentCzInfo = new ArrayList<>();
    private List<AgentZsInfo>  		  mAgentXqInfo = new ArrayList<>();
   	private List<HouseListInfo> 	  mHouse = new ArrayList<>();
    /**
     * Next page to request, one counter per mode. Each starts at 1, rises by one after every
     * accepted page, and is reset to 1 by pull-down and by the retry buttons. For example, after
     * pages 1 and 2 load, a pull-up asks for page 3.
     */
    private int  					  mPageIndex_Zs=1;
    private int                       mPageIndex_Cz=1;
    private int                       mPageIndex_Xq=1;
	/**
	 * Agent whose listings are requested. It stays empty unless setAgentId is called, and the
	 * first request is sent from onCreateView, so it must be set before the view is created.
	 */
	private String mAgentId="";

  
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mGlide = Glide.with(this);
        gd = SharedPrefData.getString("gd", "");

		// The root view is kept when the view is recreated. If it already exists it is detached
		// from its old parent, because a view can have only one parent and the container will add
		// it again. In that case initView and the first request do not run again.
		if (mRootView != null) {

			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {

				parent.removeView(mRootView);
			}

		} else {
        mRootView = inflater.inflate(R.layout.fragment_houselist, container, false);
        initView();

		}
        return mRootView;
    }
    
    /**
     * Only requests sent after this call use the new id; the call itself does not start a reload.
     */
    public void setAgentId(String vid) {
		
		this.mAgentId = vid;
	}
    
    /**
     * Records the display size in pixels from the hosting activity, so getActivity() must be
     * non-null when this runs.
     */
    private void getScreenParams() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenW = dm.widthPixels;
        mScreenH = dm.heightPixels;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mContext = getActivity();
        getScreenParams();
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
        // Shows the loading view over the list and starts page 1 of the chosen mode. The loading
        // view is hidden only by a response or error callback.
        if (isFrist) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadFailView.setVisibility(View.GONE);
            mLoadNetFail.setVisibility(View.GONE);
            mPtrView.setVisibility(View.VISIBLE);
            if(gd.equals("esf")){
            	getAgentZsList(mAgentId);
			}else if(gd.equals("czfy")){
				getAgentCzList(mAgentId);
			}else if(gd.equals("lp")){
				getAgentXqList(mAgentId);
			}

        }
    }

    /**
     * 二手房
     */
    private void initAdpter() {


		 // Builds the sale adapter over the current mAgentZsInfo and installs the item-click and
		 // refresh listeners, replacing any that another mode set. Each row shows the photo,
		 // title, district, room layout with area and decoration, total price in units of ten
		 // thousand, and price per square metre.
		 adapter = new PAdapter<AgentZsInfo>(mContext,
				 mAgentZsInfo, R.layout.items_houselist) {
			@Override
			public void convert(PViewHolder helper, AgentZsInfo item) {

				ImageView mPic = (ImageView) helper.getView(R.id.house_iv);
				// The photo path from the item is appended to a fixed base address. The default
				// house image is shown while loading and also if loading fails.
				mGlide.load("http://api.example/" + item.pic)
						.asBitmap()
						.placeholder(R.drawable.def_house)
						.error(R.drawable.def_house)
						.centerCrop()
						.dontAnimate()
						.into(mPic);

				TextView mTitle = (TextView) helper.getView(R.id.house_title_tv);
				mTitle.setText(item.housetitle);
				TextView mSQ = (TextView) helper.getView(R.id.house_sq_tv);
				mSQ.setText(item.districtname);
				TextView mContent = (TextView) helper.getView(R.id.house_content_tv);
				mContent.setText(item.fang + "室"+ item.ting + "厅" + item.wei + "卫 "+ "/ "+ item.builtarea
								+ getResources().getString(R.string.area_square_meters) + " / "+ item.housezx);

				TextView mTotal = (TextView) helper.getView(R.id.house_total_tv);
				mTotal.setText(item.saletotal + "万");

				TextView mPrice = (TextView) helper.getView(R.id.house_price_tv);
				mPrice.setText(item.saleprice + "元/"+ getResources().getString(R.string.area_square_meters));
			}
		};

		mListView.setAdapter(adapter);
		mPtrView.setVisibility(View.VISIBLE);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {

				Intent i = new Intent(mContext, HouseDetailActivity.class);
				// arg2 - 1 treats the list position as offset by one header row above the data, so
				// the first data row, at position 1, reads index 0 of the list.
				i.putExtra("HOUSEID", mAgentZsInfo.get(arg2 - 1).houseid);
				i.putExtra("HOUSENAME", mAgentZsInfo.get(arg2 - 1).maintitle);
				startActivityForResult(i, 1001);
			}
		});

		// Pull-down resets to page 1, and the reply to page 1 rebuilds the adapter. Pull-up
		// requests the current page counter, which the last accepted page has already advanced.
		mPtrView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// 下拉刷新

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPageIndex_Zs = 1;
				getAgentZsList(mAgentId);
			}

			// 上拉加载更多
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				getAgentZsList(mAgentId);
			}
		});

    }
    
    /**
     * 出租房源
     */
	private void initCzfyAdpter() {

		// Same wiring as initAdpter but over mAgentCzInfo. The total field shows monthly rent and
		// the per-square-metre price view is hidden. A click opens the rental detail with the
		// house id and building name.
		rentAdapter = new PAdapter<AgentZsInfo>(mContext,
				mAgentCzInfo, R.layout.items_houselist) {
			@Override
			public void convert(PViewHolder helper, AgentZsInfo item) {

				ImageView mPic = (ImageView) helper.getView(R.id.house_iv);
				mGlide.load("http://api.example/" + item.pic)
						.asBitmap()
						.placeholder(R.drawable.def_house)
						.error(R.drawable.def_house)
						.centerCrop()
						.dontAnimate()
						.into(mPic);

				TextView mTitle = (TextView) helper.getView(R.id.house_title_tv);
				mTitle.setText(item.housetitle);
				TextView mSQ = (TextView) helper.getView(R.id.house_sq_tv);
				mSQ.setText(item.districtname);
				TextView mContent = (TextView) helper.getView(R.id.house_content_tv);
				mContent.setText(item.fang + "室" + item.ting + "厅" + item.wei
						+ "卫 / " + item.builtarea
						+ getResources().getString(R.string.area_square_meters)
						+ " / " + item.housezx);

				TextView mTotal = (TextView) helper.getView(R.id.house_total_tv);
				mTotal.setText(item.zutotal + "元/月");
				TextView mPrice = (TextView) helper.getView(R.id.house_price_tv);
				mPrice.setVisibility(View.GONE);
			}
		};

		mListView.setAdapter(rentAdapter);
		mPtrView.setVisibility(View.VISIBLE);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {

				Intent i = new Intent(mContext, RentDetailActivity.class);
				i.putExtra("HOUSEID", mAgentCzInfo.get(arg2 - 1).houseid);
				i.putExtra("HOUSENAME", mAgentCzInfo.get(arg2 - 1).buildname);
				startActivityForResult(i, 1001);
			}
		});

		mPtrView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// 下拉刷新

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPageIndex_Cz=1;
				getAgentCzList(mAgentId);
			}

			// 上拉加载更多
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				getAgentCzList(mAgentId);
			}
		});
    }

    /**
     * 楼盘
     */
	private void initLpfyAdpter() {

		// Uses the building row layout. The title is the building name, the village_change_tv view
		// is hidden, and the tag line gives the counts for sale and for rent: for example, 3 and 5
		// give "3套在售 5套在租". A click opens the building detail keyed by buildid.
		estateAdapter = new PAdapter<AgentZsInfo>(mContext,
				mAgentXqInfo, R.layout.items_buildinglist) {
			@Override
			public void convert(PViewHolder helper, AgentZsInfo item) {

				ImageView mPic = (ImageView) helper.getView(R.id.village_iv);
				mGlide.load("http://api.example/" + item.pic)
						.asBitmap()
						.placeholder(R.drawable.def_house)
						.error(R.drawable.def_house)
						.centerCrop()
						.dontAnimate()
						.into(mPic);
				TextView mTitle = (TextView) helper.getView(R.id.village_title_tv);
				mTitle.setText(item.buildname);
				View district = helper.getView(R.id.village_change_tv);
				district.setVisibility(View.GONE);
				TextView mSQ = (TextView) helper.getView(R.id.village_area_tv);
				mSQ.setText(item.districtname);
				TextView mContent = (TextView) helper.getView(R.id.village_bq_tv);
				mContent.setText(item.salecount + "套在售 " + item.rentcount
						+ "套在租");
				TextView mTotal = (TextView) helper.getView(R.id.village_price_tv);
				mTotal.setText(item.zzsaleprice + "元/m²");

			}
		};

		mListView.setAdapter(estateAdapter);
		mPtrView.setVisibility(View.VISIBLE);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {

				Intent i = new Intent(mContext, BuildingDetailActivity.class);
				i.putExtra("BUILDINGID", mAgentXqInfo.get(arg2 - 1).buildid);
				i.putExtra("BUILDINGNAME", mAgentXqInfo.get(arg2 - 1).buildname);
				i.putExtra("TYPE", "5");
				startActivityForResult(i, 1001);
			}
		});

		mPtrView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// 下拉刷新

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPageIndex_Xq=1;
				getAgentXqList(mAgentId);
			}

			// 上拉加载更多
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				getAgentXqList(mAgentId);
			}
		});
    }
    
    
	/**
	 * Posts page mPageIndex_Cz of the agent's rental list with the fields pageIndex, pageSize and
	 * emplid. On code 200, page 1 replaces the list and rebuilds the adapter, and later pages
	 * append to it. A non-200 code hides the list and shows the failure view with its retry
	 * button; a Volley error shows the network-failure view instead.
	 */
	private void getAgentCzList(String mAgentId) {

		Map<String, String> map = new HashMap<>();
		map.put("pageIndex", String.valueOf(mPageIndex_Cz));
		map.put("pageSize", String.valueOf(mPageSize));
		map.put("emplid", String.valueOf(mAgentId));
		ObjRequest<AgentDetailsZsResult> request = new ObjRequest<AgentDetailsZsResult>(
				Request.Method.POST, "http://api.example/agent/zzlist?uid=YOUR_UID",
				AgentDetailsZsResult.class, map,
				new Response.Listener<AgentDetailsZsResult>() {

					@Override
					public void onResponse(AgentDetailsZsResult data) {
						if (data.getCode() == 200) {
							if(mPageIndex_Cz==1){
								if (null != data.data) {
									mLoadingView.setVisibility(View.GONE);
									mLoadFailView.setVisibility(View.GONE);
									mLoadNetFail.setVisibility(View.GONE);
									// The field now points at the list from this response rather
									// than the old one, so a new adapter is built on it. On an
									// empty first load no adapter is built.
									mAgentCzInfo = data.data.list;
									if (mAgentCzInfo.size()!= 0 || rentAdapter != null) {
										initCzfyAdpter();
										rentAdapter.notifyDataSetChanged();
									}
									mPageIndex_Cz++;
									mPtrView.getRefreshableView()
											.setSelection(0);
								} else {
									// A 200 reply with no data object on page 1 shows the failure
									// view without its retry button. Its text ends up as the fixed
									// network-error string, because that is set last.
									mLoadingView.setVisibility(View.GONE);
									mLoadFailView.setVisibility(View.VISIBLE);
									mLoadFailReLoad.setVisibility(View.GONE);
									mLoadNetFail.setVisibility(View.GONE);
									mLoadFailInfo.setText(data.getMsg());
									mLoadFailInfo.setText("网络错误");
									if (rentAdapter != null) {
										rentAdapter.notifyDataSetChanged();
									}
								}
							}else{
								// A later page is appended only when the current list already has
								// rows. That also means rentAdapter was built on page 1, so
								// notifying it is reached only after it exists. Otherwise the user
								// is told there is no more data.
								if(null != data.data&&mAgentCzInfo.size()> 0){
									mAgentCzInfo.addAll(data.data.list);
									rentAdapter.notifyDataSetChanged();
									mPageIndex_Cz++;
								}else{
									C.showToastShort(mContext,"没有更多数据了");
								}
							}

						} else {
							mLoadingView.setVisibility(View.GONE);
							mLoadFailView.setVisibility(View.VISIBLE);
							mLoadNetFail.setVisibility(View.GONE);
							mPtrView.setVisibility(View.GONE);
							mLoadFailReLoad.setVisibility(View.VISIBLE);
							C.showToastShort(mContext,
									data.getMsg());
						}
						// Runs after every 200 and non-200 reply, so the pull-to-refresh header or
						// footer stops spinning in each case.
						mPtrView.onRefreshComplete();
					}

				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				mLoadingView.setVisibility(View.GONE);
				mLoadFailView.setVisibility(View.GONE);
				mLoadNetFail.setVisibility(View.VISIBLE);
				C.showToastShort(mContext,
						mContext.getResources().getString(
								R.string.network_error));
				mPtrView.onRefreshComplete();
			}
		});
		// Sets a timeout of 3000 ms with one retry. With the default backoff multiplier of 1, the
		// retry's timeout grows to 3000 + 3000 × 1 = 6000 ms.
		request.setRetryPolicy(new DefaultRetryPolicy(3000,
				1,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// The request is only queued here. The listeners run later, after this method has
		// returned, so nothing after this call can rely on the response.
		VolleySingle.getInstance(mContext).getRequestQueue()
				.add(request);

	}
    
    
	/**
	 * Estate version of getAgentCzList, with the same paging and failure handling. On page 1 it
	 * rebuilds the adapter through initLpfyAdpter without a separate notify call, since the new
	 * adapter is set fresh on the list view.
	 */
	private void getAgentXqList(String mAgentId) {

		Map<String, String> map = new HashMap<>();
		map.put("pageIndex", String.valueOf(mPageIndex_Xq));
		map.put("pageSize", String.valueOf(mPageSize));
		map.put("emplid", String.valueOf(mAgentId));
		ObjRequest<AgentDetailsZsResult> request = new ObjRequest<AgentDetailsZsResult>(
				Request.Method.POST, "http://api.example/agent/xqlb?uid=YOUR_UID",
				AgentDetailsZsResult.class, map,
				new Response.Listener<AgentDetailsZsResult>() {

					@Override
					public void onResponse(AgentDetailsZsResult data) {
						if (data.getCode() == 200) {

							if(mPageIndex_Xq==1){
								if (null != data.data) {
									mLoadingView.setVisibility(View.GONE);
									mLoadFailView.setVisibility(View.GONE);
									mLoadNetFail.setVisibility(View.GONE);
									mAgentXqInfo = data.data.list;
									// The adapter is built when the page has rows or one already
									// exists. So a refresh that returns nothing still replaces the
									// old rows with the empty list.
									if (mAgentXqInfo.size()!= 0 || estateAdapter != null) {
										initLpfyAdpter();
									}
									mPageIndex_Xq++;
									mPtrView.getRefreshableView()
											.setSelection(0);
								} else {
									mLoadingView.setVisibility(View.GONE);
									mLoadFailView.setVisibility(View.VISIBLE);
									mLoadFailReLoad.setVisibility(View.GONE);
									mLoadNetFail.setVisibility(View.GONE);
									mLoadFailInfo.setText(data.getMsg());
									mLoadFailInfo.setText("网络错误");
								}
							}else{
								// Appending is allowed only once the list has rows, which also
								// means estateAdapter was built on page 1.
								if(null != data.data&&mAgentXqInfo.size()> 0){
									mAgentXqInfo.addAll(data.data.list);
									estateAdapter.notifyDataSetChanged();
									mPageIndex_Xq++;
								}else{
									C.showToastShort(mContext,"没有更多数据了");
								}
							}


						} else {
							mLoadingView.setVisibility(View.GONE);
							mLoadFailView.setVisibility(View.VISIBLE);
							mLoadNetFail.setVisibility(View.GONE);
							mPtrView.setVisibility(View.GONE);
							mLoadFailReLoad.setVisibility(View.VISIBLE);
							C.showToastShort(mContext,
									data.getMsg());
						}
						mPtrView.onRefreshComplete();
					}

				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				mLoadingView.setVisibility(View.GONE);
				mLoadFailView.setVisibility(View.GONE);
				mLoadNetFail.setVisibility(View.VISIBLE);
				C.showToastShort(mContext,
						mContext.getResources().getString(
								R.string.network_error));
				mPtrView.onRefreshComplete();
			}
		});
		request.setRetryPolicy(new DefaultRetryPolicy(3000,
				1,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		VolleySingle.getInstance(mContext).getRequestQueue()
				.add(request);

	}

    
	/**
	 * Sale version of the request. Unlike the other two, it clears the current list before taking
	 * the new one, and it shows the failure view when page 1 comes back empty.
	 */
	private void getAgentZsList(String mAgentId) {

		Map<String, String> map = new HashMap<>();
		map.put("pageIndex", String.valueOf(mPageIndex_Zs));
		map.put("pageSize", String.valueOf(mPageSize));
		map.put("emplid", String.valueOf(mAgentId));
		ObjRequest<AgentDetailsZsResult> request = new ObjRequest<AgentDetailsZsResult>(
				Request.Method.POST, "http://api.example/agent/zslist?uid=YOUR_UID",
				AgentDetailsZsResult.class, map,
				new Response.Listener<AgentDetailsZsResult>() {

					@Override
					public void onResponse(AgentDetailsZsResult data) {
						if (data.getCode() == 200) {

							if (mPageIndex_Zs == 1) {
								if (null != data.data) {
									// clear() empties the list still held by any existing adapter
									// before the field is pointed at the response list.
									mAgentZsInfo.clear();
									mLoadingView.setVisibility(View.GONE);
									mLoadFailView.setVisibility(View.GONE);
									mLoadNetFail.setVisibility(View.GONE);
									mAgentZsInfo = data.data.list;
									if (mAgentZsInfo.size() != 0 || adapter != null) {
										initAdpter();
										adapter.notifyDataSetChanged();
									}
									// An empty first page leaves the failure view visible as the
									// empty state. Its text and retry button keep whatever state
									// they last had.
									if (mAgentZsInfo.size() == 0) {
										mLoadFailView.setVisibility(View.VISIBLE);
									}

									mPageIndex_Zs++;
									mPtrView.getRefreshableView()
											.setSelection(0);

								} else {
									mLoadingView.setVisibility(View.GONE);
									mLoadFailView.setVisibility(View.VISIBLE);
									mLoadFailReLoad.setVisibility(View.GONE);
									mLoadNetFail.setVisibility(View.GONE);
									mLoadFailInfo.setText(data.getMsg());
									mLoadFailInfo.setText("网络错误");
								}
							} else {
								// Same rule as the other modes: a non-empty current list is
								// required, which means adapter already exists here.
								if (null != data.data && mAgentZsInfo.size() > 0) {
									mAgentZsInfo.addAll(data.data.list);
									adapter.notifyDataSetChanged();
									mPageIndex_Zs++;
								} else {

									C.showToastShort(mContext, "没有更多数据了");

								}
							}

						} else {
							mLoadingView.setVisibility(View.GONE);
                            mLoadFailView.setVisibility(View.VISIBLE);
                            mLoadNetFail.setVisibility(View.GONE);
                            mPtrView.setVisibility(View.GONE);
							mLoadFailReLoad.setVisibility(View.VISIBLE);
							C.showToastShort(mContext,
									data.getMsg());
						}
						mPtrView.onRefreshComplete();
					}

				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				// A Volley error leaves the list and the page counter unchanged and only swaps in
				// the network-failure view, whose retry button reloads from page 1.
				mLoadingView.setVisibility(View.GONE);
				mLoadFailView.setVisibility(View.GONE);
				mLoadNetFail.setVisibility(View.VISIBLE);
				C.showToastShort(mContext,
						mContext.getResources().getString(
								R.string.network_error));
				mPtrView.onRefreshComplete();
			}
		});
		request.setRetryPolicy(new DefaultRetryPolicy(3000,
				1,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		VolleySingle.getInstance(mContext).getRequestQueue()
				.add(request);

	}

    @Override
    public void onClick(View v) {
        // Both retry buttons reset all three counters, not just the current mode's, and then
        // reload page 1 of the mode in gd.
        switch (v.getId()) {
            case R.id.funf_retry_bn:
            case R.id.fuf_retry_bn:
            	mPageIndex_Zs = 1;
				mPageIndex_Cz = 1;
				mPageIndex_Xq = 1;
            	if(gd.equals("esf")){
                	getAgentZsList(mAgentId);
    			}else if(gd.equals("czfy")){
    				getAgentCzList(mAgentId);
    			}else if(gd.equals("lp")){
    				getAgentXqList(mAgentId);
    			}
                break;
        }
    }

    
    /**
     * Detail screens are started with request code 1001; nothing is done with their result here.
     */
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

}
