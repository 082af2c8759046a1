package org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.database;

/**
 * Music used before, from the device. One table of MusicTable.
 */
public class HistoryMusicData extends MusicTable {

    private static HistoryMusicData sInstance;

    public static synchronized HistoryMusicData getInstance() {
        if (sInstance == null) {
            sInstance = new HistoryMusicData();
        }
        return sInstance;
    }

    private HistoryMusicData() {
    }

    @Override
    String tableName() {
        return "history_music";
    }
}
