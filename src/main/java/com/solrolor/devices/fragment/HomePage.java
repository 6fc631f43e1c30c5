/*
 * Builds and runs the home screen fragment: an auto-rotating banner pager, a three-tab channel
 * pager of child fragments, shortcut tiles, a monthly market summary, a headline news card and a
 * guessed-house list. Views are built once by initView and cached in layout, so a later
 * onCreateView only detaches and re-attaches that view and rebinds the channel pager. Data comes
 * from Volley POST requests whose success callbacks store model objects in fields and bind them to
 * views. onResume starts the chain market info → news head → guess list at the first step whose
 * data is still missing, and onPause stops banner rotation and cancels tagged requests. The chosen
 * city is shared through D.CITY and the "city" preference, and both the city popup and the hascity
 * reply change it.
 */
package com.solrolor.devices.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrolor.devices.R;
import com.solrolor.devices.activity.NewsDetailActivity;
import com.solrolor.devices.activity.UserLoginActivity;
import com.solrolor.devices.activity.house.HouseDetailActivity;
import com.solrolor.devices.activity.house.SearchActivity;
import com.solrolor.devices.activity.house.VillageListActivity;
import com.solrolor.devices.activity.me.ProgressQueryActivity;
import android.support.v4.app.FragmentPagerAdapter;
import com.solrolor.devices.adapter.PAdapter;
import com.solrolor.devices.adapter.PViewHolder;
import com.solrolor.devices.base.BaseFragment;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.constant.D;
import com.solrolor.devices.model.CityListInfo;
import com.solrolor.devices.model.HascityInfo;
import com.solrolor.devices.model.HouseListInfo;
import com.solrolor.devices.model.HouseListResult;
import com.solrolor.devices.model.JumpcityInfo;
import com.solrolor.devices.model.MarketInfo;
import com.solrolor.devices.model.MarketResult;
import com.solrolor.devices.model.NewsHeadInfo;
import com.solrolor.devices.model.NewsHeadResult;
import com.solrolor.devices.utils.AppUtil;
import com.solrolor.devices.utils.ObjRequest;
import com.solrolor.devices.utils.SharedPrefData;
import com.solrolor.devices.utils.VolleySingle;
import com.solrolor.devices.view.CustomDialog;
import com.solrolor.devices.view.ImageBrowsingViewFlipper;
import com.solrolor.devices.view.MarkView;
import com.solrolor.devices.view.SpSxPoP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页页面
 **/
