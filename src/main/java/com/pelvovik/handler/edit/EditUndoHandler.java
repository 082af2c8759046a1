/*
 * Keeps a bounded history of edit steps for the undo and redo buttons, and shows it in a popup
 * list. Each step is held twice: as an UndoInfo in a deque whose head is the newest entry, and as
 * a display name in a parallel list whose last element matches that head. The undo deque and its
 * name list must therefore be pushed and popped together. Taps and long presses on the two buttons
 * reach onClickRevoke, onClickRedo or showUndo through GestureDetector listeners. Each move hands
 * the popped step to OnUndoListener and pushes whatever it returns onto the opposite deque.
 */
package com.pelvovik.handler.edit;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.StepAdapter;
import com.pelvovik.listener.VideoUndoHandlerListener;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.UndoInfo;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.LogUtil;

import java.util.ArrayList;
import java.util.Deque;
import java.util.concurrent.LinkedBlockingDeque;

public class EditUndoHandler implements VideoUndoHandlerListener {
    private final static String TAG = "EditUndoHandler";
    @Nullable
    private GestureDetector mGestureDetectorUndo;
    @Nullable
    private GestureDetector mGestureDetectorReduction;
    private final Context mContext;
    private final OnUndoListener mListener;
    private final ImageView mBtnRevoke;
    private final ImageView mBtnRedo;
    /**
     * Capacity of each deque; addUndo drops the oldest step once this many are held.
     */
    private final int MAX_STEP = 30;
    /**
     * Head is the most recent step, so pollFirst undoes newest-first and pollLast drops the
     * oldest.
     */
    private final Deque<UndoInfo> mRevokeList = new LinkedBlockingDeque<>(MAX_STEP);//撤消缓存
    private final Deque<UndoInfo> mRedoList = new LinkedBlockingDeque<>(MAX_STEP);//回退缓存
    /**
     * Oldest name at index 0, newest at the end, mirroring mRevokeList in reverse so removing the
     * last element pairs with pollFirst.
     */
    private final ArrayList<String> mRevokeInfos = new ArrayList<>();// 撤销的步骤信息
    private final ArrayList<String> mRedoInfos = new ArrayList<>();//用来保存回退的步骤信息

    /**
     * The views are cast to ImageView, so any other view type throws. Gesture handling is wired
     * only when revoke is non-null, and then reduction is used without a check, so both must be
     * given together.
     */
    public EditUndoHandler(@NonNull final Context context, View revoke, View reduction, OnUndoListener listener) {
        mListener = listener;
        mContext = context;
        mBtnRevoke = (ImageView) revoke;
        mBtnRedo = (ImageView) reduction;
        if (revoke != null) {
            mGestureDetectorUndo = new GestureDetector(context, new UndoGestureDetector());
            mGestureDetectorReduction = new GestureDetector(context, new ReductionGestureDetector());
            // The touch listener returns the detector's result, so taps and long presses are
            // consumed here rather than passed on as plain clicks.
            mBtnRevoke.setOnTouchListener((v, event) -> mGestureDetectorUndo.onTouchEvent(event));
            mBtnRedo.setOnTouchListener((v, event) -> mGestureDetectorReduction.onTouchEvent(event));
            judgeEnabled();
        }
    }

    /**
     * 判断是否可用(撤销、回退)
     */
    private void judgeEnabled() {
        if (mBtnRevoke != null) {
            mBtnRevoke.setEnabled(!mRevokeList.isEmpty());
            if (null != mBtnRevoke.getBackground())
                mBtnRevoke.getBackground().setAlpha(mRevokeList.isEmpty() ? 50 : 255);
        }
        if (mBtnRedo != null) {
            mBtnRedo.setEnabled(!mRedoList.isEmpty());
            if (null != mBtnRedo.getBackground())
                mBtnRedo.getBackground().setAlpha(mRedoList.isEmpty() ? 50 : 255);
        }
    }

