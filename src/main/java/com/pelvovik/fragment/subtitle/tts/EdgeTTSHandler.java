/*
 * Drives the online voice picker of the subtitle speech panel. A ViewModel supplies language
 * categories and voices, and the chosen category's voices fill a RecyclerView. Tapping a voice
 * either synthesizes the host's text to a temp MP3 or reuses a cached one, then plays it through a
 * single VirtualAudio. Files are cached per text and voice in mHashMap, and synthesized paths are
 * kept in mList until release() deletes them. Two ViewStub panels, the language list and the voice
 * adjustment, are inflated on first use and hidden by onBackPressed(); save() copies or re-exports
 * the current file at the chosen speed.
 */
package com.pelvovik.fragment.subtitle.tts;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.VoiceAdapter;
import com.pelvovik.api.ChangeLanguageHelper;
import com.pelvovik.fragment.subtitle.tts.language.MoreCallback;
import com.pelvovik.fragment.subtitle.tts.language.MoreLanguageHelper;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.tts.TTSItem;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.Music;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualAudio;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.AudioConfig;
import com.alvaza.tts.TTSService;
import com.alvaza.tts.TextNode;
import com.alvaza.tts.constant.Error;
import com.alvaza.tts.model.SSML;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EdgeTTSHandler extends TTSHandler {

    private static final String TAG = "EdgeTTSHandler";
    private ViewGroup mLlText;
    private View mRoot;
    private ViewStub mStubAdjust;
    private ViewStub mStubMore;
    private EdgeTTSViewModel mViewModel;
    private TextView tvLanguage;
    private RecyclerView rvData;

    private View mTreeView;
    private Fragment mFragment;

    private VoiceAdapter mVoiceAdapter;
    private EditText mClearEditText;

    /**
     * Adapter position of the last tapped voice, -1 before any tap; a tap on the same position
     * opens the adjust panel instead of synthesizing again.
     */
    private int nLast = -1;
    private ISortApi mSortApi;

    /**
     * Synthesis cache keyed by getKey(); an entry is ignored once its file no longer exists.
     */
    private HashMap<String, ItemCache> mHashMap;
    /**
     * File for the current selection; null until synthesis finishes, after the none entry is
     * chosen, and after restore().
     */
    private String mPath;
    /**
     * Preview file handed to restore(); it is played only while mPath is empty.
     */
    private String mLastPath;
    /**
     * Category id captured when a request starts, then stored with the cached result.
     */
    private String tmpSortId;
    private Error mError;
    private String locale;
    /**
     * Files synthesized while the fragment is visible, deleted in release(); it is null
     * afterwards, which makes late onSuccess calls return early.
     */
    private List<String> mList;
    private ItemVoice mItemVoice;
    private VirtualAudio virtualAudio;

    public EdgeTTSHandler(Fragment fragment, View root, ViewGroup llText, Callback callback) {
        super(fragment.requireContext(), callback);
        this.mFragment = fragment;
        mTreeView = fragment.requireActivity().findViewById(android.R.id.content);
        this.mLlText = llText;
        mHashMap = new HashMap<>();
        mList = new ArrayList<>();
        this.mRoot = root;
        mViewModel = new ViewModelProvider(fragment).get(EdgeTTSViewModel.class);
        // Picks the first category whose lowercase name contains "chinese" for a Chinese UI or
        // "english" otherwise, and falls back to index 0; a null or empty list, as posted on load
        // failure, is ignored.
        mViewModel.getSortList().observe(fragment, (list) -> {
            if (list != null && list.size() > 0) {
                int index;
                String key;
                if (ChangeLanguageHelper.isZh(fragment.requireContext())) {
                    key = "chinese";
                } else {
                    key = "english";
                }
                int size = list.size();
                index = 0;
                for (int i = 0; i < size; i++) {
                    String names = list.get(i).getName().toLowerCase();
                    if (names.contains(key)) {
                        index = i;
                        break;
                    }
                }
                Log.e(TAG, "EdgeTTSHandler: " + index + " " + key);
                prepareSortList(list, index);
            }
        });
        mViewModel.getItemList().observe(fragment, list -> {
            // Passing the selected short name lets the adapter re-check that voice in the new
            // list; nLast then follows the adapter's checked position, so a tap on it counts as a
            // repeat.
            mVoiceAdapter.addAll(list, mItemVoice == null ? null : mItemVoice.getShortName());
            nLast = mVoiceAdapter.getChecked();
        });
        initView();
        initAdapter();
        // Starts the service check and the category load; results come back through the observers
        // above.
        mViewModel.checkEnable();
        mViewModel.loadSort(mContext);
        mCallback.setTTSType("edge_tts_language");
        tvLanguage = root.findViewById(R.id.tvMore);
        tvLanguage.setOnClickListener(v -> {
            onMore();
        });
    }

    private void prepareSortList(List<ISortApi> list, int index) {

        if (list.size() > 0) {
            // Out-of-range indexes, such as -1 from getIndex, fall back to the first category.
            if (index < 0 || index >= list.size()) {
                index = 0;
            }
            mSortApi = list.get(index);
            mViewModel.loadData(mSortApi, "edge_tts_language");
            tvLanguage.setText(mSortApi.getName());
        }
    }

    private void onAdjust() {
        // Inflates the adjust panel once; later calls show the already inflated layout through the
        // stub, which forwards visibility to it.
        if (mStubAdjust == null) {
            mStubAdjust = mRoot.findViewById(R.id.vStubEdgeAdjust);
            mAdjustLayout = mStubAdjust.inflate();
        } else
            mStubAdjust.setVisibility(View.VISIBLE);
        initAdjust(mRoot, false);
        // Listeners are rebound on every opening; Next closes the panel the same way the back key
        // does.
        mRoot.findViewById(R.id.btnReset).setOnClickListener(v1 -> reset());
        mRoot.findViewById(R.id.ivNext).setOnClickListener(v -> onBackPressed());
    }

    private int onGoneAdjust() {
        // Returns -1 when it hid the panel, so onBackPressed can report the back press as handled.
        if (mAdjustLayout != null && mAdjustLayout.getVisibility() == View.VISIBLE) {
            mStubAdjust.setVisibility(View.GONE);
            return -1;
        }
        return 0;
    }

    private void initAdapter() {
        mVoiceAdapter = new VoiceAdapter(mContext);
        rvData.setAdapter(mVoiceAdapter);
        mVoiceAdapter.setOnItemClickListener((OnItemClickListener<ItemVoice>) (position, itemVoice) -> {
            // The first entry without a locale clears selection, playback and path, and writes a
            // TTS item with no voice while keeping the category id.
            if (position == 0 && itemVoice.getLocale() == null) {
                stop();
                nLast = position;
                mItemVoice = null;
                mPath = null;
                locale = null;
                mCallback.getTTSItem().setTTS(mSortApi == null ? null : mSortApi.getId(), null, locale);
                return;
            }
            mItemVoice = itemVoice;
            locale = mItemVoice.getLocale();
            mCallback.getTTSItem().setTTS(mSortApi == null ? null : mSortApi.getId(), itemVoice.getShortName(), locale);
            //保存选中状态
            if (nLast == position) {//点击当前选中的条目
                onAdjust();
            } else {
                apply(itemVoice);
                onGoneAdjust();
            }
            nLast = position;
        });
    }

    private View mMoreLayout;
    private MoreLanguageHelper mMoreLanguageHelper;

    private void onMore() {
        if (mStubMore == null) {
            mStubMore = mRoot.findViewById(R.id.vStubEdgeLanguage);
            mMoreLayout = mStubMore.inflate();
        } else {
            mStubMore.setVisibility(View.VISIBLE);
        }
        if (mMoreLanguageHelper == null) {
            // Created once, with the category list present at that moment.
            mMoreLanguageHelper = new MoreLanguageHelper(mRoot, mViewModel.getSortList().getValue());
        }
        // Callbacks are rebound each time; choosing a category updates the label, loads its voices
        // and makes it current for getCurrent().
        mMoreLanguageHelper.init(mTreeView, mLlText, new MoreCallback() {
            @Override
            public void onItem(int position, ISortApi item) {
                tvLanguage.setText(item.getName());
                mViewModel.loadData(item, "edge_tts_language");
                mSortApi = item;
            }

            @Override
            public ISortApi getCurrent() {
                return mSortApi;
            }

            @Override
            public void cancel() {
                onBackPressed();
            }
        });
    }

    public void preview() {
        // With no current file but a chosen voice, apply() synthesizes first and plays when done;
        // otherwise play() uses mPath or, if that is empty, the restored mLastPath.
        if (TextUtils.isEmpty(mPath) && mItemVoice != null) {
            apply(mItemVoice);
        } else if (!TextUtils.isEmpty(mLastPath)) {
            play();
        } else {
            play();
        }
    }

    public interface SaveCallback {
        void onResult(String path);
    }

    /**
     * Delivers a new temp MP3 made from the current file, or null when there is no file or the
     * export fails; on a copy the callback runs at once, otherwise from the export listener.
     */
    public void save(SaveCallback callback) {
        if (!TextUtils.isEmpty(mPath)) {
            String out = PathUtils.getTempFileNameForSdcard("tts", "mp3");
            // At speed 1 a plain copy is enough; any other speed needs re-encoding because the
            // file itself holds normal-speed audio.
            if (mCallback.getTTSItem().getSpeed() == 1) {
                //拷贝
                FileUtils.syncCopyFile(new File(mPath), new File(out), null);
                callback.onResult(out);
            } else {
                // Stops the preview player before building a separate VirtualAudio for export;
                // loadAudio applies the speed here because mPath is non-empty.
                stop();
                VirtualAudio virtual = new VirtualAudio(mContext);
                loadAudio(virtual);

                AudioConfig audioConfig = new AudioConfig();
                audioConfig.setAudioEncodingParameters(2, 44100, 128000);
                virtual.export(mContext, out, audioConfig, new ExportListener() {
                    @Override
                    public void onExportStart() {

                    }

                    @Override
                    public boolean onExporting(int progress, int max) {
                        return true;
                    }

                    @Override
                    public void onExportEnd(int result, int errorCode, String s) {
                        // Results at or above RESULT_SUCCESS count as success; the export player
                        // is reset in both cases.
                        if (result >= VirtualVideo.RESULT_SUCCESS) {
                            callback.onResult(out);
                        } else {
                            Log.e(TAG, "onExportEnd: " + result + " >" + errorCode + " >" + s);
                            callback.onResult(null);
                        }
                        virtual.reset();
                    }
                });
            }
        } else {
            callback.onResult(null);
        }
    }

    private View mAdjustLayout;

    private int onGoneMore() {
        // Closes the language panel through its helper and detaches its input listener before
        // hiding the stub; -1 marks the back press as handled.
        if (mMoreLayout != null && mMoreLayout.getVisibility() == View.VISIBLE) {
            mMoreLanguageHelper.onBackPressed();
            mMoreLanguageHelper.removeInputListener();
            mStubMore.setVisibility(View.GONE);
            return -1;
        }
        return 0;
    }

    /**
     * Cache key joins the current text and the voice, so "Hi" with "v1" gives "Hi_v1", and editing
     * the text misses earlier entries.
     */
    private String getKey(String shortName) {
        return mCallback.getText() + "_" + shortName;
    }

    /**
     * Closes the language panel first, and only when it was not open does the adjust panel get a
     * chance; returns -1 if something was hidden, 0 otherwise.
     */
    public int onBackPressed() {
        if (onGoneMore() != 0) return -1;
        return onGoneAdjust();
    }

    /**
     * 选中声音时，优先使用缓存的tts文件，否则在线合成后播放
     */
    private void apply(ItemVoice item) {
        ItemCache mItem = mHashMap.get(getKey(item.getShortName()));
        // A missing entry, an empty path or a deleted file forces new synthesis; mPath is cleared
        // first so a file from the previous voice is not treated as current.
        if (mItem == null || TextUtils.isEmpty(mItem.getPath()) || !FileUtils.isExist(mItem.getPath())) {
            mPath = null;
            // When the network check returns 0, only a toast is shown and nothing is requested.
            if (CoreUtils.checkNetworkInfo(mContext) == 0) {
                Utils.autoToastNormal(mContext, R.string.please_check_network);
                return;
            }
            // Captured now because the category may change before the callback arrives.
            tmpSortId = mSortApi == null ? null : mSortApi.getId();
            String path = PathUtils.getTempFileNameForSdcard("temp_tts", "mp3");
            String text = mCallback.getText();
            String key = getKey(item.getShortName());
            locale = item.getLocale();
            TTSService.builder()
                    .outPath(path)
                    .build()
                    .sendText(SSML.builder().synthesisText(text).voice(item.getShortName(), item.getLocale())
                            .wordBoundaryEnabled(false)
                            .build(), new com.alvaza.tts.Callback() {
                        @Override
                        public void onSuccess(String path, String shortName) {
                            LogUtil.i("EdgeTTSHandler", "onSuccess: src:" + mCallback.getTTSItem());
                            // Results that arrive after the fragment is hidden, or after release()
                            // nulled mList, are dropped and not even cached.
                            if (mFragment.isHidden() || mList == null) return;
                            ItemCache save = new ItemCache(path, tmpSortId, shortName, locale);
                            mHashMap.put(key, save);
                            // Recorded for deletion in release, even when another voice is chosen
                            // by now and the file is only cached.
                            mList.add(path);
                            // The file stays cached, but only a result for the still-selected
                            // voice updates the TTS item and plays.
                            if (mItemVoice == null || !TextUtils.equals(item.getShortName(), mItemVoice.getShortName())) return;
                            mCallback.getTTSItem().setTTS(save.getSortId(), save.getShortName(), save.getLocale());
                            // Makes the new file current.
                            mPath = path;
                            play();
                        }

                        @Override
                        public void onFailed(Error error, String message) {
                            Log.e(TAG, "onFailed: " + error + " ," + message);
                            // Failures while hidden are only logged; otherwise the error is kept
                            // and toasted by type.
                            if (mFragment.isHidden()) return;
                            mError = error;
                            EdgeHelper.ttsFailedToast(mContext, mError);
                        }

                        @Override
                        public void onText(List<TextNode> textNodes, String locale) {

                        }
                    }, item.getShortName());
        } else {
            //播放tts音频预览
            mPath = mItem.getPath();
            // A cache hit plays immediately and refreshes the TTS item with the current category
            // and voice.
            mCallback.getTTSItem().setTTS(tmpSortId = (mSortApi == null ? null : mSortApi.getId()), item.getShortName(), locale = item.getLocale());
            play();
        }
    }

    private void loadAudio(VirtualAudio virtualAudio) {
        Music music;
        //这里是上一次的预览文件
        if (TextUtils.isEmpty(mPath) && !TextUtils.isEmpty(mLastPath)) {
            music = VirtualVideo.createMusic(mLastPath);
        } else {
            music = VirtualVideo.createMusic(mPath);
            // Speed from the TTS item applies only to the current file, both for preview and for
            // the export in save(); the restored file plays at its own speed.
            music.setSpeed(mCallback.getTTSItem().getSpeed(), true);
        }
        try {
            virtualAudio.addMusic(music);
        } catch (InvalidArgumentException e) {
            // A rejected file reaches play() or save() as an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void release() {
        // Stops playback, deletes every recorded file and clears the cache; since mList becomes
        // null, a second call skips the deletion.
        stop();
        if (mList != null) {
            for (String path : mList) {
                File file = new File(path);
                if (file.exists()) file.delete();
            }
            mList.clear();
            mList = null;
        }
        mHashMap.clear();
    }

    private void play() {
        // Only one preview player exists: the previous one is stopped and reset before a new
        // VirtualAudio is built for the current file.
        stop();
        virtualAudio = new VirtualAudio(mContext);
        loadAudio(virtualAudio);
        virtualAudio.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onPlayerPrepared() {
                LogUtil.d(TAG, "onPlayerPrepared: " + virtualAudio.getDuration());
            }

            @Override
            public void onPlayerCompletion() {
                LogUtil.d(TAG, "onPlayerCompletion: " + virtualAudio.getDuration());
            }

            @Override
            public void onGetCurrentPosition(float v) {
                // Position updates double as a check that stops playback once the fragment is
                // hidden.
                if (mFragment.isHidden() && virtualAudio != null && virtualAudio.isPlaying()) {
                    virtualAudio.stop();
                }
            }
        });
        virtualAudio.build();
        virtualAudio.start();
    }

    public void stop() {
        // Does nothing when no player exists, so it can run before any play().
        if (virtualAudio != null) {
            virtualAudio.stop();
            virtualAudio.reset();
            virtualAudio = null;
        }
    }


    private void initView() {
        // 查找id为rvData的RecyclerView并赋值给rvData
        rvData = mRoot.findViewById(R.id.rvData);

        // 查找id为etSearch的EditText并赋值给mClearEditText
        mClearEditText = mRoot.findViewById(R.id.etSearch);
    }


    public void restoreCheck(TTSItem item) {
        if (item != null) {
            // Uses the short name as both display text and short name; only the short name
            // matters, because the item list observer passes it to the adapter to re-check that
            // voice.
            mItemVoice = new ItemVoice(item.getShortName(), item.getShortName(), item.getLocale());
        } else {
            mItemVoice = null;
        }
    }

    /**
     * Resets the panel to a stored state: clears the search box, takes path as the last preview
     * and plays it, then selects the category matching the host's sort id, or the first one when
     * none matches.
     */
    public void restore(String path) {
        if (mClearEditText != null)
            mClearEditText.setText("");
        if (TextUtils.isEmpty(path)) {//重置为默认类型
            mCallback.setTTSType("edge_tts_language");
        }

        mLastPath = path;
        mPath = null;
        if (!TextUtils.isEmpty(path))
            play();
        // When categories have not loaded yet, this step is skipped and the sort list observer
        // later picks a category by UI language.
        List<ISortApi> mList = mViewModel.getSortList().getValue();
        if (mList != null) {
            int index = getIndex(mList, mCallback.getTTSSortId());
            prepareSortList(mList, index);
            if (index >= 0 && index < mList.size()) {
                ISortApi sortApi = mList.get(index);
                mViewModel.loadData(sortApi, "edge_tts_language");
            }
        }
    }

    /**
     * Linear search by id; returns -1 for a null list or no match.
     */
    private int getIndex(List<ISortApi> mList, String sortId) {
        if (mList == null) return -1;
        int size = mList.size();
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(mList.get(i).getId(), sortId)) {
                return i;
            }
        }
        return -1;
    }

    public void resetAdapter() {
        // Clears the adapter's check mark; nLast keeps its value.
        if (mVoiceAdapter != null)
            mVoiceAdapter.setChecked(-1);
    }
}
