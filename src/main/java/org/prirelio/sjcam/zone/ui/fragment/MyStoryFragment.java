/*
 * Lists the .mp4 files in the app's external "mystory" directory and lets the user play, share or
 * delete each one. onActivityCreated builds the RecyclerView and hands the adapter the shared
 * mMyStoryBeanList. It then scans the directory on an io thread and refills that same list on the
 * main thread. Adapter callbacks drive the rest: onPlayClick opens the player with the file path.
 * onMoreClick stores the row in mSelectPosition before showing a bottom list popup, whose choice
 * arrives in onSelect and acts on that stored row.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.MyStoryAdapter;
import org.prirelio.sjcam.zone.model.MyStoryBean;
import org.prirelio.sjcam.zone.ui.activity.BShitPlayerActivity;
import org.prirelio.sjcam.zone.ui.widget.BottomListPopupView;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;

public class MyStoryFragment extends Fragment implements MyStoryAdapter.OnClickListener, OnSelectListener {

    /**
     * The adapter holds this same list, so it is changed in place (cleared and refilled, or one
     * item removed) rather than replaced; each change is followed by an adapter notify call.
     */
    private final List<MyStoryBean> mMyStoryBeanList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private MyStoryAdapter mMyStoryAdapter;
    /**
     * Handle of the directory scan; it is disposed when the first result or error arrives, and
     * again in onDetach if it was ever set.
     */
    private Disposable mSubscribe;
    /**
     * Row chosen in onMoreClick, kept because the popup reports only the menu index to onSelect,
     * not which row it was opened for.
     */
    private int mSelectPosition = 0;


    public MyStoryFragment() {
        // Required empty public constructor
    }

    /**
     * Attaches an empty arguments Bundle; no state is passed in.
     */
    public static MyStoryFragment newInstance() {
        Bundle args = new Bundle();

        MyStoryFragment fragment = new MyStoryFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_story, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = view.findViewById(R.id.recyclerview);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Every item gets 40px above and below and 80px on each side; these are raw pixels, not
        // converted from dp.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.top = 40;
                outRect.left = 80;
                outRect.right = 80;
                outRect.bottom = 40;
            }
        });
        mMyStoryAdapter = new MyStoryAdapter(mMyStoryBeanList);
        mMyStoryAdapter.setOnClickListener(this);
        mRecyclerView.setAdapter(mMyStoryAdapter);

        // The scan runs on Schedulers.io() and its result is delivered on the main thread, so file
        // access stays off the UI thread while list and adapter updates happen on it.
        mSubscribe = Observable.create(new ObservableOnSubscribe<List<MyStoryBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MyStoryBean>> emitter) throws Exception {
                // If the directory does not exist the stream ends with an error, which leaves the
                // list empty.
                File file = new File(getContext().getApplicationContext().getExternalFilesDir("mystory").getAbsolutePath());
                if (!file.exists()) {
                    emitter.onError(null);
                } else {

                    // If the path exists but is not a directory, nothing is emitted, so neither
                    // doOnNext nor doOnError runs and the list stays empty.
                    if (file.isDirectory()) {
                        File[] files = file.listFiles();
                        List<MyStoryBean> list = new ArrayList<>();
                        for (int i = 0; i < files.length; i++) {
                            File file1 = files[i];
                            // Subdirectories are skipped; only regular files whose path ends in
                            // .mp4, compared in lower case so .MP4 also matches, become entries.
                            if (!file1.isFile()) continue;

                            if (file1.getAbsolutePath().toLowerCase().endsWith(".mp4")) {
                                String name = files[i].getName();
                                // The label comes from the file's last-modified time, formatted as
                                // four-digit year, two-digit month and two-digit day separated by
                                // dots.
                                String date = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date(file1.lastModified()));
                                list.add(new MyStoryBean(name, files[i].getAbsolutePath(), date));
                            }
                        }

                        // Exactly one list is emitted and onComplete is never called; the stream
                        // ends when doOnNext disposes it.
                        emitter.onNext(list);
                    }

                }

            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<List<MyStoryBean>>() {
                    @Override
                    public void accept(List<MyStoryBean> list) throws Exception {
                        // If the fragment has been detached the result is dropped without touching
                        // the list or adapter.
                        if(isDetached()){
                            return;
                        }

                        // mSubscribe is already assigned here: the result is posted to the main
                        // thread, which is still busy in onActivityCreated until subscribe()
                        // returns and the assignment is done.
                        mSubscribe.dispose();
                        mMyStoryBeanList.clear();
                        mMyStoryBeanList.addAll(list);
                        mMyStoryAdapter.notifyDataSetChanged();
                    }
                }).doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        if(isDetached()){
                            return;
                        }
                        mSubscribe.dispose();
                    }
                }).subscribe(new Consumer<List<MyStoryBean>>() {
                    @Override
                    public void accept(List<MyStoryBean> list) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                    }
                });

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // mSubscribe stays null only if onActivityCreated never ran.
        if (mSubscribe != null) {
            mSubscribe.dispose();
        }
    }


    @Override
    public void onMoreClick(int position) {
        mSelectPosition = position;
        // The popup gets this fragment as its select listener, so the chosen menu entry comes back
        // through onSelect.
        new XPopup.Builder(getContext())
                .asCustom(new BottomListPopupView(getContext()).setOnSelectListener(this))
                .show();
    }

    @Override
    public void onPlayClick(int position) {
        // position indexes mMyStoryBeanList directly, so it must match the adapter's current row
        // order.
        MyStoryBean myStoryBean = mMyStoryBeanList.get(position);
        Intent intent = new Intent(getContext(), BShitPlayerActivity.class);
        intent.putExtra("path", myStoryBean.getPath());
        startActivity(intent);
    }

    @Override
    public void onSelect(int position, String text) {
        // The path is read before the switch so the delete thread below still has it after the
        // item is removed from the list.
        String path = mMyStoryBeanList.get(mSelectPosition).getPath();
        switch (position) {
            case 0:
                //分享
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("video/*");
                Uri uri;
                // From API 24 on the file is shared as a content Uri; the authority string must
                // match the one declared for the FileProvider.
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileProvider.getUriForFile(getContext(), "org.prirelio.sjcam.zone.fileProvider", new File(path));//通过FileProvider创建一个content类型的Uri
                } else {
                    uri = Uri.fromFile(new File(path));
                }
                i.putExtra(Intent.EXTRA_STREAM, uri); // set the file's Uri into the extra.
                // The system chooser is shown with an empty title.
                startActivity(Intent.createChooser(i, ""));
                break;
            case 1:
                new XPopup.Builder(getContext())
                        .autoOpenSoftInput(true)
                        .isRequestFocus(false)
                        .asInputConfirm("我是标题", "", "", "", new OnInputConfirmListener() {
                            @Override
                            public void onConfirm(String text) {
                                ToastUtils.showShort(getContext(), "input text: " + text);
                            }
                        }).show();
                break;
            case 2:
                //删除

                new XPopup.Builder(getContext())
                        .asConfirm(getString(R.string.delete_tips)
                                , "", getString(R.string.cancel)
                                , getString(R.string.confirm), new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // The row leaves the list and adapter at once, and the
                                        // file is deleted afterwards on a separate thread, so the
                                        // UI does not wait on disk I/O; mSelectPosition must still
                                        // name the same row when confirm is pressed.
                                        mMyStoryBeanList.remove(mSelectPosition);
                                        mMyStoryAdapter.notifyItemRemoved(mSelectPosition);
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                FileUtils.delete(path);
                                            }
                                        }).start();
                                    }
                                },
                                null, false).show();


                break;
        }
    }
}
