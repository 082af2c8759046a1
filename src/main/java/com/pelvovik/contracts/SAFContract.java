/*
 * Activity-result contract for the system document picker (ACTION_OPEN_DOCUMENT). It builds the
 * open request from an optional SAFRequst. It gathers the chosen document URIs into a SAFResult,
 * together with the result intent's flags.
 */
package com.pelvovik.contracts;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class SAFContract extends ActivityResultContract<SAFRequst, SAFResult> {
    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, SAFRequst requst) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (requst != null) {
            intent.setType("*/*");
            if (requst.mime != null && requst.mime.length > 0){
                intent.putExtra(Intent.EXTRA_MIME_TYPES, requst.mime);
            }
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, requst.multiple);
        } else {
            // Without a request, the picker defaults to a single JPEG image.
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        }
        return intent;
    }

    @Override
    public SAFResult parseResult(int resultCode, @Nullable Intent intent) {
        if (Activity.RESULT_OK == resultCode) {
            List<Uri> list = new ArrayList<>();
            Uri uri = intent.getData();
            // A single pick arrives in getData and is returned alone; ClipData is not checked in
            // that case.
            if (uri != null){
                list.add(uri);
                return new SAFResult(intent.getFlags(), list);
            }
            ClipData clipData = intent.getClipData();
            // Multiple picks arrive in ClipData. If neither getData nor ClipData is set, the
            // result holds an empty list rather than null.
            if (clipData != null){
                int len = clipData.getItemCount();
                for (int index = 0; index < len; ++index){
                    ClipData.Item item = clipData.getItemAt(index);
                    list.add(item.getUri());
                }
            }
            return new SAFResult(intent.getFlags(), list);
        }
        return null;
    }
}
