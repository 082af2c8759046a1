/*
 * Holds three status strings (privacy, stream and broadcast) through plain getters and setters.
 */
package org.prirelio.sjcam.zone.model.YoutubeBean;

/**
 * The values are free strings; none is checked against a fixed set here, and each is null until
 * set.
 */
public class Status {
  private String privacyStatus;
  private String streamStatus;

  public void setPrivacyStatus(String privacyStatus) {
    this.privacyStatus = privacyStatus;
  }

  public void setStreamStatus(String streamStatus) {
    this.streamStatus = streamStatus;
  }

  public void setBroadcastStatus(String broadcastStatus) {
    this.broadcastStatus = broadcastStatus;
  }

  public String getPrivacyStatus() {
    return privacyStatus;
  }

  public String getStreamStatus() {
    return streamStatus;
  }

  public String getBroadcastStatus() {
    return broadcastStatus;
  }

  private String broadcastStatus;

}
