package com.alvaza.recorder.api;

/**
 * Set with RecorderCore.startPeekRecord: the receiver of a peek recording (software encoding).
 * The recorder keeps it for the recording's encoder.
 */
public interface IRecorderEncodeDataCallBack {
}
