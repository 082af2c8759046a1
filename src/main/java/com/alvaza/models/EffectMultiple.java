package com.alvaza.models;

import com.alvaza.internal.editor.modal.VisualM;

import java.util.ArrayList;
import java.util.List;

/**
 * Several effects laid over the video as one item (e.g. a filter with its colour adjustments),
 * built and removed together.
 */
public class EffectMultiple implements Pip {
    private List<EffectInfo> list;
    private transient Object bindObject;

    public EffectMultiple(List<EffectInfo> list) {
        setValue(list);
    }

    public List<EffectInfo> getList() {
        return list;
    }

    /** Replaces the effects. */
    public void setValue(List<EffectInfo> list) {
        this.list = list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public boolean hasData() {
        return list != null && !list.isEmpty();
    }

    /** Keeps what the effects were built into (null drops it). */
    public void bindInternalObject(Object object) {
        bindObject = object;
    }

    @Override
    public Object getBindObject() {
        return bindObject;
    }

    @Override
    public VisualM getInsertAtImp() {
        return bindObject instanceof VisualM ? (VisualM) bindObject : null;
    }
}
