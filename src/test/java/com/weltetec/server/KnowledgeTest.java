/*
 * Exercises the knowledge tab. knowledge logs in and waits for the list adapter, found through
 * KnowledgeFragment's static instance, and it keeps the ContentActivity in the content field so
 * that ask and the detail test can read the activities it starts. Asking a question runs
 * AddProblemActivity, whose category row opens a popup with two lists. next passes the chosen
 * category id on to WordPressActivity, where the body is entered, and submitting closes both
 * screens. Parsing and adapter reuse are also checked directly through JsonUtil and
 * KnowledgeAdapter, without the screens. The tests rely on fixed server data: 20 entries on the
 * first page and 25 in all.
 */
package com.weltetec.server;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltetec.server.activity.AddProblemActivity;
import com.weltetec.server.activity.ContentActivity;
import com.weltetec.server.activity.KnowledgeDetailActivity;
import com.weltetec.server.activity.WordPressActivity;
import com.weltetec.server.adapter.KnowledgeAdapter;
import com.weltetec.server.bean.KnowledgeInfo;
import com.weltetec.server.fragment.KnowledgeFragment;
import com.weltetec.server.util.Constants;
import com.weltetec.server.util.JsonUtil;
import com.weltetec.server.util.ShareUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The knowledge list, an entry's detail page and asking a new question. */
public class KnowledgeTest extends AppTestBase {

    /**
     * Set by knowledge(), so ask() and the detail test only work after it has run.
     */
    private ContentActivity content;

    private ListView knowledge() {
        content = login("zhangsan", "123456");
        // The list is reached through the fragment's static instance field, which has to refer to
        // the tab created by this login.
        ListView lv = (ListView) KnowledgeFragment.knowledgeFragment.getView().findViewById(R.id.lv_knowledge);
        waitFor(() -> lv.getAdapter() != null);
        return lv;
    }

