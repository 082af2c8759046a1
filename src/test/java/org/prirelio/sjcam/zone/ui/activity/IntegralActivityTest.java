/*
 * Robolectric tests that drive the points screens against a local CloudServer. Each test starts
 * the server, points the app at it through the zone.server property, signs in an account seeded by
 * CloudFixture, and then clicks through the screens. A screen opened from the points screen is
 * built from the intent that the click just started, so each click must be paired with its
 * getNextStartedActivity call. Cloud answers arrive asynchronously, so each check first polls with
 * await and then asserts; a timeout therefore shows up as an assertion failure rather than a hang.
 */
package org.prirelio.sjcam.zone.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.AutohorLoginModel;
import org.prirelio.sjcam.zone.presenter.SContentCollectPresenter;
import org.prirelio.sjcam.zone.presenter.SLikePresenter;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.presenter.SSendCommentPresenter;
import org.prirelio.sjcam.zone.stub.CloudFixture;
import org.prirelio.sjcam.zone.stub.CloudServer;
import org.prirelio.sjcam.zone.ui.fragment.IntegralJournalFragment;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The points screen shows the account's points and today's deeds from the cloud and keeps the points for the
 * drawer; a coupon exchanged for points is listed among the account's valid coupons, one the points can't pay is
 * refused as such; the points details list what was earned and spent, and the ranking what was earned.
 */
