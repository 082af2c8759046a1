/*
 * Models one page of content posts, with the paging counters inherited from ISPageModel and the
 * posts in items. ItemsBean is a single post as received. Some of its getters reshape raw values:
 * the description is decoded, an image post gets a thumbnail URL, the size text is parsed and
 * formatted as a ratio, and praise is never negative. getContentDetailedModel copies a bean into
 * an SContentDetailedModel for display. Beans are equal and hashed by content_id alone, while
 * their natural order sorts by publish_time, newest first. ItemImage is one entry of a post's
 * image list and works out its width-to-height scale.
 */
package org.prirelio.sjcam.zone.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import org.prirelio.sjcam.zone.presenter.SUploadRequest;
import org.prirelio.sjcam.zone.utils.StrUtils;

public class SContentModel extends ISPageModel {


    @Override
    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    private List<ItemsBean> items;

    @Override
    public String toString() {
        // Prints the item beans and then the paging fields inherited from ISPageModel.
        return "SContentModel{" +
                "items=" + items +
                ", total_page=" + total_page +
                ", total_count=" + total_count +
                ", page=" + page +
                ", per_page=" + per_page +
                ", total_skiped=" + total_skiped +
                '}';
    }

    /**
     * Besides post data, each bean carries a viewType, which is VIEW_TYPE_ITEM unless set, and an
     * optional recommendUserList.
     */
    public static class ItemsBean implements Comparable<ItemsBean>, Serializable {

        public void setRecommendUserList(List<SRecommendModel> recommendUserList) {
            this.recommendUserList = recommendUserList;
        }

        public List<SRecommendModel> getRecommendUserList() {
            return recommendUserList;
        }

        /**
         * Neither conversion to SContentDetailedModel copies this list.
         */
        private List<SRecommendModel> recommendUserList;

        /**
         * 转换成投影类型的实体类
         */
        public SContentDetailedModel getContentDetailedModel() {
            // Each call builds a fresh model: counts and flags are copied as values, while the
            // image list is the same list object.
            SContentDetailedModel model = new SContentDetailedModel();
            // Ratio and cover go through the reshaping getters, so a type 2 post's cover already
            // has the thumbnail suffix. The translation stored is translateDes; content_key,
            // content_translate and contentType are not copied by this path.
            model.setContentID(getContent_id())
                    .setUiserID(getAccount_id())
                    .setRatio(getContent_image_size())
                    .setContentCover(getContent_image())
                    .setNickname(getNickname())
                    .setAvatar(getAvatar())
                    .setArea(getArea_code())
                    .setType(getContent_type_id())
                    .setPushTime(getPublish_time())
                    .setTitle(getContent_desc())
                    .setLikeCount(getPraise())
                    .setCommentCount(getComment())
                    .setCollectCount(getCollect())
                    .setWatch(getWatch())
                    .setShareCount(getShare())
                    .setLike(isIs_praise())
                    .setCollect(isIs_collect())
                    .setPanoram(isIs_panoram())
                    .setTagID(getTag_id())
                    .setItemImages(getView_content_details())
                    .setTranslate(getTranslateDes())
                    .setTranslated(isTranslated())
                    .setContentStatus(getContentStatus())
                    .setAwards(getAwards())
                    .setTranslate(getTranslateDes())
                    .setContenturl(getContent_url());
            return model;
        }

        public void setContent_desc(String content_desc) {
            this.content_desc = content_desc;
        }

        /**
         * Read by both isIs_share and isShare, which return the same value.
         */
        private boolean is_share;
        /**
         * 1 正常
         * 2 审核中
         * 3 删除中
         * 4 审核不通过
         */
        public int contentStatus;

        public boolean isIs_share() {
            return is_share;
        }


        public int getContentStatus() {
            return contentStatus;
        }

        public void setContentStatus(int contentStatus) {
            this.contentStatus = contentStatus;
        }

        private String translateDes;

        public String getTranslateDes() {
            return translateDes;
        }

        public void setTranslateDes(String translateDes) {
            this.translateDes = translateDes;
        }

        public boolean isTranslated() {
            return translated;
        }

        public void setTranslated(boolean translated) {
            this.translated = translated;
        }

        private boolean translated;

        /**
         * Used by SContentDetailedModel.setContentModel; getContentDetailedModel uses translateDes
         * instead.
         */
        private String content_translate;

        public String getContent_translate() {
            return content_translate;
        }

        public void setContent_translate(String content_translate) {
            this.content_translate = content_translate;
        }


