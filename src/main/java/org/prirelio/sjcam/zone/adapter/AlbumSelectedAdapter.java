/*
 * Shows one rounded, center-cropped thumbnail for each URI in the selection collection. The count
 * and each bound cell both read asListOfUri, so the cells follow the collection as it is at bind
 * time. Callers must notify the adapter after changing the collection.
 */
package org.prirelio.sjcam.zone.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.internal.model.SelectedItemCollection;

import org.prirelio.sjcam.zone.R;

public class AlbumSelectedAdapter extends RecyclerView.Adapter<AlbumSelectedAdapter.ViewHolder> {

    private final SelectedItemCollection selectedItemCollection;

    public AlbumSelectedAdapter(SelectedItemCollection collection) {
        this.selectedItemCollection = collection;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_album_selected_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The transforms run in order: crop to the view first, then round its corners with a 15
        // pixel radius.
        RoundedCorners roundedCorners = new RoundedCorners(15);
        RequestOptions options = new RequestOptions().transform(new CenterCrop(), roundedCorners)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        Glide.with(holder.itemView.getContext())
                .load(selectedItemCollection.asListOfUri().get(position))
                .apply(options)
                .into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return selectedItemCollection.asListOfUri().size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
