package com.dalrivio.publik.mvp.model;

import java.util.List;

/**
 * Result of a data model's request: the items, or a failure.
 */
public interface ICallBack<E> {

    void onSuccess(List<E> list);

    void onFailed();
}
