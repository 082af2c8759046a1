package com.alvaza.internal.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.opengl.Matrix;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alvaza.base.ireader.ExImageReader;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.graphics.Canvas;
import com.alvaza.graphics.Path;
import com.alvaza.graphics.RenderNode;
import com.alvaza.internal.editor.modal.AspectRatioProvider;
import com.alvaza.internal.editor.modal.AudioEncodeConfig;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.CustomDrawM;
import com.alvaza.internal.editor.modal.EditorCallback;
import com.alvaza.internal.editor.modal.FilterEffect;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.VideoEncodeConfig;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.internal.editor.utils.EditorUtils;
import com.alvaza.internal.editor.utils.LogUtils2;
import com.alvaza.models.AudioWavePointInfo;
import com.alvaza.models.ExtraDrawFrame;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 音视频编辑容器 用于展示视频和滤镜特效的展示
 */

public final class EnhanceVideoEditor implements EditorView {
    private static final String TAG = "AlvaZa(Editor)";
    private static final float ASPECT_DEFAULT = 0.0f;
    private static final float ASPECT_16_9 = 1.7777778f;
    private static final float ASPECT_9_16 = 0.5625f;
    private static final float ASPECT_1_1 = 1f;
    // event type
    private static final int ALVAZA_EVENT_ERROR = 100;
    /**
     * These codes are compared with the why value from postEventFromNative. The export sub-events
     * arrive in arg1.
     */
    private static final int ALVAZA_EVENT_REQUEST_SIZE = 400;
    private static final int ALVAZA_EVENT_DRAW_FRAME = 500;
    private static final int ALVAZA_EVENT_PROTOCOL_CMD = 600;
    private static final int ALVAZA_EVENT_EXPORT = 200;
    // EVENT_EXPORT的操作类型
    private static final int ALVAZA_SUBEVENT_EXPORT_START = 101;
    private static final int ALVAZA_SUBEVENT_EXPORT_DONE = 102;
    private static final int ALVAZA_SUBEVENT_EXPORT_UPDATE = 103;
    private static final int ALVAZA_EVENT_PROGRESS = 4;
    private static final int ALVAZA_EVENT_POSITION = 5;
    private static final int ALVAZA_EVENT_MEDIA_READY = 6;
    private static final int ALVAZA_EVENT_GET_FRAME = 99;
    private static final int ALVAZA_EVENT_GET_AUDIOFRAME = 98;
    private static final int ALVAZA_EVENT_PREPARED = 1;
    private static final int ALVAZA_EVENT_COMPLETE = 2;
    private static final SparseArray<EffectImpls.FilterEffectImpl> drawFilters = new SparseArray<EffectImpls.FilterEffectImpl>();
    private static final SparseArray<EffectImpls.FilterEffectImpl> customFilters = new SparseArray<EffectImpls.FilterEffectImpl>();
    private static final SparseArray<FeatureHandler> featureHandlers = new SparseArray<FeatureHandler>();
    private static boolean initialized;
    private static Context appContext;
    private static String appTag;

    static {
        // Registered at class load, so these feature ids are taken before any
        // registerFeatureHandler call.
        FeatureHandler handle = new nativedata.NativeDataLoader();
        EnhanceVideoEditor.featureHandlers.put(handle.getFeatureId(), handle);
        handle = new nativedata.MetadataFeatureHandler();
        EnhanceVideoEditor.featureHandlers.put(handle.getFeatureId(), handle);
        handle = nativedata.DeviceCapabilities.getInstance();
        EnhanceVideoEditor.featureHandlers.put(handle.getFeatureId(), handle);
    }

    private final Object drawLock = new Object();
    private RenderNode renderNode;
    private final MediaList mediaList;
    private long  /* ptr from jni */m_lNativeContext;
    private EventHandler2 eventHandler;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnCustomEventListener customEventListener;
    private int x, y;
    private OnPositionListener positionListener;
    private OnProgressListener progressListener;
    private ExtraDrawListener extraDrawListener;
    private OnMediaReadyListener mediaReadyListener;
    private PowerManager.WakeLock wakeLock;
    private boolean loopEnabled;
    private boolean combinationMode;
    private FrameCallback frameCallback;
    private OnFrameDataListener frameListener;
    private ExtraDrawFrame extraDrawFrame;
    private byte[] frameBuffer;
    private int audioFlags;
    /**
     * 640x360 until the first updateLayout.
     */
    private int videoWidth = 640, videoHeight = 360;
    private boolean snapshotReady = false;
    private ExportListener2 exportListener;
    private int targetSize = 720;
    private double aspectRatio;
    private int exportFlags;
    private VideoEncodeConfig mediaInfo = new VideoEncodeConfig();

    /**
     * Only absolute paths are inspected. A file or a missing path is replaced by its parent, and
     * anything still missing falls back to the data directory. Example: 1,000,004 free blocks of
     * 4096 bytes leave 1,000,000 after the reserve, about 3906.25 MB.
     */
    private double getAvailableSpaceMb(final String filePath) {
        File pathFile = null;
        if (filePath.startsWith(File.separator)) {
            pathFile = new File(filePath);
            if (!pathFile.exists() || pathFile.isFile()) {
                pathFile = pathFile.getParentFile();
            }
        }
        if (null == pathFile || !pathFile.exists()) {
            pathFile = Environment.getDataDirectory();
        }
        StatFs statFs = new StatFs(pathFile.getAbsolutePath());
        // The long getters exist only from API 18; older releases use the int versions.
        long blkSize = EditorUtils.hasJellyBeanMr2() ? statFs.getBlockSizeLong() : statFs.getBlockSize();
        long blkCount = EditorUtils.hasJellyBeanMr2() ? statFs.getAvailableBlocksLong() : statFs.getAvailableBlocks();
        blkCount -= 4; // leave 4 blocks in reserve
        double availableSize = (1.0 * blkCount * blkSize / 1024 / 1024);
        return availableSize;
    }

    /**
     * create a {@linkplain FilterEffect}
     */
    public static FilterEffect createFilter() {
        return new EffectImpls.FilterEffectImpl();
    }

    /**
     * The handler uses the calling thread's looper, falling back to the main looper. The editor is
     * passed weakly so that native callbacks cannot keep it alive.
     */
    private void setupNative() {
        Looper looper;
        if ((looper = Looper.myLooper()) != null)
            eventHandler = new EventHandler2(this, looper);
        else if ((looper = Looper.getMainLooper()) != null)
            eventHandler = new EventHandler2(this, looper);
        else
            eventHandler = null;

        // renderNode must exist before this call because it is handed to native setup, which is
        // why the constructor creates it first.
        native_setup(new WeakReference<>(this), renderNode);
    }

    /**
     * Get all saved custom filters.
     *
     * @return List of FilterEffect.
     */
    public static List<FilterEffect> getCustomFilters() {
        // File filters come first, then draw filters, each in ascending id order, since
        // SparseArray keeps its keys sorted.
        List<FilterEffect> effects = new ArrayList<FilterEffect>();
        int size = EnhanceVideoEditor.customFilters.size();
        for (int i = 0; i < size; i++) {
            effects.add(EnhanceVideoEditor.customFilters.valueAt(i));
        }
        size = EnhanceVideoEditor.drawFilters.size();
        for (int i = 0; i < size; i++) {
            effects.add(EnhanceVideoEditor.drawFilters.valueAt(i));
        }
        return effects;
    }

    /**
     * Sends snapshot operation 0 to the native layer without checking the snapshot state.
     *
     * @return <code>If success return true else return false</code>
     */
    public boolean startSnapshot() {
        if (native_getSnapshot(0, 0, null) >= 0) {
            snapshotReady = true;
            return true;
        }
        return false;
    }

    /**
     * Cancel exporting
     * <p>
     *
     * @return Whether to cancel successfully, map to native error code
     */
    public boolean cancelExport() {
        int renderResult = native_cancelExport();
        return renderResult >= 0;
    }

