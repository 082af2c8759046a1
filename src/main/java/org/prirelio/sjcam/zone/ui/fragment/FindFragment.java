/*
 * A two-tab page: a ScrollIndicatorView tab strip tied to an SViewPager through an
 * IndicatorViewPager. MyAdapter supplies the tab views and makes the child fragments, SHotFragment
 * and TopicFragment, and the second tab is shown first. When the whole page is hidden or shown,
 * onHiddenChanged ends statistics for the current tab's page class, or passes a visible hint to
 * the current child fragment.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.fragment.base.SBaseFragment;
import org.prirelio.sjcam.zone.utils.DUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.view.viewpager.indicator.IndicatorViewPager;
import org.prirelio.sjcam.zone.view.viewpager.indicator.ScrollIndicatorView;
import org.prirelio.sjcam.zone.view.viewpager.indicator.slidebar.ColorBar;
import org.prirelio.sjcam.zone.view.viewpager.indicator.slidebar.ScrollBar;
import org.prirelio.sjcam.zone.view.viewpager.viewpager.SViewPager;

public class FindFragment extends SBaseFragment {
    //配合ViewPagerIndicator
    ScrollIndicatorView indicator;
    private MyAdapter adapter;
    SViewPager viewPager;
    ImageView searchView;
    public boolean isVisible;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d("UMLog " + getClass().getSimpleName(), "hidden : " + hidden);
        // Stores the raw hidden value, so this field is true while the fragment is hidden.
        isVisible = hidden;
        if(hidden){
            //隐藏
            if (adapter != null && viewPager != null) {
                // getFragmentForPage builds a new instance, but only its class is used here, to
                // name the current tab's page.
                UmengUtils.endStatistics(adapter.getFragmentForPage(viewPager.getCurrentItem()).getClass());
            }
        }else{
            //打开
            Fragment f = adapter.getCurrentFragment();
            if(f instanceof SHotFragment){
                ((SHotFragment) f).setUserVisibleHint(true);
            }else if(f instanceof SContentNewFragment){
                ((SContentNewFragment) f).setUserVisibleHint(true);
            }else if(f instanceof TopicFragment){
                ((TopicFragment) f).setUserVisibleHint(true);
            }
        }
    }

    @Override
    public void BindViewRootView(View rootView) {
        viewPager = rootView.findViewById(R.id.spring_viewPager);
        indicator = rootView.findViewById(R.id.tabmain_indicator2);
        searchView = rootView.findViewById(R.id.iv_search);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        // Selected and unselected tab text colors, with text size 18.2 when selected and 14
        // otherwise.
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(0xff2E3033, 0xff737880).setSize(18.199999f, 14.0f));
        ColorBar colorBar = new ColorBar(getContext(), Color.parseColor("#FF405C"), 14);
        colorBar.setGravity(ScrollBar.Gravity.BOTTOM);
        indicator.setScrollBar(colorBar);
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        adapter = new MyAdapter(getChildFragmentManager());
        indicatorViewPager.setAdapter(adapter);
        // Opens on index 1, the topic tab, not the first one.
        indicatorViewPager.setCurrentItem(1, true);
        viewPager.setCanScroll(true);
        // A limit of 3 is more than the two pages, so both child fragments stay alive and
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(3);
    }


    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    public int getFragmentView() {
        return R.layout.fragment_find;
    }


    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        /**
         * Built when the adapter is made in initFragment, where the fragment is attached and
         * getString can resolve the titles.
         */
        private final String[] versions = {
                getString(R.string.defaulttagRecommend), getString(R.string.topic)
        };

        private final LayoutInflater inflater;

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            inflater = LayoutInflater.from(getContext());
        }

        @Override
        public int getCount() {
            return versions.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_text_img, container, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.text);
            textView.setText(versions[position]);
            // Adds 30% margin plus 8 dp of padding, e.g. a 100 px title gets 130 px plus the pixel
            // value of 8 dp.
            textView.setWidth((int) (getTextWidth(textView) * 1.3f) + DUtils.dip2Px(requireContext(), 8));
            return convertView;
        }

        private int getTextWidth(TextView textView) {
            if (textView == null) {
                return 0;
            }
            Rect bounds = new Rect();
            String text = textView.getText().toString();
            Paint paint = textView.getPaint();
            paint.getTextBounds(text, 0, text.length(), bounds);
            // Uses left + width, the right edge of the glyph bounds, so any left offset counts
            // toward the width.
            int width = bounds.left + bounds.width();
            return width;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            switch (position) {
                case 0:
                    return new SHotFragment();
                case 1:
                    return new TopicFragment();
                default:
                    break;
            }
            // Not reached while getCount is 2.
            return null;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild its pages whenever the adapter
            // reports a change.
            return PagerAdapter.POSITION_NONE;
        }
    }

}
