/*
 * A custom View that lays out a set of picture tiles from percentage templates, draws accessory
 * icons over them (settings, logo, notice), and turns taps into command messages for a parent
 * Handler. The first draw with a positive width builds every tile and icon element, and later
 * draws repaint from those stored elements. A worker thread started by invalidateView or reStart
 * loads image paths from a media bucket and, every three seconds, fades a cropped picture into a
 * random tile other than 3 and 4. The thread and onDraw share bChanging, nChangeIndex,
 * mChangeBitmap and nAlpha, and mHandler carries each fade step to the UI thread. setSize,
 * setElementNum, setPhotos, setAccessory and setHandler have to be called before the first draw
 * and the first tap.
 */
package com.melnevex.picq;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melnevex.framer.FrameTemplates;
import com.melnevex.framer.ShapeElement;
import com.melnevex.framer.Templates;
import com.melnevex.gallery.MediaInfo;
import com.melnevex.gallery.MediaItem;
import com.melnevex.util.ImageProcessing;
import com.melnevex.util.Util;

import java.util.ArrayList;
import java.util.Random;

public class MainShapeBoard extends View implements View.OnTouchListener { 
	private final String TAG = this.getClass().getName();
	
	/**
	 * Stroke width and color handed to makeElement for every tile.
	 */
	private final float DEFAULT_STROKE_WIDTH = 0;
	private final int DEFAULT_STROKE_COLOR = Color.WHITE; 
	
	private int mWidth;
	private int mHeight;
	private int mSelectedElement;
	private int nBackground;
	private int nMode;
	/**
	 * Index of the tile pressed at ACTION_DOWN. It becomes -1 once a drag leaves that tile or the
	 * finger lifts, and drawRects uses it to show the pressed camera or gallery image.
	 */
	private int nTouchedBody = 0;
	/**
	 * Number of tiles. It bounds every tile loop and the random pick, so it must not exceed the
	 * size of FrameTemplates.main_t or of mArr_photos.
	 */
	private int nShapeCount;
	private Context mContext;
	/**
	 * Stays true until the first draw with a positive width builds the elements; touches are
	 * ignored while it is true.
	 */
	private boolean bInit;
	private boolean bMenuInit;
	private boolean bNewNotice;
	/**
	 * Message.what codes sent to mHandler_parent, set by setHandler.
	 */
	private int RET_CMD_GOTO_CAMERA;
	private int RET_CMD_GOTO_GALLERY;
	private int RET_CMD_GOTO_SETTING;
	private int RET_CMD_GOTO_NOTICE;
	
	// for change block of picture
	private boolean bChanging;
	/**
	 * Tile currently fading in; it is read only while bChanging is true.
	 */
	private int nChangeIndex;
	private Thread mThread;
	/**
	 * Opacity of the incoming picture during a fade, stepping 0, 3, 6 and so on up to 252.
	 */
	private int nAlpha;
	
	private Bitmap mChangeBitmap;
	/**
	 * Pressed-state images for tiles 3 and 4, copied mutable here and cropped to those tiles in
	 * initDrawRects.
	 */
	private Bitmap mCameraSelected;
	private Bitmap mGallerySelected;
	/**
	 * The last tile and last source picked, so the same tile or the same picture is not chosen
	 * twice in a row.
	 */
	private int nLastDestIndex;
	private int nLastSrcIndex;

	/**
	 * Positions in mArr_accessory and mArr_ShapeAcc. The accessory list must follow this order
	 * because makeAccessory for 5 and 6 reads entry 3, and the touch tests read entries 0, 3 and
	 * 5.
	 */
	private final int ACC_OPTION_OFF = 0;
	private final int ACC_OPTION_ON = 1;
	private final int ACC_LOGO = 2;
	private final int ACC_NOTICE_OFF = 3;
	private final int ACC_NOTICE_ON = 4;
	private final int ACC_NEW_NOTICE_OFF = 5;
	private final int ACC_NEW_NOTICE_ON = 6;
	
	private ArrayList<ShapeElement> mArr_Shape;
	private ArrayList<ShapeElement> mArr_ShapeAcc;
	private ArrayList<MediaItem> mArr_photos;
	private ArrayList<MediaItem> mArr_accessory;
	/**
	 * File paths from the bucket query, refilled at the start of each changer thread.
	 */
	private ArrayList<String> mArr_Shape_swap;
	private boolean bTouchedSetting;
	private boolean bTouchedNotice;

