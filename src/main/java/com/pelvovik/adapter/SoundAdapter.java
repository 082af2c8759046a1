/*
 * Shows a scrollable list of online music entries followed by one footer row, and lets the user
 * download, preview, trim and add each entry. Tapping a row makes it the checked row (lastCheck),
 * loads its local file into a single lazily created MusicPlayer and shows a preview panel with a
 * range seek bar whose handles are kept in mMin/mMax. Downloads are tracked by row position,
 * stored as strings in mDownPosition (running) and mDownFailed (failed); their listener callbacks
 * refresh the rows. Player and footer changes are pushed to rows as integer payloads, so only the
 * affected part of a bound row is redrawn.
 */
package com.pelvovik.adapter;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.listener.OnItemClickListener;
import com.dalrivio.publik.model.WebMusicInfo;
import com.pelvovik.ui.ExpRangeSeekBar;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.MusicPlayer;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.music.databinding.VemusicItemFootBinding;
import com.dalrivio.music.widget.RangeSeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线音乐列表数据适配器
 */

public class SoundAdapter extends BaseRVAdapter<SoundAdapter.SoundHolder> {
    /**
     * View types: every row below mMusicList.size() is an item, and the single last row is the
     * footer.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private final ArrayList<WebMusicInfo> mMusicList = new ArrayList<>();
    /**
     * Row positions with a download in progress, kept as strings so contains and remove work by
     * value rather than by list index.
     */
    private final ArrayList<String> mDownPosition = new ArrayList<>();
    /**
     * Row positions whose last download failed; these rows show a retry icon instead of the plain
     * download icon.
     */
    private final ArrayList<String> mDownFailed = new ArrayList<>();
    private final Context mContext;
    /**
     * Payload flags passed to notifyItemChanged and read back in the payload overload of
     * onBindViewHolder.
     */
    private final static int REFRESH_POSITION = 1;
    private final static int REFRESH_STATUE = 2;
    private final static int REFRESH_FOOT = 3;
    private final static int REFRESH_UI = 4;
    private int mLayoutId;
    /**
     * Created on the first loadMusic call, shared by every row, and released by recycle.
     */
    private MusicPlayer mMusicPlayer;
    /**
     * Set once a file has been handed to the player; every player call below is skipped while it
     * is false.
     */
    private boolean mIsLoad = false;
    /**
     * Latest playback position reported by the player's progress listener, in the same unit as
     * mMin and mMax.
     */
    private int mPosition;
    private int mMin = 0;
    /**
     * Start and end of the preview range; each time a new row is checked they are reset to 0 and
     * that track's duration.
     */
    private int mMax = -1;

    /**
     * Whether audio was playing when the user touched the seek bar, so onPlay resumes playback
     * only in that case.
     */
    private boolean mPlaying;
    private OnExtClickListener mListener;
    private RequestManager mRequestManager;

    public SoundAdapter(Context context, RequestManager requestManager) {
        TAG = this.toString();
        mContext = context;
        this.mRequestManager = requestManager;
        // Tablet configurations inflate a separate item layout; the rest of the adapter looks
        // views up by the same ids in either layout.
        mLayoutId = SdkEntry.getSdkService().getUIConfig().isPad()?
                R.layout.pad_item_sound:R.layout.item_sound;
    }

    @NonNull
    @Override
    public SoundHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
            // One listener per item view, stored as the view's tag; onBindViewHolder updates its
            // position on each bind instead of creating a new listener.
            BaseItemClickListener listener = new BaseItemClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    // Taps on a row that is still downloading are ignored.
                    if (mDownPosition.contains(String.valueOf(position))) {
                        return;
                    }

