/*
 * Edits the style of a selected caption word in the subtitle editor, adding two sub-menus, effect
 * and layout, to the shared text-editing base class. The menu bar comes from a view stub that is
 * inflated once and then reused. Its radio buttons route through onClickMenuOther, which lazily
 * creates the matching child panel, registers this fragment as its callback and swaps it in. The
 * panels call back here for animation, color, alignment and spacing changes, which are applied to
 * mCurrentInfo through base-class helpers. Colors picked from the effect panel are flagged in
 * bIsEffectColor, so later straw and picker results are sent back to that panel.
 */
package com.pelvovik.fragment.subtitle;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.RadioButton;

import com.pelvovik.R;
import com.pelvovik.fragment.subtitle.effect.AnimEffectCallback;
import com.pelvovik.fragment.subtitle.effect.TextLayoutFragment;
import com.pelvovik.fragment.subtitle.effect.callback.Callback;
import com.pelvovik.listener.paint.ChangePaintListener;
import com.pelvovik.listener.paint.PaintCallback;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.AnimPaint;
import com.pelvovik.model.WordBaseExt;
import com.pelvovik.model.WordCaptionInfoExt;
import com.alvaza.models.caption.CaptionItem;

public class CaptionFragment extends TextBaseFragment implements ChangePaintListener, AnimEffectCallback, Callback {

    /**
     * Menu indices are the MenuType ordinals, so they follow the enum's declaration order.
     */
    public static final int EFFECT = MenuType.Effect.ordinal();
    public static final int LAYOUT = MenuType.LAYOUT.ordinal();


    private ViewStub mVSCaption;
    private View mMenuLayout;
    private RadioButton mRbEffect, mRbLayout;
    private CaptionEffectFragment mEffectFragment;
    private TextLayoutFragment mTextLayoutFragment;
    private PaintCallback mPaintCallback;


    @Override
    public int getContainerId() {
        return R.id.ll_fragment_caption;
    }


