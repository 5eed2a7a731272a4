/*
 * A store screen for one content kind, built as a LinearLayout that inflates its own layout in
 * init. Callers must call setKind and setHandler before init, because init loads data and may send
 * CLOSE through the parent handler. Worker threads fetch the item list, the balance and
 * thumbnails, then post what/arg1 messages to mHandler, which updates the views. User actions such
 * as preview, close, login and storage go to the parent handler, using the message ids given in
 * setHandler. The list thread and the thumbnail threads share arr_download and lock the same sync
 * object, so one never replaces or walks the list while the other is running.
 */
package com.melnevex.contents;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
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
import android.widget.Toast;

import com.melnevex.iap.IAP;
import com.melnevex.network.Const;
import com.melnevex.network.FileDownload;
import com.melnevex.network.Network;
import com.melnevex.picq.R;
import com.melnevex.util.CS;
import com.melnevex.util.ImageProcessing;
import com.melnevex.util.Util;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 스토어 모듈
 */
public class Store extends LinearLayout {
	/**
	 * Static reference to the most recently initialized store, assigned in init.
	 */
	public static Store mInstance = null;

	Context mContext;
	/**
	 * Message ids for the parent handler, taken from setHandler; they stay 0 and mParentHandler
	 * stays null until setHandler runs.
	 */
	private int CLOSE;
	private int RETCMD;
	private int SHOWLOGIN;
	private int SHOWSTORAGE;
	private Handler mParentHandler;

	/**
	 * Content kind sent to every list request and to the downloaded-content query in
	 * reloadDownloaded.
	 */
	private int nKind;

	// 현재 주문 및 지불 정보값 .
	private final String PAYMENT_INFO_FREE = "free";
	private final String PAYMENT_INFO_PAID = "paid";
	/**
	 * Each list reload combines the current sort order with the current payment filter; the radio
	 * layouts change only the order and the free/paid buttons change only the filter.
	 */
	private String strNowOrderInfo = Const.CONTENT_ORDERING_FAMOUS;
	private String strNowPaymentInfo = PAYMENT_INFO_FREE;

	// 그리드 랜더링 이미지의 다운로드 쓰레드 인터럽트 .
	private boolean bInterruptDownloadThumbnail = false;

	// 현재 리스트 로딩 중인지 .
	private boolean bNowLoadingList = false;

	// 현재 썸네일 로딩중
	private boolean bNowLoadingThumb = false;

	/**
	 * Starts true, so the qmoney and account clicks are ignored until the first getQmoney thread
	 * finishes and clears it.
	 */
	private boolean bGettingQmoney = true;

	private String TAG = "Store";

	/**
	 * arr_download is replaced as a whole by the list thread and read by the adapter;
	 * arr_downloaded holds the local entries that isDownloaded matches against.
	 */
	private GridAdapter mAdapter;
	private ArrayList<StoreData> arr_download;
	private ArrayList<StoreDataLight> arr_downloaded;

	// Button
	private Button mBtn_free, mBtn_paid;
	private Button mBtn_qmoney, mBtn_storage;
	private Button mBtn_close;

	// Layout
	private LinearLayout mLayout_popular;
	private LinearLayout mLayout_new;

	// ImageView
	private ImageView mImg_popular;
	private ImageView mImg_new;

	// TextView
	private TextView mTxt_popular;
	private TextView mTxt_new;
	private TextView mTxt_account;

	// ProgressBar
	private ProgressBar mProg_getQmoney;
	private ProgressBar mProg_wait;

	// GridView
	private GridView mGrid_Contents;

	// TextView(result)
	private TextView mTxt_wait;
	private TextView mTxt_result;

	// thread 지키기 위한 mutex값
	private final String sync = "sync";

	// status
	private final int REFRESH = 0;
	/**
	 * Values of msg.what handled by mHandler.
	 */
	private final int DOWNLOADLIST = 1;

	/**
	 * Values of msg.arg1 for a DOWNLOADLIST message: success means a non-empty list was returned.
	 */
	private final int DOWNLOADFAIL = 999;
	private final int DOWNLOADSUCCESS = 998;

	private final int QMONEY = 997;
	
	private final int LOGIN_NOID = 996;
	private final int LOGIN_FAIL = 995;
	private final int LOGIN_SUCCESS = 994;

