/*
 * Represents one message entry parsed by Gson, with several JSON keys mapped to differently named
 * fields through SerializedName, such as context to description and message_type to
 * sys_message_type. It can be passed as a Parcelable, sorts by id in descending order, and treats
 * two entries as equal when their ids match. The Parcel form carries id, title, description,
 * background_url, create_on, type_id, sys_message_type, url and look_time. is_look, is_deleted and
 * create_by are not written, so they come back as false, false and 0 after unparceling.
 */
package org.prirelio.sjcam.zone.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MessageSystemModel implements Parcelable, Comparable<MessageSystemModel>{

    /**
     * 新闻
     */
    public static final int Activity = 2;
    /**
     * 产品
     */
    public static final int Product = 13;
    /**
     * 专题
     */
    public static final int Topic = 11;
    /**
     * 私信
     */
    public static final int PersonalMessage = 14;
    /**
     * 系统消息,产品推送
     */
    public static final int PUSHMSG = 9;

    private String title;
    @SerializedName("context")
    private String description;
    @SerializedName("link_url")
    private String url;
    @SerializedName("img_url")
    private String background_url;
    @SerializedName("message_type")
    private int sys_message_type; //系统消息类型
    private int id; //（系统消息Id）
    @SerializedName("object_id")
    private int type_id;
    private boolean is_look;  //是否已经读过该条消息
    private boolean is_deleted;//是否已经删除了该条消息
    private String create_on;
    private int create_by;
    private String look_time;

    public String getLook_time() {
        return look_time;
    }

    public void setLook_time(String look_time) {
        this.look_time = look_time;
    }

    public boolean isDeleted() {
        return is_deleted;
    }

    public void setDeleted(boolean deleted) {
        is_deleted = deleted;
    }

    public boolean isLook() {
        return is_look;
    }

    public void setLook(boolean look) {
        is_look = look;
    }

    public int getCreate_by() {
        return create_by;
    }

    public void setCreate_by(int create_by) {
        this.create_by = create_by;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBackground_url() {
        return background_url;
    }

    public void setBackground_url(String background_url) {
        this.background_url = background_url;
    }

    public String getCreate_on() {
        return create_on;
    }

    public void setCreate_on(String create_on) {
        this.create_on = create_on;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public int getSys_message_type() {
        return sys_message_type;
    }

    public void setSys_message_type(int sys_message_type) {
        this.sys_message_type = sys_message_type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor field for field.
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.background_url);
        dest.writeString(this.create_on);
        dest.writeInt(this.type_id);
        dest.writeInt(this.sys_message_type);
        dest.writeString(this.url);
        dest.writeString(this.look_time);
    }

    protected MessageSystemModel(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.description = in.readString();
        this.background_url = in.readString();
        this.create_on = in.readString();
        this.type_id = in.readInt();
        this.sys_message_type = in.readInt();
        this.url = in.readString();
        this.look_time = in.readString();
    }

    public static final Parcelable.Creator<MessageSystemModel> CREATOR = new Parcelable.Creator<MessageSystemModel>() {
        @Override
        public MessageSystemModel createFromParcel(Parcel source) {
            return new MessageSystemModel(source);
        }

        @Override
        public MessageSystemModel[] newArray(int size) {
            return new MessageSystemModel[size];
        }
    };

    @Override
    public int compareTo(MessageSystemModel o) {
        // Subtracts this id from the other's, so higher ids sort first; e.g. comparing id 5 with
        // id 9 gives 9 - 5 = 4, which is above zero, so 9 is placed before 5.
        return o.getId() - getId();
    }

    @Override
    public boolean equals(Object obj) {
        // Two entries with the same id are equal whatever their other fields hold, so list lookups
        // such as contains or remove match by id; any other object falls back to identity.
        if(obj instanceof MessageSystemModel){
            return ((MessageSystemModel)obj).getId() == getId();
        }
        return super.equals(obj);
    }
}
