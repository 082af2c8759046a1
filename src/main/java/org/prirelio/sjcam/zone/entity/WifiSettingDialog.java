/*
 * Builds an alert dialog around a layout with two text inputs and reads their current text back.
 * The getters return an empty string when an input was not found in the layout.
 */
package org.prirelio.sjcam.zone.entity;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import org.prirelio.sjcam.zone.R;

public class WifiSettingDialog extends AlertDialog.Builder {
  private final EditText ssidInput;
  private final EditText passwordInput;

  public WifiSettingDialog(Context context) {
    super(context);
    View v = View.inflate(context, R.layout.wifi_setting, null);
    // If the layout has no view with this id, findViewById returns null, which the getters check
    // for.
    ssidInput = (EditText) v.findViewById(R.id.d1);
    passwordInput = (EditText) v.findViewById(R.id.d2);
    setView(v);
  }

  public String getD1() {
    if (null == ssidInput) return "";
    return ssidInput.getText().toString();
  }

  public String getD2() {
    if (null == passwordInput) return "";
    return passwordInput.getText().toString();
  }
}
