/*
 * Callbacks a view receives for a firmware update's start, its failure code and its finish.
 */
package org.prirelio.sjcam.zone.presenter.IView;

public interface IFirmwareView {
    void onFWUpdateStart();

    void onFWUpdateFaile(int code);

    void onFWUpdateFinish();
}
