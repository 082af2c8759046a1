/*
 * A page of comment records for ISPageModel, where each ItemsBean also serves as an INoticeModel
 * through getContentID, getAvatar, getNickName, getTime, getPrepic and getDesc. Besides the server
 * fields, each record keeps a translated flag, a translation text and a flag marking comments
 * inserted locally. Equality rests on comment id and time, and the time check is skipped when the
 * other record was inserted locally. Ordering puts later comment times first.
 */
package org.prirelio.sjcam.zone.model;

import android.text.TextUtils;

import java.util.List;

import org.prirelio.sjcam.zone.utils.StrUtils;

public class SCommentModel extends ISPageModel {
    private List<ItemsBean> items;

    @Override
    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean implements INoticeModel,Comparable<ItemsBean>{
        private int content_id;
        private int account_id;
        private int comment_id;
        private String comment_content;
        private String comment_object;
        private long comment_time;
        private boolean is_enable;
        private String nickname;
        private String content_image;
        private String avatar;
        private int content_type_id;
        private String content_url;

        /**
         * When the record passed to equals has this set, only the comment ids are compared, so a
         * local copy whose time differs still matches a record with the same id.
         */
        private boolean isLocalInsert;

        private final int parent_comment_id = -1;

        public int getContent_type_id() {
            return content_type_id;
        }

        public void setContent_type_id(int content_type_id) {
            this.content_type_id = content_type_id;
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

        public boolean isTranslated() {
            return translated;
        }

        public void setTranslated(boolean translated) {
            this.translated = translated;
        }

        /**
         * Kept apart from translateValue: hasTranslate looks only at the text, never at this flag.
         */
        private boolean translated;

        public void setLocalInsert(boolean localInsert) {
            isLocalInsert = localInsert;
        }

        public boolean isLocalInsert() {
            return isLocalInsert;
        }

        public boolean isEnable() {
            return is_enable;
        }

        public int getCommentId() {
            return comment_id;
        }

        private String translateValue;

        public boolean hasTranslate(){
            return !TextUtils.isEmpty(translateValue);
        }

        public void setTranslateValue(String translateValue) {
            this.translateValue = translateValue;
        }

        public String getTranslateValue() {
            return translateValue;
        }

        public void setContent_id(int content_id) {
            this.content_id = content_id;
        }

        public void setAccount_id(int account_id) {
            this.account_id = account_id;
        }

        public void setComment_content(String comment_content) {
            this.comment_content = comment_content;
        }

        public void setComment_time(long comment_time) {
            this.comment_time = comment_time;
        }

        public void setComment_object(String comment_object) {
            this.comment_object = comment_object;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ItemsBean){
               ItemsBean other= (ItemsBean) obj;
               // For example, two records with id 5 and times 100 and 200 are unequal, but they
               // match when the argument has isLocalInsert set, whatever its time; objects of any
               // other type fall back to identity.
               return comment_id==other.getCommentId()&&(other.isLocalInsert||comment_time==other.comment_time);
            }
            return super.equals(obj);
        }

        public String getReplyComment(){
            // Null or empty comment_object gives ""; otherwise "@" is added unless already there
            // and ":" is appended, so "abc" and "@abc" both give "@abc:".
            return TextUtils.isEmpty(comment_object) ? "" : (comment_object.startsWith("@")? "":"@") + comment_object+":";
        }

        /**
         * 用户是否是回复别人的
         */
        public boolean isReplyComment(){
            return !TextUtils.isEmpty(comment_object);
        }

        public int getAccountId() {
            return account_id;
        }

        public long getPushTime(){
            return comment_time;
        }

        @Override
        public int getContentID() {
            return content_id;
        }

        @Override
        public String getAvatar() {
            // Null becomes an empty string so callers can use the value without a null check.
            return avatar==null?"":avatar;
        }

        @Override
        public String getNickName() {
            return nickname;
        }

        @Override
        public long getTime() {
            return comment_time;
        }

        @Override
        public String getPrepic() {
            return content_image;
        }

        /**
         * Comments with no comment_object return the stored text as it is; replies drop a leading
         * "@...:" prefix and decode the rest with StrUtils.decodeUTF8.
         */
        @Override
        public String getDesc() {
            if (TextUtils.isEmpty(comment_object)){
                return comment_content;
            }else{
                //若comment_content是以@开头则处理，否则不处理
                if (!TextUtils.isEmpty(comment_content)&&comment_content.startsWith("@")){
                    // The shortened text is written back into comment_content, so "@abc:hi"
                    // becomes "hi" from then on and later calls find no prefix; text that starts
                    // with "@" but has no ":" gives index -1, and substring(0) keeps it whole.
                    int index = comment_content.indexOf(":");
                    comment_content = comment_content.substring(index + 1);
                }
              return StrUtils.decodeUTF8(comment_content);
            }
        }

        @Override
        public int compareTo(ItemsBean itemsBean) {
            // Subtracts this record's time from the argument's: with this at 100 and the other at
            // 200 the result is 100, so this sorts after the other and later comments come first.
            return (int)(itemsBean.comment_time-comment_time);
        }
    }
}
