/*
 * Shows and hides loading; the message overload also returns its LoadingDialog.
 */
package com.pelvovik.listener;

import com.pelvovik.ui.LoadingDialog;

public interface ILoading {

    void showLoading();

    void hideLoading();

    LoadingDialog showLoading(String msg);
}
