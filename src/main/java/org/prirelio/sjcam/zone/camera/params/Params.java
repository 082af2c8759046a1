/*
 * Read-only view of a camera's parameter set: model, enabled flag, current and default groups,
 * support URL and chip code.
 */
package org.prirelio.sjcam.zone.camera.params;

import java.util.List;

public interface Params {
    public String getCameraModel();

    public boolean isEnable();

    public List<? extends ParamItem> getParams();

    public List<? extends ParamItem> getDefaultParams();

    public String getSupportUrl();

    public int getChip();
}
