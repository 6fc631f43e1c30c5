/*
 * Shows the signed-in user's entrusted listings in a pull-to-refresh list that loads one page at a
 * time with a POST request. onCreateView inflates the layout once and calls initView. initView
 * wires the pull listeners, shows the loading panel for the first load, and binds an adapter over
 * the shared mEnstrust list. getEntrustList sends the request, and its callbacks either replace or
 * extend mEnstrust, advance mPageNo and switch between the loading, empty, network-failure and
 * list panels. Every request is tagged "getEntrustList" so that onDestroy can cancel any request
 * still in flight.
 */
package com.solrolor.devices.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrolor.devices.R;
import com.solrolor.devices.activity.EntrustFirstActivity;
import com.solrolor.devices.adapter.PAdapter;
import com.solrolor.devices.adapter.PViewHolder;
import com.solrolor.devices.base.BaseFragment;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.model.EnstrustInfo;
import com.solrolor.devices.model.EnstrustResult;
import com.solrolor.devices.utils.AppUtil;
import com.solrolor.devices.utils.ObjRequest;
import com.solrolor.devices.utils.SharedPrefData;
import com.solrolor.devices.utils.VolleySingle;
import com.solrolor.devices.view.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyEntrustFragment extends BaseFragment implements OnClickListener {
	protected RequestManager mGlide;
	private View v;
	private Context mContext;
	/**
	 * Stays true until page 1 returns a non-empty list; while it is true, initView starts in the
	 * loading panel and issues the first request itself.
	 */
	private boolean isFrist = true;
	// 加载状态
	private View mLoadingView;
	private View mLoadFailView;
	private TextView mLoadFailInfo;
	private Button mLoadFailReLoad;
	private View mLoadNetFail;
	private Button mLoadNetFailReLoad;

	private PullToRefreshListView mPtrView;

	private ListView mListView;
	private PAdapter<EnstrustInfo> adapter;
	private String mToken;

	private int mPageSize = 10;
	/**
	 * The next page to request, starting at 1. It only increments after a page returns items, so
	 * an empty or failed page is asked for again on the next pull-up; for example, after pages 1
	 * and 2 load it holds 3.
	 */
	private int mPageNo = 1;
	/**
	 * Backing list shared with the adapter; it is cleared only when page 1 comes back with items,
	 * and later pages are appended to it.
	 */
	private List<EnstrustInfo> mEnstrust = new ArrayList<EnstrustInfo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mGlide = Glide.with(this);
		// The inflated view is kept across view recreation. A reused view is detached from its old
		// parent before being returned, because a view can have only one parent, and initView is
		// not run again.
		if (v != null) {
			ViewGroup group = (ViewGroup) v.getParent();
			if (group != null) {
				group.removeView(v);
			}
		} else {
			v = inflater.inflate(R.layout.fragment_houselist, container, false);

			initView();
		}
		return v;
	}

	@Override
	public void onResume() {
		// The token is read again on each resume so that requests made after a fresh login send
		// the current value; getEntrustList reads mToken when it is called.
		mToken = SharedPrefData.getString("Token", "");
		super.onResume();
	}

	private void initView() {
		mContext = getActivity();
		mToken = SharedPrefData.getString("Token", "");
		// 加载视图
		mLoadingView = v.findViewById(R.id.show_updating);
		mLoadFailView = v.findViewById(R.id.show_updatefail);
		mLoadFailInfo = (TextView) v.findViewById(R.id.fuf_info_tv);
		mLoadFailReLoad = (Button) v.findViewById(R.id.fuf_retry_bn);
		mLoadFailReLoad.setOnClickListener(this);
		mLoadNetFail = v.findViewById(R.id.show_netfail);
		mLoadNetFailReLoad = (Button) v.findViewById(R.id.funf_retry_bn);
		mLoadNetFailReLoad.setOnClickListener(this);
		mPtrView = (PullToRefreshListView) v
				.findViewById(R.id.houselist_list_plv);

		mListView = mPtrView.getRefreshableView();
		mPtrView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting to 1 makes the response handler replace the list instead of appending
				// to it.
				mPageNo = 1;
				getEntrustList(mPageNo, mPageSize);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// mPageNo already points past the last page that loaded, so pull-up asks for the
				// next unseen page.
				getEntrustList(mPageNo, mPageSize);
			}
		});

		// The request is sent before the adapter is created. Volley delivers its callbacks later
		// on the main thread, so by the time the response arrives, initView has returned and the
		// adapter is set.
		if (isFrist) {
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadFailView.setVisibility(View.GONE);
			mLoadNetFail.setVisibility(View.GONE);
			mPtrView.setVisibility(View.GONE);
			getEntrustList(mPageNo, mPageSize);
		}
		adapter = new PAdapter<EnstrustInfo>(mContext, mEnstrust,
				R.layout.items_myenstrustlist) {

			@Override
			public void convert(PViewHolder helper,final EnstrustInfo item) {
				TextView mTitle = (TextView) helper.getView(R.id.house_title_tv);
				mTitle.setText(item.BuildName);
				TextView mStatu = (TextView) helper.getView(R.id.house_statu_tv);
				
				TextView mCall = (TextView) helper.getView(R.id.house_call_tv);

				// NowStep "0" shows the unconfirmed label in grey and hides the call button; any
				// other value shows the confirmed label in green and shows the call button.
				if(item.NowStep.equals("0")){
					mStatu.setText("待确认");
					mStatu.setTextColor(getResources().getColor(R.color.normal_hint_color));
					mStatu.setBackgroundColor(getResources().getColor(R.color.cd2d2d2));
					mCall.setVisibility(View.GONE);
					
				} else{
					mStatu.setText("已确认");
					mStatu.setTextColor(getResources().getColor(R.color.white));
					mStatu.setBackgroundColor(getResources().getColor(R.color.green));
					mCall.setVisibility(View.VISIBLE);
				}
				
				TextView mArea = (TextView) helper.getView(R.id.house_area_tv);
				mArea.setText("面积："+ item.HouseArea +getResources().getString(R.string.area_square_meters));
				TextView mTotal = (TextView) helper.getView(R.id.house_total_tv);
				mTotal.setText(item.SalePrice + item.Dot);
				
				TextView mQwTotal = (TextView) helper.getView(R.id.house_qwtotal_tv);
				TextView mQwTime = (TextView) helper.getView(R.id.house_qwtime_tv);
				
				// Dot is the unit appended to SalePrice; "万" selects the sale wording, and any
				// other unit selects the rent wording.
				if(item.Dot.equals("万")){
					mQwTotal.setText("期望售价：");
					mQwTime.setText("期望售出时间："+item.HopeTime);
				} else{
					mQwTotal.setText("期望租金：");
					mQwTime.setText("期望租出时间："+item.HopeTime);
				}
				
				TextView mWtTime = (TextView) helper.getView(R.id.house_wttime_tv);
				mWtTime.setText("委托时间："+ item.CreateTime);
				
				
				// Rows are recycled, so the listener is set again on every bind; the final item it
				// captures makes the dialog dial the phone of the row that was tapped.
				mCall.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//弹出是否拨打电话
						CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
						builder.setMessage("是否拨打电话："+ item.Phone);
						builder.setTitle("联系经纪人");
						builder.setPositiveButton("取消",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

						builder.setNegativeButton("拨号",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
										dialog.dismiss();
										String phone = item.Phone;	//联系经纪人
										//拨打
										try {
											// A null or empty phone shows a toast instead of
											// dialling. Any exception from starting ACTION_CALL,
											// such as a SecurityException when the call permission
											// is missing, is caught and reported as a dialling
											// failure.
											if (phone != null	&& !"".equals(phone)) {
												Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + phone));
												getActivity().startActivity(intent);
											} else {

												AppUtil.shortToast("暂无联系电话");
											}

										} catch (Exception e) {
											AppUtil.shortToast("拨号失败");
										}

									}
								});

						builder.create().show();

					}
				});
				
				
			}
		};

		
		mListView.setAdapter(adapter);
	

	}

	@Override
	public void onDestroy() {
		// Cancelling by tag stops pending responses from touching this fragment's views after it
		// is destroyed.
		VolleySingle.getInstance(mContext).getRequestQueue()
				.cancelAll("getEntrustList");
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Goes back to the loading panel and asks for mPageNo again. The network-failure panel is
		// shown only for page 1, and mPageNo is then still 1, because only a non-empty page
		// advances it.
		case R.id.funf_retry_bn:
			// 加载视图
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadFailView.setVisibility(View.GONE);
			mLoadNetFail.setVisibility(View.GONE);
			getEntrustList(mPageNo, mPageSize);
			break;

		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * 查询委托列表
	 * 
	 * @param pageNo
	 * @param pagesize
	 */
	private void getEntrustList(final int pageNo, int pagesize) {

		// These values are sent as POST parameters; pageIndex is 1-based and matches mPageNo.
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", mToken);
		map.put("pageIndex", String.valueOf(pageNo));
		map.put("pageSize", String.valueOf(pagesize));
		ObjRequest<EnstrustResult> request = new ObjRequest<EnstrustResult>(
				Request.Method.POST,
				"https://api.realty.example/mine/getEntrustList?uid=YOUR_UID",
				EnstrustResult.class, map,
				new Response.Listener<EnstrustResult>() {

					@Override
					public void onResponse(EnstrustResult data) {
						// pageNo is the value captured when the request was made, not the current
						// mPageNo, so a page-1 response is handled as page 1 even if another
						// request changed mPageNo in the meantime.
						if (data.getCode() == 200) {
							if (pageNo == 1) {

								if (data.data.list != null
										&& data.data.list.size() > 0) {
									mEnstrust.clear();
									mEnstrust.addAll(data.data.list);
									mLoadingView.setVisibility(View.GONE);
									mLoadFailView.setVisibility(View.GONE);
									mLoadNetFail.setVisibility(View.GONE);
									mPtrView.setVisibility(View.VISIBLE);
									adapter.notifyDataSetChanged();
									if (isFrist) {
										isFrist = false;
									}
									mPageNo++;

								} else {
									mLoadingView.setVisibility(View.GONE);
									mLoadFailView.setVisibility(View.VISIBLE);
									mLoadNetFail.setVisibility(View.GONE);
									mLoadFailInfo.setText("您还没有在安居委托卖房哦！");
									mPtrView.setVisibility(View.GONE);
									adapter.notifyDataSetChanged();
									mLoadFailReLoad.setText("去委托卖房/租房");
									mLoadFailReLoad
											.setOnClickListener(new OnClickListener() {
												@Override
												public void onClick(View v) {
													Intent intent = new Intent(
															getActivity(),
															EntrustFirstActivity.class);
													intent.putExtra(
															"DEALTYPE",
															1);
													startActivity(intent);
												}
											});
								}
							} else {
								// On later pages, items are appended; an empty page means the end
								// of the data, so a toast is shown and mPageNo stays where it is.
								if (data.data.list != null
										&& data.data.list.size() > 0) {

									mEnstrust.addAll(data.data.list);
									adapter.notifyDataSetChanged();
									mPageNo++;
								} else {
									C.showToastShort(mContext,
											"没有更多数据了");
								}
							}
						} else if (pageNo == 1) {
							mLoadingView.setVisibility(View.GONE);
							mLoadFailView.setVisibility(View.GONE);
							mLoadNetFail.setVisibility(View.VISIBLE);
							mPtrView.setVisibility(View.GONE);
						}
						// Called on every path, so the pull-to-refresh indicator always stops
						// whatever the result.
						mPtrView.onRefreshComplete();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// For page 1, a transport error replaces everything with the
						// network-failure panel; on later pages the list stays and only the toast
						// appears.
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
		request.setTag("getEntrustList");
		VolleySingle.getInstance(mContext).getRequestQueue().add(request);
	}
	
	
}
