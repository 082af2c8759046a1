package org.galnotra.com.hohem.minigimbal;

import android.app.AlertDialog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AutoCloseDialog {
    private final AlertDialog dialog;

    public AutoCloseDialog(final AlertDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The dismissal is scheduled before show(), so delayMillis counts from this call. It runs on
     * a background thread made for this call, which ends after the dismissal, not on the thread
     * that calls show(). Each call has its own thread, so the same dialog can be shown again.
     */
    public void show(long delayMillis) {
        final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        final Runnable closeDialogRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    dialog.dismiss();
                } finally {
                    executor.shutdown();
                }
            }
        };
        executor.schedule(closeDialogRunnable, delayMillis, TimeUnit.MILLISECONDS);
        if (null != dialog) {
            dialog.show();
        }
    }
}
