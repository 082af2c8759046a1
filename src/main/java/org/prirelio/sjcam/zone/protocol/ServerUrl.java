/*
 * Holds the server hosts, media and share bases, and relative API paths the app uses. The region
 * picks the hosts: inside the China area the HTTPS host and share base are used, otherwise the
 * plain HTTP ones. Interface fields are static constants set once, when the interface is first
 * used, so these region-based values stay fixed for the life of the process. The endpoint paths
 * have no host; REMOVE_MY_CONTENT_CACHE shows the joined form, RURL followed by a path. Tool turns
 * stored media names into full URLs and picks the points help page.
 */
package org.prirelio.sjcam.zone.protocol;

import android.text.TextUtils;

import org.prirelio.sjcam.zone.utils.CountryUtils;


public interface ServerUrl {

    String HOSTO = "http://eapi.mediahub.example/";
    String HOST = "https://www.mediahub.example:9099/";
    /**
     * Query suffix for resized image requests, placed right after an image URL.
     */
    String THUMB = "?imageMogr2/thumbnail/300000@";
    String URL_QINIU_V = "http://v.mediahub.example/";
    String URL_QINIU_P = "http://p.mediahub.example/";
    String WEBSHOP = "http://m.webstore.example/";
    String INTEGRAL_HELP_CN = "http://v.mediahub.example/points/pointscn.html";
    String INTEGRAL_HELP_EN = "http://v.mediahub.example/points/pointsen.html";
    String PANORAM_IMG_SHARE = "http://p.mediahub.example/imagePano/webpanoimage.html?norImage=";
    String PANORAM_VIDEO_SHARE = "http://v.mediahub.example/videoPano/webpano.html?norVideo=";
    String SHARE_URL_O = "http://share.mediahub.example/sharecontent/share/";
    String SHARE_URL = "https://www.mediahub.example/share/sharecontent/share/";

    /**
     * Worked out only once, when the class initialises, so if the result of isChinaArea changes
     * later, RURL and every value built from it keep the first choice.
     */
    String RURL = CountryUtils.isChinaArea()?HOST:HOSTO;
    // Host of the handler (gimbal) firmware check; the same cloud as RURL.
    String HOST_BIND_URL = RURL;
    /**
     * Makes the same region choice for share links: the HTTPS share path inside the China area,
     * the plain HTTP share host elsewhere.
     */
    String SHRAE = CountryUtils.isChinaArea()?SHARE_URL:SHARE_URL_O;
    /**
     * Unlike the paths below, this is already a full URL, because RURL is joined at class
     * initialisation. The trailing "&" lets more query parameters follow.
     */
    String REMOVE_MY_CONTENT_CACHE = ServerUrl.RURL + "api/contents/mycontent?tag=0&page=1&pageSize=20&";

    /**
     * Upload token paths come in pairs, a single-file form and a "multiple" form for batches; the
     * three below serve the other upload backend.
     */
    String UPLOAD_GET_TOKEN_POST = "api/qiniu/uptoken";
    String UPLOAD_GET_MULTITOKEN_POST = "api/qiniu/multipleUptoken";

    String UPLOAD_GET_TOKEN_S3_POST = "api/aws/uptoken";
    String UPLOAD_GET_MUTITOKEN_S3_POST = "api/aws/multipleUptoken";
    String UPLOAD_GET_TOKEN_PANORAM = "api/aws/uptokenpanoram";


    String AUTOHOR_LOGIN_POST = "account/authorize";
    String APP_LOGOUT_POST = "api/account/logout";
    String APP_LOGOUT_2_POST = "api/account/signout";
    /**
     * Ends with "email=", so the address is joined on directly after it.
     */
    String GET_SALT_POST = "api/account/salt?email=";

    String TOURIST_LOGIN_POST = "api/account/touristfac";
    String USER_INFO_GET = "api/account/info";
    /**
     * Paths with %s are filled by String.format; for example, formatting with "42" gives
     * "api/account/42/info".
     */
    String GET_USERINFO_BY_ID_GET = "api/account/%s/info";
    String REGISTER_POST = "api/account/register";
    String APP_SYNC_DEVID_POST = "api/facility/sync";

