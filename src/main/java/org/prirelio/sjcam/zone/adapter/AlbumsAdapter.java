/*
 * A list adapter for album rows read from a cursor. One row, chosen by position, gets a highlight
 * background. Each row shows the album's display name, an empty count and a rounded cover loaded
 * by Glide with a placeholder drawn from a theme attribute. The two constructors match
 * CursorAdapter's flag and auto-requery forms and set up the placeholder the same way.
 */
package org.prirelio.sjcam.zone.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.internal.entity.Album;

import org.prirelio.sjcam.zone.R;

public class AlbumsAdapter extends CursorAdapter {

    private final Drawable mPlaceholder;
    /**
     * Cursor position of the highlighted row; defaults to 0, so the first album is highlighted
     * until a position is set.
     */
    private int mItemSelectedPosition = 0;

    public AlbumsAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{
                2130968631
        });
        mPlaceholder = ta.getDrawable(0);
        ta.recycle();
    }

    @SuppressWarnings("deprecation")
    public AlbumsAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{
                2130968631
        });
        mPlaceholder = ta.getDrawable(0);
        ta.recycle();
    }

    public void setItemSelectedPosition(int position) {
        mItemSelectedPosition = position;
        // A full refresh rebinds every row, so the old highlight is cleared as well as the new one
        // drawn.
        notifyDataSetChanged();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.album_list_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Both branches set a background because recycled row views keep whatever color they had
        // last.
        if (cursor.getPosition() == mItemSelectedPosition) {
            view.setBackgroundColor(context.getResources().getColor(R.color.media_item_selected_bg));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        Album album = Album.valueOf(cursor);
        ((TextView) view.findViewById(R.id.album_name)).setText(album.getDisplayName(context));
        ((TextView) view.findViewById(R.id.album_media_count)).setText("");
        RoundedCorners roundedCorners = new RoundedCorners(15);
        RequestOptions options = new RequestOptions()
                .placeholder(mPlaceholder)
                .transform(new CenterCrop(), roundedCorners);

        Glide.with(context)
                .load(album.getCoverUri())
                .apply(options)
                .into((ImageView) view.findViewById(R.id.album_cover));
    }
}
