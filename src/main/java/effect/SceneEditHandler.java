/*
 * Keeps three things in step when scenes are inserted, removed or changed: the timeline's ordered
 * scene list, the parallel visuals list of groups, and the transitions that join each scene's
 * group to the next one. Scene i on the timeline is taken to match visuals entry i; shiftScenes
 * pairs them by index. Each edit first clears the transitions that touch the changed scenes. It
 * then moves later groups' start and end times by the change in length through shiftScenes and
 * creates the transitions again. Inner calls pass build as false, so the callback refreshes only
 * once, at the end of the outermost public call.
 */
package effect;

import android.graphics.Rect;
import android.util.Log;

import com.alvaza.BaseVirtual;
import com.alvaza.CoreHelper;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.T;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.models.TransitionType;
import com.alvaza.models.internal.RefreshListener;
import com.alvaza.utils.MiscUtils;
import project.EditorTarget;
import project.ModalSink;

import java.util.List;

public class SceneEditHandler {

    private EditorTarget timeline;
    private ModalSink groupFactory;
    private BaseVirtual editor;
    /**
     * Ordered like the timeline's scenes; insertScene, removeScene and shiftScenes depend on equal
     * indexes in both lists.
     */
    private List<VisualM> visuals;
    private RefreshListener callback;

    public SceneEditHandler(BaseVirtual editor,
                            EditorTarget timeline,
                            RefreshListener callback,
                            List<VisualM> visuals,
                            ModalSink groupFactory) {
        this.editor = editor;
        this.timeline = timeline;
        this.groupFactory = groupFactory;
        this.visuals = visuals;
        this.callback = callback;
    }

    /***
     * 增加一个Scene
     * @param newScene
     * @param sceneIndex
     */
    public boolean insertScene(Scene newScene, int sceneIndex, boolean build) {
        // Returns false only when the factory gives no group; the timeline is then left untouched.
        MGroup group = groupFactory.createGroup(newScene, sceneIndex, false);
        if (group == null) {
            return false;
        }
        int preCount = visuals.size();

        // An index inside the current list inserts before the scene at that index; any index at or
        // beyond the count appends.
        if (preCount > sceneIndex) {
            // addScene appends and gives the media the project's extra draw listener; the scene
            // then moves to its index.
            List<Scene> scenes = timeline.getScenes();
            timeline.addScene(newScene);
            scenes.add(sceneIndex, scenes.remove(scenes.size() - 1));
            int prevIndex = sceneIndex - 1;
            Scene prevScene = null;
            //修正之前
            if (prevIndex >= 0) {
                prevScene = timeline.getScenes().get(prevIndex);
                // The previous scene's transition points at the scene that used to follow it, so
                // it is removed here and rebuilt against the new group further down.
                clearTransition(prevScene, false);
            }


            VisualM insert = visuals.get(sceneIndex);

            int insertTime = insert.getStartTime();
            int len = group.getEndTime() - group.getStartTime();
            // The new group takes over the start time of the scene it displaces and keeps its own
            // length. For example, if the displaced group spans 5000 to 8000 and the new one is
            // 2000 long, the new group becomes 5000 to 7000.
            group.setTimeline(insertTime, insertTime + len);

            attachVisual(group, insert, false, build);
            visuals.add(sceneIndex, group);
            // Continuing the example, the displaced group and all later ones move by 2000, so the
            // displaced one now spans 7000 to 10000. Shifting starts at sceneIndex + 1, so the new
            // group is not moved twice.
            shiftScenes(sceneIndex + 1, len);
            // shiftScenes only rebuilds transitions from sceneIndex + 1 onward, so the new scene's
            // own transition to its follower is added here.
            addTransitionAt(sceneIndex, newScene, false);
            //修正之前
            if (prevScene != null) {
                int preSize = visuals.size();
                if(preSize > sceneIndex) {
                    // visuals.get(sceneIndex) is now the new group, so the previous scene's
                    // transition leads into it.
                    applyTransition(prevScene.getExtScene().getMGroup(), visuals.get(sceneIndex),
                            prevScene, false);
                }else{
                    Log.e("ApplySceneHandler", "addScene: size: "+preSize+", insert:"+insert);
                }
            }
        } else {
            timeline.addScene(newScene);
            VisualM last;
            // When appending after existing groups, the new group starts where the last one ends.
            // On an empty list it keeps its own times and is attached relative to insert point 0
            // of the timeline's virtual.
            if (preCount > 0) {
                last = visuals.get(preCount - 1);

                int start = last.getEndTime();
                int len = group.getEndTime() - group.getStartTime();
                group.setTimeline(start, start + len);
            } else {
                last = timeline.getVirtual().getInsertAt(0);
            }
            attachVisual(group, last, false, build);
            visuals.add(group);
        }
        if (build) {
            callback.refresh();
        }
        return true;
    }


