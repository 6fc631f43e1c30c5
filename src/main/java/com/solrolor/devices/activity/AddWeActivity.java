/*
 * Collects a job applicant's details in two stages and posts them as a form to a recruitment
 * endpoint. A code computed from today's date unlocks the form. initViews wires the code button,
 * and a match calls FillInTheData, which swaps the code layout for the data layout and attaches
 * the submit handler. On submit, isFilled checks that the required views are non-empty,
 * getEtContent copies them into the str_ fields, a chain of format checks runs, and addWeData
 * sends the fields. Choice fields are filled from popup menus: one shared
 * FinishProjectPopupWindows reference serves every menu, and itemsOnClick routes each click by the
 * clicked button's text, while the nation field uses a separate list popup.
 */
package com.solrolor.devices.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrolor.devices.R;
import com.solrolor.devices.base.BaseActivity;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.model.addWeResult;
import com.solrolor.devices.utils.ObjRequest;
import com.solrolor.devices.utils.StringUtils;
import com.solrolor.devices.utils.ValidateUtil;
import com.solrolor.devices.utils.VolleySingle;
import com.solrolor.devices.view.AppTitleBar;
import com.solrolor.devices.view.FinishProjectPopupWindows;
import com.solrolor.devices.view.listPopwind;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能：填写应聘资料
 */
