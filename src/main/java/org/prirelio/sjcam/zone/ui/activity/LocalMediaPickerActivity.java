/*
 * Shows local media in three tabbed pages, one per filter string passed to
 * LocalMediaPickerFragment, and lets the user pick items across all of them. The menu icon turns
 * multi-select mode on or off in every page. Each page reports selections through
 * onMultiSelectChange, which keeps a running count and sets the build button's label. The build
 * button gathers the picked MediaInfo from all pages, sorts them by add time and returns them
 * under FLAG with RESULT_OK. FileUtils.deleteTMP runs on creation, on the back icon and on the
 * back key.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.entity.MediaInfo;
import org.prirelio.sjcam.zone.model.NHomeAdapter;
import org.prirelio.sjcam.zone.ui.fragment.LocalMediaPickerFragment;
import org.prirelio.sjcam.zone.utils.DUtils;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.MediaAllFile;
import org.prirelio.sjcam.zone.utils.UmengUtils;

/*
    合成选择界面的Activity
 */
public class LocalMediaPickerActivity extends AppCompatActivity implements View.OnClickListener, LocalMediaPickerFragment.OnMultiSelectChangeListener {
    /**
     * Boolean extra: true makes the build button read "Add"; otherwise it reads "Synthesis".
     */
    public static final String EX_TYPE = "iadd";
    TabLayout mTabTabs;
    ViewPager mVpVpg;
    ImageView mIvBack;
    ImageView mIvMenu;
    TextView mTvBuild;
    private NHomeAdapter mHomeAdapter;
    /**
     * Running number of selected items across all pages; it never drops below zero.
     */
    private int mSelectCount;
    /**
     * Label prefix for the build button, chosen in onCreate from EX_TYPE.
     */
    String btnTitle;

