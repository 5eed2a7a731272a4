/*
 * Runs a multi-shot camera screen where the user takes up to nine photos, reviews or deletes them
 * in a strip of thumbnails, and then passes their file paths to EditActivity. Pressing the shot
 * button appends a placeholder MediaItem with id -1 and sets bShot. CamView answers through
 * mHandler with a GET_CAPTURE message, and its handler replaces the placeholder with the real
 * item, adds a thumbnail view and refreshes the counter. mArr_Captured and the children of
 * mLayout_added are kept in the same order, so a thumbnail's position in the strip is also its
 * item's position in the list. Until that message arrives, bShot blocks further shots, the
 * complete button and the settings button.
 */
package com.melnevex.camera;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnevex.framer_e.EditActivity;
import com.melnevex.gallery.MediaInfo;
import com.melnevex.gallery.MediaItem;
import com.melnevex.picq.R;
import com.melnevex.setting.PhotoEditorSetting;
import com.melnevex.util.CS;
import com.melnevex.util.ImageProcessing;
import com.melnevex.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class PhotoEditorCamera extends Activity{
	private final String TAG = this.getClass().getName();
	/**
	 * Message code that mHandler treats as a capture result; it is also passed to
	 * CamView.setHandler along with mHandler.
	 */
	private final int GET_CAPTURE = 0;
	/**
	 * Message code for the delayed scroll to the strip's right end; it must differ from 0 and 1,
	 * the other codes mHandler switches on.
	 */
	private final int SCROLLING = 9999;
	/**
	 * Static so the chosen camera survives this activity; the front button flips it between
	 * Camera.CameraInfo.CAMERA_FACING_BACK and CAMERA_FACING_FRONT.
	 */
	public static int CAMERA_FACING_INFO;
	
	/**
	 * Compared with mArr_Captured.size() before a shot; no shot is pending at that point, so the
	 * size equals the number of finished captures.
	 */
	private final int LIMIT_ADDPHOTO = 9;
	/**
	 * Number of finished captures; mArr_Captured may hold one more entry, a pending shot's
	 * placeholder, so this count rather than size() locates the newest real item.
	 */
	private int CUR_ADDPHOTOCOUNT = 0;
	
	private FrameLayout mLayout_cam;
	private LinearLayout mLayout_preview;
	private CamView mCamview;
	private Button mBtn_shot, mBtn_complete, mBtn_flash, mBtn_front, mBtn_setting;
	private ProgressBar mProgressBar_shotwait;
	private ImageView mImg_preview, mImg_lastPic, mImg_lastPic_back;
	private TextView mTxt_addCount;
	private LinearLayout mLayout_added;
	private HorizontalScrollView mLayout_scrollview;
	private LinearLayout mLayout_scrollview_layout;
	private int nFlashMode;
	private final int PRIVIEW_ROTATE = -90;
	private ArrayList<MediaItem> mArr_Captured;
	
	/**
	 * Toggled by the last-picture back image; true while the thumbnail strip is shown.
	 */
	private boolean bShowCatured = false;
	/**
	 * True while a full-size preview is open, so that Back closes the preview instead of finishing
	 * the activity.
	 */
	private boolean bShowImage = false;
	/**
	 * Set when a shot starts and cleared only by the GET_CAPTURE handler, which keeps one capture
	 * in flight at a time.
	 */
	private boolean bShot = false;
	
	SensorManager sensorManager;
    Sensor orientationSensor;
    SensorEventListener orientationListener;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onResume() {
		super.onResume();
		mCamview.setVisibility(View.VISIBLE);
		// The orientation listener is registered here and unregistered in onPause, so readings
		// arrive only while the screen is in the foreground.
		sensorManager.registerListener(orientationListener, orientationSensor, SensorManager.SENSOR_DELAY_NORMAL);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The camera view is hidden while paused; onResume shows it again.
		mCamview.setVisibility(View.GONE);
		sensorManager.unregisterListener(orientationListener);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photoeditorcamera);
		
		Util util = new Util(this);
		boolean bSuccess = true;
		// Without external storage the activity finishes, and bSuccess skips all of the setup
		// below.
		if(!util.isSDCARD()) {
		    Toast.makeText(this, CS.NO_SDCARD(this), Toast.LENGTH_SHORT).show();
            finish();
            bSuccess = false;
		}
		
		if(bSuccess) {
    		nFlashMode = BSCameraInfo.Opt.FLASH_OFF;	// default off
    		
    		mCamview = (CamView)findViewById(R.id.camview);
    		mBtn_shot = (Button)findViewById(R.id.btn_shot);
    		mLayout_preview = (LinearLayout)findViewById(R.id.priview_layout);
    		mLayout_cam = (FrameLayout)findViewById(R.id.layout_camframe);
    		mImg_preview = (ImageView)findViewById(R.id.captured_preview);
    		mBtn_flash = (Button)findViewById(R.id.btn_flash);
    		mBtn_front = (Button)findViewById(R.id.btn_selfmode);
    		mBtn_setting = (Button)findViewById(R.id.btn_c_setting);
    		mProgressBar_shotwait = (ProgressBar)findViewById(R.id.progress_shot_wait);
    		mTxt_addCount = (TextView)findViewById(R.id.txt_addedcount_camera);
    		mLayout_added = (LinearLayout)findViewById(R.id.camera_additem);
    		mLayout_scrollview = (HorizontalScrollView)findViewById(R.id.camera_scrollview);
    		mLayout_scrollview_layout = (LinearLayout)findViewById(R.id.camera_scrollview_layout);
    		mBtn_complete = (Button)findViewById(R.id.btn_shot_complete);
    		mImg_lastPic = (ImageView)findViewById(R.id.last_hostpic);
    		mImg_lastPic_back = (ImageView)findViewById(R.id.last_hostpic_back);
    		
    		mArr_Captured = new ArrayList<MediaItem>();
    		
    		// Must run before onResume, which registers orientationListener with sensorManager.
    		setSensor();
    
    		// The handler is attached before any shot can start, so capture results and preview
    		// sizes have a receiver.
    		mCamview.setHandler(mHandler, GET_CAPTURE);
    		mCamview.setOnClickListener(new Button.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				// Tapping the preview asks the camera view to focus.
    				mCamview.doFocusing();
    			}
    		});
    		
    		mBtn_shot.setOnClickListener(new Button.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    			    if(!bShot) {
        				// Orientation is read at the moment of pressing and passed to the shot.
        				int ori = getOrient();
        				if(mArr_Captured.size() == LIMIT_ADDPHOTO) {
        					Toast.makeText(PhotoEditorCamera.this, CS.LIMIT_9(PhotoEditorCamera.this), Toast.LENGTH_SHORT).show();
        				}
        				else {
        				    bShot = true;
        				    // Placeholder marked with id -1 so the GET_CAPTURE handler can
        				    // recognise it and remove it from the end of the list.
        				    MediaItem item = new MediaItem();
        				    item.id = -1;
        				    mArr_Captured.add(item);
        					// Shows the "added" back image until a successful capture restores the
        					// normal one.
        					mImg_lastPic_back.setImageResource(R.drawable.last_shotpic_back_added);
        					mCamview.shot(ori);
        					showWait();
        				}
    			    }
    			}
    		});
    		
    		mImg_preview.setOnClickListener(new Button.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				bShowImage = false;
    				mLayout_preview.setVisibility(View.GONE);
    			}
    		});
     
    		mBtn_complete.setOnClickListener(new Button.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    			    if(!bShot) {
        				ArrayList<String> arrlist = new ArrayList<String>();
        
        				for(int i = 0; i < mArr_Captured.size(); i++) {
        					arrlist.add(mArr_Captured.get(i).imgPath);
        				}
        
        				ByteArrayOutputStream bos = null;
        
        				Intent intent = new Intent(PhotoEditorCamera.this, EditActivity.class);
        
        				try {
        					// ByteArrayOutputStream grows beyond this starting size if needed; the
        					// list is written with Java serialization, and its bytes go into the
        					// "selected" extra.
        					bos = new ByteArrayOutputStream(1024*100);
        					ObjectOutputStream oos = new ObjectOutputStream(bos);
        					oos.writeObject(arrlist);
        					oos.close();
        				} catch (Exception e) {							
        				}
        
        				intent.putExtra("selected", bos.toByteArray());
        
        				// With FLAG_ACTIVITY_CLEAR_TOP, an EditActivity already in the task is
        				// brought forward and the activities above it are removed.
        				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        				startActivity(intent);
    			    }
    			}
    		});
    
    		mBtn_flash.setOnClickListener(new Button.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				// Cycles FLASH_OFF, FLASH_ON, FLASH_AUTO. From FLASH_AUTO the increment gives 3, which is
    				// greater than FLASH_AUTO, so it wraps to FLASH_OFF.
    				nFlashMode = ++nFlashMode > BSCameraInfo.Opt.FLASH_AUTO ? BSCameraInfo.Opt.FLASH_OFF : nFlashMode;
    				mCamview.setFlash(nFlashMode);
    				if(nFlashMode == BSCameraInfo.Opt.FLASH_OFF) {
    					mBtn_flash.setBackgroundResource(R.drawable.btn_camera_flash_off);
    				}
    				else if(nFlashMode == BSCameraInfo.Opt.FLASH_ON) {
    					mBtn_flash.setBackgroundResource(R.drawable.btn_camera_flash_on);
    				}
    				else if(nFlashMode == BSCameraInfo.Opt.FLASH_AUTO) {
    					mBtn_flash.setBackgroundResource(R.drawable.btn_camera_flash_auto);
    				}
    			}
    		});
    		
    		mBtn_front.setOnClickListener(new Button.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				// Any value other than CAMERA_FACING_BACK switches to BACK, so an unset or
    				// unexpected value also ends up on the back camera.
    				CAMERA_FACING_INFO = CAMERA_FACING_INFO == Camera.CameraInfo.CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
    				// The surface is torn down and the view reattached at index 0, so it stays
    				// behind the frame layout's other children, which are drawn on top.
    				mCamview.surfaceDestroyed(mCamview.getHolder());
    				mLayout_cam.removeView(mCamview);
    				mLayout_cam.addView(mCamview, 0);
    				// Fills the whole frame for now; a later preview-size message (what 1) can
    				// narrow the width to the preview's aspect ratio.
    				FrameLayout.LayoutParams param = (FrameLayout.LayoutParams)mCamview.getLayoutParams();
    				param.width = mLayout_cam.getWidth();
    				param.height = mLayout_cam.getHeight();
    				mCamview.setLayoutParams(param);
    				// The handler is attached again after the view has been reattached.
    				mCamview.setHandler(mHandler, GET_CAPTURE);
    				// The icon and the mode go back to flash off after switching cameras.
    				nFlashMode = BSCameraInfo.Opt.FLASH_OFF;
    				mBtn_flash.setBackgroundResource(R.drawable.btn_camera_flash_off);
    			}
    		});
    		
    		mBtn_setting.setOnClickListener(new Button.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    			    if(!bShot) {
            			Intent intent = new Intent(PhotoEditorCamera.this, PhotoEditorSetting.class);
            			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            			startActivity(intent);
    			    }
    			}
    		});
    		
    		mImg_lastPic_back.setOnClickListener(new Button.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				if(bShowCatured) {
    					Animation animation = AnimationUtils.loadAnimation(PhotoEditorCamera.this, R.anim.cam_previewback_gone);
    			        animation.setAnimationListener(new Animation.AnimationListener() {
    						@Override
    						public void onAnimationStart(Animation animation) { }
    						@Override
    						public void onAnimationRepeat(Animation animation) { }
    						@Override
    						public void onAnimationEnd(Animation animation) { }
    					});
    			        mLayout_scrollview_layout.startAnimation(animation);
    			        mLayout_scrollview_layout.setVisibility(View.GONE);
    				}
    				else {
    					// Before showing, the strip is widened to match the camera frame.
    					FrameLayout.LayoutParams param = (FrameLayout.LayoutParams)mLayout_scrollview_layout.getLayoutParams();
    					param.width = mLayout_cam.getWidth();
    					mLayout_scrollview_layout.setLayoutParams(param);
    					Animation animation = AnimationUtils.loadAnimation(PhotoEditorCamera.this, R.anim.cam_previewback);
    			        animation.setAnimationListener(new Animation.AnimationListener() {
    						@Override
    						public void onAnimationStart(Animation animation) { }
    						@Override
    						public void onAnimationRepeat(Animation animation) { }
    						@Override
    						public void onAnimationEnd(Animation animation) { }
    					});
    			        mLayout_scrollview_layout.startAnimation(animation);
    					mLayout_scrollview_layout.setVisibility(View.VISIBLE);
    				}
    				// Toggles the flag, so the next tap does the opposite animation.
    				bShowCatured = !bShowCatured ? true : false;
    			}
    		});
    		
    		// Keeps the display awake while this window is shown.
    		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
	
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what) {			
				case(GET_CAPTURE) : {
				    // Removes the placeholder only when the last item has id -1, so a result that
				    // arrives with no pending shot removes nothing.
				    if(mArr_Captured.size() > 0 && mArr_Captured.get(mArr_Captured.size() - 1).id == -1) {
				        mArr_Captured.remove(mArr_Captured.size() - 1);
				    }
				    
					// arg1 0 adds the captured item; arg1 1 shows a storage-full toast; with any
					// other value only the widgets are refreshed.
					if(msg.arg1 == 0) {
					    MediaItem item = (MediaItem)msg.obj;
    				    // getMediaID returns 0 when the path is not found in MediaStore.
    				    item.id = getMediaID(item.imgPath);
    					ImageProcessing imgproc = new ImageProcessing(PhotoEditorCamera.this);
    					// The micro thumbnail looked up by media id is passed, together with the
    					// file path, to getExifBasedRotation, and the bitmap it returns becomes
    					// the strip image.
    					Bitmap bmp = imgproc.getExifBasedRotation(item.imgPath, MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), item.id, MediaStore.Images.Thumbnails.MICRO_KIND, null));	
    					Subview_Item subitem = new Subview_Item(PhotoEditorCamera.this);
    					subitem.thumb.setImageBitmap(bmp);
    					// The same timestamp is stored on the item and its thumbnail view;
    					// findIndex looks it up to get the view's position.
    					long time = System.currentTimeMillis();
    					item.index = time;
    					subitem.index = time;
    					mLayout_added.addView(subitem);
    					// Appended after the placeholder is removed, so the list stays in step
    					// with the strip's children.
    					mArr_Captured.add(item);
    					CUR_ADDPHOTOCOUNT++;
    					mImg_lastPic_back.setImageResource(R.drawable.last_shotpic_back_normal);
					}
					else if(msg.arg1 == 1){
					    Toast.makeText(PhotoEditorCamera.this, CS.NOTENOUGH_SDCARD(PhotoEditorCamera.this), Toast.LENGTH_SHORT).show();
					}
					// updateWidget hides the spinner after both success and failure; bShot is
					// cleared last, which allows the next shot.
					updateWidget();
					scrolling();
					bShot = false;
				}
				break;
				
				// preview size reported by the camera view
				case(1) : {
					Camera.Size size = (Camera.Size)msg.obj;
					FrameLayout.LayoutParams param = (FrameLayout.LayoutParams)mCamview.getLayoutParams();
					int h = mLayout_cam.getHeight();
					// Scales the width to keep the preview's aspect ratio at full frame height;
					// for example, h=1000 with a 640x480 size gives 1000/480*640 = 1333.
					int w = (int)(((float)h / (float)size.height) * (float)size.width);
					param.width = w;
					param.height = h;
					param.gravity = Gravity.CENTER;
					mCamview.setLayoutParams(param);
				}
				break;
				
				case(SCROLLING) : {
					// Scrolls to the right end so the newest thumbnail is visible.
					mLayout_scrollview.fullScroll(ScrollView.FOCUS_RIGHT);
				}
				break;
			}
		}
	};
	
	private void scrolling() {
		// The worker thread only posts SCROLLING with a 100 ms delay; the scroll itself runs on
		// the thread that owns mHandler.
		Thread mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.what = SCROLLING;
				mHandler.sendMessageDelayed(msg, 100);
			}
		});
		mThread.start();		
	}
	
	private int getOrient() {
		// Reads the orientation held statically by CamOrientSensor, which receives updates while
		// registered.
		return CamOrientSensor.getOrient();
	}
	
	private void setSensor() {
		sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
        // The orientation sensor is looked up here but listened to only between onResume and
        // onPause.
        orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        orientationListener = new CamOrientSensor();
	}
	
	private void showWait() {
		mProgressBar_shotwait.setVisibility(View.VISIBLE);
	}
	
	private void updateWidget() {
		// Each time a capture is added or deleted, the last-picture image is refreshed from the
		// newest finished capture, which comes before a pending shot's placeholder.
		if(CUR_ADDPHOTOCOUNT > 0) {
			MediaItem item = mArr_Captured.get(CUR_ADDPHOTOCOUNT - 1);
			Bitmap bmp = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), item.id, MediaStore.Images.Thumbnails.MICRO_KIND, null);
			mImg_lastPic.setImageBitmap(bmp);
		}
		
		// Visibility changes only at counts 1 and 0; higher counts leave the button as it is,
		// which is already visible.
		if(CUR_ADDPHOTOCOUNT == 1) {
			mBtn_complete.setVisibility(View.VISIBLE);
		}
		else if(CUR_ADDPHOTOCOUNT == 0) {
			mBtn_complete.setVisibility(View.GONE);
			mImg_lastPic.setImageBitmap(null);
		}
		
		mProgressBar_shotwait.setVisibility(View.GONE);
		
		// Shows finished captures against the limit, for example "3/9".
		mTxt_addCount.setText(new StringBuilder().append(CUR_ADDPHOTOCOUNT).append("/").append(LIMIT_ADDPHOTO).toString());
	}
	
	private long getMediaID(String path) {
		ContentResolver cr = getContentResolver();
		
		// Selects rows whose DATA column equals the saved file path.
		String where = MediaStore.Images.Media.DATA + "=? ";
		Cursor cursorImages = cr.query(MediaInfo.CONTENTURI, MediaInfo.SENSE_PROJECTION_DETAIL, where, new String[] { path }, null);
		// Keeps 0 when no row matches; otherwise takes the first column of the first matching row.
		long retval = 0; 
		if (cursorImages != null && cursorImages.moveToFirst()){
			retval = cursorImages.getLong(0);
			if(cursorImages.isClosed()) {
			}
		}		
		if (cursorImages != null) {
			// The cursor is closed whether or not a row matched.
			cursorImages.close();
		}
		return retval;
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back always hides the preview, finishes only when no preview was open, and returns false
        // without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	mLayout_preview.setVisibility(View.GONE);
        	if(!bShowImage) {
        	    finish();
        	}
        	else {
        		bShowImage = false;
        		mLayout_preview.setVisibility(View.GONE);
        	}
        } 
        else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
	
	/**
	 * One thumbnail in the strip, with buttons to preview and to delete; it reaches the activity's
	 * list and views through the outer instance.
	 */
	class Subview_Item extends LinearLayout {
		public ImageView thumb;
		public Button delete;
		/**
		 * Timestamp shared with the matching MediaItem, set by the capture handler.
		 */
		public long index;
		public Subview_Item(final Context context) {
            super(context);
            init();
        }
		public Subview_Item(final Context context, final AttributeSet attrs) {
            super(context, attrs);
            init();
        }
		
		private void init() {
            LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without attaching and then added, so the inflated view becomes this
            // layout's only child.
            View v = li.inflate(R.layout.photoeditorgallery_additem, this, false);
            addView(v);
            
            thumb = (ImageView)findViewById(R.id.img_added);
            delete = (Button)findViewById(R.id.btn_delete);
            
            thumb.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position in the strip equals the position in mArr_Captured, because both
					// are appended and removed together.
					int id = findIndex(index);
					MediaItem item = mArr_Captured.get(id);
					ImageProcessing imgproc = new ImageProcessing(PhotoEditorCamera.this);
					// Loads the full image from its path rather than the thumbnail.
					Bitmap bmp = imgproc.createBitmap(item.imgPath);
					mImg_preview.setImageBitmap(bmp);
					FrameLayout.LayoutParams param = (FrameLayout.LayoutParams)mLayout_preview.getLayoutParams();
					param.width = mLayout_cam.getWidth();
					param.height = mLayout_cam.getHeight();
					param.gravity = Gravity.CENTER;
					mLayout_preview.setLayoutParams(param);
					// Makes Back, or a tap on the preview image, close the preview before anything
					// else.
					bShowImage = true;
					mLayout_preview.setVisibility(View.VISIBLE);					
				}
            });
            
            delete.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					int id = findIndex(index);
					// The same position is removed from the list and from the strip, which keeps
					// them aligned; a pending placeholder stays at the end of the list.
					mArr_Captured.remove(id);
					mLayout_added.removeViewAt(id);
					CUR_ADDPHOTOCOUNT--;
					updateWidget();
					// A shot still pending keeps its spinner.
					if(bShot) showWait();
				}
            });
		}
		
		/**
		 * Scans the strip for the child with this timestamp and returns its position, or -1 when
		 * there is none.
		 */
		private int findIndex(long id) {
			Subview_Item item;
			for(int i = 0; i < mLayout_added.getChildCount(); i++) {
				item = (Subview_Item)mLayout_added.getChildAt(i);
				if(item.index == id)
					return i;
			}
			return -1;
		}
	}
}
