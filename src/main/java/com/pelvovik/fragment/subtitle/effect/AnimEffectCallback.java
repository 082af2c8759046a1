/*
 * Callback through which effect pages push an animation choice, text, stroke and swatch colors and
 * straw events, and ask whether apply-all is enabled and which word is being edited.
 */
package com.pelvovik.fragment.subtitle.effect;

import com.pelvovik.fragment.subtitle.effect.callback.Callback;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.WordBaseExt;

public interface AnimEffectCallback extends Callback {

    /**
     * In the shown code EffectJumpFragment always passes type 0.
     */
    void apply(int type, AnimInfo info);

    void onTextColor(int color);

    void onTextStrokeColor(int color, float width);

    boolean enableApplyAll();

    WordBaseExt getWord();

    void onSwatchesColor(int color);

    void onStrawColor();

    void onHideColorStraw();

}
