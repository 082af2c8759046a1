/*
 * Shows sticker templates in a RecyclerView, each row with an icon, caption, download badge and
 * round progress ring. Selection and download state are shared by all rows through lastCheck (the
 * highlighted index) and download_progress; the down* methods set both and send a payload, so only
 * updateCheckProgress reruns for that row. Tapping a row without unzipped data goes through
 * onClickItem and its 200 ms debounce, while a row with data, or the "none" row at position 0, is
 * reported and selected at once. Downloaded zips are named from the URL's MD5 plus update time and
 * unzipped into a folder named by the URL's hashCode.
 */
package com.dalrivio.camera.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.dalrivio.base.BaseRVAdapter;
import com.dalrivio.camera.R;
import com.dalrivio.camera.model.AETemplateInfo;
import com.dalrivio.camera.ui.RoundProgressBar;
import com.dalrivio.camera.utils.PathUtils;
import com.dalrivio.helper.GlideUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 贴纸模板
 */
public class StickerDataAdapter extends BaseRVAdapter<StickerDataAdapter.ImageHolder> {
    private final RequestManager mRequestManager;
    /**
     * Backing list, replaced wholesale by addData and per index by upItem; getItem indexes it
     * directly, so a position outside it throws IndexOutOfBoundsException.
     */
    private ArrayList<AETemplateInfo> mList = new ArrayList<>();
    private Context mContext;
    /**
     * Created on the first onCreateViewHolder from the parent's context and reused for later rows.
     */
    private LayoutInflater mInflater;
    /**
     * Downloader started by onSelectItem; every callback except onProgress sets it back to null.
     */
    private DownLoadUtils mDownLoadUtils;

    public StickerDataAdapter(RequestManager requestManager, Context context) {
        mRequestManager = requestManager;
        mContext = context;
    }

    /**
     * Zip path is the sticker folder, the URL's MD5 with the update time appended, then ".zip";
     * e.g. update time 1700 gives "<md5>1700.zip", so a template with a new update time maps to a
     * different file.
     */
    public static String getStickerFilePath(AETemplateInfo info) {
        return PathUtils.getCameraSticker() + "/" + MD5.getMD5(info.getUrl())
                + info.getUpdatetime() + ".zip";
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(parent.getContext());
        }
        View view = mInflater.inflate(R.layout.vecamera_item_sticker, parent, false);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        // getItem throws rather than returning null for out-of-range positions, so this only skips
        // null entries stored in the list.
        final AETemplateInfo item = getItem(position);
        if (item == null) {
            return;
        }
        // A first row with neither name nor icon is treated as the "none" entry, with its own
        // background, gray placeholder and fixed caption; all other rows get a transparent
        // background and their own icon.
        if (position == 0 && item.getName() == null && item.getIconPath() == null) {
            holder.mIvIcon.setBackground(mContext.getResources().getDrawable(R.drawable.vecamera_none_bg));
            GlideUtils.setCover(mRequestManager, holder.mIvIcon, null, true, 200, 200, 1, R.drawable.vecamera_none_gray);
            holder.mText.setText(R.string.vecamera_new_none);
        } else {
            holder.mIvIcon.setBackgroundColor(mContext.getResources().getColor(com.dalrivio.common.R.color.transparent));
            GlideUtils.setCover(mRequestManager, holder.mIvIcon, item.getIconPath(), true, 200, 200, 1, R.drawable.vecamera_loading_template);
            holder.mText.setText(item.getName());
        }

