/*
 * Shows one of three music sources in a container made in code and returns the user's choice to
 * the caller. The launch type picks the source in onCreate: a SoundSelectionFragment for the cloud
 * library, a LocalVideoMusicFragmentNew for the sound of a device video, or a list of the device's
 * songs scanned on a worker thread. Each source reports through one shared selection listener, and
 * a video's sound can also arrive as a local broadcast; either way onSelected puts the
 * AudioMusicInfo in the result and finishes. The listener's cancel and a back press outside the
 * cloud picker end the screen with RESULT_CANCELED.
 */
package com.dalrivio.publik;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.bumptech.glide.Glide;
import com.dalrivio.camera.model.MusicItem;
import com.dalrivio.camera.model.MusicItems;
import com.dalrivio.publik.adapter.MusicDataAdapter;
import com.dalrivio.publik.adapter.MyMusicAdapter;
import com.dalrivio.publik.fragment.SoundSelectionFragment;
import com.dalrivio.publik.fragment.music.LocalVideoMusicFragmentNew;
import com.dalrivio.publik.model.AudioMusicInfo;
import com.dalrivio.publik.model.MyMusicInfo;
import com.dalrivio.publik.model.WebMusicInfo;

import java.util.ArrayList;

/**
 * Picks a music for the lite tools: from the cloud library (onYunMusic), or from the device
 * (onLocalMusic): its songs (initSelect 0) or the sound of one of its videos (initSelect 1). The
 * choice comes back to the caller's onActivityResult as an AudioMusicInfo in EXTRA_MUSIC_INFO.
 */
public class MoreMusicActivity extends BaseActivity {

    public static final String EXTRA_MUSIC_INFO = "musicinfo.....";
    /**
     * Request code of onYunMusic's result.
     */
    public static final int REQUEST_CLOUD_MUSIC = 1000;
    /**
     * What onLocalMusic shows: 0 the device's songs, 1 its videos (their sound).
     */
    public static int initSelect = 0;

    private static final String PARAM_TYPE = "more_music_type";
    private static final String PARAM_NEW_API = "more_music_new_api";
    private static final String PARAM_TYPE_URL = "more_music_type_url";
    private static final String PARAM_URL = "more_music_url";
    private static final String PARAM_AUTHORIZATION = "more_music_authorization";
    /**
     * Values of PARAM_TYPE; a missing or unknown value falls through to TYPE_LOCAL in onCreate.
     */
    private static final int TYPE_LOCAL = 0;
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_CLOUD = 2;
    /**
     * Broadcast of LocalVideoMusicFragmentNew with the sound of the video chosen.
     */
    private static final String ACTION_ITEM_ADD = "item_add";
    private static final String EXTRA_ITEM = "content_string";
    /**
     * The container id is saved so the recreated screen gives its root the same id it had before.
     */
    private static final String KEY_CONTAINER_ID = "container_id";

    private Fragment mFragment;
    private int mContainerId;
    private MusicDataAdapter mLocalAdapter;

