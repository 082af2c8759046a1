package org.prirelio.sjcam.zone.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.prirelio.sjcam.zone.ui.widget.mentiionedittext.edit.listener.InsertData;
import org.prirelio.sjcam.zone.ui.widget.mentiionedittext.model.FormatRange;

import java.io.Serializable;
import java.util.List;

/**
 * A page of users (fans, follows, likers, search results, talents).
 */
public class PreUserModel extends ISPageModel {

    private List<UserInfo> items;

    @Override
    public List<UserInfo> getItems() {
        return items;
    }

    public void setItems(List<UserInfo> items) {
        this.items = items;
    }

    /**
     * One user of the page; in the publish screen also an @mention ("@nickname").
     */
    public static class UserInfo implements Serializable, Parcelable, InsertData {
        private int id;
        private String login_name;
        private String nickname;
        private String avatar;
        private String area_code;
        private String email;
        private String signature;
        private int gender;
        private boolean follow;
        /** Picked in the @-mention list (not sent by the cloud). */
        public transient boolean isSelect;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getAccountId() {
            return id;
        }

        public String getLogin_name() {
            return login_name;
        }

        public void setLogin_name(String login_name) {
            this.login_name = login_name;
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

        public String getArea_code() {
            return area_code;
        }

        public void setArea_code(String area_code) {
            this.area_code = area_code;
        }

        public String getEmail() {
            return email;
        }

        public String getSignature() {
            return signature;
        }

        public int getGender() {
            return gender;
        }

        public boolean isMan() {
            return gender == 1;
        }

        public boolean isFollow() {
            return follow;
        }

        public void setFollow(boolean follow) {
            this.follow = follow;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof UserInfo) {
                return id == ((UserInfo) obj).id;
            }
            return false;
        }

        @Override
        public int hashCode() {
            return id;
        }

        public UserInfo() {
        }

        protected UserInfo(Parcel in) {
            id = in.readInt();
            login_name = in.readString();
            nickname = in.readString();
            avatar = in.readString();
            area_code = in.readString();
            email = in.readString();
            signature = in.readString();
            gender = in.readInt();
            follow = in.readByte() != 0;
            isSelect = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(login_name);
            dest.writeString(nickname);
            dest.writeString(avatar);
            dest.writeString(area_code);
            dest.writeString(email);
            dest.writeString(signature);
            dest.writeInt(gender);
            dest.writeByte((byte) (follow ? 1 : 0));
            dest.writeByte((byte) (isSelect ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
            @Override
            public UserInfo createFromParcel(Parcel in) {
                return new UserInfo(in);
            }

            @Override
            public UserInfo[] newArray(int size) {
                return new UserInfo[size];
            }
        };

        @Override
        public CharSequence charSequence() {
            return "@" + (nickname == null ? login_name : nickname);
        }

        @Override
        public FormatRange.FormatData formatData() {
            final String name = TextUtils.htmlEncode(String.valueOf(nickname == null ? login_name : nickname));
            return () -> String.format("&nbsp;<user id='%s' name='%s'>@%s</user>&nbsp;", id, name, name);
        }

        @Override
        public int color() {
            return Color.parseColor("#FFFF405C");
        }
    }
}
