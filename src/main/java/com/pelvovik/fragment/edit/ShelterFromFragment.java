/*
 * Lets the user pick a face-block style from category pages and lay it as a sticker over each face
 * found in the current video frame, or restyle a sticker being edited. onCreateView runs initView,
 * initFace and init: initFace starts face detection whose result arrives in mCallback, and init
 * loads categories through SortModelEx, whose onSort builds the pager. A tap on a page item or a
 * download broadcast goes through onStyleItem to albumSticker, which builds a sticker style in the
 * background and then calls addSticker or editSticker, each drawing through bindLiteList. The
 * selection fields, mStickerInfos, mKeyList and mFaceInfo are shared by all these paths, and
 * setDragHandler must be called before a style is applied.
 */
package com.pelvovik.fragment.edit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.EditDataPageAdapter;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.database.LocalStickerData;
import com.pelvovik.handler.StickerExportHandler;
import com.pelvovik.handler.edit.EditDragHandler;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.dialog.AlertDialog;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.face.FaceHandler;
import com.pelvovik.utils.face.FaceInfo;
import com.pelvovik.utils.face.ThumbnailUtils;
import com.pelvovik.utils.net.StickerUtils;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.dalrivio.camera.manager.layoutmanager.CenterLayoutManager;

import java.io.File;
import java.util.ArrayList;

public class ShelterFromFragment extends BaseFragment {
    /**
     * Bundle keys under which newInstance stores the arguments that onAttach reads back.
     */
    private static final String TYPE_URL = "param_type_url";
    private static final String DATA_URL = "param_data_url";
    private static final String MIN_VER = "param_min_ver";

    private VideoHandlerListener mListener;
    private EditDragHandler mDragHandler;
    private String mTypeUrl; //分类节点
    private String mDataUrl; //资源节点

    private FrameLayout mFrameLayout;
    private RecyclerView mRvStickerSort; // 分类
    private ViewPager2 mViewPager;
    private CustomLoadingView mLoadingView;

    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();
    private SortAdapter mSortAdapter;
    private EditDataPageAdapter mPageAdapter;

    private String mCurrentID;//分类ID
    /**
     * Index of the shown pager page, which is also the index in the category strip because both
     * are built from mISortApis.
     */
    private int mCurFragmentItem = 0;
    private int count = 4;

    private String mCheckID;  // 当前选择的分类ID
    private int mCheckPosition;   // 当前选择的资源position

    private StickerInfo mCurrentInfo;
    /**
     * Set by onEditSticker; it sends the albumSticker result to editSticker instead of addSticker
     * and lets item taps go ahead with no detected face.
     */
    private boolean mEdit = false;
    private SortModelEx mStickerModel;
    private int mMinVer;  //最小支持版本

    /**
     * Set by mCallback when faces are found and cleared by onBackPressed; while null, item taps
     * end in noFace.
     */
    private FaceInfo mFaceInfo;
    /**
     * Stickers currently shown by this fragment; in add mode there is one per covered face.
     */
    private ArrayList<StickerInfo> mStickerInfos = new ArrayList<>();

    private ImageView sort_none;

    /**
     * Face keys found in the current frame that no existing shelter sticker covers yet; addSticker
     * makes one sticker per entry.
     */
    private ArrayList<String> mKeyList = new ArrayList<>();

    public static ShelterFromFragment newInstance(String category_url, String dress_url, int minVer) {
        ShelterFromFragment fragment = new ShelterFromFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_URL, category_url);
        args.putString(DATA_URL, dress_url);
        args.putInt(MIN_VER, minVer);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(VideoHandlerListener listener) {
        mListener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments the URLs stay null, and init then shows the url_null error instead of
        // loading.
        Bundle arg = getArguments();
        if (null != arg) {
            mTypeUrl = arg.getString(TYPE_URL);
            mDataUrl = arg.getString(DATA_URL);
            mMinVer = arg.getInt(MIN_VER);
        }
        // The host activity must implement VideoHandlerListener or this cast throws; it replaces
        // any listener given earlier through setListener.
        mListener = (VideoHandlerListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_edit_shelter_from, container, false);

        fixMenuTopLayout();
        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());

