/*
 * Lets the user pick a subtitle text colour with a hue strip, a colour panel, a preview swatch and
 * a row of preset colours, all kept in step. Every change is reported at once through
 * OnSubtitleColorListener. The confirm button and the back key send the final swatch colour,
 * together with whether the panel's move flag is set. The starting colour comes from the
 * arguments, where -2 means reset: white with the move flag cleared. The listener must be set
 * before the user interacts, because each handler calls it directly.
 */
package com.pelvovik.fragment.subtitle;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.ui.AndColorView;
import com.pelvovik.ui.ColorPickerHuePanelView;
import com.pelvovik.ui.ExtractColorView;
import com.pelvovik.ui.TextSelectView;

public class SubtitleColorFragment extends BaseFragment {

    private static final String COLOR = "color";
    private ColorPickerHuePanelView mColorPickerHuePanelView;
    private AndColorView mAndTextColor;
    private ExtractColorView mExtractColorView;
    private TextSelectView mTextSelect;
    public OnSubtitleColorListener mOnSubtitleColorListener;
    //-2是重置颜色
    private int mColor = -2;


    public static SubtitleColorFragment newInstance(int color) {
        Bundle args = new Bundle();
        args.putInt(COLOR,color);
        SubtitleColorFragment fragment = new SubtitleColorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (null != bundle) {
            mColor = bundle.getInt(COLOR);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vemultitrack_fragment_subtitle_color_layout, container, false);
        initView();

        return mRoot;
    }

    private void initView(){
        mColorPickerHuePanelView = (ColorPickerHuePanelView) $(R.id.colorHue);
        mAndTextColor = (AndColorView) $(R.id.add_color);
        mExtractColorView = (ExtractColorView) $(R.id.extract_color_view);
        mTextSelect = (TextSelectView) $(R.id.text_select_view);

        // The swatch starts with the panel's colour until the posted call below applies the
        // argument colour.
        mAndTextColor.setColor(mExtractColorView.getColor());

        // Dragging in the panel updates the swatch and reports the colour live.
        mExtractColorView.setOnColorChangedListener((color, isMove) -> {
            mAndTextColor.setColor(color);
            mOnSubtitleColorListener.onSubtitleColor(color);
        });

        // A hue change recolours the panel, then reports the colour the panel now yields for that
        // hue.
        mColorPickerHuePanelView.setOnHueChangedListener(hue -> {
            mExtractColorView.setHue(hue);
            mAndTextColor.setColor(mExtractColorView.getColor());
            mOnSubtitleColorListener.onSubtitleColor(mExtractColorView.getColor());
        });

        // Tapping the swatch writes its colour into preset slot 0 and selects that slot.
        mAndTextColor.setOnClickListener(v -> {
            mTextSelect.setColor(mExtractColorView.getColor());
            mTextSelect.setIndex(0);
            mOnSubtitleColorListener.onSubtitleColor(mExtractColorView.getColor());
        });

        // A preset pick is copied to the hue strip, the panel and the swatch so all three agree.
        mTextSelect.setOnItemColorListener(color -> {
            mColorPickerHuePanelView.setColor(color);
            mExtractColorView.setColor(color);
            mAndTextColor.setColor(color);
            mOnSubtitleColorListener.onSubtitleColor(color);
        });

        $(R.id.tvSure).setOnClickListener(view -> {
            onSure();
        });
        // Posted to the panel's message queue so the argument colour is applied after the views
        // are set up.
        mExtractColorView.post(()->{
            setExtractColorViewColor(mColor);
        });
    }

    private void onSure(){
        // The move flag tells the listener whether a picked colour or the reset state is being
        // confirmed.
        mOnSubtitleColorListener.onSure(mExtractColorView.isMove(),mAndTextColor.getColor());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference to the destroyed layout.
        mRoot = null;
    }

    @Override
    public int onBackPressed() {
        // Back also confirms, so leaving keeps the current colour.
        onSure();
        return -1;
    }

    /**
     * 设置 颜色选择器的颜色
     * @param color color
     */
    public void setExtractColorViewColor(int color){
        // Before onCreateView the views are null, so an early call does nothing.
        if (mColorPickerHuePanelView != null) {
            if (color != -2){
                mColorPickerHuePanelView.setColor(color);
                mExtractColorView.setColor(color);
                mAndTextColor.setColor(color);
                mExtractColorView.setMove(true);
            }else{
                // Reset shows white but clears the move flag, so onSure reports extractColor as
                // false.
                int defColor = getResources().getColor(R.color.white);
                mColorPickerHuePanelView.setColor(defColor);
                mExtractColorView.setColor(defColor);
                mAndTextColor.setColor(defColor);
                mExtractColorView.setMove(false);
            }
        }
    }


    public void setOnSubtitleColorListener(OnSubtitleColorListener onSubtitleColorListener) {
        mOnSubtitleColorListener = onSubtitleColorListener;
    }

    public interface OnSubtitleColorListener{
        void onSubtitleColor(int color);
        void onSure(boolean extractColor,int mColor);
    }
}
