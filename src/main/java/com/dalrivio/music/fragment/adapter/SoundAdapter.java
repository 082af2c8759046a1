/*
 * Shows a list of MusicData rows plus one trailing footer row in a RecyclerView, and lets the user
 * preview, collect and download each track. Tapping a row selects it through the inherited
 * lastCheck index. A selected row whose file exists shows a preview panel whose range seek bar
 * drives one lazily created MusicPlayer, and the player's progress callback keeps playback inside
 * the chosen mMin to mMax window. Rows without a file show a download button; downloads are keyed
 * by list position, and a finished one selects and loads its row. Integer payloads let partial
 * refreshes rebind only the seek bar, play icon, row or footer, and recycle cancels downloads and
 * releases the player.
 */
package com.dalrivio.music.fragment.adapter;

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
import com.dalrivio.helper.DateTimeUtils;
import com.dalrivio.helper.GlideUtils;
import com.dalrivio.helper.PathUtils;
import com.dalrivio.helper.Utils;
import com.dalrivio.listener.OnItemClickListener;
import com.dalrivio.music.R;
import com.dalrivio.music.database.MusicLikeData;
import com.dalrivio.music.viewmodel.CollectFragmentViewModel;
import com.dalrivio.music.widget.ExpRangeSeekBar;
import com.dalrivio.music.widget.RangeSeekBar;

import java.util.ArrayList;
import java.util.List;

public class SoundAdapter extends BaseRVAdapter<SoundAdapter.SoundHolder> {
  private final Context mContext;
  private final RequestManager mRequestManager;
  /**
   * A value of 2 inflates the effect row layout and skips cover loading; the value is also stored
   * with collected tracks and forms part of the view model refresh key.
   */
  private final int mType;
  private final ArrayList<MusicData> mMusicList = new ArrayList<>();

  private static final int TYPE_ITEM = 0;
  private static final int TYPE_FOOTER = 1;

  /**
   * Payload codes for notifyItemChanged; the payload bind reads the first payload as one of these
   * Integers.
   */
  private static final int REFRESH_POSITION = 1, REFRESH_STATUE = 2, REFRESH_FOOT = 3, REFRESH_UI = 4;
  private MusicPlayer mMusicPlayer;

  /**
   * Records whether the player was playing when the seek bar was touched, so that releasing it
   * resumes playback only in that case.
   */
  private boolean mPlaying;
  /**
   * Positions, stored as strings, whose download is running; startDown caps this at MAX_DOWN
   * entries and closeDown empties it.
   */
  private final ArrayList<String> mDownPosition = new ArrayList<>();
  /**
   * Positions, stored as strings, whose last download failed; the row shows the retry icon until a
   * later download of it finishes.
   */
  private final ArrayList<String> mDownFailed = new ArrayList<>();
  private boolean mIsLoad = false;
  /**
   * mMin and mMax bound the preview window, and mMax starts at -1 until a row is chosen. mPosition
   * holds the latest playback position reported by the progress listener.
   */
  private int mMin = 0, mMax = -1, mPosition;
  private FootLoading mLoadingStatue = FootLoading.LOADING;
  private static final int MAX_DOWN = 10;
  /**
   * The row last started from the play button; when it differs from lastCheck, that button reloads
   * the track before starting it.
   */
  private int playPosition = (-1);
  private final CollectFragmentViewModel mViewModel;

  /**
   * Footer states: LOADING and LOADING_ING show the spinner with the load-more or loading prompt,
   * while LOADING_NO hides the spinner and shows the bottom prompt.
   */
  public enum FootLoading {
    LOADING,
    LOADING_ING,
    LOADING_NO
  }

  public SoundAdapter(Context context, RequestManager requestManager, 
                      int type,CollectFragmentViewModel viewModel) {
    super();
    TAG = "SoundAdapter";
    mContext = context;
    mRequestManager = requestManager;
    mType = type;
    mViewModel = viewModel;
  }