    private static String text(ListView lv, int position, int id) {
        return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(id)).getText().toString();
    }

    private AddProblemActivity ask() {
        KnowledgeFragment.knowledgeFragment.getView().findViewById(R.id.tv_add).performClick();
        return Robolectric.buildActivity(AddProblemActivity.class,
                shadowOf(content).getNextStartedActivity()).setup().get();
    }

    private static PopupWindow classify(AddProblemActivity add) {
        add.findViewById(R.id.rl_classify).performClick();
        // The popup is the latest one the application has shown. Its left list is filled only
        // after the category reply arrives, hence the wait.
        PopupWindow popup = shadowOf(add.getApplication()).getLatestPopupWindow();
        ListView left = (ListView) popup.getContentView().findViewById(R.id.lv_classify1);
        waitFor(() -> left.getAdapter() != null);
        return popup;
    }

    private static WordPressActivity next(AddProblemActivity add, int button, String classify) {
        add.findViewById(button).performClick();
        Intent intent = shadowOf(add).getNextStartedActivity();
        // The classify extra carries the id of the chosen category, so each caller passes the id
        // expected for its choice.
        assertEquals(classify, intent.getStringExtra("classify"));
        return Robolectric.buildActivity(WordPressActivity.class, intent).setup().get();
    }

    /** MyAdvisory's first page; a pull up appends the next one, then "没有更多了". */
    @Test
    public void theListPagesOnPullUpUntilThereIsNoMore() {
        ListView lv = knowledge();
        assertEquals(20, lv.getAdapter().getCount());
        assertEquals("报修流程说明", text(lv, 0, R.id.tv_title));
        String remark = text(lv, 0, R.id.tv_content);
        // The remark must show its text with the HTML tags stripped.
        assertTrue(remark, remark.contains("关于报修流程说明的说明。") && !remark.contains("<"));
        // Tag names are joined with a | after each one, including the last.
        assertEquals("网络|常见问题|", text(lv, 6, R.id.tv_tag));
        // The first pull adds the remaining 5 rows, making 25. The second finds nothing more, so
        // the count stays 25 and the toast appears.
        for (int pull = 0; pull < 2; pull++) {
            // Each round scrolls to the last row before dragging, so that the drag is a pull up at
            // the end of the list.
            lv.setSelection(lv.getCount() - 1);
            shadowOf(getMainLooper()).idle();
            View prl = KnowledgeFragment.knowledgeFragment.getView().findViewById(R.id.prl);
            // Dragging from y=400 to y=100 inside the pull layout is a pull up.
            drag(prl, 400, 100);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
            waitFor(() -> lv.getCount() == 25);
        }
        waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("打印机卡纸的处理", text(lv, 24, R.id.tv_title));
        assertEquals(25, lv.getAdapter().getCount());
    }

    /** An entry with tags can be passed as an extra; a row reused for an entry without remark shows none. */
    @Test
    public void entriesSerializeWithTagsAndAReusedRowShowsOnlyItsOwnRemark() throws Exception {
        ArrayList<KnowledgeInfo> entries = JsonUtil.getKnowledgeInfo("{\"State\":\"1\",\"Data\":["
                + "{\"Title\":\"a\",\"Remark\":\"<p>甲</p>\",\"Tags\":[{\"ID\":5,\"Name\":\"常见问题\"}]},{\"Title\":\"b\",\"Tags\":[]}]}");
        // Java serialization throws if the entry or its tag objects are not Serializable, which
        // passing the entry as an Intent extra requires.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(entries.get(0));
        KnowledgeAdapter adapter = new KnowledgeAdapter(RuntimeEnvironment.getApplication(), entries);
        // The row built for entry 0 is passed as convertView for entry 1, which has no Remark, so
        // its content view has to be cleared rather than keep the first remark.
        View row = adapter.getView(1, adapter.getView(0, null, null), null);
        assertEquals("", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
    }

    /** A tapped entry's detail counts a view on the server and shows the served page. */
    @Test
    public void aTappedEntryCountsAViewAndShowsItsPage() throws Exception {
        knowledge().performItemClick(null, 0, 0);
        KnowledgeDetailActivity detail = Robolectric.buildActivity(KnowledgeDetailActivity.class,
                shadowOf(content).getNextStartedActivity()).setup().get();
        // The first entry has id 25, and its detail page address must be what the WebView loaded.
        String page = "http://www.server-host.example//Advisory/MoblieAdvisory?id=25";
        assertEquals(page, shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());
        // Fetching the same address confirms that the server serves that entry's page.
        assertTrue(http(page, null).contains("<h3>报修流程说明</h3>"));
        // MyAdvisory with a page size of 1 returns only the first entry. The wait polls until its
        // Flow field reads 5, because the view is counted by a separate request.
        String form = "type=1&pageindex=1&pagesize=1&key=" + URLEncoder.encode(ShareUtils.getString(detail, "login"), "UTF-8");
        waitFor(() -> http(Constants.url + "/AdvisoryAndApi/MyAdvisory", form).contains("\"Flow\":5"));
    }

    /** Category popup, next step, submit: both screens close and the entry tops the list. */
    @Test
    public void anAskedQuestionIsAddedOnTopOfTheList() {
        ListView lv = knowledge();
        AddProblemActivity add = ask();
        PopupWindow popup = classify(add);
        ListView left = (ListView) popup.getContentView().findViewById(R.id.lv_classify1);
        ListView right = (ListView) popup.getContentView().findViewById(R.id.lv_classify2);
        // The left list holds 4 top-level categories. Tapping item 1 fills the right list with its
        // children, with 全部 last.
        assertEquals(4, left.getAdapter().getCount());
        assertEquals("账号", text(left, 2, R.id.tv_classify));
        left.performItemClick(null, 1, 1);
        List<String> children = new ArrayList<String>();
        for (int i = 0; i < right.getAdapter().getCount(); i++) {
            children.add(text(right, i, R.id.tv_classify));
        }
        assertEquals("[办公软件, 业务系统, 全部]", children.toString());
        // Choosing a child closes the popup and shows the child's name on the category row.
        right.performItemClick(null, 1, 1);
        assertFalse(popup.isShowing());
        assertEquals("业务系统", ((TextView) add.findViewById(R.id.tv_classify)).getText());

        ((EditText) add.findViewById(R.id.et_title)).setText("新问题");
        ((EditText) add.findViewById(R.id.et_tag)).setText("网络 打印");
        // tv_next passes 22, the id of the chosen child, to the body screen.
        WordPressActivity words = next(add, R.id.tv_next, "22");
        ((EditText) words.findViewById(R.id.et_content)).setText("正文");
        words.findViewById(R.id.tv_commit).performClick();
        // Submitting runs in the background. The body screen finishes when the reply arrives, and
        // the ask screen has finished by then too.
        waitFor(words::isFinishing);
        assertTrue(add.isFinishing());
        // The new entry goes to the top of the list, with its space-separated tags shown in the |
        // joined form.
        waitFor(() -> "新问题".equals(text(lv, 0, R.id.tv_title)));
        assertEquals("网络|打印|", text(lv, 0, R.id.tv_tag));
    }

    /** An empty title or body is refused; cancel closes the popup; "全部" picks the category. */
    @Test
    public void emptyTitleOrBodyIsRefusedAndAllPicksTheWholeCategory() {
        knowledge();
        AddProblemActivity add = ask();
        // Next with an empty title is refused with a toast before any screen starts.
        add.findViewById(R.id.tv_next).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());

        PopupWindow popup = classify(add);
        popup.getContentView().findViewById(R.id.bt_cancle).performClick();
        assertFalse(popup.isShowing());
        popup = classify(add);
        ((ListView) popup.getContentView().findViewById(R.id.lv_classify2)).performItemClick(null, 3, 3);
        assertEquals("硬件", ((TextView) add.findViewById(R.id.tv_classify)).getText());

        ((EditText) add.findViewById(R.id.et_title)).setText("新问题");
        // bt_next leads to the same body screen as tv_next.
        WordPressActivity words = next(add, R.id.bt_next, "1");
        words.findViewById(R.id.tv_commit).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(words.isFinishing());
        // ll_back finishes the body screen without submitting.
        words.findViewById(R.id.ll_back).performClick();
        assertTrue(words.isFinishing());
    }
}
