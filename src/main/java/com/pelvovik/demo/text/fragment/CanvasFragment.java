/*
 * Edits a background as a colour or a picture path and passes each change to
 * OnCanvasListener.onChange. The starting values come from the listener's getInit when the view is
 * made; the colour swatches, the straw swatch, the style list and the local picture picker all go
 * through onChange, which keeps mPath and mColor as the current choice. The style list and the
 * show-source flag live in an activity-scoped view model, so they outlast this fragment. A null
 * mPath means a plain colour, which also decides the tab shown at start.
 */
package com.pelvovik.demo.text.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.demo.text.bean.CanvasInfo;
import com.pelvovik.demo.text.vm.CanvasFragmentViewModel;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.model.ImageBean;
import com.pelvovik.ui.ColorDragView;
import com.pelvovik.ui.StrawColorView;

import java.util.ArrayList;

/**
 * Background of the animated-text video: a colour (swatches, straw from the preview, or the
 * palette) or a style picture (none, a local picture, or one of the downloaded backgrounds), and
 * whether the source video shows behind the text.
 */
public class CanvasFragment extends BaseFragment {

    /**
     * positions of the two built-in style entries (see CanvasFragmentViewModel.loadData)
     */
    private static final int STYLE_NONE = 0, STYLE_LOCAL = 1;

    private OnCanvasListener mListener;
    private CanvasFragmentViewModel mViewModel;
    private ColorDragView mColorView;
    private StrawColorView mStrawColorView;
    private StyleAdapter mStyleAdapter;
    private int mColor = Color.BLACK;
    private String mPath;
    private ActivityResultLauncher<String> mLocalLauncher;

    public static CanvasFragment newInstance() {
        return new CanvasFragment();
    }

