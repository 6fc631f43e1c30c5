/*
 * Shows one panorama at a time in an embedded VR view, chosen from a row of up to 25 thumbnail
 * slots, and loads the first slot when the screen is created. A tap goes from onClick to
 * onClickCase, which moves the highlight and calls loadVR. loadVR starts an ImageLoaderTask, which
 * takes its bitmap from a handed-over memory copy, an SD card copy read through BitmapUtil, or a
 * network download. Its onPostExecute passes the bitmap to the VR view. The isExecuted flag is
 * shared by these steps as a busy guard: loadVR clears it, and the task and the view's event
 * listener set it again. saveImage and preload run extra downloads on their own threads to fill
 * the SD copies and the vrBitmap fields.
 */
package com.solrolor.devices.activity;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.vr.sdk.widgets.pano.VrPanoramaEventListener;
import com.google.vr.sdk.widgets.pano.VrPanoramaView;
import com.solrolor.devices.R;
import com.solrolor.devices.base.BaseActivity;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.utils.BitmapUtil;
import com.solrolor.devices.view.AppTitleBar;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 全景图片
 */

public class PanoramaActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Container of the VR view; initViews hides it and each onPostExecute shows it again.
     */
    @BindView(R.id.vr_rl)
    RelativeLayout vr_rl;
    @BindView(R.id.vr_view)
    VrPanoramaView vrView;
    /**
     * Per-tap loading indicator: onClickCase shows it before starting a load and onPostExecute
     * hides it.
     */
    @BindView(R.id.vr_loading)
    LinearLayout vr_loading;
    /**
     * Slot NN is the trio vrImgaeViewNN (the tappable thumbnail), vrTextNN (its label, red while
     * selected) and vrRlNN (its container), all with the same number, and initViews shows the
     * three together.
     */
    @BindView(R.id.vr_imgaeView_01)
    ImageView vrImgaeView01;
    @BindView(R.id.vr_imgaeView_02)
    ImageView vrImgaeView02;
    @BindView(R.id.vr_imgaeView_03)
    ImageView vrImgaeView03;
    @BindView(R.id.vr_imgaeView_04)
    ImageView vrImgaeView04;
    @BindView(R.id.vr_imgaeView_05)
    ImageView vrImgaeView05;
    @BindView(R.id.vr_imgaeView_06)
    ImageView vrImgaeView06;
    @BindView(R.id.vr_imgaeView_07)
    ImageView vrImgaeView07;
    @BindView(R.id.vr_imgaeView_08)
    ImageView vrImgaeView08;
    @BindView(R.id.vr_imgaeView_09)
    ImageView vrImgaeView09;
    @BindView(R.id.vr_imgaeView_10)
    ImageView vrImgaeView10;
    @BindView(R.id.vr_imgaeView_11)
    ImageView vrImgaeView11;
    @BindView(R.id.vr_imgaeView_12)
    ImageView vrImgaeView12;
    @BindView(R.id.vr_imgaeView_13)
    ImageView vrImgaeView13;
    @BindView(R.id.vr_imgaeView_14)
    ImageView vrImgaeView14;
    @BindView(R.id.vr_imgaeView_15)
    ImageView vrImgaeView15;
    @BindView(R.id.vr_imgaeView_16)
    ImageView vrImgaeView16;
    @BindView(R.id.vr_imgaeView_17)
    ImageView vrImgaeView17;
    @BindView(R.id.vr_imgaeView_18)
    ImageView vrImgaeView18;
    @BindView(R.id.vr_imgaeView_19)
    ImageView vrImgaeView19;
    @BindView(R.id.vr_imgaeView_20)
    ImageView vrImgaeView20;
    @BindView(R.id.vr_imgaeView_21)
    ImageView vrImgaeView21;
    @BindView(R.id.vr_imgaeView_22)
    ImageView vrImgaeView22;
    @BindView(R.id.vr_imgaeView_23)
    ImageView vrImgaeView23;
    @BindView(R.id.vr_imgaeView_24)
    ImageView vrImgaeView24;
    @BindView(R.id.vr_imgaeView_25)
    ImageView vrImgaeView25;
    @BindView(R.id.vr_text01)
    TextView vrText01;
    @BindView(R.id.vr_text02)
    TextView vrText02;
    @BindView(R.id.vr_text03)
    TextView vrText03;
    @BindView(R.id.vr_text04)
    TextView vrText04;
    @BindView(R.id.vr_text05)
    TextView vrText05;
    @BindView(R.id.vr_text06)
    TextView vrText06;
    @BindView(R.id.vr_text07)
    TextView vrText07;
    @BindView(R.id.vr_text08)
    TextView vrText08;
    @BindView(R.id.vr_text09)
    TextView vrText09;
    @BindView(R.id.vr_text10)
    TextView vrText10;
    @BindView(R.id.vr_text11)
    TextView vrText11;
    @BindView(R.id.vr_text12)
    TextView vrText12;
    @BindView(R.id.vr_text13)
    TextView vrText13;
    @BindView(R.id.vr_text14)
    TextView vrText14;
    @BindView(R.id.vr_text15)
    TextView vrText15;
    @BindView(R.id.vr_text16)
    TextView vrText16;
    @BindView(R.id.vr_text17)
    TextView vrText17;
    @BindView(R.id.vr_text18)
    TextView vrText18;
    @BindView(R.id.vr_text19)
    TextView vrText19;
    @BindView(R.id.vr_text20)
    TextView vrText20;
    @BindView(R.id.vr_text21)
    TextView vrText21;
    @BindView(R.id.vr_text22)
    TextView vrText22;
    @BindView(R.id.vr_text23)
    TextView vrText23;
    @BindView(R.id.vr_text24)
    TextView vrText24;
    @BindView(R.id.vr_text25)
    TextView vrText25;
    /**
     * Hidden by initViews and shown by onPostExecute, so it appears only after a load has
     * finished.
     */
    @BindView(R.id.vr_ll_isGone)
    LinearLayout vrLlIsGone;
    @BindView(R.id.bfa_atb_bar)
    AppTitleBar bfaAtbBar;
    @BindView(R.id.vr_rl_01)
    RelativeLayout vrRl01;
    @BindView(R.id.vr_rl_02)
    RelativeLayout vrRl02;
    @BindView(R.id.vr_rl_03)
    RelativeLayout vrRl03;
    @BindView(R.id.vr_rl_04)
    RelativeLayout vrRl04;
    @BindView(R.id.vr_rl_05)
    RelativeLayout vrRl05;
    @BindView(R.id.vr_rl_06)
    RelativeLayout vrRl06;
    @BindView(R.id.vr_rl_07)
    RelativeLayout vrRl07;
    @BindView(R.id.vr_rl_08)
    RelativeLayout vrRl08;
    @BindView(R.id.vr_rl_09)
    RelativeLayout vrRl09;
    @BindView(R.id.vr_rl_10)
    RelativeLayout vrRl10;
    /**
     * Start-up indicator: initViews shows it and onPostExecute hides it, and no shown code shows
     * it again.
     */
    @BindView(R.id.show_updating01)
    LinearLayout showUpdating01;
    @BindView(R.id.fu_tv_loading)
    TextView fuTvLoading;
    @BindView(R.id.vr_rl_11)
    RelativeLayout vrRl11;
    @BindView(R.id.vr_rl_12)
    RelativeLayout vrRl12;
    @BindView(R.id.vr_rl_13)
    RelativeLayout vrRl13;
    @BindView(R.id.vr_rl_14)
    RelativeLayout vrRl14;
    @BindView(R.id.vr_rl_15)
    RelativeLayout vrRl15;
    @BindView(R.id.vr_rl_16)
    RelativeLayout vrRl16;
    @BindView(R.id.vr_rl_17)
    RelativeLayout vrRl17;
    @BindView(R.id.vr_rl_18)
    RelativeLayout vrRl18;
    @BindView(R.id.vr_rl_19)
    RelativeLayout vrRl19;
    @BindView(R.id.vr_rl_20)
    RelativeLayout vrRl20;
    @BindView(R.id.vr_rl_21)
    RelativeLayout vrRl21;
    @BindView(R.id.vr_rl_22)
    RelativeLayout vrRl22;
    @BindView(R.id.vr_rl_23)
    RelativeLayout vrRl23;
    @BindView(R.id.vr_rl_24)
    RelativeLayout vrRl24;
    @BindView(R.id.vr_rl_25)
    RelativeLayout vrRl25;

    /**
     * Most recently started loader. onClickCase and onDestroy cancel it through this field, so
     * only the latest task is reachable.
     */
    private ImageLoaderTask task;
    /**
     * In-memory copies filled by preload and saveImage. onClick reads back only slots 1 to 3.
     */
    private Bitmap vrBitmap01, vrBitmap02, vrBitmap03, vrBitmap04, vrBitmap05, vrBitmap06, vrBitmap07, vrBitmap08,
            vrBitmap09, vrBitmap10, vrBitmap11, vrBitmap12, vrBitmap13, vrBitmap14, vrBitmap15, vrBitmap16,
            vrBitmap17, vrBitmap18, vrBitmap19, vrBitmap20, vrBitmap21, vrBitmap22, vrBitmap23, vrBitmap24, vrBitmap25;
    /**
     * Download URLs per slot, matched to the other per-slot fields by number and passed to
     * getBitmap when no memory or SD copy exists.
     */
    private String myPath01 = "http://images.example/img/vr/test1.jpg",
            myPath02 = "http://images.example/img/vr/test1.jpg",
            myPath03 = "http://images.example/img/vr/test1.jpg",
            myPath04 = "http://images.example/img/vr/test1.jpg",
            myPath05 = "http://images.example/img/vr/test1.jpg",
            myPath06 = "http://images.example/img/vr/test1.jpg",
            myPath07 = "http://images.example/img/vr/test1.jpg",
            myPath08 = "http://images.example/img/vr/test1.jpg",
            myPath09 = "http://images.example/img/vr/test1.jpg",
            myPath10 = "http://images.example/img/vr/test1.jpg",
            myPath11 = "http://images.example/img/vr/test1.jpg",
            myPath12 = "http://images.example/img/vr/test1.jpg",
            myPath13 = "http://images.example/img/vr/test1.jpg",
            myPath14 = "http://images.example/img/vr/test1.jpg",
            myPath15 = "http://images.example/img/vr/test1.jpg",
            myPath16 = "http://images.example/img/vr/test1.jpg",
            myPath17 = "http://images.example/img/vr/test1.jpg",
            myPath18 = "http://images.example/img/vr/test1.jpg",
            myPath19 = "http://images.example/img/vr/test1.jpg",
            myPath20 = "http://images.example/img/vr/test1.jpg",
            myPath21 = "http://images.example/img/vr/test1.jpg",
            myPath22 = "http://images.example/img/vr/test1.jpg",
            myPath23 = "http://images.example/img/vr/test1.jpg",
            myPath24 = "http://images.example/img/vr/test1.jpg",
            myPath25 = "http://images.example/img/vr/test1.jpg";

    /**
     * Keys under which BitmapUtil stores and finds each slot's SD copy. fileName01 and fileName11
     * are both "11", so those two slots share one SD copy, and saveImage places either one's
     * download in vrBitmap01.
     */
    private String fileName01 = "11", fileName02 = "2", fileName03 = "3", fileName04 = "4",
            fileName05 = "5", fileName06 = "6", fileName07 = "7", fileName08 = "8",
            fileName09 = "9", fileName10 = "10", fileName11 = "11", fileName12 = "12",
            fileName13 = "13", fileName14 = "14", fileName15 = "15",
            fileName16 = "16", fileName17 = "17", fileName18 = "18", fileName19 = "19", fileName20 = "20",
            fileName21 = "21", fileName22 = "22", fileName23 = "23", fileName24 = "24", fileName25 = "25";
    /**
     * Only its size is read: initViews shows slot n+1 only when it holds more than n entries, for
     * slots 7 to 25.
     */
    private List<String> list = new ArrayList<>();
    /**
     * True while no load is in flight. loadVR sets it false, and onPostExecute or either
     * MyEventListener callback sets it true again; onClickCase ignores taps while it is false.
     */
    private Boolean isExecuted = true;
    /**
     * Hand-off from onClick to the next ImageLoaderTask: when set, doInBackground uses it instead
     * of the SD card or network, and onPostExecute clears it.
     */
    private Bitmap mTappedBitmap = null;
    /**
     * Guards preload so its body runs only once.
     */
    private Boolean mNeedPreload = true;

    /**
     * ButterKnife.bind must run before initViews, because initViews uses the bound view fields
     * straight away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panorama_activity);
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * A fresh task is built on each call because an AsyncTask instance can be executed only once.
     * isExecuted goes false before execute, so a tap arriving while the task starts is already
     * refused.
     */
    private void loadVR(String filename, String myPath) {
        isExecuted = false;
        task = new ImageLoaderTask();
        task.setFileName(filename);
        task.setPath(myPath);
        task.execute();
    }

    /**
     * Sets the initial screen state, starts the load of slot 1, and attaches the click listener to
     * every slot.
     */
    private void initViews() {

        // The start-up indicator stays up until the first onPostExecute hides it.
        showUpdating01.setVisibility(View.VISIBLE);
        //第一张图片默认显示
        vrImgaeView01.setVisibility(View.VISIBLE);
        vrRl01.setVisibility(View.VISIBLE);
        vrText01.setVisibility(View.VISIBLE);
        // Slot 1 starts as the current selection: disabled so tapping it again does nothing, with
        // a red label. onClickCase later moves both marks to the tapped slot.
        vrImgaeView01.setEnabled(false);
        vrText01.setTextColor(Color.RED);

        // The title text view is looked up by id at runtime and gets a fixed title.
        TextView tvTitle = (TextView) this.findViewById(R.id.apptitlebar_tv_Title);
        tvTitle.setText("查看全景图");
        // Of the VR view's buttons, the info button is off while fullscreen and stereo mode stay
        // available. The listener set here resets isExecuted once the view reports the result of a
        // load.
        vrView.setInfoButtonEnabled(false);
        vrView.setFullscreenButtonEnabled(true);
        vrView.setStereoModeButtonEnabled(true);
        vrView.setDisplayMode(VrPanoramaView.DisplayMode.EMBEDDED);
        vrView.setEventListener(new MyEventListener());

        // Both panels stay hidden until the first load completes, so the user sees only the
        // start-up indicator meanwhile.
        vr_rl.setVisibility(View.GONE);
        vrLlIsGone.setVisibility(View.GONE);
        // The first panorama starts loading here. The slot listeners are attached later in this
        // same method, so no tap can reach onClickCase before isExecuted is false.
        loadVR(fileName01, myPath01);

        // Slots 2 to 6 are always shown, whatever the size of list.
        vrImgaeView02.setVisibility(View.VISIBLE);
        vrText02.setVisibility(View.VISIBLE);
        vrRl02.setVisibility(View.VISIBLE);
        vrImgaeView03.setVisibility(View.VISIBLE);
        vrText03.setVisibility(View.VISIBLE);
        vrRl03.setVisibility(View.VISIBLE);
        vrImgaeView04.setVisibility(View.VISIBLE);
        vrText04.setVisibility(View.VISIBLE);
        vrRl04.setVisibility(View.VISIBLE);
        vrImgaeView05.setVisibility(View.VISIBLE);
        vrText05.setVisibility(View.VISIBLE);
        vrRl05.setVisibility(View.VISIBLE);
        vrImgaeView06.setVisibility(View.VISIBLE);
        vrText06.setVisibility(View.VISIBLE);
        vrRl06.setVisibility(View.VISIBLE);
        // Each later slot needs one more entry in list. With 8 entries, slots 7 and 8 are shown (8
        // > 6 and 8 > 7) and slot 9 is not (8 > 8 fails).
        if (list.size() > 6) {
            vrImgaeView07.setVisibility(View.VISIBLE);
            vrText07.setVisibility(View.VISIBLE);
            vrRl07.setVisibility(View.VISIBLE);
        }
        if (list.size() > 7) {
            vrImgaeView08.setVisibility(View.VISIBLE);
            vrText08.setVisibility(View.VISIBLE);
            vrRl08.setVisibility(View.VISIBLE);
        }
        if (list.size() > 8) {
            vrImgaeView09.setVisibility(View.VISIBLE);
            vrText09.setVisibility(View.VISIBLE);
            vrRl09.setVisibility(View.VISIBLE);
        }
        if (list.size() > 9) {
            vrImgaeView10.setVisibility(View.VISIBLE);
            vrText10.setVisibility(View.VISIBLE);
            vrRl10.setVisibility(View.VISIBLE);
        }
        if (list.size() > 10) {
            vrImgaeView11.setVisibility(View.VISIBLE);
            vrText11.setVisibility(View.VISIBLE);
            vrRl11.setVisibility(View.VISIBLE);
        }
        if (list.size() > 11) {
            vrImgaeView12.setVisibility(View.VISIBLE);
            vrText12.setVisibility(View.VISIBLE);
            vrRl12.setVisibility(View.VISIBLE);
        }
        if (list.size() > 12) {
            vrImgaeView13.setVisibility(View.VISIBLE);
            vrText13.setVisibility(View.VISIBLE);
            vrRl13.setVisibility(View.VISIBLE);
        }
        if (list.size() > 13) {
            vrImgaeView14.setVisibility(View.VISIBLE);
            vrText14.setVisibility(View.VISIBLE);
            vrRl14.setVisibility(View.VISIBLE);
        }
        if (list.size() > 14) {
            vrImgaeView15.setVisibility(View.VISIBLE);
            vrText15.setVisibility(View.VISIBLE);
            vrRl15.setVisibility(View.VISIBLE);
        }
        if (list.size() > 15) {
            vrImgaeView16.setVisibility(View.VISIBLE);
            vrText16.setVisibility(View.VISIBLE);
            vrRl16.setVisibility(View.VISIBLE);
        }
        if (list.size() > 16) {
            vrImgaeView17.setVisibility(View.VISIBLE);
            vrText17.setVisibility(View.VISIBLE);
            vrRl17.setVisibility(View.VISIBLE);
        }
        if (list.size() > 17) {
            vrImgaeView18.setVisibility(View.VISIBLE);
            vrText18.setVisibility(View.VISIBLE);
            vrRl18.setVisibility(View.VISIBLE);
        }
        if (list.size() > 18) {
            vrImgaeView19.setVisibility(View.VISIBLE);
            vrText19.setVisibility(View.VISIBLE);
            vrRl19.setVisibility(View.VISIBLE);
        }
        if (list.size() > 19) {
            vrImgaeView20.setVisibility(View.VISIBLE);
            vrText20.setVisibility(View.VISIBLE);
            vrRl20.setVisibility(View.VISIBLE);
        }
        if (list.size() > 20) {
            vrImgaeView21.setVisibility(View.VISIBLE);
            vrText21.setVisibility(View.VISIBLE);
            vrRl21.setVisibility(View.VISIBLE);
        }
        if (list.size() > 21) {
            vrImgaeView22.setVisibility(View.VISIBLE);
            vrText22.setVisibility(View.VISIBLE);
            vrRl22.setVisibility(View.VISIBLE);
        }
        if (list.size() > 22) {
            vrImgaeView23.setVisibility(View.VISIBLE);
            vrText23.setVisibility(View.VISIBLE);
            vrRl23.setVisibility(View.VISIBLE);
        }
        if (list.size() > 23) {
            vrImgaeView24.setVisibility(View.VISIBLE);
            vrText24.setVisibility(View.VISIBLE);
            vrRl24.setVisibility(View.VISIBLE);
        }
        if (list.size() > 24) {
            vrImgaeView25.setVisibility(View.VISIBLE);
            vrText25.setVisibility(View.VISIBLE);
            vrRl25.setVisibility(View.VISIBLE);
        }
        // Every slot gets the same listener; onClick tells them apart by view id.
        vrImgaeView01.setOnClickListener(this);
        vrImgaeView02.setOnClickListener(this);
        vrImgaeView03.setOnClickListener(this);
        vrImgaeView04.setOnClickListener(this);
        vrImgaeView05.setOnClickListener(this);
        vrImgaeView06.setOnClickListener(this);
        vrImgaeView07.setOnClickListener(this);
        vrImgaeView08.setOnClickListener(this);
        vrImgaeView09.setOnClickListener(this);
        vrImgaeView10.setOnClickListener(this);
        vrImgaeView11.setOnClickListener(this);
        vrImgaeView12.setOnClickListener(this);
        vrImgaeView13.setOnClickListener(this);
        vrImgaeView14.setOnClickListener(this);
        vrImgaeView15.setOnClickListener(this);
        vrImgaeView16.setOnClickListener(this);
        vrImgaeView17.setOnClickListener(this);
        vrImgaeView18.setOnClickListener(this);
        vrImgaeView19.setOnClickListener(this);
        vrImgaeView20.setOnClickListener(this);
        vrImgaeView21.setOnClickListener(this);
        vrImgaeView22.setOnClickListener(this);
        vrImgaeView23.setOnClickListener(this);
        vrImgaeView24.setOnClickListener(this);
        vrImgaeView25.setOnClickListener(this);
    }

    /**
     * Maps the tapped view's id to its slot's views, file name and URL, and passes them to
     * onClickCase. An id that matches no case does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.vr_imgaeView_01:
                // Slots 1 to 3 pass a memory-cached bitmap to the task through mTappedBitmap when one
                // exists and no load is running. The other slots always go through the SD card or
                // network lookup.
                if (isExecuted && vrBitmap01 != null) {
                    mTappedBitmap = vrBitmap01;
                }
                onClickCase(vrImgaeView01, vrText01, fileName01, myPath01);
                break;
            case R.id.vr_imgaeView_02:
                if (isExecuted && vrBitmap02 != null) {
                    mTappedBitmap = vrBitmap02;
                }
                onClickCase(vrImgaeView02, vrText02, fileName02, myPath02);
                break;
            case R.id.vr_imgaeView_03:
                if (isExecuted && vrBitmap03 != null) {
                    mTappedBitmap = vrBitmap03;
                }
                onClickCase(vrImgaeView03, vrText03, fileName03, myPath03);
                break;
            // From this slot on there is no vrBitmap hand-off, so mTappedBitmap stays as the last
            // onPostExecute left it (null), and the task searches the SD card and then the
            // network.
            case R.id.vr_imgaeView_04:
                onClickCase(vrImgaeView04, vrText04, fileName04, myPath04);
                break;
            case R.id.vr_imgaeView_05:
                onClickCase(vrImgaeView05, vrText05, fileName05, myPath05);
                break;
            case R.id.vr_imgaeView_06:
                onClickCase(vrImgaeView06, vrText06, fileName06, myPath06);
                break;
            case R.id.vr_imgaeView_07:
                onClickCase(vrImgaeView07, vrText07, fileName07, myPath07);
                break;
            case R.id.vr_imgaeView_08:
                onClickCase(vrImgaeView08, vrText08, fileName08, myPath08);
                break;
            case R.id.vr_imgaeView_09:
                onClickCase(vrImgaeView09, vrText09, fileName09, myPath09);
                break;
            case R.id.vr_imgaeView_10:
                onClickCase(vrImgaeView10, vrText10, fileName10, myPath10);
                break;
            case R.id.vr_imgaeView_11:
                onClickCase(vrImgaeView11, vrText11, fileName11, myPath11);
                break;
            case R.id.vr_imgaeView_12:
                onClickCase(vrImgaeView12, vrText12, fileName12, myPath12);
                break;
            case R.id.vr_imgaeView_13:
                onClickCase(vrImgaeView13, vrText13, fileName13, myPath13);
                break;
            case R.id.vr_imgaeView_14:
                onClickCase(vrImgaeView14, vrText14, fileName14, myPath14);
                break;
            case R.id.vr_imgaeView_15:
                onClickCase(vrImgaeView15, vrText15, fileName15, myPath15);
                break;
            case R.id.vr_imgaeView_16:
                onClickCase(vrImgaeView16, vrText16, fileName16, myPath16);
                break;
            case R.id.vr_imgaeView_17:
                onClickCase(vrImgaeView17, vrText17, fileName17, myPath17);
                break;
            case R.id.vr_imgaeView_18:
                onClickCase(vrImgaeView18, vrText18, fileName18, myPath18);
                break;
            case R.id.vr_imgaeView_19:
                onClickCase(vrImgaeView19, vrText19, fileName19, myPath19);
                break;
            case R.id.vr_imgaeView_20:
                onClickCase(vrImgaeView20, vrText20, fileName20, myPath20);
                break;
            case R.id.vr_imgaeView_21:
                onClickCase(vrImgaeView21, vrText21, fileName21, myPath21);
                break;
            case R.id.vr_imgaeView_22:
                onClickCase(vrImgaeView22, vrText22, fileName22, myPath22);
                break;
            case R.id.vr_imgaeView_23:
                onClickCase(vrImgaeView23, vrText23, fileName23, myPath23);
                break;
            case R.id.vr_imgaeView_24:
                onClickCase(vrImgaeView24, vrText24, fileName24, myPath24);
                break;
            case R.id.vr_imgaeView_25:
                onClickCase(vrImgaeView25, vrText25, fileName25, myPath25);
                break;
        }
    }

    /**
     * Changes the selection and starts a load only when nothing is loading. Otherwise it leaves
     * the UI and any mTappedBitmap alone and only shows a toast.
     */
    public void onClickCase(ImageView vrImageview, TextView vrText, String fileName, String mPath) {
        if (isExecuted) {
            // The previous task has normally finished when isExecuted is true; cancelling it makes
            // sure its onPostExecute cannot later overwrite the new panorama.
            if (task != null) {
                task.cancel(true);
            }
            // Re-enable every slot first and then disable only the tapped one, so exactly one slot
            // is disabled as the current selection, whatever slot was chosen before.
            vrImgaeView01.setEnabled(true);
            vrImgaeView02.setEnabled(true);
            vrImgaeView03.setEnabled(true);
            vrImgaeView04.setEnabled(true);
            vrImgaeView05.setEnabled(true);
            vrImgaeView06.setEnabled(true);
            vrImgaeView07.setEnabled(true);
            vrImgaeView08.setEnabled(true);
            vrImgaeView09.setEnabled(true);
            vrImgaeView10.setEnabled(true);
            vrImgaeView11.setEnabled(true);
            vrImgaeView12.setEnabled(true);
            vrImgaeView13.setEnabled(true);
            vrImgaeView14.setEnabled(true);
            vrImgaeView15.setEnabled(true);
            vrImgaeView16.setEnabled(true);
            vrImgaeView17.setEnabled(true);
            vrImgaeView18.setEnabled(true);
            vrImgaeView19.setEnabled(true);
            vrImgaeView20.setEnabled(true);
            vrImgaeView21.setEnabled(true);
            vrImgaeView22.setEnabled(true);
            vrImgaeView23.setEnabled(true);
            vrImgaeView24.setEnabled(true);
            vrImgaeView25.setEnabled(true);

            vrImageview.setEnabled(false);
            // Same reset-then-mark order for the labels: all white, then the tapped label red.
            vrText01.setTextColor(Color.parseColor("#ffffff"));
            vrText02.setTextColor(Color.parseColor("#ffffff"));
            vrText03.setTextColor(Color.parseColor("#ffffff"));
            vrText04.setTextColor(Color.parseColor("#ffffff"));
            vrText05.setTextColor(Color.parseColor("#ffffff"));
            vrText06.setTextColor(Color.parseColor("#ffffff"));
            vrText07.setTextColor(Color.parseColor("#ffffff"));
            vrText08.setTextColor(Color.parseColor("#ffffff"));
            vrText09.setTextColor(Color.parseColor("#ffffff"));
            vrText10.setTextColor(Color.parseColor("#ffffff"));
            vrText11.setTextColor(Color.parseColor("#ffffff"));
            vrText12.setTextColor(Color.parseColor("#ffffff"));
            vrText13.setTextColor(Color.parseColor("#ffffff"));
            vrText14.setTextColor(Color.parseColor("#ffffff"));
            vrText15.setTextColor(Color.parseColor("#ffffff"));
            vrText16.setTextColor(Color.parseColor("#ffffff"));
            vrText17.setTextColor(Color.parseColor("#ffffff"));
            vrText18.setTextColor(Color.parseColor("#ffffff"));
            vrText19.setTextColor(Color.parseColor("#ffffff"));
            vrText20.setTextColor(Color.parseColor("#ffffff"));
            vrText21.setTextColor(Color.parseColor("#ffffff"));
            vrText22.setTextColor(Color.parseColor("#ffffff"));
            vrText23.setTextColor(Color.parseColor("#ffffff"));
            vrText24.setTextColor(Color.parseColor("#ffffff"));
            vrText25.setTextColor(Color.parseColor("#ffffff"));
            vrText.setTextColor(Color.RED);
            // Show the loading indicator before loadVR, so it is visible for the whole background
            // load until onPostExecute hides it.
            vr_loading.setVisibility(View.VISIBLE);
            loadVR(fileName, mPath);
        } else {
            // Refused taps show this short toast and change nothing else.
            C.showToastShort(mContext, "别点太快");
        }
    }

    /**
     * 加载VR图片的后台任务。
     */
    private class ImageLoaderTask extends AsyncTask<Void, Void, Bitmap> {

        /**
         * Both must be set through the setters before execute, since doInBackground reads them on
         * the worker thread. A null file name would make the equals call in doInBackground throw.
         */
        private String myFileName, mPath;

        protected void setFileName(String fileName) {
            myFileName = fileName;
        }

        protected void setPath(String path) {
            mPath = path;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            Bitmap myBitmap = null;
            // The asset branch decodes the bundled image a5.jpg and then calls preload, so the SD
            // and memory checks for slots 2 to 4 run on this worker thread.
            if(myFileName.equals("1")){
                AssetManager am = mContext.getResources().getAssets();
                try {
                    InputStream is = am.open("a5.jpg");
                    myBitmap = BitmapFactory.decodeStream(is);
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                //调用预加载
                preload();
            }else{
            // Set by onClick for slots 1 to 3 when their vrBitmap is already filled, which skips
            // both SD and network.
            if (mTappedBitmap != null) {
                C.showLogE("优先加载内存缓存");
                myBitmap = mTappedBitmap;
            } else {
                // A non-null result here means the image was saved before, by saveImage in this
                // session or an earlier one.
                myBitmap = BitmapUtil.getSDcardBitmamp(myFileName);
                if (myBitmap != null) {
                    C.showLogE("二次获取本地缓存");
                } else if (myBitmap == null) {
                    try {
                        C.showLogE("三次请求网络");
                        // If getBitmap throws, the catch below leaves myBitmap null and saveImage
                        // is skipped. A non-200 response instead returns null without throwing,
                        // and saveImage still runs.
                        myBitmap = getBitmap(mPath);
                        //成功后保存本地
                        saveImage(mPath, myFileName);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }}
            // May be null when the asset, SD card and network all give nothing, and onPostExecute
            // passes it on unchanged.
            return myBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            VrPanoramaView.Options options = new VrPanoramaView.Options();
            // TYPE_MONO shows the whole bitmap as one panorama, not as stacked left- and right-eye
            // images.
            options.inputType = VrPanoramaView.Options.TYPE_MONO;
            vrView.loadImageFromBitmap(bitmap, options);
            vr_rl.setVisibility(View.VISIBLE);
            showUpdating01.setVisibility(View.GONE);
            vr_loading.setVisibility(View.GONE);
            vrLlIsGone.setVisibility(View.VISIBLE);
            // Marks the load finished here as well as in MyEventListener, so taps are accepted
            // again once the bitmap is handed over.
            isExecuted = true;
            // Clearing the hand-off means a later tap on a slot without a vrBitmap check does not
            // reuse this slot's image.
            if (mTappedBitmap != null) {
                mTappedBitmap = null;
            }
        }
    }

    /**
     * Receives the view's load result for each bitmap. Both outcomes set isExecuted true, so an
     * error does not leave the slots refusing taps.
     */
    private class MyEventListener extends VrPanoramaEventListener {
        @Override
        public void onLoadSuccess() {
            super.onLoadSuccess();
            isExecuted = true;
        }

        @Override
        public void onLoadError(String errorMessage) {
            super.onLoadError(errorMessage);
            isExecuted = true;
            // A failure only shows a toast; the previously shown panorama, if any, is not cleared
            // here.
            C.showToastShort(mContext, "网络错误");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 恢复VR视图的渲染
        vrView.resumeRendering();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 暂停VR视图的渲染
        vrView.pauseRendering();
    }

    /**
     * Releases the VR view first, then stops any loader still running so it cannot touch the view
     * afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 在活动销毁时关闭视图，以释放资源。
        vrView.shutdown();
        // 如果加载任务未被取消，则取消相关任务。
        if (task != null && !task.isCancelled()) {
            // With true, the worker thread is interrupted, and onPostExecute will not run for this
            // task.
            task.cancel(true);
        }
    }


    //网络请求
    public Bitmap getBitmap(String path) throws IOException {
        URL url = new URL(path);
        Bitmap bitmap = null;
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Only the connect phase is bounded, to 5000 ms; no read timeout is set, so the default
        // applies while reading the body.
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        try {
            // Any status other than 200, such as a redirect or 404, skips decoding and returns
            // null.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = conn.getInputStream();
                try {
                    // 原始大小
                    bitmap = BitmapFactory.decodeStream(inputStream);
                } finally {
                    // The stream is closed even if decoding throws, and the connection is released
                    // in the outer finally on every path.
                    inputStream.close();
                }
            }
        } finally {
            conn.disconnect();
        }
        return bitmap;
    }

    //本地缓存
    public void saveImage(final String myPath, final String fileName) throws IOException {

        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    // If this throws, bitmap stays null and is still passed to saveMyBitmap below.
                    bitmap = getBitmap(myPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The save result is only logged; nothing retries or reports a failed write.
                boolean save = BitmapUtil.saveMyBitmap(fileName, bitmap);
                if (save) {
                    C.showLogE("获取成功1");
                } else {
                    C.showLogE("获取失败1");
                }
                //内存缓存
                if (fileName01.equals(fileName)) {
                    vrBitmap01 = bitmap;
                } else if (fileName02.equals(fileName)) {
                    vrBitmap02 = bitmap;
                } else if (fileName03.equals(fileName)) {
                    vrBitmap03 = bitmap;
                }
            }
        }).start();
    }

    /**
     * The body runs once per activity instance, guarded by mNeedPreload. For slots 2 to 4, a missing SD
     * copy starts a background download, and an existing copy is read into the matching vrBitmap
     * field.
     */
    public void preload() {
        if (mNeedPreload) {
            try {
                // When a copy exists, BitmapUtil reads it twice: once for this null check and
                // again for the assignment.
                if (BitmapUtil.getSDcardBitmamp(fileName02) == null) {
                    saveImage(myPath02, fileName02);
                } else {
                    vrBitmap02 = BitmapUtil.getSDcardBitmamp(fileName02);
                }
                if (BitmapUtil.getSDcardBitmamp(fileName03) == null) {
                    saveImage(myPath03, fileName03);
                } else {
                    vrBitmap03 = BitmapUtil.getSDcardBitmamp(fileName03);
                }
                if (BitmapUtil.getSDcardBitmamp(fileName04) == null) {
                    saveImage(myPath04, fileName04);
                } else {
                    vrBitmap04 = BitmapUtil.getSDcardBitmamp(fileName04);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Cleared even after an IOException, so a failed preload is not tried again for this
            // activity instance.
            mNeedPreload = false;
        }
    }
}
