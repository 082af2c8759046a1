/*
 * Shows one topic's posts in a two-column staggered grid, and lets the user like or open a post,
 * follow the topic or start publishing. The TopicModel comes from the "topic" intent extra.
 * STopicHeaderPresenter, created in loadDate, loads the topic and its pages, driven by the
 * recycler view's refresh and load-more callbacks. It reports back through onObjSuccess,
 * onStartLoad, onLoadData, onRefreshLoadData, onNoMoreData and onLoadFinish. EventBus events,
 * including the one this activity's like action sends, update like state, reload the list or set
 * the topic's follow flag. The floating button checks storage permission before opening media
 * selection, and the time from the end of onCreate to onDestroy is added to
 * SMainActivity.duration.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pelvovik.api.SdkEntry;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.STopicContentAdapter;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.SContentDetailedModel;
import org.prirelio.sjcam.zone.model.SContentModel;
import org.prirelio.sjcam.zone.model.TopicModel;
import org.prirelio.sjcam.zone.presenter.IView.ISBasePresenterView;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.presenter.SFocusTopicPresneter;
import org.prirelio.sjcam.zone.presenter.SLikePresenter;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.presenter.STopicHeaderPresenter;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

import pub.devrel.easypermissions.EasyPermissions;

public class TopicActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks,
        EXRecyclerView.EXloadingListener, IActionClickCallBack, ISObjectPresenterView<TopicModel>, ISLoadDataPresenterView<List<SContentModel.ItemsBean>>, View.OnClickListener {

    EXRecyclerView mEXRecyclerView;
    FloatingActionButton fab;
    TextView tvTips;
    /**
     * The same list is handed to STopicContentAdapter in its constructor; the lookups below and
     * onActionClick index into it directly.
     */
    private final List<SContentModel.ItemsBean> mDatas = new ArrayList<>();
    private STopicContentAdapter mAdapter;

    private STopicHeaderPresenter sTopicHeaderPresenter;
    private TopicModel topicModel;

    private SFocusTopicPresneter sFocusTopicPresneter;

    /**
     * Request code linking the permission request made in onClick to onPermissionsGranted and
     * onPermissionsDenied.
     */
    private final int RC_EXTERNAL_STORAGE = 360;
    private final String[] perms = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * Media read permissions checked on API 33 and later, in place of the two storage permissions
     * above.
     */
    private final String[] perms33 = {
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_AUDIO
    };

    /**
     * Set at the end of onCreate; onDestroy adds the elapsed milliseconds to
     * SMainActivity.duration.
     */
    private long startTime;
    private long endTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        mEXRecyclerView = findViewById(R.id.exrlv_list);
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(this);

        EventBusUtils.register(this);
        topicModel = getIntent().getParcelableExtra("topic");
        mEXRecyclerView.setLoadingListener(this);
        mAdapter = new STopicContentAdapter(this, mDatas, this);
        // With stable ids, RecyclerView relies on the adapter's getItemId to match items across
        // updates.
        mAdapter.setHasStableIds(true);
        StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // 不做间隙处理，item不会被重新排列
        staggeredGridLayoutManager.setGapStrategy(
                StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mEXRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        // The empty view shows only the "no works" text, with its icon hidden.
        View empty = LayoutInflater.from(this).inflate(R.layout.layout_empty_view, null);
        empty.findViewById(R.id.iv_tips).setVisibility(View.GONE);
        tvTips = empty.findViewById(R.id.tv_tips);
        tvTips.setText(R.string.no_works);
        mEXRecyclerView.addEmptyView(empty);
        mEXRecyclerView.setAdapter(mAdapter);
        // The first load needs topicModel from the intent, so it has to follow the
        // getParcelableExtra call.
        loadDate();
        sFocusTopicPresneter = new SFocusTopicPresneter();
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.startStatistics(this.getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(this.getClass());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so a destroyed activity stops receiving
        // events.
        EventBusUtils.unregister(this);
        if (sTopicHeaderPresenter != null) {
            sTopicHeaderPresenter.release();
        }
        endTime = System.currentTimeMillis();
        // For example, startTime 10000 and endTime 25000 add 15000 ms to the shared total.
        SMainActivity.duration += (endTime - startTime);
    }

    @Override
    @Subscribe
    public void customEvent(EventModel eventModel) {
        if (eventModel == null) {
            return;
        }
        // Tag 69 carries an updated SContentDetailedModel for the adapter's like state, 65
        // restarts loading through loadDate, and 88 and 98 set the topic's follow flag to true and
        // false and push the topic to the adapter.
        switch (eventModel.modelTagId) {
            case 69:
                SContentDetailedModel contentDetailedModel =
                        (SContentDetailedModel) eventModel.getObj();
                mAdapter.notifyLikeStatus(contentDetailedModel);
                break;
            case 65:
                // 刷新列表
                loadDate();
                break;
            case 88:
                topicModel.setfocus(true);
                mAdapter.setTopic(topicModel);
                break;
            case 98:
                topicModel.setfocus(false);
                mAdapter.setTopic(topicModel);
                break;
        }
    }

    /**
     * Linear scan that returns the first item with the given content id, or null when none
     * matches.
     */
    private SContentModel.ItemsBean getContentItemByContentID(int contentId) {
        for (SContentModel.ItemsBean item : mDatas) {
            if (item.getContent_id() == contentId) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns the index of the first match, or 0 when no item matches.
     */
    private int getContentIndexByContentID(int contentId) {
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).getContent_id() == contentId) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Re-enables load-more and creates the presenter once, reusing it afterwards. It then points
     * the presenter at the current topic id and restarts loading through init.
     */
    private void loadDate() {
        mEXRecyclerView.setLoadMoreEnabled(true);
        if (sTopicHeaderPresenter == null) {
            sTopicHeaderPresenter = new STopicHeaderPresenter(this, this, this);
        }
        sTopicHeaderPresenter.setTopicId(topicModel.getId());
        sTopicHeaderPresenter.init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                // API 33 and later check the media permissions in perms33; older versions check
                // the read and write storage permissions in perms.
                if (Build.VERSION.SDK_INT >= 33) {
                    if (EasyPermissions.hasPermissions(this, perms33)) {
                        toVideoEdit();
                    } else {
                        // When permission is missing, a dialog explains why first; only its
                        // positive button triggers the system request, and the negative button
                        // just closes it.
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(R.string.storage_permissions);
                        builder.setMessage(R.string.publishing_works_storage_permissions_tips);
                        builder.setPositiveButton(R.string.enable_permissions,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        EasyPermissions.requestPermissions(TopicActivity.this,
                                                getString(R.string.publish_video_permission),
                                                RC_EXTERNAL_STORAGE, perms33);
                                    }
                                });
                        builder.setNegativeButton(R.string.not_yet, null);
                        builder.show();
                    }
                } else {
                    if (EasyPermissions.hasPermissions(this, perms)) {
                        toVideoEdit();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(R.string.storage_permissions);
                        builder.setMessage(R.string.publishing_works_storage_permissions_tips);
                        builder.setPositiveButton(R.string.enable_permissions,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        EasyPermissions.requestPermissions(TopicActivity.this,
                                                getString(R.string.publish_video_permission),
                                                RC_EXTERNAL_STORAGE, perms);
                                    }
                                });
                        builder.setNegativeButton(R.string.not_yet, null);
                        builder.show();
                    }
                }
                break;

            default:
                break;
        }
    }

    private void toVideoEdit() {
        // Opens the SDK's media picker with request code 987.
        SdkEntry.selectMediaNew(this, 987);
    }

    private void toPublishPhoto() {
        Intent intent = new Intent(this, PublishPhotoActivity.class);
        intent.putExtra("topic_", topicModel);
        LogUtils.d("topicActivity " + topicModel.getId() + " title : " + topicModel.getTitle());
        startActivity(intent);
    }

    private void toPublishVideo() {
        Intent intent = new Intent(this, PublishVideoActivity.class);
        intent.putExtra("topic_", topicModel);
        LogUtils.d("topicActivity " + topicModel.getId() + " title : " + topicModel.getTitle());
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermission授予权限结果回调
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case RC_EXTERNAL_STORAGE:
                // Granting continues straight to media selection, the same step a user who already
                // has permission reaches from the button.
                toVideoEdit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case RC_EXTERNAL_STORAGE:
                ToastUtils.showShort(this, R.string.publish_video_permission);
                break;
            default:
                break;
        }
    }

    @Override
    public void onEXRefresh() {
        // Load-more is turned back on before refreshing because onNoMoreData may have switched it
        // off.
        mEXRecyclerView.setLoadMoreEnabled(true);
        if (sTopicHeaderPresenter != null) {
            sTopicHeaderPresenter.refresh();
        }
    }

    @Override
    public void onEXLoadMore() {
        if (sTopicHeaderPresenter != null) {
            sTopicHeaderPresenter.load();
        }
    }

    public void showEmptyView() {
        // The empty view is shown only while mDatas has no items, and this is checked after each
        // load, refresh or failure.
        mEXRecyclerView.showEmptyView(ListUtils.isEmpty(mDatas));
    }

    @Override
    public void onLoadData(List<SContentModel.ItemsBean> list) {
        LogUtils.d("onLoadData..." + list);
        if (list != null) {
            mAdapter.addDatas(list, true);
        }
        showEmptyView();
    }

    @Override
    public void onRefreshLoadData(List<SContentModel.ItemsBean> list) {
        LogUtils.d("onRefreshLoadData..." + list);
        if (list != null) {
            mAdapter.addDatas(list, false);
        }
        showEmptyView();
    }

    @Override
    public void onRefreshLoadData(List<SContentModel.ItemsBean> list, int type,
                                  boolean needShowLoadingView) {
        LogUtils.d("onRefreshLoadData..." + list + "...type=" + type + "...first=" + needShowLoadingView);
        if (list != null) {
            mAdapter.addDatas(list, true);
        }
        showEmptyView();
    }

    @Override
    public void onNoMoreData() {
        // A refresh or reload turns load-more back on.
        mEXRecyclerView.setLoadMoreEnabled(false);
    }

    @Override
    public void onLoadDataFail() {
        showEmptyView();
    }

    @Override
    public void onLoadFinish() {
        mEXRecyclerView.loadComplete();
    }

    @Override
    public void onStartLoad() {
        mEXRecyclerView.loading();
    }

    @Override
    public void onActionClick(int actionId, final int i, Object... ex) {
        LogUtils.d("topic index : " + i);
        // Action 0 is the follow button: after a login check it unfollows a followed topic and
        // follows otherwise. The local flag is not changed here; customEvent changes it on tags 88
        // and 98.
        if (actionId == 0) { // focus
            if (SLocalUser.builder().checkLogin(this, true)) {
                if (topicModel.isFocus()) {
                    sFocusTopicPresneter.cancelFocusTopic(topicModel.getId());
                } else {
                    sFocusTopicPresneter.focusTopic(topicModel.getId());
                }
            }
            return;
        }
        // Content actions use i counting from 1, so i = 1 reads mDatas.get(0).
        SContentModel.ItemsBean model = mDatas.get(i - 1);
        switch (actionId) {
            case 1:
                if (!SLocalUser.builder().checkLogin(this, true)) {
                    return;
                }
                final SContentDetailedModel detailedModel = model.getContentDetailedModel();
                SLikePresenter sLikePresenter = new SLikePresenter();
                LogUtils.d("点赞id:%s", model.getContent_id());
                sLikePresenter.like(model.getContent_id(), new ISBasePresenterView() {
                    @Override
                    public void onSuccess() {
                        // Flips the flag and then moves the count by one in the new direction,
                        // e.g. 10 likes and not liked becomes liked with 11. The update goes out
                        // as tag 69, which customEvent passes to the adapter; a failed like leaves
                        // the model unchanged.
                        detailedModel.setLike(!detailedModel.isLike());
                        detailedModel.setLikeCount(detailedModel.isLike()?detailedModel.getLikeCount()+1:detailedModel.getLikeCount()-1);
                        EventModel eventModel =
                                new EventModel(null, 69);
                        eventModel.setObj(detailedModel);
                        eventModel.send();
                    }

                    @Override
                    public void onFail(int what) {

                    }
                });
                break;
            case 2: { // 头像
                UserHomeActivityNew.open(this, model.getAccount_id(),
                        model.getNickname(), model.getAvatar());
                break;
            }
            case 4:
                Intent intent = new Intent(this, SContentDetailedActivityNew.class);
                intent.putExtra("model", model.getContentDetailedModel());
                // The recycler view's raw touch coordinates go along as "x" and "y", together with
                // the source tag "TOPIC".
                intent.putExtra("x", mEXRecyclerView.getRawX());
                intent.putExtra("y", mEXRecyclerView.getRawY());
                intent.putExtra(SContentDetailedActivityNew.EX_FROM, "TOPIC");
                startActivity(intent);
                break;
        }

    }

    @Override
    public void onObjSuccess(TopicModel model) {
        // Replaces the TopicModel from the intent with the loaded one, so later follow actions and
        // tag 88 and 98 updates apply to this object.
        this.topicModel = model;
        mAdapter.setTopic(topicModel);
    }

    @Override
    public void onObjFail(int error) {

    }
}
