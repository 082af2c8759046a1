/*
 * Applies a list of overlay items to a VirtualVideo: refreshing them in place, adding them,
 * deleting them, or shifting their start times. Each method walks the list once and branches on
 * the item's concrete type. The first matching instanceof wins, and items of unlisted types are
 * skipped. Word and template items rebuild themselves through refresh, stickers are re-exported
 * through StickerExportHandler at the container's current size, collages go through DataManager,
 * and the remaining types pass their single Pip to the video. The OnChangeDataListener is used
 * only to read that container size.
 */
package com.pelvovik.handler.edit;

import android.content.Context;

import com.pelvovik.handler.StickerExportHandler;
import com.pelvovik.manager.DataManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.GraffitiInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.model.MOInfo;
import com.pelvovik.model.MagnifierEffectInfo;
import com.pelvovik.model.ParticleInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.model.doodle.DoodleInfo;
import com.pelvovik.utils.Utils;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.Pip;

import java.util.List;

class EditDataHelper {
    private static final String TAG = "EditDataHelper";

    /**
     * Refreshes items already in the video. Word items are bound to the given video and view
     * before refresh(false). A sticker with no exported pip list is exported anew; otherwise each
     * pip in its list is updated. Collage, particle, doodle, graffiti, filter, ext effect and
     * magnifier items update their one Pip, and MOInfo items are not touched here.
     */
    static void judgeFresh(Context context, VirtualVideo virtualVideo, VirtualVideoView virtualVideoView, List<IPip> pipIfArrayList, EditDataHandler.OnChangeDataListener onChangeDataListener) {
        for (IPip iPip : pipIfArrayList) {
            if (iPip instanceof WordInfoExt) {
                WordInfoExt wordInfoExt = (WordInfoExt) iPip;
                wordInfoExt.setVirtualVideo(virtualVideo, virtualVideoView);
                wordInfoExt.refresh(false);
            } else if (iPip instanceof WordTemplateInfo) {
                WordTemplateInfo wordTemplateInfo = (WordTemplateInfo) iPip;
                wordTemplateInfo.refresh();
            } else if (iPip instanceof StickerInfo) {
                StickerInfo stickerInfo = (StickerInfo) iPip;
                // Both a null list and an empty list count as not yet exported.
                if (stickerInfo.getList() == null || stickerInfo.getList().size() <= 0) {
                    // Container width and height are read from the listener at call time, so its
                    // container must already be available.
                    StickerExportHandler stickerExportHandler = new StickerExportHandler(context, stickerInfo, onChangeDataListener.getContainer().getWidth(), onChangeDataListener.getContainer().getHeight());
                    stickerExportHandler.export(virtualVideo);

                } else {
                    for (int i = 0, n = stickerInfo.getList().size(); i < n; i++) {
                        virtualVideo.updatePip(stickerInfo.getList().get(i));
                    }
                }

            } else if (iPip instanceof CollageInfo) {
                virtualVideo.updatePip(iPip.getPip());
            } else if (iPip instanceof ParticleInfo) {
                virtualVideo.updatePip(iPip.getPip());
            } else if (iPip instanceof DoodleInfo) {
                virtualVideo.updatePip(iPip.getPip());
            } else if (iPip instanceof GraffitiInfo) {
                virtualVideo.updatePip(iPip.getPip());
            } else if (iPip instanceof FilterInfo) {
                virtualVideo.updatePip(iPip.getPip());
            } else if (iPip instanceof ExtEffectInfo) {
                virtualVideo.updatePip(iPip.getPip());
            } else if (iPip instanceof MagnifierEffectInfo) {
                virtualVideo.updatePip(iPip.getPip());
            }
        }
    }

