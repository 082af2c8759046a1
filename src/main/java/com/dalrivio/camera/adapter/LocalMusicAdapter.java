/*
 * Backs a ListView of local sounds from one list of TreeNode rows. It builds the header and sound
 * rows in code and highlights the row at mChecked. replace fills the rows and restores the
 * selection by matching each sound's local path, while clear empties them and stops any playback.
 * onItemClick drives selection: a first tap on a sound moves mChecked and may start a MediaPlayer
 * preview, and a second or confirmed tap stops the preview and passes the sound to the
 * OnSelectionListener. onStart and onStop toggle mVisible, and onPause, onStop and onDestroy pause
 * or release the single MediaPlayer the adapter holds.
 */
package com.dalrivio.camera.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrivio.bean.MusicData;
import com.dalrivio.camera.fragment.CloudSoundFragment;
import com.dalrivio.helper.DateTimeUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's sounds as a list: section headers (type 1) and sound rows (type 0). A tap on a
 * sound selects it and plays a preview; a tap on the selected sound (or, with autoPlay off, the
 * "use" text of its row) hands it to the listener.
 */
public class LocalMusicAdapter extends BaseAdapter {

    /**
     * A row: a header (type 1, text) or a sound (type 0, childs).
     */
    public static class TreeNode {
        public MusicData childs;
        public int type;
        public String text;
        public int tag;
        public int sectionPosition;
        public int listPosition;
    }

    private final Context mContext;
    private final List<TreeNode> mNodes = new ArrayList<>();
    private CloudSoundFragment.OnSelectionListener mListener;
    private ListView mListView;
    private MediaPlayer mPlayer;
    /**
     * Index into mNodes of the selected sound row, or -1 for none. It is reset whenever the rows
     * are replaced or cleared, since an old index would then point at a different row.
     */
    private int mChecked = -1;
    private boolean mCanAutoPlay = true;
    /**
     * Set by onStart and cleared by onStop. While true, a new selection starts a preview even when
     * auto play is off.
     */
    private boolean mVisible = false;

    public LocalMusicAdapter(Context context) {
        mContext = context;
    }

    public void setSoundListener(CloudSoundFragment.OnSelectionListener listener) {
        mListener = listener;
    }

    public void setListView(ListView listView) {
        mListView = listView;
    }

    /**
     * Whether a selected sound starts playing by itself.
     */
    public void setCanAutoPlay(boolean canAutoPlay) {
        mCanAutoPlay = canAutoPlay;
    }

    /**
     * Appends without calling notifyDataSetChanged and leaves mChecked unchanged, so the list only
     * shows the new row after a later refresh.
     */
    public synchronized void addTreeNode(TreeNode node) {
        mNodes.add(node);
    }

    public synchronized void clear() {
        // The preview is released before the rows go, so no sound keeps playing for a row that no
        // longer exists.
        stopPreview();
        mNodes.clear();
        mChecked = -1;
        notifyDataSetChanged();
    }

    /**
     * Shows nodes, with the sound at lastPath (if any) selected.
     */
    public synchronized void replace(List<TreeNode> nodes, String lastPath) {
        mNodes.clear();
        mNodes.addAll(nodes);
        mChecked = -1;
        if (!TextUtils.isEmpty(lastPath)) {
            // Scans in order and keeps the first row whose sound has this local path. Header rows
            // have null childs and are skipped. With no match or an empty lastPath, nothing is
            // selected.
            for (int i = 0; i < mNodes.size(); i++) {
                TreeNode node = mNodes.get(i);
                if (node.childs != null && lastPath.equals(node.childs.getLocalPath())) {
                    mChecked = i;
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public synchronized int getCount() {
        return mNodes.size();
    }

    @Override
    public synchronized TreeNode getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than 1 is drawn as a sound row, so the view type always stays within the
        // two types declared by getViewTypeCount.
        return getItem(position).type == 1 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TreeNode node = getItem(position);
        float density = mContext.getResources().getDisplayMetrics().density;
        // 12dp in pixels; for example, a density of 3.0 gives 36 px.
        int pad = (int) (12 * density);
        if (node.type == 1) {
            TextView header = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
            header.setPadding(pad, pad, pad, pad / 2);
            header.setTypeface(Typeface.DEFAULT_BOLD);
            header.setText(node.text);
            return header;
        }
        LinearLayout row;
        TextView title;
        TextView duration;
        // A recycled sound row finds its title at child 0 and its duration at child 1, the order
        // in which the else branch adds them.
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
            title = (TextView) row.getChildAt(0);
            duration = (TextView) row.getChildAt(1);
        } else {
            row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            title = new TextView(mContext);
            title.setSingleLine(true);
            title.setEllipsize(TextUtils.TruncateAt.END);
            row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            duration = new TextView(mContext);
            duration.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            row.addView(duration);
        }
        MusicData data = node.childs;
        // A row without a sound shows empty texts instead of failing on null.
        title.setText(data == null ? "" : data.getName());
        duration.setText(data == null ? "" : DateTimeUtils.stringForTime(data.getDuration()));
        boolean checked = position == mChecked;
        // The selected row is drawn in the accent colour and all other rows in the normal colours,
        // so a recycled view never keeps a stale highlight.
        title.setTextColor(checked ? Color.rgb(0xff, 0x5a, 0x5f) : Color.WHITE);
        duration.setTextColor(checked ? Color.rgb(0xff, 0x5a, 0x5f) : Color.LTGRAY);
        return row;
    }

    /**
     * A tap on row position: a first tap selects (and previews) the sound, a tap on the selected
     * sound, or confirm, hands it to the listener.
     */
    public void onItemClick(View view, int position, boolean confirm) {
        // Positions outside the current rows are ignored, because a tap can arrive after the list
        // has been replaced with fewer rows.
        if (position < 0 || position >= getCount()) {
            return;
        }
        TreeNode node = getItem(position);
        if (node.type == 1 || node.childs == null) {
            return;
        }
        // A confirmed tap, or a tap on the row that is already selected, ends the preview and
        // reports the sound without changing mChecked.
        if (confirm || position == mChecked) {
            stopPreview();
            if (mListener != null) {
                mListener.onSelection(node.childs);
            }
            return;
        }
        mChecked = position;
        notifyDataSetChanged();
        // With auto play off and the adapter not marked visible, the row is selected but no sound
        // plays.
        if (mCanAutoPlay || mVisible) {
            startPreview(node.childs.getLocalPath());
        }
    }

    private void startPreview(String path) {
        // Only one preview exists at a time: any earlier player is released before a new one is
        // made.
        stopPreview();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(path);
            // prepareAsync returns at once, and playback starts from this callback once the source
            // is ready.
            mPlayer.setOnPreparedListener(MediaPlayer::start);
            // The player is released when the sound ends, so mPlayer is null again after a full
            // play.
            mPlayer.setOnCompletionListener(mp -> stopPreview());
            mPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // A bad path or player error releases the half-set-up player, and nothing is thrown to
            // the caller.
            stopPreview();
        }
    }

    private void stopPreview() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    public void onStart() {
        mVisible = true;
    }

    public void onPause() {
        // Pausing keeps the player allocated; it is only released later by stopPreview.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    public void onStop() {
        // Clearing mVisible here means that, while stopped, selections preview only if auto play
        // is on.
        mVisible = false;
        stopPreview();
    }

    public void onDestroy() {
        stopPreview();
        mListView = null;
    }
}
