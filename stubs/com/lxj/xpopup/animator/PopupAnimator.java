// Stand-in for the XPopup library (not served by any registry): only the members this app calls.
package com.lxj.xpopup.animator;

import android.view.View;

/** Moves a popup's content in and out. */
public abstract class PopupAnimator {
    protected View targetView;

    public PopupAnimator(View target) {
        this.targetView = target;
    }
}
