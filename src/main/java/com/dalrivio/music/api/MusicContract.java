/*
 * Wraps the music screen as an activity-result contract: createIntent opens the screen from
 * MusicEntry.music, and parseResult turns its returned Intent into an IResult carrying the chosen
 * MusicData, or null when nothing usable came back.
 */
package com.dalrivio.music.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrivio.bean.MusicData;

public class MusicContract extends ActivityResultContract<Void, MusicContract.IResult> {
    @Override
    public Intent createIntent(@NonNull Context context, Void input) {
        return MusicEntry.music(context);
    }

    /**
     * 结果需同时带有返回Type和音乐数据，否则返回null
     */
    @Override
    public IResult parseResult(int resultCode, @Nullable Intent intent) {
        // A cancelled screen or a missing Intent gives null rather than an empty result.
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return null;
        }

        String type = intent.getStringExtra(MusicEntry.PARAM_RESULT_TYPE);

        MusicData musicData = intent.getParcelableExtra(MusicEntry.PARAM_RESULT);
        // The type only has to be present; it is not kept in IResult, so callers get just the
        // MusicData.
        if (musicData == null || TextUtils.isEmpty(type)) {
            return null;
        }
        return new IResult(musicData);
    }

    /**
     * Being a non-static inner class, each IResult keeps a reference to the contract that built
     * it.
     */
    public class IResult {
        MusicData mMusicData;

        public IResult(MusicData musicData) {
            mMusicData = musicData;
        }

        public MusicData getMusicData() {
            return mMusicData;
        }
    }
}
