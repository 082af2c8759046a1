/*
 * Holds one transcribed segment (id, start and end time, text, text size) and turns it into
 * caption objects or a TextNode. The string constructor is the path WhisperContext uses, building
 * each segment from one pipe-separated native string. Both getSubtitle variants return null for
 * empty text or an empty or non-positive time range. The object can also travel as a Parcelable;
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.pelvovik.whisper;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelvovik.model.TextNode;
import com.pelvovik.model.WordBaseExt;
import com.pelvovik.model.WordCaptionInfoExt;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.utils.CommonStyleUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.helper.WordImportantHelper;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;

import java.io.IOException;

import taobe.tec.jcc.JChineseConvertor;

public class ResultText implements Parcelable {
    private static final String TAG = "ResultText";
    /**
     * Only the int constructor and the Parcel constructor set nId; segments parsed from a string
     * keep 0.
     */
    private int nId;
    private int start;
    private int end;
    public String content;
    private float nTextSize = CommonStyleUtils.DEFAULT_SIZE;

    public static final Creator<ResultText> CREATOR = new Creator<ResultText>() {
        @Override
        public ResultText createFromParcel(Parcel in) {
            return new ResultText(in);
        }

        @Override
        public ResultText[] newArray(int size) {
            return new ResultText[size];
        }
    };

    public ResultText(int id, String content, int start, int end) {
        this.nId = id;
        this.start = start;
        this.end = end;
        this.content = content;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side alone shifts
     * every later value.
     */
    protected ResultText(Parcel in) {
        nId = in.readInt();
        start = in.readInt();
        end = in.readInt();
        content = in.readString();
        nTextSize = in.readFloat();
    }

    /**
     * Expects "start|end|text", e.g. "12|34|hi" gives start 120, end 340 and content "hi". With
     * fewer than three fields nothing is set, so content stays null and start and end stay 0, and
     * getSubtitle then returns null.
     */
    public ResultText(String text) {
        if (!TextUtils.isEmpty(text)) {
            // The bar is escaped because split takes a regex; text that itself contains a bar is
            // cut there, since only item[2] is kept.
            String[] item = text.split("\\|");
            if (item.length >= 3) {
                try {
                    start = Integer.parseInt(item[0]) * 10;
                    end = Integer.parseInt((item[1])) * 10;
                    try {
                        // If the JChineseConvertor call throws IOException, the unconverted text
                        // is kept, so a converter failure never drops the segment text.
                        this.content = JChineseConvertor.getInstance().t2s(item[2]);
                    } catch (IOException e) {
                        this.content = item[2];
                    }
                } catch (NumberFormatException e) {
                    // A non-numeric time resets the segment to empty, which getSubtitle later
                    // rejects.
                    start = 0;
                    end = 0;
                    content = "";
                }
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(nId);
        dest.writeInt(start);
        dest.writeInt(end);
        dest.writeString(content);
        dest.writeFloat(nTextSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setTextSize(float size) {
        nTextSize = size;
    }

    /**
     * bCompound picks WordCaptionInfoExt over WordInfoExt, and bImportant runs
     * WordImportantHelper.autoImportant on the text. The steps run in a fixed order: timeline,
     * initDefault with the content as both texts, measuring, registeredCaption, then optional
     * keyword marking, refresh(true), and finally clearing bMeasureImmediately.
     */
    public WordBaseExt getSubtitle(VirtualVideo virtualVideo, VirtualVideoView vwOverlay, boolean bCompound, boolean bImportant) {
        if (TextUtils.isEmpty(content) || start >= end || end <= 0)
            return null;
        WordBaseExt subtitleExt;
        if (bCompound) {
            subtitleExt = new WordCaptionInfoExt();
        } else {
            subtitleExt = new WordInfoExt();
        }
        subtitleExt.getCaption().setEnableCenterPosition(true);
        subtitleExt.setId(nId);
        subtitleExt.setIsExtractWord(true);
        subtitleExt.setVirtualVideo(virtualVideo, vwOverlay);
        subtitleExt.setTimeline(start, end);
        subtitleExt.initDefault(content, content, nTextSize, -1, 1f);
        subtitleExt.refreshMeasuring();
        // 闭合
        subtitleExt.registeredCaption();
        if (bImportant) {
            //自动关键字
            WordImportantHelper.autoImportant(subtitleExt, content);
        }
        subtitleExt.refresh(true);
        subtitleExt.bMeasureImmediately = false;
        return subtitleExt;
    }

    /**
     * Same checks and set-up as the overlay variant, but it sizes against the given parent
     * dimensions, always uses WordInfoExt, and does no keyword marking or final refresh.
     */
    public WordBaseExt getSubtitle(int parentWidth, int parentHeight) {
        if (TextUtils.isEmpty(content) || start >= end || end <= 0)
            return null;
        WordBaseExt subtitleExt = new WordInfoExt();
        subtitleExt.getCaption().setEnableCenterPosition(true);
        subtitleExt.setId(nId);
        subtitleExt.setIsExtractWord(true);
        subtitleExt.setParentSize(parentWidth, parentHeight);
        subtitleExt.setTimeline(start, end);
        subtitleExt.initDefault(content, content, nTextSize, -1, 1f);
        subtitleExt.refreshMeasuring();
        // 闭合
        subtitleExt.registeredCaption();
        return subtitleExt;
    }

    public TextNode toTextNode() {
        TextNode textNode = new TextNode();
        textNode.setId(nId);
        textNode.setText(content);
        // Converts with Utils.ms2s from the same values, already scaled by ten, that the string
        // constructor stored.
        textNode.setBegin(Utils.ms2s(this.start));
        textNode.setEnd(Utils.ms2s(this.end));
        return textNode;
    }

    @Override
    public String toString() {
        return "ResultText{" +
                "nId=" + nId +
                ", start=" + start +
                ", end=" + end +
                ", content='" + content + '\'' +
                ", nTextSize=" + nTextSize +
                '}';
    }
}