        public List<ItemImage> getView_content_details() {
            return view_content_details;
        }

        public void setView_content_details(List<ItemImage> view_content_details) {
            this.view_content_details = view_content_details;
        }

        private List<ItemImage> view_content_details;

        @Override
        public boolean equals(Object obj) {
            // Only content_id is compared, so two beans for the same post are equal even when
            // their counts or flags differ; List.contains and List.remove match on that basis.
            if (obj instanceof ItemsBean) {
                ItemsBean tmp = (ItemsBean) obj;
                return tmp.content_id == this.content_id;
            }
            // super here is Object.equals, so an object that is not an ItemsBean never compares
            // equal.
            return super.equals(obj);
        }

        @Override
        public int hashCode() {
            // Matches equals: beans that are equal share a content_id and therefore a hash.
            return content_id;
        }

        public void setIs_share(boolean is_share) {
            this.is_share = is_share;
        }

        public boolean isShare() {
            return is_share;
        }

        public int getAwards() {
            return awards;
        }

        /**
         * Writes the same field as setContent_desc.
         */
        public void setContentDesc(String contentDesc) {
            this.content_desc = contentDesc;
        }


        /**
         * 内容描述
         */
        public String getContentDesc() {
            // Decodes on each read; getContent_desc returns the raw stored text.
            return StrUtils.decodeUTF8(content_desc);
        }

        public void setAwards(int awards) {
            this.awards = awards;
        }

        private int content_id;
        private int tag_id;
        private int content_type_id;
        private int account_id;
        private String nickname;
        private String avatar;
        /**
         * Neither conversion copies area_name; only area_code is carried over.
         */
        private String area_name;
        private String area_code;
        private String content_desc;
        private long publish_time;
        private String content_url;
        private String content_key;

        private String content_image;
        /**
         * Kept as text; getContent_image_size parses it.
         */
        private String content_image_size;
        private int watch;
        private int praise;
        private int comment;
        private int collect;
        private int share;
        private int awards;


        private boolean is_panoram;
        private int resolution;
        private boolean is_praise;
        private boolean is_collect;

        /**
         * viewType codes; the constructor gives each new bean VIEW_TYPE_ITEM.
         */
        public static final int VIEW_TYPE_HEAD = 1;
        public static final int VIEW_TYPE_ITEM = 2;


        public ItemsBean() {
            viewType = VIEW_TYPE_ITEM;
        }

        private int viewType;

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public int getViewType() {
            return viewType;
        }

        public int getContent_id() {
            return content_id;
        }

        public void setContent_id(int content_id) {
            this.content_id = content_id;
        }

        public int getTag_id() {
            return tag_id;
        }

        public void setTag_id(int tag_id) {
            this.tag_id = tag_id;
        }

        public int getContent_type_id() {
            return content_type_id;
        }

        public void setContent_type_id(int content_type_id) {
            this.content_type_id = content_type_id;
        }

        public int getAccount_id() {
            return account_id;
        }

