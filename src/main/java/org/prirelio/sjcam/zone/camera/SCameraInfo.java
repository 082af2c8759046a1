/*
 * Mutable record of one connected camera's reported state: model, recording flag, TV standard,
 * firmware and camera versions, SD card details, setting values, a connect error message and a
 * free-form string parameter table. Most members are plain accessors. getFwVersion normalizes the
 * version for display, and getParam/putParam store values under the key's hash code.
 */
package org.prirelio.sjcam.zone.camera;

import android.text.TextUtils;
import android.util.SparseArray;

import java.util.Map;

public class SCameraInfo {
    /**
     * Values meant for setTvMode. tvMode starts at 0, which matches neither until a setter runs.
     */
    public static final int TV_MODE_NTSC = 0x01;
    public static final int TV_MODE_PAL = 0x02;
    /**
     * Indexed by String.hashCode, not by the string, so two keys with equal hash codes share one
     * slot and the later put replaces the earlier value.
     */
    private final SparseArray<String> mPamars = new SparseArray<String>();
    public boolean isSupportShortVideoMode;
    private int cameraModel;
    private boolean isRecorde;
    private int tvMode;
    private String fwVersion;
    private SDCardInfo sdCardInfo;
    private Map<String, String> settingValue;
    private String cameraVersions[];
    private String cameraVersion;
    private String languageMap;
    private String data;

    public String getLanguageMap() {
        return languageMap;
    }

    public void setLanguageMap(String languageMap) {
        this.languageMap = languageMap;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public int getTvMode() {
        return tvMode;
    }

    public void setTvMode(int stvModel) {
        tvMode = stvModel;
    }

    public void setFwVersion(String Version) {
        fwVersion = Version;
    }

    /**
     * Null or empty gives "none". A value already starting with v or V is returned as stored,
     * otherwise "v" is prepended, e.g. "1.2" becomes "v1.2" while "V1.2" stays "V1.2".
     */
    public String getFwVersion() {
        if (TextUtils.isEmpty(fwVersion))
            return "none";
        if (fwVersion.toLowerCase().startsWith("v"))
            return fwVersion;
        return "v" + fwVersion;
    }


    public void setSdCardInfo(SDCardInfo info) {
        sdCardInfo = info;
    }


    /**
     * A null or empty key throws NullPointerException. A key never put returns null.
     */
    public String getParam(String key) {
        if (TextUtils.isEmpty(key))
            throw new NullPointerException("key is empty");
        int hashCode = key.hashCode();
        return mPamars.get(hashCode);
    }

    /**
     * Rejects null or empty keys the same way getParam does. Putting the same key again overwrites
     * its value.
     */
    public void putParam(String key, String value) {
        if (TextUtils.isEmpty(key))
            throw new NullPointerException("key is empty");
        mPamars.put(key.hashCode(), value);
    }

    public Map<String, String> getSettingValue() {
        return settingValue;
    }

    public void setSettingValue(Map<String, String> settingValue) {
        this.settingValue = settingValue;
    }

    public int getCameraModel() {
        return cameraModel;
    }

    public void setCameraModel(int cameraModel) {
        this.cameraModel = cameraModel;
    }

    public boolean isRecorde() {
        return isRecorde;
    }

    public void setRecorde(boolean isRecorde) {
        this.isRecorde = isRecorde;
    }


    public String[] getCameraVersions() {
        return cameraVersions;
    }

    public void setCameraVersions(String[] cameraVersions) {
        this.cameraVersions = cameraVersions;
    }

    public String getCameraVersion() {
        return cameraVersion;
    }

    public void setCameraVersion(String cameraVersion) {
        this.cameraVersion = cameraVersion;
    }

    public SDCardInfo getSdCardInfo() {
        return sdCardInfo;
    }

    /**
     * Starts as an empty string, so the getter returns null only after an explicit
     * setConnectErrorMsg(null).
     */
    private String connectErrorMsg = "";

    public String getConnectErrorMsg(){
        return connectErrorMsg;
    }
    public void setConnectErrorMsg(String msg){
        connectErrorMsg = msg;
    }

}
