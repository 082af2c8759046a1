/*
 * Puts a mask on a picture-in-picture media or on the current scene's first media, and edits its
 * feather, edge size and edge color. The list holds "none" first, then local mask folders that
 * contain config.json, then folders for masks the resource service offers that are not on disk
 * yet. The offered list is fetched in the background once it is empty; when it arrives, loadMasks
 * runs again. Picking a folder without config.json downloads its zip, unpacks it into the folder
 * and calls onMask again. onMask registers the mask, builds a MaskObject and applies the current
 * slider and color values, and refreshView finds the checked row again by matching local paths.
 */
package com.pelvovik.fragment.mask;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.databinding.FragmentEditMaskBinding;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.handler.edit.EditDragHandler;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.ICategoryApi;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.ui.DragBorderLineView;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.ModeDataUtils;
import com.pelvovik.utils.PathUtils;
import com.alvaza.models.MaskObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 蒙版：给画中画（或当前片段）套上蒙版（已下载的，或资源服务 "mask" 类里的，点选时下载），调羽化、描边粗细与颜色.
 * 蒙版是一个含 config.json 及其着色器的文件夹，存放在 PathUtils.getMaskPath(name).
 */
public class MaskFragment extends BaseFragment {
    private VideoHandlerListener mListener;
    private FragmentEditMaskBinding mBinding;
    /**
     * Pip target; while it is set, switchScene leaves mMediaObject alone.
     */
    private CollageInfo mCollageInfo;
    private MediaObject mMediaObject;
    private EditDragHandler mDragHandler;
    private DragBorderLineView mBorderLineView;
    /** Mask folders; entry 0 (null) is "none". */
    private final ArrayList<File> mMasks = new ArrayList<>();
    /** The resource service's masks by folder: name and package address, until downloaded. */
    private final ArrayList<ICategoryApi> mOffered = new ArrayList<>();
    private final MaskAdapter mAdapter = new MaskAdapter();
    /**
     * Row highlighted by the adapter; 0 is "none".
     */
    private int mChecked = 0;
    /**
     * True once an undo step has been saved in this showing; reset on each show.
     */
    private boolean mIsChange = false;

    public static MaskFragment newInstance() {
        return new MaskFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (VideoHandlerListener) context;
    }

    /**
     * The drag handler and the border line of the preview, hidden while a mask is edited.
     */
    public void setDrag(EditDragHandler dragHandler, DragBorderLineView borderLineView) {
        // The border line is hidden while this panel is visible and shown again when it is hidden
        // or closed.
        mDragHandler = dragHandler;
        mBorderLineView = borderLineView;
    }

    public void setCollageInfo(CollageInfo collageInfo) {
        mCollageInfo = collageInfo;
        // Setting a pip drops the scene media, so getMedia returns the pip's media.
        mMediaObject = null;
        refreshView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentEditMaskBinding.inflate(inflater, container, false);
        mRoot = mBinding.getRoot();
        fixMenuTopLayout();
        mBinding.maskType.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mBinding.maskType.setAdapter(mAdapter);
        // Both bars run 0..100 and are divided by 100 for the mask, e.g. 30 gives 0.3.
        mBinding.sbarEmergence.setMax(100);
        mBinding.sbarThickness.setMax(100);
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    applyParams();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                saveStep();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        mBinding.sbarEmergence.setOnSeekBarChangeListener(listener);
        mBinding.sbarThickness.setOnSeekBarChangeListener(listener);
        // A color change saves the undo step and applies immediately, like a slider drag.
        mBinding.color.setColorChangedListener((color, index) -> {
            saveStep();
            applyParams();
        });
        loadMasks();
        switchScene();
        refreshView();
        return mRoot;
    }

