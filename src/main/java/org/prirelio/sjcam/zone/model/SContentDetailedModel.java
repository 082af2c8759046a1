/*
 * Holds one content post in the shape the detail and playback views read: ids, author, counters,
 * flags, image list and review status. It is filled in one of two ways. setContentModel copies
 * from an SContentModel.ItemsBean through the plain setters, while
 * ItemsBean.getContentDetailedModel chains the fluent setters, each of which returns this. Some
 * getters reshape stored values on every read: getTitle decodes the title, getRatio formats the
 * ratio, and getLikeCount never goes below zero. playPosition and isFollow are set by neither fill
 * path and keep whatever callers give them.
 */
package org.prirelio.sjcam.zone.model;

import java.io.Serializable;
import java.util.List;

import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.presenter.SUploadRequest;
import org.prirelio.sjcam.zone.utils.StrUtils;

public class SContentDetailedModel implements Serializable {

    /**
     * 该获取统一用setContentModel(bean)方法来实现
     */
    public void setContentModel(SContentModel.ItemsBean bean) {
        // A null bean leaves every field as it was instead of clearing it.
        if (bean == null)
            return;
        // Ratio and cover come through the bean's reshaping getters, so the ratio arrives already
        // formatted and a type 2 cover already carries the thumbnail suffix. Unlike
        // getContentDetailedModel, this path copies content_key, content_translate and
        // contentType, but not the translated flag.
        setContentID(bean.getContent_id());
        setUiserID(bean.getAccount_id());
        setRatio(bean.getContent_image_size());
        setContentCover(bean.getContent_image());
        setNickname(bean.getNickname());
        setAvatar(bean.getAvatar());
        setArea(bean.getArea_code());
        // type and contentType both receive content_type_id here; isImage and isVideo read type.
        setType(bean.getContent_type_id());
        setPushTime(bean.getPublish_time());
        setTitle(bean.getContent_desc());
        setLikeCount(bean.getPraise());
        setCommentCount(bean.getComment());
        setCollectCount(bean.getCollect());
        setWatch(bean.getWatch());
        setShareCount(bean.getShare());
        setLike(bean.isIs_praise());
        setCollect(bean.isIs_collect());
        setPanoram(bean.isIs_panoram());
        setContenturl(bean.getContent_url());
        setContentKey(bean.getContent_key());
        setTranslate(bean.getContent_translate());
        // The list object is the bean's own, so changes to either list show in both.
        setItemImages(bean.getView_content_details());
        setContentType(bean.getContent_type_id());
        setContentDesc(bean.getContentDesc());
        setContentStatus(bean.getContentStatus());
        setAwards(bean.getAwards());
        setContentStatus(bean.getContentStatus());
        setTagID(bean.getTag_id());
    }

    /**
     * Playback position kept for callers; neither fill path touches it.
     */
    private long playPosition;

    public long getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(long playPosition) {
        this.playPosition = playPosition;
    }


    /**
     * The only input isPanaromVideo looks at.
     */
    private String contenturl;

    public String getContenturl() {
        return contenturl;
    }

    public void setContenturl(String contenturl) {
        this.contenturl = contenturl;
    }

    /**
     * Type code 2 means image, the same test as ItemsBean.isImage.
     */
    public boolean isImage() {
        return getType() == 2;
    }

    /**
     * 当前播放的内容是否为360全景视频
     */
    public boolean isPanaromVideo() {
        // Decides from the content URL alone through JFCamera, ignoring both the type code and the
        // isPanoram flag.
        return JFCamera.isSJ360Video(getContenturl());
    }


    /**
     * 当前播放的内容是否为普通视频
     */
    public boolean isVideo() {
        return getType() == 1;
    }

