/*
 * Handles push broadcasts in two steps linked by the message id. When a message arrives, putModel
 * parses the extras JSON into a JPushResponse, stores it in a static map under the id's hash, and
 * sends it on the event bus. When the user opens the notification, getModel takes that entry back
 * out and starts SMainActivity, passing the URL for notice types 9 and 14. The map is the only
 * state shared by the two steps, so an opened notification whose message was not received in this
 * process finds nothing and nothing happens.
 */
package org.prirelio.sjcam.zone.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.JPushResponse;
import org.prirelio.sjcam.zone.ui.activity.SMainActivity;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {
    private static SparseArray<JPushResponse> sJPushModels;
    public static final String EX_MODEL = "jpmodel";

    /**
     * Removes the entry as it reads it, so each stored message serves one open; opening the same
     * id again returns null.
     */
    private static JPushResponse getModel(int hash) {
        JPushResponse model = initModel().get(hash);
        initModel().remove(hash);
        return model;
    }

    private static SparseArray<JPushResponse> initModel() {
        if (sJPushModels == null) {
            sJPushModels = new SparseArray<>();
        }
        return sJPushModels;
    }

    /**
     * Expects EXTRA to be a JSON object whose "SJCAMZONE" value is a string holding another JSON
     * object, e.g. {"SJCAMZONE":"{\"ObjectId\":5,\"NoticeType\":9}"} gives id 5 and type 9; optInt
     * yields 0 for a missing field.
     */
    private static JPushResponse putModel(Bundle bundle) {
        try {
            String jP = bundle.getString("cn.jpush.android.EXTRA");
            int hash = bundle.getString("cn.jpush.android.MSG_ID").hashCode();
            // A missing or empty EXTRA returns null and caches nothing.
            if (!TextUtils.isEmpty(jP)) {
                JPushResponse jPushModel = new JPushResponse();
                // optString gives "" when the key is absent, and parsing "" throws, so such a
                // message is caught below and returns null.
                String jPushResponse = new JSONObject(jP).optString("SJCAMZONE");
                JSONObject jsonObject = new JSONObject(jPushResponse);
                jPushModel.id = jsonObject.optInt("ObjectId");
                jPushModel.type = jsonObject.optInt("NoticeType");
                jPushModel.url = jsonObject.optString("Url");
                initModel().put(hash, jPushModel);
                return jPushModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without extras leaves bundle null; the exception from using it is caught below
        // and the broadcast is dropped.
        try {
            Bundle bundle = intent.getExtras();
            LogUtils.d("推送：action|" + intent.getAction() + "|" + bundle.toString());
            if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                JPushResponse jPushModel = getModel(bundle.getString("cn.jpush.android.MSG_ID").hashCode());
                if (jPushModel != null) {
                    LogUtils.d("推送 点击：内容|" + jPushModel.id + "|" + jPushModel.type);
                    // Types 9 and 14 with a non-empty URL open the main screen on that URL and
                    // post an event with code 100; everything else falls through to the plain
                    // launch below.
                    if (jPushModel.type == 9 || jPushModel.type == 14) {
                        if (!TextUtils.isEmpty(jPushModel.url)) {
                            Intent intent1 = new Intent(context, SMainActivity.class);
                            intent1.putExtra("message_url", jPushModel.url);
                            // NEW_TASK is needed to start an Activity from a receiver's context;
                            // CLEAR_TOP brings an existing SMainActivity to the top instead of
                            // stacking a copy.
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent1);
                            EventModel eventModel = new EventModel(null, 100);
                            EventBusUtils.post(eventModel);
                            return;
                        }
                    }
                    Intent intent1 = new Intent(context, SMainActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent1);
                }
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                LogUtils.d("接收到推送:" + bundle.getString("cn.jpush.android.MESSAGE"));
                JPushResponse jPushModel = putModel(bundle);
                if (jPushModel != null) {
                    LogUtils.d("推送：内容|" + jPushModel.id + "|" + jPushModel.type);
                    // Posted under EX_MODEL with the parsed model as its object, so subscribers
                    // can tell push events apart.
                    EventModel eventModel = new EventModel(EX_MODEL, 0);
                    eventModel.setObj(jPushModel);
                    eventModel.send();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
