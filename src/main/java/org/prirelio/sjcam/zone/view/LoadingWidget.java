/*
 * Shows a non-cancellable dialog whose only content is a framework ProgressBar, always styled with
 * LoadingDialogStyle.
 */
package org.prirelio.sjcam.zone.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import org.prirelio.sjcam.zone.R;

public class LoadingWidget extends Dialog {

	public LoadingWidget(Context context) {
		this(context, 0);
	}
	
	public LoadingWidget(Context context, int theme) {
		super(context, R.style.LoadingDialogStyle);
		init(context);
	}

	private void init(Context context) {
		ProgressBar progressBar = new ProgressBar(context);
		setContentView(progressBar);
		// Back presses do not close it, so it must be dismissed from code.
		setCancelable(false);
	}
}