    private boolean isFollow;//是否关注了


    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }


    /**
     * Compared with the STATUS_ constants below; it is public, so code can also write it without
     * the setter.
     */
    public int contentStatus;
    private int awards;

    public int getAwards() {
        return awards;
    }

    public SContentDetailedModel setAwards(int awards) {
        this.awards = awards;
        return this;
    }

    public int getContentStatus() {
        return contentStatus;
    }

    public SContentDetailedModel setContentStatus(int contentStatus) {
        this.contentStatus = contentStatus;
        return this;
    }

    /**
     * 该内容已被删除
     */
    public static final int STATUS_DETELE = 3;
    /**
     * 该内容正常播放
     */
    public static final int STATUS_NORMAL = 1;
    /**
     * 该内容审核正在审核中
     */
    public static final int STATUS_AUDIT = 2;

    /**
     * 该内容审核失败
     */
    public static final int STATUS_AUDIT_FAILURE = 4;


    /**
     * setContentModel fills this with text the bean has already decoded, whereas title is stored
     * raw and decoded in getTitle.
     */
    private String contentDesc;

    public String getContentDesc() {
        return contentDesc;
    }

    public SContentDetailedModel setContentDesc(String contentDesc) {
        this.contentDesc = contentDesc;
        return this;
    }


    /**
     * getContentDetailedModel never sets this, so a model built that way reads 0 here while type
     * holds the real code.
     */
    private int contentType;

    public int getContentType() {
        return contentType;
    }

    public SContentDetailedModel setContentType(int contentType) {
        this.contentType = contentType;
        return this;
    }

    private List<SContentModel.ItemsBean.ItemImage> itemImages;

    public List<SContentModel.ItemsBean.ItemImage> getItemImages() {
        return itemImages;
    }

    public SContentDetailedModel setItemImages(List<SContentModel.ItemsBean.ItemImage> itemImages) {
        this.itemImages = itemImages;
        return this;
    }

    public boolean isTranslated() {
        return translated;
    }

    public SContentDetailedModel setTranslated(boolean translated) {
        this.translated = translated;
        return this;
    }

    /**
     * Set only by getContentDetailedModel, from the bean's translated flag.
     */
    private boolean translated;

    public String getTranslate() {
        return translate;
    }

    public SContentDetailedModel setTranslate(String translate) {
        this.translate = translate;
        return this;
    }

    /**
     * Holds translateDes when built by getContentDetailedModel, but content_translate when filled
     * by setContentModel.
     */
    private String translate;

    public int getTagID() {
        return tagID;
    }

    public SContentDetailedModel setTagID(int tagID) {
        this.tagID = tagID;
        return this;
    }

    private int tagID;

    public boolean isPanoram() {
        return isPanoram;
    }

    public SContentDetailedModel setPanoram(boolean panoram) {
        isPanoram = panoram;
        return this;
    }

    /**
     * Copied from is_panoram; isPanaromVideo does not read it.
     */
    private boolean isPanoram;

    public String getContentKey() {
        return contentKey;
    }

    public void setContentKey(String contentKey) {
        this.contentKey = contentKey;
    }

    /**
     * Filled only by setContentModel; getContentDetailedModel leaves it null.
     */
    private String contentKey;

    public boolean isLike() {
        return isLike;
    }

    public SContentDetailedModel setLike(boolean like) {
        isLike = like;
        return this;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public SContentDetailedModel setCollect(boolean collect) {
        isCollect = collect;
        return this;
    }

    private boolean isLike;
    private boolean isCollect;

    private int shareCount;
    private String title;
    /**
     * Stored as given by setRatio; getRatio formats it on each read.
     */
    private float ratio;

    public String getTitle() {
        // Decoding on read keeps the field exactly as set; for a filled model the result matches
        // the bean's getContentDesc.
        return StrUtils.decodeUTF8(title);
    }

    public SContentDetailedModel setTitle(String title) {
        this.title = title;
        return this;
    }

    public float getRatio() {
        // The stored value already went through formatRatio in ItemsBean.getContent_image_size, so
        // for a filled model it is formatted a second time here.
        return SUploadRequest.formatRatio(ratio);
    }

    public String getContentCover() {
        return contentCover;
    }

    public SContentDetailedModel setContentCover(String contentCover) {
        this.contentCover = contentCover;
        return this;
    }

    private String contentCover;
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public SContentDetailedModel setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }


    public String getAvatar() {
        return avatar;
    }

    private String avatar;

    public SContentDetailedModel setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public String getArea() {
        return area;
    }

    public SContentDetailedModel setArea(String area) {
        this.area = area;
        return this;
    }

    private String area;

    public int getType() {
        return type;
    }

    public SContentDetailedModel setType(int type) {
        this.type = type;
        return this;
    }

    private int type;

    public int getContentID() {
        return contentID;
    }

    public SContentDetailedModel setContentID(int contentID) {
        this.contentID = contentID;
        return this;
    }


    public int getUiserID() {
        return uiserID;
    }

    public SContentDetailedModel setUiserID(int uiserID) {
        this.uiserID = uiserID;
        return this;
    }

    private int contentID;
    /**
     * Filled from the bean's account_id.
     */
    private int uiserID;

    public long getPushTime() {
        return pushTime;
    }

    public SContentDetailedModel setPushTime(long pushTime) {
        this.pushTime = pushTime;
        return this;
    }

    /**
     * Copied from publish_time with no unit change.
     */
    private long pushTime;

    public int getWatch() {
        return watch;
    }

    public SContentDetailedModel setWatch(int watch) {
        this.watch = watch;
        return this;
    }

    private int watch;

    public int getLikeCount() {
        // Returns 0 for a negative count, although setLikeCount already refuses negatives.
        return likeCount < 0 ? 0 : likeCount;
    }

    public SContentDetailedModel setLikeCount(int likeCount) {
        // A negative count is ignored and the earlier value stays; for example, setLikeCount(5)
        // followed by setLikeCount(-1) leaves 5.
        if (likeCount < 0)
            return this;
        this.likeCount = likeCount;
        return this;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public SContentDetailedModel setCommentCount(int commentCount) {
        this.commentCount = commentCount;
        return this;
    }

    public int getCollectCount() {
        return CollectCount;
    }

    public SContentDetailedModel setCollectCount(int collectCount) {
        CollectCount = collectCount;
        return this;
    }

    private int likeCount;
    private int commentCount;
    private int CollectCount;


    public int getShareCount() {
        return shareCount;
    }

    public SContentDetailedModel setShareCount(int shareCount) {
        this.shareCount = shareCount;
        return this;
    }

    /**
     * Stores the value unformatted; see getRatio.
     */
    public SContentDetailedModel setRatio(float ratio) {
        this.ratio = ratio;
        return this;
    }
}
