/*
 * Runs a pick, trim and beats music flow inside one fragment container, then opens BeatsActivity
 * and an editor. The chosen track lives in mSoundInfo, and the fragments read it back through
 * getSoundInfo and getMusic. On the first pick the user goes to the trim screen. Layout setup
 * waits for the permission callback: init runs only from onPermissionsSuccess. Results from the
 * beats screen and the editor are passed back through setResult and finish, and media chosen with
 * CODE_MEDIA_SELECT becomes an edit project.
 */
package com.pelvovik.demo.beats;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.pelvovik.R;
import com.pelvovik.activity.BaseActivity;
import com.pelvovik.activity.MainEditIntentHelper;
import com.pelvovik.base.BaseFragment;
import com.pelvovik.demo.beats.listener.BeatsListener;
import com.pelvovik.demo.beats.listener.TrimListener;
import com.pelvovik.demo.music.MusicManager;
import com.pelvovik.demo.music.MusicSelectedFragment;
import com.pelvovik.demo.music.OnMusicListener;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.template.ReplaceMedia;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.alvaza.AlvaZa;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;

import java.util.ArrayList;

public class MusicActivity extends BaseActivity implements BeatsListener, OnMusicListener, TrimListener {

    private FrameLayout mFragmentContainer;
    /**
     * The fragment now shown. changeFragment, onClickNext, onClose and onBackPressed compare it by
     * identity to decide which step is active.
     */
    private BaseFragment mCurrentFragment;
    /**
     * The track shared with the fragments. Null means nothing is picked, so back leaves at once
     * instead of asking the user to discard changes.
     */
    private SoundInfo mSoundInfo;
    /**
     * The fragments are cached so hidden steps keep their state. A non-null mBeatsFragment means
     * the beats step was reached, which changes where onMusic and onClose go.
     */
    private BeatsFragment mBeatsFragment;
    private MusicTrimFragment mMusicTrimFragment;

    public static void newInstance(Activity a, int requestCode) {
        Intent intent = new Intent(a, MusicActivity.class);
        a.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an initialized AlvaZa the screen closes before any layout or permission check
        // runs.
        if (!AlvaZa.isInitialized()) {
            Log.e(TAG, "onCreate: AlvaZa not initialized!");
            finish();
            return;
        }
        setContentView(R.layout.activity_music);
        checkPermission();
    }

    @Override
    public void checkPermission() {
        // The list is empty; layout setup happens only when onPermissionsSuccess calls init.
        mPermissionHandler.checkPermission(new ArrayList<String>());
    }

    private void init() {
        mFragmentContainer = $(R.id.fragment);
        onClickMusic();
    }

    /**
     * 音乐
     */
    private void onClickMusic() {
        // Clearing both cached fragments and the track restarts the flow, so the next pick goes to
        // the trim step because mBeatsFragment is null.
        mBeatsFragment = null;
        mMusicTrimFragment = null;
        mSoundInfo = null;
        mFragmentContainer.removeAllViews();
        changeFragment(MusicSelectedFragment.newInstance());
    }

    /**
     * 美点
     */
    private void onClickBeats() {
        if (mBeatsFragment == null)
            mBeatsFragment = BeatsFragment.newInstance();
        // The instance is reused, so it is refreshed from the current track on every switch.
        mBeatsFragment.updateMusic();
        changeFragment(mBeatsFragment);
    }

    /**
     * 音乐截取
     */
    private void onClickTrim() {
        if (mMusicTrimFragment == null)
            mMusicTrimFragment = MusicTrimFragment.newInstance();
        // Reloads the waveform and player from the current track each time, because the cached
        // fragment may hold an earlier pick.
        mMusicTrimFragment.resetData();
        changeFragment(mMusicTrimFragment);
    }

    /**
     * 切换fragment
     *
     * @param fragment
     */
    private void changeFragment(BaseFragment fragment) {
        // Switching to the fragment already shown, or to null, does nothing.
        if (mCurrentFragment != fragment && fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            if (mCurrentFragment != null) {
                ft.hide(mCurrentFragment);
            }
            if (fragment.isAdded()) {
                ft.show(fragment);
            } else {
                ft.remove(fragment);
                ft.add(R.id.fragment, fragment).show(fragment);
            }
            // Lets the switch go through even after the activity has saved its state.
            ft.commitAllowingStateLoss();
            mCurrentFragment = fragment;
        }
    }

    @Override
    protected void onPermissionsSuccess() {
        init();
    }

    @Override
    public SoundInfo getSoundInfo() {
        return mSoundInfo;
    }

    /**
     * 删除
     */
    @Override
    public void onDeleteMusic() {
        // Only clears the track; the fragment shown stays as it is.
        mSoundInfo = null;
    }

    /**
     * 重新添加
     */
    @Override
    public void onAddMusic() {
        onClickMusic();
    }

