/*
 * Shows a fixed palette of 24 colours as swatches, with an optional leading no-colour entry, as
 * single-choice items. The checked swatch is kept in the inherited lastCheck. setColor maps a
 * colour back to its position, and a tap moves the check and reports the swatch's colour value
 * through the inherited item listener.
 */
package com.pelvovik.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;

import java.util.ArrayList;

/**
 * The editor's colour palette as swatches. With a "none" entry, position 0 stands for no colour
 * (0). Round swatches unless the square look is asked for.
 */
public class ColorGlobalAdapter extends BaseRVAdapter<ColorGlobalAdapter.ColorHolder> {

    /**
     * Palette order fixes the positions. With the none entry each colour sits one place further
     * down, so white is at position 1 instead of 0.
     */
    private static final int[] COLORS = {
            Color.WHITE, Color.parseColor("#CCCCCC"), Color.parseColor("#808080"), Color.parseColor("#333333"),
            Color.BLACK, Color.parseColor("#FF3B30"), Color.parseColor("#FF9500"), Color.parseColor("#FFCC00"),
            Color.parseColor("#FFF59D"), Color.parseColor("#4CD964"), Color.parseColor("#1B5E20"), Color.parseColor("#5AC8FA"),
            Color.parseColor("#007AFF"), Color.parseColor("#0D47A1"), Color.parseColor("#5856D6"), Color.parseColor("#AF52DE"),
            Color.parseColor("#FF2D55"), Color.parseColor("#F8BBD0"), Color.parseColor("#8D6E63"), Color.parseColor("#4E342E"),
            Color.parseColor("#00BCD4"), Color.parseColor("#009688"), Color.parseColor("#CDDC39"), Color.parseColor("#FF5722")
    };

    private final ArrayList<Integer> mColors = new ArrayList<>();
    private final boolean mIsSquare;
    private final boolean mHasNone;

    /**
     * @param isSquare square swatches instead of round ones
     * @param hasNone  position 0 is the "none" entry
     */
    public ColorGlobalAdapter(boolean isSquare, boolean hasNone) {
        mIsSquare = isSquare;
        mHasNone = hasNone;
        if (hasNone) {
            // The none entry is stored as colour 0, so getItem and a tap report 0 for it.
            mColors.add(0);
        }
        for (int color : COLORS) {
            mColors.add(color);
        }
    }

    public int getItem(int position) {
        if (position < 0 || position >= mColors.size()) {
            // Out of range gives 0, the same value as the none entry.
            return 0;
        }
        return mColors.get(position);
    }

    /**
     * Checks the swatch of this colour (alpha ignored); 0 checks "none" when there is one, an
     * unknown colour checks nothing.
     */
    public void setColor(int color) {
        int position = -1;
        // Only an exact 0 means none. Without a none entry, 0 falls into the loop and checks
        // black, because only the RGB bits are compared.
        if (color == 0 && mHasNone) {
            position = 0;
        } else {
            for (int i = mHasNone ? 1 : 0; i < mColors.size(); i++) {
                // Alpha is masked off, so 0x80FFFFFF finds white, and 0xFF000000 finds black at
                // position 5 when there is a none entry.
                if ((mColors.get(i) & 0xFFFFFF) == (color & 0xFFFFFF)) {
                    position = i;
                    break;
                }
            }
        }
        // A position of -1 clears the check, and setChecked redraws the whole list.
        setChecked(position);
    }

    @Override
    public int getItemCount() {
        return mColors.size();
    }

    @NonNull
    @Override
    public ColorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vemultitrack_item_color_global, parent, false);
        return new ColorHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ColorHolder holder, int position) {
        boolean none = mHasNone && position == 0;
        if (holder.mColor != null) {
            if (none) {
                holder.mColor.setBackground(null);
                // The none entry shows an icon with no background. A coloured swatch clears the
                // image and paints a round or square drawable, so a recycled row never keeps the
                // other look.
                holder.mColor.setImageResource(R.drawable.none_gray);
            } else {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(mIsSquare ? GradientDrawable.RECTANGLE : GradientDrawable.OVAL);
                drawable.setColor(mColors.get(position));
                holder.mColor.setImageDrawable(null);
                holder.mColor.setBackground(drawable);
            }
        }
        if (holder.mSelect != null) {
            holder.mSelect.setVisibility(position == lastCheck ? View.VISIBLE : View.INVISIBLE);
        }
        holder.itemView.setOnClickListener(v -> {
            int p = holder.getAdapterPosition();
            // A holder that is no longer bound (position -1) is ignored, and a tap on the checked
            // swatch is dropped unless repeat clicks are enabled.
            if (p < 0 || (p == lastCheck && !enableRepeatClick)) {
                return;
            }
            setChecked(p);
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(p, mColors.get(p));
            }
        });
    }

    static class ColorHolder extends RecyclerView.ViewHolder {
        final ImageView mColor;
        final View mSelect;

        ColorHolder(@NonNull View itemView) {
            super(itemView);
            mColor = itemView.findViewById(R.id.iv_color);
            mSelect = itemView.findViewById(R.id.iv_select);
        }
    }
}
