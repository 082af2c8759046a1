/*
 * Holds three public values and prints them in a labeled form for logging.
 */
package org.prirelio.sjcam.zone.entity;

public class PointInfo {
  public int signnum;
  public int points;
  public String decimaldata;


  @Override public String toString() {
    return "signnum>>" + signnum + "::points>>" + points + "::decimaldata>>" + decimaldata;
  }
}
