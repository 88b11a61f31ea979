package com.valvirex.gapplus;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import com.valvirex.gapplus.model.AuthorizedUser;
import com.valvirex.gapplus.model.FashionInterests;
import com.valvirex.gapplus.model.GapData;
import com.valvirex.gapplus.util.PaperUtil;

import backend.GapBackend;
import io.paperdb.Paper;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Runs each test against the app as Robolectric starts it, with the backend stand-in listening
 * where the app's API base URL points.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    private static int sMobiles;

    protected GapApplication app;
    protected GapBackend backend;
    /** A copy of what the backend prints, e.g. the sign-in code it would e-mail. */
    protected final ByteArrayOutputStream backendLog = new ByteArrayOutputStream();
    private PrintStream mStdout;

    @Before
    public void startBackend() throws Exception {
        app = (GapApplication) RuntimeEnvironment.getApplication();
        // Robolectric's DateUtils reads its own clock, while the app stamps times with the real
        // one: start that clock at the real time so that "today" means the same to both.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        mStdout = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                mStdout.write(b);
                backendLog.write(b);
            }
        }, true));
        backend = new GapBackend(Uri.parse(app.getString(R.string.api_base_url)).getPort());
        backend.start();
    }

    @After
    public void stopBackend() throws Exception {
        backend.stop();
        System.setOut(mStdout);
        // The support library's broadcast manager is a process singleton: start each test afresh.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // ButterKnife re-enables clicks by a post that the next test's fresh looper never runs.
        Field clicksEnabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicksEnabled.setAccessible(true);
        clicksEnabled.set(null, true);
    }

    /**
     * A member as sign-up leaves one: registered with the backend through the app's service, then
     * stored under "user" and "user_gap_codes". Terms are accepted and the intro seen.
     */
    protected AuthorizedUser storeMember(String email, boolean female) {
        AuthorizedUser user = new AuthorizedUser();
        user.setForename("Alex");
        user.setSurname("Morgan");
        user.setEmail(email);
        user.setMobile("+4477009" + (10000 + sMobiles++));
        user.setDob("01-02-1990");
        user.setGenderBool(female);
        user.setInterests(FashionInterests.getInterestList(true, true, false, false));
        user.setOptinpgapBool(true);
        GapData codes = app.getGapService().registerUser(user).toBlocking().first().get(0);
        Paper.book().write(PaperUtil.USER_GAP_CODES, codes);
        Paper.book().write(PaperUtil.USER, user);
        Paper.book().write(PaperUtil.IS_TERMS_ACCEPTED, true);
        Paper.book().write(PaperUtil.IS_ADDICT_INTRO_SHOW, true);
        return user;
    }

    /**
     * Runs the main looper, its clock moving on, until the condition holds (at most 10 s).
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            if (System.nanoTime() > end) {
                fail("Timed out waiting");
            }
            Thread.sleep(10);
        }
    }

    /**
     * Lets delayed work on the main looper run, e.g. animations and posted steps.
     */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static <T extends Activity> T start(Class<T> activityClass) {
        return start(activityClass, new Intent(RuntimeEnvironment.getApplication(), activityClass));
    }

    protected static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        return controller.get();
    }

    /**
     * Starts the activity that the given one started last, as Android would.
     */
    protected static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            fail(from.getClass().getSimpleName() + " started nothing");
        }
        try {
            @SuppressWarnings("unchecked")
            Class<Activity> cls = (Class<Activity>) Class.forName(next.getComponent().getClassName());
            return start(cls, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void click(View view) {
        // Runs what is due first, e.g. ButterKnife's re-enabling of clicks after the last one.
        shadowOf(Looper.getMainLooper()).idle();
        if (!view.performClick()) {
            fail("Nothing handled the click");
        }
    }
}