@RunWith(RobolectricTestRunner.class)
public class IntegralActivityTest {
    /**
     * One server per test instance; JUnit makes a new instance for each test method, so no cloud
     * state carries over between tests.
     */
    private final CloudServer server = new CloudServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Start is given 0, and the address actually in use is read back through getBaseUrl on the
        // next line.
        server.start(0);
        // Set before any screen or presenter is built in the test, so every request made while the
        // test runs goes to this server.
        System.setProperty("zone.server", server.getBaseUrl());
    }

    @After
    public void tearDown() {
        // Logging out before stopping the server keeps a saved session from leaking into the next
        // test.
        SLocalUser.builder().logout(app);
        server.stop();
        System.clearProperty("zone.server");
    }

    /** The balance is what the day's deeds, made through the app's calls, earn by the rule the screen shows. */
    @Test
    public void showsPointsOfTheAccount() throws Exception {
        // The sign-in reply is parsed as the login model and saved as the local user, as a real
        // login would leave it.
        SLocalUser.builder().login(new Gson().fromJson(CloudFixture.signIn(server, "ann@example.org"),
                AutohorLoginModel.class)).save(app);
        int ann = CloudFixture.accountId(server, "ann@example.org");
        // Bob's post gives Ann something to like, collect and comment on; own-post actions are not
        // used.
        int lake = CloudFixture.post(server, CloudFixture.account(server, "bob@example.org", "secret99"), "lake");
        CloudFixture.post(server, ann, "first ride");
        CloudFixture.post(server, ann, "second ride");   // 5 points each
        CloudFixture.post(server, ann, "third ride");    // past the day's 2: none
        CloudFixture.checkedIn(server, ann);
        // From the figures in these comments, the 13 awaited below is 2 × 5 for the credited posts
        // plus 3 × 1 for the like, the collect and the comment.
        new SLikePresenter().like(lake, null);              // 1 point each
        new SContentCollectPresenter().collect(lake, null);
        new SSendCommentPresenter(null).sendComment(lake, "calm water");
        // The three actions are sent asynchronously; the screen is built only once the server has
        // recorded all of them, so the total it loads includes them.
        await(() -> CloudFixture.likes(server, lake, ann) && CloudFixture.collects(server, lake, ann)
                && !CloudFixture.comments(server, lake).isEmpty());
        IntegralActivity screen = Robolectric.buildActivity(IntegralActivity.class,
                new Intent(app, IntegralActivity.class)).setup().get();
        TextView total = screen.findViewById(R.id.tv_total_points);
        // The total is filled in from a network reply, so poll until it shows; the assertion below
        // reports a timeout.
        await(() -> "13".equals(total.getText().toString()));
        assertEquals("13", total.getText().toString());
        // The screen also writes the loaded total into the local user, which is what the drawer
        // reads.
        assertEquals(13, SLocalUser.builder().user().getPoints());
        assertTrue(((TextView) screen.findViewById(R.id.tv_publish_desc)).getText().toString().endsWith("(2/2)"));   // today's credited posts
        assertEquals("Days checked in: 1", ((TextView) screen.findViewById(R.id.tv_check_sum)).getText().toString());
    }

    @Test
    public void exchangedCouponIsListedAsValid() throws Exception {
        SLocalUser.builder().login(new Gson().fromJson(CloudFixture.signIn(server, "ann@example.org"),
                AutohorLoginModel.class)).save(app);
        int ann = CloudFixture.accountId(server, "ann@example.org");
        // Gives Ann exactly 100 points, enough for the first coupon below and not for the second.
        CloudFixture.featured(server, ann, 100);
        IntegralActivity screen = Robolectric.buildActivity(IntegralActivity.class,
                new Intent(app, IntegralActivity.class)).setup().get();
        screen.findViewById(R.id.iv_exchange).performClick();
        CouponsActivity coupons = Robolectric.buildActivity(CouponsActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        RecyclerView offered = ((EXRecyclerView) coupons.findViewById(R.id.recyclerview)).getRecyclerView();
        // Waits for the two offered coupons; the layout below only creates rows once the adapter
        // has items.
        await(() -> offered.getAdapter().getItemCount() == 2);
        // A RecyclerView has no view holders until it is measured and laid out, so
        // findViewHolderForAdapterPosition would return null without these two calls.
        offered.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        offered.layout(0, 0, 1080, 1920);
        offered.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_exchange).performClick();   // 100 points
        String redeemed = coupons.getString(R.string.points_exchange_success, "100");
        // The toast is shown only once the server's answer has come back, so this also waits for
        // the 100 points to be spent.
        await(() -> redeemed.equals(ShadowToast.getTextOfLatestToast()));   // the answer has reached the screen
        assertEquals(redeemed, ShadowToast.getTextOfLatestToast());
        // With 100 − 100 = 0 points left, the 500-point coupon must be refused with the not-enough
        // message.
        offered.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_exchange).performClick();   // 500 points
        await(() -> coupons.getString(R.string.points_not_enough).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(coupons.getString(R.string.points_not_enough), ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.tv_exchange_records).performClick();
        ExchangeRecordsActivity mine = Robolectric.buildActivity(ExchangeRecordsActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // The first tab of the records screen holds the valid coupons, so the one coupon just
        // redeemed should be its only row.
        RecyclerView valid = ((EXRecyclerView) mine.findViewById(R.id.recyclerview)).getRecyclerView();   // the first tab
        await(() -> valid.getAdapter().getItemCount() == 1);
        valid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        valid.layout(0, 0, 1080, 1920);
        View row = valid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Coupon 10", ((TextView) row.findViewById(R.id.tv_type)).getText().toString());
        TextView use = row.findViewById(R.id.tv_to_use);
        assertEquals(mine.getString(R.string.using), use.getText().toString());
        // getCurrent picks the drawable for the current state, in case the background is a state
        // list; its fill colour is compared with the text colour.
        int chip = ((GradientDrawable) use.getBackground().getCurrent()).getColor().getDefaultColor();
        // 4.5 to 1 is the WCAG AA contrast minimum for normal-size text.
        assertTrue(ColorUtils.calculateContrast(use.getCurrentTextColor(), chip) >= 4.5);   // "Use" reads on its chip

        screen.findViewById(R.id.tv_integral_details).performClick();
        IntegralJournalActivity journal = Robolectric.buildActivity(IntegralJournalActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // Page 0 holds income and page 1 expenses; both pages need a view already, or requireView
        // in list throws.
        RecyclerView income = list(journal, 0);
        RecyclerView expenses = list(journal, 1);
        await(() -> income.getAdapter().getItemCount() > 0 && expenses.getAdapter().getItemCount() > 0);
        assertEquals(journal.getString(R.string.works_are_featured), shown(income, R.id.tv_method));
        // The featured award of 100 is income, and the 100-point coupon shows as the matching
        // expense.
        assertEquals("+100", shown(income, R.id.tv_score));
        assertEquals(journal.getString(R.string.redeemed_coupons), shown(expenses, R.id.tv_method));
        assertEquals("-100", shown(expenses, R.id.tv_score));

        screen.findViewById(R.id.tv_ranking).performClick();
        PointsListActivity ranking = Robolectric.buildActivity(PointsListActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        TextView period = ranking.findViewById(R.id.tv_month_select);
        assertEquals(ranking.getString(R.string.all), period.getText().toString());   // the first page: all time
        period.performClick();
        // The period picker's first choice carries the same all-time label that the ranking opens
        // with.
        assertEquals(ranking.getString(R.string.all), ((TextView) shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.radio_0)).getText().toString());
        RecyclerView all = list(ranking, 0);
        await(() -> all.getAdapter().getItemCount() > 0);
        assertEquals("ann", shown(all, R.id.tv_nickname));
        // The ranking shows 100 even though the balance is now 0, because it counts what was
        // earned, not what is left.
        assertEquals("100", shown(all, R.id.tv_integral_sum));
    }

    /** Points details of a month paged to the end can be paged again when the month is chosen anew. */
    @Test
    public void choosingAMonthAgainPagesItAgain() throws Exception {
        SLocalUser.builder().login(new Gson().fromJson(CloudFixture.signIn(server, "ann@example.org"),
                AutohorLoginModel.class)).save(app);
        int ann = CloudFixture.accountId(server, "ann@example.org");
        for (int i = 0; i < 25; i++) {
            // 25 awards of 10 points fill one page of 20 and a second page of 5.
            CloudFixture.featured(server, ann, 10);   // 25 rows this month: a page of 20, then 5
        }
        IntegralJournalActivity journal = Robolectric.buildActivity(IntegralJournalActivity.class,
                new Intent(app, IntegralJournalActivity.class)).setup().get();
        IntegralJournalFragment page = (IntegralJournalFragment) journal.getSupportFragmentManager().getFragments().get(0);
        EXRecyclerView view = page.requireView().findViewById(R.id.recyclerview);
        RecyclerView income = view.getRecyclerView();
        // Only the first page is loaded at first; onEXLoadMore then asks for the remaining 5.
        await(() -> income.getAdapter().getItemCount() == 20);
        page.onEXLoadMore();
        await(() -> income.getAdapter().getItemCount() == 25);
        assertEquals(25, income.getAdapter().getItemCount());
        java.util.Calendar now = java.util.Calendar.getInstance();
        // Calendar.MONTH counts from 0, so one is added; in June, for example, it returns 5 and 6
        // is passed. Choosing the current month again must restart paging from the first page.
        page.changeDate(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1);
        await(() -> income.getAdapter().getItemCount() == 20);
        // After the earlier page ran to the end, load-more must be switched back on for the
        // reloaded month, or the second onEXLoadMore would fetch nothing.
        assertTrue(view.isLoadMoreEnabled());
        page.onEXLoadMore();
        await(() -> income.getAdapter().getItemCount() == 25);
        assertEquals(25, income.getAdapter().getItemCount());
    }

    /**
     * Fragments are taken in the fragment manager's order, so page 0 is the first tab; requireView
     * throws if that page has no view yet.
     */
    private static RecyclerView list(androidx.fragment.app.FragmentActivity screen, int page) {
        return ((EXRecyclerView) screen.getSupportFragmentManager().getFragments().get(page).requireView()
                .findViewById(R.id.recyclerview)).getRecyclerView();
    }

    /**
     * Lays the list out at a fixed 1080 by 1920 so that its first row gets a view holder, then
     * returns that row; it fails with a NullPointerException if the list is empty.
     */
    private static View firstRow(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static String shown(RecyclerView list, int id) {
        return ((TextView) firstRow(list).findViewById(id)).getText().toString();
    }

    /**
     * Polls up to 200 times, 50 ms apart (about 10 s), and drains the main looper each time so
     * posted replies reach the views. It returns quietly on timeout, so the caller's assertion
     * reports the failure.
     */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
