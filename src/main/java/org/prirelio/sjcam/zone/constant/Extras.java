/*
 * Holds one string key, FROM, shared as a constant.
 */
package org.prirelio.sjcam.zone.constant;

public interface Extras {

    String FROM = "FROM";

}
