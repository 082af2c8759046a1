/*
 * Lets the user pick up to nine local photos from a folder grid and send them on to edit or
 * publish screens. An ImageDataSource reports folders back through onImageLoading and
 * onImagesLoaded, which fill the grid adapter, the folder popup and the shared PublishPhotoHelper
 * with the current folder's items. Checking an item flips its check flag and adds the same object
 * to the selected list, so the grid and the selection share state. The edit and publish screens
 * are all started with request code 100. onActivityResult rebuilds or trims the selection by
 * matching file paths, and a returned "back" value can send the back key straight to the publish
 * preview again.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.entity.MediaInfo;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.LocalMediaPickerAdapter;
import org.prirelio.sjcam.zone.model.TopicModel;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.widget.dialog.LoadingDialog;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.MediaAllFile;
import org.prirelio.sjcam.zone.utils.StrUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.prirelio.sjcam.zone.view.imagepicker.GlideImageLoader;
import org.prirelio.sjcam.zone.view.imagepicker.ImageDataSource;
import org.prirelio.sjcam.zone.view.imagepicker.ImagePicker;
import org.prirelio.sjcam.zone.view.imagepicker.adapter.ImageFolderAdapter;
import org.prirelio.sjcam.zone.view.imagepicker.bean.ImageFolder;
import org.prirelio.sjcam.zone.view.imagepicker.view.FolderPopUpWindow;

public class PublishPhotoActivity extends BaseActivity implements IActionClickCallBack, AbsListView.OnScrollListener,
        ImageDataSource.OnImagesLoadedListener, View.OnClickListener {

    public interface OnMultiSelectChangeListener {
        void onMultiSelectChange(MediaInfo info);
    }

    GridView mHeadersGridView;
    TextView tv;
    ImageView ivTips;
    TextView tvTips;
    Button finishButton;
    /**
     * Checked items in the order they were ticked, capped at nine in onActionClick; these are the
     * same objects held by the grid, so clearing it must also reset each item's check flag.
     */
    private final ArrayList<MediaInfo> selected = new ArrayList<>();
    private FolderPopUpWindow mFolderPopupWindow;
    /**
     * Items of the folder currently shown; result handling searches this list by path to re-check
     * items, so it must stay in step with what the grid displays.
     */
    private ArrayList<MediaInfo> mImages = new ArrayList<>();
    private LocalMediaPickerAdapter mPickerAdapter;
    private ImageFolderAdapter mImageFolderAdapter;
    private List<ImageFolder> mImageFolders;
    private LoadingDialog mDialog;
    private ImagePicker imagePicker;
    private ImageFolder imageFolder;
    /**
     * List most recently handed to the adapter by onImagesLoaded, and the source for the
     * single-item preview opened when multi-select is off.
     */
    private ArrayList<MediaInfo> mMediaInfoArrayList;
    private ArrayList<MediaInfo> mDatas;
    /**
     * Scratch list reused by deleteUpdate, cleared at the start of each run.
     */
    private final ArrayList<MediaInfo> deletes = new ArrayList<>();
    /**
     * Holds the "back" extra from a returned result; onBackPressed compares it with "back" and
     * resets it after use.
     */
    private String mBack;
    private PublishPhotoHelper publishPhotoHelper;
    private TopicModel topicModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activit_publish_photo);
        mHeadersGridView = (GridView) findViewById(R.id.sgh_list);
        tv = (TextView) findViewById(R.id.tv);
        finishButton = (Button) findViewById(R.id.btn_login);
        findViewById(R.id.tv_edit).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        EventBusUtils.register(this);

        // Optional topic passed in by the caller; it is forwarded unchanged to every screen this
        // activity starts.
        topicModel = getIntent().getParcelableExtra("topic_");
        setToolbarTitle(getResources().getString(R.string.ip_all_images) + "▼");

        // Shared helper that is given the current folder's items whenever the folder changes or
        // images reload.
        publishPhotoHelper = PublishPhotoHelper.getPublishPhotoHelper();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.startStatistics(getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(getClass());
    }

    private void initView() {
        tv.setVisibility(View.GONE);
        // The data source takes this activity as its listener, so its loading and loaded callbacks
        // arrive in onImageLoading and onImagesLoaded.
        ImageDataSource mImageDataSource = new ImageDataSource(this, null, this);
        mPickerAdapter = new LocalMediaPickerAdapter(this);
        mImageFolderAdapter = new ImageFolderAdapter(this, null);

        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        // Resets the shared picker instance before this screen starts using it.
        imagePicker.clear();

        int columnNum = 4;
        mHeadersGridView.setNumColumns(columnNum);
        mHeadersGridView.setAdapter(mPickerAdapter);
        mHeadersGridView.setHorizontalSpacing(1);
        mHeadersGridView.setVerticalSpacing(1);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_view, null);
        emptyView.findViewById(R.id.iv_tips).setVisibility(View.GONE);
        tvTips = (TextView) emptyView.findViewById(R.id.tv_tips);
        tvTips.setText(R.string.noFile);
        // The empty view shows only the "no file" text; its tip image is hidden.
        mHeadersGridView.setEmptyView(emptyView);
        mPickerAdapter.setItemClickListener(this);
        // Multi-select is switched on here and off only in onDestroy, so grid taps normally toggle
        // selection rather than open the preview.
        mPickerAdapter.setMultiSelectMode(true);
        mHeadersGridView.setOnScrollListener(this);

        // Tapping the title rebuilds the popup from the latest folder list each time, then toggles
        // it open or closed below the toolbar.
        getTvTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPopupFolderList();
                mImageFolderAdapter.refreshData(mImageFolders);  //刷新数据
                if (mFolderPopupWindow.isShowing()) {
                    mFolderPopupWindow.dismiss();
                } else {
                    int[] location = new int[2];
                    getToolbar().getLocationOnScreen(location);
                    int x = location[0];
                    int y = location[1];
                    // Positioned at screen x 0 and at the toolbar's top plus its height, so the
                    // popup sits just under the toolbar.
                    mFolderPopupWindow.showAtLocation(getToolbar(),
                            Gravity.NO_GRAVITY, 0, y + getToolbar().getHeight()
                    );
                    int index = mImageFolderAdapter.getSelectIndex();
                    // Scrolls the list to the row before the selected folder, without going below
                    // zero: a selected index of 3 gives 2, and 0 stays 0.
                    index = index == 0 ? index : index - 1;
                    mFolderPopupWindow.setSelection(index);
                }
            }
        });
    }

    private void createPopupFolderList() {
        mFolderPopupWindow = new FolderPopUpWindow(this, mImageFolderAdapter);
        mFolderPopupWindow.setOnItemClickListener(new FolderPopUpWindow.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Picking the folder already shown only closes the popup, which keeps the current
                // selection.
                if (imagePicker.getCurrentImageFolderPosition() == position) {
                    mFolderPopupWindow.dismiss();
                    return;
                }
                // Switching folders drops the whole selection first, because the checked items
                // belong to the old folder's list.
                clearSelectedStatus();
                mImageFolderAdapter.setSelectIndex(position);
                imagePicker.setCurrentImageFolderPosition(position);
                mFolderPopupWindow.dismiss();
                imageFolder = (ImageFolder) adapterView.getAdapter().getItem(position);
                // On a new folder, the grid, the title and the helper all switch to that folder's
                // images.
                if (null != imageFolder) {
                    mImages = imageFolder.images;
                    mPickerAdapter.setMediaInfos(mImages);
                    setToolbarTitle(imageFolder.name + "▼");
                    publishPhotoHelper.setMediaInfos(mImages);
                }
            }
        });
    }

    /**
     * Unchecks every selected item, refreshes the grid, then empties the list. Only the check
     * flags of items in the selection are touched.
     */
    private void clearSelectedStatus() {
        for (int i = 0; i < selected.size(); i++) {
            MediaInfo info = selected.get(i);
            if (info.check) {
                info.check = !info.check;
            }
        }
        mPickerAdapter.notifyDataSetChanged();
        selected.clear();
    }

    @Override
    public void onActionClick(int actionId, int position, Object... args) {
        if (actionId == R.id.cb_check) {
            if (mPickerAdapter.isMultiSelectMode()) {
                CheckBox view = (CheckBox) args[0];
                MediaInfo info = (MediaInfo) args[1];
                if (info != null) {
                    if (!info.check) {
                        // Limit of nine: with nine already selected, ticking a tenth shows a toast
                        // and forces its box back to unchecked, and neither the item nor the list
                        // changes.
                        if (selected.size() >= 9) {
                            ToastUtils.show(this, getResources().getString(R.string.zd9_pic), 0);
                            view.setChecked(false);
                        } else {
                            info.check = true;
                            selected.add(info);
                            view.setChecked(true);
                        }
                    } else {
                        info.check = false;
                        // Removal goes by object identity or equals on MediaInfo; the object in
                        // the list is the same one the grid holds.
                        selected.remove(info);
                        view.setChecked(false);
                    }
                    mPickerAdapter.notifyDataSetChanged();
                }
            } else {
                // Preview mode stores the full list for the preview screen and passes the tapped
                // item's path and index.
                MediaAllFile.putTmpData(mMediaInfoArrayList);
                String path = mMediaInfoArrayList.get(position).getPath();
                Intent intent = new Intent(this, LocalMediaPreViewActivity.class);//本地multi
                intent.putExtra(LocalMediaPreViewActivity.EX_DATAS, path);
                intent.putExtra(LocalMediaPreViewActivity.EX_INDEX, position);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(this, EditPreViewActivity.class);//编辑界面
            intent.putExtra("position", position);
            intent.putExtra("info_selected", selected);
            if (null != topicModel) {
                intent.putExtra("topic_", topicModel);
            }
            startActivityForResult(intent, 100);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Turns multi-select off, and unregisters from the event bus so it matches the register
        // call in onCreate.
        mPickerAdapter.setMultiSelectMode(false);
        EventBusUtils.unregister(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // The floating date label shows only while the grid is moving. The background colour is
        // ARGB, so it is black at partial opacity.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setBackgroundColor(Color.parseColor("#50000000"));
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        // The label shows the date of the first visible item, looked up by its grid position in
        // mImages.
        int firstPos = absListView.getFirstVisiblePosition();
        if (!ListUtils.isEmpty(mImages)) {
            long date = mImages.get(firstPos).date;
            tv.setText(StrUtils.toStrDate(date));
        }
    }

    @Override
    public void onImagesLoaded(List<ImageFolder> folders) {
        // Once the user has picked a folder, a reload keeps that folder. Otherwise the first
        // folder is shown by default, when there is one.
        if (imageFolder != null) {
            mMediaInfoArrayList = imageFolder.images;
        } else if (folders.isEmpty()) {
            mMediaInfoArrayList = mImages;
        } else {
            mImages = folders.get(0).images;
            mPickerAdapter.setMediaInfos(mImages);
            setToolbarTitle(folders.get(0).name + "▼");
            mMediaInfoArrayList = folders.get(0).images;
        }
        // Whichever branch ran, the helper and the adapter both end up with mMediaInfoArrayList,
        // and the folder list is stored for the title popup.
        publishPhotoHelper.setMediaInfos(mMediaInfoArrayList);
        mPickerAdapter.setMediaInfos(mMediaInfoArrayList);
        mImageFolders = folders;
        imagePicker.setImageFolders(folders);
        mImageFolderAdapter.refreshData(folders);
        // The dialog exists only if onImageLoading ran first; without this check a load with no
        // loading phase would hit a null.
        if (mDialog != null) {
            mDialog.hide();
        }
    }

    @Override
    public void customEvent(EventModel event) {
        // Event tag 81 clears the selection, drops any pending "back" request and closes the
        // screen.
        if (event.modelTagId == 81) {
            deleteAll();
            mBack = "";
            finish();
        }
    }

    private void deleteAll() {
        if (!ListUtils.isEmpty(selected)) {
            for (int i = 0; i < selected.size(); i++) {
                MediaInfo info = selected.get(i);
                info.check = false;
            }
            mPickerAdapter.notifyDataSetChanged();
            selected.clear();
        }
    }

    @Override
    public void onImageLoading() {
        // A new dialog is created on each loading phase, and onImagesLoaded hides it.
        mDialog = new LoadingDialog(this);
        mDialog.setMessage(getResources().getString(R.string.loading));
        mDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_edit:
                toEditActivity();
                break;
            case R.id.btn_login:
                toPublishActivity();
                break;
        }
    }

    /**
     * 删除/旋转
     */
    private void toEditActivity() {
        // Does nothing with an empty selection. The selection is sent under both "info" and
        // "info_selected", with the "delete" flag.
        if (!ListUtils.isEmpty(selected)) {
            ArrayList<String> urls = new ArrayList<>();
            for (int i = 0; i < selected.size(); i++) {
                urls.add(selected.get(i).getPath());
            }
            Intent intent = new Intent(this, EditPreViewActivity.class);//编辑界面
            intent.putExtra("info", selected);
            intent.putExtra("info_selected", selected);
            intent.putExtra("flag", "delete");
            if (null != topicModel) {
                intent.putExtra("topic_", topicModel);
            }
            startActivityForResult(intent, 100);
        }
    }

    /**
     * 发布
     */
    private void toPublishActivity() {
        // When the login check fails the method stops here and nothing is opened.
        if (!SLocalUser.builder().checkLogin(this, true)) {
            return;
        }
        if (!ListUtils.isEmpty(selected)) {
            ArrayList<String> urls = new ArrayList<>();
            for (int i = 0; i < selected.size(); i++) {
                // An edited copy takes priority: when newPath is set it is published instead of
                // the original path, in selection order.
                if (selected.get(i).newPath != null) {
                    urls.add(selected.get(i).getNewPath());
                } else {
                    urls.add(selected.get(i).getPath());
                }
            }
            Intent intent = new Intent(this, PublishPreViewActivity.class);//预览界面
            intent.putStringArrayListExtra("info", urls);
            // The preview gets both the resolved path strings and the selected items themselves.
            intent.putParcelableArrayListExtra("new_info", selected);
            if (null != topicModel) {
                intent.putExtra("topic_", topicModel);
            }
            startActivityForResult(intent, 100);
        }
    }

    @Override
    public void onActivityResult(int reqestCode, int resultCode, Intent data) {
        super.onActivityResult(reqestCode, resultCode, data);
        // All three screens launch with request code 100, so the result code alone chooses how the
        // selection is updated; any result without data is ignored.
        switch (reqestCode) {
            case 100:
                if (data != null) {
                    if (resultCode == 101) {
                        // Result 101 only removes the returned items from the selection. Result
                        // 109 does the same but first stores the "back" value.
                        deleteUpdate(data);
                    } else if (resultCode == 109) {
                        mBack = data.getStringExtra("back");
                        deleteUpdate(data);
                    } else if (resultCode == 111) {
                        mBack = data.getStringExtra("back");
                        data.getParcelableArrayListExtra("urls");
                        ArrayList<MediaInfo> choose = data.getParcelableArrayListExtra("choose");
                        if (choose == null) {
                            choose = new ArrayList<>();
                        }
                        // Result 111 replaces the selection: every item in the folder is
                        // unchecked, then each returned item is re-checked by matching its path. A
                        // returned path not found in the folder is skipped.
                        selected.clear();
                        for (int i = 0; i < mImages.size(); i++) {
                            mImages.get(i).check = false;
                        }
                        for (int j = 0; j < choose.size(); j++) {
                            String path = choose.get(j).getPath();
                            for (int i = 0; i < mImages.size(); i++) {
                                if (path.equals(mImages.get(i).getPath())) {
                                    mImages.get(i).check = true;
                                    selected.add(mImages.get(i));
                                    break;
                                }
                            }
                        }
                        // Edited paths from the returned items are copied onto the matching grid
                        // items before the refresh.
                        setTmpBitmap(choose);
                        mPickerAdapter.notifyDataSetChanged();
                    } else if (resultCode == 103) {
                        // Result 103 clears the old selection first, then re-selects the returned
                        // "datas" items by path in their returned order.
                        clearSelectedStatus();
                        mDatas = data.getParcelableArrayListExtra("datas");
                        LogUtils.e("size:" + mDatas.size());
                        if (!ListUtils.isEmpty(mDatas)) {
                            selected.clear();
                            for (int i = 0; i < mDatas.size(); i++) {
                                String path = mDatas.get(i).getPath();
                                for (int j = 0; j < mImages.size(); j++) {
                                    String path1 = mImages.get(j).getPath();
                                    if (path1.equals(path)) {
                                        mImages.get(j).check = true;
                                        selected.add(mImages.get(j));
                                        break;
                                    }
                                }
                            }
                            setTmpBitmap(mDatas);
                            mPickerAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
        }
    }

    /**
     * For each returned item with a non-empty newPath, sets that path on the first folder item
     * with the same original path. Items without an edit leave the grid item's newPath as it was.
     */
    private void setTmpBitmap(ArrayList<MediaInfo> choose) {
        for (int j = 0; j < choose.size(); j++) {
            String url = choose.get(j).getPath();
            String newUrl = null;
            if (choose.get(j).newPath != null) {
                newUrl = choose.get(j).getNewPath();
            }
            for (int i = 0; i < mImages.size(); i++) {
                if (url.equals(mImages.get(i).getPath())) {
                    if (!TextUtils.isEmpty(newUrl)) {
                        mImages.get(i).setNewPath(newUrl);
                    }
                    break;
                }
            }
        }
    }

    private void deleteUpdate(Intent data) {
        // Only the items listed in "urls" are removed; other selected items stay checked.
        ArrayList<MediaInfo> urls = data.getParcelableArrayListExtra("urls");
        if (!ListUtils.isEmpty(urls)) {
            deletes.clear();
            for (int i = 0; i < urls.size(); i++) {
                for (int j = 0; j < selected.size(); j++) {
                    // Matching is by path string. For example, with A, B and C selected and "urls"
                    // holding B, only B is unchecked and removed, and A and C remain.
                    if (urls.get(i).getPath().equals(selected.get(j).getPath())) {
                        MediaInfo info = selected.get(j);
                        if (info.check) {
                            info.check = !info.check;
                            deletes.add(info);
                        }
                        break;
                    }
                }
            }
            mPickerAdapter.notifyDataSetChanged();
            // Removal is done after both loops so the index-based loop over selected never sees
            // the list shrink while it is running.
            selected.removeAll(deletes);
        }
    }

    @Override
    public void onBackPressed() {
        // A stored "back" value turns the back key into a return to the publish preview. Clearing
        // it first means the next back press leaves normally.
        if (!TextUtils.isEmpty(mBack) && mBack.equals("back")) {
            mBack = "";
            toPublishActivity();
        } else {
            super.onBackPressed();
        }
    }
}
