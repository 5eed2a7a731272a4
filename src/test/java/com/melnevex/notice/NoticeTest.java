/*
 * Checks the notice list the server supplies: two titles in a fixed order, both unread according
 * to NoticeDBUtil. Tapping the second notice loads its body, hides its new marker and lowers the
 * unread count from 2 to 1. Opening the activity again shows that the read state was kept.
 */
package com.melnevex.notice;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melnevex.picq.R;
import com.melnevex.server.ServerCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest extends ServerCase {

	private ListView openNotices() throws Exception {
		ListView list = Robolectric.buildActivity(Notice.class).setup().get().findViewById(R.id.notice_listview);
		// Waits until every adapter item has a laid-out child, so getChildAt reaches the whole
		// list.
		waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getCount());
		return list;
	}

	private static String text(View item, int id) {
		return ((TextView) item.findViewById(id)).getText().toString();
	}

	@Test
	public void listsNoticesOpensBodyAndMarksItRead() throws Exception {
		ListView list = openNotices();
		assertEquals(2, list.getChildCount());
		assertEquals("New packages", text(list.getChildAt(0), R.id.notice_txt_title));
		assertEquals("Welcome", text(list.getChildAt(1), R.id.notice_txt_title));
		NoticeDBUtil db = new NoticeDBUtil(activity);
		assertEquals(2, db.getUnreadCountFromNotice());

		list.performItemClick(list.getChildAt(1), 1, 1);
		waitFor(() -> text(list.getChildAt(1), R.id.notice_body).equals("Welcome to the store."));
		assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.notice_img_new).getVisibility());
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.notice_img_new).getVisibility());
		// The stored body keeps its markup, while the row shows the plain text.
		assertEquals("<b>Welcome</b> to the store.", db.getBody(1));
		assertEquals(1, db.getUnreadCountFromNotice());

		ListView again = openNotices();
		assertEquals(2, again.getChildCount());
		assertEquals(View.INVISIBLE, again.getChildAt(1).findViewById(R.id.notice_img_new).getVisibility());
	}
}
