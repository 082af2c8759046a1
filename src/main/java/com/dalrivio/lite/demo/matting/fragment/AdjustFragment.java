/*
 * Lets the user fine-tune the current matting stroke with seek bars: size and alpha in one panel,
 * or two offsets in another, chosen by whether the MattingHandler host reports it is shifting.
 * Values start from the MattingStrokeObject supplied by OnAdjustListener, each user drag goes
 * straight to the handler, and Reset restores the snapshot taken when the view was built. A list
 * of AdjustMenu items comes from the listener, is reloaded each time the fragment is shown again,
 * and edits to it go back through onChange.
 */
package com.dalrivio.lite.demo.matting.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.models.MattingStrokeObject;
import com.dalrivio.camera.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.dalrivio.lite.R;
import com.dalrivio.lite.demo.matting.AdjustMenu;
import com.dalrivio.lite.demo.matting.MattingHandler;
import com.dalrivio.lite.demo.matting.adapter.AdjustAdapter;
import com.dalrivio.publik.fragment.BaseFragment;
import com.pelvovik.ui.ExtFilterSeekBar;

import java.util.ArrayList;

public class AdjustFragment extends BaseFragment implements AdjustAdapter.AdjustListener {
    private AdjustAdapter mAdjustAdapter;
    /**
     * Supplies the stroke, the menu items and the confirm callback; it must be set before
     * onCreateView, since init takes the stroke object from it.
     */
    private OnAdjustListener mListener;
    private MattingHandler mMattingHandler;
    private TextView btnReset;
    private MattingStrokeObject mMattingStrokeObject;

    private ExtFilterSeekBar mSeekBarSize;
    private ExtFilterSeekBar mSeekBarAlpha;
    private ExtFilterSeekBar mSeekBarX;//上下
    private ExtFilterSeekBar mSeekBarY;//左右

    /**
     * Snapshot taken in init, line and alpha in non-shifting mode or the two offsets in shifting
     * mode; Reset writes these back.
     */
    private float mTempLine, mTempAlpha, mTempX, mTempY;

    public static AdjustFragment newInstance() {
        return new AdjustFragment();
    }

    public void setListener(OnAdjustListener listener) {
        mListener = listener;
    }

