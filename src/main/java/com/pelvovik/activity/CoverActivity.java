/*
 * Hosts the cover-editing screen. It is started for a result with a draft id, an aspect ratio and
 * an optional existing cover, loads that draft's scenes and passes them to a CoverRootFragment.
 * Save calls the fragment's onSure, and the fragment's callback returns the chosen cover as
 * RESULT_OK and finishes. Reset and back presses go to the fragment first. The activity finishes
 * at once when the id is absent, the draft is not found or it has no scenes, and in those cases
 * coverRootFragment stays null.
 */
package com.pelvovik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvovik.R;
import com.pelvovik.fragment.cover.CoverCallback;
import com.pelvovik.fragment.cover.CoverRootFragment;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.model.MediaCoverInfo;
import com.pelvovik.model.ShortVideoInfoImp;
import com.alvaza.models.Scene;

import java.util.ArrayList;
import java.util.List;

/**
 * 封面
 */
public class CoverActivity extends BaseActivity {

    private CoverRootFragment coverRootFragment;
    private View tvClose;
    private TextView tvSave;
    private TextView tvReset;
    private static final String ASP = "asp";
    private final List<Scene> mScenes = new ArrayList<>();

    /**
     * The context is cast to Activity, so callers must pass an Activity; the chosen cover comes
     * back to it through onActivityResult under requestCode.
     */
    public static void newInstance(Context context, int shortId,
                                   float asp, MediaCoverInfo mediaCoverInfo, int requestCode) {
        Intent intent = new Intent(context, CoverActivity.class);
        intent.putExtra("extra_cover", mediaCoverInfo);
        intent.putExtra(ASP, asp);
        intent.putExtra("intent_extra_short_id", shortId);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cover);
        tvSave = $(R.id.btnExport);
        tvSave.setVisibility(View.VISIBLE);

        TextView tvTitle = $(R.id.tvTitle);
        tvTitle.setText(getString(R.string.cover));
        tvTitle.setVisibility(View.VISIBLE);

        tvClose = $(R.id.btnClose);
        tvClose.setOnClickListener(view -> onBackPressed());

        tvSave.setText(getString(R.string.save));
        tvSave.setOnClickListener(view -> coverRootFragment.onSure());

        tvReset = $(R.id.btn_export_template);
        tvReset.setVisibility(View.VISIBLE);
        tvReset.setText(R.string.reset);
        tvReset.setTextColor(getResources().getColor(R.color.white));
        tvReset.setBackgroundResource(R.drawable.bg_btn_gray);
        tvReset.setOnClickListener(v -> reset());

        Intent intent = getIntent();
        // -1 is both the default for a missing extra and the signal to close.
        int mProjectId = intent.getIntExtra("intent_extra_short_id", -1);
        if (mProjectId == -1) {
            finish();
            return;
        }
        final ShortVideoInfoImp shortVideoInfo = DraftManager.getInstance().queryOne(mProjectId);
        if (shortVideoInfo == null) {
            finish();
            return;
        }
        // The scene list is read only after restoreData has run on the queried draft.
        shortVideoInfo.restoreData(this, true);
        mScenes.addAll(shortVideoInfo.getSceneList());

        if (mScenes.isEmpty()) {
            finish();
            return;
        }
        MediaCoverInfo info = intent.getParcelableExtra("extra_cover");
        // A missing extra yields 1f, and any non-positive ratio such as 0 or -1.5 is also replaced
        // by 1f before it reaches the fragment.
        float asp = intent.getFloatExtra(ASP, 1f);
        if (asp <= 0f) {
            asp = 1f;
        }
        coverRootFragment = CoverRootFragment.newInstance();
        coverRootFragment.initData(mScenes, info, asp, shortVideoInfo);
        coverRootFragment.setCoverCallback(new CoverCallback() {
            @Override
            public void onSure(MediaCoverInfo info) {
                // With a null cover no result is set, so the caller receives Android's default
                // RESULT_CANCELED.
                if (info != null) {
                    Intent intent = new Intent();
                    intent.putExtra("extra_cover", info);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }

            @Override
            public void onAddPhoto() {

            }

            @Override
            public void onEditPhoto(String s) {

            }

        });
        changeFragment(R.id.fragment, coverRootFragment);
    }

    private void reset(){
        coverRootFragment.reset();
    }

    @Override
    public void onBackPressed() {
        if (coverRootFragment != null) {
            // A nonzero return means the fragment handled the back press itself, so the activity
            // stays open.
            if (coverRootFragment.onBackPressed() != 0) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is forwarded to the fragment; other results stop here.
        if (requestCode == 1) {
            if (coverRootFragment != null) {
                coverRootFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

}
