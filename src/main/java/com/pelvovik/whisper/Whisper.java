/*
 * Wraps one native transcription run over a single WAV file. Builder collects the model source,
 * the listener and the audio path; build() loads the native library and the model;
 * transcribeAudio() decodes the file, runs WhisperContext.transcribeData and reports through
 * OnWhisperListener. whisperContext is shared state: stop() and release() null it, and
 * transcribeAudio treats that as cancellation. A model-load failure is reported to the listener
 * during build(), and the returned object then returns from transcribeAudio without doing
 * anything.
 */
package com.pelvovik.whisper;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.pelvovik.model.CustomException;
import com.pelvovik.utils.PathUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class Whisper {
    private final String musicPath;//文件路径，不可更改
    /**
     * Null before a successful load and after stop() or release(); every method here checks it
     * before use.
     */
    private WhisperContext whisperContext;
    private OnWhisperListener listener;

    private Whisper(String musicPath) {
        this.musicPath = musicPath;
    }

    public void release() {
        if (whisperContext != null) {
            whisperContext.release();
        }
        whisperContext = null;
    }

    /**
     * Unlike release(), this does not wait for a running transcribeData. It only signals the
     * native context, then clears the field so the in-flight transcribeAudio reports cancellation.
     */
    public void stop() {
        if (whisperContext != null) {
            whisperContext.stop();
        }
        whisperContext = null;
    }

    /**
     * 同步，注意线程；结果通过监听回调
     */
    public void transcribeAudio() {
        // A local copy keeps the running call on a valid object while another thread's stop() or
        // release() nulls the field.
        final WhisperContext context = whisperContext;
        if (context == null)
            return;
        final File file = new File(musicPath);
        try {
            float[] data = WhisperUtils.decodeWaveFile(file);
            ArrayList<ResultText> resultTexts = context.transcribeData(data);

            // The field is read again after transcription. If it is null, stop() or release() ran
            // meanwhile, so onFail with code 7 is sent and any results are discarded; otherwise
            // onSuccess gets the list.
            if (listener != null) {
                if (whisperContext == null) {
                    listener.onFail(new CustomException(7, "取消"));
                } else {
                    listener.onSuccess(resultTexts);
                }
            }
        } catch (IOException e) {
            // An IOException from reading the WAV maps to code 8 with the exception message.
            if (listener != null) {
                listener.onFail(new CustomException(8, e.getMessage()));
            }
        }
    }

    private void loadData(String modelPath) {
        WhisperUtils.initWhisperLib();
        try {
            whisperContext = WhisperUtils.createContextFromFile(modelPath);
        } catch (Exception e) {
            whisperContext = null;
        }
        if (whisperContext == null) {
            if (listener != null) {
                listener.onFail(new CustomException(8, "Model loading failed：" + modelPath));
            }
        }
    }

    private void loadData(AssetManager assetManager, String modelPath) {
        WhisperUtils.initWhisperLib();
        try {
            whisperContext = WhisperUtils.createContextFromAsset(assetManager, modelPath);
        } catch (Exception e) {
            whisperContext = null;
        }
        if (whisperContext == null) {
            if (listener != null) {
                listener.onFail(new CustomException(8, "Model loading failed：" + modelPath));
            }
        }
    }

    private void setListener(OnWhisperListener listener) {
        this.listener = listener;
    }

    /**
     * With no context both strings are null, but the listener is still called.
     */
    private void runBenchmark(int nthreads) {
        String memcpy = null, ggmlMulMat = null;
        if (whisperContext != null) {
            memcpy = whisperContext.benchMemory(nthreads);
            ggmlMulMat = whisperContext.benchGgmlMulMat(nthreads);
        }
        if (listener != null)
            listener.runBenchmark(memcpy, ggmlMulMat);
    }

    public static class Builder {
        private String modelPath;//模型路径
        private OnWhisperListener listener;
        private int threads = 6;
        private String musicPath;
        private AssetManager manager;

        public static Builder builder() {
            return new Builder();
        }

        /**
         * 加载模型
         *
         * @param modelPath 模型路径
         */
        public Builder loadData(String modelPath) {
            this.modelPath = modelPath;
            return this;
        }

        /**
         * 从 assets 加载模型
         *
         * @param modelPath 模型路径
         */
        public Builder loadData(AssetManager manager, String modelPath) {
            this.manager = manager;
            this.modelPath = modelPath;
            return this;
        }

        /**
         * 监听
         */
        public Builder addListener(OnWhisperListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 设置测试线程数
         *
         * @param threads 线程数
         */
        public Builder runBenchmark(int threads) {
            this.threads = threads;
            return this;
        }

        /**
         * @param musicPath 语音路径，仅支持wav格式
         */
        public Builder transcribeAudio(String musicPath) {
            this.musicPath = musicPath;
            return this;
        }

        /**
         * Returns null, without calling the listener, when the model path is empty or PathUtils
         * reports the audio file missing. The listener is set before loading so that a load
         * failure reaches it. A non-null manager selects asset loading, and the returned Whisper
         * may still hold no context.
         */
        public Whisper build() {
            if (TextUtils.isEmpty(modelPath))
                return null;
            if (!PathUtils.fileExists(musicPath))
                return null;
            Whisper whisper = new Whisper(musicPath);
            whisper.setListener(listener);
            if (manager == null) {
                whisper.loadData(modelPath);
            } else {
                whisper.loadData(manager, modelPath);
            }
            return whisper;
        }
    }
}
