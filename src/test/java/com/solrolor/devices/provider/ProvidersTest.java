/*
 * Exercises the content providers through the application's ContentResolver, with insert, query,
 * update and delete on each provider's table URIs. The helper one reads a single column of the
 * first matching row, or gives null when nothing matches. The helper values turns alternating name
 * and value arguments into ContentValues. The URI that insert returns is reused as a row URI, so
 * the tests also check that a path ending in an id addresses only that row, while a bare table URI
 * with a selection addresses matching rows.
 */
package com.solrolor.devices.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.solrolor.devices.HostTestCase;
import com.solrolor.devices.db.SQLiteDBHelper;
import com.solrolor.devices.utils.PreferenceSetting;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ProvidersTest extends HostTestCase {

    private static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Try-with-resources closes the cursor whether or not a row is found. An empty result gives
     * null, which the checks after each delete rely on.
     */
    private static String one(Uri uri, String column, String where, String... args) {
        try (Cursor c = resolver().query(uri, new String[]{column}, where, args, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * The arguments must alternate column name and value, with an even count; an odd count throws
     * ArrayIndexOutOfBoundsException on the last pair. Every value is stored through
     * String.valueOf, so 1 is put as "1".
     */
    private static ContentValues values(Object... pairs) {
        ContentValues v = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            v.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return v;
    }

    @Test
    public void communitySelectRecordServesTheRowItsInsertNames() {
        Uri table = Uri.parse(CommunitySelectRecord.CONTENT_URI);
        resolver().insert(table, values("user_id", 1, "comm_id", 2, "comm_des", "岐江花园", "comm_pos", "0"));
        Uri inserted = resolver().insert(table, values("user_id", 1, "comm_id", 101, "comm_des", "孙文花园", "comm_pos", "1"));
        // The second insert gets row id 2, so the returned URI is the table URI with "/2"
        // appended.
        assertEquals(table + "/2", inserted.toString());
        assertEquals("孙文花园", one(inserted, "comm_des", null));
        // An update through the row URI with no selection must change exactly one row.
        assertEquals(1, resolver().update(inserted, values("comm_des", "孙文花园二期"), null, null));
        assertEquals("孙文花园二期", one(table, "comm_des", "comm_id=?", "101"));
        assertEquals(1, resolver().delete(inserted, null, null));
        assertNull(one(table, "comm_des", "comm_id=?", "101"));
        // The first row survives the delete of row 2, which shows the row URI did not widen to the
        // whole table.
        assertEquals("岐江花园", one(table, "comm_des", null));
    }

    @Test
    public void dataCacheProviderKeepsBothTablesApart() {
        Uri devs = Uri.parse(DataCacheProvider.USER_VILLAGE_DEVS_URI);
        Uri comms = Uri.parse(DataCacheProvider.USER_COMM_URI);
        Uri dev = resolver().insert(devs, values("dev_id", 7, "dev_des", "门禁", "dev_type", 1, "commId", 101));
        resolver().insert(comms, values("user_id", 1, "comm_id", 101, "comm_des", "孙文花园"));
        assertEquals("门禁", one(dev, "dev_des", null));
        assertEquals("孙文花园", one(comms, "comm_des", "user_id=?", "1"));
        assertEquals(1, resolver().update(dev, values("dev_des", "车闸"), null, null));
        assertEquals("车闸", one(devs, "dev_des", "commId=?", "101"));
        assertEquals(1, resolver().delete(dev, null, null));
        // The device table reads empty again even though the community row is still stored in the
        // other table.
        assertNull(one(devs, "dev_des", null));
        // A delete by selection on the table URI returns the number of rows removed, here 1.
        assertEquals(1, resolver().delete(comms, "comm_id=?", new String[]{"101"}));
    }

    @Test
    public void smartDataCacheProviderServesEachTable() {
        String[] uris = {SmartDataCacheProvider.USER_SHORT_URI, SmartDataCacheProvider.USER_CLASS_URI,
                SmartDataCacheProvider.USER_BASEDEV_URI, SmartDataCacheProvider.USER_LINKDEV_URI,
                SmartDataCacheProvider.USER_ARALMDATA_URI};
        for (String u : uris) {
            Uri table = Uri.parse(u);
            // Each table starts empty, so the first insert becomes row 1. VID_HID is the only
            // column set, so the table's other columns must accept a row without them.
            assertEquals(table + "/1", resolver().insert(table, values("VID_HID", "v1")).toString());
            assertEquals(1, resolver().update(table, values("VID_HID", "v2"), "VID_HID=?", new String[]{"v1"}));
            assertEquals("v2", one(table, "VID_HID", null));
            assertEquals(1, resolver().delete(table, "VID_HID=?", new String[]{"v2"}));
        }
        Uri alarms = Uri.parse(SmartDataCacheProvider.USER_ARALMDATA_URI);
        // The loop left the alarm table empty, so the lookup by title can only find this row.
        resolver().insert(alarms, values("title", "门磁", "data", "打开", "time", "10:00", "VID_HID", "v1"));
        assertEquals("打开", one(alarms, "data", "title=?", "门磁"));
    }

    @Test
    public void androidPhoneProviderServesTheMessageTableAtPreferenceSettingsUrl() {
        // The message table URI comes from PreferenceSetting rather than from a constant on the
        // provider class.
        Uri messages = PreferenceSetting.MessageUrl;
        resolver().insert(messages, values("message_type", "小区动态", "message_type_index", 1, "user_id", "1", "is_look", 0));
        assertEquals("小区动态", one(messages, "message_type", "user_id=?", "1"));
        assertEquals(1, resolver().update(messages, values("is_look", 1), "user_id=?", new String[]{"1"}));
        assertEquals("1", one(messages, "is_look", null));
        // A delete with no selection removes every row; one was inserted, so the count is 1.
        assertEquals(1, resolver().delete(messages, null, null));
        // The search table URI is built from the helper's table name and then read back through a
        // literal path, so the test expects that name to be search_record.
        resolver().insert(Uri.parse("content://com.solrolor.devices.db.AndroidPhoneProvider/" + SQLiteDBHelper.searchTable),
                values("search_key", "孙文"));
        assertEquals("孙文", one(Uri.parse("content://com.solrolor.devices.db.AndroidPhoneProvider/search_record"), "search_key", null));
    }
}
