/*
 * Robolectric tests of where LauncherActivity sends the app: the guide on a first run, the login
 * when signed out, the main screen when signed in, and the login with a toast when the account has
 * signed in on another device. Screens are not run as a chain. launchApp builds LauncherActivity
 * and returns the intent it started, and the test builds the next screen from that intent when it
 * needs it.
 */
package com.free.shishi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.GuideActivity;
import com.free.shishi.controller.LauncherActivity;
import com.free.shishi.controller.MainActivity;
import com.free.shishi.controller.login.LoginActivity;
import com.free.shishi.utils.Codec;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** The app's start (README: mvn -B test -Dtest=LaunchTest). */
public class LaunchTest extends AppTest {

    /** Starts the app signed out and follows it to the login screen, through the guide on a first run. */
    static LoginActivity toLogin() {
        // A signed-in state means screens from an earlier sign-in may still be loading, so their
        // requests finish before clear removes the user they read.
        if (ShishiConfig.isLogin()) {
            // signing out: let the signed-in screens' requests end first, as they read the user
            loadsDone();
            settle(300);
        }
        ShishiConfig.clear();
        Intent next = launchApp();
        // The guide is shown only on a first run, so this branch is taken only when the launcher
        // chose it.
        if (GuideActivity.class.getName().equals(next.getComponent().getClassName())) {
            GuideActivity g = launch(GuideActivity.class, next);
            ViewPager vp = (ViewPager) g.findViewById(R.id.vp_guide);
            // The pager moves to page index 2, and its last child is clicked as the button that
            // leaves the guide.
            vp.setCurrentItem(2);
            settle(100);
            vp.getChildAt(vp.getChildCount() - 1).performClick();
            next = nextStarted();
            System.out.println("GuideActivity -> " + next.getComponent().getShortClassName());
        }
        // Whichever path was taken, a signed-out start must end at the login screen.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return launch(LoginActivity.class, next);
    }

    /** Starts LauncherActivity and returns the intent of the screen it goes on to. */
    static Intent launchApp() {
        // Earlier started intents are cleared first, so nextStarted returns the one this launch
        // started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Intent next = nextStarted();
        System.out.println("LauncherActivity -> " + next.getComponent().getShortClassName());
        return next;
    }

    /** Posts a form straight to the server stand-in (as another device or another screen would); returns the answer. */
    static String post(String path, String... keyValues) throws Exception {
        // Pairs are joined and encoded as in the other tests, and the raw answer is returned
        // unchecked.
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection c = (HttpURLConnection) new java.net.URL(URL.BASEURL + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void firstRunShowsGuideThenLoginAndLaterRunsGoStraightToLogin() {
        // The first launch goes through the guide. The second launch, run without clearing, must
        // skip it and go straight to login.
        toLogin();
        Intent next = launchApp();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signedInRunOpensMainUnlessAnotherDeviceSignedIn() throws Exception {
        signIn("13800001002", "secret12");
        assertEquals(MainActivity.class.getName(), launchApp().getComponent().getClassName());

        // The password is sent as the hex MD5 of the plain one. Signing in under another deviceId
        // makes the next launch go back to login with the toast.
        post("/user/loginByPwd", "userName", "13800001002", "password", Codec.hexMD5("secret12"),
                "deviceId", "another-phone");
        assertEquals(LoginActivity.class.getName(), launchApp().getComponent().getClassName());
        assertEquals("其他设备已登录该账户，请从新登录", toast());
    }
}
