package com.dalrivio.publik.mvp.persenter;

/**
 * Base of the presenters: the view they report to, while it is attached.
 */
public class BasePresenter<V> {

    protected V mView;

    public void attachView(V view) {
        mView = view;
    }

    /**
     * The view is gone; results are no longer reported.
     */
    public void detachView() {
        mView = null;
    }

    public boolean isViewAttached() {
        return mView != null;
    }
}