    String THIRDPARTY_LOGIN_POST = "api/thirdparty/register";
    String CHANGE_SEX_POST = "api/account/changesex";
    String CHANGE_AREA_POST = "api/account/changearea";
    String CHANGE_PASSWORD_POST = "api/account/changpassword";
    String CHANGE_SETPASSWORD_POST = "api/account/resetpassword";
    String CHANGE_NICKNAME_POST = "api/account/changenickname";
    String TANLENT_GET = "api/account/talent";
    String CHANGE_SIGNATURE_POST = "api/account/changesignature";
    String USER_FOCUS_POST = "api/account/%s/focus";
    String USER_MYFOCUS_GET = "api/account/myfocus";
    String USER_FANS_GET = "api/account/myfans";
    String RECOMMEND_USER_GET = "api/account/recommend";
    String LIKE_POST = "api/contents/%s/praise";
    String SEND_COMMENTS_POST = "api/contents/%s/comment";
    String GET_MYCOLLECT_LIST_GET = "api/contents/mycollect";
    String GET_HOTCONTENT_LIST_GET = "api/contents/hot";
    String GET_NEW_CONTENT_LIST_GET = "api/contents/newest";
    String GET_CONTENT_LIKE_LIST_GET = "api/contents/%s/praises";
    String GET_LIKE_LIST_GET = "api/contents/mypraise";
    String GET_MYCONTENT_LIST_GET = "api/contents/mycontent";
    String GET_COMMENT_LIST_GET = "api/contents/mycomment";
    String GET_REMINDME_LIST_GET = "api/contents/remindme";
    String GET_CONTENT_DETAILED_GET = "api/contents/content/%s";
    String GET_CONTENT_STATUS_GET = "api/contents/status";
    String GET_CONTENT_COMMENTS_GET = "api/contents/comments";
    String GET_HOTCONTENT_LIST_GET_NEW = "api/contents/recommendContents";
    String HOT_CAROUSEL_GET = "api/banner/apptop";
    String CONTENT_SHARE_POST = "api/contents/%s/share";
    String CONTENT_COLLECT_GET = "api/contents/%s/collect";
    String GET_USER_CONTENT_LIST_GET = "api/account/%s/contents";

    String PUBLISHLIVE = "api/live/publishLive";
    String COMMENT_READ = "api/contents/commentread";
    /**
     * Ends in a slash, so a path segment is joined on after it rather than a query.
     */
    String ALL_READ = "api/contents/allcommentremindmeread/";
    String REMINDME_READ = "api/contents/remindmeread";
    String REMOVE_COMMENT_POST = "api/comment/%s/delete";
    String DETELE_CONTENT_POST = "api/contents/%s/delete";

    String SEARCH_CONTENT_GET = "api/search/contents";
    String SEARCH_USER_GET = "api/search/users";

    String NEWSMSG_GET = "api/account/NewsMsg";
    String NEWSMSG_LIST_GET = "api/account/NewsInfo";
    String WATCH_TIME_POST = "api/contents/addWatchRecord";
    String WATCH_COUNT_POST = "api/contents/%s/watch";
    String REPORT_CONTENT_POST = "api/impeach/content";
    String REPORT_COMMENT_POST = "api/impeach/comment";
    String REPORT_USER_POST = "api/impeach/user";

    String BANNER_GET = "api/banner";
    String AD_GET = "api/banner/appinit";
    String APP_FEEDBACK_POST = "api/commons/sugestion";
    String BIND_EMAIL = "api/account/bindAccountEmail";
    String CHANGE_EMAIL_POST = "api/account/changeemail";
    String FORGOTPASSWORD_POST = "api/account/forgotpassword";
    String EMAIL_REGISTER = "api/account/phoneOrEmailRegister";
    String GET_ACTIVITY_LIST_GET = "api/activities";
    String BADGE_GET = "api/account/badge";
    String GET_ACTIVITY_DETAILED_GET = "api/activities/%s";
    String GET_ACTIVITY_CONTENT_GET = "api/activities/%s/content";

