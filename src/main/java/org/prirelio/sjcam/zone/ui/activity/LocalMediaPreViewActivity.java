/*
 * Shows a swipeable preview of the MediaInfo items passed in through the intent, with a position
 * counter and actions to delete, share, inspect or edit the current item. onCreate copies the
 * EX_DATAS list into mDatas and opens the pager at EX_INDEX. Every later action reads mDatas at
 * the pager's current item, so the list and mAdapter must stay in step. Deleting an item removes
 * its file and list entry, posts an "updateview" event with the removed index, and closes the
 * screen once the list is empty. Editing imports the file as scenes and opens either
 * PadEditActivity, whose result returns under request code 987, or mMainEditLauncher, whose result
 * becomes this activity's own result.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.pelvovik.activity.PadEditActivity;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.contracts.EditContract;
import com.pelvovik.mvp.model.ImportModel;
import com.alvaza.VirtualVideo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.zhihu.matisse.internal.utils.PathUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.activity.PhotoIssueEditActivityTemp;
import org.prirelio.sjcam.zone.entity.MediaInfo;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.LocalMediaPreViewAdapterV2;
import org.prirelio.sjcam.zone.presenter.SShareContentPresenter;
import org.prirelio.sjcam.zone.ui.fragment.MediaInfoFragment;
import org.prirelio.sjcam.zone.utils.ConfUtils;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class LocalMediaPreViewActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener,View.OnClickListener {

    /**
     * Intent extra keys: EX_DATAS carries the parcelable MediaInfo list and EX_INDEX carries the
     * position to open first.
     */
    public static String EX_DATAS = "DATAS";
    public static String EX_INDEX = "INDEX";
    ViewPager mVpVpg;
    ImageView mIvDelete;
    ImageView mIvBack;
    TextView mTvTitle;

    ImageView topDeleteView;
    FrameLayout bottomView;
    ImageView infoView;
    private MediaInfoFragment fragment;
    private LocalMediaPreViewAdapterV2 mAdapter;
    /**
     * Passed to the photo editor as the "ispanoram" extra in inPhotoEdit.
     */
    private boolean isPanoram;
    private String enddingVideoPath;

    /**
     * Backing list shared with mAdapter, with list positions matching pager positions; each
     * removal is followed by notifyDataSetChanged so both stay aligned.
     */
    private final ArrayList<MediaInfo> mDatas = new ArrayList<>();

    private final int prePosition = 0;
    /**
     * Editor launcher used on non-pad devices; it is registered in onCreate because the activity
     * result API needs registration before the activity starts.
     */
    private ActivityResultLauncher mMainEditLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_media_pre_view);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mVpVpg = (ViewPager) findViewById(R.id.vp_vpg);
        mIvDelete = (ImageView) findViewById(R.id.iv_delete);
        bottomView = findViewById(R.id.bottom);
        infoView = findViewById(R.id.iv_info);
        topDeleteView = findViewById(R.id.iv_delete_top);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_local_edit).setOnClickListener(this);
        findViewById(R.id.iv_delete).setOnClickListener(this);
        findViewById(R.id.iv_local_single).setOnClickListener(this);
        findViewById(R.id.iv_info).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.iv_delete_top).setOnClickListener(this);
        // Registration happens before the null-intent return, so the unregister in onDestroy
        // always has a matching registration.
        EventBusUtils.register(this);
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        ArrayList<MediaInfo> list = getIntent().getParcelableArrayListExtra(EX_DATAS);
        if (mDatas != null) {
            mDatas.addAll(list);
        }
        // A missing index opens the first item; for example, EX_INDEX 2 over five items shows
        // "3/5".
        int selectedItem = intent.getIntExtra(EX_INDEX, 0);
        mAdapter = new LocalMediaPreViewAdapterV2(this, mDatas,getSupportFragmentManager());
        mVpVpg.setAdapter(mAdapter);
        mVpVpg.setCurrentItem(selectedItem);
        mTvTitle.setText((selectedItem + 1) + "/" + mDatas.size());
        mVpVpg.addOnPageChangeListener(this);
        // The page listener is added after setCurrentItem, so the first page's layout is set
        // explicitly here rather than through onPageSelected.
        changeView(mDatas.get(selectedItem).isVR());

        // A non-null editor result is forwarded as RESULT_OK so this activity's caller receives
        // the edited output; a null result marks the edit as cancelled.
        mMainEditLauncher = registerForActivityResult(new EditContract(), intent1 -> {
            if (intent1 != null) {
                setResult(RESULT_OK, intent1);
            } else {
                setResult(RESULT_CANCELED);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with endStatistics in onPause, so each visible period is counted once.
        UmengUtils.startStatistics(getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(getClass());
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Read before the switch so every action targets the page shown; mDatas must be non-empty
        // here.
        MediaInfo info = mDatas.get(mVpVpg.getCurrentItem());
        switch (v.getId()) {
            case R.id.iv_delete:
            case R.id.iv_delete_top:
                delete(mVpVpg.getCurrentItem());
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                localShareVideo(info);
                break;
            case R.id.iv_local_single:
            case R.id.iv_local_edit:
                toEditVideo(info);
                break;
            case R.id.iv_info:
                // The fragment instance is reused across taps; its arguments are replaced with the
                // current item before each show.
                if (fragment == null) {
                    fragment = new MediaInfoFragment();
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("media", info);
                fragment.setArguments(bundle);
                fragment.show(getSupportFragmentManager(), getClass().getSimpleName());
                break;
        }

    }


    /**
     * Resolves the item's URI to a file path, wraps it in one MediaObject and imports it. The
     * screen is kept on until the import reports success or failure or throws, and each of those
     * paths clears the flag.
     */
    private void toEditVideo(MediaInfo mediaInfo) {
        try{
            List<MediaObject> mediaObjectList = new ArrayList<>();

            mediaObjectList.add(new MediaObject(this, PathUtils.getPath(this,mediaInfo.getPathUri())));

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            new ImportModel(this).onImport(mediaObjectList, new ImportModel.CallBack() {
                @Override
                public void onResult(List<MediaObject> mediaObjects) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    int size = mediaObjects.size();
                    LogUtils.d("onResult>>>"+size);
                    // Each imported media object becomes its own scene, so one imported file
                    // yields one scene.
                    ArrayList<Scene> scenes = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        MediaObject mediaObject = mediaObjects.get(i);

                        Scene scene = VirtualVideo.createScene();
                        scene.addMedia(mediaObject);

                        scenes.add(scene);
                    }

                    // Pad devices use PadEditActivity with request code 987, which
                    // onActivityResult handles; all other devices go through mMainEditLauncher.
                    if (SdkEntry.getSdkService().getUIConfig().isPad()) {
                        PadEditActivity.selectMedia(LocalMediaPreViewActivity.this, false, scenes, 987);
                    } else {
                        mMainEditLauncher.launch(new EditContract.IParam(false, false, scenes));
                    }
                }

                @Override
                public void onFailed() {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }, true);

        }catch (Exception e){
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            LogUtils.d("toEditVideo failed>>>" + e);
        }
    }

    /**
     * Opens the photo editor with the file path and panorama flag, then finishes this preview.
     */
    private void inPhotoEdit(String PATH) {
        Intent intent = new Intent(this, PhotoIssueEditActivityTemp.class);
        intent.putExtra("PATH", PATH);
        intent.putExtra("ispanoram", isPanoram);
        startActivity(intent);
        finish();
    }

    /**
     * On x86 CPUs it shows a not-supported toast and stays open; otherwise it only finishes this
     * activity.
     */
    private void inVideoEdit(String PATH) {
        if (ConfUtils.isCpuX86()) {
            ToastUtils.showShort(this, getString(R.string.notsupportedx86));
            return;
        }
        finish();
    }

    private void localShareVideo(MediaInfo mediaInfo) {
        // Shares the file path taken from the item's URI, together with its media type.
        new SShareContentPresenter(this).shareLocal(mediaInfo.path.getPath(), mediaInfo.getType());
    }

    /**
     * Asks for confirmation, and only the positive button deletes. The id is the page index
     * captured when the dialog was opened.
     */
    private void delete(final int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.isDelete));
        builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The file is deleted before the list entry is removed, because its path is read
                // from mDatas at id.
                FileUtils.delete(mDatas.get(id).path.getPath());
                mDatas.remove(id);
                mAdapter.notifyDataSetChanged();
                // The counter is rebuilt from the pager's current item and the reduced size.
                mTvTitle.setText((mVpVpg.getCurrentItem() + 1) + "/" + mDatas.size());
                EventModel eventModel = new EventModel("updateview", 0);
                // The removed index is attached so subscribers can drop the same position from
                // their own lists.
                eventModel.setObj(id);
                EventBusUtils.post(eventModel);
                // With no items left there is nothing to preview, and mDatas.get in onClick would
                // have no entry to read, so the activity closes.
                if (mDatas.size() == 0) {
                    finish();
                }
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.show();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The title is 1-based, so position 0 of 4 shows "1/4"; the layout is also switched for VR
        // items on every page change.
        mTvTitle.setText((position + 1) + "/" + mDatas.size());
        changeView(mDatas.get(position).isVR());
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Called by the event bus for each posted EventModel; only tag 81 is acted on, and it closes
     * the preview.
     */
    @Subscribe
    public void customEvent(EventModel eventModel) {
        switch (eventModel.modelTagId) {
            case 81:
                finish();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1001 with RESULT_OK removes the current item through deleteAudio. Request 987
        // comes from PadEditActivity and plays the edited file when an "edit_result" path is
        // returned.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            deleteAudio(mVpVpg.getCurrentItem());
        } else if (requestCode == 987 && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra("edit_result");
            if (path != null) {
                SShareVideoActivity.gotoPlay(this, path);
            }
        }
    }


    /**
     * 删除语音文件
     */
    private void deleteAudio(int position) {
        // Performs the same steps as the confirmed branch of delete on the given position, without
        // asking first.
        FileUtils.delete(mDatas.get(position).path.getPath());
        mDatas.remove(position);
        mAdapter.notifyDataSetChanged();
        mTvTitle.setText((mVpVpg.getCurrentItem() + 1) + "/" + mDatas.size());
        EventModel eventModel = new EventModel("updateview", 0);
        eventModel.setObj(position);
        EventBusUtils.post(eventModel);
        if (mDatas.size() == 0) {
            finish();
        }
    }

    /**
     * VR items hide the bottom bar and the info button and show the top delete button; all other
     * items get the reverse.
     */
    private void changeView(boolean isVr) {
        bottomView.setVisibility(isVr ? View.GONE : View.VISIBLE);
        infoView.setVisibility(isVr ? View.GONE : View.VISIBLE);
        topDeleteView.setVisibility(isVr ? View.VISIBLE : View.GONE);
    }

}
