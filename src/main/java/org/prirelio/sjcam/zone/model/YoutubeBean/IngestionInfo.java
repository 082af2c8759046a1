/*
 * Holds a stream name and a primary and a backup ingestion address as plain strings, with no
 * checks on their content.
 */
package org.prirelio.sjcam.zone.model.YoutubeBean;

public class IngestionInfo {
  private String streamName;

  public void setStreamName(String streamName) {
    this.streamName = streamName;
  }

  public void setIngestionAddress(String ingestionAddress) {
    this.ingestionAddress = ingestionAddress;
  }

  public void setBackupIngestionAddress(String backupIngestionAddress) {
    this.backupIngestionAddress = backupIngestionAddress;
  }

  public String getStreamName() {
    return streamName;
  }

  public String getIngestionAddress() {
    return ingestionAddress;
  }

  public String getBackupIngestionAddress() {
    return backupIngestionAddress;
  }

  /**
   * YoutubeRequest joins this address and streamName with a slash to build the push URL; the
   * backup address is not read there.
   */
  private String ingestionAddress;
  private String backupIngestionAddress;

}
