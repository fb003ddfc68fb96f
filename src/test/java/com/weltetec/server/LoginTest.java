/*
 * Covers LoginActivity and the tabbed ContentActivity it opens. A successful login is judged by
 * its effects: the session key saved through ShareUtils works against the server, the account and
 * hashed password are kept for the next start, the user record reaches MyApplication and RongIM
 * receives the user's token. The input checks run from one table of account, password and expected
 * toast. Start-up login is checked both with and without the log-out extra. The last test checks
 * that tab buttons and pager pages follow each other in both directions.
 */
package com.weltetec.server;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.weltetec.server.activity.ContentActivity;
import com.weltetec.server.activity.LoginActivity;
import com.weltetec.server.base.MyApplication;
import com.weltetec.server.util.ShareUtils;
import com.weltetec.server.util.StringUtil;
import com.weltetec.server.util.TimeCountUtil;
import com.weltetec.server.util.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import io.rong.imkit.RongIM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, auto log-in, the four tabs. */
public class LoginTest extends AppTestBase {

    /** The MD5 password signs in; key and user are saved, IM connects, the content opens. */
    @Test
    public void logsInSavesKeyAndUserAndConnectsIm() throws Exception {
        // RongIM's token field is cleared by reflection, so the value read at the end proves that
        // this login set it.
        Field token = RongIM.class.getDeclaredField("token");
        token.setAccessible(true);
        token.set(RongIM.getInstance(), null);
        ContentActivity content = login("zhangsan", "123456");
        String key = ShareUtils.getString(content, "login");
        // The saved key is tested by calling an endpoint that requires it and checking for State 1
        // in the reply.
        assertTrue(http(Constants.url + "/AdminAndApi/MyDayCount", "key=" + key).contains("\"State\":\"1\""));
        assertEquals("zhangsan", ShareUtils.getString(content, "account"));
        // The password is saved as its MD5 hash, not as typed.
        assertEquals(StringUtil.MD5("123456"), ShareUtils.getString(content, "password"));
        assertEquals("1", MyApplication.myApplication.getUserInfo().getID());
        assertEquals("张三", MyApplication.myApplication.getUserInfo().getNickName());
        assertEquals("token-zhangsan", token.get(RongIM.getInstance()));
    }

    /** Empty account, empty or short password and a wrong password are refused with a toast. */
    @Test
    public void refusesBadInputWithAToast() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Resetting the static lastClickTime to 0 before each click keeps TimeCountUtil's click
        // timing from dropping the quick repeated clicks.
        Field lastClick = TimeCountUtil.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        // Each row holds the account, the password and the expected toast. Five characters is the
        // short case, and the six-character wrong password is refused by the server.
        String[][] cases = {{"", "123456", "请输入帐号"}, {"zhangsan", "", "密码不能为空"},
                {"zhangsan", "12345", "密码不能少于六位数"}, {"zhangsan", "654321", "登录失败,请检查用户名密码"}};
        for (String[] c : cases) {
            lastClick.set(null, 0L);
            ((EditText) login.findViewById(R.id.et_phone)).setText(c[0]);
            ((EditText) login.findViewById(R.id.et_password)).setText(c[1]);
            login.findViewById(R.id.bt_login).performClick();
            waitFor(() -> c[2].equals(ShadowToast.getTextOfLatestToast()));
        }
        // No case opens the content screen or saves a session key.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(ShareUtils.getString(login, "login"));
    }

    /** A saved account and password log in at start, but not after a log-out (modle=1). */
    @Test
    public void savedAccountLogsInAtStartUnlessLoggedOut() {
        ShareUtils.putString(RuntimeEnvironment.getApplication(), "account", "zhangsan");
        ShareUtils.putString(RuntimeEnvironment.getApplication(), "password", StringUtil.MD5("123456"));
        // modle=1 marks a start after logging out: the saved account is filled in, but no login
        // runs and no dialog shows.
        Intent loggedOut = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("modle", 1);
        LoginActivity out = Robolectric.buildActivity(LoginActivity.class, loggedOut).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("zhangsan", ((EditText) out.findViewById(R.id.et_phone)).getText().toString());

        // Without the extra, the saved account and password log in at once, and the content screen
        // starts once the reply arrives.
        LoginActivity auto = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> shadowOf(auto).peekNextStartedActivity() != null);
        assertEquals(ContentActivity.class.getName(),
                shadowOf(auto).getNextStartedActivity().getComponent().getClassName());
        assertEquals("张三", MyApplication.myApplication.getUserInfo().getNickName());
        assertNull(shadowOf(out).getNextStartedActivity());
    }

    /** The bottom buttons move the pager to pages 0-3; a page change checks its button. */
    @Test
    public void tabsAndPagerFollowEachOther() {
        ContentActivity content = login("zhangsan", "123456");
        ViewPager pager = (ViewPager) content.findViewById(R.id.vp_content);
        RadioGroup group = (RadioGroup) content.findViewById(R.id.rg_content);
        int[] buttons = {R.id.rb_me, R.id.rb_commit, R.id.rb_ask, R.id.rb_knowledge};
        for (int i = 1; i <= 4; i++) {
            // i % 4 visits buttons 1, 2 and 3, then 0 when i is 4, so every click moves away from
            // the page currently shown, starting from page 0.
            content.findViewById(buttons[i % 4]).performClick();
            assertEquals(i % 4, pager.getCurrentItem());
        }
        // Going back from page 3 to 0, each page set on the pager must check the button with the
        // same index.
        for (int i = 3; i >= 0; i--) {
            pager.setCurrentItem(i);
            assertEquals(buttons[i], group.getCheckedRadioButtonId());
        }
    }
}
