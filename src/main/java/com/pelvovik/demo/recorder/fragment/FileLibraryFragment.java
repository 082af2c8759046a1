/*
 * Lists the audio recordings and subfolders of the app's audio directory and plays a chosen track
 * in a bottom player bar. It also renames, moves, deletes, shares, imports and exports tracks to
 * text. loadingFileList scans the directory, keeps only files that MediaStore also lists, and
 * posts a message so the main-thread Handler can fill the adapter. On Android Q and later, changes
 * to a file go through MediaStore by id. A RecoverableSecurityException there launches a consent
 * prompt, and its result in onActivityResult repeats the pending operation from fields such as
 * deleteInfo, moveInfo and upInfo, so those fields must be set before delete, moveFile or updata
 * runs. One VirtualAudio instance plays every track, and its listener drives the seek bar and the
 * time label.
 */
package com.pelvovik.demo.recorder.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.dalrivio.publik.VideoPreviewActivity;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.api.TextCallback;
import com.pelvovik.contracts.SAFContract;
import com.pelvovik.contracts.SAFRequst;
import com.pelvovik.demo.recorder.AudioUtils;
import com.pelvovik.demo.recorder.MusicHelper;
import com.pelvovik.demo.recorder.activity.ConvertToTextActivity;
import com.pelvovik.demo.recorder.activity.ExtractAudioActivity;
import com.pelvovik.demo.recorder.adapter.FileLibraryAdapter;
import com.pelvovik.demo.recorder.bean.RecordAudioInfo;
import com.pelvovik.demo.recorder.dialog.FileAudioDialog;
import com.pelvovik.demo.recorder.dialog.IllustrateDialog;
import com.pelvovik.demo.recorder.dialog.ImportAudioDialog;
import com.pelvovik.demo.recorder.dialog.MemorandumDialog;
import com.pelvovik.demo.recorder.dialog.MoreDialog;
import com.pelvovik.demo.recorder.dialog.MoveFileDialog;
import com.pelvovik.demo.recorder.dialog.MoveTipsDialog;
import com.pelvovik.demo.recorder.dialog.NewFolderDialog;
import com.pelvovik.demo.recorder.dialog.RenameDialog;
import com.pelvovik.demo.recorder.dialog.ShareDialog;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.handler.ExportHandler;
import com.pelvovik.manager.ExportConfiguration;
import com.pelvovik.model.TextNode;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.CoverUtils;
import com.pelvovik.utils.DateTimeUtils;
import com.dalrivio.publik.utils.ExportUtils;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.ResultHelper;
import com.pelvovik.utils.UriUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.Music;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualAudio;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;
import com.dalrivio.permission.PermissionHandler;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 文件库
 */
public class FileLibraryFragment extends BaseFragment {

    /**
     * Request codes matched in onActivityResult. EXTRACT_AUDIO has the same value as REFRESH_DATA,
     * but that one is only compared with Message.what, so the two never meet.
     */
    public static final int EXTRACT_AUDIO = 100;
    public static final int EXTRACT_AUDIO_NEW = 101;
    public static final int CONVERT_TO_TEXT = 102;

    /**
     * Codes for MediaStore consent prompts; when the user approves, onActivityResult repeats
     * updata, delete or onBatchDelete, or, for the move code, moveFile.
     */
    public static final int REQUEST_CODE_UPDATA_VIDEO = 777;
    public static final int REQUEST_CODE_DELETE_VIDEO = 778;
    public static final int REQUEST_CODE_MOVE_VIDEO = 779;

    /**
     * Message code handled by mHandler; pending copies are removed before each send, so rapid
     * reloads collapse into one adapter refresh.
     */
    private final int REFRESH_DATA = 100;

    /**
     * Host callback for manage-mode and selection changes; onChoice and onDelete call it without a
     * null check, so it must be set through setOnManageLinstener before items can be selected.
     */
    private OnManageListener mOnManageListener;

    private CustomLoadingView mLoadingView;
    private TextView mTvTitle;
    private TextView mIvRight;
    private TextView mTvNewFolder;
    private TextView mTvImportAudio;
    private RecyclerView mRvAudio;
    private FileLibraryAdapter mFileLibraryAdapter;
    /**
     * Document-picker launcher registered in onViewCreated; clickSAF checks it for null because
     * the permission callback could fire earlier.
     */
    private ActivityResultLauncher<SAFRequst> mMusicContracts;
    private PermissionHandler mPermissionHelper;
    /**
     * Folder-picker launcher; on RESULT_OK it copies the exported text file at extractTextPath
     * into the chosen location and then deletes the temporary file.
     */
    private ActivityResultLauncher mTreeLauncher;

    /**
     * Temporary export file written by extractText; while it is empty or null, a picker result is
     * ignored.
     */
    private String extractTextPath;//导出文本路径

    private RelativeLayout mRlPlay;
    private ImageView mIvPlay;
    private ImageView mIvClose;
    private TextView mTvName;
    private TextView mTvGeshi;
    private TextView mTvPlayTime;
    private TextView mTvTotalTime;
    private ExtSeekBar2 mSbPlay;

    /**********排序*************/
    private final Comparator<RecordAudioInfo> imageComparator = (lhs, rhs) -> Long.compare(rhs.getCreateTime(), lhs.getCreateTime());

    /**
     * Adapter position of the last tapped item; -1 means nothing has been tapped, so the first tap
     * always loads a track.
     */
    private int mPlayPosition = -1;

