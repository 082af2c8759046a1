package com.pelvovik.fragment.pipText;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvovik.R;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.ExtEffectInfo;

/**
 * 画中画图片上的文字编辑页
 */
public class PipTextFragment extends PipTextRootBaseFragment {
    private static final String PARAM_COLLAGE = "intent_extra_collections";
    private static final String PARAM_EDIT = "edit";

    /**
     * @param isEdit false opens straight on adding a new text
     */
    public static PipTextFragment newInstance(CollageInfo collageInfo, boolean isEdit) {
        PipTextFragment fragment = new PipTextFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(PARAM_COLLAGE, collageInfo);
        bundle.putBoolean(PARAM_EDIT, isEdit);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vemultitrack_fragment_pip_text_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && !bundle.getBoolean(PARAM_EDIT, true)) {
            // After the base's first selection pass (200 ms) has laid out the player.
            view.postDelayed(this::onAddTextClick, 300);
        }
        return view;
    }

    /**
     * This editor has only texts on one picture; no effect is added here.
     */
    @Override
    public void onEffect(ExtEffectInfo info, String editTime, int targetId) {
    }
}
