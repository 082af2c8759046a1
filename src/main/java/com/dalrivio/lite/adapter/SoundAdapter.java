/*
 * Backs a list of downloadable music tracks with a loading footer as its last row, and lets one
 * selected, already-downloaded track be previewed inside a chosen time range. Row clicks,
 * setChecked and finished downloads set lastCheck, reset the range to the track's full duration
 * and call loadMusic, which points the single shared MusicPlayer at that track's local file. The
 * player's progress callback keeps playback inside mMin..mMax and pushes position payloads to the
 * selected row. Downloads are tracked by row position in two string lists, limited to MAX_DOWN
 * running at once, and tagged with a list version so callbacks for a replaced list are dropped.
 */
package com.dalrivio.lite.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.alvaza.MusicPlayer;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.camera.utils.PathUtils;
import com.dalrivio.lite.R;
import com.dalrivio.publik.adapter.BaseRVAdapter;
import com.dalrivio.publik.listener.OnItemClickListener;
import com.dalrivio.publik.model.WebMusicInfo;
import com.dalrivio.music.widget.ExpRangeSeekBar;
import com.dalrivio.music.widget.RangeSeekBar;
import com.dalrivio.publik.utils.DateTimeUtils;
import com.rd.lib.utils.FileUtils;
import com.dalrivio.publik.utils.Utils;
import com.dalrivio.helper.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐
 */

public class SoundAdapter extends BaseRVAdapter<SoundAdapter.SoundHolder> {

    /**
     * Tracks shown in rows 0..size-1; the footer takes the extra position after them.
     */
    private final ArrayList<WebMusicInfo> mMusicList = new ArrayList<>();
    /**
     * Positions, as strings, of rows whose download is running; a row listed here ignores clicks
     * and shows the loading gif.
     */
    private final ArrayList<String> mDownPosition = new ArrayList<>();
    /**
     * Positions, as strings, of rows whose last download failed, shown with the retry icon until a
     * later download of that row finishes.
     */
    private final ArrayList<String> mDownFailed = new ArrayList<>();
    private RequestManager mRequestManager;
    /**
     * Created on first use by loadMusic and shared by every row; recycle releases it and sets it
     * back to null.
     */
    private MusicPlayer mMusicPlayer;
    /**
     * Set once a track has been built into the player; onStart, onPause, onStop, seek and
     * isPlaying do nothing until then.
     */
    private boolean mIsLoad = false;
    /**
     * Start of the preview range, in the same unit as the seek bar and the converted player
     * progress.
     */
    private int mMin = 0;
    /**
     * End of the preview range; -1 until a row is chosen, then the track's duration or a value set
     * by dragging the seek bar.
     */
    private int mMax = -1;
    /**
     * Whether the player was playing when the seek bar was touched, so playback can resume after
     * the drag.
     */
    private boolean mPlaying;
    /**
     * Latest playback position reported by the progress listener, drawn by the REFRESH_POSITION
     * payload.
     */
    private int mPosition;
    private int mDuration = 0;
    private FootLoading mLoadingStatue = FootLoading.LOADING;

    /**
     * Row last started through its play button; matching lastCheck means the player already holds
     * that track, so the button only toggles play and pause.
     */
    private int palyPosition = -1;

    /**
     * Incremented each time the list is replaced, so download callbacks for an older list are ignored.
     */
    private int mListVersion = 0;

    private final Context mContext;

    /**
     * 底部刷新
     */
    private static final int REFRESH_FOOT = 3;
    private static final int REFRESH_UI = 4;

    /**
     * 刷新进度
     */
    private static final int REFRESH_POSITION = 1;

    /**
     * 刷新状态
     */
    private static final int REFRESH_STATUE = 2;

    /**
     * 正常item
     */
    private static final int TYPE_ITEM = 0;
    /**
     * 底部FootView
     */
    private static final int TYPE_FOOTER = 1;

    // 正在下载最大并发数
    private static final int MAX_DOWN = 10;


