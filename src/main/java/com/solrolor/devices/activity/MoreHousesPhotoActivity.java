/*
 * Shows a house project's photo album grouped into six fixed categories, each laid out as up to
 * four rows of three images. onCreate reads the picture list from the launching intent.
 * getPhotoList sorts each entry's pic path into per-category lists and counters by its exact
 * picname label. setHousesPhoto then writes each category's header count and calls setData, which
 * reveals rows and image views for as many entries as exist, capped at twelve. Each shown image
 * loads through Glide from a fixed host prefix, and tapping one opens HouseDetailPhotoActivity
 * with the whole picture list and the tapped picture's index in it.
 */
package com.solrolor.devices.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.solrolor.devices.R;
import com.solrolor.devices.activity.house.HouseDetailPhotoActivity;
import com.solrolor.devices.base.BaseActivity;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.model.HouseDetailsImgInfo;
import com.solrolor.devices.view.AppTitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 楼盘图册查看更多 集合所有类型图册
 */


public class MoreHousesPhotoActivity extends BaseActivity {

    /**
     * Title bar found in initView; mTitle is its text view, which gets the fixed album heading.
     */
    private AppTitleBar mAtbTitle;
    private TextView mTitle;
    /**
     * Full, unfiltered picture list from the intent extra, or null if the extra is absent. Both
     * the category split and the click handler read it, and the click handler passes it on whole,
     * so indices sent to the detail screen refer to this list, not to the category lists.
     */
    private List<HouseDetailsImgInfo> mPicList;
    /**
     * Per-category lists of pic paths, filled in mPicList order by getPhotoList; an entry whose
     * label matches none of the six categories lands in none of them.
     */
    private List<String> xgt_list=new ArrayList<>();//效果图
    private List<String> sjt_list=new ArrayList<>();//实景图
    private List<String> zbpt_list=new ArrayList<>();//周边配套
    private List<String> jtt_list=new ArrayList<>();//交通图
    private List<String> ybj_list=new ArrayList<>();//样板间
    private List<String> xmxc_list=new ArrayList<>();//项目现场图
    /**
     * Counters incremented alongside each add in getPhotoList but not reset there, so after the
     * single call from onCreate each equals its list's size; setData relies on that to avoid
     * reading past the list end.
     */
    private int xgt_num=0;
    private int sjt_num=0;
    private int zbpt_num=0;
    private int jtt_num=0;
    private int ybj_num=0;
    private int xmxc_num=0;
    /**
     * Index into mPicList of the most recently tapped picture, rewritten on each click before the
     * detail screen starts; 0 until the first click.
     */
    private int item_num=0;
    /**
     * Glide request manager bound to this activity; it must be set before initView runs because
     * the rendering path loads images through it.
     */
    private RequestManager mGlide;



    /**
     * Reads the picture list, then builds the view. The cast is unchecked: a non-List extra fails
     * here with a ClassCastException, while wrong element types fail only later, when an element
     * is read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, since every findViewById in this class
        // reads from it; all section views come from this layout rather than being created in
        // code.
        setContentView(R.layout.more_houses_photo_activity);
        mPicList = (List<HouseDetailsImgInfo>) getIntent().getSerializableExtra("mPicList");
        // Assigned before initView because initView leads to setHousesPhoto and loadPhoto, which
        // dereference mGlide.
        mGlide = Glide.with(this);
        initView();
    }

    /**
     * Finds the title bar, sets the fixed heading, then splits and renders the pictures; the
     * heading is set even when no picture list was supplied.
     */
    private void initView() {
        mAtbTitle = (AppTitleBar) findViewById(R.id.bfa_atb_bar);
        mTitle = mAtbTitle.getTitleText();
        mTitle.setText("全部楼盘相册");
        getPhotoList();
    }

