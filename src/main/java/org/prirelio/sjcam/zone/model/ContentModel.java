/*
 * Holds one content item: its id, author, area, media paths, counts such as praise, share,
 * collect, comment and watch, and the matching boolean flags. Setters store raw values, and
 * several getters transform them on each read. Media paths become a Uri through
 * ConfFactory.getQiNiuMediaUrl, the description goes through StrUtils.decodeUTF8, and the image
 * size is parsed to a float. The area name is looked up from AreaCode, and the publish time is
 * reformatted. Equality and hashing use ContentId alone, so collections treat models with the same
 * id as one item. A model can also carry a nested list of models in hot and any object in obj.
 */
package org.prirelio.sjcam.zone.model;

import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.prirelio.sjcam.zone.factory.ConfFactory;
import org.prirelio.sjcam.zone.utils.CountryUtils;
import org.prirelio.sjcam.zone.utils.StrUtils;

/**
 * Description：内容
 */
public class ContentModel implements Serializable {
    private int Awards;
    private int ContentId;
    /**
     * Share and Collect are counts, while IsShare and IsCollect are flags; the two setShare
     * overloads below pick between them by argument type.
     */
    private int Share;
    private int Collect;
    private boolean IsShare;
    private boolean IsCollect;
    /**
     * A public flag kept apart from the private Watch count, which getWatch returns.
     */
    public boolean isWatch;

    public boolean isShare() {
        return IsShare;
    }

    /**
     * Overload resolution picks the field: setShare(true) writes the IsShare flag, while
     * setShare(3) binds to the int overload and writes the Share count.
     */
    public void setShare(boolean share) {
        IsShare = share;
    }

    public void setCollect(int collect) {
        Collect = collect;
    }

    public void setShare(int share) {
        Share = share;
    }

    public int getCollect() {
        return Collect;
    }

    public int getShare() {
        return Share;
    }

    /**
     * Nested models of this same type, held as the list reference passed to setHot.
     */
    private List<ContentModel> hot;

    /**
     * Identity is ContentId alone, so two models with the same id are equal however much their
     * other fields differ. Any argument that is not a ContentModel is unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ContentModel)) {
            return false;
        }
        ContentModel m = (ContentModel) obj;
        return this.ContentId == m.getContentId();
    }

    /**
     * Returns ContentId itself, so hashing agrees with equals: two models with id 42 both hash to
     * 42 and count as one entry in a HashSet.
     */
    @Override
    public int hashCode() {
        return ContentId;
    }

    public void setHot(List<ContentModel> hot) {
        this.hot = hot;
    }

    public List<ContentModel> getHot() {
        return hot;
    }


    public void setAwards(int awards) {
        Awards = awards;
    }

    public int getAwards() {
        return Awards;
    }

    private int doingId;

    public void setDoingId(int doingId) {
        this.doingId = doingId;
    }

    public int getDoingId() {
        return doingId;
    }

    private String activityImage;
    private int ActivityId;
    private String activityContent;

    public void setActivityImage(String activityImage) {
        this.activityImage = activityImage;
    }

    public void setActivityId(int activityId) {
        ActivityId = activityId;
    }

    public void setActivityContent(String activityContent) {
        this.activityContent = activityContent;
    }

    public String getActivityImage() {
        return activityImage;
    }

    public int getActivityId() {
        return ActivityId;
    }

    public String getActivityContent() {
        return activityContent;
    }

    /***
     * 唯一的标识
     */
    private String UniqueSeoCode;
    private String ResourceName;
    private int TagId;
    private String TagName;

    public void setUniqueSeoCode(String uniqueSeoCode) {
        UniqueSeoCode = uniqueSeoCode;
    }

    public String getUniqueSeoCode() {
        return UniqueSeoCode;
    }

    public void setResourceName(String resourceName) {
        ResourceName = resourceName;
    }

    public String getResourceName() {
        return ResourceName;
    }

    public int getTagId() {
        return TagId;
    }

    public void setTagId(int tagId) {
        TagId = tagId;
    }

    public String getTagName() {
        return TagName;
    }

    public void setTagName(String tagName) {
        TagName = tagName;
    }

    private Map<String, String> language;

    public void setLanguage(Map<String, String> language) {
        this.language = language;
    }

    private int AutherId;

    public void setAutherId(int autherId) {
        AutherId = autherId;
    }

    public int getAutherId() {
        return AutherId;
    }

