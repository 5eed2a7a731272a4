/*
 * Shows a live camera preview on a SurfaceView and saves pictures taken from it. The surface
 * callbacks drive the camera: surfaceCreated opens it and starts the preview, surfaceChanged
 * reselects the preview and picture sizes, and surfaceDestroyed releases it. Results go to the
 * handler given by setHandler, which must be set before the surface appears. GET_CAPTURE carries a
 * saved picture (arg1 0 for success, 1 for failure) or surface loss (arg1 2), and GET_CAPTURE+1
 * carries the chosen preview Size. shot() captures a JPEG and saves it on a worker thread, which
 * checks bDestroy and stops once the surface is gone.
 */
package com.melnevex.camera;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melnevex.gallery.MediaItem;
import com.melnevex.util.CV;
import com.melnevex.util.ImageProcessing;
import com.melnevex.util.Util;

import java.io.IOException;
import java.util.List;

public class CamView extends SurfaceView implements SurfaceHolder.Callback {
	
	private Camera mCamera;
	private SurfaceHolder mHolder;
	private Handler mHandler;
	private int GET_CAPTURE;
	private Context mContext;
	/**
	 * Written by the UI thread in the surface callbacks and read by the save thread; volatile
	 * makes each write visible to that thread at once.
	 */
	private volatile boolean bDestroy=false;
	private Thread mThread;
	
	private final String TAG = this.getClass().getName();
	private final int CAM_ROTATE = 90;
	
	public CamView(Context context) {
		super(context);

		mContext = context;
		
		init();
	}
	
	public CamView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mContext = context;
		
