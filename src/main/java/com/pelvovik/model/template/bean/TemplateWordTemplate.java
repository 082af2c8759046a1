/*
 * Converts a word-template caption between the in-memory WordTemplateInfo and JSON, and copies its
 * asset folder. setData fills the inherited fields from an info object and readJson fills them
 * from JSON. getData builds a WordTemplateInfo from those fields once and caches it, while toJson
 * and toDraftJson write the fields back out through the shared json helper. moveFile copies the
 * template folder into outFolder and then points folderPath under rootFolder.
 */
package com.pelvovik.model.template.bean;

import android.graphics.RectF;
import android.text.TextUtils;

import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.ResultInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.caption.CaptionItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class TemplateWordTemplate extends BaseTemplateWordTemplate implements BaseInfo<WordTemplateInfo> {

    /**
     * Joined with the info id to form identifier, e.g. id 5 gives "wordTemplate_5"; setData writes
     * this form and isSameId compares against it.
     */
    private static final String IDENTIFIER_TAG = "wordTemplate_";
    /**
     * Built on the first getData call and returned unchanged afterwards; setData and readJson do
     * not reset it, so later field changes do not reach an already built object.
     */
    private WordTemplateInfo mWordTemplateInfo;
    /**
     * Set true before a copy starts and cleared by the copy's onError callback, so a failed copy
     * can be retried while a successful one is not repeated.
     */
    private boolean mSuccess;


    /**
     * Matches only when identifier carries the prefix; readJson takes identifier verbatim from
     * JSON, so a JSON-loaded value matches only if it was stored in that form.
     */
    public boolean isSameId(WordTemplateInfo WordTemplateInfo) {
        return TextUtils.equals(IDENTIFIER_TAG + WordTemplateInfo.getId(), identifier);
    }

    @Override
    public WordTemplateInfo getData(String sdcard) {
        if (null == mWordTemplateInfo) {
            // folderPath is resolved against the given sdcard root through TemplateUtils.
            String templateLocalPath = TemplateUtils.getPath(sdcard, this.folderPath);

            mWordTemplateInfo = new WordTemplateInfo(networkCategoryId, networkResourceId, templateLocalPath);
            // The fields hold seconds and the info holds milliseconds; setData applies the inverse
            // ms2s.
            mWordTemplateInfo.setTimeline(Utils.s2ms(timelineFrom), Utils.s2ms(timelineTo));
            // setData stores the angle negated, so negating here restores it: info angle 30 is
            // stored as -30 and comes back as 30.
            mWordTemplateInfo.getCaption().setRotateCaption(-this.angle);
            mWordTemplateInfo.setTemplate(showInfo.getShowRectF(), contentList);
            mWordTemplateInfo.setRecoverScale(scale);
            // Keyframes whose getData returns null are dropped, so the caption may get fewer
            // animations than animateKeyList holds.
            if (null != animateKeyList) {
                List<AnimationObject> list = new ArrayList<>();
                for (AnimKeyframe animateKeyframe : this.animateKeyList) {
                    AnimationObject data = animateKeyframe.getData(sdcard);
                    if (null != data) {
                        list.add(data);
                    }
                }
                mWordTemplateInfo.getCaption().setKeyAnimate(list);
            }
            // Only a non-empty speech path marks the caption as CV, so a path left empty by
            // readJson keeps it off.
            if (!TextUtils.isEmpty(speechPath)){
                mWordTemplateInfo.setCv(true);
                mWordTemplateInfo.setSpeechPath(speechPath);
            }
            mWordTemplateInfo.setIdentifierScene(this.identifierScene);
            // Icon, level and preview aspect are applied only together with a non-empty url.
            if (!TextUtils.isEmpty(this.url)){
                mWordTemplateInfo.setTextTemplate(this.url,this.icon);
                mWordTemplateInfo.setLevel(this.level);
                mWordTemplateInfo.setPreviewAsp(this.asp);
            }
        }
        return mWordTemplateInfo;
    }

    @Override
    public boolean setData(WordTemplateInfo WordTemplateInfo) {
        // A null argument leaves every field untouched.
        if (null == WordTemplateInfo) {
            return false;
        }
        identifier = IDENTIFIER_TAG + WordTemplateInfo.getId();
        timelineFrom = Utils.ms2s(WordTemplateInfo.getStart());
        timelineTo = Utils.ms2s(WordTemplateInfo.getEnd());
        // The int cast drops the fraction before negating: 30.7 becomes -30.
        angle = -(int) WordTemplateInfo.getAngle();
        scale = WordTemplateInfo.getCaption().getScale();
        RectF showRectF = WordTemplateInfo.getCaption().getShowRectF();
        showInfo.setShowRectF(showRectF);// 坐标系

        folderPath = WordTemplateInfo.getTemplateLocalPath();
        networkCategoryId = WordTemplateInfo.getTemplateCategory();
        networkResourceId = WordTemplateInfo.getTemplateResourceId();

        // Cleared first so repeated calls do not accumulate entries; each caption item adds its
        // text, or its hint when the text is empty, keeping one entry per item.
        contentList.clear();
        for (CaptionItem captionItem : WordTemplateInfo.getCaption().getCaptionAll()) {
            String textContent = captionItem.getTextContent();
            contentList.add(TextUtils.isEmpty(textContent) ? captionItem.getHintContent() : textContent);
        }
        List<AnimationObject> keyFrameAnimateList = WordTemplateInfo.getCaption().getKeyFrameAnimateList();
        // The keyframe list is replaced only when the source has keyframes; otherwise the previous
        // list stays.
        if (null != keyFrameAnimateList && keyFrameAnimateList.size() > 0) {
            animateKeyList = new ArrayList<>();
            for (AnimationObject animationObject : keyFrameAnimateList) {
                AnimKeyframe animateKeyframe = new AnimKeyframe();
                animateKeyframe.setData(animationObject);
                animateKeyframe.setMedia(false);
                animateKeyList.add(animateKeyframe);
            }
        }
        // speechPath is overwritten only for CV captions, so a non-CV source keeps the old path.
        if (WordTemplateInfo.isCV()){
            speechPath = WordTemplateInfo.getSpeechPath();
        }
        id = WordTemplateInfo.getId();
        identifierScene = WordTemplateInfo.getIdentifierScene();
        icon = WordTemplateInfo.getTemplateIcon();
        url = WordTemplateInfo.getTemplateUrl();
        level = WordTemplateInfo.getLevel();
        asp = WordTemplateInfo.getPreviewAsp();
        return true;
    }

    @Override
    public boolean readJson(JSONObject jsonObject) {
        if (null == jsonObject) {
            return false;
        }
        identifier = jsonObject.optString("identifier");
        identifierScene = jsonObject.optString("identifierScene");// 场景标识符
        groupId = jsonObject.optInt("groupId");
        timelineFrom = (float) jsonObject.optDouble("timelineFrom");
        // A missing key makes optDouble return NaN, which fails the < 0 test and stays NaN; json
        // then omits it.
        if (timelineFrom < 0) {
            timelineFrom = 0;
        }
        timelineTo = (float) jsonObject.optDouble("timelineTo");
        angle = jsonObject.optInt("angle");
        scale = (float) jsonObject.optDouble("scale");
        showInfo.readJson(jsonObject.optJSONObject("showRectF"));

        folderPath = jsonObject.optString("folderPath");
        networkCategoryId = jsonObject.optString("networkCategoryId");
        networkResourceId = jsonObject.optString("networkResourceId");

        contentList.clear();
        JSONArray optJSONArray = jsonObject.optJSONArray("content");
        if (null != optJSONArray && optJSONArray.length() > 0) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                contentList.add(optJSONArray.optString(i));
            }
        }
        // Unlike setData, this always replaces the list; entries whose readJson returns false are
        // skipped.
        animateKeyList = new ArrayList<>();
        optJSONArray = jsonObject.optJSONArray("keyFrameAnimates");
        if (null != optJSONArray && optJSONArray.length() > 0) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                AnimKeyframe animateKeyframe = new AnimKeyframe();
                if (animateKeyframe.readJson(optJSONArray.optJSONObject(i))) {
                    animateKeyList.add(animateKeyframe);
                }
            }
        }
        speechPath = jsonObject.optString("speechPath");
        icon = jsonObject.optString("icon");
        url = jsonObject.optString("url");
        level = jsonObject.optInt("level");
        // A missing asp also reads as NaN.
        asp = (float) jsonObject.optDouble("asp");
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        json(jsonObject);
        return jsonObject;
    }

    /**
     * The draft form puts icon, url, level and asp before the common fields; a NaN asp makes put
     * throw after the first three are written, and json still adds the rest.
     */
    public JSONObject toDraftJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("icon", icon);
            jsonObject.put("url", url);
            jsonObject.put("level", level);
            jsonObject.put("asp", asp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        json(jsonObject);
        return jsonObject;
    }

    private void json(JSONObject jsonObject) {
        // JSONObject.put rejects NaN and infinite doubles, so a NaN timeline or scale (a key
        // missing when read) is left out instead of ending the block.
        try {
            jsonObject.put("pipType", 10);
            jsonObject.put("identifier", identifier);
            jsonObject.put("identifierScene", identifierScene);
            jsonObject.put("groupId", groupId);
            if (!Float.isNaN(timelineFrom)) {
                jsonObject.put("timelineFrom", timelineFrom);
            }
            if (!Float.isNaN(timelineTo)) {
                jsonObject.put("timelineTo", timelineTo);
            }
            jsonObject.put("angle", angle);
            if (!Float.isNaN(scale)) {
                jsonObject.put("scale", scale);
            }
            jsonObject.put("showRectF", showInfo.toJson());
            jsonObject.put("folderPath", folderPath);// 素材目录
            jsonObject.put("networkCategoryId", networkCategoryId);
            jsonObject.put("networkResourceId", networkResourceId);
            // An empty content or keyframe list is left out, and readJson then rebuilds it empty.
            if (contentList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (String content : contentList) {
                    jsonArray.put(content);
                }
                jsonObject.put("content", jsonArray);
            }
            if (null != animateKeyList && animateKeyList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (AnimKeyframe animateKeyframe : animateKeyList) {
                    jsonArray.put(animateKeyframe.toJson());
                }
                jsonObject.put("keyFrameAnimates", jsonArray);
            }
            // Written even when empty, unlike the lists above.
            jsonObject.put("speechPath", speechPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ResultInfo moveFile(String inFolder, String outFolder, String rootFolder) {
        // After a successful copy, later calls skip both the copy and the folderPath rewrite.
        if (mSuccess) {
            return new ResultInfo();
        }
        File fromIn;
        File fromOut;
        String dirName = null;
        mSuccess = true;
        if (!TextUtils.isEmpty(folderPath)) {
            fromIn = new File(folderPath);
            dirName = fromIn.getName();
            fromOut = new File(outFolder, dirName);
            File file = fromIn;
            boolean hasNew = true;
            // If the top level has no config.json, the first subdirectory met in listFiles order,
            // which the platform does not guarantee, is copied instead; the destination still
            // takes the outer folder's name.
            File[] listFiles = fromIn.listFiles();
            File firstDir = null;
            if (listFiles != null && listFiles.length > 0) {
                for (File file1 : listFiles) {
                    if (file1.isDirectory() && null == firstDir) {// 第1个目录
                        firstDir = file1;
                    }
                    if ("config.json".equals(file1.getName())) {
                        // config.json in the root: copy the folder itself
                        hasNew = false;
                        break;
                    }
                }
                if (hasNew && null != firstDir) {
                    file = firstDir;
                }
            }
            // onError records failure in mSuccess, which is checked after this call returns;
            // onProgress always returns false.
            FileUtils.syncCopyFolder(file, fromOut, new FileUtils.IExport2() {
                @Override
                public void onError() {
                    mSuccess = false;
                }

                @Override
                public boolean onProgress(int progress, int max) {
                    return false;
                }
            });
            // On failure folderPath is not rewritten, and the message names the source actually
            // copied.
            if (!mSuccess) {// fail
                return new ResultInfo(file.getAbsolutePath() + " move error");
            }
        }
        // With an empty folderPath, dirName stays null and nothing changes, yet success is
        // reported; otherwise "/a/b/tpl" with rootFolder "root" becomes "root/tpl", under
        // rootFolder rather than outFolder.
        if (!TextUtils.isEmpty(dirName)) {
            folderPath = rootFolder + "/" + dirName;
        }
        // success
        return new ResultInfo();
    }
}
