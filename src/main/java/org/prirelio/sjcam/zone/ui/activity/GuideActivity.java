/*
 * Shows a scrollable strip of ten camera-model tabs above a container that holds one GuideFragment
 * at a time, and swaps in GuideFragment.newInstance(index) when a tab is selected. onCreate stores
 * the guide-shown preference, loads index 0 directly, then builds the tabs before attaching the
 * selection listener. The close button either just finishes, or finishes and opens SMainActivity,
 * depending on the flag extra read at creation.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.fragment.GuideFragment;
import org.prirelio.sjcam.zone.utils.DUtils;
import org.prirelio.sjcam.zone.utils.SharedPreferenceUtil;
import org.prirelio.sjcam.zone.utils.UIUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;

public class GuideActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Preference key that is set to true every time this screen is created.
     */
    public static final String KEY = "show_guide";
    /**
     * Intent extra name whose value decides what closing does: FLGA_MAIN goes on to SMainActivity,
     * and any other value just finishes.
     */
    public static final String FLGA = "flag";
    public static final String FLGA_MAIN = "flag_main";
    public static final String FLGA_CAMERA = "flag_camera";

    TabLayout mTabLayout;

    /**
     * Read once in onCreate; onClick calls equals on it, so launchers are expected to supply the
     * extra.
     */
    private String mFlag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        mTabLayout = (TabLayout) findViewById(R.id.tab);
        findViewById(R.id.iv_close).setOnClickListener(this);

        mFlag = getIntent().getStringExtra(FLGA);

        SharedPreferenceUtil.putBoolean(this, KEY, true);
        // Fragment 0 is loaded here because the tab listener is attached only after the tabs
        // exist, so selecting the first tab while it is added does not run onTabSelected.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, GuideFragment.newInstance(0)).commit();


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
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each tab's tag is the Integer index set in initView, so selecting tab 3 replaces
                // the container with GuideFragment.newInstance(3); a tab without a tag would make
                // this unboxing throw.
                int position = (int) tab.getTag();
                getSupportFragmentManager().beginTransaction().replace(R.id.container, GuideFragment.newInstance(position)).commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initView() {
        // Scrollable mode lets all ten tabs sit in one row that is wider than the screen.
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // The count must match the switch cases 0 to 9, because each case sets the tag that
        // onTabSelected relies on.
        for (int i = 0; i < 10; i++) {
            View view = View.inflate(GuideActivity.this, R.layout.guide_tab_item_layout, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv);
            // The icon's existing LinearLayout params are changed in place, so the width set below
            // takes effect without calling setLayoutParams again.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            TextView textView = (TextView) view.findViewById(R.id.tv);
            TabLayout.Tab newTab = mTabLayout.newTab();

            switch (i) {
                case 0:
                    layoutParams.width = DUtils.dip2Px(50);
                    newTab.setTag(0);
                    imageView.setImageResource(R.mipmap.pro);
                    textView.setText("SJ8Pro");
                    break;
                case 1:
                    layoutParams.width = DUtils.dip2Px(50);
                    newTab.setTag(1);
                    imageView.setImageResource(R.mipmap.air);
                    textView.setText("SJ8air");
                    break;
                case 2:
                    layoutParams.width = DUtils.dip2Px(50);
                    newTab.setTag(2);
                    imageView.setImageResource(R.mipmap.plus);
                    textView.setText("SJ8plus");
                    break;
                case 3:
                    // This icon gets 40 passed through dip2Px instead of 50; cases 5 to 8 keep the
                    // width from the layout.
                    layoutParams.width = DUtils.dip2Px(40);
                    newTab.setTag(3);
                    imageView.setImageResource(R.mipmap.icon_a10);
                    textView.setText("A10");
                    break;
                case 4:
                    layoutParams.width = DUtils.dip2Px(50);
                    newTab.setTag(4);
                    imageView.setImageResource(R.mipmap.icon_m20);
                    textView.setText("M20");
                    break;
                case 5:
                    newTab.setTag(5);
                    imageView.setImageResource(R.mipmap.icon_sj4000);
                    textView.setText("SJ4000");
                    break;
                case 6:
                    newTab.setTag(6);
                    imageView.setImageResource(R.mipmap.icon_sj5000);
                    textView.setText("SJ5000");
                    break;
                case 7:
                    newTab.setTag(7);
                    imageView.setImageResource(R.mipmap.icon_sj6000);
                    textView.setText("SJ6-LEGEND");
                    break;
                case 8:
                    newTab.setTag(8);
                    imageView.setImageResource(R.mipmap.icon_sj7000);
                    textView.setText("SJ7 STAR");
                    break;
                case 9:
                    layoutParams.width = DUtils.dip2Px(50);
                    newTab.setTag(9);
                    imageView.setImageResource(R.mipmap.icon_360);
                    textView.setText("SJ360");
                    break;

            }
            // The inflated view replaces the default tab content, so the tab's text and icon come
            // only from it.
            newTab.setCustomView(view);
            mTabLayout.addTab(newTab);
        }

    }


    @Override
    public void onClick(View view) {
        // With FLGA_MAIN the activity finishes and then starts SMainActivity; for FLGA_CAMERA or
        // any other value it only finishes and returns to whatever launched it.
        if (mFlag.equals(FLGA_MAIN)) {
            finish();
            UIUtils.startActivity(GuideActivity.this, SMainActivity.class);
            return;
        }
        finish();
    }
}
