/*
 * Stores on-disk sticker files in the localSticker table and maps them to StyleInfo objects. init
 * keeps the application context and builds the database helper. getSql rebuilds the helper from
 * that context whenever close has cleared it. replace checks query first and only inserts a local
 * path that is not yet stored. getAll returns rows in insertion order, with a flag telling whether
 * each file still exists, and delete and allDelete remove rows.
 */
package com.pelvovik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvovik.model.StyleInfo;
import com.pelvovik.utils.FileUtils;

import java.util.ArrayList;

//贴纸的本地数据
public class LocalStickerData {
    //贴纸表
    private static final String KEY_TABLE_NAME = "localSticker";
    //自增id
    private static final String KEY_ID = "_id";
    //名称
    private static final String KEY_NAME = "_name";
    //本地路径
    private static final String KEY_LOCAL_PATH = "_local";
    //线上路径
    private static final String KEY_URL = "_url";
    //分类名称
    private static final String KEY_CATEGORY = "_category";
    //素材id
    private static final String KEY_RESOURCE_ID = "_resourceId";
    //封面
    private static final String KEY_ICON = "_icon";

    private static volatile LocalStickerData instance;

    private DatabaseRoot root;

    /**
     * Kept so getSql can recreate the helper; query treats a null context as not initialised.
     */
    private Context mContext;

    public static void createTable(SQLiteDatabase sql) {
        final StringBuffer create = new StringBuffer(128);
        // Dropping first means any existing rows are lost.
        sql.execSQL("DROP TABLE IF EXISTS " + KEY_TABLE_NAME);
        // Column order matters: getAll and query read by position, with _id at 0 and _icon at 6.
        create.append("CREATE TABLE ")
                .append(KEY_TABLE_NAME).append(" (").
                append(KEY_ID).append(" INTEGER PRIMARY KEY,")
                .append(KEY_NAME).append(" TEXT,")
                .append(KEY_LOCAL_PATH).append(" TEXT ")
                .append(",").append(KEY_URL).append(" TEXT ")
                .append(",").append(KEY_CATEGORY).append(" TEXT ")
                .append(",").append(KEY_RESOURCE_ID).append(" TEXT ")
                .append(",").append(KEY_ICON).append(" TEXT  )");
        sql.execSQL(create.toString());
    }

    public static LocalStickerData getInstance() {
        if (instance == null) {
            instance = new LocalStickerData();
        }
        return instance;
    }


    private LocalStickerData() {

    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        root = new DatabaseRoot(mContext);
    }

    private SQLiteDatabase getSql() {
        if (root == null) {
            // Recreates the helper after close, using the context saved by init.
            root = new DatabaseRoot(mContext);
        }
        try {
            return root.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取所有数据
     *
     * @return
     */
    public synchronized ArrayList<StyleInfo> getAll() {
        ArrayList<StyleInfo> data = new ArrayList<>();
        SQLiteDatabase sql = getSql();
        if (sql == null) {
            return data;
        }
        // Ascending _id gives the order in which rows were inserted, since SQLite fills in _id.
        Cursor cursor = sql.query(KEY_TABLE_NAME, null, null, null, null, null, KEY_ID + " asc ");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                StyleInfo tmp = new StyleInfo(true, true);
                // Positions follow the CREATE TABLE order: 1 _name goes into code, 2 _local into
                // mlocalpath, 3 _url into caption, 4 _category, 5 _resourceId and 6 _icon.
                tmp.code = cursor.getString(1);
                tmp.mlocalpath = cursor.getString(2);
                tmp.caption = cursor.getString(3);
                tmp.category = cursor.getString(4);
                tmp.resourceId = cursor.getString(5);
                tmp.icon = cursor.getString(6);
                if (FileUtils.isExist(tmp.mlocalpath)) {
                    tmp.isdownloaded = true;
                    // pid is set only for files that exist and is derived from the path string;
                    // missing files keep the pid from the constructor.
                    tmp.pid = tmp.mlocalpath.hashCode();
                } else {
                    tmp.isdownloaded = false;
                }
                data.add(tmp);
            }
            cursor.close();
        }
        sql.close();
        return data;
    }


    /**
     * 覆写 数据
     *
     * @param localPathm
     */
    public synchronized void replace(StyleInfo localPathm) {
        if (localPathm == null)
            return;
        // When a row with the same local path is already present nothing is written, so repeated
        // calls store each path once.
        StyleInfo info = query(localPathm.mlocalpath);
        if (info != null)
            return;
        SQLiteDatabase sql = getSql();
        ContentValues values = new ContentValues();
        // The mapping is crossed, and getAll and query reverse it: caption goes to _url and code
        // goes to _name.
        values.put(KEY_URL, localPathm.caption);
        values.put(KEY_LOCAL_PATH, localPathm.mlocalpath);
        values.put(KEY_NAME, localPathm.code);
        values.put(KEY_CATEGORY, localPathm.category);
        values.put(KEY_RESOURCE_ID, localPathm.resourceId);
        values.put(KEY_ICON, localPathm.icon);
        if (sql != null && sql.isOpen()) {
            // _id is absent, so SQLite assigns a new one and replace acts as an insert.
            sql.replace(KEY_TABLE_NAME, null, values);
        }

    }


    /**
     * @param path 查询的本地路径
     * @return
     */
    public synchronized StyleInfo query(String path) {
        // Without init the context is null and no lookup runs.
        if(mContext==null)
            return null;
        SQLiteDatabase sql = getSql();
        Cursor cursor = null;
        if (sql != null) {
            cursor = sql.query(KEY_TABLE_NAME, null, KEY_LOCAL_PATH + " = ?", new String[]{path}, null, null, null);
        }
        StyleInfo tmp = null;
        if (cursor != null) {
            // Only the first matching row is read; unlike getAll, no file check is made, and
            // isdownloaded and pid are left as constructed.
            if (cursor.moveToFirst()) {
                tmp = new StyleInfo(true, true);
                tmp.code = cursor.getString(1);
                tmp.mlocalpath = cursor.getString(2);
                tmp.caption = cursor.getString(3);
                tmp.category = cursor.getString(4);
                tmp.resourceId = cursor.getString(5);
                tmp.icon = cursor.getString(6);
            }
            cursor.close();
        }
        return tmp;
    }

    /**
     * 删除行
     *
     * @param localpath
     * @return
     */
    public synchronized int delete(String localpath) {
        SQLiteDatabase sql = getSql();
        if (sql != null && sql.isOpen()) {
            // Returns the number of rows removed, or -1 when no open database was obtained.
            return sql.delete(KEY_TABLE_NAME, KEY_LOCAL_PATH + " = ?", new String[]{localpath});
        }
        return -1;
    }

    public synchronized void allDelete() {
        // Does nothing before init or after close, even though getSql could rebuild the helper.
        if (root == null) return;
        SQLiteDatabase sql = getSql();
        if (sql != null) {
            sql.execSQL("delete from " + KEY_TABLE_NAME);
            sql.close();
        }
    }

    public void close() {
        if (root != null) {
            root.close();
            root = null;
        }
        instance = null;
    }
}
