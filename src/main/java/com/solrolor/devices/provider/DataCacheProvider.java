/*
 * Serves two SQLite tables in data_cache.db, user_village_devs and user_comm, through one
 * ContentProvider. The UriMatcher only tells the table form from the single-row form, and
 * getTableNameByUri then reads which table to use from the first path segment. query, update and
 * delete accept both forms, while insert accepts only the table form. Row lookups bind the numeric
 * id against the _id column. The nested DataCacheDB helper creates both tables; onCreate builds it
 * and must run before any other call. Writes that change at least one row notify observers on the
 * Uri that was passed in.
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

public class DataCacheProvider extends ContentProvider {

    private static final String _ID = "_id";

    public static final String AUTHORITY = "com.djl.devices.dataCacheProvider";
    /**
     * Both Strings are built from the helper's table names, the same text getTableNameByUri later
     * reads back as the table to use. A path segment must therefore equal a real table name.
     */
    public static final String USER_VILLAGE_DEVS_URI = "content://" + AUTHORITY + "/" + DataCacheDB.TABLE_NAME_UVD;
    public static final String USER_COMM_URI = "content://" + AUTHORITY + "/" + DataCacheDB.TABLE_NAME_UC;

    private static final int COLLECTION_INDICATOR = 1;
    private static final int SINGLE_INDICATOR = 2;
    /**
     * String.valueOf on a Class calls its toString, which yields "class " followed by the
     * qualified name, so both type strings contain that prefix and a space. CommunitySelectRecord
     * uses getName() instead.
     */
    private static final String CONTENT_TYPE = "vnd.android.cursor.dir/" + String.valueOf(DataCacheProvider.class);
    private static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/" + String.valueOf(DataCacheProvider.class);

    private static UriMatcher mUriMatcher = null;

    static {
        // The two tables share the same indicator codes, so match() only separates table from row,
        // and the table itself comes from getTableNameByUri. A registered pattern must still match
        // first, so ".../other_table" returns NO_MATCH and throws before any table name is read.
        mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        mUriMatcher.addURI(AUTHORITY, DataCacheDB.TABLE_NAME_UVD, COLLECTION_INDICATOR);
        mUriMatcher.addURI(AUTHORITY, DataCacheDB.TABLE_NAME_UVD + "/#", SINGLE_INDICATOR);
        mUriMatcher.addURI(AUTHORITY, DataCacheDB.TABLE_NAME_UC, COLLECTION_INDICATOR);
        mUriMatcher.addURI(AUTHORITY, DataCacheDB.TABLE_NAME_UC + "/#", SINGLE_INDICATOR);
    }

    /**
     * Null until onCreate runs. The helper opens data_cache.db lazily, on the first call to
     * getReadableDatabase or getWritableDatabase.
     */
    private DataCacheDB mDbManager = null;

    @Override
    public boolean onCreate() {
        mDbManager = new DataCacheDB(getContext());
        return true;
    }

    /**
     * Both branches resolve the table from the path. For ".../user_comm/5" the row branch queries
     * user_comm where _id=5 and ignores the caller's selection. The caller must close the returned
     * Cursor.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = mDbManager.getReadableDatabase();
        Cursor cursor = null;
        switch (mUriMatcher.match(uri)) {
            case COLLECTION_INDICATOR:
                String tableName0 = getTableNameByUri(uri);
                cursor = db.query(tableName0, projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;

            case SINGLE_INDICATOR:
                String tableName1 = getTableNameByUri(uri);
                long id = ContentUris.parseId(uri);
                cursor = db.query(tableName1, projection, _ID + "=?",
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
     * Inserts into whichever table the path names. For example, a new row 3 posted to
     * ".../user_village_devs" returns ".../user_village_devs/3". An id of -1 means failure, so the
     * method returns null and sends no notification.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri newDataUri = null;
        switch (mUriMatcher.match(uri)) {
            case COLLECTION_INDICATOR:
                SQLiteDatabase db = mDbManager.getWritableDatabase();
                String tableName = getTableNameByUri(uri);
                long id = db.insert(tableName, null, values);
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
     * With a table Uri, a null selection deletes every row of that one table. Notification fires
     * only when count is above zero.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mDbManager.getWritableDatabase();
        int count = 0;
        switch (mUriMatcher.match(uri)) {
            case COLLECTION_INDICATOR:
                String tableName0 = getTableNameByUri(uri);
                count = db.delete(tableName0, selection, selectionArgs);
                break;

            case SINGLE_INDICATOR:
                String tableName1 = getTableNameByUri(uri);
                long id = ContentUris.parseId(uri);
                count = db.delete(tableName1, _ID + "=?",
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
     * As in CommunitySelectRecord, an unknown Uri raises IllegalAccessError rather than
     * IllegalArgumentException, so handlers written for the other methods won't catch it.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mDbManager.getWritableDatabase();
        int count = 0;
        switch (mUriMatcher.match(uri)) {
            case COLLECTION_INDICATOR:
                String tableName0 = getTableNameByUri(uri);
                count = db.update(tableName0, values, selection, selectionArgs);
                break;

            case SINGLE_INDICATOR:
                String tableName1 = getTableNameByUri(uri);
                long id = ContentUris.parseId(uri);
                count = db.update(tableName1, values, _ID + "=?",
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

    // 取Uri路径中第一个非空段作为表名
    private String getTableNameByUri(Uri uri) {
        // Example: the path "/user_comm/5" splits into "", "user_comm" and "5"; the leading empty
        // piece is skipped and "user_comm" is returned. A null Uri, a null path, or a path made
        // only of slashes or blanks leaves tableName null and throws IllegalArgumentException.
        String tableName = null;
        if (uri != null) {
            String path = uri.getPath();
            if (path != null) {
                String[] paths = path.split("/");
                for (int i = 0; i < paths.length; i++) {
                    String node = paths[i].trim();
                    if (node.length() > 0) {
                        tableName = node;
                        break;
                    }
                }
            }
        }
        if (tableName == null) {
            throw new IllegalArgumentException("Bad Uri: " + uri);
        }

        return tableName;
    }

    /**
     * Owns the schema and version of data_cache.db. The table names here double as the Uri path
     * segments the provider matches.
     */
    public static class DataCacheDB extends SQLiteOpenHelper {

        public static final String DB_NAME = "data_cache.db";
        public static final String TABLE_NAME_UVD = "user_village_devs";
        public static final String TABLE_NAME_UC = "user_comm";

        public static final int DB_VERSION = 1;

        // user_village_devs表的字段
        public static final String COLUMN_UVD_COMM_ID = "commId";
        public static final String COLUMN_UVD_DEV_ID = "dev_id";
        public static final String COLUMN_UVD_DEV_DES = "dev_des";
        public static final String COLUMN_UVD_DEV_TYPE = "dev_type";

        // user_comm表的字段
        public static final String COLUMN_UC_USER_ID = "user_id";      // 用户的ID
        public static final String COLUMN_UC_COMM_ID = "comm_id";
        public static final String COLUMN_UC_COMM_DES = "comm_des";
        public static final String COLUMN_UC_COMM_POS = "comm_pos";

        /**
         * Both tables key their rows on "_id", the column that row Uris select by. In this table
         * commId is stored after the device columns.
         */
        private static final String SQL_UVD_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME_UVD + "("
                + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + ", "
                + COLUMN_UVD_DEV_ID + " INTEGER" + ", "
                + COLUMN_UVD_DEV_DES + " TEXT" + ", "
                + COLUMN_UVD_DEV_TYPE + " INTEGER" + ", "
                + COLUMN_UVD_COMM_ID + " INTEGER" + ")";

        /**
         * This schema has the same columns as comm_table in CommunitySelectRecord except that the
         * key is _id rather than id. user_id defaults to -1 when an insert leaves it out.
         */
        private static final String SQL_UC_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME_UC + "("
                + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + ", "
                + COLUMN_UC_USER_ID + " INTEGER DEFAULT -1" + ", "
                + COLUMN_UC_COMM_ID + " INTEGER" + ", "
                + COLUMN_UC_COMM_DES + " TEXT" + ", "
                + COLUMN_UC_COMM_POS + " TEXT" + ")";

        private static final String SQL_UVD_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME_UVD;
        private static final String SQL_UC_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME_UC;

        public DataCacheDB(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        /**
         * Runs only when data_cache.db doesn't exist yet, and creates both tables.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(SQL_UVD_CREATE_TABLE);
            db.execSQL(SQL_UC_CREATE_TABLE);
        }

        /**
         * A rise in DB_VERSION drops and recreates both tables in turn, which discards all cached
         * rows in each of them.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL(SQL_UVD_DROP_TABLE);
            db.execSQL(SQL_UVD_CREATE_TABLE);
            db.execSQL(SQL_UC_DROP_TABLE);
            db.execSQL(SQL_UC_CREATE_TABLE);
        }
    }
}
