/*
 * Settings screen that keeps the save resolution and the slideshow folder in preferences through
 * Util, and shows the account id and the balance from the server. onCreate restores the saved
 * choices into the buttons and then sets listeners. Each tap writes its preference at once, so
 * there is no separate save step. Two background threads report back only by messages to mHandler,
 * which makes all view changes on the main thread: one loads folder buckets from GalleryRoot, the
 * other fetches the balance from StoreNetwork. nMode records whether the folder chooser is open,
 * so the back key can close it instead of leaving the screen.
 */
package com.melnevex.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melnevex.contents.StoreNetwork;
import com.melnevex.dialog.CustomDialogLogin;
import com.melnevex.gallery.GalleryRoot;
import com.melnevex.iap.IAP;
import com.melnevex.picq.R;
import com.melnevex.util.CS;
import com.melnevex.util.Util;

import java.text.DecimalFormat;

/**
 * 환경설정 클래스.
 * 해상도 변경과 슬라이드 쇼할 폴더 선택 변경.
 */
public class PhotoEditorSetting extends Activity {
	private final String TAG = this.getClass().getName();
	private Util mUtil;
	private Button btn_ResolutionSmall, btn_ResolutionMedium, btn_ResolutionLarge;
	private Button btn_SlideDirectory, btn_NoSlideshow;
	private ImageView img_selectedThumb;
	private TextView txt_selectedTxt;
	
	private LinearLayout mLayout_bucket;
	private GalleryRoot mRoot_bucket;
	private ProgressBar mProgress_bucket;
	private LinearLayout mLayout_selectedFolder;

	/**
	 * Message code given to GalleryRoot through setHandler; the handler casts msg.obj of such a
	 * message to a String and parses it as a long bucket id.
	 */
	private final int RET_BUCKETID = 0; //버킷을 선택한후의 아이디.
	private final int FINISH_LOADBUCKET = 1;
	/**
	 * Stays -1 until the first tap. Only MODE_SELECT_FOLDER changes what back does, so -1 and
	 * MODE_ETC behave alike.
	 */
	private int nMode = -1;
	private final int MODE_ETC = 0;
	private final int MODE_SELECT_FOLDER = 1;
	
	/**
	 * Message code for a fetched balance; it differs from RET_BUCKETID and FINISH_LOADBUCKET, so
	 * the three switch cases in mHandler never collide.
	 */
	private final int QMONEY = 999;
	
	private Button mBtn_qmoney;
	private TextView mTxt_account;
	private ProgressBar mProg_getQmoney;
	
	/**
	 * Starts true, so taps on the balance button and the account text do nothing until the first
	 * fetch reports back; getQmoney sets it again for every refetch.
	 */
	private boolean bGettingQmoney = true;
	
	/**
	 * Assigned only when onCreate passes the SD card check.
	 */
	public static PhotoEditorSetting mInstance = null;
	