    /**
     * 设置撤消、回退数组中每一项的实际名字
     */
    @NonNull
    private String getName(@NonNull UndoInfo undoInfo) {
        int selectMode = undoInfo.getMode();
        StringBuilder stringBuilder = new StringBuilder();
        if (selectMode==1||selectMode==36||selectMode==37||selectMode==39){
            stringBuilder.append(mContext.getString(R.string.media));
        }else if (selectMode==30||selectMode==3002){
            stringBuilder.append(mContext.getString(R.string.edit_menu_text));
        }else if (selectMode==3003){
            stringBuilder.append(mContext.getString(R.string.edit_menu_caption));
        }

        else if (selectMode==3001){
            stringBuilder.append(mContext.getString(R.string.edit_menu_subtitle_template));
        }

        else if (selectMode==31){
            stringBuilder.append(mContext.getString(R.string.edit_menu_sticker));
        }else if (selectMode==32){
            stringBuilder.append(mContext.getString(R.string.edit_menu_music));
        }else if (selectMode==33){
            stringBuilder.append(mContext.getString(R.string.edit_menu_sound_effects));
        }else if (selectMode==300){
            stringBuilder.append(mContext.getString(R.string.sub_menu_text_to_speech));
        }else if (selectMode==34){
            stringBuilder.append(mContext.getString(R.string.edit_menu_audio));
        }else if (selectMode==5||selectMode==38){
            stringBuilder.append(mContext.getString(R.string.edit_menu_pip));
        }else if (selectMode==12){
            stringBuilder.append(mContext.getString(R.string.edit_menu_doodle));
        }else if (selectMode==9){
            stringBuilder.append(mContext.getString(R.string.edit_menu_mosaic));
        }else if (selectMode==999){
            stringBuilder.append(mContext.getString(R.string.edit_menu_watermark_delete));
        }else if (selectMode==6){
            stringBuilder.append(mContext.getString(R.string.edit_menu_effect));
        }else if (selectMode==20){
            stringBuilder.append(mContext.getString(R.string.edit_menu_magnifier));
        }else if (selectMode==35){
            stringBuilder.append(mContext.getString(R.string.edit_menu_adjust));
        }else if (selectMode==7){
            stringBuilder.append(mContext.getString(R.string.edit_menu_filter));
        }else if (selectMode==13){
            stringBuilder.append(mContext.getString(R.string.edit_menu_cover));
        }else if (selectMode==14){
            stringBuilder.append(mContext.getString(R.string.edit_menu_ending));
        }else if (selectMode==15){
            stringBuilder.append(mContext.getString(R.string.edit_menu_ending));
        }else if (selectMode==10){
            stringBuilder.append(mContext.getString(R.string.edit_menu_watermark_add));
        }else if (selectMode==60){
            stringBuilder.append(mContext.getString(R.string.volume));
        }else if (selectMode==2){
            stringBuilder.append(mContext.getString(R.string.edit_menu_proportion));
        }else if (selectMode==61){
            stringBuilder.append(mContext.getString(R.string.edit_menu_voice_changer));
        }else if (selectMode==62){
            stringBuilder.append(mContext.getString(R.string.edit_menu_voice_changer));
        }else if (selectMode==19){
            stringBuilder.append(mContext.getString(R.string.edit_menu_level));
        }
        return stringBuilder.append("\t").append(undoInfo.getName()).toString();
    }

    private StepAdapter mStepAdapter;

