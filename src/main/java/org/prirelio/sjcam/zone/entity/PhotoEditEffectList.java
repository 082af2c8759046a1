/*
 * Builds the fixed lists of special-effect and tool entries for the photo editor. Each entry's
 * label string is resolved through the given Context at construction, paired with a mipmap icon.
 * The getters return the lists held by this object.
 */
package org.prirelio.sjcam.zone.entity;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.R;

public class PhotoEditEffectList {
    private final List<PhotoEditEffect> mListFilterEffect = new ArrayList<>();
    private final List<PhotoEditEffect> mListSpecEffect = new ArrayList<>();
    private final List<PhotoEditEffect> mListToolsEffect = new ArrayList<>();
    private Context mContext;

    public PhotoEditEffectList(Context context) {
        this.mContext = context;
        // Both lists are filled here, so each holds its entries as soon as the constructor
        // returns.
        this.loadSpecEffectList(this.mContext);
        this.loadToolsEffectLis(this.mContext);
    }

    private void loadSpecEffectList(Context context) {
        // Skips filling when entries already exist, so a second call cannot add duplicates.
        if (this.mListSpecEffect.size() > 0)
            return;

        // Entries keep the order in which they are added, which is the order the getter returns.
        mListSpecEffect.add(new PhotoEditEffect(context.getResources().getString(R.string.spec_effect_fair_face), R.mipmap.photo_spec_effect_meiyan));
        mListSpecEffect.add(new PhotoEditEffect(context.getResources().getString(R.string.spec_effect_blur), R.mipmap.photo_spec_effect_xuhua));
        mListSpecEffect.add(new PhotoEditEffect(context.getResources().getString(R.string.spec_effect_toon), R.mipmap.photo_spec_effect_katong));
        mListSpecEffect.add(new PhotoEditEffect(context.getResources().getString(R.string.spec_effect_emboss), R.mipmap.photo_spec_seffect_fudiao));
        mListSpecEffect.add(new PhotoEditEffect(context.getResources().getString(R.string.spec_effect_white_balance), R.mipmap.photo_spec_effect_white_balance));
        mListSpecEffect.add(new PhotoEditEffect(context.getResources().getString(R.string.spec_effect_sketch), R.mipmap.photo_spec_effect_sumiao));
    }

    private void loadToolsEffectLis(Context context) {
        if (this.mListToolsEffect.size() > 0)
            return;

        // Labels are resolved now, so a later locale change does not update them.
        mListToolsEffect.add(new PhotoEditEffect(context.getResources().getString(R.string.editor_tools_rotation_left), R.mipmap.photo_edit_tools_rotation_left));
        mListToolsEffect.add(new PhotoEditEffect(context.getResources().getString(R.string.editor_tools_rotation_right), R.mipmap.photo_edit_tools_rotation_right));
        mListToolsEffect.add(new PhotoEditEffect(context.getResources().getString(R.string.editor_tools_crop), R.mipmap.photo_edit_tools_crop));
        mListToolsEffect.add(new PhotoEditEffect(context.getResources().getString(R.string.editor_tools_brightness), R.mipmap.photo_edit_tools_brightness));
        mListToolsEffect.add(new PhotoEditEffect(context.getResources().getString(R.string.editor_tools_contrast), R.mipmap.photo_edit_tools_contrast));
        mListToolsEffect.add(new PhotoEditEffect(context.getResources().getString(R.string.editor_tools_saturation), R.mipmap.photo_edit_tools_saturation));
        mListToolsEffect.add(new PhotoEditEffect(context.getResources().getString(R.string.editor_tools_sharpness), R.mipmap.photo_edit_tools_sharpness));
        mListToolsEffect.add(new PhotoEditEffect(context.getResources().getString(R.string.editor_tools_exposure), R.mipmap.photo_edit_tools_exposure));
        mListToolsEffect.add(new PhotoEditEffect(context.getResources().getString(R.string.editor_tools_hue), R.mipmap.photo_edit_tools_hue));
    }

    public List<PhotoEditEffect> getListSpecEffect() {
        // Returns the list object itself, not a copy, so changes made by a caller change this
        // object's list.
        return this.mListSpecEffect;
    }

    public List<PhotoEditEffect> getListToolsEffect() {
        return this.mListToolsEffect;
    }
}
