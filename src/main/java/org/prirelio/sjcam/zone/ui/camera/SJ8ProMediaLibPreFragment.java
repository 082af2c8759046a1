/*
 * Shows one camera media item as a page of the host pager: it draws the camera thumbnail, then
 * upgrades the preview from the downloaded local file, a copy in the external cache directory, or
 * a new download into that cache. Tapping the page opens a photo in PhotoPreViewActivity using the
 * temp path that preMedia sets, or plays a video through Tools. The download button first checks
 * storage permissions, or media permissions on API 33 and later, and then downBitmap saves the
 * file to the DCIM folder, marks the bean as downloaded and posts a refresh event carrying the
 * pager's current index. The fragment must be attached to SJ8ProMediaLibPreViewActivity, whose
 * pager, data type and delete action it uses, and the isVisible flag decides whether previews load
 * and whether download results are applied.
 */
package org.prirelio.sjcam.zone.ui.camera;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.activity.PhotoPreViewActivity;
import org.prirelio.sjcam.zone.camera.download.SDownloadDialog;
import org.prirelio.sjcam.zone.camera.download.SDownloadManager;
import org.prirelio.sjcam.zone.entity.FileBean;
import org.prirelio.sjcam.zone.ext.UtilsKt;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.utils.ActivityManager;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.Tools;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.prirelio.sjcam.zone.utils.toast.ToastUtils;

import pub.devrel.easypermissions.EasyPermissions;

