/*
 * Drives the join-us screen in two stages: a code gate that reveals the form, then the form's
 * submit. openForm passes the gate, fill puts each FIELDS value in place by typing or by picking
 * from the popup a row opens, and submitShows reads the toast a submit raises. One test fills
 * everything and checks what the server stored; the other walks the checks, empty fields first,
 * then malformed values.
 */
package com.solrolor.devices.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrolor.devices.HostTestCase;
import com.solrolor.devices.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddWeActivityTest extends HostTestCase {

    /** The fields in the order the form checks them: view (a text box, or a row that opens a picker), value, name in its message. */
    private static final Object[][] FIELDS = {
            {R.id.add_we_et_name, "张三", "姓名"}, {R.id.add_we_ll_sex, "女", "性别"}, {R.id.add_we_ll_mz, "回族", "名族"},
            {R.id.add_we_et_phone, "13900000001", "手机号"}, {R.id.add_we_et_bm, "置业顾问", "应聘岗位"},
            {R.id.add_we_ll_whcd, "大专", "文化程度"}, {R.id.add_we_et_sgtz, "175", "身高"},
            {R.id.add_we_ll_hyzk, "已婚未育", "婚育状况"}, {R.id.add_we_ll_hyjy, "有", "行业经验"},
            {R.id.add_we_et_sfzhm, "11010519491231002X", "身份证号码"}, {R.id.add_we_et_sfzdz, "北京市", "身份证地址"},
            {R.id.add_we_et_xjdz, "深圳市", "现居地址"}, {R.id.add_we_et_jjlxr, "李四", "紧急联系人"},
            {R.id.add_we_ll_yjjlxrgx, "父母", "与紧急联系人关系"}, {R.id.add_we_et_yjjlxrdh, "13900000002", "与紧急联系人电话"},
            {R.id.add_we_et_jyjl, "大学", "教育经历"}, {R.id.add_we_et_gzjl_01, "销售", "工作经历1"},
            {R.id.add_we_ll_rsqd, "网络招聘", "入司渠道"}, {R.id.add_we_et_jtqk, "三口之家", "家庭情况"},
            {R.id.add_we_et_tz, "60", "体重"}};

    @Test
    public void joinUsFormWithTodaysCodeIsStoredByTheServer() {
        AddWeActivity activity = openForm();
        for (Object[] field : FIELDS) {
            fill(activity, (Integer) field[0], (String) field[1]);
        }
        activity.findViewById(R.id.add_we_et_ok).performClick();

        View done = activity.findViewById(R.id.tj_rl_cg);
        // Success shows as the tj_rl_cg panel turning visible once the server replies, so the test
        // pumps until then instead of asserting at once.
        assertTrue(pumpUntil(() -> done.getVisibility() == View.VISIBLE));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The newest entry in the server's applications list is the one just sent; its keys are
        // the server's own, e.g. the name box's value is stored under emplname.
        Map<String, String> stored = server().store().applications.get(server().store().applications.size() - 1).fields;
        assertEquals("张三", stored.get("emplname"));
        assertEquals("女", stored.get("sex"));
        assertEquals("回族", stored.get("nation"));
        assertEquals("已婚未育", stored.get("marry"));
        assertEquals("网络招聘", stored.get("channel"));
        assertEquals("销售", stored.get("gzjl"));
        activity.findViewById(R.id.tj_btn_cg).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void joinUsGateAndEachEmptyOrWrongFieldShowItsMessage() {
        // The guess 1234 can never pass: the accepted code is always a multiple of 11, and 1234 /
        // 11 ≈ 112.2.
        AddWeActivity gate = launch(AddWeActivity.class);
        ((EditText) gate.findViewById(R.id.add_we_et_yzm)).setText("1234");
        gate.findViewById(R.id.add_we_btn_tj).performClick();
        assertEquals("验证码输入错误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, gate.findViewById(R.id.add_we_ll_zl).getVisibility());

        AddWeActivity activity = openForm();
        // Submitting before each fill proves the order of checks: with every earlier field filled,
        // the toast must name this field, so a form that checked in another order would name the
        // wrong one.
        for (Object[] field : FIELDS) {
            submitShows(activity, field[2] + "不能为空");
            fill(activity, (Integer) field[0], (String) field[1]);
        }
        // Each case breaks one field of an otherwise valid form: Latin letters in the name, a
        // 10-digit phone, a 16-character id, an id whose date has month 13, an id that differs
        // from the valid one only in its last character, and an emergency phone starting with 2.
        Object[][] wrong = {{R.id.add_we_et_name, "Zhang", "姓名只能输入汉字"},
                {R.id.add_we_et_phone, "1390000000", "请正确填写手机号码"},
                {R.id.add_we_et_sfzhm, "1101051949123100", "身份证号码应为18位"},
                {R.id.add_we_et_sfzhm, "110105194913310029", "身份证出生日期无效"},
                {R.id.add_we_et_sfzhm, "110105194912310021", "身份证号码校验位不正确"},
                {R.id.add_we_et_yjjlxrdh, "23900000002", "请正确填写紧急联系人电话"}};
        for (Object[] field : wrong) {
            TextView box = activity.findViewById((Integer) field[0]);
            // The valid value is put back after each case, so the next case sees only its own
            // error.
            String good = box.getText().toString();
            box.setText((String) field[1]);
            submitShows(activity, (String) field[2]);
            box.setText(good);
        }
    }

    private static AddWeActivity openForm() {
        AddWeActivity activity = launch(AddWeActivity.class);
        // The accepted code is today's MMdd read as an int, times 11; parseInt drops the month's
        // leading zero, so codes run from 1111 (101 × 11) to 13541 (1231 × 11).
        int code = Integer.parseInt(new SimpleDateFormat("MMdd").format(new Date())) * 11;
        ((EditText) activity.findViewById(R.id.add_we_et_yzm)).setText("" + code);
        activity.findViewById(R.id.add_we_btn_tj).performClick();
        assertEquals("验证通过", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_we_ll_zl).getVisibility());
        return activity;
    }

    private static void submitShows(AddWeActivity activity, String message) {
        activity.findViewById(R.id.add_we_et_ok).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** Types into a text box, or taps the row and picks the value in the popup it opens. */
    private static void fill(AddWeActivity activity, int id, String value) {
        View view = activity.findViewById(id);
        // Text boxes are TextViews and are typed into; any other view is tapped to open its picker
        // popup.
        if (view instanceof TextView) {
            ((TextView) view).setText(value);
            return;
        }
        view.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView nations = popup.getContentView().findViewById(R.id.lv_01);
        // A visible lv_01 list is searched by item equality and each matching position is clicked;
        // otherwise the popup's visible TextViews are searched by exact text.
        if (nations.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < nations.getCount(); i++) {
                if (value.equals(nations.getItemAtPosition(i))) {
                    nations.performItemClick(null, i, i);
                }
            }
        } else {
            choice((ViewGroup) popup.getContentView(), value).performClick();
        }
        assertTrue(!popup.isShowing());
    }

    /**
     * Depth-first search returning the first TextView that is itself VISIBLE and whose text equals
     * the given text exactly, or null if there is none.
     */
    private static View choice(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE
                    && text.equals(((TextView) child).getText().toString())) {
                return child;
            }
            View found = child instanceof ViewGroup ? choice((ViewGroup) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