public class AddWeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * ButterKnife.bind in onCreate injects the views below. The TextView-typed fields (sex,
     * nation, education, marriage, industry experience, emergency relation, channel) are set by
     * the popup handlers further down rather than typed in.
     */
    @BindView(R.id.add_we_et_name)
    EditText addWeEtName;//姓名
    @BindView(R.id.add_we_et_sex)
    TextView addWeEtSex;//性别
    @BindView(R.id.add_we_et_mz)
    TextView addWeEtMz;//民族
    @BindView(R.id.add_we_et_tz)
    EditText addWeEtTz;//体重
    @BindView(R.id.add_we_et_bm)
    EditText addWeEtBm;//应聘岗位
    @BindView(R.id.add_we_et_whcd)
    TextView addWeEtWhcd;//文化程度
    @BindView(R.id.add_we_et_phone)
    EditText addWeEtPhone;//手机号
    @BindView(R.id.add_we_et_xjdz)
    EditText addWeEtXjdz;//居住地址
    @BindView(R.id.add_we_et_sgtz)
    EditText addWeEtSgtz;//身高体重
    @BindView(R.id.add_we_et_hyzk)
    TextView addWeEtHyzk;//婚育状况
    @BindView(R.id.add_we_et_hyjy)
    TextView addWeEtHyjy;//行业经验
    @BindView(R.id.add_we_et_sfzhm)
    EditText addWeEtSfzhm;//身份证号码
    @BindView(R.id.add_we_et_sfzdz)
    EditText addWeEtSfzdz;//身份证地址
    @BindView(R.id.add_we_et_jjlxr)
    EditText addWeEtJjlxr;//紧急联系人
    @BindView(R.id.add_we_et_yjjlxrgx)
    TextView addWeEtYjjlxrgx;//与紧急联系人关系
    @BindView(R.id.add_we_et_yjjlxrdh)
    EditText addWeEtYjjlxrdh;//与紧急联系人电话
    @BindView(R.id.add_we_et_jyjl)
    EditText addWeEtJyjl;//教育经历
    @BindView(R.id.add_we_et_gzjl_01)
    EditText addWeEtGzjl01;//工作经历
    @BindView(R.id.add_we_et_gzjl_02)
    EditText addWeEtGzjl02;//工作经历
    @BindView(R.id.add_we_et_gzjl_03)
    EditText addWeEtGzjl03;//工作经历
    @BindView(R.id.add_we_et_jtqk)
    EditText addWeEtJtqk;//家庭情况
    @BindView(R.id.add_we_tv_rsqd)
    TextView addWeTvRsqd;//入司渠道
    /**
     * Gets its click listener only inside FillInTheData, so tapping it before the code is verified
     * does nothing.
     */
    @BindView(R.id.add_we_et_ok)
    Button addWeEtOk;//提交按钮

    @BindView(R.id.bfa_atb_bar)
    AppTitleBar bfaAtbBar;//标题栏
    /**
     * Its listener, set in initViews, compares addWeEtYzm with getAuthCode() and opens the data
     * form on a match.
     */
    @BindView(R.id.add_we_btn_tj)
    Button addWeBtnTj;//提交按钮（验证码）
    /**
     * Holds the code entry; FillInTheData sets it to GONE when the data form is shown.
     */
    @BindView(R.id.add_we_ll)
    LinearLayout addWeLl;//验证布局
    @BindView(R.id.add_we_et_yzm)
    EditText addWeEtYzm;//验证码
    /**
     * Becomes VISIBLE in FillInTheData once the code matches.
     */
    @BindView(R.id.add_we_ll_zl)
    LinearLayout addWeLlZl;//资料布局
    @BindView(R.id.add_we_ll_whcd)
    LinearLayout add_we_ll_whcd;//学历布局
    @BindView(R.id.add_we_ll_hyzk)
    LinearLayout add_we_ll_hyzk;//婚育布局
    @BindView(R.id.add_we_ll_hyjy)
    LinearLayout add_we_ll_hyjy;//行业布局
    @BindView(R.id.add_we_ll_yjjlxrgx)
    LinearLayout add_we_ll_yjjlxrgx;//与紧急联系人关系布局
    @BindView(R.id.add_we_ll_rsqd)
    LinearLayout add_we_ll_rsqd;//入司渠道布局
    @BindView(R.id.add_we_ll_mz)
    LinearLayout add_we_ll_mz;//民族布局
    @BindView(R.id.add_we_ll_sex)
    LinearLayout add_we_ll_sex;//性别布局

    @BindView(R.id.tj_rl_cg)
    RelativeLayout tjRlCg;//提交成功
    @BindView(R.id.tj_tv_cg)
    TextView tjTvCg;//内容
    @BindView(R.id.tj_btn_cg)
    Button tjBtnCg;//确实
    @BindView(R.id.fmi_wgzdxq)
    RelativeLayout fmiWgzdxq;
    @BindView(R.id.linearLayout2)
    LinearLayout linearLayout2;
    @BindView(R.id.rl_text)
    RelativeLayout rlText;

    /**
     * One reference shared by every choice menu (sex, education, marriage, industry, relation,
     * channel). Each open builds a fresh window into it, and itemsOnClick reads the buttons of
     * whichever window it currently holds.
     */
    private FinishProjectPopupWindows mFinishProjectPopupWindow;// 弹框
    /**
     * Found by id in initViews; FillInTheData sets the same text again when the form appears.
     */
    private TextView mTitle;//标题

    /**
     * Reset to true at the start of each isFilled pass and cleared by the first empty field, so
     * one pass shows at most one "不能为空" toast.
     */
    private Boolean isToast;//是否需要弹框

    /**
     * These str_ fields are a snapshot taken by getEtContent just before validation. Both the
     * format checks in FillInTheData and the form built in addWeData read them, so they must be
     * refreshed before either runs.
     */
    private String str_name;
    private String str_sex;
    private String str_tz;
    private String str_phone;
    private String str_jzyx;
    private String str_whcd;
    private String str_sfzhm;
    private String str_sfzdz;
    private String str_xjdz;
    private String str_sgtz;
    private String str_hyzk;
    private String str_hyjy = "";
    private String str_jjlxr;
    private String str_yjjlxrgx;
    private String str_yjjlxrdh;
    private String str_jyjl = "";
    private String str_gzjl01 = "";
    private String str_gzjl02 = "";
    private String str_gzjl03 = "";
    private String str_jtqk = "";
    private String str_rsqd;
    private String str_mz;
    /**
     * The nation picker, kept apart from mFinishProjectPopupWindow; its rows are indexed against
     * the nations array.
     */
    private listPopwind mylistPopwind;

    /**
     * Trimmed text of the code box, stored on each press of addWeBtnTj.
     */
    private String yzm;
    private Button button1, button2, button3;

    /**
     * Submission gate. It is cleared right after a request is queued and set back to true in both
     * Volley callbacks, so repeated taps on submit send at most one request at a time.
     */
    private Boolean isSumbit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_we);
        // Binding has to come before initViews, which calls setOnClickListener on the bound layout
        // fields such as add_we_ll_whcd and add_we_ll_rsqd.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // The title TextView comes from the title bar's layout by id rather than from a
        // ButterKnife binding.
        mTitle = (TextView) findViewById(R.id.apptitlebar_tv_Title);
        mTitle.setText("填写应聘资料");

        addWeEtYzm = (EditText) findViewById(R.id.add_we_et_yzm);
        addWeBtnTj = (Button) findViewById(R.id.add_we_btn_tj);
        addWeLl = (LinearLayout) findViewById(R.id.add_we_ll);
        addWeLlZl = (LinearLayout) findViewById(R.id.add_we_ll_zl);
        //提交
        addWeBtnTj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The expected code is recomputed on every press, so a code from the previous day
                // stops matching once the device date changes.
                int myAuthCode = getAuthCode();
                yzm = addWeEtYzm.getText().toString().trim();
                // Compares as strings against the int turned to text. On 3 March the code is
                // "3333", so an entry of "03333" or " 3333" with an inner space fails, while outer
                // spaces are already trimmed.
                if (yzm.equals(myAuthCode + "")) {
                    C.showToastShort(mContext, "验证通过");
                    // Only a matching code reaches the data form; there is no limit on attempts.
                    FillInTheData();
                } else {
                    C.showToastShort(mContext, "验证码输入错误");
                }
            }
        });

        //学历
        add_we_ll_whcd.setOnClickListener(this);
        //婚育
        findViewById(R.id.add_we_ll_hyzk).setOnClickListener(this);

        //行业
        findViewById(R.id.add_we_ll_hyjy).setOnClickListener(this);

        //与紧急联系人关系
        add_we_ll_yjjlxrgx.setOnClickListener(this);
        //入司渠道
        add_we_ll_rsqd.setOnClickListener(this);

        //民族
        add_we_ll_mz.setOnClickListener(this);


        // Tapping this area shows a fixed toast only.
        findViewById(R.id.rl_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                C.showToastShort(mContext,"111321312");
            }
        });
        // The sex menu is wired here with its own listener; the other menus go through the
        // activity's onClick switch.
        findViewById(R.id.add_we_ll_sex).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Creates a new window when none exists or the last one is closed. A tap while a
                // window is still showing is ignored, so windows never stack.
                if (mFinishProjectPopupWindow == null) {
                    C.showLogE("被点击了111");
                    // itemsOnClick receives the taps. The texts 男 and 女 are checked in several of
                    // its cases, so either button that carries them fills the sex field.
                    mFinishProjectPopupWindow = new FinishProjectPopupWindows(AddWeActivity.this, itemsOnClick);
                    mFinishProjectPopupWindow.setPopText01("男");
                    mFinishProjectPopupWindow.setPopText02("女");
                    mFinishProjectPopupWindow.setPopText03("取消");
                    // Shown at the bottom centre of the screen, anchored on the sex row's window.
                    mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.add_we_ll_sex), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    if (!mFinishProjectPopupWindow.isShowing()) {
                        C.showLogE("被点击了");
                        mFinishProjectPopupWindow = new FinishProjectPopupWindows(AddWeActivity.this, itemsOnClick);
                        mFinishProjectPopupWindow.setPopText01("男");
                        mFinishProjectPopupWindow.setPopText02("女");
                        mFinishProjectPopupWindow.setPopText03("取消");
                        mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.add_we_ll_sex), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }
            }
        });

    }

    /**
     * Only passes the event to the superclass.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Switches the screen from the code layout to the data layout and installs the submit logic;
     * it runs each time a correct code is entered.
     */
    private void FillInTheData() {
        addWeLlZl.setVisibility(View.VISIBLE);
        addWeLl.setVisibility(View.GONE);
        mTitle.setText("填写应聘资料");
        findViewById(R.id.add_we_et_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isFilled shows a toast for the first empty field and returns false, and in that
                // case nothing else runs.
                if (isFilled()) {
                    // Must run after isFilled and before the checks below, because every check
                    // reads the str_ snapshot instead of the views.
                    getEtContent();
                    // The checks run in a fixed order: name, sex, phone, ID number, emergency
                    // phone, marriage, industry experience, nation. The first failure shows its
                    // toast and stops the chain.
                    if (StringUtils.isChineseString(str_name)) {
                        // str_sex is non-null here because getEtContent has just set it, and
                        // non-empty because isFilled passed.
                        if (str_sex.equals("男") || str_sex.equals("女")) {
                            if (ValidateUtil.isMobilePhone(str_phone)) {
                                try {
                                    // On failure isTureSFZ shows the validator's own message, so
                                    // this branch has no else.
                                    if (isTureSFZ(str_sfzhm)) {
                                        if (ValidateUtil.isMobilePhone(str_yjjlxrdh)) {
                                            // These three strings are exactly the marriage menu's
                                            // options, so a menu choice always passes this check.
                                            if (str_hyzk.equals("已婚已育") || str_hyzk.equals("未婚") || str_hyzk.equals("已婚未育")) {
                                                if (str_hyjy.equals("有") || str_hyjy.equals("无")) {
                                                    if (StringUtils.isChineseString(str_mz)) {
                                                        // When a request is still pending, the tap passes
                                                        // all checks but sends nothing.
                                                        if (isSumbit) {
                                                            addWeData();
                                                            // Cleared after queuing. Volley delivers callbacks
                                                            // to the main thread, so they cannot run before this
                                                            // line.
                                                            isSumbit = false;
                                                        }

                                                    } else {
                                                        //名族
                                                        C.showToastShort(getApplicationContext(), "名族必须输入汉字");
                                                    }
                                                } else {
                                                    //行业经验
                                                    C.showToastShort(getApplicationContext(), "行业经验只能填(有)或(无)");
                                                }
                                            } else {
                                                //婚育状况
                                                C.showToastShort(getApplicationContext(), "婚姻状况只能填(已婚)或(未婚)");
                                            }
                                        } else {
                                            //紧急联系人电话
                                            C.showToastShort(getApplicationContext(), "请正确填写紧急联系人电话");
                                        }
                                    }
                                } catch (ParseException e) {
                                    // A ParseException from the ID check only prints a stack
                                    // trace: no toast is shown and nothing is submitted.
                                    e.printStackTrace();
                                }
                            } else {
                                //手机号码联系人
                                C.showToastShort(getApplicationContext(), "请正确填写手机号码");
                            }
                        } else {
                            //性别
                            C.showToastShort(getApplicationContext(), "性别只能填(男)或(女)");
                        }
                    } else {
                        //姓名
                        C.showToastShort(getApplicationContext(), "姓名只能输入汉字");
                    }
                }
            }
        });
    }

    /**
     * Builds the POST form from the str_ snapshot. The map keys are the server's field names, so
     * renaming a key changes what the server receives.
     */
    private void addWeData() {
        final Map<String, String> map = new HashMap<>();
        map.put("emplname", str_name);
        map.put("sex", str_sex);
        map.put("nation", str_mz);
        // The position applied for is read from addWeEtBm into str_jzyx, which is sent as
        // dutyname.
        map.put("dutyname", str_jzyx);
        map.put("education", str_whcd);
        map.put("phone", str_phone);
        map.put("addr", str_xjdz);
        map.put("sg", str_sgtz);
        map.put("marry", str_hyzk);
        map.put("hyjy", str_hyjy);
        map.put("idcard", str_sfzhm);
        map.put("hjaddr", str_sfzdz);
        map.put("jjrcontacts", str_jjlxr);
        map.put("jjrrelation", str_yjjlxrgx);
        map.put("jjrtel", str_yjjlxrdh);
        map.put("jyjl", str_jyjl);
        // The three work-experience texts are joined with two spaces each. For "A", "" and "C" the
        // result is "A" + "  " + "" + "  " + "C", that is A followed by four spaces and C.
        map.put("gzjl", str_gzjl01 + "  " + str_gzjl02 + "  " + str_gzjl03);
        map.put("jtgx", str_jtqk);
        map.put("channel", str_rsqd);
        map.put("tz", str_tz);

        // ObjRequest gets the method, URL, target class and form map, and the parsed addWeResult
        // comes back to the listener below.
        ObjRequest<addWeResult> request = new ObjRequest<>(
                Request.Method.POST,
                "http://api.recruit.example/entry/add?uid=YOUR_UID",
                addWeResult.class,
                map,
                new Response.Listener<addWeResult>() {
                    @Override
                    public void onResponse(addWeResult data) {
                        // The server's code field, not the HTTP status, decides the outcome: 200
                        // is success, 300 gets a network message, and anything else a generic
                        // failure.
                        if (data.getCode() == 200) {
                            C.showToastShort(mContext, "提交成功");
                            // Shows the success overlay and arms its button to close the activity.
                            tjRlCg.setVisibility(View.VISIBLE);
                            tjBtnCg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finish();
                                }
                            });
                        } else if (data.getCode() == 300) {
                            C.showToastShort(mContext, "当前网络差，提交失败");
                        } else {
                            C.showToastShort(mContext, "提交失败");
                        }
                        // Runs for every parsed reply, success or not, so a rejected submission
                        // can be sent again.
                        isSumbit = true;
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Transport or parsing errors end here and also re-open the gate.
                C.showToastShort(mContext, "提交失败");
                isSumbit = true;
            }
        }

        );
        // Queues on the app-wide request queue from VolleySingle; the request runs asynchronously.
        VolleySingle.getInstance(mContext).getRequestQueue().add(request);
    }


    /**
     * Returns true only when all twenty required views hold non-blank text; the second and third
     * work-experience boxes are not checked.
     */
    private Boolean isFilled() {
        // Re-armed on every pass so the user always sees the first missing field.
        isToast = true;
        // Every isFilledIn call runs before the boolean test, so the toast follows this call
        // order, not the order of the condition. With both sex and phone empty, only "性别不能为空"
        // appears.
        Boolean name = isFilledIn(addWeEtName, "姓名");
        Boolean sex = isFilledIn(addWeEtSex, "性别");
        Boolean mz = isFilledIn(addWeEtMz, "名族");
        Boolean sjhm = isFilledIn(addWeEtPhone, "手机号");
        Boolean bm = isFilledIn(addWeEtBm, "应聘岗位");
        Boolean whcd = isFilledIn(addWeEtWhcd, "文化程度");
        Boolean sg = isFilledIn(addWeEtSgtz, "身高");
        Boolean hyzk = isFilledIn(addWeEtHyzk, "婚育状况");
        Boolean hyjy = isFilledIn(addWeEtHyjy, "行业经验");
        Boolean sfzhm = isFilledIn(addWeEtSfzhm, "身份证号码");
        Boolean sfzdz = isFilledIn(addWeEtSfzdz, "身份证地址");
        Boolean xjdz = isFilledIn(addWeEtXjdz, "现居地址");
        Boolean jjlxr = isFilledIn(addWeEtJjlxr, "紧急联系人");
        Boolean yjjlxrgx = isFilledIn(addWeEtYjjlxrgx, "与紧急联系人关系");
        Boolean yjjlxrdh = isFilledIn(addWeEtYjjlxrdh, "与紧急联系人电话");
        Boolean jyjl = isFilledIn(addWeEtJyjl, "教育经历");
        Boolean gzjl01 = isFilledIn(addWeEtGzjl01, "工作经历1");
        Boolean rsqd = isFilledIn(addWeTvRsqd, "入司渠道");
        Boolean jtqk = isFilledIn(addWeEtJtqk, "家庭情况");
        // Weight is checked last, so it is reported only when every other required field is
        // filled.
        Boolean tz = isFilledIn(addWeEtTz, "体重");

        // Plain conjunction of the twenty results; their order here does not change the outcome.
        if (
                name
                        && sex
                        && mz
                        && sjhm
                        && bm
                        && whcd
                        && sg
                        && tz
                        && hyzk
                        && hyjy
                        && sfzhm
                        && sfzdz
                        && xjdz
                        && jjlxr
                        && yjjlxrgx
                        && yjjlxrdh
                        && jyjl
                        && gzjl01
                        && jtqk
                        && rsqd
                ) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Chosen for EditText arguments by overload resolution; it behaves exactly like the TextView
     * version below.
     */
    private Boolean isFilledIn(EditText et, String name) {
        // Text is trimmed first, so a field holding only spaces counts as empty.
        if (et.getText().toString().trim().equals("")) {
            if (isToast) {
                C.showToastShort(getApplicationContext(), name + "不能为空");
                isToast = false;
            }
            return false;
        } else return true;
    }

    /**
     * Used for the popup-filled TextView fields, which stay empty until a menu choice is made.
     */
    private Boolean isFilledIn(TextView tv, String name) {
        if (tv.getText().toString().trim().equals("")) {
            if (isToast) {
                C.showToastShort(getApplicationContext(), name + "不能为空");
                isToast = false;
            }
            return false;
        } else return true;
    }

    /**
     * Returns month and day as the number MMdd times 11, read from the device clock in the default
     * time zone.
     */
    public int getAuthCode() {
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        // The fixed pattern puts month at characters 5 to 6 and day at 8 to 9, which the
        // substrings below rely on.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeStr = format.format(date);

        String year = timeStr.substring(0, 4);
        String month = timeStr.substring(5, 7);
        String day = timeStr.substring(8, 10);

        // 验证码 = 月日(MMdd) * 11
        String monthAndDay = month + day;
        // For 31 December, "12" + "31" gives "1231", which parses to 1231, and 1231 * 11 = 13541.
        // Leading zeros disappear in parseInt, so 5 January gives 105 * 11 = 1155.
        int monthAndDayAndAuthcode = Integer.parseInt(monthAndDay) * 11;
        return monthAndDayAndAuthcode;
    }

    /**
     * 拿出所有的EditText的内容
     */
    public void getEtContent() {
        // Each value is trimmed, so surrounding spaces never reach validation or the server.
        str_name = addWeEtName.getText().toString().trim();
        str_sex = addWeEtSex.getText().toString().trim();
        str_mz = addWeEtMz.getText().toString().trim();
        str_phone = addWeEtPhone.getText().toString().trim();
        // The position field's text is stored as str_jzyx, the name addWeData sends as dutyname.
        str_jzyx = addWeEtBm.getText().toString().trim();
        str_whcd = addWeEtWhcd.getText().toString().trim();
        str_sgtz = addWeEtSgtz.getText().toString().trim();
        str_hyzk = addWeEtHyzk.getText().toString().trim();
        str_sfzhm = addWeEtSfzhm.getText().toString().trim();
        str_sfzdz = addWeEtSfzdz.getText().toString().trim();
        str_xjdz = addWeEtXjdz.getText().toString().trim();
        str_jjlxr = addWeEtJjlxr.getText().toString().trim();
        str_yjjlxrdh = addWeEtYjjlxrdh.getText().toString().trim();
        str_yjjlxrgx = addWeEtYjjlxrgx.getText().toString().trim();
        str_jyjl = addWeEtJyjl.getText().toString().trim();
        str_gzjl01 = addWeEtGzjl01.getText().toString().trim();
        str_gzjl02 = addWeEtGzjl02.getText().toString().trim();
        str_gzjl03 = addWeEtGzjl03.getText().toString().trim();
        str_jtqk = addWeEtJtqk.getText().toString().trim();
        str_hyjy = addWeEtHyjy.getText().toString().trim();
        // The channel chosen from the menu is stored as str_rsqd and sent as channel.
        str_rsqd = addWeTvRsqd.getText().toString().trim();
        str_tz = addWeEtTz.getText().toString().trim();
    }

    /**
     * 身份证规则认证
     *
     * @param sfzhm sfzhm
     * @return boolean
     */
    public boolean isTureSFZ(String sfzhm) throws ParseException {
        boolean isTure;
        // Returns true only when StringUtils.IDCardValidate answers exactly "YES". Any other
        // answer is shown to the user as the error text, and the ParseException it may throw goes
        // to the caller.
        String tureInfo = StringUtils.IDCardValidate(sfzhm);
        if (tureInfo.equals("YES")) {
            isTure = true;
        } else {
            C.showToastShort(mContext, tureInfo + "");
            isTure = false;
        }
        return isTure;
    }

    //为弹出窗口实现监听类
    private AdapterView.OnItemClickListener listItemsOnClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            C.showToastShort(mContext, "被点击了");

        }
    };

    /**
     * Handles taps in every FinishProjectPopupWindows menu. A button's id says which slot was
     * tapped, and its text decides which field receives it, because the same slot carries
     * different choices in different menus.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Closed before the switch, so every tap, including Cancel, ends the menu.
            mFinishProjectPopupWindow.dismiss();
            switch (view.getId()) {
                // This slot carries 男, 大学本科, 已婚已育, 有, 网络招聘 or 父母 depending on the menu, and each
                // text is written to its own field. A text matching none of them is ignored.
                case R.id.popupwindow_Button_saveProject:
                    String str_update = mFinishProjectPopupWindow.btnSaveProject.getText().toString().trim();
                    if (str_update.equals("男")||str_update.equals("女")){
                        addWeEtSex.setText(str_update);
                    }else if (str_update.equals("大学本科")){
                        addWeEtWhcd.setText(str_update);
                    }else if (str_update.equals("已婚已育")){
                        addWeEtHyzk.setText(str_update);
                    }else if (str_update.equals("有")){
                        addWeEtHyjy.setText(str_update);
                    }else if (str_update.equals("网络招聘")){
                        addWeTvRsqd.setText(str_update);
                    }else if (str_update.equals("父母")){
                        addWeEtYjjlxrgx.setText(str_update);
                    }
                    break;
                // Second slot: its text fills sex, education (大专), marriage (未婚), industry (无),
                // channel (门店招聘) or relation (夫妻).
                case R.id.popupwindow_Button_abandonProject:
                    String str_close = mFinishProjectPopupWindow.btnAbandonProject.getText().toString().trim();
                    if (str_close.equals("男")||str_close.equals("女")){
                        addWeEtSex.setText(str_close);
                    }else if (str_close.equals("大专")){
                        addWeEtWhcd.setText(str_close);
                    }else if (str_close.equals("未婚")){
                        addWeEtHyzk.setText(str_close);
                    }else if (str_close.equals("无")){
                        addWeEtHyjy.setText(str_close);
                    }else if (str_close.equals("门店招聘")){
                        addWeTvRsqd.setText(str_close);
                    }else if (str_close.equals("夫妻")){
                        addWeEtYjjlxrgx.setText(str_close);
                    }
                    break;
                // btn_01 can hold an education, channel, relation or marriage choice; for example
                // 已婚未育 goes to the marriage field.
                case R.id.btn_01:
                    String str_01 = mFinishProjectPopupWindow.btn_01.getText().toString().trim();
                    if (str_01.equals("男")||str_01.equals("女")){
                        addWeEtSex.setText(str_01);
                    }else if (str_01.equals("中专或技校")){
                        addWeEtWhcd.setText(str_01);
                    }else if (str_01.equals("校园招聘")){
                        addWeTvRsqd.setText(str_01);
                    }else if (str_01.equals("子女")){
                        addWeEtYjjlxrgx.setText(str_01);
                    }else if (str_01.equals("已婚未育")){
                        addWeEtHyzk.setText(str_01);
                    }
                    break;
                // btn_02 maps 初中 to education, 内部推荐 to channel and 亲戚 to relation.
                case R.id.btn_02:
                    String str_02 = mFinishProjectPopupWindow.btn_02.getText().toString().trim();
                    if (str_02.equals("男")||str_02.equals("女")){
                        addWeEtSex.setText(str_02);
                    }else if (str_02.equals("初中")){
                        addWeEtWhcd.setText(str_02);
                    }else if (str_02.equals("内部推荐")){
                        addWeTvRsqd.setText(str_02);
                    }else if (str_02.equals("亲戚")){
                        addWeEtYjjlxrgx.setText(str_02);
                    }
                    break;
                // btn_03 carries only an education or a channel choice.
                case R.id.btn_03:
                    String str_03 = mFinishProjectPopupWindow.btn_03.getText().toString().trim();
                    if (str_03.equals("硕士")){
                        addWeEtWhcd.setText(str_03);
                    }else if (str_03.equals("人才市场")){
                        addWeTvRsqd.setText(str_03);
                    }
                    break;
                // btn_04: 博士 goes to education, 同行吸引 to channel.
                case R.id.btn_04:
                    String str_04 = mFinishProjectPopupWindow.btn_04.getText().toString().trim();
                    if (str_04.equals("博士")){
                        addWeEtWhcd.setText(str_04);
                    }else if (str_04.equals("同行吸引")){
                        addWeTvRsqd.setText(str_04);
                    }
                    break;
                // btn_05: 高中 goes to education, 人力资源派遣 to channel.
                case R.id.btn_05:
                    String str_05 = mFinishProjectPopupWindow.btn_05.getText().toString().trim();
                    if (str_05.equals("高中")){
                        addWeEtWhcd.setText(str_05);
                    }else if (str_05.equals("人力资源派遣")){
                        addWeTvRsqd.setText(str_05);
                    }
                    break;
                // btn_06 and btn_07 are used only by the channel menu.
                case R.id.btn_06:
                    String str_06 = mFinishProjectPopupWindow.btn_06.getText().toString().trim();
                    if (str_06.equals("往返员工")){
                        addWeTvRsqd.setText(str_06);
                    }
                    break;
                case R.id.btn_07:
                    String str_07 = mFinishProjectPopupWindow.btn_07.getText().toString().trim();
                    if (str_07.equals("其他")){
                        addWeTvRsqd.setText(str_07);
                    }
                    break;
                // Cancel writes nothing; the window was already dismissed above.
                case R.id.popupwindow_cancelButton://取消按钮
                    mFinishProjectPopupWindow.dismiss();//销毁弹出框
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * The nation picker's row position i indexes this array directly. The listPopwind rows must
     * line up with these 20 entries, and a position past 19 would throw
     * ArrayIndexOutOfBoundsException.
     */
    private String[] nations = {"汉族", "蒙古族", "回族", "藏族", "维吾尔族", "苗族", "彝族", "壮族", "布依族",
            "朝鲜族", "满族", "侗族", "瑶族", "白族", "土家族", "哈尼族", "哈萨克族", "傣族", "黎族", "仫佬族"};

    /**
     * Dispatches taps on the choice rows registered in initViews with this activity as the
     * listener; the sex row has its own listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_we_ll_whcd:
                //学历
                if (mFinishProjectPopupWindow == null) {
                    // Slot 03 is always labelled 取消 and slots 04 to 08 carry the extra choices,
                    // which itemsOnClick reads back by text.
                    mFinishProjectPopupWindow = new FinishProjectPopupWindows(AddWeActivity.this, itemsOnClick);
                    mFinishProjectPopupWindow.setPopText01("大学本科");
                    mFinishProjectPopupWindow.setPopText02("大专");
                    mFinishProjectPopupWindow.setPopText04("中专或技校");
                    mFinishProjectPopupWindow.setPopText05("初中");
                    mFinishProjectPopupWindow.setPopText06("硕士");
                    mFinishProjectPopupWindow.setPopText07("博士");
                    mFinishProjectPopupWindow.setPopText08("高中");
                    mFinishProjectPopupWindow.setPopText03("取消");
                    // Every FinishProjectPopupWindows menu is anchored on the sex row, placed at
                    // the bottom centre.
                    mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.add_we_ll_sex), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    if (!mFinishProjectPopupWindow.isShowing()) {
                        mFinishProjectPopupWindow = new FinishProjectPopupWindows(AddWeActivity.this, itemsOnClick);
                        mFinishProjectPopupWindow.setPopText01("大学本科");
                        mFinishProjectPopupWindow.setPopText02("大专");
                        mFinishProjectPopupWindow.setPopText04("中专或技校");
                        mFinishProjectPopupWindow.setPopText05("初中");
                        mFinishProjectPopupWindow.setPopText06("硕士");
                        mFinishProjectPopupWindow.setPopText07("博士");
                        mFinishProjectPopupWindow.setPopText08("高中");
                        mFinishProjectPopupWindow.setPopText03("取消");
                        mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.add_we_ll_sex), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }
                break;
            case R.id.add_we_ll_hyzk:
                //婚育状况
                if (mFinishProjectPopupWindow == null) {
                    mFinishProjectPopupWindow = new FinishProjectPopupWindows(AddWeActivity.this, itemsOnClick);
                    mFinishProjectPopupWindow.setPopText01("已婚已育");
                    mFinishProjectPopupWindow.setPopText02("未婚");
                    mFinishProjectPopupWindow.setPopText04("已婚未育");
                    mFinishProjectPopupWindow.setPopText03("取消");
                    mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.add_we_ll_sex), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    if (!mFinishProjectPopupWindow.isShowing()) {
                        mFinishProjectPopupWindow = new FinishProjectPopupWindows(AddWeActivity.this, itemsOnClick);
                        mFinishProjectPopupWindow.setPopText01("已婚已育");
                        mFinishProjectPopupWindow.setPopText02("未婚");
                        mFinishProjectPopupWindow.setPopText04("已婚未育");
                        mFinishProjectPopupWindow.setPopText03("取消");
                        mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.add_we_ll_sex), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }
                break;
            case R.id.add_we_ll_hyjy:
                //行业经验
                if (mFinishProjectPopupWindow == null) {
                    mFinishProjectPopupWindow = new FinishProjectPopupWindows(AddWeActivity.this, itemsOnClick);
                    mFinishProjectPopupWindow.setPopText01("有");
                    mFinishProjectPopupWindow.setPopText02("无");
                    mFinishProjectPopupWindow.setPopText03("取消");
                    mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.add_we_ll_sex), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    if (!mFinishProjectPopupWindow.isShowing()) {
                        mFinishProjectPopupWindow = new FinishProjectPopupWindows(AddWeActivity.this, itemsOnClick);
                        mFinishProjectPopupWindow.setPopText01("有");
                        mFinishProjectPopupWindow.setPopText02("无");
                        mFinishProjectPopupWindow.setPopText03("取消");
                        mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.add_we_ll_sex), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }
                break;
            case R.id.add_we_ll_rsqd:
                //入司渠道
                if (mFinishProjectPopupWindow == null) {
                    mFinishProjectPopupWindow = new FinishProjectPopupWindows(AddWeActivity.this, itemsOnClick);
                    mFinishProjectPopupWindow.setPopText01("网络招聘");
                    mFinishProjectPopupWindow.setPopText02("门店招聘");
                    mFinishProjectPopupWindow.setPopText04("校园招聘");
                    mFinishProjectPopupWindow.setPopText05("内部推荐");
                    mFinishProjectPopupWindow.setPopText06("人才市场");
                    mFinishProjectPopupWindow.setPopText07("同行吸引");
                    mFinishProjectPopupWindow.setPopText08("人力资源派遣");
                    mFinishProjectPopupWindow.setPopText09("往返员工");
                    mFinishProjectPopupWindow.setPopText10("其他");
                    mFinishProjectPopupWindow.setPopText03("取消");
                    mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.add_we_ll_sex), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    if (!mFinishProjectPopupWindow.isShowing()) {
                        mFinishProjectPopupWindow = new FinishProjectPopupWindows(AddWeActivity.this, itemsOnClick);
                        mFinishProjectPopupWindow.setPopText01("网络招聘");
                        mFinishProjectPopupWindow.setPopText02("门店招聘");
                        mFinishProjectPopupWindow.setPopText04("校园招聘");
                        mFinishProjectPopupWindow.setPopText05("内部推荐");
                        mFinishProjectPopupWindow.setPopText06("人才市场");
                        mFinishProjectPopupWindow.setPopText07("同行吸引");
                        mFinishProjectPopupWindow.setPopText08("人力资源派遣");
                        mFinishProjectPopupWindow.setPopText09("往返员工");
                        mFinishProjectPopupWindow.setPopText10("其他");
                        mFinishProjectPopupWindow.setPopText03("取消");
                        mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.add_we_ll_sex), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }
                break;
            case R.id.add_we_ll_mz:
                //民族
                if (mylistPopwind == null) {
                    mylistPopwind = new listPopwind(AddWeActivity.this);
                    mylistPopwind.lv_01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // Copies the chosen nation into the field and closes the list. The
                            // submit check later requires it to be Chinese characters, which every
                            // entry in nations is.
                            addWeEtMz.setText(nations[i]);
                            mylistPopwind.dismiss();
                        }
                    });
                    // Lets a tap outside the list close it without a choice.
                    mylistPopwind.setOutsideTouchable(true);
                    mylistPopwind.showAtLocation(
                            (View) findViewById(R.id.add_we_ll_mz),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0
                    );
                } else {
                    // A new list is built only when the previous one is no longer showing.
                    if (!mylistPopwind.isShowing()) {
                        mylistPopwind = new listPopwind(AddWeActivity.this);
                        mylistPopwind.lv_01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                addWeEtMz.setText(nations[i]);
                                mylistPopwind.dismiss();
                            }
                        });
                        mylistPopwind.setOutsideTouchable(true);
                        mylistPopwind.showAtLocation(
                                (View) findViewById(R.id.add_we_ll_mz),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0
                        );
                    }
                }
                break;
            case R.id.add_we_ll_yjjlxrgx:
                //与紧急联系人关系
                if (mFinishProjectPopupWindow == null) {
                    mFinishProjectPopupWindow = new FinishProjectPopupWindows(AddWeActivity.this, itemsOnClick);
                    mFinishProjectPopupWindow.setPopText01("父母");
                    mFinishProjectPopupWindow.setPopText02("夫妻");
                    mFinishProjectPopupWindow.setPopText04("子女");
                    mFinishProjectPopupWindow.setPopText05("亲戚");
                    mFinishProjectPopupWindow.setPopText03("取消");
                    mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.add_we_ll_sex), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    if (!mFinishProjectPopupWindow.isShowing()) {
                        mFinishProjectPopupWindow = new FinishProjectPopupWindows(AddWeActivity.this, itemsOnClick);
                        mFinishProjectPopupWindow.setPopText01("父母");
                        mFinishProjectPopupWindow.setPopText02("夫妻");
                        mFinishProjectPopupWindow.setPopText04("子女");
                        mFinishProjectPopupWindow.setPopText05("亲戚");
                        mFinishProjectPopupWindow.setPopText03("取消");
                        mFinishProjectPopupWindow.showAtLocation((View) findViewById(R.id.add_we_ll_sex), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }
                break;
            default:
                break;
        }
    }
}
