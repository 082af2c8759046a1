/*
 * Lets the user pick a music track from three sources: cloud categories in a grid, songs on the
 * device, or an audio file from the system document picker or extracted from a video and then
 * trimmed. Every source ends by building an AudioMusicInfo and passing it to the OnMusicListener's
 * onSure, so setOnMusicListener must be called before the user can interact. Cloud categories
 * arrive asynchronously through mCallBack, which fills mClassification and mSortList.
 * onOnlineMusic reads both by the same grid position. Tracks inside a category are shown by a
 * child CloudSoundFragment in the ll_fragment container, which is shown and hidden rather than
 * removed.
 */
package com.dalrivio.lite.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.lite.R;
import com.dalrivio.lite.adapter.MusicSortAdapter;
import com.dalrivio.lite.adapter.SoundAdapter;
import com.dalrivio.lite.api.SdkEntry;
import com.dalrivio.lite.utils.AudioUtils;
import com.dalrivio.permission.PermissionHandler;
import com.dalrivio.publik.SelectMediaActivity;
import com.dalrivio.publik.TrimMediaActivity;
import com.pelvovik.contracts.SAFContract;
import com.pelvovik.contracts.SAFRequst;
import com.dalrivio.publik.fragment.BaseFragment;
import com.dalrivio.publik.model.AudioMusicInfo;
import com.dalrivio.publik.model.IMusicApi;
import com.dalrivio.publik.model.SoundInfo;
import com.dalrivio.publik.model.WebMusicInfo;
import com.dalrivio.publik.mvp.model.MoreMusicModel;
import com.rd.lib.utils.FileUtils;
import com.dalrivio.publik.utils.UriUtils;
import com.dalrivio.publik.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 导入音乐的Fragment
 */