    /**********查询*************/
    private ArrayList<RecordAudioInfo> mFileList = new ArrayList<>();
    /**
     * Rebuilt on each loadingFileList call: folders first, then MediaStore-matched files.
     * mFileList above holds only the folders and is also handed to the folder and move dialogs;
     * both lists are guarded by the fragment's monitor.
     */
    private ArrayList<RecordAudioInfo> mAudioList = new ArrayList<>();
    /**
     * Skips hidden entries, both when listing the root directory and when counting a folder's
     * children.
     */
    private FileFilter mFileFilter = file -> (!file.isHidden());

    /**
     * Path of the track currently loaded into mVirtualAudio; load() reads it.
     */
    private String mPlayPath;
    private VirtualAudio mVirtualAudio;

    /**
     * Target of the single delete; it stays set after a consent prompt so the
     * REQUEST_CODE_DELETE_VIDEO result can call delete() on the same item.
     */
    private RecordAudioInfo deleteInfo;
    /**
     * Number of consent prompts still outstanding in a batch delete; onActivityResult counts it
     * down.
     */
    private int deleteIndex;
    /**
     * Items chosen for batch delete; onDelete fills it and onBatchDelete walks it again when a
     * consent round completes.
     */
    private ArrayList<RecordAudioInfo> deleteList;


    /**
     * Item and destination folder path read by moveFile; an empty destination string takes its own
     * branch there.
     */
    private RecordAudioInfo moveInfo;
    private String moveFile;

    /**
     * Item and new name read by updata, kept so a consent result can retry the rename.
     */
    private RecordAudioInfo upInfo;
    private String upText;
    // 根据CheckBox状态判断
    private boolean isManage = true;
    /**
     * Chooses which path a REQUEST_CODE_DELETE_VIDEO result repeats: false repeats delete(), true
     * counts down deleteIndex for onBatchDelete.
     */
    private boolean isBatchDelete = false;
    /**
     * Item being handled in the current onBatchDelete iteration.
     */
    private RecordAudioInfo mBatchDeleteInfo;//批量删除文件对象

