/*
 * Lists TTS voices in a RecyclerView, marks the voice in use and plays a short audition of any
 * voice. A play click synthesizes sample text with EdgeHelper into a temp mp3. loadAudio then
 * rebuilds the shared VirtualAudio, and its prepared callback starts playback and refreshes the
 * list. isPlay, isDown, mPlayPosition, mDownPosition and lastCheck decide which row shows the stop
 * icon, the loading gif or the in-use label on each bind. mAuditionId tags every synthesis, so
 * results that arrive after a newer request, onStop or onDestroy are dropped.
 */
package com.pelvovik.demo.textToSpeech.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;
import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.demo.textToSpeech.listener.Callback;
import com.pelvovik.fragment.subtitle.tts.EdgeHelper;
import com.pelvovik.fragment.subtitle.tts.ItemVoice;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.model.ISortApi;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.Music;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualAudio;
import com.alvaza.VirtualVideo;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.tts.TextNode;

import java.util.ArrayList;
import java.util.List;

public class AnchorListAdapter extends BaseRVAdapter<AnchorListAdapter.AnchorListHolder> {

    /**
     * Replaced by the list passed to addStyles. The positions held in lastCheck, mPlayPosition and
     * mDownPosition index into this list.
     */
    private ArrayList<ItemVoice> mItemVoiceList = new ArrayList<>();
    protected OnItemClickListener mOnItemClickListener;
    private Context mContext;
    /**
     * True while audition audio plays. The prepared callback and onPlay set it; onPause,
     * completion and onStop clear it.
     */
    private boolean isPlay = false;
    /**
     * Together with mDownPosition, marks the row whose audio is still being synthesized; the
     * position is -1 when there is none.
     */
    private boolean isDown = false;
    private int mDownPosition = -1;
    private RequestManager mRequestManager;
    private final int mRoundCover;
    /**
     * The row whose play button was used last. Together with isPlay, it picks the row that shows
     * the stop icon.
     */
    private int mPlayPosition = -1;
    private ISortApi mISortApi;
    private Callback mCallback;
    private VirtualAudio mVirtualAudio;
    /**
     * A use click clears this, so a synthesis still running neither starts playback nor shows a
     * failure toast. Each result sets it back to true.
     */
    private boolean isPlayNew = true;
    /**
     * Raised for each audition request and by onStop and onDestroy. Callbacks that carry an older
     * value are ignored.
     */
    private int mAuditionId = 0;

    public AnchorListAdapter(Context context, RequestManager requestManager) {
        mContext = context;
        lastCheck = -1;
        mRequestManager = requestManager;
        mRoundCover = CoreUtils.dip2px(context, 4);

        if (mVirtualAudio == null) {
            mVirtualAudio = new VirtualAudio(mContext);
            // Audio is only ready after build() in loadAudio has prepared it, so playback starts
            // here rather than in loadAudio.
            mVirtualAudio.setOnPlaybackListener(new PlayerControl.PlayerListener() {
                @Override
                public void onPlayerPrepared() {
                    mVirtualAudio.start();
                    isPlay = true;
                    notifyDataSetChanged();
                }

                @Override
                public void onPlayerCompletion() {
                    isPlay = false;
                    notifyDataSetChanged();
                }

                @Override
                public void onGetCurrentPosition(float v) {

                }
            });
        }
    }

