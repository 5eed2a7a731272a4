/*
 * Wraps DBManager for the notice table. Each method opens a new DBManager, calls checkNoticeTable,
 * then delegates one query or update, so callers need no setup order. getLastNoticeId passes 1 and
 * getLastPopupNoticeId passes 2 to the same DBManager query. Notice uses this class both from
 * background threads and to fill its list.
 */
package com.melnevex.notice;

import android.content.Context;

import com.melnevex.database.DBManager;

import java.util.ArrayList;

public class NoticeDBUtil
{
	private Context mContext;
	public NoticeDBUtil(Context con)
	{
		mContext = con;
	}

	public int getLastNoticeId()
	{
		DBManager dbm = new DBManager(mContext);
		dbm.checkNoticeTable();
		return dbm.getLastNoticeId(1);
	}

	public NoticeData getLastPopup()
	{
		DBManager dbm = new DBManager(mContext);
		dbm.checkNoticeTable();
		return dbm.getLastPopup();
	}

	public int getLastPopupNoticeId()
	{
		DBManager dbm = new DBManager(mContext);
		dbm.checkNoticeTable();
		return dbm.getLastNoticeId(2);
	}

	public int getUnreadCountFromNotice()
	{
		DBManager dbm = new DBManager(mContext);
		dbm.checkNoticeTable();
		return dbm.getUnreadCountFromNotice();
	}

	public void writeNoticeList(ArrayList<NoticeData> arr)
	{
		DBManager dbm = new DBManager(mContext);
		dbm.checkNoticeTable();
		dbm.writeNoticeTable(arr);
	}

	public ArrayList<NoticeData> getNoticeList()
	{
		DBManager dbm = new DBManager(mContext);
		dbm.checkNoticeTable();
		return dbm.getNoticeList();
	}

	/**
	 * Notice treats an empty string returned here as a body not yet cached.
	 */
	public String getBody(int notice_id)
	{
		DBManager dbm = new DBManager(mContext);
		dbm.checkNoticeTable();
		return dbm.getNoticeBody(notice_id);
	}

	public void writeNoticeBody(int notice_id, String body)
	{
		DBManager dbm = new DBManager(mContext);
		dbm.checkNoticeTable();
		dbm.updateNoticeBody(notice_id, body);
	}

	public void updateNoticeRead(int notice_id)
	{
		DBManager dbm = new DBManager(mContext);
		dbm.checkNoticeTable();
		dbm.updateNoticeRead(notice_id);
	}

}
