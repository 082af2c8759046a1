/*
 * Shows search results as rows of sounds (three view types chosen from ItemSearch.getSearch),
 * section titles or an empty notice, and lets the user preview or download each sound. Tapping a
 * row makes it the checked row (lastCheck). loadMusic then loads that row's local file into one
 * shared MusicPlayer, and the row's range bar sets the trim mMin..mMax that bounds playback. Rows
 * without a local file offer a download through DownLoadUtils, with the row position as its id;
 * when the download finishes, that row becomes checked and loaded. Partial redraws use integer
 * payloads, and mListVersion lets addStyles invalidate downloads started for an earlier list.
 */
package com.dalrivio.music.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
import com.dalrivio.common.R;
import com.dalrivio.helper.DateTimeUtils;
import com.dalrivio.helper.GlideUtils;
import com.dalrivio.helper.PathUtils;
import com.dalrivio.helper.Utils;
import com.dalrivio.listener.OnItemClickListener;
import com.dalrivio.music.bean.ItemSearch;
import com.dalrivio.music.databinding.VemusicItemEffectBinding;
import com.dalrivio.music.databinding.VemusicItemSoundBinding;
import com.dalrivio.music.databinding.VemusicSearchResultNoneBinding;
import com.dalrivio.music.databinding.VemusicSearchResultTitleBinding;
import com.dalrivio.music.widget.ExpRangeSeekBar;
import com.dalrivio.music.widget.RangeSeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * All preview and download state lives in the adapter's own fields, so only one row is previewed
 * at a time and every rebind reads from these fields.
 */
public class SearchSoundAdapter extends BaseRVAdapter<RecyclerView.ViewHolder> {
    /**
     * A row with music data is TYPE_MUSIC when getSearch() is 1, TYPE_EFFECT when it is 2, and
     * TYPE_IMPORT otherwise; a row without music data is a title if it has menu text, else the
     * empty notice.
     */
    private static final int TYPE_MUSIC = 0;
    private static final int TYPE_EFFECT = 1;
    private static final int TYPE_IMPORT = 2;
    private static final int TYPE_TITLE = 3;
    private static final int TYPE_NONE = 4;

    /**
     * Payloads for notifyItemChanged, read by the three-argument onBindViewHolder; they are a set
     * apart from the view types, so REFRESH_UI sharing the value 4 with TYPE_NONE does not clash.
     */
    private static final int REFRESH_UI = 4;//刷新布局
    private static final int REFRESH_POSITION = 1;//刷新位置
    private static final int REFRESH_STATUE = 2;//刷新播放状态

    /**
     * Limit on entries in mDownPosition; startDown silently drops a request once this many
     * downloads are running.
     */
    private static final int MAX_DOWN = 10;

    private final Context mContext;
    private final RequestManager mRequestManager;
    private final ArrayList<ItemSearch> mMusicList = new ArrayList<>();
    /**
     * Positions of rows being downloaded, kept as strings so remove(String) removes by value; with
     * Integer elements, remove would pick the index overload.
     */
    private final ArrayList<String> mDownPosition = new ArrayList<>();
    /**
     * Positions whose last download failed; they show a retry icon until a later download of that
     * row succeeds.
     */
    private final ArrayList<String> mDownFailed = new ArrayList<>();
    /**
     * Incremented by addStyles; downFile captures it so callbacks from a replaced list are
     * ignored.
     */
    private int mListVersion;
    private MusicPlayer mMusicPlayer;
    /**
     * Set by the first successful load; start, pause, seek, stop and isPlaying do nothing until
     * then.
     */
    private boolean mIsLoad = false;
    /**
     * 选中区域左裁剪值
     */
    private int mMin = 0;
    /**
     * 选中区域右裁剪值
     */
    private int mMax = -1;
    /**
     * 音乐总时长，初始化用
     */
    private int mDuration = 0;
    /**
     * 当前播放位置
     */
    private int mPosition;
    /**
     * 播放状态,中间变量，用于seek时恢复状态
     */
    private boolean mPlaying;
    /**
     * 可预览的音乐
     */
    private int playPosition = -1;

