/*
 * Lists the dialing codes from AreaCodeInfos.load in a RecyclerView. The adapter reports taps
 * through onActionClick with a row position, which indexes the same list the adapter shows, and
 * the matching bean is returned with RESULT_OK.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.SAreaCodeListAdapter;
import org.prirelio.sjcam.zone.entity.AreaCodeInfos;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.utils.UmengUtils;

import java.util.List;

/**
 * Picks a country dialing code; the chosen row goes back as the "result" extra
 * ({@link AreaCodeInfos.AreaListBean}).
 */
public class AreaChooseActivity extends BaseActivity implements IActionClickCallBack {

    public static final String EX_RESULT = "result";

    /**
     * The same list instance is given to the adapter, so adapter positions index it directly.
     */
    private List<AreaCodeInfos.AreaListBean> mDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_choose);
        mDatas = AreaCodeInfos.load(this);
        RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new SAreaCodeListAdapter(this, mDatas, this));
    }

    @Override
    public void onActionClick(int actionId, int position, Object... params) {
        // Positions outside the list are ignored and the screen stays open.
        if (position < 0 || position >= mDatas.size()) {
            return;
        }
        Intent data = new Intent();
        data.putExtra(EX_RESULT, mDatas.get(position));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.startStatistics(getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(getClass());
    }
}
