/*
 * Holds one string key whose value is a camel-case flag name.
 */
package org.prirelio.sjcam.zone.constant;

public interface SpConstant {

    /**
     * 是否拒绝过通知权限
     */
    String IS_DENIED_NOTIFY_PERMISSION = "isDeniedNotifyPermission";

}
