/*
 * Describes one available firmware: download URL, hash, size, version, file name, model and device
 * type, plus descriptions in several languages. It also carries progress and update flags that
 * callers set. getModelName maps the raw model through CameraModelList.getDisplayName. getDesc
 * picks the description for the current language, falls back to English, and turns paragraph tags
 * into line breaks.
 */
package org.prirelio.sjcam.zone.model;

import android.text.TextUtils;

import java.util.List;

import org.prirelio.sjcam.zone.utils.CountryUtils;

public class FirmwareModel {
    public String download_url;
    public String hash;
    public String firmware_size;
    public String firmware_version;
    private String firmware_postfix;
    public List<UpgradeDescBean> upgrade_desc;
    public String firmware_model;
    public String deviceType;

    public String getDownloadUrl() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    /**
     * Returns the stored firmware_postfix value.
     */
    public String getFileName() {
        return firmware_postfix;
    }

    public void setFirmware_postfix(String firmware_postfix) {
        this.firmware_postfix = firmware_postfix;
    }

    public String getModelName() {
        return CameraModelList.getDisplayName(firmware_model);
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getSize() {
        return firmware_size;
    }

    public void setFirmware_size(String firmware_size) {
        this.firmware_size = firmware_size;
    }

    public boolean isUpdate;

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public int progress;

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setUpgrade_desc(List<UpgradeDescBean> upgrade_desc) {
        this.upgrade_desc = upgrade_desc;
    }

    public void setFirmware_model(String firmware_model) {
        this.firmware_model = firmware_model;
    }

    public void setFirmware_version(String firmware_version) {
        this.firmware_version = firmware_version;
    }

    public String getVersion() {
        return firmware_version;
    }

    /**
     * Entries with an empty lang are skipped. An entry whose lowercased lang equals lan wins and
     * ends the loop, while each "en" entry seen before that is kept as a fallback. With entries en
     * "<p>A</p>" and fr "<p>B</p>", lan "fr" gives "B\r\n", lan "de" gives "A\r\n", and no match
     * and no "en" gives "". If the chosen entry's text is null, null is returned.
     */
    public String getDesc() {
        String lan = CountryUtils.getlanguage();
        String desc = "";
        if (upgrade_desc != null && upgrade_desc.size() > 0) {
            for (UpgradeDescBean bean : upgrade_desc) {
                if (TextUtils.isEmpty(bean.lang)) {
                    continue;
                }
                // lan is compared as CountryUtils.getlanguage returns it, while bean.lang is
                // lowercased first.
                if (TextUtils.equals(bean.lang.toLowerCase(), lan)) {
                    desc = bean.firmware_desc;
                    break;
                } else if (TextUtils.equals(bean.lang.toLowerCase(), "en")) {
                    desc = bean.firmware_desc;
                }
            }
        }
        if (!TextUtils.isEmpty(desc)) {
            try {
                // Opening tags are removed and closing tags become CRLF, so "<p>x</p><p>y</p>"
                // turns into "x\r\ny\r\n".
                desc = desc.replace("<p>", "").replace("</p>", "\r\n");
            } catch (Exception e) {
            }

        }
        return desc;
    }

    /**
     * lang string (可选)
     * 语言
     * firmware_desc string (可选)
     * 版本描述
     **/
    public static class UpgradeDescBean {
        /**
         * These private fields are read directly by the enclosing getDesc, which Java allows for
         * nested classes.
         */
        private String lang;
        private String firmware_desc;
    }
}
