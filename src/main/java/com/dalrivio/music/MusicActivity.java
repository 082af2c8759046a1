/*
 * Music picker screen with three tabs in a ViewPager2: music, sound effects and import. A search
 * fragment can be laid over the tabs by showing mainParent and hiding mainContent, and the back
 * key closes it. When a MusicData item is selected, it is returned to the caller with a type
 * string and the activity finishes. The activity also manages a lazily built loading dialog for
 * its fragments.
 */
package com.dalrivio.music;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.google.android.material.tabs.TabLayoutMediator;
import com.dalrivio.bean.MusicData;
import com.pelvovik.listener.ILoading;
import com.dalrivio.music.databinding.VemusicMainLayoutBinding;
import com.dalrivio.music.fragment.ImportFragment;
import com.dalrivio.music.fragment.MusicFragment;
import com.dalrivio.music.fragment.SearchFragment;
import com.pelvovik.ui.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class MusicActivity extends FragmentActivity implements OnSelectionListener, ILoading {
    private VemusicMainLayoutBinding mBinding;
    /**
     * The tab titles; their order must match the positions in createFragment and the item-1 check
     * in onSelection.
     */
    private final List<String> mList = new ArrayList<>();
    private SearchFragment mSearchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = VemusicMainLayoutBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mBinding.ivClose.setOnClickListener(view -> finish());
        mBinding.ivSearch.setOnClickListener(view -> {
            // The search fragment is reused until the back key removes it and clears this field.
            if (mSearchFragment == null) {
                mSearchFragment = SearchFragment.newInstance();
            }
            mBinding.mainParent.setVisibility(View.VISIBLE);
            // commitAllowingStateLoss does not throw if state is already saved, but the
            // transaction may be lost on restore.
            getSupportFragmentManager().beginTransaction().replace(mBinding.mainParent.getId(), mSearchFragment).commitAllowingStateLoss();
            mBinding.mainContent.setVisibility(View.GONE);
        });
        mList.clear();
        mList.add(getString(R.string.vemusic_title));
        mList.add(getString(R.string.vemusic_effect));
        mList.add(getString(R.string.vemusic_import));
        mBinding.viewpager2.setAdapter(new MyPagerAdapter(this, mList));
        new TabLayoutMediator(mBinding.tabLayout, mBinding.viewpager2, (tab, position) -> tab.setText(mList.get(position))).attach();
        // Swiping is disabled, so pages change only by tapping a tab.
        mBinding.viewpager2.setUserInputEnabled(false);
    }

    @Override
    public void onSelection(MusicData data) {
        // A null item finishes without setting a result, so the caller sees the default
        // RESULT_CANCELED.
        if (data != null) {
            Intent intent = new Intent();
            intent.putExtra("_music_result_data", data);
            String type;
            // Item 1 is the effects tab, so it gives "audio"; music, import and the search overlay
            // give "music2". A search pick is typed by the tab underneath it.
            if (mBinding.viewpager2.getCurrentItem() == 1) {
                type = "audio";
            } else {
                type = "music2";
            }
            intent.putExtra("_music_result_type", type);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onBackPressed() {
        // An open search overlay is closed first; only when it is hidden does the back key leave
        // the activity.
        if (mBinding.mainParent.getVisibility() == View.VISIBLE) {
            mBinding.mainContent.setVisibility(View.VISIBLE);
            if (mSearchFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(mSearchFragment).commitAllowingStateLoss();
                mSearchFragment = null;
            }
            mBinding.mainParent.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Pages are built on demand by createFragment, and the page count follows the title list.
     */
    class MyPagerAdapter extends FragmentStateAdapter {
        private final MusicFragment mMusicFragment;
        private final MusicFragment mEffectFragment;
        private final ImportFragment mImportFragment;
        private final List<String> mList;

        public MyPagerAdapter(@NonNull FragmentActivity fragmentActivity, List<String> stringList) {
            super(fragmentActivity);
            mMusicFragment = MusicFragment.newInstance("music2");
            mEffectFragment = MusicFragment.newInstance("audio");
            mImportFragment = ImportFragment.newInstance();
            mList = stringList;
        }


        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Position 0 is music, 1 is sound effects, and any other position is import.
            if (position == 0) {
                return MusicFragment.newInstance("music2");
            } else if (position == 1) {
                return MusicFragment.newInstance("audio");
            } else {
                return ImportFragment.newInstance();
            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes, and the binding is released afterwards.
        hideLoading();
        super.onDestroy();
        mBinding = null;
    }

    /**
     * Created on first show; hideLoading clears it, so the next show builds a new one.
     */
    private LoadingDialog mLoadingDialog;

    @Override
    public void showLoading() {
        showLoading(getString(com.dalrivio.common.R.string.isloading));
    }

    @Override
    public LoadingDialog showLoading(String s) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(this)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setListener(null)
                    .create();
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        // The message is updated even when the dialog is already showing, so repeated calls just
        // change its text.
        mLoadingDialog.setProgress(s);
        return mLoadingDialog;
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }
}