    /**
     * 选中音乐
     *
     * @param soundInfo
     */
    @Override
    public void onMusic(SoundInfo soundInfo) {
        mSoundInfo = soundInfo;
        // Stops preview playback from the picker before the next step takes over.
        MusicManager.getInstance().stopMusic();
        // Goes to trim unless a beats fragment already exists, in which case it goes straight to
        // beats.
        if (mBeatsFragment == null)
            onClickTrim();
        else
            onClickBeats();
    }

    /**
     * 点击下一步
     */
    @Override
    public void onClickNext() {
        SoundInfo soundInfo = mSoundInfo;
        if (soundInfo != null) {
            // Next opens BeatsActivity only from the beats step; from any other step it moves to
            // beats. Without a track it does nothing.
            if (mCurrentFragment == mBeatsFragment) {
                BeatsActivity.newInstance(this, mSoundInfo.copy(), CODE_BEATS);
            } else {
                onClickBeats();
            }
        }
    }

    @Override
    public void onClose() {
        //如果上一个美点fragment存在，显示美点fragment
        if (mCurrentFragment == mMusicTrimFragment && mBeatsFragment != null) {
            onClickBeats();
        } else {
            onBackPressed();
        }
    }

    @Override
    public com.pelvovik.model.SoundInfo getMusic() {
        return mSoundInfo;
    }

    @Override
    public void onBackPressed() {
        if (mCurrentFragment != null) {
            // A fragment result other than -1 means the fragment consumed the back press.
            if (mCurrentFragment.onBackPressed() != -1)
                return;
            //如果当前是截取音乐，则返回到上一界面
            if (mCurrentFragment == mMusicTrimFragment) {
                // Leaving trim pauses its player, drops the track and goes back to the picker.
                mMusicTrimFragment.onBackPressed();
                mSoundInfo = null;
                onClickMusic();
                return;
            }
        }
        //如果选择了音乐，提示是否放弃修改
        if (mSoundInfo != null)
            showExitDialog();
        else
            super.onBackPressed();
    }

    private void showExitDialog() {
        // Cancel only dismisses the dialog; confirm closes the activity without setting a result.
        SysAlertDialog.createAlertDialog(this, getString(com.dalrivio.camera.R.string.vecamera_tips)
                , getString(R.string.cancel_all_changed)
                , getString(com.dalrivio.common.R.string.cancel), R.color.sub_menu_bgcolor, (dialog, which) -> dialog.dismiss()
                , getString(R.string.sure), R.color.sub_menu_bgcolor, (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                }, false, null).show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any preview when the screen leaves the foreground.
        MusicManager.getInstance().stopMusic();
    }

    public static final int CODE_BEATS = 100;
    public static final int CODE_MEDIA_SELECT = 200;
    public static final int CODE_FOR_EDIT = 102;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选中后返回
        if (requestCode == CODE_BEATS && resultCode == Activity.RESULT_OK && data != null) {
            // The beats result is passed on only when it has a non-empty "edit_result"; otherwise
            // the user stays here.
            if (!TextUtils.isEmpty(data.getStringExtra("edit_result"))) {
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        } else if (requestCode == CODE_MEDIA_SELECT) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // A missing media list is ignored; otherwise the media become an edit project.
                ArrayList<MediaObject> mediaObjects = data.getParcelableArrayListExtra("extra_media_list");
                if (mediaObjects == null)
                    return;
                onEdit(mediaObjects);
            }
        } else if (requestCode == CODE_FOR_EDIT) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The editor's outcome becomes this activity's result, and the activity finishes
                // either way.
                setResult(Activity.RESULT_OK, data);
            } else {
                setResult(Activity.RESULT_CANCELED);
            }
            finish();
        }
    }

    private void onEdit(ArrayList<MediaObject> mediaObjects) {
        if (mBeatsFragment == null) {
            Log.e(TAG, "onEdit: mBeatsFragment is null");
            return;
        }
        ArrayList<Scene> scenes = new ArrayList<>();
        ArrayList<ReplaceMedia> medias = mBeatsFragment.getBeatsTine();
        if (medias != null && medias.size() > 0) {
            // Loops over the beat segments and indexes mediaObjects with the same i, so there must
            // be at least as many media as segments. Video keeps a 0..duration range; other media
            // get the segment length as their own duration. Each medium gets its own Scene.
            for (int i = 0; i < medias.size(); i++) {
                Scene scene = new Scene();
                MediaObject mediaObject = mediaObjects.get(i);
                if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                    mediaObject.setTimeRange(0, Utils.ms2s(medias.get(i).getDuration()));
                } else {
                    mediaObject.setIntrinsicDuration(Utils.ms2s(medias.get(i).getDuration()));
                }
                scene.addMedia(mediaObjects.get(i));
                scenes.add(scene);
            }
        }

        // The editor receives the copy, with a line time from 0 to the track's full duration
        // converted by s2ms.
        SoundInfo soundInfo = mSoundInfo.copy();
        soundInfo.setLineTime(0, Utils.s2ms(mSoundInfo.getDuration()));
        MainEditIntentHelper.newInstance(
                this,
                scenes,
                soundInfo,
                CODE_FOR_EDIT
        );
    }
}
