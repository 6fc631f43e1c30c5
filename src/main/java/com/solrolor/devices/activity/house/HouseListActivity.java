/*
 * Drives a house-listing screen: a strip of five condition buttons (nearby, price, layout, area,
 * more), a sort dialog and a keyword title all turn user choices into calls to setSearchInfo on
 * one embedded HouseListFragment, each with a numeric code naming the condition. On start it loads
 * the nearby/more option tree with one Volley POST into shared lists. Those lists, plus choice
 * flags kept on the model objects, let the popups restore earlier picks when reopened. Each
 * condition tap inflates a fresh PopupWindow below the strip and fades in a dark overlay, which
 * fades out again when the popup is dismissed.
 */
package com.solrolor.devices.activity.house;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrolor.devices.R;
import com.solrolor.devices.adapter.PAdapter;
import com.solrolor.devices.adapter.PViewHolder;
import com.solrolor.devices.base.BaseFragmentActivity;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.dialog.BottomPopupDialog;
import com.solrolor.devices.fragment.HouseListFragment;
import com.solrolor.devices.model.NearbyList;
import com.solrolor.devices.model.NearbyListChild;
import com.solrolor.devices.model.NearbyListGourp;
import com.solrolor.devices.model.NearbyListResult;
import com.solrolor.devices.utils.ObjRequest;
import com.solrolor.devices.utils.VolleySingle;
import com.solrolor.devices.view.InnerGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HouseListActivity extends BaseFragmentActivity implements OnClickListener {

	// 选择弹窗相关
	private View mPopView = null;
	/**
	 * Holds only the most recently built popup; each showPupupWindow call replaces it, and every
	 * selection handler and onDestroy dismiss whatever it points to at that moment.
	 */
	private PopupWindow mPopupWindow = null;

	private TextView mTvSearchKey;
	private LinearLayout mConditionsLl;
	private TextView mTvSearchFJ;
	private TextView mTvSearchJG;
	private TextView mTvSearchHX;
	private TextView mTvSearchMJ;
	private TextView mTvSearchGD;
	/**
	 * Keyword passed in under the "SEARCHKEY" extra; null or empty means the screen opened without
	 * a keyword and the title keeps its layout text.
	 */
	private String mSearchKey;
	private View mViewdark;
	private Animation animIn;
	private Animation animOut;
	/**
	 * Filled by getScreenParams before any popup exists; mScreenW becomes the popup width so each
	 * drop-down spans the full display.
	 */
	private int mScreenW, mScreenH;
	/**
	 * The single list fragment that receives every filter, sort and keyword change; it is created
	 * once in initviews and reused by all handlers.
	 */
	private HouseListFragment mHouseF;
	private TranslateAnimation animation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_houselist);
		initviews();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Cancelling by the "getNearbyInfo" tag drops a pending area request so its listeners cannot
	 * touch views after the activity is gone; an open popup is dismissed before super.onDestroy.
	 */
	@Override
	protected void onDestroy() {
		VolleySingle.getInstance(mContext).getRequestQueue().cancelAll("getNearbyInfo");
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Wires all click targets, loads the overlay fade animations, attaches the list fragment and
	 * then starts the nearby-data request, so the nearby and more buttons have data by the time
	 * the user usually taps them.
	 */
	private void initviews() {
		getScreenParams();
		mSearchKey = getIntent().getStringExtra("SEARCHKEY");
		mTvSearchKey = (TextView) findViewById(R.id.search_result_action_bar_title);
		mTvSearchKey.setOnClickListener(this);
		// Only a non-empty keyword replaces the title text; an empty extra is treated like no
		// extra.
		if (mSearchKey != null && !mSearchKey.equals("")) {
			mTvSearchKey.setText(mSearchKey);
		}
		findViewById(R.id.houselist_title_back).setOnClickListener(this);
		findViewById(R.id.houselist_fj_rl).setOnClickListener(this);
		findViewById(R.id.houselist_jg_rl).setOnClickListener(this);
		findViewById(R.id.houselist_hx_rl).setOnClickListener(this);
		findViewById(R.id.houselist_mj_rl).setOnClickListener(this);
		findViewById(R.id.houselist_gd_rl).setOnClickListener(this);
		findViewById(R.id.search_result_action_bar_menu).setOnClickListener(this);
		mTvSearchFJ = (TextView) findViewById(R.id.houselist_fj_tv);
		mTvSearchJG = (TextView) findViewById(R.id.houselist_jg_tv);
		mTvSearchHX = (TextView) findViewById(R.id.houselist_hx_tv);
		mTvSearchMJ = (TextView) findViewById(R.id.houselist_mj_tv);
		mTvSearchGD = (TextView) findViewById(R.id.houselist_gd_tv);

		findViewById(R.id.ahl_sort_tv).setOnClickListener(this);

		mViewdark = findViewById(R.id.ahl_darkview);
		animIn = AnimationUtils.loadAnimation(this, R.anim.fade_in_anim);
		animOut = AnimationUtils.loadAnimation(this, R.anim.fade_out_anim);

		mConditionsLl = (LinearLayout) findViewById(R.id.houselist_ll);
		int[] location = new int[2];
		mConditionsLl.getLocationOnScreen(location);
		animation = new TranslateAnimation(0.0f, 0.0f, -700.0f, location[1]);
		animation.setDuration(500);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// mHouseF is a field, so on this first call it is still null and a new fragment is made;
		// the keyword is handed to it with code 99 and false before it is attached.
		if (mHouseF == null) {
			mHouseF = new HouseListFragment();
			if (mSearchKey != null && !mSearchKey.equals("")) {
				mHouseF.setSearchInfo(mSearchKey, 99, false);
			}
		}
		ft.replace(R.id.house_fl_content, mHouseF);
		// commitAllowingStateLoss lets the transaction go through even if the activity state has
		// already been saved, instead of throwing.
		ft.commitAllowingStateLoss();

		// An empty city code is sent; the result fills mNearbyList, mNearbyListG and mMoreListG
		// asynchronously.
		getNearbyInfo("");

	}

	/**
	 * Routes each tap either to a popup index (1 nearby, 2 price, 3 layout, 4 area, 5 more), to
	 * the sort dialog, to the search screen or to the map screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ahl_sort_tv:
			showSortPupupWindow();
			break;
		case R.id.search_result_action_bar_title:
			// Opens the search screen with request code 1001; onActivityResult only acts when the
			// result code is also 1001.
			Intent i = new Intent(mContext, SearchActivity.class);
			i.putExtra("FROM", "1");
			startActivityForResult(i, 1001);
			break;
		case R.id.houselist_fj_rl:
			// Nearby and more popups read mNearbyList, so while it is empty the tap only
			// re-requests the data and shows nothing; a second tap after the response opens the
			// popup.
			if (mNearbyList.size() == 0) {
				getNearbyInfo("");
			} else {
				showPupupWindow(1);
			}
			break;
		case R.id.houselist_jg_rl:
			showPupupWindow(2);
			break;
		case R.id.houselist_hx_rl:
			showPupupWindow(3);
			break;
		case R.id.houselist_mj_rl:
			showPupupWindow(4);
			break;
		case R.id.houselist_gd_rl:
			if (mNearbyList.size() == 0) {
				getNearbyInfo("");
			} else {
				showPupupWindow(5);
			}
			break;
		case R.id.houselist_title_back:
			finish();
			break;
		case R.id.search_result_action_bar_menu:
			startActivity(new Intent(mContext, MapFindActivity.class));
		default:
			break;
		}
	}

	private BottomPopupDialog sortdialog;

	/**
	 * Builds a new bottom dialog on every tap and registers one MyPopSortClick per option;
	 * sortdialog is kept so the listener can dismiss the dialog it came from.
	 */
	private void showSortPupupWindow() {
		sortdialog = new BottomPopupDialog(this, R.layout.pop_houselist_sort);
		sortdialog.setViewClickListener(R.id.pop_hl_mr_tv, new MyPopSortClick());
		sortdialog.setViewClickListener(R.id.pop_hl_zjcddg_tv, new MyPopSortClick());
		sortdialog.setViewClickListener(R.id.pop_hl_zjcgdd_tv, new MyPopSortClick());
		sortdialog.setViewClickListener(R.id.pop_hl_djcddg_tv, new MyPopSortClick());
		sortdialog.setViewClickListener(R.id.pop_hl_djcgdd_tv, new MyPopSortClick());
		sortdialog.setViewClickListener(R.id.pop_hl_mjcddg_tv, new MyPopSortClick());
		sortdialog.setViewClickListener(R.id.pop_hl_mjcgdd_tv, new MyPopSortClick());
		sortdialog.show();
	}

	/**
	 * Turns the tapped option into a "field,direction" string, e.g. the total-price low-to-high
	 * option gives "Saletotal,asc", and sends it with code 8. An unknown view id leaves the string
	 * empty, and it is still sent.
	 */
	class MyPopSortClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			String sTemp = "";
			switch (v.getId()) {
			case R.id.pop_hl_mr_tv:
				sTemp = "isSK" + "," + "desc";
				break;
			case R.id.pop_hl_zjcddg_tv:
				sTemp = "Saletotal" + "," + "asc";
				break;
			case R.id.pop_hl_zjcgdd_tv:
				sTemp = "Saletotal" + "," + "desc";
				break;
			case R.id.pop_hl_djcddg_tv:
				sTemp = "Saleprice" + "," + "asc";
				break;
			case R.id.pop_hl_djcgdd_tv:
				sTemp = "Saleprice" + "," + "desc";
				break;
			case R.id.pop_hl_mjcddg_tv:
				sTemp = "BuiltArea" + "," + "asc";
				break;
			case R.id.pop_hl_mjcgdd_tv:
				sTemp = "BuiltArea" + "," + "desc";
				break;
			default:
				break;
			}
			mHouseF.setSearchInfo(sTemp, 8, true);
			sortdialog.dismiss();
		}
	}

	/*
	 * 条件对应的下拉窗口初始化
	 */
	public void initPopuWindow(View view, int popindex) {
		// Width is the full screen width measured in getScreenParams, and height wraps the
		// inflated content.
		mPopupWindow = new PopupWindow(view, mScreenW, LayoutParams.WRAP_CONTENT);
		// A transparent background together with outside-touchable lets a tap outside the popup
		// dismiss it, which then triggers the overlay fade-out below.
		mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();
		mPopupWindow.setTouchable(true);
		// Focusable lets the price and area EditTexts in the popup receive keyboard input.
		mPopupWindow.setFocusable(true);
		// Every dismissal, from any selection handler or an outside tap, hides the dark overlay
		// that showPupupWindow made visible.
		mPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				mViewdark.startAnimation(animOut);
				mViewdark.setVisibility(View.GONE);
			}
		});
		view.setFocusableInTouchMode(true);
	}

	/**
	 * Inflates the layout for the chosen condition, builds a new PopupWindow through
	 * initPopuWindow, wires its handlers and finally shows it under the condition strip; every
	 * case must leave mPopupWindow set because the shared lines after the switch use it.
	 */
	private void showPupupWindow(int popindex) {
		switch (popindex) {
		// 显示附近的条件选择窗口（显示区域和地铁线路）
		case 1:
			// Nearby popup: a left list of groups and a right list of children, with two tabs that
			// switch between mNearbyList entry 0 and entry 1.
			mPopView = LayoutInflater.from(this).inflate(R.layout.pop_houselist_nearby, null);
			initPopuWindow(mPopView, popindex);
			groupListView = (ListView) mPopView.findViewById(R.id.pop_houselist_qy_lv1);
			childListView = (ListView) mPopView.findViewById(R.id.pop_houselist_qy_lv2);
			final TextView qy = (TextView) mPopView.findViewById(R.id.pop_fj_qy_tv);
			// The area tab is marked by default, the subway tab when it was the last one used.
			qy.setTextColor(getResources().getColor(R.color.red));
			final TextView dt = (TextView) mPopView.findViewById(R.id.pop_fj_dt_tv);
			// mNearbyIndex remembers the last tab (0 area, 1 subway) across popups, so reopening
			// highlights the tab whose groups mNearbyListG currently holds.
			if (mNearbyIndex == 1) {
				qy.setTextColor(getResources().getColor(R.color.black));
				dt.setTextColor(getResources().getColor(R.color.red));
			}
			qy.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Switching tabs reloads mNearbyListG in place from the matching mNearbyList
					// entry, hides the child list and clears mNearbyNameC, so the next open does
					// not restore a child list from the other tab.
					if (mNearbyIndex != 0) {
						qy.setTextColor(getResources().getColor(R.color.red));
						dt.setTextColor(getResources().getColor(R.color.black));
						childListView.setVisibility(View.GONE);
						mNearbyListG.clear();
						mNearbyListG.addAll(mNearbyList.get(0).grouplist);
						mNearbyAdapterG.notifyDataSetChanged();
						mNearbyIndex = 0;
						mNearbyNameC = "";
					}
				}
			});
			dt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mNearbyIndex != 1) {
						qy.setTextColor(getResources().getColor(R.color.black));
						dt.setTextColor(getResources().getColor(R.color.red));
						childListView.setVisibility(View.GONE);
						mNearbyListG.clear();
						mNearbyListG.addAll(mNearbyList.get(1).grouplist);
						mNearbyAdapterG.notifyDataSetChanged();
						mNearbyIndex = 1;
						mNearbyNameC = "";
					}
				}
			});
			// The group adapter is rebuilt on every open, but it wraps the shared mNearbyListG, so
			// isChoosed flags set earlier on the group objects survive and are drawn red again.
			mNearbyAdapterG = new PAdapter<NearbyListGourp>(mContext, mNearbyListG, R.layout.items_child_layout) {
				@Override
				public void convert(PViewHolder helper, final NearbyListGourp items) {
					final TextView aname = (TextView) helper.getView(R.id.pop_item_name_tv);
					aname.setText(items.groupname);
					// Rendering a chosen group also restores mNearbyNameG, so after a reopen the
					// child handler still knows which group it belongs to.
					if (items.isChoosed) {
						mNearbyNameG = items.groupname;
						aname.setTextColor(getResources().getColor(R.color.red));
					} else {
						aname.setTextColor(getResources().getColor(R.color.black));
					}
					// Tapping a group shows the child list and builds a new child adapter over
					// that group's own childlist, then clears every group flag and marks only this
					// group.
					aname.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							childListView.setVisibility(View.VISIBLE);
							mNearbyNameG = items.groupname;
							// mNearbyAdapterC is kept in a field so a later reopen can put the
							// same child adapter back without a group tap.
							mNearbyAdapterC = new PAdapter<NearbyListChild>(mContext, items.childlist, R.layout.items_child_layout) {
								@Override
								public void convert(PViewHolder helper, final NearbyListChild item) {
									TextView dname = (TextView) helper.getView(R.id.pop_item_name_tv);
									dname.setText(item.childname);
									if (item.isChoosed) {
										dname.setTextColor(getResources().getColor(R.color.red));
									} else {
										dname.setTextColor(getResources().getColor(R.color.black));
									}
									dname.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											mNearbyNameC = item.childname;
											// Label rule: group and child both "不限" resets the
											// button to its default text and icon; a real group
											// with child "不限" shows the group name; any other
											// child shows the child name. Example: group "A",
											// child "不限" shows "A" in red.
											if (mNearbyNameG.equals("不限") && mNearbyNameC.equals("不限")) {
												mTvSearchFJ.setText("附近");
												mTvSearchFJ.setTextColor(getResources().getColor(R.color.normal_hint_color));
												Drawable drawable = getResources().getDrawable(R.drawable.icon_sort_desc_normal);
												drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
												mTvSearchFJ.setCompoundDrawables(null, null, drawable, null);
											} else if (!mNearbyNameG.equals("不限") && mNearbyNameC.equals("不限")) {
												mTvSearchFJ.setText(mNearbyNameG);
												mTvSearchFJ.setTextColor(getResources().getColor(R.color.red));
												Drawable drawable = getResources().getDrawable(R.drawable.icon_sort_desc_normal_press);
												drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
												mTvSearchFJ.setCompoundDrawables(null, null, drawable, null);
											} else {
												mTvSearchFJ.setText(mNearbyNameC);
												mTvSearchFJ.setTextColor(getResources().getColor(R.color.red));
												Drawable drawable = getResources().getDrawable(R.drawable.icon_sort_desc_normal_press);
												drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
												mTvSearchFJ.setCompoundDrawables(null, null, drawable, null);
											}
											// Child flags are single-choice within one group: all
											// are cleared, then only the tapped child is marked
											// before the list refreshes.
											for (int i = 0; i < items.childlist.size(); i++) {
												items.childlist.get(i).isChoosed = false;
											}
											item.isChoosed = true;
											notifyDataSetChanged();
											// Sends "group,child", e.g. "A,B", with code
											// mNearbyIndex, so an area pick goes out as 0 and a
											// subway pick as 1.
											mHouseF.setSearchInfo(mNearbyNameG + "," + mNearbyNameC, mNearbyIndex, true);
											mPopupWindow.dismiss();
										}
									});
								}
							};
							childListView.setAdapter(mNearbyAdapterC);
							// Group flags are cleared across every entry of mNearbyListG, not just
							// visible rows, so exactly one group stays marked.
							for (int i = 0; i < mNearbyListG.size(); i++) {
								mNearbyListG.get(i).isChoosed = false;
							}
							items.isChoosed = true;
							notifyDataSetChanged();
						}
					});
				}
			};
			groupListView.setAdapter(mNearbyAdapterG);
			// A non-empty mNearbyNameC means a child was chosen on this tab and no tab switch has
			// cleared it since; the tabs are recoloured and the last child adapter is shown again.
			if (!mNearbyNameC.equals("")) {
				if (mNearbyIndex == 0) {
					qy.setTextColor(getResources().getColor(R.color.red));
					dt.setTextColor(getResources().getColor(R.color.black));
				} else {
					qy.setTextColor(getResources().getColor(R.color.black));
					dt.setTextColor(getResources().getColor(R.color.red));
				}
				childListView.setAdapter(mNearbyAdapterC);
				childListView.setVisibility(View.VISIBLE);
			}
			break;
		// 显示总价的条件选择窗口
		case 2:
			mPopView = LayoutInflater.from(this).inflate(R.layout.pop_houselist_total, null);
			initPopuWindow(mPopView, popindex);
			TextView tvjg_no = (TextView) mPopView.findViewById(R.id.pop_total_no_tv);
			TextView tvjg_40 = (TextView) mPopView.findViewById(R.id.pop_total_40_tv);
			TextView tvjg_4060 = (TextView) mPopView.findViewById(R.id.pop_total_4060_tv);
			TextView tvjg_6090 = (TextView) mPopView.findViewById(R.id.pop_total_6090_tv);
			TextView tvjg_90120 = (TextView) mPopView.findViewById(R.id.pop_total_90120_tv);
			TextView tvjg_120150 = (TextView) mPopView.findViewById(R.id.pop_total_120150_tv);
			TextView tvjg_300 = (TextView) mPopView.findViewById(R.id.pop_total_300_tv);
			tvjg_no.setOnClickListener(new MyPopJgClick());
			tvjg_40.setOnClickListener(new MyPopJgClick());
			tvjg_4060.setOnClickListener(new MyPopJgClick());
			tvjg_6090.setOnClickListener(new MyPopJgClick());
			tvjg_90120.setOnClickListener(new MyPopJgClick());
			tvjg_120150.setOnClickListener(new MyPopJgClick());
			tvjg_300.setOnClickListener(new MyPopJgClick());
			// Custom price: the two fields are joined as "min-max", e.g. 80 and 120 give "80-120",
			// sent with code 2; the label adds "万". Empty fields are sent as they are.
			final EditText etjg_zdjg = (EditText) mPopView.findViewById(R.id.pop_total_zdjg_tv);
			final EditText etjg_zgjg = (EditText) mPopView.findViewById(R.id.pop_total_zgjg_tv);
			Button btjg = (Button) mPopView.findViewById(R.id.pop_total_zdy_btn);
			btjg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mHouseF.setSearchInfo(etjg_zdjg.getText().toString() + "-" + etjg_zgjg.getText().toString(), 2, true);
					mTvSearchJG.setText(etjg_zdjg.getText().toString() + "-" + etjg_zgjg.getText().toString() + "万");
					mTvSearchJG.setTextColor(getResources().getColor(R.color.red));
					Drawable drawable = getResources().getDrawable(R.drawable.icon_sort_desc_normal_press);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					mTvSearchJG.setCompoundDrawables(null, null, drawable, null);
					mPopupWindow.dismiss();
				}
			});
			break;
		// 显示户型的条件选择窗口
		case 3:
			mPopView = LayoutInflater.from(this).inflate(R.layout.pop_houselist_modal, null);
			initPopuWindow(mPopView, popindex);
			TextView tvhx_no = (TextView) mPopView.findViewById(R.id.pop_hx_no_tv);
			TextView tvhx_dp = (TextView) mPopView.findViewById(R.id.pop_hx_dp_tv);
			TextView tvhx_ys = (TextView) mPopView.findViewById(R.id.pop_hx_ys_tv);
			TextView tvhx_ls = (TextView) mPopView.findViewById(R.id.pop_hx_ls_tv);
			TextView tvhx_ss = (TextView) mPopView.findViewById(R.id.pop_hx_ss_tv);
			TextView tvhx_ssys = (TextView) mPopView.findViewById(R.id.pop_hx_ssys_tv);
			tvhx_no.setOnClickListener(new MyPopHxClick());
			tvhx_dp.setOnClickListener(new MyPopHxClick());
			tvhx_ys.setOnClickListener(new MyPopHxClick());
			tvhx_ls.setOnClickListener(new MyPopHxClick());
			tvhx_ss.setOnClickListener(new MyPopHxClick());
			tvhx_ssys.setOnClickListener(new MyPopHxClick());
			break;
		// 显示面积的条件选择窗口
		case 4:
			mPopView = LayoutInflater.from(this).inflate(R.layout.pop_houselist_area, null);
			initPopuWindow(mPopView, popindex);
			TextView tvmj_no = (TextView) mPopView.findViewById(R.id.pop_mj_no_tv);
			TextView tvmj_50 = (TextView) mPopView.findViewById(R.id.pop_mj_50_tv);
			TextView tvmj_5070 = (TextView) mPopView.findViewById(R.id.pop_mj_5070_tv);
			TextView tvmj_7090 = (TextView) mPopView.findViewById(R.id.pop_mj_7090_tv);
			TextView tvmj_90120 = (TextView) mPopView.findViewById(R.id.pop_mj_90120_tv);
			TextView tvmj_120150 = (TextView) mPopView.findViewById(R.id.pop_mj_120150_tv);
			TextView tvmj_150 = (TextView) mPopView.findViewById(R.id.pop_mj_150_tv);
			tvmj_no.setOnClickListener(new MyPopMjClick());
			tvmj_50.setOnClickListener(new MyPopMjClick());
			tvmj_5070.setOnClickListener(new MyPopMjClick());
			tvmj_7090.setOnClickListener(new MyPopMjClick());
			tvmj_90120.setOnClickListener(new MyPopMjClick());
			tvmj_120150.setOnClickListener(new MyPopMjClick());
			tvmj_150.setOnClickListener(new MyPopMjClick());
			final EditText etmj_zdmj = (EditText) mPopView.findViewById(R.id.pop_mj_zdmj_tv);
			final EditText etmj_zgmj = (EditText) mPopView.findViewById(R.id.pop_mj_zgmj_tv);
			Button btmj = (Button) mPopView.findViewById(R.id.pop_mj_zdy_btn);
			// Custom area works like custom price, joining the two fields as "min-max" and sending
			// them with code 4, but the label gets no unit suffix.
			btmj.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mHouseF.setSearchInfo(etmj_zdmj.getText().toString() + "-" + etmj_zgmj.getText().toString(), 4, true);
					mTvSearchMJ.setText(etmj_zdmj.getText().toString() + "-" + etmj_zgmj.getText().toString());
					mTvSearchMJ.setTextColor(getResources().getColor(R.color.red));
					Drawable drawable = getResources().getDrawable(R.drawable.icon_sort_desc_normal_press);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					mTvSearchMJ.setCompoundDrawables(null, null, drawable, null);
					mPopupWindow.dismiss();
				}
			});
			break;
		// 显示更多的条件选择窗口
		case 5:
			// More popup: one row per mMoreListG group, each holding a grid whose
			// InterestedAdapter toggles flags directly on that group's child objects.
			mPopView = LayoutInflater.from(this).inflate(R.layout.pop_more_group, null);
			initPopuWindow(mPopView, popindex);
			groupListView = (ListView) mPopView.findViewById(R.id.pop_more_list);
			mMoreAdapterG = new PAdapter<NearbyListGourp>(mContext, mMoreListG, R.layout.pop_more_child) {

				@Override
				public void convert(PViewHolder helper, final NearbyListGourp items) {
					TextView mTitle = (TextView) helper.getView(R.id.pop_more_groupname_tv);
					mTitle.setText(items.groupname);
					InnerGridView mGird = (InnerGridView) helper.getView(R.id.pop_more_grid);
					mGird.setAdapter(new InterestedAdapter(items.childlist));
				}
			};
			groupListView.setAdapter(mMoreAdapterG);
			Button btclear = (Button) mPopView.findViewById(R.id.pop_more_clear);
			btclear.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clearing resets every child flag in every group, sends an empty string with
					// code 98 and restores the button's default colour and icon.
					for (int i = 0; i < mMoreListG.size(); i++) {
						for (int j = 0; j < mMoreListG.get(i).childlist.size(); j++) {
							mMoreListG.get(i).childlist.get(j).isChoosed = false;
						}
					}
					mHouseF.setSearchInfo("", 98, true);
					mTvSearchGD.setTextColor(getResources().getColor(R.color.normal_hint_color));
					Drawable drawable = getResources().getDrawable(R.drawable.icon_sort_desc_normal);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					mTvSearchGD.setCompoundDrawables(null, null, drawable, null);
					mPopupWindow.dismiss();
				}
			});
			Button btok = (Button) mPopView.findViewById(R.id.pop_more_ok);
			btok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Builds one slot per group holding that group's chosen child name, or nothing
					// if none is chosen, each followed by a comma. With three groups and only "X"
					// picked in the second, smore is ",X,,".
					String smore = "";
					for (int i = 0; i < mMoreListG.size(); i++) {
						String s = "";
						for (int j = 0; j < mMoreListG.get(i).childlist.size(); j++) {
							if (mMoreListG.get(i).childlist.get(j).isChoosed) {
								s = mMoreListG.get(i).childlist.get(j).childname;
							}
						}
						smore = smore + s + ",";
					}
					mHouseF.setSearchInfo(smore, 98, true);
					// ",,," is the result for three groups with nothing chosen, and only that
					// exact string restores the default colour; any pick turns the label red.
					if (smore.equals(",,,")) {
						mTvSearchGD.setTextColor(getResources().getColor(R.color.normal_hint_color));
						Drawable drawable = getResources().getDrawable(R.drawable.icon_sort_desc_normal);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						mTvSearchGD.setCompoundDrawables(null, null, drawable, null);
					} else {
						mTvSearchGD.setTextColor(getResources().getColor(R.color.red));
						Drawable drawable = getResources().getDrawable(R.drawable.icon_sort_desc_normal_press);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						mTvSearchGD.setCompoundDrawables(null, null, drawable, null);
					}
					mPopupWindow.dismiss();
				}
			});
			groupListView.setAdapter(mMoreAdapterG);
			if (!mMoreNameC.equals("")) {
				childListView.setAdapter(mMoreAdapterC);
				childListView.setVisibility(View.VISIBLE);
			}
			break;

		}
		// Every popup drops down from the condition strip's bottom edge at offset 0,0, and the
		// dark overlay fades in behind it.
		mPopupWindow.showAsDropDown(mConditionsLl, 0, 0);
		mViewdark.startAnimation(animIn);
		mViewdark.setVisibility(View.VISIBLE);
	}

	/**
	 * Sends the chosen price label itself as the filter value with code 2; the "不限" option resets
	 * the button to "价格" with its default icon, and any other option shows the label in red.
	 */
	class MyPopJgClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			String sTemp = "";
			switch (v.getId()) {
			case R.id.pop_total_no_tv:
				sTemp = "不限";
				break;
			case R.id.pop_total_40_tv:
				sTemp = "100万以下";
				break;
			case R.id.pop_total_4060_tv:
				sTemp = "100-150万";
				break;
			case R.id.pop_total_120150_tv:
				sTemp = "150-200万";
				break;
			case R.id.pop_total_6090_tv:
				sTemp = "200-300万";
				break;
			case R.id.pop_total_90120_tv:
				sTemp = "300-500万";
				break;
			case R.id.pop_total_300_tv:
				sTemp = "500万及以上";
				break;
			default:
				break;
			}
			mHouseF.setSearchInfo(sTemp, 2, true);
			if (sTemp.equals("不限")) {
				mTvSearchJG.setText("价格");
				mTvSearchJG.setTextColor(getResources().getColor(R.color.normal_hint_color));
				Drawable drawable = getResources().getDrawable(R.drawable.icon_sort_desc_normal);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				mTvSearchJG.setCompoundDrawables(null, null, drawable, null);
			} else {
				mTvSearchJG.setText(sTemp);
				mTvSearchJG.setTextColor(getResources().getColor(R.color.red));
				Drawable drawable = getResources().getDrawable(R.drawable.icon_sort_desc_normal_press);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				mTvSearchJG.setCompoundDrawables(null, null, drawable, null);
			}
			mPopupWindow.dismiss();
		}

	}

	/**
	 * Same pattern for the layout condition with code 3: "不限" resets the button to "户型", any other
	 * option shows its label in red.
	 */
	class MyPopHxClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			String sTemp = "";
			switch (v.getId()) {
			case R.id.pop_hx_no_tv:
				sTemp = "不限";
				break;
			case R.id.pop_hx_dp_tv:
				sTemp = "单配";
				break;
			case R.id.pop_hx_ys_tv:
				sTemp = "一室";
				break;
			case R.id.pop_hx_ls_tv:
				sTemp = "两室";
				break;
			case R.id.pop_hx_ss_tv:
				sTemp = "三室";
				break;
			case R.id.pop_hx_ssys_tv:
				sTemp = "四室及以上";
				break;
			default:
				break;
			}
			mHouseF.setSearchInfo(sTemp, 3, true);
			if (sTemp.equals("不限")) {
				mTvSearchHX.setText("户型");
				mTvSearchHX.setTextColor(getResources().getColor(R.color.normal_hint_color));
				Drawable drawable = getResources().getDrawable(R.drawable.icon_sort_desc_normal);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				mTvSearchHX.setCompoundDrawables(null, null, drawable, null);
			} else {
				mTvSearchHX.setText(sTemp);
				mTvSearchHX.setTextColor(getResources().getColor(R.color.red));
				Drawable drawable = getResources().getDrawable(R.drawable.icon_sort_desc_normal_press);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				mTvSearchHX.setCompoundDrawables(null, null, drawable, null);
			}
			mPopupWindow.dismiss();
		}

	}

	/**
	 * Area options are sent as "low-high" strings with code 4, e.g. "50-70"; the button shows the
	 * string plus the area_square_meters suffix, and "不限" resets it to "面积".
	 */
	class MyPopMjClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			String sTemp = "";
			switch (v.getId()) {
			case R.id.pop_mj_no_tv:
				sTemp = "不限";
				break;
			case R.id.pop_mj_50_tv:
				sTemp = "0-50";
				break;
			case R.id.pop_mj_5070_tv:
				sTemp = "50-70";
				break;
			case R.id.pop_mj_7090_tv:
				sTemp = "70-90";
				break;
			case R.id.pop_mj_90120_tv:
				sTemp = "90-120";
				break;
			case R.id.pop_mj_120150_tv:
				sTemp = "120-150";
				break;
			case R.id.pop_mj_150_tv:
				sTemp = "150-0";
				break;
			default:
				break;
			}
			mHouseF.setSearchInfo(sTemp, 4, true);
			if (sTemp.equals("不限")) {
				mTvSearchMJ.setText("面积");
				mTvSearchMJ.setTextColor(getResources().getColor(R.color.normal_hint_color));
				Drawable drawable = getResources().getDrawable(R.drawable.icon_sort_desc_normal);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				mTvSearchMJ.setCompoundDrawables(null, null, drawable, null);
			} else {
				mTvSearchMJ.setText(sTemp + getResources().getString(R.string.area_square_meters));
				mTvSearchMJ.setTextColor(getResources().getColor(R.color.red));
				Drawable drawable = getResources().getDrawable(R.drawable.icon_sort_desc_normal_press);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				mTvSearchMJ.setCompoundDrawables(null, null, drawable, null);
			}
			mPopupWindow.dismiss();
		}
	}

	/**
	 * Reads the display metrics once during initviews; only the width is used later, as the popup
	 * width.
	 */
	private void getScreenParams() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenW = dm.widthPixels;
		mScreenH = dm.heightPixels;
	}

	/*
	 * 获取附近数据
	 */
	private int mNearbyIndex = 0;
	/**
	 * Raw option tree from the server: entry 0 feeds the area tab, entry 1 the subway tab and
	 * entry 2 the more popup.
	 */
	private List<NearbyList> mNearbyList = new ArrayList<NearbyList>();
	/**
	 * Groups shown in the nearby popup's left list; refilled in place on each response or tab
	 * switch so adapters that wrap this list stay valid.
	 */
	private List<NearbyListGourp> mNearbyListG = new ArrayList<NearbyListGourp>();
	private PAdapter<NearbyListGourp> mNearbyAdapterG;
	private PAdapter<NearbyListChild> mNearbyAdapterC;
	/**
	 * Names of the last chosen nearby group and child; mNearbyNameC doubles as the flag that
	 * decides whether a reopened popup restores its child list.
	 */
	private String mNearbyNameG = "";
	private String mNearbyNameC = "";
	/**
	 * Groups for the more popup, taken from mNearbyList entry 2; their children carry the
	 * isChoosed flags that the OK button reads.
	 */
	private List<NearbyListGourp> mMoreListG = new ArrayList<NearbyListGourp>();
	private PAdapter<NearbyListGourp> mMoreAdapterG;
	private PAdapter<NearbyListChild> mMoreAdapterC;
	private String mMoreNameG = "";
	private String mMoreNameC = "";
	/**
	 * Set while the nearby popup is built and reused afterwards, so they point into the most
	 * recently inflated nearby popup.
	 */
	private ListView groupListView = null;
	private ListView childListView = null;

	/**
	 * Posts the city code and type "1" as form parameters; on a 200 code with data the three
	 * option lists are replaced, and on a network failure the condition strip is hidden.
	 */
	private void getNearbyInfo(String cityid) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("citycode", cityid);
		map.put("type", "1");
		ObjRequest<NearbyListResult> request = new ObjRequest<NearbyListResult>(Method.POST,
				"http://api.example/common/getarea?uid=YOUR_UID", NearbyListResult.class,
				map, new Response.Listener<NearbyListResult>() {
					@Override
					public void onResponse(NearbyListResult data) {
						// Any other code, or a null data list, leaves the lists as they were, so
						// the nearby and more buttons keep re-requesting on tap while they are
						// still empty.
						if (data.getCode() == 200) {
							if (data.data != null) {
								mNearbyList.clear();
								mNearbyList.addAll(data.data);
								mNearbyListG.clear();
								// Groups are copied into mNearbyListG and mMoreListG, and entries
								// 0 and 2 are read by position, so the response order decides
								// which tab and popup each entry feeds.
								mNearbyListG.addAll(mNearbyList.get(0).grouplist);
								mMoreListG.clear();
								mMoreListG.addAll(mNearbyList.get(2).grouplist);
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						C.showToastShort(mContext, mContext.getResources().getString(R.string.network_error));
						// Hiding the strip removes every filter button for this screen once the
						// option request fails.
						mConditionsLl.setVisibility(View.GONE);
					}
				});
		// The tag is what onDestroy uses to cancel this request.
		request.setTag("getNearbyInfo");
		// Volley's DefaultRetryPolicy with a 3000 ms timeout, one retry and multiplier 1.0, so the
		// retry also waits 3000 ms.
		request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
		VolleySingle.getInstance(mContext).getRequestQueue().add(request);
	}

	/**
	 * Grid adapter for one more-popup group; it works directly on the group's child list, so taps
	 * change the same objects the OK and clear buttons read.
	 */
	public class InterestedAdapter extends BaseAdapter {
		private List<NearbyListChild> moreGriddata;

		public InterestedAdapter(List<NearbyListChild> moreGriddata) {
			this.moreGriddata = moreGriddata;
		}

		@Override
		public int getCount() {
			return moreGriddata.size();
		}

		@Override
		public Object getItem(int position) {
			return moreGriddata.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			final List<NearbyListChild> data = moreGriddata;
			// Standard view recycling: a new row is inflated only when no recycled view is given,
			// and the TextView is cached in the tag.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.pop_more_item, null);
				vh.nameView = (TextView) convertView.findViewById(R.id.pop_more_item_tv);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.nameView.setText(data.get(position).childname);
			if (data.get(position).isChoosed) {
				vh.nameView.setBackgroundResource(R.drawable.pop_more_btn_press);
				vh.nameView.setTextColor(getResources().getColor(R.color.btn_color));
			} else {
				vh.nameView.setBackgroundResource(R.drawable.pop_more_btn_nopress);
				vh.nameView.setTextColor(getResources().getColor(R.color.normal_text_color));
			}
			vh.nameView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping a chosen item unselects it; tapping another clears every item in
					// this group first and marks only the tapped one, so each group has at most
					// one choice.
					if (data.get(position).isChoosed) {
						data.get(position).isChoosed = false;
					} else {
						for (int i = 0; i < data.size(); i++) {
							data.get(i).isChoosed = false;
						}
						data.get(position).isChoosed = true;
					}
					notifyDataSetChanged();
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView nameView;
		}
	}

	/**
	 * Only a search result with request and result code 1001 replaces the title and sends the new
	 * keyword with code 99; other results are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1001 && resultCode == 1001) {
			String SearchCustom = data.getStringExtra("SEARCHKEY");
			mTvSearchKey.setText(SearchCustom);
			mHouseF.setSearchInfo(SearchCustom, 99, true);
		}
	}

}
