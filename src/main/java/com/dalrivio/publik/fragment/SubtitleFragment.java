/*
 * Edits the video's captions on copies of TempVideoParams' list. initListener copies the stored
 * captions into mList (working) and mBackupList (as opened), then hooks the player's position
 * listener and buttons. Every position change, from the player or the timeline, goes through
 * onScrollProgress, which updates the time, the adapter and the timeline and picks mCurrentInfo,
 * the caption at that time. Add, edit and delete change mList; a delete or revoke reloads the
 * host's video with mList and then puts the backup back into TempVideoParams. Apply stores mList
 * as the new backup, while back restores the backup and the texts saved in mEditedTexts; both then
 * call close.
 */
package com.dalrivio.publik.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.publik.IVideoEditorHandler;
import com.dalrivio.publik.R;
import com.dalrivio.publik.TempVideoParams;
import com.dalrivio.publik.adapter.BaseScrollAdapter;
import com.dalrivio.publik.model.WordInfoExt;
import com.dalrivio.publik.mvp.model.BaseModel;
import com.dalrivio.publik.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Captions of the lite editor: the captions on the timeline, adding one at the player position,
 * editing its text, deleting it. The captions are shown on the player while editing; the list goes
 * to TempVideoParams on apply (the host then rebuilds its video with them), and back leaves the
 * captions as they were.
 */
public class SubtitleFragment extends SSBaseFragment<WordInfoExt, SubtitleFragment.WordAdapter, BaseModel> {

    /**
     * Keys of the arguments Bundle built by newInstance.
     */
    private static final String PARAM_SUB_URL = "param_sub_url";
    private static final String PARAM_FONT_URL = "param_font_url";
    private static final String PARAM_ENABLE_AI = "param_enable_ai";
    private static final String PARAM_ENABLE_FLOWER = "param_enable_flower";
    private static final String PARAM_MAX_LENGTH = "param_max_length";
    private static final String PARAM_DEFAULT_TEXT = "param_default_text";
    private static final String PARAM_GONE_MENU = "param_gone_bottom_menu";
    /**
     * Length of a new caption (milliseconds), less where the video ends first.
     */
    private static final int DEFAULT_DURATION = 2000;

    private String mSubUrl;
    private String mFontUrl;
    private boolean mEnableAI;
    /**
     * setHideAI was called (it may come before the arguments are read).
     */
    private boolean mHideAI = false;
    private boolean mEnableFlower;
    private int mMaxLength;
    private String mDefaultText;
    private boolean mShowPlayMenu = true;
    private boolean mExMode = false;
    private View mFragmentContainer;
    /**
     * Last position seen by onScrollProgress, in milliseconds; new captions start here.
     */
    private int mProgress = 0;
    /**
     * Text of each caption edited since the panel opened, as it was before the first edit.
     */
    private final Map<WordInfoExt, String> mEditedTexts = new IdentityHashMap<>();

    /**
     * Registered in initListener and removed in close and onDestroyView; player reports pass
     * fromUser false, so the timeline follows the player.
     */
    private final IVideoEditorHandler.EditorPreviewPositionListener mPositionListener =
            new IVideoEditorHandler.EditorPreviewPositionListener() {
                @Override
                public void onEditorGetPosition(int position, int duration) {
                    onScrollProgress(position, false);
                }

                @Override
                public void onEditorPreviewComplete() {
                    mPlayState.setSelected(false);
                }

                @Override
                public void onEditorPrepared() {
                    mTvDuration.setText(DateTimeUtils.stringForTime(mEditorHandler.getDuration()));
                }
            };

