package com.dalrivio.lite.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.bumptech.glide.Glide;
import com.dalrivio.lite.adapter.SoundAdapter;
import com.dalrivio.publik.fragment.BaseFragment;
import com.dalrivio.publik.model.AudioMusicInfo;
import com.dalrivio.publik.model.WebMusicInfo;
import com.dalrivio.publik.utils.ModeDataUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Songs of one cloud music category: listed from the catalog, played, downloaded and trimmed in
 * the list; the song added is given as the part chosen (milliseconds).
 */
public class CloudSoundFragment extends BaseFragment {

    public interface OnSelectionListener {
        void onCancel();

        void onSelection(AudioMusicInfo info);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnSelectionListener mListener;
    private SoundAdapter mAdapter;
    private TextView mTvName;
    private String mCategory;
    private String mUrl;
    private String mType;
    private String mTypeName;

    public void setOnSelectionListener(OnSelectionListener listener) {
        mListener = listener;
    }

    /**
     * The category (id) to list, from the catalog at url, of the given type.
     */
    public void setSound(String category, String url, String type) {
        mCategory = category;
        mUrl = url;
        mType = type;
        if (mAdapter != null) {
            load();
        }
    }

    public void setTypeName(String name) {
        mTypeName = name;
        if (mTvName != null) {
            mTvName.setText(name);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(getContext());
        TextView back = new TextView(getContext());
        back.setText("\u2190");
        back.setTextColor(Color.WHITE);
        back.setPadding(pad, pad, pad, pad);
        back.setOnClickListener(v -> onBackPressed());
        bar.addView(back);
        mTvName = new TextView(getContext());
        mTvName.setTextColor(Color.WHITE);
        mTvName.setPadding(pad, pad, pad, pad);
        mTvName.setText(mTypeName);
        bar.addView(mTvName);
        root.addView(bar);
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new SoundAdapter(getContext(), Glide.with(this));
        mAdapter.setOnItemClickListener((position, item) -> onAdd((WebMusicInfo) item));
        list.setAdapter(mAdapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mRoot = root;
        load();
        return root;
    }

    private void onAdd(WebMusicInfo info) {
        if (mListener == null || info == null) {
            return;
        }
        int duration = (int) info.getDuration();
        int end = mAdapter.getMax() == -1 ? duration : mAdapter.getMax();
        mListener.onSelection(new AudioMusicInfo(info.getLocalPath(), info.getMusicName(),
                mAdapter.getMin(), end, duration));
    }

    /**
     * Lists the category's songs: {"code":0,"data":[{"name","file","duration"(s)}...]}.
     */
    private void load() {
        if (TextUtils.isEmpty(mUrl) || TextUtils.isEmpty(mCategory)) {
            return;
        }
        mAdapter.setLoadingStatue(SoundAdapter.FootLoading.LOADING_ING);
        final String url = mUrl, type = mType, category = mCategory;
        ThreadPoolUtils.execute(() -> {
            ArrayList<WebMusicInfo> songs = new ArrayList<>();
            String json = ModeDataUtils.getModeData(url, type, category);
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject object = new JSONObject(json);
                    JSONArray data = object.optInt("code", -1) == 0 ? object.optJSONArray("data") : null;
                    if (data != null) {
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject item = data.optJSONObject(i);
                            if (item == null) {
                                continue;
                            }
                            WebMusicInfo info = new WebMusicInfo();
                            info.setMusicName(item.optString("name"));
                            info.setMusicUrl(item.optString("file"));
                            info.setDuration((long) (item.optDouble("duration", 0) * 1000));
                            songs.add(info);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mHandler.post(() -> {
                if (mAdapter != null && isRunning && TextUtils.equals(category, mCategory)) {
                    mAdapter.addStyles(songs);
                    mAdapter.setLoadingStatue(SoundAdapter.FootLoading.LOADING_NO);
                }
            });
        });
    }

    @Override
    public int onBackPressed() {
        if (mAdapter != null) {
            mAdapter.onStop();
        }
        if (mListener != null) {
            mListener.onCancel();
        }
        return -1;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        if (mAdapter != null) {
            mAdapter.recycle();
        }
        super.onDestroy();
    }
}
