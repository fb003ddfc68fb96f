/*
 * Drives the commit tab through Robolectric and checks the rows its list adapter builds. After
 * logging in and clicking the commit radio button, the test reads the tab's ListView through the
 * fragment held at key 1 of FragmentFactory.fragmentMap. Paging goes through pull, which scrolls
 * the list to a row, drags the pull layout and idles the main looper past a two-second delay.
 * After each step the test waits for the row count the server's reply should give. The flow toggle
 * is clicked twice, so the list ends in its first state.
 */
package com.weltetec.server;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltetec.server.activity.ContentActivity;
import com.weltetec.server.adapter.CommitPhotoAdapter;
import com.weltetec.server.bean.CommitInfo;
import com.weltetec.server.util.JsonUtil;
import com.weltetec.server.util.FragmentFactory;
import com.weltetec.server.util.StringUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The commit tab's question list. */
public class CommitListTest extends AppTestBase {

    /** Type-1 rows, paging by pulls up and down, and the switch to questions with a flow. */
    @Test
    public void listsPagesAndSwitchesToFlowQuestions() {
        ContentActivity content = login("zhangsan", "123456");
        content.findViewById(R.id.rb_commit).performClick();
        View tab = FragmentFactory.fragmentMap.get(1).getView();
        ListView list = tab.findViewById(R.id.lv_commit);
        View prl = tab.findViewById(R.id.prl);
        // The adapter is set only after the first reply, so the wait checks for it before reading
        // the count. The first page holds 10 rows.
        waitFor(() -> list.getAdapter() != null && list.getCount() == 10);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("孙七", text(row, R.id.tv_name));
        // The expected text is built with StringUtil.getLongToDate rather than written out, so it
        // follows whatever format and time zone that conversion uses.
        assertEquals(StringUtil.getLongToDate("1704283200000"), text(row, R.id.tv_question_time));
        assertEquals("未解决", text(row, R.id.tv_question_state));
        assertEquals(View.GONE, row.findViewById(R.id.tv_question_title).getVisibility());
        assertEquals(1, photos(row));
        row = list.getAdapter().getView(1, null, list);
        assertEquals("已完成", text(row, R.id.tv_question_state));
        assertEquals(View.GONE, row.findViewById(R.id.gv_photo).getVisibility());
        // A photo cell reused for a fifth image, which isn't loaded, shows no photo of the first.
        List<CommitInfo.ImgEntity> five = JsonUtil.getCommitInfo("[{\"Img\":[{},{},{},{},{}]}]").get(0).getImg();
        // Only the length of the Img array matters: five empty entries give an adapter with five
        // cells, of which position 4 is the one left unloaded.
        CommitPhotoAdapter photos = new CommitPhotoAdapter(content, five);
        View cell = photos.getView(0, null, list);
        ((ImageView) cell.findViewById(R.id.iv_photo)).setImageResource(R.mipmap.exin);
        // Passing the marked cell as convertView makes the adapter reuse it, and a null drawable
        // shows that the earlier image was cleared.
        assertNull(((ImageView) photos.getView(4, cell, list).findViewById(R.id.iv_photo)).getDrawable());
        assertEquals("已回复", text(list.getAdapter().getView(3, null, list), R.id.tv_question_state));

        // Scrolling to row 9, the last of the first page, before pulling up loads the next page:
        // 10 rows plus 2 gives 12.
        pull(list, prl, 9, true);
        waitFor(() -> list.getCount() == 12);
        assertEquals("王五", text(list.getAdapter().getView(11, null, list), R.id.tv_name));
        // A second pull up at the end finds nothing more, so the count stays 12 and the toast is
        // shown instead.
        pull(list, prl, 11, true);
        waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, list.getCount());
        // Pulling down from row 0 reloads the first page and drops the two appended rows, back to
        // 10.
        pull(list, prl, 0, false);
        waitFor(() -> list.getCount() == 10);

        TextView flow = tab.findViewById(R.id.tv_flow);
        // Showing only questions with a flow replaces the list with 3 rows, whose title view is
        // shown and whose state block is hidden.
        flow.performClick();
        waitFor(() -> list.getCount() == 3);
        assertEquals("有流程", flow.getText().toString());
        row = list.getAdapter().getView(0, null, list);
        assertEquals("机房空调更换申请", text(row, R.id.tv_question_title));
        assertEquals(View.GONE, row.findViewById(R.id.rl_question_state).getVisibility());
        flow.performClick();
        waitFor(() -> list.getCount() == 10);
        assertEquals("没流程", flow.getText().toString());
    }

    private static int photos(View row) {
        return ((GridView) row.findViewById(R.id.gv_photo)).getCount();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Drags prl up or down with the list at row at, then lets the listener's 2 s delay pass. */
    private static void pull(ListView list, View prl, int at, boolean up) {
        // Selecting the row and idling lets the list settle there before the drag: callers pick
        // the last row for a pull up and row 0 for a pull down.
        list.setSelection(at);
        shadowOf(getMainLooper()).idle();
        // The drag runs between points 10 px in from each edge of the layout. For a height of 800
        // it goes from 790 to 10 when pulling up and from 10 to 790 when pulling down.
        float h = prl.getHeight() - 10;
        drag(prl, up ? h : 10, up ? 10 : h);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
