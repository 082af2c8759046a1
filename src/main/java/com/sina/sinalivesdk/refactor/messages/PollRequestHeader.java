package com.sina.sinalivesdk.refactor.messages;

import com.sina.sinalivesdk.WBIMLiveClient;

/**
 * Header of a request to the IM server: its type, version, request id, app key and flags.
 */
public class PollRequestHeader {
    private final int type;
    private final int version;
    private final long requestId;
    private final String appKey;
    private int flags;

    public PollRequestHeader(int type, int version, WBIMLiveClient client) {
        this.type = type;
        this.version = version;
        this.requestId = client.nextRequestId();
        this.appKey = client.getAppKey();
    }

    /**
     * Sets a flag bit (e.g. 0x10: the request carries data).
     */
    public void markFlag(int flag) {
        flags |= flag;
    }

    public int getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    public long getRequestId() {
        return requestId;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getFlags() {
        return flags;
    }

    @Override
    public String toString() {
        return "type=" + type + ", version=" + version + ", requestId=" + requestId + ", flags=" + flags;
    }
}
