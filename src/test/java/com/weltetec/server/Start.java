/*
 * Runs the app once outside the test suite. It starts the stub server on a free port, points the
 * JVM's HTTP proxy at it, and runs FirstScreen through JUnitCore. FirstScreen finds the launcher
 * activity through the manifest, builds it under Robolectric, and prints the visible text of its
 * window. main then prints any failure traces, stops the server, and exits with 0 on success or 1
 * otherwise.
 */
package com.weltetec.server;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The start: the stub server on this machine, the JVM proxy pointed at it, and the manifest's
 * launcher activity under Robolectric; prints what its first screen shows.
 */
public class Start {

    public static void main(String[] args) throws Exception {
        // Port 0 lets the server pick any free port, which is then read back for the proxy
        // setting.
        StubServer server = StubServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Both proxy properties are set before the test runs so that the app's plain-HTTP requests
        // reach the local server.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        Result result = JUnitCore.runClasses(FirstScreen.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        // System.exit makes the exit status reflect the test result.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class FirstScreen {

        @Test
        public void show() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(context.getPackageName());
            // The launcher is looked up through the manifest, so the printed screen is whatever
            // the manifest names as the entry point.
            ResolveInfo launcher = context.getPackageManager().resolveActivity(main, 0);
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
            System.out.println("Screen: " + launcher.activityInfo.name);
            print(activity.getWindow().getDecorView());
        }

        /**
         * Walks the view tree depth first and skips any view that is not VISIBLE, together with
         * all its children. A TextView, including subclasses such as Button and EditText, prints
         * its text, or its hint in brackets when the text is empty.
         */
        private static void print(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                System.out.println("  " + view.getClass().getSimpleName() + ": "
                        + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
