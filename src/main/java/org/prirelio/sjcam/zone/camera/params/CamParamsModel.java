/*
 * Plain data holder for one entry of the server's parameter list: firmware, a download path,
 * version, modification date and a nested launch image record. CamParamsFile.checkUpdate reads its
 * path to fetch the file. Getters and setters copy fields without checks, and toString prints
 * every field for logging.
 */
package org.prirelio.sjcam.zone.camera.params;

public class CamParamsModel {

    private String firmware;
    private String path;
    private String version;
    private String versionmodifydate;
    private LaunchImage launch_image;

    public LaunchImage getLaunch_image() {
        return launch_image;
    }



    public String getFirmware() {
        return firmware;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersionmodifydate() {
        return versionmodifydate;
    }

    public void setVersionmodifydate(String versionmodifydate) {
        this.versionmodifydate = versionmodifydate;
    }

    @Override
    public String toString() {
        return "CamParamsModel{" +
                "firmware='" + firmware + '\'' +
                ", path='" + path + '\'' +
                ", version='" + version + '\'' +
                ", versionmodifydate='" + versionmodifydate + '\'' +
                ", launch_image=" + launch_image +
                '}';
    }

    /**
     * Nested record of launch image names; only launch_image_6s has a getter here.
     */
    public static class LaunchImage {

        private String launch_image_6s;
        private String launch_image_4s;
        private String launch_image_5s;
        private String launch_image_6p;
        private String launch_image_x;

        public String getLaunch_image_6s() {
            return launch_image_6s;
        }

    }
}
