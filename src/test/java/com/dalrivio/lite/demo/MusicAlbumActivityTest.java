package com.dalrivio.lite.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.lite.LiteFixture;
import com.dalrivio.lite.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.stub.CameraFixture;
import org.prirelio.sjcam.zone.stub.EditorResourceFixture;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** S8 L6: an album of photos set to music is listed for ordering and goes to the lite export, which the licence check refuses. */
@RunWith(RobolectricTestRunner.class)
public class MusicAlbumActivityTest {

    @ClassRule
    public static final TestRule SERVICE = EditorResourceFixture.RULE;

    /** The album of two photos, opened as the lite tools open it. */
    private static MusicAlbumActivity openAlbum() throws Exception {
        AppInit app = LiteFixture.host();
        ArrayList<String> photos = new ArrayList<>();
        photos.add(LiteFixture.photo(app, "a.png"));
        photos.add(LiteFixture.photo(app, "b.png"));
        return Robolectric.buildActivity(MusicAlbumActivity.class,
                new Intent(app, MusicAlbumActivity.class).putStringArrayListExtra("extra_media_list", photos)).setup().get();
    }

    @Test
    public void albumOfPhotosIsListedAndItsExportRefused() throws Exception {
        MusicAlbumActivity album = openAlbum();

        // the two photos and the trailing "add" cell
        assertEquals(3, ((RecyclerView) album.findViewById(R.id.rv_album)).getAdapter().getItemCount());
        LiteFixture.tap(album, R.id.btnRight);

        String failed = album.getString(com.dalrivio.publik.R.string.export_failed);
        String shown = LiteFixture.awaitToast(failed);
        assertTrue(shown, shown.contains(failed));
        assertFalse(album.isFinishing());
        assertEquals(0, LiteFixture.exported().length);
    }

    /**
     * S8 L6: the album's template panel lists the editor resource service's templates (its stand-in, at the lite
     * SDK's addresses that AppInit sets); a picked one is downloaded and the album takes its proportion.
     */
    @Test
    public void pickedTemplateSetsTheAlbumsProportion() throws Exception {
        MusicAlbumActivity album = openAlbum();
        ArrayList<View> found = new ArrayList<>();
        CameraFixture.await(() -> {
            album.getWindow().getDecorView().findViewsWithText(found, "Slide", View.FIND_VIEWS_WITH_TEXT);
            found.removeIf(v -> !"Slide".contentEquals(((TextView) v).getText()));   // not the category "Slides"
            return !found.isEmpty();
        });
        View item = found.get(0);
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        assertEquals(64 / 48f, album.getEditor().getPreviewAspectRatio(), 0.01f);   // the photos'
        item.performClick();   // downloads the template, then sets it
        CameraFixture.await(() -> album.getEditor().getPreviewAspectRatio() < 1);
        assertEquals(720 / 1280f, album.getEditor().getPreviewAspectRatio(), 0.01f);
    }
}
