/*
 * Lets the user move, scale and rotate the current display rectangle through four sliders. The
 * sliders are X, Y, scale and rotation, and the rectangle uses normalized 0..1 coordinates. The
 * hosting Activity acts as an IEditListener. It supplies the current rectangle, the angle and the
 * pip type, and it receives each change through onRectChange. initFactor turns the current
 * rectangle into slider positions (0..1). The callbacks installed by initListener do the reverse
 * mapping and push the result back. A shared view model carries one-shot refresh requests and the
 * size and angle lock flags that enable or disable the scale and rotate sliders.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.IEditListener;
import com.pelvovik.ui.bar.BarViewGroup;
import com.pelvovik.ui.dialog.AlertDialog;
import com.pelvovik.vm.RectAdjustFragmentViewModel;

public class RectAdjustFragment extends BaseFragment {

    public static RectAdjustFragment newInstance() {
        return new RectAdjustFragment();
    }

    private IEditListener mVideoHandlerListener;

    private BarViewGroup barX, barY, barScale, barRotate;
    private View btnReset;
    private TextView tvXValue, tvYValue, tvScaleValue, tvRotateValue;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host Activity must implement IEditListener, otherwise this cast throws
        // ClassCastException.
        mVideoHandlerListener = (IEditListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TAG = "RectAdjustFragment";
        mRoot = inflater.inflate(R.layout.vemultitrack_fragment_rect_adjust, container, false);
        if(!SdkEntry.getSdkService().getUIConfig().isPad()){
            fixMenuTopLayout();
        }
        mViewModel = new ViewModelProvider(requireActivity()).get(RectAdjustFragmentViewModel.class);
        barX = (BarViewGroup) $(R.id.barX);
        barY = (BarViewGroup) $(R.id.barY);
        barScale = (BarViewGroup) $(R.id.scaleBar);
        barRotate = (BarViewGroup) $(R.id.rotateBar);

        // With a count of 2000, the X and Y labels show -1000..1000 across the slider. Scale is
        // shown as count times value in percent. A rotation count of 7200 gives -3600..3600
        // degrees, which is ten full turns each way.
        barX.setCount(2000);
        barY.setCount(2000);
        barScale.setCount(1000);
        barRotate.setCount(3600 * 2);

        return mRoot;
    }

    private boolean bSaveStep = false;

    /**
     * Records at most one undo step per showing of the panel. The flag is cleared in onViewCreated
     * and whenever the fragment becomes visible again.
     */
    private void saveStep() {
        if (!bSaveStep) {
            bSaveStep = true;
            mVideoHandlerListener.onSaveStep();
        }
    }

    /**
     * Stays false until a slider is touched, so onFactor only pushes rectangle changes after user
     * interaction. initFactor and reset clear it again.
     */
    private boolean enableRect = false;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        btnReset = $(R.id.btnReset);
        bSaveStep = false;
        $(R.id.rbRect).setOnClickListener(view1 -> onItem(view1.getId()));
        $(R.id.rbScale).setOnClickListener(v -> onItem(v.getId()));
        $(R.id.rbRotate).setOnClickListener(v -> onItem(v.getId()));
        tvXValue = (TextView) $(R.id.xValue);
        tvYValue = (TextView) $(R.id.yValue);
        tvScaleValue = (TextView) $(R.id.scaleValue);
        tvRotateValue = (TextView) $(R.id.rotateValue);

        $(R.id.btnSure).setOnClickListener(view12 -> onBackPressed());

        barX.prepare();
        barY.prepare();
        barScale.prepare();
        barRotate.prepare();

        // Sliders are positioned first, and the callbacks are installed 100 ms later.
        initFactor();

        mRoot.postDelayed(() -> initListener(), 100);
        btnReset.setOnClickListener(view13 -> {
            AlertDialog.showAlert(mContext, "", getString(R.string.vemultitrack_dialog_reset_rect_adjust), getString(R.string.sure))
                    .setPositiveButton((dialog, which) -> {
                        // Reset sets X, Y and rotation to the middle (centered, 0 degrees) and
                        // scale to 0.1, which shows as 100%. It then centers the rectangle and
                        // scales it about (0.5, 0.5). The target width is the normal rectangle's
                        // width, or else a longest side of 1. Example: a 0.4x0.2 rectangle with no
                        // normal rect gets scale 2.5 and becomes 1.0x0.5.
                        btnReset.setEnabled(false);
                        enableRect = false;
                        RectF rectF = mVideoHandlerListener.getCurrentShowRectF();
                        barX.apply(0.5f);
                        barY.apply(0.5f);
                        barRotate.apply(0.5f);
                        barScale.apply(0.1f);
                        rectF.offset(0.5f - rectF.centerX(), 0.5f - rectF.centerY());
                        RectF normalRect = mVideoHandlerListener.getNormalShowRectF();
                        RectF dst = new RectF();
                        Matrix matrix = new Matrix();
                        float scale;
                        if (normalRect != null) {
                            scale = normalRect.width() / rectF.width();
                        } else {
                            scale = 1f / Math.max(rectF.width(), rectF.height());
                        }

                        matrix.postScale(scale, scale, 0.5f, 0.5f);
                        matrix.mapRect(dst, rectF);
                        mVideoHandlerListener.onRectChange(dst, 0f);
                    });
        });

        // One-shot trigger: a true value re-reads the slider positions and is then set back to
        // false, so it does not fire again.
        mViewModel.getMutableLiveData().observe(getViewLifecycleOwner(), aBoolean -> {
            if (aBoolean != null && aBoolean) {
                initFactor();
                mViewModel.getMutableLiveData().setValue(false);
            }
        });

        //等比缩放是否可拖动
        mViewModel.getMutableLiveLockSize().observe(getViewLifecycleOwner(), aBoolean -> {
            if (aBoolean != null) {
                barScale.setEnabled(!aBoolean);
            }
        });

        //角度是否可拖动
        mViewModel.getMutableLiveLockAngle().observe(getViewLifecycleOwner(),aBoolean -> {
            if (aBoolean != null) {
                barRotate.setEnabled(!aBoolean);
            }
        });
    }

    private RectAdjustFragmentViewModel mViewModel;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            bSaveStep = false;
            initFactor();
        }
    }

    /**
     * Half-range of the rectangle center's travel on the right side: 1.0 for pip types 1 and 2,
     * otherwise 0.5.
     */
    private float getRightDuration() {
        int pipType = mVideoHandlerListener.getPipType();
        if (pipType == 1 || pipType == 2)
            return 1.0f;
        return 0.5f;
    }

    /**
     * Maps the current rectangle and angle onto the four sliders; it is the inverse of the
     * onFactor mappings.
     */
    private void initFactor() {
        btnReset.setEnabled(false);
        enableRect = false;
        RectF rectF = mVideoHandlerListener.getCurrentShowRectF();

        float factor;
        float centerX = rectF.centerX();
        float delta = centerX - 0.5f;
        // Centers within the tolerance snap to the slider middle; note that Y uses 0.009 here
        // against 0.0009 for X. For pip types 1 and 2, the left side maps centerX -0.5..0.5 onto
        // 0..0.5, so centerX 0 gives 0.25. Otherwise it maps 0..0.5 onto 0..0.5, so 0.25 stays
        // 0.25.
        if (Math.abs(delta) <= 0.0009) {
            factor = 0.5f;
        } else if (centerX < 0.5f) {
            int pipType = mVideoHandlerListener.getPipType();
            if (pipType == 1 || pipType == 2)
                factor = Math.max(0, centerX - -0.5f);
            else
                factor = Math.max(0, (centerX - 0) / 0.5f);
            factor *= 0.5f;
        } else {
            // Right side example for a normal pip type: centerX 0.75 gives 0.5 + 0.25 / 0.5 * 0.5
            // = 0.75, clamped to 1.
            factor = Math.min(1f, 0.5f + delta / getRightDuration() * 0.5f);
        }
        barX.refresh(factor);

        centerX = rectF.centerY();
        delta = centerX - 0.5f;
        if (Math.abs(delta) <= 0.009) {
            factor = 0.5f;
        } else if (centerX < 0.5f) {
            int pipType = mVideoHandlerListener.getPipType();
            if (pipType == 1 || pipType == 2)
                factor = Math.max(0, centerX - -0.5f);
            else
                factor = Math.max(0, (centerX - 0) / 0.5f);
            factor *= 0.5f;
        } else {
            factor = Math.min(1f, 0.5f + delta / getRightDuration() * 0.5f);
        }
        barY.refresh(factor);

        // Scale position is the ratio of longest sides against the normal rectangle (or the raw
        // longest side) times 0.1. A ratio of 1.05 gives 0.105, which snaps to 0.1 and displays
        // 100%.
        RectF normalRect = mVideoHandlerListener.getNormalShowRectF();
        if (normalRect != null) {
            float scale = Math.max(rectF.width(), rectF.height());
            float max = Math.max(normalRect.width(), normalRect.height());
            factor = scale / max;
        } else {
            factor = Math.max(rectF.width(), rectF.height());
        }
        factor *= 0.1f;

        if (Math.abs(0.1 - factor) < 0.01f) {
            factor = 0.1f;
        }

        barScale.refresh(factor);

        // Angle in degrees maps linearly with 0 at the middle, clamped at 0. For example, 900
        // degrees gives 0.625.
        factor = mVideoHandlerListener.getCurrentAngle();
        factor = Math.max(0, factor / 3600 * 0.5f + 0.5f);
        barRotate.refresh(factor);

        //当视图变化时更新是否可拖动标志
        mViewModel.getMutableLiveLockAngle().postValue(mVideoHandlerListener.isLockAngle());
        mViewModel.getMutableLiveLockSize().postValue(mVideoHandlerListener.isLockSize());
    }

    private void initListener() {
        barX.setCallback(new BarViewGroup.Callback() {
            @Override
            public void onTouchDown() {
                saveStep();
                btnReset.setEnabled(true);
                enableRect = true;
            }

            @Override
            public void onFactor(float value) {
                // Converts the slider value 0..1 to -1..1. The new center is 0.5 plus factor times
                // the half-range, which inverts initFactor. For pip types 1 and 2, value 0.25
                // gives factor -0.5 and center 0. The current angle is kept unchanged.
                float factor = (value - 0.5f) / 0.5f;
                int temp = (int) (barX.getCount() / 2 * factor);
                tvXValue.setText(Integer.toString(temp));

                if (enableRect) {
                    RectF rectF = mVideoHandlerListener.getCurrentShowRectF();
                    float currentAngle = mVideoHandlerListener.getCurrentAngle();
                    Matrix matrix = new Matrix();
                    int pipType = mVideoHandlerListener.getPipType();
                    if (pipType == 1 || pipType == 2)
                        matrix.postTranslate(0.5f + factor * 1.0f - rectF.centerX(), 0);
                    else
                        matrix.postTranslate(0.5f + factor * 0.5f - rectF.centerX(), 0);
                    RectF dst = new RectF();
                    matrix.mapRect(dst, rectF);
                    apply(dst, currentAngle);
                }
            }
        });
        barY.setCallback(new BarViewGroup.Callback() {
            @Override
            public void onTouchDown() {
                saveStep();
                btnReset.setEnabled(true);
                enableRect = true;
            }

            @Override
            public void onFactor(float value) {
                float factor = (value - 0.5f) / 0.5f;
                int temp = (int) (barY.getCount() / 2 * factor);
                tvYValue.setText(Integer.toString(temp));

                if (enableRect) {
                    RectF rectF = mVideoHandlerListener.getCurrentShowRectF();
                    float currentAngle = mVideoHandlerListener.getCurrentAngle();
                    Matrix matrix = new Matrix();
                    int pipType = mVideoHandlerListener.getPipType();
                    if (pipType == 1 || pipType == 2)
                        matrix.postTranslate(0, 0.5f + factor * 1.0f - rectF.centerY());
                    else
                        matrix.postTranslate(0, 0.5f + factor * 0.5f - rectF.centerY());
                    RectF dst = new RectF();
                    matrix.mapRect(dst, rectF);
                    apply(dst, currentAngle);
                }
            }
        });
        barScale.setCallback(new BarViewGroup.Callback() {
            @Override
            public void onTouchDown() {
                saveStep();
                btnReset.setEnabled(true);
                enableRect = true;
            }

            @Override
            public void onFactor(float value) {
                // Value 0.1 means 100%; the label never goes below 1%.
                int temp = (int) (barScale.getCount() * value);
                tvScaleValue.setText(Math.max(1, temp) + "%");
                if (enableRect) {
                    RectF rectF = mVideoHandlerListener.getCurrentShowRectF();
                    float currentAngle = mVideoHandlerListener.getCurrentAngle();
                    RectF dst = new RectF();
                    RectF normalRect = mVideoHandlerListener.getNormalShowRectF();
                    Matrix matrix = new Matrix();
                    // value / 0.1 is the size multiplier, floored at 0.05. Without a normal rect,
                    // the rectangle is scaled about its center so its longest side equals the
                    // multiplier. Otherwise, the normal rectangle is moved to the current center
                    // and scaled by the multiplier, so its proportions replace the current ones.
                    if (normalRect == null) {
                        float rectScale = Math.max(rectF.width(), rectF.height());
                        float factor = Math.max(0.05f, value / 0.1f);
                        float scale = factor / rectScale;
                        matrix.postScale(scale, scale, rectF.centerX(), rectF.centerY());
                        matrix.mapRect(dst, rectF);
                    } else {
                        float factor = Math.max(0.05f, value / 0.1f);
                        matrix.postScale(factor, factor, rectF.centerX(), rectF.centerY());
                        RectF src = new RectF(normalRect);
                        float dx = rectF.centerX() - src.centerX();
                        float dy = rectF.centerY() - src.centerY();
                        src.offset(dx, dy);
                        matrix.mapRect(dst, src);
                    }
                    apply(dst, currentAngle);
                }
            }
        });
        barRotate.setCallback(new BarViewGroup.Callback() {
            @Override
            public void onTouchDown() {
                saveStep();
                btnReset.setEnabled(true);
                enableRect = true;
            }

            @Override
            public void onFactor(float value) {
                float factor = (value - 0.5f) / 0.5f;
                // temp is in degrees, -3600..3600. Whole turns are shown as a multiplier line: 800
                // shows as "2X" and "80º", while -400 shows as "-1X" and "-40º".
                int temp = (int) (factor * (barRotate.getCount() / 2));
                StringBuilder stringBuilder = new StringBuilder();
                int x = temp / 360;
                if (x != 0)
                    stringBuilder.append(x + "X").append("\n").append(temp % 360 + "º");
                else
                    stringBuilder.append(temp % 360 + "º");
                tvRotateValue.setText(stringBuilder.toString());

                if (enableRect) {
                    RectF rectF = mVideoHandlerListener.getCurrentShowRectF();
                    // Rotation keeps the current rectangle and only replaces the angle.
                    apply(rectF, temp);
                }
            }
        });
    }

    private void apply(RectF rectF, float angle) {
        mVideoHandlerListener.onRectChange(rectF, angle);
    }

    /**
     * Shows one of the three slider groups. INVISIBLE, unlike GONE, keeps each hidden layout's
     * space.
     */
    private void onItem(int id) {
        if (id == R.id.rbRect) {
            $(R.id.rectLayout).setVisibility(View.VISIBLE);
            $(R.id.scaleLayout).setVisibility(View.INVISIBLE);
            $(R.id.rotateLayout).setVisibility(View.INVISIBLE);
        } else if (id == R.id.rbScale) {
            $(R.id.rectLayout).setVisibility(View.INVISIBLE);
            $(R.id.scaleLayout).setVisibility(View.VISIBLE);
            $(R.id.rotateLayout).setVisibility(View.INVISIBLE);
        } else if (id == R.id.rbRotate) {
            $(R.id.rectLayout).setVisibility(View.INVISIBLE);
            $(R.id.scaleLayout).setVisibility(View.INVISIBLE);
            $(R.id.rotateLayout).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int onBackPressed() {
        // Confirms the edit through onSure(false) before the base class handles back navigation;
        // the sure button also routes here.
        mVideoHandlerListener.onSure(false);
        return super.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the inflated view reference.
        mRoot = null;
    }
}
