/*
 * Full-screen dialog offering publishing actions (photo, video, shooting, live) whose children
 * slide up on a spring chain when the view is built. Photo and video need both storage
 * permissions. If either is missing, the dialog requests them under its own code;
 * onPermissionsGranted resumes that action once the full set is held, and onPermissionsDenied
 * shows the rationale as a toast. The live action first checks login. It then opens the QR code
 * screen if a stream model is saved in preferences, or the live center otherwise. A dismiss
 * listener given through setOnDismissListener is called after the dialog's own dismiss handling.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringChain;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.LiveStreamModel;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.ui.activity.LiveCenterActivity;
import org.prirelio.sjcam.zone.ui.activity.PublishPhotoActivity;
import org.prirelio.sjcam.zone.ui.activity.PublishVideoActivity;
import org.prirelio.sjcam.zone.ui.activity.QrCodeActivity;
import org.prirelio.sjcam.zone.utils.SharedPreferenceUtil;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UIUtils;

import pub.devrel.easypermissions.EasyPermissions;

public class HomeDialogFragment extends DialogFragment implements
        EasyPermissions.PermissionCallbacks, View.OnClickListener {

    private static final String TAG = "HomeDialogFragment";
    ConstraintLayout mConstraintLayout;
    /**
     * Requested together for both photo and video publishing, so either action needs read and
     * write access.
     */
    private final String[] perms = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * The request codes tell the permission callbacks which action to resume, so each must be
     * distinct.
     */
    private static final int RC_PUBLISH_VIDEO = 310;
    private static final int RC_PUBLISH_PHOTO = 312;
    private static final int RC_CAMERA = 313;
    private DialogInterface.OnDismissListener mDialogDismissListener;

    public HomeDialogFragment() {
    }

    public static HomeDialogFragment newInstance() {
        return new HomeDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, Holo light theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // ARGB colour: black with alpha 0x96, which is 150 of 255, giving a translucent backdrop.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#96000000")));

        View view = inflater.inflate(R.layout.fragment_home_dialog, container);
        mConstraintLayout = (ConstraintLayout) view.findViewById(R.id.container);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.action_photo).setOnClickListener(this);
        view.findViewById(R.id.action_video).setOnClickListener(this);
        view.findViewById(R.id.action_shooting).setOnClickListener(this);
        view.findViewById(R.id.action_live).setOnClickListener(this);
        // Starts the entry animation while the view is being built, so the children move in as the
        // dialog appears.
        chainAnim();
        return view;
    }

    private void chainAnim() {
        // Rebound's chain arguments are main tension 40 and friction 6 for the control spring, and
        // tension 50 and friction 7 for the attached springs.
        SpringChain springChain = SpringChain.create(40, 6, 50, 7);
        mConstraintLayout.setVisibility(View.VISIBLE);

        int count = mConstraintLayout.getChildCount();
        // One spring per direct child of the container; each listener moves its child vertically
        // to the spring's current value.
        for (int i = 0; i < count; i++) {
            final View childAt = mConstraintLayout.getChildAt(i);
            springChain.addSpring(new SimpleSpringListener() {
                @Override
                public void onSpringUpdate(Spring spring) {
                    super.onSpringUpdate(spring);
                    childAt.setTranslationY((float) spring.getCurrentValue());
                }
            });
        }
        List<Spring> springs = springChain.getAllSprings();
        // Every child starts 400 px below its resting place.
        for (int i = 0; i < springs.size(); i++) {
            Spring spring = springs.get(i);
            spring.setCurrentValue(400);

        }
        // Spring 2 becomes the control and is pulled to 0; its neighbours follow it along the
        // chain, so the third child leads. The container needs at least three children for index 2
        // to exist.
        springChain.setControlSpringIndex(2).getControlSpring().setEndValue(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //上传视频
            case R.id.action_video:
                // With both storage permissions held, open the video publisher and close;
                // otherwise the request's result continues in onPermissionsGranted.
                if (EasyPermissions.hasPermissions(getContext(), perms)) {
                    UIUtils.startActivity(getActivity(), PublishVideoActivity.class);
                    dismiss();
                } else {
                    // Do not have permissions, request them now
                    EasyPermissions.requestPermissions(this, getString(R.string.publish_video_permission),
                            RC_PUBLISH_VIDEO, perms);
                }
                break;
            //上传图片
            case R.id.action_photo:
                if (EasyPermissions.hasPermissions(getContext(), perms)) {
                    UIUtils.startActivity(getActivity(), PublishPhotoActivity.class);
                    dismiss();
                } else {
                    // Do not have permissions, request them now
                    EasyPermissions.requestPermissions(this, getString(R.string.publish_photo_permission),
                            RC_PUBLISH_PHOTO, perms);
                }
                break;
            case R.id.action_shooting:
                // With camera permission held, the dialog only closes. Otherwise a request is made
                // under RC_CAMERA, and onPermissionsGranted closes the dialog once it is granted.
                if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.CAMERA)) {
                    dismiss();
                } else {
                    EasyPermissions.requestPermissions(this, getResources().getString(R.string.requst_cam_permission), RC_CAMERA);
                }

                break;
            //直播中心
            case R.id.action_live:
                // Passing true lets checkLogin act on a missing login. The dialog is dismissed
                // whether or not the user is logged in.
                if (SLocalUser.builder().checkLogin(getContext(), true)) {
                    String streamModel = SharedPreferenceUtil.getString(getContext(),
                            "live_stream_model", null);
                    // A missing or empty saved value opens the live center. A saved JSON string is
                    // parsed back into a LiveStreamModel and opened on the QR code screen.
                    if (TextUtils.isEmpty(streamModel)) {
                        UIUtils.startActivity(getContext(), LiveCenterActivity.class);
                    } else {
                        LiveStreamModel model = new Gson().fromJson(streamModel, new TypeToken<LiveStreamModel>() {
                        }.getType());
                        QrCodeActivity.open(getContext(), model, false);
                    }
                }
                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // EasyPermissions splits the result into onPermissionsGranted and onPermissionsDenied
        // calls for this fragment.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Granted can be called with only part of the set. For example, if read is granted and
        // write refused, the full check fails and nothing opens, while the denied callback shows
        // the toast.
        if ((requestCode == RC_PUBLISH_VIDEO || requestCode == RC_PUBLISH_PHOTO)
                && !EasyPermissions.hasPermissions(getContext(), this.perms)) {
            return;
        }
        if (requestCode == RC_PUBLISH_VIDEO) {
            UIUtils.startActivity(getActivity(), PublishVideoActivity.class);
        } else if (requestCode == RC_PUBLISH_PHOTO) {
            UIUtils.startActivity(getActivity(), PublishPhotoActivity.class);
        }
        // Closes for every fully granted request code, RC_CAMERA included.
        dismiss();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Each toast reuses the rationale string of the denied request.
        if (requestCode == RC_PUBLISH_VIDEO) {
            ToastUtils.showShort(getContext(), R.string.publish_video_permission);
        } else if (requestCode == RC_PUBLISH_PHOTO) {
            ToastUtils.showShort(getContext(), R.string.publish_photo_permission);
        } else if (requestCode == RC_CAMERA) {
            ToastUtils.showShort(getContext(), R.string.requst_cam_permission);
        }
    }

    /**
     * Stored and called from onDismiss; null means no extra listener.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.mDialogDismissListener = dismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base class finishes its own dismissal before the caller's listener runs.
        super.onDismiss(dialog);
        if (mDialogDismissListener != null) {
            mDialogDismissListener.onDismiss(dialog);
        }
    }
}
