/*
 * Hosts the speed editor for one clip and swaps a constant-speed child and a curve child in one
 * container, driven by two radio buttons. setOldSpeed and setListener must be called before the
 * view is built, because the children get the stored speed, pitch and callbacks when shown.
 * Confirm commits either the constant speed through ISpeedNormal or the child's curve, written
 * into the scene's first media or the collage's media. Cancel and back open a dialog that restores
 * the clip's previous curve, or its previous speed and pitch when it had none.
 */
package com.dalrivio.publik.fragment.speed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.publik.IVideoEditorHandler;
import com.dalrivio.publik.R;
import com.dalrivio.publik.fragment.BaseFragment;
import com.dalrivio.publik.fragment.speed.callback.ISpeedCurve;
import com.dalrivio.publik.fragment.speed.callback.ISpeedNormal;
import com.dalrivio.publik.model.CollageInfo;
import com.dalrivio.publik.model.CurveInfo;
import com.dalrivio.publik.model.VideoOb;
import com.dalrivio.publik.utils.CollageManager;
import com.dalrivio.publik.utils.SysAlertDialog;

/**
 * 匀速与曲线
 */
public class SpeedGroupFragment extends BaseFragment {
    private RadioButton rbNormal;
    private RadioButton rbCurve;
    private float mOldSpeed;
    private ISpeedNormal mISpeedNormal;
    private ISpeedCurve mISpeedCurve;
    private SpeedFragment mSpeedFragment;
    private SpeedCurveFragment mSpeedCurveFragment;
    private IVideoEditorHandler mListener;
    private boolean mHoldPitch;
    private CurveInfo mOldCurve;
    private boolean mHideBottomMenu = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement IVideoEditorHandler; its editor video is updated
        // whenever a curve is saved.
        mListener = (IVideoEditorHandler) context;
    }

    public static SpeedGroupFragment newInstance() {
        Bundle args = new Bundle();
        SpeedGroupFragment fragment = new SpeedGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setHideBottomMenu(boolean hideBottomMenu) {
        this.mHideBottomMenu = hideBottomMenu;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vepub_fragment_speed_group, container, false);
        rbNormal = $(R.id.rbSpeedNormal);
        rbNormal.setOnClickListener(view -> onNormalSpeed());
        rbCurve = $(R.id.rbSpeedCurve);
        rbCurve.setOnClickListener(view -> onCurve());
        // Opens the tab whose radio button the layout leaves checked; if the constant one is not
        // checked, the curve tab is shown.
        if (rbNormal.isChecked())
            onNormalSpeed();
        else onCurve();
        $(R.id.rlBottomMenu).setVisibility(mHideBottomMenu ? View.GONE : View.VISIBLE);
        return mRoot;
    }

    private void onNormalSpeed() {
        if (null == mSpeedFragment)
            mSpeedFragment = SpeedFragment.newInstance();
        // Pushed again on every switch to this tab, which also resets the child's current speed to
        // the clip's original speed.
        mSpeedFragment.setOldSpeed(mOldSpeed, mHoldPitch);
        mSpeedFragment.setListener(mISpeedNormal);
        changeFragment2(R.id.fragmentChild, mSpeedFragment);
    }

    private void onCurve() {
        if (null == mSpeedCurveFragment)
            mSpeedCurveFragment = SpeedCurveFragment.newInstance();
        mSpeedCurveFragment.setISpeedCurve(mISpeedCurve);
        mSpeedCurveFragment.setICurve(reset -> {
            // While the curve child reports a reset, the tabs, divider and bottom menu are hidden
            // so only the curve editor shows; afterwards the tabs return and the menu and divider
            // follow mHideBottomMenu.
            if (reset) {
                $(R.id.rlBottomMenu).setVisibility(View.GONE);
                $(R.id.rgSpeed).setVisibility(View.GONE);
                $(R.id.line).setVisibility(View.GONE);
            } else {
                if (mHideBottomMenu) {
                    $(R.id.rlBottomMenu).setVisibility(View.GONE);
                    $(R.id.line).setVisibility(View.GONE);
                } else {
                    $(R.id.rlBottomMenu).setVisibility(View.VISIBLE);
                    $(R.id.line).setVisibility(View.VISIBLE);
                }
                $(R.id.rgSpeed).setVisibility(View.VISIBLE);
            }
        });
        changeFragment2(R.id.fragmentChild, mSpeedCurveFragment);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = $(R.id.tvBottomTitle);
        title.setText(getString(R.string.preview_speed));
        $(R.id.ivCancel).setOnClickListener(v -> onShowAlert());
        $(R.id.ivSure).setOnClickListener(view1 -> {
            if (rbNormal.isChecked()) {
                if (null == mISpeedNormal)
                    return;
                mISpeedNormal.onSure(mSpeedFragment.getSpeed(), mSpeedFragment.isHoldPitch());
            } else {
                if (null == mISpeedCurve)
                    return;
                // The curve is written into the media before onSure, so the listener sees the
                // saved curve.
                if (mSpeedCurveFragment != null)
                    saveCurve(mSpeedCurveFragment.getCurveInfo());
                mISpeedCurve.onSure();
            }
        });
    }

    public void setOldSpeed(MediaObject mediaObject) {
        this.mOldSpeed = mediaObject.getSpeed();
        // mOldCurve stays null unless the clip's tag is a VideoOb; that null later makes cancel
        // restore a constant speed instead of a curve.
        this.mHoldPitch = mediaObject.getSpeedHoldPitch();
        mOldCurve = getCurve(mediaObject);
    }

    private CurveInfo getCurve(MediaObject mediaObject) {
        Object tag = mediaObject.getTag();
        if (tag instanceof VideoOb)
            return ((VideoOb) tag).getCurveInfo();
        return null;
    }

    public void setListener(ISpeedNormal ISpeedNormal, ISpeedCurve ISpeedCurve) {
        mISpeedNormal = ISpeedNormal;
        mISpeedCurve = ISpeedCurve;
    }

    private void saveCurve(CurveInfo curveInfo) {
        Scene scene = mISpeedCurve.getScene();
        if (null != scene) {
            // Scene path: the curve goes to the first media of the scene, which must hold at least
            // one, and then the whole scene is updated in the editor.
            MediaObject mediaObject = scene.getAllMedia().get(0);
            SpeedCurveFragment.setSpeed(mediaObject, curveInfo);
            mListener.getEditorVideo().updateScene(scene);
        } else {
            // Collage path: with no scene, getCollage must return a collage; its speed is
            // recomputed before it is passed with the editor video to
            // CollageManager.upInsertCollage.
            CollageInfo collageInfo = mISpeedCurve.getCollage();
            MediaObject mediaObject = collageInfo.getMediaObject();
            SpeedCurveFragment.setSpeed(mediaObject, curveInfo);
            collageInfo.updateSpeed();
            CollageManager.upInsertCollage(mListener.getEditorVideo(), collageInfo);
        }
    }

    public void onShowAlert() {
        SysAlertDialog.createAlertDialog(mContext, mContext.getString(R.string.dialog_tips), mContext.getString(R.string.cancel_all_changed),
                mContext.getString(R.string.cancel), (dialog, which) -> {
                }, mContext.getString(R.string.sure), (dialog, which) -> {
                    dialog.dismiss();
                    // The branch follows whether the clip had a curve when opened, not the tab now
                    // selected: an original curve is written back and confirmed; otherwise the old
                    // speed and pitch go to onBack.
                    if (mOldCurve != null) {
                        if (null == mISpeedCurve)
                            return;
                        saveCurve(mOldCurve);
                        mISpeedCurve.onSure();
                    } else {
                        if (null == mISpeedNormal)
                            return;
                        mISpeedNormal.onBack(mOldSpeed, mHoldPitch);
                    }
                }, false, null).show();
    }

    @Override
    public int onBackPressed() {
        // On the curve tab the child handles the back press first, and a non-zero result keeps
        // this fragment open.
        if (rbCurve != null && rbCurve.isChecked()) {
            if (mSpeedCurveFragment != null) {
                if (mSpeedCurveFragment.onBackPressed() != 0)//拦截返回,未显示菜单
                    return -1;
            }
        }
        onShowAlert();
        return super.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the children makes the next onCreateView create fresh instances instead of
        // reusing ones built for the old view.
        mSpeedFragment = null;
        mSpeedCurveFragment = null;
    }
}
