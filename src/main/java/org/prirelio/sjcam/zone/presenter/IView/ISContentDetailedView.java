/*
 * Callbacks for a content detail screen: the item itself, like, collect and follow state, comment
 * changes, the like list, sharing and translation results.
 */
package org.prirelio.sjcam.zone.presenter.IView;

import java.util.List;

import org.prirelio.sjcam.zone.model.PreUserModel;
import org.prirelio.sjcam.zone.model.SCommentModel;
import org.prirelio.sjcam.zone.model.SContentModel;
import org.prirelio.sjcam.zone.model.TranslateResultModel;

public interface ISContentDetailedView {
    void onContentDetailed(SContentModel.ItemsBean itemsBean);

    void onLike(boolean like);

    void onCollect(boolean collect);

    void onFollow(boolean follow);

    void onContentDetailedFail(int errorCode);

    void onContentStatus(int status);

    void onAddComment(SCommentModel.ItemsBean commentModel);

    /**
     * Removal carries only the comment id, while adding carries the whole comment model.
     */
    void onRemoveComment(int commentId);

    void onAddCommentFail();

    void onContentLikeList(List<PreUserModel.UserInfo> commentModel);

    void onRefresh();

    void onShareFinish();

    void onTranslateResult(TranslateResultModel translateResult, int id);
}
