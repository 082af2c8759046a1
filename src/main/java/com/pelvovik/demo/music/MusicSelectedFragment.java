/*
 * Lists the device's audio files from MediaStore, newest first, previews them through the shared
 * MusicManager and hands the chosen one on. A pool-thread task collects the rows into its own
 * list, and onEnd swaps them into mList and updates the adapter and the empty label. Tapping a row
 * toggles that path's preview and rebinds every row; the "use" button shows only on the row whose
 * path equals the playing path, and it stops the preview before building a SoundInfo for the
 * listener. Closing, hiding, destroying the view and back press each stop the preview so it does
 * not keep playing after the picker goes away.
 */
package com.pelvovik.demo.music;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.base.BaseFragment;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.utils.DateTimeUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Music picker: lists the device's music. Tapping a row previews it, "use" picks it and hands a
 * SoundInfo to the OnMusicListener (set, or the host).
 */
public class MusicSelectedFragment extends BaseFragment {

    /**
     * Set through setOnMusicListener; if still null at attach, the host context is used when it
     * implements OnMusicListener.
     */
    private OnMusicListener mListener;
    /**
     * Changed only in onEnd, all at once; the background step fills a separate list, so the
     * adapter never reads a half-filled one.
     */
    private final ArrayList<LocalMusic> mList = new ArrayList<>();
    private MusicAdapter mAdapter;
    private TextView mTvEmpty;

    public static MusicSelectedFragment newInstance() {
        return new MusicSelectedFragment();
    }

    public void setOnMusicListener(OnMusicListener listener) {
        mListener = listener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A listener set before attach takes priority over the host.
        if (mListener == null && context instanceof OnMusicListener) {
            mListener = (OnMusicListener) context;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_beats_music_selected;
    }

    @Override
    public void initView(View root) {
        $(R.id.ivClose).setOnClickListener(v -> {
            MusicManager.getInstance().stopMusic();
            if (mListener != null) {
                mListener.onClose();
            }
        });
        mTvEmpty = $(R.id.tvEmpty);
        RecyclerView rvMusic = $(R.id.rvMusic);
        rvMusic.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new MusicAdapter();
        rvMusic.setAdapter(mAdapter);
        loadMusic();
    }

    private void loadMusic() {
        final Context context = getContext();
        // Without an attached context nothing is queried and the list stays as it was.
        if (context == null) {
            return;
        }
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
            final ArrayList<LocalMusic> list = new ArrayList<>();

            @Override
            public void onBackground() {
                // The column order here fixes the cursor indexes used below: 0 title, 1 file path,
                // 2 duration.
                String[] projection = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION};
                try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        projection, null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC")) {
                    if (cursor == null) {
                        return;
                    }
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(1);
                        // Rows with no path, or whose file no longer exists, are skipped so
                        // preview and pick always get a file on disk.
                        if (path == null || !new File(path).exists()) {
                            continue;
                        }
                        list.add(new LocalMusic(cursor.getString(0), path, cursor.getLong(2)));
                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                mList.clear();
                mList.addAll(list);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                if (mTvEmpty != null) {
                    // The empty label shows exactly when the query found no usable file.
                    mTvEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    private void onUse(LocalMusic music) {
        MusicManager.getInstance().stopMusic();
        // Only name and path are set; the row's duration is not copied.
        SoundInfo info = new SoundInfo();
        info.setName(music.name);
        info.setPath(music.path);
        if (mListener != null) {
            mListener.onMusic(info);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Rebinding after stopping hides the use button on the row that was playing.
        if (hidden) {
            MusicManager.getInstance().stopMusic();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MusicManager.getInstance().stopMusic();
    }

    /**
     * Stops the preview and leaves the back press to the host (-1: not consumed)
     */
    @Override
    public int onBackPressed() {
        MusicManager.getInstance().stopMusic();
        return -1;
    }

    private static class LocalMusic {
        final String name;
        final String path;
        /**
         * Milliseconds, as MediaStore reports duration.
         */
        final long duration;

        LocalMusic(String name, String path, long duration) {
            this.name = name;
            this.path = path;
            this.duration = duration;
        }
    }

    private class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_beats_music_selected, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            LocalMusic music = mList.get(position);
            holder.tvName.setText(music.name);
            holder.tvDuration.setText(DateTimeUtils.stringForTime(music.duration));
            // getPlayingPath is non-null as soon as playMusic returns true, so the use button
            // appears while the player is still preparing.
            boolean playing = music.path.equals(MusicManager.getInstance().getPlayingPath());
            holder.tvUse.setVisibility(playing ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(v -> {
                // Tapping the row already playing stops it, since playMusic toggles; any other row
                // replaces the preview. The whole list is rebound because the previously playing
                // row must drop its use button too.
                MusicManager.getInstance().playMusic(music.path);
                notifyDataSetChanged();
            });
            // Listeners are reset on each bind so a recycled holder always acts on the music now
            // shown in it.
            holder.tvUse.setOnClickListener(v -> onUse(music));
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView tvName, tvDuration, tvUse;

            Holder(@NonNull View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tvName);
                tvDuration = itemView.findViewById(R.id.tvDuration);
                tvUse = itemView.findViewById(R.id.tvUse);
            }
        }
    }
}
