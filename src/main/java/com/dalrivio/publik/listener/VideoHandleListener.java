package com.dalrivio.publik.listener;

import com.alvaza.models.Scene;

import java.util.List;

/**
 * What the timeline panels need from the screen: its clips and the player position
 * (milliseconds).
 */
public interface VideoHandleListener {

    List<Scene> getSceneList();

    int getCurrentPosition();
}
