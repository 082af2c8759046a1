/*
 * Declares the editor's menu-level actions: adding each overlay kind, transitions, watermark and
 * proportion, opening level menus, back handling, reset and release, plus forwarding of
 * onActivityResult.
 */
package com.pelvovik.listener;

import android.content.Intent;

import com.pelvovik.fragment.EditMenuFragment;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;

public interface VideoMenuHandlerListener {

    void loadMenu(boolean isFresh);

    void onBackPressed();

    void setSound();

    void addCaption();

    void addPIP();

    void addSticker();

    void addText();

    void addFilter();

    void addCanvasPath(String outputPath);

    void addEffect();

    void pauseAudio();

    void release();

    void switchScene();

    void addWatermark(Scene audioScene);

    void onProportion();

    void onLevelMenu(int menuId);

    void addDoodle();

    EditMenuFragment getMenuFragment();

    void addKeyframe();

    void transition(float duration, Transition transition);

    /**
     * Overload of onLevelMenu that also passes a position.
     */
    void onLevelMenu(int menuId ,int pos);

    void onEditText(boolean play);

    void addShelterFrom();

    void addFreeze();

    /**
     * Returns a boxed Boolean, so an implementation may return null as well as true or false.
     */
    Boolean onDeletePIP();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Unlike the void onBackPressed, this back method returns an int.
     */
    int onBack();

    void addAdjust();

    void onReset();

    void onSelectPIP(int index);
}
