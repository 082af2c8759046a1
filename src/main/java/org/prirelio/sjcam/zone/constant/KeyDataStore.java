/*
 * Defines four string keys, each one equal to its own constant name.
 */
package org.prirelio.sjcam.zone.constant;

public interface KeyDataStore {

    String SHOW_SCAN_TIPS = "SHOW_SCAN_TIPS";
    String DEFAULT_VOLUME = "DEFAULT_VOLUME";
    String FACILITY_ID = "FACILITY_ID";
    String RECOMMEND = "RECOMMEND";

}
