package com.pelvovik.whisper;

import com.pelvovik.model.CustomException;

import java.util.ArrayList;

/**
 * Results of a Whisper run
 */
public interface OnWhisperListener {

    /**
     * @param data the recognized segments
     */
    void onSuccess(ArrayList<ResultText> data);

    /**
     * @param customException code 7: cancelled, 8: model or audio could not be read
     */
    void onFail(CustomException customException);

    /**
     * @param memcpy     memory benchmark, null without a model
     * @param ggmlMulMat matrix benchmark, null without a model
     */
    void runBenchmark(String memcpy, String ggmlMulMat);
}
