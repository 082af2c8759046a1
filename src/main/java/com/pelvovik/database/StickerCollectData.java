/*
 * Keeps the user's collected stickers in the stickercollec table and turns them back into
 * StyleInfo objects. initilize sets the shared database helper and initialises LocalStickerData
 * too; until then replace, getAll and delete return early. replace writes a sticker through
 * replaceSingle, and getAll reads rows by _at descending. When a stored local file is missing,
 * getAll asks StickerData for a path by icon, and that answer decides whether the sticker counts
 * as downloaded.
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
 * 贴纸收藏数据
 */
public class StickerCollectData {
    private static final String TAG = StickerCollectData.class.getSimpleName();

    private static final String TABLE_NAME = "stickercollec";
    private static final String INDEX = "_index";
    private static final String CODE = "_code";
    private static final String CAPTION = "_caption";
    private static final String PID = "_pid";
    private static final String ICON = "_icon";//封面 最终使用的封面
    private static final String NTIME = "_ntime";
    private static final String CATEGORY = "_category";
    private static final String RESOURCEID = "_resourceId";
    private static final String AT_INDEX = "_at";
    private static final String LOCALPATH = "_local";


    /**
     * Static; initilize sets it and close clears it, and while it is null every operation returns
     * early.
     */
    private static DatabaseRoot root;

    private static StickerCollectData instance;

    public static void createTable(SQLiteDatabase sql) {
        final StringBuffer create = new StringBuffer(128);
        // Dropping first loses any collected stickers.
        sql.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        // _at is the INTEGER PRIMARY KEY and so the rowid, which SQLite fills in; _index holds the
        // caller's own index value.
        create.append("CREATE TABLE ")
                .append(TABLE_NAME).append(" (").append(AT_INDEX).append(" INTEGER PRIMARY KEY ")
                .append(",").append(INDEX).append(" INTEGER ")
                .append(",").append(CODE).append(" TEXT NOT NULL ")
                .append(",").append(CAPTION).append(" TEXT ").append(",").append(PID).append(" INTEGER ")
                .append(",").append(ICON).append(" TEXT ")
                .append(",").append(NTIME).append(" LONG ")
                .append(",").append(CATEGORY).append(" TEXT ")
                .append(",").append(RESOURCEID).append(" TEXT ")
                .append(",").append(LOCALPATH).append(" TEXT ")
                .append(")");

        sql.execSQL(create.toString());
    }

    public static StickerCollectData getInstance() {
        if (instance == null) {
            synchronized (StickerCollectData.class) {
                if (instance == null) {
                    instance = new StickerCollectData();
                }
            }
        }
        return instance;
    }

    private StickerCollectData() {
    }

    public void initilize(Context context) {
        root = new DatabaseRoot(context.getApplicationContext());
        // Uses the same context so the local sticker store is ready alongside this one.
        LocalStickerData.getInstance().init(context);
    }

    public synchronized void replace(StyleInfo sourceInfo) {
        if (root == null) return;
        SQLiteDatabase sql = root.getWritableDatabase();
        if (sql != null) {
            // One connection per call, closed after the write.
            replaceSingle(sourceInfo, sql);
            sql.close();
        }
    }

    private synchronized void replaceSingle(StyleInfo sourceInfo, SQLiteDatabase sql) {
        if (sql == null) return;
        ContentValues cv = new ContentValues();
        cv.put(INDEX, sourceInfo.index);
        cv.put(CODE, sourceInfo.code);
        cv.put(CAPTION, sourceInfo.caption);
        cv.put(PID, sourceInfo.pid);
        cv.put(ICON, sourceInfo.icon);
        cv.put(NTIME, sourceInfo.nTime);
        cv.put(CATEGORY, sourceInfo.category);
        cv.put(RESOURCEID, sourceInfo.resourceId);
        // An empty local path is not written, which leaves the column null.
        if (!TextUtils.isEmpty(sourceInfo.mlocalpath)) {
            cv.put(LOCALPATH, sourceInfo.mlocalpath);
        }
        // Any earlier row with this caption is removed first, so each sticker is stored once.
        // The new row gets a fresh _at, so a sticker collected again moves to the front.
        if (sourceInfo.caption != null) {
            // This step runs only for a non-null caption; with a null caption the row is simply
            // added.
            sql.delete(TABLE_NAME, CAPTION + " = ? ", new String[]{sourceInfo.caption});
        }
        // _at is not set, so replace inserts the row with a newly assigned key.
        sql.replace(TABLE_NAME, null, cv);
    }


    public synchronized ArrayList<StyleInfo> getAll() {
        ArrayList<StyleInfo> data = new ArrayList<>();
        if (root == null) return data;
        SQLiteDatabase sql = root.getReadableDatabase();
        if (sql == null)
            return data;
        // Largest _at first: rows with _at 3, 1 and 2 come back as 3, 2, 1.
        Cursor c = sql.query(TABLE_NAME, null, null, null, null, null, AT_INDEX + " desc");
        if (c != null) {
            while (c.moveToNext()) {
                StyleInfo tmp = new StyleInfo(true, false);
                // Each read looks up its column by name for every row, so the reads do not depend
                // on column order.
                tmp.index = c.getInt(c.getColumnIndex(INDEX));
                tmp.code = c.getString(c.getColumnIndex(CODE));
                tmp.caption = c.getString(c.getColumnIndex(CAPTION));
                // pid comes from the code string rather than the stored _pid; _code is NOT NULL in
                // the schema.
                tmp.pid = tmp.code.hashCode();
                tmp.icon = c.getString(c.getColumnIndex(ICON));
                tmp.nTime = c.getLong(c.getColumnIndex(NTIME));
                tmp.category = c.getString(c.getColumnIndex(CATEGORY));
                tmp.resourceId = c.getString(c.getColumnIndex(RESOURCEID));
                tmp.st = CommonStyleUtils.STYPE.special;
                tmp.mlocalpath = c.getString(c.getColumnIndex(LOCALPATH));
                if (!FileUtils.isExist(tmp.mlocalpath)){ //本地文件不存在时，按封面从贴纸数据查询本地路径
                    // A null or empty result means there is no downloaded copy, and that result
                    // also replaces the stored path.
                    String localPath = StickerData.getInstance().queryLocalPath(tmp.icon);
                    tmp.isdownloaded = !TextUtils.isEmpty(localPath);
                    tmp.mlocalpath = localPath;
                    data.add(tmp);
                }
                else{
                    // A stored file that exists keeps its path and counts as downloaded.
                    tmp.isdownloaded = true;
                    data.add(tmp);
                }
            }
            c.close();
        }
        return data;
    }

    /**
     * 根据caption 删除数据
     *
     * @param caption
     * @return
     */

    public synchronized int delete(String caption) {
        // -1 when initilize was not called; otherwise the number of rows removed.
        int ret = -1;
        if (root == null) {
            return ret;
        }
        SQLiteDatabase sql = root.getWritableDatabase();
        if (sql != null) {
            // Removes every row with this caption.
            ret = sql.delete(TABLE_NAME, CAPTION + " = ? ", new String[]{caption});
        }
        return ret;
    }

    public synchronized void close() {
        if (root != null) {
            root.close();
            root = null;
        }
        // After this, getInstance builds a new object that needs initilize before use.
        instance = null;
    }


}
