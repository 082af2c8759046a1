/*
 * Connects the phone-registration layout to its fragment. The constructor looks up six widgets in
 * the inflated view and stores them on the fragment's fields. It then sends clicks from four views
 * to the one method click, which gets the clicked view and must tell them apart by it. Each
 * clickable view is also kept here, so that unbind can clear the fragment's fields, detach those
 * listeners, and refuse a second call.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

public class PhoneRegisterFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value means the binding has already been
     * cleared.
     */
    private PhoneRegisterFragment target;

    /**
     * These four views carry click listeners and are held only so unbind can remove those
     * listeners later.
     */
    private View view7f0a09e7;
    private View view7f0a06e3;
    private View view7f0a09b9;
    private View view7f0a09a4;

    public PhoneRegisterFragment_ViewBinding(final PhoneRegisterFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws, with the quoted field name in its message, if the id is
        // missing from source or the view has another type, so the layout and the fragment's
        // fields must stay in step.
        target.areaTextView = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'areaTextView'", TextView.class);
        target.accountEditText = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'accountEditText'", EditText.class);
        target.vertyEditText = Utils.findRequiredViewAsType(source, R.id.et_verty_number, "field 'vertyEditText'", AppCompatEditText.class);
        // tv_verty is both a field and a click source, so it is found once as a plain View and
        // then cast, instead of being looked up twice.
        view = Utils.findRequiredView(source, R.id.tv_verty, "field 'vertyTextView' and method 'click'");
        target.vertyTextView = Utils.castView(view, R.id.tv_verty, "field 'vertyTextView'", TextView.class);
        view7f0a09e7 = view;
        // The listener captures the final target parameter, not the field, so nulling this.target
        // in unbind does not stop it; only setOnClickListener(null) does.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.pswEditText = Utils.findRequiredViewAsType(source, R.id.et_psw_number, "field 'pswEditText'", AppCompatEditText.class);
        target.psw2EditText = Utils.findRequiredViewAsType(source, R.id.et_psw2_number, "field 'psw2EditText'", AppCompatEditText.class);
        view = Utils.findRequiredView(source, R.id.relativeLayout, "method 'click'");
        view7f0a06e3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_registe, "method 'click'");
        view7f0a09b9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_note, "method 'click'");
        view7f0a09a4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public void unbind() {
        PhoneRegisterFragment target = this.target;
        // A second unbind on the same binding fails here instead of acting on views that are no
        // longer tied to anything.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.areaTextView = null;
        target.accountEditText = null;
        target.vertyEditText = null;
        target.vertyTextView = null;
        target.pswEditText = null;
        target.psw2EditText = null;

        view7f0a09e7.setOnClickListener(null);
        view7f0a09e7 = null;
        view7f0a06e3.setOnClickListener(null);
        view7f0a06e3 = null;
        view7f0a09b9.setOnClickListener(null);
        view7f0a09b9 = null;
        view7f0a09a4.setOnClickListener(null);
        view7f0a09a4 = null;
    }
}
