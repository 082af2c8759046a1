/*
 * Camera description with model name, firmware version, panorama type, language and a free data
 * string. One constructor sets the first three fields and the no-argument constructor sets none.
 * isPanoram360 reads the panorama type.
 */
package org.prirelio.sjcam.zone.model;

public class CameraInfoModel {

    private String cameraModel;
    private String firVersion;
    private int panoramType;
    private String language;

    private String data;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }


    public CameraInfoModel(String cameraModel, String firVersion, int panoramType) {
        this.cameraModel = cameraModel;
        this.firVersion = firVersion;
        this.panoramType = panoramType;
    }

    public CameraInfoModel() {

    }

    public String getCameraModel() {
        return cameraModel;
    }

    public void setCameraModel(String cameraModel) {
        this.cameraModel = cameraModel;
    }

    public String getFirVersion() {
        return firVersion;
    }

    public void setFirVersion(String firVersion) {
        this.firVersion = firVersion;
    }

    public int getPanoramType() {
        return panoramType;
    }

    public void setPanoramType(int panoramType) {
        this.panoramType = panoramType;
    }

    /**
     * Only a panorama type of 2 counts as 360. For example, the no-argument constructor leaves 0,
     * which gives false.
     */
    public boolean isPanoram360() {
        return panoramType == 2;
    }

}
