/*
 * Shows a registration screen with two tabs, built from a FixedIndicatorView and an SViewPager
 * joined by an IndicatorViewPager. MyAdapter supplies the tab labels and their widths, and creates
 * a PhoneRegisterFragment for page 0 and an EmailRegisterFragment for page 1. The login link
 * closes the screen. When the screen pauses, the class of the current page's fragment is passed to
 * UmengUtils.endStatistics.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.fragment.EmailRegisterFragment;
import org.prirelio.sjcam.zone.ui.fragment.PhoneRegisterFragment;
import org.prirelio.sjcam.zone.utils.DUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.view.viewpager.indicator.FixedIndicatorView;
import org.prirelio.sjcam.zone.view.viewpager.indicator.IndicatorViewPager;
import org.prirelio.sjcam.zone.view.viewpager.indicator.slidebar.ColorBar;
import org.prirelio.sjcam.zone.view.viewpager.indicator.slidebar.ScrollBar;
import org.prirelio.sjcam.zone.view.viewpager.viewpager.SViewPager;

public class RegisterActivity extends BaseActivity {
    FixedIndicatorView indicator;
    SViewPager viewPager;
    private IndicatorViewPager indicatorViewPager;
    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registe);
        indicator = findViewById(R.id.tabmain_indicator);
        viewPager = findViewById(R.id.spring_viewPager);
        findViewById(R.id.tv_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both tab states are drawn in black, so only the text size changes when a tab is selected
        // or deselected.
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(Color.BLACK, Color.BLACK).setSize(18.199999f, 14));
        // The slide bar is drawn along the bottom edge of the indicator, with a height of 14.
        ColorBar colorBar = new ColorBar(this, Color.parseColor("#0b0b0b"), 14);
        colorBar.setGravity(ScrollBar.Gravity.BOTTOM);
        indicator.setScrollBar(colorBar);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        adapter = new MyAdapter(getSupportFragmentManager(), this);
        indicatorViewPager.setAdapter(adapter);
        indicatorViewPager.setCurrentItem(0, true);
        viewPager.setCanScroll(true);
        // The limit of 3 is above the page count of 2, so neither registration page is dropped
        // while the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the class of the returned object is used. getFragmentForPage builds a new instance
        // on every call, so this is not the fragment on screen.
        if (adapter != null && viewPager != null) {
            Fragment fragmentForPage = adapter.getFragmentForPage(viewPager.getCurrentItem());
            UmengUtils.endStatistics(fragmentForPage.getClass());
        }
    }

    /**
     * Supplies the tab views and the page fragments. The length of versions fixes the number of
     * pages, and each index lines up with a case in getFragmentForPage.
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        private final LayoutInflater inflater;
        private final Context context;
        private final String[] versions = {"手机注册", "邮箱注册"};
        private TextView textView;

        public MyAdapter(FragmentManager fragmentManager, Context context) {
            super(fragmentManager);
            this.inflater = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            return versions.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // textView is only assigned when a tab view is inflated, and is then reused on later
            // calls.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_text_img, container, false);
                textView = (TextView) convertView.findViewById(R.id.text);
            }
            textView.setText(versions[position]);
            int textWidth = getTextWidth(textView);
            int dimen = DUtils.dip2Px(context, 8);
            // The tab is made 30% wider than the measured text, plus an 8-dip margin converted by
            // DUtils. For example, a text width of 100 with a converted margin of 16 gives 130 +
            // 16 = 146.
            textView.setWidth((int) (1.3f * textWidth) + dimen);
            return convertView;
        }

        /**
         * Returns 0 for a null view. Otherwise it returns the right edge of the text's painted
         * bounds, because width() plus left equals right.
         */
        private int getTextWidth(TextView view) {
            if (view == null) {
                return 0;
            }
            Rect bounds = new Rect();
            String text = view.getText().toString();
            view.getPaint().getTextBounds(text, 0, text.length(), bounds);
            return bounds.width() + bounds.left;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            switch (position) {
                case 0:
                    return new PhoneRegisterFragment();
                case 1:
                    //邮箱注册
                    return new EmailRegisterFragment();
            }
            // Any position outside 0 and 1 has no page, so null is returned.
            return null;
        }

        @Override
        public int getItemPosition(Object object) {
            return -1;
        }
    }
}
