/*
 * Lets the user pick, add, edit and delete stored Wi-Fi or hotspot entries, then hands the checked
 * one to LiveCenterActivityV2. init finds the views, registers on the event bus, reads the
 * optional "network" extra, and builds the dialogs and the adapter before initData loads stored
 * entries from NetWorkHelper into wifis. If no entries are stored, LiveWifiChooseActivityV2 opens
 * at once with request code 110. The wifis list is shared by the adapter, onActivityResult and
 * every branch of onActionClick; entries are marked checked by setCurrent or case 1, getCurrent
 * reads that mark, and toNext forwards it.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.LiveOptionAdapter;
import org.prirelio.sjcam.zone.entity.MFEvent;
import org.prirelio.sjcam.zone.model.LiveOptionModel;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivityV2;
import org.prirelio.sjcam.zone.ui.widget.dialog.AlertBottomDialog;
import org.prirelio.sjcam.zone.ui.widget.dialog.SChooseHotDialog;
import org.prirelio.sjcam.zone.ui.widget.dialog.SChoosePicDialog;
import org.prirelio.sjcam.zone.ui.widget.dialog.SEditWifiDialog;
import org.prirelio.sjcam.zone.utils.DialogUtils;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;

public class LiveNetWorkActivityV2 extends BaseActivityV2 implements IActionClickCallBack, View.OnClickListener {

    private TextView mTextView;
    private TextView mTvNext;
    private SEditWifiDialog sEditWifiDialog;
    private AlertBottomDialog mWifiDelDialog;
    private BasePopupView mCenterAlertDialog;
    private NetWorkHelper helper;



    private List<LiveOptionModel> wifis;
    /** 当前操作的列表位置 */
    private int editPosition = -1;
    private RecyclerView mRecyclerview;
    private LiveOptionAdapter liveOptionAdapter;
    private SChoosePicDialog sChoosePicDialog;
    private SChooseHotDialog sChooseHotDialog;

    /**
     * Taken from the incoming "network" extra and may be null, in which case initData checks the
     * first stored entry instead.
     */
    private LiveOptionModel network;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init so the bus stops delivering events to a finished
        // activity.
        EventBusUtils.unregister(this);
        if(mWifiDelDialog!=null){
            mWifiDelDialog.dismiss();
        }
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.live_choose_net);
    }

    @Override
    protected void init() {
        mRecyclerview = findViewById(R.id.recyclerview);
        mTextView = findViewById(R.id.tv_start);
        mTvNext = findViewById(R.id.tv_next);

        findViewById(R.id.tv_start).setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        EventBusUtils.register(this);
        // The helper and the views must exist before initData runs, because initData reads stored
        // entries, fills liveOptionAdapter and enables mTvNext through setCurrent.
        helper = new NetWorkHelper(this);
        network= (LiveOptionModel) getIntent().getSerializableExtra("network");
        initDialog();
        initView();
        initData();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callEvent(MFEvent cameraEvent) {
        // Only event id 337 closes this screen; every other event is ignored.
        if (cameraEvent.id == 337) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_network_v2;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Statistics are started here and ended in onPause, both keyed by this class.
        UmengUtils.startStatistics(getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(getClass());
    }

    private void initDialog() {
        sChoosePicDialog = new SChoosePicDialog(this);
        // Each dialog reports its button presses back through onActionClick, where the position
        // code chooses the branch.
        sChoosePicDialog.setClickCallBack(this);

        sChooseHotDialog = new SChooseHotDialog(this);
        sChooseHotDialog.setClickCallBack(this);

        sEditWifiDialog = new SEditWifiDialog(this);
        sEditWifiDialog.setClickCallBack(this);

    }

    private void initData() {
        wifis = new ArrayList<>();
        List<LiveOptionModel> allNetWorkInfo = helper.getAllNetWorkInfo();
        if(!ListUtils.isEmpty(allNetWorkInfo)){
            wifis.addAll(allNetWorkInfo);
            // 若网络不为空
            if(network!=null){
                // setCurrent matches by title, so the passed model need not be the same object; if
                // no stored title matches, nothing is checked although mTvNext is still enabled.
                setCurrent(network);
            }else{
                setCurrent(wifis.get(0));
            }
            liveOptionAdapter.setDatas(wifis);
            liveOptionAdapter.notifyDataSetChanged();
        }else {
            // With nothing stored, the adapter stays empty and the chooser's result is added in
            // onActivityResult.
            Intent intent = new Intent(LiveNetWorkActivityV2.this, LiveWifiChooseActivityV2.class);
            startActivityForResult(intent, 110);
        }

    }

    private void setCurrent(LiveOptionModel value) {
        // On an empty list this returns before enabling mTvNext, so the button keeps its previous
        // state.
        if (ListUtils.isEmpty(wifis)) {
            return;
        }
        for (int i = 0; i < wifis.size(); i++) {
            // Every entry whose title equals value's title is checked and the rest are cleared;
            // with titles A, B, C and value B, only index 1 ends up checked.
            wifis.get(i).setChecked(value.getTitle().equals(wifis.get(i).getTitle()));
        }
        mTvNext.setEnabled(true);

    }

    private void initView() {
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerview.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        liveOptionAdapter = new LiveOptionAdapter(this, R.layout.layout_item_live_option_v2);
        // Turns on the per-row change controls, whose clicks arrive in onActionClick with codes
        // such as 1, 12 and 15.
        liveOptionAdapter.setShowChange(true);
        liveOptionAdapter.setmCallBack(this);
        mRecyclerview.setAdapter(liveOptionAdapter);

        mTextView.setText(getString(R.string.live_add_net));

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_start) {
            Intent intent = new Intent(this, LiveWifiChooseActivityV2.class);
            startActivityForResult(intent, 110);
        } else if (id == R.id.tv_next) {

            // 去下一页

            mCenterAlertDialog = DialogUtils.INSTANCE.showCenterAlertDialogSimple(
                    LiveNetWorkActivityV2.this,
                    getString(R.string.hint),
                    getString(R.string.live_wifi_choose_tip),
                    new Function0<Unit>() {
                        // Called by the alert helper; it does nothing and leaves
                        // mCenterAlertDialog set.
                        @Override
                        public Unit invoke() {
                            return null;
                        }
                    },
                    new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            // toNext runs before the dismiss, and if nothing is checked it returns
                            // silently while the dialog is still dismissed.
                            toNext();
                            mCenterAlertDialog.dismiss();
                            mCenterAlertDialog = null;
                            return null;
                        }
                    },
                    new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            // Clears the reference so a later tv_next click builds a fresh dialog.
                            mCenterAlertDialog = null;
                            return null;
                        }
                    }
            );
            mCenterAlertDialog.show();
        }
    }

    @Override
    public void onActionClick(int position, int itemPosition, Object... objects) {
        // position is the action code sent by the adapter or a dialog, and itemPosition is the row
        // index for row actions.
        switch (position) {
            case 0:
                Intent intent = new Intent(this, LiveWifiChooseActivityV2.class);
                startActivityForResult(intent, 110);
                sChoosePicDialog.dismiss();
                break;
            case 2:
                if (sChoosePicDialog != null && sChoosePicDialog.isShowing()) {
                    sChoosePicDialog.dismiss();
                }
                break;
            case 5:
                ToastUtils.showShort(this, "============");
                break;
            case 11:
                sChooseHotDialog.show();
                sChoosePicDialog.dismiss();
                break;
            case 1:
                // Checks by index rather than by title, so exactly one row is marked even when
                // titles repeat; mTvNext is not touched here.
                editPosition = itemPosition;
                if (!ListUtils.isEmpty(wifis)) {
                    for (int i = 0; i < wifis.size(); i++) {
                        wifis.get(i).setChecked(i == itemPosition);
                    }
                    liveOptionAdapter.notifyDataSetChanged();
                }
                break;
            case 12:
                editPosition = itemPosition;
                // The fields are filled after show(), and editPosition stays set for case 8 when
                // the dialog is confirmed.
                sEditWifiDialog.show();
                sEditWifiDialog.setTips(getString(R.string.live_wifi_edit));
                sEditWifiDialog.setAccount(wifis.get(editPosition).getTitle());
                sEditWifiDialog.setPsw(wifis.get(editPosition).getDes());
                break;
            case 7:
                startActivity(new Intent(Settings.ACTION_SETTINGS));
                break;
            case 6:
                String name = sChooseHotDialog.getmEtAccount().getText().toString().trim();
                String pwd = sChooseHotDialog.getmEtPassword().getText().toString().trim();
                // Only the name is required; an empty password is accepted here, but toNext later
                // refuses to continue with it.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShort(this, R.string.live_wifi_name);
                    return;
                }
                LiveOptionModel liveOptionModel = new LiveOptionModel(name, pwd);
                // 记录网络数据
                helper.putNetWorkInfo(liveOptionModel);
                // Appended without a title check, and setCurrent then checks every row sharing
                // this title.
                wifis.add(liveOptionModel);
                liveOptionAdapter.setDatas(wifis);
                setCurrent(liveOptionModel);
                liveOptionAdapter.notifyDataSetChanged();
                sChooseHotDialog.dismiss();
                break;
            case 8:
                String account = sEditWifiDialog.getmEtAccount().getText().toString().trim();
                String password = sEditWifiDialog.getmEtPassword().getText().toString().trim();
                if (!ListUtils.isEmpty(wifis)) {
                    // The stored copy is removed while the list entry still holds its old title
                    // and password; the entry is then changed in place and a new model with the
                    // edited values is stored.
                    helper.removeNetWorkInfo(wifis.get(editPosition));
                    wifis.get(editPosition).setTitle(account);
                    wifis.get(editPosition).setDes(password);
                    helper.putNetWorkInfo(new LiveOptionModel(account,password));
                    setCurrent(wifis.get(editPosition));
                }
                liveOptionAdapter.notifyDataSetChanged();
                sEditWifiDialog.dismiss();

                break;
            case 15:
                editPosition = itemPosition;
                // The row index is saved in editPosition because the confirm callback runs later
                // and reads it from there.
                showWifiDelDialog(getString(R.string.live_wifi_del), new AlertBottomDialog.DialogInterface() {
                    @Override
                    public void onPositiveClick() {
                        // Removed from storage first, while the element is still in the list to be
                        // looked up by index.
                        helper.removeNetWorkInfo(wifis.get(editPosition));
                        wifis.remove(editPosition);
                        liveOptionAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onNegativeClick() {

                    }

                });
                break;
            default:
                break;
        }

    }

    private void showWifiDelDialog(String tip, AlertBottomDialog.DialogInterface dialogInterface) {
        // Each call builds a new dialog and replaces the field, so onDestroy dismisses only the
        // most recent one.
        mWifiDelDialog = new AlertBottomDialog.Builder(getSupportFragmentManager(), "wifiDelDialog")
                .setIsWhite(true)
                .setTitle(tip)
                .setOnDialogInterface(dialogInterface)
                .show();
    }

    /**
     * Returns the first checked entry in list order, or null when the list is empty or nothing is
     * checked.
     */
    private LiveOptionModel getCurrent() {
        if (!ListUtils.isEmpty(wifis)) {
            for (int i = 0; i < wifis.size(); i++) {
                if (wifis.get(i).isChecked()) {
                    return wifis.get(i);
                }
            }
        }
        return null;
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==110){
            // Only a result with data and result code 107 is handled; anything else leaves the
            // list unchanged.
            if (data != null && resultCode == 107) {
                LiveOptionModel wifi = (LiveOptionModel) data.getSerializableExtra("wifi");
                boolean isContinue = false;
                // Duplicates are found by title, so with titles A and B already listed, a returned
                // B ends the method with the current selection kept.
                for(int i=0;i<wifis.size();i++){
                    if(wifis.get(i).getTitle().equals(wifi.getTitle())){
                        isContinue = true;
                        break;
                    }
                }
                if(isContinue){
                    return;
                }
                wifis.add(wifi);
                // The new entry becomes the only checked title, and mTvNext is enabled through
                // setCurrent.
                setCurrent(wifi);
                liveOptionAdapter.setDatas(wifis);
                liveOptionAdapter.notifyDataSetChanged();
            }
        }
    }

    private void toNext() {
        if (getCurrent() == null) {
            return;
        }
        // With an empty password a toast is shown and the screen stays open; otherwise the checked
        // entry is passed on as the "network" extra.
        if (getCurrent().getDes().isEmpty()) {
            ToastUtils.showShort(mContext, getString(R.string.wifi_pwd_input_tip));
        } else {
            Intent intent = new Intent(this, LiveCenterActivityV2.class);
            intent.putExtra("network", getCurrent());
            // Every extra this screen received is also copied into the next screen's intent.
            intent.putExtras(getIntent().getExtras());
            startActivity(intent);
        }
    }

}
