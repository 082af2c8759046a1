/*
 * Loads an AE fragment composition from an app asset, a file or a stream, optionally retimes its
 * replaceable text layers to caller-given end times, and gathers its image layers into an
 * AEFragmentInfo. The load overloads open a stream and pass it to a thread-pool task that reports
 * through AEFragmentListener; the loadSync overloads build on the calling thread and throw
 * InvalidArgumentException on failure. Both paths end in buildFragmentInfo, which parses the
 * stream, uses findTextFocusTimeLines and shiftKeyframes for each custom text, then walks every
 * layer with addImageLayers. Retiming changes the parsed keyframes in place and uses the static
 * visitedLayers list, which is cleared before each text.
 */
package com.alvaza.utils;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import layer.AELayer;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AECustomTextInfo;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.AETextFocusTimeLine;
import com.alvaza.models.internal.FragmentInfoImpl;
import com.alvaza.models.internal.LayerInfoImpl;

import composition.CompositionParser;
import composition.FragmentComposition;
import composition.ImageAsset;

import animatable.Animatable;
import animatable.PathAnimation;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import value.Keyframe;
import value.TextDocument;

/**
 * AE
 */
public class AEFragmentUtils {

    /**
     * Callback for the background load overloads; when a listener is given, onEnd calls exactly
     * one of these two methods.
     */
    public interface AEFragmentListener {
        /**
         * 加载资源成功获取到AEFragmentInfo
         *
         * @param fragmentInfo AE片段信息
         */
        void onLoadComplete(AEFragmentInfo fragmentInfo);

        /**
         * 加载AE资源失败
         *
         * @param code     错误码
         * @param messages 错误信息
         */
        void onLoadFailed(int code, String messages);
    }

    /**
     * Layers already handled in the current shift pass, matched by name. The list is shared by
     * every call into this class and is cleared before each custom text is applied.
     */
    private static List<AELayer> visitedLayers;

