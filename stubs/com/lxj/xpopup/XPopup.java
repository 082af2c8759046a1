// Stand-in for the XPopup library (not served by any registry): only the members this app calls.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.impl.InputConfirmPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class XPopup {

    /** Gathers the options, then makes the popup (not yet shown). */
    public static class Builder {
        private final PopupInfo popupInfo = new PopupInfo();
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnBackPressed(boolean b) {
            popupInfo.isDismissOnBackPressed = b;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean b) {
            popupInfo.isDismissOnTouchOutside = b;
            return this;
        }

        /**
         * Drag, navigation bar, status-bar shadow, focus and soft-input options are only stored in
         * PopupInfo here, and the stub's BasePopupView never reads them, while XPopup applies them
         * when it shows the popup.
         */
        public Builder enableDrag(boolean b) {
            popupInfo.enableDrag = b;
            return this;
        }

        public Builder hasNavigationBar(boolean b) {
            popupInfo.hasNavigationBar = b;
            return this;
        }

        public Builder hasStatusBarShadow(boolean b) {
            popupInfo.hasStatusBarShadow = b;
            return this;
        }

        public Builder isDestroyOnDismiss(boolean b) {
            popupInfo.isDestroyOnDismiss = b;
            return this;
        }

        public Builder isRequestFocus(boolean b) {
            popupInfo.isRequestFocus = b;
            return this;
        }

        public Builder autoOpenSoftInput(boolean b) {
            popupInfo.autoOpenSoftInput = b;
            return this;
        }

        public Builder maxWidth(int maxWidth) {
            popupInfo.maxWidth = maxWidth;
            return this;
        }

        /**
         * The stub stores the animation but never plays it, so popups appear and vanish at once,
         * unlike XPopup, which animates them.
         */
        public Builder popupAnimation(PopupAnimation animation) {
            popupInfo.popupAnimation = animation;
            return this;
        }

        public Builder setPopupCallback(XPopupCallback callback) {
            popupInfo.xPopupCallback = callback;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = popupInfo;
            return popupView;
        }

        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content, CharSequence cancelBtnText,
                                          CharSequence confirmBtnText, OnConfirmListener confirmListener,
                                          OnCancelListener cancelListener, boolean isHideCancel) {
            ConfirmPopupView view = new ConfirmPopupView(context);
            view.setTitleContent(title, content, null);
            view.setCancelText(cancelBtnText);
            view.setConfirmText(confirmBtnText);
            view.setListener(confirmListener, cancelListener);
            view.hideCancel(isHideCancel);
            view.popupInfo = popupInfo;
            return view;
        }

        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content, OnConfirmListener confirmListener) {
            return asConfirm(title, content, null, null, confirmListener, null, false);
        }

        public InputConfirmPopupView asInputConfirm(CharSequence title, CharSequence content, CharSequence inputContent,
                                                    CharSequence hint, OnInputConfirmListener inputConfirmListener) {
            InputConfirmPopupView view = new InputConfirmPopupView(context);
            view.setTitleContent(title, content, hint);
            view.setInput(inputContent, hint);
            view.setCancelText(null);
            view.setConfirmText(null);
            view.setInputListener(inputConfirmListener);
            view.popupInfo = popupInfo;
            return view;
        }
    }
}
