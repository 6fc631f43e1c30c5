/*
 * Runs a keyword search whose results and recent-search history share one list shown by
 * SearchResultFragment. Every text change, like the search button, goes through onClick. It
 * cancels any pending search and then either reloads the last ten saved keywords or posts the
 * keyword with the current search type. The type comes from the FROM extra, or from the radio
 * group when opened from the home page, and is kept in step with the fragment.
 */
package com.solrolor.devices.activity.house;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrolor.devices.R;
import com.solrolor.devices.base.BaseFragmentActivity;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.constant.Urls;
import com.solrolor.devices.db.DBManager;
import com.solrolor.devices.db.SQLiteDBHelper;
import com.solrolor.devices.fragment.SearchResultFragment;
import com.solrolor.devices.model.SearchListResult;
import com.solrolor.devices.model.VillageListInfo;
import com.solrolor.devices.utils.ObjRequest;
import com.solrolor.devices.utils.VolleySingle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索: a keyword box over SearchResultFragment. With an empty box the list shows the recent
 * searches; typing (or 搜索) asks esf/getcontent for the matches of the keyword. Extra FROM
 * ("HOMEPAGE" or "1".."6") goes to the fragment: a tapped name comes back as SEARCHKEY with
 * result code 1001, or, from the home page, opens the list of the kind picked here.
 */
public class SearchActivity extends BaseFragmentActivity implements View.OnClickListener {
    private EditText mEtKey;
    private TextView mTvTip;
    private RadioGroup mRgType;
    private String mFrom;
    /**
     * Sent with each search and given to the fragment. It equals FROM unless FROM is HOMEPAGE; in
     * that case it starts at "1" and follows the radio group.
     */
    private String mSearchType;
    private SearchResultFragment mResultF;
    // The fragment's adapter is built over this list, so it is filled in place and handed over again.
    private List<VillageListInfo> mList = new ArrayList<VillageListInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        mFrom = getIntent().getStringExtra("FROM");
        initView();
    }

    private void initView() {
        findViewById(R.id.as_back_iv).setOnClickListener(this);
        findViewById(R.id.as_search_tv).setOnClickListener(this);
        mEtKey = (EditText) findViewById(R.id.as_key_et);
        mTvTip = (TextView) findViewById(R.id.as_tip_tv);
        mRgType = (RadioGroup) findViewById(R.id.as_type_rg);
        mEtKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each keystroke searches at once. A quickly typed word therefore sends one
                // request per character, each cancelling the one before.
                onClick(findViewById(R.id.as_search_tv));
            }
        });

        mSearchType = mFrom;
        if ("HOMEPAGE".equals(mFrom)) {
            // From the home page the user picks which list the chosen name opens.
            mSearchType = "1";
            mRgType.setVisibility(View.VISIBLE);
            mRgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // A checked id outside these five keeps the previous type.
                    if (checkedId == R.id.as_type_esf_rb)
                        mSearchType = "1";
                    else if (checkedId == R.id.as_type_zf_rb)
                        mSearchType = "2";
                    else if (checkedId == R.id.as_type_xf_rb)
                        mSearchType = "3";
                    else if (checkedId == R.id.as_type_sy_rb)
                        mSearchType = "5";
                    else if (checkedId == R.id.as_type_xq_rb)
                        mSearchType = "6";
                    // Changing the type tells the fragment first and then reruns the search for
                    // the current text.
                    mResultF.setSearchType(mSearchType);
                    onClick(findViewById(R.id.as_search_tv));
                }
            });
        }

        mResultF = new SearchResultFragment();
        mResultF.setFromType(mFrom);
        mResultF.setSearchType(mSearchType);
        // The fragment gets the list before it is attached; later setList calls pass this same
        // list object again.
        mResultF.setList(mList);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.as_fl_content, mResultF);
        // commitAllowingStateLoss lets the commit go through even after the activity's state has
        // been saved.
        ft.commitAllowingStateLoss();

        // Runs at once, so the first thing shown is the recent searches.
        showHistory();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.as_back_iv:
                finish();
                break;
            case R.id.as_search_tv:
                // Only the matches of the latest text are shown.
                VolleySingle.getInstance(mContext).getRequestQueue().cancelAll("getSearchList");
                String key = mEtKey.getText().toString().trim();
                // Whitespace-only text counts as empty because the key is trimmed.
                if (key.length() == 0) {
                    showHistory();
                } else {
                    getSearchList(key);
                }
                break;
        }
    }

    /**
     * Lists the recent searches, newest first.
     */
    private void showHistory() {
        mList.clear();
        // Newest first by descending _id, at most ten rows.
        Cursor cursor = DBManager.getInstance(mContext).query(SQLiteDBHelper.searchTable,
                new String[]{"search_key"}, null, null, null, null, "_id desc", "10");
        while (cursor.moveToNext()) {
            VillageListInfo info = new VillageListInfo();
            // Each saved keyword goes into buildname of an otherwise empty item, so the fragment
            // lists it like a search result.
            info.buildname = cursor.getString(0);
            mList.add(info);
        }
        cursor.close();
        mTvTip.setText(mList.size() == 0 ? "暂无搜索记录" : "最近搜索");
        mResultF.setList(mList);
    }

    private void getSearchList(String key) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("content", key);
        map.put("type", mSearchType);
        ObjRequest<SearchListResult> request = new ObjRequest<SearchListResult>(Request.Method.POST,
                Urls.SEARCH_LIST, SearchListResult.class, map,
                new Response.Listener<SearchListResult>() {
                    @Override
                    public void onResponse(SearchListResult data) {
                        // Only code 200 replaces the list. Any other code leaves the previous
                        // entries and shows the message. A null data list gives an empty result
                        // with the "no results" tip.
                        if (data.getCode() == 200) {
                            mList.clear();
                            if (data.data != null)
                                mList.addAll(data.data);
                            mTvTip.setText(mList.size() == 0 ? "没有找到相关结果" : "搜索结果");
                            mResultF.setList(mList);
                        } else {
                            C.showToastShort(mContext, data.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                C.showToastShort(mContext, getResources().getString(R.string.network_error));
            }
        });
        request.setTag("getSearchList");
        VolleySingle.getInstance(mContext).addToRequestQueue(request);
    }

    @Override
    protected void onDestroy() {
        // Drops a pending search so its reply does not reach the finished activity.
        VolleySingle.getInstance(mContext).getRequestQueue().cancelAll("getSearchList");
        super.onDestroy();
    }
}
