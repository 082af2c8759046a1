/*
 * Compresses one video passed in through the launching intent. The source's size, frame rate and
 * bit rate are read into the "old" fields and shown beside the target values. The radio groups and
 * sliders write the shared targets mNewWidth, mNewHeight, frameRate and mNewBit.
 * initCompressConfig and onPreview read those targets to either render a short trial clip or run
 * the full compression through SdkEntry, and the output path is returned with setResult. onCreate
 * must call initView before init, because init checks the smart-mode button and that fires the
 * mode listener registered in initView, which then applies the preset over the source values.
 */
package com.dalrivio.lite.demo;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.SdkEntryHandler;
import com.dalrivio.api.SdkService;
import com.dalrivio.api.manager.CompressConfiguration;
import com.dalrivio.api.manager.ExportConfiguration;
import com.dalrivio.api.manager.VideoMetadataRetriever;
import com.dalrivio.lite.ExportHandler;
import com.dalrivio.lite.R;
import com.dalrivio.lite.api.ICompressVideoCallback;
import com.dalrivio.lite.api.SdkEntry;
import com.dalrivio.lite.base.LiteBaseActivity;
import com.dalrivio.lite.ui.HorizontalSeekbar;
import com.pelvovik.ui.HorizontalProgressDialog;
import com.dalrivio.publik.utils.DateTimeUtils;
import com.dalrivio.publik.utils.PathUtils;
import com.dalrivio.publik.utils.RUtils;
import com.dalrivio.publik.utils.SysAlertDialog;
import com.dalrivio.publik.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 视频压缩
 */
public class VideoCompressActivity extends LiteBaseActivity implements View.OnClickListener {
    /**
     * Sent from the worker thread in onCompressStart, and only when the cover frame was captured;
     * the handler then builds the progress dialog on the main thread.
     */
    private static final int SNAPSHOT = 100;
    /**
     * Posted one second after a preview export starts, so the preview buttons are enabled again.
     */
    private final int MSG_EXPORT_END = 101;

    private Scene mScene = null;
    /**
     * 当前文件对应的信息描述
     */
    private MediaObject mMediaObject = null;
    /**
     * Source width divided by source height, used to size the preview frame.
     */
    private float mAsp = 0;
    /**
     * 编辑时对VirtualVideo的引用
     */
    private VirtualVideo mVirtualVideo;

    private VirtualVideoView mMediaPlayer; // 播放控件
    private PreviewFrameLayout mPreviewPlayer;
    private LinearLayout mCustom;
    private LinearLayout non_mCustom;
    private LinearLayout mCustom_preview;
    private ImageView mBtnPlay;
    private SeekBar mSbNewBit;

