/*
 * A full-screen dialog that lists the playable audio files of one folder (mInfo), plays a chosen
 * file in a bottom player bar, and offers per-file actions: convert to text, rename, move, delete,
 * share, export text and generate a video. loadingFileList scans the folder on a pool thread and
 * keeps only files whose duration reads above zero. It copies MediaStore id and uri onto them by
 * matching paths, sorts them newest first and hands the result to mHandler, which fills the
 * adapter. All playback goes through one VirtualAudio made in initPlay, and exit paths pause,
 * reset and null it before dismissing. The static show must set mInfo and the folder list before
 * onCreate runs, because onCreate reads both.
 */
package com.pelvovik.demo.recorder.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.RecoverableSecurityException;
import android.content.ContentUris;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.dalrivio.publik.VideoPreviewActivity;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.api.TextCallback;
import com.pelvovik.demo.recorder.AudioUtils;
import com.pelvovik.demo.recorder.activity.ConvertToTextActivity;
import com.pelvovik.demo.recorder.adapter.FileLibraryAdapter;
import com.pelvovik.demo.recorder.bean.RecordAudioInfo;
import com.pelvovik.handler.ExportHandler;
import com.pelvovik.manager.ExportConfiguration;
import com.pelvovik.model.TextNode;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.utils.CoverUtils;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.Music;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualAudio;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FileAudioDialog extends Dialog {

    /**
     * What the handler switches on to refresh the list; each send is preceded by removeMessages,
     * so several queued refreshes collapse into one.
     */
    private final int REFRESH_DATA = 100;
    /**
     * Entries shown for the current folder. They are filled only on mHandler's thread, from the
     * list built on the pool thread.
     */
    private ArrayList<RecordAudioInfo> mAudioList = new ArrayList<>();
    /**
     * Move targets for MoveFileDialog: the folders passed to show minus the current one, plus the
     * root entry that onCreate prepends.
     */
    private ArrayList<RecordAudioInfo> mFileList = new ArrayList<>();
    private RecyclerView mRvList;
    private FileLibraryAdapter mAdapter;
    private RelativeLayout mRlPlay;
    private ImageView mIvPlay, mIvClose;
    /**
     * Adapter position of the loaded track, -1 when none. It is reset on every reload, so a tap
     * after a reload loads the file again instead of toggling.
     */
    private int mPlayPosition = -1;
    /**
     * The single player for this dialog. Exit paths set it to null; isPlaying checks for that,
     * while the other playback helpers expect it to be set.
     */
    private VirtualAudio mVirtualAudio;
    private ExtSeekBar2 mSbPlay;
    private TextView mTvName, mTvGeshi, mTvPlayTime, mTvTotalTime;
    private String mPlayPath;
    /**
     * mActivity comes from the constructor and mContext from show; both hold the same Activity
     * when the dialog is built through show.
     */
    private Activity mActivity, mContext;
    /**
     * mInfo is the folder being listed; mFileInfo is the root entry added to the move targets.
     */
    private RecordAudioInfo mFileInfo, mInfo;
    /**
     * Drops hidden entries only; directories pass here and are skipped later in the scan loop.
     */
    private FileFilter mFileFilter = new FileFilter() {

        @Override
        public boolean accept(File file) {
            return !file.isHidden();
        }
    };
    /**
     * Created with no explicit Looper, so it binds to the thread that builds the dialog. The
     * refresh therefore touches views, mAudioList and the adapter on that thread; the pool thread
     * only builds a local list that is swapped in there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_DATA:
                    // Runs after the list swap posted in loadingFileList, because both go to the
                    // same handler in that order, so the size check and addAll see the new
                    // contents.
                    findViewById(R.id.tvNoData).setVisibility(mAudioList.size() > 0 ? View.GONE : View.VISIBLE);
                    mAdapter.addAll(mAudioList);
                    break;
            }
        }
    };
    /**
     * Newest first by create time.
     */
    private final Comparator<RecordAudioInfo> imageComparator = (file1, file2) -> Long.compare(file2.getCreateTime(), file1.getCreateTime());
    /**
     * Told about deletes, moves and the back-button exit; the caller acts on these events.
     */
    private FileAudioListener mFileAudioListener;
    /**
     * Launched with a tree intent after a text export so the user can pick a destination.
     */
    private ActivityResultLauncher mTreeLauncher;

    public FileAudioDialog(Activity context) {
        super(context);
        mActivity = context;
    }

    /**
     * Builds the dialog without showing it, so the caller still calls the Dialog's own show. It
     * drops every folder whose name equals info's name. For example, the list [A, B, C] with info
     * B leaves [A, C], and duplicates of B are removed too.
     */
    public static FileAudioDialog show(ActivityResultLauncher launcher, Activity context, RecordAudioInfo info, ArrayList<RecordAudioInfo> list, FileAudioListener fileAudioListener) {
        FileAudioDialog fileAudioDialog = new FileAudioDialog(context);
        fileAudioDialog.mContext = context;
        fileAudioDialog.mInfo = info;
        fileAudioDialog.mTreeLauncher = launcher;
        fileAudioDialog.mFileAudioListener = fileAudioListener;
        for (int i = 0; i < list.size(); i++) {
            RecordAudioInfo audioInfo = list.get(i);
            if (!info.getName().equals(audioInfo.getName()))
                fileAudioDialog.mFileList.add(audioInfo);
        }
        return fileAudioDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vemultitrack_dialog_file_audio);
        findViewById(R.id.iv_left).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_close).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText(mInfo.getName());
        // Back arrow: stops and releases the player before dismissing, then reports onSure to the
        // caller.
        findViewById(R.id.iv_left).setOnClickListener(view -> {
            hideRlPlay();
            mVirtualAudio.reset();
            mVirtualAudio = null;
            dismiss();
            if (mFileAudioListener != null) {
                mFileAudioListener.onSure();
            }
        });
        // The root entry is inserted at index 0, but loadingFileList re-sorts mFileList by create
        // time, so it stays first only until then.
        mFileInfo = new RecordAudioInfo();
        mFileInfo.setDirectory(true);
        mFileInfo.setPath(PathUtils.getAudioPath());
        mFileInfo.setName("根目录");
        mFileList.add(0, mFileInfo);
        mRvList = (RecyclerView) findViewById(R.id.rv_list);
        mRvList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mAdapter = new FileLibraryAdapter();
        mRvList.setAdapter(mAdapter);
        mAdapter.setFileLibraryListener(new FileLibraryAdapter.OnFileLibraryListener() {
            @Override
            public void onChoice(boolean select) {
            }

            @Override
            public void onPlay(boolean isLocalMusic, int position) {
                // Same row tapped again toggles play and pause. A different row loads the new
                // file, and playback begins from onPlayerPrepared, not here.
                mRlPlay.setVisibility(View.VISIBLE);
                RecordAudioInfo info = mAdapter.getAudio(position);
                // For example, tapping row 2 twice loads it and then pauses it; tapping row 5 next
                // loads row 5 and records 5.
                if (mPlayPosition == position) {
                    if (isPlaying()) {
                        pause();
                    } else {
                        start();
                    }
                } else {
                    mPlayPath = info.getPath();
                    mTvGeshi.setText("格式：" + info.getFormat());
                    mTvName.setText(info.getName());
                    mTvTotalTime.setText(DateTimeUtils.stringForTime(info.getDuration()));
                    load();
                }
                mPlayPosition = position;
            }

            @Override
            public void onMore(boolean isDirectory, int position) {
                // The player is paused and hidden before any sub-dialog opens, so no audio keeps
                // running behind it.
                hideRlPlay();
                RecordAudioInfo info = mAdapter.getAudio(position);
                onMoreDialog(isDirectory, info);
            }

            @Override
            public void onShare(int position) {
                hideRlPlay();
                RecordAudioInfo info = mAdapter.getAudio(position);
                onShareDialog(info);
            }

            @Override
            public boolean isPlay() {
                return isPlaying();
            }
        });
        // Must come before loadingFileList and the layout-param read below, because it assigns
        // mRlPlay and the player that both rely on.
        initPlay();
        loadingFileList(mInfo.getPath());

        // Lifts the player bar above a navigation bar when one exists: 55dp with a bar and 10dp
        // without.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRlPlay.getLayoutParams();
        if (Utils.navigationBarExist(mActivity)) {
            params.bottomMargin = CoreUtils.dpToPixel(55);
        } else {
            params.bottomMargin = CoreUtils.dpToPixel(10);
        }

        // The transparent background plus MATCH_PARENT on both sides make the dialog fill the
        // screen.
        final Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Binds the player-bar views, wires the play toggle, close button and seek bar, and creates
     * the VirtualAudio whose callbacks drive the time label and progress.
     */
    private void initPlay() {
        mRlPlay = (RelativeLayout) findViewById(R.id.rl_play);
        mIvPlay = (ImageView) findViewById(R.id.iv_play);
        mIvClose = (ImageView) findViewById(R.id.iv_closes);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvGeshi = (TextView) findViewById(R.id.tv_geshi);
        mTvPlayTime = (TextView) findViewById(R.id.tv_play_time);
        mTvTotalTime = (TextView) findViewById(R.id.tv_total_time);
        mSbPlay = (ExtSeekBar2) findViewById(R.id.sb_play);

        mIvPlay.setOnClickListener(view -> {
            if (isPlaying()) {
                pause();
            } else {
                start();
            }
        });
        mIvClose.setOnClickListener(view -> {
            hideRlPlay();
        });

        mSbPlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Pausing first means playback stays paused after a drag. The progress is
                    // treated as a percentage: 25 on a 200 s track seeks to 50 s.
                    pause();
                    float time = progress / 100.0f * mVirtualAudio.getDuration();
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

        mVirtualAudio = new VirtualAudio(mActivity);
        mVirtualAudio.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onPlayerPrepared() {
                // Starts playback as soon as build finishes preparing the track that load added.
                start();
            }

            @Override
            public void onPlayerCompletion() {
                pause();
            }

            @Override
            public void onGetCurrentPosition(float time) {
                mTvPlayTime.setText(DateTimeUtils.stringForTime(time));
                // The inverse of the seek mapping: 50 s of 200 s gives progress 25.
                int progress = (int) (time / mVirtualAudio.getDuration() * 100);
                mSbPlay.setProgress(progress);
            }
        });
    }

    /**
     * Stop and reset clear the previous track before the new one is added. If createMusic throws,
     * build still runs, with nothing added.
     */
    private void load() {
        mVirtualAudio.stop();
        mVirtualAudio.reset();
        try {
            Music music = VirtualVideo.createMusic(mPlayPath);
            music.setTimelineRange(0, music.getDuration());
            mVirtualAudio.addMusic(music, true);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        mVirtualAudio.build();
    }

    private void start() {
        mVirtualAudio.start();
        mIvPlay.setBackgroundResource(R.drawable.vemultitrack_recorder_file_library_stop);
        // Lets adapter rows re-query isPlay and redraw their play icons.
        mAdapter.notifyDataSetChanged();
    }

    private void pause() {
        mVirtualAudio.pause();
        mIvPlay.setBackgroundResource(R.drawable.vemultitrack_recorder_file_library_play);
        mAdapter.notifyDataSetChanged();
    }

    private void seekTo(float time) {
        mVirtualAudio.seekTo(time);
    }

    /**
     * Guards against the null that exit paths leave behind, so hideRlPlay is harmless after
     * teardown.
     */
    private boolean isPlaying() {
        if (mVirtualAudio != null) {
            return mVirtualAudio.isPlaying();
        }
        return false;
    }

    private void hideRlPlay() {
        if (isPlaying()) {
            pause();
        }
        mRlPlay.setVisibility(View.GONE);
    }

    /**
     * Divides by 1024 while the value exceeds 900, at most five times, and sets the unit each
     * time. For example, 1,500,000 bytes becomes 1464.8 KB, then 1.43 MB, which prints with one
     * decimal as "1.4MB". Values of 900 bytes or less get no suffix, so 500 gives "500", while 950
     * gives "0.93KB". The result is appended to outBuilder, so any existing content prefixes it.
     */
    public String sizeValueToString(long fileSize, StringBuilder outBuilder) {
        if (outBuilder == null) {
            outBuilder = new StringBuilder(32);
        }
        String[] mMemSizeUnits = {"KB", "MB", "GB", "TB", "PB"};

        int mkbSize = 1024;
        long mSize1 = 900;
        long mSize2 = 100;
        long mSize3 = 10;
        float result = fileSize;
        String suffix = "";
        if (result > mSize1) {
            suffix = mMemSizeUnits[0];
            result = result / mkbSize;
        }
        if (result > mSize1) {
            suffix = mMemSizeUnits[1];
            result = result / mkbSize;
        }
        if (result > mSize1) {
            suffix = mMemSizeUnits[2];
            result = result / mkbSize;
        }
        if (result > mSize1) {
            suffix = mMemSizeUnits[3];
            result = result / mkbSize;
        }
        if (result > mSize1) {
            suffix = mMemSizeUnits[4];
            result = result / mkbSize;
        }
        String value;
        if (result < 1) {
            value = String.format("%.2f", result);
        } else if (result < mSize3) {
            value = String.format("%.1f", result);
        } else if (result < mSize2) {
            value = String.format("%.0f", result);
        } else {
            value = String.format("%.0f", result);
        }

        outBuilder.append(value);
        outBuilder.append(suffix);
        return outBuilder.toString();
    }

    public void loadingFileList(final String path) {
        // Cleared on the calling thread, then filled into a local list on a pool thread and
        // swapped in on the handler thread.
        mPlayPosition = -1;
        mAudioList.clear();
        // Each scan builds a fresh local list, so a slow scan never exposes a half-filled
        // mAudioList.
        ThreadPoolUtils.executeEx(() -> {

            ArrayList<RecordAudioInfo> loaded = new ArrayList<>();
            ArrayList<RecordAudioInfo> audios = AudioUtils.getAllSongs(mActivity);

            File file = new File(path);
            File[] files = file.listFiles(mFileFilter);
            // A missing, unreadable or non-directory path yields null. The refresh still runs, so
            // the empty-state view appears.
            if (files == null) {
                mHandler.post(() -> mAudioList.clear());
                mHandler.removeMessages(REFRESH_DATA);
                mHandler.sendEmptyMessage(REFRESH_DATA);
                return;
            }
            for (File mFile : files) {
                RecordAudioInfo item = new RecordAudioInfo();
                // Directories have no else branch, so only files ever enter the list.
                if (!mFile.isDirectory()) { // 文件
                    float duration = com.sr.uisdk.utils.VideoUtils.getMusicItemDuration(mFile.getAbsolutePath());
                    // A duration of zero or less is treated as not playable audio, and the file is
                    // left out.
                    if (duration <= 0) {
                        continue;
                    }
                    item.setDirectory(false);
                    item.setName(com.pelvovik.demo.recorder.Utils.getFileName(mFile.getAbsolutePath()));
                    item.setPath(mFile.getAbsolutePath());
                    item.setCreateTime(mFile.lastModified());
                    item.setDuration((int) duration);
                    item.setFormat(com.pelvovik.demo.recorder.Utils.getFileFormat(item.getPath()));
                    item.setSize(sizeValueToString(mFile.length(), null));
                    loaded.add(item);
                }
            }

            // Matches each MediaStore song to a scanned file by exact path and copies its uri and
            // id, which the delete path later needs. Files with no match keep whatever id
            // RecordAudioInfo starts with.
            int size = audios.size();
            for (int i = 0; i < size; i++) {
                RecordAudioInfo audioInfo = audios.get(i);
                int flSize = loaded.size();
                for (int j = 0; j < flSize; j++) {
                    RecordAudioInfo info = loaded.get(j);
                    if (audioInfo.getPath().equals(info.getPath())) {
                        info.setUri(audioInfo.getUri());
                        info.setId(audioInfo.getId());
                    }
                }
            }

            Collections.sort(loaded, imageComparator);
            // Posted before the refresh message, so the handler swaps the list in first and then
            // refreshes the views.
            mHandler.post(() -> {
                Collections.sort(mFileList, imageComparator);
                mAudioList.clear();
                mAudioList.addAll(loaded);
            });

            mHandler.removeMessages(REFRESH_DATA);
            mHandler.sendEmptyMessage(REFRESH_DATA);
        });
    }

    private void onMoreDialog(boolean isDirectory, RecordAudioInfo info) {
        MoreDialog.show(mActivity, isDirectory, new MoreDialog.OnMoreLinstener() {
            @Override
            public void onConvertToText() {
                // Opens conversion with request code 102, then tears down the player and closes
                // this dialog.
                ConvertToTextActivity.newInstance(mActivity, 102, info);
                dismiss();
                hideRlPlay();
                mVirtualAudio.reset();
                mVirtualAudio = null;
            }

            @Override
            public void onRename() {
                onRenameDialog(info);
            }

            @Override
            public void onMove() {
                onMoveFile(info);
            }

            @Override
            public void onDelete() {
                // The listener hears about the delete before it is attempted, including when the
                // corrupted-file toast returns early.
                mFileAudioListener.onDelete(info);
                // On Android Q and later, files are deleted through MediaStore by id. Directories,
                // and all entries on older versions, are deleted by path.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !info.isDirectory()){
                    try {
                        // An id of -1 means no MediaStore match; the toast returns without
                        // reloading the list.
                        if (info.getId() == -1) {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.vemultitrack_audio_file_corruption), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Uri deleteUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, info.getId());
                        mContext.getContentResolver().delete(deleteUri, null, null);
                    } catch (SecurityException e) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            throw new RuntimeException(e.getMessage(), e);
                        }
                        // A recoverable denial launches the system consent prompt through the
                        // Activity with request code 778. The reload below runs without waiting
                        // for that result.
                        if(e instanceof RecoverableSecurityException){
                            IntentSender intentSender =  ((RecoverableSecurityException) e).getUserAction().getActionIntent().getIntentSender();
                            try {
                                mContext.startIntentSenderForResult(intentSender, 778, null, 0, 0, 0, null);
                            } catch (IntentSender.SendIntentException ex) {
                                ex.printStackTrace();
                            }
                        }else{
                            throw new RuntimeException(e.getMessage(), e);
                        }
                    }
                }else{
                    com.pelvovik.demo.recorder.Utils.delete(info.getPath());
                }
                // Rescans the same folder so the deleted entry disappears.
                loadingFileList(mInfo.getPath());
            }
        });
    }

    private void onRenameDialog(RecordAudioInfo info) {
        RenameDialog.show(mActivity, new RenameDialog.OnRenameListener() {

            @Override
            public void onSure(String text) {
                // Renames on disk first, then rescans so the list shows the new name.
                chageFileName(info.isDirectory(), info.getPath(), text);
                loadingFileList(mInfo.getPath());
            }

            @Override
            public String getText() {
                return info.getName();
            }
        });
    }

    /**
     * Keeps the parent path and, for files, the original extension. For example, "/a/b/rec.mp3"
     * renamed to "talk" becomes "/a/b/talk.mp3", while the directory "/a/b/dir" becomes
     * "/a/b/talk".
     */
    public void chageFileName(boolean isDirectory, String oldName, String newName) {
        File file = new File(oldName);
        String name;
        if (isDirectory) {
            name = oldName.substring(0, oldName.lastIndexOf("/") + 1) + newName;
        } else {
            name = oldName.substring(0, oldName.lastIndexOf("/") + 1) + newName + oldName.substring(oldName.lastIndexOf("."), oldName.length());
        }
        File newNames = new File(name);
        file.renameTo(newNames);
    }

    /**
     * Only passes the chosen destination to the listener; the move and any refresh happen on the
     * caller's side.
     */
    private void onMoveFile(RecordAudioInfo info) {
        MoveFileDialog.show(mActivity, mFileList, new MoveFileDialog.OnRenameLinstener() {
            @Override
            public void onSure(String path) {
                mFileAudioListener.onMoveFile(info, path);
            }
        });
    }

    private void onShareDialog(RecordAudioInfo info) {
        ShareDialog.show(mActivity, new ShareDialog.OnShareLinstener() {
            @Override
            public void onExportText() {
                extractText(info, "text");
            }

            @Override
            public void onExportWord() {
                extractText(info, "word");
            }

            @Override
            public void onShareAudio() {
                com.pelvovik.demo.recorder.Utils.share2Sys(mActivity, info.getPath());
            }

            @Override
            public void onGenerateVideo() {
                onGenerateVideos(info.getPath());
            }
        });
    }

    private String extractTextPath;

    /**
     * Runs SDK text extraction on the single file. On success it joins every node's text, each
     * preceded by a newline and skipping null or "null" text. The result is written to a temp file
     * named from the audio name and type. It then launches the tree picker, keeping the temp path
     * in extractTextPath for use after the picker returns.
     */
    private void extractText(RecordAudioInfo info, String type) {
        ArrayList<Music> list = new ArrayList<Music>();
        list.add(VirtualVideo.createMusic(info.getPath()));
        SdkEntry.extractText(mActivity, true, list, new TextCallback() {
            @Override
            public void onSuccess(ArrayList<TextNode> nodes) {
                if (type != null) {
                    int size = nodes.size();
                    String path = "";
                    for (int i = 0; i < size; i++) {
                        TextNode textNode = nodes.get(i);
                        if (textNode.getText() != null && !textNode.getText().equals("null"))
                            path += "\n" + textNode.getText();
                    }

                    extractTextPath = PathUtils.getTempFileNameForSdcard(info.getName(), type);
                    FileUtils.writeText2File(path, extractTextPath);
                    mTreeLauncher.launch(Utils.getTreeIntent());
                }
            }

            @Override
            public void onFailed(String message) {
                Utils.autoToastNormal(mActivity, message);
            }
        });
    }

    /**
     * Builds an export config from the SDK export settings with a blue background, then renders a
     * cover bitmap on a pool thread before starting the export.
     */
    private void onGenerateVideos(String path) {
        VideoConfig videoConfig = new VideoConfig();
        ExportConfiguration exportConfiguration = SdkEntry.getSdkService().getExportConfig();
        videoConfig.setAspectRatio(exportConfiguration.getVideoMinSide(), 1);
        videoConfig.setVideoEncodingBitRate(exportConfiguration.getVideoBitRateBps());
        videoConfig.setVideoFrameRate(exportConfiguration.getVideoFrameRate());
        videoConfig.setBackgroundColor(Color.BLUE);

        ExportHandler exportHandler = new ExportHandler(mActivity, new ExportHandler.ExportStatueCallBack() {
            @Override
            public void onSuccess(String path) {
                // After a successful export, the preview opens and the dialog releases its player
                // and closes.
                VideoPreviewActivity.gotoPlay(getContext(), path);
                hideRlPlay();
                mVirtualAudio.reset();
                mVirtualAudio = null;
                dismiss();
            }

            // The exported video is one scene showing the asset image for the whole music
            // duration, with the audio file as its soundtrack.
            @Override
            public void addData(VirtualVideo v) {
                Scene scene = VirtualVideo.createScene();
                MediaObject mediaObject = null;
                try {
                    Music music = new Music(path);
                    mediaObject = new MediaObject(mActivity, "asset://ic_generate_video.png");
                    mediaObject.setTimelineRange(0, music.getDuration());
                    scene.addMedia(mediaObject);
                    v.addScene(scene);
                    v.addMusic(music);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void preCancel() {
            }
        });


        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {

            Bitmap path = null;

            @Override
            public void onBackground() {
                // The cover is 720 pixels wide; its height follows the config's aspect ratio.
                int height = (int) (720 / videoConfig.getAspectRatio());
                // The cover comes from a separate 3-second scene holding the same asset image.
                path = CoverUtils.getBitmap(mActivity, 720, height, v ->
                {
                    Scene scene = VirtualVideo.createScene();
                    MediaObject mediaObject = null;
                    try {
                        mediaObject = new MediaObject(mActivity, "asset://ic_generate_video.png");
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                    mediaObject.setTimelineRange(0, 3f);
                    scene.addMedia(mediaObject);
                    v.addScene(scene);
                });
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // The export starts only after the cover is ready, since onEnd runs after
                // onBackground has finished.
                exportHandler.setBitmap(path);
                exportHandler.onExport(false, videoConfig, false, 0);
            }
        });
    }

    /**
     * Besides the default back handling, this pauses, releases and nulls the player so no audio
     * outlives the dialog.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideRlPlay();
        mVirtualAudio.reset();
        mVirtualAudio = null;
        dismiss();
    }

    /**
     * Callbacks to the dialog's owner: onDelete before a delete is tried, onMoveFile with the
     * chosen folder path, and onSure when the back arrow closes the dialog.
     */
    public interface FileAudioListener {

        void onDelete(RecordAudioInfo info);

        void onMoveFile(RecordAudioInfo info, String path);

        void onSure();
    }
}