    String TOPIC_ABOUT_CONTENT = "api/contents/topicContents";
    String FOCUS_TOPIC = "api/topic/focus";
    String CANCEL_FOCUS_TOPIC = "api/topic/cancel";
    String TOPIC_LIST = "api/topic/getAll";
    String CREATE_TOPIC = "api/topic/createOrUpdate";
    String TOPIC_DETAIL = "api/topic/get";
    String SYSTEM_MESSAGE = "api/systemMessage/getAll";
    String SYSTEM_MESSAGEV2 = "api/systemMessage/GetMessageList";
    String MESSAGE_READED = "api/systemMessage/ReadMessage";
    String ONLINE_RECORD = "api/account/AddOnlineRecord";
    String CAMERA_PARAM_GET = "api/driver/sync";
    String CAMERA_PARAM_NEW_GET = "api/drivernew/sync";
    String POINTINFO = "api/PointMall/pointinfo";
    /**
     * The two %d slots are page and page size in that order, so page 1 and size 20 give
     * "api/device/musiclabel?page=1&pageSize=20". Passing a non-integer to %d throws
     * IllegalFormatConversionException.
     */
    String GET_MUSIC_TYPE = "api/device/musiclabel?page=%d&pageSize=%d";
    /**
     * Three integer slots, filled in order: label id, page, page size.
     */
    String GET_MUSIC_LIST = "api/device/music?musicLabelId=%d&page=%d&pageSize=%d";
    /**
     * The content id is joined on directly after "contentId=".
     */
    String GET_CONTENT_SERIES = "api/contents/relatedContent?contentId=";
    String SINGIN = "api/PointMall/SignIn";
    String POINT_RULES = "api/PointMall/PointDesc?areacode=%s";
    String MOMENTS_GET = "api/account/zone";
    String CHECK_FOLLOW_GET = "api/account/%s/relation";
    /**
     * Five integer slots in order: type, year, month, page, page size; MYPOINTDETAIL uses the same
     * order.
     */
    String POINT_LIST = "api/PointMall/pointranking?type=%d&year=%d&month=%d&page=%d&pageSize=%d";
    /**
     * A %s language code comes first, then two integers for page and page size.
     */
    String COUPON_LIST = "api/PointMall/cardtype?lang=%s&page=%d&pageSize=%d";
    String EXCHANGE = "api/PointMall/exchange?cardtyperesourceid=%d";
    String EXCHANGE_RECORDS = "api/PointMall/exchangerecord?type=%d&page=%d&pageSize=%d";
    String MYPOINTDETAIL = "api/PointMall/mypointdetail?type=%d&year=%d&month=%d&page=%d&pageSize=%d";
    String EXCHANGE_RULES = "api/PointMall/ExchangeDesc?areacode=%s";

    String SERVER_TIME_GET = "api/commons/timestamp";
    String SERVER_STATUS_GET = "api/commons/severstatus";

    String CHECKUPDATE_FIRMWARE_GET = "api/firmware/download";
    String SEND_EMAIL_VERT = "api/account/registerSendEmail";
    String SEND_EMAIL_VERT_LOGIN = "api/account/loginSendEmail";
    String SEND_EMAIL_VERT_BIND = "api/account/bindSendEmailCode";
    String PSW_FINDBACK = "api/account/resetPwdSendEmail";

    /**
     * A class nested in an interface is implicitly public and static, so its helpers are called as
     * ServerUrl.Tool.
     */
    class Tool {

        /**
         * A name that is not empty and does not start with "http" in any case (so "https" too)
         * gets a base host added: type 2 uses the picture base and type 1 the video base. Any
         * other type, a null or empty value, or a full URL is returned unchanged. For example,
         * type 2 with "a.jpg" gives the picture base followed by "a.jpg"; no slash is added,
         * because the base already ends with one.
         */
        public static String formatResourceUrl(int type, String url) {
            if (!TextUtils.isEmpty(url) && !url.toLowerCase().startsWith("http")) {
                if (type == 2) {
                    url = URL_QINIU_P + url;
                } else if (type == 1) {
                    url = URL_QINIU_V + url;
                }
            }
            return url;
        }

        /**
         * The region is checked on every call, so unlike RURL this follows later changes.
         */
        public static String getIntegralHelpUrl() {
            return CountryUtils.isChinaArea() ? INTEGRAL_HELP_CN : INTEGRAL_HELP_EN;
        }

    }

}
