/*
 * Lists local camera media files grouped by date and lets the user preview, select, delete or send
 * them to the video editor. initCamData scans the "fun" and "panoram" folders under three storage
 * roots into fileDatas on an io thread. initView then builds the grid adapter over the shared
 * titles and values lists, and initData fills those lists with date groups made from a copy of
 * fileDatas. The options menu toggles a multi-select mode whose taps fill choosed, and the delete
 * and edit buttons act on that list. Deletions and "updateview" events shrink fileDatas and call
 * initData again to regroup.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.pelvovik.activity.PadEditActivity;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.contracts.EditContract;
import com.pelvovik.mvp.model.ImportModel;
import com.alvaza.VirtualVideo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.Subscribe;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.ImageForLibRecyclerAdapter3;
import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.entity.MediaInfo;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.StrUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.prirelio.sjcam.zone.view.LoadingWidget;

/**
 * 本地素材
 */

public class MediaLibActivity extends BaseActivity implements GroupedRecyclerViewAdapter.OnChildClickListener, GroupedRecyclerViewAdapter.OnHeaderClickListener, View.OnClickListener {

    RecyclerView recyclerView;

    TextView deleteText;

    LinearLayout ll_bottom;

    ImageView emptyImage;
    TextView emptyText;
    /**
     * True while multi-select mode is on. Only onMenuItemClick flips it, and chooseCount reads it
     * to pick the toolbar title.
     */
    private boolean isChoose;

