/*
 * Drives EditActivity under Robolectric through its own buttons, seek bars and touches, and reads
 * the results back as pixels of the drawn board. Photos are written as PNG files to a photos
 * folder on external storage and passed in as a serialized list of paths, as start shows. Most
 * tests use startThree, which lays out red top left, green bottom left and blue on the right. Work
 * runs on other threads as well as on the main looper, so checks go through await, settle or run,
 * which sleep in real time while idling the looper. settle also waits for
 * EditActivity.bNowProcessing to clear, and each test builds its own activity, which tearDown
 * ends.
 */
package com.melnevex.framer_e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;

import com.melnevex.contents.ContentDBUtil;
import com.melnevex.contents.StoreDataLight;
import com.melnevex.contents.SubCategoryData;
import com.melnevex.phone.Phone;
import com.melnevex.picq.R;
import com.melnevex.share.Share;
import com.melnevex.util.CS;
import com.melnevex.util.SimpleCrypto;
import com.melnevex.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Each editor job from the user's controls, with the photos laid out as three solid blocks. */
@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
	ActivityController<EditActivity> controller;
	EditActivity activity;
	File dir;

	@Before
	public void setUp() throws Exception {
		dir = new File(Environment.getExternalStorageDirectory(), "photos");
		dir.mkdirs();
		Phone.install(RuntimeEnvironment.getApplication(), dir);
	}

	@After
	public void tearDown() {
		// controller stays null in a test that never reached start.
		if(controller != null) controller.pause().stop().destroy();
	}

	static Bitmap solid(int color) {
		// 200 by 150, so wider than tall.
		Bitmap b = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	/** A solid photo with blue columns from left to right. */
	static Bitmap blue(int color, int left, int right) {
		Bitmap b = solid(color);
		Canvas c = new Canvas(b);
		// The clip limits drawColor to the columns from left up to right.
		c.clipRect(left, 0, right, 150);
		c.drawColor(Color.BLUE);
		return b;
	}

	static byte[] png(Bitmap b) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG keeps the solid colours exact, so board pixels can be compared with ==.
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * Writes the parts back to back into one file in the photos folder, since a sticker pack needs
	 * its header written before its image.
	 */
	File write(String name, byte[]... parts) throws Exception {
		File f = new File(dir, name);
		FileOutputStream out = new FileOutputStream(f);
		for(byte[] part : parts) out.write(part);
		out.close();
		return f;
	}

	/** Starts the editor as the gallery does: the photo paths serialized in the "selected" extra. */
	void start(Bitmap... photos) throws Exception {
		ArrayList<String> paths = new ArrayList<String>();
		// Each photo becomes photo0.png, photo1.png and so on, in the order given.
		for(int i = 0; i < photos.length; i++) paths.add(write("photo" + i + ".png", png(photos[i])).getPath());
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bos);
		oos.writeObject(paths);
		oos.close();
		// setup takes the activity through create, start and resume with the extra already in
		// place.
		controller = Robolectric.buildActivity(EditActivity.class, new Intent().putExtra("selected", bos.toByteArray())).setup();
		activity = controller.get();
	}

	void startThree() throws Exception {
		start(solid(Color.RED), solid(Color.GREEN), solid(Color.BLUE));
		// t_3_01: red top left, green bottom left, blue on the right
		settle(() -> is(25, 25, Color.RED) && is(25, 75, Color.GREEN) && is(75, 50, Color.BLUE));
	}

	/** Lets the engine's thread and the workers run, idling the main looper, until done. */
	static void await(Callable<Boolean> done) throws Exception {
		// Fails after 20 seconds; each round idles the main looper and then sleeps 20 ms so the
		// other threads can run.
		long end = System.currentTimeMillis() + 20000;
		while(!done.call()) {
			if(System.currentTimeMillis() > end) fail("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/**
	 * Waits until the board shows what is asked and no job holds the editor, then once more after
	 * a while, in case the job had not yet put up its wait scene.
	 */
	static void settle(Callable<Boolean> shown) throws Exception {
		Callable<Boolean> done = () -> !EditActivity.bNowProcessing && shown.call();
		await(done);
		// The middle wait lasts 700 ms, and the last one then repeats the first check.
		long end = System.currentTimeMillis() + 700;
		await(() -> System.currentTimeMillis() > end);
		await(done);
	}

	View board() {
		return activity.findViewById(R.id.picq_xmllayoutexample_rendersurfaceview);
	}

	/** The board's colour at a point given in percent, as the templates give places. */
	int at(float px, float py) {
		View rv = board();
		// Draws the whole board into a new bitmap on each call; on a 400 by 400 board, (25, 75)
		// reads pixel (100, 300).
		Bitmap b = Bitmap.createBitmap(rv.getWidth(), rv.getHeight(), Bitmap.Config.ARGB_8888);
		rv.draw(new Canvas(b));
		return b.getPixel((int)(px / 100 * b.getWidth()), (int)(py / 100 * b.getHeight()));
	}

	boolean is(float px, float py, int color) {
		return at(px, py) == color;
	}

	void tap(float px, float py) {
		View rv = board();
		// Converts percent to view pixels as at does; both events share the same point and time 0.
		float x = px / 100 * rv.getWidth(), y = py / 100 * rv.getHeight();
		rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	void click(int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	void clickItem(int list, int index, int id) {
		((ViewGroup)activity.findViewById(list)).getChildAt(index).findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static boolean gray(int c) {
		// Counts as gray when the channels are within 8 of each other, the same tolerance
		// FiltersTest uses.
		return Math.abs(Color.red(c) - Color.blue(c)) < 8 && Math.abs(Color.green(c) - Color.blue(c)) < 8;
	}

	@Test
	public void photosAreLaidOutByTheTemplate() throws Exception {
		startThree();
	}

	@Test
	public void effectChangesTheSelectedPhotoAndApplyAllSpreadsTheShownOne() throws Exception {
		startThree();
		click(R.id.pf_btn_effect);
		tap(25, 25);
		clickItem(R.id.effect_additem, 7, R.id.img_effect_thumb);		// gray scale
		// Only the tapped red photo turns gray, while the blue one keeps its colour.
		settle(() -> gray(at(25, 25)));
		assertEquals(Color.BLUE, at(75, 50));
		// the blue photo has no effect: apply-all spreads none, taking the red one's away
		tap(75, 50);
		click(R.id.frame_sub_btn_apply_all_effect);
		settle(() -> is(25, 25, Color.RED));
		assertEquals(Color.BLUE, at(75, 50));
	}

	@Test
	public void rotateLeftTurnsThePhotoCounterclockwise() throws Exception {
		Bitmap photo = solid(Color.RED);
		// Red left half, blue right half, so the two halves show which way the photo turns.
		new Canvas(photo).clipRect(100, 0, 200, 150);
		for(int x = 100; x < 200; x++) for(int y = 0; y < 150; y++) photo.setPixel(x, y, Color.BLUE);
		start(photo);
		settle(() -> is(10, 50, Color.RED) && is(90, 50, Color.BLUE));
		click(R.id.pf_btn_rotate);
		tap(50, 50);
		click(R.id.btn_rotate_90_left);
		// Counterclockwise: blue moves from the right to the top, and red from the left to the
		// bottom.
		settle(() -> is(50, 10, Color.BLUE) && is(50, 90, Color.RED));
	}

	@Test
	public void stickerFromADownloadedPackLandsOnTheBoard() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		byte[] sticker = png(solid(Color.MAGENTA));
		// The pack's header is the sticker's byte length as a decimal string, encrypted with
		// CS.ENCK and written as ASCII, followed by the PNG bytes; this is the record layout
		// StoreTest reads.
		String length = SimpleCrypto.encrypt(CS.ENCK(context), "" + sticker.length);
		StoreDataLight content = new StoreDataLight();
		content.pid = "77";
		content.thumb_src = write("thumb.png", png(solid(Color.MAGENTA))).getPath();
		// Registers a package content with pid 77 and one kind-1 sub-category that points at the
		// pack file.
		new ContentDBUtil(context).writeContentDB(content, 1);
		SubCategoryData sub = new SubCategoryData();
		sub.pid = "77";
		sub.kind = "1";
		sub.localpath = write("stickers.dat", length.getBytes("US-ASCII"), sticker).getPath();
		new ContentDBUtil(context).writeSubCategoryDB(sub);
		startThree();
		click(R.id.pf_btn_decorate);
		click(R.id.btn_cd_sticker);
		ViewGroup packs = (ViewGroup)activity.findViewById(R.id.sticker_additem);
		// The downloaded pack shows as the second of two entries.
		await(() -> packs.getChildCount() == 2);
		packs.getChildAt(1).performClick();
		await(() -> ((GridView)activity.findViewById(R.id.grid_content)).getAdapter() != null);
		assertEquals(1, activity.mAdapter.getCount());
		activity.mAdapter.getView(0, null, null).findViewById(R.id.subcategory_image).performClick();
		// The chosen sticker is placed at the middle of the board.
		await(() -> is(50, 50, Color.MAGENTA));
	}

	@Test
	public void staticArrangeMovesPhotosToTheTemplatesPlaces() throws Exception {
		startThree();
		click(R.id.pf_btn_frame);
		clickItem(R.id.arrange_static_additem, 1, R.id.img_arrange_thumb);
		// t_3_02: red on the left three quarters, green top right, blue bottom right
		settle(() -> is(37, 50, Color.RED) && is(87, 20, Color.GREEN) && is(87, 70, Color.BLUE));
	}

	@Test
	public void saveWritesThePictureAtTheChosenSizeAndSharesIt() throws Exception {
		startThree();
		// small gives a 400 by 400 picture, in which red lands at (100, 100) and blue at (300,
		// 200), as in the t_3_01 layout.
		new Util(activity).setStringPreferences("resolution", "small");
		click(R.id.pf_btn_save);
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Share.class.getName(), started.getComponent().getClassName());
		String path = started.getStringExtra("path");
		// The file goes under picq on external storage, as a PNG.
		assertTrue(path.startsWith(new File(Environment.getExternalStorageDirectory(), "picq").getPath()) && path.endsWith(".png"));
		Bitmap saved = BitmapFactory.decodeFile(path);
		assertEquals(400, saved.getWidth());
		assertEquals(400, saved.getHeight());
		assertEquals(Color.RED, saved.getPixel(100, 100));
		assertEquals(Color.BLUE, saved.getPixel(300, 200));

		Share share = Robolectric.buildActivity(Share.class, started).setup().get();
		// The second button under the first child of the content root starts an intent that
		// carries the send intent in EXTRA_INTENT, sent as image/png through a content URI.
		ViewGroup buttons = (ViewGroup)((ViewGroup)share.findViewById(android.R.id.content)).getChildAt(0);
		buttons.getChildAt(1).performClick();
		Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		assertEquals("content", ((android.net.Uri)send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

		// Large too is rescaled, in a new editor: the first one ended with its save.
		controller.pause().stop().destroy();
		startThree();
		new Util(activity).setStringPreferences("resolution", "large");
		click(R.id.pf_btn_save);
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		saved = BitmapFactory.decodeFile(shadowOf(activity).getNextStartedActivity().getStringExtra("path"));
		// large gives 1024 by 1024.
		assertEquals(1024, saved.getWidth());
		assertEquals(1024, saved.getHeight());
	}

	/** A finger on a + or - button: down, held about hold ms while the program runs, then lifted (end). */
	void press(int id, long hold, int end) throws Exception {
		View button = activity.findViewById(id);
		// Both events land at (5,5), inside the button.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// The finger stays down for hold ms while the looper clock moves, which lets a held button
		// repeat.
		run(hold);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, end, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the program run about ms milliseconds, the main looper's clock with it. */
	static void run(long ms) throws Exception {
		for(long t = 0; t < ms; t += 20) {
			Thread.sleep(20);
			// idleFor moves the looper's clock on along with the real sleep, so delayed posts fall
			// due.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
		}
	}

	/** The editor on the effect panel's adjust tab, the red photo selected. */
	void startAdjusting() throws Exception {
		startThree();
		click(R.id.pf_btn_effect);
		tap(25, 25);
		click(R.id.btn_ce_revision);
	}

	@Test
	public void adjustPlusSendsTheValueItsBarShowsWithinTheBar() throws Exception {
		startAdjusting();
		SeekBar bar = activity.findViewById(R.id.seekbar_brightness);
		press(R.id.btn_seekbarctrl_plus_brightness, 0, MotionEvent.ACTION_UP);
		// Revision value 2 follows the brightness bar and starts at 100; a press with no hold
		// makes it 101 on both the scene and the bar.
		settle(() -> EditScene.instance.getCurrentElementRevisionValue(2) != 100);
		assertEquals(101, EditScene.instance.getCurrentElementRevisionValue(2));
		assertEquals(101, bar.getProgress());
		// held at the bar's end, the value stays there
		bar.setProgress(199);
		// Starting from 199, a 200 ms hold stops at 200, where both the bar and the scene end.
		press(R.id.btn_seekbarctrl_plus_brightness, 200, MotionEvent.ACTION_UP);
		settle(() -> EditScene.instance.getCurrentElementRevisionValue(2) > 101);
		assertEquals(200, EditScene.instance.getCurrentElementRevisionValue(2));
		assertEquals(200, bar.getProgress());
	}

	@Test
	public void heldPlusStopsWhenItsTouchIsCancelled() throws Exception {
		startAdjusting();
		SeekBar contrast = activity.findViewById(R.id.seekbar_contrast);
		// Value 3 follows the contrast bar. After the CANCEL, the bar and the scene agree and stay
		// put through a further 200 ms.
		press(R.id.btn_seekbarctrl_plus_contrast, 100, MotionEvent.ACTION_CANCEL);
		settle(() -> EditScene.instance.getCurrentElementRevisionValue(3) == contrast.getProgress());
		assertTrue(contrast.getProgress() > 100);
		run(200);
		assertEquals(EditScene.instance.getCurrentElementRevisionValue(3), contrast.getProgress());

		click(R.id.frame_sub_btn_done_effect);
		click(R.id.pf_btn_rotate);
		SeekBar scale = activity.findViewById(R.id.seekbar_rotate_scale);
		// Runs the same check on the rotate panel's scale bar: after the cancel its progress no
		// longer moves.
		press(R.id.btn_seekbarctrl_plus_scale, 100, MotionEvent.ACTION_CANCEL);
		run(100);
		int shown = scale.getProgress();
		assertTrue(shown > 0);
		run(200);
		assertEquals(shown, scale.getProgress());
	}

	@Test
	public void anotherPictureCountReplacesTheArrangeThumbnails() throws Exception {
		startThree();
		((com.melnevex.framer.ControllerFrame)activity.findViewById(R.id.controller_frame)).setPicCount(2);
		assertEquals(com.melnevex.framer.FrameTemplates.arrTemplate[2].length, ((ViewGroup)activity.findViewById(R.id.arrange_static_additem)).getChildCount());
		assertEquals(com.melnevex.framer.FrameTemplates.arrTemplate_r[2].length, ((ViewGroup)activity.findViewById(R.id.arrange_dynamic_additem)).getChildCount());
	}

	@Test
	public void theOriginalRatioAndAShapeStartFromTheClearedEdits() throws Exception {
		start(blue(Color.RED, 100, 200));
		settle(() -> is(10, 50, Color.RED) && is(90, 50, Color.BLUE));
		click(R.id.pf_btn_rotate);
		tap(50, 50);
		// The landscape flip mirrors the photo, bringing blue to the left.
		click(R.id.btn_rotate_land_flip);
		settle(() -> is(10, 50, Color.BLUE));
		// the toggle's corner, on and off: the photo is rebuilt unflipped, so the next flip flips it
		tap(3, 3);
		settle(() -> is(10, 50, Color.RED) && !is(10, 90, Color.RED));
		tap(3, 3);
		settle(() -> is(10, 90, Color.RED) && is(90, 50, Color.BLUE));
		click(R.id.btn_rotate_land_flip);
		settle(() -> is(10, 50, Color.BLUE));
		// After the second flip, the left turn brings the red side to the top.
		click(R.id.btn_rotate_90_left);
		settle(() -> is(50, 10, Color.RED));
		// a circle shows the photo without the turn that it clears, still flipped
		click(R.id.frame_sub_btn_done_rotate);
		click(R.id.pf_btn_frame);
		click(R.id.btn_cf_shape);
		clickItem(R.id.arrange_shape_additem, 1, R.id.img_shape_thumb);
		// In the middle row, blue reads at 30 percent and red at 70.
		settle(() -> is(30, 50, Color.BLUE) && is(70, 50, Color.RED));
	}

	@Test
	public void aPhotoThatFitsItsShapeExactlyCanStillBeTurned() throws Exception {
		// A square photo as wide as the screen.
		int side = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
		Bitmap photo = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		start(photo);
		settle(() -> is(50, 50, Color.RED));
		click(R.id.pf_btn_frame);
		tap(50, 50);
		click(R.id.btn_cf_shape);
		clickItem(R.id.arrange_shape_additem, 1, R.id.img_shape_thumb);
		// The shape leaves the corner uncovered while the middle stays red.
		settle(() -> is(50, 50, Color.RED) && !is(2, 2, Color.RED));
		click(R.id.frame_sub_btn_done_frame);
		click(R.id.pf_btn_rotate);
		click(R.id.btn_rotate_90_left);
		// Turning the shaped photo still shows red at the middle.
		settle(() -> is(50, 50, Color.RED));
	}

	@Test
	public void replacedAndEndedTexturesAreUnloaded() throws Exception {
		startThree();
		EditScene scene = EditScene.instance;
		click(R.id.pf_btn_rotate);
		tap(25, 25);
		// These private fields of the scene are read through reflection.
		ArrayList<PicElement> elements = ReflectionHelpers.getField(scene, "mElements");
		BitmapTextureAtlas old = elements.get(scene.getSelected()).mSprite.getTextureRegion().getTexture();
		click(R.id.btn_rotate_90_left);
		settle(() -> is(25, 25, Color.RED));
		// The turn builds a new texture, and the bitmap of the replaced one is released.
		assertNull(old.getBitmap());

		old = ((Sprite)ReflectionHelpers.getField(scene, "mBackgroundSprite")).getTextureRegion().getTexture();
		click(R.id.pf_btn_decorate);
		click(R.id.btn_cd_background);
		// Picking another background pattern releases the old background texture.
		clickItem(R.id.pattern_additem, 2, R.id.img_pattern_thumb);
		assertNull(old.getBitmap());

		scene.setBoardFrame(png(solid(Color.BLACK)));
		old = scene.mFrame.getTextureRegion().getTexture();
		// Setting a second board frame releases the first frame's texture.
		scene.setBoardFrame(png(solid(Color.BLACK)));
		assertNull(old.getBitmap());

		scene.setSticker(solid(Color.MAGENTA));
		Sticker sticker = ((ArrayList<Sticker>)ReflectionHelpers.getField(scene, "mStickers")).get(0);
		Sprite[] parts = { sticker.mSprite, sticker.mHandle, sticker.mDelete };
		// Deleting a sticker releases the textures of its image, its handle and its delete button.
		scene.deleteSticker(0);
		for(Sprite part : parts) assertNull(part.getTextureRegion().getTexture().getBitmap());
	}

	@Test
	public void aSwappedPhotoTakesTheScaleAndWindowOfItsPlace() throws Exception {
		// a tall green photo, blue at its left edge and in its top rows
		Bitmap tall = Bitmap.createBitmap(150, 200, Bitmap.Config.ARGB_8888);
		tall.eraseColor(Color.GREEN);
		Paint paint = new Paint();
		paint.setColor(Color.BLUE);
		// A blue strip 15 columns wide at the left, and the top 60 rows in blue.
		new Canvas(tall).drawRect(0, 0, 15, 200, paint);
		new Canvas(tall).drawRect(0, 0, 150, 60, paint);
		start(solid(Color.RED), tall);
		// t_2_01: red on top, the tall photo's middle below
		settle(() -> is(50, 25, Color.RED) && is(3, 75, Color.BLUE) && is(50, 75, Color.GREEN));
		click(R.id.pf_btn_rotate);
		tap(50, 25);
		// the scale bar dragged from its middle to its end: twice the size
		SeekBar scale = activity.findViewById(R.id.seekbar_rotate_scale);
		// Drags from the middle of the track to its end, where end is the width minus the right
		// padding.
		float end = scale.getWidth() - scale.getPaddingRight(), y = scale.getHeight() / 2f;
		scale.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, end / 2, y, 0));
		scale.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, end, y, 0));
		scale.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, end, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		settle(() -> true);
		// a long press lifts the red photo, which is then dragged down onto the green one
		View rv = board();
		rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, rv.getWidth() / 2, rv.getHeight() / 4, 0));
		// Holds for 1.3 seconds to make a long press, then moves down in ten steps of 5 percent,
		// from 30 to 75, and lifts at 75.
		long lifted = System.currentTimeMillis() + 1300;
		await(() -> System.currentTimeMillis() > lifted);
		for(int i = 1; i <= 10; i++) rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, rv.getWidth() / 2, rv.getHeight() * (25 + 5 * i) / 100, 0));
		rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, rv.getWidth() / 2, rv.getHeight() * 3 / 4, 0));
		// the top place, scaled twice, shows the middle of the tall photo, also after an effect
		settle(() -> is(50, 75, Color.RED) && is(50, 25, Color.GREEN));
		// At twice the scale only the middle of the tall photo shows, so the blue left strip does
		// not reach 3 percent.
		assertEquals(Color.GREEN, at(3, 25));
		click(R.id.pf_btn_effect);
		tap(50, 25);
		clickItem(R.id.effect_additem, 7, R.id.img_effect_thumb);		// gray scale
		settle(() -> gray(at(50, 25)));
		// Near the top of the place the red channel must stay above 80 after graying, so the
		// effect keeps the window and scale the swap gave.
		assertTrue(Color.red(at(50, 10)) > 80);
	}
}
