/*
 * Shows a vertical list of content rows in a recycler view and keeps them in step with user
 * actions and bus events. Loader callbacks merge pages into mDatas, which the adapter is built
 * over, and each change is followed by an adapter notify. Row clicks come back through
 * onActionClick, which opens screens or calls the like, share, translate and follow presenters,
 * and their success callbacks post EventBus events. custEvent, registered only while the view is
 * attached, receives events and patches or removes rows by content id or author id. Index 0 may
 * hold a recommended-users header row with view type 1, which the follow action and
 * getRecommendIndex read.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.SContentAdapter;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.SContentDetailedModel;
import org.prirelio.sjcam.zone.model.SContentModel;
import org.prirelio.sjcam.zone.model.SRecommendModel;
import org.prirelio.sjcam.zone.model.TranslateResultModel;
import org.prirelio.sjcam.zone.model.UserModel;
import org.prirelio.sjcam.zone.presenter.IView.ISBasePresenterView;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.presenter.SCheckFollowPresenter;
import org.prirelio.sjcam.zone.presenter.SFollowPresenter;
import org.prirelio.sjcam.zone.presenter.SLikePresenter;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.presenter.SShareContentPresenter;
import org.prirelio.sjcam.zone.presenter.TranslatePresenter;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.SContentDetailedActivityNew;
import org.prirelio.sjcam.zone.ui.activity.SUserHomeActivity;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.Tools;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class SLinearContentDisplayWidget extends EXRecyclerView implements ISLoadDataPresenterView<List<SContentModel.ItemsBean>>, IActionClickCallBack {

    /**
     * Backing list for every row, including the optional recommended-users header at index 0; each
     * mutation in this class is followed by an adapter notification.
     */
    private final List<SContentModel.ItemsBean> mDatas = new ArrayList<>();
    private SContentAdapter mAdapter;
    private TranslatePresenter mTranslatePresenter;

    private SCheckFollowPresenter mSCheckFollowPresenter;
    private SFollowPresenter mFollowPresenter;
    /**
     * Last recommended user whose follow button was tapped; the follow presenter's callback is
     * created once and reads this field, so it acts on the most recent tap.
     */
    private SRecommendModel sRecommendModel;

    /**
     * Mode value mirrored to the adapter by setFlag; 0 until set.
     */
    private int flag = 0;

    public int getFlag() {
        return flag;
    }

    /**
     * Stores the value even when no adapter exists yet, and forwards it when one does.
     */
    public void setFlag(int flag) {
        this.flag = flag;
        if (mAdapter != null) {
            mAdapter.setFlag(flag);
        }
    }

    /**
     * Puts the users into a view-type-1 row at index 0: an empty list gets a new header, an
     * existing type-1 row at index 0 is updated in place, and otherwise a new header is inserted
     * ahead of the content rows. A null first element returns early and skips the notify.
     */
    public void setRecommendUsers(List<SRecommendModel> users) {
        if (mDatas.size() == 0) {
            SContentModel.ItemsBean itemsBean = new SContentModel.ItemsBean();
            itemsBean.setRecommendUserList(users);
            itemsBean.setViewType(1);
            mDatas.add(0, itemsBean);
        } else {
            SContentModel.ItemsBean itemsBean = mDatas.get(0);
            if (itemsBean == null) return;
            if (itemsBean.getViewType() == 1) {
                itemsBean.setRecommendUserList(users);
            } else {
                itemsBean = new SContentModel.ItemsBean();
                itemsBean.setRecommendUserList(users);
                itemsBean.setViewType(1);
                mDatas.add(0, itemsBean);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public SLinearContentDisplayWidget(Context context) {
        this(context, null);
    }

    public SLinearContentDisplayWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The adapter is given mDatas and this widget as its click callback, so row clicks come
        // back to onActionClick.
        mAdapter = new SContentAdapter(context, mDatas, this);
        mAdapter.setHasStableIds(true);
        setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives the coordinates known at construction; the detail screen opened in
        // onActionClick reads getRawX and getRawY again at click time.
        mAdapter.setRawX(getRawX());
        mAdapter.setRawY(getRawY());
        setAdapter(mAdapter);
    }


    public void clearDatas() {
        mDatas.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setSimpleModel(boolean isSimple) {
        if (mAdapter != null) {
            mAdapter.setSimpleModel(isSimple);
        }
    }

    public SContentAdapter getContentAdapter() {
        return mAdapter;
    }

    /**
     * Only swaps the reference used by getContentAdapter and later notifies; setAdapter is not
     * called here.
     */
    public void setContentAdapter(SContentAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Bus registration follows attachment, so custEvent only receives events while the view is
        // attached to a window.
        EventBusUtils.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusUtils.unregister(this);
    }

    @Subscribe
    public void custEvent(EventModel eventModel) {
        // Tag 70 carries a content id and removes that row with a targeted notify; every event,
        // including 70, then also goes through refreshContentItem.
        if (eventModel.modelTagId == 70) {
            int contentId = (int) eventModel.getObj();
            SContentModel.ItemsBean contentItem = getContentItemByContentID(contentId);
            int index = getContentIndexByContentID(contentId);
            LogUtils.d("刷新删除内容列表：" + contentId + "|" + contentItem);
            if (contentItem != null) {
                mDatas.remove(contentItem);
                LogUtils.d("刷新删除内容列表：" + contentId + "|2");
                // The index was taken before removal, which is the position the adapter has to be
                // told about.
                mAdapter.notifyItemRemoved(index);
            }
        }
        refreshContentItem(eventModel);
    }

    /**
     * Linear scan returning the first row with the given content id, or null.
     */
    private SContentModel.ItemsBean getContentItemByContentID(int contentID) {
        for (SContentModel.ItemsBean contentItem : mDatas) {
            if (contentItem.getContent_id() == contentID) {
                return contentItem;
            }
        }
        return null;
    }

    /**
     * Returns the first matching position, or 0 when nothing matches, so callers use the index
     * only after getContentItemByContentID found the row.
     */
    private int getContentIndexByContentID(int contentID) {
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).getContent_id() == contentID) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 刷新list上的内容
     */
    private void refreshContentItem(EventModel eventModel) {
        // Each tag copies a different set of counters from the SContentDetailedModel into the
        // matching row: 69 like state and count, 68 all counters, 84 comments, 85 shares, 86
        // watches. Ids not in the list are ignored, and the row is passed as payload so the
        // adapter can do a partial rebind.
        LogUtils.d(eventModel.modelTagId + "||69");
        if (eventModel.modelTagId == 69) {
            SContentDetailedModel model = (SContentDetailedModel) eventModel.getObj();
            SContentModel.ItemsBean contentItem = getContentItemByContentID(model.getContentID());
            int index = getContentIndexByContentID(model.getContentID());
            LogUtils.d("刷新点赞数据" + contentItem);
            if (contentItem != null) {
                contentItem.setPraise(model.getLikeCount());
                contentItem.setIs_praise(model.isLike());
                mAdapter.notifyItemChanged(index, mDatas.get(index));
            }
        }
        if (eventModel.modelTagId == 68) {
            SContentDetailedModel model = (SContentDetailedModel) eventModel.getObj();
            SContentModel.ItemsBean contentItem = getContentItemByContentID(model.getContentID());
            int index = getContentIndexByContentID(model.getContentID());
            if (contentItem != null) {
                contentItem.setWatch(model.getWatch());
                contentItem.setIs_praise(model.isLike());
                contentItem.setPraise(model.getLikeCount());
                contentItem.setShare(model.getShareCount());
                contentItem.setComment(model.getCommentCount());
                mAdapter.notifyItemChanged(index, mDatas.get(index));
            }
        }
        if (eventModel.modelTagId == 84) {
            SContentDetailedModel model = (SContentDetailedModel) eventModel.getObj();
            SContentModel.ItemsBean contentItem = getContentItemByContentID(model.getContentID());
            int index = getContentIndexByContentID(model.getContentID());
            if (contentItem != null) {
                contentItem.setComment(model.getCommentCount());
                mAdapter.notifyItemChanged(index, mDatas.get(index));
            }
        }
        if (eventModel.modelTagId == 85) {
            SContentDetailedModel model = (SContentDetailedModel) eventModel.getObj();
            SContentModel.ItemsBean contentItem = getContentItemByContentID(model.getContentID());
            int index = getContentIndexByContentID(model.getContentID());
            if (contentItem != null) {
                contentItem.setShare(model.getShareCount());
                mAdapter.notifyItemChanged(index, mDatas.get(index));
            }
        }
        if (eventModel.modelTagId == 86) {
            SContentDetailedModel model = (SContentDetailedModel) eventModel.getObj();
            SContentModel.ItemsBean contentItem = getContentItemByContentID(model.getContentID());
            int index = getContentIndexByContentID(model.getContentID());
            if (contentItem != null) {
                contentItem.setWatch(model.getWatch());
                mAdapter.notifyItemChanged(index, mDatas.get(index));
            }
        }
        if (eventModel.modelTagId == 87) {
            //取消关注 删除列表内容
            try {
                // Tag 87 carries an account id and every row by that author is removed; the
                // iterator is used so removing during the walk does not throw
                // ConcurrentModificationException. Any exception in the block is swallowed, and
                // tag 97 is posted either way.
                int userId = (int) eventModel.getObj();
                for (Iterator<SContentModel.ItemsBean> it = mDatas.iterator(); it.hasNext(); ) {
                    SContentModel.ItemsBean contentModel = it.next();
                    if (contentModel.getAccount_id() == userId) {
                        it.remove();
                    }
                }
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
            EventBusUtils.post(new EventModel("", 97));
        }
    }

    @Override
    public void onLoadData(List<SContentModel.ItemsBean> datas) {
        if (datas != null) {
            // Passes true to Tools.addList, while both refresh callbacks pass false.
            Tools.addList(mDatas, datas, true);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefreshLoadData(List<SContentModel.ItemsBean> datas) {
        if (datas != null) {
            Tools.addList(mDatas, datas, false);
            // Sorting uses ItemsBean's natural order, so rows are reordered after every
            // single-argument refresh; the paged variant below does not sort.
            Collections.sort(mDatas);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefreshLoadData(List<SContentModel.ItemsBean> datas, int pages, boolean isLoadMore) {
        if (datas != null) {
            Tools.addList(mDatas, datas, false);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadDataFail() {

    }

    @Override
    public void onNoMoreData() {
        // Stops further load-more requests once the loader reports the end.
        setLoadMoreEnabled(false);
    }

    @Override
    public void onLoadFinish() {
        loadComplete();
    }

    @Override
    public void onStartLoad() {
        loading();
    }

    @Override
    public void onActionClick(int action, final int position, Object... param) {
        // For action 582 the position indexes the recommended-users list, not mDatas, so the
        // header row at index 0 is taken instead.
        final SContentModel.ItemsBean itemsBean = action == 582 ? mDatas.get(0) : mDatas.get(position);
        if (itemsBean == null) return;
        switch (action) {
            case 1:
                // 内容点击
                SContentDetailedActivityNew.open(getContext(), itemsBean, getRawX(), getRawY());
                break;
            case 2:
                // Opens the author's home screen with the row's account id, nickname and avatar.
                SUserHomeActivity.open(getContext(), itemsBean.getAccount_id(), itemsBean.getNickname(), itemsBean.getAvatar());
                break;
            case 3:
                // A false result from checkLogin drops the click before any request is sent.
                if (!SLocalUser.builder().checkLogin(getContext(), true)) {
                    return;
                }
                // The like presenter only sends the request; the detail model is toggled locally
                // once it succeeds.
                final SContentDetailedModel md = itemsBean.getContentDetailedModel();
                SLikePresenter sLikePresenter = new SLikePresenter();
                LogUtils.d("点赞id:%s", itemsBean.getContent_id());
                sLikePresenter.like(itemsBean.getContent_id(), new ISBasePresenterView() {
                    @Override
                    public void onSuccess() {
                        // Flips the stored state and moves the count by one the same way, e.g.
                        // liked with 5 becomes not liked with 4, then announces it under tag 69,
                        // the tag refreshContentItem uses to copy like state and count into the
                        // row.
                        boolean isLike = !md.isLike();
                        md.setLike(isLike);
                        md.setLikeCount(isLike ? md.getLikeCount() + 1 : md.getLikeCount() - 1);
                        EventModel event = new EventModel(null, 69);
                        event.setObj(md);
                        event.send();
                    }

                    @Override
                    public void onFail(int errorCode) {

                    }
                });
                break;
            case 4:
                LogUtils.d("分享");
                if (!SLocalUser.builder().checkLogin(getContext(), true)) {
                    return;
                }
                share(itemsBean);
                break;
            case 5:
                // An empty description has nothing to translate, so both translating and reverting
                // are skipped.
                String content = itemsBean.getContent_desc();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                if (!itemsBean.isTranslated()) {
                    // Created lazily on the first translate click and reused for every later row.
                    if (mTranslatePresenter == null) {
                        mTranslatePresenter = new TranslatePresenter(new ISObjectPresenterView<TranslateResultModel>() {
                            @Override
                            public void onObjSuccess(TranslateResultModel resultModel) {
                                // The presenter is built once and reused, so the content id goes
                                // out as the request id and the row is looked up again here.
                                SContentModel.ItemsBean bean = getContentItemByContentID(resultModel.id);
                                if (bean == null) {
                                    return;
                                }
                                bean.setTranslated(true);
                                bean.setTranslateDes(resultModel.result);
                                getContentAdapter().notifyItemChanged(getContentIndexByContentID(resultModel.id), bean);
                            }

                            @Override
                            public void onObjFail(int code) {
                                ToastUtils.showShort(getContext(), R.string.try_again_later);
                            }
                        });
                    }
                    mTranslatePresenter.translate(content, itemsBean.getContent_id());
                } else {
                    // Reverting puts the original description back as the shown text and refreshes
                    // only this row.
                    itemsBean.setTranslated(false);
                    itemsBean.setTranslateDes(content);
                    getContentAdapter().notifyItemChanged(position, mDatas.get(position));
                }
                break;
            case 582:
                if (!SLocalUser.builder().checkLogin(getContext(), true)) {
                    return;
                }
                // Taken from the header row's user list at the tapped position and kept in a field
                // for the shared callback below.
                sRecommendModel = mDatas.get(0).getRecommendUserList().get(position);
                LogUtils.d("isfollow : " + sRecommendModel.getNickname() + " = :" + sRecommendModel.isFocus());
                if (mFollowPresenter == null) {
                    mFollowPresenter = new SFollowPresenter(new ISBasePresenterView() {
                        @Override
                        public void onSuccess() {
                            // Success flips isFocus and moves the signed-in user's followed count
                            // by one, e.g. 12 becomes 13 after a follow and 11 after an unfollow.
                            sRecommendModel.setFocus(!sRecommendModel.isFocus());
                            LogUtils.d("isfollow success : " + sRecommendModel.getNickname() + " = :" + sRecommendModel.isFocus());
                            if (!sRecommendModel.isFocus()) {
                                EventBusUtils.post(new EventModel(null, 67));
                            }
                            UserModel userModel = SLocalUser.builder().user();
                            userModel.setFocus(sRecommendModel.isFocus() ? userModel.getFocus() + 1 : userModel.getFocus() - 1);
                            EventModel eventModel = new EventModel(null, 87);
                            // 取消关注 就触发删除事件
                            if (!sRecommendModel.isFocus()) {
                                eventModel.setObj(sRecommendModel.getId());
                            }
                            EventBusUtils.post(eventModel);
                            // 刷新 我的资料 关注数量
                            EventBusUtils.post(new EventModel(null, 66));
                            LogUtils.d("follow position : " + getRecommendIndex(sRecommendModel));
                            // getRecommendIndex falls back to 0 when the user is no longer in the
                            // header list.
                            mAdapter.getRecommendAdapter().notifyItemChanged(getRecommendIndex(sRecommendModel), sRecommendModel);
                        }

                        @Override
                        public void onFail(int errorCode) {

                        }
                    });
                }
                // The user id is sent as a string together with the signed-in user's token.
                mFollowPresenter.follow(SLocalUser.builder().getToken(), sRecommendModel.getId() + "");
                break;
            default:
                break;
        }
    }

    /**
     * Scans the header row's users by id; an empty list and an unmatched id both give 0. Needs a
     * row at index 0 in mDatas.
     */
    public int getRecommendIndex(SRecommendModel sRecommendModel) {
        List<SRecommendModel> sRecommendModels = mDatas.get(0).getRecommendUserList();
        if (!ListUtils.isEmpty(sRecommendModels)) {
            for (int i = 0; i < sRecommendModels.size(); i++) {
                if (sRecommendModels.get(i).getId() == sRecommendModel.getId()) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Gathers the share fields from the row and hands them to a new SShareContentPresenter; when
     * sharing finishes, syncAllStatus gets the content id and the row's share count plus one, e.g.
     * 7 becomes 8.
     */
    public void share(final SContentModel.ItemsBean model) {
        if (model == null) return;
        int contentTypeId = model.getContent_type_id();
        String title = model.getContent_desc();
        String id = model.getContent_url();
        String fileName = id;
        // The file name is the last path segment of content_url, e.g. a url ending in
        // /media/v123.mp4 gives v123.mp4; an empty url is passed on unchanged.
        if (!TextUtils.isEmpty(id)) {
            fileName = new File(id).getName();
        }
        String path = model.getContent_image();
        int contentId = model.getContent_id();
        boolean isPan = model.isIs_panoram();
        SShareContentPresenter shareContentPresenter = new SShareContentPresenter(getContext());
        shareContentPresenter.setCallback(new SShareContentPresenter.OnShareCallback() {
            @Override
            public void onShareFinish() {
                SShareContentPresenter.syncAllStatus(model.getContent_id(), model.getShare() + 1);
            }
        });
        shareContentPresenter.share(isPan, contentTypeId, title, contentId, fileName, path);
    }

    /**
     * Returns this widget so a loader can be given it as its view callback.
     */
    public ISLoadDataPresenterView<List<SContentModel.ItemsBean>> getISLoadDataPresenterView() {
        return this;
    }

}
