/*
 * Covers the utility classes one test at a time under Robolectric, with each test setting up the
 * Android service state it needs through shadows. The areas are FileCache and LogEx on external
 * storage, the two image loaders against the test server, NetUtil, LocationHelper, ShakeHelper
 * with RingTone, preference and property storage, the value converters and input checks, and the
 * page manager. The LruImageManager tests call finish in a finally block so the next init starts
 * from a fresh manager. The RingTone check reaches its SoundPool through reflection to see which
 * resource was played.
 */
package com.solrolor.devices.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.widget.ImageView;

import com.solrolor.devices.HostTestCase;
import com.solrolor.devices.R;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.file.FileCache;
import com.solrolor.devices.view.LruImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UtilsTest extends HostTestCase {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    @Test
    public void fileCacheStoresCopiesAndClearsItsFoldersAndLogExWritesItsLog() throws Exception {
        // Storage is reported as mounted before initAllSavePath is given the app and a folder
        // name.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FileCache.initAllSavePath(app(), "devices");
        File tmp = new File(FileCache.getTempFilesFolderPath(), "a.txt");
        try (FileWriter w = new FileWriter(tmp)) {
            w.write("房源");
        }
        // The files folder path is joined to the name with no separator, so the test expects that
        // path to end in one.
        String copy = FileCache.getFilesFolderPath() + "a.txt";
        assertTrue(FileCache.copyFileTo(tmp.getPath(), copy));
        assertEquals("房源", read(new File(copy)));
        // The images folder is a directory, and copying it must report false.
        assertFalse(FileCache.copyFileTo(FileCache.getImagesFolderPath(), copy));
        assertTrue(new File(FileCache.getApkFolderPath()).isDirectory());

        // quitAppClearDir removes the temp file but keeps the files folder; ClearAllDir then
        // removes that copy too.
        FileCache.quitAppClearDir();
        assertFalse(tmp.exists());
        assertTrue(new File(copy).exists());
        FileCache.ClearAllDir();
        assertFalse(new File(copy).exists());

        LogEx.writeFileLog("Http", "reply 200");
        LogEx.writeFileLog("Http", "reply 404");
        String log = read(new File(FileCache.getExternalPath(), "recharge_http_log.txt"));
        // The pattern requires the log to start with a four-digit year, and each entry to be
        // written as the tag, a colon, five dashes and the message, ending in CRLF. The 200 entry
        // must come before the 404 one. The (?s) flag lets .* run across lines.
        assertTrue(log, log.matches("(?s)\\d{4}-.*Http:-----reply 200\r\n.*Http:-----reply 404\r\n"));
        LogEx.log("LogExTag", "到logcat");
        // ShadowLog records logcat output by tag, so the message is read back from there.
        assertEquals("到logcat", ShadowLog.getLogsForTag("LogExTag").get(0).msg);
    }

    @Test
    public void lruImageManagerLoadsFromTheServerThenServesFromMemoryAndDisk() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LruImageView view = new LruImageView(activity);
        activity.setContentView(view);
        view.setUri("http://api.example/img/house/1001.jpg");
        LruImageManager.init(app());
        try {
            // Nothing is cached yet, so the call returns false and the picture arrives later on
            // the view.
            assertFalse(LruImageManager.getInstance().displayCacheableImage(view, 64, 48, R.drawable.def_house, true));
            assertTrue(pumpUntil(() -> view.getDrawable() != null));
            // The test expects no background left on the view once the loaded picture is shown.
            assertNull(view.getBackground());

            // the same picture again comes from memory at once
            view.setImageDrawable(null);
            // True means the picture was served at once from memory, and its bitmap has the
            // requested width of 64.
            assertTrue(LruImageManager.getInstance().displayCacheableImage(view, 64, 48, R.drawable.def_house, false));
            Bitmap fromMemory = ((BitmapDrawable) view.getDrawable()).getBitmap();
            assertEquals(64, fromMemory.getWidth());

            // after a restart, with the server gone, it comes from the disk cache
            LruImageManager.getInstance().flushDiskCache();
            assertTrue(LruImageManager.getInstance().getDiskCacheSize() > 0);
            LruImageManager.finish();
            // With the server stopped, any picture that appears can only come from disk. The call
            // returns false because a fresh init left memory empty.
            server().stop();
            LruImageManager.init(app());
            view.setImageDrawable(null);
            assertFalse(LruImageManager.getInstance().displayCacheableImage(view, 64, 48, R.drawable.def_house, false));
            assertTrue(pumpUntil(() -> view.getDrawable() != null));
        } finally {
            // finish runs even when an assertion fails, so the manager does not stay alive for
            // other tests.
            LruImageManager.finish();
        }
    }

    /** Native graphics, where a path that names no file decodes to nothing. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lruImageManagerLoadsAnHttpsAddressFromTheServer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LruImageView view = new LruImageView(activity);
        activity.setContentView(view);
        view.setUri("https://api.example/img/house/1002.jpg");
        LruImageManager.init(app());
        try {
            LruImageManager.getInstance().displayCacheableImage(view, 64, 48, R.drawable.def_house, true);
            assertTrue(pumpUntil(() -> view.getDrawable() != null));
        } finally {
            LruImageManager.finish();
        }
    }

    @Test
    public void imageManagerShowsTheDefaultThenTheLoadedPictureCutToACentreSquare() {
        ImageView view = new ImageView(app());
        ImageManager.setInterceptImage(view, "http://api.example/img/house/1002.jpg");
        // Waits until the loaded bitmap, 64 pixels wide, replaces whatever drawable was shown
        // first.
        assertTrue(pumpUntil(() -> view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 64));

        // A 400 by 300 source with edge 220 yields a 220 by 220 square.
        Bitmap square = ImageManager.centerSquareScaleBitmap(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888), 220);
        assertEquals(220, square.getWidth());
        assertEquals(220, square.getHeight());
        Bitmap small = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        // A source 200 wide is narrower than the 220 edge, so the same bitmap comes back
        // unchanged.
        assertSame(small, ImageManager.centerSquareScaleBitmap(small, 220));
    }

    @Test
    public void netUtilReadsTheConnectionAndTheWifiAddresses() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wifi is made both the registered network of its type and the active network, so the
        // three checks that follow agree.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        assertTrue(NetUtil.isNetworkAvailable(app()));
        assertTrue(NetUtil.isWifiConnected(app()));
        assertEquals(ConnectivityManager.TYPE_WIFI, NetUtil.getNetworkType(app()));
        // With no active network, availability is false and the type is -1.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(NetUtil.isNetworkAvailable(app()));
        assertEquals(-1, NetUtil.getNetworkType(app()));

        WifiManager wm = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("10.0.0.23"));
        shadowOf(wm).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.netmask = 0x00FFFFFF;
        dhcp.gateway = 0x0100000A;
        dhcp.dns1 = 0x0808080A;
        shadowOf(wm).setDhcpInfo(dhcp);
        assertEquals("10.0.0.23", NetUtil.getIpAddress(app()));
        assertEquals("255.255.255.0", NetUtil.getMask(app()));
        assertEquals("10.0.0.1", NetUtil.getGateway(app()));
        assertEquals("10.8.8.8", NetUtil.getDNS1(app()));

        assertTrue(NetUtil.isValidIp("10.0.0.255"));
        assertFalse(NetUtil.isValidIp("10.0.0.256"));
        String local = NetUtil.getLocalIp();
        // The local address depends on the machine running the test, so either an empty string or
        // any valid address is accepted.
        assertTrue(local, local.isEmpty() || NetUtil.isValidIp(local));
    }

    @Test
    public void locationHelperForwardsFixesAndProviderChanges() {
        // Both location permissions are granted before the helper registers for updates.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        LocationHelper helper = new LocationHelper(app());
        List<String> told = new ArrayList<>();
        helper.bind(new LocationHelper.CoordinateNotifier() {
            @Override
            public void onCoordinateChanged(LocationHelper.Coordinate c) {
                told.add(c.getLongitude() + "," + c.getLatitude());
            }

            @Override
            public void onNotifierEnabled(LocationHelper.NotifierType type, boolean enabled) {
                told.add(type + "=" + enabled);
            }
        }, LocationHelper.NotifierType.GPS_BASED, 0, 0);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(113.39);
        fix.setLatitude(22.52);
        shadowOf(lm).simulateLocation(fix);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        pump();
        // One fix and then one disable event arrive in that order, and the coordinate is reported
        // as longitude first, then latitude.
        assertEquals("[113.39,22.52, GPS_BASED=false]", told.toString());
        assertFalse(helper.isNotifierEnabled(LocationHelper.NotifierType.GPS_BASED));
        assertEquals(22.52, helper.getCoordinate(LocationHelper.NotifierType.GPS_BASED).getLatitude(), 1e-9);
        // No network-based fix was ever given, so that coordinate stays null.
        assertNull(helper.getCoordinate(LocationHelper.NotifierType.NETWORK_BASED));

        helper.unbind();
        shadowOf(lm).simulateLocation(fix);
        pump();
        // After unbind, a further fix adds nothing, so the list keeps its two entries.
        assertEquals(2, told.size());
    }

    @Test
    public void shakeHelperTellsAJumpAfterItsBaselineAndRingTonePlaysTheShakeSound() throws Exception {
        SensorManager sm = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).addSensor(accelerometer);
        ShakeHelper helper = new ShakeHelper(app());
        int[] shakes = {0};
        assertTrue(helper.bind(() -> shakes[0]++));
        // Ten steady readings form the baseline and must not count as a shake.
        for (int i = 0; i < 10; i++) {
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{1, 0, 9.8f}).build());
        }
        assertEquals(0, shakes[0]);
        // A swing on x from +9 to -9 after the baseline must count as exactly one shake.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{9, 0, 9.8f}).build());
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{-9, 0, 9.8f}).build());
        assertEquals(1, shakes[0]);
        helper.unbind();
        // unbind must remove the helper itself as a listener on the sensor manager.
        assertFalse(shadowOf(sm).hasListener(helper));

        RingTone.init(app());
        RingTone.play(RingTone.RT_SHAKE_OPEN);
        // RingTone keeps its player in a static field, read here with get(null), and the SoundPool
        // is then read from that player.
        Field player = RingTone.class.getDeclaredField("mPlayer");
        player.setAccessible(true);
        Field pool = SoundPlayer.class.getDeclaredField("mSoundPool");
        pool.setAccessible(true);
        SoundPool sounds = (SoundPool) pool.get(player.get(null));
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.shake_open));
    }

    @Test
    public void preferenceSettingAndFilePropertyKeepTheirValues() {
        PreferenceSetting.settingPreference(app(), "door", "auto", true);
        PreferenceSetting.settingPreference(app(), "door", "name", "东门");
        assertTrue(PreferenceSetting.getPreference(app(), "door", "auto", false));
        assertEquals("东门", PreferenceSetting.getPreference(app(), "door", "name"));
        // A preference key never written reads back as null, whereas a missing property further
        // down reads back as an empty string.
        assertNull(PreferenceSetting.getPreference(app(), "door", "other"));

        // Without the create flag, no manager is returned for a file that does not exist yet.
        assertNull(FileProperty.getPropertyManager(app(), "dev.properties", false));
        PropertyManager props = FileProperty.getPropertyManager(app(), "dev.properties", true);
        props.setProperty("city", " 中山 ");
        props.setProperty("port", "19763");
        // Setting city twice keeps only the last value, and a second manager reads both values
        // back from the file.
        props.setProperty("city", "广州");
        PropertyManager again = FileProperty.getPropertyManager(app(), "dev.properties", false);
        assertEquals("广州", again.getProperty("city"));
        assertEquals("19763", again.getProperty("port"));
        assertEquals("", again.getProperty("none"));
        again.delete();
        assertNull(FileProperty.getPropertyManager(app(), "dev.properties", false));
    }

    @Test
    public void valueConverterInputCheckUtilAndStringDivideConvertAndCheck() {
        // HH keeps the bytes in the given order and LH reverses them, so {0x0A, 0xFF} gives 0AFF
        // and FF0A.
        assertEquals("0AFF", ValueConverter.byte2HexStrHH(new byte[]{0x0A, (byte) 0xFF}));
        assertEquals("FF0A", ValueConverter.byte2HexStrLH(new byte[]{0x0A, (byte) 0xFF}));
        assertEquals(0x1A2B, ValueConverter.hexStr2Int("0x1a2b"));
        // A 0x prefix and lower-case digits are accepted, and FFFFFFFF wraps to -1 as a signed
        // int.
        assertEquals(-1, ValueConverter.hexStr2Int("FFFFFFFF"));
        assertArrayEquals(new byte[]{0x12, 0x34, 0x56, 0x78}, ValueConverter.int2ByteHH(0x12345678));
        // Each pair writes with one order suffix and reads with the other, and the test expects
        // the original value back for ints and shorts alike.
        assertEquals(0x12345678, ValueConverter.byte2IntLH(ValueConverter.int2ByteHH(0x12345678)));
        assertEquals(0x12345678, ValueConverter.byte2IntHH(ValueConverter.int2ByteLH(0x12345678)));
        assertEquals((short) 0x1234, ValueConverter.byte2ShortLH(ValueConverter.short2ByteHH((short) 0x1234)));
        assertEquals((short) 0x1234, ValueConverter.byte2ShortHH(ValueConverter.short2ByteLH((short) 0x1234)));
        // 105 becomes three characters, one per digit, including the zero.
        assertEquals("一〇五", ValueConverter.numToUpper(105));

        assertTrue(InputCheckUtil.checkUserName("xiaoming"));
        assertFalse(InputCheckUtil.checkUserName("xiao ming"));
        // A space in the name is rejected, and null gives false rather than throwing.
        assertFalse(InputCheckUtil.checkUserName(null));

        // 1 divided by 8 is exact. 1 divided by 3 is checked only to ten places, leaving the later
        // digits and the rounding unchecked.
        assertEquals("0.125", C.StringDivide("1", "8"));
        assertTrue(C.StringDivide("1", "3").startsWith("0.3333333333"));
    }

    @Test
    public void goodAndStorePageManagerFinishesTheActivitiesItHolds() {
        GoodAndStorePageManager pages = GoodAndStorePageManager.getInstance();
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        pages.addActivity(first);
        pages.addActivity(second);
        pages.addCount();
        pages.addCount();
        pages.reduceCount();
        pages.closeActivitys();
        assertTrue(first.isFinishing() && second.isFinishing());
        // Two adds and one reduce leave the count at 1, and closing the activities does not reset
        // it.
        assertEquals(1, pages.getPageNum());
        // getInstance returns the same object on every call.
        assertSame(pages, GoodAndStorePageManager.getInstance());
    }
}
