/*
 * Loads one audio file, plays it with seek and speed controls, and sends it to
 * SdkEntry.extractText to show the transcript either as plain text or as timed segments. The
 * source comes from either a path extra or a single RecordAudioInfo parcel. From a share dialog
 * the user can export the text to a folder they pick, share the audio (re-encoded first when the
 * speed is not 1.0), or build a video from it with ExportHandler. The player is rebuilt by load()
 * whenever mSpeed changes, and isFirst decides whether the next prepare starts playback.
 * extractTextPath carries the temp text file from onShadow to the tree launcher result, and
 * mPathOUri, mContentValues and enableUri carry the export target from initPath to the audio
 * export's end callback.
 */
package com.pelvovik.demo.recorder.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.documentfile.provider.DocumentFile;

import com.pelvovik.R;
import com.pelvovik.activity.BaseActivity;
import com.dalrivio.publik.VideoPreviewActivity;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.api.TextCallback;
import com.pelvovik.demo.recorder.bean.RecordAudioInfo;
import com.pelvovik.demo.recorder.dialog.AudioTranscriptionDialog;
import com.pelvovik.demo.recorder.dialog.FontSizeDialog;
import com.pelvovik.demo.recorder.dialog.MultipleDialog;
import com.pelvovik.demo.recorder.dialog.ShareDialog;
import com.pelvovik.handler.ExportHandler;
import com.pelvovik.manager.ExportConfiguration;
import com.pelvovik.model.TextNode;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.LoadingDialog;
import com.pelvovik.utils.CoverUtils;
import com.pelvovik.utils.DateTimeUtils;
import com.dalrivio.publik.utils.ExportUtils;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.alvaza.Music;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualAudio;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.AudioConfig;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/* SDK_DELETE_START */

/**
 * 语音转文字
 *
 */
public class ConvertToTextActivity extends BaseActivity {

    /**
     * Extra key for the path form of newInstance; onCreate reads it before falling back to the
     * parcel list.
     */
    private final static String VIDEO_TO_TEXT = "video_to_text";
    private ImageView mIvLeft;
    private TextView mTvTitle;
    private TextView mTvRight;
    private LinearLayout mLLTextBtn;
    private EditText mEtTimeline;
    private EditText mTvtext;
    private TextView mTvTimeline;
    private TextView mTvTextBtn;
    private LinearLayout mLLTips;
    private TextView mTvTips;
    private TextView mTvZhuanxie;
    private ExtSeekBar2 mSbPlay;
    private TextView mTvPlayTime;
    private TextView mTvTotalTime;
    private ImageView mIvPlay;
    /**
     * Set by ExportHandler's preCancel and checked when the background cover task ends, so a
     * cancelled export is never started.
     */
    private boolean bCanceledExport = false;
    private VirtualAudio mVirtualAudio;
    private LoadingDialog mLoadingDialog;
    /**
     * Registered in onCreate; its result moves the pending extractTextPath file into the picked
     * document tree.
     */
    private ActivityResultLauncher mTreeLauncher;
    /**
     * Temp text or doc file written by onShadow(text, suffix); the tree launcher callback deletes
     * it and resets this to null.
     */
    private String extractTextPath;
    /**
     * While true, the next onPlayerPrepared only shows the total time and does not start playback;
     * the callback then clears it.
     */
    private boolean isFirst = true;
    /**
     * Filled by initPath only when enableUri is true; at export end it is reused to write the
     * duration and clear IS_PENDING on the inserted row.
     */
    private ContentValues mContentValues;
    /**
     * Export target from initPath: a content Uri string when enableUri is true, otherwise a file
     * path from PathUtils.getMp3.
     */
    private String mPathOUri;
    private boolean enableUri;
    private RecordAudioInfo mRecordAudioInfo;

    /**
     * Last option chosen in MultipleDialog, passed back so the dialog reopens at that choice.
     */
    private int mSpeedPosition = 3;
    /**
     * mSpeed is applied to every Music built here; mTempSpeed holds the speed last compared
     * against, and a difference between them triggers a reload.
     */
    private float mSpeed = 1.0F;
    private float mTempSpeed = 1.0F;
    /**
     * Last choice in FontSizeDialog; its size goes to both editors.
     */
    private int mFontSizePosition = 1;

