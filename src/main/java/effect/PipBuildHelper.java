/*
 * Keeps an ordered list of picture-in-picture items (Pip) for an EditorTarget and turns each one
 * into visual layers by dispatching on its runtime type. build rebinds every stored pip against
 * the editor's video objects and the output size. insertPip adds one pip and places its visuals
 * relative to an anchor VisualM, updatePip reorders visuals that already exist, and deletePip
 * removes and releases them. The size and loader fields stay null until build runs, and insertPip
 * passes them on, so build is expected first. Mutating methods synchronize on this helper, and the
 * attach helpers and updatePip also lock the editor.
 */
package effect;

import android.content.Context;
import android.util.Log;

import com.alvaza.BaseVirtual;
import com.alvaza.doodle.Doodle;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.BlendVisualM;
import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.ParticleEffect;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectMultiple;
import com.alvaza.models.MediaObject;
import com.alvaza.models.PEImageObject;
import com.alvaza.models.Particle;
import com.alvaza.models.Pip;
import com.alvaza.models.Scene;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;
import com.alvaza.models.caption.CaptionSeo;

import project.EditorTarget;
import project.ModalSink;
import bridges.DewatermarkBinder;
import bridges.MediaBinder;
import bridges.MediaTransfer;
import bridges.VisualBinder;
import rendering.BlendBuilder;
import rendering.CaptionExtBinder;
import rendering.CaptionExtRemover;
import rendering.CaptionLiteRemover;
import rendering.CaptionTarget;
import rendering.GroupVirtualView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PipBuildHelper {
    private final EditorTarget editor;
    /**
     * Order matters: getFirstVisual and getLastVisual read the two ends, and insertPip uses a
     * non-negative intervalMs as a position in this list.
     */
    private List<Pip> pips;
    /**
     * Re-read from the editor on every build and handed to mediaHelper.prepare and to
     * MediaBinder.bind.
     */
    private com.alvaza.models.internal.MusicFilterConfig sceneGroup;
    /**
     * Set only by build and later passed to BlendBuilder and CaptionExtBinder in insertPip's
     * caption branches.
     */
    private CaptionStore loader;
    /**
     * Created once per helper with the same editor; every insertion, removal and add* call goes
     * through this binder.
     */
    private VisualBinder mediaHelper;
    /**
     * Output size from the last build; null before then, which the Doodle branch of insertPip
     * dereferences.
     */
    private BaseVirtual.Size size;

    public PipBuildHelper(EditorTarget editor) {
        this.editor = editor;
        pips = new ArrayList<>();
        mediaHelper = new VisualBinder(editor);
    }

    public VisualM getVisualAt(int index) {
        // An index at or past the end gives null. For example, with 3 pips, index 3 returns null.
        // A negative index still reaches List.get and throws IndexOutOfBoundsException.
        if (index >= pips.size()) {
            return null;
        }
        return getVisual(pips.get(index));
    }

    public List<Pip> getPips() {
        return pips;
    }

    /**
     * Unlike getLastVisual, this uses getInsertAtImp for every pip type, with no type dispatch.
     */
    public VisualM getVisual(Pip pip) {
        if (pip != null) {
            return pip.getInsertAtImp();
        } else {
            return null;
        }
    }

    public VisualM getFirstVisual() {
        // Uses getInsertAtImp directly, so media pips are not resolved through their internal
        // object here the way getLastVisual resolves them.
        if (pips.size() == 0) {
            return null;
        }
        return pips.get(0).getInsertAtImp();
    }

    public void reset() {
        // unloadPips(true) releases media internals and then clears the list, so the refreshPips
        // call inside it walks an empty list.
        unloadPips(true);
    }

    public int indexOfPip(Pip pip) {
        // Matches by equals and gives -1 when the pip is absent.
        return pips.indexOf(pip);
    }

    public VisualM getLastVisual() {
        if (pips.size() == 0) return null;
        Pip pip = pips.get(pips.size() - 1);
        // Media pips take the visual from their internal object, while dewatermark, doodle and
        // effect pips use their insert root. Every other type falls through to the shape of its
        // bind object.
        if (pip instanceof PEImageObject) {
            return ((PEImageObject) pip).getInternalObj().getVisualM();
        } else if (pip instanceof MediaObject) {
            return ((MediaObject) pip).getInternalObj().getVisualM();
        } else if (pip instanceof DewatermarkObject) {
            return pip.getInsertAtImp();
        } else if (pip instanceof Doodle) {
            return pip.getInsertAtImp();
        } else if (pip instanceof EffectInfo) {
            return pip.getInsertAtImp();
        } else if (pip instanceof EffectMultiple) {
            return pip.getInsertAtImp();
        } else {
            Object o = pip.getBindObject();
            // A List bind object yields its last element; an empty list falls through to null.
            if (o instanceof List) {
                List<VisualM> visualMs = (List<VisualM>) o;
                if (visualMs.size() > 0) {
                    return visualMs.get(visualMs.size() - 1);
                }
            } else if (o instanceof HashMap) {
                // take the last non-empty list of the map
                List<VisualM> list = null;
                // HashMap iteration order is hash-based, not insertion-based, so "last" means the
                // last non-empty list met during iteration. For example, with entries a->[v1] and
                // b->[], v1 is returned whatever order the two are visited in.
                for (Map.Entry<String, List<VisualM>> stringListEntry : ((HashMap<String, List<VisualM>>) o).entrySet()) {
                    List<VisualM> visualMs = stringListEntry.getValue();
                    if (visualMs.size() > 0) {
                        list = visualMs;
                    }
                }
                if (list != null && list.size() > 0) {
                    return list.get(list.size() - 1);
                }
            } else if (o instanceof CaptionSeo) {
                // Caption data bound as a CaptionSeo reports its own trailing visual.
                return ((CaptionSeo) o).getAfterInsertAt();
            }
        }
        // Reached for an empty pip list handled above, empty bind lists, a map whose lists are all
        // empty, or a bind object of another shape.
        return null;
    }

    /**
     * Forwards straight to mediaHelper and does not record the object in pips.
     */
    public void addMediaObject(MediaObject mediaObject, VisualM mVisualM, boolean canOverlap, int intervalMs, boolean updatePositon) {
        this.mediaHelper.addMediaObject(mediaObject, mVisualM, canOverlap, intervalMs, updatePositon);
    }

    /**
     * Stores size and loader, prepares mediaHelper, unloads media internals without clearing the
     * list, then rebinds each pip by type. Caption pips are built here with a final flag of true,
     * whereas insertPip passes false. Doodle and Particle pips are not rebound here.
     */
    public synchronized void build(Context context, BaseVirtual.Size outputSize, boolean canCompile, CaptionStore loader, boolean updatePosition) {
        this.size = outputSize;
        this.loader = loader;
        List<VideoObject> videoObjects = editor.getVideoObjects();
        sceneGroup = editor.getMusicFilterConfig();
        this.mediaHelper.prepare(loader, outputSize, sceneGroup);
        // shouldClear is false so the loop below still has every pip to rebind; only the media
        // internals are released and reset.
        unloadPips(false);
        // The length is read once. The list must not change during the loop, which holds for other
        // synchronized methods of this helper.
        for (int i = 0, len = pips.size(); i < len; i++) {
            Pip pip = pips.get(i);
            if (pip instanceof PEImageObject) {
                // A PEImageObject is bound through its internal MediaObject, with the same
                // arguments as a plain MediaObject.
                MediaBinder.bind(((PEImageObject) pip).getInternal(), videoObjects, size, sceneGroup, updatePosition);
            } else if (pip instanceof MediaObject) {
                MediaBinder.bind((MediaObject) pip, videoObjects, size, sceneGroup, updatePosition);
            } else if (pip instanceof CaptionLiteObject || pip instanceof CaptionObject || pip instanceof CaptionExtObject) {
                // All three caption types share one builder through the CaptionItem cast.
                BlendBuilder.build((com.alvaza.models.internal.CaptionItem) pip, outputSize, loader, updatePosition, true);
            } else if (pip instanceof DewatermarkObject) {
                DewatermarkBinder.bind((DewatermarkObject) pip, size);

            } else if (pip instanceof Doodle) {

            } else if (pip instanceof EffectInfo) {
                EffectHelper2.applyEffectInfo((EffectInfo) pip);
            } else if (pip instanceof EffectMultiple) {
                EffectHelper2.applyEffectMultiple((EffectMultiple) pip);
            } else if (pip instanceof Particle) {

            }
        }
    }

    public synchronized boolean addPip(Pip pip) {
        // Duplicates are found with contains (equals). A duplicate returns false and leaves the
        // list unchanged; otherwise the result of ArrayList.add (true) is returned.
        if (!pips.contains(pip)) {
            return pips.add(pip);
        }
        return false;
    }



    // captions bound to a scene go into that scene's group, all others into the editor's sink
    private CaptionTarget resolveCaptionExtView(CaptionExtObject captionExtObject) {
        Scene scene = captionExtObject.getApplyScene();
        if (scene != null) {
            // A new GroupVirtualView wrapper around the scene's group is made on each call.
            return new GroupVirtualView(scene.getExtScene().getMGroup());
        } else {
            return editor.getModalSink();
        }
    }

    public synchronized void insertPip(Pip pip, VisualM mVisualM, int intervalMs, boolean updatePositon, int addType, boolean canCompile) {
        // A non-negative intervalMs is used as a list index. For example, with 2 pips, 1 places
        // the new pip between them. An index above size() throws IndexOutOfBoundsException, and
        // this path has no duplicate check. A negative value appends through addPip, which skips
        // duplicates, but the type dispatch below runs either way.
        if (intervalMs >= 0) {
            pips.add(intervalMs, pip);
        } else {
            addPip(pip);
        }
        if (pip instanceof PEImageObject) {
            // canCompile arrives in attachMediaObject's last parameter, named entryPosition.
            attachMediaObject(((PEImageObject) pip).getInternal(), mVisualM, updatePositon, addType, canCompile);
        } else if (pip instanceof MediaObject) {
            attachMediaObject((MediaObject) pip, mVisualM, updatePositon, addType, canCompile);
        } else if (pip instanceof CaptionLiteObject) {
            CaptionLiteObject captionLiteObject = (CaptionLiteObject) pip;
            // Built with updatePosition false and the final flag false. Visuals are inserted,
            // bound audio is added and the sink refreshed only when the result is a List; any
            // other result leaves the caption unplaced.
            Object object = BlendBuilder.build(captionLiteObject, size, loader, false, false);
            if (object instanceof List) {
                List<VisualM> list = (List<VisualM>) object;
                mediaHelper.insertVisuals(list, mVisualM, updatePositon, canCompile);
                List<AudioObject> audioML = captionLiteObject.getBindInternalAudioList();
                if (audioML != null) {
                    for (int i = 0, len = audioML.size(); i < len; i++) {
                        AudioObject audioObject = audioML.get(i);
                        // Each AudioObject bound inside the caption goes to the editor's sink, not
                        // to this helper's list.
                        this.editor.getModalSink().addAudio(audioObject);
                    }
                }
                this.editor.getModalSink().refresh();
            }
        } else if (pip instanceof CaptionExtObject) {
            CaptionExtObject captionExtObject = (CaptionExtObject) pip;
            CaptionTarget captionTarget = resolveCaptionExtView(captionExtObject);
            // With canCompile, CaptionExtBinder does the whole binding. Otherwise the caption is
            // built here and its parts are inserted one by one by bindCaptionSeo.
            if (canCompile) {
                CaptionExtBinder.bind(captionTarget, captionExtObject, size, loader, false);
            } else {
                CaptionSeo captionSeo = captionExtObject.getBindInternalObject();
                // The build result is cast to CaptionSeo, so any other type throws
                // ClassCastException, and bindCaptionSeo needs it to be non-null.
                captionSeo = (CaptionSeo) BlendBuilder.build((com.alvaza.models.internal.CaptionItem) pip, size, loader, false, false);
                bindCaptionSeo(captionTarget, captionSeo, mVisualM, updatePositon, canCompile);
            }
            // Refreshes the resolved target (scene group or sink) after either path.
            captionTarget.refresh();
        } else if (pip instanceof DewatermarkObject) {
            attachDewatermark((DewatermarkObject) pip, mVisualM, updatePositon, canCompile);

        } else if (pip instanceof EffectInfo) {
            EffectInfo effectInfo = (EffectInfo) pip;
            // The effect is applied first so that its bind object exists before it is read below.
            EffectHelper2.applyEffectInfo(effectInfo);
            Object blendBinding = effectInfo.getBindObject();
            if (blendBinding instanceof com.alvaza.models.internal.EffectBinding) {
                Object object = ((com.alvaza.models.internal.EffectBinding) blendBinding).getBindObject();
                // Only an AnimationEffects held by the binding is inserted; a binding holding
                // anything else is applied but not placed.
                if (object instanceof AnimationEffects) {
                    this.mediaHelper.insertVisual((AnimationEffects) object, mVisualM, updatePositon, canCompile);
                }
            }
        } else if (pip instanceof EffectMultiple) {
            EffectMultiple effectMultiple = (EffectMultiple) pip;
            EffectHelper2.applyEffectMultiple(effectMultiple);
            Object blendBinding = effectMultiple.getBindObject();
            if (blendBinding instanceof List) {
                List<com.alvaza.models.internal.EffectBinding> list = (List<com.alvaza.models.internal.EffectBinding>) blendBinding;
                // Every binding's AnimationEffects is inserted against the same anchor mVisualM.
                for (int i = 0, len = list.size(); i < len; i++) {
                    Object object = list.get(i).getBindObject();
                    if (object instanceof AnimationEffects) {
                        this.mediaHelper.insertVisual((AnimationEffects) object, mVisualM, updatePositon, canCompile);
                    }
                }
            }
        } else if (pip instanceof Particle) {
            Particle particle = (Particle) pip;
            ParticleEffect particleEffect = particle.getEffect();

            // The particle's effect is inserted as one visual.
            this.mediaHelper.insertVisual(particleEffect, mVisualM, updatePositon, canCompile);
        } else if (pip instanceof Doodle) {
            Doodle doodle = (Doodle) pip;
            // The preview size must be set from the output size before the doodle object is
            // inserted and refreshed.
            doodle.setPreviewSize(size.width, size.height);
            this.mediaHelper.insertVisual(doodle.getDoodleObject(), mVisualM, updatePositon, canCompile);
            doodle.refreshConfig(false);
            doodle.refresh(false, true);
        }
    }

    private void bindCaptionSeo(CaptionTarget captionTarget, CaptionSeo captionSeo, VisualM mVisualM, boolean updatePositon, boolean canCompile) {

        // Inserts masks, then captions, then labels, all against the same anchor; a null list is
        // skipped.
        if (captionSeo.getMaskCaption() != null) {
            for (VisualM visualM : captionSeo.getMaskCaption()) {
                captionTarget.insert(visualM, mVisualM, updatePositon, canCompile);
            }
        }
        if (captionSeo.getCaptionList() != null) {
            for (VisualM visualM : captionSeo.getCaptionList()) {
                captionTarget.insert(visualM, mVisualM, updatePositon, canCompile);
            }
        }
        if (captionSeo.getLabelObjectList() != null) {
            for (SEO captionObject : captionSeo.getLabelObjectList()) {
                captionTarget.insert(captionObject, mVisualM, updatePositon, canCompile);
            }
        }

    }

    private synchronized void attachMediaObject(MediaObject mediaObj, VisualM mVisualM, boolean updatePositon, int addType, boolean entryPosition) {
        // This takes the helper's lock and then the editor's; attachDewatermark does the same.
        // Without a sink the media object is not attached, though insertPip has already put the
        // pip in the list.
        synchronized (editor) {
            if (editor.getModalSink() == null) {
                return;
            }
            this.mediaHelper.addMediaObject(mediaObj, mVisualM, updatePositon, addType, entryPosition);
        }
    }

    private synchronized void attachDewatermark(DewatermarkObject dewatermark, VisualM mVisualM, boolean updatePositon, boolean canCompile) {
        synchronized (editor) {
            if (editor.getModalSink() == null) return;
            // Binding runs first so that getBindObject below returns the freshly bound object.
            DewatermarkBinder.bind(dewatermark, size);
            Object obj = dewatermark.getBindObject();
            if (obj instanceof com.alvaza.models.internal.BlendBinding) {
                com.alvaza.models.internal.BlendBinding blendBinding = (com.alvaza.models.internal.BlendBinding) obj;
                M editorModel = blendBinding.getModal();
                // The blend visual is inserted only when getStartTime() is below getEndTime() on the
                // model from getModal(). Otherwise the dewatermark stays bound but is not placed.
                if (editorModel.getStartTime() < editorModel.getEndTime()) {
                    mediaHelper.insertVisual(blendBinding.getBlendVisual(), mVisualM, updatePositon, canCompile);
                }
            } else if (obj instanceof AnimationEffects) {
                mediaHelper.insertVisual((AnimationEffects) obj, mVisualM, updatePositon, canCompile);
            }
        }
    }

    /**
     * Returns false and changes nothing when getInsertAtImp() gives no root. The last flag comes
     * from updatePip's canCompile.
     */
    private boolean updateMediaObject(MediaObject mediaObj, VisualM mVisualM, boolean updatePositon, boolean isUpdatePosition) {
        VisualM mVisualM1 = mediaObj.getInsertAtImp();
        if (mVisualM1 == null) {
            Log.e("PIPBuildHelper", "updateMediaObject: root is null ");
            return false;
        }
        // Raw List taken from the internal object's animation effects; null skips
        // MediaTransfer.apply below.
        List blendVisualMList = mediaObj.getInternalObj().getAnimationEffects();
        if (blendVisualMList != null) {
            blendVisualMList = new ArrayList<>(blendVisualMList);
        }
        // The blend list is copied before reset() runs, so MediaTransfer.apply gets the entries as
        // they stood before the reset.
        mediaObj.getInternalObj().reset();
        // With no anchor, the root goes after the main layer's getInsertAtAfter(4) with the
        // update-position flag forced to true; otherwise the caller's anchor and flag are used.
        if (mVisualM == null) {
            mVisualM1.setOrderBy(editor.getMainLayer().getInsertAtAfter(4), true, isUpdatePosition);
        } else {
            mVisualM1.setOrderBy(mVisualM, updatePositon, isUpdatePosition);
        }

        if (blendVisualMList != null) {
            MediaTransfer.apply(editor, blendVisualMList, mediaObj, updatePositon, isUpdatePosition);
        }
        return true;
    }


    /**
     * Reorders existing visuals without rebuilding them, except for a dewatermark BlendBinding,
     * which is removed and inserted again. It returns false when there is no sink, the type is
     * unhandled, or the required bind data is null or empty. Doodle, EffectInfo and Particle pips
     * return true even when they have no root. With a null anchor, visuals are chained after each
     * other starting from the main layer; with an anchor, each visual gets the same anchor.
     */
    public boolean updatePip(Pip pip, VisualM mVisualM, boolean updatePositon, boolean canCompile) {
        synchronized (editor) {
            ModalSink sink = editor.getModalSink();
            if (sink == null) return false;
            if (pip instanceof PEImageObject) {
                // Media pips return updateMediaObject's result, which is false when the object has
                // no root.
                return updateMediaObject(((PEImageObject) pip).getInternal(), mVisualM, updatePositon, canCompile);
            } else if (pip instanceof MediaObject) {
                return updateMediaObject((MediaObject) pip, mVisualM, updatePositon, canCompile);
            } else if (pip instanceof CaptionLiteObject) {
                List<SEO> captionObjectList = ((CaptionLiteObject) pip).getBindInternalObject();
                if (captionObjectList == null) return false;
                if (mVisualM == null) {
                    // chain each layer after the previous one
                    VisualM dummy = editor.getMainLayer().getInsertAtAfter(4);
                    Iterator<SEO> visualMIterator = captionObjectList.iterator();
                    while (visualMIterator.hasNext()) {
                        SEO captionObject = visualMIterator.next();
                        captionObject.setOrderBy(dummy, true, canCompile);
                        dummy = captionObject;
                    }
                } else {
                    // Every caption layer gets the same anchor and the caller's updatePositon.
                    for (SEO captionObject : captionObjectList) {
                        captionObject.setOrderBy(mVisualM, updatePositon, canCompile);
                    }
                }
            } else if (pip instanceof CaptionExtObject) {

                CaptionSeo captionSeo = ((CaptionExtObject) pip).getBindInternalObject();
                if (captionSeo == null) return false;
                List<SEO> maskObjectList = captionSeo.getMaskCaption();
                List<SEO> captionObjects = captionSeo.getCaptionList();
                List labelObjectList = captionSeo.getLabelObjectList();
                if (mVisualM == null) {
                    // One chain runs across masks, then captions, then labels. For example, masks
                    // [m1], captions [c1, c2] and labels [l1] give m1 after the base, c1 after m1,
                    // c2 after c1 and l1 after c2.
                    VisualM dummy = editor.getMainLayer().getInsertAtAfter(4);
                    if (maskObjectList != null) {
                        Iterator<SEO> visualMIterator = maskObjectList.iterator();
                        while (visualMIterator.hasNext()) {
                            SEO maskObject = visualMIterator.next();
                            maskObject.setOrderBy(dummy, true, canCompile);
                            dummy = maskObject;
                        }
                    }

                    if (captionObjects != null) {
                        Iterator<SEO> visualMIterator = captionObjects.iterator();
                        while (visualMIterator.hasNext()) {
                            SEO captionObject = visualMIterator.next();
                            captionObject.setOrderBy(dummy, true, canCompile);
                            dummy = captionObject;
                        }
                    }

                    if (labelObjectList != null) {
                        Iterator objectIterator = labelObjectList.iterator();

                        while (objectIterator.hasNext()) {
                            // The raw list's elements are cast to LabelObject, so any other
                            // element throws ClassCastException.
                            LabelObject captionObject = (LabelObject) objectIterator.next();
                            captionObject.setOrderBy(dummy, true, canCompile);
                            dummy = captionObject;
                        }
                    }
                } else {
                    if (maskObjectList != null) {
                        for (SEO maskObject : maskObjectList) {
                            maskObject.setOrderBy(mVisualM, updatePositon, canCompile);
                        }
                    }
                    if (captionObjects != null) {
                        for (SEO captionObject : captionObjects) {
                            captionObject.setOrderBy(mVisualM, updatePositon, canCompile);
                        }
                    }
                    if (labelObjectList != null) {
                        for (LabelObject labelObject : (List<LabelObject>) labelObjectList) {
                            labelObject.setOrderBy(mVisualM, updatePositon, canCompile);
                        }
                    }
                }
            } else if (pip instanceof CaptionObject) {
                HashMap<String, List<SEO>> maskCaption = ((CaptionObject) pip).getBindInternalObject();
                if (maskCaption == null) return false;
                Set<Map.Entry<String, List<SEO>>> maskSet = maskCaption.entrySet();
                if (mVisualM == null) {
                    // The chain continues from one map entry to the next in HashMap iteration
                    // order, so the order across entries is not the order they were put in.
                    VisualM dummy = editor.getMainLayer().getInsertAtAfter(4);
                    for (Map.Entry<String, List<SEO>> entry : maskSet) {
                        List<SEO> vs = entry.getValue();
                        // Null or empty lists are skipped without breaking the chain.
                        if (vs != null && vs.size() > 0) {
                            Iterator<SEO> visualMIterator = vs.iterator();
                            while (visualMIterator.hasNext()) {
                                SEO maskObject = visualMIterator.next();
                                maskObject.setOrderBy(dummy, true, canCompile);
                                dummy = maskObject;
                            }
                        }
                    }
                } else {
                    for (Map.Entry<String, List<SEO>> entry : maskSet) {
                        List<SEO> vs = entry.getValue();
                        if (vs != null && vs.size() > 0) {
                            for (SEO maskObject : vs) {
                                maskObject.setOrderBy(mVisualM, updatePositon, canCompile);
                            }
                        }
                    }
                }
            } else if (pip instanceof DewatermarkObject) {
                // An AnimationEffects binding is moved in place; a BlendBinding is removed and
                // inserted again.
                Object obj = ((DewatermarkObject) pip).getBindObject();
                if (obj instanceof AnimationEffects) {
                    AnimationEffects animationEffects = (AnimationEffects) obj;
                    if (mVisualM != null) {
                        animationEffects.setOrderBy(mVisualM, updatePositon, canCompile);
                    } else {
                        animationEffects.setOrderBy(editor.getMainLayer().getInsertAtAfter(4), true, canCompile);
                    }
                } else if (obj instanceof com.alvaza.models.internal.BlendBinding) {
                    BlendVisualM blendVisualM = ((com.alvaza.models.internal.BlendBinding) obj).getBlendVisual();
                    this.mediaHelper.removeVisual(blendVisualM, false);
                    // Unlike the other branches, a null mVisualM is passed to insertVisual as it
                    // is, with no main-layer anchor substituted.
                    this.mediaHelper.insertVisual(blendVisualM, mVisualM, updatePositon, canCompile);
                }
            } else if (pip instanceof Doodle) {
                // Doodle, EffectInfo and Particle each move one root; a missing root changes
                // nothing but still returns true.
                VisualM root = pip.getInsertAtImp();
                if (root != null) {
                    if (mVisualM != null) {
                        root.setOrderBy(mVisualM, updatePositon, canCompile);
                    } else {
                        root.setOrderBy(editor.getMainLayer().getInsertAtAfter(4), true, canCompile);
                    }
                }
            } else if (pip instanceof EffectInfo) {
                VisualM root = pip.getInsertAtImp();
                if (root != null) {
                    if (mVisualM != null) {
                        root.setOrderBy(mVisualM, updatePositon, canCompile);
                    } else {
                        root.setOrderBy(editor.getMainLayer().getInsertAtAfter(4), true, canCompile);
                    }
                }
            } else if (pip instanceof EffectMultiple) {
                Object bindObject = pip.getBindObject();
                if (bindObject == null) return false;
                List<com.alvaza.models.internal.EffectBinding> effects = (List<com.alvaza.models.internal.EffectBinding>) bindObject;
                // An empty binding list returns false without changes.
                if (effects == null || effects.size() == 0) return false;
                // This local shadows the size field.
                int size = effects.size();
                if (mVisualM == null) {
                    VisualM dummy = editor.getMainLayer().getInsertAtAfter(4);
                    for (int i = 0; i < size; i++) {
                        com.alvaza.models.internal.EffectBinding effectBinding = effects.get(i);
                        VisualM root = effectBinding.getInsertAtImp();
                        // Bindings without a root are skipped, and the chain continues from the
                        // last placed root. For example, roots [r1, null, r3] put r3 after r1.
                        if (root != null) {
                            root.setOrderBy(dummy, true, canCompile);
                            dummy = root;
                        }
                    }
                } else {
                    for (int i = 0; i < size; i++) {
                        com.alvaza.models.internal.EffectBinding effectBinding = effects.get(i);
                        VisualM root = effectBinding.getInsertAtImp();
                        if (root != null) {
                            root.setOrderBy(mVisualM, updatePositon, canCompile);
                        }
                    }
                }
            } else if (pip instanceof Particle) {
                VisualM root = pip.getInsertAtImp();
                if (root != null) {
                    if (mVisualM != null) {
                        root.setOrderBy(mVisualM, updatePositon, canCompile);
                    } else {
                        root.setOrderBy(editor.getMainLayer().getInsertAtAfter(4), true, canCompile);
                    }
                }
            } else {
                // Unhandled types change nothing.
                return false;
            }
            return true;
        }
    }

    /**
     * Removes the pip from the list and tears down its visuals by type. Media pips are torn down
     * before removal and the other types after; pips.remove drops only the first equal entry. An
     * unhandled type is only logged and stays in the list.
     */
    public synchronized void deletePip(Pip pip, boolean canCompile) {
        if (pip instanceof PEImageObject) {
            PEImageObject pe = (PEImageObject) pip;
            // The PEImageObject is torn down through its internal MediaObject. If the sink is null
            // that step is skipped, but the pip is still removed.
            removeMediaObject(pe.getInternal(), canCompile);
            pips.remove(pe);
        } else if (pip instanceof MediaObject) {
            removeMediaObject((MediaObject) pip, canCompile);
            pips.remove(pip);
        } else if (pip instanceof CaptionLiteObject) {
            pips.remove(pip);
            CaptionLiteObject captionLiteObject = (CaptionLiteObject) pip;
            CaptionLiteRemover.remove(editor.getModalSink(), captionLiteObject, null);
        } else if (pip instanceof CaptionExtObject) {
            pips.remove(pip);
            CaptionExtObject captionExtObject = (CaptionExtObject) pip;
            CaptionSeo captionSeo = captionExtObject.getBindInternalObject();
            if (captionSeo != null) {
                CaptionTarget captionTarget = resolveCaptionExtView(captionExtObject);
                // Null would only come from a caption with no scene and an editor with no sink.
                // The CaptionSeo is recycled in either case.
                if (captionTarget != null) {
                    CaptionExtRemover.remove(captionTarget, captionSeo, canCompile);
                } else {
                    Log.e("PIPBuildHelper", "deletePip: virtualView is null");
                }
                captionSeo.recycle();
            }
        } else if (pip instanceof CaptionObject) {
            pips.remove(pip);
            CaptionObject captionObject = (CaptionObject) pip;
            HashMap<String, List<SEO>> seo = captionObject.getBindInternalObject();
            if (seo != null) {
                for (Map.Entry<String, List<SEO>> entry : seo.entrySet()) {
                    List<SEO> captionObjectList = entry.getValue();
                    this.mediaHelper.removeVisuals(captionObjectList, canCompile);
                }
                // Removes each entry's visuals and then empties the map the pip still holds.
                seo.clear();
            }
        } else if (pip instanceof DewatermarkObject) {
            pips.remove(pip);
            // The root visual is removed, the bind object is released according to its type, and
            // then the binding is cleared.
            if (pip.getInsertAtImp() != null) {
                this.mediaHelper.removeVisual(pip.getInsertAtImp(), canCompile);
            }
            Object obj = pip.getBindObject();
            if (obj instanceof com.alvaza.models.internal.BlendBinding) {
                ((com.alvaza.models.internal.BlendBinding) obj).release();
            } else if (obj instanceof AnimationEffects) {
                AnimationEffects animationEffects = ((AnimationEffects) obj);
                animationEffects.release();
            }
            ((DewatermarkObject) pip).bindInternalObject(null);
        } else if (pip instanceof EffectInfo) {
            pips.remove(pip);
            VisualM root = pip.getInsertAtImp();
            if (root != null) {
                // The root is removed from the binder before it is released, and then the pip's
                // binding is cleared.
                this.mediaHelper.removeVisual(root, canCompile);
                root.release();
            }

            ((EffectInfo) pip).bindInternalObject(null);
        } else if (pip instanceof EffectMultiple) {
            pips.remove(pip);
            EffectMultiple effectMultiple = (EffectMultiple) pip;
            Object bindObject = pip.getBindObject();
            if (bindObject instanceof List) {
                List<com.alvaza.models.internal.EffectBinding> effectBindingList = (List<com.alvaza.models.internal.EffectBinding>) bindObject;
                // Each binding's AnimationEffects is removed and released, its slot is set to
                // null, and afterwards the pip's whole binding is cleared.
                for (int i = 0, len = effectBindingList.size(); i < len; i++) {
                    com.alvaza.models.internal.EffectBinding effect = effectBindingList.get(i);
                    Object object = effect.getBindObject();
                    if (object instanceof AnimationEffects) {
                        AnimationEffects animationEffects = ((AnimationEffects) object);
                        this.mediaHelper.removeVisual(animationEffects, canCompile);
                        animationEffects.release();
                    }
                    effect.setAnimationEffects(null);
                }
            }
            effectMultiple.bindInternalObject(null);
        } else if (pip instanceof Particle) {
            pips.remove(pip);
            VisualM root = pip.getInsertAtImp();
            // Particle and doodle pips are recycled only when they have a root; without one they
            // are just dropped from the list.
            if (root != null) {
                this.mediaHelper.removeVisual(root, canCompile);
                Particle po = (Particle) pip;
                po.recycle();
            }
        } else if (pip instanceof Doodle) {
            pips.remove(pip);
            VisualM root = pip.getInsertAtImp();
            if (root != null) {
                this.mediaHelper.removeVisual(root, canCompile);
                Doodle doodle = (Doodle) pip;
                doodle.recycle();
            }
        } else {
            // Unhandled types are logged and stay in pips.
            Log.e("PIPBuildHelper", "deletePip: " + pip);
        }
    }


    private synchronized void removeMediaObject(MediaObject mediaObject, boolean canCompile) {
        // Without a sink, MediaTransfer.remove is not called.
        if (this.editor.getModalSink() == null) return;
        MediaTransfer.remove(editor, mediaObject, canCompile);
    }

    private synchronized void unloadPips(boolean shouldClear) {
        // Only media pips own internals to release here; other types are left untouched.
        for (Pip pip : pips) {
            if (pip instanceof PEImageObject) {
                ((PEImageObject) pip).getInternalObj().release();
            } else if (pip instanceof MediaObject) {
                ((MediaObject) pip).getInternalObj().release();
            }
        }
        // build passes false and keeps the list for rebinding; reset passes true.
        if (shouldClear) {
            pips.clear();
        }
        // Resets the media internals that were just released.
        refreshPips();
    }


    /**
     * Calls reset() on media pips only. Other pip types are left as they are.
     */
    public void refreshPips() {
        for (Pip pip : pips) {
            if (pip instanceof PEImageObject) {
                ((PEImageObject) pip).getInternalObj().reset();
            } else if (pip instanceof MediaObject) {
                ((MediaObject) pip).getInternalObj().reset();
            }
        }
    }

    /**
     * This and the add methods below only forward to mediaHelper and leave pips untouched, so
     * build and getLastVisual do not see the item unless it is also added through addPip or
     * insertPip.
     */
    public void addCaptionExt(CaptionTarget ct, CaptionExtObject captionExtObject, VisualM mVisualM, boolean canCompile) {
        this.mediaHelper.addCaptionExt(ct, captionExtObject, mVisualM, canCompile);
    }

    public void addCaptionLite(CaptionLiteObject captionLiteObject, VisualM mVisualM, boolean canCompile) {
        this.mediaHelper.addCaptionLite(captionLiteObject, mVisualM, canCompile);
    }

    public void addDewatermark(DewatermarkObject dewatermarkObject, VisualM mVisualM, boolean canCompile) {
        this.mediaHelper.addDewatermark(dewatermarkObject, mVisualM, canCompile);
    }

    public void addEffectInfo(EffectInfo effectInfo, VisualM mVisualM, boolean canCompile) {
        this.mediaHelper.addEffectInfo(effectInfo, mVisualM, canCompile);
    }

    public void addEffectMultiple(EffectMultiple effectMultiple, VisualM mVisualM, boolean canCompile) {
        this.mediaHelper.addEffectMultiple(effectMultiple, mVisualM, canCompile);
    }

    public void addParticle(Particle particle, VisualM mVisualM, boolean canCompile) {
        this.mediaHelper.addParticle(particle, mVisualM, canCompile);
    }

    public void addDoodle(Doodle doodle, VisualM mVisualM, boolean canCompile) {
        this.mediaHelper.addDoodle(doodle, mVisualM, canCompile);
    }

    /**
     * Here the whole PEImageObject is passed on, whereas insertPip and build work with its
     * internal MediaObject.
     */
    public void addPEImageObject(PEImageObject peImageObject, VisualM mVisualM, boolean isUpdatePosition, int intervalMs, boolean coverTransition) {
        this.mediaHelper.addPEImageObject(peImageObject, mVisualM, isUpdatePosition, intervalMs, coverTransition);
    }
}
