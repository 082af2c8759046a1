/*
 * Lists recorded videos from the work directory and offers, per item, saving to the system album,
 * sharing and deletion. onCreateView inflates the root, gets the ViewModel and wires the
 * RecyclerView, then calls updateUI, which asks the ViewModel to scan the directory on a
 * background thread. The LiveData observer set up in onViewCreated then feeds the adapter and
 * toggles the empty-state text. An item's more button opens MoreDialog, whose choices copy the
 * file into the album, copy and share it, or confirm and delete it followed by a reload.
 */
package com.sr.uisdk.fragment;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sr.uisdk.R;
import com.sr.uisdk.VideoLibraryAdapter;
import com.sr.uisdk.api.SdkEntry;
import com.sr.uisdk.bean.MediaInfo;
import com.sr.uisdk.bean.RecordVideoInfo;
import com.sr.uisdk.dialog.DeleteDialog;
import com.sr.uisdk.dialog.MoreDialog;
import com.sr.uisdk.utils.ExportUtils;
import com.sr.uisdk.utils.FileUtil;
import com.sr.uisdk.utils.PathUtils;
import com.sr.uisdk.utils.Share2;
import com.sr.uisdk.utils.UriUtils;
import com.sr.uisdk.utils.Utils;
import com.alvaza.base.lib.utils.FileUtils;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

public class VideoLibraryFragment extends BaseFragment {
    private RecyclerView mRvData;
    private VideoLibraryFragmentViewModel mLibraryFragmentViewModel;
    private VideoLibraryAdapter mVideoLibraryAdapter;

    public static VideoLibraryFragment newInstance() {
        Bundle args = new Bundle();
        VideoLibraryFragment fragment = new VideoLibraryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mRoot and the ViewModel are set before initView, because initView looks views up through
        // $ and ends with updateUI, which calls load on the ViewModel.
        mRoot = inflater.inflate(R.layout.sr_fragment_video_library_layout, container, false);
        mLibraryFragmentViewModel = new ViewModelProvider(this).get(VideoLibraryFragmentViewModel.class);
        initView();

        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The ViewModel's LiveData starts out holding null, so the observer's first call shows the
        // empty text until a scan posts a list. An empty list also shows it.
        mLibraryFragmentViewModel.getListLiveData().observe(getViewLifecycleOwner(), recordVideoInfos -> {
            if (recordVideoInfos != null) {
                $(R.id.tvNoData).setVisibility(recordVideoInfos.size() > 0 ? View.GONE : View.VISIBLE);
                mVideoLibraryAdapter.addAll(recordVideoInfos);
            } else {
                $(R.id.tvNoData).setVisibility(View.VISIBLE);
            }
        });
    }

    private void initView() {
        $(R.id.btnLeft).setOnClickListener(v -> getActivity().onBackPressed());

        mRvData = $(R.id.rv_data);
        mRvData.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mVideoLibraryAdapter = new VideoLibraryAdapter(getContext());
        mRvData.setAdapter(mVideoLibraryAdapter);

        mVideoLibraryAdapter.setVideoLibraryListener(new VideoLibraryAdapter.OnVideoLibraryListener() {
            @Override
            public void onMore(int pos) {
                // The item is read once when the sheet opens, and all three actions act on that
                // captured item.
                RecordVideoInfo recordVideoInfo = mVideoLibraryAdapter.getItem(pos);

                MoreDialog.show(getActivity(), new MoreDialog.OnMoreListener() {
                    @Override
                    public void onDownload() {
                        // The toast is shown only when the copy into the album succeeded.
                        String albumPath = insertToAlbum(getContext(), recordVideoInfo.getPath());
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || !recordVideoInfo.getPath().equals(albumPath)) {
                            onToast(getString(R.string.sr_recorder_saved_to_album));
                        }
                    }

                    @Override
                    public void onMove() {
                        // On Android 10 and later a successful copy yields a content Uri string,
                        // otherwise the original file path. share2Sys hands either form to
                        // UriUtils.getAbsolutePath.
                        String albumPath = insertToAlbum(getContext(), recordVideoInfo.getPath());
                        share2Sys(albumPath);
                    }

                    @Override
                    public void onDelete() {
                        DeleteDialog.show(getActivity(), () -> {
                            // After the confirmed delete the directory is scanned again, so the
                            // list reflects the removal once the new result is posted.
                            FileUtils.deleteAll(recordVideoInfo.getPath());
                            onToast(getString(R.string.sr_recorder_successfully_deleted));
                            updateUI();
                        });
                    }
                });
            }

            @Override
            public void onPlay(int pos) {

            }
        });

