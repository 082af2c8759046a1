package com.dalrivio.publik.utils;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Menu dialog: a title and a list of items; tapping one tells its index and closes the menu.
 */
public class AlertListViewDialog extends AlertDialog {

    public AlertListViewDialog(Context context, String title, CharSequence[] items,
                               DialogInterface.OnClickListener listener) {
        super(context);
        setTitle(title);
        setItems(items, listener);
    }
}
