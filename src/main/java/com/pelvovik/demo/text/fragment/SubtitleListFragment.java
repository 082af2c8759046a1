/*
 * A subtitle timeline editor with a video preview, a time-scaled subtitle list inside a scroll
 * view, and a seek bar, all kept on the same playback time. Playback, seek bar drags and list
 * scrolling each feed seektoUI, which moves the list highlight, scrolls to the matching offset and
 * updates the time label. Adding or editing a subtitle opens SubtitleEditActivity through
 * mEditLauncher. A changed result is synthesized to speech before wordEditSuccess applies it.
 * Every change to the nodes ends in rebuild, which reloads the preview from the shared
 * TextAnimActivityViewModel nodes.
 */
package com.pelvovik.demo.text.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.pelvovik.R;
import com.pelvovik.demo.text.SubtitleEditActivity;
import com.pelvovik.demo.text.vm.CanvasFragmentViewModel;
import com.pelvovik.demo.text.vm.TextAnimActivityViewModel;
import com.pelvovik.demo.text.widget.ObservableScrollView;
import com.pelvovik.demo.text.widget.SubtitleListView;
import com.pelvovik.demo.textToSpeech.vm.TTSViewModel;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.listener.ILoading;
import com.pelvovik.model.TextNode;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.TTSHandler;
import com.pelvovik.utils.Utils;
import com.alvaza.Music;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualAudio;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.exception.InvalidStateException;

import java.util.ArrayList;
import java.util.List;

public class SubtitleListFragment extends BaseFragment {
    private final static String TAG = "SubtitleListFragment";
    private ImageView mIvPlay;
    private VirtualVideoView mVirtualVideoView;
    private SubtitleListView mListView;
    private ExtSeekBar2 mSbar;
    private VirtualVideo mVirtualVideo = null;
    private OnSubtitleListListener mListener;
    private ILoading mILoading;

    /**
     * Pixels of list height per second of duration. updateHeight multiplies the duration by it and
     * passes it to the list as the item time scale.
     */
    private static final int ONE_SECOND = 400;

    private LinearLayout mLlContent;

    private ObservableScrollView mScrollView;
    /**
     * Cleared while playing, so scroll events caused by playback auto-scrolling do not write back
     * into the seek bar and seek again.
     */
    private boolean enableCallback = true;
    private TextView tvProgress, tvDuration;
    private float mDuration;
    private TextAnimActivityViewModel mViewModel;
    private TTSViewModel mTTSViewModel;
    private CanvasFragmentViewModel mCanvasFragmentViewModel;
    private TextNode mTextNode;
    private WordInfoExt mWordInfoExt;

    private ActivityResultLauncher mEditLauncher;
    /**
     * Marks a node created by the add button, so a cancelled edit deletes it; editing an existing
     * node clears it.
     */
    private boolean isAddItem;

    public static SubtitleListFragment newInstance() {
        return new SubtitleListFragment();
    }

    /**
     * The host context must implement both ILoading and OnSubtitleListListener, otherwise these
     * casts throw ClassCastException.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mILoading = (ILoading) context;
        this.mListener = (OnSubtitleListListener) context;
    }

    /**
     * Scrollable range in pixels. It is negative when the list is shorter than the scroll view,
     * which callers use to skip scrolling.
     */
    private int getMaxScroll() {
        return mListView.getHeight() - mScrollView.getHeight();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vemultitrack_fragment_anim_subtitle, container, false);
        mViewModel = new ViewModelProvider(requireActivity()).get(TextAnimActivityViewModel.class);
        mTTSViewModel = new ViewModelProvider(requireActivity()).get(TTSViewModel.class);
        mCanvasFragmentViewModel = new ViewModelProvider(requireActivity()).get(CanvasFragmentViewModel.class);
        mVirtualVideo = new VirtualVideo();
        mVirtualVideoView = (VirtualVideoView) $(R.id.preview);
        // Handles the edit screen's result. A cancel removes a just-added node. An OK with empty
        // text deletes the node. Changed text is spoken via TTS before being applied, and
        // unchanged text is applied directly.
        mEditLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            int resultCode = result.getResultCode();

