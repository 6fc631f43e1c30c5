/*
 * Keeps one writable SQLite database, opened through SQLiteDBHelper, inside a lazily created
 * process-wide instance. The search-history methods read and write the o2osearchcache table, and
 * each query is filtered by uid so every user sees only their own rows. add, update, delete and
 * query are thin pass-throughs to SQLiteDatabase for any table. closeDB closes the one handle that
 * all callers share.
 */
package com.solrolor.devices.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrolor.devices.constant.C;

import java.util.ArrayList;
import java.util.List;

public class DBManager {

    /**
     * Created on the first getInstance call and reused after that, so only the Context from that
     * first call is ever used.
     */
    private static DBManager dbMgr = null;
    private SQLiteDBHelper dbHelper = null;
    private SQLiteDatabase db = null;

    private DBManager(Context context) {
        dbHelper = new SQLiteDBHelper(context);
        // The database is opened once here, and every method below reuses this same handle.
        db = dbHelper.getWritableDatabase();
    }

    public static DBManager getInstance(Context context) {
        if (dbMgr == null) {
            dbMgr = new DBManager(context);
        }
        return dbMgr;
    }

    /**
     * Returns the _id of the first row that matches both content and uid, or -1 when no row
     * matches.
     */
    public int isExistSearchContent(String content, String uid) {

        C.showLog("isExistSearchContent " + content);
        int id = -1;
        String sql = "select _id from o2osearchcache where content=? and uid=?";
        Cursor cursor = db.rawQuery(sql, new String[]{content, uid});
        if (cursor != null && cursor.moveToNext()) {
            id = cursor
                    .getInt(cursor.getColumnIndex("_id"));

        }
        if (cursor != null) {
            cursor.close();
        }

        return id;
    }

    public void deleteSearchContent(int id, String uid) {

        C.showLog("deleteSearchContent " + id);
        String sql = "delete from o2osearchcache where _id=? and uid=?";
        // Both id and uid must match, so an id that belongs to another user deletes nothing.
        db.execSQL(sql, new Object[]{id, uid});
    }

    public void deleteAllSearchContent(String uid) {

        C.showLog("deleteAllSearchContent ");
        String sql = "delete from o2osearchcache where uid=?";
        db.execSQL(sql, new Object[]{uid});
    }

    public void addSearchContent(String content, String uid) {
        C.showLog("addSearchContent " + content);
        String sql = "insert into o2osearchcache(content,uid) values(?,?)";
        db.execSQL(sql, new Object[]{content, uid});
    }

    public List<String> getSearchContents(String uid) {
        // Rows come back with the highest _id first.
        String sql = "select * from o2osearchcache where uid = ? order by _id desc";
        Cursor cursor = db.rawQuery(sql, new String[]{uid});

        List<String> ss = new ArrayList<String>();
        while (cursor != null && cursor.moveToNext()) {
            String s = cursor
                    .getString(cursor.getColumnIndex("content"));

            ss.add(s);
            C.showLog("s=" + s);
        }
        cursor.close();


        return ss;
    }

    /**
     * Returns one _id for the uid, or -1 if the user has no rows; with no order by clause, SQLite
     * does not promise which row that is.
     */
    public int getFristContent(String uid) {
        String sql = "select * from o2osearchcache where uid=? limit 0,1";
        Cursor cursor = db.rawQuery(sql, new String[]{uid});
        int i = -1;
        // Because of limit 0,1 this loop runs at most once.
        while (cursor != null && cursor.moveToNext()) {
            i = cursor.getInt(cursor.getColumnIndex("_id"));

        }
        if (cursor != null) {
            cursor.close();
        }
        return i;
    }

    /**
     * Returns the new row id, or -1 when the insert fails; any exception thrown inside is caught
     * and also gives -1.
     */
    public long add(String table, ContentValues values) {
        long i = -1L;
        try {
            i = db.insert(table, null, values);
        } catch (Exception e) {
        } finally {
        }
        return i;
    }

    public int update(String table, ContentValues values, String selection,
                      String[] selectionArgs) {
        return db
                .update(table, values, selection, selectionArgs);
    }

    public int delete(String table, String selection, String[] selectionArgs) {
        return db.delete(table, selection,
                selectionArgs);
    }

    /**
     * The caller owns the returned Cursor and must close it.
     */
    public Cursor query(String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having, String orderBy,
                        String limit) {
        return db.query(table, columns, selection, selectionArgs,
                groupBy, having, orderBy, limit);
    }

    /**
     * Closes the handle shared by every user of the instance.
     */
    public void closeDB() {
        db.close();
    }

}