    /**
     * Clears the six category lists and sorts each picture into one of them by exact,
     * case-sensitive equality of picname with a category label, keeping input order within each
     * category. Example: entries labelled 效果图, 样板间, 效果图 give xgt_list two paths and ybj_list one.
     * A null picname throws a NullPointerException here, since equals is called on it.
     */
    private void getPhotoList(){
        xgt_list.clear();
        sjt_list.clear();
        zbpt_list.clear();
        jtt_list.clear();
        ybj_list.clear();
        xmxc_list.clear();

        if(mPicList!=null){
            // Else-if chain: at most one branch matches per entry, and unmatched labels are
            // neither stored nor counted.
            for(int i=0;i<mPicList.size();i++){
                if(mPicList.get(i).picname.equals("效果图")){
                    xgt_list.add(mPicList.get(i).pic);
                    xgt_num++;
                }else if(mPicList.get(i).picname.equals("实景图")){
                    sjt_list.add(mPicList.get(i).pic);
                    sjt_num++;
                }else if(mPicList.get(i).picname.equals("周边配套")){
                    zbpt_list.add(mPicList.get(i).pic);
                    zbpt_num++;
                }else if(mPicList.get(i).picname.equals("交通图")){
                    jtt_list.add(mPicList.get(i).pic);
                    jtt_num++;
                }else if(mPicList.get(i).picname.equals("样板间")){
                    ybj_list.add(mPicList.get(i).pic);
                    ybj_num++;
                }else if(mPicList.get(i).picname.equals("项目现场图")){
                    xmxc_list.add(mPicList.get(i).pic);
                    xmxc_num++;
                }
            }
        }
        // Rendering runs only when a list was supplied; an empty list still runs it, setting every
        // header count to zero and revealing no rows or images. With a null list every section
        // keeps its layout defaults.
        if (mPicList!=null){
            setHousesPhoto();
            // Logs through C.showLogE after rendering completes.
            C.showLogE("setHousesPhoto执行了");
        }
    }


