/*
 * Runs the app as the logged-in user zhangsan and checks two ways of logging out and the saving of
 * an edited profile, reading the results back from the server over HTTP. Each test starts with
 * login. Both logout tests read the session key from shared preferences before the click and pass
 * it to assertLoggedOut. That method polls the server with the key, then checks the cleared
 * preferences, the finishing screen, and the login screen that was started.
 */
package com.weltetec.server;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.weltetec.server.activity.ContentActivity;
import com.weltetec.server.activity.LoginActivity;
import com.weltetec.server.activity.UserInfoActivity;
import com.weltetec.server.util.ShareUtils;
import com.weltetec.server.util.StringUtil;
import com.weltetec.server.util.Constants;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log out, edit the profile. */
public class ProfileTest extends AppTestBase {

    /** Log out from the me tab. */
    @Test
    public void logOutFromMeTab() {
        ContentActivity content = login("zhangsan", "123456");
        // The key is read before the click because logout empties it, as assertLoggedOut checks,
        // and the server poll needs the old value.
        String key = ShareUtils.getString(content, "login");
        content.findViewById(R.id.bt_logout).performClick();
        assertLoggedOut(content, key);
    }

    /** Log out from the profile screen; the content screen closes too. */
    @Test
    public void logOutFromProfile() {
        ContentActivity content = login("zhangsan", "123456");
        String key = ShareUtils.getString(content, "login");
        UserInfoActivity profile = openProfile(content);
        profile.findViewById(R.id.tv_logout).performClick();
        assertLoggedOut(profile, key);
        // Logging out from the profile must also end the content screen that opened it, not just
        // the profile screen.
        assertTrue(content.isFinishing());
    }

    /** The pre-filled nickname and unit are changed, saved, and held by the server. */
    @Test
    public void editedProfileIsSavedOnTheServer() throws Exception {
        UserInfoActivity profile = openProfile(login("zhangsan", "123456"));
        EditText nickname = (EditText) profile.findViewById(R.id.et_nickname);
        EditText unit = (EditText) profile.findViewById(R.id.et_company);
        assertEquals("张三", nickname.getText().toString());
        assertEquals("东城服务站", unit.getText().toString());
        // A head image left on the device by an earlier pick, not chosen now, stays off the server.
        File old = new File(Environment.getExternalStorageDirectory(), "enews/image/HeadImage.png");
        // Files.copy fails when the target folder is missing, so the folder is created first.
        old.getParentFile().mkdirs();
        Files.copy(Paths.get("stubs/server/files/Upload/head/2.png"), old.toPath(), StandardCopyOption.REPLACE_EXISTING);
        nickname.setText("张三丰");
        unit.setText("西城服务站");
        profile.findViewById(R.id.tv_save).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Signing in again with the MD5 of the password returns the stored user, so the checks
        // read the server's data rather than the screen.
        String user = http(Constants.url + "/AdminAndApi/SignUser", "UserName=zhangsan&PassWord=" + StringUtil.MD5("123456"));
        assertTrue(user, user.contains("\"NickName\":\"张三丰\"") && user.contains("\"UnitCode\":\"西城服务站\""));
        // The leftover file is a copy of 2.png while the stored head must still name 1.png, so a
        // changed path would show that the file was uploaded.
        assertTrue(user, user.contains("\"HeadImg\":\"Upload/head/1.png\""));
    }

    private static UserInfoActivity openProfile(ContentActivity content) {
        content.findViewById(R.id.rl_me).performClick();
        // Under Robolectric the click only records the intent, so the profile screen is built from
        // that intent to receive the same extras.
        Intent intent = shadowOf(content).getNextStartedActivity();
        return Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
    }

    private static void assertLoggedOut(Activity from, String key) {
        // The server may see the logout later than the click, so this polls until the endpoint
        // answers the old key with State "11".
        waitFor(() -> http(Constants.url + "/AdminAndApi/MyDayCount", "key=" + key).contains("\"State\":\"11\""));
        assertEquals("", ShareUtils.getString(from, "login"));
        assertNull(ShareUtils.getString(from, "password"));
        assertTrue(from.isFinishing());
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // The login screen must receive "modle" set to 1; the 0 given here is only the fallback
        // when the extra is missing.
        assertEquals(1, intent.getIntExtra("modle", 0));
        // Building the login screen from that intent must open no dialog, so the latest dialog has
        // to be the same object before and after.
        Dialog before = ShadowDialog.getLatestDialog();
        Robolectric.buildActivity(LoginActivity.class, intent).setup();
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}
