/*
 * Gives one shared instance of the cloud-music history table, whose name history_music_cloud also
 * names its database file history_music_cloud.db.
 */
package org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.database;

/**
 * Cloud music used before (downloaded files). One table of MusicTable.
 */
public class HistoryMusicCloud extends MusicTable {

    private static HistoryMusicCloud sInstance;

    /**
     * The method is synchronized, so calls that race on first use still create only one instance.
     */
    public static synchronized HistoryMusicCloud getInstance() {
        if (sInstance == null) {
            sInstance = new HistoryMusicCloud();
        }
        return sInstance;
    }

    private HistoryMusicCloud() {
    }

    @Override
    String tableName() {
        return "history_music_cloud";
    }
}
