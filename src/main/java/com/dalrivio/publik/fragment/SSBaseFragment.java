/*
 * Base fragment for editing screens that place items of type E on a video timeline. When the
 * fragment attaches, it takes the host activity as the editor handler and the video listener. Once
 * the view exists, it binds the shared buttons, the thumbnail strip and a horizontal RecyclerView.
 * A ScrollHandler turns scrolling into player seeks and passes the progress to the subclass.
 * Subclasses supply the adapter, the button actions and the AI check. The scroll handler and the
 * model are released on teardown.
 */
package com.dalrivio.publik.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.lib.ui.ExtButton;
import com.dalrivio.publik.IVideoEditorHandler;
import com.dalrivio.publik.R;
import com.dalrivio.publik.adapter.BaseScrollAdapter;
import com.dalrivio.camera.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.dalrivio.publik.listener.OnItemClickListener;
import com.dalrivio.publik.listener.VideoHandleListener;
import com.pelvovik.listener.ITimeLine;
import com.dalrivio.publik.mvp.model.BaseModel;
import com.dalrivio.publik.ui.edit.ThumbNailLines;
import com.dalrivio.publik.utils.ScrollHandler;
import com.dalrivio.publik.widgets.TimelineHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 涉及字幕、特效等时间操作的fragment的基类
 */
