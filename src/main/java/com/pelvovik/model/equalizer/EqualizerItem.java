/*
 * One equalizer band. The frequency is fixed at construction while setGain can change the gain.
 * Both survive parcelling, the frequency as an int and the gain as a float.
 */
package com.pelvovik.model.equalizer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 均衡器的一个频段：频率（Hz）与增益（dB）
 */
public class EqualizerItem implements Parcelable {

    private final int mFrequency;
    private float mGain;

    public EqualizerItem(int frequency, float gain) {
        mFrequency = frequency;
        mGain = gain;
    }

    public int getFrequency() {
        return mFrequency;
    }

    public float getGain() {
        return mGain;
    }

    public void setGain(float gain) {
        mGain = gain;
    }

    /**
     * Reads the frequency and then the gain, in the same order writeToParcel writes them. Swapping
     * the order on either side would misread both values.
     */
    protected EqualizerItem(Parcel in) {
        mFrequency = in.readInt();
        mGain = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mFrequency);
        dest.writeFloat(mGain);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EqualizerItem> CREATOR = new Creator<EqualizerItem>() {
        @Override
        public EqualizerItem createFromParcel(Parcel in) {
            return new EqualizerItem(in);
        }

        @Override
        public EqualizerItem[] newArray(int size) {
            return new EqualizerItem[size];
        }
    };
}