    /**
     * Wires six identical sections. For each, it finds the section container, four row layouts and
     * twelve image views by id, writes the header as the category label plus its count (five
     * real-scene pictures give 实景图(5张)), then passes the section's list, count and views to
     * setData. The header shows the full count even when more than twelve pictures exist and only
     * twelve are displayed.
     */
    private void setHousesPhoto(){
        LinearLayout more_houses_ll_xgt = (LinearLayout) findViewById(R.id.more_houses_ll_xgt);
        LinearLayout more_houses_ll_xgt01 = (LinearLayout) findViewById(R.id.more_houses_ll_xgt01);
        LinearLayout more_houses_ll_xgt02 = (LinearLayout) findViewById(R.id.more_houses_ll_xgt02);
        LinearLayout more_houses_ll_xgt03 = (LinearLayout) findViewById(R.id.more_houses_ll_xgt03);
        LinearLayout more_houses_ll_xgt04 = (LinearLayout) findViewById(R.id.more_houses_ll_xgt04);
        ImageView item_xgt_iv01 = (ImageView) findViewById(R.id.item_xgt_iv01);
        ImageView item_xgt_iv02 = (ImageView) findViewById(R.id.item_xgt_iv02);
        ImageView item_xgt_iv03 = (ImageView) findViewById(R.id.item_xgt_iv03);
        ImageView item_xgt_iv04 = (ImageView) findViewById(R.id.item_xgt_iv04);
        ImageView item_xgt_iv05 = (ImageView) findViewById(R.id.item_xgt_iv05);
        ImageView item_xgt_iv06 = (ImageView) findViewById(R.id.item_xgt_iv06);
        ImageView item_xgt_iv07 = (ImageView) findViewById(R.id.item_xgt_iv07);
        ImageView item_xgt_iv08 = (ImageView) findViewById(R.id.item_xgt_iv08);
        ImageView item_xgt_iv09 = (ImageView) findViewById(R.id.item_xgt_iv09);
        ImageView item_xgt_iv10 = (ImageView) findViewById(R.id.item_xgt_iv10);
        ImageView item_xgt_iv11 = (ImageView) findViewById(R.id.item_xgt_iv11);
        ImageView item_xgt_iv12 = (ImageView) findViewById(R.id.item_xgt_iv12);
        TextView item_houses_xgt_tv = (TextView) findViewById(R.id.item_houses_xgt_tv);
        item_houses_xgt_tv.setText("效果图("+xgt_num+"张)");


        LinearLayout more_houses_ll_sjt = (LinearLayout) findViewById(R.id.more_houses_ll_sjt);
        LinearLayout more_houses_ll_sjt01 = (LinearLayout) findViewById(R.id.more_houses_ll_sjt01);
        LinearLayout more_houses_ll_sjt02 = (LinearLayout) findViewById(R.id.more_houses_ll_sjt02);
        LinearLayout more_houses_ll_sjt03 = (LinearLayout) findViewById(R.id.more_houses_ll_sjt03);
        LinearLayout more_houses_ll_sjt04 = (LinearLayout) findViewById(R.id.more_houses_ll_sjt04);
        ImageView item_sjt_iv01 = (ImageView) findViewById(R.id.item_sjt_iv01);
        ImageView item_sjt_iv02 = (ImageView) findViewById(R.id.item_sjt_iv02);
        ImageView item_sjt_iv03 = (ImageView) findViewById(R.id.item_sjt_iv03);
        ImageView item_sjt_iv04 = (ImageView) findViewById(R.id.item_sjt_iv04);
        ImageView item_sjt_iv05 = (ImageView) findViewById(R.id.item_sjt_iv05);
        ImageView item_sjt_iv06 = (ImageView) findViewById(R.id.item_sjt_iv06);
        ImageView item_sjt_iv07 = (ImageView) findViewById(R.id.item_sjt_iv07);
        ImageView item_sjt_iv08 = (ImageView) findViewById(R.id.item_sjt_iv08);
        ImageView item_sjt_iv09 = (ImageView) findViewById(R.id.item_sjt_iv09);
        ImageView item_sjt_iv10 = (ImageView) findViewById(R.id.item_sjt_iv10);
        ImageView item_sjt_iv11 = (ImageView) findViewById(R.id.item_sjt_iv11);
        ImageView item_sjt_iv12 = (ImageView) findViewById(R.id.item_sjt_iv12);
        TextView item_houses_sjt_tv = (TextView) findViewById(R.id.item_houses_sjt_tv);
        item_houses_sjt_tv.setText("实景图("+sjt_num+"张)");


        LinearLayout more_houses_ll_zbpt = (LinearLayout) findViewById(R.id.more_houses_ll_zbpt);
        LinearLayout more_houses_ll_zbpt01 = (LinearLayout) findViewById(R.id.more_houses_ll_zbpt01);
        LinearLayout more_houses_ll_zbpt02 = (LinearLayout) findViewById(R.id.more_houses_ll_zbpt02);
        LinearLayout more_houses_ll_zbpt03 = (LinearLayout) findViewById(R.id.more_houses_ll_zbpt03);
        LinearLayout more_houses_ll_zbpt04 = (LinearLayout) findViewById(R.id.more_houses_ll_zbpt04);
        ImageView item_zbpt_iv01 = (ImageView) findViewById(R.id.item_zbpt_iv01);
        ImageView item_zbpt_iv02 = (ImageView) findViewById(R.id.item_zbpt_iv02);
        ImageView item_zbpt_iv03 = (ImageView) findViewById(R.id.item_zbpt_iv03);
        ImageView item_zbpt_iv04 = (ImageView) findViewById(R.id.item_zbpt_iv04);
        ImageView item_zbpt_iv05 = (ImageView) findViewById(R.id.item_zbpt_iv05);
        ImageView item_zbpt_iv06 = (ImageView) findViewById(R.id.item_zbpt_iv06);
        ImageView item_zbpt_iv07 = (ImageView) findViewById(R.id.item_zbpt_iv07);
        ImageView item_zbpt_iv08 = (ImageView) findViewById(R.id.item_zbpt_iv08);
        ImageView item_zbpt_iv09 = (ImageView) findViewById(R.id.item_zbpt_iv09);
        ImageView item_zbpt_iv10 = (ImageView) findViewById(R.id.item_zbpt_iv10);
        ImageView item_zbpt_iv11 = (ImageView) findViewById(R.id.item_zbpt_iv11);
        ImageView item_zbpt_iv12 = (ImageView) findViewById(R.id.item_zbpt_iv12);
        TextView item_houses_zbpt_tv = (TextView) findViewById(R.id.item_houses_zbpt_tv);
        item_houses_zbpt_tv.setText("周边配套("+zbpt_num+"张)");


        LinearLayout more_houses_ll_jtt = (LinearLayout) findViewById(R.id.more_houses_ll_jtt);
        LinearLayout more_houses_ll_jtt01 = (LinearLayout) findViewById(R.id.more_houses_ll_jtt01);
        LinearLayout more_houses_ll_jtt02 = (LinearLayout) findViewById(R.id.more_houses_ll_jtt02);
        LinearLayout more_houses_ll_jtt03 = (LinearLayout) findViewById(R.id.more_houses_ll_jtt03);
        LinearLayout more_houses_ll_jtt04 = (LinearLayout) findViewById(R.id.more_houses_ll_jtt04);
        ImageView item_jtt_iv01 = (ImageView) findViewById(R.id.item_jtt_iv01);
        ImageView item_jtt_iv02 = (ImageView) findViewById(R.id.item_jtt_iv02);
        ImageView item_jtt_iv03 = (ImageView) findViewById(R.id.item_jtt_iv03);
        ImageView item_jtt_iv04 = (ImageView) findViewById(R.id.item_jtt_iv04);
        ImageView item_jtt_iv05 = (ImageView) findViewById(R.id.item_jtt_iv05);
        ImageView item_jtt_iv06 = (ImageView) findViewById(R.id.item_jtt_iv06);
        ImageView item_jtt_iv07 = (ImageView) findViewById(R.id.item_jtt_iv07);
        ImageView item_jtt_iv08 = (ImageView) findViewById(R.id.item_jtt_iv08);
        ImageView item_jtt_iv09 = (ImageView) findViewById(R.id.item_jtt_iv09);
        ImageView item_jtt_iv10 = (ImageView) findViewById(R.id.item_jtt_iv10);
        ImageView item_jtt_iv11 = (ImageView) findViewById(R.id.item_jtt_iv11);
        ImageView item_jtt_iv12 = (ImageView) findViewById(R.id.item_jtt_iv12);
        TextView item_houses_jtt_tv = (TextView) findViewById(R.id.item_houses_jtt_tv);
        item_houses_jtt_tv.setText("交通图("+jtt_num+"张)");


        LinearLayout more_houses_ll_ybj = (LinearLayout) findViewById(R.id.more_houses_ll_ybj);
        LinearLayout more_houses_ll_ybj01 = (LinearLayout) findViewById(R.id.more_houses_ll_ybj01);
        LinearLayout more_houses_ll_ybj02 = (LinearLayout) findViewById(R.id.more_houses_ll_ybj02);
        LinearLayout more_houses_ll_ybj03 = (LinearLayout) findViewById(R.id.more_houses_ll_ybj03);
        LinearLayout more_houses_ll_ybj04 = (LinearLayout) findViewById(R.id.more_houses_ll_ybj04);
        ImageView item_ybj_iv01 = (ImageView) findViewById(R.id.item_ybj_iv01);
        ImageView item_ybj_iv02 = (ImageView) findViewById(R.id.item_ybj_iv02);
        ImageView item_ybj_iv03 = (ImageView) findViewById(R.id.item_ybj_iv03);
        ImageView item_ybj_iv04 = (ImageView) findViewById(R.id.item_ybj_iv04);
        ImageView item_ybj_iv05 = (ImageView) findViewById(R.id.item_ybj_iv05);
        ImageView item_ybj_iv06 = (ImageView) findViewById(R.id.item_ybj_iv06);
        ImageView item_ybj_iv07 = (ImageView) findViewById(R.id.item_ybj_iv07);
        ImageView item_ybj_iv08 = (ImageView) findViewById(R.id.item_ybj_iv08);
        ImageView item_ybj_iv09 = (ImageView) findViewById(R.id.item_ybj_iv09);
        ImageView item_ybj_iv10 = (ImageView) findViewById(R.id.item_ybj_iv10);
        ImageView item_ybj_iv11 = (ImageView) findViewById(R.id.item_ybj_iv11);
        ImageView item_ybj_iv12 = (ImageView) findViewById(R.id.item_ybj_iv12);
        TextView item_houses_ybj_tv = (TextView) findViewById(R.id.item_houses_ybj_tv);
        item_houses_ybj_tv.setText("样板间("+ybj_num+"张)");


        LinearLayout more_houses_ll_xmxc = (LinearLayout) findViewById(R.id.more_houses_ll_xmxc);
        LinearLayout more_houses_ll_xmxc01 = (LinearLayout) findViewById(R.id.more_houses_ll_xmxc01);
        LinearLayout more_houses_ll_xmxc02 = (LinearLayout) findViewById(R.id.more_houses_ll_xmxc02);
        LinearLayout more_houses_ll_xmxc03 = (LinearLayout) findViewById(R.id.more_houses_ll_xmxc03);
        LinearLayout more_houses_ll_xmxc04 = (LinearLayout) findViewById(R.id.more_houses_ll_xmxc04);
        ImageView item_xmxc_iv01 = (ImageView) findViewById(R.id.item_xmxc_iv01);
        ImageView item_xmxc_iv02 = (ImageView) findViewById(R.id.item_xmxc_iv02);
        ImageView item_xmxc_iv03 = (ImageView) findViewById(R.id.item_xmxc_iv03);
        ImageView item_xmxc_iv04 = (ImageView) findViewById(R.id.item_xmxc_iv04);
        ImageView item_xmxc_iv05 = (ImageView) findViewById(R.id.item_xmxc_iv05);
        ImageView item_xmxc_iv06 = (ImageView) findViewById(R.id.item_xmxc_iv06);
        ImageView item_xmxc_iv07 = (ImageView) findViewById(R.id.item_xmxc_iv07);
        ImageView item_xmxc_iv08 = (ImageView) findViewById(R.id.item_xmxc_iv08);
        ImageView item_xmxc_iv09 = (ImageView) findViewById(R.id.item_xmxc_iv09);
        ImageView item_xmxc_iv10 = (ImageView) findViewById(R.id.item_xmxc_iv10);
        ImageView item_xmxc_iv11 = (ImageView) findViewById(R.id.item_xmxc_iv11);
        ImageView item_xmxc_iv12 = (ImageView) findViewById(R.id.item_xmxc_iv12);
        TextView item_houses_xmxc_tv = (TextView) findViewById(R.id.item_houses_xmxc_tv);
        item_houses_xmxc_tv.setText("项目现场("+xmxc_num+"张)");


        // Sections are filled in the same order as the lookups above; each call is independent, so
        // a section with zero pictures is left exactly as the layout defines it.
        setData(xgt_list,xgt_num,
                item_xgt_iv01,
                item_xgt_iv02,
                item_xgt_iv03,
                item_xgt_iv04,
                item_xgt_iv05,
                item_xgt_iv06,
                item_xgt_iv07,
                item_xgt_iv08,
                item_xgt_iv09,
                item_xgt_iv10,
                item_xgt_iv11,
                item_xgt_iv12,
                more_houses_ll_xgt,
                more_houses_ll_xgt01,
                more_houses_ll_xgt02,
                more_houses_ll_xgt03,
                more_houses_ll_xgt04);

        setData(sjt_list,sjt_num,
                item_sjt_iv01,
                item_sjt_iv02,
                item_sjt_iv03,
                item_sjt_iv04,
                item_sjt_iv05,
                item_sjt_iv06,
                item_sjt_iv07,
                item_sjt_iv08,
                item_sjt_iv09,
                item_sjt_iv10,
                item_sjt_iv11,
                item_sjt_iv12,
                more_houses_ll_sjt,
                more_houses_ll_sjt01,
                more_houses_ll_sjt02,
                more_houses_ll_sjt03,
                more_houses_ll_sjt04);

        setData(zbpt_list,zbpt_num,
                item_zbpt_iv01,
                item_zbpt_iv02,
                item_zbpt_iv03,
                item_zbpt_iv04,
                item_zbpt_iv05,
                item_zbpt_iv06,
                item_zbpt_iv07,
                item_zbpt_iv08,
                item_zbpt_iv09,
                item_zbpt_iv10,
                item_zbpt_iv11,
                item_zbpt_iv12,
                more_houses_ll_zbpt,
                more_houses_ll_zbpt01,
                more_houses_ll_zbpt02,
                more_houses_ll_zbpt03,
                more_houses_ll_zbpt04);

        setData(jtt_list,jtt_num,
                item_jtt_iv01,
                item_jtt_iv02,
                item_jtt_iv03,
                item_jtt_iv04,
                item_jtt_iv05,
                item_jtt_iv06,
                item_jtt_iv07,
                item_jtt_iv08,
                item_jtt_iv09,
                item_jtt_iv10,
                item_jtt_iv11,
                item_jtt_iv12,
                more_houses_ll_jtt,
                more_houses_ll_jtt01,
                more_houses_ll_jtt02,
                more_houses_ll_jtt03,
                more_houses_ll_jtt04);

        setData(ybj_list,ybj_num,
                item_ybj_iv01,
                item_ybj_iv02,
                item_ybj_iv03,
                item_ybj_iv04,
                item_ybj_iv05,
                item_ybj_iv06,
                item_ybj_iv07,
                item_ybj_iv08,
                item_ybj_iv09,
                item_ybj_iv10,
                item_ybj_iv11,
                item_ybj_iv12,
                more_houses_ll_ybj,
                more_houses_ll_ybj01,
                more_houses_ll_ybj02,
                more_houses_ll_ybj03,
                more_houses_ll_ybj04);

        setData(xmxc_list,xmxc_num,
                item_xmxc_iv01,
                item_xmxc_iv02,
                item_xmxc_iv03,
                item_xmxc_iv04,
                item_xmxc_iv05,
                item_xmxc_iv06,
                item_xmxc_iv07,
                item_xmxc_iv08,
                item_xmxc_iv09,
                item_xmxc_iv10,
                item_xmxc_iv11,
                item_xmxc_iv12,
                more_houses_ll_xmxc,
                more_houses_ll_xmxc01,
                more_houses_ll_xmxc02,
                more_houses_ll_xmxc03,
                more_houses_ll_xmxc04);




    }


