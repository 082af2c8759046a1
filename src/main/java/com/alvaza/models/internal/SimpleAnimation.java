/*
 * Keeps an animation's id, optional resource name, time span, cycle length and two flags, and
 * carries all of them through copy() and the Parcel constructor and writeToParcel pair. Those two
 * Parcel methods must handle the fields in the same order, or the values come back shifted.
 */
package com.alvaza.models.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One in/out/group animation of a clip or caption: an animation id and the time span (seconds,
 * relative to the owner's start) it runs in. A "kok" animation spans the whole owner.
 */
public class SimpleAnimation implements Parcelable {
    private int animId;
    private String animName;
    private float start;
    private float end;
    private float cycleDuration;
    private boolean kok;
    private boolean screen;

    /**
     * Leaves animName null and screen false; the chained setters fill those in afterwards.
     */
    public SimpleAnimation(int animId, float start, float end, float cycleDuration, boolean kok) {
        this.animId = animId;
        this.start = start;
        this.end = end;
        this.cycleDuration = cycleDuration;
        this.kok = kok;
    }

    /**
     * An animation with no cycle length (0) that is not kok.
     */
    public SimpleAnimation(int animId, float start, float end) {
        this(animId, start, end, 0, false);
    }

    /**
     * Returns the same field as getAnimId.
     */
    public int getId() {
        return animId;
    }

    public int getAnimId() {
        return animId;
    }

    public void setAnimId(int animId) {
        this.animId = animId;
    }

    /** A named animation (a resource) instead of a built-in id. */
    public String getAnimName() {
        return animName;
    }

    public SimpleAnimation setAnimName(String animName) {
        this.animName = animName;
        return this;
    }

    public float getStart() {
        return start;
    }

    public float getEnd() {
        return end;
    }

    /**
     * Worked from the two ends, for example start 0.5 and end 2.0 give 1.5; no check keeps end at
     * or after start.
     */
    public float getDuration() {
        return end - start;
    }

    public float getCycleDuration() {
        return cycleDuration;
    }

    public boolean isKok() {
        return kok;
    }

    /** Whether the animation applies to the whole screen rather than the clip's own rect. */
    public boolean isScreen() {
        return screen;
    }

    public SimpleAnimation setScreen(boolean screen) {
        this.screen = screen;
        return this;
    }

    /**
     * The constructor does not take animName and screen, so the copy gets them set directly; the
     * copy then carries all seven fields.
     */
    public SimpleAnimation copy() {
        SimpleAnimation a = new SimpleAnimation(animId, start, end, cycleDuration, kok);
        a.animName = animName;
        a.screen = screen;
        return a;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; each boolean comes back
     * true from any non-zero byte.
     */
    protected SimpleAnimation(Parcel in) {
        animId = in.readInt();
        animName = in.readString();
        start = in.readFloat();
        end = in.readFloat();
        cycleDuration = in.readFloat();
        kok = in.readByte() != 0;
        screen = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(animId);
        dest.writeString(animName);
        dest.writeFloat(start);
        dest.writeFloat(end);
        dest.writeFloat(cycleDuration);
        dest.writeByte((byte) (kok ? 1 : 0));
        dest.writeByte((byte) (screen ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<SimpleAnimation> CREATOR = new Creator<SimpleAnimation>() {
        @Override
        public SimpleAnimation createFromParcel(Parcel in) {
            return new SimpleAnimation(in);
        }

        @Override
        public SimpleAnimation[] newArray(int size) {
            return new SimpleAnimation[size];
        }
    };
}
