/*
 * Builds the intents that open EditActivity from different entry points. Each one puts the scene
 * list under "intent_extra_scene". The newInstance overloads and selectMedianew also set the
 * example import and export flags, while textImage and editMedia add their own lists and leave the
 * launch to the caller. The Activity overloads start EditActivity for a result, and one of them
 * hands a SoundInfo over through the static mBeatsInfo field instead of the intent.
 */
package com.pelvovik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelvovik.demo.textimage.ExtSoundInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.TextNode;
import com.pelvovik.whisper.ResultText;
import com.alvaza.models.Scene;
import com.dalrivio.camera.R;

import java.util.ArrayList;

/**
 * 各个注入入口
 */

public class MainEditIntentHelper {

    private static final String TAG = "MainEditIntentHelper";
    static final String EXTRA_EXAMPLE_IMPORT = "example_import";
    static final String EXTRA_EXAMPLE_EXPORT = "example_export";
    public static final String TYPESETTING = "typesetting";

    /**
     * Package-private keys, visible to other classes in com.pelvovik.activity, that name the lists
     * textImage and editMedia put in.
     */
    static final String PARAM_WORD_LIST = "_textList";
    static final String PARAM_TEXT_SOUND_TITLE = "_text_sound";
    static final String PARAM_WORD_TITLE = "_textTitle";
    static final String PARAM_TEXT_NODE_LIST = "_textNodeList";
    static final String PARAM_MUSIC_LIST = "_music_list";
    /**
     * A static field, not an intent extra. The editor that the launch opens takes it and clears it.
     */
    static SoundInfo mBeatsInfo;

    //文字成片 按照4:3的尺寸
    public static final float ASP_TEXT_IMAGE = 4.0f / 3.0f;

    /**
     * Delegates to the Context overload for the intent, then calls overridePendingTransition right
     * after starting so the alpha fade animations apply to this launch.
     */
    public static void newInstance(Activity activity, boolean exampleImport, boolean exampleExport, ArrayList<Scene> sceneLists, int requestCode) {
        activity.startActivityForResult(newInstance(activity, exampleImport, exampleExport, sceneLists), requestCode);
        activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    public static Intent newInstance(Context context, boolean exampleImport, boolean exampleExport, ArrayList<Scene> sceneLists) {
        Intent intent = new Intent(context, EditActivity.class);
        intent.putParcelableArrayListExtra("intent_extra_scene", sceneLists);
        intent.putExtra(EXTRA_EXAMPLE_IMPORT, exampleImport);
        intent.putExtra(EXTRA_EXAMPLE_EXPORT, exampleExport);
        return intent;
    }


    /**
     * Both example flags are false. mBeatsInfo is a single shared field, so each call replaces
     * whatever an earlier call left there.
     */
    public static void newInstance(Activity activity, ArrayList<Scene> sceneLists, SoundInfo soundObject, int requestCode) {
        Intent intent = newInstance(activity, false, false, sceneLists);
        MainEditIntentHelper.mBeatsInfo = soundObject;
        activity.startActivityForResult(intent, requestCode);
    }

    /*打开模板*/
    public static void importTemplate(Activity activity, int requestCode) {
        // Example import on, export off, and no scenes: the scene extra is null.
        newInstance(activity, true, false, null, requestCode);
    }


    /*
     * 文字成片
     */
    public static Intent textImage(Context context, String title, ArrayList<Scene> sceneLists, ArrayList<ResultText> resultTexts, ArrayList<ExtSoundInfo> textSoundList) {
        // Returns the intent without starting it and sets no example flags.
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra(PARAM_WORD_TITLE, title);

        intent.putParcelableArrayListExtra("intent_extra_scene", sceneLists);
        intent.putParcelableArrayListExtra(PARAM_TEXT_SOUND_TITLE, textSoundList);
        intent.putParcelableArrayListExtra(PARAM_WORD_LIST, resultTexts);
        return intent;
    }


    public static Intent editMedia(Context context, ArrayList<Scene> sceneList, ArrayList<SoundInfo> soundList, ArrayList<TextNode> mTextNodeList) {
        Intent intent = new Intent(context, EditActivity.class);
        intent.putParcelableArrayListExtra("intent_extra_scene", sceneList);
        intent.putParcelableArrayListExtra(PARAM_MUSIC_LIST, soundList);
        intent.putParcelableArrayListExtra(PARAM_TEXT_NODE_LIST, mTextNodeList);
        return intent;
    }

    /**
     * Same extras as the Context newInstance with export fixed to false, but there is no
     * transition override after the launch.
     */
    public static void selectMedianew(Activity activity, boolean exampleImport, ArrayList<Scene> sceneLists, int requestCode) {
        Intent intent = new Intent(activity, EditActivity.class);

        intent.putParcelableArrayListExtra("intent_extra_scene", sceneLists);
        intent.putExtra(EXTRA_EXAMPLE_IMPORT, exampleImport);
        intent.putExtra(EXTRA_EXAMPLE_EXPORT, false);
        activity.startActivityForResult(intent, requestCode);
    }
}
