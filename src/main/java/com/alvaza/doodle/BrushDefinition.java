/*
 * Holds brush settings shared by subclasses and writes and reads them as a fixed six-field parcel
 * prefix. config applies these settings to a DoodleObject.Brush. Subclasses build the concrete
 * brush in createBrush and append their own fields after this prefix.
 */
package com.alvaza.doodle;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.modal.DoodleObject;

/**
 * @hide
 */
public abstract class BrushDefinition implements Parcelable {
    float angle = 0;
    boolean active = true;
    float spacingCoeff = 1;// 轨迹点之间的间隔控制
    int brushApplication = 0;// 笔刷应用的方式
    float scale = 1;
    float spacing = 1;

    public BrushDefinition() {
    }

    abstract protected DoodleObject.Brush createBrush(String name);//return normal brush

    /**
     * Reads in exactly the order writeToParcel writes, so a change to one needs the same change in
     * the other.
     */
    protected BrushDefinition(Parcel in) {
        angle = in.readFloat();
        active = in.readByte() != 0;
        spacingCoeff = in.readFloat();
        brushApplication = in.readInt();
        scale = in.readFloat();
        spacing = in.readFloat();
    }

    public void config(DoodleObject.Brush brush) {
        brush.setAngle(angle).setScale(scale).setAutoSpacing(active, spacingCoeff).setSpacing(spacing);
        // brushApplication is set only on image brushes; other brush types do not receive it.
        if (brush instanceof DoodleObject.ImageBrush) {
            ((DoodleObject.ImageBrush) brush).setBrushApplication(brushApplication);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(angle);
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeFloat(spacingCoeff);
        dest.writeInt(brushApplication);
        dest.writeFloat(scale);
        dest.writeFloat(spacing);
    }
}
