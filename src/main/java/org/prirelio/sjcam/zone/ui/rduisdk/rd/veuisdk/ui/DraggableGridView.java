package org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.alvaza.models.Scene;

import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.adapter.DragMediaAdapter;

import java.util.List;

/**
 * The clip list: a row of the adapter's cells. A tap goes to the item click listener, a long press
 * starts a drag (the long listener), and while dragging doActionMove puts the dragged clip at the
 * cell under the given horizontal position, in the adapter and in the clip list given with
 * setAddItemInfo. The title cell (with the head on) and the last cell (the ending) stay in place.
 */
public class DraggableGridView extends LinearLayout {

    public interface onLonglistener {
        void onLong(int position, View child);

        void onCancel();
    }

    private BaseAdapter mAdapter;
    private AdapterView.OnItemClickListener mItemClickListener;
    private onLonglistener mLongListener;
    private boolean mAddHead;
    private List<Scene> mSceneList;
    private int mItemWidth = LayoutParams.WRAP_CONTENT;
    private int mItemHeight = LayoutParams.MATCH_PARENT;
    private int mDragIndex = -1;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public DraggableGridView(Context context) {
        this(context, null);
    }

    public DraggableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setAdapter(BaseAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        rebuild();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setLongLisenter(onLonglistener listener) {
        mLongListener = listener;
    }

    public void setAddHead(boolean addHead) {
        mAddHead = addHead;
    }

    public void setAddItemInfo(List<Scene> sceneList) {
        mSceneList = sceneList;
    }

    /**
     * Cell size from two dimension resources.
     */
    public void setItemSize(int widthRes, int heightRes) {
        mItemWidth = getResources().getDimensionPixelSize(widthRes);
        mItemHeight = getResources().getDimensionPixelSize(heightRes);
        rebuild();
    }

    /**
     * Moves the dragged clip to the cell under the horizontal screen position x.
     */
    public void doActionMove(int x, int y) {
        if (mDragIndex < 0 || mAdapter == null) {
            return;
        }
        int target = -1;
        int[] location = new int[2];
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.getLocationOnScreen(location);
            if (x >= location[0] && x < location[0] + child.getWidth()) {
                target = i;
                break;
            }
        }
        int first = mAddHead ? 1 : 0;
        int last = mAdapter.getCount() - 2;
        if (target < first || target > last || target == mDragIndex) {
            return;
        }
        if (mSceneList != null && mAdapter instanceof DragMediaAdapter) {
            Scene dragged = ((DragMediaAdapter) mAdapter).getItem(mDragIndex);
            Scene other = ((DragMediaAdapter) mAdapter).getItem(target);
            int from = mSceneList.indexOf(dragged);
            int to = mSceneList.indexOf(other);
            if (from >= 0 && to >= 0) {
                mSceneList.add(to, mSceneList.remove(from));
            }
            ((DragMediaAdapter) mAdapter).move(mDragIndex, target);
        }
        mDragIndex = target;
    }

    /**
     * Ends a drag and shows the cells again.
     */
    public void reset() {
        if (mDragIndex >= 0 && mLongListener != null) {
            mLongListener.onCancel();
        }
        mDragIndex = -1;
        rebuild();
    }

    /**
     * Ends a drag whose clip is being removed.
     */
    public void resetData() {
        mDragIndex = -1;
    }

    private void rebuild() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            final View child = mAdapter.getView(i, null, this);
            child.setOnClickListener(v -> {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(null, child, position, mAdapter.getItemId(position));
                }
            });
            child.setOnLongClickListener(v -> {
                if (mLongListener == null) {
                    return false;
                }
                mDragIndex = position;
                mLongListener.onLong(position, child);
                return true;
            });
            addView(child, new LayoutParams(mItemWidth, mItemHeight));
        }
    }
}
