/*
 * Row holder used by CommonAdapter. It inflates a layout, finds child views by id on first use and
 * caches them, and offers chainable setters. Most setters silently skip an id that is not in the
 * layout, but setTag, getTag and setSelected need the view to exist. It also records which view
 * ids need click forwarding, and CommonAdapter reads that set after convert.
 */
package org.prirelio.sjcam.zone.adapter.commonadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.LinkedHashSet;

public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews;
    private final Context mContext;
    private int mPosition;
    private int mLayoutId;
    private final View mConvertView;
    private final LinkedHashSet<Integer> clickViewIds;

    public ViewHolder(Context context, View itemView, ViewGroup parent) {
        super(itemView);
        mContext = context;
        mConvertView = itemView;
        mViews = new SparseArray<>();
        clickViewIds = new LinkedHashSet<>();
        // The holder is stored as the root view's tag, so code that has only the item view can get
        // back to it.
        mConvertView.setTag(this);
    }

    /**
     * @param context   上下文
     * @param layoutId 布局文件
     * @param parent   RecycleView
     * @return ViewHolder
     */
    public static ViewHolder get(Context context, ViewGroup parent, int layoutId) {
        // The layout is inflated without attaching it, so the RecyclerView adds it itself while
        // the layout params are still taken from the parent.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        ViewHolder holder = new ViewHolder(context, itemView, parent);
        holder.mLayoutId = layoutId;
        return holder;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // An id with no view puts null into the cache, so it is looked up again on each call and
        // getView keeps returning null.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked: asking for the wrong type fails with a ClassCastException at the
        // caller's assignment. For example, setText with an ImageView id fails inside setText.
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getLayoutId() {
        return mLayoutId;
    }

    public void updatePosition(int position) {
        mPosition = position;
    }

    public int getItemPosition() {
        return mPosition;
    }

    /**
     * Each setter returns this so that calls can be chained in convert.
     */
    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        if (view != null) {
            view.setText(text);
        }
        return this;
    }

    public ViewHolder setText(int viewId, int resId) {
        TextView view = getView(viewId);
        if (view != null) {
            view.setText(resId);
        }
        return this;
    }

    public ViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        if (view != null) {
            view.setTextColor(textColor);
        }
        return this;
    }

    public ViewHolder setImage(int viewId, int resId) {
        ImageView view = getView(viewId);
        if (view != null) {
            view.setImageResource(resId);
        }
        return this;
    }

    public ViewHolder setBackground(int viewId, int resId) {
        View view = getView(viewId);
        if (view != null) {
            view.setBackgroundResource(resId);
        }
        return this;
    }

    /**
     * false uses GONE rather than INVISIBLE, so the hidden view gives up its space in the layout.
     */
    public ViewHolder setVisibility(int viewId, boolean visibility) {
        if (getView(viewId) != null) {
            if (visibility) {
                getView(viewId).setVisibility(View.VISIBLE);
            } else {
                getView(viewId).setVisibility(View.GONE);
            }
        }
        return this;
    }

    public ViewHolder setClickable(int viewId, boolean b) {
        View view = getView(viewId);
        if (view != null) {
            view.setClickable(b);
        }
        return this;
    }

    /**
     * There is no null guard here, unlike the setters above, so the id must exist in this layout.
     */
    public ViewHolder setTag(int viewId, Object obj) {
        getView(viewId).setTag(obj);
        return this;
    }

    public Object getTag(int viewId) {
        return getView(viewId).getTag();
    }

    public ViewHolder setSelected(int viewId, boolean selected) {
        getView(viewId).setSelected(selected);
        return this;
    }

    /**
     * The ids go into an ordered set, so adding an id twice has no extra effect and listeners are
     * attached in the order the ids were first added.
     */
    public ViewHolder addListener(int viewId) {
        clickViewIds.add(viewId);
        return this;
    }
    /**
     * This returns the holder's own live set, not a copy, so changes made through it affect later
     * binds.
     */
    public HashSet<Integer>getClickViewIds(){
        return clickViewIds;
    }
}
