/*
 * Lists the IPip items that cover the editor's current playback position and lets the user reorder
 * them. Items come from the shared PipSortList held by the param handler. loadData filters and
 * reverses that list, and loadVideo pushes the result into the adapter with mCurrent selected. The
 * top and bottom buttons and drag moves change the sort list first, then reinsert the moved pip in
 * the editor and refresh it. Position callbacks rebuild the list only when the set of covering
 * items changes.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.LevelAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.ILevelListener;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.PreviewPositionListener;
import com.pelvovik.listener.RecycItemTouchHelperCallback;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.model.PipSortList;
import com.pelvovik.utils.pop.LevelTypeHelper;

import java.util.ArrayList;
import java.util.List;

public class LevelFragment extends BaseFragment implements PreviewPositionListener {

    private VideoHandlerListener mListener;

    private ILevelListener mLevelListener;

    private boolean isPad = false;

    /**
     * Set only by setVideoHandlerListener; when true the list-type selector and its arrow stay
     * invisible.
     */
    private boolean isPipText = false;

    public static LevelFragment newInstance() {
        return new LevelFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Listeners are taken from the host when it implements them; setVideoHandlerListener can
        // replace them later.
        if (context instanceof VideoHandlerListener) {
            mListener = (VideoHandlerListener) context;
        }
        if (context instanceof ILevelListener) {
            mLevelListener = (ILevelListener) context;
        }
    }

    //顺便设置不能更改类型
    public void setVideoHandlerListener(VideoHandlerListener videoHandlerListener, ILevelListener levelListener) {
        // If the view already exists the selector is hidden here; otherwise the posted runnable in
        // onCreateView hides it once tvType exists.
        this.mListener = videoHandlerListener;
        this.mLevelListener = levelListener;
        isPipText = true;
        if (tvType != null) {
            tvType.setVisibility(View.INVISIBLE);
            $(R.id.iv_arrow).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shared ordered list of items, read from the param handler; it is fetched again each time the
     * fragment is shown.
     */
    private PipSortList mPipSortList;

    private LevelTypeHelper helper;

    private TextView tvType;

    private TextView tvTop, tvBottom;
    private RecyclerView mRvLevel;
    private LevelAdapter mLevelAdapter;

    /**
     * The item whose class drives the onlySelf filter and whose row is selected after each
     * rebuild.
     */
    private IPip mCurrent;

    //true只显示与当前条目同类型的层级，false显示全部
    private boolean onlySelf = true;

    private void initType() {
        // Main-effect mode is on when the current item is an ExtEffectInfo with apply range 1;
        // loadData then lists only such effects, and top/bottom pass this flag to the sort list.
        isMainEffect = mCurrent instanceof ExtEffectInfo && ((ExtEffectInfo) mCurrent).getApplyRange() == 1;
        if (onlySelf) {
            tvType.setText(helper.getSelfMsg(srcMode, mCurrent));
        } else {
            tvType.setText(R.string.vemultitrack_level_all_track);
        }
    }

    private boolean isMainEffect = false;

    /**
     * Makes sure only one step is saved per showing; onViewCreated and onHiddenChanged reset it.
     */
    private boolean bSaveStep = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.bSaveStep = false;
        onGetPosition(mListener.getCurrentPosition());
    }

    private void onType(View view) {
        // The popup reads onlySelf through getType and writes it back through onType, which
        // relabels the selector and forces a rebuild.
        helper.show(view, srcMode, mCurrent, new LevelTypeHelper.LevelTypCallback() {
            @Override
            public void onType(boolean onlySelfType) {
                onlySelf = onlySelfType;
                initType();
                loadPipAdapter();
            }

            @Override
            public boolean getType() {
                return onlySelf;
            }
        });
    }

    private void checkEnable(int post) {
        // Top is enabled for index > 0, bottom for 0..count-2. Example: count 3, post 2 gives top
        // on, bottom off; post -1 disables both.
        tvTop.setEnabled(post > 0);
        tvBottom.setEnabled((post < mLevelAdapter.getItemCount() - 1) && post >= 0);
    }

    private void saveStep() {
        if (!bSaveStep) {
            bSaveStep = true;
            // Runs before the first reorder of this showing, so later moves in the same showing
            // add no further steps.
            mListener.getParamHandler().onSaveStep(mContext.getString(R.string.edit_menu_level), 19);
        }
    }

    private void initView() {
        // When there is no context the method returns before the adapter is built, so
        // mLevelAdapter stays null and loadVideo does nothing.
        mRvLevel = $(R.id.rv_level);
        Context context = getContext();
        if (context == null) {
            return;
        }
        mLevelAdapter = new LevelAdapter(context, Glide.with(this));
        // On a drag, the sort list moves first, then the editor reinserts first's pip next to
        // other's pip (null when other is null) and refreshes. The buttons are then re-checked
        // against the new selected index.
        mLevelAdapter.setCallback((first, other) -> {
            saveStep();
            mPipSortList.move(first, other);
            mListener.getEditorVideo().updatePIPInsertAt(first.getPip(), other != null ? other.getPip() : null, true);
            mListener.getEditor().refresh();
            checkEnable(mLevelAdapter.getChecked());
        });
        mLevelAdapter.setOnItemClickListener((OnItemClickListener<IPip>) (position, item) -> {
            // A tap asks the host to select the item by id and updates the buttons for the tapped
            // row.
            mLevelListener.onSelectDataByLevel(item.getId());
            checkEnable(position);
        });

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new RecycItemTouchHelperCallback(mLevelAdapter, false));
        itemTouchHelper.attachToRecyclerView(mRvLevel);
        mRvLevel.setAdapter(mLevelAdapter);
        onGetPosition(mListener.getCurrentPosition());
    }

    private int srcMode = -1;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        helper = new LevelTypeHelper(getActivity());
        if (isPad) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_level, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_level, container, false);
            fixMenuTopLayout(getAllHeight());
        }
        tvTop = $(R.id.ivTop);
        tvBottom = $(R.id.ivBottom);
        tvTop.setOnClickListener(v -> {
            // A negative index means no row is selected, so the click does nothing.
            int checked = mLevelAdapter.getChecked();
            if (checked >= 0) {
                final IPip item = mLevelAdapter.getItem(checked);
                if (item != null) {
                    saveStep();
                    // The sort list returns the reference item for the move, possibly null, and
                    // its pip is passed to updatePIPInsertAt. mCurrent is set to the moved item so
                    // the rebuild selects it again.
                    IPip top = mPipSortList.top(item, onlySelf, isMainEffect);
                    mListener.getEditorVideo().updatePIPInsertAt(item.getPip(), top != null ? top.getPip() : null, true);
                    mListener.getEditor().refresh();
                    mCurrent = item;
                    loadPipAdapter();
                    // Position 0 is the start of the list, which loadData fills from the end of
                    // the sort list.
                    mRvLevel.smoothScrollToPosition(0);
                }
            }

        });
        tvBottom.setOnClickListener(v -> {
            int checked = mLevelAdapter.getChecked();

            // The bounds check keeps getItem inside 0..count-1.
            if (checked < mLevelAdapter.getItemCount() && checked >= 0) {
                final IPip item = mLevelAdapter.getItem(checked);
                if (item != null) {
                    saveStep();
                    IPip bottom = mPipSortList.bottom(item, onlySelf, isMainEffect);
                    mListener.getEditorVideo().updatePIPInsertAt(item.getPip(), bottom != null ? bottom.getPip() : null, true);
                    mListener.getEditor().refresh();
                    mCurrent = item;
                    loadPipAdapter();
                    // Scrolls only when the moved item is still present and selected after the
                    // rebuild.
                    if (mLevelAdapter.getChecked() >= 0) {
                        mRvLevel.smoothScrollToPosition(mLevelAdapter.getChecked());
                    }
                }
            }
        });
        tvType = $(R.id.tvListType);
        $(R.id.viewListType).setOnClickListener(this::onType);
        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());
        TextView tvTitle = $(R.id.tvTitle);
        tvTitle.setText(R.string.edit_menu_levels);
        // With no listener, position registration and fetching the sort list are both skipped.
        if (mListener != null) {
            mListener.registerPositionListener(this);
            mPipSortList = mListener.getParamHandler().getPipSortList();
        }
        //初始化
        mCurrent = mLevelListener.getCurrentPip();
        // Each creation resets the mode to the current item's and restores same-type filtering.
        srcMode = LevelTypeHelper.getMode(mCurrent);
        onlySelf = true;
        initView();
        initType();

        // Runs after layout, which covers setVideoHandlerListener having been called before tvType
        // existed.
        tvType.post(new Runnable() {
            @Override
            public void run() {
                if (isPipText) {
                    tvType.setVisibility(View.INVISIBLE);
                    $(R.id.iv_arrow).setVisibility(View.INVISIBLE);
                }
            }
        });
        return mRoot;
    }

    @Override
    public void onGetPosition(int position) {
        if (!isRunning) {
            return;
        }
        if (mCurrent != null) {
            // loadData sets change when a listed item is missing from the cache. A different count
            // also catches removals. Example: cache [A,B] and new [A] reloads on size; cache [A,B]
            // and new [A,C] reloads on C.
            change = false;
            List<IPip> addPip = loadData(position);
            if (change || mPipList.size() != addPip.size()) {
                loadVideo(addPip);
            }
        }
    }

    /**
     * The items shown last; onGetPosition compares each new result against it.
     */
    private ArrayList<IPip> mPipList = new ArrayList<>();

    private boolean change = false;

    /**
     * Walks the sort list from last to first, so the adapter shows it reversed. Collages bound to
     * a scene are skipped. Coverage includes both ends: start 1000, end 2000, position 2000 is
     * included.
     */
    private List<IPip> loadData(int position) {

        List<IPip> addPip = new ArrayList<>();
        if (mCurrent == null) {
            return addPip;
        }
        final int size = mPipSortList.size();

        final String currentType = mCurrent.getClass().getName();
        Log.e(TAG, "loadData: " + mCurrent);
        for (int i = size - 1; i >= 0; i--) {
            final IPip pip = mPipSortList.get(i);
            if (pip instanceof CollageInfo && ((CollageInfo) pip).isBindScene()) {
                continue;
            }
            Log.e(TAG, "loadData: " + i + " /" + size + " " + position + "  line:" + pip.getStart() + "<>" + pip.getEnd());
            // In main-effect mode, only apply-range-1 effects that cover the position are listed.
            if (isMainEffect) {
                if (pip instanceof ExtEffectInfo && ((ExtEffectInfo) pip).getApplyRange() == 1 && (pip.getStart() <= position && pip.getEnd() >= position)) {
                    addPip.add(pip);
                    if (!change && !mPipList.contains(pip)) {
                        change = true;
                    }
                }
            } else if (pip instanceof ExtEffectInfo && (((ExtEffectInfo) pip).getApplyRange() == 1 || (((ExtEffectInfo) pip).getApplyRange() == 0 && ((ExtEffectInfo) pip).getPIPMediaobject() != null))) {
                // Outside main-effect mode, range-1 effects and range-0 effects that carry a pip
                // media object are never listed.
                continue;
            } else if ((pip.getStart() <= position && pip.getEnd() >= position)) {
                // Same type means equal class names. All classes in mStickerText count as one
                // group, so a sticker current item also lists text items.
                if (onlySelf) {
                    final String nextType = pip.getClass().getName();
                    if (TextUtils.equals(nextType, currentType)
                            || (PipSortList.mStickerText.contains(currentType) && PipSortList.mStickerText.contains(nextType))) {  //mStickerText中的类型视为同一类型
                        addPip.add(pip);
                        if (!change && !mPipList.contains(pip)) {
                            change = true;
                        }
                    }
                } else {
                    // With onlySelf off, every remaining covering item is listed.
                    addPip.add(pip);
                    if (!change && !mPipList.contains(pip)) {
                        change = true;
                    }
                }
            }

        }
        return addPip;
    }

    /**
     * Replaces the cache and selects mCurrent's index, or -1 when it is absent from the list.
     */
    private void loadVideo(List<IPip> pips) {
        int selected = -1;
        if (mLevelAdapter != null) {
            mPipList.clear();
            mPipList.addAll(pips);
            if (mCurrent != null) {
                selected = pips.indexOf(mCurrent);
            }
            final int size = pips.size();
            for (int i = 0; i < size; i++) {
                Log.e(TAG, "loadVideo: " + i + "/" + size + " " + pips.get(i));
            }
            Log.e(TAG, "loadVideo: " + selected + " " + mCurrent);

            // An empty result hides the tips and data layout and shows the no-data view.
            if (pips.size() == 0) {
                $(R.id.tvTips).setVisibility(View.GONE);
                $(R.id.no_data).setVisibility(View.VISIBLE);
                $(R.id.dataLayout).setVisibility(View.GONE);
            } else {
                $(R.id.tvTips).setVisibility(View.VISIBLE);
                $(R.id.no_data).setVisibility(View.GONE);
                $(R.id.dataLayout).setVisibility(View.VISIBLE);
            }

            mLevelAdapter.addAll(pips, selected);
            checkEnable(mLevelAdapter.getChecked());
        }
    }

    private void loadPipAdapter() {
        // Rebuilds unconditionally at the editor's current position, without onGetPosition's
        // change comparison.
        change = true;
        loadVideo(loadData(mListener.getCurrentPosition()));
    }

    @Override
    public int onBackPressed() {

        // Closes the menu through the host; the return value -1 comes from this override.
        mListener.onSure(false);
        return -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mListener != null) {
            // Unregisters the position listener so position updates stop reaching this fragment
            // after it is destroyed.
            mListener.unregisterPositionListener(this);
        }
    }

    /**
     * 重新显示时重新获取mPipSortList和当前条目
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Lets the first reorder after reshowing save a new step.
            this.bSaveStep = false;
            // The cache is cleared and the list is rebuilt, even when empty, whenever there is a
            // current item, for the newly fetched sort list.
            mPipList.clear();
            mPipSortList = mListener.getParamHandler().getPipSortList();
            mCurrent = mLevelListener.getCurrentPip();
            Log.e(TAG, "onHiddenChanged: " + mCurrent);
            srcMode = LevelTypeHelper.getMode(mCurrent);
            initType();
            // Rebuilds only while running and with a current item, matching onGetPosition's
            // guards.
            if (isRunning && mCurrent != null) {
                loadPipAdapter();
            }
        }
    }
}