    // get video infomation from a media file.
    private synchronized static int probeVideoMetadata(final String mediaPath, VideoEncodeConfig mediaInfo)
            throws RuntimeException {
        // All callers share the class lock, so only one file is probed at a time. Returns the
        // duration in ms. A key that is missing or not a number, or a source that cannot be
        // opened, gives -1. Fields already set on mediaInfo stay set. The retriever is released in
        // every case.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            Uri fileUri = EditorUtils.parseContentUri(mediaPath);
            if (null != fileUri) {
                retriever.setDataSource(getContext(), fileUri);
            } else {
                retriever.setDataSource(mediaPath);
            }
            if (null != mediaInfo) {
                // The quality field holds the rotation in degrees here. For 90 or 270, width and
                // height are swapped so the size is as displayed; e.g. a stored 1920x1080 at 90
                // degrees becomes 1080x1920.
                mediaInfo.setQuality(Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)));
                boolean isRotate = (mediaInfo.getQuality() % 180) != 0;
                int width = Integer.parseInt(retriever.extractMetadata(isRotate ? MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT : MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                int height = Integer.parseInt(retriever.extractMetadata(isRotate ? MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH : MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                // The hardware-encode flag holds whether the file has an audio track.
                mediaInfo.setHardwareEncode("yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO)));
                mediaInfo.setSize(width, height);
            }
            String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return Integer.parseInt(durationStr);
        } catch (RuntimeException ex) {
            // unreadable metadata, reported as -1
        } finally {
            try {
                retriever.release();
            } catch (java.io.IOException ignored) {
                // release() declares IOException on newer SDKs; nothing is left to free.
            }
        }
        return -1;
    }

    /**
     * Test whether file exist.
     *
     * @param filePath The file path.
     * @return Whether file exist.
     */
    public static boolean isFileAccessible(final String filePath) {

        // A content URI counts as accessible if it opens read-only; the descriptor is closed at
        // once. Relies on appContext from initEngine.
        if (FileUtils.isExist(appContext, filePath)) {
            return true;
        }

        Uri contentUri = EditorUtils.parseContentUri(filePath);
        if (null != contentUri) {
            try {
                ParcelFileDescriptor pfd = appContext.getContentResolver().openFileDescriptor(contentUri, "r");
                if (null != pfd) {
                    pfd.close();
                }
                return true;
            } catch (IOException ex) {
                return false;
            }
        }
        return false;
    }

    /**
     * To determine if a video only I frame, only some of the special video
     * formats.
     *
     * @param filePath File path.
     * @return Whether is all I frame.
     */
    public static boolean isAllKeyFrames(String filePath) {
        if (!isInitialized()) {
            String msg1 = "AlvaZa not initialized!";
            LogUtils2.warn(TAG, msg1);
            return false;
        }

        // A native result of 1 means true; any other value means false.
        return EnhanceVideoEditor.native_checkVideoIsAllKeyFrame(filePath) == 1;
    }

    /**
     * Create a MediaObject 可替换成{@linkplain #createMedia(Context, String)}
     *
     * @param fileId The path of the media file.
     * @return MediaObject
     */
    public static M createMediaFromPath(String fileId) {
        return createMedia(appContext, fileId);
    }

    /**
     * set a tag string for support.
     *
     * @param tag Custom tag
     */
    public static void setAppTag(String tag) {
        appTag = tag;
    }

    /**
     * Answers native size requests using the shared mediaInfo, hence synchronized. The duration is
     * stored in the thread-count field and bitrate is set to auto 1200000 before the settings
     * array is returned. A failed probe returns null.
     */
    private synchronized int[] getMediaSize(String path) {
        int duration = EnhanceVideoEditor.probeVideoMetadata(path, this.mediaInfo);
        if (duration >= 0) {
            mediaInfo.setThreadCount(duration);
            mediaInfo.setBitrateAuto(1200000);
            return mediaInfo.getSettings();
        } else {
            return null;
        }
    }

    private int startExport(String exportPath, VideoEncodeConfig config, AudioEncodeConfig audioConfig, ExportListener2 listener, float aspect, ExportMode mode, String desc) {

        if (null == config) {
            config = new VideoEncodeConfig();
        }

        // Option 12 of the config becomes noLimit, which updateLayout passes on as tuneFor16_9.
        return exportInternal(exportPath, config, audioConfig, listener, aspect, config.isOption12Enabled(), true, mode, desc);
    }

    /**
     * To remove a custom made filters, only for {@linkplain EnhanceVideoEditor}
     * setEffect filters.
     *
     * @param filterId Filter id to be removed.
     * @return {@code <code>If remove success return true else return false</code>}
     */
    public static boolean removeCustomFilter(final int filterId) {
        // Resetting the id to -1 lets the same effect be registered again.
        FilterEffect effect = EnhanceVideoEditor.drawFilters.get(filterId);
        if (effect != null) {
            ((EffectImpls.FilterEffectImpl) effect).setId(-1);
            EnhanceVideoEditor.drawFilters.remove(filterId);
            return true;
        }
        effect = EnhanceVideoEditor.customFilters.get(filterId);
        if (effect != null) {
            EnhanceVideoEditor.customFilters.remove(filterId);
            ((EffectImpls.FilterEffectImpl) effect).setId(-1);
            return true;
        }
        return false;
    }

    /**
     * to get a MediaObject by media id
     *
     * @param id MediaObject id
     * @return MediaObject
     */
    public M getMediaById(int id) {
        return findMedia(id, 0);
    }

    /**
     * the seek time.
     *
     * @param seekTime  seek time ,millisecond(ms)
     * @param seek_Mode seek mode
     */
    public void setSeekTo(final int seekTime, int seek_Mode) {
        // Clamped to [0, duration]: 5000 on a 3000 ms timeline seeks to 3000, and a negative
        // duration clamps to 0.
        int nProgress = Math.max(Math.min(seekTime, getDuration()), 0);
        native_seekTo(nProgress, seek_Mode);
    }

    /**
     * set the feature mode.
     *
     * @param flag feature flags
     */
    public void setFeatureMode(int flag) {
        native_applyFeature(0x03, flag, 0, null);
    }

    private int exportInternal(String exportPath, VideoEncodeConfig config, AudioEncodeConfig audioConfig, ExportListener2 listener, float aspect, boolean noLimit, boolean squareOnly, ExportMode mode, String desc) {
        if (null == config) {
            config = new VideoEncodeConfig();
        }

        // Sends op code (5 << 8) | 2 = 0x502 to native, but only once the engine is initialized.
        getMediaOrChild(0x05);

        exportPath = EditorUtils.resolvePath(getContext(), exportPath);

        // update layout
        setTargetSize(Math.max(config.getWidth(), config.getHeight()));
        // The target size was just set from the longer configured side, with a minimum of 112. A
        // non-square configured size keeps the caller's squareOnly flag; a square one clears it.
        // An aspect of -1 means the configured size decides, e.g. 1280x720 gives about 1.78.
        squareOnly = (config.getWidth() != config.getHeight()) && squareOnly;
        aspect = (aspect == -1.0f) ? (float) config.getWidth() / config.getHeight()
                : aspect;
        updateLayout(aspect, noLimit, squareOnly);
        // The configured size is overwritten with the computed layout size, so the encoder gets
        // the aligned dimensions rather than the requested ones.
        config.setSize(videoWidth, videoHeight);
        int[] audioSettings = null;
        if (audioConfig != null) {
            audioSettings = audioConfig.getSettings();
        }
        // Reverse export always forces automatic bitrate 1200000.
        if (mode == ExportMode.EXPORT_MODE_REVERSE) {
            config.setBitrateAuto(1200000);
        }

        // exportFlags stays on the instance, so it carries over from the last exportFastReverse or
        // exportWithSizeAndName call. For example, flags 3 with EXPORT_MODE_REVERSE (ordinal 2)
        // give 0x302.
        int nFeature = (exportFlags << 8) | mode.ordinal();
        applyFeatures(config.getSettings(), audioSettings, aspectRatio, nFeature);

        this.exportListener = listener;
        // The partial wake lock keeps the CPU running during export. It is not reference counted,
        // so one release ends it, and the 10-minute timeout ends it if DONE never arrives. If
        // acquiring fails, the lock is dropped and export continues without it.
        PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "alvaza:WakeLock");
            try {
                wakeLock.setReferenceCounted(false);
                wakeLock.acquire(10 * 60 * 1000L /* 10 minutes */);
            } catch (Exception e) {
                wakeLock = null;
            }
        }
        // Free space at the destination is passed in megabytes.
        return native_export(exportPath, desc, this.getAvailableSpaceMb(exportPath));
    }

    /**
     * Only CustomDrawM objects are drawn, on a canvas sized by the last 501 event. drawLock
     * serializes drawing on the shared render node. end() runs even when drawFrame throws, so the
     * canvas is always closed.
     */
    private void drawCustomFrame(int mediaId, int time) {
        M child = getMediaById(mediaId);
        if (child instanceof CustomDrawM) {
            synchronized (drawLock) {
                CustomDrawM customDrawM = (CustomDrawM) child;
                Canvas canvas = this.renderNode.start(x, y);
                try {
                    customDrawM.drawFrame(canvas, time);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    this.renderNode.end(canvas);
                }
            }
        }
    }

    /**
     * Set only by native event 501, before custom frames are drawn.
     */
    private void setViewSize(int viewWidth, int viewHeight) {
        this.x = viewWidth;
        this.y = viewHeight;
    }

    /**
     * to set target show Size, only for {@linkplain EnhancePlaybackView}
     *
     * @param targetSize The min size of target output
     */
    public void setTargetSize(int targetSize) {
        // Lower bound of 112, so 100 becomes 112.
        targetSize = Math.max(targetSize, 112);
        this.targetSize = targetSize;
    }

