/*
 * Shows a full-screen list picker: a title and one row per item in a vertical RecyclerView with
 * dividers, with the row at the given index marked by a selected icon. Tapping a row cancels the
 * dialog and then passes its position to the DialogInterface click listener; tapping the title
 * just dismisses. The constructor only stores title, items, index and listener, and onCreate
 * builds the views from them when the dialog is first shown. The select flag picks between two
 * themes and nothing else.
 */
package com.sr.uisdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sr.uisdk.R;

public class SRAlertListViewDialog extends Dialog {

    private String mTitle;
    private CharSequence[] m_arrItems;
    private DialogInterface.OnClickListener m_listenerItemClick;
    private boolean m_bSelect;
    private int mIndex = 0;

    public SRAlertListViewDialog(Context context, String title, CharSequence[] arrItems, final DialogInterface.OnClickListener listenerItemClick, int index, boolean bSelect) {
        super(context, bSelect ? R.style.sr_selectDialog : R.style.sr_listviewDialog);
        setCanceledOnTouchOutside(true);
        m_listenerItemClick = listenerItemClick;
        m_arrItems = arrItems;
        m_bSelect = bSelect;
        mTitle = title;
        mIndex = index;
    }

    /**
     * Convenience form that takes the selected index before the listener and always uses the list
     * theme, with the select flag false.
     */
    public SRAlertListViewDialog(Context context, String title, CharSequence[] arrItems, final int i, final DialogInterface.OnClickListener listenerItemClick) {
        this(context, title, arrItems, listenerItemClick, i, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sr_dialog_listview);
        ((TextView) findViewById(R.id.title)).setText(mTitle);
        findViewById(R.id.title).setOnClickListener(v -> dismiss());
        RecyclerView recyclerView = findViewById(R.id.lvContent);
        // The items array must really be a String[] at runtime, since it is cast rather than
        // converted.
        MAdapter mAdapter = new MAdapter((String[]) m_arrItems);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, R.color.sr_272727));
        recyclerView.setAdapter(mAdapter);

        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    class MAdapter extends RecyclerView.Adapter<MAdapter.ViewHolder> {

        String[] arr;

        public MAdapter(String[] arr) {
            this.arr = arr;
        }

        private LayoutInflater mInflater = null;

        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // One inflater is created lazily from the first parent and reused for every row.
            if (mInflater == null) {
                mInflater = LayoutInflater.from(parent.getContext());
            }
            View rootView = mInflater.inflate(R.layout.sr_dialog_listview_item, parent, false);
            return new ViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.mTextView.setText(arr[position]);
            // Only the row whose position equals mIndex gets the right-hand drawable; for example,
            // an index of -1 or one past the end marks no row.
            holder.mTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, mIndex == position ? R.drawable.sr_selected : 0, 0);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // cancel() runs before the callback, so the dialog is already closing when the
                    // listener sees the click. The position passed is the one captured at bind
                    // time.
                    cancel();
                    m_listenerItemClick.onClick(SRAlertListViewDialog.this, position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return arr.length;
        }


        class ViewHolder extends RecyclerView.ViewHolder {
            TextView mTextView;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                mTextView = itemView.findViewById(R.id.tvDialogItem);
            }
        }
    }
}