    /**
     * Untyped payload; a caller reading it must cast to the type it stored.
     */
    private Object obj;

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    private int AccountId;
    private String AreaCode;
    private String AreaName;
    private String Avatar;
    private int CommentCount;
    private String ContentDesc;
    private String ContentImage;
    private String ContentImageSize;
    private int ContentTypeId;
    private String ContentUrl;
    private int HotOrderSort;
    private boolean IsFocus;
    private boolean IsPanoram;
    private boolean IsPraise;
    private String Nickname;
    private int PraiseCount;
    private String PublishTime;
    private int Watch;


    public int getAccountId() {
        return AccountId;
    }

    public void setAccountId(int accountId) {
        this.AccountId = accountId;
    }

    public String getAreaCode() {
        return AreaCode;
    }

    public void setAreaCode(String areaCode) {
        this.AreaCode = areaCode;
    }

    /**
     * Computed from AreaCode on each call through CountryUtils.getArea, so the result follows
     * setAreaCode.
     */
    public String getAreaName() {
        return CountryUtils.getArea(AreaCode);
    }

    public void setAreaName(String areaName) {
        this.AreaName = areaName;
    }

    /**
     * Returns a Uri built from the stored Avatar path by ConfFactory.getQiNiuMediaUrl, not the raw
     * string; getContentImage and getContentUrl work the same way.
     */
    public Uri getAvatar() {
        return ConfFactory.getQiNiuMediaUrl(Avatar);
    }

    public void setAvatar(String avatar) {
        this.Avatar = avatar;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(int commentCount) {
        this.CommentCount = commentCount;
    }

    /**
     * Decoding happens on every read, and setContentDesc stores the text undecoded.
     */
    public String getContentDesc() {
        return StrUtils.decodeUTF8(ContentDesc);
    }

    public void setContentDesc(String contentDesc) {
        this.ContentDesc = contentDesc;
    }

    public int getContentId() {
        return ContentId;
    }

    public void setContentId(int contentId) {
        this.ContentId = contentId;
    }

    public Uri getContentImage() {
        return ConfFactory.getQiNiuMediaUrl(ContentImage);
    }

    public void setContentImage(String contentImage) {
        this.ContentImage = contentImage;
    }

    /**
     * The size is kept as the string given to setContentImageSize and parsed by StrUtils.str2Float
     * on each call.
     */
    public float getContentImageSize() {
        return StrUtils.str2Float(ContentImageSize);
    }

    public void setContentImageSize(String contentImageSize) {
        this.ContentImageSize = contentImageSize;
    }

    public int getContentTypeId() {
        return ContentTypeId;
    }

    public void setContentTypeId(int contentTypeId) {
        this.ContentTypeId = contentTypeId;
    }

    public Uri getContentUrl() {
        return ConfFactory.getQiNiuMediaUrl(ContentUrl);
    }

    public void setContentUrl(String contentUrl) {
        this.ContentUrl = contentUrl;
    }

    public int getHotOrderSort() {
        return HotOrderSort;
    }

    public void setHotOrderSort(int hotOrderSort) {
        this.HotOrderSort = hotOrderSort;
    }

    public boolean isIsCollect() {
        return IsCollect;
    }

    public void setIsCollect(boolean isCollect) {
        this.IsCollect = isCollect;
    }

    public boolean isIsFocus() {
        return IsFocus;
    }

    public void setIsFocus(boolean isFocus) {
        this.IsFocus = isFocus;
    }

    public boolean isIsPanoram() {
        return IsPanoram;
    }

    public void setIsPanoram(boolean isPanoram) {
        this.IsPanoram = isPanoram;
    }

    public boolean isIsPraise() {
        return IsPraise;
    }

    public void setIsPraise(boolean isPraise) {
        this.IsPraise = isPraise;
    }

    public String getNickname() {
        return Nickname;
    }

    public void setNickname(String nickname) {
        this.Nickname = nickname;
    }

    public int getPraiseCount() {
        return PraiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.PraiseCount = praiseCount;
    }

    /**
     * A null or empty PublishTime returns "" before the value reaches StrUtils.getStandardDate.
     */
    public String getPublishTime() {
        //需要转换时间成指定格式
        if (TextUtils.isEmpty(PublishTime)) {
            return "";
        }
        return StrUtils.getStandardDate(PublishTime);
    }

    public void setPublishTime(String publishTime) {
        this.PublishTime = publishTime;
    }

    public int getWatch() {
        return Watch;
    }

    public void setWatch(int watch) {
        Watch = watch;
    }
}
