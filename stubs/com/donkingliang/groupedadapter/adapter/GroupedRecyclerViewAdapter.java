// Stand-in for the GroupedRecyclerViewAdapter library (not served by any registry): only the members this app calls.
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

/**
 * A RecyclerView adapter over groups: each group is laid out as its header (if any), its children,
 * then its footer (if any). Subclasses give the counts, the layouts and the binding per part.
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 0x01;
    public static final int TYPE_FOOTER = 0x02;
    public static final int TYPE_CHILD = 0x03;

    protected Context mContext;
    private OnHeaderClickListener mOnHeaderClickListener;
    private OnChildClickListener mOnChildClickListener;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type here is always one of the three constants, so each layout method is handed
        // that constant; the library also lets a subclass give its own view types for headers,
        // children and footers.
        int layout;
        if (viewType == TYPE_HEADER) {
            layout = getHeaderLayout(viewType);
        } else if (viewType == TYPE_FOOTER) {
            layout = getFooterLayout(viewType);
        } else {
            layout = getChildLayout(viewType);
        }
        View view = LayoutInflater.from(mContext).inflate(layout, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final BaseViewHolder baseHolder = (BaseViewHolder) holder;
        int type = judgeType(position);
        final int groupPosition = getGroupPositionForPosition(position);
        if (type == TYPE_HEADER) {
            holder.itemView.setOnClickListener(v -> {
                if (mOnHeaderClickListener != null) {
                    int group = getGroupPositionForPosition(baseHolder.getAdapterPosition());
                    if (group >= 0) {
                        mOnHeaderClickListener.onHeaderClick(this, baseHolder, group);
                    }
                }
            });
            onBindHeaderViewHolder(baseHolder, groupPosition);
        } else if (type == TYPE_FOOTER) {
            // Footers get no click listener here, unlike the library, which also offers one for
            // footers.
            onBindFooterViewHolder(baseHolder, groupPosition);
        } else {
            int childPosition = getChildPositionForPosition(groupPosition, position);
            holder.itemView.setOnClickListener(v -> {
                if (mOnChildClickListener != null) {
                    int pos = baseHolder.getAdapterPosition();
                    int group = getGroupPositionForPosition(pos);
                    int child = getChildPositionForPosition(group, pos);
                    if (group >= 0 && child >= 0) {
                        mOnChildClickListener.onChildClick(this, baseHolder, group, child);
                    }
                }
            });
            onBindChildViewHolder(baseHolder, groupPosition, childPosition);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return judgeType(position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            count += countGroupItem(i);
        }
        return count;
    }

    /** TYPE_HEADER, TYPE_FOOTER or TYPE_CHILD for an adapter position. */
    public int judgeType(int position) {
        int itemCount = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            if (hasHeader(i)) {
                itemCount += 1;
                if (position < itemCount) {
                    return TYPE_HEADER;
                }
            }
            itemCount += getChildrenCount(i);
            if (position < itemCount) {
                return TYPE_CHILD;
            }
            if (hasFooter(i)) {
                itemCount += 1;
                if (position < itemCount) {
                    return TYPE_FOOTER;
                }
            }
        }
        return TYPE_CHILD;
    }

    /** The group an adapter position falls in, or -1. */
    public int getGroupPositionForPosition(int position) {
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            count += countGroupItem(i);
            if (position < count) {
                return i;
            }
        }
        return -1;
    }

    /** The child index within the group of an adapter position, or -1 if it is no child. */
    public int getChildPositionForPosition(int groupPosition, int position) {
        if (groupPosition < 0 || groupPosition >= getGroupCount()) {
            return -1;
        }
        int start = getPositionForGroupHeader(groupPosition);
        int child = position - start - (hasHeader(groupPosition) ? 1 : 0);
        if (child < 0 || child >= getChildrenCount(groupPosition)) {
            return -1;
        }
        return child;
    }

    /** The adapter position where a group starts. */
    private int getPositionForGroupHeader(int groupPosition) {
        int count = 0;
        for (int i = 0; i < groupPosition; i++) {
            count += countGroupItem(i);
        }
        return count;
    }

    private int countGroupItem(int groupPosition) {
        int count = getChildrenCount(groupPosition);
        if (hasHeader(groupPosition)) count++;
        if (hasFooter(groupPosition)) count++;
        return count;
    }

    public void notifyHeaderChanged(int groupPosition) {
        if (groupPosition >= 0 && groupPosition < getGroupCount() && hasHeader(groupPosition)) {
            notifyItemChanged(getPositionForGroupHeader(groupPosition));
        }
    }

    public void notifyChildrenChanged(int groupPosition) {
        if (groupPosition >= 0 && groupPosition < getGroupCount()) {
            int start = getPositionForGroupHeader(groupPosition) + (hasHeader(groupPosition) ? 1 : 0);
            int count = getChildrenCount(groupPosition);
            if (count > 0) {
                notifyItemRangeChanged(start, count);
            }
        }
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        mOnChildClickListener = listener;
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition);
    }
}