    /**
     * Open folder dialog; onMoveFile uses it to reload the folder after a move, and onSure clears
     * it.
     */
    private FileAudioDialog fileAudioDialog;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == REFRESH_DATA) {
                // Same monitor as the synchronized loadingFileList, so mAudioList cannot be
                // cleared while it is being copied into the adapter.
                synchronized (FileLibraryFragment.this) {
                    $(R.id.tvNoData).setVisibility(mAudioList.size() > 0 ? View.GONE : View.VISIBLE);
                    mFileLibraryAdapter.addAll(mAudioList);
                }
                // The loading spinner stays visible until the first list has been delivered.
                mLoadingView.setVisibility(View.GONE);
            }
        }
    };

    public FileLibraryFragment() {
        deleteList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_file_library, container, false);
        // Activity-result launchers must be registered before the fragment starts; registering
        // here, during view creation, meets that.
        mTreeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                Uri uri = result.getData().getData();
                if (uri == null || TextUtils.isEmpty(extractTextPath)) {
                    return;
                }
                // The temp file is deleted and the path cleared only after the copy, so a later
                // picker result cannot reuse an old export.
                Utils.moveExample(requireContext(), uri, extractTextPath);
                onToast(getString(R.string.vemultitrack_export_successful));

                FileUtils.deleteAll(extractTextPath);
                extractTextPath = null;
            }
        });
        return mRoot;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initPlay();
        // The first scan reads every file's duration, so it runs off the main thread; its result
        // reaches the UI through mHandler.
        ThreadPoolUtils.executeEx(() -> updateUI());
        // Permission granted leads straight to the audio picker; cancelling does nothing.
        mPermissionHelper = new PermissionHandler(requireActivity(), this, new PermissionHandler.Callback() {
            @Override
            public void onSuccess() {
                clickSAF();
            }

            @Override
            public void onCancel() {

            }
        });
        mVirtualAudio = new VirtualAudio(mContext);
        mVirtualAudio.setOnPlaybackListener(new PlayerControl.PlayerListener() {

            @Override
            public void onPlayerPrepared() {
                // Plays as soon as preparation finishes, which load() starts through build();
                // switching tracks therefore autoplays.
                start();
            }

            @Override
            public void onPlayerCompletion() {
                // On completion, pause() resets the play icon and refreshes the adapter rather
                // than leaving the stop icon shown.
                pause();
            }

            @Override
            public void onGetCurrentPosition(float i) {
                mTvPlayTime.setText(DateTimeUtils.stringForTime(i));
                // Progress is a percentage: position 15 of a 60-unit duration gives 25.
                mSbPlay.setProgress((int) (i / mVirtualAudio.getDuration() * 100f));
            }
        });
        //SAF
        mMusicContracts = registerForActivityResult(new SAFContract(), result -> {
            //保存操作
            Context context = getContext();
            // A null result means the picker was dismissed; a null context means the fragment is
            // detached, and then nothing is imported.
            if (result == null || context == null) {
                return;
            }
            //获取路径集合
            final List<Uri> uris = result.getUriList();
            // Only the first picked URI is imported.
            final Uri uri = uris.get(0);
            try {
                ResultHelper.grantUriPermission(getContext(), result, uri);
                // If the URI cannot be turned into an existing file path, or resolving it throws,
                // fixPath makes a second attempt.
                String path = UriUtils.getAbsolutePath(context, uri);
                if (TextUtils.isEmpty(path) || !FileUtils.isExist(path)) {
                    fixPath(uri);
                } else {
                    addMusic(path);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                fixPath(uri);
            }
        });
    }

    /**
     * Second attempt at a usable path for a picked URI; if it fails, a parse-error toast is shown
     * and nothing is imported.
     */
    private void fixPath(Uri uri) {
        //修复音频文件
        String videoPath = UriUtils.getFilePathFromContentUri(getContext(), uri, "audio");
        if (!TextUtils.isEmpty(videoPath)) {
            addMusic(videoPath);
        } else {
            Toast.makeText(getContext(), getString(R.string.vecommon_error_parsing), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds the player bar; the play button toggles between start() and pause() based on the live
     * player state.
     */
    private void initPlay() {
        mRlPlay = (RelativeLayout) $(R.id.rl_play);
        mIvPlay = (ImageView) $(R.id.iv_play);
        mIvClose = (ImageView) $(R.id.iv_close);
        mTvName = (TextView) $(R.id.tv_name);
        mTvGeshi = (TextView) $(R.id.tv_geshi);
        mTvPlayTime = (TextView) $(R.id.tv_play_time);
        mTvTotalTime = (TextView) $(R.id.tv_total_time);
        mSbPlay = (ExtSeekBar2) $(R.id.sb_play);

        mIvPlay.setOnClickListener(v -> {
            if (isPlaying()) {
                pause();
            } else {
                start();
            }
        });

        mIvClose.setOnClickListener(v -> hideRlPlay());

        mSbPlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // onGetCurrentPosition also calls setProgress, so without the fromUser check every
                // playback tick would seek. Playback pauses first so ticks cannot move the thumb
                // while it is dragged. For example, progress 50 of an 80-unit duration seeks to
                // 40.
                if (fromUser) {
                    pause();
                    float time = (progress / 100f) * mVirtualAudio.getDuration();
                    seekTo(time);
                    mTvPlayTime.setText(DateTimeUtils.stringForTime(time));
                }

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void initView() {
        mLoadingView = (CustomLoadingView) $(R.id.loading);
        mTvTitle = (TextView) $(R.id.tv_title);
        mIvRight = (TextView) $(R.id.iv_right);
        mTvNewFolder = (TextView) $(R.id.tv_new_folder);
        mTvImportAudio = (TextView) $(R.id.tv_import_audio);
        mRvAudio = (RecyclerView) $(R.id.rv_audio);
        mRvAudio.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The listener below routes every list action; positions come from the adapter and are
        // resolved with getAudio.
        mFileLibraryAdapter = new FileLibraryAdapter();

        mFileLibraryAdapter.setFileLibraryListener(new FileLibraryAdapter.OnFileLibraryListener() {
            @Override
            public void onPlay(boolean isFolderItem, int position) {
                // The bar is shown first, but a folder tap hides it again through hideRlPlay,
                // which also pauses playback.
                mRlPlay.setVisibility(View.VISIBLE);
                RecordAudioInfo audio = mFileLibraryAdapter.getAudio(position);
                if (isFolderItem) {
                    hideRlPlay();
                    // A folder opens a dialog over its contents; it gets the fragment's
                    // folder-picker launcher and the current folder list.
                    fileAudioDialog = FileAudioDialog.show(mTreeLauncher, getActivity(), audio, mFileList, new FileAudioDialog.FileAudioListener() {

                        @Override
                        public void onSure() {
                            updateUI();
                            fileAudioDialog = null;
                        }

                        @Override
                        public void onMoveFile(RecordAudioInfo moveAudio, String moveFileName) {
                            // A move inside the folder dialog uses the same fields and moveFile
                            // path as the list, then reloads the dialog's view of this folder.
                            moveInfo = moveAudio;
                            moveFile = moveFileName;
                            moveFile();
                            fileAudioDialog.loadingFileList(audio.getPath());
                        }

                        @Override
                        public void onDelete(RecordAudioInfo audio) {
                            // Only records the item in deleteInfo and reloads the list; a later
                            // REQUEST_CODE_DELETE_VIDEO result with isBatchDelete false acts on
                            // that item.
                            deleteInfo = audio;
                            updateUI();
                        }
                    });
                    fileAudioDialog.show();
                } else {
                    // A repeat tap on the loaded track toggles playback. The name is compared too,
                    // because positions shift after a reload and the position alone could match a
                    // different item.
                    if (mPlayPosition == position && mTvName.getText().toString().equals(audio.getName())) {
                        if (isPlaying()) {//停止
                            pause();
                        } else {//开始
                            start();
                        }
                    } else {//切换歌曲
                        // A new track updates the labels, and load() rebuilds the player;
                        // onPlayerPrepared then starts it.
                        mPlayPath = audio.getPath();
                        mTvGeshi.setText(getString(R.string.vemultitrack_recorder_format) + audio.getFormat());
                        mTvName.setText(audio.getName());
                        mTvTotalTime.setText(DateTimeUtils.stringForTime(audio.getDuration()));
                        load();
                    }
                }
                // Stored for folder taps as well, so the next file tap at that position still
                // checks the name before toggling.
                mPlayPosition = position;
            }

            public void onMore(boolean isFolderItem, int position) {
                // Playback stops and the bar hides before any action dialog opens.
                hideRlPlay();
                RecordAudioInfo audio = mFileLibraryAdapter.getAudio(position);
                onMoreDialog(isFolderItem, audio);
            }

            public void onShare(int position) {
                hideRlPlay();
                RecordAudioInfo audio = mFileLibraryAdapter.getAudio(position);
                onShareDialog(audio);
            }

            public boolean isPlay() {
                // Lets the adapter read the live playback state when it rebinds after start() and
                // pause() refresh it.
                return isPlaying();
            }

            @Override
            public void onChoice(boolean isNotEmpty) {
                // Forwards whether any item is selected; not null-checked.
                mOnManageListener.onMultiple(isNotEmpty);
            }
        });
        mRvAudio.setAdapter(mFileLibraryAdapter);
        mTvTitle.setText(getResources().getString(R.string.vemultitrack_recorder_menu_file_library));
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.vemultitrack_recorder_file_library_guanli, null);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set from
        // its intrinsic size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mIvRight.setCompoundDrawables(drawable, null, null, null);
        mIvRight.setText(getResources().getString(R.string.vemultitrack_recorder_file_library_administration));
        mIvRight.setOnClickListener(v -> {
            hideRlPlay();
            // isManage true is normal mode. A tap switches to multi-select and relabels the
            // button; a second tap restores it. The adapter receives the inverse flag.
            if (isManage) {
                isManage = false;
                mIvRight.setText(getResources().getString(R.string.vemultitrack_deselect_all));
            } else {
                isManage = true;
                mIvRight.setText(getResources().getString(R.string.vemultitrack_recorder_file_library_administration));
            }
            mFileLibraryAdapter.setMultipleChoice(!isManage);
            if (mOnManageListener != null) {
                mOnManageListener.onManage(isManage);
            }
        });

        // 新建文件夹
        mTvNewFolder.setOnClickListener(v -> {
            hideRlPlay();
            onNewFolderDialog();
        });

        // 导入音轨
        mTvImportAudio.setOnClickListener(v -> {
            hideRlPlay();
            onImportAudioDialog();
        });

        $(R.id.iv_left).setOnClickListener(v -> {
            // The back arrow closes the whole host activity, not only this fragment.
            getActivity().finish();
        });
    }

    /**
     * Pauses only when playing, since pause() also swaps the icon and refreshes the adapter; it is
     * public so the host can close the bar too.
     */
    public void hideRlPlay() {
        if (isPlaying()) {
            pause();
        }
        mRlPlay.setVisibility(View.GONE);
    }


    private void onShareDialog(RecordAudioInfo audio) {
        ShareDialog.show(getActivity(), new ShareDialog.OnShareLinstener() {
            @Override
            public void onExportText() {
                // Both text exports go through extractText; the format string becomes the temp
                // file's extension.
                extractText(audio, "txt");
            }

            @Override
            public void onExportWord() {
                extractText(audio, "doc");
            }

            @Override
            public void onShareAudio() {
                com.pelvovik.demo.recorder.Utils.share2Sys(mContext, audio.getPath());
            }

            @Override
            public void onGenerateVideo() {
                onGenerateVideos(audio.getPath());
            }

        });
    }

    /**
     * Builds a video config from the SDK export settings, renders a cover bitmap on a background
     * thread, then starts the export. ExportHandler calls addData to fill the video, and onSuccess
     * opens the preview player with the output path.
     */
    private void onGenerateVideos(String path) {
        VideoConfig value = new VideoConfig();
        ExportConfiguration exportConfig = SdkEntry.getSdkService().getExportConfig();
        value.setAspectRatio(exportConfig.getVideoMinSide(), 1);
        value.setVideoEncodingBitRate(exportConfig.getVideoBitRateBps());
        value.setVideoFrameRate(exportConfig.getVideoFrameRate());
        value.setBackgroundColor(Color.BLUE);

        ExportHandler exportHandler = new ExportHandler(getActivity(), new ExportHandler.ExportStatueCallBack() {
            @Override
            public void preCancel() {

            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onSuccess(String outPath) {
                VideoPreviewActivity.gotoPlay(getContext(), outPath);
            }

            @Override
            public void addData(VirtualVideo video) {
                // One scene holds a still asset image spanning the music's full duration, with the
                // track added as the soundtrack. If building either object throws, the exception
                // is logged and nothing is added.
                Scene scene = VirtualVideo.createScene();
                try {
                    Music music = new Music(path);
                    MediaObject mediaObject = new MediaObject(mContext, "asset://ic_generate_video.png");
                    mediaObject.setTimelineRange(0, music.getDuration());
                    scene.addMedia(mediaObject);
                    video.addScene(scene);
                    video.addMusic(music);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        });

        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {

            // Holds the cover bitmap made in onBackground so onEnd can pass it on.
            Bitmap path = null;

            @Override
            public void onBackground() {
                int width = 720;
                // Height follows the configured aspect ratio; at 1.0 this gives 720 by 720, at 0.5
                // it gives 720 by 1440.
                int height = (int) (width / value.getAspectRatio());
                path = CoverUtils.getBitmap(mContext, width, height, video -> {
                    Scene scene = VirtualVideo.createScene();
                    MediaObject mediaObject = null;
                    try {
                        mediaObject = new MediaObject(mContext, "asset://ic_generate_video.png");
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                    mediaObject.setTimelineRange(0, 3);
                    scene.addMedia(mediaObject);
                    video.addScene(scene);
                });
            }

            @Override
            public void onEnd() {
                // onEnd runs after onBackground, so the bitmap is ready before the export starts.
                super.onEnd();
                exportHandler.setBitmap(path);
                exportHandler.onExport(false, value, false, 0);
            }
        });
    }


    /**
     * Deletes the item in deleteInfo. On Q and later, a file is removed through its MediaStore
     * audio URI built from the id. If consent is needed, the prompt's result comes back as
     * REQUEST_CODE_DELETE_VIDEO and onActivityResult calls this method again. Other
     * SecurityExceptions are rethrown unchecked. Folders, and every item before Q, are deleted by
     * path.
     */
    private void delete() {
        // Cleared here so that a consent result from this call is treated as a single delete, not
        // a batch.
        isBatchDelete = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !deleteInfo.isDirectory()) {
            try {
                if (deleteInfo.getId() == -1) {
                    // An id of -1 shows the corruption toast and deletes nothing.
                    onToast(getResources().getString(R.string.vemultitrack_audio_file_corruption));
                    return;
                }
                Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, deleteInfo.getId());
                mContext.getContentResolver().delete(uri, null, null);
            } catch (SecurityException e) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (e instanceof RecoverableSecurityException) {
                        RecoverableSecurityException recoverableSecurityException = (RecoverableSecurityException) e;
                        IntentSender intentSender = recoverableSecurityException.getUserAction().getActionIntent().getIntentSender();
                        try {
                            getActivity().startIntentSenderForResult(intentSender, REQUEST_CODE_DELETE_VIDEO, null, 0, 0, 0, null);
                        } catch (IntentSender.SendIntentException sendIntentException) {
                            sendIntentException.printStackTrace();
                        }
                    } else {
                        // 其他异常情况
                        throw new RuntimeException(e.getMessage(), e);
                    }
                } else {
                    throw new RuntimeException(e.getMessage(), e);
                }
            }
        } else {
            com.pelvovik.demo.recorder.Utils.delete(deleteInfo.getPath());
        }
    }

    private void onMoreDialog(boolean isFolderItem, RecordAudioInfo audio) {
        MoreDialog.show(getActivity(), isFolderItem, new MoreDialog.OnMoreLinstener() {
            @Override
            public void onConvertToText() {
                ConvertToTextActivity.newInstance(getActivity(), CONVERT_TO_TEXT, audio);
            }

            @Override
            public void onRename() {
                onRenameDialog(audio);
            }

            @Override
            public void onMove() {
                // Moving needs at least one folder to move into; otherwise a tips dialog explains
                // this.
                if (mFileList.size() > 0) {
                    onMoveFile(audio);
                } else {
                    MoveTipsDialog.show(getActivity());
                }
            }

            @Override
            public void onDelete() {
                // The list reloads at once; if consent was required, onActivityResult reloads it
                // again after the repeated delete.
                deleteInfo = audio;
                delete();
                updateUI();
            }
        });
    }

    /**
     * Moves moveInfo to moveFile. On Q and later, a file is written to the root collection when
     * the destination is the root audio path, or into the named subfolder otherwise. The original
     * is then removed through delete(), which also clears isBatchDelete, so a consent prompt from
     * that removal repeats only the delete. An empty destination, folders, and every item before Q
     * go through PathUtils.moveFile.
     */
    private void moveFile() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !moveInfo.isDirectory()) {
            if (moveInfo.getId() == -1) {
                onToast(getResources().getString(R.string.vemultitrack_audio_file_corruption));
                return;
            }
            if (!moveFile.equals("")) {
                if (PathUtils.getAudioPath().equals(moveFile)) {
                    MusicHelper.insertToAlbum(mContext, moveInfo.getPath());//移动到初始文件夹
                } else {
                    MusicHelper.moveFile(mContext, moveInfo.getPath(), com.pelvovik.demo.recorder.Utils.getFilesName(moveFile));//移动到新文件夹
                }
                deleteInfo = moveInfo;
                delete();
            } else {//移到初始文件夹
                PathUtils.moveFile(moveInfo.getPath(), moveFile);
            }
        } else {
            PathUtils.moveFile(moveInfo.getPath(), moveFile);
        }
    }

    private void onMoveFile(RecordAudioInfo audio) {
        MoveFileDialog.show(getActivity(), mFileList, path -> {
            moveInfo = audio;
            moveFile = path;
            moveFile();
            updateUI();
        });
    }

    /**
     * Builds the new path in the same parent directory. Files keep their extension: renaming
     * "/a/b/rec.mp3" to "talk" gives "/a/b/talk.mp3", while a folder simply takes the new name.
     */
    private void changeFileName(boolean isDirectory, String oldPath, String newName) {
        File oldFile = new File(oldPath);
        String newPath;
        if (isDirectory) {
            newPath = oldPath.substring(0, oldPath.lastIndexOf("/") + 1) + newName;
        } else {
            newPath = oldPath.substring(0, oldPath.lastIndexOf("/") + 1) + newName + oldPath.substring(oldPath.lastIndexOf("."));
        }
        File newFile = new File(newPath);
        oldFile.renameTo(newFile);
    }

    /**
     * Renames upInfo to upText. On Q and later, a file's DISPLAY_NAME is set exactly to the typed
     * text through MediaStore; a consent prompt comes back as REQUEST_CODE_UPDATA_VIDEO and
     * repeats this method. Folders, and every item before Q, are renamed on disk.
     */
    private void updata() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !upInfo.isDirectory()) {
            if (upInfo.getId() == -1) {
                onToast(getResources().getString(R.string.vemultitrack_audio_file_corruption));
                return;
            }
            // An empty name changes nothing in the MediaStore branch, but the list still reloads
            // below.
            if (!upText.equals("")) {
                try {
                    Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, upInfo.getId());
                    ContentResolver resolver = mContext.getContentResolver();
                    ContentValues contentType = new ContentValues();
                    contentType.put(MediaStore.Files.FileColumns.DISPLAY_NAME, upText);
                    resolver.update(uri, contentType, null, null);
                } catch (SecurityException e) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (e instanceof RecoverableSecurityException) {
                            RecoverableSecurityException recoverableSecurityException = (RecoverableSecurityException) e;
                            IntentSender intentSender = recoverableSecurityException.getUserAction().getActionIntent().getIntentSender();
                            try {
                                getActivity().startIntentSenderForResult(intentSender, REQUEST_CODE_UPDATA_VIDEO, null, 0, 0, 0, null);
                            } catch (IntentSender.SendIntentException sendIntentException) {
                                sendIntentException.printStackTrace();
                            }
                        } else {
                            // 其他异常情况
                            throw new RuntimeException(e.getMessage(), e);
                        }
                    } else {
                        throw new RuntimeException(e.getMessage(), e);
                    }
                }
            }
        } else {
            changeFileName(upInfo.isDirectory(), upInfo.getPath(), upText);
        }
        // Also runs when a consent prompt was launched, so the list is reloaded before the rename
        // takes effect.
        updateUI();
    }

    /**
     * @brief 单个音轨重命名弹窗
     */
    private void onRenameDialog(RecordAudioInfo audio) {
        // The dialog is prefilled with the current name through getText; onSure stores the target
        // fields before updata reads them.
        RenameDialog.show(getActivity(), new RenameDialog.OnRenameListener() {
            @Override
            public void onSure(String name) {
                upInfo = audio;
                upText = name;
                updata();
            }

            @Override
            public String getText() {
                return audio.getName();
            }
        });
    }

    private void clickSAF() {
        // Opens the picker for audio MIME types only; reached after the media permission is
        // granted.
        if (mMusicContracts != null)
            mMusicContracts.launch(new SAFRequst(new String[]{"audio/*"}, false));
    }

    /**
     * @brief 新建文件夹弹窗
     */
    private void onNewFolderDialog() {
        NewFolderDialog.show(getActivity(), new RenameDialog.OnRenameListener() {
            @Override
            public void onSure(String name) {
                // Before Q the folder is created directly under the audio path. From Q on, a
                // pending audio entry is inserted instead, with RELATIVE_PATH ending in the new
                // folder name.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    new File(PathUtils.getAudioPath(), name).mkdirs();
                    updateUI();
                    return;
                }
                ExportConfiguration exportConfig = SdkEntry.getSdkService().getExportConfig();
                ContentValues values = ExportUtils.createContentValue(0, 0, 3, exportConfig.getArtist(), com.dalrivio.camera.utils.PathUtils.createAudioDisplayName(), 0);
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, exportConfig.getRelative_path_audio() + "/" + name);
                values.put(MediaStore.MediaColumns.IS_PENDING, 1);
                mContext.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                updateUI();
            }

            @Override
            public String getText() {
                return null;
            }
        });
    }

    /**
     * @brief 导入音轨弹窗
     */
    private void onImportAudioDialog() {
        // Local files need the media-audio permission before the picker opens. The video album
        // route returns through onActivityResult under EXTRACT_AUDIO. The other two options only
        // show information dialogs.
        ImportAudioDialog.show(getActivity(), new ImportAudioDialog.OnImportAudioListener() {
            @Override
            public void onLocalFiles() {
                mPermissionHelper.checkPermission(mPermissionHelper.loadMediaAudioPermission());
            }

            @Override
            public void onVideoAlbum() {
                SdkEntry.extractMusic(mContext, EXTRACT_AUDIO);
            }

            @Override
            public void onThirdPartyImport() {
                IllustrateDialog.show(getActivity());
            }

            public void onVoiceMemo() {
                MemorandumDialog.show(getActivity());
            }
        });
    }

    /**
     * @brief 文件大小
     */
    public String sizeValueToString(long size, StringBuilder emptyBuf) {
        // Divides by 1024 while the value is above 900, so the unit moves up before four digits
        // appear. For 1,500,000 bytes: 1464.8 KB, then 1.43 MB, shown as "1.4MB". 950 bytes shows
        // as "0.93KB", and 500 stays "500" with no suffix. A buffer that is passed in is appended
        // to, and all its contents are returned.
        if (emptyBuf == null)
            emptyBuf = new StringBuilder(32);
        float result = size;
        String suffix = "";
        if (result > 900) {
            suffix = "KB";
            result = result / 1024;
        }
        if (result > 900) {
            suffix = "MB";
            result = result / 1024;
        }
        if (result > 900) {
            suffix = "GB";
            result = result / 1024;
        }
        if (result > 900) {
            suffix = "TB";
            result = result / 1024;
        }
        if (result > 900) {
            suffix = "PB";
            result = result / 1024;
        }

        String value;
        // Below 1 shows two decimals, below 10 one, otherwise none. String.format uses the default
        // locale, so the decimal separator may be a comma.
        if (result < 1) {
            value = String.format("%.2f", result);
        } else if (result < 10) {
            value = String.format("%.1f", result);
        } else if (result < 100) {
            value = String.format("%.0f", result);
        } else {
            value = String.format("%.0f", result);
        }
        emptyBuf.append(value).append(suffix);
        return emptyBuf.toString();
    }

    /**
     * Stops and resets the player before adding the whole track, so only one track is ever loaded.
     * build() starts preparation, and onPlayerPrepared then plays. If the track cannot be created,
     * the error is logged and build() runs with nothing added.
     */
    private void load() {
        mVirtualAudio.stop();
        mVirtualAudio.reset();
        try {
            Music mMusic = VirtualVideo.createMusic(mPlayPath);
            mMusic.setTimelineRange(0, mMusic.getDuration());
            mVirtualAudio.addMusic(mMusic, true);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        mVirtualAudio.build();
    }

    private void start() {
        mVirtualAudio.start();
        // The icon shows the stop image while playing, and the adapter rebinds so rows can read
        // isPlay.
        mIvPlay.setBackgroundResource(R.drawable.vemultitrack_recorder_file_library_stop);
        mFileLibraryAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing until initView has created the adapter; always reloads the root audio
     * directory, never the folder shown in a dialog.
     */
    public void updateUI() {
        if (mFileLibraryAdapter != null) {
            loadingFileList(PathUtils.getAudioPath());
        }
    }

    private void seekTo(float time) {
        mVirtualAudio.seekTo(time);
    }

    private boolean isPlaying() {
        // Returns false until onViewCreated has created the player.
        if (mVirtualAudio != null)
            return mVirtualAudio.isPlaying();
        return false;
    }

    /**
     * Rebuilds both lists from the directory at path. Visible subfolders get their child count.
     * Files are kept only when their duration is above zero and a MediaStore entry has exactly the
     * same path; that entry supplies the uri and id the Q-and-later operations need. An unreadable
     * path leaves both lists empty, so the no-data label shows. It ends by posting one refresh to
     * mHandler.
     */
    public synchronized void loadingFileList(String path) {
        mAudioList.clear();
        mFileList.clear();

        ArrayList<RecordAudioInfo> mRecordAudioInfo = AudioUtils.getAllSongs(mContext);
        File file = new File(path);
        File[] files = file.listFiles(mFileFilter);
        if (files != null) {
            ArrayList<RecordAudioInfo> mAllFileList = new ArrayList<>();
            ArrayList<RecordAudioInfo> mSDKFileList = new ArrayList<>();

            for (File value : files) {
                RecordAudioInfo info = new RecordAudioInfo();
                if (value.isDirectory()) {
                    info.setDirectory(true);
                    info.setName(value.getName());
                    info.setPath(value.getAbsolutePath());
                    info.setCreateTime(value.lastModified());
                    // Counts only non-hidden children, using the same filter as the root listing.
                    info.setNumber(new File(info.getPath()).listFiles(mFileFilter).length);
                    mFileList.add(info);
                } else {
                    float musicItemDuration = com.sr.uisdk.utils.VideoUtils.getMusicItemDuration(value.getAbsolutePath());//获取文件时长
                    // A zero duration means the file could not be read as audio, so it is left out
                    // of the list.
                    if (musicItemDuration > 0f) {
                        info.setDirectory(false);
                        info.setName(com.pelvovik.demo.recorder.Utils.getFileName(value.getAbsolutePath()));
                        info.setPath(value.getAbsolutePath());
                        info.setCreateTime(value.lastModified());
                        info.setDuration((int) musicItemDuration);
                        info.setFormat(com.pelvovik.demo.recorder.Utils.getFileFormat(info.getPath()));
                        info.setSize(sizeValueToString(value.length(), null));
                        mAllFileList.add(info);
                    }
                }
            }

            // Each file is added once per MediaStore entry whose path matches, so two entries with
            // the same path would list the file twice.
            for (int i = 0; i < mRecordAudioInfo.size(); i++) {
                RecordAudioInfo sdkAudioInfo = mRecordAudioInfo.get(i);
                for (int j = 0; j < mAllFileList.size(); j++) {
                    RecordAudioInfo allAudioInfo = mAllFileList.get(j);
                    if (sdkAudioInfo.getPath().equals(allAudioInfo.getPath())) {
                        allAudioInfo.setUri(sdkAudioInfo.getUri());
                        allAudioInfo.setId(sdkAudioInfo.getId());
                        mSDKFileList.add(allAudioInfo);
                    }
                }
            }
            Collections.sort(mFileList, imageComparator);
            Collections.sort(mSDKFileList, imageComparator);
            // Folders come first, then files, each group sorted newest first.
            mAudioList.addAll(mFileList);
            for (int i = 0; i < mSDKFileList.size(); i++) {
                mAudioList.add(mSDKFileList.get(i));
            }
        }

        mHandler.removeMessages(REFRESH_DATA);
        mHandler.sendEmptyMessage(REFRESH_DATA);
    }

    public void pause() {
        // Not null-checked, so it relies on the player created in onViewCreated.
        mVirtualAudio.pause();
        mIvPlay.setBackgroundResource(R.drawable.vemultitrack_recorder_file_library_play);
        mFileLibraryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses when the fragment leaves the screen, so audio does not keep playing in the
        // background.
        pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the player with the view; onViewCreated creates a new one if the view is
        // rebuilt.
        if (mVirtualAudio != null) {
            mVirtualAudio.stop();
            mVirtualAudio.cleanUp();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == EXTRACT_AUDIO) {
            if (resultCode == Activity.RESULT_OK) {
                // The album returns video paths under "album_result"; only the first is sent to
                // the extraction screen. That screen's result, an audio path under the same key,
                // is imported through addMusic.
                ArrayList<String> result = data.getStringArrayListExtra("album_result");
                if (result.size() > 0) {
                    String videoPath = result.get(0);
                    Intent intent = new Intent(mContext, ExtractAudioActivity.class);
                    intent.putExtra("album_result", videoPath);
                    ((Activity) mContext).startActivityForResult(intent, EXTRACT_AUDIO_NEW);
                }
            }
        } else if (requestCode == EXTRACT_AUDIO_NEW) {
            if (resultCode == Activity.RESULT_OK) {
                String audioPath = data.getStringExtra("album_result");
                addMusic(audioPath);
            }
        } else if (requestCode == REQUEST_CODE_UPDATA_VIDEO) {
            if (resultCode == Activity.RESULT_OK) {
                // Repeats the rename with the stored upInfo and upText; updata already reloads, so
                // the list reloads twice here.
                updata();
                updateUI();
            }
        } else if (requestCode == REQUEST_CODE_DELETE_VIDEO) {
            if (resultCode == Activity.RESULT_OK) {
                if (!isBatchDelete) {
                    delete();
                    updateUI();
                } else {
                    // Each batch item that needed consent sends one result. The batch runs again
                    // only after as many results as there were consent requests.
                    deleteIndex--;
                    if (deleteIndex == 0) {
                        onBatchDelete();
                        updateUI();
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_MOVE_VIDEO) {
            if (resultCode == Activity.RESULT_OK) {
                // Repeats the move with the stored moveInfo and moveFile.
                moveFile();
                updateUI();
            }
        }
    }

    /**
     * Registers the file with MediaStore through MusicHelper and reloads, so the file passes the
     * path match in loadingFileList.
     */
    private void addMusic(String videoPath) {
        //保存操作
        MusicHelper.insertToAlbum(mContext, videoPath);
        updateUI();
    }

    /**
     * 提取文字
     */
    private void extractText(RecordAudioInfo audio, String format) {
        // Sends one track to speech-to-text. Every text that is neither null nor the literal
        // "null" is joined, each prefixed by a newline: nodes "hi", null and "bye" give
        // "\nhi\nbye". The result goes to a temp file, and the folder picker then lets the user
        // choose where mTreeLauncher copies it.
        ArrayList<Music> mMusicList = new ArrayList<>();
        mMusicList.add(VirtualVideo.createMusic(audio.getPath()));
        //音频提取文字
        SdkEntry.extractText(mContext, true, mMusicList, new TextCallback() {
            @Override
            public void onSuccess(ArrayList<TextNode> list) {
                if (format != null) {
                    int size = list.size();
                    String result = "";
                    for (int i = 0; i < size; i++) {
                        TextNode textInfo = list.get(i);
                        if (textInfo.getText() != null && !"null".equals(textInfo.getText())) {
                            result += "\n" + textInfo.getText();
                        }
                    }
                    // The temp file name comes from the track name and the txt or doc format that
                    // the share dialog passes in.
                    extractTextPath = PathUtils.getTempFileNameForSdcard(audio.getName(), format);
                    FileUtils.writeText2File(result, extractTextPath);
                    mTreeLauncher.launch(Utils.getTreeIntent());
                }
            }

            @Override
            public void onFailed(String reason) {
                // The SDK's failure reason is shown as a toast, and no file is written.
                Utils.autoToastNormal(mContext, reason);
            }
        });
    }

    /**
     * onManage reports whether normal mode is active; onMultiple reports whether any item is
     * selected.
     */
    public interface OnManageListener {
        void onManage(boolean isManage);

        void onMultiple(boolean isMultiple);
    }

    public void setOnManageLinstener(OnManageListener listener) {
        mOnManageListener = listener;
    }


    /**
     * @brief 批量删除音轨
     */
    public void onDelete() {
        // Deletes the adapter's selected positions, which arrive as strings and are parsed with
        // Integer.valueOf. isBatchDelete is set after onBatchDelete has launched any prompts;
        // their results arrive later, so they see true. The method then leaves multi-select,
        // restores the button label and reloads. An empty selection does nothing.
        List<String> mList = mFileLibraryAdapter.getChoicePosition();
        if (mList.size() > 0) {
            deleteList.clear();
            for (int i = 0; i < mList.size(); i++) {
                RecordAudioInfo audio = mFileLibraryAdapter.getAudio(Integer.valueOf(mList.get(i)));
                deleteList.add(audio);
            }
            onBatchDelete();
            mFileLibraryAdapter.setMultipleChoice(false);
            isBatchDelete = true;
            isManage = true;
            mOnManageListener.onManage(isManage);
            mIvRight.setText(getResources().getString(R.string.vemultitrack_recorder_file_library_administration));
            updateUI();
        }
    }


    /**
     * @brief 批量删除音轨
     */
    private void onBatchDelete() {
        // Walks deleteList with the same per-item rules as delete(), counting each consent prompt
        // it launches in deleteIndex. When the last consent result arrives, onActivityResult runs
        // the whole list again. An item with id -1 shows the toast and returns, so the items after
        // it are not processed.
        deleteIndex = 0;
        for (int i = 0; i < deleteList.size(); i++) {
            mBatchDeleteInfo = deleteList.get(i);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !mBatchDeleteInfo.isDirectory()) {
                try {
                    if (mBatchDeleteInfo.getId() == -1) {
                        onToast(getResources().getString(R.string.vemultitrack_audio_file_corruption));
                        return;
                    }
                    Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mBatchDeleteInfo.getId());
                    mContext.getContentResolver().delete(uri, null, null);
                } catch (SecurityException e) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (e instanceof RecoverableSecurityException) {
                            RecoverableSecurityException recoverableSecurityException = (RecoverableSecurityException) e;
                            IntentSender intentSender = recoverableSecurityException.getUserAction().getActionIntent().getIntentSender();
                            try {
                                getActivity().startIntentSenderForResult(intentSender, REQUEST_CODE_DELETE_VIDEO, null, 0, 0, 0, null);
                                // Counted only after the prompt has launched, so deleteIndex
                                // matches the number of results that will come back.
                                deleteIndex++;
                            } catch (IntentSender.SendIntentException sendIntentException) {
                                sendIntentException.printStackTrace();
                            }
                        } else {
                            // 其他异常情况
                            throw new RuntimeException(e.getMessage(), e);
                        }
                    } else {
                        throw new RuntimeException(e.getMessage(), e);
                    }
                }
            } else {
                com.pelvovik.demo.recorder.Utils.delete(mBatchDeleteInfo.getPath());
            }
        }
    }

    public void setSelectAll(boolean state) {
        // Passes select-all or clear-all straight to the adapter.
        mFileLibraryAdapter.setSelectAll(state);
    }
}