	/**
	 * Last balance received; IAP gets it as the qmoney extra.
	 */
	private int mQmoney = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photoeditorsetting);
		
		Util util = new Util(this);
		
		// Without an SD card the activity finishes at once; everything below sits in the else, so
		// no view is looked up and no listener is set in that case.
		if(!util.isSDCARD()){
			Toast.makeText(this, CS.NO_SDCARD(this), Toast.LENGTH_SHORT).show();
			finish();
		} else{
		
			mInstance = this;
			btn_ResolutionSmall = (Button)findViewById(R.id.btn_save_resolution_3_4); //해상도 3:4.
			btn_ResolutionMedium = (Button)findViewById(R.id.btn_save_resolution_6_8); //해상도 6:8.
			btn_ResolutionLarge = (Button)findViewById(R.id.btn_save_resolution_10_8); //해상도 10:8.
			
			btn_SlideDirectory = (Button)findViewById(R.id.btn_select_slideshow_dir);	
			btn_NoSlideshow = (Button)findViewById(R.id.btn_no_slideshow);
			img_selectedThumb = (ImageView)findViewById(R.id.img_main_selected_thumb);
			txt_selectedTxt = (TextView)findViewById(R.id.txt_main_selected_name);		
			mLayout_bucket = (LinearLayout)findViewById(R.id.layout_gallery_bucket); //버킷 로딩중 레이아웃.
			mRoot_bucket = (GalleryRoot)findViewById(R.id.bucket_list); //버킷 리스트.
			mProgress_bucket = (ProgressBar)findViewById(R.id.setting_bucket_progress); //버킷 로딩중 프로그레스.
			mLayout_selectedFolder = (LinearLayout)findViewById(R.id.selected_folder_layout);
			mBtn_qmoney = (Button)findViewById(R.id.btn_setting_qmoney);
			mTxt_account = (TextView)findViewById(R.id.txt_setting_account);
			mProg_getQmoney = (ProgressBar)findViewById(R.id.progress_setting_get_qmoney);
			
			//현재 화면의 넓이와 높이.
			WindowManager wm = getWindowManager();
			Display display = wm.getDefaultDisplay();
	
			//화면 넓이와 높이를 GalleryRoot클래스에 설정한다.
			int nWidth = display.getWidth();
			int nHeight = display.getHeight();
			// GalleryRoot receives the full display size before any bucket is loaded.
			mRoot_bucket.setDisplay(nWidth,  nHeight);
			
			//선택된 이름과 썸네일을 보이지 않도록 설정한다.
			img_selectedThumb.setVisibility(View.GONE);
			txt_selectedTxt.setVisibility(View.GONE);
			mLayout_bucket.setVisibility(View.GONE);
			mRoot_bucket.setVisibility(View.GONE);
			mLayout_selectedFolder.setVisibility(View.GONE);
			
			// GalleryRoot reports a picked folder by sending RET_BUCKETID to mHandler.
			mRoot_bucket.setHandler(mHandler, RET_BUCKETID); //버킷 해당 핸들러와 연결한다.
			
			//SharedPreferences에서 현재 이전에 저장했던 변수들을 가져온다.
			mUtil = new Util(this);
			String mode = mUtil.getStringPreferences("resolution");
			// Only the exact values small and medium select those buttons. Any other stored value
			// falls to large, which is then written back with 1024 for both x and y so the three
			// keys stay consistent.
			if(mode.equals("small")){
				btn_ResolutionSmall.setTextColor(0xFFFFCC00);
				btn_ResolutionSmall.setCompoundDrawablesWithIntrinsicBounds(R.drawable.setting_radio_on, 0, 0, 0);
			} else if(mode.equals("medium")){
				btn_ResolutionMedium.setTextColor(0xFFFFCC00);
				btn_ResolutionMedium.setCompoundDrawablesWithIntrinsicBounds(R.drawable.setting_radio_on, 0, 0, 0);
			} else {
				btn_ResolutionLarge.setTextColor(0xFFFFCC00);
				btn_ResolutionLarge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.setting_radio_on, 0, 0, 0);
				
				//resolution이 large이면 x,y좌표도 함께 설정한다.
				mUtil.setStringPreferences("resolution", "large");
				mUtil.setIntPreferences("resolution_x", 1024);
				mUtil.setIntPreferences("resolution_y", 1024);
			}
					
			String bucketid = mUtil.getStringPreferences("bucketid");
			String bucketname = mUtil.getStringPreferences("bucketname");
			
			// Starts the first balance fetch; the balance and account views ignore taps until its
			// QMONEY message arrives.
			setAccount();
			
			getQmoney();
			
			//현재 슬란이드쇼 이름이 ""가 아니면
			if(bucketid.length() > 0 ){
				img_selectedThumb.setVisibility(View.VISIBLE);
				txt_selectedTxt.setVisibility(View.VISIBLE);
				Bitmap bitmap = mRoot_bucket.getBucketThumb(Long.parseLong(bucketid)); 
				
				txt_selectedTxt.setText(bucketname);
				btn_SlideDirectory.setBackgroundResource(R.drawable.setting_folder_on);
				btn_NoSlideshow.setBackgroundResource(0);
				if(bitmap != null)
					img_selectedThumb.setImageBitmap(bitmap);
				else{
					txt_selectedTxt.setText(CS.EMPTY_FOLDER(this));
				}
				mLayout_selectedFolder.setVisibility(View.VISIBLE);
			} else {
				txt_selectedTxt.setVisibility(View.VISIBLE);
				txt_selectedTxt.setText(CS.NOW_NOSLIDESHOW(this));
				btn_SlideDirectory.setBackgroundResource(0);
				btn_NoSlideshow.setBackgroundResource(R.drawable.setting_folder_off);
				mLayout_selectedFolder.setVisibility(View.GONE);
			}
					
		
			//해상도 3:4 버튼 클릭시.
			btn_ResolutionSmall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					nMode = MODE_ETC;
					mUtil.setStringPreferences("resolution", "small");
					mUtil.setIntPreferences("resolution_x", 400);
					mUtil.setIntPreferences("resolution_y", 400);
					
					btn_ResolutionSmall.setCompoundDrawablesWithIntrinsicBounds(R.drawable.setting_radio_on, 0, 0, 0);
					btn_ResolutionMedium.setCompoundDrawablesWithIntrinsicBounds(R.drawable.setting_radio_off, 0, 0, 0);
					btn_ResolutionLarge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.setting_radio_off, 0, 0, 0);
					
					btn_ResolutionSmall.setTextColor(0xFFFFCC00);
					btn_ResolutionMedium.setTextColor(0xFF8C8C8C);
					btn_ResolutionLarge.setTextColor(0xFF8C8C8C);
				}
			});

			//해상도 6:8 버튼 클릭시.
			btn_ResolutionMedium.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					nMode = MODE_ETC;
					mUtil.setStringPreferences("resolution", "medium");
					mUtil.setIntPreferences("resolution_x", 800);
					mUtil.setIntPreferences("resolution_y", 800);
					
					btn_ResolutionSmall.setCompoundDrawablesWithIntrinsicBounds(R.drawable.setting_radio_off, 0, 0, 0);
					btn_ResolutionMedium.setCompoundDrawablesWithIntrinsicBounds(R.drawable.setting_radio_on, 0, 0, 0);
					btn_ResolutionLarge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.setting_radio_off, 0, 0, 0);
					
					btn_ResolutionSmall.setTextColor(0xFF8C8C8C);
					btn_ResolutionMedium.setTextColor(0xFFFFCC00);
					btn_ResolutionLarge.setTextColor(0xFF8C8C8C);					
				}
			});		
			
			//해상도 10:8 버튼 클릭시.
			btn_ResolutionLarge.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					nMode = MODE_ETC;
					mUtil.setStringPreferences("resolution", "large");
					mUtil.setIntPreferences("resolution_x", 1024);
					mUtil.setIntPreferences("resolution_y", 1024);
					
					btn_ResolutionSmall.setCompoundDrawablesWithIntrinsicBounds(R.drawable.setting_radio_off, 0, 0, 0);
					btn_ResolutionMedium.setCompoundDrawablesWithIntrinsicBounds(R.drawable.setting_radio_off, 0, 0, 0);
					btn_ResolutionLarge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.setting_radio_on, 0, 0, 0);
					
					btn_ResolutionSmall.setTextColor(0xFF8C8C8C);
					btn_ResolutionMedium.setTextColor(0xFF8C8C8C);
					btn_ResolutionLarge.setTextColor(0xFFFFCC00);					
				}
			});		
			
						
			//선택된 폴더 레이아웃을 클릭했을때.
			mLayout_selectedFolder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					nMode = MODE_SELECT_FOLDER;
					mLayout_bucket.setVisibility(View.VISIBLE);
					mRoot_bucket.setVisibility(View.GONE);
					mProgress_bucket.setVisibility(View.VISIBLE);
					//버킷들을 읽어온다.
					loadBucket();					
				}
			});
			
			//SlideshowDirectory 버튼을 클릭했을때.
			btn_SlideDirectory.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					nMode = MODE_SELECT_FOLDER;					
					mLayout_bucket.setVisibility(View.VISIBLE);
					mRoot_bucket.setVisibility(View.GONE);
					mProgress_bucket.setVisibility(View.VISIBLE);
					//버킷들을 읽어온다.
					loadBucket();
				}
			});
			
			//NoSlideshow 버튼을 클릭했을때.
			btn_NoSlideshow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					nMode = MODE_ETC;
					mUtil.setStringPreferences("bucketid", "");
					mUtil.setStringPreferences("bucketname", "");
					img_selectedThumb.setVisibility(View.GONE);
					txt_selectedTxt.setVisibility(View.VISIBLE);
					txt_selectedTxt.setText(CS.NOW_NOSLIDESHOW(PhotoEditorSetting.this));
					btn_SlideDirectory.setBackgroundResource(0);
					btn_NoSlideshow.setBackgroundResource(R.drawable.setting_folder_off);
					mLayout_selectedFolder.setVisibility(View.GONE);
				}
			});
			
			// With no stored ufo value the login dialog opens. Otherwise IAP starts with the
			// current balance and from set to setting; FLAG_ACTIVITY_CLEAR_TOP clears any
			// activities above an IAP that is already in the task.
			mBtn_qmoney.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!bGettingQmoney) {
						Util util = new Util(PhotoEditorSetting.this);
						String ufo = util.getStringPreferences("ufo");
						if(ufo.length() == 0) {
							showLoginDialog();
						} else {
							Intent intent = new Intent(PhotoEditorSetting.this, IAP.class);
							intent.putExtra("qmoney", mQmoney);
							intent.putExtra("from", "setting");
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
					}
				}
			});
			
			// The account text only offers login; once an id is stored, taps on it do nothing.
			mTxt_account.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!bGettingQmoney) {
						Util util = new Util(PhotoEditorSetting.this);
						String ufo = util.getStringPreferences("ufo");
						if(ufo.length() == 0) {
							showLoginDialog();
						}
					}
				}
			});
		}
	}
	
	/**
	 * When the dialog calls this listener, it refreshes the account label and fetches the balance
	 * again, so a new login shows its id and balance without reopening the screen.
	 */
	private void showLoginDialog() {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				setAccount();
				getQmoney();
			}
		}; 
		CustomDialogLogin.Builder customBuilder = new CustomDialogLogin.Builder(PhotoEditorSetting.this);
		customBuilder.setListener(listener);
		customBuilder.create().show();
	}
	
	/**
	 * 버킷 읽어들이기.
	 */
	private void loadBucket() {
		// getBucket runs off the main thread; the views change only after the FINISH_LOADBUCKET
		// message reaches mHandler.
		Thread mThread = new Thread(new Runnable() {		
			@Override
			public void run() {
				mRoot_bucket.getBucket();
				Message msg = Message.obtain();
				msg.what = FINISH_LOADBUCKET;
				mHandler.sendMessage(msg);
			}
		});
		mThread.start();		
	}

	/**
	 * Underlines the whole label, which is the stored ufo id, or the no-id text when none is
	 * stored.
	 */
	private void setAccount() {
		Util util = new Util(this);
		String mid = util.getStringPreferences("ufo");
		if(mid.length() > 0) {
			SpannableString contentUnderline = new SpannableString(mid);
			contentUnderline.setSpan(new UnderlineSpan(), 0, contentUnderline.length(), 0);
			mTxt_account.setText(contentUnderline);
		} else {
			SpannableString contentUnderline = new SpannableString(CS.NOID(this));
			contentUnderline.setSpan(new UnderlineSpan(), 0, contentUnderline.length(), 0);
			mTxt_account.setText(contentUnderline);
		}
	}
	
	//쓰레드에서 큐머니를 읽어온다.
	private void getQmoney() {
		// The progress bar shows and taps are blocked before the thread starts, so a balance tap
		// cannot act on mQmoney while a fetch is pending.
		bGettingQmoney = true;
		mProg_getQmoney.setVisibility(View.VISIBLE);
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				StoreNetwork network = new StoreNetwork(PhotoEditorSetting.this);
				int qmoney = network.getQmoney();				
				Message msg = Message.obtain();
				msg.what = QMONEY;
				// The balance travels in arg1, so it is limited to the int range.
				msg.arg1 = qmoney;
				mHandler.sendMessage(msg);
			}
		});
		thread.start();
	}
	
	/**
	 * 큐머니를 셋팅함.
	 */
	public void setQmoney(int qmoney) {
		// Formats with grouping separators, so 1234567 shows as 1,234,567. Unlike the QMONEY
		// message, this neither clears bGettingQmoney nor hides the progress bar.
		mQmoney = qmoney;
		mBtn_qmoney.setText(new DecimalFormat("#,###").format(mQmoney));
	}
	
	/**
	 * 버킷 리스트 핸들러.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case QMONEY:
					mQmoney = msg.arg1;
					// Taps are re-enabled on the UI thread once the balance is in mQmoney, so IAP
					// is never opened with an older one.
					bGettingQmoney = false;
					mProg_getQmoney.setVisibility(View.INVISIBLE);
					mBtn_qmoney.setText(new DecimalFormat("#,###").format(mQmoney));
					break;
			
				case RET_BUCKETID: //버킷 아이디 선택후. 
					// Closing the chooser resets the mode, so back leaves the screen again.
					nMode = MODE_ETC;
		
					//선택된 버킷을 찾아 썸네일과 이름을 저장한다.
					mLayout_bucket.setVisibility(View.GONE);
					mRoot_bucket.setVisibility(View.GONE);
					
					// The id and name are saved together. Unlike onCreate, a null thumbnail keeps
					// the folder name rather than the empty-folder text.
					String strbucketid = (String)msg.obj;				
					long bucketid = Long.parseLong(strbucketid);
					String strbucketname = mRoot_bucket.getBucketName(bucketid);
					
					mUtil.setStringPreferences("bucketid", strbucketid);
					mUtil.setStringPreferences("bucketname", strbucketname);
					img_selectedThumb.setVisibility(View.VISIBLE);
					txt_selectedTxt.setVisibility(View.VISIBLE);
					Bitmap bitmap = mRoot_bucket.getBucketThumb(bucketid);
		
					if(bitmap != null)
						img_selectedThumb.setImageBitmap(bitmap);
					
					txt_selectedTxt.setText(strbucketname);
					btn_SlideDirectory.setBackgroundResource(R.drawable.setting_folder_on);
					btn_NoSlideshow.setBackgroundResource(0);
					
					mLayout_selectedFolder.setVisibility(View.VISIBLE);
					
					break;
					
				case FINISH_LOADBUCKET: //버킷 읽어들이기 종료.
					// The list is shown and viewStart called only after getBucket has finished on
					// the worker thread.
					mRoot_bucket.setVisibility(View.VISIBLE);
					mRoot_bucket.viewStart();
					mProgress_bucket.setVisibility(View.GONE);
					break;
			
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(nMode == MODE_SELECT_FOLDER){
				nMode = MODE_ETC;
				mLayout_bucket.setVisibility(View.GONE);
				mRoot_bucket.setVisibility(View.GONE);
			}
			else {
				finish();
			}
		} else
			ret = super.onKeyDown(keyCode, event);

		return ret;
	}
}
