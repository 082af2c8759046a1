/*
 * Shows the media of one album in a three-column grid and the current selection in a horizontal
 * strip below it, then hands the selection back to the hosting activity as a list of scenes. The
 * host must implement SelectionProvider, which onAttach checks. Both adapters read the
 * SelectedItemCollection it provides. The album comes in through the fragment arguments set by
 * newInstance, and onActivityCreated builds the grid adapter and starts an AlbumMediaCollection
 * load whose cursor callbacks feed that adapter. Checking an item triggers onUpdate, which
 * refreshes the strip, the tips text and the edit button. Tapping an item opens a preview
 * activity, and the selection it returns is pushed back into the grid adapter.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.VirtualVideo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.internal.model.AlbumMediaCollection;
import com.zhihu.matisse.internal.model.SelectedItemCollection;
import com.zhihu.matisse.internal.ui.widget.MediaGridInset;
import com.zhihu.matisse.internal.utils.PathUtils;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.AlbumMediaAdapter;
import org.prirelio.sjcam.zone.adapter.AlbumSelectedAdapter;
import org.prirelio.sjcam.zone.ui.activity.AlbumPreviewActivity;
import org.prirelio.sjcam.zone.ui.activity.MediaStudioActivity;
import org.prirelio.sjcam.zone.ui.widget.rdedit.ConfigData;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

/**
 * Main UI of Select
 */
public class AlbumMediaFragment extends Fragment implements AlbumMediaCollection.AlbumMediaCallbacks,AlbumMediaAdapter.CheckStateListener,AlbumMediaAdapter.OnMediaClickListener{
    private static final String TAG = "AlbumMediaFragment";
    /**
     * Argument key used by newInstance and read back in onActivityCreated; the same string is used
     * as the album key when starting the preview.
     */
    public static final String EXTRA_ALBUM = "extra_album";
    /**
     * Matched in onActivityResult to recognise results coming back from AlbumPreviewActivity.
     */
    private static final int REQUEST_CODE_PREVIEW = 23;
    private RecyclerView mRecyclerView;
    private androidx.recyclerview.widget.LinearLayoutManager mLinearLayoutManager;
    /**
     * onActivityCreated starts its load with this fragment as callback, and onDestroyView shuts it
     * down.
     */
    private final AlbumMediaCollection mAlbumMediaCollection =
            new AlbumMediaCollection();
    /**
     * Assigned in onAttach from the host and never null after a successful attach; it supplies the
     * one selection collection that both adapters read.
     */
    private SelectionProvider mSelectionProvider;
    /**
     * Optional: only set when the host also implements CheckStateListener, and onUpdate forwards
     * to it only then.
     */
    private AlbumMediaAdapter.CheckStateListener mCheckStateListener;
    private AlbumMediaAdapter mAdapter;
    private TextView mAlbumNameView;
    private TextView mTipsTextView;
    private Album mAlbum;
    private RecyclerView mBottomRecyclerView;
    private Button mEditButton;
    /**
     * Reused for every scroll of the bottom strip; SNAP_TO_START aligns the target item with the
     * strip's leading edge where the list allows it.
     */
    private RecyclerView.SmoothScroller mSmoothScroller;
    private AlbumSelectedAdapter mAlbumSelectedAdapter;
    private ConfigData configData;

    private String EDIT_WATERMARK_PATH=null;
    /**
     * Copied from MediaStudioActivity.getPosition(); -1 makes the edit button do nothing, any
     * other value is returned as "LeftOrRight".
     */
    private int leftOrRight;

