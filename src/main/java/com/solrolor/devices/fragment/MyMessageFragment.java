/*
 * Shows a fixed set of message categories for the current user, read from a local SQLite table
 * rather than a server. getDataList seeds four category rows the first time a user has none, then
 * reads them back newest first into mMessage and shows the list. It runs from initView, again on
 * every resume, and on pull-down. Each row shows an icon chosen by its category index and an
 * unread dot when is_look is 0. Tapping a row marks every row of that category for the user as
 * seen and opens the screen for that category.
 */
package com.solrolor.devices.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrolor.devices.R;
import com.solrolor.devices.activity.me.ProgressQueryActivity;
import com.solrolor.devices.activity.message.MessageBuildingNewActivity;
import com.solrolor.devices.activity.message.MessageHouseNewActivity;
import com.solrolor.devices.activity.message.MessageVillageNewActivity;
import com.solrolor.devices.adapter.PAdapter;
import com.solrolor.devices.adapter.PViewHolder;
import com.solrolor.devices.base.BaseFragment;
import com.solrolor.devices.db.DBManager;
import com.solrolor.devices.db.SQLiteDBHelper;
import com.solrolor.devices.model.MessageInfo;
import com.solrolor.devices.utils.SharedPrefData;
import com.solrolor.devices.view.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

