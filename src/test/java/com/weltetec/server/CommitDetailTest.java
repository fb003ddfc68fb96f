/*
 * Tests the question detail, the flow detail and the big-image viewer, each opened from a row of
 * the commit tab's list after logging in. Static helpers open the list, open a row's detail and
 * wait until its entry list has an adapter, click adapter items and return the intent they
 * started; AnswerTest reuses detail, click and text. Views are read through adapters' getView, so
 * binding is checked without any layout or scrolling.
 */
package com.weltetec.server;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltetec.server.activity.AddAnswerActivity;
import com.weltetec.server.activity.BigImageActivity;
import com.weltetec.server.activity.CommitDetailActivity;
import com.weltetec.server.activity.ContentActivity;
import com.weltetec.server.activity.FlowDetailActivity;
import com.weltetec.server.util.FragmentFactory;

import org.junit.Test;
import org.robolectric.Robolectric;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The question and flow details behind the list rows, and the big image. */
public class CommitDetailTest extends AppTestBase {

    /** Asker, content, photos, the asker's and the staff's entries; the green bar answers. */
    @Test
    public void detailShowsTheQuestionAndItsReplies() {
        // Row 7 is a question with asker, content, two photos and two entries.
        CommitDetailActivity detail = detail(login("zhangsan", "123456"), 7);
        assertEquals("赵六", text(detail.findViewById(R.id.tv_username)));
        assertEquals("扫描仪扫出来的文件是空白的。", text(detail.findViewById(R.id.tv_content)));
        // count reads the adapter size, so photos count even when not laid out.
        assertEquals(2, count(detail.findViewById(R.id.gv_photo)));
        ListView qc = detail.findViewById(R.id.lv_qc);
        View asker = qc.getAdapter().getView(0, null, qc);
        assertEquals("赵六", text(asker.findViewById(R.id.tv_username)));
        assertEquals("补充一张扫描结果的照片。", text(asker.findViewById(R.id.tv_content)));
        assertEquals(1, count(asker.findViewById(R.id.gv_photo)));
        assertEquals("张三", text(qc.getAdapter().getView(1, null, qc).findViewById(R.id.tv_username)));
        View bar = detail.findViewById(R.id.rl_answer);
        // The bar's colour comes from its ColorDrawable background: #018109 where the question can
        // be answered.
        assertEquals(Color.parseColor("#018109"), ((ColorDrawable) bar.getBackground()).getColor());
        // tap goes through dispatchTouchEvent as a finger would, rather than performClick.
        tap(bar);
        Intent answer = shadowOf(detail).getNextStartedActivity();
        assertEquals(AddAnswerActivity.class.getName(), answer.getComponent().getClassName());
        // The answer screen receives the question's ID extra as a string, "5" for row 7.
        assertEquals("5", answer.getStringExtra("ID"));
    }

    /** A rated question shows its mark, and neither it nor another's question can be answered. */
    @Test
    public void answerBarIsGreyForRatedQuestionsAndOtherStaff() {
        ContentActivity content = login("zhangsan", "123456");
        // Row 1 is rated: its mark fills the answer text and the bar turns grey.
        CommitDetailActivity rated = detail(content, 1);
        assertEquals("该问题用户评分：5", text(rated.findViewById(R.id.tv_answer)));
        assertGrey(rated);
        // A hand-built intent opens question 5 with another AnswerPeople value, whose bar must be
        // grey too.
        Intent other = new Intent(content, CommitDetailActivity.class).putExtra("ID", 5).putExtra("AnswerPeople", "2");
        assertGrey(Robolectric.buildActivity(CommitDetailActivity.class, other).setup().get());
    }

    /** Title, body, files (opening the big image) and the check list as a timeline, red for states 2 and 3. */
    @Test
    public void flowDetailShowsTheCheckListAsATimeline() {
        ContentActivity content = login("zhangsan", "123456");
        ListView list = list(content);
        // Clicking tv_flow switches the list to flows, which reloads to 3 rows.
        FragmentFactory.fragmentMap.get(1).getView().findViewById(R.id.tv_flow).performClick();
        waitFor(() -> list.getCount() == 3);
        FlowDetailActivity flow = flow(content, list, 0);
        assertEquals("王五", text(flow.findViewById(R.id.tv_username)));
        assertEquals("机房空调更换申请", text(flow.findViewById(R.id.tv_title)));
        assertEquals("机房空调制冷效果变差，申请更换新的空调。", text(flow.findViewById(R.id.tv_content)));
        // The flow's single file opens the viewer with its relative network path.
        Intent big = click(flow, flow.findViewById(R.id.gv_photo), 0);
        assertArrayEquals(new String[]{"Upload/problem/1.png"}, big.getStringArrayExtra("neturl"));
        ListView checks = flow.findViewById(R.id.lv_qc);
        View first = checks.getAdapter().getView(0, null, checks);
        assertEquals("东城服务站:站长", text(first.findViewById(R.id.tv_name)));
        assertEquals("审批意见：情况属实，同意更换。", text(first.findViewById(R.id.tv_content)));
        // Rows 0 and 1 show a green circle and their line; row 2 shows a red circle and no line.
        assertStep(checks, 0, R.drawable.circle_green, View.VISIBLE);
        assertStep(checks, 1, R.drawable.circle_green, View.VISIBLE);
        assertStep(checks, 2, R.drawable.circle_red, View.GONE);
        // In flow row 1 the second check step is red with no line.
        ListView rejected = flow(content, list, 1).findViewById(R.id.lv_qc);
        assertStep(rejected, 1, R.drawable.circle_red, View.GONE);
    }

