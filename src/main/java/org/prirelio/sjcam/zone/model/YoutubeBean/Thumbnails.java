/*
 * Wraps one HighThumbnails value, null until setHigh is called.
 */
package org.prirelio.sjcam.zone.model.YoutubeBean;

public class Thumbnails {
  private HighThumbnails high;

  public void setHigh(HighThumbnails high) {
    this.high = high;
  }

  public HighThumbnails getHigh() {
    return high;
  }

}
