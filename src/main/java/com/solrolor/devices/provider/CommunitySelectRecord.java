/*
 * Serves one SQLite table, comm_table in community_select.db, through the Android ContentProvider
 * interface. A static UriMatcher sorts each Uri as either the whole table or one row addressed by
 * a numeric id. query, update and delete accept both forms, while insert accepts only the table
 * form. Every method reaches the database through mDbManager, which onCreate builds, so onCreate
 * must run before any other call. Writes that change at least one row notify observers registered
 * on the Uri that was passed in.
 */
package com.solrolor.devices.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class CommunitySelectRecord extends ContentProvider {

    public static final String AUTHORITY = "com.djl.devices.communitySelectRecord";
    /**
     * This is a String, not a Uri, so callers must parse it. Its only path segment equals
     * CommunitySelectDB.TABLE_NAME, the name the matcher registers, so it resolves to
     * COLLECTION_INDICATOR.
     */
    public static final String CONTENT_URI = "content://" + AUTHORITY + "/comm_table";
    private static final int COLLECTION_INDICATOR = 1;
    private static final int SINGLE_INDICATOR = 2;
    /**
     * Built from getName(), so the standard dir or item prefix is followed by the fully qualified
     * class name. getType returns the dir form for the table Uri and the item form for a row Uri.
     */
    private static final String CONTENT_TYPE = "vnd.android.cursor.dir/" + CommunitySelectRecord.class.getName();
    private static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/" + CommunitySelectRecord.class.getName();

    private static UriMatcher mUriMatcher = null;

    static {
        // With NO_MATCH, match() returns -1 for an unregistered Uri, which falls into the default
        // branch of each switch. The "/#" pattern accepts only digits, so "comm_table/7" maps to
        // SINGLE_INDICATOR while "comm_table/abc" matches nothing.
        mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        mUriMatcher.addURI(AUTHORITY, CommunitySelectDB.TABLE_NAME, COLLECTION_INDICATOR);
        mUriMatcher.addURI(AUTHORITY, CommunitySelectDB.TABLE_NAME + "/#", SINGLE_INDICATOR);
    }

    /**
     * Null until onCreate runs. The helper opens the database file lazily and calls
     * CommunitySelectDB.onCreate on the first open.
     */
    private CommunitySelectDB mDbManager = null;

    public CommunitySelectRecord() {

    }

    @Override
    public boolean onCreate() {
        mDbManager = new CommunitySelectDB(getContext());
        return true;
    }

    /**
     * For a row Uri, the id is parsed from the last segment and bound as the only selection
     * argument, so any selection the caller passes is ignored. For example, ".../comm_table/7"
     * queries where id=7. The caller owns the returned Cursor and must close it.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = mDbManager.getReadableDatabase();
        Cursor cursor = null;
        switch (mUriMatcher.match(uri)) {
            case COLLECTION_INDICATOR:
                cursor = db.query(CommunitySelectDB.TABLE_NAME, projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;

            case SINGLE_INDICATOR:
                long id = ContentUris.parseId(uri);
                cursor = db.query(CommunitySelectDB.TABLE_NAME, projection, CommunitySelectDB.COLUMN_ID + "=?",
                        new String[]{String.valueOf(id)}, null, null, sortOrder);
                break;

            default:
                throw new IllegalArgumentException("Unknown Uri: " + uri);
        }

        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String type = null;
        switch (mUriMatcher.match(uri)) {
            case COLLECTION_INDICATOR:
                type = CONTENT_TYPE;
                break;
            case SINGLE_INDICATOR:
                type = CONTENT_ITEM_TYPE;
                break;

            default:
                throw new IllegalArgumentException("Unknown Uri: " + uri);
        }

        return type;
    }

    /**
     * SQLiteDatabase.insert returns -1 on failure, so only an id of 0 or more produces a Uri; row
     * 12 gives ".../comm_table/12". On failure the method returns null and sends no notification.
     * A row Uri falls to default and throws.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri newDataUri = null;
        switch (mUriMatcher.match(uri)) {
            case COLLECTION_INDICATOR:
                SQLiteDatabase db = mDbManager.getWritableDatabase();
                long id = db.insert(CommunitySelectDB.TABLE_NAME, null, values);
                if (id >= 0) {
                    newDataUri = ContentUris.withAppendedId(uri, id);
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                break;

            default:
                throw new IllegalArgumentException("Unknown Uri: " + uri);
        }

        return newDataUri;
    }

    /**
     * With the table Uri, a null selection deletes every row. Observers are notified only when
     * count is above zero, so a delete that matches nothing stays silent.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mDbManager.getWritableDatabase();
        int count = 0;
        switch (mUriMatcher.match(uri)) {
            case COLLECTION_INDICATOR:
                count = db.delete(CommunitySelectDB.TABLE_NAME, selection, selectionArgs);
                break;

            case SINGLE_INDICATOR:
                long id = ContentUris.parseId(uri);
                count = db.delete(CommunitySelectDB.TABLE_NAME, CommunitySelectDB.COLUMN_ID + "=?",
                        new String[]{String.valueOf(id)});
                break;

            default:
                throw new IllegalArgumentException("Unknown Uri: " + uri);
        }
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return count;
    }

    /**
     * An unknown Uri raises IllegalAccessError here. That is an Error rather than an exception, so
     * handlers that catch IllegalArgumentException, as thrown by the other methods, won't catch
     * it.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mDbManager.getWritableDatabase();
        int count = 0;
        switch (mUriMatcher.match(uri)) {
            case COLLECTION_INDICATOR:
                count = db.update(CommunitySelectDB.TABLE_NAME, values, selection, selectionArgs);
                break;

            case SINGLE_INDICATOR:
                long id = ContentUris.parseId(uri);
                count = db.update(CommunitySelectDB.TABLE_NAME, values, CommunitySelectDB.COLUMN_ID + "=?",
                        new String[]{String.valueOf(id)});
                break;

            default:
                throw new IllegalAccessError("Unknown Uri: " + uri);
        }
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /**
     * Owns the schema and version of community_select.db. The provider reaches tables only through
     * the names and columns declared here.
     */
    public static class CommunitySelectDB extends SQLiteOpenHelper {

        public static final String DB_NAME = "community_select.db";
        public static final String TABLE_NAME = "comm_table";
        public static final int DB_VERSION = 1;

        public static final String COLUMN_ID = "id";                //数据库主键
        public static final String COLUMN_USER_ID = "user_id";      // 用户的ID
        public static final String COLUMN_COMM_ID = "comm_id";
        public static final String COLUMN_COMM_DES = "comm_des";
        public static final String COLUMN_COMM_POS = "comm_pos";

        /**
         * The id column autoincrements. user_id falls back to -1 when an insert leaves it out.
         * comm_id is INTEGER, while comm_des and comm_pos are TEXT.
         */
        private static final String SQL_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + ", "
                + COLUMN_USER_ID + " INTEGER DEFAULT -1" + ", "
                + COLUMN_COMM_ID + " INTEGER" + ", "
                + COLUMN_COMM_DES + " TEXT" + ", "
                + COLUMN_COMM_POS + " TEXT" + ")";

        private static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

        public CommunitySelectDB(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(SQL_CREATE_TABLE);
        }

        /**
         * Any rise in DB_VERSION drops and recreates the table, which discards every stored row
         * instead of migrating it.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL(SQL_DROP_TABLE);
            db.execSQL(SQL_CREATE_TABLE);
        }
    }
}
