package com.pelvovik.model;

/**
 * An error with a code, for the recognition and text tasks (e.g. -1 empty result, 6 failed,
 * 7 cancelled, 8 model or audio could not be read).
 */
public class CustomException extends Exception {

    private final int mCode;

    public CustomException(int code, String message) {
        super(message);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    @Override
    public String toString() {
        return "CustomException{code=" + mCode + ", message=" + getMessage() + "}";
    }
}
