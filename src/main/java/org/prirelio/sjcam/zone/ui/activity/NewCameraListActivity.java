/*
 * Lists a fixed set of camera models in a two-column grid and opens the help screen of the model
 * tapped. cameras() builds the entries in display order, each with a model number, an image and a
 * label. The tap listener hands the entry to openHelp. openHelp chooses the target activity by
 * model number and sends the whole entry under KEY_CAMERA_HELP_BEAN.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.NewCameraListAdapter;
import org.prirelio.sjcam.zone.model.CameraHelpBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The "help" list of camera models (opened from the connect screens). Tapping a model opens its
 * help: the help video for the models that have one (C300, SJ20), the connection guide for the
 * others. The model number is the one CameraGuideActivity and HelpVideoActivity read.
 */
public class NewCameraListActivity extends AppCompatActivity {
    /**
     * The extra key under which the tapped CameraHelpBean travels to the help screen.
     */
    public static final String KEY_CAMERA_HELP_BEAN = "KEY_CAMERA_HELP_BEAN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The grid is the whole content view, built in code instead of from a layout.
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new GridLayoutManager(this, 2));
        NewCameraListAdapter adapter = new NewCameraListAdapter();
        adapter.setOnItemClickListener((a, view, position) -> {
            CameraHelpBean bean = a.getItem(position);
            // A null item opens nothing.
            if (bean != null) {
                openHelp(bean);
            }
        });
        list.setAdapter(adapter);
        setContentView(list);
        adapter.submitList(cameras());
    }

    private static List<CameraHelpBean> cameras() {
        List<CameraHelpBean> list = new ArrayList<>();
        // The first number is the model number that openHelp tests, for example 12 for C300. The
        // order of the entries is the order of the grid.
        list.add(new CameraHelpBean(28, R.mipmap.c400, "C400"));
        list.add(new CameraHelpBean(12, R.mipmap.c300, "C300"));
        list.add(new CameraHelpBean(13, R.mipmap.c200, "C200"));
        list.add(new CameraHelpBean(14, R.mipmap.c100, "C100"));
        list.add(new CameraHelpBean(22, R.mipmap.sj20, "SJ20"));
        list.add(new CameraHelpBean(11, R.mipmap.sj11, "SJ11"));
        list.add(new CameraHelpBean(10, R.mipmap.sj10pro, "SJ10"));
        list.add(new CameraHelpBean(9, R.mipmap.sj8pro, "SJ8"));
        list.add(new CameraHelpBean(15, R.mipmap.sj6pro, "SJ6PRO"));
        list.add(new CameraHelpBean(7, R.mipmap.sj6, "SJ6"));
        list.add(new CameraHelpBean(3, R.mipmap.a10, "A10"));
        return list;
    }

    private void openHelp(CameraHelpBean bean) {
        // Model 12 (C300) and model 22 (SJ20) go to HelpVideoActivity. Any other model, for
        // example 28 (C400), goes to CameraGuideActivity.
        Class<?> target = (bean.model == 12 || bean.model == 22) ? HelpVideoActivity.class : CameraGuideActivity.class;
        Intent intent = new Intent(this, target);
        // The bean goes as one extra, which putExtra accepts only if CameraHelpBean is
        // Serializable or Parcelable.
        intent.putExtra(KEY_CAMERA_HELP_BEAN, bean);
        startActivity(intent);
    }
}
