/*
 * Loads the user's application list with a POST request that carries the stored token. From a
 * successful response it fills the shared mProgress list, writes the first entry into the title
 * and attaches ProgressQueryFragment with that entry's ContID. Tapping the title opens a popup
 * listing every entry, and picking one retitles the screen and hands its ContID to the same
 * fragment. A dark overlay fades in with the popup and out on dismiss. Requests carry the tag
 * "getProgressList" so onDestroy can cancel them.
 */
package com.solrolor.devices.activity.me;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.solrolor.devices.R;
import com.solrolor.devices.adapter.PAdapter;
import com.solrolor.devices.adapter.PViewHolder;
import com.solrolor.devices.base.BaseFragmentActivity;
import com.solrolor.devices.fragment.ProgressQueryFragment;
import com.solrolor.devices.model.ProgressInfo;
import com.solrolor.devices.model.ProgressListResult;
import com.solrolor.devices.utils.ObjRequest;
import com.solrolor.devices.utils.SharedPrefData;
import com.solrolor.devices.utils.VolleySingle;
import com.solrolor.devices.view.AppTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @Description: 申请进度查询
 */
public class ProgressQueryActivity extends BaseFragmentActivity {
	private AppTitleBar mAtbTitle;
	private TextView mTitle;

	private ProgressQueryFragment mProgressF;

	/**
	 * Rebuilt each time the popup opens, over the current contents of mProgress.
	 */
	private PAdapter<ProgressInfo> Gadapter;// 选择楼栋
	/**
	 * Same list instance throughout: the response handler clears and refills it, and each new
	 * popup adapter reads it.
	 */
	private List<ProgressInfo> mProgress = new ArrayList<ProgressInfo>();

	private Animation animIn;
	private Animation animOut;
	private View mViewdark;

	/**
	 * These three are replaced with fresh instances on every popup opening.
	 */
	private View mPopView = null; // 楼栋弹出视图
	private PopupWindow mPopupWindow = null; // 弹出窗体
	private ListView groupListView = null; // 存放数据的ListView
	
