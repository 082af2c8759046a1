package com.dalrivio.publik.fragment;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alvaza.models.VisualFilterConfig;
import com.dalrivio.publik.IVideoEditorHandler;

/**
 * Base of the filter (LUT) lists: the filter chosen, its position and category; a choice is
 * applied through the host editor (IVideoEditorHandler.changeFilterLookup).
 */
public abstract class FilterFragmentLookupBase extends BaseFragment {

    protected IVideoEditorHandler mEditorHandler;
    protected VisualFilterConfig mLookup;
    protected int mLookupIndex = 0;
    protected String mGroupId = "0";

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof IVideoEditorHandler) {
            mEditorHandler = (IVideoEditorHandler) context;
        }
    }

    /**
     * The filter chosen last, null before any choice.
     */
    public VisualFilterConfig getLookup() {
        return mLookup;
    }

    /**
     * Shows the filter at lookupIndex of the category groupId as the chosen one again.
     */
    public void restore(int lookupIndex, String groupId) {
        mLookupIndex = lookupIndex;
        mGroupId = groupId;
        onRestore();
    }

    /**
     * The list shows the restored choice.
     */
    protected abstract void onRestore();

    /**
     * Keeps the choice and applies it to the editor.
     */
    protected void applyLookup(VisualFilterConfig config, int index, String groupId) {
        mLookup = config;
        mLookupIndex = index;
        mGroupId = groupId;
        if (mEditorHandler != null) {
            mEditorHandler.changeFilterLookup(config, index, groupId);
        }
    }
}
