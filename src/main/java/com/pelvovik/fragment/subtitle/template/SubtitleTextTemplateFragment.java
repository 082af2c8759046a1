/*
 * Applies a chosen text template to the current subtitle caption. It keeps a ViewModel shared with
 * the parent fragment in step with the selection, and it starts a preview of the caption. The
 * "none" button clears all checks and applies a default style instead. Callback supplies the
 * current caption and receives the parsed template, and mListener, mCallback and mDragHandler must
 * all be set before a template is picked.
 */
package com.pelvovik.fragment.subtitle.template;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.pelvovik.R;
import com.pelvovik.fragment.subtitle.SubtitleBubbleFragment;
import com.pelvovik.fragment.subtitle.bean.BubbleBean;
import com.pelvovik.fragment.subtitle.vm.SubtitleTextFragmentViewModel;
import com.pelvovik.handler.WordListUnifiedHelper2;
import com.pelvovik.handler.edit.EditDragHandler;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.model.WordBaseExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.model.subtitle.SubTemplateInfo;
import com.pelvovik.model.subtitle.SubTemplateManager;
import com.pelvovik.utils.net.SubUtils;

public class SubtitleTextTemplateFragment extends AbstractTextTemplateFragment {
    private SubtitleTextFragmentViewModel mViewModel;
    private Callback mCallback;
    private ImageView ivNone;

    public static SubtitleTextTemplateFragment newInstance() {
        Bundle args = new Bundle();
        SubtitleTextTemplateFragment fragment = new SubtitleTextTemplateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_text_template_layout;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /*选中后开始字幕编辑*/
    @Override
    public void startSubtitle(WordTemplateInfo model) {
        if (model == null) {
            return;
        }
        // Re-enables the none button, which onNone disables.
        ivNone.setEnabled(true);
        mListener.onVideoPause();
        WordBaseExt caption = mCallback.getCurrent();
        // Without a current caption nothing is applied, but the video has already been paused.
        if (null == caption) {
            Log.e(TAG, "startSubtitle: is null");
            return;
        }
        FrameLayout exhibitionContainer = mListener.getContainer();
        // Width over height of the preview container; for example, 1080 by 1920 gives 0.5625. A
        // zero height gives Infinity, or NaN when both sides are zero.
        float radio = exhibitionContainer.getWidth() * 1.0f / exhibitionContainer.getHeight();
        SubTemplateManager manager = SubTemplateManager.getInstance();
        SubTemplateInfo templateInfo = manager.parsingConfig(model.getTemplateLocalPath());
        WordListUnifiedHelper2.applyTemplate(caption, templateInfo, radio, model.getTemplateUrl(), model.getTemplateIcon(), model.getTemplateCategory(), model.getTemplateResourceId(), model.getTemplateLocalPath());
        // Clears the bubble selection and records the chosen category and resource; the observer
        // in onViewCreated then reselects them on a later main-thread pass.
        mViewModel.getBubbleLiveData().postValue(new BubbleBean(null, null));
        mViewModel.getTextTemplateLiveData().postValue(new BubbleBean(model.getTemplateCategory(), model.getTemplateResourceId()));
        mDragHandler.onGetPosition(mListener.getCurrentPosition());
        mDragHandler.unRegisteredCaption();
        // Auto-size captions are refreshed and repositioned, while others are switched to the drag
        // handler's receiver.
        if (caption.getCaption().isAutoSize()) {
            caption.refresh(true);
            mDragHandler.onGetPosition(mListener.getCurrentPosition());
        } else {
            caption.getCaption().cutoverCaption(mDragHandler.getReceiver());
        }
        startInput();
        mCallback.apply(templateInfo);
        // Preview starts 50 past the caption start and covers the caption range; for example, a
        // start of 1000 begins at 1050.
        mListener.onPreview(caption.getStart() + 50, caption.getStart(), caption.getEnd());
    }

    /*输入框显示*/
    private void startInput() {
        if (mCallback.getCurrent() == null) {
            return;
        }
        if (mDragHandler != null) {
            mDragHandler.setKeyListener(new EditDragHandler.OnKeyboardListener() {
                @Override
                public void onChange(boolean isKeyboardShowing) {

                }

                @Override
                public void onDelete() {

                }
            });
        }
    }

    /*选中回显*/
    @Override
    public void restoreSelect() {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The ViewModel is scoped to the parent fragment, so the same instance is shared with
        // other users of that scope.
        mViewModel = new ViewModelProvider(requireParentFragment()).get(SubtitleTextFragmentViewModel.class);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mViewModel.getTextTemplateLiveData().observe(getViewLifecycleOwner(), bubbleBean -> {
            if (bubbleBean != null) {
                mCurrentID = bubbleBean.getCategoryId();
                if (mPageAdapter != null) {
                    // Maps the stored category and resource to a page index and switches tabs;
                    // this does nothing until initPager has built the adapter.
                    int position = mPageAdapter.setPosition(bubbleBean.getCategoryId(), bubbleBean.getResourceId());
                    applySort(position);
                }
            }
        });

        // Hides the cancel button and shows the none button for this screen.
        $(R.id.cancel).setVisibility(View.GONE);
        ivNone = (ImageView) $(R.id.sort_none);
        ivNone.setVisibility(View.VISIBLE);
        ivNone.setOnClickListener(v -> onNone());
    }

    private void onNone() {
       if(mPageAdapter !=null){
           mPageAdapter.clearAllCheck();
       }
        mListener.onVideoPause();
        ivNone.setEnabled(false);
        StyleInfo styleInfo = SubUtils.getInstance().getDefault();
        // Applies the default style under a fixed id, and the page index is reset to 0 only if the
        // callback accepts the selection.
        if (null != mCallback && mCallback.onSelect("76362999", styleInfo)) {
            mCurFragmentItem = 0;
        }
    }


    /**
     * Host contract that supplies the caption being edited and receives each applied template.
     */
    public interface Callback extends SubtitleBubbleFragment.BubbleCallback {
        void apply(SubTemplateInfo templateInfo);

        /*获取当前字幕*/
        WordBaseExt getCurrent();
    }
}