    /**
     * The masks already downloaded to the mask folder, then those the resource service offers.
     */
    private void loadMasks() {
        mMasks.clear();
        // null at index 0 stands for "no mask"; the adapter shows it as "none".
        mMasks.add(null);
        File[] files = new File(PathUtils.getMaskPath(null)).listFiles();
        if (files != null) {
            for (File file : files) {
                // Only folders that already contain config.json count as installed masks.
                if (new File(file, "config.json").exists()) {
                    mMasks.add(file);
                }
            }
        }
        for (ICategoryApi api : mOffered) {
            File folder = new File(PathUtils.getMaskPath(api.getName()));
            // File.equals compares paths, so an offered mask already on disk is not listed twice.
            if (!mMasks.contains(folder)) {
                mMasks.add(folder);
            }
        }
        mAdapter.notifyDataSetChanged();
        String url = SdkEntry.getSdkService().getUIConfig().getEffectUrl();
        // Fetches only while nothing is offered yet and a URL is configured. After a successful
        // fetch mOffered is non-empty, so the recursive loadMasks call does not fetch again; an
        // empty result leaves it empty, and the next showing tries again.
        if (mOffered.isEmpty() && url != null) {
            ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
                private ArrayList<ICategoryApi> mList = new ArrayList<>();

                @Override
                public void onBackground() {
                    // The result is parsed into mList here and merged into mOffered only in onEnd.
                    String json = ModeDataUtils.getModeData(url, "mask", "0");
                    if (json != null) {
                        mList = SortModel.onParseCategoryDataJson(json);
                    }
                }

                @Override
                public void onEnd() {
                    // Skipped when the view is gone or the service returned nothing.
                    if (!mList.isEmpty() && mBinding != null) {
                        mOffered.addAll(mList);
                        loadMasks();
                    }
                }
            });
        }
    }

    /** The name the mask is shown and kept under (the service's name for its folder). */
    private String getName(File folder) {
        // An offered folder takes the service's name; any other folder uses its file name.
        for (ICategoryApi api : mOffered) {
            if (folder.equals(new File(PathUtils.getMaskPath(api.getName())))) {
                return api.getName();
            }
        }
        return folder.getName();
    }

    /**
     * Downloads and unpacks an offered mask into its folder, then puts it on.
     */
    private void download(int position, File folder) {
        // Finds the offered entry whose folder path matches; if none matches, nothing is
        // downloaded.
        for (ICategoryApi api : mOffered) {
            if (!folder.equals(new File(PathUtils.getMaskPath(api.getName())))) {
                continue;
            }
            String zip = PathUtils.getDownloadZip(api.getFile());
            // The list position serves as the download id.
            new DownLoadUtils(getContext(), position, api.getFile(), zip).DownFile(new IDownListener() {
                @Override
                public void onFailed(long id, int errorCode) {
                    onToast(getString(R.string.error_mask_load));
                }

                @Override
                public void onProgress(long id, int progress) {
                }

                @Override
                public void Finished(long id, String path) {
                    try {
                        // After unpacking, the folder contains config.json, so the onMask call
                        // below applies the mask instead of downloading again.
                        FileUtils.unzip(path, folder.getAbsolutePath());
                        FileUtils.deleteAll(path);
                    } catch (IOException e) {
                        // On an unpacking error the exception text is shown and the mask is not
                        // applied.
                        onToast(e.toString());
                        return;
                    }
                    if (mBinding != null) {
                        // Only while the view still exists.
                        onMask(position);
                    }
                }

                @Override
                public void Canceled(long id) {
                }
            });
            // Stops after the first matching entry.
            return;
        }
    }

    private MediaObject getMedia() {
        return mCollageInfo != null ? mCollageInfo.getMediaObject() : mMediaObject;
    }

    private void saveStep() {
        // No undo step is saved when there is no target media.
        if (!mIsChange && getMedia() != null) {
            mIsChange = true;
            mListener.getParamHandler().onSaveStep(getString(R.string.edit_menu_mask), mCollageInfo != null ? 5 : 1);
        }
    }

    private void onMask(int position) {
        MediaObject media = getMedia();
        if (media == null) {
            return;
        }
        saveStep();
        // mChecked is updated before a download starts.
        mChecked = position;
        File file = mMasks.get(position);
        // A listed folder without config.json is an offered mask not yet on disk, so it is
        // downloaded first.
        if (file != null && !new File(file, "config.json").exists()) {
            download(position, file);
            return;
        }
        if (file == null) {
            // Row 0 removes the mask.
            media.setMaskObject(null, true);
        } else {
            int maskId = TemplateUtils.registeredMask(file.getAbsolutePath());
            // An id of 0 or less counts as a failure: a toast is shown and the media's current
            // mask is left in place.
            if (maskId <= 0) {
                onToast(getString(R.string.error_mask_load));
                return;
            }
            MaskObject mask = new MaskObject(file.getAbsolutePath());
            mask.setLocalPath(file.getAbsolutePath());
            mask.setName(getName(file));
            mask.setMaskId(maskId);
            media.setMaskObject(mask, true);
            // A new mask takes the current slider and color values at once.
            applyParams();
        }
        media.refresh();
        mAdapter.notifyDataSetChanged();
        refreshView();
    }

    private void applyParams() {
        MediaObject media = getMedia();
        MaskObject mask = media == null ? null : media.getMaskObject();
        if (mask == null) {
            return;
        }
        // Bar progress 0..100 to 0..1, e.g. 45 gives 0.45 feather.
        mask.setFeather(mBinding.sbarEmergence.getProgress() / 100f);
        mask.setEdgeSize(mBinding.sbarThickness.getProgress() / 100f);
        mask.setEdgeColor(mBinding.color.getColor());
        media.refreshMask();
    }

    private void refreshView() {
        if (mBinding == null) {
            return;
        }
        MediaObject media = getMedia();
        MaskObject mask = media == null ? null : media.getMaskObject();
        // Row 0 unless a folder path equals the mask's local path; the loop starts at 1 because
        // index 0 is null.
        mChecked = 0;
        if (mask != null) {
            for (int i = 1; i < mMasks.size(); i++) {
                if (mMasks.get(i).getAbsolutePath().equals(mask.getLocalPath())) {
                    mChecked = i;
                }
            }
        }
        // The feather, size and color rows are shown only when the target has a mask.
        boolean has = mask != null;
        mBinding.llEmergence.setVisibility(has ? View.VISIBLE : View.GONE);
        mBinding.llSize.setVisibility(has ? View.VISIBLE : View.GONE);
        mBinding.llColor.setVisibility(has ? View.VISIBLE : View.GONE);
        if (has) {
            mBinding.sbarEmergence.setProgress(Math.round(mask.getFeather() * 100));
            mBinding.sbarThickness.setProgress(Math.round(mask.getEdgeSize() * 100));
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void switchScene() {
        // A pip set by the host stays the target when the scene changes.
        if (mCollageInfo != null || mListener == null) {
            return;
        }
        Scene scene = mListener.getCurrentScene();
        mMediaObject = scene == null ? null : scene.getAllMedia().get(0);
        refreshView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mBorderLineView != null) {
            mBorderLineView.setVisibility(hidden ? View.VISIBLE : View.GONE);
        }
        if (!hidden) {
            mIsChange = false;
            // The list is reloaded on every show so masks downloaded meanwhile appear.
            loadMasks();
            refreshView();
        }
    }

    @Override
    public int onBackPressed() {
        if (mBorderLineView != null) {
            mBorderLineView.setVisibility(View.VISIBLE);
        }
        mListener.onSure(false);
        // After closing, the host selects the pip again by its id, but only when a drag handler
        // was given.
        if (mCollageInfo != null && mDragHandler != null) {
            mListener.onSelectData(mCollageInfo.getId());
        }
        mCollageInfo = null;
        mMediaObject = null;
        return -1;
    }

    private class MaskAdapter extends RecyclerView.Adapter<MaskAdapter.Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Uses the platform's simple_list_item_1 layout, whose text view is
            // android.R.id.text1, sized to its content.
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            File file = mMasks.get(position);
            holder.name.setText(file == null ? getString(R.string.none) : getName(file));
            holder.itemView.setSelected(position == mChecked);
            // The position is read when the click happens, so it is still correct after the list
            // changes.
            holder.itemView.setOnClickListener(v -> onMask(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return mMasks.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView name;

            Holder(View itemView) {
                super(itemView);
                name = itemView.findViewById(android.R.id.text1);
            }
        }
    }
}
