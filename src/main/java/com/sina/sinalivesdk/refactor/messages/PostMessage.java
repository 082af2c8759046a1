package com.sina.sinalivesdk.refactor.messages;

import com.sina.sinalivesdk.WBIMLiveClient;

/**
 * A message the client posts to the IM server. Subclasses set the header and build the body.
 */
public abstract class PostMessage {
    protected final WBIMLiveClient client;
    protected PollRequestHeader requestHeader;

    protected PostMessage(WBIMLiveClient client) {
        this.client = client;
    }

    /**
     * Header and body ready to send; ignoreTimeOut sends it even after the client's wait time.
     */
    public abstract PostData build(boolean ignoreTimeOut);

    public abstract String requestName();

    public long requestId() {
        return requestHeader != null ? requestHeader.getRequestId() : -1;
    }

    public String requestInfo() {
        return requestName() + "{" + requestHeader + "}";
    }
}
