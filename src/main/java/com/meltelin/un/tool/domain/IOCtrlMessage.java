package com.meltelin.un.tool.domain;

/**
 * One command to the camera: session, command type and payload.
 */
public class IOCtrlMessage {
    private final int sid;
    private final int ioCtrlType;
    private final byte[] ioCtrlData;
    private final int ioCtrlDataSize;

    /**
     * @param data payload (null for none)
     * @param size number of payload bytes to send
     */
    public IOCtrlMessage(int sid, int ioCtrlType, byte[] data, int size) {
        this.sid = sid;
        this.ioCtrlType = ioCtrlType;
        this.ioCtrlData = data;
        this.ioCtrlDataSize = data == null ? 0 : size;
    }

    public int getSid() {
        return sid;
    }

    public int getIOCtrlType() {
        return ioCtrlType;
    }

    public byte[] getIOCtrlData() {
        return ioCtrlData;
    }

    public int getIOCtrlDataSize() {
        return ioCtrlDataSize;
    }
}
