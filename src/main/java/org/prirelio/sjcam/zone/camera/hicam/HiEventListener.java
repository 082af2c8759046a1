/*
 * Callback interface through which HisCamera.Message objects are handed to a listener.
 */
package org.prirelio.sjcam.zone.camera.hicam;

public interface HiEventListener {

	/**
	 * 处理接收到设备消息
	 */
	void onHiEvent(HisCamera.Message message);
}