    private TextView mSrcSize;
    private TextView tvDstSize;
    private TextView mSrcFPS;
    private TextView tvDstFPS;
    private TextView mSrcBit;
    private TextView tvDstBit;
    private TextView mOldSize;
    /**
     * Target short side in pixels, e.g. 480, 720, 1080 or the source's own short side; applySize
     * derives the long side from it.
     */
    private int imgResotion;  //size
    private int frameRate;    //fps
    /**
     * Target video bit rate in Mbps; onPreview multiplies it by 1000 * 1000 for the encoder, and
     * setMediaInfo overwrites this start value with the source rate.
     */
    private float mNewBit = 0.85f;   //bit
    private int mNewWidth = 480;
    private int mNewHeight = 640;
    private TextView mTvNewBit;
    private TextView tvNewSize;
    private TextView customSize;
    private Bitmap mBitmap;
    /**
     * 0 while a preset mode is shown, 1 while the custom panel is shown; written only by setUI.
     */
    private int mStateUI = 0;
    /**
     * Bound to the main looper so that callbacks arriving on other threads can post here to touch
     * views and dialogs.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SNAPSHOT:
                    // Built once per export; onCompressError and onCompressComplete null it again,
                    // so the next export builds a fresh dialog with its new snapshot.
                    if (epdExport == null) {
                        epdExport = SysAlertDialog.showHoriProgressDialog(VideoCompressActivity.this,
                                getString(com.dalrivio.publik.R.string.exporting), false, true, dialog -> {
                                });
                        epdExport.setBitmap(mBitmap);
                        epdExport.setCanceledOnTouchOutside(false);
                        epdExport.setOnCancelClickListener(() -> {
                            // Stored in a field so the error and completion callbacks can close
                            // it; only the "yes" button asks the SDK to cancel.
                            dialog = SysAlertDialog.showAlertDialog(VideoCompressActivity.this, "",
                                    getString(com.dalrivio.publik.R.string.cancel_export), getString(R.string.veliteuisdk_no), (dialog, which) -> {

                                    }, getString(R.string.veliteuisdk_yes), (dialog, which) -> {
                                        if (epdExport != null) {
                                            SdkEntry.cancelCompressVideo();
                                        }
                                    });
                        });
                    }
                    // Keeps the screen on while compressing; onCompressError clears the flag.
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                case MSG_EXPORT_END:
                    enablePreview(true);
                    break;
                default:
                    break;
            }
        }
    };
    private TextView mTvCurTime;
    private TextView mTvTotalTime;
    private SeekBar seekBarTime;
    /**
     * Clip length in milliseconds, set in onPlayerPrepared and used as the seek bar maximum and
     * clamp.
     */
    private int mDuration;
    /**
     * Source audio bit rate in Mbps, added to the video rate in the size estimates.
     */
    private float mAudio = 0;
    private HorizontalSeekbar mHsCompressSize;
    private HorizontalSeekbar mHsCompressFps;
    private int imgResSelectId;
    private int frameSelectId;
    /**
     * The fps slider is set up the first time its tab is shown, because it has no size before
     * then.
     */
    private boolean isFirst = true;
    /**
     * Slider index that each seek listener snaps back to when "original" exceeds the allowed
     * limit; set in setUI.
     */
    private int oldimgResSelectId;
    private int oldframeSelectId;
    /**
     * Source values captured in setMediaInfo and left unchanged afterwards, unlike frameRate and
     * imgResotion.
     */
    private int oldFrameRate;
    private int oldImgResotion;
    /**
     * Source total bit rate in Mbps, e.g. 4194304 bps / 1024 / 1024 = 4.00.
     */
    private float srcBitRate;
    private HorizontalProgressDialog epdExport = null;
    private Dialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.veliteuisdk_activity_video_compress);
        initView();
        init();

        /*
        若小字号下未换行，则取消被压状态图显示
         */
        mOldSize.post(() -> {
            if (mOldSize.getTextSize() > 33.0f) {
                $(R.id.iv_compress_ago).setVisibility(View.GONE);
                $(R.id.iv_compress_afte).setVisibility(View.GONE);
            }
        });
        // The payment contract is optional; when it is absent, mPaymentContracts stays null and
        // onNextClick cannot launch payment.
        ActivityResultContract contract = SdkEntryHandler.getInstance().getPaymentContract();
        if (null != contract) {
            mPaymentContracts = registerForActivityResult(contract, result -> {
                // paymentMode 77 is set by onNextClick when payment is launched for an export; any
                // other mode means the payment was for watermark removal. Either path runs only if
                // the user is a member after returning.
                if (paymentMode == 77) {
                    if (SdkEntry.getSdkService().getUIConfig().isMember()) {
                        prepareExport(1);
                    }
                } else {
                    if (SdkEntry.getSdkService().getUIConfig().isMember()) {
                        mWatermarkHandler.onDeleteWatermark();
                    }
                }
            });
        }
    }

    /**
     * Binds views and registers every listener; it must run before init, whose radio-button check
     * relies on the mode listener being in place.
     */
    private void initView() {
        mCustom_preview = $(R.id.mCustom_preview);
        mCustom = $(R.id.mCustom);
        non_mCustom = $(R.id.non_mCustom);
        non_mCustom.setOnClickListener(this);
        mBtnPlay = $(R.id.btnPlay);
        mSrcSize = $(R.id.srcSize);
        tvDstSize = $(R.id.srcSizes);
        mSrcFPS = $(R.id.srcFrame);
        tvDstFPS = $(R.id.srcFrames);
        mSrcBit = $(R.id.srcBitRate);
        tvDstBit = $(R.id.srcBitRates);
        mOldSize = $(R.id.tv_compress_old_size);
        mSbNewBit = $(R.id.sb_compress_bit);
        mTvNewBit = $(R.id.tv_compress_bit);
        tvNewSize = $(R.id.tv_compress_new_size);
        customSize = $(R.id.tv_compress_customise_new_size);
        mPreviewPlayer = $(R.id.rlPreview_playerHori);
        mMediaPlayer = $(R.id.epvPreviewHori);
        mBtnPlay.setOnClickListener(this);
        mCustom_preview.setOnClickListener(this);
        mTvCurTime = $(R.id.tvPlayTime);
        mTvTotalTime = $(R.id.tvTotalTime);
        seekBarTime = $(R.id.seekBarTime);
        seekBarTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    onProgressChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Applies the final thumb position again when the drag ends, even if no
                // user-driven change was reported.
                int progress = seekBar.getProgress();
                onProgressChanged(progress);
            }

            private void onProgressChanged(int progress) {
                // Clamps to 0..mDuration in milliseconds, then converts to seconds for the player.
                int time = Math.min(mDuration, Math.max(0, progress));
                mMediaPlayer.seekTo(Utils.ms2s(time));
                onProgress(time);
            }
        });
        RadioGroup rbSize = $(R.id.rb_size);
        // Shows only the panel that matches the chosen tab: size, frame rate or custom bit rate.
        rbSize.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_compress_size) {
                $(R.id.customize_bit).setVisibility(View.GONE);
                $(R.id.l_compress_size).setVisibility(View.VISIBLE);
                $(R.id.l_compress_fps).setVisibility(View.GONE);
            } else if (checkedId == R.id.rb_compress_fps) {
                $(R.id.customize_bit).setVisibility(View.GONE);
                $(R.id.l_compress_size).setVisibility(View.GONE);
                $(R.id.l_compress_fps).setVisibility(View.VISIBLE);
                if (isFirst) {
                    // Posted so the slider is measured before its knob and "original" label are
                    // set; isFirst stops this from running again.
                    mHsCompressFps.post(new Runnable() {
                        @Override
                        public void run() {
                            isFirst = false;
                            mHsCompressFps.setNoise(frameSelectId);
                            mHsCompressFps.setOriginalSize(oldFrameRate + "");
                        }
                    });
                }
            } else if (checkedId == R.id.rb_compress_bitrate) {
                $(R.id.customize_bit).setVisibility(View.VISIBLE);
                $(R.id.l_compress_size).setVisibility(View.GONE);
                $(R.id.l_compress_fps).setVisibility(View.GONE);
            }
        });
        ((RadioButton) $(R.id.rb_compress_size)).setChecked(true);
        mHsCompressSize = $(R.id.hs_compress_size);
        List<String> sizeList = new ArrayList<>();
        sizeList.add(getResources().getString(R.string.veliteuisdk_compress_size_original));
        sizeList.add(getResources().getString(R.string.veliteuisdk_compress_size_480));
        sizeList.add(getResources().getString(R.string.veliteuisdk_compress_size_720));
        sizeList.add(getResources().getString(R.string.veliteuisdk_compress_size_1080));
        mHsCompressSize.setValueList(sizeList);
        // Index 0..3 maps to original, 480, 720 and 1080. Original is refused for short sides
        // above 1080: e.g. a 1440x2560 source shows a toast, the slider snaps back, and
        // imgResotion keeps its previous value. applySize still runs for every index.
        mHsCompressSize.setOnSeekListener(whichSize -> {
            if (whichSize == 0) {
                if (oldImgResotion > 1080) {
                    onToast(R.string.veliteuisdk_imgreso_point);
                    mHsCompressSize.setNoise(oldimgResSelectId);
                } else {
                    imgResotion = oldImgResotion;
                }
            } else if (whichSize == 1) {
                imgResotion = 480;
            } else if (whichSize == 2) {
                imgResotion = 720;
            } else if (whichSize == 3) {
                imgResotion = 1080;
            }
            applySize(imgResotion);
        });
        mHsCompressFps = $(R.id.hs_compress_fps);
        List<String> fpsList = new ArrayList<>();
        fpsList.add(getResources().getString(R.string.veliteuisdk_compress_size_original));
        fpsList.add(20 + "");
        fpsList.add(24 + "");
        fpsList.add(30 + "");
        mHsCompressFps.setValueList(fpsList);
        // Same pattern for frame rate: indexes 1..3 give 20, 24 or 30, and original is refused
        // above 30 fps. Only frameRate changes, so the size estimate is not refreshed here.
        mHsCompressFps.setOnSeekListener(whichSize -> {
            if (whichSize == 0) {
                if (oldFrameRate > 30) {
                    onToast(R.string.veliteuisdk_frame_point);
                    mHsCompressFps.setNoise(oldframeSelectId);
                } else {
                    frameRate = oldFrameRate;
                }
            } else if (whichSize == 1) {
                frameRate = 20;
            } else if (whichSize == 2) {
                frameRate = 24;
            } else if (whichSize == 3) {
                frameRate = 30;
            }
        });
        RadioGroup rgMode = $(R.id.rg_compress_mode);
        // The custom option shows the custom panel; every other option goes back to the preset
        // view.
        rgMode.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_size_customize) {
                setUI(1);
            } else {
                setUI(0);
            }
            // All three presets target a 720 short side at 24 fps and differ only in bit rate. For
            // a 4 Mbps source, smart gives 2.4, clarity first gives 3.0 and shrink first gives
            // 2.0; the floors 0.6, 0.7 and 0.3 apply to low-rate sources.
            if (checkedId == R.id.rb_smart_mode) {
                applySize(720);
                frameRate = 24;
                mNewBit = Math.max(0.6f, srcBitRate * 0.6f);
            } else if (checkedId == R.id.rb_clarity_first) {
                applySize(720);
                frameRate = 24;
                mNewBit = Math.max(0.7f, (float) (srcBitRate * 0.75));
            } else if (checkedId == R.id.rb_shrink_first) {
                applySize(720);
                frameRate = 24;
                mNewBit = Math.max(0.3f, (float) (srcBitRate * 0.5));
            }
            setNewSize();
        });
        mSbNewBit.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Each step is 0.01 Mbps above MIN_BIT; the float sum is rounded half-up to
                    // two decimals, e.g. progress 130 gives 1.5.
                    BigDecimal b = new BigDecimal(progress / 100f + MIN_BIT);
                    mNewBit = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                    // At the maximum the label shows the exact source rate, because the maximum
                    // was truncated to an int. For a 2.357 Mbps source, max = 215 and mNewBit =
                    // 2.35, while the label reads 2.36.
                    if (progress == mSbNewBit.getMax()) {
                        mTvNewBit.setText(format(srcBitRate) + "Mbps");
                    } else {
                        if (progress == 0) {
                            BigDecimal b2 = new BigDecimal(mNewBit);
                            mTvNewBit.setText(b2.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() + "Mbps");
                        } else {
                            mTvNewBit.setText(mNewBit + "Mbps");
                        }
                    }
                    setNewSize();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        mMediaPlayer.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onPlayerPrepared() {
                // The player reports its duration in seconds, so it is converted to milliseconds
                // for the seek bar and time label.
                BaseSdkEntry.setEditDuration(mMediaPlayer.getDuration());
                SysAlertDialog.cancelLoadingDialog();
                fixWatermarkRect();
                mDuration = Utils.s2ms(mMediaPlayer.getDuration());
                mTvTotalTime.setText(getFormatTime(mDuration));
                seekBarTime.setMax(mDuration);
                // Sources below 0.5 Mbps or shorter than 4 seconds get the limit dialog, which
                // closes this screen.
                if (srcBitRate < 0.5f || mMediaPlayer.getDuration() < 4) {
                    bitRateLimit();
                }
            }

            @Override
            public void onPlayerCompletion() {
                // Rewinds to the start and resets the play icon, so the next tap replays from 0.
                mMediaPlayer.seekTo(0);
                pauseVideo();
            }

            @Override
            public void onGetCurrentPosition(float v) {
                // Positions arrive in seconds and are converted to milliseconds for the seek bar.
                int progress = Utils.s2ms(v);
                onProgress(progress);
            }
        });
        mPreviewPlayer.setOnClickListener(v -> {
        });
    }

    /**
     * Called both from player position updates and from user seeks, so the bar and the time label
     * stay in step.
     */
    private void onProgress(int progress) {
        seekBarTime.setProgress(progress);
        mTvCurTime.setText(getFormatTime(progress));
    }

    private String getFormatTime(int position) {
        return DateTimeUtils.stringForMillisecondTime(position, true, true);
    }

    private static final float MIN_BIT = 0.2f;

    /**
     * resotion is the short side, and the long side is scaled by the source aspect and truncated.
     * E.g. for 1280x720 at 480, the aspect is 1.778, giving 853x480; a 720x1280 source gives
     * 480x853. A square source takes the else branch.
     */
    private void applySize(int resotion) {
        imgResotion = resotion;
        float aspectRatio = (float) mMediaObject.getWidth() / mMediaObject.getHeight();
        if (aspectRatio > 1) {
            mNewHeight = resotion;
            mNewWidth = (int) (resotion * aspectRatio);
        } else {
            mNewWidth = resotion;
            mNewHeight = (int) (resotion / aspectRatio);
        }
    }

    /**
     * Only the first media object of the scene is used. If the scene is missing, a toast is shown
     * and the activity finishes before any player setup. A failed build is only logged. Checking
     * smart mode at the end fires the mode listener, so the preset replaces the source values set
     * by setMediaInfo.
     */
    private void init() {
        initDemoTitleBar(R.string.veliteuisdk_compress);
        Intent data = getIntent();
        mScene = data.getParcelableExtra("intent_extra_scene");
        if (null == mScene) {
            onToast(R.string.veliteuisdk_no_media);
            finish();
            return;
        }
        mMediaObject = mScene.getAllMedia().get(0);
        mAsp = mMediaObject.getWidth() / (mMediaObject.getHeight() + 0.f);
        mPreviewPlayer.setAspectRatio(mAsp);
        mVirtualVideo = new VirtualVideo();
        mVirtualVideo.addScene(mScene);
        try {
            mVirtualVideo.build(mMediaPlayer);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
        setMediaInfo();
        ((RadioButton) $(R.id.rb_smart_mode)).setChecked(true);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnPlay) {
            playOrPause();
        } else if (id == R.id.mCustom_preview || id == R.id.non_mCustom) {
            enablePreview(false);
            onPreview();
        }
    }

    /**
     * 控制是否允许预览
     */
    private void enablePreview(boolean isEnable) {
        // Both preview entry points are toggled together; onResume, onPause, onPreview and
        // MSG_EXPORT_END drive this.
        $(R.id.mCustom_preview).setEnabled(isEnable);
        $(R.id.non_mCustom).setEnabled(isEnable);
    }

    @Override
    protected void onNextClick() {
        // When screen recording is configured, non-members must pay first. paymentMode 77 routes
        // the payment result to export, and without a registered contract the tap does nothing.
        // prepareExport(1) is called directly in the other cases.
        pauseVideo();
        if (SdkEntry.getSdkService().getUIConfig().isScreenRecording()) {
            if (SdkEntry.getSdkService().getUIConfig().isMember()) {
                prepareExport(1);
            } else {
                if (null != mPaymentContracts) {
                    mPaymentContracts.launch(null);
                    paymentMode = 77;
                }
            }
        } else {
            prepareExport(1);
        }
    }

    /**
     * Mode 1 resets the custom bit rate to half the source, bounded to MIN_BIT..srcBitRate. E.g.
     * for a 3 Mbps source this gives 1.5 and slider progress 130; for 0.3 Mbps, max(0.2, 0.15)
     * gives 0.2.
     */
    public void setUI(int i) {
        mStateUI = i;
        if (i == 0) {
            mCustom.setVisibility(View.GONE);
            $(R.id.ll_no_custom).setVisibility(View.VISIBLE);
        } else if (i == 1) {
            mCustom.setVisibility(View.VISIBLE);
            $(R.id.ll_no_custom).setVisibility(View.GONE);
            mNewBit = Math.min(srcBitRate, Math.max(MIN_BIT, srcBitRate / 2));
            mSbNewBit.setProgress((int) ((mNewBit - MIN_BIT) * 100));
            mTvNewBit.setText(format(mNewBit) + "Mbps");
            mTvNewBit.setText(format(mNewBit) + "Mbps");
            // Below a 720 short side, "original" is selected and the target size is set to the
            // source. At 720 or more, only the slider index changes, and mNewWidth/mNewHeight keep
            // what the previous mode left.
            if (oldImgResotion < 720) {
                imgResSelectId = 0;
                applySize(oldImgResotion);
            } else if (oldImgResotion >= 720) {
                imgResSelectId = 2;
            }
            // Only the slider index is chosen here; frameRate keeps its current value until the
            // user moves the fps slider.
            if (oldFrameRate < 24) {
                frameSelectId = 0;
            } else if (oldFrameRate >= 24) {
                frameSelectId = 2;
            }
            // Saved so the seek listeners can snap back to these positions after refusing
            // "original".
            oldframeSelectId = frameSelectId;
            oldimgResSelectId = imgResSelectId;
            // Posted so the slider has been measured before the knob and the source-size label are
            // set.
            mHsCompressSize.post(new Runnable() {
                @Override
                public void run() {
                    mHsCompressSize.setNoise(imgResSelectId);
                    mHsCompressSize.setOriginalSize(mMediaObject.getWidth() + "*" + mMediaObject.getHeight());
                }
            });
        }
    }

    /**
     * Renders a trial clip of the source's first 10 seconds, using the current short side, source
     * aspect, bit rate (Mbps to bps) and frame rate. The preview buttons come back through
     * MSG_EXPORT_END one second later; a successful result restarts that one-second timer.
     */
    private void onPreview() {
        ExportHandler exportHandler = new ExportHandler(this, virtualVideo -> {
            try {
                Scene scene = VirtualVideo.createScene();
                MediaObject mediaObject = new MediaObject(mMediaObject.getMediaPath());
                mediaObject.setTimeRange(0.0f, 10.0f);
                scene.addMedia(mediaObject);
                virtualVideo.addScene(scene);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        });
        VideoConfig VideoConfig = new VideoConfig();
        VideoConfig.setAspectRatio(imgResotion, (float) mMediaObject.getWidth() / mMediaObject.getHeight());
        VideoConfig.setVideoEncodingBitRate((int) (mNewBit * 1000 * 1000));
        VideoConfig.setVideoFrameRate(frameRate);
        VideoConfig.setBackgroundColor(Color.BLACK);
        enablePreview(false);
        mHandler.removeMessages(MSG_EXPORT_END);
        mHandler.sendEmptyMessageDelayed(MSG_EXPORT_END, 1000);
        exportHandler.onExportPreview(false, VideoConfig, BaseSdkEntry.getSdkService().getExportConfig().saveDir, success -> {
            if (success) {
                enablePreview(false);
                mHandler.removeMessages(MSG_EXPORT_END);
                mHandler.sendEmptyMessageDelayed(MSG_EXPORT_END, 1000);
            }
        });
    }

    private void export() {
        // The SDK configuration must be filled from the current targets before compression starts,
        // since onCompressVideo takes only the path.
        initCompressConfig();
        SdkEntry.onCompressVideo(this, mMediaObject.getMediaPath(), new ICompressVideoCallback() {
            @Override
            public void onCompressStart() {
                // The cover frame at time 0 is grabbed off the main thread into a bitmap the size
                // of the player's video. Until SNAPSHOT builds the dialog, epdExport is null and
                // progress updates are dropped.
                ThreadPoolUtils.executeEx(() -> {
                    mBitmap = Bitmap.createBitmap(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight(), Bitmap.Config.ARGB_8888);
                    if (mVirtualVideo.getSnapshot(VideoCompressActivity.this, 0.0f, mBitmap, true)) {
                        mHandler.removeMessages(SNAPSHOT);
                        mHandler.sendEmptyMessage(SNAPSHOT);
                    }
                });
            }

            @Override
            public void onProgress(int progress, int total) {
                // Progress and total are passed straight through in the SDK's units; the dialog
                // scales its bar by them.
                if (null != epdExport) {
                    epdExport.setProgress(progress); // 已压缩部分长度
                    epdExport.setMax(total); // 总长
                }
            }

            @Override
            public void onCompressError(String s) {
                if (null != epdExport) {
                    epdExport.dismiss();
                    epdExport = null;
                }
                if (null != dialog) {
                    dialog.dismiss();
                    dialog = null;
                }
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                onToast("cancel".equals(s) ? getString(R.string.veliteuisdk_export_canceled) : getString(com.dalrivio.publik.R.string.export_failed));
            }

            @Override
            public void onCompressComplete(String path) {
                // Both dialogs are closed before leaving, so none is left attached to the
                // finishing activity.
                if (null != epdExport) {
                    epdExport.dismiss();
                    epdExport = null;
                }
                if (null != dialog) {
                    dialog.dismiss();
                    dialog = null;
                }
                gotoNext(path);
            }
        });
    }

    /**
     * Hands the output path back under "edit_result" and closes the screen.
     */
    private void gotoNext(String outputVideoPath) {
        Intent intent = new Intent();
        intent.putExtra("edit_result", outputVideoPath);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initCompressConfig() {
        // If no SDK service exists, nothing is configured and compression runs with whatever
        // configuration the SDK already holds. Hardware coding is turned off, and output goes to
        // the path from PathUtils.getVEDCIM().
        SdkService sdkService = BaseSdkEntry.getSdkService();
        if (sdkService != null) {
            CompressConfiguration compressConfiguration = new CompressConfiguration.Builder()
                    .enableHWCode(false)
                    .setBitRate(mNewBit)
                    .setVideoSize(mNewWidth, mNewHeight)
                    .setFrameRate(frameRate)
                    .setSavePath(PathUtils.getVEDCIM()).get();
            sdkService.initCompressConfiguration(compressConfiguration);
        }
    }

    /**
     * Content URIs are measured with available() on a stream over their file descriptor; plain
     * paths use File.length, which gives 0 for a missing file. A failure leaves 0, and
     * setMediaInfo then falls back to an estimate.
     */
    private long readFileLength() {
        long length = 0;
        if (RUtils.isUri(mMediaObject.getMediaPath())) {
            FileInputStream inputSteam = null;
            try {
                ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(Uri.parse(mMediaObject.getMediaPath()), "r");
                inputSteam = new ParcelFileDescriptor.AutoCloseInputStream(pfd);
                length = inputSteam.available();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inputSteam != null) {
                    try {
                        inputSteam.close();
                    } catch (IOException e) {
                    }
                }
            }
        } else {
            File srcVideoFile = new File(mMediaObject.getMediaPath());
            length = srcVideoFile.length();
        }
        return length;
    }

    private void setMediaInfo() {
        VideoMetadataRetriever retriever = new VideoMetadataRetriever(); // 视频辅助类
        retriever.setDataSource(mMediaObject.getMediaPath());

        // Metadata keys 4, 6 and 1 are parsed as the frame rate, audio bit rate and total bit
        // rate; a null or non-numeric value throws NumberFormatException.
        frameRate = Integer.parseInt(retriever.extractMetadata(4));
        oldFrameRate = frameRate;
        String audioBitRate = retriever.extractMetadata(6);
        int bitRate = Integer.parseInt(retriever.extractMetadata(1));

        srcBitRate = (float) bitRate / 1024 / 1024;
        mAudio = (float) Integer.parseInt(audioBitRate) / 1024 / 1024;
        mNewWidth = mMediaObject.getWidth();
        mNewHeight = mMediaObject.getHeight();
        mNewBit = srcBitRate;
        mSrcBit.setText(format(srcBitRate) + "Mbps");
        tvDstBit.setText(format(srcBitRate) + "Mbps");
        mSrcFPS.setText(frameRate + "/s");
        tvDstFPS.setText(frameRate + "/s");
        mSrcSize.setText(mNewWidth + "*" + mNewHeight);
        tvDstSize.setText(mNewWidth + "*" + mNewHeight);
        // The short side of the source, compared against the 720 and 1080 thresholds elsewhere.
        oldImgResotion = mNewWidth > mNewHeight ? mNewHeight : mNewWidth;
        // One slider step per 0.01 Mbps from MIN_BIT up to the source rate, e.g. 2.2 Mbps gives a
        // maximum of 200, with the knob starting at the top.
        mSbNewBit.setMax((int) ((srcBitRate - MIN_BIT) * 100));
        mSbNewBit.setProgress((int) ((mNewBit - MIN_BIT) * 100));
        mTvNewBit.setText(format(mNewBit) + "Mbps");
        long size = readFileLength();
        String sizeStr;
        // The real file size in MB is preferred; when it is unknown, (audio + video Mbps) *
        // duration / 8 is used, e.g. (0.125 + 3.875) * 60 / 8 = 30.00MB.
        if (size > 0) {
            sizeStr = format(size / 1024f / 1024f) + "MB";
        } else {
            sizeStr = format((mAudio + mNewBit) * mMediaObject.getDuration() / 8f) + "MB";
        }
        mOldSize.setText(sizeStr);
        setNewSize();
    }

    /**
     * Explains the limit, then broadcasts "action_filter_compress" and closes this screen when OK
     * is pressed.
     */
    private void bitRateLimit() {
        SysAlertDialog.createSingleAlertDialog(this, "",
                getString(R.string.veliteuisdk_bit_point), "",
                "", null, getString(R.string.veliteuisdk_album_dialog_ok), (dialog1, which) -> {
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_filter_compress"));
                    finish();
                }, false, null, Gravity.CENTER).show();
    }

    private void setNewSize() {
        // The same formula as the source fallback plus 0.2, e.g. (0.125 + 2.4) * 60 / 8 + 0.2 =
        // 19.14M; the preset and custom labels share the value.
        float size = (mAudio + mNewBit) * mMediaObject.getDuration() / 8f + 0.2f;
        tvNewSize.setText(format(size) + "M");
        tvDstBit.setText(format(mNewBit) + "Mbps");
        customSize.setText(format(size) + "M");
    }

    private String format(float number) {
        // The English locale forces a dot decimal separator, so "Mbps" and "MB" labels read the
        // same on every device.
        return String.format(Locale.ENGLISH, "%.2f", number);
    }

    /**
     * 播放或暂停视频
     */
    private void playOrPause() {
        if (mMediaPlayer.isPlaying()) {
            pauseVideo();
        } else {
            playVideo();
        }
    }

    private void playVideo() {
        mMediaPlayer.start();
        mBtnPlay.setImageResource(R.drawable.veliteuisdk_tool_btn_edit_pause);
    }

    private void pauseVideo() {
        // Pauses only a playing player but always resets the icon, so the icon stays correct when
        // called while already paused.
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        mBtnPlay.setImageResource(R.drawable.veliteuisdk_tool_btn_edit_play);
    }

    /*
     * 拦截Back按键
     */
    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of closing at once.
        onShowAlert();
    }

    private void onShowAlert() {
        // Cancel keeps the user here; confirm finishes without returning a result.
        SysAlertDialog.createAlertDialog(this, getString(R.string.veliteuisdk_dialog_tips), getString(R.string.veliteuisdk_cancel_all_changed),
                getString(R.string.veliteuisdk_cancel), (dialog, which) -> {

                }, getString(R.string.veliteuisdk_sure), (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                }, false, null).show();
    }

    @Override
    protected void onDestroy() {
        // The player is cleaned up first, then the VirtualVideo built on it is released after
        // super.onDestroy.
        if (mMediaPlayer != null) {
            mMediaPlayer.cleanUp();
            mMediaPlayer = null;
        }
        mScene = null;
        mMediaObject = null;
        super.onDestroy();
        if (mVirtualVideo != null) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }
    }

    @Override
    public ExportConfiguration getExportConfig() {
        // Delegates to the SDK service's export settings.
        return SdkEntry.getSdkService().getExportConfig();
    }

    @Override
    public void onExportVideo() {
        // Playback is paused so the preview does not run during compression.
        pauseVideo();
        export();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables preview on return, matching the disable in onPause.
        enablePreview(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseVideo();
        // Preview stays disabled while in the background, so no preview export starts from a
        // hidden screen.
        enablePreview(false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On regaining focus, the play icon is synced with the player's real state.
        if (hasFocus) {
            if (mMediaPlayer.isPlaying()) {
                playVideo();
            } else {
                pauseVideo();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 77 exports and 76 removes the watermark, mirroring paymentMode in the
        // payment contract callback; each runs only for members.
        if (requestCode == 77) {
            if (SdkEntry.getSdkService().getUIConfig().isMember()) {
                prepareExport(1);
            }
        } else if (requestCode == 76) {
            if (SdkEntry.getSdkService().getUIConfig().isMember()) {
                mWatermarkHandler.onDeleteWatermark();
            }
        }
    }
}
