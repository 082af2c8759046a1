/*
 * Holds the four corner points of a quadrilateral and moves them between processes as an Android
 * Parcelable. The main constructor keeps the caller's PointF objects as given, while the copy
 * constructor builds fresh points, so a copy and its source share no mutable corners. The
 * protected key methods pack one corner each into a long through toKey and are open to subclasses
 * and the package. Parcel writing and reading share one fixed corner order: top-left, top-right,
 * bottom-left, bottom-right.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public class Quad2 implements Parcelable {
    private PointF topLeft;
    private PointF topRight;
    private PointF bottomLeft;
    private PointF bottomRight;

    public Quad2(PointF topLeft, PointF topRight, PointF bottomLeft, PointF bottomRight) {
        super();
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
    }

    public PointF getBottomLeft() {
        return bottomLeft;
    }

    /**
     * Reads each coordinate directly, so a null source or a null corner throws
     * NullPointerException.
     */
    public Quad2(Quad2 o) {
        this(new PointF(o.getTopLeft().x, o.getTopLeft().y),
                new PointF(o.getTopRight().x, o.getTopRight().y),
                new PointF(o.getBottomLeft().x, o.getBottomLeft().y),
                new PointF(o.getBottomRight().x, o.getBottomRight().y)
        );
    }

    public PointF getBottomRight() {
        return bottomRight;
    }

    /**
     * Packs a point into a long: x in the low 32 bits, y in the high 32 bits,
     * each scaled by 100000 with bit 30 marking a negative value.
     */
    private long toKey(PointF pointF) {
        // Worked example: x = -0.5 scales to -50000, so keyX = 0x40000000 | 50000; y = 1.25 scales
        // to 125000, so keyY = 125000. Magnitudes are masked to 30 bits, so after scaling only
        // values below 2^30 (about 10737.4 before scaling) keep every bit. A NaN coordinate casts
        // to 0.
        long r = 0;
        try {
            long key = (int) (pointF.x * 100000f);
            long keyX, keyY;
            if (key < 0) {
                key = Math.abs(key);
                keyX = 0x40000000 | (key & 0x3fffffff);
            } else {
                keyX = key & 0x3fffffff;
            }
            key = (int) (pointF.y * 100000f);
            if (key < 0) {
                key = Math.abs(key);
                keyY = 0x40000000 | (key & 0x3fffffff);
            } else {
                keyY = key & 0x3fffffff;
            }
            // keyX never reaches bit 31, so OR-ing it in cannot spill into the y half held in the
            // high 32 bits.
            r = keyY << 32 | keyX;
        } catch (Exception e) {
            r = 0;
        }
        return r;
    }

    protected long bottomLeftKey() {
        return toKey(bottomLeft);
    }

    protected long bottomRightKey() {
        return toKey(bottomRight);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public PointF getTopLeft() {
        return topLeft;
    }

    protected long topLeftKey() {
        return toKey(topLeft);
    }

    public PointF getTopRight() {
        return topRight;
    }

    protected long topRightKey() {
        return toKey(topRight);
    }

    @Override
    public String toString() {
        // Formats with the default locale, so the decimal separator follows the device settings.
        return "Quad2: " + String.format(Locale.getDefault(),
                "tl:(%f,%f),tr:(%f,%f),bl:(%f,%f),br:(%f,%f)",
                topLeft.x, topLeft.y, topRight.x, topRight.y,
                bottomLeft.x, bottomLeft.y, bottomRight.x, bottomRight.y
        );
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match Quad2(Parcel), which reads the corners back by position.
        dest.writeParcelable(topLeft, flags);
        dest.writeParcelable(topRight, flags);
        dest.writeParcelable(bottomLeft, flags);
        dest.writeParcelable(bottomRight, flags);
    }

    protected Quad2(Parcel in) {
        // Reads the corners in the same order writeToParcel wrote them.
        topLeft = in.readParcelable(PointF.class.getClassLoader());
        topRight = in.readParcelable(PointF.class.getClassLoader());
        bottomLeft = in.readParcelable(PointF.class.getClassLoader());
        bottomRight = in.readParcelable(PointF.class.getClassLoader());
    }

    /**
     * Parcelable needs this static CREATOR to rebuild Quad2 instances from a Parcel.
     */
    public static final Creator<Quad2> CREATOR = new Creator<Quad2>() {
        @Override
        public Quad2 createFromParcel(Parcel in) {
            return new Quad2(in);
        }

        @Override
        public Quad2[] newArray(int size) {
            return new Quad2[size];
        }
    };
}
