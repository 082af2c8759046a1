/*
 * Holds the settings of a single caption text style segment, marked by a start and end character
 * offset, for saving into and loading from a template. setData captures a live CaptionTextStyle,
 * readJson and toJson move the fields through JSON, and getData rebuilds the style once and caches
 * it. setBubblePath marks font or flower files that already sit under a given folder, so moveFile
 * skips copying them and fixUnMovePath later rewrites their paths instead. moveFile copies the
 * remaining font file and flower folder into the template folder and swaps their paths for
 * relative ones.
 */
package com.pelvovik.model.template.bean;

import android.text.TextUtils;

import com.pelvovik.model.caption.LabelStyleTag;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.ResultInfo;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.caption.CaptionTextStyle;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class TemplateLabelStyle extends BaseTemplateTextStyle implements BaseInfo<CaptionTextStyle> {
    /**
     * Cached result of getData; once set, later getData calls return it unchanged, whatever root
     * is passed.
     */
    private CaptionTextStyle mLabelTextStyle;
    public boolean isAutoTextSize = false;
    private boolean unMoveFlower = false;
    private boolean unMoveFont = false;
    /**
     * Set once the font has been copied, so a repeated moveFile never copies it again or rewrites
     * its already relative path.
     */
    private boolean mFontMoved = false;

    /**
     * Character offsets of the styled range; when missing from JSON they read as 0.
     */
    int start, end;


    public TemplateLabelStyle() {
    }


    @Override
    public CaptionTextStyle getData(String root) {
        // The style is built only on the first call, so previewW must be set before that call to
        // take effect.
        if (null == mLabelTextStyle) {
            mLabelTextStyle = new CaptionTextStyle(start, end);
            super.getData(mLabelTextStyle, root, previewW);
        }
        return mLabelTextStyle;
    }


    public boolean setData(CaptionTextStyle temp) {
        // The skip flags are cleared even when temp is null, so setBubblePath must run after
        // setData to mark files again.
        unMoveFlower = false;
        unMoveFont = false;
        if (null == temp) {
            return false;
        }
        super.setData(temp, isAutoTextSize);
        this.start = temp.getStart();
        this.end = temp.getEnd();
        LabelStyleTag labelStyleTag = (LabelStyleTag) temp.getTag();
        if (null != labelStyleTag) {
            setFlower(labelStyleTag.flower);
        }
        return true;

    }


    /**
     * 以path开头的路径则不移动文件
     */
    public void setBubblePath(String path) {
        // Uses a plain prefix test: with path "/t/res", a font at "/t/res/a.ttf" is marked, but so
        // is one at "/t/res2/a.ttf".
        if (!TextUtils.isEmpty(path)) {
            if (!TextUtils.isEmpty(this.flowerPath) && this.flowerPath.startsWith(path)) {
                unMoveFlower = true;
            }
            if (!TextUtils.isEmpty(this.fontPath) && this.fontPath.startsWith(path)) {
                unMoveFont = true;
            }
        }
    }

    @Override
    public boolean readJson(JSONObject json) {
        super.readJson(json);
        start = json.optInt("start");
        end = json.optInt("end");

        return true;
    }


    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            super.toJson(json);
            json.put("start", start);
            json.put("end", end);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return json;
    }

    private static final String KEY_START = "start";

    private static final String KEY_END = "end";

    private boolean mSuccess;

    public int previewW;


    @Override
    public ResultInfo moveFile(String importPath, String folder, String relative) {
        // Acts both as a done flag and as the error flag: after a successful run further calls
        // return an empty result, while a failed copy leaves it false so a later call tries again.
        if (mSuccess) {
            return new ResultInfo();
        }
        mSuccess = true;

        File zipFile;
        String name;
        if (!TextUtils.isEmpty(fontPath) && !unMoveFont && !mFontMoved) {//复制字体文件并更新路径
            zipFile = new File(fontPath);
            if (zipFile.exists()) {
                name = zipFile.getName();
                File dest = new File(folder, zipFile.getName());
                FileUtils.syncCopyFile(zipFile, dest, new FileUtils.IExport2() {
                    @Override
                    public void onError() {
                        mSuccess = false;
                    }

                    @Override
                    public boolean onProgress(int value, int total) {
                        return false;
                    }
                });
                if (!mSuccess) {
                    return new ResultInfo(fontPath + "move error");
                }
            } else {
                // A font file that no longer exists is dropped from the style rather than reported
                // as an error.
                fontPath = null;
                name = null;
            }
            if (!TextUtils.isEmpty(name)) {
                fontPath = relative + "/" + name;
                mFontMoved = true;
            }
        }
        // When the flower folder holds no .json entry but has a subfolder, the first subfolder is
        // copied instead, still under the outer folder's name; e.g. "/x/f1" holding only "inner/"
        // is copied to folder/f1 and flowerPath becomes relative + "/f1".
        if (!TextUtils.isEmpty(flowerPath) && !unMoveFlower) {//复制花字文件夹并更新路径
            zipFile = new File(flowerPath);
            name = zipFile.getName();
            File to = new File(folder, zipFile.getName());
            File[] list = zipFile.listFiles();

            File zipSub = null;
            if (null != list && list.length > 0) {
                boolean nesting = true;//没有json文件时取第一个子文件夹

                for (File item : list) {
                    if (item.isDirectory() && null == zipSub) {
                        zipSub = item;
                    }

                    // The loop stops at the first .json entry, which clears nesting even if a
                    // subfolder was found before it.
                    if (item.getName().endsWith(".json")) {
                        nesting = false;
                        break;
                    }
                }
                if (nesting && null != zipSub) {
                    zipFile = zipSub;
                }
            }

            FileUtils.syncCopyFolder(zipFile, to, new FileUtils.IExport2() {
                @Override
                public void onError() {
                    mSuccess = false;
                }

                @Override
                public boolean onProgress(int value, int total) {
                    return false;
                }
            });
            if (!mSuccess) {
                return new ResultInfo(flowerPath + "move error");
            } else if (!TextUtils.isEmpty(name)) {
                flowerPath = relative + "/" + name;
            }
        }
        return new ResultInfo();
    }


    /**
     * String.replace changes every occurrence of move, not only the leading one, in each path that
     * was marked to stay in place.
     */
    public void fixUnMovePath(String root, String move) {
        if (unMoveFont) {
            fontPath = fontPath.replace(move, root);
        }
        if (unMoveFlower) {
            flowerPath = flowerPath.replace(move, root);
        }
    }
}
