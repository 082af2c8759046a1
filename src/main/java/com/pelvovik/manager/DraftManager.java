/*
 * Keeps the draft currently open in the editor and turns the editor's state into draft records
 * persisted through DraftData. Save requests are wrapped in RunnablePriority and queued on a
 * single-thread executor, so saves run one after another off the caller's thread. While they run,
 * they read the editor's data through the OnDraftListener the screen registers with setListener.
 * init sets the context used for covers and initialises DraftData, setShortInfo chooses the draft,
 * and onExit drops both the listener and the draft. Stored drafts can also be listed, loaded,
 * deleted and exported without the editor.
 */
package com.pelvovik.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.database.DraftData;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.model.IPip;
import com.pelvovik.model.PipSortList;
import com.pelvovik.model.RunnablePriority;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.api.IShortVideoInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 草稿：打开中的草稿、自动保存、封面与草稿箱的增删改查。
 * <p>
 * Saving and cover capture run one at a time on a priority queue (RunnablePriority); the editor
 * screen supplies its data through OnDraftListener while it is open.
 */
public class DraftManager {

    private static final String TAG = "DraftManager";
    private static final String COVER_NAME = "cover.jpg";

    /**
     * 编辑界面提供的数据
     */
    public interface OnDraftListener {
        EditDataHandler getHandler();

        List<Scene> getScene();

        VirtualVideoView getEditor();

        /**
         * 全部保存（onSaveDraftAll 等）结束，在保存线程回调
         */
        void onEnd();

        /**
         * 预览区域大小，0 为未知
         */
        default int getWidth() {
            return 0;
        }

        default int getHeight() {
            return 0;
        }
    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile DraftManager instance;

    /**
     * One core and one maximum thread over an unbounded PriorityBlockingQueue: tasks never run
     * concurrently, and waiting tasks are taken in the queue's priority order rather than in
     * arrival order. The queue requires Comparable elements, and execute accepts only
     * RunnablePriority.
     */
    private final ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
            new PriorityBlockingQueue<>());
    private Context mContext;
    private OnDraftListener mListener;
    private ShortVideoInfoImp mShortVideoInfoImp;

    private DraftManager() {
        // With the 30-second keep-alive, the only worker thread exits when idle, and a new one
        // starts on the next task.
        mExecutor.allowCoreThreadTimeOut(true);
    }

