package com.pelvovik.activity;

import android.view.View;

import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.magnifier.IShotFrame;
import com.pelvovik.fragment.helper.FilterKFCallback;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.listener.IEditListener;
import com.pelvovik.listener.ILevelListener;
import com.pelvovik.listener.ILoading;
import com.pelvovik.listener.ISelect;
import com.pelvovik.listener.ITrackerListener;
import com.pelvovik.listener.IVideoSpeed;
import com.pelvovik.listener.VideoExportListener;
import com.pelvovik.manager.AnalyzerManager;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.ExportConfiguration;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.EffectsTag;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.model.template.TemplateInfo;
import com.pelvovik.utils.FileUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractEditActivity extends BaseActivity implements View.OnClickListener,
        IEditListener, ILoading, ITrackerListener, VideoExportListener, IVideoSpeed, ILevelListener, IShotFrame, FilterKFCallback, ISelect {
    private boolean mIsTemplateImport = false;
    private TemplateInfo mTemplateInfo;
    private EditDataHandler mEditDataHandler;
    private List<Scene> mSceneList;
    private boolean isAiEdit = false;
    private ExportConfiguration mExportConfig;
    private UIConfiguration mUIConfig;

    /**
     * Returns the restored draft, or null for a new project. Null is also returned when the draft
     * id is unknown, after the activity has been told to finish.
     */
    private ShortVideoInfoImp initDraft() {
        if (mIsTemplateImport) {
            return initTemplate(mTemplateInfo);
        }
        // 有草稿 id 时从草稿还原，否则从 intent 参数初始化
        int shortVideoId = getIntent().getIntExtra("intent_extra_short_id", -1);
        ShortVideoInfoImp shortVideoInfo = null;
        if (shortVideoId != -1) {
            shortVideoInfo = DraftManager.getInstance().queryOne(shortVideoId);
            if (shortVideoInfo == null) {
                finish();
                return null;
            }
            shortVideoInfo.restoreData(this);
        }
        if (null != shortVideoInfo) {
            // Scenes passed in the intent take precedence over the scenes stored in the draft.
            ArrayList<Scene> sceneList = getIntent().getParcelableArrayListExtra("intent_extra_scene");
            if (sceneList != null) {
                mSceneList = sceneList;
            } else {
                mSceneList.clear();
                mSceneList.addAll(shortVideoInfo.getSceneList());
            }
            mEditDataHandler.setShortVideoInfo(shortVideoInfo);
            mExportConfig = shortVideoInfo.getExportConfiguration();
            mUIConfig = shortVideoInfo.getUIConfiguration();
            // If either configuration is missing, both are replaced with the SDK defaults and
            // written back to the draft, so the pair always comes from one source.
            if (mUIConfig == null || mExportConfig == null) {
                mExportConfig = SdkEntry.getSdkService().getExportConfig();
                mUIConfig = SdkEntry.getSdkService().getUIConfig();
                shortVideoInfo.setUIConfiguration(mUIConfig);
                shortVideoInfo.setExportConfiguration(mExportConfig);
            }
        } else {
            if (getIntent().getBooleanExtra("typesetting", false)) {
                //拼图过来
                mSceneList = getIntent().getParcelableArrayListExtra("intent_extra_scene");
                ArrayList<CollageInfo> collageInfoList = getIntent().getParcelableArrayListExtra("intent_extra_collections");
                mEditDataHandler.getPipSortList().addAll(collageInfoList);
                mEditDataHandler.setCollageList(collageInfoList);
                //初始化特效
                ArrayList<ExtEffectInfo> effectInfos = getIntent().getParcelableArrayListExtra("intent_extra__effect");
                if (effectInfos != null && effectInfos.size() > 0) {
                    for (int i = 0; i < effectInfos.size(); i++) {
                        ExtEffectInfo effectInfo = effectInfos.get(i);
                        if (effectInfo.getApplyRange() == 0) { //0 图片赋值
                            // An effect at position i with apply range 0 is bound to collage i -
                            // 1; for example, effect 2 takes collage 1. Effects past the end of
                            // the collage list stay unbound.
                            int index = i - 1;
                            if (index <= collageInfoList.size() - 1) {
                                CollageInfo info = collageInfoList.get(index);
                                effectInfo.setPIPMediaobject(info.getMediaObject());
                                EffectsTag tag = (EffectsTag) effectInfo.getTag();
                                tag.setPipId(info.getId());
                            }
                        }
                        // Every effect is added, whether it was bound to a collage or not.
                        mEditDataHandler.addEffect2(effectInfo, false);
                    }
                }
            } else {
                //其他视频过来
                mSceneList = getIntent().getParcelableArrayListExtra("intent_extra_scene");
            }
            // An existing music file marks this as an AI edit, and keying runs on the first media
            // of the first scene.
            if (FileUtils.isExist(getIntent().getStringExtra("intent_extra_music"))) {
                isAiEdit = true;
                AnalyzerManager.getInstance().keyingSegment(this, (MediaObject) mSceneList.get(0).getAllMedia().get(0));
            }
            // The aspect ratio falls back to 0 when the extra is absent.
            mEditDataHandler.setAsp(getIntent().getFloatExtra("extra_media_proportion", 0));
            if (null != MainEditIntentHelper.mBeatsInfo) {
                mEditDataHandler.addMusic(MainEditIntentHelper.mBeatsInfo, false);
            }
            // A new project always starts from the SDK's current export and UI configurations.
            mExportConfig = SdkEntry.getSdkService().getExportConfig();
            mUIConfig = SdkEntry.getSdkService().getUIConfig();
        }
        return shortVideoInfo;
    }
}
