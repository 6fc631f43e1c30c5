/*
 * Shows a full-screen popup with a grid of strings and reports the tapped string to a callback.
 * The constructor inflates popup_window, sets it as the content, makes the window fill its parent
 * over a dim background, and fills the grid through a PAdapter bound to item_pop. A tap passes the
 * item at that position to SelectRgButton and then closes the popup, so each opening yields at
 * most one pick.
 */
package com.solrolor.devices.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrolor.devices.R;
import com.solrolor.devices.adapter.PAdapter;
import com.solrolor.devices.adapter.PViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 选项卡PoP的设置
 */
public class SpSxPoP extends PopupWindow {

    private View view;
    private ArrayList<String> list;
    private TextView tv_tanChuang;
    private PopupWindow popupWindow;
    private GridView mGrid;
    private SelectRgButton mSelectRgButton;
    private List<String> mList;



    /**
     * Receives the text of the grid item that was tapped.
     */
    public interface SelectRgButton{
        void mySelectRgButton(String item);
    }


    /**
     * 构造方法
     * @param context  上下文环境
     * @param selectRgButton  按钮的点击实现接口的方法
     */
    public SpSxPoP(Context context ,final SelectRgButton selectRgButton, final List<String> mList) {
        super(context);
        mSelectRgButton = selectRgButton;
        this.mList = mList;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent, so the root's layout params are not applied; the window width
        // and height set below decide the size.
        view = inflater.inflate(R.layout.popup_window, null);


        // 设置弹出窗体的View
        this.setContentView(view);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.Animation);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // Together with the background drawable, this lets a touch outside the content dismiss the
        // window.
        this.setOutsideTouchable(true);

        mGrid = (GridView) view.findViewById(R.id.spjlsx_pop_lv);


        // convert puts each item string into the cell's spjlsx_tv_item text view.
        PAdapter<String> adapter = new PAdapter<String>(context, mList, R.layout.item_pop) {
            @Override
            public void convert(PViewHolder helper, String item) {
                TextView spjlsx_tv_item = (TextView) helper.getView(R.id.spjlsx_tv_item);
                spjlsx_tv_item.setText(item);
            }
        };
        mGrid.setAdapter(adapter);
        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes the constructor's list, the same list the adapter was built from, so the
                // position maps straight to the shown string. dismiss runs only after the callback
                // returns.
                selectRgButton.mySelectRgButton(mList.get(position));
                dismiss();
            }
        });


    }

}
