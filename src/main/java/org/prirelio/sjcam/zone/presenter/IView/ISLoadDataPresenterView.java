/*
 * Generic callbacks for loading data of type T: start and finish, data, refreshed data, failure,
 * and the end of further pages.
 */
package org.prirelio.sjcam.zone.presenter.IView;

public interface ISLoadDataPresenterView<T> {
    void onStartLoad();

    void onLoadFinish();

    void onLoadData(T t);

    void onRefreshLoadData(T t, int page, boolean isReload);

    void onRefreshLoadData(T t);

    void onLoadDataFail();

    void onNoMoreData();
}
