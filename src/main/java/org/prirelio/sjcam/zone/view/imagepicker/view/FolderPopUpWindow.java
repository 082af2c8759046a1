/*
 * Inflates the pop_folder layout into a popup that covers the whole window and fills its ListView
 * from the given adapter. Taps on the optional masker view dismiss it, and row taps are passed to
 * whatever listener was last set through setOnItemClickListener.
 */
package org.prirelio.sjcam.zone.view.imagepicker.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.prirelio.sjcam.zone.R;

/**
 * The drop-down list of the picker's folders under the title bar. A tap outside the list closes it;
 * a tap on a row goes to the {@link OnItemClickListener}.
 */
public class FolderPopUpWindow extends PopupWindow implements View.OnClickListener {

    private final ListView listView;
    private OnItemClickListener onItemClickListener;

    public FolderPopUpWindow(Context context, BaseAdapter adapter) {
        super(context);
        // Inflated with no parent, so the root's own layout params play no part; the popup's width
        // and height set below decide its size.
        final View view = LayoutInflater.from(context).inflate(R.layout.pop_folder, null);
        listView = view.findViewById(R.id.listView);
        View masker = view.findViewById(R.id.masker);
        // The masker is optional, so layouts without it still inflate; onClick is then never
        // called through it.
        if (masker != null) {
            masker.setOnClickListener(this);
        }
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Colour 0 is fully transparent ARGB, so only the inflated layout shows.
        setBackgroundDrawable(new ColorDrawable(0));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                // The field is read on each tap, so a listener set after construction still gets
                // the tap, and with no listener the tap is dropped.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(adapterView, v, position, id);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Only moves the list to the given row; it does not call the listener.
     */
    public void setSelection(int selection) {
        listView.setSelection(selection);
    }

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> adapterView, View view, int position, long l);
    }
}
