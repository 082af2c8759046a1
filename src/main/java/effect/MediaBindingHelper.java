/*
 * Places a MediaObject's content onto the visual objects of its layer according to the bind mode
 * read from its internal object. Each mode either computes a layout against a bound group or image
 * and applies it, or in mode 2 computes a show layout for the given image. applyBinding and
 * applyBindingPreview also run HDR, fog and fade steps. applyBindingSimple applies only show
 * rects, and applyTimelineBinding only sets time ranges. All four end with the same visibility
 * rules: source images are hidden, except in mode 2 when the bound group and the parent group are
 * not both present, and both groups follow the show flag.
 */
package effect;

import android.graphics.Rect;

import geometry.ShowRectInfo;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.models.MediaObject;
import com.alvaza.utils.MiscUtils;

import java.util.List;

public class MediaBindingHelper {
    /**
     * In modes 0 and 1 the bound group takes priority over the bound image, and the image used is
     * the media's bound image rather than the image argument. For the group target, mode 1 passes
     * !isKeyFramed as the last argument to applyMediaToVisual while mode 0 passes true. Both modes
     * pass true for the image target.
     */
    public static void applyBinding(MediaObject mediaObject, ImageObject image, List<ImageObject> images, boolean show) {
        LayoutUtils.LayoutResult binding = null;
        MGroup parentGroup;
        MGroup bindedGroup;
        parentGroup = mediaObject.getInternalObj().getParentGroup();
        bindedGroup = mediaObject.getInternalObj().getBindedGroup();
        int layerIndex = mediaObject.getInternalObj().getLayerIndex();
        int bindMode = mediaObject.getInternalObj().getBindMode();
        // For any mode other than 0, 1 or 2, no layout is applied and binding stays null, yet the
        // HDR, fog, fade and visibility steps below still run.
        if (bindMode == 1) {
            ImageObject bindedImage = mediaObject.getBindedImageObject();
            if (bindedGroup != null) {
                binding = ImageObjectBuilder.bindToGroup(mediaObject, bindedGroup, bindedImage,
                        mediaObject.getInternalObj().getSourceRect(),
                        mediaObject.getInternalObj().getTargetRect());
                mediaObject.getInternalObj().setFitResult(binding.isBindingEnabled());
                FlipUtils.applyMediaToVisual(mediaObject, layerIndex, bindedGroup,
                        binding.getLayoutParams(), !mediaObject.getInternalObj().isKeyFramed());
            } else if (bindedImage != null) {
                binding = ImageObjectBuilder.bindToImage(mediaObject, bindedImage,
                        mediaObject.getInternalObj().getSourceRect(),
                        mediaObject.getInternalObj().getTargetRect());
                mediaObject.getInternalObj().setFitResult(binding.isBindingEnabled());
                FlipUtils.applyMediaToVisual(mediaObject, layerIndex, bindedImage,
                        binding.getLayoutParams(), true);
            }
        } else if (bindMode == 2) {
            // Mode 2 needs the image argument; without it only the shared steps below run.
            if (image != null) {
                Rect sourceRect = mediaObject.getInternalObj().getSourceRect();
                ShowRectInfo showLayout =
                        ShowRectCalculator.computeShowLayout(false, mediaObject,
                                image, mediaObject.getInternalObj().isRectDefined(), sourceRect,
                                mediaObject.getInternalObj().getTargetRect());
                // Mode 2 produces no LayoutUtils.LayoutResult, so applyFade falls back to the media's alpha
                // on the images.
                FlipUtils.applyMediaToVisual(mediaObject, layerIndex, image,
                        showLayout, !mediaObject.getInternalObj().isKeyFramed());
            }
        } else if (bindMode == 0) {
            ImageObject bindImage = mediaObject.getBindedImageObject();
            if (bindedGroup != null) {
                binding = ImageObjectBuilder.bindToGroup(mediaObject, bindedGroup, bindImage,
                        mediaObject.getInternalObj().getSourceRect(),
                        mediaObject.getInternalObj().getTargetRect());
                mediaObject.getInternalObj().setFitResult(binding.isBindingEnabled());
                FlipUtils.applyMediaToVisual(mediaObject, layerIndex, bindedGroup,
                        binding.getLayoutParams(), true);
            } else if (bindImage != null) {
                binding = ImageObjectBuilder.bindToImage(mediaObject, bindImage,
                        mediaObject.getInternalObj().getSourceRect(),
                        mediaObject.getInternalObj().getTargetRect());
                mediaObject.getInternalObj().setFitResult(binding.isBindingEnabled());
                FlipUtils.applyMediaToVisual(mediaObject, layerIndex, bindImage,
                        binding.getLayoutParams(), true);
            }
        }
        // Runs for every mode, passing the bound group even when it is null.
        LayerHelper.applyHdr(bindedGroup, mediaObject);
        LayerHelper.applyFog(bindedGroup, mediaObject);
        // Fade reads binding, so the layout chosen above decides which objects get opacity and
        // which get the media's alpha.
        applyFade(binding, mediaObject, bindedGroup, image, images);
        // Example: in mode 2 with both a bound group and a parent group, the image is hidden; if
        // either group is missing it is shown. Every other mode hides the image, and when no
        // single image is given, every image in the list is hidden instead.
        if (image != null) {
            if (bindMode == 2) {
                image.setVisible(!(bindedGroup != null && parentGroup != null));
            } else {
                image.setVisible(false);
            }
        } else if (images != null) {
            for (ImageObject imageObject : images) {
                imageObject.setVisible(false);
            }
        }
        if (bindedGroup != null) {
            bindedGroup.setVisible(show);
        }
        if (parentGroup != null) {
            parentGroup.setVisible(show);
        }
    }

