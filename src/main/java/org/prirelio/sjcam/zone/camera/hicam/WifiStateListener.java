/*
 * Callback interface receiving a boolean availability flag on each reported Wi-Fi change.
 */
package org.prirelio.sjcam.zone.camera.hicam;

public interface WifiStateListener {
    public void onWifiStateChange(boolean available);
}
