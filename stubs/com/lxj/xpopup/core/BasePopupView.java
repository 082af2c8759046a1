// Stand-in for the XPopup library (not served by any registry): only the members this app calls.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.lxj.xpopup.animator.PopupAnimator;

/**
 * A popup laid over the activity's content: a dimmed full-screen frame holding the popup's
 * own layout (getImplLayoutId) at {@link #getContentGravity()}.
 */
public abstract class BasePopupView extends FrameLayout {

    public PopupInfo popupInfo;
    protected FrameLayout contentContainer;
    private boolean created;
    private boolean showing;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#66000000"));
        setClickable(true);
        contentContainer = new FrameLayout(context);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                getContentGravity());
        addView(contentContainer, lp);
        setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && !isInside(event)
                    && (popupInfo == null || popupInfo.isDismissOnTouchOutside)) {
                dismiss();
            }
            return true;
        });
    }

    private boolean isInside(MotionEvent e) {
        return e.getX() >= contentContainer.getLeft() && e.getX() <= contentContainer.getRight()
                && e.getY() >= contentContainer.getTop() && e.getY() <= contentContainer.getBottom();
    }

    /** Where the popup's content sits in the screen. */
    protected int getContentGravity() {
        return Gravity.CENTER;
    }

    /** The popup's own layout, 0 for none. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Puts the popup's own layout into its container. */
    protected void initPopupContent() {
        int id = getImplLayoutId();
        if (id != 0 && contentContainer.getChildCount() == 0) {
            View content = LayoutInflater.from(getContext()).inflate(id, contentContainer, false);
            contentContainer.addView(content);
        }
        applySize();
    }

    private void applySize() {
        ViewGroup.LayoutParams lp = contentContainer.getLayoutParams();
        int w = getPopupWidth();
        int h = getPopupHeight();
        int maxW = getMaxWidth();
        if (w > 0) {
            lp.width = maxW > 0 ? Math.min(w, maxW) : w;
        } else if (maxW > 0) {
            lp.width = maxW;
        }
        if (h > 0) {
            int maxH = getMaxHeight();
            lp.height = maxH > 0 ? Math.min(h, maxH) : h;
        }
        contentContainer.setLayoutParams(lp);
    }

    /** Called once, after the content is in place. */
    protected void onCreate() {
    }

    /** Called when a popup made to be destroyed on dismiss goes away. */
    protected void onDestroy() {
    }

    protected int getMaxWidth() {
        return popupInfo == null ? 0 : popupInfo.maxWidth;
    }

    /**
     * This is always 0 here, so only a subclass can cap the height. XPopup returns the maximum
     * height set through its builder.
     */
    protected int getMaxHeight() {
        return 0;
    }

    protected int getPopupWidth() {
        return 0;
    }

    protected int getPopupHeight() {
        return 0;
    }

    protected PopupAnimator getPopupAnimator() {
        return null;
    }

    /** The activity the popup is shown in, or null. */
    public Activity getActivity() {
        Context c = getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    /** Lays the popup over the activity's content. */
    public BasePopupView show() {
        if (showing) {
            return this;
        }
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return this;
        }
        if (!created) {
            initPopupContent();
            created = true;
            onCreate();
            if (popupInfo != null && popupInfo.xPopupCallback != null) {
                popupInfo.xPopupCallback.onCreated(this);
            }
        }
        if (popupInfo != null && popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.beforeShow(this);
        }
        ViewGroup root = activity.findViewById(android.R.id.content);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        setFocusableInTouchMode(true);
        requestFocus();
        if (popupInfo != null && popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onShow(this);
        }
        return this;
    }

    public boolean isShow() {
        return showing;
    }

    public boolean isDismiss() {
        return !showing;
    }

    /**
     * The stub removes the view and fires onDismiss at once. XPopup first runs the dismiss
     * animation and fires onDismiss only after it ends.
     */
    public void dismiss() {
        if (!showing) {
            return;
        }
        if (popupInfo != null && popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.beforeDismiss(this);
        }
        hideSoftInput();
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        showing = false;
        if (popupInfo != null && popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onDismiss(this);
        }
        if (popupInfo != null && popupInfo.isDestroyOnDismiss) {
            onDestroy();
        }
    }

    /** Dismisses, then runs the task. */
    public void dismissWith(Runnable after) {
        // The task runs right after the synchronous dismiss. In XPopup it waits until the dismiss
        // animation has finished.
        dismiss();
        if (after != null) {
            after.run();
        }
    }

    /**
     * The stub only hides the soft keyboard and never dismisses, unlike XPopup, which dismisses
     * the popup when no keyboard is open.
     */
    public void dismissOrHideSoftInput() {
        hideSoftInput();
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    @Override
    public boolean dispatchKeyEvent(android.view.KeyEvent event) {
        if (event.getKeyCode() == android.view.KeyEvent.KEYCODE_BACK && event.getAction() == android.view.KeyEvent.ACTION_UP
                && showing) {
            boolean handled = popupInfo != null && popupInfo.xPopupCallback != null
                    && popupInfo.xPopupCallback.onBackPressed(this);
            if (!handled && (popupInfo == null || popupInfo.isDismissOnBackPressed)) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
