/*
 * Receives the start, each remaining value and the end of a CountTimerWrapper countdown.
 */
package org.prirelio.sjcam.zone.camera.allwinner;

public interface CountDownCallback {
    void onStartCountdwon();
    void onCountDown(int count);
    void onStopCountdown();
}
