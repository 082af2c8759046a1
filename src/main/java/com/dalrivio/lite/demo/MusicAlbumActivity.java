/*
 * Builds a photo/video music-album editor from the media paths passed in the intent: each path
 * becomes one Scene in mScenes, and the preview plays them either through an AE template or as
 * plain scenes, with optional music, filter and captions. When a template is loaded, its fragment
 * is copied once per batch of photos and each EDIT layer receives the next photo. Almost every
 * edit ends in reload(false), which resets the player and VirtualVideo and rebuilds the data
 * source; onPlayerPrepared then reads the new duration and starts playback. The bottom menu swaps
 * panels through mCurrentMenuId. Export reruns addDataSource on the exporter's own VirtualVideo.
 */
package com.dalrivio.lite.demo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvaza.BaseVirtual;
import com.alvaza.Music;
import com.alvaza.PlayerControl;
import com.alvaza.AlvaZa;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.Trailer;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.utils.AEFragmentUtils;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.manager.ExportConfiguration;
import com.dalrivio.api.manager.UIConfiguration;
import com.dalrivio.helper.ServiceHelper;
import com.dalrivio.lite.ExportHandler;
import com.dalrivio.lite.ILiteVideoEditorHandler;
import com.dalrivio.lite.R;
import com.dalrivio.lite.adapter.AESortMediaAdapter;
import com.dalrivio.lite.adapter.MusicAEAdapter;
import com.dalrivio.lite.api.SdkEntry;
import com.dalrivio.lite.base.LiteBaseActivity;
import com.dalrivio.lite.demo.fragment.MusicAEFragment;
import com.dalrivio.lite.demo.fragment.MusicFactorFragment;
import com.dalrivio.lite.fragment.MusicFragment;
import com.dalrivio.lite.model.LayerInfo;
import com.dalrivio.lite.model.LineAEFragmentInfo;
import com.dalrivio.lite.utils.AudioResultHelper;
import com.dalrivio.music.api.MusicContract;
import com.dalrivio.publik.IVideoEditorHandler;
import com.dalrivio.publik.MoreMusicActivity;
import com.dalrivio.publik.SelectMediaActivity;
import com.dalrivio.publik.TempVideoParams;
import com.dalrivio.publik.database.FilterData;
import com.dalrivio.publik.database.SubData;
import com.dalrivio.publik.database.TTFData;
import com.dalrivio.publik.fragment.FilterFragmentLookup;
import com.dalrivio.publik.fragment.FilterFragmentLookupBase;
import com.dalrivio.publik.fragment.SubtitleFragment;
import com.dalrivio.camera.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.dalrivio.publik.listener.IPlayerCallBack;
import com.pelvovik.listener.RecycItemTouchHelperCallback;
import com.dalrivio.publik.listener.VideoHandleListener;
import com.dalrivio.publik.model.AudioMusicInfo;
import com.dalrivio.publik.model.particle.AETemplateInfo;
import com.dalrivio.camera.model.BackgroundMedia;
import com.dalrivio.publik.net.SubUtils;
import com.dalrivio.publik.net.TTFUtils;
import com.dalrivio.publik.ui.VoisePlayingIcon;
import com.dalrivio.publik.utils.AETemplateUtils;
import com.dalrivio.publik.utils.CommonStyleUtils;
import com.pelvovik.listener.CoverCallback;
import com.dalrivio.publik.utils.CoverUtils;
import com.dalrivio.publik.utils.DateTimeUtils;
import com.dalrivio.publik.utils.PathUtils;
import com.dalrivio.publik.utils.RecyclerUtil;
import com.dalrivio.publik.utils.SEOSortHelper;
import com.dalrivio.publik.utils.SysAlertDialog;
import com.dalrivio.publik.utils.Utils;
import com.dalrivio.publik.utils.cache.ThumbNailCache;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public class MusicAlbumActivity extends LiteBaseActivity implements ILiteVideoEditorHandler, VideoHandleListener, IPlayerCallBack {

    /**
     * Intent extra key for a parcelable AETemplateInfo. When the extra is absent, onCreate builds
     * the default template from the bundled asset zip instead.
     */
    public static final String DEFAULT_AE = "default_ae";
    /**
     * Request code for both the local-audio picker and the video-audio picker; onActivityResult
     * turns the result into mMusic.
     */
    private static final int REQUSET_MUSICEX = 1000;//音乐
    /**
     * Request code for appending newly picked media to the end of the album; the results are added
     * to mScenes.
     */
    private final int REQUESTCODE_FOR_APPEND = 20;
    /**
     * Request code for replacing the single album item at lastItemId with one newly picked media
     * object.
     */
    private final int REQUESTCODE_FOR_APPEND_TH = 30;
    /**
     * Seconds taken off the start time of the first unfilled EDIT layer when setOtherData shortens
     * the last fragment. For example, a layer starting at 6.0 s gives a trimEnd of 5.998 s, so
     * that layer's first frame is excluded.
     */
    private final float FIX_TRIM_END = 0.002f;

    private TextView tv_default;
    private TextView tv_network;
    private TextView tv_local;
    private TextView tv_video;
    /**
     * Holds the four music-source labels in the order default, network, local, video;
     * setTextSelect highlights one of them and greys the rest.
     */
    private TextView[] tVlists;
    private ImageView btn_add;
    /**
     * selectTv and musicType remember which music source the user opened, so the result handler
     * can label and highlight it once the picker returns.
     */
    private TextView selectTv;
    private String musicType;
    private View vParent;
    private VoisePlayingIcon voisePlayingIcon;
    private PreviewFrameLayout mPreviewLayout;
    private VirtualVideoView mVirtualVideoView;
    private SeekBar mSbPlayControl;
    private TextView mTvCurTime;
    private TextView mTvTotalTime;
    private FrameLayout mLinearWords;
    /**
     * Keyed by each listener's hashCode. Every entry is told when the player is prepared, when the
     * position changes and when playback completes.
     */
    private SparseArray<IVideoEditorHandler.EditorPreviewPositionListener> mSaEditorPostionListener = new SparseArray<>();
    private List<String> mPathList;
    /**
     * Preview length in ms, set in onPlayerPrepared. seekTo clamps to it, so until the first
     * prepare every seek lands on 0.
     */
    int mDuration = 0;
    private VirtualVideo mVirtualVideo;
    /**
     * One Scene per media item, in album order. It is the shared list read by the album adapter,
     * by AE layer filling, by the cover snapshot and by export.
     */
    List<Scene> mScenes = new ArrayList<>();

    private ExportConfiguration mExportConfig = null;
    private UIConfiguration mUIConfig = null;

    private RelativeLayout mFramePreview;

    private AETemplateInfo mDefaultAE = null;
    private ImageView btnPlay;
    private ImageView mIvLottie;
    private ImageView mIvFilter;
    private ImageView mIvSound;
    private ImageView mIvMusic;
    private ImageView mIvAlbum;
    private ImageView mIvWord;
    private TextView mTvLottie;
    private TextView mTvFilter;
    private TextView mTvSound;
    private TextView mTvMusic;
    private TextView mTvAlbum;
    private TextView mTvWord;
    private View mBarLayout;
    private TextView mTvMusicName, music_type;

    /**
     * True when the current AE fragment reports a positive width and height; the value is passed
     * to the adapter when an item is highlighted.
     */
    private boolean isedit = false;

    /**
     * Index of the album item tapped last, or -1 when none is selected. Replace and clip results
     * are written to this index.
     */
    private int lastItemId = -1;
    /**
     * Both start at 1, so isedit is true until a fragment's real size is read.
     */
    private int width = 1, height = 1;
    /**
     * nMusicVolume follows the slider live. mTempAudioVolume is the committed level: addDataSource
     * builds music with it, and the cancel action restores it.
     */
    private int nMusicVolume = 100;
    private int mTempAudioVolume = 100;
    private RecyclerView mRvAlbum;
    private AESortMediaAdapter mMediaCheckedAdapter;
    private LinearLayoutManager mVerticalLayoutManager;

    /**
     * Opens the media picker in append mode; the picked items come back under
     * REQUESTCODE_FOR_APPEND.
     */
    private View.OnClickListener addItemClickListener = view -> SelectMediaActivity.appendMedia(MusicAlbumActivity.this, true, false, 2, 0, REQUESTCODE_FOR_APPEND);

    /**
     * Aspect ratio of the last prepared preview. setAETemplateInfo compares a new template's ratio
     * against it to decide whether the preview must be resized first.
     */
    private float nLastAsp = 1.f;

    /**
     * False while the caption editor owns the screen. Play/pause taps are then ignored and
     * start/pause leave the play-button icon alone.
     */
    private boolean isMainUI = true;

    /**
     * Tapping the preview surface toggles playback, but only on the main editing screen.
     */
    private View.OnClickListener mPlayerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isMainUI) {
                if (isPlaying()) {
                    pause();
                } else {
                    start();
                }
            }
        }
    };
    /**
     * Same toggle as mPlayerClickListener, attached to the play button.
     */
    private View.OnClickListener btnPlayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isMainUI) {
                if (isPlaying()) {
                    pause();
                } else {
                    start();
                }
            }
        }
    };


    /**
     * Set while a short AE preview requested through onPreview is running. onGetCurrentPosition
     * stops playback once the preview length is reached.
     */
    private boolean mIsPreview = false;
    private int mPreviewDuration = 0;
    private int mCurrentTime;
    /**
     * When true, an ended AE preview seeks back to mCurrentTime, the position the caller passed as
     * startTime.
     */
    private boolean mIsBackStart = false;
    private MusicAEFragment mAEFragment;
    /**
     * Rebuilt by initAEList. The first entry is the loaded fragment; each further entry is a copy
     * that takes the next batch of photos.
     */
    private List<AEFragmentInfo> mRepeatAEList = new ArrayList<>();
    /**
     * All media of all scenes, flattened in album order. setOtherData and doLayerTime both index
     * it with a running counter h.
     */
    private List<MediaObject> picList;
    /**
     * Number of EDIT layers in one fragment, i.e. how many photos each repeated fragment holds.
     */
    private int editLayerCount;
    /**
     * One timing entry per photo, in picList order. The album uses it to seek to a photo and to
     * highlight the photo being played.
     */
    private List<LayerInfo> mLayerList = new ArrayList<>();
    private FilterFragmentLookupBase mFilterFragmentLookup;
    private MusicFactorFragment mMusicFactorFragment;
    /**
     * Player callbacks. They keep the seek bar, the time labels, the registered listeners and the
     * album highlight in step with the preview.
     */
    private PlayerControl.PlayerListener mPlayViewListener = new PlayerControl.PlayerListener() {
        @Override
        public void onPlayerPrepared() {
            // Duration is reported in seconds and stored for the SDK before it is converted to ms.
            float duration = mVirtualVideoView.getDuration();
            BaseSdkEntry.setEditDuration(duration);
            // The aspect ratio is taken from the prepared video size, so later template changes
            // can be compared against what is actually showing.
            nLastAsp = mVirtualVideoView.getVideoWidth() * 1.0f / mVirtualVideoView.getVideoHeight();
            Log.e(TAG, "onPlayerPrepared: " + nLastAsp + " " + mVirtualVideoView.getVideoWidth() + " " + mVirtualVideoView.getVideoHeight());
            mPreviewLayout.setAspectRatio(nLastAsp);


            // Converted to ms: mDuration, the seek bar maximum and the clamp in seekTo all work in
            // ms.
            mDuration = Utils.s2ms(duration);
            TempVideoParams.getInstance().setEditingVideoDuration(mDuration);

            mTvTotalTime.setText(getFormatTime(mDuration));
            mSbPlayControl.setMax(mDuration);
            for (int i = 0, size = mSaEditorPostionListener.size(); i < size; i++) {
                IVideoEditorHandler.EditorPreviewPositionListener listener = mSaEditorPostionListener.valueAt(i);
                listener.onEditorPrepared();
            }
            // CommonStyleUtils.init reads the caption container's size only after a 200 ms delay,
            // not during this callback.
            fixWatermarkRect(0);
            mPreviewLayout.postDelayed(() ->
                    CommonStyleUtils.init(mLinearWords.getWidth(),
                            mLinearWords.getHeight()), 200);

            notifyCurrentPosition(Utils.s2ms(mVirtualVideoView.getCurrentPosition()));
            // While the AE or filter panel is open, a rebuilt preview restarts from 0; both
            // branches do the same thing.
            if (mCurrentMenuId == R.id.rb_lottie) {
                seekTo(0);
            } else if (mCurrentMenuId == R.id.rb_filter) {
                seekTo(0);
            }
            // Dismisses the dialog shown by changeAnimation and starts playing right away after
            // every rebuild.
            cancelLoading();
            start();
        }

        @Override
        public boolean onPlayerError(int what, int extra) {
            Log.e(TAG, "onPlayerError: " + what + ">" + extra);
            cancelLoading();
            onToast(R.string.veliteuisdk_preview_error);
            // Playback errors only dismiss the loading dialog and show a toast; the preview is
            // left as it is.
            return false;
        }

        @Override
        public void onPlayerCompletion() {
            // At the end of playback the preview rewinds to 0, the list refreshes and scrolls back
            // to its first item, and listeners are told.
            pause();
            seekTo(0);
            cancelSelect();
            RecyclerUtil.smoothRv(0, mVerticalLayoutManager, MusicAlbumActivity.this);
            for (int i = 0; i < mSaEditorPostionListener.size(); i++) {
                IVideoEditorHandler.EditorPreviewPositionListener listener = mSaEditorPostionListener.valueAt(i);
                listener.onEditorPreviewComplete();
            }
        }

        @Override
        public void onGetCurrentPosition(float s) {

            int pos = Utils.s2ms(s);
            // AE-preview stop: once the playhead (in ms) reaches mPreviewDuration, preview mode is
            // cleared and the player pauses, returning first to the saved position when one was
            // given.
            if (mIsPreview && pos >= mPreviewDuration) {
                //AE预览停止条件
                setPreview(false);
                if (mIsBackStart) {
                    //回到setprogress 的位置继续play
                    seekTo(mCurrentTime);
                    mIsBackStart = false;
                }
                pause();
            }
            onProgress(pos);
            notifyCurrentPosition(pos);
            // Within the first 50 ms the album list is refreshed, which clears any highlight left
            // over from the end of the last pass.
            if (pos < 50) {
                cancelSelect();
            }
            // Highlights the photo whose preTime lies within 15 ms of the playhead. For preTime
            // 2.5 s, i.e. 2500 ms, any pos in the open range 2485..2515 matches. Only position
            // ticks that fall in that 30 ms window trigger it, and the first matching entry wins.
            for (int i = 0; i < mLayerList.size(); i++) {
                float time = (Utils.s2ms(mLayerList.get(i).getPreTime()));
                if (pos + 15 > time && pos - 15 < time) {
                    // If mAEFragmentInfo is null, width and height keep whatever values they had
                    // before.
                    if (mAEFragmentInfo != null) {
                        width = mAEFragmentInfo.getWidth();
                        height = mAEFragmentInfo.getHeight();
                    }
                    if (width > 0 && height > 0) {
                        isedit = true;
                    } else {
                        isedit = false;
                    }
                    mMediaCheckedAdapter.onClickOpter(i, true, isedit);
                    mMediaCheckedAdapter.setEdit(isedit);
                    break;
                }
            }
        }
    };
    /**
     * The Music instance actually added to the last built VirtualVideo. The volume slider changes
     * its mix factor directly, without a rebuild.
     */
    private Music mBuildMusic = null;
    private AETemplateInfo mAETemplateInfo;
    private AEFragmentInfo mAEFragmentInfo;
    /**
     * Where each repeated fragment sits on the preview timeline. addAE fills it only when building
     * mVirtualVideo, and doLayerTime reads it.
     */
    List<LineAEFragmentInfo> mLineAEList = new ArrayList<>();

    private SubtitleFragment mSubtitleFragment;
    private Music mMusic;
    /**
     * Frees the thumbnail cache and the snapshot editor; postRecyclerSnap delays it, and onWord
     * runs it at once.
     */
    private Runnable mRecyclerSnapRunnable = () -> recyclerSnap();
    /**
     * Set after a media item is replaced. The next asynchronous AE load then seeks to that item
     * and clears the flag.
     */
    private boolean isEditResult;

    /**
     * A separate VirtualVideo used only for snapshots. It is built lazily with copied scenes and
     * no music, and released by recyclerSnap.
     */
    private VirtualVideo mSnapshotEditor;
    /**
     * Static, so the queue is shared by every instance of this activity; it holds at most 100
     * pending tasks.
     */
    private static final BlockingQueue<Runnable> blockingQueue = new ArrayBlockingQueue<Runnable>(100);

    /**
     * A single worker thread, so append and replace tasks run one at a time in the order they are
     * submitted. The empty rejection handler discards any task that does not fit in the full
     * queue.
     */
    private static ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1, 2L, TimeUnit.SECONDS, blockingQueue, new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {

        }
    });
    /**
     * Bound to the looper of the thread that constructs the activity. It serves only to post and
     * cancel mRecyclerSnapRunnable, and handleMessage has no cases.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            }

        }
    };
    /**
     * lookupIndex is the filter shown now. backupLookupIndex is what onFilter restores when the
     * panel reopens; cancel resets it to -1. groupId is passed back to the filter fragment on
     * restore.
     */
    private int lookupIndex = -1;
    private int backupLookupIndex = -1;
    private String groupId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "MusicAlbumActivity";
        // Without an initialized AlvaZa the activity closes before any layout is set.
        if (AlvaZa.isInitialized()) {
            setContentView(R.layout.veliteuisdk_activity_music_album);
        } else {
            Log.e(TAG, "onCreate: AlvaZa not initialized!");
            finish();
            return;
        }
        // The default template is taken from the intent first. Only when it is missing is the
        // asset zip copied to the AE folder, under a name derived from the MD5 of its asset path,
        // and then parsed.
        mDefaultAE = getIntent().getParcelableExtra(DEFAULT_AE);
        if (mDefaultAE == null) {
            String aePath = PathUtils.getAEPath();
            String zipPath = new File(aePath, MD5.getMD5("music_ae/file.zip") + ".zip").getAbsolutePath();
            if (!FileUtils.isExist(zipPath)) {//从assets拷贝AE包，仅拷贝一次
                CoreUtils.assetRes2File(getAssets(), "music_ae/file.zip", zipPath);
            }
            // If parsing throws, mDefaultAE stays null and init falls back to a plain,
            // template-less reload.
            if (FileUtils.isExist(zipPath)) {
                try {
                    mDefaultAE = AETemplateUtils.parseAE(zipPath);
                    // An empty URL and group, plus an asset cover, mark the template as a local
                    // built-in one for the AE fragment.
                    mDefaultAE.setUrl("");
                    mDefaultAE.setCoverUrl("file:///android_asset/music_ae/icon.png");
                    mDefaultAE.setName(getString(R.string.veliteuisdk_default_music_ae));
                    mDefaultAE.setGroupId("");

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        // Registered here in onCreate because AndroidX requires result launchers to be registered
        // before the activity is started. A result without music data is ignored.
        mMusic2Launcher = registerForActivityResult(new MusicContract(), result -> {
            if (result != null && result.getMusicData() != null) {
                addMusic(AudioResultHelper.toAudioMusic(result));
            }
        });

        mPathList = getIntent().getStringArrayListExtra("extra_media_list");

        // Without at least one media path there is nothing to edit, so the activity closes before
        // any view is initialised.
        if (mPathList == null || mPathList.isEmpty()) {
            finish();
            return;
        }
        mBarLayout = $(R.id.rlTime);
        // initView must run before init: init uses the RecyclerView, the player view and the music
        // labels that initView looks up.
        initView();
        init();
        mFramePreview = (RelativeLayout) findViewById(R.id.rlPreview);
        showWatermark(mFramePreview);
        ThumbNailCache.getInstance().init(PathUtils.getThumbNail());
        // Lets the AE adapter restart playback; onDestroy clears this static callback again.
        MusicAEAdapter.setReStartCallBack(() -> start());
    }

    /**
     * Opens the volume panel. Before it opens, the current slider value is saved in
     * mTempAudioVolume, so that cancelling can restore the built music to it.
     */
    private void onSoundFactor() {
        $(R.id.fragmentParent).setVisibility(View.VISIBLE);
        mMusicFactorFragment = MusicFactorFragment.newInstance(true);
        mTempAudioVolume = nMusicVolume;
        mMusicFactorFragment.setCallback(new MusicFactorFragment.FactorCallback() {
            // Only the music factor is used here. The background and video factors ignore input
            // and return -1.
            @Override
            public void onBGFactor(int nProgress) {
                //do nothing
            }

            @Override
            public int getBGFactor() {
                return -1;
            }

            @Override
            public void onVideoFactor(int nProgress) {
                //do nothing
            }

            @Override
            public int getVideoFactor() {
                return -1;
            }

            @Override
            public void onMusicFactor(int nProgress) {
                // Applies each slider step to the built music at once; no rebuild is needed to
                // hear the change.
                nMusicVolume = nProgress;
                if (mBuildMusic != null) {
                    mBuildMusic.setMixFactor(nProgress);
                }
            }

            @Override
            public int getMusicFactor() {
                return mTempAudioVolume;
            }

            @Override
            public void onStopTrackingTouch() {
                start();
            }

            // Cancel closes the panel and sets the built music back to the level saved when the
            // panel opened.
            @Override
            public void onCancelClick() {
                volumeBack();
                resetFactor();
            }

            @Override
            public void onSureClick() {
                // Confirming makes the slider value the committed level, so later rebuilds in
                // addDataSource keep it.
                mTempAudioVolume = nMusicVolume;
                volumeBack();
            }
        });
        changeFragment(R.id.audioVolumeParent, mMusicFactorFragment);
    }

    private void resetFactor() {
        if (mBuildMusic != null) {
            // Negative saved levels are clamped to 0 before they are applied.
            mBuildMusic.setMixFactor(Math.max(0, mTempAudioVolume));
        }
    }

    /**
     * Restores the editing layout and removes the volume fragment. commitAllowingStateLoss lets
     * the removal go through even after the activity's state has been saved.
     */
    private void volumeBack() {
        $(R.id.edit_video_layout).setVisibility(View.VISIBLE);
        if (mMusicFactorFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mMusicFactorFragment)
                    .commitAllowingStateLoss();
            mMusicFactorFragment = null;
        }
        $(R.id.fragmentParent).setVisibility(View.GONE);
    }

    @Override
    protected void onNextClick() {
        if (mSubtitleFragment != null && mSubtitleFragment.isVisible()) {
            mSubtitleFragment.onBtnRightClick();
        } else {
            if (mVirtualVideoView.isPlaying()) {
                pause();
            }
            prepareExport();
        }
    }

    @Override
    public ExportConfiguration getExportConfig() {
        return mExportConfig;
    }

    @Override
    public void onExportVideo() {
        export();
    }

    private void initView() {
        tv_default = (TextView) $(R.id.tv_default);
        tv_network = (TextView) $(R.id.tv_network);
        tv_local = (TextView) $(R.id.tv_local);
        tv_video = (TextView) $(R.id.tv_video);
        btn_add = (ImageView) $(R.id.btn_add);
        // The array order fixes which label setTextSelect compares against; it must match the four
        // music-source rows.
        tVlists = new TextView[]{tv_default, tv_network, tv_local, tv_video};
        voisePlayingIcon = (VoisePlayingIcon) findViewById(R.id.voise_playint_icon);
        vParent = $(R.id.rlPreviewParentLayout);
        mPreviewLayout = (PreviewFrameLayout) $(R.id.rlPreviewLayout);
        TextView title = (TextView) $(R.id.tvTitle);
        title.setText(R.string.veliteuisdk_music_album);

        initMenu();
        mIvLottie.setSelected(true);
        mTvLottie.setSelected(true);
        $(R.id.rb_word).setOnClickListener(onVerVideoMenuListener);
        $(R.id.rb_music).setOnClickListener(onVerVideoMenuListener);
        $(R.id.rb_album).setOnClickListener(onVerVideoMenuListener);
        $(R.id.rb_lottie).setOnClickListener(onVerVideoMenuListener);
        $(R.id.rb_filter).setOnClickListener(onVerVideoMenuListener);
        $(R.id.rb_sound).setOnClickListener(onVerVideoMenuListener);
        // A measure pass with unspecified size constraints.
        $(R.id.rb_word).measure(0, 0);

        initDemoTitleBar(R.string.veliteuisdk_music_album);

        mTvCurTime = (TextView) $(R.id.tvPlayTime);
        mTvTotalTime = (TextView) $(R.id.tvTotalTime);
        // The current-time label gets the measured width of the total-time text plus 5 dp, so it
        // keeps a fixed width as the time changes.
        mTvTotalTime.measure(0, 0);
        int textWidth = mTvTotalTime.getMeasuredWidth();
        mTvCurTime.setWidth(textWidth + CoreUtils.dpToPixel(5));

        mLinearWords = (FrameLayout) $(R.id.linear_words);
        btnPlay = (ImageView) $(R.id.btnPlay);
        btnPlay.setOnClickListener(btnPlayClickListener);
        mSbPlayControl = (SeekBar) $(R.id.seekBarTime);

        btn_add.setOnClickListener(addItemClickListener);
        mSbPlayControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Whether playback was running when the drag started, so playback resumes only if it
            // was playing before.
            private boolean play = false;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    onProgressChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                play = isPlaying();
                pause();
            }

            private void onProgressChanged(int progress) {
                seekTo(progress);
                // After seeking, the new position is fed through the player listener, so the album
                // highlight and AE-preview checks run as they do during playback.
                mPlayViewListener.onGetCurrentPosition(Utils.ms2s(getCurrentPosition()));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                onProgressChanged(seekBar.getProgress());
                if (play) {
                    start();
                }
            }
        });
        mVirtualVideo = new VirtualVideo();
        mVirtualVideoView = (VirtualVideoView) $(R.id.epvPreview);
        mVirtualVideoView.setOnPlaybackListener(mPlayViewListener);
        mVirtualVideoView.setOnClickListener(mPlayerClickListener);

        mRvAlbum = (RecyclerView) $(R.id.rv_album);
        // Clearing mMusic makes addDataSource fall back to the template's own music, if a loaded
        // template has one, and rebuild the preview from the start.
        $(R.id.music_default).setOnClickListener(view -> {
            mMusic = null;
            mTvMusicName.setText(R.string.veliteuisdk_default_music);
            music_type.setText("");
            pause();
            reload(false);
            seekTo(0);
            start();
            setTextSelect(tv_default);
            onToast(R.string.veliteuisdk_defaulted_music);
        });
        $(R.id.music_network).setOnClickListener(view -> {
            UIConfiguration uiConfig = SdkEntry.getSdkService().getUIConfig();
            // Opens the cloud music browser with the URLs and authorization from the UI
            // configuration; the result returns through onActivityResult.
            MoreMusicActivity.onYunMusic(this, true, uiConfig.newCloudMusicTypeUrl, uiConfig.newCloudMusicUrl, uiConfig.mCloudAuthorizationInfo);
            musicType = getString(R.string.veliteuisdk_add_network_music);
            selectTv = tv_network;

        });
        $(R.id.music_local).setOnClickListener(view -> {
            // initSelect picks the picker's starting tab: 0 for local audio, 1 for video audio.
            // Both choices return under REQUSET_MUSICEX.
            MoreMusicActivity.initSelect = 0;
            MoreMusicActivity.onLocalMusic(this, true, REQUSET_MUSICEX);
            musicType = getString(R.string.veliteuisdk_local_music);
            selectTv = tv_local;
        });
        $(R.id.music_video).setOnClickListener(view -> {
            MoreMusicActivity.initSelect = 1;
            MoreMusicActivity.onLocalMusic(this, true, REQUSET_MUSICEX);
            musicType = getString(R.string.veliteuisdk_local_video_music);
            selectTv = tv_video;
        });
        mTvMusicName = (TextView) $(R.id.tv_music_name);
        music_type = (TextView) $(R.id.music_type);
    }

    private void init() {
        mExportConfig = SdkEntry.getSdkService().getExportConfig();
        mUIConfig = SdkEntry.getSdkService().getUIConfig();
        SubData.getInstance().initilize(this);
        TTFData.getInstance().initilize(this);
        mScenes.clear();
        // Paths the SDK rejects with InvalidArgumentException are skipped, so mScenes can be
        // shorter than mPathList.
        for (String path : mPathList) {
            Scene scene = null;
            try {
                scene = VirtualVideo.createScene();
                scene.addMedia(new MediaObject(path));
                mScenes.add(scene);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }
        ArrayList<Scene> data = new ArrayList<>();

        for (int i = 0; i < mScenes.size(); i++) {

            data.add(mScenes.get(i));
        }

        // A trailing null entry follows the scenes in the adapter data; onMove strips that last
        // element off again when it reads the adapter's order back.
        data.add(null);
        mMediaCheckedAdapter = new AESortMediaAdapter(Glide.with(this));
        mVerticalLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRvAlbum.setLayoutManager(mVerticalLayoutManager);
        mMediaCheckedAdapter.addAll(data);
        mMediaCheckedAdapter.setSwipe(true);
        mMediaCheckedAdapter.setOnItemClickListener(new AESortMediaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }

            @Override
            public void onDelete(int position) {

                // Deleting is allowed only when more than one scene exists. Otherwise a refusal
                // alert appears, except for the trailing slot at index mScenes.size(), and
                // notifyDataSetChanged redraws the swiped row.
                if (mScenes.size() > 1 && position >= 0 && position < mScenes.size()) {
                    pause();
                    onDelShowAlert(position);
                } else {
                    if (position != mScenes.size()) {
                        onShowAlert();//单个不可删除
                    }
                    mMediaCheckedAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onItemImgClick(int position, boolean isPlay, boolean isOpenAe) {
                if (position >= 0 && position < mScenes.size()) {
                    Scene scene = mScenes.get(position);
                    if (!isPlay) {
                        seekTo(Utils.s2ms(mLayerList.get(position).getSeekTo()));
                    }
                    if (lastItemId == position && !isPlay) {
                        if (isOpenAe) {
                            MediaObject mediaObject = scene.getAllMedia().get(0);
                            if (mAEFragmentInfo != null) {
                                width = mAEFragmentInfo.getWidth();
                                height = mAEFragmentInfo.getHeight();
                            }
                            // The clip editor receives a fresh scene holding only this item's
                            // first media object.
                            Scene clipScene = VirtualVideo.createScene();
                            clipScene.addMedia(mediaObject);
                            ClipVideoImgActivity.startVideoForResult(MusicAlbumActivity.this, 713, clipScene, true);
                        } else {
                            SelectMediaActivity.appendMedia(MusicAlbumActivity.this, false, 2, 1, REQUESTCODE_FOR_APPEND_TH);
                        }
                    } else {
                        lastItemId = position;

                    }

                }
            }

            @Override
            public void onLongClick() {
                pause();
            }

            // After a drag, mScenes is rebuilt from the adapter's new order, minus the trailing
            // null, and the preview is rebuilt and sought to 1 ms.
            @Override
            public void onMove() {
                pause();
                mScenes.clear();
                mScenes.addAll(mMediaCheckedAdapter.getArrItems());
                mScenes.remove(mScenes.size() - 1);
                onPrepareData();
                reload(false);
                cancelSelect();
                seekTo(1);

            }


        });
        mRvAlbum.setAdapter(mMediaCheckedAdapter);
        RecycItemTouchHelperCallback callback = new RecycItemTouchHelperCallback(mMediaCheckedAdapter, false, false);
        callback.setUnEnableLastDrag(true);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(mRvAlbum);
        // The AE panel opens first. A default template then triggers the rebuild through
        // setAETemplateInfo; without one, a plain reload builds the scenes directly.
        mCurrentMenuId = R.id.rb_lottie;
        onAE();
        if (mDefaultAE != null) {
            setAETemplateInfo(mDefaultAE);
        } else {
            reload(false);
        }
        $(R.id.tvDefault).setOnClickListener(view -> {
            mMusic = null;
            mTvMusicName.setText(R.string.veliteuisdk_default_music);
            music_type.setText("");
            pause();
            reload(false);
            seekTo(0);
            start();
            setTextSelect(tv_default);
            onToast(R.string.veliteuisdk_defaulted_music);
        });
        $(R.id.tv_replace).setOnClickListener(v -> {
            pause();
            // ServiceHelper decides between the external music contract and the in-app
            // MusicFragment.
            ServiceHelper.checkMusic2(canUsed -> {
                if (canUsed) {
                    mMusic2Launcher.launch(null);
                } else {
                    onMusicFragment();
                }
            });
        });

    }

    private MusicFragment mMusicFragment;

    /**
     * The fragment is created and added only once; later calls just show its container again until
     * musicBack removes it.
     */
    private void onMusicFragment() {
        if (mMusicFragment == null) {
            mMusicFragment = new MusicFragment();
            mMusicFragment.setOnMusicListener(new MusicFragment.OnMusicListener() {
                @Override
                public void onSure(AudioMusicInfo musicInfo) {
                    addMusic(musicInfo);

                    musicBack();
                }

                @Override
                public void onCancel() {
                    musicBack();
                }
            });

            changeFragment(R.id.ll_music_fragment, mMusicFragment);
        }
        $(R.id.ll_music_fragment).setVisibility(View.VISIBLE);

    }

    private ActivityResultLauncher<Void> mMusic2Launcher;

    /**
     * The picked range arrives in ms and is converted to seconds. The preview is rebuilt with the
     * previous mTempAudioVolume; only afterwards is the new track's mix factor stored as the
     * committed level.
     */
    private void addMusic(AudioMusicInfo musicInfo) {
        Music music = VirtualVideo.createMusic(musicInfo.getPath());
        music.setTimeRange(Utils.ms2s(musicInfo.getStart()), Utils.ms2s(musicInfo.getEnd()));
        mTvMusicName.setText(musicInfo.getName());
        music_type.setText(musicType);
        mMusic = music;
        reload(false);
        seekTo(0);
        setTextSelect(selectTv);
        mTempAudioVolume = mMusic.getMixFactor();
        if (mMusicFactorFragment != null) {
            mMusicFactorFragment.setAudioFactor(false);
        }
    }

    /**
     * Hides the container, then removes and recycles the fragment, so the next onMusicFragment
     * creates a new one.
     */
    private void musicBack() {
        $(R.id.ll_music_fragment).setVisibility(View.GONE);
        if (mMusicFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mMusicFragment).commitAllowingStateLoss();
            mMusicFragment.recycle();
            mMusicFragment = null;
        }
    }

    private void initMenu() {
        mIvLottie = (ImageView) $(R.id.iv_lottie);
        mTvLottie = (TextView) $(R.id.tv_lottie);

        mIvWord = (ImageView) $(R.id.iv_word);
        mTvWord = (TextView) $(R.id.tv_word);

        mIvAlbum = (ImageView) $(R.id.iv_album);
        mTvAlbum = (TextView) $(R.id.tv_album);

        mIvMusic = (ImageView) $(R.id.iv_music);
        mTvMusic = (TextView) $(R.id.tv_music);

        mIvFilter = (ImageView) $(R.id.iv_filter);
        mTvFilter = (TextView) $(R.id.tv_filter);

        mIvSound = (ImageView) $(R.id.iv_sound);
        mTvSound = (TextView) $(R.id.tv_sound);
    }

    /**
     * Clears the highlight of all six menu items; callers then select the chosen one.
     */
    private void setSelected() {
        mIvLottie.setSelected(false);
        mTvLottie.setSelected(false);

        mIvWord.setSelected(false);
        mTvWord.setSelected(false);

        mIvAlbum.setSelected(false);
        mTvAlbum.setSelected(false);

        mIvMusic.setSelected(false);
        mTvMusic.setSelected(false);

        mIvFilter.setSelected(false);
        mTvFilter.setSelected(false);

        mIvSound.setSelected(false);
        mTvSound.setSelected(false);
    }

    private void onProgress(int progress) {
        mSbPlayControl.setProgress(progress);
        mTvCurTime.setText(getFormatTime(progress));
    }

    /**
     * Reopening the filter panel discards unconfirmed picks: the last confirmed config and index
     * are restored before the fragment is created, or restored to that index and group.
     */
    private void onFilter() {
        setViewVisibility(R.id.fllter_fragment_container, true);
        pause();
        lookupConfig = backupLookupConfig;
        lookupIndex = backupLookupIndex;
        if (mFilterFragmentLookup == null) {
            mFilterFragmentLookup = FilterFragmentLookup.newInstance(mUIConfig.filterUrl, true);
        } else {
            mFilterFragmentLookup.restore(lookupIndex, groupId);
        }
        changeFragment(R.id.fllter_fragment_container, mFilterFragmentLookup);
        FilterData.getInstance().initilize(this);
    }

    /**
     * The AE fragment is created once and reused; the default template is handed to it each time
     * the panel opens.
     */
    private void onAE() {
        setViewVisibility(R.id.fl_ae, true);
        if (mAEFragment == null) {
            mAEFragment = new MusicAEFragment(mUIConfig.mResTypeUrl, mUIConfig.filterUrl);
        }
        mAEFragment.setDefaultAE(mDefaultAE);
        changeFragment(R.id.fl_ae, mAEFragment);
    }

    /**
     * Releases snapshot resources at once, hides the editor chrome and gives the screen to a new
     * caption fragment. isMainUI turns false until onBack or onSure.
     */
    private void onWord() {
        mHandler.removeCallbacks(mRecyclerSnapRunnable);
        recyclerSnap();
        setViewVisibility(R.id.titlebar_layout, false);
        setViewVisibility(R.id.rlPlayerBottomMenu, false);
        setViewVisibility(R.id.llEditorGroups, false);

        mBarLayout.setVisibility(View.GONE);
        setViewVisibility(R.id.fl_fragment_container, true);
        isMainUI = false;
        pause();
        mSubtitleFragment = SubtitleFragment.newInstance(mUIConfig.subUrl, mUIConfig.fontUrl, false, true, 1000, null, false);
        mSubtitleFragment.showPlayMenu(true);
        mSubtitleFragment.setFragmentContainer($(R.id.fl_fragment_container));
        mSubtitleFragment.setHideAI();

        mSubtitleFragment.setExMode(true);
        changeFragment(R.id.fl_fragment_container, mSubtitleFragment);
    }

    private void onMusic() {
        // The music panel also opens the volume fragment, so both are shown together.
        setViewVisibility(R.id.ll_music, true);
        onSoundFactor();
    }

    private void onAlbum() {
        setViewVisibility(R.id.ll_album, true);
    }

    private int mCurrentMenuId;
    /**
     * Clicking the active item does nothing. Otherwise the previous panel is torn down first,
     * keyed by the old mCurrentMenuId, and then the new one is opened and highlighted.
     */
    private View.OnClickListener onVerVideoMenuListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (mCurrentMenuId == id) {
                return;
            }
            long nCur = System.currentTimeMillis();

            if (mCurrentMenuId == R.id.rb_album) {
                setViewVisibility(R.id.ll_album, false);
            } else if (mCurrentMenuId == R.id.rb_word) {
                // Leaving the caption panel restores every piece of chrome that onWord hid and
                // removes the caption fragment.
                setViewVisibility(R.id.titlebar_layout, true);
                setViewVisibility(R.id.fl_fragment_container, false);
                setViewVisibility(R.id.rlPlayerBottomMenu, true);

                mBarLayout.setVisibility(View.VISIBLE);
                setViewVisibility(R.id.llEditorGroups, true);

                removeFragment(mSubtitleFragment);
            } else if (mCurrentMenuId == R.id.rb_music) {
                setViewVisibility(R.id.ll_music, false);

            } else if (mCurrentMenuId == R.id.rb_lottie) {
                setViewVisibility(R.id.fl_ae, false);
            } else if (mCurrentMenuId == R.id.rb_filter) {
                setViewVisibility(R.id.fllter_fragment_container, false);
            } else if (mCurrentMenuId == R.id.rb_sound) {
                setViewVisibility(R.id.fragmentParent, false);
            }
            mCurrentMenuId = id;
            setSelected();
            if (id == R.id.rb_lottie) {
                onAE();
                mIvLottie.setSelected(true);
                mTvLottie.setSelected(true);
            } else if (id == R.id.rb_word) {
                onWord();
                mIvWord.setSelected(true);
                mTvWord.setSelected(true);
            } else if (id == R.id.rb_album) {
                onAlbum();
                mIvAlbum.setSelected(true);
                mTvAlbum.setSelected(true);
            } else if (id == R.id.rb_music) {
                onMusic();
                mIvMusic.setSelected(true);
                mTvMusic.setSelected(true);
            } else if (id == R.id.rb_filter) {
                onFilter();
                mIvFilter.setSelected(true);
                mTvFilter.setSelected(true);
            } else if (id == R.id.rb_sound) {
                onSoundFactor();
                mIvSound.setSelected(true);
                mTvSound.setSelected(true);
            } else {
                Log.e(TAG, "onCheckItem: other: " + id);
            }
        }
    };

    private String getFormatTime(int milliseconds) {
        return DateTimeUtils.stringForMillisecondTime(milliseconds, true, true);
    }

    private void notifyCurrentPosition(int progress) {
        for (int i = 0; i < mSaEditorPostionListener.size(); i++) {
            IVideoEditorHandler.EditorPreviewPositionListener listener = mSaEditorPostionListener.valueAt(i);
            listener.onEditorGetPosition(progress, mDuration);
        }
    }

    /**
     * Views are compared by identity. A null argument, for example when no source was chosen
     * before a result arrived, leaves all four labels grey.
     */
    private void setTextSelect(TextView textView) {
        for (int i = 0; i < tVlists.length; i++) {
            if (tVlists[i].equals(textView)) {
                textView.setTextColor(getResources().getColor(R.color.veliteuisdk_white));
            } else {
                tVlists[i].setTextColor(getResources().getColor(R.color.veliteuisdk_ruler_text_color));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request codes 201 and 300 are passed on to the in-app MusicFragment, if it
        // exists.
        if (requestCode == 201 || requestCode == 300) {
            if (mMusicFragment != null) {
                mMusicFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == REQUSET_MUSICEX) {
            if (resultCode == RESULT_OK) {

                AudioMusicInfo musicInfo = data.getParcelableExtra("musicinfo.....");
                Music music = VirtualVideo.createMusic(musicInfo.getPath());
                music.setTimeRange(Utils.ms2s(musicInfo.getStart()), Utils.ms2s(musicInfo.getEnd()));
                // Same steps as addMusic, except that mTempAudioVolume is left unchanged.
                mTvMusicName.setText(musicInfo.getName());

                music_type.setText(musicType);
                mMusic = music;
                reload(false);
                seekTo(0);
                setTextSelect(selectTv);
            }
        } else if (requestCode == REQUESTCODE_FOR_APPEND) {//添加切割场景，列表刷新。
            if (resultCode == RESULT_OK) {
                // The scenes are built in onBackground, and mScenes is modified only in onEnd
                // before the rebuild and the seek to 1 ms.
                ArrayList<MediaObject> tempMedias = data.getParcelableArrayListExtra("extra_media_list");
                threadPoolExecutor.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
                    private final List<Scene> newScenes = new ArrayList<>();

                    @Override
                    public void onBackground() {
                        for (int j = 0, size = tempMedias.size(); j < size; j++) {
                            MediaObject mediaObject = tempMedias.get(j);
                            Scene tempScene = VirtualVideo.createScene();
                            tempScene.addMedia(mediaObject);
                            newScenes.add(tempScene);
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        mScenes.addAll(newScenes);
                        onPrepareData();
                        reload(false);
                        seekTo(1);
                    }
                });
            }
        } else if (requestCode == REQUESTCODE_FOR_APPEND_TH) {
            if (resultCode == RESULT_OK) {
                List<MediaObject> list = data.getParcelableArrayListExtra("extra_media_list");
                // Only the first returned media object is used. It replaces the scene at
                // lastItemId, and isEditResult makes the rebuilt preview seek to it.
                MediaObject mo = list.get(0);
                threadPoolExecutor.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
                    // This scene is created when the runnable is constructed, on the calling
                    // thread; only addMedia runs in onBackground.
                    private final Scene scene = VirtualVideo.createScene();

                    @Override
                    public void onBackground() {
                        scene.addMedia(mo);
                    }

                    @Override
                    public void onEnd() {
                        mScenes.set(lastItemId, scene);
                        onPrepareData();
                        reload(false);
                        isEditResult = true;
                    }
                });

            }
        } else if (requestCode == 713 && resultCode == RESULT_OK && data != null) {
            // A clip-editor result replaces the scene at lastItemId in the same way as a
            // replace-picker result.
            List<MediaObject> medias = data.getParcelableArrayListExtra("edit_result");
            MediaObject mMediaObject = medias.get(0);
            Scene temp = VirtualVideo.createScene();
            temp.addMedia(mMediaObject);
            mScenes.set(lastItemId, temp);
            onPrepareData();
            reload(false);
            isEditResult = true;
        }
    }

    @Override
    public VirtualVideoView getEditor() {
        return mVirtualVideoView;
    }

    @Override
    public FrameLayout getSubEditorParent() {
        return mLinearWords;
    }

    @Override
    public VirtualVideo getSnapshotEditor() {
        if (mSnapshotEditor == null) {
            mSnapshotEditor = new VirtualVideo();
            addDataSource(mSnapshotEditor, true);
        }
        return mSnapshotEditor;
    }

    /**
     * Flattens the scenes into one list in album order. For a template, the i-th entry fills the
     * i-th EDIT layer across the repeated fragments.
     */
    private List<MediaObject> scene2MediaList() {
        List<MediaObject> pics = new ArrayList<>();
        for (Scene scene : mScenes) {
            for (int i = 0, size1 = scene.getAllMedia().size(); i < size1; i++) {
                pics.add(scene.getAllMedia().get(i));
            }
        }
        return pics;
    }

    @Override
    public void cancelLoading() {
        SysAlertDialog.cancelLoadingDialog();
    }

    @Override
    public void stop() {
        mVirtualVideoView.stop();
        btnPlay.setImageResource(R.drawable.veliteuisdk_tool_btn_edit_play);
        voisePlayingIcon.stop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pause();

    }

    @Override
    public void changeAnimation(int percent) {
        SysAlertDialog.showLoadingDialog(this, getString(R.string.veliteuisdk_isloading), false, null);
    }


    @Override
    public void onPreview(int startTime, int previewPosition, int previewDuration) {
        pause();
        setPreview(true);
        if (startTime < 0) {
            mIsBackStart = false;
        } else {
            mIsBackStart = true;
            mCurrentTime = startTime;
        }
        mPreviewDuration = previewDuration;
        seekTo(previewPosition);
        start();
    }

    private void setPreview(boolean isPreview) {
        mIsPreview = isPreview;
    }

    @Override
    public void setAETemplateInfo(AETemplateInfo aeTemplateInfo) {
        mAETemplateInfo = aeTemplateInfo;
        // Without a template, the ratio comes from the scenes' output size, using the longest
        // preview side as a bound.
        int previewWH = mVirtualVideoView.getPreviewMaxWH();
        float asp;
        if (mAETemplateInfo != null) {
            asp = mAETemplateInfo.getAeAsp();
        } else {
            BaseVirtual.Size outSize = new BaseVirtual.Size(0, 0);
            outSize.set(previewWH, 0);
            asp = VirtualVideo.getMediaObjectOutSize(mScenes, 0, outSize, false, 2);
        }
        // A ratio change of more than 0.01 resizes the preview first and rebuilds in the callback.
        // For asp 0.5625 and previewWH 1280 the preview becomes 720x1280.
        if (Math.abs(asp - nLastAsp) > 0.01f) {
            mVirtualVideoView.setPreviewAspectRatio(asp);
            BaseVirtual.Size previewSize = new BaseVirtual.Size(0, 0);
            if (asp >= 1) {
                previewSize.width = previewWH;
                previewSize.height = (int) (previewSize.width / asp);
            } else {
                previewSize.height = previewWH;
                previewSize.width = (int) (previewSize.height * asp);
            }
            int mFWidth = vParent.getWidth();
            int mFHeight = vParent.getHeight();
            Rect dsRect = MiscUtils.buildSize(asp, new Rect(0, 0, mFWidth, mFHeight));
            Utils.onFixPreviewDataSource(nLastAsp, previewSize.width, previewSize.height,
                    null, () -> reloadImp(), dsRect.width(), dsRect.height(), mVirtualVideoView);

        } else {
            reloadImp();
        }
    }

    private void reloadImp() {
        onPrepareData();
        reload(false);
    }

    /**
     * Gives the template the current media in album order after clearing it; nothing is done when
     * no template is set.
     */
    private void onPrepareData() {
        if (mAETemplateInfo != null) {
            mAETemplateInfo.clear();
            List<MediaObject> mediaObjects = new ArrayList<>();
            for (Scene scene : mScenes) {
                for (MediaObject mediaObject : scene.getAllMedia()) {
                    mediaObjects.add(mediaObject);
                }
            }
            mAETemplateInfo.setMediaObjects(mediaObjects);
        }
    }

    /**
     * On first use the fragment data is loaded asynchronously and stored on the template, so later
     * reloads take the synchronous branch. A failed load is only logged and the preview is not
     * built.
     */
    private void doRepeat(AETemplateInfo ae, VirtualVideo mVideo, boolean needCopy) {
        if (ae.getAEFragmentInfo() == null) {
            try {
                AEFragmentUtils.load(ae.getDataPath(), new AEFragmentUtils.AEFragmentListener() {
                    @Override
                    public void onLoadComplete(AEFragmentInfo aeFragmentInfo) {
                        if (aeFragmentInfo != null) {
                            mAETemplateInfo.setAEFragmentInfo(false, aeFragmentInfo);
                        }
                        initAEList(aeFragmentInfo, mVideo, needCopy);
                        if (isEditResult) {
                            seekTo(Utils.s2ms(mLayerList.get(lastItemId).getSeekTo()));
                            isEditResult = false;
                        }
                    }

                    @Override
                    public void onLoadFailed(int errCode, String msg) {
                        Log.e(TAG, msg);
                    }
                });
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        } else {
            initAEList(ae.getAEFragmentInfo(), mVideo, needCopy);
        }
    }

    private void initAEList(AEFragmentInfo aeFragmentInfo, VirtualVideo mVideo, boolean needCopy) {
        mRepeatAEList.clear();
        mAEFragmentInfo = aeFragmentInfo;
        mRepeatAEList.add(aeFragmentInfo);

        picList = scene2MediaList();
        editLayerCount = initItemAE(0, aeFragmentInfo);
        mAETemplateInfo.setEditLayerNum(editLayerCount);
        // One extra copy per further batch of photos. For 10 photos and 4 EDIT layers, ceil(2.5) -
        // 1 = 2 copies, giving 3 fragments.
        int repeatCount = (int) Math.ceil(picList.size() / (editLayerCount * 1.0f)) - 1;
        for (int i = 0; i < repeatCount; i++) {
            AEFragmentInfo copy = aeFragmentInfo.copy();
            initItemAE(editLayerCount * (i + 1), copy);
            mRepeatAEList.add(copy);
        }

        // Media are assigned and the preview is built before the adapter receives the fragments
        // and layer timings. The adapter resets only when no item is selected.
        aeReload(mVideo, needCopy);
        mMediaCheckedAdapter.addRepeatAEList(mRepeatAEList);
        mMediaCheckedAdapter.setOrderTime(mLayerList);
        notifyAdapter();
        if (lastItemId < 0) {
            mMediaCheckedAdapter.reset();
        }
    }

    /**
     * Template-less timing: each scene gets its duration and a seek point at its start offset,
     * beginning at 0.02 s. Durations 3 s and 2 s give offsets 0.02 s and 3.02 s.
     */
    public void noneNotify() {
        mRepeatAEList.clear();
        mMediaCheckedAdapter.addRepeatAEList(mRepeatAEList);
        mLayerList.clear();
        float sum = 0.02f;
        for (Scene scene : mScenes) {
            float tempDuration = scene.getDuration();
            LayerInfo layerInfo = new LayerInfo(scene.getDuration(), sum, sum);
            mLayerList.add(layerInfo);
            sum += tempDuration;
        }
        mMediaCheckedAdapter.setOrderTime(mLayerList);
        mMediaCheckedAdapter.reset();
        notifyAdapter();
    }

    /**
     * Replaces the adapter contents with the current scenes plus the trailing null entry.
     */
    private void notifyAdapter() {
        ArrayList<Scene> data = new ArrayList<>();
        for (Scene scene : mScenes) {
            data.add(scene);
        }
        data.add(null);
        mMediaCheckedAdapter.addAll(data);

    }

    private void aeReload(VirtualVideo mVideo, boolean needCopy) {
        // setOtherData must run before addDataSource, so that each fragment already carries its
        // photos and trim end when it is added. Layer timing is recorded only for the preview.
        setOtherData();
        addDataSource(mVideo, needCopy);
        if (!needCopy) {
            addSomeData();
        }
        if (mVideo == mVirtualVideo) {
            doLayerTime();
        }
    }

    /**
     * Per-photo timing on the preview timeline. With lineFrom 5, layer 2..6, trimStart 1 and no
     * trimEnd: seekTo = 5 + (2 - 1) = 6, finalDuration = 4, startSeek = 6.5, listSeek = 7.
     * Durations under 1 s are raised to 1.
     */
    private void doLayerTime() {
        mLayerList.clear();
        int repeat = mLineAEList.size();
        int picSize = picList.size();
        int h = 0;

        for (int i = 0; i < repeat; i++) {
            LineAEFragmentInfo lineAEFragmentInfo = mLineAEList.get(i);
            float duration = lineAEFragmentInfo.getDuration();
            AEFragmentInfo aeFragmentInfo = lineAEFragmentInfo.getAEFragmentInfo();

            List<AEFragmentInfo.LayerInfo> layers = aeFragmentInfo.getLayers();
            int size = layers.size();
            for (int j = 0; j < size; j++) {
                AEFragmentInfo.LayerInfo layer = layers.get(j);
                if (layer.getLayerType() == AEFragmentInfo.LayerType.EDIT) {
                    if (h < picSize) {
                        float startTime = layer.getStartTime();
                        float endTime = layer.getEndTime();
                        float finalDuration;
                        if (aeFragmentInfo.getTrimEnd() > 0) {
                            float realEnd = aeFragmentInfo.getTrimEnd();
                            finalDuration = Math.min(duration, Math.min(endTime, realEnd) - startTime);
                        } else {
                            finalDuration = Math.min(duration, endTime - startTime);
                        }
                        float seekTo = lineAEFragmentInfo.getLineFrom() + (layer.getStartTime() - aeFragmentInfo.getTrimStart());
                        float startSeek = seekTo + finalDuration / 8;
                        float listSeek = seekTo + finalDuration / 4;
                        LayerInfo layerInfo = new LayerInfo(finalDuration < 1 ? 1 : finalDuration, listSeek, startSeek);
                        mLayerList.add(layerInfo);
                        h++;
                    } else {
                        // This break leaves only the inner loop; every later fragment also stops
                        // at its first EDIT layer because h has reached picSize.
                        break;
                    }
                }
            }

        }
    }


    /**
     * Assigns photos to EDIT layers in order across all fragments. In the fragment where photos
     * run out, trimEnd is set just before the first empty layer. With 10 photos and 4 layers, the
     * third fragment's third layer, at 8.0 s, gives a trimEnd of 7.998 s.
     */
    private void setOtherData() {
        int repeat = mRepeatAEList.size();
        int picSize = picList.size();
        int h = 0;
        for (int i = 0; i < repeat; i++) {
            AEFragmentInfo aeFragmentInfo = mRepeatAEList.get(i);
            List<AEFragmentInfo.LayerInfo> layers = aeFragmentInfo.getLayers();
            int size = layers.size();
            for (int j = 0; j < size; j++) {
                AEFragmentInfo.LayerInfo layer = layers.get(j);
                if (layer.getLayerType() == AEFragmentInfo.LayerType.EDIT) {
                    if (h < picSize) {
                        layer.setMediaObject(picList.get(h));
                        h++;
                    } else {
                        aeFragmentInfo.setTrimEnd(layer.getStartTime() - FIX_TRIM_END);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Counts the fragment's EDIT layers; that count is the number of photos one fragment holds.
     */
    private int initItemAE(int index, AEFragmentInfo aeFragmentInfo) {
        List<AEFragmentInfo.LayerInfo> layers = aeFragmentInfo.getLayers();
        int size = layers.size();
        int editMedia = 0;
        for (int j = 0; j < size; j++) {
            AEFragmentInfo.LayerInfo layer = layers.get(j);

            if (layer.getLayerType() == AEFragmentInfo.LayerType.EDIT) {
                editMedia++;
                String realName = layer.getName();
                if (realName.startsWith("ReplaceableVideoOrPic")
                        || realName.startsWith("ReplaceablePic")) {
                }
            }
        }
        return editMedia;
    }

    @Override
    public void registerEditorPositionListener(IVideoEditorHandler.EditorPreviewPositionListener listener) {
        mSaEditorPostionListener.append(listener.hashCode(), listener);
    }

    @Override
    public void unregisterEditorProgressListener(IVideoEditorHandler.EditorPreviewPositionListener listener) {
        mSaEditorPostionListener.remove(listener.hashCode());
    }

    @Override
    public void reload(boolean isExportCut) {
        if (isExportCut) {
            //如果正在播放先暂停
            if (mVirtualVideoView.isPlaying()) {
                pause();
            }
            // 单独更新音乐接口
            mVirtualVideo.updateMusic(mVirtualVideoView);
        } else {
            if (mVirtualVideoView == null) {
                return;
            }
            mVirtualVideoView.reset();
            mVirtualVideo.reset();
            mVirtualVideoView.setBackgroundColor(getResources().getColor(com.dalrivio.publik.R.color.vepub_main_bg_color));
            reloadImp(mVirtualVideo, false);
        }
    }

    private void reloadImp(VirtualVideo virtualVideo, boolean needCopy) {
        // With a template, the rebuild goes through the fragment-repeat path. Without one, scenes
        // and music are added directly and, for the preview, timings come from scene durations.
        if (mAETemplateInfo != null) {
            doRepeat(mAETemplateInfo, virtualVideo, needCopy);
        } else {
            addDataSource(virtualVideo, needCopy);
            if (!needCopy) {
                addSomeData();
                noneNotify();
            }

        }
    }

    /**
     * Sets the preview ratio, from the fragment size or from the asynchronously computed preview
     * size, and then builds. A null size sets ratio 0; an exception builds at once without a size.
     */
    private void addSomeData() {
        boolean build = mAETemplateInfo != null && mAETemplateInfo.getAEFragmentInfo() != null;
        if (build) {
            AEFragmentInfo info = mAETemplateInfo.getAEFragmentInfo();

            float asp = info.getWidth() * 1.0f / info.getHeight();
            mVirtualVideoView.setPreviewAspectRatio(asp);
            prepareBuild(mVirtualVideo);
        } else {
            try {
                mVirtualVideo.asyncGetPreviewSize(mVirtualVideoView, size -> {
                    if (size != null) {
                        mVirtualVideoView.setPreviewAspectRatio(size.width * 1.0f / size.height);
                    } else {
                        mVirtualVideoView.setPreviewAspectRatio(0);
                    }
                    prepareBuild(mVirtualVideo);
                });
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
                prepareBuild(mVirtualVideo);
            }
        }
    }

    /**
     * Music choice: the user's mMusic wins; the template's music is used only when mMusic is null
     * and the template is loaded. needCopy true skips music entirely and adds copies of the
     * scenes.
     */
    private void addDataSource(VirtualVideo virtualVideo, boolean needCopy) {

        boolean build = mAETemplateInfo != null && mAETemplateInfo.getAEFragmentInfo() != null;
        if (!needCopy) {
            Music tempMusic = null;
            if (build) {
                Music aeMusic = mAETemplateInfo.getMusic();
                if (mMusic == null && aeMusic != null) {
                    tempMusic = aeMusic;
                }
            }
            if (tempMusic == null) {
                tempMusic = mMusic;
            }
            if (tempMusic != null) {
                Music music = tempMusic.copy();
                try {
                    music.setEnableRepeat(true);
                    // Uses mTempAudioVolume, the level saved when the volume panel opened or was
                    // confirmed, or when music was added.
                    music.setMixFactor(mTempAudioVolume);
                    // mBuildMusic follows the latest build that added music; export also passes
                    // through here, so it ends up pointing at the export's music.
                    mBuildMusic = music;
                    virtualVideo.addMusic(music);
                } catch (InvalidArgumentException e) {
                }
            }

        }

        // A loaded template replaces the scenes entirely: the photos reach the video only through
        // the fragments' EDIT layers.
        if (build) {//是否使用的是自带AE模板
            addAE(virtualVideo);
            mVirtualVideoView.setPreviewFrameRate(mAETemplateInfo.getFrameRate());
        } else {
            for (Scene scene : mScenes) {
                if (needCopy) {
                    Scene sceneCopy = scene.copy();
                    virtualVideo.addScene(sceneCopy);
                } else {
                    virtualVideo.addScene(scene);
                }
            }
        }
        virtualVideo.setEnableTitlingAndSpEffectOuter(mUIConfig.enableTitlingAndSpecialEffectOuter);
        //添加滤镜
        if (lookupConfig != null) {
            try {
                virtualVideo.changeFilter(lookupConfig);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Timeline: opening, then the repeated fragments, then ending. With opening 2, ending 3,
     * fragment duration 15 and two untrimmed repeats: 0..2, 2..12, 12..22, 22..25, and the editing
     * duration becomes 25000 ms.
     */
    private void addAE(VirtualVideo virtualVideo) {
        boolean isPreview = virtualVideo == mVirtualVideo;
        if (isPreview) {
            mLineAEList.clear();
        }
        AEFragmentInfo fragmentInfo = mAETemplateInfo.getAEFragmentInfo().copy();

        //添加片头
        float currentTime = 0.0f;
        float opening = mAETemplateInfo.getOpening();
        if (opening > 0.f) {
            AEFragmentInfo openingInfo = fragmentInfo.copy();
            openingInfo.setTrimStart(0.f);
            openingInfo.setTrimEnd(opening);

            virtualVideo.addAEFragment(openingInfo);

            currentTime += opening;
        }
        //片尾时长
        float ending = mAETemplateInfo.getEnding();
        //添加repeat
        for (int i = 0, size = mRepeatAEList.size(); i < size; i++) {
            // Fragments are modified in place. For a template already loaded, the first entry is
            // the object the template's getAEFragmentInfo() returned, and a trimEnd set by
            // setOtherData is kept.
            AEFragmentInfo info = mRepeatAEList.get(i);
            info.setTrimStart(opening);
            if (!(info.getTrimEnd() > 0)) {
                if (ending > 0) {
                    info.setTrimEnd(info.getDuration() - ending);
                } else {
                    info.setTrimEnd(info.getDuration());
                }
            }

            virtualVideo.addAEFragment(info, currentTime);
            float cur = info.getTrimEnd() - info.getTrimStart();
            if (isPreview) {
                LineAEFragmentInfo lineAEFragmentInfo = new LineAEFragmentInfo(currentTime, currentTime + cur, info);
                mLineAEList.add(lineAEFragmentInfo);
            }
            currentTime += cur;
        }

        //添加片尾
        if (ending > 0.f) {
            AEFragmentInfo endingInfo = fragmentInfo.copy();
            endingInfo.setTrimStart(fragmentInfo.getDuration() - ending);
            endingInfo.setTrimEnd(fragmentInfo.getDuration());
            virtualVideo.addAEFragment(endingInfo, currentTime);
            currentTime += ending;
        }
        TempVideoParams.getInstance().setEditingVideoDuration(MiscUtils.s2ms(currentTime));

        // Each background is split to match the timeline: source 0..opening for the opening, a
        // middle part that skips the ending's seconds, and the clip's last ending seconds for the
        // ending. Skipped parts have zero length.
        List<BackgroundMedia> backgroundMedia = mAETemplateInfo.getBackground();
        for (BackgroundMedia bm : backgroundMedia) {
            MediaObject mediaObject = bm.toMediaObject();
            if (mediaObject == null) {
                continue;
            }
            MediaObject hObject = mediaObject.copy();
            if (opening > 0) {
                hObject.setTimeRange(0, opening);
                hObject.setTimelineRange(0, opening);
                virtualVideo.addBackgroundMedia(hObject);
            }
            // A middle part exists only when some time is left between the opening and the ending.
            if (opening < currentTime - ending) {
                hObject = mediaObject.copy();
                hObject.setTimeRange(opening, mediaObject.getDuration() - ending);
                hObject.setTimelineRange(opening, currentTime - ending);
                virtualVideo.addBackgroundMedia(hObject);
            }
            if (ending > 0) {
                hObject = mediaObject.copy();
                hObject.setTimeRange(mediaObject.getDuration() - ending, mediaObject.getDuration());
                hObject.setTimelineRange(currentTime - ending, currentTime);
                virtualVideo.addBackgroundMedia(hObject);
            }


        }
        // Blend effects are split into the same three parts. blendTime is the effect media's own
        // length, so the source range of each part is measured against that media rather than the
        // timeline.
        List<BlendEffectObject> blendEffectObjects = mAETemplateInfo.getBlendEffectObject();
        for (BlendEffectObject blend : blendEffectObjects) {
            BlendEffectObject effectObject = blend.copy();
            if (opening > 0.f) {
                effectObject.setTimelineRange(0, opening);
                effectObject.setTimeRange(0, opening);
                virtualVideo.addMVEffect(effectObject);
                // Software decoding is forced for the preview when the effect does not share its
                // media path; otherwise it is forced only when the template asks for software
                // decoding.
                if (effectObject.isSameMediaPath() || virtualVideo != mVirtualVideo) {
                    if (mAETemplateInfo.isSwDecode()) {
                        effectObject.setForceSWDecoder(true);
                    }
                } else {
                    effectObject.setForceSWDecoder(true);
                }
            }

            float blendTime = VirtualVideo.getMediaInfo(blend.getMediaPath(), null);
            if (opening < currentTime - ending) {
                effectObject = blend.copy();
                effectObject.setTimeRange(opening, blendTime - ending);
                effectObject.setTimelineRange(opening, currentTime - ending);
                virtualVideo.addMVEffect(effectObject);
                if (effectObject.isSameMediaPath() || virtualVideo != mVirtualVideo) {
                    if (mAETemplateInfo.isSwDecode()) {
                        effectObject.setForceSWDecoder(true);
                    }
                } else {
                    effectObject.setForceSWDecoder(true);
                }
            }
            if (ending > 0.f) {
                effectObject = blend.copy();
                effectObject.setTimeRange(blendTime - ending, blendTime);
                effectObject.setTimelineRange(currentTime - ending, currentTime);
                virtualVideo.addMVEffect(effectObject);
                if (effectObject.isSameMediaPath() || virtualVideo != mVirtualVideo) {
                    if (mAETemplateInfo.isSwDecode()) {
                        effectObject.setForceSWDecoder(true);
                    }
                } else {
                    effectObject.setForceSWDecoder(true);
                }
            }
        }


    }

    /**
     * Captions are always added to mVirtualVideo; every caller passes that same object as mVideo.
     */
    private void prepareBuild(VirtualVideo mVideo) {
        addCaption(mVirtualVideo);
        try {
            mVideo.build(mVirtualVideoView);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
    }

    private void addCaption(VirtualVideo virtualVideo) {
        // Adds the caption entries kept in TempVideoParams, so any rebuild keeps captions already
        // confirmed.
        SEOSortHelper.addSeo(virtualVideo, TempVideoParams.getInstance().getWordInfos(), null, null);
    }

    @Override
    public VirtualVideo getEditorVideo() {
        if (mVirtualVideo != null) {
            return mVirtualVideo;
        }
        return null;
    }

    @Override
    public List<Scene> getSceneList() {
        return mScenes;
    }

    @Override
    public Scene getCurrenScene() {
        return null;
    }

    @Override
    public int getCurrentIndex() {
        return 0;
    }

    @Override
    public void removeMvMusic(boolean isRemove) {
        VirtualVideo virtualVideo = getEditorVideo();
        if (virtualVideo != null) {
            virtualVideo.removeMVMusic(isRemove);
        }
    }

    @Override
    public boolean isMediaMute() {
        return false;
    }

    @Override
    public void onBackgroundModeChanged(boolean bgEnable) {

    }

    @Override
    public void onBackgroundColorChanged(int bgColor) {

    }

    @Override
    public void onProportionChanged(float proportion) {

    }

    @Override
    public void onBackPressed() {
        if (mCurrentMenuId == R.id.rb_word) {
            mSubtitleFragment.onBackPressed();
        } else if (mMusicFragment != null && $(R.id.ll_music_fragment).getVisibility() == View.VISIBLE) {
            musicBack();
        } else {
            onBack();
        }
    }

    private VisualFilterConfig lookupConfig;
    private VisualFilterConfig backupLookupConfig;

    @Override
    public void onBack() {
        isMainUI = true;
        // Except on the caption and filter panels, back asks whether to discard the edit. Those
        // two panels instead return to the AE panel; the filter reverts to the last confirmed
        // config, or a VisualFilterConfig built from 0 when none exists.
        if (mCurrentMenuId != R.id.rb_word && mCurrentMenuId != R.id.rb_filter) {
            showCancelEditDialog();
        } else {
            if (mCurrentMenuId == R.id.rb_filter) {
                lookupConfig = backupLookupConfig;
                if (lookupConfig == null) {
                    lookupConfig = new VisualFilterConfig(0);
                }

                try {
                    mVirtualVideo.changeFilter(lookupConfig);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }

            }
            pause();
            mIvLottie.setSelected(true);
            mTvLottie.setSelected(true);
            // Switching through the menu listener tears down the current panel exactly as a user
            // click would.
            onVerVideoMenuListener.onClick($(R.id.rb_lottie));
            postRecyclerSnap();
        }
    }

    /**
     * Confirmed captions need a full rebuild so addCaption picks up the new entries; the screen
     * then returns to the AE panel.
     */
    private void onResultSubtitle() {
        stop();
        reload(false);
        mIvLottie.setSelected(true);
        mTvLottie.setSelected(true);
        onVerVideoMenuListener.onClick($(R.id.rb_lottie));

    }

    /**
     * Restarts a 1.5 s countdown, so repeated calls release the snapshot resources only once.
     */
    private void postRecyclerSnap() {
        mHandler.removeCallbacks(mRecyclerSnapRunnable);
        mHandler.postDelayed(mRecyclerSnapRunnable, 1500);
    }

    @Override
    public void onSure() {
        if (mCurrentMenuId == R.id.rb_word) {
            isMainUI = true;
            onResultSubtitle();
            postRecyclerSnap();
        } else if (mCurrentMenuId == R.id.rb_filter) {
            if (mFilterFragmentLookup != null) {
                lookupConfig = mFilterFragmentLookup.getLookup();
                backupLookupConfig = lookupConfig;
            }
            pause();
        } else {
            export();
        }
    }

    @Override
    public void cancel() {
        backupLookupIndex = -1;
    }

    private void export() {
        if (mVirtualVideoView.isPlaying()) {
            pause();
        }
        // The exporter's VirtualVideo is filled like the preview: music, template fragments or
        // scenes, filter, captions and an optional trailer. Because it is not mVirtualVideo,
        // mLineAEList is left untouched.
        ExportHandler exportHandler = new ExportHandler(this, virtualVideo -> {
            addDataSource(virtualVideo, false);
            addCaption(virtualVideo);
            if (mExportConfig.trailerPath != null) {
                virtualVideo.setTrailer(new Trailer(mExportConfig.trailerPath, mExportConfig.trailerDuration, mExportConfig.trailerFadeDuration));
            }
        });
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            Bitmap path = null;

            @Override
            public void onBackground() {
                // The cover bitmap is rendered in the background from copies of the scenes, at the
                // preview's video size.
                path = CoverUtils.getBitmap(MusicAlbumActivity.this, mVirtualVideoView.getVideoWidth(), mVirtualVideoView.getVideoHeight(), new CoverCallback() {
                    @Override
                    public void load(VirtualVideo virtualVideo) {
                        for (Scene scene : mScenes) {
                            Scene sceneCopy = scene.copy();
                            virtualVideo.addScene(sceneCopy);
                        }
                    }
                });
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // The activity may be destroyed while the cover renders; the export is then
                // skipped.
                if (mVirtualVideoView == null) {
                    return;
                }
                exportHandler.setBitmap(path);
                float asp = mVirtualVideoView.getVideoWidth() * 1.0f / mVirtualVideoView.getVideoHeight();
                exportHandler.onExport(asp, withWatermark);
            }
        });

    }

    @Override
    public void changeFilterLookup(VisualFilterConfig lookup, int lookupIndex, String groupId) {
        this.groupId = groupId;
        this.lookupIndex = lookupIndex;
        backupLookupIndex = lookupIndex;
        lookupConfig = lookup;
        try {
            mVirtualVideo.changeFilter(lookup);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCurrentLookupIndex() {
        return lookupIndex;
    }


    @Override
    public boolean isPlaying() {
        return mVirtualVideoView.isPlaying();
    }

    @Override
    public void start() {
        mVirtualVideoView.start();
        // The icon and the playing animation track the player; the icon is left alone while the
        // caption editor is open.
        if (isMainUI) {
            btnPlay.setImageResource(R.drawable.veliteuisdk_tool_btn_edit_pause);
        }
        voisePlayingIcon.start();
    }

    @Override
    public int getPlayerProgress() {
        return mVirtualVideoView != null ? MiscUtils.s2ms(mVirtualVideoView.getCurrentPosition()) : 0;
    }

    @Override
    public void pause() {
        mVirtualVideoView.pause();
        if (isMainUI) {
            btnPlay.setImageResource(R.drawable.veliteuisdk_tool_btn_edit_play);
        }
        voisePlayingIcon.stop();
    }

    @Override
    public void seekTo(int progress) {//毫秒
        // Clamped to 0..mDuration ms: with mDuration 20000, a request of 25000 seeks to 20000 and
        // -5 seeks to 0.
        progress = Math.min(mDuration, Math.max(0, progress));
        mVirtualVideoView.seekTo(Utils.ms2s(progress));
        onProgress(progress);
    }

    @Override
    public int getDuration() {
        // Returns 1 when the player view has already been released.
        if (mVirtualVideoView == null) {
            return 1;
        }
        return Utils.s2ms(mVirtualVideoView.getDuration());
    }

    @Override
    public int getCurrentPosition() {
        return mVirtualVideoView != null ? Utils.s2ms(mVirtualVideoView.getCurrentPosition()) : 0;
    }

    private void recyclerSnap() {
        ThumbNailCache.getInstance().recycle();
        if (null != mSnapshotEditor) {
            mSnapshotEditor.release();
            mSnapshotEditor = null;
        }
    }

    @Override
    protected void onDestroy() {
        SysAlertDialog.cancelLoadingDialog();
        mHandler.removeCallbacks(mRecyclerSnapRunnable);
        MusicAEAdapter.setReStartCallBack(null);
        if (null != mVirtualVideoView) {
            mVirtualVideoView.stop();
            mVirtualVideoView.cleanUp();
            mVirtualVideoView = null;
        }
        if (null != mVirtualVideo) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }
        recyclerSnap();
        SubUtils.getInstance().recycle();
        TempVideoParams.getInstance().recycle();
        TTFUtils.recycle();
        SubData.getInstance().close();
        if (null != mSaEditorPostionListener) {
            mSaEditorPostionListener.clear();
            mSaEditorPostionListener = null;
        }
        TTFData.getInstance().close();
        FilterData.getInstance().close();
        if (mFilterFragmentLookup != null) {
            mFilterFragmentLookup.recycle();
            mFilterFragmentLookup = null;
        }
        mSubtitleFragment = null;
        mAEFragment = null;
        mLinearWords = null;
        mMusic = null;
        mAETemplateInfo = null;
        mAEFragmentInfo = null;
        mExportConfig = null;
        mUIConfig = null;
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On regaining focus, the icon and animation are reapplied to match the player's actual
        // state.
        if (hasFocus) {
            if (isPlaying()) {
                start();
            } else {
                pause();
            }
        }
    }

    /**
     * Removes the scene from both mScenes and the adapter, then keeps lastItemId aimed at the same
     * item. With lastItemId 3, deleting 1 gives 2; deleting 3 also gives 2; with lastItemId 0,
     * deleting 0 gives -1.
     */
    private void onDelShowAlert(final int position) {
        SysAlertDialog.createAlertDialog(this,
                this.getString(R.string.veliteuisdk_sure_delete_img),
                getString(R.string.veliteuisdk_sure_delete_img_text1) + getString(R.string.veliteuisdk_sure_delete_img_text2),
                "",
                getString(R.string.veliteuisdk_del),
                (dialog, which) -> {
                    mScenes.remove(position);
                    mMediaCheckedAdapter.remove(position);
                    if (lastItemId >= position) {
                        lastItemId--;
                        mMediaCheckedAdapter.lastCheck = lastItemId;
                    }

                    onPrepareData();
                    reload(false);
                    cancelSelect();
                    seekTo(1);
                    dialog.dismiss();
                }, getString(R.string.veliteuisdk_cancel),
                (dialog, which) -> {

                }, false, null, Gravity.CENTER_VERTICAL | Gravity.LEFT).show();
    }

    /**
     * RecyclerView refuses adapter notifications while it computes layout, so during layout the
     * refresh is posted to run afterwards.
     */
    private void cancelSelect() {
        if (mRvAlbum.isComputingLayout()) {
            mRvAlbum.post(() -> {
                mMediaCheckedAdapter.notifyDataSetChanged();
            });
        } else {
            mMediaCheckedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shown when the user tries to delete the only remaining item.
     */
    private void onShowAlert() {
        SysAlertDialog.createAlertDialog(this, null,
                " ",
                getString(R.string.veliteuisdk_refuse_delete_img_text),
                null, null,
                getString(R.string.veliteuisdk_album_dialog_ok),
                (dialog, which) -> {
                }, false, null, Gravity.CENTER).show();
    }


}
