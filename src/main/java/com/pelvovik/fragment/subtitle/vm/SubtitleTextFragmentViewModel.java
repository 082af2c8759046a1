/*
 * Holds LiveData for bubble, text template and caption style choices, and renders a still frame of
 * the current edit. onStraw builds a separate VirtualVideo from the listener's scenes and params
 * on a worker thread, snapshots it at the current position into a bitmap the size of the preview
 * container, and hands the bitmap to the callback only when the snapshot succeeded.
 */
package com.pelvovik.fragment.subtitle.vm;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelvovik.fragment.subtitle.LabelStyleHandler;
import com.pelvovik.fragment.subtitle.bean.BubbleBean;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.DataManager;
import com.pelvovik.model.caption.CaptionItemStyle;
import com.pelvovik.utils.Utils;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.Scene;

import java.util.List;

public class SubtitleTextFragmentViewModel extends ViewModel {

    public MutableLiveData<BubbleBean> mBubbleLiveData = new MutableLiveData<>();
    public MutableLiveData<BubbleBean> mTextTemplateLiveData = new MutableLiveData<>();
    public LabelStyleHandler mLabelStyleHandler;

    private MutableLiveData<CaptionItemStyle> mLiveCaptionItemStyle = new MutableLiveData<>();

    public MutableLiveData<CaptionItemStyle> getLiveCaptionItemStyle() {
        return mLiveCaptionItemStyle;
    }

    public MutableLiveData<BubbleBean> getTextTemplateLiveData() {
        return mTextTemplateLiveData;
    }

    public MutableLiveData<BubbleBean> getBubbleLiveData() {
        return mBubbleLiveData;
    }

    /**
     * Receives the rendered frame; it is not called when rendering fails.
     */
    public interface Callback {
        void onResult(Bitmap bitmap);
    }

    public void onStraw(Context context, final VideoHandlerListener mListener, final Callback callback) {
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            // Carries the bitmap from onBackground to onEnd; null means there is no result.
            Bitmap bmp;

            @Override
            public void onBackground() {

                VirtualVideo editor = new VirtualVideo();
                List<Scene> scenes = mListener.getSceneList();
                // Matches the new editor's aspect ratio to the live editor's video size; for
                // example 1920 by 1080 gives about 1.78.
                editor.setPreviewAspectRatio(mListener.getEditor().getVideoWidth() * 1.0f / mListener.getEditor().getVideoHeight());
                for (Scene scene : scenes) {
                    editor.addScene(scene.copy());
                }
                DataManager.loadPreview(editor, mListener.getParamHandler().copy(context), 0, false);//更新
                // The container must already have a non-zero size, since Bitmap.createBitmap
                // rejects a zero width or height.
                int width = mListener.getContainer().getWidth(), height = mListener.getContainer().getHeight();
                bmp = Bitmap.createBitmap(width, height,
                        Bitmap.Config.ARGB_8888);
                // The position is converted by Utils.ms2s and clamped so a negative position
                // renders at 0.
                float renderTime = Utils.ms2s(mListener.getCurrentPosition());
                renderTime = Math.max(0, renderTime);
                if (!editor.getSnapshot(context, renderTime, bmp,
                        true)) {
                    bmp.recycle();
                    bmp = null;
                }
                // The temporary editor is released after the snapshot whether or not it succeeded.
                editor.release();


            }


            @Override
            public void onEnd() {
                super.onEnd();
                if (bmp != null) {
                    callback.onResult(bmp);
                }
            }
        });


    }


}
