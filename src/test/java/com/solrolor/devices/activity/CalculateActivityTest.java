/*
 * Checks the mortgage calculator's two repayment modes and its input checks. calculate types the
 * amount and years, taps compute and lets a second of main-looper time pass; shown parses a result
 * box as a float, so each expected figure is compared within a tolerance for rounding.
 */
package com.solrolor.devices.activity;

import android.os.Looper;
import android.widget.EditText;

import com.solrolor.devices.HostTestCase;
import com.solrolor.devices.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CalculateActivityTest extends HostTestCase {

    @Test
    public void mortgageCalculatorEqualPrincipalShowsItsOwnTotals() {
        CalculateActivity activity = launch(CalculateActivity.class);
        // The expected values treat the amount 100 as 1,000,000 over 240 months: the first month
        // pays 4166.67 principal plus 4083.33 interest, 8250 in all, and each later month falls by
        // 17.01, the principal share times the monthly rate.
        activity.findViewById(R.id.ac_debj_tv).performClick();
        calculate(activity, "100", "20");

        assertEquals("首月还款", text(activity, R.id.ac_syhk_tv));
        assertEquals(1492041.67f, shown(activity, R.id.ac_hkze_jg_tv), 0.2f);
        assertEquals(240f, shown(activity, R.id.ac_dkys_jg_tv), 0f);
        assertEquals(492041.67f, shown(activity, R.id.ac_zflx_jg_tv), 0.1f);
        assertEquals(8250f, shown(activity, R.id.ac_syhk_jg_tv), 0.01f);
        assertEquals(17.01f, shown(activity, R.id.ac_yjhk_jg_tv), 0.001f);
    }

    @Test
    public void mortgageCalculatorProvidentFundEqualInstalments() {
        CalculateActivity activity = launch(CalculateActivity.class);
        activity.findViewById(R.id.ac_gjjdk_tv).performClick();
        assertEquals("3.25", text(activity, R.id.ac_dkll_jg_tv));
        calculate(activity, "50", "30");

        // Equal instalments: 2176.03 a month for 360 months totals about 783371, and the interest
        // is that total minus the 500,000 lent.
        assertEquals(783371.37f, shown(activity, R.id.ac_hkze_jg_tv), 0.1f);
        assertEquals(283371.37f, shown(activity, R.id.ac_zflx_jg_tv), 0.05f);
        assertEquals(2176.03f, shown(activity, R.id.ac_syhk_jg_tv), 0.001f);
    }

    @Test
    public void mortgageCalculatorAsksForAmountAndYears() {
        CalculateActivity activity = launch(CalculateActivity.class);
        calculate(activity, "", "20");
        assertEquals("贷款总额不能为空", ShadowToast.getTextOfLatestToast());
        calculate(activity, "100", "");
        assertEquals("贷款年限不能为空", ShadowToast.getTextOfLatestToast());
        // The checks run amount first, then empty years, then zero years, and none of the rejected
        // inputs writes a total.
        calculate(activity, "100", "0");
        assertEquals("贷款年限不能为0", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(activity, R.id.ac_hkze_jg_tv));
    }

    private static void calculate(CalculateActivity activity, String amount, String years) {
        ((EditText) activity.findViewById(R.id.ac_dkze_et)).setText(amount);
        ((EditText) activity.findViewById(R.id.ac_dknx_et)).setText(years);
        activity.findViewById(R.id.ac_ksjs_bt).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static float shown(CalculateActivity activity, int id) {
        return Float.parseFloat(text(activity, id));
    }
}