public class MyMessageFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Nothing in this class sets this to false, so initView always runs the first load, and
     * onResume then loads again.
     */
    private boolean isFrist = true;

    protected RequestManager mGlide;
    private View v;
    private AppTitleBar mAtbTitle;
    private TextView mTitle;
    private Context mContext;
    private View mLoadingView, mLoadFailView, mLoadNetFail;
    private TextView mLoadFailInfo;
    private Button mLoadFailReLoad, mLoadNetFailReLoad;
    private PullToRefreshListView mPtrView;
    private ListView mListView;
    private PAdapter<MessageInfo> adapter;

    private List<MessageInfo> mMessage = new ArrayList<MessageInfo>();

    private String mToken;

    /**
     * Set in getDataList, which initView always calls before any row can be tapped, so the item
     * click handler can use it.
     */
    private DBManager mDB;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mGlide = Glide.with(this);
        // A cached root is detached from its old parent before being returned; inflation and
        // initView happen only the first time.
        if (v != null) {
            ViewGroup p = (ViewGroup) v.getParent();
            if (p != null)
                p.removeView(v);
        } else {
            v = inflater.inflate(R.layout.fragment_mymessage, container, false);
            initView();
        }
        return v;
    }

    @Override
    public void onResume() {
        mToken = SharedPrefData.getString("Token", "");
        // Reloading on each resume lets the unread dots reflect is_look changes made while another
        // screen was in front.
        getDataList();
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    private void initView() {
        mAtbTitle = (AppTitleBar) v.findViewById(R.id.bfa_atb_bar);
        mTitle = mAtbTitle.getTitleText();
        mTitle.setText("消息");
        mAtbTitle.setLeftBtnVisibility(View.GONE);

        mContext = getActivity();
        mToken = SharedPrefData.getString("Token", "");
        mLoadingView = v.findViewById(R.id.show_updating);
        mLoadFailView = v.findViewById(R.id.show_updatefail);
        mLoadFailInfo = (TextView) v.findViewById(R.id.fuf_info_tv);
        mLoadFailReLoad = (Button) v.findViewById(R.id.fuf_retry_bn);
        mLoadFailReLoad.setOnClickListener(this);
        mLoadNetFail = v.findViewById(R.id.show_netfail);
        mLoadNetFailReLoad = (Button) v.findViewById(R.id.funf_retry_bn);
        mLoadNetFailReLoad.setOnClickListener(this);

        mPtrView = (PullToRefreshListView) v.findViewById(R.id.houselist_list_plv);
        mListView = mPtrView.getRefreshableView();

        adapter = new PAdapter<MessageInfo>(mContext, mMessage, R.layout.items_messagelist) {
            @Override
            public void convert(PViewHolder helper, MessageInfo item) {
                ImageView mPic = (ImageView) helper.getView(R.id.iml_type_iv);
                // Indexes "1" to "4" pick the category icon; any other value sets none.
                if (item.MessageTypeIndex.equals("1"))
                    mPic.setBackgroundResource(R.drawable.message_xqdt);
                else if (item.MessageTypeIndex.equals("2"))
                    mPic.setBackgroundResource(R.drawable.message_fydt);
                else if (item.MessageTypeIndex.equals("3"))
                    mPic.setBackgroundResource(R.drawable.message_xfdt);
                else if (item.MessageTypeIndex.equals("4"))
                    mPic.setBackgroundResource(R.drawable.message_jydt);
                ImageView mDot = (ImageView) helper.getView(R.id.iml_dot_iv);
                // An is_look of 0 shows the unread dot; any other value hides it.
                if (item.MessageLook==0)
                    mDot.setVisibility(View.VISIBLE);
                else mDot.setVisibility(View.GONE);
                TextView mType = (TextView) helper.getView(R.id.iml_type_tv);
                mType.setText(item.MessageType);
                TextView mTime = (TextView) helper.getView(R.id.iml_time_tv);
                mTime.setText(item.MessageTime);
                TextView mContent = (TextView) helper.getView(R.id.iml_content_tv);
                mContent.setText(item.MessageContent);
            }
        };
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks every row with this category index for the stored userId as seen before
                // its screen opens. A missing userId defaults to -1 and is passed as the text
                // "-1". position - 1 maps the row position to mMessage the same way as in the
                // house list.
                ContentValues values = new ContentValues();
                values.put("is_look", 1);
                mDB.update(SQLiteDBHelper.messsageTable, values, "message_type_index=? and user_id=?",
                        new String[]{(mMessage.get(position - 1)).MessageTypeIndex,SharedPrefData.getInt("userId",-1)+""});
                // Indexes "1" through "4" each open a different activity; any other index opens
                // nothing.
                if (mMessage.get(position - 1).MessageTypeIndex.equals("1"))
                    startActivity(new Intent(getActivity(), MessageVillageNewActivity.class));
                else if (mMessage.get(position - 1).MessageTypeIndex.equals("2"))
                    startActivity(new Intent(getActivity(), MessageHouseNewActivity.class));
                else if (mMessage.get(position - 1).MessageTypeIndex.equals("3"))
                    startActivity(new Intent(getActivity(), MessageBuildingNewActivity.class));
                else if(mMessage.get(position - 1).MessageTypeIndex.equals("4"))
                    startActivity(new Intent(getActivity(), ProgressQueryActivity.class));
            }
        });

        if (isFrist) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadFailView.setVisibility(View.GONE);
            mLoadNetFail.setVisibility(View.GONE);
            mPtrView.setVisibility(View.GONE);
            getDataList();
        }

        // Only pull-down reloads; pull-up does nothing.
        mPtrView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getDataList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.funf_retry_bn:
                break;
        }
    }


    private void getDataList() {
        // Fetches the shared database handle on each call; the queries below run synchronously on
        // the calling thread.
        mDB = DBManager.getInstance(getActivity());
        // This first query only checks whether the user has any rows; zero means the user has
        // never been seeded. Without a stored userId, rows are read and written under "-1".
        Cursor cursor = mDB.query(SQLiteDBHelper.messsageTable, null,
                "user_id=? ", new String[]{SharedPrefData.getInt("userId", -1)+""}, null,
                null, null, null);
        if (cursor.getCount() == 0){
            // Seeds one row for each of the four categories, indexes 1 to 4, with an empty
            // latest_time and is_look 1, so a new user sees all four with no unread dots. values
            // is cleared between inserts so no column carries over to the next row.
            ContentValues values = new ContentValues();
            values.put("message_type","小区动态");
            values.put("message_type_index",1);
            values.put("message_content","通知您关注的小区最新动态");
            values.put("latest_time","");
            values.put("user_id",SharedPrefData.getInt("userId", -1)+"");
            values.put("is_look",1);
            mDB.add(SQLiteDBHelper.messsageTable,values);
            values.clear();
            values.put("message_type","房源动态");
            values.put("message_type_index",2);
            values.put("message_content","通知您收藏的房源最新动态");
            values.put("latest_time","");
            values.put("user_id",SharedPrefData.getInt("userId", -1)+"");
            values.put("is_look",1);
            mDB.add(SQLiteDBHelper.messsageTable,values);
            values.clear();
            values.put("message_type","新房动态");
            values.put("message_type_index",3);
            values.put("message_content","通知您关注的新盘最新动态");
            values.put("latest_time","");
            values.put("user_id",SharedPrefData.getInt("userId", -1)+"");
            values.put("is_look",1);
            mDB.add(SQLiteDBHelper.messsageTable,values);
            values.clear();
            values.put("message_type","交易动态");
            values.put("message_type_index",4);
            values.put("message_content","查看您的最新交易进度通知");
            values.put("latest_time","");
            values.put("user_id",SharedPrefData.getInt("userId", -1)+"");
            values.put("is_look",1);
            mDB.add(SQLiteDBHelper.messsageTable,values);
        }
        cursor.close();

        // Reads the rows back ordered by latest_time descending. Freshly seeded rows all share an
        // empty time, so their relative order is left to the database.
        cursor = mDB.query(SQLiteDBHelper.messsageTable,
                new String[]{"message_type", "message_type_index", "message_content", "latest_time","is_look"},
                "user_id=? ", new String[]{SharedPrefData.getInt("userId", -1)+""}, null,
                null, "latest_time desc", null);
        // The list is replaced only when the query returns rows; otherwise mMessage keeps its
        // previous contents.
        if (cursor.getCount()!=0){
            mMessage.clear();
            while (cursor.moveToNext()){
                MessageInfo mMI = new MessageInfo();
                mMI.MessageType = cursor.getString(cursor.getColumnIndex("message_type"));
                // getString on an integer column returns its decimal text, so the index stored as
                // 1 reads back as "1" for the equals checks.
                mMI.MessageTypeIndex = cursor.getString(cursor.getColumnIndex("message_type_index"));
                mMI.MessageContent = cursor.getString(cursor.getColumnIndex("message_content"));
                mMI.MessageTime = cursor.getString(cursor.getColumnIndex("latest_time"));
                mMI.MessageLook = cursor.getInt(cursor.getColumnIndex("is_look"));
                mMessage.add(mMI);
            }
        }
        cursor.close();

        // Because the load is synchronous, the panels switch straight to the list once it
        // finishes.
        mLoadingView.setVisibility(View.GONE);
        mLoadFailView.setVisibility(View.GONE);
        mLoadNetFail.setVisibility(View.GONE);
        mPtrView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();

        // The pull indicator is stopped one second later rather than at once, whether or not a
        // pull started this load.
        mPtrView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrView.onRefreshComplete();
            }
        },1000);
    }
}
