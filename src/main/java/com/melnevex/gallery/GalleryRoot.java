/*
 * Lists the device's image buckets as a grid, each cell showing a thumbnail, the bucket's name and
 * its image count, and reports a tapped bucket's id to a parent handler. getBucket fills
 * mArr_Bucket on the calling thread with one row per bucket. viewStart then attaches the adapter
 * and starts a worker that gives each bucket the thumbnail of its newest image that yields one.
 * The worker writes bitmaps into the shared items and posts THUMB_LOADED after each, which
 * mCurHandler turns into a redraw. setDisplay and setHandler come before the grid is shown or
 * tapped, and clear releases the bitmaps at the end.
 */
package com.melnevex.gallery;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnevex.picq.R;
import com.melnevex.util.ImageProcessing;

import java.util.ArrayList;

public class GalleryRoot extends LinearLayout {
 	
	private final String TAG = this.getClass().getName();
	
	private Context mContext;
	
	private GridView mList_Gallery;
	private ListAdapter mAdapter;
	
	/**
	 * Buckets in ascending id order, filled by getBucket and read by the adapter, the click
	 * listener and the thumbnail thread; clear sets it to null.
	 */
	private ArrayList<BucketItem> mArr_Bucket;

	/**
	 * Message code posted once per bucket after its thumbnail load.
	 */
	private final int THUMB_LOADED = 0;
	
	private int mWidth, mHeight;
	
	/**
	 * Parent handler and its message code for a tapped bucket, both set by setHandler before the
	 * first tap.
	 */
	private Handler mHandler;
	private int RET_BUCKETID;
	
	
	
	/**
	 * 생성자
	 * @param context
	 */
	public GalleryRoot(Context context) {
		super(context);
		mContext = context;
		init();
	}
	
	public GalleryRoot(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}
	
