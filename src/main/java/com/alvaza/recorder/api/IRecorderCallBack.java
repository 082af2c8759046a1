package com.alvaza.recorder.api;

/**
 * The recorder's events, told on the main thread (onRecordBegin also directly on the recording
 * thread). Each gives a result code and a detail (a path or a message).
 */
public interface IRecorderCallBack {

    /** A camera event (opened, failed, switched). */
    void onCamera(int result, String resultInfo);

    /** The source is prepared (result greater than 0) or could not be (result below 0). */
    void onPrepared(int result, String resultInfo);

    /** A permission (camera, microphone, storage) is missing. */
    void onPermissionFailed(int result, String resultInfo);

    /** Recording status: the current time in ms and two status values. */
    void onGetRecordStatus(int position, int recordFPS, int delayed);

    /** Recording started; resultInfo is the output path. */
    void onRecordBegin(int result, String resultInfo);

    /** Recording ended; resultInfo is the output path. */
    void onRecordEnd(int result, String resultInfo);

    /** Recording failed. */
    void onRecordFailed(int result, String resultInfo);
}
