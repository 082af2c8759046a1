package com.dalrivio.camera.model;

import java.util.List;

/**
 * Answer of a catalog request, on the main thread.
 */
public interface ICallBack {

    void onSuccess(List list);

    void onFailed();
}