    public SearchSoundAdapter(Context context, RequestManager glide) {
        // The instance string serves as the log tag, so log lines from different adapters can be
        // told apart.
        TAG = this.toString();
        this.mContext = context;
        this.mRequestManager = glide;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_NONE) {
            VemusicSearchResultNoneBinding binding = VemusicSearchResultNoneBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new NoneView(binding.getRoot());
        } else if (viewType == TYPE_TITLE) {
            VemusicSearchResultTitleBinding binding = VemusicSearchResultTitleBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new TitleVHolder(binding.getRoot(), binding);
        } else if (viewType == TYPE_IMPORT || viewType == TYPE_MUSIC) {
            view = VemusicItemSoundBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false).getRoot();
        } else {//viewType == TYPE_EFFECT
            view = VemusicItemEffectBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false).getRoot();
        }

        // One listener per created view; it reads its position field, which onBindViewHolder
        // updates on each bind, so a reused view reports the row it now shows.
        BaseItemClickListener clickListener = new BaseItemClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on a row that is still downloading are ignored.
                if (mDownPosition.contains(String.valueOf(position))) {
                    return;
                }
                // Tapping the checked row again stops playback and unchecks it; the full rebind
                // hides its preview area.
                if( position == lastCheck) {
                    lastCheck = -1;
                    onStop();
                    notifyDataSetChanged();
                }else{
                    lastCheck = position;
                    MusicData musicData = mMusicList.get(lastCheck).getMusicData();
                    // The trim starts as the whole sound: mMax takes the duration from the data,
                    // and loadMusic replaces it with the player's length when the file is local.
                    mMin = 0;
                    mMax = (int) musicData.getDuration();
                    loadMusic();
                    notifyDataSetChanged();
                    // Only a listener that implements ItemClickListener is told about the preview.
                    if ((mOnItemClickListener instanceof ItemClickListener)) {
                        ((ItemClickListener<?>) mOnItemClickListener).onPreview(position);
                    }
                }
            }
        };
        view.setOnClickListener(clickListener);
        // Stored in the tag so onBindViewHolder can reach it and update its position.
        view.setTag(clickListener);
        return new SoundItemHolder(view);
    }

    /**
     * Fills a sound row from its data and wires its buttons, on full binds and on REFRESH_UI
     * payloads. The lambdas capture position, so a row must be rebound after rows move.
     */
    private void updateUI(SoundItemHolder holder, MusicData musicData, int position, int viewType) {
        holder.mTvName.setText(musicData.getName());
        holder.mTvDuration.setText(DateTimeUtils.stringForTime(musicData.getDuration()));
        // Imported rows always use the default icon. Music rows load their cover through Glide
        // when there is one; otherwise any pending load on the recycled view is cleared before the
        // default icon is set, so an old cover cannot show up later.
        if (viewType == TYPE_IMPORT) {
            holder.mCover.setImageResource(R.drawable.vecommon_music_icon);
        } else if (viewType == TYPE_MUSIC && !TextUtils.isEmpty(musicData.getCover())) {
            GlideUtils.setCover(mRequestManager, holder.mCover, musicData.getCover(), 5);
            Log.e(TAG, "updateUI: "+position + " " + viewType + " " + musicData.getName()+ " >" + musicData.getCover());
        } else if (viewType == TYPE_MUSIC) {
            mRequestManager.clear(holder.mCover);
            holder.mCover.setImageResource(R.drawable.vecommon_music_icon);
        }
        holder.ivCollect.setVisibility(View.GONE);
        // A row whose file is local can be added and previewed; otherwise it shows the download
        // control.
        if (musicData.isExists()) {
            holder.mBtnAdd.setVisibility(View.VISIBLE);
            holder.mIvDownState.setVisibility(View.GONE);
            // Adding pauses the preview first, then passes the position and item to the listener.
            holder.mBtnAdd.setOnClickListener(v -> {
                onPause();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, getItem(position));
                }
            });
            if (position==lastCheck ) {
                holder.mRlPreview.setVisibility(View.VISIBLE);
                holder.mIvPlayState.setImageResource(
                        isPlaying() ? R.drawable.vecommon_edit_music_pause : R.drawable.vecommon_edit_music_play);
                holder.mIvPlayState.setOnClickListener(v -> {
                    // When the player already holds this row, the button toggles play and pause.
                    // Otherwise the file is loaded again, and mMax is saved and restored around
                    // loadMusic, because loading resets it to the full length and would lose the
                    // user's right trim.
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
                // Each bind of the checked row gives the bar the full duration and the current
                // trim handles.
                holder.mSbTime.setDuration((int) musicData.getDuration());
                holder.mSbTime.setHandleValue(mMin, mMax);
                holder.mSbTime.resetProgress();
                holder.mSbTime.setAutoScroll();
                holder.mSbTime.canTouchRight();
                holder.mSbTime.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                    @Override
                    public void onRangeSeekBarValuesChanged(RangeSeekBar bar, int minValue, int maxValue) {
                        // Moving a handle only stores the trim; the progress listener applies it
                        // during playback.
                        mMin = minValue;
                        mMax = maxValue;
                    }

                    @Override
                    public void onPlay(int time) {
                        // When the handle is released, playback restarts from the left trim, and
                        // it resumes only if it was playing when the touch began.
                        seek(mMin);
                        if (mPlaying) {
                            onStart();
                        }
                    }

                    @Override
                    public void onActionDown(int actionWhat) {
                        // The play state is saved before pausing so onPlay can restore it.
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
            // Download icon: an animated loader while the row is in mDownPosition, retry after a
            // failure, else the plain download icon.
            if (mDownPosition.contains(String.valueOf(position))) {
                GlideUtils.setCoverGif(mRequestManager, holder.mIvDownState, R.drawable.vecommon_gif_loading, 0);
            } else if (mDownFailed.contains(String.valueOf(position))) {
                holder.mIvDownState.setImageResource(R.drawable.vecommon_ic_retry_gray);
            } else {
                holder.mIvDownState.setImageResource(R.drawable.vecommon_down_btn);
            }
            holder.mIvDownState.setOnClickListener((v) -> {
                startDown(position);
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Sound rows pass their position to the stored click listener before updateUI; title rows
        // show their menu text.
        if (holder instanceof SoundItemHolder){
            SoundItemHolder itemHolder = (SoundItemHolder) holder;
            MusicData musicData = mMusicList.get(position).getMusicData();
            if (musicData == null) {
                itemHolder.mRlPreview.setVisibility(View.GONE);
                itemHolder.mBtnAdd.setVisibility(View.INVISIBLE);
                itemHolder.mIvDownState.setVisibility(View.GONE);
                itemHolder.mTvName.setVisibility(View.INVISIBLE);
                itemHolder.mTvDuration.setVisibility(View.INVISIBLE);
            } else {
                BaseItemClickListener listener = (BaseItemClickListener) itemHolder.itemView.getTag();
                listener.setPosition(position);
                updateUI(itemHolder, musicData, position, getItemViewType(position));
            }
        }else if (holder instanceof TitleVHolder){
            TitleVHolder titleVHolder = (TitleVHolder) holder;
            titleVHolder.setTitle(getItem(position).getMenu());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Without payloads the superclass handles the bind. Only the first payload is read, so if
        // RecyclerView batches several, only the earliest is applied; payloads are cast to int, so
        // only Integer values may be sent.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        }else if (holder instanceof SoundItemHolder){
            SoundItemHolder itemHolder = (SoundItemHolder) holder;
            int size = payloads.size();
            Object tag = payloads.get(0);
            if ((int) tag == REFRESH_POSITION) {
                // mPosition is the latest value from the player's progress listener.
                itemHolder.mSbTime.setProgress(mPosition);
            } else if ((int) tag == REFRESH_STATUE) {
                itemHolder.mIvPlayState.setImageResource(
                        isPlaying() ? R.drawable.vecommon_edit_music_pause : R.drawable.vecommon_edit_music_play);
            } else if ((int) tag == REFRESH_UI) {
                updateUI(itemHolder, getItem(position).getMusicData(), position,getItemViewType(position));
            }
        }
    }


    @Override
    public int getItemCount() {
        return mMusicList.size();
    }

    @Override
    public int getItemViewType(int position) {
        ItemSearch itemSearch = getItem(position);
        if ( itemSearch.getMusicData() != null){
            if (itemSearch.getSearch()==1){
                return TYPE_MUSIC;
            }else if (itemSearch.getSearch()==2){
                return  TYPE_EFFECT;
            }else {
                return TYPE_IMPORT;
            }
        }else if (itemSearch.getMenu()!=null){
            return TYPE_TITLE;
        }else {
            return TYPE_NONE;
        }
    }

    public void addStyles(List<ItemSearch> musics) {
        // Clears the checked row and download markers because old positions do not refer to the
        // new list.
        lastCheck = -1;
        mListVersion++;
        mDownPosition.clear();
        mDownFailed.clear();
        mMusicList.clear();
        if (musics != null && !musics.isEmpty()) {
            mMusicList.addAll(musics);
        }
        notifyDataSetChanged();
    }

    public ItemSearch getItem(int position) {
        // Returns null outside 0..size-1 instead of throwing.
        if (position < 0 || position >= mMusicList.size()) {
            return null;
        }
        return mMusicList.get(position);
    }


    /**
     * Creates the player once, then stops it and loads the checked row's local file. It goes no
     * further when no valid row is checked, the row has no music data, or the file is not
     * downloaded; the player is then left stopped. On success mMax becomes the full length
     * reported by the player.
     */
    private void loadMusic() {
        if (mMusicPlayer == null && mContext != null) {
            mMusicPlayer = new MusicPlayer(mContext);
            // Keeps playback inside the trim. With mMin 2000 and mMax 8000: a position of 1500
            // seeks to 2000; 8000 or more seeks back to 2000 and pauses; any value in between only
            // moves the checked row's bar.
            mMusicPlayer.setProgressListener((musicPlayer, pos) -> {
                // Utils.s2ms converts the player's position into the unit of mMin and mMax; seek
                // uses Utils.ms2s to convert back.
                mPosition = Utils.s2ms(pos);
                if (mPosition < mMin) {
                    seek(mMin);
                } else if (mPosition >= mMax) {
                    seek(mMin);
                    onPause();
                }
                notifyItemChanged(lastCheck, REFRESH_POSITION);
            });

        }
        if (mMusicPlayer != null) {
            // Stopping first ends any preview of the previously checked row before a new source is
            // set.
            mMusicPlayer.stop();
            if (lastCheck < 0 || lastCheck >= mMusicList.size()) {
                return;
            }
            ItemSearch item = getItem(lastCheck);
            if (item == null) {
                return;
            }
            MusicData musicData = item.getMusicData();
            if (musicData == null) {
                return;
            }
            if (musicData.isExists()) {
                mMusicPlayer.reset();
                mMusicPlayer.setDataSource(musicData.getLocalPath());
                mMusicPlayer.build();
                mDuration = Utils.s2ms(mMusicPlayer.getDuration());
                mMax = mDuration;
                mIsLoad = true;
            }
        }
    }

    /**
     * Start, pause and stop each notify the checked row with REFRESH_STATUE, so only its play icon
     * is redrawn.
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
     * Reports false until a file has been loaded, so the icon shows the play state.
     */
    private boolean isPlaying() {
        if (mMusicPlayer != null && mIsLoad) {
            return mMusicPlayer.isPlaying();
        }
        return false;
    }

    /**
     * time is in the unit of mMin and mMax.
     */
    private void seek(int time) {
        if (mMusicPlayer != null && mIsLoad) {
            mMusicPlayer.seekTo(Utils.ms2s(time));
        }
    }

    /**
     * Public so the host can end the preview; unlike recycle, it keeps the player for later rows.
     */
    public void onStop() {
        if (mMusicPlayer != null && mIsLoad) {
            mMusicPlayer.stop();
            notifyItemChanged(lastCheck, REFRESH_STATUE);
        }
    }


    /**
     * getMin and getMax expose the trim chosen on the checked row.
     */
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
        // Cancels all downloads and releases the player; the field is cleared so a later loadMusic
        // builds a new one.
        closeDown();
        if (mMusicPlayer != null) {
            mMusicPlayer.release();
            mMusicPlayer = null;
        }
    }

    @Override
    public void setChecked(int position) {
        if(lastCheck == position) {
            onPause();
        }else {
            lastCheck = position;
            mMin = 0;
            loadMusic();
            notifyDataSetChanged();
        }
    }

    /**
     * 开始下载
     */
    public void startDown(int position) {
        // Without a network only the toast is shown; no download is attempted.
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            Toast.makeText(mContext, mContext.getString(com.dalrivio.music.R.string.vemusic_please_check_network), Toast.LENGTH_LONG).show();
            return;
        }
        if (mDownPosition.contains(String.valueOf(position))) {
            return;
        }
        if (position < 0 || position >= mMusicList.size()) {
            return;
        }
        // Once MAX_DOWN downloads are running, the request is dropped without any notice.
        if (mDownPosition.size() >= MAX_DOWN) {
            return;
        }
        ItemSearch item = getItem(position);
        if (item == null) {
            return;
        }
        MusicData musicData = item.getMusicData();
        if (musicData == null) {
            return;
        }
        // The row is marked before the download starts so its icon switches to the loader at once.
        mDownPosition.add(String.valueOf(position));
        notifyItemChanged(position, REFRESH_UI);
        String path = musicData.getLocalPath();
        // When the data has no local path, one is derived from the download URL.
        if (TextUtils.isEmpty(path)) {
            path = PathUtils.getMusicPath(musicData.getMusicUrl());
        }
        downFile(position, musicData.getMusicUrl(), path);
    }

    private void endDown(int position) {
        // Removes by value, since the entries are strings; the full rebind then updates the icon
        // and lets taps through again.
        mDownPosition.remove(String.valueOf(position));
        notifyDataSetChanged();
    }

    public void closeDown() {
        // Clears the markers at once; if cancelled downloads still report back, endDown finds no
        // entry left to remove.
        mDownPosition.clear();
        DownLoadUtils.forceCancelAll();
    }

    private void downFile(int position, String url, String path) {
        // Results of a download started from an earlier list are dropped.
        final int version = mListVersion;
        // The DownLoadUtils id is the row position passed below, so each callback casts it back to
        // int to find the row.
        IDownListener service = new IDownListener() {
            @Override
            public void onFailed(long id, int statusCode) {
                if (version != mListVersion) {
                    return;
                }
                // A failure is recorded once per position, then the loading marker is cleared.
                if (!mDownFailed.contains(String.valueOf(id))) {
                    mDownFailed.add(String.valueOf(id));
                }
                endDown((int) id);
            }

            @Override
            public void onProgress(long id, int progress) {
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
        };
        new DownLoadUtils(mContext, position, url, path).DownFile(service);
    }

    private void downFinished(int position, String path) {
        // An id outside the current list only clears its marker.
        if (position < 0 || position >= mMusicList.size()) {
            endDown(position);
            return;
        }
        MusicData musicData = mMusicList.get(position).getMusicData();
        musicData.setLocalPath(path);
        // A finished download becomes the checked row and is loaded. The selection is set before
        // loadMusic, so mMax ends as the length the player reports.
        if (lastCheck != position) {
            lastCheck = position;
            mMin = 0;
            mMax = (int) musicData.getDuration();
            loadMusic();
        }
        // The retry mark is dropped, and the full rebind in endDown shows the row as downloaded,
        // with the add button and preview.
        mDownFailed.remove(String.valueOf(position));
        endDown(position);
    }

    static class SoundHolder extends RecyclerView.ViewHolder {


        public SoundHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * One holder serves both the sound and the effect layouts, so updateUI writes to these views
     * for either.
     */
    static class SoundItemHolder extends SoundHolder {
        ImageView mCover;
        Button mBtnAdd;
        TextView mTvName;
        TextView mTvDuration;
        ImageView mIvDownState;
        ImageView mIvPlayState;
        ExpRangeSeekBar mSbTime;
        RelativeLayout mRlPreview;
        ImageView ivCollect;

        SoundItemHolder(View view) {
            super(view);
            mCover = (ImageView) Utils.$(view, com.dalrivio.music.R.id.icon);
            ivCollect = (ImageView) Utils.$(view, com.dalrivio.music.R.id.ivCollect);
            mBtnAdd = (Button) Utils.$(view, com.dalrivio.music.R.id.item_add);
            mIvDownState = (ImageView) Utils.$(view, com.dalrivio.music.R.id.down_state);
            mTvName = (TextView) Utils.$(view, com.dalrivio.music.R.id.name);
            mTvDuration = (TextView) Utils.$(view, com.dalrivio.music.R.id.duration);
            mIvPlayState = (ImageView) Utils.$(view, com.dalrivio.music.R.id.play_state);
            mSbTime = (ExpRangeSeekBar) Utils.$(view, com.dalrivio.music.R.id.seek);
            mRlPreview = (RelativeLayout) Utils.$(view, com.dalrivio.music.R.id.rl_preview);
        }
    }
    /**
     * Keeps the binding so setTitle can write the section's menu text.
     */
    class TitleVHolder extends RecyclerView.ViewHolder{
        VemusicSearchResultTitleBinding binding;
        public TitleVHolder(@NonNull View itemView,  VemusicSearchResultTitleBinding vemusicSearchResultTitleBinding) {
            super(itemView);
            this.binding = vemusicSearchResultTitleBinding;
        }
        public void setTitle(String title){
            binding.tvTitle.setText(title);
        }
    }

    /**
     * Row for the empty notice; onBindViewHolder binds nothing to it.
     */
    class NoneView extends RecyclerView.ViewHolder {
        public NoneView(@NonNull View itemView) {
            super(itemView);
        }
    }


    /**
     * Adds a preview callback, called with the position when a tap checks a new row.
     */
    public interface ItemClickListener<E> extends OnItemClickListener<E> {
        void onPreview(int position);
    }
}