    private String audioPath;

    /**
     * Starts the screen for a plain file path; its title then comes from the path's file name.
     */
    public static void newInstance(Activity activity, int requestCode, String inputFile) {
        Intent intent = new Intent(activity, ConvertToTextActivity.class);
        intent.putExtra(VIDEO_TO_TEXT, inputFile);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Wraps the single record in a list under "intent_extra_scene"; onCreate uses only its first
     * element.
     */
    public static void newInstance(Activity activity, int requestCode, RecordAudioInfo audioInfo) {
        Intent intent = new Intent(activity, ConvertToTextActivity.class);
        ArrayList<RecordAudioInfo> audioInfos = new ArrayList<>();
        audioInfos.add(audioInfo);
        intent.putParcelableArrayListExtra("intent_extra_scene", audioInfos);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Selects which editor getText reads, for copy and export; onText sets it and onTimeline
     * clears it.
     */
    private boolean isText = true;

    /**
     * Switches to the timed view: shows mEtTimeline, hides mTvtext and moves the bold/selected
     * state to the timeline tab.
     */
    private void onTimeline() {
        isText = false;
        mTvtext.setVisibility(View.GONE);
        mEtTimeline.setVisibility(View.VISIBLE);
        mTvTimeline.setSelected(true);
        mTvTimeline.setTypeface(Typeface.DEFAULT_BOLD);
        mTvTextBtn.setTypeface(null);
        mTvTextBtn.setSelected(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert_to_text);
        // The callback acts only on RESULT_OK with a non-null tree Uri and a pending temp file; it
        // copies the file, toasts, then deletes the temp copy.
        mTreeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                Uri treeUri = data.getData();
                if (treeUri != null && !TextUtils.isEmpty(extractTextPath)) {
                    Utils.moveExample(this, treeUri, extractTextPath);
                    onToast(getString(R.string.vemultitrack_export_successful));
                    FileUtils.deleteAll(extractTextPath);
                    extractTextPath = null;
                }

            }

        });

        ArrayList<RecordAudioInfo> scenes = new ArrayList<>();
        // The path extra takes priority, and the parcel list is read only when it is empty.
        audioPath=getIntent().getStringExtra(VIDEO_TO_TEXT);
        if (TextUtils.isEmpty(audioPath)) {
            scenes = getIntent().getParcelableArrayListExtra("intent_extra_scene");
        }

        // Closes the screen when neither a path nor a non-empty record list was passed.
        if (TextUtils.isEmpty(audioPath) && (scenes == null || scenes.size() < 1)) {
            finish();
        }
        // When a record was passed, its path replaces audioPath; mRecordAudioInfo stays null in
        // the path-only case.
        if (scenes.size() > 0) {
            mRecordAudioInfo = scenes.get(0);
            audioPath = mRecordAudioInfo.getPath();
        }
        // initView must run before load() because it creates mVirtualAudio. The transcription
        // dialog is shown immediately, while the player is built.
        initView();
        onTransferDiaLog();


