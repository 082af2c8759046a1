/*
 * Shows the user's current area and a list of areas read from a bundled JSON asset, then sends the
 * chosen area to the server. onCreate builds the list, and its adapter reports taps back through
 * onActionClick. That method remembers the chosen code in mAreaCode, shows the loading dialog and
 * calls the presenter. The presenter answers through onSuccess or onFail. Success writes the code
 * into the locally stored user, saves it, posts an event and closes the screen, while failure only
 * hides the dialog and shows a toast.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.SAreaListAdapter;
import org.prirelio.sjcam.zone.entity.AreaInfos;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.UserModel;
import org.prirelio.sjcam.zone.presenter.IView.ISBasePresenterView;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.presenter.SModifyUserInfoPresenter;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.widget.dialog.SLoadingDialog;
import org.prirelio.sjcam.zone.utils.CountryUtils;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.Tools;
import org.prirelio.sjcam.zone.utils.UmengUtils;

public class SChangeAreaActivity extends BaseActivity implements IActionClickCallBack, ISBasePresenterView {
    /**
     * Asset read in onCreate; Gson parses its JSON into AreaInfos, whose areaList backs the list.
     */
    private static final String FILE_NAME = "area.json";
    TextView mTvValue;
    RecyclerView mRvList;
    private List<AreaInfos.AreaListBean> mDatas;
    private SModifyUserInfoPresenter mPresenter;
    private SLoadingDialog mLoadingDialog;
    /**
     * Holds the code sent by the last request, because onSuccess receives no arguments and needs
     * it to update the local user.
     */
    private String mAreaCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schange_area);

        mTvValue = (TextView) findViewById(R.id.tv_value);
        mRvList = (RecyclerView) findViewById(R.id.rv_list);

        UserModel user = SLocalUser.builder().user();
        mTvValue.setText(CountryUtils.getArea(user.getArea_code()));
        // A read or parse failure is only printed, and setup goes on with mDatas as it stands.
        try {
            String area = Tools.inputStreamToString(getAssets().open(FILE_NAME));
            Gson gs = new Gson();
            AreaInfos ai = gs.fromJson(area, AreaInfos.class);
            mDatas = ai.areaList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        SAreaListAdapter adapter = new SAreaListAdapter(this, mDatas, this);
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mRvList.setAdapter(adapter);

        mPresenter = new SModifyUserInfoPresenter(this);

        mLoadingDialog = new SLoadingDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // startStatistics here and endStatistics in onPause bracket the time this screen is in the
        // foreground.
        UmengUtils.startStatistics(getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(getClass());
    }

    @Override
    public void onActionClick(int actionType, int position, Object... args) {
        UserModel user = SLocalUser.builder().user();
        // position is the adapter row, which is also an index into mDatas because the adapter was
        // built from the same list; actionType and args are not used.
        AreaInfos.AreaListBean model = mDatas.get(position);
        if (model != null) {
            mLoadingDialog.show(getSupportFragmentManager());
            // Stored before the request so onSuccess can write the same code that was sent.
            mAreaCode = model.areaCode;
            mPresenter.changeArea(user.getToken(), model.areaCode);
        }
    }

    @Override
    public void onSuccess() {
        // The local record is updated and saved only after the server confirms, so a failed
        // request leaves the stored area as it was.
        SLocalUser.builder().user().setArea_code(mAreaCode);
        SLocalUser.builder().save(this);
        EventBusUtils.post(new EventModel("", 66));
        mTvValue.setText(CountryUtils.getArea(mAreaCode));
        mLoadingDialog.dismiss();
        finish();
    }

    @Override
    public void onFail(int code) {
        mLoadingDialog.dismiss();
        ToastUtils.showShort(this, getString(R.string.set_up_failed));
    }
}