    /**
     * Reveals the first imgNum pictures of one section, up to twelve. The container and first row
     * appear at picture 1, and rows two, three and four appear at pictures 4, 7 and 10, so each
     * row holds three images. Example: imgNum 5 shows ll, ll_01, ll_02 and items 1 to 5, leaving
     * item06 and rows three and four untouched. It only ever sets VISIBLE and never hides
     * anything. imgNum must not exceed _list.size(), or get throws IndexOutOfBoundsException.
     */
    private void setData(List<String> _list,
                         int imgNum,
                         ImageView item01,
                         ImageView item02,
                         ImageView item03,
                         ImageView item04,
                         ImageView item05,
                         ImageView item06,
                         ImageView item07,
                         ImageView item08,
                         ImageView item09,
                         ImageView item10,
                         ImageView item11,
                         ImageView item12,
                         LinearLayout ll,
                         LinearLayout ll_01,
                         LinearLayout ll_02,
                         LinearLayout ll_03,
                         LinearLayout ll_04
    ){

        // j is 1-based, so list index j-1 pairs item j with the j-th picture; for j above 12 no
        // branch matches and the iteration does nothing.
        for (int j=1;j<=imgNum;j++) {
            if (j == 1) {
                ll.setVisibility(View.VISIBLE);
                ll_01.setVisibility(View.VISIBLE);
                showPhoto(item01,_list.get(j-1));
                setOnItemClick(item01, _list.get(j-1));
            }

            if (j == 2) {
                showPhoto(item02, _list.get(j - 1));
                setOnItemClick(item02, _list.get(j-1));
            }
            if (j == 3) {
                showPhoto(item03, _list.get(j - 1));
                setOnItemClick(item03, _list.get(j-1));
            }
            // Picture 4 starts the second row, so that row layout is made visible along with the
            // image it holds.
            if (j == 4) {
                ll_02.setVisibility(View.VISIBLE);
                showPhoto(item04, _list.get(j - 1));
                setOnItemClick(item04, _list.get(j-1));
            }
            if (j == 5) {
                showPhoto(item05, _list.get(j - 1));
                setOnItemClick(item05, _list.get(j-1));
            }
            if (j == 6) {
                showPhoto(item06, _list.get(j - 1));
                setOnItemClick(item06, _list.get(j-1));
            }
            // Picture 7 likewise opens the third row, holding pictures 7 to 9.
            if(j == 7) {
                ll_03.setVisibility(View.VISIBLE);
                showPhoto(item07, _list.get(j - 1));
                setOnItemClick(item07, _list.get(j-1));
            }
            if (j == 8) {
                showPhoto(item08, _list.get(j - 1));
                setOnItemClick(item08, _list.get(j-1));
            }
            if (j == 9 ) {
                showPhoto(item09, _list.get(j - 1));
                setOnItemClick(item09, _list.get(j-1));
            }
            // Picture 10 opens the fourth and last row; there is no fifth row, which is why
            // display stops at twelve.
            if(j == 10){
                ll_04.setVisibility(View.VISIBLE);
                showPhoto(item10, _list.get(j - 1));
                setOnItemClick(item10, _list.get(j-1));
            }
            if (j == 11) {
                showPhoto(item11, _list.get(j - 1));
                setOnItemClick(item11, _list.get(j-1));
            }
            if (j == 12) {
                showPhoto(item12, _list.get(j - 1));
                setOnItemClick(item12, _list.get(j-1));
            }

        }


    }





