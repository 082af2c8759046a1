/*
 * Shows the comments of one content item inside a bottom sheet that takes two thirds of the screen
 * height, and lets the user add, reply to, delete and translate comments.
 * SContentDetailedPresenter does the loading and sending, and calls back into this fragment
 * through the view interfaces. Those callbacks change mCommentDatas, the list the adapter draws
 * from, in place and then refresh the adapter. Adding or removing a comment also changes the count
 * on mModel and posts events so other screens can update. setModel has to be called before
 * onActivityCreated, or the presenter is never initialised and nothing loads.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.SCommentAdapter;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.PreUserModel;
import org.prirelio.sjcam.zone.model.SCommentModel;
import org.prirelio.sjcam.zone.model.SContentDetailedModel;
import org.prirelio.sjcam.zone.model.SContentModel;
import org.prirelio.sjcam.zone.model.TranslateResultModel;
import org.prirelio.sjcam.zone.presenter.IView.ISContentDetailedView;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.presenter.SContentDetailedPresenter;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.presenter.SSendCommentPresenter;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.widget.InputMethodFrameLayout;
import org.prirelio.sjcam.zone.ui.widget.commentdialog.CommentBottomDialog;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.Tools;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.xutils.common.util.DensityUtil;

/**
 * 评论列表view
 */
