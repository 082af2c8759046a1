/*
 * Backs a RecyclerView list of music tracks that can be downloaded, previewed with one shared
 * MusicPlayer, and added. Tapping a row selects it (lastCheck) and loads its local file into the
 * player. The selected row shows a preview panel whose range seek bar sets mMin and mMax, and the
 * player's progress callback keeps playback inside that range. Rows without a local file show a
 * download state. startDown tracks active downloads in mDownPosition, and on completion the row's
 * local path is set, the row is selected and the player reloads. Partial redraws go through
 * payload constants, and recycle cancels downloads and releases the player.
 */
package com.dalrivio.music.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.MusicPlayer;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.base.BaseRVAdapter;
import com.dalrivio.bean.MusicData;
import com.dalrivio.helper.DateTimeUtils;
import com.dalrivio.helper.PathUtils;
import com.dalrivio.helper.Utils;
import com.dalrivio.listener.OnItemClickListener;
import com.dalrivio.music.R;
import com.dalrivio.music.widget.ExpRangeSeekBar;
import com.dalrivio.music.widget.RangeSeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐列表适配器
 */
public class ImportSoundAdapter extends BaseRVAdapter<ImportSoundAdapter.SoundHolder> {
    private final Context mContext;
    private final int mType;
    private final ArrayList<MusicData> mMusicList = new ArrayList<>();
    /**
     * Positions of rows with a download in progress, kept as strings so that remove(String)
     * removes by value rather than by index as ArrayList.remove(int) would; never grows past
     * MAX_DOWN entries.
     */
    private final ArrayList<String> mDownPosition = new ArrayList<>();
    /**
     * Download ids whose last attempt failed; a later successful finish for the same position
     * removes its entry.
     */
    private final ArrayList<String> mDownFailed = new ArrayList<>();
    /**
     * Generation counter of the list contents, incremented by each addStyles call.
     */
    private int mListVersion;
    private MusicPlayer mMusicPlayer;
    /**
     * Set once a file has been loaded into the player; the start, pause, seek and stop helpers do
     * nothing until then.
     */
    private boolean mIsLoad = false;
    /**
     * Preview range in the units that seek and the progress callback compare against; mMax starts
     * at -1 and is set from the track duration when a row is selected or loaded.
     */
    private int mMin = 0;
    private int mMax = -1;
    private int mDuration = 0;
    /**
     * Whether playback was running when the user touched the seek bar, so it can resume after the
     * drag.
     */
    private boolean mPlaying;
    /**
     * Row whose file was last started from the play button, -1 until then; a mismatch with
     * lastCheck means the player may hold another track.
     */
    private int playPosition = -1;
    /**
     * Payload codes for notifyItemChanged, read by the payload overload of onBindViewHolder.
     */
    private static final int REFRESH_POSITION = 1;
    private static final int REFRESH_STATUE = 2;
    private static final int REFRESH_UI = 4;
    /**
     * Latest playback position reported by the player, drawn on the seek bar by REFRESH_POSITION.
     */
    private int mPosition;

    public ImportSoundAdapter(Context context, int type) {
        // TAG is inherited; toString gives each adapter instance its own tag.
        TAG = this.toString();
        mContext = context;
        mType = type;
    }

