/*
 * Loads one page of content items for a chosen list kind and feeds them to a paged loading view.
 * The constructor fixes the kind. request(page) maps that kind to an endpoint, calls onStartLoad,
 * then sends one of two request shapes: a paged query for most kinds, or a POST for the
 * recommended list that carries the ids already shown. Each path ends a reply with onLoadFinish
 * after delivering data or a failure. Each path uses isRefresh() from the paged base to choose
 * between replacing and appending. The recommended path keeps isLoading, isFirst and the seen-id
 * buffer between calls.
 */
package org.prirelio.sjcam.zone.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.SContentModel;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.FacilityIdUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

/**
 * Description:获取作品列表
 */

public class SGetContentListPresenter extends ISPagePresenter {
    private static final String TAG = "SGetContentList";
    private final int mTagId;
    /**
     * Set to null by release(); every callback checks it for null, so replies that arrive after
     * release are dropped without reaching any view.
     */
    private ISLoadDataPresenterView<List<SContentModel.ItemsBean>> mPresenterView;
    private final String mToken;
    private final int mUid;
    /**
     * Used only on the recommended path: it is set before sending and cleared by either callback,
     * so a second request while one is in flight returns early.
     */
    private boolean isLoading = false;
    /**
     * True until the first recommended reply or error. While true, page 1 reads the cache and the
     * view receives true as the first-load flag.
     */
    private boolean isFirst = true;
    private final int mContentType;
    /**
     * Holds the comma-separated content ids seen on the recommended list and is sent as
     * sawContentIds with each request. Nothing in this class clears it, so it grows across pages
     * and refreshes.
     */
    private final StringBuffer stringBuffer = new StringBuffer();
    public final static int CONTENT_TYPE_NEW = 1;//最新
    public final static int CONTENT_TYPE_HOT = 2;//推荐
    public final static int CONTENT_TYPE_MYCONTENT = 3;//获取我的作品
    public final static int CONTENT_TYPE_USER_CONTENT = 4;//获取用户作品
    public final static int CONTENT_TYPE_MY_COLLECT = 5;//获取收藏列表


    @Override
    public void release() {
        super.release();
        mPresenterView = null;
    }

    /**
     * @param contentType   获取作品类型
     */
    public SGetContentListPresenter(ISLoadDataPresenterView<List<SContentModel.ItemsBean>> presenterView, int contentType, int tagId, String token, int uid) {
        mPresenterView = presenterView;
        mContentType = contentType;
        mTagId = tagId;
        mToken = token;
        mUid = uid;
        // Only the my-content kind logs a missing token; construction still completes and nothing
        // is thrown.
        if (TextUtils.isEmpty(mToken)){
            if (contentType==CONTENT_TYPE_MYCONTENT){
                Log.e(TAG,"妈卖批 这个操作需要登陆token！");
            }
        }
    }