        updateUI();
    }

    /**
     * Copies a video into the shared album and returns where it ended up. On Android 10 and later
     * it inserts a MediaStore row marked pending, with size, duration and relative path. It
     * streams the file into that row in 4096-byte chunks, then clears the pending flag so the
     * entry becomes visible. Before Android 10 the work is handed to ExportUtils and the original
     * path is returned.
     */
    private String insertToAlbum(Context ctx, String path) {
        // Width, height and duration read here fill the album entry's metadata.
        MediaInfo mediaInfo = Utils.getMediaInfo(ctx, path);

        // 写入成功时返回媒体库Uri，否则返回原路径
        String insertMediaUri = path;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File file = new File(path);

            ContentValues values = ExportUtils.createContentValue(mediaInfo.getWidth(), mediaInfo.getHeight(), 0,
                    ctx.getString(R.string.app_name), file.getName());
            values.put(MediaStore.Video.Media.RELATIVE_PATH, SdkEntry.getRelativePath());
            values.put(MediaStore.Video.Media.IS_PENDING, 1);
            values.put(MediaStore.Video.Media.DURATION, mediaInfo.getDuration());

            ContentResolver contentResolver = ctx.getContentResolver();

            Uri uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

            FileInputStream fileInputStream = null;
            BufferedInputStream bufferedInputStream = null;
            OutputStream outputStream = null;
            int length;
            byte[] buffer;
            try {
                fileInputStream = new FileInputStream(path);
                bufferedInputStream = new BufferedInputStream(fileInputStream);
                outputStream = contentResolver.openOutputStream(uri);
                if (outputStream != null) {
                    buffer = new byte[1024 << 2];
                    while ((length = bufferedInputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, length);
                    }
                    outputStream.flush();
                    // The pending flag is cleared only after the bytes are written and flushed, so
                    // other apps do not see a partial file.
                    values.put(MediaStore.Video.Media.IS_PENDING, 0);
                    contentResolver.update(uri, values, null, null);

                    // Setting the return value to the Uri also serves as the success marker that
                    // the cleanup below tests against the original path.
                    insertMediaUri = uri.toString();

                    outputStream.close();
                    bufferedInputStream.close();
                }

                fileInputStream.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The finally block closes whatever was opened when an open, read or write fails
                // partway.
                closeQuietly(outputStream);
                closeQuietly(bufferedInputStream);
                closeQuietly(fileInputStream);
            }

            // The scan broadcast goes out only when the copy completed; otherwise the pending
            // entry is removed.
            if (uri != null) {
                if (insertMediaUri.equals(path)) {
                    contentResolver.delete(uri, null, null);
                } else {
                    ctx.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                }
            }
        } else {
            ExportUtils.insertToAlbumP(ctx, path, mediaInfo.getWidth(), mediaInfo.getHeight(), 0, ctx.getString(R.string.app_name));
        }

        return insertMediaUri;
    }

    /**
     * Closes a stream, ignoring null and only logging an IOException, so cleanup never throws.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void share2Sys(String path) {
        try {
            // Any failure while resolving the path, choosing the type or building the share is
            // caught and only logged, so nothing is shown to the user.
            String absolutePath = UriUtils.getAbsolutePath(getContext(), path);

            String shareFileType = FileUtil.getShareType(absolutePath);

            new Share2.Builder(getContext()).setContentType(shareFileType)
                    .setShareFileUri(FileUtil.getFileUri(getContext(), shareFileType, new File(absolutePath)))
                    .setTitle(getString(R.string.sr_recorder_dialog_move))
                    .build()
                    .shareBySystem();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until initView has created the adapter; after that it reloads the work
     * directory through the ViewModel.
     */
    public void updateUI() {
        if (mVideoLibraryAdapter != null) {
            loadingFileList(PathUtils.getWorkDir());
        }
    }

    private void loadingFileList(String path) {
        mLibraryFragmentViewModel.load(path);
    }
}
