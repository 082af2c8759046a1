/*
 * Routes gestures from an on-screen drag frame (EditDragView) or a face overlay (FaceView) onto
 * whichever editable item is selected: a sticker, word or caption, template, doodle, animated
 * overlay, watermark, mask text or magnifier. The frame is also kept in step with playback. Each
 * edit* entry point first calls onSave to store and clear the previous selection, then sets up the
 * frame's controls, stores the new item and calls onGetPosition. From then on, playback position
 * callbacks move or hide the frame through EditKeyframeHandler. Drag gestures reach updateRect,
 * which writes the new rectangle and angle into the item and then adds a keyframe or refreshes the
 * preview. A shared text field, a subtitle chip list and a global-layout listener handle keyboard
 * input for template and mask captions, and a caption broadcast receiver re-measures the item when
 * its label status changes.
 */
package com.pelvovik.handler.edit;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.SubtitleListAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.handler.StickerExportHandler;
import com.pelvovik.listener.IDragHandlerListener;
import com.pelvovik.listener.ITrackerListener;
import com.pelvovik.listener.PreviewPositionListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.model.MOInfo;
import com.pelvovik.model.MagnifierEffectInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordBaseExt;
import com.pelvovik.model.WordCaptionInfoExt;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.model.doodle.DoodleInfo;
import com.pelvovik.mvp.model.MOFragmentModel;
import com.pelvovik.ui.DragBorderLineView;
import com.pelvovik.ui.TrackView;
import com.pelvovik.ui.edit.EditDragView;
import com.pelvovik.utils.MagnifierEffectInfoHelper;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.face.FaceView;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.InputUtls;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.MaskObject;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionItem;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.internal.LabelStatusUpdatedIntent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 编辑手势处理
 */
public class EditDragHandler extends BaseDragHandler implements PreviewPositionListener, IDragHandlerListener {
    private static final String TAG = "EditDragHandler";
    /**
     * Frame view whose show rectangle and angle drive every non-face edit. The edit* methods
     * dereference it without a null check, so setDragView must run before any of them.
     */
    public EditDragView mDragView;
    /**
     * Overlay used instead of mDragView for stickers of type 1 and for the editSticker and
     * editShelter face flows. It is set through setFaceView, which must run before those flows.
     */
    public FaceView mFaceView;

    /**
     * The selection fields below say what is being edited. updateRect, addKeyframe, onSave,
     * onGetPosition and saveStep each test them in their own fixed order, so when several are
     * non-null the first one checked wins.
     */
    public StickerInfo mStickerInfo;
    @Deprecated
    public WordTemplateInfo mTemplateInfo;
    public WordBaseExt mWordInfoExt;
    public FilterInfo mFilterInfo;
    public MOInfo mMOInfo;
    public MagnifierEffectInfo mMagnifierEffectInfo;

    /**
     * Keyboard observer installed by controlKeyboardLayout and cleared by removeInputListener.
     * When it is null, onTemplateInput opens the input even if the panel is already visible.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;
    /**
     * Input field shared by template and mask captions. The TextWatcher copies what is typed into
     * whichever of the two is selected.
     */
    private EditText mEtInput;
    /**
     * Receiver registered on the active caption. unRegisteredCaption finds that caption by testing
     * the selection fields, so it has to run before those fields are nulled.
     */
    private CaptionBroadcastReceiver mReceiver;
    private RecyclerView mRvSubtitle;
    private SubtitleListAdapter mListAdapter;
    /**
     * Reused buffer of caption texts, with the hint standing in for empty ones, handed to the
     * subtitle adapter when the keyboard opens.
     */
    private final ArrayList<String> mStringList = new ArrayList<>();
    /**
     * Filled with the content view's global visible rectangle each time the keyboard is detected
     * opening.
     */
    private final Rect mTreeRect = new Rect();
    /**
     * Current show rectangle in the space produced by px2F. updateRect stores this one into the
     * selected item, while its own rectF argument stays in pixel space.
     */
    private final RectF mShowRectF = new RectF();
    /**
     * Top edge of the keyboard in root-view pixels, captured when the keyboard opens.
     * setInputHeight places the edit panel above it.
     */
    private int keyboardTop;
    /**
     * While true, onGetPosition hides the frame and the face view and does nothing else.
     */
    private boolean mIsPreview = false;
    /**
     * True while text changes come from the user. Every programmatic setText is wrapped in
     * false/true so the watcher neither writes the loaded text back into the caption nor records
     * an undo step.
     */
    private boolean mIsChangedByInputManager = true;
    private DoodleInfo mDoodleInfo;
    private CollageInfo mWatermark;
    private List<MOFragmentModel.MOModel> mModelList;
    /**
     * Index of the OSD item being edited. onSaveOSD uses it to fetch the stored MOInfo again after
     * the edited copy is recycled.
     */
    private int mIndex = -1;
    /**
     * One-shot flag that limits each editing session to a single undo step from the text watcher
     * and from OSD touch-down. Each edit* method resets it to false, and the first change sets it
     * to true.
     */
    private boolean mIsChange = false;
    private MaskObject mMaskObject;
    /**
     * Height of a one-line input field: 30dp converted to pixels in the constructor.
     */
    private final int mInputHeight;
    /**
     * Container size that fixClipPx multiplies normalized OSD rectangles by. The value 1024 is
     * used only until editOSD reads the real container size.
     */
    private int mLayoutWidth = 1024, mLayoutHeight = 1024;
    /**
     * Label for undo steps created by addKeyframe(false). It is static, so the context of the most
     * recently constructed handler supplies the text.
     */
    private static String PROMPT_KEYFRAME;

    private View mLlWordEdit;
    /**
     * Notified when the keyboard shows or hides, and receives the frame's delete tap while a mask
     * caption is selected.
     */
    private OnKeyboardListener mKeyListener;
    /**
     * Null when no word-edit panel was passed in, which makes controlKeyboardLayout return without
     * installing anything.
     */
    private View mTreeView;//activity的content视图
    /**
     * Last keyboard state seen by possiblyResizeChildOfContent. Because it starts true and
     * removeInputListener sets it true again, the first layout pass with the keyboard up runs the
     * show branch exactly once.
     */
    private boolean mIsHide = true;

    private OnEditFrameListener mFrameListener;
    /**
     * Told which sticker was removed when FaceView reports a delete.
     */
    private OnDeleteListener mOnDeleteListener;//跟踪列表监听

    private EditKeyframeHandler mKeyframeHandler;
    private ITrackerListener mITrackerListener;//跟踪监听
    private Callback mCallback;//回调
    /**
     * Stickers in a multi-sticker face edit. FaceView's selectIndex indexes into this list, so its
     * order must match the list passed to editSticker(ArrayList).
     */
    private ArrayList<StickerInfo> stickerInfos = new ArrayList<>();

    /**
     * Single-thread executor created on first need for magnifier keyframe writes. onSave shuts it
     * down and nulls it.
     */
    private ExecutorService mExecutorService;

    /**
     * With bNoInto false the constructor also creates the keyframe handler, subscribes to playback
     * positions and loads the OSD style list; onGetPosition, addKeyframe and editOSD rely on all
     * three. When a word-edit panel is given, it also wires the clear and save buttons, the
     * subtitle chip list and the TextWatcher that feeds typed text into the selected template or
     * mask caption.
     */
    public EditDragHandler(Activity activity, VideoHandlerListener listener, View pLlWordEdit,
                           boolean bNoInto) {
        super(activity, listener);
        if (!bNoInto) {
            mKeyframeHandler = new EditKeyframeHandler(mVideoHandlerListener);
            mVideoHandlerListener.registerPositionListener(this);
            prepared();
        }

        PROMPT_KEYFRAME = mContext.getString(R.string.edit_menu_keyframe);
        if (pLlWordEdit != null) {
            mTreeView = activity.findViewById(android.R.id.content);

            mLlWordEdit = pLlWordEdit;
            mEtInput = pLlWordEdit.findViewById(R.id.et_subtitle);

            // Clearing the field fires the TextWatcher, which then writes the hint into the
            // caption instead of an empty string.
            pLlWordEdit.findViewById(R.id.iv_clear).setOnClickListener(view -> mEtInput.setText(""));
            // Hiding the keyboard makes the global-layout listener, if one is installed, take its
            // keyboard-hidden branch: that branch saves the template draft and hides the panel.
            pLlWordEdit.findViewById(R.id.input_save).setOnClickListener(view -> {
                InputUtls.hideKeyboard(mEtInput);
                if (mTemplateInfo != null && mFrameListener != null) {
                    mFrameListener.onFreshData();//刷新模板文字信息
                }
            });

            mRvSubtitle = pLlWordEdit.findViewById(R.id.rv_subtitle);
            mListAdapter = new SubtitleListAdapter();
            // The chips scroll horizontally, one per caption of a multi-caption template.
            mRvSubtitle.setLayoutManager(new WrapContentLinearLayoutManager(mContext,
                    LinearLayoutManager.HORIZONTAL, false));
            mRvSubtitle.setAdapter(mListAdapter);

            // Tapping a chip makes that caption the template's active one, highlights it in the
            // frame and loads its text into the field with the watcher muted. It then shows the
            // template's hint, or the default hint when the template has none.
            mListAdapter.setOnItemClickListener((position, data) -> {
                if (mTemplateInfo != null) {
                    mTemplateInfo.getCaption().setIndex(position);
                    mDragView.setOtherIndex(mTemplateInfo.getCaption().getIndex());
                    mIsChangedByInputManager = false;
                    String text = mTemplateInfo.getCaption().getText();
                    mEtInput.setText(text);
                    if (!TextUtils.isEmpty(text)) {
                        mEtInput.setSelection(text.length());
                    }
                    mIsChangedByInputManager = true;

                    String hintStr = mTemplateInfo.getHintText();
                    if (hintStr == null) {
                        mEtInput.setHint(mContext.getString(R.string.sub_hint));
                    } else {
                        mEtInput.setHint(hintStr);
                    }
                }
            });

            mEtInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Only user typing gets past this check. Empty input falls back to the hint,
                    // so with hint "Title" and a cleared field the template text becomes "Title".
                    // The chip label is updated only while the chip list is showing, and the first
                    // change records undo step 3001, the mode edit() routes to editTemplate.
                    if (mIsChangedByInputManager) {
                        String text = s.toString();
                        if (TextUtils.isEmpty(text)) {
                            text = mEtInput.getHint().toString();
                        }

                        if (mTemplateInfo != null) {
                            mTemplateInfo.setText(text);
                            if (mRvSubtitle.getVisibility() == View.VISIBLE) {
                                mListAdapter.modifyName(text);
                            }
                            mTemplateInfo.refreshMeasuring();

                            if (!mIsChange) {
                                mIsChange = true;
                                mVideoHandlerListener.getParamHandler().onSaveAdjustStep(3001);
                            }
                        } else if (mMaskObject != null) {
                            mMaskObject.getCaption().setText(text);
                            mMaskObject.getCaption().refreshMeasuring();
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs after each user edit so the field grows or shrinks with its line count.
                    if (mIsChangedByInputManager) {
                        setInputHeight();
                    }
                }
            });
        }


