package com.dalrivio.lite.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.lite.LiteFixture;
import com.dalrivio.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** S8 L6: an album of photos set to music is listed for ordering and goes to the lite export, which the licence check refuses. */
@RunWith(RobolectricTestRunner.class)
public class MusicAlbumActivityTest {

    @Test
    public void albumOfPhotosIsListedAndItsExportRefused() throws Exception {
        AppInit app = LiteFixture.host();
        ArrayList<String> photos = new ArrayList<>();
        photos.add(LiteFixture.photo(app, "a.png"));
        photos.add(LiteFixture.photo(app, "b.png"));
        MusicAlbumActivity album = Robolectric.buildActivity(MusicAlbumActivity.class,
                new Intent(app, MusicAlbumActivity.class).putStringArrayListExtra("extra_media_list", photos)).setup().get();

        // the two photos and the trailing "add" cell
        assertEquals(3, ((RecyclerView) album.findViewById(R.id.rv_album)).getAdapter().getItemCount());
        LiteFixture.tap(album, R.id.btnRight);

        String failed = album.getString(com.dalrivio.publik.R.string.export_failed);
        String shown = LiteFixture.awaitToast(failed);
        assertTrue(shown, shown.contains(failed));
        assertFalse(album.isFinishing());
        assertEquals(0, LiteFixture.exported().length);
    }
}
