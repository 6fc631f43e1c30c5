/*
 * query, insert, update and delete each resolve the table from the URI's last path segment through
 * getTable, and any other name ends in IllegalArgumentException. query registers its cursor for
 * the URI, and writes that change at least one row notify observers of that URI, so open cursors
 * learn of later writes. Only the two named tables can be reached this way.
 */
package com.solrolor.devices.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * ContentProvider over the app's own database (SQLiteDBHelper): content://AUTHORIZE/table reads
 * and writes the table the path names, SQLiteDBHelper.messsageTable or searchTable. Selections
 * and values come from the caller as parameters.
 */
public class AndroidPhoneProvider extends ContentProvider {

	public static final String AUTHORIZE = "com.solrolor.devices.db.AndroidPhoneProvider";

	private SQLiteDBHelper mDbHelper;

	@Override
	public boolean onCreate() {
		mDbHelper = new SQLiteDBHelper(getContext());
		return true;
	}

	private static String getTable(Uri uri) {
		String table = uri.getLastPathSegment();
		if (SQLiteDBHelper.messsageTable.equals(table) || SQLiteDBHelper.searchTable.equals(table)) {
			return table;
		}
		throw new IllegalArgumentException("Unknown Uri: " + uri);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Group-by and having are passed as null; the caller's projection, selection, arguments
		// and sort order go to SQLite as given.
		Cursor cursor = mDbHelper.getReadableDatabase().query(getTable(uri), projection, selection,
				selectionArgs, null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		// For example a URI ending in search_record gives
		// vnd.android.cursor.dir/vnd.com.solrolor.devices.db.AndroidPhoneProvider.search_record.
		return "vnd.android.cursor.dir/vnd." + AUTHORIZE + "." + getTable(uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = mDbHelper.getWritableDatabase().insert(getTable(uri), null, values);
		// SQLiteDatabase.insert returns -1 on failure; then null is returned and no change is
		// announced.
		if (id < 0) {
			return null;
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = mDbHelper.getWritableDatabase().update(getTable(uri), values, selection, selectionArgs);
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = mDbHelper.getWritableDatabase().delete(getTable(uri), selection, selectionArgs);
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}
}
