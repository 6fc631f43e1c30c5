/*
 * Hosts a searchable list screen in one of two modes, chosen in onCreate from the "agent"
 * preference: a village list fragment, or an agent list fragment whose search bar and filter
 * labels are rewritten. A strip of three filter buttons each opens a newly built PopupWindow: area
 * tabs with group and child lists, a price or skill picker, or an age or sort picker. Each pick
 * updates the button's label and is pushed into the active fragment through setSearchInfo(text,
 * category, true); keyword searches come back from SearchActivity the same way. Area data arrives
 * from POST requests whose responses fill mNearbyList and mNearbyListG, which the area popup then
 * reads, so that popup depends on a response having arrived. The mode flag is read from
 * preferences again at each branch and cleared in onDestroy.
 */
package com.solrolor.devices.activity.house;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.solrolor.devices.fragment.AgentListFragment;
import com.solrolor.devices.fragment.VillageListFragment;
import com.solrolor.devices.model.NearbyList;
import com.solrolor.devices.model.NearbyListChild;
import com.solrolor.devices.model.NearbyListGourp;
import com.solrolor.devices.model.NearbyListResult;
import com.solrolor.devices.utils.ObjRequest;
import com.solrolor.devices.utils.SharedPrefData;
import com.solrolor.devices.utils.VolleySingle;
import com.solrolor.devices.view.AppTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only one of the two fragments is created per launch, depending on the mode, so code that touches
 * mVillageF or mAgentF must first check the same "agent" preference that chose it.
 */
