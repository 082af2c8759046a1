/*
 * Sets up speech recognition for subtitles. The user chooses a source (video, audio or recording),
 * a clear switch and, for some models, a recognition language. A per-fragment ViewModel loads the
 * language list, and its observer picks a default once. Tapping the language label opens a
 * stub-inflated MoreLanguageHelper panel whose callback replaces that choice, and back closes the
 * panel before anything else. Confirm reports a source type code, the switch state and the chosen
 * language id, or null, to the listener. setHasAudio and setHasRecorder must run before the view
 * is created, because onViewCreated reads them to enable those choices.
 */
package com.pelvovik.fragment.subtitle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.pelvovik.R;
import com.pelvovik.api.ChangeLanguageHelper;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.subtitle.tts.language.MoreCallback;
import com.pelvovik.fragment.subtitle.tts.language.MoreLanguageHelper;
import com.pelvovik.model.ISortApi;
import com.pelvovik.vm.IdentifyFragmentViewModel;

public class IdentifyFragment extends BaseFragment {

    private RadioButton mRbVideo, mRbAudio, mRbRecording;
    private Switch mSwClear;
    private OnClickListener mListener;

    /**
     * Both flags default to false, so the recording and audio choices stay disabled unless the
     * host sets them first.
     */
    private boolean bHasRecord = false;
    private boolean bHasAudio;

    private ViewStub mStubMore;
    private View mMoreLayout;
    private MoreLanguageHelper mMoreLanguageHelper;
    private IdentifyFragmentViewModel mViewModel;
    private TextView tvLanguage;
    private LinearLayout mLlText;

    private ISortApi mISortApi;

    public void setLlText(LinearLayout llText) {
        mLlText = llText;
    }

    public static IdentifyFragment newInstance() {
        Bundle args = new Bundle();
        IdentifyFragment fragment = new IdentifyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vemultitrack_fragment_identify, container, false);

        mViewModel = new ViewModelProvider(this).get(IdentifyFragmentViewModel.class);
        // LiveData delivers only once the view lifecycle is started, which is after onCreateView
        // returns, so tvLanguage is assigned by the time this runs. The default is index 1 for an
        // English locale and 0 otherwise. It is taken only while nothing is selected, so the
        // user's pick survives later list updates.
        mViewModel.getLiveData().observe(getViewLifecycleOwner(), sortApis -> {
            if (sortApis != null && sortApis.size() > 0) {
                if (mISortApi == null) {
                    mISortApi = sortApis.get(ChangeLanguageHelper.isEn(requireContext()) ? 1 : 0);
                }
                tvLanguage.setText(mISortApi.getName());
            }
        });

        initView();

        $(R.id.ivNext).setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onCancel();
            }
        });

        tvLanguage = $(R.id.tvMore);
        tvLanguage.setOnClickListener(view -> {
            onMore();
        });

        // A language list is loaded and the label shown only for the three ASR models listed. For
        // any other model the label is hidden and no list is loaded.
        String model = SdkEntry.getSdkService().getUIConfig().getAsrModel();
        if (TextUtils.equals(model, "fast-whisper")
                || TextUtils.equals(model, "funasr")
                || TextUtils.equals(model, "asr_tencent")) {
            mViewModel.loadSort(requireContext(), SdkEntry.getSdkService().getUIConfig().getAsrModel());
            tvLanguage.setVisibility(View.VISIBLE);
        } else {
            tvLanguage.setVisibility(View.GONE);
        }

        return mRoot;
    }

    private void onMore() {
        // The stub is looked up and inflated on the first open only; later opens show the same
        // stub again. onDestroyView clears it so a new view inflates its own.
        if (mStubMore == null) {
            mStubMore = mRoot.findViewById(R.id.vStubMoreLayout);
            mMoreLayout = mStubMore.inflate();
        } else {
            mStubMore.setVisibility(View.VISIBLE);
        }

        // A new helper is built on every open from the list the LiveData holds at that moment,
        // which is null until loading delivers a value.
        mMoreLanguageHelper = new MoreLanguageHelper(mRoot, mViewModel.getLiveData().getValue());
        mMoreLanguageHelper.init(mRoot, mLlText, new MoreCallback() {

            @Override
            public void onItem(int position, ISortApi iSortApi) {
                // A pick replaces the observer's default and updates the label at once.
                mISortApi = iSortApi;
                tvLanguage.setText(iSortApi.getName());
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

    private void initView() {
        $(R.id.btnSure).setOnClickListener(v -> {
            if (mListener != null) {
                // Source type codes sent to onSure are 1 for video, 2 for audio, 3 for recording
                // and 0 when none is checked.
                int type = 0;
                if (mRbVideo.isChecked()) {
                    type = 1;
                } else if (mRbAudio.isChecked()) {
                    type = 2;
                } else if (mRbRecording.isChecked()) {
                    type = 3;
                }
                // The language id is null when no language has been chosen.
                mListener.onSure(type, mSwClear.isChecked(), mISortApi != null ? mISortApi.getId() : null);
            }
        });

        mRbVideo = $(R.id.rb_only_video);
        mRbAudio = $(R.id.rb_only_audio);
        mRbRecording = $(R.id.rb_only_recording);

        mSwClear = $(R.id.sw_clear);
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

        // A source choice is enabled only when the host reported that source as available.
        mRbAudio.setEnabled(bHasAudio);

        mRbRecording.setEnabled(bHasRecord);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The stub and its inflated layout belong to the old view; the next view inflates its own.
        mStubMore = null;
        mMoreLayout = null;
    }

    @Override
    public int onBackPressed() {
        // While the language panel is open, back closes it and returns -1 instead of passing the
        // press to the base fragment.
        if (mMoreLayout != null && mMoreLayout.getVisibility() == View.VISIBLE) {
            mMoreLanguageHelper.onBackPressed();
            mMoreLanguageHelper.onBackPressed();
            mMoreLanguageHelper.removeInputListener();

            mStubMore.setVisibility(View.GONE);

            return -1;
        }
        return super.onBackPressed();
    }

    public void setListener(OnClickListener clickListener) {
        mListener = clickListener;
    }

    public interface OnClickListener {
        void onSure(int type, boolean clear, String id);

        void onCancel();
    }
}
