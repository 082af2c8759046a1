/*
 * Turns caption text into a spoken audio clip and attaches it as a SoundInfo to the caption being
 * edited, or to every caption when "apply all" is checked. setText loads either a WordInfoExt or a
 * WordTemplateInfo, builds the text to speak and copies any existing TTS settings. onCreateView
 * shows the Edge TTS panel and switches to the system TTS panel if the view model first reports a
 * false or null status, or an empty sort list. The confirm button makes the active handler write
 * an audio file to mPath, then posts MSG_SAVE, or first runs the serial onNext/applyItem loop over
 * the whole caption list. onBackPressed measures the file, adds or replaces the SoundInfo, and
 * onSure marks the caption as voiced and closes through the host, which must implement
 * VideoHandlerListener and ILoading.
 */
package com.pelvovik.fragment.subtitle;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.subtitle.tts.Callback;
import com.pelvovik.fragment.subtitle.tts.EdgeTTSHandler;
import com.pelvovik.fragment.subtitle.tts.EdgeTTSViewModel;
import com.pelvovik.fragment.subtitle.tts.SysTTSHandler;
import com.pelvovik.listener.ILoading;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.model.tts.TTSItem;
import com.pelvovik.ui.dialog.DubbingDialog;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.TTSHandler;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.helper.SoundHelper;
import com.alvaza.VirtualAudio;
import com.alvaza.models.caption.CaptionItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Callback so the TTS handlers can read the text, the TTS settings and the sort id from
 * this fragment, and can ask it to preview or to set the TTS type.
 */
public class TextToSpeechFragment extends BaseFragment implements View.OnClickListener, Callback {

    /**
     * Each stub is inflated at most once; sysTTS is inflated on the first switch to system TTS and
     * later only made visible again.
     */
    private ViewStub sysTTS;
    private ViewStub edgeTTS;

    /**
     * The "apply all" box; it is hidden on the system TTS path and unchecked each time the
     * fragment is shown again.
     */
    private CheckBox mCheckBox;


    private VideoHandlerListener mListener;


    /**
     * Passed to EdgeTTSHandler when the view is created, so setLlText has to be called before
     * onCreateView.
     */
    private ViewGroup mLlText;//添加控件的

    private WordInfoExt mWordInfo;

    /**
     * Existing dubbing for the caption, or null; onBackPressed uses it to choose between adding a
     * new clip and replacing this one.
     */
    private SoundInfo mSoundInfo;
    /**
     * Text sent to TTS; it also becomes the SoundInfo name, and the system path compares it with
     * the old name to skip regenerating.
     */
    private String mText;


    /**
     * Output audio file; when empty, onBackPressed closes through onSure(false) without adding
     * anything.
     */
    private String mPath;
    /**
     * Working TTS settings; setText replaces it with a copy, so edits reach a stored SoundInfo
     * only through updateTTS in saveInfo.
     */
    private TTSItem mTTSItem = new TTSItem();

    /**
     * @param wordTemplateInfo 字幕
     * @param wordInfo
     * @param info             蓝色字幕的配音 wordInfo
     */
    public void setText(WordTemplateInfo wordTemplateInfo, WordInfoExt wordInfo, SoundInfo info, boolean isLite) {
        this.isLite = isLite;
        // Per-caption state is reset so a path or duration from the previous caption cannot be
        // reused.
        speechTime = 0;
        mPath = null;
        this.mWordTemplateInfo = wordTemplateInfo;
        this.mWordInfo = wordInfo;
        this.mSoundInfo = info;
        // A WordInfoExt takes precedence; if both arguments are null, mText and isWordInfoExt keep
        // their previous values.
        if (wordInfo != null) {
            isWordInfoExt = true;
            mText = wordInfo.getText();
            if (mText == null) {
                mText = mWordInfo.getHintText();
            }
        } else if (wordTemplateInfo != null) {
            isWordInfoExt = false;
            // Each caption item adds its text, or its hint when the text is null, followed by a
            // comma; items "Hi" and hint "Name" give "Hi,Name,".
            ArrayList<CaptionItem> captionList = wordTemplateInfo.getCaption().getCaptionAll();
            StringBuilder builder = new StringBuilder();
            if (captionList != null && captionList.size() > 0) {
                for (CaptionItem item : captionList) {
                    String text = item.getTextContent();
                    if (text == null) {
                        builder.append(item.getHintContent());
                    } else {
                        builder.append(item.getTextContent());
                    }
                    builder.append(",");
                }
            }

            mText = builder.toString();
        }
        if (info == null)
            mTTSItem = new TTSItem();
        else
            mTTSItem = info.getTTSItem().copy();
        // Only the handler that exists is refreshed from the new settings; the Edge handler also
        // restores the old clip path and resets its list when there is no dubbing.
        if (mSysTTSHandler != null) {
            mSysTTSHandler.setProgress();
        } else if (mEdgeTTSHandler != null) {
            mEdgeTTSHandler.setProgress();
            mEdgeTTSHandler.restore(mSoundInfo != null ? mSoundInfo.getPath() : null);
            if (info == null) {
                mEdgeTTSHandler.resetAdapter();
            }
        }

    }

