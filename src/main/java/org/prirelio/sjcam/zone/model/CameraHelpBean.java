/*
 * Help entry holding a resource id, a title and a model number, made Parcelable so it can travel
 * in a Bundle or Intent. writeToParcel writes resId, title and model in that order, and the Parcel
 * constructor must read them back in the same order.
 */
package org.prirelio.sjcam.zone.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CameraHelpBean implements Parcelable {

    public int resId;
    public String title;
    public int model;


    /**
     * model keeps its default of 0.
     */
    public CameraHelpBean(int resId, String title) {
        this.resId = resId;
        this.title = title;
    }


    public CameraHelpBean(int model, int resId, String title) {
        this.model = model;
        this.resId = resId;
        this.title = title;
    }


    /**
     * The read order must match writeToParcel exactly. A change on only one side would shift the
     * fields read from the parcel.
     */
    protected CameraHelpBean(Parcel in) {
        resId = in.readInt();
        title = in.readString();
        model = in.readInt();
    }

    public static final Creator<CameraHelpBean> CREATOR = new Creator<CameraHelpBean>() {
        // Parcelable requires CREATOR; it rebuilds entries through the Parcel constructor.
        @Override
        public CameraHelpBean createFromParcel(Parcel in) {
            return new CameraHelpBean(in);
        }

        @Override
        public CameraHelpBean[] newArray(int size) {
            return new CameraHelpBean[size];
        }
    };

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resId);
        dest.writeString(title);
        dest.writeInt(model);
    }
}