  @NonNull
  @Override
  public SoundHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    if (viewType == TYPE_ITEM) {
      View v = LayoutInflater.from(parent.getContext()).inflate(
          mType == 2 ? R.layout.vemusic_item_effect : R.layout.vemusic_item_sound, parent, false);
      // One listener is created per view and kept in the view's tag; each bind updates its
      // position, so a recycled view acts on the row it currently shows.
      BaseItemClickListener itemClick = new BaseItemClickListener() {
        @Override
        public void onClick(View v) {
          // Taps on a row with a running download are ignored.
          if (mDownPosition.contains(String.valueOf(position))) {
            return;
          }
          // Tapping the selected row clears the selection and stops playback. Tapping another row
          // selects it, resets the window to 0 through the item's duration, and loads it;
          // loadMusic may then replace mMax with the player's duration.
          if (position == SoundAdapter.super.lastCheck) {
            SoundAdapter.super.lastCheck = (-1);
            onStop();
            notifyDataSetChanged();
          } else {
            SoundAdapter.super.lastCheck = position;
            MusicData data = mMusicList.get(SoundAdapter.super.lastCheck);
            mMin = 0;
            mMax = (int) data.getDuration();
            loadMusic();
            notifyDataSetChanged();
            // onPreview is reported only when the listener also implements ItemClickListener.
            if (mOnItemClickListener instanceof ItemClickListener) {
              ((ItemClickListener) mOnItemClickListener).onPreview(position);
            }
          }
        }
      };
      v.setOnClickListener(itemClick);
      v.setTag(itemClick);
      return new SoundItemHolder(v);
    } else if (viewType == TYPE_FOOTER) {
      View v = LayoutInflater.from(parent.getContext()).inflate(
          R.layout.vemusic_item_foot, parent, false);
      return new SoundFootHolder(v);
    }
    // Any other view type gets the footer layout in a plain SoundHolder, which both bind methods
    // leave untouched.
    return new SoundHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vemusic_item_foot, parent, false));
  }

  private void updateUI(SoundItemHolder holder, MusicData data, final int position) {
    holder.mTvName.setText(data.getName());
    holder.mTvDuration.setText(DateTimeUtils.stringForTime(data.getDuration()));
    if (mType != 2) {
      String cover = data.getCover();
      if (!TextUtils.isEmpty(cover)) {
        GlideUtils.setCover(mRequestManager, holder.mCover, cover, 5);
      }
    }
    holder.ivCollect.setImageResource(data.isCollected()?R.drawable.vemusic_collect_p:R.drawable.vemusic_collect_n);
    // Toggles the collected flag on the item and in the MusicLikeData store together, rebinds the
    // row with REFRESH_UI, and sends the view model a key such as 1_4 for type 1 at position 4.
    holder.ivCollect.setOnClickListener(v->{
      if(data.isCollected()){
        data.setCollected(false);
        MusicLikeData.getInstance().delete(data.getMusicUrl());
      }else{
        data.setCollected(true);
        MusicLikeData.getInstance().add(data,mType);
      }
      notifyItemChanged(position,REFRESH_UI);
      mViewModel.refresh(mType+"_"+position);
    });

    if (data.isExists()) {
      holder.mBtnAdd.setVisibility(View.VISIBLE);
      holder.mIvDownState.setVisibility(View.GONE);

      // Adding pauses the preview first, then passes the row and its item to the click listener.
      holder.mBtnAdd.setOnClickListener(v -> {
        onPause();
        if (mOnItemClickListener != null) {
          mOnItemClickListener.onItemClick(position, getItem(position));
        }
      });

      // Only the selected row shows the preview panel, and its icon reflects the player's current
      // state.
      if (position == SoundAdapter.super.lastCheck) {
        holder.mRlPreview.setVisibility(View.VISIBLE);
        holder.mIvPlayState.setImageResource(isPlaying() ? com.dalrivio.common.R.drawable.vecommon_edit_music_pause
            : com.dalrivio.common.R.drawable.vecommon_edit_music_play);
        holder.mIvPlayState.setOnClickListener((v) -> {
          // If the selected track is not the one last started, it is reloaded. mMax is saved and
          // restored around loadMusic so that the end the user picked is not reset to the full
          // duration.
          if (playPosition == SoundAdapter.super.lastCheck) {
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
            playPosition = SoundAdapter.super.lastCheck;
          }
        });

        holder.mSbTime.setDuration((int) data.getDuration());
        holder.mSbTime.setHandleValue(mMin, mMax);
        holder.mSbTime.resetProgress();
        holder.mSbTime.setAutoScroll();
        holder.mSbTime.canTouchRight();
        // Dragging the handles updates the shared window. Touch-down records the playing state and
        // pauses; release seeks to mMin and resumes only if audio was playing.
        holder.mSbTime.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
          @Override
          public void onRangeSeekBarValuesChanged(RangeSeekBar bar, int min, int max) {
            mMin = min;
            mMax = max;
          }

          @Override
          public void onPlay(int min) {
            seek(mMin);
            if (mPlaying) {
              onStart();
            }
          }

          @Override
          public void onActionDown(int min) {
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

      // The icon shows a loading gif while downloading, retry after a failure, and the download
      // button otherwise.
      if (mDownPosition.contains(String.valueOf(position))) {
        GlideUtils.setCoverGif(mRequestManager, holder.mIvDownState, com.dalrivio.common.R.drawable.vecommon_gif_loading, 0);
      } else if (mDownFailed.contains(String.valueOf(position))) {
        holder.mIvDownState.setImageResource(com.dalrivio.common.R.drawable.vecommon_ic_retry_gray);
      } else {
        holder.mIvDownState.setImageResource(com.dalrivio.common.R.drawable.vecommon_down_btn);
      }

      holder.mIvDownState.setOnClickListener((v) -> startDown(position));
    }
  }

  @Override
  public void onBindViewHolder(@NonNull SoundHolder holder, int position) {
    if (holder instanceof SoundItemHolder) {
      SoundItemHolder itemHolder = (SoundItemHolder) holder;
      MusicData ieData = mMusicList.get(position);
      // A null entry hides the row's contents but still occupies its slot.
      if (ieData == null) {
        itemHolder.mRlPreview.setVisibility(View.GONE);
        itemHolder.mBtnAdd.setVisibility(View.INVISIBLE);
        itemHolder.mIvDownState.setVisibility(View.GONE);
        itemHolder.mTvName.setVisibility(View.INVISIBLE);
        itemHolder.mTvDuration.setVisibility(View.INVISIBLE);
      } else {
        itemHolder.mTvName.setVisibility(View.VISIBLE);
        itemHolder.mTvDuration.setVisibility(View.VISIBLE);
        // 使用 getTag/setTag 存取 position (设置监听器)
        BaseItemClickListener itemClick = (BaseItemClickListener) itemHolder.itemView.getTag();
        itemClick.setPosition(position);
        updateUI(itemHolder, ieData, position);
      }
    } else if (holder instanceof SoundFootHolder) {
      SoundFootHolder itemHolder = (SoundFootHolder) holder;
      if (mLoadingStatue == FootLoading.LOADING) {
        itemHolder.mLoading.setVisibility(View.VISIBLE);
        itemHolder.mTvPrompt.setText(mContext.getString(R.string.vemusic_up_load_more));
      } else if (mLoadingStatue == FootLoading.LOADING_ING) {
        itemHolder.mLoading.setVisibility(View.VISIBLE);
        itemHolder.mTvPrompt.setText(mContext.getString(R.string.vemusic_loading));
      } else if (mLoadingStatue == FootLoading.LOADING_NO) {
        itemHolder.mLoading.setVisibility(View.GONE);
        itemHolder.mTvPrompt.setText(mContext.getString(R.string.vemusic_already_bottom));
      }
    }
  }

  @Override
  public void onBindViewHolder(SoundHolder holder, int position, List<Object> payloads) {
    // With no payloads the inherited bind handles the row; otherwise only the targeted part is
    // refreshed.
    if (payloads.isEmpty()) {
      super.onBindViewHolder(holder, position, payloads);
    } else {
      // only the first payload is handled
      if (holder instanceof SoundItemHolder) {
        SoundItemHolder itemHolder = (SoundItemHolder) holder;
        int payload = (Integer) payloads.get(0);
        if (payload == REFRESH_POSITION) {
          // REFRESH_POSITION moves only the seek bar, to the mPosition that the progress listener
          // sets just before posting this payload.
          itemHolder.mSbTime.setProgress(mPosition);
        } else if (payload == REFRESH_STATUE) {
          itemHolder.mIvPlayState.setImageResource(isPlaying() ? com.dalrivio.common.R.drawable.vecommon_edit_music_pause
              : com.dalrivio.common.R.drawable.vecommon_edit_music_play);
        }else if (payload == REFRESH_UI) {
          // REFRESH_UI rebinds the whole row, as after a collect toggle or the start of a
          // download.
          MusicData ieData = getItem(position);
          updateUI(itemHolder, ieData, position);
        }
      } else if (holder instanceof SoundFootHolder) {
        SoundFootHolder itemHolder = (SoundFootHolder) holder;
        if ((Integer) payloads.get(0) == REFRESH_FOOT) {
          if (mLoadingStatue == FootLoading.LOADING) {
            itemHolder.mLoading.setVisibility(View.VISIBLE);
            itemHolder.mTvPrompt.setText(mContext.getString(R.string.vemusic_up_load_more));
          } else if (mLoadingStatue == FootLoading.LOADING_ING) {
            itemHolder.mLoading.setVisibility(View.VISIBLE);
            itemHolder.mTvPrompt.setText(mContext.getString(R.string.vemusic_loading));
          } else if (mLoadingStatue == FootLoading.LOADING_NO) {
            itemHolder.mLoading.setVisibility(View.GONE);
            itemHolder.mTvPrompt.setText(mContext.getString(R.string.vemusic_already_bottom));
          }
        }
      }
    }
  }

  @Override
  public int getItemCount() {
    // One extra row for the footer: with 3 tracks the count is 4, and position 3 is the footer
    // because 3 + 1 >= 4.
    return mMusicList.size() + 1;
  }

  @Override
  public int getItemViewType(int position) {
    if (position + 1 >= getItemCount()) {
      return TYPE_FOOTER;
    }
    return TYPE_ITEM;
  }

  public void addStyles(List<MusicData> list) {
    // Replacing the list clears the selection, because old positions no longer match; a null or
    // empty list leaves only the footer.
    super.lastCheck = -1;
    mMusicList.clear();
    if (list != null && !list.isEmpty()) {
      mMusicList.addAll(list);
    }
    notifyDataSetChanged();
  }

  public MusicData getItem(int position) {
    // Out-of-range positions, including the footer's, return null.
    if (position >= 0 && position < mMusicList.size()) {
      return mMusicList.get(position);
    }
    return null;
  }

  static class SoundHolder extends RecyclerView.ViewHolder {
    public SoundHolder(View itemView) {
      super(itemView);
    }

  }

  /**
   * The player is created once and given a progress listener; later calls reuse it.
   */
  private void loadMusic() {
    if (mMusicPlayer == null && mContext != null) {
      mMusicPlayer = new MusicPlayer(mContext);
      mMusicPlayer.setProgressListener((player, position) -> {
        // Keeps playback inside the window: with mMin 2000 and mMax 5000, a report of 1500 seeks
        // to 2000, and a report of 5000 seeks back to 2000 and pauses.
        mPosition = Utils.s2ms(position);
        if (mPosition < mMin) {
          seek(mMin);
        } else if (mPosition >= mMax) {
          seek(mMin);
          onPause();
        }
        notifyItemChanged(lastCheck,REFRESH_POSITION);
      });
    }
    if (mMusicPlayer != null) {
      // Each call stops playback first. A new source is set only when lastCheck is a valid row
      // whose file exists; mMax then becomes the player's duration and mIsLoad is set.
      mMusicPlayer.stop();
      if (lastCheck >= 0 && lastCheck < mMusicList.size()) {
        MusicData data = mMusicList.get(lastCheck);
        if (data.isExists()) {
          mMusicPlayer.reset();
          mMusicPlayer.setDataSource(data.getLocalPath());
          mMusicPlayer.build();
          mMax = Utils.s2ms(mMusicPlayer.getDuration());
          mIsLoad = true;
        }
      }
    }
  }

  /**
   * Playback controls do nothing until a track has been loaded, and each state change rebinds the
   * selected row's play icon.
   */
  private void onStart() {
    if (mMusicPlayer != null && mIsLoad) {
      mMusicPlayer.start();
      notifyItemChanged(lastCheck,REFRESH_STATUE);
    }
  }

  public void onPause() {
    if (mMusicPlayer != null && mIsLoad) {
      mMusicPlayer.pause();
      notifyItemChanged(lastCheck,REFRESH_STATUE);
    }
  }

  private boolean isPlaying() {
    if (mMusicPlayer != null && mIsLoad) {
      return mMusicPlayer.isPlaying();
    }
    return false;
  }

  private void seek(int millis) {
    if (mMusicPlayer != null && mIsLoad) {
      mMusicPlayer.seekTo(Utils.ms2s(millis));
    }
  }

  public void onStop() {
    if (mMusicPlayer != null && mIsLoad) {
      mMusicPlayer.stop();
      notifyItemChanged(lastCheck,REFRESH_STATUE);
    }
  }

  public int getMin() {
    return mMin;
  }

  public int getMax() {
    return mMax;
  }

  /**
   * Cancels downloads, then releases the player and nulls it so that the next loadMusic creates a
   * new one.
   */
  public void recycle() {
    closeDown();
    if (mMusicPlayer != null) {
      mMusicPlayer.release();
      mMusicPlayer = null;
    }
  }

  @Override
  public void setChecked(int position) {
    // Choosing the selected position again pauses playback rather than clearing the selection; a
    // new position is selected, loaded and redrawn.
    if (lastCheck == position) {
      onPause();
    } else {
      lastCheck = position;
      loadMusic();
      notifyDataSetChanged();
    }
  }

  public void setLoadingStatue(FootLoading statue) {
    mLoadingStatue = statue;
    // The footer sits at index mMusicList.size(), just after the last track.
    notifyItemChanged(mMusicList.size(), REFRESH_FOOT);
  }

  public void startDown(int position) {
    // Without a network a toast is shown. Duplicate, out-of-range or null rows are skipped, and so
    // is any request once MAX_DOWN downloads are running.
    if (CoreUtils.checkNetworkInfo(mContext) == 0) {
      Toast.makeText(mContext, mContext.getString(R.string.vemusic_please_check_network), Toast.LENGTH_LONG).show();
      return;
    }
    if (mDownPosition.contains(String.valueOf(position))) return;
    if (position < 0 || position >= mMusicList.size()) return;
    if (mDownPosition.size() >= MAX_DOWN) return;
    MusicData data = getItem(position);
    if (data == null) return;
    // The position is marked before the download starts so that the rebind shows the loading gif
    // and further taps on the row are ignored.
    mDownPosition.add(String.valueOf(position));
    notifyItemChanged(position,REFRESH_UI);
    // The item's own local path is used when it is set; otherwise a path is built from its URL.
    String savePath = data.getLocalPath();
    if (TextUtils.isEmpty(savePath)) {
      savePath = PathUtils.getMusicPath(data.getMusicUrl());
    }
    // The row position serves as the download id, and the callbacks cast it back to int.
    downFile(position, data.getMusicUrl(), savePath);
  }

  private void endDown(int position) {
    // Downloads can end on any row, so the whole list is redrawn.
    mDownPosition.remove(String.valueOf(position));
    notifyDataSetChanged();
  }

  public void closeDown() {
    mDownPosition.clear();
    DownLoadUtils.forceCancelAll();
  }

  private void downFile(int position, String url, String savePath) {
    new DownLoadUtils(mContext, position, url, savePath).DownFile(new IDownListener() {

      @Override
      public void onProgress(long id, int progress) {
      }

      @Override
      public void onFailed(long id, int errorCode) {
        // The failure mark is added once per id; endDown then clears the running mark so that the
        // retry icon shows.
        if (!mDownFailed.contains(String.valueOf(id))) {
          mDownFailed.add(String.valueOf(id));
        }
        endDown((int) id);
      }

      @Override
      public void Finished(long id, String filePath) {
        downFinished((int) id, filePath);
      }

      @Override
      public void Canceled(long id) {
        endDown((int) id);
      }
    });
  }

  private void downFinished(int position, String filePath) {
    if (position >= 0 && position < mMusicList.size()) {
      MusicData data = mMusicList.get(position);
      data.setLocalPath(filePath);
      // A finished download selects its row, if not already selected, and loads it with the window
      // reset to 0 through its duration. Its failure mark is then cleared.
      if (SoundAdapter.super.lastCheck != position) {
        SoundAdapter.super.lastCheck = position;
        mMin = 0;
        mMax = (int) data.getDuration();
        loadMusic();
      }
      mDownFailed.remove(String.valueOf(position));
      endDown(position);
    } else {
      endDown(position);
    }
  }

  /**
   * Views of a track row; the preview panel holds the play icon and the range seek bar.
   */
  static class SoundItemHolder extends SoundHolder {
    ImageView mCover, ivCollect, mIvDownState, mIvPlayState;
    Button mBtnAdd;
    TextView mTvName, mTvDuration;
    ExpRangeSeekBar mSbTime;
    RelativeLayout mRlPreview;

    SoundItemHolder(View itemView) {
      super(itemView);

      mCover = Utils.$(itemView, R.id.icon);
      ivCollect = Utils.$(itemView,R.id.ivCollect);
      mBtnAdd = Utils.$(itemView, R.id.item_add);
      mIvDownState = Utils.$(itemView, R.id.down_state);
      mTvName = Utils.$(itemView, R.id.name);
      mTvDuration = Utils.$(itemView, R.id.duration);
      mIvPlayState = Utils.$(itemView, R.id.play_state);
      mSbTime = Utils.$(itemView, R.id.seek);
      mRlPreview = Utils.$(itemView, R.id.rl_preview);
    }

  }

  static class SoundFootHolder extends SoundHolder {
    TextView mTvPrompt;
    ProgressBar mLoading;

    SoundFootHolder(View itemView) {
      super(itemView);

      mTvPrompt = Utils.$(itemView, R.id.tv_prompt);
      mLoading = Utils.$(itemView, R.id.progress);
    }
  }

  /**
   * Click listener that is also told when a row is newly selected for preview.
   */
  public interface ItemClickListener<E> extends OnItemClickListener<E> {
    void onPreview(int position);
  }

}
