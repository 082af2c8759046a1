/*
 * Fills the EffectsTag stored as the tag of an effect object with data describing its source
 * resource (name, category, resource and data ids, paths). Three overloads serve different
 * sources: a filter item that updates an existing tag, a filter item with an explicit category
 * that always builds a new tag, and a category item for a magnifier effect. Each tag gets a fresh
 * id from Utils.getId when it is created.
 */
package com.pelvovik.utils.helper;

import com.pelvovik.model.EffectFilterInfo;
import com.pelvovik.model.EffectsTag;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.ICategoryApi;
import com.pelvovik.model.MagnifierEffectInfo;
import com.pelvovik.utils.Utils;

public class EffectTagHelper {
    private static final String TAG = "EffectTagHelper";

    /**
     * 特效场景持有的一些信息
     */
    public static void initEffectTag(ExtEffectInfo extEffectInfo, EffectFilterInfo filterInfo) {
        // A null filter leaves the effect untouched.
        if(filterInfo==null)
            return;

        // An existing tag is reused and its fields overwritten; the cast fails with
        // ClassCastException if the tag is of another type.
        EffectsTag effectsTag=(EffectsTag)extEffectInfo.getTag();
        if(effectsTag==null)
            effectsTag=new EffectsTag(filterInfo.getFile(), filterInfo.getName(), filterInfo.getType(), Utils.getId());

        effectsTag.setEffectType(filterInfo.getType());
        effectsTag.setName(filterInfo.getName());
        effectsTag.setUrl(filterInfo.getUrl());
        effectsTag.setCategory(filterInfo.getCategory());
        effectsTag.setResourceId(filterInfo.getResourceId());
        effectsTag.setDataId(filterInfo.getId());
        effectsTag.setLocalPath(filterInfo.getLocalPath());
        extEffectInfo.setTag(effectsTag);
    }

    /**
     * 特效场景持有的一些信息
     * @param categoryLabel      分类
     */
    public static void initEffectTag(ExtEffectInfo extEffectInfo, String categoryLabel, EffectFilterInfo filterInfo) {

        // Any previous tag is replaced, and the filter's duration is stored after conversion with
        // Utils.s2ms.
        EffectsTag effectsTag = new EffectsTag(filterInfo.getFile(), filterInfo.getName(), filterInfo.getType(), Utils.getId());
        effectsTag.setCategory(categoryLabel);
        effectsTag.setResourceId(filterInfo.getResourceId());
        effectsTag.setDataId(filterInfo.getId());
        effectsTag.setDuration(Utils.s2ms(filterInfo.getDuration()));
        extEffectInfo.setTag(effectsTag);
    }

    /**
     * @param localPath  本地路径
     */
    public static void initEffectTag(MagnifierEffectInfo magnifierEffectInfo, ICategoryApi iCategoryApi, String localPath) {
        if (magnifierEffectInfo == null || iCategoryApi == null)
            return;

        EffectsTag effectsTag;
        Object tag = magnifierEffectInfo.getTag();
        // Only an EffectsTag tag is reused; any other tag object is replaced by a new EffectsTag
        // with the fixed magnifier label as its type.
        if (tag instanceof EffectsTag) {
            effectsTag = (EffectsTag) tag;
        } else {
            effectsTag = new EffectsTag(iCategoryApi.getFile(), iCategoryApi.getName(), "放大镜", Utils.getId());
            effectsTag.setId(Utils.getId());
            magnifierEffectInfo.setTag(effectsTag);
        }

        effectsTag.setCategory("放大镜");
        effectsTag.setName(iCategoryApi.getName());
        effectsTag.setResourceId(iCategoryApi.getId());
        effectsTag.setLocalPath(localPath);
        // The data id is the hash code of the category item's id.
        effectsTag.setDataId(iCategoryApi.getId().hashCode());
    }
}
