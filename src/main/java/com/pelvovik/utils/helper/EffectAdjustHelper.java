/*
 * Connects an adjust panel to one effect and, when the effect has keyframes, to the keyframe under
 * the playhead. The playhead is turned into an offset inside the effect (current position minus
 * effect start), and keyframes count as hit when they lie within DIFF of that offset. init
 * installs the panel listener: change and reset events write values into the current keyframe, a
 * newly created keyframe or the effect itself, and then push the effect to the editor video.
 * bChanged records whether anything was edited, so that confirming saves an undo step only after a
 * real change.
 */
package com.pelvovik.utils.helper;

import android.content.Context;

import com.pelvovik.R;
import com.pelvovik.fragment.AdjustFragment;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.EffectManager;
import com.pelvovik.model.AdjustMenu;
import com.pelvovik.ui.edit.DataGroupView;
import com.pelvovik.utils.Utils;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectKeyFrame;
import com.alvaza.models.UniformParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认不增加关键帧
 */
public class EffectAdjustHelper {
    private static final String TAG = "EffectAdjustHelper";
    /**
     * The effect being adjusted. Its key frame list is read and replaced by the listener.
     */
    private EffectInfo mEffectInfo;        //功能Item
    /**
     * Keyframe currently being edited, or null when edits go to the effect itself or no keyframe
     * is at the playhead.
     */
    private EffectKeyFrame mKeyFrame;      //当前关键帧

    private AdjustFragment mAdjustFragment;
    private VideoHandlerListener mVideoListener;

    private Context mContext;

    private DataGroupView mDataGroupView;

    /**
     * Set by any reset or change event and read in onSure to decide whether to save a step.
     */
    private boolean bChanged = false;

    /**
     * Tolerance used when matching the playhead offset against keyframe times.
     */
    private final float DIFF=0.1f;//误差

    public EffectAdjustHelper(Context context, EffectInfo effectInfo, AdjustFragment adjustFragment, VideoHandlerListener videoHandlerListener, DataGroupView dataGroupView) {
        mEffectInfo = effectInfo;
        mAdjustFragment = adjustFragment;
        mVideoListener = videoHandlerListener;
        mContext=context;

        mDataGroupView=dataGroupView;

        // atItem reads mEffectInfo and mVideoListener, so it must run after both are assigned.
        mKeyFrame = atItem();
    }

    public interface Callback {
        void onSure();
    }

    public static void setEffectValue(AdjustMenu adjustMenu, EffectInfo effectInfo) {
        // Mark "0" stands for playback speed; every other mark is matched against the effect's
        // uniform parameters.
        if ("0".equals(adjustMenu.getMark())) {
            effectInfo.setSpeed(adjustMenu.getValue());
        } else {
            setEffectValue(adjustMenu, effectInfo.getUniformParamList());
        }
    }

    private static void setEffectValue(AdjustMenu adjustMenu, ArrayList<UniformParam> uniformParamList) {

        for (UniformParam uniformParam : uniformParamList) {
            ArrayList<UniformParam.Frame> frameArray = uniformParam.getFrameArray();

            // A one-frame parameter is updated when its mark equals the menu mark.
            if (frameArray.size() == 1) {//单个参数
                if (!adjustMenu.getMark().equals(uniformParam.getMark()))
                    continue;

               frameArray.get(0).value = adjustMenu.getValue();
            } else if (frameArray.size() == 2) {//混合
                // For this parameter the menu value is a factor of the frame's default value, e.g.
                // 0.5 with default 200 stores 100.
                if("fullBlendTexSize".equals(uniformParam.getParamName())){
                    if (adjustMenu.getMark().equals(uniformParam.getMark() + 1)) {
                        float defaultValue=uniformParam.getFrameArray().get(0).getDefaultValue();
                        frameArray.get(0).value = adjustMenu.getValue()*defaultValue;
                    } else if (adjustMenu.getMark().equals(uniformParam.getMark() + 2)) {
                        float defaultValue=uniformParam.getFrameArray().get(1).getDefaultValue();
                        frameArray.get(1).value = adjustMenu.getValue()*defaultValue;
                    } else
                        continue;
                }else {
                    if (adjustMenu.getMark().equals(uniformParam.getMark() + 1)) {
                        frameArray.get(0).value = adjustMenu.getValue();
                    } else if (adjustMenu.getMark().equals(uniformParam.getMark() + 2)) {
                        frameArray.get(1).value = adjustMenu.getValue();
                    } else
                        continue;
                }

            } else {
                continue;
            }

            // Reached only after an update, so only the first matching parameter changes;
            // parameters with other frame counts or marks are skipped.
            break;
        }
    }

