/*
 * Backs a RecyclerView that lists songs and ends with one footer row showing the load-more state.
 * Tapping a song row checks it and loads its local file into one shared MusicPlayer. The checked
 * row then shows a preview panel whose range bar sets the mMin..mMax window, and the player's
 * progress listener keeps playback inside that window; getMin and getMax hand the window to
 * callers. Rows with no local file offer a download, and running and failed downloads are tracked
 * by position and by a list version, so callbacks for a replaced list are dropped. Small updates
 * use notifyItemChanged payload flags instead of full rebinds.
 */
package com.dalrivio.camera.adapter;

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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.alvaza.MusicPlayer;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.base.BaseRVAdapter;
import com.dalrivio.bean.MusicData;
import com.dalrivio.camera.R;
import com.dalrivio.camera.utils.DateTimeUtils;
import com.dalrivio.camera.utils.PathUtils;
import com.dalrivio.camera.utils.Utils;
import com.dalrivio.helper.GlideUtils;
import com.dalrivio.listener.OnItemClickListener;
import com.dalrivio.music.widget.ExpRangeSeekBar;
import com.dalrivio.music.widget.RangeSeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐列表
 *
 */

public class SoundAdapter extends BaseRVAdapter<SoundAdapter.SoundHolder> {

    /**
     * Songs in display order; adapter position i is index i, and the footer sits at index
     * mMusicList.size().
     */
    private final ArrayList<MusicData> mMusicList = new ArrayList<>();
    /**
     * Whether playback was running when a drag on the range bar began, so onPlay can resume only
     * in that case.
     */
    private boolean mPlaying;
    /**
     * Latest playback position from the player, converted with Utils.s2ms and pushed to the
     * checked row's bar through the REFRESH_POSITION payload.
     */
    private int mPosition;
    /**
     * Payload flags for notifyItemChanged; the payload-aware onBindViewHolder reads the first one
     * and updates just that part of a row.
     */
    private static final int REFRESH_POSITION = 1;
    private static final int REFRESH_STATUE = 2;
    private static final int REFRESH_FOOT = 3;
    private static final int REFRESH_UI = 4;
    private MusicPlayer mMusicPlayer;
    /**
     * Positions are stored as strings, so remove(String) drops an entry by value instead of
     * treating the position as an index.
     */
    private final ArrayList<String> mDownPosition = new ArrayList<>();//下载中的MusicPosition
    private final ArrayList<String> mDownFailed = new ArrayList<>();//下载失败的MusicPosition
    /**
     * Bumped when addStyles gets a list that does not extend the current one; each download
     * captures it, and its callbacks are ignored once it changes.
     */
    private int mListVersion = 0;
    /**
     * Cap on simultaneous downloads; startDown silently ignores requests beyond it.
     */
    private static final int MAX_DOWN = 10;
    /**
     * Set once loadMusic has given the player a data source; onStart, onPause, seek and onStop do
     * nothing before that.
     */
    private boolean mIsLoad = false;
    /**
     * Playback window in the unit of mPosition: the progress listener jumps back to mMin, and it
     * pauses at mMax. An mMax of -1 means no song has set it yet.
     */
    private int mMin = 0;
    private int mMax = -1;// 裁剪的范围
    private int mDuration = 0;
    /**
     * Footer state; setLoadingStatue changes it and refreshes only the footer row.
     */
    private FootLoading mLoadingStatue = FootLoading.LOADING;
    public enum FootLoading {
        LOADING,
        LOADING_ING,
        LOADING_NO
    }

    private final RequestManager mRequestManager;
    private final Context mContext;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * Row whose audio the play button last loaded into the player, or -1 for none; a second tap on
     * the same row toggles pause and start instead of reloading.
     */
    private int palyPosition = -1;

    /**
     * When the caller's listener implements this, checking a song row also reports onPreview with
     * its position.
     */
    public interface ItemClickListener<E> extends OnItemClickListener<E> {
        void onPreview(int pos);
    }

