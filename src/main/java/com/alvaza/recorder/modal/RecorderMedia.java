/*
 * Wraps one native preview layer (a VisualM) of the recorder and exposes it as a chainable handle.
 * Setters that change the wrapped layer hand their work to runOnPreviewThread, which runs it at
 * once on the preview handler's thread or posts it there. Factory methods build the layer object
 * (an ImageObject, BlendVisualM or ParticleEffect) and wrap it. FilterFrame keeps an ordered list
 * of filter configs that is rebuilt into the layer's filter chain after each change, CameraFrame
 * adds the camera's size and angle, and Controller records the layer the camera is bound into.
 * Changes to the playing state and the group progress are reported to the preview through
 * updateFrame.
 */
package com.alvaza.recorder.modal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Looper;

import com.alvaza.BaseVirtual;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.internal.editor.modal.BlendVisualM;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.ParticleEffect;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.Watermark;
import com.alvaza.recorder.RecorderPreviewUtil;
import com.alvaza.recorder.api.RecorderConfig;
import com.alvaza.recorder.RecorderEngine;

import nativedata.NativeDataLoader;
import effect.EditorHelper;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 录制过程中各层的基类。<br/>
 * 此类中的修改方法在预览线程中执行。<br/>
 */
public class RecorderMedia {

    /**
     * Group animation progress, written by setProgress. Each write is followed by
     * previewUtil.updateFrame.
     */
    private float progress;// 群组动画进度

    protected final RecorderPreviewUtil previewUtil;
    protected final VisualM internalFrame;
    private MediaGroup frameParent;

    /**
     * Runs on the caller's thread, not the preview thread. It reads the recorder config from the
     * RecorderEngine singleton, so that config must exist before any layer is built.
     */
    protected RecorderMedia(final VisualM internalFrame,
            final RecorderPreviewUtil previewUtil) {
        this.previewUtil = previewUtil;
        this.internalFrame = internalFrame;
        // A layer with no crop gets the full video size as its crop. For a 720x1280 video the crop
        // is (0, 0, 720, 1280).
        if (internalFrame.getCrop().isEmpty())
            internalFrame.setCrop(
                    new Rect(0, 0, getConfig().getVideoWidth(), getConfig().getVideoHeight()),
                    null);
    }

    public static AeFragmentLayer createImageFrame(int width, int height, RecorderPreviewUtil previewUtil) {
        return new AeFragmentLayer(new ImageObject(2000,width, height),previewUtil);
    }

    public static RecorderMedia createFrame(int width, int height,
            RecorderPreviewUtil previewUtil) {
        return new RecorderMedia(new ImageObject(0, width, height), previewUtil);
    }

    /** A layer showing a picture file at the given size. */
    public static RecorderMedia createPictureFrame(String path, int width, int height,
            RecorderPreviewUtil previewUtil) {
        return new RecorderMedia(new ImageObject(path, 0, width, height), previewUtil);
    }

    /**
     * Read from the singleton on every call, so a changed config shows up in layers built later.
     */
    private RecorderConfig getConfig()
    {
        return RecorderEngine.getInstance().getRecorderConfig();
    }


    /**
     * 设置镜像
     *
     * @param isMirror
     */
    public RecorderMedia setMirror(boolean isMirror) {
        runOnPreviewThread(() -> {
            // Only ImageObject layers take the mirror, passed as 1 or 0. For any other layer type
            // the call does nothing.
            if (internalFrame instanceof ImageObject){
                ((ImageObject) internalFrame).setMirror(isMirror?1:0);
            }
        });
        return this;
    }


    /**
     * 获得Frame索引
     */
    public int getFrameIndex() {
        return internalFrame.getIndex();
    }

    public VisualM getInternalFrame() {
        return internalFrame;
    }

    /**
     * Recycles the layer when the wrapper is garbage collected, even if release or dispose was
     * never called.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            internalFrame.recycle();
        } finally {
            super.finalize();
        }
    }



    /**
     * 获得<b>群组动画</b>的返回层信息
     */
    public MediaGroup getFrameParent() {
        return frameParent;
    }

    /**
     * 获得<b>动画</b>的进度
     */
    public float getProgress() {
        return progress;
    }

    /**
     * 获得<b>当前层</b>的时间戳
     */
    public int getTime() {
        return internalFrame.getTime();
    }

    /**
     * 查询图层是否准备好
     */
    public boolean isReady() {
        return internalFrame.isReady();
    }

    /**
     * 释放
     */
    public void release() {
        if (internalFrame != null) {
            internalFrame.recycle();
        }
    }

