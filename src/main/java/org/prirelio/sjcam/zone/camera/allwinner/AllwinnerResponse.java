package org.prirelio.sjcam.zone.camera.allwinner;

import com.meltelin.un.tool.util.UNIOCtrlDefs;

import java.nio.charset.StandardCharsets;

/**
 * Wraps one raw control reply, keeping its session id, uid bytes, command type, payload and length
 * as given to the constructor. The SJCamResponse accessors derive from these: getCmd returns the
 * command type, and getStateCode decodes the payload into UNIOCtrlDefs.AW_cdr_cmd_resp on each
 * call. Source, param and value are always null.
 */
public class AllwinnerResponse extends SJCamResponse {

    private int sid;
    private byte[] uid;
    private int IOCTRLType;
    private byte[] data;
    private int len;

    private Object obj;

    public void setObj(Object obj) {
        this.obj = obj;
    }

    /**
     * Unchecked cast to whatever type the caller assigns; a mismatch fails with ClassCastException
     * at the caller, not here.
     */
    public <O> O getObj() {
        return (O) obj;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    /**
     * Ignores the stored uid bytes and parses the payload as LanSearchInfo, only for command type
     * 12322; any other type or a parse failure gives null.
     */
    public String getUid() {

        try {

            switch (IOCTRLType) {
                case 12322:
                    return new UNIOCtrlDefs.LanSearchInfo(data,0).getUid();
            }
        } catch (Exception e) {

        }
        return null;
    }

    public void setUid(byte[] uid) {
        this.uid = uid;
    }

    public int getIOCTRLType() {
        return IOCTRLType;
    }

    public void setIOCTRLType(int IOCTRLType) {
        this.IOCTRLType = IOCTRLType;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getLen() {
        return len;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public AllwinnerResponse(int sid, byte[] uid, int IOCTRLType, byte[] data, int len) {
        super();
        this.sid = sid;
        this.uid = uid;
        this.IOCTRLType = IOCTRLType;
        this.data = data;
        this.len = len;
    }

    @Override
    public String toString() {
        // Both byte arrays are decoded as UTF-8, and null shows as an empty string.
        String uidstr = (uid != null ? new String(uid, StandardCharsets.UTF_8) : "");
        String datastr = (data != null ? new String(data, StandardCharsets.UTF_8) : "");
        return "IOCtrlReturnMsg [sid=" + sid + ", uid=" + uidstr + ", IOCTRLType=" + IOCTRLType + ", data=" + datastr + ", len=" + len + "]";
    }

    @Override
    public int getCmd() {
        return IOCTRLType;
    }

    @Override
    public String getSource() {
        return null;
    }


    @Override
    public <T> T getParam() {
        return null;
    }

    @Override
    public int getStateCode() {
        return  new UNIOCtrlDefs.AW_cdr_cmd_resp(data).value;
    }

    @Override
    public String getValue() {
        return null;
    }
}
