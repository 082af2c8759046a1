package org.prirelio.sjcam.zone.ui.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.presenter.IView.IMsgRedPointPresenterView;
import org.prirelio.sjcam.zone.presenter.MsgRedPointPresenter;
import org.prirelio.sjcam.zone.presenter.RedPointStatusPresenter;
import org.prirelio.sjcam.zone.ui.activity.SMainActivity;
import org.prirelio.sjcam.zone.ui.fragment.base.SBaseFragment;
import org.prirelio.sjcam.zone.utils.DUtils;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.prirelio.sjcam.zone.view.viewpager.indicator.IndicatorViewPager;
import org.prirelio.sjcam.zone.view.viewpager.indicator.ScrollIndicatorView;
import org.prirelio.sjcam.zone.view.viewpager.indicator.slidebar.ColorBar;
import org.prirelio.sjcam.zone.view.viewpager.indicator.slidebar.ScrollBar;
import org.prirelio.sjcam.zone.view.viewpager.viewpager.SViewPager;

public class MessageFragment extends SBaseFragment implements RedPointStatusPresenter.RedPointStatusCallback,
        IMsgRedPointPresenterView, ViewPager.OnPageChangeListener, View.OnClickListener {


    public boolean isVisible;
    SViewPager viewPager;
    ScrollIndicatorView indicator;
    private MyAdapter adapter;
    private MsgRedPointPresenter presenter;
    TextView mTvActionRead;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d("UMLog " + this.getClass().getSimpleName(), "hidden : " + hidden);
        isVisible = hidden;
        if (hidden) {
            if (adapter != null && viewPager != null) {
                UmengUtils.endStatistics(adapter.getFragmentForPage(viewPager.getCurrentItem()).getClass());
            }
        } else {
            Fragment currentFragment = adapter.getCurrentFragment();
            if (currentFragment instanceof MsgSystemFragment) {
                ((MsgSystemFragment) currentFragment).setUserVisibleHint(true);
            } else if (currentFragment instanceof MsgCommentFragment) {
                ((MsgCommentFragment) currentFragment).setUserVisibleHint(true);
            } else if (currentFragment instanceof MsgMentionMeFragment) {
                ((MsgMentionMeFragment) currentFragment).setUserVisibleHint(true);
            }
            if (viewPager != null) {
                onPageSelected(viewPager.getCurrentItem());
            }
        }
    }

    @Override
    public void BindViewRootView(View rootView) {
        viewPager = rootView.findViewById(R.id.spring_viewPager);
        indicator = rootView.findViewById(R.id.tabmain_indicator2);
        mTvActionRead = rootView.findViewById(R.id.action_read);
        mTvActionRead.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Fragment currentFragment = adapter.getCurrentFragment();
        if (currentFragment instanceof MsgCommentFragment) {
            EventBusUtils.post(new EventModel("", 101));
        } else if (currentFragment instanceof MsgMentionMeFragment) {
            EventBusUtils.post(new EventModel("", 102));
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
    }


    @Subscribe
    public void customEvent(EventModel event) {
        if (TextUtils.equals(event.modelTag, "jpmodel")) {
            presenter.checkRedPointStatus();
        }
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        EventBusUtils.register(this);
        presenter = new MsgRedPointPresenter(this, getContext());
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(0xFF2E3033, 0xFF737880).setSize(18.199999F, 14));
        ColorBar colorBar = new ColorBar(getContext(), Color.parseColor("#000000"), 8);
        colorBar.setGravity(ScrollBar.Gravity.BOTTOM);//设置滚动条
        colorBar.setWidth(200);//设置滚动条宽度
        indicator.setScrollBar(colorBar);
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        adapter = new MyAdapter(getChildFragmentManager());
        indicatorViewPager.setAdapter(adapter);
        indicatorViewPager.setCurrentItem(0, true);
        viewPager.setCanScroll(true);
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(this);
        presenter.checkRedPointStatus();
    }

    @Override
    public int getFragmentView() {
        return R.layout.fragment_message;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }


    @Override
    public void onPageSelected(int i) {
        if (adapter.isPersonalMsg || adapter.isComment || adapter.isMentioned) {
            if (i == 0) {
                adapter.setPersonalMsg(false);
            } else if (i == 1) {
                adapter.setComment(false);
            } else if (i == 2) {
                adapter.setMentioned(false);
            }
        }

        mTvActionRead.setVisibility(i == 1 || i == 2 ? View.VISIBLE : View.GONE);
        if (!adapter.isComment && !adapter.isMentioned && !adapter.isPersonalMsg) {
            ((SMainActivity) requireActivity()).getRedPointView().setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onRedPointStatus(boolean isNoQuitDis, boolean isNoMobiBind, boolean hasNetCode, boolean isComment, boolean isMentioned, boolean isPersonalMsg) {
        adapter.setComment(isComment);
        adapter.setMentioned(isMentioned);
        adapter.setPersonalMsg(isPersonalMsg);
        if (!isComment && !isMentioned && !isPersonalMsg) {
            ((SMainActivity) requireActivity()).getRedPointView().setVisibility(View.GONE);
        } else {
            ((SMainActivity) requireActivity()).getRedPointView().setVisibility(View.VISIBLE);
        }
        if (viewPager != null) {
            onPageSelected(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (presenter != null) {
            presenter.release();
        }
    }

    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        private final String[] versions = {getString(R.string.message)};
        private final LayoutInflater inflater;
        private boolean isPersonalMsg;
        private boolean isComment;
        private boolean isMentioned;


        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            inflater = LayoutInflater.from(getContext());
        }

        public void setPersonalMsg(boolean value) {
            LogUtils.d("hhhh : " + this.isPersonalMsg + " personalMsg : " + value + " item : " + viewPager.getCurrentItem());
            isPersonalMsg = value;
            notifyDataSetChanged();
        }

        public void setComment(boolean isComment) {
            this.isComment = isComment;
            notifyDataSetChanged();
        }

        public void setMentioned(boolean isMentioned) {
            this.isMentioned = isMentioned;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return versions.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_text_img2, container, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.text);
            textView.setText(versions[position]);
            View image = convertView.findViewById(R.id.image);
            int curTab = viewPager.getCurrentItem();
            if (position == 0) {
                if (curTab == 0) {
                    image.setVisibility(View.GONE);
                } else {
                    image.setVisibility(isPersonalMsg ? View.VISIBLE : View.GONE);
                }
            } else if (position == 1) {
                if (curTab == 1) {
                    image.setVisibility(View.GONE);
                } else {
                    image.setVisibility(isComment ? View.VISIBLE : View.GONE);
                }
            } else if (position == 2) {
                if (curTab == 2) {
                    image.setVisibility(View.GONE);
                } else {
                    image.setVisibility(isMentioned ? View.VISIBLE : View.GONE);
                }
            }
            int textWidth = (int) (getTextWidth(textView) * 1.3f) + DUtils.dip2Px(Objects.requireNonNull(getContext()), 8);
            textView.setWidth(textWidth);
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
            return bounds.left + bounds.width();
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new MsgSystemFragment();
                    break;
                case 1:
                    fragment = new MsgCommentFragment();
                    break;
                case 2:
                    fragment = new MsgMentionMeFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            return FragmentPagerAdapter.POSITION_NONE;
        }
    }

}
