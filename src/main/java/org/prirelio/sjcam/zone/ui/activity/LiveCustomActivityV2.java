/*
 * Does the same job as LiveCustomActivity: a custom live platform URL is prefilled from the
 * "custom_platform" preference, then stored and returned as "live_platform_url" with result code
 * 101. The screen is built on BaseActivityV2, which asks getTitleText for the title and
 * getLayoutId for the layout, and receives the view wiring in init. The start button is enabled
 * only while the text contains one of a list of protocol substrings, not just any text.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivityV2;
import org.prirelio.sjcam.zone.utils.SharedPreferenceUtil;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;

public class LiveCustomActivityV2 extends BaseActivityV2 implements TextWatcher, View.OnClickListener{

    EditText editText;

    TextView mTvstart,delete;

    private static final String CUSTOM_PLATFORM = "custom_platform";

    @Override
    protected String getTitleText() {
        return getString(R.string.live_custom_plat);
    }

    @Override
    protected void init() {
        // These lookups depend on the layout from getLayoutId being set before init runs.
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
            editText.setSelection(custom_platform.length());
            // A saved value enables the button even if it would fail the protocol check in
            // afterTextChanged, because the watcher is attached only afterwards.
            mTvstart.setEnabled(true);
        }
        editText.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start:
                Intent intent = new Intent();
                // The saved and returned URL is trimmed, while the enable check ran on the
                // untrimmed text.
                String url = editText.getText().toString().trim();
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
        String urlWaitForSave = s.toString();
        if (!urlWaitForSave.isEmpty() && (urlWaitForSave.contains("hls") || urlWaitForSave.contains("HLS") || urlWaitForSave.contains("Hls") ||
                urlWaitForSave.contains("webrtc") || urlWaitForSave.contains("WebRTC") || urlWaitForSave.contains("rtmp") || urlWaitForSave.contains("RTMP")
                || urlWaitForSave.contains("rtsp") || urlWaitForSave.contains("RTSP") || urlWaitForSave.contains("RtSP") || urlWaitForSave.contains("RTsP")
                || urlWaitForSave.contains("RtsP") || urlWaitForSave.contains("http"))) {
            mTvstart.setEnabled(true);
        } else {
            mTvstart.setEnabled(false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_custom_v2;
    }
}