    /**
     * 移除Scene，其后的Scene整体前移
     *
     * @param oldScene
     */
    public boolean removeScene(Scene oldScene, boolean build) {
        // Returns false when there is nothing to remove. Returns true, with no change, when the
        // scene is not on this timeline.
        if (oldScene == null) {
            return false;
        }
        MGroup oldGroup = oldScene.getExtScene().getMGroup();
        if (oldGroup == null) {
            return false;
        }
        int index = timeline.indexOf(oldScene);
        if (index < 0) {
            //Scene未在当前时间轴上
            return true;
        }

        //被删的前area，修正上一个
        int prevIndex = index - 1;
        Scene prevScene = null;
        if (prevIndex >= 0) {
            prevScene = timeline.getScenes().get(prevIndex);
            clearTransition(prevScene, false);
        }
        // clearTransition only drops the transition object held by the ext scene; the scene's own
        // Transition model, read below, is still set.
        clearTransition(oldScene, build);

        /**
         * 前端进行了重叠时间调整
         * （scene2的开始时间 = scene1结束时间 - transition 持续时间）
         */

        Transition transition = oldScene.getTransition();
        int transitionOverlapTime = 0;
        // With overlap on, the next scene began earlier by the transition's length, so that much
        // less time is removed. For example, a 5000-long group whose transition converts through
        // MiscUtils.s2ms to 1000 moves later scenes back by 4000. The two blink types add no
        // overlap.
        if (transition != null && CoreHelper.isOverlap() && transition.getType() != TransitionType.TRANSITION_BLINK_BLACK
                && transition.getType() != TransitionType.TRANSITION_BLINK_WHITE) {
            transitionOverlapTime = MiscUtils.s2ms(oldScene.getTransition().getDuration());
        }

        //被删的后继承scene的offset
        int durTime = oldGroup.getEndTime() - oldGroup.getStartTime() - transitionOverlapTime;
        detachVisual(oldGroup, build);
        visuals.remove(oldGroup);
        oldGroup.recycle();
        oldScene.getExtScene().setMGroup(null);
        // The scene leaves the timeline before the shift, so index now points at its former
        // follower and the whole tail moves.
        timeline.removeScene(oldScene);

        //整体前移
        shiftScenes(index, -durTime);

        // The previous scene's transition is rebuilt toward the new neighbor only if one follows.
        // shiftScenes does not cover index - 1.
        if (index < timeline.getScenes().size()) {
            //被删的后继承scene
            MGroup next = timeline.getScenes().get(index).getExtScene().getMGroup();
            //修正前一个
            if (prevScene != null && prevScene.getTransition() != null) {
                applyTransition(prevScene.getExtScene().getMGroup(), next, prevScene, false);
            }
        }

        if (build) {
            callback.refresh();
        }
        // The first media's internal object is released only after any refresh has run.
        if (oldScene.getAllMedia().size() > 0) {
            MediaObject object = oldScene.getAllMedia().get(0);
            object.getInternalObj().release();
        }
        return true;
    }


