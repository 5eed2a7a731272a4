/*
 * Holds one notice row plus two view-state flags: bExtend marks an open row and bloaded a fetched
 * body. Its strings start empty rather than null.
 */
package com.melnevex.notice;

public class NoticeData
{
	public int notice_id;
	public String title;
	public String body;
	public int popup;
	public int status;
	public String date;
	/**
	 * Notice shows the new badge for 0 and hides it for 1.
	 */
	public int read;

	public boolean bExtend;
	public boolean bloaded;

	public NoticeData()
	{
		notice_id = 0;
		title = new String();
		body = new String();
		popup = 0;
		status = 0;
		date = new String();
		read = 0;

		bExtend = false;
		bloaded = false;
	}
}