  /**
   * Makes the image view visible, then starts its load; url is a path relative to the fixed host
   * that loadPhoto prepends.
   */
  public void showPhoto(final ImageView image, String url){

      image.setVisibility(View.VISIBLE);
      loadPhoto(image, url);
  }





    /**
     * 楼盘相册单张listener
     *
     * @param view
     * @param picURL
     */

    private void setOnItemClick(View view, final String picURL) {

        // On tap, searches the whole mPicList, not just this section, for the entry whose pic
        // equals picURL and takes its index. The loop does not stop early, so with duplicate paths
        // the last match wins. Example: mPicList [A, B, C] with B and C in the second section;
        // tapping C gives item_num 2. If nothing matches, item_num keeps its previous value. The
        // index and the full list go to HouseDetailPhotoActivity as POSITION and IMGLIST.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // picURL was taken from mPicList through the category lists, so a match exists as
                // long as mPicList has not changed since getPhotoList ran.
                for(int i=0;i<mPicList.size();i++){
                    if(picURL.equals(mPicList.get(i).pic)){
                       item_num=i;
                    }
                }


                Intent intent_houses = new Intent(mContext,HouseDetailPhotoActivity.class);
                intent_houses.putExtra("POSITION",item_num);
                // The cast holds because the list came from getSerializableExtra, which returns a
                // Serializable object, so it can be passed on the same way.
                intent_houses.putExtra("IMGLIST", (Serializable) mPicList);
                startActivity(intent_houses);

            }
        });


    }

    /**
     * Builds the image address by concatenating the fixed host prefix with the given path, so
     * mImgViewURL must be relative, without a host. The image is decoded as a bitmap and shows the
     * def_model drawable both while loading and on failure. It is center-cropped to fill the view
     * and skips the fade-in, so a failed load looks the same as a pending one.
     */
    public void loadPhoto(ImageView mImageView, String mImgViewURL) {
        mGlide.load("http://images.example/"+mImgViewURL)
                .asBitmap().placeholder(R.drawable.def_model)
                .error(R.drawable.def_model)
                .centerCrop()
                .dontAnimate()
                .into(mImageView);
    }



}