	/**
	 * Read in iniView before the first request and reread in onResume, so retries send the latest
	 * stored token.
	 */
	private String mToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_progressquery);
		iniView();
	}

	@Override
	public void onDestroy() {
		// Cancels by the tag set on the request, so a response arriving after destruction is not
		// delivered to this activity.
		VolleySingle.getInstance(mContext).getRequestQueue()
				.cancelAll("getProgressList");
		super.onDestroy();
	}

	private void iniView() {
		// Must be set before getProgressList builds its parameter map; the value is "" when no
		// token is stored.
		mToken = SharedPrefData.getString("Token", "");
		mAtbTitle = (AppTitleBar) findViewById(R.id.bfa_atb_bar);
		mTitle = mAtbTitle.getTitleText();
		mTitle.setText("进度查询");
		// Before a successful load mProgress is empty, so the popup shows no rows. Rows appear
		// only in the same branch that creates mProgressF, so an item click never reaches a null
		// fragment.
		mTitle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPupupWindow();
			}
		});
		mViewdark = findViewById(R.id.ahl_darkview);
		animIn = AnimationUtils.loadAnimation(this, R.anim.fade_in_anim);
		animOut = AnimationUtils.loadAnimation(this, R.anim.fade_out_anim);

		getProgressList();
	}

	public void initPopuWindow(View view) {
		// Full width, content height. A background together with outside-touchable lets a tap
		// outside close the popup.
		mPopupWindow = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mPopupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.color.transparent));
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		// Runs on every dismissal, whether from an outside tap or an item pick, and hides the
		// overlay shown in showPupupWindow.
		mPopupWindow.setOnDismissListener(new OnDismissListener() {
			// 在dismiss中恢复透明度
			@Override
			public void onDismiss() {
				mViewdark.startAnimation(animOut);
				mViewdark.setVisibility(View.GONE);
			}
		});
		view.setFocusableInTouchMode(true);
	}

	private void showPupupWindow() {
		mPopView = LayoutInflater.from(this).inflate(
				R.layout.pop_progress_build, null);
		initPopuWindow(mPopView);

		groupListView = (ListView) mPopView
				.findViewById(R.id.pop_progress_lv);
		Gadapter = new PAdapter<ProgressInfo>(mContext, mProgress,
				R.layout.items_child_layout) {
			@Override
			public void convert(PViewHolder helper, final ProgressInfo items) {
				TextView aname = (TextView) helper
						.getView(R.id.pop_item_name_tv);
				// The label joins four fields. For example, BuildName "A", dzname "1", dyname "2"
				// and fhname "301" give "A/12301" followed by two spaces, the same format used for
				// the title.
				aname.setText(items.BuildName + "/" + items.dzname
						+ items.dyname + items.fhname + "  ");
				aname.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mTitle.setText(items.BuildName + "/" + items.dzname
								+ items.dyname + items.fhname + "  ");
						// The popup passes true here, whereas the first creation after loading
						// passes false.
						mProgressF.setContID(items.ContID, true);
						mPopupWindow.dismiss();
					}
				});
			}
		};
		groupListView.setAdapter(Gadapter);
		// Anchored directly under the title bar with no offset.
		mPopupWindow.showAsDropDown(mAtbTitle, 0, 0);
		mViewdark.startAnimation(animIn);
		mViewdark.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onResume() {
		mToken = SharedPrefData.getString("Token", "");
		super.onResume();
	}

	// 初始化下拉列表
	private void getProgressList() {
		Map<String, String> map = new HashMap<String, String>();
		// The token is sent as the form parameter "token"; it may be "".
		map.put("token", mToken);
		ObjRequest<ProgressListResult> request = new ObjRequest<ProgressListResult>(
				ObjRequest.Method.POST,
				"https://api.example/mine/getScheduleList" + "?uid=" + "YOUR_UID",
				ProgressListResult.class, map,
				new Listener<ProgressListResult>() {
					@Override
					public void onResponse(ProgressListResult data) {
						// Only code 200 counts as success. Any other code shows the server message
						// with a retry that resends the whole request.
						if (data.getCode() == 200) {
							// A null or empty list shows the no-data text and offers no retry.
							if (data.data.list!= null && data.data.list.size() > 0) {
								// Clearing first means a retry replaces the entries instead of
								// appending duplicates.
								mProgress.clear();
								mProgress.addAll(data.data.list);
								mTitle.setText(mProgress.get(0).BuildName
										+ "/" + mProgress.get(0).dzname
										+ mProgress.get(0).dyname
										+ mProgress.get(0).fhname + "  ");
								Drawable drawable = getResources().getDrawable(
										R.drawable.progress_down);
								// setCompoundDrawables uses the drawable's bounds as given, so
								// they are set to its minimum size, or the arrow would not show.
								drawable.setBounds(0, 0, drawable.getMinimumWidth(),
										drawable.getMinimumHeight());
								mTitle.setCompoundDrawables(null, null, drawable, null);

								FragmentTransaction ft = getSupportFragmentManager()
										.beginTransaction();
								// The fragment and its initial ContID are set only once. On a
								// later successful load the existing instance keeps whatever
								// ContID it last got and is only put back into the container.
								if (mProgressF == null) {
									mProgressF = new ProgressQueryFragment();
									mProgressF.setContID(
											mProgress.get(0).ContID, false);
								}
								ft.replace(R.id.bfa_fl_container, mProgressF);
								ft.commitAllowingStateLoss();
							} else {
								setUpdateFailFragment(mContext.getResources()
										.getString(R.string.list_nodata));
							}
						} else {
							setUpdateFailFragment(data.getMsg(), new OnClickListener() {
								@Override
								public void onClick(View v) {
									getProgressList();
								}
							});
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A transport failure shows the network-error text with a retry that calls
						// this method again.
						setUpdateFailFragment(mContext.getResources()
								.getString(R.string.network_error), 
								new OnClickListener() {
									@Override
									public void onClick(View v) {
										getProgressList();
									}
								});
					}
				});
		// Called before the request is queued, so it runs before either listener can fire.
		setUpdatingFragment("");
		// Must match the tag cancelled in onDestroy.
		request.setTag("getProgressList");
		VolleySingle.getInstance(mContext).getRequestQueue().add(request);
	}
}
