package org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.CheckBox;

import com.alvaza.Music;
import com.alvaza.VirtualVideo;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;
import com.dalrivio.publik.model.CollageInfo;
import com.dalrivio.publik.utils.IParamData;

import java.util.List;

/**
 * Fills a VirtualVideo of the older editor with what the preview and the export share (scenes,
 * effects, captions, stickers, marks, filter, collages, music), and asks before an export whether
 * to keep the draft. An instance marks a running export of its context.
 */
public class ExportHandler {

    public interface ExportVideoSizeListener {
        void onCancel();

        /**
         * saveToDraft: the draft is kept after the export.
         */
        void onContinue(boolean saveToDraft);
    }

    private final Context mContext;

    public ExportHandler(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Asks to export; when hasDraft, a box chooses whether the draft is kept.
     */
    public static void showExportVideoSizeDialog(Context context, final ExportVideoSizeListener listener, boolean hasDraft) {
        final CheckBox saveDraft = new CheckBox(context);
        saveDraft.setText(org.prirelio.sjcam.zone.R.string.save_draft);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(org.prirelio.sjcam.zone.R.string.export_video)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onCancel())
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onContinue(saveDraft.isChecked()))
                .setOnCancelListener(dialog -> listener.onCancel());
        if (hasDraft) {
            builder.setView(saveDraft);
        }
        builder.show();
    }

    /**
     * Adds the scenes and, over them, the effects, captions, stickers (specials) and marks, the
     * filter (the lookup when given, else the filter type), the collages and the MV (mvId 0: none).
     */
    public static void addDataSouce(VirtualVideo virtualVideo, List<Scene> scenes, List<EffectInfo> effects, int mvId,
                                    boolean enableTitlingAndSpecialEffectOuter, List<CaptionObject> captions,
                                    List<CaptionLiteObject> specials, List<CaptionLiteObject> marks,
                                    VisualFilterConfig lookup, int filterType, List<CollageInfo> collages,
                                    IParamData paramData) {
        for (Scene scene : scenes) {
            virtualVideo.addScene(scene);
        }
        updateEffects(virtualVideo, effects);
        if (captions != null) {
            for (CaptionObject caption : captions) {
                virtualVideo.addCaption(caption);
            }
        }
        if (specials != null) {
            for (CaptionLiteObject special : specials) {
                virtualVideo.addSubtitle(special);
            }
        }
        if (marks != null) {
            for (CaptionLiteObject mark : marks) {
                virtualVideo.addSubtitle(mark);
            }
        }
        try {
            if (lookup != null) {
                virtualVideo.changeFilter(lookup);
            } else if (filterType != 0) {
                virtualVideo.changeFilter(filterType);
            }
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        if (collages != null) {
            for (CollageInfo collage : collages) {
                if (collage.getMediaObject() != null) {
                    virtualVideo.addPIPMediaObject(collage.getMediaObject());
                }
            }
        }
        if (mvId != 0) {
            virtualVideo.setMV(mvId);
        }
    }

    /**
     * Adds the music (may be null) and the other tracks (dubbing, sound effects); removeMVMusic
     * drops the MV's own music.
     */
    public static void addMusic(VirtualVideo virtualVideo, Music music, List<Music> musics, boolean removeMVMusic,
                                IParamData paramData) {
        if (music != null) {
            try {
                virtualVideo.addMusic(music);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }
        if (musics != null) {
            for (Music item : musics) {
                if (item != null) {
                    try {
                        virtualVideo.addMusic(item);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        virtualVideo.removeMVMusic(removeMVMusic);
    }

    /**
     * Adds the effects (none when null).
     */
    public static void updateEffects(VirtualVideo virtualVideo, List<EffectInfo> effects) {
        if (effects == null) {
            return;
        }
        for (EffectInfo effect : effects) {
            try {
                virtualVideo.addEffect(effect);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }
    }
}