    @Override
    public AnchorListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tts_item_anchor_layout, parent, false);
        return new AnchorListHolder(itemView);
    }

    public class AnchorListHolder extends RecyclerView.ViewHolder {

        ShapeableImageView mIvIcon;
        TextView mTvName;
        TextView mTvDetails;
        TextView mTvUse;
        ImageView mIvPlay;


        public AnchorListHolder(View view) {
            super(view);
            mIvIcon = view.findViewById(R.id.iv_icon);
            mTvName = view.findViewById(R.id.tv_anchor_name);
            mTvDetails = view.findViewById(R.id.tv_anchor_details);
            mTvUse = view.findViewById(R.id.tv_use);
            mIvPlay = view.findViewById(R.id.iv_play);

        }

    }

    @Override
    public int getItemCount() {
        return mItemVoiceList.size();
    }

    @Override
    public void onBindViewHolder(AnchorListHolder holder, @SuppressLint("RecyclerView") int position) {

        ItemVoice itemVoice = mItemVoiceList.get(position);
        String cover = itemVoice.getCover();

        if (!TextUtils.isEmpty(cover)){

            GlideUtils.setCover(mRequestManager, holder.mIvIcon, cover,mRoundCover);
        }else{
            GlideUtils.setCover(mRequestManager, holder.mIvIcon, R.drawable.vemultitrack_ic_tts_gender_nan, mRoundCover);
        }

        holder.mTvName.setText(itemVoice.getTitle());
        // Shows the short name without its first six characters, so zh-CN-shaanxi-XiaoniNeural
        // becomes shaanxi-XiaoniNeural. This needs a short name of at least six characters.
        holder.mTvDetails.setText(itemVoice.getShortName().substring(6));

        // Choosing a voice reports it to the listener, marks it in use and pauses any audition,
        // clearing the playing and loading marks on the list.
        holder.mTvUse.setOnClickListener(v -> {

            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, itemVoice);
            }
            lastCheck = position;
            mDownPosition = -1;
            mPlayPosition = -1;
            isDown = false;
            onPause();

            isPlayNew = false;
            notifyDataSetChanged();
        });

        // On the same row, this toggles between pausing and playing the audio already loaded. On
        // another row, it pauses the current audio, shows a loading gif at once and synthesizes
        // that voice. In both cases this row becomes the play row.
        holder.mIvPlay.setOnClickListener(v -> {
            isPlayNew = true;

            if (mPlayPosition == position && mVirtualAudio != null) {
                if (mVirtualAudio.isPlaying()) {
                    onPause();
                } else {
                    onPlay();
                }
            } else {
                onPause();
                isDown = true;
                mDownPosition = position;
                GlideUtils.setCoverGif(mRequestManager, holder.mIvPlay, R.drawable.gif_loading,0);
                onAudition(mItemVoiceList.get(position));
            }
            mPlayPosition = position;
            notifyDataSetChanged();
        });

        if (lastCheck == position) {//选中

            holder.mTvUse.setText(mContext.getResources().getString(R.string.vemultitrack_tts_in_use));
            holder.mTvUse.setTextColor(mContext.getResources().getColor(R.color.vemultitrack_camera_exposure_bg));
        } else {//未选中

            holder.mTvUse.setText(mContext.getResources().getString(R.string.vemultitrack_tts_use));
            holder.mTvUse.setTextColor(mContext.getResources().getColor(R.color.fu_menu_text_color));
        }

        // A playing row shows the stop icon. Otherwise the row being synthesized shows the loading
        // gif, and every other row shows the play icon.
        if (isPlay) {
            if (mPlayPosition == position) {
                holder.mIvPlay.setImageResource(R.drawable.ic_tts_anchor_stop);
            } else {
                holder.mIvPlay.setImageResource(R.drawable.ic_tts_anchor_play);
            }
        } else {
            if (isDown) {
                if (mDownPosition == position) {
                    GlideUtils.setCoverGif(mRequestManager, holder.mIvPlay, R.drawable.gif_loading,0);
                } else {
                    holder.mIvPlay.setImageResource(R.drawable.ic_tts_anchor_play);
                }
            } else {
                holder.mIvPlay.setImageResource(R.drawable.ic_tts_anchor_play);
            }
        }
    }

    /**
     * Marks as in use the last entry whose short name matches itemVoice, or none when itemVoice is
     * null or has no match. The api is kept for choosing the default audition text.
     */
    public void addStyles(ArrayList<ItemVoice> list, ISortApi api, ItemVoice itemVoice) {
        mISortApi = api;
        mItemVoiceList.clear();
        mItemVoiceList = list;
        lastCheck = -1;

        if (itemVoice != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (TextUtils.equals(list.get(i).getShortName(), itemVoice.getShortName())) {
                    lastCheck = i;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {

        mOnItemClickListener = listener;
    }

    /**
     * Unlike addStyles, this stops at the first entry with a matching short name.
     */
    public void setChecked(ItemVoice itemVoice) {
        lastCheck = -1;
        if (itemVoice != null) {
            for (int i = 0; i < mItemVoiceList.size(); i++) {

                if (mItemVoiceList.get(i).getShortName().equals(itemVoice.getShortName())) {
                    lastCheck = i;
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private void onAudition(ItemVoice itemVoice) {

        String text = null;
        if (mCallback != null) {
            text = mCallback.getText();
        }
        // A text longer than 51 characters is cut to its first 50: 80 characters become 50, while
        // exactly 51 are kept.
        if (!TextUtils.isEmpty(text) && text.length() > 51) {
            text = text.substring(0, 50);
        }
        // With no text, a fixed sample is used, chosen by whether the api name equals the
        // vemultitrack_tts_voice string. addStyles must have set mISortApi before this point.
        if (text == null || text.length() < 1) {

            if (mISortApi.getName().equals(mContext.getResources().getString(R.string.vemultitrack_tts_voice))) {
                text = "点击输入文字，可以导入文档、输入粘贴文字，或从文本模板中选择或修改文案。支持切换主播、背景音乐，调整播放效果。调整完成后，支持试听和保存音频。";
            } else {
                text = "Click Enter Text to import documents, enter and paste text, or select or modify text from text templates. Support switching anchors, background music, and adjusting playback effects. After the adjustment is completed, the audio can be auditioned and saved.";
            }
        }
        // The file name depends on the voice and the text, so each voice gets its own path.
        String auditionPath = PathUtils.getTempFileNameForSdcard("tts_" + MD5.getMD5(itemVoice.getShortName() + text), "mp3");
        // Captured so the callbacks can tell whether a newer request or a stop has come since this
        // one started.
        final int auditionId = ++mAuditionId;

        EdgeHelper.process(text, itemVoice.getShortName(), itemVoice.getLocale(), auditionPath, new com.alvaza.tts.Callback() {
            @Override
            public void onSuccess(String path, String outText) {
                // A stale result is dropped without touching any state, so it cannot clear the
                // loading mark of a newer request.
                if (auditionId != mAuditionId) {
                    return;
                }

                mDownPosition = -1;
                isDown = false;

                // The list is refreshed later by the player's prepared callback, which also starts
                // playback.
                if (isPlayNew) {
                    loadAudio(path);
                }
                isPlayNew = true;
            }

            @Override
            public void onFailed(com.alvaza.tts.constant.Error error, String outText) {
                if (auditionId != mAuditionId) {
                    return;
                }
                mDownPosition = -1;
                // Clearing the play row and refreshing removes the loading gif from the row that
                // failed.
                mPlayPosition = -1;
                isDown = false;

                if (isPlayNew) {

                    Toast.makeText(mContext, mContext.getResources().getString(R.string.vemultitrack_tts_failed_to_generate_audio), Toast.LENGTH_SHORT).show();
                }
                isPlayNew = true;
                notifyDataSetChanged();
            }

            @Override
            public void onText(List<TextNode> textNodes, String outText) {

            }

        });
    }

    private void loadAudio(String audioPath) {

        // Stopping and resetting first drops the previous clip, so only the new file plays. An
        // empty path leaves the player built with no music.
        mVirtualAudio.stop();
        mVirtualAudio.reset();

        Music music;
        try {
            if (!TextUtils.isEmpty(audioPath)) {
                music = VirtualVideo.createMusic(audioPath);
                mVirtualAudio.addMusic(music, true);
            }
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }

        mVirtualAudio.build();

    }

    private void onPlay() {
        if (mVirtualAudio != null) {
            mVirtualAudio.start();
            isPlay = true;
        }
    }

    private void onPause() {
        if (mVirtualAudio != null) {
            mVirtualAudio.pause();
            isPlay = false;
        }
    }

    /**
     * Stops playback and clears the play and loading rows, so every row shows the play icon after
     * the refresh.
     */
    public void onStop() {
        // Drops a synthesis still in flight, so its audio does not start after the stop.
        mAuditionId++;
        if (mVirtualAudio != null) {
            mVirtualAudio.stop();
            isPlay = false;
            mPlayPosition = -1;
            mDownPosition = -1;
            notifyDataSetChanged();
        }
    }

    /**
     * Unlike onStop, this pauses rather than stops and keeps the play row. It relies on the
     * VirtualAudio built in the constructor.
     */
    public void onDestroy() {
        mAuditionId++;
        mVirtualAudio.pause();
        isPlay = false;
        notifyDataSetChanged();
    }

}
