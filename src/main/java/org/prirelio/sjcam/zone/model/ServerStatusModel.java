/*
 * Holds a server status reply and derives from it a version number and the upload-token host for
 * the device's region. getRequestUploadTokenUrl calls isChinaArea, which reads the default time
 * zone on each call, to choose between the entries of ossHosts.
 */
package org.prirelio.sjcam.zone.model;

import android.text.TextUtils;

import java.util.List;
import java.util.TimeZone;

public class ServerStatusModel {

    private int status;
    private String android_2;
    private String apiHost;
    private String wapiHost;
    private String host;
    private String iOS;
    private List<OssHostsBean> ossHosts;

    public int getStatus() {
        return status;
    }

    /**
     * Parses android_2 as an int. An empty, null or non-numeric value gives 0, so "12" gives 12
     * and "1.2" gives 0.
     */
    public int getVersion() {
        if (TextUtils.isEmpty(this.android_2)) return 0;
        try {
            return Integer.parseInt(this.android_2);
        } catch (Exception ignore) {
        }
        return 0;
    }

    public String getWapiHost() {
        return wapiHost;
    }

    public List<OssHostsBean> getOssHosts() {
        return ossHosts;
    }

    /**
     * Only the exact zone ID "Asia/Shanghai" counts; other zones with the same offset give false.
     */
    public boolean isChinaArea() {
        String timezoneId = TimeZone.getDefault().getID();
        return TextUtils.equals(timezoneId, "Asia/Shanghai");
    }

    public String getRequestUploadTokenUrl() {
        // Returns the host of the first entry whose local flag matches the region. It gives null
        // when the list is null or empty, or when no entry matches.
        if (ossHosts == null || ossHosts.size() <= 0) return null;
        // local 为 0 表示国内节点，1 表示海外节点
        int local = isChinaArea() ? 0 : 1;
        for (OssHostsBean o : ossHosts) {
            if (o.local == local) {
                return o.host;
            }
        }
        return null;
    }


    public static class OssHostsBean {
        public String host;
        public int local;

    }

    public interface StatusCode {
        int OK = 200;
        int INTERNALSERVERERROR = 500;
        int SERVICEUNAVAILABLE = 503;
    }
}
