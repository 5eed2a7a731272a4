/*
 * Sets up the home board with block and icon images, then loads notices on a background thread.
 * The board and the loader talk to the activity only through mHandler. Codes 0 to 3 start the
 * screen at that index of SCREENS, and NOTICE_LOADED carries the unread count and the newest popup
 * notice. onResume refreshes the new-notice mark from the local database and restarts the board if
 * it stopped; onPause stops it.
 */
package com.melnevex.picq;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import com.melnevex.dialog.CustomDialogMainAlert;
import com.melnevex.framer.FrameTemplates;
import com.melnevex.gallery.MediaItem;
import com.melnevex.notice.NoticeDBUtil;
import com.melnevex.notice.NoticeData;
import com.melnevex.notice.NoticeNetwork;

import java.util.ArrayList;

/**
 * Home screen: the board of picture blocks, whose camera and gallery blocks and option and notice
 * icons start the other screens, and the latest popup notice.
 */
public class Main extends Activity {
	// The board's commands are indices into SCREENS.
	private static final String[] SCREENS = { "com.melnevex.camera.PhotoEditorCamera",
			"com.melnevex.gallery.PhotoEditorGallery", "com.melnevex.setting.PhotoEditorSetting",
			"com.melnevex.notice.Notice" };
	/**
	 * Equals 4, one past the last screen index, so it can never be read as a screen command.
	 */
	private static final int NOTICE_LOADED = SCREENS.length;

	private MainShapeBoard mBoard;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		mBoard = (MainShapeBoard) findViewById(R.id.main_shapeboard);
		// Gives the board the handler and the codes 0 to 3, which mHandler reads as indices into
		// SCREENS.
		mBoard.setHandler(mHandler, 0, 1, 2, 3);
		mBoard.setSize(dm.widthPixels, dm.heightPixels);
		mBoard.setElementNum(FrameTemplates.main_t.length);

		ArrayList<MediaItem> photos = new ArrayList<MediaItem>();
		for (int i = 0; i < FrameTemplates.main_t.length; i++)
			photos.add(item(i == 3 ? R.drawable.main_btn_camera : i == 4 ? R.drawable.main_btn_gallery : R.drawable.main_block));
		mBoard.setPhotos(photos);

		ArrayList<MediaItem> accessory = new ArrayList<MediaItem>();
		for (int id : new int[] { R.drawable.main_option_off, R.drawable.main_option_on, R.drawable.main_logo,
				R.drawable.main_notice_off, R.drawable.main_notice_on, R.drawable.main_new_notice_off,
				R.drawable.main_new_notice_on })
			accessory.add(item(id));
		mBoard.setAccessory(accessory);
		mBoard.invalidateView();

		loadNotices();
	}

	private MediaItem item(int drawable) {
		MediaItem item = new MediaItem();
		item.id = drawable;
		return item;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mBoard.setNewNotice(new NoticeDBUtil(this).getUnreadCountFromNotice() > 0);
		if (!mBoard.isAlive())
			mBoard.reStart();
	}

	@Override
	protected void onPause() {
		mBoard.stop();
		super.onPause();
	}

	private void loadNotices() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				NoticeDBUtil dbutil = new NoticeDBUtil(Main.this);
				NoticeNetwork network = new NoticeNetwork(Main.this);
				// Only notices newer than the last stored id are requested, and a null result,
				// such as when there is no network, leaves the database as it was.
				ArrayList<NoticeData> arr = network.getNoticeList(String.valueOf(dbutil.getLastNoticeId()));
				if (arr != null)
					dbutil.writeNoticeList(arr);
				arr = network.getPopupNoticeList(String.valueOf(dbutil.getLastPopupNoticeId()));
				if (arr != null)
					dbutil.writeNoticeList(arr);

				// The body is read from the local database first; an empty one is fetched from the
				// server and cached, so later starts need no request.
				NoticeData popup = dbutil.getLastPopup();
				if (popup != null && popup.read == 0) {
					popup.body = dbutil.getBody(popup.notice_id);
					if (popup.body.length() == 0) {
						popup.body = network.getBody(popup.notice_id);
						if (popup.body != null)
							dbutil.writeNoticeBody(popup.notice_id, popup.body);
					}
				}
				// The unread count is read after both lists were written, so it includes the
				// notices just fetched.
				mHandler.obtainMessage(NOTICE_LOADED, dbutil.getUnreadCountFromNotice(), 0, popup).sendToTarget();
			}
		}).start();
	}

	private void showPopup(final NoticeData popup) {
		CustomDialogMainAlert.Builder builder = new CustomDialogMainAlert.Builder(this);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		builder.setSize(dm.widthPixels, dm.heightPixels);
		builder.setTitle(popup.title);
		builder.setMessage(popup.body);
		builder.setListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the positive button marks the popup as read; any other button just closes
				// it, so the popup can appear again on a later start.
				if (which == DialogInterface.BUTTON_POSITIVE)
					new NoticeDBUtil(Main.this).updateNoticeRead(popup.notice_id);
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what < SCREENS.length) {
				startActivity(new Intent().setClassName(Main.this, SCREENS[msg.what]));
			} else if (msg.what == NOTICE_LOADED) {
				mBoard.setNewNotice(msg.arg1 > 0);
				NoticeData popup = (NoticeData) msg.obj;
				// The loader can finish after the user has left, so no dialog is shown on a
				// finishing activity; a null body means the server fetch failed.
				if (popup != null && popup.read == 0 && popup.body != null && !isFinishing())
					showPopup(popup);
			}
		}
	};
}