    private SysTTSHandler mSysTTSHandler;
    private EdgeTTSViewModel mViewModel;
    /**
     * Starts true and becomes false for good once change2SystemTTS runs; it also selects the
     * preview route and whether onBackPressed subtracts EDGE_OFFSET.
     */
    private boolean useEdge = true;
    private EdgeTTSHandler mEdgeTTSHandler;
    private Dialog dialog;


    public static TextToSpeechFragment newInstance() {
        return new TextToSpeechFragment();
    }


    private boolean isPad =false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both layouts must hold every id looked up through $, since the rest of the code does not
        // check which one was inflated.
        isPad =  SdkEntry.getSdkService().getUIConfig().isPad();
        if(isPad){
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_text_to_speech, container, false);
        }else {
            mRoot = inflater.inflate(R.layout.fragment_edit_text_to_speech, container, false);
        }

        initView();
        // The view model is scoped to this fragment, so it lives as long as the fragment does.
        mViewModel = new ViewModelProvider(this).get(EdgeTTSViewModel.class);
        if (useEdge) {
            edgeTTS = $(R.id.vStubEdge);
            edgeTTS.inflate();
            checkEdgeTTS();
        } else {

            onSystemTTS();
        }

        return mRoot;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The casts throw ClassCastException if the host does not implement both interfaces.
        this.mListener = (VideoHandlerListener) context;
        this.mILoading = (ILoading) context;
    }

    public void setLlText(ViewGroup mLlText) {
        this.mLlText = mLlText;
    }

    /**
     * The Edge handler is created before the checks report. Each observer removes itself after the
     * first value, so only the first status and the first list are checked. A false or null
     * status, or a null or empty list, triggers the fallback, which removes both observers so the
     * fallback runs once.
     */
    private void checkEdgeTTS() {
        mEdgeTTSHandler = new EdgeTTSHandler(this, mRoot, mLlText, this);
        $(R.id.btnSure).setVisibility(View.VISIBLE);
        mViewModel.getTTSStatusLiveData().observe(getViewLifecycleOwner(), it -> {
            mViewModel.getTTSStatusLiveData().removeObservers(getViewLifecycleOwner());
            if (it == null || !it) {
                //返回包部ok,替换成系统TTS
                change2SystemTTS();
            }

        });

        mViewModel.getSortList().observe(getViewLifecycleOwner(), it -> {
            mViewModel.getSortList().removeObservers(getViewLifecycleOwner());
            if (it == null || it.size() == 0) {
                change2SystemTTS();
            }
        });
    }

    //替换成系统TTS
    private void change2SystemTTS() {
        // The Edge handler is set to null before the system handler is created, so sureClick,
        // onBackPressed and onDestroyView take the system branch from then on.
        useEdge = false;
        mEdgeTTSHandler = null;
        edgeTTS.setVisibility(View.GONE);
        onSystemTTS();
        //不再需要监听
        mViewModel.getSortList().removeObservers(getViewLifecycleOwner());
        mViewModel.getTTSStatusLiveData().removeObservers(getViewLifecycleOwner());
    }


    //使用系统的TTS
    private void onSystemTTS() {
        if(sysTTS == null) {
            sysTTS = $(R.id.vStubSys);
            sysTTS.inflate();
        }else {
            sysTTS.setVisibility(View.VISIBLE);
        }
        // The system path has no batch mode, so the "apply all" box is hidden.
        mCheckBox.setVisibility(View.GONE);
        $(R.id.btnSure).setVisibility(View.VISIBLE);
        mSysTTSHandler = new SysTTSHandler(this, mRoot, this);
    }





    /**
     * The btnApplyAll view is relabelled as an audition button and hidden; if it is clicked,
     * onClick routes it to preview.
     */
    private void initView() {
        TextView mTvAll = $(R.id.btnApplyAll);
        Drawable drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_audition, null);
        if (drawable != null) {

            // setCompoundDrawables draws nothing unless the bounds are set, so the bounds are set
            // to the drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        mTvAll.setCompoundDrawables(drawable, null, null, null);
        mTvAll.setText(R.string.audition);
        ((TextView) $(R.id.tvTitle)).setText(R.string.sub_menu_text_to_speech);
        mTvAll.setOnClickListener(this);
        mTvAll.setVisibility(View.GONE);
        $(R.id.btnSure).setOnClickListener(this);
        mCheckBox = $(R.id.cbApplyAll);
        mCheckBox.setText(R.string.apply_all_text);
        mCheckBox.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnApplyAll)
            preview();
        else if (id == R.id.btnSure) sureClick();
    }

    /**
     * The check box state is read once, before the asynchronous save, so the batch choice matches
     * the moment of the click.
     */
    private void sureClick() {
        boolean isChecked = mCheckBox.isChecked();
        if (mEdgeTTSHandler != null) {
            // A nonzero result from the Edge handler's onBackPressed stops the confirm at this
            // point.
            if (mEdgeTTSHandler.onBackPressed() != 0) return;
            //点击了完成按钮，返回mp3文件
            mEdgeTTSHandler.save(path -> {
                if (!TextUtils.isEmpty(path)) {
                    mPath = path;
                    //应用到所有
                    if (isChecked) {
                        // The batch starts at index 0 behind a loading screen; onNext then walks
                        // the caption list one conversion at a time.
                        mListener.getParamHandler().onSaveStep(getString(R.string.prompt_add), 300);
                        mILoading.showLoading(getString(R.string.vemultitrack_tts_all));
                        nItemIndex = 0;
                        onNext();
                    } else {
                        // MSG_SAVE ends in onBackPressed, which measures mPath and stores the
                        // clip.
                        mHandler.sendEmptyMessage(MSG_SAVE);
                    }

                } else {
                    mILoading.showLoading(getString(R.string.vemultitrack_tts_all));
                    // When save returns no path, the text is converted here with TTSHandler from
                    // mTTSItem; success and failure both post MSG_SAVE.
                    TTSHandler handler = new TTSHandler(mTTSItem, new TTSHandler.Callback() {

                        @Override
                        public void start() {
                            //开始转换
                        }

                        @Override
                        public void success(String path) {
                            mILoading.hideLoading();
                            //转换成功
                            mPath = path;
                            mHandler.sendEmptyMessage(MSG_SAVE);
                        }

                        @Override
                        public void failed(com.alvaza.tts.constant.Error error) {
                            if (isLite) {
                                if (error == null) {
                                    // In Lite mode, a failure with a null error removes the
                                    // existing dubbing when its id matches the edited caption's
                                    // id.
                                    if (mSoundInfo != null && mSoundInfo.getId() == (isWordInfoExt ? mWordInfo.getId() : mWordTemplateInfo.getId())) {
                                        mListener.getParamHandler().deleteFictitiousCv(mSoundInfo);
                                        mListener.onRefresh(false);
                                    }
                                }
                            }
                            mILoading.hideLoading();
                            //转换失败 关闭界面
                            mHandler.sendEmptyMessage(MSG_SAVE);
                        }
                    });
                    handler.process(requireContext(), getText());
                }
            });
        } else {
            // On the system path, if the dubbing has the same speed, pitch and text, nothing is
            // regenerated and the panel just closes.
            if (mSoundInfo != null && mTTSItem.getSpeed() == mSoundInfo.getTTSItem().getSpeed()
                    && mTTSItem.getPitch() == mSoundInfo.getTTSItem().getPitch() && mText.equals(mSoundInfo.getName())) {
                mListener.onSure(false);
            } else {
                setDialog();
                String RDPath = PathUtils.getRdTempPath();
                // The file name in the temp folder joins the text's hash code with Utils.getId(),
                // so equal texts still get separate files.
                mPath = PathUtils.getFilePath(RDPath, (mText.hashCode() + Utils.getId() + ".mp3"));
                if (mSysTTSHandler != null) {
                    mSysTTSHandler.save(mPath, new SysTTSHandler.CallbackTask() {
                        @Override
                        public void onFailed(String text) {
                            mPath = null;
                            hideDialog();
                            onToast(R.string.vemultitrack_tts_save_error);

                        }

                        @Override
                        public void onSuccess() {
                            // Any queued MSG_SAVE is dropped before the new one is posted, so
                            // onBackPressed runs once, one second after success.
                            mHandler.removeMessages(MSG_SAVE);
                            mHandler.sendEmptyMessageDelayed(MSG_SAVE, 1000);
                        }
                    });
                } else {
                    mPath = null;
                }
            }
        }
    }

    private ILoading mILoading;
    /**
     * Size of the caption list as read by the last onNext call; addTextToSpeech compares it with
     * nItemIndex.
     */
    private int number;

    /**
     * The caption being edited is skipped by id, because its own clip is stored through mPath in
     * onBackPressed. Success and failure both advance nItemIndex and call onNext, so conversions
     * run one after another.
     */
    private void applyItem(final int nId, final String text, int start, WordInfoExt wordInfo, WordTemplateInfo wordTemplateInfo) {
        if (isWordInfoExt) {
            if (nId == mWordInfo.getId()) {
                Log.e(TAG, "applyItem: same  id:" + nId);
                nItemIndex++;
                onNext();
                return;
            }
        } else if (nId == mWordTemplateInfo.getId()) {
            Log.e(TAG, "applyItem: same TemplateInfo id:" + nId);
            nItemIndex++;
            onNext();
            return;
        }
        int duration = mListener.getDuration();
        // Each caption gets its own copy of the settings, and its SoundInfo records that copy.
        TTSItem ttsItem = mTTSItem.copy();
        TTSHandler handler = new TTSHandler(ttsItem, new TTSHandler.Callback() {
            @Override
            public void start() {
            }

            @Override
            public void success(String path) {
                // The clip length in seconds becomes milliseconds; a length of zero or less stores
                // nothing, but the loop still advances.
                int time = (int) (VirtualAudio.getMediaInfo(path, null) * 1000);
                if (time > 0) {
                    //转换成功
                    ArrayList<SoundInfo> soundInfoList = mListener.getParamHandler().getFictitiousCvList();
                    SoundInfo soundInfo = null;
                    boolean isFind = false;
                    if (soundInfoList != null) {
                        // An existing dubbing with the same id is reused and replaced rather than
                        // added a second time.
                        soundInfo = SoundHelper.query(soundInfoList, nId);
                        if (soundInfo != null) isFind = true;
                    }

                    if (soundInfo == null)
                        soundInfo = new SoundInfo();
                    // The end is capped at the timeline length and shortened by EDGE_OFFSET; start
                    // 2000, clip 1500 and length 3000 give an end of min(3500, 3000) - 100 = 2900.
                    soundInfo.setLineTime(start, Math.min(start + time, duration) - EDGE_OFFSET);
                    soundInfo.setTrimTime(0, time);
                    soundInfo.setName(text);
                    if (isWordInfoExt) {
                        soundInfo.setId(wordInfo.getId());
                        wordInfo.setSpeechPath(path);
                        wordInfo.setCV(true);
                    } else {
                        soundInfo.setId(wordTemplateInfo.getId());
                        wordTemplateInfo.setSpeechPath(path);
                        wordTemplateInfo.setCv(true);
                    }

                    soundInfo.setPath(path);
                    soundInfo.setMusic(null);
                    soundInfo.updateTTS(ttsItem);
                    if (isFind) {
                        mListener.getParamHandler().replaceFictitiousCv(soundInfo, true);
                    } else {
                        if (mCheckBox.isChecked()) {
                            mListener.getParamHandler().addFictitiousCv(soundInfo, false);
                        } else {
                            mListener.getParamHandler().addFictitiousCv(soundInfo, true);
                        }

                    }
                }
                nItemIndex++;
                onNext();
            }

            @Override
            public void failed(com.alvaza.tts.constant.Error error) {
                Log.e(TAG, "failed: " + error);
                nItemIndex++;
                onNext();
            }
        });
        handler.process(requireContext(), text);
    }

    /**
     * Position in the caption list during the batch loop.
     */
    private int nItemIndex;

    /**
     * The list is read again on every step. Past the end, loading is hidden and MSG_SAVE is
     * posted, so the edited caption's own clip is stored last. Template captions with a null text
     * use their hint.
     */
    private void onNext() {
        if (isWordInfoExt) {
            List<WordInfoExt> mapList = mListener.getParamHandler().getWordNewList();
            number = mapList.size();
            if (nItemIndex < mapList.size()) {
                WordInfoExt wordInfo = mapList.get(nItemIndex);
                applyItem(wordInfo.getId(), wordInfo.getText(), wordInfo.getStart(), wordInfo, null);
            } else {
                mILoading.hideLoading();
                mHandler.sendEmptyMessageDelayed(MSG_SAVE, 0);
            }
        } else {
            List<WordTemplateInfo> captionList = mListener.getParamHandler().getWordTemplateList();
            number = captionList.size();
            if (nItemIndex < captionList.size()) {
                WordTemplateInfo wordInfo = captionList.get(nItemIndex);
                String hintWord = wordInfo.getText();
                if (hintWord == null)
                    hintWord = wordInfo.getHintText();
                applyItem(wordInfo.getId(), hintWord, wordInfo.getStart(), null, wordInfo);
            } else {
                mILoading.hideLoading();
                mHandler.sendEmptyMessageDelayed(MSG_SAVE, 0);
            }
        }
    }

    private WordTemplateInfo mWordTemplateInfo;

    private final int MSG_SAVE = 1;
    /**
     * Length in milliseconds of the clip at mPath, set in onBackPressed; it becomes the SoundInfo
     * end offset and trim end.
     */
    private int speechTime = 0;

    private boolean isWordInfoExt = false;


    /**
     * Subtracted in applyItem on every conversion, but in onBackPressed only while useEdge is
     * true.
     */
    private final int EDGE_OFFSET = 100;//音频时长默认大100

    /**
     * MSG_SAVE is ignored once the view is gone, and onDestroyView removes pending messages, so
     * onBackPressed never runs against a destroyed view.
     */
    private Handler mHandler = new Handler(message -> {
        if (message.what == MSG_SAVE && getView() != null) onBackPressed();
        return false;
    });
    private boolean isLite = false;

    @Override
    public int onBackPressed() {
        // Every path returns -1; this first check lets the Edge handler take the press itself.
        if ((mEdgeTTSHandler != null && mEdgeTTSHandler.onBackPressed() != 0)) {
            return -1;
        }
        if (!TextUtils.isEmpty(mPath)) {
            // Seconds become milliseconds, less EDGE_OFFSET when Edge TTS is in use, so 1.8 s
            // gives 1800 - 100 = 1700.
            float time = VirtualAudio.getMediaInfo(mPath, null);
            speechTime = (int) (time * 1000);
            if (useEdge) {
                speechTime -= EDGE_OFFSET;
            }
            hideDialog();
            // A clip of zero length or less, or a missing file, closes the panel without storing
            // anything.
            if (speechTime > 0) {
                if (mSoundInfo != null) {
                    onShowAlert();
                } else {
                    addTextToSpeech();
                }
            } else {
                mListener.onSure(false);
            }
        } else {
            mListener.onSure(false);
        }
        return -1;
    }

    private void hideDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * The new clip starts at the caption start and lasts speechTime; start 5000 and speechTime
     * 1700 give end 6700 and trim end 1700.
     */
    private void addTextToSpeech() {
        int start;
        if (isWordInfoExt)
            start = mWordInfo.getStart();
        else
            start = mWordTemplateInfo.getStart();
        SoundInfo soundInfo = new SoundInfo();
        soundInfo.setStart(start);
        soundInfo.setEnd(start + speechTime);
        soundInfo.setTrimEnd(speechTime);
        if (isWordInfoExt)
            soundInfo.setId(mWordInfo.getId());
        else
            soundInfo.setId(mWordTemplateInfo.getId());
        soundInfo.setName(mText);
        saveInfo(soundInfo);


        if (mCheckBox.isChecked()) {
            mListener.getParamHandler().addFictitiousCv(soundInfo, false);
            // The draft is saved only when nItemIndex equals number, once the batch has finished.
            if (nItemIndex == number) {
                mListener.getParamHandler().onSaveDraft(300, true);
            }
        } else {
            mListener.getParamHandler().addFictitiousCv(soundInfo, true);
        }
        // A copy of the stored clip is kept, so a later confirm compares against the latest
        // dubbing.
        mSoundInfo = new SoundInfo(soundInfo);
        onSure();
    }

    /**
     * Stores the file path and copies the current TTS settings into the SoundInfo.
     */
    private void saveInfo(SoundInfo soundInfo) {
        soundInfo.setPath(mPath);
        soundInfo.updateTTS(mTTSItem);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (mEdgeTTSHandler != null) {
                mEdgeTTSHandler.stop();
            }
        } else {
            if (mCheckBox != null)
                mCheckBox.setChecked(false);
        }
    }

    /**
     * Keeps the old clip's start and id, and takes its length and text from the new conversion.
     */
    private void replaceSpeech() {
        SoundInfo soundInfo = new SoundInfo();
        soundInfo.setStart(mSoundInfo.getStart());
        soundInfo.setEnd(mSoundInfo.getStart() + speechTime);
        soundInfo.setTrimEnd(speechTime);
        soundInfo.setId(mSoundInfo.getId());
        soundInfo.setName(mText);
        saveInfo(soundInfo);
        mListener.getParamHandler().replaceFictitiousCv(soundInfo, true);
        mSoundInfo = new SoundInfo(soundInfo);
        onSure();
    }

    /**
     * With "apply all" checked, the old clip is replaced without asking. Otherwise the dialog's
     * own check box chooses between replace and add, and cancelling closes the panel and deletes
     * the new file. The dialog cannot be dismissed without a choice.
     */
    private void onShowAlert() {
        if (mCheckBox.isChecked()) {
            replaceSpeech();
        } else {
            DubbingDialog replaceAlert = SysAlertDialog.createAlertDialog(mContext, (dlg, which) -> {

                if (((DubbingDialog) dlg).isChecked())
                    replaceSpeech();
                else
                    addTextToSpeech();
                dlg.dismiss();

            }, (dlg, which) -> {
                dlg.dismiss();
                mListener.onSure(false);

                if (FileUtils.isExist(mPath)) {
                    new File(mPath).delete();
                }
            });
            replaceAlert.setCancelable(false);
            replaceAlert.show();
        }
    }

    /**
     * Marks the caption as voiced with mPath, refreshes the host and editor, closes with true,
     * then selects each non-null item by id.
     */
    private void onSure() {
        if (isWordInfoExt) {
            mWordInfo.setSpeechPath(mPath);
            mWordInfo.setCV(true);
        } else {
            mWordTemplateInfo.setSpeechPath(mPath);
            mWordTemplateInfo.setCv(true);
        }
        mListener.onRefresh(false);
        mListener.getEditor().refresh();
        // An exception while clearing the container is printed and ignored, so onSure(true) is
        // still reached.
        try {
            mListener.getContainer().removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mListener.onSure(true);
        if (mSoundInfo != null)
            mListener.onSelectData(mSoundInfo.getId());

        if (mWordInfo != null)
            mListener.onSelectData(mWordInfo.getId());

        if (mWordTemplateInfo != null)
            mListener.onSelectData(mWordTemplateInfo.getId());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending MSG_SAVE messages are dropped, the references are cleared, and only the handler
        // in use is released.
        mHandler.removeCallbacksAndMessages(null);
        mSoundInfo = null;
        mWordInfo = null;
        mWordTemplateInfo = null;
        if (mEdgeTTSHandler != null) {
            mEdgeTTSHandler.release();
        } else {
            if (mSysTTSHandler != null) {
                mSysTTSHandler.release();
            }
        }
    }


    /**
     * A loading dialog that cannot be cancelled; hideDialog dismisses it once the file is measured
     * or the save fails.
     */
    private void setDialog() {
        dialog = SysAlertDialog.createAlertDialog(mContext, R.drawable.vemultitrack_ic_loading_black);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public String getText() {
        return mText;
    }

    @Override
    public TTSItem getTTSItem() {
        return mTTSItem;
    }

    /**
     * Routes the audition to whichever TTS panel is active, and does nothing if that handler does
     * not exist.
     */
    @Override
    public void preview() {
        if (useEdge) {
            if (mEdgeTTSHandler != null)
                mEdgeTTSHandler.preview();
        } else {
            if (mSysTTSHandler != null) {
                mSysTTSHandler.preview();
            }
        }
    }

    @Override
    public void setTTSType(String ttsType) {
        // Writes into the working copy only; the stored dubbing changes when saveInfo or applyItem
        // runs.
        mTTSItem.setTtsType(ttsType);
    }

    @Override
    public String getTTSSortId() {
        return mTTSItem.getSortId();
    }
}
