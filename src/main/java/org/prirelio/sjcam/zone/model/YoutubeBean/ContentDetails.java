/*
 * Wraps a single MonitorStream behind a getter and setter; the field stays null until set.
 */
package org.prirelio.sjcam.zone.model.YoutubeBean;

public class ContentDetails {
  private MonitorStream monitorStream;

  public void setMonitorStream(MonitorStream monitorStream) {
    this.monitorStream = monitorStream;
  }

  public MonitorStream getMonitorStream() {
    return monitorStream;
  }

}
