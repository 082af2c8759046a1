package com.dalrivio.publik.database;

/**
 * Downloaded AE / MV templates (opened with the template panel).
 */
public class MVData extends BaseData {

    static final String TABLE = "mv";
    private static MVData sInstance;

    public static synchronized MVData getInstance() {
        if (sInstance == null) {
            sInstance = new MVData();
        }
        return sInstance;
    }
}
