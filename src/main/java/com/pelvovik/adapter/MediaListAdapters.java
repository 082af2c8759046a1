/*
 * Feeds a grid of gallery images and videos into a RecyclerView, with an optional leading
 * placeholder cell, and reports taps back through two listener objects. addAll replaces the list
 * and may insert a null entry first. onBindViewHolder draws that null as the placeholder panel and
 * draws any real item as a thumbnail with an optional duration label. On pad layouts the inherited
 * lastCheck index marks the highlighted cell, and payload-only rebinds repaint just that highlight
 * through refresh. Outside pad mode, taps go through checkSupport, which can reject a webm video
 * with a toast when the edit mode is 3. The IAdapterListener must be set before addAll or any
 * bind, since both call it without a null check.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.api.ChangeLanguageHelper;
import com.pelvovik.api.SdkEntry;
import com.dalrivio.publik.model.ImageItem;
import com.pelvovik.ui.ExtImageView;
import com.pelvovik.ui.ExtPreviewFrameLayout;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.Utils;
import com.dalrivio.publik.utils.VideoHelper;
import com.alvaza.base.cache.GalleryImageFetcher;
import com.alvaza.base.gallery.IVideo;

import java.util.ArrayList;
import java.util.List;

public class MediaListAdapters extends BaseRVAdapter<MediaListAdapters.MediaHolder> {

    /**
     * Loads thumbnails. recycle sets it to null, after which binds still run but load no images.
     */
    private GalleryImageFetcher mGifVideoThumbnail;

    /**
     * Backing list, which may hold one null entry at index 0 for the placeholder cell. Positions
     * handed to listeners index this list, so with the placeholder present they are one higher
     * than in the list given to addAll.
     */
    private ArrayList<ImageItem> mArrImageItems;

    /**
     * Receives onAdd and onLongView callbacks; each call is skipped while this is null.
     */
    private MediaListAdapter.ClickListener mListener;

    /**
     * Edit mode, read once from the SDK UI config; checkSupport compares it with 3.
     */
    private final int nFunction;
    /**
     * Read once at construction. It chooses the pad click handling and the refresh highlight, and
     * each holder hides mSelected when it is false.
     */
    private final boolean isPad;
    private final Context mContext;
    /**
     * When true, each bind swaps the placeholder image for the English artwork.
     */
    private final boolean isEn;

    public MediaListAdapters(Context context, GalleryImageFetcher fetcher, boolean hideTip) {
        mContext = context;
        mGifVideoThumbnail = fetcher;
        mArrImageItems = new ArrayList<>();
        bHideText = hideTip;
        nFunction = SdkEntry.getSdkService().getUIConfig().getEditMode();
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        isEn = ChangeLanguageHelper.isEn(context);
    }

    /**
     * Replaces all content rather than appending to it. When the adapter listener reports append
     * mode and tips are not hidden, a null goes first. For example, three items give [null, a, b,
     * c], a count of four, and position 0 drawn as the placeholder.
     */
    public void addAll(ArrayList<ImageItem> arrImageItems) {

        mArrImageItems.clear();
        if (iAdapterListener.isAppend() && !bHideText) {
            mArrImageItems.add(null);
        }
        mArrImageItems.addAll(arrImageItems);
        notifyDataSetChanged();

    }

    /**
     * Leaves an empty list behind but requests no redraw, so the RecyclerView keeps showing the
     * old cells until something notifies it.
     */
    public void clear() {
        if (mArrImageItems != null) {
            mArrImageItems.clear();
            mArrImageItems = null;
        }
        mArrImageItems = new ArrayList<>();
    }

    public void recycle() {
        mGifVideoThumbnail = null;
    }

    /**
     * Set only in the constructor. When true, addAll never inserts the placeholder.
     */
    private final boolean bHideText;

    @Override
    public MediaHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.select_photo_list_items, viewGroup, false);
        return new MediaHolder(v);
    }

    @Override
    public void onBindViewHolder(MediaHolder holder, int position, List<Object> payloads) {
        // A non-empty payload means only the pad highlight needs repainting, so listeners and
        // thumbnails are left untouched. Any other bind goes to the superclass for a full bind.
        if (payloads != null && payloads.size() > 0) {
            refresh(holder, position);
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * Paints the pad selection background: the cell at lastCheck gets the pressed color and the
     * others get the pad background. Off pad it changes nothing.
     */
    private void refresh(final MediaHolder viewHolder, final int position) {
        if (isPad) {
            if (lastCheck == position) {
                viewHolder.extDraw.setBackgroundResource(R.color.text_p);
            } else {
                viewHolder.extDraw.setBackgroundResource(R.color.pad_bg_color);
            }
        }
    }

    @Override
    public void onBindViewHolder(final MediaHolder viewHolder, final int position) {
        final ImageItem imageItem;
        viewHolder.btnAdd.setRepeatClickIntervalTime(800);
        if (isEn) {
            viewHolder.mIvWordPad.setImageResource(R.drawable.word_broad_en);
        }

        // The add button asks the adapter listener to edit this position.
        viewHolder.btnAdd.setOnClickListener(v -> {
            if (null != iAdapterListener) {
                iAdapterListener.onEdit(position);
            }
        });
        if (isPad) {
            // Tapping the selection marker clears the highlight and reports onAdd with false.
            viewHolder.mSelected.setOnClickListener(v -> {
                lastCheck = -1;

                if (null != mListener) {
                    mListener.onAdd(position, false);
                }
                notifyDataSetChanged();
            });
            // Tapping the thumbnail highlights this cell and reports onAdd with true.
            viewHolder.thumbnail.setOnClickListener(v -> {
                lastCheck = position;
                if (null != mListener) {
                    mListener.onAdd(position, true);
                }
                notifyDataSetChanged();
            });
            // A long press clears the highlight and installs a touch listener that forwards the
            // next touch event, with the thumbnail's window position, to onLongView. Returning
            // false leaves the press unconsumed.
            viewHolder.thumbnail.setOnLongClickListener(v -> {

                lastCheck = -1;
                v.setOnTouchListener(new View.OnTouchListener() {
                    // Each long press installs a new listener with this flag set, so onLongView
                    // fires once per press and later events pass through.
                    boolean isTouch = true;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int[] location = new int[2];
                        viewHolder.thumbnail.getLocationInWindow(location);
                        if (null != mListener && isTouch) {
                            isTouch = false;
                            mListener.onLongView(position, event, location);
                            notifyDataSetChanged();
                        }

                        // Returning false lets the view keep handling the touch stream as usual.
                        return false;
                    }
                });

                return false;
            });

            refresh(viewHolder, position);
        } else {

            // Off pad the whole cell is tappable, and the tap is reported only when checkSupport
            // accepts the item.
            viewHolder.pflConvertView.setOnClickListener(v -> {

                if (checkSupport(v.getContext(), position)) {

                    if (null != mListener) {
                        mListener.onAdd(position, false);
                    }

                }

            });
        }

        // Null here means the placeholder entry that addAll inserted.
        imageItem = getItem(position);
        viewHolder.btnAdd.setVisibility(iAdapterListener.isShowAddBtn() ? View.VISIBLE : View.GONE);

        if (null != imageItem) {
            viewHolder.mRlWord.setVisibility(View.GONE);

            // A valid image is loaded through the fetcher and recorded as the view's tag. An
            // invalid one gets a failure drawable chosen by whether it is a video or an image.
            if (imageItem.image.isValid()) {
                if (mGifVideoThumbnail != null) {
                    if (imageItem.image.equals(viewHolder.thumbnail.getTag())) {
                        mGifVideoThumbnail.loadImage(imageItem.image, viewHolder.thumbnail);
                    } else {
                        mGifVideoThumbnail.loadImage(imageItem.image, viewHolder.thumbnail);
                        viewHolder.thumbnail.setTag(imageItem.image);
                    }
                }
            } else {
                if (imageItem.image instanceof IVideo) {
                    viewHolder.thumbnail.setImageResource(R.drawable.gallery_video_failed);
                } else {
                    viewHolder.thumbnail.setImageResource(R.drawable.gallery_image_failed);
                }
            }

            // Videos get the video add-button background and a duration label. Images clear the
            // label so that a recycled cell does not keep an old duration.
            if (imageItem.image instanceof IVideo) {
                viewHolder.btnAdd.setBackgroundResource(R.drawable.select_video);
                viewHolder.tvDuration.setVisibility(View.VISIBLE);
                // The duration is truncated to int before DateTimeUtils formats it.
                int duration = (int) ((IVideo) imageItem.image).getDuration();
                viewHolder.tvDuration.setText(DateTimeUtils.stringForTime(duration));
            } else {
                viewHolder.btnAdd.setBackgroundResource(R.drawable.select_image);
                viewHolder.tvDuration.setVisibility(View.GONE);
                viewHolder.tvDuration.setText(null);
            }
        } else {
            // The placeholder shows the word panel and hides the add button and the duration.
            viewHolder.mRlWord.setVisibility(View.VISIBLE);
            viewHolder.btnAdd.setVisibility(View.GONE);
            viewHolder.tvDuration.setVisibility(View.GONE);
        }
    }

    // 过滤
    private boolean checkSupport(Context context, int position) {
        // Returns false and shows a toast only when the edit mode is 3 and the item's MIME type is
        // webm. Every other case passes, including a null item or the placeholder.
        if (nFunction == 3) {//变速模式下不支持webm格式视频
            final ImageItem imageItem = getItem(position);
            if (imageItem != null && imageItem.image != null) {
                if (VideoHelper.isWebm(imageItem.image.getMimeType())) {
                    Utils.autoToastNormal(context, context.getString(R.string.vemultitrack_video_not_support_function, context.getString(R.string.edit_menu_speed)));
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public int getItemCount() {
        // Reads the list directly; clear always leaves a non-null list behind.
        return mArrImageItems.size();
    }

    /**
     * Gives the same count as getItemCount, with a zero fallback for a null list.
     */
    public int getCount() {
        return null != mArrImageItems ? mArrImageItems.size() : 0;
    }

    /**
     * Not range-checked: an index outside the list throws from ArrayList.get.
     */
    public ImageItem getItem(int position) {
        return null != mArrImageItems ? mArrImageItems.get(position) : null;
    }


    /**
     * Holds the cell's views, looked up once per inflated cell. As an inner class it reads isPad
     * and mContext from the adapter.
     */
    public class MediaHolder
            extends RecyclerView.ViewHolder {
        ExtPreviewFrameLayout pflConvertView;
        ImageView thumbnail;
        TextView tvDuration;

        RelativeLayout mRvNum;
        ImageView mSelected;
        /**
         * 添加素材至模板或编辑时
         */
        ExtImageView btnAdd;
        TextView tvNum;
        /**
         *  选中素材至编辑素材列表时（pad）
         */
        ImageView extDraw;
        LinearLayout mRlWord;
        ImageView mIvWordPad;

        public MediaHolder(View v) {
            super(v);
            pflConvertView = (ExtPreviewFrameLayout) v.findViewById(R.id.paint_view);
            pflConvertView.setAspectRatio(1.0);
            pflConvertView.setRepeatClickIntervalTime(50);
            thumbnail = (ImageView) v.findViewById(R.id.ivPhotoListThumbnail);
            extDraw = (ImageView) v.findViewById(R.id.extDraw);
            mSelected = (ImageView) v.findViewById(R.id.selected);

            // The selection marker is used only on pad, so it is hidden elsewhere.
            if (!isPad) {
                mSelected.setVisibility(View.GONE);
            }
            btnAdd = (ExtImageView) v.findViewById(R.id.part_add);
            tvDuration = (TextView) v.findViewById(R.id.ivVideoDur);
            mIvWordPad = v.findViewById(R.id.iv_word_pad);
            if (ChangeLanguageHelper.isEn(mContext)) {
                mIvWordPad.setImageResource(R.drawable.word_broad_en);
            }
            tvNum = (TextView) v.findViewById(R.id.tv_num);
            mRvNum = (RelativeLayout) v.findViewById(R.id.rl_num);
            mRlWord = (LinearLayout) v.findViewById(R.id.rl_word);
        }
    }

    /**
     * Required before use: addAll and onBindViewHolder call isAppend and isShowAddBtn on it
     * without a null check.
     */
    private MediaListAdapter.IAdapterListener iAdapterListener;

    public void setIAdapterListener(MediaListAdapter.IAdapterListener iAdapterListener) {
        this.iAdapterListener = iAdapterListener;
    }

    public void setListener(MediaListAdapter.ClickListener listener) {
        mListener = listener;
    }
}
