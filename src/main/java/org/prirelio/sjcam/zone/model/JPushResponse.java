/*
 * Parcelable carrier for a push payload made of an id, an int type whose named values are the
 * constants below, and a url. writeToParcel and the Parcel constructor use the same order (id,
 * type, url), because CREATOR rebuilds instances by reading the fields back in sequence.
 */
package org.prirelio.sjcam.zone.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 极光接收实体
 */

public class JPushResponse implements Parcelable {

    /**
     * 好友
     */
    public static final int TYPE_FRIENDS = 1;

    /**
     * 粉丝
     */
    public static final int TYPE_FANS = 3;

    /**
     * 赞
     */
    public static final int TYPE_LIKE = 4;

    /**
     * 评论
     */
    public static final int TYPE_COMMENT = 5;

    /**
     * 被@
     */
    public static final int TYPE_mentioned = 6;

    /**
     * 单点
     */
    public static final int TYPE_SINGLE_LOGIN = 8;

    /**
     * 其他
     */
    public static final int TYPE_OTHER = 9;

    /**
     * 私信
     */
    public static final int PERSONAL_MESSAGE = 14;

    public int id;
    public int type;
    public String url;

    public JPushResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must mirror the Parcel constructor; reordering these writes would shift every
        // field when read back.
        dest.writeInt(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.url);
    }

    protected JPushResponse(Parcel in) {
        this.id = in.readInt();
        this.type = in.readInt();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<JPushResponse> CREATOR = new Parcelable.Creator<JPushResponse>() {
        @Override
        public JPushResponse createFromParcel(Parcel source) {
            return new JPushResponse(source);
        }

        @Override
        public JPushResponse[] newArray(int size) {
            return new JPushResponse[size];
        }
    };
}
