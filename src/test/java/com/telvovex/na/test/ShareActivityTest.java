/*
 * Drives the share screen in the app's test harness. It clicks target and share buttons and checks
 * their backgrounds, the "gcenter: share kind ... to target ... at ..." lines printed to stdout,
 * and the toasts. It also feeds picked images back as activity results, first as a file Uri and
 * then as a content Uri answered by a stub provider.
 */
package com.telvovex.na.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.telvovex.open.game.R;

import org.cocos2dx.javascript.AppCase;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class ShareActivityTest extends AppCase {
    private ShareActivity share;

    /** The media store's images, as a gallery hands them out by content Uri. */
    public static class Images extends ContentProvider {
        /**
         * Static, so the test can set it before Robolectric creates the provider; every query
         * answers with one row holding this path.
         */
        static String path;

        @Override public boolean onCreate() { return true; }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes whatever projection the caller asks for, so the single value fits a
            // one-column query such as one for the DATA column.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override public String getType(Uri uri) { return "image/png"; }

        @Override public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void open() {
        // Each test gets a fresh activity, already taken through create, start and resume.
        share = Robolectric.buildActivity(ShareActivity.class).setup().get();
    }

    private void click(int id) {
        share.findViewById(id).performClick();
        // Idling runs the work the click posted to the main looper before anything is checked.
        idle();
    }

    private int background(int id) {
        return ((ColorDrawable) share.findViewById(id).getBackground()).getColor();
    }

    /**
     * The picture's side length is what the later width checks use to tell the two picks apart.
     */
    private File png(int size) throws Exception {
        File file = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private void pick(Uri uri) {
        // Robolectric matches this intent against the one started for a result, so a pick must
        // already have been asked for with the same action and type.
        shadowOf(share).receiveResult(new Intent(Intent.ACTION_PICK).setType("image/*"), Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void targetButtonsSwapAndEachShareCarriesTheTarget() {
        int dark = share.getColor(R.color.colorPrimaryDark);
        int gray = share.getColor(com.yx.mcppz.game.R.color.gc_color_bg_gray);
        click(R.id.bt_type_pyq);
        assertEquals(dark, background(R.id.bt_type_pyq));
        assertEquals(gray, background(R.id.bt_type_wx));
        click(R.id.bt_share_url);
        // After the switch to bt_type_pyq, a URL share names target 2.
        assertTrue(out().contains("gcenter: share kind 2 to target 2 at 4"));
        click(R.id.bt_type_wx);
        assertEquals(dark, background(R.id.bt_type_wx));
        assertEquals(gray, background(R.id.bt_type_pyq));
        click(R.id.bt_share_text);
        assertTrue(out().contains("gcenter: share kind 1 to target 1 at 4"));
    }

    @Test
    public void pickedPictureShowsAndAllSixSharesSucceed() throws Exception {
        click(R.id.bt_select_local);
        Intent asked = shadowOf(share).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, asked.getAction());
        assertEquals("image/*", asked.getType());
        // A file Uri carries its path directly, and the 8-pixel width shows that this picture is
        // the one displayed.
        pick(Uri.fromFile(png(8)));
        ImageView local = share.findViewById(R.id.iv_share_local);
        assertEquals(8, ((BitmapDrawable) local.getDrawable()).getBitmap().getWidth());
        Images.path = png(16).getPath();
        Robolectric.setupContentProvider(Images.class, "media");
        pick(Uri.parse("content://media/external/images/media/5"));
        // A width of 16 shows the picture came from the path the provider returned.
        assertEquals(16, ((BitmapDrawable) local.getDrawable()).getBitmap().getWidth());

        int[] buttons = {R.id.bt_share_net_img, R.id.bt_share_local_img, R.id.bt_share_net_img_qr,
                R.id.bt_share_net_img_com, R.id.bt_share_url, R.id.bt_share_text};
        String[] kindAndIndex = {"0 to target 1 at 1", "0 to target 1 at 2", "4 to target 1 at 3",
                "0 to target 1 at 4", "2 to target 1 at 4", "1 to target 1 at 4"};
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            assertTrue(out().contains("gcenter: share kind " + kindAndIndex[i]));
            // The toast must end with the last character of the expected text; for example, "0 to
            // target 1 at 1" gives a toast ending in "1".
            assertEquals("分享成功：" + kindAndIndex[i].substring(kindAndIndex[i].length() - 1), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void localShareBeforeAPickFails() {
        click(R.id.bt_share_local_img);
        assertEquals("分享失败：no picture to share", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noToastOnceFinishing() {
        // The click's queued work runs only after finish(), so this checks that work landing on a
        // finishing activity shows no toast.
        share.findViewById(R.id.bt_share_net_img).performClick();
        share.finish();
        idle();
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