public class VillageListActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Created only in village mode; it receives every search and filter call made outside agent
     * mode.
     */
    private VillageListFragment mVillageF;
    /**
     * Created only in agent mode; it receives every search and filter call made while the "agent"
     * preference is non-empty.
     */
    private AgentListFragment mAgentF;
    /**
     * mTvSearchFJ, mTvSearchJJ and mTvSearchLL are the labels of the three filter buttons; a pick
     * writes its text there, or a placeholder when the pick is "不限".
     */
    private TextView mTvSearchKey, mTvSearchFJ, mTvSearchJJ, mTvSearchLL;
    /**
     * mSearchKey is the keyword passed in the launching intent; mToken is read from preferences
     * again on every onResume.
     */
    private String mSearchKey, mToken;
    private TextView mTitle;   //标题
    private AppTitleBar mAtbTitle;
    /**
     * Fade animations for the dark overlay: animIn runs when a popup opens and animOut when it is
     * dismissed.
     */
    private Animation animIn, animOut;
    private LinearLayout mConditionsLl;
    TranslateAnimation animation;
    /**
     * Filled by getScreenParams; mScreenW sets the popup width, so getScreenParams must run before
     * any popup is built.
     */
    private int mScreenW, mScreenH;
    /**
     * Dim overlay shown under an open popup and hidden again by the popup's dismiss listener.
     */
    private View mViewdark;
    /**
     * Both are replaced on every showPupupWindow call; mPopupWindow always refers to the most
     * recently built popup.
     */
    private View mPopView = null;
    private PopupWindow mPopupWindow = null;

    /**
     * Selected tab of the area popup: 0 is the area tab and 1 the second tab. It is also passed as
     * the category argument when an area pick is sent.
     */
    private int mNearbyIndex = 0;
    /**
     * Full area response; entry 0 feeds the area tab and entry 1, when present, feeds the second
     * tab.
     */
    private List<NearbyList> mNearbyList = new ArrayList<>();
    private List<NearbyListChild> mQyList = new ArrayList<>();
    /**
     * Group rows shown in the area popup. Both network callbacks and the tab clicks clear and
     * refill this same list, so the last one to run decides what the popup shows.
     */
    private List<NearbyListGourp> mNearbyListG = new ArrayList<>();
    /**
     * mNearbyAdapterC survives between popups so that reopening the area popup can reattach the
     * last child list.
     */
    private PAdapter<NearbyListGourp> mNearbyAdapterG;
    private PAdapter<NearbyListChild> mNearbyAdapterC;
    /**
     * Names of the chosen group and child. An empty mNearbyNameC means no child is chosen;
     * ForMyQyList may replace it with a child id.
     */
    private String mNearbyNameG = "", mNearbyNameC = "";
    private ListView groupListView = null;
    private ListView childListView = null;

    /**
     * ********************************************************************************************
     * 生命周期
     * ********************************************************************************************
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_villagelist);
        // Any non-empty value selects agent mode; the default "" selects village mode.
        String AgentTelOrId = SharedPrefData.getString("agent", "");
        if (!AgentTelOrId.equals("")) {
            initAgentList();
        } else {
            initviewsVillagelist();
        }
    }

    /**
     * Sets up village mode: wires the filter strip and search bar, places VillageListFragment in
     * the content frame, then starts the area request.
     */
    private void initviewsVillagelist() {
        //获取屏幕宽高,用于弹出窗口使用
        getScreenParams();
        // The keyword from the caller, if any, is shown in the search bar and also handed to the
        // new fragment as a category-99 search.
        mSearchKey = this.getIntent().getStringExtra("SEARCHKEY");
        mTvSearchKey = (TextView) findViewById(R.id.search_result_action_bar_title);
        mTvSearchKey.setOnClickListener(this);
        if (mSearchKey != null && !mSearchKey.equals("")) mTvSearchKey.setText(mSearchKey);
        findViewById(R.id.houselist_title_back).setOnClickListener(this);
        findViewById(R.id.villagelist_fj_rl).setOnClickListener(this);
        findViewById(R.id.villagelist_jj_rl).setOnClickListener(this);
        findViewById(R.id.villagelist_ll_rl).setOnClickListener(this);
        findViewById(R.id.search_result_action_bar_menu).setOnClickListener(this);
        mTvSearchFJ = (TextView) findViewById(R.id.villagelist_fj_tv);
        mTvSearchJJ = (TextView) findViewById(R.id.villagelist_jj_tv);
        mTvSearchLL = (TextView) findViewById(R.id.villagelist_ll_tv);
        mViewdark = findViewById(R.id.abl_darkview);
        animIn = AnimationUtils.loadAnimation(this, R.anim.fade_in_anim);
        animOut = AnimationUtils.loadAnimation(this, R.anim.fade_out_anim);

        // The y position is read once here, so the animation start point is fixed at the strip's
        // screen position at the time of this call.
        mConditionsLl = (LinearLayout) findViewById(R.id.villagelist_ll);
        int[] location = new int[2];
        mConditionsLl.getLocationOnScreen(location);
        // Moves from 700 px above the start position down to location[1]; with location[1] = 200
        // the view travels 900 px over 500 ms.
        animation = new TranslateAnimation(0, 0, -700, location[1]);   //控制动画起始位置
        animation.setDuration(500);                                          //动画持续时间
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        /*列表页*/
        if (mVillageF == null) {
            mVillageF = new VillageListFragment();
            // Passing false, unlike the true used by user picks, marks this as the initial search
            // set before the fragment is attached.
            if (mSearchKey != null && !mSearchKey.equals("")) mVillageF.setSearchInfo(mSearchKey, 99, false);
        }
        // commitAllowingStateLoss lets the transaction go through even if the activity state has
        // already been saved, at the cost of losing it on state restore.
        ft.replace(R.id.village_fl_content, mVillageF);
        ft.commitAllowingStateLoss();
        // The area popup reads what this request stores, so until it answers mNearbyList is empty.
        getNearbyInfo("");//获取片区信息
    }

    /**
     * 初始化经纪人列表
     */
    private void initAgentList() {
        // Starts the map-area request first. Its callback runs ForMyQyList with the names as they
        // stand when the response arrives, which at startup are both empty.
        getQYInfo("");//获取片区信息
        findViewById(R.id.activity_villagelist_ll).setVisibility(View.VISIBLE);
        mAtbTitle = (AppTitleBar) findViewById(R.id.bfa_atb_bar);
        mTitle = (TextView) findViewById(R.id.apptitlebar_tv_Title);
        findViewById(R.id.include_shousuo).setVisibility(View.GONE);
        mTitle.setText("经纪人列表");
        findViewById(R.id.houselist_title_back).setVisibility(View.GONE);
        //获取屏幕宽高,用于弹出窗口使用
        getScreenParams();
        // Agent mode hides the first search title and uses the second one instead, so onClick
        // tells the two apart and sends "6" instead of "4" as the SearchActivity origin.
        findViewById(R.id.search_result_action_bar_title).setVisibility(View.GONE);
        mTvSearchKey = (TextView) findViewById(R.id.search_result_action_bar_title02);//搜索栏
        mTvSearchKey.setVisibility(View.VISIBLE);
        mSearchKey = this.getIntent().getStringExtra("SEARCHKEY");


        // Default hint text, replaced just below when the intent carries a keyword.
        mTvSearchKey.setText("请输入您要查找的经纪人");
        mTvSearchKey.setOnClickListener(this);//搜索栏点击事件
        if (mSearchKey != null && !mSearchKey.equals("")) mTvSearchKey.setText(mSearchKey);
        findViewById(R.id.houselist_title_back).setOnClickListener(this);
        findViewById(R.id.villagelist_fj_rl).setOnClickListener(this);//区域点击事件
        findViewById(R.id.villagelist_jj_rl).setOnClickListener(this);//筛选
        findViewById(R.id.villagelist_ll_rl).setOnClickListener(this);//排序
        findViewById(R.id.search_result_action_bar_menu).setOnClickListener(this);
        // The map button gets a listener but is hidden, so it cannot be tapped in agent mode.
        findViewById(R.id.search_result_action_bar_menu).setVisibility(View.GONE);
        mTvSearchFJ = (TextView) findViewById(R.id.villagelist_fj_tv);//区域
        // The three buttons are relabeled for agent mode: area, filter and sort. The popups and
        // click handlers rewrite their choices to match.
        mTvSearchFJ.setText("区域");
        mTvSearchJJ = (TextView) findViewById(R.id.villagelist_jj_tv);//筛选
        mTvSearchJJ.setText("筛选");
        mTvSearchLL = (TextView) findViewById(R.id.villagelist_ll_tv);//排序
        mTvSearchLL.setText("排序");
        mViewdark = findViewById(R.id.abl_darkview);
        animIn = AnimationUtils.loadAnimation(this, R.anim.fade_in_anim);
        animOut = AnimationUtils.loadAnimation(this, R.anim.fade_out_anim);

        mConditionsLl = (LinearLayout) findViewById(R.id.villagelist_ll);
        int[] location = new int[2];
        mConditionsLl.getLocationOnScreen(location);
        animation = new TranslateAnimation(0, 0, -700, location[1]);   //控制动画起始位置
        animation.setDuration(500);                                          //动画持续时间
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        /*列表页*/
        if (mAgentF == null) {
            mAgentF = new AgentListFragment();
            // Same initial keyword handoff as in village mode, category 99 and false.
            if (mSearchKey != null && !mSearchKey.equals("")) mAgentF.setSearchInfo(mSearchKey, 99, false);
        }
        ft.replace(R.id.village_fl_content, mAgentF);
        ft.commitAllowingStateLoss();
        // This second request also clears and refills mNearbyListG and fills mNearbyList for the
        // tab clicks, so whichever of the two responses lands last sets the group rows.
        getNearbyInfo("");//获取片区信息
    }

    @Override
    protected void onDestroy() {
        /*退出时清空*/
        SharedPrefData.putString("agent", "");
        // Dismissing a popup that is still showing before the window is destroyed avoids leaking
        // its window.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Both search entries start SearchActivity with request code 1001, which onActivityResult
        // matches; the "FROM" extra tells SearchActivity which bar opened it.
        Intent searchIntent = null;
        switch (v.getId()) {
            case R.id.search_result_action_bar_title:
                searchIntent = new Intent(mContext, SearchActivity.class);
                searchIntent.putExtra("FROM", "4");
                startActivityForResult(searchIntent, 1001);
                break;
            case R.id.houselist_title_back:
                this.finish();
                break;
            case R.id.search_result_action_bar_title02://搜索经纪人
                searchIntent = new Intent(mContext, SearchActivity.class);
                searchIntent.putExtra("FROM", "6");
                startActivityForResult(searchIntent, 1001);
                break;
            case R.id.search_result_action_bar_menu:
                startActivity(new Intent(mContext, MapFindActivity.class));
                break;
            case R.id.villagelist_fj_rl: //1—附近/区域
                // Each filter button passes its popup index to showPupupWindow: 1 area, 2 price or
                // filter, 3 age or sort.
                showPupupWindow(1);
                break;
            case R.id.villagelist_jj_rl://2—均价/筛选
                showPupupWindow(2);
                break;
            case R.id.villagelist_ll_rl://3—楼龄/排序
                showPupupWindow(3);
                break;
        }
    }

    @Override
    public void onResume() {
        // Read on every resume so a token saved in another screen is picked up on return.
        mToken = SharedPrefData.getString("Token", "");//获取token
        super.onResume();
    }

    /**
     * Sets the whole window's alpha, from 0.0 fully transparent to 1.0 opaque;
     * poponDismissListener calls it with 1f to undo dimming.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Builds mPopupWindow around the given view at full screen width and wrapping height. The
     * caller must fill the view and then call showAsDropDown.
     */
    public void initPopuWindow(View view, final int popindex) {
        // mScreenW must already be set by getScreenParams, or the popup would be zero pixels wide.
        mPopupWindow = new PopupWindow(view, mScreenW, WindowManager.LayoutParams.WRAP_CONTENT);
        // A background drawable together with setFocusable(true) lets the popup take focus, so an
        // outside touch or the back key closes it and fires the dismiss listener.
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        mPopupWindow.update();
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        // Every way the popup closes, whether a pick, the back key or an outside touch, passes
        // through here, which is what hides the dim overlay again.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mViewdark.startAnimation(animOut);
                mViewdark.setVisibility(View.GONE);
            }
        });
        view.setFocusableInTouchMode(true);
    }

    /**
     * 显示pupupWindow
     *
     * @param popindex 1 附近,2 均价,3  楼龄
     */
    private void showPupupWindow(final int popindex) {
        // Each call inflates a new layout and creates a new PopupWindow, so listeners and text are
        // rebuilt each time and the only state kept between openings is in the activity fields.
        switch (popindex) {
            case 1: {    //附近
                mPopView = LayoutInflater.from(VillageListActivity.this).inflate(R.layout.pop_houselist_nearby, null);
                initPopuWindow(mPopView, popindex);
                // groupListView shows mNearbyListG; childListView stays hidden until a group is
                // tapped or a previous child pick is restored below.
                groupListView = (ListView) mPopView.findViewById(R.id.pop_houselist_qy_lv1);
                childListView = (ListView) mPopView.findViewById(R.id.pop_houselist_qy_lv2);
                /*区域、地铁*/
                final TextView qy = (TextView) mPopView.findViewById(R.id.pop_fj_qy_tv);
                qy.setTextColor(getResources().getColor(R.color.red));
                final TextView dt = (TextView) mPopView.findViewById(R.id.pop_fj_dt_tv);
                // Restores the tab colors from the last session: with mNearbyIndex 1 the second
                // tab is shown red.
                if (mNearbyIndex == 1) {
                    qy.setTextColor(getResources().getColor(R.color.black));
                    dt.setTextColor(getResources().getColor(R.color.red));
                }
                // Agent mode hides the second tab, leaving only the area tab.
                if(!SharedPrefData.getString("agent", "").equals("")){
                    dt.setVisibility(View.GONE);
                }
                qy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switching tabs only acts on a real change. It swaps the group rows for
                        // the chosen tab's groups, hides the child list and clears mNearbyNameC so
                        // the next opening does not restore a child list from the other tab.
                        if (mNearbyIndex != 0) {
                            qy.setTextColor(getResources().getColor(R.color.red));
                            dt.setTextColor(getResources().getColor(R.color.black));
                            childListView.setVisibility(View.GONE);
                            mNearbyListG.clear();
                            // Reads entry 0 of mNearbyList, so an area response must have been
                            // stored before this tab is tapped.
                            mNearbyListG.addAll(mNearbyList.get(0).grouplist);
                            mNearbyAdapterG.notifyDataSetChanged();
                            mNearbyIndex = 0;
                            mNearbyNameC = "";
                        }
                    }
                });
                dt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The size check keeps the tab inert when the response held only one
                        // entry, so get(1) is never reached on a one-element list.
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
                // The group adapter draws each group row, red when chosen. Binding a chosen row
                // also writes its name back into mNearbyNameG, which keeps the name current when
                // the popup is rebuilt.
                mNearbyAdapterG = new PAdapter<NearbyListGourp>(mContext, mNearbyListG, R.layout.items_child_layout) {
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
                        aname.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping a group shows the child list and builds a new child
                                // adapter over that group's own childlist, so child choice flags
                                // live on the group's model objects and survive between openings.
                                childListView.setVisibility(View.VISIBLE);
                                mNearbyNameG = items.groupname;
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
                                        dname.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mNearbyNameC = item.childname;
                                               // Label rule for the area button. Both "不限" restores
                                               // the "附近" placeholder with the normal icon. A
                                               // specific group with child "不限" shows the group
                                               // name, e.g. "A". Otherwise the child name shows,
                                               // e.g. "B".
                                               if(mNearbyNameG.equals("不限") && mNearbyNameC.equals("不限")){
                                                    mTvSearchFJ.setText("附近");
                                                    mTvSearchFJ.setTextColor(getResources().getColor(R.color.normal_hint_color));
                                                    Drawable drawable = getResources().getDrawable(R.drawable.icon_sort_desc_normal);
                                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                                    mTvSearchFJ.setCompoundDrawables(null, null, drawable, null);
                                               } else if(!mNearbyNameG.equals("不限") && mNearbyNameC.equals("不限")){
                                                   mTvSearchFJ.setText(mNearbyNameG);
                                                   mTvSearchFJ.setTextColor(getResources().getColor(R.color.red));
                                                   Drawable drawable = getResources().getDrawable(R.drawable.icon_sort_desc_normal_press);
                                                   drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                                   mTvSearchFJ.setCompoundDrawables(null, null, drawable, null);
                                               }else {
                                                   mTvSearchFJ.setText(mNearbyNameC);
                                                   mTvSearchFJ.setTextColor(getResources().getColor(R.color.red));
                                                   Drawable drawable = getResources().getDrawable(R.drawable.icon_sort_desc_normal_press);
                                                   drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                                   mTvSearchFJ.setCompoundDrawables(null, null, drawable, null);
                                               }
                                                // Clears every flag in this group's children before
                                                // marking the tapped one, so only one child per
                                                // group stays red.
                                                for (int i = 0; i < items.childlist.size(); i++) {
                                                    items.childlist.get(i).isChoosed = false;
                                                }
                                                item.isChoosed = true;
                                                // Resolves to the child adapter that encloses this
                                                // listener, so only the child list is redrawn.
                                                notifyDataSetChanged();
                                                // Village mode sends "group,child" with the tab
                                                // index, e.g. "A,B" with 0. Agent mode refetches the
                                                // map areas, and ForMyQyList then turns the names
                                                // into ids before querying.
                                                if(SharedPrefData.getString("agent", "").equals("")){
                                                    mVillageF.setSearchInfo(mNearbyNameG + "," + mNearbyNameC, mNearbyIndex, true);
                                                }else {
                                                    getQYInfo("");
                                                }
                                                // Dismissing runs the listener from initPopuWindow,
                                                // which fades out the overlay.
                                                mPopupWindow.dismiss();
                                            }
                                        });
                                    }
                                };
                                childListView.setAdapter(mNearbyAdapterC);
                                // Single-select for groups: every row is unflagged before the
                                // tapped group is flagged, and the group adapter that encloses
                                // this listener is redrawn.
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
                // A non-empty mNearbyNameC means a child was picked in an earlier popup, so the
                // tab colors and the last child adapter are restored. That adapter exists because
                // it was created at the group tap that came before the child pick.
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
            }
            // In village mode this is the average price picker with a custom range; in agent mode
            // the same rows become skill filters. Each row shares MyPopJjClick, which maps the
            // tapped view id back to text.
            case 2: {    //均价
                mPopView = LayoutInflater.from(VillageListActivity.this).inflate(R.layout.pop_houselist_price, null);
                initPopuWindow(mPopView, popindex);
                TextView tvjj_no = (TextView) mPopView.findViewById(R.id.pop_price_no_tv);
                TextView tvjj_4000 = (TextView) mPopView.findViewById(R.id.pop_price_4000_tv);
                TextView tvjj_40006000 = (TextView) mPopView.findViewById(R.id.pop_price_40006000_tv);
                TextView tvjj_60008000 = (TextView) mPopView.findViewById(R.id.pop_price_60008000_tv);
                TextView tvjj_800010000 = (TextView) mPopView.findViewById(R.id.pop_price_800010000_tv);
                TextView pop_price_3000050000_tv = (TextView) mPopView.findViewById(R.id.pop_price_3000050000_tv);
                TextView tvjj_10000 = (TextView) mPopView.findViewById(R.id.pop_price_10000_tv);
                RelativeLayout pop_zdy_rl = (RelativeLayout) mPopView.findViewById(R.id.pop_zdy_rl);
                // Agent mode relabels six rows with skill tags and hides the 3-5万 row and the
                // custom price row, leaving six tappable options.
                if(!SharedPrefData.getString("agent", "").equals("")) {
                    tvjj_no.setText("不限");
                    tvjj_4000.setText("房东信赖");
                    tvjj_40006000.setText("销售达人");
                    tvjj_60008000.setText("租房大师");
                    tvjj_800010000.setText("擅长带看");
                    tvjj_10000.setText("经验丰富");
                    pop_price_3000050000_tv.setVisibility(View.GONE);
                    pop_zdy_rl.setVisibility(View.GONE);
                    tvjj_no.setOnClickListener(new MyPopJjClick());
                    tvjj_4000.setOnClickListener(new MyPopJjClick());
                    tvjj_40006000.setOnClickListener(new MyPopJjClick());
                    tvjj_60008000.setOnClickListener(new MyPopJjClick());
                    tvjj_800010000.setOnClickListener(new MyPopJjClick());
                    tvjj_10000.setOnClickListener(new MyPopJjClick());
                } else {
                    pop_price_3000050000_tv.setVisibility(View.VISIBLE);
                    tvjj_no.setOnClickListener(new MyPopJjClick());
                    tvjj_4000.setOnClickListener(new MyPopJjClick());
                    tvjj_40006000.setOnClickListener(new MyPopJjClick());
                    tvjj_60008000.setOnClickListener(new MyPopJjClick());
                    tvjj_800010000.setOnClickListener(new MyPopJjClick());
                    tvjj_10000.setOnClickListener(new MyPopJjClick());
                    pop_price_3000050000_tv.setOnClickListener(new MyPopJjClick());
                    // Custom range: the two fields are joined with "-". Entering 3000 and 5000
                    // sends "3000-5000" with category 2 and labels the button "3000-5000元". Empty
                    // fields send "-".
                    final EditText etjg_zdjg = (EditText) mPopView.findViewById(R.id.pop_price_zdjg_tv);
                    final EditText etjg_zgjg = (EditText) mPopView.findViewById(R.id.pop_price_zgjg_tv);
                    Button btjg = (Button) mPopView.findViewById(R.id.pop_price_zdy_btn);
                    btjg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mVillageF.setSearchInfo(etjg_zdjg.getText().toString() + "-" + etjg_zgjg.getText().toString(), 2, true);
                            mTvSearchJJ.setText(etjg_zdjg.getText().toString() + "-" + etjg_zgjg.getText().toString() + "元");
                            mTvSearchJJ.setTextColor(getResources().getColor(R.color.red));
                            Drawable drawable = getResources().getDrawable(R.drawable.icon_sort_desc_normal_press);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            mTvSearchJJ.setCompoundDrawables(null, null, drawable, null);
                            mPopupWindow.dismiss();
                        }
                    });
                }
                break;
            }
            // Age picker in village mode, sort picker in agent mode. In agent mode only three rows
            // stay visible and they are relabeled as sort orders.
            case 3: {    //楼龄
                mPopView = LayoutInflater.from(VillageListActivity.this).inflate(R.layout.pop_houselist_age, null);
                initPopuWindow(mPopView, popindex);
                TextView tvll_no = (TextView) mPopView.findViewById(R.id.pop_age_no_tv);
                TextView tvll_5 = (TextView) mPopView.findViewById(R.id.pop_age_5_tv);
                TextView tvll_10 = (TextView) mPopView.findViewById(R.id.pop_age_10_tv);
                TextView tvll_1020 = (TextView) mPopView.findViewById(R.id.pop_age_1020_tv);
                TextView tvll_20 = (TextView) mPopView.findViewById(R.id.pop_age_20_tv);
                if (!SharedPrefData.getString("agent", "").equals("")) {
                    tvll_1020.setVisibility(View.GONE);
                    tvll_20.setVisibility(View.GONE);
                    tvll_no.setText("默认");
                    tvll_5.setText("成交量从高到低");
                    tvll_10.setText("带看量从高到低");
                }
                tvll_no.setOnClickListener(new MyPopLlClick());
                tvll_5.setOnClickListener(new MyPopLlClick());
                tvll_10.setOnClickListener(new MyPopLlClick());
                tvll_1020.setOnClickListener(new MyPopLlClick());
                tvll_20.setOnClickListener(new MyPopLlClick());
                break;
            }
        }
        // Shown under the filter strip at offset 0,0. onClick only passes 1, 2 or 3, so
        // mPopupWindow has always just been built by one of the cases above.
        mPopupWindow.showAsDropDown(mConditionsLl, 0, 0);
        mViewdark.startAnimation(animIn);
        mViewdark.setVisibility(View.VISIBLE);
    }


    /**
     * Restores full window opacity when attached as a popup's dismiss listener.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * 点击楼龄弹窗的Item 事件
     */
    class MyPopLlClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Stays "" if the tapped view matches no case; that empty text is then sent to the
            // fragment and shown as the label.
            String sTemp = "";
            switch (v.getId()) {
                case R.id.pop_age_no_tv:
                    //不限，默认
                    if(!SharedPrefData.getString("agent", "").equals("")){
                        sTemp = "默认";
                    }else {
                        sTemp = "不限";
                    }
                    break;
                case R.id.pop_age_5_tv:
                    //5年以内，成交量从高到低
                    if(!SharedPrefData.getString("agent", "").equals("")){
                        sTemp = "成交量从高到低";
                    }else {
                    sTemp = "5年以内";
                    }
                    break;
                case R.id.pop_age_10_tv:
                    //10年以内，带看量从高到低
                    if(!SharedPrefData.getString("agent", "").equals("")){
                        sTemp = "带看量从高到低";
                    }else {
                        sTemp = "10年以内";
                    }
                    break;
                case R.id.pop_age_1020_tv:
                    //10--20 年
                    sTemp = "10-20年";
                    break;
                case R.id.pop_age_20_tv:
                    //20年及以上
                    sTemp = "20年及以上";
                    break;
            }
            // Category 3 for the age or sort choice, sent to whichever fragment the mode created.
            if (!SharedPrefData.getString("agent", "").equals("")) {
                mAgentF.setSearchInfo(sTemp, 3, true);
            }else {
            mVillageF.setSearchInfo(sTemp, 3, true);
            }
            // Only "不限" restores the "楼龄" placeholder. The agent default "默认" shows its own text
            // with the pressed icon but does not turn red. Any other pick, e.g. "5年以内", shows red.
            if (sTemp.equals("不限")) {
                mTvSearchLL.setText("楼龄");
                mTvSearchLL.setTextColor(getResources().getColor(R.color.normal_hint_color));
                Drawable drawable = getResources().getDrawable(R.drawable.icon_sort_desc_normal);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvSearchLL.setCompoundDrawables(null, null, drawable, null);
            } else {
                mTvSearchLL.setText(sTemp);
                if (!sTemp.equals("默认")){
                    mTvSearchLL.setTextColor(getResources().getColor(R.color.red));
                }

                Drawable drawable = getResources().getDrawable(R.drawable.icon_sort_desc_normal_press);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvSearchLL.setCompoundDrawables(null, null, drawable, null);
            }
            mPopupWindow.dismiss();
        }
    }

    /**
     * 点击均价弹窗的Item 事件
     */
    class MyPopJjClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Maps the tapped row to the text for the current mode. In agent mode both of the last
            // two rows yield "经验丰富", and the 3-5万 row is hidden there.
            String sTemp = "";
            switch (v.getId()) {
                case R.id.pop_price_no_tv:
                    sTemp = "不限";
                    break;
                case R.id.pop_price_4000_tv:
                    if(!SharedPrefData.getString("agent", "").equals("")){
                        sTemp = "房东信赖";
                    }else {
                        sTemp = "一万元以下";
                    }
                    break;
                case R.id.pop_price_40006000_tv:
                    if(!SharedPrefData.getString("agent", "").equals("")){
                        sTemp = "销售达人";
                    }else {
                        sTemp = "1-1.5万";
                    }
                    break;
                case R.id.pop_price_60008000_tv:
                    if(!SharedPrefData.getString("agent", "").equals("")){
                        sTemp = "租房大师";
                    }else {
                        sTemp = "1.5-2万";
                    }
                    break;
                case R.id.pop_price_800010000_tv:
                    if(!SharedPrefData.getString("agent", "").equals("")){
                        sTemp = "擅长带看";
                    }else {
                        sTemp = "2-3万";
                    }
                    break;
                case R.id.pop_price_3000050000_tv:
                    if(!SharedPrefData.getString("agent", "").equals("")){
                        sTemp = "经验丰富";
                    }else {
                        sTemp = "3-5万";
                    }
                    break;
                case R.id.pop_price_10000_tv:
                    if(!SharedPrefData.getString("agent", "").equals("")){
                        sTemp = "经验丰富";
                    }else {
                        sTemp = "5万及以上";
                    }
                    break;
            }
            // Both modes send category 2. "不限" resets the label to "不限" in agent mode but to the
            // "均价" placeholder in village mode; any other pick shows its text in red with the
            // pressed icon.
            if(!SharedPrefData.getString("agent", "").equals("")){
                mAgentF.setSearchInfo(sTemp, 2, true);
                if (sTemp.equals("不限")) {
                    mTvSearchJJ.setText("不限");
                    mTvSearchJJ.setTextColor(getResources().getColor(R.color.normal_hint_color));
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_sort_desc_normal);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvSearchJJ.setCompoundDrawables(null, null, drawable, null);
                } else {
                    mTvSearchJJ.setText(sTemp);
                    mTvSearchJJ.setTextColor(getResources().getColor(R.color.red));
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_sort_desc_normal_press);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvSearchJJ.setCompoundDrawables(null, null, drawable, null);
                }
                mPopupWindow.dismiss();
            }else {
                mVillageF.setSearchInfo(sTemp, 2, true);
                if (sTemp.equals("不限")) {
                    mTvSearchJJ.setText("均价");
                    mTvSearchJJ.setTextColor(getResources().getColor(R.color.normal_hint_color));
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_sort_desc_normal);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvSearchJJ.setCompoundDrawables(null, null, drawable, null);
                } else {
                    mTvSearchJJ.setText(sTemp);
                    mTvSearchJJ.setTextColor(getResources().getColor(R.color.red));
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_sort_desc_normal_press);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvSearchJJ.setCompoundDrawables(null, null, drawable, null);
                }
                mPopupWindow.dismiss();
                }
        }
    }

    /**
     * Posts the city code, "" at both call sites, and on success stores the full area list plus
     * the first entry's groups for the area popup.
     */
    private void getNearbyInfo(String cityid) {
        final Map<String, String> map = new HashMap<String, String>();
        map.put("citycode", cityid);
        ObjRequest<NearbyListResult> nearb = new ObjRequest<>(Request.Method.POST,
                "http://api.example/common/getarea?uid=YOUR_UID",
                NearbyListResult.class,
                map,
                new Response.Listener<NearbyListResult>() {
                    @Override
                    public void onResponse(NearbyListResult data) {
                        // Only a code of 200 with a non-null data list is applied; anything else
                        // leaves the stored lists as they were.
                        if (data.getCode() == 200 && data.data != null) {
                            mNearbyList.clear();
                            mNearbyList.addAll(data.data);
                            mNearbyListG.clear();
                            // Takes entry 0 of the response, so a 200 reply must carry at least
                            // one entry.
                            mNearbyListG.addAll(mNearbyList.get(0).grouplist);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        C.showToastShort(mContext, mContext.getResources().getString(R.string.network_error));
                        // On a network failure the whole filter strip is hidden, so no popup can
                        // open without area data.
                        mConditionsLl.setVisibility(View.GONE);
                    }
                }
        );
        // Volley retry policy: 3000 ms initial timeout with the library's default retry count and
        // backoff multiplier.
        nearb.setRetryPolicy(new DefaultRetryPolicy(3000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingle.getInstance(mContext).getRequestQueue().add(nearb);
    }

    /**
     * Agent-mode area request to a separate endpoint. On success it replaces the group rows with
     * the first entry's groups and then runs ForMyQyList to send the current area pick by id.
     */
    private void getQYInfo(String cityid) {
        final Map<String, String> map = new HashMap<String, String>();
        map.put("citycode", cityid);
        ObjRequest<NearbyListResult> nearb = new ObjRequest<>(Request.Method.POST,
                "http://api.example/common/getmaparea?uid=YOUR_UID",
                NearbyListResult.class,
                map,
                new Response.Listener<NearbyListResult>() {
                    @Override
                    public void onResponse(NearbyListResult data) {
                        if (data.getCode() == 200 && data.data != null) {
                            mNearbyListG.clear();
                            // Uses entry 0 of the response, as getNearbyInfo does.
                            mNearbyListG.addAll(data.data.get(0).grouplist);
                            for (int i = 0; i < mNearbyListG.size(); i++) {
                                // mQyList is only appended to, never cleared, so every response
                                // adds all children again. ForMyQyList reads the children of the
                                // matched group instead.
                                mQyList.addAll(data.data.get(0).grouplist.get(i).childlist);
                            }
                            ForMyQyList();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        C.showToastShort(mContext, mContext.getResources().getString(R.string.network_error));
                        mConditionsLl.setVisibility(View.GONE);
                    }
                }
        );
        VolleySingle.getInstance(mContext).getRequestQueue().add(nearb);
    }

    /**
     * Resolves the chosen area names into ids for the agent list. It looks for the group whose
     * name equals mNearbyNameG, then scans that group's own children for the first child whose
     * name equals mNearbyNameC. It stops after the first match. If no group
     * or child name matches, nothing is sent.
     */
    private void ForMyQyList(){
        for (int i = 0; i < mNearbyListG.size(); i++) {
            if(mNearbyListG.get(i).groupname.equals(mNearbyNameG)){
                for (int j = 0; j <mNearbyListG.get(i).childlist.size() ; j++) {
                    if(mNearbyListG.get(i).childlist.get(j).childname.equals(mNearbyNameC)){
                        // Replaces the stored child name with the child's id. From here on the
                        // popup restore and any later ForMyQyList pass compare against this id,
                        // not the name.
                        mNearbyNameC = mNearbyListG.get(i).childlist.get(j).childid;
                        C.showLogE("mNearbyNameG:" + mNearbyNameG + "mNearbyNameC: " + mNearbyNameC);
                        // Branches on the group name and the child id just stored. Group id 12
                        // with child id 34 sends "12,34"; an empty child id sends "12,不限".
                        if (!mNearbyNameG.equals("") && !mNearbyNameC.equals("")) {
                        mAgentF.setSearchInfo(mNearbyListG.get(i).groupid + "," + mNearbyNameC, mNearbyIndex, true);
                        }else if(!mNearbyNameG.equals("") && mNearbyNameC.equals("")){
                            mAgentF.setSearchInfo(mNearbyListG.get(i).groupid + "," + "不限", mNearbyIndex, true);

                        }else {
                            mAgentF.setSearchInfo("不限,不限", mNearbyIndex, true);
                        }
                        // Returns after the first match, so duplicate names later in the list are
                        // never sent.
                        return;
                    }
                }
            }
        }

    }

    /**
     * Reads the current display size in pixels; the width sizes every popup.
     */
    private void getScreenParams() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenW = dm.widthPixels;
        mScreenH = dm.heightPixels;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Acts only when SearchActivity was opened with 1001 and set result code 1001. data must
        // then carry "SEARCHKEY", since it is read without a null check.
        if (requestCode == 1001 && resultCode == 1001) {
            String SearchCustom = data.getStringExtra("SEARCHKEY");
            // mTvSearchKey is whichever search bar the mode set up, so the returned keyword shows
            // in the visible one.
            mTvSearchKey.setText(SearchCustom);
            if(SharedPrefData.getString("agent", "").equals("")){
                // The keyword goes to the fragment the current mode created, with category 99, the
                // same code used for the initial intent keyword.
                mVillageF.setSearchInfo(SearchCustom, 99, true);
            }else {
                mAgentF.setSearchInfo(SearchCustom, 99, true);
            }

        }
    }
}
