/*
 * Read-only view of one setting: command, title, allowed values, default, type and ordering.
 */
package org.prirelio.sjcam.zone.camera.params;

import java.util.List;

public interface ParamSubItem {
    String getCmd();

    String getTitle();

    List<String> getParams();

    String getDefaultValue();

    int getType();

    int getQuickSettingsId();

    int getOrderOn();
}