    /**
     * to setup a custom made filter，Can not with any other filter mixed, the
     * id of the filter custom exclusive
     *
     * @param context  context
     * @param filePath camera filter configcode files
     * @return filter id, or -1 on failure
     */
    public static int addFilterFromFile(Context context, String filePath) {
        InputStream ins = null;
        try {
            if (TextUtils.isEmpty(filePath))
                return -1;
            if (filePath.startsWith("asset:/") && context != null) {
                ins = context.getAssets().open(filePath.replaceFirst("asset:///", "")
                        .replaceFirst("asset://", ""));
            } else {
                ins = new FileInputStream(filePath);
            }
            // An empty stream is rejected. At most 256 file filters exist, with ids of 0x100 plus
            // the current count, so the third one gets 0x102. Only the path is stored; the stream
            // is opened just to check it.
            if (ins.available() > 0
                    && EnhanceVideoEditor.customFilters.size() < 256) {
                int id = EnhanceVideoEditor.customFilters.size() + 0x0100;
                EffectImpls.FilterEffectImpl effect = new EffectImpls.FilterEffectImpl();
                effect.setId(id);
                effect.setSource(1, filePath);
                EnhanceVideoEditor.customFilters.put(id, effect);
                return id;
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {

        } finally {
            try {
                if (ins != null) {
                    ins.close();
                }
            } catch (IOException e) {
            }
        }
        return -1;
    }

    /**
     * Set video looping playback mode
     *
     * @param isLoop true/false
     * @return current EnhanceVideoEditor
     */
    public EnhanceVideoEditor setLoopEnabled(boolean isLoop) {
        this.loopEnabled = isLoop;
        return this;
    }

    private M findMedia(int mediaId, int parent) {
        M child = this.mediaList.get2(mediaId);
        if (child == null) {
            M group = this.mediaList.get2(parent);
            if (group instanceof MGroup) {
                child = ((MGroup) group).findChildById(mediaId, true);
            }
        }
        return child;
    }

    /**
     * register a custom made filter
     *
     * @param effect Filter effect
     * @return filter id.
     */
    public static int registerCustomFilter(final FilterEffect effect) {
        // Draw filters get ids of 0x200 plus the current count, so the first is 0x200. An effect
        // whose id is not -1 counts as registered, and its id is returned unchanged. Other
        // FilterEffect types give -1.
        if (effect instanceof EffectImpls.FilterEffectImpl) {
            EffectImpls.FilterEffectImpl r = (EffectImpls.FilterEffectImpl) effect;
            if (r.getId() == -1) {
                r.setId(EnhanceVideoEditor.drawFilters.size() + 0x0200);
                EnhanceVideoEditor.drawFilters.put(r.getId(), r);
                return r.getId();
            } else {
                return r.getId();
            }
        } else
            return -1;
    }

    /**
     * Called from native for event 98. data must be a ByteBuffer. Always returns null.
     */
    @SuppressWarnings("UnusedDeclaration")
    private Object dispatchFrameData(int width, int height, Object data) {
        if (frameListener != null) {
            frameListener.onFrameData(width, height, (ByteBuffer) data);
        }
        return null;
    }

    /**
     * Called from native when drawing a frame changed the measured state of the model with this
     * id (e.g. a label's laid-out size). A label's receivers hear it through
     * LabelStatusUpdatedIntent; the frame callback, if set, gets the model.
     */
    @SuppressWarnings("UnusedDeclaration")
    private void onModelStatusUpdated(int id) {
        M model = getMediaById(id);
        if (model == null) {
            return;
        }
        if (model instanceof com.alvaza.internal.editor.modal.LabelObject) {
            com.alvaza.models.internal.LabelStatusUpdatedIntent.post((com.alvaza.internal.editor.modal.LabelObject) model);
        }
        if (frameCallback != null) {
            frameCallback.onStatusUpdated(model);
        }
    }

    /** Told which model changed its measured state while a frame was drawn; null removes it. */
    public void setFrameCallback(FrameCallback callback) {
        frameCallback = callback;
    }

    /**
     * Combination mode: the clips of a scene are drawn together in one frame rather than one after
     * another (needed for AE and combined scenes).
     */
    public void setCombinationMode(boolean enable) {
        combinationMode = enable;
        native_applyFeature(0x08, enable ? 1 : 0, 0, null);
    }

    public boolean isCombinationMode() {
        return combinationMode;
    }

    /**
     * Set the auto-play.
     *
     * @param loop Whether to loop playing
     * @return The method is successful, otherwise it fails
     */
    public boolean setAutoRepeat(boolean loop) {
        int renderResult = native_setAutoRepeat(loop);
        return (renderResult >= 0);
    }

    /**
     * Recomputes the output size from the current media list. EditorCallback items learn the new
     * size before each item's update(). The resulting ratio is kept in aspectRatio for
     * applyFeatures.
     */
    private void updateLayout(float aspect, boolean limit1280, boolean forceSquare) {
        Size2 output = new Size2(0, 0);
        aspectRatio = computeAspectRatio(mediaList, aspect, getTargetSize(), output, limit1280, forceSquare);
        videoWidth = output.width;
        videoHeight = output.height;
        for (int i = 0; i < mediaList.size(); i++) {
            if (mediaList.get(i) instanceof EditorCallback)
                ((EditorCallback) mediaList.get(i)).onEditorUpdate(videoWidth, videoHeight, this);

            mediaList.get(i).update();
        }
    }

    /**
     * Called from native for event 99. The returned Long goes back to native.
     */
    @SuppressWarnings("UnusedDeclaration")
    private Long drawExtraFrame(int textureId, int flags, Object data) {
        if (extraDrawListener != null) {
            if (extraDrawFrame == null) {
                extraDrawFrame = new ExtraDrawFrame();
            }
            // The frame object is reused across calls. Transforms are reset to identity each time
            // so nothing carries over from the previous frame.
            Matrix.setIdentityM(extraDrawFrame.transforms, 0);
            extraDrawFrame.textureId = textureId;
            extraDrawFrame.flags = flags;
            long frameTime = 0L;
            M child = null;
            if (data instanceof ByteBuffer) {
                ByteBuffer buffer = (ByteBuffer) data;
                nativedata.ParcelHelper parcerlHelper = nativedata.ParcelHelper.create();
                try {
                    int bufferLen = buffer.limit();
                    // The copy buffer is reallocated only when the payload length changes.
                    // buffer.get reads limit() bytes from the current position, so a buffer not at
                    // position 0 throws and is caught below.
                    if (null == frameBuffer || frameBuffer.length != bufferLen) {
                        frameBuffer = new byte[bufferLen];
                    }
                    buffer.get(frameBuffer);
                    parcerlHelper.restoreData(frameBuffer, 0, bufferLen);
                    // Payload order is a double time, then ints for width, height, rotation, id
                    // and parent. Reading out of this order misparses every later field.
                    double time = parcerlHelper.readDouble();
                    extraDrawFrame.width = parcerlHelper.readInt();
                    extraDrawFrame.height = parcerlHelper.readInt();
                    extraDrawFrame.degress = parcerlHelper.readInt();
                    int id = parcerlHelper.readInt();
                    int parent = parcerlHelper.readInt();
                    // A frame that names a media object (id or parent above 0) that cannot be
                    // found is skipped: null goes back without calling the listener.
                    if (id > 0 || parent > 0) {
                        child = findMedia(id, parent);
                        if (child == null)
                            return null;
                    }
                    // With a media object, the time is a percentage of its duration; for example,
                    // 25.0 on a 4000 ms clip gives 1000 ms. Without one, the value is used as is.
                    if (child != null)
                        time = (time / 100.0D) * child.getDuration();
                    frameTime = (long) time;
                } catch (RuntimeException e) {
                    // A malformed payload is only logged in debug builds. The listener is still
                    // called with the fields read so far and a frame time of 0.
                    if (EditorUtils.isDebuggable())
                        e.printStackTrace();
                } finally {
                    parcerlHelper.recycle();
                }
            }

            try {
                // The listener's return value goes back to native. A listener exception is logged
                // and null is returned instead.
                return extraDrawListener.onExtraDraw(this, child, frameTime, extraDrawFrame, null);
            } catch (RuntimeException e) {
                String msg = "Draw frame failed," + "message:" + e
                        .getMessage();
                LogUtils2.debug(TAG, msg);
            }
        }
        return null;
    }

    /**
     * Runs on the looper thread of eventHandler.
     */
    private void dispatchMessage(Message msg) {
        Handler handler = msg.getTarget();
        switch (msg.what) {
            case 0:
                // nothing to dispatch
                break;

            case EnhanceVideoEditor.ALVAZA_EVENT_PREPARED:
                if (preparedListener != null)
                    preparedListener.onPrepared(this);
                break;

            case EnhanceVideoEditor.ALVAZA_EVENT_COMPLETE:
                if (completionListener != null)
                    completionListener.onCompletion(this);
                break;

            case EnhanceVideoEditor.ALVAZA_EVENT_ERROR:
                // Errors are always logged, whether or not a listener is set.
                String msg1 = "Error (" + msg.arg1 + "," + msg.arg2 + ")";
                LogUtils2.error(TAG, msg1);
                if (errorListener != null) {
                    errorListener.onError(this, msg.arg1, msg.arg2);
                }
                break;
            case EnhanceVideoEditor.ALVAZA_EVENT_EXPORT:
                // Only arg1 in 101..103 is an export sub-event. Any other arg1 under this event
                // goes to the custom event listener.
                if (msg.arg1 >= ALVAZA_SUBEVENT_EXPORT_START
                        && msg.arg1 <= ALVAZA_SUBEVENT_EXPORT_UPDATE) {
                    // The wake lock is released on DONE even with no export listener. It is nulled
                    // in every case, so a second DONE does nothing.
                    if (msg.arg1 == ALVAZA_SUBEVENT_EXPORT_DONE
                            && wakeLock != null) {
                        try {
                            wakeLock.release();
                        } catch (Exception e) {
                            // ignore
                        } finally {
                            wakeLock = null;
                        }
                    }
                    if (exportListener != null) {
                        switch (msg.arg1) {
                            case ALVAZA_SUBEVENT_EXPORT_START:
                            case ALVAZA_SUBEVENT_EXPORT_UPDATE:
                                if (msg.arg1 == ALVAZA_SUBEVENT_EXPORT_UPDATE) {
                                    // Native progress is capped at 1000 and reported against a
                                    // maximum of 1000; for example, 1005 is reported as 1000 of
                                    // 1000.
                                    exportListener.onExportProgress(this,
                                            Math.min(native_getSavingProgress(), 1000), 1000);
                                }
                                if (msg.arg1 == ALVAZA_SUBEVENT_EXPORT_START) {
                                    exportListener.onExportStart(this);
                                }
                                // START and every UPDATE post another UPDATE 100 ms later, so
                                // progress is polled about ten times a second until DONE.
                                handler.sendMessageDelayed(
                                        handler.obtainMessage(
                                                EnhanceVideoEditor.ALVAZA_EVENT_EXPORT,
                                                ALVAZA_SUBEVENT_EXPORT_UPDATE, 0),
                                        100);
                                break;
                            case ALVAZA_SUBEVENT_EXPORT_DONE:
                                exportListener.onExportDone(this, msg.arg2);
                                // Removing every queued export message here is what ends the
                                // polling loop.
                                handler.removeMessages(EnhanceVideoEditor.ALVAZA_EVENT_EXPORT);
                                break;
                            default:
                                break;
                        }
                    }
                } else if (null != customEventListener) {
                    customEventListener.onCustomEvent(this, msg.arg1, msg.arg2,
                            msg.obj);
                }
                break;
            case EnhanceVideoEditor.ALVAZA_EVENT_PROGRESS:
                if (progressListener != null)
                    progressListener.onProgress(this, msg.arg1);
                break;
            case EnhanceVideoEditor.ALVAZA_EVENT_POSITION:
                if (positionListener != null)
                    positionListener.onPosition(this, msg.arg1, msg.arg2);
                break;
            case EnhanceVideoEditor.ALVAZA_EVENT_MEDIA_READY:
                // onReady() on the media object is only called when a listener is set.
                if (mediaReadyListener != null && msg.obj != null) {
                    M mo = (M) msg.obj;
                    mo.onReady();
                    mediaReadyListener.onMediaReady(mo);
                }
                break;
            default:
                String msg2 = "Unknown message type " + msg.what;
                LogUtils2.error(TAG, msg2);
                break;
        }
    }

    /**
     * disableCrop is passed as the square-reduction flag. With addBlankAudio the device output
     * settings go to native as audio, otherwise null.
     */
    void buildAsync(boolean podcast, float aspectRatio, int mediaType, boolean addBlankAudio, boolean disableCrop) {
        updateLayout(aspectRatio, false, disableCrop);
        AudioEncodeConfig audioSetting = null;
        if (addBlankAudio) {
            audioSetting = getAudioOutputConfig();
        }
        applyFeatures(null, null == audioSetting ? null : audioSetting.getSettings(), this.aspectRatio, ExportMode.EXPORT_MODE_NORMAL.ordinal());
        native_buildAsync(videoWidth, videoHeight, mediaType, -1, podcast);
    }

    /**
     * Type 1 carries the video settings and type 2 the audio settings; either array may be null.
     * audioFlags sits from bit 10 up and the mode in the low bits. For example, audio enabled with
     * EXPORT_MODE_NORMAL gives 0x400.
     */
    private void applyFeatures(int[] videoFeatures, int[] audioFeatures, double aspectRatio, int exportMode) {
        int videoFeaturesFlag = (audioFlags << 10) | exportMode;
        // The ratio goes to native as an int scaled by 10000 and truncated, e.g. 16:9 becomes
        // 17777.
        int aspectInterval = (int) (aspectRatio * 10000);
        native_applyFeature(0x01, videoFeaturesFlag, aspectInterval, (Object) videoFeatures);
        native_applyFeature(0x02, 0, 0, (Object) audioFeatures);
    }

    boolean refreshNative() {
        int renderResult = native_refresh();
        return (renderResult >= 0);
    }

    /**
     * objBefore leaves the list before the native call. An EditorCallback objAfter gets the
     * current size first.
     */
    boolean updateDataSource(M objBefore, M objAfter, M beforeAfter, boolean isResetGroup, boolean isExport) {
        mediaList.remove(objBefore);
        if (objAfter instanceof EditorCallback) {
            ((EditorCallback) objAfter).onEditorUpdate(videoWidth, videoHeight, this);
        }

        int result = -1;
        try {
            result = native_updateDataSource(objBefore, objAfter, beforeAfter, isResetGroup, isExport);
            if (result < 0) {
                String msg = "Update source failed,result: " + result;
                LogUtils2.error(TAG, msg);
            }
        } finally {
            // objAfter is added back only if it is a visual object with no parent, even when
            // native fails or throws. Other types are not re-added.
            if (objAfter instanceof VisualM
                    && ((VisualM) objAfter).getParent() == null) {
                mediaList.add(objAfter);
                objAfter.update();
            }
        }

        return result >= 0;
    }

    /**
     * Folds one provider into state and returns false to stop the scan. The first provider sets
     * the ratio. A square provider, a square ratio already held, or a mix of landscape and
     * portrait collapses the result to 1:1 and stops. count grows before any check, including for
     * the provider that stops the scan.
     */
    private static boolean updateAspectState(AspectRatioProvider object, AspectState state, float aspectBase) {
        state.count++;
        if (state.aspectRatio == ASPECT_DEFAULT)
            state.aspectRatio = object.getDisAspectRatio(aspectBase);
        else {
            if (state.aspectRatio == ASPECT_1_1
                    || object.getDisAspectRatio(aspectBase) == ASPECT_1_1) {
                state.aspectRatio = ASPECT_1_1;
                state.aspectMatched = false;
                return false;
            } else if ((state.aspectRatio > 1f && object
                    .getDisAspectRatio(aspectBase) < 1f)
                    || (state.aspectRatio < 1f && object
                    .getDisAspectRatio(aspectBase) > 1f)) {
                state.aspectRatio = ASPECT_1_1;
                state.aspectMatched = false;
                return false;
            }
            // state.aspectRatio is never replaced after the first provider, so this compares only
            // the current provider with the first. For example, ratios 1.5, 1.33, 1.5 end matched
            // and keep 1.5.
            state.aspectMatched = state.aspectRatio == object
                    .getDisAspectRatio(aspectBase);
        }
        return true;
    }

    /**
     * Add data source, can only add MediaObject
     * <p>
     *
     * @param child Editor model
     * @return Whether to add file successfully
     */
    @Override
    public boolean addDataSource(M child) {
        // Rejects null, objects inside a group, and ids already present. The list entry is made
        // before the native add, and true needs both steps to succeed.
        if (child == null) {
            LogUtils2.warn(TAG, "Data source invlid");
            return false;
        } else if (child instanceof VisualM && ((VisualM) child).getParent() != null) {
            String msg = "Add Group child source id:" + child.getId();
            LogUtils2.warn(TAG, msg);
            return false;
        } else if (mediaList.get2(child.getId()) == null) {
            boolean res = mediaList.add(child);
            if (res) {
                child.update();
                res = (native_addDataSource(child) >= 0);
            }
            return res;
        } else {
            String msg = "Duplicate addDataSource id:" + child.getId();
            LogUtils2.warn(TAG, msg);
            return false;
        }
    }

    /**
     * to add a graffiti to the video
     *
     * @param bmp             graffiti bitmap
     * @param renderPathList  hand drawn line path list
     * @param orientationType graffiti changes the direction of the screen
     * @return <code>If success return true else return false</code>
     */
    public boolean applyBitmapOverlay(Bitmap bmp, Path renderPathList, int orientationType) {
        // renderPathList must not be null, since its nativePtr is read. Native returns a Long
        // handle; any other result counts as failure.
        long graffitiPaintLocal = -1;
        Object res = native_applyFeature(0x05, orientationType, 0, new Object[]{bmp,
                renderPathList.nativePtr});
        if (res instanceof Long) {
            graffitiPaintLocal = ((Long) res).longValue();
        }
        return graffitiPaintLocal >= 0;
    }

    /**
     * Sends an operation code to the native layer once the engine is initialized.
     *
     * @param mode operation mode
     */
    public static void getMediaOrChild(int mode) {
        if (initialized) {
            // The mode goes in the upper bits and 2 in the low byte, e.g. 5 gives 0x502. Ignored
            // before initEngine.
            EnhanceVideoEditor.native_opC((mode << 8) | 2);
        }
    }

    /**
     * Create a new MediaObject from the media file path, the aspect ratio of
     * the video to the HD standard
     *
     * @param context  Context to be used.
     * @param fileName File name to be loaded.
     * @return M
     */
    public static M createMedia(Context context, String fileName) {
        return EnhanceVideoEditor.createMediaFull(context, fileName, false, false, false);
    }

    /**
     * Create a new MediaObject from the media file path, the aspect ratio of
     * the video to the HD standard
     *
     * @param context  Context to be used.
     * @param fileName File name to be loaded.
     * @param hwVideo  if true, a video reported with {@code isHardwareEncode()} is loaded as an AudioObject
     * @return M
     */
    public static M createMediaWithAudio(Context context, String fileName, boolean hwVideo) {
        return EnhanceVideoEditor.createMediaFull(context, fileName, hwVideo, false, false);
    }

    public static M createMediaWithOptions(Context context, String fileName, boolean hwVideo, boolean forceImage) {
        return EnhanceVideoEditor.createMediaFull(context, fileName, hwVideo, forceImage, false);
    }

    /**
     * Create a new MediaObject from the media file path, the aspect ratio of
     * the video to the HD standard
     *
     * @param context              Context to be used.
     * @param fileName             File name to be loaded.
     * @param hwVideo              if true, a video reported with {@code isHardwareEncode()} is loaded as an AudioObject
     * @param forceImage           if true, images are not probed for a duration
     * @param decodeAudioExclusive skip the metadata retriever when probing a video
     * @return M
     */
    public static M createMediaFull(Context context, String fileName, boolean hwVideo, boolean forceImage, boolean decodeAudioExclusive) {
        M mediaObject = null;
        // A null context falls back to the application context stored by initEngine.
        context = (context == null ? getContext() : context);
        if (TextUtils.isEmpty(fileName))
            return null;
        if (!EnhanceVideoEditor.isInitialized()) {
            String msg1 = "AlvaZa not initialized!";
            LogUtils2.warn(TAG, msg1);
            return null;
        }
        fileName = EditorUtils.resolvePath(context, fileName);
        int duration = 0;
        VideoEncodeConfig mediaInfo = null;
        String mime = EditorUtils.getMimeType(fileName);
        if (mime.contains("video")) {
            mediaInfo = new VideoEncodeConfig();
            duration = probeMediaInfoFlagged(fileName, mediaInfo, null, decodeAudioExclusive);

            // The probes set the hardware-encode flag from the audio information. With hwVideo,
            // such a video becomes an AudioObject that carries only the path and duration.
            if (hwVideo && mediaInfo.isHardwareEncode()) {
                mediaObject = new AudioObject(fileName, duration);
            } else {
                mediaObject = new VideoObject(fileName, duration, mediaInfo.getWidth(), mediaInfo.getHeight(), mediaInfo.isHardwareEncode());
            }
        } else if (mime.contains("audio")) {
            duration = probeMediaInfo(fileName, null, null);
            mediaObject = new AudioObject(fileName, duration);
        } else if (mime.contains("image")) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // A bounds-only decode reads the size without allocating pixels. An unreadable stream
            // leaves non-positive bounds.
            opts.inJustDecodeBounds = true;
            InputStream ins = null;
            try {
                ins = nativedata.NativeDataLoader.openStream(context, fileName);
                BitmapFactory.decodeStream(ins, null, opts);
            } catch (IOException ex) {
            } finally {
                try {
                    if (ins != null)
                        ins.close();
                } catch (IOException ex) {
                }
            }
            boolean animateImage = false;
            if (opts.outWidth > 0 && opts.outHeight > 0) {
                mediaObject = new ImageObject(fileName, 0, opts.outWidth, opts.outHeight);
                ((ImageObject) mediaObject).setOrientation(EditorUtils.getImageOrientation(context, fileName));
                // "png" also matches "apng", so every PNG is treated as possibly animated and gets
                // probed.
                animateImage = mime.contains("gif")
                        || mime.contains("apng")
                        || mime.contains("png")
                        || mime.contains("webp")
                        || mime.contains("motion");
            }
            // unreadable bounds or a possibly animated format: probe for a duration
            if (!forceImage && (mediaObject == null || animateImage)) {
                // A config is needed only when the bounds failed, to take the size from the probe.
                // The probe skips the retriever because its last argument is true.
                if (mediaObject == null) {
                    mediaInfo = new VideoEncodeConfig();
                }
                duration = EnhanceVideoEditor.probeMediaInfoFlagged(fileName, mediaInfo, null, true);
                // A positive duration turns the object into an animated image, and plain PNG is
                // relabeled "image/motion-png". With failed bounds and no duration, null is
                // returned.
                if (duration > 0) {
                    if (null == mediaObject)
                        mediaObject = new ImageObject(fileName, duration, mediaInfo
                                .getWidth(), mediaInfo.getHeight());
                    if (mime.contains("png"))
                        mime = "image/motion-png";
                    ((ImageObject) mediaObject).setDuration(duration);
                    ((ImageObject) mediaObject)
                            .setAnimationType(VisualM.AnimationType.STATIC);
                }
            }
        }
        if (mediaObject != null) {
            mediaObject.setMimeType(mime);
        }
        return mediaObject;
    }

    /**
     * Set audio mute
     *
     * @param enable true not mute otherwise mute
     */
    @Override
    public void setAudioEnabled(boolean enable) {
        // Only bit 0 of audioFlags is used. It is read at the next build or export, not applied at
        // once.
        if (enable)
            audioFlags |= 1;
        else
            audioFlags &= ~1;
    }

    /**
     * Complete the final implementation of the export, if a normal operation finished, must be called.
     * On the other hand, releases the resources must be called.
     * <p>
     *
     * @param path         Video Export Address
     * @param config       Video Coding Configuration
     * @param audioCfg     Audio Coding Configuration
     * @param listener     The listener
     * @param aspectRatio  The requested aspect ratio
     * @return Whether normal export operation
     */
    public int exportMedia(String path, VideoEncodeConfig config, AudioEncodeConfig audioCfg,
                           ExportListener2 listener, float aspectRatio) {
        return startExport(path, config, audioCfg, listener, aspectRatio, ExportMode.EXPORT_MODE_NORMAL, null);
    }

    /**
     * Export with an explicit layout flag.<p>
     *
     * @param path         Video Export Address
     * @param config       Video Coding Configuration
     * @param audioCfg     Audio Coding Configuration
     * @param listener     The listener
     * @param aspectRatio  The requested aspect ratio
     * @param limit_fps    Layout flag passed to the aspect calculation
     * @param name         object name
     * @return Whether normal export operation
     */
    public int exportWithFlags(String path, VideoEncodeConfig config, AudioEncodeConfig audioCfg,
                               ExportListener2 listener, float aspectRatio, boolean limit_fps, String name) {
        return exportInternal(path, config, audioCfg, listener, aspectRatio, limit_fps, false, ExportMode.EXPORT_MODE_NORMAL, name);
    }

    /**
     * Export using the size of the video configuration.<p>
     *
     * @param src       Video Export Address
     * @param config    Video Coding Configuration
     * @param audioCfg  Audio Coding Configuration
     * @param limit_fps Whether a non-square output may become square
     * @param listener  The listener
     * @return Whether normal export operation
     */
    public int exportWithAudio(String src, VideoEncodeConfig config, AudioEncodeConfig audioCfg, boolean limit_fps,
                               ExportListener2 listener) {
        return exportWithName(src, null, config, audioCfg, limit_fps, listener);
    }

    /**
     * Complete the final implementation of the export, if a normal operation completed, must be called.
     * On the other hand, releases the resources must be called.
     * <p>
     *
     * @param path          Video Export Address
     * @param desc          description passed to the native export
     * @param config        Video Coding Configuration
     * @param audioSetting  Audio Coding Configuration
     * @param export_target Whether a non-square output may become square
     * @param callback      The listener
     * @return Whether normal export operation
     */
    public int exportWithName(String path, String desc, VideoEncodeConfig config,
                              AudioEncodeConfig audioSetting, boolean export_target, ExportListener2 callback) {
        if (null == config) {
            config = new VideoEncodeConfig();
        }

        // -1 makes the aspect come from the configured size.
        return exportInternal(
                path, config, audioSetting, callback, -1, config.isOption12Enabled(), export_target,
                ExportMode.EXPORT_MODE_NORMAL, desc);
    }

    public Object applyFeatureObject(final int id, final Object pointer) {
        return native_applyFeature(0x04, id, 0, pointer);
    }

    /**
     * fast join, only for same format mp4.
     *
     * @param destPath The out video path.
     * @param listener The listener.
     * @return Whether normal export operation
     */
    public int exportFast(String destPath, ExportListener2 listener) {
        // The aspect is 0 here, not -1, so the ratio comes from the media list rather than from
        // the default config size.
        return startExport(destPath, null, null, listener, 0, ExportMode.EXPORT_MODE_FASTJOIN, null);
    }

    /**
     * Export opposite video. Mainly fast reverse.
     *
     * @param destpath The out video path.
     * @param flags    export flags
     * @param listener The listener.
     * @return Whether normal export operation
     */
    public int exportFastReverse(String destpath, int flags, ExportListener2 listener) {
        exportFlags = flags;
        return startExport(destpath, null, null, listener, 0, ExportMode.EXPORT_MODE_FAST_REVERSE, null);
    }

    /**
     * to obtain point of voice wave.
     *
     * @param mediaPath audio/video file
     * @param startTime Start time
     * @param duration  Duration
     * @param column    Number of the data columns
     * @return point of voice wave
     */
    public static AudioWavePointInfo getAudioWavePoints(String mediaPath, int startTime, int duration, int column) {
        if (!isInitialized()) {
            String msg1 = "AlvaZa not initialized!";
            LogUtils2.warn(TAG, msg1);
            return null;
        }

        byte[] data = native_getAudioWavePoint(mediaPath, startTime, duration, column);
        if (data != null)
            return new EffectImpls.WavePointInfoImpl(data);
        else
            return null;
    }

    /**
     * get video or image duration.
     *
     * @param fileName     File name to be probed.
     * @param settingsRef  Config to get
     * @param audioSetting Config to get
     * @return The duration in milliseconds, -1 or 0 on failure
     */
    public static int probeMediaInfo(String fileName, VideoEncodeConfig settingsRef, AudioEncodeConfig audioSetting) {
        return EnhanceVideoEditor.probeMediaInfoFlagged(fileName, settingsRef, audioSetting, false);
    }

    /**
     * get video or image duration.
     *
     * @see #probeMediaInfo(String, VideoEncodeConfig, AudioEncodeConfig)
     */
    public static int probeMediaInfoFlagged(String fileName, VideoEncodeConfig settingsRef, AudioEncodeConfig audioSetting, boolean decodeAudioExclusive) {
        return queryMediaInfo(fileName, settingsRef, audioSetting, null, decodeAudioExclusive);
    }

    /**
     * get video or image duration.
     */
    public static int queryMediaInfo(String fileName, VideoEncodeConfig settingsRef, AudioEncodeConfig audioSetting, String[] arguments, boolean decodeAudioExclusive) {
        // Returns the duration in ms: 0 if anything throws, otherwise the probe result, with -1 or
        // 0 meaning failure.
        int duration = 0;
        try {
            fileName = EditorUtils.resolvePath(getContext(), fileName);
            duration = -1;
            // .ts files and decodeAudioExclusive skip the retriever here and go to the native
            // probe.
            if (fileName.endsWith(".ts")) {
                duration = -1;
            } else if (!decodeAudioExclusive) {
                duration = probeVideoMetadata(fileName, settingsRef);
            }
            if (duration <= 0) {
                // Before init, the retriever is the only probe available, so .ts files and
                // exclusive requests are retried through it.
                if (!isInitialized()) {
                    duration = probeVideoMetadata(fileName, settingsRef);
                    String msg1 = "AlvaZa not initialized!";
                    LogUtils2.warn(TAG, msg1);
                } else {
                    if (settingsRef == null) {
                        settingsRef = new VideoEncodeConfig();
                    }
                    if (audioSetting == null) {
                        audioSetting = new AudioEncodeConfig();
                    }
                    // The audio config is cleared before native fills both arrays. Afterwards, the
                    // hardware-encode flag records whether the audio settings came back valid.
                    audioSetting.clear();
                    duration = native_getMediaInfo(fileName, settingsRef.getSettings(), audioSetting.getSettings(), arguments);
                    settingsRef.setHardwareEncode(audioSetting.isValid());
                }
            }
            // A config passed by the caller always ends with automatic bitrate 1200000, whichever
            // probe ran.
            if (settingsRef != null) {
                settingsRef.setBitrateAuto(1200000);
            }
        } catch (Exception e) {
            duration = 0;
        }

        return duration;
    }

    /**
     * get Video perfect aspect ratio
     *
     * @param medias         aspect providers.
     * @param requestAspect  The aspect ratio to ask
     * @param requestHeight  The target size to ask
     * @param outputVideoRef The video size to return
     * @param tuneFor16_9    if true then make Width %16==0.
     * @param expect1_1      if true then a square video is reduced in size.
     * @return The aspect ratio to return
     */
    public static float computeAspectRatioInternal(
            List<AspectRatioProvider> medias, Size2 outputVideoRef,
            float requestAspect, int requestHeight, boolean tuneFor16_9,
            boolean expect1_1) {

        AspectState state = new AspectState();

        // The ratio is derived from the providers only when no positive ratio is requested. The
        // request is also passed as aspectBase, so it is zero or negative there.
        if (requestAspect <= 0 && medias != null && medias.size() > 0) {
            for (AspectRatioProvider m : medias) {
                if (!updateAspectState(m, state, requestAspect))
                    break;
            }

            // Several providers with differing ratios of one orientation are snapped to 16:9 or
            // 9:16. A single provider keeps its own ratio exactly, and a collapse to 1:1 stays
            // square.
            if (state.aspectMatched == false && state.count > 1) {
                if (state.aspectRatio != 1f) {
                    state.aspectRatio = state.aspectRatio > 1f ? ASPECT_16_9
                            : ASPECT_9_16;
                }
            }

        } else {
            // With no providers, or with a positive request, the request is used, or 16:9 when it
            // is not positive.
            state.aspectRatio = requestAspect > 0 ? requestAspect : ASPECT_16_9;
        }

        int w, h;
        // requestHeight is the long side: it becomes the width in landscape and the height in
        // portrait.
        if (state.aspectRatio >= 1f) {
            if (state.aspectRatio == 1f) {
                if (expect1_1) {
                    // The square side is the geometric mean of requestHeight and requestHeight /
                    // (16/9). For 720: max = 404, sqrt(404 * 720) ≈ 539.3, which floors to 539
                    // before alignment. That is roughly the pixel area of a 720x404 frame.
                    int max = (int) (requestHeight / ASPECT_16_9);
                    max = EditorUtils.alignValue(max, 2);
                    w = (int) Math.floor(Math.pow(max * requestHeight, 0.5));
                    w = EditorUtils.alignValue(w, tuneFor16_9 ? 16 : 2);
                } else
                    w = EditorUtils.alignValue(requestHeight, tuneFor16_9 ? 16 : 2);

                h = w;
            } else {
                // tuneFor16_9 aligns the long side to 16, otherwise to 2. The short side is always
                // aligned to 2.
                w = EditorUtils.alignValue(requestHeight, !tuneFor16_9 ? 2 : 16);
                h = (int) (w / state.aspectRatio);
                h = EditorUtils.alignValue(h, 2);
            }
        } else {
            // A non-positive ratio becomes 16:9 but still takes this height-first branch, so the
            // width ends up about 1.78 times the height.
            if (state.aspectRatio <= 0f)
                state.aspectRatio = ASPECT_16_9;

            h = EditorUtils.alignValue(requestHeight, 2);
            // For example, 9:16 (0.5625) with requestHeight 1280 gives a width of 720 before
            // alignment.
            w = (int) (h * state.aspectRatio);
            w = EditorUtils.alignValue(w, tuneFor16_9 ? 16 : 2);
        }

        if (null != outputVideoRef) {
            outputVideoRef.width = w;
            outputVideoRef.height = h;
        }
        return state.aspectRatio;
    }

    /**
     * get Video perfect aspect ratio.
     *
     * @param source         the medias input.
     * @param requestHeight  The target size to ask
     * @param requestAspect  The aspect ratio to ask
     * @param outputVideoRef The video size to return
     * @param tuneFor16_9    if true then make Width %16==0.
     * @param expect1_1      if true then a square video is reduced in size.
     * @return The aspect ratio to return
     */
    public static float computeAspectRatio(List<M> source,
                                           float requestAspect, int requestHeight, Size2 outputVideoRef,
                                           boolean tuneFor16_9, boolean expect1_1) {

        List<AspectRatioProvider> medias = new ArrayList<AspectRatioProvider>();
        try {
            // only groups and image objects that are neither SEO nor CustomDrawM count
            for (M m : source) {
                if (m instanceof MGroup
                        || (m instanceof ImageObject && !(m instanceof SEO) && !(m instanceof CustomDrawM))) {
                    // Entries that pass the filter are cast to AspectRatioProvider, so these types
                    // must implement it.
                    medias.add((AspectRatioProvider) m);
                }
            }

            return computeAspectRatioInternal(medias, outputVideoRef,
                    requestAspect, requestHeight, tuneFor16_9, expect1_1);
        } finally {
            medias.clear();
        }
    }

    /**
     * get default aspect ratio
     */
    public static float computeAspectRatioDefault(List<M> source,
                                                  float requestAspect, Size2 outputVideoRef) {
        // Defaults: a long side of 720, width aligned to 16, and squares reduced as in the
        // expect1_1 example (a side of about 539 before alignment).
        return computeAspectRatio(source, requestAspect,
                720, outputVideoRef, true,
                true);
    }

    /**
     * It takes a screenshot of current playing, and scale it to output
     * image.<br>
     * <strong>May cost lot of PERFORMANCE.</strong>
     * <p>
     * Call {@linkplain #stopSnapshot()} to release the resource.
     *
     * @param time        Time to be snapshot.
     * @param output      Image output for the snapshot.
     * @param withOverlay Image include alpha or not.
     * @return <code>If success return true else return false</code>
     */
    public boolean getSnapshotBitmap(int time, Bitmap output, boolean withOverlay) {
        // The first call starts a snapshot session (flag 4 keeps alpha, 0 does not). Later calls
        // reuse it, so withOverlay matters only while no session exists.
        int renderResult = -1;
        int flag = withOverlay ? 4 : 0;
        if (!snapshotReady && native_getSnapshot(flag, 0, null) >= 0)
            snapshotReady = true;
        if (snapshotReady) {
            // fill the output with opaque black first
            android.graphics.Canvas canvas = new android.graphics.Canvas(output);
            canvas.drawColor(Color.BLACK);
            canvas.setBitmap(null);

            // Native renders the frame at time into the cleared output.
            renderResult = native_getSnapshot(1, time, output);
        }

        return renderResult >= 0;
    }

    /**
     * get Snapshot to Bitmap.
     */
    public static boolean getSnapshotFromFile(String mediaPath, Bitmap output, int maxSize,
                                              boolean replace) {
        if (!isInitialized()) {
            String msg1 = "AlvaZa not initialized!";
            LogUtils2.warn(TAG, msg1);
            return false;
        }

        return native_getSnapshot(EditorUtils.resolvePath(getContext(), mediaPath), output, maxSize, replace) >= 0;
    }

    /**
     * initialize VideoFactory engine,It is used when AlvaZa is initialized.
     * <p>
     *
     * @param context      Context to be init.
     * @param tag          User relative message tag.
     * @param workingDir   Temp file directory.
     * @param libCacheDir  Working lib cache directory.
     * @param masterConfig Ver
     */
    public static void initEngine(Context context, String tag, String workingDir, String libCacheDir, String masterConfig) {
        if (null == context)
            throw new IllegalArgumentException(
                    "Context invalid.");
        // Only the application context is kept, so a passed Activity is not retained.
        context = context.getApplicationContext();
        appContext = context;

        String[] classmap = new String[5];

        // The array positions are fixed: tag, lib cache dir, package-prefixed working dir, context
        // info, master config.
        classmap[0] = tag;
        classmap[1] = libCacheDir;
        classmap[2] = appContext.getPackageName() + "-" + workingDir;
        classmap[3] = EditorUtils.getContextInfo(appContext);
        classmap[4] = masterConfig;

        // initialized stays false while native init runs, and stays false if it throws, so the
        // other entry points keep refusing.
        initialized = false;
        SurfaceRenderer.initialize();
        EnhanceVideoEditor.native_init(EditorUtils.isDebuggable(), EditorUtils.getNativeTag(), classmap, appContext.getAssets());
        // ExImageReader's native init runs only on KitKat and later.
        if (CoreUtils.hasKitKat()) {
            ExImageReader.native_init();
        }
        initialized = true;
    }

    public static native String native_ce(String src, String dst, int format);

    public static native int apng2gif(String src, String dst, int width, int height, int fps, int format, String options);

    /**
     * Build from the file audio preview.
     *
     * @param audioSetting audio settting
     * @return <code>If success return true else return false</code>
     */
    public boolean buildWithAudioConfig(AudioEncodeConfig audioSetting) {

        // audioSetting must not be null. The size from the last updateLayout is used.
        applyFeatures(null, audioSetting.getSettings(), aspectRatio, ExportMode.EXPORT_MODE_NORMAL.ordinal());
        return native_build(videoWidth, videoHeight, EnhancePlaybackView.getRenderMode(), 0) >= 0;
    }

    /**
     * Build from the file for preview.
     *
     * @param encode_pic      Whether to apply a video configuration
     * @param aspectRatio     Ratio value
     * @param limit_clips     Option passed to the video configuration
     * @param lower_resolu    Layout flag passed to the aspect calculation
     * @param muti_thread     Whether a non-square output may become square
     * @param forward_diviser Preset passed to the video configuration
     * @return <code>If success return true else return false</code>
     */
    public boolean buildPreview(boolean encode_pic, float aspectRatio, boolean limit_clips,
                                boolean lower_resolu, boolean muti_thread, int forward_diviser) {
        // Bit 0 is set with encode_pic, and bit 1 with looping only when encode_pic is set; both
        // together give 3.
        int build_mask = encode_pic ? 1 : 0;//b0
        updateLayout(aspectRatio, lower_resolu, muti_thread);
        if (encode_pic) {
            VideoEncodeConfig mediaInfo = new VideoEncodeConfig();
            mediaInfo.setOption13Enabled(limit_clips);
            mediaInfo.setPreset(forward_diviser);
            applyFeatures(mediaInfo.getSettings(), null, this.aspectRatio, ExportMode.EXPORT_MODE_NORMAL.ordinal());
            if (loopEnabled) {
                build_mask |= 2;
            }
        }
        return native_build(videoWidth, videoHeight, EnhancePlaybackView.getRenderMode(), build_mask) >= 0;
    }

    /**
     * to setup a custom made filter.Can not mixed with other filters, filters
     * id of the custom group.
     *
     * @param effect Camera filter effect
     * @return filter id,-1 fail.
     */
    public int addCustomFilter(FilterEffect effect) {
        int filterId = registerCustomFilter(effect);
        if (filterId != -1) {
            // Returns the registered id when native accepts the bytes, otherwise native's negative
            // code. The effect stays in the static table either way.
            filterId = native_customFilter(
                    0,
                    ((EffectImpls.FilterEffectImpl) effect).toBytes());
            if (filterId >= 0) {
                filterId = effect.getId();
            }

            return filterId;
        }
        return -1;
    }

    /**
     * register a handler expand assets/feature.
     *
     * @param handler
     * @return true if the handler was added, false if its feature id is already taken.
     */
    public static boolean registerFeatureHandler(FeatureHandler handler) {
        // The first handler for an id wins. The three built-ins from the static block already hold
        // their ids. Event 1000 + id reaches the handler through postEventFromNative.
        if (featureHandlers.get(handler.getFeatureId()) == null) {
            featureHandlers.put(handler.getFeatureId(), handler);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Export the reverse.
     *
     * @param destfile          The out video path.
     * @param config            Video Coding Configuration
     * @param audioCfg          Audio Coding Configuration
     * @param feature_mask      export flags
     * @param listener          callback
     * @param aspectRatio       The requested aspect ratio
     * @param feature_mask_list feature value applied before export
     * @return native export result
     */
    public int exportWithSize(String destfile, VideoEncodeConfig config, AudioEncodeConfig audioCfg, int feature_mask,
                              ExportListener2 listener, float aspectRatio, int feature_mask_list) {
        return exportWithSizeAndName(destfile, null, config, audioCfg, feature_mask, listener, aspectRatio, feature_mask_list);
    }

    /**
     * Export the reverse.
     *
     * @param destfile          The out video path.
     * @param descname          description passed to the native export
     * @param config            Video Coding Configuration
     * @param audioCfg          Audio Coding Configuration
     * @param feature_mask      export flags
     * @param listener          callback
     * @param aspectRatio       The requested aspect ratio
     * @param feature_mask_list feature value applied before export
     * @return native export result
     */
    public int exportWithSizeAndName(String destfile, String descname, VideoEncodeConfig config, AudioEncodeConfig audioCfg, int feature_mask,
                                     ExportListener2 listener, float aspectRatio, int feature_mask_list) {
        // Both values apply before export starts. exportFlags stays on the instance, and feature 7
        // is set in native.
        exportFlags = feature_mask;
        native_applyFeature(7, feature_mask_list, 0, null);
        return startExport(destfile, config, audioCfg, listener, aspectRatio, ExportMode.EXPORT_MODE_REVERSE, descname);
    }

    /**
     * set listener for get frame in decoding.
     *
     * @param listener null to stop get frame
     */
    public void setFrameListener(OnFrameDataListener listener) {
        // Feature 6 is on only while a listener is set, so passing null stops frame delivery.
        frameListener = listener;
        native_applyFeature(6, frameListener != null ? 1 : 0,
                0, null);
    }

    public void setRenderer(SurfaceRenderer renderer) {
        if (renderer != null) {
            renderer.attach();
        }
        native_setRenderer(renderer);
    }

    public void setOnMediaReadyListener(OnMediaReadyListener listener) {
        this.mediaReadyListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setOnCustomEventListener(OnCustomEventListener listener) {
        this.customEventListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setOnProgressListener(OnProgressListener listener) {
        this.progressListener = listener;
    }

    public void setOnPositionListener(OnPositionListener listener) {
        this.positionListener = listener;
    }

    /**
     * Sorts a media list with its own ordering.
     */
    public static void sortMedia(List<M> list) {
        // Only a MediaList with two or more items is sorted, in ascending sort key order. Other
        // lists are left as they are.
        if (list.size() > 1 && list instanceof MediaList) {
            Collections.sort(list, (MediaList) list);
        }
    }

    public boolean updateAudioSource(AudioObject object, int volume) {
        return native_updateAudioSource(object, volume) >= 0;
    }

    /**
     * Requires initEngine first. The custom filters are replayed only after native setup has run.
     */
    public EnhanceVideoEditor() {
        if (!EnhanceVideoEditor.isInitialized()) {
            throw new IllegalStateException(
                    "AlvaZa not initialized!");
        }
        mediaList = new MediaList();
        this.renderNode = RenderNode.createRootNode();
        setupNative();

        // add each custom filter to native_Core
        registerCustomFilters();
    }

    public static Context getContext() {
        return EnhanceVideoEditor.appContext;
    }

    public static String getAppTag() {
        return EnhanceVideoEditor.appTag;
    }

    public static boolean isInitialized() {
        return EnhanceVideoEditor.initialized;
    }

    private void registerCustomFilters() {
        // Replays the static filters into this editor's native context, file filters first. An
        // exception stops the remaining ones and is only logged.
        try {
            for (int i = 0; i < customFilters.size(); i++) {
                FilterEffect effect = customFilters.valueAt(i);
                native_customFilter(0, ((EffectImpls.FilterEffectImpl) effect).toBytes());
            }
            for (int i = 0; i < drawFilters.size(); i++) {
                FilterEffect effect = drawFilters.valueAt(i);
                native_customFilter(0, ((EffectImpls.FilterEffectImpl) effect).toBytes());
            }
        } catch (Exception e) {
            // ignore
            String msg = "Register custom filter failed." + e.getMessage();
            LogUtils2.warn(TAG, msg);
        }
    }

    private static native int native_checkVideoIsAllKeyFrame(String filePath);

    private native int native_build(int videoWidth, int videoHeight, int preview,
                                    int build_mask);

    private native void native_buildAsync(int maxWidth, int maxHeight,
                                          int media_mask, int flag, boolean podcast);

    private native void native_release();

    private native int native_cancelExport();

    /**
     * snapshot operation. 0 - start, 1 - update, 2 - stop, 4 - start keeping alpha
     *
     * @param opType
     * @param time
     * @param output
     * @return negative on failure
     */
    private native int native_getSnapshot(int opType, int time, Bitmap output);

    private native int native_updateDataSource(M objBefore, M objAfter,
                                               M clone, boolean isResetGroup, boolean isExport);

    private native int native_addDataSource(M obj);

    private native Object native_applyFeature(int type, int requestFeature,
                                              int param, Object factory);

    private native int native_getCurrentPosition();

    private native int native_getDuration();

    private native int native_getSavingProgress();

    private native void native_pause();

    private native boolean native_isPlaying();

    private native void native_reset();

    private native void native_setRenderer(SurfaceRenderer renderer);

    private static native void native_opC(int m, int... data);

    private static native void native_init(boolean debuggable, String tags,
                                           String[] classmap, Object amgr);

    private native void native_setup(Object jglthis, Object nodethis);

    private native void native_seekTo(int msec, int seekFlag);

    private native int native_setAutoRepeat(boolean repeat);

    private native int native_customFilter(int flag,
                                           byte[] script);

    private native int native_export(String path, String desc, double availspace);

    private native void native_stop();

    private native void native_finalize();

    private native void native_start();

    private static native byte[] native_getAudioWavePoint(String audioPath,
                                                          int start, int length, int points);

    private native int native_updateAudioSource(M psrc, int volume);

    private native int native_refresh();

    private static native int native_getMediaInfo(String videoPath,
                                                  int[] flags, int[] audiot, String[] directpath);

    private static native int native_getSnapshot(String mediaFile,
                                                 Bitmap output, int maxSize, boolean replace);

    private AudioEncodeConfig getAudioOutputConfig() {
        AudioManager am = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        AudioEncodeConfig audioConfig = new AudioEncodeConfig();
        if (am != null) {
            // Device values are used when they parse, otherwise 44100 Hz and 192 frames. Frames
            // per buffer go into the sample format field. Without an AudioManager an unconfigured
            // config is returned.
            int defaultSampleRate = 44100;
            try {
                String avg = am.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
                defaultSampleRate = Integer.parseInt(avg);
            } catch (Exception e) {
            }
            int defaultBuffer = 192;
            try {
                String fpb = am.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
                defaultBuffer = Integer.parseInt(fpb);
            } catch (Exception e) {
            }
            audioConfig.setSampleFormat(defaultBuffer);
            audioConfig.setSampleRate(defaultSampleRate);
        }

        return audioConfig;
    }

    public static boolean clearFilters() {
        // The effects keep their ids, so registerCustomFilter returns the old id without adding
        // them back.
        EnhanceVideoEditor.customFilters.clear();
        EnhanceVideoEditor.drawFilters.clear();
        return true;
    }

    @SuppressWarnings("unused")
    private static Object postEventFromNative(Object weakEditor, int why, int arg1, int arg2, Object desc) {
        // Ids of 1000 and above go to the static feature handlers before the editor is looked up,
        // so they are answered even after the editor has been collected. For example, why 1003
        // reaches the handler registered for feature id 3. An id with no handler falls through to
        // the editor dispatch below.
        if (why >= 1000) {
            FeatureHandler handler = featureHandlers.get(why - 1000);
            if (handler != null)
                return handler.onFeature(arg1, arg2, desc);
        }
        // Native code holds only the weak reference handed over in native_setup. Once the editor
        // has been collected, the event is dropped and null is returned.
        EnhanceVideoEditor ne = (EnhanceVideoEditor) ((WeakReference<?>) weakEditor)
                .get();
        if (ne == null) {
            return null;
        }
        // Size requests are answered synchronously with the int[] from getMediaSize, or with null
        // when the file cannot be probed.
        if (EnhanceVideoEditor.ALVAZA_EVENT_REQUEST_SIZE == why) {
            return ne.getMediaSize((String) desc);
        } else if (EnhanceVideoEditor.ALVAZA_EVENT_DRAW_FRAME <= why
                && 599 > why) {
            // ALVAZA_EVENT_DRAW_FRAME
            if (why == 501) {
                // Within the 500..598 band only 501 (view size) and 500 (custom draw) do anything.
                // Other codes in the band return null.
                ne.setViewSize(arg1, arg2);
            } else if (why == EnhanceVideoEditor.ALVAZA_EVENT_DRAW_FRAME)
                ne.drawCustomFrame(arg1, arg2);
        } else if (why == EnhanceVideoEditor.ALVAZA_EVENT_PROTOCOL_CMD) {
            // Events 600, 98 and 99 are also answered synchronously, on the native caller's
            // thread.
            return ne.findMedia(arg1, arg2);// find media object
        } else if (why == EnhanceVideoEditor.ALVAZA_EVENT_GET_AUDIOFRAME) {
            return ne.dispatchFrameData(arg1, arg2, desc);
        } else if (why == EnhanceVideoEditor.ALVAZA_EVENT_GET_FRAME) {
            return ne.drawExtraFrame(arg1, arg2, desc);
        } else {
            // Every other code is posted to the looper chosen in setupNative, so the listeners run
            // on that thread, not on the native thread.
            Handler eventhandler = ne.eventHandler;
            if (eventhandler != null) {
                Message m = eventhandler
                        .obtainMessage(why, arg1, arg2, desc);
                ne.eventHandler.sendMessage(m);
            }
        }
        return null;
    }

    @Override
    protected void finalize() throws Throwable {
        // release also runs on collection, so it must tolerate being called again.
        try {
            release();
        } finally {
            super.finalize();
        }
    }

    /**
     * the current time of playing video(ms).
     *
     * @return Current time (ms)
     */
    public int getCurrentPosition() {
        return native_getCurrentPosition();
    }

    /**
     * the total duration of playing video(ms).
     *
     * @return lenth  (ms)
     */
    public int getDuration() {
        return native_getDuration();
    }

    public int getTargetSize() {
        return targetSize;
    }

    /** Width of the built output, in pixels. */
    public int getVideoWidth() {
        return videoWidth;
    }

    /** Height of the built output, in pixels. */
    public int getVideoHeight() {
        return videoHeight;
    }

    public boolean isPlaying() {
        return native_isPlaying();
    }

    public void pause() {
        native_pause();
    }

    public boolean prepareDefault() {
        return buildWithAudioConfig(getAudioOutputConfig());
    }

    /**
     * release all resources and the instance can not be reused.
     */
    public void release() {
        // reset runs first, so the snapshot and the media list are cleared while the native
        // context still exists. Repeat calls, such as from finalize, skip the render node and
        // handler steps because both are nulled. Removing the queued messages keeps listeners from
        // firing afterwards.
        reset();
        if (renderNode != null) {
            renderNode.destroy();
            renderNode = null;
        }
        completionListener = null;
        errorListener = null;
        customEventListener = null;
        extraDrawListener = null;
        mediaReadyListener = null;
        preparedListener = null;
        exportListener = null;
        positionListener = null;
        frameListener = null;
        if (eventHandler != null) {
            eventHandler.removeCallbacksAndMessages(null);
            eventHandler = null;
        }
        mediaInfo = null;
        // native_release runs only while m_lNativeContext is nonzero.
        if (m_lNativeContext != 0) {//implicit some resource have not be freed
            native_release();
        }
    }

    /**
     * reset all resources.
     */
    public void reset() {
        // The snapshot is stopped before the media list and native state are reset.
        if (snapshotReady)
            stopSnapshot();
        // finalize can call release() on an object whose constructor threw before mediaList was
        // assigned, hence the null check on a final field.
        if (mediaList != null)
            mediaList.clear();
        native_reset();
    }

    /**
     * Stop current snapshot.
     *
     * @return <code>If success return true else return false</code>
     */
    public boolean stopSnapshot() {
        // The flag clears only if native stop succeeds, so reset retries on a later call.
        if (snapshotReady
                && native_getSnapshot(2, 0, null) >= 0) {
            snapshotReady = false;
            return true;
        }
        return false;
    }

    /**
     * Sets the listener called to draw extra content on frames.
     *
     * @param extraDrawListener The callback that will be run
     */
    @Override
    public void setExtraDrawListener(ExtraDrawListener extraDrawListener) {
        this.extraDrawListener = extraDrawListener;
    }

    /**
     * start preview.
     */
    public void start() {
        native_start();
    }

    public void stop() {
        native_stop();
    }

    /**
     * The listener interface to receive the frame and data for one
     */
    public interface OnFrameDataListener {
        /**
         * Called to notify the applications for one.
         *
         * @param width  The single piece of data
         * @param height The single piece of data
         * @param data   The single piece of data (see
         *               {@linkplain EnhanceVideoEditor#setFrameListener(OnFrameDataListener)} for
         *               format)
         */
        void onFrameData(int width, int height, ByteBuffer data);
    }

    public interface OnMediaReadyListener {
        void onMediaReady(M obj);
    }

    public interface OnPreparedListener {
        void onPrepared(EnhanceVideoEditor mp);
    }

    public interface OnCompletionListener {
        void onCompletion(EnhanceVideoEditor mp);
    }

    public interface OnErrorListener {
        boolean onError(EnhanceVideoEditor mp, int what, int extra);
    }

    public interface OnCustomEventListener {
        boolean onCustomEvent(EnhanceVideoEditor mp, int eventType, int status,
                              Object context);
    }

    public interface ExtraDrawListener {
        /**
         * Method onExtraDraw
         *
         * @param engine         engine
         * @param child          media the frame belongs to, or null
         * @param time           The time of the current frame
         * @param extraDrawFrame Dynamic parameters
         * @param userCallback   callback
         * @return native result
         */
        long onExtraDraw(EnhanceVideoEditor engine, M child, long time,
                         ExtraDrawFrame extraDrawFrame, Object userCallback);
    }

    public interface OnProgressListener {
        void onProgress(EnhanceVideoEditor engine, int pct);
    }

    public interface OnPositionListener {
        void onPosition(EnhanceVideoEditor engine, int newpos, int max);
    }

    public interface FrameCallback {
        void onStatusUpdated(M model);
    }

    public static interface ExportListener2 {
        void onExportStart(EnhanceVideoEditor engine);

        void onExportDone(EnhanceVideoEditor engine, int status);

        void onExportProgress(EnhanceVideoEditor engine, int pos, int max);
    }

    public interface FeatureHandler {
        public int getFeatureId();

        public Object onFeature(int arg1, int arg2, Object arg3);
    }

    public static class Size2 {
        public int width, height;

        public Size2(int w, int h) {
            width = w;
            height = h;
        }

        public Size2() {
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof Size2) {
                Size2 size = (Size2) o;
                return this.width == size.width && this.height == size.height;
            } else
                return false;
        }

        @Override
        public int hashCode() {
            // For example, 1280x720 gives 41873360. Equal sizes give equal hashes, as equals
            // requires.
            return width * 32713 + height;
        }
    }

    private static class AspectState {
        public int count = 0;
        /**
         * 0 means no ratio has been set yet, matching ASPECT_DEFAULT.
         */
        public float aspectRatio = 0;
        public boolean aspectMatched = false;
    }

    /**
     * Ordinals are sent to native as the mode code (NORMAL 0 through CONVERT 4), so entries must
     * not be reordered or inserted.
     */
    private enum ExportMode {
        EXPORT_MODE_NORMAL,
        EXPORT_MODE_FASTJOIN,
        EXPORT_MODE_REVERSE,
        EXPORT_MODE_FAST_REVERSE,
        EXPORT_MODE_CONVERT,
    }

    private static class EventHandler2 extends Handler {
        private final EnhanceVideoEditor editor;

        public EventHandler2(EnhanceVideoEditor e, Looper l) {
            super(l);
            this.editor = e;
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages are dispatched only while m_lNativeContext is nonzero. Anything still
            // queued after that is logged and dropped.
            if (editor != null
                    && editor.m_lNativeContext != 0) {
                editor.dispatchMessage(msg);
            } else {
                LogUtils2.warn(TAG,
                        "EnhanceVideoEditor went away with unhandled events");
            }
        }

    }

    /**
     * indexById is kept in step with the list so that ids are unique and lookups go by id.
     * Index-based add and addAll throw.
     */
    static class MediaList extends ArrayList<M> implements
            Comparator<M> {
        private final SparseArray<M> indexById = new SparseArray<M>();

        synchronized M get2(int id) {
            return indexById.get(id);
        }

        @Override
        public synchronized boolean addAll(int index,
                                           Collection<? extends M> c) {
            throw new UnsupportedOperationException("Not support!");
        }

        /**
         * Removes the given instance, then whatever instance is indexed under its id. Returns
         * false when the id was not indexed, even if the instance itself was removed.
         */
        public synchronized boolean remove(M object) {
            if (object != null) {
                super.remove(object);

                M gm = indexById.get(object.getId());
                if (gm == null)
                    return false;
                indexById.remove(object.getId());
                super.remove(gm);
                return true;
            } else
                return false;
        }

        @Override
        public synchronized void add(int index, M object) {
            throw new UnsupportedOperationException("Not support!");
        }

        @Override
        public synchronized boolean addAll(Collection<? extends M> c) {
            ArrayList<M> array = new ArrayList<>();
            for (M child : c) {
                // Only ids not yet indexed are recorded. Their auto indices start at the current
                // size, so with size 3 they get 3, 4, 5.
                if (indexById.get(child.getId()) == null) {
                    array.add(child);
                    indexById.append(child.getId(), child);
                }
            }
            for (int i = 0; i < array.size(); i++) {
                M e = array.get(i);
                if (e.isAutoIndex())
                    e.setIndex(size() + i);
            }
            return super.addAll(array);
        }

        public synchronized void prepareAll() {
            Iterator<M> iterator = iterator();
            while (iterator.hasNext()) {
                M child = iterator.next();
                child.prepare();
            }
        }

        @Override
        public synchronized boolean add(M object) {
            return this.insert(object, null, false);
        }

        public synchronized boolean insert(M object, M aheadReference, boolean behind) {
            if (object == null)
                return false;
            if (object instanceof VisualM
                    && ((VisualM) object).getParent() != null) {
                LogUtils2.warn(TAG,
                        "Add invalid child media");
                return false;
            }

            // A duplicate id is rejected before anything changes.
            if (indexById.get(object.getId()) != null)
                return false;
            int newpos = size();
            // When the reference is found, the object goes before it, or after it with behind.
            // Otherwise the object is appended.
            if (aheadReference != null) {
                for (int i = 0; i < size(); i++) {
                    if (get(i).getId() == aheadReference.getId()) {
                        newpos = i;
                        if (behind)
                            newpos = Math.min(newpos + 1, size());
                        break;
                    }
                }
            }
            boolean ret = true;
            try {
                super.add(newpos, object);
            } catch (Exception e) {
                ret = false;
            } finally {
                if (!ret)
                    return false;
            }
            indexById.append(object.getId(), object);
            if (newpos < size()) {
                // Auto-index items from the insertion point on take their list position; inserting
                // at 1 renumbers 1 through size - 1.
                for (int i = newpos; i < size(); i++) {
                    M que = get(i);
                    if (que.isAutoIndex())
                        que.setIndex(i);
                }
            } else {
                if (object.isAutoIndex())
                    object.setIndex(size());
            }
            return true;
        }

        public synchronized void releaseAll() {
            Iterator<M> iterator = iterator();
            while (iterator.hasNext()) {
                // Each item is released, then clear() also detaches them.
                iterator.next().release();
            }
            this.clear();
        }

        @Override
        public int compare(M arg0, M arg1) {
            // A null argument compares equal to anything.
            if (arg0 != null && arg1 != null) {
                if (arg0.getSortKey() < arg1.getSortKey()) {
                    return -1;
                } else if (arg0.getSortKey() > arg1.getSortKey()) {
                    return 1;
                }
            }
            return 0;
        }

        @Override
        public synchronized void clear() {
            // The index is cleared first. Groups refresh their children and each item is detached
            // before the list empties.
            indexById.clear();
            for (M m : this) {
                if (m instanceof MGroup) {
                    ((MGroup) m).refreshChildren(true);
                }
                m.detach();
            }
            super.clear();
        }

    }

}
