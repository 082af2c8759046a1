/*
 * Lists the current iCatch camera's files in a four-column grid, under a Select/Delete bar built
 * in code. A worker thread fetches the files from the camera's FileOperation and sorts them by
 * date string, newest first. They are then copied on the UI thread into the items list the adapter
 * shows. Select toggles the adapter's edit mode, and in that mode a tap toggles a pick. Delete is
 * enabled only while edit mode is on and something is picked. Deleting runs on a worker thread,
 * then leaves edit mode and reloads the list.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.icatchtek.reliant.customer.type.ICatchFile;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.MultiPbRecyclerViewAdapter;
import org.prirelio.sjcam.zone.icatch.MyCamera.CameraManager;
import org.prirelio.sjcam.zone.icatch.MyCamera.MyCamera;
import org.prirelio.sjcam.zone.icatch.SdkApi.FileOperation;
import org.prirelio.sjcam.zone.icatch.data.entity.MultiPbItemInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The iCatch camera's media: its files grouped by day, newest first. "Select" turns on picking;
 * "Delete" removes the picked files from the camera. Opened from the iCatch preview screen.
 */
public class RemoteMultiPbActivity extends AppCompatActivity {
    /**
     * The adapter reads this same list directly, so it is changed only on the UI thread and
     * followed by notifyDataSetChanged.
     */
    private final List<MultiPbItemInfo> items = new ArrayList<>();
    private MultiPbRecyclerViewAdapter adapter;
    private Button selectButton;
    private Button deleteButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.END);
        selectButton = new Button(this);
        selectButton.setText(R.string.select);
        deleteButton = new Button(this);
        deleteButton.setText(R.string.delete);
        // Stays disabled until edit mode is on and something is picked.
        deleteButton.setEnabled(false);
        bar.addView(selectButton);
        bar.addView(deleteButton);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new MultiPbRecyclerViewAdapter(this, items);
        adapter.setOnItemClickListener((actionId, position, params) -> {
            // Outside edit mode, taps on items do nothing.
            if (adapter.isEditEnable()) {
                adapter.changeSelectState(position);
                deleteButton.setEnabled(adapter.getSelectedCount() > 0);
            }
        });
        list.setAdapter(adapter);
        // A height of 0 with weight 1 lets the grid fill the space below the bar.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        selectButton.setOnClickListener(v -> {
            adapter.setEditEnable(!adapter.isEditEnable());
            // Delete is enabled only if edit mode is now on and the adapter still reports a pick.
            // Turning edit mode off therefore always disables it.
            deleteButton.setEnabled(adapter.isEditEnable() && adapter.getSelectedCount() > 0);
        });
        deleteButton.setOnClickListener(v -> deleteChecked());
        loadFiles();
    }

    private FileOperation fileOperation() {
        // Looked up on every call, so it follows the camera currently set in CameraManager. Null
        // when there is no current camera.
        MyCamera camera = CameraManager.getInstance().getCurCamera();
        return camera == null ? null : camera.getFileOperation();
    }

    private void loadFiles() {
        final FileOperation op = fileOperation();
        if (op == null) {
            // With no camera there is nothing to list, so the screen closes.
            finish();
            return;
        }
        new Thread(() -> {
            // Runs on the worker thread, off the UI thread.
            List<ICatchFile> files = op.getFileList();
            final List<MultiPbItemInfo> loaded = new ArrayList<>();
            for (ICatchFile f : files) {
                loaded.add(new MultiPbItemInfo(f));
            }
            // Comparing b's date with a's puts the larger date string first. A missing date counts
            // as the empty string, which is smaller than any other, so such files go last.
            Collections.sort(loaded, (a, b) -> {
                String da = a.iCatchFile.getFileDate(), db = b.iCatchFile.getFileDate();
                return (db == null ? "" : db).compareTo(da == null ? "" : da);
            });
            runOnUiThread(() -> {
                // The activity may have closed while the thread ran; in that case the result is
                // dropped.
                if (isFinishing() || isDestroyed()) return;
                // Cleared and refilled in place, because the adapter holds this very list.
                items.clear();
                items.addAll(loaded);
                adapter.notifyDataSetChanged();
            });
        }).start();
    }

    private void deleteChecked() {
        final FileOperation op = fileOperation();
        final List<MultiPbItemInfo> checked = adapter.getCheckedItemsList();
        if (op == null || checked.isEmpty()) return;
        // Disabled while the delete runs, so a second tap cannot start another delete.
        deleteButton.setEnabled(false);
        new Thread(() -> {
            for (MultiPbItemInfo item : checked) {
                // Files are deleted one at a time and the results are not checked. The reload then
                // shows whatever remains on the camera.
                op.deleteFile(item.iCatchFile);
            }
            runOnUiThread(() -> {
                if (isFinishing() || isDestroyed()) return;
                // Leaves edit mode, then the reload shows the camera's current files.
                adapter.setEditEnable(false);
                loadFiles();
            });
        }).start();
    }
}
