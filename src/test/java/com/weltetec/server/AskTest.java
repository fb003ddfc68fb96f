package com.weltetec.server;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltetec.server.activity.ContentActivity;
import com.weltetec.server.activity.ConversationActivity;
import com.weltetec.server.fragment.AskFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ask tab's customers, the private chat and incoming messages. */
public class AskTest extends AppTestBase {

    private static ListView customers() {
        ListView lv = (ListView) AskFragment.askFragment.getView().findViewById(R.id.lv_customer);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
        // init and onResume each load the list: both replies are in before messages arrive.
        waitForReplies();
        return lv;
    }

    private static TextView badge(ListView lv, int position) {
        return (TextView) lv.getAdapter().getView(position, null, lv).findViewById(R.id.tv_count);
    }

    private static void receive(String from) {
        RongIM.getInstance().receiveMessage(
                Message.obtain(from, Conversation.ConversationType.PRIVATE, TextMessage.obtain("在吗")));
    }

    /** AdminOnLine's customers with the IM client's unread counts; a pull down reloads. */
    @Test
    public void customersAreListedWithUnreadCountsAndAPullDownReloads() {
        login("zhangsan", "123456");
        ListView lv = customers();
        assertEquals("孙七", ((TextView) lv.getAdapter().getView(2, null, lv).findViewById(R.id.tv_name)).getText());
        // A message the app doesn't hear about: only a reload can show it.
        RongIM.setOnReceiveMessageListener(null);
        receive("dbu103");
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, badge(lv, 2).getVisibility());

        View prl = AskFragment.askFragment.getView().findViewById(R.id.prl);
        drag(prl, 100, 400);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> badge(lv, 2).getVisibility() == View.VISIBLE);
        assertEquals("1", badge(lv, 2).getText().toString());
        assertEquals(View.GONE, badge(lv, 0).getVisibility());
        // Opening the chat reads the message, so the IM stand-in, whose state outlives the test, is left clean.
        lv.performItemClick(null, 2, 2);
    }

    /** A staff member without customers sees the empty layout. */
    @Test
    public void withoutCustomersTheEmptyLayoutShows() throws Exception {
        // The seed with staff 1's customers given to nobody.
        Path seed = Files.createTempFile("seed", ".json");
        String data = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), "UTF-8");
        Files.write(seed, data.replace("\"AdminID\": 1, \"UserName\"", "\"AdminID\": 9, \"UserName\"").getBytes("UTF-8"));
        server.stop();
        System.setProperty("stub.data", seed.toString());
        server = StubServer.start(0);
        System.clearProperty("stub.data");
        Files.delete(seed);
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        login("zhangsan", "123456");
        View view = AskFragment.askFragment.getView();
        waitFor(() -> view.findViewById(R.id.prl2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view.findViewById(R.id.prl).getVisibility());
    }

    /** A tapped customer opens the chat through the manifest; a tapped phrase is sent to him. */
    @Test
    public void aTappedCustomerOpensTheChatWhereQuickWordsAreSent() throws Exception {
        ContentActivity content = login("zhangsan", "123456");
        customers().performItemClick(null, 0, 0);
        Intent intent = shadowOf(content).getNextStartedActivity();
        assertEquals("rong://com.weltetec.server/conversation/private?targetId=dbu101&title=",
                intent.getDataString());
        ResolveInfo info = content.getPackageManager().resolveActivity(intent, 0);
        Activity chat = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
        assertTrue(chat instanceof ConversationActivity);
        assertEquals("王五", ((TextView) chat.findViewById(R.id.tv_user)).getText());
        // The chat asks for each sender's info by id: the provider answers for that customer only.
        Field field = RongIM.class.getDeclaredField("userInfoProvider");
        field.setAccessible(true);
        RongIM.UserInfoProvider provider = (RongIM.UserInfoProvider) field.get(null);
        assertEquals("dbu102", provider.getUserInfo("dbu102").getUserId());
        assertNull(provider.getUserInfo("dba1"));

        chat.findViewById(R.id.tv_words).performClick();
        PopupWindow popup = shadowOf(chat.getApplication()).getLatestPopupWindow();
        ListView words = (ListView) popup.getContentView().findViewById(R.id.lv_words);
        String phrase = ((TextView) words.getAdapter().getView(1, null, words).findViewById(R.id.tv_words)).getText().toString();
        words.performItemClick(null, 1, 1);
        assertFalse(popup.isShowing());
        List<Message> sent = RongIM.getInstance().getMessages("dbu101");
        assertEquals(phrase, sent.get(sent.size() - 1).getContent().getContent());

        chat.findViewById(R.id.ll_back).performClick();
        assertTrue(chat.isFinishing());
    }

    /** A customer's message raises his badge; opening his chat clears it. */
    @Test
    public void anIncomingMessageRaisesTheBadgeUntilTheChatOpens() {
        login("zhangsan", "123456");
        ListView lv = customers();
        receive("dbu102");
        receive("dbu102");
        shadowOf(getMainLooper()).idle();
        assertEquals("2", badge(lv, 1).getText().toString());
        assertEquals(View.VISIBLE, badge(lv, 1).getVisibility());
        assertEquals(View.GONE, badge(lv, 0).getVisibility());

        lv.performItemClick(null, 1, 1);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, badge(lv, 1).getVisibility());
        assertEquals(0, RongIM.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE, "dbu102"));
    }
}
