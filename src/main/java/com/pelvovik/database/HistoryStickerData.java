/*
 * Records stickers the user has used in the stickerHistory table and rebuilds them as StyleInfo
 * objects. initilize sets the shared database helper and also initialises LocalStickerData with
 * the same context. add, addAll, getAll and delete do nothing useful until initilize has run. Each
 * write stamps _refreshTime with the current time, and getAll lists rows newest first by that
 * stamp, checking whether each stored local file still exists. close releases the helper and
 * clears the singleton, so a later getInstance starts over.
 */
package com.pelvovik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.pelvovik.model.StyleInfo;
import com.pelvovik.utils.CommonStyleUtils;
import com.pelvovik.utils.FileUtils;

import java.util.ArrayList;

/**
 * 贴纸使用记录
 */
public class HistoryStickerData {
    private static final String TABLE_NAME = "stickerHistory";
    private static final String INDEX = "_index";//自增id
    private static final String CODE = "_code";
    private static final String CAPTION = "_caption";//标题
    private static final String PID = "_pid";//pid id
    private static final String ICON = "_icon";//图标
    private static final String NTIME = "_ntime";//创建时间
    private static final String CATEGORY = "_category";//分类id
    private static final String RESOURCEID = "_resourceId";
    private static final String LOCALPATH = "_local";//本地路径
    private static final String refreshTime = "_refreshTime";//更新时间


    /**
     * Static, so whatever instance exists shares it; initilize sets it and close clears it.
     */
    private static DatabaseRoot root;

    private static HistoryStickerData instance;

    public static void createTable(SQLiteDatabase sql) {
        final StringBuffer create = new StringBuffer(128);
        // Rebuilding drops the old table, so any stored history is lost.
        sql.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        // _index is an INTEGER PRIMARY KEY, which SQLite uses as the rowid and fills in when no
        // value is given; _code may not be null.
        create.append("CREATE TABLE ")
                .append(TABLE_NAME).append(" (").append(INDEX)
                .append(" INTEGER PRIMARY KEY ")
                .append(",").append(CODE).append(" TEXT NOT NULL ")
                .append(",").append(refreshTime).append(" Long ,")
                .append(CAPTION).append(" TEXT ").append(",").append(PID).append(" INTEGER ")
                .append(",").append(ICON).append(" TEXT ")
                .append(",").append(NTIME).append(" LONG ")
                .append(",").append(CATEGORY).append(" TEXT ")
                .append(",").append(RESOURCEID).append(" TEXT ")
                .append(",").append(LOCALPATH).append(" TEXT ")
                .append(")");
        sql.execSQL(create.toString());
    }

    public static HistoryStickerData getInstance() {
        if (instance == null) {
            synchronized (HistoryStickerData.class) {
                if (instance == null) {
                    instance = new HistoryStickerData();
                }
            }
        }
        return instance;
    }

    private HistoryStickerData() {

    }

    public void initilize(Context context) {
        root = new DatabaseRoot(context.getApplicationContext());
        // The local sticker store is started here too, so a caller of this initilize also gets
        // LocalStickerData ready.
        LocalStickerData.getInstance().init(context);
    }

    public synchronized void add(StyleInfo sourceInfo) {
        if (root == null || sourceInfo == null) {
            return;
        }
        SQLiteDatabase sql = root.getWritableDatabase();
        if (sql != null) {
            add(sourceInfo, sql);
            sql.close();
        }
    }

    /**
     * Shared by add and addAll, which open and close the connection; addAll also owns the
     * transaction.
     */
    private synchronized void add(StyleInfo sourceInfo, SQLiteDatabase sql) {
        if (sql == null) return;
        ContentValues cv = new ContentValues();
        cv.put(CODE, sourceInfo.code);
        cv.put(CAPTION, sourceInfo.caption);
        cv.put(PID, sourceInfo.pid);
        cv.put(ICON, sourceInfo.icon);
        cv.put(NTIME, sourceInfo.nTime);
        cv.put(CATEGORY, sourceInfo.category);
        cv.put(RESOURCEID, sourceInfo.resourceId);
        // A null or empty local path is left out, so the column stays null rather than holding an
        // empty string.
        if (!TextUtils.isEmpty(sourceInfo.mlocalpath)) {
            cv.put(LOCALPATH, sourceInfo.mlocalpath);
        }
        // The clock value at write time decides where the row appears in getAll.
        cv.put(refreshTime, System.currentTimeMillis());
        // _index is not in the values, so SQLite assigns a new rowid and each call adds a row
        // rather than matching an existing one.
        sql.replace(TABLE_NAME, CAPTION + " = " + sourceInfo.caption, cv);
    }


