/*
 * Public id, name and access token; the constructor leaves the token null until it is assigned.
 */
package org.prirelio.sjcam.zone.model.facebook;

public class FacebookPageGroup {
  public FacebookPageGroup(String id, String name) {
    this.id = id;
    this.name = name;
  }

  public String id;
  public String name;
  public String access_token;
}
