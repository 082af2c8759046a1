/*
 * Hosts a simplified editor that loads media from an edit path, a list of paths or a stored draft,
 * and previews it in a VirtualVideoView. Sticker and text overlays are edited through a drag
 * handler, and tool fragments are shown in one of three containers. onCreate checks the intent and
 * builds the EditDataHandler. It seeds the view model, then initData wires the player, draft and
 * drag listeners. Once layout has measured the content, the aspect ratio is stored and reload
 * builds the preview. Every compulsory draft save ends in the DraftManager listener's onEnd. There
 * the isExport and bSavedEdit flags decide between exporting and reopening the clip screen.
 */
package com.pelvovik.activity.lite.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.pelvovik.R;
import com.pelvovik.activity.BaseActivity;
import com.pelvovik.activity.lite.fragment.DoodleNewFragment;
import com.pelvovik.activity.lite.fragment.ExtEffectFragment;
import com.pelvovik.activity.lite.fragment.ExtEffectFragmentViewModel;
import com.pelvovik.activity.lite.fragment.ExtVoiceFragment;
import com.pelvovik.activity.lite.fragment.StickerFragment;
import com.pelvovik.activity.lite.fragment.TextFragment;
import com.pelvovik.activity.lite.fragment.TrackFragment;
import com.pelvovik.activity.lite.fragment.TrimDurationFragment;
import com.pelvovik.activity.lite.handler.EditLiteExportHandler;
import com.pelvovik.activity.lite.handler.EditLiteFilterHelper;
import com.pelvovik.activity.lite.listener.EditLiteCallback;
import com.pelvovik.activity.lite.listener.EditLiteListener;
import com.pelvovik.activity.lite.model.EditLiteActivityViewModel;
import com.pelvovik.activity.lite.pop.PopLiteStickerHelper;
import com.pelvovik.activity.lite.pop.PopLiteTextHelper;
import com.pelvovik.contracts.ShortVideoInfo;
import com.pelvovik.databinding.VemultitrackEditLiteLayoutBinding;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.subtitle.TextToSpeechFragment;
import com.pelvovik.fragment.track.bean.ITracker;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.handler.edit.EditDragHandler;
import com.pelvovik.listener.ILoading;
import com.pelvovik.listener.ITrackerListener;
import com.pelvovik.listener.PreviewPositionListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.model.RunnablePriority;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.timedata.TimeDataInfo;
import com.pelvovik.ui.DragBorderLineView;
import com.pelvovik.ui.LoadingDialog;
import com.pelvovik.ui.TextColorpickerView;
import com.pelvovik.ui.TrackView;
import com.pelvovik.ui.edit.EditDragView;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.helper.SoundHelper;
import com.pelvovik.vm.PlayerViewModel;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.dalrivio.bean.MusicData;
import com.dalrivio.camera.api.SdkEntry;
import com.dalrivio.camera.api.manager.NetWorkConfiguration;
import com.dalrivio.camera.fragment.MusicFragment;
import com.dalrivio.camera.fragment.MusicHelper;
import com.dalrivio.camera.utils.Utils;
import com.dalrivio.helper.ServiceHelper;
import com.dalrivio.music.api.MusicContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 精简的编辑
 */
public class EditLiteActivity extends BaseActivity implements VideoHandlerListener, EditLiteCallback, ITrackerListener, ILoading, EditLiteListener {
    /**
     * Message code handled by mHandler, which finishes the activity. onExport sends it with a
     * one-second delay after an album save.
     */
    private static final int EXPORT = 0;
    /**
     * Passed as the first argument of setPreviewAspectRatio in reload, together with the handler's
     * aspect ratio.
     */
    static final int maxWH = 1920;
    /**
     * The fragment most recently shown by changeFragmentImp. The two-cancel and two-save buttons,
     * onSure and onBackPressed dispatch on its type. Closing the sticker or music fragment sets it
     * back to null.
     */
    public Fragment mCurrentFragment;
    private VemultitrackEditLiteLayoutBinding mBinding;
    private EditLiteFilterHelper mEditLiteFilterHelper;
    private EditDataHandler mDataHandler;
    /**
     * Set by onPreview. While it is true, playback stops at mPreviewEnd and jumps back to
     * mPreviewStart, and completion does not restart from zero.
     */
    private boolean isPreview = false;
    /**
     * Set only by the ivEdit button. After the forced draft save, onEnd then opens the clip screen
     * with the draft id instead of doing nothing. Export, back and the clip result clear it.
     */
    private boolean bSavedEdit = false;
    /**
     * Set by export. It makes the next onEnd call onExport once the draft has been saved.
     */
    private boolean isExport = false;
    /**
     * Chooses how onExport reports the exported path: as a share result that finishes at once, or
     * as an album save that finishes after a delay.
     */
    private boolean isShare = false;
    private EditLiteActivityViewModel mViewModel;
    private ExtEffectFragmentViewModel mExtEffectFragmentViewModel;
    private PlayerViewModel mPlayerViewModel;
    /**
     * Built without an explicit Looper, so it uses the looper of the thread that creates the
     * activity, which is the main thread. Returning false lets the default handleMessage run as
     * well.
     */
    private Handler mHandler = new Handler(msg -> {
        if (msg.what == EXPORT) {
            finish();
        }
        return false;
    });

    /**
     * The extra key must match the one read with getParcelableExtra in onCreate, or the activity
     * receives no ShortVideoInfo.
     */
    public static Intent createIntent(Context context, ShortVideoInfo extra) {
        Intent intent = new Intent(context, EditLiteActivity.class);
        intent.putExtra("intent_extra_media_path", extra);
        return intent;
    }

    /**
     * Launched with null when ServiceHelper.checkMusic2 reports true. A non-null MusicData in the
     * result is passed to mMusicHelper.
     */
    private ActivityResultLauncher<Void> mMusic2Launcher; //二步获取音乐选择器
    /**
     * Launched with a draft id. Its result is treated as a draft id, and any negative value means
     * nothing to reload.
     */
    private ActivityResultLauncher mLiteClipLauncher; //精简的剪裁
    private MusicHelper mMusicHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = VemultitrackEditLiteLayoutBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        // Same key as in createIntent. The code below dereferences this value without a null
        // check, so callers are expected to build the intent through createIntent.
        ShortVideoInfo shortVideoInfo = getIntent().getParcelableExtra("intent_extra_media_path");
        // ViewModelProvider(this) scopes these view models to the activity, so they outlive
        // configuration changes along with their observers' data.
        mViewModel = new ViewModelProvider(this).get(EditLiteActivityViewModel.class);
        mExtEffectFragmentViewModel = new ViewModelProvider(this).get(ExtEffectFragmentViewModel.class);
        // Each time the effect list changes, revoke and redo are enabled only while their
        // respective stacks are non-empty.
        mExtEffectFragmentViewModel.getLiveEffectList().observe(this, dateInfoExts -> {
            if (dateInfoExts != null) {
                mBinding.ivRevoke.setEnabled(mExtEffectFragmentViewModel.getRevokeList().size() > 0);
                mBinding.ivRedo.setEnabled(mExtEffectFragmentViewModel.getRedoList().size() > 0);
            }
        });
        // The delete button is enabled only while an effect item is selected.
        mExtEffectFragmentViewModel.getSelectItem().observe(this, info -> mBinding.ivDelete.setEnabled(info != null));

