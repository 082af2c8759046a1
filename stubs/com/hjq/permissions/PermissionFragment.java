// Stand-in for the XXPermissions library (not served by any registry): only the members this app calls.
package com.hjq.permissions;

import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A fragment without a view that asks the system for the permissions and reports back. */
public class PermissionFragment extends Fragment {

    private List<String> mPermissions = new ArrayList<>();
    private OnPermissionCallback mCallback;
    private ActivityResultLauncher<String[]> mLauncher;

    void setRequest(List<String> permissions, OnPermissionCallback callback) {
        mPermissions = permissions;
        mCallback = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mLauncher != null && !mPermissions.isEmpty()) {
            String[] asked = mPermissions.toArray(new String[0]);
            mPermissions = new ArrayList<>();
            mLauncher.launch(asked);
        }
    }

    private void onResult(Map<String, Boolean> result) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (Map.Entry<String, Boolean> e : result.entrySet()) {
            if (Boolean.TRUE.equals(e.getValue())) {
                granted.add(e.getKey());
            } else {
                denied.add(e.getKey());
            }
        }
        OnPermissionCallback callback = mCallback;
        if (callback != null) {
            if (!granted.isEmpty()) {
                callback.onGranted(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                boolean never = false;
                if (getActivity() != null) {
                    for (String p : denied) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), p)) {
                            never = true;
                        }
                    }
                }
                callback.onDenied(denied, never);
            }
        }
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
