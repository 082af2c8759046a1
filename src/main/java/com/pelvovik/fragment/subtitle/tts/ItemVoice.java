/*
 * Describes one selectable voice: a display title, the short name and locale that identify it to
 * the speech service, and gender, codec, status and cover data. It can be passed between Android
 * components as a Parcelable, duplicated with copy, and turned into a TTSItem that carries the
 * voice settings. The Parcel constructor and writeToParcel must keep the same field order.
 */
package com.pelvovik.fragment.subtitle.tts;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvovik.model.tts.TTSItem;

public class ItemVoice implements Parcelable {
    private String sortId;
    private String title; //显示的名字
    private String ShortName;//需要转的名字
    private String Gender; //性别
    private String Locale;//地区代表
    private String SuggestedCodec;
    private String Status;
    private String cover;
    /**
     * Starts at -1 until setDrawableCover is called; the Parcel constructor overwrites it with
     * whatever int was written.
     */
    private int drawableCover = -1;

    public int getDrawableCover() {
        return drawableCover;
    }

    public void setDrawableCover(int drawableCover) {
        this.drawableCover = drawableCover;
    }

    public String getSortId() {
        return sortId;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public ItemVoice() {
    }

    public ItemVoice(String title, String shortName, String locale) {
        this.title = title;
        this.ShortName = shortName;
        this.Locale = locale;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: sortId, title, ShortName,
     * Gender, Locale, SuggestedCodec, Status, cover, then drawableCover. A field added to one side
     * must be added at the same position on the other.
     */
    protected ItemVoice(Parcel in) {
        sortId = in.readString();
        title = in.readString();
        ShortName = in.readString();
        Gender = in.readString();
        Locale = in.readString();
        SuggestedCodec = in.readString();
        Status = in.readString();
        cover = in.readString();
        drawableCover = in.readInt();
    }

    /**
     * Android uses this factory to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<ItemVoice> CREATOR = new Creator<ItemVoice>() {
        @Override
        public ItemVoice createFromParcel(Parcel in) {
            return new ItemVoice(in);
        }

        @Override
        public ItemVoice[] newArray(int size) {
            return new ItemVoice[size];
        }
    };

    /**
     * Copies every field except drawableCover, so the copy keeps the default -1 even if this
     * instance has a drawable set.
     */
    public ItemVoice copy() {
        ItemVoice itemVoice = new ItemVoice(title, getShortName(), getLocale());
        itemVoice.setGender(getGender());
        itemVoice.SuggestedCodec = this.SuggestedCodec;
        itemVoice.Status = this.Status;
        itemVoice.cover = this.cover;
        itemVoice.sortId = this.sortId;
        return itemVoice;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sortId);
        dest.writeString(title);
        dest.writeString(ShortName);
        dest.writeString(Gender);
        dest.writeString(Locale);
        dest.writeString(SuggestedCodec);
        dest.writeString(Status);
        dest.writeString(cover);
        dest.writeInt(drawableCover);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShortName() {
        return ShortName;
    }

    public void setShortName(String shortName) {
        ShortName = shortName;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getLocale() {
        return Locale;
    }

    public void setLocale(String locale) {
        Locale = locale;
    }

    public String getSuggestedCodec() {
        return SuggestedCodec;
    }

    public void setSuggestedCodec(String suggestedCodec) {
        SuggestedCodec = suggestedCodec;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    @Override
    public String toString() {
        // Lists every field except sortId.
        return "ItemVoice{" +
                "title='" + title + '\'' +
                ", ShortName='" + ShortName + '\'' +
                ", Gender='" + Gender + '\'' +
                ", Locale='" + Locale + '\'' +
                ", SuggestedCodec='" + SuggestedCodec + '\'' +
                ", Status='" + Status + '\'' +
                ", cover='" + cover + '\'' +
                ", drawableCover=" + drawableCover +
                '}';
    }


    /**
     * Builds a TTSItem with an empty first setTTS argument and the voice given by short name and
     * locale, tagged edge_tts_language. SysTTSHandler.save instead fills only the first argument
     * and tags the item sys_tts.
     */
    public TTSItem toTTSItem() {
        TTSItem ttsItem = new TTSItem();
        ttsItem.setTTS("", getShortName(), getLocale());
        ttsItem.setTtsType("edge_tts_language");
        return ttsItem;
    }

}
