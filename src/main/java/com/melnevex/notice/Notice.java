/*
 * Shows notices with bodies that open in place. On create, a background thread passes the last
 * stored notice id to the network, writes any result, reloads the whole list from the database,
 * then posts DONE so the handler attaches the adapter on the UI thread. Tapping a closed row opens
 * it and starts a second thread. That thread reads the body from the database or, when the stored
 * body is empty, from the network and caches it, then posts LOADED_BODY to refresh. bProcessing
 * lets one body load run at a time.
 */
package com.melnevex.notice;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnevex.network.Const;
import com.melnevex.picq.R;

import java.util.ArrayList;

public class Notice extends Activity
{
	/**
	 * These are mHandler message codes: DONE ends the list load, LOADED_BODY ends a body load.
	 */
	private final int DONE = 0;
	private final int LOADED_BODY = 1;

	private ListView mList_notice;
	private ListAdapter mAdapter;
	private ProgressBar mProg_wait;
	private TextView mTxt_wait;

	private ArrayList<NoticeData> arr_notice;

	/**
	 * Set from a tap on a closed row until LOADED_BODY is handled; taps in between are ignored.
	 */
	private boolean bProcessing;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.notice);

		bProcessing = false;

		arr_notice = new ArrayList<NoticeData>();

		mList_notice = (ListView)findViewById(R.id.notice_listview);

		mAdapter = new ListAdapter();

		mProg_wait = (ProgressBar)findViewById(R.id.progress_wait_notice);

		mTxt_wait = (TextView)findViewById(R.id.textview_wait_notice);

		// The adapter is attached only when DONE arrives, so the wait indicator shows until then.
		getNoticeData();

		mList_notice.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if(bProcessing == false)
				{
					// Only closed rows react; an open row is closed by its close button in
					// getView.
					if(arr_notice.get(position).bExtend == false)
					{
						bProcessing = true;
						arr_notice.get(position).bExtend = !arr_notice.get(position).bExtend;
						if(arr_notice.get(position).bExtend == true) loadNoticeBody(position);
						else bProcessing = false;
						// The row redraws at once as open with its progress bar; the body fills in
						// when LOADED_BODY arrives.
						mAdapter.notifyDataSetChanged();
					}
				}

			}
		});

	}

	private void loadNoticeBody(final int position)
	{
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				NoticeDBUtil dbutil = new NoticeDBUtil(Notice.this);
				String body = dbutil.getBody(arr_notice.get(position).notice_id);
				// A stored body of length zero counts as not yet cached, so it is fetched from the
				// server.
				if(body.length() == 0)
				{
					NoticeNetwork network = new NoticeNetwork(Notice.this);
					body = network.getBody(arr_notice.get(position).notice_id);
					// The body is cached and the notice marked read in the database only when the
					// server returns one.
					if(body != null)
					{
						dbutil.writeNoticeBody(arr_notice.get(position).notice_id, body);
						dbutil.updateNoticeRead(arr_notice.get(position).notice_id);
					}
				}

				// A failed or empty load closes the row again, so another tap retries.
				if(body == null || body.length() == 0)
				{
					arr_notice.get(position).bloaded = false;
					arr_notice.get(position).bExtend = false;
					arr_notice.get(position).body = "";
				}
				else
				{
					arr_notice.get(position).bloaded = true;
					arr_notice.get(position).body = body;
				}

				// The thread only updates the list item; the adapter refresh runs on the UI thread
				// in mHandler.
				Message msg = Message.obtain();
				msg.what = LOADED_BODY;
				mHandler.sendMessage(msg);
			}
		});
		thread.start();
	}

	private void getNoticeData()
	{
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				NoticeDBUtil dbutil = new NoticeDBUtil(Notice.this);
				int lastid = dbutil.getLastNoticeId();
				NoticeNetwork network = new NoticeNetwork(Notice.this);
				ArrayList<NoticeData> arr = network.getNoticeList(String.valueOf(lastid));
				// A null from the network skips the write, and the stored list is still shown.
				if(arr != null) dbutil.writeNoticeList(arr);
				// arr_notice is replaced by the full database list, so notices stored on earlier
				// visits appear too.
				arr_notice = dbutil.getNoticeList();

				Message msg = Message.obtain();
				msg.what = DONE;
				mHandler.sendMessage(msg);
			}
		});
		thread.start();
	}

	/**
	 * The handler is created on the UI thread with the activity, so handleMessage runs there and
	 * may touch views.
	 */
	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case DONE:
				{
					mProg_wait.setVisibility(View.GONE);
					mTxt_wait.setVisibility(View.GONE);
					mList_notice.setAdapter(mAdapter);
					break;
				}
				case LOADED_BODY:
				{
					mAdapter.notifyDataSetChanged();
					bProcessing = false;
					break;
				}
			}
		}
	};

	public class ListAdapter extends BaseAdapter
	{
		private LayoutInflater inflater = (LayoutInflater)getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		public final int getCount()
		{
			return arr_notice.size();
		}

		/**
		 * Both getItem and getItemId return the position itself; rows are looked up in arr_notice.
		 */
		public final Object getItem(int position)
		{
			return position;
		}

		public final long getItemId(int position)
		{
			return position;
		}


		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			try
			{
				ViewHolder holder;

				// A recycled row view keeps its ViewHolder as tag, so findViewById runs once per
				// view.
				if(convertView == null)
				{
					convertView = inflater.inflate(R.layout.notice_item, null);

					holder = new ViewHolder();

					holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.notice_layout_title);
					holder.extendLayout = (LinearLayout) convertView.findViewById(R.id.notice_layout_extend);
					holder.progwait = (ProgressBar) convertView.findViewById(R.id.progress_wait_notice_body);
					holder.imgNew = (ImageView) convertView.findViewById(R.id.notice_img_new);
					holder.title = (TextView) convertView.findViewById(R.id.notice_txt_title);
					holder.date = (TextView) convertView.findViewById(R.id.notice_txt_date);
					holder.extend = (ImageView) convertView.findViewById(R.id.notice_img_extend);
					holder.body = (TextView) convertView.findViewById(R.id.notice_body);
					holder.bodyclose = (Button) convertView.findViewById(R.id.notice_close_body);

					convertView.setTag(holder);
				}
				else
				{
					holder = (ViewHolder) convertView.getTag();
				}

				NoticeData data = arr_notice.get(position);

				// read 0 shows the new badge and 1 hides it; any other value leaves the recycled
				// view as it was.
				if(data.read == 0) holder.imgNew.setVisibility(View.VISIBLE);
				else if(data.read == 1) holder.imgNew.setVisibility(View.INVISIBLE);
				// Turns the stored quote marker back into a single quote.
				holder.title.setText(data.title.replace(Const.SINGLE_QOUTATION_REPLACE, Const.SINGLE_QOUTATION));
				holder.date.setText(data.date);

				if(data.bExtend == true)
				{
					holder.titleLayout.setBackgroundColor(0xfff0f0f0);
					holder.title.setTextColor(0xff474747);
					holder.extendLayout.setVisibility(View.VISIBLE);
					// The progress bar stays until bloaded is true, then the body replaces it.
					holder.progwait.setVisibility(View.VISIBLE);
					holder.extend.setImageResource(R.drawable.notice_extend_on);

					if(data.bloaded == true)
					{
						holder.progwait.setVisibility(View.GONE);
						// The body is rendered as HTML, and LinkMovementMethod makes its links
						// respond to taps.
						holder.body.setText(Html.fromHtml(data.body));
						holder.body.setMovementMethod(LinkMovementMethod.getInstance());
						holder.imgNew.setVisibility(View.INVISIBLE);

						// Only the in-memory read flag changes here; loadNoticeBody sets the
						// database flag after a network fetch.
						arr_notice.get(position).read = 1;

						holder.bodyclose.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								// Closing clears only bExtend. A later tap runs loadNoticeBody
								// again, which reads the database copy when one was cached.
								arr_notice.get(position).bExtend = false;
								mAdapter.notifyDataSetChanged();
							}
						});
					}
				}
				else
				{
					holder.titleLayout.setBackgroundColor(Color.TRANSPARENT);
					holder.title.setTextColor(Color.WHITE);
					holder.extendLayout.setVisibility(View.GONE);
					holder.progwait.setVisibility(View.GONE);
					holder.extend.setImageResource(R.drawable.notice_extend_off);
				}
			}
			catch(Exception e)
			{

			}
			return convertView;
		}
	}

	/**
	 * Holds the child views of one notice row so getView can reuse them.
	 */
	class ViewHolder
	{
		LinearLayout titleLayout;
		LinearLayout extendLayout;
		ProgressBar progwait;
		ImageView imgNew;
		TextView title;
		TextView date;
		ImageView extend;
		TextView body;
		Button bodyclose;
	}
}
