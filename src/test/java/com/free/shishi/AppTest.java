/*
 * Gives every UI test a newly started StubServer, an empty request map and a cleared config, and
 * before stopping the server afterwards it drains requests still in flight. The helpers drive
 * Robolectric activities the way a user would. waitFor and settle pump the main looper between
 * short real sleeps, so answers from the HTTP client's threads get delivered. nextStarted, open
 * and started follow the activities the app starts, and register and signIn walk the real
 * register, launcher, guide and login screens.
 */
package com.free.shishi;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.free.shishi.constants.URL;
import com.free.shishi.controller.LauncherActivity;
import com.free.shishi.controller.MainActivity;
import com.free.shishi.controller.login.LoginActivity;
import com.free.shishi.controller.register.RegisterActivity;
import com.free.shishi.http.base.ShiShiAsyncHttpClient;
import com.free.shishi.server.AccountApi;
import com.free.shishi.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Base of the job tests: the server stand-in on 127.0.0.1, and the app driven as a user drives it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start(Integer.parseInt(URL.BASEURL.replaceAll(".*:(\\d+)/.*", "$1")));
        // loadsDone and stopServer read an empty map as "nothing in flight", so an entry left over
        // from an earlier test would make them wait.
        ShiShiAsyncHttpClient.requestMap.clear();
        // a new app process: no user cached from the test before
        com.free.shishi.config.ShishiConfig.clear();
    }

    @After
    public void stopServer() {
        // let answers still on their way arrive here, not in the next test
        for (int i = 0; i < 50 && !ShiShiAsyncHttpClient.requestMap.isEmpty(); i++) {
            settle(100);
        }
        settle(300);
        StubServer.stop();
    }

    /** Runs the main looper, with short pauses for the network, until the condition holds (at most 20 s). */
    protected static void waitFor(Callable<Boolean> condition) {
        // The deadline is wall-clock time, because answers come from real network threads. Each
        // round advances the main looper by 100 ms of Robolectric time and sleeps 10 ms of real
        // time.
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            // An AssertionError, including the timeout raised by fail, passes through unchanged.
            // Only other exceptions from the condition are wrapped as unchecked.
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits until no request of the app is on its way (the app drops a request to a URL still loading). */
    protected static void loadsDone() {
        waitFor(ShiShiAsyncHttpClient.requestMap::isEmpty);
    }

    /** Lets posted work and answers arrive for the given time. */
    protected static void settle(long millis) {
        // Unlike waitFor, this never stops early: it always spends the full time, pumping the
        // looper in the same 100 ms steps.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the app to start an activity, and returns its intent. */
    protected static Intent nextStarted() {
        // The one-element array lets the lambda keep the intent it polled, because a lambda can
        // only capture effectively final locals. getNextStartedActivity removes the intent from
        // the queue, so each call consumes one start.
        final Intent[] got = new Intent[1];
        waitFor(() -> (got[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return got[0];
    }

    /** Waits for the app to start an activity of this class, and opens it. */
    protected static <T extends Activity> T open(Class<T> type) {
        Intent intent = nextStarted();
        // Starts of other classes are consumed and dropped until one names the wanted class, so
        // later calls cannot see them. If the class is never started, the inner waitFor fails
        // after 20 s.
        while (!type.getName().equals(intent.getComponent().getClassName())) {
            intent = nextStarted();
        }
        // setup runs the activity through create, start, resume and visible, so its views exist
        // when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the app to start an activity of this class, and returns the intent it used. */
    protected static Intent started(Class<?> type) {
        // Skips other starts the same way open does, but does not build the activity, for tests
        // that only inspect the intent or build the activity themselves.
        Intent intent = nextStarted();
        while (!type.getName().equals(intent.getComponent().getClassName())) {
            intent = nextStarted();
        }
        return intent;
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        return c.setup().get();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        // A missing view id fails here as an assertion instead of as a NullPointerException on the
        // click.
        assertNotNull(v);
        v.performClick();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Registers a user through the app's register screen and returns to a signed-in state. */
    protected static void register(String phone, String password) {
        // The code is requested first, and the wait lasts until AccountApi holds a captcha for
        // this phone, because the code field must be filled with exactly that value.
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(r, R.id.et_register_phonenum, phone);
        click(r, R.id.btn_register_code);
        waitFor(() -> AccountApi.captcha(phone) != null);
        type(r, R.id.et_register_password, password);
        type(r, R.id.et_register_code, AccountApi.captcha(phone));
        click(r, R.id.btn_register);
        // Registration counts as done once the register screen is finishing or any activity is
        // queued to start.
        waitFor(() -> r.isFinishing() || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // the loads that registering starts end (and their database work runs) before the user changes
        loadsDone();
        settle(300);
        // Starts queued while registering are dropped, so later nextStarted or open calls see only
        // starts made after this point.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /**
     * Registers a user, then starts the app at LauncherActivity and logs in through the login
     * screen with the password, as a user does; returns the main screen that the login opens.
     */
    protected static MainActivity signIn(String phone, String password) {
        register(phone, password);
        // The user cached by register is cleared so that the login below signs in by password. The
        // launcher's next start is then expected to be either the guide or LoginActivity.
        com.free.shishi.config.ShishiConfig.clear();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Intent next = nextStarted();
        if (next.getComponent().getClassName().endsWith("GuideActivity")) {
            Activity g = launch(com.free.shishi.controller.GuideActivity.class, next);
            ((android.support.v4.view.ViewPager) g.findViewById(R.id.vp_guide)).setCurrentItem(2);
            settle(100);
            android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) g.findViewById(R.id.vp_guide);
            // After paging to item 2 and letting the looper run, the click goes to the pager's
            // last child view, and the next start is taken as the login screen.
            vp.getChildAt(vp.getChildCount() - 1).performClick();
            next = nextStarted();
        }
        LoginActivity login = launch(LoginActivity.class, next);
        type(login, R.id.et_verified_phonenum, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        // The login answer arrives asynchronously, so open waits for the MainActivity start and
        // skips any other starts before it.
        return open(MainActivity.class);
    }
}
