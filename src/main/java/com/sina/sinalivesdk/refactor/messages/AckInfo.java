package com.sina.sinalivesdk.refactor.messages;

/**
 * Acknowledges one received push: its transaction id and when the client got it.
 */
public class AckInfo {
    private final long ackTrans;
    private final long clientTime;

    public AckInfo(long ackTrans, long clientTime) {
        this.ackTrans = ackTrans;
        this.clientTime = clientTime;
    }

    public long getAckTrans() {
        return ackTrans;
    }

    public long getClientTime() {
        return clientTime;
    }
}
