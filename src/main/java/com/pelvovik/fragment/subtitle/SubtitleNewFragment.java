/*
 * Runs the subtitle editing panel on top of TextBaseFragment, adding bubble, position, animation
 * and mask sub-menus. A menu click reaches onClickMenuOther, which checks the matching radio
 * button, creates the child fragment on first use, wires its listener, and shows it through
 * changeFragment. All listeners edit the shared mCurrentInfo and then call refresh; most edits
 * call onSaveStep first. The lookups in initViewAbstract go through findMenu, so initViewStub must
 * inflate the menu layout before they run.
 */
package com.pelvovik.fragment.subtitle;

import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RadioButton;

import com.pelvovik.R;
import com.pelvovik.fragment.subtitle.bean.BubbleBean;
import com.pelvovik.listener.paint.ChangePaintListener;
import com.pelvovik.listener.paint.PaintCallback;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.AnimPaint;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.model.WordBaseExt;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.utils.Utils;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.AnimationObject;

import java.util.List;

/**
 * Child fragments are created on first use and then reused until onDestroy clears them, while the
 * buttons come from the inflated menu stub.
 */
public class SubtitleNewFragment extends TextBaseFragment implements ChangePaintListener {


    /**
     * These constants take their values from the MenuType enum order, so reordering that enum
     * changes them.
     */
    public static final int BUBBLE = MenuType.BUBBLE.ordinal();;
    public static final int POSITION = MenuType.POSITION.ordinal();;
    public static final int ANIM = MenuType.ANIM.ordinal();;

    private View mMenuLayout;
    private RadioButton mRbBubble;
    private RadioButton mRbPosition;
    private RadioButton mRbAnim;
    private RadioButton mRbMask;

    private SubtitleBubbleFragment mBubbleFragment;
    private SubtitlePositionFragment mPositionFragment;
    private SubtitleAnimFragment mAnimFragment;
    private SubtitleMaskFragment mMaskFragment;

    private ViewStub mVSText;


    @Override
    public void setCallback(PaintCallback callback) {
        mPaintCallback = callback;
    }

    /**
     * Set through setCallback and handed to the animation fragment each time its menu opens, so a
     * callback changed later is picked up on the next open.
     */
    private PaintCallback mPaintCallback;

    /**
     * Paint events are dropped until the animation menu has been opened once and created
     * mAnimFragment.
     */
    @Override
    public void onPaint(AnimPaint paint) {
        if(null != mAnimFragment)
            mAnimFragment.onPaint(paint);
    }


