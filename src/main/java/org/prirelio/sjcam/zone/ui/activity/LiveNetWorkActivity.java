/*
 * Manages a list of saved networks for a live setup flow and stores each network's name as the
 * title and its password as the des. NetWorkHelper persists the entries, and the wifis list is
 * shared by the adapter and every action. onActionClick handles numeric codes from the adapter and
 * the four dialogs. Codes 1, 12 and 15 set editPosition, and codes 8 and 14 later act on that
 * position. Networks added in LiveWifiChooseActivity come back through onActivityResult. The next
 * button passes the checked network, together with every extra this screen received, to
 * LiveCenterActivity.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.LiveOptionAdapter;
import org.prirelio.sjcam.zone.entity.MFEvent;
import org.prirelio.sjcam.zone.model.LiveOptionModel;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.widget.dialog.SChooseHotDialog;
import org.prirelio.sjcam.zone.ui.widget.dialog.SChoosePicDialog;
import org.prirelio.sjcam.zone.ui.widget.dialog.SEditWifiDialog;
import org.prirelio.sjcam.zone.ui.widget.dialog.SWifiDeleteDialog;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;

public class LiveNetWorkActivity extends BaseActivity implements IActionClickCallBack, View.OnClickListener{

	RecyclerView mRecyclerview;
	TextView mTextView;
	private LiveOptionAdapter liveOptionAdapter;
	private SChoosePicDialog sChoosePicDialog;
	private SChooseHotDialog sChooseHotDialog;
	private SEditWifiDialog sEditWifiDialog;
	private SWifiDeleteDialog sWifiDeleteDialog;
	private NetWorkHelper helper;
	private List<LiveOptionModel>  wifis;
	/**
	 * Network preselected by the caller; initData falls back to the first saved entry when this is
	 * null.
	 */
	private LiveOptionModel network;
	/**
	 * Stays -1 until a row action sets it. Codes 8 and 14 index wifis with it, so they depend on
	 * an earlier 1, 12 or 15.
	 */
	private int editPosition = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_network);
		setToolbarTitle(getString(R.string.live_net));
		getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview);
		mTextView = (TextView) findViewById(R.id.tv_start);
		findViewById(R.id.tv_start).setOnClickListener(this);
		findViewById(R.id.tv_next).setOnClickListener(this);
		// Registered here and unregistered in onDestroy; event id 337 closes this screen.
		EventBusUtils.register(this);
		helper = new NetWorkHelper(this);
		network = (LiveOptionModel) getIntent().getSerializableExtra("network");
		initDialog();
		initView();
		// initView runs first because initData uses the adapter. network is read before initData
		// because initData needs it to pick the checked row.
		initData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusUtils.unregister(this);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void callEvent(MFEvent event) {
		switch (event.id) {
			case 337:
				finish();
			break;

		}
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
	
	
	private void initDialog(){
		sChoosePicDialog = new SChoosePicDialog(this);
		sChoosePicDialog.setClickCallBack(this);
		sChooseHotDialog = new SChooseHotDialog(this);
		sChooseHotDialog.setClickCallBack(this);
		sEditWifiDialog = new SEditWifiDialog(this);
		sEditWifiDialog.setClickCallBack(this);
		sWifiDeleteDialog = new SWifiDeleteDialog(this);
		sWifiDeleteDialog.setClickCallBack(this);
	}
	
	private void initData(){
		wifis = new ArrayList<>();
		List<LiveOptionModel> ataModels = helper.getAllNetWorkInfo();
		if(!ListUtils.isEmpty(ataModels)){
			wifis.addAll(ataModels);
			if(network!=null){
				setCurrent(network);
			}else{
				setCurrent(wifis.get(0));
			}
			liveOptionAdapter.setDatas(wifis);
			liveOptionAdapter.notifyDataSetChanged();
		}else{
			Intent intent = new Intent(this,LiveWifiChooseActivity.class);
			startActivityForResult(intent,110);
		}
	}
	/**
	 * Matches by title and checks every equal title, so duplicate names stay checked together.
	 */
	private void setCurrent(LiveOptionModel current){
		if(!ListUtils.isEmpty(wifis)){
			for(int i=0;i<wifis.size();i++){
				if(current.getTitle().equals(wifis.get(i).getTitle())){
					wifis.get(i).setChecked(true);
				}else{
					wifis.get(i).setChecked(false);
				}
			}
		}
	}
	
	private void initView(){
		mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerview.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
		liveOptionAdapter = new LiveOptionAdapter(this,R.layout.layout_item_live_option);
		liveOptionAdapter.setShowChange(true);
		liveOptionAdapter.setmCallBack(this);
		mRecyclerview.setAdapter(liveOptionAdapter);
		mTextView.setText(getString(R.string.live_add_net));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_start:
			Intent intent = new Intent(this,LiveWifiChooseActivity.class);
			startActivityForResult(intent,110);
			break;
		case R.id.tv_next:
			toNext();
			break;
		}
	}
	
	
	@Override
	public void onActionClick(int action, int position, Object... obj) {
		switch (action) {
		case 0://打开wifi页面
			Intent intent = new Intent(this,LiveWifiChooseActivity.class);
			startActivityForResult(intent,110);
			sChoosePicDialog.dismiss();
			break;
		case 1://选中wifi
			// A plain selection also moves editPosition, so a later edit or delete acts on this
			// row.
			editPosition = position;
			if (!ListUtils.isEmpty(wifis)) {
				for (int i = 0; i < wifis.size(); i++) {
					if (position == i) {
						wifis.get(i).setChecked(true);
					} else {
						wifis.get(i).setChecked(false);
					}
				}
				liveOptionAdapter.notifyDataSetChanged();
			}
			break;
		case 2://关闭dialog
			if(sChoosePicDialog != null && sChoosePicDialog.isShowing()){
				sChoosePicDialog.dismiss();
			}
			break;
		case 5://点击wifi列表
			ToastUtils.showShort(this,"============");
			break;
		case 6://热点密码
			CharSequence hotAccount = sChooseHotDialog.getmEtAccount().getText();
			CharSequence hotPassword = sChooseHotDialog.getmEtPassword().getText();
			String temp_hotAccount = hotAccount.toString().trim();
			String temp_hotPass = hotPassword.toString().trim();
			// An empty name shows a toast and returns before the dismiss, so the dialog stays
			// open. An empty password is accepted.
			if (TextUtils.isEmpty(temp_hotAccount)) {
				ToastUtils.showShort(this, R.string.live_wifi_name);
				return;
			}
			LiveOptionModel model = new LiveOptionModel(temp_hotAccount,temp_hotPass);
			helper.putNetWorkInfo(model);
			wifis.add(model);
			liveOptionAdapter.setDatas(wifis);
			setCurrent(model);
			liveOptionAdapter.notifyDataSetChanged();
			sChooseHotDialog.dismiss();
			break;
		case 7://打开系统设置
			startActivity(new Intent(Settings.ACTION_SETTINGS));
			break;
		case 8://编辑wifi
			CharSequence account = sEditWifiDialog.getmEtAccount().getText();
			CharSequence password = sEditWifiDialog.getmEtPassword().getText();
			String tempAccount = account.toString().trim();
			String tempPass = password.toString().trim();
			if(!ListUtils.isEmpty(wifis)){
				// The stored entry is removed while the model still holds its old name and
				// password. The new values are then written into the list item and stored as a
				// fresh model. Unlike code 6, an empty name is accepted here.
				helper.removeNetWorkInfo(wifis.get(editPosition));
				wifis.get(editPosition).setTitle(tempAccount);
				wifis.get(editPosition).setDes(tempPass);
				helper.putNetWorkInfo(new LiveOptionModel(tempAccount,tempPass));
				setCurrent(wifis.get(editPosition));
			}
			// Runs even when the list is empty and nothing changed.
			liveOptionAdapter.notifyDataSetChanged();
			sEditWifiDialog.dismiss();
			break;
		case 11:
			sChooseHotDialog.show();
			sChoosePicDialog.dismiss();
			break;
		case 12:
			editPosition = position;
			sEditWifiDialog.show();
			sEditWifiDialog.setTips(getString(R.string.live_wifi_edit));
			// Fills the edit dialog with the row's current name and password.
			sEditWifiDialog.setAccount(wifis.get(editPosition).getTitle());
			sEditWifiDialog.setPsw(wifis.get(editPosition).getDes());
			break;
		case 13:
			sWifiDeleteDialog.dismiss();
			break;
		case 14://删除wifi
			// Removes the entry from storage first and then from the list. Rows after it shift
			// down one index, while editPosition keeps its value.
			helper.removeNetWorkInfo(wifis.get(editPosition));
			wifis.remove(editPosition);
			liveOptionAdapter.notifyDataSetChanged();
			sWifiDeleteDialog.dismiss();
			break;
		case 15:
			editPosition = position;
			sWifiDeleteDialog.show();
			sWifiDeleteDialog.setTitle(getString(R.string.live_wifi_del));
			break;
		}
	}
	
	private LiveOptionModel getCurrent(){
		if(!ListUtils.isEmpty(wifis)){
			for(int i=0;i<wifis.size();i++){
				if(wifis.get(i).isChecked()){
					return wifis.get(i);
				}
			}
		}
		return null;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 110 with result code 107 and non-null data changes the list; every other
		// result is ignored.
		if(requestCode == 110){
			if(data!=null ){
				//手动添加网络成功
				if(resultCode == 107){
					LiveOptionModel model = (LiveOptionModel) data.getSerializableExtra("wifi");
					// The returned model is added to the list and checked here, without a call to
					// helper.putNetWorkInfo in this method.
					wifis.add(model);
					setCurrent(model);
					liveOptionAdapter.setDatas(wifis);
					liveOptionAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	private void toNext(){
		Intent intent = new Intent(this,LiveCenterActivity.class);
		// getCurrent returns null when no row is checked, for example after an empty list; the
		// extra then carries null.
		intent.putExtra("network",getCurrent());
		// Copies every extra this screen was started with onto the outgoing intent, after
		// "network" has been put.
		intent.putExtras(getIntent().getExtras());
		startActivity(intent);
	}
}
