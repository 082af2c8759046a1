// Stand-in for the XPopup library (not served by any registry): only the members this app calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.widget.EditText;

import com.lxj.xpopup.interfaces.OnInputConfirmListener;

/** A confirm popup with a text field; confirm hands over the typed text. */
public class InputConfirmPopupView extends ConfirmPopupView {

    protected final EditText etInput;
    OnInputConfirmListener inputConfirmListener;

    public InputConfirmPopupView(Context context) {
        super(context);
        etInput = new EditText(context);
        body.addView(etInput, 2);
    }

    public InputConfirmPopupView setInput(CharSequence inputContent, CharSequence hint) {
        if (inputContent != null) {
            etInput.setText(inputContent);
        }
        etInput.setHint(hint);
        return this;
    }

    public InputConfirmPopupView setInputListener(OnInputConfirmListener listener) {
        this.inputConfirmListener = listener;
        return this;
    }

    public EditText getEditText() {
        return etInput;
    }

    @Override
    protected void onConfirmClick() {
        if (inputConfirmListener != null) {
            inputConfirmListener.onConfirm(etInput.getText().toString().trim());
        }
    }
}
