/*
 * Keeps a history of used effects in the SQLite table effectHistory, with at most one row per
 * resource id. createTable builds the table, and getInstance hands out one shared object.
 * initilize must run before add, queryAll or delete do anything, because each of them returns
 * early while the database helper is unset. Every write stamps the current time into _refreshTime,
 * and queryAll reads rows newest first by that stamp. close releases the helper and drops the
 * singleton, so the next getInstance yields a fresh object that needs initilize again.
 */
package com.pelvovik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvovik.model.EffectFilterInfo;
import com.pelvovik.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 效果使用记录
 */
public class HistoryEffectData {
    private static final String TAG = HistoryEffectData.class.getSimpleName();
    private static final String TABLE_NAME = "effectHistory";

    //更新时间
    private static final String refreshTime = "_refreshTime";
    //特效id
    private static final String RESOUCE_ID = "_resouceId";
    //分类id
    private static final String CATEGORY_ID = "_category";
    //网络路径
    private static final String URL = "_url";
    //本地路径
    private static final String LOCALPATH = "_local";
    //特效名称
    private static final String NAME = "_name";
    //特效类型
    private static final String TYPE = "_type";
    //创建时间
    private static final String TIMEUNIX = "_timeunix";
    //封面
    private static final String COVER = "_cover";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile HistoryEffectData instance;
    /**
     * Set by initilize and cleared by close; while it is null every public operation is a no-op or
     * returns its empty value.
     */
    private DatabaseRoot root;

    private HistoryEffectData() {

    }

    /**
     * 创建表格
     */
    public static void createTable(SQLiteDatabase sql) {
        final StringBuffer create = new StringBuffer(128);
        // Dropping first means calling this discards all stored history before the table is
        // rebuilt.
        sql.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        // _resouceId is the primary key, so a second row with the same resource id conflicts with
        // the first and is handled by replace in add.
        create.append("CREATE TABLE ")
                .append(TABLE_NAME).append(" (").append(refreshTime).append(" Long ,")
                .append(RESOUCE_ID).append(" TEXT PRIMARY KEY ,")
                .append(CATEGORY_ID).append(" TEXT,")
                .append(URL).append(" TEXT ")
                .append(" ,").append(LOCALPATH).append(" TEXT ")
                .append(",").append(NAME).append(" TEXT ")
                .append(",").append(TYPE).append(" TEXT ")
                .append(",").append(TIMEUNIX).append(" LONG ")
                .append(",").append(COVER).append(" TEXT ")
                .append(")");
        sql.execSQL(create.toString());
    }

    public static HistoryEffectData getInstance() {
        if (instance == null) {
            synchronized (HistoryEffectData.class) {
                if (instance == null) {
                    instance = new HistoryEffectData();
                }
            }
        }
        return instance;
    }

    public void initilize(Context context) {
        // The application context is used so the helper does not hold on to the component that was
        // passed in.
        root = new DatabaseRoot(context.getApplicationContext());
    }

    public synchronized void add(EffectFilterInfo effectFilterInfo) {
        if (root == null || effectFilterInfo == null) {
            return;
        }
        // Opens a connection for this one write and closes it right after.
        SQLiteDatabase sql = root.getWritableDatabase();
        if (sql != null) {
            add(effectFilterInfo, sql);
            sql.close();
        }
    }

    private synchronized void add(EffectFilterInfo effectFilterInfo, SQLiteDatabase sql) {
        ContentValues cv = new ContentValues();
        cv.put(CATEGORY_ID, effectFilterInfo.getCategory());
        cv.put(RESOUCE_ID, effectFilterInfo.getResourceId());
        cv.put(URL, effectFilterInfo.getFile());
        cv.put(LOCALPATH, effectFilterInfo.getLocalPath());
        cv.put(NAME, effectFilterInfo.getName());
        cv.put(TIMEUNIX, effectFilterInfo.getUpdatetime());
        cv.put(TYPE, effectFilterInfo.getType());
        cv.put(COVER, effectFilterInfo.getCover());
        // The stamp is taken here from the clock, not from the info object, so adding an effect
        // again moves it to the top of queryAll.
        cv.put(refreshTime, System.currentTimeMillis());
        // replace inserts the row, or when the _resouceId already exists it removes the old row
        // and inserts this one, so the new refresh time takes effect.
        sql.replace(TABLE_NAME, URL + " = " + effectFilterInfo.getFile(), cv);
    }


    private synchronized EffectFilterInfo readLine(Cursor c, int nameindex, int fileIndex, int coverindex, int updatetimeindex, int typeIndex, int localpathIndex,int resouceIdIndex,int categoryIndex) {
        EffectFilterInfo tmp = new EffectFilterInfo(c.getString(nameindex), c.getString(fileIndex), c.getString(coverindex), c.getLong(updatetimeindex), c.getString(typeIndex));
        tmp.setLocalPath(c.getString(localpathIndex));
        tmp.setNetworkId(c.getString(categoryIndex),c.getString(resouceIdIndex));
        // A stored path whose file is gone comes back as an empty string, so a stale path never
        // reaches callers.
        if (!FileUtils.isExist(tmp.getLocalPath())) tmp.setLocalPath("");
        return tmp;
    }

    /**
     * 查询所有数据
     *
     * @return
     */
    public synchronized List<EffectFilterInfo> queryAll() {
        // Returns null, not an empty list, when initilize was not called; an empty table gives an
        // empty list.
        if (root == null)
            return null;
        List<EffectFilterInfo> data = new ArrayList<>();
        SQLiteDatabase sql = root.getWritableDatabase();
        // Ordered by _refreshTime descending: a row stamped 2000 comes before one stamped 1000.
        Cursor c = sql.query(TABLE_NAME, null, null, null, null, null, refreshTime + " desc");
        try {
            if (c != null && !c.isClosed()) {
                // Column indexes are looked up once here and reused by readLine for every row.
                int nameIndex = c.getColumnIndex(NAME);
                int fileIndex = c.getColumnIndex(URL);
                int coverIndex = c.getColumnIndex(COVER);
                int updatetimeIndex = c.getColumnIndex(TIMEUNIX);
                int typeIndex = c.getColumnIndex(TYPE);
                int localpathIndex = c.getColumnIndex(LOCALPATH);
                int resourceIdIndex = c.getColumnIndex(RESOUCE_ID);
                int categoryIndex = c.getColumnIndex(CATEGORY_ID);
                while (c.moveToNext()) {
                    EffectFilterInfo tmp = readLine(c, nameIndex, fileIndex, coverIndex, updatetimeIndex, typeIndex, localpathIndex,resourceIdIndex,categoryIndex);
                    data.add(tmp);
                }
                c.close();
            }
            sql.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * 根据url 删除数据
     *
     * @param sql
     * @param caption
     * @return
     */
    private int delete(SQLiteDatabase sql, String caption) {
        // The path is bound as a parameter; the return value is the number of rows removed.
        return sql.delete(TABLE_NAME, URL + " = ?", new String[]{caption});
    }

    /**
     * 删除历史
     *
     * @param caption 网络路径
     * @return
     */
    public synchronized int delete(String caption) {
        // -1 means initilize was not called, which is different from 0 rows matched.
        int ret = -1;
        if (root == null)
            return ret;
        SQLiteDatabase sql = root.getWritableDatabase();
        ret = delete(sql, caption);
        sql.close();
        return ret;
    }


    public void close() {
        if (root != null) {
            root.close();
            root = null;
        }
        instance = null;
    }

}
