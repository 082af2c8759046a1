/*
 * Binds a list of RecordAudioInfo entries, mixing directories and audio files, into RecyclerView
 * rows, and forwards play, more, share and selection taps to an OnFileLibraryListener. addAll
 * replaces the list. onBindViewHolder styles each row by three things: whether it is a directory,
 * whether its position equals the inherited lastCheck, and whether multiple-choice mode is on. The
 * selection lives in mChoicePosition as stringified positions. onAddMultipleChoice toggles it,
 * setSelectAll rebuilds it, and each state change ends with notifyDataSetChanged so every row
 * redraws. A listener must be set through setFileLibraryListener before rows are tapped or the
 * lastCheck row is bound, because it is called without a null check.
 */
package com.pelvovik.demo.recorder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.demo.recorder.bean.RecordAudioInfo;
import com.pelvovik.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 文件库适配器
 *
 */

public class FileLibraryAdapter extends BaseRVAdapter<FileLibraryAdapter.ViewHolder> {

    /**
     * Backing rows, replaced only through addAll; its indices are the positions passed to the
     * listener and stored in mChoicePosition.
     */
    private ArrayList<RecordAudioInfo> audioList = new ArrayList<>();
    private OnFileLibraryListener mFileLibraryListener;

    private boolean isSelectAll;
    /**
     * Selected rows, each held as String.valueOf(position), so row 3 is stored as "3"; toggling
     * keeps each position string at most once.
     */
    private final List<String> mChoicePosition = new ArrayList<>();
    /**
     * When true, row taps toggle selection instead of playing, and the share and more buttons are
     * hidden on every row.
     */
    private boolean mMultipleChoice;

    public FileLibraryAdapter(){
        isSelectAll = false;
        mMultipleChoice = false;
    }

