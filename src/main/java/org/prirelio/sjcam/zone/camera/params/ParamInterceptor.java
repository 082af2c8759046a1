/*
 * Abstract hook holding an optional camera model and firmware version, both null with the
 * no-argument constructor; subclasses answer a boolean for each parameter sub-item in onParams.
 */
package org.prirelio.sjcam.zone.camera.params;

public abstract class ParamInterceptor  {
    private String cameraModel;
    private String firVersion;

    public ParamInterceptor(String cameraModel, String firVersion) {
        this.cameraModel = cameraModel;
        this.firVersion = firVersion;
    }

    public String getCameraModel() {
        return cameraModel;
    }

    public String getFirVersion() {
        return firVersion;
    }

    public ParamInterceptor() {

    }

    public abstract boolean onParams(ParamSubItem subItem);
}
