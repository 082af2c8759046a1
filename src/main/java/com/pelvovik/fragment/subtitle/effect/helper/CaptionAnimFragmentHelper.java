/*
 * Builds the top menu of a caption animation panel and forwards its apply-to-all checkbox and
 * scale switch to a CaptionAnimCallback. init inflates the menu stub and, depending on the
 * animation category's name, shows a hint, the scale switch or neither. enableKtvScale reads the
 * switch afterwards.
 */
package com.pelvovik.fragment.subtitle.effect.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import com.pelvovik.R;
import com.pelvovik.fragment.subtitle.effect.callback.CaptionAnimCallback;
import com.pelvovik.model.CategoryConfig;
import com.pelvovik.model.ISortApi;
import com.pelvovik.utils.Utils;

public class CaptionAnimFragmentHelper {

    private Switch mSwitch;

    private CaptionAnimCallback mCallback;

    private View mMenuLayout;

    private Context mContext;

    public CaptionAnimFragmentHelper(Context context, CaptionAnimCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    /**
     * False until init has found the switch, and whenever the switch is unchecked.
     */
    public boolean enableKtvScale() {
        return mSwitch != null && mSwitch.isChecked();
    }

    public void init(View contentView, CategoryConfig config) {
        // A ViewStub can be inflated only once, so init should run once per content view.
        mMenuLayout = ((ViewStub) Utils.$(contentView, R.id.stub_top_menu)).inflate();

        final CheckBox box = (CheckBox) Utils.$(contentView, R.id.cbApplyAll);
        mSwitch = (Switch) Utils.$(contentView, R.id.swDrag);
        TextView tvHint = (TextView) Utils.$(contentView, R.id.tvHint);
        ISortApi sortApi = config.sortApi;
        // Without a category sort entry the whole menu is hidden and no click listeners are
        // attached.
        if (sortApi != null) {
            if (mContext.getString(R.string.vemultitrack_caption_repeat_anim_name).equals(sortApi.getName())) {
                tvHint.setVisibility(View.VISIBLE);
                mSwitch.setVisibility(View.GONE);
            } else if (mContext.getString(R.string.vemultitrack_caption_ktv_anim_name).equals(sortApi.getName())) {
                mSwitch.setText(R.string.vemultitrack_caption_ktv_scale_anim);
                tvHint.setVisibility(View.GONE);
                mSwitch.setVisibility(View.VISIBLE);
            } else {
                tvHint.setVisibility(View.GONE);
                mSwitch.setVisibility(View.GONE);
            }
            // The checked state is read when the 50 ms delayed task runs, not at click time; the
            // switch below works the same way.
            box.setOnClickListener(v -> v.postDelayed(() -> {
                if (mCallback != null) {
                    mCallback.applyAll(box.isChecked());
                }
            }, 50));

            mSwitch.setOnClickListener(v -> v.postDelayed(() -> {
                if (mCallback != null) {
                    mCallback.enableScale(mSwitch.isChecked());
                }
            }, 50));

        } else {
            mMenuLayout.setVisibility(View.GONE);
        }
    }

}