public class HomePage extends BaseFragment implements View.OnClickListener,
        ImageBrowsingViewFlipper.IImageBrowsingMark {
    /**
     * Root view inflated once and kept for the fragment's lifetime; a non-null value tells
     * onCreateView to reuse it instead of inflating again.
     */
    private View layout;
    private TextView mTvSearch, mTvBuy, mTvRent, mTvSale, mTvyf, mTvjj,
            mTvjjgb, mTvcjl, mTvcjlgb, mTvHeadTitle, mTvHeadContent;
    /**
     * Four shortcut tiles, each routed through the shared onClick switch by view id.
     */
    private RelativeLayout mRlcqxq, mRlcxjd, mRlfdjs, mRlxfyh;

    private RelativeLayout mRlHead;
    private ImageView mIvHead;
    private LinearLayout mLlhq, mLltt, mLlcnxh;
    private ListView mLvHouseCNXH;

    private Drawable[] mAdImgs;
    //首先声明一个数组用来存储所有需要展示的页面
    private ArrayList<ImageView> mImageViewList = new ArrayList<>();
    /**
     * One dot per banner image, kept index-aligned with mImageViewList so page n highlights dot n.
     */
    private ArrayList<ImageView> mDotList = new ArrayList<>();
    private MarkView fsd_mv_points;
    /**
     * Filled by getScreenParams; only mScreenW is read, to size the headline image.
     */
    private int mScreenW, mScreenH;
    /**
     * Starts as an empty object rather than null, so onResume's lastmonth test decides whether the
     * first fetch is needed.
     */
    private MarketInfo mMarketInfo = new MarketInfo();
    private NewsHeadInfo mNewsHeadInfo = new NewsHeadInfo();
    /**
     * Rows of the guess list; the list item click handler looks up rows here by position, so it
     * must match what the adapter shows.
     */
    private List<HouseListInfo> mHouse = new ArrayList<>();
    private PAdapter<HouseListInfo> mGuessAdapter;

    /**
     * Set only when a city list reply with code 200 and non-null data arrives; until then a tap on
     * the city label retries the fetch instead of opening the popup.
     */
    private boolean isGetCity = false;
    private List<CityListInfo.DataBean> mCityList;
    private TextView mFhpCityTv;
    private TextView homepageTvCqxq;

    /**
     * City names for the selection popup, rebuilt from mCityList on each successful city list
     * reply.
     */
    private List<String> mList = new ArrayList<>();

    private ViewPager mVpChannel;
    private List<Fragment> fragmentList;
    /**
     * Kept as a field so onCreateView can build a new adapter around the same fragment list when
     * the cached view is reused.
     */
    private myPagerAdapter channelAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so the cached layout is removed from the container of
        // the earlier view before it is returned again.
        if (layout != null) {
            ViewGroup parent = (ViewGroup) layout.getParent();
            if (parent != null) {
                parent.removeView(layout);
            }
            // Removing this page destroyed its child manager and the channel pages with it, so
            // the kept pager gets a new adapter on the new child manager.
            int item = mVpChannel.getCurrentItem();
            channelAdapter = new myPagerAdapter(getChildFragmentManager(), channelAdapter.fragmentList);
            mVpChannel.setAdapter(channelAdapter);
            mVpChannel.setCurrentItem(item, false);
        } else {
            layout = inflater.inflate(R.layout.fragment_homepage, container,
                    false);
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            initView(getActivity().getLayoutInflater());
        }
        return layout;
    }

    /**
     * Reads the display size in pixels; must run before mIvHead is sized in initView.
     */
    private void getScreenParams() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenW = dm.widthPixels;
        mScreenH = dm.heightPixels;
    }

    /**
     * Opens the city popup over the city label; on a pick it updates the label, the "city"
     * preference, D.CITY and the two city-dependent texts, then posts the new city through
     * getJumpcityInfo.
     */
    private void showPop() {
        SpSxPoP mSpSxPoP = new SpSxPoP(getActivity(), new SpSxPoP.SelectRgButton() {
            @Override
            public void mySelectRgButton(String cityName) {
                mFhpCityTv.setText(cityName);

                SharedPrefData.putString("city", cityName);
                D.CITY = cityName;
                homepageTvCqxq.setText(D.CITY + "小区");
                // Uses lastmonth from the last market reply; before any reply it is whatever the
                // empty MarketInfo holds.
                mTvyf.setText(mMarketInfo.lastmonth + "月" + D.CITY + "二手房行情");
                getJumpcityInfo();
            }
        }, mList);
        mSpSxPoP.showAtLocation(mFhpCityTv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Builds every view and fires the first requests; only the first onCreateView calls it.
     * iniGuess must run before getGuessInfo, because the guess reply calls mGuessAdapter.
     */
    private void initView(LayoutInflater inflater) {
        getScreenParams();
        // A known GPS city is sent to the hascity check; null, empty or the "no location" text
        // falls back to a fixed default city.
        if (D.GPS != null &&
                !D.GPS.equals("") &&
                !D.GPS.equals("暂无定位")) {
            getHascityInfo(D.GPS);
        } else {
            getHascityInfo("福州");
        }
        C.showLogE("HomePage D.GPS:" + D.GPS);
        mFhpCityTv = (TextView) layout.findViewById(R.id.fhp_city_tv);
        // D.CITY is set here from the saved "city" preference (with a fixed default) right after
        // the hascity request is queued. The hascity reply arrives later and can overwrite it.
        D.CITY = SharedPrefData.getString("city", "中山");
        mFhpCityTv.setText(D.CITY);
        getCityInfo();
        mFhpCityTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup needs mList, so it opens only after a city list has loaded; otherwise
                // the tap just requests the list again.
                if (isGetCity) {
                    showPop();
                } else {
                    getCityInfo();
                }
            }
        });

        getJumpcityInfo();
        homepageTvCqxq = (TextView) layout.findViewById(R.id.homepage_tv_cqxq);
        homepageTvCqxq.setText(D.CITY + "小区");
        mTvSearch = (TextView) layout.findViewById(R.id.fhp_search_tv);
        mTvSearch.setOnClickListener(this);
        // Banner image URLs; each entry yields one page and one dot. With the single entry here,
        // the pager has one page.
        ArrayList<String> imgs = new ArrayList<>();
        imgs.add("http://api.estate.example//img/advertisement/app1.jpg");
        LinearLayout linearLayout = (LinearLayout) layout.findViewById(R.id.linearLayout);
        viewPager = (ViewPager) layout.findViewById(R.id.viewPager);
        linearLayout.setPadding(0, 0, 0, C.dip2px(getActivity(), 7));
        for (int i = 0; i < imgs.size(); i++) {
            ImageView iv = new ImageView(getActivity());
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            mGlide.load(imgs.get(i)).asBitmap().placeholder(R.drawable.fjlt).error(R.drawable.fjlt).centerCrop().dontAnimate().into(iv);
            mImageViewList.add(iv);
            ImageView dot = new ImageView(getActivity());
            dot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Every dot except the first gets 15dp of left padding, which spaces the row evenly.
            if (i != 0)
                dot.setPadding(C.dip2px(getActivity(), 15), 0, 0, 0);
            mDotList.add(dot);
            // The first dot starts checked because the pager starts on page 0.
            if (i == 0) {
                mDotList.get(i).setImageResource(R.drawable.ad_dot_check);
            } else {
                mDotList.get(i).setImageResource(R.drawable.ad_dot_nocheck);
            }
            //往LinearLayout容器中添加View
            linearLayout.addView(dot);
        }
        viewPager.setAdapter(new ViewPagerAdapter(mImageViewList));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setImageBackground(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // 触摸时暂停轮播，松开后继续
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        adHandler.removeMessages(1);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        adHandler.sendEmptyMessageDelayed(1, D.SP_AD_CHANGE_TIME);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        //开始轮播
        adHandler.sendEmptyMessageDelayed(1, D.SP_AD_CHANGE_TIME);

        mVpChannel = (ViewPager) layout.findViewById(R.id.channelVp);
        mVpChannel.removeAllViews();
        // A local list that shadows the field of the same name; the adapter keeps this list, and
        // onCreateView later reuses it through channelAdapter.fragmentList.
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        fragmentList.add(ChanelBuyFragment.newInstance());
        fragmentList.add(ChanelRentFragment.newInstance());
        fragmentList.add(ChanelSaleFragment.newInstance());
        channelAdapter = new myPagerAdapter(getChildFragmentManager(), fragmentList);
        mVpChannel.setAdapter(channelAdapter);
        mVpChannel.setCurrentItem(0);
        // Keeps the tab backgrounds in step with swipes: the selected tab turns white and the
        // other two grey. mTvBuy, mTvRent and mTvSale are assigned just below, which is in time
        // because this runs only on a later page change.
        mVpChannel.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    mTvBuy.setBackgroundColor(getResources().getColor(R.color.white));
                    mTvRent.setBackgroundColor(getResources().getColor(R.color.cf5f5f5));
                    mTvSale.setBackgroundColor(getResources().getColor(R.color.cf5f5f5));
                } else if (position == 1) {
                    mTvBuy.setBackgroundColor(getResources().getColor(R.color.cf5f5f5));
                    mTvRent.setBackgroundColor(getResources().getColor(R.color.white));
                    mTvSale.setBackgroundColor(getResources().getColor(R.color.cf5f5f5));
                } else if (position == 2) {
                    mTvBuy.setBackgroundColor(getResources().getColor(R.color.cf5f5f5));
                    mTvRent.setBackgroundColor(getResources().getColor(R.color.cf5f5f5));
                    mTvSale.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        mTvBuy = (TextView) layout.findViewById(R.id.ChannelBuyTv);
        // Each tab click sets the same colours as the page listener and then moves the pager to
        // its page, 0, 1 or 2.
        mTvBuy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mTvBuy.setBackgroundColor(getResources().getColor(R.color.white));
                mTvRent.setBackgroundColor(getResources().getColor(R.color.cf5f5f5));
                mTvSale.setBackgroundColor(getResources().getColor(R.color.cf5f5f5));
                mVpChannel.setCurrentItem(0);
            }
        });
        mTvRent = (TextView) layout.findViewById(R.id.ChannelRentTv);
        mTvRent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvBuy.setBackgroundColor(getResources().getColor(R.color.cf5f5f5));
                mTvRent.setBackgroundColor(getResources().getColor(R.color.white));
                mTvSale.setBackgroundColor(getResources().getColor(R.color.cf5f5f5));
                mVpChannel.setCurrentItem(1);
            }
        });
        mTvSale = (TextView) layout.findViewById(R.id.ChannelSaleTv);
        mTvSale.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mTvBuy.setBackgroundColor(getResources().getColor(R.color.cf5f5f5));
                mTvRent.setBackgroundColor(getResources().getColor(R.color.cf5f5f5));
                mTvSale.setBackgroundColor(getResources().getColor(R.color.white));
                mVpChannel.setCurrentItem(2);
            }
        });

        mRlcqxq = (RelativeLayout) layout.findViewById(R.id.fhp_cqxq_rl);
        mRlcqxq.setOnClickListener(this);
        mRlcxjd = (RelativeLayout) layout.findViewById(R.id.fhp_jdcx_rl);
        mRlcxjd.setOnClickListener(this);
        mRlfdjs = (RelativeLayout) layout.findViewById(R.id.fhp_fdjs_rl);
        mRlfdjs.setOnClickListener(this);
        mRlxfyh = (RelativeLayout) layout.findViewById(R.id.fhp_kfrx_rl);
        mRlxfyh.setOnClickListener(this);

        mLlhq = (LinearLayout) layout.findViewById(R.id.fhp_hq_ll);
        mTvyf = (TextView) layout.findViewById(R.id.fhp_hq_tv);
        mTvjj = (TextView) layout.findViewById(R.id.fhp_hqjj_tv);
        mTvjjgb = (TextView) layout.findViewById(R.id.fhp_hqjjgb_tv);
        mTvcjl = (TextView) layout.findViewById(R.id.fhp_cjl_tv);
        mTvcjlgb = (TextView) layout.findViewById(R.id.fhp_cjlgb_tv);

        mLltt = (LinearLayout) layout.findViewById(R.id.fhp_tt_ll);
        mRlHead = (RelativeLayout) layout.findViewById(R.id.fhp_head_rl);
        mIvHead = (ImageView) layout.findViewById(R.id.fhp_head_iv);
        // Makes the headline image full screen width at a 2:1 ratio, e.g. 1080px wide by 540px
        // high.
        mIvHead.setLayoutParams(new RelativeLayout.LayoutParams(mScreenW, mScreenW / 2));
        mTvHeadTitle = (TextView) layout.findViewById(R.id.fhp_head_title_tv);
        mTvHeadContent = (TextView) layout.findViewById(R.id.fhp_head_content_tv);

        mLlcnxh = (LinearLayout) layout.findViewById(R.id.fhp_cnxh_ll);
        mLvHouseCNXH = (ListView) layout.findViewById(R.id.fhp_cnxh_lv);
        iniGuess();

        // Loads the guess list right away. onResume may also reach getGuessInfo through the market
        // → news chain.
        getGuessInfo("");//初始化猜你喜欢
    }

    private ViewPager viewPager;

    /**
     * Serves the banner ImageViews. The views are reused, not created per page.
     */
    private class ViewPagerAdapter extends PagerAdapter {
        private ArrayList<ImageView> viewList;

        public ViewPagerAdapter(ArrayList<ImageView> viewList) {
            this.viewList = viewList;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Left empty, so pages stay in the container; instantiateItem detaches a view from any old
         * parent before adding it, which avoids the IllegalStateException Android throws when a
         * child already has a parent.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            //防止超出imageview的总数时程序出错
            int i = position % viewList.size();
            if (i < 0) {
                i = i + viewList.size();
            }
            ImageView view = viewList.get(i);
            ViewParent vp = view.getParent();
            if (vp != null){
                ViewGroup parent = (ViewGroup)vp;
                parent.removeView(view);
            }
            container.addView(view);
            return view;
        }
    }

    /**
     * Shows the market block and fills it from mMarketInfo; called only from a successful market
     * reply.
     */
    private void iniMarket() {
        mLlhq.setVisibility(View.VISIBLE);
        mTvyf.setText(mMarketInfo.lastmonth + "月" + D.CITY + "二手房行情");
        mTvjj.setText(mMarketInfo.thisprice + "元/"
                + getResources().getString(R.string.area_square_meters));
        // Three cases on C.StringCompare(prices, "0"). A result of 0 shows "unchanged". A result
        // of -1 shows "decrease" with the first character of prices dropped by substring(1). Any
        // other result shows "increase" with prices as is.
        if (C.StringCompare(mMarketInfo.prices, "0") == 0) {
            mTvjjgb.setText("环比不变");
        } else if (C.StringCompare(mMarketInfo.prices, "0") == -1) {
            mTvjjgb.setText("环比下降"
                    + mMarketInfo.prices.substring(1)
                    + "元/"
                    + getResources().getString(R.string.area_square_meters));
        } else {
            mTvjjgb.setText("环比上升"
                    + mMarketInfo.prices
                    + "元/"
                    + getResources().getString(R.string.area_square_meters));
        }
        mTvcjl.setText(mMarketInfo.thiscount + "套");
        // Same three-way choice as for prices, applied to the count change and given in units (套).
        if (C.StringCompare(mMarketInfo.counts, "0") == 0) {
            mTvcjlgb.setText("环比不变");
        } else if (C.StringCompare(mMarketInfo.counts, "0") == -1) {
            mTvcjlgb.setText("环比下降" + mMarketInfo.counts.substring(1) + "套");
        } else {
            mTvcjlgb.setText("环比上升" + mMarketInfo.counts + "套");
        }
    }

    /**
     * Shows the headline card from mNewsHeadInfo. The click handler reads mNewsHeadInfo.url at tap
     * time, so it follows the latest reply even though the listener is set again on each call.
     */
    private void iniNews() {
        mLltt.setVisibility(View.VISIBLE);
        mGlide.load("http://api.estate.example/" + mNewsHeadInfo.pic).asBitmap().placeholder(R.drawable.housedetails_no).error(R.drawable.housedetails_no).centerCrop().dontAnimate().into(mIvHead);
        mIvHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), NewsDetailActivity.class);
                i.putExtra("URL", mNewsHeadInfo.url);
                startActivity(i);
            }
        });
        mTvHeadTitle.setText(mNewsHeadInfo.title1);
        mTvHeadContent.setText(mNewsHeadInfo.title2);
    }

    /**
     * Binds each HouseListInfo row to the houselist item layout: image, title, district, a
     * rooms/halls/baths/area/decoration line, total price in 万 and unit price per square metre.
     */
    private void iniGuess() {
        mGuessAdapter = new PAdapter<HouseListInfo>(getActivity(), mHouse, R.layout.items_houselist) {
            @Override
            public void convert(PViewHolder helper, HouseListInfo item) {
                ImageView mPic = (ImageView) helper.getView(R.id.house_iv);
                mGlide.load("http://api.estate.example/" + item.pic).asBitmap().placeholder(R.drawable.def_house).error(R.drawable.def_house).centerCrop().dontAnimate().into(mPic);
                TextView mTitle = (TextView) helper.getView(R.id.house_title_tv);
                mTitle.setText(item.housetitle);
                TextView mSQ = (TextView) helper.getView(R.id.house_sq_tv);
                mSQ.setText(item.districtname);
                TextView mContent = (TextView) helper.getView(R.id.house_content_tv);
                mContent.setText(item.fang + "室" + item.ting + "厅" + item.wei + "卫 / " + item.builtarea + getResources().getString(R.string.area_square_meters) + " / " + item.housezx);
                TextView mTotal = (TextView) helper.getView(R.id.house_total_tv);
                mTotal.setText(item.saletotal + "万");
                TextView mPrice = (TextView) helper.getView(R.id.house_price_tv);
                mPrice.setText(item.saleprice + "元/" + getResources().getString(R.string.area_square_meters));
            }
        };
        mLvHouseCNXH.setAdapter(mGuessAdapter);
        // The list sits inside a scroll container, so its height is set explicitly to fit all
        // rows; this runs again after each guess reply.
        setListViewHeightBasedOnChildren(mLvHouseCNXH);
        mLvHouseCNXH.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(getActivity(), HouseDetailActivity.class);
                // Uses the raw position as an index into mHouse, which assumes the list has no
                // header rows before the data.
                i.putExtra("HOUSEID", mHouse.get(position).houseid);
                i.putExtra("HOUSENAME", mHouse.get(position).maintitle);
                startActivityForResult(i, 1001);
            }
        });
    }

    /**
     * Drives banner rotation with message 1. Each handled message moves one page and queues the
     * next after D.SP_AD_CHANGE_TIME, so a single pending message keeps the loop going.
     */
    private Handler adHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (viewPager != null) {
                        // Wraps to the first page at the end. With 3 images, page 2 gives 3, which
                        // is ≥ 3, so it goes to 0. With the single image it always goes back to 0.
                        int page = viewPager.getCurrentItem() + 1;
                        if (page >= mImageViewList.size()) {
                            viewPager.setCurrentItem(0, true);
                        } else {
                            viewPager.setCurrentItem(page, true);
                        }
                        //每5秒切换下一页
                        adHandler.sendEmptyMessageDelayed(1, D.SP_AD_CHANGE_TIME);
                    }
                    break;
            }
        }
    };

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    @Override
    public void onResume() {
        // Clearing before sending leaves exactly one pending rotation message, even though
        // initView has already queued one on first creation.
        adHandler.removeMessages(1);
        adHandler.sendEmptyMessageDelayed(1, D.SP_AD_CHANGE_TIME);
        // Picks the first missing step of the market → news → guess chain; each successful step's
        // callback starts the next one.
        if (mMarketInfo == null || mMarketInfo.lastmonth == null) {
            getMarketInfo("");
        } else {
            if (mNewsHeadInfo == null || mNewsHeadInfo.pic == null) {
                getNewsHead("");
            } else {
                if (mHouse == null || mHouse.size() == 0)
                    getGuessInfo("");
            }
        }
        // Rebinds the headline card from data kept from an earlier reply, e.g. when returning to
        // the fragment.
        if (mNewsHeadInfo.pic != null && !mNewsHeadInfo.pic.equals(""))
            iniNews();
        super.onResume();
    }

    @Override
    public void onPause() {
        adHandler.removeMessages(1);
        VolleySingle.getInstance(getActivity()).getRequestQueue().cancelAll("getMarketInfo");
        VolleySingle.getInstance(getActivity()).getRequestQueue().cancelAll("getNewsHead");
        VolleySingle.getInstance(getActivity()).getRequestQueue().cancelAll("getGuessInfo");
        super.onPause();
    }


    /**
     * 设置选中的tip的背景
     *
     * @param selectItemsIndex
     */
    private void setImageBackground(int selectItemsIndex) {
        for (int i = 0; i < mDotList.size(); i++) {
            if (i == selectItemsIndex) {
                mDotList.get(i).setImageResource(R.drawable.ad_dot_check);
            } else {
                mDotList.get(i).setImageResource(R.drawable.ad_dot_nocheck);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            //查看楼盘
            case R.id.fhp_cqxq_rl:
                startActivity(new Intent(getActivity(), VillageListActivity.class));
                break;

            //进度查询
            case R.id.fhp_jdcx_rl:
                //判断用户是否登录，是转到进度查询界面，否转到用户登录界面
                int userId = SharedPrefData.getInt("userId", -1);
                if (userId <= 0) {
                    intent = new Intent(getActivity(), UserLoginActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), ProgressQueryActivity.class);
                    startActivity(intent);
                }
                break;

            //代理经商
            case R.id.fhp_fdjs_rl:
                // Opens the same activity as the cqxq tile; the difference is the "agent"
                // preference written before it starts.
                Intent agent_intent = new Intent(getActivity(), VillageListActivity.class);
                SharedPrefData.putString("agent", "agent_intent");
                startActivity(agent_intent);
                break;

            //客服热线
            case R.id.fhp_kfrx_rl:

                // Asks for confirmation before calling support. The positive button is labelled
                // "cancel" and only dismisses; the negative button dials.
                CustomDialog.Builder builder = new CustomDialog.Builder(
                        getActivity());
                builder.setMessage("是否拨打电话：400-0000-000");
                builder.setTitle("联系客服");
                builder.setPositiveButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                builder.setNegativeButton("拨号",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                String phone = getResources().getString(R.string.service_phone);
                                Intent intent;
                                // ACTION_CALL needs the call permission, and any exception from
                                // starting the call is caught and shown as a "dial failed" toast.
                                try {
                                    if (phone == null || "".equals(phone)) {
                                        AppUtil.shortToast("暂无联系电话");
                                    } else {
                                        intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                        getActivity().startActivity(intent);
                                    }

                                } catch (Exception e) {
                                    AppUtil.shortToast("拨号失败");
                                }
                            }
                        });

                builder.create().show();
                break;

            // Opens search with FROM=HOMEPAGE and request code 1001, the same code used for the
            // house detail screen.
            case R.id.fhp_search_tv:
                intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("FROM", "HOMEPAGE");
                startActivityForResult(intent, 1001);
                break;
        }
    }

    @Override
    public MarkView getMarkView() {
        return fsd_mv_points;
    }

    /**
     * POSTs the city code for the market summary. Only code 200 with non-null data is used; that
     * stores and shows it, then requests the news head. Errors are ignored and leave the block as
     * it was.
     */
    private void getMarketInfo(String citycode) {
        Map<String, String> map = new HashMap<>();
        map.put("citycode", citycode);
        ObjRequest<MarketResult> request;
        request = new ObjRequest<>(Request.Method.POST, "http://api.estate.example/common/gethq?uid=YOUR_APP_UID", com.solrolor.devices.model.MarketResult.class, map,
                new Response.Listener<MarketResult>() {
                    @Override
                    public void onResponse(MarketResult data) {
                        if (data.getCode() == 200) {
                            if (data.data != null) {
                                mMarketInfo = data.data;
                                iniMarket();
                                getNewsHead("");
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        request.setTag("getMarketInfo");
        // 3000 ms timeout, one retry, backoff multiplier 1.0, so the retry also waits 3000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
        VolleySingle.getInstance(getActivity()).getRequestQueue().add(request);
    }

    /**
     * Fetches the headline item with Volley's default retry policy. A reply with code 200 and data
     * replaces mNewsHeadInfo, binds the card and then requests the guess list.
     */
    private void getNewsHead(String citycode) {
        Map<String, String> map = new HashMap<>();
        map.put("citycode", citycode);
        ObjRequest<NewsHeadResult> request;
        request = new ObjRequest<>(Request.Method.POST, "http://api.estate.example/common/GetHead?uid=YOUR_APP_UID", com.solrolor.devices.model.NewsHeadResult.class, map,
                new Response.Listener<NewsHeadResult>() {
                    @Override
                    public void onResponse(NewsHeadResult data) {
                        if (data.getCode() == 200) {
                            if (data.data != null) {
                                mNewsHeadInfo = data.data;
                                iniNews();
                                getGuessInfo("");
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        request.setTag("getNewsHead");
        VolleySingle.getInstance(getActivity()).getRequestQueue().add(request);
    }

    /**
     * Requests guessed houses for an empty id with type "1". A reply with code 200 and data
     * replaces mHouse's contents in place, refreshes the adapter, shows the block and re-measures
     * the list height.
     */
    private void getGuessInfo(String houseid) {
        Map<String, String> map = new HashMap<>();
        map.put("id", houseid);
        map.put("type", "1");
        ObjRequest<HouseListResult> request;
        request = new ObjRequest<>(Request.Method.POST, "http://api.estate.example/common/guesswhat?uid=YOUR_APP_UID", com.solrolor.devices.model.HouseListResult.class, map,
                new Response.Listener<HouseListResult>() {
                    @Override
                    public void onResponse(HouseListResult data) {
                        if (data.getCode() == 200) {
                            if (data.data != null) {
                                mHouse.clear();
                                // Reads data.data.list directly, so a reply with data but no list
                                // would throw here.
                                mHouse.addAll(data.data.list);
                                mGuessAdapter.notifyDataSetChanged();
                                mLlcnxh.setVisibility(View.VISIBLE);
                                setListViewHeightBasedOnChildren(mLvHouseCNXH);
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        request.setTag("getGuessInfo");
        VolleySingle.getInstance(getActivity()).getRequestQueue().add(request);
    }


    /**
     * 计算ListView嵌套在ScrollView中出现异常的问题
     *
     * @param listView
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
            // natural height without a width limit.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * Loads the full city list for the popup. Failures and non-200 replies leave mList as it was;
     * a non-200 reply also clears isGetCity.
     */
    private void getCityInfo() {
        Class<CityListInfo> cityListClass = CityListInfo.class;
        Map<String, String> map = new HashMap<String, String>();
        ObjRequest<CityListInfo> request = new ObjRequest<CityListInfo>(
                Request.Method.POST, "http://api.estate.example/common/citylist?uid=YOUR_APP_UID", cityListClass, map,
                new Response.Listener<CityListInfo>() {
                    @Override
                    public void onResponse(CityListInfo data) {
                        if (data.getCode() == 200) {
                            if (data.getData() != null) {
                                isGetCity = true;
                                C.showLogE("getCityInfo");
                                mCityList = data.getData();
                                mList.clear();
                                for (int i = 0; i < mCityList.size(); i++) {
                                    // Concatenating with "" turns a null city name into the text
                                    // "null" instead of throwing.
                                    mList.add("" + mCityList.get(i).getCityname());
                                }

                            }
                        } else {
                            isGetCity = false;
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
        VolleySingle.getInstance(getActivity()).getRequestQueue().add(request);
    }

    /**
     * POSTs the current D.CITY; the reply is only logged, and no view or field changes.
     */
    private void getJumpcityInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("city", D.CITY);
        ObjRequest<JumpcityInfo> request = new ObjRequest<JumpcityInfo>(
                Request.Method.POST, "http://api.estate.example/common/jumpcity?uid=YOUR_APP_UID", JumpcityInfo.class, map,
                new Response.Listener<JumpcityInfo>() {
                    @Override
                    public void onResponse(final JumpcityInfo data) {
                        if (data.getCode() == 200) {
                            C.showLogE("getJumpcityInfo");
                            if (data != null) {
                                C.showLogE("getJumpcityInfo");
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        request.setTag("getGuessInfo");
        VolleySingle.getInstance(getActivity()).getRequestQueue().add(request);
    }

    /**
     * Checks the given city with the server. A reply with code 200 or 300 makes D.CITY the
     * returned city name; other codes change nothing, and the label set from preferences is not
     * refreshed here.
     */
    private void getHascityInfo(final String city) {
        Map<String, String> map = new HashMap<>();
        C.showLogE("getHascityInfo_D.GPS" + city);
        map.put("cityname", city);
        ObjRequest<HascityInfo> request = new ObjRequest<HascityInfo>(
                Request.Method.POST, "http://api.estate.example/common/hascity?uid=YOUR_APP_UID", HascityInfo.class, map,
                new Response.Listener<HascityInfo>() {
                    @Override
                    public void onResponse(final HascityInfo data) {
                        if (data.getCode() == 200) {
                            String cityname = data.getData().getCityname();
                            D.CITY = cityname;
                            C.showLogE("getHascityInfo city" + city);
                            if (data != null) {
                                C.showLogE("getHascityInfo city" + city);
                            }
                        }
                        if (data.getCode() == 300) {
                            String cityname = data.getData().getCityname();
                            D.CITY = cityname;
                            C.showLogE("getHascityInfo city" + city);
                            if (data != null) {
                                C.showLogE("getHascityInfo city" + city);
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        request.setTag("getGuessInfo");
        VolleySingle.getInstance(getActivity()).getRequestQueue().add(request);
    }

    /**
     * Holds the three channel fragments on the child fragment manager. FragmentPagerAdapter keeps
     * the fragments it creates attached, and onCreateView builds a new instance around the same
     * list.
     */
    class myPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragmentList;

        public myPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int index) {

            // An empty or null list yields a null fragment, which matches getCount reporting 0 in
            // the null case so the pager asks for no items.
            return (fragmentList == null || fragmentList.size() == 0) ? null
                    : fragmentList.get(index);

        }

        @Override
        public int getCount() {
            return fragmentList == null ? 0 : fragmentList.size();
        }

    }

}
