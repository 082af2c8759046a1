/*
 * Hosts a single-scene video preview with a filter or toning panel and leads into export. The
 * launching Intent carries a Scene and a mode flag. onCreate wires the play button and seek bar,
 * then onInitialized adds the scene to mSceneList, builds mVirtualVideo into mVirtualVideoView
 * through reload, and sizes the preview from the scene's output size. The first onPlayerPrepared
 * callback loads filter data and attaches FilterGroupFragment, which calls back into
 * changeFilterLookup and apply. Player callbacks feed positions into mCurrentTime, the seek bar,
 * the time label and registered listeners, and the next button posts an EXPORT message whose
 * handler pauses and calls prepareExport.
 */
package com.dalrivio.lite.demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvaza.BaseVirtual;
import com.alvaza.PlayerControl;
import com.alvaza.AlvaZa;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.manager.ExportConfiguration;
import com.dalrivio.lite.ExportHandler;
import com.dalrivio.lite.ILiteVideoEditorHandler;
import com.dalrivio.lite.R;
import com.dalrivio.lite.api.SdkEntry;
import com.dalrivio.lite.base.LiteBaseActivity;
import com.dalrivio.publik.IVideoEditorHandler;
import com.dalrivio.publik.TempVideoParams;
import com.dalrivio.publik.database.EffectData;
import com.dalrivio.publik.database.FilterData;
import com.dalrivio.publik.database.StickerData;
import com.dalrivio.publik.database.SubData;
import com.dalrivio.publik.database.TTFData;
import com.dalrivio.publik.fragment.filter.FilterGroupFragment;
import com.dalrivio.publik.listener.IMainBarCallBack;
import com.dalrivio.publik.listener.IPlayerCallBack;
import com.dalrivio.publik.listener.VideoHandleListener;
import com.dalrivio.publik.model.particle.AETemplateInfo;
import com.dalrivio.publik.net.SubUtils;
import com.dalrivio.publik.net.TTFUtils;
import com.dalrivio.publik.utils.CollageManager;
import com.dalrivio.publik.utils.CommonStyleUtils;
import com.dalrivio.publik.utils.CoverUtils;
import com.dalrivio.camera.utils.IMediaParamImp;
import com.dalrivio.publik.utils.IParamData;
import com.dalrivio.publik.utils.IParamDataImp;
import com.dalrivio.publik.utils.IParamHandler;
import com.dalrivio.publik.utils.PathUtils;
import com.dalrivio.publik.utils.SysAlertDialog;
import com.dalrivio.publik.utils.Utils;
import com.dalrivio.publik.utils.cache.ThumbNailCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the editor host for the filter fragment, exposing the player, the VirtualVideo, the
 * scene list and the parameter objects through the handler interfaces; several interface methods
 * here do nothing or return fixed values.
 */
