/*
 * Supports the edit screen: it keeps the short video type, deletes drafts, and turns two kinds of
 * source into caption objects sized to the output frame. The sources are text nodes and speech
 * recognition results. Both converters return a new list in the order of their input.
 */
package com.pelvovik.vm;

import android.graphics.Color;

import androidx.lifecycle.ViewModel;

import com.pelvovik.handler.EditActivityHelper;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.TextNode;
import com.pelvovik.model.WordBaseExt;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.helper.AutoWrapHelper;
import com.pelvovik.whisper.ResultText;

import java.util.ArrayList;
import java.util.List;

public class EditActivityViewModel extends ViewModel {
    private static final String TAG = "EditActivityViewModel";
    /**
     * Starts at 1 until setShortVideoType changes it.
     */
    private int nShortVideoType = 1;//短视频类型

    public int getShortVideoType() {
        return nShortVideoType;
    }

    public void setShortVideoType(int nShortVideoType) {
        this.nShortVideoType = nShortVideoType;
    }

    /**
     * 删除一条草稿
     */
    public void deleteItem(ShortVideoInfoImp info) {
        // Null input is ignored. Otherwise the draft record is removed by id before the item's own
        // data is deleted.
        if (info != null) {
            DraftManager.getInstance().delete(info.getId());
            info.deleteData();
        }
    }

    /**
     * 由文本节点转换得到字幕
     */
    public List<WordBaseExt> initTextNode(ArrayList<TextNode> words, int outW, int outH) {
        List<WordBaseExt> list = new ArrayList<>();
        for (int a = 0; a < words.size(); a++) {
            final TextNode wordsItem = words.get(a);
            String originalWords = wordsItem.getText();
            // The wrapped text is written back into the node, so the caller's TextNode list is
            // changed as a side effect.
            originalWords = AutoWrapHelper.fixLongText(originalWords, null, 1080, 0);
            wordsItem.setText(originalWords);
            // Begin and end are converted with Utils.s2ms before they are set as the caption's
            // timeline.
            final int begin = Utils.s2ms(wordsItem.getBegin());
            final int end = Utils.s2ms(wordsItem.getEnd());
            WordBaseExt wordsParam = new WordInfoExt();
            wordsParam.getCaption().setEnableCenterPosition(true);//不变文字的中心点距离原本客户设置好的中心点
            // The id comes from the node's hashCode, so two captions share an id only if their
            // nodes hash alike.
            wordsParam.setId(wordsItem.hashCode());
            wordsParam.setParentSize(outW, outH);
            wordsParam.setTimeline(begin, end);
            int color;
            final String textColor = wordsItem.getColor();
            // Only the exact lowercase "#ffffff" skips parsing. Any other text is parsed, and a
            // null or malformed value falls back to white through the catch, e.g. "#FF0000" gives
            // red while "red?" gives white.
            if (!"#ffffff".equals(textColor)) {
                int gropColor;
                try {
                    gropColor = Color.parseColor(textColor);
                } catch (Exception e) {
                    gropColor = Color.WHITE;
                    e.printStackTrace();
                }
                color = gropColor;
            } else {
                color = Color.WHITE;
            }
            wordsParam.initDefault(originalWords, originalWords, 7f, color, 1.0f);
            // refreshMeasuring and registeredCaption run after initDefault, so they see the final
            // text and color.
            wordsParam.refreshMeasuring();
            wordsParam.registeredCaption();
            list.add(wordsParam);
        }
        return list;
    }

    /**
     * 由ASR识别得到
     */
    public List<WordBaseExt> initTextResult(ArrayList<ResultText> results, int outW, int outH, ArrayList<SoundInfo> mSoundInfoList, EditActivityHelper helper) {
        List<WordBaseExt> list = new ArrayList<>();
        for (int a = 0; a < results.size(); a++) {
            final ResultText resultText = results.get(a);
            // Each result builds its own caption for the output size. helper must be non-null
            // whenever mSoundInfoList is, because it is used only in that case.
            final WordBaseExt captionInfo = resultText.getSubtitle(outW, outH);
            captionInfo.setCV(true);
            if (null != mSoundInfoList) {//设置到字幕属于的音乐
                helper.reBindSound(mSoundInfoList, captionInfo);
            }
            list.add(captionInfo);
        }
        return list;
    }


}
