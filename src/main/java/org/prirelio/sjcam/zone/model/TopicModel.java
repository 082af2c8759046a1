/*
 * Models a topic that appears in lists and can be inserted as a tag into a mention edit box.
 * Equality, hashing and ordering all depend on the id alone. The class supplies the display text,
 * color and markup that InsertData asks for. The markup comes from the inner TagConvert, which
 * reads this topic's id and title only when it formats, so later title changes appear in its
 * output. writeToParcel and the Parcel constructor follow one fixed field order.
 */
package org.prirelio.sjcam.zone.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

import org.prirelio.sjcam.zone.ui.widget.mentiionedittext.edit.listener.InsertData;
import org.prirelio.sjcam.zone.ui.widget.mentiionedittext.model.FormatRange;

public class TopicModel implements Parcelable, Comparable<TopicModel>, InsertData {

    private int id;
    private String title;
    private String description;
    private String background_url;
    private int watch;
    private int join_count;
    private int sort_order;
    private int status;
    private String create_on;
    private boolean is_success;
    private String message;
    private boolean selected;//是否选中
    private boolean is_focus;
    /**
     * 列表类型
     */
    private int viewType = VIEW_TYPE_ITEM;
    /**
     * Values for viewType; a new topic starts as VIEW_TYPE_ITEM.
     */
    public static final int VIEW_TYPE_HEAD = 1;
    public static final int VIEW_TYPE_ITEM = 2;


    /**
     * 显示相关话题的资讯列表
     */
    private List<NewsModel.IteamNewsModel> newsModels;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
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

    public int getWatch() {
        return watch;
    }

    public void setWatch(int watch) {
        this.watch = watch;
    }

    public int getJoin_count() {
        return join_count;
    }

    public void setJoin_count(int join_count) {
        this.join_count = join_count;
    }

    public int getSort_order() {
        return sort_order;
    }

    public void setSort_order(int sort_order) {
        this.sort_order = sort_order;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreate_on() {
        return create_on;
    }

    public void setCreate_on(String create_on) {
        this.create_on = create_on;
    }

    public boolean isIs_success() {
        return is_success;
    }

    public void setIs_success(boolean is_success) {
        this.is_success = is_success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Stores the reference it is given. newsModels is not written to the Parcel, so a topic
     * rebuilt from a Parcel has a null list.
     */
    public void setNewsList(List<NewsModel.IteamNewsModel> newsModels) {
        this.newsModels = newsModels;
    }

    public List<NewsModel.IteamNewsModel> getNewsModels() {
        return newsModels;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public boolean isFocus() {
        return is_focus;
    }

    public void setfocus(boolean isFoucs) {
        this.is_focus = isFoucs;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order must match the Parcel constructor, so adding or moving a field means
        // changing both. Each boolean is written as one byte: 1 for true, 0 for false.
        dest.writeInt(this.viewType);
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.background_url);
        dest.writeInt(this.watch);
        dest.writeInt(this.join_count);
        dest.writeInt(this.sort_order);
        dest.writeInt(this.status);
        dest.writeString(this.create_on);
        dest.writeByte(this.is_success ? (byte) 1 : (byte) 0);
        dest.writeString(this.message);
        dest.writeByte(this.is_focus ? (byte) 1 : (byte) 0);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    public TopicModel() {
    }

    /**
     * Reads fields in the order writeToParcel wrote them, viewType first and selected last.
     */
    protected TopicModel(Parcel in) {
        this.viewType = in.readInt();
        this.id = in.readInt();
        this.title = in.readString();
        this.description = in.readString();
        this.background_url = in.readString();
        this.watch = in.readInt();
        this.join_count = in.readInt();
        this.sort_order = in.readInt();
        this.status = in.readInt();
        this.create_on = in.readString();
        this.is_success = in.readByte() != 0;
        this.message = in.readString();
        this.is_focus = in.readByte() != 0;
        this.selected = in.readByte() != 0;
    }

    /**
     * The Android framework uses this to rebuild topics from a Parcel.
     */
    public static final Creator<TopicModel> CREATOR = new Creator<TopicModel>() {
        @Override
        public TopicModel createFromParcel(Parcel source) {
            return new TopicModel(source);
        }

        @Override
        public TopicModel[] newArray(int size) {
            return new TopicModel[size];
        }
    };

    @Override
    public int compareTo(TopicModel o) {
        // Sorts topics by ascending id; id 3 compared with id 7 gives -4.
        return this.id - o.id;
    }

    @Override
    public boolean equals(Object obj) {
        // Two topics with the same id are equal whatever their titles or flags. For any other type
        // of object, the check falls back to identity.
        if (obj instanceof TopicModel) {
            return ((TopicModel) obj).getId() == this.getId();
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Returns the id so that hashing agrees with equals in sets and maps.
        return this.id;
    }

    @Override
    public CharSequence charSequence() {
        // The title is the text inserted into the edit box.
        return this.title;
    }

    @Override
    public FormatRange.FormatData formatData() {
        // Each call returns a new converter bound to this topic.
        return new TagConvert(this);
    }

    @Override
    public int color() {
        // Every topic tag gets the same fixed color.
        return Color.parseColor("#FFFF405C");
    }


    /**
     * Builds the markup sent for a topic tag. Example: id 7 with title "cat" gives "&nbsp;<tag
     * id='7' name='cat'>#cat#</tag>&nbsp;".
     */
    private class TagConvert implements FormatRange.FormatData {
        private final TopicModel tag;
        public final static String TAG_FORMAT = "&nbsp;<tag id='%s' name='%s'>%s</tag>&nbsp;";

        public TagConvert(TopicModel tag) {
            this.tag = tag;
        }

        @Override
        public CharSequence formatCharSequence() {
            // The title, HTML-escaped, fills both the name attribute and the visible #title# text.
            // A null title shows as "null" in both places.
            final String title = TextUtils.htmlEncode(String.valueOf(this.tag.getTitle()));
            return String.format(TAG_FORMAT, this.tag.getId() + "", title, "#" + title + "#");
        }
    }

}
