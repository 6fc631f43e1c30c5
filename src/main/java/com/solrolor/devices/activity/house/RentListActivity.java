/*
 * Shows a rental listing screen whose results live in a RentListFragment. Above the results are a
 * keyword title, a sort dialog and a row of three filter buttons for nearby area, rent and layout.
 * Each choice becomes a string plus an integer code passed to the fragment through setSearchInfo,
 * and the activity itself only updates the button labels and colours. Filter panels are
 * PopupWindows inflated again on every opening and dropped below the conditions row, with a
 * dimming view faded in on show and out on dismiss. The nearby panel depends on area data fetched
 * by a POST request at startup, which fills mNearbyList before that panel can open.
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
import com.solrolor.devices.fragment.RentListFragment;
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

/**
 * Filter state such as mNearbyIndex and the chosen area names lives in fields, so it survives
 * while the popup views are rebuilt on each opening.
 */
public class RentListActivity extends BaseFragmentActivity implements OnClickListener {

    /**
     * Screen size in pixels, filled by getScreenParams; the width becomes the width of every
     * filter popup.
     */
    private int mScreenH, mScreenW;

    /**
     * Both are replaced each time a panel opens, so the click handlers and onDestroy always act on
     * the most recently shown popup.
     */
    private View mPopView = null;
    private PopupWindow mPopupWindow = null;

    /**
     * Which top-level area list is shown, 0 or 1, used as an index into mNearbyList and also
     * passed as the type code of a nearby search.
     */
    private int mNearbyIndex = 0;
    /**
     * Full area data from the server, one entry per top-level tab, each holding a grouplist.
     */
    private List<NearbyList> mNearbyList = new ArrayList<NearbyList>();
    /**
     * Groups currently shown in the left list, a copy of mNearbyList.get(mNearbyIndex).grouplist;
     * the group adapter is bound to this list object, so it is changed with clear and addAll
     * rather than reassigned.
     */
    private List<NearbyListGourp> mNearbyListG = new ArrayList<NearbyListGourp>();
    /**
     * Chosen group and child names; an empty child name means no child has been picked yet, which
     * decides whether the child list is restored when the panel reopens.
     */
    private String mNearbyNameG = "";
    private String mNearbyNameC = "";

    private LinearLayout mConditionsLl;
    private ListView groupListView = null;
    private ListView childListView = null;
    private PAdapter<NearbyListGourp> mNearbyAdapterG;
    private PAdapter<NearbyListChild> mNearbyAdapterC;

    private RentListFragment mRentF;

    private TextView mTvSearchFJ, mTvSearchZJ, mTvSearchHX, mTvSearchKey;

    /**
     * Parallel arrays: the sort dialog shows mSortArrayS[i] and a tap on row i sends
     * mSortArrayP[i], so both must keep the same length and order.
     */
    private String[] mSortArrayS = {"默认排序", "租金从低到高", "租金从高到低"};
    private String[] mSortArrayP = {"p1", "p2", "p3"};

    private BottomPopupDialog sortdialog;
    private View mViewdark;
    private Animation animIn, animOut;
    TranslateAnimation animation;
    /**
     * Built once from mSortArrayS; its isChoosed flags outlive each dialog, so the last sort
     * choice stays highlighted next time.
     */
    private List<PopItemInfo> mSortList = new ArrayList<>();

