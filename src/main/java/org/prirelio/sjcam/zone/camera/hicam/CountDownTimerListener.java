/*
 * Callback taking remaining countdown milliseconds and a flag named needNotify.
 */
package org.prirelio.sjcam.zone.camera.hicam;

public interface CountDownTimerListener {

	void onCountDown(long millisUntilFinished, boolean needNotify);
}
