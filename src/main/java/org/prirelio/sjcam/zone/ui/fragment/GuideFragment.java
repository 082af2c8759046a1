/*
 * Shows a swipeable setup guide whose page count, images, captions and image placement all depend
 * on an integer camera type passed in through the fragment arguments. onCreate stores the type and
 * onCreateView finds the ViewPager. onActivityCreated then installs an adapter and records the
 * screen width. Each page the adapter builds is filled by setUpView, which reads the type, the
 * page index and that width. For some pages it sizes the image from the resource's decoded bounds
 * via getBitmapWH. The last page's button closes the host activity and every other page's button
 * advances the pager.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.utils.CountryUtils;
import org.prirelio.sjcam.zone.utils.DUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;

public class GuideFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the camera type and onCreate reads it back.
     */
    public static final String CAMERA_TYPE = "param1";

    /**
     * Selects the branch in both getCount and setUpView. A value matched by neither gets three
     * pages that setUpView leaves exactly as guide_layout inflated them.
     */
    private int mCameraType;
    /**
     * Display width in pixels, set in onActivityCreated and read only when setUpView sizes page 1
     * for types 7, 8 and 3.
     */
    private int mWidth;

    /**
     * Assigned in onCreateView. initview and every page's button use it, so it must be found
     * before onActivityCreated runs.
     */
    ViewPager mViewPager;

    /**
     * Builds the fragment with the type in its arguments, so a recreated fragment gets the same
     * type back from getArguments.
     */
    public static GuideFragment newInstance(int cameraType) {
        GuideFragment fragment = new GuideFragment();
        Bundle args = new Bundle();
        args.putInt(CAMERA_TYPE, cameraType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mCameraType keeps its default 0, which selects the three-page branch
        // shared by types 0, 1 and 2.
        if (getArguments() != null) {
            mCameraType = getArguments().getInt(CAMERA_TYPE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with endStatistics in onPause, and both calls pass this fragment's class.
        UmengUtils.startStatistics(this.getClass());
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengUtils.endStatistics(this.getClass());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Safe to use mViewPager here, because onCreateView has already run by this point in the
        // fragment lifecycle.
        initview();
        // The default display's width in pixels, kept for setUpView's full-width image sizing.
        mWidth = requireActivity().getWindowManager().getDefaultDisplay().getWidth();
    }

    private void initview() {
        // Anonymous adapter whose methods read mCameraType each time they are called.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Sixteen types get a fourth page, and setUpView has a case 3 for each of them.
                // For example, type 4 gives 4 pages and type 7 gives 3.
                if (mCameraType == 4 || mCameraType == 5
                        || mCameraType == 6 || mCameraType == 10
                        || mCameraType == 11 || mCameraType == 12
                        || mCameraType == 15 || mCameraType == 16
                        || mCameraType == 17 || mCameraType == 18
                        || mCameraType == 21 || mCameraType == 22
                        || mCameraType == 26 || mCameraType == 20
                        || mCameraType == 24 || mCameraType == 28) {
                    return 4;
                } else {
                    return 3;
                }
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                // instantiateItem returns the page view itself as its key, so an identity
                // comparison is enough.
                return view == o;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Because the key is the view, removing it undoes the addView in instantiateItem.
                // If the user swipes back, the page is built again from scratch.
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Inflated without a parent. The page is attached by container.addView further
                // down.
                View view = View.inflate(getContext(), R.layout.guide_layout, null);

                TextView tvPage = view.findViewById(R.id.tv_page);
                Button btnNext = view.findViewById(R.id.btn_next);
                ImageView ivTips = view.findViewById(R.id.iv_tips);
                TextView tvTips = view.findViewById(R.id.tv_tips);

                // Runs before addView, so the layout params that setUpView edits in place are
                // already set for the page's first layout pass.
                setUpView(ivTips, tvTips, position);

                // getCount() - 1 is the last index, for example 3 in a four-page guide.
                if (position == getCount() - 1) {
                    btnNext.setText(R.string.iknew);
                } else {
                    btnNext.setText(R.string.next_step);
                }

                // The lambda captures position, so each page's button acts on that page's own
                // index.
                btnNext.setOnClickListener(v -> {
                    if (position == getCount() - 1) {
                        // On the last page, position + 1 would be past the end, so the button
                        // closes the hosting activity instead of advancing.
                        requireActivity().finish();
                    } else {
                        mViewPager.setCurrentItem(position + 1);
                    }
                });

                // One-based counter. For example, position 1 of four pages shows "2/4".
                tvPage.setText((position + 1) + "/" + getCount());
                container.addView(view);

                return view;
            }
        });
    }

    /**
     * Picks the image and caption for page item of the current type and adjusts both views'
     * RelativeLayout params in place. The casts require both views to sit directly inside a
     * RelativeLayout in guide_layout. The params are edited without calling setLayoutParams, which
     * works because the page is not yet attached or measured. Types matched by no branch return
     * before anything is set.
     */
    private void setUpView(ImageView ivTips, TextView tvTips, int item) {
        // Every page index that getCount allows has a case in its type's switch, so matched types
        // always assign both values.
        int resId = 0, resTips = 0;
        RelativeLayout.LayoutParams vl = (RelativeLayout.LayoutParams) ivTips.getLayoutParams();
        RelativeLayout.LayoutParams tvl = (RelativeLayout.LayoutParams) tvTips.getLayoutParams();
        if (mCameraType == 4) {
            switch (item) {
                case 0:
                    resId = R.mipmap.m20_1;
                    resTips = R.string.m20_text_1;
                    ivTips.setScaleType(ImageView.ScaleType.FIT_START);
                    // Plain integer margins like this are in pixels. Values passed through
                    // DUtils.dip2Px are converted from dp first.
                    vl.rightMargin = 300;
                    break;
                case 1:
                    resId = R.mipmap.m20_2;
                    resTips = R.string.m20_text_2;
                    ivTips.setScaleType(ImageView.ScaleType.FIT_START);
                    vl.rightMargin = 300;

                    break;
                case 2:
                    resId = R.mipmap.m20_3;
                    resTips = R.string.m20_text_3;
                    vl.rightMargin = 300;
                    vl.leftMargin = 300;

                    tvl.bottomMargin = DUtils.dip2Px(35);
                    break;
                case 3:
                    resId = R.mipmap.ic_guide_conn_wifi_m20;
                    resTips = R.string.conn_wifi_text;
                    vl.leftMargin = 100;

                    break;
            }
        } else if (mCameraType == 5 || mCameraType == 6
                || mCameraType == 16 || mCameraType == 17
                || mCameraType == 18) {
            switch (item) {
                case 0:
                    // The page 0 image varies by type, and type 18 falls through to the last
                    // option in the chain.
                    resId = mCameraType == 5 ? R.mipmap.ic_guide_4000air_1 : (mCameraType == 6 ?
                            R.mipmap.ic_guide_sj5000_1 : (mCameraType == 16 ? R.mipmap.ic_guide_4000ds_1 : (
                            mCameraType == 17 ? R.mipmap.ic_guide_4000wifi_1 : R.mipmap.ic_guide_sj4k_1)));
                    resTips = R.string.m20_text_1;
                    ivTips.setScaleType(ImageView.ScaleType.FIT_START);
                    tvl.bottomMargin = DUtils.dip2Px(20);
                    break;
                case 1:
                    // Type 6 gets its own image and a smaller bottom margin than the other four
                    // types.
                    if (mCameraType == 6) {
                        vl.bottomMargin = DUtils.dip2Px(10);
                        resId = R.mipmap.icon_5000_4;
                    } else {
                        vl.bottomMargin = DUtils.dip2Px(25);
                        resId = R.mipmap.icon_5000_2;
                    }
                    resTips = R.string.m20_text_2;
                    vl.addRule(RelativeLayout.CENTER_VERTICAL);
                    vl.width = DUtils.dip2Px(320);
                    // Height follows the image's aspect ratio at a fixed width. For example, an
                    // image decoded at 600 wide by 450 high gives ratio 0.75, so a width of 960 px
                    // yields a height of 720.
                    BitmapWH bitmapWH = getBitmapWH(resId);
                    vl.height = (int) (vl.width * bitmapWH.getRatio());
                    break;
                case 2:
                    resId = R.mipmap.icon_5000_3;
                    resTips = R.string.m20_text_3;
                    // Fixed height with a WRAP_CONTENT width lets the image's own proportions
                    // decide how wide it is drawn.
                    vl.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    vl.height = DUtils.dip2Px(260);
                    vl.addRule(RelativeLayout.CENTER_VERTICAL);
                    vl.bottomMargin = DUtils.dip2Px(45);
                    tvl.bottomMargin = DUtils.dip2Px(45);

                    break;
                case 3:
                    // Type 6 reaches the final option of this chain.
                    resId = mCameraType == 5 ? R.mipmap.ic_guide_conn_wifi_sj4000air : (
                            mCameraType == 18 ? R.mipmap.ic_guide_conn_wifi_sj4k : (
                                    mCameraType == 16 ? R.mipmap.ic_guide_conn_wifi_sj4000ds : (
                                            mCameraType == 17 ? R.mipmap.ic_guide_conn_wifi_sj4000wifi : R.mipmap.ic_guide_conn_wifi_sj5000wifi)));
                    BitmapWH bitmapWH2 = getBitmapWH(resId);
                    vl.width = DUtils.dip2Px(270);
                    vl.height = (int) (vl.width * bitmapWH2.getRatio());
                    vl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    vl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    resTips = R.string.conn_wifi_text;
                    break;

            }
        } else if (mCameraType == 7 || mCameraType == 8 || mCameraType == 3) {
            switch (item) {
                case 0:
                    // Type 3 falls through to the last image in each chain of this branch.
                    resId = mCameraType == 7 ? R.mipmap.sj_6000_1 : (mCameraType == 8 ? R.mipmap.sj_7000_1 : R.mipmap.a10_01);
                    resTips = R.string.m20_text_1;
                    if (mCameraType == 7) {
                        vl.rightMargin = 200;
                    }
                    ivTips.setScaleType(ImageView.ScaleType.FIT_START);
                    tvl.bottomMargin = DUtils.dip2Px(20);

                    break;
                case 1:
                    resId = mCameraType == 7 ? R.mipmap.sj_6000_2 : (mCameraType == 8 ? R.mipmap.sj_7000_2 : R.mipmap.a10_02);
                    vl.addRule(RelativeLayout.CENTER_IN_PARENT);
                    vl.bottomMargin = DUtils.dip2Px(60);
                    BitmapWH bitmapWH = getBitmapWH(resId);
                    // The width is never narrower than the screen. For example, a 720-px-wide
                    // image on a 1080-px screen gets width 1080, and with ratio 0.5 it gets height
                    // 540.
                    vl.width = Math.max(bitmapWH.getWidth(), mWidth);
                    vl.height = (int) (vl.width * bitmapWH.getRatio());

                    tvl.leftMargin = DUtils.dip2Px(15);
                    tvl.rightMargin = DUtils.dip2Px(15);
                    tvl.bottomMargin = DUtils.dip2Px(20);
                    resTips = R.string.sj_6000_text_2;
                    break;
                case 2:
                    // Type 8 gets the shared conn_wifi image.
                    resId = mCameraType == 7 ? R.mipmap.ic_guide_conn_wifi_sj6 : (mCameraType == 3 ? R.mipmap.ic_guide_conn_wifi_a10 : R.mipmap.conn_wifi);
                    resTips = R.string.conn_wifi_text;
                    vl.width = DUtils.dip2Px(270);
                    vl.height = DUtils.dip2Px(380);
                    vl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    vl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    break;

            }
        } else if (mCameraType == 9) {
            switch (item) {
                case 0:
                    resId = R.mipmap.icon_360_1;
                    resTips = R.string.m20_text_1;
                    vl.width = DUtils.dip2Px(330);
                    vl.height = DUtils.dip2Px(480);
                    tvl.bottomMargin = DUtils.dip2Px(40);
                    break;
                case 1:
                    resId = R.mipmap.icon_360_2;
                    resTips = R.string.text_360_2;
                    vl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    vl.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    vl.height = DUtils.dip2Px(340);
                    tvl.bottomMargin = DUtils.dip2Px(40);
                    break;
                case 2:
                    resId = R.mipmap.conn_wifi;
                    resTips = R.string.conn_wifi_text;
                    vl.width = DUtils.dip2Px(270);
                    vl.height = DUtils.dip2Px(380);
                    vl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    vl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    break;
            }
            // this camera shows its guide image as the background
            ivTips.setBackgroundResource(resId);
            tvTips.setText(resTips);
            getBitmapWH(resId);
            return;
        } else if (mCameraType == 0 || mCameraType == 1 || mCameraType == 2) {
            switch (item) {
                case 0:
                    resId = R.mipmap.sj8_1;
                    resTips = R.string.m20_text_1;
                    ivTips.setScaleType(ImageView.ScaleType.FIT_START);

                    break;
                case 1:
                    resId = mCameraType == 0 ? R.mipmap.pro_2 : R.mipmap.air_2;
                    resTips = R.string.sj_6000_text_2;
                    tvl.leftMargin = DUtils.dip2Px(15);
                    tvl.rightMargin = DUtils.dip2Px(15);
                    tvl.bottomMargin = DUtils.dip2Px(20);

                    break;
                case 2:
                    resId = mCameraType == 0 ? R.mipmap.ic_guide_conn_wifi_sj8pro : (mCameraType == 2 ? R.mipmap.ic_guide_conn_wifi_sj8air : R.mipmap.conn_wifi);
                    resTips = R.string.conn_wifi_text;

                    break;

            }
        } else if (mCameraType == 10 || mCameraType == 11 || mCameraType == 12 || mCameraType == 15
                || mCameraType == 20 || mCameraType == 21 || mCameraType == 22 || mCameraType == 24
                || mCameraType == 26 || mCameraType == 28) {
            switch (item) {
                case 0:
                    // Types 10 and 11 both reach the final default image. Their page 0 differs
                    // only in the caption chosen below.
                    resId = mCameraType == 12 ? R.mipmap.ic_c300_1
                            : mCameraType == 15 ? R.mipmap.ic_sj6pro_1
                            : mCameraType == 20 ? R.mipmap.ic_guide_sj10prods_1
                            : mCameraType == 21 ? R.mipmap.ic_guide_sj8ds_1
                            : mCameraType == 22 ? R.mipmap.ic_guide_sj20_1
                            : mCameraType == 24 ? R.mipmap.ic_guide_a20_1
                            : mCameraType == 26 ? R.mipmap.ic_guide_a50_1
                            : mCameraType == 28 ? R.mipmap.ic_guide_c400_1 : R.mipmap.ic_sj10_1;
                    // Types 12, 11, 22 and 26 get the power-on caption, and the other six types in
                    // this branch get the generic first caption.
                    resTips = mCameraType == 12 || mCameraType == 11 || mCameraType == 22 || mCameraType == 26
                            ? R.string.press_to_power_on : R.string.m20_text_1;
                    // FIT_END pins the image to the end of the view for these two types; the rest
                    // align it to the start.
                    if (mCameraType == 12 || mCameraType == 26) {
                        ivTips.setScaleType(ImageView.ScaleType.FIT_END);
                    } else {
                        ivTips.setScaleType(ImageView.ScaleType.FIT_START);
                    }
                    tvl.bottomMargin = DUtils.dip2Px(20);

                    break;
                case 1:
                    // Localized images are picked through CountryUtils.isCnLanguage. Types 10, 11,
                    // 20 and 21 all take the final fallback.
                    resId = mCameraType == 12 ? R.mipmap.ic_c300_2
                            : mCameraType == 15 ? (CountryUtils.isCnLanguage() ? R.mipmap.ic_sj6pro_2_zh : R.mipmap.ic_sj6pro_2_en)
                            : mCameraType == 22 ? (CountryUtils.isCnLanguage() ? R.mipmap.ic_guide_sj20_2_zh : R.mipmap.ic_guide_sj20_2_en)
                            : mCameraType == 24 ? (CountryUtils.isCnLanguage() ? R.mipmap.ic_guide_a20_2_zh : R.mipmap.ic_guide_a20_2_en)
                            : mCameraType == 26 ? (CountryUtils.isCnLanguage() ? R.mipmap.ic_guide_a50_2_zh : R.mipmap.ic_guide_a50_2_en)
                            : mCameraType == 28 ? R.mipmap.ic_guide_c400_2
                            : (CountryUtils.isCnLanguage() ? R.mipmap.ic_sj10_2_zh : R.mipmap.ic_sj10_2_en);
                    resTips = R.string.swipe_the_screen_from_top_to_bottom;
                    tvl.bottomMargin = DUtils.dip2Px(20);

                    break;
                case 2:
                    // Types 11, 20 and 21 fall through to the last localized pair.
                    resId = mCameraType == 10 ? (CountryUtils.isCnLanguage() ? R.mipmap.ic_sj10_3_zh : R.mipmap.ic_sj10_3_en)
                            : mCameraType == 12 ? (CountryUtils.isCnLanguage() ? R.mipmap.ic_c300_3_zh : R.mipmap.ic_c300_3_en)
                            : mCameraType == 15 ? (CountryUtils.isCnLanguage() ? R.mipmap.ic_sj6pro_3_zh : R.mipmap.ic_sj6pro_3_en)
                            : mCameraType == 22 ? (CountryUtils.isCnLanguage() ? R.mipmap.ic_guide_sj20_3_zh : R.mipmap.ic_guide_sj20_3_en)
                            : mCameraType == 24 ? (CountryUtils.isCnLanguage() ? R.mipmap.ic_guide_a20_3_zh : R.mipmap.ic_guide_a20_3_en)
                            : mCameraType == 26 ? (CountryUtils.isCnLanguage() ? R.mipmap.ic_guide_a50_3_zh : R.mipmap.ic_guide_a50_3_en)
                            : mCameraType == 28 ? R.mipmap.ic_guide_c400_3
                            : (CountryUtils.isCnLanguage() ? R.mipmap.ic_sj11_3_zh : R.mipmap.ic_sj11_3_en);
                    resTips = R.string.tap_the_wifi_icon_to_open_the_camera_wifi;
                    ivTips.setScaleType(ImageView.ScaleType.FIT_START);
                    tvl.bottomMargin = DUtils.dip2Px(20);

                    break;
                case 3:
                    // These seven types end with a scan page. Types 10, 20 and 24 end with a
                    // connection image instead.
                    if (mCameraType == 11 || mCameraType == 12 || mCameraType == 15 || mCameraType == 21
                            || mCameraType == 22 || mCameraType == 26 || mCameraType == 28) {
                        resId = CountryUtils.isCnLanguage() ? R.mipmap.ic_scan_zh : R.mipmap.ic_scan_en;
                        resTips = R.string.scan_code_connection;
                        vl.bottomMargin = DUtils.dip2Px(20);
                    } else {
                        // Types 20 and 10 share one image, type 24 has its own, and any other type
                        // in this group would get conn_wifi.
                        resId = mCameraType == 20 || mCameraType == 10 ? R.mipmap.ic_guide_conn_wifi_sj10pro
                                : (mCameraType == 24 ? R.mipmap.ic_guide_conn_wifi_a20 : R.mipmap.conn_wifi);
                        vl.leftMargin = 100;
                        resTips = R.string.conn_wifi_text;
                    }
                    break;

            }
        } else if (mCameraType == 13 || mCameraType == 14 || mCameraType == 19 || mCameraType == 23
                || mCameraType == 25) {
            // All five types in this branch have exactly three pages, matching getCount's default.
            switch (item) {
                case 0:
                    // Type 19 falls through to the last image in the chain.
                    resId = mCameraType == 13 ? R.mipmap.ic_c200_1 : (mCameraType == 14 ? R.mipmap.ic_c100_1
                            : (mCameraType == 23 ? R.mipmap.ic_guide_c110_1 : (mCameraType == 25
                            ? R.mipmap.ic_guide_a30_1 : R.mipmap.ic_guide_c200pro_1)));
                    resTips = mCameraType == 13 || mCameraType == 19 ? R.string.press_to_power_on : R.string.m20_text_1;
                    ivTips.setScaleType(ImageView.ScaleType.FIT_END);
                    tvl.bottomMargin = DUtils.dip2Px(20);
                    break;
                case 1:
                    resId = mCameraType == 13 ? R.mipmap.ic_c200_2 : (mCameraType == 14 ? R.mipmap.ic_c100_1
                            : (mCameraType == 23 ? R.mipmap.ic_guide_c110_2
                            : (mCameraType == 25 ? (CountryUtils.isCnLanguage() ? R.mipmap.ic_guide_a30_2_zh : R.mipmap.ic_guide_a30_2_en) : R.mipmap.ic_guide_c200pro_2)));

                    // Types 23 and 25 fall through to the generic second caption.
                    resTips = mCameraType == 13 ? R.string.long_press_for_2_seconds_to_turn_on_wifi
                            : (mCameraType == 14 ? R.string.press_the_button_twice_consecutive_to_turn_on_wifi
                            : (mCameraType == 19 ? R.string.press_to_turn_on_wifi : R.string.m20_text_2));

                    // Both paths size the image at a 360 dp width using the image's aspect ratio.
                    // They differ only in alignment: right for types 13 and 14, left for the
                    // others.
                    if (mCameraType == 13 || mCameraType == 14) {
                        BitmapWH bitmapWH = getBitmapWH(resId);
                        vl.width = DUtils.dip2Px(360);
                        vl.height = (int) (vl.width * bitmapWH.getRatio());
                        vl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    } else {
                        vl.width = DUtils.dip2Px(360);
                        BitmapWH bitmapWH = getBitmapWH(resId);
                        vl.height = (int) (vl.width * bitmapWH.getRatio());
                        vl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    }


                    tvl.bottomMargin = DUtils.dip2Px(20);
                    break;
                case 2:
                    // Types 13 and 19 finish with the scan page. Types 14, 23 and 25 finish with a
                    // connection image.
                    if (mCameraType == 13 || mCameraType == 19) {
                        resId = CountryUtils.isCnLanguage() ? R.mipmap.ic_scan_zh : R.mipmap.ic_scan_en;
                        resTips = R.string.scan_code_connection;
                        vl.bottomMargin = DUtils.dip2Px(20);
                    } else {
                        resId = mCameraType == 14 ? R.mipmap.ic_guide_conn_wifi_c100
                                : (mCameraType == 23 ? R.mipmap.ic_guide_conn_wifi_c110
                                : (mCameraType == 25 ? R.mipmap.ic_guide_conn_wifi_a30 : R.mipmap.conn_wifi));
                        vl.leftMargin = 100;
                        resTips = R.string.conn_wifi_text;
                    }

                    break;
            }
        } else {
            // An unknown type keeps the inflated layout's own image and caption.
            return;
        }
        // Reached by every matched branch except type 9, which set a background and returned
        // earlier.
        ivTips.setImageResource(resId);
        tvTips.setText(resTips);

    }

    /**
     * Reads a drawable resource's pixel size without allocating the bitmap. With
     * inJustDecodeBounds set, the decode returns null and only fills outWidth and outHeight.
     * Because it calls requireActivity, it may only run while the fragment is attached.
     */
    private BitmapWH getBitmapWH(int scanImage) {
        Resources res = requireActivity().getResources();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;//避免报OOM
        BitmapFactory.decodeResource(res, scanImage, options);

        options.inSampleSize = 1;
        options.inJustDecodeBounds = false;
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        // Multiplying by 1.0f forces float division. Integer division would truncate 450/600 to 0,
        // giving a zero image height.
        float ratio = imageHeight * 1.0f / imageWidth;
        return new BitmapWH(imageWidth, imageHeight, ratio);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Not attached to container here, because the fragment manager adds the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        mViewPager = view.findViewById(R.id.viewpager);
        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Immutable holder for one decoded resource size and its height-to-width ratio, as built by
     * getBitmapWH.
     */
    private static class BitmapWH {
        private final int width;
        private final int height;
        private final float ratio;

        public BitmapWH(int width, int height, float ratio) {
            this.width = width;
            this.height = height;
            this.ratio = ratio;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public float getRatio() {
            return ratio;
        }
    }
}
