/*
 * Generic single-object result callback; TranslatePresenter passes -1 as failInt when there is no
 * usable response.
 */
package org.prirelio.sjcam.zone.presenter.IView;

public interface ISObjectPresenterView<T> {
    void onObjSuccess(T data);

    void onObjFail(int failInt);
}