  	init();
	}
	
	public CamView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    
	    mContext = context;
	    
	    init();
	}
	
	private void init()
	{
		mHolder = getHolder();
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// Registers this view for its own surface callbacks, which open and release the camera.
		mHolder.addCallback(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		if(mCamera!=null)
		{   	
			// Clears the flag again, so a save started after the surface returns is not cut short.
			bDestroy=false;
			
			Parameters param = mCamera.getParameters();
			Size optimalSize = null;
			List<Size> sizes = param.getSupportedPreviewSizes();
			if(sizes!=null)
			{
				optimalSize=getOptimalPreviewSize(sizes, width, height);
				param.setPreviewSize(optimalSize.width, optimalSize.height);
			}
			
			int width_save  = mCamera.getParameters().getPictureSize().width;
			int height_save  = mCamera.getParameters().getPictureSize().height;
			List<Size> sizes_save = mCamera.getParameters().getSupportedPictureSizes();
			if(sizes_save!=null)
			{
				// The tallest supported size becomes the saved picture size, at the highest JPEG
				// quality.
				Size saveSize = getMaxPictureSize(sizes_save);
				param.setPictureSize(saveSize.width, saveSize.height); // Saved image size
			}
			param.setJpegQuality(100);
			
			if(mCamera!=null)
			{
				setResizeView(optimalSize);
				// surfaceCreated has already started the preview, and a preview size is changed
				// only while it is stopped.
				mCamera.stopPreview();
				mCamera.setParameters(param);
				mCamera.startPreview();
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		bDestroy=false;
		
		// Opens the last camera whose facing matches PhotoEditorCamera.CAMERA_FACING_INFO; if none
		// matches, camera 0 is used.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD)
		{
			int cameraId = 0;
			int numberOfCameras = Camera.getNumberOfCameras();
			CameraInfo cameraInfo = new CameraInfo();
			for(int i=0; i<numberOfCameras; i++)
			{
				Camera.getCameraInfo(i, cameraInfo);
				if(cameraInfo.facing==PhotoEditorCamera.CAMERA_FACING_INFO)
				{
					cameraId=i;
				}
			}
			
			mCamera=Camera.open(cameraId);
		}else{
			// supporting 2.2
			mCamera = Camera.open();
		}
		
		Parameters param = mCamera.getParameters();

		
		// set Preview size
		List<Size> sizes = param.getSupportedPreviewSizes();
		Size optimalSize = null;
		if(sizes!=null)
		{
			// getWidth() and getHeight() here are the view's current size, which surfaceChanged
			// later replaces with the surface's reported size.
			optimalSize = getOptimalPreviewSize(sizes, getWidth(), getHeight());
			param.setPreviewSize(optimalSize.width, optimalSize.height);
		}
		
		param.setJpegQuality(100);
		try{
			mCamera.setPreviewDisplay(mHolder);
			setResizeView(optimalSize);
			mCamera.setParameters(param);
			mCamera.startPreview();
		}catch(IOException e){
			e.printStackTrace();
			
			mCamera.release();
			mCamera=null;
		}
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Because the flag is set under the lock, a save thread inside its synchronized send
		// either finishes first or sees true and posts nothing.
		synchronized(this) {
			bDestroy=true;
		}
		if(mCamera!=null)
		{
			mCamera.stopPreview();
			mCamera.release();
			mCamera=null;
		}
		
		Message msg = Message.obtain();
		msg.what = GET_CAPTURE;
		// arg1 2 tells the parent that the surface, and the camera with it, is gone.
		msg.arg1=2;
		mHandler.sendMessage(msg);
	}
	
	private void setResizeView(Size size)
	{
		Message msg = Message.obtain();
		// Uses the code right after GET_CAPTURE; obj may be null when the camera reported no
		// preview sizes.
		msg.what = GET_CAPTURE+1;
		msg.obj=size;
		mHandler.sendMessage(msg);
	}	
	
	private Size getMaxPictureSize(List<Size> sizes)
	{
		// Copies each taller size's width and height into the first list element, so the result is
		// that element holding the largest height; the list's first entry is changed in place.
		Size retval = sizes.get(0);
		for(Size size: sizes)
		{
			if(size.height>retval.height)
			{
				retval.width=size.width;
				retval.height=size.height;
			}
		}
		
		return retval;
	}
	
	/**
	 * Prefers sizes within 0.05 of the w/h ratio, and among them the one whose height is closest
	 * to h. For w=800 and h=480 the target is 1.667: 800x480 fits with a height difference of 0,
	 * while 1280x720 (ratio 1.778) is skipped.
	 */
	private Size getOptimalPreviewSize(List<Size> sizes, int w, int h)
	{
		final double ASPECT_TOLERANCE = 0.05;
		double targetRatio = (double) w / h;
		if(sizes==null) return null;
		
		Size optimal_size=null;
		double minDiff = Double.MAX_VALUE;
		
		int targetHeight = h;
		
		for(Size size: sizes)
		{
			double ratio = (double) size.width / size.height;
			if(Math.abs(ratio-targetRatio)>ASPECT_TOLERANCE)
				continue;
			if(Math.abs(size.height - targetHeight) < minDiff)
			{
				optimal_size=size;
				minDiff = Math.abs(size.height - targetHeight);
			}
		}
		
		// no size matches the ratio: take the closest height
		if(optimal_size==null)
		{
			minDiff = Double.MAX_VALUE;
			for(Size size: sizes)
			{
				if(Math.abs(size.height - targetHeight) < minDiff)
				{
					optimal_size=size;
					minDiff = Math.abs(size.height - targetHeight);
				}
			}
		}
		
		return optimal_size;
	}
	
	/**
	 * A mode other than the three codes leaves the flash mode as it was, but still applies the
	 * parameters and restarts the preview.
	 */
	public void setFlash(int mode)
	{
		Parameters param = mCamera.getParameters();
		
		if(mode==BSCameraInfo.Opt.FLASH_OFF)
		{
			param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		}else if(mode==BSCameraInfo.Opt.FLASH_ON){
			param.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
		}else if(mode==BSCameraInfo.Opt.FLASH_AUTO){
			param.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
		}
		
		mCamera.setParameters(param);
		mCamera.startPreview();
	}
	
	public void shot(final int orient)
	{
		// shot
		PictureCallback jpegHandler = new PictureCallback() {
			
			@Override
			public void onPictureTaken(byte[] data, Camera camera) {
				// Saving runs on its own thread, so the preview restarts at once. takePicture
				// stops the preview, and it is restarted only if the camera was not released
				// meanwhile.
				saveLocal(data, orient);
				
        if(mCamera!=null)
				{
					mCamera.startPreview();
				}
			}
		};
		
		mCamera.takePicture(null, null, jpegHandler);
	}
	
	@SuppressWarnings("deprecation")
	public boolean doFocusing()
	{
		// Returns true when the focus request was issued, not when focus succeeded; the callback
		// ignores the result.
		boolean retval=false;
		
		if(mCamera!=null)
		{
			AutoFocusCallback onAutoFocus = new AutoFocusCallback() {
			    public void onAutoFocus(boolean success, Camera camera) {

			    }
				};
			
			mCamera.autoFocus(onAutoFocus);
			retval=true;
		}
		
		return retval;
	}
	
	private void saveLocal(final byte[] data, final int orient)
	{
		mThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Each bDestroy check stops the work once the surface is gone. The check at the send
				// holds the lock that surfaceDestroyed sets bDestroy under, so no result is posted
				// after the arg1=2 message.
				if(bDestroy==true) return;
				
				boolean retval=true;	
				
				long memorysize = Util.SDCardStatus.getAvailableExternalMemorySize();
				
				// Under CV.SDCARD_AVAILABLE_MEMORY bytes free is reported as a failure, yet the file is still
				// written.
				if(memorysize<CV.SDCARD_AVAILABLE_MEMORY)
				{
					retval=false;
				}
				
				if(bDestroy==true) return;

				// The file name is the current time in milliseconds, so two saves in the same
				// millisecond get the same name.
				long time = System.currentTimeMillis();
				String filename = Long.toString(time);
				ImageProcessing imgproc = new ImageProcessing(mContext);
				String path = imgproc.createPhysicalFile(data, filename, orient);

				if(bDestroy==true) return;

				// mediaStore
				Uri uri = imgproc.addMediaStore(path);
				if(uri==null)
				{
					retval=false;
				}
				
				if(bDestroy==true) return;
				
				// The item carries the path even when retval is false, so the parent gets the file
				// location in both outcomes.
				MediaItem item = new MediaItem();
				item.imgPath = path;
				
				if(bDestroy==true) return;

				Message msg = Message.obtain();
				//handler
				msg.what=GET_CAPTURE;
				if(retval)
				{
					msg.arg1=0;
				}else{
					msg.arg1=1;
				}
				
				msg.obj = item;
				synchronized(CamView.this) {
					if(bDestroy==true) return;
					mHandler.sendMessage(msg);
				}
				
				if(bDestroy==true) return;
			}
		});
		
		mThread.start();
	}
	
	public void setHandler(Handler handler, int getCapture)
	{
		mHandler = handler;
		GET_CAPTURE =getCapture;
	}
}
