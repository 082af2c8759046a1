/*
 * Guide screen for a gimbal product: a card pager with a tab indicator sits above a container
 * holding a YTGuideFragment for the chosen page. initView sets up the pager, its page transformer
 * and the MyAdapter that supplies tabs and cards, then puts in the fragment for page 0. After
 * that, both onPageSelected and a tap on a card replace the fragment with one for the new
 * position. The toolbar title comes from BaseActivity, whose setContentView creates the title view
 * that initEvent writes to.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.fragment.YTGuideFragment;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.view.cardviewpager.CustPagerTransformer;
import org.prirelio.sjcam.zone.view.viewpager.indicator.FixedIndicatorView;
import org.prirelio.sjcam.zone.view.viewpager.indicator.IndicatorViewPager;
import org.prirelio.sjcam.zone.view.viewpager.viewpager.SViewPager;

public class YTGuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    FixedIndicatorView indicator;
    SViewPager viewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_yt);
        viewPager = (SViewPager) findViewById(R.id.viewpager_top);
        indicator = (FixedIndicatorView) findViewById(R.id.tabmain_indicator);
        // Order matters: initView needs the pager and indicator found above, and initEvent needs
        // the title view created by BaseActivity.setContentView.
        initView();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.startStatistics(getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(getClass());
    }

    private void initEvent() {
        setToolbarTitle(getString(R.string.connent_help));
    }

    private void initView() {
        viewPager.setCanScroll(true);
        // Up to three pages on each side stay alive, so cards are not inflated again while
        // swiping; the 100 pixel margin spaces the cards for the CustPagerTransformer effect.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(100);
        viewPager.setPageTransformer(false, new CustPagerTransformer(this));
        // Links the indicator tabs to the pager; the adapter set here supplies both the tab views
        // and the page views.
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setAdapter(new MyAdapter());
        viewPager.addOnPageChangeListener(this);
        // Shows guide content for the first page before any page-change event has fired.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, YTGuideFragment.newInstance(0)).commit();

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each selection builds a new fragment and replaces whatever the container held.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, YTGuideFragment.newInstance(position)).commit();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
    /**
     * Inner class, so it can use the activity's viewPager, its fragment manager and the activity
     * as the Glide context.
     */
    public class MyAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {
        private final int[] tabIcons = {R.drawable.tab_selecter, R.drawable.tab_selecter4, R.drawable.tab_selecter3};
        private final LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

        @Override
        public int getCount() {
            // A count of 1 means the indicator and pager request only position 0.
            return 1;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Reuses the recycled tab view when one is given; the cast below needs the root of the
            // tab_image layout to be an ImageView.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_image, container, false);
            }
            ImageView image = (ImageView) convertView;
            image.setImageResource(tabIcons[position]);
            return convertView;
        }

        /**
         * Views of the most recently inflated page, used by setupView, setImageUrl and
         * setTextView; they are set only when a new page view is inflated.
         */
        private ImageView image;
        private TextView textView;
        private LinearLayout cardview;

        @Override
        public View getViewForPage(final int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.fragment_common, container, false);
                image = convertView.findViewById(R.id.image);
                textView = (TextView) convertView.findViewById(R.id.text);
                cardview = convertView.findViewById(R.id.ll_bg);
            }
            setupView(position);
            // Tapping a card moves the pager to it and shows its guide fragment at once.
            cardview.setOnClickListener(view -> {
                viewPager.setCurrentItem(position);
                getSupportFragmentManager().beginTransaction().replace(R.id.container, YTGuideFragment.newInstance(position)).commit();

            });

            return convertView;
        }

        private void setupView(int index) {
            // Index 0 gives the gimbal product image with its label and 1 a default image; any
            // other index keeps resource 0 and a null name.
            int url = 0;
            String name = null;
            switch (index) {
                case 0:
                    url = R.mipmap.ic_yuntai_product;
                    name = "gimbal";
                    break;
                case 1:
                    url = R.mipmap.ic_default_pic;
                    name = "haha";
                    break;
                default:
                    break;
            }
            setImageAndText(url, name);
        }

        private void setImageAndText(int url, String name) {
            setImageUrl(url);
            setTextView(name);
        }

        public void setImageUrl(int imageUrl) {
            // Glide loads the resource id into the current page's image view and ties the request
            // to this activity's lifecycle.
            Glide.with(YTGuideActivity.this)
                    .load(imageUrl)
                    .into(image);
        }

        public void setTextView(String strName) {
            textView.setText(strName);
        }
    }
}
