package org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk;

import android.content.Context;

import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.VideoConfig;
import com.dalrivio.publik.utils.SysAlertDialog;
import com.pelvovik.utils.PathUtils;

/**
 * Exports the older editor's video to an MP4 file. The video is filled by the host's callback (the
 * same way as its preview), in the chosen proportion and background color, with a progress dialog.
 * At the end the host (an IExportInterface) gets the state and, on success, the file.
 */
public class ExportHandler {

    /**
     * Fills the video to export.
     */
    public interface IReload {
        void reload(VirtualVideo virtualVideo);
    }

    private static final int MAX_SIDE = 1280;

    private final Context mContext;
    private final IReload mReload;

    public ExportHandler(Context context, IReload reload) {
        mContext = context;
        mReload = reload;
    }

    /**
     * proportion: width / height (0: as the clips are); withWatermark is kept for the host's
     * setting, the engine adds the watermark from its own configuration.
     */
    public void onExport(float proportion, boolean withWatermark, int backgroundColor) {
        final VirtualVideo virtualVideo = new VirtualVideo();
        mReload.reload(virtualVideo);
        VideoConfig config = new VideoConfig();
        float ratio = proportion != 0 ? proportion : CoreUtils.getMetrics().widthPixels
                / (float) Math.max(1, CoreUtils.getMetrics().heightPixels);
        config.setAspectRatio(MAX_SIDE, ratio);
        config.setBackgroundColor(backgroundColor);
        final String path = PathUtils.getTempFileNameForSdcard("export", "mp4");
        SysAlertDialog.showLoadingDialog(mContext, mContext.getString(org.prirelio.sjcam.zone.R.string.exporting));
        virtualVideo.export(mContext, path, config, new ExportListener() {
            @Override
            public void onExportStart() {
            }

            @Override
            public boolean onExporting(int progress, int max) {
                return true;
            }

            @Override
            public void onExportEnd(int result, int extra, String info) {
                SysAlertDialog.cancelLoadingDialog();
                virtualVideo.release();
                boolean ok = result >= VirtualVideo.RESULT_SUCCESS;
                if (mContext instanceof IExportInterface) {
                    IExportInterface host = (IExportInterface) mContext;
                    host.onExprotState(ok);
                    if (ok) {
                        host.onExportSuccess(path);
                    }
                }
            }
        });
    }
}
