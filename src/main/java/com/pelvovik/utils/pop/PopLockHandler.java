/*
 * Opens a dimmed popup with size and angle lock boxes for a drag frame. Each open builds a fresh
 * PopupWindow that nothing here keeps, so it closes through a touch outside or the back key. Its
 * dismiss listener undoes the dimming. Each box change goes to the drag view at once and, when a
 * view model is given, to its LiveData.
 */
package com.pelvovik.utils.pop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.alvaza.base.lib.utils.CoreUtils;
import com.pelvovik.R;
import com.pelvovik.ui.edit.EditDragMediaView;
import com.pelvovik.vm.RectAdjustFragmentViewModel;

/**
 * Lock menu over the lock button of the preview: two boxes lock the clip's size and angle on the
 * drag frame; each change is also posted to the rect-adjust panel's view model.
 */
public class PopLockHandler {

    public void show(Activity activity, View anchor, EditDragMediaView dragView, RectAdjustFragmentViewModel viewModel) {
        if (anchor == null || dragView == null)
            return;
        PopupWindow popupWindow = new PopupWindow();
        View inflate = LayoutInflater.from(activity).inflate(R.layout.popup_lock, null);
        CheckBox cbSize = inflate.findViewById(R.id.cb_size);
        CheckBox cbAngle = inflate.findViewById(R.id.cb_angle);
        // Initial states are set before the listeners are attached, so opening the menu does not
        // push values back to the drag view or the view model.
        cbSize.setChecked(dragView.isLockSize());
        cbAngle.setChecked(dragView.isLockAngle());
        cbSize.setOnCheckedChangeListener((buttonView, isChecked) -> {
            dragView.setLockSize(isChecked);
            if (viewModel != null) {
                // postValue delivers the change to observers on the main thread.
                viewModel.getMutableLiveLockSize().postValue(isChecked);
            }
        });
        cbAngle.setOnCheckedChangeListener((buttonView, isChecked) -> {
            dragView.setLockAngle(isChecked);
            if (viewModel != null) {
                viewModel.getMutableLiveLockAngle().postValue(isChecked);
            }
        });
        popupWindow.setContentView(inflate);
        popupWindow.setWidth(CoreUtils.dip2px(activity, 140));
        popupWindow.setHeight(CoreUtils.dip2px(activity, 200));
        popupWindow.setAnimationStyle(R.style.vemultitrack_popup);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // The window is dimmed while the menu shows.
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.6f;
        window.setAttributes(lp);
        popupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp1 = window.getAttributes();
            lp1.alpha = 1f;
            window.setAttributes(lp1);
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // A yoff of -225 dp puts the 200 dp tall popup's top 225 dp above the anchor's bottom, so
        // the popup ends 25 dp above it. The xoff shifts it 90 dp left.
        popupWindow.showAsDropDown(anchor, -CoreUtils.dip2px(activity, 90), -CoreUtils.dip2px(activity, 225));
    }
}