    /** Photos of the question, of a reply and of a flow open the big image at that photo. */
    @Test
    public void photosOpenTheBigImageAtThatPhoto() {
        ContentActivity content = login("zhangsan", "123456");
        CommitDetailActivity detail = detail(content, 7);
        // Photo 1 opens the viewer with both question photos, the pager at index 1.
        Intent big = click(detail, detail.findViewById(R.id.gv_photo), 1);
        assertArrayEquals(new String[]{"Upload/question/1.png", "Upload/question/3.png"}, big.getStringArrayExtra("neturl"));
        ViewPager pager = Robolectric.buildActivity(BigImageActivity.class, big).setup().get().findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        ListView qc = detail.findViewById(R.id.lv_qc);
        // The asker's entry has its own grid; its photo opens the viewer at position 0.
        big = click(detail, qc.getAdapter().getView(0, null, qc).findViewById(R.id.gv_photo), 0);
        assertArrayEquals(new String[]{"Upload/question/2.png"}, big.getStringArrayExtra("neturl"));
        assertEquals(0, big.getIntExtra("position", -1));
    }

    /**
     * Selecting the commit tab shows fragment 1 from the factory's cache; its list is ready at 10
     * rows.
     */
    static ListView list(ContentActivity content) {
        content.findViewById(R.id.rb_commit).performClick();
        ListView list = FragmentFactory.fragmentMap.get(1).getView().findViewById(R.id.lv_commit);
        waitFor(() -> list.getCount() == 10);
        return list;
    }

    /** Opens the question detail of the type-1 row at pos and waits for it to load. */
    static CommitDetailActivity detail(ContentActivity content, int pos) {
        // click passes a freshly bound row view to performItemClick, so a listener that reads the
        // clicked view finds content.
        Intent i = click(content, list(content), pos);
        CommitDetailActivity detail = Robolectric.buildActivity(CommitDetailActivity.class, i).setup().get();
        // The adapter appears once the detail's data has arrived, which marks the load as done.
        waitFor(() -> ((ListView) detail.findViewById(R.id.lv_qc)).getAdapter() != null);
        return detail;
    }

    private static FlowDetailActivity flow(ContentActivity content, ListView list, int pos) {
        Intent i = click(content, list, pos);
        FlowDetailActivity flow = Robolectric.buildActivity(FlowDetailActivity.class, i).setup().get();
        waitFor(() -> ((ListView) flow.findViewById(R.id.lv_qc)).getAdapter() != null);
        return flow;
    }

    static Intent click(Activity activity, AdapterView<?> view, int pos) {
        // Positions double as item ids.
        view.performItemClick(view.getAdapter().getView(pos, null, view), pos, pos);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertStep(ListView checks, int pos, int circle, int line) {
        View row = checks.getAdapter().getView(pos, null, checks);
        // getCreatedFromResId tells which drawable resource the circle came from.
        assertEquals(circle, shadowOf(((ImageView) row.findViewById(R.id.iv_circle)).getDrawable()).getCreatedFromResId());
        assertEquals(line, row.findViewById(R.id.iv_line).getVisibility());
    }

    private static void assertGrey(CommitDetailActivity detail) {
        waitFor(() -> ((ListView) detail.findViewById(R.id.lv_qc)).getAdapter() != null);
        View bar = detail.findViewById(R.id.rl_answer);
        assertEquals(Color.parseColor("#666666"), ((ColorDrawable) bar.getBackground()).getColor());
        // Earlier intents are cleared so a null afterwards proves the tap started nothing.
        shadowOf(detail).clearNextStartedActivities();
        tap(bar);
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // Down at (1,1), up 50ms later, so the view treats it as a tap; idling runs whatever the
        // click posted.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(getMainLooper()).idle();
    }

    private static int count(AdapterView<?> view) {
        return view.getAdapter().getCount();
    }

    static String text(View view) {
        // Throws ClassCastException when the view is not a TextView.
        return ((TextView) view).getText().toString();
    }
}