    private String mSearchKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rentlist);

        initviews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // A PopupWindow still showing when its activity is destroyed leaks its window, so it is
        // dismissed first.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        super.onDestroy();
    }

    private void initviews() {
        getScreenParams();

        // Clearing first keeps the sort rows from being doubled if initviews runs again.
        mSortList.clear();
        for (int i = 0; i < mSortArrayS.length; i++) {
            PopItemInfo tpop = new PopItemInfo();
            tpop.ItemName = mSortArrayS[i];
            tpop.isChoosed = false;
            mSortList.add(tpop);
        }

        // The keyword may be absent; only a non-null, non-empty value replaces the title text.
        mSearchKey = getIntent().getStringExtra("SEARCHKEY");
        mTvSearchKey = (TextView) findViewById(R.id.search_result_action_bar_title);
        mTvSearchKey.setOnClickListener(this);
        if (mSearchKey != null && !mSearchKey.equals("")) {
            mTvSearchKey.setText(mSearchKey);
        }

        findViewById(R.id.houselist_title_back).setOnClickListener(this);
        findViewById(R.id.rentlist_fj_rl).setOnClickListener(this);
        findViewById(R.id.rentlist_zj_rl).setOnClickListener(this);
        findViewById(R.id.rentlist_hx_rl).setOnClickListener(this);
        findViewById(R.id.search_result_action_bar_menu).setOnClickListener(this);


        mTvSearchFJ = (TextView) findViewById(R.id.rentlist_fj_tv);
        mTvSearchZJ = (TextView) findViewById(R.id.rentlist_zj_tv);
        mTvSearchHX = (TextView) findViewById(R.id.rentlist_hx_tv);

        findViewById(R.id.ahl_sort_tv).setOnClickListener(this);

        mViewdark = findViewById(R.id.arl_darkview);
        animIn = AnimationUtils.loadAnimation(this, R.anim.fade_in_anim);
        animOut = AnimationUtils.loadAnimation(this, R.anim.fade_out_anim);

        mConditionsLl = (LinearLayout) findViewById(R.id.rentlist_ll);
        // The translate animation runs from 700 pixels above to the conditions row's on-screen y,
        // read here while onCreate is running.
        int[] location = new int[2];
        mConditionsLl.getLocationOnScreen(location);
        animation = new TranslateAnimation(0, 0, -700, location[1]);
        animation.setDuration(500);

        // The fragment is created once; a keyword passed in the intent is handed over with code 99
        // and false before the fragment is attached.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mRentF == null) {
            mRentF = new RentListFragment();
            if (mSearchKey != null && !mSearchKey.equals("")) {
                mRentF.setSearchInfo(mSearchKey, 99, false);
            }
        }
        ft.replace(R.id.arl_fl_content, mRentF);
        // commitAllowingStateLoss does not throw if the activity state has already been saved,
        // unlike commit.
        ft.commitAllowingStateLoss();


        // Area data is requested at startup with an empty city code, so the nearby panel usually
        // has data when first tapped.
        getNearbyInfo("");
    }

    @Override
    public void onClick(View v) {
        Intent i = null;
        switch (v.getId()) {
            case R.id.ahl_sort_tv:
                showSortPupupWindow();
                break;
            case R.id.search_result_action_bar_title:
                // SearchActivity is opened with FROM set to "2"; its result under request code
                // 1001 is handled in onActivityResult.
                i = new Intent(mContext, SearchActivity.class);
                i.putExtra("FROM", "2");
                startActivityForResult(i, 1001);
                break;
            case R.id.houselist_title_back:
                finish();
                break;
            case R.id.search_result_action_bar_menu:
                startActivity(new Intent(mContext, MapFindActivity.class));
                break;
            case R.id.rentlist_fj_rl:
                // With no area data yet, because the startup request is still pending or has
                // failed, the request is sent again and the panel stays closed until a later tap.
                if (mNearbyList.size() == 0) {
                    getNearbyInfo("");
                    return;
                }
                showPupupWindow(1);
                break;
            case R.id.rentlist_zj_rl:
                showPupupWindow(2);
                break;
            case R.id.rentlist_hx_rl:
                showPupupWindow(3);
                break;

            default:
                break;
        }
    }

    /**
     * A new dialog and adapter are built on each call, both over the shared mSortList, so flags
     * set here show on the next opening.
     */
    private void showSortPupupWindow() {
        sortdialog = new BottomPopupDialog(this, R.layout.pop_progress_build);
        ListView sortList = (ListView) sortdialog.findViewById(R.id.pop_progress_lv);
        PAdapter<PopItemInfo> adapter = new PAdapter<PopItemInfo>(mContext, mSortList,
                R.layout.items_group_layout) {
            @Override
            public void convert(PViewHolder helper, PopItemInfo item) {
                TextView mTitle = (TextView) helper.getView(R.id.pop_item_name_tv);
                mTitle.setText(item.ItemName);
                if (item.isChoosed) {
                    mTitle.setTextColor(getResources().getColor(R.color.btn_color));
                } else {
                    mTitle.setTextColor(getResources().getColor(R.color.normal_text_color));
                }
            }
        };
        sortList.setAdapter(adapter);
        sortList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every flag is reset before one is set, so exactly one sort row is highlighted.
                for (int i = 0; i < mSortList.size(); i++) {
                    mSortList.get(i).isChoosed = false;
                }

                mSortList.get(position).isChoosed = true;
                // The tapped position picks the code; for example position 2 sends "p3" with type
                // 8, then the dialog closes.
                mRentF.setSearchInfo(mSortArrayP[position], 8, true);
                sortdialog.dismiss();
            }
        });
        sortdialog.show();
    }

    /**
     * Sets up a full-screen-width popup for the given content view; callers fill in the content
     * before showAsDropDown.
     */
    public void initPopuWindow(View view, int popindex) {
        mPopupWindow = new PopupWindow(view, mScreenW, LayoutParams.WRAP_CONTENT);
        // A background drawable is needed for outside touches to dismiss a PopupWindow on older
        // platform versions.
        mPopupWindow.setBackgroundDrawable(this.getResources()
                .getDrawable(R.color.transparent));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.update();
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        // However the popup closes, by a choice or by an outside touch, the dimming overlay fades
        // out and hides.
        mPopupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                mViewdark.startAnimation(animOut);
                mViewdark.setVisibility(View.GONE);
            }
        });

        view.setFocusableInTouchMode(true);
    }

    @SuppressWarnings("deprecation")
    private void showPupupWindow(int popindex) {
        switch (popindex) {
            case 1:
                mPopView = LayoutInflater.from(this).inflate(R.layout.pop_houselist_nearby,
                        null);
                initPopuWindow(mPopView, popindex);

                groupListView = (ListView) mPopView.findViewById(R.id.pop_houselist_qy_lv1);
                childListView = (ListView) mPopView.findViewById(R.id.pop_houselist_qy_lv2);
                // The tab matching mNearbyIndex is drawn red: the first tab by default, the second
                // when the index is 1.
                final TextView qy = (TextView) mPopView.findViewById(R.id.pop_fj_qy_tv);
                qy.setTextColor(getResources().getColor(R.color.red));

                final TextView dt = (TextView) mPopView.findViewById(R.id.pop_fj_dt_tv);
                if (mNearbyIndex == 1) {
                    qy.setTextColor(getResources().getColor(R.color.black));
                    dt.setTextColor(getResources().getColor(R.color.red));
                }

                qy.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switching tabs only acts when the tab changes: it refills the group list
                        // from the other top-level entry, hides the child list and clears the
                        // chosen child name.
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

                // The group adapter wraps mNearbyListG, so tab switches and data loads refresh it
                // through notifyDataSetChanged.
                mNearbyAdapterG = new PAdapter<NearbyListGourp>(mContext, mNearbyListG,
                        R.layout.items_child_layout) {
                    @Override
                    public void convert(PViewHolder helper, final NearbyListGourp items) {
                        final TextView aname = (TextView) helper.getView(R.id.pop_item_name_tv);
                        aname.setText(items.groupname);

                        // Binding a chosen group also records its name in mNearbyNameG, so the
                        // stored name follows the highlighted row after a redraw.
                        if (items.isChoosed) {
                            mNearbyNameG = items.groupname;
                            aname.setTextColor(getResources().getColor(R.color.red));
                        } else {
                            aname.setTextColor(getResources().getColor(R.color.black));
                        }

                        aname.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping a group shows the right-hand list and builds a new child
                                // adapter over that group's own childlist, kept in mNearbyAdapterC
                                // for restoring later.
                                childListView.setVisibility(View.VISIBLE);
                                mNearbyNameG = items.groupname;
                                mNearbyAdapterC = new PAdapter<NearbyListChild>(mContext,
                                        items.childlist, R.layout.items_child_layout) {
                                    @Override
                                    public void convert(PViewHolder helper, final NearbyListChild item) {
                                        TextView dname = (TextView) helper.getView(R.id.pop_item_name_tv);
                                        dname.setText(item.childname);

                                        if (item.isChoosed) {
                                            dname.setTextColor(getResources().getColor(
                                                    R.color.red));
                                        } else {
                                            dname.setTextColor(getResources().getColor(
                                                    R.color.black));
                                        }

                                        dname.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mNearbyNameC = item.childname;
                                                // The label follows the choice: both 不限 shows the
                                                // default "附近" in hint colour; a named group with
                                                // child 不限 shows the group, for example "A" in red;
                                                // otherwise the child name is shown.
                                                if (mNearbyNameG.equals("不限")
                                                        && mNearbyNameC.equals("不限")) {
                                                    mTvSearchFJ.setText("附近");
                                                    mTvSearchFJ.setTextColor(getResources().getColor(
                                                            R.color.normal_hint_color));
                                                    Drawable drawable = getResources().getDrawable(R.drawable.icon_sort_desc_normal);
                                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                                    mTvSearchFJ.setCompoundDrawables(null, null, drawable, null);
                                                } else if (!mNearbyNameG.equals("不限")
                                                        && mNearbyNameC.equals("不限")) {
                                                    mTvSearchFJ.setText(mNearbyNameG);
                                                    mTvSearchFJ.setTextColor(getResources().getColor(
                                                            R.color.red));
                                                    Drawable drawable = getResources().getDrawable(R.drawable.icon_sort_desc_normal_press);
                                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                                    mTvSearchFJ.setCompoundDrawables(null, null, drawable, null);
                                                } else {
                                                    mTvSearchFJ.setText(mNearbyNameC);
                                                    mTvSearchFJ.setTextColor(getResources().getColor(
                                                            R.color.red));
                                                    Drawable drawable = getResources().getDrawable(R.drawable.icon_sort_desc_normal_press);
                                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                                    mTvSearchFJ.setCompoundDrawables(null, null, drawable, null);
                                                }

                                                // Only the tapped child in this group stays flagged;
                                                // notifyDataSetChanged here redraws the child
                                                // adapter that contains this listener.
                                                for (int i = 0; i < items.childlist.size(); i++) {
                                                    items.childlist.get(i).isChoosed = false;
                                                }

                                                item.isChoosed = true;
                                                notifyDataSetChanged();
                                                // The search value joins group and child with a
                                                // comma, for example "A,不限" with code 0 when the
                                                // first tab is active.
                                                mRentF.setSearchInfo(mNearbyNameG +","+ mNearbyNameC,
                                                        mNearbyIndex, true);
                                                mPopupWindow.dismiss();
                                            }
                                        });
                                    }
                                };
                                childListView.setAdapter(mNearbyAdapterC);

                                // Group flags are reset the same way, and the enclosing group
                                // adapter redraws so only the tapped group is red.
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

                // When a child was chosen before, the tab colours are set from mNearbyIndex and
                // the earlier child adapter, still holding that group's list and flags, is
                // attached to the new child ListView.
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

            case 2:
                mPopView = LayoutInflater.from(this).inflate(R.layout.pop_houselist_rent, null);
                initPopuWindow(mPopView, popindex);

                TextView tvjg_no = (TextView) mPopView.findViewById(R.id.pop_rent_no_tv);
                TextView tvjg_1000 = (TextView) mPopView.findViewById(R.id.pop_rent_1000_tv);
                TextView tvjg_10002000 = (TextView) mPopView.findViewById(R.id.pop_rent_10002000_tv);
                TextView tvjg_20003000 = (TextView) mPopView.findViewById(R.id.pop_rent_20003000_tv);
                TextView tvjg_30004000 = (TextView) mPopView.findViewById(R.id.pop_rent_30004000_tv);
                TextView tvjg_40005000 = (TextView) mPopView.findViewById(R.id.pop_rent_40005000_tv);
                TextView tvjg_5000 = (TextView) mPopView.findViewById(R.id.pop_rent_5000_tv);

                tvjg_no.setOnClickListener(new MyPopZjClick());
                tvjg_1000.setOnClickListener(new MyPopZjClick());
                tvjg_10002000.setOnClickListener(new MyPopZjClick());
                tvjg_20003000.setOnClickListener(new MyPopZjClick());
                tvjg_30004000.setOnClickListener(new MyPopZjClick());
                tvjg_40005000.setOnClickListener(new MyPopZjClick());
                tvjg_5000.setOnClickListener(new MyPopZjClick());

                final EditText etjg_zdjg = (EditText) mPopView.findViewById(R.id.pop_rent_zdjg_tv);
                final EditText etjg_zgjg = (EditText) mPopView.findViewById(R.id.pop_rent_zgjg_tv);

                Button btjg = (Button) mPopView.findViewById(R.id.pop_rent_zdy_btn);
                btjg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The custom range is sent as "min-max" with code 2; for example 1500 and
                        // 2500 give "1500-2500", and the label reads "1500-2500元".
                        mRentF.setSearchInfo(etjg_zdjg.getText().toString()+"-"+etjg_zgjg.getText().toString(), 2, true);
                        mTvSearchZJ.setText(etjg_zdjg.getText().toString()+"-"+etjg_zgjg.getText().toString()+"元");
                        mTvSearchZJ.setTextColor(getResources().getColor(
                                R.color.red));
                        Drawable drawable = getResources().getDrawable(R.drawable.icon_sort_desc_normal_press);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mTvSearchZJ.setCompoundDrawables(null, null, drawable, null);
                        mPopupWindow.dismiss();
                    }
                });
                break;

            case 3:
                mPopView = LayoutInflater.from(this).inflate(R.layout.pop_houselist_modal, null);
                initPopuWindow(mPopView, popindex);

                TextView tvhx_no = (TextView) mPopView.findViewById(R.id.pop_hx_no_tv);
                TextView tvhx_dp = (TextView) mPopView.findViewById(R.id.pop_hx_dp_tv);
                TextView tvhx_ys = (TextView) mPopView.findViewById(R.id.pop_hx_ys_tv);
                TextView tvhx_ls = (TextView) mPopView.findViewById(R.id.pop_hx_ls_tv);
                TextView tvhx_ss = (TextView) mPopView.findViewById(R.id.pop_hx_ss_tv);
                TextView tvhx_ssys = (TextView) mPopView.findViewById(R.id.pop_hx_ssys_tv);

                // One listener class serves all six layout options and tells them apart by view
                // id.
                tvhx_no.setOnClickListener(new MyPopHxClick());
                tvhx_dp.setOnClickListener(new MyPopHxClick());
                tvhx_ys.setOnClickListener(new MyPopHxClick());
                tvhx_ls.setOnClickListener(new MyPopHxClick());
                tvhx_ss.setOnClickListener(new MyPopHxClick());
                tvhx_ssys.setOnClickListener(new MyPopHxClick());
                break;
            default:
                break;
        }

        // The popup hangs directly below the conditions row with no offset.
        mPopupWindow.showAsDropDown(mConditionsLl, 0, 0);

        mViewdark.startAnimation(animIn);
        mViewdark.setVisibility(View.VISIBLE);
    }

    private void getScreenParams() {
        // Fills width and height in pixels from the default display.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        mScreenW = dm.widthPixels;
        mScreenH = dm.heightPixels;
    }

    /**
     * Posts the city code as a form field and, on code 200 with data present, replaces the area
     * lists and shows the first top-level entry's groups.
     */
    private void getNearbyInfo(String cityid) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("citycode", cityid);
        ObjRequest<NearbyListResult> request = new ObjRequest<NearbyListResult>(Request.Method.POST,
                "http://api.estate.example/common/getarea?uid=YOUR_UID_HERE", NearbyListResult.class, map,
                new Response.Listener<NearbyListResult>() {
                    @Override
                    public void onResponse(NearbyListResult data) {
                        // Volley calls its listeners on the main thread, so these lists change on
                        // the UI thread that the adapters also use.
                        if (data.getCode() == 200) {
                            if (data.data != null) {
                                mNearbyList.clear();
                                mNearbyList.addAll(data.data);
                                mNearbyListG.clear();
                                // The nearby tab index is not reset here, so the group list always
                                // starts from entry 0 after a load.
                                mNearbyListG.addAll(mNearbyList.get(0).grouplist);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                C.showToastShort(mContext,
                        mContext.getResources().getString(R.string.network_error));
                // On failure the whole filter row is hidden after a network-error toast.
                mConditionsLl.setVisibility(View.GONE);
            }
        });
        // Each attempt times out after 3 seconds, using Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(3 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingle.getInstance(mContext).getRequestQueue().add(request);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result with both request and result code 1001 is used; the new keyword replaces
        // the title and is sent with code 99 and true.
        if (requestCode == 1001 && resultCode == 1001) {
            String SearchCustom = data.getStringExtra("SEARCHKEY");
            mTvSearchKey.setText(SearchCustom);
            mRentF.setSearchInfo(SearchCustom, 99,
                    true);
        }
    }

    // 户型点击事件
    class MyPopHxClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // An id not in the switch leaves the value empty, and it is still sent to the
            // fragment.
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

            // Layout choices go to the fragment with code 3; 不限 resets the button to "户型" in hint
            // colour with the normal icon, and any other value is shown in red with the pressed
            // icon.
            mRentF.setSearchInfo(sTemp, 3, true);

            if (sTemp.equals("不限")) {
                mTvSearchHX.setText("户型");
                mTvSearchHX.setTextColor(getResources().getColor(
                        R.color.normal_hint_color));
                Drawable drawable = getResources().getDrawable(R.drawable.icon_sort_desc_normal);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvSearchHX.setCompoundDrawables(null, null, drawable, null);
            } else {
                mTvSearchHX.setText(sTemp);
                mTvSearchHX.setTextColor(getResources().getColor(
                        R.color.red));
                Drawable drawable = getResources().getDrawable(R.drawable.icon_sort_desc_normal_press);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvSearchHX.setCompoundDrawables(null, null, drawable, null);
            }
            mPopupWindow.dismiss();
        }
    }

    // 租金点击事件
    class MyPopZjClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Maps each rent option's view id to its label; an id not listed leaves an empty
            // string.
            String sTemp = "";
            switch (v.getId()) {
                case R.id.pop_rent_no_tv:
                    sTemp = "不限";
                    break;
                case R.id.pop_rent_1000_tv:
                    sTemp = "2000元以下";
                    break;
                case R.id.pop_rent_10002000_tv:
                    sTemp = "2000-3000元";
                    break;
                case R.id.pop_rent_20003000_tv:
                    sTemp = "3000-4000元";
                    break;
                case R.id.pop_rent_30004000_tv:
                    sTemp = "4000-5000元";
                    break;
                case R.id.pop_rent_40005000_tv:
                    sTemp = "5000-6000元";
                    break;
                case R.id.pop_rent_5000_tv:
                    sTemp = "6000元及以上";
                    break;
                default:
                    break;
            }

            // Rent choices use code 2, the same code as the custom range, and 不限 resets the button
            // text to "租金" with hint colour and the normal icon.
            mRentF.setSearchInfo(sTemp, 2, true);

            if (sTemp.equals("不限")) {
                mTvSearchZJ.setText("租金");
                mTvSearchZJ.setTextColor(getResources().getColor(
                        R.color.normal_hint_color));
                Drawable drawable = getResources().getDrawable(R.drawable.icon_sort_desc_normal);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvSearchZJ.setCompoundDrawables(null, null, drawable, null);
            } else {
                mTvSearchZJ.setText(sTemp);
                mTvSearchZJ.setTextColor(getResources().getColor(
                        R.color.red));
                Drawable drawable = getResources().getDrawable(R.drawable.icon_sort_desc_normal_press);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvSearchZJ.setCompoundDrawables(null, null, drawable, null);
            }
            mPopupWindow.dismiss();
        }
    }

}
