/*
 * Minimal result callback: success with no data, or failure with an int error code.
 */
package org.prirelio.sjcam.zone.presenter.IView;

public interface ISBasePresenterView {
    void onSuccess();

    void onFail(int errorCode);
}
