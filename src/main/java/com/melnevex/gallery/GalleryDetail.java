/*
 * Shows the images of one media-store bucket as a grid of square thumbnails and reports a tapped
 * image to a parent handler. setBucketID queries the bucket's images on a worker thread and hands
 * the list to mHandler, which recycles the previous list's bitmaps, installs the new list and
 * attaches the adapter. Thumbnails are made lazily by startMakeThumbnails, first for positions 0
 * to 14 and then for the visible range whenever scrolling stops, and each position is followed by
 * a REFRESH that redraws the grid. setDisplay sets the cell size and setHandler the click target,
 * both before the grid is shown or tapped.
 */
package com.melnevex.gallery;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melnevex.picq.R;
import com.melnevex.util.ImageProcessing;

import java.util.ArrayList;

public class GalleryDetail extends LinearLayout {
	
	private final String TAG = this.getClass().getName();
	
	private Context mContext;
	private ContentResolver mContentResolver;
	
	private GridView mGrid_Gallery;
	
	/**
	 * One adapter serves every cell and reads mArr_Media on each call, so replacing that list and
	 * then re-attaching or notifying the adapter is enough to change what the grid shows.
	 */
	private ListAdapter mAdapter;
	/**
	 * The list the grid shows, newest image first; only mHandler's SETADAPTER case replaces it, on
	 * the thread that built the view.
	 */
	private ArrayList<MediaItem> mArr_Media;
	
	private int mWidth, mHeight;
	
	/**
	 * Target handler and message code for a tapped image, both set by setHandler, which must run
	 * before the first tap because onItemClick sends to this handler.
	 */
	private Handler mHandler_parent;
	private int RET_SELECTED;
	
	/**
	 * Message codes for mHandler: SETADAPTER carries a newly queried list, REFRESH only redraws
	 * the cells.
	 */
	private final int SETADAPTER = 0;
	private final int REFRESH = 1;
	
	
	/**
	 * 생성자
	 * @param context
	 */
	public GalleryDetail(Context context) {
		super(context);
		mContext = context;
		init();
	}
	
