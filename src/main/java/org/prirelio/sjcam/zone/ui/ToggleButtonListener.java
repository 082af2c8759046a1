/*
 * Callback reporting a tagged toggle button's new checked state to its owner.
 */
package org.prirelio.sjcam.zone.ui;

public interface ToggleButtonListener {
	// 用此方法接收返回值
	void toggleButtonClickRtn(String tag,boolean ischecked);
	
}