    /**
     * Returns null when the parser yields no composition. Custom texts, if any, retime the
     * keyframes before the image layers are gathered, so the timelines in the result use the new
     * timing. The stream is not closed here; the caller owns it.
     */
    private static AEFragmentInfo buildFragmentInfo(InputStream stream, List<AECustomTextInfo> customTextInfos, float defaultDuration) {
        FragmentComposition fragmentComposition = CompositionParser.parse(stream, null).getResult();
        if (fragmentComposition != null) {
            FragmentInfoImpl fragmentInfo = new FragmentInfoImpl(fragmentComposition);
            ArrayList<LayerInfoImpl> layerInfoImpls = new ArrayList<>();

            // 1. 多文字填充时需要对动画关键帧进行修改
            float newDuration = 0;
            // Custom texts and focus timelines are paired by index and extra entries on either
            // side are ignored: 3 texts and 2 timelines process only 2.
            if (customTextInfos != null && customTextInfos.size() > 0) {
                List<AETextFocusTimeLine> mAETextFocusTimeLines = findTextFocusTimeLines(fragmentComposition);
                int textCount = customTextInfos.size() < mAETextFocusTimeLines.size() ? customTextInfos.size() : mAETextFocusTimeLines.size();
                for (int i = 0; i < textCount; i++) {
                    // Created on first use and cleared for every text, so within one pass each
                    // named layer is shifted once; shiftKeyframes needs this list to be non-null.
                    if (visitedLayers == null) {
                        visitedLayers = new ArrayList<>();
                    }
                    visitedLayers.clear();
                    AECustomTextInfo textInfo = customTextInfos.get(i);
                    AETextFocusTimeLine timeLine = mAETextFocusTimeLines.get(i);
                    // Frames to add so this text's timeline ends at textInfo.getEndTime() seconds.
                    // At 30 fps with end time 4 and timeline end frame 90, the offset is 120 - 90
                    // + 1 = 31. A negative result moves later keyframes earlier.
                    float offsetFrame = fragmentComposition.getFrameRate() * textInfo.getEndTime() - timeLine.getEndFrame() + 1;
                    // Holds this timeline's start frame; only keyframe values strictly greater
                    // than it are shifted, and values equal to it stay.
                    float originEndFrame = timeLine.getStartFrame();
                    List<AELayer> aeLayers = fragmentComposition.getLayers();
                    for (AELayer layer : aeLayers) {
                        shiftKeyframes(layer, originEndFrame, offsetFrame);
                    }
                    // Later timelines, and this one's end frame, move by the same offset, so the
                    // next text's offset is computed from frames that are already shifted. This
                    // timeline's start never moves, because it is not greater than itself.
                    for (AETextFocusTimeLine aeTextFocusTimeLine : mAETextFocusTimeLines) {
                        if (aeTextFocusTimeLine.getStartFrame() > originEndFrame) {
                            aeTextFocusTimeLine.setStartFrame(aeTextFocusTimeLine.getStartFrame() + offsetFrame);
                        }
                        if (aeTextFocusTimeLine.getEndFrame() > originEndFrame) {
                            aeTextFocusTimeLine.setEndFrame(aeTextFocusTimeLine.getEndFrame() + offsetFrame);
                        }

                    }
                    // Keeps the latest custom end time in seconds, which later sets a lower bound
                    // on the composition length.
                    newDuration = Math.max(newDuration, textInfo.getEndTime());
                }
            }
            // 计算时间偏移
            float pre_comp_time = 0;
            // Original length in seconds (duration divided by time scale), read before setDuration
            // below changes the duration; it is passed negated as the starting time offset of
            // addImageLayers.
            if (fragmentComposition.getDuration() > 0) {
                float duration = fragmentComposition.getDuration() / fragmentComposition.getTimeScale();
                pre_comp_time = duration;
            }
            // 2. 对片段所有夹中的资源进行解析,主图和图文层
            float min_time = Math.max(newDuration, defaultDuration);
            float max_frame = fragmentComposition.getFrameRate() * min_time;
            if (max_frame > 0) {
                // 需要修改时长
                fragmentComposition.setDuration(max_frame);
            }
            // Each top-level layer is walked recursively; image layers that share a reference id
            // collect into one LayerInfoImpl that holds several timelines.
            for (AELayer compLayer : fragmentComposition.getLayers()) {
                addImageLayers(compLayer, -pre_comp_time, 0, fragmentComposition.getAssets(), layerInfoImpls);
            }
            // Gives the gathered layers to the fragment along with the composition's render flag,
            // which it uses to classify them.
            fragmentInfo.classifyLayers(layerInfoImpls, fragmentComposition.getRenderFlag());
            return fragmentInfo;
        }

        return null;
    }

    /**
     * 加载AE片段，支持 asset 与文件路径
     * @param context 上下文
     * @param path 资源路径
     * @param listener 加载回调
     */
    public static void load(Context context, String path, AEFragmentListener listener) throws InvalidArgumentException {
        if (path.startsWith("asset")) {
            if (context != null) {
                String asset = path.replaceFirst("asset:///", "");
                asset = asset.replaceFirst("asset://", "");
                try {
                    InputStream stream = context.getAssets().open(asset);
                    load(stream, listener);
                } catch (IOException e) {
                    throw new InvalidArgumentException("AE fragment asset resource invalid.", e);
                }
            } else {
                // A missing context raises the unchecked IllegalArgumentException, not the
                // declared InvalidArgumentException.
                throw new IllegalArgumentException("Asset resource need context.");
            }
        } else {
            load(path, listener);
        }
    }

    /**
     * Loads on the calling thread with no custom texts and no minimum duration.
     */
    public static AEFragmentInfo loadSync(String path) throws InvalidArgumentException {
        return loadSync(path, null, 0f);
    }

    /**
     * A missing or unreadable file fails at once with InvalidArgumentException; once the file is
     * open, the background task closes the stream.
     */
    public static void load(String path, AEFragmentListener listener) throws InvalidArgumentException {
        try {
            FileInputStream stream = new FileInputStream(path);
            load(stream, listener);
        } catch (IOException e) {
            throw new InvalidArgumentException("AE fragment resource invalid.", e);
        }
    }

    public static AEFragmentInfo loadSync(InputStream stream) throws InvalidArgumentException {
        return loadSync(stream, null, 0);
    }

