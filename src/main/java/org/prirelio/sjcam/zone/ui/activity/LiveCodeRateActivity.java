/*
 * Shows a fixed four-item single-choice list of live code-rate options and returns the chosen one
 * to the caller. onCreate sets up the adapter, builds the list and applies the selection passed in
 * under "coderate". Only then does it hand the list to the adapter. Row taps arrive in
 * onActionClick, which leaves only the tapped row checked. The confirm button sends back whichever
 * row getCurrent finds checked, with result code 104.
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

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.LiveOptionAdapter;
import org.prirelio.sjcam.zone.model.LiveOptionModel;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;

public class LiveCodeRateActivity extends BaseActivity implements IActionClickCallBack, View.OnClickListener{

	RecyclerView mRecyclerview;
	TextView mTextView;
	private LiveOptionAdapter liveOptionAdapter;
	private ArrayList<LiveOptionModel> datas;
	/**
	 * Selection received from the caller; it is read only once, in onCreate, to choose which row
	 * starts checked.
	 */
	private LiveOptionModel coderate;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_network);
		setToolbarTitle(getString(R.string.live_rate));
		mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview);
		mTextView = (TextView) findViewById(R.id.tv_start);
		mTextView.setOnClickListener(this);
		// initView must run first because it creates the adapter used below, and initData must run
		// before setCurrent because setCurrent walks the datas list.
		initView();
		initData();
		coderate = (LiveOptionModel) getIntent().getSerializableExtra("coderate");
		// Without an incoming value the second row stays checked, as initData set it; with one,
		// rows are matched by title, so a title that matches none of the four leaves every row
		// unchecked.
		if(coderate != null){
			setCurrent(coderate);
		}
		liveOptionAdapter.setDatas(datas);
		liveOptionAdapter.notifyDataSetChanged();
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
	
	/**
	 * Reads titles from indices 0 to 3 of the string array, so the array needs at least four
	 * entries or this throws ArrayIndexOutOfBoundsException. The des values go in list order 0, 3,
	 * 2, 1, and row 1 starts checked.
	 */
	private void initData(){
		datas = new ArrayList<>();
		String[] coderate_options = getResources().getStringArray(R.array.live_coderate_option);
		LiveOptionModel liveOptionModel0 = new LiveOptionModel();
		liveOptionModel0.setChecked(false);
		liveOptionModel0.setTitle(coderate_options[0]);
		liveOptionModel0.setDes("0");
		datas.add(liveOptionModel0);
		LiveOptionModel liveOptionModel1 = new LiveOptionModel();
		liveOptionModel1.setChecked(true);
		liveOptionModel1.setTitle(coderate_options[1]);
		liveOptionModel1.setDes("3");
		datas.add(liveOptionModel1);
		LiveOptionModel liveOptionModel2 = new LiveOptionModel();
		liveOptionModel2.setChecked(false);
		liveOptionModel2.setTitle(coderate_options[2]);
		liveOptionModel2.setDes("2");
		datas.add(liveOptionModel2);
		LiveOptionModel liveOptionModel3 = new LiveOptionModel();
		liveOptionModel3.setChecked(false);
		liveOptionModel3.setTitle(coderate_options[3]);
		liveOptionModel3.setDes("1");
		datas.add(liveOptionModel3);
	}
	
	private void initView(){
		mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerview.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
		liveOptionAdapter = new LiveOptionAdapter(this,R.layout.layout_item_live_option);
		liveOptionAdapter.setShowChange(false);
		liveOptionAdapter.setmCallBack(this);
		mRecyclerview.setAdapter(liveOptionAdapter);
		mTextView.setText(getString(R.string.sure));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_start:
			Intent intent = new Intent();
			// getCurrent returns null when no row is checked, and the extra then carries null.
			intent.putExtra("coderate",getCurrent());
			setResult(104,intent);
			finish();
			break;
		}
	}

	/**
	 * Returns the first checked row, or null for an empty list or one with nothing checked.
	 */
	private LiveOptionModel getCurrent(){
		if(!ListUtils.isEmpty(datas)){
			for(int i=0;i<datas.size();i++){
				if(datas.get(i).isChecked()){
					return datas.get(i);
				}
			}
		}
		return null;
	}
	/**
	 * Compares titles with equals on the argument, so a null title in current throws. Every row
	 * with an equal title gets checked, so duplicate titles leave more than one row selected.
	 */
	private void setCurrent(LiveOptionModel current){
		if(!ListUtils.isEmpty(datas)){
			for(int i=0;i<datas.size();i++){
				if(current.getTitle().equals(datas.get(i).getTitle())){
					datas.get(i).setChecked(true);
				}else{
					datas.get(i).setChecked(false);
				}
			}
		}
	}
	
	@Override
	public void onActionClick(int action, int position, Object... obj) {
		if(!ListUtils.isEmpty(datas)){
			for(int i=0;i<datas.size();i++){
				if(position == i){
					datas.get(i).setChecked(true);
				}else{
					datas.get(i).setChecked(false);
				}
			}
			liveOptionAdapter.notifyDataSetChanged();
		}
	}
	
}
