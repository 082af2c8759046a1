package com.pelvovik.handler;

import android.content.Context;
import android.graphics.RectF;
import android.text.TextUtils;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.pelvovik.R;
import com.pelvovik.handler.caption.LabelApplyHelper;
import com.pelvovik.listener.ILoading;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.model.WordBaseExt;
import com.pelvovik.model.subtitle.SubTemplateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字统一设置：carries the look of one text (style, bubble, labels, position) over to the others.
 */
public class WordListUnifiedHelper2 {

    /**
     * Style and position.
     */
    public static final int MODE_ALL = 0;
    /**
     * Style only (font, colours, outline, shadow, background, bubble, animations).
     */
    public static final int MODE_STYLE = 1;
    /**
     * Position and size only.
     */
    public static final int MODE_POSITION = 2;

    /**
     * 统一设置：every other text of the list takes the current one's look (see the MODE_ constants);
     * each keeps its own words and time. Text templates and cover texts are left alone.
     */
    public static void apply(int mode, Context context, WordBaseExt current, List<? extends WordBaseExt> list,
                             VideoHandlerListener videoListener, OnMenuHandleListener menuListener, ILoading loading) {
        if (current == null || list == null || list.isEmpty()) {
            return;
        }
        ArrayList<WordBaseExt> targets = new ArrayList<>();
        for (WordBaseExt info : list) {
            if (info != current && info.getId() != current.getId() && !info.isTextTemplate() && !info.isCoverTemplate()) {
                targets.add(info);
            }
        }
        if (targets.isEmpty()) {
            return;
        }
        videoListener.getParamHandler().onSaveStep(context.getString(R.string.edit_menu_unified_setting), 3002);
        if (loading != null) {
            loading.showLoading();
        }
        RectF showRectF = current.getShowRectF() == null ? null : new RectF(current.getShowRectF());
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            @Override
            public void onBackground() {
                for (WordBaseExt info : targets) {
                    if (mode != MODE_POSITION) {
                        String text = info.getText();
                        info.setWordInfoExt(current);
                        info.setText(text);
                        if (TextUtils.isEmpty(current.getBubblePath())) {
                            info.clearBubble();
                        } else {
                            info.setBubble(current.getBubbleCategory(), current.getBubbleResourceId(), current.getBubblePath());
                            info.recoverBubble();
                        }
                        LabelApplyHelper.copyLabelList(current, info);
                    }
                    if (mode != MODE_STYLE && showRectF != null) {
                        info.refreshShow(showRectF);
                    }
                    info.refresh(true);
                }
            }

            @Override
            public void onEnd() {
                if (loading != null) {
                    loading.hideLoading();
                }
                videoListener.getEditor().refresh();
                videoListener.getParamHandler().onSaveDraft(3002, true);
            }
        });
    }

    /**
     * 气泡：the text gets the bubble style, keeping its words.
     */
    public static void applyBubble(Context context, WordBaseExt info, String text, StyleInfo styleInfo) {
        if (info == null || styleInfo == null) {
            return;
        }
        info.clearTextTemplate();
        info.setBubble(styleInfo, false);
        if (text != null) {
            info.setText(text);
        }
    }

    /**
     * 关键字样式应用到全部：every text of the list takes the current text's label (keyword) styles.
     */
    public static void applyLabel2All(Context context, VideoHandlerListener listener, WordBaseExt current,
                                      List<? extends WordBaseExt> list) {
        if (current == null || list == null) {
            return;
        }
        for (WordBaseExt info : list) {
            if (info == current) {
                continue;
            }
            LabelApplyHelper.copyLabelList(current, info);
            info.refresh(true);
        }
        if (listener != null) {
            listener.getEditor().refresh();
        }
    }

    /**
     * 文字模板：the text becomes the template (its layout and labels, at the preview's aspect
     * ratio), remembering where the template came from.
     *
     * @param asp the preview's width / height
     */
    public static void applyTemplate(WordBaseExt caption, SubTemplateInfo templateInfo, float asp, String url,
                                     String icon, String category, String resourceId, String localPath) {
        if (caption == null || templateInfo == null) {
            return;
        }
        caption.clearBubble();
        caption.setTextTemplate(url, icon);
        caption.setTextTemplateSource(category, resourceId);
        caption.setTextTemplateLocalPath(localPath);
        caption.setPreviewAsp(asp);
        caption.setTemplateInfo(templateInfo);
    }
}
