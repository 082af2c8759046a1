/*
 * Generic, synchronized cache of effect controls keyed by each effect object's hashCode in a
 * SparseArray. getOrCreate builds a missing entry through the subclass's createControl;
 * updateTime, rewindAll, applyPlayState and setSpeed pass the call on to the ResourceCtrl each
 * entry provides; removeEffect and removeAll release controls as they drop them.
 */
package com.alvaza.recorder;

import android.util.SparseArray;

import java.io.IOException;

import recorderbase.PlaybackControl;

abstract class EffectManagerBase<T, TEX extends ResourceCtrl.ResourceProvider, CTRL> implements PlaybackControl {

    final RecorderPreviewUtil previewUtil;

    /**
     * Keyed by hashCode alone, so two effect objects with equal hash codes share one entry.
     */
    private SparseArray<TEX> resources;

    EffectManagerBase(RecorderPreviewUtil previewUtil) {
        this.previewUtil = previewUtil;
        resources = new SparseArray<>();
    }

    synchronized void updateTime(long currentTime) {
        for (int i = 0; i < resources.size(); i++) {
            TEX p = resources.valueAt(i);
            if (p != null) {
                ResourceCtrl ctrl = p.get();
                ctrl.update(currentTime);
            }
        }
    }

    protected synchronized boolean removeEffect(T effect) {
        if (effect == null) {
            return false;
        }
        TEX ex = resources.get(effect.hashCode());
        if (ex != null) {
            resources.remove(effect.hashCode());
            ex.get().release();
            return true;
        }
        return false;
    }

    public synchronized void rewindAll() {
        for (int i = 0; i < resources.size(); i++) {
            TEX value = resources.valueAt(i);
            ResourceCtrl ctrl = value.get();
            ctrl.rewind();
        }
    }

    protected synchronized CTRL getOrCreate(T blend) {
        if (blend == null)
            return null;
        // The stored TEX is cast to CTRL, so every value createControl returns must be both a CTRL
        // and a TEX.
        CTRL ctrl = (CTRL) resources.get(blend.hashCode());
        if (ctrl != null) {
            return ctrl;
        }
        // If createControl throws IOException, nothing is stored and null is returned.
        try {
            ctrl = createControl(blend);
            resources.put(blend.hashCode(), (TEX) ctrl);
            return ctrl;
        } catch (IOException e) {

        }
        return null;
    }

    protected abstract CTRL createControl(T blend) throws IOException;

    protected synchronized boolean removeAll() {
        // True only when at least one control was held; each one is released before the array is
        // cleared.
        boolean removed = resources.size() > 0;

        for (int i = 0; i < resources.size(); i++) {
            resources.valueAt(i).get().release();
        }
        resources.clear();
        return removed;
    }

    @Override
    public synchronized void applyPlayState(boolean play, boolean seekTo) {
        for (int i = 0; i < resources.size(); i++) {
            TEX p = resources.valueAt(i);
            ResourceCtrl ctrl = p.get();
            ctrl.applyPlayState(play, seekTo);
        }
    }

    @Override
    public synchronized void setSpeed(double speed) {
        for (int i = 0; i < resources.size(); i++) {
            TEX p = resources.valueAt(i);
            ResourceCtrl ctrl = p.get();
            ctrl.setSpeed(speed);
        }
    }
}