    /**
     * Covers three cases. If binding is enabled, the image or images and the group are set fully
     * opaque. If a result exists but binding is disabled, only the group takes the media's alpha.
     * If there is no result (mode 2, or no target found), the media's alpha goes onto the image
     * or, when that is null, onto each listed image.
     */
    private static void applyFade(LayoutUtils.LayoutResult result, MediaObject mediaObject, MGroup bindedGroup, ImageObject image, List<ImageObject> images) {
        if (result != null) {
            if (result.isBindingEnabled()) {
                if (image != null) {
                    AlvaZaUtils.applyOpacity(image, 1f);
                } else if (images != null) {
                    for (ImageObject imageObject : images) {
                        AlvaZaUtils.applyOpacity(imageObject, 1f);
                    }
                }
                if (bindedGroup != null) {
                    AlvaZaUtils.applyOpacity(bindedGroup, 1f);
                }
            } else {
                if (bindedGroup != null) {
                    AlvaZaUtils.applyGroupAlpha(mediaObject, bindedGroup);
                }
            }
        } else {
            if (image != null) {
                AlvaZaUtils.applyAlpha(mediaObject, image);
            } else if (images != null) {
                for (ImageObject imageObject : images) {
                    AlvaZaUtils.applyAlpha(mediaObject, imageObject);
                }
            }
        }
    }


