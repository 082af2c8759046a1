package org.prirelio.sjcam.zone.entity;

/**
 * 连接相机Dialog消失事件
 */
public class ConnectCameraDialogDismissEvent {

}
