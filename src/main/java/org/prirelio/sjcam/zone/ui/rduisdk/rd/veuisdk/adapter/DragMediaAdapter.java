/*
 * Holds the ordered scenes behind the clip cells and maps cell positions to list indexes, with one
 * extra leading cell when the head is on. mCheckId is a cell position rather than a list index, so
 * move shifts it along with the moved clip to keep the same clip framed. The listener gets cell
 * positions, head included, both for removal and for the text-picture check. addItem and clear
 * change the list without a refresh, so the caller notifies after a batch.
 */
package org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.bumptech.glide.Glide;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.ui.ExtListItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The clips of the clip list as cells: with the head on, cell 0 is the title cell (no clip) and
 * cell i shows clip i - 1. The checked cell is framed; a clip made from a text picture is marked
 * "T"; the small cross of a cell asks the listener to remove it.
 */
public class DragMediaAdapter extends BaseAdapter {

    public interface DragItemListener {
        void onRemove(int position);

        /**
         * Whether the cell's clip is a text picture.
         */
        boolean isExt(int position);
    }

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final boolean mShowTextSwitch;
    /**
     * The scenes in order, without the title cell; with the head on, the list index is the cell
     * position minus one.
     */
    private final ArrayList<Scene> mList = new ArrayList<>();
    private boolean mAddHead;
    /**
     * Cell position of the framed cell; -1 frames none.
     */
    private int mCheckId = -1;
    private DragItemListener mListener;

    public DragMediaAdapter(Context context, LayoutInflater inflater, boolean showTextSwitch) {
        mContext = context;
        mInflater = inflater;
        mShowTextSwitch = showTextSwitch;
    }

    public void setAddHead(boolean addHead) {
        mAddHead = addHead;
        // Turning the head on or off shifts every cell by one, so the cells are refreshed to match
        // the new positions.
        notifyDataSetChanged();
    }

    public void setDragItemListener(DragItemListener listener) {
        mListener = listener;
    }

    public void addItem(Scene scene) {
        mList.add(scene);
    }

    public void removeItem(Scene scene) {
        mList.remove(scene);
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
    }

    /**
     * Moves the clip of cell from to cell to.
     */
    public void move(int from, int to) {
        // Subtracting the head offset turns cell positions into list indexes. The title cell maps
        // to -1 and is rejected, so it never moves and no clip lands before it.
        int head = mAddHead ? 1 : 0;
        int f = from - head;
        int t = to - head;
        if (f < 0 || t < 0 || f >= mList.size() || t >= mList.size() || f == t) {
            return;
        }
        mList.add(t, mList.remove(f));
        // Example without head: [A, B, C, D] framed at 2 (C); move(1, 3) gives [A, C, D, B], and
        // since C lay between from and to, the frame drops to 2 - 1 = 1.
        if (mCheckId == from) {
            mCheckId = to;
        } else if (from < mCheckId && mCheckId <= to) {
            mCheckId--;
        } else if (to <= mCheckId && mCheckId < from) {
            mCheckId++;
        }
        notifyDataSetChanged();
    }

    public ArrayList<Scene> getMediaList() {
        // A new list is returned, so a caller can change it without changing the adapter's order.
        return new ArrayList<>(mList);
    }

    public void setCheckId(int position) {
        mCheckId = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size() + (mAddHead ? 1 : 0);
    }

    /**
     * The clip of the cell; null for the title cell or a cell out of range.
     */
    @Override
    public Scene getItem(int position) {
        // With the head on, cell 0 gives index -1 and returns null, as does any position past the
        // end.
        int index = mAddHead ? position - 1 : position;
        if (index < 0 || index >= mList.size()) {
            return null;
        }
        return mList.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FrameLayout cell = new FrameLayout(mContext);
        ExtListItemView thumb = new ExtListItemView(mContext);
        thumb.setId(R.id.ivItemExt);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The framed cell gets a 4 px inset over a white background, which shows as a white border
        // around the thumbnail.
        int pad = position == mCheckId ? 4 : 0;
        cell.setPadding(pad, pad, pad, pad);
        cell.setBackgroundColor(position == mCheckId ? Color.WHITE : Color.TRANSPARENT);
        cell.addView(thumb, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Scene scene = getItem(position);
        if (scene == null) {
            // The title cell shows the "T" mark only when the text switch is on, and it never gets
            // a remove cross.
            if (mAddHead && position == 0 && mShowTextSwitch) {
                cell.addView(label("T"), centered());
            }
            return cell;
        }
        List<MediaObject> media = scene.getAllMedia();
        if (media != null && !media.isEmpty()) {
            Glide.with(mContext).load(media.get(0).getMediaPath()).into(thumb);
        }
        if (mListener != null && mListener.isExt(position)) {
            cell.addView(label("T"), centered());
        }
        TextView remove = label("\u00d7");
        // The cross reports the cell position captured when this cell was built.
        remove.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onRemove(position);
            }
        });
        cell.addView(remove, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return cell;
    }

    private TextView label(String text) {
        TextView view = new TextView(mContext);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setShadowLayer(2, 0, 0, Color.BLACK);
        return view;
    }

    private static FrameLayout.LayoutParams centered() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }
}
