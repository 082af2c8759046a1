/*
 * Builds a grouped thumbnail grid in which each group has a header and no footer. Header text
 * comes from titles and children come from the values list at the same index. Headers show a
 * formatted date and, in multi-select mode, a check that is selected when every child in the group
 * is checked. Children show a thumbnail loaded with Glide plus check, mask, play and VR overlays.
 * A bind with payloads refreshes only the overlays and leaves the thumbnail as is.
 */
package org.prirelio.sjcam.zone.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.entity.MediaInfo;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.StrUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.prirelio.sjcam.zone.view.imagepicker.util.Utils;

public class ImageForLibRecyclerAdapter3 extends GroupedRecyclerViewAdapter {


    private final Context mContext;
    private boolean isMultiMode;

    private final int mImageSize;

    private final List<String> titles;
    /**
     * Indexed in step with titles: group i's children are values.get(i), so values needs at least
     * as many entries as titles. A null inner list counts as zero children in getChildrenCount.
     */
    private final List<ArrayList<MediaInfo>> values;

    public ImageForLibRecyclerAdapter3(Context context, List<String> titles, List<ArrayList<MediaInfo>> values) {
        super(context);
        mContext = context;
        this.titles = titles;
        this.values = values;
        mImageSize = Utils.getImageItemWidth(context);

    }

    @Override
    public int getGroupCount() {
        if (titles == null) {
            return 0;
        }
        return titles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<MediaInfo> mediaInfos = values.get(groupPosition);
        return mediaInfos == null ? 0 : mediaInfos.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.adapter_image_list_item2;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.adapter_image_list_item;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        // For the header check, a group of three children with three checked compares 3 with 3 and
        // is selected. An empty group compares 0 with 0 and is also shown selected.
        holder.setText(R.id.title, StrUtils.getStandardDate2(titles.get(groupPosition)));
        ImageView checkView = holder.get(R.id.iv_title_choose);
        checkView.setVisibility(isMultiMode() ? View.VISIBLE : View.GONE);
        boolean isSelected = (getSelectChildCountInGroup(groupPosition) == getChildCountInGroup(groupPosition));
        checkView.setSelected(isSelected);
    }

    /**
     * Counts checked items in one group. Returns 0 without reading the group index when ListUtils
     * reports values as empty.
     */
    public int getSelectChildCountInGroup(int groupPosition) {
        int count = 0;
        if (!ListUtils.isEmpty(values)) {
            for (MediaInfo mediaInfo : values.get(groupPosition)) {
                if (mediaInfo.check) {
                    count++;
                }
            }

        }
        return count;
    }

    public int getChildCountInGroup(int groupPosition) {
        return ListUtils.isEmpty(values) ? 0 : values.get(groupPosition).size();
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    public boolean isMultiMode() {
        return isMultiMode;
    }

    /**
     * Only stores the flag. Headers and children pick it up on their next bind, so the caller must
     * refresh the list after changing it.
     */
    public void setMultiMode(boolean multiMode) {
        isMultiMode = multiMode;
    }

    /**
     * The base bind runs first, then the position is mapped to a group and a child index. Rows the
     * library maps to a negative index, such as headers, are skipped here. With no payloads the
     * full child bind runs. With any payload only the check, mask and play overlays are updated
     * from the item, so a selection change does not reload the thumbnail.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        int groupPosition2 = getGroupPositionForPosition(position);
        int childPosition2 = getChildPositionForPosition(groupPosition2, position);
        if (groupPosition2 < 0) {
            return;
        }
        if (childPosition2 < 0) {
            return;
        }
        if (ListUtils.isEmpty(payloads)) {
            onBindChildViewHolder((BaseViewHolder) holder, groupPosition2, childPosition2);
        } else {
            BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
            MediaInfo mediaInfo = values.get(groupPosition2).get(childPosition2);

            ImageView checkView = baseViewHolder.get(R.id.iv_selected);
            ImageView imageView = baseViewHolder.get(R.id.iv_thumb);
            ImageView imageView2 = baseViewHolder.get(R.id.iv_play);
            ImageView imageView3 = baseViewHolder.get(R.id.iv_vr);
            FrameLayout rootView = baseViewHolder.get(R.id.rootview);
            View maskView = baseViewHolder.get(R.id.mask);
            checkView.setSelected(mediaInfo.check);
            checkView.setVisibility(mediaInfo.check || isMultiMode() ? View.VISIBLE : View.GONE);
            maskView.setVisibility(mediaInfo.check ? View.VISIBLE : View.GONE);
            imageView2.setVisibility(mediaInfo.getType() == 1 ? View.VISIBLE : View.GONE);

        }
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        LogUtils.e("groupPosition : " + groupPosition + " | childPosition : " + childPosition);
        // Skips child positions past the end of the group's list.
        if (childPosition >= values.get(groupPosition).size()) {
            return;
        }
        final MediaInfo mediaInfo = values.get(groupPosition).get(childPosition);
        ImageView checkView = holder.get(R.id.iv_selected);
        ImageView imageView = holder.get(R.id.iv_thumb);
        ImageView imageView2 = holder.get(R.id.iv_play);
        ImageView imageView3 = holder.get(R.id.iv_vr);
        FrameLayout rootView = holder.get(R.id.rootview);
        View maskView = holder.get(R.id.mask);

        // The check icon stays visible on checked items even outside multi-select mode. The mask
        // marks checked items, and the play icon appears only when getType() is 1.
        checkView.setSelected(mediaInfo.check);
        checkView.setVisibility(mediaInfo.check || isMultiMode() ? View.VISIBLE : View.GONE);
        maskView.setVisibility(mediaInfo.check ? View.VISIBLE : View.GONE);
        imageView2.setVisibility(mediaInfo.getType() == 1 ? View.VISIBLE : View.GONE);

        // only reload the thumbnail when the bound path changed
        if (!mediaInfo.getPath().equals(imageView.getTag(R.id.iv_thumb))) {
            Glide.with(mContext).load(mediaInfo.getPath()).into(imageView);
        }

        // The path stored under the iv_thumb key is what the check above compares against on the
        // next bind of this view.
        imageView.setTag(R.id.iv_thumb, mediaInfo.getPath());
        imageView3.setVisibility(mediaInfo.isVR() ? View.VISIBLE : View.GONE);


    }

}