    public synchronized void addAll(ArrayList<StyleInfo> srcceslist) {
        if (root == null || srcceslist == null || srcceslist.size() == 0)
            return;
        SQLiteDatabase sql = root.getWritableDatabase();
        if (sql == null)
            return;
        // Running the loop inside one transaction commits every row together instead of committing
        // once per row.
        sql.beginTransaction();
        for (int i = 0; i < srcceslist.size(); i++) {
            add(srcceslist.get(i), sql);
        }
        sql.setTransactionSuccessful();
        sql.endTransaction();
        sql.close();
    }

    public synchronized ArrayList<StyleInfo> getAll() {
        // An empty list, never null, is returned when the store is not initialised or no database
        // is available.
        ArrayList<StyleInfo> data = new ArrayList<>();
        if (root == null)
            return data;
        SQLiteDatabase sql = root.getReadableDatabase();
        if (sql == null) {
            return data;
        }
        // Rows come back newest _refreshTime first.
        Cursor c = sql.query(TABLE_NAME, null, null, null, null, null, refreshTime + " desc");
        if (c != null) {
            int index = c.getColumnIndex(INDEX);
            int code = c.getColumnIndex(CODE);
            int caption = c.getColumnIndex(CAPTION);
            int icon = c.getColumnIndex(ICON);
            int ntime = c.getColumnIndex(NTIME);
            int category = c.getColumnIndex(CATEGORY);
            int resouceId = c.getColumnIndex(RESOURCEID);
            int localpath = c.getColumnIndex(LOCALPATH);
            while (c.moveToNext()) {
                StyleInfo tmp = new StyleInfo(true, false);
                tmp.index = c.getInt(index);
                tmp.code = c.getString(code);
                tmp.caption = c.getString(caption);
                // pid is derived from the code string rather than read from the _pid column; _code
                // is NOT NULL in the schema, so hashCode has a value to work on.
                tmp.pid = tmp.code.hashCode();
                tmp.icon = c.getString(icon);
                tmp.nTime = c.getLong(ntime);
                tmp.category = c.getString(category);
                tmp.resourceId = c.getString(resouceId);
                // Every history entry is marked as the special sticker type.
                tmp.st = CommonStyleUtils.STYPE.special;
                tmp.mlocalpath = c.getString(localpath);
                // There are three cases. An empty path keeps the download flag from the
                // constructor. A path to an existing file marks the sticker as downloaded. A path
                // whose file is gone is cleared and marked as not downloaded. The row is added in
                // every case.
                if (!TextUtils.isEmpty(tmp.mlocalpath)) {
                    if (FileUtils.isExist(tmp.mlocalpath)) {
                        tmp.isdownloaded = true;
                    } else {
                        tmp.isdownloaded = false;
                        tmp.mlocalpath = "";
                    }
                    data.add(tmp);
                }else{
                    data.add(tmp);
                }
            }
            c.close();
        }
        return data;
    }

    /**
     * Removes history rows that match both caption and creation time; returns the number of rows
     * removed, or -1 when the store is not initialised or no database is available.
     */
    public synchronized int delete(String caption, long nTime) {
        int ret = -1;
        if (root == null)
            return ret;

        SQLiteDatabase sql = root.getWritableDatabase();
        if (sql != null) {
            ret = delete(sql, caption, nTime);
        }
        return ret;
    }

    private synchronized int delete(SQLiteDatabase sql, String caption, long nTime) {
        // nTime is bound as decimal text, for example 1700 becomes "1700". Because _ntime is
        // declared LONG it has numeric affinity, so SQLite turns that text back into a number
        // before comparing.
        return sql.delete(TABLE_NAME, CAPTION + " = ? and " + NTIME + " = ? ", new String[]{caption, Long.toString(nTime)});
    }

    /**
     * Empties the table on a connection the caller supplies and leaves that connection open;
     * returns the number of rows deleted.
     */
    public synchronized int deleteall(SQLiteDatabase sql) {
        return sql.delete(TABLE_NAME, null, null);
    }

    public synchronized void close() {
        if (root != null) {
            root.close();
            root = null;
        }
        instance = null;
    }
}
