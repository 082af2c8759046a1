package org.prirelio.sjcam.zone.model;

/**
 * Description：
 */

public interface IResult {

    /**
     * 返回直播的唯一标记码
     * @return
     */
    String getID();

    /**
     * 返回直播 观看地址
     * @return
     */
    String getWatchUrl();

    /**
     * 返回直播 推流地址
     * @return
     */
    String getPushStreamUrl();

    /***返回额外参数***/
    String getExtraParams();

    /***请在入口确定结果是否为真***/
    boolean isSuccess();

    /**
     * 关闭直播时需要的房间号
     * @return
     */
    String getRoomId();

    /**返回失败信息***/
    String getErrorMsg();

}
