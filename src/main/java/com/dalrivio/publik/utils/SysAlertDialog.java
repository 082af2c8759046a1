/*
 * Static helpers for showing Android dialogs and toast messages. One loading dialog is shared
 * through m_dlgLoading. The loading show methods build it only when none exists; otherwise they
 * show the existing one with its old message and listeners. cancelLoadingDialog cancels it and
 * clears the field, so the next call builds a fresh dialog. The progress and alert helpers create
 * a new dialog on every call and leave it to the caller. Auto-hide messages use one cached toast
 * held through a soft reference, which is rebuilt or refreshed on the main thread.
 */
package com.dalrivio.publik.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.publik.R;
import com.dalrivio.publik.ui.ExtProgressDialog;
import com.pelvovik.ui.HorizontalProgressDialog;

import java.lang.ref.SoftReference;

public class SysAlertDialog {

    /**
     * This handler is bound to the main looper, so toast work in showAutoHideDialog runs on the UI
     * thread whatever thread calls it.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null means no shared loading dialog exists. The showLoading methods set this field, and only
     * cancelLoadingDialog clears it.
     */
    private static ExtProgressDialog m_dlgLoading;

    public static ExtProgressDialog showLoadingDialog(Context context, String text) {
        // The default cancel listener calls cancelLoadingDialog, so a user cancel also clears the
        // shared field. This overload is always cancelable.
        return showLoadingDialog(context, text, true, dialog -> cancelLoadingDialog());
    }

    public static ExtProgressDialog showLoadingDialog(Context context, int resText) {
        // context.getString throws Resources.NotFoundException for an unknown id, unlike the
        // private getString used by the alert helpers.
        return showLoadingDialog(context, context.getString(resText));
    }

    public static ExtProgressDialog showLoadingListerDialog(Context context, int resText,
                                                            View.OnClickListener onClickListener) {
        return showLoadingListerDialog(context, context.getString(resText), true, onClickListener);
    }

