/*
 * Drives the gallery activity under Robolectric against a media store holding eleven JPEGs: ten in
 * a Camera folder and one in Shots. open() builds the activity and waits until both bucket covers
 * have bitmaps. openCamera() then taps the Camera bucket and waits for its ten thumbnails. The
 * tests tap photos with select(), inspect the selection strip and its counter, and read back,
 * through ok(), the list sent with the intent that starts EditActivity. The camera field holds the
 * paths newest-written first, and the tests expect grid position i to hand back camera.get(i).
 */
package com.melnevex.gallery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnevex.framer_e.EditActivity;
import com.melnevex.phone.PhoneCase;
import com.melnevex.picq.R;
import com.melnevex.setting.PhotoEditorSetting;
import com.melnevex.util.CS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditorGalleryTest extends PhoneCase {
	/**
	 * Each path is inserted at index 0, so the last file written (c9) ends up first and c0 ends up
	 * last.
	 */
	private final ArrayList<String> camera = new ArrayList<String>();
	private PhotoEditorGallery gallery;
	private AdapterView<?> buckets, photos;
	private ViewGroup strip;

	@Override
	protected void fill() throws IOException {
		// jpeg() stamps every file one second later than the previous one, so c0 to c9 have
		// strictly rising modification times.
		for (int i = 0; i < 10; i++)
			camera.add(0, jpeg("Camera/c" + i + ".jpg", 64, 48, 0xff000000 | i * 0x1f1f1f).getPath());
		// A single portrait photo in a second folder, so the store holds exactly two buckets.
		jpeg("Shots/s.jpg", 48, 64, 0xffff0000);
	}

	private void open() throws Exception {
		gallery = Robolectric.buildActivity(PhotoEditorGallery.class).setup().get();
		// The bucket grid and the photo grid share the id grid_gallery, so each is looked up
		// inside its own parent view.
		buckets = gallery.findViewById(R.id.view_galleryroot).findViewById(R.id.grid_gallery);
		photos = gallery.findViewById(R.id.view_gallerydetail).findViewById(R.id.grid_gallery);
		strip = gallery.findViewById(R.id.gallery_additem);
		// Covers load off the main thread, so waitFor pumps the looper until both bucket rows show
		// a bitmap, and fails the test if its tries run out.
		waitFor(() -> buckets.getAdapter() != null && thumb(buckets, 0, R.id.pegli_thumb) && thumb(buckets, 1, R.id.pegli_thumb));
	}

	private static View item(AdapterView<?> grid, int i) {
		// Asks the adapter for a fresh row, passing null as the view to reuse, so a position works
		// whether or not it is laid out on screen.
		return grid.getAdapter().getView(i, null, grid);
	}

	private static boolean thumb(AdapterView<?> grid, int i, int id) {
		// This expects the ImageView to already hold a BitmapDrawable; a null drawable throws here
		// rather than returning false.
		return ((BitmapDrawable) ((ImageView) item(grid, i).findViewById(id)).getDrawable()).getBitmap() != null;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Opens the Camera bucket and waits for its thumbnails. */
	private void openCamera() throws Exception {
		open();
		// Bucket order is not fixed, so the Camera position is found by its name; the click passes
		// no view and uses i as both position and id.
		int i = text(item(buckets, 0), R.id.pegli_name).equals("Camera") ? 0 : 1;
		buckets.performItemClick(null, i, i);
		// Ten items plus a bitmap on the last one mean the whole Camera list and its thumbnails
		// have loaded.
		waitFor(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 10 && thumb(photos, 9, R.id.detail_thumb));
	}

	private void select(int... items) {
		for (int i : items) {
			// Advancing the clock a second before each tap gives every selection its own time
			// stamp; the idle that follows runs whatever the tap posted.
			later();
			photos.performItemClick(null, i, i);
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
	}

	@SuppressWarnings("unchecked")
	private ArrayList<String> ok() throws Exception {
		gallery.findViewById(R.id.btn_added_complete).performClick();
		Intent next = shadowOf(gallery).getNextStartedActivity();
		assertEquals(EditActivity.class.getName(), next.getComponent().getClassName());
		// The selection travels as a serialized ArrayList of paths in the byte-array extra
		// "selected", so it is deserialized to compare with camera.
		return (ArrayList<String>) new ObjectInputStream(new ByteArrayInputStream(next.getByteArrayExtra("selected"))).readObject();
	}

	@Test
	public void bucketsComeFromTheMediaStoreWithCountsAndCovers() throws Exception {
		open();
		assertEquals(2, buckets.getAdapter().getCount());
		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; i < 2; i++)
			names.add(text(item(buckets, i), R.id.pegli_name) + text(item(buckets, i), R.id.pegli_count));
		// Sorting removes the dependence on bucket order; each entry joins the name with the count
		// text, such as "Camera" and "(10)".
		names.sort(null);
		assertEquals(Arrays.asList("Camera(10)", "Shots(1)"), names);
		// The progress indicator must be hidden once the buckets have loaded.
		assertEquals(View.GONE, gallery.findViewById(R.id.gallery_progress).getVisibility());
	}

	@Test
	public void bucketShowsItsPhotosWithThumbnails() throws Exception {
		openCamera();
		assertEquals(View.VISIBLE, gallery.findViewById(R.id.view_gallerydetail).getVisibility());
		assertEquals(View.GONE, gallery.findViewById(R.id.view_galleryroot).getVisibility());
		assertTrue(thumb(photos, 0, R.id.detail_thumb));
	}

	@Test
	public void anotherBucketLeavesTheShownThumbnailsWholeUntilItsListIsReady() throws Exception {
		openCamera();
		// The Shots bucket id is read straight from the media store, so the detail view can be
		// switched without going back through the bucket grid.
		Cursor c = gallery.getContentResolver().query(MediaInfo.CONTENTURI, new String[] { "bucket_id" }, "bucket_display_name='Shots'", null, null);
		c.moveToFirst();
		((GalleryDetail) gallery.findViewById(R.id.view_gallerydetail)).setBucketID(c.getLong(0));
		c.close();
		// Until the new list arrives the grid draws the old one, its count and bitmaps unchanged.
		assertEquals(photos.getCount(), photos.getAdapter().getCount());
		assertTrue(photos.getChildCount() > 0);
		// Drawing at this point makes the children render the thumbnails they still hold while the
		// new list is loading.
		photos.draw(new Canvas(Bitmap.createBitmap(photos.getWidth(), photos.getHeight(), Bitmap.Config.ARGB_8888)));
		// Shots holds one photo, so the grid's count and its adapter's count both drop to 1 once
		// the switch completes.
		waitFor(() -> photos.getCount() == 1 && photos.getAdapter().getCount() == 1 && thumb(photos, 0, R.id.detail_thumb));
	}

	@Test
	public void tenthPhotoIsRefused() throws Exception {
		openCamera();
		// Of the ten taps, the first nine are accepted; the tenth only shows the limit toast,
		// leaving nine strip items and the counter at 9/9.
		select(0, 1, 2, 3, 4, 5, 6, 7, 8, 9);
		assertEquals(CS.LIMIT_9(gallery), ShadowToast.getTextOfLatestToast());
		assertEquals(9, strip.getChildCount());
		assertEquals("9/9", text(gallery.getWindow().getDecorView(), R.id.txt_addedcount));
		// Positions 0 to 8 were tapped in order, so the editor receives camera.get(0) through
		// camera.get(8).
		assertEquals(camera.subList(0, 9), ok());
	}

	@Test
	public void stripThumbnailPreviewsThePhotoUntilTapped() throws Exception {
		openCamera();
		select(2);
		strip.getChildAt(0).findViewById(R.id.img_added).performClick();
		View preview = gallery.findViewById(R.id.priview_layout_gallery);
		assertEquals(View.VISIBLE, preview.getVisibility());
		assertNotNull(((BitmapDrawable) ((ImageView) gallery.findViewById(R.id.selected_preview)).getDrawable()).getBitmap());
		gallery.findViewById(R.id.selected_preview).performClick();
		assertEquals(View.GONE, preview.getVisibility());
	}

	@Test
	public void deletedPhotoLeavesTheSelectionHandedToTheEditorInOrder() throws Exception {
		openCamera();
		// The strip keeps tap order, so its child 1 is the photo at position 1; deleting it leaves
		// 3 then 5, still in tap order.
		select(3, 1, 5);
		strip.getChildAt(1).findViewById(R.id.btn_delete).performClick();
		assertEquals("2/9", text(gallery.getWindow().getDecorView(), R.id.txt_addedcount));
		assertEquals(Arrays.asList(camera.get(3), camera.get(5)), ok());
	}

	@Test
	public void cancelGoesBackToTheBucketsKeepingTheSelectionThenLeaves() throws Exception {
		openCamera();
		select(0);
		// The first cancel, from the detail view, only returns to the buckets and keeps the strip;
		// the second, from the bucket view, finishes the activity.
		gallery.findViewById(R.id.btn_added_cancel).performClick();
		assertEquals(View.VISIBLE, gallery.findViewById(R.id.view_galleryroot).getVisibility());
		assertEquals(View.GONE, gallery.findViewById(R.id.view_gallerydetail).getVisibility());
		assertEquals(1, strip.getChildCount());
		assertFalse(gallery.isFinishing());
		gallery.findViewById(R.id.btn_added_cancel).performClick();
		assertTrue(gallery.isFinishing());
	}

	@Test
	public void settingsButtonOpensTheSettings() throws Exception {
		open();
		gallery.findViewById(R.id.btn_gallery_setting).performClick();
		assertEquals(PhotoEditorSetting.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutSdCardItToastsFinishesAndIsDestroyedCleanly() {
		// Storage is marked removed before create, so onCreate takes the no-card path; the test
		// then checks that destroy completes without throwing even though the activity was never
		// resumed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		ActivityController<PhotoEditorGallery> c = Robolectric.buildActivity(PhotoEditorGallery.class).create();
		assertEquals(CS.NO_SDCARD(c.get()), ShadowToast.getTextOfLatestToast());
		assertTrue(c.get().isFinishing());
		c.destroy();
	}
}
