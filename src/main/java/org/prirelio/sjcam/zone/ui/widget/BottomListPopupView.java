/*
 * Shows an XPopup bottom sheet built from layout_my_story_bottom_dialog with close, share, rename
 * and delete actions. Share, rename and delete report indexes 0, 1 and 2 to the select listener,
 * with null text. Close reports nothing. Every click then dismisses the sheet.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

import org.prirelio.sjcam.zone.R;

public class BottomListPopupView extends BottomPopupView implements View.OnClickListener {

    private OnSelectListener selectListener;

    public BottomListPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();

        // All four ids must exist in the layout returned by getImplLayoutId, or findViewById
        // returns null here.
        findViewById(R.id.action_close).setOnClickListener(this);
        findViewById(R.id.action_share).setOnClickListener(this);
        findViewById(R.id.action_rename).setOnClickListener(this);
        findViewById(R.id.action_delete).setOnClickListener(this);
    }

    /**
     * Returns this for chaining. The listener must be set before share, rename or delete is
     * tapped, because onClick calls it without a null check.
     */
    public BottomListPopupView setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;

        return this;
    }

    @Override
    public void onClick(View v) {
        // action_close has no case, so it reaches dismiss without notifying the listener.
        switch (v.getId()) {
            case R.id.action_share:
                selectListener.onSelect(0, null);
                break;
            case R.id.action_rename:
                selectListener.onSelect(1, null);
                break;
            case R.id.action_delete:
                selectListener.onSelect(2, null);
                break;
        }

        dismiss();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_my_story_bottom_dialog;
    }
}