    public SoundAdapter(Context mContext, RequestManager mRequestManager) {
        TAG = toString();
        this.mContext = mContext;
        this.mRequestManager = mRequestManager;
    }

    @NonNull
    @Override
    public SoundHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // Each item view gets one click listener, stored as its tag; onBindViewHolder fetches it
        // and sets the current position, so a click acts on the row being shown.
        View convertView;
        if (type == TYPE_ITEM) {
            convertView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.vecamera_item_sound, viewGroup, false);
            final BaseItemClickListener baseItemClickListener = new BaseItemClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps on a row that is downloading are ignored.
                    if (mDownPosition.contains(String.valueOf(position))) return;
                    // Tapping the checked row again unchecks it and stops the player; tapping
                    // another row checks it with a range of 0 to its listed duration.
                    if (position == lastCheck) {
                        lastCheck = -1;
                        onStop();
                        notifyDataSetChanged();
                    } else {
                        lastCheck = position;
                        //获取本地音乐数据
                        MusicData musicData = mMusicList.get(lastCheck);
                        mMin = 0;
                        mMax = (int) musicData.getDuration();
                        // loadMusic replaces mMax with the player's duration when the file exists
                        // locally; for a missing file it only stops the player, and mMax stays the
                        // listed duration.
                        loadMusic();
                        notifyDataSetChanged();
                        if (mOnItemClickListener instanceof ItemClickListener) {
                            ((ItemClickListener) mOnItemClickListener).onPreview(position);
                        }
                    }
                }
            };
            convertView.setOnClickListener(baseItemClickListener);
            convertView.setTag(baseItemClickListener);
            return new SoundItemHolder(convertView);
        } else if (type == TYPE_FOOTER) {
            convertView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(com.dalrivio.music.R.layout.vemusic_item_foot, viewGroup, false);
            return new SoundFootHolder(convertView);
        }
        // getItemViewType returns only TYPE_ITEM or TYPE_FOOTER; any other type gets a bare holder
        // on the footer layout.
        convertView = LayoutInflater.from(viewGroup.getContext())
                .inflate(com.dalrivio.music.R.layout.vemusic_item_foot, viewGroup, false);
        return new SoundHolder(convertView);
    }

    /**
     * Binds a song row. Local songs get the add button, and the checked one also gets the preview
     * panel with the play button and range bar. Songs with no local file get a download icon that
     * shows in progress, failed or idle.
     */
    private void updateUI(SoundItemHolder holder, MusicData data, final int position) {
        holder.mTvName.setText(data.getName());
        holder.mTvDuration.setText(DateTimeUtils.stringForTime(data.getDuration()));
        holder.mTvName.setVisibility(View.VISIBLE);
        holder.mTvDuration.setVisibility(View.VISIBLE);

        if (data.isExists()) {
            holder.mBtnAdd.setVisibility(View.VISIBLE);
            holder.mIvDownState.setVisibility(View.GONE);
            holder.mBtnAdd.setOnClickListener(v -> {
                // Playback is paused before the song is handed to the listener.
                onPause();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, getItem(position));
                }
            });

            if (position == lastCheck) {
                holder.mRlPreview.setVisibility(View.VISIBLE);
                holder.mIvPlayState.setImageResource(isPlaying() ? com.dalrivio.common.R.drawable.vecommon_edit_music_pause : com.dalrivio.common.R.drawable.vecommon_edit_music_play);
                holder.mIvPlayState.setOnClickListener(v -> {
                    // palyPosition differs from lastCheck when the player holds another song's
                    // audio, so the checked song is reloaded first.
                    if(palyPosition == lastCheck){
                        if (isPlaying()) {
                            onPause();
                        } else {
                            onStart();
                        }
                    }else{
                        // loadMusic resets mMax to the file's duration, so saving and restoring it
                        // keeps the range the user picked. Example: a range of 0..5000 on a 9000
                        // file stays 0..5000 after the reload.
                        int max = mMax;
                        loadMusic();
                        mMax = max;
                        onStart();
                        palyPosition = lastCheck;
                    }
                });

                // The range bar is rebuilt from mMin and mMax on every bind, so the selection
                // survives rebinds and scrolling.
                holder.mSbTime.setDuration((int) data.getDuration());
                holder.mSbTime.setHandleValue(mMin, mMax);
                holder.mSbTime.resetProgress();
                holder.mSbTime.setAutoScroll();
                holder.mSbTime.canTouchRight();
                holder.mSbTime
                        .setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {

                            @Override
                            public void onRangeSeekBarValuesChanged(RangeSeekBar bar,
                                                                    int minValue, int maxValue) {
                                mMin = minValue;
                                mMax = maxValue;
                            }

                            // When the drag ends, the player jumps to the range start and resumes
                            // only if it was playing when the drag began (see onActionDown).
                            @Override
                            public void onPlay(int curTime) {
                                seek(mMin);
                                if (mPlaying) {
                                    onStart();
                                }
                            }

                            @Override
                            public void onActionDown(int curTime) {
                                mPlaying = isPlaying();
                                onPause();
                            }
                        });
            } else {
                holder.mRlPreview.setVisibility(View.GONE);
            }
        } else {
            holder.mBtnAdd.setVisibility(View.GONE);
            holder.mIvDownState.setVisibility(View.VISIBLE);
            holder.mRlPreview.setVisibility(View.GONE);
            // Icon priority: in progress before failed, and failed before idle. Tapping the icon
            // calls startDown, which ignores rows already downloading.
            if (mDownPosition.contains(String.valueOf(position))) {
                GlideUtils.setCoverGif(mRequestManager, holder.mIvDownState, com.dalrivio.common.R.drawable.vecommon_gif_loading, 0);
            } else if (mDownFailed.contains(String.valueOf(position))) {
                holder.mIvDownState.setImageResource(com.dalrivio.common.R.drawable.vecommon_ic_retry_gray);
            } else {
                holder.mIvDownState.setImageResource(com.dalrivio.common.R.drawable.vecommon_down_btn);
            }
            holder.mIvDownState.setOnClickListener(v -> startDown(position));
        }
    }


    /**
     * Full bind; a null entry hides every part of the row instead of binding it.
     */
    @Override
    public void onBindViewHolder(@NonNull final SoundHolder holder, final int position) {
        if (holder instanceof SoundItemHolder) {
            SoundItemHolder musicHolder = (SoundItemHolder) holder;
            MusicData data = mMusicList.get(position);
            if (data == null) {
                musicHolder.mRlPreview.setVisibility(View.GONE);
                musicHolder.mBtnAdd.setVisibility(View.INVISIBLE);
                musicHolder.mIvDownState.setVisibility(View.GONE);
                musicHolder.mTvName.setVisibility(View.INVISIBLE);
                musicHolder.mTvDuration.setVisibility(View.INVISIBLE);
            } else {
                BaseItemClickListener baseItemClickListener = (BaseItemClickListener) musicHolder.itemView.getTag();
                baseItemClickListener.setPosition(position);
                updateUI(musicHolder, data, position);
            }
        } else if (holder instanceof SoundFootHolder) {
            SoundFootHolder footHolder = (SoundFootHolder) holder;
            // Footer text follows mLoadingStatue: more to load, loading, or end of list.
            if (mLoadingStatue == FootLoading.LOADING) {
                footHolder.mLoading.setVisibility(View.VISIBLE);
                footHolder.mTvPrompt.setText(mContext.getString(com.dalrivio.music.R.string.vemusic_up_load_more));
            } else if (mLoadingStatue == FootLoading.LOADING_ING) {
                footHolder.mLoading.setVisibility(View.VISIBLE);
                footHolder.mTvPrompt.setText(mContext.getString(com.dalrivio.music.R.string.vemusic_loading));
            } else if (mLoadingStatue == FootLoading.LOADING_NO) {
                footHolder.mLoading.setVisibility(View.GONE);
                footHolder.mTvPrompt.setText(mContext.getString(com.dalrivio.music.R.string.vemusic_already_bottom));
            }
        }
    }

    /**
     * Partial bind. With no payload the superclass does a full bind; otherwise only the first flag
     * is read: REFRESH_POSITION moves the bar, REFRESH_STATUE swaps the play icon, REFRESH_UI
     * reruns updateUI and REFRESH_FOOT redraws the footer.
     */
    @Override
    public void onBindViewHolder(@NonNull SoundHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            if (holder instanceof SoundItemHolder) {
                SoundItemHolder musicHolder = (SoundItemHolder) holder;
                final int size = payloads.size();
                int flag = (int) payloads.get(0);
                if (flag == REFRESH_POSITION) {
                    musicHolder.mSbTime.setProgress(mPosition);
                } else if (flag == REFRESH_STATUE) {
                    musicHolder.mIvPlayState.setImageResource(isPlaying() ? com.dalrivio.common.R.drawable.vecommon_edit_music_pause : com.dalrivio.common.R.drawable.vecommon_edit_music_play);
                } else if (flag == REFRESH_UI) {
                    updateUI(musicHolder,getItem(position),position);
                }
            } else if (holder instanceof SoundFootHolder) {
                SoundFootHolder footHolder = (SoundFootHolder) holder;
                int size = payloads.size();
                int flag = (int) payloads.get(0);
                if (flag == REFRESH_FOOT) {
                    if (mLoadingStatue == FootLoading.LOADING) {
                        footHolder.mLoading.setVisibility(View.VISIBLE);
                        footHolder.mTvPrompt.setText(com.dalrivio.music.R.string.vemusic_up_load_more);
                    } else if (mLoadingStatue == FootLoading.LOADING_ING) {
                        footHolder.mLoading.setVisibility(View.VISIBLE);
                        footHolder.mTvPrompt.setText(com.dalrivio.music.R.string.vemusic_loading);
                    } else if (mLoadingStatue == FootLoading.LOADING_NO) {
                        footHolder.mLoading.setVisibility(View.GONE);
                        footHolder.mTvPrompt.setText(com.dalrivio.music.R.string.vemusic_already_bottom);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so an empty list still shows it.
        return mMusicList.size() + 1;
    }

    /**
     * 整个列表最末尾添加一条footItem，用于底部展示
     */
    @Override
    public int getItemViewType(int position) {
        // Example: with 5 songs getItemCount is 6; position 5 gives p = 6 and is the footer, and
        // position 4 gives p = 5 and is a song.
        int p = position + 1;
        if (p >= getItemCount()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }


    /**
     * 增加推荐数据
     *
     * @param data 推荐数据list
     */
    public void addStyles(ArrayList<MusicData> data) {
        // Any new list clears the check mark.
        lastCheck = -1;
        // A next page comes as the same list with more songs after it: the downloads and marks
        // stay, as their positions still hold the same songs.
        if (data == null || data.size() < mMusicList.size()
                || !data.subList(0, mMusicList.size()).equals(mMusicList)) {
            // Example: with 20 songs shown, a 40-song list whose first 20 equal them by
            // MusicData.equals keeps the marks; a 10-song list, or one with a different head,
            // bumps the version and clears them.
            mListVersion++;
            mDownPosition.clear();
            mDownFailed.clear();
        }
        mMusicList.clear();
        if (data != null && data.size() > 0) {
            mMusicList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null for positions outside the list, the footer index included.
     */
    public MusicData getItem(int pos) {
        if (pos >= 0 && pos < mMusicList.size()) {
            return mMusicList.get(pos);
        }
        return null;
    }

    /**
     * Creates the player on first use and registers the progress listener that holds playback
     * within mMin..mMax. Then it stops playback and, if the checked song has a local file, loads
     * it and sets mMax to its full duration.
     */
    private void loadMusic() {

        if (mMusicPlayer == null && mContext != null) {
            mMusicPlayer = new MusicPlayer(mContext);
            mMusicPlayer.setProgressListener((player, position1) -> {
                mPosition = Utils.s2ms(position1);
                // Example with mMin 2000 and mMax 8000: a report of 500 seeks to 2000, and a
                // report of 8000 seeks back to 2000 and pauses.
                if (mPosition < mMin) {
                    seek(mMin);
                } else if (mPosition >= mMax) {
                    seek(mMin);
                    onPause();
                }
                notifyItemChanged(lastCheck, REFRESH_POSITION);
            });
        }

        if (mMusicPlayer == null) {
            return;
        }
        // Stopping first means a checked song that cannot be loaded stays silent instead of the
        // previous song playing on.
        mMusicPlayer.stop();
        if (lastCheck < 0 || lastCheck >= mMusicList.size()) return;
        //获取音乐数据
        MusicData musicData = mMusicList.get(lastCheck);
        if (musicData.isExists()) {
            mMusicPlayer.reset();
            mMusicPlayer.setDataSource(musicData.getLocalPath());
            mMusicPlayer.build();
            mDuration = Utils.s2ms(mMusicPlayer.getDuration());
            mMax = mDuration;
            mIsLoad = true;
        }
    }

    /**
     * onStart, onPause and onStop share the guard of an existing player with a loaded source, and
     * each refreshes the checked row's play icon.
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

    private boolean isPlaying() {
        return mMusicPlayer != null && mIsLoad && mMusicPlayer.isPlaying();
    }

    /**
     * Converts back with Utils.ms2s from the unit of mMin and mMax before calling the player.
     */
    private void seek(int time) {
        if (mMusicPlayer != null && mIsLoad) {
            mMusicPlayer.seekTo(Utils.ms2s(time));
        }
    }

    public void onStop() {
        if (mMusicPlayer != null && mIsLoad) {
            mMusicPlayer.stop();
            notifyItemChanged(lastCheck, REFRESH_STATUE);
        }
    }

    /**
     * getMin and getMax give the range chosen for the checked song, in the unit of mPosition.
     */
    public int getMin() {
        return mMin;
    }

    public int getMax() {
        return mMax;
    }

    /**
     * Cancels every download and releases the player; a later loadMusic creates a new player.
     */
    public void recycle() {
        closeDown();
        if (mMusicPlayer != null) {
            mMusicPlayer.release();
            mMusicPlayer = null;
        }
    }

    /**
     * Checking the already checked row pauses it; checking a new row starts its range at 0 and
     * reloads, which sets mMax only if the file exists locally.
     */
    @Override
    public void setChecked(int pos) {
        if (lastCheck == pos) {
            onPause();
        } else {
            lastCheck = pos;
            mMin = 0;
            loadMusic();
            notifyDataSetChanged();
        }
    }


    public void setLoadingStatue(FootLoading load) {
        mLoadingStatue = load;
        // The footer row's index equals the song count.
        notifyItemChanged(mMusicList.size(), REFRESH_FOOT);
    }

    public void startDown(int position) {
        // Having no network only shows a notice and starts nothing.
        int net = CoreUtils.checkNetworkInfo(mContext);
        if (net == 0) {
            //无网络
            Toast.makeText(mContext, mContext.getString(com.dalrivio.music.R.string.vemusic_please_check_network), Toast.LENGTH_LONG).show();
            return;
        }

        // Order of checks: already downloading, out of range, then the MAX_DOWN cap; each one
        // returns without a notice.
        if (mDownPosition.contains(String.valueOf(position)))
            return;
        if (position < 0 || position >= mMusicList.size())
            return;
        if (mDownPosition.size() >= MAX_DOWN) {//超过最大数量无法继续下载
            return;
        }
        //获取本地音乐数据
        MusicData musicData = getItem(position);
        if (musicData == null) return;

        // The row is marked before the download starts, so its REFRESH_UI rebind shows the loading
        // icon.
        mDownPosition.add(String.valueOf(position));
        notifyItemChanged(position, REFRESH_UI);

        //获取缓存路径
        String savePath = musicData.getLocalPath();
        // A song with no stored local path is saved to a path that PathUtils builds from its URL.
        if (TextUtils.isEmpty(savePath)) {
            savePath = PathUtils.getMusicPath(musicData.getMusicUrl());
        }
        //开始下载文件
        downFile(position, musicData.getMusicUrl(), savePath);

    }


    /**
     * Full refresh, since a finished download can also change which row is checked.
     */
    private void endDown(int position) {
        mDownPosition.remove(String.valueOf(position));
        notifyDataSetChanged();
    }

    /**
     * Clears the in-progress marks but keeps the failure marks, and cancels all downloads through
     * DownLoadUtils.
     */
    public void closeDown() {
        mDownPosition.clear();
        DownLoadUtils.forceCancelAll();
    }

    private void downFile(int position, String url, String output) {
        // The version is captured here; a callback that arrives after addStyles has changed it
        // would carry a position in the old list, so it is dropped. Example: a download started at
        // version 3 that ends at version 4 is ignored.
        final int version = mListVersion;
        DownLoadUtils dd = new DownLoadUtils(mContext, position, url, output);
        dd.DownFile(new IDownListener() {
            @Override
            public void onFailed(long tag, int rescode) {
                if (version != mListVersion) return;
                if (!mDownFailed.contains(String.valueOf(tag))) {
                    mDownFailed.add(String.valueOf(tag));
                }
                endDown((int) tag);
            }

            @Override
            public void Finished(long tag, String output) {
                if (version != mListVersion) return;
                downFinished((int) tag, output);
            }

            @Override
            public void Canceled(long tag) {
                if (version != mListVersion) return;
                endDown((int) tag);
            }

            @Override
            public void onProgress(long tagobj, int progress) {
            }
        });
    }

    /**
     * Stores the file path on the song, checks that row and loads it if it was not checked, then
     * clears its failure and in-progress marks. mMin and mMax are set after loadMusic, so the
     * range ends at the listed duration, not the player's.
     */
    private void downFinished(int tag, String output) {

        if (tag >= 0 && tag < mMusicList.size()) {

            MusicData musicData = mMusicList.get(tag);
            musicData.setLocalPath(output);
            if(lastCheck != tag){
                lastCheck = tag;
                loadMusic();
                mMin = 0;
                mMax = (int) musicData.getDuration();
            }
            mDownFailed.remove(String.valueOf(tag));
            endDown(tag);
        } else {
            endDown(tag);
        }

    }

    /**
     * Base holder that the footer and song holders extend, so one adapter type covers both.
     */
    static class SoundHolder extends RecyclerView.ViewHolder {

        public SoundHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Holds the footer's prompt text and progress spinner.
     */
    static class SoundFootHolder extends SoundHolder {

        TextView mTvPrompt;
        ProgressBar mLoading;

        SoundFootHolder(View itemView) {
            super(itemView);
            mTvPrompt = (TextView) Utils.$(itemView, com.dalrivio.music.R.id.tv_prompt);
            mLoading = (ProgressBar) Utils.$(itemView, com.dalrivio.music.R.id.progress);
        }
    }

    /**
     * Holds a song row's views; mRlPreview is the panel that updateUI shows only for the checked
     * row.
     */
    static class SoundItemHolder extends SoundHolder {
        Button mBtnAdd;
        TextView mTvName;
        TextView mTvDuration;
        ImageView mIvPlayState;
        ImageView mIvDownState;
        ExpRangeSeekBar mSbTime;
        RelativeLayout mRlPreview;

        SoundItemHolder(View itemView) {
            super(itemView);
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
