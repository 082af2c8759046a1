package engine;

import com.alvaza.Music;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.CustomDrawObject;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.Trailer;
import com.alvaza.models.WatermarkBuilder;
import com.alvaza.models.internal.AEFragmentTrack;
import com.alvaza.models.internal.CaptionItem;
import com.alvaza.models.internal.EffectBinding;

import effect.SingleMediaResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether an export can copy its one source file as it is instead of encoding it again.
 */
public final class ExportSource {
    private ExportSource() {
    }

    /**
     * The one media the output would equal unchanged, or null. Anything laid on it (an MV, more
     * than one filter, music, watermark, trailer, captions, dewatermarks, blends, effects, AE
     * fragments, custom draws) or an output size or ratio other than the media's rules it out.
     */
    public static MediaObject getDirectCopyMedia(float aspectRatio, int width, int mvId, boolean multiFilter,
                                                 List<Music> musics, WatermarkBuilder watermark, Trailer trailer,
                                                 List<Scene> scenes, List<CaptionItem> captions,
                                                 List<BlendEffectObject> blends, List<DewatermarkObject> dewatermarks,
                                                 List<BlendEffectObject> mvEffects, List<AnimationEffects> effects,
                                                 List<EffectBinding> trailingSources, List<AEFragmentTrack> aeFragments,
                                                 List<CustomDrawObject> customDraws, List<EffectBinding> leadingSources) {
        if (captions != null && !captions.isEmpty()) {
            return null;
        }
        List<BlendEffectObject> allBlends = new ArrayList<>();
        if (blends != null) {
            allBlends.addAll(blends);
        }
        if (mvEffects != null) {
            allBlends.addAll(mvEffects);
        }
        // The MV id and the filter flag take the places of the resolver's other disqualifiers: any
        // non-zero id or a true flag gives null.
        return SingleMediaResolver.singleMediaOf(aspectRatio, width, mvId, multiFilter, musics, watermark, trailer,
                scenes, null, null, dewatermarks, allBlends, effects, trailingSources, aeFragments, customDraws,
                leadingSources);
    }
}
