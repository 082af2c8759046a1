/*
 * Detailed activity record whose fields are set from outside the class, since no constructor fills
 * them. The getters derive a status number from the state string and pick the text of the default
 * content entry; content and image entries are kept per language.
 */
package org.prirelio.sjcam.zone.model;

import java.util.List;

import org.prirelio.sjcam.zone.utils.StrUtils;

public class ActivityDetailedModel {
    private List<ActivityContentsBean> activity_contents;

    private List<ActivityImagesBean> activity_images;

    private String activity_host;

    private int join_person;

    private int activity_start_time;

    private int activity_end_time;

    private String activity_name;

    private String activity_state;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Backs getId and setId declared above it.
     */
    private int id;

    public boolean isPublishContent() {
        return is_publish_content;
    }

    private boolean is_publish_content;

    private int content_height;

    private String activity_image_size;

    /**
     * The status is the state string converted by StrUtils.str2Int; null or non-numeric states get
     * whatever that helper returns.
     */
    public int getActicityStatus() {
        return StrUtils.str2Int(activity_state);
    }

    public int getJoin_person() {
        return join_person;
    }


    /**
     * Returns the text of the first content entry marked default and ignores its language. If the
     * list is null or no entry is default, the result is "".
     */
    public String getActivityContent() {
        if (activity_contents == null) return "";
        for (ActivityContentsBean bean : activity_contents) {
            if (bean.isDefault()) {
                return bean.getActivity_content();
            }
        }
        return "";
    }

    public List<ActivityImagesBean> getActivity_images() {
        return activity_images;
    }

    public void setActivity_images(List<ActivityImagesBean> activity_images) {
        this.activity_images = activity_images;
    }

    /**
     * One content entry: its text, whether it is the default, and its language.
     */
    public static class ActivityContentsBean {


        /**
         * activity_content : test
         * is_default : true
         * lang : en-us
         */

        private String activity_content;
        /**
         * The flag getActivityContent selects on.
         */
        private boolean is_default;
        private String lang;

        public String getActivity_content() {
            return activity_content;
        }

        public boolean isDefault() {
            return is_default;
        }

        public String getLang() {
            return lang;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }
    }

    /**
     * One image entry with its path, default flag and language. This model does no selection among
     * them.
     */
    public static class ActivityImagesBean {
        /**
         * activity_image : upload/20190811/5d5020086b143.jpg
         * is_default : true
         * lang : en-us
         */

        private String activity_image;
        private boolean is_default;
        private String lang;

        public String getActivity_image() {
            return activity_image;
        }

        public void setActivity_image(String activity_image) {
            this.activity_image = activity_image;
        }

        public boolean isIs_default() {
            return is_default;
        }

        public void setIs_default(boolean is_default) {
            this.is_default = is_default;
        }

        public String getLang() {
            return lang;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }
    }
}
