/*
 * Shows the text passed in the "des" extra in a single TextView, and leaves the layout's default
 * text when that extra is missing or empty.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;

public class NormalMessageActivity extends BaseActivity {

    TextView textView;

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_message);
        textView = findViewById(R.id.textview);
        String title = getIntent().getStringExtra("title");
        String des = getIntent().getStringExtra("des");
        if (!TextUtils.isEmpty(des)) {
            textView.setText(des);
        }
    }

}