public class VideoFilterActivity extends LiteBaseActivity implements ILiteVideoEditorHandler,
        IParamHandler,
        IMainBarCallBack,
        VideoHandleListener,
        IPlayerCallBack,
        FilterGroupFragment.Callback{
    private static final String TAG = "VideoFilterActivity";
    /**
     * Intent extra key for the boolean that picks filter mode (true) or toning mode (false);
     * newInstance writes it and onInitialized reads it back.
     */
    private static final String FILTER = "filter";
    private PreviewFrameLayout mPlayerContainer;// 播放器容器
    private VirtualVideoView mVirtualVideoView;
    private VirtualVideo mVirtualVideo;
    private VirtualVideo mSnapshotEditor;
    private RelativeLayout mPreviewContainer;
    /**
     * Preview width-to-height ratio, 0 until fixPreviewSize computes it from the scene.
     */
    private float mPreviewAsp = 0;
    private IParamDataImp mParamDataImp = new IParamDataImp();
    private List<Scene> mSceneList = new ArrayList<>();
    /**
     * Last known playback position in milliseconds; seekTo and the position callback keep it
     * current, and start resumes from it.
     */
    private int mCurrentTime;
    //顶部透明底栏和底部时间进度条栏
    private RelativeLayout rlTime;
    private ImageView btnPlay;
    private TextView tvPlayTime, tvTotalTime;
    private SeekBar mSeekBarTime;
    /**
     * Both come straight from the player and are used to map seek bar progress to time and back.
     */
    private float playTime, totalTime;
    /**
     * Keyed by each listener's hashCode, so a listener whose hash matches an existing key replaces
     * that entry, and unregistering removes by the same key.
     */
    private SparseArray<IVideoEditorHandler.EditorPreviewPositionListener> mSaEditorPostionListener = new SparseArray<>();
    //图片比例裁剪后预览帕宽高，默认容器宽高
    private BaseVirtual.Size mNewSize;
    /**
     * Message code sent from onNextClick to mHandler.
     */
    private int EXPORT = 0x14;
    /**
     * Lets only the first onPlayerPrepared load filter data and attach the fragment; later
     * rebuilds, such as after a cancelled export, skip that step.
     */
    private boolean isFirst = true;
    private IMediaParamImp mMediaParamImp = new IMediaParamImp();
    /**
     * Player duration in milliseconds, 0 until the player is prepared; start and seekTo skip their
     * end-of-video handling while it is 0.
     */
    private int mDuration = 0;
    /**
     * Read only by onBack: 0 shows the discard confirmation, any other value finishes directly.
     */
    private int mExit = 0;//是否是退到主页面
    private FilterGroupFragment mFilterGroupFragment;//滤镜
    private boolean mIsFilterLookup = false;//是否滤镜功能，否是调色

    /**
     * The context must be an Activity, because it is cast to one to call startActivityForResult;
     * the scene goes under "intent_extra_scene" and the mode flag under FILTER.
     */
    public static void newInstance(Context context, Scene scene, int code, boolean isFilter) {
        Intent intent = new Intent(context, VideoFilterActivity.class);
        intent.putExtra("intent_extra_scene", scene);
        intent.putExtra(FILTER, isFilter);
        ((Activity) context).startActivityForResult(intent, code);
    }


    /**
     * Bound to the main looper so export preparation runs on the UI thread after onNextClick's
     * message; it closes any loading dialog and pauses before prepareExport.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == EXPORT) {
                SysAlertDialog.cancelLoadingDialog();
                pause();
                prepareExport();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an initialized SDK the activity closes at once, before any layout or player
        // exists.
        if (!AlvaZa.isInitialized()) {
            Log.e(TAG, "onCreate: AlvaZa not initialized!");
            finish();
            return;
        }
        isFirst = true;
        setContentView(R.layout.velite_activity_video_filter_layout);
        rlTime = $(R.id.rlTime);
        btnPlay = $(R.id.btnPlay);
        tvPlayTime = $(R.id.tvPlayTime);
        tvTotalTime = $(R.id.tvTotalTime);
        mSeekBarTime = $(R.id.seekBarTime);
        rlTime.setVisibility(View.VISIBLE);
        //播放，暂停
        btnPlay.setOnClickListener(view -> {
            // Toggles playback; start and pause also swap the button icon.
            if (mVirtualVideoView.isPlaying()) {
                pause();
            } else {
                start();
            }
        });
        //seekBar bar监听
        mSeekBarTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Remembers whether the video was playing when the drag began, so onStopTrackingTouch
            // can resume it.
            boolean isPlaying = false;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    pause();
                    // Progress maps linearly onto the total time: with max 100 and totalTime 20,
                    // progress 25 gives playTime 5, which is converted with MiscUtils.s2ms before
                    // seekTo.
                    playTime = progress * 1.0f / mSeekBarTime.getMax() * totalTime;
                    seekTo(MiscUtils.s2ms(playTime));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isPlaying = mVirtualVideoView.isPlaying();
                if (isPlaying) {
                    pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                playTime = seekBar.getProgress() * 1.0f / seekBar.getMax() * totalTime;
                // The release seeks the view directly with the unconverted value, bypassing the
                // activity's seekTo clamp; mCurrentTime keeps whatever the last seekTo during the
                // drag set.
                mVirtualVideoView.seekTo(playTime);
                if (isPlaying) {
                    start();
                }
            }
        });
        init();
    }

    private void init() {
        // 设置图片缓存路径
        ThumbNailCache.getInstance().init(PathUtils.getThumbNail());
        onInitialized();
    }

    private void onInitialized() {
        // The mode is read before initView and reload, so initType, run later from
        // onPlayerPrepared, sees the right value.
        mIsFilterLookup = getIntent().getBooleanExtra(FILTER, false);
        Scene scene = getIntent().getParcelableExtra("intent_extra_scene");
        // With no scene there is nothing to preview, so a toast is shown and the activity closes.
        if (scene == null) {
            onToast(R.string.veliteuisdk_no_media);
            finish();
            return;
        }

        mSceneList.add(scene);
        initView();
        // reload builds the player from mSceneList, so the scene must already be added; preparing
        // the player then leads to onPlayerPrepared.
        reload(false);
        // mNewSize must exist before fixPreviewSize, which writes into it.
        mNewSize = new BaseVirtual.Size(0, 0);
        //更新预览容器宽高
        fixPreviewSize();
        //预览容器宽高比
        mPlayerContainer.setAspectRatio(mPreviewAsp);
        mVirtualVideoView.setPreviewAspectRatio(mPreviewAsp);
        //初始化公共区域宽高比例
        mPreviewContainer.post(() -> {
            CommonStyleUtils.init(mPreviewContainer.getWidth(), mPreviewContainer.getHeight());
        });
        int duration = Utils.s2ms(scene.getDuration());// 视频总时长转换为毫秒
        // The scene duration in milliseconds is shared with TempVideoParams and, further down,
        // with mParamDataImp.
        TempVideoParams.getInstance().checkParams(duration);
        //保存原素材时长，处理时用作是否裁剪后再处理使用
        TempVideoParams.getInstance().setEditingVideoDuration(duration);
        //设置水印
        showWatermark(mPreviewContainer);
        mParamDataImp.setDuration(duration);
    }

    /**
     * Called once, from the first onPlayerPrepared: it loads the effect and filter databases,
     * titles the screen as filter or toning per mIsFilterLookup, then shows the fragment.
     */
    private void initType() {
        EffectData.getInstance().initilize(this);
        FilterData.getInstance().initilize(this);
        if (mIsFilterLookup) {
            initDemoTitleBar(R.string.veliteuisdk_filter);
        } else {
            initDemoTitleBar(R.string.veliteuisdk_toning);
        }
        onFilter();
    }

    @Override
    protected void onNextClick() {
        // onSure does nothing here, so the work runs through the EXPORT message handled by
        // mHandler.
        onSure();
        mHandler.sendEmptyMessage(EXPORT);
    }

    private void onFilter() {
        // The fragment gets the same mode flag and its bottom menu hidden; after attaching it,
        // playback restarts from 0 so the filter is previewed from the start.
        mFilterGroupFragment = FilterGroupFragment.newInstance(mIsFilterLookup);
        mFilterGroupFragment.setHideBottomMenu(true);
        changeFragment(R.id.fl_fragment_container, mFilterGroupFragment);
        seekTo(0);
        if (!isPlaying()) {
            start();
        }
    }

    /**
     * Creates the VirtualVideo and binds the preview views; the listener set here drives duration,
     * position updates, completion and error handling for the rest of the activity.
     */
    private void initView() {
        mVirtualVideo = new VirtualVideo();
        mPlayerContainer = $(R.id.rlPlayerContainer);
        mPreviewContainer = $(R.id.rlPreview);
        mVirtualVideoView = $(R.id.epvPreview);
        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onPlayerPrepared() {
                // Runs after every build of the player, including rebuilds after a cancelled
                // export, and refreshes the duration fields each time.
                BaseSdkEntry.setEditDuration(mVirtualVideoView.getDuration());
                SysAlertDialog.cancelLoadingDialog();
                mDuration = Utils.s2ms(mVirtualVideoView.getDuration());
                totalTime = mVirtualVideoView.getDuration();
                // The total-time label is formatted from totalTime converted with MiscUtils.s2ms.
                int mCurrentTime = MiscUtils.s2ms(totalTime);
                tvTotalTime.setText(getTime(mCurrentTime));
                if (isFirst) {
                    isFirst = false;
                    initType();
                }
                //提供外部接口，编辑器什么时候加载完成进行监听
                for (int i = 0; i < mSaEditorPostionListener.size(); i++) {
                    mSaEditorPostionListener.valueAt(i).onEditorPrepared();
                }
                // Pushes the starting position to listeners, and refits the watermark once the
                // video size is known.
                int msTime = Utils.s2ms(mVirtualVideoView.getCurrentPosition());
                notifyCurrentPosition(msTime);
                fixWatermarkRect();
            }

            @Override
            public void onPlayerCompletion() {
                // Listeners hear about completion first; the player is then paused, rewound to 0
                // and the bar reset, so the next start begins at the head.
                for (int i = 0; i < mSaEditorPostionListener.size(); i++) {
                    mSaEditorPostionListener.valueAt(i).onEditorPreviewComplete();
                }
                pause();
                playTime = 0;
                seekTo(0);
                mSeekBarTime.setProgress(0);
            }

            @Override
            public void onGetCurrentPosition(float v) {
                // Each tick updates the field, listeners, the label and the bar together so they
                // stay in step.
                mCurrentTime = Utils.s2ms(v);
                notifyCurrentPosition(mCurrentTime);
                playTime = v;
                // For example v 5, totalTime 20 and max 100 give percent 25; flooring keeps the
                // bar from running ahead of the real position.
                float percent = v / totalTime * mSeekBarTime.getMax();
                tvPlayTime.setText(getTime(MiscUtils.s2ms(v)));
                mSeekBarTime.setProgress((int) Math.floor(percent));
            }

            @Override
            public boolean onPlayerError(int i, int i1) {
                // Logs both error codes, closes any loading dialog and shows a preview error alert
                // with only a confirm button.
                Log.e(TAG, "Player error:" + i + "," + i1);
                SysAlertDialog.cancelLoadingDialog();
                SysAlertDialog.showAlertDialog(VideoFilterActivity.this, "", getString(R.string.veliteuisdk_preview_error),
                        getString(R.string.veliteuisdk_sure), null, null, null);
                return false;
            }

        });
    }

    /**
     * 根据场景计算预览宽高比
     */
    private void fixPreviewSize() {
        // Seeds the size with the view's maximum dimension and height 0, and getMediaObjectOutSize
        // fills in the output size for the scenes; the + 0.0f forces float division, so 1080 by
        // 1920 gives 0.5625.
        mNewSize.set(mVirtualVideoView.getPreviewMaxWH(), 0);
        VirtualVideo.getMediaObjectOutSize(mSceneList, 0.0f, mNewSize);
        mPreviewAsp = mNewSize.width / (mNewSize.height + 0.0f);
    }

    /**
     * 返回编辑器
     *
     * @return 编辑器
     */
    @Override
    public VirtualVideoView getEditor() {
        return mVirtualVideoView != null ? mVirtualVideoView : null;
    }

    /**
     * 快照编辑池，去掉场景切换效果使用
     *
     * @return
     */
    @Override
    public VirtualVideo getSnapshotEditor() {

        // Built once and then reused; each scene is copied and the transition is cleared on the
        // copy, not on the scenes in mSceneList.
        if (mSnapshotEditor == null) {
            mSnapshotEditor = new VirtualVideo();
            for (Scene scene : mSceneList) {
                Scene scene1 = scene.copy();
                scene1.setTransition(null);
                mSnapshotEditor.addScene(scene1);
            }
        }
        return mSnapshotEditor;
    }

    /**
     * 取消编辑界面耗时加载操作
     */
    @Override
    public void cancelLoading() {
        SysAlertDialog.cancelLoadingDialog();
    }

    /**
     * 注册编辑监听事件
     *
     * @param mEditorPositionListener
     */
    @Override
    public void registerEditorPositionListener(IVideoEditorHandler.EditorPreviewPositionListener mEditorPositionListener) {
        // A listener with the same hashCode as one already registered takes its slot.
        mSaEditorPostionListener.append(mEditorPositionListener.hashCode(), mEditorPositionListener);
    }

    private void notifyCurrentPosition(int position) {
        for (int i = 0; i < mSaEditorPostionListener.size(); i++) {
            // Each listener receives the position and the total duration, both converted with
            // Utils.s2ms.
            mSaEditorPostionListener.valueAt(i).onEditorGetPosition(position, Utils.s2ms(mVirtualVideoView.getDuration()));
        }
    }

    /**
     * 注销编辑监听事件
     *
     * @param mEditorPositionListener 将从方法中移除编辑事件
     */
    @Override
    public void unregisterEditorProgressListener(IVideoEditorHandler.EditorPreviewPositionListener mEditorPositionListener) {
        mSaEditorPostionListener.remove(mEditorPositionListener.hashCode());
    }

    /**
     * 重新加载编辑界面
     *
     * @param openClose 未使用
     */
    @Override
    public void reload(boolean openClose) {
        // The view and the VirtualVideo are both reset before scenes are re-added and build is
        // called; an InvalidStateException from build is only printed.
        mVirtualVideoView.reset();
        mVirtualVideo.reset();
        reload(mVirtualVideo);
        try {
            mVirtualVideo.build(mVirtualVideoView);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds every scene of mSceneList to the given VirtualVideo; the preview build, the export
     * callback and the cover capture all use it, so all three get the same scenes.
     */
    private void reload(VirtualVideo editorVideo) {
        int sceneSize = mSceneList.size();
        //预览场景数据
        for (int i = 0; i < sceneSize; i++) {
            editorVideo.addScene(mSceneList.get(i));
        }
    }

    @Override
    public VirtualVideo getEditorVideo() {
        return mVirtualVideo != null ? mVirtualVideo : null;
    }

    @Override
    public List<Scene> getSceneList() {
        return mSceneList;
    }

    @Override
    public void onBackPressed() {
        // Back always asks for confirmation before discarding changes.
        onShowAlert();
    }

    @Override
    public Scene getCurrenScene() {
        return null;
    }

    @Override
    public int getCurrentIndex() {
        return 0;
    }

    /**
     * 设置动画特效
     *
     * @param groupID 特效ID
     */
    @Override
    public void changeAnimation(int groupID) {

    }

    @Override
    public void removeMvMusic(boolean mvMusic) {
    }

    /**
     * 获取边框容器，用于绘制动图自设置
     *
     * @return
     */
    @Override
    public FrameLayout getSubEditorParent() {
        return null;
    }


    /**
     * 进度条跟新已显示
     *
     * @return 当前播放进度
     */
    @Override
    public int getPlayerProgress() {
        // Reports the position in milliseconds through getCurrentPosition.
        return getCurrentPosition();
    }

    @Override
    public void onBack() {
        if (mExit == 0) {
            onShowAlert();
        } else {
            finish();
        }
    }

    @Override
    public void onSure() {

    }

    /**
     * 取消编辑
     */
    @Override
    public void cancel() {
    }

    /**
     * Pauses, then sets up an ExportHandler whose callback rebuilds and rewinds the preview on
     * cancel and fills any VirtualVideo it is handed from mSceneList; the cover is built on a
     * background thread and export starts in onEnd.
     */
    private void export() {
        pause();
        ExportHandler exportHandler = new ExportHandler(this, new ExportHandler.ExportCallBack() {
            @Override
            public void onCancel() {
                reload(false);
                seekTo(mCurrentTime = 0);
                mSeekBarTime.setProgress(0);
            }

            @Override
            public void addData(VirtualVideo editor) {
                reload(editor);
            }
        });
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            // Held in the runnable so onBackground can hand the bitmap to onEnd.
            Bitmap cover = null;

            @Override
            public void onBackground() {
                //获取封面，默认第一帧
                cover = CoverUtils.getBitmap(VideoFilterActivity.this, mVirtualVideoView.getVideoWidth(), mVirtualVideoView.getVideoHeight(), editor -> reload(editor));
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // onDestroy nulls the view, so if the activity is destroyed while the cover is
                // being built the export is skipped.
                if (mVirtualVideoView == null) {
                    return;
                }
                exportHandler.setBitmap(cover);
                // The aspect ratio is width over height in float division, so 720 by 1280 gives
                // 0.5625.
                exportHandler.onExport(mVirtualVideoView.getVideoWidth() / (mVirtualVideoView.getVideoHeight() + 0.0f), withWatermark);
            }
        });

    }


    /**
     * 获取导出配置文件
     */
    @Override
    public ExportConfiguration getExportConfig() {
        return SdkEntry.getSdkService().getExportConfig();
    }


    @Override
    public void onExportVideo() {
        export();
    }

    private void onShowAlert() {
        // The cancel button does nothing, and the confirm button dismisses the dialog and
        // finishes, discarding the edits.
        SysAlertDialog.createAlertDialog(this, getString(R.string.veliteuisdk_dialog_tips), getString(R.string.veliteuisdk_cancel_all_changed),
                getString(R.string.veliteuisdk_cancel), (dialog1, which) -> {
                }, getString(R.string.veliteuisdk_sure), (dialog12, which) -> {
                    dialog12.dismiss();
                    finish();
                }, false, null).show();
    }


    /**
     * 修改滤镜
     *
     * @param index 滤镜数据位置
     */
    @Override
    public void changeFilterLookup(VisualFilterConfig visualFilterConfig, int index, String code) {
        // Does nothing once the view is gone; otherwise it pauses first, then swaps the filter on
        // mVirtualVideo, and an InvalidArgumentException is only printed.
        if (mVirtualVideoView != null) {
            if (mVirtualVideoView.isPlaying()) {
                pause();
            }
            try {
                mVirtualVideo.changeFilter(visualFilterConfig);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 应用滤镜
     */
    @Override
    public void apply() {
        // Builds the filter list from mMediaParamImp and sets it on the first media object of the
        // first scene; an empty scene or media list throws IndexOutOfBoundsException, which this
        // catch does not handle.
        List<VisualFilterConfig> filterList = Utils.getFilterList(mMediaParamImp);
        try {
            MediaObject mediaObject = mSceneList.get(0).getAllMedia().get(0);
            mediaObject.changeFilterList(filterList);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 滤镜或者调色当前位置索引
     */
    @Override
    public int getCurrentLookupIndex() {
        // The index comes from mParamDataImp, which the fragment reads to mark the current lookup.
        return mParamDataImp.getFilterIndex();
    }

    @Override
    public boolean isPlaying() {
        return mVirtualVideoView != null && mVirtualVideoView.isPlaying();
    }

    @Override
    public void start() {
        // A stored position within 5 ms of the end restarts from 0: with duration 10000,
        // mCurrentTime 9996 becomes 0, while 9994 does not.
        if (mDuration > 0 && mCurrentTime >= mDuration - 5) {
            mCurrentTime = 0;
        }
        // Seeks to the stored position before starting, so playback resumes where seekTo or the
        // last tick left it.
        seekTo(mCurrentTime);
        mVirtualVideoView.start();
        btnPlay.setImageResource(R.drawable.veliteuisdk_tool_btn_edit_pause);
    }

    @Override
    public void pause() {
        // Pauses only when playing, but the play icon is set either way.
        if (mVirtualVideoView.isPlaying()) {
            mVirtualVideoView.pause();
        }
        //点击播放按钮显示播放键
        btnPlay.setImageResource(R.drawable.veliteuisdk_tool_btn_edit_play);
    }

    @Override
    public void stop() {
        mVirtualVideoView.stop();
        btnPlay.setImageResource(R.drawable.veliteuisdk_tool_btn_edit_play);
    }

    @Override
    public void seekTo(int position) {
        // Clamps to 0 through mDuration once the duration is known: -50 becomes 0, and 12000 with
        // duration 10000 becomes 10000.
        position = Math.max(position, 0);
        if (mDuration > 0 && position > mDuration) {
            position = mDuration;
        }

        // The view seek and mCurrentTime update are skipped when already at that millisecond
        // position, but the label always updates.
        if (mVirtualVideoView != null && position != getCurrentPosition()) {
            mVirtualVideoView.seekTo(Utils.ms2s(position));
            mCurrentTime = position;
        }
        tvPlayTime.setText(getTime(position));

    }

    @Override
    public int getDuration() {
        // Returns 1 when the view is null.
        return mVirtualVideoView == null ? 1 : Utils.s2ms(mVirtualVideoView.getDuration());
    }

    @Override
    public int getCurrentPosition() {
        // Returns 0 when the view is null.
        return mVirtualVideoView != null ? Utils.s2ms(mVirtualVideoView.getCurrentPosition()) : 0;
    }

    @Override
    public IParamData getParamData() {
        return mParamDataImp;
    }


    @Override
    protected void onDestroy() {
        // Closes shared singletons and the player; the view and VirtualVideo are nulled so later
        // callbacks, such as export's onEnd, find null.
        super.onDestroy();
        SysAlertDialog.cancelLoadingDialog();
        SubUtils.getInstance().recycle();
        TTFUtils.recycle();
        TTFData.getInstance().close();
        StickerData.getInstance().close();
        SubData.getInstance().close();
        FilterData.getInstance().close();
        CollageManager.recycle();
        if (mVirtualVideoView != null) {
            mVirtualVideoView.cleanUp();
            mVirtualVideoView = null;
        }
        if (mVirtualVideo != null) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }
        if (mSaEditorPostionListener != null) {
            mSaEditorPostionListener.clear();
            mSaEditorPostionListener = null;
        }
        mParamDataImp = null;
        TempVideoParams.getInstance().recycle();
        ThumbNailCache.getInstance().recycle();
    }

    @Override
    public void onBackgroundModeChanged(boolean modeChanged) {
    }

    @Override
    public void onProportionChanged(float proportionChanged) {
    }

    @Override
    public void onBackgroundColorChanged(int position) {
    }

    @Override
    public void onPreview(int startTime, int endTime, int type) {
    }

    @Override
    public void onTitleBar(boolean isShow) {
        // INVISIBLE hides both title buttons while keeping their layout space.
        $(com.dalrivio.lite.R.id.btnLeft).setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        $(com.dalrivio.lite.R.id.btnRight).setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * 是否静音
     *
     * @return true 原生音频 false 使用配乐
     */
    @Override
    public boolean isMediaMute() {
        // Always reports the original audio as not muted.
        return false;
    }
    /**
     * 设置AE模板信息
     **/
    @Override
    public void setAETemplateInfo(AETemplateInfo mdGroupInfo) {

    }
    @Override
    public IMediaParamImp getMediaParamImp() {
        // Shared with the fragment; apply reads its filter settings from this object.
        return mMediaParamImp;
    }
}
