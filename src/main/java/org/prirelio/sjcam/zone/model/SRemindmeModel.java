/*
 * Models a page of reminder notices. Each ItemsBean exposes a post and the reminding user through
 * INoticeModel, with reminder_time serving as the notice time. Its preview is the stored image
 * URL, with no suffix added.
 */
package org.prirelio.sjcam.zone.model;

import java.util.List;

public class SRemindmeModel extends ISPageModel {

    @Override
    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    private List<ItemsBean> items;

    public static class ItemsBean implements INoticeModel {

        public long reminder_time;
        public int content_id;
        public int content_art_tech_id;
        public String content_key;
        private int content_type_id;
        public int account_id;
        public String content_image_size;
        public String login_name;
        public String avatar;
        public String content_image;
        public String nickname;
        public String content_url;
        private boolean is_enable;

        public int getContent_art_tech_id() {
            return content_art_tech_id;
        }

        public String getContent_url() {
            return content_url;
        }

        public void setContent_url(String content_url) {
            this.content_url = content_url;
        }

        public String getContent_image() {
            return content_image;
        }

        public void setContent_image(String content_image) {
            this.content_image = content_image;
        }

        public int getContent_type_id() {
            return content_type_id;
        }

        public void setContent_type_id(int content_type_id) {
            this.content_type_id = content_type_id;
        }

        public boolean isEnable() {
            return is_enable;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ItemsBean) {
                ItemsBean tmp = (ItemsBean) obj;
                // Content, time and account must all match. For example, the same user reminding
                // about the same post at two different times gives two distinct notices.
                return tmp.content_id == content_id && tmp.reminder_time == reminder_time && tmp.account_id == account_id;
            }
            // Any object that is not an ItemsBean, including null, compares unequal.
            return false;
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
            return reminder_time;
        }

        /**
         * 获取视频缩略图
         *
         * @return url
         */
        @Override
        public String getPrepic() {
            // Returns content_image as stored, whatever the type code.
            return content_image;
        }

        @Override
        public String getDesc() {
            // Always an empty string, never null.
            return "";
        }
    }
}
