/*
 * Checks DBManager and NoticeDBUtil on the picq.db database under Robolectric. It tests that the
 * content tables are created and that older, narrower ones are widened. It also tests how notice
 * rows are listed, counted and marked read, and which content rows are left out once their period
 * has run. columns reads the width of a table through its own DBHelper connection.
 */
package com.melnevex.database;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melnevex.contents.StoreDataLight;
import com.melnevex.notice.NoticeDBUtil;
import com.melnevex.notice.NoticeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final DBManager dbm = new DBManager(context);

	/**
	 * Counts columns with a limit 1 query, which reports the column count even when the table has
	 * no rows.
	 */
	private int columns(String table) {
		SQLiteDatabase db = new DBHelper(context, "picq.db", null, 1).getReadableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM " + table + " limit 1", null);
		int n = c.getColumnCount();
		c.close();
		db.close();
		return n;
	}

	@Test
	public void createsTablesAndUpgradesOldOnes() {
		dbm.checkContentTable();
		assertEquals(9, columns("Contents"));
		assertEquals(6, columns("Sub_Contents"));

		// Replaces both tables with older layouts of 7 and 5 columns; checkContentTable must then
		// bring them back to 9 and 6.
		SQLiteDatabase db = new DBHelper(context, "picq.db", null, 1).getWritableDatabase();
		db.execSQL("DROP TABLE Contents");
		db.execSQL("DROP TABLE Sub_Contents");
		db.execSQL("CREATE TABLE Contents (_id INTEGER PRIMARY KEY AUTOINCREMENT, pid TEXT, artist TEXT, title TEXT, package INT, kind INT, thumb_src TEXT)");
		db.execSQL("CREATE TABLE Sub_Contents (_id INTEGER PRIMARY KEY AUTOINCREMENT, category_num int, pid TEXT, title TEXT, org_src TEXT)");
		db.close();
		dbm.checkContentTable();
		assertEquals(9, columns("Contents"));
		assertEquals(6, columns("Sub_Contents"));
	}

	private static NoticeData notice(int id, int popup, long date) {
		NoticeData nd = new NoticeData();
		nd.notice_id = id;
		nd.title = "it's " + id;
		nd.popup = popup;
		nd.date = String.valueOf(date);
		return nd;
	}

	@Test
	public void noticeRowsReadMarksAndPopup() {
		NoticeDBUtil util = new NoticeDBUtil(context);
		// Notices 1 and 2 have popup 1, and notices 3 and 4 have popup 2; the dates are
		// milliseconds.
		util.writeNoticeList(new ArrayList<NoticeData>(Arrays.asList(notice(1, 1, 1000000000000L),
				notice(2, 1, 1300000000000L), notice(3, 2, 1200000000000L), notice(4, 2, 1100000000000L))));

		ArrayList<NoticeData> list = util.getNoticeList();
		// Only the two popup-1 notices are listed, notice 2 first. The last popup id is 4 even
		// though notice 3 has the later date, so that lookup goes by id.
		assertEquals(2, list.size());
		assertEquals(2, list.get(0).notice_id);
		assertEquals(2, util.getLastNoticeId());
		assertEquals(4, util.getLastPopupNoticeId());
		assertEquals(2, util.getUnreadCountFromNotice());

		util.writeNoticeBody(2, "<b>body</b>");
		util.updateNoticeRead(2);
		assertEquals("<b>body</b>", util.getBody(2));
		// Marking notice 2 as read lowers the unread count from 2 to 1.
		assertEquals(1, util.getUnreadCountFromNotice());

		NoticeData popup = util.getLastPopup();
		assertEquals(4, popup.notice_id);
		assertEquals(0, popup.read);
		// The apostrophe in "it's 4" reads back as "@^".
		assertEquals("it@^s 4", popup.title);
	}

	private static StoreDataLight content(String pid, int period, long downloaddate) {
		StoreDataLight sdl = new StoreDataLight();
		sdl.pid = pid;
		sdl.period = period;
		sdl.downloaddate = String.valueOf(downloaddate);
		return sdl;
	}

	@Test
	public void expiredPeriodContentIsLeftOutOfTheList() {
		dbm.checkContentTable();
		long now = System.currentTimeMillis();
		// free has no period, fresh has a 7-day period begun 6 days ago, expired has one begun 8
		// days ago, and frame belongs to kind 3.
		dbm.writeContentTable(content("free", 0, 0), 1);
		dbm.writeContentTable(content("fresh", 7, now - 6 * 86400000L), 1);
		dbm.writeContentTable(content("expired", 7, now - 8 * 86400000L), 1);
		dbm.writeContentTable(content("frame", 0, 0), 3);

		// getContentList(1) drops expired and frame and puts fresh before free. getContentList2(1)
		// keeps all three kind-1 rows, and existContent still finds the expired row.
		ArrayList<StoreDataLight> list = dbm.getContentList(1);
		assertEquals(Arrays.asList("fresh", "free"), Arrays.asList(list.get(0).pid, list.get(1).pid));
		assertEquals(2, list.size());
		assertEquals(3, dbm.getContentList2(1).size());
		assertTrue(dbm.existContent("expired"));

		// A 7-day period begun exactly 7 days ago counts as finished; 29 days into a period of 30
		// does not.
		assertTrue(dbm.isFinished(7, now - 7 * 86400000L));
		assertFalse(dbm.isFinished(30, now - 29 * 86400000L));
	}
}
