/*
 * Shows the replaceable items of a template (scene, picture-in-picture, watermark and text
 * entries) as numbered cover thumbnails and tracks which one is selected through the inherited
 * lastCheck index. A caller loads the list with addStyles, a tap reports the item to the
 * OnReplaceMediaListener and then makes it the selected row, and replace swaps a new MediaObject
 * into the selected item or into a given one. Each row's look depends on its ReplaceType, its
 * LockingType, its locked flag and whether it is the selected row. Every bind sets each affected
 * view explicitly, so recycled holders carry no stale state.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;
import com.pelvovik.listener.OnMultiClickListener;
import com.pelvovik.model.template.LockingType;
import com.pelvovik.model.template.ReplaceMedia;
import com.pelvovik.model.template.ReplaceType;
import com.pelvovik.ui.edit.OriginView;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.MediaObject;

import java.util.ArrayList;
import java.util.Locale;

public class ReplaceMediaAdapter extends BaseRVAdapter<ReplaceMediaAdapter.MediaHolder> {

    /**
     * Optional; a click with no listener set still moves the selection.
     */
    private OnReplaceMediaListener mListener;
    private final Context mContext;
    private final ArrayList<ReplaceMedia> mMediaList = new ArrayList<>();
    private final RequestManager mRequestManager;
    /**
     * Computed once from 48 through CoreUtils.dip2px and used as both the width and the height of
     * every cover load.
     */
    private final int mSize;

    private static final int ROUNDED_CORNER = 10;

    public interface OnReplaceMediaListener {
        void onClick(View view, int position, ReplaceMedia media);
    }

    public ReplaceMediaAdapter(Context context, RequestManager requestManager) {
        mContext = context;
        mSize = CoreUtils.dip2px(context, 48f);
        mRequestManager = requestManager;
    }

    @NonNull
    @Override
    public MediaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One click listener is created per inflated view and kept as its tag, so onBindViewHolder
        // can retarget it to a new position instead of attaching a fresh listener on every bind.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media, parent, false);
        final OnItemClickListener mOnItemClickListener = new OnItemClickListener();
        view.setOnClickListener(mOnItemClickListener);
        view.setTag(mOnItemClickListener);
        return new MediaHolder(view);
    }

    /**
     * Retargets the row's stored click listener, then styles the row by type: media types show a
     * duration, a lock-type badge and an edit overlay; TypeWord shows its text; any other type
     * leaves the row invisible but still laid out.
     */
    @Override
    public void onBindViewHolder(@NonNull MediaHolder holder, int position) {
        ((OnItemClickListener) holder.itemView.getTag()).setPosition(holder.mIvIcon, position);

        // Needed because the fallback branch below sets INVISIBLE, and a recycled holder would
        // otherwise stay hidden when it is bound to a media or text item.
        holder.itemView.setVisibility(View.VISIBLE);
        ReplaceMedia replaceMedia = mMediaList.get(position);

        GlideUtils.setCover(mRequestManager, holder.mIvIcon, replaceMedia.getCover(), false, mSize, mSize, ROUNDED_CORNER);
        ReplaceType type = replaceMedia.getMediaType();

        if (type == ReplaceType.TypePip
                || type == ReplaceType.TypeScene
                || type == ReplaceType.TypeWater) {
            holder.mTvWord.setVisibility(View.GONE);
            // On the selected row the edit overlay takes the place of the duration, so the
            // duration is hidden there.
            holder.mTvTime.setVisibility(position == lastCheck ? View.GONE : View.VISIBLE);

            MediaObject object = replaceMedia.getMediaObject();

            if (null == object) {
                // With no replacement object the template's own duration is shown after
                // Utils.ms2s; once replaced, the object's duration is formatted directly, e.g.
                // 3.04 becomes "3.0s".
                holder.mTvTime.setText(String.format(Locale.CHINA, "%.1fs", Utils.ms2s(replaceMedia.getDuration())));
            } else {
                holder.mTvTime.setText(String.format(Locale.CHINA, "%.1fs", object.getDuration()));
            }

            holder.mIvType.setVisibility(View.VISIBLE);

            LockingType lockingType = replaceMedia.getLockingType();

            if (lockingType == LockingType.LockingImage) {
                holder.mIvType.setVisibility(View.VISIBLE);

                holder.mIvType.setImageResource(R.drawable.edit_item_image);
            } else if (lockingType == LockingType.LockingVideo) {
                holder.mIvType.setVisibility(View.VISIBLE);
                holder.mIvType.setImageResource(R.drawable.edit_item_video);
            } else {
                holder.mIvType.setVisibility(View.GONE);
            }

            // A locked item always shows the edit overlay, with the selected or unselected lock
            // icon; an unlocked item shows the plain edit icon only while it is the selected row.
            if (replaceMedia.isLocking()) {
                if (lastCheck == position) {
                    GlideUtils.setCover(mRequestManager, holder.mIvEdit, R.drawable.ic_locking_edit);
                } else {
                    GlideUtils.setCover(mRequestManager, holder.mIvEdit, R.drawable.ic_locking_edit_n);
                }

                holder.mTvTime.setVisibility(View.GONE);
                holder.mRldit.setVisibility(View.VISIBLE);
            } else {
                GlideUtils.setCover(mRequestManager, holder.mIvEdit, R.drawable.ic_cover_edits);
                holder.mRldit.setVisibility(position == lastCheck ? View.VISIBLE : View.GONE);
            }
        } else if (type == ReplaceType.TypeWord) {
            // Same selection rule as the duration label: the text is hidden on the selected row in
            // favour of the edit overlay.
            holder.mTvWord.setVisibility(position == lastCheck ? View.GONE : View.VISIBLE);
            holder.mTvWord.setText(replaceMedia.getText());
            holder.mTvTime.setVisibility(View.GONE);
            holder.mIvType.setVisibility(View.GONE);

            if (replaceMedia.isLocking()) {
                if (lastCheck == position)
                    GlideUtils.setCover(mRequestManager, holder.mIvEdit, R.drawable.ic_locking_edit);
                else
                    GlideUtils.setCover(mRequestManager, holder.mIvEdit, R.drawable.ic_locking_edit_n);

                holder.mTvTime.setVisibility(View.GONE);
                holder.mRldit.setVisibility(View.VISIBLE);
            } else {
                GlideUtils.setCover(mRequestManager, holder.mIvEdit, R.drawable.ic_cover_edits);
                holder.mRldit.setVisibility(position == lastCheck ? View.VISIBLE : View.GONE);
            }

        } else {
            holder.itemView.setVisibility(View.INVISIBLE);
        }

        // The type label is worked out separately from the styling above; a TypeWord item gets the
        // picture-in-picture label only when its add-text list is non-empty, otherwise the label
        // is cleared.
        if (type == ReplaceType.TypeScene) {
            holder.mTvType.setText(mContext.getString(R.string.primary_media));
        } else if (type == ReplaceType.TypePip) {
            holder.mTvType.setText(mContext.getString(R.string.edit_menu_pip));
        } else if (type == ReplaceType.TypeWater) {
            holder.mTvType.setText(mContext.getString(R.string.edit_menu_watermark));
        } else {
            if (replaceMedia.getAddTextList().size() > 0 && type == ReplaceType.TypeWord) {
                holder.mTvType.setText(mContext.getString(R.string.edit_menu_pip));
            } else {
                holder.mTvType.setText(null);
            }
        }

        // Only the selected row gets a coloured cover outline; every other row is given a
        // transparent stroke, which clears the outline left by a recycled holder.
        holder.mIvIcon.setStrokeColor(AppCompatResources.getColorStateList(mContext,
                lastCheck == position ? R.color.progress_between : R.color.transparent));

        // Shown numbers start at 1, so position 0 reads "1".
        holder.mTvPosition.setText(String.valueOf(position + 1));
    }

    @Override
    public int getItemCount() {
        return mMediaList.size();
    }

    /**
     * Resets the selection to -1 before replacing the contents, so getCurrentMedia returns null
     * until the user taps a row; a null or empty list leaves the adapter empty.
     */
    public void addStyles(ArrayList<ReplaceMedia> list) {
        lastCheck = -1;
        mMediaList.clear();

        if (null != list && list.size() > 0) {
            mMediaList.addAll(list);
        }

        notifyDataSetChanged();
    }

    /**
     * Returns null when nothing is selected or the stored index is outside the current list.
     */
    public ReplaceMedia getCurrentMedia() {
        if (lastCheck >= 0 && lastCheck < mMediaList.size()) {
            return mMediaList.get(lastCheck);
        }

        return null;
    }

    /**
     * Collects items whose group equals the argument, in list order; returns an empty list when
     * none match.
     */
    public ArrayList<ReplaceMedia> getGroupMedia(int group) {
        ArrayList<ReplaceMedia> medias = new ArrayList<>();

        for (ReplaceMedia media : mMediaList) {
            if (media.getGroup() == group) {
                medias.add(media);
            }
        }

        return medias;
    }

    /**
     * Applies the new object to the selected item only and uses the object's media path as its
     * cover; with no selection or a null object nothing changes.
     */
    public void replace(MediaObject object) {
        if (null != object && lastCheck >= 0 && lastCheck < mMediaList.size()) {
            ReplaceMedia media = mMediaList.get(lastCheck);
            media.setMediaObject(object);
            media.setCover(object.getMediaPath());

            notifyDataSetChanged();
        }
    }

    /**
     * Finds the target by reference identity (==), not equals, and updates just the first match;
     * unlike the one-argument replace it does not trigger a refresh.
     */
    public void replace(ReplaceMedia replaceMedia, MediaObject object) {
        if (null == object || null == replaceMedia) {
            return;
        }

        for (ReplaceMedia media : mMediaList) {
            if (replaceMedia == media) {
                media.setMediaObject(object);
                media.setCover(object.getMediaPath());

                break;
            }
        }
    }

    public void setListener(OnReplaceMediaListener listener) {
        mListener = listener;
    }

    static class MediaHolder extends RecyclerView.ViewHolder {
        ShapeableImageView mIvIcon;
        ImageView mIvEdit;
        LinearLayout mRldit;
        TextView mTvWord;
        TextView mTvType;
        TextView mTvTime;
        ImageView mIvType;
        OriginView mOriginView;
        TextView mTvPosition;

        MediaHolder(View parent) {
            super(parent);

            mIvIcon = parent.findViewById(R.id.iv_cover);
            mIvEdit = parent.findViewById(R.id.iv_edit);
            mRldit = parent.findViewById(R.id.rl_edit);
            mTvWord = parent.findViewById(R.id.tv_word);
            mTvType = parent.findViewById(R.id.tv_type);
            mTvTime = parent.findViewById(R.id.tv_time);
            mIvType = parent.findViewById(R.id.iv_type);
            mOriginView = parent.findViewById(R.id.origin);
            mTvPosition = parent.findViewById(R.id.tv_position);
        }
    }

    /**
     * Per-row click handler; position and the anchor view are reset on every bind through
     * setPosition.
     */
    public class OnItemClickListener extends OnMultiClickListener {
        private int position;
        private View view;

        public void setPosition(View view, int position) {
            this.position = position;
            this.view = view;
        }

        @Override
        protected void onSingleClick(View v) {
            if (null != mListener) {
                // The listener runs before lastCheck moves, so inside onClick getCurrentMedia
                // still returns the previously selected item; the view passed is the row's cover
                // image.
                mListener.onClick(view, position, mMediaList.get(position));
            }

            if (lastCheck != position) {
                lastCheck = position;
            }

            notifyDataSetChanged();
        }

    }
}
