/*
 * Shows a popup with three tappable rows and reports which one was picked. All three rows share
 * one onClick, which turns the tapped row into an index, passes it to the callback given at
 * construction and then closes the popup.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;

public class SSearchTypePopupMenu extends PopupWindow implements View.OnClickListener {
    private final IActionClickCallBack mClickCallBack;
    LinearLayout mItem1,mItem2,mItem3;
    public SSearchTypePopupMenu(Context context, IActionClickCallBack clickCallBack) {
        super(context);
        View view = View.inflate(context, R.layout.view_search_type, null);
        setContentView(view);
        mItem1 = view.findViewById(R.id.item_1);
        mItem2 = view.findViewById(R.id.item_2);
        mItem3 = view.findViewById(R.id.item_3);
        mItem1.setOnClickListener(this);
        mItem2.setOnClickListener(this);
        mItem3.setOnClickListener(this);
        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        this.mClickCallBack = clickCallBack;
    }

    @Override
    public void onClick(View v) {
        // item_1, and any other id, keeps the default 0, so the rows map to 0, 1 and 2 in layout
        // order.
        int action = 0;
        switch (v.getId()){
            case R.id.item_2:
                action = 1;
                break;
            case R.id.item_3:
                action = 2;
                break;
        }
        if(mClickCallBack!= null){
            // The chosen index travels as the second argument; the first is always 0 and the extra
            // argument is an empty string.
            mClickCallBack.onActionClick(0,action,"");
        }
        dismiss();
    }
}