    /**
     * 从<b>预览</b>中移除<br/>
     * 不会释放此层,<b>需要操作{@link #release()}/{@link #dispose()}释放内部内存</b>.
     */
    public void removeFromPreview() {
        // Removes the layer from the preview only. The native layer stays alive and can be added
        // back.
        previewUtil.removeFrame(this);
    }

    /**
     * 直接删除此层.
     */
    public void dispose() {
        // The layer is removed from the preview before its data is recycled.
        previewUtil.removeFrame(this);
        release();
    }

    @Override
    public String toString() {
        return "Frame{" +
                "mProgress=" + progress +
                ", previewUtil=" + previewUtil +
                ", mFrameParent=" + frameParent +
                ", mInternalFrame=" + internalFrame +
                '}';
    }

    public static RecorderMedia createBlendFrame(int layer, int mode, int color,
            RecorderPreviewUtil previewUtil) {
        // The blend layer is built with 0 and the given layer number. The mode is then set as its
        // blend layer and the color as its color key.
        final BlendVisualM frame = new BlendVisualM(0, layer);
        frame.setBlendLayer(mode);
        frame.setColorKey(color);
        return new RecorderMedia(frame, previewUtil);
    }

    /**
     * 当前层在<b>预览的窗口</b>中的区域
     *
     * @param rectResult
     */
    public RecorderMedia setRegion(final Rect rectResult) {
        // The region is where the layer is drawn in the preview window. setCrop instead picks the
        // part of the layer's own picture.
        runOnPreviewThread(() -> internalFrame.setRegion(rectResult, null));
        return this;
    }

    /**
     * 当前层在<b>图片本身</b>中的裁剪区域
     *
     * @param rectResult
     */
    public RecorderMedia setCrop(final Rect rectResult) {
        runOnPreviewThread(() -> internalFrame.setCrop(rectResult, null));
        return this;
    }

    /**
     * 设置透明度<br/>
     *
     * @param alpha
     */
    public RecorderMedia setOpacity(final int alpha) {
        runOnPreviewThread(() -> internalFrame.setAlpha(alpha));
        return this;
    }

    /**
     * 层级
     */
    public int getLayer() {
        return internalFrame.getLayer();
    }

    public RecorderMedia setVisible(final boolean visible) {
        runOnPreviewThread(() -> internalFrame.setVisible(visible));
        return this;
    }

    /**
     * 设置当前层的位置
     *
     * @param x
     * @param y
     */
    public RecorderMedia setPosition(final int x, final int y) {
        runOnPreviewThread(() -> internalFrame.setPosition(x, y));
        return this;
    }

    public static RecorderMedia createParticleFrame(ParticleEffect frame, RecorderPreviewUtil previewUtil) {
        return new RecorderMedia(frame, previewUtil);
    }

    protected RecorderMedia setFilters(final List<VisualFilterConfig> vfc) {
        // The list is copied here, on the caller's thread, before the task is queued. FilterFrame
        // passes its own live config list, and its later setters keep editing that list.
        final List<VisualFilterConfig> configs = vfc != null ? new ArrayList<>(vfc) : null;
        runOnPreviewThread(() -> {
            // The first config replaces the frame's current filters and the rest are appended,
            // with one applyFilters call at the end. A null or empty list removes all filters. The
            // list is copied when this method is called, so later edits to the same list are not
            // included.
            if (configs != null && configs.size() > 0) {
                final VisualM.VisualBuildResult rst0 = configs.get(0).build();
                // The true flag makes the first config replace the existing filters rather than
                // add to them.
                internalFrame.setFilter(rst0.type, rst0, true);
                for (int i = 1; i < configs.size(); i++) {
                    final VisualM.VisualBuildResult rst = configs.get(i).build();
                    internalFrame.addFilter(rst.type, rst);
                }
                internalFrame.applyFilters();
            } else {
                internalFrame.removeFilters(0);
            }
        });
        return this;
    }