    /**
     * Deletes every listed item from the video. Collages go through DataManager.removeCollage;
     * every other listed type deletes its single Pip and is skipped when that Pip is null. Here
     * word and template items are deleted by their Pip, while judgeFresh and addPipList handle
     * them through refresh.
     */
    static void removeAll(VirtualVideo virtualVideo, List<IPip> pipIfArrayList) {

        for (IPip iPip : pipIfArrayList) {
            
            if (iPip instanceof CollageInfo) {
                CollageInfo collageInfo = (CollageInfo) iPip;
                DataManager.removeCollage(virtualVideo, collageInfo, false);
            } else if (iPip instanceof MagnifierEffectInfo) {
                Pip pip = iPip.getPip();
                if (pip != null) {
                    virtualVideo.deletePIP(pip, false);
                }
            } else if (iPip instanceof ExtEffectInfo) {
                Pip pip = iPip.getPip();
                if (pip != null) {
                    virtualVideo.deletePIP(pip, false);
                }
            } else if (iPip instanceof WordInfoExt) {

                Pip pip = iPip.getPip();
                if (pip != null) {
                    virtualVideo.deletePIP(pip, false);
                }
            } else if (iPip instanceof WordTemplateInfo) {

                Pip pip = iPip.getPip();
                if (pip != null) {
                    virtualVideo.deletePIP(pip, false);
                }
            } else if (iPip instanceof StickerInfo) {

                Pip pip = iPip.getPip();
                if (pip != null) {
                    virtualVideo.deletePIP(pip, false);
                }
            } else if (iPip instanceof GraffitiInfo) {

                Pip pip = iPip.getPip();
                if (pip != null) {
                    virtualVideo.deletePIP(pip, false);
                }
            } else if (iPip instanceof DoodleInfo) {

                Pip pip = iPip.getPip();
                if (pip != null) {
                    virtualVideo.deletePIP(pip, false);
                }
            } else if (iPip instanceof FilterInfo) {

                Pip pip = iPip.getPip();
                if (pip != null) {
                    virtualVideo.deletePIP(pip, false);
                }
            } else if (iPip instanceof ParticleInfo) {

                Pip pip = iPip.getPip();
                if (pip != null) {
                    virtualVideo.deletePIP(pip, false);
                }
            } else if (iPip instanceof MOInfo) {

                Pip pip = iPip.getPip();
                if (pip != null) {
                    virtualVideo.deletePIP(pip, false);
                }
            }
        }

    }

    /**
     * Inserts each listed item into the video, type by type, along the same lines as removeAll.
     * Collages go through DataManager.upInsertCollage, and word and template items call refresh
     * instead of adding a Pip. Stickers are always re-exported, without the list check judgeFresh
     * makes. The other types add their single Pip when it is non-null.
     */
    static void addPipList(Context context, VirtualVideo virtualVideo, List<IPip> pipIfArrayList, EditDataHandler.OnChangeDataListener onChangeDataListener) {
        for (IPip iPip : pipIfArrayList) {

            if (iPip instanceof CollageInfo) {
                CollageInfo collageInfo = (CollageInfo) iPip;
                DataManager.upInsertCollage(virtualVideo, collageInfo, null);
            } else if (iPip instanceof MagnifierEffectInfo) {
                Pip pip = iPip.getPip();
                if (pip != null) {
                    virtualVideo.addPip(pip, null, false);
                }
            } else if (iPip instanceof ExtEffectInfo) {
                Pip pip = iPip.getPip();
                if (pip != null) {
                    virtualVideo.addPip(pip, null, false);
                }
            } else if (iPip instanceof WordInfoExt) {
                WordInfoExt wordInfoExt = (WordInfoExt) iPip;
                // Unlike judgeFresh, setVirtualVideo is not called before refresh(false).
                wordInfoExt.refresh(false);
            } else if (iPip instanceof WordTemplateInfo) {
                WordTemplateInfo wordTemplateInfo = (WordTemplateInfo) iPip;
                wordTemplateInfo.refresh();
            } else if (iPip instanceof StickerInfo) {
                StickerInfo stickerInfo = (StickerInfo) iPip;
                StickerExportHandler stickerExportHandler = new StickerExportHandler(context, stickerInfo, onChangeDataListener.getContainer().getWidth(), onChangeDataListener.getContainer().getHeight());
                stickerExportHandler.export(virtualVideo);

            } else if (iPip instanceof GraffitiInfo) {
                Pip pip = iPip.getPip();
                if (pip != null) {
                    virtualVideo.addPip(pip, null, false);
                }
            } else if (iPip instanceof DoodleInfo) {
                Pip pip = iPip.getPip();
                if (pip != null) {
                    virtualVideo.addPip(pip, null, false);
                }
                // The doodle's Pip is added first and refresh(true, true) runs afterwards, even
                // when the Pip was null.
                DoodleInfo doodleInfo = (DoodleInfo) iPip;
                doodleInfo.refresh(true, true);
            } else if (iPip instanceof FilterInfo) {
                Pip pip = iPip.getPip();
                if (pip != null) {
                    virtualVideo.addPip(pip, null, false);
                }
            } else if (iPip instanceof ParticleInfo) {
                Pip pip = iPip.getPip();
                if (pip != null) {
                    virtualVideo.addPip(pip, null, false);
                }
            } else if (iPip instanceof MOInfo) {
                Pip pip = iPip.getPip();
                if (pip != null) {
                    virtualVideo.addPip(pip, null, false);
                }
            }


        }

    }


