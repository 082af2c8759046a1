/*
 * Gathers static helpers for the editor. They cover time and file-size conversions, id generation,
 * toasts, flip and angle rules, and geometry for rects and touch pointers. They also cover file
 * copy, read, write and cleanup, and the adjustment of pips and words after the frame's aspect
 * ratio changes. The only shared state is a random generator and an atomic id counter, so getId
 * can be called from any thread. Many helpers answer null or empty input with a neutral result
 * such as false, 0, -1 or null.
 */
package com.pelvovik.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.MimeTypeMap;
import android.widget.HorizontalScrollView;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.alvaza.AlvaZa;
import com.alvaza.BaseVirtual;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.caption.CaptionItem;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.listener.IFixPreviewListener;
import com.pelvovik.model.AreaInfo;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.model.WordBaseExt;
import com.pelvovik.model.ExtSceneParam;
import com.pelvovik.model.ISortApi;
import com.pelvovik.ui.edit.EditDragView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 编辑器常用工具：时间换算、id、提示、几何与文件小工具。
 */
public class Utils {

    /**
     * Used by getRandomId; java.util.Random is thread-safe for concurrent nextInt calls.
     */
    private static final Random RANDOM = new Random();
    /**
     * 自增 id，从当前时间的低位开始，进程内不重复
     */
    private static final AtomicInteger ID = new AtomicInteger((int) (System.currentTimeMillis() & 0x0FFFFFFF));

    /**
     * parent 中 id 对应的 View
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T $(View parent, int id) {
        // Because of type erasure the cast is not checked here. A wrong target type fails with
        // ClassCastException where the caller assigns the result, and an id that is not found
        // returns null.
        return (T) parent.findViewById(id);
    }

    /**
     * 秒转毫秒，四舍五入。例如 1.2345f 为 1235
     */
    public static int s2ms(float s) {
        // Math.round on a float returns an int and saturates at Integer.MAX_VALUE, so inputs above
        // roughly 2147483 seconds give that value instead of wrapping.
        return Math.round(s * 1000);
    }

    /**
     * 毫秒转秒。例如 1500 为 1.5f
     */
    public static float ms2s(long ms) {
        // Dividing by 1000f forces float division. With the integer 1000, 1500 would truncate to
        // 1.
        return ms / 1000f;
    }

    public static float ms2s(int ms) {
        return ms / 1000f;
    }

    /**
     * 进程内唯一的正整数 id
     */
    public static int getId() {
        // The mask clears the sign bit, so the id stays non-negative after the counter passes
        // Integer.MAX_VALUE and wraps. Because the counter starts from the clock's low 28 bits, it
        // can take at least 2^31 - 2^28 increments before that wrap.
        return ID.incrementAndGet() & Integer.MAX_VALUE;
    }

    /**
     * 随机正整数 id
     */
    public static int getRandomId() {
        // nextInt(Integer.MAX_VALUE - 1) yields 0 to MAX_VALUE - 2, so adding 1 gives 1 to
        // MAX_VALUE - 1 and never zero or a negative value.
        return RANDOM.nextInt(Integer.MAX_VALUE - 1) + 1;
    }

    /**
     * 随机标识字符串
     */
    public static String getRandom() {
        // Returns a random version-4 UUID in its 36-character hyphenated form.
        return UUID.randomUUID().toString();
    }

