/*
 * Holds an id and a stream URL, both given to the constructor, and exposes them through IResult.
 * Success means only that the stream URL is non-empty, and the push URL is that same string
 * unchanged.
 */
package org.prirelio.sjcam.zone.model.facebook;

import android.text.TextUtils;

import org.prirelio.sjcam.zone.model.IResult;

public class FaceBookLive implements IResult {
  private String id;

  public FaceBookLive(String id, String stream_url) {
    this.id = id;
    this.stream_url = stream_url;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setStream_url(String stream_url) {
    this.stream_url = stream_url;
  }

  public String getId() {
    return id;
  }

  public String getStream_url() {
    return stream_url;
  }

  private String stream_url;


  /**
   * The constructor does not set watchUrl, so getWatchUrl returns null until setWatchUrl runs.
   */
  private String watchUrl;

  public void setWatchUrl(String watchUrl) {
    this.watchUrl = watchUrl;
  }

  @Override
  public boolean isSuccess() {
    return !TextUtils.isEmpty(getStream_url());
  }

  @Override
  public String getPushStreamUrl() {
    return getStream_url();
  }

  @Override
  public String getID() {
    return id;
  }

  @Override
  public String getWatchUrl() {
    return watchUrl;
  }

  /**
   * The error message is always empty, and extra params and room id are always null.
   */
  @Override
  public String getErrorMsg() {
    return "";
  }

  @Override
  public String getExtraParams() {
    return null;
  }

  @Override
  public String getRoomId() {
    return null;
  }
}