    /**
     * Registered in onCreate and unregistered in onDestroy, so broadcasts reach it only while the
     * screen exists; a broadcast without an AudioMusicInfo is ignored.
     */
    private final BroadcastReceiver mItemReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AudioMusicInfo info = intent.getParcelableExtra(EXTRA_ITEM);
            if (info != null) {
                onSelected(info);
            }
        }
    };

    /**
     * Opens the cloud music library (categories at typeUrl, songs at url); the result comes with
     * REQUEST_CLOUD_MUSIC. context must be an Activity.
     */
    public static void onYunMusic(Context context, boolean newApi, String typeUrl, String url, String authorizationInfo) {
        // onCreate hands the two URLs from these extras to SoundSelectionFragment.newInstance.
        Intent intent = new Intent(context, MoreMusicActivity.class);
        intent.putExtra(PARAM_TYPE, TYPE_CLOUD);
        intent.putExtra(PARAM_NEW_API, newApi);
        intent.putExtra(PARAM_TYPE_URL, typeUrl);
        intent.putExtra(PARAM_URL, url);
        intent.putExtra(PARAM_AUTHORIZATION, authorizationInfo);
        ((Activity) context).startActivityForResult(intent, REQUEST_CLOUD_MUSIC);
    }

    /**
     * Opens the device's songs or videos (by initSelect); the result comes with requestCode.
     */
    public static void onLocalMusic(Activity activity, boolean newApi, int requestCode) {
        Intent intent = new Intent(activity, MoreMusicActivity.class);
        // initSelect is read at call time, so it must be set before this call; any value other
        // than 1 gives the songs list.
        intent.putExtra(PARAM_TYPE, initSelect == 1 ? TYPE_VIDEO : TYPE_LOCAL);
        intent.putExtra(PARAM_NEW_API, newApi);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        // A new id is generated only on first creation; a restored id is reused so the container
        // matches the one that was saved.
        if (savedInstanceState != null) {
            mContainerId = savedInstanceState.getInt(KEY_CONTAINER_ID, 0);
        }
        if (mContainerId == 0) {
            mContainerId = View.generateViewId();
        }
        root.setId(mContainerId);
        setContentView(root);
        LocalBroadcastManager.getInstance(this).registerReceiver(mItemReceiver, new IntentFilter(ACTION_ITEM_ADD));
        // One listener serves every source. A selection ends the screen with the music, and a
        // cancel ends it with RESULT_CANCELED.
        SoundSelectionFragment.OnSelectionListener listener = new SoundSelectionFragment.OnSelectionListener() {
            @Override
            public void onSelection(AudioMusicInfo info) {
                onSelected(info);
            }

            @Override
            public void onCancel() {
                setResult(RESULT_CANCELED);
                finish();
            }
        };
        Intent intent = getIntent();
        int type = intent.getIntExtra(PARAM_TYPE, TYPE_LOCAL);
        if (type == TYPE_CLOUD) {
            SoundSelectionFragment fragment = SoundSelectionFragment.newInstance(
                    intent.getStringExtra(PARAM_TYPE_URL), intent.getStringExtra(PARAM_URL));
            fragment.setListener(listener);
            // mFragment is kept so that back presses can go to the cloud picker first.
            mFragment = fragment;
            // onCreate runs again after recreation, so a new fragment replaces whatever was
            // restored into the container.
            changeFragment(root.getId(), fragment);
        } else if (type == TYPE_VIDEO) {
            LocalVideoMusicFragmentNew fragment = new LocalVideoMusicFragmentNew();
            fragment.setListener(listener);
            mFragment = fragment;
            changeFragment(root.getId(), fragment);
        } else {
            // Songs use a plain list and no fragment, so mFragment stays null and back cancels at
            // once.
            RecyclerView list = new RecyclerView(this);
            list.setLayoutManager(new LinearLayoutManager(this));
            mLocalAdapter = new MusicDataAdapter(this, Glide.with(this));
            mLocalAdapter.setSoundListener(listener);
            list.setAdapter(mLocalAdapter);
            root.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The list starts empty and is filled when the scan ends.
            loadLocalMusic();
        }
    }

    /**
     * Lists the device's songs (scanned on a worker thread).
     */
    private void loadLocalMusic() {
        // The scan of the device's media runs on a worker thread; only the finished node list is
        // handed to the UI thread.
        ThreadPoolUtils.executeEx(() -> {
            MusicItems items = new MusicItems(this);
            items.loadMusicItems(1, null);
            ArrayList<MyMusicAdapter.TreeNode> nodes = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                MusicItem item = items.get(i);
                // Null items are skipped before listPosition is set, so positions run 0, 1, 2 with
                // no gaps: with items A, null, B, node B gets position 1.
                if (item == null) {
                    continue;
                }
                WebMusicInfo info = new WebMusicInfo();
                info.setLocalPath(item.getPath());
                info.setMusicName(item.getTitle());
                info.setDuration(item.getDuration());
                MyMusicAdapter.TreeNode node = new MyMusicAdapter.TreeNode();
                node.childs = new MyMusicInfo(info);
                // Each node wraps one song's path, title and duration as type 0.
                node.type = 0;
                node.listPosition = nodes.size();
                nodes.add(node);
            }
            runOnUiThread(() -> {
                // The scan may end while the screen is closing; its result is then dropped.
                if (!isFinishing() && mLocalAdapter != null) {
                    mLocalAdapter.replace(nodes, null);
                }
            });
        });
    }

    /**
     * Every source ends here, with the choice as the result.
     */
    private void onSelected(AudioMusicInfo info) {
        Intent data = new Intent();
        data.putExtra(EXTRA_MUSIC_INFO, info);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The cloud picker closes its open category first, or cancels (which ends this screen).
        if (mFragment instanceof SoundSelectionFragment && mFragment.isAdded()) {
            ((SoundSelectionFragment) mFragment).onBackPressed();
            return;
        }
        // The result is set before super.onBackPressed finishes the screen, so the caller gets
        // RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Only the songs list has an adapter; it is told of the pause before the screen pauses.
        if (mLocalAdapter != null) {
            mLocalAdapter.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate so the container id is reused.
        outState.putInt(KEY_CONTAINER_ID, mContainerId);
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so no broadcast reaches onSelected while the screen is being
        // destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mItemReceiver);
        if (mLocalAdapter != null) {
            mLocalAdapter.onDestroy();
        }
        super.onDestroy();
    }
}
