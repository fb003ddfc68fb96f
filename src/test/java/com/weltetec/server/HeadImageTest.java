/*
 * Checks a head image change started from the profile screen: a chooser item starts either the
 * gallery pick or the camera, and the image is then clipped in ClipHeaderActivity and handed back
 * to UserInfoActivity. The profile screen shows the result and writes it to external storage, and
 * a save uploads it. The fixture from png is 300 by 100 with a blue middle square, so a correct
 * clip scaled to 200 by 200 is blue at both corners. next skips permission request intents to
 * reach the real launch, clip taps OK and hands the result back, and headImage checks the stored
 * file and the shown bitmap.
 */
package com.weltetec.server;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.weltetec.server.activity.ClipHeaderActivity;
import com.weltetec.server.activity.ContentActivity;
import com.weltetec.server.activity.UserInfoActivity;
import com.weltetec.server.util.FragmentFactory;
import com.weltetec.server.util.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new head image from the gallery or the camera, clipped to its centre square, shown, saved and uploaded. */
public class HeadImageTest extends AppTestBase {

    @Test
    public void galleryImageIsClippedShownAndUploaded() throws Exception {
        // Item 1 of the chooser is the gallery. This test taps the head row, while the camera test
        // taps the image itself.
        UserInfoActivity ui = openProfileAndChoose(R.id.rl_head, 1);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Registering the stream lets the app's content resolver read the fixture PNG when it
        // opens the picked Uri.
        shadowOf(ui.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png()));
        // The first launch for a result is the gallery pick. Answering it makes the profile screen
        // start the clip screen, whose intent is read next.
        shadowOf(ui).receiveResult(next(ui), Activity.RESULT_OK, new Intent().setData(picked));
        Intent start = next(ui);
        clip(ui, start, Robolectric.buildActivity(ClipHeaderActivity.class, start).setup().get());
        File head = headImage(ui);

        ui.findViewById(R.id.tv_save).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Logging in again returns the user record, and the regex keeps only the HeadImg value
        // from the JSON reply.
        String path = http(Constants.url + "/AdminAndApi/SignUser", "UserName=zhangsan&PassWord=e14fcd72fc01736928c70c08a0328de5")
                .replaceAll(".*\"HeadImg\":\"([^\"]*)\".*", "$1");
        // A path other than Upload/head/1.png shows that the server's user record now names a
        // different head file.
        assertNotEquals("Upload/head/1.png", path);
        // The image host name is never resolved: the request goes through the local test server on
        // server.port(), acting as an HTTP proxy, which serves the stored file.
        InputStream in = new URL("http://www.images.example/" + path).openConnection(
                new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.port()))).getInputStream();
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0; ) got.write(b);
        // The served bytes must match the saved file byte for byte, so the upload carried the
        // clipped PNG unchanged.
        assertArrayEquals(Files.readAllBytes(head.toPath()), got.toByteArray());
    }

    /** The camera path, after a first shot that is cancelled. */
    @Test
    public void cameraPhotoIsClippedAndSaved() throws Exception {
        // Item 0 is the camera. The intent read here starts the clip screen, which then asks for
        // the camera itself.
        UserInfoActivity ui = openProfileAndChoose(R.id.iv_me, 0);
        Intent start = next(ui);
        // Robolectric has no media provider to turn the camera's file Uri into a content Uri (done below target SDK 30).
        ui.getApplicationInfo().targetSdkVersion = 30;
        ClipHeaderActivity clip = Robolectric.buildActivity(ClipHeaderActivity.class, start).setup().get();
        // Cancelling the camera finishes the clip screen with RESULT_CANCELED, so nothing goes
        // back to the profile screen.
        shadowOf(clip).receiveResult(next(clip), Activity.RESULT_CANCELED, null);
        assertTrue(clip.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(clip).getResultCode());

        // A new clip screen built from the same intent asks for the camera again, and this time it
        // is answered.
        clip = Robolectric.buildActivity(ClipHeaderActivity.class, start).setup().get();
        Intent camera = next(clip);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result goes to the file EXTRA_OUTPUT points at, so the test writes the
        // fixture there before answering OK.
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            out.write(png());
        }
        shadowOf(clip).receiveResult(camera, Activity.RESULT_OK, null);
        clip(ui, start, clip);
        headImage(ui);
    }

    /** Taps the head row or the head image itself, then the chooser's item. */
    private UserInfoActivity openProfileAndChoose(int tapped, int item) {
        ContentActivity content = login("zhangsan", "123456");
        FragmentFactory.fragmentMap.get(0).getView().findViewById(R.id.rl_me).performClick();
        UserInfoActivity ui = Robolectric.buildActivity(UserInfoActivity.class, shadowOf(content).getNextStartedActivity()).setup().get();
        ui.findViewById(tapped).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("相机", dialog.getListView().getAdapter().getItem(0));
        assertEquals("相册", dialog.getListView().getAdapter().getItem(1));
        shadowOf(dialog).clickOnItem(item);
        return ui;
    }

    /** The latest activity started for a result, past the permission requests. */
    private static Intent next(Activity a) {
        Intent i;
        do {
            i = shadowOf(a).getNextStartedActivityForResult().intent;
        } while ("android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction()));
        return i;
    }

    private static void clip(UserInfoActivity ui, Intent start, ClipHeaderActivity clip) {
        clip.findViewById(R.id.tv_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        Intent result = shadowOf(clip).getResultIntent();
        shadowOf(ui).receiveResult(start, Activity.RESULT_OK, result);
        // The temporary clip file named in the result must be gone once the profile screen has
        // handled it.
        assertFalse(new File(result.getData().getPath()).exists());
    }

    private static File headImage(UserInfoActivity ui) {
        File file = new File(Environment.getExternalStorageDirectory(), "enews/image/HeadImage.png");
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        // The 100-pixel blue square comes out at 200 by 200. Blue at (0,0) and at (199,199) shows
        // that none of the red side strips got into the clip.
        assertEquals(200, saved.getWidth());
        assertEquals(200, saved.getHeight());
        assertEquals(Color.BLUE, saved.getPixel(0, 0));
        assertEquals(Color.BLUE, saved.getPixel(199, 199));
        // The profile image must show a bitmap of the same 200 width, so the screen displays the
        // clipped image.
        assertEquals(200, ((BitmapDrawable) ((ImageView) ui.findViewById(R.id.iv_me)).getDrawable()).getBitmap().getWidth());
        return file;
    }

    /** 300 x 100, red on both sides of a blue centre square. */
    private static byte[] png() {
        Bitmap b = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        // Columns 100 to 199 are blue across all 100 rows, which leaves a red strip 100 wide on
        // each side.
        for (int x = 100; x < 200; x++) for (int y = 0; y < 100; y++) b.setPixel(x, y, Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality argument, so the colours the checks read back
        // are exact.
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
