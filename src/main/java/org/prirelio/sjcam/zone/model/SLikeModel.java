/*
 * Models a page of like notices. Each ItemsBean records one user's like on a post and exposes it
 * through INoticeModel, with praise_time serving as the notice time.
 */
package org.prirelio.sjcam.zone.model;

import android.text.TextUtils;

import java.util.List;

public class SLikeModel extends ISPageModel {


    @Override
    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    private List<ItemsBean> items;

    public static class ItemsBean implements INoticeModel {

        public int content_id;
        public int account_id;
        public String content_image_size;
        public String login_name;
        public String avatar;
        public String content_key;
        public String content_image;
        public String nickname;
        public String content_url;
        public long praise_time;
        public int content_type_id;
        private boolean is_enable;

        public boolean isEnable() {
            return is_enable;
        }

        public int getContent_type_id() {
            return content_type_id;
        }

        public void setContent_type_id(int content_type_id) {
            this.content_type_id = content_type_id;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ItemsBean) {
                ItemsBean tmp = (ItemsBean) obj;
                // Two notices are equal when content_id, praise_time and nickname all match.
                return content_id == tmp.content_id && praise_time == tmp.praise_time && TextUtils.equals(nickname, tmp.nickname);
            }
            // super is Object.equals here, so an object that is not an ItemsBean never matches.
            return super.equals(obj);
        }

        @Override
        public int hashCode() {
            // Uses content_id alone; beans that pass the three-field equals test always share it,
            // so hashing agrees with equals.
            return content_id;
        }

        @Override
        public int getContentID() {
            return content_id;
        }

        @Override
        public String getAvatar() {
            return avatar;
        }

        @Override
        public String getNickName() {
            return nickname;
        }

        @Override
        public long getTime() {
            return praise_time;
        }

        @Override
        public String getPrepic() {
            // Type 1 returns the stored image URL; any other type code gets the thumbnail query
            // suffix, including codes other than 2.
            return 1 == getContent_type_id() ? content_image : content_image + "?imageMogr2/thumbnail/300000@";
        }

        @Override
        public String getDesc() {
            // Always an empty string, never null.
            return "";
        }
    }
}
