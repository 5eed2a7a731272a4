/*
 * Tests the settings activity with a three-photo media store from PhoneCase and a content server
 * started before each test. open() builds a fresh activity and waits for the Q-money progress
 * indicator to turn invisible, which means the balance request has ended. Opening again shows what
 * the previous instance saved in preferences through Util. The tests cover the resolution presets,
 * the slideshow folder, login from the account line and the Q-money button.
 */
package com.melnevex.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnevex.dialog.CustomDialogLogin;
import com.melnevex.gallery.MediaInfo;
import com.melnevex.iap.IAP;
import com.melnevex.phone.PhoneCase;
import com.melnevex.picq.R;
import com.melnevex.server.ContentServer;
import com.melnevex.util.CS;
import com.melnevex.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditorSettingTest extends PhoneCase {
	private static final String USER = "user@picq.test";
	private ContentServer server;
	private PhotoEditorSetting setting;
	/**
	 * Uses the application's preferences, which the activity reads too, so values set or read here
	 * are the activity's own.
	 */
	private final Util util = new Util(RuntimeEnvironment.getApplication());

	@Override
	protected void fill() throws IOException {
		// Camera and Trips make two buckets, with both Trips photos in one of them.
		jpeg("Camera/c.jpg", 64, 48, 0xff00ff00);
		jpeg("Trips/t1.jpg", 64, 48, 0xff0000ff);
		jpeg("Trips/t2.jpg", 48, 64, 0xffff0000);
	}

	/** The content server; Const reads picq.server once, so later servers keep the first port. */
	@Before
	public void startServer() throws Exception {
		String url = System.getProperty("picq.server");
		server = ContentServer.start(url == null ? 0 : Integer.parseInt(url.replaceAll(".*:(\\d+)/$", "$1")));
		System.setProperty("picq.server", "http://127.0.0.1:" + server.port() + "/");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private void open() throws Exception {
		setting = Robolectric.buildActivity(PhotoEditorSetting.class).setup().get();
		waitFor(() -> setting.findViewById(R.id.progress_setting_get_qmoney).getVisibility() == View.INVISIBLE);
	}

	private String text(int id) {
		return ((TextView) setting.findViewById(id)).getText().toString();
	}

	private void tapUntil(int id, java.util.function.BooleanSupplier done) throws Exception {
		waitFor(() -> {
			// Taps only while the condition is false and then checks again; waitFor repeats this
			// while pumping the looper, so a tap that lands before the view is ready gets another
			// try.
			if (!done.getAsBoolean())
				setting.findViewById(id).performClick();
			return done.getAsBoolean();
		});
	}

	@Test
	public void resolutionIsSavedForTheEditorAndShownAgain() throws Exception {
		open();
		// With no choice saved yet, the defaults are "large" and a width of 1024.
		assertEquals("large", util.getStringPreferences("resolution"));
		assertEquals(1024, util.getIntPreferences("resolution_x"));
		// The 3_4 button saves "small" with a height of 400; the 6_8 button then saves "medium"
		// with a width of 800.
		setting.findViewById(R.id.btn_save_resolution_3_4).performClick();
		assertEquals("small", util.getStringPreferences("resolution"));
		assertEquals(400, util.getIntPreferences("resolution_y"));
		setting.findViewById(R.id.btn_save_resolution_6_8).performClick();
		assertEquals("medium", util.getStringPreferences("resolution"));
		assertEquals(800, util.getIntPreferences("resolution_x"));
		open();
		// A fresh instance gives the saved 6_8 choice a different text colour from an unchosen
		// button.
		assertEquals(0xFFFFCC00, ((TextView) setting.findViewById(R.id.btn_save_resolution_6_8)).getCurrentTextColor());
		assertEquals(0xFF8C8C8C, ((TextView) setting.findViewById(R.id.btn_save_resolution_10_8)).getCurrentTextColor());
	}

	@Test
	public void slideshowFolderIsChosenForTheHomeBoardAndCleared() throws Exception {
		open();
		assertEquals(CS.NOW_NOSLIDESHOW(setting), text(R.id.txt_main_selected_name));
		setting.findViewById(R.id.btn_select_slideshow_dir).performClick();
		View list = setting.findViewById(R.id.bucket_list);
		AdapterView<?> grid = list.findViewById(R.id.grid_gallery);
		waitFor(() -> list.getVisibility() == View.VISIBLE && grid.getAdapter() != null);
		// Trips is found by its name, since bucket order is not fixed.
		int i = ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.pegli_name)).getText().equals("Trips") ? 0 : 1;
		grid.performItemClick(null, i, i);
		shadowOf(android.os.Looper.getMainLooper()).idle();

		ArrayList<String> names = new ArrayList<String>();
		// The saved bucket id is read back from preferences and used to query the media store,
		// with column 1 of the projection read as a file path; only the two Trips files must
		// match.
		Cursor c = setting.getContentResolver().query(MediaInfo.CONTENTURI, MediaInfo.SENSE_PROJECTION_MAIN, "bucket_id= " + util.getStringPreferences("bucketid") + " ", null, null);
		while (c.moveToNext())
			names.add(new java.io.File(c.getString(1)).getName());
		c.close();
		names.sort(null);
		assertEquals(Arrays.asList("t1.jpg", "t2.jpg"), names);
		assertEquals("Trips", util.getStringPreferences("bucketname"));
		assertEquals(View.GONE, setting.findViewById(R.id.layout_gallery_bucket).getVisibility());

		open();
		assertEquals("Trips", text(R.id.txt_main_selected_name));
		assertNotNull(((BitmapDrawable) ((ImageView) setting.findViewById(R.id.img_main_selected_thumb)).getDrawable()).getBitmap());
		// Choosing no slideshow clears the saved bucket, resets the label and hides the
		// selected-folder row.
		setting.findViewById(R.id.btn_no_slideshow).performClick();
		assertEquals("", util.getStringPreferences("bucketid"));
		assertEquals(CS.NOW_NOSLIDESHOW(setting), text(R.id.txt_main_selected_name));
		assertEquals(View.GONE, setting.findViewById(R.id.selected_folder_layout).getVisibility());
	}

	@Test
	public void accountLineLogsInAndShowsTheBalance() throws Exception {
		open();
		assertEquals(CS.NOID(setting), text(R.id.txt_setting_account));
		assertEquals("0", text(R.id.btn_setting_qmoney));
		// While logged out, the account line shows NOID and a balance of 0, and tapping it opens
		// the login dialog.
		tapUntil(R.id.txt_setting_account, () -> ShadowDialog.getLatestDialog() instanceof CustomDialogLogin);
		Dialog login = ShadowDialog.getLatestDialog();
		((EditText) login.findViewById(R.id.edit_login_id)).setText(USER);
		((EditText) login.findViewById(R.id.edit_login_password)).setText("secret");
		login.findViewById(R.id.btn_login_ok).performClick();
		// Logging in puts the id on the account line and fetches the 1,000 balance.
		waitFor(() -> text(R.id.txt_setting_account).equals(USER) && text(R.id.btn_setting_qmoney).equals("1,000"));
	}

	@Test
	public void qmoneyButtonAsksToLogInThenOpensThePurchaseWithTheBalance() throws Exception {
		open();
		tapUntil(R.id.btn_setting_qmoney, () -> ShadowDialog.getLatestDialog() instanceof CustomDialogLogin);
		// While logged out, the Q-money button opens login and starts no activity.
		assertNull(shadowOf(setting).getNextStartedActivity());
		util.setStringPreferences("ufo", USER);
		open();
		assertEquals("1,000", text(R.id.btn_setting_qmoney));
		// Once logged in, the button starts IAP with the balance and "setting" as its origin.
		tapUntil(R.id.btn_setting_qmoney, () -> shadowOf(setting).peekNextStartedActivity() != null);
		Intent iap = shadowOf(setting).getNextStartedActivity();
		assertEquals(IAP.class.getName(), iap.getComponent().getClassName());
		assertEquals(1000, iap.getIntExtra("qmoney", 0));
		assertEquals("setting", iap.getStringExtra("from"));
	}
}