    @Override
    public void onAttach(
            @NonNull
            Context context) {
        super.onAttach(context);
        // The host activity must implement MattingHandler; any other context fails this cast.
        mMattingHandler = (MattingHandler) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater
            , @Nullable ViewGroup container
            , @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.velite_fragment_keying_adjust, container, false);
        init();
        return mRoot;
    }


    private void init() {
        if (null != mListener) {
            mMattingStrokeObject = mListener.getMattingStrokeObject();
        }
        btnReset = (TextView) $(R.id.btnReset);
        // Stays disabled until the user drags one of the bars; the listeners enable it, and
        // pressing Reset leaves it enabled.
        btnReset.setEnabled(false);
        btnReset.setOnClickListener(v -> {
            if (mMattingHandler.isShifting()) {
                // Offsets in -1..1 map to progress 0..100 by (v + 1) / 2 * 100, e.g. -0.5 gives
                // 25; mSeekBarY shows the X offset and mSeekBarX the Y offset, matching their
                // listeners. A programmatic setProgress reports fromUser false, so the listeners
                // ignore it and the handler is updated explicitly on the following lines.
                mSeekBarY.setProgress((int) ((mTempX + 1) / 2 * 100));
                mSeekBarX.setProgress((int) ((mTempY + 1) / 2 * 100));
                mMattingHandler.setOffSetX(mTempX);//更改了上下左右、为了UI一致、需要更改数据
                mMattingHandler.setOffSetY(mTempY);
            } else {
                // Size and alpha in 0..1 map to progress 0..100, e.g. 0.5 becomes 50; the int cast
                // truncates.
                mSeekBarSize.setProgress((int) (mTempLine * 100));
                mSeekBarAlpha.setProgress((int) (mTempAlpha * 100));
                mMattingHandler.setSize(mTempLine);
                mMattingHandler.setAlpha(mTempAlpha);
            }
        });
        View sure = $(R.id.btnSure);
        sure.setOnClickListener(v -> {
            onBackPressed();
        });

        RecyclerView recyclerView = (RecyclerView) $(R.id.rvData);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(mAdjustAdapter = new AdjustAdapter(this));//先绑定监听、再加载数据
        if (null != mListener) {
            mAdjustAdapter.addAll(mListener.getMenuList());
        }
        mSeekBarSize = (ExtFilterSeekBar) $(R.id.sbColorSize);
        mSeekBarAlpha = (ExtFilterSeekBar) $(R.id.sbAlpha);
        mSeekBarX = (ExtFilterSeekBar) $(R.id.sbX);
        mSeekBarY = (ExtFilterSeekBar) $(R.id.sbY);
        mSeekBarX.setChangedByHand(true);
        mSeekBarY.setChangedByHand(true);
        // Only one panel is visible and only its pair of values is snapshotted, so Reset restores
        // just the pair the user could change.
        if (mMattingHandler.isShifting()) {
            $(R.id.ll_color_size).setVisibility(View.GONE);
            $(R.id.ll_color_shifting).setVisibility(View.VISIBLE);
            mTempX = mMattingStrokeObject.getOffSetX();
            mTempY = mMattingStrokeObject.getOffSetY();
        } else {
            $(R.id.ll_color_size).setVisibility(View.VISIBLE);
            $(R.id.ll_color_shifting).setVisibility(View.GONE);
            mTempLine = mMattingStrokeObject.getLine();
            mTempAlpha = mMattingStrokeObject.getAlpha();
        }

        mSeekBarSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only real drags reach the handler; the initial setProgress calls at the end of
                // init arrive with fromUser false, so they neither change the stroke nor enable
                // Reset.
                if (fromUser) {
                    btnReset.setEnabled(true);
                    mMattingHandler.setSize(progress / 100f);//0~1f
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mSeekBarAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    btnReset.setEnabled(true);
                    mMattingHandler.setAlpha(progress / 100f);//0~1f
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mSeekBarX.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {//上下
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    btnReset.setEnabled(true);
                    // Progress 0..100 becomes -1..1, e.g. 75 gives 0.75 * 2 - 1 = 0.5; this bar
                    // drives the Y offset.
                    mMattingHandler.setOffSetY(progress * 1.0f / 100 * 2 - 1f);//-1~1f
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mSeekBarY.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    btnReset.setEnabled(true);
                    // Same mapping as the bar above, but this one drives the X offset.
                    mMattingHandler.setOffSetX(progress * 1.0f / 100 * 2 - 1f);//-1~1f
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Runs after the listeners are attached; since these calls are not from the user, they
        // only position the thumbs.
        mSeekBarSize.setProgress((int) (mMattingStrokeObject.getLine() * 100));
        mSeekBarAlpha.setProgress((int) (mMattingStrokeObject.getAlpha() * 100));
        mSeekBarY.setProgress((int) ((mMattingStrokeObject.getOffSetX() + 1) / 2 * 100));
        mSeekBarX.setProgress((int) ((mMattingStrokeObject.getOffSetY() + 1) / 2 * 100));

    }

    @Override
    public void onProgressChanged(AdjustMenu object, boolean userTouch) {
        if (mListener != null) {
            mListener.onChange(object, userTouch);
        }
    }

    @Override
    public int onBackPressed() {
        mMattingStrokeObject = null;
        if (mListener != null) {
            mListener.onSure();
            return -1;
        }
        return super.onBackPressed();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing a fragment does not rerun onCreateView, so the menu list is refreshed
        // here each time it becomes visible.
        if (!hidden && null != mListener && null != mAdjustAdapter) {
            mAdjustAdapter.addAll(mListener.getMenuList());
        }
    }

    /**
     * Callbacks the host provides: the stroke and menu list as data sources, onChange for menu
     * edits and onSure on confirm.
     */
    public interface OnAdjustListener {

        void onReset();

        void onSure();


        MattingStrokeObject getMattingStrokeObject();

        //从上层子父获数据源
        ArrayList<AdjustMenu> getMenuList();

        void onChange(AdjustMenu object, boolean userTouch);

    }
}
