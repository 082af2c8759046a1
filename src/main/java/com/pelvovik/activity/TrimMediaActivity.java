package com.pelvovik.activity;

import android.content.Context;
import android.content.Intent;

import com.alvaza.models.MediaObject;

/**
 * The editor's trim screen: the shared panels' trim screen (com.dalrivio.publik.TrimMediaActivity:
 * a start and an end over the media, played from the start), opened through an activity-result
 * launcher. Its result is a scene with the trimmed media ("intent_extra_scene").
 */
public class TrimMediaActivity extends com.dalrivio.publik.TrimMediaActivity {

    private static final String EXTRA_MEDIA = "extra_media";

    /**
     * Trim the sound of a media picked as music.
     */
    public static Intent onMusicTrim(Context context, MediaObject media) {
        return new Intent(context, TrimMediaActivity.class).putExtra(EXTRA_MEDIA, media);
    }

    /**
     * Trim a media before importing it.
     */
    public static Intent onImportTrim(Context context, MediaObject media) {
        return new Intent(context, TrimMediaActivity.class).putExtra(EXTRA_MEDIA, media);
    }
}