	// for event handling
	private Handler mHandler_parent;
	public MainShapeBoard(Context context) {
		super(context);

		mContext = context;
		init();
	}

	public MainShapeBoard(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public MainShapeBoard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	/**
	 * Sets every flag and list to its empty state and loads the two pressed-button bitmaps as
	 * mutable RGB_565 copies.
	 */
	private void init() {
		
		bNewNotice = false;
		
		mArr_photos = new ArrayList<MediaItem>();
		mArr_accessory = new ArrayList<MediaItem>();
		mArr_Shape = new ArrayList<ShapeElement>();
		mArr_ShapeAcc = new ArrayList<ShapeElement>();
		mArr_Shape_swap = new ArrayList<String>();
		
		BitmapDrawable drawable_camera = (BitmapDrawable) getResources().getDrawable(R.drawable.main_btn_camera_selected);
		mCameraSelected = drawable_camera.getBitmap().copy(Bitmap.Config.RGB_565, true);		
		BitmapDrawable drawable_gallery = (BitmapDrawable) getResources().getDrawable(R.drawable.main_btn_gallery_selected);
		mGallerySelected = drawable_gallery.getBitmap().copy(Bitmap.Config.RGB_565, true);

		bInit = true;
		bMenuInit = true;
		setClickable(true);

		mWidth = 0;
		mHeight = 0;
		
		// for changing process
		bChanging = false;
		
		nChangeIndex = -1;
		mChangeBitmap = null;
		
		nLastDestIndex = -1;
		nLastSrcIndex = -1;
		
		nAlpha = 0;
		
		bTouchedSetting = false;
		bTouchedNotice = false;
		
	}

	public void setNewNotice(boolean newnotice) {
		bNewNotice = newnotice;
		
		invalidate();
	}
	
	public void setHandler(Handler handler, int camera, int gallery, int setting, int notice) {
		mHandler_parent = handler;
		
		RET_CMD_GOTO_CAMERA = camera;
		RET_CMD_GOTO_GALLERY = gallery;
		RET_CMD_GOTO_SETTING = setting;
		RET_CMD_GOTO_NOTICE = notice;
	}

	/**
	 * mThread is assigned only by startChanger, so this needs invalidateView or reStart to have
	 * run first.
	 */
	public void stop() {
		mThread.interrupt();
	}
	
	/**
	 * Starts a new changer thread; a thread already running is not stopped here.
	 */
	public void reStart() {
		startChanger();
	}
	
	public boolean isAlive() {
		return mThread.isAlive();
	}
	
	public void setSize(int w, int h) {
		mWidth = w;
		mHeight = h;
	}
	
	public void setElementNum(int n) {
		nShapeCount = n;
	}
	
	public void setPhotos(ArrayList<MediaItem> arr) {
		mArr_photos = arr;
	}
	
	public void setAccessory(ArrayList<MediaItem> arr) {
		mArr_accessory = arr;
	}
	
	/**
	 * Each call also starts another changer thread.
	 */
	public void invalidateView() {
		invalidate();
		startChanger();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Nothing is drawn until setSize has supplied a positive width.
		if(mWidth > 0) {
			if(bInit) {
				initDrawRects(canvas);

				bInit = false;
			} else {
				// Clears the canvas so faded tiles and icon states do not pile up on earlier
				// frames.
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

				drawRects(canvas);
			}
		}
	}
	
	/**
	 * Reads the saved "bucketid" preference, where an empty value becomes 0, and collects the path
	 * in column 1 of each image in that bucket.
	 */
	private void getLocalImage() {

		ContentResolver cr = mContext.getContentResolver();
		String bucketid = new Util(mContext).getStringPreferences("bucketid");
		long lbucketid = 0;
		if(bucketid.length() > 0)
			lbucketid = Long.parseLong(bucketid);
		String where = "bucket_id= " + lbucketid + " ";

		Cursor cursorImages = cr.query(MediaInfo.CONTENTURI, MediaInfo.SENSE_PROJECTION_MAIN, where, null, null);
		// The list is cleared before the null check, so a failed query leaves it empty and the
		// changer stops.
		mArr_Shape_swap.clear();
		
		if( cursorImages == null )
			return;

		if( cursorImages.moveToFirst() ) {
			do {
				String path = cursorImages.getString(1);
				mArr_Shape_swap.add(path);

			} while( !cursorImages.isClosed() && cursorImages.moveToNext() );
		}

		cursorImages.close();
	}
	
	/**
	 * Runs a loop on a new thread that swaps one tile picture per pass. Each pass sleeps 3 s,
	 * picks a target tile and a source path, loads and crops the picture, then steps nAlpha while
	 * posting redraws.
	 */
	private void startChanger() {
		mThread = new Thread(new Runnable(){
			public void run() {
				getLocalImage();
				// With fewer than five paths, the thread ends without changing anything.
				if(mArr_Shape_swap.size() < 5)
					return;

				// SystemClock.sleep keeps the interrupt flag set, so stop() ends the loop after
				// the current sleep or fade step. Each thread reads its own flag, as mThread may
				// already be the thread of a reStart().
				while(!Thread.currentThread().isInterrupted()) {
					
					SystemClock.sleep(3000);
					Random randDest = new Random();
					int changeDestIndex = randDest.nextInt(nShapeCount);
					
					// Tiles 3 and 4 are the camera and gallery buttons and are never replaced.
					if(changeDestIndex == 3 || changeDestIndex == 4)	continue;
					if(nLastDestIndex == changeDestIndex)
						continue;
					else {
						nLastDestIndex = changeDestIndex;
						
						Random randSrc = new Random();
						int changeSrcIndex = randSrc.nextInt(mArr_Shape_swap.size());
						
						// nLastDestIndex is already updated at this point, so a repeated source
						// still blocks that tile on the next pass.
						if(nLastSrcIndex == changeSrcIndex)	
							continue;
						else {
							nLastSrcIndex = changeSrcIndex;
							
							ImageProcessing imgproc = new ImageProcessing(mContext);
							// createBitmap can return null; no fade happens then and the loop
							// waits for the next pass.
							mChangeBitmap = imgproc.createBitmap(mArr_Shape_swap.get(changeSrcIndex));
							if(mChangeBitmap != null) {
								nChangeIndex = changeDestIndex;
								bChanging = true;
								
								mChangeBitmap = imgproc.crop(mChangeBitmap, 
													mArr_Shape.get(changeDestIndex).mRect, 
													mArr_Shape.get(changeDestIndex).nBitmapOffsetX,
													mArr_Shape.get(changeDestIndex).nBitmapOffsetY,
													mWidth, mHeight,
													0, mArr_photos.size());
								
								// Runs 85 steps (0 to 252 by 3) with about 10 ms sleep each, so a
								// fade lasts close to a second. Each step asks mHandler to redraw
								// on the UI thread.
								for(int i = 0 ; i < 255 ; i += 3) {
									nAlpha = i;
									
									mHandler.sendEmptyMessage(0);
									SystemClock.sleep(10);
									
									if(Thread.currentThread().isInterrupted())
										break;
								}
								
								// The new picture becomes the tile's bitmap even when an interrupt
								// cut the fade short, and bChanging drops so drawRects returns to
								// plain drawing.
								if(mArr_Shape != null && mChangeBitmap != null) {
									mArr_Shape.get(changeDestIndex).mBitmap = mChangeBitmap.copy(Bitmap.Config.RGB_565, true);
									bChanging = false;
									
									nAlpha = 0;
								}
							}					
						}						
					}					
				}
			}
		});

		mThread.start();
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the view, so
	 * invalidate runs there and not on the worker.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			invalidate(); // view draw
		}
	};

	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * A tap acts only if the finger goes down and up on the same tile. For example, down on tile 3
	 * and up on tile 3 sends the camera command, while down on 3 and a drag onto 5 sets
	 * nTouchedBody to -1, so the release on 5 does nothing.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if( !bInit ) {
			int nEvent = event.getAction();
			int x = (int)event.getX();
			int y = (int)event.getY();
			switch( nEvent ) {
				case MotionEvent.ACTION_DOWN: 
					bTouchedSetting = isTouchedSetting( x, y );
					bTouchedNotice = isTouchedNotice(x, y);
					nTouchedBody = getTouchedElementBody( x, y );
						
					break;
				case MotionEvent.ACTION_MOVE: // dragging
					bTouchedSetting = isTouchedSetting( x, y );
					bTouchedNotice = isTouchedNotice(x, y);
					int nMoveIndex = getTouchedElementBody( x, y );
					// Leaving the pressed tile cancels the tap and removes the pressed image.
					if( nTouchedBody != nMoveIndex )
						nTouchedBody = -1;
					
					break;
				case MotionEvent.ACTION_UP:
					bTouchedSetting = isTouchedSetting(x, y);
					bTouchedNotice = isTouchedNotice(x, y);
					int nUpIndex = getTouchedElementBody( x, y );
					// The settings and notice checks also sit behind this test, so an icon over a
					// tile fires only when down and up land on the same tile. An icon outside
					// every tile matches because both indices are -1.
					if( nUpIndex == nTouchedBody ) {
						if(nTouchedBody == 3)  { // camera 
							
							Message msg = Message.obtain();
							msg.what = RET_CMD_GOTO_CAMERA;
							mHandler_parent.sendMessage(msg);
						} else if(nTouchedBody == 4) {
							
							Message msg = Message.obtain();
							msg.what = RET_CMD_GOTO_GALLERY;
							mHandler_parent.sendMessage(msg);
						} else if(bTouchedSetting) {

							bTouchedSetting = false;
							
							Message msg = Message.obtain();
							msg.what = RET_CMD_GOTO_SETTING;
							mHandler_parent.sendMessage(msg);
						} else if(bTouchedNotice) {
							
							bTouchedNotice = false;
							
							Message msg = Message.obtain();
							msg.what = RET_CMD_GOTO_NOTICE;
							mHandler_parent.sendMessage(msg);
						}
					}
					
					// Resets the press so drawRects stops showing a selected image.
					nTouchedBody = -1;
					break;
			}
			invalidate();
			return super.onTouchEvent(event);
		} else
			return false;
	}

	/**
	 * Converts each template's percentages into pixels. For example, a left of 25 with mWidth 800
	 * gives 200. Each tile's picture and, for tiles 3 and 4, the pressed images are cropped to the
	 * tile's rect.
	 */
	private void initDrawRects(Canvas c) {
		int i;

		for(i = 0; i < nShapeCount; i++) {
			Rect curRect = new Rect();
			
			Templates template = FrameTemplates.main_t[i];
			
			curRect.left = (int) ((template.left / 100.0f) * mWidth);
			curRect.right = (int) ((template.right / 100.0f) * mWidth);
			curRect.top = (int) ((template.top / 100.0f) * mHeight);
			curRect.bottom = (int) ((template.bottom / 100.0f) * mHeight);
			
			// mArr_photos must hold at least nShapeCount items.
			MediaItem item = mArr_photos.get(i);
			ShapeElement element = this.makeElement(curRect, 0, 0, DEFAULT_STROKE_WIDTH, DEFAULT_STROKE_COLOR, item);		
			
			ImageProcessing imgproc = new ImageProcessing(mContext);
			Bitmap bitmap = imgproc.crop(element.mBitmap, element.mRect, element.nBitmapOffsetX, element.nBitmapOffsetY, mWidth, mHeight, 0, mArr_photos.size());
			element.mBitmap = bitmap;
			
			if(i == 3) {
				mCameraSelected = imgproc.crop(mCameraSelected, element.mRect, element.nBitmapOffsetX, element.nBitmapOffsetY, mWidth, mHeight, 0, mArr_photos.size());
			} else if(i == 4) {
				mGallerySelected = imgproc.crop(mGallerySelected, element.mRect, element.nBitmapOffsetX, element.nBitmapOffsetY, mWidth, mHeight, 0, mArr_photos.size());
			}
			
			c.drawBitmap(bitmap, null, curRect, null); 

			mArr_Shape.add(element);
		}
		
		// Builds every accessory element, but only the resting set (option off, logo, notice off)
		// is drawn on the first frame.
		for(i = 0 ; i < mArr_accessory.size() ; i++) {
			
			MediaItem item_acc = mArr_accessory.get(i);
			ShapeElement element_acc = makeAccessory(item_acc, i);
			
			mArr_ShapeAcc.add(element_acc);
			
			if(i == ACC_OPTION_OFF || i == ACC_LOGO || i == ACC_NOTICE_OFF) {
				c.drawBitmap(element_acc.mBitmap, null, element_acc.mRect, null);
			}
		}
	}

	// draw selected area
	private void drawRects(Canvas c) {
		
		int i;
		
		for(i = 0; i < nShapeCount; i++) {
	
			if(bChanging && i == nChangeIndex) {
				ShapeElement element = mArr_Shape.get(i);
				
				Paint paint_view = new Paint();
				paint_view.setAlpha(nAlpha);
				
				Paint paint_gone = new Paint();
				paint_gone.setAlpha(255 - nAlpha);
				
				c.drawBitmap(element.mBitmap, null, element.mRect, paint_gone);
				c.drawBitmap(mChangeBitmap, null, element.mRect, paint_view);
			} else {
				ShapeElement element = mArr_Shape.get(i);
				
				// The pressed tile shows its selected image only for tiles 3 and 4; any other
				// pressed tile draws as usual.
				if(i == nTouchedBody) {
					if(i == 3) // camera 
						c.drawBitmap(mCameraSelected, null, element.mRect, null);
					else if(nTouchedBody == 4) // gallery 
						c.drawBitmap(mGallerySelected, null, element.mRect, null);
					else
						c.drawBitmap(element.mBitmap, null, element.mRect, null);
				} else {
					c.drawBitmap(element.mBitmap, null, element.mRect, null);
				}
			}
		}
		
		for(i = 0 ; i < mArr_accessory.size() ; i++) {
		
			ShapeElement element_acc = mArr_ShapeAcc.get(i);
			
			// bNewNotice picks the icon pair 5/6 in place of 3/4.
			int noticeIndex_off, noticeIndex_on;
			if(bNewNotice) { // have new notice
				noticeIndex_off = ACC_NEW_NOTICE_OFF;
				noticeIndex_on = ACC_NEW_NOTICE_ON;
			} else {
				noticeIndex_off = ACC_NOTICE_OFF;
				noticeIndex_on = ACC_NOTICE_ON;
			}
		
			// Three states: a pressed setting icon shows option-on, a pressed notice icon shows
			// notice-on, and otherwise both show their off images. The logo is drawn in every
			// state.
			if(bTouchedSetting) {
				if(i == ACC_OPTION_ON || i == ACC_LOGO || i == noticeIndex_off)
					c.drawBitmap(element_acc.mBitmap, null, element_acc.mRect, null);
			} else if(bTouchedNotice) {
				if(i == ACC_OPTION_OFF || i == ACC_LOGO || i == noticeIndex_on) 
					c.drawBitmap(element_acc.mBitmap, null, element_acc.mRect, null);
				
			} 
			else {
				if(i == ACC_OPTION_OFF || i == ACC_LOGO || i == noticeIndex_off) 
					c.drawBitmap(element_acc.mBitmap, null, element_acc.mRect, null);
			}				
		}
	}

	// make selected area and initial handle
	private ShapeElement makeElement(Rect rect, int row, int col, float defWidth, int color, MediaItem item) {
		ShapeElement element = new ShapeElement();

		element.mRect = new Rect(rect);
		element.mLastRect = new Rect(rect);
		element.nRow = row;
		element.nCol = col;
		element.fStrokeWidth = defWidth;
		element.nStrokeColor = color;		
		element.bScaling = false;

		Rect rectHandle = new Rect();

		element.nBitmapOffsetX = 0;
		element.nBitmapOffsetY = 0;
		
		element.mHandle = rectHandle;
		
		BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable((int) item.id);
		element.mBitmap = drawable.getBitmap().copy(Bitmap.Config.RGB_565, true);
		element.strBitmapPath = item.imgPath;
		element.bShow = true;
		element.bBitmapScaled = false;
		element.nOldScaleRatio = 0;
		
		return element;
	}
	
	/**
	 * Sizes and places one accessory from its bitmap. Most icons fill two thirds of the bitmap
	 * size, 20 px from the top. For example, a 90 px option icon with mWidth 720 gives left 610
	 * and right 670.
	 */
	private ShapeElement makeAccessory(MediaItem item, int nAccIndex) {
		ShapeElement element = new ShapeElement();

		// 0, 1, 2, 3, 4, 5, 6
	    BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable((int) item.id);
	    Bitmap bitmap = drawable.getBitmap().copy(Bitmap.Config.ARGB_4444, true);
	    
	    if(nAccIndex == ACC_OPTION_OFF || nAccIndex == ACC_OPTION_ON) {
	    	element.mBitmap = bitmap;
	    	element.mRect = new Rect();
	    	element.mRect.left = mWidth - (element.mBitmap.getWidth() + 20);
	    	element.mRect.right = element.mRect.left + (element.mBitmap.getWidth() - (element.mBitmap.getWidth() / 3));
	    	element.mRect.top = 20;
	    	element.mRect.bottom = element.mRect.top + (element.mBitmap.getHeight() - (element.mBitmap.getHeight() / 3));
	    } else if(nAccIndex == ACC_LOGO) {
	    	
	    	// The logo is scaled to half size and placed 20 px from the left, with its bottom 50
	    	// px above the bottom of tile 6, so at least seven tiles must exist.
	    	element.mBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
	    	
	    	ShapeElement element_pic = mArr_Shape.get(6);
	    	
	    	element.mRect = new Rect();
	    	element.mRect.left = 20;
	    	element.mRect.right = element.mRect.left + element.mBitmap.getWidth();
	    	element.mRect.top = element_pic.mRect.bottom - 50 - element.mBitmap.getHeight();
	    	element.mRect.bottom = element.mRect.top + element.mBitmap.getHeight();
	    } else if(nAccIndex == ACC_NOTICE_OFF || nAccIndex == ACC_NOTICE_ON) {
	    	element.mBitmap = bitmap;
	    	element.mRect = new Rect();
	    	element.mRect.left = mWidth - (element.mBitmap.getWidth() + 100);
	    	element.mRect.right = element.mRect.left + (element.mBitmap.getWidth() - (element.mBitmap.getWidth() / 3));
	    	element.mRect.top = 20;
	    	element.mRect.bottom = element.mRect.top + (element.mBitmap.getHeight() - (element.mBitmap.getHeight() / 3));
	    } else if(nAccIndex == ACC_NEW_NOTICE_OFF || nAccIndex == ACC_NEW_NOTICE_ON) {
	    	element.mBitmap = bitmap;
	    	element.mRect = new Rect();
	    	
	    	// Placed so that its right edge equals the notice-off icon's right edge: left =
	    	// noticeLeft - (newWidth - noticeWidth), so right = noticeLeft + noticeWidth.
	    	int accwidth = element.mBitmap.getWidth() - element.mBitmap.getWidth() / 3 - mArr_ShapeAcc.get(ACC_NOTICE_OFF).mRect.width();
	    	
	    	element.mRect.left = mArr_ShapeAcc.get(ACC_NOTICE_OFF).mRect.left - accwidth;
	    	element.mRect.right = element.mRect.left + (element.mBitmap.getWidth() - (element.mBitmap.getWidth() / 3));
	    	element.mRect.top = 20;
	    	element.mRect.bottom = element.mRect.top + (element.mBitmap.getHeight() - (element.mBitmap.getHeight() / 3));
	    }
		
		return element;
	}
	 

	// check which area is selected
	private int getTouchedElementBody(int x, int y) {
		int i;
		for(i = nShapeCount - 1; i > -1; i--) {
			ShapeElement element = mArr_Shape.get(i);

			if(x > element.mRect.left && x < element.mRect.right) {
				if(y < element.mRect.bottom && y > element.mRect.top) {

					return i;
				}
			}
		}
		return -1;
	}
	
	/**
	 * Tests only the option-off rect; option-on uses the same position formula.
	 */
	private boolean isTouchedSetting(int x, int y) { 
		
		boolean isTouched = false;
		
		if(mArr_ShapeAcc.size() > 0) {
			ShapeElement element = mArr_ShapeAcc.get(ACC_OPTION_OFF);
			
			if(x > element.mRect.left && x < element.mRect.right) {
				if(y < element.mRect.bottom && y > element.mRect.top) {
					return true;
				}
			} 
		}
		
		return isTouched;
	}
	
	/**
	 * Tests both notice rects whatever bNewNotice is set to, so the accessory list needs at least
	 * six entries.
	 */
	private boolean isTouchedNotice(int x, int y) { 
		
		boolean isTouched = false;
		
		if(mArr_ShapeAcc != null && mArr_ShapeAcc.size() != 0) {
			ShapeElement element = mArr_ShapeAcc.get(ACC_NOTICE_OFF);
			ShapeElement element_new = mArr_ShapeAcc.get(ACC_NEW_NOTICE_OFF);
			
			if( (x > element.mRect.left && x < element.mRect.right 
					&& y < element.mRect.bottom && y > element.mRect.top) ||
				 (x > element_new.mRect.left && x < element_new.mRect.right 
					&& y < element_new.mRect.bottom && y > element_new.mRect.top) ) {
				return true;
			} 
		}
		
		return isTouched;
	}
}
