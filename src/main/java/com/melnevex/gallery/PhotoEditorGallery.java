/*
 * Lets the user pick up to nine photos from device albums and hands their file paths to an editing
 * screen. A bucket list is shown first. Choosing a bucket arrives through the shared Handler as
 * RET_BUCKETID and swaps in the detail view. Each photo tapped there arrives as RET_SELECTMEDIA
 * and is added as a thumbnail to a horizontal strip. The selection list and the strip's children
 * are kept in the same order, so a strip position doubles as a list index for preview and delete.
 * Bucket loading runs on a background thread and reports back with LOADFINISH, which reveals the
 * list and hides the progress bar.
 */
package com.melnevex.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melnevex.framer_e.EditActivity;
import com.melnevex.picq.R;
import com.melnevex.setting.PhotoEditorSetting;
import com.melnevex.util.CS;
import com.melnevex.util.ImageProcessing;
import com.melnevex.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class PhotoEditorGallery extends Activity {
	private final String TAG = getClass().getName();

	private Button mBtn_gotoSetting, mBtn_Cancel, mBtn_Ok;
	private ProgressBar mProgress;

	/**
	 * nMode decides what Cancel and Back do: MODE_BUCKET closes the activity, MODE_DETAIL returns
	 * to the bucket list.
	 */
	private final int MODE_BUCKET = 0, MODE_DETAIL = 1;
	/**
	 * Codes handed to the two gallery views through setHandler, so their callbacks land in
	 * mHandler's switch.
	 */
	private final int RET_BUCKETID = 1, RET_SELECTMEDIA = 2;
	private final int LIMIT_ADDPHOTO = 9;
	/**
	 * CUR_ADDPHOTOCOUNT tracks the size of mArr_SelectedMedia: it is raised on each add and
	 * lowered on each delete, and it drives the "n/9" label.
	 */
	private int nMode, CUR_ADDPHOTOCOUNT = 0;
	private final int LOADFINISH = 9999, LOADFINISH_DETAIL = 9998,
			SCROLLING = 9997;
	private final int TEXT_COLOR_EMPTY = 0xffe6e6e6, TEXT_COLOR_SELECTED = 0xffffbe00;

	private GalleryRoot mGalleryRoot;
	private GalleryDetail mGalleryDetail;
	private LinearLayout mLayout_added, mLayout_preview;
	private HorizontalScrollView mLayout_scrollview;

	private TextView mTxt_addcount;

	/**
	 * Kept in the same order as the children of mLayout_added; findIndex depends on this pairing.
	 */
	private ArrayList<MediaItem> mArr_SelectedMedia;
	
	private ImageView mImg_preview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photoeditorgallery);
		mGalleryRoot = (GalleryRoot) findViewById(R.id.view_galleryroot);
		mGalleryDetail = (GalleryDetail) findViewById(R.id.view_gallerydetail);
		Util util = new Util(this);
		// Without an SD card the activity shows a toast and finishes before any view below is
		// wired.
		if (!util.isSDCARD()) {
			Toast.makeText(this, CS.NO_SDCARD(this),
					Toast.LENGTH_SHORT).show();
			finish();
		} else {
			mArr_SelectedMedia = new ArrayList<MediaItem>();
			mBtn_gotoSetting = (Button) findViewById(R.id.btn_gallery_setting);
			mProgress = (ProgressBar) findViewById(R.id.gallery_progress);
			mProgress.setVisibility(View.VISIBLE);
			nMode = MODE_BUCKET;

			WindowManager wm = getWindowManager();
			Display display = wm.getDefaultDisplay();
			int nWidth = display.getWidth();
			int nHeight = display.getHeight();
			
			mGalleryRoot.setDisplay(nWidth, nHeight);
			mGalleryDetail.setDisplay(nWidth, nHeight);

			mTxt_addcount = (TextView) findViewById(R.id.txt_addedcount);
			mLayout_added = (LinearLayout) findViewById(R.id.gallery_additem);
			mLayout_scrollview = (HorizontalScrollView)findViewById(R.id.gallery_scrollview);
			mBtn_Cancel = (Button) findViewById(R.id.btn_added_cancel);
			mBtn_Ok = (Button) findViewById(R.id.btn_added_complete);
			mLayout_preview = (LinearLayout)findViewById(R.id.priview_layout_gallery);
			mImg_preview = (ImageView)findViewById(R.id.selected_preview);

			// Registered before loading starts, so callbacks from either view reach mHandler.
			mGalleryDetail.setHandler(mHandler, RET_SELECTMEDIA);
			mGalleryRoot.setHandler(mHandler, RET_BUCKETID);

			loadGalleryList();

			mBtn_gotoSetting.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PhotoEditorGallery.this,
							PhotoEditorSetting.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});

			mBtn_Cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same mode logic as the Back key in onKeyDown.
					if (nMode == MODE_BUCKET) {
						finish();
					} else {
						mGalleryRoot.setVisibility(View.VISIBLE);
						mGalleryDetail.setVisibility(View.GONE);
						nMode = MODE_BUCKET;
					}
				}
			});
			
			mBtn_Ok.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					ArrayList<String> arrlist = new ArrayList<String>();
					
					for(int i=0;i<mArr_SelectedMedia.size();i++){
						
						arrlist.add(mArr_SelectedMedia.get(i).imgPath);
					}
					
					ByteArrayOutputStream bos = null;
					Intent nextActivity = new Intent(PhotoEditorGallery.this, EditActivity.class);
					
					// The selected paths are passed as a serialized ArrayList
					try {
						 // The paths are written with Java serialization into a buffer that starts
						 // at 100 KB and grows as needed; EditActivity receives the bytes under
						 // the "selected" key.
						 bos = new ByteArrayOutputStream(1024*100);
						 ObjectOutputStream oos = new ObjectOutputStream(bos);
						 oos.writeObject(arrlist);
						 oos.close();
					} catch (Exception e) {
					}
					
					nextActivity.putExtra("selected", bos.toByteArray());
					// With CLEAR_TOP, if EditActivity is already on the stack, the activities
					// above it are removed and it is brought forward.
					nextActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(nextActivity);						
				}
			});
			
			mImg_preview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mLayout_preview.setVisibility(View.GONE);
				}
			});

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mLayout_preview.setVisibility(View.GONE);
			if (nMode == MODE_BUCKET) {
				finish();
			} else {
				mGalleryRoot.setVisibility(View.VISIBLE);
				mGalleryDetail.setVisibility(View.GONE);
				nMode = MODE_BUCKET;
			}
			// Back is handled here in both modes, so the default back behaviour from
			// super.onKeyDown does not run; finish() covers the bucket case.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Created during activity construction on the main thread, so handleMessage runs on the UI
	 * thread; the worker threads post here for that reason.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RET_BUCKETID:
				// The bucket id comes in msg.obj and is parsed from its string form.
				long retBucketid = Long.parseLong(msg.obj.toString());
				nMode = MODE_DETAIL;
				mGalleryRoot.setVisibility(View.GONE);
				loadDetailList(retBucketid);
				break;
			case RET_SELECTMEDIA:
				// At the limit only a toast is shown; the ninth add succeeds and the tenth is
				// refused.
				if (CUR_ADDPHOTOCOUNT == LIMIT_ADDPHOTO) {
					Toast.makeText(PhotoEditorGallery.this,
							CS.LIMIT_9(PhotoEditorGallery.this),
							Toast.LENGTH_SHORT).show();
				} else {
					// subitem.index copies the item's index so the strip view can find its current
					// position later through findIndex.
					MediaItem item = new MediaItem((MediaItem) msg.obj);
					Subview_Item subitem = new Subview_Item(
							PhotoEditorGallery.this);
					subitem.thumb.setImageBitmap(item.mBitmap);
					subitem.index = item.index;

					mLayout_added.addView(subitem);
					mArr_SelectedMedia.add(item);
					CUR_ADDPHOTOCOUNT++;
					updateWidget();
					// The scroll is requested after the new thumbnail is added, so the strip can
					// scroll to its right end once it is laid out.
					scrolling();
				}
				break;
			case LOADFINISH:
				mGalleryRoot.viewStart();
				mProgress.setVisibility(View.GONE);
				updateWidget();
				break;
			case SCROLLING:
				mLayout_scrollview.fullScroll(View.FOCUS_RIGHT);
				break;
			}
		}
	};
	
	/**
	 * The thread only posts SCROLLING with a 100 ms delay; the scroll itself runs on the UI thread
	 * when the message arrives.
	 */
	private void scrolling(){
        Thread mThread = new Thread(new Runnable(){
        	@Override public void run(){
        		Message msg = Message.obtain();
				msg.what = SCROLLING;
				mHandler.sendMessageDelayed(msg, 100);
        	} });
    	mThread.start();
	}

	private void loadGalleryList() {
		Thread mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// getBucket runs off the UI thread; viewStart is called only after LOADFINISH
				// reaches the main thread.
				mGalleryRoot.getBucket();
				Message msg = Message.obtain();
				msg.what = LOADFINISH;
				mHandler.sendMessage(msg);
			}
		});
		mThread.start();
	}

	private void loadDetailList(long id) {
		mGalleryDetail.setVisibility(View.VISIBLE);
		mGalleryDetail.setBucketID(id);
	}

	/**
	 * With a count of 3, Ok is visible and the label reads "3/9" in amber; with 0, Ok is hidden
	 * and the label reads "0/9" in grey.
	 */
	private void updateWidget() {
		if (CUR_ADDPHOTOCOUNT > 0) {
			mBtn_Ok.setVisibility(View.VISIBLE);
			mTxt_addcount.setTextColor(TEXT_COLOR_SELECTED);
		} else {
			mBtn_Ok.setVisibility(View.GONE);
			mTxt_addcount.setTextColor(TEXT_COLOR_EMPTY);
		}
		mTxt_addcount.setText(new StringBuilder()
				.append(String.valueOf(CUR_ADDPHOTOCOUNT)).append("/")
				.append(String.valueOf(LIMIT_ADDPHOTO)).toString());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mGalleryRoot.clear();
		mGalleryDetail.clear();
	}

	/**
	 * One thumbnail with a delete button in the selected strip; index holds the index of the
	 * MediaItem it was made from.
	 */
	class Subview_Item extends LinearLayout {
		public ImageView thumb;
		public Button delete;
		public long index;

		public Subview_Item(Context context) {
			super(context);
			init();
		}

		public Subview_Item(Context context, AttributeSet attrs) {
			super(context, attrs);
			init();
		}

		private void init() {

			LayoutInflater li;
			li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = li.inflate(R.layout.photoeditorgallery_additem, this,
					false);

			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// A 10 px left margin separates neighbouring thumbnails.
			param.setMargins(10, 0, 0, 0);
			addView(v, param);

			thumb = (ImageView) findViewById(R.id.img_added);
			delete = (Button) findViewById(R.id.btn_delete);

			thumb.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is looked up at click time rather than stored, because deletes
					// shift positions.
					int id = findIndex(index);
					MediaItem item = mArr_SelectedMedia.get(id);
					ImageProcessing imgproc = new ImageProcessing(
							PhotoEditorGallery.this);
					// A full bitmap is decoded from the file path for the preview overlay, which a
					// tap on the preview hides again.
					Bitmap bmp = imgproc.createBitmap(item.imgPath);
					mImg_preview.setImageBitmap(bmp);
					mLayout_preview.setVisibility(View.VISIBLE);
				}
			});

			delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int id = findIndex(index);
					// The same position is removed from both the list and the strip to keep them
					// aligned. For example, deleting the second of three items removes list entry
					// 1 and child 1, leaving the third item at position 1.
					mArr_SelectedMedia.remove(id);
					mLayout_added.removeViewAt(id);					
					CUR_ADDPHOTOCOUNT--;
					updateWidget();
				}
			});
		}

		/**
		 * Linear search over the strip's children that returns the first position whose index
		 * matches, or -1 if none does. If the same photo was added twice, both entries share an
		 * index and the first one found wins.
		 */
		private int findIndex(long id) {
			int ret = -1;
			for (int i = 0; i < mLayout_added.getChildCount(); i++) {
				Subview_Item item = (Subview_Item) mLayout_added.getChildAt(i);
				if (item.index == id) {
					ret = i;
					break;
				}
			}
			return ret;
		}
	}

}
