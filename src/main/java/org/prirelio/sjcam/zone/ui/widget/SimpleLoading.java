/*
 * A modal loading dialog with a spinner and one line of black text, laid out in a horizontal row
 * padded by 10 dp.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import org.prirelio.sjcam.zone.utils.DUtils;

public class SimpleLoading extends AppCompatDialog {

	private final TextView mTextView;
	private String mMsg;

	public SimpleLoading(Context context) {
		// Theme id 0 leaves the choice of theme to AppCompatDialog.
		this(context, 0);
	}

	public SimpleLoading(Context context, int themeId) {
		super(context, themeId);

		ProgressBar progressBar = new ProgressBar(getContext());
		mTextView = new TextView(getContext());
		mTextView.setTextColor(Color.BLACK);
		mTextView.setSingleLine();

		LinearLayout linearLayout = new LinearLayout(getContext());
		int px = DUtils.dip2Px(10);
		linearLayout.setPadding(px, px, px, px);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.addView(progressBar);
		linearLayout.addView(mTextView);
		setContentView(linearLayout);
	}


	public void setMessage(String msg) {
		// The message is only stored here. The text view picks it up in onStart, so a message set
		// while the dialog is showing appears the next time it starts.
		mMsg = msg;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Back presses and outside taps do not close it, so the code that shows it has to call
		// dismiss.
		setCancelable(false);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (mMsg != null) {
			mTextView.setText(mMsg);
		}
	}
}
