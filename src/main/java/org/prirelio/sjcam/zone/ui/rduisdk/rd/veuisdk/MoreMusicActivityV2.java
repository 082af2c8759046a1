/*
 * Presents a two-tab music picker. The first tab hosts a LocalAndCloudMusicFragment configured
 * from launch extras, and the second hosts a LocalFragment. onMusic packs the extras and starts
 * the screen for a result. onCreate reads the extras back, fills in a default list address when
 * none was passed, opens the shared SDMusicData store, and binds a ScrollIndicatorView to an
 * SViewPager through IndicatorViewPager, with MyAdapter supplying both the tabs and the pages. The
 * store is closed in onDestroy, so it stays open only while this screen exists.
 */
package org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.database.SDMusicData;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.fragment.LocalAndCloudMusicFragment;
import com.pelvovik.fragment.LocalFragment;
import com.dalrivio.publik.BaseActivity;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.model.CloudAuthorizationInfo;
import org.prirelio.sjcam.zone.utils.DUtils;
import org.prirelio.sjcam.zone.view.viewpager.indicator.IndicatorViewPager;
import org.prirelio.sjcam.zone.view.viewpager.indicator.ScrollIndicatorView;
import org.prirelio.sjcam.zone.view.viewpager.indicator.slidebar.ColorBar;
import org.prirelio.sjcam.zone.view.viewpager.indicator.slidebar.ScrollBar;
import org.prirelio.sjcam.zone.view.viewpager.viewpager.SViewPager;

public class MoreMusicActivityV2 extends BaseActivity {
    private String TAG = "MoreMusicActivity";
    private static final String PARAM_TYPE = "menu";

    public static final int TYPE_MUSIC_1 = 0;
    /**
     * This is the value onMusic puts under PARAM_TYPE.
     */
    public static final int TYPE_MUSIC_YUN = 2;

    private ScrollIndicatorView indicator;
    private IndicatorViewPager indicatorViewPager;
    private SViewPager mViewPager;
    private MyAdapter adapter;
    private static final String PARAM_SOUND = "mSoundUrl";
    private static final String PARAM_SOUND_TYPE = "mSoundTypeUrl";
    private static final String PARAM_NEWAPI = "_newApi";
    private static final String PARAM_CLOUD_AUTHORIZATION = "param_cloud_authorization";
    private boolean newApi;
    private String mSoundTypeUrl = null;
    private String mSoundUrl = null;

    /**
     * The context must be an Activity because it is cast to one, and any other context throws
     * ClassCastException. The sound-type address is added only when newApi is true, so with newApi
     * false mSoundTypeUrl is null in onCreate. The result returns to the caller's onActivityResult
     * under request code 1000.
     */
    public static void onMusic(Context context, boolean newApi, String uri, String audio_uri, CloudAuthorizationInfo cloudAuthorizationInfo) {
        Intent intent = new Intent(context, MoreMusicActivityV2.class);
        intent.putExtra(PARAM_TYPE, TYPE_MUSIC_YUN);
        intent.putExtra(PARAM_NEWAPI, newApi);
        intent.putExtra(PARAM_CLOUD_AUTHORIZATION, cloudAuthorizationInfo);
        if (newApi)
            intent.putExtra(PARAM_SOUND_TYPE, uri);
        intent.putExtra(PARAM_SOUND, audio_uri);
        Activity activity = (Activity) context;
        activity.startActivityForResult(intent, 1000);
        // The transition animation is set right after starting so it applies to this launch.
        activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_top_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing flag defaults to true, so a launch that skips onMusic takes the new-API path.
        newApi = intent.getBooleanExtra(PARAM_NEWAPI, true);
        mSoundTypeUrl = intent.getStringExtra(PARAM_SOUND_TYPE);
        mSoundUrl = intent.getStringExtra(PARAM_SOUND);
        // An absent or empty list address falls back to a fixed built-in address, so the first tab
        // always gets a non-empty url argument.
        if (TextUtils.isEmpty(mSoundUrl)) {
            mSoundUrl = "http://d.56show.com/filemanage2/public/filemanage/file/cloudMusicData";
        }
        // The shared music data store is opened before any page fragment is created, and onDestroy
        // closes it again.
        SDMusicData.getInstance().initilize(this);
        setContentView(R.layout.activity_more_music_v2);
        mViewPager = (SViewPager) $(R.id.spring_viewPager);
        indicator = (ScrollIndicatorView) $(R.id.tabmain_indicator2);
        // Tab titles blend color and text size as the pager scrolls; in each pair the first value
        // is for the selected tab and the second for unselected tabs.
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(0xFF2E3033, 0xFF737880).setSize(18.199999f, 14));

