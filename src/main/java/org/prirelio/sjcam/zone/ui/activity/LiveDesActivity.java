/*
 * Edits a live description, prefilled from the "des" extra, with a counter of remaining
 * characters. On confirm it returns the trimmed text as "des" with result code 101. The limit is
 * 13 characters when CountryUtils.isChinaArea() is true and 50 otherwise. afterTextChanged works
 * out the same limit again for the counter.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.utils.CountryUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;

public class LiveDesActivity extends BaseActivity implements TextWatcher, View.OnClickListener{


	EditText desEditView;
	TextView mTvstart,delete,countTextView;
	private String des;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_des);
		desEditView = (EditText) findViewById(R.id.et_value);
		delete = (TextView) findViewById(R.id.tv_delete);
		countTextView = (TextView) findViewById(R.id.tv_count);
		mTvstart = (TextView) findViewById(R.id.tv_start);
		
		delete.setOnClickListener(this);
		mTvstart.setOnClickListener(this);
		
		setToolbarTitle(getString(R.string.live_des));
		// The watcher is attached before the prefill below, so setText updates the counter and the
		// start button at once.
		initView();
		des = getIntent().getStringExtra("des");
		if(!TextUtils.isEmpty(des)){
			desEditView.setText(des);
			desEditView.setSelection(des.length());
		}
		//中国区域限制13个字符，其他区域限制50个字符
		if(CountryUtils.isChinaArea()){
			// Filters apply only to later edits, which is why this branch clears the prefilled
			// text. In the other branch a prefilled text longer than 50 characters is kept in
			// full, and the counter shows a negative number.
			desEditView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
			desEditView.setText("");
		}else{
			desEditView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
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
	
	private void initView(){
		desEditView.addTextChangedListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_start:
			Intent intent = new Intent();
			// Spaces-only text enables the button but is returned as an empty string after trim.
			intent.putExtra("des",desEditView.getText().toString().trim());
			setResult(101,intent);
			finish();
			break;
		case R.id.tv_delete:
			desEditView.setText("");
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	@Override
	public void afterTextChanged(Editable s) {
		mTvstart.setEnabled(s.toString().length()>0);
		CountryUtils.isChinaArea();
		int count = CountryUtils.isChinaArea()?13:50;
		// Remaining characters equal the limit minus the current length; for example, 5 characters
		// typed under the 13-character limit shows "8".
		countTextView.setText((count-s.toString().length())+"");
	}
	
	
}
