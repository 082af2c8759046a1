/*
 * Models a multi-band audio equalizer as an array of frequency and gain pairs, together with a
 * version, a local folder path and a resource id. It can produce the frequencies and gains as
 * parallel arrays for playback code, or rebuild the bands from such arrays. onCopy gives
 * independent copies, and it moves through a Parcel in a fixed field order.
 */
package com.pelvovik.model.equalizer;

import android.os.Parcel;
import android.os.Parcelable;

public class Equalizer implements Parcelable {
    private int ver;//版本号
    private String localPath;//本地路径
    private String resourceId;
    private EqualizerItem[] eq;//频率集合

    public Equalizer() {

    }

    /**
     * Builds ten flat bands, one octave apart from 31 Hz to 16 kHz, each with gain 0.
     */
    public Equalizer(int ver) {
        this.ver = ver;
        eq = new EqualizerItem[10];
        eq[0] = new EqualizerItem(31, 0.0F);
        eq[1] = new EqualizerItem(63, 0.0F);
        eq[2] = new EqualizerItem(125, 0.0F);
        eq[3] = new EqualizerItem(250, 0.0F);
        eq[4] = new EqualizerItem(500, 0.0F);
        eq[5] = new EqualizerItem(1000, 0.0F);
        eq[6] = new EqualizerItem(2000, 0.0F);
        eq[7] = new EqualizerItem(4000, 0.0F);
        eq[8] = new EqualizerItem(8000, 0.0F);
        eq[9] = new EqualizerItem(16000, 0.0F);
    }

    /**
     * Takes the other object's array reference, so later changes to items through one equalizer
     * show in the other.
     */
    public void setEqualizer(Equalizer equalizer) {
        eq = equalizer.eq;
    }

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public EqualizerItem[] getEq() {
        return eq;
    }

    /**
     * Index i here matches index i in getGainEQ. eq must be set first, since the no-arg
     * constructor leaves it null.
     */
    public int[] getSampleEQ() {
        int[] samples = new int[eq.length];
        for (int i = 0; i < eq.length; i++) {
            samples[i] = eq[i].getFrequency();
        }
        return samples;
    }

    public float[] getGainEQ() {
        float[] samples = new float[eq.length];
        for (int i = 0; i < eq.length; i++) {
            samples[i] = eq[i].getGain();
        }
        return samples;
    }

    public void setMusicFilter(int[] frequencies, float[] gains) {
        // On null input or a length mismatch the current bands are left as they are, with no
        // error. Equal-length arrays replace the whole band set, including its size.
        if (frequencies == null || gains == null || frequencies.length != gains.length) return;
        eq = new EqualizerItem[frequencies.length];
        for (int i = 0; i < eq.length; i++) {
            // Gains are stored as given, fractional parts included.
            eq[i] = new EqualizerItem(frequencies[i], gains[i]);
        }
    }

    public void setEq(EqualizerItem[] eq) {
        this.eq = eq;
    }

    /**
     * Band items are rebuilt rather than shared, so changing the copy's gains leaves this object
     * unchanged. A null or empty eq leaves the copy's eq null.
     */
    public Equalizer onCopy() {
        Equalizer equalizer = new Equalizer();
        equalizer.ver = ver;
        equalizer.localPath = localPath;
        equalizer.resourceId = resourceId;
        if (eq != null && eq.length > 0) {
            EqualizerItem[] items = new EqualizerItem[eq.length];
            for (int i = 0; i < items.length; i++) {
                items[i] = new EqualizerItem(eq[i].getFrequency(), eq[i].getGain());
            }
            equalizer.eq = items;
        }
        return equalizer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ver);
        dest.writeString(this.localPath);
        dest.writeString(this.resourceId);
        // The Parcel constructor reads in the same order: ver, path, id, then the typed array.
        dest.writeTypedArray(this.eq, flags);
    }

    protected Equalizer(Parcel in) {
        this.ver = in.readInt();
        this.localPath = in.readString();
        this.resourceId = in.readString();
        this.eq = in.createTypedArray(EqualizerItem.CREATOR);
    }

    public static final Parcelable.Creator<Equalizer> CREATOR = new Parcelable.Creator<Equalizer>() {
        @Override
        public Equalizer createFromParcel(Parcel source) {
            return new Equalizer(source);
        }

        @Override
        public Equalizer[] newArray(int size) {
            return new Equalizer[size];
        }
    };
}
