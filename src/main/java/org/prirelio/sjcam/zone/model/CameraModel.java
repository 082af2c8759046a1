/*
 * Holds a camera's model string and version in public mutable fields, with an empty constructor as
 * well.
 */
package org.prirelio.sjcam.zone.model;

public class CameraModel {
    public String model;
    public String version;

    public CameraModel(String model, String version) {
        this.model = model;
        this.version = version;
    }

    public CameraModel() {
    }
}
