/*
 * Static helpers shared across the app: logging, toasts, dp/pixel conversion, exact decimal
 * arithmetic on numeric strings through BigDecimal, two full-screen dialogs, and a one-shot
 * refresh flag. Each dialog lives in a static field, so at most one of each kind is tracked at a
 * time. The progress dialog is opened by openPragressDialog and released by closePragressDialog.
 * The token dialog clears its own field when either button is pressed. The refresh flag is set by
 * setNeedRefresh and cleared by the next isNeedRefresh read.
 */
package com.solrolor.devices.constant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.solrolor.devices.R;
import com.solrolor.devices.activity.UserLoginActivity;
import com.solrolor.devices.utils.SharedPrefData;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.MathContext;

public class C {
	private static final boolean DEBUG = true;
	/**
	 * Shared by every showToastShort call; stays null until the first call creates it.
	 */
	private static Toast toast = null;

	public static final void showLog(String info) {
		Log.i("CALM", "-->" + info);
	}
	
	public static final void showLog(String Tag,String info) {
		Log.i(Tag, "-->" + info);
	}
	
	/**
	 * 打印ERROR log
	 */
	public static final void showLogE(String info) {
		Log.e("Lee", "-->" + info);
	}

	/**
	 * 打印DEBUG log
	 */
	public static final void showLogD(String info) {
		Log.d("Lee", "-->" + info);
	}

	private void showTextToast(String msg) {
	}
	/**
	 * Set by openPragressDialog and cleared only by closePragressDialog, so it can still point to
	 * a dialog that was dismissed some other way.
	 */
	private static AlertDialog customProgressDialog = null;

