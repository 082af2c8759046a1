/*
 * Represents an audio clip whose volume, speed, pitch, volume and speed modes, effect id and fade
 * mode are stored in native data slots. Several of these slots are packed bitfields that the
 * getters unpack with shifts and masks. Playback speed is either a constant factor in slot 19 or a
 * speed curve; updateSpeedCurve encodes the curve against the raw duration and caches the
 * resulting length in curveSize. computeDuration prefers the curve, then the constant speed. Mix
 * level and cue id live only in Java and are parceled after the base class data.
 */
package com.alvaza.internal.editor.modal;

import android.os.Parcel;

import com.alvaza.models.SpeedCurvePoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AudioObject extends M {
    public static final Creator<AudioObject> CREATOR = new Creator<AudioObject>() {
        @Override
        public AudioObject createFromParcel(Parcel source) {
            AudioObject m = new AudioObject();
            m.readFromParcel(source);
            return m;
        }

        @Override
        public AudioObject[] newArray(int size) {
            return new AudioObject[size];
        }
    };

    /**
     * Null when no curve is active.
     */
    private List<SpeedCurvePoint> speedCurve;
    /**
     * The length reported by the curve encoder, or 0 with no curve; it serves as the effective
     * duration while a curve exists.
     */
    private long curveSize;

    private AudioObject() {
    }

    public AudioObject(String path, int startTime) {
        // Defaults are volume 100, pitch mode 2 and looping on.
        setStartTime(startTime);

        setSource(path);

        setVolume(100);
        setPitchMode(2);
        setLooping(true);
    }

    private void setFlags(int pm, int vm, int sm) {
        // Packs pitch mode into bits 0–7, volume mode into bits 8–15 and speed mode into bits
        // 16–23 of slot 20. For example, pitch 2, volume 1 and speed 0 give 0x102.
        long flag = pm;
        vm <<= 8;
        sm <<= 16;

        flag |= sm;
        flag |= vm;
        native_setData(20, flag);
    }


    @Override
    public M clone() {
        return new AudioObject(this);
    }

    public AudioObject(AudioObject source) {
        super(source);
        // The list is copied, so the clone can change its points list without touching the source;
        // the point objects themselves are shared.
        speedCurve = source.speedCurve == null ? null : new ArrayList<>(source.speedCurve);
        curveSize = source.curveSize;
        mixLevel = source.mixLevel;
        cueId = source.cueId;
    }

    /**
     * Java-only field; it starts at 100 and is clamped to 0..100 by setMixLevel.
     */
    private int mixLevel = 100;
    private String cueId;

    /** The id of the cue (e.g. a caption's voice) this sound belongs to, if any. */
    public String getCueId() {
        return cueId;
    }

    public void setCueId(String cueId) {
        this.cueId = cueId;
    }

    /** Level (0..100) of this sound in the mix with the others. */
    public void setMixLevel(int level) {
        // Out-of-range levels are clamped; for example, 150 becomes 100 and -5 becomes 0.
        mixLevel = Math.max(0, Math.min(100, level));
        refreshState.mark(8L);
    }

    public int getMixLevel() {
        return mixLevel;
    }

    /** The file the sound plays. */
    public String getPath() {
        return getSource();
    }

    public void setVolume(int value) {
        native_setData(18, value);
    }

    public AudioObject setTimeRange(int start, int end) {
        super.applyTimeRange(start, end);
        refreshState.mark(9L);
        return this;
    }

    @Override
    protected int computeDuration(boolean raw) {
        if (!raw) {
            // An active curve overrides the constant speed entirely.
            if (speedCurve != null && speedCurve.size() > 0) {
                return (int) curveSize;
            }
            if (getSpeed() != 0.0F) {
                // A constant speed divides the base duration, so 10000 ms at speed 2.0 gives 5000.
                // A speed of 0 falls through to the unscaled duration.
                return (int) (super.computeDuration(false) / getSpeed());
            }
        }
        return super.computeDuration(raw);
    }

    @Override
    public void setStartTime(int value) {
        super.setStartTime(value);
        // The curve is encoded against the raw duration, so it is encoded again after the start
        // time changes.
        updateSpeedCurve();
    }

    @Override
    protected int getTypeId() {
        return 1;
    }

    public int getEffectId() {
        long flag = native_getLong(22);
        // Slot 22 keeps the effect id above bit 8 and the fade mode in the low byte.
        return (int) (flag >> 8);
    }

    public byte getFadeMode() {
        long flag = native_getLong(22);
        return (byte) (flag & 0xFF);
    }

    @Override
    public String toString() {
        return String.format("%s,factor(%d)", super.toString(), getVolume());
    }

    @Override
    protected void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        // Read order must match writeToParcel: curve list, curve size, mix level, cue id.
        speedCurve = in.createTypedArrayList(SpeedCurvePoint.CREATOR);
        curveSize = in.readLong();
        mixLevel = in.readInt();
        cueId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(speedCurve);
        dest.writeLong(curveSize);
        dest.writeInt(mixLevel);
        dest.writeString(cueId);
    }

    public int getPitchMode() {
        return (int) (native_getLong(20) & 0xFF);
    }

    public int getSpeedMode() {
        return (int) ((native_getLong(20) >> 16) & 0xFF);
    }

    public void setLooping(boolean loop) {
        if (loop) {
            setFlag(8L);
        } else {
            clearFlag(8L);
        }
    }

    public int getVolumeMode() {
        return (int) ((native_getLong(20) >> 8) & 0xFF);
    }

    public int getVolume() {
        return native_getInteger(18);
    }

    public float getSpeed() {
        long duration = native_getLong(19);
        // Speed is stored as hundredths in the low 16 bits; for example, 150 reads back as 1.5.
        duration &= 0xFFFF;
        return duration / 100.0F;
    }

    @Override
    public boolean setRange(int startTime, int endTime) {
        try {
            // The finally block encodes the curve again for the new range, even when the base call
            // throws.
            return super.setRange(startTime, endTime);
        } finally {
            updateSpeedCurve();
        }
    }

    public void setEffect(int effectId, AudioEffect effect) {
        applyEffect(this, effect);
        // Keeps the current fade mode in the low byte; for example, effect id 3 with fade mode 2
        // stores 0x302.
        native_setData(22, ((long) effectId << 8) | getFadeMode());
    }

    public boolean setFadeMode(byte mode) {
        // Only modes 0..4 are accepted, and the stored effect id is kept.
        if (mode < 0 || mode > 4) {
            return false;
        }

        native_setData(22, ((long) getEffectId() << 8) | mode);
        return true;
    }

    @Override
    public void setSource(String path) {
        super.setSource(path);
    }

    public void setPayload(byte[] data) {
        native_setData(65545, data);
        refreshState.mark(1);
    }

    public boolean setSpeed(float value, boolean audioSpeed) {
        // The comparisons are negated, so NaN is rejected along with values outside 0.1..100.
        if (!(value >= 0.1) || !(value <= 100)) {
            return false;
        }

        float old = getSpeed();
        // Bit 16 of slot 19 records the audioSpeed flag. It is read before the slot is
        // overwritten, so a change to the flag alone still counts as a change.
        boolean speed = (((native_getLong(19) >> 16) & 1) == 1);

        long flag = (audioSpeed) ? 1 : 0;
        flag <<= 16;

        // The factor becomes hundredths; for example, 1.5 stores 150, and the maximum of 100
        // stores 10000, which fits in 16 bits.
        flag |= ((int) (value * 100) & 0xFFFF);

        native_setData(19, flag);

        // A constant speed replaces any curve, so the cached curve length is cleared too.
        speedCurve = null;
        curveSize = 0;

        if (old != value || speed != audioSpeed) {
            refreshState.mark(4L);
        }
        return true;
    }

    public boolean setSpeedCurve(List<SpeedCurvePoint> curve) {
        if (curve != null && curve.size() > 0) {
            //检测速度时间因数是否合法
            for (SpeedCurvePoint point : curve) {
                // A single point with timeFactor outside 0..1 discards the whole curve, including
                // any curve set earlier, and returns false.
                if ((point.timeFactor < 0.f) || (point.timeFactor > 1.f)) {
                    speedCurve = null;
                    updateSpeedCurve();
                    return false;
                }
            }
            // Copied, so later edits to the caller's list do not alter the stored curve.
            speedCurve = new ArrayList<>(curve);
        } else {
            speedCurve = null;
        }
        updateSpeedCurve();
        return true;
    }

    private void updateSpeedCurve() {
        long last = curveSize;
        if (speedCurve != null && speedCurve.size() > 0) {
            long[] result = {0L};
            // result[0] receives the encoded curve length, which becomes curveSize.
            final byte[] data = CurveCodec.CurveEncoder.encode(speedCurve, computeDuration(true), result, false);
            native_setData(0x10008, data);
            curveSize = result[0];
        } else {
            curveSize = 0;
        }

        // refreshState is marked only when the curve length actually changes.
        if (last != curveSize) {
            refreshState.mark(4L);
        }
    }

    public AudioObject setVolumeMode(int mode) {
        // Out-of-range volume and speed modes silently fall back to 0, whereas setPitchMode falls
        // back to 2 and returns false.
        if (mode < 0 || mode > 2) {
            mode = 0;
        }
        // Rewrites all three packed modes, keeping the other two as currently stored.
        setFlags(getPitchMode(), mode, getSpeedMode());
        return this;
    }

    public boolean setPitchMode(int mode) {
        boolean value = true;
        if (mode < 0 || mode > 2) {
            mode = 2;
            value = false;
        }

        setFlags(mode, getVolumeMode(), getSpeedMode());
        return value;
    }

    public AudioObject setSpeedMode(int mode) {
        if (mode < 0 || mode > 2) {
            mode = 0;
        }
        setFlags(getPitchMode(), getVolumeMode(), mode);
        return this;
    }

    /**
     * A static helper, so any M can receive an effect in slot 0x10002; a null effect clears that
     * slot. The pooled writer is recycled after use.
     */
    static void applyEffect(M model, AudioEffect value) {
        ByteStream.ByteWriter writer = ByteStream.ByteWriter.obtain();
        if (value != null) {
            value.writeTo(writer);
            model.native_setData(0x10002, writer.toByteArray());
        } else {
            model.native_setData(0x10002, null);
        }
        writer.recycle();
    }

    public static final class AudioEffect {
        /**
         * These three gains are the first values writeTo emits, in this order.
         */
        private double inputGain = 1.0;
        private double outputGain = 1.0;
        private double mixLevel = 1.0;
        private CurvePoint[] firstCurve;
        private CurvePoint[] secondCurve;
        private float gain;
        private int[] frequencies = new int[31];
        private float[] bandGains = new float[31];
        private String label;

        public AudioEffect setGain(float value) {
            // The comparisons are negated, so NaN also becomes 0; the accepted range is 0.01..100.
            if (!(value >= 0.01) || !(value <= 100)) {
                value = 0.f;
            }

            this.gain = value;
            return this;
        }

        public AudioEffect setFirstCurve(CurvePoint[] value) {
            firstCurve = value;
            return this;
        }

        public AudioEffect setLabel(String label) {
            this.label = label;
            return this;
        }

        public AudioEffect setBandGains(float[] value) {
            // Arrays shorter than 31 entries are ignored and the previous values kept; longer
            // arrays are copied in full.
            if (value != null && value.length >= 31) {
                bandGains = Arrays.copyOf(value, value.length);
            }
            return this;
        }

        public AudioEffect setOutputGain(double value) {
            outputGain = value;
            return this;
        }

        public AudioEffect setFrequencies(int[] value) {
            if (value != null && value.length >= 31) {
                frequencies = Arrays.copyOf(value, value.length);
            }
            return this;
        }

        public AudioEffect setSecondCurve(CurvePoint[] value) {
            secondCurve = value;
            return this;
        }

        void writeTo(ByteStream.ByteWriter writer) {
            // The layout is three doubles, then the first curve's count and points, then the
            // second curve's count and points, a constant -1, the gain, the frequency array, the
            // band gain array and the label. A null or empty curve writes count 0.
            writer.writeDouble(inputGain);
            writer.writeDouble(outputGain);
            writer.writeDouble(mixLevel);
            if (firstCurve != null && firstCurve.length > 0) {
                writer.writeInt(firstCurve.length);
                for (CurvePoint point : firstCurve) {
                    point.writeTo(writer);
                }
            } else {
                writer.writeInt(0);
            }

            if (secondCurve != null && secondCurve.length > 0) {
                writer.writeInt(secondCurve.length);
                for (CurvePoint point : secondCurve) {
                    point.writeTo(writer);
                }
            } else {
                writer.writeInt(0);
            }

            writer.writeInt(-1);

            writer.writeFloat(gain);
            writer.writeIntArray(frequencies);
            writer.writeFloatArray(bandGains);
            writer.writeString(label);
        }

        public static class CurvePoint {
            private float timeValue = 0.f;
            private float levelValue = 0.f;

            public CurvePoint(float t, float v) {
                this.timeValue = t;
                this.levelValue = v;
            }

            void writeTo(ByteStream.ByteWriter writer) {
                // Each point is written as two floats, time then level.
                writer.writeFloat(timeValue);
                writer.writeFloat(levelValue);
            }

        }
    }

    public int[] getPeaks(float secondsPerPoint) {
        return readWaveform(this, secondsPerPoint);
    }

    /**
     * The float argument is marshalled into a Parcel and passed through slot 4096, and the reply
     * in the same slot holds an int count followed by that many floats. Each float is scaled by
     * 1000 and truncated, so 0.4567 becomes 456. Returns null when no data comes back or the count
     * is not positive.
     */
    static int[] readWaveform(M model, float peak) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeFloat(peak);
            model.native_setData(4096, parcel.marshall());

            byte[] data = model.native_getByteArray(4096);
            if (data != null) {
                parcel.unmarshall(data, 0, data.length);
                // The position is reset so reading starts at the count.
                parcel.setDataPosition(0);

                int size = parcel.readInt();
                if (size > 0) {
                    int[] peaks = new int[size];

                    for (int i = 0; i < peaks.length; i++) {
                        peaks[i] = (int) (parcel.readFloat() * 1000);
                    }

                    return peaks;
                }

            }
        } finally {
            // The parcel is recycled on every path, including the return of peaks.
            parcel.recycle();
        }

        return null;
    }
}