        mPlayerViewModel = new ViewModelProvider(this).get(PlayerViewModel.class);
        // The value is reset to null before it is handled, so a redelivered or re-observed value
        // does not select the item again. clickPip stores the item as the edit item, and
        // onTextSpeech casts that to WordInfoExt, so the posted item must be text.
        mViewModel.getLiveAction().observe(this, imp -> {
            if (imp != null) {
                mViewModel.getLiveAction().setValue(null);
                clickPip(imp, false);
                onTextSpeech();

            }
        });

        // The activity needs at least one source. For example, an empty edit path, draft id -1 and
        // an empty path list finish the activity immediately.
        if (TextUtils.isEmpty(shortVideoInfo.getEditPath()) && shortVideoInfo.getDraftId() == -1 && shortVideoInfo.getPathList().size() <= 0) {
            finish();
            return;
        }

        // Created before any branch because initDraft, initData and every listener below read
        // mDataHandler.
        mDataHandler = new EditDataHandler(this, null, null);

        // Sources are tried in a fixed order: edit path, then path list, then draft id.
        // mViewModel.init returns the aspect ratio stored in the handler. An
        // InvalidArgumentException aborts the activity.
        if (!TextUtils.isEmpty(shortVideoInfo.getEditPath())) {
            try {
                mDataHandler.setAsp(mViewModel.init(shortVideoInfo.getEditPath()));
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
                finish();
                return;
            }
            initData();
        } else if (shortVideoInfo.getPathList().size() > 0) {
            try {
                mDataHandler.setAsp(mViewModel.init(shortVideoInfo.getPathList()));
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
                finish();
                return;
            }
            initData();
        } else {
            // The draft query runs on DraftManager's executor, not on the UI thread. initData is
            // posted back to the UI thread, so for drafts the measure-and-reload step inside
            // initData also waits for the query.
            DraftManager.getInstance().execute(new RunnablePriority(1, () -> {
                ShortVideoInfoImp infoImp = initDraft(shortVideoInfo.getDraftId());
                if (infoImp != null) {
                    // Type 2 is the same value written again on every onEnd save.
                    infoImp.setExtDraftType(2);
                    DraftManager.getInstance().setShortInfo(infoImp);
                    runOnUiThread(() -> {
                        initData();
                    });
                } else {
                    // Reached when initDraft returns null. For a missing draft row, initDraft has
                    // already toasted and finished before this runs.
                    onToast(R.string.no_media);
                    finish();
                }
            }));
        }

        // AndroidX requires result launchers to be registered before the activity is started,
        // which is why both are registered inside onCreate. A null result is ignored.
        mMusic2Launcher = registerForActivityResult(new MusicContract(), result -> {
            if (result == null) {
                return;
            }
            MusicData musicData = result.getMusicData();
            if (musicData != null) {
                mMusicHelper.selectedMusic(musicData);
            }
        });