	/**
	 * One Toast is reused and only its text replaced, so rapid calls update the shown message
	 * instead of queueing. It is bound to the application context, so it holds no Activity.
	 */
	public static void showToastShort(Context context, String info) {
		// The Toast is created once with the application context; later calls only replace its
		// text, so rapid messages overwrite each other instead of queueing.
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), info, Toast.LENGTH_SHORT);
		} else {
			toast.setText(info);
		}
		toast.show();
	}

	/**
	 * 显示长toast
	 */
	public static final void showToastLong(Context context, String info) {
		Toast.makeText(context.getApplicationContext(), info, Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * dp到像素
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getApplicationContext().getResources()
				.getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds non-negative results to nearest: 10 dp at density
		// 2.75 gives 27.5 + 0.5, cast to 28.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 像素到dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getApplicationContext().getResources()
				.getDisplayMetrics().density;
		// Same rounding in reverse: 28 px at density 2.75 gives about 10.18 + 0.5, cast to 10.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 两个数字字符串相加
	 */
	public static String StringAdd(String numAstr, String numBstr) {
		// A string that is not a decimal number makes the constructor throw NumberFormatException.
		// toPlainString keeps results free of exponent form, so "1E+3" plus "0" gives "1000".
		BigDecimal B_numA = new BigDecimal(numAstr);
		BigDecimal B_numB = new BigDecimal(numBstr);
		return B_numA.add(B_numB).toPlainString();
	}

	/**
	 * 两个数字字符串相减
	 */
	public static String StringSubtract(String numAstr, String numBstr) {
		BigDecimal B_numA = new BigDecimal(numAstr);
		BigDecimal B_numB = new BigDecimal(numBstr);
		return B_numA.subtract(B_numB).toPlainString();
	}

	/**
	 * 两个数字字符串相乘
	 */
	public static String StringMultiply(String numAstr, String numBstr) {
		BigDecimal B_numA = new BigDecimal(numAstr);
		BigDecimal B_numB = new BigDecimal(numBstr);
		return B_numA.multiply(B_numB).toPlainString();
	}

	/**
	 * 两个数字字符串相除
	 */
	public static String StringDivide(String numAstr, String numBstr) {
		BigDecimal B_numA = new BigDecimal(numAstr);
		BigDecimal B_numB = new BigDecimal(numBstr);
		// A zero divisor throws ArithmeticException. A quotient with no finite decimal form is
		// rounded to 34 significant digits: "1" / "3" gives "0.333…3". "1" / "8" gives "0.125".
		return B_numA.divide(B_numB, MathContext.DECIMAL128).toPlainString();
	}

	/**
	 * 取余数 Returns a BigDecimal whose value is (this % divisor)
	 */
	public static String StringRemainder(String numAstr, String numBstr) {
		BigDecimal B_numA = new BigDecimal(numAstr);
		BigDecimal B_numB = new BigDecimal(numBstr);
		// The result takes the sign of the dividend: "-7" and "3" give "-1". A zero divisor throws
		// ArithmeticException.
		return B_numA.remainder(B_numB).toPlainString();
	}

	/**
	 * 比较两个字符串表示的数字的大小。
	 * 返回：负数表示numAstr<numBstr，0表示numAstr==numBstr，正数表示
	 * numAstr>numBstr
	 */
	public static int StringCompare(String numAstr, String numBstr) {
		BigDecimal B_numA = new BigDecimal(numAstr);
		BigDecimal B_numB = new BigDecimal(numBstr);
		// compareTo ignores scale, so "2.0" against "2.00" returns 0.
		return B_numA.compareTo(B_numB);
	}

	public static void openPragressDialog(Context context,
			final DialogInterface.OnKeyListener onKeyListener, Object message) {
		final WeakReference<Context> contextRef = new WeakReference<Context>(context);
		// A new dialog is built only when none is showing. While one is showing, the call changes
		// nothing, including the message text.
		if (customProgressDialog == null || !customProgressDialog.isShowing()) {
			customProgressDialog = new AlertDialog.Builder(contextRef.get()).create();
			customProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			customProgressDialog.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			customProgressDialog.show();
			customProgressDialog.getWindow().setContentView(
					R.layout.pragress_dialog_layout);
			// The back key can cancel the dialog, but a touch outside it cannot.
			customProgressDialog.setCancelable(true);
			if (onKeyListener != null)
				customProgressDialog.setOnKeyListener(onKeyListener);
			customProgressDialog.setCanceledOnTouchOutside(false);
			TextView infoView = (TextView) customProgressDialog.getWindow()
					.getDecorView().findViewById(R.id.dialogInfo);
			if (message != null) {
				// An Integer is treated as a string resource id. Any other non-null type leaves
				// the layout's own text in place.
				if (message instanceof Integer) {
					infoView.setText((Integer) message);
				} else if (message instanceof String) {
					infoView.setText((String) message);
				}
			}
		}
	}

	private static AlertDialog tokenDialog=null;

	public static void openTokenDialog(final Context context,final Activity contextActivity,  DialogInterface.OnKeyListener onKeyListener) {
        final WeakReference<Activity> contextRef = new WeakReference<Activity>(contextActivity);
		// A stored dialog that is no longer showing is dropped here, so the check below builds a
		// fresh one.
		if (tokenDialog != null && !tokenDialog.isShowing())
			tokenDialog = null;

		if (tokenDialog == null || !tokenDialog.isShowing()) {
			tokenDialog = new AlertDialog.Builder(contextRef.get()).create();
			tokenDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			tokenDialog.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			tokenDialog.show();
			Window win = tokenDialog.getWindow();
			// Thirty dp of side padding combined with MATCH_PARENT width leaves a margin of that
			// size on each side of the screen.
			win.getDecorView().setPadding(dip2px(context, 30), 0, dip2px(context, 30), 0);
			WindowManager.LayoutParams lp = win.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			win.setAttributes(lp);
			tokenDialog.getWindow().setContentView(R.layout.tokenpastdialog);

			tokenDialog.setCancelable(true);
			tokenDialog.setCanceledOnTouchOutside(false);
			if (onKeyListener != null)
				tokenDialog.setOnKeyListener(onKeyListener);
			// Both button lookups depend on the tokenpastdialog layout set just above.
			Button cancel_btn = (Button) tokenDialog.getWindow().getDecorView()
					.findViewById(R.id.tokenpastdialog_bn_cancel);
			cancel_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						if (tokenDialog != null){
							// Clearing the static field lets the next openTokenDialog build a new
							// dialog. The activity is then finished only if it is still
							// referenced.
							tokenDialog.cancel();
							tokenDialog = null;
							if (contextRef.get() != null)
								contextRef.get().finish();
						}
					}catch (Exception e) {

					}
				}
			});
			Button ok_btn = (Button) tokenDialog.getWindow().getDecorView()
					.findViewById(R.id.tokenpastdialog_bn_ok);
			ok_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						if (tokenDialog != null){
							tokenDialog.cancel();
							tokenDialog = null;
							// Unlike cancel, OK also opens UserLoginActivity through the given
							// context before finishing the activity.
							Intent i = new Intent(context, UserLoginActivity.class);
							context.startActivity(i);
							if (contextRef.get() != null)
								contextRef.get().finish();
						}
					}catch (Exception e) {
					}


				}
			});

		}
	}

	public static void closePragressDialog() {
		try {
			// Does nothing when no dialog is open. Nulling the field is what lets the next
			// openPragressDialog build a new dialog.
			if (customProgressDialog != null) {
				customProgressDialog.cancel();
				customProgressDialog = null;
			}
		} catch (Exception e) {

		}
	}

	public static void setNeedRefresh() {
		SharedPrefData.putBoolean(D.DP_NEED_REFRESH, true);
	}
		
	
	public static boolean isNeedRefresh() {
		// Reads the flag and then resets it to false, so only the first call after setNeedRefresh
		// returns true.
		boolean needRefresh = SharedPrefData.getBoolean(D.DP_NEED_REFRESH, false);
		SharedPrefData.putBoolean(D.DP_NEED_REFRESH, false);
		return needRefresh;
	}
			
			
}