    /**
     * 修复特效关键帧列表中的特殊情况
     *
     * @param duration 特效时长
     */
    public static void fixEffectKeyList(List<EffectKeyFrame> keyFrameList, float duration) {
        // Null or empty lists, and lists with fewer than three frames, are left unchanged.
        if (keyFrameList == null || keyFrameList.size() <= 0)
            return;
        int size = keyFrameList.size();

        if (size < 3)
            return;

        EffectKeyFrame keyFrame = keyFrameList.get(0);

        // A frame at the effect start takes the values of its neighbour, and a frame at or past
        // duration takes the values of its predecessor. For example, with frames at 0, 1.5 and 3
        // and a duration of 3, both end frames copy the 1.5 frame.
        if (keyFrame.getAtTime() == 0) {
            keyFrame.resetValue(keyFrameList.get(1).copy());
        }

        keyFrame = keyFrameList.get(size - 1);

        if (keyFrame.getAtTime() >= duration) {
            keyFrame.resetValue(keyFrameList.get(size - 2).copy());
        }
    }

    /**
     * Restores speed 1 and resets every uniform parameter of the effect. This does not touch the
     * keyframes.
     */
    public static void reset(EffectInfo effectInfo) {
        effectInfo.setSpeed(1f);
        ArrayList<UniformParam> uniformParamList = effectInfo.getUniformParamList();

        for (UniformParam uniformParam : uniformParamList)
            uniformParam.onReset();
    }

    /**
     * @param keyFrame 当前关键帧
     */
    public void setKeyFrame(EffectKeyFrame keyFrame) {
        // Assigning the same instance again is ignored.
        if(mKeyFrame==keyFrame)
            return;
        mKeyFrame = keyFrame;
    }

    /**
     * Starts from the first keyframe and moves to a later one only when that frame is not more
     * than DIFF past the offset and is closer to it. The result is returned only if it lies within
     * DIFF. Example: start 2, playhead 5.05 gives offset 3.05; with frames at 0, 3.0 and 3.2, the
     * frame at 3.2 is excluded (3.2 > 3.15), 3.0 is picked and returned because it is 0.05 away.
     */
    public EffectKeyFrame atItem() {
        List<EffectKeyFrame> keyFrameList = mEffectInfo.getKeyFrames();
        if (keyFrameList == null || keyFrameList.size() <= 0)
            return null;

        float time = Utils.ms2s(mVideoListener.getCurrentPosition());
        float startTime = mEffectInfo.getStartTime();
        float offTime = time - startTime;//进入特效时往右偏移的时间

        EffectKeyFrame keyFrame = keyFrameList.get(0);
        int size = keyFrameList.size();

        float newmOffTime=offTime+DIFF;//时间有误差

        for (int i = 1; i < size; i++) {
            EffectKeyFrame keyFrameNew = keyFrameList.get(i);

            if (keyFrameNew.getAtTime() <= newmOffTime && Math.abs(keyFrameNew.getAtTime() - offTime) < Math.abs(keyFrame.getAtTime() - offTime))
                keyFrame = keyFrameNew;
        }

        if( keyFrame==null|| Math.abs(offTime - keyFrame.getAtTime())>=DIFF){
            keyFrame=null;
        }

        return keyFrame;
    }

    /**
     * Uses the same search as atItem but keeps no distance limit, so a non-empty list always
     * yields a frame; if nothing later qualifies, that frame is the first one.
     */
    public EffectKeyFrame near() {
        List<EffectKeyFrame> keyFrameList = mEffectInfo.getKeyFrames();
        if (keyFrameList == null || keyFrameList.size() <= 0)
            return null;

        float time = Utils.ms2s(mVideoListener.getCurrentPosition());
        float startTime = mEffectInfo.getStartTime();
        float offTime = time - startTime;//进入特效时往右偏移的时间

        EffectKeyFrame keyFrame = keyFrameList.get(0);
        int size = keyFrameList.size();
        //可以获取最近关键帧的时间,也用到了误差
        for (int i = 1; i < size; i++) {
            float time1 = offTime+DIFF;
            EffectKeyFrame keyFrameNew = keyFrameList.get(i);

            if (keyFrameNew.getAtTime() <= time1 && Math.abs(keyFrameNew.getAtTime() - offTime) < Math.abs(keyFrame.getAtTime() - offTime)) {
                keyFrame = keyFrameNew;
            }
        }

        return keyFrame;
    }

