/*
 * Holds the words whose caption label ranges mark important text. checkHotKey adds up the styled
 * character spans and posts the total. setProgress maps a playback time to the index of the word
 * containing it. apply stores a preset and scale flag and restyles every existing label.
 * TextSelectHelper also calls apply2Label on new labels. processAutoImportant runs automatic
 * marking on a worker, recounts, then posts true to mLiveAuto. setWordBaseExts must come before
 * apply, checkHotKey or processAutoImportant, because these use the list without a null check.
 */
package com.pelvovik.fragment.subtitle.identify.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelvovik.fragment.subtitle.helper.PresetHandler;
import com.pelvovik.model.PresetStyle;
import com.pelvovik.model.WordBaseExt;
import com.pelvovik.model.caption.LabelStyleTag;
import com.pelvovik.utils.helper.WordImportantHelper;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.caption.CaptionItem;
import com.alvaza.models.caption.CaptionTextStyle;

import java.util.List;

public class ImportantFragmentViewModel extends ViewModel {
    private MutableLiveData<Integer> mLiveCount = new MutableLiveData<>();
    /**
     * Index of the word under the playback position, or -1 when no word contains it.
     */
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

    public void checkHotKey() {
        // Runs on a pool thread; postValue hands the result to observers on the main thread.
        ThreadPoolUtils.executeEx(() -> checkHotKeyImpl());
    }

    public void checkHotKeyImpl() {
        final int size = mWordBaseExts.size();
        int count = 0;
        for (int i = 0; i < size; i++) {
            WordBaseExt ext = mWordBaseExts.get(i);
            // Counts labels across every CaptionItem of each word's caption. For example, labels
            // [2,5) and [7,8) add 4.
            List<CaptionItem> list = ext.getCaption().getCaptionAll();
            for (CaptionItem item : list) {
                List<CaptionTextStyle> labels = item.getLabelStyleList();
                for (CaptionTextStyle label : labels)
                    count += label.getEnd() - label.getStart();
            }
        }
        mLiveCount.postValue(count);
    }

    public void setProgress(int progress) {
        if (mWordBaseExts != null) {
            int index = -1;
            final int size = mWordBaseExts.size();
            for (int i = 0; i < size; i++) {
                WordBaseExt ext = mWordBaseExts.get(i);
                // Intervals are half-open. With words [0,400) and [400,900), progress 400 gives
                // index 1, and a time in a gap gives -1.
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
     * Only the first word that has labels decides the result. Its first label's tag gives the
     * preset id if it is a LabelStyleTag, and 0 otherwise. The result is -1 when there is no list
     * or no word has labels.
     */
    public int getPresetStyleId() {
        if (mWordBaseExts != null) {
            final int size = mWordBaseExts.size();
            for (int i = 0; i < size; i++) {
                List<CaptionTextStyle> labels = mWordBaseExts.get(i).getCaptionItem().getLabelStyleList();
                if (labels == null || labels.isEmpty()) continue;
                Object tag = labels.get(0).getTag();
                if (tag instanceof LabelStyleTag) {
                    return ((LabelStyleTag) tag).mPresetStyleId;
                } else
                    return 0;
            }
        }
        return -1;
    }

    /**
     * A null style keeps the current preset, but the scale flag is always replaced. Each word is
     * refreshed once after all its labels are restyled.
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
        // The font size is set before the preset is applied. With scaling on, a caption font size
        // of 40 gives 60.
        label.setFontSize(scale ? fontSize * 1.5f : fontSize);
        if (mPresetStyle != null)
            PresetHandler.applyPreset(mPresetStyle, label);
        label.refreshEffect();
    }

    private MutableLiveData<Boolean> mLiveAuto = new MutableLiveData<>();

    public MutableLiveData<Boolean> getLiveAuto() {
        return mLiveAuto;
    }

    public void processAutoImportant() {
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            @Override
            public void onBackground() {
                for (WordBaseExt ext : mWordBaseExts) {
                    WordImportantHelper.autoImportant(ext, ext.getText());
                }
                checkHotKeyImpl();
                // Posted after checkHotKeyImpl has already posted the new count.
                mLiveAuto.postValue(true);
            }
        });
    }
}
