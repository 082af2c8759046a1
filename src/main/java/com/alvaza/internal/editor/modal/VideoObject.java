/*
 * A video layer with type code 3, built on ImageObject. Most settings live in native storage under
 * numeric keys. Playback details such as clip range, volume, mix settings, decoder choice and cue
 * id live in Java fields. Speed is set either as a constant rate packed into key 19, or as a curve
 * that updateSpeedCurve encodes into key 65544. Setting a constant speed drops any curve. The
 * curve's source duration is recomputed whenever the time range or media duration changes. Clip
 * points come from native arrays 0 and 1, which hold encoded rectangles and positions side by
 * side. The copy constructor, writeToParcel and readFromParcel all cover the same Java fields, and
 * the parcel also carries the clip arrays.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.models.SpeedCurvePoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VideoObject extends ImageObject {

    /**
     * Writes factor 100 and mode 0 as defaults to native keys 18 and 20.
     */
    public VideoObject(int duration, int width, int height) {
        super();
        setMediaDuration(duration);
        setWidth((float) width);
        setHeight((float) height);
        setFactor(100);
        setMode(0);
    }

    /**
     * If sourceMissing is true after setMediaPath, flag bit 15 is cleared whatever enableAudio
     * says.
     */
    public VideoObject(String videoPath, int duration, int videoWidth, int videoHeight, boolean enableAudio) {
        this(duration, videoWidth, videoHeight);
        setMediaPath(videoPath);
        if (sourceMissing) {
            setFlagBit15(false);
        } else {
            setFlagBit15(enableAudio);
        }
    }

    /**
     * Only modes 0 to 2 are accepted. The mode goes in the high 32 bits of key 20 and the low half
     * is kept. Example: with low half 0x10 and mode 2, the stored value is (2L << 32) | 0x10.
     */
    public boolean setMode(int mode) {
        if (mode >= 0 && mode <= 2) {
            native_setData(20, native_getLong(20) & 0xffffffffL | (long) mode << 32);
            return true;
        }
        return false;
    }

    public void setFactor(int factor) {
        native_setData(18, factor);
    }

    /**
     * Stores the bytes under key 65545 and marks change code 9.
     */
    public void setPayload(byte[] bytes) {
        native_setData(65545, bytes);
        changeTracker.markChanged(9L);
    }

    public int getFactor() {
        return native_getInteger(18);
    }

    /**
     * *************** speed ***************************
     */
    private List<SpeedCurvePoint> speedCurve;
    /**
     * The source duration the curve encoder last reported, or 0 when there is no curve.
     */
    private long speedCurveDuration;

    /**
     * 设置匀变速
     * 范围限定在（0.1～100.0） 1.0：标准速度，
     * 0.1：最慢速度
     *
     * @param speed 倍率，决定了视频的快慢，
     * @return 是否设置成功
     */
    @Override
    public boolean setSpeed(float speed) {
        return setSpeed(speed, false);
    }

    /**
     * 设置匀变速
     * 范围限定在（0.1～100.0） 1.0：标准速度，
     * 0.1：最慢速度
     *
     * @param speed 倍率，决定了视频的快慢，
     * @return 是否设置成功
     */
    public boolean setSpeed(float speed, boolean once) {
        // Speeds outside 0.1 to 100 return false and change nothing. The rate is stored in
        // hundredths in the low 16 bits of key 19, with the once flag at bit 16: 1.5 with once
        // gives (1 << 16) | 150. Truncation turns 0.333 into 33. Any accepted call drops the speed
        // curve.
        if (speed >= 0.1 && speed <= 100.0F) {
            float now = getSpeed();
            int value = (int) (speed * 100);
            // The old once flag is read before key 19 is overwritten, so a change can be detected
            // for it as well as for the speed.
            boolean old = ((native_getLong(19) >> 16) & 1) == 1;
            native_setData(19,
                    (once ? 1L : 0) << 16 | (value & 0xFFFF));
            speedCurve = null;
            speedCurveDuration = 0;
            if (now != speed || old != once) {
                changeTracker.markChanged(4L);
            }
            return true;
        }
        return false;
    }

    /**
     * 设置变速曲线
     *
     * @param curves 速度曲线锚点数据，timeFactor 需在 0.0~1.0 之间
     * @return 是否设置成功
     */
    public boolean setSpeedCurve(List<SpeedCurvePoint> curves) {
        // Every timeFactor must lie in 0 to 1. A single bad point clears any existing curve and
        // returns false. A null or empty list also clears the curve but returns true. An accepted
        // list is copied, but its points are shared.
        List<SpeedCurvePoint> n = null;
        if (curves != null && curves.size() > 0) {
            for (SpeedCurvePoint curve : curves) {
                if (curve.timeFactor < 0.0 || curve.timeFactor > 1.0) {
                    speedCurve = null;
                    updateSpeedCurve();
                    return false;
                }
            }
            n = new ArrayList<>(curves);
        }
        speedCurve = n;
        updateSpeedCurve();
        return true;
    }

    /**
     * Holds one clip point: a rectangle decoded from array 0 and a position from array 1 at the
     * same index.
     */
    public static class ClipPoint implements Parcelable {
        public final RectF area;
        public final int position;

        public ClipPoint(RectF area, int position) {
            super();
            this.area = area;
            this.position = position;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(area, flags);
            dest.writeInt(position);
        }

        protected ClipPoint(Parcel in) {
            // Reads the fields in the order writeToParcel writes them.
            area = in.readParcelable(Rect.class.getClassLoader());
            position = in.readInt();
        }

        public static final Creator<ClipPoint> CREATOR = new Creator<ClipPoint>() {
            @Override
            public ClipPoint createFromParcel(Parcel in) {
                return new ClipPoint(in);
            }

            @Override
            public ClipPoint[] newArray(int size) {
                return new ClipPoint[size];
            }
        };
    }

    /**
     * Only CREATOR uses this; it fills the object through readFromParcel.
     */
    private VideoObject() {
        super();
    }

    /**
     * The speed-curve list and the mix-point array are new objects, so the copy can change them on
     * its own. The curve points and the cueId string are shared.
     */
    public VideoObject(VideoObject o) {
        super(o);
        speedCurve = o.speedCurve == null ? null : new ArrayList<>(o.speedCurve);
        speedCurveDuration = o.speedCurveDuration;
        clipStart = o.clipStart;
        clipEnd = o.clipEnd;
        displayStart = o.displayStart;
        displayEnd = o.displayEnd;
        currentPosition = o.currentPosition;
        cueId = o.cueId;
        audioMute = o.audioMute;
        keepAudio = o.keepAudio;
        forceSoftwareDecoder = o.forceSoftwareDecoder;
        freezeLastFrame = o.freezeLastFrame;
        volume = o.volume;
        mixFactor = o.mixFactor;
        mixFactorPoints = o.mixFactorPoints == null ? null : o.mixFactorPoints.clone();
        mixMode = o.mixMode;
    }

    @Override
    public M clone() {
        // Cloning goes through the copy constructor, so the clone carries the same Java fields as
        // the parcel.
        return new VideoObject(this);
    }

    public int getClipCount() {
        return native_getArrayDataSize(0);
    }

    /**
     * The index must be below getClipCount(). The position long is narrowed to int.
     */
    public ClipPoint getClipPoint(int index) {
        long area = native_getArrayData(0,
                index);
        Rect re = decodeRect(area);
        long position = native_getArrayData(1, index);
        return new ClipPoint(new RectF(re), (int) position);
    }

    public VideoObject setOffset(int x, int y) {
        if (x >= 0 && x < 65535) {
            // x and y are each accepted only in 0 to 65534 and go into the high 32 bits of keys 9
            // and 10, keeping the low halves. An out-of-range value skips its key, but change code
            // 9 is still marked.
            long offset = ((native_getLong(9) & 0x00000000FFFFFFFFL) | ((long) x << 32));
            native_setData(9, offset);
        }
        if (y >= 0 && y < 65535) {
            long offset = ((native_getLong(10) & 0x00000000FFFFFFFFL) | ((long) y << 32));
            native_setData(10, offset);
        }
        changeTracker.markChanged(9L);
        return this;
    }

    public int getIntValue() {
        return (int) native_getLong(M.INT_VALUE_KEY);
    }

    /**
     * The input value is returned unchanged when the native call gives back null.
     */
    public int applyFeatureValue(int value, boolean overlay) {
        Long newValue = (Long) native_applyFeature(M.VALUE_FEATURE, value, overlay ? 1L : 0L, null);
        return newValue != null ? newValue.intValue() : value;
    }

    /**
     * The value is stored in thousandths: 1500 reads back as 1.5.
     */
    public float getFloatValue() {
        return native_getLong(M.FLOAT_VALUE_KEY) / 1000f;
    }

    public void setEffect(int value, AudioObject.AudioEffect effect) {
        AudioObject.applyEffect(this, effect);
        // Key 22 packs the value above bit 8 and the mode in the low byte, and the current mode is
        // kept. Example: value 3 with mode 2 gives (3 << 8) | 2 = 770.
        long v = ((long) value << 8) | getEffectMode();
        native_setData(22, v);
    }

    public boolean setEffectMode(byte effect) {
        // Only modes 0 to 4 are accepted, and the value part is kept.
        if (effect >= 0 && effect <= 4) {
            long v = ((long) getEffectValue() << 8) | effect;
            native_setData(22, v);
            return true;
        }
        return false;
    }

    public int getEffectValue() {
        return (int) (native_getLong(22) >> 8);
    }

    public byte getEffectMode() {
        return (byte) (native_getLong(22) & 0xFF);
    }

    public void setFlagBit5(boolean enable) {
        if (enable) {
            setFlag(32L);
        } else {
            clearFlag(32L);
        }
    }

    public void setFlagBit2(boolean enable) {
        // Unlike the other flag setters, this marks change code 2, and only when the bit actually
        // flips.
        if (enable != hasFlag(4L)) {
            if (enable) {
                setFlag(4L);
            } else {
                clearFlag(4L);
            }
            changeTracker.markChanged(2L);
        }
    }

    public void setFlagBit4(boolean enable) {
        if (enable) {
            setFlag(16L);
        } else {
            clearFlag(16L);
        }
    }

    public VideoObject setFlagBit15(boolean enable) {
        if (enable) {
            setFlag(32768L);
        } else {
            clearFlag(32768L);
        }
        return this;
    }

    public boolean isFlagBit15() {
        return hasFlag(32768L);
    }

    public VideoObject setFlagBit22(boolean enable) {
        if (enable) {
            setFlag(4194304L);
        } else {
            clearFlag(4194304L);
        }
        return this;
    }

    @Override
    public final VideoObject setMediaSourceBytes(byte[] data, int width, int height) {
        throw new IllegalAccessError("Unsupport method `setMediaSourceBytes`");
    }

    @Override
    public int getSourceDuration(boolean limit) {
        // With limit false and a curve set, the curve's duration replaces the base value.
        if (!limit && null != speedCurve && speedCurve.size() > 0) {
            return (int) speedCurveDuration;
        }
        return super.getSourceDuration(limit);
    }

    @Override
    public boolean setTimeRange(int startInputTime, int endInputTime) {
        // The curve is re-encoded even when the base call fails or throws, because the encoding
        // uses getSourceDuration(true).
        try {
            return super.setTimeRange(startInputTime, endInputTime);
        } finally {
            updateSpeedCurve();
        }
    }

    @Override
    public void setMediaDuration(int duration) {
        super.setMediaDuration(duration);
        updateSpeedCurve();
    }

    @Override
    protected Rect getEffectiveSourceArea() {
        // An empty source area is filled in place from clip point 0, rounded to whole pixels.
        Rect r = getSourceArea();
        if (r.isEmpty() && getClipCount() > 0) {
            getClipPoint(0).area.round(r);
        }
        return r;
    }

    @Override
    protected int getType() {
        return 3;
    }

    @Override
    public void setAutoFit(boolean enable) {
        super.setAutoFit(enable);
        changeTracker.markChanged(9L);
    }

    private void updateSpeedCurve() {
        // The curve is encoded against the limited source duration, and the encoder writes the
        // resulting duration into durations[0]. Change code 4 is marked only when that duration
        // differs from the previous one.
        long lastDuration = speedCurveDuration;
        if (null != speedCurve && speedCurve.size() > 0) {
            long[] durations = new long[]{0};
            native_setData(65544, CurveCodec.CurveEncoder.encode(
                    speedCurve, getSourceDuration(true), durations, false));
            speedCurveDuration = durations[0];
        } else {
            speedCurveDuration = 0;
        }
        if (lastDuration != speedCurveDuration) {
            changeTracker.markChanged(4L);
        }
    }

    @Override
    public String toString() {
        // Formats with the default locale, so the decimal separator of the speed follows the
        // device settings.
        return String.format(Locale.getDefault(), "%s,speed(%.3f),factor(%d)",
                super.toString(), getSpeed(), getFactor());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A count is written, then the rectangle and position longs for each clip, then the speed
        // curve and the playback details. readFromParcel reads them back in this order.
        int size = getClipCount();
        dest.writeInt(size);
        for (int i = 0; i < size; i++) {
            dest.writeLong(native_getArrayData(0, i));
            dest.writeLong(native_getArrayData(1, i));
        }
        dest.writeTypedList(speedCurve);
        dest.writeLong(speedCurveDuration);
        dest.writeInt(clipStart);
        dest.writeInt(clipEnd);
        dest.writeInt(displayStart);
        dest.writeInt(displayEnd);
        dest.writeInt(currentPosition);
        dest.writeString(cueId);
        dest.writeByte((byte) (audioMute ? 1 : 0));
        dest.writeByte((byte) (keepAudio ? 1 : 0));
        dest.writeByte((byte) (forceSoftwareDecoder ? 1 : 0));
        dest.writeByte((byte) (freezeLastFrame ? 1 : 0));
        dest.writeInt(volume);
        dest.writeInt(mixFactor);
        dest.writeByteArray(mixFactorPoints);
        dest.writeInt(mixMode);
    }

    @Override
    protected void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        // Each clip pair read here is added to arrays 0 and 1 with index -1, in the order written.
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            native_setArrayData(0, -1, in.readLong());
            native_setArrayData(1, -1, in.readLong());
        }
        speedCurve = in.createTypedArrayList(SpeedCurvePoint.CREATOR);
        speedCurveDuration = in.readLong();
        clipStart = in.readInt();
        clipEnd = in.readInt();
        displayStart = in.readInt();
        displayEnd = in.readInt();
        currentPosition = in.readInt();
        cueId = in.readString();
        audioMute = in.readByte() != 0;
        keepAudio = in.readByte() != 0;
        forceSoftwareDecoder = in.readByte() != 0;
        freezeLastFrame = in.readByte() != 0;
        volume = in.readInt();
        mixFactor = in.readInt();
        mixFactorPoints = in.createByteArray();
        mixMode = in.readInt();
    }

    public static final Creator<VideoObject> CREATOR = new Creator<VideoObject>() {
        @Override
        public VideoObject createFromParcel(Parcel in) {
            // Builds an empty instance with the private constructor, then fills it in the
            // writeToParcel order.
            VideoObject info = new VideoObject();
            info.readFromParcel(in);
            return info;
        }

        @Override
        public VideoObject[] newArray(int size) {
            return new VideoObject[size];
        }
    };

    // ---- playback details the builders set and read ---------------------------------------

    private int clipStart, clipEnd;
    private int displayStart, displayEnd;
    private int currentPosition;
    private String cueId;
    private boolean audioMute;
    /**
     * Playback defaults: keepAudio starts true, and volume and mixFactor start at 100.
     */
    private boolean keepAudio = true;
    private boolean forceSoftwareDecoder;
    private boolean freezeLastFrame;
    private int volume = 100;
    private int mixFactor = 100;
    private byte[] mixFactorPoints;
    private int mixMode;

    /** The clip (ms of the source) a time effect plays; end 0 means to the end of the source. */
    public void setClipRange(int start, int end) {
        // Negative values are stored as 0, and start is not checked against end.
        clipStart = Math.max(0, start);
        clipEnd = Math.max(0, end);
        changeTracker.markChanged(2L);
    }

    public int getClipStart() {
        return clipStart;
    }

    public int getClipEnd() {
        return clipEnd;
    }

    /** The used part of the source (ms). */
    public int getSourceStart() {
        return getTrimStart();
    }

    public int getSourceEnd() {
        // Falls back to the media duration unless trim end lies past trim start. Example: trim 0
        // to 0 on 5000 ms of media gives 5000.
        return getTrimEnd() > getTrimStart() ? getTrimEnd() : getMediaDuration();
    }

    /** Where it is shown on the output timeline (ms). */
    public int getDisplayStart() {
        return getStartTime();
    }

    public int getDisplayEnd() {
        return getEndTime();
    }

    /** The length of one frame (ms) at the source's frame rate (30 fps when unknown). */
    public int getFrameDuration() {
        // Always returns 33, which is integer 1000 / 30.
        return 1000 / 30;
    }

    /** The source time (ms) of the frame being shown, as the player last reported it. */
    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    /** The id of the cue (sound or effect) this video carries, if any. */
    public String getCueId() {
        return cueId;
    }

    public void setCueId(String cueId) {
        this.cueId = cueId;
    }

    public void setAudioMute(boolean mute) {
        // Mute clears flag bit 15 and unmute sets it. setKeepAudio also writes that bit, so
        // whichever of the two runs last decides it.
        audioMute = mute;
        setFlagBit15(!mute);
    }

    public boolean isAudioMute() {
        return audioMute;
    }

    /** Whether the video's own sound is kept. */
    public void setKeepAudio(boolean keep) {
        // keep sets flag bit 15 and not-keep clears it, without touching audioMute.
        keepAudio = keep;
        setFlagBit15(keep);
    }

    public boolean isKeepAudio() {
        return keepAudio;
    }

    /** Volume of the video's sound, 0..100 (and above to amplify). */
    public void setVolume(int volume) {
        // Negative volumes are stored as 0, and there is no upper limit.
        this.volume = Math.max(0, volume);
        changeTracker.markChanged(8L);
    }

    public int getVolume() {
        return volume;
    }

    /** Mix factor of the video's sound against the music, 0..100. */
    public void setMixFactor(int factor) {
        mixFactor = Math.max(0, factor);
        changeTracker.markChanged(8L);
    }

    public int getMixFactor() {
        return mixFactor;
    }

    /** The mix factor over time, encoded by MusicConverter.encodeMixFactorPoints. */
    public void setMixFactorPoints(byte[] points) {
        mixFactorPoints = points;
        changeTracker.markChanged(8L);
    }

    public byte[] getMixFactorPoints() {
        return mixFactorPoints;
    }

    /** 0 mixed with the music, 2 mixed on its own (independent mix factor). */
    public void setMixMode(int mode) {
        // The mode is not checked against a range. Like the other mix setters, this marks change
        // code 8.
        mixMode = mode;
        changeTracker.markChanged(8L);
    }

    public int getMixMode() {
        return mixMode;
    }

    public void setForceSWDecoder(boolean force) {
        // The three setters below all forward here, so each one marks change code 1.
        forceSoftwareDecoder = force;
        changeTracker.markChanged(1L);
    }

    public void setForceSwDecoder(boolean force) {
        setForceSWDecoder(force);
    }

    public void setForceSoftwareDecode(boolean force) {
        setForceSWDecoder(force);
    }

    public void setSoftwareDecoder(boolean force) {
        setForceSWDecoder(force);
    }

    public boolean isForceSWDecoder() {
        return forceSoftwareDecoder;
    }

    /** Keeps showing the last frame after the clip ends. */
    public void setFreezeLastFrame(boolean freeze) {
        // Marks change code 1 even when the value does not change.
        freezeLastFrame = freeze;
        changeTracker.markChanged(1L);
    }

    public boolean isFreezeLastFrame() {
        return freezeLastFrame;
    }
}