        // A bar in the accent color, 14 units thick, is drawn along the bottom edge of the current
        // tab.
        ColorBar colorBar = new ColorBar(this, Color.parseColor("#FF405C"), 14);
        colorBar.setGravity(ScrollBar.Gravity.BOTTOM);
        indicator.setScrollBar(colorBar);
        indicatorViewPager = new IndicatorViewPager(indicator, mViewPager);

        adapter = new MyAdapter(getSupportFragmentManager());

        indicatorViewPager.setAdapter(adapter);
        // Opens on position 0, the cloud tab.
        indicatorViewPager.setCurrentItem(0, true);

        mViewPager.setCanScroll(true);
        // A limit of 3 exceeds the two pages, so both fragments stay attached while switching tabs
        // instead of being destroyed and rebuilt.
        mViewPager.setOffscreenPageLimit(3);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the initialize call in onCreate.
        SDMusicData.getInstance().close();
    }

    /**
     * A plain FragmentPagerAdapter over a fragment list supplied from outside. The page count is
     * the list size, but titles exist only for positions 0 and 1, and any later position gets an
     * empty title.
     */
    private class MPageAdapter extends FragmentPagerAdapter {
        public MPageAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Starts empty, so getCount is 0 until setFragments is called.
         */
        private List<Fragment> fragments = new ArrayList<>();

        public void setFragments(List<Fragment> fragments) {
            // Keeps the caller's list itself, so later changes to it show up in getCount and
            // getItem.
            this.fragments = fragments;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getResources().getString(R.string.music_yun);
                case 1:
                    return getResources().getString(R.string.local_music);
                default:
                    return "";
            }
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Feeds IndicatorViewPager both the tab views and the page fragments. versions fixes the tab
     * count at two, and its title order must match the cases in getFragmentForPage.
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        /**
         * Resolved when the adapter is constructed, which happens in onCreate after
         * super.onCreate, so resources are available.
         */
        private String[] versions = {getString(R.string.music_yun),
                getString(R.string.local_music)};
        private final LayoutInflater inflater;

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            inflater = LayoutInflater.from(MoreMusicActivityV2.this);
        }

        @Override
        public int getCount() {
            return versions.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Reuses a recycled tab view when one is given; otherwise it inflates a new one
            // without attaching it to container.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_text_img, container, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.text);
            textView.setText(versions[position]);
            // The width is 1.3 times the measured text width plus 8dp. For example, text measuring
            // 100 px on a density-2 screen gives 130 + 16 = 146 px, which leaves room for the
            // larger selected text size.
            int widht = (int) (1.3f * getTextWidth(textView)) + DUtils.dip2Px(container.getContext(), 8);
            textView.setWidth(widht);
            return convertView;
        }

        /**
         * Measures the text as drawn with the view's current Paint, and returns 0 for a null view.
         */
        private int getTextWidth(TextView textView) {
            if (textView == null) {
                return 0;
            }
            Rect bounds = new Rect();
            String text = textView.getText().toString();
            Paint paint = textView.getPaint();
            paint.getTextBounds(text, 0, text.length(), bounds);
            // Adds the left bearing to the bounds width so the result spans from the drawing
            // origin to the right edge of the glyphs.
            int width = bounds.left + bounds.width();
            return width;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Positions other than 0 and 1 return null; getCount keeps positions in the range
            // 0..1.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    // Each call builds a new fragment whose arguments hold the launch values as
                    // read in onCreate.
                    fragment = new LocalAndCloudMusicFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isNewApi", newApi);
                    bundle.putString("sound_url", mSoundTypeUrl);
                    bundle.putString("url", mSoundUrl);
                    fragment.setArguments(bundle);
                    break;
                case 1:
                    fragment = new LocalFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every existing page as gone on
            // notifyDataSetChanged, so pages are rebuilt from getFragmentForPage instead of kept.
            return PagerAdapter.POSITION_NONE;
        }
    }

}
