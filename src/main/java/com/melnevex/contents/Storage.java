/*
 * Shows a grid of a user's stored store items of one kind and loads their thumbnails lazily.
 * setKind must come before init, because init starts the list fetch with nKind at once; setHandler
 * supplies the parent handler and the codes used for close and preview messages. A worker thread
 * fetches the list and posts DOWNLOADLIST to mHandler, which either shows the result text or
 * attaches the adapter and loads the first thumbnails. Thumbnail threads take a shared lock, fill
 * each item's bitmap from the cache directory or a download, and post REFRESH so the grid redraws.
 */
package com.melnevex.contents;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnevex.network.Const;
import com.melnevex.network.FileDownload;
import com.melnevex.network.Network;
import com.melnevex.picq.R;
import com.melnevex.util.ImageProcessing;
import com.melnevex.util.Util;

import java.io.File;
import java.util.ArrayList;

public class Storage extends LinearLayout {
	
	private  ArrayList<StoreData> arr_download;
	private  GridView mGrid_list;
	private  Button mBtn_close;
	private  ProgressBar mProg_wait;
	private  TextView mTxt_wait;
	private  TextView mTxt_result;
	private  ImageProcessing mImgproc;
	private  Handler mParentHandler;
	private  Context mContext;
	/**
	 * Message codes chosen by the parent; RETCMD is sent as msg.what for a preview, CLOSE when the
	 * close button is tapped.
	 */
	private  int RETCMD,CLOSE;
	private  GridAdapter mAdapter;
	private  int nKind;
	
	/**
	 * DOWNLOADLIST and REFRESH are msg.what values for mHandler, while DOWNLOADFAIL and
	 * DOWNLOADSUCCESS travel in arg1 of a DOWNLOADLIST message.
	 */
	private final int DOWNLOADLIST = 0;
	private final int DOWNLOADFAIL = 1;
	private final int DOWNLOADSUCCESS = 2;
	private final int REFRESH = 3;
	
	/**
	 * Lock that lets only one thumbnail thread run its loop at a time; later threads wait rather
	 * than filling items in parallel.
	 */
	private final String sync = "sync";
	
	/**
	 * Raised by the close button; the thread running the thumbnail loop resets it and stops before
	 * its next item.
	 */
	private boolean bInterruptDownloadThumbnail = false;
	
	public Storage(Context context,AttributeSet attrs)
	{
		super(context,attrs);
		this.mContext = context;
	}
	
	public Storage(Context context)
	{
		super(context);
		this.mContext = context;
	}
	
	
	public void setHandler(Handler handler,int returncmd,int close)
	{
		mParentHandler = handler;
		RETCMD = returncmd;
		CLOSE = close;
	}
	
	public void setKind(int kind)
	{
		this.nKind = kind;
	}
	
