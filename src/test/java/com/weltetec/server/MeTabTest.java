/*
 * Tests MeFragment after login: its two name labels, the day-count grid and the sign button, which
 * uses AMap location. rows flattens the grid into name and value pairs separated by spaces, so a
 * whole grid state can be compared as one string. Server-side changes are made with direct HTTP
 * calls and then observed in the tab after a pull to reload. Replies with other row counts reach
 * OnChildResponse by reflection. tapWithGps clicks the sign button and keeps simulating GPS fixes
 * and advancing the main looper until a condition holds. StubServer's private signs list is read
 * to see what a sign request sent.
 */
package com.weltetec.server;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.weltetec.server.fragment.MeFragment;
import com.weltetec.server.util.FragmentFactory;
import com.weltetec.server.util.ShareUtils;
import com.weltetec.server.util.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me tab's names and day counts, its pull to reload, signing in and out by GPS. */
public class MeTabTest extends AppTestBase {

    private static final String SIGN_USER = "/AdminAndApi/SignUser";
    private static final String ZHANGSAN = "UserName=zhangsan&PassWord=e14fcd72fc01736928c70c08a0328de5";

    /** The server always sends three rows: replies of one and two rows are handed to the tab directly to check the padding. */
    @Test
    public void showsNamesAndDayCountsAndAPullReloadsThem() throws Exception {
        login("zhangsan", "123456");
        MeFragment fragment = (MeFragment) FragmentFactory.fragmentMap.get(0);
        View me = fragment.getView();
        GridView grid = (GridView) me.findViewById(R.id.gv_me);
        assertEquals("zhangsan", ((TextView) me.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("张三", ((TextView) me.findViewById(R.id.tv_name2)).getText().toString());
        waitFor(() -> rows(grid).equals("未解决5 已回复3 已完成4 "));
        // init and onResume each load the counts: both replies are in before the server's change.
        waitForReplies();

        // AddQuestionAnswerS with ID 4 moves one question on the server, which turns 未解决5 已回复3
        // into 未解决4 已回复4.
        http(Constants.url + "/QuestionAndApi/AddQuestionAnswerS", "ID=4&key=" + ShareUtils.getString(me.getContext(), "login"));
        View prl = me.findViewById(R.id.prl);
        // Dragging downward from the top of the pull layout reloads the tab, and idling 2 s lets
        // the delayed refresh run.
        drag(prl, 0, 400);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> rows(grid).equals("未解决4 已回复4 已完成4 "));
        waitForReplies();

        Method reply = MeFragment.class.getDeclaredMethod("OnChildResponse", String.class, String.class);
        reply.setAccessible(true);
        String a = "{\"Remark\":\"a\",\"Value\":\"1\"}";
        // A one-row reply still fills three cells, the two empty ones with blank name and value:
        // "a1 " plus one space for each blank cell gives "a1   ".
        reply.invoke(fragment, "MyDayCount", "{\"State\":\"1\",\"Data\":[" + a + "]}");
        waitFor(() -> rows(grid).equals("a1   "));
        // The filled cell 0 is reused as convertView for cell 1, and both of its texts have to be
        // cleared rather than keep a and 1.
        View reused = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
        assertEquals("", ((TextView) reused.findViewById(R.id.tv_name)).getText().toString() + ((TextView) reused.findViewById(R.id.tv_value)).getText());
        // Two rows give "a1 a1 " plus a single space for the one blank cell.
        reply.invoke(fragment, "MyDayCount", "{\"State\":\"1\",\"Data\":[" + a + "," + a + "]}");
        waitFor(() -> rows(grid).equals("a1 a1  "));
    }

    /**
     * Without the location permission the SDK reports an error: the dialog closes, nothing is signed. After a restart
     * the tab follows the server's IsSign. Keep this the only test that feeds fixes: AMap keeps its last fix in memory.
     */
    @Test
    public void signsInAndOutByGpsAndTheServerRecordsIt() throws Exception {
        login("zhangsan", "123456");
        TextView sign = (TextView) FragmentFactory.fragmentMap.get(0).getView().findViewById(R.id.tv_sign);
        // Without the permission, tapWithGps feeds no fix. The wait ends once the dialog has
        // closed, and the button still reads 签到.
        tapWithGps(sign, () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("签到", sign.getText().toString());

        // Granting the permission lets the SDK register its GPS request, so tapWithGps starts
        // feeding fixes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        tapWithGps(sign, () -> "签退".contentEquals(sign.getText()));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(http(Constants.url + SIGN_USER, ZHANGSAN).contains("\"IsSign\":1"));
        Field signs = StubServer.class.getDeclaredField("signs");
        signs.setAccessible(true);
        // The first recorded sign holds type 1 and the coordinates fed by tapWithGps.
        JsonObject in = ((JsonArray) signs.get(server)).get(0).getAsJsonObject();
        assertEquals("1 52.52 13.4", in.get("type").getAsString() + " " + in.get("lat").getAsString() + " " + in.get("lng").getAsString());

        tapWithGps(sign, () -> "签到".contentEquals(sign.getText()));
        assertEquals("签退成功", ShadowToast.getTextOfLatestToast());
        assertTrue(http(Constants.url + SIGN_USER, ZHANGSAN).contains("\"IsSign\":2"));
        // Signing in once more before the restart leaves the server's IsSign at 1 for the check
        // that follows.
        tapWithGps(sign, () -> "签退".contentEquals(sign.getText()));

        // Clearing the fragment cache makes the next login build a new me tab, which has to take
        // its sign state from the server.
        FragmentFactory.fragmentMap.clear();
        login("zhangsan", "123456");
        TextView again = (TextView) FragmentFactory.fragmentMap.get(0).getView().findViewById(R.id.tv_sign);
        assertEquals("签退", again.getText().toString());
        tapWithGps(again, () -> "签退成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("签到", again.getText().toString());
    }

    /** Taps, then feeds GPS fixes while the AMap SDK has a GPS request registered (only with the permission, as on a device), until done. */
    private static void tapWithGps(TextView sign, BooleanSupplier done) throws InterruptedException {
        ShadowLocationManager lm = shadowOf((LocationManager) sign.getContext().getSystemService("location"));
        sign.performClick();
        // At most 500 rounds, each advancing the looper 200 ms (100 s of looper time in all) and
        // sleeping 20 ms so that background threads can deliver their replies.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            // A fix is simulated only while the permission is granted and a GPS request is
            // registered, since a device would deliver nothing otherwise.
            if (sign.getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && !lm.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty()) {
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(52.52);
                fix.setLongitude(13.4);
                fix.setAltitude(50);
                fix.setTime(System.currentTimeMillis());
                Bundle extras = new Bundle();
                // Altitude, the current time and a satellites extra fill in the fields that a live
                // GPS fix carries.
                extras.putInt("satellites", 6);
                fix.setExtras(extras);
                lm.simulateLocation(fix);
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        // Fails the test if the condition never held within the 500 rounds.
        assertTrue(done.getAsBoolean());
    }

    private static String rows(GridView grid) {
        StringBuilder s = new StringBuilder();
        // The null check makes rows return an empty string before the adapter is set, so waitFor
        // can poll it from the start.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            s.append(((TextView) row.findViewById(R.id.tv_name)).getText()).append(((TextView) row.findViewById(R.id.tv_value)).getText()).append(' ');
        }
        return s.toString();
    }
}