    /**
     * Factory that stores the album in the arguments, which Android keeps when it recreates the
     * fragment.
     */
    public static AlbumMediaFragment newInstance(Album album) {
        AlbumMediaFragment fragment = new AlbumMediaFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_ALBUM, album);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_album_media, container, false);
    }

    @Override
    public void onViewCreated(View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        EDIT_WATERMARK_PATH="asset://watermark.png";
        MediaStudioActivity activity=(MediaStudioActivity) getActivity();
        // The cast requires the host to be MediaStudioActivity, otherwise a ClassCastException is
        // thrown here.
        leftOrRight=activity.getPosition();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        mBottomRecyclerView = (RecyclerView) view.findViewById(R.id.bottom_recycler_view);
        mAlbumNameView = (TextView) view.findViewById(R.id.album_name);
        mEditButton = (Button) view.findViewById(R.id.btn_edit);
        mTipsTextView = (TextView) view.findViewById(R.id.tv_tips);
        view.findViewById(R.id.action_to_draft_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mAlbumNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectionProvider!=null)
                mSelectionProvider.onAlbumClick();
            }
        });
        mSmoothScroller = new LinearSmoothScroller(getContext()){
            @Override
            protected int getHorizontalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        mEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On confirm, the selection is converted to scenes and the host activity finishes
                // with RESULT_OK, so the result reaches whoever started that activity.
                if(leftOrRight != -1) {
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("addList",getScenes());
                    intent.putExtra("LeftOrRight", leftOrRight);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            }
        });
        mLinearLayoutManager = new androidx.recyclerview.widget.LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false);
        mBottomRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Depends on onAttach having set mSelectionProvider before the view exists; sharing the
        // collection lets notifyDataSetChanged in onUpdate show checks made in the grid.
        mAlbumSelectedAdapter = new AlbumSelectedAdapter(mSelectionProvider.provideSelectedItemCollection());
        mBottomRecyclerView.setAdapter(mAlbumSelectedAdapter);

    }

    /**
     * Walks the selection in order, resolves each content URI to a file path and wraps it in a
     * MediaObject inside a fresh one-media Scene. An item that throws is logged and skipped, so
     * the list can be shorter than the selection: with three items and the second failing, two
     * scenes come back. The loop bound is the strip adapter's item count.
     */
    private ArrayList<Scene> getScenes() {
        ArrayList<Scene>scenes;
        List<Item> selected=mSelectionProvider.provideSelectedItemCollection().asList();
        int size=mAlbumSelectedAdapter.getItemCount();
        scenes=new ArrayList<>();
        for (int i=0;i<size;i++){
            Item item=selected.get(i);
            Scene scene;
            MediaObject media;
            try {
                media=new MediaObject(getContext(),
                        PathUtils.getPath(getContext(),item.getContentUri()));
                scene=VirtualVideo.createScene();
                scene.addMedia(media);
                scenes.add(scene);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return scenes;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checked here because onViewCreated and onActivityCreated use mSelectionProvider without
        // null checks.
        if (!(context instanceof SelectionProvider)) {
            throw new IllegalStateException("Context must implement SelectionProvider.");
        }
        mSelectionProvider = (SelectionProvider) context;

        if (context instanceof AlbumMediaAdapter.CheckStateListener) {
            mCheckStateListener = (AlbumMediaAdapter.CheckStateListener) context;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        mAlbum = bundle.getParcelable(EXTRA_ALBUM);
        mAlbumNameView.setText(mAlbum.getDisplayName(getContext()));
        // The grid adapter edits the shared selection and calls back into this fragment through
        // onUpdate (check changes) and onMediaClick (taps).
        mAdapter = new AlbumMediaAdapter(getContext(),
                mSelectionProvider.provideSelectedItemCollection(), mRecyclerView);
        mAdapter.registerCheckStateListener(this);
        mAdapter.registerOnMediaClickListener(this);
        mRecyclerView.setHasFixedSize(true);

        SelectionSpec selectionSpec = SelectionSpec.getInstance();
        int spanCount = 3;
        // The inset decoration gets the same span count so its spacing matches the three columns.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        int spacing = getResources().getDimensionPixelSize(R.dimen.media_grid_spacing);
        mRecyclerView.addItemDecoration(new MediaGridInset(spanCount, spacing, false));
        mRecyclerView.setAdapter(mAdapter);
        // Callbacks are registered before load is called; results then arrive later through
        // onAlbumMediaLoad and onAlbumMediaReset.
        mAlbumMediaCollection.onCreate(getActivity(), this);
        mAlbumMediaCollection.load(mAlbum, selectionSpec.capture);
        // Tips show only while nothing is selected and the edit button only while something is;
        // onUpdate applies the same rule after each change.
        mTipsTextView.setVisibility(mSelectionProvider.provideSelectedItemCollection().count()>0?View.GONE:View.VISIBLE);
        mEditButton.setVisibility(mSelectionProvider.provideSelectedItemCollection().count()>0?View.VISIBLE:View.GONE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the onCreate call in onActivityCreated, so the loader is released together
        // with the view.
        mAlbumMediaCollection.onDestroy();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled preview leaves the grid's selection as it was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_PREVIEW:
                // The preview returns its selection as an Item list under "state_selection" inside
                // "extra_result_bundle", and the grid adapter is updated from it.
                Bundle resultBundle = data.getBundleExtra("extra_result_bundle");
                ArrayList<Item> selected = resultBundle.getParcelableArrayList("state_selection");
                LogUtils.d("Album Media Fragment on Activity Result.."+selected.size());
                SelectedItemCollection selectedItemCollection=mSelectionProvider.provideSelectedItemCollection();

               mAdapter.updateSelectedItem(selected);
                break;
        }
    }

    @Override
    public void onAlbumMediaLoad(Cursor cursor) {

        // Each cursor the loader delivers replaces the grid's data; a reset passes null to clear
        // it.
        mAdapter.swapCursor(cursor);
    }

    @Override
    public void onAlbumMediaReset() {
        mAdapter.swapCursor(null);
    }

    @Override
    public void onUpdate() {
        // Runs after every check change in the grid: refreshes the strip, toggles tips and edit
        // button, then scrolls to the newest item.
        mAlbumSelectedAdapter.notifyDataSetChanged();
        mTipsTextView.setVisibility(mSelectionProvider.provideSelectedItemCollection().count()>0?View.GONE:View.VISIBLE);
        mEditButton.setVisibility(mSelectionProvider.provideSelectedItemCollection().count()>0?View.VISIBLE:View.GONE);
        // Posted so the scroll runs after the strip has processed the change. With 4 items the
        // target is position 3, and an empty strip is skipped because it has no valid target.
        mBottomRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if(mAlbumSelectedAdapter.getItemCount()!=0){
                    mSmoothScroller.setTargetPosition(mAlbumSelectedAdapter.getItemCount()-1);
                    mLinearLayoutManager.startSmoothScroll(mSmoothScroller);
                }
            }
        })
        ;
        if (mCheckStateListener != null) {
            mCheckStateListener.onUpdate();
        }
    }

    @Override
    public void onMediaClick(Album album, Item item, int adapterPosition) {
        // Sends the album, the tapped item and a bundle snapshot of the selection; the edited
        // selection returns through onActivityResult under REQUEST_CODE_PREVIEW.
        SelectedItemCollection selectedItemCollection=mSelectionProvider.provideSelectedItemCollection();
        Intent intent = new Intent(getContext(), AlbumPreviewActivity.class);
        intent.putExtra("extra_album", mAlbum);
        intent.putExtra("extra_item", item);
        intent.putExtra("extra_default_bundle", selectedItemCollection.getDataWithBundle());
        intent.putExtra("extra_result_original_enable", false);
        startActivityForResult(intent, REQUEST_CODE_PREVIEW);
    }

    /**
     * Contract the host activity must meet: it supplies the shared selection and handles taps on
     * the album name.
     */
    public interface SelectionProvider {
        SelectedItemCollection  provideSelectedItemCollection();
        void onAlbumClick();

    }
}
