/*
 * Lets the user type a custom live platform URL, prefilled from the value stored under
 * "custom_platform". On confirm the text is trimmed, stored under the same key, and returned as
 * "live_platform_url" with result code 101. An empty value only shows a toast, and the screen
 * stays open.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.utils.SharedPreferenceUtil;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;

public class LiveCustomActivity extends BaseActivity implements TextWatcher, View.OnClickListener{


	
	EditText editText;
	TextView mTvstart,delete;
	
	/**
	 * LiveCustomActivityV2 reads and writes this same key, so a value saved by either screen
	 * prefills the other.
	 */
	private static final String CUSTOM_PLATFORM = "custom_platform";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_custom);
		setToolbarTitle(getString(R.string.live_custom_plat));
		editText = (EditText) findViewById(R.id.et_value);
		mTvstart = (TextView) findViewById(R.id.tv_start);
		delete = (TextView) findViewById(R.id.tv_delete);
		mTvstart.setOnClickListener(this);
		delete.setOnClickListener(this);
		initView();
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
		String custom_platform = SharedPreferenceUtil.getString(this,CUSTOM_PLATFORM,"");
		if(!TextUtils.isEmpty(custom_platform)){
			editText.setText(custom_platform);
			// Puts the cursor after the prefilled text.
			editText.setSelection(custom_platform.length());
			// The watcher is attached only after setText, so the prefill does not reach
			// afterTextChanged and the button has to be enabled here. With nothing saved, the
			// button keeps whatever state the layout gives it.
			mTvstart.setEnabled(true);
		}
		editText.addTextChangedListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_start:
			Intent intent = new Intent();
			String url = editText.getText().toString().trim();
			// The check uses the trimmed text while the button uses the untrimmed length, so
			// spaces-only input enables the button but ends in this toast.
			if(TextUtils.isEmpty(url)){
				ToastUtils.show(this,R.string.live_platform_hint5,1);
			}else{
				SharedPreferenceUtil.putString(this,CUSTOM_PLATFORM,url);
				intent.putExtra("live_platform_url", url);
				setResult(101,intent);
				finish();
			}
			break;
		case R.id.tv_delete:
			// Clearing the field goes through afterTextChanged, which disables the start button.
			editText.setText("");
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
	}
	
	
}
