/*
 * Non-cancellable progress dialog built on VDialog that shows a progress bar with a matching
 * percent label.
 */
package org.prirelio.sjcam.zone.ui.widget.dialog;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import org.prirelio.sjcam.zone.R;

public class UpdateFWDialog extends VDialog {
    ProgressBar mProgressBar;
    TextView mTvProgress;

    public UpdateFWDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.view_update_fw);
        setCancelable(false);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mTvProgress = (TextView) findViewById(R.id.iv_progress);
    }

    @Override
    protected boolean layoutMatchParent() {
        return false;
    }

    /**
     * Sets the bar and the label to the same value; for example, 42 gives the text "42%". The
     * value is not clamped here.
     */
    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
        mTvProgress.setText(progress + "%");
    }
}
