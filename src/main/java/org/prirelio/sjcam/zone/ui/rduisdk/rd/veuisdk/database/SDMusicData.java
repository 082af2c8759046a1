package org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.database;

/**
 * Music files found on the device's storage. One table of MusicTable.
 */
public class SDMusicData extends MusicTable {

    private static SDMusicData sInstance;

    public static synchronized SDMusicData getInstance() {
        if (sInstance == null) {
            sInstance = new SDMusicData();
        }
        return sInstance;
    }

    private SDMusicData() {
    }

    @Override
    String tableName() {
        return "sd_music";
    }
}