    /**
     * 创建水印层
     * @param context
     * @param watermark
     * @param previewUtil
     */
    public static RecorderMedia createWatermarkFrame(Context context ,Watermark watermark,RecorderPreviewUtil previewUtil)
    {
        // Opens the watermark file, decodes it into a bitmap and copies its raw pixels into an
        // ImageObject. EditorHelper then lays that object out against the video size. Returns null
        // when the bitmap cannot be decoded or an IOException occurs.
        InputStream is = null;
        try {
            is = NativeDataLoader.openStream(context,watermark.getPath());
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            if (bitmap!=null)
            {
                try{
                    // The buffer holds exactly the bitmap's pixel bytes. For a 100x50 ARGB_8888
                    // bitmap that is 100*50*4 = 20000 bytes.
                    ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());//创建一个字节缓冲区
                    bitmap.copyPixelsToBuffer(buffer);//将图片的像素复制到缓冲区
                    ImageObject io = new ImageObject(1004,buffer.array(),bitmap.getWidth(),bitmap.getHeight());
                    EditorHelper.layoutWatermark(watermark,new BaseVirtual.Size(RecorderEngine.getInstance().getRecorderConfig().getVideoWidth(),RecorderEngine.getInstance().getRecorderConfig().getVideoHeight()),bitmap.getWidth(),bitmap.getHeight(),io);
                    return new RecorderMedia(io,previewUtil);
                }finally {
                    // The pixels are already in the buffer's array, so the bitmap is recycled on
                    // every path, including when the layout throws.
                    bitmap.recycle();
                }
            }
            is.close();
        } catch (IOException e) {

        } finally {
            // Closes the stream on every path, including success and exceptions.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

    /**
     * 滤镜层的对外接口
     */
    public static class FilterFrame extends RecorderMedia {
        /**
         * The ordered filter chain and its parts. visualFilterConfigs is the list handed to
         * setFilters, and the other fields point at entries in it so each kind can be replaced or
         * removed on its own. Face adjustment, its extra data and skin beauty are inserted at the
         * front. The lookup filter and tone configs are appended at the end.
         */
        private FilterParam filterParam = new FilterParam();

        FilterFrame(VisualM frame, RecorderPreviewUtil previewUtil) {
            super(frame, previewUtil);
            // Flip flags come from the engine when the layer is built: horizontal from
            // hasTextureCallBack, vertical from isDrawEnabled.
            setFlipFlags(RecorderEngine.getInstance().hasTextureCallBack(),RecorderEngine.getInstance().isDrawEnabled());
            frame.setFilterLayer(true);
        }

        public static FilterFrame createFilterFrame(
                int width, int height, RecorderPreviewUtil previewUtil) {
            return new FilterFrame(new ImageObject(1006,width, height),
                    previewUtil);
        }

        /**
         * 更新已生效的皮肤美化
         */
        public FilterFrame setSkinBeauty(VisualFilterConfig.SkinBeauty skinBeauty) {
            // Does nothing until setSkinEnabled(true) has created the skin beauty entry. The
            // values are copied into that entry and the whole chain is sent again.
            if (filterParam.skinBeauty != null) {
                filterParam.skinBeauty.copyValue(skinBeauty);
                setFilters(filterParam.visualFilterConfigs);
            }
            return this;
        }

        /**
         * 更新滤镜强度
         * @param intensity
         */
        public void setFilterIntensity(float intensity){
            // Only works when a lookup filter is set, through setFilterFile or setFilter.
            if (filterParam.lookUpFilterConfig != null) {
                filterParam.lookUpFilterConfig.setDefaultValue(intensity);
                setFilters(filterParam.visualFilterConfigs);
            }
        }

        /**
         * 启用或关闭皮肤美化
         */
        public FilterFrame setSkinEnabled(boolean enable) {
            // Enabling twice adds no second entry. Inserting at index 0 puts skin beauty first, so
            // it becomes the config that replaces the current filters.
            if (enable) {
                if (filterParam.skinBeauty == null) {
                    filterParam.skinBeauty = new VisualFilterConfig.SkinBeauty();
                    filterParam.visualFilterConfigs.add(0, filterParam.skinBeauty);
                }
            } else {
                if (filterParam.skinBeauty == null) {
                    return this;
                } else {
                    filterParam.visualFilterConfigs.remove(filterParam.skinBeauty);
                    filterParam.skinBeauty = null;
                }
            }
            setFilters(filterParam.visualFilterConfigs);
            return this;
        }

        /**
         * 获取滤镜参数
         */
        public FilterParam getFilters() {
            // This is the live object. Editing it directly has no effect until one of the setters
            // sends the chain again.
            return filterParam;
        }

        /**
         * 添加或者更新人脸矫正参数,传入null时移除
         */
        public FilterFrame setFaceAdjustment(VisualFilterConfig.FaceAdjustment adjustment) {
            if (null != adjustment) {
                if (filterParam.faceAdjustment != null) {
                    filterParam.faceAdjustment.copyValue(adjustment);
                    // If the stored entry is no longer in the chain, it is put back at the front.
                    if (filterParam.visualFilterConfigs.indexOf(filterParam.faceAdjustment) == -1) {
                        filterParam.visualFilterConfigs.add(0, filterParam.faceAdjustment);
                    }
                } else {
                    // A copy is stored, so later changes to the caller's object are not applied.
                    // Call this method again to update.
                    filterParam.faceAdjustment = adjustment.copy();
                    filterParam.visualFilterConfigs.add(0, filterParam.faceAdjustment);
                }
                // Example: after setSkinEnabled(true) and then setFaceAdjustment(a), the chain is
                // [face, skin, ...]. The face adjustment is now first.
                setFilters(filterParam.visualFilterConfigs);
            } else {
                if (filterParam.faceAdjustment != null) {
                    filterParam.visualFilterConfigs.remove(filterParam.faceAdjustment);
                    filterParam.faceAdjustment = null;
                    setFilters(filterParam.visualFilterConfigs);
                }
            }
            return this;
        }

        /**
         * 添加或者更新人脸矫正额外数据,传入null时移除
         */
        public FilterFrame setFaceAdjustmentExtra(VisualFilterConfig.FaceAdjustmentExtra faceAdjustmentExtra) {
            if (null != faceAdjustmentExtra) {
                if (filterParam.faceAdjustmentExtra != null) {
                    filterParam.faceAdjustmentExtra.copyValue(faceAdjustmentExtra);
                    if (filterParam.visualFilterConfigs.indexOf(filterParam.faceAdjustmentExtra) == -1) {
                        filterParam.visualFilterConfigs.add(0, filterParam.faceAdjustmentExtra);
                    }
                } else {
                    filterParam.faceAdjustmentExtra = faceAdjustmentExtra.copy();
                    filterParam.visualFilterConfigs.add(0, filterParam.faceAdjustmentExtra);
                }
                setFilters(filterParam.visualFilterConfigs);
            } else {
                if (filterParam.faceAdjustmentExtra != null) {
                    filterParam.visualFilterConfigs.remove(filterParam.faceAdjustmentExtra);
                    filterParam.faceAdjustmentExtra = null;
                    setFilters(filterParam.visualFilterConfigs);
                }
            }
            return this;
        }

        /**
         * 设置滤镜文件<br/>
         *
         * @param lookUpFilePath
         */
        public void setFilterFile(Context context,String lookUpFilePath) {
            // The old lookup is removed before the file check. A missing file therefore leaves the
            // chain with no lookup filter.
            if (filterParam.lookUpFilterConfig != null) {
                filterParam.visualFilterConfigs.remove(filterParam.lookUpFilterConfig);
                filterParam.lookUpFilterConfig = null;
            }
            // Only an existing file yields a new lookup config. It is appended after everything
            // already in the chain.
            if (FileUtils.isExist(context,lookUpFilePath)) {
                filterParam.lookUpFilterConfig = new VisualFilterConfig(lookUpFilePath);
                filterParam.visualFilterConfigs.add(filterParam.lookUpFilterConfig);
            }
            setFilters(filterParam.visualFilterConfigs);
        }


        /**
         * 设置滤镜
         *
         * @param vfc 滤镜配置
         */
        public void setFilter(Context context , final VisualFilterConfig vfc) {
            if (filterParam.lookUpFilterConfig != null) {
                filterParam.visualFilterConfigs.remove(filterParam.lookUpFilterConfig);
            }
            // The config is stored as given, not copied. Null clears the lookup filter.
            filterParam.lookUpFilterConfig = vfc;
            if (vfc != null) {
                filterParam.visualFilterConfigs.add(filterParam.lookUpFilterConfig);
            }
            setFilters(filterParam.visualFilterConfigs);
        }

        /**
         * 设置滤镜色调 <br/>
         * 仅有效的配置生效.
         *
         * @param vfc 集合
         */
        public void setToneList(Context context, final List<VisualFilterConfig> vfc) {
            // The previous tones are taken out of the chain and the list is reused. The first call
            // creates the list.
            if (null != filterParam.toneList) {
                for (VisualFilterConfig vf : filterParam.toneList) {
                    filterParam.visualFilterConfigs.remove(vf);
                }
                filterParam.toneList.clear();
            } else {
                filterParam.toneList = new ArrayList<>();
            }
            if (null != vfc) {
                for (VisualFilterConfig visualFilterConfig : vfc) {
                    // Invalid configs are logged and skipped, so only valid ones reach the chain.
                    if (visualFilterConfig.isValid()) {
                        filterParam.toneList.add(visualFilterConfig);
                    }else {
                        LogUtil.d("Frame","setToneList: isvalid ," +visualFilterConfig);
                    }
                }
            }
            if (null != filterParam.toneList && filterParam.toneList.size() > 0) {
                // The order depends on the order of calls. Tones go after a lookup already
                // present, and a lookup set later goes after the tones.
                filterParam.visualFilterConfigs.addAll(filterParam.toneList);
            }
            setFilters(filterParam.visualFilterConfigs);
        }

        public RecorderMedia.FilterFrame setFlipFlags(final boolean flipH,final boolean flipV)
        {
            // The flags are applied on the preview thread, like the other layer changes.
            runOnPreviewThread(new Runnable() {
                @Override
                public void run() {
                    internalFrame.setFlipFlags(flipH,flipV);
                }
            });
            return this;
        }

    }

    /**
     * The camera layer: the camera picture with the recorder's filters, sized and turned by the
     * camera that feeds it.
     */
    public static class CameraFrame extends FilterFrame {
        /**
         * The camera size and angle are guarded by the instance lock. They are only stored and are
         * not pushed to the layer here.
         */
        private int width;
        private int height;
        private int angle;

        CameraFrame(VisualM frame, RecorderPreviewUtil previewUtil) {
            super(frame, previewUtil);
        }

        /** The camera's picture size and its turn (degrees) as the camera reports them. */
        public synchronized CameraFrame setCameraSize(int width, int height, int angle) {
            this.width = width;
            this.height = height;
            this.angle = angle;
            return this;
        }

        public synchronized int getWidth() {
            return width;
        }

        public synchronized int getHeight() {
            return height;
        }

        public synchronized int getAngle() {
            return angle;
        }

        /** The part of the camera picture shown (the crop). */
        public CameraFrame setClip(Rect clip) {
            // The crop is applied later on the preview thread, through setCrop.
            setCrop(clip);
            return this;
        }
    }

    /**
     * The preview's camera layer as the preview drives it: the filters, the mirror, and the layer
     * (of an AE template) the camera is currently bound into.
     */
    public static class Controller extends CameraFrame {
        /**
         * Read and written under the instance lock, so callers on any thread see the latest
         * binding.
         */
        private RecorderMedia recorderMedia;

        Controller(VisualM frame, RecorderPreviewUtil previewUtil) {
            super(frame, previewUtil);
        }

        public static Controller createController(int width, int height, RecorderPreviewUtil previewUtil) {
            return new Controller(new ImageObject(1006, width, height), previewUtil);
        }

        /** The layer the camera is bound into, null when the camera is drawn on its own. */
        public synchronized RecorderMedia getRecorderMedia() {
            return recorderMedia;
        }

        public synchronized void setRecorderMedia(RecorderMedia recorderMedia) {
            this.recorderMedia = recorderMedia;
        }
    }

    /**
     * A layer starts active and renderable but not playing.
     */
    private boolean active = true;
    private boolean playing;
    private boolean renderable = true;

    /** Whether this layer takes part in the preview; an inactive layer is hidden. */
    public RecorderMedia setActive(final boolean active) {
        // The field changes at once on the caller's thread, but the visibility changes later on
        // the preview thread. isActive can therefore report the new value before the layer is
        // hidden.
        this.active = active;
        runOnPreviewThread(() -> internalFrame.setVisible(active));
        return this;
    }

    public boolean isActive() {
        return active;
    }

    /** Whether the layer is playing (drawn and following the recorder timeline). */
    public void setPlaying(boolean playing) {
        // The preview is notified only on a real change. Setting the same value again does
        // nothing.
        if (this.playing != playing) {
            this.playing = playing;
            this.previewUtil.updateFrame(this);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Stops the layer; it stays in the preview until removed. */
    public void stop() {
        setPlaying(false);
    }

    /** A layer that is not renderable is not drawn itself (a group: only its members are). */
    public void setRenderable(boolean renderable) {
        // Only stored. Unlike setPlaying, it does not notify the preview.
        this.renderable = renderable;
    }

    public boolean isRenderable() {
        return renderable;
    }

    /**
     * 在预览线程中执行,仅供内部、子类使用
     * @param runnable
     */
    protected void runOnPreviewThread(Runnable runnable) {
        // On the preview thread the task runs inline, so it takes effect before the call returns.
        // From any other thread it is queued and runs later, in posting order.
        if (previewUtil.getHandler().getLooper() == Looper.myLooper())  {
            runnable.run();
        } else  {
            previewUtil.getHandler().post(runnable);
        }
    }

    /**
     * 仅供内部调用,当此frame是群组时使用
     *
     * @param parent
     */
    protected void setFrameParent(MediaGroup parent) {
        // Set on a member layer by its MediaGroup.
        this.frameParent = parent;
    }

    /** 设置群组动画进度 */
    public void setProgress(float pro) {
        this.progress = pro;
        // Unlike setPlaying, the preview is notified on every call, even when the value is the
        // same.
        this.previewUtil.updateFrame(this);
    }

}
