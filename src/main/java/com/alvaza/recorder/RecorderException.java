package com.alvaza.recorder;

/**
 * A recording that can not start or run (the name the recorder uses for {@link EngineException}):
 * the error code goes to the client's onRecordFailed.
 */
public class RecorderException extends EngineException {

    public RecorderException(int errorCode, String msg) {
        super(errorCode, msg);
    }

    public RecorderException(int errorCode, String msg, Throwable cause) {
        super(errorCode, msg, cause);
    }
}