    /**
     * Modes 0 and 1 follow identical paths here. Each uses bindWithAnimation with the image
     * argument, applies only a show rect, and skips HDR, fog and fade. A group layout is skipped
     * for key-framed media, while an image layout is always applied.
     */
    public static void applyBindingSimple(MediaObject mediaObject, ImageObject image, List<ImageObject> images, boolean show) {
        LayoutUtils.LayoutResult bindingResult;

        MGroup parentGroup;
        MGroup bindedGroup;
        parentGroup = mediaObject.getInternalObj().getParentGroup();
        bindedGroup = mediaObject.getInternalObj().getBindedGroup();
        Rect mediaRect = mediaObject.getInternalObj().getSourceRect();
        ShowRectInfo fixedInfo = null;

        if (image != null) {
            // Computed whenever an image is given, but used only in mode 2.
            fixedInfo = ShowRectCalculator.computeShowLayout(false,
                    mediaObject, image, mediaObject.getInternalObj().isRectDefined(),
                    mediaRect, mediaObject.getInternalObj().getTargetRect());
        }
        int bindMode = mediaObject.getInternalObj().getBindMode();
        if (bindMode == 1) {
            if (bindedGroup != null) {
                bindingResult = ImageObjectBuilder.bindWithAnimation(false, mediaObject, image,
                        mediaObject.getInternalObj().getSourceRect(),
                        mediaObject.getInternalObj().getTargetRect(), bindedGroup);
                mediaObject.getInternalObj().setFitResult(bindingResult.isBindingEnabled());
                if (!mediaObject.getInternalObj().isKeyFramed()) {
                    FlipUtils.applyShowRect(mediaObject, bindedGroup, bindingResult.getLayoutParams());
                }
            } else if (image != null) {
                bindingResult = ImageObjectBuilder.bindWithAnimation(false, mediaObject, image,
                        mediaObject.getInternalObj().getSourceRect(),
                        mediaObject.getInternalObj().getTargetRect(), image);
                mediaObject.getInternalObj().setFitResult(bindingResult.isBindingEnabled());
                FlipUtils.applyShowRect(mediaObject, image, bindingResult.getLayoutParams());
            }
        } else if (bindMode == 0) {
            if (bindedGroup != null) {
                bindingResult = ImageObjectBuilder.bindWithAnimation(false, mediaObject, image,
                        mediaObject.getInternalObj().getSourceRect(),
                        mediaObject.getInternalObj().getTargetRect(), bindedGroup);
                mediaObject.getInternalObj().setFitResult(bindingResult.isBindingEnabled());
                if (!mediaObject.getInternalObj().isKeyFramed()) {
                    FlipUtils.applyShowRect(mediaObject, bindedGroup, bindingResult.getLayoutParams());
                }
            } else if (image != null) {
                bindingResult = ImageObjectBuilder.bindWithAnimation(false, mediaObject, image
                        , mediaObject.getInternalObj().getSourceRect(),
                        mediaObject.getInternalObj().getTargetRect(), image);
                mediaObject.getInternalObj().setFitResult(bindingResult.isBindingEnabled());
                FlipUtils.applyShowRect(mediaObject, image, bindingResult.getLayoutParams());
            }

        } else if (bindMode == 2 && image != null && !mediaObject.getInternalObj().isKeyFramed()) {
            FlipUtils.applyShowRect(mediaObject, image, fixedInfo);
        }
        if (image != null) {
            if (bindMode == 2) {
                image.setVisible(!(bindedGroup != null && parentGroup != null));
            } else {
                image.setVisible(false);
            }
        } else if (images != null) {
            for (ImageObject imageObject : images) {
                imageObject.setVisible(false);
            }
        }
        if (bindedGroup != null) {
            bindedGroup.setVisible(show);
        }
        if (parentGroup != null) {
            parentGroup.setVisible(show);
        }
    }

