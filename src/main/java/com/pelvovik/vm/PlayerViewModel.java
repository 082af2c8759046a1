/*
 * Relays preview playback events to registered listeners, which are keyed in a SparseArray by each
 * listener's hashCode. Every listener receives position updates. Prepared, play/pause and
 * completion events reach only listeners that also implement PreviewListener.
 */
package com.pelvovik.vm;

import android.util.SparseArray;

import androidx.lifecycle.ViewModel;

import com.pelvovik.listener.PreviewListener;
import com.pelvovik.listener.PreviewPositionListener;

/**
 * 更新播放状态
 */
public class PlayerViewModel extends ViewModel {

    /**
     * Keyed by hashCode, so registering a listener whose hashCode matches an existing key replaces
     * that entry instead of adding a second one.
     */
    private SparseArray<PreviewPositionListener> mPositionListenerList;

    public PlayerViewModel() {
        mPositionListenerList = new SparseArray<>();
    }

    /**
     * The listener must be non-null because its hashCode is read. Removing one that was never
     * registered changes nothing.
     */
    public void unregisterPositionListener(PreviewPositionListener listener) {
        if (null != mPositionListenerList) {
            mPositionListenerList.remove(listener.hashCode());
        }
    }

    public void registerPositionListener(PreviewPositionListener listener) {
        if (null != mPositionListenerList) {
            mPositionListenerList.append(listener.hashCode(), listener);
        }
    }

    public void notifyPrepared() {
        if (null == mPositionListenerList) {
            return;
        }
        // Visits listeners in ascending key order, which is hashCode order rather than
        // registration order.
        for (int i = 0; i < mPositionListenerList.size(); i++) {
            PreviewPositionListener listener = mPositionListenerList.valueAt(i);
            if (listener instanceof PreviewListener) {
                ((PreviewListener) listener).onPrepared();
            }
        }
    }


    public void notifyPlayPause(boolean isPlaying) {
        if (null == mPositionListenerList) {
            return;
        }
        for (int i = 0; i < mPositionListenerList.size(); i++) {
            PreviewPositionListener listener = mPositionListenerList.valueAt(i);
            if (listener instanceof PreviewListener) {
                ((PreviewListener) listener).onPlayPause(isPlaying);
            }
        }
    }

    /**
     * Every registered listener gets the position, whatever its subtype.
     */
    public void notifyPosition(int time) {
        if (null == mPositionListenerList) {
            return;
        }
        for (int i = 0; i < mPositionListenerList.size(); i++) {
            mPositionListenerList.valueAt(i).onGetPosition(time);
        }
    }

    /**
     * 播放完成
     */
    public void notifyCompletion() {
        if (null == mPositionListenerList) {
            return;
        }
        for (int i = 0; i < mPositionListenerList.size(); i++) {
            PreviewPositionListener listener = mPositionListenerList.valueAt(i);
            if (listener instanceof PreviewListener) {
                ((PreviewListener) listener).onCompletion();
            }
        }
    }
}
