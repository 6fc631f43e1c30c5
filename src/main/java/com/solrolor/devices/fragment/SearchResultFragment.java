/*
 * Shows search-result names in a list and acts on a tap, first moving the tapped name into the
 * search-history table by deleting any row with that key and then adding it again. When the
 * fragment was not opened from the home page, the name is handed back to the calling activity with
 * result code 1001 and that activity closes. Otherwise the search type picks a list activity,
 * which is started with the name before the host activity closes. setFromType and setSearchType
 * must be called before the user taps, since the click handler reads both fields.
 */
package com.solrolor.devices.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solrolor.devices.R;
import com.solrolor.devices.activity.house.BuildingListActivity;
import com.solrolor.devices.activity.house.BusinessListActivity;
import com.solrolor.devices.activity.house.HouseListActivity;
import com.solrolor.devices.activity.house.RentListActivity;
import com.solrolor.devices.activity.house.VillageListActivity;
import com.solrolor.devices.adapter.PAdapter;
import com.solrolor.devices.adapter.PViewHolder;
import com.solrolor.devices.base.BaseFragment;
import com.solrolor.devices.db.DBManager;
import com.solrolor.devices.db.SQLiteDBHelper;
import com.solrolor.devices.model.VillageListInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends BaseFragment {
    private List<VillageListInfo> mKeyList = new ArrayList<VillageListInfo>();
    private ListView mListView;
    private Context mContext;
    private DBManager mDB;
    private PAdapter<VillageListInfo> adapter;
    /**
     * Type code that picks the list screen; it stays empty until setSearchType is called.
     */
    private String mSearchType = "";
    private String mFrom;
    /**
     * Root view kept across view re-creation, so initView and its adapter run only once per
     * fragment instance.
     */
    private View v;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mGlide = Glide.with(this);

        // A view can have only one parent, so a reused root is detached from its old container
        // before it is returned for the new one.
        if (v != null) {
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {
                parent.removeView(v);
            }
        } else {
            v = inflater.inflate(R.layout.fragment_searchresult, container, false);
            initView();
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public SearchResultFragment() {
    }

    private void initView() {
        mContext = getActivity();
        mDB = DBManager.getInstance(getActivity());
        mListView = (ListView) v.findViewById(R.id.fsr_result_lv);
        // Each row binds one VillageListInfo and shows its buildname as both the label and the
        // search key.
        adapter = new PAdapter<VillageListInfo>(mContext, mKeyList, R.layout.items_group_layout) {
            @Override
            public void convert(PViewHolder helper, final VillageListInfo item) {
                TextView sname = helper.getView(R.id.pop_item_name_tv);
                sname.setText(item.buildname);
                sname.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Deleting before adding keeps each key to one row in the history table,
                        // so repeating a search re-adds the key instead of duplicating it.
                        mDB.delete(SQLiteDBHelper.searchTable, "search_key=?", new String[]{item.buildname});
                        ContentValues values = new ContentValues();
                        values.put("search_key", item.buildname);
                        mDB.add(SQLiteDBHelper.searchTable, values);

                        // Any value other than HOMEPAGE, set through setFromType, takes the
                        // return-result path.
                        if (!mFrom.equals("HOMEPAGE")) {
                            Intent intent = new Intent();
                            intent.putExtra("SEARCHKEY", item.buildname);
                            getActivity().setResult(1001, intent);
                            getActivity().finish();

                        } else {
                            Intent intent = null;
                            // Only the codes 1, 2, 3, 5 and 6 map to a list activity, and each one
                            // receives the key under the SEARCHKEY extra.
                            if (mSearchType.equals("1"))
                                intent = new Intent(getActivity(), HouseListActivity.class);
                            else if (mSearchType.equals("3")) {
                                intent = new Intent(getActivity(), BuildingListActivity.class);
                            } else if (mSearchType.equals("5")) {
                                intent = new Intent(getActivity(), BusinessListActivity.class);
                            } else if (mSearchType.equals("2")) {
                                intent = new Intent(getActivity(), RentListActivity.class);
                            } else if (mSearchType.equals("6")) {
                                intent = new Intent(getActivity(), VillageListActivity.class);
                            }
                            intent.putExtra("SEARCHKEY", item.buildname);
                            startActivityForResult(intent, 1001);
                            getActivity().finish();
                        }
                    }
                });
            }
        };
        mListView.setAdapter(adapter);
    }

    /**
     * Replaces the stored list reference; before onCreateView the adapter is still null, so no
     * refresh is requested then.
     */
    public void setList(List<VillageListInfo> list) {
        mKeyList = list;
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public void setSearchType(String type) {
        mSearchType = type;
    }

    public void setFromType(String from) {
        mFrom = from;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
