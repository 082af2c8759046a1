/*
 * Hosts a ViewPager with one SJ8ProMediaLibPreFragment page per FileBean, taken from the intent
 * extras or, if those are absent, from CameraMediaLibFragment.bigData. The title shows the
 * position as "n/total" and is updated on page changes and deletions. delete() asks for
 * confirmation, has the camera delete the file, removes the item and its page, posts an
 * "updateview" event and finishes when nothing is left. As a download listener, it marks mp4 files
 * from 360 shooting and posts a refresh event, and the back button returns RESULT_OK when the SJ8
 * flag was passed.
 */
package org.prirelio.sjcam.zone.ui.camera;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.camera.ISCamera;
import org.prirelio.sjcam.zone.camera.SCamera;
import org.prirelio.sjcam.zone.camera.download.SDownloadManager;
import org.prirelio.sjcam.zone.entity.FileBean;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.MLog;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

/**
 * SJ8Pro版本直接预览文件夹中的视频及照片
 */
public class SJ8ProMediaLibPreViewActivity extends AppCompatActivity implements
        ViewPager.OnPageChangeListener, SDownloadManager.OnSDownloadListener {
    /**
     * 文件序号 int
     */
    public static String EX_INDEX = "INDEX";
    /**
     * 数据源 ArrayList<FileBean>
     */
    public static String EX_DATAS = "DATAS";
    /**
     * Extra key for the data type int, which is forwarded in every event this screen and its pages
     * send.
     */
    public static String EX_DATATYPE = "DATE_TYPE";
    /**
     * 以下常量用于确定是否是360拍摄
     */
    public static String EX_ISCAM360 = "ISCAM360";

    /**
     * 当时SJ8Pro的需要记录状态
     */
    public static String EX_ISSJ8STAR = "IS_SJ8STAR";
    /**
     * Package-visible so the pages can read the current index for their refresh events.
     */
    ViewPager mVpVpg;
    ImageView mIvBack;
    TextView mTvTitle;
    /**
     * Kept parallel to the adapter's fragment list; a deletion removes the same index from both.
     */
    private ArrayList<FileBean> mDatas;
    private SJ8VpContainerAdapter mVpContainerAdapter;
    private AlertDialog mDeleteDialog;
    /**
     * Set from EX_ISCAM360; only then are downloaded mp4 files passed to JFCamera.markVideo.
     */
    private boolean mIs360;
    /**
     * Public because the pages read it for their events.
     */
    public int mDataType;
    /**
     * Set from EX_ISSJ8STAR; decides whether back returns RESULT_OK.
     */
    private boolean isSJ8Pro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_camera_media_pre_view_sj8);
        this.mIvBack = (ImageView) this.findViewById(R.id.iv_back);
        this.mTvTitle = (TextView) this.findViewById(R.id.tv_title);
        this.mVpVpg = (ViewPager) this.findViewById(R.id.vp_vpg);
        mIvBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        Intent intent = getIntent();
        // Without an intent, setup stops before the adapter is set, so the pager stays empty.
        if (intent == null) {
            return;
        }
        mDatas = intent.getParcelableArrayListExtra(EX_DATAS);
        if (mDatas == null) {
            // Falls back to the list held statically by CameraMediaLibFragment.
            mDatas = (ArrayList<FileBean>) CameraMediaLibFragment.bigData;
        }
        LogUtils.d("new :" + mDatas);
        // Missing index defaults to the first item.
        int passIndex = intent.getIntExtra(EX_INDEX, 0);
        this.mIs360 = intent.getBooleanExtra(EX_ISCAM360, false);
        this.mDataType = intent.getIntExtra(EX_DATATYPE, 0);
        this.isSJ8Pro = intent.getBooleanExtra(EX_ISSJ8STAR, false);

        this.mVpContainerAdapter = new SJ8VpContainerAdapter(
                this.getSupportFragmentManager());
        if (!ListUtils.isEmpty(this.mDatas)) {
            // Each bean is passed under the "data" key that the page reads in its onCreate.
            for (int i = 0; i < this.mDatas.size(); i++) {
                SJ8ProMediaLibPreFragment fragment = new SJ8ProMediaLibPreFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", mDatas.get(i));
                fragment.setArguments(bundle);
                this.mVpContainerAdapter.addFragment(fragment);
            }
        }

        this.mVpVpg.setAdapter(this.mVpContainerAdapter);

        // The initial page is set before the listener is added, so onPageSelected does not fire
        // for it and the title is written by hand; for example, index 2 of 5 items shows "3/5".
        this.mVpVpg.setCurrentItem(passIndex);
        if (!ListUtils.isEmpty(this.mDatas)) {
            this.mTvTitle.setText((passIndex + 1) + "/" + this.mDatas.size());
        }
        this.mVpVpg.addOnPageChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.mDeleteDialog != null) {
            this.mDeleteDialog.dismiss();
            this.mDeleteDialog = null;
        }
    }

    public void delete() {
        try {
            // The index is captured when the dialog opens and used for the data list, while the
            // page to remove is read from the pager at click time.
            final int id = this.mVpVpg.getCurrentItem();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(this.getString(R.string.isDelete));
            builder.setPositiveButton(this.getString(R.string.sure),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!ListUtils.isEmpty(SJ8ProMediaLibPreViewActivity.this.mDatas)) {
                                FileBean fb = SJ8ProMediaLibPreViewActivity.this.mDatas
                                        .get(id);
                                ISCamera jfCamera = SCamera.getCamera();
                                if (jfCamera != null) {
                                    // The camera is given a null callback, and the item is removed
                                    // locally whether or not the camera deletion succeeds.
                                    jfCamera.deleteMediaFile(fb.getPath(), null);
                                }
                                SJ8ProMediaLibPreViewActivity.this.mDatas.remove(id);
                                SJ8ProMediaLibPreViewActivity.this.mVpContainerAdapter
                                        .deleteItem(SJ8ProMediaLibPreViewActivity.this.mVpContainerAdapter.
                                                getFragment(SJ8ProMediaLibPreViewActivity.this.mVpVpg.getCurrentItem()));
                                // Because getItemPosition returns POSITION_NONE, this makes the
                                // pager rebuild its pages from the shortened fragment list.
                                SJ8ProMediaLibPreViewActivity.this.mVpContainerAdapter.notifyDataSetChanged();
                                // The title is recomputed from the pager's current item after the
                                // rebuild and from the reduced list size.
                                SJ8ProMediaLibPreViewActivity.this.mTvTitle
                                        .setText((SJ8ProMediaLibPreViewActivity.this.mVpVpg
                                                .getCurrentItem() + 1)
                                                + "/" + SJ8ProMediaLibPreViewActivity.this.mDatas.size());
                                EventModel eventModel = new EventModel(
                                        "updateview",
                                        SJ8ProMediaLibPreViewActivity.this.mDataType);
                                // The event carries the removed index so the list screen can drop
                                // the same entry.
                                eventModel.setObj(id);
                                EventBusUtils.post(eventModel);

                                // Deleting the last item closes the screen.
                                if (SJ8ProMediaLibPreViewActivity.this.mDatas.size() == 0) {
                                    SJ8ProMediaLibPreViewActivity.this.finish();
                                }
                            }
                        }
                    });
            builder.setNegativeButton(
                    this.getString(R.string.cancel), null);
            // Kept so onDestroy can dismiss the dialog if it is still open.
            this.mDeleteDialog = builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageSelected(int i) {
        // Turns the 0-based page index into the 1-based title, for example page 0 of 4 shows
        // "1/4".
        this.mTvTitle.setText((i + 1) + "/" + this.mDatas.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onStartDownload(long totalSize) {
    }

    @Override
    public void onSDownload(int speed, int time, int i) {

    }

    @Override
    public void onSDownloadFinish(String savedPath) {
        if (savedPath != null) {
            MLog.logE("fileUpdate",
                    "=====activity====onSDownloadFinish");
            String lowerPath = savedPath.toLowerCase();
            // The extension check is done on the lowercased path, so "VID.MP4" also matches.
            if (this.mIs360 && lowerPath.endsWith("mp4")) {
                JFCamera.markVideo(savedPath);
            }
            EventModel eventModel = new EventModel(
                    "event_refresh_download_status", this.mDataType);
            // The refresh event carries the current page index, the same as the pages' own
            // download events.
            eventModel.setObj(this.mVpVpg.getCurrentItem());
            eventModel.send();
        }
    }

    @Override
    public void onAllDownloadFinish(int code, int index, int total) {
    }

    @Override
    public void onDownloadError(String msg) {
        ToastUtils.showShort(this, msg);
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set only when the SJ8 flag was passed; otherwise the default result is
        // kept.
        if (this.isSJ8Pro) {
            this.setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    /**
     * Keeps its own list of page fragments, appended in data order and removed by deleteItem.
     */
    public static class SJ8VpContainerAdapter extends FragmentPagerAdapter {
        private final List<SJ8ProMediaLibPreFragment> fragments = new ArrayList<>();

        public SJ8VpContainerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(SJ8ProMediaLibPreFragment fragment) {
            fragments.add(fragment);
        }

        public SJ8ProMediaLibPreFragment getFragment(int index) {
            return fragments.get(index);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        private void deleteItem(SJ8ProMediaLibPreFragment fragment) {
            fragments.remove(fragment);
        }

        @Override
        public long getItemId(int position) {
            // IDs come from the fragment objects rather than their positions, so pages that stay
            // after a deletion keep their IDs.
            return this.fragments.get(position).hashCode();
        }
        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every page is reported as changed, so each notifyDataSetChanged makes the pager look
            // up all positions again.
            return POSITION_NONE;
        }
    }
}
