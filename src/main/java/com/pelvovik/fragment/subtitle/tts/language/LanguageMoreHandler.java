/*
 * Binds a list of ISortApi items to the rv_language RecyclerView through LanguageAdapter2, with
 * the callback's current item marked as checked. Item taps and back presses both report a position
 * and item to MoreCallback.onItem, while the ivLanguageSure button calls cancel. update swaps in a
 * new list and toggles the empty-state view, and reset hides that view.
 */
package com.pelvovik.fragment.subtitle.tts.language;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.LanguageAdapter2;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.model.ISortApi;

import java.util.List;

public class LanguageMoreHandler {

    private MoreCallback mCallback;
    private List<ISortApi> mList;
    private RecyclerView mRecyclerView;
    private View ll_none_language;
    private LanguageAdapter2 mLanguageAdapter2;

    public LanguageMoreHandler(View rootView, List<ISortApi> list, MoreCallback moreCallback) {
        mList = list;
        mCallback = moreCallback;
        mRecyclerView = rootView.findViewById(R.id.rv_language);

        ll_none_language = rootView.findViewById(R.id.ll_none_language);

        mLanguageAdapter2 = new LanguageAdapter2(rootView.getContext());
        mLanguageAdapter2.addAll(list, moreCallback.getCurrent());
        mLanguageAdapter2.setOnItemClickListener((OnItemClickListener<ISortApi>) this::onItem);
        mRecyclerView.setAdapter(mLanguageAdapter2);

        rootView.findViewById(R.id.ivLanguageSure).setOnClickListener(this::onClick);
    }

    /**
     * Bound to ivLanguageSure, and it reports cancel rather than a selection.
     */
    private void onClick(View v) {
        mCallback.cancel();
    }

    public void onBackPressed() {
        sure();
    }

    private void onItem(int i, ISortApi iSortApi) {
        mCallback.onItem(i, iSortApi);
    }

    /**
     * Back press confirms the adapter's checked position. That position is looked up in the list
     * the adapter was last filled with.
     */
    private void sure() {
        int position = mLanguageAdapter2.getChecked();
        ISortApi current = mList.get(position);
        mCallback.onItem(position, current);
    }

    public void update(List<ISortApi> previousList) {
        mList = previousList;
        mLanguageAdapter2.addAll(previousList, mCallback.getCurrent());
        // Example: a search that matches nothing passes an empty list, so the adapter is emptied
        // and ll_none_language is shown; any non-empty list hides it again.
        ll_none_language.setVisibility(previousList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the empty-state view without touching the list; MoreLanguageHelper.init calls it right
     * after building this handler.
     */
    public void reset() {
        ll_none_language.setVisibility(View.GONE);
    }
}