    public void setListener(OnCanvasListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launcher is registered in onCreate because the activity-result API requires it
        // before the fragment is started. A cancelled pick returns null and changes nothing.
        mLocalLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> {
            if (uri != null) {
                onChange(uri.toString(), mColor);
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vemultitrack_fragment_anim_canvas, container, false);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, so every fragment of that activity gets the same view model.
        mViewModel = new ViewModelProvider(requireActivity()).get(CanvasFragmentViewModel.class);
        // Without a listener or initial info the defaults stay: black and no picture.
        if (mListener != null) {
            CanvasInfo info = mListener.getInit();
            if (info != null) {
                mColor = info.getColor();
                mPath = info.getPath();
            }
        }

        $(R.id.btn_color).setOnClickListener(v -> showColor(true));
        $(R.id.btn_style).setOnClickListener(v -> showColor(false));

        mColorView = $(R.id.color);
        mColorView.setSelectColor(mColor);
        // Picking a swatch clears the straw selection and switches to a plain colour by passing a
        // null path.
        mColorView.setColorChangedListener((color, bClick) -> {
            mStrawColorView.setShowSelect(false);
            onChange(null, color);
        });
        mStrawColorView = $(R.id.staraw_color);
        // Reapplies the colour last put into the straw swatch by setStarawColor, as a plain
        // colour.
        mStrawColorView.setOnClickListener(v -> {
            mStrawColorView.setShowSelect(true);
            mColorView.setShowSelect(false);
            onChange(null, mStrawColorView.getColor());
        });
        $(R.id.color_straw).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onStrawColor();
            }
        });
        $(R.id.color_swatches).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onSwatchesColor(mColor);
            }
        });

        CheckBox cbSrc = $(R.id.cbSrcBG);
        cbSrc.setChecked(mViewModel.isShowSRCVideo());
        // The flag is stored in the view model, and the preview is asked to rebuild because
        // showing the source video changes it.
        cbSrc.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mViewModel.setShowSRCVideo(isChecked);
            if (mListener != null) {
                mListener.reload();
            }
        });

        RecyclerView rvStyle = $(R.id.rv_style);
        rvStyle.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mStyleAdapter = new StyleAdapter();
        rvStyle.setAdapter(mStyleAdapter);
        mViewModel.getImageListLiveData().observe(getViewLifecycleOwner(), list -> {
            mStyleAdapter.setList(list);
            // The selection is restored on each list update: no picture checks the "none" entry;
            // otherwise the view model gives the entry's index for mPath.
            mStyleAdapter.setChecked(mPath == null ? STYLE_NONE : mViewModel.getIndex(mPath));
        });
        mViewModel.loadData(requireContext());

        // Opens the colour tab for a plain colour and the style tab when a picture is set.
        showColor(mPath == null);
    }

    private void showColor(boolean isColor) {
        $(R.id.btn_color).setSelected(isColor);
        $(R.id.btn_style).setSelected(!isColor);
        $(R.id.ll_color).setVisibility(isColor ? View.VISIBLE : View.GONE);
        $(R.id.ll_style).setVisibility(isColor ? View.GONE : View.VISIBLE);
    }

    private void onChange(String path, int color) {
        mPath = path;
        mColor = color;
        if (mListener != null) {
            mListener.onChange(path, color);
        }
    }

    /**
     * A colour was picked with the straw or the swatches
     *
     * @param extract true when it is shown as the chosen colour
     */
    public void setStarawColor(boolean extract, int color) {
        // Before the view is made there is no straw view, and the call does nothing.
        if (mStrawColorView == null) {
            return;
        }
        mStrawColorView.setColor(color);
        mStrawColorView.setShowSelect(extract);
        // Only a chosen colour replaces the current background: the path is cleared and the style
        // list goes back to "none". This updates the panel's state without calling the listener.
        if (extract) {
            mColor = color;
            mPath = null;
            mColorView.setShowSelect(false);
            if (mStyleAdapter != null) {
                mStyleAdapter.setChecked(STYLE_NONE);
            }
        }
    }

    @Override
    public int onBackPressed() {
        if (mListener != null) {
            mListener.onClickSure();
            return -1;
        }
        return super.onBackPressed();
    }

    /**
     * Lists the style entries: the first two positions are the fixed "none" and "local picture"
     * entries, and the rest are pictures loaded from their local paths. mChecked marks the
     * highlighted entry.
     */
    private class StyleAdapter extends RecyclerView.Adapter<StyleAdapter.Holder> {
        private final ArrayList<ImageBean> mList = new ArrayList<>();
        private int mChecked = STYLE_NONE;

        /**
         * Copies the given entries into its own list, so later changes to the caller's list don't
         * show until setList runs again; null empties it.
         */
        void setList(ArrayList<ImageBean> list) {
            mList.clear();
            if (list != null) {
                mList.addAll(list);
            }
            notifyDataSetChanged();
        }

        void setChecked(int checked) {
            mChecked = checked;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vemultitrack_item_anim_canvas_style, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            ImageBean bean = mList.get(position);
            Glide.with(holder.ivStyle).load(bean.getLocalPath()).into(holder.ivStyle);
            holder.itemView.setSelected(position == mChecked);
            holder.itemView.setOnClickListener(v -> {
                // The holder's current position is read at click time, since the position it was
                // bound at can be stale after the list changes.
                int index = holder.getAdapterPosition();
                if (index == STYLE_LOCAL) {
                    // The local entry opens the picker and is checked at once; the background
                    // changes only when the picker's result arrives.
                    mLocalLauncher.launch("image/*");
                } else if (index == STYLE_NONE) {
                    // "None" keeps the current colour and drops the picture.
                    onChange(null, mColor);
                } else {
                    onChange(mList.get(index).getLocalPath(), mColor);
                }
                setChecked(index);
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final ImageView ivStyle;

            Holder(@NonNull View itemView) {
                super(itemView);
                ivStyle = itemView.findViewById(R.id.iv_style);
            }
        }
    }

    public interface OnCanvasListener {

        /**
         * The background when the panel opens
         */
        CanvasInfo getInit();

        /**
         * @param mCanvasColor the style picture, null for a plain colour
         * @param drawColor    the colour
         */
        void onChange(String mCanvasColor, int drawColor);

        /**
         * Called from onBackPressed to confirm the current background.
         */
        void onClickSure();

        /**
         * Pick a colour from the preview
         */
        void onStrawColor();

        /**
         * Open the swatches with the current colour
         */
        void onSwatchesColor(int color);

        /**
         * The preview has to be rebuilt (source video shown or hidden)
         */
        void reload();
    }
}
