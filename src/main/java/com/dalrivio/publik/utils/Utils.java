package com.dalrivio.publik.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alvaza.base.gallery.IImage;
import com.alvaza.base.gallery.IVideo;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.InsertToGalleryUtils;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.VisualFilterConfig;
import com.dalrivio.camera.utils.IMediaParamImp;
import com.alvaza.VirtualVideo;
import com.dalrivio.publik.model.CollageInfo;
import com.dalrivio.publik.model.GraffitiInfo;
import com.pelvovik.listener.IFixPreviewListener;
import com.dalrivio.publik.model.MOInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Static helpers of the shared editor panels: time units, media kind, thumbnails, gallery insert,
 * mirror types and short feedback (toast, vibration).
 */
public class Utils {

    /**
     * 在 view 下按 id 找子控件
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T $(View view, int id) {
        return (T) view.findViewById(id);
    }

    private static final int THUMB_SIZE = 320;

    public static float ms2s(int ms) {
        return ms / 1000f;
    }

    public static float ms2s(long ms) {
        return ms / 1000f;
    }

    /**
     * Truncates toward zero: 2.5009 s gives 2500 ms.
     */
    public static int s2ms(float s) {
        return (int) (s * 1000);
    }

    public static boolean isImage(MediaObject mediaObject) {
        return mediaObject != null && mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE;
    }

    /**
     * A gallery item is usable when it is no video, or a video with a positive duration.
     */
    public static boolean isValid(IImage image) {
        if (image == null) {
            return false;
        }
        if (image instanceof IVideo) {
            return ((IVideo) image).getDuration() > 0;
        }
        return true;
    }

    public static void onVibrator(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(30);
        }
    }

    /**
     * Adds the file to the system gallery; returns the content uri string on Android Q and later,
     * otherwise the path.
     */
    public static String insertToGallery(Context context, String path) {
        android.net.Uri uri = InsertToGalleryUtils.insertToGallery(context, path,
                context.getApplicationInfo().loadLabel(context.getPackageManager()).toString(),
                PathUtils.getRelativePath());
        if (uri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return uri.toString();
        }
        return path;
    }

    public static void autoToastNomal(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void autoToastNomal(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Extra left margin for each of count buttons of width btnWidth laid out from remainPadding,
     * so that they fill the screen; 0 when they do not fit without it (the row then scrolls).
     * Buttons already at least padding apart get their share of the free width on top.
     */
    public static int increaseDistance(int count, int btnWidth, int remainPadding, int padding) {
        if (count <= 1) {
            return padding;
        }
        int screenWidth = android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels;
        int used = remainPadding * 2 + count * btnWidth + (count - 1) * padding;
        if (used >= screenWidth) {
            return padding;
        }
        return padding + (screenWidth - used) / (count - 1);
    }

    /**
     * Cache file of the thumbnail of a media: one per source and trim start.
     */
    public static String getMediaThumbPath(MediaObject mediaObject) {
        String key = mediaObject.getMediaPath() + "_" + mediaObject.getTrimStart();
        return new File(PathUtils.getThumbNail(), "thumb_" + MD5.getMD5(key) + ".jpg").getAbsolutePath();
    }

    /**
     * Writes a JPEG thumbnail of the media to dst: the frame at the trim start for a video, the
     * picture itself for an image. Returns whether the file was written.
     */
    public static boolean getMediaThumb(MediaObject mediaObject, String dst) {
        Bitmap bitmap = null;
        String path = mediaObject.getMediaPath();
        if (isImage(mediaObject)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= THUMB_SIZE && options.outHeight / (sample * 2) >= THUMB_SIZE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            bitmap = BitmapFactory.decodeFile(path, options);
        } else {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                long us = (long) (Math.max(0, mediaObject.getTrimStart()) * 1000 * 1000);
                bitmap = retriever.getFrameAtTime(us, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                try {
                    retriever.release();
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
        if (bitmap == null) {
            return false;
        }
        File file = new File(dst);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return false;
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * Position of the item with the given id in a list of graffiti or overlay items, -1 if absent.
     */
    public static int getIndex(List<?> list, int id) {
        if (list == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            Object item = list.get(i);
            if (item instanceof GraffitiInfo && ((GraffitiInfo) item).getId() == id) {
                return i;
            }
            if (item instanceof MOInfo && ((MOInfo) item).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Flip type after mirroring the media upside down on top of its present flip.
     */
    public static FlipType onVerticalFlipType(MediaObject mediaObject) {
        FlipType type = mediaObject.getFlipType();
        if (type == FlipType.FLIP_TYPE_VERTICAL) {
            return FlipType.FLIP_TYPE_NONE;
        } else if (type == FlipType.FLIP_TYPE_HORIZONTAL) {
            return FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL;
        } else if (type == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL) {
            return FlipType.FLIP_TYPE_HORIZONTAL;
        }
        return FlipType.FLIP_TYPE_VERTICAL;
    }

    /**
     * Flip type after mirroring the media left to right on top of its present flip.
     */
    public static FlipType onHorizontalFlipType(MediaObject mediaObject) {
        FlipType type = mediaObject.getFlipType();
        if (type == FlipType.FLIP_TYPE_HORIZONTAL) {
            return FlipType.FLIP_TYPE_NONE;
        } else if (type == FlipType.FLIP_TYPE_VERTICAL) {
            return FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL;
        } else if (type == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL) {
            return FlipType.FLIP_TYPE_VERTICAL;
        }
        return FlipType.FLIP_TYPE_HORIZONTAL;
    }

    /**
     * Resizes the preview (frame, or the player when frame is null) to the display size worked
     * out for the new aspect ratio, then runs onReload once the new size is laid out.
     */
    public static void onFixPreviewDataSource(float lastAsp, int previewWidth, int previewHeight,
                                              View frame, Runnable onReload,
                                              int displayWidth, int displayHeight, View player) {
        View target = frame != null ? frame : player;
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        if (lp != null && displayWidth > 0 && displayHeight > 0) {
            lp.width = displayWidth;
            lp.height = displayHeight;
            target.setLayoutParams(lp);
        }
        if (onReload != null) {
            target.post(onReload);
        }
    }

    /**
     * The older editor's form: resizes the player to the display size worked out for the new
     * aspect ratio and tells the listener once it is laid out. The collages keep their places,
     * which are relative to the frame.
     */
    public static void onFixPreviewDataSource(float lastAsp, int previewWidth, int previewHeight,
                                              List<CollageInfo> collages, final IFixPreviewListener listener,
                                              int displayWidth, int displayHeight,
                                              VirtualVideo virtualVideo, View player) {
        onFixPreviewDataSource(lastAsp, previewWidth, previewHeight, null, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete();
                }
            }
        }, displayWidth, displayHeight, player);
    }

    /**
     * Deletes a temporary file (nothing when the path is empty or the file is gone).
     */
    public static void cleanTempFile(String path) {
        if (path != null && !path.isEmpty()) {
            File file = new File(path);
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    /**
     * Filter chain of the toning values: adjustments, then vignette, then beauty.
     */
    public static List<VisualFilterConfig> getFilterList(IMediaParamImp mediaParamImp) {
        return com.dalrivio.camera.utils.Utils.getFilterList(mediaParamImp);
    }
}
