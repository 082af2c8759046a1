package org.prirelio.sjcam.zone.ui.IView;

import org.prirelio.sjcam.zone.adapter.ICatchSettingAdapter;

/** What the iCatch settings screen shows for ICatchSettingPresenter. */
public interface ICatchSettingView {
    void setSettingMenuListAdapter(ICatchSettingAdapter adapter);

    void showLoading();

    void hideLoading();

    void showMessage(String message);
}