    @Override
    public void request(int page) {
        // A contentType outside the five constants matches no case and leaves url empty.
        String url="";
        switch (mContentType){
            case CONTENT_TYPE_NEW:
                url = "api/contents/newest";
                break;
            case CONTENT_TYPE_HOT:
                 url = "api/contents/recommendContents";
                break;
            case CONTENT_TYPE_MYCONTENT:
                url = "api/contents/mycontent";
                break;
            case CONTENT_TYPE_USER_CONTENT:
                // The user id is formatted into the path, e.g. uid 42 gives
                // api/account/42/contents.
                url = String.format("api/account/%s/contents", mUid);
                break;
            case CONTENT_TYPE_MY_COLLECT:
                url="api/contents/mycollect";
                break;
        }

        if (mPresenterView != null) {
            mPresenterView.onStartLoad();
        }

        //推荐列表 特殊处理
        if (mContentType != CONTENT_TYPE_HOT) {
            SNetWorkRequest request = new SNetWorkRequest<SContentModel>(new SNetListener<SContentModel>() {
                /**
                 * 是否是网络缓存数据
                 */
                boolean isFromCache = false;

                @Override
                public void onResponse(SContentModel response) {
                    //先读取缓存回来的数据  再请求最新的
                    if (isCache()) {
                        // Each reply that isCache() reports as cached flips the flag, so a cached
                        // reply followed by the network reply sets it to true and then back to
                        // false.
                        isFromCache = !isFromCache;
                    }
                    if (response == null) {
                        if (mPresenterView != null) {
                            mPresenterView.onLoadDataFail();
                            mPresenterView.onLoadFinish();
                        }
                        return;
                    }
                    if (mPresenterView != null) {
                        if (isRefresh()) {
                            mPresenterView.onRefreshLoadData(response.getItems(), 1, true);
                        } else {
                            mPresenterView.onLoadData(response.getItems());
                        }
                        mPresenterView.onLoadFinish();
                        //如果isFromCache 不影响的获取下列
                        if (!isFromCache && !isNextPage(response)) {
                            mPresenterView.onNoMoreData();
                        }
                    }

                    // Only the my-content list posts its total_count on the event bus, after the
                    // view is updated, and this also happens for cached replies.
                    if (mContentType == CONTENT_TYPE_MYCONTENT) {
                        EventModel eventModel = new EventModel("", 96);
                        eventModel.setObj(response.total_count);
                        EventBusUtils.post(eventModel);
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (mPresenterView != null) {
                        mPresenterView.onLoadDataFail();
                        mPresenterView.onLoadFinish();
                    }
                }
            }).url(url).addParam("tag", "" + mTagId).addParam("page", "" + page).addParam("pageSize", "20").setTag(this);
            // The token attached here is read from SLocalUser when the request is built, not from
            // mToken.
            if (!TextUtils.isEmpty(SLocalUser.builder().getToken())) {
                request.setToken(SLocalUser.builder().getToken(), true);
            }


            // Caching applies to every page of the newest list but only to page 1 of my-content;
            // the other paged kinds go straight to the network.
            if (mContentType == CONTENT_TYPE_NEW || (mContentType == CONTENT_TYPE_MYCONTENT && page == 1)) {
                //读取之前请求的网络缓存
                request.cache();
                //同时最后更新网络缓存
                request.setShouldCache(true);
            }
            request.send(); //发送请求
        }else{
            // Drops the call while a recommended request is still in flight.
            if (isLoading) return;
            isLoading = true;

            SNetWorkRequest request = new SNetWorkRequest<SContentModel>(new SNetListener<SContentModel>() {
                @Override
                public void onResponse(SContentModel response) {
                    isLoading = false;
                    if (response == null) {
                        if (mPresenterView != null) {
                            mPresenterView.onLoadDataFail();
                            mPresenterView.onLoadFinish();
                        }
                        return;
                    }
                    if (mPresenterView != null) {
                        if (isRefresh()) {
                            // Type 2 and isFirst go only with refreshes; appended pages are passed
                            // as a plain list.
                            mPresenterView.onRefreshLoadData(response.getItems(), 2, isFirst);
                        } else {
                            mPresenterView.onLoadData(response.getItems());
                        }

                        List<SContentModel.ItemsBean> list = response.getItems();
                        if (ListUtils.isEmpty(list)) {
                        }else{
                            // A separator is added only when the buffer already holds ids, e.g. a
                            // buffer of 3,5 plus items 8 and 9 becomes 3,5,8,9.
                            if (stringBuffer.length()==0){

                            }else{
                                stringBuffer.append(",");
                            }
                            //记录已看过的作品id
                            for (int i = 0; i < list.size(); i++) {
                                stringBuffer.append(list.get(i).getContent_id());
                                if (i!=list.size()-1){
                                    stringBuffer.append(",");
                                }
                            }
                        }
                        mPresenterView.onLoadFinish();
                    }
                    // Reached only for non-null replies; a null reply returns earlier and leaves
                    // isFirst set, so the next request may read the cache again.
                    isFirst = false;
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtils.e("推荐数据刷新失败:" + error.toString());
                    isLoading = false;
                    isFirst = false;
                    if (mPresenterView != null) {
                        mPresenterView.onLoadDataFail();
                        mPresenterView.onLoadFinish();
                    }
                }
            }).url(url).addParam("deviceNum", FacilityIdUtils.getFacilityId())
                    .addParam("sawContentIds", stringBuffer.toString())
                    .post()
                    .setTag(this);

            LogUtils.d("==ids==: " + stringBuffer );
            if (!TextUtils.isEmpty(SLocalUser.builder().getToken())) {
                request.setToken(SLocalUser.builder().getToken(), true);
            }

            // mContentType is always HOT in this branch, so the cache is read only for page 1 of
            // the first request.
            if (mContentType == CONTENT_TYPE_HOT && page == 1 && isFirst) {
                //读取网络缓存
                request.cache();
                //同时更新网络缓存
                request.setShouldCache(true);
            }

            request.send(); //发送请求
        }

    }
}
