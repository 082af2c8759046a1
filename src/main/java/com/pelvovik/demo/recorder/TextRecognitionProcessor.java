/*
 * Runs ML Kit text recognition as a VisionProcessorBase. detectInImage hands each InputImage to a
 * TextRecognizer built from the given options and returns its Task. onSuccess and onFailure
 * forward the recognized Text or the exception to the optional CallBackListener.
 */
package com.pelvovik.demo.recorder;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

/**
 * OCR 文字识别处理文件
 */
public class TextRecognitionProcessor extends VisionProcessorBase<Text> {
    private static final String TAG = "TextRecProcessor";
    private final TextRecognizer textRecognizer;
    private CallBackListener mCallBackListener;

    public TextRecognitionProcessor(
            Context context, TextRecognizerOptionsInterface textRecognizerOptions, CallBackListener mCallBackListener) {
        super(context);
        this.textRecognizer = TextRecognition.getClient(textRecognizerOptions);
        this.mCallBackListener = mCallBackListener;
    }

    @Override
    public void stop() {
        // The recognizer is closed after the base class stops, and cannot process images
        // afterward.
        super.stop();
        textRecognizer.close();
    }

    @Override
    protected Task<Text> detectInImage(InputImage image) {
        return textRecognizer.process(image);
    }

    @Override
    protected void onSuccess(Text text) {
        // A null listener is allowed; results and errors are then dropped.
        if (null != mCallBackListener) {
            mCallBackListener.onSuccess(text);
        }
    }

    @Override
    protected void onFailure(Exception e) {
        if (null != mCallBackListener) {
            mCallBackListener.onFailure(e);
        }
    }

    /**
     * Receives recognition results or errors from this processor.
     */
    public interface CallBackListener {
        void onSuccess(Text results);

        void onFailure(Exception e);
    }
}
