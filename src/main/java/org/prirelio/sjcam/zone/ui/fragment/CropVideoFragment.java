/*
 * Shows the scenes of the video being edited in a draggable grid and lets the user select, delete,
 * drag to a trash area, add and reorder them, and turn the opening or ending scene on and off.
 * Most of its state is borrowed from the hosting VideoEditActivityV2 in onViewCreated: the scene
 * list, player, VirtualVideo, seek bar and play button. A change to the list therefore changes the
 * host's list too, and is followed by reload, which rebuilds the player, or by the host's build.
 * Clicking a middle item opens EditPreviewActivity, and the returned scenes replace the list once
 * the start and last scenes are put back around them. A cover chain also runs through
 * onActivityResult: request 600 opens the crop screen as 601, a snapshot is taken on a pool
 * thread, and mHandler then sets the cover caption on the main side and calls onSure.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.models.TransitionType;
import com.alvaza.models.caption.CaptionLiteObject;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.activity.MediaStudioActivity;
import org.prirelio.sjcam.zone.ui.activity.VideoEditActivityV2;
import com.pelvovik.activity.CropRotateMirrorActivity;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.EditPreviewActivity;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.IVideoEditorHandler;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.SdkEntry;
import com.pelvovik.api.SdkEntryHandler;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.SortMediaActivity;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.adapter.DragMediaAdapter;
import com.dalrivio.publik.model.particle.AETemplateInfo;
import com.pelvovik.database.DraftData;
import com.dalrivio.publik.fragment.BaseFragment;
import com.pelvovik.fragment.edit.TransitionFragment;
import com.dalrivio.api.manager.UIConfiguration;
import com.pelvovik.model.ExtPicInfo;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.model.VideoOb;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.mvp.model.EditPreviewModel;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.quik.QuikHandler;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.ui.DraggableGridView;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.ui.DraggedTrashLayout;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.ui.DraggedView;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.ui.ExtListItemView;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.ui.PriviewLayout;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.ui.PriviewLinearLayout;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.ui.ProportionDialog;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.ui.RdSeekBar;
import com.pelvovik.utils.AppConfiguration;
import com.dalrivio.publik.utils.BitmapUtils;
import com.dalrivio.publik.utils.IParamData;
import com.dalrivio.publik.utils.IParamHandler;
import com.pelvovik.utils.PathUtils;
import com.dalrivio.publik.utils.SysAlertDialog;
import com.dalrivio.publik.utils.Utils;

public class CropVideoFragment extends BaseFragment {


    private Unbinder bind;
    /**
     * Last scene of mSceneList, saved just before the edit preview opens so that the
     * REQUEST_FOR_EDIT result can append it again after the returned scenes.
     */
    private Scene enddingScene;
    private ArrayList<Transition> mDefaultTransitionList;
    private UIConfiguration mUIConfig;

    @BindView(R.id.mroot_priview_layout)
    PriviewLayout mParentFrame;
    @BindView(R.id.the_priview_layout_content)
    PriviewLinearLayout mPriviewLinearLayout;
    @BindView(R.id.thelinearDraggedLayout)
    DraggedTrashLayout mDraggedLayout;
    @BindView(R.id.dragged_info_trash_View)
    DraggedView mDraggedView;//扔掉 图片
    @BindView(R.id.preview_edit_layout)
    View mMainView;
    @BindView(R.id.gridVideosDstArray)
    DraggableGridView mGridVideosArray;


    /**
     * Holds the scenes that setAdapterData copies from mSceneList, leaving out MEDIA_START ones;
     * deleteVideo and the remove dialog look items up here by grid position.
     */
    private DragMediaAdapter mMediaAdapter;
    @BindView(R.id.ivParteditAdd)
    View addPart;
    @BindView(R.id.tv_is_use)
    TextView mNoUse;

    private ArrayList<String> mUserTextList;
    private IVideoEditorHandler mVideoEditorHandler;
    private EditPreviewModel mModel;


    private int mLastPlayPostion;
    private ShortVideoInfoImp shortVideoInfoImp;
    /**
     * Taken from the host activity and read for the background and mute flags passed to the edit
     * preview, while mParamData comes from the context's IParamHandler and carries the cover
     * caption.
     */
    private IParamData mParamDataImp;
    private TransitionFragment mTransitionFragment;
    private boolean mIsUseCustomUI;
    /**
     * Host activity cast in onViewCreated; it owns the shared scene list and is told to rebuild
     * through build(false) after list changes.
     */
    private VideoEditActivityV2 videoEditActivityV2;
    private boolean mIsSeekTo;
    /**
     * playVideo does nothing while this is true.
     */
    private boolean mIsReversing;
    private boolean isCancelReverse;
    /**
     * reload picks the fit mode from it: true keeps each media's aspect ratio, false uses the
     * expanding variant.
     */
    private boolean mIsEnableBackground;


    private VirtualVideo mVirtualVideo;
    private VirtualVideoView mMediaPlayer;
    private ImageView mIvVideoPlayState;
    private RdSeekBar mSbPreview;
    private IParamData mParamData;
    private int mDuration;
    private ProportionDialog mProportionDialog;

    private PreviewFrameLayout mPflVideoPreview;

    /**
     * Cover caption as it was when the fragment attached, read before fixCover can replace the one
     * in mParamData.
     */
    private CaptionLiteObject mCoverCaptionBackup;//视频预览封面


    /**
     * 设置时长(无时长设置了)
     */

    private final int REQUESTCODE_FOR_DURATION = 11;

    /**
     * 编辑图片
     */
    private final int REQUESTCODE_FOR_EDIT_PIC = 12;

    /**
     * 排序片段 SortMediaActivity
     */
    private final int REQUESTCODE_FOR_SORT = 13;

    public static final int REQUESTCODE_FOR_TRIM = 14;

    /**
     * 转场
     */
    private final int REQUESTCODE_FOR_TRANSITION = 15;


    private final int REQUESTCODE_FOR_EDIT = 16;

    /* 相机*/
    private final int REQUESTCODE_FOR_CAMERA = 17;

    /**
     * 高级编辑/编辑预览
     */
    private final int REQUESTCODE_FOR_ADVANCED_EDIT = 18;

    /**
     * 视频/图片滤镜
     */
    private final int REQUESTCODE_FOR_MEDIA_FILTER = 19;

    /**
     * 视频/图片滤镜(单个配置)
     */
    private final int REQUESTCODE_FOR_MEDIA_FILTER_CONFIG = 20;

    /**
     * 视频特效
     */
    private final int REQUESTCODE_FOR_MEDIA_EFFECT = 21;

    private final int REQUESTCODE_FOR_SPEED = 7;

    private final int REQUESTCODE_FOR_AETEXT = 265;

    /**
     * 转场时间小于0.5s不能设置转场
     */
    private final float MIN_TRANSITION_LIMIT = 0.5f;
    /**
     * Request code for EditPreviewActivity; its result rebuilds mSceneList in onActivityResult.
     */
    private final int REQUEST_FOR_EDIT = 2000;


    private Scene mCurrentScene;
    /**
     * Same list object as the host's until an edit result replaces it, so removals and inserts
     * here are seen by the host.
     */
    private ArrayList<Scene> mSceneList;
    private int mAddItemIndex;

    /**
     * The only id onCreateDialog builds a dialog for; any other id gives null.
     */
    public final static int DIALOG_REMOVE_ID = 3;
    private int lastProportionStatus = 0;
    /**
     * Currently selected grid position, and also the item deleteVideo removes; it starts at 1
     * because isShowTextSwitch returns true.
     */
    private int mIndex = 1;


    private QuikHandler quikHandler;
    private QuikHandler.EffectInfo mEffectInfo;

    /**
     * Long-press on a grid item: selects it, pauses playback and, when the item has a cached
     * bitmap, starts a drag toward the trash area.
     */
    private DraggableGridView.onLonglistener onDragLongListener = new DraggableGridView.onLonglistener() {
        @Override
        public void onLong(final int position, final View child) {
            if (position == 0) {//片头不能拖
                return;
            }
            // Both listeners are cleared first so a long press without a bitmap leaves no listener
            // from an earlier drag in place.
            mDraggedView.setTrashListener(null);
            mDraggedView.setScollListener(null);
            // Tells mItemListener that selection already happened here, so the click that follows
            // does not call onDragItemClick again.
            mIsLongClick = true;
            onDragItemClick(position);
            mBackDiaglog = true;
            if (mMediaPlayer != null && mMediaPlayer.isPlaying())
                mMediaPlayer.pause();


            ExtListItemView view = Utils.$(child, R.id.ivItemExt);
            if (view == null) {
                return;
            }
            mLongIndex = position;
            // The drag image is copied from the item's cached bitmap. Without that bitmap no trash
            // drag starts, and touch on the preview stays enabled.
            final Bitmap bmp = BitmapUtils.copyBmp(view.getBmpCache(), view.getWidth() + 16, view.getHeight() + 9);

            if (bmp != null) {
                // While dragging, touch on the preview content is turned off and the parent frame
                // is forced to the drag target; both onDelete and onCancel turn this back.
                mPriviewLinearLayout.setEnableTouch(false);
                mParentFrame.setForceToTarget(true);
                mDraggedView.setTrashListener(mTashListener);


                mDraggedLayout.setVisibility(View.VISIBLE);
                final int[] location = new int[2];
                child.getLocationOnScreen(location);

                final int[] previewLocation = new int[2];

                mPflVideoPreview.getLocationOnScreen(previewLocation);


                // Item top relative to the preview frame, e.g. an item at screen y 1200 under a
                // preview starting at y 300 gives 900, so the drag image starts over the item.
                final int mtop = location[1] - previewLocation[1];

                // Trash rectangle and drag image are set 50 ms later, after the drag layout has
                // been made visible.
                mDraggedView.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Half of 200 dp, e.g. 200 px on a density 2.0 screen.
                        mDraggedView.initTrashRect(dipToPix(200) / 2);
                        mDraggedView.setData(bmp, location[0], mtop, location[0] + bmp.getWidth(), mtop + bmp.getHeight());
                    }
                }, 50);
                mDraggedView.setScollListener(new DraggedView.ITashScroll() {
                    @Override
                    public void onTouchMove(int y, final int x) {

                        // Moves reach the grid only when the second argument is past half of 200
                        // dp and below the bottom of the dragged item; with mtop 900, item height
                        // 150 and density 2.0 that is 200 < x < 1050.
                        if (x - dipToPix(200) / 2 > 0 && x < mtop + child.getHeight()) {

                            mGridVideosArray.doActionMove(y, x);
                        }
                    }
                });
            }
        }

        @Override
        public void onCancel() {
        }
    };
    /**
     * -1 means no drag is pending; otherwise the long-pressed grid position that onDelete removes.
     */
    private int mLongIndex = -1;
    /**
     * Preview aspect ratio from the host, given to the player in reload and to the edit preview.
     */
    private float mCurProportion;
    /**
     * 0 to 3, set in setProportion from the dialog choice; 0 is also the fallback when option 3 is
     * refused.
     */
    private int mProportionStatus;
    /**
     * When true, the next pauseVideo call only clears it and does not pause.
     */
    private boolean mOnTemp;
    private boolean mBackDiaglog;
    private boolean mIsLongClick;


    /**
     * Ends a trash drag: onDelete removes the dragged item, onCancel just restores the grid.
     */
    private DraggedView.onTrashListener mTashListener = new DraggedView.onTrashListener() {
        @Override
        public void onDelete() {
            if (mLongIndex != -1) {
                if (mDraggedLayout.getVisibility() == View.VISIBLE) {
                    mDraggedLayout.setVisibility(View.GONE);
                }
                mParentFrame.setForceToTarget(false);
                mPriviewLinearLayout.setEnableTouch(true);
                // deleteVideo removes the item at mIndex, so the dragged position is copied there
                // first.
                mIndex = mLongIndex;
                mGridVideosArray.resetData();
                // Deletion is posted so it runs after the current touch handling and after
                // resetData; mLongIndex is cleared in the same run.
                mParentFrame.post(new Runnable() {
                    @Override
                    public void run() {
                        mLongIndex = -1;
                        deleteVideo();
                    }
                });
            }
        }

        @Override
        public void onCancel() {
            if (mDraggedLayout.getVisibility() == View.VISIBLE) {
                mDraggedLayout.setVisibility(View.GONE);
            }
            mParentFrame.setForceToTarget(false);
            mPriviewLinearLayout.setEnableTouch(true);
            mParentFrame.post(new Runnable() {
                @Override
                public void run() {
                    mGridVideosArray.reset();
                    // After a cancelled drag the grid is reset and the host rebuilds its output.
                    videoEditActivityV2.build(false);
                }
            });
        }

    };

    private boolean isFirstClick = false;

    /**
     * Handles clicks: position 0 is the opening item, the last position is the ending item, and
     * any other position is a scene that may open the edit preview.
     */
    private AdapterView.OnItemClickListener mItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            isFirstClick = false;
            mIndex = position;
            if (!mIsLongClick) {
                onDragItemClick(position);
            }
            mIsLongClick = false;
            if (position == 0) {
                if (isShowTextSwitch()) {
                    // With the opening scene on, the first click only selects it and shows the
                    // toggle; a click on the already selected item calls the host's
                    // onTextLayerClick.
                    if (SdkEntry.isAddHead) {
                        if (videoEditActivityV2.getLastClickIndex() != position) {
                            videoEditActivityV2.setLastClickIndex(position);
                            mNoUse.setVisibility(View.VISIBLE);
                            mNoUse.setText(SdkEntry.isAddHead ? R.string.no_use : R.string.use);
                            return;
                        } else {
                            videoEditActivityV2.onTextLayerClick();
                        }

                    } else {
                        mNoUse.setVisibility(View.VISIBLE);
                        mNoUse.setText(SdkEntry.isAddHead ? R.string.no_use : R.string.use);
                    }

                    if (videoEditActivityV2.getLastClickIndex() != position)
                        videoEditActivityV2.setLastClickIndex(position);
                    // The opening item never reaches the edit preview.
                    return;
                } else {
                    mNoUse.setVisibility(View.GONE);
                    if (videoEditActivityV2.getLastClickIndex() != position) {
                        videoEditActivityV2.setLastClickIndex(position);
                        return;
                    }

                }
            } else {
                // With isShowTextSwitch true this is reached when position equals
                // mSceneList.size(), e.g. position 4 for 4 scenes; the ending item shows its
                // toggle and stops here.
                if (position == (isShowTextSwitch() ? mSceneList.size() : mSceneList.size() - 1)) {
                    mNoUse.setVisibility(View.VISIBLE);
                    mNoUse.setText(SdkEntry.isAddEnddingVideo ? R.string.no_use : R.string.use);
                    return;
                } else {
                    mNoUse.setVisibility(View.GONE);
                    // A newly selected middle item goes on to open the edit preview; clicking the
                    // item that is already selected returns here and does nothing.
                    if (videoEditActivityV2.getLastClickIndex() != position)
                        videoEditActivityV2.setLastClickIndex(position);
                    else {
                        return;
                    }
                }
            }


            if (position == mSceneList.size())
                return;

            // Saved so the edit result can add it back at the end of the list.
            enddingScene = mSceneList.get(mSceneList.size() - 1);


            // Leaves out the last scene and every MEDIA_START scene, e.g. [start, a, b, end]
            // becomes [a, b].
            final ArrayList<Scene> list = new ArrayList<>();
            for (int i = 0; i < mSceneList.size() - 1; i++) {
                if (!mSceneList.get(i).getTag().equals(SdkEntry.MEDIA_START)) {
                    list.add(mSceneList.get(i));
                }

            }
            // The grid position is passed unchanged as the selected index.
            EditPreviewActivity.gotoEditPreview(getContext(), list, position, mCurProportion, mProportionStatus,
                    mParamDataImp.isEnableBackground(), mParamDataImp.isMediaMute(),
                    REQUEST_FOR_EDIT, mEffectInfo);


        }


    };


    public void updateItem() {

    }

    private void updateQuikItem(QuikHandler.EffectInfo info) {
        quikHandler.updateItem(info);
        updateItem();
    }

    /**
     * Returns true unconditionally, so the opening item is shown and the initial selection is 1.
     */
    private boolean isShowTextSwitch() {
        return true;
    }

    /**
     * Converts dp to whole pixels using the display density, truncating, e.g. 200 dp at density
     * 2.0 gives 400.
     */
    private int dipToPix(float dip) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dip, getResources()
                        .getDisplayMetrics());
    }

    /**
     * The host context must implement both IVideoEditorHandler and IParamHandler, otherwise these
     * casts throw ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mVideoEditorHandler = (IVideoEditorHandler) context;
        mParamData = ((IParamHandler) context).getParamData();
        mDuration = mVideoEditorHandler.getDuration();

        // Backed up before any cover chain can replace the caption in mParamData.
        mCoverCaptionBackup = mParamData.getCoverCaption();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_crop_video, container, false);
        bind = ButterKnife.bind(this, mRoot);
        return mRoot;
    }

    /**
     * Fetches the shared state from the host, fills the adapter before the grid is set up, selects
     * mIndex and starts playback; the activity must be a VideoEditActivityV2.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mModel = new EditPreviewModel();


        videoEditActivityV2 = (VideoEditActivityV2) getActivity();
        mSceneList = videoEditActivityV2.getScene();
        mAETemplateInfo = videoEditActivityV2.getAETemplateInfo();
        mEffectInfo = videoEditActivityV2.getEffectInfo();
        mMediaPlayer = videoEditActivityV2.getPlayer();
        quikHandler = videoEditActivityV2.getQuikHandler();
        mUserTextList = videoEditActivityV2.getUserTextList();
        mVirtualVideo = videoEditActivityV2.getVirtualVideo();
        mIvVideoPlayState = videoEditActivityV2.getVideoPlayStateView();
        mSbPreview = videoEditActivityV2.getSeekBar();
        mParamDataImp = videoEditActivityV2.getParamData();
        mCurProportion = videoEditActivityV2.getCurProportion();

        mPflVideoPreview = videoEditActivityV2.getPflVideoPreview();

        DraftData.getInstance().initilize(getContext());
        AppConfiguration.fixAspectRatio(getContext());

        // Sets the selected position to 1, the first item after the opening one, and gives it to
        // the host as the last click.
        mIndex = isShowTextSwitch() ? 1 : 0;
        videoEditActivityV2.setLastClickIndex(mIndex);
        mUIConfig = videoEditActivityV2.getUIconfig();
        mIsUseCustomUI = mUIConfig.useCustomAlbum;
        mMediaAdapter = new DragMediaAdapter(getContext(), getLayoutInflater(), isShowTextSwitch());
        mMediaAdapter.setAddHead(true);
        mMediaAdapter.setDragItemListener(mDragItemListener);
        setAdapterData();
        initview();
        mProportionDialog = new ProportionDialog(getContext());

        // The chosen proportion is applied when the dialog closes, in whatever way it closes;
        // setProportion ignores a close without a choice.
        mProportionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setProportion();
            }
        });
        initListView(mIndex);
        playVideo();


    }

    /**
     * Only appends, so callers that rebuild the list clear the adapter first.
     */
    public void setAdapterData() {
        for (Scene scene : mSceneList) {
            // 片头场景不显示在列表中
            if (scene.getTag().equals(SdkEntry.MEDIA_START)) {
                continue;
            }
            mMediaAdapter.addItem(scene);
        }
    }


    /**
     * The toggle reads the static SdkEntry.isAddHead again, since it may have changed while the
     * fragment was not resumed; it shows only when the opening item is selected.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mNoUse != null) {
            mNoUse.setVisibility(mIndex == 0 && isShowTextSwitch() ? View.VISIBLE : View.GONE);
            mNoUse.setText(!SdkEntry.isAddHead ? R.string.use : R.string.no_use);
        }
    }

    /**
     * Connects the play button and grid to this fragment; the grid gets the shared scene list and
     * the click and long-press listeners.
     */
    private void initview() {
        mLastPlayPostion = -1;
        mIvVideoPlayState.setOnClickListener(mPlayerUIListener);
        mGridVideosArray.setAddHead(true);
        mGridVideosArray.setAddItemInfo(mSceneList);
        mGridVideosArray.setOnItemClickListener(mItemListener);
        mGridVideosArray.setLongLisenter(onDragLongListener);
        mGridVideosArray.setItemSize(R.dimen.priview_item_width_plus, R.dimen.priview_item_height_plus);

    }


    /**
     * Removes the scene at grid position mIndex from both the adapter and the shared list, keeps
     * the selection in range, then rebuilds and restarts playback.
     */
    private void deleteVideo() {

        mBackDiaglog = true;
        stopVideo();
        Scene temp = mMediaAdapter.getItem(mIndex);
        if (temp != null) {
            // A failed removal is only printed; the list is still reselected and playback rebuilt.
            try {
                mMediaAdapter.removeItem(temp);
                mSceneList.remove(temp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        int count = mSceneList.size();
        // Clamps to the last index, e.g. 3 scenes left with mIndex 3 gives mIndex 2.
        if (mIndex >= count) {
            mIndex = count - 1;
        }
        initListView(mIndex);

        reload();
        playVideo();
    }

    /**
     * Stops only while playing, but always resets the button icon to play.
     */
    private void stopVideo() {
        if (mMediaPlayer == null) {
            return;
        }

        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        mIvVideoPlayState.setBackgroundResource(R.drawable.btn_edit_play);
    }

    private void pauseVideo() {
        if (mOnTemp) {
            mOnTemp = false;
            return;
        }
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.pause();
        mIvVideoPlayState.setBackgroundResource(R.drawable.btn_edit_play);
    }


    /**
     * Toggles playback from the play/pause button.
     */
    private View.OnClickListener mPlayerUIListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mMediaPlayer.isPlaying()) {
                pauseVideo();
            } else {
                playVideo();
            }
        }
    };


    @OnClick({R.id.ivParteditAdd, R.id.tv_is_use})
    public void click(View view) {
        switch (view.getId()) {
            // The add button opens the media picker.
            case R.id.ivParteditAdd:
                addMedia(true);
                break;
            case R.id.tv_is_use:

                // On the opening item the toggle adds or removes the start scene in the shared
                // list; the host's isAdd flag keeps the scene from being removed or inserted
                // twice.
                if (mIndex == 0) {
                    SdkEntry.isAddHead = !SdkEntry.isAddHead;
                    mNoUse.setText(SdkEntry.isAddHead ? R.string.no_use : R.string.use);

                    if (!SdkEntry.isAddHead) {
                        if (videoEditActivityV2.isAdd()) {
                            // The removed scene is kept in removedScene so that turning it on
                            // again puts the same object back at index 0.
                            if (mSceneList.get(0).getTag().equals(SdkEntry.MEDIA_START)) {
                                removedScene = mSceneList.get(0);
                                mSceneList.remove(removedScene);
                            }
                            videoEditActivityV2.setSceneList(mSceneList);
                            videoEditActivityV2.setAdd(false);
                            reload();
                        }
                    } else {
                        if (!videoEditActivityV2.isAdd()) {
                            if (removedScene != null)
                                mSceneList.add(0, removedScene);
                            videoEditActivityV2.setSceneList(mSceneList);
                            videoEditActivityV2.setAdd(true);
                            reload();
                        }
                    }
                } else {
                    // On the ending item only the flag changes; reload reads it to decide whether
                    // the ending scene goes into the timeline.
                    SdkEntry.isAddEnddingVideo = !SdkEntry.isAddEnddingVideo;
                    mNoUse.setText(SdkEntry.isAddEnddingVideo ? R.string.no_use : R.string.use);
                }
                mMediaAdapter.notifyDataSetChanged();
                videoEditActivityV2.build(false);

                break;
        }
    }

    /**
     * Start scene taken out by the opening toggle; null until the first removal, and then nothing
     * is inserted when the toggle is turned on.
     */
    private Scene removedScene;


    /**
     * With the custom album flag the selection goes to SdkEntryHandler; otherwise
     * MediaStudioActivity opens with request 100 unless getMaxAppend is exactly 0.
     */
    private void addMedia(boolean isAdd) {
        Log.e(TAG, "addMedia: " + isAdd);
        if (mIsUseCustomUI) {
            SdkEntryHandler.getInstance()
                    .onSelectVideo(getContext());
        } else {
            int maxappennd = getMaxAppend();
            if (maxappennd == 0) {
                onToast(getString(R.string.media_un_exceed_num, mUIConfig.mediaCountLimit));
                return;
            }
            Intent intent = new Intent(getContext(), MediaStudioActivity.class);
            intent.putExtra("position", 0);
            startActivityForResult(intent, 100);
        }
    }

    /**
     * Returns -1 when mediaCountLimit is not positive, meaning no limit, otherwise the limit minus
     * the scene count, e.g. a limit of 20 with 7 scenes gives 13.
     */
    private int getMaxAppend() {
        int maxappennd = -1;
        if (maxappennd == -1) {
            if (mUIConfig.mediaCountLimit > 0) {
                maxappennd = mUIConfig.mediaCountLimit - mSceneList.size();
            }
        }
        return maxappennd;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bind.unbind();
    }

    /**
     * Rebuilds the player's timeline from mSceneList: both player and VirtualVideo are reset,
     * scenes are added again and the result is built into the player.
     */
    public void reload() {
        // 需要时将全部片段设置静音
        if (videoEditActivityV2.getIntent().getBooleanExtra("xpk_all_media_mute", false)) {
            for (Scene scene : mSceneList) {
                List<MediaObject> list = scene.getAllMedia();
                for (MediaObject object : list) {
                    object.setAudioMute(true);
                }
            }
        }

        // Both are reset before scenes are added again, so the new build does not include scenes
        // from the last one.
        mMediaPlayer.reset();
        mVirtualVideo.reset();
        mSbPreview.setHighLights(null);
        for (Scene scene : mSceneList) {

            for (MediaObject object : scene.getAllMedia()) {
                if (mIsEnableBackground) {
                    object.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO);
                } else {
                    object.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING);
                }
            }
            // With the ending turned off, a scene is left out when its tag, cast to boolean,
            // equals SdkEntry.isEnddingVideo; with it on, every scene is added.
            if (!SdkEntry.isAddEnddingVideo) {
                if ((boolean) scene.getTag() != SdkEntry.isEnddingVideo)
                    mVirtualVideo.addScene(scene);
            } else
                mVirtualVideo.addScene(scene);

        }
        // The aspect ratio is set before build so the new timeline uses it.
        mMediaPlayer.setPreviewAspectRatio(mCurProportion);
        try {
            // A build failure is only printed, and playVideo is still called.
            mVirtualVideo.build(mMediaPlayer);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }

        playVideo();
    }

    /**
     * Starts playback and switches the icon to pause, but does nothing with no player, while
     * reversing, or when already playing.
     */
    private void playVideo() {
        if (mMediaPlayer == null) {
            return;
        }
        if (mIsReversing) {
            return;
        }
        if (!mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            mIvVideoPlayState.setBackgroundResource(R.drawable.btn_edit_pause);
        }
    }

    private void setSeekTo(boolean isSeekto) {
        mIsSeekTo = isSeekto;
    }

    /**
     * Seeks to the start of the scene at position, or near the end of its transition when
     * seekToTransEnd is set, by adding up scene durations and adjusting for transitions.
     */
    private void seekToPosition(int position, boolean seekToTransEnd) {
        if (seekToTransEnd) {
            position += 1;
        }

        float fCurTimeStamp = 0.0f;

        for (int i = 0; i < position; i++) {
            Scene scene = mSceneList.get(i);
            Transition transition = scene.getTransition();
            fCurTimeStamp += scene.getDuration();
            // A transition counts only when this scene and the next are both at least
            // MIN_TRANSITION_LIMIT long.
            if (transition != null && checkMediaDuration(i + 1)) {
                // These three types do not overlap the scenes, so only the transition into the
                // target scene shifts the time: back when seeking to its end, forward otherwise.
                if (transition.getType() == TransitionType.TRANSITION_NULL ||
                        transition.getType() == TransitionType.TRANSITION_BLINK_BLACK ||
                        transition.getType() == TransitionType.TRANSITION_BLINK_WHITE) {
                    if (i == (position - 1)) {
                        if (seekToTransEnd) {
                            fCurTimeStamp -= transition.getDuration();
                        } else {
                            fCurTimeStamp += transition.getDuration();
                        }
                    }
                } else {
                    // Other types overlap neighbouring scenes and shorten the timeline; for the
                    // transition into the target scene, without seekToTransEnd, the time is added
                    // back. E.g. scenes of 3 s and 4 s with a 1 s fade, position 1: 3 - 1 + 1 = 3,
                    // then 3.1 after the nudge.
                    fCurTimeStamp -= transition.getDuration();
                    if (!seekToTransEnd && i == (position - 1)) {
                        fCurTimeStamp += transition.getDuration();
                    }
                }
            }
        }

        // A 0.1 s nudge lands inside the target, before the transition end or after the scene
        // start.
        if (seekToTransEnd) {
            fCurTimeStamp -= 0.1f;
        } else {
            fCurTimeStamp += 0.1f;
        }

        // Position 0 and any negative result both seek to 0.
        if (position == 0) {
            fCurTimeStamp = 0;
        } else if (fCurTimeStamp < 0) {
            fCurTimeStamp = 0;
        }
        playBackSeekTo(fCurTimeStamp);

    }

    /**
     * Seeks the player and moves the seek bar, which works in milliseconds.
     */
    private void playBackSeekTo(float second) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(second);
            mSbPreview.setProgress(Utils.s2ms(second));
        }
    }

    /**
     * Checks the scene pair (position - 1, position): false when position is outside 1 to size - 1
     * or when either scene is under 0.5 s, e.g. durations 0.4 s and 3 s give false.
     */
    private boolean checkMediaDuration(int position) {
        if (position < 1 || position > (mSceneList.size() - 1)) {
            return false;
        }

        Scene sceneOne = mSceneList.get(position - 1);
        Scene sceneTwo = mSceneList.get(position);
        if (sceneOne.getDuration() < MIN_TRANSITION_LIMIT || sceneTwo.getDuration() < MIN_TRANSITION_LIMIT) {
            return false;
        }
        return true;
    }

    /**
     * True for video media and for images marked as motion images.
     */
    private boolean isSupportVideoAttributes(MediaObject mediaObject) {
        if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE || (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE && mediaObject.isMotionImage()))
            return true;
        else
            return false;
    }

    /**
     * Sends the adapter's media list to SortMediaActivity with no transition animation.
     */
    private void onSortMedia() {
        Intent intent = new Intent(getContext(), SortMediaActivity.class);
        intent.putExtra("intent_extra_scene", mMediaAdapter.getMediaList());
        startActivityForResult(intent, REQUESTCODE_FOR_SORT);
        videoEditActivityV2.overridePendingTransition(0, 0);
    }

    /**
     * Builds the remove-confirmation dialog; "yes" deletes the item at mIndex and "no" just closes
     * it.
     */
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        if (id == (DIALOG_REMOVE_ID)) {
            String message = getString(R.string.remove_item);
            dialog = SysAlertDialog.showAlertDialog(getContext(), "", message,
                    getString(R.string.no),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog1, int which) {
                        }
                    }, getString(R.string.yes),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog1, int which) {
                            deleteVideo();
                        }
                    });
        }
        return dialog;
    }

    private DragMediaAdapter.DragItemListener mDragItemListener = new DragMediaAdapter.DragItemListener() {

        // The opening item cannot be removed; with exactly 3 adapter items removal is refused with
        // a message, otherwise the confirmation dialog opens for that position.
        @Override
        public void onRemove(int position) {
            if (position == 0) {//片头不能拖
                return;
            }
            if (mMediaAdapter.getCount() == 3) {
                // The message depends on the first media of adapter item 1: video and image each
                // have their own text, and the general scene text is used otherwise or when
                // reading it fails.
                int rid = R.string.just_only_one_scene;
                try {
                    Scene scene = mMediaAdapter.getItem(1);

                    if (scene != null) {
                        List<MediaObject> medias = scene.getAllMedia();

                        if (medias != null && medias.size() >= 1) {

                            MediaType mediaType = medias.get(0).getMediaType();

                            if (mediaType == MediaType.MEDIA_VIDEO_TYPE) {
                                rid = R.string.just_only_one_video;
                            } else if (mediaType == MediaType.MEDIA_IMAGE_TYPE) {
                                rid = R.string.just_only_one_image;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                onToast(getString(rid));
            } else {

                mIndex = position;
                onCreateDialog(DIALOG_REMOVE_ID).show();

            }
        }

        @Override
        public boolean isExt(int position) {
            if (mSceneList == null || position >= mSceneList.size()) {
                return false;
            }
            Scene scene = mSceneList.get(position);
            if (scene == null || scene.getAllMedia().isEmpty()) {

                return false;
            }
            MediaObject obj = scene.getAllMedia().get(0);
            Object tag = obj.getTag();
            if (!(tag instanceof VideoOb)) {
                return false;
            }

            VideoOb videoOb = (VideoOb) tag;

            if (videoOb == null) {
                return false;
            }
            if (videoOb.isExtPic == 1) {
                return true;
            }
            return false;
        }
    };

    /**
     * Tags the media with a VideoOb built from its trim range, but only when it has no tag yet, so
     * an existing tag is kept.
     */
    private void addVideoObToMedia(MediaObject mo, int from, ExtPicInfo extPicInfo) {
        if (mo.getTag() == null) {
            mo.setTag(new VideoOb(mo.getTrimStart(),
                    mo.getTrimEnd(), mo.getTrimStart(),
                    mo.getTrimEnd(), mo.getTrimStart(),
                    mo.getTrimEnd(), from, extPicInfo, 2));
        }
    }


    /**
     * Sets the adapter on the grid again, clamps mAddItemIndex to the scene count and selects
     * position.
     */
    private void initListView(int position) {
        mGridVideosArray.setAdapter(mMediaAdapter);

        mCurrentScene = mMediaAdapter.getItem(mIndex);
        int count = mSceneList.size();
        if (mAddItemIndex >= count) {
            mAddItemIndex = count - 1;
        }
        onDragItemClick(position);
    }

    /**
     * Records position as the selection, clears the add index, highlights it in the adapter and
     * refreshes the per-type UI.
     */
    private void onDragItemClick(int position) {
        mIndex = position;
        mAddItemIndex = -1;
        mMediaAdapter.setCheckId(position);

        onListViewItemSelected();
    }

    /**
     * Looks up the selected scene by grid position; when there is none it only logs. Otherwise the
     * first media picks the video UI or has its tag read as a VideoOb.
     */
    private void onListViewItemSelected() {
        mCurrentScene = mMediaAdapter.getItem(mIndex);
        if (mCurrentScene == null) {
            Log.e(TAG, "onListViewItemSelected:  mCurrentScene is null");
            return;
        }
        MediaObject mo = mCurrentScene.getAllMedia().get(0);
        VideoOb ob = null;
        if (mo.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
            onVideoUI();
        } else {
            ob = (VideoOb) mo.getTag();

        }
    }

    private void onPhotoUI(boolean isSupportKenBurns, boolean isAPP) {
    }

    private void onVideoUI() {
    }

    /**
     * Applies the proportion dialog's choice: -1 means nothing was picked; 1 and 2 are taken as
     * they are; 3 is checked against the media; anything else means 0.
     */
    private void setProportion() {
        if (mProportionDialog.mIndex == -1)
            return;

        if (mProportionDialog.mIndex == 1) {
            mProportionStatus = 1;
        } else if (mProportionDialog.mIndex == 2) {
            mProportionStatus = 2;
        } else if (mProportionDialog.mIndex == 3) {
            mProportionStatus = 3;
            int w = 0;
            int h = 0;
            for (Scene scene : mSceneList) {
                List<MediaObject> list = scene.getAllMedia();
                if (list != null && list.size() > 0) {
                    MediaObject mediaObject = list.get(0);
                    if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                        // Both branches store height in w and width in h, so h > w means the media
                        // is wider than it is tall; e.g. 1920x1080 gives w 1080 and h 1920.
                        w = mediaObject.getHeight();
                        h = mediaObject.getWidth();
                    } else {
                        w = mediaObject.getHeight();
                        h = mediaObject.getWidth();
                    }
                    // The first such media shows a notice and falls back to status 0, also
                    // resetting the dialog's selection.
                    if (h > w) {
                        SysAlertDialog.showAutoHideDialog(getContext(), null, getString(R.string.proportion_change_to_auto), 1);
                        mProportionDialog.mIndex = 0;
                        mProportionStatus = 0;
                        break;
                    }
                }
            }


        } else {
            mProportionStatus = 0;
        }
        // After recording the status the timeline is rebuilt, and the dialog is reset for next
        // time.
        lastProportionStatus = mProportionStatus;
        reload();
        playVideo();
        mProportionDialog.resetStatus();
    }

    /**
     * Cover bitmap width in pixels; the height comes from the preview aspect, e.g. 500 / 1.777
     * gives 281.
     */
    private static final int COVER_WH = 500;
    private static final String COVER_NAME = "Temp_virtual_cover";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Result of the crop screen opened for request 601: a temporary VirtualVideo with the
        // cropped scene at the preview aspect gives a snapshot at two-thirds of its duration, e.g.
        // 4 s of a 6 s scene.
        if (requestCode == 601) {//生成封面
            if (resultCode == Activity.RESULT_OK) {
                Scene scene = data.getParcelableExtra("intent_extra_scene");
                if (scene != null) {
                    final VirtualVideo temp = new VirtualVideo();
                    final float asp = getPreviewAsp();
                    scene.setDisAspectRatio(asp);
                    temp.addScene(scene);
                    final float nTime = scene.getDuration() * 2.0f / 3.0f;
                    // Snapshot and file save run on a pool thread; only the MSG_COVER message
                    // moves the work back to mHandler.
                    ThreadPoolUtils.executeEx(new Runnable() {
                        @Override
                        public void run() {
                            final Bitmap bitmap = Bitmap.createBitmap(COVER_WH, (int) (COVER_WH / asp), Bitmap.Config.ARGB_8888);
                            if (temp.getSnapshot(getContext(), nTime, bitmap)) {
                                final String coverPath = getCoverPath();
                                try {
                                    com.alvaza.base.lib.utils.BitmapUtils.saveBitmapToFile(bitmap, true, 100, coverPath);
                                    mHandler.obtainMessage(MSG_COVER, MSG_ARG1_BUILD, 0, coverPath).sendToTarget();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // The bitmap is recycled whether or not the snapshot or save
                            // succeeded.
                            bitmap.recycle();
                        }
                    });
                }
            }
        } else if (requestCode == 600) {//裁剪,旋转
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> alpaths = data.getStringArrayListExtra("album_result");
                if (alpaths != null && alpaths.size() > 0) {
                    // Tells the host not to seek when it resumes after the screens this chain
                    // opens.
                    if (getActivity() instanceof VideoEditActivityV2) {
                        ((VideoEditActivityV2) getActivity()).setResumeSeekto(false);
                    }
                    try {
                        MediaObject mediaObject = new MediaObject(alpaths.get(0));
                        mediaObject.setClearImageDefaultAnimation(true);
                        Scene scene = VirtualVideo.createScene();
                        scene.addMedia(mediaObject);
                        CropRotateMirrorActivity.onAECropRotateMirror(getContext(), scene, getPreviewAsp(), true, false, 601);//先直接进行裁剪设置封面,并做简单裁剪
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (requestCode == REQUEST_FOR_EDIT) {

            if (resultCode == Activity.RESULT_OK) {
                // The list sent to the edit preview left out the start scene and the last scene.
                // Both are put back here, around the returned scenes, after every returned scene
                // has been retagged MEDIA_NORMAL.
                final ArrayList<Scene> scenes = data.getParcelableArrayListExtra("intent_extra_scene");
                for (Scene sc : scenes) {
                    sc.setTag(SdkEntry.MEDIA_NORMAL);
                }
                // enddingScene was saved when the edit preview opened.
                scenes.add(enddingScene);
                // The start scene is put back only when the current list still begins with it.
                if (!mSceneList.isEmpty() && mSceneList.get(0).getTag().equals(SdkEntry.MEDIA_START)) {
                    scenes.add(0, mSceneList.get(0));
                }
                // The field now points to the returned list, and the host is given the same list
                // so both stay shared.
                mSceneList = scenes;
                videoEditActivityV2.setSceneList(mSceneList);
                mMediaAdapter.clear();
                setAdapterData();
                mMediaAdapter.notifyDataSetChanged();
                videoEditActivityV2.build(false);
            }

        } else if (requestCode == 100) {
            if (data == null)
                return;

            final ArrayList<Scene> scenes = data.getParcelableArrayListExtra("addList");


            // New scenes go before the last scene, e.g. [start, a, end] plus [x, y] gives [start,
            // a, x, y, end].
            mSceneList.addAll(mSceneList.size() - 1, scenes);
            mMediaAdapter.clear();
            setAdapterData();

            mMediaAdapter.notifyDataSetChanged();
            videoEditActivityV2.build(false);
        }
    }

    /**
     * what and arg1 of the cover message; mHandler checks only what.
     */
    private final int MSG_COVER = 1900;
    private final int MSG_ARG1_BUILD = 200;


    /**
     * 返回生成的临时封面文件路径
     */
    private String getCoverPath() {
        return PathUtils.getTempFileNameForSdcard(COVER_NAME, "png");
    }

    /**
     * The no-argument Handler uses the looper of the thread that creates the fragment; it pauses
     * playback, installs the cover and confirms.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_COVER) {
                pauseVideo();
                fixCover((String) msg.obj);
                onSure();
            }
        }
    };

    private AETemplateInfo mAETemplateInfo;

    /**
     * Width over height of the editor's video; adding 0.0f forces float division, e.g. 1920 and
     * 1080 give about 1.777.
     */
    private float getPreviewAsp() {
        return mVideoEditorHandler.getEditor().getVideoWidth() / (mVideoEditorHandler.getEditor().getVideoHeight() + 0.0f);
    }

    /**
     * Makes the cover a caption over the whole frame in normalized coordinates for the first 0.3
     * s, replacing the one in mParamData; a failure is only printed and leaves the cover as it
     * was.
     */
    private void fixCover(String coverPath) {
        try {
            CaptionLiteObject captionLiteObject = new CaptionLiteObject(null, coverPath);
            captionLiteObject.setShowRectF(new RectF(0, 0, 1, 1));
            captionLiteObject.setTimelineRange(0, 0.3f);
            mParamData.setCoverCaption(captionLiteObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands confirmation to the host, then restarts playback from 0.
     */
    private void onSure() {
        mVideoEditorHandler.onSure();
        mVideoEditorHandler.seekTo(0);
        mVideoEditorHandler.start();
    }
}
