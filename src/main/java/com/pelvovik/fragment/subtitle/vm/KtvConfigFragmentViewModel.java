/*
 * Builds and edits the single KTV caption animation: init unpacks the bundled anim_kok package if
 * needed and obtains a registered AnimInfo from CaptionAnimManager, restore can replace it with a
 * copy taken from an existing caption, and getDstAnimInfo attaches the current colors as the
 * kokConfig script param. The colors live in plain fields, and init or restore must run before
 * getDstAnimInfo, which dereferences mAnimInfo.
 */
package com.pelvovik.fragment.subtitle.vm;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelvovik.fragment.subtitle.effect.helper.KtvAnimHelper;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.manager.CaptionAnimManager;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.AnimBean;
import com.alvaza.models.ScriptParam;
import com.alvaza.models.caption.CaptionItem;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * KTV caption settings. Each color setter re-serializes the config into mLiveData, and
 * getDstAnimInfo serializes the current config as the param value.
 */
public class KtvConfigFragmentViewModel extends ViewModel {

    private static final String KOK_KEY = "kokConfig";
    private final String NAME = "anim_kok";
    private static final String RESOURCE_ID = "custom_";
    /**
     * Read only by getDstAnimInfo, which passes it to KtvAnimHelper.initKtvScale.
     */
    private boolean enableKtvScale;
    private int ktvColor = 0;
    private int ktvShadowColor;
    private int ktvOutlineColor;
    /**
     * Fixed outline width written into every JSON; no setter changes it.
     */
    private float outlineSize = 0.2f;
    private boolean forceOverride = true;
    private AnimInfo mAnimInfo;
    private MutableLiveData<String> mLiveData = new MutableLiveData<>();
    /**
     * Category id given to init; restore only accepts animations whose category matches it.
     */
    private String mSortId;

    public KtvConfigFragmentViewModel() {

    }

    public float getOutlineSize() {
        return outlineSize;
    }

    public int getKtvColor() {
        return ktvColor;
    }

    public void setKtvColor(int ktvColor) {
        this.ktvColor = ktvColor;
        String json = toJson();
        mLiveData.postValue(json);
    }

    public int getKtvOutlineColor() {
        return ktvOutlineColor;
    }

    public void setKtvOutlineColor(int ktvOutlineColor) {
        this.ktvOutlineColor = ktvOutlineColor;
        String json = toJson();
        mLiveData.postValue(json);
    }

    public MutableLiveData<String> getLiveData() {
        return mLiveData;
    }

    /**
     * Needs init or restore to have set mAnimInfo.
     */
    public AnimInfo getDstAnimInfo() {
        ScriptParam ktvScriptParam = new ScriptParam(KOK_KEY, "string");
        // Built from the current fields, since postValue delivers to mLiveData later.
        ktvScriptParam.setValue(toJson());
        ktvScriptParam.setKok(true);
        ktvScriptParam.setKtvColor(ktvColor);
        ktvScriptParam.setKtvShadowColor(ktvShadowColor);
        ktvScriptParam.setKtvOutlineColor(ktvOutlineColor);
        KtvAnimHelper.initKtvScale(enableKtvScale, mAnimInfo);
        mAnimInfo.addParam(KOK_KEY, ktvScriptParam);
        return mAnimInfo;
    }

    public void setEnableKtvScale(boolean enableKtvScale) {
        this.enableKtvScale = enableKtvScale;
    }

    /**
     * Resolution order: an unpacked anim_kok folder under PathUtils.getRdAnim() is used as is;
     * otherwise, when the zip is not already at the asset path, the bundled asset is copied there,
     * unzipped into the asset folder and the zip deleted. If unzip throws, rdAssetPath stays null.
     */
    public void init(Context context, String sortId) {
        mSortId = sortId;
        String destinationPath = PathUtils.getAssetPath(NAME + ".zip");
        File file = new File(PathUtils.getRdAnim(), NAME);
        String rdAssetPath = file.exists() ? file.getAbsolutePath() : null;
        if (rdAssetPath == null) {
            if (!PathUtils.fileExists(destinationPath)) {
                String assetKTV = "anim_caption/" + NAME + ".zip";
                CoreUtils.assetRes2File(context.getAssets(), assetKTV, destinationPath);
                try {
                    rdAssetPath = FileUtils.unzip(destinationPath, PathUtils.getRdAssetPath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                new File(destinationPath).delete();
            }
        }
        mAnimInfo = new AnimInfo(NAME, "", "");
        mAnimInfo.setNetworkId(sortId, RESOURCE_ID);
        mAnimInfo.setDownloaded(true);
        mAnimInfo.setLocalFilePath(rdAssetPath);
        // The manager's result replaces the locally built object; an anim id of -1 means it is not
        // registered yet, so it is registered here.
        mAnimInfo = CaptionAnimManager.getInstance().getAnimInfo(mAnimInfo);
        if (mAnimInfo.getAnimId() == -1) {
            CaptionAnimManager.getInstance().registered(mAnimInfo);
        }
    }

    public void setKtvShadowColor(int ktvShadowColor) {
        this.ktvShadowColor = ktvShadowColor;
        String json = toJson();
        mLiveData.postValue(json);
    }

    /**
     * Produces the config with single quotes in place of double quotes, e.g.
     * {'forceOverride':true,'color':'#FF0000','outlineSize':0.2,'outlineColor':'#000000'} for red
     * text with a black outline. A JSONException is ignored, leaving whatever keys were already
     * put.
     */
    private String toJson() {
        JSONObject forceOverride = new JSONObject();
        try {
            forceOverride.put("forceOverride", this.forceOverride);
            forceOverride.put("color", color2String(ktvColor));
            forceOverride.put("outlineSize", outlineSize);
            forceOverride.put("outlineColor", color2String(ktvOutlineColor));
        } catch (JSONException e) {

        }
        return forceOverride.toString().replace("\"", "'");
    }

    /**
     * Drops the alpha byte and prints six uppercase hex digits: 0x80FF8800 becomes #FF8800.
     */
    private String color2String(int color) {
        return String.format("#%06X", (0xFFFFFF & color));
    }

    /**
     * Scans every anim bean without stopping, so when several match the last one wins. A match
     * must carry an AnimInfo tag with this category, the custom_ resource id and the kok flag; its
     * copy becomes mAnimInfo, and text and outline colors are read from its kokConfig param. With
     * no match the AnimInfo from init is returned unchanged.
     */
    public AnimInfo restore(CaptionItem captionItem) {
        List<AnimBean> animBeans = captionItem.getAnimBeans();
        if (animBeans != null && !animBeans.isEmpty()) {
            for (AnimBean animBean : animBeans) {
                Object tag = animBean.getTag();
                if (tag instanceof AnimInfo) {
                    AnimInfo dstAnimInfo = (AnimInfo) tag;
                    if (dstAnimInfo.getCategory().equals(mSortId) && RESOURCE_ID.equals(dstAnimInfo.getResourceId()) && dstAnimInfo.isKok()) {
                        mAnimInfo = dstAnimInfo.copy();
                        ScriptParam ktvConfigParam = mAnimInfo.getParam(KOK_KEY);
                        if (ktvConfigParam != null) {
                            ktvColor = ktvConfigParam.getKtvColor();
                            ktvOutlineColor = ktvConfigParam.getKtvOutlineColor();
                        }
                    }
                }
            }
        }
        return mAnimInfo;
    }
}
