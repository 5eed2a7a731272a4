/*
 * Robolectric tests of the camera screen, using the shadow camera, sensor manager, file-system
 * statistics and toasts. Before each test, the static facing is reset to camera 0 and the activity
 * is built and set up. The test then waits until the preview view has opened a camera. The helpers
 * shoot(), count() and path() take a picture and wait for its outcome, read the "n/9" counter, and
 * read a shot's path from the media store. The tests cover the saved file, the nine-shot limit, a
 * full card, EXIF orientation, flash, camera switching, preview and hand-over.
 */
package com.melnevex.camera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnevex.framer_e.EditActivity;
import com.melnevex.gallery.MediaInfo;
import com.melnevex.phone.PhoneCase;
import com.melnevex.picq.R;
import com.melnevex.setting.PhotoEditorSetting;
import com.melnevex.util.CS;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditorCameraTest extends PhoneCase {
	private ActivityController<PhotoEditorCamera> ctrl;
	private PhotoEditorCamera cam;
	private ViewGroup strip;

	@Override
	protected void fill() throws java.io.IOException {
		// Places a 320 by 240 JPEG on the phone's storage before the tests run.
		jpeg("DCIM/lens.jpg", 320, 240, 0xff3366cc);
	}

	@Before
	public void open() throws Exception {
		// The facing is static and the front-camera test changes it, so it is reset before the
		// activity reads it.
		PhotoEditorCamera.CAMERA_FACING_INFO = 0;
		ctrl = Robolectric.buildActivity(PhotoEditorCamera.class).setup();
		cam = ctrl.get();
		strip = cam.findViewById(R.id.camera_additem);
		// The camera is opened only once the preview surface exists, so each test waits for
		// mCamera to be set.
		waitFor(() -> camera() != null);
	}

	private Camera camera() {
		// Read by reflection from the preview view's mCamera field; it is null while no camera is
		// open.
		return ReflectionHelpers.getField(cam.findViewById(R.id.camview), "mCamera");
	}

	private String count() {
		return ((TextView) cam.findViewById(R.id.txt_addedcount_camera)).getText().toString();
	}

	/** Shoots and waits for the shot's end, a thumbnail in the strip or a toast. */
	private void shoot() throws Exception {
		later();
		int before = strip.getChildCount();
		// Clearing the toasts first keeps an earlier toast from ending the wait at once.
		ShadowToast.reset();
		cam.findViewById(R.id.btn_shot).performClick();
		// A shot ends either with one more thumbnail or, when refused, with a toast.
		waitFor(() -> strip.getChildCount() > before || ShadowToast.getLatestToast() != null);
	}

	private String path(int i) {
		Cursor c = cam.getContentResolver().query(MediaInfo.CONTENTURI, MediaInfo.SENSE_PROJECTION_DETAIL, null, null, "_id");
		// Rows are ordered by _id, and position i + 1 skips the first row, so path(0) is the first
		// shot; column 1 of the projection holds the path.
		c.moveToPosition(i + 1);
		String path = c.getString(1);
		c.close();
		return path;
	}

	@Test
	public void previewOpensTheCameraWhenItsSurfaceIsCreatedAndReleasesItWhenHidden() throws Exception {
		Camera camera = camera();
		assertTrue(shadowOf(camera).isPreviewing());
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) cam.findViewById(R.id.camview).getLayoutParams();
		// The preview view is sized to the full height of the camera frame.
		assertEquals(cam.findViewById(R.id.layout_camframe).getHeight(), lp.height);
		ctrl.pause();
		waitFor(() -> shadowOf(camera).isReleased());
	}

	@Test
	public void shotIsAJpegUnderPicqInTheMediaStoreWithItsThumbnailInTheStrip() throws Exception {
		shoot();
		String path = path(0);
		File f = new File(path);
		// Shots are saved in the picq folder at the root of external storage.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "picq"), f.getParentFile());
		assertTrue(f.getName().endsWith(".jpg"));
		assertEquals(320, android.graphics.BitmapFactory.decodeFile(path).getWidth());
		assertEquals(1, strip.getChildCount());
		assertNotNull(((BitmapDrawable) ((ImageView) strip.getChildAt(0).findViewById(R.id.img_added)).getDrawable()).getBitmap());
		assertNotNull(((BitmapDrawable) ((ImageView) cam.findViewById(R.id.last_hostpic)).getDrawable()).getBitmap());
		// The counter shows the shots taken out of the limit of nine.
		assertEquals("1/9", count());
		assertEquals(View.VISIBLE, cam.findViewById(R.id.btn_shot_complete).getVisibility());
	}

	@Test
	public void tenthShotIsRefused() throws Exception {
		for (int i = 0; i < 10; i++)
			shoot();
		// The tenth call to shoot() ends with the LIMIT_9 toast instead of a thumbnail, leaving
		// nine.
		assertEquals(CS.LIMIT_9(cam), ShadowToast.getTextOfLatestToast());
		assertEquals(9, strip.getChildCount());
		assertEquals("9/9", count());
	}

	@Test
	public void fullCardRefusesTheShotAndFreesItsSlot() throws Exception {
		// 100 total, free and available blocks are too few to hold a shot.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 100, 100);
		shoot();
		assertEquals(CS.NOTENOUGH_SDCARD(cam), ShadowToast.getTextOfLatestToast());
		// A refused shot does not keep its slot: the counter stays at 0/9 and the wait spinner is
		// hidden.
		assertEquals("0/9", count());
		assertEquals(View.GONE, cam.findViewById(R.id.progress_shot_wait).getVisibility());
		// With 2^19 = 524288 available blocks, the next shot succeeds, which shows the slot was
		// freed.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
		shoot();
		assertEquals("1/9", count());
	}

	@Test
	public void uprightPhoneMarksTheShotRotated90() throws Exception {
		SensorManager sm = cam.getSystemService(SensorManager.class);
		Sensor orientation = sm.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		// Pitch -85 against roll 3: |-85| > |3|, so CamOrientSensor reports 1 and the shot is
		// tagged ORIENTATION_ROTATE_90.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[] { 0, -85, 3 }).build());
		shoot();
		// Pitch 4 against roll 80: |4| < |80| gives 0, so the second shot is tagged
		// ORIENTATION_NORMAL.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[] { 0, 4, 80 }).build());
		shoot();
		assertEquals(ExifInterface.ORIENTATION_ROTATE_90, new ExifInterface(path(0)).getAttributeInt(ExifInterface.TAG_ORIENTATION, -1));
		assertEquals(ExifInterface.ORIENTATION_NORMAL, new ExifInterface(path(1)).getAttributeInt(ExifInterface.TAG_ORIENTATION, -1));
	}

	@Test
	public void flashCyclesOnAutoOff() {
		View flash = cam.findViewById(R.id.btn_flash);
		ArrayList<String> modes = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			flash.performClick();
			modes.add(camera().getParameters().getFlashMode());
		}
		// Three presses give on, auto, off, so the flash starts off and cycles in that order.
		assertEquals(Arrays.asList("on", "auto", "off"), modes);
	}

	@Test
	public void frontButtonReopensOnTheOtherCamera() throws Exception {
		Camera back = camera();
		// Turning the back camera's flash on first lets the later press show that the new camera
		// does not inherit it.
		cam.findViewById(R.id.btn_flash).performClick();
		cam.findViewById(R.id.btn_selfmode).performClick();
		assertTrue(shadowOf(back).isReleased());
		waitFor(() -> camera() != null);
		// Switching releases the back camera and opens camera id 1.
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(camera()).isPreviewing());
		// The new camera's flash starts off, so the next press turns it on.
		cam.findViewById(R.id.btn_flash).performClick();
		assertEquals("on", camera().getParameters().getFlashMode());
		cam.findViewById(R.id.btn_selfmode).performClick();
		waitFor(() -> camera() != null);
		// A second switch goes back to camera id 0.
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
	}

	@Test
	public void stripThumbnailShowsThePictureAndBackClosesItFirst() throws Exception {
		shoot();
		strip.getChildAt(0).findViewById(R.id.img_added).performClick();
		assertEquals(View.VISIBLE, cam.findViewById(R.id.priview_layout).getVisibility());
		// The full preview shows the picture at its 240-pixel height.
		assertEquals(240, ((BitmapDrawable) ((ImageView) cam.findViewById(R.id.captured_preview)).getDrawable()).getBitmap().getHeight());
		// The first back press only closes the preview; the second one finishes the screen.
		cam.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, cam.findViewById(R.id.priview_layout).getVisibility());
		assertFalse(cam.isFinishing());
		cam.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(cam.isFinishing());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void deleteInTheStripThenCompleteHandsTheRestToTheEditor() throws Exception {
		shoot();
		shoot();
		// Deleting the first shot's thumbnail lowers the counter to 1/9.
		strip.getChildAt(0).findViewById(R.id.btn_delete).performClick();
		assertEquals("1/9", count());
		cam.findViewById(R.id.btn_shot_complete).performClick();
		Intent next = shadowOf(cam).getNextStartedActivity();
		assertEquals(EditActivity.class.getName(), next.getComponent().getClassName());
		// The "selected" extra is a serialized ArrayList of paths, and it holds only the remaining
		// second shot.
		ArrayList<String> selected = (ArrayList<String>) new ObjectInputStream(new ByteArrayInputStream(next.getByteArrayExtra("selected"))).readObject();
		assertEquals(Arrays.asList(path(1)), selected);
	}

	@Test
	public void settingsButtonOpensTheSettings() {
		cam.findViewById(R.id.btn_c_setting).performClick();
		// The settings button starts PhotoEditorSetting.
		assertEquals(PhotoEditorSetting.class.getName(), shadowOf(cam).getNextStartedActivity().getComponent().getClassName());
	}
}
