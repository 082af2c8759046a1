/*
 * Attaches an export watermark to a VirtualVideo and later deletes any temporary image it created.
 * addWatermark does nothing unless isHaveWatermark is true. It then builds either a text watermark
 * backed by a temporary png under config.saveDir, or an image watermark from config.watermarkPath,
 * placed by gravity or by rectangles. The temporary path is kept in a field so that clear can
 * delete it on a pool thread after export.
 */
package com.pelvovik.handler;

import android.content.Context;
import android.text.TextUtils;

import com.pelvovik.manager.ExportConfiguration;
import com.pelvovik.manager.TextWatermarkBuilder;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.PathUtils;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.Watermark;

public class ExportHandlerInternal {
    //自定义水印保存的路径
    private String mCustomWatermarkPath = null;

    /**
     * mOutRatio only chooses between the landscape and portrait layout rectangles: values above 1
     * try the landscape one first.
     */
    public void addWatermark(VirtualVideo virtualVideo,
                             boolean isHaveWatermark,//是否支持加水印模式。
                             ExportConfiguration config,
                             Context context,
                             float mOutRatio) {

        if (isHaveWatermark) {
            if (config.enableTextWatermark) {//加自定义的文字水印。
                //生成临时png文件路径
                mCustomWatermarkPath = PathUtils.getTempFileNameForSdcard(config.saveDir, "png");
                // The same temp path goes to the builder and stays in the field, so clear can find
                // the file afterwards.
                TextWatermarkBuilder watermarkBuilder = getTextWatermarkBuilder(context, mCustomWatermarkPath, config);
                virtualVideo.setWatermark(watermarkBuilder);

            } else {//图片水印
                //水印文件是否存在
                if (FileUtils.isExist(context, config.watermarkPath)) {
                    Watermark watermark = new Watermark(config.watermarkPath);

                    // In gravity mode the placement comes only from gravity plus the x and y
                    // adjustments; the rectangles are ignored.
                    if (config.isGravityMode) { //九宫格位置模式
                        watermark.setGravity(config.mWatermarkGravity);
                        watermark.setXAdj(config.xAdj);
                        watermark.setYAdj(config.yAdj);
                    } else {
                        //使用 showrect
                        if (config.watermarkShowRectF != null) {
                            // This sets a baseline with useLayoutRect false; a layout rectangle
                            // chosen below, if present, replaces it and sets the flag to true.
                            watermark.setShowRect(config.watermarkShowRectF);
                            watermark.setUseLayoutRect(false);
                        }

                        //按输出比例选择横屏或竖屏布局区域
                        if (mOutRatio > 1) {

                            if (config.watermarkLandLayoutRectF != null) {
                                watermark.setShowRect(config.watermarkLandLayoutRectF);
                                watermark.setUseLayoutRect(true);
                            } else if (config.watermarkPortLayoutRectF != null) {
                                watermark.setShowRect(config.watermarkPortLayoutRectF);
                                watermark.setUseLayoutRect(true);
                            }
                        } else {
                            if (config.watermarkPortLayoutRectF != null) {
                                watermark.setShowRect(config.watermarkPortLayoutRectF);
                                watermark.setUseLayoutRect(true);
                            } else if (config.watermarkLandLayoutRectF != null) {
                                watermark.setShowRect(config.watermarkLandLayoutRectF);
                                watermark.setUseLayoutRect(true);
                            }
                        }
                    }

                    // The show mode applies in both gravity and rectangle modes.
                    watermark.setShowMode(config.watermarkShowMode);
                    virtualVideo.setWatermark(watermark);

                }

            }

        }
    }

    /**
     * 水印样式
     *
     * @param context            上下文
     * @param mCustomWatermarkPath 路径
     * @param config             导出配置
     * @return 文字水印
     */
    private TextWatermarkBuilder getTextWatermarkBuilder(Context context, String mCustomWatermarkPath, ExportConfiguration config) {
        TextWatermarkBuilder watermarkBuilder = new TextWatermarkBuilder(context, mCustomWatermarkPath);
        /*单独的文字水印*/
        watermarkBuilder.setWatermarkContent(config.textWatermarkContent);
        watermarkBuilder.setTextSize(config.textWatermarkSize);
        watermarkBuilder.setTextColor(config.textWatermarkColor);


        if (config.isGravityMode) {//九宫格样式
            watermarkBuilder.setGravity(config.mWatermarkGravity);
            watermarkBuilder.setXAdj(config.xAdj);
            watermarkBuilder.setYAdj(config.yAdj);
        } else {
            // Text watermarks use only watermarkShowRectF outside gravity mode, and a null value
            // is passed on as it is; layout rectangles play no part.
            watermarkBuilder.setShowRect(config.watermarkShowRectF);
        }
        watermarkBuilder.setTextShadowColor(config.textWatermarkShadowColor);
        return watermarkBuilder;
    }

    public void clear() {
        // Does nothing if no text watermark file was created. Deletion runs on a pool thread, so
        // the file may still exist when clear returns.
        if (!TextUtils.isEmpty(mCustomWatermarkPath)) {
            // Copying to a local and nulling the field first means the pool task deletes the
            // captured path, while a second clear or a new addWatermark sees an empty field.
            final String path = mCustomWatermarkPath;
            mCustomWatermarkPath = null;
            ThreadPoolUtils.executeEx(() -> {
                FileUtils.deleteAll(path);
            });
        }
    }
}
