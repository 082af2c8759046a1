package org.galnotra.com.hohem.minigimbal;

import android.app.AlertDialog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AutoCloseDialog {
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private final AlertDialog dialog;

    public AutoCloseDialog(final AlertDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The dismissal is scheduled before show(), so delayMillis counts from this call. It runs on
     * the executor's single background thread, not on the thread that calls show().
     */
    public void show(long delayMillis) {
        final Runnable closeDialogRunnable = new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        };
        executor.schedule(closeDialogRunnable, delayMillis, TimeUnit.MILLISECONDS);
        if (null != dialog) {
            dialog.show();
        }
    }
}
