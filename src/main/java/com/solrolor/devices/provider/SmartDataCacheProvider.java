/*
 * Serves cached records from five SQLite tables in one database, each addressed by a content URI
 * whose path is the table name. A static UriMatcher maps each table path to a type constant, and
 * getTableName turns that constant back into a table name. Query, insert, update and delete each
 * open the database through the nested SQLiteOpenHelper and run on that table. Insert, update and
 * delete notify observers of the request URI when rows changed. The helper creates all five tables
 * on first open, and on an upgrade drops and recreates them, discarding every cached row.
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

public class SmartDataCacheProvider extends ContentProvider
{

	/**
	 * The URI constants below are this authority plus a table name, so each one matches exactly
	 * one type registered in the static block.
	 */
	public static final String AUTHORITY = "com.hj.devices.SmartDataCacheProvider";
	public static final String USER_SHORT_URI = "content://" + AUTHORITY + "/short_dev_table";
	public static final String USER_CLASS_URI = "content://" + AUTHORITY + "/class_table";
	public static final String USER_BASEDEV_URI = "content://" + AUTHORITY + "/dev_table";
	public static final String USER_LINKDEV_URI = "content://" + AUTHORITY + "/link_table";
	public static final String USER_ARALMDATA_URI = "content://" + AUTHORITY + "/aralm_data_table";

	/**
	 * Autoincrement primary key column that every table declares first.
	 */
	private static final String _ID = "_id";

	/**
	 * Codes the matcher returns for each table path; a URI that matches none yields
	 * UriMatcher.NO_MATCH, which no case in getTableName handles, so the name comes back null.
	 */
	public static final int SHORT_TYPE = 0;
	public static final int CLASS_TYPE = 1;
	public static final int BASEDEV_TYPE = 2;
	public static final int LINKDEV_TYPE = 3;
	public static final int ARALMDATA_TYPE = 4;

	/**
	 * Created in onCreate; every CRUD method dereferences it without a null check, so it must not
	 * be used before the provider is created.
	 */
	private SmartDataCacheDB mDbManager = null;

	private static UriMatcher mUriMatcher = null;


	public static class SmartDataCacheDB extends SQLiteOpenHelper
	{
		public static final String DB_NAME = "smart_data_cache.db";
		/**
		 * Raising this number makes onUpgrade run on the next open, which wipes all five tables.
		 */
		public static final int DB_VERSION = 8;

		public static final String TABLE_NAME_SHORT_DEV = "short_dev_table";
		public static final String TABLE_NAME_CLASS = "class_table";
		public static final String TABLE_NAME_BASE_DEV = "dev_table";
		public static final String TABLE_NAME_LINK_DEV = "link_table";
		public static final String TABLE_NAME_ARALM_DATA = "aralm_data_table";
		
		private static final String SQL_DROP_SHORT_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME_SHORT_DEV;
		private static final String SQL_DROP_CLASS_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME_CLASS;
		private static final String SQL_DROP_DEV_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME_BASE_DEV;
		private static final String SQL_DROP_LINK_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME_LINK_DEV;
		private static final String SQL_DROP_ARALM_DATA_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME_ARALM_DATA;

		/**
		 * Each table keeps its own columns plus the shared _id key and a VID_HID text column;
		 * these strings are the only schema definition, so a column used by a caller must be added
		 * here.
		 */
		private static final String SQL_CREATE_SHORT_TABLE = "CREATE TABLE " + TABLE_NAME_SHORT_DEV + "(" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + ", " + "DI INTEGER" + "," + "DN TEXT" + "," + "CT INTEGER" + "," + "DT INTEGER" + "," + "II INTEGER" + "," + "DS INTEGER" + "," + "UA TEXT" + "," + "VID_HID TEXT" + ")";
		private static final String SQL_CREATE_CLASS_TABLE = "CREATE TABLE " + TABLE_NAME_CLASS + "(" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + ", " + "RI INTEGER" + "," + "RN TEXT" + "," + "RT INTEGER" + "," + "II INTEGER"+","+"UPCLASSID TEXT"+","+"UPROOMID TEXT"+","+"VID_HID TEXT" + ")";
		private static final String SQL_CREATE_DEV_TABLE = "CREATE TABLE " + TABLE_NAME_BASE_DEV + "(" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + ", " + "DI INTEGER" + "," + "DN TEXT" + "," + "CT INTEGER" + "," + "DT INTEGER" + "," + "RI INTEGER" + "," + "DS INTEGER" + "," + "MC INTEGER" + "," + "II INTEGER" + "," + "O1 TEXT" + "," + "O2 TEXT" + "," + "O3 TEXT"+","+"VID_HID TEXT" + ")";
		private static final String SQL_CREATE_LINK_TABLE = "CREATE TABLE " + TABLE_NAME_LINK_DEV + "(" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + ", " + "LI INTEGER" + "," + "LN TEXT" + "," + "II INTEGER" + "," + "O1 TEXT" + "," + "O2 TEXT" + "," + "O3 TEXT" + "," + "O4 TEXT" + "," + "LT TEXT"+","+"VID_HID TEXT" + ")";
		private static final String SQL_CREATE_ARALM_DATA_TABLE = "CREATE TABLE " + TABLE_NAME_ARALM_DATA + "(" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + ", " + "title TEXT" + "," + "data TEXT" + "," + "time TEXT" +","+"VID_HID TEXT" + ")";

		public SmartDataCacheDB(Context context)
		{
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			db.execSQL(SQL_CREATE_SHORT_TABLE);
			db.execSQL(SQL_CREATE_CLASS_TABLE);
			db.execSQL(SQL_CREATE_DEV_TABLE);
			db.execSQL(SQL_CREATE_LINK_TABLE);
			db.execSQL(SQL_CREATE_ARALM_DATA_TABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// Tables are dropped before being recreated because the CREATE statements have no IF
			// NOT EXISTS and would fail on a table that still exists.
			db.execSQL(SQL_DROP_SHORT_TABLE);
			db.execSQL(SQL_DROP_CLASS_TABLE);
			db.execSQL(SQL_DROP_DEV_TABLE);
			db.execSQL(SQL_DROP_LINK_TABLE);
			db.execSQL(SQL_DROP_ARALM_DATA_TABLE);
			
			db.execSQL(SQL_CREATE_SHORT_TABLE);
			db.execSQL(SQL_CREATE_CLASS_TABLE);
			db.execSQL(SQL_CREATE_DEV_TABLE);
			db.execSQL(SQL_CREATE_LINK_TABLE);
			db.execSQL(SQL_CREATE_ARALM_DATA_TABLE);
		}

	}

	/**
	 * Runs once when the class loads, so the matcher is ready before any request reaches the CRUD
	 * methods.
	 */
	static
	{
		mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		mUriMatcher.addURI(AUTHORITY, SmartDataCacheDB.TABLE_NAME_SHORT_DEV, SmartDataCacheProvider.SHORT_TYPE);
		mUriMatcher.addURI(AUTHORITY, SmartDataCacheDB.TABLE_NAME_CLASS, SmartDataCacheProvider.CLASS_TYPE);
		mUriMatcher.addURI(AUTHORITY, SmartDataCacheDB.TABLE_NAME_BASE_DEV, SmartDataCacheProvider.BASEDEV_TYPE);
		mUriMatcher.addURI(AUTHORITY, SmartDataCacheDB.TABLE_NAME_LINK_DEV, SmartDataCacheProvider.LINKDEV_TYPE);
		mUriMatcher.addURI(AUTHORITY, SmartDataCacheDB.TABLE_NAME_ARALM_DATA, SmartDataCacheProvider.ARALMDATA_TYPE);
	}

	/**
	 * Returns the first non-blank path segment: for a path of "/dev_table/5" the split gives "",
	 * "dev_table", "5" and the result is "dev_table". A null URI, a null path or a path of only
	 * slashes throws IllegalArgumentException.
	 */
	private String getTableNameByUri(Uri uri)
	{
		String tableName = null;
		if (uri != null)
		{
			String urlPath = uri.getPath();
			if (urlPath != null)
			{
				String[] tmpUri = urlPath.split("/");
				for (int i = 0; i < tmpUri.length; i++)
				{
					tmpUri[i] = tmpUri[i].trim();
					if (tmpUri[i].length() > 0)
					{
						tableName = tmpUri[i];
						break;
					}
				}
			}
		}
		if (tableName == null)
		{
			throw new IllegalArgumentException("Bad Uri: " + uri);
		}
		return tableName;
	}

	/**
	 * Inverse of the matcher registration; any code outside the five constants returns null, which
	 * query, update and delete turn into an IllegalArgumentException.
	 */
	private String getTableName(int type)
	{
		String tableName = null;

		switch (type)
		{
		case SHORT_TYPE:
			tableName = SmartDataCacheDB.TABLE_NAME_SHORT_DEV;
			break;

		case CLASS_TYPE:
			tableName = SmartDataCacheDB.TABLE_NAME_CLASS;
			break;
		case BASEDEV_TYPE:
			tableName = SmartDataCacheDB.TABLE_NAME_BASE_DEV;
			break;
		case LINKDEV_TYPE:
			tableName = SmartDataCacheDB.TABLE_NAME_LINK_DEV;
			break;
		case ARALMDATA_TYPE:
			tableName = SmartDataCacheDB.TABLE_NAME_ARALM_DATA;
			break;
		}
		return tableName;
	}

	@Override
	public String getType(Uri uri)
	{
		// No MIME type is reported for any URI.
		return null;
	}

	@Override
	public boolean onCreate()
	{
		// Only builds the helper; the database file is opened or created lazily on the first
		// getReadableDatabase or getWritableDatabase call.
		mDbManager = new SmartDataCacheDB(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		SQLiteDatabase db = mDbManager.getReadableDatabase();
		// The matcher registers only bare table paths, so a URI with an appended row id such as
		// .../dev_table/7 does not match and is rejected.
		String tableName = getTableName(mUriMatcher.match(uri));
		if (tableName == null)
		{
			throw new IllegalArgumentException("Bad Uri: " + uri);
		}
		// No grouping or having clause is applied; filtering and ordering come entirely from the
		// caller's selection and sortOrder.
		return db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		SQLiteDatabase db = mDbManager.getWritableDatabase();
		String tableName = getTableName(mUriMatcher.match(uri));
		Uri newDataUri = null;
		// SQLiteDatabase.insert returns -1 on failure, which leaves the returned URI null and
		// skips the notification.
		long id = db.insert(tableName, null, values);
		if (id >= 0)
		{
			// For a new row id of 7 on .../dev_table this yields .../dev_table/7.
			newDataUri = ContentUris.withAppendedId(uri, id);
			// Observers are notified on the table URI rather than the row URI, so anyone watching
			// the table sees the insert.
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return newDataUri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		SQLiteDatabase db = mDbManager.getWritableDatabase();
		String tableName = getTableName(mUriMatcher.match(uri));

		if (tableName == null)
		{
			throw new IllegalArgumentException("Bad Uri: " + uri);
		}
		// A null selection deletes every row in the table and the count covers all of them.
		int count = db.delete(tableName, selection, selectionArgs);

		// No notification is sent when nothing matched, so observers do not requery for no change.
		if (count > 0)
		{
			getContext().getContentResolver().notifyChange(uri, null);
		}

		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		SQLiteDatabase db = mDbManager.getWritableDatabase();
		String tableName = getTableName(mUriMatcher.match(uri));
		if (tableName == null)
		{
			throw new IllegalArgumentException("Bad Uri: " + uri);
		}
		// The returned count is the number of rows the selection matched and rewrote.
		int count = db.update(tableName, values, selection, selectionArgs);

		if (count > 0)
		{
			getContext().getContentResolver().notifyChange(uri, null);
		}

		return count;
	}

}
