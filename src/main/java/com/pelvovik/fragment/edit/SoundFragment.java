/*
 * Shows sound-effect categories as a horizontal tab strip above a ViewPager2 that holds one
 * CloudSoundFragment page per category, and adds a chosen sound to the edit timeline. The category
 * list and data URL come from the arguments in onAttach, before onCreateView builds the strip and
 * the pager from them. Tab taps and page swipes both update mCurFragmentItem, the page last
 * resumed, so the previous page can be paused and the new one resumed. A selection becomes a
 * SoundInfo fitted to the remaining timeline and goes to the host's param handler, and confirm,
 * back and selection all end in the host's onSure(false).
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.CloudSoundFragment;
import com.pelvovik.listener.OnSelectionListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.AudioMusicInfo;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.Utils;
import com.alvaza.Music;
import com.dalrivio.camera.manager.layoutmanager.CenterLayoutManager;

import java.util.ArrayList;

/**
 * 音效
 */
public class SoundFragment extends BaseFragment {
    private static final String DATA_URL = "data";
    private static final String TYPE_DATA = "type_data";
    /**
     * The host activity, cast in onAttach, supplies playback position, timeline duration and the
     * param handler.
     */
    private VideoHandlerListener mListener;
    private RecyclerView mRvSortSound;
    private ViewPager2 mViewpager;
    // 记录前一个
    private int mCurFragmentItem;
    // 音效数据
    private String mDataUrl;
    /**
     * Kept across view recreation; initViewPager builds a new one only when this is null or has no
     * pages.
     */
    private MPageAdapter mPagerAdapter;
    private CustomLoadingView mLoadingView;
    private SortAdapter mSortAdapter;
    /**
     * Filled in onAttach and read by both the sort strip and the pager adapter, so both show the
     * same categories in the same order.
     */
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();
    /**
     * Set in onCreateView from the SDK UI config; it picks the layout and decides whether a
     * selection also calls onSelectData.
     */
    private boolean isPad = false;

    public static SoundFragment newInstance(String dataUrl, ArrayList<ISortApi> sortApis) {

        SoundFragment fragment = new SoundFragment();
        Bundle bundle = new Bundle();
        bundle.putString(DATA_URL, dataUrl);
        bundle.putParcelableArrayList(TYPE_DATA, sortApis);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement VideoHandlerListener, or this cast throws ClassCastException.
        mListener = (VideoHandlerListener) context;
        Bundle bundle;
        if ((bundle = getArguments()) != null) {
            mDataUrl = bundle.getString(DATA_URL);
            // The list key must be present, because addAll throws NullPointerException on a null
            // list.
            mISortApis.addAll(bundle.getParcelableArrayList(TYPE_DATA));
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        mRoot = inflater.inflate(isPad ? R.layout.fragment_edit_pad_sound : R.layout.fragment_edit_sound, container, false);
        // Confirming and pressing back take the same path, so both pause the current page and
        // close the panel.
        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());
        ((TextView) $(R.id.tvTitle)).setText(R.string.edit_menu_sound_effects);
        initView();
        // Runs after initView because it configures the views that initView looked up.
        init();
        return mRoot;
    }

