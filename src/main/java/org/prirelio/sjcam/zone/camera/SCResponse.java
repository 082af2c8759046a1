/*
 * Parses one raw camera reply into a single response object, whichever protocol it came in. The
 * constructor picks the LY or Amb data-pack parser by brand and copies its fields through the
 * setters. The getters then expose command, status and payload, and isSuccess compares the status
 * with CODE_SUCCESS.
 */
package org.prirelio.sjcam.zone.camera;

import android.text.TextUtils;

import org.prirelio.sjcam.zone.protocol.camera.AmbProtocol;

public class SCResponse {

    public static final int CODE_SUCCESS = 0;

    private String source;

    private int cmd;//命令码
    /**
     * Stays -1 when the constructor gets empty data, so isSuccess is false for such a reply.
     */
    private int stateCode =-1;//状态码
    private Object pamam;//返回的参数
    private String value;//返回的参数信息
    private String fPath;

    private int res=-1;
    private  int golf=-1;

    private  long free=-1;

    /**
     * Brand 1 uses the LY pack and fills every field. Any other brand uses the Amb pack, which
     * leaves fPath null and res, golf and free at -1.
     */
    public SCResponse(String data, int cameraBrand) {
        if (TextUtils.isEmpty(data)) return;
        source = data;

        if (cameraBrand == 1) {
            LYCamera.LyDataPack pack = new LYCamera.LyDataPack(data);
            setCmd(pack.getCmd());
            setStateCode(pack.getStatus());
            setPamam(pack.getString());
            setValue(pack.getValue());
            setfPath(pack.getFpath());
            setRes(pack.getRes());
            setGolf(pack.getGolf());
            setFree(pack.getFree());
        } else {
            AmbProtocol.AmbDataPack pack = new AmbProtocol.AmbDataPack(data);
            setCmd(pack.getMsgid());
            setStateCode(pack.getRval());
            setPamam(pack.getParam());
            setValue(pack.getType());
        }
    }

    @Override
    public String toString() {
        // Returns the raw reply text, or null when the reply was empty.
        return source;
    }

    /**
     * 是否执行是成功
     *
     * @return
     */
    public boolean isSuccess() {
        return stateCode  == CODE_SUCCESS;
    }


    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public void setGolf(int golf) {
        this.golf = golf;
    }

    /**
     * Unchecked cast: a T that does not match the stored object fails with ClassCastException
     * where the caller uses the result.
     */
    public <T> T getPamam() {
        return (T) pamam;
    }

    public void setPamam(Object pamam) {
        this.pamam = pamam;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }



    public String getfPath() {
        return fPath;
    }

    public void setfPath(String fPath) {
        this.fPath = fPath;
    }


    public int getRes() {
        return res;
    }


    public int getGolf() {
        return golf;
    }

    public long getFree() {
        return free;
    }

    public void setFree(long free) {
        this.free = free;
    }
}
