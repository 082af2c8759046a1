/*
 * Plain firmware record with download URL, hash, size, version, postfix, model, device type and an
 * update flag, read and written only through plain accessors. Unlike FirmwareModel, it holds the
 * upgrade description as one string rather than a list per language. None of its accessors
 * transform the stored values.
 */
package org.prirelio.sjcam.zone.model;

/**
 * Description：
 */
public class HandlerFirmwareModel {

    private String download_url;
    private String hash;
    private String firmware_size;
    private String firmware_version;
    private String firmware_postfix;
    /**
     * A single string, with no per-language choice or tag handling.
     */
    private String upgrade_desc;

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getFirmware_size() {
        return firmware_size;
    }

    public void setFirmware_size(String firmware_size) {
        this.firmware_size = firmware_size;
    }

    public String getFirmware_version() {
        return firmware_version;
    }

    public void setFirmware_version(String firmware_version) {
        this.firmware_version = firmware_version;
    }

    public String getFirmware_postfix() {
        return firmware_postfix;
    }

    public void setFirmware_postfix(String firmware_postfix) {
        this.firmware_postfix = firmware_postfix;
    }

    public String getUpgrade_desc() {
        return upgrade_desc;
    }

    public void setUpgrade_desc(String upgrade_desc) {
        this.upgrade_desc = upgrade_desc;
    }

    public String getFirmware_model() {
        return firmware_model;
    }

    public void setFirmware_model(String firmware_model) {
        this.firmware_model = firmware_model;
    }

    /**
     * Declared after its accessors, which Java allows because field order does not affect method
     * access.
     */
    private String firmware_model;

    /***设备类型***/
    private String deviceType;

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Private here and reached through isUpdate and setUpdate.
     */
    private boolean isUpdate;

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }
}
