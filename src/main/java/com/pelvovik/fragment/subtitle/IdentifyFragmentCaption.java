/*
 * Caption-mode speech recognition setup, built with view binding. The user picks a source, toggles
 * clearing and an important-word switch, and for some models a recognition language. A
 * per-fragment ViewModel loads the language list, and its observer picks a default once. The
 * stub-inflated MoreLanguageHelper panel then replaces that choice when the user picks one. Click
 * handlers are bound in onViewCreated and read mBinding, which exists only between onCreateView
 * and onDestroyView. Confirm passes the type code, both switch states and the language id, or
 * null, to the listener.
 */
package com.pelvovik.fragment.subtitle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;

import com.pelvovik.api.ChangeLanguageHelper;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.databinding.VemultitrackFragmentIdentifyCaptionBinding;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.subtitle.tts.language.MoreCallback;
import com.pelvovik.fragment.subtitle.tts.language.MoreLanguageHelper;
import com.pelvovik.model.ISortApi;
import com.pelvovik.vm.IdentifyFragmentViewModel;

public class IdentifyFragmentCaption extends BaseFragment {

    private OnClickListener mListener;

    /**
     * Must be set before the view is created, since onViewCreated reads it to enable the recording
     * choice.
     */
    private boolean bHasRecord = false;
    private boolean bHasAudio;

    private View mMoreLayout;
    private MoreLanguageHelper mMoreLanguageHelper;
    private IdentifyFragmentViewModel mViewModel;
    private LinearLayout mLlText;

    private ISortApi mISortApi;
    private VemultitrackFragmentIdentifyCaptionBinding mBinding;

    public void setLlText(LinearLayout llText) {
        mLlText = llText;
    }

    public static IdentifyFragmentCaption newInstance() {
        Bundle args = new Bundle();
        IdentifyFragmentCaption fragment = new IdentifyFragmentCaption();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mBinding = VemultitrackFragmentIdentifyCaptionBinding.inflate(inflater, container, false);

        mViewModel = new ViewModelProvider(this).get(IdentifyFragmentViewModel.class);
        // The observer runs only after the view lifecycle starts. It takes index 1 for an English
        // locale and 0 otherwise, and only while nothing is selected, so a user's pick is kept
        // across list updates.
        mViewModel.getLiveData().observe(getViewLifecycleOwner(), sortApis -> {
            if (sortApis != null && !sortApis.isEmpty()) {
                if (mISortApi == null) {
                    mISortApi = sortApis.get(ChangeLanguageHelper.isEn(requireContext())
                            ? 1 : 0);
                }
                mBinding.tvMore.setText(this.mISortApi.getName());
            }
        });

        // Only the three ASR models listed get a language list and a visible label. For any other
        // model the label stays hidden and no list is loaded.
        String model = SdkEntry.getSdkService().getUIConfig().getAsrModel();
        if (TextUtils.equals(model, "fast-whisper")
                || TextUtils.equals(model, "funasr")
                || TextUtils.equals(model, "asr_tencent")) {
            mViewModel.loadSort(requireContext(),
                    SdkEntry.getSdkService().getUIConfig().getAsrModel());
            mBinding.tvMore.setVisibility(View.VISIBLE);
        } else {
            mBinding.tvMore.setVisibility(View.GONE);
        }

        return mBinding.getRoot();
    }

    private void onMore() {
        // The binding's stub inflates on the first open only. mMoreLayout is cleared in
        // onDestroyView, so a new view inflates its own stub.
        if (mMoreLayout == null) {
            mMoreLayout = mBinding.vStubMoreLayout.inflate();
        } else {
            mBinding.vStubMoreLayout.setVisibility(View.VISIBLE);
        }

        // Each open builds a fresh helper over the inflated panel and the list the LiveData holds
        // at that moment.
        mMoreLanguageHelper = new MoreLanguageHelper(mMoreLayout, mViewModel.getLiveData().getValue());
        mMoreLanguageHelper.init(mRoot, mLlText, new MoreCallback() {

            @Override
            public void onItem(int position, ISortApi iSortApi) {
                // A user pick overrides the observer's default and refreshes the label
                // immediately.
                mISortApi = iSortApi;
                mBinding.tvMore.setText(iSortApi.getName());
            }

            @Override
            public ISortApi getCurrent() {
                return mISortApi;
            }

            @Override
            public void cancel() {
                onBackPressed();
            }
        });
    }

    public void setHasRecorder(boolean hasRecord) {
        bHasRecord = hasRecord;
    }

    public void setHasAudio(boolean hasAudio) {
        bHasAudio = hasAudio;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mBinding.ivNext.setOnClickListener(view1 -> {
            if (mListener != null) mListener.onCancel();
        });
        mBinding.tvMore.setOnClickListener(view1 -> onMore());
        mBinding.btnSure.setOnClickListener(v -> {
            if (mListener != null) {
                // Type codes are 1 for video, 3 for recording and 0 when neither is checked.
                int type = 0;
                if (mBinding.rbOnlyVideo.isChecked()) {
                    type = 1;
                } else if (mBinding.rbOnlyRecording.isChecked()) {
                    type = 3;
                }
                // The last argument carries the important switch, which this listener has in
                // addition to the clear flag and language id.
                mListener.onSure(type, mBinding.swClear.isChecked(), mISortApi != null
                        ? mISortApi.getId() : null, mBinding.swImportant.isChecked());
            }
        });

        // Recording is enabled only when the host reported a recording before the view was
        // created.
        mBinding.rbOnlyRecording.setEnabled(bHasRecord);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment outlives its view, so mBinding and the inflated language layout are released
        // here and must not be touched until the next onCreateView.
        mBinding = null;
        mMoreLayout = null;
    }

    @Override
    public int onBackPressed() {
        // While the language panel is open, back closes it and returns -1 rather than deferring to
        // the base fragment.
        if (mMoreLayout != null && mMoreLayout.getVisibility() == View.VISIBLE) {
            mMoreLanguageHelper.onBackPressed();
            mMoreLanguageHelper.onBackPressed();
            mMoreLanguageHelper.removeInputListener();

            mBinding.vStubMoreLayout.setVisibility(View.GONE);

            return -1;
        }
        return super.onBackPressed();
    }

    public void setListener(OnClickListener clickListener) {
        mListener = clickListener;
    }

    public interface OnClickListener {
        void onSure(int type, boolean clear, String id, boolean important);

        void onCancel();
    }
}
