/*
 * Walks a staff member through answering a question: from the question detail to the answer
 * screen, a camera photo, an album photo, delete mode, the big-image viewer and the submission,
 * whose reply then appears in the detail list. The Media provider, registered under the "media"
 * authority, serves the album picker's query from the static image path and answers the camera's
 * call with a file URI. The shared helpers detail, click and text come from CommitDetailTest.
 */
package com.weltetec.server;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.weltetec.server.activity.AddAnswerActivity;
import com.weltetec.server.activity.BigImageActivity;
import com.weltetec.server.activity.CommitDetailActivity;
import com.weltetec.server.image.ImageSelectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static com.weltetec.server.CommitDetailTest.click;
import static com.weltetec.server.CommitDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Answering a question with text and photos, and the answer grid's big image. */
public class AnswerTest extends AppTestBase {

    /**
     * Path the Media provider returns for every query; set before the picker opens so its one row
     * points at a seeded file.
     */
    static String image;

    /** MediaStore: the device's images for the picker, and the camera's file scan. */
    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // The row has one value, so a query must project exactly one column: MatrixCursor
            // rejects rows of another width.
            MatrixCursor c = new MatrixCursor(p);
            c.addRow(new Object[]{image});
            return c;
        }
        public Bundle call(String method, String path, Bundle extras) {
            Bundle b = new Bundle();
            // Any call returns EXTRA_STREAM holding a file URI for the path argument.
            b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return b;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Camera and album photos, delete mode, the viewer, and the reply with its images in the detail. */
    @Test
    public void answersWithTextAndPhotos() throws Exception {
        // Granted up front so the app's permission checks pass for camera and album.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE);
        CommitDetailActivity detail = CommitDetailTest.detail(login("zhangsan", "123456"), 7);
        detail.findViewById(R.id.rl_answer).performClick();
        ActivityController<AddAnswerActivity> controller =
                Robolectric.buildActivity(AddAnswerActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        AddAnswerActivity answer = controller.get();
        // With nothing entered the submission is refused with a toast.
        answer.findViewById(R.id.tv_commit).performClick();
        assertEquals("提交不能为空", ShadowToast.getTextOfLatestToast());

        // Registered before any photo is chosen, so both photo paths reach it.
        Robolectric.buildContentProvider(Media.class).create("media");
        GridView grid = answer.findViewById(R.id.gv_photo);
        // Without a camera app the user is told so.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Cell 0, and after one photo cell 1, is where the add dialog opens; row 0 leads to the
        // camera and row 1 to the album, as the intents below show.
        choose(answer, grid, 0, 0);
        assertEquals("打开相机失败", ShadowToast.getTextOfLatestToast());
        // With the check off, startActivity just records the intent, which is read back next.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        Intent camera = choose(answer, grid, 0, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The seed image is copied to the camera's output path as if the picture had been taken,
        // then the result is delivered.
        copySeed(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(answer).receiveResult(camera, Activity.RESULT_OK, null);
        // Idling runs the result handling; the grid grows to two cells and the hint text hides.
        shadowOf(getMainLooper()).idle();
        assertEquals(2, grid.getCount());
        assertEquals(View.GONE, answer.findViewById(R.id.tv_photo).getVisibility());

        // An external-storage file, so the picker's only row points at a real image.
        image = new File(Environment.getExternalStorageDirectory(), "a.png").getPath();
        copySeed(image);
        Intent album = choose(answer, grid, 1, 1);
        ImageSelectActivity picker = Robolectric.buildActivity(ImageSelectActivity.class, album).setup().get();
        click(picker, picker.findViewById(R.id.gv_image), 0);
        picker.findViewById(R.id.tv_done).performClick();
        // The pause/resume cycle runs the answer screen's resume handling, after which the grid
        // has a third cell.
        controller.pause().resume();
        shadowOf(getMainLooper()).idle();
        assertEquals(3, grid.getCount());

        // A long press turns on delete mode, showing cell 0's delete icon.
        grid.getChildAt(0).performLongClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.iv_delete).getVisibility());
        // A view bound with the icon shown is reused for position 2, which must hide it again, so
        // recycled views don't keep the icon.
        View reused = grid.getAdapter().getView(0, null, grid);
        assertEquals(View.GONE, grid.getAdapter().getView(2, reused, grid).findViewById(R.id.iv_delete).getVisibility());
        // A second long press leaves delete mode.
        grid.getChildAt(0).performLongClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.iv_delete).getVisibility());
        // Tapping cell 1 opens the viewer with both photo paths, starting at index 1.
        Intent big = click(answer, grid, 1);
        assertEquals(2, big.getStringArrayExtra("urls").length);
        ViewPager pager = Robolectric.buildActivity(BigImageActivity.class, big).setup().get().findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());

        ((EditText) answer.findViewById(R.id.et_commit)).setText("请把扫描面朝下放置。");
        answer.findViewById(R.id.tv_commit).performClick();
        // The submission goes over HTTP, so the test waits for the success toast.
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(answer.isFinishing());
        ListView qc = detail.findViewById(R.id.lv_qc);
        // The detail reloads to three entries, the new reply at index 2 with its text and both
        // photos.
        waitFor(() -> qc.getCount() == 3);
        View reply = qc.getAdapter().getView(2, null, qc);
        assertEquals("张三", text(reply.findViewById(R.id.tv_username)));
        assertEquals("请把扫描面朝下放置。", text(reply.findViewById(R.id.tv_content)));
        assertEquals(2, ((GridView) reply.findViewById(R.id.gv_photo)).getCount());
    }

    /** Taps the grid's add cell at pos and the dialog's row which; returns the screen it starts. */
    private static Intent choose(Activity activity, GridView grid, int pos, int which) {
        // The item click opens the dialog; row which of the latest AlertDialog's list is then
        // clicked.
        grid.performItemClick(null, pos, pos);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView().performItemClick(null, which, which);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void copySeed(String path) throws Exception {
        // The stub server's seed photo supplies the bytes for both photos; an existing file is
        // overwritten.
        Files.copy(Paths.get("stubs/server/files/Upload/question/1.png"), Paths.get(path), StandardCopyOption.REPLACE_EXISTING);
    }
}
