/*
 * Shows the host's scenes as a horizontal drag-to-reorder strip and keeps the current scene index
 * in step with clicks, playback time and deletions. The host activity must implement IData,
 * IPlayer and IVideoTransition. Its scene list is shared with the adapter and changed in place:
 * addItem inserts into it, drags swap entries and deletion removes them. A drag that ends on a new
 * position posts a delayed message, and its handler selects the moved scene and calls build. Every
 * change of selection also updates the add-transition button, which is disabled on the last item.
 */
package com.dalrivio.lite.demo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.dalrivio.lite.adapter.DragRVAdapter;
import com.dalrivio.publik.ExtPhotoActivity;
import com.dalrivio.publik.IPlayer;
import com.dalrivio.publik.R;
import com.dalrivio.publik.SelectMediaActivity;
import com.dalrivio.publik.fragment.BaseFragment;
import com.dalrivio.publik.listener.OnItemClickListener;
import com.dalrivio.publik.listener.dragrv.CustomItemTouchHelper;
import com.dalrivio.publik.listener.dragrv.OnItemTouchCallbackListener;
import com.dalrivio.publik.model.ExtPicInfo;
import com.dalrivio.publik.model.VideoOb;
import com.dalrivio.publik.utils.SysAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoTransitionFragment extends BaseFragment {
    private final int RV_UN_CHECK = -1;
    /**
     * Message code for the delayed refresh that runs after a drag has moved an item.
     */
    private final int MSG_ADAPTER_NOTIFY = 301;
    private final int DIALOG_REMOVE_ID = 455;
    /**
     * Shared request code for the add-image, add-video and add-text screens.
     */
    public static final int REQUESTCODE_FOR_APPEND = 800;
    /**
     * Adapter position of the item picked up for dragging, or -1 when nothing is held. The handler
     * resets it after a moved drag.
     */
    private int lastRVSelectedPosition = -1;
    private DragRVAdapter mRVAdapter;
    private RecyclerView mRVDrag;
    /**
     * Last index that selectDrag scrolled to, used to tell whether selection moved backwards or
     * forwards.
     */
    private int lastRVIndex = 0; // 上一次滚动到的位置
    private int mIndex;
    private IData mData;
    private IPlayer mIPlayer;
    private IVideoTransition mIVideoTransition;
    private View tvAddTransition;
    private OnItemClickListener<Scene> mOnItemClickListener = new DragRVAdapter.RVItemClickListener<Scene>() {

        @Override
        public void onTransition(int position) {
            mIndex = position;
            mData.onTransition(position);
        }

        @Override
        public void onDelete(int position) {
            // The last remaining scene cannot be deleted. The message depends on the scene's first
            // media: a single video scene gives just_only_one_video, an image gives
            // just_only_one_image, and any other case gives just_only_one_scene.
            if (mRVAdapter.getItemCount() <= 1) {
                int msg = R.string.just_only_one_scene;
                final Scene scene = mRVAdapter.getItem(position);
                if (scene != null) {
                    List<MediaObject> mediaObjectList = scene.getAllMedia();
                    if ((mediaObjectList != null) && mediaObjectList.size() >= 1) {
                        MediaType mediaType = mediaObjectList.get(0).getMediaType();
                        if (mediaType == MediaType.MEDIA_VIDEO_TYPE) {
                            msg = R.string.just_only_one_video;
                        } else if (mediaType == MediaType.MEDIA_IMAGE_TYPE) {
                            msg = R.string.just_only_one_image;
                        }
                    }
                }
                onToast(getString(msg));
            } else {
                // Stored so that deleteVideo, run when the dialog is confirmed, removes this
                // position.
                mIndex = position;
                onCreateDialog(DIALOG_REMOVE_ID);
            }
        }

        @Override
        public boolean isExtPic(int position) {
            // Positions beyond the list count as not extended pictures. Otherwise the answer comes
            // from the VideoOb tag on the scene's first media.
            if (position >= mData.getSceneList().size()) {
                return false;
            }
            VideoOb videoOb = (VideoOb) mData.getSceneList().get(position).getAllMedia().get(0).getTag();
            if (videoOb == null) {
                return false;
            }
            return videoOb.isExtPic == 1;
        }

        @Override
        public void onItemClick(int position, Scene scene) {
            onItemClickImp(position);
        }
    };
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Runs about 100 ms after a moved drag is released. A valid target is selected as if
            // it were clicked, a negative one only redraws the list, and build is called in both
            // cases.
            if (msg.what == MSG_ADAPTER_NOTIFY) {
                lastRVSelectedPosition = -1;
                int position = msg.arg1;
                if (position >= 0) {
                    mRVAdapter.setCheckId(position);
                    onItemClickImp(position);
                } else {
                    mRVAdapter.notifyDataSetChanged();
                }
                mIVideoTransition.build();

            }
            return false;
        }
    });

    public static VideoTransitionFragment newInstance() {

        Bundle args = new Bundle();
        VideoTransitionFragment fragment = new VideoTransitionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public int getCurrentIndex() {
        return mIndex;
    }

    /**
     * 增加新的素材
     *
     * @param type      类型
     * @param extPicInfo 扩展数据
     */
    public void addItem(MediaObject mediaObject, int index, Scene scene, int type, ExtPicInfo extPicInfo) {
        // Inserts into the shared list before the adapter refresh. Only type 1 keeps extPicInfo in
        // the tag, other types store null, and a media that already has a tag keeps it.
        mData.getSceneList().add(index, scene);
        mRVAdapter.notifyDataSetChanged();
        if (type == 1) {
            addVideoObToMedia(mediaObject, type, extPicInfo);
        } else {
            addVideoObToMedia(mediaObject, type, null);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // These casts throw ClassCastException unless the host implements all three interfaces.
        mData = (IData) context;
        mIPlayer = (IPlayer) context;
        mIVideoTransition = (IVideoTransition) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(com.dalrivio.lite.R.layout.veliteuisdk_fragment_video_transition_layout, container, false);
        initView();
        initDragRV();
        return mRoot;
    }

    /**
     * Shared by item clicks and the post-drag handler: it pauses playback, tells the host the
     * selected index and refreshes the transition button.
     */
    private void onItemClickImp(int position) {
        mIndex = position;
        mIPlayer.pause();
        mData.onItem(mIndex);
        setSwitchEnable(mIndex);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On being shown again the adapter is rebound to the host's list so that it picks up
        // changes made while hidden.
        if (!hidden) {
            if (mRVAdapter != null) {
                mRVAdapter.update(mData.getSceneList());
            }
        }
    }

    private void initDragRV() {
        mRVDrag.setItemAnimator(new DefaultItemAnimator());
        mRVDrag.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRVAdapter = new DragRVAdapter(getContext(), mData.getSceneList());
        mRVAdapter.setOnItemClickListener(mOnItemClickListener);
        new CustomItemTouchHelper(new OnItemTouchCallbackListener() {
            private boolean bMoved = false;
            private int nTarget = -1;

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder srcHolder, @NonNull RecyclerView.ViewHolder targetHolder) {
                if (mIPlayer.isPlaying()) {
                    mIPlayer.pause();
                }
                // The move is recorded, and nTarget ends up as the slot where the item was last
                // dropped.
                bMoved = true;
                nTarget = targetHolder.getAdapterPosition();
                // 更新UI
                Collections.swap(mData.getSceneList(), srcHolder.getAdapterPosition(), targetHolder
                        .getAdapterPosition());
                mRVAdapter.notifyItemMoved(srcHolder.getAdapterPosition(), targetHolder.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
                // Any pending refresh is cancelled so that at most one is queued per drag.
                mHandler.removeMessages(MSG_ADAPTER_NOTIFY);
                // This path is taken only on release after a move to a new slot. For example,
                // picking up item 2 and dropping it at 4 gives lastRVSelectedPosition 2 and
                // nTarget 4, so scene 4 is selected 100 ms later.
                if (lastRVSelectedPosition != -1 && lastRVSelectedPosition != nTarget && bMoved && viewHolder == null
                        && actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                    bMoved = false;
                    mRVAdapter.setHideTransition(false);
                    Message msg = new Message();
                    msg.what = MSG_ADAPTER_NOTIFY;
                    msg.arg1 = nTarget;
                    mHandler.sendMessageDelayed(msg, 100);
                } else {
                    bMoved = false;
                    nTarget = -1;
                    // Picking an item up hides the transition markers and remembers its position;
                    // releasing without a move shows the markers again.
                    boolean hide = false;
                    if (viewHolder != null) {
                        lastRVSelectedPosition = viewHolder.getAdapterPosition();
                        hide = true;
                    } else {
                        lastRVSelectedPosition = -1;
                    }
                    mRVAdapter.setHideTransition(hide);
                    for (int i = 0; i < mRVAdapter.getItemCount(); i++) {
                        // Only rows on screen have a holder; for the others this returns null and
                        // they are skipped.
                        RecyclerView.ViewHolder holder = mRVDrag.findViewHolderForAdapterPosition(i);
                        if (holder instanceof DragRVAdapter.VH) {
                            ((DragRVAdapter.VH) holder).hideTransition(hide);
                        }
                    }
                }
            }
        }).attachToRecyclerView(mRVDrag);
        mRVDrag.setAdapter(mRVAdapter);
    }

    private void initView() {
        mRVDrag = $(com.dalrivio.lite.R.id.rvDrag);

        // Each scene's first media gets a type 0 VideoOb tag if it has none, which requires every
        // scene to hold at least one media.
        for (Scene scene : mData.getSceneList()) {
            addVideoObToMedia(scene.getAllMedia().get(0), 0, null);
        }

        $(com.dalrivio.lite.R.id.tvAddImage).setOnClickListener(v -> addMedia(false));
        $(com.dalrivio.lite.R.id.tvAddVideo).setOnClickListener(v -> addMedia(true));
        $(com.dalrivio.lite.R.id.tvAddText).setOnClickListener(v -> onText());
        tvAddTransition = $(com.dalrivio.lite.R.id.tvAddTransition);
        tvAddTransition.setOnClickListener(v -> onAddTransition());


    }

    /**
     * 外部 进度选择索引
     *
     * @param time
     */
    public void selectDrag(float time) {
        int index = mIndex;
        int count = mData.getSceneList().size();
        float total = 0;
        // Scene durations are added up until they pass the time. For example, with durations 3, 2
        // and 4 and time 4, the totals are 3 (not passed) and then 5, so index is 1. A time past
        // the end leaves index unchanged.
        for (int i = 0; i < count; i++) {
            Scene scene = mData.getSceneList().get(i);
            List<MediaObject> list = scene.getAllMedia();
            MediaObject media = list.get(0);
            total += media.getDuration();
            if (time < total) {
                index = i;
                break;
            }
        }
        if (index != mIndex) {
            onDragItemClick(index);
            if (lastRVIndex != index) {
                if (index < lastRVIndex) {
                    // When moving backwards the scroll target is two positions before index; when
                    // moving forwards it is index itself.
                    scrollToPosition(index - 2, mRVDrag);
                } else {
                    scrollToPosition(index, mRVDrag);
                }
                lastRVIndex = index;
            }
        }
    }

    /**
     * Selection driven by playback: unlike onItemClickImp it neither pauses the player nor
     * notifies the host.
     */
    private void onDragItemClick(int position) {
        mIndex = position;
        mRVAdapter.setCheckId(mIndex);
        setSwitchEnable(mIndex);
    }

    private void onAddTransition() {
        mIPlayer.pause();
        mData.onTransition(mIndex);
    }

    private void addMedia(boolean isVideo) {
        if (isVideo) {
            // Both choices open the picker with REQUESTCODE_FOR_APPEND; video uses the
            // four-argument overload and image the five-argument one.
            SelectMediaActivity.appendMedia(getContext(), false, 0, REQUESTCODE_FOR_APPEND);
        } else {
            SelectMediaActivity.appendMedia(getContext(), true, false, 0, REQUESTCODE_FOR_APPEND);
        }
    }


    private void onText() {
        ExtPhotoActivity.onTextPic(getContext(), REQUESTCODE_FOR_APPEND);
    }


    private void addVideoObToMedia(MediaObject mediaObject, int type, ExtPicInfo extPicInfo) {
        if (mediaObject.getTag() == null) {
            // The trim start and end are passed three times, followed by the type, the extension
            // info and 0; a media that already has a tag is left as it is.
            mediaObject.setTag(new VideoOb(mediaObject.getTrimStart(), mediaObject.getTrimEnd(), mediaObject
                    .getTrimStart(), mediaObject.getTrimEnd(), mediaObject.getTrimStart(), mediaObject
                    .getTrimEnd(), type, extPicInfo, 0));
        }
    }


    private void onCreateDialog(int dialogId) {
        if (dialogId == DIALOG_REMOVE_ID) {
            String titleString = getString(com.dalrivio.lite.R.string.veliteuisdk_remove_item);
            // Only the positive button acts, by calling deleteVideo; the negative one just closes
            // the dialog.
            SysAlertDialog.showAlertDialog(getContext(), "", titleString,
                    getString(com.dalrivio.lite.R.string.veliteuisdk_no), (dialog, which) -> {

                    },
                    getString(com.dalrivio.lite.R.string.veliteuisdk_yes), (dialog, which) -> deleteVideo()).show();
        }
    }


    private void deleteVideo() {
        mIPlayer.pause();
        Scene scene = mData.getSceneList().remove(mIndex);
        int size = mData.getSceneList().size();
        // The index is clamped after removal. For example, deleting index 2 of 3 scenes leaves a
        // size of 2, so mIndex becomes 1.
        if (mIndex >= size) {
            mIndex = size - 1;
        }
        mRVAdapter.setCheckId(mIndex);
        // The host is told about the removed scene only after the shared list has been updated.
        mIVideoTransition.removeScene(scene);
        setSwitchEnable(mIndex);
    }


    private void setSwitchEnable(int checkId) {
        // Enabled for every item except the last. With 3 items, selecting index 2 disables the
        // button.
        tvAddTransition.setEnabled(checkId != mRVAdapter.getItemCount() - 1);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRVAdapter.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; an append result refreshes the button, since the
        // item count may have changed.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUESTCODE_FOR_APPEND) {
            setSwitchEnable(mIndex);
        }
    }

    /**
     * Implemented by the host, which owns the scene list that this fragment reads and changes in
     * place.
     */
    public interface IData {
        ArrayList<Scene> getSceneList();

        void onTransition(int position);

        void onItem(int position);
    }


    /**
     * removeScene is called after a confirmed deletion and build after a moved drag has been
     * handled.
     */
    public interface IVideoTransition {
        void removeScene(Scene scene);

        void build();
    }
}
