/*
 * Keeps two tab labels and a two-page pager in step both ways. A tap on a label moves the pager,
 * and each page change calls selectTab, which marks only the matching label as selected. The
 * fragment fields start as fresh instances. instantiateItem replaces them with the fragments the
 * fragment manager actually returns, which after re-creation can be restored ones. autoLogin
 * depends on that field to reach the sign-in page that is really on screen.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.fragment.LoginFragment;
import org.prirelio.sjcam.zone.ui.fragment.RegFragment;

/**
 * The older sign-in / sign-up screen: a pager with {@link LoginFragment} (page 0) and
 * {@link RegFragment} (page 1), switched by the two tab labels. After a sign-up RegFragment calls
 * {@link #autoLogin(String, String)}, which turns back to the sign-in page and signs in with the new
 * account.
 */
public class LoginAndRegActivity extends BaseActivity implements View.OnClickListener {

    public static final int PAGE_LOGIN = 0;
    public static final int PAGE_REG = 1;

    private ViewPager mViewPager;
    private TextView mTvLogin;
    private TextView mTvReg;
    private LoginFragment mLoginFragment;
    private RegFragment mRegFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_and_reg);
        mLoginFragment = new LoginFragment();
        mRegFragment = new RegFragment();
        mViewPager = findViewById(R.id.viewPager);
        mTvLogin = findViewById(R.id.tv_login);
        mTvReg = findViewById(R.id.tv_registe);
        mTvLogin.setOnClickListener(this);
        mTvReg.setOnClickListener(this);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is resumed, and the
        // other page stays started.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Any position other than PAGE_REG maps to the sign-in page. getItem is only asked
                // when the manager holds no fragment for that position yet.
                return position == PAGE_REG ? mRegFragment : mLoginFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // super returns the fragment the manager already holds for this position if there
                // is one, for example after re-creation. Storing it here keeps the fields pointing
                // at the fragments actually shown rather than the ones made in onCreate.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                if (position == PAGE_REG) {
                    mRegFragment = (RegFragment) fragment;
                } else {
                    mLoginFragment = (LoginFragment) fragment;
                }
                return fragment;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // onPageSelected is not called for the first page shown, so the initial label state is set
        // here.
        selectTab(PAGE_LOGIN);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_login) {
            mViewPager.setCurrentItem(PAGE_LOGIN);
        } else if (v.getId() == R.id.tv_registe) {
            mViewPager.setCurrentItem(PAGE_REG);
        }
    }

    private void selectTab(int position) {
        mTvLogin.setSelected(position == PAGE_LOGIN);
        mTvReg.setSelected(position == PAGE_REG);
    }

    /**
     * Shows the sign-in page and signs in with the account just registered.
     */
    public void autoLogin(String account, String password) {
        mViewPager.setCurrentItem(PAGE_LOGIN);
        // mLoginFragment is the instance kept by instantiateItem, so the call reaches the page now
        // on screen.
        mLoginFragment.autoLogin(account, password);
    }
}
