/*
 * Tracks the subtitle word being dragged and keeps its on-screen outline in step with playback.
 * After editWordExt sets the word, both onGetPosition and the caption broadcast receiver push the
 * caption's rotation and rotated corners into a CaptionDrawRect, but only inside the word's time
 * span. onSuccess or close refreshes the player and clears the word and receiver.
 */
package com.dalrivio.publik.fragment.subtitle.helper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.alvaza.VirtualVideoView;
import com.alvaza.models.internal.LabelStatusUpdatedIntent;
import com.dalrivio.publik.listener.PreviewPositionListener;
import com.dalrivio.publik.model.WordInfoExt;
import com.dalrivio.publik.ui.CaptionDrawRect;
import com.dalrivio.publik.utils.SysAlertDialog;

/**
 * 管理字幕拖动编辑
 */
public class EditDragHandler implements PreviewPositionListener {
    private static final String TAG = "EditWordHandler";
    /**
     * 保存当前编辑word
     * 为null 表示未编辑word
     */
    public WordInfoExt mWordInfoExt;
    public final OnWordListener mListener;
    public final Context mContext;
    private CaptionBroadcastReceiver mReceiver;


    public EditDragHandler(Activity context, OnWordListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * Null is ignored, leaving any word already being edited in place.
     */
    public void editWordExt(WordInfoExt wordInfoExt) {
        if (wordInfoExt == null) {
            return;
        }
        mWordInfoExt = wordInfoExt;
    }

    public void close() {
        onSuccess();
    }

    /**
     * Only captions that are not auto-sized get a receiver; it stores the action string the
     * caption returns when registering it.
     */
    public void registeredCaption(WordInfoExt ext) {
        if (ext != null && !ext.getCaption().isAutoSize()) {
            mReceiver = new CaptionBroadcastReceiver();
            String action = ext.getCaption().registered(mReceiver);
            mReceiver.setAction(action);
        }
    }

    public void unRegisteredCaption(WordInfoExt ext) {
        if (mReceiver != null && ext != null) {
            ext.getCaption().unRegistered(mReceiver);
        }
        mReceiver = null;
    }

    /**
     * With a word being edited, each call unregisters any earlier receiver and returns a new one;
     * otherwise it returns the current receiver, which may be null.
     */
    public BroadcastReceiver getReceiver() {
        if (mWordInfoExt != null) {
            if (mReceiver != null) {
                unRegisteredCaption(mWordInfoExt);
            }
            mReceiver = new CaptionBroadcastReceiver();
        }
        return mReceiver;
    }

    /**
     * Clearing the word makes later position callbacks and broadcasts skip the outline update.
     */
    public void onSuccess() {
        mListener.getEditor().refresh();
        mWordInfoExt = null;
        mReceiver = null;
    }


    protected void onToast(String msg) {
        SysAlertDialog.showAutoHideDialog(mContext, null, msg, Toast.LENGTH_SHORT);
    }

    private CaptionDrawRect mCaptionDrawRect;

    public void setCaptionDrawRect(CaptionDrawRect captionDrawRect) {
        mCaptionDrawRect = captionDrawRect;
    }

    @Override
    public void onGetPosition(int pos) {
        if (mWordInfoExt != null && mCaptionDrawRect != null) {
            // Both ends are inclusive: for a word spanning 1000 to 3000, position 3000 still
            // updates the outline while 3001 leaves it unchanged.
            if (mWordInfoExt.getStart() <= pos && mWordInfoExt.getEnd() >= pos) {
                float rotateCaption = mWordInfoExt.getCaption().getRotateCaption();
                mCaptionDrawRect.setAngle(rotateCaption);
                mCaptionDrawRect.setDrawRect(SubtitleFragmentHelper.getPointList(mWordInfoExt.getCaption(), mCaptionDrawRect));
            }
        }
    }


    class CaptionBroadcastReceiver extends BroadcastReceiver {
        String action;

        public void setAction(String action) {
            this.action = action;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The size is refreshed before recomputing so the outline at the player's current
            // position reflects the new label size.
            if (intent instanceof LabelStatusUpdatedIntent) {
                if (mWordInfoExt != null) {
                    mWordInfoExt.refreshSize();
                }
                onGetPosition(mListener.getCurrentPosition());
            }
        }
    }


    /**
     * 外部提供播放器及当前播放位置
     */
    public interface OnWordListener {
        VirtualVideoView getEditor();

        int getCurrentPosition();
    }
}
