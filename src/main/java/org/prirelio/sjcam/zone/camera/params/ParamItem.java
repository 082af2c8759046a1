/*
 * Read-only view of one parameter group: title, ordering, type codes and sub-items.
 */
package org.prirelio.sjcam.zone.camera.params;

import java.util.List;

public interface ParamItem {
    int getModel();

    int getModelType();

    String getTitle();

    List<? extends ParamSubItem> getParamSubItem();

    int getOrderOn();
}
