package org.prirelio.sjcam.zone.ui.widget.rdedit;

/**
 * Options of the editor's online resources: the custom resource api (empty for the built-in
 * ones) and whether the new MV themes are on.
 */
public class ConfigData {

    /** Base url of a custom resource server; empty uses the SDK's own. */
    public String customApi = "";
    public boolean enableMV = false;
}