    @Override
    public SoundHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vemusic_item_sound, parent, false);
        // One listener per row view, stored as the view's tag so onBindViewHolder can update the
        // position it acts on when the view is reused.
        BaseItemClickListener holder = new BaseItemClickListener() {
            @Override
            public void onClick(View v) {
                // Rows that are downloading ignore taps.
                if (mDownPosition.contains(String.valueOf(position)))
                    return;
                // Tapping the selected row again deselects it and stops playback.
                if (position == lastCheck) {
                    lastCheck = -1;
                    ImportSoundAdapter.this.onStop();
                    ImportSoundAdapter.this.notifyDataSetChanged();
                } else {
                    lastCheck = position;
                    final MusicData data = mMusicList.get(lastCheck);
                    // A new selection resets the preview range to the whole track; loadMusic then
                    // replaces mMax with the player's duration if the track is local.
                    mMin = 0;
                    mMax = (int) data.getDuration();
                    loadMusic();
                    ImportSoundAdapter.this.notifyDataSetChanged();
                    // Only listeners implementing ItemClickListener get the preview callback.
                    if (mOnItemClickListener instanceof ImportSoundAdapter.ItemClickListener)
                        ((ImportSoundAdapter.ItemClickListener<MusicData>) mOnItemClickListener).onPreview(position);
                }
            }
        };
        convertView.setOnClickListener(holder);
        convertView.setTag(holder);
        return new SoundItemHolder(convertView);
    }


    /**
     * Draws one row: local tracks get the add button, and the selected one also gets the preview
     * panel with play button and range bar; other tracks show only the download state.
     */
    private void updateUI(final SoundItemHolder holder, MusicData data, final int position) {
        holder.mTvName.setText(data.getName());
        holder.mTvDuration.setText(DateTimeUtils.stringForTime(data.getDuration()));
        holder.mCover.setImageResource(com.dalrivio.common.R.drawable.vecommon_music_icon);
        holder.ivCollect.setVisibility(View.GONE);
        if (data.isExists()) {
            holder.mBtnAdd.setVisibility(View.VISIBLE);
            holder.mIvDownState.setVisibility(View.GONE);
            // The add button pauses preview before handing the item to the listener.
            holder.mBtnAdd.setOnClickListener(v -> {
                onPause();
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(position, getItem(position));//添加音乐
            });
            if (position == lastCheck) {
                holder.mRlPreview.setVisibility(View.VISIBLE);
                holder.mIvPlayState.setImageResource(
                        isPlaying() ? com.dalrivio.common.R.drawable.vecommon_edit_music_pause : com.dalrivio.common.R.drawable.vecommon_edit_music_play);
                holder.mIvPlayState.setOnClickListener(v -> {
                    // If the player already holds this row's file, the button toggles pause and
                    // play; otherwise the file is reloaded while keeping the chosen range end,
                    // since loadMusic resets mMax to the full duration.
                    if (playPosition == lastCheck) {
                        if (isPlaying()) {
                            onPause();
                        } else {
                            onStart();
                        }
                    } else {
                        int max = mMax;
                        loadMusic();
                        mMax = max;
                        onStart();
                        playPosition = lastCheck;
                    }

                });
                // The bar is rebuilt on each bind from the current mMin and mMax, so a redraw
                // keeps the user's handle positions.
                holder.mSbTime.setDuration((int) data.getDuration());
                holder.mSbTime.setHandleValue(mMin, mMax);
                holder.mSbTime.resetProgress();
                holder.mSbTime.setAutoScroll();
                holder.mSbTime.canTouchRight();
                holder.mSbTime.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                    @Override
                    public void onRangeSeekBarValuesChanged(RangeSeekBar bar, int minValue, int maxValue) {
                        mMin = minValue;
                        mMax = maxValue;
                    }

                    // On release the player jumps to the range start and resumes only if it was
                    // playing when the drag began.
                    @Override
                    public void onPlay(int progress) {
                        seek(mMin);
                        if (mPlaying)
                            onStart();
                    }

                    @Override
                    public void onActionDown(int progress) {
                        mPlaying = isPlaying();
                        onPause();
                    }
                });
            } else {
                holder.mRlPreview.setVisibility(View.GONE);
            }
        } else {
            holder.mBtnAdd.setVisibility(View.GONE);
            holder.mRlPreview.setVisibility(View.GONE);
            holder.mIvDownState.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(SoundHolder holder, final int position) {
        SoundItemHolder vh = (SoundItemHolder) holder;
        MusicData info = mMusicList.get(position);
        // A null entry hides the row's content instead of failing.
        if (info == null) {
            vh.mRlPreview.setVisibility(View.GONE);
            vh.mBtnAdd.setVisibility(View.INVISIBLE);
            vh.mIvDownState.setVisibility(View.GONE);
            vh.mTvName.setVisibility(View.INVISIBLE);
            vh.mTvDuration.setVisibility(View.INVISIBLE);
        } else {
            vh.mTvName.setVisibility(View.VISIBLE);
            vh.mTvDuration.setVisibility(View.VISIBLE);
            // Re-point the row's click listener to this position, since the view may have shown
            // another one before.
            final BaseItemClickListener holder1 = (BaseItemClickListener) vh.itemView.getTag();
            holder1.setPosition(position);
            updateUI(vh, info, position);
        }
    }

    @Override
    public void onBindViewHolder(SoundHolder holder, final int position, List<Object> payloads) {
        // No payload means a full bind through the two-argument overload.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        if (holder instanceof SoundItemHolder) {
            final SoundItemHolder vh = (SoundItemHolder) holder;
            int size = payloads.size();
            // Only the first payload is read; if notifications were merged into [REFRESH_POSITION,
            // REFRESH_STATUE], just the seek bar progress is updated.
            int fist = (int) payloads.get(0);
            switch (fist) {
                case REFRESH_POSITION:
                    vh.mSbTime.setProgress(mPosition);
                    break;
                case REFRESH_STATUE:
                    vh.mIvPlayState.setImageResource(isPlaying() ? com.dalrivio.common.R.drawable.vecommon_edit_music_pause : com.dalrivio.common.R.drawable.vecommon_edit_music_play);
                    break;
                // REFRESH_UI, sent when a download starts, redraws the whole row so the busy state
                // shows.
                case REFRESH_UI:
                    updateUI(vh, getItem(position), position);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mMusicList.size();
    }

    /**
     * 添加音乐资源
     *
     * @param musics 音乐集合
     */
    public void addStyles(List<MusicData> musics) {
        // Replacing the list clears the selection and the busy set and bumps mListVersion; null or
        // empty input leaves the list empty, and downloads already running are not cancelled here.
        lastCheck = -1;
        mListVersion++;
        mDownPosition.clear();
        mMusicList.clear();
        if (musics != null && !musics.isEmpty())
            mMusicList.addAll(musics);
        notifyDataSetChanged();
    }

    public MusicData getItem(int position) {
        // Out-of-range positions give null rather than throwing.
        return position >= 0 && position < mMusicList.size() ? mMusicList.get(position) : null;
    }

    private void loadMusic() {
        // The player is created lazily and only once; its progress listener keeps playback inside
        // the range: with mMin 2000 and mMax 8000, a converted position of 1500 seeks to 2000, and
        // 8000 or more seeks back to 2000 and pauses.
        if (mMusicPlayer == null && mContext != null) {
            mMusicPlayer = new MusicPlayer(mContext);
            mMusicPlayer.setProgressListener((player, duration) -> {
                mPosition = Utils.s2ms(duration);
                if (mPosition < mMin)
                    seek(mMin);
                else if (mPosition >= mMax) {
                    seek(mMin);
                    onPause();
                }
                // Each tick redraws only the selected row's progress via a payload.
                notifyItemChanged(lastCheck, REFRESH_POSITION);
            });
        }
        if (mMusicPlayer != null) {
            // Any current track is stopped before the selection is considered.
            mMusicPlayer.stop();
            if (lastCheck >= 0 && lastCheck < mMusicList.size()) {
                final MusicData data = mMusicList.get(lastCheck);
                // Only a local track is loaded: the player is reset, given the path and built, and
                // its full duration becomes mMax.
                if (data.isExists()) {
                    mMusicPlayer.reset();
                    mMusicPlayer.setDataSource(data.getLocalPath());
                    mMusicPlayer.build();
                    mDuration = Utils.s2ms(mMusicPlayer.getDuration());
                    mMax = mDuration;
                    mIsLoad = true;
                }
            }
        }
    }

    private void onStart() {
        if (mMusicPlayer != null && mIsLoad) {
            mMusicPlayer.start();
            // Each state change refreshes only the play icon of the selected row.
            notifyItemChanged(lastCheck, REFRESH_STATUE);
        }
    }

    public void onPause() {
        if (mMusicPlayer != null && mIsLoad) {
            mMusicPlayer.pause();
            notifyItemChanged(lastCheck, REFRESH_STATUE);
        }
    }

    private boolean isPlaying() {
        return mMusicPlayer != null && mIsLoad && mMusicPlayer.isPlaying();
    }

    private void seek(int position) {
        if (mMusicPlayer != null && mIsLoad)
            mMusicPlayer.seekTo(Utils.ms2s(position));
    }

    public void onStop() {
        if (mMusicPlayer != null && mIsLoad) {
            mMusicPlayer.stop();
            notifyItemChanged(lastCheck, REFRESH_STATUE);
        }
    }

    public int getMin() {
        return mMin;
    }

    public int getMax() {
        return mMax;
    }

    /**
     * 回收
     */
    public void recycle() {
        // Downloads are cancelled first, then the player is released and cleared so a later
        // loadMusic creates a new one.
        closeDown();
        if (mMusicPlayer != null) {
            mMusicPlayer.release();
            mMusicPlayer = null;
        }
    }

    @Override
    public void setChecked(int position) {
        // Selecting the current row pauses it instead of reloading.
        if (lastCheck == position) {
            onPause();
            return;
        }
        lastCheck = position;
        loadMusic();
        notifyDataSetChanged();
    }

    /**
     * The maximum number of downloads
     */
    private static final int MAX_DOWN = 10;

    /**
     * 开始下载音乐
     *
     * @param position 位置
     */
    public void startDown(int position) {
        // A missing connection only shows a toast; the request still goes through the checks
        // below.
        if (CoreUtils.checkNetworkInfo(mContext) == 0)
            Toast.makeText(mContext, mContext.getString(R.string.vemusic_please_check_network),
                    Toast.LENGTH_LONG).show();

        // Requests are dropped for a row already downloading, an invalid position, or when
        // MAX_DOWN (10) downloads are active.
        if (mDownPosition.contains(String.valueOf(position)))
            return;
        if (position < 0 || position >= mMusicList.size())
            return;
        if (mDownPosition.size() >= MAX_DOWN)
            return;
        final MusicData info = getItem(position);
        if (info == null)
            return;
        // The row is marked busy and redrawn before the download starts.
        mDownPosition.add(String.valueOf(position));
        notifyItemChanged(position, REFRESH_UI);
        // An existing local path is used as the target; otherwise one is derived from the URL.
        String path = info.getLocalPath();
        if (TextUtils.isEmpty(path))
            path = PathUtils.getMusicPath(info.getMusicUrl());
        downFile(position, info.getMusicUrl(), path);
    }

    /**
     * The end of the download
     *
     * @param diff 位置
     */
    private void endDown(int diff) {
        // Clears the busy mark and redraws every row so the finished or failed row updates.
        mDownPosition.remove(String.valueOf(diff));
        notifyDataSetChanged();
    }

    /**
     * 关闭下载
     */
    public void closeDown() {
        // Forgets all busy rows and cancels every active download through DownLoadUtils.
        mDownPosition.clear();
        DownLoadUtils.forceCancelAll();
    }

    /**
     * 下载文件
     *
     * @param position    位置
     * @param url_address 下载地址
     * @param localUrl    本地地址
     */
    private void downFile(final int position, final String url_address, final String localUrl) {
        // The position is passed as the download id, so every callback casts the id back to a list
        // position.
        // Results of a download started from an earlier list are dropped.
        final int version = mListVersion;
        DownLoadUtils load = new DownLoadUtils(mContext, position, url_address, localUrl);
        load.DownFile(new IDownListener() {
            @Override
            public void onFailed(long id, int msg) {
                if (version != mListVersion)
                    return;
                if (!mDownFailed.contains(String.valueOf(id)))
                    mDownFailed.add(String.valueOf(id));
                endDown((int) id);
            }

            @Override
            public void onProgress(long id, int progress) {
            }

            @Override
            public void Finished(long id, String path) {
                if (version != mListVersion)
                    return;
                downFinished((int) id, path);
            }

            @Override
            public void Canceled(long id) {
                if (version != mListVersion)
                    return;
                endDown((int) id);
            }
        });
    }

    /**
     * 下载完成
     *
     * @param position    位置
     * @param mResFileStr 本地文件路径
     */
    private void downFinished(int position, String mResFileStr) {
        // A position that no longer fits the list only clears its busy mark.
        if (position < 0 || position >= mMusicList.size()) {
            endDown(position);
            return;
        }
        final MusicData data = mMusicList.get(position);
        // The downloaded file becomes the track's local path, and the row is selected and loaded
        // unless it already was, with the range reset to the whole track.
        data.setLocalPath(mResFileStr);
        if (lastCheck != position) {
            lastCheck = position;
            mMin = 0;
            mMax = (int) data.getDuration();
            loadMusic();
        }
        mDownFailed.remove(String.valueOf(position));
        endDown(position);
    }

    /**
     * Listener that also receives onPreview when a tap selects a new row.
     */
    public interface ItemClickListener<E> extends OnItemClickListener<E> {
        void onPreview(int position);
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one view type.
        return 0;
    }

    static class SoundHolder extends RecyclerView.ViewHolder {
        public SoundHolder(View itemView) {
            super(itemView);
        }
    }

    static class SoundItemHolder extends SoundHolder {
        ImageView mCover;
        ImageView ivCollect;
        Button mBtnAdd;
        ImageView mIvDownState;
        TextView mTvName;
        TextView mTvDuration;
        ImageView mIvPlayState;
        ExpRangeSeekBar mSbTime;
        RelativeLayout mRlPreview;

        /**
         * Looks up each row view once, so binds reuse the references.
         */
        SoundItemHolder(View itemView) {
            super(itemView);
            mCover = (ImageView) Utils.$(itemView, R.id.icon);
            ivCollect = (ImageView) Utils.$(itemView, R.id.ivCollect);
            mBtnAdd = (Button) Utils.$(itemView, R.id.item_add);
            mIvDownState = (ImageView) Utils.$(itemView, R.id.down_state);
            mTvName = (TextView) Utils.$(itemView, R.id.name);
            mTvDuration = (TextView) Utils.$(itemView, R.id.duration);
            mIvPlayState = (ImageView) Utils.$(itemView, R.id.play_state);
            mSbTime = (ExpRangeSeekBar) Utils.$(itemView, R.id.seek);
            mRlPreview = (RelativeLayout) Utils.$(itemView, R.id.rl_preview);
        }
    }
}
