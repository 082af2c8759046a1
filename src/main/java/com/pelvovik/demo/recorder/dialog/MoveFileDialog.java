/*
 * Centred dialog for choosing a destination from a list of RecordAudioInfo entries and reporting
 * its path. show() copies the caller's entries into the dialog's own list and makes the dialog
 * non-cancelable. onCreate feeds that same list to a MoveFileAdapter inside a vertical
 * RecyclerView. The confirm button takes the adapter's checked index and looks it up in the same
 * list to get the path, so the index matches because both hold the same entries in the same order.
 */
package com.pelvovik.demo.recorder.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.demo.recorder.adapter.MoveFileAdapter;
import com.pelvovik.demo.recorder.bean.RecordAudioInfo;
import com.pelvovik.listener.OnItemClickListener;

import java.util.ArrayList;

public class MoveFileDialog extends Dialog {


    private OnRenameLinstener mOnRenameLinstener;
    private Activity mActivity;
    private RecyclerView mFile;
    private MoveFileAdapter mAdapter;
    /**
     * The dialog owns this list. show() adds the caller's elements to it, so later adds or
     * removals on the caller's list do not reach the dialog.
     */
    private ArrayList<RecordAudioInfo> list = new ArrayList<>();

    public static void show(final Activity activity, ArrayList<RecordAudioInfo> list, OnRenameLinstener onRenameLinstener) {
        MoveFileDialog shareDialog = new MoveFileDialog(activity);
        shareDialog.mOnRenameLinstener = onRenameLinstener;
        // Non-cancelable, so the back key and outside taps do not close it; only the sure and
        // cancel buttons dismiss it.
        shareDialog.setCancelable(false);
        shareDialog.list.addAll(list);
        shareDialog.show();
    }

    public MoveFileDialog(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vemultitrack_move_file);

        TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText("移动到");

        mFile = findViewById(R.id.rc_file);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, OrientationHelper.VERTICAL, false);
        mFile.setLayoutManager(layoutManager);
        mAdapter = new MoveFileAdapter();
        mAdapter.addAll(list);
        mFile.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
            }
        });


        findViewById(R.id.tv_sure).setOnClickListener(v -> {

            // A negative index means nothing was chosen: no callback is made, but the dialog still
            // closes. For example, a checked value of 2 sends list.get(2).getPath().
            int checked = mAdapter.getChecked();
            if (checked >= 0) {
                mOnRenameLinstener.onSure(list.get(checked).getPath());
            }
            dismiss();
        });

        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }


    }

    /**
     * Called at most once, with the chosen entry's path, and only when an entry is checked.
     */
    public interface OnRenameLinstener {
        void onSure(String path);
    }

}