        // Badge shows only for rows without unzipped data, and is hidden on the selected row
        // unless download_progress is exactly 100, and on the "none" row.
        if (TextUtils.isEmpty(item.getDataPath())) {
            if (lastCheck == position && download_progress != 100) {
                holder.mIvDown.setVisibility(View.GONE);
            } else {
                if (position == 0 && item.getName() == null && item.getIconPath() == null) {
                    holder.mIvDown.setVisibility(View.GONE);
                } else {
                    holder.mIvDown.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder.mIvDown.setVisibility(View.GONE);
        }

        // Taps on the selected row do nothing; a row with data, or the "none" row, is reported,
        // selected and every row redrawn to move the highlight, while other rows go to
        // onClickItem.
        holder.mIvIcon.setOnClickListener(v -> {
            if (lastCheck != position) {
                AETemplateInfo item1 = getItem(position);
                if (TextUtils.isEmpty(item1.getDataPath()) && !(position == 0 && item.getName() == null)) {
                    onClickItem(position);
                } else {
                    mOnItemClickListener.onItemClick(position, item1);
                    lastCheck = position;
                    notifyDataSetChanged();
                }
            }
        });

        // Runs after the caption is set because it reads the caption length to choose the marquee.
        updateCheckProgress(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position, @NonNull List<Object> payloads) {
        // A non-empty payload, as sent by the down* methods, redraws only stroke, ring and marquee
        // without reloading icon or caption; an empty one is handed to the base class.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            updateCheckProgress(holder, position);
        }
    }

    /**
     * Time of the last click accepted by onClickItem, used for its 200 ms debounce.
     */
    private long mLastClickTime = 0;

    /**
     * Reports the row only if a listener is set, the row is not selected, more than 200 ms passed
     * since the last accepted click and the item is not downloading; e.g. a tap 150 ms after an
     * accepted one is dropped. It sets lastCheck without requesting a redraw.
     */
    private void onClickItem(int position) {
        if (mOnItemClickListener != null) {
            AETemplateInfo info = getItem(position);
            if (position != lastCheck && System.currentTimeMillis() - mLastClickTime > 200
                    && !info.isDownLoading()) {
                lastCheck = position;
                mOnItemClickListener.onItemClick(position, info);
                mLastClickTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Index must lie within the current list; the whole list is redrawn.
     */
    public void upItem(AETemplateInfo aeTemplateInfo, int index) {
        mList.set(index, aeTemplateInfo);
        notifyDataSetChanged();
    }

    /**
     * Null or empty input leaves the list empty; checkPosition is stored unchecked and
     * download_progress keeps its previous value.
     */
    public void addData(List<AETemplateInfo> templates, int checkPosition) {
        mList.clear();
        if (templates != null && templates.size() > 0) {
            mList.addAll(templates);
        }
        lastCheck = checkPosition;
        notifyDataSetChanged();
    }

    //restore view state
    private void updateCheckProgress(@NonNull ImageHolder holder, int position) {
        // Selected row gets the colored stroke, others a transparent one.
        holder.mIvIcon.setStrokeColor(lastCheck == position ? AppCompatResources.getColorStateList(mContext, com.dalrivio.music.R.color.vemusic_progress_between) :
                AppCompatResources.getColorStateList(mContext, com.dalrivio.common.R.color.transparent));
        // On the selected row the ring shows only while download_progress is above 0, so both -1
        // and 0 hide it; captions of 7 or more characters scroll as a marquee.
        if (position == lastCheck) {
            if (download_progress > 0) {
                holder.mProgressGroup.setVisibility(View.VISIBLE);
                holder.mRoundProgressBar.setProgress(download_progress);
            } else {
                holder.mProgressGroup.setVisibility(View.GONE);
            }
            if (holder.mText.getText().length() >= 7) {
                holder.mText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            } else {
                holder.mText.setEllipsize(null);
            }
        } else {
            // Reset on other rows so a recycled holder does not keep an old ring or marquee.
            holder.mText.setEllipsize(null);
            holder.mProgressGroup.setVisibility(View.GONE);
            holder.mRoundProgressBar.setProgress(0);
        }
    }

    /**
     * Progress of the single tracked download on row lastCheck: -1 when none is tracked, 1 at
     * start, caller values while running, 0 after end or failure.
     */
    private int download_progress = -1;

    public void downStart(int position) {
        getItem(position).setDownLoading(true);
        lastCheck = position;
        download_progress = 1;
        // The payload's text is not read; only that it is non-empty matters to the partial bind.
        notifyItemRangeChanged(position, 1, position + "");
    }

    public void downProgress(int position, int progress) {
        lastCheck = position;
        download_progress = progress;
        notifyItemRangeChanged(position, 1, position + "");
    }

    /**
     * Clears the downloading flag but keeps the row selected; progress 0 hides the ring.
     */
    public void downEnd(int position) {
        getItem(position).setDownLoading(false);
        lastCheck = position;
        download_progress = 0;
        notifyItemRangeChanged(position, 1, position + "");
    }

    /**
     * Same steps as downEnd, so a failed row stays selected.
     */
    public void downFailed(int position) {
        getItem(position).setDownLoading(false);
        lastCheck = position;
        download_progress = 0;
        notifyItemRangeChanged(position, 1, position + "");
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Matches by name and takes the first equal one; info.getName() must not be null. With no
     * match nothing changes and nothing is redrawn; null clears selection.
     */
    public void setSelectedItem(AETemplateInfo info) {
        if (info != null) {
            for (int i = 0, size = mList.size(); i < size; i++) {
                if (info.getName().equals(mList.get(i).getName())) {
                    lastCheck = i;
                    download_progress = -1;
                    notifyDataSetChanged();
                    return;
                }
            }
        } else {
            lastCheck = -1;
            download_progress = -1;
            notifyDataSetChanged();
        }
    }

    public AETemplateInfo getItem(int position) {
        return mList.get(position);
    }

    /**
     * Shows a network toast when checkNetworkInfo returns 0; otherwise downloads to
     * getStickerFilePath with the URL's hashCode as id. Callbacks refresh row lastCheck, not a row
     * found from templateInfo.
     */
    private void onSelectItem(final RoundProgressBar roundProgressBar,
                              final AETemplateInfo templateInfo) {
        if (templateInfo == null) {
            return;
        }
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            onToast(mContext.getString(com.dalrivio.music.R.string.vemusic_please_check_network));
        } else {
            final String mFilePath = getStickerFilePath(templateInfo);
            templateInfo.setDownLoading(true);
            roundProgressBar.setVisibility(View.VISIBLE);
            mDownLoadUtils = new DownLoadUtils(mContext, templateInfo.getUrl().hashCode(), templateInfo.getUrl(),
                    mFilePath);
            mDownLoadUtils.DownFile(new IDownListener() {
                @Override
                public void onFailed(long degId, int errorType) {
                    mDownLoadUtils = null;
                    templateInfo.setDownLoading(false);
                    // errorType -1 gets the network message, any other value the generic failure.
                    if (errorType == -1) {
                        onToast(mContext.getString(com.dalrivio.music.R.string.vemusic_please_check_network));
                    } else {
                        onToast(mContext
                                .getString(R.string.vecamera_download_failed));
                    }
                    roundProgressBar.setVisibility(View.GONE);
                    notifyItemRangeChanged(lastCheck, 1);
                }

                @Override
                public void Canceled(long degId) {
                    mDownLoadUtils = null;
                    templateInfo.setDownLoading(false);
                    onToast(mContext.getString(R.string.vecamera_download_failed));
                    roundProgressBar.setVisibility(View.GONE);
                    notifyItemRangeChanged(lastCheck, 1);
                }

                @Override
                public void onProgress(long degId, int value) {
                    roundProgressBar.setProgress(value);
                    notifyItemRangeChanged(lastCheck, 1);
                }

                @Override
                public void Finished(long degId, String filename) {
                    mDownLoadUtils = null;
                    templateInfo.setDownLoading(false);
                    roundProgressBar.setVisibility(View.GONE);
                    File file = new File(getStickerFilePath(templateInfo));
                    setItem(templateInfo, file);
                    mOnItemClickListener.onItemClick(lastCheck, templateInfo);
                    notifyItemRangeChanged(lastCheck, 1);
                }
            });
        }
    }

    /**
     * Stores the path returned by FileUtils.unzip; an IOException is printed and the data path
     * left as it was.
     */
    public void setItem(AETemplateInfo templateInfo, File file) {
        File tempFolder = getItemDir(templateInfo.getUrl());
        try {
            String tempfile = FileUtils.unzip(file, tempFolder);
            templateInfo.setDataPath(tempfile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public File getItemDir(String path) {
        // Folder name is the decimal String.hashCode of the URL, so a negative hash starts with
        // "-" and two URLs with equal hashes share a folder.
        String md5 = Integer.toString(path.hashCode());
        return new File(PathUtils.getCameraSticker(), md5);
    }

    private void onToast(String msg) {
        // With no context nothing is shown; the text is set after creation.
        if (mContext != null) {
            Toast toast = Toast.makeText(mContext, null, Toast.LENGTH_SHORT);
            toast.setText(msg);
            toast.show();
        }
    }

    /**
     * View references looked up once per holder and reused across binds.
     */
    class ImageHolder extends RecyclerView.ViewHolder {
        ShapeableImageView mIvIcon;
        ImageView mIvDown;
        TextView mText;
        ViewGroup mProgressGroup;
        RoundProgressBar mRoundProgressBar;

        public ImageHolder(View itemView) {
            super(itemView);
            mText = itemView.findViewById(R.id.tvItemCaption);
            mIvDown = itemView.findViewById(R.id.iv_down);
            mIvIcon = itemView.findViewById(R.id.icon);
            mProgressGroup = itemView.findViewById(R.id.progressLayout);
            mRoundProgressBar = itemView.findViewById(R.id.progressBar);
        }
    }
}
