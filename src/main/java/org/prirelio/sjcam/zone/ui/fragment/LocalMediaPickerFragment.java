/*
 * Shows local media files in a four-column grid with sticky headers, drawing from a source chosen
 * by the path argument. SJCAM merges the fun and panoram folders and sorts them, SJCAM360 uses
 * panoram only, and all takes MediaAllFile's full media list. The list is built once in onCreate
 * into mMediaInfos and given to the adapter in onActivityCreated; EventBus events later remove or
 * prepend items in place and notify the adapter. A tap either reports a check change to the host
 * in multi-select mode, or passes the list and tapped index to the preview activity. The host must
 * implement OnMultiSelectChangeListener.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.entity.MediaInfo;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.LocalMediaPickerAdapter;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.LocalMediaPreViewActivity;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.MediaAllFile;
import org.prirelio.sjcam.zone.utils.UmengUtils;

public class LocalMediaPickerFragment extends Fragment implements
        IActionClickCallBack {

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Key under which newInstance stores the path that selects the media source.
     */
    private static final String ARG_PARAM2 = "param2";
    private OnMultiSelectChangeListener mListener;
    private LocalMediaPickerAdapter mPickerAdapter;
    StickyGridHeadersGridView mHeadersGridView;
    /**
     * Item list handed to the adapter; the event handlers and getSelectDatas work on this same
     * list.
     */
    private final ArrayList<MediaInfo> mMediaInfos = new ArrayList<>();
    /**
     * SJCAM, all and SJCAM360 are the path values onCreate recognises.
     */
    public static final String SJCAM = "SJCAM";
    public static final String ALL = "all";
    public static final String SJCAM360 = "SJCAM360";

    private String mPath;

    public LocalMediaPickerFragment() {
    }

    /**
     * @param path path
     * @return A new instance of fragment LocalMediaPickerFragment.
     */
    public static LocalMediaPickerFragment newInstance(String path) {
        LocalMediaPickerFragment fragment = new LocalMediaPickerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM2, path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, or with a path matching none of the three values, the list stays
        // empty.
        if (getArguments() != null) {
            mPath = getArguments().getString(ARG_PARAM2);
            // Each folder is queried under both getSdPath and getSdPath2. The panoram results are
            // merged only when both lists exist, and the merged list is sorted by MediaInfo's
            // natural order.
            if (TextUtils.equals(mPath, SJCAM)) {
                //查询全景和fun的所有视频

                List<MediaInfo> list1 = MediaAllFile.getMediaList4Path(FileUtils.getSdPath("SJCAM/fun"),FileUtils.getSdPath2("SJCAM/fun"));
                List<MediaInfo> list2 = MediaAllFile.getMediaList4Path(FileUtils.getSdPath("SJCAM/panoram"),FileUtils.getSdPath2("SJCAM/panoram"));
                if (list1 != null && list2 != null) {
                    list1.addAll(list2);
                }
                Collections.sort(list1);
                mMediaInfos.clear();
                mMediaInfos.addAll(list1);
            }
            else if (TextUtils.equals(mPath,SJCAM360)) {
                List<MediaInfo> list =  MediaAllFile.getMediaList4Path(FileUtils.getSdPath("SJCAM/panoram"),FileUtils.getSdPath2("SJCAM/panoram"));
                mMediaInfos.clear();
                mMediaInfos.addAll(list);
            } else if (TextUtils.equals(mPath, ALL)) {
                List<MediaInfo> list = MediaAllFile.getMediaList();
                mMediaInfos.clear();
                mMediaInfos.addAll(list);
            }
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_local_media_picker, container, false);
        mHeadersGridView = (StickyGridHeadersGridView) view.findViewById(R.id.sgh_list);
        return view;
    }

    public static final String EVENT_UPDATEVIEW = "updateview";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroyView, so events are handled only while the
        // view exists.
        EventBusUtils.register(this);
        mPickerAdapter = new LocalMediaPickerAdapter(getContext());
        mHeadersGridView.setNumColumns(4);
        mHeadersGridView.setAdapter(mPickerAdapter);
        mPickerAdapter.setItemClickListener(this);
        mPickerAdapter.setMediaInfos(mMediaInfos);
    }

    @Override
    public void onDestroyView() {
        EventBusUtils.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengUtils.endStatistics(getClass());
    }

    @Override
    public void onActionClick(int type, int pos, Object... value) {
        // In multi-select mode the host only receives the check flag of the item at pos.
        if (mPickerAdapter.isMultiSelectMode()) {
            if (mListener != null) {
                final MediaInfo mediaInfo = mMediaInfos.get(pos);
                mListener.onMultiSelectChange(mediaInfo.check);
            }
        } else {
            // The whole list goes into MediaAllFile's temporary slot. The intent carries the path
            // and tapped index for the preview activity.
            MediaAllFile.putTmpData(mMediaInfos);
            Intent intent = new Intent(getContext(),
                    LocalMediaPreViewActivity.class);
            intent.putExtra(LocalMediaPreViewActivity.EX_DATAS, mPath);
            intent.putExtra(LocalMediaPreViewActivity.EX_INDEX, pos);
            startActivity(intent);
        }
    }

    @Subscribe
    public void updateViewEvent(EventModel obj) {
        // An updateview event carries an Integer position. intValue makes remove delete by index
        // rather than look for an equal object; for example, 3 removes the fourth item.
        if(TextUtils.equals(EVENT_UPDATEVIEW, obj.modelTag)) {
            if(mMediaInfos == null){
                return;
            }
            Integer pos = (Integer)obj.getObj();
            mMediaInfos.remove(pos.intValue());
            mPickerAdapter.notifyDataSetChanged();
        }else if(obj.modelTagId == 336){
            if(!"SJCAM".equals(mPath)){
                return;
            }
            MediaInfo info = (MediaInfo)obj.getObj();
            mMediaInfos.add(0,info);
            mPickerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengUtils.startStatistics(getClass());
        // Redraws on every resume so items or check states changed while the fragment was hidden
        // are shown.
        mPickerAdapter.notifyDataSetChanged();
    }

    public void setMultiSelectMode(boolean isMultiSelect) {
        mPickerAdapter.setMultiSelectMode(isMultiSelect);
    }

    /**
     * Returns a new list of the checked, non-null items in display order, or an empty list if none
     * are checked.
     */
    public List<MediaInfo> getSelectDatas() {
        if (mMediaInfos == null) {
            return null;
        }
        List<MediaInfo> selectList = new ArrayList<>();

        for (MediaInfo mediaInfo : mMediaInfos) {
            if (mediaInfo != null && mediaInfo.check) {
                selectList.add(mediaInfo);
            }
        }
        return selectList;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity has to implement the listener, or attaching fails with a
        // RuntimeException naming the interface.
        if (context instanceof OnMultiSelectChangeListener) {
            mListener = (OnMultiSelectChangeListener) context;
        } else {
            throw new RuntimeException(context + " must implement " + OnMultiSelectChangeListener.class.getName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * 多选模式下选中状态发生改变
     *
     */
    public interface OnMultiSelectChangeListener {
        void onMultiSelectChange(boolean checked);
    }
}
