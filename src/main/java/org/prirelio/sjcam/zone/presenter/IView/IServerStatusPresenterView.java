package org.prirelio.sjcam.zone.presenter.IView;

/**
 * Both callbacks are also declared in IMainPresenterView.
 */
public interface IServerStatusPresenterView {
    void onAppVersionTooOld();

    void onServerUpdate();
}
