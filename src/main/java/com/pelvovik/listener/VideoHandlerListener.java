/*
 * Extends VideoListener with what an edit handler needs from its host. It exposes the scene list,
 * the current scene, the preview view, its container and the editor video, along with selection
 * indexes and time ranges. It also carries callbacks for adding media, transitions, speed,
 * effects, theme changes, colour picking and confirmation. Preview position listeners are attached
 * and detached through this interface.
 */
package com.pelvovik.listener;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.ExtEffectInfo;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;

import java.util.ArrayList;
import java.util.List;

public interface VideoHandlerListener  extends  VideoListener {

    void addMedia(String mimeType);

    List<Scene> getSceneList();

    Scene getCurrentScene();

    /***
     * 预览缩放比例回调
     */
    void setAsp(float asp);

    /**
     * Pairs with unregisterPositionListener; both take a PreviewPositionListener instance.
     */
    void registerPositionListener(PreviewPositionListener previewPositionListener);

    void unregisterPositionListener(PreviewPositionListener previewPositionListener);

    /***
     * 编辑菜单
     */
    void onEditSelectData(int selectIndex);

    void onSelectData(int selectIndex);

    boolean isBind();

    boolean isNoPreview();

    void onTransition(ArrayList<Transition> list);

    /***
     * 播放
     * */
    void onVideoStart();

    /***
     * handler 左移右移up后回调
     * @param isMove 是否改变排序
     */
    void onRefresh(boolean isMove);

    void onPickupColor(boolean isPickup);

    void changeTheme();

    void onSure(boolean isSure);

    void freshDataGroup();

    void onPreview(int selectIndex, int duration, int number);

    VirtualVideoView getEditor();

    int getSceneNum();

    FrameLayout getContainer();

    VirtualVideo getEditorVideo();

    int getCurrentIndex();

    boolean isCanAdd(int selectIndex);

    ImageView getGraffitiView();

    List<CollageInfo> getCollageList();

    int getTransitionIndex();

    /**
     * Returns a raw int array; callers such as onSpeed pass it back in as indexTime.
     */
    int[] getIndexTime();

    /**
     * 更新名称
     */
    void updateName(int id, String name);

    /**
     * HSV 时间
     */
    void enabledHsvTime(boolean enable);

    void onOriginalMixFactor();

    boolean onClickVideo(float x, float y);

    void onSpeed( boolean isAll, int[] indexTime);

    void onEffect(ExtEffectInfo info, String editTime, int targetId);
}
