/*
 * Shows a full-screen popup holding a fixed list of twenty names from str, each displayed as one
 * my_listitem row through an ArrayAdapter. The constructor inflates finish_project_popupwindow,
 * binds the list, and makes the window fill its parent over a dim background that closes on an
 * outside touch.
 */
package com.solrolor.devices.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solrolor.devices.R;

import java.util.Map;

/**选择民族列表PoP*/
public class listPopwind extends PopupWindow {

	private static final String TAG = "listPopwind";
	private View mView;

	/**
	 * Both are public fields, so outside code can reach the list view and its adapter directly.
	 */
	public ListView lv_01;
	public ArrayAdapter arr_adapter;

	/**
	 * Rows appear in array order, so a row's position is its index in this array.
	 */
	String[] str={"汉族","蒙古族","回族","藏族","维吾尔族","苗族","彝族","壮族","布依族","朝鲜族","满族","侗族","瑶族",
			"白族","土家族","哈尼族","哈萨克族","傣族","黎族","仫佬族"};

	private OnPopupWindowClickListener listener;
	private Map<String, Object> listem;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public listPopwind(final Activity context) {

		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(
				R.layout.finish_project_popupwindow, null);
		lv_01=(ListView)mView.findViewById(R.id.lv_01);

		// No text view id is given, so the root of my_listitem must be a TextView for ArrayAdapter
		// to fill it.
		arr_adapter= new ArrayAdapter<String>(context,R.layout.my_listitem,str);
		lv_01.setVisibility(View.VISIBLE);
		lv_01.setAdapter(arr_adapter);
		setContentView(mView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setAnimationStyle(R.style.Animation);
		ColorDrawable dw = new ColorDrawable(0xB0000000);

		setBackgroundDrawable(dw);

		// Combined with the background drawable set above, a touch outside the content closes the
		// popup.
		setOutsideTouchable(true);

	}

	public void setOnPopupWindowClickListener(OnPopupWindowClickListener listener) {
		this.listener = listener;
	}

	public interface OnPopupWindowClickListener {
		public void onPopupWindowItemClick(int position);		
	}
	
}
