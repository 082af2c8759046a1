/*
 * Shared placeholder response that reports command 0, state code 0 and null for source, param and
 * value.
 */
package org.prirelio.sjcam.zone.camera.allwinner;

public class EmptySJCamResponse extends SJCamResponse {

    private static SJCamResponse sjCamResponse;

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static SJCamResponse make() {

        if (sjCamResponse == null) {
            sjCamResponse = new EmptySJCamResponse();
        }

        return sjCamResponse;
    }

    @Override
    public int getCmd() {
        return 0;
    }

    @Override
    public String getSource() {
        return null;
    }

    @Override
    public <T> T getParam() {
        return null;
    }

    @Override
    public int getStateCode() {
        return 0;
    }

    @Override
    public String getValue() {
        return null;
    }
}