    /**
     * 不带 '-' 的 UUID
     */
    public static String getUUID() {
        // Removing the four hyphens leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static void autoToastNormal(Context context, String msg) {
        // A null context or empty text shows nothing rather than an empty toast.
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void autoToastNormal(Context context, int resId) {
        // The resolved string goes through the text overload, so a resource that resolves to an
        // empty string also shows nothing.
        if (context != null) {
            autoToastNormal(context, context.getString(resId));
        }
    }

    /**
     * 时长显示
     *
     * @param existsHours 是否总是显示小时
     * @param existsMs    是否显示十分之一秒
     */
    public static String stringForTime(long ms, boolean existsHours, boolean existsMs) {
        // The helper takes its flags in a different order: existsMs goes second, and existsHours
        // is passed negated as the third argument.
        return DateTimeUtils.stringForMillisecondTime(ms, existsMs, !existsHours);
    }

    public static String stringForTime(int ms, boolean existsHours, boolean existsMs) {
        // Widens to long and reuses the long overload, so both forms format the same way.
        return stringForTime((long) ms, existsHours, existsMs);
    }

    /**
     * 导航栏是否显示
     */
    public static boolean navigationBarExist(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        // getRootWindowInsets is null until the decor view is attached, so calling this before the
        // window is shown reports false.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (insets == null) {
            return false;
        }
        // From API 30 the bar must be visible and also take space at the bottom. A bar placed at
        // the side, with a bottom inset of 0, counts as absent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return insets.isVisible(WindowInsets.Type.navigationBars())
                    && insets.getInsets(WindowInsets.Type.navigationBars()).bottom > 0;
        }
        // Older APIs have no visibility query, so a non-zero stable bottom inset is used to decide
        // instead.
        return insets.getStableInsetBottom() > 0;
    }

    /**
     * 一排 count 个宽 itemWidth 的按钮，两边留 edge，铺满屏幕宽时按钮之间的间距，不小于 minSpace。
     * 例如屏宽 1080、5 个 150 宽、两边 24：(1080 - 48 - 750) / 4 = 70
     */
    public static int increaseDistance(int count, int itemWidth, int edge, int minSpace) {
        // Zero or one item leaves no gap to spread. This check also avoids dividing by count - 1 =
        // 0.
        if (count <= 1) {
            return minSpace;
        }
        // Resources.getSystem gives the full display width, not the width of a window or view.
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        // Integer division truncates. When the items do not fit, space goes negative and Math.max
        // returns minSpace.
        int space = (screenWidth - edge * 2 - count * itemWidth) / (count - 1);
        return Math.max(minSpace, space);
    }

    public static boolean isImage(MediaObject mediaObject) {
        return mediaObject != null && mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE;
    }

    /**
     * 模糊背景的角度：媒体角度规整到 0、90、180、270
     */
    public static int getBGShowAngle(int angle) {
        // The double modulo maps any angle into 0..359, for example -90 becomes 270.
        int value = ((angle % 360) + 360) % 360;
        // Rounds to the nearest quarter turn. 44 gives 0 and 46 gives 90, while 350 rounds to 360,
        // which the final modulo turns back into 0.
        return (Math.round(value / 90f) * 90) % 360;
    }

    /**
     * 背景为前景媒体的模糊副本：同一段、同一角度与镜像、同样的滤镜，铺满画面
     *
     * @param media      前景媒体
     * @param background 背景媒体（与前景同一文件）
     * @param blur       模糊强度 0~1
     * @param width      预览宽
     * @param height     预览高
     */
    public static void backgroundBlur(MediaObject media, MediaObject background, float blur, float width, float height) {
        // A video background copies the trim range and speed so the blurred copy runs in step. An
        // image has no trim, so only its intrinsic duration is copied.
        if (media.getMediaType() != MediaType.MEDIA_IMAGE_TYPE) {
            background.setTimeRange(media.getTrimStart(), media.getTrimEnd());
            background.setSpeed(media.getSpeed());
        } else {
            background.setIntrinsicDuration(media.getIntrinsicDuration());
        }
        // Muting keeps sound coming only from the foreground media.
        background.setAudioMute(true);
        background.setShowAngle(getBGShowAngle(media.getShowAngle()));
        background.setFlipType(media.getFlipType());
        background.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING);
        // The 0..1 rect covers the whole frame in relative units. It is set only when a positive
        // preview size is passed.
        if (width > 0 && height > 0) {
            background.setShowRectF(new RectF(0, 0, 1, 1));
        }
        // A failed filter copy is caught and printed, so the blur below is still applied.
        if (media.getFilterList() != null) {
            try {
                background.changeFilterList(media.getFilterList());
            } catch (Exception e) {
                // 滤镜无效（InvalidArgumentException）时背景只做模糊
                e.printStackTrace();
            }
        }
        // A new Gaussian config replaces any earlier blur, and its intensity is the caller's blur
        // value unchanged.
        VisualFilterConfig.BlurConfig config = new VisualFilterConfig.BlurConfig(VisualFilterConfig.BlurConfig.BlurType.GAUSSIAN);
        config.setIntensity(blur);
        background.setBlurConfig(config);
    }

    /**
     * 片段的背景为模糊时，按第一个媒体重新生成背景
     */
    public static void backgroundBlur(Scene scene) {
        // An empty scene has no first media to copy from.
        if (scene == null || scene.getAllMedia().isEmpty()) {
            return;
        }
        Object tag = scene.getTag();
        MediaObject background = scene.getBackground();
        // Only a scene that already has a background media and an ExtSceneParam tag is refreshed.
        // No background is created here.
        if (tag instanceof ExtSceneParam && background != null) {
            float blur = ((ExtSceneParam) tag).getBgBlur();
            // A blur value of -1 in the tag skips regeneration and leaves the background as it is.
            if (blur != -1) {
                // Passing 0 for width and height skips the show rect reset, so the background
                // keeps its current placement.
                backgroundBlur(scene.getAllMedia().get(0), background, blur, 0, 0);
            }
        }
    }

    /**
     * 切换垂直镜像
     */
    public static FlipType onVerticalFlipType(MediaObject media) {
        // Toggles the vertical part of the flip and keeps the horizontal part: NONE and VERTICAL
        // swap, and HORIZONTAL and VERTICAL_HORIZONTAL swap. Any other value, including null,
        // yields VERTICAL.
        FlipType type = media.getFlipType();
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
     * 切换水平镜像
     */
    public static FlipType onHorizontalFlipType(MediaObject media) {
        // Toggles the horizontal part of the flip in the same way: NONE and HORIZONTAL swap, and
        // VERTICAL and VERTICAL_HORIZONTAL swap. Null or any other value yields HORIZONTAL.
        FlipType type = media.getFlipType();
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
     * 换画面比例后保持区域的形状：中心与相对高度不变，宽度按目标宽高比重算。
     *
     * @param rect     相对画面（0~1）的区域
     * @param newWidth 区域在 w 单位下的宽（高为 1 时），即目标宽高比 newWidth / w
     * @param w        画面宽
     * @param h        画面高
     */
    public static RectF correctionRatio(RectF rect, float newWidth, float w, float h) {
        // The relative width is aspect * height * h / w, so on a w × h frame the pixel ratio of
        // width to height equals aspect. Example: aspect 1, height 0.5, w 1000 and h 500 give
        // width 0.25, which is 250 × 250 pixels.
        float aspect = newWidth / w;
        float height = rect.height();
        float width = aspect * height * h / w;
        float cx = rect.centerX();
        float cy = rect.centerY();
        // The center stays fixed, so the result can extend past 0..1 when the new width is wider
        // than the room around the center.
        return new RectF(cx - width / 2, cy - height / 2, cx + width / 2, cy + height / 2);
    }

    /**
     * 短震动
     */
    public static void vibration(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // A missing vibrator service, or a device without a vibrator, makes this do nothing.
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        // VibrationEffect.createOneShot exists from API 26. The pulse lasts 30 ms at the device's
        // default strength.
        vibrator.vibrate(VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE));
    }

    /**
     * 选择目录（SAF）
     */
    public static Intent getTreeIntent() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        // Both grant flags ask for read and write access to the document tree the user picks.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /**
     * 把文件复制到所选目录（SAF），同名
     *
     * @return 是否成功
     */
    public static boolean moveExample(Context context, Uri treeUri, String path) {
        // A null tree or an empty path fails before any document is created.
        if (treeUri == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File src = new File(path);
        DocumentFile dir = DocumentFile.fromTreeUri(context, treeUri);
        if (dir == null || !src.exists()) {
            return false;
        }
        String name = src.getName();
        int dot = name.lastIndexOf('.');
        // The extension after the last dot is lower-cased with Locale.US. A name without a dot
        // gives an empty extension, which MimeTypeMap does not know.
        String ext = dot >= 0 ? name.substring(dot + 1).toLowerCase(Locale.US) : "";
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        // An unknown MIME type falls back to application/octet-stream. A null result from
        // createFile means the document could not be created and reports failure.
        DocumentFile target = dir.createFile(mime == null ? "application/octet-stream" : mime, name);
        if (target == null) {
            return false;
        }
        // try-with-resources closes both streams even when the copy throws.
        try (InputStream in = new FileInputStream(src);
             OutputStream out = context.getContentResolver().openOutputStream(target.getUri())) {
            // openOutputStream can return null, which counts as failure.
            if (out == null) {
                return false;
            }
            // Copies in 8 KB chunks and writes only the len bytes actually read, so the last
            // partial chunk comes out exactly.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 两指距离；不到两指时返回 defaultValue
     */
    public static double getDistance(MotionEvent event, double defaultValue) {
        // Only pointers 0 and 1 are measured, so a third finger has no effect.
        if (event.getPointerCount() < 2) {
            return defaultValue;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        // Gives the Euclidean distance in the event's coordinates, for example dx 30 and dy 40
        // give 50.
        return Math.sqrt(x * x + y * y);
    }

    /**
     * 把字幕的各个子项（复制对象）交给拖动框显示
     */
    public static void applyOtherAreaList(List<CaptionItem> itemList, EditDragView dragView) {
        // A null list still calls setOtherAreaList, with an empty list.
        ArrayList<AreaInfo> list = new ArrayList<>();
        if (itemList != null) {
            for (CaptionItem item : itemList) {
                // Each AreaInfo pairs the item's show rect with its angle.
                list.add(new AreaInfo(item.getShowRect(), item.getAngle()));
            }
        }
        dragView.setOtherAreaList(list);
    }

    /**
     * 宽 w 高 h 的画面（或其中 clip 区域）旋转 angle 度后的外接矩形，按 outWidth × outHeight 缩放
     */
    public static RectF getRotateRectF(int w, int h, RectF clip, int outWidth, int outHeight, int angle) {
        RectF src = clip != null ? new RectF(clip) : new RectF(0, 0, w, h);
        Matrix matrix = new Matrix();
        // Rotating about the source center and mapping the rect gives the axis-aligned bounds of
        // the rotated area. For example, a 100 × 50 rect turned 90 degrees becomes 50 × 100 around
        // the same center.
        matrix.postRotate(angle, src.centerX(), src.centerY());
        RectF dst = new RectF();
        matrix.mapRect(dst, src);
        // Scales about the origin from w × h to outWidth × outHeight, for example w 1000 and
        // outWidth 500 halve the x values. With a non-positive w or h the bounds stay in source
        // units.
        if (w > 0 && h > 0) {
            Matrix scale = new Matrix();
            scale.postScale(outWidth * 1f / w, outHeight * 1f / h);
            scale.mapRect(dst);
        }
        return dst;
    }

    /**
     * id 对应的分类位置，找不到为 -1
     */
    public static int getIndex(List<ISortApi> list, String id) {
        if (list == null || id == null) {
            return -1;
        }
        // Returns the first matching index. The comparison is id.equals, so an element whose id is
        // null never matches.
        for (int i = 0; i < list.size(); i++) {
            if (id.equals(list.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * id 对应的分类位置，找不到为第一个（0）
     */
    public static int getSortIndex(ArrayList<ISortApi> list, String id) {
        // Turns not-found (-1) into 0, so a missing id selects the first entry.
        return Math.max(0, getIndex(list, id));
    }

    /**
     * Missing parent directories are created first, then any existing file is overwritten. If the
     * directories cannot be made, the stream throws an IOException and the method returns false.
     */
    public static boolean writeText2File(byte[] data, String path) {
        if (data == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 读出整个文件；不存在或失败为 null
     */
    public static byte[] file2byte(String path) {
        // isFile rejects directories and missing paths before any stream is opened.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(path);
             ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The whole file is held in memory, so the heap limits the size it can read.
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 文件大小，或目录下所有文件的大小之和（字节）
     */
    public static long getFileOrFilesSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        return getSize(new File(path));
    }

    /**
     * Recurses into directories and sums file lengths. A missing path counts as 0, and so does a
     * directory whose listFiles returns null.
     */
    private static long getSize(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    /**
     * 文件大小（MB），同时把 "1.4MB" 这样的文字追加到 outBuilder（可为 null）
     */
    public static float sizeValueToString(long fileSize, StringBuilder outBuilder) {
        // Divides by 1024 * 1024, so 1468006 bytes gives about 1.4 MB. Locale.US keeps the decimal
        // separator a dot whatever the device language.
        float mb = fileSize / (1024f * 1024f);
        if (outBuilder != null) {
            outBuilder.append(String.format(Locale.US, "%.1fMB", mb));
        }
        return mb;
    }

    /**
     * 模板等数据中记录的版本：引擎版本号
     */
    public static String getVersionMark() {
        // The engine's version code is returned as decimal text.
        return String.valueOf(AlvaZa.getVersionCode());
    }

    public static Context getContext() {
        return AppConfiguration.getContext();
    }

    /**
     * 删除临时目录下的文件；其它位置的文件不动
     */
    public static void cleanTempFile(String path) {
        String temp = PathUtils.getRdTempPath();
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(temp)) {
            return;
        }
        File file = new File(path);
        // Absolute paths are compared so that relative input still matches the temp directory.
        // Directories are never deleted because of the isFile check.
        if (file.getAbsolutePath().startsWith(new File(temp).getAbsolutePath()) && file.isFile()) {
            file.delete();
        }
    }

    /**
     * 让 view 在横向滚动条中居中
     */
    public static void autoCenter(View view, HorizontalScrollView scrollView) {
        if (view == null || scrollView == null) {
            return;
        }
        // Puts the view's center at the scroll view's center. Example: left 500, width 100 and a
        // viewport of 400 give 500 + 50 - 200 = 350, and negative targets are clamped to 0.
        int x = view.getLeft() + view.getWidth() / 2 - scrollView.getWidth() / 2;
        scrollView.smoothScrollTo(Math.max(0, x), 0);
    }

    /**
     * context 为 LifecycleOwner 时，让 observer 跟随其生命周期
     */
    public static void autoBindLifecycle(Context context, LifecycleObserver observer) {
        // Any other Context is ignored, so the observer then gets no lifecycle events.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(observer);
        }
    }

    /**
     * 加载图标闪烁（透明度往复）
     */
    public static void animAlpha(View view) {
        // Fades between full and 30% opacity over 600 ms each way and reverses forever, until the
        // view's animation is cleared.
        AlphaAnimation animation = new AlphaAnimation(1f, 0.3f);
        animation.setDuration(600);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }

    /**
     * 画面比例变化后修正画中画与文字：文字按新画面矫正宽高比，画中画保持自身形状（中心与相对高度不变）。
     * 修正完成后回调 listener。
     *
     * @param oldSize 原画面大小（像素）
     * @param newSize 新画面大小（像素）
     * @param size    新的预览尺寸（无效时用 newSize）
     */
    public static void onFixResources(int[] oldSize, int[] newSize, BaseVirtual.Size size, EditDataHandler handler,
                                      VirtualVideo virtualVideo, VirtualVideoView player, IFixPreviewListener listener) {
        // All four sizes must be positive before any rect is changed, but listener.onComplete
        // still runs when they are not.
        if (handler != null && oldSize != null && newSize != null && oldSize[0] > 0 && oldSize[1] > 0
                && newSize[0] > 0 && newSize[1] > 0) {
            float w = newSize[0], h = newSize[1];
            // Words use the preview size when both its sides are positive and newSize otherwise,
            // while collages always use newSize.
            float textW = size != null && size.width > 0 && size.height > 0 ? size.width : w;
            float textH = size != null && size.width > 0 && size.height > 0 ? size.height : h;
            // Only words, and collages shown by a rect with a non-empty area, are changed. Other
            // pip types are left as they are.
            for (IPip pip : handler.getPipSortList()) {
                if (pip instanceof WordBaseExt) {
                    ((WordBaseExt) pip).fixAsp(textW, textH);
                } else if (pip instanceof CollageInfo) {
                    MediaObject media = ((CollageInfo) pip).getMediaObject();
                    if (media == null || !media.isShowByRectF()) {
                        continue;
                    }
                    RectF rect = media.getShowRectF();
                    if (rect == null || rect.isEmpty()) {
                        continue;
                    }
                    // 在原画面上的像素宽高比
                    float pixelAsp = rect.width() * oldSize[0] / (rect.height() * oldSize[1]);
                    // Passing pixelAsp * w makes correctionRatio's aspect equal pixelAsp, so the
                    // collage keeps its pixel shape. For example, 0.5 × 0.5 on 1000 × 1000
                    // (pixelAsp 1) becomes 0.25 wide on 1000 × 500.
                    media.setShowRectF(correctionRatio(rect, pixelAsp * w, w, h));
                    if (virtualVideo != null && pip.getPip() != null) {
                        // updatePip pushes the changed rect to the video object, and it is skipped
                        // when there is no video or no pip media.
                        virtualVideo.updatePip(pip.getPip());
                    }
                }
            }
        }
        if (listener != null) {
            listener.onComplete();
        }
    }

    /**
     * 涂鸦缩略图：把涂鸦的笔画按画面比例画在透明图上，存为 PNG
     *
     * @param info  涂鸦
     * @param path  缩略图路径
     * @param ratio 画面宽高比
     * @return 是否保存成功
     * @throws InvalidArgumentException 涂鸦、路径或比例无效
     */
    public static boolean getDoodleSnapshot(com.pelvovik.model.doodle.DoodleInfo info, String path, float ratio)
            throws InvalidArgumentException {
        // !(ratio > 0) also rejects NaN, which a test of ratio <= 0 would let through.
        if (info == null || info.getDoodle() == null || TextUtils.isEmpty(path) || !(ratio > 0)) {
            throw new InvalidArgumentException("doodle snapshot: invalid doodle, path or ratio");
        }
        com.alvaza.doodle.Doodle doodle = info.getDoodle();
        // The width is fixed at 240 px and the height follows the ratio, for example 16/9 gives
        // round(135) = 135. Math.max keeps the height at 1 or more.
        int width = 240;
        int height = Math.max(1, Math.round(width / ratio));
        // scale maps preview-width units onto the 240 px thumbnail. When there is no positive
        // preview width, stroke sizes are used unchanged.
        float scale = doodle.getPreviewWidth() > 0 ? width / doodle.getPreviewWidth() : 1f;
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(android.graphics.Paint.Style.STROKE);
        paint.setStrokeCap(android.graphics.Paint.Cap.ROUND);
        paint.setStrokeJoin(android.graphics.Paint.Join.ROUND);
        // Point coordinates are multiplied by the bitmap size. An item without a config draws with
        // whatever paint settings the previous item left.
        for (com.alvaza.doodle.DoodleItem item : doodle.getDoodleItemList()) {
            List<com.alvaza.doodle.PointInfo> points = item.getPointList();
            if (points.isEmpty()) {
                continue;
            }
            if (item.getConfig() != null) {
                com.alvaza.doodle.DoodleParam param = item.getConfig().getDoodleParam();
                paint.setColor(param.getColor());
                // Opacity is clamped to 0..1 before it is scaled to 0..255, for example 0.5 gives
                // 128.
                paint.setAlpha(Math.round(Math.max(0, Math.min(1, param.getOpacity())) * 255));
                // The scaled stroke width is never less than 1 px.
                paint.setStrokeWidth(Math.max(1, param.getSize() * scale));
            }
            android.graphics.Path stroke = new android.graphics.Path();
            stroke.moveTo(points.get(0).getX() * width, points.get(0).getY() * height);
            for (int n = 1; n < points.size(); n++) {
                stroke.lineTo(points.get(n).getX() * width, points.get(n).getY() * height);
            }
            canvas.drawPath(stroke, paint);
        }
        // The bitmap is recycled whether or not the save worked, so it must not be used after this
        // point.
        boolean saved = BitmapUtils.saveBitmapToFile(bitmap, path, true);
        bitmap.recycle();
        return saved;
    }
}
