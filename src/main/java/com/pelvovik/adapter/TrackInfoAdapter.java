/*
 * Binds a RecyclerView list of ReplaceMedia entries, laying out each row by its ReplaceType, and
 * lets rows be locked, given a limit type or combined into numbered groups. onBindViewHolder hands
 * each type to its own bind method, except TypeTitle, which it binds inline. Those methods read
 * three pieces of shared state: the mode flag mGroup, the selection list mAddGroupList and
 * mUploadType. From these they choose each row's icons, labels and click listeners. Listeners
 * capture the row position at bind time and change the ReplaceMedia objects in mTemplateMediaList
 * directly. Grouping runs in order: setGroup(true) clears the selection, AddGroupListener clicks
 * fill it, and groupSure assigns a new group number.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.model.template.LockingType;
import com.pelvovik.model.template.ReplaceMedia;
import com.pelvovik.model.template.ReplaceType;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;

public class TrackInfoAdapter extends BaseRVAdapter<TrackInfoAdapter.TrackInfoHolder> {
    /**
     * Holds the same ReplaceMedia objects the caller passed to addStyles, so lock, limit and group
     * changes made here are visible to the caller. Only addStyles replaces the contents, and it
     * calls notifyDataSetChanged, so positions captured by listeners match the current list.
     */
    private final ArrayList<ReplaceMedia> mTemplateMediaList = new ArrayList<>();
    /**
     * Compared in onBindMedia against "templateapi_books" and "templateapi_theme". Any other
     * value, including this default, shows both the group and the limit menus.
     */
    private String mUploadType = "templateapi";
    /**
     * Positions selected while in group mode, stored as decimal strings such as "3". Every lookup
     * therefore goes through String.valueOf(position), and remove(String) removes by value rather
     * than by index.
     */
    private final ArrayList<String> mAddGroupList = new ArrayList<>();
    private TrackInfoListener mListener;
    private final Context mContext;
    private final int ROUNDED_CORNER;
    private final RequestManager mRequestManager;
    private final int mSize;
    /**
     * When true, rows show the group-selection checkbox instead of the lock icon, and
     * LimitListener, GroupListener and LockingListener ignore clicks.
     */
    private boolean mGroup = false;
    /**
     * Lets groupSure form a group from a single selected item; without it at least two are needed.
     */
    private final boolean mWriteGroup;

    public TrackInfoAdapter(Context context, boolean write, RequestManager requestManager) {
        this.mContext = context;
        this.mWriteGroup = write;
        // Corner radius and thumbnail edge for every GlideUtils.setCover call, converted from dp
        // to pixels once here rather than on each bind.
        this.ROUNDED_CORNER = CoreUtils.dip2px(context, 3);
        mSize = CoreUtils.dip2px(context, 48);
        mRequestManager = requestManager;
    }

    @NonNull
    @Override
    public TrackInfoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_track_info, parent,
                false);
        // Calls setChecked and then the item click callback, both inherited from BaseRVAdapter,
        // with the position held by this listener object. getItem returns null if that position is
        // outside the list.
        final BaseItemClickListener baseItemClickListener = new BaseItemClickListener() {
            @Override
            protected void onSingleClick(View v) {
                setChecked(position);
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(position, getItem(position));
                }
            }
        };
        itemView.setOnClickListener(baseItemClickListener);
        // Keeps the click listener reachable from the row view through its tag.
        itemView.setTag(baseItemClickListener);
        return new TrackInfoHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return mTemplateMediaList.size();
    }


    @Override
    public void onBindViewHolder(@NonNull TrackInfoHolder holder, int position) {
        // Holders are recycled, so a row hidden earlier for an unknown type must be made visible
        // again before a known type is bound into it.
        holder.itemView.setVisibility(View.VISIBLE);
        final ReplaceMedia replaceMedia = mTemplateMediaList.get(position);

        ReplaceType type = replaceMedia.getMediaType();

        // Title rows show only the title block with the item name; mTvWord is made INVISIBLE
        // rather than GONE, so it still takes up space.
        if (type == ReplaceType.TypeTitle) {
            holder.mRlTitle.setVisibility(View.VISIBLE);
            holder.mRlEdit.setVisibility(View.GONE);
            holder.mTvWord.setVisibility(View.INVISIBLE);
            holder.mPipText.setVisibility(View.GONE);
            holder.mTvName.setText(replaceMedia.getName());
        } else if (type == ReplaceType.TypeWord) {
            onBindWord(holder, replaceMedia);
        } else if (type == ReplaceType.TypeWater) {
            onBindWater(holder, position, replaceMedia);
        } else if (type == ReplaceType.TypeScene || type == ReplaceType.TypePip) {
            onBindMedia(holder, position, replaceMedia);
        } else if (type == ReplaceType.TypeEnding) {
            onBindEnding(holder, replaceMedia);
        } else if (type == ReplaceType.TypeCover) {
            onBindCover(holder, replaceMedia);
        } else {
            // Types with no branch here, for example anything outside the six listed, are
            // collapsed to GONE, not removed from the count.
            holder.itemView.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the PIP text block under a TypePip row. The nested adapter and its vertical layout
     * manager are created only the first time a holder needs them. Later binds of the same holder
     * reuse them and pass the new text list to addAll.
     */
    private void onBindPipText(@NonNull TrackInfoHolder holder, ReplaceMedia replaceMedia, int position) {
        holder.mPipText.setVisibility(View.VISIBLE);
        if (holder.mTrackInfoPipTextAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            holder.mRvWord.setLayoutManager(layoutManager);
            holder.mTrackInfoPipTextAdapter = new TrackInfoPipTextAdapter();
            holder.mRvWord.setAdapter(holder.mTrackInfoPipTextAdapter);
        }

        holder.mTrackInfoPipTextAdapter.addAll(replaceMedia.getAddTextList());
        GlideUtils.setCover(mRequestManager, holder.mIvIcon2, replaceMedia.getCover(), false, mSize, mSize,
                ROUNDED_CORNER);
        // The listener captures this position, so toggling mIvLocking2 flips the add-text replace
        // flag of the item bound here.
        PipTextLockingListener pipTextLockingListener = new PipTextLockingListener(position, holder);
        holder.mIvLocking2.setOnClickListener(pipTextLockingListener);
        showTextLocking(holder, replaceMedia.isAddTextReplaceType());
    }

    /**
     * Shows the second lock pair of this holder as unlocked (replaceable text) or locked.
     */
    private void showTextLocking(TrackInfoHolder holder, boolean replace) {
        if (replace) {
            holder.mIvLocking2.setImageResource(R.drawable.ic_locking_un);
            holder.mLocking2.setVisibility(View.VISIBLE);
        } else {
            holder.mIvLocking2.setImageResource(R.drawable.ic_locking);
            holder.mLocking2.setVisibility(View.GONE);
        }
    }

    /**
     * Binds TypeScene and TypePip rows: thumbnail, duration, group and limit labels, then either
     * the group checkbox or the lock icon depending on mGroup. After that, mUploadType can
     * override parts of the result. The upload-type block runs after the mGroup block on purpose,
     * because it replaces the lock icon and listener that block set.
     */
    private void onBindMedia(@NonNull TrackInfoHolder holder, int position, ReplaceMedia replaceMedia) {
        holder.mRlTitle.setVisibility(View.GONE);
        holder.mRlEdit.setVisibility(View.VISIBLE);
        holder.mTvWord.setVisibility(View.GONE);
        holder.mTvTime.setVisibility(View.VISIBLE);
        holder.mPipText.setVisibility(View.GONE);

        if (replaceMedia.getMediaType() == ReplaceType.TypePip) {
            // PIP rows prefer the add-text original image and fall back to the plain cover only
            // when that URL is null.
            GlideUtils.setCover(mRequestManager, holder.mIvIcon, (replaceMedia.getAddTextOriginalImageUrl() != null) ?
                    replaceMedia.getAddTextOriginalImageUrl() : replaceMedia.getCover(), false, mSize, mSize, ROUNDED_CORNER);
        } else {
            GlideUtils.setCover(mRequestManager, holder.mIvIcon, replaceMedia.getCover(), false, mSize, mSize,
                    ROUNDED_CORNER);
        }

        String ss;
        holder.mTvTime.setText(getTime(replaceMedia.getDuration()));
        // Group 0 means ungrouped. Such rows show the no-group label and the limit arrow. Grouped
        // rows show "group N" and the group arrow instead, because their limit type can no longer
        // be edited.
        if (replaceMedia.getGroup() == 0) {
            holder.mBtnGroup.setText(mContext.getString(R.string.group_none));
            holder.mIvArrowGroup.setVisibility(View.INVISIBLE);
            holder.mIvArrowLimit.setVisibility(View.VISIBLE);
        } else {
            holder.mBtnGroup.setText(mContext.getString(R.string.group_num, replaceMedia.getGroup()));
            holder.mIvArrowGroup.setVisibility(View.VISIBLE);
            holder.mIvArrowLimit.setVisibility(View.GONE);
        }

        holder.mBtnLimit.setVisibility(View.VISIBLE);
        // Any locking type other than the three named ones, for example LockingNone or Locking,
        // falls through to the none-picture label.
        if (replaceMedia.getLockingType() == LockingType.LockingImage) {
            ss = mContext.getString(R.string.limit_picture);
        } else if (replaceMedia.getLockingType() == LockingType.LockingVideo) {
            ss = mContext.getString(R.string.limit_video);
        } else if (replaceMedia.getLockingType() == LockingType.LockingNone_video) {
            ss = mContext.getString(R.string.limit_none_video);
        } else {
            ss = mContext.getString(R.string.limit_none_picture);
        }
        holder.mBtnLimit.setText(ss);


        if (mGroup) {
            holder.mIvLocking.setVisibility(View.GONE);
            holder.mIvGroup.setVisibility(View.VISIBLE);

            // The lock badge reflects either the user's lock flag or the Locking type, even while
            // the lock icon itself is hidden in group mode.
            if (replaceMedia.isLocking() || replaceMedia.getLockingType() == LockingType.Locking) {
                holder.mLocking.setVisibility(View.VISIBLE);
            } else {
                holder.mLocking.setVisibility(View.GONE);
            }

            // Only ungrouped, unlocked items can be selected. The checkbox shows selected when
            // this position is in mAddGroupList, such as "2" for row 2.
            if (replaceMedia.getGroup() == 0 && !replaceMedia.isLocking()) {

                AddGroupListener groupOnClickListener = new AddGroupListener(position);
                holder.mIvGroup.setOnClickListener(groupOnClickListener);
                holder.mIvGroup.setVisibility(View.VISIBLE);
                if (mAddGroupList.contains(String.valueOf(position))) {
                    holder.mIvGroup.setImageResource(R.drawable.ic_select_p);
                } else {
                    holder.mIvGroup.setImageResource(R.drawable.ic_select_n);
                }
            } else {
                holder.mIvGroup.setOnClickListener(null);
                // Grouped or locked rows lose their click listener and are hidden, so a recycled
                // holder cannot keep a stale selection handler.
                GlideUtils.setCover(mRequestManager, holder.mIvGroup, R.drawable.ic_select_enabled, 0);
                holder.mIvGroup.setVisibility(View.GONE);
            }

        } else {
            holder.mIvLocking.setVisibility(View.VISIBLE);
            holder.mIvGroup.setVisibility(View.GONE);

            // Grouped items cannot be locked: they get the disabled lock icon and no badge.
            // LockingListener also refuses them.
            if (replaceMedia.getGroup() > 0) {
                holder.mIvLocking.setImageResource(R.drawable.ic_locking_enabled);
                holder.mLocking.setVisibility(View.GONE);
            } else {
                if (replaceMedia.isLocking() || replaceMedia.getLockingType() == LockingType.Locking) {
                    holder.mIvLocking.setImageResource(R.drawable.ic_locking_un);
                    holder.mLocking.setVisibility(View.VISIBLE);
                } else {
                    holder.mIvLocking.setImageResource(R.drawable.ic_locking);
                    holder.mLocking.setVisibility(View.GONE);
                }
            }

            // The limit listener is attached only to ungrouped rows. LimitListener rechecks the
            // group at click time, so a listener left on a recycled holder does nothing for a
            // grouped item.
            if (replaceMedia.getGroup() == 0) {
                LimitListener limitListener = new LimitListener(position, holder.mIvArrowLimit);
                holder.mBtnLimit.setOnClickListener(limitListener);
                holder.mIvArrowLimit.setOnClickListener(limitListener);
            }

            GroupListener groupListener = new GroupListener(position, holder.mIvArrowGroup);
            holder.mBtnGroup.setOnClickListener(groupListener);
            holder.mIvArrowGroup.setOnClickListener(groupListener);

            LockingListener lockingListener = new LockingListener(position, holder);
            holder.mIvLocking.setOnClickListener(lockingListener);
        }

        // Books uploads hide both menus and make every row unlockable, whatever the mGroup branch
        // set above.
        if ("templateapi_books".equals(mUploadType)) {
            holder.mMenuGroup.setVisibility(View.GONE);
            holder.mMenuLimit.setVisibility(View.GONE);
            //不可锁定
            holder.mIvLocking.setImageResource(R.drawable.ic_locking_enabled);
            holder.mLocking.setVisibility(View.GONE);
            //锁定点击监听取消
            holder.mIvLocking.setOnClickListener(null);
        } else if ("templateapi_theme".equals(mUploadType)) {
            // Theme uploads hide the limit menu by default. For TypePip and TypeScene rows they
            // show it again with one of three theme labels chosen by locking type, and they
            // disable locking.
            holder.mMenuGroup.setVisibility(View.VISIBLE);
            holder.mMenuLimit.setVisibility(View.GONE);

            //如果是画中画或者转场
            if (replaceMedia.getMediaType() == ReplaceType.TypePip || replaceMedia.getMediaType() == ReplaceType.TypeScene) {
                //不可锁定
                holder.mIvLocking.setImageResource(R.drawable.ic_locking_enabled);
                holder.mLocking.setVisibility(View.GONE);
                //锁定点击监听取消
                holder.mIvLocking.setOnClickListener(null);

                //显示限制选择框
                holder.mMenuLimit.setVisibility(View.VISIBLE);
                String lockText;
                if (replaceMedia.getLockingType() == LockingType.LockingImage)
                    lockText = mContext.getString(R.string.vemultitrack_opening_title);
                else if (replaceMedia.getLockingType() == LockingType.LockingVideo)
                    lockText = mContext.getString(R.string.vemultitrack_end_credits);
                else lockText = mContext.getString(R.string.vemultitrack_cycle);
                holder.mBtnLimit.setText(lockText);
            }
        } else {
            holder.mMenuGroup.setVisibility(View.VISIBLE);
            holder.mMenuLimit.setVisibility(View.VISIBLE);
        }

        // The PIP text block is added last and only when the text list is non-null and non-empty.
        // For other rows, mPipText stays GONE as set at the top of this method.
        if (replaceMedia.getMediaType() == ReplaceType.TypePip &&
                replaceMedia.getAddTextList() != null && !replaceMedia.getAddTextList().isEmpty()) {
            onBindPipText(holder, replaceMedia, position);
        }
    }

    /**
     * Binds TypeWater rows. Their limit label is fixed to the picture label with no arrow, and the
     * group menu is hidden, but in group mode they can still be selected like media rows.
     */
    private void onBindWater(@NonNull TrackInfoHolder holder, int position, ReplaceMedia replaceMedia) {
        holder.mMenuGroup.setVisibility(View.GONE);
        holder.mRlTitle.setVisibility(View.GONE);
        holder.mRlEdit.setVisibility(View.VISIBLE);
        holder.mTvWord.setVisibility(View.GONE);
        holder.mTvTime.setVisibility(View.GONE);
        holder.mPipText.setVisibility(View.GONE);
        GlideUtils.setCover(mRequestManager, holder.mIvIcon, replaceMedia.getCover(), false, mSize, mSize,
                ROUNDED_CORNER);
        holder.mBtnLimit.setVisibility(View.VISIBLE);
        holder.mIvArrowLimit.setVisibility(View.GONE);
        holder.mBtnLimit.setText(mContext.getString(R.string.limit_picture));

        if (mGroup) {
            holder.mIvLocking.setVisibility(View.GONE);
            holder.mIvGroup.setVisibility(View.VISIBLE);

            if (replaceMedia.getGroup() == 0 && !replaceMedia.isLocking()) {

                AddGroupListener groupOnClickListener = new AddGroupListener(position);
                holder.mIvGroup.setOnClickListener(groupOnClickListener);

                // Inside this branch isLocking() is already false, so the badge here depends only
                // on the locking type being Locking.
                if (replaceMedia.isLocking() || replaceMedia.getLockingType() == LockingType.Locking) {
                    holder.mLocking.setVisibility(View.VISIBLE);
                } else {
                    holder.mLocking.setVisibility(View.GONE);
                }

                holder.mIvGroup.setVisibility(View.VISIBLE);
                if (mAddGroupList.contains(String.valueOf(position))) {
                    // Unlike onBindMedia, the checkbox image here is loaded through GlideUtils
                    // rather than setImageResource.
                    GlideUtils.setCover(mRequestManager, holder.mIvGroup, R.drawable.ic_select_p, 0);
                } else {
                    GlideUtils.setCover(mRequestManager, holder.mIvGroup, R.drawable.ic_select_n, 0);
                }
            } else {
                holder.mIvGroup.setOnClickListener(null);
                GlideUtils.setCover(mRequestManager, holder.mIvGroup, R.drawable.ic_select_enabled, 0);
                holder.mIvGroup.setVisibility(View.GONE);
            }

        } else {
            holder.mIvLocking.setVisibility(View.VISIBLE);
            holder.mIvGroup.setVisibility(View.GONE);

            if (replaceMedia.getGroup() > 0) {
                holder.mIvLocking.setImageResource(R.drawable.ic_locking_enabled);
                holder.mLocking.setVisibility(View.GONE);
            } else {
                if (replaceMedia.isLocking() || replaceMedia.getLockingType() == LockingType.Locking) {
                    holder.mIvLocking.setImageResource(R.drawable.ic_locking_un);
                    holder.mLocking.setVisibility(View.VISIBLE);
                } else {
                    holder.mIvLocking.setImageResource(R.drawable.ic_locking);
                    holder.mLocking.setVisibility(View.GONE);
                }
            }

            GroupListener groupListener = new GroupListener(position, holder.mIvArrowGroup);
            holder.mBtnGroup.setOnClickListener(groupListener);
            holder.mIvArrowGroup.setOnClickListener(groupListener);

            LockingListener lockingListener = new LockingListener(position, holder);
            holder.mIvLocking.setOnClickListener(lockingListener);
        }
    }

    /**
     * TypeWord rows show the item text next to the cover and hide time, lock and limit controls.
     */
    private void onBindWord(@NonNull TrackInfoHolder holder, ReplaceMedia replaceMedia) {
        holder.mMenuGroup.setVisibility(View.GONE);
        holder.mRlTitle.setVisibility(View.GONE);
        holder.mRlEdit.setVisibility(View.VISIBLE);
        holder.mTvTime.setVisibility(View.GONE);
        holder.mIvLocking.setVisibility(View.GONE);
        holder.mBtnLimit.setVisibility(View.GONE);
        holder.mIvArrowLimit.setVisibility(View.GONE);
        holder.mTvWord.setVisibility(View.VISIBLE);
        holder.mPipText.setVisibility(View.GONE);
        holder.mTvWord.setText(replaceMedia.getText());
        GlideUtils.setCover(mRequestManager, holder.mIvIcon, replaceMedia.getCover(), false, mSize, mSize,
                ROUNDED_CORNER);
    }

    /**
     * TypeEnding rows show only the cover image; every control is hidden.
     */
    private void onBindEnding(@NonNull TrackInfoHolder holder, ReplaceMedia replaceMedia) {
        holder.mMenuGroup.setVisibility(View.GONE);
        holder.mRlTitle.setVisibility(View.GONE);
        holder.mRlEdit.setVisibility(View.VISIBLE);
        holder.mTvWord.setVisibility(View.GONE);
        holder.mTvTime.setVisibility(View.GONE);
        holder.mIvLocking.setVisibility(View.GONE);
        holder.mPipText.setVisibility(View.GONE);
        holder.mBtnLimit.setVisibility(View.GONE);
        holder.mIvArrowLimit.setVisibility(View.GONE);
        GlideUtils.setCover(mRequestManager, holder.mIvIcon, replaceMedia.getCover(), false, mSize, mSize,
                ROUNDED_CORNER);
    }

    /**
     * TypeCover rows show the cover and write the duration into mTvTime. Unlike the other bind
     * methods, this one does not set mTvTime's visibility.
     */
    private void onBindCover(@NonNull TrackInfoHolder holder, ReplaceMedia replaceMedia) {
        holder.mMenuGroup.setVisibility(View.GONE);
        holder.mRlTitle.setVisibility(View.GONE);
        holder.mRlEdit.setVisibility(View.VISIBLE);
        holder.mTvWord.setVisibility(View.GONE);
        holder.mIvLocking.setVisibility(View.GONE);
        holder.mPipText.setVisibility(View.GONE);
        holder.mBtnLimit.setVisibility(View.GONE);
        holder.mIvArrowLimit.setVisibility(View.GONE);
        GlideUtils.setCover(mRequestManager, holder.mIvIcon, replaceMedia.getCover(), false, mSize, mSize,
                ROUNDED_CORNER);
        holder.mTvTime.setText(getTime(replaceMedia.getDuration()));
    }

    /**
     * Rebinds every row, because the upload type changes which menus and lock controls onBindMedia
     * shows.
     */
    public void setUploadType(String uploadType) {
        this.mUploadType = uploadType;
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents rather than appending. A null or empty list leaves the adapter empty.
     */
    public void addStyles(ArrayList<ReplaceMedia> list) {
        mTemplateMediaList.clear();
        if (null != list && !list.isEmpty()) {
            mTemplateMediaList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Resets the locking type of every item to LockingNone and redraws all rows.
     */
    public void themeInit() {
        for (ReplaceMedia replaceMedia : mTemplateMediaList) {
            replaceMedia.setLockingType(LockingType.LockingNone);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null for any position outside the list, including -1.
     */
    public ReplaceMedia getItem(int pos) {
        if (pos >= 0 && pos < mTemplateMediaList.size()) {
            return mTemplateMediaList.get(pos);
        } else {
            return null;
        }
    }

    /**
     * Silently ignores out-of-range positions, so nothing is redrawn in that case.
     */
    public void setLimitType(LockingType limitType, int pos) {
        if (pos >= 0 && pos < mTemplateMediaList.size()) {
            ReplaceMedia replaceMedia = mTemplateMediaList.get(pos);
            replaceMedia.setLockingType(limitType);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes one item from its group, then dissolves the group if at most one member is left.
     * Example: group 2 holds rows 1 and 4; cancelling row 1 leaves one member, so row 4 is also
     * set to 0. If the item was already ungrouped, the recount only touches group-0 items, so
     * nothing changes.
     */
    public void cancelGroup(int pos) {
        if (pos >= 0 && pos < mTemplateMediaList.size()) {
            ReplaceMedia replaceMedia = mTemplateMediaList.get(pos);
            int group = replaceMedia.getGroup();
            replaceMedia.setGroup(0);

            int size = 0;
            for (ReplaceMedia media : mTemplateMediaList) {
                if (media.getGroup() == group) {
                    size++;
                }
            }
            if (size <= 1) {
                for (ReplaceMedia media : mTemplateMediaList) {
                    if (media.getGroup() == group) {
                        media.setGroup(0);
                    }
                }
            }
            notifyDataSetChanged();
        }


    }

    public boolean isGroup() {
        return mGroup;
    }

    /**
     * Entering group mode starts a fresh selection. Leaving it keeps mAddGroupList, but the
     * checkboxes are no longer shown.
     */
    public void setGroup(boolean group) {
        this.mGroup = group;
        if (group) {
            mAddGroupList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Assigns the selected items a new group number: one more than the largest existing group, and
     * at least 1. Example: groups {0, 2, 1} give 3. Two or more selections are always grouped; a
     * single one only when mWriteGroup is set. Otherwise nothing changes and false is returned.
     * The selection list is not cleared here.
     */
    public boolean groupSure() {
        if (mAddGroupList.size() > 1) {
            int group = 1;
            for (ReplaceMedia replaceMedia : mTemplateMediaList) {
                if (replaceMedia.getGroup() >= group) {
                    group = (replaceMedia.getGroup() + 1);
                }
            }
            for (String addGroup : mAddGroupList) {
                ReplaceMedia replaceMedia = mTemplateMediaList.get(Integer.parseInt(addGroup));
                replaceMedia.setGroup(group);
            }

            notifyDataSetChanged();
            return true;
        } else if (mWriteGroup && mAddGroupList.size() == 1) {
            int group = 1;
            for (ReplaceMedia replaceMedia : mTemplateMediaList) {
                if (replaceMedia.getGroup() >= group) {
                    group = (replaceMedia.getGroup() + 1);
                }
            }
            ReplaceMedia replaceMedia = mTemplateMediaList.get(Integer.parseInt(mAddGroupList.get(0)));
            replaceMedia.setGroup(group);

            notifyDataSetChanged();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true when nothing is selected or when at least one selected item is TypeScene. A
     * selection made only of other types returns false.
     */
    public boolean isGroupReasonable() {
        if (!mAddGroupList.isEmpty()) {
            for (String addGroup : mAddGroupList) {
                ReplaceMedia replaceMedia = mTemplateMediaList.get(Integer.parseInt(addGroup));
                if (replaceMedia.getMediaType() == ReplaceType.TypeScene) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }


    /**
     * Finds the first TypeTitle row whose name equals the argument. Returns -1 for a null or empty
     * name or when there is no match.
     */
    public int getPosition(String name) {
        if (!TextUtils.isEmpty(name)) {
            for (int i = 0; i < mTemplateMediaList.size(); i++) {
                ReplaceMedia replaceMedia = mTemplateMediaList.get(i);
                if (ReplaceType.TypeTitle == replaceMedia.getMediaType() && name.equals(replaceMedia.getName())) {
                    return i;
                }

            }
        }
        return -1;
    }

    /**
     * The argument receives a duration from getDuration and is formatted by DateTimeUtils as
     * millisecond time.
     */
    private String getTime(int position) {
        return DateTimeUtils.stringForMillisecondTime(position, true, true);
    }

    public void setListener(TrackInfoListener listener) {
        this.mListener = listener;
    }

    /**
     * Caches the row's child views once per holder. mIvLocking is bound to R.id.iv_locking and
     * mLocking to R.id.iv_locking_2; the bind methods use mIvLocking as the clickable lock icon
     * and mLocking as the badge shown when locked. mTrackInfoPipTextAdapter starts null and is
     * created by onBindPipText.
     */
    static class TrackInfoHolder extends RecyclerView.ViewHolder {
        TrackInfoPipTextAdapter mTrackInfoPipTextAdapter;
        LinearLayout mRlTitle;
        TextView mTvName;
        LinearLayout mRlEdit;
        ImageView mIvIcon;
        ImageView mIvLocking;
        ImageView mLocking;
        ImageView mLocking2;
        ImageView mIvLocking2;
        ImageView mIvIcon2;
        TextView mBtnLimit;
        ImageView mIvArrowLimit;
        RelativeLayout mMenuLimit;
        TextView mBtnGroup;
        ImageView mIvArrowGroup;
        ImageView mIvGroup;
        RelativeLayout mMenuGroup;
        TextView mTvWord;
        TextView mTvTime;
        LinearLayout mPipText;
        RecyclerView mRvWord;

        TrackInfoHolder(View itemView) {
            super(itemView);

            mRlTitle = itemView.findViewById(R.id.rl_title);
            mTvName = itemView.findViewById(R.id.tv_name);
            mRlEdit = itemView.findViewById(R.id.rl_edit);
            mLocking = itemView.findViewById(R.id.iv_locking_2);
            mLocking2 = itemView.findViewById(R.id.iv_locking_22);
            mIvIcon = itemView.findViewById(R.id.iv_icon);
            mIvIcon2 = itemView.findViewById(R.id.iv_icon2);
            mIvLocking = itemView.findViewById(R.id.iv_locking);
            mIvLocking2 = itemView.findViewById(R.id.iv_locking2);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvWord = itemView.findViewById(R.id.tv_word);

            mMenuGroup = itemView.findViewById(R.id.rlGroup);
            mBtnGroup = itemView.findViewById(R.id.tv_group);
            mIvArrowGroup = itemView.findViewById(R.id.iv_group_arrow);
            mIvGroup = itemView.findViewById(R.id.iv_group);

            mMenuLimit = itemView.findViewById(R.id.rlLimit);
            mIvArrowLimit = itemView.findViewById(R.id.iv_limit_arrow);
            mBtnLimit = itemView.findViewById(R.id.tv_limit);

            mPipText = itemView.findViewById(R.id.rl_pip_text);
            mRvWord = itemView.findViewById(R.id.rv_word);
        }
    }

    /**
     * onLimit receives the limit arrow view, the item and its position from LimitListener. onGroup
     * receives the group arrow view and position from GroupListener.
     */
    public interface TrackInfoListener {
        void onLimit(View view, ReplaceMedia replaceMedia, int position);

        void onGroup(View view, int position);
    }

    /**
     * Toggles one row in the group selection. The first pick is always accepted, and picking a
     * selected row again removes it. Any other pick is accepted only if its locking type matches
     * the first selected item's. Example: the first pick has LockingVideo, so a LockingImage row
     * is rejected. Grouped or locked rows are ignored.
     */
    private class AddGroupListener implements View.OnClickListener {
        private final int position;

        public AddGroupListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            ReplaceMedia replaceMedia = mTemplateMediaList.get(position);
            if (replaceMedia.getGroup() > 0 || replaceMedia.isLocking()) return;
            if (mAddGroupList.isEmpty()) {
                mAddGroupList.add(String.valueOf(position));
                notifyDataSetChanged();
                return;
            }

            if (mAddGroupList.contains(String.valueOf(position))) {
                mAddGroupList.remove(String.valueOf(position));
                notifyDataSetChanged();
                return;
            }

            // Despite the variable name, this is the position of the first selected item, parsed
            // back from its string form.
            int group = Integer.parseInt(mAddGroupList.get(0));
            //如果当前样式与选中样式限制类型一致
            if (replaceMedia.getLockingType() == mTemplateMediaList.get(group).getLockingType()) {
                mAddGroupList.add(String.valueOf(position));
            }
            notifyDataSetChanged();
        }
    }

    private class LimitListener implements View.OnClickListener {
        private final int position;
        private final View mView;

        public LimitListener(int position, View mView) {
            this.position = position;
            this.mView = mView;
        }

        /**
         * Forwards to onLimit only outside group mode and only for ungrouped, unlocked items with
         * no add-text list. Each condition is rechecked at click time, because the item may have
         * changed since the row was bound.
         */
        @Override
        public void onClick(View v) {
            if (null == mListener || mGroup) return;
            ReplaceMedia replaceMedia = mTemplateMediaList.get(position);
            if (replaceMedia.getGroup() > 0) return;
            if (replaceMedia.getAddTextList() != null && !replaceMedia.getAddTextList().isEmpty()) return;
            if (replaceMedia.isLocking()) return;
            mListener.onLimit(mView, replaceMedia, position);
        }
    }

    private class GroupListener implements View.OnClickListener {
        private final int position;
        private final View view;

        public GroupListener(int position, View view) {
            this.position = position;
            this.view = view;
        }

        /**
         * Only grouped, unlocked items outside group mode reach onGroup.
         */
        @Override
        public void onClick(View v) {
            if (null == mListener || mGroup) return;
            ReplaceMedia replaceMedia = mTemplateMediaList.get(position);
            if (replaceMedia.getGroup() == 0 || replaceMedia.isLocking()) return;
            mListener.onGroup(view, position);
        }
    }

    private class LockingListener implements View.OnClickListener {
        private final int position;
        private final TrackInfoHolder holder;

        public LockingListener(int position, TrackInfoHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        /**
         * Flips the item's lock flag and updates this holder's icon and badge directly, without
         * notifyDataSetChanged. Grouped items and group mode are ignored, which matches the
         * disabled icon onBindMedia shows for them.
         */
        @Override
        public void onClick(View v) {
            if (mGroup) return;
            ReplaceMedia replaceMedia = mTemplateMediaList.get(position);
            if (replaceMedia.getGroup() > 0) return;

            replaceMedia.setLocking(!replaceMedia.isLocking());

            if (replaceMedia.isLocking()) {
                holder.mIvLocking.setImageResource(R.drawable.ic_locking_un);
                holder.mLocking.setVisibility(View.VISIBLE);
            } else {
                holder.mIvLocking.setImageResource(R.drawable.ic_locking);
                holder.mLocking.setVisibility(View.GONE);
            }
        }
    }

    private class PipTextLockingListener implements View.OnClickListener {
        private final int position;
        private final TrackInfoHolder holder;

        public PipTextLockingListener(int position, TrackInfoHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        /**
         * Flips the item's add-text replace flag, then redraws only the second lock pair through
         * showTextLocking.
         */
        @Override
        public void onClick(View v) {
            ReplaceMedia replaceMedia = mTemplateMediaList.get(position);

            replaceMedia.setAddTextReplaceType(!replaceMedia.isAddTextReplaceType());
            showTextLocking(holder, replaceMedia.isAddTextReplaceType());
        }
    }
}
