/*
 * Routes a search to one of two child paging presenters, one for users and one for content. It
 * remembers the last search type so that later refresh and load calls reach the same child. Each
 * child is created on the first search of its kind, with the view given to this presenter's
 * constructor, and is reused after that. release releases whichever children exist and drops both
 * views.
 */
package org.prirelio.sjcam.zone.presenter;

import java.util.List;

import org.prirelio.sjcam.zone.model.PreUserModel;
import org.prirelio.sjcam.zone.model.SContentModel;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;

/**
 * The presenter of search
 */
public class SSearchPresenter extends SBasePresenter {

    /**
     * Search type: user
     */
    public static final int SERACH_TYPE_USER = 2;
    /**
     * Search type: image
     */
    public static final int SERACH_TYPE_IMAGE = 1;
    /**
     * Search type: video
     */
    public static final int SERACH_TYPE_VIDEO = 0;

    private SSearchUserPresenter mUserPresenter;
    private SSearchContentPresenter mContentPresenter;

    private ISLoadDataPresenterView<List<PreUserModel.UserInfo>> mUserPresenterView;
    private ISLoadDataPresenterView<List<SContentModel.ItemsBean>> mContentPresenterView;

    /**
     * Starts at 0, the video type. So refresh or load before any search go to the content branch,
     * find no child, and do nothing.
     */
    private int mSearchType;

    public SSearchPresenter(ISLoadDataPresenterView<List<PreUserModel.UserInfo>> userPresenterView,
                            ISLoadDataPresenterView<List<SContentModel.ItemsBean>> contentPresenterView) {
        mUserPresenterView = userPresenterView;
        mContentPresenterView = contentPresenterView;
    }

    /**
     * do search
     *
     * @param searchType the search type
     * @param keyword    The keyword
     */
    public void search(int searchType, String keyword) {
        mSearchType = searchType;
        // Values other than 0 and 1 take the user branch through default, so 5 searches users.
        switch (searchType) {
            case SERACH_TYPE_VIDEO:
            case SERACH_TYPE_IMAGE:
                if (mContentPresenter == null) {
                    mContentPresenter = new SSearchContentPresenter(mContentPresenterView);
                }
                // Translates this class's type to the content presenter's: video 0 becomes 1 and
                // image 1 becomes 2.
                mContentPresenter.search(keyword, mSearchType == SERACH_TYPE_VIDEO ? SSearchContentPresenter.TYPE_VIDEO : SSearchContentPresenter.TYPE_IMAGE);
                break;
            case SERACH_TYPE_USER:
            default:
                if (mUserPresenter == null) {
                    mUserPresenter = new SSearchUserPresenter(mUserPresenterView);
                }
                mUserPresenter.search(keyword);
                break;
        }
    }

    /**
     * Obtain the latest search content
     */
    public void refresh() {
        // Uses the stored type, so refresh targets the child the last search used. A null child
        // means no search of that kind has run yet.
        switch (mSearchType) {
            case SERACH_TYPE_VIDEO:
            case SERACH_TYPE_IMAGE:
                if (mContentPresenter != null) {
                    mContentPresenter.refresh();
                }
                break;
            case SERACH_TYPE_USER:
            default:
                if (mUserPresenter != null) {
                    mUserPresenter.refresh();
                }
                break;
        }
    }

    /**
     * Search next
     */
    public void load() {
        // Same routing as refresh, asking the chosen child for its next page.
        switch (mSearchType) {
            case SERACH_TYPE_VIDEO:
            case SERACH_TYPE_IMAGE:
                if (mContentPresenter != null) {
                    mContentPresenter.load();
                }
                break;
            case SERACH_TYPE_USER:
            default:
                if (mUserPresenter != null) {
                    mUserPresenter.load();
                }
                break;
        }
    }

    @Override
    public void release() {
        super.release();
        if (mContentPresenter != null) {
            mContentPresenter.release();
        }
        if (mUserPresenter != null) {
            mUserPresenter.release();
        }
        // The child references are kept after release; only the two views are cleared.
        mUserPresenterView = null;
        mContentPresenterView = null;
    }
}
