/*
 * Shows a swipeable preview of the FileBean list passed in the launching intent, and shares the
 * local paths of all its files to the platform whose icon is tapped. onCreate wires the icons and
 * uses CountryUtils to hide the icon group not meant for the current region. It then builds the
 * pager adapter and collects every local path into mUri, along with the first item's type. Each
 * click stores a platform code in positionFunction and hands mUri, type and that code to
 * ShareMediaPresenter. Network binding is released through WifiHelper on entry, and
 * bindProcessToWifi(null) is called again on destroy.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.entity.FileBean;
import org.prirelio.sjcam.zone.helper.WifiHelper;
import org.prirelio.sjcam.zone.presenter.ShareMediaPresenter;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.fragment.ShareMediaFragment;
import org.prirelio.sjcam.zone.utils.CountryUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.view.ViewPagerFix;

public class ShareMediaActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener {

    private static final String TAG = "ShareMediaActivity";
    private ArrayList<FileBean> list;
    ImageView douyinView;
    ImageView wechatView;
    ImageView facebookView;
    ImageView youtubeView;
    ImageView insView;
    ViewPagerFix viewPager;
    TextView countView;
    private ArrayList<String> mUri;
    /**
     * Taken from the first item of list only, in onCreate, and sent with every share.
     */
    private int type; //媒体类型

    private ShareMediaPresenter shareMediaPresenter;
    /**
     * Stays 0 until the first tap; onClick then sets 0, 1, 3, 4 or 5 depending on which icon was
     * tapped.
     */
    private int positionFunction = 0; //分享平台选择 根据选中的标识符分享
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_media);
        WifiHelper.getInstance().unBindAllNetWork();
        douyinView = findViewById(R.id.iv_share_douyin);
        wechatView = findViewById(R.id.iv_share_wechat);
        facebookView = findViewById(R.id.iv_facebook);
        youtubeView = findViewById(R.id.iv_youtube);
        insView = findViewById(R.id.iv_share_ins);
        viewPager = findViewById(R.id.viewpager);
        countView = findViewById(R.id.tv_count);
        douyinView.setOnClickListener(this);
        wechatView.setOnClickListener(this);
        facebookView.setOnClickListener(this);
        youtubeView.setOnClickListener(this);
        insView.setOnClickListener(this);

        Intent intent = getIntent();
        // Without an intent, onCreate stops here, so no list, adapter, presenter or counter text
        // is set up.
        if (intent == null) {
            return;
        }
        list = intent.getParcelableArrayListExtra("list");

        if (CountryUtils.isChinaArea()) {
            // 国内
            facebookView.setVisibility(View.GONE);
            youtubeView.setVisibility(View.GONE);
            insView.setVisibility(View.GONE);
        } else {
            // 国外
            wechatView.setVisibility(View.GONE);
            douyinView.setVisibility(View.GONE);
        }

        initView();
        mUri = new ArrayList<>();
        // The presenter is created only when the list has items, so with an empty or null list
        // shareMedia does nothing on click.
        if (!ListUtils.isEmpty(list)) {
            if (shareMediaPresenter == null) {
                shareMediaPresenter = new ShareMediaPresenter(this);
            }
            type = list.get(0).getType();
            for (FileBean fileBean : list) {
                mUri.add(fileBean.getLocalPath());
            }
        }

        // The counter starts on the first page, e.g. three files show "1/3", and a null list shows
        // "1/0".
        String total = (1) + "/" + (list == null ? 0 : list.size());
        countView.setText(total);
    }

    @Override
    protected void onDestroy() {
        // 解绑bindProcessToWifi
        WifiHelper.getInstance().bindProcessToWifi(null);
        super.onDestroy();
    }

    private void initView() {
        MediaPreViewAdapter mediaPreViewAdapter =
                new MediaPreViewAdapter(this.getSupportFragmentManager());
        mediaPreViewAdapter.setDatas(list);
        viewPager.setAdapter(mediaPreViewAdapter);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // The code is set before shareMedia runs, so one tap both picks the platform and starts
        // the share; a click from any other view reuses the previous code.
        switch (v.getId()) {
            case R.id.iv_share_wechat://微信
                positionFunction = 1;
                break;
            case R.id.iv_share_douyin://抖音
                positionFunction = 0;
                break;
            case R.id.iv_facebook://facebook
                positionFunction = 3;
                break;
            case R.id.iv_youtube://youtube
                positionFunction = 4;
                break;
            case R.id.iv_share_ins://ins
                positionFunction = 5;
                break;
        }
        shareMedia();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position is zero-based, so selecting the third of five pages shows "3/5".
        String total = (position + 1) + "/" + list.size();
        countView.setText(total);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void shareMedia() {
        if (shareMediaPresenter != null) {
            shareMediaPresenter.share(mUri, type, positionFunction);
        }
    }

    /**
     * Creates a new ShareMediaFragment for each requested position and passes that FileBean under
     * the "bean" argument key.
     */
    private class MediaPreViewAdapter extends FragmentPagerAdapter {
        private ArrayList<FileBean> mDatas;

        public void setDatas(ArrayList<FileBean> mDatas) {
            this.mDatas = mDatas;
        }

        public MediaPreViewAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            ShareMediaFragment shareMediaFragment = new ShareMediaFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("bean", mDatas.get(position));
            shareMediaFragment.setArguments(bundle);
            return shareMediaFragment;
        }

        @Override
        public int getCount() {
            // Reports zero pages while mDatas is null, so the pager shows nothing until setDatas
            // receives a list.
            return mDatas == null ? 0 : mDatas.size();
        }

        @Override
        public int getItemPosition(@NonNull Object o) {
            // POSITION_NONE makes the ViewPager treat every page as changed whenever
            // notifyDataSetChanged is called.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
