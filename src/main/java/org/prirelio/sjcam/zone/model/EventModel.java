/*
 * Carries an event's category id, tag, int argument and untyped payload, and send posts the model
 * itself through EventBusUtils.post.
 */
package org.prirelio.sjcam.zone.model;

import org.prirelio.sjcam.zone.utils.EventBusUtils;

public class EventModel {

    public int modelTagId;//标识业务分类
    public String modelTag;//标识该数据在某一个具体的业务事件内所代表的意义
    public int arg;

    private Object obj;


    public EventModel(){}

    /**
     * The second argument is stored in modelTagId.
     */
    public EventModel(String modelTag,int modelActionId){
        this.modelTag = modelTag;
        this.modelTagId = modelActionId;
    }

    /**
     * The cast is unchecked under erasure, so a payload of the wrong type surfaces as
     * ClassCastException where the caller uses the result.
     */
    @SuppressWarnings("unchecked")
    public <T> T getObj() {
        try {
            return (T) obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    /***快速发送***/
    public void send() {
        EventBusUtils.post(this);
    }

}
