/*
 * Tests the first start with an RxJava 1 hook that hands a TestScheduler to every request for the
 * io scheduler. Background work such as Welcome's store sync therefore runs only when a test calls
 * triggerActions. Each test starts a screen, releases the held work where needed, and then checks
 * Paper's stored values or the next started activity. The hook is installed before each test and
 * reset after it, so the held scheduler stays inside this class. Tests that skip the Terms screen
 * write IS_TERMS_ACCEPTED into Paper first.
 */
package com.valvirex.gapplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.text.format.DateUtils;

import com.valvirex.gapplus.model.db.Store;
import com.valvirex.gapplus.ui.TermsPolicyActivity;
import com.valvirex.gapplus.ui.WelcomeActivity;
import com.valvirex.gapplus.util.PaperUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.List;

import io.paperdb.Paper;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/**
 * Terms first, then Welcome, whose daily store sync runs on the background scheduler; the test
 * holds that work back and releases it, so the routing sees it as the app usually does: not done
 * yet.
 */
public class FirstStartTest extends AppHarness {

    /**
     * A virtual-time scheduler: queued actions wait until triggerActions runs every action that is
     * due.
     */
    private final TestScheduler background = new TestScheduler();

    @Before
    public void holdBackgroundWork() {
        // Each request for Schedulers.io() receives the held scheduler in place of the real one.
        RxJavaHooks.setOnIOScheduler(scheduler -> background);
    }

    @After
    public void releaseHooks() {
        // reset clears every RxJavaHooks hook, not only the io one.
        RxJavaHooks.reset();
    }

    @Test
    public void firstStartShowsTermsAndAcceptOpensWelcome() {
        Activity welcome = start(WelcomeActivity.class);
        // With the terms not yet accepted, Welcome finishes itself and starts Terms.
        assertTrue(welcome.isFinishing());
        Activity terms = follow(welcome);
        assertTrue(terms instanceof TermsPolicyActivity);

        click(terms, R.id.button_accept);

        assertTrue(PaperUtil.isTermsAccepted());
        assertTrue(terms.isFinishing());
        Activity next = follow(terms);
        assertTrue(next instanceof WelcomeActivity);
        assertFalse("a guest stays on Welcome", next.isFinishing());

        // Releases the held sync. On the next start, Welcome stays open and starts nothing, since
        // the terms are accepted and no member is stored.
        background.triggerActions();
        Activity nextStart = start(WelcomeActivity.class);
        assertFalse(nextStart.isFinishing());
        assertNull(shadowOf(nextStart).getNextStartedActivity());
    }

    @Test
    public void privacyLinkOpensThePrivacyPage() {
        Activity terms = follow(start(WelcomeActivity.class));

        // The text beside the accept button opens the privacy link through an ACTION_VIEW intent.
        click(terms, R.id.text_view_accept);

        Intent intent = shadowOf(terms).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(app.getString(R.string.privacy_policy_link), intent.getDataString());
    }

    @Test
    public void welcomeSyncsTheStoresOnceADay() {
        Paper.book().write(PaperUtil.IS_TERMS_ACCEPTED, true);

        start(WelcomeActivity.class);
        // Runs the sync at once, so the stored sync time now falls today.
        background.triggerActions();

        long syncTime = PaperUtil.getStoresSyncLastTime();
        assertTrue(DateUtils.isToday(syncTime));
        // The stand-in lists eight stores, one of them closed, which the app's list leaves out.
        assertEquals(8, DatabaseUtils.queryNumEntries(app.getGapStoresDatabase().getReadableDatabase(), "stores"));
        // Paper keeps its own copy of the store list, separate from the SQLite table counted
        // above.
        List<Store> local = Paper.book().read(PaperUtil.LOCAL_STORES);
        assertEquals(7, local.size());

        // A minute later, a second start finds today's sync time and does not sync again; the
        // unchanged time shows no second write.
        idleFor(60_000);
        start(WelcomeActivity.class);
        background.triggerActions();
        assertEquals(syncTime, PaperUtil.getStoresSyncLastTime());
    }

    @Test
    public void failedSyncKeepsTheLastSyncTime() {
        Paper.book().write(PaperUtil.IS_TERMS_ACCEPTED, true);
        long yesterday = System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS;
        // A sync time from yesterday makes a sync due on this start.
        Paper.book().write(PaperUtil.STORES_SYNC_TIME, yesterday);
        backend.stop();

        start(WelcomeActivity.class);
        background.triggerActions();

        // A failed sync writes no new time, so yesterday's value stays.
        assertEquals(yesterday, PaperUtil.getStoresSyncLastTime());
    }
}
