// Stand-in for the XPopup library (not served by any registry): only the members this app calls.
package com.lxj.xpopup.core;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.XPopupCallback;

/** The options a builder gives a popup. */
public class PopupInfo {
    public boolean isDismissOnBackPressed = true;
    public boolean isDismissOnTouchOutside = true;
    public boolean enableDrag = true;
    public boolean hasNavigationBar = true;
    public boolean hasStatusBarShadow = false;
    public boolean isDestroyOnDismiss = false;
    public boolean isRequestFocus = true;
    public boolean autoOpenSoftInput = false;
    public int maxWidth;
    public PopupAnimation popupAnimation;
    public XPopupCallback xPopupCallback;
}
