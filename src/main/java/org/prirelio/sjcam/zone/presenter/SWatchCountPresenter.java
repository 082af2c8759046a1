/*
 * Reports content views and watch-time records to the server as POST requests with no response
 * listeners, cancels a pending view report by content id, and broadcasts a content's watch status
 * as an event. Both reporting methods first read the "RECOMMEND" config flag and send nothing when
 * it is stored as false. The content id is used as the tag of the view-report request, and
 * release(id) passes that same id to the protocol's cancel.
 */
package org.prirelio.sjcam.zone.presenter;

import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.SContentDetailedModel;
import org.prirelio.sjcam.zone.protocol.SNetWorkProtocol;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;
import org.prirelio.sjcam.zone.utils.ConfUtils;
import org.prirelio.sjcam.zone.utils.FacilityIdUtils;

/**
 * 观看数据处理
 */
public class SWatchCountPresenter extends SBasePresenter{
    /**
     * Private constructor: all members are static, so no instance is ever needed.
     */
    private SWatchCountPresenter(){}

    /**
     * 上报观看
     * @param id 观看的内容ID
     */
    public static void watch(int id){
        boolean isWatchTimeRecord = true;
        // When the flag is absent, reporting stays enabled. When it is present, its stored boolean
        // decides.
        if (ConfUtils.contains("RECOMMEND")) {
            isWatchTimeRecord = ConfUtils.getBoolean("RECOMMEND");
        }else{
            isWatchTimeRecord = true;
        }

        if(isWatchTimeRecord) {
            // The int id is formatted into the path, so id 42 gives "api/contents/42/watch". It is
            // also the tag that release(42) cancels.
            new SNetWorkRequest(null,null).url(String.format("api/contents/%s/watch",id)).setTag(id).post().send();
        }
    }

    public static void watchTime(int contentId, int TagId, long watchTimeStamp){


        boolean isWatchTimeRecord = true;
        if (ConfUtils.contains("RECOMMEND")) {
            isWatchTimeRecord = ConfUtils.getBoolean("RECOMMEND");
        }else{
            isWatchTimeRecord = true;
        }

        //请求观看时长推荐
        if(isWatchTimeRecord) {
            // Every value goes out as a string parameter, signed with the protocol's
            // X-SJCAM-Secret header. No tag is set here.
            new SNetWorkRequest(null,null).url(String.format("api/contents/addWatchRecord",contentId)).addHeader("X-SJCAM-Secret", SNetWorkProtocol.getSNetWorkProtocol().getSign())
                    .addParam("AccountId",SLocalUser.builder().getAccountId()+"").addParam("ContentId",contentId+"").addParam("TagId",TagId+"")
                    .addParam("DeviceNum", FacilityIdUtils.getFacilityId()).addParam("WatchTimeStamp",watchTimeStamp+"").post().send();
        }
    }

    /**
     * 取消请求
     * @param id 请求标记（内容ID）
     */
    public static void release(int id){
        SNetWorkProtocol.getSNetWorkProtocol().cancel(id);
    }

    /**
     * 同步内容状态
     * @param id 内容ID
     * @param like 观看状态
     */
    public static void syncAllStatus(int id,int like){
        // The like argument is stored as the watch status of a fresh model that carries only this
        // id and status.
        SContentDetailedModel model = new SContentDetailedModel();
        model.setWatch(like);
        model.setContentID(id);
        // The model is sent as event type 86 with no extra target, for any subscriber that listens
        // for that type.
        EventModel event = new EventModel(null,86);
        event.setObj(model);
        event.send();
    }
}