public class SJ8ProMediaLibPreFragment extends Fragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Set in onAttach and cleared in onDetach, so the download callbacks test it for null before
     * touching Glide.
     */
    private Context mContext;
    private ImageView iv_bg;
    private ImageView iv_play;
    /**
     * Item for this page, read from the "data" argument; preMedia and downBitmap change its paths
     * and its downloaded flag in place.
     */
    private FileBean mFileBean;
    /**
     * DCIM folder for user-requested downloads, computed in onCreateView; downBitmap appends "/"
     * and the file name to it.
     */
    private String mDownloadPath;
    /**
     * 下载文件用的dialog
     */
    private SDownloadDialog mDownloadDialog;
    /**
     * Latest value passed to setUserVisibleHint; onCreateView and both finish callbacks check it,
     * so only the page on screen loads previews.
     */
    private boolean isVisible;
    ImageView mIvdownload;
    ImageView mIvDelete;
    /**
     * Request code passed to EasyPermissions and matched again in onPermissionsGranted.
     */
    private final static int RC_EXTERNAL_STORAGE = 360;
    /**
     * Storage permissions checked below API 33.
     */
    private final String[] perms = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Media permissions checked from API 33 (TIRAMISU) on, in place of the storage pair.
     */
    private final String[] perms33 = {
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO,
    };
    /**
     * Host activity, which supplies the pager, the data type for events and the delete action.
     */
    private SJ8ProMediaLibPreViewActivity mViewActivity;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Casts the host, so attaching this fragment to any other activity throws
        // ClassCastException.
        mViewActivity = (SJ8ProMediaLibPreViewActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            // The "data" key matches the bundle that the host activity builds for each page.
            mFileBean = getArguments().getParcelable("data");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.view_cameramedia_preview_sj8item, container, false);
        iv_bg = root.findViewById(R.id.iv_bg);
        iv_play = root.findViewById(R.id.iv_play);
        iv_play.setImageResource(R.mipmap.m_img_play);
        mIvDelete = root.findViewById(R.id.iv_delete);
        mIvdownload = root.findViewById(R.id.iv_download);
        mDownloadPath = FileUtils.getDICMPath("SJCAM/fun");
        // The remote thumbnail loads only when UtilsKt.isDestroy reports that the current activity
        // is not destroyed; preMedia may later replace this image with a local file.
        if(mFileBean.getThumbUrl() != null && !UtilsKt.isDestroy(ActivityManager.getInstance().getCurrentActivity())){
            Glide.with(mContext)
                    .load(mFileBean.getThumbUrl())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .into(iv_bg);
        }
        // Type 0 is handled as a photo with no play icon; every other type shows the icon and
        // plays as a video when tapped.
        iv_play.setVisibility(mFileBean.getType() == 0 ? View.GONE : View.VISIBLE);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFileBean == null) {
                    return;
                }
                // A photo opens only after a temp path exists, which preMedia sets from the local
                // file, the cache or a finished download; until then a tap does nothing.
                if(mFileBean.getType() == 0){
                    if(mFileBean.getTempFilePath() == null) return;
                    Intent intent = new Intent(mContext, PhotoPreViewActivity.class);
                    if(mFileBean.getTempFilePath() != null){
                        intent.putExtra("path", mFileBean.getTempFilePath());
                    }
                    mContext.startActivity(intent);
                } else {
                    // Videos play from the camera-side fpath, not from a local copy.
                    Tools.playVideoForSys(mContext,mFileBean.getFpath());
                }
            }
        });
        mIvDelete.setOnClickListener(this);
        mIvdownload.setOnClickListener(this);
        // If the page became visible before its views existed, the preview is loaded here once
        // iv_bg is bound.
        if(isVisible){
            if(mFileBean != null) preMedia(mFileBean);
        }
        return root;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // Leaving the page cancels this page's pending download tasks, so preview downloads only
        // run for the visible page.
        if (!isVisibleToUser) {
            if(mDownloadDialog != null){
                mDownloadDialog.cancelAllTask();
            }
        } else {
            // Becoming visible loads the preview again, which starts a new cache download when
            // neither a local file nor a cached copy exists.
            if(mFileBean != null) preMedia(mFileBean);
        }
    }

    /**
     * 加载预览图：优先本地文件，其次缓存，都没有则下载到缓存
     */
    private void preMedia(FileBean fileBean) {
        if (fileBean != null) {
            // The cache copy is named after the camera file, so any page showing the same name
            // reuses the same cached file.
            String tempFilePath = FileUtils.getExternalCacheDirectory() + File.separator + fileBean.getName();
            LogUtils.d("SJ8.. file path " + tempFilePath);
            if (fileBean.isDown()) { // 先判断对象是否下载状态
                LogUtils.d("SJ8.. downloaded path " + fileBean.getLocalPath());
                fileBean.setTempFilePath(fileBean.getLocalPath()); // 存一份到临时内存中以备用
                Glide.with(mContext).load(fileBean.getLocalPath())
                        .apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                        .into(iv_bg);
            } else if (FileUtils.fileExists(tempFilePath)) { // 未下载，判断缓存
                fileBean.setTempFilePath(tempFilePath); // 存一份到临时内存中以备用
                Glide.with(mContext).load(fileBean.getTempFilePath())
                        .apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                        .into(iv_bg);
            } else { // 本地和缓存都没有，就下载
                // Any earlier dialog is cancelled and dropped first, so one fragment never runs
                // two downloads at once.
                if (mDownloadDialog != null) {
                    mDownloadDialog.cancelAllTask();
                    mDownloadDialog = null;
                }
                this.mDownloadDialog = new SDownloadDialog();
                this.mDownloadDialog
                        .setOnDownloadListener(new SDownloadManager.OnSDownloadListener() {

                            @Override
                            public void onStartDownload(long totalSize) {
                            }

                            @Override
                            public void onSDownload(int speed, int time,
                                                    int i) {
                            }

                            @Override
                            public void onSDownloadFinish(String savedPath) {
                                if (savedPath != null) {
                                    // The result is applied only while the page is visible;
                                    // thumbUrl is replaced with the local path so later loads read
                                    // the file.
                                    if (isVisible) {
                                        if (mContext == null) {
                                            return;
                                        }
                                        fileBean.setThumbUrl(savedPath);
                                        fileBean.setTempFilePath(savedPath);
                                        Glide.with(mContext).load(fileBean.getThumbUrl())
                                                .apply(new RequestOptions()
                                                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                                                .into(iv_bg);
                                    }
                                }
                            }

                            @Override
                            public void onAllDownloadFinish(
                                    int code, int index, int total) {
                            }

                            @Override
                            public void onDownloadError(String msg) {
                            }
                        });
                // The dialog is reset, given one task aimed at the cache path and started, but it
                // is never shown here, so the preview download has no visible progress.
                mDownloadDialog.reSet();
                mDownloadDialog.addTask(fileBean.getFpath(), tempFilePath, mContext);
                this.mDownloadDialog.starDownTask(true);
            }
        }
    }

    /**
     * Downloads the file to the DCIM folder; on finish it copies the file into the cache, points
     * thumbUrl, localPath and tempFilePath at that copy, marks the bean downloaded and notifies
     * the list. showDialog decides whether the progress dialog appears.
     */
    private void downBitmap(final FileBean fileBean, boolean showDialog) {
        String localPath = mDownloadPath + "/" + fileBean.getName();
        String tempFilePath = FileUtils.getExternalCacheDirectory() + File.separator + fileBean.getName();
        if (mDownloadDialog != null) {
            mDownloadDialog.cancelAllTask();
            mDownloadDialog = null;
        }
        this.mDownloadDialog = new SDownloadDialog();
        this.mDownloadDialog
                .setOnDownloadListener(new SDownloadManager.OnSDownloadListener() {

                    @Override
                    public void onStartDownload(long totalSize) {
                    }

                    @Override
                    public void onSDownload(int speed, int time,
                                            int i) {
                    }

                    @Override
                    public void onSDownloadFinish(String savedPath) {
                        if (savedPath != null) {
                            if (isVisible) {
                                if (mContext == null) {
                                    return;
                                }
                                mFileBean.setDown(true);
                                fileBean.setDown(true);
                                // The cache copy becomes the path used for previews and photo
                                // viewing from now on.
                                FileUtils.copyFile(savedPath, tempFilePath);
                                fileBean.setThumbUrl(tempFilePath);
                                fileBean.setLocalPath(tempFilePath);
                                fileBean.setTempFilePath(tempFilePath);
                                // The event carries the activity's data type and the pager's
                                // current index, so the listening list can refresh that item's
                                // downloaded state.
                                EventModel model = new EventModel("event_refresh_download_status", mViewActivity.mDataType);
                                model.setObj(mViewActivity.mVpVpg.getCurrentItem());
                                model.send();
                                Glide.with(mContext).load(mFileBean.getThumbUrl())
                                        .apply(new RequestOptions()
                                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                                        .into(iv_bg);
                            }
                        }
                    }

                    @Override
                    public void onAllDownloadFinish(
                            int code, int index, int total) {
                    }

                    @Override
                    public void onDownloadError(String msg) {
                    }
                });
        mDownloadDialog.reSet();
        mDownloadDialog.addTask(fileBean.getFpath(), localPath, mContext);
        this.mDownloadDialog.starDownTask();
        // No dialog is shown while the activity is finishing; if the dialog is already added, this
        // call dismisses it instead of showing it again.
        if (!mViewActivity.isFinishing() && showDialog) {
            if (mDownloadDialog.isAdded()) {
                mDownloadDialog.dismiss();
            } else {
                mDownloadDialog.show(mViewActivity.getSupportFragmentManager(), "download");
            }
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Cancels and drops the dialog, so the next preMedia or downBitmap call starts with a new
        // one.
        if(mDownloadDialog != null){
            mDownloadDialog.cancelAllTask();
            mDownloadDialog = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that download callbacks arriving after detach return early.
        mContext = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_delete) {
            // Deletion is handled by the activity, which removes the pager's current item.
            mViewActivity.delete();
        } else if (id == R.id.iv_download) {
            // The SDK level picks which permission set must be granted before downloading.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (EasyPermissions.hasPermissions(getContext(), perms33)) {
                    // Already downloaded items only show a toast.
                    if (!mFileBean.isDown()) {
                        downBitmap(mFileBean, true);
                    } else {
                        ToastUtils.showShort(R.string.downloaded);
                    }
                } else {
                    // The result comes back through onRequestPermissionsResult and EasyPermissions
                    // to onPermissionsGranted or onPermissionsDenied.
                    EasyPermissions.requestPermissions(this, getString(R.string.doowload_camera_media_permission), RC_EXTERNAL_STORAGE, perms33);
                }
            } else {
                if (EasyPermissions.hasPermissions(getContext(), perms)) {
                    if (!mFileBean.isDown()) {
                        downBitmap(mFileBean, true);
                    } else {
                        ToastUtils.showShort(R.string.downloaded);
                    }
                } else {
                    EasyPermissions.requestPermissions(this, getString(R.string.doowload_camera_media_permission), RC_EXTERNAL_STORAGE, perms);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so EasyPermissions can call back into onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == RC_EXTERNAL_STORAGE) {
            // A grant starts the download with the progress dialog.
            downBitmap(mFileBean, true);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A denial only shows the permission rationale text as a toast.
        ToastUtils.showShort(R.string.doowload_camera_media_permission);
    }
}
