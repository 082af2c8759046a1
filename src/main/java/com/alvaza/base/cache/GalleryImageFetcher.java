/*
 * Loads gallery thumbnails into ImageViews. loadImage shows a memory-cached bitmap at once;
 * otherwise it shows the loading drawable and queues a task that reads the disk cache or decodes a
 * fresh thumbnail and stores it. Each view is tagged with its item's path, and the task checks
 * that tag before working and again on the main thread before showing the result, so a recycled
 * view keeps only its latest item's picture. setPauseWork holds queued tasks on a shared lock, and
 * setExitTasksEarly makes pending tasks return and releases paused ones.
 */
package com.alvaza.base.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.alvaza.base.gallery.IImage;
import com.alvaza.base.gallery.IVideo;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads thumbnails of gallery items (photos and videos) into ImageViews in the background,
 * through an ImageCache. A view shows the loading image until its thumbnail arrives; a view
 * re-used for another item never gets the old item's thumbnail.
 */
public class GalleryImageFetcher {
    private final Context context;
    private final int width, height;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * At most two threads run; allowCoreThreadTimeOut lets them end after 60 idle seconds, and the
     * unbounded queue holds extra loads instead of rejecting them.
     */
    private final ExecutorService pool = new ThreadPoolExecutor(2, 2, 60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    private final Object pauseLock = new Object();
    private ImageCache cache;
    private Drawable loadingImage;
    /**
     * Read and written only under pauseLock; exitTasksEarly is volatile instead, because it is
     * also read outside the lock.
     */
    private boolean pauseWork;
    private volatile boolean exitTasksEarly;

    public GalleryImageFetcher(Context context, int width, int height) {
        this.context = context;
        // Clamped to at least 1 so that the halving loop in photoThumb ends.
        this.width = Math.max(1, width);
        this.height = Math.max(1, height);
        ((ThreadPoolExecutor) pool).allowCoreThreadTimeOut(true);
    }

    public void setLoadingImage(int resId) {
        loadingImage = context.getResources().getDrawable(resId, null);
    }

    /** The picture shown while a thumbnail loads; null shows nothing. */
    public void setLoadingImage(Drawable drawable) {
        loadingImage = drawable;
    }

    public void addImageCache(Context context, ImageCache.ImageCacheParams params) {
        cache = new ImageCache(params);
    }

    /** Stops starting new loads (true while the list flings). */
    public void setPauseWork(boolean pause) {
        synchronized (pauseLock) {
            pauseWork = pause;
            if (!pause) {
                // Wakes every task waiting in loadImage so it rechecks the flags.
                pauseLock.notifyAll();
            }
        }
    }

    /** Makes running loads give up (true when the screen is going away). */
    public void setExitTasksEarly(boolean exit) {
        exitTasksEarly = exit;
        // Unpausing wakes waiting tasks, which then see the exit flag and return instead of
        // staying blocked.
        setPauseWork(false);
    }

    /** The cache file of a source path. */
    public String getImageCacheFilePath(String path) {
        return cache == null ? null : cache.getFilePath(path);
    }

    public void loadImage(Object data, ImageView view) {
        if (!(data instanceof IImage) || view == null) {
            return;
        }
        final IImage item = (IImage) data;
        final String key = item.getDataPath();
        // The tag is set before the cache lookup, so any older task still holding this view sees a
        // different tag and drops its result.
        view.setTag(key);
        Bitmap cached = cache == null ? null : cache.getFromMemory(key);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        view.setImageDrawable(loadingImage);
        pool.execute(() -> {
            synchronized (pauseLock) {
                // Waits while paused; an interrupt ends the task without loading.
                while (pauseWork && !exitTasksEarly) {
                    try {
                        pauseLock.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
            if (exitTasksEarly || !key.equals(view.getTag())) {
                return;
            }
            Bitmap bmp = cache == null ? null : cache.getFromDisk(key);
            if (bmp == null) {
                // Items that implement IVideo get a frame thumbnail; all others are decoded as
                // photos.
                bmp = item instanceof IVideo ? videoThumb(key) : photoThumb(key);
                if (bmp != null && cache != null) {
                    cache.put(key, bmp);
                }
            }
            final Bitmap result = bmp;
            handler.post(() -> {
                // The tag is checked again on the UI thread, because the view may have been
                // rebound while the thumbnail was decoding.
                if (result != null && !exitTasksEarly && key.equals(view.getTag())) {
                    view.setImageDrawable(new BitmapDrawable(context.getResources(), result));
                }
            });
        });
    }

    private Bitmap photoThumb(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int sample = 1;
        // Doubles the sample size while the next halving still leaves both sides at least the
        // target. For example, 4000x3000 to 500x500: 2 and 4 pass, at 8 the height 375 fails, so
        // sample 4 decodes about 1000x750.
        while (o.outWidth / (sample * 2) >= width && o.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        o.inJustDecodeBounds = false;
        o.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, o);
    }

    private Bitmap videoThumb(String path) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            Bitmap frame = r.getFrameAtTime(0);
            if (frame == null) {
                return null;
            }
            // The larger ratio keeps both sides at least the target. For example, 1920x1080 to
            // 200x200 gives s ≈ 0.185 and 356x200; frames already small enough (s ≥ 1) are
            // returned unscaled.
            float s = Math.max(width / (float) frame.getWidth(), height / (float) frame.getHeight());
            if (s < 1f) {
                Bitmap scaled = Bitmap.createScaledBitmap(frame, Math.max(1, Math.round(frame.getWidth() * s)),
                        Math.max(1, Math.round(frame.getHeight() * s)), true);
                // createScaledBitmap can return the same bitmap, which must then not be recycled.
                if (scaled != frame) {
                    frame.recycle();
                }
                return scaled;
            }
            return frame;
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                // Errors from release are ignored so they cannot replace the result.
                r.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    /** Empties the memory cache (the files stay). */
    public void flushCache() {
        if (cache != null) {
            cache.clearMemory();
        }
    }

    /** Empties the cache, memory and files. */
    public void cleanUpCache() {
        if (cache != null) {
            cache.clear();
        }
    }
}
