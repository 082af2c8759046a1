package com.pelvovik.listener;

import java.util.List;

/**
 * Generic result callback: onSuccess delivers a List of E, while onFailed carries no details.
 */
public interface ICallBack<E> {

    void onSuccess(List<E> apps);

    void onFailed();

}