    /**
     * @param subUrl       caption styles catalog
     * @param fontUrl      fonts catalog
     * @param enableAI     whether automatic captions (speech recognition) are offered
     * @param enableFlower whether flower-text styles are offered
     * @param maxLength    most characters of a caption (0 or less: no limit)
     * @param defaultText  text a new caption starts with (null: empty)
     * @param goneMenu     the panel shows without its own bottom menu / back button
     */
    public static SubtitleFragment newInstance(String subUrl, String fontUrl, boolean enableAI, boolean enableFlower,
                                               int maxLength, String defaultText, boolean goneMenu) {
        Bundle args = new Bundle();
        args.putString(PARAM_SUB_URL, subUrl);
        args.putString(PARAM_FONT_URL, fontUrl);
        args.putBoolean(PARAM_ENABLE_AI, enableAI);
        args.putBoolean(PARAM_ENABLE_FLOWER, enableFlower);
        args.putInt(PARAM_MAX_LENGTH, maxLength);
        args.putString(PARAM_DEFAULT_TEXT, defaultText);
        args.putBoolean(PARAM_GONE_MENU, goneMenu);
        SubtitleFragment fragment = new SubtitleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the fields keep their defaults: no AI, no flower styles, no length
        // limit, and a null default text.
        if (args != null) {
            mSubUrl = args.getString(PARAM_SUB_URL);
            mFontUrl = args.getString(PARAM_FONT_URL);
            mEnableAI = args.getBoolean(PARAM_ENABLE_AI, false);
            mEnableFlower = args.getBoolean(PARAM_ENABLE_FLOWER, false);
            mMaxLength = args.getInt(PARAM_MAX_LENGTH, 0);
            mDefaultText = args.getString(PARAM_DEFAULT_TEXT);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vepub_fragment_subtitle_layout, container, false);
        return mRoot;
    }

