/*
 * Builds an acknowledgement request. AckInfo items are gathered through addInfo, which appends, or
 * setInfo, which replaces the whole list. build() then serialises them, together with the current
 * user's uid, nickname and avatar from UserManager, into one JSON string. That string travels as
 * the single "ack" field of a RequestSet, under a poll header created in the constructor and
 * flagged 0x10 on each build. With no items, build returns PostData without a header or request
 * set.
 */
package com.sina.sinalivesdk.refactor.messages;

import com.sina.sinalivesdk.WBIMLiveClient;
import com.sina.sinalivesdk.manager.UserManager;
import com.sina.sinalivesdk.protobuf.RequestField;
import com.sina.sinalivesdk.protobuf.RequestSet;
import com.sina.sinalivesdk.util.LiveLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：ACK消息
 */

public class AckMessage extends PostMessage {

    /**
     * setInfo stores the caller's list object itself, so later addInfo calls append to that list
     * and build reads it.
     */
    private List<AckInfo> infos = new ArrayList<>();

    public AckMessage(WBIMLiveClient client) {
        super(client);
        requestHeader = new PollRequestHeader(1, 2, client);
        LiveLogger.info("AckMessage","constructor, " + requestInfo());
    }

    public void addInfo(AckInfo info) {
        this.infos.add(info);
    }

    @Override
    public PostData build(boolean ignoreTimeOut) {
        // A null or empty list short-circuits to PostData with null header and set, skipping
        // UserManager and the 0x10 flag.
        boolean valid = infos != null && infos.size() > 0;
        if(!valid) 
            return new PostData(this, null, null, ignoreTimeOut, true);
        
        UserManager userManager = UserManager.instance();
        JSONObject json = new JSONObject();
        JSONObject json_info = new JSONObject();
        // A JSON failure here is only printed, and building continues with whatever requester
        // fields were set.
        try {
            json_info.put("uid", userManager.getUid());
            json_info.put("nickname", userManager.getNickName());
            json_info.put("avatar", userManager.getAvatar());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray array = new JSONArray();
        JSONObject object;
        // Used only for the log line below, not sent.
        StringBuffer sb = new StringBuffer();
        int size = infos.size();
        try {
            for (int i = 0; i < size; i++) {
                AckInfo item = infos.get(i);
                object = new JSONObject();
                // Each item becomes {"client_time":…,"ack_trans":…}. The whole payload takes the
                // shape {"ack":[…],"requester_info":{"uid":…,"nickname":…,"avatar":…}}.
                object.put("client_time", item.getClientTime());
                object.put("ack_trans", item.getAckTrans());
                array.put(object);
                sb.append("trans:").append(item.getAckTrans()).append(", time:").append(item.getClientTime()).append(", ");
            }
            json.put("ack", array);
            json.put("requester_info", json_info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LiveLogger.info("AckMessage","build, requestId=" + requestId() + ", ACK data infos=" + sb.toString());
        RequestSet requestSet = new RequestSet();
        // The complete JSON object travels as a string in one field named "ack" at index 0.
        RequestField<String> ackField = new RequestField<>("ack", 0, json.toString());
        requestSet.put(ackField);

        // The header object is created once in the constructor, so this flag is applied to the
        // same header on every non-empty build.
        requestHeader.markFlag(0x10);

        return new PostData(this, requestHeader, requestSet, ignoreTimeOut, true);
    }

    @Override
    public String requestName() {
        return "AckMessage";
    }

    public void setInfo(List<AckInfo> infos) {
        this.infos = infos;
    }
}