    /**
     * 更新Scene，时长或内容变化时移除后重新插入
     *
     * @param scene
     * @param build
     */
    public boolean updateScene(Scene scene, boolean build) {
        // Returns true when the scene is not on the timeline, without making any change.
        if (scene.getExtScene() == null) {
            Log.e("ApplySceneHandler", "updateScene:  getExtScene() is null   ");
            return false;
        }
        int index = timeline.indexOf(scene);
        if (index >= 0) {
            MGroup mGroup = scene.getExtScene().getMGroup();
            if (mGroup == null) {
                return false;
            }
            int offset = MiscUtils.s2ms(scene.getTimeLineDuation());
            boolean rebuild = false;
            // A rebuild is needed when the media is flagged for redraw (the flag is cleared here).
            // It is also needed when the group's single child no longer matches the media's clip
            // rect, rotation, shown angle or flip.
            if (scene.getAllMedia().size() > 0) {
                MediaObject mediaObject = scene.getAllMedia().get(0);
                if (mediaObject.getInternalObj().isNeedsRedraw()) {
                    mediaObject.getInternalObj().clearNeedsRedraw();
                    rebuild = true;
                } else if (mGroup.getChildCount() == 1) {
                    VisualM visualM = mGroup.getChild(0);
                    int flip;
                    int angle;
                    //MGroup 情况暂时只判段裁剪和旋转
                    if (visualM instanceof MGroup && ((MGroup) visualM).getChildCount() > 0) {
                        MGroup child = (MGroup) visualM;
                        //所有的都有统一的设置
                        flip = visualM.getFlipCode();
                        angle = visualM.getShowAngle();
                        visualM = child.getChild(0);

                    } else {
                        flip = visualM.getFlipCode();
                        angle = visualM.getShowAngle();
                    }
                    Rect visualRect = visualM.getClipRect();
                    Rect content = mediaObject.getClipRect();
                    // A null or empty clip rect on the media skips the clip comparison, so it
                    // cannot force a rebuild on its own.
                    if (content != null && !content.isEmpty()) {
                        if (!visualRect.equals(content)) {
                            //进行重新加载处理
                            rebuild = true;
                        }
                    }
                    //角度
                    if (visualM.getRotation() != mediaObject.getAngleInternal()) {
                        rebuild = true;
                    }
                    if (!rebuild) {
                        //翻转
                        if (angle != mediaObject.getShowAngle() || !FlipUtils.matchesFlip(flip, mediaObject.getFlipType())) {
                            rebuild = true;
                        }
                    }

                }
            }
            int after = mGroup.getEndTime() - mGroup.getStartTime();
            // If the length is unchanged and no rebuild is needed, the group is updated in place
            // between detaching and re-adding its transition. Otherwise the scene is removed and
            // inserted again at the same index, with a single refresh at the end.
            if (after == offset && !rebuild) {
                //只进行修改属性
                //先解除transition,再修改属性
                clearTransition(scene, false);
                groupFactory.updateGroup(scene, mGroup, false);
                addTransitionAt(index, scene, false);
            } else {
                //不允许进行缓存更新
                removeScene(scene, false);
                insertScene(scene, index, false);
            }

            if (build) {
                callback.refresh();
            }
        }
        return true;
    }


    /**
     * 现在只更新时间
     *
     * @param scene
     * @param build
     */
    public boolean updateSceneTimeline(Scene scene, boolean build) {
        // Reacts only to a change of timeline length. An equal length just refreshes when build is
        // true.
        if (scene.getExtScene() == null) {
            Log.e("ApplySceneHandler", "updateScene:  getExtScene() is null   ");
            return false;
        }
        int index = timeline.indexOf(scene);
        if (index >= 0) {
            MGroup mGroup = scene.getExtScene().getMGroup();
            if (mGroup == null) {
                Log.e("ApplySceneHandler", "updateSceneTimeline: group is null ");
                return false;
            }
            int newOffset = MiscUtils.s2ms(scene.getTimeLineDuation());
            int oldStart = mGroup.getStartTime();
            int oldEnd = mGroup.getEndTime();
            int oldOffset = oldEnd - oldStart;

            if (oldOffset == newOffset) {
                LogUtil.i("ApplySceneHandler", "updateSceneTimeline: " + oldOffset + "==" + newOffset + "   " + index);
                if (build) {
                    callback.refresh();
                }
                return true;
            }
            clearTransition(scene, false);

            int timeOffset = newOffset - oldOffset;

            //先修正时间
            if (scene.getAllMedia().size() > 0) {
                MediaObject mediaObject = scene.getAllMedia().get(0);
                int mediaOffset = MiscUtils.s2ms(mediaObject.getDuration());
                for (int i = 0; i < mGroup.getChildCount(); i++) {
                    VisualM vm = mGroup.getChild(i);
                    if (vm instanceof MGroup) {
                        MGroup group = (MGroup) vm;
                        for (int index01 = 0; index01 < group.getChildCount(); index01++) {
                            VisualM item = group.getChild(index01);
                            applyTrim(item, mediaObject, mediaOffset);

                        }
                        group.setTimeline(0, mediaOffset);
                    } else {
                        vm.setTimeline(0, mediaOffset);
                    }
                }

            }

            // The start stays fixed and only the end moves by the difference. For example, a group
            // at 2000 to 6000 with a new length of 5000 gets a difference of 1000, becomes 2000 to
            // 7000, and every later scene moves 1000.
            mGroup.setTimeline(oldStart, oldEnd + timeOffset);
            mGroup.refreshChildren(false);
            //平移时间
            shiftScenes(index + 1, timeOffset);
            //需要重新设置 transition
            addTransitionAt(index, scene, false);


            if (build) {
                callback.refresh();
            }
        }
        return true;
    }




    /**
     * notify success
     *
     * @param t
     */
    private boolean detachTransition(T t, boolean build) {
        // Returns whatever the factory reports for the removal.
        return groupFactory.removeTransition(t, build);
    }

