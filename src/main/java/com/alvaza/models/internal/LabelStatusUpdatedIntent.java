package com.alvaza.models.internal;

import android.content.Intent;

import com.alvaza.internal.editor.modal.LabelObject;

import effect.BroadcastManager;

/**
 * Sent (through {@link BroadcastManager}, on the main thread) when a label's measured state (its
 * laid-out size, fitted font size) has changed. Each label has its own action, so a receiver
 * registered for one caption hears only that caption.
 */
public class LabelStatusUpdatedIntent extends Intent {
    private static final String ACTION_PREFIX = "com.alvaza.label.STATUS_UPDATED.";

    private final int labelId;

    public LabelStatusUpdatedIntent(LabelObject label) {
        super(getAction(label));
        labelId = label.getId();
    }

    /** The action of the label's updates. */
    public static String getAction(LabelObject label) {
        return ACTION_PREFIX + label.getId();
    }

    /** Queues the update of label for its receivers. */
    public static void post(LabelObject label) {
        BroadcastManager.getInstance().enqueueIntent(new LabelStatusUpdatedIntent(label));
    }
}
