package hassan.hossam.anim;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import backend.BackendStub;

import hassan.hossam.anim.Helpers.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Each test gets a backend stand-in of its own, fresh from the seed, and the JVM's proxy settings
 * point the app's fixed hosts at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendStub backend;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        // The stub is built with 0, and the port it actually listens on is read back from
        // getPort().
        backend = new BackendStub(0);
        // Both schemes point at the stub, because the app uses http hosts and the captcha test
        // uses https. These properties are JVM-wide, and rewriting them before each test undoes
        // any change an earlier test made.
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(backend.getPort()));
        }
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() throws Exception {
        backend.stop();
    }

    /** Runs the main looper until the condition holds, while the app's requests go on. */
    protected void waitFor(BooleanSupplier condition) {
        // The wait is capped at 15 s. Each pass first idles the main looper so delivered replies
        // run, then checks the condition, then sleeps for real time so the request threads can
        // progress.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** Lets whatever the app has in flight finish, for tests that expect nothing to happen. */
    protected void settle() {
        // This is a fixed 700 ms with no condition. It is used to assert that nothing happened, so
        // a reply slower than this would go unnoticed.
        long end = System.currentTimeMillis() + 700;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A request of the test's own, through the same proxy settings as the app's. */
    protected String get(String url) throws IOException {
        // The request goes through the same proxy properties, so the test reads the stub's state
        // the way the app would. A 4xx or 5xx status throws IOException here.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    protected Intent nextStarted() {
        // This consumes the intent, so a second call sees the next one, or null if there is none.
        return shadowOf(app).getNextStartedActivity();
    }

    protected void offline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app's screens are expected to show turn_net and send nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** What LoginFragment keeps for a signed-in seed user. */
    protected void signedIn(String id, String name, String email) {
        // The photo name follows the id. For example, id "1" gives "user1.png", which MenuTest
        // checks.
        app.getSharedPreferences("user_Preferences", 0).edit().putString("user_id", id)
                .putString("user_photo", "user" + id + ".png").putString("user_email", email).apply();
        app.getSharedPreferences("menu_item", 0).edit().putString("log_stat", "login").apply();
        new PreferenceHelper(app).putUserName(name);
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected void click(View view) {
        // A short idle lets work posted by the click run before the caller asserts.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
