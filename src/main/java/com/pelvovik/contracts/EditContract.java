/*
 * Activity-result contract that launches the main edit screen through MainEditIntentHelper with
 * two example flags and a list of Scenes. On RESULT_OK it returns the whole result Intent
 * unparsed, so the caller must pull out its extras. Other result codes give null.
 */
package com.pelvovik.contracts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvovik.activity.MainEditIntentHelper;
import com.alvaza.models.Scene;

import java.util.ArrayList;

public class EditContract extends ActivityResultContract<EditContract.IParam, Intent> {
    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, IParam param) {
        return MainEditIntentHelper.newInstance(context, param.exampleImport, param.exampleExport, param.list);
    }


    @Override
    public Intent parseResult(int resultCode, @Nullable Intent intent) {
        if (Activity.RESULT_OK == resultCode) {
            return intent;
        }
        return null;
    }

    public static class IParam {
        boolean exampleImport;
        boolean exampleExport;
        /**
         * The caller's list is passed on as given; no copy is made here.
         */
        ArrayList<Scene> list;

        public IParam(boolean exampleImport, boolean exampleExport, ArrayList<Scene> list) {
            this.exampleImport = exampleImport;
            this.exampleExport = exampleExport;
            this.list = list;
        }
    }
}
