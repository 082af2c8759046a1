/*
 * Carries one publish request between Android components as a Parcelable. It holds a description,
 * file path, tag, reminder ids, location, publish type, account, activity and topic ids, and a
 * panorama flag. writeToParcel and the Parcel constructor must handle these in the same order,
 * since a Parcel stores values by position only. guid_str, num, index, isCover and isOk are not
 * written, so they come back at their defaults after a parcel round trip.
 */
package org.prirelio.sjcam.zone.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PublishModel implements Parcelable {
    private String desc;
    private String filePath;
    private int tagId;
    /**
     * Written with writeIntArray and read with createIntArray, which store and restore the length,
     * so a null array comes back as null.
     */
    private int[] reminders;
    private String location;
    private int pushlishType;
    private int accountId;
    private int activityId;
    private boolean isPanoram;
    private String guid_str;
    private int topicId;
    private int num;
    private int index;
    private boolean isCover;//是否是封面
    private boolean isOk=false;

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getGuid_str() {
        return guid_str;
    }

    public PublishModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding a field to one side
     * without the other shifts every later read onto the wrong value.
     */
    protected PublishModel(Parcel in) {
        desc = in.readString();
        filePath = in.readString();
        tagId = in.readInt();
        reminders = in.createIntArray();
        location = in.readString();
        pushlishType = in.readInt();
        accountId = in.readInt();
        activityId = in.readInt();
        // The panorama flag travels as one byte, 1 for true and 0 for false, and any nonzero byte
        // reads back as true.
        isPanoram = in.readByte() != 0;
        topicId=in.readInt();
    }

    public void setOk(boolean ok) {
        isOk = ok;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setGuid_str(String guid_str) {
        this.guid_str = guid_str;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isCover() {
        return isCover;
    }

    public void setCover(boolean cover) {
        isCover = cover;
    }

    public boolean isPanoram() {
        return isPanoram;
    }

    public void setPanoram(boolean panoram) {
        isPanoram = panoram;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String title) {
        this.desc = title;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public int[] getReminders() {
        return reminders;
    }

    public void setReminders(int[] reminders) {
        this.reminders = reminders;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getPushlishType() {
        return pushlishType;
    }

    public void setPushlishType(int pushlishType) {
        this.pushlishType = pushlishType;
    }


    /**
     * Parcel calls this to rebuild PublishModel objects, and arrays of them, when they are read
     * back.
     */
    public static final Creator<PublishModel> CREATOR = new Creator<PublishModel>() {
        @Override
        public PublishModel createFromParcel(Parcel in) {
            return new PublishModel(in);
        }

        @Override
        public PublishModel[] newArray(int size) {
            return new PublishModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(desc);
        dest.writeString(filePath);
        dest.writeInt(tagId);
        dest.writeIntArray(reminders);
        dest.writeString(location);
        dest.writeInt(pushlishType);
        dest.writeInt(accountId);
        dest.writeInt(activityId);
        dest.writeByte((byte) (isPanoram ? 1 : 0));
        dest.writeInt(topicId);
    }

    /**
     * Three distinct int codes, 0, 1 and 2, for image, video and avatar; nothing in this class
     * ties them to pushlishType or checks its value.
     */
    public interface PublishType {
        int IMAGE = 0;
        int VIDEO = 1;
        int AVATAR = 2;
    }
}
