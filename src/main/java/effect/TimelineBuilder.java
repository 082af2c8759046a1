/*
 * Pushes editor models (M) into a timeline in a fixed order. Every add goes through addModal,
 * which routes to the ModalSink when built with one, or to the editor's data sources otherwise,
 * and drops nulls. addTimeline walks visuals, particles, effects, media, overlay effects,
 * picture-in-picture items and custom drawing, and records the latest visual end time.
 * addVisualModals later uses that time to stretch untimed audio, so addTimeline must run before
 * addTrackGroup for that stretch to happen. hasCallback is passed on to particles and caption
 * modal creation.
 */
package effect;

import android.util.Log;

import com.alvaza.BaseVirtual;
import com.alvaza.BaseVirtualView;
import com.alvaza.CoreHelper;
import com.alvaza.doodle.Doodle;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.BlendVisualM;
import com.alvaza.internal.editor.modal.CustomDrawM;
import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.T;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectMultiple;
import com.alvaza.models.MaskObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.PEImageObject;
import com.alvaza.models.Particle;
import com.alvaza.models.Pip;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;
import com.alvaza.models.caption.CaptionSeo;
import com.alvaza.models.internal.BlendBinding;
import com.alvaza.models.internal.EffectBinding;

import public_.mv.MVRegistry;
import public_.mv.ThemeInfo;
import project.ModalSink;
import rendering.CaptionExtBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TimelineBuilder {
    /**
     * Takes priority over editor when non-null. Each constructor sets only one of the two fields.
     */
    private ModalSink callback;
    private EnhanceVideoEditor editor;
    /**
     * Stays 0 until addTimeline runs, and disables the audio stretch while it is 0.
     */
    private int maxTime;

    public TimelineBuilder(EnhanceVideoEditor enhanceVideoEditor) {
        this.editor = enhanceVideoEditor;
    }

    private void addSeoList(List<SEO> list) {
        if (list == null) {
            return;
        }
        for (SEO seo : list) {
            addSeo(seo);
        }
    }

    /**
     * Only SEO and CaptionSeo elements are used, and other types are ignored without a log.
     */
    private void addSeoObjects(List<Object> list) {
        if (list == null) {
            return;
        }
        for (Object next : list) {
            if (next instanceof SEO) {
                addSeo((SEO) next);
            } else if (next instanceof CaptionSeo) {
                addCaptionSeo((CaptionSeo) next);
            }
        }
    }

    /**
     * maxTime is replaced on every call with the largest visual end time in this list, or 0 if the
     * list is empty. For example, ends of 3000 and 5000 give 5000.
     */
    public void addTimeline(List<VisualM> visualList, List<AnimationEffects> effectList, List<MediaObject> mediaList, List<AnimationEffects> overlayEffectList, CustomDrawM customDrawM, List<Particle> particleList, List<Pip> pipList, float width, float height, BaseVirtual baseVirtual, BaseVirtualView baseVirtualView) {
        int maxEnd = 0;
        for (VisualM next : visualList) {
            addModal(next);
            maxEnd = Math.max(next.getEndTime(), maxEnd);
        }
        this.maxTime = maxEnd;
        for (Particle particle : particleList) {
            addModal(particle.getEffect(hasCallback()));
        }
        for (AnimationEffects effects : effectList) {
            addModal(effects);
        }
        for (MediaObject mediaObject : mediaList) {
            addMediaObject(mediaObject, width, height, baseVirtual, baseVirtualView, false);
        }
        for (AnimationEffects effects : overlayEffectList) {
            addModal(effects);
        }
        addPipList(pipList, width, height, baseVirtual, baseVirtualView);
        if (customDrawM != null) {
            addModal(customDrawM);
        }
    }

    public boolean hasCallback() {
        return this.callback != null;
    }

    /**
     * The inner modal is added only when the object has no owner. The mask caption is added only
     * when withMask is true, which happens on the picture-in-picture path. A failure in
     * setVirtualVideo or setTimeline is ignored and the caption modal is still created.
     */
    private void addMediaObject(MediaObject mediaObject, float width, float height, BaseVirtual baseVirtual, BaseVirtualView baseVirtualView, boolean withMask) {
        MaskObject maskObject;
        CaptionExtObject captionExtObject;
        if (mediaObject.getInternalObj().getOwner() == null) {
            addModal(mediaObject.getInternalObj().getModal());
        }
        if (withMask && (maskObject = mediaObject.getMaskObject()) != null && (captionExtObject = maskObject.getCaption()) != null) {
            try {
                captionExtObject.setVirtualVideo(baseVirtual, baseVirtualView);
                captionExtObject.setTimeline(mediaObject.getTimelineFrom(), mediaObject.getTimelineTo());
            } catch (InvalidArgumentException ignored) {
            }
            // Width and height are truncated to int pixels.
            addModal(CaptionExtBinder.createModal(captionExtObject, new BaseVirtual.Size((int) width, (int) height), !hasCallback(), true));
        }
        Doodle doodle = mediaObject.getDoodle();
        if (doodle != null) {
            addDoodle(doodle, width, height);
        }
    }

    public TimelineBuilder(ModalSink modalSink) {
        this.callback = modalSink;
    }

    public void addModal(M modal) {
        if (modal != null) {
            if (this.callback != null) {
                this.callback.add(modal);
            } else {
                this.editor.addDataSource(modal);
            }
        }
    }

    /**
     * Dispatches each item by runtime type. PEImageObject is tested before MediaObject and is
     * unwrapped through getInternal. Caption items add the SEOs and audio already bound to them
     * and do not build new ones. Items of any other type are only logged.
     */
    private void addPipList(List<Pip> list, float width, float height, BaseVirtual baseVirtual, BaseVirtualView baseVirtualView) {
        for (Pip next : list) {
            if (next instanceof PEImageObject) {
                addMediaObject(((PEImageObject) next).getInternal(), width, height, baseVirtual, baseVirtualView, true);
            } else if (next instanceof MediaObject) {
                addMediaObject((MediaObject) next, width, height, baseVirtual, baseVirtualView, true);
            } else if (next instanceof CaptionLiteObject) {
                CaptionLiteObject captionLiteObject = (CaptionLiteObject) next;
                List<SEO> bindInternalObject = captionLiteObject.getBindInternalObject();
                // Filled by CaptionSeoUtils.createSeoList through its audio binding. It is null
                // when the caption has no music.
                List<AudioObject> bindInternalAudioList = captionLiteObject.getBindInternalAudioList();
                addSeoList(bindInternalObject);
                addAudioList(bindInternalAudioList);
            } else if (next instanceof CaptionObject) {
                for (Map.Entry<String, List<SEO>> entry : ((CaptionObject) next).getBindInternalObject().entrySet()) {
                    addSeoList(entry.getValue());
                }
            } else if (next instanceof CaptionExtObject) {
                CaptionSeo captionSeo = ((CaptionExtObject) next).getBindInternalObject();
                if (captionSeo != null) {
                    addCaptionSeo(captionSeo);
                }
            } else if (next instanceof DewatermarkObject) {
                Object bindObject = next.getBindObject();
                if (bindObject instanceof BlendBinding) {
                    addModal(((BlendBinding) bindObject).getModal());
                } else if (bindObject instanceof AnimationEffects) {
                    addModal((AnimationEffects) bindObject);
                }
            } else if (next instanceof EffectInfo) {
                Object bindObject = next.getBindObject();
                if (bindObject instanceof EffectBinding) {
                    addModal(((EffectBinding) bindObject).getInsertAtImp());
                }
            } else if (next instanceof EffectMultiple) {
                Object bindObject = next.getBindObject();
                if (bindObject instanceof List) {
                    // Every element is cast to EffectBinding, so the list must hold only that
                    // type.
                    List bindings = (List) bindObject;
                    int size = bindings.size();
                    for (int i = 0; i < size; i++) {
                        addModal(((EffectBinding) bindings.get(i)).getInsertAtImp());
                    }
                }
            } else if (next instanceof Particle) {
                addModal(((Particle) next).getEffect(hasCallback()));
            } else if (next instanceof Doodle) {
                // Repeats addDoodle: adds the doodle's model, then updates its preview size and
                // config.
                Doodle doodle = (Doodle) next;
                addModal(doodle.getDoodleObject());
                doodle.setPreviewSize(width, height);
                doodle.refreshConfig(true);
            } else {
                Log.e("DataHelper", "addPipList: " + next);
            }
        }
    }

    public void addDoodleList(List<Doodle> list, float width, float height) {
        for (Doodle next : list) {
            addDoodle(next, width, height);
        }
    }

    private void addLabelObjects(List<LabelObject> list) {
        if (list != null) {
            for (LabelObject labelObject : list) {
                // Each label object is added as an M through a cast.
                addModal((M) labelObject);
            }
        }
    }

    private void addDoodle(Doodle doodle, float width, float height) {
        addModal(doodle.getDoodleObject());
        doodle.setPreviewSize(width, height);
        doodle.refreshConfig(true);
    }

    /**
     * visualFirst chooses whether the visual models or the caption SEOs are added first.
     * Transitions and the insert-at models of both media lists always follow, in that order.
     */
    public void addTrackGroup(boolean visualFirst, int mvId, boolean mvFlag, int mvValue, List<M> modalList, boolean applyFilter, List<BlendEffectObject> blendEffectList, List<VisualFilterConfig> filterList, List<AnimationEffects> effectList, List<BlendVisualM> blendList, List<BlendVisualM> blendList2, List<Object> seoObjects, List<T> transitionList, List<MediaObject> mediaList, List<MediaObject> mediaList2) {
        if (visualFirst) {
            addVisualModals(mvId, modalList, mvFlag, mvValue, applyFilter, blendEffectList, blendList, blendList2, effectList, filterList);
            addSeoObjects(seoObjects);
        } else {
            addSeoObjects(seoObjects);
            addVisualModals(mvId, modalList, mvFlag, mvValue, applyFilter, blendEffectList, blendList, blendList2, effectList, filterList);
        }
        for (T transition : transitionList) {
            addModal(transition);
        }
        for (MediaObject mediaObject : mediaList) {
            addModal(mediaObject.getInsertAtImp());
        }
        for (MediaObject mediaObject : mediaList2) {
            addModal(mediaObject.getInsertAtImp());
        }
    }

    public void addAudioLists(List<AudioObject> originals, List<AudioObject> musics) {
        for (AudioObject audioObject : originals) {
            addModal(audioObject);
        }
        for (AudioObject audioObject : musics) {
            addModal(audioObject);
        }
    }

    private void addAudioList(List<AudioObject> list) {
        if (list == null) {
            return;
        }
        for (AudioObject audioObject : list) {
            addModal(audioObject);
        }
    }

    private void addSeo(SEO seo) {
        // SEOs with an empty or inverted time range are dropped. For example, a start and end both
        // at 2000 are skipped.
        if (seo.getStartTime() < seo.getEndTime()) {
            addModal((M) seo);
        }
    }

    /**
     * Order is mask captions, then captions, then labels.
     */
    private void addCaptionSeo(CaptionSeo captionSeo) {
        addSeoList(captionSeo.getMaskCaption());
        addSeoList(captionSeo.getCaptionList());
        addLabelObjects(captionSeo.getLabelObjectList());
    }

    /**
     * With mvId 0, a new ThemeInfo gets the blend effects from the registry. Otherwise the current
     * MV for that id is used. If there is no theme, the modal list is skipped, but the blend lists
     * and effects are still added.
     */
    private void addVisualModals(int mvId, List<M> modalList, boolean mvFlag, int mvValue, boolean applyFilter, List<BlendEffectObject> blendEffectList, List<BlendVisualM> blendList, List<BlendVisualM> blendList2, List<AnimationEffects> effectList, List<VisualFilterConfig> filterList) {
        ThemeInfo themeInfo;
        if (mvId == 0) {
            themeInfo = new ThemeInfo();
            MVRegistry.getInstance().applyBlendEffects(themeInfo, blendEffectList);
        } else {
            themeInfo = CoreHelper.getCurrentMV(mvId);
        }
        if (themeInfo != null) {
            ArrayList<M> mediaObjects = themeInfo.toMediaObjects(true, mvFlag, mvValue);
            if (mediaObjects != null) {
                // The theme's models are appended to the caller's list, so modalList grows. All of
                // it, old and new, is then added and filtered.
                modalList.addAll(mediaObjects);
                for (M next : modalList) {
                    // Audio without a time range spans the whole timeline
                    if ((next instanceof AudioObject) && this.maxTime > 0 && next.getStartTime() == next.getEndTime() && next.getEndTime() == 0) {
                        // For example, with maxTime 8000, an audio spanning 0 to 0 becomes 0 to
                        // 8000.
                        next.setTimelineRange(0, this.maxTime);
                    }
                    addModal(next);
                }
                applyFilters(applyFilter, modalList, filterList);
            }
        }
        for (BlendVisualM blendVisualM : blendList) {
            addModal(blendVisualM);
        }
        for (BlendVisualM blendVisualM : blendList2) {
            addModal(blendVisualM);
        }
        for (AnimationEffects effects : effectList) {
            addModal(effects);
        }
    }

    /**
     * When enabled and the list is non-empty, each ImageObject gets every filter in list order,
     * and filterList must then be non-null. The first filter passes true as the third argument.
     * Filters are committed once per image after all are added.
     */
    public void applyFilters(boolean enabled, List<M> modalList, List<VisualFilterConfig> filterList) {
        if (enabled && modalList != null && modalList.size() > 0) {
            for (M next : modalList) {
                if (next instanceof ImageObject) {
                    ImageObject visualM = (ImageObject) next;
                    for (int i = 0; i < filterList.size(); i++) {
                        VisualFilterConfig visualFilterConfig = filterList.get(i);
                        visualM.addFilter(visualFilterConfig.getId(), visualFilterConfig.build(), i == 0);
                    }
                    visualM.commitFilters();
                }
            }
        }
    }

    /**
     * Latest visual end time from the last addTimeline call, or 0 before any call.
     */
    public int getMaxTime() {
        return this.maxTime;
    }
}
