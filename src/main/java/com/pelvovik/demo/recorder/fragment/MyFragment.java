/*
 * Fills the "My" tab once its view exists: the title text, the version read from the package
 * manager, and a help row that opens the import guide dialog. The root view is stored in the
 * inherited mRoot before onViewCreated runs, and every lookup there goes through $.
 */
package com.pelvovik.demo.recorder.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.demo.recorder.dialog.IllustrateDialog;
import com.pelvovik.fragment.edit.BaseFragment;

/**
 * "My" tab of the recorder: the app's version and the import help.
 */
public class MyFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vemultitrack_fragment_recorder_my, container, false);
        return mRoot;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvTitle = $(R.id.tv_title);
        tvTitle.setText(R.string.vemultitrack_recorder_my);
        TextView tvVersion = $(R.id.tv_version);
        tvVersion.setText(getVersionName());
        $(R.id.ll_help).setOnClickListener(v -> IllustrateDialog.show(requireActivity()));
    }

    /**
     * Reads versionName of this app's own package; if the lookup throws NameNotFoundException, the
     * tab shows an empty string.
     */
    private String getVersionName() {
        try {
            PackageInfo info = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
