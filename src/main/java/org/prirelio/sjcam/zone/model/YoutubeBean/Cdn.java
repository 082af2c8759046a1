/*
 * Plain data holder for three stream settings kept as strings (resolution, frame rate and
 * ingestion type) plus a nested IngestionInfo; every field is null until its setter runs.
 */
package org.prirelio.sjcam.zone.model.YoutubeBean;

public class Cdn {
  private String resolution;

  public void setResolution(String resolution) {
    this.resolution = resolution;
  }

  public void setFrameRate(String frameRate) {
    this.frameRate = frameRate;
  }

  public void setIngestionType(String ingestionType) {
    this.ingestionType = ingestionType;
  }

  public void setIngestionInfo(IngestionInfo ingestionInfo) {
    this.ingestionInfo = ingestionInfo;
  }

  public String getResolution() {
    return resolution;
  }

  public String getFrameRate() {
    return frameRate;
  }

  public String getIngestionType() {
    return ingestionType;
  }

  public IngestionInfo getIngestionInfo() {
    return ingestionInfo;
  }

  private String frameRate;
  private String ingestionType;
  /**
   * YoutubeRequest.isSuccess reads this field and treats a null value as failure.
   */
  private IngestionInfo ingestionInfo;

}
