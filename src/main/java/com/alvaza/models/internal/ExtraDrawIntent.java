/*
 * An Intent carrying one frame to an extra-draw receiver: its action names the picture by id,
 * frameTime travels in, and the receiver writes drawResult back.
 */
package com.alvaza.models.internal;

import android.content.Intent;

import com.alvaza.internal.editor.modal.M;
import com.alvaza.models.ExtraDrawFrame;

public class ExtraDrawIntent extends Intent {
    public static String buildAction(M vm) {
        return "extra_draw_" + vm.getId();
    }

    private ExtraDrawFrame frame;
    public long frameTime;
    public long drawResult;

    public ExtraDrawIntent bindFrame(M vm, ExtraDrawFrame frame) {
        setAction(buildAction(vm));
        this.frame = frame;
        return this;
    }

    public ExtraDrawFrame getFrame() {
        return frame;
    }
}
