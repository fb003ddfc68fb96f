/*
 * Base for the app's Robolectric tests. Before each test it starts a stub server on a free port,
 * routes the JVM's plain HTTP through it as a proxy, and clears app statics (fragment cache, ask
 * fragment, Picasso singleton, click timestamp) so tests see no earlier state; after each it stops
 * the server. Helpers log in through the real screens, wait on the main looper for replies, drag a
 * view, and send direct HTTP requests.
 */
package com.weltetec.server;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.squareup.picasso.Picasso;
import com.weltetec.server.activity.ContentActivity;
import com.weltetec.server.activity.LoginActivity;
import com.weltetec.server.fragment.AskFragment;
import com.weltetec.server.util.FragmentFactory;
import com.weltetec.server.util.OkhttpUtil;
import com.weltetec.server.util.TimeCountUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets a fresh stub server (its seed data), reached through the JVM proxy setting,
 * and the app's statics reset.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 picks a free port, read back with port().
        server = StubServer.start(0);
        // These properties send HttpURLConnection's and, via the default ProxySelector, OkHttp's
        // plain HTTP requests to the stub whatever host the URL names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        FragmentFactory.fragmentMap.clear();
        AskFragment.askFragment = null;
        // Clearing Picasso's private singleton makes the next use build a new instance for this
        // test.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        // With the timestamp at 0 the first click's interval is the whole clock value, so it is
        // never taken as a double click.
        Field lastClick = TimeCountUtil.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper while the app's network replies come in, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // At most 1000 rounds of a 10ms sleep, about 10s, idling the main looper after each so
        // posted callbacks run; the assert fails with a message if the condition never holds.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(getMainLooper()).idle();
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Waits until the app's HTTP calls have all been answered and their replies handled. */
    protected static void waitForReplies() {
        try {
            // The client is a private static, read by reflection to reach its dispatcher.
            Field field = OkhttpUtil.class.getDeclaredField("client");
            field.setAccessible(true);
            Dispatcher dispatcher = ((OkHttpClient) field.get(null)).dispatcher();
            // Zero running and queued calls means all requests finished; the extra idle runs
            // callbacks the last one posted.
            waitFor(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
            shadowOf(getMainLooper()).idle();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** A finger drag on the view from fromY to toY, in ten moves. */
    protected static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // x stays at 50; all events share downTime t and step by 10ms, the up at t+120.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Move i lands at fromY + (toY - fromY) * i / 10: drag(v, 100, 400) goes up to 400 in
            // 30px steps.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    /** Posts the url-encoded form (a GET when null) through the proxy and returns the reply. */
    protected static String http(String url, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (form != null) {
                // Writing output makes the connection a POST.
                c.setDoOutput(true);
                c.getOutputStream().write(form.getBytes("UTF-8"));
            }
            // The \A delimiter makes next() return the whole body as one token; an empty body
            // makes it throw NoSuchElementException.
            return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Logs in through LoginActivity and opens the ContentActivity it starts. */
    protected ContentActivity login(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
        // The login request is asynchronous: the wait ends once LoginActivity has started its next
        // screen, whose intent then builds the ContentActivity.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(ContentActivity.class, next).setup().get();
    }
}
