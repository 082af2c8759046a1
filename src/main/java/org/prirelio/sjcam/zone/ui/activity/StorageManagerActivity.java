/*
 * Lets the user pick which external storage volume is the default, and stores the choice under the
 * "DEFAULT_VOLUME" preference key. On Android Q and later, onCreate asks MediaStore for the
 * external volume names and labels each one as internal storage or a storage card. It marks the
 * saved volume as selected, or the primary one when nothing is saved, and lists them in a
 * RecyclerView. A tap moves the single selection to that row and saves its volume name. Below Q
 * the list gets no adapter.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.ExternalVolumeAdapter;
import org.prirelio.sjcam.zone.adapter.RecyclerItemClickListener;
import org.prirelio.sjcam.zone.model.ExternalVolume;
import org.prirelio.sjcam.zone.utils.SharedPreferenceUtil;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.view.TitleBar;

public class StorageManagerActivity extends AppCompatActivity {

    RecyclerView mRecyclerView;
    private ExternalVolumeAdapter mAdapter;
    /**
     * Backs the adapter; the click handler changes these same objects and then notifies the
     * adapter.
     */
    private final List<ExternalVolume> externalVolumeDataSet = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage_manager);
        TitleBar popupView = findViewById(R.id.titleBar);
        popupView.addBackClickListener(v -> onBackPressed());
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayout.VERTICAL));

        // getExternalVolumeNames exists only from API 29, so on older devices the screen stays
        // empty.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            List<String> volumeNames =
                    new ArrayList<>(MediaStore.getExternalVolumeNames(this));
            String volName = SharedPreferenceUtil.getString(this, "DEFAULT_VOLUME", null);
            for (int i = 0; i < volumeNames.size(); i++) {
                String volumeName = volumeNames.get(i);
                // Lowercasing with Locale.ROOT keeps the "primary" check independent of the device
                // language.
                String lowerCase = volumeName.toLowerCase(Locale.ROOT);
                String name = lowerCase.contains("primary") ? "内部存储" : "存储卡";
                ExternalVolume externalVolume = new ExternalVolume(volumeName, name);

                // With no saved preference the primary volume is selected. Once a name is saved,
                // only the volume with exactly that name is selected, so if that volume is not
                // listed now, no row is selected.
                if (volName == null && lowerCase.contains("primary")) {
                    externalVolume.setSelected(true);
                } else {
                    externalVolume.setSelected(TextUtils.equals(volName, volumeName));
                }
                externalVolumeDataSet.add(externalVolume);
            }

            mAdapter = new ExternalVolumeAdapter(externalVolumeDataSet);
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.addOnItemTouchListener(
                    new RecyclerItemClickListener(this, mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Clearing every row first leaves exactly one volume selected after
                            // the tap.
                            for (int i = 0; i < externalVolumeDataSet.size(); i++) {
                                externalVolumeDataSet.get(i).setSelected(false);
                            }
                            externalVolumeDataSet.get(position).setSelected(true);
                            mAdapter.notifyDataSetChanged();
                            SharedPreferenceUtil.putString(StorageManagerActivity.this, "DEFAULT_VOLUME", externalVolumeDataSet.get(position).getVolumeName());
                            ToastUtils.showShort(StorageManagerActivity.this, "更改设置成功");
                        }

                        @Override
                        public void onLongItemClick(View view, int position) {

                        }
                    })
            );
        }
    }
}
