/*
 * Abstract reply from the camera: subclasses supply the command, state code, parameter, value and
 * source text, and the base class derives success (state code 0) and string forms from them.
 */
package org.prirelio.sjcam.zone.camera.allwinner;

/**
 * 相机数据返回接口
 */
public abstract class SJCamResponse {

    public static final int CODE_SUCCESS = 0;

    public abstract int getCmd();

    public boolean isSuccess() {
        return getStateCode() == CODE_SUCCESS;
    }

    public abstract int getStateCode();

    public abstract <T> T getParam();

    public String getParamStr() {
        Object param = getParam();
        return param != null ? "" + param : null;
    }

    public abstract String getValue();

    public abstract String getSource();

    @Override
    public String toString() {
        return String.format("source:%s", getSource());
    }
}
