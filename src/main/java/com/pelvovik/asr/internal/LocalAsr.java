/*
 * Runs speech recognition on the device with a Whisper model file at modelPath. process builds and
 * starts a transcription on the thread pool; the Whisper listener converts each ResultText into a
 * TextNode, releases the engine and signals mHandler, which calls the IAsrListener on the main
 * thread. cancel stops a running engine from another pool task.
 */
package com.pelvovik.asr.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.pelvovik.asr.IAsr;
import com.pelvovik.asr.IAsrListener;
import com.pelvovik.model.CustomException;
import com.pelvovik.model.TextNode;
import com.pelvovik.whisper.OnWhisperListener;
import com.pelvovik.whisper.ResultText;
import com.pelvovik.whisper.Whisper;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalAsr implements IAsr {
    private static final String TAG = "LocalAsr";
    private Whisper whisper = null;
    private String modelPath;
    private IAsrListener mIAsrListener;
    private final int MSG_SUCCESS = 1;
    private final int MSG_Failed = -1;
    /**
     * Written by the success callback before MSG_SUCCESS is sent, then read by the handler on the
     * main thread.
     */
    private List<TextNode> nodeList;

    /**
     * Delivers results on the main looper; MSG_Failed carries the exception message in obj.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SUCCESS:
                    mIAsrListener.onSuccess(nodeList);
                    break;
                case MSG_Failed:
                    mIAsrListener.onFailed(msg.obj.toString());
                    break;
            }
        }
    };

    public LocalAsr(String modelPath) {
        this.modelPath = modelPath;
    }

    @Override
    public void process(Context context, IAsrListener iAsrListener, final String audioPath) {
        this.mIAsrListener = iAsrListener;
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            @Override
            public void onBackground() {
                LogUtil.i(TAG, "onBackground: " + modelPath + " " + audioPath);
                // The engine is kept in a field so the callbacks can release it and cancel can
                // stop it.
                whisper = Whisper.Builder.builder().loadData(modelPath).transcribeAudio(audioPath).addListener(new OnWhisperListener() {
                    @Override
                    public void onSuccess(ArrayList<ResultText> data) {
                        // The engine is released before results are posted, and the field is
                        // cleared afterwards so a later cancel finds nothing to stop.
                        if (whisper != null) {
                            whisper.release();
                        }
                        nodeList = new ArrayList<>();
                        for (final ResultText resultText : data) {
                            nodeList.add(resultText.toTextNode());
                        }
                        mHandler.sendEmptyMessage(MSG_SUCCESS);
                        whisper = null;
                    }

                    @Override
                    public void onFail(CustomException customException) {
                        Log.e(TAG, "onFail: " + customException);
                        customException.printStackTrace();
                        if (whisper != null) {
                            whisper.release();
                        }
                        // Failure also goes through mHandler, so both outcomes reach the listener
                        // on the main thread.
                        mHandler.obtainMessage(MSG_Failed, customException.getMessage()).sendToTarget();
                        whisper = null;
                    }

                    @Override
                    public void runBenchmark(String memcpy, String ggmlMulMat) {

                    }
                }).build();
                whisper.transcribeAudio();
            }
        });

    }

    @Override
    public void cancel() {
        // Stopping runs on the pool, not the caller's thread; once the field is null the callbacks
        // skip release.
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
            @Override
            public void onBackground() {
                if (whisper != null) {
                    whisper.stop();
                    whisper = null;
                }
            }
        });
    }
}
