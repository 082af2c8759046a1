/*
 * Flower holds one resource's category, resource id, remote URL, icon and local path, and passes
 * between Android components as a Parcelable. Writing puts a tag string and a format number before
 * the fields. Reading checks for that tag and rewinds when it is absent, so parcels without the
 * header are read from their first field. Copies go through a scratch Parcel, so they get the same
 * fields the parcel carries.
 */
package com.pelvovik.model.flower;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelvovik.utils.PathUtils;

public class Flower implements Parcelable {

    public String mCategory;
    public String mResourceId;
    /**
     * These deprecated fields are still written to and read from the parcel, because transient
     * only affects Java serialization; this keeps the parcel layout unchanged.
     */
    @Deprecated
    private transient boolean isTextTemplateFlower = false; //标记是否时模板里花字
    @Deprecated
    private transient int mIconId;
    @Deprecated
    private transient String mId;
    public String mUrl;
    private String mIcon;
    private String mLocalPath;
    /**
     * Format number written after VER_TAG; the flag byte is read only when the stored number is at
     * least 1.
     */
    private static final int VER = 1;

    private static final String VER_TAG = "240312Flower";

    public Flower(String category, String resourceId, String localPath) {
        this.mCategory = category;
        this.mResourceId = resourceId;
        this.mLocalPath = localPath;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getIcon() {
        return mIcon;
    }

    public String getCategory() {
        return mCategory;
    }

    public String getResourceId() {
        return mResourceId;
    }

    /**
     * Fills an empty local path from mUrl through PathUtils and stores it, so later calls return
     * the stored path even if mUrl changes.
     */
    public String getLocalPath() {
        if (TextUtils.isEmpty(mLocalPath)) {
            mLocalPath = PathUtils.getFlower(mUrl);
        }
        return mLocalPath;
    }

    protected Flower(Parcel in) {
        readFromParcel(in);
    }

    public Flower(Flower in) {
        // Copies by writing the source into a pooled Parcel, then rewinding to position 0 so
        // reading starts at the tag, then recycling the parcel.
        Parcel _parcel = Parcel.obtain();
        in.writeToParcel(_parcel, 0);
        _parcel.setDataPosition(0);
        readFromParcel(_parcel);
        _parcel.recycle();
    }

    public Flower(String mUrl, String mIcon, String mCategory, String mResourceId) {
        this.mUrl = mUrl;
        this.mIcon = mIcon;
        this.mCategory = mCategory;
        this.mResourceId = mResourceId;
    }

    public static final Creator<Flower> CREATOR = new Creator<Flower>() {
        @Override
        public Flower createFromParcel(Parcel in) {
            return new Flower(in);
        }

        @Override
        public Flower[] newArray(int size) {
            return new Flower[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The tag and VER must come first, in this order, because readFromParcel checks them
        // before any field.
        dest.writeString(VER_TAG);
        dest.writeInt(VER);
        dest.writeByte((byte) (isTextTemplateFlower ? 1 : 0));
        dest.writeInt(mIconId);
        dest.writeString(mId);
        dest.writeString(mUrl);
        dest.writeString(mIcon);
        dest.writeString(mCategory);
        dest.writeString(mResourceId);
        dest.writeString(mLocalPath);

    }

    private void readFromParcel(Parcel source) {
        // Saves the start position so a parcel without the tag can be read again from here,
        // starting at mIconId.
        int _pos = source.dataPosition();
        String _str = source.readString();
        if (VER_TAG.equals(_str)) {  //有标记，读出版本号
            int _v = source.readInt();
            if (_v >= 1) {
                isTextTemplateFlower = source.readByte() != 0;
            }
        } else {  // 无标记，回退到写入位置
            source.setDataPosition(_pos);
        }

        //与上面写入的顺序也必须一致
        mIconId = source.readInt();
        mId = source.readString();
        mUrl = source.readString();
        mIcon = source.readString();
        mCategory = source.readString();
        mResourceId = source.readString();
        mLocalPath = source.readString();
    }

    public Flower copy() {
        return new Flower(this);
    }

    @Override
    public String toString() {
        return "Flower{" +
                ", hash='" + hashCode() + '\'' +
                ", mUrl='" + mUrl + '\'' +
                ", mIcon='" + mIcon + '\'' +
                ", mCategory='" + mCategory + '\'' +
                ", mResourceId='" + mResourceId + '\'' +
                ", mLocalPath='" + mLocalPath + '\'' +
                '}';
    }
}
