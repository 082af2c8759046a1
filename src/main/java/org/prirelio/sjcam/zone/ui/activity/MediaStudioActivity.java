/*
 * Album-based media browser in which tab 0 shows the current album's media in an
 * AlbumMediaFragment and any other tab shows a MyStoryFragment in the same container.
 * AlbumCollection loads the albums asynchronously. onAlbumLoad hands the cursor to AlbumsAdapter
 * and opens the current selection. The list view acts as an album drop-down: onAlbumClick shows
 * it, and the close button, back or a pick hides it. Fragments reach the shared selection through
 * provideSelectedItemCollection.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.pelvovik.api.SdkEntry;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.internal.model.AlbumCollection;
import com.zhihu.matisse.internal.model.SelectedItemCollection;
import com.zhihu.matisse.internal.ui.adapter.AlbumMediaAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.AlbumsAdapter;
import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.ui.fragment.AlbumMediaFragment;
import org.prirelio.sjcam.zone.ui.fragment.MyStoryFragment;
import org.prirelio.sjcam.zone.utils.EventBusUtils;

public class MediaStudioActivity extends AppCompatActivity implements
        AlbumCollection.AlbumCallbacks,
        AlbumMediaFragment.SelectionProvider,
        AdapterView.OnItemClickListener, AlbumMediaAdapter.CheckStateListener,
        View.OnClickListener {
    private static final String TAG = "MediaStudioActivity";

    private final AlbumCollection mAlbumCollection = new AlbumCollection();
    private final SelectedItemCollection mSelectedCollection = new SelectedItemCollection(this);
    /**
     * Taken from the "position" intent extra, or -1 when absent. Here it is only read through
     * getPosition.
     */
    private int position;
    TabLayout mTabLayout;
    ListView mListView;


    public int getPosition() {
        return position;
    }

    private AlbumsAdapter mAlbumsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarColor(R.color.white).navigationBarColor(R.color.white)
                .statusBarDarkFont(true).navigationBarDarkIcon(true).init();
        if (!SdkEntry.isInitialized())
            ((AppInit) getApplication()).initializeSdk();
        // The shared SelectionSpec singleton is marked initialised and set to all mime types
        // before the album loader and any fragment are created below.
        SelectionSpec.getInstance().hasInited = true;
        SelectionSpec.getInstance().mimeTypeSet = MimeType.ofAll();
        EventBusUtils.register(this);
        setContentView(R.layout.activity_media_studio);
        mTabLayout = findViewById(R.id.tablayout);
        mListView = findViewById(R.id.listview);
        findViewById(R.id.action_close).setOnClickListener(this);
        position = getIntent().getIntExtra("position", -1);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 reopens the album at the current selection and also writes that selection
                // back as state to save. The "all" album adds a capture entry when capture is on.
                if (tab.getPosition() == 0) {
                    mAlbumCollection.setStateCurrentSelection(mAlbumCollection.getCurrentSelection());
                    mAlbumsAdapter.getCursor().moveToPosition(mAlbumCollection.getCurrentSelection());
                    Album album = Album.valueOf(mAlbumsAdapter.getCursor());
                    if (album.isAll() && SelectionSpec.getInstance().capture) {
                        album.addCaptureCount();
                    }
                    onAlbumSelected(album);
                } else {
                    onMyStory();
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Selection and album state are restored from savedInstanceState before loadAlbums, so the
        // first onAlbumLoad opens the album that was current before a recreate.
        mSelectedCollection.onCreate(savedInstanceState);
        mAlbumsAdapter = new AlbumsAdapter(this, null, false);
        mListView.setAdapter(mAlbumsAdapter);
        mListView.setOnItemClickListener(this);
        mAlbumCollection.onCreate(this, this);
        mAlbumCollection.onRestoreInstanceState(savedInstanceState);
        mAlbumCollection.loadAlbums();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mSelectedCollection.onSaveInstanceState(outState);
        mAlbumCollection.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.action_close) {
            // The close button first collapses an open album list and leaves the screen only when
            // the list is already hidden. onBackPressed follows the same rule.
            if (mListView.getVisibility() == View.VISIBLE) {
                mListView.setVisibility(View.GONE);
            } else {
                onBackPressed();
            }
        }
    }

    public void onAlbumSelected(Album album) {
        AlbumMediaFragment fragment = AlbumMediaFragment.newInstance(album);
        // commitAllowingStateLoss lets the swap happen even after state has been saved, at the
        // cost that the transaction may be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, "AlbumMediaFragment").commitAllowingStateLoss();
    }

    public void onMyStory() {
        MyStoryFragment fragment = MyStoryFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, "MyStoryFragment").commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        if (mListView.getVisibility() == View.VISIBLE) {
            mListView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe
    public void customEvent(EventModel event) {
        if (event.modelTagId == 81) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAlbumCollection.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onUpdate() {

    }


    /**
     * The cursor is swapped in at once, but opening the album is posted to the main looper, so the
     * fragment transaction runs after this loader callback returns.
     */
    @Override
    public void onAlbumLoad(final Cursor cursor) {
        mAlbumsAdapter.swapCursor(cursor);
        // select default album.
        new Handler(Looper.getMainLooper()).post(() -> {
            cursor.moveToPosition(mAlbumCollection.getCurrentSelection());
            Album album = Album.valueOf(cursor);
            if (album.isAll() && SelectionSpec.getInstance().capture) {
                album.addCaptureCount();
            }
            onAlbumSelected(album);
        });
    }

    /**
     * Drops the cursor when the loader resets, so the adapter stops reading from it.
     */
    @Override
    public void onAlbumReset() {
        mAlbumsAdapter.swapCursor(null);
    }

    @Override
    public SelectedItemCollection provideSelectedItemCollection() {
        return mSelectedCollection;
    }

    @Override
    public void onAlbumClick() {
        mListView.setVisibility(View.VISIBLE);
    }

    /**
     * A pick in the drop-down marks the row, hides the list, records the position as the saved
     * selection and opens that album. As in the tab handler, the "all" album gets the capture
     * entry.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mAlbumsAdapter.setItemSelectedPosition(position);
        mListView.setVisibility(View.GONE);
        mAlbumCollection.setStateCurrentSelection(position);
        mAlbumsAdapter.getCursor().moveToPosition(position);
        Album album = Album.valueOf(mAlbumsAdapter.getCursor());
        if (album.isAll() && SelectionSpec.getInstance().capture) {
            album.addCaptureCount();
        }
        onAlbumSelected(album);
    }
}