	/**
	 * 초기화함수
	 */
	private void init() {
		LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View v = li.inflate(R.layout.galleryroot, this, false); 
        addView(v);		
        
		mList_Gallery = (GridView) findViewById(R.id.grid_gallery);
		mAdapter = new ListAdapter();
		mArr_Bucket = new ArrayList<BucketItem>();
		mList_Gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    	Message msg = Message.obtain();
				msg.what = RET_BUCKETID;
				// Sends the bucket id as a decimal String rather than a long, so id 42 arrives as
				// "42".
				msg.obj = mArr_Bucket.get(position).bucket_id + "";
				mHandler.sendMessage(msg);
		        
		    }
		});
				
	}
	
	/**
	 * 화면 크기 설정
	 * @param w
	 * @param h
	 */
	public void setDisplay (int w, int h) {
		mWidth = w;
		mHeight = h;
	}
	
	/**
	 * 뷰를 시작한다.
	 */
	public void viewStart() {
		// getBucket must run before this, since the adapter and the thumbnail thread both read
		// mArr_Bucket.
		mList_Gallery.setAdapter(mAdapter);
		startGetThumbnail();
	}
	
	/**
	 * 썸네일을 읽어온다.
	 */
	private void startGetThumbnail() {
		Thread mThread = new Thread(new Runnable() {
	        @Override
	        public void run() {
	        	// Loads buckets one by one in list order and posts THUMB_LOADED after each, so
	        	// cells fill in as their thumbnails arrive; a bucket with no usable thumbnail
	        	// keeps a null bitmap.
	        	for (int i = 0; i < mArr_Bucket.size(); i++) {
	        		mArr_Bucket.get(i).bitmap = getBucketThumb(mArr_Bucket.get(i).bucket_id);
	        		Message msg = Message.obtain();
	        		msg.what = THUMB_LOADED;
	        		mCurHandler.sendMessage(msg);
	        	}
	        }
	    });
		mThread.start();
	}
	
    /**
     * 쓰레드에서 작업된 내용을 메인의 화면에 출력한다.
     */
    Handler mCurHandler = new Handler() {
        // Runs on the thread that constructed the view, since the Handler was built without a
        // looper argument, so the adapter is notified there.
        public void handleMessage(Message msg) {
            switch(msg.what) {
            case THUMB_LOADED:
            	mAdapter.notifyDataSetChanged();
            	break;
            }
        }
    };
	
	/**
	 * 핸들러 설정
	 * @param handler
	 * @param retval
	 */
	public void setHandler(Handler handler, int retval) {
		mHandler = handler;		
		RET_BUCKETID = retval;
	}
	
	/**
	 * Bucket 목록(ID, 개수, 이름)을 읽어온다.
	 */
	public void getBucket() {		
		ContentResolver cr = mContext.getContentResolver();
		// The selection closes and reopens the parentheses that the provider's query builder wraps
		// around it, so the statement gains GROUP BY bucket_id and yields one row per bucket;
		// bucket id 0 is left out.
		String where    = MediaStore.Images.Media.BUCKET_ID + "!=0) GROUP BY (" + MediaStore.Images.Media.BUCKET_ID + " ";
		String orderby    = MediaStore.Images.Media.BUCKET_ID + " ASC ";
				
		// SENSE_PROJECTION's second entry expands to COUNT(*) and the display name, so the columns
		// are id, count and name, in that order.
		Cursor cursorImages = cr.query(MediaInfo.CONTENTURI, 
				MediaInfo.SENSE_PROJECTION,
                where,
                null, 
                orderby);
        
		// Emptied before reading, so repeated calls replace the list rather than add duplicates; a
		// null or empty cursor leaves it empty.
		mArr_Bucket.clear();
        
        if (cursorImages != null && cursorImages.moveToFirst()) {                
        	do {
        		long bucketid = cursorImages.getLong(0);                 		
        		int count = cursorImages.getInt(1);        		
        		String name = cursorImages.getString(2);
        		
        		BucketItem item = new BucketItem();
        		item.bucket_id = bucketid;
        		item.count = count;
        		item.name = name;
        		mArr_Bucket.add(item);                    
        		
        	} while (!cursorImages.isClosed() && cursorImages.moveToNext()) ;
        	
        }            
        
        if (cursorImages != null)
        	cursorImages.close();
		
	}
		
	/**
	 * 썸네일을 가져온다.
	 * @param bucketid
	 * @return
	 */	
	public Bitmap getBucketThumb(long bucketid) {
		Bitmap ret = null;		
		
		ContentResolver cr = mContext.getContentResolver();
		String where    = MediaStore.Images.Media.BUCKET_ID + "=" + bucketid + " ";
		// Newest images come first, so the bucket's picture comes from its most recent image that
		// yields a thumbnail.
		String orderby    = MediaStore.Images.Media.DATE_TAKEN + " DESC ";
		
		Cursor cursorImages = cr.query(MediaInfo.CONTENTURI,	
				MediaInfo.SENSE_PROJECTION_DETAIL,
                where,
                null, 
                orderby);
        
        if (cursorImages != null && cursorImages.moveToFirst()) {                
        	do {
        		long mediaid = cursorImages.getLong(0);                 		
        		String path = cursorImages.getString(1);
        		
        		ImageProcessing imgproc = new ImageProcessing(mContext);
        		// Takes the result of ImageProcessing.getExifBasedRotation for the path and the
        		// image's micro-kind thumbnail; the loop goes to the next image only while this is
        		// null, and returns null once every image has failed.
        		ret = imgproc.getExifBasedRotation(path, MediaStore.Images.Thumbnails.getThumbnail(mContext.getContentResolver(), mediaid, MediaStore.Images.Thumbnails.MICRO_KIND, null));
        		
        	} while (ret == null && !cursorImages.isClosed() && cursorImages.moveToNext()) ;             
        }
        
        if (cursorImages != null)
        	cursorImages.close();
        
		return ret;
	}
	
	/**
	 * Returns the display name from the first row whose name is non-null. An empty bucket yields
	 * the empty string; if every row's name is null, the result is null, because ret keeps the
	 * last value read.
	 */
	public String getBucketName(long bucketid) {
		String ret = "";		
		
		ContentResolver cr = mContext.getContentResolver();
		String where    = MediaStore.Images.Media.BUCKET_ID + "=" + bucketid + " ";
		
		Cursor cursorImages = cr.query(MediaInfo.CONTENTURI,
				MediaInfo.SENSE_PROJECTION_DETAIL,
                where,
                null, 
                null);
        
        if (cursorImages != null && cursorImages.moveToFirst()) {                
        	do {
        		cursorImages.getLong(0);                 		
        		cursorImages.getString(1);
        		
        		ret = cursorImages.getString(2);
        		
        	} while (ret == null && !cursorImages.isClosed() && cursorImages.moveToNext()) ;             
        }
        
        if (cursorImages != null)
        	cursorImages.close();
        
		return ret;
	}

	/**
	 * 썸네일 비트맵 해제
	 */
	public void clear() {
		// Recycles every bucket thumbnail and leaves mArr_Bucket null, so the adapter, getBucket
		// and the click listener must not run afterwards.
		if (mArr_Bucket != null) {
			for (int i = 0; i < mArr_Bucket.size(); i++) {
				if (mArr_Bucket.get(i).bitmap != null)
					mArr_Bucket.get(i).bitmap.recycle();
				mArr_Bucket.get(i).bitmap = null;
			}	
			mArr_Bucket.clear();
			mArr_Bucket = null;
		}
	}
	
	public class ListAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		
		public ListAdapter() {
			inflater  = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public final int getCount() {
			// Reads mArr_Bucket on each call, so a refill by getBucket shows after the next
			// notifyDataSetChanged.
			return mArr_Bucket.size();
		}

		@Override
		public final Object getItem(int position) {
			// Returns the position, not the BucketItem; the click listener looks items up in
			// mArr_Bucket itself.
			return position;
		}
		
		@Override
		public final long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View mView, ViewGroup parent) {
			// A failure while binding leaves the view as it is and still returns it to the grid.
			try {
				ViewHolder holder;
				// Cells are inflated only when the grid passes no view to reuse; the holder then
				// saves the child lookups in the view's tag.
				if (mView == null) {
					mView = inflater.inflate(R.layout.galleryroot_item, null);
					holder = new ViewHolder();
					try {
						holder.frame = (LinearLayout) mView.findViewById(R.id.root_frame);    
						holder.bucketThumb = (ImageView)mView.findViewById(R.id.pegli_thumb);										
						holder.txtBucketName = (TextView)mView.findViewById(R.id.pegli_name);
						holder.txtBucketCount = (TextView)mView.findViewById(R.id.pegli_count);
						holder.bucketThumb_stroke = (ImageView)mView.findViewById(R.id.root_thumb_stroke);
						mView.setTag(holder);
					} catch (Exception e) { return mView; }
				} else {
					holder = (ViewHolder) mView.getTag();
				}
				
				// Each cell is a third of the display width: for a width of 1080, the thumbnail
				// and its stroke overlay are 360 by 360, and the frame is 360 by 90, a quarter of
				// that. Before setDisplay the width is 0.
				int w = mWidth / 3;				 
				ViewGroup.LayoutParams params = holder.bucketThumb.getLayoutParams();
				params.width = w;
				params.height = w;
				holder.bucketThumb.setLayoutParams(params);
				params = holder.frame.getLayoutParams();
				params.width = w;
				params.height = w / 4;
				holder.frame.setLayoutParams(params);
				params = holder.bucketThumb_stroke.getLayoutParams();
				params.width = w;
				params.height = w;
				holder.bucketThumb_stroke.setLayoutParams(params);
				
				BucketItem item = mArr_Bucket.get(position);
				// A null bitmap clears the image, since a recycled cell may still hold another
				// bucket's thumbnail; until its load finishes, a cell shows only name and count.
				if (item.bitmap != null)
					holder.bucketThumb.setImageBitmap(item.bitmap);
				else
					holder.bucketThumb.setImageBitmap(null);
				
				holder.txtBucketName.setText(item.name);
				// The count appears in parentheses, e.g. "(27)".
				holder.txtBucketCount.setText("(" + item.count + ")");

			} catch (Exception e) { }
			return mView;
		}

	}
	
	/**
	 * Per-cell cache of the child views, stored as the cell's tag.
	 */
	class ViewHolder {
		LinearLayout frame;
		ImageView bucketThumb;
		TextView txtBucketName;
		TextView txtBucketCount;
		ImageView bucketThumb_stroke;
	}

	
}
