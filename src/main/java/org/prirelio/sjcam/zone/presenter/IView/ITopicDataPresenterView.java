package org.prirelio.sjcam.zone.presenter.IView;

import org.prirelio.sjcam.zone.model.NewsModel;

/**
 * Delivers topic data as a single NewsModel.
 */
public interface ITopicDataPresenterView {
    void onTopicDatas(NewsModel newsModel);
}
