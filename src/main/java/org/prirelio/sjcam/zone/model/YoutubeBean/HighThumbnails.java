package org.prirelio.sjcam.zone.model.YoutubeBean;

/**
 * The high-resolution thumbnail of a broadcast: its image address.
 */
public class HighThumbnails {
  private String url;

  public void setUrl(String url) {
    this.url = url;
  }

  public String getUrl() {
    return url;
  }

}