    /**
     * dataDisposable holds the folder scan and disposable the latest regrouping. onDestroy
     * disposes both so their main-thread steps do not run on a destroyed activity.
     */
    private Disposable dataDisposable, disposable;
    /**
     * Flat list of every scanned file. It is sorted after the scan and again before preview, and
     * each regrouping copies from it.
     */
    private final ArrayList<MediaInfo> fileDatas = new ArrayList<>();
    private LoadingWidget loadingDialog;
    /**
     * Items ticked in multi-select mode, kept free of duplicates by contains checks. Each item's
     * check flag mirrors whether it is in this list.
     */
    private final ArrayList<MediaInfo> choosed = new ArrayList<>();
    /**
     * Parallel to values: titles.get(i) is the date key of the group values.get(i). setData
     * refills both in place.
     */
    private final List<String> titles = new ArrayList<>();
    private final List<ArrayList<MediaInfo>> values = new ArrayList<>();
    private ImageForLibRecyclerAdapter3 mRecyclerAdapter;
    private ActivityResultLauncher mMainEditLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_lib);
        recyclerView = findViewById(R.id.recyclerview);
        deleteText = findViewById(R.id.tv_delete);
        ll_bottom = findViewById(R.id.ll_bottom);
        emptyImage = findViewById(R.id.iv_empty);
        emptyText = findViewById(R.id.tv_empty);
        deleteText.setOnClickListener(this);
        findViewById(R.id.tv_edit).setOnClickListener(this);
        if (!SdkEntry.isInitialized())
            ((AppInit) getApplication()).initializeSdk();
        EventBusUtils.register(this);
        setToolbarTitle(getString(R.string.medialib));
        loadingDialog = new LoadingWidget(this);
        initCamData();

        // Registered in onCreate, as androidx requires before the activity starts. The editor's
        // result intent becomes this activity's own result, or RESULT_CANCELED when there is none.
        mMainEditLauncher = registerForActivityResult(new EditContract(), result -> {
            if (result != null) {
                setResult(Activity.RESULT_OK, result);
            } else
                setResult(Activity.RESULT_CANCELED);
        });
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

    private void initCamData() {
        fileDatas.clear();
        if (!isDestroyed() && loadingDialog != null) {
            loadingDialog.show();
        }
        // The just() value only triggers the chain. Scanning and sorting run on the io thread, and
        // the menu is rebuilt and initView runs on the main thread only after the whole list is
        // built.
        dataDisposable = Observable.just(fileDatas)
                .subscribeOn(Schedulers.io())//上游IO线程
                .map(s -> {
                    initData2("fun");
                    initData2("panoram");
                    Collections.sort(fileDatas);
                    return fileDatas;
                })
                .observeOn(AndroidSchedulers.mainThread())//下游主线程
                .subscribe(s -> {
                    invalidateOptionsMenu();
                    initView();
                });
    }

    private void initData2(String type) {
        try {
            // The first root comes from the external SD card path and is wrapped in try/catch, so
            // a failure there still lets the other two roots be scanned.
            File file = new File(FileUtils.getExternalSDCardPath() + File.separator + "SJCAM", type);
            LogUtils.d("path1 : " + file.getAbsolutePath());
            getFileInfo(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The other two roots come from getSdPath and getDICMPath. A folder that is missing or is
        // not a directory adds nothing, because getFileInfo checks isDirectory first.
        File file = new File(FileUtils.getSdPath("SJCAM"), type);
        File dicmFile = new File(FileUtils.getDICMPath("SJCAM"), type);
        LogUtils.d("path2 : " + file.getAbsolutePath());
        LogUtils.d("path3 : " + dicmFile.getAbsolutePath());
        getFileInfo(file);
        getFileInfo(dicmFile);
    }


    /**
     * Adds each direct child of the folder as an unchecked MediaInfo, without descending into
     * subfolders. Entries whose getTimaStamp() is 0 are dropped.
     */
    private void getFileInfo(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (!ListUtils.isEmpty(files)) {
                for (File f : files) {
                    MediaInfo mediaInfo = new MediaInfo();
                    mediaInfo.check = false;
                    mediaInfo.name = f.getName();
                    mediaInfo.setPath(f.getAbsolutePath());
                    if (mediaInfo.getTimaStamp() != 0) {
                        fileDatas.add(mediaInfo);
                    }
                }
            }
        }
    }

    private void initView() {
        // The empty-state views are shown when nothing was found, but the adapter and grouping
        // still run and give an empty grid.
        if (fileDatas.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.GONE);
            emptyImage.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
        }
        initAdapter();
        initData();
        ll_bottom.setVisibility(View.GONE);
    }

    private void initData() {
        disposable = Observable.just(fileDatas)
                .subscribeOn(Schedulers.io())
                .map(s -> {
                    // Grouping works on a copy because selectedData removes items from the list it
                    // receives. fileDatas itself stays whole for preview and deletion.
                    Map<String, ArrayList<MediaInfo>> map = new HashMap<>();
                    selectedData(map, new ArrayList<>(fileDatas));
                    return map;
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    // The adapter reads titles and values, so they are refilled here on the main
                    // thread, right before it is told.
                    setData(sortMapByKey(s));
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.hide();
                    }
                    if (mRecyclerAdapter != null) {
                        mRecyclerAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void initAdapter() {
        mRecyclerAdapter = new ImageForLibRecyclerAdapter3(this, titles, values);
        mRecyclerAdapter.setOnChildClickListener(this);
        mRecyclerAdapter.setOnHeaderClickListener(this);
        recyclerView.setAdapter(mRecyclerAdapter);
        GroupedGridLayoutManager layoutManager = new GroupedGridLayoutManager(this, 3, mRecyclerAdapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Copies the groups into a TreeMap ordered by MapKeyComparator, so keys come out in reverse
     * string order: "10" comes before "09". A null or empty map gives null, which setData treats
     * as no groups.
     */
    public Map<String, ArrayList<MediaInfo>> sortMapByKey(Map<String, ArrayList<MediaInfo>> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        Map<String, ArrayList<MediaInfo>> sortMap = new TreeMap<>(new MapKeyComparator());
        sortMap.putAll(map);
        return sortMap;
    }


    @Override
    public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
        if (mRecyclerAdapter.isMultiMode()) {

            // In multi-select mode a tap flips the item's check flag, updates its tick and adds it
            // to or removes it from choosed. The group header is then refreshed so it can reflect
            // its children.
            ImageView iv = holder.get(R.id.iv_selected);
            List<MediaInfo> list = values.get(groupPosition);
            MediaInfo mediaInfo = list.get(childPosition);
            mediaInfo.check = !mediaInfo.check;
            iv.setSelected(mediaInfo.check);
            if (mediaInfo.check) {
                if (!choosed.contains(mediaInfo))
                    choosed.add(mediaInfo);
            } else {
                choosed.remove(mediaInfo);
            }

            mRecyclerAdapter.notifyHeaderChanged(groupPosition);
            chooseCount();
        } else {
            // Otherwise the grouped position is flattened into one index: with groups of 4 and 3
            // children, child 2 of group 1 gives 4 + 2 = 6. That index names the tapped file only
            // while the group order matches fileDatas as sorted in onImageItemClick.
            int posAll = 0;
            for (int i = 0; i < groupPosition; i++) {
                posAll += mRecyclerAdapter.getChildCountInGroup(i);
            }
            onImageItemClick(posAll + childPosition);
        }
    }

    @Override
    public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
        // Header taps act only in multi-select mode. Every child takes the opposite of the header
        // tick's current state, so a ticked header clears the group and an unticked one selects
        // all of it, with choosed updated to match.
        if (mRecyclerAdapter.isMultiMode()) {
            ImageView iv = holder.get(R.id.iv_title_choose);
            List<MediaInfo> list = values.get(groupPosition);
            for (MediaInfo mediaInfo : list) {
                mediaInfo.check = !iv.isSelected();
                if (mediaInfo.check) {
                    if (!choosed.contains(mediaInfo))
                        choosed.add(mediaInfo);
                } else {
                    choosed.remove(mediaInfo);
                }
            }
            chooseCount();
            mRecyclerAdapter.notifyHeaderChanged(groupPosition);
            mRecyclerAdapter.notifyChildrenChanged(groupPosition);
        }


    }

    /**
     * Recursive grouping by date string. All items sharing the first item's key are collected,
     * removed and stored under that key, and the call repeats on the rest. For dates A, B, A, the
     * first pass takes items 0 and 2 and the second takes B. Recursion depth equals the number of
     * distinct dates.
     */
    private void selectedData(Map<String, ArrayList<MediaInfo>> map, ArrayList<MediaInfo> fileDatas) {
        if (!ListUtils.isEmpty(fileDatas)) {
            String key = StrUtils.toStrDate2(fileDatas.get(0).getDate());
            ArrayList<MediaInfo> list = new ArrayList<>();

            for (int i = 0; i < fileDatas.size(); i++) {
                String k2 = StrUtils.toStrDate2(fileDatas.get(i).getDate());
                if (k2.equals(key)) {
                    list.add(fileDatas.get(i));
                }
            }
            fileDatas.removeAll(list);
            map.put(key, list);
            selectedData(map, fileDatas);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_choose, menu);
        // Shown only if fileDatas has items when the menu is built; the scan rebuilds it once done.
        menu.findItem(R.id.menu_choosed).setVisible(!ListUtils.isEmpty(fileDatas));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        isChoose = !isChoose;
        if (isChoose) {
            item.setTitle(getString(R.string.cancel));
            mRecyclerAdapter.setMultiMode(true);
            ll_bottom.setVisibility(View.VISIBLE);
        } else {
            item.setTitle(getString(R.string.choose));
            mRecyclerAdapter.setMultiMode(false);
            ll_bottom.setVisibility(View.GONE);
            // clearState must run before choosed.clear(), because it resets the check flags by
            // walking choosed.
            clearState();
            choosed.clear();
        }
        chooseCount();
        // Rebinds every item and passes the new mode as payload, so the adapter can switch its
        // ticks on or off.
        mRecyclerAdapter.notifyItemRangeChanged(0, mRecyclerAdapter.getItemCount(), Collections.singletonList(isChoose));
        return false;
    }

    private void clearState() {
        if (!ListUtils.isEmpty(choosed)) {
            for (MediaInfo mediaInfo : choosed) {
                mediaInfo.check = false;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_delete:
                if (!ListUtils.isEmpty(choosed)) {
                    delete();
                }
                break;
            case R.id.tv_edit:
                if (!ListUtils.isEmpty(choosed)) {
                    if (choosed.size() == 0) return;
                    if (!SdkEntry.isInitialized())
                        ((AppInit) getApplication()).initializeSdk();
                    toEditVideo(choosed);
                }
                break;
        }
    }

    /**
     * Wraps each selected file in a MediaObject, keeps the screen on and imports them. Each
     * imported object becomes its own Scene. The scenes then go to the pad editor with request
     * code 987 on pad layouts, or otherwise to the edit launcher whose result onCreate forwards.
     */
    private void toEditVideo(ArrayList<MediaInfo> selectedVideoPathList) {
        try {
            List<MediaObject> paths = new ArrayList<>();
            for (MediaInfo info : selectedVideoPathList) {
                paths.add(new MediaObject(this, info.path.getPath()));
            }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            new ImportModel(this).onImport(paths, new ImportModel.CallBack() {
                @Override
                public void onResult(List<MediaObject> objects) {
                    int length = objects.size();
                    LogUtils.d("onResult>>>" + length);
                    ArrayList<Scene> list = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        MediaObject mediaObject = objects.get(i);
                        Scene scene = VirtualVideo.createScene();
                        scene.addMedia(mediaObject);
                        list.add(scene);
                    }

                    if (SdkEntry.getSdkService().getUIConfig().isPad()) {
                        PadEditActivity.selectMedia(MediaLibActivity.this, false, list, 987);
                    } else {
                        mMainEditLauncher.launch(new EditContract.IParam(false, false, list));
                    }
                }

                @Override
                public void onFailed() {

                }
            }, true);
        } catch (Exception e) {

        }


    }


    /**
     * Refills titles and values in place rather than replacing them, since these are the list
     * instances handed to the adapter. A null or empty map leaves both empty.
     */
    private void setData(Map<String, ArrayList<MediaInfo>> map) {
        titles.clear();
        values.clear();
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, ArrayList<MediaInfo>> entry : map.entrySet()) {
                titles.add(entry.getKey());
                values.add(entry.getValue());
            }
        }
    }

    private void delete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.isDelete));
        builder.setPositiveButton(getString(R.string.sure), (dialogInterface, i) -> {
            loadingDialog.show();
            dialogInterface.dismiss();
            deleteDate();
        });
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.show();
    }

    /**
     * Deletes each selected file from storage, drops the same items from fileDatas and starts a
     * regrouping. The notify and hide that follow run at once, while titles and values still hold
     * the old groups. initData's callback refreshes the adapter again once the new groups are
     * ready.
     */
    private void deleteDate() {
        if (!ListUtils.isEmpty(choosed)) {
            for (int i = 0; i < choosed.size(); i++) {
                FileUtils.delete(choosed.get(i).getPath());
            }
            fileDatas.removeAll(choosed);
        }
        choosed.clear();
        initData();
        mRecyclerAdapter.notifyDataSetChanged();
        loadingDialog.hide();
        chooseCount();
    }

    @Subscribe
    @Override
    public void customEvent(EventModel event) {
        // The event object is an index into fileDatas. Casting it to a primitive int makes
        // remove(int) delete by position rather than by object, and then the groups are rebuilt.
        if (TextUtils.equals("updateview", event.modelTag)) {
            int pos = (int) event.getObj();
            fileDatas.remove(pos);
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (dataDisposable != null && !dataDisposable.isDisposed()) {
            dataDisposable.dispose();
        }
        EventBusUtils.unregister(this);
    }

    //图片item点击回调
    public void onImageItemClick(int position) {
        // The preview gets the whole sorted list together with the flat index, so the index must
        // be computed against that same order.
        Intent intent = new Intent(this, LocalMediaPreViewActivity.class);
        intent.putExtra(LocalMediaPreViewActivity.EX_INDEX, position);
        Collections.sort(fileDatas);
        intent.putParcelableArrayListExtra(LocalMediaPreViewActivity.EX_DATAS, fileDatas);
        startActivity(intent);
    }

    /**
     * Shows the library title outside multi-select mode. Inside it, the choosed string is
     * formatted with the selection count, which reads "0" when nothing is picked. Nothing is done
     * while the activity is finishing.
     */
    public void chooseCount() {
        if (isFinishing()) return;
        if (!isChoose) {
            setToolbarTitle(getString(R.string.medialib));
        } else if (!ListUtils.isEmpty(choosed)) {
            setToolbarTitle(String.format(getString(R.string.choosed), "" + choosed.size()));
        } else {
            setToolbarTitle(String.format(getString(R.string.choosed), "0"));
        }
    }

    /**
     * Reverses natural String order, so the TreeMap in sortMapByKey lists date keys from largest
     * to smallest.
     */
    static class MapKeyComparator implements Comparator<String> {
        @Override
        public int compare(String str1, String str2) {
            return str2.compareTo(str1);//降序
        }
    }
}