    public static CaptionFragment newInstance(boolean isCoverModel) {
        CaptionFragment fragment = new CaptionFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("mode_cover", isCoverModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setCallback(PaintCallback callback) {
        this.mPaintCallback = callback;
    }

    @Override
    public void setPipText(Boolean pipText) {
        super.setPipText(pipText);
    }

    @Override
    void initViewStub() {
        mVSCaption = $(R.id.vsCaptionMenu);
        // A ViewStub can be inflated only once, so the first call keeps the inflated layout and
        // later calls just make it visible again.
        if (mMenuLayout == null) {
            mMenuLayout = mVSCaption.inflate();
        } else {
            mMenuLayout.setVisibility(View.VISIBLE);
        }
        View imageView = mMenuLayout.findViewById(R.id.ivCaptionSure);
        if (imageView != null) {
            // The confirm icon shows only in AI style mode, and tapping it acts like the back key.
            imageView.setVisibility(enableAiStyle ? View.VISIBLE : View.GONE);
            imageView.setOnClickListener(view -> onBackPressed());
        }
        // In important-word editing mode the layout, effect and text template entries are hidden.
        if (enableEditImportantStyle) {
            mMenuLayout.findViewById(R.id.menu_layout).setVisibility(View.GONE);
            mMenuLayout.findViewById(R.id.menu_effect).setVisibility(View.GONE);
            mMenuLayout.findViewById(R.id.menu_text_template).setVisibility(View.GONE);
        }
    }


    @Override
    <T extends View> T findMenu(int id) {
        return mMenuLayout.findViewById(id);
    }

    @Override
    void initViewAbstract() {
        mRbEffect = findMenu(R.id.menu_effect);
        mRbEffect.setOnClickListener(v -> onClickMenu(R.id.menu_effect));

        mRbLayout = findMenu(R.id.menu_layout);
        mRbLayout.setOnClickListener(v -> onClickMenu(R.id.menu_layout));
    }

    private void menuEffect() {
        mMenuType = MenuType.Effect;
        // The effect panel is created on first use and then reused across menu switches.
        if (mEffectFragment == null) {
            mEffectFragment = CaptionEffectFragment.newInstance();
        }

        mEffectFragment.setCallback(this);
        changeFragment(mEffectFragment);

        // The apply-all control is hidden while the effect panel shows; the call is skipped when
        // no handler is set.
        if (mApplyAllHandler != null) mApplyAllHandler.forceGone();
    }

    private void menuLayout() {
        mMenuType = MenuType.LAYOUT;
        if (mTextLayoutFragment == null) {
            mTextLayoutFragment = TextLayoutFragment.newInstance();
        }

        mTextLayoutFragment.setCallback(this);
        changeFragment(mTextLayoutFragment);

    }

    @Override
    void onClickMenuOther(int resId) {
        if (resId == R.id.menu_effect) {
            closeSelectMode();
            mRbEffect.setChecked(true);
            menuEffect();

            autoCenter(mRbEffect);
        } else if (resId == R.id.menu_layout) {
            closeSelectMode();
            mRbLayout.setChecked(true);
            menuLayout();

            autoCenter(mRbLayout);
            // Switching to layout asks the apply-all handler to reset its last visibility, the
            // counterpart of the forceGone call in menuEffect.
            mApplyAllHandler.resetLastVisible();
        } else {
            Log.e(TAG, "onClickMenu: error... " + resId);
        }
    }

    @Override
    WordBaseExt initBean() {
        return new WordCaptionInfoExt();
    }

    @Override
    WordBaseExt copyLast() {
        // The cast relies on the stored word being a WordCaptionInfoExt, the type initBean
        // creates.
        return ((WordCaptionInfoExt) mLastItemWord).copy();
    }

    @Override
    WordBaseExt copyCurrent() {
        return ((WordCaptionInfoExt) mCurrentInfo).copy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the child panels makes the next menu click build fresh instances.
        mEffectFragment = null;
        mTextLayoutFragment = null;
    }

    //----------------------------------------ANI-----------------------------------------------------
    @Override
    public void apply(int typePosition, AnimInfo animInfo) {
        // Without a selected word the call is ignored. Otherwise an undo step is saved before
        // setAnim changes the word, so undo returns to the pre-animation state.
        if (mCurrentInfo == null) return;

        //step
        onSaveStep();
        ((WordCaptionInfoExt) mCurrentInfo).setAnim(mCurrentInfo.getCaption().getIndex(), typePosition, animInfo, true);
        refresh();
        checkImportantApplyAll();

        // Previews the edited caption from its start to 50 short of its end. For example, start
        // 1000 and end 3000 preview up to 2950.
        mListener.onPreview(mCurrentInfo.getTimeLineFrom(), mCurrentInfo.getStart(), mCurrentInfo.getEnd() - 50);
    }

    @Override
    public WordBaseExt getWord() {
        return mCurrentInfo;
    }

    @Override
    public boolean enableApplyAll() {
        return mApplyAllHandler.enableAll;
    }

    // text
    @Override
    public void onPaint(AnimPaint animPaint) {

    }

    @Override
    public void onTextColor(int color) {
        textColorImp(color);
    }

    @Override
    public void onTextStrokeColor(int color, float strokeColor) {
        textStrokeImp(color, strokeColor);
    }

    @Override   //吸色器
    public void onStrawColor() {
        onStraw();
    }

    @Override
    public void onSwatchesColor(final int color) {
        // Marks the color as coming from the effect panel, so moveColor and applySetSubtitleColor
        // later route straw and picker results there. The text color picker is hidden meanwhile.
        bIsEffectColor = true;
        mTextColorpickerView.setVisibility(View.GONE);

        onSwatches(color);
    }


    @Override
    void moveColor(boolean bShowStraw, int color) {
        // Straw movements reach the effect panel only after a color pick has started from that
        // panel.
        if (bIsEffectColor) mEffectFragment.setStarawColor(bShowStraw, color);
    }

    @Override
    public void onHideColorStraw() {
        mTextColorpickerView.setVisibility(View.GONE);
    }

    @Override
    boolean applySetSubtitleColor(int color) {
        // Returns true once the color has gone to the effect panel; false leaves it unhandled
        // here.
        if (bIsEffectColor) {
            mEffectFragment.applyColor(color);
            return true;
        } else {
            return false;
        }
    }

    @Override
    void applyColorPickerEnd(int color) {
        mEffectFragment.applyColorPickerEnd(color);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        Log.e(TAG, "onHiddenChanged: " + hidden + " " + this + " " + mEffectFragment);

        // On hide, the effect panel is told to force its own child panels closed, so none stays
        // open behind a hidden fragment.
        if (hidden) {
            if (mEffectFragment != null) mEffectFragment.forceHideChildFragment();
        }
    }

    @Override
    public void onAlign(int gravityH, int left, int top) {
        onAlignImp(gravityH, left, top);
    }

    @Override
    public void onSpacing(float lineSpacing, float letterSpacing) {
        onSpacingImp(lineSpacing, letterSpacing);
    }

    @Override
    public CaptionItem getCaptionItem() {
        return mCurrentInfo.getCaptionItem();
    }

    @Override
    public void restoreSelectionAbstract() {
    }

    @Override
    int getMenuMode() {
        return 3003;
    }

}
