/*
 * Runs a building search result screen: a fragment shows the results, and a row of filter tabs
 * opens drop-down popups or a bottom sort dialog. Every choice ends in a call to
 * BuildingListFragment.setSearchInfo with a query string and an integer selector, and restyles the
 * matching tab's text, color and arrow icon. The area and "更多" popups read mNearbyList, which
 * getNearbyInfo fills from a POST request at startup; until the data arrives, those two tabs
 * re-send the request instead of opening. One PopupWindow at a time lives in mPopupWindow: it is
 * rebuilt on each open, a dark overlay fades in on show and out on dismiss, and it is dismissed
 * before the activity is destroyed.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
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
import com.solrolor.devices.fragment.BuildingListFragment;
import com.solrolor.devices.model.NearbyList;
import com.solrolor.devices.model.NearbyListChild;
import com.solrolor.devices.model.NearbyListGourp;
import com.solrolor.devices.model.NearbyListResult;
import com.solrolor.devices.model.PopItemInfo;
import com.solrolor.devices.utils.ObjRequest;
import com.solrolor.devices.utils.VolleySingle;
import com.solrolor.devices.view.InnerGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener itself, so onClick dispatches every tab, title, back and menu click
 * by view id. Popup contents use their own listeners instead.
 */
public class BuildingListActivity extends BaseFragmentActivity implements OnClickListener {
    /**
     * Labels of the filter tabs. Each popup handler rewrites only its own label: mTvSearchFJ from
     * the area child list, mTvSearchJJ from price choices, mTvSearchHX from layout choices and
     * mTvSearchZJ from total choices. mTvSearchGD changes only color and icon.
     */
    private TextView mTvSearchKey, mTvSearchFJ, mTvSearchJJ, mTvSearchHX, mTvSearchZJ, mTvSearchGD;
    /**
     * Dimming overlay behind an open popup. It is made visible in showPupupWindow and hidden in
     * the popup's dismiss listener, so every way of closing the popup also hides it.
     */
    private View mViewdark;
    private Animation animIn, animOut;
    private LinearLayout mConditionsLl;
    TranslateAnimation animation;
    /**
     * Both fields are replaced each time a popup opens. Listeners inside popup content call
     * mPopupWindow.dismiss() through the field, so they always close the window currently shown.
     */
    private View mPopView = null;
    private PopupWindow mPopupWindow = null;
    private int mScreenW, mScreenH;
    /**
     * Server area data. Entry 0 feeds the first area tab, entry 1 the second area tab, and entry 2
     * the "更多" popup. The area and "更多" tabs treat an empty list as not loaded.
     */
    private List<NearbyList> mNearbyList = new ArrayList<NearbyList>();
    /**
     * Backing list of the area group adapter. It is refilled in place (clear then addAll) so
     * mNearbyAdapterG keeps pointing at the same list and notifyDataSetChanged shows the new
     * groups.
     */
    private List<NearbyListGourp> mNearbyListG = new ArrayList<NearbyListGourp>();
    private PAdapter<NearbyListGourp> mNearbyAdapterG;
    /**
     * Kept in a field so that reopening the area popup can re-attach the child list built in an
     * earlier popup instance.
     */
    private PAdapter<NearbyListChild> mNearbyAdapterC;
    private int mNearbyIndex = 0;//在附近附近/地铁下索引
    /**
     * The chosen group and child names, joined as "group,child" for the query. mNearbyNameC is
     * reset to "" on a tab switch, and an empty value means no child has been picked since then.
     */
    private String mNearbyNameG = "";
    private String mNearbyNameC = "";

    /**
     * Groups for the "更多" popup, copied from mNearbyList entry 2. Their children's isChoosed flags
     * persist between popups, so reopening shows the earlier picks.
     */
    private List<NearbyListGourp> mMoreListG = new ArrayList<NearbyListGourp>();
    private String mMoreNameG = "";
    private String mMoreNameC = "";
    private PAdapter<NearbyListGourp> mMoreAdapterG;
    private PAdapter<NearbyListChild> mMoreAdapterC;

    /**
     * Reassigned to the lists of whichever popup is being built. Adapters created for an earlier
     * popup read these fields when clicked, not the views they were created with.
     */
    private ListView groupListView = null;
    private ListView childListView = null;

