/*
 * Holds two monitor-stream settings: a broadcast delay in milliseconds and an enable flag.
 */
package org.prirelio.sjcam.zone.model.YoutubeBean;

public class MonitorStream {
  /**
   * Being primitives, both fields read as 0 and false until their setters run, and no range check
   * is made on the delay.
   */
  private int broadcastStreamDelayMs;
  private boolean enableMonitorStream;

  public void setEnableMonitorStream(boolean enableMonitorStream) {
    this.enableMonitorStream = enableMonitorStream;
  }

  public void setBroadcastStreamDelayMs(int broadcastStreamDelayMs) {
    this.broadcastStreamDelayMs = broadcastStreamDelayMs;
  }

  public int getBroadcastStreamDelayMs() {
    return broadcastStreamDelayMs;
  }

  public boolean isEnableMonitorStream() {
    return enableMonitorStream;
  }

}
