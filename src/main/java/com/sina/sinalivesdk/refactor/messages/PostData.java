/*
 * Carries one built PostMessage together with its header, its field set and two send options.
 * isEmpty tells whether there is anything to send.
 */
package com.sina.sinalivesdk.refactor.messages;

import com.sina.sinalivesdk.protobuf.RequestSet;

/**
 * A built message: header and body (both null when there is nothing to send).
 */
public class PostData {
    private final PostMessage message;
    private final PollRequestHeader header;
    private final RequestSet requestSet;
    private final boolean ignoreTimeOut;
    private final boolean needResponse;

    public PostData(PostMessage message, PollRequestHeader header, RequestSet requestSet, boolean ignoreTimeOut, boolean needResponse) {
        this.message = message;
        this.header = header;
        this.requestSet = requestSet;
        this.ignoreTimeOut = ignoreTimeOut;
        this.needResponse = needResponse;
    }

    public PostMessage getMessage() {
        return message;
    }

    public PollRequestHeader getHeader() {
        return header;
    }

    public RequestSet getRequestSet() {
        return requestSet;
    }

    public boolean isEmpty() {
        // Either part being null makes it empty, even when the other part is set.
        return header == null || requestSet == null;
    }
}