public class CommentFragment extends BottomSheetDialogFragment implements ViewTreeObserver.OnGlobalLayoutListener,
        ISContentDetailedView, ISLoadDataPresenterView<SCommentModel>, View.OnClickListener {
    /**
     * Backing list for the adapter, which receives this same list object in onActivityCreated. It
     * is only ever changed in place and then followed by notifyDataSetChanged, so the adapter and
     * this list stay in step.
     */
    private final List<SCommentModel.ItemsBean> mCommentDatas = new ArrayList<>();
    RecyclerView mEXRecyclerView;
    BottomSheetBehavior mBottomSheetBehavior;
    private ImageView closeView;
    private InputMethodFrameLayout inputLayout;
    private TextView tv_count;
    TextView mTvComment;
    private TextView sendView;
    private SContentDetailedPresenter mDetailedPresenter;
    private SCommentAdapter mCommentAdapter;
    private View decorView;
    /**
     * Input dialog from the most recent showCommentDialog call. onGlobalLayout dismisses it when
     * the soft keyboard goes down.
     */
    private CommentBottomDialog mCommentDialog;
    /**
     * 彩蛋
     */
    private SContentModel.ItemsBean mEggModel;
    /**
     * Row callback from the adapter. tag is used as an index into mCommentDatas. Action 2 deletes
     * the comment if it is the user's own and starts a reply otherwise. Action 3 toggles the
     * translation.
     */
    private final IActionClickCallBack commentClickListener = new IActionClickCallBack() {
        @Override
        public void onActionClick(int action, int tag, Object... targets) {
            SCommentModel.ItemsBean itemsBean = mCommentDatas.get(tag);
            if (action == 2) {
                // Ownership is decided by comparing the comment's account id with the logged-in
                // account id.
                if (itemsBean.getAccountId() == SLocalUser.builder().getAccountId()) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage(getString(R.string.delete_tips));
                    // The id is read now, so the confirm lambda removes this exact comment even if
                    // the list changes while the dialog is open.
                    final int commentId = itemsBean.getCommentId();

                    builder.setPositiveButton(getString(R.string.positive), (dialog, which) -> {
                        dialog.dismiss();
                        //删除评论
                        mDetailedPresenter.removeComment(commentId);
                    });

                    builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
                    builder.show();

                } else {
                    //回复：显示评论输入框并填充作者 @xxxx
                    mDetailedPresenter.setReplyCommentUser(itemsBean.getNickName(), itemsBean.getAccountId());
                    showCommentDialog("@" + itemsBean.getNickName());
                }
            } else if (action == 3) {
                final String value = itemsBean.getDesc();
                // If a cached translation exists, showing it only flips the flag. If not, the
                // presenter fetches one, and onTranslateResult later stores it and sets the flag.
                // Tapping again while translated switches back to the original text.
                if (!itemsBean.isTranslated()) {
                    String translateValue = itemsBean.getTranslateValue();
                    if (!TextUtils.isEmpty(translateValue)) {
                        itemsBean.setTranslated(true);
                    } else {
                        mDetailedPresenter.translate(value, itemsBean.getCommentId());
                    }
                } else {
                    itemsBean.setTranslated(false);
                }
                // Called on every branch. When a request has only been sent, this redraws the row
                // unchanged.
                mCommentAdapter.notifyDataSetChanged();
            }
        }
    };
    private SContentDetailedModel mModel;

    /**
     * Must run before onActivityCreated, which reads mModel to start loading. onAddComment and
     * onRemoveComment also read it without a null check.
     */
    public void setModel(SContentDetailedModel model) {
        mModel = model;
    }

    public static CommentFragment newInstance() {

        Bundle args = new Bundle();
        CommentFragment fragment = new CommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here in onCreate, before the dialog is built, so the custom
        // bottom-sheet theme applies.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
        // The presenter holds this fragment as its view, and onDestroy releases it.
        mDetailedPresenter = new SContentDetailedPresenter(getContext(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengUtils.startStatistics(getClass());
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengUtils.endStatistics(getClass());
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // ADJUST_NOTHING stops the window from resizing for the keyboard. Instead, keyboard height
        // is measured in onGlobalLayout.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        // Finds the sheet container inside the dialog so its height and behavior can be changed.
        // If it is not found, the sheet keeps its default size and state.
        FrameLayout bottomSheet = (FrameLayout) dialog.getDelegate().findViewById(com.lxj.xpopup.R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            // Two thirds of the screen height, for example 1920 * 2 / 3d = 1280.0, which becomes
            // 1280 px.
            layoutParams.height = (int) (DensityUtil.getScreenHeight() * 2 / 3d);
            mBottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            // Opening expanded shows the full 1280 px sheet right away instead of the collapsed
            // peek height.
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_bottom_sheet_dialog, container, false);
        mEXRecyclerView = view.findViewById(R.id.recyclerview);
        mTvComment = view.findViewById(R.id.tv_comment);
        tv_count = view.findViewById(R.id.tv_count);
        inputLayout = view.findViewById(R.id.imf_inputhelper);
        // The input row is forced visible whatever the layout's default visibility is.
        inputLayout.setVisibility(View.VISIBLE);
        sendView = view.findViewById(R.id.iv_send_comment);
        closeView = view.findViewById(R.id.iv_close);

        closeView.setOnClickListener(this);
        sendView.setOnClickListener(this);
        mTvComment.setOnClickListener(this);

        return view;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initLoadMoreListener();
        mEXRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets mCommentDatas itself, so every later change to the list must be
        // followed by a notify call.
        mCommentAdapter = new SCommentAdapter(getContext(), mCommentDatas, commentClickListener);
        mEXRecyclerView.setAdapter(mCommentAdapter);
        mEXRecyclerView.setHasFixedSize(true);

        decorView = getActivity().getWindow().getDecorView();

        //非横屏时监听软键盘变化
        if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }

        if (mModel != null) {
            // Loading starts only once views and adapter exist. Results arrive through
            // onContentDetailed, onLoadData and the onRefreshLoadData overloads.
            mDetailedPresenter.init(mModel.getContentID(), this);
        }
    }

    private void initLoadMoreListener() {
        //设置滑动加载事件
        mEXRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll, so the idle check below sees the last position reached.
            int lastVisibleItem;

            @Override
            public void onScrolled(@NonNull RecyclerView mRecyclerView, int dx, int dy) {
                super.onScrolled(mRecyclerView, dx, dy);

                lastVisibleItem = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView mRecyclerView, int newState) {
                super.onScrollStateChanged(mRecyclerView, newState);
                LogUtils.d("============: " + lastVisibleItem + "  adapter count : " + mCommentAdapter.getItemCount());
                // Asks for the next page when scrolling stops on the final adapter item. For
                // example, with 20 items and last visible index 19, 19 + 1 == 20 triggers it.
                // Status 1 is set on the adapter before the request, and onNoMoreData later sets
                // 2.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) == mCommentAdapter.getItemCount()) {
                    mCommentAdapter.changeMoreStatus(1);
                    mDetailedPresenter.loadComment();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消监听
        if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // Uses the same orientation test as registration, so only a listener that was actually
            // added is removed. decorView was set in onActivityCreated.
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        if (mDetailedPresenter != null) {
            // Null check covers the case where onCreate did not get far enough to create the
            // presenter.
            mDetailedPresenter.release();
        }
    }

    private void sendBroadCastToRefresh() {
        // Each of the three broadcast helpers posts one event code with mModel attached. Adding a
        // comment posts all three; removing one posts 16 and 83.
        EventModel eventModel = new EventModel(null, 16);
        eventModel.setObj(mModel);
        EventBusUtils.post(eventModel);
    }

    private void sendBroadCastToRefreshComment() {
        EventModel eventModel = new EventModel(null, 83);
        eventModel.setObj(mModel);
        EventBusUtils.post(eventModel);
    }

    private void sendBroadCastToAddComment() {
        EventModel eventModel = new EventModel(null, 84);
        eventModel.setObj(mModel);
        EventBusUtils.post(eventModel);
    }

    @Override
    public void onContentDetailed(SContentModel.ItemsBean eggModel) {
        // Stored for EasterEgg, which does nothing until this has arrived. The header count here
        // comes from the server model, not from mModel.
        mEggModel = eggModel;
        tv_count.setText(getString(R.string.comment) + "(" + eggModel.getComment() + ")");
    }

    @Override
    public void onAddComment(SCommentModel.ItemsBean commentItemBean) {
        if (mEXRecyclerView != null) {
            // The new comment is inserted at index 0, so scrolling to the top brings it into view.
            mEXRecyclerView.smoothScrollToPosition(0);
        }
        mCommentDatas.add(0, commentItemBean);
        mCommentAdapter.notifyDataSetChanged();
        // Clears any reply target so the next comment is not sent as a reply.
        mDetailedPresenter.setReplyCommentUser(null, 0);
        // The header shows the old count plus one before the model is updated. For example, 5
        // becomes "(6)", the model is set to 6, and 6 is passed to syncAllStatus.
        tv_count.setText(getString(R.string.comment) + "(" + (mModel.getCommentCount() + 1) + ")");
        mModel.setCommentCount(mModel.getCommentCount() + 1);
        SSendCommentPresenter.syncAllStatus(mModel.getContentID(), mModel.getCommentCount());
        sendBroadCastToRefresh();
        sendBroadCastToRefreshComment();
        sendBroadCastToAddComment();
    }

    @Override
    public void onAddCommentFail() {
        ToastUtils.showShort(getContext(), R.string.failed);
    }

    @Override
    public void onRemoveComment(int id) {
        // The iterator allows removal while looping, and every entry with a matching id is
        // removed. The count below drops by exactly one whether or not a match was found.
        Iterator<SCommentModel.ItemsBean> iterator = mCommentDatas.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getCommentId() == id) {
                iterator.remove();
                mCommentAdapter.notifyDataSetChanged();
            }
        }
        tv_count.setText(getString(R.string.comment) + "(" + (mModel.getCommentCount() - 1) + ")");
        mModel.setCommentCount(mModel.getCommentCount() - 1);
        SSendCommentPresenter.syncAllStatus(mModel.getContentID(), mModel.getCommentCount());
        sendBroadCastToRefresh();
        sendBroadCastToRefreshComment();
    }

    @Override
    public void onContentStatus(int status) {
        // Status 3 posts event 70 with the content id (if mModel is set), shows a toast and closes
        // the hosting activity.
        if (status == 3) {
            EventModel eventModel = new EventModel(null, 70);
            if (mModel != null) {
                eventModel.setObj(mModel.getContentID());
            }
            eventModel.send();
            ToastUtils.showShort(getContext(), getString(R.string.content_delete));
            getActivity().finish();
        }
    }

    @Override
    public void onTranslateResult(TranslateResultModel model, int order) {
        if (model == null) {
            return;
        }
        // An empty result or any non-zero order counts as a failure and only shows a retry toast.
        if (TextUtils.isEmpty(model.result) || order != 0) {
            int id = model.id;
            ToastUtils.showShort(getContext(), R.string.try_again_later);
        } else {
            // model.id is the comment id; -1 means no row, and a comment that no longer exists
            // drops the result.
            if (model.id != -1) {
                // Only the first comment with a matching id gets the text, then the loop stops.
                for (SCommentModel.ItemsBean itemsBean : mCommentDatas) {
                    if (itemsBean.getCommentId() == model.id) {
                        itemsBean.setTranslateValue(model.result);
                        itemsBean.setTranslated(true);
                        mCommentAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        // Keyboard detection compares the root height with the bottom of the visible frame. For
        // example, with a root height of 2000 and a visible bottom of 1200, the gap is 800, which
        // is at least 500, so the keyboard counts as up. A visible bottom of 1900 gives 100, which
        // is below 500, so it counts as down and the input dialog is dismissed.
        Rect r = new Rect();
        //DecorView即为activity的顶级view
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        //根视图高度
        int screenHeight = getActivity().getWindow().getDecorView().getRootView().getHeight();
        //根视图高度与可见区域底部的高度差
        int heightDifference = screenHeight - r.bottom;
        Log.e("CommentFragment", "软键盘状态变化" + heightDifference);

        //软键盘收起时关闭评论框
        if (heightDifference < screenHeight / 4) {
            if (mCommentDialog != null) {
                mCommentDialog.dismiss();
            }
        }
    }


    @Override
    public void onLoadDataFail() {
    }

    @Override
    public void onLoadData(SCommentModel data) {
        // Empty or null pages are ignored, so no redraw happens. Non-empty pages are merged by
        // Tools.addList with flag true, without re-sorting.
        if (data != null && !ListUtils.isEmpty(data.getItems())) {
            Tools.addList(mCommentDatas, data.getItems(), true);
            mCommentAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onLoadFinish() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRefreshLoadData(SCommentModel data) {
        if (data != null && !ListUtils.isEmpty(data.getItems())) {
            Tools.addList(mCommentDatas, data.getItems(), true);
            // After merging, the whole list is re-sorted by the natural ordering of ItemsBean.
            Collections.sort(mCommentDatas);
            mCommentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefreshLoadData(SCommentModel data, int totalCount, boolean finished) {
        if (data != null && !ListUtils.isEmpty(data.getItems())) {
            // This overload passes false to Tools.addList, unlike the other two loaders.
            // totalCount and finished are not used.
            Tools.addList(mCommentDatas, data.getItems(), false);
            Collections.sort(mCommentDatas);
            mCommentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStartLoad() {

    }

    @Override
    public void onNoMoreData() {
        // Status 2 tells the adapter footer that there are no further pages. The scroll listener
        // can still set 1 again later.
        mCommentAdapter.changeMoreStatus(2);
    }

    @Override
    public void onShareFinish() {
    }

    @Override
    public void onContentDetailedFail(int code) {
    }

    @Override
    public void onFollow(boolean result) {
    }

    @Override
    public void onLike(boolean result) {
    }

    @Override
    public void onContentLikeList(List<PreUserModel.UserInfo> userInfos) {
    }

    @Override
    public void onCollect(boolean result) {
    }

    @Override
    public void onClick(View v) {
        // Checks run in this order: empty text is ignored, an "@cmd info" prefix opens EasterEgg
        // instead of sending, and a missing login stops the send. Only then is the text sent and
        // the field reset.
        if (v.getId() == R.id.iv_send_comment) {
            String comment = mTvComment.getText().toString().trim();
            LogUtils.d("发送评论：" + comment);
            if (TextUtils.isEmpty(comment)) {
                return;
            }
            if (!TextUtils.isEmpty(comment) && comment.startsWith("@cmd info")) {
                LogUtils.d("发送评论:返回");
                EasterEgg();
                return;
            }
            if (!SLocalUser.builder().checkLogin(getContext(), true)) {
                return;
            }
            mDetailedPresenter.sendComment(comment);
            mTvComment.setText("");
            mTvComment.setHint(R.string.write_comment);
            mDetailedPresenter.setReplyCommentUser(null, 0);
        } else if (v.getId() == R.id.iv_close) {
            // Closes the whole sheet. Cleanup then runs in onDestroy.
            getDialog().dismiss();
        } else if (v.getId() == R.id.tv_comment) {
            //显示评论框区域
            showCommentDialog(null);
        }
    }

    /**
     * Builds a new dialog on every call and replaces mCommentDialog, so the keyboard watcher only
     * dismisses the latest one. The comment argument is only used as a hint and is never entered
     * as text.
     */
    private void showCommentDialog(final String comment) {
        mCommentDialog = CommentBottomDialog.create(getChildFragmentManager())
                .setLayoutRes(R.layout.dialog_comment_view)
                .setViewListener(new CommentBottomDialog.ViewListener() {
                    @Override
                    public void bindView(View v) {
                        final EditText editText = v.findViewById(R.id.et_comment);
                        String hint = TextUtils.isEmpty(comment) ? getContext().getResources().getString(R.string.write_comment) : comment;
                        editText.setHint(hint);
                        editText.setFocusable(true);
                        editText.requestFocus();
                        // Posting delays showSoftInput until the EditText is attached and focused.
                        // Calling it directly here may have no effect.
                        editText.post(new Runnable() {
                            @Override
                            public void run() {
                                InputMethodManager inputMethodManager = (InputMethodManager)
                                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputMethodManager.showSoftInput(editText, 0);
                            }
                        });
                        //底部弹起评论框的发送按钮
                        v.findViewById(R.id.iv_send_comment).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // This button checks login first and dismisses the dialog if the
                                // check fails, before looking at the text, which is a different
                                // order from the inline send in onClick.
                                if (!SLocalUser.builder().checkLogin(getContext(), true)) {
                                    mCommentDialog.dismiss();
                                    return;
                                }
                                String comment = editText.getText().toString().trim();
                                LogUtils.d("发送评论：" + comment);
                                if (TextUtils.isEmpty(comment)) {
                                    return;
                                }

                                // The same "@cmd info" prefix opens the info list here, and the
                                // dialog stays open.
                                if (!TextUtils.isEmpty(comment) && comment.startsWith("@cmd info")) {
                                    LogUtils.d("发送评论:返回");
                                    EasterEgg();
                                    return;
                                }

                                mDetailedPresenter.sendComment(comment);
                                editText.setText("");
                                editText.setHint(R.string.write_comment);
                                mDetailedPresenter.setReplyCommentUser(null, 0);
                                // Dismissed only after a real send. Empty text and the info
                                // command leave the dialog open.
                                mCommentDialog.dismiss();
                            }
                        });
                    }
                })
                .setDimAmount(0.6f)
                .setCancelOutside(true)
                .setTag("CommentBottomDialog");
        mCommentDialog.show();
    }

    /**
     * Lists fields of the content returned by onContentDetailed as "label:value" rows. Tapping a
     * row copies that whole row text, label included, to the clipboard. Does nothing until that
     * content has loaded.
     */
    private void EasterEgg() {
        if (mEggModel == null) {
            return;
        }
        List<String> items = new ArrayList<>();
        items.add("ratio:" + mEggModel.getContent_image_size());
        items.add("cid:" + mEggModel.getContent_id());
        items.add("type:" + mEggModel.getContent_type_id());
        items.add("avatar:" + mEggModel.getAvatar());
        items.add("url_thumb:" + mEggModel.getContent_image());
        items.add("url:" + mEggModel.getContent_url());

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setItems(items.toArray(new String[items.size()]), (dialog, which) -> {
            String temp = items.get(which);
            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(temp);
        });
        builder.show();
    }
}
