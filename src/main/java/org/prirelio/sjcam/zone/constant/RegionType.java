/*
 * Two integer region codes, 1 and 2, held as interface constants.
 */
package org.prirelio.sjcam.zone.constant;

public interface RegionType {

    /**
     * 中国地区
     */
    int CHINA = 1;

    /**
     * 除中国外其他地区
     */
    int FOREIGN = 2;

}
