package com.pelvovik.listener;

public interface OnMeasureImmediatelyListener {
    void onSuccess();
}