    public void init(final Callback callback) {
        mAdjustFragment.setListener(new AdjustFragment.OnAdjustListener() {

            @Override
            public void onSure() {
                // An undo step is saved only when something was reset or changed since init.
                if (bChanged) {
                    mVideoListener.getParamHandler().onSaveStep(mContext.getString(R.string.edit_menu_effect), 6);
                }
                callback.onSure();
            }

            @Override
            public void onReset() {
                bChanged=true;
                // With a keyframe selected, only that keyframe is reset; otherwise the effect's
                // base values are reset.
                if (mKeyFrame != null) {
                    mKeyFrame.setSpeed(1f);
                    ArrayList<UniformParam> uniformParamList = mKeyFrame.getUniformParamList();

                    for (UniformParam uniformParam : uniformParamList)
                        uniformParam.onReset();
                } else {
                    EffectAdjustHelper.reset(mEffectInfo);
                }

                mVideoListener.getEditorVideo().updatePip(mEffectInfo);
            }

            @Override
            public void onChange(AdjustMenu adjustMenu, boolean bEnter) {
                bChanged=true;
                mVideoListener.onVideoPause();

                // The playback is paused first, so the offset computed here matches the frame
                // being edited.
                float time = Utils.ms2s(mVideoListener.getCurrentPosition());
                float startTime = mEffectInfo.getStartTime();
                float offsetTime = time - startTime;

                // A selected keyframe is dropped once the playhead has moved more than DIFF away
                // from it, so the edit falls to the branches below.
                if(mKeyFrame!=null&&Math.abs(offsetTime - mKeyFrame.getAtTime())>DIFF){
                    mKeyFrame=null;
                }

                if (mKeyFrame != null) {//当前在编辑关键帧
                    if ("0".equals(adjustMenu.getMark())) {
                        mKeyFrame.setSpeed(adjustMenu.getValue());
                        // A speed change also copies the effect duration into the keyframe.
                        mKeyFrame.setDuration(mEffectInfo.getDuration());
                    } else {
                        setEffectValue(adjustMenu, mKeyFrame.getUniformParamList());
                    }

                    // The list is fixed after every keyframe edit, so end frames follow their
                    // neighbours.
                    EffectAdjustHelper.fixEffectKeyList(mEffectInfo.getKeyFrames(),mEffectInfo.getEndTime()-mEffectInfo.getStartTime());
                    mVideoListener.getEditorVideo().updatePip(mEffectInfo);
                } else {
                    List<EffectKeyFrame> keyFrames = mEffectInfo.getKeyFrames();

                    // Without keyframes, edits go straight to the effect.
                    if (keyFrames == null || keyFrames.size() <= 0) {
                        //1 不编辑
                        setEffectValue(adjustMenu, mEffectInfo);
                        mVideoListener.getEditorVideo().updatePip(mEffectInfo);
                    } else {//2 存在编辑关键帧但是当前不再关键帧时间點上
                        //按键进入
                        if (bEnter) {
                            mVideoListener.getParamHandler().onSaveStep(mContext.getString(R.string.edit_menu_keyframe), 6);
                            mKeyFrame = new EffectKeyFrame(offsetTime);
                            mKeyFrame.setParam(mEffectInfo);

                            if ("0".equals(adjustMenu.getMark())) {
                                mKeyFrame.setSpeed(adjustMenu.getValue());
                                mKeyFrame.setDuration(mEffectInfo.getDuration());
                            }

                            setEffectValue(adjustMenu, mKeyFrame.getUniformParamList());

                            if (keyFrames == null) {
                                keyFrames = new ArrayList<>();
                            }

                            keyFrames.add(mKeyFrame);
                            CollectionsHelper.sort(keyFrames);

                            EffectAdjustHelper.fixEffectKeyList(keyFrames, mEffectInfo.getEndTime()-mEffectInfo.getStartTime());
                            mEffectInfo.setKeyFrames(keyFrames);
                            mDataGroupView.invalidate();
                            mVideoListener.getEditorVideo().updatePip(mEffectInfo);
                        }
                    }
                }
            }

            @Override
            public ArrayList<AdjustMenu> getMenuList() {
                ArrayList<AdjustMenu> adjustMenus = new ArrayList<>();        //列表
                // Menus are built from the selected keyframe, otherwise from the nearest keyframe
                // when more than one exists, otherwise from the effect itself.
                if (mKeyFrame != null)
                    adjustMenus.addAll(EffectManager.getAdjustMenuList(mContext, mKeyFrame));
                else if (mEffectInfo != null) {
                    if(mEffectInfo.getKeyFrames() != null && mEffectInfo.getKeyFrames().size()>1){
                        EffectKeyFrame near=near();//关键帧
                        if(near!=null) {
                            adjustMenus.addAll(EffectManager.getAdjustMenuList(mContext, near));
                            return adjustMenus;
                        }
                    }

                    adjustMenus.addAll(EffectManager.getAdjustMenuList(mContext, mEffectInfo));

                }

                return adjustMenus;
            }
        });
    }
}
