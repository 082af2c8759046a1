/*
 * Callbacks that the editing menus use to act on the editor: reading the current selection and
 * time data, running edits such as split, copy, delete, crop, mirror and rotate, and reporting
 * changes of ratio or morph mode. Implementations own the editing state; the menu side only calls
 * these methods and reads their results.
 */
package com.pelvovik.handler;

import com.pelvovik.handler.edit.EditDragHandler;
import com.pelvovik.listener.SegmentReverseCallBack;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.ui.edit.DataGroupView;
import com.alvaza.models.Scene;

/**
 * 接收菜单按钮被点击的回调
 */
public interface OnMenuHandleListener {
    /**
     * 获取拖拽处理
     */
    EditDragHandler getDragHandle();

    /**
     * 是否可以添加
     *
     * @return 是否可以添加
     */
    boolean isCanAdd();

    /**
     * 完成
     */
    void onEditMode();

    /**
     * 设置除分割外的类型
     */
    void changeFragment();

    /**
     * 音频分离
     */
    void audioSeparate();

    /**
     * 获取当前的画中画
     */
    CollageInfo getCurrentCollage();

    /**
     * 获取当前数据
     *
     * @return 当前的贴图、特效、字幕、主轨、配音等信息
     */
    Object getCurrent();

    /**
     * 获取当前时间的数据
     */
    Object getCurrentTimeData();

    /**
     * Overload of getCurrent that takes a flag; how home changes the returned object is up to the
     * implementation.
     */
    Object getCurrent(boolean home);

    /**
     * 关闭弹框
     */
    void setPopupHide();


    /**
     * 返回键
     */
    void onBack();

    /**
     * 删除当前的数据
     */
    void onDelete();


    /**
     * 分割
     */
    void onSplit();

    /**
     * 复制
     */
    void onCopy();

    /**
     * 转场
     *
     * @param isAllTran 是否修改全部转场
     */
    void onSwitch(boolean isAllTran);

    /**
     * 改变时间
     *
     * @param offval 变化的值
     */
    void offsetTime(float offval);

    /**
     * 关键帧
     */
    void onKeyframe(boolean edit);

    /**
     * 角色
     */
    void onRole();

    /**
     * 静音
     */
    void onMute();

    /**
     * 3:2比例
     */
    void onThreeToTwo();

    /**
     * 4:3比例
     */
    void onFourToThree();

    /**
     * 裁剪
     */
    void onCrop();

    /**
     * 替换
     */
    void onReplace();

    /**
     * 校正
     */
    void onCorrection();

    /**
     * 获取主轨可以展示的时间
     */
    float getNextDuration();

    /**
     * 隐藏拖拽的view
     */
    void hideDrag();

    /**
     * 镜像翻转
     */
    void onMirror(boolean ver);

    /**
     * 上下翻转
     */
    void onUpsideDown();

    /**
     * 旋转
     */
    void onRotate();

    /**
     * 重置
     */
    void onReset();

    /**
     * 得到片段信息
     */
    DataGroupView getDataView();

    /**
     * 自动分割
     */
    void showAutomaticSplit();

    /**
     * 人像分割
     */
    void onSegmentPerson();


    /**
     * Returns nothing and takes a SegmentReverseCallBack instead, so any result reaches the caller
     * through that callback rather than through a return value.
     */
    void onSegmentReverse(SegmentReverseCallBack segmentReverseCallBack);


    /**
     * 画中画裁剪
     */
    void onPIPCrop(Scene  clickScene, boolean getEditText,int selLeft);

    /**
     * 更改变形
     */
    void onMorph(int morphMode);

    /**
     * 比例更换时更新编辑的内部数据
     */
    void onProportionChanged(float ratio);
}
