/*
 * Decides whether a project is nothing more than one media object passed through unchanged, and
 * returns that object if so, otherwise null. Any rotation, reverse, audio, watermark, trailer,
 * binding, custom draw, caption, dewatermark, blend, animation or AE entry rules it out. So does
 * any timeline other than exactly one scene holding exactly one media object whose internal object
 * reports pass-through.
 */
package effect;

import com.alvaza.Music;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.CustomDrawObject;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.Trailer;
import com.alvaza.models.WatermarkBuilder;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.internal.AEFragmentTrack;
import com.alvaza.models.internal.CaptionItem;
import com.alvaza.models.internal.EffectBinding;

import java.util.List;

public class SingleMediaResolver {

    /**
     *
     * @param scenes
     * @param captions
     * @param aeModules
     * @return null 无法单一
     */
    public static MediaObject singleMediaOf(
            float recorder,
            int width,
            int rotation,
            boolean reverse,
            List<Music> audio,
            WatermarkBuilder wb,
            Trailer trailer,
            List<Scene>scenes,
            List<CaptionItem> captions,
            List<CaptionLiteObject> captionLite,
            List<DewatermarkObject> dewaterList,
            List<BlendEffectObject> blends,
            List<AnimationEffects> animations,
            List<EffectBinding> aeModules,
            List<AEFragmentTrack> aeList,
            List<CustomDrawObject> customDraws,
            List<EffectBinding> bindlist
            ){
        // Cheap checks on the project settings run before the scene list is examined; the scenes
        // list itself must be non-null.
        if(bindlist!= null && bindlist.size() >0){
            return null;
        }
        if(customDraws!= null && customDraws.size() >0){
            return null;
        }
        if(rotation != 0){
            return null;
        }
        if(reverse){
            return null;
        }
        if(audio!= null && !audio.isEmpty()){
            return null;
        }
        if(wb!= null){
            return null;
        }
        if(trailer!=null){
            return null;
        }
        MediaObject obj = null;
        if (1 == scenes.size()) {
            List<MediaObject> objs = scenes.get(0).getAllMedia();
            if (objs != null && objs.size() == 1) {
                MediaObject tmp = objs.get(0);
                if(tmp.getInternalObj().isPassThrough()) {
                    obj = tmp;
                }
            }
        }
        if (obj == null) {
            return obj;
        }
        if (obj.getWidth() != width) {
            return null;
        }
        // The ratio must equal recorder exactly as a float. For example, 1280 by 720 gives
        // 1.7777778f, and any recorder value rounded differently fails. A zero height gives
        // infinity or NaN, which fails rather than throwing.
        if((float)obj.getWidth()/obj.getHeight() != recorder){
            return null;
        }
        if(captions!= null && !captions.isEmpty()){
            return null;
        }
        if(captionLite!= null && !captionLite.isEmpty()){
            return null;
        }
        if(dewaterList!= null && !dewaterList.isEmpty()){
            return null;
        }
        if(blends!= null && !blends.isEmpty()){
            return null;
        }
        if(animations!= null && !animations.isEmpty()){
            return null;
        }
        if(aeModules!= null && !aeModules.isEmpty()){
            return null;
        }
        if(aeList!= null && !aeList.isEmpty()){
            return null;
        }
        return obj;
    }
}