        load();
    }


    /**
     * Returns the plain transcript or the timed transcript, depending on the tab last chosen.
     */
    private String getText() {
        if (isText) {
            return mTvtext.getText().toString();
        } else {
            return mEtTimeline.getText().toString();
        }
    }

    /**
     * Confirming the dialog runs the transcription on the current audioPath.
     */
    private void onTransferDiaLog() {
        AudioTranscriptionDialog.show(this, dialog -> {
            extractText(audioPath);
        });
    }

    /**
     * Binds views, sets the title and wires the tabs, the seek bar and the player listener; it
     * ends by creating mVirtualAudio.
     */
    private void initView() {
        mIvLeft = (ImageView) $(R.id.iv_left);
        mTvTitle = (TextView) $(R.id.tv_title);
        mTvRight = (TextView) $(R.id.iv_right);
        mLLTextBtn = (LinearLayout) $(R.id.ll_text_btn);
        mEtTimeline = (EditText) $(R.id.et_timeline);
        mTvtext = (EditText) $(R.id.tv_text);
        mTvTimeline = (TextView) $(R.id.tv_timeline);
        mTvTextBtn = (TextView) $(R.id.tv_text_btn);
        mLLTips = (LinearLayout) $(R.id.ll_tips);
        mTvTips = (TextView) $(R.id.tv_zhuanxie_tips);
        mTvZhuanxie = (TextView) $(R.id.tv_zhuanxie);
        mSbPlay = (ExtSeekBar2) $(R.id.sb_play);
        mSbPlay.setHidePrompt();
        mTvPlayTime = (TextView) $(R.id.tv_play_time);
        mTvTotalTime = (TextView) $(R.id.tv_total_time);
        mIvPlay = (ImageView) $(R.id.iv_play);

        mIvLeft.setVisibility(View.VISIBLE);
        mTvRight.setVisibility(View.GONE);

        // An empty audioPath here means the passed record's path was empty, so the record's name
        // is used as the title instead of a file name.
        if (TextUtils.isEmpty(audioPath)) {
            mTvTitle.setText(mRecordAudioInfo.getName());
        } else {
            String fileName = com.pelvovik.demo.recorder.Utils.getFileName(audioPath);
            mTvTitle.setText(fileName);
        }
        // Playback is paused before finish so audio does not keep running while the screen closes.
        mIvLeft.setOnClickListener(v -> {
            pause();
            finish();
        });


        mTvTimeline.setOnClickListener((v) -> {
            pause();

            onTimeline();
        });
        mTvTextBtn.setOnClickListener((v) -> {
            pause();
            onText();

        });

        // Progress runs as a percentage of duration. For example, progress 25 on a duration of 200
        // seeks to 50 and shows that time. Only user drags seek, so the setProgress calls from the
        // player do not loop back.
        mSbPlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    pause();
                    final float time = progress / 100.0f * mVirtualAudio.getDuration();
                    seekTo(time);
                    mTvPlayTime.setText(DateTimeUtils.stringForTime(time));
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Returning false leaves touch events to the EditText's own handling, so editing and
        // scrolling still work.
        mEtTimeline.setOnTouchListener((v, event) -> {
            return false;
        });

        mTvtext.setOnTouchListener((v, event) -> {
            return false;
        });

        // A single player instance is reused; load() stops and resets it rather than creating a
        // new one.
        mVirtualAudio = new VirtualAudio(this);
        mVirtualAudio.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onPlayerPrepared() {
                mTvTotalTime.setText(DateTimeUtils.stringForTime(mVirtualAudio.getDuration()));
                // Auto-start happens only on a prepare after a reload from the play button,
                // because onCreate and onSpeed leave isFirst true.
                if (!isFirst) {
                    start();
                }
                isFirst = false;

            }

            @Override
            public void onPlayerCompletion() {
                pause();
            }

            // Keeps the clock and seek bar in step with playback. For example, 30 of a 120
            // duration gives 0.25, so progress is 25; the fraction is truncated to an int.
            @Override
            public void onGetCurrentPosition(float time) {
                mTvPlayTime.setText(DateTimeUtils.stringForTime(time));
                float percent = time / mVirtualAudio.getDuration();
                mSbPlay.setProgress((int) (percent * 100));
            }
        });

    }


    private void onText() {
        isText = true;
        mTvtext.setVisibility(View.VISIBLE);
        mEtTimeline.setVisibility(View.GONE);

        mTvTimeline.setSelected(false);
        mTvTimeline.setTypeface(null);
        mTvTextBtn.setTypeface(Typeface.DEFAULT_BOLD);
        mTvTextBtn.setSelected(true);

    }

    /**
     * Dispatches clicks by view id. Every control except play pauses playback first.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.iv_play) {
            pause();
        }
        if (id == R.id.tv_zhuanxie) {//转写
            // The button's current label picks the action: the convert label reopens the confirm
            // dialog, and the refresh label reruns transcription directly. extractText switches
            // the label to refresh.
            String s = mTvZhuanxie.getText().toString();
            if (s.equals(getString(R.string.vemultitrack_recorder_convert_convert))) {
                onTransferDiaLog();
            } else if (s.equals(getString(R.string.vemultitrack_recorder_convert_convert_refresh))) {
                extractText(audioPath);
            }
        } else if (id == R.id.tvCopy) {
            // Copies whichever transcript tab is active, through getText.
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData textCd = ClipData.newPlainText("Label", getText());
            cm.setPrimaryClip(textCd);
            onToast(R.string.vemultitrack_recorder_image2text_copy_board);
        } else if (id == R.id.tvTranslate) {//翻译
            onToast(getString(R.string.vemultitrack_unrealized));

        } else if (id == R.id.tvShadow) {//分享
            onShadow();
        } else if (id == R.id.iv_time_left) {//前10s
            // Steps back 10 in the player's position units; seekTo clamps the result at 0. The
            // seek bar and clock are then recomputed from the player's position after the seek.
            seekTo(mVirtualAudio.getCurrentPosition() - 10);
            final float percent = mVirtualAudio.getCurrentPosition() * 1.0f / mVirtualAudio.getDuration();
            mSbPlay.setProgress((int) (percent * 100));
            mTvPlayTime.setText(DateTimeUtils.stringForTime(mVirtualAudio.getCurrentPosition()));
        } else if (id == R.id.iv_play) {
            // If the speed changed since the last comparison, the player is rebuilt. isFirst is
            // already false here, so the prepare callback starts playback; otherwise this button
            // toggles play and pause.
            if (mSpeed != mTempSpeed) {

                load();
                mTempSpeed = mSpeed;
            } else {
                if (isPlaying()) {
                    pause();
                } else {
                    start();
                }
            }

        } else if (id == R.id.iv_time_right) {
            // Steps forward 10 and refreshes the bar and clock the same way as the back step.
            seekTo(mVirtualAudio.getCurrentPosition() + 10);
            final float percent = mVirtualAudio.getCurrentPosition() * 1.0f / mVirtualAudio.getDuration();
            mSbPlay.setProgress((int) (percent * 100));
            mTvPlayTime.setText(DateTimeUtils.stringForTime(mVirtualAudio.getCurrentPosition()));
        } else if (id == R.id.tv_zihao) {
            onFontSize();
        } else if (id == R.id.tv_beisu) {
            onSpeed();
        }
    }

    /**
     * Records the current speed before the dialog, so the callback reloads only when the picked
     * speed differs.
     */
    private void onSpeed() {
        mTempSpeed = mSpeed;
        MultipleDialog.show(this, mSpeedPosition, (position, speed) -> {
            mSpeedPosition = position;
            mSpeed = speed;
            if (speed != mTempSpeed) {
                // Setting isFirst before load means a speed change rebuilds the player without
                // starting it.
                isFirst = true;
                load();
                mTempSpeed = mSpeed;
            }
        });
    }


    /**
     * The picked size goes to both editors, so switching tabs keeps the same size.
     */
    private void onFontSize() {
        FontSizeDialog.show(this, mFontSizePosition, (position, fontSize) -> {
            mFontSizePosition = position;
            mTvtext.setTextSize(fontSize);
            mEtTimeline.setTextSize(fontSize);
        });
    }

    /**
     * Share dialog with four actions: text as .txt, text as .doc, video generation, and audio
     * sharing.
     */
    private void onShadow() {
        ShareDialog.show(this, new ShareDialog.OnShareLinstener() {
            @Override
            public void onExportText() {
                onShadow(getText(), "txt");
            }

            @Override
            public void onExportWord() {

                onShadow(getText(), "doc");
            }

            @Override
            public void onGenerateVideo() {

                onGenerateVideos(audioPath);
            }

            @Override
            public void onShareAudio() {
                // At speed 1.0 the source file is shared as is. At any other speed the audio is
                // first exported with the speed applied to the target chosen by initPath, and the
                // result is shared.
                if (mSpeed!=1.0f){
                    showLoading(getString(com.dalrivio.common.R.string.isloading));
                    initPath();
                    try {

                        AudioConfig audioConfig = new AudioConfig();
                        // Encoding parameters are passed as 2, 44100 and 128000, written as 128 *
                        // 1000.
                        audioConfig.setAudioEncodingParameters(2, 44100, 128 * 1000);

                        VirtualAudio virtualAudio = new VirtualAudio(ConvertToTextActivity.this);
                        Music music = VirtualVideo.createMusic(audioPath);
                        music.setSpeed(mSpeed,true);
                        virtualAudio.addMusic(music);

                        virtualAudio.export(ConvertToTextActivity.this,mPathOUri,audioConfig,new ExportListener(){

                            @Override
                            public void onExportStart() {

                            }

                            @Override
                            public boolean onExporting(int current, int total) {
                                Log.e("TAG", "onExporting==>: "+current );
                                return true;
                            }

                            @Override
                            public void onExportEnd(int result, int extra, String info) {
                                hideLoading();
                                // On success the new file's duration is read back. In Uri mode the
                                // pending MediaStore row gets that duration and IS_PENDING = 0. In
                                // path mode the file is inserted into the album with the artist
                                // from the export config. Either way the output is then shared.
                                if (result >= VirtualVideo.RESULT_SUCCESS) {
                                    Music music1 = VirtualVideo.createMusic(mPathOUri);


                                    if (enableUri){
                                        mContentValues.put(MediaStore.Audio.Media.DURATION, Utils.s2ms(music1.getDuration()));
                                        mContentValues.put(MediaStore.Audio.Media.IS_PENDING, 0);
                                        getContentResolver().update(Uri.parse(mPathOUri), mContentValues, null, null);
                                    }else {
                                        ExportUtils.insertToAlbumP(ConvertToTextActivity.this, mPathOUri,0, 0, 3, SdkEntry.getSdkService().getExportConfig().getArtist(), Utils.s2ms(music1.getDuration()));
                                    }
                                    com.pelvovik.demo.recorder.Utils.share2Sys(ConvertToTextActivity.this,mPathOUri);


                                }
                            }
                        });

                    } catch (InvalidArgumentException e) {
                        // A rejected source file surfaces as an unchecked exception at this point.
                        throw new RuntimeException(e);
                    }
                }else {
                    com.pelvovik.demo.recorder.Utils.share2Sys(ConvertToTextActivity.this, audioPath);

                }

            }
        });
    }

    /**
     * On API 29 and above, creates a pending entry in the video collection under DCIM/sr and
     * copies the file into it in 4096-byte chunks. It then clears IS_PENDING and returns the
     * content Uri string. Below API 29, on an I/O error, or when no output stream opens, it
     * returns the input path unchanged.
     */
    public String insertToAlbum(Context context, String audioPath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File audioFile = new File(audioPath);
            ContentValues values = ExportUtils.createContentValue(0, 0, 0, context.getString(R.string.app_name),
                    audioFile.getName());
            values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/sr");
            values.put(MediaStore.Video.Media.IS_PENDING, 1);
            ContentResolver resolver = context.getContentResolver();
            Uri imageUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            try (BufferedInputStream inputStream = new BufferedInputStream(
                        new FileInputStream(audioPath));
                 OutputStream outputStream = resolver.openOutputStream(imageUri)) {
                if (outputStream != null) {
                    byte[] buffer = new byte[4096];
                    int bytesRead;
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bytesRead);
                    }

                    outputStream.flush();
                    values.put(MediaStore.Video.Media.IS_PENDING, 0);
                    resolver.update(imageUri, values, null, null);
                    return imageUri.toString();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return audioPath;
    }

    /**
     * Picks where a sped-up audio export is written. It must run before the export so that
     * mPathOUri, mContentValues and enableUri are set.
     */
    private void initPath() {

        ExportConfiguration config = SdkEntry.getSdkService().getExportConfig();
        // Uri mode needs both API 29 or above and config.saveToAlbum; otherwise a plain file path
        // under config.saveDir is used.
        enableUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && config.saveToAlbum;
        mContentValues = null;
        if (enableUri) {
            mContentValues = ExportUtils.createContentValue(0, 0, 3, config.getArtist(), PathUtils.getDisplayName("AUDIO", "mp3"));
            mContentValues.put(MediaStore.Audio.Media.RELATIVE_PATH, config.getRelative_path_audio());
            mContentValues.put(MediaStore.Audio.Media.IS_PENDING, 1);
            // Inserts a pending row in the audio collection under the configured relative path,
            // and uses its Uri string as the export target.
            mPathOUri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mContentValues).toString();
        } else {
            mPathOUri = PathUtils.getMp3(config.saveDir);
        }
    }

    /**
     * Writes the text to a temp file named after the screen title with the given suffix, then asks
     * the user for a folder. The launcher result copies the file there and deletes the temp copy.
     */
    private void onShadow(String text, String suffix) {
        String defaultNmae = mTvTitle.getText().toString();
        extractTextPath = PathUtils.getTempFileNameForSdcard(defaultNmae, suffix);
        FileUtils.writeText2File(text, extractTextPath);

        mTreeLauncher.launch(Utils.getTreeIntent());//请求权限
    }


    /**
     * Builds a video from the audio with a still image. The export handler is prepared at once
     * with a blank frame, while a background task renders a cover bitmap. When that task ends, the
     * bitmap is handed over and the export starts, unless the user cancelled first.
     */
    private void onGenerateVideos(String audioPath) {
        bCanceledExport = false;
        VideoConfig videoConfig = new VideoConfig();
        ExportConfiguration config = SdkEntry.getSdkService().getExportConfig();
        videoConfig.setAspectRatio(config.getVideoMinSide(),1.0f);
        videoConfig.setVideoEncodingBitRate(config.getVideoBitRateBps());
        videoConfig.setVideoFrameRate(config.getVideoFrameRate());
        videoConfig.setBackgroundColor(Color.BLUE);

        ExportHandler exportHandler = new ExportHandler(this, new ExportHandler.ExportStatueCallBack() {
            @Override
            public void onSuccess(String outPath) {
                VideoPreviewActivity.gotoPlay(ConvertToTextActivity.this,outPath);
            }

            @Override
            public void preCancel() {
                bCanceledExport = true;
            }

            @Override
            public void addData(VirtualVideo virtualVideo) {
                Scene introScene = VirtualVideo.createScene();
                try {
                    // Fills the export with one scene that shows the asset image for the whole
                    // audio length at the current speed, with the sped-up music underneath.
                    Music music = new Music(audioPath);
                    music.setSpeed(mSpeed,true);

                    MediaObject mediaObject = new MediaObject(ConvertToTextActivity.this, "asset://ic_generate_video.png");
                    mediaObject.setTimelineRange(0, music.getDuration());
                    introScene.addMedia(mediaObject);
                    virtualVideo.addScene(introScene);
                    virtualVideo.addMusic(music);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancel() {

            }
        });
        // Width is fixed at 720 and height follows the aspect ratio; for example, a ratio of 1.0
        // gives 720 × 720.
        int w = 720;
        int h = (int) (720 / videoConfig.getAspectRatio());
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            Bitmap mBitmap = null;
            
            @Override
            public void onBackground() {

                // Renders a cover from a scene of the same asset image with timeline range 0 to 3,
                // at the size computed above.
                mBitmap = CoverUtils.getBitmap(ConvertToTextActivity.this, 720, h, virtualVideo -> {

                    Scene introScene = VirtualVideo.createScene();
                    try {
                        MediaObject mediaObject = new MediaObject(ConvertToTextActivity.this, "asset://ic_generate_video.png");
                        mediaObject.setTimelineRange(0, 3);
                        introScene.addMedia(mediaObject);
                        virtualVideo.addScene(introScene);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                });
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // bCanceledExport may have been set by preCancel while the cover was rendering; if
                // so, the export is skipped.
                if (!bCanceledExport) {
                    exportHandler.setBitmap(mBitmap);
                    exportHandler.onExport(false, videoConfig, false,0);
                }
            }
        });
        // A blank ARGB frame of the same size is passed to prepare right away, on the calling
        // thread.
        Bitmap frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        exportHandler.prepare(frame);
    }


    /**
     * Rebuilds the player from scratch with audioPath at mSpeed. If the file is rejected, a
     * corruption toast is shown and build() still runs with no music added.
     */
    private void load() {
        mVirtualAudio.stop();
        mVirtualAudio.reset();
        try {
            Music music = VirtualVideo.createMusic(audioPath);
            music.setSpeed(mSpeed,true);
            mVirtualAudio.addMusic(music,true);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
            Utils.autoToastNormal(this, R.string.vemultitrack_audio_file_corruption);
        }
        mVirtualAudio.build();

    }

    /**
     * Playback state and the play/pause icon change together in start and pause, so the icon
     * always mirrors the last call made here.
     */
    private void start() {
        mVirtualAudio.start();
        mIvPlay.setBackgroundResource(R.drawable.vemultitrack_ic_recorder_tape_pause);
    }

    private void pause() {
        mVirtualAudio.pause();
        mIvPlay.setBackgroundResource(R.drawable.vemultitrack_ic_recorder_tape_continue);
    }

    /**
     * Negative times, such as a back step near the start, are clamped to 0.
     */
    private void seekTo(float time) {
        if (time < 0) {
            time = 0;
        }

        mVirtualAudio.seekTo(time);
    }


    /**
     * Returns false before the player exists.
     */
    private boolean isPlaying() {
        if (mVirtualAudio != null) {
            return mVirtualAudio.isPlaying();
        } else {
            return false;
        }
    }


    /**
     * Creates a file in the picked tree, using "name.format" from the given file as both the type
     * and the display name arguments, then writes the file's bytes into it.
     */
    private void moveExample(Uri treeUri, String fileName) {
        FileUtils.writeFile(this, fileName, DocumentFile.fromTreeUri(this, treeUri).createFile(com.pelvovik.demo.recorder.Utils.getFileName(fileName) + "." + com.pelvovik.demo.recorder.Utils.getFileFormat(fileName), com.pelvovik.demo.recorder.Utils.getFileName(fileName) + "." + com.pelvovik.demo.recorder.Utils.getFileFormat(fileName)).getUri());
    }

    @Override
    public void onBackPressed() {
        // Playback is paused after the default back handling.
        super.onBackPressed();

        pause();
    }

    /**
     * Shows the converting tip and switches the button to its refresh label before the request, so
     * a later tap reruns transcription instead of showing the dialog.
     */
    private void extractText(String srcFile) {
        mTvTips.setText(R.string.vemultitrack_recorder_convert_ing);
        mTvZhuanxie.setText(R.string.vemultitrack_recorder_convert_convert_refresh);

        ArrayList<Music> musics = new ArrayList<>();
        musics.add(VirtualVideo.createMusic(srcFile));
        SdkEntry.extractText(this, true, musics, new TextCallback() {
            @Override
            public void onSuccess(ArrayList<TextNode> texts) {
                mLLTextBtn.setVisibility(View.VISIBLE);
                mLLTips.setVisibility(View.GONE);
                onText();

                // Builds two strings: plain lines of text, and "begin-end" time lines each
                // followed by that text. Entries whose text is null or the literal "null" are
                // skipped. The first-entry branch depends on list position 0. For example, ("Hi",
                // 0–2) and ("Yo", 2–5) give "Hi\nYo" and a time line, "Hi", a time line, then
                // "Yo".
                if (texts.size() > 0) {
                    String text = "";
                    String str = "";
                    for (int index = 0, size = texts.size(); index < size; index++) {
                        TextNode node = texts.get(index);
                        if (node.getText()==null||"null".equals(node.getText())) {
                            //如果为null则不显示
                        }else  if (index == 0) {
                            text = node.getText();
                            str = DateTimeUtils.stringForTime(node.getBegin()) + "-" + DateTimeUtils.stringForTime(node.getEnd()) + "\n" + node.getText();
                        } else {
                            text += "\n" + node.getText();
                            str += "\n" + DateTimeUtils.stringForTime(node.getBegin()) + "-" + DateTimeUtils.stringForTime(node.getEnd()) + "\n" + node.getText();
                        }
                    }

                    // Both editors are filled at once, so switching tabs later needs no new
                    // request. An empty result list leaves their earlier content in place.
                    mTvtext.setText(text);
                    mEtTimeline.setText(str);
                }


            }

            @Override
            public void onFailed(String err) {
                // On failure only the error text is toasted; the tips panel and the refresh label
                // stay as extractText set them.
                Utils.autoToastNormal(ConvertToTextActivity.this, err);
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Stops and resets the player so that playback ends with the screen.
        super.onDestroy();
        if (mVirtualAudio != null) {
            mVirtualAudio.stop();
            mVirtualAudio.reset();
        }
    }

    /**
     * Creates the non-cancellable dialog on first use and reuses it, updating only its message.
     */
    public void showLoading(String message) {
        if (null == mLoadingDialog) {
            mLoadingDialog = new LoadingDialog.Builder(this)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .create();
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        mLoadingDialog.setProgress(message);
    }

    /**
     * Also cancels the loading dialog held by SysAlertDialog, besides this screen's own dialog.
     */
    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        SysAlertDialog.cancelLoadingDialog();
    }
}
/* SDK_DELETE_END */