	public GalleryDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}
	
	/**
	 * 초기화함수
	 */
	private void init() {
		LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View v = li.inflate(R.layout.gallerydetail, this, false);
        addView(v);		
        
		mGrid_Gallery = (GridView) findViewById(R.id.grid_gallery);
		mAdapter = new ListAdapter();
		mArr_Media = new ArrayList<MediaItem>();
		
		mContentResolver = mContext.getContentResolver();
		mGrid_Gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    	MediaItem mitem;
		    	// Stamps the tapped item with the current time in milliseconds, then passes the
		    	// item itself, not a copy, to the parent as msg.obj.
		    	long time = System.currentTimeMillis();
		    	mitem = mArr_Media.get(position);
		    	mitem.index = time;
		    	Message msg = Message.obtain();
		    	msg.what = RET_SELECTED;
		    	msg.obj = mitem;
				mHandler_parent.sendMessage(msg);							
		    }
		});
		
		AbsListView.OnScrollListener gridViewScrollListener = new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { }

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
	            //스크롤이 멈추었을때만 설정하게 한다.
	            switch(scrollState){
	            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
					// Loads the visible cells plus three beyond the last; with cells 12 to 26
					// visible the call is (12, 29), which covers 12 to 28 because end is
					// exclusive.
					int lastPosition = view.getLastVisiblePosition();
					int firstPosition = view.getFirstVisiblePosition();
					startMakeThumbnails(firstPosition, lastPosition + 3);
	            }
	            break;	            
	            }								
			}
		};
		mGrid_Gallery.setOnScrollListener(gridViewScrollListener);
		
	}
	
	/**
	 * 화면 크기 설정
	 * @param w
	 * @param h
	 */
	public void setDisplay (int w, int h) {
		// Only the width is read, by getView, which makes each cell a third of it.
		mWidth = w;
		mHeight = h;
	}
	
	/**
	 * 부모쪽 핸들러를 설정해준다.
	 * @param handler
	 * @param retval
	 */
	public void setHandler(Handler handler, int retval) {
		mHandler_parent = handler;
		RET_SELECTED = retval;
	}
		
	/**
	 * 앨범 리스트를 출력한다.
	 * @param id
	 */
	public void setBucketID(long id) {
		final ArrayList<MediaItem> arr = new ArrayList<MediaItem>();
		final long bucketid = id;
		// The query runs off the UI thread into a list of its own. SETADAPTER then recycles the
		// previous bucket's bitmaps, puts the filled list in place and attaches the adapter, so
		// the grid keeps the old list whole until then.
		Thread mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				getMedia(bucketid, arr);
		        Message msg = Message.obtain();
	            msg.what = SETADAPTER;
	            msg.obj = arr;
	            mHandler.sendMessage(msg);
			}
		});
		mThread.start();
	}
	
	/**
	 * Created without a looper argument, so its messages run on the thread that constructs the
	 * view; list replacement and adapter updates stay on that thread while the workers only send
	 * messages.
	 */
	Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch(msg.what) {
            case SETADAPTER:
            	clear();
            	mArr_Media = (ArrayList<MediaItem>) msg.obj;
            	setAdapter();
            	break;
            case REFRESH:
            	mAdapter.notifyDataSetChanged();
            	break;            	
            }
        }
    };	
    
    /**
     * 쓰레드에서 작업된 내용을 메인의 화면에 출력한다.
     */
    public void setAdapter() {
		mGrid_Gallery.setAdapter(mAdapter);
		// Makes thumbnails for positions 0 to 14 at once, since no scroll-state change arrives
		// until the user scrolls.
		startMakeThumbnails(0, 15);
    }
	
	/**
	 * 작은 썸네일 생성 쓰레드의 시작
	 */
	public void startMakeThumbnails(final int start, final int end) {
		// The thread works on a copy of the list, which another bucket's SETADAPTER or clear()
		// does not change under it.
		final ArrayList<MediaItem> arr = new ArrayList<MediaItem>(mArr_Media);
		Thread mThread = new Thread(new Runnable() {
			
	        @Override
	        public void run() {
	        	
		        MediaItem item;
	        	// Stops at end, which is exclusive, or at the list's last index, whichever comes
	        	// first; with 10 items and (0, 15) it visits 0 to 9. The copied list shares its
	        	// MediaItem objects with mArr_Media, so a bitmap stored here appears in the grid.
	        	for (int i = start; i < end && i <= arr.size() - 1; i++) {
		        	item = arr.get(i);
		        	
		        	// Items that already have a thumbnail are skipped, so overlapping ranges from
		        	// repeated scroll stops do no extra decoding; a REFRESH is still sent for each
		        	// position.
		        	if (arr.get(i).mBitmap == null) {
		        		ImageProcessing imgproc = new ImageProcessing(mContext);
		        		// Stores what ImageProcessing.getExifBasedRotation returns for the image's
		        		// path and its micro-kind thumbnail from the media store.
		        		arr.get(i).mBitmap = imgproc.getExifBasedRotation(item.imgPath, MediaStore.Images.Thumbnails.getThumbnail(mContext.getContentResolver(), item.id, MediaStore.Images.Thumbnails.MICRO_KIND, null));
			            try {
							ExifInterface exif = new ExifInterface(item.imgPath);
							if (exif != null) 
								exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			            } catch (Exception e) { }
		        	}
		        	
					// One REFRESH per position, so the grid redraws as each thumbnail arrives
					// rather than after the whole range.
					Message msg = Message.obtain();
					msg.what = REFRESH;
					mHandler.sendMessage(msg);
		            	
		        }
		        
	        }
	        
	    });
		mThread.start();
	}	


	private void getMedia(long id, ArrayList<MediaItem> arr) {        
		
		// Selects the bucket's images newest first by DATE_TAKEN; with SENSE_PROJECTION_DETAIL,
		// column 0 is the image id and column 1 the file path.
		String where = MediaStore.Images.Media.BUCKET_ID + "=" + id + " ";
		String orderby = MediaStore.Images.Media.DATE_TAKEN + " DESC ";
		
		Cursor cursorImages = mContentResolver.query(MediaInfo.CONTENTURI,
				MediaInfo.SENSE_PROJECTION_DETAIL,
				where,
				null, 
                orderby);
        
        // A null cursor or one with no rows leaves arr empty, and the grid then shows no cells.
        if (cursorImages != null && cursorImages.moveToFirst()) {     
        	
        	do {
        		long mediaid = cursorImages.getLong(0);                 		
        		String path = cursorImages.getString(1);
        		        		
        		MediaItem item = new MediaItem();
        		item.id = mediaid;
        		item.imgPath = path;
        		// Bitmaps start null and are filled in later by startMakeThumbnails.
        		item.mBitmap = null;
        		arr.add(item);
        		
        	} while (!cursorImages.isClosed() && cursorImages.moveToNext()) ;
        	
        }            
        
        if (cursorImages != null)
        	cursorImages.close();
        
	}
	
	/**
	 * 썸네일 비트맵 해제
	 */
	public void clear() {
		// Leaves mArr_Media null, so a new list must be assigned before the adapter or a thumbnail
		// thread uses it, as SETADAPTER does.
		if (mArr_Media != null) {
			for (int i = 0; i < mArr_Media.size(); i++) {
				// Every thumbnail is recycled before the list is dropped, so no cell may go on
				// drawing these bitmaps; in SETADAPTER the adapter is attached again right after.
				if (mArr_Media.get(i).mBitmap != null)
					mArr_Media.get(i).mBitmap.recycle();
				mArr_Media.get(i).mBitmap = null;
			}
			mArr_Media.clear();
			mArr_Media = null;
		}			
	}

	/**
	 * 리스트 어댑터
	 */
	public class ListAdapter extends BaseAdapter {
		
		private LayoutInflater inflater;
		
		public ListAdapter() {
			inflater  = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public final int getCount() {
			return mArr_Media.size();
		}

		@Override
		public final Object getItem(int position) {
			// Returns the position itself, not the MediaItem; the click listener reads mArr_Media
			// by position instead.
			return position;
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View mView, ViewGroup parent) {
			// Any exception while binding is caught, and the view is returned as it stands.
			try {
				ViewHolder holder;
				// A cell is inflated only when the grid passes no view to reuse; the holder keeps
				// the child lookups in the view's tag, so reused cells skip findViewById.
				if (mView == null) {
					mView = inflater.inflate(R.layout.gallerydetail_item, null);
					holder = new ViewHolder();
					try {
						holder.layout = (FrameLayout) mView.findViewById(R.id.gallery_detail_item_layout);    
						holder.mediaThumb = (ImageView)mView.findViewById(R.id.detail_thumb);
						holder.mediaThumb_blind = (ImageView)mView.findViewById(R.id.detail_thumb_blind);
						mView.setTag(holder);
					} catch (Exception e) { return mView; }
				} else {
					holder = (ViewHolder) mView.getTag();
				}
				
				// Square cells a third of the display width; for a width of 1080 both image views
				// become 360 by 360, and before setDisplay the width is 0.
				int w = mWidth / 3;				
				ViewGroup.LayoutParams params = holder.mediaThumb.getLayoutParams();
				params.width = w;
				params.height = w;
				holder.mediaThumb.setLayoutParams(params);
				params = holder.mediaThumb_blind.getLayoutParams();
				params.width = w;
				params.height = w;
				holder.mediaThumb_blind.setLayoutParams(params);
				
				MediaItem item = mArr_Media.get(position);
				// A null bitmap clears the image, so a recycled cell does not keep showing another
				// position's thumbnail.
				if (item.mBitmap != null)
					holder.mediaThumb.setImageBitmap(item.mBitmap);
				else
					holder.mediaThumb.setImageBitmap(null);
				
			} catch (Exception e) { }
			return mView;
		}
		
	}
	
	/**
	 * Per-cell cache of the child views, stored as the cell's tag.
	 */
	class ViewHolder {
		FrameLayout layout;
		ImageView mediaThumb;
		ImageView mediaThumb_blind;
	}
	
}
