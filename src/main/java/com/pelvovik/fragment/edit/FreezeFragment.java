/*
 * Lists the freeze effects from the online effect catalogue in a horizontal strip and, on a tap,
 * adds the chosen effect to the current scene's first clip, starting at the playhead. load() asks
 * SortModelEx for the categories, picks the freeze category and fills mList, which the adapter
 * reads directly. A tap goes through onFreeze(), which first downloads and unzips an effect that
 * is not on disk yet, then calls itself again to add it. mIsChange makes the first change in a
 * session record one undo step, and saveData() later turns that session into a draft save.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.databinding.FragmentEditFreezeBinding;
import com.pelvovik.databinding.ItemFreezeBinding;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.EffectManager;
import com.pelvovik.model.EffectFilterInfo;
import com.pelvovik.model.EffectsTag;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 定格：在播放位置给当前片段加一个定格特效（特效库里的“定格”分类）
 */
public class FreezeFragment extends BaseFragment {
    /**
     * Argument keys under which newInstance() stores the category and item URLs for onAttach() to
     * read back.
     */
    private static final String TYPE_URL = "type_url";
    private static final String DATA_URL = "data_url";
    /** The effect type the restore code looks for (定格). */
    private static final String FREEZE_TYPE = "\u5b9a\u683c";

    private VideoHandlerListener mListener;
    private FragmentEditFreezeBinding mBinding;
    /**
     * Both stay null when the fragment has no arguments, and load() then fetches nothing.
     */
    private String mTypeUrl, mDataUrl;
    private SortModelEx mModel;
    /**
     * Shared with FreezeAdapter, which binds and counts straight from this list, so each change
     * must be followed by a notify call.
     */
    private final ArrayList<EffectFilterInfo> mList = new ArrayList<>();
    private final FreezeAdapter mAdapter = new FreezeAdapter();
    /**
     * True from the first freeze added until saveData() runs; it keeps onSaveStep to one call per
     * editing session.
     */
    private boolean mIsChange = false;

