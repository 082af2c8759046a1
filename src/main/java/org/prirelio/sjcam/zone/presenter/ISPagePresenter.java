/*
 * Holds shared paging state for list presenters. Subclasses implement request(page), and
 * refresh(), load() and load(oldPage) choose the page to ask for and whether the result replaces
 * or extends the list. The isNextPage methods, called with each response, move mPage forward when
 * more data is expected.
 */
package org.prirelio.sjcam.zone.presenter;

import org.prirelio.sjcam.zone.model.ISPageModel;
import org.prirelio.sjcam.zone.utils.ListUtils;

public abstract class ISPagePresenter extends SBasePresenter {

    /**
     * This is the next page that load() will fetch. It starts at 1, refresh() resets it, and only
     * isNextPage methods advance it.
     */
    protected int mPage = 1;
    private boolean isRefresh;
    private boolean isLoading;

    public abstract void request(int page);

    //刷新
    public void refresh() {
        mPage = 1;
        isRefresh = true;
        request(1);
    }

    //加载更多
    public void load() {
        isRefresh = false;
        request(mPage);
    }

    /**
     * Reloads a given page as a refresh and leaves mPage unchanged.
     */
    public void load(int oldPage) {
        isRefresh = true;
        request(oldPage);
    }

    public boolean isRefresh() {
        return isRefresh;
    }


    public boolean isNextPage(ISPageModel model) {
        if (null != model) {
            // For example, with mPage 2 and total_page 3, mPage becomes 3 and the method returns
            // true; the next call then returns false.
            if (mPage < model.total_page) {
                mPage++;
                return true;
            } else {
                int total_page = model.total_page;
                return false;
            }
        }
        return false;
    }

    public boolean isNextPageForHot(ISPageModel model) {
        if (null != model) {
            if (ListUtils.isEmpty(model.getItems())) {
                return false;
            }
            //服务器返回数据不够一页，返回 false
            if (model.getItems().size() != model.per_page) {
                return false;
            }
            mPage++;
            return true;
        }
        return false;
    }

}
