/*
 * Splits the input text into pieces at pause markers, then into chunks, and turns each chunk into
 * an mp3 through EdgeHelper on a bounded ThreadPool. Progress goes out through the LiveData, and
 * completion or failure goes out through the Callback. processTextList fills mTextMusicList and
 * resets the shared counters nCount, nResultCount and bFailed before any task is submitted.
 * Synthesis callbacks update these counters from worker threads under the view model's lock.
 * getSpanStringBuffer reads the same list later, once chunks have audio paths and line times, to
 * turn a playback position into a count of characters to highlight.
 */
package com.pelvovik.demo.textToSpeech.vm;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelvovik.asr.internal.TextUtil;
import com.pelvovik.demo.textToSpeech.bean.ChildBean;
import com.pelvovik.demo.textToSpeech.bean.TextMusic;
import com.pelvovik.fragment.subtitle.tts.EdgeHelper;
import com.pelvovik.fragment.subtitle.tts.ItemVoice;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.PathUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.tts.TextNode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextToSpeechActivityViewModel extends ViewModel {
    private static final String TAG = "TextToSpeechActivityVie";
    /**
     * Used as a regex, so a text like "Hi[2.5s]there" splits into "Hi[2.5" and "there".
     */
    private static final String KEY_REGEX = "s]";
    private final String REGEX_ONE = "[,，。？！?!;；\n]";
    private final String regEx = "[。？！?!;；\n]";
    private ThreadPool mThreadPool;
    private int nResultCount;
    private int nCount;
    private boolean bFailed;
    //导出
    private boolean isExport;
    private static final int ONE_LINE_LENGTH = 20;
    private static final int NEXT_LINE_LENGTH = 100;
    private boolean mIsTextAnim;
    /**
     * Characters cut from the end of each split piece: the "[" plus a three-character number, e.g.
     * "[2.5".
     */
    private final int DELAY_NUM_TEXT_LENGTH = 4;
    private SoundInfo mBGMusic;
    private ArrayList<TextMusic> mTextMusicList = new ArrayList<>();
    private List<String> mCacheFileList = new ArrayList<>();
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This message is re-posted with a 1 s delay after every success, so it runs once
            // after the last success. It reports only if every submitted chunk has completed and
            // succeeded, and cancel() has not cleared the pool.
            if (msg.what == MSG_ALL_AUDIO && mThreadPool != null && mThreadPool.getCompletedTaskCount() == nCount && nResultCount == nCount) {
                LogUtil.i(TAG, "handleMessage: all success");
                mCallback.onAllSuccess();
            }
        }
    };
    public float MAX_TEXT_AUDIO_FACTOR = 0.3f;
    private MutableLiveData<Float> mProgressLiveData = new MutableLiveData<>();
    private com.pelvovik.demo.textToSpeech.vm.Callback mCallback;
    /**
     * Debounced "all done" message for export runs, re-posted after every success.
     */
    private final int MSG_ALL_AUDIO = 3;
    /**
     * Progress added per finished chunk, so that the sum over all chunks equals
     * MAX_TEXT_AUDIO_FACTOR.
     */
    private float nItem;

    public SoundInfo getBGMusic() {
        return mBGMusic;
    }

    public void setBGMusic(SoundInfo BGMusic) {
        mBGMusic = BGMusic;
    }

    public ArrayList<TextMusic> getTextMusicList() {
        return mTextMusicList;
    }

    public MutableLiveData<Float> getProgressLiveData() {
        return mProgressLiveData;
    }

    /**
     * Rebuilds mTextMusicList from the text and sets each chunk's pause and its character count in
     * the original text.
     */
    private void initTextList(String text) {
        mTextMusicList.clear();
        // Every piece but the last ends in a pause marker. A text ending in "s]" yields an empty
        // last piece, which is skipped below.
        String[] subText = text.split(KEY_REGEX, -1);
        if (subText.length > 1) {
            for (int i = 0; i < subText.length - 1; i++) {
                int length = subText[i].length();
                // For the piece "Hi[2.5" (length 6), result is "Hi" and the pause comes from the
                // substring at index 3, which is "2.5".
                String result = subText[i].substring(0, length - DELAY_NUM_TEXT_LENGTH);
                float second = Float.valueOf(subText[i].substring(length - DELAY_NUM_TEXT_LENGTH + 1));
                TextMusic textMusic = new TextMusic(result);
                // With text animation, lines from breakSentenceText with limit 15 are used instead
                // of the length-based cutting in fixLongText.
                if (mIsTextAnim) {
                    List<String> texts = TextUtil.breakSentenceText(result, 15);
                    int size = texts.size();
                    for (int j = 0; j < size; j++) {
                        String entity = texts.get(j);
                        if (j == size - 1) {
                            // Only the line before a pause carries the pause and the extra 6
                            // characters of its marker.
                            ChildBean childBean = new ChildBean(entity, entity.length() + getExtLength(true), second);
                            textMusic.addChildBean(childBean);
                        } else {
                            textMusic.addChildBean(new ChildBean(entity, entity.length(), 0f));
                        }
                    }
                } else {
                    doItemText(textMusic, true, second);
                }
                mTextMusicList.add(textMusic);
            }
            String result = subText[subText.length - 1];
            if (!result.isEmpty()) {
                TextMusic textMusic = new TextMusic(result);
                if (mIsTextAnim) {
                    List<String> texts = TextUtil.breakSentenceText(result, 15);
                    for (String entity : texts) {
                        textMusic.addChildBean(new ChildBean(entity, entity.length(), 0f));
                    }
                } else {
                    doItemText(textMusic, false, 0);
                }
                mTextMusicList.add(textMusic);
            }

        } else {
            TextMusic textMusic = new TextMusic(text);
            if (mIsTextAnim) {
                List<String> texts = TextUtil.breakSentenceText(text, 15);
                for (String entity : texts) {
                    textMusic.addChildBean(new ChildBean(entity, entity.length(), 0f));
                }
            } else {
                doItemText(textMusic, false, 0);
            }
            mTextMusicList.add(textMusic);
        }

    }

    /**
     * @param textMusic 一段文本
     * @param isNext    是否为第二段文本
     * @param second    停顿时长(秒)
     */
    private void doItemText(TextMusic textMusic, boolean isNext, float second) {
        String text = textMusic.getText();
        if (text.length() > ONE_LINE_LENGTH) {
            //根据长度先分个句
            fixLongText(textMusic, text, ONE_LINE_LENGTH, isNext, second);
        } else {
            ChildBean childBean = new ChildBean(text, text.length() + getExtLength(isNext), second);
            textMusic.addChildBean(childBean);
        }
    }

    /**
     * Records audio paths from the previous run so that recycle() can delete them later.
     */
    public void addCacheList() {
        for (int i = 0; i < mTextMusicList.size(); i++) {
            for (ChildBean childBean : mTextMusicList.get(i).getChildBeanList()) {
                if(!TextUtils.isEmpty(childBean.getAudioPath())){
                    mCacheFileList.add(childBean.getAudioPath());
                }
            }
        }
    }

    /**
     * Deletes the recorded files on a background thread and then forgets them.
     */
    public void recycle(){
        ThreadPoolUtils.executeEx(() -> {
            for (String s : mCacheFileList) {
                File ref = new File(s);
                if (ref.exists()) {
                    ref.delete();
                }
            }
            mCacheFileList.clear();
        });

    }

    /**
     * Cuts the text after `length` characters, extended through the next delimiter. The first cut
     * (20) also breaks on commas, while later cuts use 100 characters and sentence ends only. Only
     * the last chunk gets the pause and extra length. With no delimiter after the cut, e.g. 25
     * characters without punctuation, the whole text stays one chunk.
     */
    private void fixLongText(TextMusic result, String text, int length, boolean isNext, float second) {
        if (text.length() <= length) {
            ChildBean childBean = new ChildBean(text, text.length() + getExtLength(isNext), second);
            result.addChildBean(childBean);
        } else {
            //先取出前length个字符
            String first = text.substring(0, length);
            //剩余字符串
            String rest = text.substring(length);
            String regex = length <= ONE_LINE_LENGTH ? REGEX_ONE : regEx;
            // Pattern.split drops trailing empty strings, so a rest like "abc," gives one element
            // and falls to the single-chunk branch.
            String[] tempArr = Pattern.compile(regex).split(rest);
            if (tempArr != null && tempArr.length > 1) {
                StringBuffer stringBuffer = new StringBuffer(first);
                // This takes the text up to and including the first delimiter.
                Matcher matcher = Pattern.compile(regex).matcher(rest);
                int cut = matcher.find() ? matcher.end() : rest.length();
                String append = rest.substring(0, cut);
                stringBuffer.append(append);
                // Worked example: 30 characters with a comma at index 23 give a 24-character
                // chunk, and the 6 characters after the comma recurse with limit 100 and form the
                // last chunk.
                ChildBean childBean = new ChildBean(stringBuffer.toString(), stringBuffer.length() + getExtLength(false), 0f);
                result.addChildBean(childBean);
                String tempStr = rest.substring(cut);
                if (!TextUtils.isEmpty(tempStr)) {
                    //直接切换,不能多句处理
                    fixLongText(result, tempStr, NEXT_LINE_LENGTH, isNext, second);
                }
            } else {
                ChildBean childBean = new ChildBean(text, text.length() + getExtLength(isNext), second);
                result.addChildBean(childBean);
            }
        }

    }

    /**
     * Call order matters. addCacheList runs before initTextList clears the list, so old audio
     * paths are kept for recycle().
     */
    public void processTextList(boolean isExport,boolean isTextAnim, String result, ItemVoice voice, Callback callback) {
        this.isExport = isExport;
        this.mIsTextAnim = isTextAnim;
        addCacheList();
        mCallback = callback;
        initTextList(result);
        int size = mTextMusicList.size();
        List<ChildBean> textResultList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            textResultList.addAll(mTextMusicList.get(i).getChildBeanList());
        }
        // Export without animation fills progress only up to 0.3, and every other case fills it up
        // to 1.0.
        if(isExport && !isTextAnim){
            MAX_TEXT_AUDIO_FACTOR = 0.3f;
        }else {
            MAX_TEXT_AUDIO_FACTOR = 1.0f;
        }
        // For example, 10 chunks during export give steps of 0.03.
        nItem = MAX_TEXT_AUDIO_FACTOR / textResultList.size();
        // nCount is set inside the call, so the queue capacity equals the chunk count and every
        // chunk fits without rejection.
        mThreadPool = new ThreadPool(4, nCount = textResultList.size());
        // Counters reset per run, so a failure from a previous run does not hide the first failure
        // of this one.
        nResultCount=0;
        bFailed = false;
        for (int i = 0; i < textResultList.size(); i++) {
            onSynthesis(textResultList.get(i), i, voice);
        }
    }

    /**
     * Submits one chunk to the pool, with the chunk's position in the full list passed as index.
     */
    private void onSynthesis(ChildBean childBean, int index, ItemVoice itemVoice) {
        mThreadPool.execute(new ExtRunnable() {
            @Override
            void runImp() {
                if (isExport) {
                    // Posts progress as it stands when the task starts, read without the lock.
                    mProgressLiveData.postValue(nItem * nResultCount);
                }
                // Temp name depends only on the text's hash, so chunks with equal text write to
                // the same path.
                String resultPath = PathUtils.getTempFileNameForSdcard("tts" + childBean.getText().hashCode(), "mp3");
                String voiceId = itemVoice.getShortName();
                String lang = itemVoice.getLocale();
                long startTime = System.currentTimeMillis();
                EdgeHelper.process(TextUtil.trimLine(childBean.getText()), voiceId, lang, resultPath, true, new com.alvaza.tts.Callback() {
                            @Override
                            public void onText(List<TextNode> list, String s) {
                                childBean.setList(list);
                            }

                            @Override
                            public void onSuccess(String path, String access) {
                                notifyObj();
                                int count;
                                synchronized (TextToSpeechActivityViewModel.this) {
                                    // Incremented under the view model's lock so that concurrent
                                    // successes each see a distinct count.
                                    count = ++nResultCount;
                                }
                                childBean.setAudioPath(path);
                                if (isExport) {
                                    mProgressLiveData.postValue(nItem * count);
                                    mHandler.removeMessages(MSG_ALL_AUDIO);
                                    mHandler.sendEmptyMessageDelayed(MSG_ALL_AUDIO, 1000);
                                } else if (count == nCount) {
                                    mCallback.result();
                                }
                            }

                            @Override
                            public void onFailed(com.alvaza.tts.constant.Error error, String errorData) {
                                notifyObj();
                                Log.e(TAG, "onFailed====>: "+ error+" "+errorData);
                                // The first failed chunk of a run reaches the callback.
                                boolean first;
                                synchronized (TextToSpeechActivityViewModel.this) {
                                    first = !bFailed;
                                    bFailed = true;
                                }
                                if (first) {
                                    mCallback.onFailed(error,errorData);
                                }
                            }
                        }
                );
            }
        });
    }

    /**
     * Dropping the pool also makes the pending "all done" message a no-op, since handleMessage
     * requires a pool.
     */
    public void cancel() {
        if (mThreadPool != null) {
            mThreadPool.cancel();
            mThreadPool = null;
        }
    }

    /**
     * The 6 matches the marker length: the 4 characters cut in initTextList plus the 2 of "s]".
     */
    private int getExtLength(boolean isNext) {
        return isNext ? 6 : 0;
    }

    /**
     * Creates an audio/mpeg file in the chosen document tree, named after the audio file without
     * its extension, and copies the audio into it.
     */
    public void moveExample(Context context, Uri uri, String audioPath) {
        DocumentFile documentFolder = DocumentFile.fromTreeUri(context, uri);
        String fileName = getFileName(audioPath) + ".mp3";
        Uri mCurrentPhotoFile = documentFolder.createFile("audio/mpeg", fileName).getUri();
        FileUtils.writeFile(context, audioPath, mCurrentPhotoFile);
    }

    private String getFileName(String path) {
        int start = path.lastIndexOf("/");
        // For "/x/tts12.mp3", start is 2 and end is 7, which gives "tts12".
        int end = path.lastIndexOf(".");
        if (start != -1 && end != -1) {
            return path.substring(start + 1, end);
        } else {
            return null;
        }
    }

    /**
     * Returns how many characters of originalText have been spoken at playPosition.
     */
    public int getSpanStringBuffer(float playPosition, String originalText, float newSpeed) {
        StringBuffer stringBuffer = new StringBuffer();
        StringBuffer originBuffer = new StringBuffer(originalText);
        int remaining = 0;
        // remaining is the offset in originalText where the next chunk begins, and itemTextLength
        // includes any marker characters, so the marker is skipped.
        for (int i = 0; i < mTextMusicList.size(); i++) {
            TextMusic music = mTextMusicList.get(i);
            List<ChildBean> childBeanList = music.getChildBeanList();
            int size = childBeanList.size();
            for (int j = 0; j < size; j++) {
                ChildBean childBean = childBeanList.get(j);
                float lineStart = childBean.getLineStart();
                float lineEnd = childBean.getLineEnd();
                if (TextUtils.isEmpty(childBean.getAudioPath()) || lineEnd == 0) {
                    // Breaks only the inner loop, so the rest of this piece is skipped and the
                    // next piece is still checked.
                    break;
                }
                // A chunk that ended before the position counts in full.
                if (lineEnd <= playPosition) {
                    String substring = originBuffer.substring(remaining, remaining + childBean.getItemTextLength());
                    stringBuffer.append(substring);
                    remaining = remaining + childBean.getItemTextLength();
                } else {
                    String last = originBuffer.substring(remaining);
                    List<TextNode> list = childBean.getList();
                    int nodeLength = list.size();
                    //原文内容
                    StringBuffer childBuffer = new StringBuffer(last);
                    float realPlayPosition = playPosition - lineStart;
                    for (int k = 0; k < nodeLength; k++) {
                        TextNode textNode = list.get(k);
                        //时间戳
                        float timeStart = textNode.getStart() / 10000000f / newSpeed;
                        String text = textNode.getText();
                        if (timeStart > realPlayPosition) {
                            break;
                        }
                        // Advances past the first occurrence of the node's word, so any
                        // punctuation or spaces before it count as spoken too.
                        int textIndex = childBuffer.indexOf(text) + text.length();
                        String childStr = childBuffer.substring(0, textIndex);
                        stringBuffer.append(childStr);
                        String substring1 = childBuffer.substring(textIndex, childBuffer.length());
                        //剩余内容
                        childBuffer = new StringBuffer(substring1);
                    }
                }
            }
        }
        return stringBuffer.length();
    }
}
