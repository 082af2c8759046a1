/*
 * Shows content items in a two-column staggered grid and keeps them in step with changes made
 * elsewhere in the app. Loading presenters push pages in through the ISLoadDataPresenterView
 * callbacks. Those callbacks merge each batch into mDatas, the list the adapter draws from, and
 * drive the base list's load-more state. Row clicks from the adapter come back through
 * onActionClick, which opens screens, shares, likes or translates depending on the action code.
 * While attached, the widget listens on the event bus, so like, comment, share, watch and delete
 * events update or remove the matching row by content id; this includes the like events this
 * widget sends itself.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.SHotAdapter;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.SContentDetailedModel;
import org.prirelio.sjcam.zone.model.SContentModel;
import org.prirelio.sjcam.zone.model.TranslateResultModel;
import org.prirelio.sjcam.zone.presenter.IView.ISBasePresenterView;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.presenter.SLikePresenter;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.presenter.SShareContentPresenter;
import org.prirelio.sjcam.zone.presenter.TranslatePresenter;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.SContentDetailedActivityNew;
import org.prirelio.sjcam.zone.ui.activity.SUserHomeActivity;
import org.prirelio.sjcam.zone.ui.activity.VideoSeriesActivity;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.Tools;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class SGridContentDisplayWidget extends EXRecyclerView
        implements ISLoadDataPresenterView<List<SContentModel.ItemsBean>>, IActionClickCallBack {
    /**
     * Backing list handed to the adapter in the constructor; it is only mutated in place, never
     * replaced, so the adapter always reads the same list and each change here must be followed by
     * a notify call.
     */
    private final List<SContentModel.ItemsBean> mDatas = new ArrayList<>();
    private final Context mContext;
    private final SHotAdapter mAdapter;
    /**
     * Created lazily on the first translate click and reused afterwards, so its single callback
     * handles every translation reply.
     */
    private TranslatePresenter mTranslatePresenter;

    /**
     * Receives the size of the batch delivered for page 2 by the paged refresh callback.
     */
    public interface OnCustomToastListener {
        void customToast(int totalItemCount);
    }

    private OnCustomToastListener listener;

    public void setListener(OnCustomToastListener listener) {
        this.listener = listener;
    }
    private LoadMoreListener loadMoreListener;


    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Told when a load finishes, just before the base list's loadComplete is called.
     */
    public interface LoadMoreListener {
        void onLoadMoreOk();
    }

    public SGridContentDisplayWidget(final Context context) {
        this(context, null);
    }

    public SGridContentDisplayWidget(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mAdapter = new SHotAdapter(context, mDatas, this);
        // Must come before setAdapter below, since RecyclerView refuses to change stable-id mode
        // once an adapter has observers.
        mAdapter.setHasStableIds(true);
        // Two vertical columns whose items keep their own heights.
        StaggeredGridLayoutManager layoutManager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(
                StaggeredGridLayoutManager.GAP_HANDLING_NONE); //防止item交换位置，我这里设置不交换
        setLayoutManager(layoutManager);
        setAdapter(mAdapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // Registration lasts only while attached, paired with the unregister in
            // onDetachedFromWindow; any exception from the helper is swallowed so attaching never
            // fails on it.
            EventBusUtils.register(this);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            EventBusUtils.unregister(this);
        } catch (Exception ignored) {
        }
    }

    /**
     * Event 70 carries an Integer content id and removes that row if present; every event, 70
     * included, then goes through refreshContentItem for counter updates.
     */
    @Subscribe
    public void customEvent(EventModel customEvent) {
        // 70: content deleted
        if (customEvent.modelTagId == 70) {
            int contentId = (Integer) customEvent.getObj();
            SContentModel.ItemsBean removeContentItem = getContentItemByContentID(contentId);
            // The index is taken before removing, because afterwards the item is no longer in the
            // list to be found.
            int index = getContentIndexByContentID(contentId);
            if (removeContentItem != null) {
                mDatas.remove(removeContentItem);
                mAdapter.notifyItemRemoved(index);
            }
        }
        refreshContentItem(customEvent);
    }

    /**
     * Each handled tag carries an SContentDetailedModel whose content id locates the row: 69 sets
     * likes, 68 sets likes, shares and comments, 84 comments, 85 shares and 86 the watch count. An
     * id not in the list leaves everything untouched, and because 69 returns at once and 68 sits
     * in an else-if, one event updates only one set of fields.
     */
    private void refreshContentItem(EventModel customEvent) {
        LogUtils.d(customEvent.modelTagId + "||69");
        if(customEvent.modelTagId == 69) {
            SContentDetailedModel detailedModel = (SContentDetailedModel) customEvent.getObj();
            SContentModel.ItemsBean contentItemByContentID =
                    getContentItemByContentID(detailedModel.getContentID());
            int index = getContentIndexByContentID(detailedModel.getContentID());
            LogUtils.d("刷新点赞数据22222"+contentItemByContentID);
            if (contentItemByContentID != null) {
                contentItemByContentID.setPraise(detailedModel.getLikeCount());
                contentItemByContentID.setIs_praise(detailedModel.isLike());
                // Passing the item as payload lets the adapter rebind just the changed parts of
                // that row instead of the whole row.
                mAdapter.notifyItemChanged(index, mDatas.get(index));
            }
            return;
        } else if(customEvent.modelTagId == 68) {
            SContentDetailedModel detailedModel = (SContentDetailedModel) customEvent.getObj();
            SContentModel.ItemsBean contentItemByContentID =
                    getContentItemByContentID(detailedModel.getContentID());
            int index = getContentIndexByContentID(detailedModel.getContentID());
            if (contentItemByContentID != null) {
                contentItemByContentID.setIs_praise(detailedModel.isLike());
                contentItemByContentID.setPraise(detailedModel.getLikeCount());
                contentItemByContentID.setShare(detailedModel.getShareCount());
                contentItemByContentID.setComment(detailedModel.getCommentCount());
                mAdapter.notifyItemChanged(index, mDatas.get(index));
            }
        }
        if(customEvent.modelTagId == 84) {
            SContentDetailedModel detailedModel = (SContentDetailedModel) customEvent.getObj();
            SContentModel.ItemsBean contentItemByContentID =
                    getContentItemByContentID(detailedModel.getContentID());
            int index = getContentIndexByContentID(detailedModel.getContentID());
            if (contentItemByContentID != null) {
                contentItemByContentID.setComment(detailedModel.getCommentCount());
                mAdapter.notifyItemChanged(index, mDatas.get(index));
            }
        }
        if(customEvent.modelTagId == 85) {
            SContentDetailedModel detailedModel = (SContentDetailedModel) customEvent.getObj();
            SContentModel.ItemsBean contentItemByContentID =
                    getContentItemByContentID(detailedModel.getContentID());
            int index = getContentIndexByContentID(detailedModel.getContentID());
            if (contentItemByContentID != null) {
                contentItemByContentID.setShare(detailedModel.getShareCount());
                mAdapter.notifyItemChanged(index, mDatas.get(index));
            }
        }
        if(customEvent.modelTagId == 86) {
            SContentDetailedModel detailedModel = (SContentDetailedModel) customEvent.getObj();
            SContentModel.ItemsBean contentItemByContentID =
                    getContentItemByContentID(detailedModel.getContentID());
            int index = getContentIndexByContentID(detailedModel.getContentID());
            if (contentItemByContentID != null) {
                contentItemByContentID.setWatch(detailedModel.getWatch());
                mAdapter.notifyItemChanged(index, mDatas.get(index));
            }
        }
    }

    /**
     * Linear scan by content id that returns the first match, or null on a miss.
     */
    private SContentModel.ItemsBean getContentItemByContentID(int contentId) {
        for (SContentModel.ItemsBean bean : mDatas) {
            if (bean.getContent_id() == contentId) {
                return bean;
            }
        }
        return null;
    }
    /**
     * Returns 0 on a miss, so callers check the item lookup for null before trusting this index.
     */
    private int getContentIndexByContentID(int contentId) {
        for (int i = 0; i < mDatas.size(); i++) {
            SContentModel.ItemsBean bean = mDatas.get(i);
            if (bean.getContent_id() == contentId) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Attaches the adapter again if it was cleared, then merges the batch with the flag set to
     * true, where both refresh callbacks pass false; a null batch changes nothing.
     */
    @Override
    public void onLoadData(List<SContentModel.ItemsBean> itemsBeans) {
        if (getAdapter() == null) {
            setAdapter(mAdapter);
        }

        if (itemsBeans != null) {
            Tools.addList2(mDatas, itemsBeans, true);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefreshLoadData(List<SContentModel.ItemsBean> itemsBeans) {
        if (itemsBeans != null) {
            Tools.addList2(mDatas, itemsBeans, false);
            mAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Same merge as the plain refresh. When page is 2 and the batch is non-empty, the listener
     * gets the batch size: a 12-item batch for page 2 calls customToast(12), while pages 1 or 3
     * call nothing.
     */
    @Override
    public void onRefreshLoadData(List<SContentModel.ItemsBean> itemsBeans, int page, boolean hasMore) {
        if (itemsBeans != null) {
            Tools.addList2(mDatas, itemsBeans, false);
            mAdapter.notifyDataSetChanged();
            if (page == 2) {
                if (listener != null && !ListUtils.isEmpty(itemsBeans)) listener.customToast(itemsBeans.size());
            }
        }
    }

    /**
     * Turns off further load-more requests in the base list.
     */
    @Override
    public void onNoMoreData() {
        setLoadMoreEnabled(false);
    }

    /**
     * Notifies the load-more listener first, then ends the loading state begun in onStartLoad.
     */
    @Override
    public void onLoadFinish() {
        loadMoreListener.onLoadMoreOk();
        loadComplete();
    }

    @Override
    public void onStartLoad() {
        loading();
    }

    /**
     * Positions at or past the end are dropped, which covers clicks on rows that vanished after a
     * removal.
     */
    @Override
    public void onActionClick(final int action, final int position, final Object... args) {
        if (position >= mDatas.size()) {
            return;
        }
        final SContentModel.ItemsBean bean = mDatas.get(position);
        // Action codes: 0 opens the item, 4 always opens the detail screen, 2 opens the author's
        // home page, 5 shares, 1 likes and 3 toggles the translation.
        switch (action) {
            case 0: {
                // Only non-panoramic videos go to the video series screen, wrapped in a new
                // detailed model under the "content" extra; panoramic videos and all other items
                // open the detail screen.
                if(bean.isVideo()) {
                    if(!bean.isIs_panoram()) {
                        Intent intent = new Intent(mContext, VideoSeriesActivity.class);
                        SContentDetailedModel model  = new SContentDetailedModel();
                        model.setContentModel(bean);
                        intent.putExtra("content", model);
                        mContext.startActivity(intent);
                    } else {
                        SContentDetailedActivityNew.open(mContext, bean, getRawX(), getRawY());
                    }
                } else {
                    SContentDetailedActivityNew.open(mContext, bean, getRawX(), getRawY());
                }
                break;
            }
            case 4:
                SContentDetailedActivityNew.open(getContext(), bean, getRawX(), getRawY());
                break;
            case 2: {
                SUserHomeActivity.open(getContext(), bean.getAccount_id(), bean.getNickname(),
                        bean.getAvatar());
                break;
            }
            case 5: {
                // checkLogin is called with true, and when it reports false the share is
                // abandoned.
                if (!SLocalUser.builder().checkLogin(getContext(), true)) {
                    return;
                }
                SContentDetailedModel detailedModel = bean.getContentDetailedModel();
                share(detailedModel);
                break;
            }
            case 1: {
                if (!SLocalUser.builder().checkLogin(getContext(), true)) {
                    return;
                }
                SContentDetailedModel model = bean.getContentDetailedModel();
                SLikePresenter presenter = new SLikePresenter();
                // The like is applied only on success: the model's flag flips and its count moves
                // by one, so 10 unliked becomes 11 liked. The result goes out as event 69, which
                // this widget's subscriber, like any other, uses to update the row; failures are
                // ignored.
                presenter.like(bean.getContent_id(), new ISBasePresenterView() {
                    @Override
                    public void onSuccess() {
                        boolean isLike = !model.isLike();
                        model.setLike(isLike);
                        model.setLikeCount(isLike ? model.getLikeCount() + 1 : model.getLikeCount() - 1);
                        EventModel refreshModel = new EventModel(null, 69);
                        refreshModel.setObj(model);
                        refreshModel.send();
                    }

                    @Override
                    public void onFail(int errorCode) {

                    }
                });
                break;
            }
            case 3: {
                String desc = bean.getContentDesc();
                if (TextUtils.isEmpty(desc)) {
                    return;
                }
                // An untranslated item asks the presenter for a translation keyed by its content
                // id. A translated one reverts at once by putting the original description back
                // into the translated text.
                if (!bean.isTranslated()) {
                    if (mTranslatePresenter == null) {
                        mTranslatePresenter = new TranslatePresenter(
                                new ISObjectPresenterView<TranslateResultModel>() {
                                    @Override
                                    public void onObjSuccess(TranslateResultModel translateResult) {
                                        // translateResult.id is the content id passed to
                                        // translate(); the row is looked up again here.
                                        SContentModel.ItemsBean bean =
                                                getContentItemByContentID(translateResult.id);
                                        // Looking the row up by id rather than reusing the clicked
                                        // position keeps the reply on the right item if the list
                                        // changed while the request ran, and drops the reply if
                                        // the item is gone.
                                        if (bean == null) {
                                            return;
                                        }
                                        int index = getContentIndexByContentID(translateResult.id);
                                        bean.setTranslated(true);
                                        bean.setTranslateDes(translateResult.result);
                                        mAdapter.notifyItemChanged(index, bean);
                                    }

                                    @Override
                                    public void onObjFail(int errorCode) {
                                        ToastUtils.showShort(getContext(), R.string.try_again_later);
                                    }
                                });
                    }
                    mTranslatePresenter.translate(desc, bean.getContent_id());
                } else {
                    bean.setTranslated(false);
                    bean.setTranslateDes(desc);
                    mAdapter.notifyItemChanged(position, mDatas.get(position));
                }
                break;
            }
        }
    }

    /**
     * Builds the share from the detailed model, passing only the file name of the content URL, so
     * "/x/y/clip.mp4" becomes "clip.mp4", while the cover URL is passed as is; a null model does
     * nothing.
     */
    public void share(SContentDetailedModel model) {
        if (model == null) {
            return;
        }
        int type = model.getContentType();
        String title = model.getContentDesc();
        String imgUrl = model.getContenturl();
        if (!TextUtils.isEmpty(imgUrl)) {
            imgUrl = new File(imgUrl).getName();
        }
        String deUrl = model.getContentCover();
        int id = model.getContentID();
        boolean isPanoram = model.isPanoram();
        SShareContentPresenter shareContentPresenter =
                new SShareContentPresenter(getContext());
        // When sharing finishes, the count synced is the model's share count plus one, so 4
        // becomes 5.
        shareContentPresenter.setCallback(new SShareContentPresenter.OnShareCallback() {
            @Override
            public void onShareFinish() {
                SShareContentPresenter.syncAllStatus(model.getContentID(), model.getShareCount() + 1);
            }
        });
        shareContentPresenter.share(isPanoram, type, title, id, imgUrl, deUrl);
    }

    /**
     * Hands this widget to presenters that drive loading through the callback interface.
     */
    public ISLoadDataPresenterView<List<SContentModel.ItemsBean>> getISLoadDataPresenterView() {
        return this;
    }

    @Override
    public void onLoadDataFail() {

    }
}