    /**
     * The RequestManager is kept for the gif shown on rows that are downloading.
     */
    public SoundAdapter(Context context, RequestManager requestManager) {
        TAG = this.toString();
        mContext = context;
        mRequestManager = requestManager;
    }


    /**
     * Builds rows for the two view types. Each item row's click listener is stored as the view tag
     * so onBindViewHolder can update its position when the holder is reused.
     */
    @Override
    public SoundHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.velite_item_sound, parent, false);
            BaseItemClickListener itemClickListener = new BaseItemClickListener() {
                @Override
                public void onClick(View v) {
                    // A row with a running download cannot be selected.
                    if (mDownPosition.contains(String.valueOf(position))) {
                        return;
                    }
                    // Clicking the selected row again clears the selection and stops playback;
                    // clicking another row selects it, resets the range to the whole track and
                    // loads it into the player.
                    if (position == lastCheck) {
                        lastCheck = -1;
                        onStop();
                        notifyDataSetChanged();
                    } else {
                        lastCheck = position;
                        WebMusicInfo musicInfo = mMusicList.get(lastCheck);
                        mMin = 0;
                        mMax = (int) musicInfo.getDuration();
                        loadMusic();
                        notifyDataSetChanged();
                        // onPreview only reaches listeners that implement ItemClickListener; a
                        // plain OnItemClickListener receives nothing here.
                        if (mOnItemClickListener instanceof ItemClickListener) {
                            ((ItemClickListener) mOnItemClickListener).onPreview(position);
                        }
                    }

                }
            };
            view.setOnClickListener(itemClickListener);
            view.setTag(itemClickListener);
            return new SoundItemHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.velite_item_foot,
                    parent, false);
            return new SoundFootHolder(footerView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.velite_item_foot, parent, false);
            return new SoundHolder(view);
        }
    }

    /**
     * Fills one track row. A track counts as downloaded when either its exists flag or FileUtils
     * finds its local path; otherwise the row shows a download-state icon instead of the add
     * button and preview panel.
     */
    private void updateUI(SoundItemHolder holder, WebMusicInfo musicInfo, int position) {

        holder.mTvName.setText(musicInfo.getMusicName());
        holder.mTvDuration.setText(DateTimeUtils.stringForTime(musicInfo.getDuration()));
        holder.mTvName.setVisibility(View.VISIBLE);
        holder.mTvDuration.setVisibility(View.VISIBLE);

        if (!musicInfo.exists() && !FileUtils.isExist(mContext, musicInfo.getLocalPath())) {
            //需要下载
            holder.mBtnAdd.setVisibility(View.GONE);
            holder.mIvDownState.setVisibility(View.VISIBLE);
            holder.mRlPreview.setVisibility(View.GONE);
            if (mDownPosition.contains(String.valueOf(position))) {
                // Icon priority: the loading gif for a running download, then the retry icon after
                // a failure, otherwise the plain download icon.
                GlideUtils.setCoverGif(mRequestManager, holder.mIvDownState, R.drawable.gif_loading, 0);
            } else if (mDownFailed.contains(String.valueOf(position))) {
                //重新下载
                holder.mIvDownState.setImageResource(R.drawable.velite_ic_retry_gray);
            } else {
                //下载icon
                holder.mIvDownState.setImageResource(R.drawable.velite_down_btn);
            }
            // Any of the three icons starts or retries the download; startDown drops repeat taps
            // for a row already downloading.
            holder.mIvDownState.setOnClickListener(v -> startDown(position));
        } else {
            holder.mBtnAdd.setVisibility(View.VISIBLE);
            holder.mIvDownState.setVisibility(View.GONE);
            // Adding a track stops the preview first, then passes the track to the item listener.
            holder.mBtnAdd.setOnClickListener(v -> {
                onStop();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, getItem(position));
                }
            });
            // Only the selected row shows the preview panel with its play button and range seek
            // bar.
            if (position == lastCheck) {
                holder.mRlPreview.setVisibility(View.VISIBLE);
                holder.mIvPlayState.setImageResource(isPlaying() ? R.drawable.veliteuisdk_tool_btn_edit_pause : R.drawable.veliteuisdk_tool_btn_edit_play);
                holder.mIvPlayState.setOnClickListener(v -> {
                    // If the selected row is not yet the row last played, its track is reloaded
                    // into the player before starting, and palyPosition is updated to match.
                    if (palyPosition == lastCheck) {
                        if (isPlaying()) {
                            onPause();
                        } else {
                            onStart();
                        }

                    } else {
                        loadMusic();
                        onStart();
                        palyPosition = lastCheck;

                    }
                });
                holder.mSbTime.setDuration((int) musicInfo.getDuration());
                // The handles are set from the shared mMin and mMax, so a rebound row keeps the
                // range already chosen for the selected track.
                holder.mSbTime.setHandleValue(mMin, mMax);
                holder.mSbTime.resetProgress();
                holder.mSbTime.setAutoScroll();
                holder.mSbTime.canTouchRight();
                holder.mSbTime.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                    @Override
                    public void onRangeSeekBarValuesChanged(RangeSeekBar bar, int min, int max) {
                        mMin = min;
                        mMax = max;
                    }

                    @Override
                    public void onPlay(int position) {
                        seek(mMin);
                        if (mPlaying) {
                            onStart();
                        }
                    }

                    @Override
                    public void onActionDown(int position) {
                        mPlaying = isPlaying();
                        onPause();
                    }
                });

            } else {
                holder.mRlPreview.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBindViewHolder(SoundHolder holder, int position) {
        if (holder instanceof SoundItemHolder) {
            SoundItemHolder itemHolder = (SoundItemHolder) holder;
            WebMusicInfo musicInfo = mMusicList.get(position);
            if (musicInfo == null) {
                itemHolder.mRlPreview.setVisibility(View.GONE);
                itemHolder.mBtnAdd.setVisibility(View.INVISIBLE);
                itemHolder.mIvDownState.setVisibility(View.GONE);
                itemHolder.mTvName.setVisibility(View.INVISIBLE);
                itemHolder.mTvDuration.setVisibility(View.INVISIBLE);
            } else {
                ((BaseItemClickListener) itemHolder.itemView.getTag()).setPosition(position);
                updateUI(itemHolder, musicInfo, position);
            }
        } else if (holder instanceof SoundFootHolder) {
            SoundFootHolder footHolder = (SoundFootHolder) holder;
            if (mLoadingStatue == FootLoading.LOADING) {
                footHolder.mLoading.setVisibility(View.GONE);
                footHolder.mTvPrompt.setVisibility(View.GONE);
                footHolder.mTvPrompt.setText(com.dalrivio.publik.R.string.up_load_more);
            } else if (mLoadingStatue == FootLoading.LOADING_ING) {
                footHolder.mLoading.setVisibility(View.GONE);
                footHolder.mTvPrompt.setVisibility(View.GONE);
                footHolder.mTvPrompt.setText(com.dalrivio.publik.R.string.loading);
            } else if (mLoadingStatue == FootLoading.LOADING_NO) {
                footHolder.mTvPrompt.setVisibility(View.VISIBLE);
                footHolder.mLoading.setVisibility(View.GONE);
                footHolder.mTvPrompt.setText(com.dalrivio.publik.R.string.already_bottom);
            }
        }
    }

    @Override
    public void onBindViewHolder(SoundHolder holder, int position, List<Object> payloads) {
        if (payloads == null || payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            if (holder instanceof SoundItemHolder) {
                SoundItemHolder itemHolder = (SoundItemHolder) holder;
                if (payloads.size() > 0) {
                    // The first payload is cast to int, so only the integer REFRESH_* constants
                    // may be passed as payloads.
                    int statue = (int) payloads.get(0);
                    if (statue == REFRESH_POSITION) {
                        itemHolder.mSbTime.setProgress(mPosition);
                        if (!isPlaying()) {
                            itemHolder.mIvPlayState.setImageResource(R.drawable.veliteuisdk_tool_btn_edit_play);
                        }
                    } else if (statue == REFRESH_STATUE) {
                        itemHolder.mIvPlayState.setImageResource(isPlaying() ? R.drawable.veliteuisdk_tool_btn_edit_pause : R.drawable.veliteuisdk_tool_btn_edit_play);
                    } else if (statue == REFRESH_UI) {
                        WebMusicInfo musicInfo = getItem(position);
                        updateUI(itemHolder, musicInfo, position);
                    }
                } else {
                    onBindViewHolder(holder, position);
                }
            } else if (holder instanceof SoundFootHolder) {
                SoundFootHolder footHolder = (SoundFootHolder) holder;
                if (payloads.size() > 0) {
                    int statue = (int) payloads.get(0);
                    if (statue == REFRESH_FOOT) {
                        if (mLoadingStatue == FootLoading.LOADING) {
                            footHolder.mLoading.setVisibility(View.GONE);
                            footHolder.mTvPrompt.setVisibility(View.GONE);
                            footHolder.mTvPrompt.setText(com.dalrivio.publik.R.string.up_load_more);
                        } else if (mLoadingStatue == FootLoading.LOADING_ING) {
                            footHolder.mLoading.setVisibility(View.GONE);
                            footHolder.mTvPrompt.setVisibility(View.GONE);
                            footHolder.mTvPrompt.setText(com.dalrivio.publik.R.string.loading);
                        } else if (mLoadingStatue == FootLoading.LOADING_NO) {
                            footHolder.mLoading.setVisibility(View.GONE);
                            footHolder.mTvPrompt.setVisibility(View.VISIBLE);
                            footHolder.mTvPrompt.setText(com.dalrivio.publik.R.string.already_bottom);
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra item for the footer, so an empty list still shows the footer.
        return mMusicList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        final int totalCount = getItemCount();
        // Only the last position is the footer: with 3 tracks the count is 4, and position 3 gives
        // 3 + 1 >= 4.
        if ((position + 1) >= totalCount) {
            return TYPE_FOOTER;//footView
        } else {
            return TYPE_ITEM;//条目 item
        }
    }

    /**
     * Replaces the whole list. Clearing the selection and the download markers and raising
     * mListVersion keeps positions from the old list from being applied to new rows.
     */
    public void addStyles(ArrayList<WebMusicInfo> mvs) {
        lastCheck = -1;
        mListVersion++;
        mDownPosition.clear();
        mDownFailed.clear();
        mMusicList.clear();
        if (mvs != null && mvs.size() > 0) {
            mMusicList.addAll(mvs);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null for any position outside the track list, including the footer position.
     */
    public WebMusicInfo getItem(int position) {
        if (position < 0 || position >= mMusicList.size()) {
            return null;
        }
        return mMusicList.get(position);
    }

    /**
     * Prepares the player for the selected track. The player and its progress listener are created
     * only once; every call stops current playback, and only a selected track whose file exists is
     * reset, set as the data source and built.
     */
    private void loadMusic() {
        if (mMusicPlayer == null && mContext != null) {
            mMusicPlayer = new MusicPlayer(mContext);
            mMusicPlayer.setProgressListener((player, timer) -> {
                // Example: with the range 2000..5000, a reported position of 1000 seeks forward to
                // 2000, while 5000 or more pauses, rewinds to 2000 and redraws every row so the
                // play icon returns to play.
                int ms = Utils.s2ms(timer);
                mPosition = ms;
                if (mPosition < mMin) {
                    seek(mMin);
                } else if (mPosition >= mMax) {
                    onPause();
                    seek(mMin);
                    mPosition = mMin;
                    notifyDataSetChanged();
                }
                // Sent on every tick, including the pause case, so the selected row's seek bar
                // follows playback.
                notifyItemChanged(lastCheck, REFRESH_POSITION);
            });
        }

        if (mMusicPlayer != null) {
            mMusicPlayer.stop();
            if (lastCheck >= 0 && lastCheck < mMusicList.size()) {
                WebMusicInfo musicInfo = mMusicList.get(lastCheck);
                // The exists flag is rechecked because the file may have been downloaded since the
                // list was loaded.
                musicInfo.checkExists();
                if (musicInfo.exists()) {
                    mMusicPlayer.reset();
                    mMusicPlayer.setDataSource(musicInfo.getLocalPath());
                    mMusicPlayer.build();
                    // The converted duration is stored in mDuration.
                    mDuration = Utils.s2ms(mMusicPlayer.getDuration());
                    mIsLoad = true;
                }
            }
        }
    }

    /**
     * onStart, onPause and onStop each send a REFRESH_STATUE payload to the selected row so its
     * play/pause icon follows the player.
     */
    private void onStart() {
        if (mMusicPlayer != null && mIsLoad) {
            mMusicPlayer.start();
            notifyItemChanged(lastCheck, REFRESH_STATUE);
        }
    }

    public void onPause() {
        if (mMusicPlayer != null && mIsLoad) {
            mMusicPlayer.pause();
            notifyItemChanged(lastCheck, REFRESH_STATUE);
        }
    }

    /**
     * Reports false when no track has been built.
     */
    private boolean isPlaying() {
        boolean playing = false;
        if (mMusicPlayer != null && mIsLoad) {
            playing = mMusicPlayer.isPlaying();
        }
        return playing;
    }

    /**
     * Takes a position in the range unit and converts it with Utils.ms2s before seeking.
     */
    private void seek(int ms) {
        if (mMusicPlayer != null && mIsLoad) {
            mMusicPlayer.seekTo(Utils.ms2s(ms));
        }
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
     * Cancels every download and releases the player; a later loadMusic creates a fresh player.
     */
    public void recycle() {
        closeDown();
        if (mMusicPlayer != null) {
            mMusicPlayer.release();
            mMusicPlayer = null;
        }
    }

    /**
     * Selecting the already selected row only pauses it; any other position becomes selected with
     * a full-duration range, or with mMax at -1 when the position has no track.
     */
    @Override
    public void setChecked(int position) {
        if (lastCheck == position) {
            onPause();
        } else {
            lastCheck = position;
            WebMusicInfo musicInfo = getItem(position);
            mMin = 0;
            mMax = musicInfo != null ? (int) musicInfo.getDuration() : -1;
            loadMusic();
            notifyDataSetChanged();
        }
    }

    /**
     * Footer states: LOADING and LOADING_ING both hide the footer's prompt and progress views,
     * LOADING_NO shows the end-of-list prompt.
     */
    public enum FootLoading {
        LOADING, LOADING_ING, LOADING_NO
    }

    /**
     * Listener variant that is also told when a row is chosen for preview.
     */
    public interface ItemClickListener<E> extends OnItemClickListener<E> {
        void onPreview(int position);
    }

    /**
     * 更新底部状态
     *
     * @param loadingStatue 状态类型
     */
    public void setLoadingStatue(final FootLoading loadingStatue) {
        // The footer sits at index mMusicList.size(), the position just after the last track.
        mLoadingStatue = loadingStatue;
        notifyItemChanged(mMusicList.size(), REFRESH_FOOT);
    }

    /**
     * Common base so one adapter type can hold both footer and track holders.
     */
    class SoundHolder extends RecyclerView.ViewHolder {
        public SoundHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Views of the footer row, looked up once when the holder is created.
     */
    class SoundFootHolder extends SoundHolder {
        TextView mTvPrompt;
        ProgressBar mLoading;

        SoundFootHolder(View itemView) {
            super(itemView);
            mTvPrompt = Utils.$(itemView, R.id.tv_prompt);
            mLoading = Utils.$(itemView, R.id.progress);
        }
    }

    /**
     * Views of one track row, looked up once when the holder is created.
     */
    class SoundItemHolder extends SoundHolder {
        Button mBtnAdd;
        TextView mTvName;
        TextView mTvDuration;
        ImageView mIvDownState;
        ImageView mIvPlayState;
        ExpRangeSeekBar mSbTime;
        RelativeLayout mRlPreview;

        SoundItemHolder(View itemView) {
            super(itemView);
            mBtnAdd = Utils.$(itemView, R.id.item_add);
            mIvDownState = Utils.$(itemView, R.id.down_state);
            mTvName = Utils.$(itemView, R.id.name);
            mTvDuration = Utils.$(itemView, R.id.duration);
            mIvPlayState = Utils.$(itemView, R.id.play_state);
            mSbTime = Utils.$(itemView, R.id.seek);
            mRlPreview = Utils.$(itemView, R.id.rl_preview);
        }
    }


    /**
     * Without a network only the warning is shown. The guards then reject a row already
     * downloading, an out-of-range position, and a start once MAX_DOWN downloads are running.
     */
    public void startDown(final int position) {
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            Toast.makeText(mContext, mContext.getResources().getString(com.dalrivio.publik.R.string.please_check_network), Toast.LENGTH_SHORT).show();
            return;
        }
        if (mDownPosition.contains(String.valueOf(position))) {
            return;
        }
        if (position < 0 || position >= mMusicList.size()) {
            return;
        }
        if (mDownPosition.size() >= MAX_DOWN) {
            return;
        }
        WebMusicInfo item = getItem(position);
        if (item == null) {
            return;
        }
        // The row is marked before the download begins, so the REFRESH_UI redraw shows the loading
        // gif at once.
        mDownPosition.add(String.valueOf(position));
        notifyItemChanged(position, REFRESH_UI);
        String localPath = item.getLocalPath();
        // A track without a stored local path gets a target path that PathUtils derives from its
        // URL.
        if (TextUtils.isEmpty(localPath)) {
            localPath = PathUtils.getMusicPath(item.getMusicUrl());
        }
        downFile(position, item.getMusicUrl(), localPath);
    }


    /**
     * Removes the running marker and redraws every row, since the finished row may now show its
     * add button or preview panel.
     */
    private void endDown(int position) {
        mDownPosition.remove(String.valueOf(position));
        notifyDataSetChanged();
    }

    /**
     * Clears the running markers so rows accept taps again; failure markers are kept.
     */
    public void closeDown() {
        mDownPosition.clear();
        DownLoadUtils.forceCancelAll();
    }

    /**
     * 下载
     */
    private void downFile(final int id, final String finalUrl, final String target) {
        final int version = mListVersion;
        new DownLoadUtils(mContext, id, finalUrl, target).DownFile(new IDownListener() {
            @Override
            public void onProgress(long id, int progress) {

            }

            @Override
            public void onFailed(long id, int errorCode) {
                if (version != mListVersion) {
                    return;
                }
                // Keeps each failed position at most once.
                if (!mDownFailed.contains(String.valueOf(id))) {
                    mDownFailed.add(String.valueOf(id));
                }
                endDown((int) id);
            }

            @Override
            public void Finished(long id, String path) {
                if (version != mListVersion) {
                    return;
                }
                downFinished((int) id, path);
            }

            @Override
            public void Canceled(long id) {
                if (version != mListVersion) {
                    return;
                }
                endDown((int) id);
            }
        });
    }

    /**
     * Records the downloaded file on the track. If no row is selected, the finished track is
     * selected and loaded so it can be previewed at once; a position that no longer exists only
     * clears its running marker.
     */
    private void downFinished(int position, String downloadFilePath) {

        if (position < 0 || position >= mMusicList.size()) {
            endDown(position);
            return;
        }
        WebMusicInfo item = mMusicList.get(position);
        item.setLocalPath(downloadFilePath);
        item.checkExists();
        if (lastCheck == -1) {
            lastCheck = position;
            loadMusic();
            mMin = 0;
            mMax = (int) item.getDuration();
        }
        // A successful download clears any earlier failure mark for this row.
        mDownFailed.remove(String.valueOf(position));
        endDown(position);
    }
}
