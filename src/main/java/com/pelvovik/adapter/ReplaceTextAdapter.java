/*
 * Lists a template's text items with a cover and their text, and follows a two-step tap: the first
 * tap on a row asks the listener to seek to it and selects it, and a tap on the already selected
 * row asks it to edit. The selected row also shows edit and time buttons that report straight to
 * the listener. addStyles loads the list and resets the selection, while delete and deleteTemplate
 * remove one entry matched by id.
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
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.model.template.ReplaceMedia;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.MediaObject;

import java.util.ArrayList;

public class ReplaceTextAdapter extends BaseRVAdapter<ReplaceTextAdapter.MediaHolder> {
    private OnReplaceMediaListener mListener;
    private final Context mContext;
    private final ArrayList<ReplaceMedia> mMediaList = new ArrayList<>();
    private final RequestManager mRequestManager;
    /**
     * Computed once from 48 through CoreUtils.dip2px and used as both cover width and height.
     */
    private final int mSize;

    private static final int ROUNDED_CORNER = 10;

    public interface OnReplaceMediaListener {
        void onSeek(int position, ReplaceMedia media);

        void onEdit(View view, int position, ReplaceMedia media);

        void onTime(View view, int position, ReplaceMedia media);
    }

    public ReplaceTextAdapter(Context context, RequestManager requestManager) {
        mContext = context;
        mSize = CoreUtils.dip2px(context, 48f);
        mRequestManager = requestManager;
    }

    @NonNull
    @Override
    public MediaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false);
        return new MediaHolder(view);
    }

    /**
     * Click lambdas are rebuilt on each bind and capture that bind's position and item; every
     * click ends in notifyDataSetChanged, so all rows are rebound and their captures refreshed.
     */
    @Override
    public void onBindViewHolder(@NonNull MediaHolder holder, int position) {
        ReplaceMedia replaceMedia = mMediaList.get(position);

        GlideUtils.setCover(mRequestManager, holder.mIvIcon, replaceMedia.getCover(), false, mSize, mSize, ROUNDED_CORNER);

        holder.mTvWord.setText(replaceMedia.getText());

        // When an item has no text of its own, the text of the first entry in its add-text list is
        // shown instead.
        if (null == replaceMedia.getText() && replaceMedia.getAddTextList().size() > 0) {
            holder.mTvWord.setText(replaceMedia.getAddTextList().get(0).getText());
        }

        if (lastCheck == position) {
            holder.mIvEdit.setVisibility(View.VISIBLE);
            holder.mIvTime.setVisibility(View.VISIBLE);
            holder.mLLItem.setSelected(true);
        } else {
            // INVISIBLE rather than GONE keeps the buttons' space, so row width does not change
            // when the selection moves.
            holder.mIvEdit.setVisibility(View.INVISIBLE);
            holder.mIvTime.setVisibility(View.INVISIBLE);
            holder.mLLItem.setSelected(false);
        }

        // The choice between onSeek and onEdit uses lastCheck before it is updated, e.g. tapping
        // row 2 while row 0 is selected seeks, and a second tap on row 2 edits.
        holder.mLLItem.setOnClickListener(view -> {
            if (lastCheck != position) {
                if (null != mListener) {
                    mListener.onSeek(position, replaceMedia);
                }
            } else {
                if (null != mListener) {
                    mListener.onEdit(holder.mIvEdit, position, replaceMedia);
                }
            }

            lastCheck = position;

            notifyDataSetChanged();
        });

        holder.mIvTime.setOnClickListener(view -> {
            if (null != mListener) {
                // onTime, like onEdit, receives the edit button as its view argument, not the time
                // button.
                mListener.onTime(holder.mIvEdit, position, replaceMedia);
            }
        });

        holder.mIvEdit.setOnClickListener(v -> {
            if (null != mListener) {
                mListener.onEdit(holder.mIvEdit, position, replaceMedia);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMediaList.size();
    }

    /**
     * Clears the selection to -1 before loading; a null or empty list leaves the adapter empty.
     */
    public void addStyles(ArrayList<ReplaceMedia> list) {
        lastCheck = -1;
        mMediaList.clear();

        if (null != list && list.size() > 0) {
            mMediaList.addAll(list);
        }

        notifyDataSetChanged();
    }

    public ReplaceMedia getCurrentMedia() {
        if (lastCheck >= 0 && lastCheck < mMediaList.size()) {
            return mMediaList.get(lastCheck);
        }

        return null;
    }

    /**
     * Applies only to the selected item and sets its cover to the object's media path; ignored
     * when there is no selection or the object is null.
     */
    public void replace(MediaObject object) {
        if (null != object && lastCheck >= 0 && lastCheck < mMediaList.size()) {
            ReplaceMedia media = mMediaList.get(lastCheck);
            media.setMediaObject(object);
            media.setCover(object.getMediaPath());

            notifyDataSetChanged();
        }
    }

    public void setListener(OnReplaceMediaListener listener) {
        mListener = listener;
    }

    /**
     * Matches by id with ==, removes the first match, clears the selection and refreshes; when no
     * item matches, the list and selection stay as they are.
     */
    public void delete(WordInfoExt wordInfoExt) {
        if (null == wordInfoExt) {
            return;
        }

        for (ReplaceMedia replaceMedia : mMediaList) {
            WordInfoExt temp = replaceMedia.getWordInfoExt();

            if (null != temp && temp.getId() == wordInfoExt.getId()) {
                mMediaList.remove(replaceMedia);
                lastCheck = -1;

                notifyDataSetChanged();

                // Breaking right after the removal keeps the for-each loop from advancing over the
                // modified list, which would throw ConcurrentModificationException.
                break;
            }
        }
    }

    /**
     * Same removal rule as delete, but matched on each item's word template id.
     */
    public void deleteTemplate(WordTemplateInfo wordTemplateInfo) {
        if (null == wordTemplateInfo) {
            return;
        }

        for (ReplaceMedia replaceMedia : mMediaList) {
            WordTemplateInfo temp = replaceMedia.getWordInfoTemplate();

            if (null != temp && temp.getId() == wordTemplateInfo.getId()) {
                mMediaList.remove(replaceMedia);
                lastCheck = -1;

                notifyDataSetChanged();

                break;
            }
        }
    }

    static class MediaHolder extends RecyclerView.ViewHolder {
        LinearLayout mLLItem;
        ImageView mIvEdit;
        ImageView mIvIcon;
        ImageView mIvTime;
        TextView mTvWord;

        MediaHolder(View parent) {
            super(parent);

            mLLItem = parent.findViewById(R.id.ll_item);
            mIvTime = parent.findViewById(R.id.iv_time);
            mIvIcon = parent.findViewById(R.id.iv_cover);
            mIvEdit = parent.findViewById(R.id.iv_edit);
            mTvWord = parent.findViewById(R.id.tv_word);
        }
    }
}
