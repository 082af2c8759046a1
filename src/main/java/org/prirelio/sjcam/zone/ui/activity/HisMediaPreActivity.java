/*
 * Shows camera media items full screen in a ViewPager, starting at a page given by the Intent,
 * with a "position/total" counter in the toolbar. The delete button asks for confirmation, then
 * has the camera delete the current item; on success the item is removed from both mItems and the
 * pager adapter, which hold parallel copies of the list and must stay in step. The download button
 * queues the current item in a reused SDownloadDialog. On back, the remaining items are returned
 * as the activity result so the caller can see what was deleted.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.HisPreviewPagerAdapter;
import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.camera.ISCameraCallBack;
import org.prirelio.sjcam.zone.camera.download.SDownloadDialog;
import org.prirelio.sjcam.zone.camera.download.SDownloadManager;
import org.prirelio.sjcam.zone.camera.hicam.HisCamera;
import org.prirelio.sjcam.zone.camera.hicam.MediaModel;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.ui.fragment.HisPreviewItemFragment;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;

/**
 * 媒体文件预览界面
 */
public class HisMediaPreActivity extends AppCompatActivity implements HisPreviewPagerAdapter.OnPrimaryItemSetListener,
        HisPreviewItemFragment.OnFragmentInteractionListener, SDownloadManager.OnSDownloadListener, View.OnClickListener {
    /**
     * Intent key for the zero-based page to open first; it defaults to 0.
     */
    public static final String EXTRA_INDEX = "extra_index";
    /**
     * Key for the media list, used both for the incoming Intent and for the result returned in
     * onBackPressed.
     */
    public static final String EXTRA_ITEMS = "extra_items";
    /**
     * Mirrors the pager adapter's items and is the list that onClick indexes with the pager's
     * current position.
     */
    private final List<MediaModel> mItems = new ArrayList<>();
    Toolbar mToolbar;
    ViewPager mViewPager;
    private HisPreviewPagerAdapter mPreviewPagerAdapter;
    private TextView mTextView;
    private HisCamera mHiCamera;
    /**
     * Created on the first download and reused afterwards.
     */
    private SDownloadDialog mDownloadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_his_media_pre);
        mToolbar = findViewById(R.id.toolbar);
        mViewPager = findViewById(R.id.viewpager);
        findViewById(R.id.ib_delete).setOnClickListener(this);
        findViewById(R.id.ib_download).setOnClickListener(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        EventBusUtils.register(this);

        mTextView = new TextView(this);
        mTextView.setMaxLines(1);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        mTextView.setTextSize(16);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setGravity(Gravity.CENTER);
        mToolbar.addView(mTextView, layoutParams);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mHiCamera = HisCamera.getHiCamera(this);

        List<MediaModel> tempItems = getIntent().getParcelableArrayListExtra(EXTRA_ITEMS);
        int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
        // The counter is one-based: index 0 with 5 items shows "1/5".
        mTextView.setText(String.format("%s/%s", index + 1, tempItems.size()));
        mItems.addAll(tempItems);
        mPreviewPagerAdapter = new HisPreviewPagerAdapter(getSupportFragmentManager(), this);
        mPreviewPagerAdapter.addAll(tempItems);
        mViewPager.setAdapter(mPreviewPagerAdapter);
        // false jumps straight to the starting page without a scroll animation.
        mViewPager.setCurrentItem(index, false);
    }

    @Override
    public void onClick(View v) {
        // Once every item has been deleted there is no current item to index, so both buttons do
        // nothing.
        if (mItems.isEmpty()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ib_delete: {
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.delete))
                        .setMessage(getString(R.string.isDelete))
                        .setPositiveButton(getString(R.string.sure),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // The item is chosen when the user confirms, using the
                                        // page shown at that moment.
                                        mHiCamera.deleteFile(mItems.get(mViewPager.getCurrentItem()), new ISCameraCallBack() {
                                            @Override
                                            public void callBack(int resultCode, Object obj) {
                                                if (resultCode == 0) {
                                                    // obj is the deleted model, removed by equality from
                                                    // both lists so they keep the same contents.
                                                    MediaModel deleteMediaModel = (MediaModel) obj;
                                                    ToastUtils.showShort(HisMediaPreActivity.this, "delete success!");
                                                    mItems.remove(deleteMediaModel);
                                                    mPreviewPagerAdapter.remove(deleteMediaModel);
                                                    // The counter is recomputed with the adapter's new
                                                    // count after removal.
                                                    mTextView.setText(String.format("%s/%s", mViewPager.getCurrentItem() + 1, mPreviewPagerAdapter.getCount()));
                                                } else {
                                                    ToastUtils.showShort(HisMediaPreActivity.this, "delete fail!");
                                                }
                                            }
                                        });
                                    }
                                })
                        .setNegativeButton(getString(R.string.cancel), null).create();
                dialog.show();
            }
            break;
            case R.id.ib_download: {
                downloadFile(mItems.get(mViewPager.getCurrentItem()));
            }
            break;
        }
    }

    private void downloadFile(MediaModel model) {
        if (mDownloadDialog == null) {
            mDownloadDialog = new SDownloadDialog();
            mDownloadDialog.setOnDownloadListener(this);
        }
        mDownloadDialog.reSet();
        // mkdir makes only the final directory level under the path FileUtils returns.
        File file = new File(FileUtils.getSdPath("SJCAM/fun"));
        if (!file.exists()) {
            file.mkdir();
        }
        // The item's camera path is the source and its getLocalPath value the destination.
        mDownloadDialog.addTask(model.getPath(), model.getLocalPath());
        // A dialog that is already added is dismissed rather than shown a second time; otherwise
        // it is shown under the tag "SDownloadDialog".
        if (mDownloadDialog.isAdded()) {
            mDownloadDialog.dismiss();
        } else {
            mDownloadDialog.show(getSupportFragmentManager(), "SDownloadDialog");
        }
    }

    @Subscribe
    public void event(EventModel model) {
        if (model.modelTagId == 33) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The cast holds because mItems is created as an ArrayList. The result is set before super
        // so that it is in place when the activity finishes.
        intent.putParcelableArrayListExtra(EXTRA_ITEMS, (ArrayList<? extends Parcelable>) mItems);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * Keeps the counter in step with the page the pager is showing, for example position 2 of 7
     * shows "3/7".
     */
    @Override
    public void onPrimaryItemSet(int position) {
        mTextView.setText(String.format("%s/%s", position + 1, mPreviewPagerAdapter.getCount()));
    }

    @Override
    public void onDownloadError(String errMsg) {
        ToastUtils.showShort(AppInit.getContext(), errMsg);
    }

    /**
     * Completion, progress and start callbacks take no action on this screen; only errors are
     * reported, as a short toast.
     */
    @Override
    public void onAllDownloadFinish(int succ, int fail, int taskId) {

    }

    @Override
    public void onSDownload(int percentage, int position, int taskId) {

    }

    @Override
    public void onSDownloadFinish(String filePath) {

    }

    @Override
    public void onStartDownload(long taskId) {

    }
}