	// Imageprcoessing class
	private ImageProcessing mImgproc;

	/**
	 * 스토어 뷰 생성자. 사용 전에 아래 함수들을 호출해야 한다.
	 * 
	 * @see #setKind(int)
	 * @see #setHandler(Handler, int, int, int, int)
	 * @see #init()
	 */
	public Store(Context context) {
		super(context);
		mContext = context;
	}

	public Store(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	// 현재 보유 qmoney 값
	private int mQmoney = 0;

	/**
	 * 캐쉬 가져온 값 설정해줌.
	 * 
	 * @param qmoney
	 */
	public void setQmoney(int qmoney) {
		// Needs init to have run first, because mBtn_qmoney is looked up there; a value of 12345
		// is shown as "12,345".
		mQmoney = qmoney;
		mBtn_qmoney.setText(new DecimalFormat("#,###").format(mQmoney));
	}

	/**
	 * 핸들러 설정해줌.
	 * 
	 * @param handler
	 * @see #setKind(int)
	 * @see #init()
	 */

	public void setHandler(Handler handler, int retcmd, int close, int showlogin, int storage) {
		// Every later message to the parent, such as close, preview, login or storage, is built
		// from these ids.
		mParentHandler = handler;
		RETCMD = retcmd;
		CLOSE = close;
		SHOWLOGIN = showlogin;
		SHOWSTORAGE = storage;
	}

	public void setKind(int kind) {
		this.nKind = kind;
	}

	private boolean bLogined = false;
	
	public void init() {
		// Reset here; setAccount below sets it from the stored id.
		bLogined = false;

		// INFLATE .
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated without attaching and then added explicitly, so the findViewById
		// calls below search this view's own subtree.
		View v = li.inflate(R.layout.store_default, this, false);
		addView(v);
		// 리스트와 어댑터 초기화(StoreData)
		arr_download = new ArrayList<StoreData>();
		arr_downloaded = new ArrayList<StoreDataLight>();
		mAdapter = new GridAdapter();

		// Button
		mBtn_storage = (Button) findViewById(R.id.btn_store_storage);
		mBtn_free = (Button) findViewById(R.id.btn_store_free);
		mBtn_paid = (Button) findViewById(R.id.btn_store_paid);
		mBtn_qmoney = (Button) findViewById(R.id.btn_store_qmoney);

		// Layout
		mLayout_popular = (LinearLayout) findViewById(R.id.layout_store_popular);
		mLayout_new = (LinearLayout) findViewById(R.id.layout_store_new);

		// ImageView
		mImg_popular = (ImageView) findViewById(R.id.img_store_popular_radio);
		mImg_new = (ImageView) findViewById(R.id.img_store_new_radio);

		// TextView
		mTxt_popular = (TextView) findViewById(R.id.txt_store_popular);
		mTxt_new = (TextView) findViewById(R.id.txt_store_new);
		mTxt_account = (TextView) findViewById(R.id.txt_store_account);

		// ProgressBar
		mProg_getQmoney = (ProgressBar) findViewById(R.id.progress_store_get_qmoney);

		// Button(close)
		mBtn_close = (Button) findViewById(R.id.btn_store_close);

		// GridView
		mGrid_Contents = (GridView) findViewById(R.id.grid_store_default);

		// TextView(result)
		mProg_wait = (ProgressBar) findViewById(R.id.progress_wait_download);
		mTxt_wait = (TextView) findViewById(R.id.textview_wait_download);
		mTxt_result = (TextView) findViewById(R.id.textview_result_download);
		
		// 개체 값 .
		mInstance = this;

		// 인기 라디오박스 선택함.
		mImg_popular.setImageResource(R.drawable.store_radio_selected);
		mImg_new.setImageResource(R.drawable.store_radio_normal);
		// Opaque yellow marks the selected order and light grey the other; the popular and new
		// click listeners swap the same pair.
		mTxt_popular.setTextColor(0xffffcc00);
		mTxt_new.setTextColor(0xffdddddd);

		// 저장 공간이 충분하면 물품정보, 계정, qmoney 를 가져오고 아니면 닫는다.
		if (isEnoughStorage() ){
			startDownloadList2(strNowOrderInfo, strNowPaymentInfo);
			setAccount();
			getQmoney();
		}else{
			Message msg = Message.obtain();
			msg.what = CLOSE;
			mParentHandler.sendMessage(msg);
		}

		// 비트맵 클래스 가져온다.
		mImgproc = new ImageProcessing(mContext);

		// 스크롤이 멈추면 보이는 범위의 썸네일을 만든다.
		AbsListView.OnScrollListener gridViewScrollListener = new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// With visible positions 10 to 20, the call is startMakeThumbnails(10, 23),
					// which loads positions 10 to 22 because end is exclusive; the loop also stops
					// at the last list index.
					int lastPosition = view.getLastVisiblePosition();
					int firstPosition = view.getFirstVisiblePosition();
					// 보이는 범위보다 3개 더 미리 로딩한다.
					startMakeThumbnails(firstPosition, (lastPosition+3));
					break;
				}
			}
		};
		mGrid_Contents.setOnScrollListener(gridViewScrollListener);

		setClickListener();

	}

	/**
	 * 아이템들 클릭 리스너 설정.
	 * 
	 * @see #setAccount()
	 * @see #statusProcessing()
	 */
	private void setClickListener() {

		// close 버튼 클릭
		mBtn_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A running thumbnail loop sees this flag at its next item and stops before the
				// parent closes the store.
				bInterruptDownloadThumbnail = true;
				Message msg = Message.obtain();
				msg.what = CLOSE;
				mParentHandler.sendMessage(msg);
			}
		});

		// storage 버튼 클릭
		mBtn_storage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Util u = new Util(mContext);
				String ufo = u.getStringPreferences(Const.UFO);
				// An empty stored id is treated as not logged in, so the login request goes out
				// instead of the storage request.
				if(ufo.length() == 0){
					showLoginDialog();
				}else{
					Message msg = Message.obtain();
					msg.what = SHOWSTORAGE;
					mParentHandler.sendMessage(msg);
				}
			}
		});

		// free버튼클릭
		mBtn_free.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks are ignored while a list load is running; the flag is set on this thread
				// and cleared by the worker.
				if( bNowLoadingList == false ) {
					if(bNowLoadingThumb) {
						// Stops the current thumbnail pass; because both threads lock sync, the
						// new list thread waits until that pass leaves its loop.
						bInterruptDownloadThumbnail = true;
					}

					strNowPaymentInfo = PAYMENT_INFO_FREE;
					startDownloadList2(strNowOrderInfo, strNowPaymentInfo);

					mBtn_free
					.setBackgroundResource(R.drawable.download_left_enable);
					mBtn_paid
					.setBackgroundResource(R.drawable.download_right_disable);
				}
			}
		});

		// paid 버튼 클릭
		mBtn_paid.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if( bNowLoadingList == false )
				{
					if(bNowLoadingThumb) {
						bInterruptDownloadThumbnail = true;
					}

					strNowPaymentInfo = PAYMENT_INFO_PAID;
					startDownloadList2(strNowOrderInfo, strNowPaymentInfo);

					mBtn_free
					.setBackgroundResource(R.drawable.download_left_disable);
					mBtn_paid
					.setBackgroundResource(R.drawable.download_right_enable);
				}
			}
		});


		// qmoney
		mBtn_qmoney.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignored while the balance is still loading; an empty stored value leads to the
				// login request instead of the purchase screen.
				if( bGettingQmoney == false )
				{
					Util u = new Util(mContext);
					String ufo = u.getStringPreferences("ufo");
					if(ufo.length() == 0){
						showLoginDialog();
					}else{
						// Opens the purchase activity with the current balance and "store" as the
						// origin; CLEAR_TOP removes activities above an existing instance of it.
						Intent intent = new Intent(mContext,
								IAP.class);
						intent.putExtra("qmoney", mQmoney);
						intent.putExtra("from", "store");
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						mContext.startActivity(intent);
					}
				}
			}
		});

		// 계정 버튼 클릭
		mTxt_account.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The account text acts only when the balance is not loading and no id is stored.
				if ( bGettingQmoney == false){
					if ( bLogined == false){
						showLoginDialog();
					}
				}
			}
		});

		// 인기 아이템 클릭 
		mLayout_popular.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if( bNowLoadingList == false ) {

					if(bNowLoadingThumb) {
						bInterruptDownloadThumbnail = true;
					}

					// Changing the order keeps the current payment filter.
					strNowOrderInfo = Const.CONTENT_ORDERING_FAMOUS;
					startDownloadList2(strNowOrderInfo, strNowPaymentInfo);

					mImg_popular.setImageResource(R.drawable.store_radio_selected);
					mImg_new.setImageResource(R.drawable.store_radio_normal);
					mTxt_popular.setTextColor(0xffffcc00);
					mTxt_new.setTextColor(0xffdddddd);
				}
			}
		});

		// 신규 아이템 클릭 
		mLayout_new.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if( bNowLoadingList == false ) {

					if(bNowLoadingThumb) {
						bInterruptDownloadThumbnail = true;
					}

					strNowOrderInfo = Const.CONTENT_ORDERING_DATE;
					startDownloadList2(strNowOrderInfo, strNowPaymentInfo);

					mImg_popular.setImageResource(R.drawable.store_radio_normal);
					mImg_new.setImageResource(R.drawable.store_radio_selected);
					mTxt_popular.setTextColor(0xffdddddd);
					mTxt_new.setTextColor(0xffffcc00);
				}
			}
		});

	}

	/**
	 * 계정 입력 하면 설정해주는 함수. 
	 * 
	 * @see #setClickListener()
	 */
	public void setAccount() {
		Util u = new Util(mContext);
		String mid = u.getStringPreferences(Const.UFO);
		// A stored id is shown underlined and marks the user as logged in; otherwise the no-id
		// text is shown underlined and the flag is cleared.
		if (mid.length() > 0) {
			SpannableString contentUnderline = new SpannableString(mid);
			contentUnderline.setSpan(new UnderlineSpan(), 0,
					contentUnderline.length(), 0);
			mTxt_account.setText(contentUnderline);
			bLogined = true;
		}else{
			SpannableString contentUnderline = new SpannableString(CS.NOID(mContext));
			contentUnderline.setSpan(new UnderlineSpan(), 0,
					contentUnderline.length(), 0);
			mTxt_account.setText(contentUnderline);
			bLogined = false;
		}
	}

	/**
	 * 다운로드 된 아이템 다시 로딩하는 함수. 
	 */
	public void reloadDownloaded() {
		// Runs on the list worker before each reload, replacing arr_downloaded so that getView's
		// isDownloaded check sees the current local state.
		ContentDBUtil contentdb = new ContentDBUtil(mContext);
		arr_downloaded = contentdb.getDownloadedContentList(nKind);
	}

	/**
	 * GridView 중의 Item data gets updated
	 */
	public void adapterChanged() {
		// Redraws the grid, for example after reloadDownloaded, so download buttons reflect new
		// downloads.
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 다운로드 한 아이템 새롭게 가져와 보여줌.
	 */
	private void startDownloadList() {
		// 로딩중 보여주는 것
		statusProcessing();

		// download thread
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				reloadDownloaded();

				StoreNetwork network = new StoreNetwork(mContext);
				// Always requests the popular order through getItemList, with no payment filter
				// and no sync lock.
				arr_download = network.getItemList(nKind, Const.CONTENT_ORDERING_FAMOUS);

				// 다운로드 후에 핸들러에게 작업 처리하라고 요청한다.
				Message msg = Message.obtain();
				msg.what = DOWNLOADLIST;

				// A null list and an empty list are both reported as failure, which shows the
				// result text instead of the grid.
				if (arr_download != null && arr_download.size() != 0) {
					msg.arg1 = DOWNLOADSUCCESS;
				} else {
					msg.arg1 = DOWNLOADFAIL;
				}
				// 메시지를 핸들러에 전달
				mHandler.sendMessage(msg);
			}
		});
		// 쓰레드 동작하라고 지시해준다.
		thread.start();
	}
	
	private void startDownloadList2(final String orderinfo, final String paymentinfo) {
		// 로딩중 보여주는 것
		bNowLoadingList = true;
		statusProcessing();

		// download thread
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Holding sync keeps thumbnail threads from indexing arr_download while it is
				// replaced here.
				synchronized (sync) {
					reloadDownloaded();

					StoreNetwork network = new StoreNetwork(mContext);
					arr_download = network.getItemList2(nKind, orderinfo, paymentinfo);

					// 다운로드 후에 핸들러에게 작업 처리하라고 요청한다.
					Message msg = Message.obtain();
					msg.what = DOWNLOADLIST;

					if (arr_download != null && arr_download.size() != 0) {
						msg.arg1 = DOWNLOADSUCCESS;
					} else {
						msg.arg1 = DOWNLOADFAIL;
					}
					// 메시지를 핸들러에 전달
					mHandler.sendMessage(msg);
					bNowLoadingList = false;
				}
			}
		});
		// 쓰레드 동작하라고 지시해준다.
		thread.start();
	}

	/**
	 * qmoney 가져 옴.
	 * 
	 * @see #setAccount()
	 */
	public void getQmoney() {
		// Blocks qmoney and account clicks and shows the small spinner until the worker clears the
		// flag after posting QMONEY.
		bGettingQmoney = true;
		mProg_getQmoney.setVisibility(View.VISIBLE);
		// download thread
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				StoreNetwork network = new StoreNetwork(mContext);
				// The fetched balance travels in arg1, and the handler stores it in mQmoney.
				int qmoney = network.getQmoney();

				// 다운로드 후에 핸들러에게 작업 처리하라고 요청한다.
				Message msg = Message.obtain();
				msg.what = QMONEY;
				msg.arg1 = qmoney;
				// 메시지를 핸들러에 전달
				mHandler.sendMessage(msg);
				bGettingQmoney = false;
			}
		});
		// 쓰레드 동작하라고 지시해준다.
		thread.start();
	}
	
	// 뷰를 건드리므로 UI 스레드(핸들러)에서만 호출해야 한다.
	private void statusProcessing() {
		// Shows the waiting spinner and text and hides both the grid and the result text while a
		// list loads.
		mProg_wait.setVisibility(View.VISIBLE);
		mTxt_wait.setVisibility(View.VISIBLE);
		mTxt_result.setVisibility(View.GONE);
		mGrid_Contents.setVisibility(View.GONE);
	}

	private void statusDone(boolean fail) {
		mProg_wait.setVisibility(View.GONE);
		mTxt_wait.setVisibility(View.GONE);
		// On failure only the result text appears and the grid stays hidden; on success the grid
		// appears.
		if (fail) {
			mTxt_result.setVisibility(View.VISIBLE);
		} else {
			mGrid_Contents.setVisibility(View.VISIBLE);
		}
	}

	// =================================================================================
	// 핸들러
	// =================================================================================
	/**
	 * 핸들러 부문
	 * 
	 * Store 모듈에 대한 주문(명령)에 따른 처리 모음집.
	 * 
	 * @see #REFRESH
	 * @see #DOWNLOADLIST
	 * @see #QMONEY
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Runs on the looper this handler was bound to when the Store was constructed, so view
			// updates from worker threads are done here.
			switch (msg.what) {
			case REFRESH:
				// Sent once per item by the thumbnail loop, so the grid redraws as each bitmap
				// arrives.
				mAdapter.notifyDataSetChanged();
				break;
			case DOWNLOADLIST:
				if (msg.arg1 == DOWNLOADSUCCESS) {
					// The adapter is set again on each success so the grid rebuilds from the new
					// arr_download.
					mGrid_Contents.setAdapter(mAdapter);
					// Loads thumbnails for positions 0 to 14 of the new list.
					startMakeThumbnails(0, 15);
					statusDone(false);
				} else {
					statusDone(true);
				}
				break;
			case QMONEY:
				// Same formatting as setQmoney; it also hides the balance spinner.
				mQmoney = msg.arg1;
				mProg_getQmoney.setVisibility(View.INVISIBLE);
				mBtn_qmoney.setText(new DecimalFormat("#,###").format(mQmoney));
				break;
			default:
				break;
			}
		}
	};

	// =================================================================================
	// gridadapter class
	// 스토어의 리스트 정보를 가지고 있는 adapter
	// ================================================================================= 
	public class GridAdapter extends BaseAdapter {
		/**
		 * Inflater for item views, taken from the store's context.
		 */
		private LayoutInflater inflater = (LayoutInflater) (mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

		@Override
		public final int getCount() {
			return arr_download.size();
		}

		@Override
		public final Object getItem(int position) {
			// Returns the position itself, not the StoreData at that position.
			return position;
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			try {
				ViewHolder holder;

				// A new item view is inflated only when none is recycled, and its child views are
				// cached in a ViewHolder tag.
				if (convertView == null) {
					convertView = inflater.inflate(
							R.layout.store_default_item, null);

					holder = new ViewHolder();

					holder.layout = (LinearLayout) convertView
							.findViewById(R.id.store_default_item_layout);
					holder.contentThumb = (ImageView) convertView
							.findViewById(R.id.store_default_item_thumb);
					holder.title = (TextView) convertView
							.findViewById(R.id.store_default_item_title);
					holder.button = (Button) convertView
							.findViewById(R.id.store_default_item_button);
					holder.qmoney = (TextView) convertView
							.findViewById(R.id.store_default_item_qmoney);

					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				// data의 각 항목들 불러옴
				StoreData data = arr_download.get(position);

				// 리스트 이미지에 썸네일 이미지 세팅을 해준다.
				if (data.thumbBitmap != null) {
					holder.contentThumb.setImageBitmap(data.thumbBitmap);
				} else {
					// 기본 디폴트 이미지가 있으면 여기에 설정해야함(if문 걸어서)
					holder.contentThumb.setImageBitmap(null);
				}

				// Only the sticker and shape kinds get the download background. Others clear it, because
				// recycled views may carry the old one.
				if (nKind == Const.CONTENT_KIND_STICKER || nKind == Const.CONTENT_KIND_SHAPE) {
					holder.contentThumb
							.setBackgroundResource(R.drawable.store_downloadbackground);
				} else {
					holder.contentThumb.setBackgroundDrawable(null);
				}

				// 아이템 타이틀 설정해줌.
				holder.title.setText(data.productTitle);

				// 아이템 가격에 따라서 설정해줌.
				if (data.price > 0) {
					// A price of 300 shows "Qmoney : 300"; zero or a negative price shows "Free".
					holder.qmoney.setText("Qmoney : " + data.price);
				} else {
					holder.qmoney.setText("Free");
				}

				/*
				 * 다운로드 여부에 따라서 버튼 모양과 클릭 동작을 설정한다.
				 * 다운로드 된 아이템은 가격을 -1 로 넘겨 미리보기로 이동한다.
				 */
				if (isDownloaded(data.pid)) {
					holder.button.setText(CS.DOWNLOADED(mContext));
					holder.button
							.setBackgroundResource(R.drawable.btn_download_complete);
					holder.button.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Downloaded items go to preview with price -1 instead of their list
							// price.
							movePreview(position, -1);
						}
					});
					holder.contentThumb.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							movePreview(position, -1);
						}
					});
				} else {
					holder.button.setText(CS.DOWNLOAD(mContext));
					holder.button
							.setBackgroundResource(R.drawable.button_selector_download);
					holder.button.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Items not yet downloaded go to preview with their own price.
							movePreview(position);
						}
					});
					holder.contentThumb.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							movePreview(position);
						}
					});
				}
			} catch (Exception e) {
				// 화면 벗어났을때 에러가 나는 거면 어쩔 수가 없음.
				return convertView;
			}

			return convertView;
		}
	}

	class ViewHolder {
		LinearLayout layout;
		ImageView contentThumb;
		TextView title;
		Button button;
		TextView qmoney;
	}

	/**
	 * 썸네일 이미지 다운로드 하는 함수.
	 * 
	 * @param start
	 * @param end
	 */
	private void startMakeThumbnails(final int start, final int end) {
		// Each call starts its own thread; calls queue on the sync lock and run one after another.
		Thread mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (sync) {
					// Cleared at the start of a pass so that a flag raised for an earlier pass
					// does not stop this one.
					bNowLoadingThumb = true;
					// A flag raised for a pass that ended before it read it is dropped here.
					bInterruptDownloadThumbnail = false;
					// For start 0, end 15 and a list of 10 items, i runs from 0 to 9.
					for (int i = start; i < end && i <= arr_download.size() - 1; i++) {
						if (bInterruptDownloadThumbnail == true) {
							// The flag is consumed when seen, so only the current pass stops.
							bInterruptDownloadThumbnail = false;
							break;
						} else {
							StoreData item = arr_download.get(i);
							
							// 비트맵이 null 일 경우 받아 오는 거다.
							if (item.thumbBitmap == null) {
								Util util = new Util(mContext);
								String path = util.openOrCreateDirectory("/cache")+"/"+item.pid + ".thumb";
								File f = new File(path);
								// 패스값에 해당 파일이 없으면 다운로드 한다.
								if (!f.exists()) {
									String src = downloadThumb(item.thumbUrl, item.pid+".thumb");
									// A failed download leaves thumbBitmap null, so the item is
									// tried again on a later pass.
									if(src != null) {
										arr_download.get(i).thumbBitmap = mImgproc.createBitmap(src);
									}
									arr_download.get(i).thumb_src = src;
								}else{
									arr_download.get(i).thumbBitmap = mImgproc.createBitmap(path);
									arr_download.get(i).thumb_src = path;
								}
							}

							// 아이템에 등록된 비트맵을 스토어 그리드 뷰 에 설정을 해준다.
							Message msg = Message.obtain();
							// Sent for every item in range, including ones that already had a
							// bitmap.
							msg.what = REFRESH;
							mHandler.sendMessage(msg);
						}
					}
					// Cleared when the loop ends or breaks, before the lock is released.
					bNowLoadingThumb = false;
				}
			}
		});
		mThread.start();
	}

	private String downloadThumb(String url, String filename) {

		String retval = null;

		// Returns null when the network is unavailable or the download fails; otherwise it returns
		// the cache directory path plus the file name.
		if (Network.isNetworkAvailbe(mContext)) {
			FileDownload fd = new FileDownload(mContext, null);
			Util util = new Util(mContext);
			String path = util.openOrCreateDirectory("/cache") + "/";
			// The item's thumbnail url is relative and is appended to the content storage base
			// url.
			boolean bdown = fd.doDownload(Const.URL_CONTENT_STORAGE+url, path, filename);
			if (bdown) {
				retval = path + filename;
			}
		}

		return retval;
	}

	// 선택한 아이템 정보를 부모 핸들러에 넘겨 미리보기로 화면 이동
	private void movePreview(int index) {
		// The parent receives a light copy of the item in obj and the current balance in arg1,
		// under RETCMD.
		StoreData data = arr_download.get(index);
		StoreDataLight lightdata = new StoreDataLight(data);

		Message msg = Message.obtain();
		msg.what = RETCMD;
		msg.arg1 = mQmoney;
		msg.obj = lightdata;
		mParentHandler.sendMessage(msg);
	}

	// 가격을 지정해서 미리보기로 화면 이동
	private void movePreview(int index, int price) {
		StoreData data = arr_download.get(index);
		StoreDataLight lightdata = new StoreDataLight(data);
		// The copy's price is overwritten, while the StoreData in the list keeps its own price.
		lightdata.price = price;

		Message msg = Message.obtain();
		msg.what = RETCMD;
		msg.arg1 = mQmoney;
		msg.obj = lightdata;
		mParentHandler.sendMessage(msg);
	}

	// 외부 저장소 여유 공간이 부족하면 toast를 띄우고 false를 반환한다.
	private boolean isEnoughStorage() {
		boolean retval = false;
		// The threshold is 4 * 1000 * 1024 = 4,096,000; anything below it shows a toast and
		// returns false.
		if (Util.SDCardStatus.getAvailableExternalMemorySize() < (4 * 1000 * 1024)) { 
			// 디바이스의 스토리지가 4megabyte 이하이면,,,
			Toast.makeText(mContext, CS.NOTENOUGH_SDCARD(mContext), Toast.LENGTH_SHORT).show();
		} else {
			// toast를 표시하지 않는다.
			retval = true;
		}
		return retval;
	}

	// 다운로드가 되었다면
	private boolean isDownloaded(String pid) {
		boolean retval = false;
		// Linear search by pid over the downloaded list; an empty list means nothing counts as
		// downloaded.
		for (int i = 0; i < arr_downloaded.size(); i++) {
			if (arr_downloaded.get(i).pid.equals(pid)) {
				retval = true;
				break;
			}
		}
		return retval;
	}
	
	// login 창 보여주기
	private void showLoginDialog(){
		// The store does not show a login dialog itself; it sends SHOWLOGIN to the parent handler.
		Message msg = Message.obtain();
		msg.what = SHOWLOGIN;
		mParentHandler.sendMessage(msg);
	}
}