    /**
     * Replaces the whole list rather than appending, then redraws every row; mChoicePosition and
     * lastCheck are not touched here.
     */
    public void addAll(List<RecordAudioInfo> list){
        audioList.clear();
        audioList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * ArrayList.get throws IndexOutOfBoundsException for any position outside 0 to getItemCount()
     * - 1.
     */
    public RecordAudioInfo getAudio(int position){
        return audioList.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView adds the view itself; parent only supplies
        // the layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_library, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final RecordAudioInfo info = audioList.get(position);

        // Both branches set every view's state because a recycled holder keeps the previous row's
        // visibility. Share and more use INVISIBLE rather than GONE, so they keep their space in
        // the row.
        if (info.isDirectory()){
            viewHolder.mPlay.setBackgroundResource(R.drawable.ic_file_library);
            viewHolder.mGeshi.setVisibility(View.GONE);
            viewHolder.ll_file.setVisibility(View.GONE);
            viewHolder.mShare.setVisibility(View.INVISIBLE);
            viewHolder.mMore.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mPlay.setBackgroundResource(R.drawable.vemultitrack_recorder_file_library_play);
            viewHolder.mGeshi.setVisibility(View.VISIBLE);
            viewHolder.ll_file.setVisibility(View.VISIBLE);
            viewHolder.mShare.setVisibility(View.VISIBLE);
            viewHolder.mMore.setVisibility(View.VISIBLE);
        }

        if (info.isDirectory()) {
            // Directories show their entry count in brackets, e.g. name Demo with getNumber() 4 is
            // shown as Demo(4).
            viewHolder.mName.setText(info.getName() + "(" + info.getNumber() + ")");
        } else {
            viewHolder.mName.setText(info.getName());
        }
        viewHolder.mGeshi.setText(info.getFormat());
        viewHolder.mDaxiao.setText(info.getSize());
        viewHolder.mShichang.setText(DateTimeUtils.stringForTime(info.getDuration()));
        viewHolder.mRiqi.setText(DateTimeUtils.getDate(info.getCreateTime()));


        // In multiple-choice mode the play icon ignores taps. Otherwise the row becomes lastCheck,
        // so the redraw can switch its icon to stop when the listener reports playing.
        viewHolder.mPlay.setOnClickListener(view -> {
            if (mMultipleChoice) return;
            lastCheck = position;
            mFileLibraryListener.onPlay(info.isDirectory(), position);
            notifyDataSetChanged();
        });

        // In multiple-choice mode, tapping the row body toggles selection for files and ignores
        // directories; outside that mode it acts like the play icon.
        viewHolder.ll_play.setOnClickListener(view -> {
            if (mMultipleChoice){
                if(!audioList.get(position).isDirectory()){
                    onAddMultipleChoice(position);
                }
            } else {
                lastCheck = position;
                mFileLibraryListener.onPlay(info.isDirectory(), position);
            }
            notifyDataSetChanged();
        });
        viewHolder.mMore.setOnClickListener(view -> mFileLibraryListener.onMore(info.isDirectory(), position));

        viewHolder.mShare.setOnClickListener(view -> mFileLibraryListener.onShare(position));

        // The checkbox toggles selection without checking the mode, but binding only makes it
        // visible for file rows in multiple-choice mode.
        viewHolder.cbChoice.setOnClickListener(view -> {
            if(!audioList.get(position).isDirectory()){
                onAddMultipleChoice(position);
            }
        });

        //isPlay  正在播放
        if (lastCheck==position){
            // Only the lastCheck row polls the listener. When the listener reports playing, that
            // row shows the stop icon; otherwise it falls back to the same directory or file icon
            // chosen above.
            if (mFileLibraryListener.isPlay()){
                viewHolder.mPlay.setBackgroundResource(R.drawable.vemultitrack_recorder_file_library_stop);
            } else {
                if (info.isDirectory()) {
                    viewHolder.mPlay.setBackgroundResource(R.drawable.ic_file_library);
                } else {
                    viewHolder.mPlay.setBackgroundResource(R.drawable.vemultitrack_recorder_file_library_play);
                }
            }
        } else {
            if (info.isDirectory()) {
                viewHolder.mPlay.setBackgroundResource(R.drawable.ic_file_library);
            } else {
                viewHolder.mPlay.setBackgroundResource(R.drawable.vemultitrack_recorder_file_library_play);
            }
        }

        // This block runs after the directory block above and overrides its share and more
        // visibility. In multiple-choice mode both are hidden on every row, and the checkbox image
        // shows whether this position string is in mChoicePosition.
        if (mMultipleChoice) {
            if(!info.isDirectory()){
                viewHolder.cbChoice.setVisibility(View.VISIBLE);
            } else {
                viewHolder.cbChoice.setVisibility(View.GONE);
            }
            viewHolder.mMore.setVisibility(View.INVISIBLE);
            viewHolder.mShare.setVisibility(View.INVISIBLE);

            if(mChoicePosition.contains(String.valueOf(position))){
                viewHolder.cbChoice.setImageResource(R.drawable.ic_select_p);
            } else {
                viewHolder.cbChoice.setImageResource(R.drawable.ic_select_n);
            }
        } else {
            if (info.isDirectory()){
                viewHolder.mMore.setVisibility(View.INVISIBLE);
                viewHolder.mShare.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.mMore.setVisibility(View.VISIBLE);
                viewHolder.mShare.setVisibility(View.VISIBLE);
            }
            viewHolder.cbChoice.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return audioList.size();
    }

    /**
     * Clears the selection first and, when true, adds each non-directory position, e.g. rows [dir,
     * file, file] give "1" and "2". Because onAddMultipleChoice toggles, the clear beforehand is
     * what keeps already selected rows from being deselected. Each add also fires onChoice and a
     * redraw.
     */
    public void setSelectAll(boolean isSelectAll){
        this.isSelectAll = isSelectAll;
        mChoicePosition.clear();
        if(isSelectAll) {
            for (int i = 0, size = audioList.size(); i < size; i++) {
                if(!audioList.get(i).isDirectory()){
                    onAddMultipleChoice(i);
                }
            }
        }
        notifyDataSetChanged();
    }
    /**
     * Returns the field itself rather than a copy, so callers see later toggles and their changes
     * affect what binding shows.
     */
    public List<String> getChoicePosition() {
        return mChoicePosition;
    }

    /**
     * Toggles one position: a present string is removed and an absent one is added. The listener
     * is then told whether anything is still selected, e.g. removing the only entry "2" reports
     * false.
     */
    private void onAddMultipleChoice(int position){
        String itemPosition = String.valueOf(position);
        if (mChoicePosition.contains(itemPosition)){
            mChoicePosition.remove(itemPosition);
        } else{
            mChoicePosition.add(itemPosition);
        }
        mFileLibraryListener.onChoice(mChoicePosition.size() > 0);
        notifyDataSetChanged();
    }

    /**
     * Entering the mode clears any earlier selection; leaving it keeps mChoicePosition unchanged.
     */
    public void setMultipleChoice(boolean isMultipleChoice) {
        mMultipleChoice = isMultipleChoice;
        if(isMultipleChoice){
            mChoicePosition.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Looks up each child view once per holder so that binding reuses the references instead of
     * searching the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_file;
        private LinearLayout ll_play;
        private ImageView mPlay,mMore,mShare;
        private TextView mName,mGeshi,mDaxiao,mShichang,mRiqi;

        ImageView cbChoice;

        public ViewHolder(View v) {
            super(v);
            ll_file = (LinearLayout) v.findViewById(R.id.ll_file);
            ll_play = (LinearLayout) v.findViewById(R.id.ll_play);
            mPlay = (ImageView) v.findViewById(R.id.iv_play);
            mMore = (ImageView) v.findViewById(R.id.iv_more);
            mShare = (ImageView) v.findViewById(R.id.iv_share);
            mName = (TextView) v.findViewById(R.id.tv_name);
            mGeshi = (TextView) v.findViewById(R.id.tv_geshi);
            mDaxiao = (TextView) v.findViewById(R.id.tv_daxiao);
            mShichang = (TextView) v.findViewById(R.id.tv_shichang);
            mRiqi = (TextView) v.findViewById(R.id.tv_riqi);
            cbChoice =  v.findViewById(R.id.holdChoice);
        }
    }

    /**
     * Positions passed to these callbacks are adapter positions; isPlay is polled while the
     * lastCheck row is bound.
     */
    public interface OnFileLibraryListener {
        boolean isPlay();
        void onPlay(boolean isDirectory, int Position);
        void onMore(boolean isDirectory, int Position);
        void onShare(int Position);
        void onChoice(boolean isChoice);
    }

    public void setFileLibraryListener(OnFileLibraryListener fileLibraryListener) {
        mFileLibraryListener = fileLibraryListener;
    }
}
