/*
 * Decides which camera setting rows to show from the resolution currently selected and from the
 * option index selected for other settings, all read from the settings list given at construction.
 * getCurrentResolution and getCurrentGyroOrISO do the lookups, and each visibility method compares
 * their results with fixed labels. Equality is exact and case-sensitive, so any resolution not
 * listed, including the empty string returned when nothing matches, counts as visible. The list is
 * held by reference, so caller changes show up on the next call.
 */
package org.prirelio.sjcam.zone.adapter;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

import org.prirelio.sjcam.zone.entity.JFCameraSettingItem;
import org.prirelio.sjcam.zone.utils.ListUtils;

public class JFSettingAdapterHelper {
    private final List<JFCameraSettingItem> mDatas;

    public JFSettingAdapterHelper(List<JFCameraSettingItem> datas) {
        this.mDatas = datas;
    }

    /**
     * True unless the resolution is one of eight listed labels. For example, "1080(1920x1080)
     * 120FPS" gives false, while an unlisted label such as "1080(1920x1080) 30FPS" gives true.
     */
    public boolean gyroVisiable() {
        String currentResolution = getCurrentResolution();
        return (!"720(1280x720) 240FPS".equals(currentResolution) && !"4K (3840x2160) 50FPS".equals(currentResolution) && !"4K (3840x2160) 60FPS".equals(currentResolution) && !"1080(1920x1080) 120FPS".equals(currentResolution) && !"2.7K (2720x1520) 50FPS".equals(currentResolution) && !"2.7K (2720x1520) 60FPS".equals(currentResolution) && !"1440 (2560x1440) 50FPS".equals(currentResolution) && !"1440 (2560x1440) 60FPS".equals(currentResolution));
    }

    /**
     * Checks only five of gyroVisiable's labels. So "720(1280x720) 240FPS" hides the row in
     * gyroVisiable but shows it here.
     */
    public boolean gyroVisiable2() {
        String currentResolution = getCurrentResolution();
        return (!"4K (3840x2160) 50FPS".equals(currentResolution) && !"4K (3840x2160) 60FPS".equals(currentResolution) && !"1080(1920x1080) 120FPS".equals(currentResolution) && !"2.7K (2720x1520) 50FPS".equals(currentResolution) && !"2.7K (2720x1520) 60FPS".equals(currentResolution));
    }

    /**
     * False if the resolution is one of four labels, or if the gyro stabilizer's selected option
     * index is 1. A missing gyro item yields index 0 and so does not hide the row.
     */
    public boolean encodeingVisiable() {
        String currentResolution = getCurrentResolution();
        int currentGyroOrISO = getCurrentGyroOrISO(JFCameraSettingItem.GYRO_STABILIZER);
        return (("720(1280x720) 240FPS".equals(currentResolution) || "4K (3840x2160) 50FPS".equals(currentResolution) || "4K (3840x2160) 60FPS".equals(currentResolution) || "1080(1920x1080) 120FPS".equals(currentResolution)) || currentGyroOrISO == 1) ? false : true;
    }

    /**
     * 4K 50/60FPS always hide the row. The other 4K labels hide it only when the ENCODING option
     * index is 1. For example, "4K (3840x2160) 30FPS" with encoding index 1 gives false, and with
     * index 0 gives true.
     */
    public boolean distortionVisiable() {
        String currentResolution = getCurrentResolution();
        int currentGyroOrISO = getCurrentGyroOrISO(JFCameraSettingItem.ENCODING);
        return !"4K (3840x2160) 50FPS".equals(currentResolution) && !"4K (3840x2160) 60FPS".equals(currentResolution) && ((!"4K (3840x2160) 24FPS".equals(currentResolution) && !"4K (3840x2160) 25FPS".equals(currentResolution) && !"4K (3840x2160) 30FPS".equals(currentResolution) && !"4K (3840x2160) 50FPS".equals(currentResolution) && !"4K (3840x2160) 60FPS".equals(currentResolution) && !"4K UItra (3840X2160) 24FPS".equals(currentResolution) && !"4K UItra (3840X2160) 30FPS".equals(currentResolution)) || currentGyroOrISO != 1);
    }

    /**
     * Returns the default value of the first item whose cmd is any of the three resolution
     * commands. List order decides which one wins if more than one is present.
     */
    public String getCurrentResolution() {
        if (ListUtils.isEmpty(this.mDatas)) {
            return "";
        }
        for (JFCameraSettingItem item : this.mDatas) {
            if (TextUtils.equals(JFCameraSettingItem.RESOLUTION, item.cmd) || TextUtils.equals(JFCameraSettingItem.VIDEO_PHOTO_RESOLUTION, item.cmd) || TextUtils.equals(JFCameraSettingItem.RESOLUTION2, item.cmd)) {
                return item.getDefaultValue();
            }
        }
        return "";
    }

    /**
     * Returns the position of the first item with this cmd whose option value equals its default
     * value. For options [off, on] with default "on" the result is 1. A result of 0 means the
     * first option, no matching item or no matching value alike.
     */
    public int getCurrentGyroOrISO(String cmd) {
        int result = 0;
        if (ListUtils.isEmpty(this.mDatas)) {
            return 0;
        }
        Iterator<JFCameraSettingItem> iterator = this.mDatas.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            JFCameraSettingItem item = iterator.next();
            if (TextUtils.equals(cmd, item.cmd)) {
                String defaultValue = item.getDefaultValue();
                // An item with no options gives 0.
                if (ListUtils.isEmpty(item.list)) {
                    break;
                }
                int position = 0;
                while (true) {
                    if (position >= item.list.size()) {
                        break;
                    }
                    if (defaultValue.equals(item.list.get(position).value)) {
                        result = position;
                        break;
                    }
                    position++;
                }
                // only the first item with this command counts
                break;
            }
        }
        return result;
    }

    public boolean timeStampVisiable() {
        String currentResolution = getCurrentResolution();
        return (!"4K (3840x2160) 50FPS".equals(currentResolution) && !"4K (3840x2160) 60FPS".equals(currentResolution));
    }

    /**
     * Compares against labels in a different format ("1080P 120FPS") from the methods above,
     * hiding only for those two.
     */
    public boolean viewVisiable3() {
        String currentResolution = getCurrentResolution();
        if ("1080P 120FPS".equals(currentResolution) || "720P 240FPS".equals(currentResolution)) {
            return false;
        }
        return true;
    }

    /**
     * Hidden only for the two 30FPS 4K labels. Every other value, including empty, shows the row.
     */
    public boolean lyEncodeVisible() {
        String currentResolution = getCurrentResolution();
        if ("3840x2160 30FPS".equals(currentResolution) || "4K 30FPS".equals(currentResolution)) {
            return false;
        }
        return true;
    }
}
