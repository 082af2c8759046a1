/*
 * Shows the activity_qr_code_big layout and reads the "qrcode" string extra from the launching
 * intent.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.prirelio.sjcam.zone.R;

public class QrCodeBigActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_big);
        String qrcode = getIntent().getStringExtra("qrcode");
    }
}
