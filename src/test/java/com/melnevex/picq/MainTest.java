/*
 * Exercises the home activity. Taps on the shape board start the camera, gallery, settings and
 * notice activities; the board's changer thread must end after a stop, even when a restart follows
 * at once; and the popup notice respects "do not show". startMain draws the board once onto an
 * off-screen bitmap, so it has been laid out and drawn before any touch arrives. Each test waits
 * for Main's popup dialog before ending, so Main's notice thread has finished.
 */
package com.melnevex.picq;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.melnevex.dialog.CustomDialogMainAlert;
import com.melnevex.framer.FrameTemplates;
import com.melnevex.framer.Templates;
import com.melnevex.gallery.MediaInfo;
import com.melnevex.phone.Phone;
import com.melnevex.server.ServerCase;
import com.melnevex.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainTest extends ServerCase {
	private Main main;
	private MainShapeBoard board;

	private void startMain() {
		main = Robolectric.buildActivity(Main.class).setup().get();
		board = (MainShapeBoard) main.findViewById(R.id.main_shapeboard);
		board.draw(new Canvas(Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	private String tap(float x, float y) {
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same time and place make a tap; idling runs what the tap posted,
		// and the class name of the activity it started is returned.
		board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	private String tapBlock(int i) {
		Templates t = FrameTemplates.main_t[i];
		// Converts the block's centre from template units, read as hundredths, to pixels: left 0
		// and right 50 give 25/100 of the board width.
		return tap((t.left + t.right) / 200f * board.getWidth(), (t.top + t.bottom) / 200f * board.getHeight());
	}

	@Test
	public void boardStartsCameraGallerySettingsAndNotices() throws Exception {
		startMain();
		assertEquals("com.melnevex.camera.PhotoEditorCamera", tapBlock(3));
		assertEquals("com.melnevex.gallery.PhotoEditorGallery", tapBlock(4));
		// The spots 60 and 140 pixels in from the right edge, at height 40, are expected to start
		// the settings and the notices.
		assertEquals("com.melnevex.setting.PhotoEditorSetting", tap(board.getWidth() - 60, 40));
		assertEquals("com.melnevex.notice.Notice", tap(board.getWidth() - 140, 40));
		// Main's notice thread ends before the next test, whose notices it would otherwise show.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialogMainAlert);
	}

	@Test
	public void stoppedChangerEndsThoughTheBoardRestartsAtOnce() throws Exception {
		// Five plain photos in one folder; that folder's bucket is saved as "bucketid" so the
		// board's changer has photos to cycle.
		File dir = Files.createTempDirectory("photos").toFile();
		for (int i = 0; i < 5; i++)
			try (FileOutputStream out = new FileOutputStream(new File(dir, i + ".jpg"))) {
				Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
		Phone.install(RuntimeEnvironment.getApplication(), dir);
		Cursor c = activity.getContentResolver().query(MediaInfo.CONTENTURI, new String[] { "bucket_id" }, null, null, null);
		c.moveToFirst();
		new Util(activity).setStringPreferences("bucketid", c.getString(0));
		c.close();
		startMain();
		// The changer that starts with the board finds no blocks until the first draw.
		board.reStart();
		// The thread started by the first reStart is read by reflection before stop, so the test
		// can still follow it after the second restart.
		Thread old = ReflectionHelpers.getField(board, "mThread");
		board.stop();
		board.reStart();
		// Even with an immediate restart, the old thread must end within five seconds.
		old.join(5000);
		assertFalse(old.isAlive());
		board.stop();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialogMainAlert);
	}

	@Test
	public void popupNoticeShowsUntilDoNotShowIsPressed() throws Exception {
		startMain();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialogMainAlert);
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		assertTrue(((TextView) popup.findViewById(R.id.txt_main_notice_body)).getText().length() > 0);
		popup.findViewById(R.id.btn_main_notice_do_not_show).performClick();
		assertFalse(popup.isShowing());

		// Resetting first means a dialog left from the first Main cannot satisfy the final check.
		ShadowDialog.reset();
		startMain();
		// About a second of looper time and real time passes with no dialog, so "do not show" must
		// carry over to a new launch.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		assertNull(ShadowDialog.getLatestDialog());
	}
}
