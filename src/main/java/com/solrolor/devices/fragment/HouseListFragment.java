/*
 * Shows a paged list of houses loaded from a server with Volley POST requests. It supports
 * pull-down refresh and pull-up load-more, and switches between a loading view, a failure view, a
 * network-failure view and the list. onCreateView inflates the layout once and calls initView.
 * initView either fills the list from a static first-page cache shared by all instances or calls
 * getHouseList, then binds the adapter. setSearchInfo stores filter values that every later
 * getHouseList call sends. The response handlers replace or extend mHouse and advance mPageNo, so
 * the adapter must exist before any response is delivered.
 */
package com.solrolor.devices.fragment;

import android.content.Context;
import android.content.Intent;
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
import com.solrolor.devices.activity.house.HouseDetailActivity;
import com.solrolor.devices.adapter.PAdapter;
import com.solrolor.devices.adapter.PViewHolder;
import com.solrolor.devices.base.BaseFragment;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.model.HouseListInfo;
import com.solrolor.devices.model.HouseListResult;
import com.solrolor.devices.model.SearchParamHouse;
import com.solrolor.devices.utils.ObjRequest;
import com.solrolor.devices.utils.VolleySingle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HouseListFragment extends BaseFragment implements View.OnClickListener{

	private View mRootView;
	private Context mContext;
	
	private ListView mListView;
	
	private PullToRefreshListView mPtrView;
	
	private int mScreenW, mScreenH;
	
	private View mLoadingView;
	
	private View mLoadFailView;
	private TextView mLoadFailInfo;
	private Button mLoadFailReLoad;
	
	private View mLoadNetFail;
	private Button mLoadNetFailReLoad;
	
	/**
	 * True until the first page loads successfully, and reset by nothing, so initView only shows
	 * the loading view on an instance that has not loaded yet.
	 */
	private boolean isFrist=true;
	
	/**
	 * Twenty rows per page, which is also the exact size the cache check in initView requires.
	 */
	private int mPageSize=20;
	/**
	 * Next page to request. It starts at 1, is incremented only after a non-empty successful page,
	 * and is reset to 1 by pull-down and by a refreshing filter change.
	 */
	private int mPageNo=1;
	private int mVillageid;
	private String mToken;
	
	/**
	 * Starts as an empty list, is filled once by the first unfiltered first page, and is set to
	 * null by the timer in initView.
	 */
	public static volatile List<HouseListInfo> S_mHouse=new ArrayList<HouseListInfo>();
	/**
	 * Time in milliseconds when the cache was filled, compared against a ten minute window in
	 * initView.
	 */
	private static long S_mHouseTime;
	
	/**
	 * Rows shown by the adapter; the handlers only clear and add to this list and never reassign
	 * it.
	 */
	private List<HouseListInfo> mHouse=new ArrayList<HouseListInfo>();
	/**
	 * Mirror of the current filters, rebuilt on each setSearchInfo call and passed to the detail
	 * screen.
	 */
	private SearchParamHouse mSearchParam=new SearchParamHouse();
	
	private String mSearchQy="";//行政区域
	private String mSearchSq="";//街道
	private String mSearchXl="";//地铁线路
	private String mSearchZd="";//地铁站点
	private String mSearchLx="";//搜索类型
	private String mSearchTotal="";//总价
	private String mSearchModel="";//户型
	private String mSearchArea="";//建筑面积
	private String mSearchZx="";//房屋装修
	private String mSearchTs="";//房屋特色
	private String mSearchLl="";//楼龄
	private String mSearchSortLx="";//排序类型
	private String mSearchSortFs="";//排序方式
	private String mSearchCustom="";//关键字搜索
	
	private PAdapter<HouseListInfo> adapter;
	
	/**
	 * Glide.with(this) ties image loads to this fragment's lifecycle; it is set again on every
	 * onCreateView call.
	 */
	protected RequestManager mGlide;
	
	/**
	 * 创建fragment时所要调用的方法
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mGlide= Glide.with(this);
		if (mRootView != null) {
			/**
			 * mRootView != null 表示至少进来过一次，
			 * mRootView.getParent()!=null 表示这个mRootView已经被添加到了某个容器中了，这个时候如果直接add就会报错
			 * 所以要先从它的parent中删除，既 ((ViewGroup) mRootView.getParent()).removeView(mRootView)
			 * 然后再重新添加就OK了
			 *  */
			ViewGroup p = (ViewGroup) mRootView.getParent();
			if (p != null) {
				p.removeView(mRootView);
			}
		} else {
			// Inflating and initView happen only once per instance, so filters, rows and page
			// number survive the view being destroyed and recreated.
			mRootView = inflater.inflate(R.layout.fragment_houselist, container, false);
			initView();
		}
		return mRootView;
	}
	
	/**
	 * 重新返回到这个页面时需要调用的方法
	 */
	@Override
	public void onResume() {
		super.onResume();  
	}
	
	/**
	 * 初始化view控件
	 */
	private void initView() {
		// mContext is later used by the adapter, the request queue and the toasts, so it must be
		// set before any of them.
		mContext=getActivity();
		
		getScreenParams();
		
		mLoadingView=mRootView.findViewById(R.id.show_updating);
		
		mLoadFailView=mRootView.findViewById(R.id.show_updatefail);
		mLoadFailInfo=(TextView) mRootView.findViewById(R.id.fuf_info_tv);
		mLoadFailReLoad=(Button) mRootView.findViewById(R.id.fuf_retry_bn);
		mLoadFailReLoad.setOnClickListener(this);
		
		mLoadNetFail = mRootView.findViewById(R.id.show_netfail);
		mLoadNetFailReLoad = (Button) mRootView.findViewById(R.id.funf_retry_bn);
		mLoadNetFailReLoad.setOnClickListener(this);
		
		mPtrView=(PullToRefreshListView) mRootView.findViewById(R.id.houselist_list_plv);
		mListView=mPtrView.getRefreshableView();
		
		// Only the loading view is visible until the first response or the cache decides what to
		// show.
		if(isFrist){
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadFailView.setVisibility(View.GONE);
			mLoadNetFail.setVisibility(View.GONE);
			mPtrView.setVisibility(View.GONE);
			// S_mHouse is static, so it is shared by every instance of this fragment. It is reused
			// only when it holds exactly 20 rows, one full first page, filled less than ten minutes
			// ago, and no start keyword was given; otherwise a fetch starts instead.
			List<HouseListInfo> cache=S_mHouse;
			if(cache!=null){
				if(cache.size()==20&&mSearchCustom.equals("")&&System.currentTimeMillis()-S_mHouseTime<600000){
					// The cached rows are copied, so the clear and addAll calls in the response
					// handler change only this fragment's list, not the shared cache.
					mHouse.addAll(cache);
					mLoadingView.setVisibility(View.GONE);
					mLoadFailView.setVisibility(View.GONE);
					mLoadNetFail.setVisibility(View.GONE);
					mPtrView.setVisibility(View.VISIBLE);
					initAdpter();
					adapter.notifyDataSetChanged();
					// 缓存的首页数据10分钟后失效
					Timer timer = new Timer();
					// The task runs on the Timer's background thread, and the field it clears is
					// volatile, so the main thread sees the null.
					TimerTask task = new TimerTask() {
						@Override
						public void run() {
							S_mHouse=null;
						}
					};
					timer.schedule(task, 600000);
					// Returning skips the initAdpter call below, because the adapter was already
					// created above.
					return;
				}else{
					getHouseList(mPageNo, mPageSize, mSearchQy, mSearchSq, mSearchXl, mSearchZd, mSearchLx, mSearchTotal, mSearchModel, mSearchArea, mSearchZx, mSearchTs, mSearchLl, mSearchSortLx, mSearchSortFs, mSearchCustom);
				}
			}else{
				getHouseList(mPageNo, mPageSize, mSearchQy, mSearchSq, mSearchXl, mSearchZd, mSearchLx, mSearchTotal, mSearchModel, mSearchArea, mSearchZx, mSearchTs, mSearchLl, mSearchSortLx, mSearchSortFs, mSearchCustom);
			}
		}
		// The response handler calls adapter.notifyDataSetChanged, so the adapter has to be
		// created now, before any response can arrive.
		initAdpter();
	}

	private void initAdpter() {
	
		adapter=new PAdapter<HouseListInfo>(mContext, mHouse, R.layout.items_houselist) {
			
			@Override
			public void convert(PViewHolder helper, final HouseListInfo item) {
				ImageView mPic=helper.getView(R.id.house_iv);
				// Both the placeholder and the error image are the default house drawable, so rows
				// without a picture show the same image.
				mGlide.load("http://apic.house.example/"+item.pic).asBitmap().placeholder(R.drawable.def_house).error(R.drawable.def_house).centerCrop().dontAnimate().into(mPic);
				TextView mTitle=helper.getView(R.id.house_title_tv);
				mTitle.setText(item.housetitle);
				TextView mSQ=helper.getView(R.id.house_sq_tv);
				mSQ.setText(item.districtname);
				TextView mContent=helper.getView(R.id.house_content_tv);
				// For fang 3, ting 2, wei 1 and builtarea 89, this shows 3室2厅1卫 / 89, the area
				// unit string, / and the decoration text.
				mContent.setText(item.fang+"室"+item.ting+"厅"+item.wei+"卫 / "+item.builtarea+getResources().getString(R.string.area_square_meters)+" / "+item.housezx);
				TextView mTotal=helper.getView(R.id.house_total_tv);
				mTotal.setText(item.saletotal+"万");
				TextView mPrice=helper.getView(R.id.house_price_tv);
				mPrice.setText(item.saleprice+"元/"+getResources().getString(R.string.area_square_meters));
			}
		};
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// 列表带有下拉刷新头部，位置需减1
				Intent intent=new Intent(mContext,HouseDetailActivity.class);
				intent.putExtra("HOUSEID", mHouse.get(arg2-1).houseid);
				intent.putExtra("HOUSENAME", mHouse.get(arg2-1).maintitle);
				intent.putExtra("SEARCHPARAM", mSearchParam);
				// The detail screen also receives the current filters; its result comes back to
				// onActivityResult, which ignores it.
				startActivityForResult(intent, 1001);
			}
		});
		mPtrView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Going back to page 1 makes the response handler clear mHouse and replace it
				// instead of appending.
				mPageNo=1;
				getHouseList(mPageNo, mPageSize, mSearchQy, mSearchSq, mSearchXl, mSearchZd, mSearchLx, mSearchTotal, mSearchModel, mSearchArea, mSearchZx, mSearchTs, mSearchLl, mSearchSortLx, mSearchSortFs, mSearchCustom);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// mPageNo was already incremented by the last successful page, so after the first
				// page this asks for page 2.
				getHouseList(mPageNo, mPageSize, mSearchQy, mSearchSq, mSearchXl, mSearchZd, mSearchLx, mSearchTotal, mSearchModel, mSearchArea, mSearchZx, mSearchTs, mSearchLl, mSearchSortLx, mSearchSortFs, mSearchCustom);
			} 
		});
	}
	
	/**
	 * 筛选项赋值
	 * @param value 具体值
	 * type=0时,value:<区域,板块>
	 * type=1时,value:<线路,站点>
	 * type=2时,value:总价
	 * type=3时,value:户型
	 * type=4时,value:建筑面积
	 * type=8时,value:<排序字段,排序方式>
	 * type=98时,value:<装修,特色,楼龄>
	 * type=99时,value:搜索框值
	 * @param type 筛选项
	 * 0:区域,1:地铁,2:总价,3:户型,4:面积,5:装修,6:特色,7:楼龄,8:排序
	 * 98:更多,99:搜索框
	 * @param isref 是否实时刷新
	 */
	public void setSearchInfo(String value, int type,boolean isref){
		// Types 0 to 7 share one outer branch, and their inner switch picks the field. The value
		// 不限 becomes an empty string, which is sent as an empty parameter. An unknown type changes
		// no field, but the mirror below is still rebuilt and a refresh can still run.
		switch(type){
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				switch(type){
					case 0:
						// value must hold text on both sides of a comma, because split without a
						// limit drops trailing empty parts, and "A," yields one element.
						String[] tempqy=value.split(",");
						mSearchQy=tempqy[0];
						mSearchSq=tempqy[1];
						if(mSearchQy.equals("不限")) mSearchQy="";
						if(mSearchSq.equals("不限")) mSearchSq="";
						// Area and subway searches exclude each other: choosing an area clears the
						// line and station, and case 1 does the reverse.
						mSearchLx="areaFind";
						mSearchXl="";
						mSearchZd="";
						break;
					case 1:
						String[] tempdt=value.split(",");
						mSearchXl=tempdt[0];
						mSearchZd=tempdt[1];
						if(mSearchXl.equals("不限")) mSearchXl="";
						if(mSearchZd.equals("不限")) mSearchZd="";
						mSearchLx="subway";
						mSearchQy="";
						mSearchSq="";
						break;
					case 2:
						mSearchTotal=value;
						if("不限".equals(mSearchTotal))
							mSearchTotal="";
						break;
					case 3:
						mSearchModel=value;
						if("不限".equals(mSearchModel))
							mSearchModel="";
						break;
					case 4:
						mSearchArea=value;
						if("不限".equals(mSearchArea))
							mSearchArea="";
						break;
					case 5:
						mSearchZx=value;
						if("不限".equals(mSearchZx))
							mSearchZx="";
						break;
					case 6:
						mSearchTs=value;
						if("不限".equals(mSearchTs))
							mSearchTs="";
						break;
					case 7:
						mSearchLl=value;
						if("不限".equals(mSearchLl))
							mSearchLl="";
						break;
				}
				break;
			case 98:
				if(!value.equals("")){
					// The limit -1 keeps empty parts, so ",,5" gives decoration "", feature "" and
					// age "5"; value needs at least two commas.
					String[] tempmore=value.split(",",-1);
					mSearchZx=tempmore[0];
					mSearchTs=tempmore[1];
					mSearchLl=tempmore[2];
				}else{
					mSearchZx="";
					mSearchTs="";
					mSearchLl="";
				}
				break;
			case 99:
				// The keyword is sent as buildName but is not copied into mSearchParam below.
				mSearchCustom=value;
				break;
			case 8:
				// Sort field and direction have no 不限 handling, and value must have text on both
				// sides of a comma.
				String[] temppx=value.split(",");
				mSearchSortLx=temppx[0];
				mSearchSortFs=temppx[1];
				break;
		}
		mSearchParam.areaName=mSearchQy;
		mSearchParam.districtName=mSearchSq;
		mSearchParam.metrNearLine=mSearchXl;
		mSearchParam.metrNearStation=mSearchZd;
		mSearchParam.guesstype=mSearchLx;
		mSearchParam.saleTotal=mSearchTotal;
		mSearchParam.fang=mSearchModel;
		mSearchParam.builtArea=mSearchArea;
		mSearchParam.houseZX=mSearchZx;
		mSearchParam.houseTZ=mSearchTs;
		mSearchParam.builtAge=mSearchLl;
		mSearchParam.sortFiled=mSearchSortLx;
		mSearchParam.sort=mSearchSortFs;
		// Passing false only stores the values, so a caller can set several filters and refresh on
		// the last call. A refresh touches the views, so it needs onCreateView to have run.
		if(isref){
			mPageNo=1;
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadFailView.setVisibility(View.GONE);
			mLoadNetFail.setVisibility(View.GONE);
			mPtrView.setVisibility(View.GONE);
			getHouseList(mPageNo, mPageSize, mSearchQy, mSearchSq, mSearchXl, mSearchZd, mSearchLx, mSearchTotal, mSearchModel, mSearchArea, mSearchZx, mSearchTs, mSearchLl, mSearchSortLx, mSearchSortFs, mSearchCustom);
		}
	}
	
	@Override
	public void onDestroy() {
		// Cancels every queued request with this tag, including those of other instances, since
		// all instances use the same tag.
		VolleySingle.getInstance(mContext).getRequestQueue().cancelAll("getHouseList");
		super.onDestroy();
	}

	/**
	 * 处理控件点击
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fuf_retry_bn:
		case R.id.funf_retry_bn:
			// The list view is not shown here; the success handler shows it. mPageNo only grows on
			// success, so the retry asks for the same page that failed.
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadFailView.setVisibility(View.GONE);
			mLoadNetFail.setVisibility(View.GONE);
			getHouseList(mPageNo, mPageSize, mSearchQy, mSearchSq, mSearchXl, mSearchZd, mSearchLx, mSearchTotal, mSearchModel, mSearchArea, mSearchZx, mSearchTs, mSearchLl, mSearchSortLx, mSearchSortFs, mSearchCustom);
			break;
		default:
			break;
		}
	}

	private void getHouseList(final int pageNo, int pagesize, String hqy, String hsq, String hxl, String hzd, String hfjlx, String htotal, String hmodel, String harea, String hzx, String hts, String hll, String hsortlx, String hsortfs, String custom){
		// The map is final because the response listener reads it again to decide whether the
		// result may fill the cache.
		final Map<String, String> map = new HashMap<String, String>();
		map.put("pageIndex",String.valueOf(pageNo));
		map.put("pageSize",String.valueOf(pagesize));
		map.put("buildName",custom);
		map.put("areaName",hqy);
		map.put("districtName",hsq);
		map.put("metrNearLine",hxl);
		map.put("metrNearStation",hzd);
		map.put("type",hfjlx);
		map.put("saleTotal",htotal);
		map.put("fang",hmodel);
		map.put("builtArea",harea);
		map.put("houseZX",hzx);
		map.put("houseTZ",hts);
		map.put("builtAge",hll);
		map.put("sortFiled",hsortlx);
		map.put("sort",hsortfs);
		ObjRequest<HouseListResult> request = new ObjRequest<HouseListResult>(Request.Method.POST,"http://apic.house.example/esf/getesf?uid=YOUR_UID", HouseListResult.class,
				map,new Response.Listener<HouseListResult>() {
					@Override
					public void onResponse(HouseListResult data) {
						// Any other code shows the failure view for a first page and otherwise
						// changes nothing but the pull indicator.
						if(data.getCode()==200){
							// Page 1 replaces the list; any later page is appended.
							if(pageNo==1){
								if(data.data.list!=null&&data.data.list.size()>0){
									mHouse.clear();
									mHouse.addAll(data.data.list);
									// New first-page rows are added to the cache only while it
									// is empty and the request had no filter. After the timer has set it to null,
									// nothing here recreates it, so later views always fetch.
									List<HouseListInfo> cache=S_mHouse;
									if(cache!=null){
										if(cache.isEmpty()&&isUnfiltered(map)){
											cache.addAll(data.data.list);
											S_mHouseTime=System.currentTimeMillis();
										}
									}
									mLoadingView.setVisibility(View.GONE);
									mLoadFailView.setVisibility(View.GONE);
									mLoadNetFail.setVisibility(View.GONE);
									mPtrView.setVisibility(View.VISIBLE);
									adapter.notifyDataSetChanged();
									if(isFrist) isFrist=false;
									// After the first page this becomes 2, the page the next
									// pull-up will request.
									mPageNo++;
									mPtrView.getRefreshableView().setSelection(0);
									C.showToastShort(mContext, "共"+data.data.total+"套房源");
								}else{
									mLoadingView.setVisibility(View.GONE);
									mLoadFailView.setVisibility(View.VISIBLE);
									mLoadFailReLoad.setVisibility(View.GONE);
									mLoadNetFail.setVisibility(View.GONE);
									mLoadFailInfo.setText(data.getMsg());
									mLoadFailReLoad.setVisibility(View.GONE);
									mPtrView.setVisibility(View.GONE);
									adapter.notifyDataSetChanged();
								}
							}else{
								if(data.data.list!=null&&data.data.list.size()>0){
									mHouse.addAll(data.data.list);
									adapter.notifyDataSetChanged();
									mPageNo++;
								}else{
									C.showToastShort(mContext, "没有更多数据了");
								}
							}
						}else if(pageNo==1){
							mLoadingView.setVisibility(View.GONE);
							mLoadFailView.setVisibility(View.VISIBLE);
							mLoadNetFail.setVisibility(View.GONE);
							mLoadFailInfo.setText(data.getMsg());
							mLoadFailReLoad.setVisibility(View.VISIBLE);
							mPtrView.setVisibility(View.GONE);
						}
						// Runs on every branch so the pull indicator always stops.
						mPtrView.onRefreshComplete();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// A network error on page 1 replaces the list with the network-failure
						// view; on later pages the rows stay and only a toast appears.
						if(pageNo==1){
							mLoadingView.setVisibility(View.GONE);
							mLoadFailView.setVisibility(View.GONE);
							mLoadNetFail.setVisibility(View.VISIBLE);
							mPtrView.setVisibility(View.GONE);
							C.showToastShort(mContext,mContext.getResources().getString(R.string.network_error));
						}else{
							C.showToastShort(mContext,mContext.getResources().getString(R.string.network_error));
						}
						mPtrView.onRefreshComplete();
					}
				});
		request.setTag("getHouseList");
		// Uses a three second initial timeout with Volley's default retry count and backoff
		// multiplier.
		request.setRetryPolicy(new DefaultRetryPolicy(3000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		VolleySingle.getInstance(mContext).getRequestQueue().add(request);
	}
	
	/**
	 * Returns true only when every value other than those under keys starting with page is an
	 * empty string. A null value counts as a filter, and so does a sort of "desc".
	 */
	private static boolean isUnfiltered(Map<String, String> map) {
		for (Map.Entry<String, String> e : map.entrySet()) {
			if (!e.getKey().startsWith("page") && !"".equals(e.getValue())) return false;
		}
		return true;
	}

	/**
	 * Results from the detail screen are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Stores the default display's width and height in pixels.
	 */
	private void getScreenParams() {

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenW = dm.widthPixels;
		mScreenH = dm.heightPixels;
	}
}