        sort_none = $(R.id.sort_none);
        // Stays disabled until addSticker has placed stickers.
        sort_none.setEnabled(false);
        // Clear-all removes every shown sticker from the param handler and from the editor video,
        // with its PIP, refreshes the preview and records a delete step. It then reruns face
        // detection so that all faces are free again.
        sort_none.setOnClickListener(v -> {
            for (StickerInfo info : mStickerInfos) {
                mListener.getParamHandler().deleteSticker(info);
                info.removeListLiteObject(mListener.getEditorVideo());
                mListener.getEditorVideo().deletePIP(info.getPip(), true);
            }

            sort_none.setEnabled(false);
            mListener.getEditor().refresh();

            mPageAdapter.setPosition(mCurrentID, -1);
            mListener.getParamHandler().onDeleteStep();
            mStickerInfos.clear();
            initFace();
        });

        // initView must run before initFace, which reads the size of mFrameLayout, and init needs
        // the views found by initView.
        initView();
        initFace();
        init();
        return mRoot;
    }

    private void initView() {
        // The host's preview container, not a view of this layout; its pixel size turns normalized
        // face rectangles into screen positions.
        mFrameLayout = mListener.getContainer();
        mRvStickerSort = $(R.id.sticker_sort);
        mViewPager = $(R.id.viewpager);
        mLoadingView = $(R.id.loading);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public boolean reloadLoading() {
                if (mStickerModel != null) {
                    mStickerModel.getApiSort(mMinVer);
                    return true;
                }
                return false;
            }

            @Override
            public void onCancel() {
                onBackPressed();
            }
        });
    }

    private void init() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("Sticker_download_success");
        // Unregistered in onDestroyView; mReceiver checks the same action string.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mReceiver, filter);

        mRvStickerSort.setLayoutManager(new CenterLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false, false));

        mSortAdapter = new SortAdapter(Glide.with(this), getContext());
        mRvStickerSort.setAdapter(mSortAdapter);
        mSortAdapter.setPoint();
        // A category tap scrolls the strip, switches the pager page, moves the adapter's check
        // mark from the old page to the new one and scrolls that page to its top.
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (pos, item) -> {
            mRvStickerSort.smoothScrollToPosition(pos);
            mCurrentID = item;
            // The old index is captured before mCurFragmentItem is updated, because setChecked
            // needs both values.
            int oldItem = mCurFragmentItem;
            // Skips setCurrentItem when the page is already shown; a page change also reaches
            // onPageSelected, which updates the same fields.
            if (mViewPager.getCurrentItem() != pos) {
                mViewPager.setCurrentItem(pos, true);
            }

            if (null != mPageAdapter) {
                mPageAdapter.setChecked(oldItem, pos);
                mPageAdapter.scrollToPosition(pos, 0);
            }

            mCurFragmentItem = pos;

        });

        // With either URL missing no model is created, so the loading view's retry does nothing.
        if (TextUtils.isEmpty(mTypeUrl) || TextUtils.isEmpty(mDataUrl)) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.url_null), false);
        } else {
            mStickerModel = new SortModelEx(getContext(), mTypeUrl, mDataUrl, "effect_faceblock",
                    new SortModel.SortCallBack() {
                        @Override
                        public void onFailed(String msg) {
                            mLoadingView.setVisibility(View.VISIBLE);
                            mLoadingView.loadError(msg);
                        }

                        @Override
                        public void onSort(ArrayList<ISortApi> sorts) {
                            mISortApis.clear();
                            ArrayList<ISortApi> sc = new ArrayList<>();
                            sc.addAll(sorts);
                            mSortAdapter.addAll(sc, 0);
                            // mCheckID is still null on the first load, so no category is forced.
                            mSortAdapter.setCurrent(mCheckID);
                            mLoadingView.setVisibility(View.GONE);
                            mISortApis.addAll(sorts);
                            if (mISortApis.isEmpty()) {
                                onFailed(getString(R.string.data_null));
                            } else {
                                initPager();
                            }
                        }
                    });
            mStickerModel.getApiSort(mMinVer);
        }

    }

    /**
     * Alerts that no face was found and then clears the item selection within the current
     * category, so no page item stays highlighted.
     */
    private void noFace() {
        AlertDialog.showAlert(mContext, "", mContext.getString(R.string.vemultitrack_face_not_found_msg), mContext.getString(R.string.sure))
                .setPositiveButton((dialog, which) -> {
                });

        mCheckPosition = -1;
        mCurrentID = mSortAdapter.getItem().getId();
        mCheckID = mCurrentID;
        mPageAdapter.setPosition(mCurrentID, -1);
    }

    private void initPager() {
        mRvStickerSort.setVisibility(mISortApis.size() > 0 ? View.VISIBLE : View.GONE);

        // When categories reload, the previous page adapter is released before a new one replaces
        // it.
        if (null != mPageAdapter) {
            mPageAdapter.recycler();
        }

        // In edit mode the pager opens on the category of the sticker being edited; a negative
        // index from getChecked is clamped to 0 below.
        if (mCurrentInfo != null) {
            mSortAdapter.setCurrent(mCurrentInfo.getCategory());
            mCurFragmentItem = mSortAdapter.getChecked();
        }

        if (mCurFragmentItem < 0) {
            mCurFragmentItem = 0;
        }

        mPageAdapter = new EditDataPageAdapter(this, mISortApis, mDataUrl, "effect_faceblock", false, count, new DataSelectionFragment.OnSelectionListener() {
            @Override
            public void onItemClick(int pos, Object object, ISortApi item) {
                mCurrentID = item.getId();
                mCheckID = mCurrentID;
                mCheckPosition = pos;
                mPageAdapter.setPosition(mCurrentID, mCheckPosition);
                if (mFaceInfo != null && (!mFaceInfo.getFaceKeyList().isEmpty() || !mStickerInfos.isEmpty() || mEdit)) {
                    onStyleItem();
                } else {
                    noFace();
                }
            }

            @Override
            public void onData(int page, ArrayList list) {
                if (page == mCurFragmentItem) {
                    mLoadingView.setVisibility(View.GONE);

                    mCurrentID = mISortApis.get(page).getId();
                    if (mCurrentInfo != null && mCurrentInfo.getCategory().equals(mCurrentID)) {
                        mCheckID = mCurrentInfo.getCategory();
                        mSortAdapter.setCurrent(mCurrentInfo.getCategory());
                        int check = mSortAdapter.getChecked();
                        if (check >= 0) {
                            mPageAdapter.setChecked(mCurFragmentItem, check);
                            mCurFragmentItem = check;
                            mRvStickerSort.smoothScrollToPosition(check);
                        }
                        mViewPager.setCurrentItem(mCurFragmentItem, false);

                        mPageAdapter.setPosition(mCurFragmentItem, mCurrentInfo.getShelterId());
                        mCheckPosition = mPageAdapter.getPosition(mCurFragmentItem, mCurrentInfo.getShelterId());
                    }

                }
            }
        });

        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setCurrentItem(mCurFragmentItem, false);

        // Swiping the pager keeps mCurFragmentItem, mCurrentID and the highlighted category in
        // step with the page.
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mCurFragmentItem = position;
                mCurrentID = mISortApis.get(position).getId();
                mSortAdapter.setCurrent(mCurrentID);
                mRvStickerSort.smoothScrollToPosition(position);
            }
        });
    }

    /**
     * With a sticker being edited, it selects that sticker's category and shelter item as onData
     * does. Otherwise it resets to the first category with no item checked and scrolls it to the
     * top.
     */
    private void restoreSelect() {
        if (mCurrentInfo != null) {
            mCheckID = mCurrentInfo.getCategory();
            mSortAdapter.setCurrent(mCurrentInfo.getCategory());
            int check = mSortAdapter.getChecked();
            if (check >= 0) {
                mPageAdapter.setChecked(mCurFragmentItem, check);
                mCurFragmentItem = check;
                mRvStickerSort.smoothScrollToPosition(check);
            }

            mViewPager.setCurrentItem(mCurFragmentItem, false);
            mPageAdapter.setPosition(mCurFragmentItem, mCurrentInfo.getShelterId());
            mCheckPosition = mPageAdapter.getPosition(mCurFragmentItem, mCurrentInfo.getShelterId());
        } else {
            mSortAdapter.setLastCheck(0);
            mRvStickerSort.smoothScrollToPosition(0);

            if (mViewPager != null) {
                mViewPager.setCurrentItem(0, true);
            }

            // Uses the old mCurFragmentItem to clear the previous page's check before the index is
            // reset to 0 further down.
            mPageAdapter.setChecked(mCurFragmentItem, 0);
            mCurrentID = mSortAdapter.getCurrent();
            mPageAdapter.setPosition(mCurrentID, -1);
            mPageAdapter.scrollToPosition(0, 0);

            mCurFragmentItem = 0;
        }
    }


    /**
     * Switches to edit mode. The selection is restored at once only if the view has been built;
     * before that, initPager and onData read mCurrentInfo themselves.
     */
    public void onEditSticker(StickerInfo info) {
        //编辑模式
        mCurrentInfo = info;
        mEdit = true;
        if (null != mCurrentInfo && null != mSortAdapter) {
            restoreSelect();
            // isRunning lets mReceiver react to download broadcasts.
            isRunning = true;
        }
    }

    /**
     * Looks up the item at mCheckPosition on the current page and treats it as a StyleInfo.
     */
    private void onStyleItem() {
        mSortAdapter.setCurrent(mCurrentID);
        //获取对应的相册表情数据
        Object object = mPageAdapter.getObject(mCurFragmentItem, mCheckPosition);
        albumSticker((StyleInfo) object);
    }

    /**
     * In the background it wraps the style's local file in a MediaObject, converts it into a
     * sticker style stored under the sticker path and registers it with StickerUtils and
     * LocalStickerData. When that finishes, onEnd adds or edits stickers; an
     * InvalidArgumentException leaves info null, and then nothing is applied.
     */
    public void albumSticker(StyleInfo styleInfo) {
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {

            // Carries the converted style from onBackground to onEnd.
            StyleInfo info;

            @Override
            public void onBackground() {
                try {
                    MediaObject mediaObject = new MediaObject(getContext(), styleInfo.mlocalpath);
                    info = StickerUtils.getInstance().media2Sticker(getContext(), mediaObject, new File(PathUtils.getStickerPath()));
                    // Links the new style back to the page item, so restoreSelect and onData can
                    // highlight it again through getShelterId.
                    info.shelterId = styleInfo.resourceId;

                    StickerUtils.getInstance().getStyleInfoList().add(info);
                    LocalStickerData.getInstance().replace(info);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();

                if (info == null) {
                    return;
                }

                if (!mEdit) {
                    addSticker(info);
                } else {
                    editSticker(mCurrentInfo, info);
                }
            }
        });

    }

    /**
     * With no shown stickers, it either makes one sticker per uncovered face or, if none are
     * uncovered, loads the existing stickers at the current time and asks the user to pick one.
     * With stickers shown, it restyles the face chosen in the drag handler, or every sticker when
     * none is chosen.
     */
    private void addSticker(StyleInfo info) {
        if (info == null) {
            return;
        }


        if (mStickerInfos.isEmpty()) {

            if (!mKeyList.isEmpty()) {
                // A single save step is recorded before all the per-face stickers are added.
                mListener.getParamHandler().onSaveStep(getResources().getString(R.string.prompt_add), 31);

                StickerInfo stickerInfo = new StickerInfo();

                // Holds the start and end of the current time range, used as the timeline of the
                // new stickers.
                int[] time = mListener.getIndexTime();

                stickerInfo.setStickerType(1);
                stickerInfo.setTimelineRange(time[0], time[1]);
                stickerInfo.setStyleId(info.pid);
                stickerInfo.setCategory(info.category, info.icon);
                stickerInfo.setResourceId(info.resourceId);
                stickerInfo.setShelterId(info.shelterId);

                // Loops over mKeyList but indexes the face key list of mFaceInfo. This relies on
                // both holding the same keys in the same order, which mCallback keeps by removing
                // each covered key from both.
                for (int j = 0; j < mKeyList.size(); j++) {
                    StickerInfo model = stickerInfo.copy();
                    // Each copy gets a new random id, so the stickers on different faces stay
                    // distinct.
                    model.setId(Utils.getRandomId());

                    FaceInfo.FaceKey faceKey = mFaceInfo.getFaceKeyList().get(j);
                    model.setFaceKey(faceKey.getKey());
                    model.setFaceBitmapPath(faceKey.getBitmapPath());
                    //设置显示
                    mListener.updateName(model.getId(), info.icon);
                    mListener.getParamHandler().addSticker(model, false);

                    RectF rectF = faceKey.getRectF();
                    // The face rectangle is normalized to the container. The centre is stored as
                    // is, and the rectangle is then scaled to pixels: left 0.25 in an
                    // 800-pixel-wide container becomes 200.
                    model.setCenterxy(new float[]{rectF.centerX(), rectF.centerY()});

                    rectF = new RectF(rectF.left * mFrameLayout.getWidth(), rectF.top * mFrameLayout.getHeight(), rectF.right * mFrameLayout.getWidth(), rectF.bottom * mFrameLayout.getHeight());
                    FaceHandler.fix(model, info.srcWidth, info.srcHeight, rectF);

                    bindLiteList(model);
                    mStickerInfos.add(model);
                }

                // The drag handler receives the whole new list so that it can show every face
                // sticker.
                mDragHandler.editSticker(mStickerInfos);

            } else {
                //传一个已选的给拖拽去显示不同的界面
                ArrayList<StickerInfo> shelterFromStickerList = mListener.getParamHandler().getCuShelterFromStickerList(mListener.getIndexTime());
                mDragHandler.editSticker(shelterFromStickerList);
                mStickerInfos.clear();
                mStickerInfos.addAll(shelterFromStickerList);
                // Clears the item selection so that the next tap chooses a new style for the
                // stickers just loaded.
                mCheckPosition = -1;
                mCurrentID = mSortAdapter.getItem().getId();
                mCheckID = mCurrentID;
                mPageAdapter.setPosition(mCurrentID, -1);
                onToast(R.string.vemultitrack_select_replace);
            }


            // Enables clear-all now that there are stickers to remove.
            sort_none.setEnabled(true);
        } else {

            // -1 means no single face is chosen in the drag handler, and then the style goes to
            // every sticker; any other value indexes mStickerInfos.
            int faceIndex = mDragHandler.getFaceIndex();

            if (faceIndex != -1) {
                StickerInfo stickerInfo = mStickerInfos.get(faceIndex);
                stickerInfo.setStyleId(info.pid);
                stickerInfo.setCategory(info.category, info.icon);
                stickerInfo.setResourceId(info.resourceId);
                stickerInfo.setShelterId(info.shelterId);
                stickerInfo.setDisf(1f);
                // Placement is computed again from the sticker's original rectangle, so a new
                // style stays on the same face area.
                FaceHandler.fix(stickerInfo, info.srcWidth, info.srcHeight, stickerInfo.getRectOriginal());
                bindLiteList(stickerInfo);
                mDragHandler.editShelter(stickerInfo);

            } else {
                for (int i = 0; i < mStickerInfos.size(); i++) {
                    StickerInfo stickerInfo = mStickerInfos.get(i);
                    stickerInfo.setStyleId(info.pid);
                    stickerInfo.setCategory(info.category, info.icon);
                    stickerInfo.setResourceId(info.resourceId);
                    stickerInfo.setShelterId(info.shelterId);
                    stickerInfo.setDisf(1f);
                    FaceHandler.fix(stickerInfo, info.srcWidth, info.srcHeight, stickerInfo.getRectOriginal());
                    bindLiteList(stickerInfo);
                    mDragHandler.editShelter(stickerInfo);
                }
            }

        }

    }

    /**
     * In edit mode only the one sticker that was opened gets the new style, placed again over its
     * original rectangle.
     */
    private void editSticker(StickerInfo curInfo, StyleInfo info) {
        curInfo.setStyleId(info.pid);
        curInfo.setCategory(info.category, info.icon);
        curInfo.setResourceId(info.resourceId);
        curInfo.setShelterId(info.shelterId);
        FaceHandler.fix(curInfo, info.srcWidth, info.srcHeight, curInfo.getRectOriginal());
        bindLiteList(curInfo);
        mDragHandler.editShelter(curInfo);
    }

    /**
     * Records the container's aspect and size on the sticker (1080 by 1920 gives 0.5625), removes
     * its rendered objects from the editor video and exports it again, so each change is drawn
     * anew.
     */
    private void bindLiteList(StickerInfo info) {
        if (info == null) {
            return;
        }

        FrameLayout container = mListener.getContainer();
        int width = container.getWidth();
        int height = container.getHeight();
        info.setPreviewAsp(width * 1f / height);
        info.setParent(width, height);

        VirtualVideo reverseEditor = mListener.getEditorVideo();
        info.removeListLiteObject(reverseEditor);
        StickerExportHandler exporter = new StickerExportHandler(mContext, info, width, height);
        exporter.export(reverseEditor);
    }

    public void setDragHandler(EditDragHandler handler) {
        mDragHandler = handler;
        // After a delete the item selection is cleared. In edit mode the fragment closes at once;
        // otherwise it closes when the last shown sticker is gone.
        mDragHandler.setOnDeleteListener(o -> {
            mPageAdapter.setPosition(mCurrentID, -1);
            if (mEdit) {
                onBackPressed();
            } else {
                mStickerInfos.remove((StickerInfo) o);

                if (mStickerInfos.isEmpty()) {
                    onBackPressed();
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initFace();
            restoreSelect();
            if (null != mCurrentInfo) {
                mDragHandler.editSticker(mCurrentInfo);
            }
            isRunning = true;
        }
    }

    @Override
    public int onBackPressed() {
        if (mListener.isPlaying()) {
            mListener.onVideoPause();
        }

        mStickerInfos.clear();
        mListener.onSure(false);
        mCurrentInfo = null;
        mEdit = false;

        isRunning = false;
        mFaceInfo = null;

        mKeyList.clear();
        ThumbnailUtils.getInstance().recycle();

        return -1;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in init.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != mStickerModel) {
            mStickerModel.recycle();
        }
    }

    private void initFace() {
        // Sets up ThumbnailUtils with the aspect, container size and scenes, then asks for the
        // frame at the current position converted from milliseconds to seconds; the faces found
        // come back through mCallback.
        ThumbnailUtils.getInstance().init(mContext, mListener.getParamHandler().getAsp(), mFrameLayout.getWidth(), mFrameLayout.getHeight(), mListener.getCurrentScene(), mListener.getSceneList(), mCallback);
        ThumbnailUtils.getInstance().setThumbNail(Utils.ms2s(mListener.getCurrentPosition()));
    }

    /**
     * Refills mKeyList from the detected faces. Each shelter sticker already at the current time
     * is matched to a face through its saved face bitmap; a matched face is dropped from mKeyList
     * and from mFaceInfo, and its sticker joins mStickerInfos, so only uncovered faces get new
     * stickers. With no faces it only shows a toast.
     */
    private ThumbnailUtils.Callback mCallback = new ThumbnailUtils.Callback() {
        @Override
        public void onCurrentEnd(ArrayList<String> faceKeyList, FaceInfo faceInfo) {
            mKeyList.clear();
            if (faceKeyList.isEmpty()) {
                onToast(R.string.vemultitrack_face_not_found);
            } else {
                mKeyList.addAll(faceKeyList);
                mFaceInfo = faceInfo;


                ArrayList<StickerInfo> shelterFromStickerList = mListener.getParamHandler().getCuShelterFromStickerList(mListener.getIndexTime());

                for (int i = 0; i < shelterFromStickerList.size(); i++) {
                    StickerInfo stickerInfo = shelterFromStickerList.get(i);
                    String path = stickerInfo.getFaceBitmapPath();
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    String processFrame = ThumbnailUtils.getInstance().processFrame(bitmap);
                    // A result of "false" means the saved bitmap matched no detected face, and the
                    // sticker is skipped.
                    if (bitmap == null || processFrame.equals("false")) {
                        continue;
                    }

                    mKeyList.remove(processFrame);
                    mStickerInfos.add(stickerInfo);

                    for (FaceInfo.FaceKey faceKey : mFaceInfo.getFaceKeyList()) {
                        if (faceKey.getKey().equals(processFrame)) {
                            mFaceInfo.getFaceKeyList().remove(faceKey);
                            // Stops at once after the removal, because going on with the for-each
                            // over the changed list would throw ConcurrentModificationException.
                            break;
                        }
                    }
                }
            }
        }
    };


    /**
     * After a style download, and only while isRunning, the downloaded position (-1 if absent) is
     * selected in the current category and then treated like an item tap.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (isRunning && TextUtils.equals("Sticker_download_success", action)) {
                mCheckPosition = intent.getIntExtra("downloaded_item_position", -1);
                mCurrentID = mCheckID = mSortAdapter.getItem().getId();
                mPageAdapter.setPosition(mCurrentID, mCheckPosition);
                if (mFaceInfo != null && (!mFaceInfo.getFaceKeyList().isEmpty() || !mStickerInfos.isEmpty() || mEdit)) {
                    onStyleItem();
                } else {
                    noFace();
                }
            }
        }
    };

}
