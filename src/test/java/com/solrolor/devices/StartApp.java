package com.solrolor.devices;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrolor.devices.activity.AppGuideActivity;
import com.solrolor.devices.activity.IamHomeTab;
import com.solrolor.devices.constant.D;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README "Start"): runs the app in its host against the stand-in server. It launches the
 * manifest's launcher activity, lets the splash time pass, follows each started activity (the guide
 * pages on a first run, then the home tabs), prints each screen's visible texts and saves a PNG of
 * each screen under target/start/. Left out of the default test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends HostTestCase {

    private static final File OUT = new File("target/start");

    @Test
    public void start() throws Exception {
        OUT.mkdirs();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, PackageManager.MATCH_ALL).get(0);
        Activity activity = launch(new Intent(main).setClassName(launcher.activityInfo.packageName,
                launcher.activityInfo.name));
        show("1-welcome", activity);

        // the splash time
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(D.SP_WELCOME_SHOW_TIME));
        int n = 2;
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null;
                next = shadowOf(activity).getNextStartedActivity()) {
            activity = launch(next);
            if (activity instanceof AppGuideActivity) {
                ViewPager pager = activity.findViewById(R.id.aag_view_pager);
                for (int page = 0; page < pager.getAdapter().getCount(); page++) {
                    pager.setCurrentItem(page, false);
                    pump();
                    show(n++ + "-guide-" + (page + 1), activity);
                }
                // the enter button shows on the last page only
                for (int i = 0; i < pager.getChildCount(); i++) {
                    View enter = pager.getChildAt(i).findViewById(R.id.agp_enter);
                    if (enter.getVisibility() == View.VISIBLE) {
                        enter.performClick();
                    }
                }
            } else if (activity instanceof IamHomeTab) {
                final Activity home = activity;
                pumpUntil(() -> home.findViewById(R.id.fhp_tt_ll).isShown()
                        && home.findViewById(R.id.fhp_cnxh_ll).isShown() && alert(home) != null);
                View update = alert(home);
                if (update != null) {
                    show(n++ + "-home-update", activity);
                    // "取消" closes an offer; on a forced update it would exit the app, so that one stays
                    if (findContaining(update, "建议更新") == null) {
                        findContaining(update, "取消").performClick();
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    }
                }
                show(n++ + "-home", activity);
                // the rest of the home page: the headline's picture and guess-you-like
                View headline = activity.findViewById(R.id.fhp_tt_ll);
                ((View) headline.getParent().getParent()).scrollTo(0, headline.getTop());
                show(n++ + "-home-scrolled", activity);
            }
        }
        System.out.println("The start ended on " + activity.getClass().getSimpleName()
                + "; screens saved in " + OUT.getAbsolutePath());
    }

    /** Prints the visible texts of the activity's screen and saves it as target/start/NAME.png. */
    private static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        pump();
        System.out.println("== " + name + ": " + activity.getClass().getSimpleName());
        printTexts(root);
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream(new File(OUT, name + ".png"))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View v) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText().toString().replace("\n", " / "));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** The update offer (view.AlertView) laid over the screen, or null. */
    private static View alert(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildCount() > 1 ? content.getChildAt(content.getChildCount() - 1) : null;
    }

    /** The first TextView under v whose text holds the given text, or null. */
    private static TextView findContaining(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = findContaining(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