    public static DraftManager getInstance() {
        if (instance == null) {
            synchronized (DraftManager.class) {
                if (instance == null) {
                    instance = new DraftManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is kept when available, so the singleton does not hold an
        // Activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DraftData.getInstance().initilize(mContext);
    }

    public void setListener(OnDraftListener listener) {
        mListener = listener;
    }

    /**
     * 打开中的草稿，没有时为 null
     */
    public ShortVideoInfoImp getShortVideoInfoImp() {
        return mShortVideoInfoImp;
    }

    /**
     * 设置打开中的草稿，并记下当前数据以便放弃修改
     */
    public void setShortInfo(ShortVideoInfoImp info) {
        // A new edit (null) starts a draft of its own: the editor reads it while it builds its views.
        mShortVideoInfoImp = info != null ? info : new ShortVideoInfoImp(System.currentTimeMillis(), 0);
        // Only a draft that is passed in gets a snapshot; the freshly created one is skipped.
        if (info != null) {
            info.takeSnapshot();
        }
    }

    public void execute(RunnablePriority runnable) {
        mExecutor.execute(runnable);
    }

    /**
     * 每一步编辑后的自动保存（界面配置关闭自动草稿时不保存）
     *
     * @param mode 编辑的类型
     */
    public void onSaveDraft(int mode) {
        // The setting is checked when the step is queued, while saveNow reads the listener only
        // when it runs, so a save queued before onExit finds no listener and does nothing.
        if (!SdkEntry.getSdkService().getUIConfig().isAutoDraft()) {
            return;
        }
        execute(new RunnablePriority(5, this::saveNow));
    }

    /**
     * 保存后回调 OnDraftListener.onEnd（退出、导出前）；关闭自动草稿时只回调
     */
    public void onSaveDraftAll() {
        // The setting is read once, when the task is queued, and captured in the lambda.
        final boolean save = SdkEntry.getSdkService().getUIConfig().isAutoDraft();
        execute(new RunnablePriority(5, () -> {
            if (save) {
                saveNow();
            }
            // onEnd runs whether or not a save happened.
            notifyEnd();
        }));
    }

    /**
     * 一定保存，然后回调 onEnd
     */
    public void onSaveDraftAllCompulsory() {
        execute(new RunnablePriority(5, () -> {
            saveNow();
            notifyEnd();
        }));
    }

    /**
     * 简易编辑：一定保存为简易编辑草稿，然后回调 onEnd
     */
    public void onLiteSaveDraftAllCompulsory() {
        execute(new RunnablePriority(5, () -> {
            if (mShortVideoInfoImp != null) {
                // A null draft is not marked here; saveNow then creates a new draft, and that
                // draft lacks the type 2 mark.
                mShortVideoInfoImp.setExtDraftType(2);
            }
            saveNow();
            notifyEnd();
        }));
    }

    private void notifyEnd() {
        // The field is read once into a local, so an onExit on another thread between the check
        // and the call cannot lead to a NullPointerException.
        OnDraftListener listener = mListener;
        if (listener != null) {
            listener.onEnd();
        }
    }

    /**
     * 离开编辑界面：不再持有草稿与界面
     */
    public void onExit() {
        // Already queued tasks are not cancelled; when they run they see the null listener and
        // save nothing.
        mListener = null;
        mShortVideoInfoImp = null;
    }

    /**
     * 把编辑界面的数据写进草稿并保存
     */
    private synchronized void saveNow() {
        // The listener is read once; without a listener and its handler nothing is saved.
        OnDraftListener listener = mListener;
        if (listener == null || listener.getHandler() == null) {
            return;
        }
        // If onExit or a missing setShortInfo left no draft, a new one is created, so the save
        // still has a target.
        if (mShortVideoInfoImp == null) {
            mShortVideoInfoImp = new ShortVideoInfoImp(System.currentTimeMillis(), 0);
        }
        ShortVideoInfoImp info = mShortVideoInfoImp;
        EditDataHandler handler = listener.getHandler();
        List<Scene> scenes = listener.getScene();
        // New lists are built so the draft holds its own lists rather than the handler's; the
        // elements themselves are shared.
        ArrayList<Scene> sceneList = new ArrayList<>();
        if (scenes != null) {
            sceneList.addAll(scenes);
        }
        info.setSceneList(sceneList);
        PipSortList pipList = new PipSortList();
        pipList.addAll(handler.getPipSortList());
        info.setPipList(pipList);
        info.setMusicInfos(new ArrayList<SoundInfo>(handler.getMusicInfoList()));
        info.setSoundInfos(new ArrayList<SoundInfo>(handler.getSoundList()));
        info.setFictitiousCvInfos(new ArrayList<SoundInfo>(handler.getFictitiousCvList()));
        info.setAudioInfoList(new ArrayList<SoundInfo>(handler.getAudios()));
        info.setEffectInfos(new ArrayList<>(handler.getEffectList()));
        info.setCoverInfo(handler.getCoverInfo());
        info.setWatermark(handler.getWatermark());
        info.setThemeInfo(handler.getThemeInfo());
        info.setCurProportion(handler.getAsp());
        info.setPreviousAsp(handler.getPreviousAsp());
        info.setBgColor(handler.getBgColor());
        info.setMusicPitch(handler.getMusicPitch());
        info.setFactor(handler.getFactor());
        info.setMute(handler.isMute());
        info.setSoundEffectId(handler.getSoundEffectId());
        info.setDuration(Utils.ms2s(handler.getEditingVideoDuration()));
        // The preview size is stored only when both sides are positive, since 0 means unknown.
        if (listener.getWidth() > 0 && listener.getHeight() > 0) {
            info.setPreviewSize(listener.getWidth(), listener.getHeight());
        }
        // A draft without a name is named from its creation time.
        if (TextUtils.isEmpty(info.getName())) {
            info.setName(DateTimeUtils.stringForTime2(info.getCreateTime()));
        }
        // The creation time is kept, and the second value is the moment of this save.
        info.setTime(info.getCreateTime(), System.currentTimeMillis());
        // The size is measured over the draft's base folder as it is on disk at this point.
        info.setDraftSize(Utils.getFileOrFilesSize(info.getBasePath()));
        // A positive id means the row already exists and is updated; otherwise a new row is
        // inserted.
        if (info.getId() > 0) {
            update(info);
        } else {
            insert(info);
        }
    }

    /**
     * 封面：第一个片段开头的画面，存为草稿目录下的 cover.jpg
     */
    public void captureCover() {
        ShortVideoInfoImp info = mShortVideoInfoImp;
        OnDraftListener listener = mListener;
        // An open draft, a listener with at least one scene, and the context from init are all
        // required; otherwise the method returns without touching the draft.
        if (info == null || listener == null || listener.getScene() == null || listener.getScene().isEmpty()
                || mContext == null) {
            return;
        }
        // Falls back to 360 by 640 when the preview size is unknown.
        int width = listener.getWidth() > 0 ? listener.getWidth() : 360;
        int height = listener.getHeight() > 0 ? listener.getHeight() : 640;
        // A separate VirtualVideo holding only the first scene renders the frame at time 0; reset
        // runs in finally even when a call throws.
        VirtualVideo video = new VirtualVideo();
        try {
            video.addScene(listener.getScene().get(0));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The cover path is set only when the snapshot succeeds and the JPEG at quality 85 is
            // written, so on failure the previous cover stays.
            if (video.getSnapshot(mContext, 0, bitmap, true, false, Color.BLACK)) {
                File file = new File(info.getBasePath(), COVER_NAME);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
                    info.setCover(file.getAbsolutePath());
                } catch (IOException e) {
                    Log.e(TAG, "captureCover: " + e.getMessage());
                }
            }
            // The bitmap is recycled after the compress step, whether or not the file was written.
            bitmap.recycle();
        } finally {
            video.reset();
        }
        // Only a stored draft is updated here; an unsaved draft keeps the cover path in memory
        // until its first save inserts it.
        if (info.getId() > 0) {
            update(info);
        }
    }

    public int insert(ShortVideoInfoImp info) {
        return DraftData.getInstance().insert(info);
    }

    public int update(ShortVideoInfoImp info) {
        return DraftData.getInstance().update(info);
    }

    public ShortVideoInfoImp queryOne(int id) {
        return DraftData.getInstance().queryOne(id);
    }

    /**
     * 所有草稿
     */
    public ArrayList<IShortVideoInfo> getAll() {
        // Copies the rows into a new list typed as the public IShortVideoInfo interface.
        return new ArrayList<IShortVideoInfo>(DraftData.getInstance().getAll());
    }

    /**
     * 删除草稿及其目录
     *
     * @return 删除的行数
     */
    public int delete(int id) {
        // The row is loaded first so deleteData can run before the row is removed; a missing row
        // still reaches the delete call.
        ShortVideoInfoImp info = queryOne(id);
        if (info != null) {
            info.deleteData();
        }
        return DraftData.getInstance().delete(id);
    }

    /**
     * 直接导出草稿（不打开编辑界面）
     *
     * @param withWatermark 是否加水印
     * @return 导出文件路径
     */
    public String export(Context context, ShortVideoInfoImp info, ExportListener listener, boolean withWatermark) throws InvalidArgumentException {
        // restoreData is called before any scene or track list of the draft is read.
        info.restoreData(context);
        VirtualVideo video = new VirtualVideo();
        // Builds a new VirtualVideo from the draft: the stored scenes, then the pips, then the
        // four SoundInfo lists.
        for (Scene scene : info.getSceneList()) {
            video.addScene(scene);
        }
        for (IPip pip : info.getPipList()) {
            if (pip.getPip() != null) {
                video.addPip(pip.getPip());
            }
        }
        // Unlike DataManager.loadAudio, addMusic errors are not caught here, so an
        // InvalidArgumentException reaches the caller before the export starts.
        for (SoundInfo sound : info.getMusicInfos()) {
            if (sound.getMusic() != null) {
                video.addMusic(sound.getMusic());
            }
        }
        for (SoundInfo sound : info.getSoundInfos()) {
            if (sound.getMusic() != null) {
                video.addMusic(sound.getMusic());
            }
        }
        for (SoundInfo sound : info.getAudioInfoList()) {
            if (sound.getMusic() != null) {
                video.addMusic(sound.getMusic());
            }
        }
        for (SoundInfo sound : info.getFictitiousCvInfos()) {
            if (sound.getMusic() != null) {
                video.addMusic(sound.getMusic());
            }
        }
        // The watermark is added only when requested and when the draft's watermark has a
        // MediaObject.
        if (withWatermark && info.getWatermark() != null && info.getWatermark().getMediaObject() != null) {
            video.setWatermark(info.getWatermark().getMediaObject());
        }
        ExportConfiguration exportConfig = info.getExportConfiguration();
        // The aspect ratio comes from the proportion aspect if positive, otherwise the current
        // proportion, otherwise preview width over height, and otherwise 9:16. Example: with both
        // proportions 0 and a 720 by 1280 preview, asp is 0.5625.
        float asp = info.getProportionAsp() > 0 ? info.getProportionAsp() : info.getCurProportion();
        if (asp <= 0 && info.getPreviewWidth() > 0 && info.getPreviewHeight() > 0) {
            asp = info.getPreviewWidth() * 1f / info.getPreviewHeight();
        }
        VideoConfig config = new VideoConfig();
        // The aspect ratio is applied together with the export configuration's minimum side.
        config.setAspectRatio(exportConfig.getVideoMinSide(), asp > 0 ? asp : 9f / 16f);
        config.setVideoEncodingBitRate(exportConfig.getVideoBitRateBps());
        config.setVideoFrameRate(exportConfig.getVideoFrameRate());
        // The output path is chosen before export is called and returned afterwards; the listener
        // receives the export's progress and result.
        String path = PathUtils.getMp4FileNameForSdcard();
        video.export(context, path, config, listener);
        return path;
    }
}
