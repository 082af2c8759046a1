package com.welnelin.utils;

/**
 * Thrown when the recorder is asked to start in a state that does not allow it; carries the
 * result code reported to the listener.
 */
public class RecorderStateException extends Exception {
    private final int result;

    public RecorderStateException(int result, String message) {
        super(message);
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