        mInputHeight = CoreUtils.dip2px(mContext, 30);
    }

    /**
     * Builds the OSD style list from the current container size. getMOModel reads this list and
     * falls back to its first entry, so the container must already be measured and the list must
     * not be empty before editOSD runs.
     */
    public void prepared() {
        mModelList = new MOFragmentModel(mVideoHandlerListener.getContainer().getWidth(),
                mVideoHandlerListener.getContainer().getHeight()).getData();
    }

    /**
     * 设置控制view
     *
     * @param pDragView
     */
    public void setDragView(EditDragView pDragView, DragBorderLineView pDragBorderView,
                            ITrackerListener trackerListener) {
        // Stores the views and the tracker listener and attaches the gesture callbacks. The
        // anonymous listener captures the trackerListener parameter, so setting mITrackerListener
        // again later does not change onClick, onTouchUp or unableTrackView.
        mDragView = pDragView;
        mDragBorderView = pDragBorderView;
        mITrackerListener = trackerListener;
        mDragView.setListener(new EditDragView.OnDragListener() {
            // Limits the scale-limit toast to one every 1500ms; a delayed post clears the flag.
            private boolean bToast = false;
            // Touch-down time. onRectChange waits until the long-press timeout has passed since
            // this moment before it reports rect changes to mCallback.
            private long st/*点击*/;

            // A mask caption's delete goes to the keyboard listener; every other selection's
            // delete goes to the frame listener.
            @Override
            public void onDelete() {
                if (mMaskObject != null) {
                    mKeyListener.onDelete();
                } else {
                    mFrameListener.onDelete();
                }
            }

            // Switches the template's active caption to the tapped one and updates the hint. The
            // field text and the frame highlight follow only while the chip list is showing;
            // otherwise the highlight is cleared with -1.
            @Override
            public void onClickOther(int index) {
                if (mTemplateInfo != null) {
                    mTemplateInfo.getCaption().setIndex(index);

                    String hintStr = mTemplateInfo.getHintText();
                    if (hintStr == null) {
                        mEtInput.setHint(mContext.getString(R.string.sub_hint));
                    } else {
                        mEtInput.setHint(hintStr);
                    }

                    if (mListAdapter != null && mRvSubtitle.getVisibility() == View.VISIBLE) {
                        mListAdapter.setChecked(index);
                        mIsChangedByInputManager = false;
                        String text = mTemplateInfo.getCaption().getText();
                        mEtInput.setText(text);
                        if (!TextUtils.isEmpty(text)) {
                            mEtInput.setSelection(text.length());
                        }
                        mIsChangedByInputManager = true;

                        mDragView.setOtherIndex(index);
                    } else {
                        mDragView.setOtherIndex(-1);
                    }
                }
            }

            // While tracking is on, a tap never edits. A tap inside the track view that finds
            // touch disabled there re-enables it and turns off the main drag, and the method
            // returns in every tracking case.
            @Override
            public void onClick(boolean bWord, float x, float y) {
                if (trackerListener != null && trackerListener.isTracking()) {
                    RectF trackViewRectF = trackerListener.getTrackViewRectF();
                    TrackView trackView = trackerListener.getTackView();
                    if (trackViewRectF != null && trackViewRectF.contains(x, y) && trackView != null) {
                        if (trackView.isUnTrackTouch()) {
                            trackerListener.onMainDragEnable(false);
                            trackView.unableTrackTouch(false);
                        }
                    }
                    return;
                }
                if (bWord) {
                    onEdit();
                } else {
                    mFrameListener.onClickPosition(x, y);
                }
            }

            // Applies the same value to both alignment arguments: the word item if one is
            // selected, otherwise the mask caption.
            @Override
            public void onAlign(int align) {
                if (mWordInfoExt != null) {
                    mWordInfoExt.getCaptionItem().setAlignment(align, align);
                } else if (mMaskObject != null) {
                    mMaskObject.getCaption().getCaptionItem().setAlignment(align, align);
                }
            }

            // Stickers and word items open their editors through the frame listener (false for
            // stickers, true for words). Templates and masks open the inline keyboard input
            // instead.
            @Override
            public void onEdit() {
                if (mStickerInfo != null) {
                    mFrameListener.onEdit(false);
                } else if (mTemplateInfo != null) {
                    onTemplateInput();
                } else if (mWordInfoExt != null) {
                    mFrameListener.onEdit(true);
                } else if (mMaskObject != null) {
                    onMaskInput();
                }
            }

            // Only doodles can be copied here. The copy receives a new id and is pushed to the
            // editor and refreshed, then added to the parameters and selected through
            // onSelectData.
            @Override
            public void onCopy() {
                if (mDoodleInfo != null) {
                    DoodleInfo doodleInfo = mDoodleInfo.copy();
                    doodleInfo.setId();
                    mVideoHandlerListener.getEditorVideo().updateDoodle(doodleInfo.getDoodle());
                    doodleInfo.getDoodle().refresh(true, true);

                    mVideoHandlerListener.getParamHandler().addDoodle(doodleInfo, true);
                    mVideoHandlerListener.onSelectData(doodleInfo.getId());
                }


            }

            // Cancels any pending border hide and records the touch time, then pauses playback and
            // records the undo step before the gesture changes anything. OSD items go through the
            // one-shot flag with mode 9; every other type goes through saveStep.
            @Override
            public void onTouchDown() {
                mDragBorderView.removeCallbacks(mDelayRunnable);
                st = System.currentTimeMillis();

                if (mCallback != null) {
                    mCallback.touchDown();
                }

                mVideoHandlerListener.onVideoPause();
                if (mMOInfo != null) {
                    if (!mIsChange) {
                        mIsChange = true;
                        mVideoHandlerListener.getParamHandler().onSaveAdjustStep(9);
                    }
                } else {
                    saveStep();
                }
            }

            // Returns false to reject a rectangle. The rectangle is converted to show space, the
            // border is redrawn, and the change is applied through updateRect before the base
            // rectChanged hook runs.
            @Override
            public boolean onRectChange(RectF rectF, float abs) {

                if (mCallback != null && System.currentTimeMillis() - st >= ViewConfiguration.getLongPressTimeout()) {
                    mCallback.rectChanged();
                }

                // Rejects any rectangle more than ten times the reference size. With getWidth() at
                // 1080, a width above 10800 is refused and the toast appears at most once per
                // 1500ms.
                if ((rectF.width() > getWidth() * 10) || rectF.height() > getHeight() * 10) {
                    if (!bToast) {
                        bToast = true;
                        Utils.autoToastNormal(mContext, R.string.vemultitrack_scale_limit);
                        mDragView.postDelayed(() -> bToast = false, 1500L);
                    }
                    return false;
                }
                mShowRectF.set(px2F(rectF));

                dragBorder(mShowRectF, mDragView);
                updateRect(abs, rectF);
                rectChanged();
                return true;
            }

            @Override
            public float getWidth() {
                return EditDragHandler.this.getWidth();
            }

            @Override
            public float getHeight() {
                return EditDragHandler.this.getHeight();
            }

            // OSD items leave caption edit mode; every other type stores a keyframe for the final
            // position. The border hide is then posted and the tracker's item rectangle refreshed.
            @Override
            public void onTouchUp() {
                if (mMOInfo != null) {
                    mMOInfo.getObject().quitEditCaptionMode(true);//退出编辑状态
                } else {
                    addKeyframe(true);
                }

                if (mDragBorderView != null) {
                    mDragBorderView.postDelayed(mDelayRunnable, 0);
                }

                if (trackerListener != null) {
                    trackerListener.updateItemRectF();
                }

                if (mCallback != null) {
                    mCallback.touchUp();
                }
            }

            // Passes the frame's request to enable or disable touch on the tracker's track view,
            // when both exist.
            @Override
            public void unableTrackView(boolean bUnable) {
                if (trackerListener != null) {
                    TrackView tackView = trackerListener.getTackView();
                    if (tackView != null) {
                        tackView.unableTrackTouch(bUnable);
                    }
                }

            }
        });
    }

    /**
     * Records an undo step using the same mode code that edit() routes on, for example 31 for a
     * sticker and 3001 for a template. Because the checks run in this order, a word item takes
     * precedence over a sticker.
     */
    public void saveStep() {
        if (mWordInfoExt != null) {
            mVideoHandlerListener.getParamHandler().onSaveAdjustStep(3002);
        } else if (mStickerInfo != null) {
            mVideoHandlerListener.getParamHandler().onSaveAdjustStep(31);
        } else if (mTemplateInfo != null) {
            mVideoHandlerListener.getParamHandler().onSaveAdjustStep(3001);
        } else if (mMOInfo != null) {
            mVideoHandlerListener.getParamHandler().onSaveAdjustStep(9);
        } else if (mDoodleInfo != null) {
            mVideoHandlerListener.getParamHandler().onSaveAdjustStep(12);
        }
    }

    /**
     * Converts the frame's pixel show rectangle into the space px2F produces; apply expects this
     * same space.
     */
    @Override
    public RectF getShowRectF() {
        return px2F(new RectF(mDragView.getShowRect()));
    }

    @Override
    public float getAngle() {
        return mDragView.getAngle();
    }

    /**
     * Counterpart to getShowRectF: it takes a rectangle in show space, keeps it in mShowRectF and
     * converts it to pixels for the item and the frame. Any pending border hide is cancelled and
     * posted again to run 500ms later.
     */
    @Override
    public void apply(RectF rectF, float abs) {
        mDragBorderView.removeCallbacks(mDelayRunnable);
        mShowRectF.set(rectF);
        rectF = f2Px(rectF);
        updateRect(abs, rectF);
        mDragView.setData(rectF, abs);
        mDragBorderView.postDelayed(mDelayRunnable,500);
    }

    /**
     * 获取文字的正常展示框非bitmap大小
     *
     * @return
     */
    public RectF getNormalShowRectF() {
        // Removes the item's render scale around the rectangle's centre. For a word at scale 2
        // with a 200x100 rectangle, s is 0.5 and the result is 100x50 with the same centre.
        // Stickers return their own default rectangle, and every other type returns null.
        RectF showRectF = getShowRectF();

        if (mWordInfoExt != null) {
            float s = 1f / mWordInfoExt.getScale();

            Matrix matrix = new Matrix();
            matrix.postScale(s, s, showRectF.centerX(), showRectF.centerY());

            RectF normalRect = new RectF();
            matrix.mapRect(normalRect, showRectF);
            return normalRect;
        } else if (mTemplateInfo != null) {
            float s = 1f / mTemplateInfo.getCaption().getScale();

            Matrix matrix = new Matrix();
            matrix.postScale(s, s, showRectF.centerX(), showRectF.centerY());

            RectF normalRect = new RectF();
            matrix.mapRect(normalRect, showRectF);
            return normalRect;
        } else if (mStickerInfo != null) {
            return mStickerInfo.getDefaultShowRectF();
        }

        return null;
    }

    /**
     * Writes a new rectangle and angle into the selected item. The normalized rectangle
     * (mShowRectF) drives most types, while stickers also keep the pixel rectF. Items with
     * keyframes get a keyframe at the current position; the others are refreshed directly.
     */
    private void updateRect(float abs, RectF rectF) {
        if (mStickerInfo != null) {
            // A manual drag replaces tracking, so tracking is switched off and its keyframes
            // cleared before the new position is stored. The same happens for OSD and word items
            // below.
            if (mStickerInfo.isEnableTracking()) {
                mStickerInfo.setEnableTracking(false);
                mStickerInfo.clearAllKeyFrame();
            }
            mStickerInfo.setCenterxy(new float[]{mShowRectF.centerX(), mShowRectF.centerY()});
            mStickerInfo.setRectOriginal(rectF);
            mStickerInfo.setRotateAngle(abs);

            addKeyframe(true);
        } else if (mMOInfo != null) {
            mMOInfo.setShowRectF(mShowRectF);
            if (mMOInfo.isEnableTracking()) {
                mMOInfo.setEnableTracking(false);
                mMOInfo.clearAllKeyFrame();
                try {
                    mMOInfo.getObject().apply(true);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            } else {
                // Watermark-type OSD objects are applied in full; other OSD objects use the
                // lighter fastRefresh.
                if (mMOInfo.getObject().getType() == DewatermarkObject.Type.watermark) {
                    try {
                        mMOInfo.getObject().apply(true);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                } else {
                    mMOInfo.getObject().fastRefresh();
                }
            }
            addKeyframe(true);
        } else if (mTemplateInfo != null) {
            mTemplateInfo.setAngle(abs);
            mTemplateInfo.refreshShow(mShowRectF);

            List<AnimationObject> list = mTemplateInfo.getCaption().getKeyFrameAnimateList();
            if (list != null && list.size() > 0) {//存在关键帧
                addKeyframe(true);
            } else {
                mTemplateInfo.refresh();
            }
        } else if (mWordInfoExt != null) {
            mWordInfoExt.setAngle(abs);
            mWordInfoExt.refreshShow(mShowRectF);

            if (mWordInfoExt.isEnableTracking()) {
                mWordInfoExt.setEnableTracking(false);
                mWordInfoExt.clearAllKeyFrame();
            }

            List<AnimationObject> list = mWordInfoExt.getCaption().getKeyFrameAnimateList();
            if (list != null && list.size() > 0) {//存在关键帧
                addKeyframe(true);
            } else {
                mWordInfoExt.refresh(false);
                if (mFrameListener != null) {
                    mFrameListener.onFreshData();//文字数据更新
                }
            }
        } else if (mDoodleInfo != null) {
            mDoodleInfo.setShowAngle(abs);
            mDoodleInfo.setShowRectF(mShowRectF);

            List<?> list = mDoodleInfo.getDoodle().getKeyFrameList();
            if (list != null && list.size() > 0) {//存在关键帧
                addKeyframe(true);
            } else {
                freshDoodle(mDoodleInfo);
            }
        } else if (mWatermark != null) {
            // The watermark's media object stores its angle as a negated int, so 30.7 degrees
            // becomes -30.
            mWatermark.getMediaObject().setShowAngle((int) -abs);
            mWatermark.getMediaObject().setShowRectF(mShowRectF);
            freshWatermark(mWatermark);
        } else if (mMaskObject != null) {
            mMaskObject.setAngle(abs);
            mMaskObject.getCaption().setRotateCaption(abs);
            mMaskObject.getCaption().refreshShowRectF(mShowRectF, true);
            mMaskObject.getCaption().refresh(false, false);
        } else if (mMagnifierEffectInfo != null) {
            List<?> list = mMagnifierEffectInfo.getKeyFrames();
            // Preview aspect ratio handed to the magnifier update. For a 1080x1920 preview it is
            // 0.5625.
            float scale = mVideoHandlerListener.getEditor().getPreviewWidth() *
                    1.0F / mVideoHandlerListener.getEditor().getPreviewHeight();
            MagnifierEffectInfoHelper.updateItem(mMagnifierEffectInfo, mShowRectF, abs, scale);
            if (list != null && list.size() > 0) {//存在关键帧
                // The magnifier keyframe write runs on a background single thread, created on
                // first use. The executor is dropped in onSave.
                if (mExecutorService == null) {
                    mExecutorService = Executors.newSingleThreadExecutor(r ->
                    {
                        Log.e(TAG, "newThread: " + r);
                        return new Thread(r);
                    });
                }
                mExecutorService.execute(() -> addKeyframe(true));
            } else {
                freshMagnifier(mMagnifierEffectInfo);
            }
        }

        // Runs after every branch so the tracker list shows the item's new rectangle.
        if (mITrackerListener != null) {
            mITrackerListener.updateItemRectF();
        }

    }


    /**
     * Thin wrapper used by onGetPosition after each keyframe-driven repositioning.
     */
    private void updateItemRectF() {
        if (mITrackerListener != null) {
            mITrackerListener.updateItemRectF();
        }
    }

    /**
     * Called for every playback position. It applies the keyframed state for pos to the frame and
     * shows the frame only while pos lies in the item's time range, checking the types in a fixed
     * order. Visibility changes, and the onKeyframe callbacks that go with them, happen only on
     * transitions, so each callback fires once per entry into or exit from the range.
     */
    @Override
    public void onGetPosition(int pos) {
        if (mDragView == null) {
            return;
        }
        if (mIsPreview) {
            mDragView.setVisibility(View.INVISIBLE);
            setFaceViewVisibility(false);
            return;
        }
        // Mask and watermark selections have no time range here, so the frame stays visible and is
        // only updated.
        if (mMaskObject != null) {// 更新mask 显示
            mDragView.setVisibility(View.VISIBLE);
            mKeyframeHandler.setMaskObjectProgress(mDragView, mMaskObject);
            return;
        }

        if (mWatermark != null) {//更新水印
            mDragView.setVisibility(View.VISIBLE);
            mKeyframeHandler.setWatermarkProgress(mDragView, mWatermark);
            return;
        }

        if (mDoodleInfo != null) {//更新涂鸦
            // Doodle times pass through Utils.s2ms before the comparison, while the other types
            // compare getStart and getEnd with pos directly.
            if (Utils.s2ms(mDoodleInfo.getTimeLineStart()) <= pos
                    && Utils.s2ms(mDoodleInfo.getTimeLineEnd()) >= pos) {
                if (mDragView.getVisibility() == View.INVISIBLE) {
                    mDragView.setVisibility(View.VISIBLE);
                    mFrameListener.onKeyframe(true);
                }
                mKeyframeHandler.setDoodleProgress(pos, mDragView, mDoodleInfo);
            } else {
                if (mDragView.getVisibility() == View.VISIBLE) {
                    mDragView.setVisibility(View.INVISIBLE);
                    mFrameListener.onKeyframe(false);
                }
            }
            return;
        }

        if (mTemplateInfo != null) {//更新模板
            if (mTemplateInfo.getStart() <= pos
                    && mTemplateInfo.getEnd() >= pos) {
                if (mDragView.getVisibility() == View.INVISIBLE) {
                    mDragView.setVisibility(View.VISIBLE);
                    mFrameListener.onKeyframe(true);
                }
                mKeyframeHandler.setWordTemplateProgress(pos, mDragView, mTemplateInfo);
            } else {
                if (mDragView.getVisibility() == View.VISIBLE) {
                    mDragView.setVisibility(View.INVISIBLE);
                    mFrameListener.onKeyframe(false);
                }
            }
            return;
        }

        if (mWordInfoExt != null) {//更新文字
            if (mWordInfoExt.getStart() <= pos && mWordInfoExt.getEnd() >= pos) {
                if (mDragView.getVisibility() == View.INVISIBLE) {
                    mDragView.setVisibility(View.VISIBLE);
                    mFrameListener.onKeyframe(true);
                }
                mKeyframeHandler.setWordExtProgress(pos, mDragView, mWordInfoExt);
                updateItemRectF();
            } else {
                if (mDragView.getVisibility() == View.VISIBLE) {
                    mDragView.setVisibility(View.INVISIBLE);
                    mFrameListener.onKeyframe(false);
                }
            }
            return;
        }

        if (mMagnifierEffectInfo != null) {
            if (mMagnifierEffectInfo.getStart() <= pos
                    && mMagnifierEffectInfo.getEnd() >= pos) {
                if (mDragView.getVisibility() == View.INVISIBLE) {
                    mDragView.setVisibility(View.VISIBLE);
                    mFrameListener.onKeyframe(true);
                }
                mKeyframeHandler.setMagnifierProgress(pos, mDragView, mMagnifierEffectInfo);
                updateItemRectF();
            } else {
                if (mDragView.getVisibility() == View.VISIBLE) {
                    mDragView.setVisibility(View.INVISIBLE);
                    mFrameListener.onKeyframe(false);
                }
            }
            return;
        }

        // OSD items toggle visibility without notifying the keyframe listener.
        if (mMOInfo != null) {
            if (mMOInfo.getStart() <= pos && mMOInfo.getEnd() >= pos) {//工程边界内
                if (mDragView.getVisibility() == View.INVISIBLE) {
                    mDragView.setVisibility(View.VISIBLE);
                }
                mKeyframeHandler.setMoInfoProgress(pos, mDragView, mMOInfo);
                updateItemRectF();
            } else {
                if (mDragView.getVisibility() == View.VISIBLE) {
                    mDragView.setVisibility(View.INVISIBLE);
                }
            }
            return;
        }

        // Reached only when no selection field is set, which leaves the frame hidden.
        if (mStickerInfo == null) {
            mDragView.setVisibility(View.INVISIBLE);
            return;
        }

        if (mStickerInfo.getStart() <= pos && mStickerInfo.getEnd() >= pos) {
            /**智能贴纸帧跟踪处理*/
            if (mStickerInfo.getStickerType() == 1) {
                if (mFaceView.getVisibility() == View.GONE) {
                    mDragView.setVisibility(View.GONE);
                    setFaceViewVisibility(true);
                }
                mKeyframeHandler.setStickerProgress(pos, mFaceView, mStickerInfo);
                updateItemRectF();
            } else {
                if (mDragView.getVisibility() == View.INVISIBLE) {
                    mDragView.setVisibility(View.VISIBLE);
                    setFaceViewVisibility(false);
                    mFrameListener.onKeyframe(true);
                }
                mKeyframeHandler.setStickerProgress(pos, mDragView, mStickerInfo);
                updateItemRectF();
            }
        } else {
            setFaceViewVisibility(false);
            mDragView.setVisibility(View.INVISIBLE);
            mFrameListener.onKeyframe(false);
        }
    }

    /**
     * Stores the current item as a draft under its mode code and closes any type-specific state:
     * template input, caption receiver or magnifier executor. It then clears every selection and
     * hides the frame and the face view. The edit* methods call it first, so only one item is
     * edited at a time.
     */
    @Override
    public void onSave() {
        if (mMOInfo != null) {
            onSaveOSD();
        } else if (mStickerInfo != null) {
            mVideoHandlerListener.getParamHandler().onSaveDraft(31);
        } else if (mTemplateInfo != null) {
            mVideoHandlerListener.getParamHandler().onSaveDraft(3001);

            forceHide();
            removeInputListener();
        } else if (mWordInfoExt != null) {
            if (mWordInfoExt instanceof WordCaptionInfoExt) {
                mVideoHandlerListener.getParamHandler().onSaveDraft(3003);
            } else {
                mVideoHandlerListener.getParamHandler().onSaveDraft(3002);
            }
            unRegisteredCaption();
        } else if (mDoodleInfo != null) {
            mVideoHandlerListener.getParamHandler().onSaveDraft(12);
        } else if (mMagnifierEffectInfo != null) {
            mVideoHandlerListener.getParamHandler().onSaveDraft(20);
            if (mExecutorService != null) {
                mExecutorService.shutdownNow();
                mExecutorService = null;
            }
        }

        // Runs for every type. For word items the receiver is already null by this point, so the
        // second call does nothing.
        unRegisteredCaption();
        // mFilterInfo is not cleared here; editOSD clears it separately.
        mStickerInfo = null;
        mTemplateInfo = null;
        mWordInfoExt = null;
        mReceiver = null;
        mDoodleInfo = null;
        mWatermark = null;
        mMaskObject = null;
        mMagnifierEffectInfo = null;
        if (mDragView != null) {
            mDragView.setVisibility(View.INVISIBLE);
            mDragView.setOtherShow(false);
        }
        setFaceViewVisibility(false);
    }

    /**
     * Each branch records an undo step labelled with the reset text, resets the item, adds a
     * default keyframe and saves a draft. The sticker branch skips the reset call on the item.
     */
    @Override
    public void onReset() {
        if (mStickerInfo != null) {
            mVideoHandlerListener.getParamHandler().onSaveStep(
                    mContext.getString(R.string.reset), 31);
            addKeyframe(true);//添加默认关键帧
            mVideoHandlerListener.getParamHandler().onSaveDraft(31);
        } else if (mWordInfoExt != null) {
            int mode;
            if (mWordInfoExt instanceof WordCaptionInfoExt) {
                mode = 3003;
            } else {
                mode = 3002;
            }
            mVideoHandlerListener.getParamHandler().onSaveStep(
                    mContext.getString(R.string.reset), mode);
            mWordInfoExt.onReset();
            addKeyframe(true);//添加默认关键帧
            mVideoHandlerListener.getParamHandler().onSaveDraft(mode);
        } else if (mTemplateInfo != null) {
            mVideoHandlerListener.getParamHandler().onSaveStep(
                    mContext.getString(R.string.reset), 3001);
            mTemplateInfo.onReset();
            addKeyframe(true);//添加默认关键帧
            mVideoHandlerListener.getParamHandler().onSaveDraft(3001);
        } else if (mDoodleInfo != null) {
            mVideoHandlerListener.getParamHandler().onSaveStep(
                    mContext.getString(R.string.reset), 12);
            mDoodleInfo.onReset();
            addKeyframe(true);//添加默认关键帧
            mVideoHandlerListener.getParamHandler().onSaveDraft(12);
        }
    }

    /**
     * Stops position callbacks and resets the frame. It does not clear the selection fields.
     */
    @Override
    public void release() {
        mVideoHandlerListener.unregisterPositionListener(this);
        if (mDragView != null) {
            mDragView.reset();
        }
    }

    /**
     * Ignores repeated values. On a change it re-runs onGetPosition, which hides everything in
     * preview mode or restores the frame afterwards.
     */
    @Override
    public void onPreview(boolean bPreview) {
        if (mIsPreview == bPreview) {
            return;
        }
        mIsPreview = bPreview;
        onGetPosition(mVideoHandlerListener.getCurrentPosition());
    }

    /**
     * Closes the inline keyboard input before switching items. Codes 9 and 999 both open OSD
     * editing, and unknown codes do nothing.
     */
    @Override
    public void edit(int index, int editMode) {
        Log.e(TAG, "edit: "+index+"  "+editMode );
        removeInputListener();
        forceHide();
        switch (editMode) {
            case 9:
            case 999:
                editOSD(index);
                break;
            case 31:
                editSticker(index);
                break;
            case 3001:
                editTemplate(index);
                break;
            case 3003:
                editCaption(index);
                break;
            case 3002:
                editWordNew(index);
                break;
            case 12:
                editDoodle(index);
                break;
            case 7:
                editFilter(index);
                break;
            case 20:
                editMagnifier(index);
                break;
            default:
                break;
        }
    }

    /**
     * Finds the item with this id in the sorted pip list and edits it by its index within its own
     * type. Watermarks, unknown ids and unmatched types return false; true means edit was called.
     */
    @Override
    public boolean editById(int id) {
        ArrayList<IPip> list = mVideoHandlerListener.getParamHandler().getPipSortList();
        IPip pip = null;
        for (IPip ipip : list) {
            if (ipip.getId() == id) {
                pip = ipip;
                break;
            }
        }
        if (pip instanceof CollageInfo) {//水印
            return false;
        }

        int index = -1;
        int type = 0;

        if (pip instanceof StickerInfo) {
            index = mVideoHandlerListener.getParamHandler().getStickerIndexById(id);
            type = 31;
        } else if (pip instanceof WordInfoExt) {
            index = mVideoHandlerListener.getParamHandler().getWordNewIndex(id);
            type = 3002;
        } else if (pip instanceof WordTemplateInfo) {
            index = mVideoHandlerListener.getParamHandler().getWordTemplateInfoIndex(id);
            type = 3001;
        }
        if (index >= 0) {
            edit(index, type);
            return true;
        } else {
            return false;
        }
    }

    //水印
    public void editWatermark() {
        // Selects the project watermark for dragging, allowing rotation and delete only. It does
        // nothing when the project has no watermark.
        onSave();
        CollageInfo watermark = mVideoHandlerListener.getParamHandler().getWatermark();
        if (watermark == null) {
            return;
        }

        String pathName = watermark.getMediaObject().getMediaPath();
        // Keeps the file name without its last four characters, so "/a/b/watermark.png" gives
        // "watermark".
        pathName = pathName.substring(pathName.lastIndexOf("/") + 1, pathName.length() - 4);

        mDragView.setCtrRotation(true);
        mDragView.setCtrDelete(true);
        mDragView.setCtrAlign(false);
        mDragView.setCtrEdit(false);
        mDragView.setControl(false);
        mDragView.setEnabledAngle(true);
        mDragView.setEnabledProportion(false);
        mDragView.setShowArea(false);
        // In screen-recording mode the frame enters watermark mode, and moving is disabled when
        // the file is named "watermark".
        if (SdkEntry.getSdkService().getUIConfig().isScreenRecording()) {
            mDragView.setIsMove(!pathName.equals("watermark"));
            mDragView.editWatermark(true);
        }
        mDragView.setDoodleRectF(new RectF());
        mWatermark = watermark;

        onGetPosition(mVideoHandlerListener.getCurrentPosition());
    }

    /**
     * 编辑滤镜的
     *
     * @param index
     */
    private void editFilter(int index) {
        // Selects a filter by index and shows the keyframe bar without touching the frame or
        // calling onSave.
        mFilterInfo = mVideoHandlerListener.getParamHandler().getFilterInfo(index);
        mFrameListener.onKeyframe(true);
    }

    /**
     * @param index
     */
    private void editDoodle(int index) {
        // Selects a doodle, showing its area and enabling copy. Shapes pass their rectangle and a
        // paint size scaled to the preview.
        onSave();
        DoodleInfo doodleInfo = mVideoHandlerListener.getParamHandler().getDoodleInfo(index);
        if (doodleInfo == null) {
            return;
        }
        mDragView.setCtrRotation(true);
        mDragView.setCtrDelete(true);
        mDragView.setCtrAlign(false);
        mDragView.setCtrEdit(false);
        mDragView.setCtrCopy(true);
        mDragView.setControl(false);
        mDragView.setEnabledAngle(true);
        mDragView.setEnabledProportion(false);
        mDragView.setShowArea(doodleInfo.isShape());
        mDragView.editWatermark(false);
        if (doodleInfo.isShape()) {
            mDragView.setDoodleRectF(doodleInfo.getShapeRectF());
            // The stored size is multiplied by one sixth of the shorter preview side. With size 2
            // on a 1080x1920 preview that gives 2*1080/6 = 360.
            mDragView.setDoodlePaintSize(doodleInfo.getSize() *
                    Math.min((mVideoHandlerListener.getEditor().getPreviewWidth()),
                            (mVideoHandlerListener.getEditor().getPreviewHeight())) / 6f);
        } else {
            mDragView.setDoodleRectF(new RectF());
            mDragView.setDoodlePaintSize(0f);
        }

        mIsChange = false;
        mDoodleInfo = doodleInfo;
        onGetPosition(mVideoHandlerListener.getCurrentPosition());
    }

    /**
     * Selects a magnifier with rotation, delete and copy allowed and no area display.
     */
    private void editMagnifier(int index) {
        onSave();
        MagnifierEffectInfo magnifier = mVideoHandlerListener.getParamHandler().getMagnifier(index);
        if (magnifier == null) {
            return;
        }

        mDragView.setCtrRotation(true);
        mDragView.setCtrDelete(true);
        mDragView.setCtrAlign(false);
        mDragView.setCtrEdit(false);
        mDragView.setCtrCopy(true);
        mDragView.setControl(false);
        mDragView.setEnabledAngle(true);
        mDragView.setEnabledProportion(false);
        mDragView.setShowArea(false);
        mDragView.editWatermark(false);

        mIsChange = false;
        this.mMagnifierEffectInfo = magnifier;

        onGetPosition(mVideoHandlerListener.getCurrentPosition());
    }

    /**
     * 编辑OSD
     *
     * @param index
     */
    private void editOSD(int index) {
        // Selects an animated overlay. The frame keeps proportions fixed, rotation and delete are
        // disabled, and the container size is captured for fixClipPx.
        onSave();

        mStickerInfo = null;
        mTemplateInfo = null;
        mWordInfoExt = null;
        mDoodleInfo = null;
        mMaskObject = null;
        mFilterInfo = null;

        mDragView.setCtrRotation(true);
        mDragView.setCtrDelete(false);
        mDragView.setCtrAlign(false);
        mDragView.setCtrEdit(false);
        mDragView.setControl(false);
        mDragView.setEnabledAngle(false);
        mDragView.setEnabledProportion(true);
        mDragView.setShowArea(false);
        mDragView.setDoodleRectF(new RectF());
        mDragView.editWatermark(false);
        mLayoutWidth = mVideoHandlerListener.getContainer().getWidth();
        mLayoutHeight = mVideoHandlerListener.getContainer().getHeight();
        if (mMOInfo != null) {
            onSaveOSD();
        }

        mIsChange = false;
        mIndex = index;
        mMOInfo = mVideoHandlerListener.getParamHandler().getMOInfo(index);
        // If binding to the editor fails, nothing is selected and the frame is not reconfigured.
        try {
            mMOInfo.getObject().setVirtualVideo(mVideoHandlerListener.getEditorVideo(), mVideoHandlerListener.getEditor());
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
            mMOInfo = null;
            return;
        }
        // Places the frame from the stored rectangle or from the style's default, then leaves
        // caption edit mode and refreshes the preview.
        setCommonStyleImp(getMOModel(mMOInfo.getStyleId()), mMOInfo);
        /***默认关闭编辑状态**/
        mMOInfo.getObject().quitEditCaptionMode(true);

        mVideoHandlerListener.getEditor().refresh();
    }

    /**
     * 添加图文
     *
     * @param wordInfoExt
     */
    public void editNewWord(WordInfoExt wordInfoExt) {
        // Selects a newly added word item. It is measured first when needed so the frame gets a
        // correct size, and it is bound to the editor, registered for label updates and raised
        // above other layers.
        onSave();
        if (wordInfoExt == null) {
            return;
        }
        checkMeasureImmediately(wordInfoExt);

        mDragView.setCtrRotation(true);
        mDragView.setCtrDelete(true);
        mDragView.setCtrAlign(false);
        mDragView.setCtrEdit(true);
        mDragView.setControl(false);
        mDragView.setEnabledAngle(true);
        mDragView.setEnabledProportion(false);
        mDragView.setShowArea(true);
        mDragView.setDoodleRectF(new RectF());

        mIsChange = false;
        mWordInfoExt = wordInfoExt;
        mDragView.editWatermark(false);
        mWordInfoExt.setVirtualVideo(mVideoHandlerListener.getEditorVideo(), mVideoHandlerListener.getEditor());
        registeredCaption();//注册监听
        mWordInfoExt.applyZOrderOnTop(mVideoHandlerListener.getEditorVideo());

        onGetPosition(mVideoHandlerListener.getCurrentPosition());
    }

    /**
     * 编辑贴纸
     *
     * @param index
     */
    private void editSticker(int index) {
        // Selects a stored sticker by index with full drag controls and raises it above other
        // layers.
        onSave();

        StickerInfo stickerInfo = mVideoHandlerListener.getParamHandler().getStickerInfo(index);
        if (stickerInfo == null) {
            return;
        }

        mIsChange = false;
        mStickerInfo = stickerInfo;

        mDragView.setCtrRotation(true);
        mDragView.setCtrDelete(true);
        mDragView.setCtrAlign(false);
        mDragView.setCtrEdit(false);
        mDragView.setControl(false);
        mDragView.setShowArea(true);
        mDragView.setEnabledAngle(true);
        mDragView.setEnabledProportion(false);
        mDragView.setDoodleRectF(new RectF());
        mDragView.editWatermark(false);

        mStickerInfo.applyZOrderOnTop(mVideoHandlerListener.getEditorVideo());
        onGetPosition(mVideoHandlerListener.getCurrentPosition());
    }

    public void editStickerInfo(StickerInfo stickerInfo) {
        // Like editSticker(int) but takes the sticker directly. It finishes with onReset, which
        // records a reset step, adds a default keyframe and saves a draft.
        onSave();
        if (stickerInfo == null) {
            return;
        }

        mIsChange = false;
        mStickerInfo = stickerInfo;

        mDragView.setCtrRotation(true);
        mDragView.setCtrDelete(true);
        mDragView.setCtrAlign(false);
        mDragView.setCtrEdit(false);
        mDragView.setControl(false);
        mDragView.setShowArea(true);
        mDragView.setEnabledAngle(true);
        mDragView.setEnabledProportion(false);
        mDragView.setDoodleRectF(new RectF());
        mDragView.editWatermark(false);

        mStickerInfo.applyZOrderOnTop(mVideoHandlerListener.getEditorVideo());
        onGetPosition(mVideoHandlerListener.getCurrentPosition());
        onReset();
    }

    //遮挡，智能贴纸
    public void editSticker(StickerInfo stickerInfo) {
        // Face-overlay edit of a single sticker with edit handles on. FaceView callbacks then use
        // mStickerInfo rather than the list.
        onSave();
        if (stickerInfo == null) {
            return;
        }
        stickerInfos.clear();
        mStickerInfo = stickerInfo;
        mIsChange = false;
        mFaceView.setEdit(true);

        mStickerInfo.applyZOrderOnTop(mVideoHandlerListener.getEditorVideo());
        if (mFaceView.getVisibility() == View.GONE) {
            setFaceViewVisibility(true);
        }
        mKeyframeHandler.setStickerProgress(mVideoHandlerListener.getCurrentPosition(), mFaceView, mStickerInfo);
    }

    //智能贴纸
    public void editSticker(ArrayList<StickerInfo> stickerInfo) {
        // Multi-sticker face edit. onSave has already nulled mStickerInfo, so FaceView delete and
        // scale events use stickerInfos[selectIndex].
        onSave();
        if (stickerInfo == null || stickerInfo.isEmpty()) {
            return;
        }
        stickerInfos.clear();
        stickerInfos.addAll(stickerInfo);
        mIsChange = false;
        mFaceView.setEdit(false);

        for (StickerInfo info : stickerInfo) {
            info.applyZOrderOnTop(mVideoHandlerListener.getEditorVideo());
            if (mFaceView.getVisibility() == View.GONE) {
                setFaceViewVisibility(true);
            }
            mKeyframeHandler.setStickerProgress(mVideoHandlerListener.getCurrentPosition(), mFaceView, info);
        }
    }

    //遮挡，智能贴纸
    public void editShelter(StickerInfo stickerInfo) {
        // Shows a sticker on the face overlay without calling onSave or changing the current
        // selection.
        mIsChange = false;
        mFaceView.setEdit(false);

        stickerInfo.applyZOrderOnTop(mVideoHandlerListener.getEditorVideo());
        if (mFaceView.getVisibility() == View.GONE) {
            setFaceViewVisibility(true);
        }
        mKeyframeHandler.setStickerProgress(mVideoHandlerListener.getCurrentPosition(), mFaceView, stickerInfo);
    }

    /**
     * 编辑模板
     *
     * @param index
     */
    private void editTemplate(int index) {
        // Selects a template by index, binds and registers it, then shows its hint or the default
        // hint in the input field.
        onSave();

        WordTemplateInfo templateInfo = mVideoHandlerListener.getParamHandler().getWordTemplateInfo(index);
        if (templateInfo == null) {
            return;
        }

        mDragView.setCtrRotation(true);
        mDragView.setCtrDelete(true);
        mDragView.setCtrAlign(false);
        mDragView.setCtrEdit(true);
        mDragView.setControl(false);
        mDragView.setEnabledAngle(true);
        mDragView.setEnabledProportion(false);
        mDragView.setShowArea(true);
        mDragView.setDoodleRectF(new RectF());

        mIsChange = false;
        mTemplateInfo = templateInfo;
        mDragView.editWatermark(false);
        mTemplateInfo.setVirtualVideo(mVideoHandlerListener.getEditorVideo(), mVideoHandlerListener.getEditor());
        registeredCaption();
        mTemplateInfo.applyZOrderOnTop(mVideoHandlerListener.getEditorVideo());
        onGetPosition(mVideoHandlerListener.getCurrentPosition());

        String hintStr = mTemplateInfo.getHintText();
        if (hintStr == null) {
            mEtInput.setHint(mContext.getString(R.string.sub_hint));
        } else {
            mEtInput.setHint(hintStr);
        }
    }

    /**
     * 图文编辑
     *
     * @param wordInfoExt
     */
    public void editWordNew(WordBaseExt wordInfoExt) {
        // Same as the index-based word editor but with the edit control off, and it accepts any
        // WordBaseExt.
        onSave();

        if (wordInfoExt == null) {
            return;
        }
        checkMeasureImmediately(wordInfoExt);

        mDragView.setCtrRotation(true);
        mDragView.setCtrDelete(true);
        mDragView.setCtrAlign(false);
        mDragView.setCtrEdit(false);
        mDragView.setControl(false);
        mDragView.setEnabledAngle(true);
        mDragView.setEnabledProportion(false);
        mDragView.setShowArea(true);
        mDragView.setDoodleRectF(new RectF());

        mIsChange = false;
        mWordInfoExt = wordInfoExt;
        mDragView.editWatermark(false);
        mWordInfoExt.setVirtualVideo(mVideoHandlerListener.getEditorVideo(), mVideoHandlerListener.getEditor());
        mWordInfoExt.applyZOrderOnTop(mVideoHandlerListener.getEditorVideo());
        registeredCaption();
        onGetPosition(mVideoHandlerListener.getCurrentPosition());
    }

    /**
     * 图文编辑
     *
     * @param index
     */
    private void editWordNew(int index) {
        // Selects a stored word item by index, with the edit control that leads to the frame
        // listener's word editor.
        onSave();

        WordInfoExt wordInfoExt = mVideoHandlerListener.getParamHandler().getWordNewInfo(index);
        if (wordInfoExt == null) {
            return;
        }
        checkMeasureImmediately(wordInfoExt);

        mDragView.setCtrRotation(true);
        mDragView.setCtrDelete(true);
        mDragView.setCtrAlign(false);
        mDragView.setCtrEdit(true);
        mDragView.setControl(false);
        mDragView.setEnabledAngle(true);
        mDragView.setEnabledProportion(false);
        mDragView.setShowArea(true);
        mDragView.setDoodleRectF(new RectF());

        mIsChange = false;
        mWordInfoExt = wordInfoExt;
        mDragView.editWatermark(false);
        mWordInfoExt.setVirtualVideo(mVideoHandlerListener.getEditorVideo(), mVideoHandlerListener.getEditor());
        mWordInfoExt.applyZOrderOnTop(mVideoHandlerListener.getEditorVideo());
        registeredCaption();
        onGetPosition(mVideoHandlerListener.getCurrentPosition());
    }

    /**
     * Forces a synchronous measure and font-size refresh only for items not already marked for
     * immediate measuring.
     */
    private void checkMeasureImmediately(WordBaseExt wordInfoExt) {
        if (!wordInfoExt.bMeasureImmediately) {
            wordInfoExt.measureImmediatelySync();
            wordInfoExt.refreshFontSize();
        }
    }

    /**
     * 字幕编辑
     *
     * @param index
     */
    private void editCaption(int index) {
        // Selects a stored caption by index; it is held in mWordInfoExt, so later save and
        // keyframe steps use mode 3003.
        onSave();
        WordCaptionInfoExt wordInfoExt = mVideoHandlerListener.getParamHandler().getCaptionInfo(index);
        Log.e(TAG, "editCaption: "+index+" "+wordInfoExt );
        if (wordInfoExt == null) {
            return;
        }

        mDragView.setCtrRotation(true);
        mDragView.setCtrDelete(true);
        mDragView.setCtrAlign(false);
        mDragView.setCtrEdit(true);
        mDragView.setControl(false);
        mDragView.setEnabledAngle(true);
        mDragView.setEnabledProportion(false);
        mDragView.setShowArea(true);
        mDragView.setDoodleRectF(new RectF());

        mIsChange = false;
        mWordInfoExt = wordInfoExt;
        mDragView.editWatermark(false);
        mWordInfoExt.setVirtualVideo(mVideoHandlerListener.getEditorVideo(), mVideoHandlerListener.getEditor());
        mWordInfoExt.applyZOrderOnTop(mVideoHandlerListener.getEditorVideo());
        registeredCaption();
        onGetPosition(mVideoHandlerListener.getCurrentPosition());
    }

    /**
     * 遮罩文字
     *
     * @param maskObject
     */
    public void editMaskObject(MaskObject maskObject) {
        // Selects a mask's caption for dragging and text input. Masks without a caption are
        // ignored, and a binding failure is logged but still leaves the mask selected.
        onSave();
        if (maskObject == null || maskObject.getCaption() == null) {
            return;
        }
        mDragView.setCtrRotation(true);
        mDragView.setCtrDelete(true);
        mDragView.setCtrAlign(false);
        mDragView.setCtrEdit(true);
        mDragView.setControl(false);
        mDragView.setEnabledAngle(true);
        mDragView.setEnabledProportion(false);
        mDragView.setShowArea(true);
        mDragView.setDoodleRectF(new RectF());

        mIsChange = false;
        mMaskObject = maskObject;
        mDragView.editWatermark(false);
        CaptionExtObject object = maskObject.getCaption();
        try {
            object.setVirtualVideo(mVideoHandlerListener.getEditorVideo(), mVideoHandlerListener.getEditor());
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        registeredCaption();
        onGetPosition(mVideoHandlerListener.getCurrentPosition());
    }

    /**
     * Opens the keyboard for the active template caption, installs the layout listener that shows
     * the edit panel, and loads the caption text with the watcher muted so nothing is written
     * back.
     */
    public void onTemplateInput() {
        if (mTemplateInfo != null && mLlWordEdit.getVisibility() != View.VISIBLE ||
                mGlobalLayoutListener == null) {
            /***弹出输入框处理*/
            InputUtls.showInput(mEtInput);

            controlKeyboardLayout();

            mIsChangedByInputManager = false;
            String text = mTemplateInfo.getCaption().getText();
            mEtInput.setText(text);
            if (!TextUtils.isEmpty(text)) {
                mEtInput.setSelection(text.length());
            }
            mIsChangedByInputManager = true;
        }
    }

    /**
     * Mask counterpart of onTemplateInput. It runs only while the edit panel is hidden.
     */
    public void onMaskInput() {
        if (mMaskObject != null && mLlWordEdit.getVisibility() != View.VISIBLE) {
            InputUtls.showInput(mEtInput);
            controlKeyboardLayout();
            mIsChangedByInputManager = false;
            String text = mMaskObject.getCaption().getText();
            mEtInput.setText(text);
            if (!TextUtils.isEmpty(text)) {
                mEtInput.setSelection(text.length());
            }
            mIsChangedByInputManager = true;
        }
    }

    public void hideInput() {
        if (mEtInput != null) {
            InputUtls.hideKeyboard(mEtInput);
        }
    }

    /**
     * Unregisters from the caption of the first selected word, template or mask. The receiver is
     * dropped in every case.
     */
    public void unRegisteredCaption() {
        if (mReceiver != null) {
            if (mWordInfoExt != null) {
                mWordInfoExt.getCaption().unRegistered(mReceiver);
            } else if (mTemplateInfo != null) {
                mTemplateInfo.getCaption().unRegistered(mReceiver);
            } else if (mMaskObject != null) {
                mMaskObject.getCaption().unRegistered(mReceiver);
            }
        }
        mReceiver = null;
    }

    /**
     * For word and template selections it replaces any registered receiver with a new one that has
     * no action set; for other selections it returns the current receiver, which may be null.
     */
    public BroadcastReceiver getReceiver() {
        if (mWordInfoExt != null || mTemplateInfo != null) {
            if (mReceiver != null) {
                unRegisteredCaption();
            }
            mReceiver = new CaptionBroadcastReceiver();
        }
        return mReceiver;
    }

    /**
     * 注册监听
     */
    public void registeredCaption() {
        // Word and template captions are registered only when they do not auto-size, and masks
        // whenever they have a caption. The action returned by registration is stored on the
        // receiver.
        if (mWordInfoExt != null && !mWordInfoExt.getCaption().isAutoSize()) {
            mReceiver = new CaptionBroadcastReceiver();
            String action = mWordInfoExt.getCaption().registered(mReceiver);
            mReceiver.setAction(action);
        } else if (mTemplateInfo != null && !mTemplateInfo.getCaption().isAutoSize()) {
            mReceiver = new CaptionBroadcastReceiver();
            String action = mTemplateInfo.getCaption().registered(mReceiver);
            mReceiver.setAction(action);
        } else if (mMaskObject != null && mMaskObject.getCaption() != null) {
            mReceiver = new CaptionBroadcastReceiver();
            String action = mMaskObject.getCaption().registered(mReceiver);
            mReceiver.setAction(action);
        }
    }

    /**
     * With bEdit false an undo step labelled as a keyframe is recorded first. For each type the
     * order is: store the keyframe, refresh the preview, resync the frame with onGetPosition, then
     * tell the frame listener that the data changed.
     */
    @Override
    public void addKeyframe(boolean bEdit) {
        if (mStickerInfo != null) {//贴纸
            if (!bEdit) {
                mVideoHandlerListener.getParamHandler().onSaveStep(PROMPT_KEYFRAME, 31);
            }

            mKeyframeHandler.addKeyframeSticker(mStickerInfo, bEdit);
            freshSticker(mStickerInfo);
            onGetPosition(mVideoHandlerListener.getCurrentPosition());
            mFrameListener.onFreshData();//刷新贴纸数据
        } else if (mWordInfoExt != null) {//图文
            if (!bEdit) {
                int mode = mWordInfoExt instanceof WordCaptionInfoExt ?
                        3003 : 3002;
                mVideoHandlerListener.getParamHandler().onSaveStep(PROMPT_KEYFRAME, mode);
            }
            mKeyframeHandler.addKeyframeWordExt(mWordInfoExt, bEdit);
            freshWordExt(mWordInfoExt);
            onGetPosition(mVideoHandlerListener.getCurrentPosition());
            mFrameListener.onFreshData();//刷新文字数据
        } else if (mTemplateInfo != null) {//模板
            if (!bEdit) {
                mVideoHandlerListener.getParamHandler().onSaveStep(PROMPT_KEYFRAME, 3001);
            }
            mKeyframeHandler.addKeyframeWordTemplate(mTemplateInfo, bEdit);
            freshWordTemplate(mTemplateInfo);
            onGetPosition(mVideoHandlerListener.getCurrentPosition());
            mFrameListener.onFreshData();//刷新文字模板数据
        } else if (mDoodleInfo != null) {//涂鸦
            if (!bEdit) {
                mVideoHandlerListener.getParamHandler().onSaveStep(PROMPT_KEYFRAME, 12);
            }
            mKeyframeHandler.addKeyframeDoodle(mDoodleInfo, bEdit);
            freshDoodle(mDoodleInfo);
            onGetPosition(mVideoHandlerListener.getCurrentPosition());
            mFrameListener.onFreshData();//刷新涂鸦数据
        } else if (mMOInfo != null) {//动画
            if (!bEdit) {
                mVideoHandlerListener.getParamHandler().onSaveStep(PROMPT_KEYFRAME, 9);
            }
            // Read before the keyframe is added; freshMoInfo compares its size with
            // getAnimationList() to decide whether to refresh the tracker.
            List<AnimationObject> list = mMOInfo.getObject().getAnimationList();
            mKeyframeHandler.addKeyframeMoInfo(mMOInfo, bEdit);
            freshMoInfo(mMOInfo, list);
            onGetPosition(mVideoHandlerListener.getCurrentPosition());
            mFrameListener.onFreshData();//刷新OSD
        } else if (mMagnifierEffectInfo != null) {//放大镜
            if (!bEdit) {
                mVideoHandlerListener.getParamHandler().onSaveStep(PROMPT_KEYFRAME, 20);
            }

            mKeyframeHandler.addKeyframeMagnifier(mMagnifierEffectInfo, bEdit);
            freshMagnifier(mMagnifierEffectInfo);
            onGetPosition(mVideoHandlerListener.getCurrentPosition());
            mFrameListener.onFreshData();//刷新放大镜数据
        }

    }

    /*放大镜  更新视图*/
    private void freshMagnifier(MagnifierEffectInfo magnifierEffectInfo) {
        // Pushes the magnifier into the editor's pip layer and redraws the preview.
        mVideoHandlerListener.getEditorVideo().updatePip(magnifierEffectInfo, false);
        mVideoHandlerListener.getEditor().refresh();
    }

    /**
     * 贴纸  属性改变  更新视图预览
     *
     * @param info
     */
    private void freshSticker(StickerInfo info) {
        // Stickers without lite objects are exported again in full; those with them have each
        // object moved, rotated and redrawn quickly.
        if (info == null) {
            return;
        }
        mVideoHandlerListener.onVideoPause();
        ArrayList<CaptionLiteObject> list = info.getList();
        int w = mVideoHandlerListener.getContainer().getWidth();
        int h = mVideoHandlerListener.getContainer().getHeight();
        if (list == null) {
            StickerExportHandler exportHandler = new StickerExportHandler(mContext, info, w, h);
            exportHandler.export(mVideoHandlerListener.getEditorVideo());
        } else {
            RectF rect = info.getRectOriginal();
            // Turns the pixel rectangle into container fractions. With a 1000x500 container, left
            // 250 and top 100 become 0.25 and 0.2.
            RectF showRectf = new RectF(rect.left / w, rect.top / h,
                    rect.right / w, rect.bottom / h);
            for (CaptionLiteObject object : list) {
                object.setShowRectF(new RectF(showRectf));
                // Lite objects take the negated integer angle, so 45.9 degrees becomes -45.
                object.setAngle(-(int) info.getRotateAngle());//设置角度
                mVideoHandlerListener.getEditorVideo().fastCaptionLite(object);//更新视图
            }
            mVideoHandlerListener.getEditor().refresh();
        }
    }

    /**
     * 水印 更新视图预览
     *
     * @param info
     */
    public void freshWatermark(CollageInfo info) {
        // Refreshes the watermark media object, then the preview.
        if (info == null) {
            return;
        }
        info.getMediaObject().refresh();//更新视图
        mVideoHandlerListener.getEditor().refresh();
    }

    /**
     * 动图 更新视图预览
     *
     * @param info
     */
    private void freshMoInfo(MOInfo info, List<AnimationObject> list) {
        // Refreshes the tracker only when the animation count differs from the list passed in,
        // then redraws.
        if (info == null) {
            return;
        }
        mVideoHandlerListener.onVideoPause();

        if (info.getObject().getAnimationList().size() != list.size()) {
            /*******属性数量有变化，刷新跟踪组件******/
            info.trackerRefresh(mVideoHandlerListener.getEditorVideo());
        }

        mVideoHandlerListener.getEditor().refresh();
    }

    /**
     * 滤镜 更新视图预览
     *
     * @param info
     */
    private void freshFilterInfo(FilterInfo info) {
        // Pauses playback and redraws the preview for a filter change.
        if (info == null) {
            return;
        }
        mVideoHandlerListener.onVideoPause();
        mVideoHandlerListener.getEditor().refresh();
    }

    /**
     * 涂鸦 更新视图预览
     *
     * @param info
     */
    private void freshDoodle(DoodleInfo info) {
        // Pauses playback and redraws the doodle.
        if (info == null) {
            return;
        }
        mVideoHandlerListener.onVideoPause();
        info.refresh(false, true);//执行涂鸦更新
    }

    /**
     * 文字 更新视图预览
     *
     * @param info
     */
    public void freshWordExt(WordBaseExt info) {
        // Pauses playback and redraws the word item with refresh(false).
        if (info == null) {
            return;
        }
        mVideoHandlerListener.onVideoPause();
        info.refresh(false);
    }

    /**
     * 模板单独属性改变  更新视图预览
     *
     * @param info
     */
    public void freshWordTemplate(WordTemplateInfo info) {
        // Pauses playback and redraws the template.
        if (info == null) {
            return;
        }
        mVideoHandlerListener.onVideoPause();
        info.refresh();
    }

    /**
     * Returns the style whose type ordinal equals styleType, or the first style when none matches.
     * An empty list would throw here.
     */
    private MOFragmentModel.MOModel getMOModel(int styleType) {
        MOFragmentModel.MOModel model = null;
        int size = mModelList.size();
        for (int i = 0; i < size; i++) {
            MOFragmentModel.MOModel item = mModelList.get(i);
            if (item.getType().ordinal() == styleType) {
                model = item;
                break;
            }
        }
        if (model == null) {
            model = mModelList.get(0);
        }
        return model;
    }

    /**
     * Pauses playback, redraws the mask caption and resyncs the frame.
     */
    public void freshMask(MaskObject maskObject) {
        if (maskObject == null) {
            return;
        }
        mVideoHandlerListener.onVideoPause();
        maskObject.getCaption().refresh(false, false);
        onGetPosition(mVideoHandlerListener.getCurrentPosition());
    }

    /**
     * Scales a normalized rectangle to pixels in place. With a 1080x1920 container, left 0.25
     * becomes 270 and top 0.5 becomes 960.
     */
    private void fixClipPx(RectF result) {
        result.left *= mLayoutWidth;
        result.top *= mLayoutHeight;
        result.right *= mLayoutWidth;
        result.bottom *= mLayoutHeight;
    }

    /**
     * 更新属于当前项目的动画属性的动画框
     */
    private void setCommonStyleImp(MOFragmentModel.MOModel model, MOInfo moInfo) {
        // An OSD item with no saved rectangle takes the style's default rectangle and type. A
        // saved one keeps its rectangle and takes only the type. The result is scaled to pixels
        // and given to the frame with angle 0.
        RectF rectF;
        RectF showRectF = moInfo.getShowRectF();
        if (showRectF.isEmpty()) {
            rectF = new RectF(model.getRectF());
            try {
                moInfo.getObject().setMORectF(model.getType(), model.getRectF());
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        } else {
            try {
                moInfo.getObject().setMOType(model.getType());
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
            rectF = new RectF(showRectF);
        }
        fixClipPx(rectF);
        onGetPosition(mVideoHandlerListener.getCurrentPosition());
        mDragView.setData(rectF, 0);
    }

    /**
     * Finishes OSD editing: it takes the edited object out of the editor, remembers its rectangle
     * and recycles it. The stored item at mIndex is fetched again, rebound, given that rectangle
     * and redrawn.
     */
    private void onSaveOSD() {
        if (mMOInfo != null) {
            mMOInfo.getObject().quitEditCaptionMode(true);//退出编辑状态
            mMOInfo.getObject().remove();
            RectF moRectF = new RectF(mMOInfo.getShowRectF());
            mMOInfo.recycle();
            mMOInfo = null;

            MOInfo moInfo = mVideoHandlerListener.getParamHandler().getMOInfo(mIndex);
            if (moInfo != null) {
                try {
                    moInfo.getObject().setVirtualVideo(mVideoHandlerListener.getEditorVideo(),
                            mVideoHandlerListener.getEditor());
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
                moInfo.setShowRectF(moRectF);
                moInfo.getObject().quitEditCaptionMode(true);// 退出编辑状态

                mVideoHandlerListener.getEditor().refresh();
            }

        }
        mMOInfo = null;
    }

    /**
     * Installs a fresh layout listener on the content view. Each layout pass checks whether the
     * keyboard is up while a template or mask is selected, and closes the input otherwise.
     */
    private void controlKeyboardLayout() {
        //观察键盘变化
        removeInputListener();
        if (mTreeView == null || mLlWordEdit == null) {
            return;
        }

        mGlobalLayoutListener = () -> {
            if (mTemplateInfo == null && mMaskObject == null) {
                forceHide();
            } else {
                possiblyResizeChildOfContent();
            }
        };
        mTreeView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    /**
     * Also resets mIsHide, so the next detected keyboard-up layout runs the show branch.
     */
    private void removeInputListener() {
        mIsHide = true;
        if (mTreeView != null && mGlobalLayoutListener != null) {
            mTreeView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
            mGlobalLayoutListener = null;
        }
    }

    /**
     * Hides the edit panel and the keyboard.
     */
    private void forceHide() {
        if (mLlWordEdit != null) {
            mLlWordEdit.setVisibility(View.GONE);
        }
        hideInput();//关闭输入键盘
    }

    /**
     * Sizes the field after layout: one line is 30dp, and each extra line adds 18dp up to three
     * extra. Three lines give 30+36dp, and six lines are capped at 30+54dp.
     */
    private void setInputHeight() {
        final int height = CoreUtils.dip2px(mContext, 18);
        mEtInput.post(() -> {
            int lineCount = mEtInput.getLineCount();

            int h;
            if (lineCount > 4) {
                h = mInputHeight + height * 3;
            } else if (lineCount <= 1) {
                h = mInputHeight;
            } else {
                h = mInputHeight + height * (lineCount - 1);
            }

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mEtInput.getLayoutParams();
            params.height = h;
            mEtInput.setLayoutParams(params);

            // Puts the panel a field's height plus one line height above the keyboard, and 50dp
            // higher again when the chip list is showing.
            int y = keyboardTop - h - mInputHeight;
            if (mRvSubtitle.getVisibility() == View.VISIBLE) {
                y -= CoreUtils.dip2px(mContext, 50);
            }

            mLlWordEdit.setY(y);
        });
    }

    public void setFrameListener(OnEditFrameListener frameListener) {
        mFrameListener = frameListener;
    }

    public void setKeyListener(OnKeyboardListener keyListener) {
        mKeyListener = keyListener;
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.mOnDeleteListener = onDeleteListener;
    }

    /**
     * 当键盘弹出隐藏的时候会 调用此方法。
     */
    private void possiblyResizeChildOfContent() {
        // Detects the keyboard by comparing the visible window height with the root view height.
        // The show branch runs once per opening and fills the chip list for multi-caption
        // templates; the hide branch saves the template draft and resets the panel.
        Rect r = new Rect();
        mTreeView.getWindowVisibleDisplayFrame(r);

        int bottom = r.height();
        int rootInvisibleHeight = mTreeView.getRootView().getHeight();
        int heightDifference = rootInvisibleHeight - bottom;
        //如果可视区域高度和总体高度的差值 >200 则说明 输入法显示了。否则 认为是隐藏了
        if (heightDifference > 200) {// Keyboard shown
            if (mIsHide) {
                mIsHide = false;
                mTreeView.getGlobalVisibleRect(mTreeRect);
                // For a 2000px root and 1200px visible height, the difference is 800 and
                // keyboardTop is 1200.
                keyboardTop = rootInvisibleHeight - heightDifference;//键盘是在这个高度之上

                mLlWordEdit.setVisibility(View.VISIBLE);
                setInputHeight();

                if (mTemplateInfo != null) {
                    // Chips appear only for templates with more than one caption item; an item
                    // with empty text shows its hint.
                    if (mTemplateInfo.getCaption().getCaptionAll().size() > 1) {
                        mRvSubtitle.setVisibility(View.VISIBLE);
                        mDragView.setOtherIndex(mTemplateInfo.getCaption().getIndex());

                        mStringList.clear();
                        for (CaptionItem item : mTemplateInfo.getCaption().getCaptionAll()) {
                            String txt = item.getTextContent();
                            if (TextUtils.isEmpty(txt)) {
                                txt = item.getHintContent();
                            }
                            mStringList.add(txt);
                        }
                        mListAdapter.addAll(mStringList);
                        mListAdapter.setChecked(mTemplateInfo.getCaption().getIndex());
                    }
                }

                if (mKeyListener != null) {
                    mKeyListener.onChange(true);
                }

                mTreeView.requestLayout();
            }
        } else {// Keyboard hidden
            if (!mIsHide) {
                if (mTemplateInfo != null) {
                    mVideoHandlerListener.getParamHandler().onSaveDraft(3001);
                }
                mLlWordEdit.setVisibility(View.GONE);
                mIsHide = true;
                mRvSubtitle.setVisibility(View.GONE);
                mDragView.setOtherIndex(-1);

                if (mKeyListener != null) {
                    mKeyListener.onChange(false);
                }

                mTreeView.requestLayout();
            }
        }
    }

    /**
     * Wires the face overlay's delete, scale and tap events to the single sticker when
     * mStickerInfo is set, and otherwise to the stickers list.
     */
    public void setFaceView(FaceView faceView) {
        mFaceView = faceView;
        mFaceView.setOnTouchListener(new FaceView.OnTouchListener() {
            @Override
            public void onDelete(int selectIndex) {
                // A single sticker is deleted through the frame listener. A list entry is removed
                // from the parameters, the list and the editor directly, then reported to the
                // delete listener.
                if (mStickerInfo != null) {
                    mFrameListener.onDelete();
                    mOnDeleteListener.onDelete(mStickerInfo);
                } else if (stickerInfos.size() > 0) {
                    StickerInfo info = stickerInfos.get(selectIndex);
                    if (info != null) {
                        mVideoHandlerListener.getParamHandler().
                                deleteSticker(info);
                        stickerInfos.remove(info);
                        info.removeListLiteObject(mVideoHandlerListener. getEditorVideo());

                        mVideoHandlerListener.getEditorVideo().deletePIP(info.getPip(), true);
                        mOnDeleteListener.onDelete(info);
                    }
                    mVideoHandlerListener.getEditor().refresh();
                }
            }

            // Normalizes the pixel rectangle by the container size and pushes it to each lite
            // object of the affected sticker.
            @Override
            public void onScale(int selectIndex, RectF rectF) {
                int w = mVideoHandlerListener.getContainer().getWidth();
                int h = mVideoHandlerListener.getContainer().getHeight();
                RectF showRectf = new RectF(rectF.left / w, rectF.top / h,
                        rectF.right / w, rectF.bottom / h);
                if (mStickerInfo != null) {
                    // The single-sticker scale uses height: an original 200px tall dragged to
                    // 300px gives 1.5.
                    float scale = rectF.height() / mStickerInfo.getRectOriginal().height();
                    mStickerInfo.setDisf(scale);
                    mStickerInfo.setCenterxy(new float[]{showRectf.centerX(), showRectf.centerY()});
                    for (CaptionLiteObject object : mStickerInfo.getList()) {
                        object.setShowRectF(showRectf);
                        object.setAngle(-(int) mStickerInfo.getRotateAngle());
                        mVideoHandlerListener.getEditorVideo().fastCaptionLite(object);//更新视图
                    }
                    mVideoHandlerListener.getEditor().refresh();
                } else if (!stickerInfos.isEmpty()) {
                    StickerInfo info = stickerInfos.get(selectIndex);
                    if (info != null) {
                        // The list path uses width instead, so 120px dragged to 60px gives 0.5.
                        float scale = rectF.width() / info.getRectOriginal().width();
                        Log.e(TAG, "onScale: " + scale + " " + showRectf + " " + rectF);
                        info.setDisf(scale);
                        info.setCenterxy(new float[]{showRectf.centerX(), showRectf.centerY()});
                        for (CaptionLiteObject object : info.getList()) {
                            object.setShowRectF(showRectf);
                            object.setAngle(-(int) info.getRotateAngle());//设置角度
                            mVideoHandlerListener.getEditorVideo().fastCaptionLite(object);//更新视图
                        }
                        mVideoHandlerListener.getEditor().refresh();
                    }
                }
            }

            @Override
            public void onClickPosition(float x, float y) {
                mFrameListener.onClickPosition(x, y);
            }
        });
    }

    /**
     * Reads the selected index from the face overlay; setFaceView must have run first.
     */
    public int getFaceIndex() {
        return mFaceView.getFaceIndex();
    }

    /**
     * FaceView的隐藏和显示
     *
     * @param bShow true--贴纸； fale--其他
     */
    private void setFaceViewVisibility(boolean bShow) {
        // Showing the overlay hides the frame with GONE, while hiding it resets the overlay and
        // leaves the frame as it is.
        if (mFaceView != null) {
            if (bShow) {
                mFaceView.setVisibility(View.VISIBLE);
                mDragView.setVisibility(View.GONE);
            } else {
                mFaceView.setVisibility(View.GONE);
                mFaceView.reset();
            }
        }
    }

    public EditDragView getDragView() {
        return mDragView;
    }

    /**
     * Implemented by the screen hosting mask text input.
     */
    public interface OnKeyboardListener {
        void onDelete();

        void onChange(boolean isShow);
    }

    /**
     * 帧编辑  回调
     */
    public interface OnEditFrameListener {

        /**
         * Frame-level callbacks: delete, opening the editor (true for words), taps on empty space,
         * showing the keyframe bar and refreshing data after an edit.
         */
        void onDelete();

        void onEdit(boolean bWord);

        void onClickPosition(float x, float y);

        void onKeyframe(boolean bShow);//是否显示关键帧

        void onFreshData();

    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * Optional gesture hooks. rectChanged fires only after the long-press timeout has passed since
     * touch-down.
     */
    public interface Callback {
        void touchDown();

        void touchUp();

        void rectChanged();
    }


    /**
     * Told which sticker the face overlay removed.
     */
    public interface OnDeleteListener {
        /**
         * 跟踪列表操作
         *
         * @param data
         */
        void onDelete(Object data);
    }

    /**
     * Caption label receiver. The stored action is the one returned when it was registered.
     */
    class CaptionBroadcastReceiver extends BroadcastReceiver {
        String action;

        public void setAction(String action) {
            this.action = action;
        }

        /**
         * On a label status update it re-measures the selected word, template or mask caption and
         * resyncs the frame. With nothing selected it returns without doing anything.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent instanceof LabelStatusUpdatedIntent) {
                if (mWordInfoExt != null) {
                    mWordInfoExt.refreshSize();
                } else if (mTemplateInfo != null) {
                    mTemplateInfo.refreshSize();
                } else if (mMaskObject != null) {
                    mMaskObject.getCaption().refreshSize();
                } else {
                    return;
                }
                onGetPosition(mVideoHandlerListener.getCurrentPosition());
            }
        }
    }
}
