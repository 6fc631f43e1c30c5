/*
 * Abstract variant of the fragment-state base that installs no layout of its own. The subclass
 * names the container through getFragmentConatiner. onCreate reads that id once and caches it in
 * mContainerId, and every swap method uses it to replace the shown fragment with an Updating or
 * UpdateFail screen, or with a given success fragment. The subclass must set a content view that
 * has that id before any swap commits.
 */
package com.solrolor.devices.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.solrolor.devices.fragment.UpdateFail;
import com.solrolor.devices.fragment.Updating;

public abstract class BaseFragmentActivityStub extends BFragmentActivity {
	protected Context mContext;
	/**
	 * Stays 0 until onCreate runs, so a swap called earlier targets container id 0.
	 */
	private int mContainerId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// This runs inside super.onCreate of the subclass, before the rest of its onCreate body,
		// so the override should return a fixed id and not rely on fields the subclass sets there.
		mContainerId = getFragmentConatiner();

	}

	/**
	 * 获取该activity中fragment添加的父类容器id
	 */
	protected abstract int getFragmentConatiner();

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 设置FragmentActiviy的fragmentlayout布局中添加一个正在更新的布局
	 */
	public void setUpdatingFragment() {
		try {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			Updating updating = new Updating();
			fragmentTransaction.replace(mContainerId, updating);
			// Each swap commits with state loss allowed and only prints exceptions, so a missing
			// container or a late call fails without notice.
			fragmentTransaction.commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置FragmentActiviy的fragmentlayout布局中添加一个正在更新的布局
	 */
	public void setUpdatingFragment(String msg) {
		try {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			Updating updating = new Updating();
			updating.setFragmentMsg(msg);
			fragmentTransaction.replace(mContainerId, updating);
			fragmentTransaction.commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置FragmentActiviy的fragmentlayout布局中添加一个更新失败的布局
	 */
	public void setUpdateFailFragment() {
		try {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			// This overload sets neither a message nor a listener on the fail fragment.
			UpdateFail updateFail = new UpdateFail();
			fragmentTransaction.replace(mContainerId, updateFail);
			fragmentTransaction.commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置FragmentActiviy的fragmentlayout布局中添加一个更新失败的布局
	 */
	public void setUpdateFailFragment(String msg) {
		try {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			UpdateFail updateFail = new UpdateFail();
			updateFail.setFragmentMsg(msg);
			fragmentTransaction.replace(mContainerId, updateFail);
			fragmentTransaction.commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置FragmentActiviy的fragmentlayout布局中添加一个更新失败的布局
	 */
	public void setUpdateFailFragment(String msg,
			android.view.View.OnClickListener listener) {
		try {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			UpdateFail updateFail = new UpdateFail();
			updateFail.setFragmentMsg(msg);
			// The message and listener are both set before the commit, so the fail screen has them
			// when its view is built.
			updateFail.setFragmentClickListener(listener);
			fragmentTransaction.replace(mContainerId, updateFail);
			fragmentTransaction.commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置成功后显示的fragment
	 */
	public void setUpdateSuccessFragment(Fragment fragment) {
		try {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			fragmentTransaction.replace(mContainerId, fragment);
			fragmentTransaction.commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
