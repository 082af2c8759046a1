/*
 * Full-screen pager preview of one of SCamera's media lists: photos, videos or audio, chosen by
 * the data-type extra and opened at the index extra. The title shows the 1-based position over the
 * list size and changes on every page change. The delete button removes the current item on the
 * camera and from the list, then posts an "updateview" event with the data type and position. The
 * download button first checks storage or media permissions through EasyPermissions and then
 * queues the current item in an SDownloadDialog. Finished downloads post
 * "event_refresh_download_status" events for the current position.
 */
package org.prirelio.sjcam.zone.ui.camera;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.camera.AmbaCamera;
import org.prirelio.sjcam.zone.camera.ISCamera;
import org.prirelio.sjcam.zone.camera.SCamera;
import org.prirelio.sjcam.zone.camera.allwinner.AllwinnerCamera;
import org.prirelio.sjcam.zone.camera.download.SDownloadDialog;
import org.prirelio.sjcam.zone.camera.download.SDownloadManager;
import org.prirelio.sjcam.zone.entity.FileBean;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.model.CameraMediaLibPreViewAdapter;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

import pub.devrel.easypermissions.EasyPermissions;

public class CameraMediaLibPreViewActivity extends AppCompatActivity
        implements ViewPager.OnPageChangeListener, SDownloadManager.OnSDownloadListener,
        EasyPermissions.PermissionCallbacks, View.OnClickListener {

    private CameraMediaLibPreViewAdapter mAdapter;
    /**
     * The list comes from SCamera in onCreate, cast to ArrayList. The adapter is built on this
     * same reference, so removals in delete show up after notifyDataSetChanged.
     */
    private ArrayList<FileBean> mDatas;

    ImageView mIvBack;
    TextView mTvTitle;
    ViewPager mVpVpg;
    ImageView mIvDelete;
    private int mDataType;

    /**
     * Intent extra keys. EX_DATAS is not read anywhere in this class.
     */
    public static String EX_INDEX = "INDEX";
    public static String EX_DATATYPE = "DATE_TYPE";
    public static String EX_ISCAM360 = "ISCAM360";
    public static String EX_DATAS = "DATAS";

    /**
     * onCreate loads the items from SCamera by datatype, so only the index, the 360 flag and the
     * data type go into the intent.
     */
    public static void open(Context context, List<FileBean> fileBeanList, int index, boolean isCam360, int datatype) {
        Intent intent = new Intent(context, CameraMediaLibPreViewActivity.class);
        intent.putExtra(EX_INDEX, index);
        intent.putExtra(EX_ISCAM360, isCam360);
        intent.putExtra(EX_DATATYPE, datatype);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_media_pre_view);

        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mVpVpg = findViewById(R.id.vp_vpg);
        mIvDelete = findViewById(R.id.iv_delete);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_delete).setOnClickListener(this);
        findViewById(R.id.iv_download).setOnClickListener(this);
        Intent intent = getIntent();
        // With no intent, the activity returns before the adapter is set, leaving the pager empty.
        if (intent == null) {
            return;
        }
        LogUtils.d("new :" + mDatas);
        int index = intent.getIntExtra(EX_INDEX, 0);
        mIs360 = intent.getBooleanExtra(EX_ISCAM360, false);
        mDataType = intent.getIntExtra(EX_DATATYPE, 0);
        // Data type 0 selects photos and 1 videos; any other value, including a missing extra read
        // as the default 0 only when it is absent, goes through these branches so that values
        // other than 0 and 1 select audio.
        if (mDataType == 0) {
            mDatas = (ArrayList<FileBean>) SCamera.getPhotoList();
        } else if (mDataType == 1) {
            mDatas = (ArrayList<FileBean>) SCamera.getVedioList();
        } else {
            mDatas = (ArrayList<FileBean>) SCamera.getAudioList();
        }
        mAdapter = new CameraMediaLibPreViewAdapter(this, mDatas, mIs360);
        mVpVpg.setAdapter(mAdapter);
        mVpVpg.setCurrentItem(index);

        // Example: index 2 in a list of 5 shows "3/5". For an empty or null list the title is left
        // unchanged.
        if (!ListUtils.isEmpty(mDatas)) {
            mTvTitle.setText(index + 1 + "/" + mDatas.size());
        }

        mVpVpg.addOnPageChangeListener(this);
        // Downloads go to a DCIM subfolder that depends on whether the item is a 360 capture.
        mDownloadPath = FileUtils.getDICMPath((mIs360 ? "SJCAM/panoram" : "SJCAM/fun"));
    }

    private String mDownloadPath;
    private boolean mIs360;

    /**
     * Returns the item under the pager's current page, or null when the list is null or empty.
     */
    private FileBean getFileBean() {
        if (mDatas != null && mDatas.size() > 0) {
            return mDatas.get(mVpVpg.getCurrentItem());
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_delete:
                delete(mVpVpg.getCurrentItem());
                break;
            case R.id.iv_download:
                // From API level 33 the media read permissions are requested; below it, external
                // storage read and write. Both requests use EX_EXTERNALSTORAGE, so
                // onPermissionsGranted can start the download again.
                int subVersion = Build.VERSION.SDK_INT;
                if (subVersion >= 33) {
                    if (EasyPermissions.hasPermissions(this, perms33)) {
                        // Have permission
                        downloadFile();
                    } else {
                        // Request the permissions
                        EasyPermissions.requestPermissions(this, getString(R.string.doowload_camera_media_permission), EX_EXTERNALSTORAGE, perms33);
                    }
                } else {
                    if (EasyPermissions.hasPermissions(this, perms)) {
                        // Have permission
                        downloadFile();
                    } else {
                        // Request the permissions
                        EasyPermissions.requestPermissions(this, getString(R.string.doowload_camera_media_permission), EX_EXTERNALSTORAGE, perms);
                    }
                }

                break;
        }
    }

    /**
     * Request code matched in onPermissionsGranted.
     */
    private final static int EX_EXTERNALSTORAGE = 360;
    private final String[] perms = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    private final String[] perms33 = {
            "android.permission.READ_MEDIA_IMAGES",
            "android.permission.READ_MEDIA_VIDEO"
    };

    private SDownloadDialog mDownloadDialog;

    /**
     * The local path is mDownloadPath, "/", and the file name. If that file already exists, the
     * "downloaded" toast is shown and nothing is queued, and the same toast appears when there is
     * no current item. reSet clears earlier tasks so only the current item is queued.
     */
    private void downloadFile() {
        FileBean fileBean = getFileBean();
        if (fileBean != null) {
            String path = mDownloadPath + "/" + fileBean.getName();
            if (!FileUtils.fileExists(path)) {
                if (mDownloadDialog == null) {
                    mDownloadDialog = new SDownloadDialog();
                    mDownloadDialog.setOnDownloadListener(this);
                }
                mDownloadDialog.reSet();
                mDownloadDialog.addTask(fileBean.getFpath(), mDownloadPath + "/" + fileBean.getName());
                // If the dialog is already attached, it is dismissed instead of being shown again.
                if (mDownloadDialog.isAdded()) {
                    mDownloadDialog.dismiss();
                } else {
                    mDownloadDialog.show(getSupportFragmentManager(), "download");
                }
            } else {
                ToastUtils.showShort(this, R.string.downloaded);
            }
        } else {
            ToastUtils.showShort(this, R.string.downloaded);
        }
    }

    /**
     * The position is captured when delete is tapped and checked against the list size again when
     * the user confirms. The delete call gets a null callback, so the item is removed locally
     * without waiting for the camera's result.
     */
    private void delete(final int position) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.isDelete));
            builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    if (!ListUtils.isEmpty(mDatas) && position < mDatas.size()) {
                        FileBean file = mDatas.get(position);
                        // SCamera's camera is preferred. An AmbaCamera with isA20 set deletes by a
                        // URL built from a fixed prefix and the file name, and any other camera by
                        // the file path. Without an SCamera camera, AllwinnerCamera is used if it
                        // exists.
                        ISCamera camera = SCamera.getCamera();
                        if (camera != null) {
                            if (camera instanceof AmbaCamera) {
                                if (((AmbaCamera) camera).isA20) {
                                    String filePath = "http://192.168.42.1/SD/DCIM/100MEDIA/" + file.getName();
                                    camera.deleteMediaFile(filePath, null);
                                } else {
                                    camera.deleteMediaFile(file.getPath(), null);
                                }
                            } else {
                                camera.deleteMediaFile(file.getPath(), null);
                            }
                        } else {
                            AllwinnerCamera allWinCamera = AllwinnerCamera.getAllWinCamera();
                            if (allWinCamera != null) {
                                allWinCamera.deleteMediaFile(file.getPath(), null);
                            }
                        }
                        mDatas.remove(position);
                        mAdapter.notifyDataSetChanged();
                        // The title is recomputed from the pager's current item after the adapter
                        // has been notified.
                        mTvTitle.setText(mVpVpg.getCurrentItem() + 1 + "/" + mDatas.size());
                        // The event carries the data type and the removed position so listeners
                        // can drop the same index from their own list.
                        EventModel model = new EventModel("updateview", mDataType);
                        model.setObj(position);
                        EventBusUtils.post(model);
                        // Removing the last item closes the preview.
                        if (mDatas.size() == 0) {
                            finish();
                        }
                    }
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), null);
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // Pages are 0-based, so page 0 of 4 shows "1/4".
        mTvTitle.setText(position + 1 + "/" + mDatas.size());
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onSDownloadFinish(String filePath) {
        if (filePath != null) {
            String lower = filePath.toLowerCase();
            // The extension check ignores case, so both ".MP4" and ".mp4" match; only 360 videos
            // are passed to JFCamera.markVideo.
            if (mIs360 && lower.endsWith("mp4")) {
                JFCamera.markVideo(filePath);
            }
            // Posted for each finished file with the data type and the current pager position, not
            // the position of the item that was queued.
            EventModel eventModel = new EventModel("event_refresh_download_status", mDataType);
            eventModel.setObj(mVpVpg.getCurrentItem());
            eventModel.send();
        }
    }

    @Override
    public void onAllDownloadFinish(int total, int success, int failed) {
        // The completion toast is shown whatever the success and failed counts are, and the same
        // refresh event is posted again.
        ToastUtils.showShort(this, R.string.downloadcompleted);
        EventModel eventModel = new EventModel("event_refresh_download_status", mDataType);
        eventModel.setObj(mVpVpg.getCurrentItem());
        eventModel.send();
    }

    @Override
    public void onStartDownload(long max) {

    }

    @Override
    public void onSDownload(int progress, int max, int donwnloadCount) {

    }

    @Override
    public void onDownloadError(String error) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == EX_EXTERNALSTORAGE) {
            downloadFile();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // On denial the rationale string is reused as the toast, and no download starts.
        ToastUtils.showShort(this, R.string.doowload_camera_media_permission);
    }
}
