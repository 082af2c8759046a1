/*
 * Lists edit effects as an icon with a name and marks the one last tapped. A tap records the
 * position, notifies the IClickListener with it, and rebinds every row so the selector shows only
 * on that row.
 */
package org.prirelio.sjcam.zone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.entity.PhotoEditEffect;
import org.prirelio.sjcam.zone.interfaces.IClickListener;

public class PhotoEditEffectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater mInflater;
    private final IClickListener mIClickListener;

    /**
     * Held by reference from the caller; a null list shows zero rows.
     */
    private List<PhotoEditEffect> mList = null;
    /**
     * -1 means nothing is selected until the first tap.
     */
    private int mSelectedPosition = -1;

    public PhotoEditEffectAdapter(Context context, List<PhotoEditEffect> list, IClickListener iClickListener) {
        mInflater = LayoutInflater.from(context);
        mList = list;
        mIClickListener = iClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same item layout as PhotoColorFilterAdapter, so ico, ico_selector and title
        // refer to the same views.
        View view = mInflater.inflate(R.layout.layout_photo_color_filter_item, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder vh = (MyViewHolder) holder;
        PhotoEditEffect data = mList.get(position);
        // The icon comes from a resource id on the effect, not a file path.
        vh.ico.setImageResource(data.getImageResId());
        if (mSelectedPosition == position) {
            vh.icoSelector.setVisibility(View.VISIBLE);
        } else {
            vh.icoSelector.setVisibility(View.GONE);
        }
        vh.title.setText(data.getEffectName());
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    /**
     * Inner class so its click handler can update mSelectedPosition and trigger the adapter's
     * rebind.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ico;
        ImageView icoSelector;
        TextView title;

        public MyViewHolder(View inflate) {
            super(inflate);

            ico = (ImageView) inflate.findViewById(R.id.ico);
            icoSelector = (ImageView) inflate.findViewById(R.id.ico_selector);
            title = (TextView) inflate.findViewById(R.id.title);

            // The tap is ignored entirely when no listener was given, leaving the selection
            // unchanged.
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIClickListener != null) {
                        final int pos = getLayoutPosition();
                        mSelectedPosition = pos;
                        mIClickListener.onClick(pos);
                        notifyDataSetChanged();
                    }
                }
            });
        }

    }
}
