/*
 * Shows a RecyclerView list of short-video drafts or cloud backups, and the constructor's type
 * picks which bind path fills each row. addData sets the items. Selections, running downloads,
 * failed downloads and upload requests are all kept as lists of positions written as strings, so
 * they point at list slots rather than at items. Clicks go to OnDraftRecyclerListener. A backup
 * row with no local zip starts startDown, then downFile, then the DownLoadUtils callbacks, then
 * downFinished or endDown, which clear the marks and rebind; upload marks a position first so the
 * finished download reports upload as true.
 */
package com.pelvovik.demo.draft;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.api.IShortVideoInfo;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DraftAdapter extends RecyclerView.Adapter<DraftAdapter.DraftHolder> {
    /**
     * onBindViewHolder compares against these two values only; any other type binds nothing into
     * the holder.
     */
    public final static int TYPE_DRAFT = 1;
    public final static int TYPE_BACKUP = 2;
    /**
     * A request made while the cap is reached is dropped, not queued.
     */
    private final static int MAX_DOWN = 10;//同时最多下载10个

    private final ArrayList<IShortVideoInfo> mInfoList = new ArrayList<>();
    private final Context mContext;
    private final int mTypeStatue;
    /**
     * Positions are stored as decimal strings (position 3 is "3"), so contains and remove match by
     * String equality, never by index.
     */
    private final List<String> mChoicePosition = new ArrayList<>();

    private OnDraftRecyclerListener mListener;

    /**
     * A position here shows the loading view on its backup row and blocks a second start of the
     * same download.
     */
    private final ArrayList<String> mDownList = new ArrayList<>();
    /**
     * Only a successful finish removes an entry; endDown leaves this list alone.
     */
    private final ArrayList<String> mDownFailList = new ArrayList<>();
    /**
     * downFinished reads this list so that a download begun by upload passes true to onClickEdit.
     */
    private final ArrayList<String> mUploadList = new ArrayList<>();

    private boolean mMultipleChoice = false;

    /**
     * Six dp converted to pixels, used as the corner radius of the retry icon in every holder.
     */
    private final int ROUNDED_CORNER;
    private RequestManager mRequestManager;
    /**
     * Zero picks item_draft and opens the editor on a draft row click; other values pick
     * item_draft_new and play instead.
     */
    private int mMode = 0;

    public DraftAdapter(Context context, int typeStatue, RequestManager requestManager, int mode) {
        this.mContext = context;
        this.mTypeStatue = typeStatue;
        ROUNDED_CORNER = CoreUtils.dip2px(context, 6);
        this.mRequestManager = requestManager;
        mMode = mode;
    }

    @Override
    public DraftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The tablet check wins, so on a large screen mMode changes only the click behaviour, not
        // the layout.
        if (isPad(mContext)) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_draft_pad, parent, false);
        } else if (mMode == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_draft, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_draft_new, parent, false);
        }
        return new DraftHolder(view);
    }

    @Override
    public void onBindViewHolder(DraftHolder holder, int position) {
        if (mTypeStatue == TYPE_DRAFT) {
            onBindDraft(holder, position);
        } else if (mTypeStatue == TYPE_BACKUP) {
            onBindBackup(holder, position);
        }
    }

    private void onBindDraft(DraftHolder holder, int position) {
        // Recycled holders may carry visibility from a backup row, so each view is reset before
        // binding.
        holder.tvNum.setVisibility(View.VISIBLE);
        holder.ivDownload.setVisibility(View.GONE);

        holder.mLoadingView.setVisibility(View.GONE);
        holder.mIvFailAgain.setVisibility(View.GONE);

        IShortVideoInfo info = mInfoList.get(position);
        GlideUtils.setIcon(mRequestManager, holder.ivThumb, info.getCover(), String.valueOf(info.getUpdateTime()));
        holder.tvName.setText(info.getName());
        holder.tvUpdateTime.setText(getUpdateTime(info.getUpdateTime()));
        String time = mContext.getString(R.string.vemultitrack_duration_text, info.getDuration());
        // Bytes become whole MiB, truncated: 2,621,440 bytes gives 2, and anything under 1 MiB
        // gives 0, so no size is shown.
        int size = (int) (info.getDraftSize() / (1024f * 1024));
        if (size > 0) {
            holder.tvDuration.setText(String.format(Locale.CHINA, "%s  %s", time, mContext.getString(R.string.vemultitrack_draft_size, size)));
        } else {
            holder.tvDuration.setText(time);
        }
        holder.tvNum.setText(mContext.getString(R.string.vemultitrack_short_num, info.getSceneNum(), info.getMusicNum()));
        // A tap on the cover is ignored during multiple choice, so it cannot start playback while
        // items are being picked.
        holder.ivThumb.setOnClickListener(v -> {
            if (mMultipleChoice) {
                return;
            }
            if (mListener != null) {
                mListener.onClickPlay(position);
            }
        });
        holder.ivMore.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickMore(position);
            }
        });
        // During multiple choice the row toggles its selection; otherwise mode 0 edits and other
        // modes play.
        holder.itemView.setOnClickListener(v -> {
            if (mMultipleChoice) {
                onAddMultipleChoice(position);
            } else {
                if (mListener != null) {
                    if (mMode == 0) {
                        mListener.onClickEdit(position, false);
                    } else {
                        mListener.onClickPlay(position);
                    }
                }
            }
        });
        // The choice marker takes the place of the more button while choosing.
        if (mMultipleChoice) {
            holder.cbChoice.setVisibility(View.VISIBLE);
            holder.ivMore.setVisibility(View.GONE);
            if (mChoicePosition.contains(String.valueOf(position))) {
                holder.cbChoice.setImageResource(R.drawable.ic_select_p);
            } else {
                holder.cbChoice.setImageResource(R.drawable.ic_select_n);
            }
        } else {
            holder.cbChoice.setVisibility(View.GONE);
            holder.ivMore.setVisibility(View.VISIBLE);
        }

        // Backed-up drafts show the upload icon or the cloud icon depending on isUpload.
        if (info.isBackup()) {
            if (info.isUpload()) {
                holder.ivBackup.setImageResource(R.drawable.ic_draft_backup_upload);
            } else {
                holder.ivBackup.setImageResource(R.drawable.ic_draft_backup_cloud);
            }
            holder.ivBackup.setVisibility(View.VISIBLE);
        } else {
            holder.ivBackup.setVisibility(View.GONE);

        }
    }

    private void onBindBackup(DraftHolder holder, int position) {
        // INVISIBLE keeps the counter's space in the layout while hiding it.
        holder.tvNum.setVisibility(View.INVISIBLE);
        holder.cbChoice.setVisibility(View.GONE);
        holder.ivBackup.setVisibility(View.GONE);
        holder.ivDownload.setVisibility(View.VISIBLE);

        IShortVideoInfo info = mInfoList.get(position);
        GlideUtils.setIcon(mRequestManager, holder.ivThumb, info.getCover(), String.valueOf(info.getUpdateTime()));
        holder.tvName.setText(info.getName());
        holder.tvUpdateTime.setText(mContext.getString(
                R.string.vemultitrack_create_time,
                DateTimeUtils.getDate(info.getCreateTime())
        ));
        holder.tvDuration.setText(mContext.getString(R.string.vemultitrack_duration_text, info.getDuration()));

        String downPos = String.valueOf(position);
        // A running download shows only the spinner; otherwise the icon shows success or download,
        // depending on whether the zip existed when the row was bound.
        if (mDownList.contains(downPos)) {
            holder.mLoadingView.setVisibility(View.VISIBLE);
            holder.mIvFailAgain.setVisibility(View.GONE);
            holder.ivDownload.setVisibility(View.GONE);
            holder.ivBackup.setVisibility(View.GONE);
        } else {
            if (FileUtils.isExist(PathUtils.getDownloadZip(info.getBackupFile()))) {
                holder.ivDownload.setImageResource(R.drawable.ic_draft_backup_down_success);
            } else {
                holder.ivDownload.setImageResource(R.drawable.ic_draft_backup_download);
            }
            holder.mLoadingView.setVisibility(View.GONE);
            if (mDownFailList.contains(downPos)) {
                holder.mIvFailAgain.setVisibility(View.VISIBLE);
            } else {
                holder.mIvFailAgain.setVisibility(View.GONE);
            }
        }

        holder.ivMore.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickMore(position);
            }
        });

        holder.itemView.setOnClickListener(v -> {
            // An item that is downloaded and not uploading opens the editor without checking for
            // the zip; otherwise an existing zip opens the editor and a missing one starts a
            // download.
            if (!info.isUpload() && info.isBackupDownload()) {
                if (mListener != null) {
                    mListener.onClickEdit(position, false);
                }
                return;
            }
            if (FileUtils.isExist(PathUtils.getDownloadZip(info.getBackupFile()))) {
                if (mListener != null) {
                    mListener.onClickEdit(position, false);
                }
            } else {
                startDown(position);
            }
        });
    }

    private String getUpdateTime(long time) {
        // Older than five hours (18,000,000 ms), or a zero time, gives the absolute date. Example:
        // 7,380,000 ms is 7380 s, so hour is 2 and the hour text is shown; 90,000 ms gives minute
        // 1; under 60 s, or a time in the future, gives the "now" text.
        long offTime = System.currentTimeMillis() - time;
        if (offTime > 5 * 60 * 60 * 1000 || time == 0) {
            return mContext.getString(R.string.vemultitrack_update_time, DateTimeUtils.getDate(time));
        }

        long d = offTime / 1000;//秒
        // minute is taken mod 60 but is used only when hour is zero.
        int minute = (int) (d / 60 % 60);
        int hour = (int) (d / 60 / 60);

        if (hour > 0) {
            return mContext.getString(R.string.vemultitrack_update_time_hour, hour);
        }
        else if (minute >= 1) {
            return mContext.getString(R.string.vemultitrack_update_time_seconds, minute);
        } else {
            return mContext.getString(R.string.vemultitrack_update_time_now);
        }

    }

    @Override
    public int getItemCount() {
        return mInfoList.size();
    }

    /**
     * An inner class, so it can reach mRequestManager and ROUNDED_CORNER.
     */
    public class DraftHolder extends RecyclerView.ViewHolder {
        ImageView ivThumb;//封面
        TextView tvName;//名字
        TextView tvDuration;
        TextView tvUpdateTime;
        ImageView ivMore;

        TextView tvNum;
        ImageView cbChoice; //选择按钮
        ImageView ivDownload;//下载按钮
        ImageView ivBackup;//是否已备份

        RelativeLayout mLoadingView;
        ImageView mIvFailAgain;

        DraftHolder(View itemView) {
            super(itemView);
            ivThumb = itemView.findViewById(R.id.ivCover);
            tvName = itemView.findViewById(R.id.tvName);
            tvDuration = itemView.findViewById(R.id.tvDuration);
            tvUpdateTime = itemView.findViewById(R.id.tvUpdateTime);
            ivMore = itemView.findViewById(R.id.ivMore);

            tvNum = itemView.findViewById(R.id.tvNum);
            cbChoice =  itemView.findViewById(R.id.holdChoice);
            ivDownload =  itemView.findViewById(R.id.ivDownload);
            ivBackup =   itemView.findViewById(R.id.ivBackup);

            mLoadingView = itemView.findViewById(R.id.loading);
            mIvFailAgain = itemView.findViewById(R.id.ivFailAgain);

            // The retry icon is loaded once, when the holder is created, not on each bind.
            GlideUtils.setCover(mRequestManager, mIvFailAgain, R.drawable.ic_fail_again, ROUNDED_CORNER);
        }
    }

    /**
     * 添加数据
     */
    public void addData(List<IShortVideoInfo> infoList) {
        // Replaces the whole list; null or empty leaves it empty. The position-keyed selection and
        // download lists are left as they are.
        mInfoList.clear();
        if (null != infoList && infoList.size() > 0) {
            mInfoList.addAll(infoList);
        }
        notifyDataSetChanged();
    }

    public void setMultipleChoice(boolean choice) {
        this.mMultipleChoice = choice;
        // Entering choice mode clears old picks; leaving keeps them, so getChoicePosition still
        // returns the last choice.
        if (choice) {
            mChoicePosition.clear();
        }
        notifyDataSetChanged();
    }

    public List<String> getChoicePosition() {
        // Callers get the adapter's own list, so changes made on either side are shared.
        return mChoicePosition;
    }

    public void setChoicePosition(ArrayList<String> list) {
        mChoicePosition.clear();
        if (null != list && list.size() > 0) {
            mChoicePosition.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Toggles one position, tells the listener, then rebinds every row.
     */
    private void onAddMultipleChoice(int position) {
        String pos = String.valueOf(position);
        if (mChoicePosition.contains(pos)) {
            mChoicePosition.remove(pos);
        } else {
            mChoicePosition.add(pos);
        }
        if (mListener != null) {
            mListener.onClickChoice();
        }
        notifyDataSetChanged();
    }

    /**
     * 主动上传
     *
     * @param position 上传位置
     */
    public void upload(int position) {
        String pos = String.valueOf(position);
        // Skips a position already uploading or downloading.
        if (mUploadList.contains(pos) || mDownList.contains(pos)) {
            return;
        }
        mUploadList.add(pos);
        startDown(position);
        // If startDown refused the request (no network, the cap reached, bad position or null
        // info), the upload mark is withdrawn so it does not linger.
        if (!mDownList.contains(pos)) {
            mUploadList.remove(pos);
        }
    }

    public void startDown(int position) {
        // A zero network state means no connection: a toast is shown and nothing is recorded.
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            Toast.makeText(mContext, mContext.getString(R.string.please_check_network), Toast.LENGTH_LONG).show();
            return;
        }
        String pos = String.valueOf(position);
        if (mDownList.contains(pos)) {
            return;
        }
        // Checked after the duplicate test, so an out-of-range position is only rejected here.
        if (position < 0 || position >= mInfoList.size()) {
            return;
        }
        if (mDownList.size() >= MAX_DOWN) {
            return;
        }
        IShortVideoInfo info = mInfoList.get(position);
        if (info == null) {
            return;
        }

        // Marked before the download starts, so the rebind already shows the spinner.
        mDownList.add(pos);
        notifyDataSetChanged();
        downFile(position, info.getBackupFile(), PathUtils.getDownloadZip(info.getBackupFile()));
    }

    private void endDown(int position) {
        String pos = String.valueOf(position);
        // Clears both the running and the upload marks; the fail list is handled by the callers.
        mDownList.remove(pos);
        mUploadList.remove(pos);
        notifyDataSetChanged();
    }

    /**
     * Clears the running marks and cancels all downloads, without clearing mUploadList or
     * rebinding.
     */
    public void closeDown() {
        mDownList.clear();
        DownLoadUtils.forceCancelAll();
    }

    private void downFile(int position, String sourceUrl, String downloadUrl) {
        // Deletes any earlier or partial file at the target path before downloading again.
        FileUtils.deleteAll(downloadUrl);
        // The position serves as the download id; the callbacks return it as a long, which is cast
        // back to int.
        DownLoadUtils vd = new DownLoadUtils(mContext, position, sourceUrl,
                downloadUrl);
        vd.setConfig(0, 50, 100);
        vd.DownFile(new IDownListener() {
            @Override
            public void onFailed(long id, int errorStatus) {
                // Failures are keyed in the same string form; the check keeps duplicates out.
                String pos = String.valueOf(id);
                if (!mDownFailList.contains(pos)) {
                    mDownFailList.add(pos);
                }
                endDown((int) id);
            }

            @Override
            public void onProgress(long id, int progress) {

            }

            @Override
            public void Finished(long i, String path) {
                downFinished((int) i);
            }

            @Override
            public void Canceled(long id) {
                endDown((int) id);
            }
        });
    }

    private void downFinished(int position) {
        // Read before endDown removes the upload mark.
        boolean upload = mUploadList.contains(String.valueOf(position));
        mDownFailList.remove(String.valueOf(position));
        // The listener is told only for a position still inside the list; endDown runs either way.
        if (position >= 0 && position < mInfoList.size()) {
            if (null != mListener) {
                mListener.onClickEdit(position, upload);
            }
            endDown(position);
        } else {
            endDown(position);
        }
    }

    public void setListener(OnDraftRecyclerListener listener) {
        this.mListener = listener;
    }

    public interface OnDraftRecyclerListener {
        void onClickEdit(int position, boolean upload);

        void onClickPlay(int position);

        void onClickMore(int position);

        void onClickChoice();

        void onClickMultiple();
    }

    /**
     * Select all clears, then toggles each index, so all end up chosen; onClickChoice fires and a
     * full rebind happens once per item. Deselect clears and rebinds once without calling the
     * listener.
     */
    public void onSelectAll(boolean all) {
        if (all) {
            mChoicePosition.clear();
            for (int i = 0; i < mInfoList.size(); i++) {
                onAddMultipleChoice(i);
            }
        } else {
            mChoicePosition.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 判断是不是平板
     *
     * @param context 上下文
     */
    public static boolean isPad(Context context) {
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        // The large and xlarge screen-size buckets both count as a pad.
        return (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
