/*
 * A LinearLayout that shows one store item's preview image and downloads that item's content
 * files. The caller sets a parent handler, a StoreDataLight and the amount it wants in Qmoney,
 * then calls init, which inflates the layout, checks free storage and starts a background preview
 * fetch. The download button leads to a login request to the parent, a confirm dialog that buys on
 * the server, or a direct download. Worker threads post PREVIEW_DONE, BUY and DOWNLOAD_DONE to
 * mHandler, which also gets file progress messages and does all view updates. RETCMD goes to the
 * parent on close, on low storage and when scrolling has stopped, and end() frees the bitmap and
 * stops running workers.
 */
package com.melnevex.contents;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnevex.network.Const;
import com.melnevex.network.FileDownload;
import com.melnevex.network.Network;
import com.melnevex.picq.R;
import com.melnevex.util.CS;
import com.melnevex.util.CV;
import com.melnevex.util.ImageProcessing;
import com.melnevex.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class Preview extends LinearLayout {
	Context mContext;
	
	/**
	 * Message codes chosen by the parent: RETCMD asks it to close or return, and SHOWLOGIN asks it
	 * to show a login screen.
	 */
	private int RETCMD;
	private int SHOWLOGIN;
	private StoreDataLight mData;
	private TextView mTxt_title;
	private TextView mTxt_limit;
	private ImageView mImg_preview;
	private ScrollView mScroll;
	private LinearLayout mLayout_Preview;
	private ProgressBar mProg_download;
	private LinearLayout	mLayout_wait;
	private TextView mTxt_download_percent;
	private Button mBtn_download;
	private Button mBtn_close;
	private Handler	mParentHandler;
	private ProgressBar mProg_wait;
	private TextView mTxt_status;
	private Bitmap mPreviewBitmap;
	private String mDevice_id;
	private String buyDate;
	private int Qmoney;
	/**
	 * Byte totals for the file being downloaded, which drive the percent label and the bar. Both
	 * restart on each FILE_DOWNLOAD_SETMAX.
	 */
	private int maxFileSize;
	private int nowFileSize;
	
	/**
	 * For PREVIEW_DONE and DOWNLOAD_DONE, arg1 holds DOWNLOADSUCCESS or DOWNLOADFAIL. BUY carries
	 * the server's buy result string in obj.
	 */
	private final int PREVIEW_DONE = 0;
	private final int DOWNLOAD_DONE = 1;
	private final int DOWNLOADFAIL = 999;
	private final int DOWNLOADSUCCESS = 998;
	private final int BUY = 997;
	
	/**
	 * bDownload ignores further download clicks once a download starts and is cleared only on
	 * failure. bProgress is cleared by end() so that worker threads quit early.
	 */
	private boolean bDownload = false;
	private boolean bProgress = true;
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this view, so view
	 * updates made here run on that thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case Const.FILE_DOWNLOADING:
					nowFileSize += msg.arg1;
					// For example, SETMAX 2000 followed by chunks of 500 and 500 gives
					// 1000/2000*100, which shows as 50%.
					mTxt_download_percent.setText(Integer.toString(Math.round((float)nowFileSize/maxFileSize*100)) + "%");
					mProg_download.setProgress(nowFileSize);
					break;
				case Const.FILE_DOWNLOAD_SETMAX:
					maxFileSize = msg.arg1;
					nowFileSize = 0;
					mTxt_download_percent.setText("0%");
					mProg_download.setMax(maxFileSize);
					break;
				case PREVIEW_DONE :
					if (msg.arg1 == DOWNLOADSUCCESS) {
						mImg_preview.setImageBitmap(mPreviewBitmap);
						statusDone(false);
						mLayout_Preview.setVisibility(View.VISIBLE);
						mBtn_close.setVisibility(View.VISIBLE);
						mBtn_download.setVisibility(View.VISIBLE);
					} else {
						statusDone(true);
						Toast.makeText(mContext, CS.DOWNLOAD_FAIL(mContext), Toast.LENGTH_SHORT).show();
					}
					break;
				case DOWNLOAD_DONE :
					if (msg.arg1 == DOWNLOADSUCCESS) {
						statusDone(false);
						Toast.makeText(mContext, CS.DOWNLOAD_SAVED(mContext), Toast.LENGTH_SHORT).show();
						// The test includes free items (price 0), so every successful download of
						// a non-negative price is reported through updateInfo.
						if (mData.price > -1) {
							updateInfo();
						}
						mBtn_download.setBackgroundResource(R.drawable.btn_white_selected);
						mBtn_download.setText(CS.DOWNLOADED(mContext));
						mLayout_wait.setVisibility(View.GONE);
					} else {
						mBtn_download.setText(CS.DOWNLOAD(mContext));
						statusDone(true);
						Toast.makeText(mContext, CS.DOWNLOAD_FAIL(mContext), Toast.LENGTH_SHORT).show();
						bDownload = false;
						mLayout_wait.setVisibility(View.GONE);
					}
					break;
				case BUY :
					buyDate = (String)msg.obj;
					// An empty result means the purchase failed. Otherwise the local balance drops
					// by the price (500 - 200 leaves 300) before the download starts.
					if (buyDate.length() > 0) {
						Qmoney -= mData.price;
						startDownload();
					} else {
						Toast.makeText(mContext, CS.DOWNLOAD_FAIL_REASON_QMONEY(mContext), Toast.LENGTH_SHORT).show();
					}
					break;
			}
		}
	};
	
	public Preview(Context context) {
		super(context);
		mContext = context;
	}
	
	public Preview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
	}
	
	/**
	 * Must be called before init, because init may send RETCMD on low storage.
	 */
	public void setHandler(Handler handler, int retcmd, int showlogin) {
		mParentHandler = handler;
		RETCMD = retcmd;
		SHOWLOGIN = showlogin;
	}
	
	public void setStoreDataLight(StoreDataLight sdl) {
		mData = sdl;
	}
	
	public void setQmoney(int qmoney) {
		Qmoney = qmoney;
	}
	
	/**
	 * setStoreDataLight must come first because mData is read here. init sets Qmoney to 0, so
	 * setQmoney has to be called after init or every priced item counts as unaffordable.
	 */
	public void init() {
		buyDate = new String();
		Qmoney = 0;
		Util util = new Util(mContext);
		mDevice_id = util.getStringPreferences("device_id");
		// An empty preference means no id is stored yet. One is generated and saved so later runs
		// reuse the same id.
		if (mDevice_id.length() == 0) {
			mDevice_id = util.getID();
			util.setStringPreferences("device_id", mDevice_id);
		}
		
		final View v = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.store_preview, this, false);
		addView(v);
		
		mTxt_download_percent = (TextView) findViewById(R.id.txt_preview_download_percent);
		mProg_download = (ProgressBar) findViewById(R.id.progress_downloading_bar);
		mLayout_wait = (LinearLayout) findViewById(R.id.layout_preview_downloading);
		mLayout_Preview = (LinearLayout) findViewById(R.id.preview_layout_preview_content);
		mBtn_download = (Button) findViewById(R.id.btn_store_preview_download);
		mBtn_close = (Button) findViewById(R.id.btn_store_preview_close);
		mImg_preview = (ImageView) findViewById(R.id.img_store_preview);
		mTxt_limit = (TextView) findViewById(R.id.txt_store_preview_limit);
		mScroll = (ScrollView) findViewById(R.id.scrolllayout_store_preview);
		WindowManager wm = ((Activity)mContext).getWindowManager();
		wm.getDefaultDisplay();
		mTxt_title = (TextView) findViewById(R.id.txt_store_preview_title);
		mProg_wait = (ProgressBar) findViewById(R.id.progress_wait_download_preview);
		mTxt_status = (TextView) findViewById(R.id.textview_wait_download_preview);
		mTxt_title.setText(mData.productTitle);
		
		if (mData.period > 0) {
			mTxt_limit.setText(String.format(CS.EXPIRE_DAYLIMIT(mContext), mData.period));
		} else {
			mTxt_limit.setText(CS.EXPIRE_DAYUNLIMIT(mContext));
		}
		
		// When storage is short, a toast is shown and the parent gets RETCMD instead of a preview
		// fetch. The click listeners are still installed.
		statusProcessing();
		if (isEnoughStorage() == true) {
			startMakePreview();
		} else {
			Message msg = Message.obtain();
			msg.what = RETCMD;
			mParentHandler.sendMessage(msg);
		}
		
		setClickListener();
	}
	
	private void setClickListener() {
		mBtn_download.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			if (bDownload == false) {
    				// A priced item needs a non-empty "ufo" preference, otherwise the parent is
    				// asked to show login. It then needs Qmoney of at least the price, and the
    				// user must confirm. Items priced 0 or less skip straight to the download.
    				if(mData.price > 0) {
    					Util util = new Util(mContext);
    					String ufo = util.getStringPreferences("ufo");
    					
    					if (ufo.length() == 0) {
    						showLoginDialog();
    					} else {
    						if (mData.price > Qmoney) {
    		    				//Qmoney이 모자랄때 메시지
    		    				Toast.makeText(mContext, CS.NOT_ENOUGH_QMONEY(mContext), Toast.LENGTH_SHORT).show();
    		    			} else {
    		    				//무조건 물어보자...
    		    				showConfirmDlg(mData.price);
    		    			}
    					}
    				} else {
    					downloadPreparing(mData.price);
    				}
    			}
    		}
    	});
    	
    	mBtn_close.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			Message msg = Message.obtain();
    			msg.what = RETCMD;
    			mParentHandler.sendMessage(msg);
    		}
    	});
	}
	
	/**
	 * Scrolls to the top, then samples the scroll position 200 ms and 500 ms later on a background
	 * thread. If the two samples are equal, RETCMD is sent to the parent.
	 */
	public void checkScroll() {
		mScroll.scrollTo(0, 0);
		Thread mThread = new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				int firsty = mScroll.getScrollY();
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				int lasty = mScroll.getScrollY();
				if (firsty == lasty) {
					Message msg = Message.obtain();
					msg.what = RETCMD;
					mParentHandler.sendMessage(msg);
				}
			}
		});
		mThread.start();
	}
	
	/**
	 * The argument is the item price. A positive price buys on the server first, and the BUY
	 * message then starts the download.
	 */
	private void downloadPreparing(int qmoney) {
		if (qmoney > 0) {
			useQmoney();
		} else {
			startDownload();
		}
	}
	
	private void startDownload() {
		mBtn_download.setText(CS.DOWNLOADING(mContext));
		bDownload = true;
		// Sets a placeholder 0/100 scale until the first FILE_DOWNLOAD_SETMAX arrives with the
		// real size.
		mProg_download.setMax(100);
		mProg_download.setProgress(0);
		mLayout_wait.setVisibility(View.VISIBLE);
		downloadContent();
	}
	
	private void useQmoney() {
		Thread mThread = new Thread(new Runnable() {
			public void run() {
				StoreNetwork sn = new StoreNetwork(mContext);
				String ret = sn.buy(mData);
				Message msg = Message.obtain();
				msg.what = BUY;
				msg.obj = ret;
				mHandler.sendMessage(msg);
			}
		});
		mThread.start();
	}
	
	/**
	 * Fetches the subcategory list, then downloads each file to /content/PQ<pid><category_num>.dat
	 * and records its localpath. Any file failure stops the loop and removes every subcategory row
	 * for this pid. An empty list leaves bSuccess false, so it also counts as a failure.
	 */
	private void downloadContent() {
		Thread mThread = new Thread(new Runnable() {
			public void run() {
				boolean bSuccess = false;
				mPreviewBitmap = null;
				// Each bProgress check returns without posting a message, so nothing reaches the
				// UI once end() has run.
				if (!bProgress) return;
				//서브카테고리를 얻자....
				ArrayList<SubCategoryData> arrsubcategory = getSubcategory();
				Util util = new Util(mContext);
				for (int i = 0; i < arrsubcategory.size(); i++) {
					if (!bProgress) return;
					SubCategoryData subcategorydata = arrsubcategory.get(i);
					// Rejects a file name, built from pid and category_num, that would resolve
					// outside the content directory.
					if (!isInsideDir(util.openOrCreateDirectory("/content") + "/", "PQ" + mData.pid + subcategorydata.category_num + ".dat")) {
						bSuccess = false;
						break;
					}
					String path = util.openOrCreateDirectory("/content") + "/" + "PQ" + mData.pid + subcategorydata.category_num + ".dat";
					File f = new File(path);
					if (f.exists()) {
						f.delete();
					}
					if (!bProgress) return;
					String src = downloadFile(subcategorydata.src, util.openOrCreateDirectory("/content") + "/", "PQ" + mData.pid + subcategorydata.category_num + ".dat");
					if (!bProgress) return;
					if (src != null) {
						bSuccess = true;
						subcategorydata.localpath = src;
						ContentDBUtil dbutil = new ContentDBUtil(mContext);
						// Deleting before writing keeps a single row for this subcategory when the
						// item is downloaded again.
						dbutil.deleteSubCategoryTableElement(subcategorydata);
						dbutil.writeSubCategoryDB(subcategorydata);
						if (!bProgress) return;
					} else {
						bSuccess = false;
						break;
					}
				}	
				if (bSuccess == true) {
					ContentDBUtil dbutil = new ContentDBUtil(mContext);
					// A purchase stores the server's buy date. A free download stores the current
					// epoch milliseconds as text, and any old content row is replaced.
					if (buyDate.length() > 0) {
						mData.downloaddate = buyDate;	
					} else {
						mData.downloaddate = Long.toString(System.currentTimeMillis());
					}
					dbutil.deleteContentDB(mData.pid);
					dbutil.writeContentDB(mData, mData.nKind);
				} else {
					//다운로드  실패일때 여태 받은 카테고리를 모처럼 삭제
					ContentDBUtil dbutil = new ContentDBUtil(mContext);
					dbutil.deleteSubCategoryDB(mData.pid);
				}
				Message msg = Message.obtain();
				msg.what = DOWNLOAD_DONE;
				if (bSuccess) {
					msg.arg1 = DOWNLOADSUCCESS;
				} else {
					msg.arg1 = DOWNLOADFAIL;
				}
				mHandler.sendMessage(msg);
			}
		});
		mThread.start();
	}
	
	private ArrayList<SubCategoryData> getSubcategory() {
		StoreNetwork sn = new StoreNetwork(mContext);
		return sn.getSubCategory(mData.pid);
	}
	
	private void showLoginDialog() {
		Message msg = Message.obtain();
		msg.what = SHOWLOGIN;
		mParentHandler.sendMessage(msg);
	}
	
	public void updateInfo() {
		Thread mThread = new Thread(new Runnable() {
			public void run() {
				StoreNetwork network = new StoreNetwork(mContext);
				network.updateDownloadInfo(mData.pid, mDevice_id);
			}
		});
		mThread.start();
	}
	
	/**
	 * Bumps the server view count, then uses the cached /cache/<pid>.prev if it exists and
	 * decodes, deleting it if it does not. If no bitmap results, the file is downloaded and
	 * decoded once more before PREVIEW_DONE reports the outcome.
	 */
	private void startMakePreview() {
		Thread mThread = new Thread(new Runnable() {
			public void run() {
				mPreviewBitmap = null;
				StoreNetwork network = new StoreNetwork(mContext);
				network.updateViewCount(mData.pid);
				ImageProcessing mImgproc = new ImageProcessing(mContext);
				Util util = new Util(mContext);
				String path = util.openOrCreateDirectory("/cache") + "/" + mData.pid + ".prev";
				boolean bInCache = isInsideDir(util.openOrCreateDirectory("/cache") + "/", mData.pid + ".prev");
				File f = new File(path);
				if (bInCache && f.exists()) {
					mPreviewBitmap = mImgproc.createBitmap(path);
					if(mPreviewBitmap == null) {
						f.delete();
					}
				} else {
					String src = downloadFile(mData.previewUrl, util.openOrCreateDirectory("/cache") + "/", mData.pid + ".prev");
					if (src != null) {
						mPreviewBitmap = mImgproc.createBitmap(src);
						if(mPreviewBitmap == null) {
							File srcf = new File(src);
							srcf.delete();
						}
					}
					
				}
				// Second attempt: after a cached file was deleted as undecodable, or a first
				// download failed, the preview is fetched again.
				if (mPreviewBitmap == null) {
					String src = downloadFile(mData.previewUrl, util.openOrCreateDirectory("/cache") + "/", mData.pid + ".prev");
					if (src != null) {
						mPreviewBitmap = mImgproc.createBitmap(src);
					}	
				}
				Message msg = Message.obtain();
				msg.what = PREVIEW_DONE;
				if (mPreviewBitmap == null) {
					msg.arg1 = DOWNLOADFAIL;
				} else {
					msg.arg1 = DOWNLOADSUCCESS;
				}
				mHandler.sendMessage(msg);
			}
		});
		mThread.start();
	}
	
	/**
	 * Returns dir + filename on success. It returns null when no network is available, when the
	 * name escapes dir, or when doDownload reports failure. The URL is prefixed with
	 * Const.URL_CONTENT_STORAGE, and FileDownload is given mHandler for progress.
	 */
	private String downloadFile(String url, String dir, String filename) {
		String retval = null;
		boolean bdown = false;
		if (Network.isNetworkAvailbe(mContext) == false) {
			retval = null;
		} else if (!isInsideDir(dir, filename)) {
			retval = null;
		} else {
			FileDownload fd = new FileDownload(mContext, mHandler);
			String path = dir;
			bdown = fd.doDownload(Const.URL_CONTENT_STORAGE + url, path, filename);
			if (bdown) {
				retval = path + filename;
			}
		}
		return retval;
	}
	
	/**
	 * Both paths are made canonical, and the target must lie strictly below the base directory.
	 * For example, dir /a/cache/ with "../x" resolves to /a/x and fails. An empty filename
	 * resolves to the base itself, which is shorter than the prefix, so it fails too, as does an
	 * IOException.
	 */
	private boolean isInsideDir(String dir, String filename) {
		try {
			String base = new File(dir).getCanonicalPath();
			String target = new File(dir, filename).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix) && target.length() > prefix.length();
		} catch (IOException e) {
			return false;
		}
	}
	
	private void showConfirmDlg(int qmoney) {
		final int _qmoney = qmoney;
		// Only the positive button acts, passing the price on to downloadPreparing. Cancel does
		// nothing.
		Dialog dialog = new AlertDialog.Builder(mContext).setTitle(String.format(CS.USE_QMONEY_MSG(mContext), qmoney))
        	.setPositiveButton(CS.YES(mContext), new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int whichButton) {
        			downloadPreparing(_qmoney);
        		}
        	})
        	.setNegativeButton(CS.CANCEL(mContext), new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int whichButton) {
        			
        		}
        	}).create();
        dialog.show();
	}
	
	private void statusProcessing() {
		mProg_wait.setVisibility(View.VISIBLE);
		mTxt_status.setVisibility(View.VISIBLE);
	}
	
	/**
	 * On failure the wait text stays visible and shows the failure message. On success it is
	 * hidden.
	 */
	private void statusDone(boolean fail) {
		mProg_wait.setVisibility(View.GONE);
		if (fail)
			mTxt_status.setText(CS.DOWNLOAD_FAIL(mContext));
		else
			mTxt_status.setVisibility(View.GONE);
	}
	
	private boolean isEnoughStorage() {
		boolean bret = false;
		// Shows a toast and returns false when free external memory is below
		// CV.SDCARD_AVAILABLE_MEMORY.
		if (Util.SDCardStatus.getAvailableExternalMemorySize() < CV.SDCARD_AVAILABLE_MEMORY) {
			Toast.makeText(mContext, CS.NOTENOUGH_SDCARD(mContext), Toast.LENGTH_SHORT).show();
		} else {
			bret = true;
		}
		return bret;
	}
	
	public void end() {
		if (mPreviewBitmap != null) {
			// The image is cleared before recycle so the ImageView does not draw a recycled
			// bitmap. bProgress is never set back to true, so this view cannot start work again
			// after end().
			mImg_preview.setImageBitmap(null);
			mPreviewBitmap.recycle();
			mPreviewBitmap = null;
			System.gc();
		}
		bProgress = false;
	}
}
