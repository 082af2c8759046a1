package com.dalrivio.publik.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dalrivio.publik.mvp.persenter.BasePresenter;

/**
 * Panel with a presenter: made by initPersenter in onCreate, attached to this panel (its view),
 * detached in onDestroy.
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment {

    protected P mPresenter;

    public abstract P initPersenter();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = initPersenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
