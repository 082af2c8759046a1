/*
 * Shows a selectable list of sort entries, each drawn as a special "none" icon, as a checked or
 * unchecked image, or as a coloured text label. The selected index lives in the inherited
 * lastCheck, and taps, selectSort, setCurrent, setSelect, loadUp and loadDown all move it. Taps
 * and selectSort refresh only the old and new rows with a string payload, which onBindViewHolder
 * routes straight to updateItemHolder; the other setters redraw every row. Taps, setSelect and the
 * up and down moves report the new position and item id to the inherited listener, while
 * selectSort and setCurrent change the selection silently.
 */
package com.dalrivio.publik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.dalrivio.camera.model.ISortApi;
import com.dalrivio.publik.R;
import com.dalrivio.helper.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class SortAdapter extends BaseRVAdapter<SortAdapter.SortHolder> {
    private final RequestManager mRequestManager;
    private ArrayList<ISortApi> mISortApis = new ArrayList<>();
    /**
     * Text colour of unselected text entries; the three-argument constructor replaces it with the
     * caller's colour.
     */
    private int mColorNormal;
    /**
     * Text colour of the selected text entry, white from the resources.
     */
    private int nColorP;
    /**
     * Set by setPoint; when true, the selected image entry also shows its point marker.
     */
    private boolean mIsPoint = false;
    /**
     * 是否 支持取消选择
     */
    private boolean mIsSelectNone = false;

    public void setSelectNone(boolean selectNone) {
        mIsSelectNone = selectNone;
        notifyDataSetChanged();
    }

    public SortAdapter(Context context, RequestManager requestManager) {
        mRequestManager = requestManager;
        mColorNormal = ContextCompat.getColor(context, R.color.vepub_setting_color);
        nColorP = ContextCompat.getColor(context, R.color.white);
    }

    public SortAdapter(Context context, RequestManager requestManager, int color) {
        this(context, requestManager);
        mColorNormal = color;
    }

    /**
     * Returns the live list, so edits made by the caller change what rows show without any notify
     * call.
     */
    public ArrayList<ISortApi> getSortApis() {
        return mISortApis;
    }

    @NonNull
    @Override
    public SortHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.vepub_item_sort_layout, viewGroup, false);
        // Each row view gets one click listener, kept in the view's tag so that every bind can
        // point it at the new position without creating another.
        ViewClickListener viewClickListener = new ViewClickListener();
        view.setOnClickListener(viewClickListener);
        view.setTag(viewClickListener);

        return new SortHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SortHolder holder, int position, @NonNull List<Object> payloads) {
        // Updates without a payload go through the base class; payload updates, such as those sent
        // by taps and selectSort, redraw only the row's selection state.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            updateItemHolder(holder, position);
        }
    }

    private void updateItemHolder(@NonNull SortHolder holder, int position) {
        ISortApi keyApi = mISortApis.get(position);
        // An id of "0" marks the none entry, whose icon fields hold resource ids written as text
        // rather than image paths.
        if ("0".equals(keyApi.getId())) {
            holder.mNone.setVisibility(View.VISIBLE);
            holder.mTvName.setVisibility(View.VISIBLE);
            holder.mFlIcon.setVisibility(View.GONE);
            holder.mTvName.setVisibility(View.GONE);
            try {
                // When deselection is not supported, the none entry always shows its checked icon;
                // otherwise it shows the checked icon only while it is selected. An icon field
                // that is not a number throws here, and the catch below leaves the icon unchanged.
                int id = (lastCheck == position || !mIsSelectNone) ? Integer.parseInt(keyApi.getIconChecked()) : Integer.parseInt(keyApi.getIconUnchecked());
                GlideUtils.setCover(mRequestManager, holder.mNone, id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Entries with a checked icon are drawn as images; entries without one fall back to
            // their trimmed name as text.
            if (!TextUtils.isEmpty(keyApi.getIconChecked())) {
                holder.mTvName.setVisibility(View.GONE);
                holder.mFlIcon.setVisibility(View.VISIBLE);
                holder.mNone.setVisibility(View.GONE);
                holder.mSrc.setVisibility(View.VISIBLE);
                if (lastCheck == position) {
                    if (mIsPoint)
                        holder.mIvPoint.setVisibility(View.VISIBLE);
                    GlideUtils.setCover(mRequestManager, holder.mSrc, keyApi.getIconChecked());
                } else {
                    holder.mIvPoint.setVisibility(View.GONE);
                    GlideUtils.setCover(mRequestManager, holder.mSrc, keyApi.getIconUnchecked());
                }
            } else {
                holder.mTvName.setVisibility(View.VISIBLE);
                holder.mFlIcon.setVisibility(View.GONE);
                holder.mNone.setVisibility(View.GONE);
                holder.mTvName.setText(keyApi.getName().trim());
                holder.mTvName.setTextColor(lastCheck == position ? nColorP : mColorNormal);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SortHolder holder, int i) {
        // Fetches the listener created in onCreateViewHolder and points it at this position before
        // drawing.
        ViewClickListener viewClickListener = (ViewClickListener) holder.itemView.getTag();
        viewClickListener.setPosition(i);
        updateItemHolder(holder, i);
    }

    public void setPoint() {
        mIsPoint = true;
    }

    public void addAll2(ArrayList<ISortApi> arrSort, int checkSort) {
        mISortApis.clear();
        if (arrSort != null && arrSort.size() > 0) {
            mISortApis.addAll(arrSort);
        }
        lastCheck = checkSort;
        notifyDataSetChanged();
    }

    /**
     * Takes the publik model's ISortApi type; the addAll into the list compiles because that type
     * can be assigned to the list's element type.
     */
    public void addAll(ArrayList<com.dalrivio.publik.model.ISortApi> arrSort, int checkSort) {
        mISortApis.clear();
        if (arrSort != null && arrSort.size() > 0) {
            mISortApis.addAll(arrSort);
        }
        lastCheck = checkSort;
        notifyDataSetChanged();
    }

    private String getItem(int position) {
        return mISortApis.get(position).getId();
    }

    public ISortApi get(int position) {
        // Returns null for any index outside the list instead of throwing.
        if (position < 0 || position >= mISortApis.size())
            return null;
        return mISortApis.get(position);
    }

    public String getCurrent() {
        if (mISortApis.size() > 0) {
            // With no selection (-1), or a stale index past the end, this falls back to the first
            // entry's id; an empty list gives null.
            if (lastCheck == -1 || lastCheck >= mISortApis.size())
                return mISortApis.get(0).getId();

            return mISortApis.get(lastCheck).getId();
        }
        return null;
    }

    public void setCurrent(String id) {
        if (TextUtils.isEmpty(id))
            return;

        // Matches by id and stops at the first match. An unknown id keeps the old selection but
        // still redraws, and no listener is called.
        for (int i = 0; i < mISortApis.size(); i++) {
            if (id.equals(mISortApis.get(i).getId())) {
                lastCheck = i;
                break;
            }
        }

        notifyDataSetChanged();
    }

    public void setSelect(String str_name) {
        // Matches by name, so str_name must not be null. The first matching entry becomes selected
        // and is reported to the listener.
        for (int i = 0; i < mISortApis.size(); i++) {
            if (str_name.equals(mISortApis.get(i).getName())) {
                lastCheck = i;
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(lastCheck, getItem(lastCheck));
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void selectSort(int check) {
        if (lastCheck != check) {
            int old = lastCheck;
            lastCheck = check;
            // Both rows get a payload so they take the partial redraw path. For example, moving
            // from 2 to 5 refreshes rows 5 and 2, and an old index of -1 is skipped.
            notifyItemChanged(lastCheck, lastCheck + "");
            if (old >= 0)
                notifyItemChanged(old, lastCheck + "");
        }
    }

    public void loadUp() {
        // Stops at the top and never steps onto the none entry: with ids "0", "a", "b" and
        // lastCheck 1, the up move is refused.
        if (lastCheck > 0 && !"0".equals(getItem(lastCheck - 1))) {
            --lastCheck;
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(lastCheck, getItem(lastCheck));
            notifyDataSetChanged();
        }
    }

    public void loadDown() {
        // From no selection (-1) this selects index 0 whatever its id; on an empty list the check
        // fails and nothing happens.
        if (lastCheck < mISortApis.size() - 1) {
            ++lastCheck;
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(lastCheck, getItem(lastCheck));
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mISortApis.size();
    }

    class SortHolder extends RecyclerView.ViewHolder {

        private ImageView mSrc, mIvPoint;
        private ImageView mNone;
        private TextView mTvName;
        private FrameLayout mFlIcon;

        SortHolder(View v) {
            super(v);
            mSrc = v.findViewById(R.id.sdv_src);
            mNone = v.findViewById(R.id.sdv_none);
            mTvName = v.findViewById(R.id.tv_name);
            mFlIcon = v.findViewById(R.id.fl_icon);
            mIvPoint = v.findViewById(R.id.point);
        }
    }

    class ViewClickListener extends BaseItemClickListener {

        @Override
        public void onClick(View view) {
            // Tapping the row that is already selected does nothing, so a tap never clears the
            // selection.
            if (lastCheck != position) {
                int old = lastCheck;
                lastCheck = position;
                notifyItemChanged(position, position + "");
                if (old >= 0)
                    notifyItemChanged(old, position + "");
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, getItem(position));
                }
            }
        }
    }
}
