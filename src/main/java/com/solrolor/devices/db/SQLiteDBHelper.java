/*
 * Creates all three tables only when devices.db does not yet exist; with DB_VERSION at 1 and an
 * empty onUpgrade, a change to these statements reaches only new databases.
 */
package com.solrolor.devices.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: the message centre's rows (one per user and message kind), the recent
 * searches, and DBManager's search-history cache.
 */
public class SQLiteDBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "devices.db";
	private static final int DB_VERSION = 1;

	/**
	 * These two names are also the only path segments AndroidPhoneProvider accepts.
	 */
	public static final String messsageTable = "message";
	public static final String searchTable = "search_record";

	public SQLiteDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table " + messsageTable + " (_id integer primary key autoincrement,"
				+ " message_type text, message_type_index integer, message_content text,"
				+ " latest_time text, is_look integer, user_id text)");
		db.execSQL("create table " + searchTable + " (_id integer primary key autoincrement, search_key text)");
		// This table has no name constant, so the provider's getTable rejects it.
		db.execSQL("create table o2osearchcache (_id integer primary key autoincrement, content text, uid text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
