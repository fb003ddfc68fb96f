/*
 * Checks helper rules in isolation under Robolectric, without the server or a login: the password
 * hash, cutting a server timestamp out of its text, the double-click filter, and the
 * pull-to-refresh layout. The pull test builds a bare activity holding a PullToRefreshLayout
 * around a 50-row list and counts listener calls by name across a series of drags.
 */
package com.weltetec.server;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.weltetec.server.util.StringUtil;
import com.weltetec.server.util.TimeCountUtil;
import com.weltetec.server.widget.pulltorefresh.PullToRefreshLayout;
import com.weltetec.server.widget.pulltorefresh.PullableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules behind the screens: password hashing, the server's time format, double clicks, pulling. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void md5IsLowerCaseHexAsTheServerStoresIt() {
        // The hash must be lowercase hex, because the same digest is sent to the server at
        // sign-in.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", StringUtil.MD5("123456"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", StringUtil.MD5(""));
    }

    @Test
    public void serverTimeIsCutOutOfItsParentheses() {
        // From /Date(1700000000000)/, the text after the last "(" is taken first and then the text
        // before the first ")", which leaves only the digits.
        String millis = StringUtil.splitfirst(StringUtil.splitlast("/Date(1700000000000)/", "\\("), "\\)");
        assertEquals("1700000000000", millis);
        // The expected text uses the JVM's default time zone, so it matches only when
        // getLongToDate formats in that same zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1700000000000L)),
                StringUtil.getLongToDate(millis));
    }

    @Test
    public void aSecondClickWithinTheIntervalIsIgnored() throws Exception {
        // The first sleep makes any click recorded earlier, in this test or another one, older
        // than the 200 ms interval, so this call counts as a first click.
        Thread.sleep(300);
        assertFalse(TimeCountUtil.isFastDoubleClick(200));
        Thread.sleep(20);
        // This call comes 20 ms after the last one, which is well inside 200 ms, so it is reported
        // as a double click.
        assertTrue(TimeCountUtil.isFastDoubleClick(200));
        Thread.sleep(300);
        assertFalse(TimeCountUtil.isFastDoubleClick(200));
    }

    @Test
    public void pullsCallTheListenerOnlyPastTheThresholdAndOnceUntilFinished() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshLayout layout = new PullToRefreshLayout(activity);
        PullableListView list = new PullableListView(activity);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < 50; i++) {
            rows.add("row " + i);
        }
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
        layout.addView(list, new FrameLayout.LayoutParams(-1, -1));
        activity.setContentView(layout, new FrameLayout.LayoutParams(400, 400));
        final List<String> calls = new ArrayList<String>();
        layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                calls.add("more");
            }
        });

        // A 20 px pull, from 100 to 120, stays under the threshold and calls nothing.
        AppTestBase.drag(layout, 100, 120);       // too short
        AppTestBase.drag(layout, 100, 50);        // up at the top of a long list: the list scrolls
        assertEquals(0, calls.size());
        AppTestBase.drag(layout, 100, 400);
        // A second full pull while refreshing is ignored until refreshFinish is called, so the
        // list holds one "refresh".
        AppTestBase.drag(layout, 100, 400);       // busy until refreshFinish
        assertEquals("[refresh]", calls.toString());
        layout.refreshFinish(0);
        // After refreshFinish the list must be back at its resting position, not left translated.
        assertEquals(0f, list.getTranslationY(), 0f);

        list.setSelection(49);
        // Measure and layout are run by hand so that the rows sit at the selected end before the
        // next drag is judged.
        activity.getWindow().getDecorView().measure(0, 0);
        layout.layout(0, 0, 400, 400);
        list.layout(0, 0, 400, 400);
        // A 300 px drag upward at the bottom of the list calls onLoadMore once.
        AppTestBase.drag(layout, 300, 0);
        assertEquals("[refresh, more]", calls.toString());
    }
}