    /**
     * Only "mode_cover" is stored here, so "mode_book" is absent from this fragment's arguments.
     */
    public static SubtitleNewFragment newInstance(boolean cover) {
        SubtitleNewFragment fragment = new SubtitleNewFragment();
        Bundle args = new Bundle();
        args.putBoolean("mode_cover", cover);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The Boolean book is unboxed by putBoolean, so passing null throws NullPointerException.
     */
    public static SubtitleNewFragment newInstance(boolean cover, Boolean book) {
        SubtitleNewFragment fragment = new SubtitleNewFragment();
        Bundle args = new Bundle();
        args.putBoolean("mode_cover", cover);
        args.putBoolean("mode_book",book);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The buttons are read after super.onCreateView, so by then they must already be looked up;
     * cover mode hides the animation button and book mode hides the mask button.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        if (isCover) {
            mRbAnim.setVisibility(View.GONE);
        }
        if(isBook){
            mRbMask.setVisibility(View.GONE);
        }
        return root;
    }


    /**
     * Hiding is posted to the button's message queue, so it runs after work already queued on the
     * main thread; if the button is still null, nothing is hidden.
     */
    @Override
    public void setPipText(Boolean pipText) {
        super.setPipText(pipText);
        if (null != mRbAnim)
            mRbAnim.post(() -> mRbAnim.setVisibility(View.GONE));
    }

    /**
     * A ViewStub can be inflated only once, so later calls reuse the layout saved in mMenuLayout
     * and just make it visible again.
     */
    @Override
    void initViewStub() {

        mVSText = $(R.id.vsTextMenu);
        Log.e(TAG, "initViewStub: "+mVSText );
        if (mMenuLayout == null)
            mMenuLayout = mVSText.inflate();
        else
            mMenuLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Searches only inside the inflated menu layout, so it returns nothing useful before
     * initViewStub has run.
     */
    @Override
    <T extends View> T findMenu(int id) {
        return mMenuLayout.findViewById(id);
    }

    /**
     * Every button sends its own id to onClickMenu; the animation button's visibility then follows
     * isPadCover.
     */
    @Override
    void initViewAbstract() {
        mRbBubble =   findMenu(R.id.menu_bubble);
        mRbAnim =   findMenu(R.id.menu_anim);
        mRbPosition =   findMenu(R.id.menu_position);
        mRbMask =   findMenu(R.id.menu_mask);

        mRbBubble.setOnClickListener(v -> onClickMenu(R.id.menu_bubble));
        mRbAnim.setOnClickListener(v -> onClickMenu(R.id.menu_anim));
        mRbPosition.setOnClickListener(v -> onClickMenu(R.id.menu_position));
        mRbMask.setOnClickListener(v -> onClickMenu(R.id.menu_mask));

        if(isPadCover) {
            mRbAnim.setVisibility(View.GONE);
        }else {
            mRbAnim.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The position listener moves the current subtitle's shown rectangle and then syncs keyframes,
     * the display and the drag handler.
     */
    private void menuPosition() {
        mMenuType = MenuType.POSITION;
        if (mPositionFragment == null) {
            mPositionFragment = SubtitlePositionFragment.newInstance();
            mPositionFragment.setListener(new SubtitlePositionFragment.PositionListener() {
                @Override
                public void onChangePosition(int position) {
                    onSaveStep();

                    // getFixCenter turns the chosen position code into a new rectangle derived
                    // from the current one.
                    RectF rect = mCurrentInfo.getShowRectF();
                    mCurrentInfo.refreshShow(mPositionFragment.getFixCenter(rect, position));
                    List<AnimationObject> animateList= mCurrentInfo.getCaption().getKeyFrameAnimateList();
                    // Keyframes are rewritten only when the caption already has some and a
                    // keyframe handler exists.
                    if(animateList!=null && !animateList.isEmpty() && mKeyframeHandler!=null){
                        mKeyframeHandler.addKeyframeWordExt(mCurrentInfo,true);
                    }
                    refresh();
                    // The drag handler is resynced to the current playback position so its overlay
                    // matches the moved subtitle.
                    mDragHandler.onGetPosition(mListener.getCurrentPosition());
                }

                @Override
                public void onMove(float rangeX, float rangeY) {
                    onSaveStep();
                    RectF rect = mCurrentInfo.getShowRectF();
                    // Shifts the rectangle by the drag deltas; for example, (10,10,110,60) moved
                    // by 5 and -3 becomes (15,7,115,57).
                    rect.offset(rangeX, rangeY);
                    mCurrentInfo.refreshShow(rect);
                    List<AnimationObject> animateList= mCurrentInfo.getCaption().getKeyFrameAnimateList();
                    if(animateList!=null && !animateList.isEmpty() && mKeyframeHandler!=null){
                        mKeyframeHandler.addKeyframeWordExt(mCurrentInfo,true);
                    }
                    refresh();
                    mDragHandler.onGetPosition(mListener.getCurrentPosition());
                }
            });
        }
        changeFragment(mPositionFragment);
    }

    /**
     * The fragment is built once, but its callback and info are set on every open so they follow
     * the currently selected subtitle.
     */
    private void menuAnim() {
        mMenuType = MenuType.ANIM;
        if (mAnimFragment == null) {
            mAnimFragment = SubtitleAnimFragment.newInstance(mTypeUrl, mDataUrl);

            mAnimFragment.setAnimListener(new SubtitleAnimFragment.AnimListener() {
                @Override
                public void previewAnim(int type, AnimInfo inAnim, AnimInfo outAnim, AnimInfo loopAnim) {
                    // Only this listener method guards against a missing subtitle; the others
                    // dereference mCurrentInfo directly.
                    if (mCurrentInfo == null)
                        return;
                    onSaveStep();
                    mCurrentInfo.setAnim(mCurrentInfo.getCaption().getIndex(), inAnim, outAnim, loopAnim, true);
                    refresh();

                    // The preview window depends on the animation type; durations are converted to
                    // milliseconds with Utils.s2ms, and 50 ms is trimmed near the end.
                    int from = mListener.getCurrentPosition();
                    int start;
                    int end;
                    // For the in animation, a start of 1000 and a converted duration of 500 give
                    // end 1450; with no in animation, end falls 50 ms before the start.
                    if (type == 1) {
                        start = mCurrentInfo.getStart();
                        if (inAnim == null) {
                            end = start - 50;
                        } else {
                            end = start + Utils.s2ms(inAnim.getAnimDuration());
                            end -= 50;
                        }
                    } else if (type == 2) {
                        end = mCurrentInfo.getEnd() - 50;
                        if (outAnim == null) {
                            start = mCurrentInfo.getStart() + 50;
                        } else {
                            start = end - Utils.s2ms(outAnim.getAnimDuration());
                        }
                    } else if (type == 3) {
                        // For the loop animation, the preview covers the whole subtitle minus the
                        // last 50 ms.
                        start = mCurrentInfo.getStart();
                        end = mCurrentInfo.getEnd();
                        end -= 50;
                    } else {
                        // Any other type previews a zero-length window at the current playback
                        // position.
                        start = from;
                        end = from;
                    }
                    mListener.onPreview(mCurrentInfo.getTimeLineFrom(), start, end);
                }

                // Unlike previewAnim, this sets the color without calling onSaveStep and previews
                // the whole subtitle, with -1 passed as the timeline argument.
                @Override
                public void changKokColor(int color) {
                    mCurrentInfo.setKokColor(color);
                    refresh();
                    mListener.onPreview(-1, mCurrentInfo.getStart(), mCurrentInfo.getEnd() - 50);
                }

                @Override
                public void onVideoPause() {
                    mListener.onVideoPause();
                }

                @Override
                public VirtualVideoView getEditor() {
                    return mListener.getEditor();
                }

                @Override
                public Object getData() {
                    return mCurrentInfo;
                }
            });
        }

        mAnimFragment.setCallback(mPaintCallback);
        mAnimFragment.setInfo(mCurrentInfo);
        changeFragment(mAnimFragment);
    }

    private void menuMask() {
        mMenuType = MenuType.MASK;
        if (mMaskFragment == null) {
            mMaskFragment = SubtitleMaskFragment.newInstance();
            mMaskFragment.setListener(new SubtitleMaskFragment.OnMaskListener() {
                @Override
                public void onSelectColor(int color) {
                    if(null != mCurrentInfo) {
                        mCurrentInfo.getCaption().setMaskColor(color);
                        refresh();
                    }
                }

                @Override
                public void onAlpha(float value) {
                    if(null != mCurrentInfo) {
                        mCurrentInfo.getCaption().setMaskAlpha(value);
                        refresh();
                    }
                }
            });
        }
        mMaskFragment.setCheck(mCurrentInfo.getCaption().getMaskColor(),mCurrentInfo.getCaption().getMaskAlpha());
        changeFragment(mMaskFragment);
    }

    /**
     * The current bubble is both posted to the shared view model and pushed directly into the
     * bubble fragment's selection.
     */
    private void menuBubble() {
        mMenuType = MenuType.BUBBLE;
        if (mBubbleFragment == null) {
            mBubbleFragment = SubtitleBubbleFragment.newInstance(mTypeUrl, mDataUrl, mMinVer);
            mBubbleFragment.setListener(new SubtitleBubbleFragment.BubbleListener() {
                @Override
                public boolean onSelect(String typeId, StyleInfo info) {
                   return SubtitleNewFragment.this.onSelect(typeId, info);
                }

                @Override
                public void onFailed() {
                    // The loading view is hidden whether the bubble load fails or succeeds.
                    mLoadingView.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess() {
                    mLoadingView.setVisibility(View.GONE);
                }
            });
        }
        // postValue delivers asynchronously on the main thread, so observers see this value after
        // the current call returns.
        mViewModel.getBubbleLiveData().postValue(new BubbleBean(mCurrentInfo.getBubbleCategory(),mCurrentInfo.getBubbleResourceId()));
        mBubbleFragment.resetSelect(mCurrentInfo.getBubbleCategory(), mCurrentInfo.getBubbleResourceId());
        changeFragment(mBubbleFragment);
    }

    /**
     * With no current subtitle, the bubble selection is cleared with empty ids and the animation
     * info is set to null; otherwise the style, bubble and animation panels are reloaded from
     * mCurrentInfo.
     */
    @Override
    public void restoreSelectionAbstract() {
        if (mCurrentInfo == null) {
            if (mBubbleFragment != null) {
                mBubbleFragment.resetSelect("", "");
            }
            if (mAnimFragment != null) {
                mAnimFragment.setInfo(null);
            }
        } else {
            if (mStyleFragment != null) {
                mStyleFragment.reset(mCurrentInfo);
            }
            if (mBubbleFragment != null) {
                mBubbleFragment.resetSelect(mCurrentInfo.getBubbleCategory(), mCurrentInfo.getBubbleResourceId());
            }
            if (mAnimFragment != null) {
                mAnimFragment.setInfo(mCurrentInfo);
            }
        }
    }

    /**
     * The bubble, animation and mask branches call closeSelectMode first; the position branch does
     * not.
     */
    @Override
    void onClickMenuOther(int id) {
        if(id ==  R.id.menu_bubble){
            closeSelectMode();
            mRbBubble.setChecked(true);
            menuBubble();
            autoCenter(mRbBubble);

        }else if(id ==  R.id.menu_anim){
            closeSelectMode();
            mRbAnim.setChecked(true);
            menuAnim();
            autoCenter(mRbAnim);

        }else if(id ==  R.id.menu_position){
            mRbPosition.setChecked(true);
            menuPosition();
            autoCenter(mRbPosition);

        }else if(id ==  R.id.menu_mask){
            closeSelectMode();
            mRbMask.setChecked(true);
            menuMask();
            autoCenter(mRbMask);
        }else {
            // Unknown ids are only logged, and the shown panel stays as it was.
            Log.e(TAG, "onClickMenu: error... "+id );
        }
    }

    @Override
    WordBaseExt initBean() {
        // Supplies WordInfoExt as the bean type, which the copy methods below rely on.
        return new WordInfoExt();
    }

    @Override
    WordBaseExt copyLast() {
        // The cast throws ClassCastException if mLastItemWord is not a WordInfoExt.
        return ((WordInfoExt)mLastItemWord).copy();
    }

    @Override
    WordBaseExt copyCurrent() {
        // This cast has the same requirement for mCurrentInfo.
        return ((WordInfoExt)mCurrentInfo).copy();

    }

    /**
     * Clearing the children makes every menu create a fresh fragment and listener on its next
     * open.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mBubbleFragment = null;
        mPositionFragment = null;
        mAnimFragment = null;
        mMaskFragment = null;

    }

    /**
     * Color picker results need no extra handling in this subclass.
     */
    @Override
    void applyColorPickerEnd(int color) {

    }

    @Override
    boolean applySetSubtitleColor(int color) {
        // Returning false tells the base class that this subclass did not apply the subtitle
        // color.
        return false;
    }

    @Override
    int getMenuMode() {
        // Returns a fixed mode value that identifies this menu to the base class.
        return 3002;
    }

    /**
     * Color moves need no handling here.
     */
    @Override
    void moveColor(boolean up, int color) {

    }
}
