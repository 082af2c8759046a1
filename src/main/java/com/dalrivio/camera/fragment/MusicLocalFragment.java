/*
 * Lists the device's local audio tracks and reports the one the user picks to a selection
 * listener. `postCheck` queues a permission check. Once every requested permission is granted,
 * `getMusic` builds tree nodes off the main thread, a header node followed by one node per
 * existing file. The handler then moves the finished list into the adapter on its own thread. The
 * import button opens the system document picker instead. It resolves the returned URI to a file
 * path and wraps it in `MusicData` for the listener. Lifecycle callbacks forward to the adapter,
 * and tearing down the view cancels the loader.
 */
package com.dalrivio.camera.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.camera.R;
import com.dalrivio.camera.adapter.LocalMusicAdapter;
import com.dalrivio.camera.base.BaseFragment;
import com.dalrivio.camera.model.MusicData;
import com.dalrivio.camera.model.MusicItem;
import com.dalrivio.camera.model.MusicItems;
import com.dalrivio.camera.utils.UriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MusicLocalFragment extends BaseFragment {
    /**
     * Nodes built by the latest scan, header first; the `NOTIFY` handler hands the whole list to
     * the adapter with `replace`.
     */
    private final ArrayList<LocalMusicAdapter.TreeNode> list = new ArrayList<>();
    private LocalMusicAdapter mMusicAdapter;
    private ListView mListView;
    private ActivityResultLauncher<String[]> mMusicContracts;
    private CloudSoundFragment.OnSelectionListener mSelectListener;
    /**
     * Path passed to the adapter on each refresh; the `NOTIFY` handler empties it when that file
     * no longer exists on disk.
     */
    private String mLastMusic = "";
    private String mLocalMusic = null;
    private int mSectionPosition = 0;
    private int mListPosition = 0;
    /**
     * Makes `onResume` scan only on the first resume after the view is created; `onDestroyView`
     * sets it back to false.
     */
    protected boolean mIsLazyLoaded = false;
    // Both are only touched on the main thread: one scan at a time, and a request that arrives
    // during a scan runs once that scan's NOTIFY has been handled.
    private boolean mScanning = false;
    private boolean mRescan = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "LocalMusicFragment";
        mLocalMusic = getString(R.string.vecamera_local_music);
        // Registered in `onCreate` because the Activity Result API only accepts registrations made
        // before the fragment is started.
        mMusicContracts = registerForActivityResult(
                new ActivityResultContracts.OpenDocument(), uri -> {
                    final Context mContext = getContext();
                    // A cancelled picker, a missing listener or a detached fragment all end here
                    // without any message.
                    if (null == uri || null == mSelectListener || null == mContext) {
                        return;
                    }
                    try {
                        String filePath = UriUtils.getAbsolutePath(mContext, uri);
                        // A path counts only if it is non-empty and the file exists; otherwise the
                        // URI goes through the content-URI route in `fixPath`.
                        if (!TextUtils.isEmpty(filePath) && FileUtils.isExist(filePath)) {
                            onSelect(filePath);
                        } else {
                            fixPath(uri);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "onCreate: " + e.getMessage());
                        fixPath(uri);
                    }
                });
    }

    private void onSelect(String filePath) {
        MusicData musicItem = new MusicData(filePath);
        mSelectListener.onSelection(musicItem);
    }

    private void fixPath(Uri uri) {
        // Second attempt, treating the URI as audio content; an empty result shows the
        // parsing-error toast and nothing is selected.
        String filePath = UriUtils.getFilePathFromContentUri(getContext(), uri, "audio");
        if (!TextUtils.isEmpty(filePath)) {
            onSelect(filePath);
        } else {
            Toast.makeText(getContext(), getString(R.string.error_parsing), Toast.LENGTH_SHORT).show();
        }
    }

    private MusicItems mAllLocalMusicItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh loader for each view, since `onDestroyView` cancels the previous one.
        mAllLocalMusicItems = new MusicItems(getContext());
        mRoot = inflater.inflate(R.layout.vecamera_local_music, container, false);
        // Registered here, before `onStart`, which still satisfies the Activity Result API's
        // timing rule.
        mLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), permissions -> {
                    final Set<Map.Entry<String, Boolean>> entries = permissions.entrySet();
                    if (null == entries) {
                        return;
                    }
                    // `isAllowed` ends true only if every entry is granted: {AUDIO:true,
                    // VIDEO:false} stops at VIDEO with false, and an empty map leaves it false, so
                    // no scan starts.
                    boolean isAllowed = false;
                    for (Map.Entry<String, Boolean> entry : entries) {
                        isAllowed = entry.getValue();
                        if (!isAllowed) {
                            break;
                        }
                    }
                    if (isAllowed) {
                        doNext();
                    }
                });
        init();
        return mRoot;
    }

    private ActivityResultLauncher mLauncher;

    private void doNext() {
        getMusic();
    }

    private void init() {
        Context mContext = getContext();
        mListView = (ListView) $(R.id.expandable_mymusic);

        mListView.setOnItemClickListener((parent, view, position, id) -> {
            mMusicAdapter.onItemClick(view, position, false);
            // When the tapped row is the last visible one but not the last item, it is scrolled
            // into view; posting defers this until the click has been handled.
            if (position == mListView.getLastVisiblePosition()
                    && position < mMusicAdapter.getCount() - 1) {
                mListView.post(() -> mListView.smoothScrollToPosition(position));
            }
        });

        mMusicAdapter = new LocalMusicAdapter(mContext);
        if (null != mSelectListener) {
            mMusicAdapter.setSoundListener(mSelectListener);
        }
        mListView.setAdapter(mMusicAdapter);

        // The import button appears only when `CoreUtils.hasKitKat()` is true, as that check
        // guards the document picker.
        if (!CoreUtils.hasKitKat()) {
            $(R.id.btnImport).setVisibility(View.GONE);
        } else {
            $(R.id.btnImport).setOnClickListener(v -> {
                if (mMusicContracts != null) {
                    mMusicContracts.launch(new String[]{"audio/*"});
                }
            });
        }
    }

    private void getMusic() {
        // A request that arrives mid-scan is only recorded; the `NOTIFY` handler starts it
        // afterwards, so two scans never share `list` or the position counters.
        if (mScanning) {
            mRescan = true;
            return;
        }
        mScanning = true;
        // Clears the adapter through the handler and empties `list` before the worker adds
        // anything.
        mHandler.sendEmptyMessage(CLEAR);
        list.clear();
        ThreadPoolUtils.executeEx(() -> {
            // Positions restart for each scan: the header gets list position 0 and the tracks 1,
            // 2, … in the order loaded, all in section 2.
            mListPosition = 0;
            mSectionPosition = 2;

            // The header node (type 1, no child) stays in the list even when no tracks are found,
            // which is why an empty library gives a list size of 1.
            LocalMusicAdapter.TreeNode local = new LocalMusicAdapter.TreeNode();
            local.childs = null;
            local.type = 1;
            local.text = mLocalMusic;
            local.tag = 2;
            local.sectionPosition = mSectionPosition;
            local.listPosition = mListPosition++;

            if (null != mMusicAdapter) {
                mMusicAdapter.addTreeNode(local);
            }
            list.add(local);
            scanLoadMusic(1, null);
            // Sent only after the whole scan, so the adapter's `replace` and the empty-state check
            // see the finished list.
            mHandler.sendEmptyMessage(NOTIFY);
        });
    }

    private void scanLoadMusic(int autoScan, ArrayList<String> filters) {
        mAllLocalMusicItems.loadMusicItems(autoScan, filters);
        for (int i = 0; i < mAllLocalMusicItems.size(); i++) {
            MusicItem item = mAllLocalMusicItems.get(i);
            File file;
            String oldPath = item.getPath();
            // Paths starting with "content" are content URIs and are mapped to a file path before
            // the existence check.
            if (oldPath.startsWith("content")) {
                file = new File(com.dalrivio.helper.UriUtils.getUriLegacyPath(getContext(), Uri.parse(oldPath)));
            } else {
                file = new File(item.getPath());
            }
            // Missing files are dropped from the loader; e.g. with three items and item 1 missing,
            // index 1 is checked again and now holds the former item 2.
            if (!file.exists()) {
                file.delete();
                mAllLocalMusicItems.remove(i);
                // the next item has moved into this index
                i--;
                continue;
            }
            // Each remaining track becomes a type-0 node carrying its path, duration and title.
            MusicData stMusicitems = new MusicData(file.getAbsolutePath());
            stMusicitems.setDuration(item.getDuration());
            stMusicitems.setName(item.getTitle());
            LocalMusicAdapter.TreeNode treeNode = new LocalMusicAdapter.TreeNode();
            treeNode.childs = stMusicitems;
            treeNode.tag = 2;
            treeNode.type = 0;
            treeNode.sectionPosition = mSectionPosition;
            treeNode.listPosition = mListPosition++;

            if (null != mMusicAdapter) {
                mMusicAdapter.addTreeNode(treeNode);
            }
            list.add(treeNode);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mMusicAdapter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after view creation triggers the scan; later resumes keep the current
        // list.
        if (!mIsLazyLoaded) {
            mIsLazyLoaded = true;
            getMusic();
        }
    }

    @Override
    public void onPause() {
        if (null != mMusicAdapter) {
            mMusicAdapter.onPause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        mMusicAdapter.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != mAllLocalMusicItems) {
            // Cancels the loader so a load still running stops, and resetting the lazy flag makes
            // the next view rescan.
            mAllLocalMusicItems.setIsCancel(true);
        }
        mIsLazyLoaded = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMusicAdapter.onDestroy();
        // Drops pending `CLEAR`/`NOTIFY` messages and any queued permission check so none run
        // after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void setListener(CloudSoundFragment.OnSelectionListener listener) {
        mSelectListener = listener;
    }

    /**
     * Held in a field so `postCheck` can remove an earlier pending copy; repeated calls collapse
     * into one run on the handler's thread.
     */
    private final Runnable mRunnable = this::checkPermissionImp;

    public void postCheck() {
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, 0);
    }

    private boolean bChecked = false;

    private void checkPermissionImp() {
        // Runs once per fragment instance, and only on Android 6.0 and later; if everything is
        // already granted nothing is launched, and the scan comes from `onResume`.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !bChecked) {
            bChecked = true;
            final List<String> lists = new ArrayList<>();
            // On API 33+ with a target of 33+, the media permissions for audio and video are
            // requested; otherwise the older external-storage read permission is requested.
            if (Build.VERSION.SDK_INT >= 33 && CoreUtils.getAppTargetApi() >= 33) {
                int check = getActivity().checkSelfPermission(Manifest.permission.READ_MEDIA_AUDIO);
                if (check != PackageManager.PERMISSION_GRANTED) {
                    lists.add(Manifest.permission.READ_MEDIA_AUDIO);
                }
                check = getActivity().checkSelfPermission(Manifest.permission.READ_MEDIA_VIDEO);
                if (check != PackageManager.PERMISSION_GRANTED) {
                    lists.add(Manifest.permission.READ_MEDIA_VIDEO);
                }
            } else {
                int check = getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                if (check != PackageManager.PERMISSION_GRANTED) {
                    lists.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            }
            if (!lists.isEmpty()) {
                mLauncher.launch(lists.toArray(new String[lists.size()]));
            }
        }
    }

    private final int CLEAR = 1;
    private final int NOTIFY = 2;
    /**
     * Bound to the looper of the thread that creates the fragment; scan results reach the adapter
     * only through this callback.
     */
    private final Handler mHandler = new Handler(msg -> {
        switch (msg.what) {
            case NOTIFY:
                mMusicAdapter.setCanAutoPlay(false);

                if (!TextUtils.isEmpty(mLastMusic) && !new File(mLastMusic).exists()) {
                    mLastMusic = "";
                }

                mMusicAdapter.replace(list, mLastMusic);
                mMusicAdapter.setListView(mListView);
                // A size of 1 or less means only the header exists, so the no-music view is shown.
                if (list.size() <= 1) {
                    mRoot.findViewById(R.id.rl_none_music).setVisibility(View.VISIBLE);
                } else {
                    mRoot.findViewById(R.id.rl_none_music).setVisibility(View.GONE);
                }
                // Ends the scan and starts any request that arrived during it; returning false
                // leaves the message unconsumed for further handling.
                mScanning = false;
                if (mRescan) {
                    mRescan = false;
                    getMusic();
                }
                break;
            case CLEAR:
                mMusicAdapter.clear();
                break;
            default:
                break;
        }
        return false;
    });
}