    private String mSearchKey;
    private BottomPopupDialog sortdialog;
    /**
     * Parallel arrays: the row at index i shows mSortArrayS[i], and tapping it sends
     * mSortArrayP[i].
     */
    private String[] mSortArrayS = {"默认排序", "单价从低到高", "单价从高到低"};
    private String[] mSortArrayP = {"p1", "p2", "p3"};
    /**
     * One PopItemInfo per sort label. Its isChoosed flags outlive each dialog, so the last choice
     * stays highlighted the next time the dialog opens.
     */
    private List<PopItemInfo> mSortList = new ArrayList<PopItemInfo>();
    /**
     * Created once in initviews. Every filter, sort and search handler below calls it, so it must
     * exist before any click is handled.
     */
    private BuildingListFragment mBuildingF;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buildinglist);
        // All view lookup, fragment setup and the first area request happen here, once per
        // creation.
        initviews();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        // Dismisses a showing popup before the window goes away with the activity. Its dismiss
        // listener then runs and hides the overlay.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        super.onDestroy();
    }
    /**
     * Order matters: the screen width is read first because popups take it as their width. The
     * sort list is then built, the title and listeners are wired, the fragment is attached with
     * the incoming search key, and the area data request goes out last.
     */
    private void initviews() {
        getScreenParams();
        // Clearing first keeps the list at exactly three entries, one per label, all unselected.
        mSortList.clear();
        for(int i = 0 ; i < mSortArrayS.length ; i++){
            PopItemInfo tpop = new PopItemInfo();
            tpop.ItemName = mSortArrayS[i];
            tpop.isChoosed = false;
            mSortList.add(tpop);
        }

        mSearchKey = getIntent().getStringExtra("SEARCHKEY");
        mTvSearchKey = (TextView) findViewById(R.id.search_result_action_bar_title);
        mTvSearchKey.setOnClickListener(this);
        // A null or empty key leaves the layout's own title text and sends no key to the fragment.
        if(mSearchKey!=null && !mSearchKey.equals("")){
            mTvSearchKey.setText(mSearchKey);
        }

        findViewById(R.id.houselist_title_back).setOnClickListener(this);
        findViewById(R.id.buildinglist_fj_rl).setOnClickListener(this);
        findViewById(R.id.buildinglist_jj_rl).setOnClickListener(this);
        findViewById(R.id.buildinglist_hx_rl).setOnClickListener(this);
        findViewById(R.id.buildinglist_zj_rl).setOnClickListener(this);
        findViewById(R.id.buildinglist_gd_rl).setOnClickListener(this);
        findViewById(R.id.search_result_action_bar_menu).setOnClickListener(this);

        mTvSearchFJ = (TextView) findViewById(R.id.buildinglist_fj_tv);
        mTvSearchJJ = (TextView) findViewById(R.id.buildinglist_jj_tv);
        mTvSearchHX = (TextView) findViewById(R.id.buildinglist_hx_tv);
        mTvSearchZJ = (TextView) findViewById(R.id.buildinglist_zj_tv);
        mTvSearchGD = (TextView) findViewById(R.id.buildinglist_gd_tv);
        findViewById(R.id.abl_sort_tv).setOnClickListener(this);
        mViewdark = findViewById(R.id.abl_darkview);
        animIn = AnimationUtils.loadAnimation(this, R.anim.fade_in_anim);
        animOut = AnimationUtils.loadAnimation(this, R.anim.fade_out_anim);

        mConditionsLl = (LinearLayout) findViewById(R.id.buildinglist_ll);
        int[] location = new int[2];
        // Reads the conditions bar's on-screen position. The translation runs from 700 px above
        // down to that y value over 500 ms.
        mConditionsLl.getLocationOnScreen(location);
        animation = new TranslateAnimation(0, 0, -700, location[1]);
        animation.setDuration(500);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Null only on the first pass, so one fragment instance is created per activity instance.
        // The initial key is passed with selector 99 and false, while every later update passes
        // true.
        if(mBuildingF ==null){
            mBuildingF = new BuildingListFragment();
            if(mSearchKey!=null && !mSearchKey.equals("")){
                mBuildingF.setSearchInfo(mSearchKey, 99, false);
            }
        }

        ft.replace(R.id.building_fl_content, mBuildingF);
        // commitAllowingStateLoss lets the transaction go through even if the state was already
        // saved, at the cost of it not being restored.
        ft.commitAllowingStateLoss();
        // Passes an empty city code, so the request asks for areas without a specific city.
        getNearbyInfo("");
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.abl_sort_tv://排序
                showSortPupupWindow();
                break;
            case R.id.search_result_action_bar_title:
                // FROM "3" and request code 1001 go together with onActivityResult, which accepts
                // only request and result code 1001.
                Intent i = new Intent(mContext, SearchActivity.class);
                i.putExtra("FROM", "3");
                startActivityForResult(i, 1001);
                break;
            case R.id.buildinglist_fj_rl://附近
                // Without area data, the tap only re-sends the request, and the user must tap
                // again once it arrives. For example, a first tap right after startup on a slow
                // network just queues a second request.
                if (mNearbyList.size() == 0) {
                    getNearbyInfo("");
                } else {
                    showPupupWindow(1);
                }
                break;
            case R.id.buildinglist_jj_rl://均价
                // The price, layout and total popups use fixed options, so they open without
                // server data.
                showPupupWindow(2);
                break;
            case R.id.buildinglist_hx_rl://户型
                showPupupWindow(3);
                break;
            case R.id.buildinglist_zj_rl://总价
                showPupupWindow(4);
                break;
            case R.id.buildinglist_gd_rl://更多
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
                break;
            default:
                break;
        }
    }
    /**
     * Builds a new bottom dialog on each call. Only the selection state in mSortList carries over
     * between calls.
     */
    private void showSortPupupWindow(){
        sortdialog = new BottomPopupDialog(this, R.layout.pop_progress_build);
        ListView sortList = (ListView) sortdialog.findViewById(R.id.pop_progress_lv);
        PAdapter<PopItemInfo> adapter = new PAdapter<PopItemInfo>(mContext,mSortList,R.layout.items_group_layout) {
            @Override
            public void convert(PViewHolder helper, PopItemInfo item) {
                TextView mTitle = (TextView) helper.getView(R.id.pop_item_name_tv);
                mTitle.setText(item.ItemName);
                if(item.isChoosed){
                    mTitle.setTextColor(getResources().getColor(R.color.btn_color));
                }else{
                    mTitle.setTextColor(getResources().getColor(R.color.normal_text_color));
                }
            }
        };
        sortList.setAdapter(adapter);
        sortList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single selection: every row is cleared and only the tapped one is marked. For
                // example, tapping row 1 marks "单价从低到高" and sends mSortArrayP[1] = "p2" with
                // selector 8. The dialog closes at once, so the new highlight only shows on the
                // next open.
                for(int i = 0 ; i < mSortList.size() ; i++){
                    mSortList.get(i).isChoosed = false;
                }
                mSortList.get(position).isChoosed = true;
                mBuildingF.setSearchInfo(mSortArrayP[position], 8, true);
                sortdialog.dismiss();
            }
        });
        sortdialog.show();
    }
    /**
     * Creates the popup at full screen width and wrap-content height around the given view. It is
     * called by showPupupWindow before that method looks up the content's children.
     */
    public void initPopuWindow(View view,int popindex) {
        mPopupWindow = new PopupWindow(view, mScreenW, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable and focusable lets a tap outside
        // the popup, or the back key, dismiss it.
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        mPopupWindow.setOutsideTouchable(true);//设置popupwindow外的区域是否可以点击
        mPopupWindow.update();
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        // Runs on every dismissal, whether a choice was made or the user tapped outside, so the
        // overlay never stays visible after the popup closes.
        mPopupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                mViewdark.startAnimation(animOut);
                mViewdark.setVisibility(View.GONE);
            }
        });
        // Lets the content view take focus in touch mode, which the EditText fields in the price
        // and total popups need.
        view.setFocusableInTouchMode(true);
    }
    /**
     * Inflates fresh content for the given tab, wires its handlers and finally shows it under the
     * conditions bar. Because the views are new on every call, any remembered state has to come
     * from fields. Indexes 1 and 5 require mNearbyList to be loaded, and onClick checks that
     * before calling.
     */
    private void showPupupWindow(int popindex) {
        switch (popindex) {
            case 1://附近
                // Area popup: a group list on the left, a child list for the tapped group on the
                // right, and two tabs that switch between mNearbyList entries 0 and 1.
                mPopView = LayoutInflater.from(this).inflate(R.layout.pop_houselist_nearby, null);
                initPopuWindow(mPopView,popindex);
                groupListView = (ListView) mPopView.findViewById(R.id.pop_houselist_qy_lv1);
                childListView = (ListView) mPopView.findViewById(R.id.pop_houselist_qy_lv2);

                final TextView qy = (TextView) mPopView.findViewById(R.id.pop_fj_qy_tv);
                // The first tab is highlighted by default, the second when it was the last one used.
                qy.setTextColor(getResources().getColor(R.color.red));
                final TextView dt = (TextView) mPopView.findViewById(R.id.pop_fj_dt_tv);
                if (mNearbyIndex == 1) {
                    qy.setTextColor(getResources().getColor(R.color.black));
                    dt.setTextColor(getResources().getColor(R.color.red));
                }
                // Acts only when switching away from the other tab. It refills the group list in
                // place from mNearbyList entry 0, hides the child list, and clears the child name
                // so the restore block at the end does not re-show stale children. mNearbyNameG is
                // left as it was.
                qy.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
                // Mirror of the first tab's handler, loading mNearbyList entry 1 and setting
                // mNearbyIndex to 1.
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

                // Rows show group names. Drawing a chosen row copies its name into mNearbyNameG,
                // so the group picked earlier is still the one used when a child is tapped in a
                // reopened popup.
                mNearbyAdapterG = new PAdapter<NearbyListGourp>(mContext,mNearbyListG,R.layout.items_child_layout) {
                    @Override
                    public void convert(PViewHolder helper, final NearbyListGourp items) {
                        TextView aname = (TextView) helper.getView(R.id.pop_item_name_tv);
                        aname.setText(items.groupname);
                        if (items.isChoosed) {
                            mNearbyNameG = items.groupname;
                            aname.setTextColor(getResources().getColor(R.color.red));
                        } else {
                            aname.setTextColor(getResources().getColor(R.color.black));
                        }
                        aname.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A group tap shows the child list, records the group name, and
                                // builds a new child adapter over this group's own childlist. It
                                // then marks this group alone as chosen.
                                childListView.setVisibility(View.VISIBLE);
                                mNearbyNameG = items.groupname;
                                mNearbyAdapterC = new PAdapter<NearbyListChild>(mContext,items.childlist,R.layout.items_child_layout) {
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
                                                // Picks the tab label from the two names. If both
                                                // are "不限", the label resets to "附近" in hint style.
                                                // If only the child is "不限", the group name is
                                                // shown. Otherwise the child name is shown. For
                                                // example, group "A" with child "不限" shows "A" in
                                                // red.
                                                mNearbyNameC = item.childname;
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
                                                // Single selection within the tapped group's
                                                // children. notifyDataSetChanged here belongs to the
                                                // child adapter, since it is called inside that
                                                // adapter's class.
                                                for (int i = 0; i < items.childlist.size(); i++) {
                                                    items.childlist.get(i).isChoosed = false;
                                                }
                                                item.isChoosed = true;
                                                notifyDataSetChanged();
                                                // Sends "group,child" with the current tab index as
                                                // selector; for example group "A", child "B" on the
                                                // second tab sends "A,B" with 1. The popup then
                                                // closes.
                                                mBuildingF.setSearchInfo(mNearbyNameG+","+mNearbyNameC, mNearbyIndex, true);
                                                mPopupWindow.dismiss();
                                            }
                                        });
                                    }
                                };
                                childListView.setAdapter(mNearbyAdapterC);
                                // Clears every group's flag before marking the tapped one. This
                                // notifyDataSetChanged belongs to the group adapter and redraws
                                // the red highlight.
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
                // A non-empty child name means a child was picked since the last tab switch. The
                // tab colors are then restored, and the child adapter from the earlier popup is
                // re-attached, so the previous child list reappears.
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
            case 2://均价
                // Price popup: seven fixed options share MyPopJjClick, and a button sends a custom
                // range typed into two fields.
                mPopView = LayoutInflater.from(this).inflate(R.layout.pop_houselist_price, null);
                initPopuWindow(mPopView,popindex);
                TextView tvjj_no = (TextView) mPopView.findViewById(R.id.pop_price_no_tv);
                TextView tvjj_4000 = (TextView) mPopView.findViewById(R.id.pop_price_4000_tv);
                TextView tvjj_40006000 = (TextView) mPopView.findViewById(R.id.pop_price_40006000_tv);
                TextView tvjj_60008000 = (TextView) mPopView.findViewById(R.id.pop_price_60008000_tv);
                TextView tvjj_800010000 = (TextView) mPopView.findViewById(R.id.pop_price_800010000_tv);
                TextView tvjj_3000050000 = (TextView) mPopView.findViewById(R.id.pop_price_3000050000_tv);
                TextView tvjj_10000 = (TextView) mPopView.findViewById(R.id.pop_price_10000_tv);
                tvjj_no.setOnClickListener(new MyPopJjClick());
                tvjj_4000.setOnClickListener(new MyPopJjClick());
                tvjj_40006000.setOnClickListener(new MyPopJjClick());
                tvjj_60008000.setOnClickListener(new MyPopJjClick());
                tvjj_800010000.setOnClickListener(new MyPopJjClick());
                tvjj_3000050000.setOnClickListener(new MyPopJjClick());
                tvjj_10000.setOnClickListener(new MyPopJjClick());

                final EditText etjg_zdjg = (EditText) mPopView.findViewById(R.id.pop_price_zdjg_tv);
                final EditText etjg_zgjg = (EditText) mPopView.findViewById(R.id.pop_price_zgjg_tv);
                Button btjg = (Button) mPopView.findViewById(R.id.pop_price_zdy_btn);
                btjg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Joins the two fields with "-". For example, "1" and "2" send "1-2" with
                        // selector 2 and set the label to "1-2元". Empty fields send "-" and still
                        // mark the tab red.
                        mBuildingF.setSearchInfo(etjg_zdjg.getText().toString() + "-" + etjg_zgjg.getText().toString(), 2, true);
                        mTvSearchJJ.setText(etjg_zdjg.getText().toString() + "-" + etjg_zgjg.getText().toString() + "元");
                        mTvSearchJJ.setTextColor(getResources().getColor(R.color.red));
                        Drawable drawable = getResources().getDrawable(R.drawable.icon_sort_desc_normal_press);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mTvSearchJJ.setCompoundDrawables(null, null, drawable, null);
                        mPopupWindow.dismiss();
                    }
                });
                break;
            case 3:
                // Layout popup: six fixed options share MyPopHxClick, with no custom range.
                mPopView = LayoutInflater.from(this).inflate(R.layout.pop_houselist_modal, null);
                initPopuWindow(mPopView,popindex);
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
            case 4://总价
                // Total price popup: fixed options share MyPopZjClick, and a custom range is
                // labeled in "万".
                mPopView = LayoutInflater.from(this).inflate(R.layout.pop_houselist_total, null);
                initPopuWindow(mPopView,popindex);
                TextView tvzj_no = (TextView) mPopView.findViewById(R.id.pop_total_no_tv);
                TextView tvzj_40 = (TextView) mPopView.findViewById(R.id.pop_total_40_tv);

                TextView tvzj_120150 = (TextView) mPopView.findViewById(R.id.pop_total_120150_tv);
                TextView tvzj_4060 = (TextView) mPopView.findViewById(R.id.pop_total_4060_tv);
                TextView tvzj_6090 = (TextView) mPopView.findViewById(R.id.pop_total_6090_tv);
                TextView tvzj_90120 = (TextView) mPopView.findViewById(R.id.pop_total_90120_tv);

                TextView tvzj_300 = (TextView) mPopView.findViewById(R.id.pop_total_300_tv);
                tvzj_no.setOnClickListener(new MyPopZjClick());
                tvzj_40.setOnClickListener(new MyPopZjClick());
                tvzj_4060.setOnClickListener(new MyPopZjClick());
                tvzj_6090.setOnClickListener(new MyPopZjClick());
                tvzj_90120.setOnClickListener(new MyPopZjClick());
                tvzj_120150.setOnClickListener(new MyPopZjClick());
                tvzj_300.setOnClickListener(new MyPopZjClick());

                final EditText etjg_zdjj = (EditText) mPopView.findViewById(R.id.pop_total_zdjg_tv);
                final EditText etjg_zgjj = (EditText) mPopView.findViewById(R.id.pop_total_zgjg_tv);
                Button btjj = (Button) mPopView.findViewById(R.id.pop_total_zdy_btn);
                btjj.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same joining as the price button, with selector 4. For example, "100"
                        // and "200" send "100-200" and label the tab "100-200万".
                        mBuildingF.setSearchInfo(etjg_zdjj.getText().toString() + "-" + etjg_zgjj.getText().toString(), 4, true);
                        mTvSearchZJ.setText(etjg_zdjj.getText().toString() + "-" + etjg_zgjj.getText().toString() + "万");
                        mTvSearchZJ.setTextColor(getResources().getColor(R.color.red));
                        Drawable drawable = getResources().getDrawable(R.drawable.icon_sort_desc_normal_press);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mTvSearchZJ.setCompoundDrawables(null, null, drawable, null);
                        mPopupWindow.dismiss();
                    }
                });
                break;
            case 5://更多
                // "更多" popup: each group row shows its title and an InnerGridView of its children.
                // The grid adapter wraps that group's own childlist, so toggling a cell writes
                // straight into mMoreListG.
                mPopView = LayoutInflater.from(this).inflate(R.layout.pop_more_group, null);
                initPopuWindow(mPopView, popindex);
                groupListView = (ListView) mPopView.findViewById(R.id.pop_more_list);
                mMoreAdapterG = new PAdapter<NearbyListGourp>(mContext,mMoreListG,R.layout.pop_more_child) {

                    @Override
                    public void convert(PViewHolder helper, NearbyListGourp items) {
                        TextView mTitle = (TextView) helper.getView(R.id.pop_more_groupname_tv);
                        mTitle.setText(items.groupname);
                        InnerGridView mGird = (InnerGridView) helper.getView(R.id.pop_more_grid);
                        mGird.setAdapter(new InterestedAdapter(items.childlist));
                    }
                };
                groupListView.setAdapter(mMoreAdapterG);
                Button btclear = (Button)mPopView.findViewById(R.id.pop_more_clear);
                btclear.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears every child flag in every group, sends "" with selector 98, and
                        // returns the tab to hint color with the normal arrow.
                        for(int i = 0 ; i < mMoreListG.size() ; i++){
                            for(int j = 0 ; j < mMoreListG.get(i).childlist.size() ; j++){
                                mMoreListG.get(i).childlist.get(j).isChoosed = false;
                            }
                        }
                        mBuildingF.setSearchInfo("", 98, true);
                        mTvSearchGD.setTextColor(getResources().getColor(R.color.normal_hint_color));
                        Drawable drawable = getResources().getDrawable(R.drawable.icon_sort_desc_normal);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mTvSearchGD.setCompoundDrawables(null, null, drawable, null);
                        mPopupWindow.dismiss();
                    }
                });
                Button btok = (Button)mPopView.findViewById(R.id.pop_more_ok);
                btok.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       // Builds one comma-terminated slot per group holding that group's chosen
                       // child name, or "" if none is chosen. For example, with three groups where
                       // only the second has "X" chosen, the result is ",X,,".
                       String smore = "";
                        for(int i = 0 ; i < mMoreListG.size() ; i++){
                            String s = "";
                            for(int j = 0 ; j < mMoreListG.get(i).childlist.size() ; j++){
                                if(mMoreListG.get(i).childlist.get(j).isChoosed){
                                    s = mMoreListG.get(i).childlist.get(j).childname;
                                }
                            }
                            smore += (s+",");

                        }
                        mBuildingF.setSearchInfo(smore, 98, true);
                        // ",,," is the result for three groups with nothing chosen. That case
                        // restores the hint style, and anything else marks the tab red.
                        if(smore.equals(",,,")){
                            mTvSearchGD.setTextColor(getResources().getColor(R.color.normal_hint_color));
                            Drawable drawable = getResources().getDrawable(R.drawable.icon_sort_desc_normal);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            mTvSearchGD.setCompoundDrawables(null, null, drawable, null);
                        }else{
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
            default:
                break;
        }
        // Shows the popup directly below the conditions bar with no offset. The overlay then fades
        // in and becomes visible.
        mPopupWindow.showAsDropDown(mConditionsLl, 0, 0);
        mViewdark.startAnimation(animIn);
        mViewdark.setVisibility(View.VISIBLE);
    }

    /**
     * Maps the clicked view's id to a label through this switch; the digits in the ids do not
     * match the labels, and the switch is what counts. An unmatched id leaves "", which is still
     * sent with selector 2 and shown as the label.
     */
    class MyPopJjClick implements OnClickListener {
        @Override
        public void onClick(View v) {
            String sTemp = "";
            switch (v.getId()) {
                case R.id.pop_price_no_tv:
                    sTemp = "不限";
                    break;
                case R.id.pop_price_4000_tv:
                    sTemp = "一万元以下";
                    break;
                case R.id.pop_price_40006000_tv:
                    sTemp = "1-1.5万";
                    break;
                case R.id.pop_price_60008000_tv:
                    sTemp = "1.5-2万";
                    break;
                case R.id.pop_price_800010000_tv:
                    sTemp = "2-3万";
                    break;
                case R.id.pop_price_3000050000_tv:
                    sTemp = "3-5万";
                    break;
                case R.id.pop_price_10000_tv:
                    sTemp = "5万及以上";
                    break;
                default:
                    break;
            }
            mBuildingF.setSearchInfo(sTemp, 2, true);
            // "不限" resets the tab to "均价" in hint color with the normal arrow. Any other label
            // replaces the tab text in red with the pressed arrow.
            if(sTemp.equals("不限")){
                mTvSearchJJ.setText("均价");
                mTvSearchJJ.setTextColor(getResources().getColor(R.color.normal_hint_color));
                Drawable drawable = getResources().getDrawable(R.drawable.icon_sort_desc_normal);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvSearchJJ.setCompoundDrawables(null, null, drawable, null);
            }else{
                mTvSearchJJ.setText(sTemp);
                mTvSearchJJ.setTextColor(getResources().getColor(R.color.red));
                Drawable drawable = getResources().getDrawable(R.drawable.icon_sort_desc_normal_press);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvSearchJJ.setCompoundDrawables(null, null, drawable, null);
            }
            mPopupWindow.dismiss();
        }
    }

    /**
     * Same pattern as the price handler, with selector 3. "不限" restores the "户型" label.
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
            mBuildingF.setSearchInfo(sTemp, 3, true);
            if(sTemp.equals("不限")){
                mTvSearchHX.setText("户型");
                mTvSearchHX.setTextColor(getResources().getColor(R.color.normal_hint_color));
                Drawable drawable = getResources().getDrawable(R.drawable.icon_sort_desc_normal);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvSearchHX.setCompoundDrawables(null, null, drawable, null);
            }else{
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
     * Same pattern with selector 4. "不限" restores "总价". The labels come from this switch, not from
     * the numbers in the view ids; for example, pop_total_40_tv maps to "100万以下".
     */
    class MyPopZjClick implements OnClickListener {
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
            mBuildingF.setSearchInfo(sTemp, 4, true);
            if(sTemp.equals("不限")){
                mTvSearchZJ.setText("总价");
                mTvSearchZJ.setTextColor(getResources().getColor(R.color.normal_hint_color));
                Drawable drawable = getResources().getDrawable(R.drawable.icon_sort_desc_normal);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvSearchZJ.setCompoundDrawables(null, null, drawable, null);
            }else{
                mTvSearchZJ.setText(sTemp);
                mTvSearchZJ.setTextColor(getResources().getColor(R.color.red));
                Drawable drawable = getResources().getDrawable(R.drawable.icon_sort_desc_normal_press);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvSearchZJ.setCompoundDrawables(null, null, drawable, null);
            }
            mPopupWindow.dismiss();
        }
    }
    /**
     * Reads the default display's size in pixels. The width becomes every popup's width.
     */
    private void getScreenParams() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenW = dm.widthPixels;
        mScreenH = dm.heightPixels;
    }

    /**
     * Posts citycode and type "2" and expects NearbyListResult. The success path fills
     * mNearbyList, seeds the area group list from entry 0 and the "更多" groups from entry 2, so it
     * expects at least three entries; entry 1 is read later by the second area tab.
     */
    private void getNearbyInfo(String cityid) {
        Map<String, String> map = new HashMap<>();
        map.put("citycode", cityid);
        map.put("type", "2");
        ObjRequest<NearbyListResult> request = new ObjRequest<NearbyListResult>(Request.Method.POST, "http://api.example/common/getarea?uid=YOUR_UID", NearbyListResult.class, map,
                new Response.Listener<NearbyListResult>() {
                    @Override
                    public void onResponse(NearbyListResult data) {
                        // Only code 200 with non-null data replaces the lists. Any other response
                        // leaves them as they were, which keeps the area and "更多" tabs in their
                        // re-request state if nothing was loaded yet.
                        if (data.getCode() == 200 && data.data != null) {
                            mNearbyList.clear();
                            mNearbyList.addAll(data.data);

                            mNearbyListG.clear();
                            mNearbyListG.addAll(mNearbyList.get(0).grouplist);

                            mMoreListG.clear();
                            mMoreListG.addAll(mNearbyList.get(2).grouplist);

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error, shows a toast and hides the whole conditions bar, so no
                // filter tab can be tapped afterwards.
                C.showToastShort(mContext, mContext.getResources().getString(R.string.network_error));
                mConditionsLl.setVisibility(View.GONE);
            }
        });
        // 3000 ms initial timeout and one retry; with multiplier 1.0, Volley doubles the timeout
        // for the retry to 6000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
        // Queued on the shared queue from VolleySingle. Volley delivers the listeners on the main
        // thread, so they can touch views and adapter lists directly.
        VolleySingle.getInstance(mContext).getRequestQueue().add(request);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001 && resultCode == 1001) {
            String SearchCustom = data.getStringExtra("SEARCHKEY");
            mTvSearchKey.setText(SearchCustom);
            mBuildingF.setSearchInfo(SearchCustom, 99, true);
        }
    }
    /**
     * Grid adapter for one "更多" group. It holds the group's own child list, so its selection
     * changes are visible to the OK and clear buttons, which walk mMoreListG.
     */
    public class InterestedAdapter extends BaseAdapter {
        private List<NearbyListChild> moreGriddata;
        public InterestedAdapter( List<NearbyListChild> more) {
            moreGriddata = more;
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
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            List<NearbyListChild> data = moreGriddata;
            ViewHolder vh;
            // Standard view recycling: a new cell stores its TextView in a ViewHolder tag, and a
            // reused cell reads it back.
            if(convertView == null){
                vh = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.pop_more_item, null);
                vh.nameView = (TextView) convertView.findViewById(R.id.pop_more_item_tv);
                convertView.setTag(vh);
            }else{
                vh = (ViewHolder) convertView.getTag();
            }
            vh.nameView.setText(data.get(position).childname);
            // A chosen child gets the pressed background and button color, and an unchosen one the
            // plain background and normal text color.
            if(data.get(position).isChoosed){
                vh.nameView.setBackgroundResource(R.drawable.pop_more_btn_press);
                vh.nameView.setTextColor(getResources().getColor(R.color.btn_color));
            }else{
                vh.nameView.setBackgroundResource(R.drawable.pop_more_btn_nopress);
                vh.nameView.setTextColor(getResources().getColor(R.color.normal_text_color));
            }
            // A new listener is set on every bind so it captures the current position of a
            // recycled cell. Tapping a chosen cell clears it, and tapping any other cell clears
            // the group and selects that cell. For example, with A, B, C and B chosen, tapping C
            // leaves only C chosen, so each group has at most one pick.
            vh.nameView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(data.get(position).isChoosed){
                        data.get(position).isChoosed = false;
                    }else{
                        for(int i = 0; i < data.size() ; i++){
                            data.get(i).isChoosed = false;
                        }
                        data.get(position).isChoosed = true;
                    }
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }

        /**
         * Holds the single label view of a cell, stored as the cell's tag.
         */
        class ViewHolder {
            TextView nameView;
        }
    }
}
