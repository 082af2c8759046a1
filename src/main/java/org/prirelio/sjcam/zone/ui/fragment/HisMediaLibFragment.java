/*
 * Shows a list of MediaModel items in a three-column grid and routes each tap on an item. A
 * downloaded video plays from its local path. A video that is not downloaded opens a two-choice
 * dialog: play from the item's path, or ask the host to download it. A tap on any other item goes
 * to the host by position. The host activity must implement OnFragmentInteractionListener; it is
 * checked in onAttach and cleared in onDetach. The adapter is created only in onViewCreated, and
 * the public update, remove, notify, selection and getter methods all forward to it, so they need
 * the view to exist first.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.camera.hicam.MediaAdapter;
import org.prirelio.sjcam.zone.camera.hicam.MediaModel;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.BShitPlayerActivity;
import org.prirelio.sjcam.zone.view.dragviewer.Utils;

public class HisMediaLibFragment extends Fragment implements IActionClickCallBack {

    private MediaAdapter mAdapter;
    RecyclerView mRecyclerView;
    private OnFragmentInteractionListener mListener;

    public HisMediaLibFragment() {
        // Required empty public constructor
    }

    /**
     * Attaches an empty argument bundle; nothing is read back from it.
     */
    public static HisMediaLibFragment newInstance() {
        HisMediaLibFragment fragment = new HisMediaLibFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_his_media_lib, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        // Three cells per row; change animations are also switched off below so rebinding a
        // changed item does not cross-fade. The cast relies on the default item animator being a
        // SimpleItemAnimator.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration());
        // The fragment is handed to the adapter as its IActionClickCallBack, so item taps arrive
        // in onActionClick.
        mAdapter = new MediaAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onActionClick(int type, int pos, Object... value) {
        // value[0] must be the tapped MediaModel; the type argument is not read.
        MediaModel model = (MediaModel) value[0];
        if (model.isVideo()) {
            if (model.isDownloaded()) {
                Intent intent = new Intent(getContext(), BShitPlayerActivity.class);
                intent.putExtra("path", model.getLocalPath());
                startActivity(intent);
            } else
            {
                // Dialog entries come from the play_download array in order: index 0 plays from
                // getPath, and index 1 asks the host to download. The array must keep that order.
                String[] strs = getContext().getResources().getStringArray(R.array.play_download);
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setItems(strs, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            Intent intent = new Intent(getContext(), BShitPlayerActivity.class);
                            intent.putExtra("path", model.getPath());
                            startActivity(intent);
                        } else if (which == 1) {
                            if (mListener != null) {
                                mListener.onDownloadMedia(model);
                            }
                        }
                    }

                });
                builder.show();
            }
        } else {
            // Items that are not videos go to the host by grid position only.
            mListener.onMediaOnClick(pos);
        }
    }

    /**
     * Replaces the adapter's list. mAdapter is null until onViewCreated has run.
     */
    public void update(List<MediaModel> datas) {
        mAdapter.setMediaModelList(datas);
    }


    public void remove(List<MediaModel> datas) {
        mAdapter.remove(datas);
    }


    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Switches the adapter's edit mode and resizes the grid. The bottom margin becomes 45dp while
     * editing and 0 otherwise; the layout params are changed in place.
     */
    public void selectEnable(boolean enable) {
        mAdapter.setEditEnable(enable);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)
                mRecyclerView.getLayoutParams();
        if (enable) {//编辑模式
            params.bottomMargin = Utils.dp2px(getContext(), 45);
        } else {
            params.bottomMargin = Utils.dp2px(getContext(), 0);
        }
    }


    public List<MediaModel> getSelectedFile() {
        return mAdapter.getSelectedList();
    }


    public List<MediaModel> getMediaModels() {
        return mAdapter.getMediaModels();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity has to implement the listener, or attaching fails with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Every item gets 5 raw pixels on each side. Two adjacent cells therefore sit 10px apart, and
     * the outer cells sit 5px from the grid edge.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = 5;
            outRect.right = 5;
            outRect.top = 5;
            outRect.bottom = 5;
        }
    }


    /**
     * Host callbacks: a position for non-video taps, and the model for a download request.
     */
    public interface OnFragmentInteractionListener {
        void onMediaOnClick(int pos);

        void onDownloadMedia(MediaModel item);
    }
}
