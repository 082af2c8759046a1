/*
 * Holds a title, a scheduled start time and a Thumbnails object through plain getters and setters.
 */
package org.prirelio.sjcam.zone.model.YoutubeBean;

public class Snippet {
  private String title;

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * The start time is stored as an unparsed string; nothing here checks its format.
   */
  public void setScheduledStartTime(String scheduledStartTime) {
    this.scheduledStartTime = scheduledStartTime;
  }

  public void setThumbnails(Thumbnails thumbnails) {
    this.thumbnails = thumbnails;
  }

  public String getTitle() {
    return title;
  }

  public String getScheduledStartTime() {
    return scheduledStartTime;
  }

  public Thumbnails getThumbnails() {
    return thumbnails;
  }

  private String scheduledStartTime;
  private Thumbnails thumbnails;

}