            if (resultCode == Activity.RESULT_CANCELED) {
                if (isAddItem) {
                    isAddItem = false;
                    deleteItem(mTextNode);
                    mTextNode = null;
                }

            } else if (resultCode == Activity.RESULT_OK) {
                WordInfoExt wordInfo = result.getData().getParcelableExtra("wordInfo");
                if (wordInfo != null && mTextNode != null) {
                    String newText = wordInfo.getText();
                    if (TextUtils.isEmpty(newText)) {
                        deleteItem(mTextNode);
                    } else {
                        // mWordInfoExt still holds the text from before the edit, because the edit
                        // screen was given a copy.
                        if (!TextUtils.equals(mWordInfoExt.getText(), newText)) {
                            mILoading.showLoading(getString(R.string.loading));
                            new TTSHandler(mTTSViewModel.getTTSAuthorLiveData().getValue().toTTSItem(), new TTSHandler.Callback() {

                                @Override
                                public void start() {

                                }

                                @Override
                                public void success(String path) {

                                    // The duration loses 0.4 before use, e.g. 3.0 gives a 2.6
                                    // clip.
                                    float mediaInfo = VirtualAudio.getMediaInfo(path, null);
                                    if (mediaInfo > 0) {
                                        Music music = VirtualVideo.createMusic(path);
                                        mediaInfo -= 0.4f;
                                        music.setTimeRange(0, mediaInfo);
                                        // The clip is clamped to the node's end. For example,
                                        // begin 5, trimmed length 2.6 and end 7 place the audio at
                                        // 5 to 7.6, clamped to 5 to 7.
                                        music.setTimelineRange(mTextNode.getBegin(), Math.min(mTextNode.getBegin() + mediaInfo, mTextNode.getEnd()));
                                        mTextNode.setTTSMusic(music);
                                    }
                                    mILoading.hideLoading();
                                    wordEditSuccess(wordInfo, newText);
                                }

                                @Override
                                public void failed(com.alvaza.tts.constant.Error error) {
                                    Log.e(TAG, "failed: " + error);
                                    // On TTS failure the text edit is still applied, but without
                                    // new speech audio.
                                    mILoading.hideLoading();
                                    wordEditSuccess(wordInfo, newText);
                                }
                            }).process(requireContext(), newText);


                        } else {
                            wordEditSuccess(wordInfo, newText);
                        }

                    }
                }
            }
        });
        mIvPlay = (ImageView) $(R.id.ivPlayer);
        mIvPlay.setOnClickListener(v -> {
            if (mVirtualVideoView.isPlaying()) {
                videoPause();
            } else {
                float time;
                // The resume point is the seek bar fraction of the duration. Within 0.1 s of the
                // end it restarts from 0: with duration 10 and 995 of 1000, 9.95 ≥ 9.9 gives 0.
                time = mVirtualVideoView.getDuration() * mSbar.getProgress() * 1f / mSbar.getMax();
                if (time >= mVirtualVideoView.getDuration() - 0.1f) {
                    time = 0;
                }
                mVirtualVideoView.seekTo(time);
                videoPlay();

            }
        });
        tvProgress = (TextView) $(R.id.tvProgressValue);
        tvDuration = (TextView) $(R.id.tvDurationValue);
        mDuration = mListener.getDurationS();

        rebuild();
        init();
        return mRoot;
    }


    /**
     * Copies the edited info into the current node, stores the raw text on the node and the
     * wrapped text on the info, re-registers and re-measures the caption, then refreshes the list
     * and preview.
     */
    private void wordEditSuccess(WordInfoExt wordInfo, String newText) {

        mWordInfoExt.setWordInfoExt(wordInfo);
        mTextNode.setText(newText);
        mWordInfoExt.setText(participle(newText));
        mWordInfoExt.registeredCaption();
        mWordInfoExt.refreshMeasuring();
        mWordInfoExt.refresh(false);

        mListView.setWordInfoList(mViewModel.mTextNodes);
        rebuild();
    }

    /**
     * The player and video are reset before the view model re-adds its sources, so old media is
     * not kept alongside the new. A failed build is only logged.
     */
    private void rebuild() {
        mVirtualVideoView.pause();
        mVirtualVideoView.reset();
        mVirtualVideo.reset();

        mViewModel.addDataSource(mVirtualVideo, mCanvasFragmentViewModel, false);

        try {
            mVirtualVideo.build(mVirtualVideoView);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }

        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            // A new listener is made on each rebuild, so this starts at 0 and the first prepare
            // resizes the list for any nonzero duration.
            float lastDuration = 0;

            @Override
            public void onPlayerPrepared() {
                mDuration = mVirtualVideoView.getDuration();
                mViewModel.mDuration = mDuration;
                initValue();
                if (mDuration != lastDuration) {
                    lastDuration = mDuration;
                    updateHeight(mDuration, mViewModel.mTextNodes);
                }
            }

            @Override
            public void onPlayerCompletion() {

                videoPause();

            }

            @Override
            public void onGetCurrentPosition(float position) {
                // Maps seconds to seek bar units. For example, position 2.5 of 10 with a max of
                // 1000 gives 250.
                mSbar.setProgress((int) (1f * position / mDuration * mSbar.getMax()));
                seektoUI(position);
            }

        });
    }

    private void init() {
        initView();
        // Deferred to the view's message queue, so reset runs after onCreateView returns.
        mLlContent.post(this::reset);

    }

    private void videoPlay() {
        enableCallback = false;
        mVirtualVideoView.start();
        mIvPlay.setImageResource(R.drawable.btn_edit_pause);
    }

    private void videoPause() {
        enableCallback = true;
        mVirtualVideoView.pause();
        mIvPlay.setImageResource(R.drawable.btn_edit_play);
    }

    private void initView() {
        $(R.id.ivSure).setOnClickListener(v -> onBackPressed());
        $(R.id.btn_cancel).setOnClickListener(v -> onBackPressed());
        // Restores the backup state and sizes the list to the backed-up duration rather than
        // waiting for the player to report one.
        $(R.id.btnReduction).setOnClickListener(v -> {
            mListener.restore();
            rebuild();
            updateHeight(mViewModel.mBackupDuration, mViewModel.mTextNodes);
        });
        $(R.id.btnClear).setOnClickListener(v -> {
            mListener.onClearWord();
            mListView.setWordInfoList(mViewModel.mTextNodes);
            rebuild();
        });
        $(R.id.btnAdd).setOnClickListener(v -> {
            if (mVirtualVideoView.isPlaying())
                videoPause();
            // The insertion time comes from the seek bar fraction of mDuration, so it matches what
            // the user sees even while the preview is paused.
            int currentPositionMs = Utils.s2ms(mDuration * mSbar.getProgress() * 1f / mSbar.getMax());
            isAddItem = true;
            if (isText(currentPositionMs)) {
                mTextNode = mListener.getNewWord(currentPositionMs);

                mWordInfoExt = mTextNode.getWordExt();
                // The edit screen gets a copy, so the node stays unchanged until a result is
                // applied.
                mEditLauncher.launch(SubtitleEditActivity.newInstance(requireContext(), mWordInfoExt.copy(), mListener.getPreviewAsp()));

            } else {
                onToast(getResources().getString(R.string.vemultitrack_unable_to_add));
            }
        });
        mLlContent = (LinearLayout) $(R.id.llContent);
        mListView = (SubtitleListView) $(R.id.list);
        mSbar = (ExtSeekBar2) $(R.id.bar_position);

        mScrollView = ((ObservableScrollView) $(R.id.scroll));

        mScrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Scroll offset as a 0..1 fraction of the range. A negative range yields a
                // negative value, which is ignored.
                float progress = mScrollView.getScrollY() * 1.0f / getMaxScroll();
                if (progress >= 0 && enableCallback) {
                    mSbar.setProgress((int) (mSbar.getMax() * progress));
                    seektoUI(progress * mDuration);
                }
            }

            @Override
            public void updateUI(float position) {
                seektoUI(position);
                mSbar.setProgress((int) (position * 1f / mDuration * mSbar.getMax()));

            }

        });
        mScrollView.setSubtitleListView(mListView);
        mSbar.setHidePrompt();

        mSbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Seek bar units back to seconds. For example, 250 of 1000 with duration 10
                    // gives 2.5 s.
                    float time = progress * 1f / seekBar.getMax() * mDuration;
                    seektoUI(time);
                    mVirtualVideoView.seekTo(time);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                videoPause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        initValue();
    }

    private void initValue() {
        // Posted so the proportion is set after the seek bar is laid out. Times are multiplied by
        // 1000 for the millisecond formatter.
        mSbar.post(() -> {
            mSbar.setProportion((int) (mVirtualVideoView.getCurrentPosition() * 1f / mDuration * mSbar.getMax()));
        });
        tvProgress.setText(DateTimeUtils.stringForMillisecondTime(mVirtualVideoView.getCurrentPosition() * 1000f));
        tvDuration.setText("/" + DateTimeUtils.stringForMillisecondTime(mDuration * 1000f));
    }

    /**
     * Time to scroll offset, proportional to the range. For example, 5 s of 10 with a range of
     * 2000 px gives 1000.
     */
    private int getTargetScrollYPX(float progress) {
        return (int) (progress / mDuration * getMaxScroll());
    }

    /**
     * Whether a new subtitle may be added at the given time, i.e. no existing one starts within 100 ms of it.
     */
    private boolean isText(int currentPositionMs) {
        List<TextNode> textNodes = mViewModel.mTextNodes;
        for (int i = 0, size = textNodes.size(); i < size; i++) {
            if (Math.abs(textNodes.get(i).getWordExt().getStart() - currentPositionMs) <= 100)
                return false;
        }
        return true;
    }

    private void seektoUI(float time) {
        mListView.setProgress(time);
        int targetScrollY = getTargetScrollYPX(time);
        // Negative targets occur when the content fits the viewport, and are skipped.
        if (targetScrollY >= 0)
            mScrollView.smoothScrollTo(0, targetScrollY);
        tvProgress.setText(DateTimeUtils.stringForMillisecondTime(time * 1000f));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mVirtualVideoView != null) {

            videoPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player view is stopped and reset before the video it was built from is released.
        if (mVirtualVideoView != null) {
            mVirtualVideoView.stop();
            mVirtualVideoView.reset();
            mVirtualVideoView = null;
        }
        if (mVirtualVideo != null) {
            mVirtualVideo.reset();
            mVirtualVideo.release();
            mVirtualVideo = null;
        }
    }

    /**
     * Does nothing for a null node or missing listener. Otherwise it removes the node through the
     * host, then reloads the list and preview.
     */
    private void deleteItem(TextNode deleteWord) {
        if (mListener != null && deleteWord != null) {
            mListener.onDeleteWord(deleteWord);
            mListView.setWordInfoList(mViewModel.mTextNodes);
            rebuild();
        }
    }

    private void updateHeight(float duration, List<TextNode> list) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLlContent.getLayoutParams();
        // Height is the duration in seconds times 400 px plus 120 px, so 10 s gives 4120 px.
        layoutParams.height = (int) (duration * ONE_SECOND) + 120;
        mLlContent.setLayoutParams(layoutParams);
        mListView.setItemTime(duration, ONE_SECOND);
        mListView.setWordInfoList(list);
    }

    private void reset() {
        if (mListener != null) {
            updateHeight(mDuration, mViewModel.mTextNodes);

            mListView.setListener(new SubtitleListView.OnSubtitleListener() {
                @Override
                public void intercept(boolean disallow) {
                    if (mVirtualVideoView.isPlaying())
                        videoPause();
                    // While the list handles a drag it can stop the scroll view from taking the
                    // touch; any running playback is paused first.
                    mScrollView.requestDisallowInterceptTouchEvent(disallow);
                }

                @Override
                public void onDelete(TextNode deleteWord) {
                    deleteItem(deleteWord);
                }

                @Override
                public void onEdit(TextNode item) {
                    if (mListener != null) {
                        mTextNode = item;
                        mWordInfoExt = mTextNode.getWordExt();
                        // Editing an existing node must not delete it on cancel.
                        isAddItem = false;
                        mEditLauncher.launch(SubtitleEditActivity.newInstance(requireContext(), mTextNode.getWordExt().copy(), mListener.getPreviewAsp()));
                    }
                }

                @Override
                public int getTargetScrollY(float progress) {
                    return getTargetScrollYPX(progress);
                }

            });
        }
    }

    /**
     * Breaks the text into lines of at most 8 characters.
     */
    private String participle(String text) {
        StringBuilder newText = new StringBuilder();
        String oldText = text;
        // Strictly longer than 8 is needed, so an 8-character string stays unbroken, while
        // "abcdefghijk" becomes "abcdefgh\nijk".
        while (oldText.length() > 8) {
            newText.append(oldText, 0, 8);
            newText.append("\n");
            oldText = oldText.substring(8);
        }
        newText.append(oldText);
        return newText.toString();
    }

    @Override
    public int onBackPressed() {
        if (mListener != null) {
            mListener.onClickSure();
            return Activity.RESULT_OK;
        }
        return super.onBackPressed();
    }

    /**
     * Implemented by the host context (cast in onAttach). It supplies the duration, new nodes and
     * preview aspect, and applies deletes, clears, restores and confirmation.
     */
    public interface OnSubtitleListListener {
        float getDurationS();

        TextNode getNewWord(int atTime);

        ArrayList<WordInfoExt> getWordList();

        void onDeleteWord(TextNode deleteWord);

        void onClearWord();

        void restore();

        void onClickSure();

        float getPreviewAsp();

    }
}