    public static ExtProgressDialog showLoadingListerDialog(Context context, String text,
                                                            boolean cancelable, View.OnClickListener onClickListener) {

        // When a dialog already exists, the text, cancelable flag and click listener passed here
        // are ignored, and the existing dialog is shown again as it is.
        if (m_dlgLoading == null) {
            m_dlgLoading = new ExtProgressDialog(context, R.style.dialogNoDim);
            m_dlgLoading.setMessage(text);
            m_dlgLoading.setCanceledOnTouchOutside(false);
            m_dlgLoading.setCancelable(cancelable);
            // The cancel listener releases the shared instance when this dialog is cancelled.
            m_dlgLoading.setOnCancelListener(dialog -> { if (dialog == m_dlgLoading) cancelLoadingDialog(); });
            m_dlgLoading.setOnclick(onClickListener);
            // Here the flag is false, while showLoadingDialog passes true.
            m_dlgLoading.setIsGoneClose(false);
        }
        // A failing show is only printed, and the instance is still returned, so callers get a
        // non-null dialog even if it never appeared.
        try {
            if (m_dlgLoading != null)
                m_dlgLoading.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return m_dlgLoading;
    }


    /**
     * The caller's listener replaces the default one. If that listener does not call
     * cancelLoadingDialog, the field keeps the cancelled dialog and later calls show that same
     * instance again.
     */
    public static ExtProgressDialog showLoadingDialog(Context context, String text,
                                                      boolean cancelable, DialogInterface.OnCancelListener listener) {

        if (m_dlgLoading == null) {
            m_dlgLoading = new ExtProgressDialog(context, R.style.dialogNoDim);
            m_dlgLoading.setMessage(text);
            m_dlgLoading.setCanceledOnTouchOutside(false);
            m_dlgLoading.setCancelable(cancelable);
            m_dlgLoading.setOnCancelListener(listener);
            m_dlgLoading.setIsGoneClose(true);

        }
        try {
            if (m_dlgLoading != null)
                m_dlgLoading.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return m_dlgLoading;
    }

    public static ExtProgressDialog showLoadingDialog(Context context, int resText,
                                                      boolean cancelable, DialogInterface.OnCancelListener listener) {
        return showLoadingDialog(context, context.getString(resText), cancelable, listener);
    }

    /**
     * Errors from cancel are swallowed, and the field is cleared either way, so the next loading
     * call always builds a new dialog. If the field is already null, the call does nothing.
     */
    public synchronized static void cancelLoadingDialog() {
        if (m_dlgLoading != null) {
            try {
                m_dlgLoading.cancel();
            } catch (Exception e) {
            }
            m_dlgLoading = null;
        }
    }

    /**
     * A new dialog is made on each call and is not tracked here, so the caller must keep it and
     * dismiss it.
     */
    public static HorizontalProgressDialog showHoriProgressDialog(Context context, String text,
                                                                  boolean cancelable, boolean canceldOnTouchOutside, DialogInterface.OnCancelListener listener) {
        HorizontalProgressDialog progressDialog = new HorizontalProgressDialog(context);
        progressDialog.setMessage(text);
        progressDialog.setCanceledOnTouchOutside(canceldOnTouchOutside);
        progressDialog.setCancelable(cancelable);
        progressDialog.setOnCancelListener(listener);
        progressDialog.show();
        return progressDialog;
    }


    public static ExtProgressDialog showProgressDialog(Context context, String text,
                                                       boolean cancelable, boolean canceldOnTouchOutside, DialogInterface.OnCancelListener listener) {
        // The defaults are isgoneclose true and no click listener.
        return showProgressDialog(context, text, cancelable, canceldOnTouchOutside, listener, true, null);
    }

    public static ExtProgressDialog showProgressDialog(Context context, String text,
                                                       boolean cancelable, boolean canceldOnTouchOutside, DialogInterface.OnCancelListener listener, boolean isgoneclose, View.OnClickListener onClickListener) {

        // Unlike the shared loading dialog, this one uses no style argument, is not stored and is
        // not reused.
        ExtProgressDialog progressDialog = new ExtProgressDialog(context);
        progressDialog.setMessage(text);
        progressDialog.setCanceledOnTouchOutside(canceldOnTouchOutside);
        progressDialog.setCancelable(cancelable);
        progressDialog.setOnCancelListener(listener);
        progressDialog.setIsGoneClose(isgoneclose);
        progressDialog.setOnclick(onClickListener);
        progressDialog.show();
        return progressDialog;
    }

    public static Dialog showAlertDialog(Context context, int titleResource, int messageResource,
                                         DialogInterface.OnClickListener positiveListener, int nagativeText,
                                         DialogInterface.OnClickListener nagativeListener) {
        // Resource ids that cannot be found resolve to null through getString instead of throwing.
        Resources res = context.getResources();
        return showAlertDialog(context, getString(res, titleResource), getString(res,
                messageResource), positiveListener, getString(res, nagativeText), nagativeListener);
    }

    public static Dialog showAlertDialog(Context context, int titleResource, int messageResource,
                                         int positiveText, DialogInterface.OnClickListener positiveListener,
                                         int nagativeText, DialogInterface.OnClickListener nagativeListener) {
        Resources res = context.getResources();
        return showAlertDialog(context, getString(res, titleResource), getString(res,
                messageResource), getString(res, positiveText), positiveListener, getString(
                res, nagativeText), nagativeListener);
    }

    public static Dialog showAlertDialog(Context context, String message,
                                         String positiveText, DialogInterface.OnClickListener positiveListener,
                                         String nagativeText, DialogInterface.OnClickListener nagativeListener) {
        // The title is null and the dialog is cancelable. show is called without a try, so an
        // exception from it reaches the caller.
        Dialog alertDialog = SysAlertDialog.createAlertDialog(context, null, message,
                positiveText, positiveListener, nagativeText, nagativeListener, true, null);
        alertDialog.show();
        return alertDialog;
    }

    public static Dialog showAlertDialog(Context context, String title, String message,
                                         String positiveText, DialogInterface.OnClickListener positiveListener,
                                         String nagativeText, DialogInterface.OnClickListener nagativeListener) {
        return showAlertDialog(context, title, message, positiveText, positiveListener,
                nagativeText, nagativeListener, true, null);
    }

    public static Dialog showAlertDialog(Context context, String title, String message,
                                         String positiveText, DialogInterface.OnClickListener positiveListener,
                                         String nagativeText, DialogInterface.OnClickListener nagativeListener,
                                         boolean cancleable, DialogInterface.OnCancelListener cancelListener) {
        // A null or empty title is passed on as an empty string. Exceptions from show are printed,
        // and the unshown dialog is still returned.
        Dialog alertDialog = SysAlertDialog.createAlertDialog(context, TextUtils.isEmpty(title) ? "" : title, message,
                positiveText, positiveListener, nagativeText, nagativeListener, cancleable, cancelListener);
        try {
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alertDialog;
    }

    public static Dialog showAlertDialog(Context context, String title, String message,
                                         CharSequence[] charSequence, DialogInterface.OnClickListener listener) {
        // The message text is shown together with a clickable item list, and the listener receives
        // the chosen item. The dialog is always cancelable, with no cancel listener.
        Dialog alertDialog = SysAlertDialog.createAlertDialog(context, TextUtils.isEmpty(title) ? "" : title, message,
                charSequence, listener, true, null);
        try {
            alertDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return alertDialog;
    }

    public static final int LENGTH_SHORT = 2000;

    public static void showAutoHideDialog(Context context, int titlersId, int messageId, int milliSeconds) {
        String title = "";
        // An id of 0 means no text and gives an empty string. An empty title later hides the title
        // view in refreshToast.
        if (titlersId != 0) {
            title = context.getString(titlersId);
        }
        String msg = "";
        if (messageId != 0) {
            msg = context.getString(messageId);
        }

        showAutoHideDialog(context, title, msg, milliSeconds);
    }

    /**
     * This lock guards wrToast across concurrent calls to showAutoHideDialog.
     */
    private static final Object synObj = new Object();
    /**
     * The soft reference lets the garbage collector reclaim the cached toast under memory
     * pressure. It stays null until the first newToast succeeds.
     */
    private static SoftReference<Toast> wrToast = null;

    /**
     * The work goes to the thread pool and is then posted to the main handler, so this method
     * returns at once, before the toast is built or shown.
     */
    public static void showAutoHideDialog(Context context, String title, String message, int milliSeconds) {
        // Reuse the cached toast when it is still alive, otherwise create a new one
        ThreadPoolUtils.executeEx(() -> handler.post(() -> {
            synchronized (synObj) {
                if (wrToast != null) {
                    if (wrToast.get() != null) {
                        refreshToast(context, title, message, milliSeconds);
                    } else {
                        newToast(context, title, message, milliSeconds);
                    }
                } else {
                    newToast(context, title, message, milliSeconds);
                }
                // If the soft reference was cleared after the refresh, showing is skipped for this
                // call.
                if (wrToast.get() != null) {
                    wrToast.get().show();
                }
            }
        }));
    }

    /**
     * makeText builds the toast and stores it behind the soft reference. refreshToast then swaps
     * in the custom layout. Any exception is printed, and wrToast keeps its previous value.
     */
    private static void newToast(Context context, String title, String message, int milliSeconds) {
        try {
            // The milliSeconds argument is passed as the toast duration here and again in
            // refreshToast.
            Toast toast = Toast.makeText(context, message, milliSeconds);
            wrToast = new SoftReference<Toast>(toast);
            refreshToast(context, title, message, milliSeconds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void refreshToast(Context context, String title, String message, int milliSeconds) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated with no parent on every call, so title visibility from an earlier
        // message never carries over.
        View view = inflater.inflate(R.layout.vepub_auto_hide_dialog, null);
        ((TextView) view.findViewById(R.id.tvMessage)).setText(message);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        // From the shown callers, wrToast is already set when this method runs, so the else branch
        // is the one that is taken.
        if (wrToast == null) {
            newToast(context, title, message, milliSeconds);
        } else {
            wrToast.get().setView(view);
            // The toast is centred on screen with zero x and y offsets.
            wrToast.get().setGravity(Gravity.CENTER, 0, 0);
            wrToast.get().setDuration(milliSeconds);
        }
    }

    public interface CancelListener {
        void cancel();
    }

    public static Dialog createAlertDialog(Context context, String title, String message,
                                           String positiveText, DialogInterface.OnClickListener positiveListener,
                                           String nagativeText, DialogInterface.OnClickListener nagativeListener,
                                           boolean cancleable, DialogInterface.OnCancelListener cancelListener) {
        // AlertDialog is not imported, so it resolves to a class in this package. The dialog is
        // returned without being shown, and the caller must call show.
        AlertDialog dialog = new AlertDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton(positiveText, positiveListener);
        dialog.setNegativeButton(nagativeText, nagativeListener);
        dialog.setCancelable(cancleable);
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }

    public static Dialog createAlertDialog(Context context, String title, String message,
                                           CharSequence[] charSequence, DialogInterface.OnClickListener listener, boolean cancleable,
                                           DialogInterface.OnCancelListener cancelListener) {
        // This overload sets an item list instead of positive and negative buttons, and the
        // listener receives the tapped item.
        AlertDialog dialog = new AlertDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setItems(charSequence, listener);
        dialog.setCancelable(cancleable);
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }

    /**
     * The menu can be closed with back or by touching outside it. It is shown before it is
     * returned.
     */
    public static Dialog showListviewAlertMenu(Context context, String title, CharSequence[] items, DialogInterface.OnClickListener itemListener) {
        AlertListViewDialog m_ListViewAlertDialog = new AlertListViewDialog(context, title, items, itemListener);
        m_ListViewAlertDialog.setCancelable(true);
        m_ListViewAlertDialog.setCanceledOnTouchOutside(true);
        m_ListViewAlertDialog.show();
        return m_ListViewAlertDialog;

    }

    /**
     * Returning null for a missing id lets the alert overloads go on with a null text instead of
     * throwing Resources.NotFoundException.
     */
    private static String getString(Resources res, int id) {
        try {
            return res.getString(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }


    public static Dialog createAlertDialog(Context context, String title, String message, String messageDetail,
                                           String positiveText, DialogInterface.OnClickListener positiveListener,
                                           String nagativeText, DialogInterface.OnClickListener nagativeListener,
                                           boolean cancleable, DialogInterface.OnCancelListener cancelListener, int type) {
        // The detail text and type go to setMessage together with the message. The dialog is
        // returned without being shown.
        myAlertDialog dialog = new myAlertDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message, messageDetail, type);
        dialog.setPositiveButton(positiveText, positiveListener);
        dialog.setNegativeButton(nagativeText, nagativeListener);
        dialog.setCancelable(cancleable);
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }

    public static Dialog createSingleAlertDialog(Context context, String title, String message, String messageDetail,
                                                 String positiveText, DialogInterface.OnClickListener positiveListener,
                                                 String nagativeText, DialogInterface.OnClickListener nagativeListener,
                                                 boolean cancleable, DialogInterface.OnCancelListener cancelListener, int type) {
        // This builds the same dialog as the eleven-argument createAlertDialog but also calls
        // setSingle(true) after the buttons are set.
        myAlertDialog dialog = new myAlertDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message, messageDetail, type);
        dialog.setPositiveButton(positiveText, positiveListener);
        dialog.setNegativeButton(nagativeText, nagativeListener);
        dialog.setCancelable(cancleable);
        dialog.setOnCancelListener(cancelListener);
        dialog.setSingle(true);
        return dialog;
    }
}
