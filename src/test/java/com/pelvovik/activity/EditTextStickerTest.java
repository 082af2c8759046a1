package com.pelvovik.activity;

import static com.pelvovik.fragment.edit.MusicFragmentTest.await;
import static com.pelvovik.fragment.edit.MusicFragmentTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.models.AnimationObject;
import com.pelvovik.R;
import com.pelvovik.adapter.StickerDataAdapter;
import com.pelvovik.fragment.edit.DataSelectionFragment;
import com.pelvovik.fragment.edit.FilterFragmentTest;
import com.pelvovik.fragment.edit.StickerFragment;
import com.pelvovik.fragment.subtitle.effect.AnimEffectCallback;
import com.pelvovik.fragment.subtitle.effect.KtvConfigFragment;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfoExt;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.stub.EditorResourceFixture;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Text › New text takes the words typed and confirmed as a subtitle at the playhead; Sticker
 * lists the editor resource service's sticker categories and stickers (its stand-in, where AppInit
 * points the editor) and puts the one picked, once downloaded, at the playhead; the text's and the picked
 * sticker's Tracking track their boxes and give them key frames.
 */
@RunWith(RobolectricTestRunner.class)
public class EditTextStickerTest {

    @ClassRule
    public static final TestRule SERVICE = EditorResourceFixture.RULE;

    @After
    public void tearDown() throws InterruptedException {
        EditActivityTest.closeDraft();
    }

    @Test
    public void textAndStickerAreAddedAtThePlayhead() throws Exception {
        EditActivity activity = EditActivityTest.open(EditActivity.class, 2);
        activity.onSeekTo(2000, false);
        activity.findViewById(R.id.rb_text).performClick();
        activity.findViewById(R.id.btn_new_text).performClick();
        await(() -> activity.findViewById(R.id.subtitle_et) != null);
        ((EditText) activity.findViewById(R.id.subtitle_et)).setText("Hello");
        // The text's Animation tab lists the service's text animations; the one picked is downloaded, then goes on the text
        activity.findViewById(R.id.menu_anim).performClick();
        View fadeIn = FilterFragmentTest.await(activity, "i1");   // "Fade in", named in English by its tab and place
        while (!(fadeIn.getParent() instanceof RecyclerView)) {
            fadeIn = (View) fadeIn.getParent();
        }
        fadeIn.performClick();
        for (int i = 0; i < 40; i++) {
            FilterFragmentTest.idle();
        }
        activity.findViewById(R.id.subtitle_save).performClick();   // closes the keyboard
        activity.findViewById(R.id.subtitle_save).performClick();   // confirms the text
        List<WordInfoExt> words = activity.getParamHandler().getWordNewList();
        assertEquals(1, words.size());
        assertEquals("Hello", words.get(0).getText());
        assertEquals(2000 - 50, words.get(0).getStart());   // starts just before the playhead
        assertTrue(words.get(0).getAnimIn().getAnimId() > 0);

        // The text's Tracking gives it key frames of its own box
        activity.findViewById(R.id.btn_text_track).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tvStart).performClick();
        await(() -> words.get(0).isEnableTracking());
        assertFalse(words.get(0).getCaption().getKeyFrameAnimateList().isEmpty());
        for (AnimationObject frame : words.get(0).getCaption().getKeyFrameAnimateList()) {
            assertFalse(frame.getRectPosition().isEmpty());
        }

        activity.onSeekTo(2000, false);   // back from where the animation's preview stopped
        activity.findViewById(R.id.rb_sticker).performClick();
        Supplier<DataSelectionFragment> page = () -> {   // the sticker panel's page (the text's animation pages stay too)
            StickerFragment panel = find(activity.getSupportFragmentManager().getFragments(), StickerFragment.class);
            return panel == null ? null : find(panel.getChildFragmentManager().getFragments(), DataSelectionFragment.class);
        };
        await(() -> page.get() != null && ((RecyclerView) page.get().getView().findViewById(R.id.rv_data)).getChildCount() > 0);
        RecyclerView stickers = page.get().getView().findViewById(R.id.rv_data);
        stickers.getChildAt(0).findViewById(R.id.icon).performClick();   // downloads it, then shows it
        await(() -> ((StickerDataAdapter) stickers.getAdapter()).getItem(0).isdownloaded);
        for (int i = 0; i < 20; i++) {   // its broadcast reaches the sticker panel
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        find(activity.getSupportFragmentManager().getFragments(), StickerFragment.class).getView()
                .findViewById(R.id.btnSure).performClick();
        List<StickerInfo> added = activity.getParamHandler().getStickerInfo();
        assertEquals(1, added.size());
        assertEquals(2000 - 50, added.get(0).getStart());
        assertEquals(1, added.get(0).getList().size());   // drawn in the editor's video

        // The picked sticker's Tracking opens the tracking panel; tracking its box through the pictures gives it
        // a key frame for each tracked frame; on the plain clip it stays where it was placed, at the centre
        assertTrue(activity.findViewById(R.id.btn_sticker_track).isShown());
        activity.findViewById(R.id.btn_sticker_track).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tvStart).performClick();   // tracks on a thread, then writes the key frames
        await(() -> added.get(0).isEnableTracking());
        assertFalse(added.get(0).getAnimationList().isEmpty());
        assertEquals(added.get(0).getAnimationList().size(), added.get(0).getList().get(0).getAnimationList().size());
        for (AnimationObject frame : added.get(0).getAnimationList()) {
            assertEquals(0.5f, frame.getRectPosition().centerX(), 0.01f);
            assertEquals(0.5f, frame.getRectPosition().centerY(), 0.01f);
        }
    }

    /** The karaoke colour panel opens for a caption that has no label, and its text colour button then does nothing. */
    @Test
    public void karaokeColoursOpenWithoutALabel() {
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        KtvConfigFragment panel = KtvConfigFragment.newInstance();
        panel.setAnimEffectCallback((AnimEffectCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AnimEffectCallback.class}, (proxy, method, args) -> null));
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        panel.requireView().findViewById(R.id.rbText).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(panel.isVisible());
    }

    /** A text's label, with its selection and background, is parcelled and read back: the same text and shadow, and it takes edits. */
    @Test
    public void textLabelIsParcelledAndReadBack() {
        ((AppInit) RuntimeEnvironment.getApplication()).initializeSdk();
        LabelObject label = new LabelObject();
        label.setText("Hello");
        label.setShadow(Color.BLACK, 0.3f, 0.2f, 0.5f);
        label.setShadow(new LabelObject.Shadow().setOffset(0.1f, 0.1f));
        label.setSelection(1, 3, Color.RED);
        Parcel parcel = Parcel.obtain();
        label.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        LabelObject back = LabelObject.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(0.3f, back.getShadowOffsetX(), 0f);
        assertTrue(back.setSelection(0, 5, Color.RED));   // its text is the five letters
        back.setScale(30f);
        assertEquals(30f, back.getFontSize(), 0f);
    }
}