    /** Result key: the build button returns the picked media under it, oldest first. */
    public static final String FLAG = "flag";
    /**
     * Starts the picker in "Add" mode by setting EX_TYPE to true.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, LocalMediaPickerActivity.class);
        intent.putExtra(EX_TYPE, true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_media_picker);
        mTabTabs = findViewById(R.id.tab_tabs);
        mVpVpg = findViewById(R.id.vp_vpg);
        mIvBack = findViewById(R.id.iv_back);
        mIvMenu = findViewById(R.id.iv_menu);
        mTvBuild = findViewById(R.id.tv_build);
        mIvBack.setOnClickListener(this);
        mIvMenu.setOnClickListener(this);
        mTvBuild.setOnClickListener(this);
        MediaAllFile.getMediaList();
        mHomeAdapter = new NHomeAdapter(getSupportFragmentManager());
        // Each page gets its filter string as its argument; the tab titles are replaced by custom
        // views further down.
        mHomeAdapter.addFragment(LocalMediaPickerFragment.newInstance("SJCAM"), "SJCAM");
        mHomeAdapter.addFragment(LocalMediaPickerFragment.newInstance("SJCAM360"), "SJCAM360");
        mHomeAdapter.addFragment(LocalMediaPickerFragment.newInstance("all"), getString(R.string.local_photoLib));
        mIvMenu.setImageDrawable(DrawableCompat.wrap(mIvMenu.getDrawable()));
        DrawableCompat.setTint(mIvMenu.getDrawable(), Color.WHITE);
        FileUtils.deleteTMP();
        Intent intent = getIntent();
        if (intent != null) {
            boolean isIadd = intent.getBooleanExtra(EX_TYPE, false);
            btnTitle = isIadd ? "Add" : "Synthesis";
        } else {
            btnTitle = "Synthesis";
        }
        mVpVpg.setAdapter(mHomeAdapter);
        // A limit of 3 keeps the other pages of the three alive while one is shown.
        mVpVpg.setOffscreenPageLimit(3);
        mTabTabs.setupWithViewPager(mVpVpg);

        // The first two tabs show text labels; the third shows an icon sized 25 by 20 dp.
        for (int i = 0; i < mTabTabs.getTabCount(); i++) {
            TabLayout.Tab tab = mTabTabs.getTabAt(i);
            if (i == 0 || i == 1) {
                View view = View.inflate(this, R.layout.local_album_tab_text_layout, null);
                TextView textView = view.findViewById(R.id.tv);
                if (i == 0) {
                    textView.setText("SJCAM");
                } else {
                    textView.setText("SJCAM360");
                }
                tab.setCustomView(view);

            } else {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DUtils.dip2Px(25), DUtils.dip2Px(20));
                ImageView iv = new ImageView(this);
                iv.setLayoutParams(params);
                iv.setImageResource(R.drawable.local_album_selector);
                tab.setCustomView(iv);
            }
        }
        mVpVpg.setCurrentItem(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(this.getClass());
    }

    private void setMultiSelectMode(boolean isMulti) {
        // Does nothing before the adapter exists.
        if (mHomeAdapter == null) {
            return;
        }
        // Leaving multi-select resets the count. Calling onMultiSelectChange(false) with a count
        // of 0 keeps it at 0 and resets the button's label to "Synthesis".
        if (!isMulti) {
            mSelectCount = 0;
            onMultiSelectChange(false);
        }
        for (int i = 0; i < mHomeAdapter.getCount(); i++) {
            LocalMediaPickerFragment fragment = (LocalMediaPickerFragment) mHomeAdapter.getItem(i);
            fragment.setMultiSelectMode(isMulti);
        }
        // Entering multi-select shows the build button even before anything is selected; leaving
        // hides it.
        mTvBuild.setVisibility(isMulti ? View.VISIBLE : View.GONE);
    }

    /**
     * Collects each page's selections, skipping pages that return null, then orders them by
     * _private_addTime in ascending order.
     */
    public List<MediaInfo> getSelectDatas() {
        List<MediaInfo> temp = new ArrayList<>();
        for (int i = 0; i < mHomeAdapter.getCount(); i++) {
            LocalMediaPickerFragment fragment = (LocalMediaPickerFragment) mHomeAdapter.getItem(i);
            List<MediaInfo> mids = fragment.getSelectDatas();
            if (mids != null) {
                temp.addAll(mids);
            }
        }
        Collections.sort(temp, new Comparator<MediaInfo>() {
            @Override
            public int compare(MediaInfo o1, MediaInfo o2) {
                // Returns the difference of the add times cast to int, so a negative value puts o1
                // first; for example, 100 and 250 give -150.
                return (int) (o1._private_addTime - o2._private_addTime);
            }
        });
        return temp;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu:
                // Flips the icon's selected state and uses it as the new mode, so the icon itself
                // holds the on/off state.
                v.setSelected(!v.isSelected());
                setMultiSelectMode(v.isSelected());
                break;
            case R.id.iv_back:
                FileUtils.deleteTMP();
                finish();
                break;
            case R.id.tv_build:
                // Copies the sorted selection into an ArrayList, as putParcelableArrayListExtra
                // requires.
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(FLAG, new ArrayList<>(getSelectDatas())));
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Runs the same cleanup as the back icon before the default back handling.
        FileUtils.deleteTMP();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.startStatistics(this.getClass());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including a recreate after a configuration change, not only after
        // finish.
        MediaAllFile.putTmpData(null);
    }

    @Override
    public void onMultiSelectChange(boolean selected) {
        // Adds or removes one and clamps at zero: with a count of 1, two deselections give 0, not
        // -1. The button is then enabled and visible only while the count is positive; with
        // btnTitle "Add" and three picks it reads "Add(3)".
        mSelectCount = Math.max(selected ? mSelectCount + 1 : mSelectCount - 1, 0);
        mTvBuild.setEnabled(mSelectCount > 0);
        mTvBuild.setVisibility(mSelectCount <= 0 ? View.GONE : View.VISIBLE);
        if (mSelectCount == 0) {
            // At zero the label goes back to "Synthesis", whatever btnTitle is.
            mTvBuild.setText("Synthesis");
        } else {
            mTvBuild.setText(String.format("%s(%s)", btnTitle, mSelectCount));
        }
    }
}