                    // Tapping the checked row again unchecks it and stops playback; tapping
                    // another row checks it, resets the range to the full track and loads its
                    // file.
                    if (position == lastCheck) {
                        lastCheck = -1;
                        onStop();
                        notifyDataSetChanged();
                    } else {
                        lastCheck = position;
                        final WebMusicInfo info = mMusicList.get(lastCheck);
                        mMin = 0;
                        mMax = (int) info.getDuration();
                        loadMusic();
                        notifyDataSetChanged();
                        // Only listeners that implement ItemClickListener are told about the
                        // preview.
                        if (mOnItemClickListener instanceof ItemClickListener) {
                            ((ItemClickListener) mOnItemClickListener).onPreview(position);
                        }
                    }
                }
            };
            v.setOnClickListener(listener);
            v.setTag(listener);

            return new SoundItemHolder(v);
        } else if (viewType == TYPE_FOOTER) {
            VemusicItemFootBinding footBinding = VemusicItemFootBinding.inflate(LayoutInflater.from(parent.getContext()),
                    parent, false);
            return new SoundFootHolder(footBinding);
        } else {
            VemusicItemFootBinding footBinding = VemusicItemFootBinding.inflate(LayoutInflater.from(parent.getContext()),
                    parent, false);
            return new SoundHolder(footBinding.getRoot());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void updateUI(@NonNull final SoundItemHolder holder, final WebMusicInfo info, final int position) {
        holder.mTvName.setText(info.getMusicName());
        holder.mTvDuration.setText(DateTimeUtils.stringForTime(info.getDuration()));
        // A row counts as not downloaded only when the entry's own flag and a file check on its
        // local path both say the file is missing.
        if (!info.isExists() && !FileUtils.isExist(mContext, info.getLocalPath())) {
            holder.mBtnAdd.setVisibility(View.GONE);
            holder.mIvDownState.setVisibility(View.VISIBLE);
            holder.mRlPreview.setVisibility(View.GONE);

            // Icon priority: a running download shows the loading gif, then a failed one shows
            // retry, and otherwise the plain download icon is shown.
            if (mDownPosition.contains(String.valueOf(position))) {
                GlideUtils.setCoverGif(mRequestManager,
                        holder.mIvDownState, R.drawable.gif_loading, 0);
            } else if (mDownFailed.contains(String.valueOf(position))) {
                holder.mIvDownState.setImageResource(R.drawable.ic_retry_gray);
            } else {
                holder.mIvDownState.setImageResource(R.drawable.down_btn);
            }
            holder.mIvDownState.setOnClickListener(v -> startDown(position));

        } else {
            holder.mIvDownState.setVisibility(View.GONE);
            holder.mBtnAdd.setVisibility(View.VISIBLE);
            // mListener decides whether the entry is already selected; the button then shows
            // "added" and removes it on click, otherwise it shows "add" and forwards the click
            // with the entry.
            if (null != mListener && mListener.onSelected(info)) {
                holder.mBtnAdd.setText(mContext.getString(R.string.added));
                holder.mBtnAdd.setOnClickListener(v -> {
                    onPause();
                    if (null != mListener) {
                        mListener.onDelete(info);
                        // Only this row is rebound so its button switches back to the add state.
                        notifyItemChanged(position);
                    }
                });
            } else {
                holder.mBtnAdd.setText(mContext.getString(R.string.add));
                holder.mBtnAdd.setOnClickListener(v -> {
                    onPause();
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onItemClick(position, getItem(position));
                    }
                });
            }

            // Only the checked row shows the preview panel with the play button and range seek
            // bar.
            if (position == lastCheck) {
                holder.mRlPreview.setVisibility(View.VISIBLE);
                holder.mIvPlayState.setImageResource(isPlaying() ? R.drawable.edit_music_pause : R.drawable.edit_music_play);
                holder.mIvPlayState.setOnClickListener(v -> {
                    // playPosition records which row the player was last started for from this
                    // button; pressing play on a different checked row reloads the file before
                    // starting.
                    if (playPosition == lastCheck) {
                        if (isPlaying()) {
                            onPause();
                        } else {
                            onStart();
                        }
                    } else {
                        loadMusic();
                        onStart();
                        playPosition = lastCheck;
                    }
                });
                holder.mSbTime.setDuration((int) info.getDuration());
                // The handles are restored from mMin/mMax so the trimmed range survives a rebind
                // of the row.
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

                    @Override
                    public void onPlay(int progress) {
                        // After a drag, playback restarts from the range start and resumes only if
                        // it was playing when the touch began.
                        seek(mMin);
                        if (mPlaying) {
                            onStart();
                        }
                    }

                    @Override
                    public void onActionDown(int progress) {
                        // Remembers the playing state before pausing, so the later onPlay callback
                        // knows whether to resume.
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
    public void onBindViewHolder(@NonNull SoundHolder holder, int position) {
        if (holder instanceof SoundItemHolder) {
            SoundItemHolder tholder = (SoundItemHolder) holder;
            final WebMusicInfo info = mMusicList.get(position);
            // A null entry hides the row's contents instead of binding data.
            if (info == null) {
                tholder.mRlPreview.setVisibility(View.GONE);
                tholder.mBtnAdd.setVisibility(View.INVISIBLE);
                tholder.mIvDownState.setVisibility(View.GONE);
                tholder.mTvName.setVisibility(View.INVISIBLE);
                tholder.mTvDuration.setVisibility(View.INVISIBLE);
            } else {
                // Reuses the click listener stored as the tag in onCreateViewHolder and points it
                // at the newly bound position.
                BaseItemClickListener listener = (BaseItemClickListener) tholder.itemView.getTag();
                listener.setPosition(position);
                updateUI(tholder, info, position);
            }
        } else if (holder instanceof SoundFootHolder) {
            refreshFooter((SoundFootHolder) holder, mLoadingStatue);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SoundHolder holder, int position, List<Object> payloads) {
        // With no payload, the base class falls back to the two-argument onBindViewHolder for a
        // full bind.
        if (null == payloads || payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else if (holder instanceof SoundItemHolder) {
            SoundItemHolder tholder = (SoundItemHolder) holder;
            if (payloads.size() > 0) {
                // Only the first payload is read; it must be one of the integer REFRESH_ flags.
                int flag = (int) payloads.get(0);
                if (flag == REFRESH_POSITION) {
                    // A progress tick moves the seek bar and, if playback has stopped, switches
                    // the icon back to play.
                    tholder.mSbTime.setProgress(mPosition);
                    if (!isPlaying()) {
                        tholder.mIvPlayState.setImageResource(R.drawable.edit_music_play);
                    }
                } else if (flag == REFRESH_STATUE) {
                    tholder.mIvPlayState.setImageResource(isPlaying() ? R.drawable.edit_music_pause : R.drawable.edit_music_play);
                } else if (flag == REFRESH_UI) {
                    updateUI(tholder, getItem(position), position);
                }
            } else {
                onBindViewHolder(holder, position);
            }
        } else if (holder instanceof SoundFootHolder) {
            SoundFootHolder tholder = (SoundFootHolder) holder;
            if (!payloads.isEmpty()) {
                if ((int) payloads.get(0) == REFRESH_FOOT) {
                    refreshFooter(tholder, mLoadingStatue);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, so an empty list still has a count of 1.
        return mMusicList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 songs the count is 4, so position 3 gives 3 + 1 >= 4 and is the footer.
        if (position + 1 >= getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Replaces the whole list and clears the checked row; a null or empty list leaves only the
     * footer.
     */
    public void addStyles(ArrayList<WebMusicInfo> list) {
        lastCheck = -1;
        mMusicList.clear();
        if (list != null && list.size() > 0) {
            mMusicList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null for any position outside the list, including the footer position.
     */
    public WebMusicInfo getItem(int position) {
        if (position >= 0 && position < mMusicList.size()) {
            return mMusicList.get(position);
        }
        return null;
    }

    class SoundHolder extends RecyclerView.ViewHolder {
        public SoundHolder(View itemView) {
            super(itemView);
        }
    }

    class SoundItemHolder extends SoundHolder {
        Button mBtnAdd;
        ImageView mIvDownState;
        TextView mTvName;
        TextView mTvDuration;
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
     * Click listener variant that is also told when a row is tapped for preview.
     */
    public interface ItemClickListener<E> extends OnItemClickListener<E> {
        void onPreview(int position);
    }


    /**
     * Footer states; LOADING and LOADING_ING both hide the footer, and only LOADING_NO shows its
     * prompt.
     */
    public enum FootLoading {
        LOADING,
        LOADING_ING,
        LOADING_NO
    }

    /**
     * Footer state used on every footer bind; change it through setLoadingStatue so the footer row
     * is refreshed.
     */
    private FootLoading mLoadingStatue = FootLoading.LOADING;

    class SoundFootHolder extends SoundHolder {
        TextView mTvPrompt;
        ProgressBar mLoading;

        SoundFootHolder(VemusicItemFootBinding binding) {
            super(binding.getRoot());
            mTvPrompt = binding.tvPrompt;
            mLoading = binding.progress;
        }
    }


    /**
     * The progress bar stays hidden in every state; only the prompt text and its visibility
     * change.
     */
    private void refreshFooter(SoundFootHolder footHolder, FootLoading loading) {
        if (loading == FootLoading.LOADING) {
            footHolder.mLoading.setVisibility(View.GONE);
            footHolder.mTvPrompt.setVisibility(View.GONE);
            footHolder.mTvPrompt.setText(com.dalrivio.music.R.string.vemusic_up_load_more);
        } else if (loading == FootLoading.LOADING_ING) {
            footHolder.mLoading.setVisibility(View.GONE);
            footHolder.mTvPrompt.setVisibility(View.GONE);
            footHolder.mTvPrompt.setText(mContext.getString(R.string.loading));
        } else if (loading == FootLoading.LOADING_NO) {
            footHolder.mLoading.setVisibility(View.GONE);
            footHolder.mTvPrompt.setVisibility(View.VISIBLE);
            footHolder.mTvPrompt.setText(com.dalrivio.music.R.string.vemusic_already_bottom);
        }
    }

    private int playPosition = -1;

    /**
     * Starting needs a loaded file; the checked row is then rebound with REFRESH_STATUE to swap
     * its play icon.
     */
    private void onStart() {
        if (null != mMusicPlayer && mIsLoad) {
            mMusicPlayer.start();
            notifyItemChanged(lastCheck, REFRESH_STATUE);
        }
    }

    private void loadMusic() {

        // The player and its progress listener are created once and reused for every later load.
        if (null == mMusicPlayer && null != mContext) {
            mMusicPlayer = new MusicPlayer(mContext);
            mMusicPlayer.setProgressListener((player, progress) -> {
                mPosition = Utils.s2ms(progress);
                // Keeps playback inside the range: with mMin 2000 and mMax 10000, a report of
                // 10000 pauses, seeks back to 2000 and rebinds every row.
                if (mPosition < mMin) {
                    seek(mMin);
                } else if (mPosition >= mMax) {
                    onPause();
                    seek(mMin);
                    mPosition = mMin;
                    notifyDataSetChanged();
                }
                notifyItemChanged(lastCheck, REFRESH_POSITION);
            });
        }

        if (null != mMusicPlayer) {
            // Any current playback is stopped before the newly checked row's file is loaded.
            mMusicPlayer.stop();
            if (lastCheck >= 0 && lastCheck < mMusicList.size()) {
                final WebMusicInfo info = mMusicList.get(lastCheck);
                // The file is loaded only if the checked index is valid and the entry's file
                // exists, so rows that are not downloaded leave mIsLoad unchanged.
                info.checkExists();
                if (info.isExists()) {
                    mMusicPlayer.reset();
                    mMusicPlayer.setDataSource(info.getLocalPath());
                    mMusicPlayer.build();
                    mIsLoad = true;
                }
            }
        }
    }

    private boolean isPlaying() {
        if (null != mMusicPlayer && mIsLoad) {
            return mMusicPlayer.isPlaying();
        }
        return false;
    }

    private void seek(int time) {
        if (null != mMusicPlayer && mIsLoad) {
            // The player takes the position after Utils.ms2s conversion of the adapter's values.
            mMusicPlayer.seekTo(Utils.ms2s(time));
        }
    }

    public void onPause() {
        if (null != mMusicPlayer && mIsLoad) {
            mMusicPlayer.pause();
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
     * Cancels every download, then releases the player; a later loadMusic would create a new one.
     */
    public void recycle() {
        closeDown();
        if (mMusicPlayer != null) {
            mMusicPlayer.release();
            mMusicPlayer = null;
        }
    }

    /**
     * Checking the already checked row only pauses it; any other row is checked and loaded without
     * resetting the preview range.
     */
    @Override
    public void setChecked(int posiont) {
        if (lastCheck == posiont) {
            onPause();
        } else {
            lastCheck = posiont;
            loadMusic();
            notifyDataSetChanged();
        }
    }


    /**
     * Upper limit on downloads running at once; startDown silently ignores requests beyond it.
     */
    private static final int MAX_DOWN = 10;

    public void setLoadingStatue(FootLoading loadingStatue) {
        mLoadingStatue = loadingStatue;
        // mMusicList.size() is the footer's position, so only the footer is rebound.
        notifyItemChanged(mMusicList.size(), REFRESH_FOOT);
    }


    public void onStop() {
        if (null != mMusicPlayer && mIsLoad) {
            mMusicPlayer.stop();
            notifyItemChanged(lastCheck, REFRESH_STATUE);
        }
    }

    /**
     * 下载结束 更新数据和UI
     */
    private void endDown(int position) {
        // Removing the position and rebinding all rows replaces the loading gif with the icon for
        // the new state.
        mDownPosition.remove(String.valueOf(position));
        notifyDataSetChanged();
    }

    /**
     * 关闭下载
     */
    public void closeDown() {
        // Failed positions are kept, so their retry icons remain.
        mDownPosition.clear();
        DownLoadUtils.forceCancelAll();
    }

    /**
     * 下载监听
     */
    private void downFile(final int position, String musicUrl, String localPath) {
        new DownLoadUtils(mContext, position, musicUrl, localPath).DownFile(new IDownListener() {

            @Override
            public void onFailed(long taskId, int errorType) {
                // The task id is handled as the row position that was passed to DownLoadUtils, and
                // is cast back to int for that purpose.
                if (!mDownFailed.contains(String.valueOf(taskId))) {
                    mDownFailed.add(String.valueOf(taskId));
                }
                endDown((int) taskId);
            }

            @Override
            public void onProgress(long taskId, int progress) {

            }

            @Override
            public void Finished(long taskId, String Path) {
                downFinished((int) taskId, Path);
            }

            @Override
            public void Canceled(long taskId) {
                endDown((int) taskId);
            }
        });
    }

    /**
     * 开始下载
     */
    public void startDown(int position) {
        // A zero network check shows a toast and starts nothing.
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            Utils.autoToastNormal(mContext, R.string.please_check_network);
            return;
        }
        // Requests are dropped for a row already downloading, a position outside the list, a full
        // queue, or a null entry.
        if (mDownPosition.contains(String.valueOf(position))) {
            return;
        }
        if (position < 0 || position >= mMusicList.size()) {
            return;
        }
        if (mDownPosition.size() >= MAX_DOWN) {
            return;
        }
        WebMusicInfo info = getItem(position);
        if (info == null) {
            return;
        }
        mDownPosition.add(String.valueOf(position));
        // Rebinds the row right away so it shows the loading gif before the download starts.
        notifyItemChanged(position, REFRESH_UI);
        String localPath = info.getLocalPath();
        // With no stored local path, the target path is built from the music URL.
        if (TextUtils.isEmpty(localPath)) {
            localPath = PathUtils.getMusicPath(info.getMusicUrl());
        }
        downFile(position, info.getMusicUrl(), localPath);
    }

    /**
     * 下载完成
     */
    private void downFinished(int position, String path) {
        // A finished row gets the new path and an updated exists flag; if it was not the checked
        // row, it becomes checked, is loaded and gets the full range.
        if (position >= 0 && position < mMusicList.size()) {
            WebMusicInfo info = mMusicList.get(position);
            info.setLocalPath(path);
            info.checkExists();
            if (lastCheck != position) {
                lastCheck = position;
                loadMusic();
                mMin = 0;
                mMax = (int) info.getDuration();
            }
            // A success clears any earlier failure so the row stops showing retry.
            mDownFailed.remove(String.valueOf(position));
            endDown(position);
        } else {
            endDown(position);
        }
    }

    public void setListener(OnExtClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Callbacks that let the host report and change which entries are selected; onSelected chooses
     * between the add and added button states.
     */
    public interface OnExtClickListener {
        void onItemClick(int posiont, WebMusicInfo info);

        boolean onSelected(WebMusicInfo info);

        void onDelete(WebMusicInfo info);
    }

}
