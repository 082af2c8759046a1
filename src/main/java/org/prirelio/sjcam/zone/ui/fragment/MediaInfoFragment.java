/*
 * Bottom-sheet dialog that shows one media file's path, date, size, resolution and, for videos,
 * its duration. The MediaInfo arrives as the "media" parcelable in the arguments during onCreate,
 * views are bound in onCreateView, and setData fills them in onActivityCreated once both are
 * ready.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.alvaza.base.lib.ui.ExtTextView;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.entity.MediaInfo;
import org.prirelio.sjcam.zone.ui.widget.PreferenceSubWidget;
import org.prirelio.sjcam.zone.utils.StrUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;

public class MediaInfoFragment extends BottomSheetDialogFragment {
    private ExtTextView path;
    private MediaInfo media;
    private PreferenceSubWidget date;
    private PreferenceSubWidget resolution, duration, size;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
        // The fragment must be given arguments with a "media" entry; without an arguments bundle,
        // getArguments() returns null and this line throws.
        media = getArguments().getParcelable("media");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a page statistic keyed by this class, which the end call in onPause closes.
        UmengUtils.startStatistics(this.getClass());
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengUtils.endStatistics(this.getClass());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media_info, container, false);
        path = (ExtTextView) view.findViewById(R.id.tvItemCaption);
        date = (PreferenceSubWidget) view.findViewById(R.id.ps_date);
        size = (PreferenceSubWidget) view.findViewById(R.id.ps_size);
        resolution = (PreferenceSubWidget) view.findViewById(R.id.ps_fbl);
        duration = (PreferenceSubWidget) view.findViewById(R.id.ps_duration);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setData();
    }

    private void setData() {
        if (media != null) {
            path.setText(media.getPath());
            date.setDesc(StrUtils.toStrDate2(media.getDate(), "yyyy-MM-dd HH:mm:ss"));
            // Formatter turns the byte count into a unit-scaled string for the current locale.
            size.setDesc(Formatter.formatFileSize(getContext(), media.getFileSize()));
            resolution.setDesc(media.getResolution());
            // type 1 is video
            if (media.getType() == 1) {
                // The duration row is shown only for videos; for other types it keeps the
                // visibility the layout gives it.
                duration.setVisibility(View.VISIBLE);
                // getDuration2 must be a decimal string of milliseconds: for example, "125000"
                // gives 125 seconds for formatTime, and a non-numeric value makes parseInt throw.
                int seconds = (int) (Integer.parseInt(media.getDuration2()) / 1000L);
                duration.setDesc(StrUtils.formatTime(seconds));
            }
        }
    }
}
