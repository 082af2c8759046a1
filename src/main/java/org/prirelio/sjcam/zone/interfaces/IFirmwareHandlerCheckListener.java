package org.prirelio.sjcam.zone.interfaces;

import org.prirelio.sjcam.zone.model.FirmwareModel;

/**
 * The answer of a handler (gimbal) firmware check.
 */
public interface IFirmwareHandlerCheckListener {

    void onFirmHandlerGetSuccess(FirmwareModel firmware);

    void onGetFirmFail(int code, String msg);
}
