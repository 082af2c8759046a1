/*
 * Holds a live stream's type, stream id, broadcast id, QR code text and watch URL, and can be
 * passed between Android components as a Parcelable. The four public constructors fill growing
 * subsets of the fields and leave the rest null. The Parcel constructor reads all five fields back
 * in exactly the order writeToParcel writes them.
 */
package org.prirelio.sjcam.zone.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveStreamModel implements Comparable<LiveStreamModel>, Parcelable {

    private int type;//直播类型
    private String streamId;//流id
    private String qrCodeText;//二维码内容
    private String broadcastId;
    private String watchUrl;

    public LiveStreamModel(int type,String qrCodeText){
        this.type = type;
        this.qrCodeText = qrCodeText;
    }

    public LiveStreamModel(int type,String streamId, String qrCodeText) {
        this.type = type;
        this.streamId = streamId;
        this.qrCodeText = qrCodeText;
    }

    public LiveStreamModel(int type,String streamId, String qrCodeText,String watchUrl) {
        this.type = type;
        this.streamId = streamId;
        this.qrCodeText = qrCodeText;
        this.watchUrl = watchUrl;
    }

    /**
     * broadcastId sits between streamId and qrCodeText here; all three are Strings, so passing
     * them in the wrong order still compiles.
     */
    public LiveStreamModel(int type, String streamId,String broadcastId, String qrCodeText,String watchUrl) {
        this.type = type;
        this.streamId = streamId;
        this.broadcastId = broadcastId;
        this.qrCodeText = qrCodeText;
        this.watchUrl = watchUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setBroadcastId(String broadcastId) {
        this.broadcastId = broadcastId;
    }

    public String getBroadcastId() {
        return broadcastId;
    }

    public void setQrCodeText(String qrCodeText) {
        this.qrCodeText = qrCodeText;
    }

    public String getQrCodeText() {
        return qrCodeText;
    }

    public void setWatchUrl(String watchUrl) {
        this.watchUrl = watchUrl;
    }

    public String getWatchUrl() {
        return watchUrl;
    }

    public static final Creator<LiveStreamModel> CREATOR = new Creator<LiveStreamModel>() {
        @Override
        public LiveStreamModel createFromParcel(Parcel in) {
            return new LiveStreamModel(in);
        }

        @Override
        public LiveStreamModel[] newArray(int size) {
            return new LiveStreamModel[size];
        }
    };

    /**
     * Reads one int and then four strings; must stay in step with writeToParcel, and null strings
     * come back as null.
     */
    protected LiveStreamModel(Parcel in) {
        type = in.readInt();
        streamId = in.readString();
        broadcastId = in.readString();
        qrCodeText = in.readString();
        watchUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(streamId);
        dest.writeString(broadcastId);
        dest.writeString(qrCodeText);
        dest.writeString(watchUrl);
    }

    @Override
    public int compareTo(LiveStreamModel liveStreamModel) {
        // Every pair compares equal, so a stable sort keeps the existing order.
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
