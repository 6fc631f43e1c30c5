/*
 * A full-screen, focusable popup built from a layout with a column of buttons. Clicks on the save
 * button, the abandon button and btn_01 to btn_08 all go to the listener the caller passes in,
 * while the cancel button only dismisses the popup. The setPopText methods each make one button
 * visible and set its label when given non-empty text. The popup draws a translucent dark
 * background and uses the Animation style for its transitions.
 */
package com.solrolor.devices.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solrolor.devices.R;

import java.util.Map;

public class FinishProjectPopupWindows extends PopupWindow {
    private static final String TAG = "FinishProjectPopupWindows";
    public Button btnSaveProject;// 保存结束
    public Button btnAbandonProject;// 放弃结束
    public Button btnCancelProject;// 取消
    public Button btn_01;
    public Button btn_02;
    public Button btn_03;
    public Button btn_04;
    public Button btn_05;
    public Button btn_06;
    public Button btn_07;
    public Button btn_08;
    public ListView lv_01;
    private final ArrayAdapter arr_adapter;
    private View mView;
    private Map<String, Object> listem;

    /**
     * A fixed list of twenty entries, used as the items of arr_adapter.
     */
    String[] str = { "汉族", "蒙古族", "回族", "藏族", "维吾尔族", "苗族", "彝族", "壮族", "布依族",
            "朝鲜族", "满族", "侗族", "瑶族", "白族", "土家族", "哈尼族", "哈萨克族", "傣族", "黎族", "仫佬族"};

    @SuppressWarnings("deprecation")
    public FinishProjectPopupWindows(Activity context,
            View.OnClickListener itemsOnClick) {
        super(context);

        // 获取对应的XML布局文件
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so the root's XML layout params are not applied; the popup's
        // size comes from setWidth and setHeight instead.
        mView = inflater.inflate(R.layout.finish_project_popupwindow, null);
        btnSaveProject = (Button) mView
                .findViewById(R.id.popupwindow_Button_saveProject);
        btnAbandonProject = (Button) mView
                .findViewById(R.id.popupwindow_Button_abandonProject);
        btnCancelProject = (Button) mView
                .findViewById(R.id.popupwindow_cancelButton);
        btn_01 = (Button) mView.findViewById(R.id.btn_01);
        btn_02 = (Button) mView.findViewById(R.id.btn_02);
        btn_03 = (Button) mView.findViewById(R.id.btn_03);
        btn_04 = (Button) mView.findViewById(R.id.btn_04);
        btn_05 = (Button) mView.findViewById(R.id.btn_05);
        btn_06 = (Button) mView.findViewById(R.id.btn_06);
        btn_07 = (Button) mView.findViewById(R.id.btn_07);
        btn_08 = (Button) mView.findViewById(R.id.btn_08);

        lv_01 = (ListView) mView.findViewById(R.id.lv_01);

        // Cancel is handled here and never reaches itemsOnClick.
        btnCancelProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // One listener serves ten buttons, so the caller has to tell them apart by the clicked
        // View, for example by its id.
        btnSaveProject.setOnClickListener(itemsOnClick);
        btnAbandonProject.setOnClickListener(itemsOnClick);
        btn_01.setOnClickListener(itemsOnClick);
        btn_02.setOnClickListener(itemsOnClick);
        btn_03.setOnClickListener(itemsOnClick);
        btn_04.setOnClickListener(itemsOnClick);
        btn_05.setOnClickListener(itemsOnClick);
        btn_06.setOnClickListener(itemsOnClick);
        btn_07.setOnClickListener(itemsOnClick);
        btn_08.setOnClickListener(itemsOnClick);

        // Each string in str becomes one row laid out with R.layout.my_listitem.
        arr_adapter = new ArrayAdapter<String>(context, R.layout.my_listitem,str);
        // 设置弹出窗体的View
        this.setContentView(mView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.Animation);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }

    /**
     * An empty string leaves the button's visibility and text unchanged, and a null argument
     * throws NullPointerException from equals. These setters can only make a button visible; to
     * hide one, use the public button fields.
     */
    public void setPopText01(String text01) {
        if (!text01.equals("")) {
            btnSaveProject.setVisibility(View.VISIBLE);
            btnSaveProject.setText(text01);
        }
    }

    public void setPopText02(String text02) {
        if (!text02.equals("")) {
            btnAbandonProject.setVisibility(View.VISIBLE);
            btnAbandonProject.setText(text02);
        }
    }

    public void setPopText03(String text03) {
        if (!text03.equals("")) {
            btnCancelProject.setVisibility(View.VISIBLE);
            btnCancelProject.setText(text03);
        }
    }

    /**
     * The numbering is offset from the button names: setPopText04 labels btn_01, and so on up to
     * setPopText10, which labels btn_07.
     */
    public void setPopText04(String text04) {
        if (!text04.equals("")) {
            btn_01.setVisibility(View.VISIBLE);
            btn_01.setText(text04);
        }
    }

    public void setPopText05(String text05) {
        if (!text05.equals("")) {
            btn_02.setVisibility(View.VISIBLE);
            btn_02.setText(text05);
        }
    }

    public void setPopText06(String text06) {
        if (!text06.equals("")) {
            btn_03.setVisibility(View.VISIBLE);
            btn_03.setText(text06);
        }
    }

    public void setPopText07(String text07) {
        if (!text07.equals("")) {
            btn_04.setVisibility(View.VISIBLE);
            btn_04.setText(text07);
        }
    }

    public void setPopText08(String text08) {
        if (!text08.equals("")) {
            btn_05.setVisibility(View.VISIBLE);
            btn_05.setText(text08);
        }
    }

    public void setPopText09(String text09) {
        if (!text09.equals("")) {
            btn_06.setVisibility(View.VISIBLE);
            btn_06.setText(text09);
        }
    }

    public void setPopText10(String text10) {
        if (!text10.equals("")) {
            btn_07.setVisibility(View.VISIBLE);
            btn_07.setText(text10);
        }
    }

}