    /**
     * Whether the play / progress row is shown.
     */
    public void showPlayMenu(boolean show) {
        mShowPlayMenu = show;
        // Before the views exist only the flag is kept; initListener applies it.
        if (LTime != null) {
            LTime.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The host's container of this panel; the panel hides it when it closes.
     */
    public void setFragmentContainer(View container) {
        mFragmentContainer = container;
    }

    /**
     * No automatic captions.
     */
    public void setHideAI() {
        mHideAI = true;
        // If the views are not built yet, only the flag is set; checkEnableAI reads it later.
        if (btnAI != null) {
            resetAudioAI();
        }
    }

    /**
     * Extended mode: captions can be edited again after they were added (edit button shown).
     */
    public void setExMode(boolean exMode) {
        mExMode = exMode;
        // As with the play menu, initListener reapplies the flag once the button exists.
        if (btnEdit != null) {
            btnEdit.setVisibility(exMode ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    boolean checkEnableAI() {
        // AI captions need the argument to be set and no setHideAI call.
        return mEnableAI && !mHideAI;
    }

    @Override
    void onScrollProgress(int progress, boolean fromUser) {
        mProgress = progress;
        if (mTvProgress != null) {
            mTvProgress.setText(DateTimeUtils.stringForTime(progress));
        }
        mAdapter.setProgress(progress);
        // fromUser true means the timeline itself scrolled, so it is not scrolled back; player
        // reports and seeks pass false.
        if (!fromUser) {
            mThumbNailLine.scrollToProgress(progress);
        }
        mCurrentInfo = findAt(progress);
        // Delete and edit are enabled only while a caption covers the position.
        btnDel.setEnabled(mCurrentInfo != null);
        btnEdit.setEnabled(mCurrentInfo != null);
    }

    @Override
    void onScrollProgress(int progress) {
        onScrollProgress(progress, false);
    }

    @Override
    WordAdapter initAdapter() {
        return new WordAdapter();
    }

    @Override
    void initListener() {
        // Reapplies settings that may have been made before the views existed.
        showPlayMenu(mShowPlayMenu);
        setExMode(mExMode);
        // Clearing all three makes a reopened panel start from TempVideoParams' current list.
        // mList and mBackupList then hold the same caption instances, which back relies on.
        mList.clear();
        mBackupList.clear();
        mEditedTexts.clear();
        ArrayList<WordInfoExt> words = TempVideoParams.getInstance().getWordInfos();
        if (words != null) {
            mList.addAll(words);
            mBackupList.addAll(words);
        }
        refreshList();
        if (mEditorHandler != null) {
            mEditorHandler.registerEditorPositionListener(mPositionListener);
            mTvDuration.setText(DateTimeUtils.stringForTime(mEditorHandler.getDuration()));
            mPlayState.setOnClickListener(v -> {
                if (mEditorHandler.isPlaying()) {
                    mEditorHandler.pause();
                    mPlayState.setSelected(false);
                } else {
                    mEditorHandler.start();
                    mPlayState.setSelected(true);
                }
            });
            mFastStart.setOnClickListener(v -> seek(0));
            mFastEnd.setOnClickListener(v -> seek(mEditorHandler.getDuration()));
            // Brings the view to the player's current position.
            onScrollProgress(mEditorHandler.getCurrentPosition(), false);
        }
    }

    private void seek(int progress) {
        // Moves the player and updates the view at once, without waiting for a position report.
        mEditorHandler.seekTo(progress);
        onScrollProgress(progress, false);
    }

    /**
     * The caption shown at progress (the latest added of those covering it), null for none.
     */
    private WordInfoExt findAt(int progress) {
        WordInfoExt found = null;
        // Later entries overwrite earlier matches, and both ends count; with captions 0–2000 and
        // 1000–3000, position 1500 gives the second.
        for (WordInfoExt word : mList) {
            if (word.getStart() <= progress && progress <= word.getEnd()) {
                found = word;
            }
        }
        return found;
    }

    private void refreshList() {
        ((WordAdapter) mAdapter).setData(mList);
        // With no handler the timeline is given a duration of 0.
        mThumbNailLine.setItems(mList, mEditorHandler == null ? 0 : mEditorHandler.getDuration());
        mViewHint.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    void onBtnAddClick() {
        if (mEditorHandler == null) {
            return;
        }
        // Pausing first keeps the position fixed while the dialog is open.
        if (mEditorHandler.isPlaying()) {
            mEditorHandler.pause();
            mPlayState.setSelected(false);
        }
        inputText(mDefaultText, text -> {
            int duration = mEditorHandler.getDuration();
            // Start is clamped into [0, duration] and end is cut at the video's end. With a 10000
            // ms video, a start of 9000 gives 9000–10000. A start of 10000 makes end equal start,
            // so the add is refused.
            int start = Math.max(0, Math.min(mProgress, duration));
            int end = Math.min(duration, start + DEFAULT_DURATION);
            if (end <= start) {
                onToast(R.string.vepub_subtitle_no_time);
                return;
            }
            WordInfoExt word = new WordInfoExt();
            // The caption is tied to the editor's video and registered before refresh draws it.
            word.setVirtualVideo(mEditorHandler.getEditorVideo(), mEditorHandler.getEditor());
            word.initDefault(text);
            word.setTimeline(start, end);
            word.registeredCaption();
            word.refresh(true);
            mList.add(word);
            mCurrentInfo = word;
            refreshList();
            // Selecting the new caption seeks the player to its start.
            onAdapterItemClick(mList.size() - 1, word);
        });
    }

    @Override
    void onEditClick() {
        final WordInfoExt word = mCurrentInfo;
        if (word == null) {
            return;
        }
        mBkEdit = word;
        inputText(word.getText(), text -> {
            // Records the text only before the first edit of this session.
            if (!mEditedTexts.containsKey(word)) {
                mEditedTexts.put(word, word.getText());
            }
            word.setText(text);
            word.refresh(true);
            refreshList();
        });
    }

    @Override
    void onDeleteClick() {
        WordInfoExt word = mCurrentInfo;
        if (word == null) {
            return;
        }
        // Only mList loses the caption; mBackupList still holds it, so back can restore it.
        mList.remove(word);
        mCurrentInfo = null;
        refreshList();
        reloadHost();
    }

    @Override
    void onMenuBackClick() {
        mMenuLayout.setVisibility(View.GONE);
    }

    /**
     * Back: the captions go back to what they were when the panel opened.
     */
    @Override
    void onBtnLeftClick() {
        mList.clear();
        mList.addAll(mBackupList);
        // Edited texts are restored only on captions that were there at opening. Captions added
        // since are simply dropped with the list.
        for (Map.Entry<WordInfoExt, String> e : mEditedTexts.entrySet()) {
            if (mBackupList.contains(e.getKey())) {
                e.getKey().setText(e.getValue());
                e.getKey().refresh(true);
            }
        }
        mEditedTexts.clear();
        close();
        if (mEditorHandler != null) {
            mEditorHandler.onBack();
        }
    }

    /**
     * Apply: the captions become the video's.
     */
    @Override
    public void onBtnRightClick() {
        // A fresh list is stored, so later changes to mList do not reach TempVideoParams; the
        // backup then matches what was applied.
        TempVideoParams.getInstance().setWordInfos(new ArrayList<>(mList));
        mBackupList.clear();
        mBackupList.addAll(mList);
        mEditedTexts.clear();
        close();
        if (mEditorHandler != null) {
            mEditorHandler.onSure();
        }
    }

    private void close() {
        // Stops position reports and playback, and hides the host's container if one was set.
        if (mEditorHandler != null) {
            mEditorHandler.unregisterEditorProgressListener(mPositionListener);
            if (mEditorHandler.isPlaying()) {
                mEditorHandler.pause();
            }
        }
        if (mFragmentContainer != null) {
            mFragmentContainer.setVisibility(View.GONE);
        }
    }

    private void reloadHost() {
        if (mEditorHandler != null) {
            // TempVideoParams holds mList only for the reload. The host rebuilds with mList, then
            // the stored list goes back to the backup, so an unapplied delete is not kept.
            TempVideoParams.getInstance().setWordInfos(new ArrayList<>(mList));
            mEditorHandler.reload(false);
            TempVideoParams.getInstance().setWordInfos(new ArrayList<>(mBackupList));
        }
    }

    @Override
    void resetUI() {
        mMenuLayout.setVisibility(View.GONE);
        // Recomputes the current caption from the last position.
        mCurrentInfo = findAt(mProgress);
        refreshList();
    }

    @Override
    void onRevoke(WordInfoExt item) {
        // A refresh and reload happen only if the caption was still in mList.
        if (item != null && mList.remove(item)) {
            refreshList();
            reloadHost();
        }
    }

    @Override
    void onAdapterItemClick(int position, WordInfoExt info) {
        mCurrentInfo = info;
        if (info != null && mEditorHandler != null) {
            // Seeking runs onScrollProgress, which may set mCurrentInfo to a later caption that
            // also covers this start.
            seek(info.getStart());
        }
        mAdapter.setChecked(position);
    }

    private interface OnTextListener {
        void onText(String text);
    }

    /**
     * Asks for a caption's text (starting from text); an empty answer is dropped.
     */
    private void inputText(String text, OnTextListener listener) {
        final EditText editText = new EditText(getContext());
        if (!TextUtils.isEmpty(text)) {
            editText.setText(text);
            editText.setSelection(editText.length());
        }
        // A positive maximum caps typing; 0 or less leaves the length open.
        if (mMaxLength > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        }
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.vepub_subtitle_input)
                .setView(editText)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The text is trimmed, and blank input closes the dialog without calling
                    // listener.
                    String value = editText.getText().toString().trim();
                    if (!TextUtils.isEmpty(value)) {
                        listener.onText(value);
                    }
                })
                .show();
    }

    @Override
    public void onDestroyView() {
        // Unregisters here too, for a view destroyed without close having run.
        if (mEditorHandler != null) {
            mEditorHandler.unregisterEditorProgressListener(mPositionListener);
        }
        super.onDestroyView();
    }

    /**
     * The captions on the timeline: text and time span; the one at the player position is marked.
     */
    public static class WordAdapter extends BaseScrollAdapter<WordInfoExt, WordAdapter.ViewHolder> {

        /**
         * Replaces the rows with data's entries; null leaves the list empty.
         */
        public void setData(List<WordInfoExt> data) {
            list.clear();
            if (data != null) {
                list.addAll(data);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            // 8 dp of padding, converted to pixels.
            int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            view.setTextColor(0xFFFFFFFF);
            view.setMaxLines(2);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            WordInfoExt word = list.get(position);
            holder.mText.setText(word.getText() + "\n" + DateTimeUtils.stringForTime(word.getStart())
                    + " - " + DateTimeUtils.stringForTime(word.getEnd()));
            // mProgress and lastCheck are the adapter's own fields (a static class cannot read the
            // fragment's). The caption under the position and the checked row are fully opaque,
            // others at 0.6.
            boolean current = word.getStart() <= mProgress && mProgress <= word.getEnd();
            holder.mText.setAlpha(current || lastCheck == position ? 1f : 0.6f);
            holder.itemView.setSelected(lastCheck == position);
            holder.itemView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    // getAdapterPosition gives the row's position at tap time rather than at bind
                    // time.
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition(), word);
                }
            });
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            final TextView mText;

            ViewHolder(TextView view) {
                super(view);
                mText = view;
            }
        }
    }
}
