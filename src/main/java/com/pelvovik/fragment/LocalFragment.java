/*
 * Lists the device's audio files, and optionally its videos, and reports a tapped row to an
 * OnLocalListener. postCheck makes sure read-media permission is granted before loading, and
 * requests it when it is missing. onRequestPermissionsResult calls postCheck again once the first
 * permission is granted. The load runs query on a background task into a private list. onEnd then
 * copies that list into mList, which ItemAdapter binds from. A video row sends its path to
 * onVideo. An audio row becomes an AudioMusicInfo for onMusic.
 */
package com.pelvovik.fragment;

import android.Manifest;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.databinding.FragmentLocalBinding;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.model.AudioMusicInfo;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.util.ArrayList;

/**
 * 本地音乐（可选：本地视频，用于提取声音）
 */
public class LocalFragment extends BaseFragment {
    private FragmentLocalBinding mBinding;
    private OnLocalListener mListener;
    /**
     * Read only while loading, so it must be set before the first successful postCheck. Changing
     * it later has no effect, because mLoaded stays true.
     */
    private boolean mLocalVideo = false;
    /**
     * Shared by the load result and the adapter. It is only replaced as a whole in onEnd.
     */
    private final ArrayList<Item> mList = new ArrayList<>();
    private final ItemAdapter mAdapter = new ItemAdapter();
    /**
     * Never reset, so the media is queried at most once for each fragment instance.
     */
    private boolean mLoaded = false;
    /**
     * Makes sure the video permission causes at most one request. After that, only the audio or
     * storage permission blocks loading.
     */
    private boolean mVideoAsked = false;
    /**
     * Taken from the application context before the background work starts, so query never calls
     * getContext, which can be null after the fragment detaches.
     */
    private ContentResolver mResolver;

    public static LocalFragment newInstance() {
        return new LocalFragment();
    }

    public LocalFragment() {
        // Lives inside the music panel's pager, not in the editor's container.
        mHideFragment = false;
    }

    /**
     * Also lists the device's videos; picking one hands its path to {@link OnLocalListener#onVideo}.
     */
    public void setLocalVideo(boolean localVideo) {
        mLocalVideo = localVideo;
    }

    public void setListener(OnLocalListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentLocalBinding.inflate(inflater, container, false);
        mRoot = mBinding.getRoot();
        mBinding.rvData.setLayoutManager(new LinearLayoutManager(getContext()));
        mBinding.rvData.setAdapter(mAdapter);
        postCheck();
        return mRoot;
    }

    /**
     * Loads the list once reading the media is allowed; called again when the page is shown.
     */
    public void postCheck() {
        // Runs before the view exists, again after loading, or after detaching. In each of these
        // cases there is nothing to do.
        if (mRoot == null || mLoaded || getContext() == null) {
            return;
        }
        // On API 33 and above, storage read access is split into per-media permissions. Below 33,
        // the single storage permission covers audio and video.
        String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_AUDIO"
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        // The video permission is only added as a second entry, and only on API 33 and above.
        String[] permissions = mLocalVideo && Build.VERSION.SDK_INT >= 33
                ? new String[]{permission, "android.permission.READ_MEDIA_VIDEO"} : new String[]{permission};
        // Example on API 33 with video enabled, audio granted and video denied. The first call
        // requests both permissions. On the next call the video clause is skipped because
        // mVideoAsked is true, so loading goes ahead with audio permission only.
        if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED
                || (!mVideoAsked && permissions.length > 1
                && ContextCompat.checkSelfPermission(getContext(), permissions[1]) != PackageManager.PERMISSION_GRANTED)) {
            mVideoAsked = true;
            requestPermissions(permissions, 1);
            return;
        }
        // Set before the task starts, so a second postCheck during the load does not start another
        // one.
        mLoaded = true;
        mResolver = getContext().getApplicationContext().getContentResolver();
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            // Filled on the background thread and handed to mList only in onEnd, so the adapter
            // never sees a half-filled list.
            private final ArrayList<Item> items = new ArrayList<>();

            @Override
            public void onBackground() {
                // Audio is queried before video, so every audio row comes before every video row.
                // Each group is ordered newest first.
                query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, false, items);
                if (mLocalVideo) {
                    query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, items);
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                mList.clear();
                mList.addAll(items);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which is the audio or storage permission. If it is
        // denied, loading waits for a later postCheck.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            postCheck();
        }
    }

    private void query(Uri uri, boolean video, ArrayList<Item> out) {
        // The getString and getInt indices 0, 1 and 2 follow the order of this projection: path,
        // title, duration.
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.TITLE, "duration"};
        // Rows are sorted by last-modified time, newest first. The try-with-resources block closes
        // the cursor even if reading throws.
        try (Cursor cursor = mResolver.query(uri, projection, null, null,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                int duration = cursor.getInt(2);
                // Skips rows with no path and rows whose duration is 0 or less.
                if (!TextUtils.isEmpty(path) && duration > 0) {
                    out.add(new Item(path, cursor.getString(1), duration, video));
                }
            }
        }
    }

    /**
     * @return -1 when the back press is not used here
     */
    public int onBackPress() {
        // Always returns -1, so this page never handles a back press.
        return -1;
    }

    /**
     * One list row. The video flag picks which listener callback a tap goes to.
     */
    private static class Item {
        final String path;
        final String name;
        final int duration;
        final boolean video;

        Item(String path, String name, int duration, boolean video) {
            this.path = path;
            this.name = name;
            this.duration = duration;
            this.video = video;
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Uses the platform two-line layout. Holder reads its text1 view for the title and its
            // text2 view for the formatted duration.
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Item item = mList.get(position);
            holder.title.setText(item.name);
            holder.info.setText(Utils.stringForTime(item.duration, false, false));
            // The listener captures the item bound at this moment. A rebind replaces it with the
            // new row's item.
            holder.itemView.setOnClickListener(v -> {
                // With no listener set, taps are ignored.
                if (mListener == null) {
                    return;
                }
                if (item.video) {
                    mListener.onVideo(item.path);
                } else {
                    mListener.onMusic(new AudioMusicInfo(item.path, item.name, 0, item.duration, item.duration));
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView title;
            final TextView info;

            Holder(View itemView) {
                super(itemView);
                title = itemView.findViewById(android.R.id.text1);
                info = itemView.findViewById(android.R.id.text2);
            }
        }
    }

    public interface OnLocalListener {
        void onMusic(AudioMusicInfo audioMusicInfo);

        void onVideo(String videoPath);
    }
}