    /**
     * Follows applyBinding with three differences. Mode 1 binds the image argument instead of the
     * media's bound image. Mode 0 passes !isKeyFramed for both its group and image targets. Mode 2
     * uses the show layout computed up front.
     */
    public static void applyBindingPreview(MediaObject mediaObject, ImageObject image, List<ImageObject> images, boolean show) {
        LayoutUtils.LayoutResult binding = null;
        MGroup parentGroup;
        MGroup bindedGroup;
        parentGroup = mediaObject.getInternalObj().getParentGroup();
        bindedGroup = mediaObject.getInternalObj().getBindedGroup();
        Rect mediaRect = mediaObject.getInternalObj().getSourceRect();
        ShowRectInfo fixedInfo = null;
        // Computed before the mode is checked, and read only by the mode 2 branch.
        if (image != null) {
            fixedInfo = ShowRectCalculator.computeShowLayout(false, mediaObject,
                    image, mediaObject.getInternalObj().isRectDefined(), mediaRect,
                    mediaObject.getInternalObj().getTargetRect());
        }
        int layerIndex = mediaObject.getInternalObj().getLayerIndex();
        int bindMode = mediaObject.getInternalObj().getBindMode();
        if (bindMode == 1) {
            if (bindedGroup != null) {
                binding = ImageObjectBuilder.bindToGroup(mediaObject, bindedGroup, image,
                        mediaObject.getInternalObj().getSourceRect(),
                        mediaObject.getInternalObj().getTargetRect());
                mediaObject.getInternalObj().setFitResult(binding.isBindingEnabled());
                FlipUtils.applyMediaToVisual(mediaObject, layerIndex, bindedGroup,
                        binding.getLayoutParams(), !mediaObject.getInternalObj().isKeyFramed());
            } else if (image != null) {
                binding = ImageObjectBuilder.bindToImage(mediaObject, image,
                        mediaObject.getInternalObj().getSourceRect(),
                        mediaObject.getInternalObj().getTargetRect());
                mediaObject.getInternalObj().setFitResult(binding.isBindingEnabled());
                FlipUtils.applyMediaToVisual(mediaObject, layerIndex, image,
                        binding.getLayoutParams(), true);
            }
        } else if (bindMode == 0) {
            if (bindedGroup != null) {
                binding = ImageObjectBuilder.bindToGroup(mediaObject, bindedGroup,
                        mediaObject.getBindedImageObject(),
                        mediaObject.getInternalObj().getSourceRect(),
                        mediaObject.getInternalObj().getTargetRect());
                mediaObject.getInternalObj().setFitResult(binding.isBindingEnabled());
                FlipUtils.applyMediaToVisual(mediaObject, layerIndex, bindedGroup,
                        binding.getLayoutParams(), !mediaObject.getInternalObj().isKeyFramed());
            } else if (mediaObject.getBindedImageObject() != null) {
                binding = ImageObjectBuilder.bindToImage(mediaObject,
                        mediaObject.getBindedImageObject(),
                        mediaObject.getInternalObj().getSourceRect(),
                        mediaObject.getInternalObj().getTargetRect());
                mediaObject.getInternalObj().setFitResult(binding.isBindingEnabled());
                FlipUtils.applyMediaToVisual(mediaObject, layerIndex,
                        mediaObject.getBindedImageObject(), binding.getLayoutParams(),
                        !mediaObject.getInternalObj().isKeyFramed());
            }
        } else if (bindMode == 2 && image != null) {
            FlipUtils.applyMediaToVisual(mediaObject, layerIndex, image,
                    fixedInfo, !mediaObject.getInternalObj().isKeyFramed());
        }
        LayerHelper.applyHdr(bindedGroup, mediaObject);
        LayerHelper.applyFog(bindedGroup, mediaObject);
        applyFade(binding, mediaObject, bindedGroup, image, images);
        if (image != null) {
            if (bindMode == 2) {
                image.setVisible(!(bindedGroup != null && parentGroup != null));
            } else {
                image.setVisible(false);
            }
        } else if (images != null) {
            for (ImageObject imageObject : images) {
                imageObject.setVisible(false);
            }
        }
        if (bindedGroup != null) {
            bindedGroup.setVisible(show);
        }
        if (parentGroup != null) {
            parentGroup.setVisible(show);
        }
    }


    /**
     * Touches timing only in mode 1; in every other mode it does nothing but apply the shared
     * visibility rules.
     */
    public static void applyTimelineBinding(MediaObject mediaObject, ImageObject image, List<ImageObject> images, boolean show) {
        MGroup parentGroup = mediaObject.getInternalObj().getParentGroup();
        MGroup bindedGroup = mediaObject.getInternalObj().getBindedGroup();

        int bindMode = mediaObject.getInternalObj().getBindMode();
        if (bindMode == 1) {
            ImageObjectBuilder.applyTimeRange(mediaObject, image);
            if (parentGroup != null) {
                // The ranges are set only the first time, while the internal time range is still
                // null. Later calls leave them unchanged, even if the timeline bounds have changed
                // since.
                if (mediaObject.getInternalObj().getTimeRange() == null) {
                    // The parent group receives the values converted by MiscUtils.s2ms, while the
                    // internal object keeps the unconverted timeline bounds.
                    int tFrom = MiscUtils.s2ms(mediaObject.getTimelineFrom());
                    int tTo = MiscUtils.s2ms(mediaObject.getTimelineTo());
                    mediaObject.getInternalObj().setTimeRange(mediaObject.getTimelineFrom(), mediaObject.getTimelineTo());
                    parentGroup.setTimeRange(tFrom, tTo);
                }
            }
        }

        if (image != null) {
            if (bindMode == 2) {
                image.setVisible(!(bindedGroup != null && parentGroup != null));
            } else {
                image.setVisible(false);
            }
        } else if (images != null) {
            for (ImageObject object : images) {
                object.setVisible(false);
            }
        }
        if (bindedGroup != null)
            bindedGroup.setVisible(show);
        if (parentGroup != null)
            parentGroup.setVisible(show);
    }
}
