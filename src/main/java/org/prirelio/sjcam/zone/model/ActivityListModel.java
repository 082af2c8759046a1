/*
 * A page of activity list items that extends ISPageModel. getItems is overridden to return the
 * typed list. Each ItemsBean is one activity summary: items compare equal by id, the time text
 * joins the formatted start and end, and the cover image is chosen by the current language with a
 * default entry as fallback.
 */
package org.prirelio.sjcam.zone.model;

import android.text.TextUtils;

import java.util.List;

import org.prirelio.sjcam.zone.utils.CountryUtils;
import org.prirelio.sjcam.zone.utils.StrUtils;

public class ActivityListModel extends ISPageModel {
    private List<ItemsBean> items;

    /**
     * Overrides ISPageModel's getItems with the typed item list.
     */
    @Override
    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean {

        private boolean is_publish_content;

        private int join_person;

        private long activity_start_time;

        private long activity_end_time;

        private String activity_name;

        private String activity_host;

        private String activity_address;

        private String activity_image_size;

        private List<ActivityImagesBean> activity_images;

        private String activity_content;

        public String getActivityLink() {
            return activity_link;
        }

        public void setActivityLink(String activity_link) {
            this.activity_link = activity_link;
        }

        public String getActivityContent() {
            return activity_content;
        }

        public void setActivityContent(String activity_content) {
            this.activity_content = activity_content;
        }

        private String activity_link;

        private String activity_state;

        private int id;

        /**
         * Two ItemsBean objects with the same id are equal whatever their other fields. List
         * lookups such as contains or indexOf therefore match a refreshed copy of an item. Other
         * types fall back to Object equality.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ItemsBean) {
                return ((ItemsBean) obj).getId() == id;
            }
            return super.equals(obj);
        }

        public String getActivityTitle() {
            return activity_name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Each timestamp is formatted by StrUtils.toStrDate and the two are joined by one space,
         * giving "start end".
         */
        public String getActivityTime() {
            return StrUtils.toStrDate(activity_start_time) + " " + StrUtils.toStrDate(activity_end_time);
        }


        public String getActivity_host() {
            return activity_host;
        }

        public void setActivity_host(String activity_host) {
            this.activity_host = activity_host;
        }

        public String getActivity_address() {
            return activity_address;
        }

        public void setActivity_address(String activity_address) {
            this.activity_address = activity_address;
        }

        public int getJoin_person() {
            return join_person;
        }

        public void setJoin_person(int join_person) {
            this.join_person = join_person;
        }

        public String getActivity_image_size() {
            return activity_image_size;
        }

        public void setActivity_image_size(String activity_image_size) {
            this.activity_image_size = activity_image_size;
        }

        public boolean isIs_publish_content() {
            return is_publish_content;
        }

        public void setIs_publish_content(boolean is_publish_content) {
            this.is_publish_content = is_publish_content;
        }

        public String getActivity_state() {
            return activity_state;
        }

        public void setActivity_state(String activity_state) {
            this.activity_state = activity_state;
        }

        /**
         * Scans the images and returns at once the first whose lowercased lang equals
         * CountryUtils.getlanguage(). Meanwhile it remembers the image of the last default entry
         * seen before that point. For example, with [{lang "EN-US"}, {lang "/", default}] and a
         * current language of "en-us", the first image is returned. With "fr", the "/" image is
         * returned. A null list, or no match and no default, gives "".
         */
        public String getActivityCoverIamge() {
            if (activity_images == null) return "";
            String s = "";
            for (ActivityImagesBean bean : activity_images) {
                if (bean.isDefault()) {
                    s = bean.getActivity_image();
                }
                if (TextUtils.equals(CountryUtils.getlanguage(), bean.getLang())) {
                    return bean.getActivity_image();
                }
            }
            return s;
        }

        public static class ActivityImagesBean {
            /**
             * activity_image : upload/20190828/5d66adc46755d.jpg
             * lang : /
             * is_default : true
             */

            private String activity_image;
            /**
             * Read only through getLang, which lowercases it.
             */
            private String lang;
            private boolean is_default;

            public String getActivity_image() {
                return activity_image;
            }

            public void setActivity_image(String activity_image) {
                this.activity_image = activity_image;
            }

            public String getLang() {
                // An empty or null lang becomes null. TextUtils.equals treats two nulls as equal,
                // so such an entry matches only when getlanguage itself returns null.
                return TextUtils.isEmpty(lang) ? null : lang.toLowerCase();
            }

            public void setLang(String lang) {
                this.lang = lang;
            }

            public boolean isDefault() {
                return is_default;
            }

            public void setDefault(boolean aDefault) {
                is_default = aDefault;
            }
        }
    }
}
