/*
 * Drives an Android screen that previews and exports a video of animated subtitles over music and
 * text-to-speech audio. onCreate reads the text nodes, audio, music, voice anchor and source video
 * path from the launching Intent. Once permissions are granted, it loads a VirtualVideo into a
 * VirtualVideoView. On the first prepare, each text node's caption is measured one at a time:
 * measureSize starts a measurement and CaptionBroadcastReceiver calls measureSize again when it
 * finishes. loadAnim then chains keyframes between nodes and asks for a full reload. The menu
 * fragments edit state kept in TextAnimActivityViewModel and call onRefresh or loadVideo. The
 * flags first, bRecordBackup and isAfterProportionModeChanged decide what each onPlayerPrepared
 * does.
 */
package com.pelvovik.demo.text;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelvovik.R;
import com.pelvovik.activity.BaseActivity;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.api.SdkEntryHandler;
import com.pelvovik.demo.recorder.activity.ExtractAudioActivity;
import com.pelvovik.demo.text.bean.AnimNode;
import com.pelvovik.demo.text.bean.CanvasInfo;
import com.pelvovik.demo.text.bean.MusicInfo;
import com.pelvovik.demo.text.fragment.CanvasFragment;
import com.pelvovik.demo.text.fragment.ProportionFragment;
import com.pelvovik.demo.text.fragment.SubtitleListFragment;
import com.pelvovik.demo.text.fragment.VolumeFragment;
import com.pelvovik.demo.text.vm.CanvasFragmentViewModel;
import com.pelvovik.demo.text.vm.ProportionFragmentViewModel;
import com.pelvovik.demo.text.vm.TextAnimActivityViewModel;
import com.pelvovik.demo.textToSpeech.vm.TTSViewModel;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.edit.MusicFragment;
import com.pelvovik.fragment.subtitle.SubtitleColorFragment;
import com.pelvovik.fragment.subtitle.tts.ItemVoice;
import com.pelvovik.handler.ExportHandler;
import com.pelvovik.handler.edit.EditExportHandler;
import com.pelvovik.listener.ILoading;
import com.pelvovik.listener.VideoExportListener;
import com.pelvovik.manager.ExportConfiguration;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.TextNode;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.LoadingDialog;
import com.pelvovik.ui.TextColorpickerView;
import com.pelvovik.utils.CommonStyleUtils;
import com.pelvovik.utils.CoverUtils;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.alvaza.BaseVirtual;
import com.alvaza.Music;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.internal.LabelStatusUpdatedIntent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TextAnimActivity extends BaseActivity implements VideoExportListener, ILoading, SubtitleListFragment.OnSubtitleListListener {
    private final static String TAG = "TextAnimActivity";
    private VirtualVideoView mVirtualVideoView;
    private VirtualVideo mVirtualVideo;
    /**
     * Scene that addDataSource returned for mVirtualVideo. Background changes are applied to it in
     * place by updateBG and then pushed with updateScene or a reload.
     */
    private Scene mBuildScene;
    private RadioGroup mRG;
    /**
     * Menu fragment currently shown in flContainer. changeFragment sets it and hideFragment clears
     * it. The onClick handlers compare its type so a second tap on the same menu does not rebuild
     * that panel.
     */
    private BaseFragment mCurrentFragment;

    /**
     * Intent extra key for the source video path, copied into CanvasFragmentViewModel.mVideoPath
     * in onCreate.
     */
    private static final String PARAM_VIDEO_PATH = "_video_path";

    private TextView mTvCurrentTime, mTvTotalTime;

    private CheckBox mCbZoom;

    private PreviewFrameLayout mPlayerContainer;

    private FrameLayout mLlContainer;


    /**
     * Playback bar whose max is set to 1000 in initView, so its progress is the played fraction of
     * the duration in thousandths.
     */
    private ExtSeekBar2 mSbPosition;

    private ImageView mIvPlay;


    /**
     * Watermark switch passed to ExportHandler.onExport. It starts true and is overwritten only by
     * the extra in the "msg_export" broadcast.
     */
    private boolean mWithWatermark = true;

    /**
     * Intent extra keys written by createIntent. The text list is read in firstLoad, after the
     * first player prepare; the others are read in onCreate.
     */
    private static final String PARAM_MUSIC = "_music";

    private static final String PARAM_TEXT_LIST = "_text_list";

    private static final String PARAM_TTS_AUDIO_LIST = "_audio_list";

    private static final String PARAM_DURATION = "_duration";

    private static final String PARAM_ANCHOR = "_anchor";

    /**
     * Library panel opened from the music menu into editFragment. It is set to null when it is
     * removed, so onBackPressed only routes to a live instance.
     */
    private MusicFragment mMusicLibraryFragment;


    private CanvasFragment mCanvasFragment;

    private CanvasFragmentViewModel mCanvasFragmentViewModel;


    /**
     * Overlay made visible with the loading dialog and hidden with it, so the screen below cannot
     * be used during a load.
     */
    private View mMask;

    /**
     * Supplies the custom VideoConfig for export and gets a turn at handling the back key.
     */
    private EditExportHandler mExportHandler;
    private TextAnimActivityViewModel mViewModel;
    private LoadingDialog mLoadingDialog;


    /**
     * Entry point once permissions are granted. The loading dialog shown here stays up through
     * caption measuring and is hidden by a later onPlayerPrepared.
     */
    private void init() {
        showLoading();
        loadVideo(false);
    }

    private String getFormatTime(int position) {
        return DateTimeUtils.stringForMillisecondTime(position, true, true);
    }

    /**
     * The position goes through Utils.ms2s, is divided by the player duration and scaled to the
     * bar's max. For example, a converted position equal to a quarter of the duration gives 0.25 ×
     * 1000 = 250.
     */
    private void setPosition(int position) {
        mTvCurrentTime.setText(getFormatTime(position));
        mSbPosition.setProgress((int) (Utils.ms2s(position) / mVirtualVideoView.getDuration() * mSbPosition.getMax()));

    }

    /**
     * Starts playback and switches the button icon to pause. The music panel, if it exists, is
     * notified through onPlayerPauseUI.
     */
    private void videoPlay() {
        mVirtualVideoView.start();
        mIvPlay.setImageResource(R.drawable.btn_edit_pause);
        if (musicFragment != null) {
            musicFragment.onPlayerPauseUI();
        }
    }

    /**
     * Pauses playback and switches the button icon back to play. It is called before every reload,
     * export and seek drag.
     */
    private void videoPause() {
        mVirtualVideoView.pause();
        mIvPlay.setImageResource(R.drawable.btn_edit_play);
        if (musicFragment != null) {
            musicFragment.onPlayerPauseUI();
        }
    }

    /**
     * Player position converted with Utils.s2ms. onStraw uses it to take the snapshot at the
     * current frame.
     */
    public int getCurrentPosition() {
        return Utils.s2ms(mVirtualVideoView.getCurrentPosition());
    }

    /**
     * Builds the Intent that starts this screen. Every extra put here is read back with the same
     * key in onCreate or firstLoad, and the lists must hold Parcelable items.
     */
    public static Intent createIntent(Context context, float duration, ItemVoice anchor, ArrayList<Music> musicList,
                                      ArrayList<TextNode> textNodeList, String videoPath, MusicInfo musicInfo) {
        Intent intent = new Intent(context, TextAnimActivity.class);
        intent.putExtra(PARAM_ANCHOR, anchor);
        intent.putExtra(PARAM_DURATION, duration);
        intent.putExtra(PARAM_TTS_AUDIO_LIST, musicList);
        intent.putExtra(PARAM_TEXT_LIST, textNodeList);
        intent.putExtra(PARAM_VIDEO_PATH, videoPath);
        intent.putExtra(PARAM_MUSIC, musicInfo);
        return intent;
    }

    private TTSViewModel mTTSViewModel;
    private ProportionFragmentViewModel mProportionFragmentViewModel;

    /**
     * Pauses playback whenever the screen leaves the foreground. The canvas listener also calls
     * this method directly before a background change.
     */
    @Override
    protected void onPause() {
        super.onPause();
        videoPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vemultitrack_text_anim_layout);

        mTextColorpickerView = $(R.id.text_color_picker);
        // These flags steer onPlayerPrepared, so they are reset before any load can start.
        bRecordBackup = false;
        first = true;
        isAfterProportionModeChanged = false;
        mCanvasFragmentViewModel = new ViewModelProvider(this).get(CanvasFragmentViewModel.class);
        mViewModel = new ViewModelProvider(this).get(TextAnimActivityViewModel.class);
        mTTSViewModel = new ViewModelProvider(this).get(TTSViewModel.class);

        // A voice anchor passed by the caller takes priority. Without one, the TTS view model
        // picks its own through initAnchor.
        ItemVoice itemVoice = getIntent().getParcelableExtra(PARAM_ANCHOR);
        if (itemVoice != null) {
            mTTSViewModel.getTTSAuthorLiveData().setValue(itemVoice);
        } else {
            mTTSViewModel.initAnchor(this);
        }
        mCanvasFragmentViewModel.mVideoPath = getIntent().getStringExtra(PARAM_VIDEO_PATH);
        // Toggling the source video forces a full rebuild; onRefresh(true) keeps the current
        // position across it.
        mCanvasFragmentViewModel.getMutableShowSrcVideoLiveData().observe(this, showVideo -> {
            showLoading();
            onRefresh(true);
        });
        mProportionFragmentViewModel = new ViewModelProvider(this).get(ProportionFragmentViewModel.class);
        // Acts only when the preview aspect ratio really changes. It rescales every word to the
        // new frame, then does a full reload that re-measures all captions.
        mProportionFragmentViewModel.getProportionMode().observe(this, integer -> {
            float mNewVideoAsp = mProportionFragmentViewModel.getPreviewAsp();
            if (mViewModel.mPreViewAsp != mNewVideoAsp) {
                videoPause();
                showLoading();
                int maxPreview = mVirtualVideoView.getPreviewMaxWH();
                BaseVirtual.Size size;
                // The longer side takes the preview maximum. For example, with a maximum of 1280,
                // a ratio of 1.778 gives 1280×719 and a ratio of 0.5625 gives 720×1280.
                if (mNewVideoAsp > 1) {
                    size = new BaseVirtual.Size(maxPreview, (int) (maxPreview / mNewVideoAsp));
                } else
                    size = new BaseVirtual.Size((int) (maxPreview * mNewVideoAsp), maxPreview);
                // Setting this flag before the reload keeps the next onPlayerPrepared from hiding
                // the loading dialog and makes it re-run measuring through
                // afterProportionModeChanged.
                isAfterProportionModeChanged = true;
                mAnimNodeList.clear();
                mPlayerContainer.setAspectRatio(mNewVideoAsp);
                // The word update and the reload run 200 ms later on the UI thread, after the
                // container has been given its new aspect ratio.
                mLlContainer.postDelayed(() -> {
                    ArrayList<WordInfoExt> wordList = mViewModel.mWordList;
                    if (wordList != null && wordList.size() > 0) {
                        for (WordInfoExt wordInfo : wordList) {
                            wordInfo.setParentSize(size.width, size.height);
                            wordInfo.setPreviewAsp(mNewVideoAsp);
                            // fixAsp is given both the old and the new ratio, so mPreViewAsp must
                            // still hold the old ratio here. It is replaced only on the next line.
                            wordInfo.fixAsp(mViewModel.mPreViewAsp, mNewVideoAsp);
                        }
                    }
                    mViewModel.mPreViewAsp = mNewVideoAsp;
                    loadVideo(false);
                    seekTo(0);
                    setPosition(0);
                }, 200);
            }
        });
        initView();
        initVideo();

        // The duration defaults to 0 when the extra is missing. onPlayerPrepared overwrites it
        // with the real player duration.
        mViewModel.mDuration = getIntent().getFloatExtra(PARAM_DURATION, 0);
        mViewModel.mMusicInfo = getIntent().getParcelableExtra(PARAM_MUSIC);
        ArrayList<Music> audioList = getIntent().getParcelableArrayListExtra(PARAM_TTS_AUDIO_LIST);
        if (audioList != null) {
            mViewModel.mMusicList.addAll(audioList);
        }
        // Storage permission depends on the platform. Below Android 10 it asks for write access;
        // on 33+ with a target of 33+ it asks for none; otherwise it asks for read access. The
        // grant callback onPermissionsSuccess starts the first load.
        ArrayList<String> permissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") !=
                    PackageManager.PERMISSION_GRANTED) {
                permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }
        } else if (Build.VERSION.SDK_INT >= 33 && CoreUtils.getAppTargetApi() >= 33) {
        } else {
            if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") !=
                    PackageManager.PERMISSION_GRANTED) {
                permissions.add("android.permission.READ_EXTERNAL_STORAGE");
            }
        }
        checkPermission(permissions);
        mExportHandler = new EditExportHandler(this, getSupportFragmentManager(),
                $(R.id.ll_root), false);
    }

    @Override
    protected void onPermissionsSuccess() {
        init();
    }

    private void initView() {
        mRG = $(R.id.rgMenu);

        mPlayerContainer = $(R.id.rlPreview);
        mLlContainer = $(R.id.linearWords);

        $(R.id.btnClose).setOnClickListener(v -> {onBackPressed();});
        // With a custom export guide, mReceiver is registered first so it can catch the guide's
        // "msg_export" reply, and the export starts from that reply. Otherwise the export starts
        // at once with the export handler's configuration.
        $(R.id.btnExport).setOnClickListener(v -> {
            if (SdkEntry.getSdkService().getExportConfig().isUseCustomExportGuide()) {
                LocalBroadcastManager.getInstance(TextAnimActivity.this).registerReceiver(mReceiver, new IntentFilter("msg_export"));
                SdkEntryHandler.getInstance().onExportClick(TextAnimActivity.this);
            } else {
                exportVideo(mExportHandler.getConfig());
            }
        });
        mMask = $(R.id.mask);

        mCbZoom = $(R.id.zoom);

        mIvPlay = $(R.id.ivPlayer);
        mTvCurrentTime = $(R.id.tvCurTime);
        mTvTotalTime = $(R.id.tvTotalTime);
        mSbPosition = $(R.id.sbProgress);
        mSbPosition.setMax(1000);
        mSbPosition.setHidePrompt();
        mSbPosition.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Maps the bar back to player time. For example, progress 250 of 1000 on an
                    // 8.0 duration gives 2.0, which is converted with Utils.s2ms before seeking.
                    float time = progress * 1.0f / seekBar.getMax() * mVirtualVideoView.getDuration();
                    seekTo(Utils.s2ms(time));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Playback is paused when a drag starts so the player's position callbacks do not
                // move the bar while the user drags it.
                videoPause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        mIvPlay.setOnClickListener(v -> {
            if (mVirtualVideoView.isPlaying()) {
                videoPause();
            } else {
                videoPlay();
            }
        });
        $(R.id.btnMusic).setOnClickListener(v -> {onClickMusic();});
        $(R.id.btnVolume).setOnClickListener(v -> {onClickVolume();});
        $(R.id.btnEdit).setOnClickListener(v -> {onClickEdit();});
        $(R.id.btnBackground).setOnClickListener(v -> {onClickBackground();});
        $(R.id.btnProportion).setOnClickListener(v -> {onClickProportion();});
        // The music panel opens as the default menu.
        onClickMusic();
    }

    /**
     * Listens for the custom export guide's answer. It reads the watermark choice and whether to
     * use the handler's configuration. Without that, it builds a config from the SDK export
     * settings: the minimum video side, the current preview aspect ratio and a black background.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent data) {
            if (TextUtils.equals(data.getAction(), "msg_export")) {
                mWithWatermark = data.getBooleanExtra("msg_export_watermark", true);
                boolean bCustomConfig = data.getBooleanExtra("msg_export_config", false);
                // It unregisters itself on the first matching broadcast so one click exports once.
                // onDestroy unregisters again for the case where no answer ever came.
                LocalBroadcastManager.getInstance(TextAnimActivity.this).unregisterReceiver(mReceiver);

                VideoConfig mVideoConfig = null;
                if (!bCustomConfig) {
                    mVideoConfig = new VideoConfig();
                    ExportConfiguration config = SdkEntry.getSdkService().getExportConfig();
                    mVideoConfig.setAspectRatio(config.getVideoMinSide(), mViewModel.mPreViewAsp);
                    mVideoConfig.setVideoEncodingBitRate(config.getVideoBitRateBps());
                    mVideoConfig.setVideoFrameRate(config.getVideoFrameRate());
                    mVideoConfig.setBackgroundColor(Color.BLACK);
                } else {
                    mVideoConfig = mExportHandler.getConfig();
                }
                exportVideo(mVideoConfig);
            }
        }
    };

    private void exportVideo(VideoConfig mVideoConfig) {
        videoPause();
        onExportVideo(mVideoConfig);
    }

    /**
     * Unlike setPosition, the bar is only moved when the duration is above zero, so there is no
     * division by zero before the player is prepared. The label and the player seek are updated
     * either way.
     */
    private void seekTo(int position) {
        mTvCurrentTime.setText(getFormatTime(position));
        if (mVirtualVideoView.getDuration() > 0) {
            mSbPosition.setProgress((int) ((Utils.ms2s(position)) / mVirtualVideoView.getDuration() * mSbPosition.getMax()));
        }
        mVirtualVideoView.seekTo(Utils.ms2s(position));
    }

    /**
     * A VolumeFragment is created only when one is not already current. Its sliders change the TTS
     * audio list ("original") and the background music separately through the view model.
     */
    private void onClickVolume() {
        if (mCurrentFragment == null || !(mCurrentFragment instanceof VolumeFragment)) {
            VolumeFragment volumeFragment = VolumeFragment.newInstance();
            volumeFragment.setVolumeListener(new VolumeFragment.OnVolumeListener() {

                @Override
                public void onChangeOriginal(int progress) {
                    mViewModel.updateMusicListVolume(progress);
                }

                @Override
                public void onChangeMusic(int progress) {
                    mViewModel.updateMusicVolume(progress);
                }

                @Override
                public int[] getInitVolume() {
                    return mViewModel.getInitVolume();
                }

                @Override
                public void onClickSure() {
                    hideFragment();
                }
            });
            changeFragment(volumeFragment);
        }
    }

    @Override
    public void showLoading() {
        showLoading(getString(R.string.loading));
    }

    /**
     * Creates the dialog on first use as non-cancelable and reuses it while it is showing. Each
     * call replaces the message and shows the mask.
     */
    @Override
    public LoadingDialog showLoading(String msg) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(this)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .create();
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        mLoadingDialog.setProgress(msg);
        if (mMask != null) {
            mMask.setVisibility(View.VISIBLE);
        }
        return mLoadingDialog;
    }

    /**
     * Dismisses the dialog and drops it, so the next showLoading builds a fresh one. It also
     * closes any loading dialog opened through SysAlertDialog.
     */
    @Override
    public void hideLoading() {
        SysAlertDialog.cancelLoadingDialog();
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        if (mMask != null) {
            mMask.setVisibility(View.GONE);
        }
    }

    /**
     * Layers are closed from the top down: the color panel, the music library, the subtitle list,
     * then the export handler's UI. A non-zero return from a child's onBackPressed means the press
     * was used. Only when none uses it does a confirmation dialog offer to discard everything and
     * finish.
     */
    @Override
    public void onBackPressed() {


        if ($(R.id.ll_fragment).getVisibility() == View.VISIBLE) {
            $(R.id.ll_fragment).setVisibility(View.GONE);
            return;
        }

        if (mMusicLibraryFragment != null && mMusicLibraryFragment.onBackPressed() != 0) {
            mMusicLibraryFragment = null;
            return;
        }

        if (subtitleListFragment!=null&&subtitleListFragment.onBackPressed()!=0){
            subtitleListFragment = null;
            return;
        }

        if (mExportHandler != null && mExportHandler.onBackPressed() != 0) {
            return;
        }

        Dialog alertDialog = SysAlertDialog.showAlertDialog(this, getString(R.string.cancel_all_changed),
                getString(com.dalrivio.common.R.string.cancel), (dialog, which) -> {},
                getString(R.string.sure), (dialog, which) -> { finish(); });
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * The demo's own music panel. Picking a track calls onRefresh(false), which reloads only the
     * music track, not the scene.
     */
    private void onClickMusic() {
        if (mCurrentFragment == null || !(mCurrentFragment instanceof com.pelvovik.demo.text.fragment.MusicFragment)) {
            musicFragment = com.pelvovik.demo.text.fragment.MusicFragment.newInstance();
            musicFragment.setMusicListener(new com.pelvovik.demo.text.fragment.MusicFragment.OnMusicListener() {
                @Override
                public void onChangeMusic(MusicInfo select) {
                    mViewModel.mMusicInfo = select;

                    onRefresh(false);
                }

                @Override
                public MusicInfo getInitMusic() {
                    return mViewModel.mMusicInfo;
                }

                @Override
                public boolean isPlayStart() {
                    return mVirtualVideoView.isPlaying();
                }

                @Override
                public void onClickSure() {
                    hideFragment();
                }

                @Override
                public void requestMusic(final MusicInfo.MusicType type) {
                    // Network and local sources open the library fragment, which calls setSelect
                    // on the panel when a sound is added. The video source starts a video picker
                    // instead, and onActivityResult handles its result.
                    if (type == MusicInfo.MusicType.NETWORK || type == MusicInfo.MusicType.LOCAL) {
                        UIConfiguration config = SdkEntry.getSdkService().getUIConfig();
                        String typeUrl = config.soundTypeUrl;
                        String url = config.soundUrl;
                        mMusicLibraryFragment = MusicFragment.newInstance(typeUrl, url, type == MusicInfo.MusicType.LOCAL, false);
                        mMusicLibraryFragment.setMusicListener(new MusicFragment.OnMusicListener() {
                            @Override
                            public void onAddMusic(SoundInfo info) {
                                musicFragment.setSelect(info, type);
                            }

                            @Override
                            public void onCancel() {
                                if (mMusicLibraryFragment != null) {
                                    getSupportFragmentManager().beginTransaction().remove(mMusicLibraryFragment).commitAllowingStateLoss();
                                    mMusicLibraryFragment = null;
                                }
                            }
                        });
                        getSupportFragmentManager().beginTransaction().replace(R.id.editFragment, mMusicLibraryFragment).commitAllowingStateLoss();
                    } else if (type == MusicInfo.MusicType.VIDEO) {
                        SdkEntry.extractMusic(TextAnimActivity.this, EXTRACT_VIDEO);
                    }
                }
            });
            changeFragment(musicFragment);
        }
    }

    /**
     * Request codes for the two steps of taking music from a video: 201 returns the picked video
     * and 202 returns the audio extracted by ExtractAudioActivity.
     */
    public static final int EXTRACT_VIDEO = 201;

    public static final int EXTRACT_VIDEO_NEW = 202;

    /**
     * Demo music panel. It is also used by videoPlay, videoPause and onActivityResult, which check
     * it or assume it exists.
     */
    private com.pelvovik.demo.text.fragment.MusicFragment musicFragment;


    /**
     * Eyedropper overlay that onStraw fills with a snapshot of the preview.
     */
    private TextColorpickerView mTextColorpickerView;

    /**
     * The subtitle list is created, and playback paused, only when there is no list yet. Every tap
     * puts it into editFragment again. It is dropped in onClickSure or by the back key.
     */
    private void onClickEdit() {
        if(subtitleListFragment==null){
            subtitleListFragment = SubtitleListFragment.newInstance();
            videoPause();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.editFragment,subtitleListFragment).commitAllowingStateLoss();

    }

    /**
     * Duration in the player's float unit, unlike getDuration, which converts it with Utils.s2ms.
     */
    @Override
    public float getDurationS() {
        return mVirtualVideoView.getDuration();
    }


    /**
     * The word's caption is removed from the video before the word and node are dropped from the
     * lists, then the view is refreshed so the text disappears at once.
     */
    @Override
    public void onDeleteWord(TextNode textNode) {
        textNode.getWordExt().getCaption().removeListLiteObject();
        mViewModel.mWordList.remove(textNode.getWordExt());
        mViewModel.mTextNodes.remove(textNode);
        mVirtualVideoView.refresh();
    }


    /**
     * Only the text nodes are cleared. mWordList is rebuilt later by loadAnim.
     */
    @Override
    public void onClearWord() {
        mViewModel.mTextNodes.clear();
    }

    /**
     * Rebuilds the text nodes from copies of the backup, so edits made after a restore cannot
     * change the backup itself.
     */
    @Override
    public void restore() {
        mViewModel.mTextNodes.clear();
        for (TextNode textNode : mViewModel.mBackupNodes) {
            mViewModel.mTextNodes.add(textNode.copy());
        }
    }


    /**
     * Swatch panel created on the first onSwatches call and kept for later calls.
     */
    private SubtitleColorFragment mColorFragment;

    private SubtitleListFragment subtitleListFragment;

    private void changeBG(int drawColor, String mBGPath) {
        mViewModel.changeBG(drawColor, mBGPath);
    }


    /**
     * Returns the view model's live list, so callers see and share every change.
     */
    @Override
    public ArrayList<WordInfoExt> getWordList() {
        return mViewModel.mWordList;
    }

    private void onClickProportion() {
        if (mCurrentFragment == null || !(mCurrentFragment instanceof ProportionFragment)) {
            changeFragment(ProportionFragment.newInstance());
        }
    }

    /**
     * Adds a word with the hint text that lasts 3000 from startTime. For example, a start of 5000
     * gives a timeline of 5000..8000 and a TextNode of 5.0..8.0. Both lists grow at the end, and
     * onClickSure re-sorts them so they stay aligned by index.
     */
    @Override
    public TextNode getNewWord(int startTime) {

        WordInfoExt wordInfo = new WordInfoExt();
        wordInfo.setVirtualVideo(mVirtualVideo, mVirtualVideoView);
        wordInfo.initDefault(getString(R.string.sub_hint));
        wordInfo.setTimeline(startTime, startTime + 3000);
        mViewModel.mWordList.add(wordInfo);

        TextNode textNode = new TextNode(wordInfo.getStart() / 1000f, wordInfo.getEnd() / 1000f, wordInfo.getText());
        textNode.setWord(wordInfo);
        mViewModel.mTextNodes.add(textNode);
        return textNode;
    }


    /**
     * Set before a full reload whose captions must be measured again. The next onPlayerPrepared
     * clears it and runs afterProportionModeChanged.
     */
    private boolean isAfterProportionModeChanged = false;

    @Override
    public void onClickSure() {
        // The text nodes and word list are sorted by the same start time so their indexes stay
        // aligned for measureSize. Equal start times keep their order, since the sort is stable.
        Collections.sort(mViewModel.mTextNodes, (o1, o2) -> {
            if (o1.getWordExt().getStart() > o2.getWordExt().getStart()) {
                return 1;
            }
            if (o1.getWordExt().getStart() < o2.getWordExt().getStart()) {
                return -1;
            }
            return 0;
        });
        Collections.sort(mViewModel.mWordList, (o1, o2) -> {
            if (o1.getStart() > o2.getStart()) {
                return 1;
            }
            if (o1.getStart() < o2.getStart()) {
                return -1;
            }
            return 0;
        });
        // Confirming the subtitle list throws away the built animations and reloads. The prepare
        // that follows re-measures every node and runs loadAnim again.
        isAfterProportionModeChanged = true;
        mAnimNodeList.clear();
        showLoading();
        loadVideo(false);
        seekTo(0);
        setPosition(0);
        // Re-checks the radio button of the menu panel still in flContainer, since the subtitle
        // list is shown outside that group.
        if (mCurrentFragment instanceof com.pelvovik.demo.text.fragment.MusicFragment) {
            mRG.check(R.id.btnMusic);
        } else if (mCurrentFragment instanceof VolumeFragment) {
            mRG.check(R.id.btnVolume);
        } else if (mCurrentFragment instanceof CanvasFragment) {
            mRG.check(R.id.btnBackground);
        } else if (mCurrentFragment instanceof ProportionFragment) {
            mRG.check(R.id.btnProportion);
        }

        if(subtitleListFragment!=null){
            getSupportFragmentManager().beginTransaction().remove(subtitleListFragment).commitAllowingStateLoss();
            subtitleListFragment = null;
        }
    }

    /**
     * The canvas panel is created once and reused, but its listener is set again on every open. A
     * color or image change pauses playback, stores the background, applies it to mBuildScene and
     * reloads in full.
     */
    private void onClickBackground() {
        if (mCurrentFragment == null || !(mCurrentFragment instanceof CanvasFragment)) {
            if (mCanvasFragment == null) {
                mCanvasFragment = CanvasFragment.newInstance();
            }
            mCanvasFragment.setListener(new CanvasFragment.OnCanvasListener() {
                @Override
                public CanvasInfo getInit() {
                    return mViewModel.mCanvasInfo;
                }

                @Override
                public void onChange(String mCanvasColor, int drawColor) {
                    onPause();
                    changeBG(drawColor, mCanvasColor);
                    updateBG(mBuildScene);
                    loadVideo(false);
                }

                @Override
                public void onClickSure() {
                    hideFragment();
                }

                @Override
                public void onStrawColor() {
                    onStraw();
                }

                @Override
                public void onSwatchesColor(int color) {
                    onSwatches(color);
                }

                @Override
                public void reload() {
                    onRefresh(true);
                }
            });
            changeFragment(mCanvasFragment);
        }
    }


    /**
     * Takes the snapshot on a worker thread with a separate VirtualVideo built from the same
     * sources and aspect ratio, then releases it. The bitmap matches the word container's size,
     * and the picker is shown with it in onEnd. Dragging the picker applies each color live with
     * updateScene without a reload; lifting hides the picker and reports the final color.
     */
    private void onStraw() {
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            Bitmap mBitmap;

            @Override
            public void onBackground() {
                VirtualVideo virtualVideo = new VirtualVideo();
                addDataSource(virtualVideo);
                virtualVideo.setPreviewAspectRatio(mViewModel.mPreViewAsp);
                mBitmap = Bitmap.createBitmap(mLlContainer.getWidth(), mLlContainer.getHeight(), Bitmap.Config.ARGB_8888);
                // Clamped to zero so a negative position cannot be passed to getSnapshot.
                float time = Math.max(0.0f, Utils.ms2s(getCurrentPosition()));
                virtualVideo.getSnapshot(TextAnimActivity.this, time, mBitmap, true);
                virtualVideo.release();
            }

            @Override
            public void onEnd() {
                super.onEnd();
                mTextColorpickerView.setVisibility(View.VISIBLE);
                mTextColorpickerView.setOriginalDrawable(mBitmap, 0, new RectF(0, 0, 1, 1), mLlContainer.getWidth(), mLlContainer.getHeight());
                mCanvasFragment.setStarawColor(true, mTextColorpickerView.getColor());
            }
        });
        mTextColorpickerView.setListener(new TextColorpickerView.ColorListener() {
            @Override
            public void onDown() {
            }

            @Override
            public void onUp() {
                mTextColorpickerView.setVisibility(View.GONE);
                int color1 = mTextColorpickerView.getColor();
                mCanvasFragment.setStarawColor(true, color1);
            }

            @Override
            public void onColorSelected(int color) {
                changeBG(color, null);
                updateBG(mBuildScene);
                mVirtualVideo.updateScene(mBuildScene);
                mCanvasFragment.setStarawColor(true, color);
            }
        });
    }


    /**
     * Shows the ll_fragment container; the first branch of onBackPressed hides it again. The
     * swatch fragment is added only once, and its listener is replaced on each call. onSure
     * reports the choice and closes the panel through onBackPressed, while onSubtitleColor
     * previews each color live.
     */
    private void onSwatches(int color) {
        $(R.id.ll_fragment).setVisibility(View.VISIBLE);
        if (mColorFragment == null) {
            mColorFragment = SubtitleColorFragment.newInstance(color);
            getSupportFragmentManager().beginTransaction().add(R.id.ll_fragment, mColorFragment)
                    .show(mColorFragment)
                    .commitAllowingStateLoss();
        }
        mColorFragment.setExtractColorViewColor(color);
        mColorFragment.setOnSubtitleColorListener(new SubtitleColorFragment.OnSubtitleColorListener() {
            @Override
            public void onSure(boolean extract,
                               int mSwatchesColor) {
                mCanvasFragment.setStarawColor(extract, mSwatchesColor);
                onBackPressed();
            }

            @Override
            public void onSubtitleColor(int color) {
                changeBG(color, null);
                updateBG(mBuildScene);
                mVirtualVideo.updateScene(mBuildScene);
                mVirtualVideoView.refresh();
            }
        });
    }

    /**
     * True until the first prepare has been handled, so firstLoad runs only once.
     */
    private boolean first = true;

    private void initVideo() {
        mVirtualVideoView = $(R.id.epvPreview);
        mVirtualVideo = new VirtualVideo();
        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onPlayerPrepared() {
                // The real player duration replaces the Intent value on each prepare.
                mViewModel.mDuration = mVirtualVideoView.getDuration();
                Log.e(TAG, "onPlayerPrepared: " + first + " " + bRecordBackup + " " + this + " " + mViewModel.mDuration);
                // The loading dialog stays up on the first prepare and after a layout change,
                // because measuring is still to come. The reload started at the end of loadAnim
                // leads to a prepare where both flags are false, and that one hides the dialog.
                if (!first && !isAfterProportionModeChanged) {
                    hideLoading();
                    mMask.setVisibility(View.GONE);
                }

                // Posted to the container's queue so the style metrics are set from the
                // container's size on the UI thread before any measuring starts.
                mPlayerContainer.post(() -> {
                    CommonStyleUtils.init(mLlContainer.getWidth(), mLlContainer.getHeight());

                    if (first) {
                        first = false;
                        firstLoad();
                    } else {
                        // The backup is taken once, on the first prepare after the first one. That
                        // is the reload started by loadAnim, so the backup holds the fully
                        // measured nodes.
                        if (!bRecordBackup) {
                            bRecordBackup = true;
                            backup();
                        }
                    }

                    if (isAfterProportionModeChanged) {
                        isAfterProportionModeChanged = false;
                        afterProportionModeChanged();
                    }
                });

                mTvTotalTime.setText(getFormatTime(Utils.s2ms(mViewModel.mDuration)));
            }

            @Override
            public void onPlayerCompletion() {
                videoPause();
            }

            @Override
            public void onGetCurrentPosition(float position) {
                setPosition(Utils.s2ms(position));
            }

            @Override
            public boolean onPlayerError(int what, int extra) {
                Log.e(TAG, "onPlayerError: " + what + " " + extra);
                return true;
            }
        });

    }

    /**
     * Replaces the view model's nodes with the Intent's list and starts the measuring chain from
     * index 0. Without a list, nothing is measured.
     */
    private void firstLoad() {
        ArrayList<TextNode> list = getIntent().getParcelableArrayListExtra(PARAM_TEXT_LIST);
        if (list != null) {
            mAnimNodeIndex = 0;
            mViewModel.mTextNodes.clear();
            mViewModel.mTextNodes.addAll(list);
            measureSize();
        }
    }

    private boolean bRecordBackup = false;


    /**
     * Keeps deep copies of the nodes, plus the duration, so restore can bring back this state
     * after edits.
     */
    private void backup() {
        ArrayList<TextNode> nodes = new ArrayList<>();
        if (mViewModel.mTextNodes.size() > 0) {
            for (TextNode node : mViewModel.mTextNodes) {
                nodes.add(node.copy());
            }
        }
        mViewModel.mBackupNodes.clear();
        mViewModel.mBackupNodes.addAll(nodes);
        mViewModel.mBackupDuration = mVirtualVideoView.getDuration();
    }

    /**
     * Restarts measuring from the first node at time 0 with an empty animation list, so every
     * caption is sized for the new frame.
     */
    private void afterProportionModeChanged() {
        mAnimNodeList.clear();
        mAnimNodeIndex = 0;
        seekTo(0);
        measureSize();
    }

    /**
     * One AnimNode per measured text node, added by CaptionBroadcastReceiver in the order the
     * measurements finish. It is sorted in loadAnim.
     */
    private final ArrayList<AnimNode> mAnimNodeList = new ArrayList<>();

    /**
     * Index of the next text node to measure. It only moves forward during a chain, and firstLoad
     * and afterProportionModeChanged reset it.
     */
    private int mAnimNodeIndex = 0;

    /**
     * One step of an asynchronous loop. Each call starts measuring one node, and the receiver
     * calls back here when it finishes. With 3 nodes, calls 1 to 3 measure indexes 0, 1 and 2, and
     * call 4 runs loadAnim. With no nodes, loadAnim runs at once.
     */
    private void measureSize() {
        if (mAnimNodeIndex >= mViewModel.mTextNodes.size()) {
            loadAnim();
        } else {
            WordInfoExt wordInfo = measureSizeItem(mViewModel.mTextNodes.get(mAnimNodeIndex));
            // The word at the same index in mWordList is passed to the new word. This depends on
            // both lists being in the same order, which onClickSure ensures by sorting.
            if (mViewModel.mWordList != null && mAnimNodeIndex < mViewModel.mWordList.size()) {
                wordInfo.setWordInfoExt(mViewModel.mWordList.get(mAnimNodeIndex));
            }
            wordInfo.refreshMeasuring();
            mAnimNodeIndex++;
        }

    }

    /**
     * Builds a temporary word with default style, a provisional rect of (0.1, 0.45)-(0.6, 0.55)
     * and a timeline of 0..1000. The receiver is registered before measureImmediately so it is in
     * place when the status update arrives.
     */
    private WordInfoExt measureSizeItem(TextNode textNode) {
        WordInfoExt wordInfo = new WordInfoExt();
        wordInfo.setVirtualVideo(mVirtualVideo, mVirtualVideoView);
        wordInfo.initDefault(textNode.getText());
        wordInfo.setText(textNode.getText());
        wordInfo.refreshShow(new RectF(0.1f, 0.45f, 0.6f, 0.55f));
        wordInfo.setTimeline(0, 1000);
        wordInfo.refreshMeasuring();
        CaptionBroadcastReceiver receiver = new CaptionBroadcastReceiver();
        wordInfo.getCaption().registered(receiver);
        receiver.setAction(wordInfo, textNode);
        wordInfo.measureImmediately();
        textNode.setWord(wordInfo);
        return wordInfo;
    }

    /**
     * One-shot listener, one per measured word. It turns a finished measurement into an AnimNode
     * and moves the chain forward.
     */
    class CaptionBroadcastReceiver extends BroadcastReceiver {
        WordInfoExt info;
        TextNode textNode;

        public void setAction(WordInfoExt info, TextNode textNode) {
            this.info = info;
            this.textNode = textNode;
        }

        /**
         * Scales the rect evenly to a width of 0.8 about its center, then shifts it back so the
         * left edge stays put. For example, (0.1, 0.45)-(0.6, 0.55) has s = 1.6 and becomes
         * (-0.05, 0.42)-(0.75, 0.58), which is shifted by 0.15 to (0.1, 0.42)-(0.9, 0.58).
         */
        private RectF getCorrectionRectF(RectF oldRectF) {
            float s = 0.8f / oldRectF.width();
            Matrix matrix = new Matrix();
            RectF dst = new RectF();
            matrix.postScale(s, s, oldRectF.centerX(), oldRectF.centerY());
            matrix.mapRect(dst, oldRectF);
            dst.offset(oldRectF.left - dst.left, 0);
            return dst;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters first so a later status update cannot add the node twice. The rect is
            // read before any zoom, so AnimNode gets the measured rect while the word may carry
            // the widened one. The measuring caption is then removed from the video before the
            // next node is measured.
            if (intent instanceof LabelStatusUpdatedIntent && info != null) {
                CaptionExtObject captionLite = info.getCaption();
                captionLite.unRegistered(this);
                captionLite.refreshSize(false);
                RectF oldRect = info.getShowRectF();
                if (mCbZoom.isChecked()) {
                    RectF newRect = getCorrectionRectF(oldRect);
                    info.refreshShow(newRect);
                }

                mAnimNodeList.add(new AnimNode(textNode, info, oldRect));
                info.getCaption().removeListLiteObject();
                measureSize();
            }
        }
    }

    /**
     * Replaces whatever is in flContainer. The remove is committed allowing state loss, so it
     * still runs after the state has been saved.
     */
    private void changeFragment(BaseFragment fragment) {
        mCurrentFragment = fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, fragment).commitAllowingStateLoss();
    }

    private void hideFragment() {
        if (mCurrentFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mCurrentFragment).commitAllowingStateLoss();
        }
        mCurrentFragment = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 100 and 101 belong to the music library fragment and are passed on only
        // while it exists.
        if (requestCode == 100 || requestCode == 101) {
            if (mMusicLibraryFragment != null) {
                mMusicLibraryFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        // Only the first picked video is used; it is sent to ExtractAudioActivity. That activity's
        // result comes back as EXTRACT_VIDEO_NEW with an audio path, which is given to the music
        // panel as a video-sourced sound.
        if (requestCode == EXTRACT_VIDEO) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> result = data.getStringArrayListExtra("album_result");
                if (result.size() > 0) {
                    String path = result.get(0);
                    Intent intent = new Intent(this, ExtractAudioActivity.class);
                    intent.putExtra("album_result", path);
                    startActivityForResult(intent, EXTRACT_VIDEO_NEW);
                }
            }
        } else if (requestCode == EXTRACT_VIDEO_NEW) {
            if (resultCode == RESULT_OK) {
                String music = data.getStringExtra("album_result");
                SoundInfo info = new SoundInfo();
                info.setPath(music);
                musicFragment.setSelect(info, MusicInfo.MusicType.VIDEO);
            }
        }

    }

    /**
     * The receiver is registered only on the custom export path, so it is unregistered here too in
     * case no answer arrived. The view model's temporary data is also cleared.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);

        if(mViewModel!=null){
            mViewModel.clearTemp();
        }
    }

    @Override
    public List<Scene> getSceneList() {
        return null;
    }

    /**
     * Set by preCancel. The cover thread checks it in onEnd, so a cancel that arrives before the
     * cover is ready skips the export.
     */
    private boolean bCanceledExport = false;

    /**
     * The handler is prepared at once with a blank bitmap of the video's size, while the real
     * cover is rendered on a worker thread from the same data sources. When that finishes, the
     * cover is set and the export starts unless it was cancelled. A cancel reloads the preview in
     * full.
     */
    private void onExportVideo(VideoConfig videoConfig) {
        bCanceledExport = false;
        videoPause();
        ExportHandler exportHandler = new ExportHandler(this, new ExportHandler.ExportStatueCallBack() {
            float coverDuration = 0.0f;

            @Override
            public void onSuccess(String targetPath) {
                ExportHandler.gotoNext(TextAnimActivity.this, targetPath);
            }

            @Override
            public void preCancel() {
                bCanceledExport = true;
                onToast(getString(R.string.export_canceled));
            }

            @Override
            public void onCancel() {
                if (coverDuration > 0) {
                    coverDuration = 0.0f;
                }
                onRefresh(true);
            }

            @Override
            public void addData(VirtualVideo virtualVideo) {
                addDataSource(virtualVideo);
            }
        });
        int bmpW = mVirtualVideoView.getVideoWidth();
        int bmpH = mVirtualVideoView.getVideoHeight();
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            Bitmap path = null;

            @Override
            public void onBackground() {
                path = CoverUtils.getBitmap(TextAnimActivity.this, bmpW, bmpH, virtualVideo -> {
                    addDataSource(virtualVideo);
                });
            }

            @Override
            public void onEnd() {
                super.onEnd();
                if (!bCanceledExport) {
                    exportHandler.setBitmap(path);
                    exportHandler.onExport(mWithWatermark, videoConfig, false, 0);
                }
            }
        });
        exportHandler.prepare(Bitmap.createBitmap(bmpW, bmpH, Bitmap.Config.ARGB_8888));
    }

    /**
     * Turns the measured nodes into keyframed words. It moves all nodes to a shared bottom line,
     * then chains each node's animation into up to four following nodes. For each follower it adds
     * a copy of the current state and the follower's state, and it ends with a full reload that
     * shows the result.
     */
    private void loadAnim() {

        Collections.sort(mAnimNodeList);
        mViewModel.mWordList.clear();
        // The shared bottom is the lowest bottom edge, at least 0.5 and at most 0.85. For example,
        // bottoms of 0.55 and 0.62 give 0.62, and a bottom of 0.9 is cut to 0.85.
        float maxY = 0.5f;
        for (AnimNode node : mAnimNodeList) {
            //为了避免超出底部
            maxY = Math.max(node.getShowRectF().bottom, maxY);
        }
        maxY = Math.min(0.85f, maxY);
        for (AnimNode node : mAnimNodeList) {
            //为了避免超出底部
            node.offsetTo(maxY);
        }
        for (int index = 0; index < mAnimNodeList.size(); index++) {
            List<AnimationObject> animList = new ArrayList<>();
            AnimNode animNode = mAnimNodeList.get(index);
            float lastTime = animNode.getEndTime();

            if (!animNode.isEmpty()) {
                // count is the follower's offset from 0 and counts empty followers too, so the
                // type pattern moves on past nodes that get no keyframes.
                int count = -1;
                int nextType = -1;
                AnimationObject src = animNode.getCurrentAnim();
                animList.add(src);
                for (int k = index + 1; k < mAnimNodeList.size() && index + 5 > k; k++) {
                    AnimNode dstNode = mAnimNodeList.get(k);
                    count++;
                    if (!dstNode.isEmpty()) {
                        AnimationObject copySrc = src.copy();
                        int type = getAnim(index, count);
                        if (nextType == type || nextType == -1) {
                            int first = mAnimList.length;
                            int value;
                            // The scan starts just after the current slot and wraps with the
                            // modulo, so it ends at the first entry that is not 1. For example,
                            // index 0 with count 0 starts at slot 1, skips slots 1 and 2, and
                            // stops at slot 3 with value 2.
                            for (value = (index + count + 1) % first; value < first; value = (value + 1) % first) {
                                if (mAnimList[value] != 1) {
                                    break;
                                }
                            }
                            nextType = mAnimList[value];
                        }
                        AnimationObject dst = dstNode.getNextAnim(copySrc, type, nextType == 2, animNode.getStartTime(),
                                mViewModel.mPreViewAsp);
                        // The copy of the previous state is held until 0.2 before the next
                        // keyframe, but never moved before its own time. The next keyframe is
                        // delayed by the smaller of 0.4 and 90% of the follower's duration. For
                        // example, a keyframe at 3.0 with duration 2.0 and the copy at 1.0 gives
                        // 2.8 and 3.4.
                        float startT = dst.getAtTime() - 0.2f;
                        if (startT < copySrc.getAtTime()) {
                            startT = dst.getAtTime();
                        }
                        copySrc.setAtTime(startT);
                        dst.setAtTime(dst.getAtTime() + Math.min(dstNode.getDuration() * 0.9f, 0.4f));
                        animList.add(copySrc);
                        animList.add(dst);
                        lastTime = Math.max(lastTime, dstNode.getStartTime());
                        src = dst;
                    }
                }
                // Near the end of the list, the node stays visible at least until the last node
                // ends.
                if (index + 5 >= mAnimNodeList.size()) {
                    lastTime = Math.max(lastTime, mAnimNodeList.get(mAnimNodeList.size() - 1).getEndTime());
                }
            }
            // An empty node gets an empty animation list and keeps its own end time.
            WordInfoExt start = animNode.keyframes(lastTime, animList);
            mViewModel.mWordList.add(start);
        }
        onRefresh(true);
    }

    /**
     * Cycle of eight transition types chosen by position. Slots 3 and 7 are the only entries that
     * are not 1.
     */
    private final int[] mAnimList = new int[]{1, 1, 1, 2, 1, 1, 1, 3};

    /**
     * Picks a type by position, wrapping every 8. For example, index 2 with offset 1 gives slot 3,
     * value 2, and index 6 with offset 3 gives slot 1, value 1.
     */
    private int getAnim(int index, int offset) {
        int type = (index + offset) % mAnimList.length;
        return mAnimList[type];
    }

    private void updateBG(Scene scene) {
        mViewModel.updateBG(scene);
    }

    /**
     * A true argument rebuilds the whole scene; false only replaces the music. The position is
     * clamped to zero first and restored after the load.
     */
    private void onRefresh(boolean clear) {
        videoPause();
        int position = Math.max(0, Utils.s2ms(mVirtualVideoView.getCurrentPosition()));
        loadVideo(!clear);
        seekTo(position);
        setPosition(position);
    }

    /**
     * A full load resets the view, then resets the VirtualVideo and builds it on a worker thread. A
     * build failure is only shown as a toast.
     */
    private void loadVideo(boolean addMusicOnly) {
        // The music-only path swaps the audio tracks on the existing VirtualVideo and pushes them
        // to the view without rebuilding the scene.
        if (addMusicOnly) {
            mVirtualVideo.clearMusic();
            mViewModel.loadMusic(mVirtualVideo);
            mVirtualVideo.updateMusic(mVirtualVideoView);
        } else {
            // The view is reset and sized on the UI thread before the rebuild runs in the
            // background.
            mVirtualVideoView.reset();
            mVirtualVideoView.setViewBackgroundColor(ContextCompat.getColor(this, R.color.vemultitrack_main_bg_color));
            mVirtualVideoView.setPreviewAspectRatio(mViewModel.mPreViewAsp);
            mPlayerContainer.setAspectRatio(mViewModel.mPreViewAsp);
            ThreadPoolUtils.executeEx(() -> {
                // one load at a time, each from empty: a load asked while another builds adds its sources only once
                synchronized (mVirtualVideo) {
                    mVirtualVideo.reset();
                    addDataSource(mVirtualVideo);
                    try {
                        mVirtualVideo.build(mVirtualVideoView);
                    } catch (InvalidStateException e) {
                        onToast(e.toString());
                    }
                }
            });
        }
    }

    /**
     * Shared by the preview, the eyedropper snapshot, the cover and the export. Only the preview's
     * scene is kept as mBuildScene, so live background edits reach the preview alone.
     */
    private void addDataSource(VirtualVideo virtualVideo) {
        Scene scene = mViewModel.addDataSource(virtualVideo,mCanvasFragmentViewModel,true);
        if(virtualVideo==mVirtualVideo){
            mBuildScene = scene;
        }
    }


    @Override
    public void onVideoPause() {
        videoPause();
    }

    /**
     * Player duration converted with Utils.s2ms, unlike getDurationS.
     */
    @Override
    public int getDuration() {
        return Utils.s2ms(mVirtualVideoView.getDuration());
    }

    @Override
    public float getPreviewAsp() {
        return mViewModel.mPreViewAsp;
    }
}
