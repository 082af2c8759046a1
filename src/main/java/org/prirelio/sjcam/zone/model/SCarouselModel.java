/*
 * Describes one carousel entry and carries it between Android components as a Parcelable. The
 * content type decides how the entry is read: type 1 counts as video and type 2 as image. Every
 * non-video entry gets a thumbnail query added to its image address. The image size is stored as
 * text and turned into a float only when asked for. writeToParcel and the Parcel constructor move
 * all eleven fields in one fixed order.
 */
package org.prirelio.sjcam.zone.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.prirelio.sjcam.zone.presenter.SUploadRequest;
import org.prirelio.sjcam.zone.utils.StrUtils;

public class SCarouselModel implements Parcelable {
    private int content_id;

    private int content_type_id;

    private String content_url;

    private String content_image;

    private String content_image_size;

    private int watch;

    private String area_code;

    private int publish_time;

    private String nickname;

    private String avatar;

    private int tag_id;

    /**
     * Only type 2 is an image and only type 1 is a video; 0, the default, or any other value makes
     * both checks false.
     */
    public boolean isImage(){
        return content_type_id==2;
    }
    public boolean isVideo(){
        return content_type_id==1;
    }

    public int getContentId() {
        return content_id;
    }

    public void setContentId(int content_id) {
        this.content_id = content_id;
    }

    public int getContentTypeId() {
        return content_type_id;
    }

    public void setContentTypeId(int content_type_id) {
        this.content_type_id = content_type_id;
    }

    public String getContentUrl() {
        return content_url;
    }

    public void setContentUrl(String content_url) {
        this.content_url = content_url;
    }

    /**
     * Videos return the stored image address as it is; every other type, including unknown ones,
     * gets "?imageMogr2/thumbnail/300000@" added at read time while the stored field stays
     * unchanged.
     */
    public String getContentImage() {
        if (isVideo())
            return content_image;
        return content_image + "?imageMogr2/thumbnail/300000@";
    }

    public void setContentImage(String content_image) {
        this.content_image = content_image;
    }

    /**
     * Each call parses the stored text with StrUtils.str2Float and passes the number through
     * SUploadRequest.formatRatio; the raw string, not the float, is what gets parceled.
     */
    public float getContentImageSize() {
        return SUploadRequest.formatRatio(StrUtils.str2Float(content_image_size));
    }

    public void setContentImageSize(String content_image_size) {
        this.content_image_size = content_image_size;
    }

    public int getWatch() {
        return watch;
    }

    public void setWatch(int watch) {
        this.watch = watch;
    }

    public String getAreaCode() {
        return area_code;
    }

    public void setAreaCode(String area_code) {
        this.area_code = area_code;
    }

    public int getPublishTime() {
        return publish_time;
    }

    public void setPublishTime(int publish_time) {
        this.publish_time = publish_time;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getTagId() {
        return tag_id;
    }

    public void setTagId(int tag_id) {
        this.tag_id = tag_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor field by field: int, int, three strings,
        // int, string, int, two strings, int.
        dest.writeInt(this.content_id);
        dest.writeInt(this.content_type_id);
        dest.writeString(this.content_url);
        dest.writeString(this.content_image);
        dest.writeString(this.content_image_size);
        dest.writeInt(this.watch);
        dest.writeString(this.area_code);
        dest.writeInt(this.publish_time);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeInt(this.tag_id);
    }

    /**
     * Leaves every field at its default, so ints are 0 and strings null until the setters run;
     * with type 0, neither isImage nor isVideo holds.
     */
    public SCarouselModel() {
    }

    /**
     * Reads back in the same order writeToParcel wrote; any mismatch would silently put values
     * into the wrong fields.
     */
    protected SCarouselModel(Parcel in) {
        this.content_id = in.readInt();
        this.content_type_id = in.readInt();
        this.content_url = in.readString();
        this.content_image = in.readString();
        this.content_image_size = in.readString();
        this.watch = in.readInt();
        this.area_code = in.readString();
        this.publish_time = in.readInt();
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.tag_id = in.readInt();
    }

    public static final Creator<SCarouselModel> CREATOR = new Creator<SCarouselModel>() {
        @Override
        public SCarouselModel createFromParcel(Parcel source) {
            return new SCarouselModel(source);
        }

        @Override
        public SCarouselModel[] newArray(int size) {
            return new SCarouselModel[size];
        }
    };
}