    /**
     * 显示撤销
     */
    private void showUndo(boolean isUndo) {
        if (!mListener.isCanUndo())
            return;

        // One adapter is reused across popups, so each new popup replaces its click listener with
        // one tied to the current state.
        if (mStepAdapter == null)
            mStepAdapter = new StepAdapter(mContext);

        PopupWindow popupWindow = new PopupWindow();
        View popup = LayoutInflater.from(mContext).inflate(R.layout.popup_undo, null);
        RecyclerView recyclerView = (RecyclerView) popup.findViewById(R.id.rv_undo);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(mStepAdapter);
        mStepAdapter.setOnItemClickListener((position, itemData) -> {
            int size = mRevokeList.size();
            // Tapping undo row p keeps p+1 steps. With size 5 and p 1, the loop runs for index 4
            // and 3, undoing two steps quietly through getUndoReduction. onClickRevoke then undoes
            // a third through onUndoReduction, leaving rows 0 and 1. Tapping the newest row (p =
            // size-1) changes nothing.
            if (position < size) {// 撤销
                for (int index = size - 1; index > position + 1; index--) {
                    UndoInfo undoInfo = mListener.getUndoReduction(mRevokeList.pollFirst());
                    if (mRevokeInfos.size() > 0)
                        mRevokeInfos.remove(mRevokeInfos.size() - 1);
                    if (undoInfo != null && mRedoList.offerFirst(undoInfo))
                        mRedoInfos.add(getName(undoInfo));
                }
                if (position < size - 1)
                    onClickRevoke(true);
            } else { //回退
                // Rows after the undo names are redo rows. This branch performs redoSite quiet
                // redos and then one redo through onClickRedo. With size 3 and p 4, redoSite is 1,
                // so two steps are redone.
                int redoSite = position - size;
                for (int index = 0; index < redoSite; index++) {
                    UndoInfo undoInfo = mListener.getUndoReduction(mRedoList.pollFirst());
                    if (mRedoInfos.size() > 0)
                        mRedoInfos.remove(mRedoInfos.size() - 1);
                    if (undoInfo != null && mRevokeList.offerFirst(undoInfo))
                        mRevokeInfos.add(getName(undoInfo));
                }
                onClickRedo(true);
            }
            judgeEnabled();
            // Re-sends both name lists so the popup shows the new split between undo and redo
            // rows.
            mStepAdapter.addAll(mRevokeInfos, mRedoInfos);
        });
        mStepAdapter.addAll(mRevokeInfos, mRedoInfos);
        // Undoes every step. The first size-1 steps go quietly through getUndoReduction, and the
        // last goes through onClickRevoke. With size 4, three quiet undos are followed by one full
        // undo.
        popup.findViewById(R.id.btn_history).setOnClickListener(v -> {
            int size = mRevokeList.size();
            for (int index = size - 1; index > 0; index--) {
                UndoInfo undoInfo = mListener.getUndoReduction(mRevokeList.pollFirst());
                if (mRevokeInfos.size() > 0)
                    mRevokeInfos.remove(mRevokeInfos.size() - 1);
                if (undoInfo != null && mRedoList.offerFirst(undoInfo))
                    mRedoInfos.add(getName(undoInfo));
            }
            if (size > 0)
                onClickRevoke(true);
            judgeEnabled();
            mStepAdapter.addAll(mRevokeInfos, mRedoInfos);
            // Clears the adapter's selected row, since no history entry remains current after
            // undoing all steps.
            mStepAdapter.setChecked(-1);
        });
        popupWindow.setContentView(popup);
        popupWindow.setWidth(CoreUtils.dip2px(mContext, 140));
        popupWindow.setHeight(CoreUtils.dip2px(mContext, 200));
        popupWindow.setAnimationStyle(R.style.vemultitrack_popup);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Requires the context to be an Activity. The window is dimmed to alpha 0.6 while the
        // popup is open, and the dismiss listener puts it back to 1.
        final Window window = ((Activity) mContext).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 0.6f;
        window.setAttributes(params);
        popupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams params1 = window.getAttributes();
            params1.alpha = 1f;
            window.setAttributes(params1);
        });
        // Outside-touchable plus focusable lets a touch outside the popup or the back key dismiss
        // it, which also restores the window alpha.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        if (isUndo) {
            if (mBtnRevoke != null)
                popupWindow.showAsDropDown(mBtnRevoke, -CoreUtils.dip2px(mContext, 95),
                        -CoreUtils.dip2px(mContext, 225));
        } else {
            if (mBtnRedo != null) {
                popupWindow.showAsDropDown(mBtnRedo, -CoreUtils.dip2px(mContext, 95),
                        -CoreUtils.dip2px(mContext, 225));
            }
        }
    }

    /**
     * Peeks at the newest undo step without removing it; null when there are no steps.
     */
    public UndoInfo getRevokeFirst() {
        if (mRevokeList.size() > 0) {
            return mRevokeList.getFirst();
        }
        return null;
    }

    /**
     * 放弃回退
     */
    public void giveUpRevoke(UndoInfo undoInfo) {
        if (!mRevokeList.isEmpty()) {
            if (null != undoInfo) {
                if (mRevokeList.contains(undoInfo)) {
                    // Compares by reference, while contains above matches with equals.
                    while (mRevokeList.getFirst() != undoInfo) {
                        UndoInfo tempInfo = mRevokeList.pollFirst();
                        if (mRevokeInfos.size() > 0)
                            mRevokeInfos.remove(mRevokeInfos.size() - 1);
                        LogUtil.i(TAG, "giveUpRevoke: 临时步骤 " + mRevokeList.size() + " " + tempInfo);
                    }
                }
            } else {
                mRevokeList.clear();
                mRevokeInfos.clear();
            }
        }
        judgeEnabled();
    }

    @Override
    public void addUndo(int selectMode, String path, @Nullable ArrayList arrayList) {
        if (arrayList == null)
            return;
        mRedoList.clear();
        mRedoInfos.clear();

        // Makes room ahead of the push: at 30 steps the oldest deque entry and the oldest name at
        // index 0 are removed together.
        if (mRevokeList.size() >= MAX_STEP) {
            mRevokeList.pollLast();
            mRevokeInfos.remove(0);
        }
        UndoInfo undoInfo = new UndoInfo(selectMode, path, arrayList);
        // offerFirst returns false instead of blocking when the deque is full, so the fallback
        // trims once more and retries. The name is only added if the step is actually stored.
        if (!mRevokeList.offerFirst(undoInfo)) {
            mRevokeList.pollLast();
            mRevokeInfos.remove(0);
            if (mRevokeList.offerFirst(undoInfo)) {
                mRevokeInfos.add(getName(undoInfo));
            }
        } else
            mRevokeInfos.add(getName(undoInfo));

        judgeEnabled();
    }

    @Override
    public void deleteUndo() {
        if (!mRevokeList.isEmpty()) {
            mRevokeList.pollFirst();
            if (mRevokeInfos.size() > 0)
                mRevokeInfos.remove(mRevokeInfos.size() - 1);
        }
        judgeEnabled();
    }

    @Override
    public String getSaveStepMode() {
        if (mRevokeList.size() > 0) {
            return mRevokeInfos.get(mRevokeInfos.size() - 1);
        }
        return null;
    }

    @Override
    public boolean hasRevokeData() {
        return !mRevokeList.isEmpty();
    }

    @Override
    public boolean hasRedoData() {
        return !mRedoList.isEmpty();
    }

    /**
     * 获取最后一步
     */
    public UndoInfo getLastStep() {
        if (!mRevokeList.isEmpty()) {
            return mRevokeList.getFirst();
        }
        return null;
    }

    /**
     * 点击撤销
     */
    public void onClickRevoke(boolean fromTopEffect) {

        if (mListener != null && mListener.isCanUndo() && !mRevokeList.isEmpty()) {
            UndoInfo undoInfo = mListener.onUndoReduction(true, mRevokeList.pollFirst(), fromTopEffect);
            if (mRevokeInfos.size() > 0)
                mRevokeInfos.remove(mRevokeInfos.size() - 1);
            if (undoInfo != null && mRedoList.offerFirst(undoInfo)) {
                mRedoInfos.add(getName(undoInfo));
            }
            judgeEnabled();
        }
    }

    /**
     * 点击回退
     */
    public void onClickRedo(boolean fromTopEffect) {

        if (mListener != null && mListener.isCanUndo() && !mRedoList.isEmpty()) {
            UndoInfo undoInfo = mListener.onUndoReduction(false, mRedoList.pollFirst(), fromTopEffect);
            if (mRedoInfos.size() > 0)
                mRedoInfos.remove(mRedoInfos.size() - 1);
            if (undoInfo != null && mRevokeList.offerFirst(undoInfo))
                mRevokeInfos.add(getName(undoInfo));
            judgeEnabled();
        }

    }

    /**
     * Tap on the undo button undoes one step; a long press opens the history popup anchored there.
     */
    class UndoGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            onClickRevoke(false);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            showUndo(true);
        }
    }

    /**
     * Same gesture handling as UndoGestureDetector, but a tap redoes one step and a long press
     * anchors the popup to the redo button.
     */
    class ReductionGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            onClickRedo(false);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            showUndo(false);
        }
    }

    /**
     * Callbacks that apply a step to the editor. getUndoReduction is used for the quiet
     * intermediate steps of a multi-step jump. onUndoReduction is used for single taps and for the
     * final step of a jump. isCanUndo gates every move and whether the popup opens at all.
     */
    public interface OnUndoListener {
        /**
         * 获取撤销或者回退的信息
         */
        UndoInfo getUndoReduction(UndoInfo undoInfo);

        /**
         * 撤销或者回退
         *
         * @param fromTopEffect 来自特效工具栏
         */
        UndoInfo onUndoReduction(boolean isUndo, UndoInfo undoInfo, boolean fromTopEffect);

        /**
         * 是否可以撤销
         *
         * @return true：可以
         */
        boolean isCanUndo();
    }

}