public abstract class SSBaseFragment<E extends ITimeLine, T extends BaseScrollAdapter, M extends BaseModel>
        extends BaseFragment {
    protected ExtButton btnAdd, btnDel, btn_text_to_music_item;
    protected ExtButton btnEdit;
    protected ExtButton btnAI;
    protected LinearLayout LTime;
    protected TextView mTvProgress, mTvDuration;
    protected ImageView mFastStart, mFastEnd;
    protected ImageView mPlayState;
    protected IVideoEditorHandler mEditorHandler;
    protected VideoHandleListener mVideoHandleListener;
    protected ThumbNailLines mThumbNailLine;
    protected TimelineHorizontalScrollView mScrollView;
    protected LinearLayout mMediaLinearLayout;
    protected View mAddLayout, mViewHint;
    public View mMenuLayout;
    /**
     * Current timeline items; mBackupList holds a second list of the same type alongside it.
     */
    protected List<E> mList = new ArrayList<>();
    //备份列表
    protected List<E> mBackupList = new ArrayList<>();
    protected RecyclerView mRecyclerView;
    protected BaseScrollAdapter mAdapter;
    protected E mBkEdit;//备份
    protected E mCurrentInfo;
    protected M mModel;
    private ScrollHandler mScrollHandler;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getContext();
        // Both interfaces are cast only when the activity is an IVideoEditorHandler. A host that
        // implements it must also implement VideoHandleListener, or the second cast throws
        // ClassCastException.
        if (getActivity() instanceof IVideoEditorHandler) {
            mEditorHandler = (IVideoEditorHandler) getActivity();
            mVideoHandleListener = (VideoHandleListener) getActivity();
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initBaseView();
        // Hiding the left button still leaves its click listener attached below.
        if (bGoneMenu)
            $(R.id.btnLeft).setVisibility(View.GONE);
        $(R.id.btnLeft).setOnClickListener(v -> onBtnLeftClick());
    }

    /**
     * 根据是否启用AI设置AI按钮的可用状态
     */
    void resetAudioAI() {
        // Recomputed each time it is called, so subclasses can call it again when the AI condition
        // changes.
        if (checkEnableAI()) {
            btnAI.setEnabled(true);
        } else {
            btnAI.setEnabled(false);
        }
    }

    private void initBaseView() {
        btnAdd = (ExtButton) $(R.id.btn_add_item);
        btnDel = (ExtButton) $(R.id.btn_del_item);
        btn_text_to_music_item = (ExtButton) $(R.id.btn_text_to_music_item);
        btnEdit = (ExtButton) $(R.id.btn_edit_item);
        btnAI = (ExtButton) $(R.id.btn_ai_distinguish);
        // Must run after btnAI is bound on the line above, since it calls setEnabled on that
        // button.
        resetAudioAI();
        LTime = (LinearLayout) $(R.id.llTime);
        mTvProgress = (TextView) $(R.id.tvAddProgress);
        mTvDuration = (TextView) $(R.id.tv_total_duration);
        mFastStart = (ImageView) $(R.id.btn_fast_start);
        mFastEnd = (ImageView) $(R.id.btn_fast_end);
        mMenuLayout = $(R.id.special_menu_layout);
        btnAdd.setOnClickListener(v -> onBtnAddClick());

        mPlayState = (ImageView) $(R.id.ivPlayerState);
        mAddLayout = $(R.id.subtitle_add_layout);
        mScrollView = (TimelineHorizontalScrollView) $(R.id.priview_subtitle_line);
        //允许滑动
        mScrollView.enableUserScrolling(true);
        mMediaLinearLayout = (LinearLayout) $(R.id.subtitleline_media);
        mThumbNailLine = (ThumbNailLines) $(R.id.subline_view);
        mThumbNailLine.setEnableRepeat(true);
        // The thumbnail line is linked to the same scroll view, so both move together along the
        // timeline.
        mThumbNailLine.setScrollView(mScrollView);
        mThumbNailLine.setNeedOverall(true);
        mViewHint = $(R.id.word_hint_view);
        btnDel.setOnClickListener(v -> onDeleteClick());
        btnEdit.setOnClickListener(v -> onEditClick());
        $(R.id.btnRight).setOnClickListener(v -> onBtnRightClick());
        mRecyclerView = (RecyclerView) $(R.id.recyclerView);
        // Items are laid out in a single horizontal row.
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = initAdapter();
        // Playback is paused before the subclass handles the click. The item is cast to E
        // unchecked, so the adapter must only hold E values. This path assumes mEditorHandler was
        // set in onAttach.
        mAdapter.setOnItemClickListener((OnItemClickListener<ITimeLine>) (position, info) -> {
            if (mEditorHandler.isPlaying())
                mEditorHandler.pause();
            onAdapterItemClick(position, (E) info);
        });
        mRecyclerView.setAdapter(mAdapter);
        // Each scroll progress value first seeks the player, when a handler is attached, and then
        // reaches onScrollProgress with fromUser true.
        mScrollHandler = new ScrollHandler(mRecyclerView, manager, mAdapter, progress -> {
            if (mEditorHandler != null)
                mEditorHandler.seekTo(progress);
            onScrollProgress(progress, true);
        });
        // Paired with unRegister in onDestroyView.
        mScrollHandler.register();

        // Runs last, so subclass listeners can use every view and mAdapter bound above.
        initListener();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mScrollHandler is only created in initBaseView, so this relies on onViewCreated having
        // run.
        mScrollHandler.unRegister();
        // The model is recycled here and again in onDestroy without the field being cleared, so
        // recycle must tolerate being called twice.
        if (mModel != null)
            mModel.recycle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mModel != null)
            mModel.recycle();
    }

    @Override
    public int onBackPressed() {
        // With the menu visible, back closes the menu and returns -1. Otherwise onBtnLeftClick
        // runs and the result of super is still returned.
        if (mMenuLayout != null && mMenuLayout.getVisibility() == View.VISIBLE) {
            onMenuBackClick();
            return -1;
        } else {
            onBtnLeftClick();
        }
        return super.onBackPressed();
    }

    /**
     * 检测是否启用ai字幕
     */
    abstract boolean checkEnableAI();

    /**
     * 滚动
     */
    abstract void onScrollProgress(int progress, boolean fromUser);

    /**
     * Overload without the fromUser flag; the scroll callback above uses only the two-argument
     * form.
     */
    abstract void onScrollProgress(int progress);

    /**
     * Called once from initBaseView, and the result becomes mAdapter before the click listener is
     * set.
     */
    abstract T initAdapter();

    abstract void initListener();

    abstract void onBtnAddClick();

    abstract void onEditClick();

    /**
     * 返回
     */
    abstract void onMenuBackClick();

    abstract void onDeleteClick();

    /**
     * 返回
     */
    abstract void onBtnLeftClick();

    /**
     * 应用
     */
    abstract void onBtnRightClick();

    abstract void resetUI();

    /**
     * Takes an item of the timeline type E.
     */
    abstract void onRevoke(E item);

    /**
     * Receives the clicked position and item after playback has been paused.
     */
    abstract void onAdapterItemClick(int position, E info);
}
