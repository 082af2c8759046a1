/*
 * Lets the user paint freehand strokes or place preset shapes over the video preview, storing the
 * result in one DoodleInfo that is created lazily and registered with the host's param handler and
 * editor. The host activity, cast to VideoHandlerListener in onAttach, supplies the drawing
 * container, preview, timeline and undo handling. onCreateView wires the controls, then requests
 * the effect categories; when they arrive, initPager builds one page per category. init puts a
 * DoodleView in the container whose touch callbacks feed strokes into mCurrentInfo. Choosing a
 * shape swaps that view for an EditDragView, and onBackPressed either keeps the doodle (with a
 * background thumbnail) or deletes it if it holds no strokes.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.EditDataPageAdapter;
import com.pelvovik.adapter.ShapeAdapter;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.subtitle.SubtitleColorFragment;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.DataManager;
import com.pelvovik.manager.DoodleManager;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.ICategoryApi;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.model.doodle.DoodleInfo;
import com.pelvovik.model.doodle.DoodleInfoConfig;
import com.pelvovik.model.doodle.ShapeInfo;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.ColorDragView;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.StrawColorView;
import com.pelvovik.ui.TextColorpickerView;
import com.pelvovik.ui.edit.DoodleView;
import com.pelvovik.ui.edit.EditDragView;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.CommonStyleUtils;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.Scene;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DoodleNewFragment extends BaseFragment {
    private LinearLayout mHsvColor;
    private ColorDragView mColorDragView;
    private ImageView mIvRevoke, mIvReduction;
    private RecyclerView mRvSort, mRvShape;
    private ViewPager2 mViewPager;
    private CustomLoadingView mLoadingView;
    private RadioGroup mRgMenu;
    private RadioButton mRbPen, mRbEraser, mRbHardness;
    private ShapeAdapter mShapeAdapter;

    private SortAdapter mSortAdapter;
    /**
     * Category list replaced on each onSort; the same list object is handed to EditDataPageAdapter
     * and indexed by page position in onData and onPageSelected, so it must stay in page order.
     */
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();
    private SortModelEx mDoodleModel;
    /**
     * mCheckId is the category of the last effect the user applied and is reselected after a
     * reload; mCurrentId follows the category currently shown.
     */
    private String mCheckId, mCurrentId, mDataUrl, mTypeUrl;
    private EditDataPageAdapter mPageAdapter;
    /**
     * Index of the visible category page, kept in step with the ViewPager and the sort strip.
     */
    private int mCurFragmentItem = 0;
    /**
     * Brush size, hardness and alpha are fractions from 0 to 1, written by the seek bar and passed
     * to DoodleInfo.initDoodle on each new stroke or shape.
     */
    private float mSize = 0.3f;
    private float mHardness = 1f, mAlpha = 1f;
    /**
     * Read from the arguments in onAttach; when true the doodle spans the whole video, the undo
     * row is hidden, the graffiti view stays visible and no thumbnail is made on exit.
     */
    private boolean isList = false;
    private int mColor = Color.WHITE;
    private VideoHandlerListener mListener;
    private DoodleInfo mCurrentInfo;
    private DoodleInfoConfig mCurrentConfig;
    private ExtSeekBar2 mBarValue;
    /**
     * -1 means freehand drawing; 1 to 4 are the triangle, rectangle, oval and hexagon entries
     * built in initShape. Touch drawing only runs while it is -1.
     */
    private int shapeMode = -1;
    public EditDragView mDragView;
    /**
     * Guards the one-time restore of the selection in onData when the first page loads;
     * onBackPressed sets it again for the next visit.
     */
    private boolean isFirst = true;

    private LinearLayout mLlColorSelect;
    private ImageView mColorStraw;
    private ImageView mColorSwatches;
    private StrawColorView mStrawColor;
    private TextColorpickerView mTextColorpickerView;
    /**
     * Built on the looper of the constructing thread so the eyedropper snapshot made on a pool
     * thread in onStraw is applied to views from that looper; it returns false in every case.
     */
    private Handler mHandler = new Handler(Looper.myLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_CUTOUT) {
                // Without a host there is no container size to fit the picker to, so the bitmap is
                // ignored.
                if (mListener == null) {
                    return false;
                }
                Bitmap bitmap = (Bitmap) msg.obj;
                mTextColorpickerView.setVisibility(View.VISIBLE);
                // The snapshot covers the whole picker, given as the full unit rect and sized to
                // the drawing container.
                mTextColorpickerView.setOriginalDrawable(
                    bitmap,
                    0,
                    new RectF(0, 0, 1, 1),
                    mListener.getContainer().getWidth(),
                    mListener.getContainer().getHeight()
                );
                mLlColorSelect.setVisibility(View.VISIBLE);
                // Seeds the straw swatch with the colour under the picker's starting position.
                mStrawColor.setColor(mTextColorpickerView.getColor());
            }
            return false;
        }
    });
    private SubtitleColorFragment mColorFragment;
    private final int MSG_CUTOUT = 12;


    /**
     * Argument key under which newInstance stores the list flag.
     */
    private static final String LITE = "lite";

    /**
     * Passes isList through the arguments so it survives recreation; onAttach reads it back.
     */
    public static DoodleNewFragment newInstance(boolean isList) {
        DoodleNewFragment fragment = new DoodleNewFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(LITE, isList);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Lets the caller open an existing doodle for editing; addDoodleInfo then reuses it and
     * initPager selects its category.
     */
    public void setDoodleInfo(DoodleInfo doodleInfo) {
        this.mCurrentInfo = doodleInfo;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement VideoHandlerListener or this cast throws.
        mListener = (VideoHandlerListener) context;
        if (getArguments() != null) {
            isList = getArguments().getBoolean(LITE);
        }
    }

    /**
     * Reads both resource URLs from the SDK config; if either is empty the error is shown and
     * mDoodleModel stays null, so the loading view's retry does nothing.
     */
    private void initData() {
        UIConfiguration configuration = SdkEntry.getSdkService().getUIConfig();
        mTypeUrl = configuration.mResTypeUrl;
        mDataUrl = configuration.getEffectUrl();
        if (TextUtils.isEmpty(mTypeUrl) || TextUtils.isEmpty(mDataUrl)) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.url_null), false);
            return;
        }
        mDoodleModel = new SortModelEx(getContext(), mTypeUrl, mDataUrl, "doodleeffect", new SortModel.SortCallBack() {
            @Override
            public void onSort(ArrayList<ISortApi> data) {
                // onSort can run again after a retry, so the list is cleared before refilling.
                mISortApis.clear();
                if (data != null && data.size() > 0) {
                    mISortApis.addAll(data);
                }

                mSortAdapter.addAll(mISortApis, 0);
                mSortAdapter.setCurrent(mCheckId);
                // An empty result is handled as a failure with the "no data" message instead of
                // building empty pages.
                if (mISortApis.size() <= 0) {
                    onFailed(getString(R.string.data_null));
                } else {
                    initPager();
                }
            }

            @Override
            public void onFailed(String e) {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.loadError(e);
            }
        });
        // Starts the category request; the result arrives in onSort or onFailed above.
        mDoodleModel.getApiSort();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Tablet configurations use their own layout; both must contain the same view ids.
        if (SdkEntry.getSdkService().getUIConfig().isPad()) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_doodle, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_doodle, container, false);
        }
        fixMenuTopLayout(getResources().getDimensionPixelSize(R.dimen.edit_menu_height_top)
            + getResources().getDimensionPixelSize(com.dalrivio.camera.R.dimen.dp_65));
        // initView must come first because the category callbacks use mLoadingView and
        // mSortAdapter, and init reads mRbEraser and mColorDragView.
        initView();
        initData();
        init();
        // In list mode the undo/redo row is hidden.
        if (isList) {
            $(R.id.ll_revoke).setVisibility(View.GONE);
        }
        return mRoot;
    }

    //拖动监听需要重新设置监听
    private void init() {
        // Clears the host container and installs a fresh DoodleView, since listeners have to be
        // set again each time; it runs at creation, when the fragment is shown again and after a
        // shape is deleted.
        mListener.getContainer().removeAllViews();
        DoodleView doodleView = new DoodleView(getContext());
        doodleView.setListener(new DoodleView.OnDoodleListener() {
            @Override
            public void onDown(float x, float y, float pressure) {
                // In shape mode touches are ignored here because the shape is edited through
                // EditDragView.
                if (shapeMode == -1) {
                    // Creates the doodle on the first stroke if none exists yet.
                    addDoodleInfo();
                    // The eraser always starts its stroke with shape mode -1, whatever shapeMode
                    // holds.
                    if (mRbEraser.isChecked()) {
                        mCurrentInfo.initDoodle(mColor, mSize, mAlpha, mHardness, -1);
                    } else {
                        mCurrentInfo.initDoodle(mColor, mSize, mAlpha, mHardness, shapeMode);
                    }
                    mCurrentInfo.startPoint(x, y, pressure, 0);
                    // Adds a second point one preview pixel to the right in normalized units (for
                    // a 1080 px wide preview, about 0.00093), so a tap with no movement still
                    // gives two distinct points.
                    mCurrentInfo.painting(x + 1f / mListener.getEditor().getPreviewWidth(), y, pressure, 0);
                }
            }

            @Override
            public void onMove(float x, float y, float pressure) {
                if (shapeMode == -1) {
                    mCurrentInfo.painting(x, y, pressure, 0);
                }
            }

            @Override
            public void onUp() {
                if (shapeMode == -1) {
                    // Outside list mode the graffiti view is hidden once a stroke ends.
                    if (!isList) {
                        mListener.getGraffitiView().setVisibility(View.GONE);
                    }
                    mCurrentInfo.endPoint();
                    // Each finished stroke changes what can be undone or redone, so the buttons
                    // are refreshed.
                    freshRevoke();
                }
            }
        });
        mListener.getContainer().addView(doodleView);
        // Keeps the palette highlight on the current colour after the view is rebuilt.
        if (mColorDragView != null) {
            mColorDragView.setSelectColor(mColor);
        }
        // Makes sure a doodle exists as soon as the drawing view is in place.
        addDoodleInfo();
    }

    private void onEditShape() {

        // The drag view is created only once per shape; it replaces the DoodleView in the
        // container until deleteShape or onBackPressed drops it.
        if (mDragView == null) {
            mListener.getContainer().removeAllViews();
            mDragView = new EditDragView(mContext);
            mDragView.setListener(new EditDragView.OnDragListener() {
                @Override
                public void onTouchDown() {
                }

                @Override
                public void onTouchUp() {
                }

                @Override
                public void onClickOther(int operation) {
                }

                @Override
                public boolean onRectChange(RectF rectF, float rotation) {
                    // Stores the rotation and the rect as fractions of the container (left 250 in
                    // a 1000 px wide container gives 0.25), then redraws.
                    mCurrentInfo.setShowAngle(rotation);

                    //比例
                    RectF rectF1 = new RectF(
                        rectF.left / getWidth(),
                        rectF.top / getHeight(),
                        rectF.right / getWidth(),
                        rectF.bottom / getHeight()
                    );
                    mCurrentInfo.setShowRectF(rectF1);
                    mCurrentInfo.refresh(false, true);
                    return true;
                }

                @Override
                public void onClick(boolean isDelete, float x, float y) {
                }

                @Override
                public void onDelete() {
                    //说明是删除，需要重置所有数据
                    mShapeAdapter.setChecked(0);
                    shapeMode = -1;
                    deleteShape();
                }

                @Override
                public void onEdit() {
                }


                @Override
                public void onCopy() {
                }

                @Override
                public void unableTrackView(boolean isUnable) {
                }

                @Override
                public void onAlign(int align) {
                }

                // Container size used by the drag view for its pixel conversions.
                @Override
                public float getWidth() {
                    return mListener.getContainer().getWidth();
                }

                @Override
                public float getHeight() {
                    return mListener.getContainer().getHeight();
                }
            });
            mDragView.setDoodleRectF(mCurrentInfo.getShapeRectF());
            // Outline width in pixels is size times the shorter preview side over six; size 0.3 on
            // a 1080 px side gives 54.
            float size = mCurrentInfo.getSize() * Math.min(mListener.getEditor().getPreviewWidth(),
                mListener.getEditor().getPreviewHeight()) / 6f;
            mDragView.setDoodlePaintSize(size);
            // Only rotation and the delete control are enabled on the drag frame.
            mDragView.setControl(false);
            mDragView.setCtrRotation(true);
            mDragView.setCtrDelete(true);
            mListener.getContainer().addView(mDragView);
        }
        // Every call, including after a colour or effect change, moves the frame to the doodle's
        // stored rect converted to pixels: (0.25, 0.4, 0.75, 0.6) in a 1000x500 container becomes
        // (250, 200, 750, 300).
        RectF showRectF = mCurrentInfo.getShowRectF();
        RectF rect = new RectF(showRectF.left * mListener.getContainer().getWidth(),
            showRectF.top * mListener.getContainer().getHeight(), showRectF.right * mListener.getContainer().getWidth(),
            showRectF.bottom * mListener.getContainer().getHeight());
        float angle = mCurrentInfo.getAngle();
        mDragView.setData(rect, angle);
    }

    private void initView() {
        // The confirm button goes through the same exit path as the back key.
        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());
        mLoadingView = $(R.id.loading);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public boolean reloadLoading() {
                if (mDoodleModel != null) {
                    mDoodleModel.getApiSort();
                    return true;
                }
                return false;
            }

            @Override
            public void onCancel() {
                DoodleNewFragment.this.onBackPressed();
            }
        });

        mBarValue = $(R.id.barValue);
        mBarValue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (fromUser) {
                    // Progress becomes a fraction of the bar's max (30 of 100 gives 0.3) and goes
                    // to the value of the active tab; fromUser skips the programmatic setProgress
                    // made when tabs change.
                    float value = progress * 1f / seekBar.getMax();
                    int checkedId = mRgMenu.getCheckedRadioButtonId();
                    if (checkedId == R.id.btnSize) {
                        mSize = value;
                    } else if (checkedId == R.id.btnAlpha) {
                        mAlpha = value;
                    } else if (checkedId == R.id.btnHardness) {
                        mHardness = value;
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mRgMenu = $(R.id.rgMenu);
        // Hides every panel and shows only the one for the selected tab; the bar is then set from
        // the stored fraction (mSize 0.3 with max 100 gives progress 30), and for shape and colour
        // tabs it is set to max while hidden.
        mRgMenu.setOnCheckedChangeListener((group, checkedId) -> {
            mHsvColor.setVisibility(View.GONE);
            mRvShape.setVisibility(View.GONE);
            mBarValue.setVisibility(View.GONE);
            setHideTextColorpickerView();
            float value = mBarValue.getMax();
            if (checkedId == R.id.btnSize) {
                value = mSize * mBarValue.getMax();
                mBarValue.setVisibility(View.VISIBLE);
            } else if (checkedId == R.id.btnAlpha) {
                value = mAlpha * mBarValue.getMax();
                mBarValue.setVisibility(View.VISIBLE);
            } else if (checkedId == R.id.btnHardness) {
                value = mHardness * mBarValue.getMax();
                mBarValue.setVisibility(View.VISIBLE);
            } else if (checkedId == R.id.btnShape) {
                mRvShape.setVisibility(View.VISIBLE);
            } else if (checkedId == R.id.btnColor) {
                mHsvColor.setVisibility(View.VISIBLE);
            }
            mBarValue.setProgress((int) value);
        });
        mRbHardness = $(R.id.btnHardness);
        mRbPen = $(R.id.btnPen);
        mRbEraser = $(R.id.btnPenEraser);
        RadioGroup rgPen = $(R.id.rgPen);
        // Switching pen or eraser first ensures a doodle exists; the eraser gets the erase config,
        // and the pen gets back the last effect applied or the base config if none was applied
        // since the doodle was created.
        rgPen.setOnCheckedChangeListener((group, checkedId) -> {
            addDoodleInfo();
            if (checkedId == R.id.btnPenEraser) {
                mCurrentInfo.setConfig(DoodleManager.getInstance().getEraseConfig(getContext()));
            } else if (mCurrentConfig == null) {
                mCurrentInfo.setConfig(DoodleManager.getInstance().getBaseConfig(getContext()));
            } else {
                mCurrentInfo.setConfig(mCurrentConfig);
            }
        });

        mHsvColor = $(R.id.hsv_color);
        mColorDragView = $(R.id.color);
        mColorDragView.setShowSelect(true);
        // A palette colour becomes the brush colour and drops the highlight on the straw swatch.
        mColorDragView.setColorChangedListener((color, pos) -> {
            this.mColor = color;
            setHideTextColorpickerView();
            mStrawColor.setShowSelect(false);
        });

        mIvRevoke = $(R.id.btn_revoke);
        mIvReduction = $(R.id.btn_reduction);
        // Undo while a shape is active removes the whole shape doodle instead of a single step.
        mIvRevoke.setOnClickListener(v -> {
            if (mCurrentInfo != null) {
                if (shapeMode != -1) {
                    mShapeAdapter.setChecked(0);
                    shapeMode = -1;
                    deleteShape();
                } else {
                    mCurrentInfo.revoke();
                    freshRevoke();
                }
            }
        });
        // Redo replays a step that undo removed, then refreshes both buttons.
        mIvReduction.setOnClickListener(v -> {
            if (mCurrentInfo != null) {
                mCurrentInfo.reduction();
                freshRevoke();
            }
        });
        initSort();
        initShape();
        initNewColor();
    }

    private void initNewColor() {
        mColorStraw = $(R.id.color_straw);
        mColorSwatches = $(R.id.color_swatches);
        mStrawColor = $(R.id.staraw_color);
        mLlColorSelect = $(R.id.ll_color_select);

        mColorStraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the eyedropper active; onStraw fetches a frame snapshot in the background.
                mColorStraw.setSelected(true);
                onStraw();
            }
        });
        mColorSwatches.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening swatches closes any active eyedropper first.
                mTextColorpickerView.setVisibility(View.GONE);
                mColorStraw.setSelected(false);
                onSwatches();
            }
        });

        mStrawColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mStrawColor.setShowSelect(true);
                // Passes -2 to clear the palette selection, the same value used wherever a custom
                // colour is chosen.
                mColorDragView.setSelectColor(-2);
                mColor = mStrawColor.getColor();
                mTextColorpickerView.setVisibility(View.GONE);
                mColorStraw.setSelected(false);
                // An active shape is rebuilt so it takes the new colour.
                if (shapeMode != -1) {
                    onShape();
                }
            }
        });
    }

    private void initSort() {
        mRvSort = $(R.id.rv_sort);
        mViewPager = $(R.id.viewpager);
        mRvSort.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mSortAdapter = new SortAdapter(Glide.with(this), getContext());
        mRvSort.setAdapter(mSortAdapter);
        // The lambda's parameters shadow the fields, so this.mCurFragmentItem still holds the old
        // page until the last line; setChecked gets the old and new index in that order.
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (mCurFragmentItem, mCurrentId) -> {
            setHideTextColorpickerView();
            this.mCurrentId = mCurrentId;
            if (mViewPager.getCurrentItem() != mCurFragmentItem) {
                mViewPager.setCurrentItem(mCurFragmentItem, true);
            }
            if (mPageAdapter != null) {
                mPageAdapter.setChecked(this.mCurFragmentItem, mCurFragmentItem);
                mPageAdapter.scrollToPosition(mCurFragmentItem, 0);
            }
            this.mCurFragmentItem = mCurFragmentItem;
        });
    }

    private void initShape() {
        mRvShape = $(R.id.rvShape);
        mRvShape.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mShapeAdapter = new ShapeAdapter(getContext(), Glide.with(this));
        mRvShape.setAdapter(mShapeAdapter);
        // Choosing a real shape disables the eraser and builds the shape; the "none" entry deletes
        // the current shape doodle.
        mShapeAdapter.setOnItemClickListener((OnItemClickListener<ShapeInfo>) (pos, item) -> {
            shapeMode = item.getShapeMode();
            if (shapeMode != -1) {
                mRbEraser.setEnabled(false);
                onShape();
            } else {
                //说明是删除，需要重置所有数据
                deleteShape();
            }
        });
        // Entry 0 must stay "none" because reset paths call setChecked(0) to mean no shape.
        ArrayList<ShapeInfo> shapeInfoArrayList = new ArrayList<>();
        shapeInfoArrayList.add(new ShapeInfo(getString(R.string.vemultitrack_none), R.drawable.ic_shape_none, -1));
        shapeInfoArrayList.add(new ShapeInfo(getString(R.string.vemultitrack_triangle),
            R.drawable.ic_shape_triangle,
            1
        ));
        shapeInfoArrayList.add(new ShapeInfo(getString(R.string.vemultitrack_rect), R.drawable.ic_shape_rect, 2));
        shapeInfoArrayList.add(new ShapeInfo(getString(R.string.vemultitrack_oval), R.drawable.ic_shape_oval, 3));
        shapeInfoArrayList.add(new ShapeInfo(getString(R.string.vemultitrack_hexagon),
            R.drawable.ic_shape_hexagon,
            4
        ));
        mShapeAdapter.addAdd(shapeInfoArrayList);
    }

    /**
     * Removes the doodle from the editor video and the param handler and records an undo step. It
     * then drops the drag view and calls init, which installs a new DoodleView and creates a new
     * empty doodle. With no doodle only the eraser is re-enabled.
     */
    private void deleteShape() {
        mRbEraser.setEnabled(true);
        if (mCurrentInfo != null) {
            mListener.getEditorVideo().deleteDoodle(mCurrentInfo.getDoodle());
            mListener.getParamHandler().deleteDoodle(mCurrentInfo);
            mListener.getParamHandler().onDeleteStep();
            mListener.getParamHandler().judgeFresh(12);
            mCurrentInfo = null;
            mListener.getContainer().removeAllViews();
            mDragView = null;
            init();
        }
    }

    /**
     * With no doodle both buttons are disabled; otherwise each follows what the doodle reports it
     * can undo or redo.
     */
    private void freshRevoke() {
        if (mCurrentInfo == null) {
            mIvRevoke.setEnabled(false);
            mIvReduction.setEnabled(false);
        } else {
            mIvRevoke.setEnabled(mCurrentInfo.isRevoke());
            mIvReduction.setEnabled(mCurrentInfo.isReduction());
        }
    }

    /**
     * Reuses the doodle after clearing its strokes with revokeAll, or creates one; the pen is
     * forced on because shapes are not drawn with the eraser.
     */
    private void onShape() {
        if (mCurrentInfo == null) {
            addDoodleInfo();
        } else {
            mCurrentInfo.revokeAll();
        }
        if (mRbEraser.isChecked()) {
            mRbPen.setChecked(true);
            mRbEraser.setChecked(false);
        }
        mCurrentInfo.initDoodle(mColor, mSize, mAlpha, mHardness, shapeMode);
        int width = mListener.getContainer().getWidth();
        int height = mListener.getContainer().getHeight();
        int minSize = Math.min(width, height);
        // Builds a centred square whose side is half the shorter container side, in fractions: a
        // 1000x500 container gives padding 125 px, xPadding 0.125, yPadding 0.25 and the rect
        // (0.375, 0.25) to (0.625, 0.75).
        float padding_size = minSize / 4f;
        float xPadding = padding_size / width;
        float yPadding = padding_size / height;
        float startX = 0.5f - xPadding;
        float startY = 0.5f - yPadding;
        float endX = 0.5f + xPadding;
        float endY = 0.5f + yPadding;

        // The hexagon starts from the centre point while the other shapes start from the top-left
        // corner; all end at the bottom-right corner.
        if (shapeMode == 4) {
            mCurrentInfo.startPoint(0.5f, 0.5f, 1.0f, 0);
        } else {
            mCurrentInfo.startPoint(startX, startY, 1.0f, 0);
        }
        mCurrentInfo.painting(endX, endY, 1.0f, 0);
        mCurrentInfo.setShapePoint(startX, startY, endX, endY);
        mCurrentInfo.endPoint();
        freshRevoke();
        // The doodle is flagged as a shape only after its points are set, then handed to the drag
        // editor.
        mCurrentInfo.setIsShape(true);
        onEditShape();
    }

    private void initPager() {
        // A retry rebuilds the pages, so the previous adapter is recycled first.
        if (mPageAdapter != null) {
            mPageAdapter.recycler();
        }
        // When editing an existing doodle, its effect's category becomes the starting page; a
        // negative index from getChecked falls back to page 0.
        if (mCurrentInfo != null) {
            mSortAdapter.setCurrent(mCurrentInfo.getConfig().getSortApi().getId());
            mCurFragmentItem = mSortAdapter.getChecked();
        }
        if (mCurFragmentItem < 0) {
            mCurFragmentItem = 0;
        }
        mPageAdapter = new EditDataPageAdapter(this, mISortApis, mDataUrl, "doodleeffect", true, 1,
            new DataSelectionFragment.OnSelectionListener() {

                @Override
                public void onItemClick(int pos, Object item, ISortApi sortApi) {
                    // Checks whether the effect may be added at the doodle's start time, or at the
                    // playhead if there is no doodle yet; if not, the tap is ignored.
                    int time;
                    if (mCurrentInfo == null) {
                        time = mListener.getCurrentPosition();
                    } else {
                        time = Utils.s2ms(mCurrentInfo.getTimeLineStart());
                    }
                    if (!mListener.isCanAdd(time)) {
                        return;
                    }
                    mCurrentId = sortApi.getId();
                    mCheckId = mCurrentId;
                    setDoodle((ICategoryApi) item);
                    mPageAdapter.clearSelected(mCurFragmentItem);
                }

                @Override
                public void onData(int pos, ArrayList list) {
                    // Only the visible page's data load hides the spinner; the first load of page
                    // 0 also restores the sort adapter's selection once.
                    if (pos == mCurFragmentItem) {
                        mLoadingView.setVisibility(View.GONE);
                        mCurrentId = mISortApis.get(pos).getId();
                        if (pos == 0 && isFirst) {
                            isFirst = false;
                            mSortAdapter.setLastCheck(mCurFragmentItem);
                            mPageAdapter.setPosition(mSortAdapter.getCurrent(), 0);
                        }
                    }
                }
            });
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setCurrentItem(mCurFragmentItem, false);
        // Keeps the category strip and mCurrentId in step when the user swipes pages.
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mCurFragmentItem = position;
                mCurrentId = mISortApis.get(position).getId();
                mSortAdapter.setCurrent(mCurrentId);
                mRvSort.scrollToPosition(position);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Shown again: the drawing view is rebuilt and a doodle ensured.
        if (!hidden) {
            init();
        }
    }

    private void addDoodleInfo() {
        // Does nothing if a doodle already exists. A new one runs three seconds from the playhead,
        // capped at the video's end (playhead 8000 ms in a 10000 ms video gives 8 to 10 s); in
        // list mode it covers the whole video.
        if (mCurrentInfo == null) {
            mCurrentInfo = new DoodleInfo();
            float startTime = Utils.ms2s(mListener.getCurrentPosition());
            float endTime = Math.min(startTime + 3.0f, Utils.ms2s(mListener.getDuration()));
            if (isList) {
                mCurrentInfo.setTimeLine(0, Utils.ms2s(mListener.getDuration()));
            } else {
                mCurrentInfo.setTimeLine(startTime, endTime);
            }
            VirtualVideoView videoView = mListener.getEditor();
            mCurrentInfo.getDoodle().setPreviewSize(videoView.getPreviewWidth(), videoView.getPreviewHeight());
            // A new doodle starts with the base config, so the remembered effect is cleared.
            mCurrentInfo.setConfig(DoodleManager.getInstance().getBaseConfig(getContext()));
            mCurrentConfig = null;
            // It is registered with the param handler and the editor video before any stroke is
            // drawn.
            mListener.getParamHandler().addDoodle(mCurrentInfo, true);
            mListener.getEditorVideo().updateDoodle(mCurrentInfo.getDoodle());
            if (mPageAdapter != null) {
                // Moves the pages and category strip back to the first category to match the base
                // config.
                mSortAdapter.setLastCheck(0);
                mPageAdapter.setChecked(mCurFragmentItem, mSortAdapter.getChecked());
                mCurFragmentItem = mSortAdapter.getChecked();
                mViewPager.setCurrentItem(mCurFragmentItem, false);
                mPageAdapter.setPosition(mSortAdapter.getCurrent(), 0);
            }
        }
    }

    /**
     * @param sortApi 涂鸦
     */
    private void setDoodle(ICategoryApi sortApi) {
        // Needs the effect's downloaded archive; the config is built from the current category and
        // the item, and the archive is unzipped into the config's local path only if that path
        // does not exist yet. An unzip error shows a toast and leaves the doodle unchanged.
        if (sortApi == null) {
            return;
        }
        if (!FileUtils.isExist(sortApi.getLocalPath())) {
            return;
        }
        DoodleInfoConfig config = new DoodleInfoConfig(mSortAdapter.getItem(), sortApi);
        if (!FileUtils.isExist(config.getLocalPath())) {
            try {
                FileUtils.unzip(sortApi.getLocalPath(), config.getLocalPath());
            } catch (IOException e) {
                onToast(e.toString());
                return;
            }
        }
        DoodleManager.getInstance().parsingConfig(config);
        // After parsing, the doodle is ensured, the pen is selected and the config is applied and
        // remembered for later pen switches.
        addDoodleInfo();
        mRbPen.setChecked(true);
        mCurrentInfo.setConfig(config);
        mCurrentConfig = config;
        // Effects that disable hardness hide its tab, and if that tab was active the size tab is
        // selected instead.
        if (mCurrentInfo.getConfig().isDisabledHardness()) {
            mRbHardness.setVisibility(View.GONE);
            if (mRgMenu.getCheckedRadioButtonId() == R.id.btnHardness) {
                mRgMenu.check(R.id.btnSize);
            }
        } else {
            mRbHardness.setVisibility(View.VISIBLE);
        }
        // An active shape is rebuilt with the new effect.
        if (shapeMode != -1) {
            onShape();
        }
    }

    @Override
    public int onBackPressed() {
        // Returns 1 when it only closes the colour panel and leaves the fragment open; every other
        // path closes the editor and returns -1.
        isFirst = true;
        mTextColorpickerView.setVisibility(View.GONE);
        if ($(R.id.ll_fragment).getVisibility() == View.VISIBLE) {
            $(R.id.ll_fragment).setVisibility(View.GONE);
            $(R.id.ll_subtitle_edit).setVisibility(View.VISIBLE);
            return 1;
        }
        if (mDragView != null) {
            mDragView.recycler();
            mDragView = null;
        }
        if (mCurrentInfo != null) {
            // A doodle that has something to undo is kept; the loading dialog covers the
            // background thumbnail work, and onEnd selects the doodle and resets the shape state.
            if (mCurrentInfo.isRevoke()) {
                SysAlertDialog.showLoadingDialog(getContext(), getString(R.string.loading));
                ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
                    @Override
                    public void onEnd() {
                        super.onEnd();
                        SysAlertDialog.cancelLoadingDialog();
                        mListener.onSelectData(mCurrentInfo.getId());
                        mCurrentInfo = null;
                        mListener.getContainer().removeAllViews();
                        mShapeAdapter.setChecked(0);
                        shapeMode = -1;
                        mRbEraser.setEnabled(true);
                        mListener.onSure(false);
                    }

                    @Override
                    public void onBackground() {
                        if (!isList) {
                            // The thumbnail uses the preview aspect ratio and is stored under the
                            // draft's base path with the doodle's id.
                            float mSelectRatio = CommonStyleUtils.previewWidth / CommonStyleUtils.previewHeight;
                            String iconPath = PathUtils.getDoodleThumbnail(DraftManager.getInstance().getShortVideoInfoImp().getBasePath(),mCurrentInfo.getId());
                            try {
                                if (mCurrentInfo != null
                                    && Utils.getDoodleSnapshot(mCurrentInfo, iconPath, mSelectRatio)) {
                                    mCurrentInfo.setIcon(iconPath);
                                }
                            } catch (InvalidArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } else {
                // A doodle with nothing to undo is discarded: the step is recorded, then it is
                // removed from the param handler and the editor video.
                mListener.getParamHandler().onDeleteStep();
                mListener.getParamHandler().deleteDoodle(mCurrentInfo);
                mListener.getEditorVideo().deleteDoodle(mCurrentInfo.getDoodle());

                mCurrentInfo = null;
                mListener.getContainer().removeAllViews();
                mShapeAdapter.setChecked(0);
                shapeMode = -1;
                mRbEraser.setEnabled(true);
                mListener.onSure(false);
            }
        } else {
            // With no doodle the fragment only resets the shape state and closes.
            mListener.getContainer().removeAllViews();
            mShapeAdapter.setChecked(0);
            shapeMode = -1;
            mRbEraser.setEnabled(true);
            mListener.onSure(false);
        }
        return -1;
    }

    private void onStraw() {
        // On a pool thread, builds a separate VirtualVideo from copies of the scenes and a copy of
        // the params so the live preview is untouched, then snapshots the playhead frame at
        // container size. On success the bitmap goes to mHandler after 200 ms; the temporary video
        // is released either way.
        ThreadPoolUtils.executeEx(() -> {
            VirtualVideo virtualVideo = new VirtualVideo();
            List<Scene> sceneList = mListener.getSceneList();
            virtualVideo.setPreviewAspectRatio(mListener.getEditor().getVideoWidth() * 1.0f / mListener.getEditor().getVideoHeight());
            for (Scene scene : sceneList) {
                virtualVideo.addScene(scene.copy());
            }
            DataManager.loadPreview(virtualVideo, mListener.getParamHandler().copy(mContext), 0, false);
            Bitmap bitmap = Bitmap.createBitmap(mListener.getContainer().getWidth(), mListener.getContainer().getHeight(), Bitmap.Config.ARGB_8888);
            // A negative playhead is clamped to 0 seconds.
            float time = Math.max(0, Utils.ms2s(mListener.getCurrentPosition()));
            if (virtualVideo.getSnapshot(mContext, time, bitmap, true)) {
                Message obtain = mHandler.obtainMessage(MSG_CUTOUT, bitmap);
                mHandler.sendMessageDelayed(obtain, 200);
            }
            virtualVideo.release();
        });
    }

    /**
     * The host has to call this before the fragment hides the picker, which happens on tab
     * changes, palette picks, straw and swatch actions and back presses.
     */
    public void setTextColorpickerView(TextColorpickerView textColorpickerView) {
        this.mTextColorpickerView = textColorpickerView;
        this.mTextColorpickerView.setListener(new TextColorpickerView.ColorListener() {
            @Override
            public void onDown() {
            }

            @Override
            public void onColorSelected(int color) {
                // A colour picked from the frame becomes the brush colour and the straw swatch,
                // and the palette selection is cleared.
                mColor = color;
                mStrawColor.setColor(color);
                mStrawColor.setShowSelect(true);
                mColorDragView.setSelectColor(-2);
            }

            @Override
            public void onUp() {
                // Lifting the finger ends the eyedropper.
                mColorStraw.setSelected(false);
                mTextColorpickerView.setVisibility(View.GONE);
            }
        });
    }

    private void setHideTextColorpickerView() {
        mTextColorpickerView.setVisibility(View.GONE);
        mColorStraw.setSelected(false);
    }

    private void onSwatches() {

        // The colour fragment is added only once; later calls just swap the panels.
        if (mColorFragment == null) {
            mColorFragment = SubtitleColorFragment.newInstance(-2);
            getChildFragmentManager().beginTransaction().add(R.id.ll_fragment, mColorFragment).show(mColorFragment)
                .commitAllowingStateLoss();
            mColorFragment.setOnSubtitleColorListener(new SubtitleColorFragment.OnSubtitleColorListener() {
                @Override
                public void onSubtitleColor(int color) {
                    // Live colour changes apply straight to the brush.
                    mColor = color;
                }

                @Override
                public void onSure(boolean isDr, int color) {
                    // When isDr is true, the confirmed colour is shown on the straw swatch and the
                    // palette selection is cleared; otherwise the swatch row is hidden. Either way
                    // the edit panel comes back.
                    if (isDr) {
                        mLlColorSelect.setVisibility(View.VISIBLE);
                        mStrawColor.setColor(color);
                        mStrawColor.setShowSelect(true);
                        mColorDragView.setSelectColor(-2);
                    } else {
                        mLlColorSelect.setVisibility(View.GONE);
                    }
                    mColor = color;
                    $(R.id.ll_subtitle_edit).setVisibility(View.VISIBLE);
                    $(R.id.ll_fragment).setVisibility(View.GONE);
                }
            });
        }
        // Shows the colour panel in place of the edit panel; onBackPressed swaps them back.
        $(R.id.ll_subtitle_edit).setVisibility(View.GONE);
        $(R.id.ll_fragment).setVisibility(View.VISIBLE);

    }
}
