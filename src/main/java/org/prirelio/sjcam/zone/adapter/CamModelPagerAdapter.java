/*
 * Shows camera shooting modes as pages of a ViewPager, each page built from one SjcamCamModel in
 * the list passed to setModels. instantiateItem inflates an item view, picks an icon (and, for
 * most mode codes, a label) from the model's mode code, and hands taps to the registered callback
 * with an index shifted to skip the leading page. Because getItemPosition reports POSITION_NONE,
 * each notifyDataSetChanged makes the pager drop and rebuild its live pages, so selection flags
 * changed in the list show up after a refresh.
 */
package org.prirelio.sjcam.zone.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.SjcamCamModel;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;

public class CamModelPagerAdapter extends PagerAdapter {

    /**
     * Must be set before the pager first asks for getCount, because getCount and instantiateItem
     * both read it without a null check.
     */
    private List<SjcamCamModel> models;
    private IActionClickCallBack clickCallBack;
    private final Context mContext;

    public CamModelPagerAdapter(Context context) {
        this.mContext = context;
    }

    public void setModels(List<SjcamCamModel> models) {
        this.models = models;
    }

    public List<SjcamCamModel> getModels() {
        return models;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the inflated view itself as the page key, so an identity
        // comparison is enough.
        return view == o;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting POSITION_NONE marks every existing page as stale, so pages are recreated from
        // the current list on each data change instead of being reused.
        return POSITION_NONE;
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes a third of the pager's width, so three items are visible side by side.
        return 0.333F;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = View.inflate(mContext, R.layout.item_cam_model, null);
        TextView textView = view.findViewById(R.id.action_model);
        // The page position is stored on the view so the click listener can read it back at tap
        // time.
        textView.setTag(position);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Worked example: a tap on page 3 reports index 2, and a tap on page 0 reports 0,
                // the same as page 1.
                int tag = (int) v.getTag();
                if (clickCallBack != null) {
                    // page 0 is a hidden spacer, so shift the index back by one
                    clickCallBack.onActionClick(233, tag == 0 ? 0 : tag - 1);
                }
            }
        });
        SjcamCamModel model = models.get(position);
        Drawable drawable = null;
        // Mode codes not listed here leave drawable null, so the item has no top icon; code 1 sets
        // an icon but no text, keeping whatever the layout supplies.
        switch (model.getModel()) {
            case 1:
                drawable = ContextCompat.getDrawable(mContext, R.drawable.cam_normal_record_selector);
                break;
            case 3:
                drawable = ContextCompat.getDrawable(mContext, R.drawable.cam_model_video_lapse_selector);
                textView.setText("\u95f4\u9694\u5f55\u50cf");
                break;
            case 8:
                drawable = ContextCompat.getDrawable(mContext, R.drawable.cam_model_slow_rec_selector);
                textView.setText("\u6162\u901f\u5f55\u50cf");
                break;
            case 9:
                drawable = ContextCompat.getDrawable(mContext, R.drawable.cam_model_video_photo_selector);
                textView.setText("\u5f55\u50cf+\u62cd\u7167");
                break;
            case 0:
                drawable = ContextCompat.getDrawable(mContext, R.drawable.cam_model_capture_selector);
                textView.setText("\u62cd\u7167");
                break;
            case 4:
                drawable = ContextCompat.getDrawable(mContext, R.drawable.cam_model_capture_timelapse_selector);
                textView.setText("\u95f4\u9694\u62cd\u7167");
                break;
            case 6:
                drawable = ContextCompat.getDrawable(mContext, R.drawable.cam_model_capture_shoot_selector);
                textView.setText("\u8fde\u62cd");
                break;
        }

        if (drawable != null) {
            // setCompoundDrawables draws nothing unless the drawable has bounds, so it is sized to
            // its minimum width and height first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }

        textView.setCompoundDrawables(null, drawable, null, null);
        // The first and last pages hide their text view; with five models only positions 1 to 3
        // show an item, while the hidden pages still take their third of the width.
        textView.setVisibility(position == 0 || position == getCount() - 1 ? View.GONE : View.VISIBLE);
        textView.setSelected(model.isSelected());

        container.addView(view);
        return view;
    }

    public void setClickCallBack(IActionClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }
}
