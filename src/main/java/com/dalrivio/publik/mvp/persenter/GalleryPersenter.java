/*
 * Lists the device's videos for a gallery page. initData can first tell the attached view to show
 * loading, then builds the list on a worker thread from the media store through ImageManager,
 * keeping only entries that have a data path, pass both validity checks and are not WebM. It posts
 * the result to the main thread. The view is read again inside the posted task, so a view detached
 * in the meantime gets nothing, and detachView also drops any result still waiting in the queue.
 */
package com.dalrivio.publik.mvp.persenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alvaza.base.gallery.IImage;
import com.alvaza.base.gallery.IImageList;
import com.alvaza.base.gallery.ImageManager;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.publik.model.ImageItem;
import com.dalrivio.publik.mvp.view.IGalleryView;
import com.dalrivio.publik.utils.Utils;
import com.dalrivio.publik.utils.VideoHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the device's videos for a gallery page on a worker thread and gives them to the view on
 * the main thread.
 */
public class GalleryPersenter<V extends IGalleryView> extends BasePresenter<V> {

    private final Context mContext;
    /**
     * Bound to the main looper, so results posted from the worker run on the UI thread where the
     * view may be touched.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public GalleryPersenter(Context context) {
        // Only the application context is kept, so the worker task holds no page's context.
        mContext = context.getApplicationContext();
    }

    /**
     * Lists the videos (the editor can open); showLoading: the view shows its loading state
     * first.
     */
    public void initData(boolean showLoading) {
        if (showLoading && mView != null) {
            mView.showLoading();
        }
        ThreadPoolUtils.executeEx(() -> {
            List<ImageItem> items = new ArrayList<>();
            IImageList list = ImageManager.makeImageList(mContext.getContentResolver(),
                    ImageManager.allVideos(true, true));
            if (list != null) {
                int count = list.getCount();
                for (int i = 0; i < count; i++) {
                    IImage image = list.getImageAt(i);
                    if (image != null && !TextUtils.isEmpty(image.getDataPath()) && image.isValid()
                            && Utils.isValid(image) && !VideoHelper.isWebm(image.getMimeType())) {
                        items.add(new ImageItem(image));
                    }
                }
                // The list is closed once read; when makeImageList gives null there is nothing to
                // close and an empty list is still delivered.
                list.close();
            }
            mHandler.post(() -> {
                // The view may have been detached while the worker ran.
                if (mView != null) {
                    mView.onSuccess(items);
                }
            });
        });
    }

    @Override
    public void detachView() {
        super.detachView();
        // Removes every pending post, including a finished list not yet delivered.
        mHandler.removeCallbacksAndMessages(null);
    }
}