    /**
     * Shifts items whose start falls in either half-open window, [start, end) or [start2, end2),
     * by offset or offset2. The first window is tested first, so an item in both gets only offset.
     * For example, with windows 1000 to 3000 and 3000 to 5000, an item starting at 3000 takes
     * offset2. Only the start is tested, so an item beginning before start is not moved even if it
     * overlaps the window. Particle, doodle, graffiti and MOInfo items are never shifted.
     */
    static void offsetTime(int start, int end, int offset, int start2, int end2, int offset2, List<IPip> pipIfArrayList) {
        for (IPip iPip : pipIfArrayList) {
            if (iPip instanceof WordInfoExt) {
                WordInfoExt wordInfoExt = (WordInfoExt) iPip;
                long start1 = wordInfoExt.getStart();
                if (start1 >= start && start1 < end) {
                    // Word, template, ext effect, magnifier and collage offsets pass through
                    // Utils.ms2s before being applied, while sticker and filter receive the raw
                    // offset.
                    wordInfoExt.offset(Utils.ms2s(offset));
                } else if (start1 >= start2 && start1 < end2) {
                    wordInfoExt.offset(Utils.ms2s(offset2));
                }
            } else if (iPip instanceof StickerInfo) {
                StickerInfo stickerInfo = (StickerInfo) iPip;
                long start1 = stickerInfo.getStart();
                if (start1 >= start && start1 < end) {
                    stickerInfo.offset(offset);
                } else if (start1 >= start2 && start1 < end2) {
                    stickerInfo.offset(offset2);
                }
            } else if (iPip instanceof WordTemplateInfo) {
                WordTemplateInfo wordTemplateInfo = (WordTemplateInfo) iPip;
                long start1 = wordTemplateInfo.getStart();
                if (start1 >= start && start1 < end) {
                    wordTemplateInfo.offset(Utils.ms2s(offset));
                } else if (start1 >= start2 && start1 < end2) {
                    wordTemplateInfo.offset(Utils.ms2s(offset2));
                }
            } else if (iPip instanceof ExtEffectInfo) {
                ExtEffectInfo extEffectInfo = (ExtEffectInfo) iPip;
                // The start from getStartTime goes through Utils.s2ms before it is compared with
                // the integer window bounds.
                int start1 = Utils.s2ms(extEffectInfo.getStartTime());
                if (start1 >= start && start1 < end) {
                    extEffectInfo.offset(Utils.ms2s(offset));
                } else if (start1 >= start2 && start1 < end2) {
                    extEffectInfo.offset(Utils.ms2s(offset2));
                }
            } else if (iPip instanceof MagnifierEffectInfo) {
                MagnifierEffectInfo magnifierEffectInfo = (MagnifierEffectInfo) iPip;
                int start1 = Utils.s2ms(magnifierEffectInfo.getStartTime());
                if (start1 >= start && start1 < end) {
                    magnifierEffectInfo.offset(Utils.ms2s(offset));
                } else if (start1 >= start2 && start1 < end2) {
                    magnifierEffectInfo.offset(Utils.ms2s(offset2));
                }
            } else if (iPip instanceof FilterInfo) {
                FilterInfo filterInfo = (FilterInfo) iPip;
                // The filter start time is compared without conversion, and the filter also
                // receives the raw offset.
                int start1 = filterInfo.getStartTime();
                if (start1 >= start && start1 < end) {
                    filterInfo.offset(offset);
                } else if (start1 >= start2 && start1 < end2) {
                    filterInfo.offset(offset2);
                }
            } else if (iPip instanceof CollageInfo) {
                CollageInfo collageInfo = (CollageInfo) iPip;
                // The collage's start is taken from its media object's timeline position.
                int start1 = Utils.s2ms(collageInfo.getMediaObject().getTimelineFrom());
                if (start1 >= start && start1 < end) {
                    collageInfo.offset(Utils.ms2s(offset));
                } else if (start1 >= start2 && start1 < end2) {
                    collageInfo.offset(Utils.ms2s(offset2));
                }
            }
        }

    }

}