	public void init()
	{
		LayoutInflater inf = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inf.inflate(R.layout.store_storage, this, false);
		this.addView(v);
		
		mAdapter = new GridAdapter();
		arr_download = new ArrayList<StoreData>();
		mImgproc = new ImageProcessing(mContext); 
		mProg_wait = (ProgressBar)findViewById(R.id.progress_wait_storage);
		mTxt_wait = (TextView)findViewById(R.id.textview_wait_storage);
		mTxt_result = (TextView)findViewById(R.id.textview_result_storage);
		mGrid_list = (GridView)findViewById(R.id.grid_store_storage);
		mBtn_close = (Button)findViewById(R.id.btn_storage_close);
		
		AbsListView.OnScrollListener gridViewScrollListener = new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch(scrollState){
			    // When scrolling stops, thumbnails load for the visible cells plus three beyond;
			    // with first 6 and last 14 the end is 17, so indexes 6 to 16 are handled.
			    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			    	
			     // 그리드의 End Position
				    int lastPosition = view.getLastVisiblePosition();
				    
				     // 그리드의 First Position 
				    int firstPosition = view.getFirstVisiblePosition();
			     
				    // 그리드가 멈춘 순간 그려줌
				   startMakeThumbnails(firstPosition,lastPosition+3);
			    	
			     break;
			   } 
				
			}
			
			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
			}
		};
		
		
		mGrid_list.setOnScrollListener(gridViewScrollListener);
		
		mBtn_close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The flag is raised before the parent is told to close, so a running thumbnail
				// loop ends at its next item.
				bInterruptDownloadThumbnail = true;
				Message msg = Message.obtain();
				msg.what = CLOSE;
				mParentHandler.sendMessage(msg);
			}
		});
		
		getStorageList();
		
	}
	
	private void getStorageList()
	{
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				StoreNetwork network = new StoreNetwork(mContext);
				// The whole list is replaced here on the worker thread and may come back null; the
				// adapter is only attached when it is non-empty.
				arr_download = network.getItemList_storage(nKind);
				Message msg = Message.obtain();
				msg.what = DOWNLOADLIST;
				// An empty list is handled like a failure, so the grid stays hidden and the result
				// text is shown.
				if(arr_download == null || arr_download.size() == 0)
					msg.arg1 = DOWNLOADFAIL;
				else
					msg.arg1 = DOWNLOADSUCCESS;
				mHandler.sendMessage(msg);
			}
		});
		thread.start();
	}
	
	
	/**
	 * Created without an explicit looper, so it runs on the thread that built this view, where the
	 * views may be changed.
	 */
	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			switch(msg.what)
			{
			case DOWNLOADLIST:
				if(msg.arg1 == DOWNLOADFAIL)
				{
					mProg_wait.setVisibility(View.GONE);
					mTxt_wait.setVisibility(View.GONE);
					mTxt_result.setVisibility(View.VISIBLE);
				}
				else
				{
					mProg_wait.setVisibility(View.GONE);
					mTxt_wait.setVisibility(View.GONE);
					mGrid_list.setAdapter(mAdapter);
					// Loads thumbnails for positions 0 to 14 before any scrolling happens.
					startMakeThumbnails(0,15);
				}
				break;
			case REFRESH:
				mAdapter.notifyDataSetChanged();
				break;
			}
		}
	};
	
	private void startMakeThumbnails(final int start,final int end)
	{
		  Thread mThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				synchronized (sync) {
					
				
				
				// end is exclusive and is also capped by the list size; with 10 items and a range
				// of 0 to 15 the loop stops after index 9.
				for(int i=start;(i<end && i<=arr_download.size()-1);i++)
				{
					
					if(bInterruptDownloadThumbnail)
					{
						bInterruptDownloadThumbnail = false;
						break;
					}
					
					StoreData item = arr_download.get(i);
					
					// Items that already have a bitmap are skipped, but a REFRESH is still sent
					// for them.
					if(arr_download.get(i).thumbBitmap == null)
					{
						Util util = new Util(mContext);
						// The cache file is named after the item's pid, so a file already on disk
						// is reused without any network access.
						String path = util.openOrCreateDirectory("/cache")+"/"+arr_download.get(i).pid+".thumb";
						File f = new File(path);
						
						if(f.exists())
						{
							arr_download.get(i).thumbBitmap = mImgproc.createBitmap(path);
							arr_download.get(i).thumb_src = path;
						}
						else
						{
							// src is null when the network is unavailable or the download fails;
							// the bitmap then stays null and a later pass over this index tries
							// again.
							String src = downloadThumb(item.thumbUrl,arr_download.get(i).pid+".thumb");
							if(src != null)
							{
								arr_download.get(i).thumbBitmap = mImgproc.createBitmap(src);
							}
							
							arr_download.get(i).thumb_src = src;
						}
					}
					
					
					// One REFRESH per item lets the grid show thumbnails as they arrive instead of
					// after the whole range.
					Message msg = Message.obtain();
					msg.what = REFRESH;
					mHandler.sendMessage(msg);
				}
				
				}
			}
		});
		mThread.start();
	}
	
	/**
	 * Returns the full local path of the saved file on success and null otherwise; url is appended
	 * to Const.URL_CONTENT_STORAGE.
	 */
	private String downloadThumb(String url,String filename)
	{
		String retval = null;
		
		if(Network.isNetworkAvailbe(mContext))
		{
			FileDownload fd = new FileDownload(mContext, null);
			
			Util util = new Util(mContext);
			String path = util.openOrCreateDirectory("/cache")+"/";

			boolean bdown = fd.doDownload(Const.URL_CONTENT_STORAGE+url, path, filename);
			
			if(bdown)
				retval = path+filename;
		}
		
		return retval;
	}
	
	public class GridAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;

		public GridAdapter()
		{
			this.inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public final int getCount()
		{
			return arr_download.size();
		}

		@Override
		public final Object getItem(int position)
		{
			// Both getItem and getItemId return the position itself, not the StoreData.
			return position;
		}

		@Override
		public final long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position,View convertView,ViewGroup parent)
		{
			try{
			ViewHolder holder;
			if(convertView == null) 
			{
				try
				{
				convertView = inflater.inflate(R.layout.store_storage_item, null);
					holder = new ViewHolder();
	                holder.contentThumb = (ImageView) convertView.findViewById(R.id.store_storage_item_thumb);
	                holder.title = (TextView) convertView.findViewById(R.id.store_storage_item_title);
	                holder.button = (Button) convertView.findViewById(R.id.store_storage_item_button);
	                holder.expired = (TextView) convertView.findViewById(R.id.store_storage_expired);
	                convertView.setTag(holder);
				}
				catch (Exception e)
				{
					// If inflating fails, convertView is still null and is returned as is.
					return convertView;
				}
			}
			else 
			{
				holder = (ViewHolder) convertView.getTag();
			}
			
			StoreData data = arr_download.get(position);
			
			// Recycled cells keep the previous item's image, so it is cleared explicitly when
			// there is no bitmap yet.
			if(data.thumbBitmap != null)
				holder.contentThumb.setImageBitmap(data.thumbBitmap);
			else
				holder.contentThumb.setImageBitmap(null);
			
			if(nKind == Const.CONTENT_KIND_STICKER)
				holder.contentThumb.setBackgroundResource(R.drawable.store_downloadbackground);
			else
				holder.contentThumb.setBackgroundDrawable(null);
			
			holder.title.setText(data.productTitle);

			
			// period is in days and a value of 0 or less never expires; downloaddate is parsed as
			// milliseconds, and a parse error falls to the outer catch, which returns the cell as
			// bound so far.
			if(data.period>0 && isFinished(data.period,Long.parseLong(data.downloaddate)))
			{
				holder.expired.setVisibility(View.VISIBLE);
				holder.button.setVisibility(View.GONE);
				// Listeners are cleared so a recycled cell does not keep an earlier item's preview
				// action.
				holder.button.setOnClickListener(null);
				holder.contentThumb.setOnClickListener(null);
			}
			else
			{
				holder.expired.setVisibility(View.GONE);
				holder.button.setVisibility(View.VISIBLE);
	
				holder.button.setOnClickListener(new Button.OnClickListener() 
				{
					
					@Override
					public void onClick(View v)
					{
						movePreview(position);
					}
				});
				
				holder.contentThumb.setOnClickListener(new Button.OnClickListener() 
				{
					
					@Override
					public void onClick(View v)
					{
						movePreview(position);
					}
				});
				
			}
			
			}
			catch (Exception e)
			{
				
			}
			return convertView;
		}


	}
	
	   class ViewHolder 
	    {
	        ImageView contentThumb;
	        TextView title;
	        Button button;
	        TextView expired;
	    }
	   
	   
	   
		private void movePreview(int index)
		{
			// The parent receives a StoreDataLight copy of the item in msg.obj, with its price
			// changed to -1 on the copy only.
			StoreData data = arr_download.get(index);
			
			StoreDataLight lightdata = new StoreDataLight(data);
			
			lightdata.price = -1;
			
			Message msg = Message.obtain();
			msg.what = RETCMD;
			msg.arg1 = 9999999;
			msg.obj = lightdata;
			
			mParentHandler.sendMessage(msg);
		}
	   
	   
	/**
	 * Returns true once the current time reaches start plus period days; for period 7 and start 0
	 * the limit is 604800000 ms.
	 */
	public boolean isFinished(int _period , long start)
	{
		long downloaddate = start;
		long curdate = System.currentTimeMillis();
		long period = _period*86400000L;
		long limitday = downloaddate+period;
		
		if(curdate >= limitday)
			return true;
		else
			return false;
	}
}