    /**
     * 平移start及之后的Scene的时间，并重新关联transition
     *
     * @param deltaTime
     */
    private void shiftScenes(int start, int deltaTime) {
        // Every scene from start on must have a group; the first loop dereferences it without a
        // check.
        int count = timeline.getScenes().size();
        Scene scene;
        // All transitions in the range are cleared before any are rebuilt. Rebuilding one at a
        // time would join scenes whose times had not yet moved.
        for (int i = start; i < count; i++) {
            scene = timeline.getScenes().get(i);
            MGroup visual = scene.getExtScene().getMGroup();
            visual.setTimeline(visual.getStartTime() + deltaTime, visual.getEndTime() + deltaTime);
            visual.refreshChildren(false);
            clearTransition(scene, false);
        }
        try {
            int temp = timeline.getScenes().size();
            for (int index = start; index < temp; ++index) {
                Scene sc = timeline.getScenes().get(index);
                // The last scene has no following visual, so it gets no transition.
                if (index + 1 < visuals.size()) {
                    applyTransition(sc.getExtScene().getMGroup(), visuals.get(index + 1), sc, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 按媒体的裁剪时间设置trim
     *
     * @param vm
     * @param mediaObject
     */
    private void applyTrim(VisualM vm, MediaObject mediaObject, int mediaOffset) {
        // Videos take the media's trim range directly. Motion images take it only when start < end
        // <= intrinsic duration; for example, a trim of 1.0 to 3.0 against an intrinsic length of
        // 2.5 leaves the range unchanged. Other media are left unchanged.
        if (vm instanceof VideoObject) {
            int start = MiscUtils.s2ms(mediaObject.getTrimStart());
            int end = MiscUtils.s2ms(mediaObject.getTrimEnd());
            vm.setTimeRange(start, end);
        } else if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE && mediaObject.isMotionImage()) {
            float start = mediaObject.getTrimStart();
            float end = mediaObject.getTrimEnd();
            float duration = mediaObject.getMotionIntrinsicDuration();
            if (start < end && end <= duration) {
                vm.setTimeRange(MiscUtils.s2ms(start), MiscUtils.s2ms(end));
            }
        }

    }

    /**
     * Does nothing when the scene has no transition or is the last visual.
     */
    private void addTransitionAt(int index, Scene scene, boolean build) {
        int toIndex = index + 1;
        if (scene.getTransition() != null && toIndex < visuals.size()) {
            applyTransition(visuals.get(index), visuals.get(toIndex), scene, build);
        }
    }


    /**
     * 在fromVisual与toVisual之间应用transitionScene的转场
     *
     * @param transitionScene
     * @param build
     */
    private void applyTransition(VisualM fromVisual, VisualM toVisual, Scene transitionScene, boolean build) {
        // No transition is attached when createTransition returns null. Otherwise it goes under
        // the editor's insert point 1 when that exists, else through the factory's default add.
        T t = EditorHelper.createTransition(transitionScene, fromVisual, toVisual, transitionScene.getTransition(), CoreHelper.isOverlap());
        if (t != null) {
            VisualM parent = editor.getInsertAt(1);
            if (parent != null) {
                attachTransitionTo(t, parent, false, build);

            } else {
                attachTransition(t, build);
            }
        }
    }


    /**
     * 移除scene已有的转场
     *
     * @param scene
     * @param build
     */
    private void clearTransition(Scene scene, boolean build) {
        // The reference is cleared after detaching, so a second call on the same scene does
        // nothing.
        T t = scene.getExtScene().getTransition();
        if (t != null) {
            detachTransition(t, build);
            scene.getExtScene().setTransition(null);
        }
    }


    /**
     * notify success
     *
     * @param group   新的Group
     * @param visualM 旧的Visual
     */
    private boolean attachVisual(VisualM group, VisualM visualM, boolean passive, boolean build) {
        // Passes the new group together with a neighboring visual, the displaced or last one, to
        // the factory, and returns its success flag.
        return groupFactory.addVisual(group, visualM, passive, build);
    }

    private boolean detachVisual(VisualM m, boolean build) {
        return groupFactory.removeVisual(m, build);
    }

    /**
     * notify success
     *
     * @param t
     */
    private boolean attachTransition(T t, boolean build) {
        return groupFactory.addTransition(t, build);
    }


    private boolean attachTransitionTo(T t, VisualM parent, boolean islow,
                                       boolean build) {
        return groupFactory.addTransitionTo(t, parent, islow, build);
    }
}
