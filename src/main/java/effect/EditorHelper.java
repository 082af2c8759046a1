/*
 * Turns scene, effect, transition, audio-filter, watermark and trailer models into objects the
 * editor consumes. Scene length is totalled with the time lost to overlapping transitions taken
 * off, and that total bounds the watermark timeline. buildTransitions walks scenes and their
 * visuals in step, shifting each visual earlier by the overlap built up so far; createTransition
 * then stores each value it makes on the scene's ext scene. Helpers also map display rectangles to
 * source pixels with even-aligned sizes, save a video frame to an image file, and apply audio
 * filters to items sharing a cue id.
 */
package effect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.Gravity;

import com.alvaza.BaseVirtual;
import com.alvaza.CoreHelper;
import com.alvaza.base.lib.utils.BitmapUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.internal.editor.EditorView;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.T;
import com.alvaza.internal.editor.modal.VideoEncodeConfig;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.internal.editor.transition.TCustomShader;
import com.alvaza.models.EffectType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.Scene;
import com.alvaza.models.Trailer;
import com.alvaza.models.Transition;
import com.alvaza.models.TransitionType;
import com.alvaza.models.Watermark;
import com.alvaza.models.internal.EffectBinding;
import com.alvaza.utils.MiscUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EditorHelper {

    /**
     * Truncates left and top, then builds right and bottom as left/top plus the width/height
     * passed through MiscUtils.alignValue with 2, so the size is aligned rather than the far edge.
     */
    static Rect toAlignedRect(RectF in) {
        Rect out = new Rect();
        out.left = (int) in.left;
        out.top = (int) in.top;
        out.right = out.left + MiscUtils.alignValue((int) in.width(), 2);
        out.bottom = out.top + MiscUtils.alignValue((int) in.height(), 2);
        return out;
    }

    /**
     * Sums scene durations in seconds, taking off a scene's transition only in overlap mode.
     * Example: three 3 s scenes, each with a 1 s fade, give 9 - 1 - 1 = 7 s, because the last
     * scene's transition has no successor and is ignored. An empty list yields 0.
     */
    public static float totalSceneDuration(List<Scene> scenes) {
        float nRet = 0;
        for (int i = 0; i < scenes.size(); i++) {
            Scene scene = scenes.get(i);
            float transDur = 0.0f;
            // Both neighbouring scenes must last at least 0.05 s, and the blink and null types
            // never overlap; buildTransitions likewise adds no overlap for the blink types.
            if (CoreHelper.isOverlap() && i < (scenes.size() - 1)) {
                Transition trans = scene.getTransition();
                Scene sceneNext = scenes.get(i + 1);
                if (scene.getDuration() >= 0.05f
                        && sceneNext.getDuration() >= 0.05f
                        && trans != null
                        && trans.getType() != TransitionType.TRANSITION_BLINK_WHITE
                        && trans.getType() != TransitionType.TRANSITION_BLINK_BLACK
                        && trans.getType() != TransitionType.TRANSITION_NULL) {
                    transDur = trans.getDuration();
                }
            }

            nRet += scene.getDuration() - transDur;
        }
        return nRet;
    }

    /**
     * Normalises by the displayed media size, then scales by the source size. Example: display
     * 1000x500, source 2000x1000, in (100,50,300.75,150) gives left 200, top 100, and widths 401.5
     * and 200 that are truncated to 401 and 200 before alignValue sets the final size.
     */
    static Rect mediaRectToSource(RectF in, MediaObject mediaObject) {
        RectF sceneClipF = new RectF(in.left / mediaObject.getWidth(),
                in.top / mediaObject.getHeight(), in.right / mediaObject.getWidth(),
                in.bottom / mediaObject.getHeight());
        sceneClipF.left *= mediaObject.getSrcWidth();
        sceneClipF.top *= mediaObject.getSrcHeight();
        sceneClipF.right *= mediaObject.getSrcWidth();
        sceneClipF.bottom *= mediaObject.getSrcHeight();
        Rect sceneClip = new Rect();
        sceneClip.left = (int) sceneClipF.left;
        sceneClip.top = (int) sceneClipF.top;
        sceneClip.right = (int) (sceneClipF.left + MiscUtils.alignValue((int) sceneClipF.width(), 2));
        sceneClip.bottom = (int) (sceneClipF.top + MiscUtils.alignValue((int) sceneClipF.height(), 2));

        return sceneClip;
    }

    /**
     * Makes two passes: first keeps the bindings that qualify, then expands each through
     * EffectHelper2.generateEffects, skipping null results. A null or empty input returns an empty
     * list, never null.
     */
    public static List<AnimationEffects> effectsFromList(List<EffectBinding> vs) {
        List<AnimationEffects> vel = new ArrayList<AnimationEffects>();
        if (vs != null && vs.size() > 0) {
            List<EffectBinding> is = new ArrayList<EffectBinding>();
            for (EffectBinding vp : vs) {
                EffectType type = vp.getType();
                // A filter id of -1 keeps the binding only when its type's ordinal lies between
                // TREMBLE and SPOTLIGHT inclusive; a null type with id -1 fails both branches and
                // is dropped. Any other filter id is kept whatever its type.
                if (null != type && -1 == vp.getFilterId()) {
                    if (type.ordinal() >= EffectType.TREMBLE.ordinal()
                            && type.ordinal() <= EffectType.SPOTLIGHT.ordinal()) {
                        is.add(vp);
                    }
                } else if (-1 != vp.getFilterId()) {
                    is.add(vp);
                }
            }
            for (EffectBinding vp : is) {
                List<AnimationEffects> v = EffectHelper2.generateEffects(vp);
                if (null != v) {
                    vel.addAll(v);
                }
            }
        }
        return vel;
    }

    /**
     * 将特效信息转换为特效对象列表
     *
     * @param vp 特效信息
     * @return 特效对象列表
     */
    public static List<AnimationEffects> effectsOf(EffectBinding vp) {
        // Same qualifying rule as effectsFromList, applied to one binding; null or a rejected
        // binding yields an empty list.
        List<AnimationEffects> vel = new ArrayList<AnimationEffects>();
        if (null == vp) {
            return vel;
        }
        EffectType type = vp.getType();
        if (null != type && -1 == vp.getFilterId()) {
            if (type.ordinal() >= EffectType.TREMBLE.ordinal()
                    && type.ordinal() <= EffectType.SPOTLIGHT.ordinal()) {
                List<AnimationEffects> v = EffectHelper2.generateEffects(vp);
                if (null != v) {
                    vel.addAll(v);
                }
            }
        } else if (-1 != vp.getFilterId()) {
            List<AnimationEffects> v = EffectHelper2.generateEffects(vp);
            if (null != v) {
                vel.addAll(v);
            }
        }
        return vel;
    }

    /**
     * 构建场景之间的转场
     *
     * @param scs         场景列表
     * @param transitions 与场景对应的 visual 列表
     * @return 转场列表
     */
    public static List<T> buildTransitions(List<Scene> scs,
                                                          List<VisualM> transitions) {
        // overlapTime holds milliseconds taken from earlier transitions. Example: in overlap mode,
        // a 0.5 s transition after scene 0 moves visual 1 and every later visual 500 ms earlier,
        // and each later transition adds its own duration. The loop stops at the first scene with
        // no matching visual.
        List<T> tel = new ArrayList<T>();
        boolean isOverlap = CoreHelper.isOverlap();
        int overlapTime = 0;
        for (int i = 0; i < scs.size(); i++) {
            try {
                Scene scene = scs.get(i);
                // Clears the value from any earlier pass, so a scene that gets nothing this time
                // keeps no stale value.
                scene.getExtScene().setTransition(null);
                if (i < transitions.size()) {
                    VisualM vm = transitions.get(i);
                    // The shift and the enable flag are applied before the checks below, so every
                    // visual with a matching scene is moved even if no transition is built after
                    // it.
                    vm.setTimeline(vm.getTimelineStart() - overlapTime, vm.getTimelineEnd() - overlapTime);
                    vm.setTransitionEnabled(true);
                    Transition transition = scene.getTransition();
                    // The last scene, and any scene with no visual after it, is only shifted.
                    if (transition == null || i >= scs.size() - 1
                            || (i + 1) >= transitions.size()) {
                        continue;
                    }
                    VisualM mNext = transitions.get(i + 1);
                    if (null == mNext) {
                        continue;
                    }
                    T tm = createTransition(scene, vm, mNext,
                            transition, isOverlap);
                    if (null == tm) {
                        continue;
                    }
                    // overlapTime grows only when a value was actually created, and never for
                    // blink types, matching what totalSceneDuration subtracts.
                    if (transition.getType() != TransitionType.TRANSITION_BLINK_BLACK
                            && transition.getType() != TransitionType.TRANSITION_BLINK_WHITE) {
                        overlapTime += isOverlap ? MiscUtils
                                .s2ms(transition.getDuration()) : 0;
                    }
                    tel.add(tm);
                } else {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tel;
    }

    /**
     * Returns null when any visual or the transition is null, or when either visual lasts less
     * than SceneBuilder.SNAP_DURATION_MS; only a non-null result is stored on the scene's ext
     * scene.
     */
    public static T createTransition(Scene scene, VisualM visualM, VisualM mNext, Transition trans, boolean isOverlap) {
        if ((visualM == null || mNext == null || trans == null)
                || (visualM.getDurationMs() < SceneBuilder.SNAP_DURATION_MS || mNext.getDurationMs() < SceneBuilder.SNAP_DURATION_MS)) {
            return null;
        }

        T tm;
        tm = createTransitionObject(visualM, mNext, trans, isOverlap);
        if (tm == null) {
            return tm;
        }

        scene.getExtScene().setTransition(tm);
        return tm;
    }

    /**
     * Converts the duration to whole milliseconds, e.g. 0.75 s becomes 750. A filter id other than
     * -1 builds a TCustomShader from TransitionHelper2.buildTransitionParams; otherwise
     * TransitionHelper2 builds it. Both visuals are cast to MGroup, so other visual types throw
     * ClassCastException, which buildTransitions catches.
     */
    private static T createTransitionObject(VisualM visualM,
                                                           VisualM mNext, Transition trans, boolean isOverlap) {
        T tm;
        int tDur = (int) (trans.getDuration() * 1000f);
        if (trans.getFilterId() != -1) {
            VisualM.FrameParams fp = TransitionHelper2.buildTransitionParams(trans);
            TCustomShader tCustomShader = new TCustomShader(
                    (MGroup) visualM, (MGroup) mNext,
                    trans.getFilterId(), fp, tDur);
            tCustomShader.setOverlap(isOverlap);
            tm = tCustomShader;
        } else {
            tm = TransitionHelper2.createTransition(
                    trans, (MGroup) visualM, (MGroup) mNext, tDur, isOverlap);
        }
        return tm;
    }

    /**
     * 给 cueId 相同的视频和音频对象设置音效
     *
     * @param ovs   视频列表
     * @param brs   音频列表
     * @param cueId 要匹配的id
     * @param ty    音效类型
     */
    public static void applyMusicFilter(List<VideoObject> ovs,
                                        List<AudioObject> brs, String cueId, MusicFilterType ty,
                                        float pitch, MusicFilterType.MusicReverbOption[] rt, MusicFilterType.MusicReverbOption[] rt2,
                                        float volume, String folder) {
        // An empty cue id changes nothing, and a null type is treated as normal.
        if (TextUtils.isEmpty(cueId)) {
            return;
        }
        if (ty == null) {
            ty = MusicFilterType.MUSIC_FILTER_NORMAL;
        }

        // The reverb filter is used only for the custom type with a real pitch; a custom type with
        // NaN pitch falls through to the basic filter. Every matching video and audio item gets
        // its own new filter object, keyed by the type's ordinal.
        if (ty == MusicFilterType.MUSIC_FILTER_CUSTOM
                && !Float.isNaN(pitch)) {
            for (int i = 0; i < ovs.size(); i++) {
                VideoObject br = ovs.get(i);
                if (cueId.equals(br.getCueId())) {
                    br.setEffect(ty.ordinal(), MusicConverter
                            .createReverbAudioFilter(pitch, rt, rt2, volume));
                }
            }
            for (int i = 0; i < brs.size(); i++) {
                AudioObject br = brs.get(i);
                if (cueId.equals(br.getCueId())) {
                    br.setEffect(ty.ordinal(), MusicConverter
                            .createReverbAudioFilter(pitch, rt, rt2, volume));
                }
            }
        } else {
            for (int i = 0; i < ovs.size(); i++) {
                VideoObject br = ovs.get(i);
                if (cueId.equals(br.getCueId())) {
                    br.setEffect(ty.ordinal(), MusicConverter
                            .createBasicAudioFilter(volume, folder));
                }
            }
            for (int i = 0; i < brs.size(); i++) {
                AudioObject br = brs.get(i);
                if (cueId.equals(br.getCueId())) {
                    br.setEffect(ty.ordinal(), MusicConverter
                            .createBasicAudioFilter(volume, folder));
                }
            }
        }
    }

    /**
     * 从指定路径中获取帧到图片
     *
     * @param videoPath 输入视频路径
     * @param imagePath 输出图片路径
     * @param timeStamp 时间戳
     * @param maxWidth  图片宽，不大于0时使用视频宽
     * @param maxHeight 图片高，不大于0时使用视频高
     * @return 提取成功标志
     */
    public static boolean extractFrameToImage(String videoPath,
                                              String imagePath, float timeStamp, int maxWidth, int maxHeight) {
        // Missing or empty paths fail at once without probing the video.
        if (videoPath == null || videoPath.isEmpty() || imagePath == null
                || imagePath.isEmpty()) {
            return false;
        }
        // If either limit is not positive, both are replaced by the probed video size.
        if (maxWidth <= 0 || maxHeight <= 0) {
            VideoEncodeConfig cfg = new VideoEncodeConfig();
            EnhanceVideoEditor.probeMediaInfo(videoPath, cfg, null);
            maxWidth = cfg.getWidth();
            maxHeight = cfg.getHeight();
        }

        // Negative timestamps become 0.1 s; seconds are sent as milliseconds, e.g. 2.5 becomes
        // 2500.
        float ts = timeStamp < 0 ? 0.1f : timeStamp;
        Bitmap bitmap = Bitmap.createBitmap(maxWidth, maxHeight,
                Bitmap.Config.ARGB_8888);
        boolean rlt = EnhanceVideoEditor.getSnapshotFromFile(videoPath, bitmap,
                (int) (ts * 1000), false);
        if (rlt) {
            try {
                // PNG is chosen only for an exact lowercase "png" extension; anything else is
                // saved with quality 80. An IOException makes the result false without printing;
                // other exceptions are printed too.
                BitmapUtils.saveBitmapToFile(bitmap,
                        "png".equals(getFileExtension(imagePath)), 80, imagePath);
            } catch (IOException e) {
                rlt = false;
            } catch (Exception e) {
                rlt = false;
                e.printStackTrace();
            }
        }
        return rlt;
    }

    /**
     * 从指定路径中获取文件扩展名
     *
     * @param pathStr 文件所在的路径
     * @return 文件扩展名
     */
    private static String getFileExtension(String pathStr) {
        // Returns the text after the last dot, or "" with no dot. "a/b.PNG" gives "PNG", which
        // does not count as PNG above; "dir.v/file" gives "v/file".
        int index = pathStr.lastIndexOf(".");
        if (index >= 0) {
            return pathStr.substring(index + 1);
        }
        return "";
    }

    /**
     * 视频水印
     *
     * @param watermark  水印
     * @param editor     编辑器
     * @param stdSize    大小
     * @param scenes     场景
     * @param cumulative 为 true 时总时长至少 1 秒
     */
    public static void addWatermark(Watermark watermark, EnhanceVideoEditor editor,
                                    BaseVirtual.Size stdSize, List<Scene> scenes, boolean cumulative) {

        // Does nothing when the path is null, empty, or not found as a file by FileUtils.isExist.
        if (null == watermark.getPath() || TextUtils.isEmpty(watermark.getPath())
                || !FileUtils.isExist(EnhanceVideoEditor.getContext(), watermark.getPath()))
            return;
        int w = 0;
        int h = 0;
        VideoEncodeConfig cfg = new VideoEncodeConfig();
        String path = watermark.getPath();
        if (path.startsWith("asset")) {
            path = path.replaceFirst("assets://", "");
            path = path.replaceFirst("asset://", "");
            try (InputStream in = EnhanceVideoEditor.getContext()
                    .getAssets().open(path)) {
                Bitmap bitmap = BitmapFactory
                        .decodeStream(in);
                if (null != bitmap) {
                    w = bitmap.getWidth();
                    h = bitmap.getHeight();
                    bitmap.recycle();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {

            EnhanceVideoEditor.probeMediaInfoFlagged(watermark.getPath(),
                    cfg, null, true);
            w = cfg.getWidth();
            h = cfg.getHeight();
        }


        // The SEO keeps the unstripped watermark path; only the size lookup used the stripped one.
        SEO gc = new SEO(watermark.getPath(), w, h);
        layoutWatermark(watermark, stdSize, w, h, gc);
        float start = watermark.getStartTime();
        float end = watermark.getEndTime();
        float dur = totalSceneDuration(scenes);
        if (cumulative) {
            dur = Math.max(1, dur);
        }
        // A valid window needs start >= 0, end > start and start before the total; end is clamped
        // to the total. Example: a 5 s total with start 2 and end 10 gives 2000..5000 ms; anything
        // else covers 0 to the total. With cumulative set, a 0.4 s total becomes 1 s, giving
        // 0..1000.
        if (dur > start && end > start && start >= 0) {
            end = Math.min(end, dur);
            gc.setTimeline((int) (start * 1000), (int) (end * 1000));
        } else {
            gc.setTimeline(0, (int) (dur * 1000));
        }
        editor.addDataSource(gc);
    }

    /**
     * 计算水印的显示区域
     */
    public static void layoutWatermark(Watermark watermark, BaseVirtual.Size stdSize,
                                       int w, int h, ImageObject gc) {
        // Picks the first mode that applies: gravity, layout rect, default show mode, then custom
        // rectangle. Everything is in pixels of stdSize, and the same rectangle is passed to both
        // setRect arguments.
        RectF rect = watermark.getShowRect();

        gc.setAlphaEnabled(true);
        // Only a path ending in ".gif" in any case is treated as non-static.
        gc.setStaticImage(!watermark.getPath().toLowerCase(Locale.US).endsWith(".gif"));
        gc.setFixed(true);
        Rect myRect = new Rect();
        if (watermark.isGravityMode()) {
            Rect outer = new Rect(0, 0, stdSize.width, stdSize.height);
            // Gravity.apply places a w by h box inside the full frame, offset by the x and y
            // adjustments.
            Gravity.apply(watermark.getGravity(), w, h, outer,
                    (int) watermark.getXAdj(), (int) watermark.getYAdj(), myRect);
            gc.setFillMode(0);
        } else if (watermark.isUseLayoutRect()) {
            // Rect fields are fractions of the frame. A zero width sizes the mark from the rect
            // height, keeping its aspect. Example: frame 1080x1920, image 200x100, rect left 0.5,
            // height 0.1 gives h 192, w 384, x (1080-384)*0.5 = 348. A zero height works the same
            // way from the width. A null rect keeps native size at the origin.
            float wmark = (float) w / h;
            int x = 0, y = 0;
            if (rect != null) {
                x = (int) (stdSize.width * rect.left);
                y = (int) (stdSize.height * rect.top);
                if (rect.width() == 0f) {
                    h = (int) (stdSize.height * rect.height());
                    w = (int) (h * wmark);
                    x = (int) ((stdSize.width - w) * rect.left);
                } else if (rect.height() == 0f) {
                    w = (int) (stdSize.width * rect.width());
                    h = (int) (w / wmark);
                    y = (int) ((stdSize.height - h) * rect.top);
                } else {
                    w = (int) (stdSize.width * rect.width());
                    h = (int) (stdSize.height * rect.height());
                }
            }
            myRect.set(x, y, x + w, y + h);
            gc.setFillMode(0);
        } else if (watermark.getShowMode() == Watermark.MODE_DEFAULT) {
            // right and bottom scale the native size when positive; left and top place the mark
            // within the free space. Example: frame 1000x500, image 200x100, rect (1,1,0.5,0.5)
            // gives 100x50 at (900,450), the bottom-right corner.
            int x = 0, y = 0;
            if (null != rect) {
                if (rect.right > 0) {
                    w = (int) (w * rect.right);
                }
                if (rect.bottom > 0) {
                    h = (int) (h * rect.bottom);
                }
                x = (int) ((stdSize.width - w) * rect.left);
                y = (int) ((stdSize.height - h) * rect.top);
            }
            myRect.set(x, y, x + w, y + h);
            gc.setFillMode(0);
        } else {
            // Custom modes take the rect as absolute frame fractions; with a null rect the box
            // stays empty. The show mode then picks fill mode 0, 2 or 1.
            if (null != rect) {
                myRect.set((int) (stdSize.width * rect.left), (int) (stdSize.height * rect.top),
                        (int) (stdSize.width * rect.right), (int) (stdSize.height * rect.bottom));
            }
            if (watermark.getShowMode() == Watermark.MODE_CUSTOM_RECT_NONE) {
                gc.setFillMode(0);
            } else if (watermark.getShowMode() == Watermark.MODE_CUSTOM_RECT_EXPANDING) {
                gc.setFillMode(2);
            } else {
                gc.setFillMode(1);
            }
        }
        gc.setRect(myRect, myRect);
        gc.setAnimationType(VisualM.AnimationType.STATIC);
    }

    /**
     * 拖尾
     *
     * @param ev      editorView
     * @param trailer 拖尾
     */
    public static void addTrailer(EditorView ev, Trailer trailer) {
        // Does nothing for an empty path, and returns silently if building the visuals throws.
        if (TextUtils.isEmpty(trailer.getPath())) {
            return;
        }
        String tsrc = trailer.getPath();
        ImageObject ima = (ImageObject) EnhanceVideoEditor.createMediaFromPath(tsrc);
        // Seconds become milliseconds. Example: fade 0.5 s and trailer 2 s give 500, 2000 and dur
        // 2500, so the effect spans -2500..0 while the image spans -2000..0.
        int fadeDur = (int) (trailer.getFadeDuration() * 1000);
        int overlapDur = (int) (trailer.getTrailerDuration() * 1000);
        int dur = fadeDur + overlapDur;
        if (null != ima) {
            try {
                AnimationEffects ae = new AnimationEffects(-dur, 0);
                // The first params ramp "default" from 0 to 0.2 and "brightness" from 1 to 0.45
                // over 0..fadeDur; the second holds those end values from fadeDur to dur.
                ae.addEventParams(65548,
                        new VisualM.FrameParams().addRangeParam("default", 0.0F,
                                0.2F).addRangeParam("brightness", 1.0F,
                                0.45F)
                                .setTimeRange(0,
                                        fadeDur));
                ae.addEventParams(65548,
                        new VisualM.FrameParams().addParam("default", 0.2F).addParam("brightness",
                                0.45F).setTimeRange(fadeDur,
                                dur));
                ae.commit(false);
                ev.addVisual(ae);
                // The created media object is used only for its size and is released once both
                // visuals are added.
                SEO gca = new SEO(tsrc, (int) ima.getWidth(), (int) ima.getHeight());
                gca.setTimeline(-overlapDur, 0);
                gca.setStaticImage(true);
                gca.setFillMode(1);
                gca.setFade(fadeDur, 0);
                ev.addVisual(gca);
                ima.release();
            } catch (Exception e) {
                return;
            }
        }
    }

}