        public void setAccount_id(int account_id) {
            this.account_id = account_id;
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

        public String getArea_name() {
            return area_name;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        public String getArea_code() {
            return area_code;
        }

        public void setArea_code(String area_code) {
            this.area_code = area_code;
        }

        public String getContent_desc() {
            return content_desc;
        }

        public long getPublish_time() {
            return publish_time;
        }

        public void setPublish_time(long publish_time) {
            this.publish_time = publish_time;
        }

        public String getContent_url() {
            return content_url;
        }

        public void setContent_url(String content_url) {
            this.content_url = content_url;
        }

        public String getContent_key() {
            return content_key;
        }

        public void setContent_key(String content_key) {
            this.content_key = content_key;
        }


        /**
         * Only type 2 posts get the thumbnail query suffix; every other type, video (1) included,
         * returns the stored URL unchanged.
         */
        public String getContent_image() {
            if (isImage())
                // 图片内容请求缩略图
                return content_image + "?imageMogr2/thumbnail/300000@";
            return content_image;
        }

        public boolean isImage() {
            return this.content_type_id == 2;
        }

        public boolean isVideo() {
            return this.content_type_id == 1;
        }

        public void setContent_image(String content_image) {
            this.content_image = content_image;
        }

        /**
         * The text is turned into a float by StrUtils.str2Float and then passed through
         * SUploadRequest.formatRatio, so callers get a number rather than the stored string.
         */
        public float getContent_image_size() {
            return SUploadRequest.formatRatio(StrUtils.str2Float(content_image_size));
        }

        public void setContent_image_size(String content_image_size) {
            this.content_image_size = content_image_size;
        }

        public int getWatch() {
            return watch;
        }

        public void setWatch(int watch) {
            this.watch = watch;
        }

        public int getPraise() {
            // Returns 0 for a negative value, although setPraise already skips negatives.
            return praise < 0 ? 0 : praise;
        }

        public void setPraise(int praise) {
            // A negative value is ignored and the earlier count is kept.
            if (praise < 0)
                return;
            this.praise = praise;
        }

        public int getComment() {
            return comment;
        }

        public void setComment(int comment) {
            this.comment = comment;
        }

        public int getCollect() {
            return collect;
        }

        public void setCollect(int collect) {
            this.collect = collect;
        }

        public int getShare() {
            return share;
        }

        public void setShare(int share) {
            this.share = share;
        }

        public boolean isIs_panoram() {
            return is_panoram;
        }

        public void setIs_panoram(boolean is_panoram) {
            this.is_panoram = is_panoram;
        }

        public int getResolution() {
            return resolution;
        }

        public void setResolution(int resolution) {
            this.resolution = resolution;
        }

        public boolean isIs_praise() {
            return is_praise;
        }

        public void setIs_praise(boolean is_praise) {
            this.is_praise = is_praise;
        }

        public boolean isIs_collect() {
            return is_collect;
        }

        public void setIs_collect(boolean is_collect) {
            this.is_collect = is_collect;
        }

        @Override
        public int compareTo(ItemsBean o) {
            //时间最新的放在上面
            long time = o.getPublish_time() - getPublish_time();
            // The sign of the long difference is returned instead of casting it to int, so gaps
            // wider than the int range keep their sign. Example: this bean at 100 and o at 200
            // give a difference of 100 > 0, so 1, which places this after the newer o.
            if (time > 0)
                return 1;
            else if (time < 0)
                return -1;
            // Equal publish times compare as 0 whatever the content_id.
            return 0;
        }


        /**
         * One entry of view_content_details; its size and dimension fields are kept as text.
         */
        public static class ItemImage implements Serializable {
            private String content_image_size;
            private String content_url;
            private int resolution;
            private boolean is_cover;
            private boolean is_panoram;
            private int content_id;


            public String getContent_image() {
                return content_image;
            }

            public void setContent_image(String content_image) {
                this.content_image = content_image;
            }

            private String content_image;

            public String getContent_image_size() {
                return content_image_size;
            }

            public void setContent_image_size(String content_image_size) {
                this.content_image_size = content_image_size;
            }

            public String getContent_url() {
                return content_url;
            }

            public void setContent_url(String content_url) {
                this.content_url = content_url;
            }

            public int getResolution() {
                return resolution;
            }

            public void setResolution(int resolution) {
                this.resolution = resolution;
            }

            public boolean isIs_cover() {
                return is_cover;
            }

            public void setIs_cover(boolean is_cover) {
                this.is_cover = is_cover;
            }

            public boolean isIs_panoram() {
                return is_panoram;
            }

            public void setIs_panoram(boolean is_panoram) {
                this.is_panoram = is_panoram;
            }

            public int getContent_id() {
                return content_id;
            }

            public void setContent_id(int content_id) {
                this.content_id = content_id;
            }

            private String width;
            private String height;

            public String getWidth() {
                return width;
            }

            public void setWidth(String width) {
                this.width = width;
            }

            public String getHeight() {
                return height;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public float getWHScale() {
                // If width or height is null or empty, it falls back to content_image_size parsed
                // as a float; otherwise it divides width by height, so "1920" and "1080" give
                // about 1.78. Non-numeric text throws NumberFormatException, a null
                // content_image_size in the fallback throws NullPointerException, and height "0"
                // yields Infinity.
                if (TextUtils.isEmpty(width) || TextUtils.isEmpty(height))
                    return Float.parseFloat(getContent_image_size());
                return Float.parseFloat(width) / Float.parseFloat(height);
            }

            public ItemImage() {
            }

            @Override
            public String toString() {
                return "ItemImage{" +
                        "content_image_size='" + content_image_size + '\'' +
                        ", content_url='" + content_url + '\'' +
                        ", resolution=" + resolution +
                        ", is_cover=" + is_cover +
                        ", is_panoram=" + is_panoram +
                        ", content_id=" + content_id +
                        ", width='" + width + '\'' +
                        ", height='" + height + '\'' +
                        '}';
            }
        }
    }
}
