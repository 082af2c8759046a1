// Stand-in for the Matisse library (not served by any registry): only the members this app calls.
package com.zhihu.matisse.internal.model;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/** The items picked so far, in the order they were picked. */
public class SelectedItemCollection {

    public static final String STATE_SELECTION = "state_selection";

    private final Context mContext;
    private LinkedHashSet<Item> mItems;

    public SelectedItemCollection(Context context) {
        mContext = context;
    }

    /** Starts empty, or with the selection saved in the bundle. */
    public void onCreate(Bundle bundle) {
        if (bundle == null) {
            mItems = new LinkedHashSet<>();
        } else {
            List<Item> saved = bundle.getParcelableArrayList(STATE_SELECTION);
            mItems = saved == null ? new LinkedHashSet<>() : new LinkedHashSet<>(saved);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList(STATE_SELECTION, new ArrayList<>(mItems));
    }

    /** The selection in a bundle, as the preview screen takes it. */
    public Bundle getDataWithBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(STATE_SELECTION, new ArrayList<>(mItems));
        return bundle;
    }

    public boolean add(Item item) {
        return mItems.add(item);
    }

    public boolean remove(Item item) {
        return mItems.remove(item);
    }

    public List<Item> asList() {
        return new ArrayList<>(mItems);
    }

    public List<Uri> asListOfUri() {
        List<Uri> uris = new ArrayList<>();
        for (Item item : mItems) {
            uris.add(item.uri);
        }
        return uris;
    }

    public boolean isSelected(Item item) {
        return mItems.contains(item);
    }

    /** Null when the item may be added; otherwise why not (the limit is reached). */
    public IncapableCause isAcceptable(Item item) {
        int max = SelectionSpec.getInstance().maxSelectable;
        if (!mItems.contains(item) && mItems.size() >= max) {
            return new IncapableCause("You can only select up to " + max + " media files");
        }
        return null;
    }

    public int count() {
        return mItems.size();
    }
}
