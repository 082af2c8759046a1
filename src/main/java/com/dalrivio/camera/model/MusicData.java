package com.dalrivio.camera.model;

/**
 * A local sound picked in the recorder: the common MusicData of a file.
 */
public class MusicData extends com.dalrivio.bean.MusicData {

    public MusicData(String path) {
        super(path);
    }
}