    private void initView() {
        mRvSortSound = (RecyclerView) $(R.id.rv_sort_sound);
        mViewpager = (ViewPager2) $(R.id.viewpager);
        mLoadingView = (CustomLoadingView) $(R.id.loading);
        mLoadingView.setHideCancel(true);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public void onCancel() {
                onBackPressed();
            }

            @Override
            public boolean reloadLoading() {
                return false;
            }
        });
    }

    private void init() {
        // The centering layout manager makes the smoothScrollToPosition in mCallback bring the
        // checked tab toward the middle.
        mRvSortSound.setLayoutManager(new CenterLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mSortAdapter = new SortAdapter(Glide.with(this), getContext());
        mSortAdapter.setOnItemClickListener((position, item) -> setChecked(position));
        mRvSortSound.setAdapter(mSortAdapter);
        mSortAdapter.addAll(mISortApis, 0);
        initViewPager();
    }

    private void initViewPager() {
        // Reusing a non-empty adapter keeps the prebuilt page fragments when the view is
        // recreated.
        if (mPagerAdapter == null || mPagerAdapter.getItemCount() == 0) {
            mPagerAdapter = new MPageAdapter(this);
        }
        mViewpager.setAdapter(mPagerAdapter);
        // Page 0 is the first page shown after setAdapter, so the tracked page starts there.
        mCurFragmentItem = 0;
        // Unregistering first keeps the callback registered at most once, so one swipe never fires
        // it twice.
        mViewpager.unregisterOnPageChangeCallback(mCallback);
        mViewpager.registerOnPageChangeCallback(mCallback);
    }

    private final ViewPager2.OnPageChangeCallback mCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            // Keeps the tab strip in step with swipes, which do not go through setChecked.
            mSortAdapter.setChecked(position);
            mRvSortSound.smoothScrollToPosition(position);
            // The inequality check avoids pausing and then resuming the same page when a tap and
            // the resulting page change both report one position.
            if (mPagerAdapter != null && mCurFragmentItem != position)
                mPagerAdapter.setChecked(mCurFragmentItem, position);
            mCurFragmentItem = position;
        }
    };

    private void setChecked(int position) {
        // Moving the pager only when needed avoids a redundant page change on a tap that matches
        // the current page.
        if (mViewpager.getCurrentItem() != position) {
            mViewpager.setCurrentItem(position, true);
        }
        if (mPagerAdapter != null && mCurFragmentItem != position)
            mPagerAdapter.setChecked(mCurFragmentItem, position);
        mCurFragmentItem = position;
    }

    @Override
    public int onBackPressed() {
        // Pauses the visible page before the host closes the panel.
        if (mPagerAdapter != null)
            mPagerAdapter.onPause(mCurFragmentItem);
        mListener.onSure(false);
        return -1;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mViewpager != null) {
            mViewpager.unregisterOnPageChangeCallback(mCallback);
            // Detaching the adapter releases the pager's hold on its page fragments, while
            // mPagerAdapter itself stays for reuse.
            mViewpager.setAdapter(null);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // While hidden, the page is paused and swipe callbacks are dropped; showing the fragment
        // again re-registers the callback once and restarts the tracked page.
        if (hidden) {
            if (mViewpager != null)
                mViewpager.unregisterOnPageChangeCallback(mCallback);
            if (mPagerAdapter != null)
                mPagerAdapter.onPause(mCurFragmentItem);
        } else {
            if (mViewpager != null) {
                mViewpager.unregisterOnPageChangeCallback(mCallback);
                mViewpager.registerOnPageChangeCallback(mCallback);
            }
            if (mPagerAdapter != null)
                mPagerAdapter.onStart(mCurFragmentItem);
        }
    }

    /**
     * Builds every page fragment up front, in category order, and hands back those same instances
     * from createFragment instead of creating new ones.
     */
    private class MPageAdapter extends FragmentStateAdapter {
        private final ArrayList<Fragment> fragments = new ArrayList<>();
        /**
         * Id of the first category.
         */
        String targetSortId = null;

        public MPageAdapter(@NonNull Fragment fragmentActivity) {
            super(fragmentActivity);
            for (int i = 0; i < mISortApis.size(); i++) {
                ISortApi item = mISortApis.get(i);
                if (targetSortId == null) {
                    targetSortId = item.getId();
                }
                CloudSoundFragment soundFragment = new CloudSoundFragment();
                soundFragment.setSound(item.getId(), mDataUrl, "audio");
                soundFragment.setListener(new OnSelectionListener() {
                    @Override
                    public void onSelection(AudioMusicInfo audioMusicInfo) {
                        if (audioMusicInfo != null) {
                            // Example: playhead 10000, clip start 2000, clip end 8000, timeline
                            // 13000. The clip wants 6000 ms, but only 3000 remain, so end is 13000
                            // and the trim end becomes 5000.
                            int start = mListener.getCurrentPosition();
                            String path = audioMusicInfo.getPath();
                            String name = audioMusicInfo.getName();
                            int duration = audioMusicInfo.getEnd();
                            int sourceDuration = audioMusicInfo.getStart();
                            int end = Math.min(start + (duration - sourceDuration), mListener.getDuration());
                            duration = end - start + sourceDuration;
                            SoundInfo info = new SoundInfo();
                            info.setId(Utils.getRandomId());
                            info.setPath(path);
                            info.setName(name);
                            Music music = info.getMusic();
                            // The music length in seconds, converted to milliseconds, or 0 when
                            // there is no music, which skips the cap below.
                            int max = Utils.s2ms(music == null ? 0 : music.getDuration());
                            info.setTrimStart(sourceDuration);
                            info.setTrimEnd(duration);
                            if (max > 0 && duration > max) {
                                // If the cap falls before the trim start, the start moves back to
                                // keep the clip length, which is at least 1000 ms and clamped at
                                // 0.
                                if (max < sourceDuration) {
                                    info.setTrimStart(Math.max(0, max - Math.max(duration - sourceDuration, 1000)));
                                }
                                info.setTrimEnd(max);
                            }
                            info.setStart(start);
                            // The timeline span always equals the trimmed length, so later caps
                            // shorten the placed clip too.
                            info.setEnd(start + info.getTrimEnd() - info.getTrimStart());

                            // On pad layouts the new sound is added without being selected.
                            mListener.getParamHandler().addSound(info, true);

                            if (!isPad) {
                                mListener.onSelectData(info.getId());
                            }
                        }
                        // Runs even when the selection is null, so every selection closes the
                        // panel.
                        mListener.onSure(false);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                soundFragment.setListener(sortId -> {
                    // Hides the loading overlay whenever any page reports that its data has
                    // loaded.
                    mLoadingView.setVisibility(View.GONE);
                    if (TextUtils.equals(sortId, targetSortId)) {
                        mLoadingView.setVisibility(View.GONE);
                    }
                });
                fragments.add(soundFragment);
            }
        }

        /**
         * Both positions must be valid indexes, because ArrayList.get throws for out-of-range
         * values before the null checks run.
         */
        public void setChecked(int oldPosition, int newPosition) {
            Fragment fragment = fragments.get(oldPosition);
            if (fragment != null)
                fragment.onPause();
            fragment = fragments.get(newPosition);
            if (fragment != null)
                fragment.onResume();
        }

        public void onPause(int position) {
            // Bounds-checked, unlike setChecked, so an empty adapter or a stale index does
            // nothing.
            if (position >= 0 && position < fragments.size())
                fragments.get(position).onPause();
        }

        public void onStart(int position) {
            if (position >= 0 && position < fragments.size())
                fragments.get(position).onStart();
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }
}
