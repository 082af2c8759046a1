/*
 * Holds the doodle screen's shared state as LiveData: brush colour, colour-group index, whether
 * the paint menu or the colour menu is showing, and the outcome of a frame snapshot. snap runs on
 * a worker thread. It builds a throwaway VirtualVideo from copies of the listener's scenes and
 * loads the preview parameters. It then renders the current frame into mSnap at the container's
 * size and posts success or failure to mLiveSnap. After that post, getSnap returns the rendered
 * bitmap.
 */
package com.pelvovik.activity.lite.fragment;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.DataManager;
import com.pelvovik.manager.DoodleManager;
import com.pelvovik.model.doodle.DoodleInfoConfig;
import com.pelvovik.utils.Utils;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.Scene;

import java.util.List;

public class DoodleFragmentViewModel extends ViewModel {
    /**
     * getDoodleInfo indexes this array directly, so only positions 0 to 8 are valid; any other
     * position throws ArrayIndexOutOfBoundsException.
     */
    private final String[] arr = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8"};
    /**
     * Starts as opaque black, so getValue is never null before the first pick.
     */
    private MutableLiveData<Integer> mLiveColor = new MutableLiveData<>(0xff000000);
    private MutableLiveData<Integer> mLiveColorIndex = new MutableLiveData<>(0);
    private MutableLiveData<Boolean> mLiveIsPaintMenu = new MutableLiveData<>(false);
    /**
     * A null value means no snapshot has been attempted yet; observers skip null.
     */
    private MutableLiveData<Boolean> mLiveSnap = new MutableLiveData<>(null);
    private Bitmap mSnap;

    public MutableLiveData<Integer> getLiveColor() {
        return mLiveColor;
    }

    public MutableLiveData<Integer> getLiveColorIndex() {
        return mLiveColorIndex;
    }

    public MutableLiveData<Boolean> getLiveIsPaintMenu() {
        return mLiveIsPaintMenu;
    }

    public DoodleInfoConfig getDoodleInfo(Context context, int position) {
        return DoodleManager.getInstance().getBaseConfig2(context, arr[position]);
    }

    public MutableLiveData<Boolean> getLiveSnap() {
        return mLiveSnap;
    }

    public Bitmap getSnap() {
        return mSnap;

    }

    public void snap(Context context, VideoHandlerListener listener) {
        ThreadPoolUtils.executeEx(() -> {
            VirtualVideo virtualVideo = new VirtualVideo();
            List<Scene> sceneList = listener.getSceneList();

            virtualVideo.setPreviewAspectRatio(listener.getEditor().getVideoWidth() * 1f /
                    listener.getEditor().getVideoHeight());
            for (Scene obj : sceneList) {
                Scene scene = obj.copy();
                virtualVideo.addScene(scene);
            }
            DataManager.loadPreview(virtualVideo, listener.getParamHandler().copy(context), 0, false);

            // mSnap is assigned before postValue, so an observer that calls getSnap after the post
            // sees this bitmap.
            mSnap = Bitmap.createBitmap(listener.getContainer().getWidth(), listener.getContainer().getHeight(),
                    Bitmap.Config.ARGB_8888);
            // The playback position is converted from milliseconds with Utils.ms2s and clamped so
            // it never goes below zero.
            boolean result = virtualVideo.getSnapshot(context, Math.max(0, Utils.ms2s(listener.getCurrentPosition())), mSnap, true);
            mLiveSnap.postValue(result);
            // The temporary video is released only after the result has been posted; mSnap
            // outlives it.
            virtualVideo.release();
        });
    }
}
