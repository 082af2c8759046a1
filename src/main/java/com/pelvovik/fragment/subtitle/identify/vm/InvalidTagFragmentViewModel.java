/*
 * Builds the invalid-marker list. loadAll walks the words in order and mixes HaltBean entries for
 * silences over 500 ms and for one-character tone words with the WordBaseExt entries that remain.
 * Progress lookup and preset styling work the same way as in ImportantFragmentViewModel.
 * setWordBaseExts must be called before loadAll or apply.
 */
package com.pelvovik.fragment.subtitle.identify.vm;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelvovik.R;
import com.pelvovik.fragment.subtitle.helper.PresetHandler;
import com.pelvovik.fragment.subtitle.identify.bean.HaltBean;
import com.pelvovik.model.PresetStyle;
import com.pelvovik.model.WordBaseExt;
import com.alvaza.models.caption.CaptionItem;
import com.alvaza.models.caption.CaptionTextStyle;

import java.util.ArrayList;
import java.util.List;

public class InvalidTagFragmentViewModel extends ViewModel {
    private MutableLiveData<Integer> mLiveCount = new MutableLiveData<>();
    private MutableLiveData<Integer> mLiveCheckIndex = new MutableLiveData<>();

    public MutableLiveData<Integer> getLiveCount() {
        return mLiveCount;
    }

    public MutableLiveData<Integer> getLiveCheckIndex() {
        return mLiveCheckIndex;
    }

    private List<WordBaseExt> mWordBaseExts;

    public void setWordBaseExts(List<WordBaseExt> list) {
        mWordBaseExts = list;
    }

    /**
     * Half-open lookup; returns -1 when progress falls in a gap or past the last word.
     */
    public void setProgress(int progress) {
        if (mWordBaseExts != null) {
            int index = -1;
            final int size = mWordBaseExts.size();
            for (int i = 0; i < size; i++) {
                WordBaseExt ext = mWordBaseExts.get(i);
                if (ext.getStart() <= progress && progress < ext.getEnd()) {
                    index = i;
                    break;
                }
            }
            mLiveCheckIndex.postValue(index);
        }
    }

    private PresetStyle mPresetStyle = PresetHandler.defaultStyle();
    private boolean bScale = false;

    /**
     * A null style keeps the current preset, but scale is always replaced.
     */
    public void apply(PresetStyle style, boolean scale) {
        if (style != null) {
            mPresetStyle = style;
        }
        bScale = scale;
        final int size = mWordBaseExts.size();
        for (int i = 0; i < size; i++) {
            WordBaseExt wordBaseExt = mWordBaseExts.get(i);
            final CaptionItem captionItem = wordBaseExt.getCaptionItem();
            List<CaptionTextStyle> labels = captionItem.getLabelStyleList();
            for (CaptionTextStyle label : labels) {
                apply2Label(captionItem, label);
            }
            wordBaseExt.refresh(false);
        }
    }


    /**
     * label(style) sample 重要度 （标识）
     */
    public void apply2Label(CaptionItem captionItem, CaptionTextStyle label) {
        final boolean scale = bScale;
        float fontSize = captionItem.getFontSize();
        // With scaling on, a font size of 40 becomes 60, set before the preset is applied.
        label.setFontSize(scale ? fontSize * 1.5f : fontSize);
        if (mPresetStyle != null)
            PresetHandler.applyPreset(mPresetStyle, label);
        label.refreshEffect();
    }

    private MutableLiveData<Boolean> mLiveAuto = new MutableLiveData<>();

    public MutableLiveData<Boolean> getLiveAuto() {
        return mLiveAuto;
    }

    private List<String> mToneList = new ArrayList<>();

    /**
     * Fills mToneList with the two one-character tone words that loadAll flags.
     */
    public InvalidTagFragmentViewModel() {
        mToneList.add("啊");
        mToneList.add("嗯");
    }

    /**
     * end holds the end of the last kept word and starts at 0. Tone words do not move it, so a
     * silence after one is measured from the word before it. Example: a word ends at 1000, a tone
     * word spans 1100–1300 and the next word starts at 1700, so the gap is 700 and shows as
     * "[...0.70S]" at 1000.
     */
    public List<Object> loadAll(Context context) {
        List<Object> list = new ArrayList<>();
        int end = 0;
        final int size = mWordBaseExts.size();
        String halt = context.getString(R.string.vemultitrack_invalid_tag_halt); //静音 静默间隔 | Invalid marker
        String toneStr = context.getString(R.string.vemultitrack_invalid_tag_Tone);  //语气词
        for (int i = 0; i < size; i++) {
            WordBaseExt ext = mWordBaseExts.get(i);
            int haltTime = ext.getStart() - end;
            if (haltTime > 500) {
                list.add(new HaltBean(end, halt,
                        String.format("[...%.2fS]", haltTime / 1000f)));
            }
            String text = ext.getText();
            // Only text that exactly matches one entry is flagged; longer text containing a tone
            // word is kept.
            if (text.length() == 1 && mToneList.contains(text)) {
                list.add(new HaltBean(end, toneStr, text));
            } else {
                end = ext.getEnd();
                list.add(ext);
            }
        }
        // The result mixes HaltBean and WordBaseExt objects, so callers must tell them apart by
        // type.
        return list;
    }
}