        mLiteClipLauncher = registerForActivityResult(new LiteClipContract(), result -> {
            // Cleared first, so the next forced save does not send the user back into the clip
            // screen.
            bSavedEdit = false;
            // A non-negative id reloads that draft into the handler and view model and rebuilds
            // the preview.
            if (result > -1) {
                ShortVideoInfoImp imp = initDraft(result);
                if (imp != null) {
                    imp.setExtDraftType(2);
                    DraftManager.getInstance().setShortInfo(imp);
                    // The result callback already runs on the main thread, so runOnUiThread
                    // executes reload immediately.
                    runOnUiThread(this::reload);
                }
            }
            // Installs the same listener that initData sets. onExit was called before the clip
            // screen was launched, so this puts the save routing back after each return.
            DraftManager.getInstance().setListener(new DraftManager.OnDraftListener() {
                @Override
                public EditDataHandler getHandler() {
                    return mDataHandler;
                }

                @Override
                public List<Scene> getScene() {
                    return mViewModel.getSceneList();
                }

                @Override
                public VirtualVideoView getEditor() {
                    return mBinding.vvpVideo;
                }

                @Override
                public void onEnd() {
                    // All of onEnd's work is marshalled to the UI thread because it touches views
                    // and launches the clip screen.
                    runOnUiThread(() -> {
                        ShortVideoInfoImp shortInfo = DraftManager.getInstance().getShortVideoInfoImp();
                        shortInfo.setExtDraftType(2);
                        DraftManager.getInstance().update(shortInfo);
                        hideLoading();
                        if (isExport) {
                            onExport();
                        } else if (bSavedEdit) {
                            // The id is read before onExit. The launcher then passes it to the
                            // clip screen, which returns it in its result.
                            int draftId = DraftManager.getInstance().getShortVideoInfoImp().getId();
                            DraftManager.getInstance().onExit();
                            mLiteClipLauncher.launch(draftId);
                        }
                    });
                }

                @Override
                public int getWidth() {
                    return mBinding.linearContainer.getWidth();
                }

                @Override
                public int getHeight() {
                    return mBinding.linearContainer.getHeight();
                }
            });
        });
    }

    /**
     * Returns null for id -1 without touching the handler. For an unknown id it toasts, finishes
     * and returns null. For a found draft it restores the draft's data, then seeds mDataHandler
     * and the scene list in the view model. It is called from the draft executor in onCreate and
     * from the clip result on the main thread.
     */
    private ShortVideoInfoImp initDraft(int draftId) {
        ShortVideoInfoImp infoImp = null;
        if (draftId != -1) {
            infoImp = DraftManager.getInstance().queryOne(draftId);
            if (infoImp == null) {
                onToast(R.string.no_media);
                finish();
                return null;
            }

            //恢复草稿数据
            infoImp.restoreData(EditLiteActivity.this);
        }

        if (infoImp != null) {
            mDataHandler.setShortVideoInfo(infoImp);
            mViewModel.init(infoImp.getSceneList());
        }
        return infoImp;
    }

    private void initData() {
        // Most callbacks only log. The ones that return data read them from the view model, the
        // binding's video view and the activity's own position and container.
        mDataHandler.setListener(new EditDataHandler.OnChangeDataListener() {
            @Override
            public void onChange(boolean undo) {
                Log.e(TAG, "onChange: " + undo);
            }

            @Override
            public void onUndoReduction(int mark, boolean undo) {
                Log.e(TAG, "onUndoReduction: " + mark + " " + undo);
            }

            @Override
            public List<Scene> getSceneList() {
                return mViewModel.getSceneList();
            }

            @Override
            public void setSceneList(ArrayList<Scene> sceneList) {
                Log.e(TAG, "setSceneList: " + sceneList);
            }

            @Override
            public void setAsp(float asp) {
                Log.e(TAG, "setAsp: " + asp);
            }

            @Override
            public VirtualVideoView getEditor() {
                return mBinding.vvpVideo;
            }

            @Override
            public VirtualVideo getEditorVideo() {
                return mViewModel.getEditorVideo();
            }

            @Override
            public FrameLayout getContainer() {
                return EditLiteActivity.this.getContainer();
            }

            @Override
            public void onRefresh(boolean add) {
                Log.e(TAG, "onRefresh: " + add);
            }

            @Override
            public void onSeekTo(int pos, boolean accurate) {
                Log.e(TAG, "onSeekTo: " + accurate + " " + pos);
            }

            @Override
            public void updateDate(TimeDataInfo timeDataInfo, int currentIndex) {
                Log.e(TAG, "updateDate: " + currentIndex + " " + timeDataInfo);
            }

            @Override
            public int getCurrentTime() {
                // Position in milliseconds, converted from the player's seconds by
                // getCurrentPosition.
                return EditLiteActivity.this.getCurrentPosition();
            }

            @Override
            public void onSelectData(int index) {
                Log.e(TAG, "onSelectData: " + index);
            }

            @Override
            public boolean isMenuShow() {
                // Always false, so the handler never treats a menu as open.
                return false;
            }

            @Override
            public void onFreshCover() {

            }

            @Override
            public void pipInvalidate() {

            }
        });

        mEditLiteFilterHelper = new EditLiteFilterHelper(this, mDataHandler);
        mViewModel.setEditDataHandler(mDataHandler, this);
        // isFirst belongs to this listener instance. Only the first prepare starts playback and
        // sizes the container to the handler's aspect ratio. Later prepares, such as after reload,
        // only notify the player view model.
        mBinding.vvpVideo.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            boolean isFirst = true;

            @Override
            public void onPlayerPrepared() {
                mPlayerViewModel.notifyPrepared();
                if (isFirst) {
                    onVideoStart();
                    isFirst = false;
                    fixContainerAspRatio();
                }
            }

            @Override
            public void onPlayerCompletion() {
                Log.e(TAG, "onPlayerCompletion: "+this );
                // Outside a preview, playback loops: it seeks to zero, starts again and reports
                // position 0. During a preview it only pauses.
                onVideoPause();
                mPlayerViewModel.notifyCompletion();
                if (!isPreview) {
                    mBinding.vvpVideo.seekTo(0);
                    onVideoStart();
                    mPlayerViewModel.notifyPosition(0);
                }
            }

            @Override
            public void onGetCurrentPosition(float position) {
                // The position arrives in seconds and is converted to milliseconds. For example,
                // with a preview of 2000 to 4000 ms, a report of 4010 ms pauses, seeks to 2000,
                // reports 2000 and clears isPreview, and the 4010 value is never forwarded.
                int pos = Utils.s2ms(position);
                if (isPreview && pos >= mPreviewEnd) {
                    onVideoPause();
                    seekAndScroll(mPreviewStart);
                    mPlayerViewModel.notifyPosition(mPreviewStart);
                    isPreview = false;
                    return;
                }
                mPlayerViewModel.notifyPosition(pos);
            }

            @Override
            public boolean onPlayerError(int arg1, int arg3) {
                Log.e(TAG, "onPlayerError: " + arg1 + " " + arg3);
                // The toast carries both error codes in front of the localized preview error text.
                onToast("code:" + arg1 + "," + arg3 + getString(R.string.preview_error));
                return true;
            }
        });
        // Every forced save (onLiteSaveDraftAllCompulsory from export, ivEdit or back) reports
        // completion through onEnd. onEnd stamps the draft type, updates the draft and hides
        // loading, then exports or relaunches the clip screen depending on the flags.
        DraftManager.getInstance().setListener(new DraftManager.OnDraftListener() {
            @Override
            public EditDataHandler getHandler() {
                return mDataHandler;
            }

            @Override
            public List<Scene> getScene() {
                return mViewModel.getSceneList();
            }

            @Override
            public VirtualVideoView getEditor() {
                return mBinding.vvpVideo;
            }

            @Override
            public void onEnd() {
                runOnUiThread(() -> {
                    ShortVideoInfoImp shortInfo = DraftManager.getInstance().getShortVideoInfoImp();
                    shortInfo.setExtDraftType(2);
                    DraftManager.getInstance().update(shortInfo);
                    hideLoading();
                    if (isExport) {
                        onExport();
                    } else if (bSavedEdit) {
                        int draftId = DraftManager.getInstance().getShortVideoInfoImp().getId();
                        DraftManager.getInstance().onExit();
                        mLiteClipLauncher.launch(draftId);
                    }
                });
            }

            @Override
            public int getWidth() {
                return mBinding.linearContainer.getWidth();
            }

            @Override
            public int getHeight() {
                return mBinding.linearContainer.getHeight();
            }
        });
        // initView must run before any drag callback fires, because those callbacks use
        // mBottomMenu and tvDragDelete, which are assigned there.
        initView();
        initTop();
        initBottom();
        // Reacts only to single-pointer events while no function fragment is visible. A touch that
        // hits no overlay toggles playback. Returning false leaves the event to the view's normal
        // handling.
        mBinding.pflVideo.setOnTouchListener((v, event) -> {
            if (event.getPointerCount() == 1 && mBinding.functionFragment.getVisibility() != View.VISIBLE) {
                if (!onClickVideo(event.getX(), event.getY())) {
                    onPlayerClick();
                }
            }
            return false;
        });

        initHandler();

        // Posting defers the work until after layout, so the measured size is non-zero. For
        // example, a 1080 by 1500 content area stores an aspect of 0.72 before the first reload.
        mBinding.contentLayout.post(() -> {
            Log.e(TAG, "onCreate: " + mBinding.contentLayout.getMeasuredWidth() + "*" + mBinding.contentLayout.getMeasuredHeight() + " " + mBinding.contentLayout.getWidth() + "*" + mBinding.contentLayout.getHeight());
            mDataHandler.setAsp(mBinding.contentLayout.getMeasuredWidth() * 1.0f / mBinding.contentLayout.getMeasuredHeight());
            reload();
        });
    }

    /**
     * 暂停或开始
     */
    private void onPlayerClick() {
        // Toggles playback based on the player's current state, so repeated taps alternate between
        // pause and play.
        if (mBinding.vvpVideo.isPlaying()) {
            onVideoPause();
        } else {
            onVideoStart();
        }
    }

    private EditDragView editDragView;  //一个功能区域
    private EditDragHandler mDragHandler;

    /**
     * Wires the drag view and border line view into EditDragHandler. The callbacks below return
     * early while a tool fragment covers the main UI, which isMainUI reports.
     */
    private void initHandler() {
        editDragView = (EditDragView) $(R.id.drag_sticker);
        mDragHandler = new EditDragHandler(this, this, $(R.id.ll_input), false);
        mDragHandler.setDragView(editDragView, (DragBorderLineView) $(R.id.dbl_view), this);
        mDragHandler.setCallback(new EditDragHandler.Callback() {
            /**
             * 触摸按下
             */
            long touchStart;

            @Override
            public void touchDown() {
                Log.e(TAG, "touchDown: " + this);
                touchStart = System.currentTimeMillis();
            }

            @Override
            public void rectChanged() {
                if(!mViewModel.isMainUI()){
                    return;
                }
                /**
                 * 特效框变化
                 */
                if (tvDragDelete.getVisibility() != View.VISIBLE) {
                    tvDragDelete.setVisibility(View.VISIBLE);
                }
                if (mBottomMenu.getVisibility() == View.VISIBLE) {
                    mBottomMenu.setVisibility(View.INVISIBLE);
                }
                // The delete box sits centred horizontally just below the container and is
                // normalised by container size. For example, a 1000 by 800 container with a 200 by
                // 100 button gives (400,800,600,900), which normalises to (0.4,1.0,0.6,1.125).
                int width = getContainer().getWidth();
                int height = getContainer().getHeight();
                int left = width / 2 - tvDragDelete.getWidth() / 2;
                RectF rectF = new RectF(left, height,
                        left + tvDragDelete.getWidth(), height + tvDragDelete.getHeight());
                rectF.left /= width;
                rectF.top /= height;
                rectF.right /= width;
                rectF.bottom /= height;
                mViewModel.setBox(rectF);
            }

            @Override
            public void touchUp() {
                Log.e(TAG, "touchUp: " + this);
                /**
                 * 特效松开
                 */
                if(!mViewModel.isMainUI()){
                    return;
                }
                // The pressed state was set by fixDelete while the item was near the box. It is
                // read before being cleared, and a release while pressed deletes the item instead
                // of resuming playback.
                boolean isPress = tvDragDelete.isPressed();
                tvDragDelete.setPressed(false);
                tvDragDelete.setText(R.string.vemultitrack_lite_drag_delete);
                if (tvDragDelete.getVisibility() != View.GONE) {
                    tvDragDelete.setVisibility(View.GONE);
                }
                if (mBottomMenu.getVisibility() != View.VISIBLE) {
                    mBottomMenu.setVisibility(View.VISIBLE);
                }
                if (isPress) {
                    deleteImp();
                } else {
                    onVideoStart();
                }
                // Clearing the box tells the view model no drag is in progress, so nearDeleteBox
                // is not evaluated against a stale box.
                mViewModel.setBox(null);

                // A release sooner than the system long-press timeout counts as a tap and opens
                // the popup for the current sticker or text.
                if (System.currentTimeMillis() - touchStart < ViewConfiguration.getLongPressTimeout()) {
                    if (mDragHandler.mStickerInfo != null) {
                        onStickerPopWind();
                    } else if (mDragHandler.mWordInfoExt != null) {
                        onTextPopWind();
                    }
                }
            }
        });

        mDragHandler.setFrameListener(new EditDragHandler.OnEditFrameListener() {
            @Override
            public void onDelete() {

            }

            @Override
            public void onKeyframe(boolean isKeyframe) {
                Log.e(TAG, "onKeyframe: " + isKeyframe);

            }

            @Override
            public void onFreshData() {
                Log.e(TAG, "onFreshData: " + this);
                /**
                 * 普通刷新
                 */
                if(!mViewModel.isMainUI()){
                    return;
                }
                // Only sticker and text items drive the delete highlight. nearDeleteBox reports
                // whether the item overlaps the box stored in rectChanged.
                IPip item = mViewModel.getLiveEditItem().getValue();
                if (item instanceof StickerInfo) {
                    fixDelete(mViewModel.nearDeleteBox());
                } else if (item instanceof WordInfoExt) {
                    fixDelete(mViewModel.nearDeleteBox());
                }
            }

            @Override
            public void onClickPosition(float x, float y) {
                Log.e(TAG, "onClickPosition: " + x + "*" + y);
                /**
                 * 对点穿的判断
                 */
                if(!mViewModel.isMainUI()){
                    return;
                }
                // A tap outside every overlay calls onSelectData(-1), which only commits the drag
                // handler's pending edits.
                if (!onClickVideo(x, y)) {
                    onSelectData(-1);
                }
            }

            @Override
            public void onEdit(boolean isText) {
                /**
                 * 文字或者是贴纸
                 */
                if(!mViewModel.isMainUI()){
                    return;
                }
                // Toggles playback first. A text edit then commits pending drag changes and opens
                // the text editor on the selected WordInfoExt, while a sticker opens its popup.
                if (isPlaying()) {
                    onVideoPause();
                } else {
                    onVideoStart();
                }
                if (isText) {
                    IPip imp = mViewModel.getLiveEditItem().getValue();
                    if (imp instanceof WordInfoExt) {
                        mDragHandler.onSave();
                        mEditLiteFilterHelper.onText((WordInfoExt) imp);
                    }
                } else {
                    onStickerPopWind();
                }
            }
        });
    }

    /**
     * 刷新下拖动区域
     *
     * @param pos
     */
    private void fixDelete(boolean pos) {
        Log.e(TAG, "fixDelete: " + pos);
        tvDragDelete.setPressed(pos);
        tvDragDelete.setText(pos ? R.string.vemultitrack_lite_drag_delete_p : R.string.vemultitrack_lite_drag_delete);
    }

    /**
     * Applies the handler's aspect ratio, measured in onCreate's post or returned by the view
     * model, to the video frame layout.
     */
    private void fixContainerAspRatio() {
        float asp = mDataHandler.getAsp();
        mBinding.pflVideo.setAspectRatio(asp);
    }

    private MusicFragment mMusicFragment;

    /**
     * The helper's callback replaces any music with the chosen track spanning the whole timeline,
     * or clears it when the selection is null. Either way the preview is then rebuilt.
     */
    private void initTop() {
        mMusicHelper = new MusicHelper(music -> {
            mViewModel.getMusicMutableLiveData().setValue(music);
            mDataHandler.setMusicList(null);
            if (music != null) {
                SoundInfo soundInfo = new SoundInfo();
                // Duration comes from the player in milliseconds, so the track covers 0 up to the
                // current total length.
                soundInfo.setLineTime(0, getDuration());
                soundInfo.setPath(music.getMusicPath());
                soundInfo.setMusic(music);
                mDataHandler.addMusic(soundInfo, true);
            }
            reload();
        });
        // The helper is attached to the parent of the music layout. Its click callback opens
        // either the two-step picker or the local fragment.
        mMusicHelper.init((View) $(com.dalrivio.camera.R.id.musicLayout).getParent(), () ->
                onClickMusic());
        
    }

    /**
     * ServiceHelper decides asynchronously which picker is available, and both paths end in
     * mMusicHelper.selectedMusic.
     */
    private void onClickMusic() {
        ServiceHelper.checkMusic2(status -> {
            if (status) {   //二步的音乐选取器
                mMusic2Launcher.launch(null);
            } else {    //本地的音乐选择器
                onMusicFragment();
            }
        });
    }

    private void onMusicFragment() {
        // A new fragment is built on every call, using the type and sound URLs from the SDK's
        // network configuration.
        NetWorkConfiguration configuration = SdkEntry.getSdkService().getNetConfig();
        mMusicFragment = MusicFragment.newInstance(configuration.mTypeUrl, configuration.mSoundUrl);
        mMusicFragment.setMusicListener(new MusicFragment.OnMusicListener() {
            @Override
            public void onSure() {
                removeFragment();
                removeSelfFragment();
            }

            // Detaches the music fragment and clears both references so the next opening creates a
            // fresh instance.
            private void removeSelfFragment() {
                if (mMusicFragment != null) {
                    removeFragment(mMusicFragment);
                    mMusicFragment = null;
                }
                mCurrentFragment = null;
            }

            @Override
            public void onMusic(MusicData music) {
                mMusicHelper.selectedMusic(music);
                removeFragment();
                removeSelfFragment();
            }
        });
        changeFragment(mMusicFragment);
    }

    /**
     * 删除Fragment
     */
    private void removeFragment() {
        if (mBinding.functionFragment.getVisibility() == View.VISIBLE) {  //Fragment部分
            mBinding.functionFragment.setVisibility(View.GONE);
        }
        if (mBinding.fullFragment.getVisibility() == View.VISIBLE) {  //Fragment部分
            mBinding.fullFragment.setVisibility(View.GONE);
        }
        /**
         * 语音转化
         */
        if (mBinding.flTextToSpeech.getVisibility() == View.VISIBLE) {
            mBinding.flTextToSpeech.setVisibility(View.GONE);
        }
        mBottomMenu.setVisibility(View.VISIBLE);
        mBinding.mainContent.setVisibility(View.VISIBLE);
        mBinding.rlTwoCancel.setVisibility(View.GONE);
        mBinding.manager.setVisibility(View.GONE);
        mViewModel.setMainUI(true);
    }

    /**
     * Export does not happen here. It shows loading, sets the flags and forces a draft save, and
     * the listener's onEnd calls onExport once saving completes.
     */
    private void export(boolean isShare) {
        showLoading(getString(R.string.vemultitrack_tts_immediate_export_audio));
        bSavedEdit = false;
        isExport = true;
        this.isShare = isShare;
        DraftManager.getInstance().onLiteSaveDraftAllCompulsory();
    }

    /**
     * 导出
     */
    private void onExport() {
        // The export aspect is the preview's video width over height. An empty path only shows a
        // failure toast and keeps the activity open. A share result finishes at once with the path
        // in the second ShortVideoInfo argument. An album save puts the path in the fourth
        // argument, toasts, and finishes after 1000 ms. removeMessages keeps a repeated export
        // from queuing two finishes.
        DraftManager.getInstance().onExit();
        EditLiteExportHandler handler = new EditLiteExportHandler(this);
        handler.export(mBinding.vvpVideo.getVideoWidth() * 1.0f / mBinding.vvpVideo.getVideoHeight(), mViewModel, path -> {
            if (!TextUtils.isEmpty(path)) {
                Intent data = new Intent();
                if (isShare) {
                    data.putExtra("imgPath", new ShortVideoInfo(null, path, -1, null));
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    onToast(R.string.vemultitrack_lite_albumd);
                    data.putExtra("imgPath", new ShortVideoInfo(null, null, -1, path));
                    setResult(RESULT_OK, data);
                    mHandler.removeMessages(EXPORT);
                    mHandler.sendEmptyMessageDelayed(EXPORT, 1000);
                }
            } else {
                onToast(R.string.export_failed);
            }
        });
    }

    /**
     * Both buttons go through export. They differ only in the share flag, which controls how
     * onExport returns the path.
     */
    private void initBottom() {
        mBinding.tvAlbum.setOnClickListener(v -> {
            export(false);
        });

        mBinding.tvShare.setOnClickListener(v -> {
            export(true);
        });
    }

    private View mBottomMenu;
    private TextView tvDragDelete;

    private void initView() {
        mBinding.flTextToSpeech.setOnClickListener(v -> {
            //防止穿透
        });
        mBinding.btnPlay.setOnClickListener(v -> onVideoStart());
        mBinding.ivCancel.setOnClickListener(v -> onBackPressed());
        // The shared cancel and save bar is only meaningful for the voice and effect fragments,
        // which receive the choice through setCancel.
        mBinding.tvTwoCancel.setOnClickListener(v -> {
            if (mCurrentFragment instanceof ExtVoiceFragment) {
                ((ExtVoiceFragment) mCurrentFragment).setCancel(true);
            } else if (mCurrentFragment instanceof ExtEffectFragment) {
                ((ExtEffectFragment) mCurrentFragment).setCancel(true);
            }
        });
        mBinding.tvTwoSave.setOnClickListener(v -> {
            if (mCurrentFragment instanceof ExtVoiceFragment) {
                ((ExtVoiceFragment) mCurrentFragment).setCancel(false);
            } else if (mCurrentFragment instanceof ExtEffectFragment) {
                ((ExtEffectFragment) mCurrentFragment).setCancel(false);
            }
        });
        mBottomMenu = $(R.id.bottomMenu);
        tvDragDelete = (TextView) $(R.id.tvDragDelete);
        // In image mode the clip-edit entry is hidden. Otherwise a tap forces a draft save with
        // bSavedEdit set, and onEnd then launches the clip screen.
        if (mViewModel.isImageMode()) {
            mBinding.ivEdit.setVisibility(View.GONE);
        } else {
            mBinding.ivEdit.setOnClickListener(v -> {
                bSavedEdit = true;
                DraftManager.getInstance().onLiteSaveDraftAllCompulsory();
            });
        }
        mBinding.ivText.setOnClickListener(v -> {
            // Pending drag edits are committed before a new text or sticker tool opens, so the
            // overlay being dragged is not lost.
            mDragHandler.onSave();
            mEditLiteFilterHelper.onText(null);
        });
        mBinding.ivBeauty.setOnClickListener(v -> {

        });
        mBinding.ivSticker.setOnClickListener(v -> {
            mDragHandler.onSave();
            mEditLiteFilterHelper.onSticker();
        });
        mBinding.ivFilter.setOnClickListener(v -> {
            mDataHandler.setEditMode(1);
            onClickFilter();
        });
        mBinding.ivDoodle.setOnClickListener(v -> {
            mEditLiteFilterHelper.onDoodle((TextColorpickerView) $(R.id.text_color_picker));
            // The play button stays hidden while doodling. onSure shows it again when the doodle
            // fragment closes.
            mBinding.btnPlay.setVisibility(View.GONE);
        });
        mBinding.ivVoice.setOnClickListener(v -> {
            mEditLiteFilterHelper.onVoice();
        });
        mBinding.ivEffect.setOnClickListener(v -> {
            mEditLiteFilterHelper.onEffect();
        });

        /**
         * 特效
         */
        mBinding.ivDelete.setOnClickListener(v -> mExtEffectFragmentViewModel.getDeteStep().postValue(0));
        mBinding.ivRedo.setOnClickListener(v -> mExtEffectFragmentViewModel.getDeteStep().postValue(1));
        mBinding.ivRevoke.setOnClickListener(v -> mExtEffectFragmentViewModel.getDeteStep().postValue(2));

    }

    private void onClickFilter() {
        mEditLiteFilterHelper.onFilter();
    }

    /**
     * 重新刷新时间线
     */
    private void reload() {
        if (mBinding.vvpVideo.isPlaying()) {
            onVideoPause();
        }
        mBinding.vvpVideo.reset();
        mBinding.vvpVideo.setPreviewAspectRatio(maxWH, mDataHandler.getAsp());
        mViewModel.load(mBinding.vvpVideo);
    }

    private TrimDurationFragment mTrimDurationFragment;
    private TextToSpeechFragment mTextToSpeechFragment;
    private TrackFragment mTrackFragment;

    @Override
    public void onSure(boolean mainUI) {
        if (mCurrentFragment instanceof StickerFragment) {
            removeFragment(mCurrentFragment);
            mEditLiteFilterHelper.clearStickerFragment();
            mCurrentFragment = null;
        } else if (mCurrentFragment instanceof DoodleNewFragment) {
            mBinding.btnPlay.setVisibility(View.VISIBLE);
            hide(mCurrentFragment);
        } else if (mCurrentFragment instanceof TextFragment) {
            hide(mCurrentFragment);
        }
        removeFragment();
    }

    @Override
    public void onBackPressed() {
        if (findViewById(R.id.functionFragment).getVisibility() == View.VISIBLE) {
            onSure(false);
        } else if (findViewById(R.id.flTextToSpeech).getVisibility() == View.VISIBLE) {
            onSure(false);
        } else if (findViewById(R.id.fullFragment).getVisibility() == View.VISIBLE
                && mCurrentFragment instanceof BaseFragment) {
            ((BaseFragment) mCurrentFragment).onBackPressed();
        } else {
            bSavedEdit = false;
            DraftManager.getInstance().onLiteSaveDraftAllCompulsory();
            super.onBackPressed();
        }
    }

    @Override
    public void onRefresh(boolean block) {
        reload();
    }

    @Override
    public void onVideoStart() {
        // Compares the player's own float values. When playback sits exactly at the end, it
        // restarts from zero instead of starting at the end.
        if (mBinding.vvpVideo.getCurrentPosition() == mBinding.vvpVideo.getDuration()) {
            onSeekTo(0, true);
        }
        mBinding.vvpVideo.start();
        mBinding.btnPlay.setVisibility(View.GONE);
    }

    @Override
    public VirtualVideoView getEditor() {
        return mBinding.vvpVideo;
    }

    @Override
    public VirtualVideo getEditorVideo() {
        return mViewModel.getEditorVideo();
    }

    @Override
    public Scene getCurrentScene() {
        return mViewModel.getCurrentScene();
    }

    @Override
    public List<Scene> getSceneList() {
        return mViewModel.getSceneList();
    }

    @Override
    public List<CollageInfo> getCollageList() {
        return mViewModel.getCollageList();
    }

    @Override
    public FrameLayout getContainer() {
        return mBinding.linearContainer;
    }

    @Override
    public int getSceneNum() {
        List<Scene> sceneList = getSceneList();
        return sceneList.size();
    }

    @Override
    public int[] getIndexTime() {
        // Returns the time span of the first scene only.
        return getIndexTime(0);
    }

    /**
     * Sums the durations of the scenes before the clamped index and returns start and end in
     * milliseconds. For example, with scenes of 2.0 s and 3.5 s, index 1 gives [2000, 5500], and
     * index 5 is clamped to 1. At least one scene is required because of get(pos).
     */
    private int[] getIndexTime(int index) {
        List<Scene> sceneList = getSceneList();
        int cut = 0;
        int pos = Math.max(0, Math.min(index, sceneList.size() - 1));
        for (int k = 0; k < pos; k++) {
            float time = sceneList.get(k).getDuration();
            cut += com.pelvovik.utils.Utils.s2ms(time);
        }
        float end = sceneList.get(pos).getDuration();
        return new int[]{cut, cut + com.pelvovik.utils.Utils.s2ms(end)};
    }

    @Override
    public boolean isCanAdd(int add) {
        // Negative requests are treated as zero.
        add = Math.max(add, 0);

        int last = mDataHandler.getThemeLast();
        int dur = getDuration() - last;
        // The free time after the theme's last point must exceed the request plus a margin of one
        // twentieth, capped at 500 ms. For example, a duration of 10000 and last of 2000 give dur
        // 8000 and margin 400, so any add above 7600 is refused with a toast.
        if (add > dur - Math.min(dur / 20, 500)) {
            onToast(R.string.add_failed);
            return false;
        }
        return true;
    }

    @Override
    public void onSelectData(int index) {
        // Selection changes only commit the drag handler's pending edits. The index is not used.
        mDragHandler.onSave();
    }

    @Override
    public boolean isNoPreview() {
        return false;
    }

    /**
     * Preview window in milliseconds, set by onPreview and checked in onGetCurrentPosition.
     */
    private int mPreviewStart;
    private int mPreviewEnd;

    /**
     * Pauses, seeks to the start and plays. The playback listener then stops at end and seeks back
     * to start.
     */
    @Override
    public void onPreview(int index, int start, int end) {
        isPreview = true;
        mPreviewStart = start;
        mPreviewEnd = end;
        Log.e(TAG, "onPreview: " + index + " " + start + "<>" + end);
        onVideoPause();
        seekTo(start);
        seekAndScroll(start);
        onVideoStart();
    }

    private void seekAndScroll(int start) {
        seekTo(start);
    }

    private int mTempSeekTime = -1;
    private boolean mIsVideoComplete = false;

    private void seekTo(int start) {
        // Clamps to the range from 0 to 10 ms before the end. For example, a 5000 ms duration and
        // a start of 6000 seek to 4990 ms, which is 4.99 s.
        mTempSeekTime = Math.max(0, Math.min(start, getDuration() - 10));
        float pos = com.pelvovik.utils.Utils.ms2s(mTempSeekTime);
        mBinding.vvpVideo.seekTo(pos);
        mIsVideoComplete = false;
    }

    @Override
    public void addMedia(String name) {

    }

    @Override
    public void onOriginalMixFactor() {

    }

    @Override
    public void updateName(int index, String text) {

    }

    @Override
    public void onSpeed(boolean frameshot, int[] indexs) {

    }

    @Override
    public void onEditSelectData(int index) {

    }

    @Override
    public void onTransition(ArrayList<Transition> transitions) {

    }

    @Override
    public void enabledHsvTime(boolean enabled) {

    }

    @Override
    public void changeTheme() {

    }

    @Override
    public void onMainDragEnable(boolean enabled) {

    }

    @Override
    public void setAsp(float asp) {

    }

    @Override
    public int getCurrentIndex() {
        return 0;
    }

    @Override
    public int getTransitionIndex() {
        return 0;
    }

    @Override
    public boolean isBind() {
        return false;
    }

    @Override
    public void freshDataGroup() {

    }

    @Override
    public TrackView getTackView() {
        return null;
    }

    @Override
    public ImageView getGraffitiView() {
        return null;
    }

    @Override
    public void onPickupColor(boolean show) {

    }

    @Override
    public void onEffect(ExtEffectInfo dateInfoExt, String least, int index) {
        // Effects are only logged here and are not applied to the preview.
        Log.e(TAG, "onEffect: " + index + " " + dateInfoExt + " " + least);
    }

    @Override
    public void registerPositionListener(PreviewPositionListener listener) {
        // The PlayerViewModel holds the listeners and receives position, prepare and completion
        // notifications from the playback listener.
        mPlayerViewModel.registerPositionListener(listener);
    }

    @Override
    public void unregisterPositionListener(PreviewPositionListener listener) {
        mPlayerViewModel.unregisterPositionListener(listener);
    }

    /**
     * @param x
     * @param y
     * @return true 区域内容，false区域外容
     */
    @Override
    public boolean onClickVideo(float x, float y) {
        // Hit-tests the overlays at the touch point through the view model and selects any hit
        // with action true, so a popup may open.
        IPip imp = mViewModel.onCheckItem(this, x, y, null);
        Log.e(TAG, "onClickVideo: " + imp);
        return clickPip(imp, true);
    }

    private boolean clickPip(IPip imp, boolean action) {
        // A hit pauses playback and makes the item the live edit item. It commits the previous
        // drag edits, then opens this item in the drag view with its delete, rotate and edit
        // handles hidden.
        if (imp != null) {
            onVideoPause();
            mViewModel.getLiveEditItem().setValue(imp);

            mDragHandler.onSave();
            mDragHandler.editById(imp.getId());
            editDragView.setCtrDelete(false);
            editDragView.setCtrRotation(false);
            editDragView.setCtrEdit(false);

            if (imp instanceof StickerInfo) {
                int time = getCurrentPosition();
                // The popup opens only for a user action and only when the playhead lies inside
                // the item's inclusive start to end range. For example, a sticker spanning 1000 to
                // 3000 at time 3000 still opens it.
                if (action && (imp.getStart() <= time && time <= imp.getEnd())) {
                    onStickerPopWind();
                }
            } else if (imp instanceof WordInfoExt) {
                int time = getCurrentPosition();
                if (action && (imp.getStart() <= time && time <= imp.getEnd())) {
                    onTextPopWind();
                }
            }
        }
        return imp != null;
    }

    /**
     * 贴纸弹框
     */
    private void onStickerPopWind() {
        // The 100 ms delay lets the drag view settle before getShowRect is read for placement. A
        // new helper is created each time.
        editDragView.postDelayed(() -> {
            PopLiteStickerHelper helper = new PopLiteStickerHelper(this);
            helper.show(editDragView, editDragView.getShowRect(), mViewModel.isImageMode(), new PopLiteStickerHelper.Callback() {
                @Override
                public void onTrack() {
                    onTrackFragment();
                }

                @Override
                public void onDuration() {
                    onDurationFragment();
                }

                @Override
                public void onDelete() {
                    deleteImp();
                }
            });
        }, 100);
    }

    private PopLiteTextHelper popLiteTextHelper;

    private void onTextPopWind() {
        editDragView.postDelayed(() -> {
            // Unlike the sticker popup, the text helper is created once and reused.
            if (popLiteTextHelper == null) {
                popLiteTextHelper = new PopLiteTextHelper(this);
            }
            popLiteTextHelper.show(editDragView, editDragView.getShowRect(), mViewModel.isImageMode(), new PopLiteTextHelper.Callback() {
                @Override
                public void onSpeech() {
                    onTextSpeech();
                }


                @Override
                public void onDuration() {
                    onDurationFragment();
                }

                @Override
                public void onEdit() {
                    IPip imp = mViewModel.getLiveEditItem().getValue();
                    if (imp instanceof WordInfoExt) {
                        mDragHandler.onSave();
                        mEditLiteFilterHelper.onText((WordInfoExt) imp);
                    }
                }

                @Override
                public void onDelete() {
                    deleteImp();
                }
            });
        }, 100);
    }

    /**
     * 文字转语音
     */
    private void onTextSpeech() {
        if (mTextToSpeechFragment == null) {
            mTextToSpeechFragment = TextToSpeechFragment.newInstance();
        }
        mTextToSpeechFragment.setLlText(mBinding.flTextToSpeech);


        // Looks up the voice already generated for the selected text by its id. With no text
        // selected, both the word and the sound are null.
        ArrayList<SoundInfo> fictitiousCvList = mDataHandler.getFictitiousCvList();
        WordInfoExt wordInfo = (WordInfoExt) mViewModel.getLiveEditItem().getValue();
        SoundInfo soundInfo = wordInfo != null ? SoundHelper.query(fictitiousCvList, wordInfo.getId()) : null;
        mTextToSpeechFragment.setText(null, wordInfo, soundInfo, true);
        changeTextToSpeechFragment(mTextToSpeechFragment);
    }

    /**
     * 时间修整
     */
    private void onDurationFragment() {
        // Created once and reused. changeFragment decides whether to add it or only show it.
        if (mTrimDurationFragment == null) {
            mTrimDurationFragment = TrimDurationFragment.newInstance();
        }
        changeFragment(mTrimDurationFragment);
    }

    private void onTrackFragment() {
        onVideoPause();
        if (mTrackFragment == null) {
            mTrackFragment = TrackFragment.newInstance();
        }
        // The live edit item is cast to ITracker, so only trackable items may reach this. The
        // callback supplies the drag view's current rectangle.
        mTrackFragment.setTracker((ITracker) mViewModel.getLiveEditItem().getValue());
        mTrackFragment.setCallback(() -> editDragView.getShowRect());
        changeFragment(mTrackFragment);
    }

    private void deleteImp() {
        // The view model removes the selected item. onRefresh then rebuilds the preview, and the
        // drag handler commits its state afterwards.
        mViewModel.deleteEdit();
        onRefresh(true);
        mDragHandler.onSave();
    }

    @Override
    public void onSeekTo(int pos, boolean accurate) {
        // Converts milliseconds to the player's seconds. The accurate flag is not consulted.
        mBinding.vvpVideo.seekTo(com.pelvovik.utils.Utils.ms2s(pos));
    }

    @Override
    public int getCurrentPosition() {
        // Conversions between the player's seconds and milliseconds go through Utils, so every
        // position and duration the activity exposes is in milliseconds.
        return Utils.s2ms(mBinding.vvpVideo.getCurrentPosition());
    }

    @Override
    public boolean isPlaying() {
        return mBinding.vvpVideo.isPlaying();
    }

    @Override
    public void onVideoPause() {
        mBinding.vvpVideo.pause();
        mBinding.btnPlay.setVisibility(View.VISIBLE);
    }

    @Override
    public EditDataHandler getParamHandler() {
        return mDataHandler;
    }

    @Override
    public int getDuration() {
        return Utils.s2ms(mBinding.vvpVideo.getDuration());
    }

    @Override
    public void changeFragment(Fragment fragment) {
        // Tool fragments always start from a paused preview at time zero. The bottom menu is made
        // invisible rather than gone, so it still takes up its layout space.
        onVideoPause();
        onSeekTo(0, true);
        changeFragmentImp(R.id.functionFragment, fragment);
        mBottomMenu.setVisibility(View.INVISIBLE);
    }

    public void changeTextToSpeechFragment(Fragment fragment) {
        onVideoPause();
        onSeekTo(0, true);
        // Shown in the text-to-speech panel. The bottom menu is left as it is.
        changeFragmentImp(R.id.flTextToSpeech, fragment);
    }

    public void changeFullFragment(Fragment fragment) {
        seekAndScroll(0);
        onVideoPause();
        // The voice fragment shows the cancel and save bar, and the effect fragment also shows the
        // manager bar. Both hide the bottom menu completely.
        if (fragment instanceof ExtVoiceFragment) {
            mBinding.rlTwoCancel.setVisibility(View.VISIBLE);
        } else if (fragment instanceof ExtEffectFragment) {
            mBinding.rlTwoCancel.setVisibility(View.VISIBLE);
            mBinding.manager.setVisibility(View.VISIBLE);
        }
        mBottomMenu.setVisibility(View.GONE);
        changeFragmentImp(R.id.fullFragment, fragment);
    }

    private void changeFragmentImp(int container, Fragment fragment) {
        // A null fragment is ignored. Otherwise pending drag edits are saved, the main UI is
        // marked inactive and the container is shown. The previous fragment is hidden rather than
        // removed. A fragment not yet added is added to the given container, and one already added
        // is only shown. commitAllowingStateLoss lets the commit proceed after state has been
        // saved, at the cost of possibly losing it on restore.
        if (fragment == null) {
            return;
        }
        mDragHandler.onSave();
        mViewModel.setMainUI(false);
        findViewById(container).setVisibility(View.VISIBLE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentFragment != null) {
            transaction.hide(mCurrentFragment);
        }
        if (!fragment.isAdded()) {
            transaction.remove(fragment);
            transaction.add(container, fragment);
            transaction.show(fragment).commitAllowingStateLoss();
        } else {
            transaction.show(fragment).commitAllowingStateLoss();
        }
        mCurrentFragment = fragment;
        mBinding.mainContent.setVisibility(View.GONE);
    }


    @Override
    public RectF getEditDragViewRectF() {
        // Normalises the drag view's rectangle by the video frame size. For example, a box at
        // (100,200,300,400) in a 1000 by 800 frame gives (0.1,0.25,0.3,0.5).
        RectF showRect = editDragView.getShowRect();
        float contentWidth = mBinding.pflVideo.getWidth();
        float contentHeight = mBinding.pflVideo.getHeight();
        return new RectF(showRect.left / contentWidth, showRect.top / contentHeight,
                showRect.right / contentWidth, showRect.bottom / contentHeight);
    }

    @Override
    public void updateItemRectF() {
        // Only a visible track fragment is updated. A hidden or never-created one is skipped.
        if (mTrackFragment != null && mTrackFragment.isVisible()) {
            mTrackFragment.updateItemRectF();
        }
    }

    @Override
    public boolean isTracking() {
        return mTrackFragment != null && mTrackFragment.isVisible();
    }

    @Override
    public RectF getTrackViewRectF() {
        if (mTrackFragment != null && mTrackFragment.isVisible()) {
            return mTrackFragment.getTrackViewRectF();
        }
        return null;
    }

    private LoadingDialog mLoadingDialog;

    @Override
    public void showLoading() {
        // Uses the shared loading string as the hint.
        showLoading(getString(com.dalrivio.common.R.string.isloading));
    }

    @Override
    public LoadingDialog showLoading(String hint) {
        // One non-cancellable dialog is created lazily and reused. Its hint is updated on every
        // call, even while it is already showing.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(this)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .create();
        }
        if (!mLoadingDialog.isShowing())
            mLoadingDialog.show();
        mLoadingDialog.setProgress(hint);
        return mLoadingDialog;
    }

    @Override
    public void hideLoading() {
        // Also cancels any loading dialog opened through SysAlertDialog.
        if (mLoadingDialog != null && mLoadingDialog.isShowing())
            mLoadingDialog.dismiss();
        SysAlertDialog.cancelLoadingDialog();
    }

    @Override
    public void onTitleHide(boolean show) {
        // Passing true hides the cancel and save bar, and false shows it.
        mBinding.rlTwoCancel.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player before the binding is dropped, then lets the view model recycle its
        // resources.
        mBinding.vvpVideo.cleanUp();
        mBinding = null;
        mViewModel.recycle();
    }
}
