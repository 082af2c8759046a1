/*
 * Shows a camera guide screen for one camera model. The model comes from a CameraHelpBean extra if
 * one was passed, otherwise from the int extra "param1". That same choice sets both the toolbar
 * title and the model given to the GuideFragment placed in the container view.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.os.Bundle;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.CameraHelpBean;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivityV2;
import org.prirelio.sjcam.zone.ui.fragment.GuideFragment;

public class CameraGuideActivity extends BaseActivityV2 {

    private CameraHelpBean cameraHelpBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the field is already set before any base-class setup
        // runs.
        cameraHelpBean = getIntent().getParcelableExtra("KEY_CAMERA_HELP_BEAN");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getTitleText() {
        if (cameraHelpBean != null) {
            return cameraHelpBean.title;
        }
        // Fallback when no help bean was passed. A missing extra reads as 0, which matches no case
        // and gives an empty title. For example, param1 = 9 gives "SJ8" and 28 gives "C400". The
        // cases are not in numeric order, so check the whole list before adding a model.
        int model = getIntent().getIntExtra("param1", 0);

        String title;
        switch (model) {
            case 3:
                title = "A10";
                break;
            case 7:
                title = "SJ6";
                break;
            case 9:
                title = "SJ8";
                break;
            case 10:
                title = "SJ10";
                break;
            case 11:
                title = "SJ11";
                break;
            case 12:
                title = "C300";
                break;
            case 13:
                title = "C200";
                break;
            case 14:
                title = "C100";
                break;
            case 28:
                title = "C400";
                break;
            case 15:
                title = "SJ6PRO";
                break;
            default:
                title = "";
                break;
        }
        return title;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_guide;
    }

    @Override
    protected void init() {
        // Uses the same precedence as getTitleText, so the title and the guide content always come
        // from the same source.
        int model = cameraHelpBean != null ? cameraHelpBean.model : getIntent().getIntExtra("param1", 0);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, GuideFragment.newInstance(model)).commit();
    }
}
