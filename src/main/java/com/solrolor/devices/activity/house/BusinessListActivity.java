/*
 * Shows business listings in a BusinessListFragment and lets the user narrow them with four
 * drop-down filter panels, a bottom sort dialog and a keyword search screen. Each pick updates
 * that panel's selection flags, relabels the matching header tab and passes a query string and a
 * kind number to the fragment through setSearchInfo. The nearby panel's data comes from one Volley
 * POST started in initviews, whose result fills mNearbyList; the first or second entry then
 * supplies the rows shown. Panels are rebuilt on every tab tap but share one PopupWindow field and
 * a dimming view that fades in on show and out on dismiss.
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
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrolor.devices.R;
import com.solrolor.devices.adapter.PAdapter;
import com.solrolor.devices.adapter.PViewHolder;
import com.solrolor.devices.base.BaseFragmentActivity;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.dialog.BottomPopupDialog;
import com.solrolor.devices.fragment.BusinessListFragment;
import com.solrolor.devices.model.NearbyList;
import com.solrolor.devices.model.NearbyListChild;
import com.solrolor.devices.model.NearbyListGourp;
import com.solrolor.devices.model.NearbyListResult;
import com.solrolor.devices.model.PopItemInfo;
import com.solrolor.devices.utils.ObjRequest;
import com.solrolor.devices.utils.VolleySingle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessListActivity extends BaseFragmentActivity implements
		OnClickListener {

	/**
	 * Content view of the panel currently open; it is inflated again on every tab tap.
	 */
	private View mPopView = null;
	/**
	 * Each showPupupWindow call replaces this with a new window, so onDestroy can only dismiss the
	 * most recent one.
	 */
	private PopupWindow mPopupWindow = null;

	/**
	 * Price panel labels; index 0, "不限", is the choice that restores the tab's default caption,
	 * and the type and feature arrays below follow the same rule.
	 */
	private String[] mDjArray = { "不限", "10000元以下", "10000-20000元", "20000-30000元",
			"30000元及以上" };

	private String[] mLxArray = { "不限", "商铺", "商住两用", "底商", "写字楼", "Loft" };

	private String[] mTsArray = { "不限", "近地铁", "城市综合体", "中央商务区", "购物中心", "投资地产" };

	/**
	 * Row state for the price panel, built once in initviews; because it outlives each rebuilt
	 * panel, the highlighted choice survives closing and reopening.
	 */
	private List<PopItemInfo> mDjList = new ArrayList<PopItemInfo>();

	private List<PopItemInfo> mLxList = new ArrayList<PopItemInfo>();

	private List<PopItemInfo> mTsList = new ArrayList<PopItemInfo>();

	/**
	 * Fade animations played on mViewdark when a panel opens and closes.
	 */
	private Animation animIn, animOut;

	private LinearLayout mConditionsLl;
	private View mViewdark;
	/**
	 * Filled by getScreenParams; mScreenW sets the popup width.
	 */
	private int mScreenW, mScreenH;

	/**
	 * Keyword from the launching intent's "SEARCHKEY" extra; may be null.
	 */
	private String mSearchKey;
	private TextView mTvSearchKey, mTvSearch1, mTvSearch2, mTvSearch3,
			mTvSearch4;

	/**
	 * Created once in initviews and told about every filter, sort and keyword change.
	 */
	private BusinessListFragment mBuildingF;

	// 附近
	private int mNearbyIndex = 0;
	/**
	 * Nearby categories from the server: entry 0 feeds the qy tab and entry 1 the dt tab.
	 */
	private List<NearbyList> mNearbyList = new ArrayList<NearbyList>();
	/**
	 * Rows shown in the group column, refilled in place from the selected category so adapters
	 * that hold this list see the change after notifyDataSetChanged.
	 */
	private List<NearbyListGourp> mNearbyListG = new ArrayList<NearbyListGourp>();
	private PAdapter<NearbyListGourp> mNearbyAdapterG;
	/**
	 * Name of the last tapped group; it is also reset while drawing, whenever a row flagged as
	 * chosen is bound.
	 */
	private String mNearbyNameG = "";

	/**
	 * Child adapter for the last tapped group, kept so a reopened panel can reattach it.
	 */
	private PAdapter<NearbyListChild> mNearbyAdapterC;
	/**
	 * Chosen child name; empty means no child has been picked under the current tab, and switching
	 * between qy and dt clears it.
	 */
	private String mNearbyNameC = "";

	private ListView groupListView = null;
	private ListView childListView = null;

	/**
	 * Bottom dialog rebuilt on every sort tap; only mSortList keeps its state.
	 */
	private BottomPopupDialog sortdialog;
	private String[] mSortArrayS = { "默认排序", "单价从低到高", "单价从高到低" };
	/**
	 * Query values parallel by index to mSortArrayS, so a tap on row 1 sends "p2".
	 */
	private String[] mSortArrayP = { "p1", "p2", "p3" };
	private List<PopItemInfo> mSortList = new ArrayList<PopItemInfo>();

	TranslateAnimation animation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_businesslist);

		// Views, filter lists, the fragment and the nearby request are all set up here, before any
		// click can reach onClick.
		initviews();
	}

	public void onResume() {
		super.onResume();
	}

	protected void onDestroy() {
		// The popup is closed here so it does not outlive the activity's window.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		super.onDestroy();
	}

	private void initviews() {
		// Screen width must be known before initPopuWindow sizes any panel.
		getScreenParams();

		// Clearing first means a second call rebuilds the lists instead of appending duplicate
		// rows.
		mDjList.clear();
		for (int i = 0; i < mDjArray.length; i++) {
			PopItemInfo tpop = new PopItemInfo();
			tpop.ItemName = mDjArray[i];
			tpop.isChoosed = false;
			mDjList.add(tpop);
		}

		mLxList.clear();
		for (int i = 0; i < mLxArray.length; i++) {
			PopItemInfo tpop = new PopItemInfo();
			tpop.ItemName = mLxArray[i];
			tpop.isChoosed = false;
			mLxList.add(tpop);
		}

		mTsList.clear();
		for (int i = 0; i < mTsArray.length; i++) {
			PopItemInfo tpop = new PopItemInfo();
			tpop.ItemName = mTsArray[i];
			tpop.isChoosed = false;
			mTsList.add(tpop);
		}
		mSortList.clear();
		for (int i = 0; i < mSortArrayS.length; i++) {
			PopItemInfo tpop = new PopItemInfo();
			tpop.ItemName = mSortArrayS[i];
			tpop.isChoosed = false;
			mSortList.add(tpop);
		}

		mSearchKey = getIntent().getStringExtra("SEARCHKEY");

		mTvSearchKey = (TextView) findViewById(R.id.search_result_action_bar_title);
		mTvSearchKey.setOnClickListener(this);
		// A missing or empty keyword leaves the title text from the layout in place.
		if (mSearchKey != null && !mSearchKey.equals("")) {
			mTvSearchKey.setText(mSearchKey);
		}

		findViewById(R.id.houselist_title_back).setOnClickListener(this);

		findViewById(R.id.lht_1_rl).setOnClickListener(this);
		findViewById(R.id.lht_2_rl).setOnClickListener(this);
		findViewById(R.id.lht_3_rl).setOnClickListener(this);
		findViewById(R.id.lht_4_rl).setOnClickListener(this);
		// Only four filter tabs are used, so the fifth slot is hidden.
		findViewById(R.id.lht_5_rl).setVisibility(View.GONE);
		findViewById(R.id.search_result_action_bar_menu).setOnClickListener(this);

		mTvSearch1 = (TextView) findViewById(R.id.lht_1_tv);
		mTvSearch1.setText("附近");
		mTvSearch2 = (TextView) findViewById(R.id.lht_2_tv);
		mTvSearch2.setText("单价");
		mTvSearch3 = (TextView) findViewById(R.id.lht_3_tv);
		mTvSearch3.setText("类型");
		mTvSearch4 = (TextView) findViewById(R.id.lht_4_tv);
		mTvSearch4.setText("特色");

		findViewById(R.id.abl_sort_tv).setOnClickListener(this);

		mViewdark = findViewById(R.id.abl_darkview);
		animIn = AnimationUtils.loadAnimation(this, R.anim.fade_in_anim);
		animOut = AnimationUtils.loadAnimation(this, R.anim.fade_out_anim);

		mConditionsLl = (LinearLayout) findViewById(R.id.lht_ll);
		int[] location = new int[2];
		mConditionsLl.getLocationOnScreen(location);
		animation = new TranslateAnimation(0, 0, -700, location[1]);
		animation.setDuration(500);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// The fragment is built only once; a keyword is passed with kind 99 and false before it is
		// attached.
		if (mBuildingF == null) {
			mBuildingF = new BusinessListFragment();
			if (mSearchKey != null && !mSearchKey.equals("")) {
				mBuildingF
						.setSearchInfo(mSearchKey, 99, false);
			}
		}
		ft.replace(R.id.building_fl_content, mBuildingF);
		// commitAllowingStateLoss does not throw if the activity state has already been saved.
		ft.commitAllowingStateLoss();

		// The nearby categories are requested with an empty city code, so the first panel has data
		// once the response arrives.
		getNearbyInfo("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.abl_sort_tv:
			showSortPupupWindow();
			break;
		case R.id.search_result_action_bar_title:
			// The search screen is started with FROM "5" and request code 1001; its result is
			// handled in onActivityResult.
			Intent i = new Intent(mContext, SearchActivity.class);
			i.putExtra("FROM", "5");
			startActivityForResult(i, 1001);
			break;
		case R.id.lht_1_rl:
			showPupupWindow(1);
			break;
		case R.id.lht_2_rl:
			showPupupWindow(2);
			break;
		case R.id.lht_3_rl:
			showPupupWindow(3);
			break;
		case R.id.lht_4_rl:
			showPupupWindow(4);
			break;
		case R.id.houselist_title_back:
			finish();
			break;
		case R.id.search_result_action_bar_menu:
			startActivity(new Intent(mContext, MapFindActivity.class));
			break;
		}
	}

	/**
	 * A new dialog and adapter are built on each tap, but they read mSortList, so the last chosen
	 * row stays highlighted.
	 */
	private void showSortPupupWindow() {
		sortdialog = new BottomPopupDialog(BusinessListActivity.this,
				R.layout.pop_progress_build);
		ListView sortList = (ListView) sortdialog
				.findViewById(R.id.pop_progress_lv);

		PAdapter<PopItemInfo> adapter = new PAdapter<PopItemInfo>(mContext,
				mSortList, R.layout.items_group_layout) {
			@Override
			public void convert(PViewHolder helper, PopItemInfo item) {
				TextView mTitle = helper.getView(R.id.pop_item_name_tv);
				mTitle.setText(item.ItemName);

				if (item.isChoosed)
					mTitle.setTextColor(getResources().getColor(
							R.color.btn_color));
				else
					mTitle.setTextColor(getResources().getColor(
							R.color.normal_text_color));
			}
		};
		sortList.setAdapter(adapter);
		sortList.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Single choice: all flags are cleared and then only the tapped row is set.
				for (int i = 0; i < mSortList.size(); i++) {
					mSortList.get(i).isChoosed = false;
				}
				mSortList.get(arg2).isChoosed = true;
				// The query comes from mSortArrayP by position, for example row 2 sends "p3" with
				// kind 8.
				mBuildingF.setSearchInfo(mSortArrayP[arg2],
						8, true);
				sortdialog.dismiss();
			}
		});
		sortdialog.show();
	}

	public void initPopuWindow(View view) {
		// Full screen width with wrapped height; the caller shows it under the conditions bar.
		mPopupWindow = new PopupWindow(view, mScreenW,
				LayoutParams.WRAP_CONTENT);

		// PopupWindow needs a background for outside touches to dismiss it, so a transparent one
		// is set.
		mPopupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.color.transparent));
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		// Every dismissal, whether by a pick or an outside tap, fades the dimming view out and
		// hides it.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				mViewdark.startAnimation(animOut);
				mViewdark.setVisibility(View.GONE);
			}
		});
		view.setFocusableInTouchMode(true);
	}

	/**
	 * Each case inflates a new panel and builds its adapters; after the switch, the shared code
	 * below shows the window and dims the screen.
	 */
	private void showPupupWindow(int popindex) {
		switch (popindex) {
		case 1:
			mPopView = LayoutInflater.from(this).inflate(
					R.layout.pop_houselist_nearby, null);
			initPopuWindow(mPopView);

			groupListView = (ListView) mPopView
					.findViewById(R.id.pop_houselist_qy_lv1);

			childListView = (ListView) mPopView
					.findViewById(R.id.pop_houselist_qy_lv2);

			final TextView qy = (TextView) mPopView
					.findViewById(R.id.pop_fj_qy_tv);
			// Tab colours show which nearby category mNearbyIndex selects: red is active, black
			// inactive.
			qy.setTextColor(getResources().getColor(
					mNearbyIndex == 0 ? R.color.red : R.color.black));
			final TextView dt = (TextView) mPopView
					.findViewById(R.id.pop_fj_dt_tv);
			dt.setTextColor(getResources().getColor(
					mNearbyIndex == 1 ? R.color.red : R.color.black));
			qy.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Switching to the qy tab hides the child column, loads entry 0's groups and
					// clears the chosen child.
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
					// The dt tab switches only if the server returned a second category.
					if (mNearbyIndex != 1 && mNearbyList.size() > 1) {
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

			// Built on every panel open; highlighting comes from each group row's own isChoosed
			// flag.
			mNearbyAdapterG = new PAdapter<NearbyListGourp>(mContext,
					mNearbyListG, R.layout.items_child_layout) {
				@Override
				public void convert(PViewHolder helper,
						final NearbyListGourp items) {
					TextView aname = helper.getView(R.id.pop_item_name_tv);
					aname.setText(items.groupname);
					if (items.isChoosed) {
						// Drawing a chosen row restores mNearbyNameG, so after a reopen it matches
						// the highlighted group.
						mNearbyNameG = items.groupname;
						aname.setTextColor(getResources().getColor(R.color.red));
					} else
						aname.setTextColor(getResources().getColor(
								R.color.black));
					// A group tap shows the child column with a new adapter over that group's
					// childlist, then marks only this group as chosen.
					aname.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							childListView.setVisibility(View.VISIBLE);
							mNearbyNameG = items.groupname;

							mNearbyAdapterC = new PAdapter<NearbyListChild>(
									mContext, items.childlist,
									R.layout.items_child_layout) {
								@Override
								public void convert(PViewHolder helper,
										final NearbyListChild item) {
									TextView dname = helper
											.getView(R.id.pop_item_name_tv);
									dname.setText(item.childname);

									if (item.isChoosed) {
										dname.setTextColor(getResources()
												.getColor(R.color.red));
									} else {
										dname.setTextColor(getResources()
												.getColor(R.color.black));
									}

									dname.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											mNearbyNameC = item.childname;
											// Caption rule: both names "不限" restore "附近"; a named
											// group with child "不限" shows the group, e.g. group
											// "A" gives tab text "A"; any other child shows the
											// child's name.
											if (mNearbyNameG.equals("不限")
													&& mNearbyNameC
															.equals("不限")) {
												mTvSearch1.setText("附近");
												mTvSearch1
														.setTextColor(getResources()
																.getColor(
																		R.color.normal_hint_color));
												Drawable drawable = getResources()
														.getDrawable(
																R.drawable.icon_sort_desc_normal);
												drawable.setBounds(
														0,
														0,
														drawable.getMinimumWidth(),
														drawable.getMinimumHeight());
												mTvSearch1
														.setCompoundDrawables(
																null,
																null,
																drawable,
																null);
											} else if (!mNearbyNameG
													.equals("不限")
													&& mNearbyNameC
															.equals("不限")) {
												mTvSearch1
														.setText(mNearbyNameG);
												mTvSearch1.setTextColor(getResources()
														.getColor(R.color.red));
												Drawable drawable = getResources()
														.getDrawable(
																R.drawable.icon_sort_desc_normal_press);
												drawable.setBounds(
														0,
														0,
														drawable.getMinimumWidth(),
														drawable.getMinimumHeight());
												mTvSearch1
														.setCompoundDrawables(
																null,
																null,
																drawable,
																null);
											} else {
												mTvSearch1
														.setText(mNearbyNameC);
												mTvSearch1.setTextColor(getResources()
														.getColor(R.color.red));
												Drawable drawable = getResources()
														.getDrawable(
																R.drawable.icon_sort_desc_normal_press);
												drawable.setBounds(
														0,
														0,
														drawable.getMinimumWidth(),
														drawable.getMinimumHeight());
												mTvSearch1
														.setCompoundDrawables(
																null,
																null,
																drawable,
																null);
											}

											// Single choice within this group's children only;
											// child flags in other groups are left as they are.
											for (int i = 0; i < items.childlist
													.size(); i++) {
												items.childlist.get(i).isChoosed = false;
											}
											item.isChoosed = true;
											// This call reaches the enclosing child adapter, so
											// the new highlight is redrawn.
											notifyDataSetChanged();
											// The query joins group and child with a comma, e.g.
											// "A,不限", and passes mNearbyIndex (0 or 1) as the
											// kind.
											mBuildingF
													.setSearchInfo(
															mNearbyNameG
																	+ ","
																	+ mNearbyNameC,
															mNearbyIndex, true);
											mPopupWindow.dismiss();
										}
									});
								}
							};

							childListView.setAdapter(mNearbyAdapterC);
							for (int i = 0; i < mNearbyListG.size(); i++) {
								mNearbyListG.get(i).isChoosed = false;
							}
							items.isChoosed = true;
							// This call reaches the enclosing group adapter, so the new group
							// highlight is redrawn.
							notifyDataSetChanged();
						}
					});
				}
			};
			groupListView.setAdapter(mNearbyAdapterG);

			// If a child was picked before, the tab colours and the previous child column are
			// restored so the panel reopens as it was left.
			if (!mNearbyNameC.equals("")) {
				// 标签颜色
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
		case 2:
			mPopView = LayoutInflater.from(this).inflate(
					R.layout.pop_choose_list, null);
			initPopuWindow(mPopView);
			ListView djList = (ListView) mPopView
					.findViewById(R.id.pop_choose_lv);

			PAdapter<PopItemInfo> adapter = new PAdapter<PopItemInfo>(mContext,
					mDjList, R.layout.items_group_layout_left) {
				@Override
				public void convert(PViewHolder helper, PopItemInfo item) {
					TextView mTitle = helper.getView(R.id.pop_item_name_tv);
					mTitle.setText(item.ItemName);

					if (item.isChoosed)
						mTitle.setTextColor(getResources().getColor(
								R.color.btn_color));
					else
						mTitle.setTextColor(getResources().getColor(
								R.color.normal_text_color));
				}
			};
			djList.setAdapter(adapter);
			djList.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// Single choice over the price rows; the picked label is sent with kind 2
					// before the tab caption is updated.
					for (int i = 0; i < mDjList.size(); i++) {
						mDjList.get(i).isChoosed = false;
					}
					mDjList.get(arg2).isChoosed = true;
					mBuildingF.setSearchInfo(mDjList.get(arg2).ItemName,
							2, true);

					// Picking "不限" restores the "单价" caption in hint colour; any other row shows
					// its label in red.
					if (mDjList.get(arg2).ItemName.equals("不限")) {
						mTvSearch2.setText("单价");
						mTvSearch2.setTextColor(getResources().getColor(
								R.color.normal_hint_color));
						Drawable drawable = getResources().getDrawable(
								R.drawable.icon_sort_desc_normal);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						mTvSearch2.setCompoundDrawables(null, null, drawable,
								null);
					} else {
						mTvSearch2.setText(mDjList.get(arg2).ItemName);
						mTvSearch2.setTextColor(getResources().getColor(
								R.color.red));
						Drawable drawable = getResources().getDrawable(
								R.drawable.icon_sort_desc_normal_press);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						mTvSearch2.setCompoundDrawables(null, null, drawable,
								null);
					}
					mPopupWindow.dismiss();
				}
			});

			LinearLayout ll_zdy = (LinearLayout) mPopView
					.findViewById(R.id.pop_custom_ll);
			// The custom range row is shown only in the price panel.
			ll_zdy.setVisibility(View.VISIBLE);

			final EditText etjg_zdjg = (EditText) mPopView
					.findViewById(R.id.pop_custom_min_et);
			etjg_zdjg.setHint("最低价格");
			final EditText etjg_zgjg = (EditText) mPopView
					.findViewById(R.id.pop_custom_max_et);
			etjg_zgjg.setHint("最高价格");
			Button btjg = (Button) mPopView
					.findViewById(R.id.pop_mj_zdy_btn);
			btjg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The raw field texts are joined with "-", e.g. 5000 and 8000 send "5000-8000"
					// and the tab reads "5000-8000元"; blank fields are sent as they are and
					// mDjList flags are not changed.
					mBuildingF.setSearchInfo(etjg_zdjg.getText().toString()
							+ "-" + etjg_zgjg.getText().toString(),
							2, true);
					mTvSearch2.setText(etjg_zdjg.getText().toString() + "-"
							+ etjg_zgjg.getText().toString() + "元");
					mTvSearch2.setTextColor(getResources()
							.getColor(R.color.red));

					Drawable drawable = getResources().getDrawable(
							R.drawable.icon_sort_desc_normal_press);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					mTvSearch2.setCompoundDrawables(null, null, drawable, null);
					mPopupWindow.dismiss();
				}
			});
			break;
		case 3:
			mPopView = LayoutInflater.from(this).inflate(
					R.layout.pop_choose_list, null);
			initPopuWindow(mPopView);
			// The type panel reuses the list layout without the custom range row and sends picks
			// with kind 3.
			ListView lxList = (ListView) mPopView
					.findViewById(R.id.pop_choose_lv);

			PAdapter<PopItemInfo> adapterLx = new PAdapter<PopItemInfo>(
					mContext, mLxList, R.layout.items_group_layout_left) {
				@Override
				public void convert(PViewHolder helper, PopItemInfo item) {
					TextView mTitle = helper.getView(R.id.pop_item_name_tv);
					mTitle.setText(item.ItemName);

					if (item.isChoosed)
						mTitle.setTextColor(getResources().getColor(
								R.color.btn_color));
					else
						mTitle.setTextColor(getResources().getColor(
								R.color.normal_text_color));
				}
			};
			lxList.setAdapter(adapterLx);
			lxList.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					for (int i = 0; i < mLxList.size(); i++) {
						mLxList.get(i).isChoosed = false;
					}
					mLxList.get(arg2).isChoosed = true;
					mBuildingF.setSearchInfo(mLxList.get(arg2).ItemName,
							3, true);

					// "不限" restores the "类型" caption; other rows show their label in red.
					if (mLxList.get(arg2).ItemName.equals("不限")) {
						mTvSearch3.setText("类型");
						mTvSearch3.setTextColor(getResources().getColor(
								R.color.normal_hint_color));
						Drawable drawable = getResources().getDrawable(
								R.drawable.icon_sort_desc_normal);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						mTvSearch3.setCompoundDrawables(null, null, drawable,
								null);
					} else {
						mTvSearch3.setText(mLxList.get(arg2).ItemName);
						mTvSearch3.setTextColor(getResources().getColor(
								R.color.red));
						Drawable drawable = getResources().getDrawable(
								R.drawable.icon_sort_desc_normal_press);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						mTvSearch3.setCompoundDrawables(null, null, drawable,
								null);
					}
					mPopupWindow.dismiss();
				}
			});
			break;
		case 4:
			mPopView = LayoutInflater.from(this).inflate(
					R.layout.pop_choose_list, null);
			initPopuWindow(mPopView);
			// The feature panel follows the same pattern, sending picks with kind 4.
			ListView tsList = (ListView) mPopView
					.findViewById(R.id.pop_choose_lv);

			PAdapter<PopItemInfo> adapterTs = new PAdapter<PopItemInfo>(
					mContext, mTsList, R.layout.items_group_layout_left) {
				@Override
				public void convert(PViewHolder helper, PopItemInfo item) {
					TextView mTitle = helper.getView(R.id.pop_item_name_tv);
					mTitle.setText(item.ItemName);

					if (item.isChoosed)
						mTitle.setTextColor(getResources().getColor(
								R.color.btn_color));
					else
						mTitle.setTextColor(getResources().getColor(
								R.color.normal_text_color));
				}
			};
			tsList.setAdapter(adapterTs);
			tsList.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					for (int i = 0; i < mTsList.size(); i++) {
						mTsList.get(i).isChoosed = false;
					}
					mTsList.get(arg2).isChoosed = true;
					mBuildingF.setSearchInfo(mTsList.get(arg2).ItemName,
							4, true);

					// "不限" restores the "特色" caption; other rows show their label in red.
					if (mTsList.get(arg2).ItemName.equals("不限")) {
						mTvSearch4.setText("特色");
						mTvSearch4.setTextColor(getResources().getColor(
								R.color.normal_hint_color));
						Drawable drawable = getResources().getDrawable(
								R.drawable.icon_sort_desc_normal);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						mTvSearch4.setCompoundDrawables(null, null, drawable,
								null);
					} else {
						mTvSearch4.setText(mTsList.get(arg2).ItemName);
						mTvSearch4.setTextColor(getResources().getColor(
								R.color.red));
						Drawable drawable = getResources().getDrawable(
								R.drawable.icon_sort_desc_normal_press);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						mTvSearch4.setCompoundDrawables(null, null, drawable,
								null);
					}
					mPopupWindow.dismiss();
				}
			});
			break;
		}

		// Every panel drops down below the conditions bar, and the dimming view fades in behind
		// it.
		mPopupWindow.showAsDropDown(mConditionsLl, 0, 0);
		mViewdark.startAnimation(animIn);
		mViewdark.setVisibility(View.VISIBLE);
	}

	private void getScreenParams() {
		DisplayMetrics dm = new DisplayMetrics();
		// Fills mScreenW and mScreenH from the default display's pixel size.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenW = dm.widthPixels;
		mScreenH = dm.heightPixels;
	}

	private void getNearbyInfo(String cityid) {
		Map<String, String> map = new HashMap<String, String>();
		// The request is sent as form parameters: the given city code and a fixed type "3".
		map.put("citycode", cityid);
		map.put("type", "3");

		ObjRequest<NearbyListResult> request = new ObjRequest<NearbyListResult>(
				Request.Method.POST,
				"http://api.example/common/getarea?uid=YOUR_UID",
				NearbyListResult.class, map,
				new Response.Listener<NearbyListResult>() {
					@Override
					public void onResponse(NearbyListResult data) {
						// Lists are replaced only for code 200 with non-null data; the group
						// column is reset to entry 0 whatever tab was active, and the adapter is
						// notified only if a nearby panel has already been built.
						if (data.getCode() == 200 && data.data != null) {
							mNearbyList.clear();
							mNearbyList.addAll(data.data);
							mNearbyListG.clear();
							mNearbyListG.addAll(mNearbyList.get(0).grouplist);
							if (mNearbyAdapterG != null) {
								mNearbyAdapterG.notifyDataSetChanged();
							}
						}
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError arg0) {
						C.showToastShort(mContext, mContext
								.getResources()
								.getString(R.string.network_error));
						// On failure the whole conditions bar is hidden, so no filter panel can be
						// opened.
						mConditionsLl.setVisibility(View.GONE);
					}
				});
		// 3000 ms timeout, one retry and backoff multiplier 1, so under Volley's policy the retry
		// waits 6000 ms.
		request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1f));
		// The request goes on the app-wide queue held by VolleySingle; the callbacks above run
		// when it completes.
		VolleySingle.getInstance(mContext).getRequestQueue().add(request);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 如果跳转成功，有返回结果的.
		if (requestCode == 1001
				&& resultCode == 1001) {
			String SearchCustom = data.getStringExtra("SEARCHKEY");
			mTvSearchKey.setText(SearchCustom);
			mBuildingF.setSearchInfo(SearchCustom, 99,
					true);
		}
	}
}