public class MusicFragment extends BaseFragment {
    private SoundAdapter mLocalAdapter;
    /**
     * Category keys from the last onSound callback, read by grid position in onOnlineMusic, so
     * they must stay in the same order as mSortList.
     */
    private ArrayList<String> mClassification = new ArrayList<>();
    private CloudSoundFragment mCloudSoundFragment;
    private TextView tvCancel;
    private TextView tvTitle;
    private TextView tv_name;
    private AppBarLayout mAppBarLayout;
    private TextView tv_selected_music;
    private TextView tv_local_music;
    private RecyclerView mRvSort;
    private RecyclerView mLocalRv;
    private LinearLayout mLlLocal;
    private TextView mExtract;
    private TextView mImportFromFile;
    /**
     * 规定从相册选择时的返回码
     */
    public static final int CODE_FOR_EXTRACT_MUSIC = 201;
    private ArrayList<IMusicApi> mSortList = new ArrayList<>();
    private MusicSortAdapter mSortAdapter;
    private OnMusicListener mOnMusicListener;
    private MoreMusicModel mModel;
    /**
     * Begun once in initView and committed only on the first category click, because a transaction
     * can be committed only once.
     */
    private FragmentTransaction mFragmentTransaction;
    /**
     * Device songs; while this is empty, opening the local tab asks for audio permission again.
     */
    private ArrayList<WebMusicInfo> mLocalAudioList = new ArrayList<>();
    private PermissionHandler mPermissionHelper;
    private ActivityResultLauncher<SAFRequst> mMusicContracts;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.velite_fragment_edit_music, container, false);
        // After the permission is granted, the device songs are read again and replace both this
        // list and the adapter contents.
        mPermissionHelper = new PermissionHandler(requireActivity(), this, new PermissionHandler.Callback() {
            @Override
            public void onSuccess() {
                mLocalAdapter.addStyles(mLocalAudioList = AudioUtils.getAllSongs(mContext));
            }

            @Override
            public void onCancel() {
            }
        });
        initView();
        return mRoot;
    }

    private void initView() {
        // Only the first returned URI is used. Any failure, including a URI whose permission
        // cannot be made persistable, falls back to fixPath.
        mMusicContracts = registerForActivityResult(new SAFContract(), uriPair -> {
            Context context = getContext();
            if (uriPair == null || context == null)
                return;
            Uri uri = uriPair.getUriList().get(0);
            try {
                // Keeps only the read and write grant bits the picker returned; for example, if
                // only READ is present, only read access is persisted.
                final int takeFlags = uriPair.getFlags()
                        & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                context.getContentResolver().takePersistableUriPermission(uri, takeFlags);
                String path = UriUtils.getAbsolutePath(context, uri);
                // An absolute path that is empty or names no existing file also falls back to
                // fixPath.
                if (TextUtils.isEmpty(path) || !FileUtils.isExist(path)) {
                    fixPath(uri);
                } else {
                    onSelect(path);
                }
            } catch (Exception e) {
                fixPath(uri);
            }
        });
        mModel = new MoreMusicModel(mCallBack);
        tvCancel = (TextView) $(R.id.tvCancel);
        tvTitle = (TextView) $(R.id.tvTitle);
        tv_name = (TextView) $(R.id.tv_name);
        mAppBarLayout = (AppBarLayout) $(R.id.app_bar);
        mAppBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // The collapsed title shows only when the scroll offset exactly equals the header
            // name's height plus its Y position; for example, height 60 at y 40 shows it only at
            // an offset of 100.
            if (Math.abs(verticalOffset) == tv_name.getHeight() + tv_name.getY()) {
                tvTitle.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setVisibility(View.GONE);
            }
        });
        mRvSort = (RecyclerView) $(R.id.rv_sort_sound);
        mLocalRv = (RecyclerView) $(R.id.rv_local_music);
        tv_selected_music = (TextView) $(R.id.tv_selected_music);
        tv_local_music = (TextView) $(R.id.tv_local_music);
        tv_selected_music.setSelected(true);
        //本地音乐的按钮
        mLlLocal = (LinearLayout) $(R.id.ll_local);
        mExtract = (TextView) $(R.id.tv_extract);
        mImportFromFile = (TextView) $(R.id.tv_import_from_file);
        mExtract.setOnClickListener(v -> {
            SelectMediaActivity.extractMusic(mContext, CODE_FOR_EXTRACT_MUSIC);
        });
        mImportFromFile.setOnClickListener(v -> {
            clickSAF();
        });
        // Throws if no listener was set.
        tvCancel.setOnClickListener(v -> mOnMusicListener.onCancel());
        //精选音乐
        tv_selected_music.setOnClickListener(v -> {
            tv_selected_music.setSelected(true);
            tv_local_music.setSelected(false);
            mRvSort.setVisibility(View.VISIBLE);
            mLocalRv.setVisibility(View.GONE);
            tvTitle.setText(getString(R.string.velite_selected_music));
            tv_name.setText(getString(R.string.velite_selected_music));
            mLlLocal.setVisibility(View.GONE);
        });
        //本地音乐
        tv_local_music.setOnClickListener(v -> {
            // Permission is requested only when no songs are loaded yet; the tab switches at once
            // either way and the list fills later from onSuccess.
            if (mLocalAudioList == null || mLocalAudioList.isEmpty()) {
                mPermissionHelper.checkPermission(mPermissionHelper.loadMediaAudioPermission());
            }
            tv_selected_music.setSelected(false);
            tv_local_music.setSelected(true);
            mRvSort.setVisibility(View.GONE);
            mLocalRv.setVisibility(View.VISIBLE);
            mLlLocal.setVisibility(View.VISIBLE);
            tvTitle.setText(getString(R.string.veliteuisdk_local_music));
            tv_name.setText(getString(R.string.veliteuisdk_local_music));
        });
        mFragmentTransaction = getChildFragmentManager().beginTransaction();
        // Cloud categories are laid out in two vertical columns.
        mRvSort.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));
        mSortAdapter = new MusicSortAdapter(Glide.with(this), mContext);
        mRvSort.setAdapter(mSortAdapter);
        mSortAdapter.setOnItemClickListener((position, item) -> onOnlineMusic(position));
        String url = SdkEntry.getSdkService().getUIConfig().newCloudMusicTypeUrl;
        // The request is asynchronous; results reach the grid through mCallBack.onSound or
        // onRdCloudMusic.
        mModel.getSoundType(url, "cloud_music");
        mLocalAdapter = new SoundAdapter(mContext, Glide.with(this));
        mLocalRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mLocalRv.setAdapter(mLocalAdapter);
        // Songs are also read here, without waiting for the permission flow.
        mLocalAdapter.addStyles(mLocalAudioList = AudioUtils.getAllSongs(mContext));
        mLocalAdapter.setOnItemClickListener((position, item) -> {
            AudioMusicInfo info;
            WebMusicInfo webMusicInfo = (WebMusicInfo) item;
            // A max of -1 makes the track's own duration both the end and the total, e.g. a
            // duration of 180000 gives start = min, end = 180000, total = 180000; otherwise the
            // adapter's min and max bound the clip.
            if (mLocalAdapter.getMax() == -1) {
                info = new AudioMusicInfo(webMusicInfo.getLocalPath(), webMusicInfo.getMusicName(),
                        mLocalAdapter.getMin(), (int) webMusicInfo.getDuration(), (int) webMusicInfo.getDuration());
            } else {
                info = new AudioMusicInfo(webMusicInfo.getLocalPath(), webMusicInfo.getMusicName(),
                        mLocalAdapter.getMin(), mLocalAdapter.getMax(), (int) webMusicInfo.getDuration());
            }
            mOnMusicListener.onSure(info);
        });
    }
    private void clickSAF() {
        // The launcher exists only after initView; it asks for a single audio MIME type.
        if (mMusicContracts != null)
            mMusicContracts.launch(new SAFRequst(new String[]{"audio/*"}, false));
    }
    private void fixPath(Uri uri){
        // Second attempt at a usable path from the content URI; if none is found the user only
        // sees a parsing-error toast.
        String path = UriUtils.getFilePathFromContentUri(getContext(), uri, "audio");
        if (!TextUtils.isEmpty(path)) {
            onSelect(path);
        } else {
            Toast.makeText(getContext(), getString(com.dalrivio.common.R.string.vecommon_error_parsing), Toast.LENGTH_SHORT).show();
        }
    }
    private void onSelect(String path) {
        SoundInfo soundInfo = new SoundInfo();
        soundInfo.setPath(path);
        File file = new File(path);
        // The SoundInfo duration is converted with Utils.s2ms. The clip starts at 0, and both end
        // and total are that duration.
        int duration = Utils.s2ms(soundInfo.getDuration());
        AudioMusicInfo info = new AudioMusicInfo(path, file.getName(), 0, duration, duration);
        mOnMusicListener.onSure(info);
    }

    /**
     * Only the category callbacks act; onSuccess and onFailed leave the screen unchanged.
     */
    private MoreMusicModel.IMusicCallBack mCallBack = new MoreMusicModel.IMusicCallBack() {
        @Override
        public void onSuccess(List list) {

        }

        @Override
        public void onFailed() {

        }

        @Override
        public void onSound(ArrayList<String> list, ArrayList<IMusicApi> sounfInfo) {
            mSortList.clear();
            // The key list is swapped for the callback's own list rather than copied.
            mClassification = list;
            mSortList.addAll(sounfInfo);
            mSortAdapter.addAll(mSortList, 0);
        }

        @Override
        public void onRdCloudMusic(ArrayList<IMusicApi> sounfInfo) {
            // This path refreshes the grid without touching mClassification.
            mSortList.clear();
            mSortList.addAll(sounfInfo);
            mSortAdapter.addAll(mSortList, 0);
        }
    };

    private void onOnlineMusic(final int id) {
        // The child fragment is created and committed only once. Later clicks reuse it and only
        // change its category. commitAllowingStateLoss avoids an exception if the state was
        // already saved.
        if (mCloudSoundFragment == null) {
            mCloudSoundFragment = new CloudSoundFragment();
            mFragmentTransaction.replace(R.id.ll_fragment, mCloudSoundFragment);
            mFragmentTransaction.commitAllowingStateLoss();
            mCloudSoundFragment.setOnSelectionListener(new CloudSoundFragment.OnSelectionListener() {
                @Override
                public void onCancel() {
                    // Cancelling hides the container but keeps the child fragment for reuse.
                    $(R.id.ll_fragment).setVisibility(View.GONE);
                }

                @Override
                public void onSelection(AudioMusicInfo info) {
                    $(R.id.ll_fragment).setVisibility(View.GONE);
                    mOnMusicListener.onSure(info);
                }
            });
        }
        // The same position indexes both mClassification and the adapter, so mClassification needs
        // at least id + 1 entries.
        mCloudSoundFragment.setSound(mClassification.get(id), SdkEntry.getSdkService().getUIConfig().newCloudMusicUrl, "cloud_music");
        mCloudSoundFragment.setTypeName(mSortAdapter.get(id).getMenu());
        $(R.id.ll_fragment).setVisibility(View.VISIBLE);
    }

    @Override
    public void recycle() {
        super.recycle();
        // Clears both the device-song list and the category list.
        mLocalAudioList.clear();
        mSortList.clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CODE_FOR_EXTRACT_MUSIC) {
                try {
                    // The extract flow hands the first picked path to the trim screen under
                    // request code 300. Its result returns to the branch below. A MediaObject that
                    // cannot be built is only logged.
                    ArrayList<String> paths = data.getStringArrayListExtra("album_result");
                    MediaObject media = new MediaObject(getContext(), paths.get(0));
                    TrimMediaActivity.onMusicTrim(getContext(), media, 300);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 300) {
                // Only the first media of the trimmed scene is used. Its file name is the text
                // after the last slash, e.g. "/a/b/song.mp3" gives "song.mp3". Trim start, trim
                // end and intrinsic duration are each converted with Utils.s2ms.
                Scene scene = data.getParcelableExtra("intent_extra_scene");
                if (scene != null) {
                    List<MediaObject> medias = scene.getAllMedia();
                    MediaObject media = medias.get(0);
                    if (media == null) {
                        return;
                    }
                    String filePath = media.getMediaPath();
                    String name = filePath.substring(filePath.lastIndexOf("/") + 1);
                    AudioMusicInfo info = new AudioMusicInfo(filePath, name, Utils.s2ms(media.getTrimStart()), Utils.s2ms(media.getTrimEnd()), Utils.s2ms(media.getIntrinsicDuration()));
                    mOnMusicListener.onSure(info);
                }
            }
        }
    }

    //返回键路径处理（取消ll_fragment或页面）
    @Override
    public int onBackPressed() {
        // If the cloud list is open, back only closes it and returns -1. Otherwise the listener is
        // told to cancel before the base class handles the key.
        if ($(R.id.ll_fragment).getVisibility() == View.VISIBLE) {
            $(R.id.ll_fragment).setVisibility(View.GONE);
            return -1;
        } else {
            mOnMusicListener.onCancel();
        }
        return super.onBackPressed();
    }


    /**
     * Must be called before the view is used, since every selection and cancel path calls this
     * listener without a null check.
     */
    public void setOnMusicListener(OnMusicListener onMusicListener) {
        mOnMusicListener = onMusicListener;
    }

    /**
     * onSure receives the chosen track with its start, end and total duration; onCancel fires from
     * the cancel button or from back when no cloud list is open.
     */
    public interface OnMusicListener {
        void onSure(AudioMusicInfo musicInfo);

        void onCancel();
    }
}
