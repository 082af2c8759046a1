package com.alvaza;

/**
 * Told of an AudioRecord's recording: start, the captured sound of each source, progress (ms
 * recorded, about every 100 ms), end and failures.
 */
public interface CallBack {
    void onRecordStart();

    void onMICData(short[] buffer, int length);

    void onAppData(short[] buffer, int length);

    void onGetRecordStatus(int timeMs);

    void onRecordEnd();

    void onFailed(int error, String msg);
}
