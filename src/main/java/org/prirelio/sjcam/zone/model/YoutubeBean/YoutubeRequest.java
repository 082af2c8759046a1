/*
 * Models a stream-creation result and adapts it to IResult. The nested Snippet, Status, Cdn and
 * ContentDetails beans are filled through setters. isSuccess walks cdn to ingestionInfo and
 * requires a non-empty ingestion address and stream name, and getPushStreamUrl joins those two.
 * The token, broadcastId and watchUrl fields are set separately from the nested data.
 */
package org.prirelio.sjcam.zone.model.YoutubeBean;

import android.text.TextUtils;

import org.prirelio.sjcam.zone.model.IResult;

public class YoutubeRequest implements IResult {
  private String id;

  public void setId(String id) {
    this.id = id;
  }

  public void setSnippet(Snippet snippet) {
    this.snippet = snippet;
  }

  public void setStatus(Status status) {
    this.status = status;
  }

  public void setCdn(Cdn cdn) {
    this.cdn = cdn;
  }

  public void setContentDetails(ContentDetails contentDetails) {
    this.contentDetails = contentDetails;
  }

  public void setKind(String kind) {
    this.kind = kind;
  }

  public String getId() {
    return id;
  }

  public Snippet getSnippet() {
    return snippet;
  }

  public Status getStatus() {
    return status;
  }

  public Cdn getCdn() {
    return cdn;
  }

  public ContentDetails getContentDetails() {
    return contentDetails;
  }

  public String getKind() {
    return kind;
  }

  private Snippet snippet;
  private Status status;
  private Cdn cdn;
  private ContentDetails contentDetails;
  private String kind;
  private String token;
  private String broadcastId;
  private String watchUrl;

  public void setToken(String token) {
    this.token = token;
  }

  public void setBroadcastId(String broadcastId) {
    this.broadcastId = broadcastId;
  }

  public void setWatchUrl(String watchUrl) {
    this.watchUrl = watchUrl;
  }

  @Override
  public boolean isSuccess() {
    // Any missing link in the chain, or an empty address or stream name, yields false; for example
    // address "a" with an empty stream name fails.
    Cdn cdn = getCdn();
    if (cdn == null) {
      return false;
    }
    IngestionInfo ingestionInfo = cdn.getIngestionInfo();
    if (ingestionInfo == null) {
      return false;
    }
    if (TextUtils.isEmpty(ingestionInfo.getIngestionAddress())) {
      return false;
    }
    if (TextUtils.isEmpty(ingestionInfo.getStreamName())) {
      return false;
    }
    return true;
  }

  @Override
  public String getPushStreamUrl() {
    // There are no null checks here, so call it only after isSuccess returned true; with address
    // "a" and stream name "b" it returns "a/b".
    IngestionInfo ingestionInfo = getCdn().getIngestionInfo();
    return ingestionInfo.getIngestionAddress() + "/" + ingestionInfo.getStreamName();
  }

  @Override
  public String getID() {
    return id;
  }

  @Override
  public String getWatchUrl() {
    return watchUrl;
  }

  public String getToken() {
    return token;
  }

  public String getBroadcastId() {
    return broadcastId;
  }

  /**
   * The error message is always empty, and extra params and room id are always null, whatever the
   * object holds.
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
