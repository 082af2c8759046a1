/*
 * Builds one TTSDataSelectionFragment per category model when constructed and keeps them in a
 * list, so ViewPager2 gets those same instances back from createFragment instead of new ones. The
 * owning screen drives the pages through this adapter. setChecked pauses the page being left,
 * resumes the new one and scrolls its neighbours. setPosition and setCheckedNew push a selection
 * into the pages, and recycler empties the list before a replacement adapter is built.
 */
package com.pelvovik.demo.textToSpeech.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.pelvovik.demo.textToSpeech.fragment.TTSDataSelectionFragment;
import com.pelvovik.model.ISortApi;

import java.util.ArrayList;

public class TTSDataPageAdapter extends FragmentStateAdapter {

    private final ArrayList<TTSDataSelectionFragment> fragments = new ArrayList<>();

    public TTSDataPageAdapter(@NonNull Fragment fragmentActivity, ArrayList<ISortApi> models,String dataUrl,String id,TTSDataSelectionFragment.OnSelectionListener listener) {
        super(fragmentActivity);
        // The model's index in the list becomes the page index handed to its fragment, so page i
        // always shows models.get(i).
        for (int i = 0; i < models.size(); i++) {
            TTSDataSelectionFragment fragment = TTSDataSelectionFragment.newInstance(id,dataUrl, models.get(i), i);
            fragment.setListener(listener);
            fragments.add(fragment);
        }
    }

    /**
     * Both indexes are clamped into 0..size-1 first; with three pages, lastItem -1 becomes 0 and
     * item 5 becomes 2. With no pages both become -1, and every step below is skipped.
     */
    public void setChecked(int lastItem, int item) {
        if (lastItem < 0) {
            lastItem = 0;
        } else if (lastItem >= fragments.size()) {
            lastItem = fragments.size() - 1;
        }

        if (item < 0) {
            item = 0;
        } else if (item >= fragments.size()) {
            item = fragments.size() - 1;
        }

        // After clamping, item is in range exactly when the list is non-empty, and then lastItem
        // is in range as well.
        if (item >= 0 && item < fragments.size()) {
            final Fragment page = fragments.get(lastItem);
            if (null != page) {
                page.onPause();
            }
        }

        if (item >= 0 && item < fragments.size()) {
            final Fragment page = fragments.get(item);
            if (null != page) {
                page.onResume();
            }
        }

        // The page before is scrolled to its end and the page after to its start; an index past
        // either end is ignored by the helpers.
        scrollToPositionLast(item - 1);
        scrollToPositionBegin(item + 1);


    }
    /**
     * Clears the selection on every page except item, so only the page the user picked from keeps
     * a checked entry.
     */
    public void setCheckedNew(int item) {
        for (int i = 0; i < fragments.size(); i++) {
            if ( i != item) {
                fragments.get(i).setCheckItem(null);
            }
        }
    }

    /**
     * Every page is asked to mark the entry for url and index; the last page that reports a match
     * wins, and 0 is returned when none does.
     */
    public int setPosition(String url,int index){
        int curFragment = 0;
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i).setCheckItem(url,index)) {
                curFragment = i;
            }
        }

        return curFragment;
    }

    public void scrollToPositionLast(int item) {
        if (item >= 0 && item < fragments.size()) {
            fragments.get(item).scrollToPositionLast();
        }
    }
    public void scrollToPositionBegin(int item) {
        scrollToPosition(item,0);
    }

    public void scrollToPosition(int item,int position) {
        if (item >= 0 && item < fragments.size()) {
            fragments.get(item).scrollToPosition(position);
        }
    }

    public void recycler(){
        fragments.clear();
    }

    /**
     * Returns the prebuilt instance, so position must be below getItemCount.
     */
    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    public void onPause(int position) {
        if (position >= 0 && position < fragments.size()) {
            fragments.get(position).onPause();
        }
    }
}
