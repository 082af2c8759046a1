/*
 * Lists text templates and fills in each one's text from a file cached under a path built from the
 * MD5 of the item's file value. Binding a row reads the cached file into the item when its text is
 * empty, or starts a download when the file is missing. Downloads are keyed by list position,
 * tracked in mDownList and capped at MAX_DOWN at once. When a download ends, endDown refreshes the
 * list, so the row is bound again and shows the downloaded text.
 */
package com.pelvovik.demo.textToSpeech.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.fragment.subtitle.tts.ItemText;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class CopywritingMaterialsAdapter extends BaseRVAdapter<CopywritingMaterialsAdapter.AnchorListHolder> {


    private ArrayList<ItemText> mItemList = new ArrayList<>();
    protected OnItemClickListener mOnItemClickListener;
    private Context mContext;
    private RequestManager mRequestManager;
    private final int mRoundCover;
    /**
     * Holds positions as strings, so remove(String) removes an entry by value rather than by
     * index.
     */
    private final ArrayList<String> mDownList = new ArrayList<>();//下载列表防止重复下载
    /**
     * Positions whose last download failed; downFinished takes a position out again.
     */
    private final ArrayList<String> mDownFailList = new ArrayList<>();


    public CopywritingMaterialsAdapter(Context context, RequestManager requestManager) {
        mContext = context;
        mRequestManager = requestManager;
        mRoundCover = CoreUtils.dip2px(context, 4);
    }

    @Override
    public AnchorListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tts_item_text_layout, parent, false);
        return new AnchorListHolder(itemView);
    }

    public class AnchorListHolder extends RecyclerView.ViewHolder {

        LinearLayout mllItemleft;
        TextView mTvName;
        TextView mTvDetails;
        TextView mTvUse;
        ImageView mIvDropdown;

        public AnchorListHolder(View view) {
            super(view);
            mllItemleft = view.findViewById(R.id.ll_item_left);
            mTvName = view.findViewById(R.id.tv_anchor_name);
            mTvDetails = view.findViewById(R.id.tv_anchor_details);
            mTvUse = view.findViewById(R.id.tv_use);
            mIvDropdown = view.findViewById(R.id.iv_dropdown);

        }

    }



    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(AnchorListHolder holder, int position) {

        ItemText itemText = mItemList.get(position);
        holder.mTvName.setText(itemText.getName());

        // The use button passes the row position, while the left area passes -2 with the same
        // item, so the listener can tell the two clicks apart.
        holder.mTvUse.setOnClickListener(v -> {

            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, itemText);
            }
        });

        holder.mllItemleft.setOnClickListener(v -> {

            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(-2, itemText);
            }
        });


        // The file is read only while the item has no text, so later binds reuse the text already
        // kept on the item.
        String localPath = getTextFilePath(itemText);
        if (FileUtils.isExist(localPath)) {
            itemText.setLocalPath(localPath);

            if (TextUtils.isEmpty(itemText.getText())) {
                File file = new File(localPath);
                try {
                    FileInputStream fis = new FileInputStream(file);
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len;
                    while (true) {
                        try {
                            if (!((len = fis.read(buffer)) != -1)) break;
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                        bos.write(buffer, 0, len);
                    }
                    byte[] data = bos.toByteArray();
                    String content = new String(data);
                    itemText.setText(content);
                    fis.close();
                    bos.close();
                } catch (FileNotFoundException e) {
                    throw new RuntimeException(e);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            holder.mTvDetails.setText(itemText.getText());
        } else {
            // A missing file starts a download, and the refresh from endDown binds this row again
            // once the download is done.
            startDown(position);
        }
    }


    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    /**
     * The old list is cleared only when a different list is passed, because clearing the same
     * object would empty the new data.
     */
    public void addStyles(ArrayList<ItemText> list) {
        if (mItemList != list) {
            mItemList.clear();
        }
        mItemList = list;
        lastCheck = 0;
        notifyDataSetChanged();
    }


    public ItemText getItem(int fontIndex) {

        // Returns null for any index outside 0 to count minus one.
        if (fontIndex >= 0 && fontIndex <= getItemCount() - 1) {
            return mItemList.get(fontIndex);
        }
        return null;
    }

    public void startDown(int groupId) {

        // Only warns about a missing network; the download is still tried.
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            Utils.autoToastNormal(mContext, R.string.please_check_network);
        }

        // No download starts when the position is already downloading, is out of range, or when
        // ten downloads are tracked. In the last case a later refresh binds the row and tries
        // again.
        if (mDownList.contains(String.valueOf(groupId))) {//防止重复下载
            return;
        }

        if (groupId < 0 || groupId >= mItemList.size()) {
            return;
        }

        if (mDownList.size() >= MAX_DOWN) {//限制下载数量
            return;
        }
        ItemText itemText = getItem(groupId);

        // Items that report an existing file, or that have no URL, are skipped.
        if (itemText == null || itemText.isExistFile() || itemText.getUrl() == null) {
            return;
        }
        mDownList.add(String.valueOf(groupId));
        downFile(groupId, itemText.getUrl(), getTextFilePath(itemText));
    }

    private void endDown(int position) {
        mDownList.remove(String.valueOf(position));
        notifyDataSetChanged();
    }


    /**
     * The most downloads startDown tracks at once.
     */
    private static final int MAX_DOWN = 10;

    /**
     * Forgets every tracked position and cancels downloads through DownLoadUtils, so later binds
     * can start them again.
     */
    public void closeDown() {
        mDownList.clear();
        DownLoadUtils.forceCancelAll();
    }

    private void downFile(final int index, final String url, final String cacheFile) {

        final ItemText downItem = getItem(index);
        // The position is passed as the download id and comes back as id in each callback.
        DownLoadUtils downLoadUtils = new DownLoadUtils(mContext, index, url, cacheFile);
        downLoadUtils.setConfig(0, 50, 100);
        downLoadUtils.DownFile(new IDownListener() {
            @Override
            public void Finished(long id, String msg) {
                // If the list changed and another item now sits at this position, only the
                // tracking entry is removed and no text is written.
                if (getItem((int) id) != downItem) {
                    endDown((int) id);
                    return;
                }
                downFinished((int) id, msg);
            }

            @Override
            public void onProgress(long id, int progress) {

            }

            @Override
            public void Canceled(long id) {
                endDown((int) id);
            }

            @Override
            public void onFailed(long id, int state) {

                String str = String.valueOf(id);
                if (!mDownFailList.contains(str)) {
                    mDownFailList.add(str);
                }
                // If the failed position is the checked one, it is unchecked.
                if (lastCheck == id) {
                    lastCheck = -1;
                }
                endDown((int) id);
            }
        });
    }

    /**
     * Records the downloaded file path on the item and loads the whole file as the item's text. An
     * out-of-range position only ends tracking.
     */
    private void downFinished(int index, String filePath) {

        mDownFailList.remove(String.valueOf(index));

        if (index < 0 || index >= mItemList.size()) {
            endDown(index);
            return;
        }

        ItemText ftBean = mItemList.get(index);
        ftBean.setLocalPath(filePath);

        File file = new File(filePath);
        try {
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while (true) {
                try {
                    if (!((len = fis.read(buffer)) != -1)) break;
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                bos.write(buffer, 0, len);
            }
            byte[] data = bos.toByteArray();
            String content = new String(data);

            ftBean.setText(content);
            fis.close();
            bos.close();
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        endDown(index);
    }


    /**
     * Items with the same file value map to the same cache path, so they share one cached file.
     */
    private String getTextFilePath(ItemText stickerBean) {

        return PathUtils.getRdTextPath() + "/" + MD5.getMD5(stickerBean.getFile());
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {

        mOnItemClickListener = listener;
    }
}
