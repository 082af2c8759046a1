/*
 * Callbacks through which a presenter hands a view three separate lists: carousel items, content
 * tags and recommendations.
 */
package org.prirelio.sjcam.zone.presenter.IView;

import java.util.List;

import org.prirelio.sjcam.zone.model.SCarouselModel;
import org.prirelio.sjcam.zone.model.SContentTagModel;
import org.prirelio.sjcam.zone.model.SRecommendModel;

public interface IHotDataPresenterView {
    void onCarouselData(List<SCarouselModel> carouselModelList);

    void onContentTagData(List<SContentTagModel> contentTagModelList);

    void onRecommendData(List<SRecommendModel> recommendModelList);
}
