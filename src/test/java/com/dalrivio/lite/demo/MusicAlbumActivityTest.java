package com.dalrivio.lite.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.lite.LiteFixture;
import com.dalrivio.lite.R;
import com.dalrivio.publik.TempVideoParams;
import com.dalrivio.publik.model.WordInfoExt;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.stub.CameraFixture;
import org.prirelio.sjcam.zone.stub.EditorResourceFixture;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/** An album of photos set to music is listed for ordering and goes to the lite export, which the licence check refuses. */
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
     * The album's template panel lists the editor resource service's templates (its stand-in, at the lite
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

    /** Answers the caption panel's text prompt with text. */
    private static void answerText(String text) {
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(prompt).getView()).setText(text);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A caption applied in the album's caption panel, then given new text in the panel and left with back,
     * keeps the text it was applied with.
     */
    @Test
    public void captionEditLeftWithBackKeepsTheAppliedText() throws Exception {
        MusicAlbumActivity album = openAlbum();
        LiteFixture.tap(album, R.id.rb_word);
        View panel = album.findViewById(R.id.fl_fragment_container);
        panel.findViewById(com.dalrivio.publik.R.id.btn_add_item).performClick();
        answerText("first");
        panel.findViewById(com.dalrivio.publik.R.id.btnRight).performClick();   // apply
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<WordInfoExt> words = TempVideoParams.getInstance().getWordInfos();
        WordInfoExt word = words.get(words.size() - 1);
        assertEquals("first", word.getText());

        LiteFixture.tap(album, R.id.rb_word);   // the panel again
        panel = album.findViewById(R.id.fl_fragment_container);
        RecyclerView list = panel.findViewById(com.dalrivio.publik.R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 200);
        list.findViewHolderForAdapterPosition(words.size() - 1).itemView.performClick();
        panel.findViewById(com.dalrivio.publik.R.id.btn_edit_item).performClick();
        answerText("second");
        panel.findViewById(com.dalrivio.publik.R.id.btnLeft).performClick();   // back
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("first", word.getText());
    }
}
