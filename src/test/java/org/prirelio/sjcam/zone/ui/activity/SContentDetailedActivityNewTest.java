/*
 * Drives the post detail screen, the full-screen player, the older detail screen and the comment
 * list against a local cloud server built for each test, whose address goes into the "zone.server"
 * system property before any screen exists. Tests sign an account in through the local-user store,
 * open screens the way the app does (call open(), then build the screen from the intent it
 * started), click views, and poll the server through CloudFixture until the effect shows. Shared
 * state lives in the server, that property and the saved user, and tearDown undoes them in turn:
 * log out, stop the server, clear the property.
 */
package org.prirelio.sjcam.zone.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.SCommentAdapter;
import org.prirelio.sjcam.zone.adapter.SHeaderViewAdapterWrapper;
import org.prirelio.sjcam.zone.model.AutohorLoginModel;
import org.prirelio.sjcam.zone.model.SCommentModel;
import org.prirelio.sjcam.zone.model.SContentDetailedModel;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.stub.CloudFixture;
import org.prirelio.sjcam.zone.stub.CloudServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** On a post's detail screen a comment, a collect and a like reach the cloud; an "@cmd info" text is not sent. */
@RunWith(RobolectricTestRunner.class)
public class SContentDetailedActivityNewTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own server
     * object.
     */
    private final CloudServer server = new CloudServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The property below is set from getBaseUrl only after start, so it carries the address of
        // the running server.
        server.start(0);
        // Set before any activity is built, so requests fired during a screen's setup already go
        // to this server.
        System.setProperty("zone.server", server.getBaseUrl());
    }

    @After
    public void tearDown() {
        // Logging out first keeps the saved account from carrying into the next test, which would
        // otherwise start signed in.
        SLocalUser.builder().logout(app);
        server.stop();
        System.clearProperty("zone.server");
    }

    /**
     * Checks the condition before each sleep, so it returns at once when already true; otherwise
     * it tries up to 200 times, 50 ms apart (about 10 s). Each round idles the main looper so
     * callbacks posted by replies can run. It returns quietly on timeout, which is why each call
     * is followed by an assertion on the same condition.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void likeCollectAndCommentReachTheCloud() throws Exception {
        // The post is created under one account, and the collect, comment and like come from
        // another account signed in just after.
        int bob = CloudFixture.account(server, "bob@example.org", "secret99");
        int post = CloudFixture.post(server, bob, "mountain");
        // The sign-in reply is parsed into the login model and saved, so the app sees a signed-in
        // user; getAccountId then gives the id the server checks are keyed on.
        SLocalUser.builder().login(new Gson().fromJson(CloudFixture.signIn(server, "ann@example.org"),
                AutohorLoginModel.class)).save(app);
        int ann = SLocalUser.builder().getAccountId();

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SContentDetailedModel model = new SContentDetailedModel();
        model.setContentID(post);
        // open() only starts an intent from the given activity; the test takes that intent and
        // builds the detail screen from it, so the screen gets exactly the extras open() packs.
        SContentDetailedActivityNew.open(from, model);
        Intent intent = shadowOf(from).getNextStartedActivity();
        SContentDetailedActivityNew detail = Robolectric.buildActivity(SContentDetailedActivityNew.class, intent)
                .setup().get();
        // Runs the main-looper work queued during setup before any view is clicked.
        shadowOf(Looper.getMainLooper()).idle();

        detail.findViewById(R.id.fl_collect).performClick();
        // Waits on the server's record of the collect for this post and the signed-in account.
        await(() -> CloudFixture.collects(server, post, ann));
        assertTrue(CloudFixture.collects(server, post, ann));

        ((EditText) detail.findViewById(R.id.et_comment)).setText("Lovely light on the water");   // the app sends it encoded; the cloud keeps it as typed
        detail.findViewById(R.id.iv_send_comment).performClick();
        await(() -> !CloudFixture.comments(server, post).isEmpty());
        // Exactly one comment, with the text as typed.
        assertEquals(Collections.singletonList("Lovely light on the water"), CloudFixture.comments(server, post));
        ((EditText) detail.findViewById(R.id.et_comment)).setText("@cmd info");
        // This text must not reach the server: the count below stays at the one earlier comment,
        // and the screen stays open.
        detail.findViewById(R.id.iv_send_comment).performClick();
        assertEquals(1, CloudFixture.comments(server, post).size());
        assertFalse(detail.isFinishing());

        detail.findViewById(R.id.fl_like).performClick();
        // Polls the server only, up to 200 times 50 ms apart, without idling the main looper.
        for (int i = 0; i < 200 && !CloudFixture.likes(server, post, ann); i++) {
            Thread.sleep(50);
        }
        assertTrue(CloudFixture.likes(server, post, ann));
    }

    @Test
    public void deleteSheetRestoredAfterRotationClosesOnConfirm() throws Exception {
        SLocalUser.builder().login(new Gson().fromJson(CloudFixture.signIn(server, "ann@example.org"),
                AutohorLoginModel.class)).save(app);
        int ann = SLocalUser.builder().getAccountId();
        SContentDetailedModel model = new SContentDetailedModel();
        model.setContentID(CloudFixture.post(server, ann, "lake"));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SContentDetailedActivityNew.open(from, model);
        ActivityController<SContentDetailedActivityNew> screen = Robolectric.buildActivity(
                SContentDetailedActivityNew.class, shadowOf(from).getNextStartedActivity()).setup();
        FragmentManager fm = screen.get().getSupportFragmentManager();
        // Clicks on every round: before the post has loaded the click shows no sheet, so it is
        // repeated until the tag turns up. executePendingTransactions makes a sheet committed in
        // this round findable by tag in the same round.
        await(() -> {   // "more" opens the delete sheet once the post has loaded
            screen.get().onMenuItemClick(new RoboMenuItem(R.id.menu_more));
            fm.executePendingTransactions();
            return fm.findFragmentByTag("SContentDeleteDialog") != null;
        });

        screen.recreate();   // the phone turns while the delete sheet is open
        shadowOf(Looper.getMainLooper()).idle();
        // recreate builds a new activity, so its FragmentManager is fetched anew; fm belongs to
        // the destroyed one.
        FragmentManager restored = screen.get().getSupportFragmentManager();
        // The sheet found here is the one restored from saved state; its confirm button must still
        // dismiss it, which the null lookup below checks.
        restored.findFragmentByTag("SContentDeleteDialog").getView().findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(restored.findFragmentByTag("SContentDeleteDialog"));
    }

    /** Under a header, the comment list's last row is its load-more footer, not a comment. */
    @Test
    public void commentListUnderHeaderEndsWithFooter() {
        // With one header and an empty comment list, adapter position 0 is the header and position
        // 1 must be the footer holder the comment adapter supplies.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SHeaderViewAdapterWrapper wrapper = new SHeaderViewAdapterWrapper(host,
                new SCommentAdapter(host, new ArrayList<>(), null));
        wrapper.addHeaderView(new View(host));
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(wrapper);
        // Attaching the list and idling the looper lets it lay out and bind rows;
        // findViewHolderForAdapterPosition returns null for a position that has not been laid out.
        host.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.findViewHolderForAdapterPosition(1) instanceof SCommentAdapter.FooterViewHolder);
    }

    /** On the full-screen player, translate tapped before the post's details have come leaves the screen open. */
    @Test
    public void fullScreenTranslateBeforeDetailsKeepsScreen() {
        // The id is one the server was never told about, and no server runs in this test's path,
        // so the details never arrive before the click.
        SContentDetailedModel model = new SContentDetailedModel();
        model.setContentID(4711);
        model.setTitle("Morning ride");
        model.setContenturl("http://127.0.0.1/clip.mp4");
        FullScreenPlayActivity screen = Robolectric.buildActivity(FullScreenPlayActivity.class,
                new Intent(app, FullScreenPlayActivity.class).putExtra("fullscreen", model)).setup().get();
        // Tapped straight after setup, while the screen holds only the title and clip address from
        // the intent.
        screen.findViewById(R.id.tv_translate).performClick();
        assertFalse(screen.isFinishing());
    }

    /** Like on a full-screen post whose details have not come does not like the post shown on the screen before. */
    @Test
    public void fullScreenLikeBeforeDetailsLeavesEarlierPost() throws Exception {
        SLocalUser.builder().login(new Gson().fromJson(CloudFixture.signIn(server, "ann@example.org"),
                AutohorLoginModel.class)).save(app);
        int ann = SLocalUser.builder().getAccountId();
        // A post the server knows, so the first screen's details do arrive.
        SContentDetailedModel earlier = new SContentDetailedModel();
        earlier.setContentID(CloudFixture.post(server, ann, "lake"));
        earlier.setContenturl("http://127.0.0.1/lake.mp4");
        ActivityController<FullScreenPlayActivity> first = Robolectric.buildActivity(FullScreenPlayActivity.class,
                new Intent(app, FullScreenPlayActivity.class).putExtra("fullscreen", earlier)).setup();
        TextView nickname = first.get().findViewById(R.id.tv_nickname);
        await(() -> nickname.getText().length() > 0);   // the lake's details have come
        // The first screen goes through pause, stop and destroy before the second is built, so
        // only state outliving that activity could carry the earlier post over.
        first.pause().stop().destroy();

        SContentDetailedModel next = new SContentDetailedModel();
        next.setContentID(4711);   // unknown to the cloud: its details never come
        next.setContenturl("http://127.0.0.1/clip.mp4");
        FullScreenPlayActivity screen = Robolectric.buildActivity(FullScreenPlayActivity.class,
                new Intent(app, FullScreenPlayActivity.class).putExtra("fullscreen", next)).setup().get();
        screen.findViewById(R.id.fl_like).performClick();
        // Waits up to 40 rounds of 50 ms (about 2 s) for a like on the earlier post; when the
        // screen behaves, no like comes and the loop runs its full length.
        for (int i = 0; i < 40 && !CloudFixture.likes(server, earlier.getContentID(), ann); i++) {
            Thread.sleep(50);
        }
        assertFalse(CloudFixture.likes(server, earlier.getContentID(), ann));
    }

    /** The older detail screen, opened through its open(), shows the post it was given. */
    @Test
    public void olderDetailScreenShowsGivenPost() throws Exception {
        SContentDetailedModel model = new SContentDetailedModel();
        // No one is signed in here; the post is created under a new account and only read.
        model.setContentID(CloudFixture.post(server, CloudFixture.account(server, "bob@example.org", "secret99"), "mountain"));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SContentDetailedActivity.open(from, model);
        SContentDetailedActivity detail = Robolectric.buildActivity(SContentDetailedActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        TextView title = detail.findViewById(R.id.tv_title);
        // Also stops waiting if the screen finishes, so a screen that closes itself fails on the
        // title check without the full 10 s wait.
        await(() -> title.getText().length() > 0 || detail.isFinishing());
        assertEquals("mountain", title.getText().toString());
    }

    /** Under a header, a comment the comment list reports as changed is shown anew in its row. */
    @Test
    public void commentChangedUnderHeaderShowsAnew() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SCommentModel.ItemsBean comment = new SCommentModel.ItemsBean();
        comment.setNickname("bob");
        SCommentAdapter adapter = new SCommentAdapter(host, new ArrayList<>(Collections.singletonList(comment)), null);
        SHeaderViewAdapterWrapper wrapper = new SHeaderViewAdapterWrapper(host, adapter);
        wrapper.addHeaderView(new View(host));
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(wrapper);
        host.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        // Under one header, adapter position 1 is comment index 0.
        TextView name = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_nickname);
        assertEquals("bob", name.getText().toString());

        comment.setNickname("bobby");
        // Notified on the inner adapter at its own index 0; the row at wrapper position 1 shows
        // "bobby" only if the wrapper passes the change on shifted by the one header.
        adapter.notifyItemChanged(0);
        shadowOf(Looper.getMainLooper()).idle();
        name = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_nickname);
        assertEquals("bobby", name.getText().toString());
    }
}
