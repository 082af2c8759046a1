/*
 * Contract that takes MotionEvents for zoom handling and an initial distance value.
 */
package com.alvaza.recorder.api;

import android.view.MotionEvent;

public interface ICameraZoomHandler {
	
	public boolean onTouch(MotionEvent event);
	
	public void initializeZoom(float newDist);
}
