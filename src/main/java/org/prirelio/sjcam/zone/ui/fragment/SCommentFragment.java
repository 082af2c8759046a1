/*
 * Binds a list and a waiting panel (layout, image and text) from the fragment_like layout and
 * exposes them through getters, so other code can fill the list and show or hide the panel. The
 * fragment loads no data itself.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.fragment.base.SBaseFragment;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;

public class SCommentFragment extends SBaseFragment {
    EXRecyclerView mEXRecyclerView;
    LinearLayout ll_wait;
    ImageView iv_wait;

    TextView tv_wait;

    /**
     * Each getter returns null until BindViewRootView has run.
     */
    public EXRecyclerView getmEXRecyclerView() {
        return mEXRecyclerView;
    }

    public LinearLayout getLl_wait() {
        return ll_wait;
    }

    public ImageView getIv_wait() {
        return iv_wait;
    }

    public TextView getTv_wait() {
        return tv_wait;
    }

    @Override
    public void BindViewRootView(View v) {
        mEXRecyclerView = (EXRecyclerView) v.findViewById(R.id.exrlv_list);
        ll_wait = (LinearLayout) v.findViewById(R.id.ll_wait);
        iv_wait = (ImageView) v.findViewById(R.id.iv_wait);
        tv_wait = (TextView) v.findViewById(R.id.tv_wait);


    }

    @Override
    protected void initFragment() {
        super.initFragment();

    }


    @Override
    public int getFragmentView() {
        return R.layout.fragment_like;
    }
}
