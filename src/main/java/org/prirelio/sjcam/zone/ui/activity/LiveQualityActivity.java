/*
 * Shows three quality options as a single-choice list and returns the checked one to the caller.
 * The second option starts checked unless the caller passes a "quality" extra, whose title then
 * picks the checked row. Row clicks reach onActionClick, which checks only the clicked index.
 * Pressing the button returns getCurrent() under result code 103.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.LiveOptionAdapter;
import org.prirelio.sjcam.zone.model.LiveOptionModel;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;

public class LiveQualityActivity extends BaseActivity implements IActionClickCallBack, View.OnClickListener {

    /**
     * Holds three options, and after any row click exactly one is checked; setCurrent with an
     * unknown title can leave none checked.
     */
    private List<LiveOptionModel> datas;
    private LiveOptionAdapter liveOptionAdapter;
    private LiveOptionModel quality;

    RecyclerView mRecyclerview;
    TextView mTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_network);
        setToolbarTitle(getString(R.string.live_quality));
        mRecyclerview = findViewById(R.id.recyclerview);
        mTextView = (TextView) findViewById(R.id.tv_start);
        mTextView.setOnClickListener(this);
        initView();
        initData();
        // Used only to choose the initial checked row, matched by title rather than by identity.
        quality = (LiveOptionModel) getIntent().getSerializableExtra("quality");
        if (quality != null) {
            setCurrent(quality);
        }
        // The list is handed to the adapter only after setCurrent, so the first render already
        // shows the final check state.
        liveOptionAdapter.setDatas(datas);
        liveOptionAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.startStatistics(this.getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(this.getClass());
    }


    /**
     * Reads indexes 0 to 2, so the string array needs at least three entries. Each model keeps a
     * des value of "2", "1" and "0" in list order.
     */
    private void initData() {
        datas = new ArrayList<>();
        String[] networks = getResources().getStringArray(R.array.live_quality_option);
        LiveOptionModel model = new LiveOptionModel();
        model.setChecked(false);
        model.setTitle(networks[0]);
        model.setDes("2");
        datas.add(model);
        model = new LiveOptionModel();
        model.setChecked(true);
        model.setTitle(networks[1]);
        model.setDes("1");
        datas.add(model);
        model = new LiveOptionModel();
        model.setChecked(false);
        model.setTitle(networks[2]);
        model.setDes("0");
        datas.add(model);
    }

    private void initView() {
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerview.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        liveOptionAdapter = new LiveOptionAdapter(this, R.layout.layout_item_live_option);
        liveOptionAdapter.setShowChange(false);
        // The adapter reports row clicks to onActionClick, with the row index as subId.
        liveOptionAdapter.setmCallBack(this);
        mRecyclerview.setAdapter(liveOptionAdapter);
        // The layout's start button is relabeled to serve as a confirm button.
        mTextView.setText(getString(R.string.sure));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_start) {
            Intent intent = new Intent();
            // Sends the checked model, or null when no row is checked.
            intent.putExtra("quality", getCurrent());
            setResult(103, intent);
            finish();
        }
    }

    /**
     * Returns the first checked option, or null when the list is empty or nothing is checked.
     */
    private LiveOptionModel getCurrent() {
        if (!ListUtils.isEmpty(datas)) {
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).isChecked()) {
                    return datas.get(i);
                }
            }
        }
        return null;
    }

    private void setCurrent(LiveOptionModel option) {
        if (!ListUtils.isEmpty(datas)) {
            for (int i = 0; i < datas.size(); i++) {
                // Compares titles, so a passed option whose title matches no row leaves every row
                // unchecked.
                datas.get(i).setChecked(option.getTitle().equals(datas.get(i).getTitle()));
            }
        }
    }

    @Override
    public void onActionClick(int mainId, int subId, Object... object) {
        if (!ListUtils.isEmpty(datas)) {
            for (int i = 0; i < datas.size(); i++) {
                datas.get(i).setChecked(i == subId);
            }
            liveOptionAdapter.notifyDataSetChanged();
        }
    }
}
