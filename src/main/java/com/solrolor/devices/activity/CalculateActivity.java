/*
 * Mortgage calculator screen: the user picks one of two loan types and one of two repayment
 * methods, and enters an amount in units of 10,000, a term in years and, for type 1, a rate
 * multiplier. Picking a loan type resets the inputs and the repayment method; picking a repayment
 * method clears the results. The calculate button validates the inputs and converts them to a
 * principal, a month count and an annual rate fraction, then cal fills five animated CountViews.
 * Repayment method 1 uses a fixed monthly payment; method 2 uses equal principal with falling
 * interest.
 */
package com.solrolor.devices.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrolor.devices.R;
import com.solrolor.devices.base.BaseActivity;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.view.AppTitleBar;
import com.solrolor.devices.view.CountView;

import java.math.BigDecimal;

public class CalculateActivity extends BaseActivity implements
		View.OnClickListener {

	private AppTitleBar mAtbTitle;
	private TextView mTitle;
	private TextView mTvSYDK;
	private ImageView mIvSYDK;
	private TextView mTvGJJDK;
	private ImageView mIvGJJDK;
	private TextView mTvDEBX;
	private TextView mTvDEBJ;
	/**
	 * Loan type: 1 is set by the ac_sydk_tv view and shows the multiplier row, 2 by ac_gjjdk_tv
	 * and hides it.
	 */
	private int mTypeDK;
	/**
	 * Repayment method: 1 is fixed monthly payment, 2 is equal principal. Both cal and IniHKFS
	 * branch on it.
	 */
	private int mTypeHK;
	private EditText mEtDKZE;
	private EditText mEtDKNX;
	private LinearLayout mLlDKLL;
	private EditText mEtDKLLBS;
	private TextView mTvDKLLJG;
	private CountView mTvHKZE, mTvDKYS, mTvZFLX, mTvSYHK, mTvMYHK;
	private Button mBtKSJS;
	private RelativeLayout mRlmyhk;
	private TextView mTvYJHK;
	private int mTime;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calculate);
		mTypeDK = 1;
		mTypeHK = 1;
		iniView();
	}

	private void iniView() {
		mTime = 60;
		mAtbTitle = (AppTitleBar) findViewById(R.id.bfa_atb_bar);
		mTitle = mAtbTitle.getTitleText();
		mTitle.setText("房贷计算器");

		mTvSYDK = (TextView) findViewById(R.id.ac_sydk_tv);
		mTvSYDK.setOnClickListener(this);
		mIvSYDK = (ImageView) findViewById(R.id.ac_sydk_iv);
		mTvGJJDK = (TextView) findViewById(R.id.ac_gjjdk_tv);
		mTvGJJDK.setOnClickListener(this);
		mIvGJJDK = (ImageView) findViewById(R.id.ac_gjjdk_iv);
		mTvDEBX = (TextView) findViewById(R.id.ac_debx_tv);
		mTvDEBX.setOnClickListener(this);
		mTvDEBJ = (TextView) findViewById(R.id.ac_debj_tv);
		mTvDEBJ.setOnClickListener(this);
		mEtDKZE = (EditText) findViewById(R.id.ac_dkze_et);
		mEtDKNX = (EditText) findViewById(R.id.ac_dknx_et);
		mLlDKLL = (LinearLayout) findViewById(R.id.ac_dkll_ll);
		mEtDKLLBS = (EditText) findViewById(R.id.ac_dkll_bs_et);
		mTvDKLLJG = (TextView) findViewById(R.id.ac_dkll_jg_tv);

		mEtDKLLBS.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty field or a lone point is skipped, so the rate label keeps its previous
				// value.
				if (!mEtDKLLBS.getText().toString().equals("")
						&& !mEtDKLLBS.getText().toString().equals(".")) {
					// The annual rate in percent is 0.049 × multiplier × 100, worked out with the
					// string helper. For example, a multiplier of 1.1 gives 5.39, which
					// StartCalculate later divides by 100.
					String str = C.StringMultiply(
							C.StringMultiply("0.049",
									mEtDKLLBS.getText().toString()), "100");
					// Strips the trailing zeros of the product, e.g. "4.900" becomes "4.9". The
					// next line removes a point left dangling, e.g. "5." becomes "5".
					str = str.replaceAll("0+?$", "");
					str = str.replaceAll("[.]$", "");
					mTvDKLLJG.setText(str);
				}
			}
		});
		mTvHKZE = (CountView) findViewById(R.id.ac_hkze_jg_tv);
		mTvDKYS = (CountView) findViewById(R.id.ac_dkys_jg_tv);
		mTvZFLX = (CountView) findViewById(R.id.ac_zflx_jg_tv);
		mTvSYHK = (CountView) findViewById(R.id.ac_syhk_jg_tv);
		mTvMYHK = (CountView) findViewById(R.id.ac_yjhk_jg_tv);
		mTvYJHK = (TextView) findViewById(R.id.ac_syhk_tv);
		mRlmyhk = (RelativeLayout) findViewById(R.id.ac_yjhk_rl);
		mBtKSJS = (Button) findViewById(R.id.ac_ksjs_bt);
		mBtKSJS.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ac_sydk_tv:
			IniDKFS(1);
			break;
		case R.id.ac_gjjdk_tv:
			IniDKFS(2);
			break;
		case R.id.ac_debx_tv:
			IniHKFS(1);
			break;
		case R.id.ac_debj_tv:
			IniHKFS(2);
			break;
		case R.id.ac_ksjs_bt:
			StartCalculate();
			break;
		default:
			break;
		}
	}

	/**
	 * Switches the loan type. It highlights the chosen indicator and sets the default rate label
	 * (4.9 for type 1, 3.25 for type 2), clears the amount and term, and resets the repayment
	 * method to 1.
	 */
	private void IniDKFS(int type) {
		mTypeDK = type;
		if (type == 1) {
			mIvSYDK.setBackgroundColor(getResources().getColor(
					R.color.btn_color));
			mIvGJJDK.setBackgroundColor(getResources().getColor(R.color.white));
			mLlDKLL.setVisibility(View.VISIBLE);
			mEtDKLLBS.setText("");
			mTvDKLLJG.setText("4.9");
		} else {
			mIvSYDK.setBackgroundColor(getResources().getColor(R.color.white));
			mIvGJJDK
					.setBackgroundColor(getResources().getColor(R.color.btn_color));
			mLlDKLL.setVisibility(View.GONE);
			mEtDKLLBS.setText("");
			mTvDKLLJG.setText("3.25");
		}
		mEtDKZE.setText("");
		mEtDKNX.setText("");
		// IniHKFS(1) also writes "1" into the multiplier for type 1. That fires the watcher and
		// recomputes the label as 4.9.
		IniHKFS(1);
	}

	private void IniHKFS(int type) {
		mTypeHK = type;
		if (type == 1) {
			mTvDEBX.setBackgroundColor(getResources().getColor(
					R.color.btn_color));
			mTvDEBX.setTextColor(getResources().getColor(R.color.white));
			mTvDEBJ.setBackgroundColor(getResources().getColor(
					R.color.grey_line));
			mTvDEBJ.setTextColor(getResources().getColor(
					R.color.normal_text_color));
			mTvYJHK.setText("月均还款");
			// Method 1 has a single monthly figure, so the second result row is hidden. Method 2
			// shows the first payment and, in that row, the monthly decrease.
			mRlmyhk.setVisibility(View.GONE);
		} else {
			mTvDEBX.setBackgroundColor(getResources().getColor(
					R.color.grey_line));
			mTvDEBX.setTextColor(getResources().getColor(
					R.color.normal_text_color));
			mTvDEBJ.setBackgroundColor(getResources().getColor(
					R.color.btn_color));
			mTvDEBJ.setTextColor(getResources().getColor(R.color.white));
			mTvYJHK.setText("首月还款");
			mRlmyhk.setVisibility(View.VISIBLE);
		}
		mTvHKZE.setText("");
		mTvHKZE.setFocusable(true);
		mTvDKYS.setText("");
		mTvZFLX.setText("");
		mTvSYHK.setText("");
		mTvMYHK.setText("");
		// The multiplier only applies to type 1. Type 2 keeps the fixed rate label set in IniDKFS.
		if (mTypeDK == 1) {
			mEtDKLLBS.setText("1");
		}
	}

	// 开始计算
	private void StartCalculate() {
		if (mEtDKZE.getText().toString().equals("")) {
			C.showToastShort(mContext, "贷款总额不能为空");
		} else if (mEtDKNX.getText().toString().equals("")) {
			C.showToastShort(mContext, "贷款年限不能为空");
		} else if (Double.parseDouble(mEtDKNX.getText().toString()) == 0) {
			C.showToastShort(mContext, "贷款年限不能为0");
		} else {
			// The amount is entered in tens of thousands, so 100 becomes 1,000,000. The term in
			// years becomes months (30 → 360), and the percent label becomes a fraction (4.9 →
			// 0.049).
			double ze = Double.parseDouble(C.StringMultiply(
					mEtDKZE.getText().toString(), "10000"));
			double nx = Double.parseDouble(mEtDKNX.getText().toString()) * 12;
			double rate = Double.parseDouble(mTvDKLLJG.getText().toString()) / 100;
			cal(ze, nx, rate);
		}
	}

	/**
	 * Computes both repayment methods every time and shows the one chosen by mTypeHK. Each money
	 * figure is rounded half-up to two decimals through BigDecimal before the float is handed to
	 * CountView.
	 */
	public void cal(double ze, double nx, double rate) {
		// Annuity payment P·r·(1+r)^n / ((1+r)^n − 1) with monthly rate r = rate/12, or P/n when
		// the rate is zero. For 1,000,000 at 0.049 over 360 months this is about 5307.27 per
		// month.
		double zem = rate == 0 ? ze / nx
				: (ze * rate / 12 * Math.pow((1 + rate / 12), nx))
				/ (Math.pow((1 + rate / 12), nx) - 1);
		// The total repaid is the payment times the months (about 1,910,616 in that example), and
		// the interest is that minus the principal (about 910,616).
		double amount = zem * nx;
		double rateAmount = amount - ze;
		BigDecimal zemvalue = new BigDecimal(zem);
		double zemval = zemvalue.setScale(2, BigDecimal.ROUND_HALF_UP)
				.doubleValue();

		BigDecimal amountvalue = new BigDecimal(amount);
		double amountval = amountvalue.setScale(2, BigDecimal.ROUND_HALF_UP)
				.doubleValue();

		BigDecimal rateAmountvalue = new BigDecimal(rateAmount);
		double rateAmountval = rateAmountvalue.setScale(2,
				BigDecimal.ROUND_HALF_UP).doubleValue();
		// 等额本息和等额本金计算
		double benjinm = ze / nx;
		// With equal principal, the first month's payment is principal/n plus interest on the full
		// amount: 2777.78 + 4083.33 = 6861.11 in the example.
		double lixim = ze * (rate / 12);
		// Each month the remaining balance falls by principal/n, so the payment drops by this
		// amount (about 11.34). It is also the interest in the last month.
		double diff = benjinm * (rate / 12);
		double huankuanm = benjinm + lixim;
		double zuihoukuan = diff + benjinm;
		// Payments fall linearly, so the total is the average of the first and last payments times
		// n: (6861.11 + 2789.12) / 2 × 360 ≈ 1,737,041.
		double zong = (huankuanm + zuihoukuan) / 2 * nx;
		double zongli = zong - ze;
		BigDecimal huankuanmvalue = new BigDecimal(huankuanm);
		double huankuanmval = huankuanmvalue
				.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		BigDecimal diffvalue = new BigDecimal(diff);
		double diffmval = diffvalue.setScale(2, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
		BigDecimal zongvalue = new BigDecimal(zong);
		double zongval = zongvalue.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		BigDecimal zonglivalue = new BigDecimal(zongli);
		double zonglival = zonglivalue.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

		mTvHKZE.showNumberWithAnimation((float) (mTypeHK == 2 ? zongval : amountval));
		// The month count is shown unrounded as the number of instalments.
		mTvDKYS.showNumberWithAnimation((float) nx);
		mTvZFLX.showNumberWithAnimation((float) (mTypeHK == 2 ? zonglival : rateAmountval));
		if (mTypeHK == 1) {
			mTvSYHK.showNumberWithAnimation((float) zemval);
		} else if (mTypeHK == 2) {
			mTvSYHK.showNumberWithAnimation((float) huankuanmval);
			mTvMYHK.showNumberWithAnimation((float) diffmval);
		}
	}

}