    /**
     * Opens the file, builds on the calling thread and closes the stream in finally, whether or
     * not building succeeds; an I/O failure is rethrown with only its message.
     */
    public static AEFragmentInfo loadSync(String path, List<AECustomTextInfo> customTextInfos,
                                          float defaultDuration) throws InvalidArgumentException {
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(path);
            return loadSync(stream, customTextInfos, defaultDuration);
        } catch (IOException e) {
            throw new InvalidArgumentException(e.getMessage());
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Builds on the calling thread and leaves the stream open for the caller. Every failure ends
     * as InvalidArgumentException with the same message, including a null result and runtime
     * errors from parsing or retiming.
     */
    public static AEFragmentInfo loadSync(InputStream stream, List<AECustomTextInfo> customTextInfos,
                                          float defaultDuration) throws InvalidArgumentException {
        if (stream == null) {
            throw new InvalidArgumentException("null stream");
        }
        try {
            AEFragmentInfo fragmentInfo = buildFragmentInfo(stream, customTextInfos, defaultDuration);
            if (fragmentInfo == null) {
                throw new InvalidArgumentException("Invalid AE fragment.");
            }
            return fragmentInfo;
        } catch (Exception e) {
            e.printStackTrace();
            throw new InvalidArgumentException("Invalid AE fragment.");
        }
    }

    /**
     * Rejects a null stream on the calling thread, then builds on a pool thread through
     * ThreadPoolUtils.executeEx. This path applies no custom texts.
     */
    public static void load(InputStream stream, AEFragmentListener listener) throws InvalidArgumentException {
        if (stream == null) {
            throw new InvalidArgumentException("null stream");
        }
        try {
            ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {

                // These task fields carry the result from onBackground to onEnd; errorCode stays 0
                // and errorMessage stays null unless building fails.
                AEFragmentInfo fragmentInfo;
                private int errorCode;
                private String errorMessage;

                @Override
                public void onBackground() {
                    try {
                        // The stream is closed in finally, so the caller must not use it after
                        // handing it over.
                        fragmentInfo = buildFragmentInfo(stream, null, 0);
                        if (fragmentInfo == null) {
                            errorCode = -9;
                            errorMessage = "Invalid AE fragment.";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A null result and a thrown exception both map to code -9 with the same
                        // message.
                        errorCode = -9;
                        errorMessage = "Invalid AE fragment.";
                    } finally {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onEnd() {
                    // With no listener, the result is dropped without any report.
                    if (listener != null) {
                        if (fragmentInfo != null) {
                            listener.onLoadComplete(fragmentInfo);
                        } else {
                            listener.onLoadFailed(errorCode, errorMessage);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // A failure while submitting the task is rethrown as InvalidArgumentException.
            throw new InvalidArgumentException("Invalid AE frament", e);
        }
    }

    /**
     * 辅助方法，找到图文层
     *
     * @param layer 图层
     * @return 图文层列表
     */

    private static List<AELayer> findReplaceableTextLayers(AELayer layer) {
        // Collects, depth first, the image layers whose name contains "replaceabletext" in any
        // letter case. It descends into pre-composition layers through their composition's
        // findLayers(refId); other layer types add nothing.
        List<AELayer> layers = new ArrayList<>();
        if (layer.getType() == AELayer.LayerType.IMAGE) {
            if (layer.getName().toLowerCase().contains("ReplaceableText".toLowerCase())) {
                layers.add(layer);
            }
        }
        if (layer.getType() == AELayer.LayerType.PRE_COMP) {
            List<AELayer> aeLayers = layer.getComposition().findLayers(layer.getRefId());
            if (aeLayers != null) {
                for (AELayer aeLayer : aeLayers) {
                    layers.addAll(findReplaceableTextLayers(aeLayer));
                }
            }
        }
        return layers;
    }


    /**
     * 获取多文字层显示焦点时间（帧率）
     *
     * @param fragmentComposition 片段合成
     * @return 各图文层的焦点时间线
     */

    private static List<AETextFocusTimeLine> findTextFocusTimeLines(FragmentComposition fragmentComposition) {
        // Builds one focus timeline per distinct replaceable text layer, in the order set by the
        // sort below. The start frame comes from findEarliestTime, and the end frame is where the
        // next layer begins.
        List<AETextFocusTimeLine> timeLines = new ArrayList<>();
        List<AELayer> layers = new ArrayList<>();
        for (AELayer layer : fragmentComposition.getLayers()) {
            layers.addAll(findReplaceableTextLayers(layer));
        }
        //去重 (可能存在多个名称一样的文字预合成图层)
        for (int i = 0; i < layers.size() - 1; i++) {
            for (int j = layers.size() - 1; j > i; j--) {
                if (layers.get(j).getName().equals(layers.get(i).getName())) {
                    layers.remove(j);
                }
            }
        }
        // 排序图文层
        Collections.sort(layers, new Comparator<AELayer>() {
            @Override
            public int compare(AELayer layer1, AELayer layer2) {
                float p2 = 0, p1 = 0;
                for (Keyframe<Float> floatKeyframe : layer1.getKeyframes()) {
                    if (floatKeyframe.time == 1) {
                        p1 = floatKeyframe.startValue;
                    }
                }
                for (Keyframe<Float> floatKeyframe : layer2.getKeyframes()) {
                    if (floatKeyframe.time == 1) {
                        p2 = floatKeyframe.startValue;
                    }
                }
                return (int) (p1 - p2);
            }
        });

        // 计算每个图文层的起始帧和结束帧
        for (int i = 0; i < layers.size(); i++) {
            AELayer layer = layers.get(i);
            //寻找起始帧
            float startFrame = findEarliestTime(layer);

            float endFrame = 0;
            // 寻找结束帧
            if (i == layers.size() - 1) {
                for (Keyframe<Float> floatKeyframe : layer.getKeyframes()) {
                    if (floatKeyframe.time == 1) {
                        endFrame = floatKeyframe.endValue;
                    }
                }
            } else {
                AELayer layer2 = layers.get(i + 1);
                for (Keyframe<Float> floatKeyframe : layer2.getKeyframes()) {
                    if (floatKeyframe.time == 1) {
                        endFrame = floatKeyframe.startValue;
                    }
                }
            }
            // For the first layer, the start comes from its own time-1 startValue, replacing the
            // findEarliestTime result.
            if (i == 0) {
                for (Keyframe<Float> floatKeyframe : layer.getKeyframes()) {
                    if (floatKeyframe.time == 1) {
                        startFrame = floatKeyframe.startValue;
                    }
                }
            }
            // 将起始帧和结束帧添加到列表中
            timeLines.add(new AETextFocusTimeLine(startFrame, endFrame));
        }
        return timeLines;
    }

    /**
     * 辅助方法，获取该图文层焦点属性（最早出现关键帧时间）
     *
     * @param layer 图文层
     * @return 最早关键帧时间
     */

    private static float findEarliestTime(AELayer layer) {
        // Returns the smallest endValue among the position, opacity, text, rotation and path
        // keyframes that is strictly greater than the layer's time-1 startValue. With start 10 and
        // end values 5, 15, 12 and 40, the result is 12.
        float startFrame = 0;
        List<Float> keyframeEndTimes = new ArrayList<>();
        for (Keyframe<Float> floatKeyframe : layer.getKeyframes()) {
            if (floatKeyframe.time == 1) {
                startFrame = floatKeyframe.startValue;
            }
        }
        List<Keyframe<PointF>> positionKeyframes = layer.getTransform().getPosition().getKeyframes();
        if (positionKeyframes != null && positionKeyframes.size() > 0) {
            for (Keyframe<PointF> positionKeyframe : positionKeyframes) {
                if (positionKeyframe.endValue > startFrame) {
                    keyframeEndTimes.add(positionKeyframe.endValue);
                }
            }
        }

        List<Keyframe<Integer>> opacityKeyframes = layer.getTransform().getOpacity().getKeyframes();
        if (opacityKeyframes != null && opacityKeyframes.size() > 0) {
            for (Keyframe<Integer> opacityKeyframe : opacityKeyframes) {
                if (opacityKeyframe.endValue > startFrame) {
                    keyframeEndTimes.add(opacityKeyframe.endValue);
                }
            }
        }

        List<Keyframe<TextDocument>> textKeyframes = layer.getTransform().getText().getKeyframes();
        if (textKeyframes != null && textKeyframes.size() > 0) {
            for (Keyframe<TextDocument> textKeyframe : textKeyframes) {
                if (textKeyframe.endValue > startFrame) {
                    keyframeEndTimes.add(textKeyframe.endValue);
                }
            }
        }
        if (layer.getTransform() != null && layer.getTransform().getRotation() != null) {
            List<Keyframe<Float>> floatKeyframes = layer.getTransform().getRotation().getKeyframes();
            if (floatKeyframes != null && floatKeyframes.size() > 0) {
                for (Keyframe<Float> floatKeyframe : floatKeyframes) {
                    if (floatKeyframe.endValue > startFrame) {
                        keyframeEndTimes.add(floatKeyframe.endValue);
                    }
                }
            }
        }
        Animatable<PointF, PointF> path = layer.getTransform().getPath();
        if (path instanceof PathAnimation) {
            List<Keyframe<PointF>> pointFKeyframes = ((PathAnimation) path).getKeyframes();
            for (Keyframe<PointF> pointFKeyframe : pointFKeyframes) {
                if (pointFKeyframe.endValue > startFrame) {
                    keyframeEndTimes.add(pointFKeyframe.endValue);
                }
            }
        }
        // Collections.min throws NoSuchElementException when the list is empty, that is, when no
        // keyframe ends after startFrame.
        return Collections.min(keyframeEndTimes); // 返回最小值
    }
    /**
     * 辅助方法，偏移关键帧
     *
     * @param layer       图层对象
     * @param endInFrames 偏移起点，晚于此帧的关键帧会被偏移（帧）
     * @param offset      偏移时间，（帧率）
     */

    private static void shiftKeyframes(AELayer layer, float endInFrames, float offset) {
        // Adds offset to every keyframe startValue and endValue strictly greater than endInFrames,
        // across the layer keyframes and the position, opacity, text, rotation and path keyframes,
        // then recurses into pre-composition children. With endInFrames 40 and offset 31, a
        // keyframe from 30 to 60 becomes 30 to 91.
        boolean isRepeat = false;
        // A layer whose name was already handled in this pass gets that layer's keyframe values
        // copied instead. Layers that share a name, or are reached twice through pre-compositions,
        // are therefore not shifted twice and end up matching.
        for (AELayer aeLayer : visitedLayers) {
            if (aeLayer.getName().equals(layer.getName())) {
                isRepeat = true;
                //如果 已存在相同名称资源
                copyKeyframes(layer, aeLayer);
                break;
            }
        }
        if (!isRepeat){
            // Registered before the recursion below, so a child that reuses this name is copied
            // rather than shifted.
            visitedLayers.add(layer);
            // 偏移每个动画属性的关键帧时间
            for (Keyframe<Float> keyframe : layer.getKeyframes()) {
                // Start and end are tested separately, so a keyframe that straddles the pivot has
                // only its end moved.
                if (keyframe.startValue > endInFrames) {
                    keyframe.startValue += offset;
                }
                if (keyframe.endValue > endInFrames) {
                    keyframe.endValue += offset;
                }
            }
            for (Keyframe<PointF> keyframe : layer.getTransform().getPosition().getKeyframes()) {
                if (keyframe.startValue > endInFrames) {
                    keyframe.startValue += offset;
                }
                if (keyframe.endValue > endInFrames) {
                    keyframe.endValue += offset;
                }
            }
            for (Keyframe<Integer> keyframe : layer.getTransform().getOpacity().getKeyframes()) {
                if (keyframe.startValue > endInFrames) {
                    keyframe.startValue += offset;
                }
                if (keyframe.endValue > endInFrames) {
                    keyframe.endValue += offset;
                }
            }
            if (layer.getTransform().getText() != null && layer.getTransform().getText().getKeyframes() != null){
                for (Keyframe<TextDocument> keyframe : layer.getTransform().getText().getKeyframes()) {
                    if (keyframe.startValue > endInFrames) {
                        keyframe.startValue += offset;
                    }
                    if (keyframe.endValue > endInFrames) {
                        keyframe.endValue += offset;
                    }
                }
            }
            if (layer.getTransform().getRotation() != null && layer.getTransform().getRotation().getKeyframes() != null){
                for (Keyframe<Float> keyframe : layer.getTransform().getRotation().getKeyframes()) {
                    if (keyframe.startValue > endInFrames) {
                        keyframe.startValue += offset;
                    }
                    if (keyframe.endValue > endInFrames) {
                        keyframe.endValue += offset;
                    }
                }
            }
            Animatable<PointF, PointF> path = layer.getTransform().getPath();
            if (path instanceof PathAnimation){
                for (Keyframe<PointF> keyframe : ((PathAnimation) path).getKeyframes()) {
                    if (keyframe.startValue > endInFrames) {
                        keyframe.startValue += offset;
                    }
                    if (keyframe.endValue > endInFrames) {
                        keyframe.endValue += offset;
                    }
                }
            }
            if (layer.getType() ==AELayer.LayerType.PRE_COMP){
                List<AELayer> aeLayers = layer.getComposition().findLayers(layer.getRefId());
                if (aeLayers != null ){
                    for (AELayer aeLayer : aeLayers) {
                        shiftKeyframes(aeLayer, endInFrames, offset);
                    }
                }
            }
        }
    }

    /**
     * Records each image layer reachable from layer as a LayerInfoImpl keyed by reference id, with
     * its in and out points moved by timeOffset and clamped. Pre-composition layers add their
     * child offset and recurse; other layer types are ignored. A positive duration caps out
     * points.
     */
    private static void addImageLayers(AELayer layer, float timeOffset, float duration, Map<String, ImageAsset> imageAssetMap, List<LayerInfoImpl> layerInfoImpls) {
        if (layer.getType() == AELayer.LayerType.IMAGE) {
            // frameRate here is the getDurationMillis() of the layer's composition divided by
            // 1000, and it is passed unchanged into each LayerInfoImpl and TimeLineImpl.
            float frameRate = layer.getComposition().getDurationMillis() / 1000;
            float inPoint = layer.getInPoint();
            float outPoint = layer.getOutPoint();
            if (duration > 0) {
                outPoint = Math.min(duration, outPoint);
            }
            // 将出入点限制在 0~1 之间
            inPoint = Math.max(0, Math.min(1, inPoint + timeOffset));
            outPoint = Math.min(1, outPoint + timeOffset);

            // A layer that reuses a recorded reference id adds a timeline to that entry, unless an
            // identical in/out pair is already there (exact float equality). The name and aspect
            // ratio stay those of the first layer seen.
            for (LayerInfoImpl layerInfoImpl : layerInfoImpls) {
                if (layerInfoImpl.getRefId().equals(layer.getRefId())) {//同一个图片资源
                    List<AEFragmentInfo.TimeLine> timeLine = layerInfoImpl.getTimeLine();
                    for (AEFragmentInfo.TimeLine line : timeLine) {
                        LayerInfoImpl.TimeLineImpl timeLine1 = (LayerInfoImpl.TimeLineImpl)line;
                        if (timeLine1.getStartFraction() == inPoint && timeLine1.getEndFraction() == outPoint) {
                            return;
                        }
                    }
                    layerInfoImpl.addTimeLine(new LayerInfoImpl.TimeLineImpl(inPoint, outPoint, frameRate));
                    return;
                }
            }
            LayerInfoImpl layerInfoImpl = new LayerInfoImpl(layer.getName(), layer.getRefId(), frameRate);
            layerInfoImpl.addTimeLine(new LayerInfoImpl.TimeLineImpl(inPoint, outPoint, frameRate));
            // The aspect ratio is set only when the asset map has an image for this reference id.
            ImageAsset imageAsset = imageAssetMap.get(layer.getRefId());
            if (imageAsset != null) {
                layerInfoImpl.updateAspectRatio(new RectF(0, 0, imageAsset.getWidth(), imageAsset.getHeight()));
            }
            layerInfoImpls.add(layerInfoImpl);
        } else if (layer.getType() == AELayer.LayerType.PRE_COMP) {
            // Offsets add up through nested pre-compositions, so a grandchild image sees the
            // initial offset plus both child offsets.
            timeOffset += layer.getChildOffset();
            if (duration > 0) {
                // Only a positive duration is narrowed by the pre-composition's out point; 0 stays
                // 0 and leaves children uncapped.
                duration = Math.min(layer.getOutPoint(), duration);
            }
            List<AELayer> aeLayers = layer.getComposition().findLayers(layer.getRefId());
            if (aeLayers != null) {
                for (AELayer aeLayer : aeLayers) {
                    addImageLayers(aeLayer, timeOffset, duration, imageAssetMap, layerInfoImpls);
                }
            }
        }
    }
    /**
     * Copies keyframe start and end values from copyLayer onto layer, pairwise by index for each
     * property, up to the shorter list; extra keyframes on either side keep their values. Path
     * keyframes are copied only when both paths are PathAnimation.
     */
    private static void copyKeyframes(AELayer layer, AELayer copyLayer) {
        int size1 = Math.min(layer.getKeyframes().size(), copyLayer.getKeyframes().size());
        for (int i = 0; i < size1; i++) {
            layer.getKeyframes().get(i).startValue = copyLayer.getKeyframes().get(i).startValue;
            layer.getKeyframes().get(i).endValue = copyLayer.getKeyframes().get(i).endValue;
        }
        List<Keyframe<PointF>> pointFKeyframes1 = layer.getTransform().getPosition().getKeyframes();
        List<Keyframe<PointF>> pointFKeyframes2 = copyLayer.getTransform().getPosition().getKeyframes();
        int size2 = Math.min(pointFKeyframes1.size(), pointFKeyframes2.size());
        for (int i = 0; i < size2; i++) {
            pointFKeyframes1.get(i).startValue = pointFKeyframes2.get(i).startValue;
            pointFKeyframes1.get(i).endValue = pointFKeyframes2.get(i).endValue;
        }
        List<Keyframe<Integer>> integerKeyframes1 = layer.getTransform().getOpacity().getKeyframes();
        List<Keyframe<Integer>> integerKeyframes2 = copyLayer.getTransform().getOpacity().getKeyframes();
        int size3 = Math.min(integerKeyframes1.size(), integerKeyframes2.size());
        for (int i = 0; i < size3; i++) {
            integerKeyframes1.get(i).startValue = integerKeyframes2.get(i).startValue;
            integerKeyframes1.get(i).endValue = integerKeyframes2.get(i).endValue;
        }
        List<Keyframe<TextDocument>> textKeyframes1 = layer.getTransform().getText().getKeyframes();
        List<Keyframe<TextDocument>> textKeyframes2 = copyLayer.getTransform().getText().getKeyframes();
        int size4 = Math.min(textKeyframes1.size(), textKeyframes2.size());
        for (int i = 0; i < size4; i++) {
            textKeyframes1.get(i).startValue = textKeyframes2.get(i).startValue;
            textKeyframes1.get(i).endValue = textKeyframes2.get(i).endValue;
        }
        List<Keyframe<Float>> floatKeyframes1 = layer.getTransform().getRotation().getKeyframes();
        List<Keyframe<Float>> floatKeyframes2 = copyLayer.getTransform().getRotation().getKeyframes();
        int size5 = Math.min(floatKeyframes1.size(), floatKeyframes2.size());
        for (int i = 0; i < size5; i++) {
            floatKeyframes1.get(i).startValue = floatKeyframes2.get(i).startValue;
            floatKeyframes1.get(i).endValue = floatKeyframes2.get(i).endValue;
        }
        Animatable<PointF, PointF> path1 = layer.getTransform().getPath();
        Animatable<PointF, PointF> path2 = copyLayer.getTransform().getPath();
        if (path1 instanceof PathAnimation && path2 instanceof PathAnimation){
            int size6 = Math.min(((PathAnimation) path1).getKeyframes().size(), ((PathAnimation) path2).getKeyframes().size());
            for (int i = 0; i < size6; i++) {
                ((PathAnimation) path1).getKeyframes().get(i).startValue = ((PathAnimation) path2).getKeyframes().get(i).startValue;
                ((PathAnimation) path1).getKeyframes().get(i).endValue = ((PathAnimation) path2).getKeyframes().get(i).endValue;
            }
        }
        // Recurses only when the target is a pre-composition; children are paired by position, not
        // by name.
        if (layer.getType() ==AELayer.LayerType.PRE_COMP){
            List<AELayer> aeLayers1 = layer.getComposition().findLayers(layer.getRefId());
            List<AELayer> aeLayers2 = copyLayer.getComposition().findLayers(copyLayer.getRefId());
            if (aeLayers1 != null && aeLayers2 != null){
                int size7 = Math.min(aeLayers1.size(),  aeLayers2.size());
                for (int i = 0; i < size7; i++) {
                    copyKeyframes(aeLayers1.get(i), aeLayers2.get(i));
                }
            }
        }

    }
}