    public static FreezeFragment newInstance(String typeUrl, String dataUrl) {
        FreezeFragment fragment = new FreezeFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_URL, typeUrl);
        args.putString(DATA_URL, dataUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement VideoHandlerListener; any other host fails here with a
        // ClassCastException.
        mListener = (VideoHandlerListener) context;
        if (getArguments() != null) {
            mTypeUrl = getArguments().getString(TYPE_URL);
            mDataUrl = getArguments().getString(DATA_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentEditFreezeBinding.inflate(inflater, container, false);
        mRoot = mBinding.getRoot();
        fixMenuTopLayout();
        mBinding.rvFreeze.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mBinding.rvFreeze.setAdapter(mAdapter);
        // load() answers through callbacks, so the strip starts empty and fills when onData
        // arrives.
        load();
        refreshView();
        return mRoot;
    }

    /**
     * The effect categories, then the items of the freeze category.
     */
    private void load() {
        // Without both URLs no request is made and the list stays empty.
        if (TextUtils.isEmpty(mTypeUrl) || TextUtils.isEmpty(mDataUrl)) {
            return;
        }
        mModel = new SortModelEx(getContext(), mTypeUrl, mDataUrl, "specialeffects", new SortModel.SortAndDataCallBack<EffectFilterInfo>() {
            @Override
            public void onSort(ArrayList<ISortApi> sorts) {
                if (sorts == null) {
                    return;
                }
                // Only the first category whose trimmed name matches the English name or the
                // stored freeze name is used; if none matches, no item request is sent and the
                // strip stays empty.
                for (ISortApi sort : sorts) {
                    String name = sort.getName() == null ? "" : sort.getName().trim();
                    if ("Freeze-Frame".equals(name) || FREEZE_TYPE.equals(name)) {
                        mModel.getEffectsData(sort.getId(), name);
                        return;
                    }
                }
            }

            @Override
            public void onData(List<EffectFilterInfo> datas, String id) {
                // Replaces rather than appends, so a repeated answer does not duplicate items.
                mList.clear();
                mList.addAll(datas);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String failMsg) {
                // isRunning keeps a late failure from showing a toast once the fragment is no
                // longer running.
                if (isRunning && failMsg != null) {
                    onToast(failMsg);
                }
            }
        });
        mModel.getApiSort();
    }

    /**
     * Takes the first media of the current scene; null when the editor has no current scene.
     */
    private MediaObject getMedia() {
        Scene scene = mListener.getCurrentScene();
        return scene == null ? null : scene.getAllMedia().get(0);
    }

    /**
     * Adds the freeze effect to the clip from the playhead, for the effect's own length.
     */
    private void onFreeze(EffectFilterInfo filter) {
        MediaObject media = getMedia();
        // Freezes apply to video clips only; with a picture or no media the tap returns without
        // feedback, and refreshView() shows the mask in exactly these cases.
        if (media == null || media.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
            return;
        }
        // Downloads only when the effect has a remote file; an effect with neither a local copy
        // nor a file URL falls through to the failure toast below.
        if (!filter.isExistFile(getContext()) && !TextUtils.isEmpty(filter.getFile())) {
            // A catalogue item is downloaded and unzipped first, as the effects list does, then added.
            new DownLoadUtils(getContext(), 0, filter.getFile(), PathUtils.getDownloadZip(MD5.getMD5(filter.getFile()))).DownFile(new IDownListener() {
                @Override
                public void onProgress(long id, int progress) {
                }

                @Override
                public void onFailed(long id, int errorCode) {
                    if (isRunning) {
                        onToast(getString(R.string.error_freeze_failure));
                    }
                }

                @Override
                public void Finished(long id, String path) {
                    try {
                        // The zip is unpacked into a folder of the effects directory named after
                        // the hash of the zip path; an unzip error leaves the local path unset, so
                        // the existence check below reports failure.
                        filter.setLocalPath(FileUtils.unzip(path, PathUtils.getFilePath(PathUtils.getRdEffects(), String.valueOf(path.hashCode()))));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (!filter.isExistFile(getContext())) {
                        onFailed(id, 0);
                    } else if (isRunning) {
                        // The zip is deleted only once unpacked; if the fragment stopped running
                        // in the meantime, the zip stays and nothing is added.
                        FileUtils.deleteAll(path);
                        filter.setParamList(EffectManager.getInstance().getParamList(filter.getLocalPath()));
                        // The recursion ends here: the file now exists, so the second call skips
                        // the download branch.
                        onFreeze(filter);
                    }
                }

                @Override
                public void Canceled(long id) {
                }
            });
            return;
        }
        // EffectManager must accept the effect before it is attached; otherwise the clip is left
        // untouched.
        if (!filter.isExistFile(getContext()) || !EffectManager.getInstance().init(filter)) {
            onToast(getString(R.string.error_freeze_failure));
            return;
        }
        // The undo step is taken before the first edit, so it holds the clip without any freeze.
        if (!mIsChange) {
            mIsChange = true;
            mListener.getParamHandler().onSaveStep(getString(R.string.edit_menu_freeze), 1);
        }
        EffectInfo effect = filter.toEffect();
        // The playhead is turned into seconds and made relative to the clip; e.g. playhead 12.5 s
        // on a clip starting at 10 s gives start 2.5, and a playhead before the clip clamps to 0.
        float start = Math.max(0, Utils.ms2s(mListener.getCurrentPosition()) - media.getTimelineFrom());
        float duration = filter.getDuration() > 0 ? filter.getDuration() : 1f;
        // An effect without a length lasts 1 s, and the end never passes the clip; e.g. start 2.5
        // plus 2 s on a 3.5 s clip ends at 3.5.
        effect.setTimelineRange(start, Math.min(start + duration, media.getDuration()));
        // Besides the freeze type, the tag carries the source URL, local path, category and
        // resource id, so the effect can be recognised and rebuilt from the draft.
        EffectsTag tag = new EffectsTag(filter.getUrl(), filter.getName(), FREEZE_TYPE, filter.getId());
        tag.setLocalPath(filter.getLocalPath());
        tag.setCategory(filter.getCategory());
        tag.setResourceId(filter.getResourceId());
        effect.setTag(tag);
        // A new list is built from the existing effects plus the new one and set back on the
        // media, so earlier freezes stay.
        ArrayList<EffectInfo> effects = media.getEffectInfos() == null ? new ArrayList<>() : new ArrayList<>(media.getEffectInfos());
        effects.add(effect);
        media.setEffectInfos(effects);
        // The media and then the editor are refreshed so the preview shows the added effect.
        media.refresh();
        mListener.getEditor().refresh();
    }

    /**
     * Called before the editor switches panels, so the added freezes are kept in the draft.
     */
    public void saveData() {
        // Does nothing when no freeze was added since the last save, so switching panels twice
        // writes one draft.
        if (mIsChange) {
            mListener.getParamHandler().onSaveDraft(1);
            mIsChange = false;
        }
    }

    private void refreshView() {
        if (mBinding == null) {
            return;
        }
        MediaObject media = getMedia();
        // The mask covers the strip whenever onFreeze() would ignore a tap: no current media, or a
        // picture.
        mBinding.mask.setVisibility(media == null || media.getMediaType() == MediaType.MEDIA_IMAGE_TYPE ? View.VISIBLE : View.GONE);
    }

    @Override
    public void switchScene() {
        refreshView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshView();
        }
    }

    @Override
    public int onBackPressed() {
        // Pending freezes are saved before the panel is confirmed and closed.
        saveData();
        mListener.onSure(false);
        return -1;
    }

    private class FreezeAdapter extends RecyclerView.Adapter<FreezeAdapter.Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(ItemFreezeBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            EffectFilterInfo info = mList.get(position);
            holder.binding.tvItemCaption.setText(info.getName());
            Glide.with(holder.binding.ivItemImage).load(info.getCover()).into(holder.binding.ivItemImage);
            // The position is read when the tap happens rather than at bind time, so the tap
            // follows the item after the list changes.
            holder.itemView.setOnClickListener(v -> onFreeze(mList.get(holder.getAdapterPosition())));
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final ItemFreezeBinding binding;

            Holder(ItemFreezeBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
