/*
 * Builds the decorate panel of a photo editor, with five tabs (background pattern, stroke,
 * sticker, frame, package), and turns user picks into Messages for a Handler that the owner
 * supplies through setHandler. Switching to a content tab starts a background thread that reads
 * that kind's downloaded content from ContentDBUtil, stores it in a list field and posts to
 * mDecHandler, which then rebuilds that tab's row of thumbnail subviews. Each thumbnail subview
 * learns its position from its container's child count when it is built, and uses that position
 * both to index the matching content list and to compare against the shared nSelectedIndex.
 * Sticker and package items share one bShowPopup flag that toggles a popup and disables the other
 * items while it is open. All input handlers do nothing while EditActivity.bNowProcessing is set.
 */
package com.melnevex.framer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melnevex.colorpicker.ColorPickerDialog;
import com.melnevex.contents.ContentDBUtil;
import com.melnevex.contents.StoreDataLight;
import com.melnevex.contents.SubCategoryData;
import com.melnevex.dialog.CustomDialog;
import com.melnevex.framer_e.EditActivity;
import com.melnevex.network.Const;
import com.melnevex.picq.R;
import com.melnevex.util.CS;
import com.melnevex.util.ImageProcessing;

import java.util.ArrayList;

public class ControllerDecorate extends LinearLayout{
	private final String TAG = getClass().getName();

	/**
	 * Tab identifiers passed to setWidget; the value is also kept in nMode.
	 */
	public final int MODE_PATTERN = 1;
	public final int MODE_STROKE = 2;
	public final int MODE_STICKER = 3;
	public final int MODE_FRAME = 4;
	public final int MODE_PACKAGE = 5;
	
	/**
	 * Message.what codes chosen by the owner in setHandler, one per tab; arg1 of each outgoing
	 * message then carries a sub-command from the matching Frame constants.
	 */
	private int RET_CMD_PATTERN;
	private int RET_CMD_STROKE;
	private int RET_CMD_STICKER;
	private int RET_CMD_FRAME;
	private int RET_CMD_PACKAGE;

	public LinearLayout mLayout_menu;
	private LinearLayout mLayout_pattern;
	private LinearLayout mLayout_stroke;
	private LinearLayout mLayout_sticker;
	private LinearLayout mLayout_frame;
	private LinearLayout mLayout_package;
	private Button mBtn_pattern;
	private Button mBtn_stroke;
	private Button mBtn_sticker;
	private Button mBtn_frame;
	private Button mBtn_package;

	private Button mBtn_stroke_color;
	private TextView mTxt_stroke;
	private SeekBar mSeekBar_stroke;

	private LinearLayout mLayout_item_pattern;
	private LinearLayout mLayout_item_sticker;
	private LinearLayout mLayout_item_frame;
	private LinearLayout mLayout_item_package;

	private Context mContext;

	private int nPatternId;
	
	/**
	 * Position of the last clicked thumbnail, shared by all four thumbnail rows; the deselect
	 * methods reset only the child at this position, so it must still hold the old position when
	 * they run.
	 */
	private int nSelectedIndex;


	private int nStrokeColor;
	private int nStrokeWidth;

	/**
	 * Owner's receiver for every outgoing command; it stays null until setHandler is called.
	 */
	private Handler mHandler;
	
	/**
	 * Tab currently shown; it stays -1 only until init calls setWidget.
	 */
	public int nMode = -1;
	
	private ArrayList<StoreDataLight> mArr_Sticker;
	private ArrayList<StoreDataLight> mArr_Frame;
	private ArrayList<StoreDataLight> mArr_Background;
	private ArrayList<StoreDataLight> mArr_Package;
	
	/**
	 * Message.what codes used only between the loader thread and mDecHandler to pick which row to
	 * rebuild.
	 */
	private final int LOADSTICKER = 0;
	private final int LOADFRAME = 1;
	private final int LOADBACKGROUND = 2;
	private final int LOADPACKAGE = 3;
	
	/**
	 * Kind most recently passed to startMakeContentList, reused when the download dialog asks for
	 * a reload.
	 */
	public int nLastKind;
	
	/**
	 * True while a sticker or package popup is open; one flag serves both rows, so the next click
	 * on an enabled item closes the popup instead of opening one.
	 */
	public boolean bShowPopup;
	public ControllerDecorate(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public ControllerDecorate(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}
	
	/**
	 * Created with no Looper argument, so it runs on the thread that constructed this view; the
	 * loader thread posts here so the row rebuild touches views only on that thread.
	 */
	Handler mDecHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			case LOADSTICKER:
				setSubview_item_sticker();
				break;
			case LOADFRAME:
				setSubview_item_frame();
				break;
			case LOADBACKGROUND:
				setSubview_item_pattern();
				break;
			case LOADPACKAGE:
				setSubview_item_package();
				break;
			}
		}
	};

	/**
	 * The layout must be inflated and every container looked up before setWidget runs, because
	 * setWidget starts a load whose callback fills those containers.
	 */
	private void init() {
		bShowPopup = false;
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		addView(li.inflate(R.layout.controller_decorate, this,
				false));

		nSelectedIndex = 0;
		
		mSeekBar_stroke = (SeekBar) findViewById(R.id.seekbar_stroke);
		mTxt_stroke = (TextView) findViewById(R.id.txt_stroke);
		mBtn_stroke_color = (Button) findViewById(R.id.btn_stroke_color);
		mLayout_menu = (LinearLayout) findViewById(R.id.decorate_menu_layout);
		mLayout_pattern = (LinearLayout) findViewById(R.id.controller_layout_pattern);
		mLayout_stroke = (LinearLayout) findViewById(R.id.controller_layout_stroke);
		mLayout_sticker = (LinearLayout) findViewById(R.id.controller_layout_sticker);
		mLayout_frame = (LinearLayout) findViewById(R.id.controller_layout_frame);
		mLayout_package = (LinearLayout) findViewById(R.id.controller_layout_package);
		mBtn_pattern = (Button) findViewById(R.id.btn_cd_background);
		mBtn_stroke = (Button) findViewById(R.id.btn_cd_stroke);
		mBtn_sticker = (Button) findViewById(R.id.btn_cd_sticker);
		mBtn_frame = (Button) findViewById(R.id.btn_cd_frame);
		mBtn_package = (Button) findViewById(R.id.btn_cd_package);
		mLayout_item_pattern = (LinearLayout) findViewById(R.id.pattern_additem);
		mLayout_item_sticker = (LinearLayout) findViewById(R.id.sticker_additem);
		mLayout_item_frame = (LinearLayout) findViewById(R.id.frame_additem);
		mLayout_item_package = (LinearLayout) findViewById(R.id.package_additem);
		
		// Empty lists let a row be built with only its fixed tiles if a rebuild runs before any
		// load result has been stored.
		mArr_Sticker = new ArrayList<StoreDataLight>();
		mArr_Background = new ArrayList<StoreDataLight>();
		mArr_Frame = new ArrayList<StoreDataLight>();
		mArr_Package = new ArrayList<StoreDataLight>();

		// Opens the pattern tab at start-up; mHandler is still null here, so only the content load
		// happens and no command is sent.
		setWidget(MODE_PATTERN);
		setClickListener();

		// Default stroke settings; the colour must be set before drawButtonBackground paints the
		// swatch from it.
		nStrokeColor = Color.WHITE;
		drawButtonBackground();
		nStrokeWidth = 3;
	}
	
	/**
	 * Rebuilds the pattern row in this order: child 0 is the download tile, child 1 the default
	 * pattern, then one child per downloaded background (position minus 2 indexes
	 * mArr_Background), then one per built-in thumbnail. For example, with 3 downloaded
	 * backgrounds the built-in tiles sit at children 5 onward with nResourceId 0, 1, and so on.
	 */
	private void setSubview_item_pattern(){
		mLayout_item_pattern.removeAllViews();
		
		// Each subview reads the container's child count in its constructor, so it has to be added
		// before the next one is built for its index to match its position.
		Subview_Item_Pattern subitem = new Subview_Item_Pattern(
				mContext);
		subitem.thumb.setImageResource(R.drawable.content_download_off);
		subitem.bResource = false;
		subitem.thumb.setBackgroundDrawable(null);
		subitem.thumb_new.setVisibility(View.VISIBLE);
		mLayout_item_pattern.addView(subitem);
		
		Subview_Item_Pattern subitem2 = new Subview_Item_Pattern(
				mContext);
		subitem2.thumb.setImageResource(R.drawable.pattern_00_thumb);
		subitem2.bResource = false;
		mLayout_item_pattern.addView(subitem2);

		ImageProcessing imgproc = new ImageProcessing(mContext);
		// Thumbnails come from each entry's thumb_src through ImageProcessing.createBitmap.
		for (int i = 0; i < mArr_Background.size(); i++) {
			Subview_Item_Pattern subitem3 = new Subview_Item_Pattern(
					mContext);
			subitem3.thumb.setImageBitmap(imgproc.createBitmap(mArr_Background.get(i).thumb_src));
			// A period of 0 or less means no expiry; an expired entry is still listed but drawn
			// dimmed at alpha 100 of 255, and clicking it later only shows a toast.
			if(mArr_Background.get(i).period > 0)
				if(isFinished(mArr_Background.get(i).period, Long.parseLong(mArr_Background.get(i).downloaddate)))
					subitem3.thumb.setAlpha(100);
			subitem3.bResource = false;
			mLayout_item_pattern.addView(subitem3);
		}

		// Built-in patterns keep bResource true and store their array index, so a click sends that
		// index instead of looking up the database.
		for (int i = 0; i < Frame.Pattern.ids_thumb.length; i++) {
			Subview_Item_Pattern subitem3 = new Subview_Item_Pattern(
					mContext);
			subitem3.bResource = true;
			subitem3.thumb.setImageResource(Frame.Pattern.ids_thumb[i]);
			subitem3.nResourceId = i;
			mLayout_item_pattern.addView(subitem3);
		}
		
	}
	
	/**
	 * Rebuilds the sticker row: child 0 is the download tile, with its own overlay shown and the
	 * thumbnail layer hidden, and child i maps to mArr_Sticker entry i-1.
	 */
	private void setSubview_item_sticker(){
		mLayout_item_sticker.removeAllViews();
		
		Subview_Item_Sticker subitem = new Subview_Item_Sticker(
				mContext);
		
		subitem.layer.setVisibility(View.GONE);
		subitem.thumb_download.setImageResource(R.drawable.content_download_off);
		subitem.thumb_download.setVisibility(View.VISIBLE);
		subitem.thumb_download_new.setVisibility(View.VISIBLE);
		subitem.thumb_layout_download.setVisibility(View.VISIBLE);
		subitem.thumb_download.setBackgroundDrawable(null);
		mLayout_item_sticker.addView(subitem);
		
		ImageProcessing imgproc = new ImageProcessing(mContext);

		for (int i = 0; i < mArr_Sticker.size(); i++) {
			Subview_Item_Sticker subitem2 = new Subview_Item_Sticker(
					mContext);
			subitem2.thumb.setImageBitmap(imgproc.createBitmap(mArr_Sticker.get(i).thumb_src));
			// Downloaded stickers hide the download overlay and show only the thumbnail.
			subitem2.thumb_layout_download.setVisibility(View.GONE);
			if(mArr_Sticker.get(i).period > 0)
				if(isFinished(mArr_Sticker.get(i).period, Long.parseLong(mArr_Sticker.get(i).downloaddate)))
					subitem2.thumb.setAlpha(100);
			mLayout_item_sticker.addView(subitem2);
		}
		
	}
	
	/**
	 * Rebuilds the frame row: child 0 is the download tile and child i maps to mArr_Frame entry
	 * i-1, with expired entries dimmed as in the other rows.
	 */
	private void setSubview_item_frame(){
		mLayout_item_frame.removeAllViews();
		
		Subview_Item_Frame subitem = new Subview_Item_Frame(
				mContext);
		subitem.thumb.setImageResource(R.drawable.content_download_off);
		subitem.thumb_new.setVisibility(View.VISIBLE);
		subitem.thumb.setBackgroundDrawable(null);
		mLayout_item_frame.addView(subitem);
		
		ImageProcessing imgproc = new ImageProcessing(mContext);
		
		for (int i = 0; i < mArr_Frame.size(); i++) {
			Subview_Item_Frame subitem2 = new Subview_Item_Frame(
					mContext);
			subitem2.thumb.setImageBitmap(imgproc.createBitmap(mArr_Frame.get(i).thumb_src));
			if(mArr_Frame.get(i).period > 0)
				if(isFinished(mArr_Frame.get(i).period, Long.parseLong(mArr_Frame.get(i).downloaddate)))
					subitem2.thumb.setAlpha(100);
			mLayout_item_frame.addView(subitem2);
		}
		
	}
	
	/**
	 * Rebuilds the package row with the same layout as the sticker row: download tile at child 0,
	 * then mArr_Package entry i-1 at child i.
	 */
	private void setSubview_item_package(){
		mLayout_item_package.removeAllViews();
		
		Subview_Item_Package subitem = new Subview_Item_Package(mContext);
		subitem.layer.setVisibility(View.GONE);
		subitem.thumb_download.setImageResource(R.drawable.content_download_off);
		subitem.thumb_download.setVisibility(View.VISIBLE);
		subitem.thumb_download_new.setVisibility(View.VISIBLE);
		subitem.thumb_layout_download.setVisibility(View.VISIBLE);
		subitem.thumb_download.setBackgroundDrawable(null);
		mLayout_item_package.addView(subitem);
		
		ImageProcessing imgproc = new ImageProcessing(mContext);

		for (int i = 0; i < mArr_Package.size(); i++) {
			Subview_Item_Package subitem2 = new Subview_Item_Package(mContext);
			subitem2.thumb.setImageBitmap(imgproc.createBitmap(mArr_Package.get(i).thumb_src));
			subitem2.thumb_layout_download.setVisibility(View.GONE);
			if(mArr_Package.get(i).period > 0)
				if(isFinished(mArr_Package.get(i).period, Long.parseLong(mArr_Package.get(i).downloaddate)))
					subitem2.thumb.setAlpha(100);
			mLayout_item_package.addView(subitem2);
		}
		
	}

	/**
	 * Every listener checks EditActivity.bNowProcessing first, so taps are ignored while the
	 * editor is busy.
	 */
	private void setClickListener() {
		mBtn_pattern.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!EditActivity.bNowProcessing)
					setWidget(MODE_PATTERN);
			}

		});
		
		mBtn_stroke.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!EditActivity.bNowProcessing)
					setWidget(MODE_STROKE);
			}

		});
		
		mBtn_sticker.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!EditActivity.bNowProcessing)
					setWidget(MODE_STICKER);
			}
			
		});
		
		mBtn_frame.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!EditActivity.bNowProcessing)
					setWidget(MODE_FRAME);
			}
			
		});
		
		mBtn_package.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!EditActivity.bNowProcessing)
					setWidget(MODE_PACKAGE);
			}

		});

		mBtn_stroke_color.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!EditActivity.bNowProcessing)
					showColorPicker();
			}

		});
		
		mSeekBar_stroke.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if(!EditActivity.bNowProcessing){
					nStrokeWidth = progress;
					Message msg = Message.obtain();
					msg.what = RET_CMD_STROKE;
					msg.arg1 = Frame.Stroke.STROKEWIDTH;
					msg.arg2 = nStrokeWidth;
					mHandler.sendMessage(msg);
					mTxt_stroke.setText(nStrokeWidth + "pt");
				}
			}

		});
		

	}

	public void setCurPattern(int pattern) {
		nPatternId = pattern;
	}
	
	/**
	 * Lets the owner push the current stroke state back into the panel; setProgress makes the
	 * SeekBar report a changed value to the listener above, which then also sends a width message.
	 */
	public void setStrokeInfo(int width, int color)
	{
		nStrokeColor = color;
		nStrokeWidth = width;
		mSeekBar_stroke.setProgress(width);
		drawButtonBackground();
		
	}
	
	/**
	 * Opens a colour picker that starts at the current stroke colour, with an alpha slider; Ok
	 * stores the chosen colour, sends it as STROKECOLOR in arg2 and repaints the swatch, and
	 * Cancel leaves everything unchanged.
	 */
	private void showColorPicker(){

		final ColorPickerDialog d = new ColorPickerDialog(mContext,nStrokeColor);
		d.setAlphaSliderVisible(true);
		d.setButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				nStrokeColor = d.getColor();
				Message msg = Message.obtain();
				msg.what = RET_CMD_STROKE;
				msg.arg1 = Frame.Stroke.STROKECOLOR;
				msg.arg2 = nStrokeColor;
				mHandler.sendMessage(msg);
				drawButtonBackground();
			}
		});
		d.setButton2("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		d.show();
	}

	/**
	 * Paints the stroke colour button as an 80x40 swatch: a rounded rectangle filled with
	 * nStrokeColor, with the accessory icon scaled into the 21x20 box from (55,10) to (76,30) near
	 * the right edge.
	 */
	private void drawButtonBackground() {

		Bitmap bitmap = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_4444);
		BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.btn_frame_stroke_color_acce);
		
		Bitmap iconbitmap = drawable.getBitmap().copy(Bitmap.Config.ARGB_4444, true);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(nStrokeColor);
		paint.setAntiAlias(true);
		canvas.drawRoundRect(new RectF(0, 0, 80, 40), 10, 10, paint);
		canvas.drawBitmap(iconbitmap, null, new Rect(55, 10, 76, 30), null);
		
		mBtn_stroke_color.setBackgroundDrawable(new BitmapDrawable(bitmap));

	}

	/**
	 * Switches tabs by first hiding every sub-layout and setting every tab label to one inactive
	 * colour, then showing and highlighting only the chosen tab, so exactly one stays visible.
	 */
	private void setWidget(int mode) {

		nMode = mode;
		
		mLayout_pattern.setVisibility(View.GONE);
		mLayout_stroke.setVisibility(View.GONE);
		mLayout_sticker.setVisibility(View.GONE);
		mLayout_frame.setVisibility(View.GONE);
		mLayout_package.setVisibility(View.GONE);
		
		mBtn_pattern.setTextColor(0xff929292);
		mBtn_stroke.setTextColor(0xff929292);
		mBtn_sticker.setTextColor(0xff929292);
		mBtn_frame.setTextColor(0xff929292);
		mBtn_package.setTextColor(0xff929292);

		// content kinds: 1 sticker, 2 background, 3 frame, 4 package
		switch (mode) {
		case MODE_PATTERN:
			mLayout_pattern.setVisibility(View.VISIBLE);
			mLayout_menu.setBackgroundResource(R.drawable.submenu_tab5_1);
			mBtn_pattern.setTextColor(0xffd8d8d8);	
			// Starts reloading the content for this tab; the rebuild arrives later through
			// mDecHandler, after this method returns.
			startMakeContentList(Const.CONTENT_KIND_BACKGROUND);
			// The null check is needed because init calls this before the owner has had a chance
			// to call setHandler.
			if(mHandler != null)
			{
				Message msg = Message.obtain();
				msg.what = RET_CMD_PATTERN;
				msg.arg1 = Frame.Pattern.VISIBLE_BTN;
				mHandler.sendMessage(msg);
			}
			break;
		// The stroke tab loads no content; it only shows the width slider and colour button.
		case MODE_STROKE:
			mLayout_stroke.setVisibility(View.VISIBLE);
			mLayout_menu.setBackgroundResource(R.drawable.submenu_tab5_5);
			mBtn_stroke.setTextColor(0xffd8d8d8);
			if(mHandler != null)
			{
				Message msg = Message.obtain();
				msg.what = RET_CMD_STROKE;
				msg.arg1 = Frame.Stroke.VISIBLE_BTN;
				mHandler.sendMessage(msg);
			}
			break;
		case MODE_STICKER:
			mLayout_sticker.setVisibility(View.VISIBLE);
			mLayout_menu.setBackgroundResource(R.drawable.submenu_tab5_2);
			mBtn_sticker.setTextColor(0xffd8d8d8);
			startMakeContentList(Const.CONTENT_KIND_STICKER);
			if(mHandler != null)
			{
				Message msg = Message.obtain();
				msg.what = RET_CMD_STICKER;
				msg.arg1 = Frame.Sticker.VISIBLE_BTN;
				mHandler.sendMessage(msg);
			}
			break;
		case MODE_FRAME:
			mLayout_frame.setVisibility(View.VISIBLE);
			mLayout_menu.setBackgroundResource(R.drawable.submenu_tab5_3);
			mBtn_frame.setTextColor(0xffd8d8d8);
			startMakeContentList(Const.CONTENT_KIND_FRAME);
			if(mHandler != null)
			{
				Message msg = Message.obtain();
				msg.what = RET_CMD_FRAME;
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
			}
			break;
		case MODE_PACKAGE:
			mLayout_package.setVisibility(View.VISIBLE);
			mLayout_menu.setBackgroundResource(R.drawable.submenu_tab5_4);
			mBtn_package.setTextColor(0xffd8d8d8);
			startMakeContentList(Const.CONTENT_KIND_PACKAGE);
			if(mHandler != null)
			{
				Message msg = Message.obtain();
				msg.what = RET_CMD_PACKAGE;
				msg.arg1 = Frame.Package.VISIBLE_BTN;
				mHandler.sendMessage(msg);
			}
			break;	
		}
	}

	/**
	 * Must be called before any user interaction that sends commands, because only setWidget
	 * checks for a null handler.
	 */
	public void setHandler(Handler handler, int pattern, int stroke, int sticker, int frame, int packagenum) {
		mHandler = handler;
		RET_CMD_PATTERN = pattern;
		RET_CMD_STROKE = stroke;
		RET_CMD_STICKER = sticker;
		RET_CMD_FRAME = frame;
		RET_CMD_PACKAGE = packagenum;
	}
	
	/**
	 * Runs the database query off the calling thread, then replaces the whole list field for that
	 * kind and asks mDecHandler to rebuild the row; a kind matching none of the four constants
	 * only updates nLastKind.
	 */
	public void startMakeContentList(final int kind) {
		nLastKind = kind;
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				
				// A new ContentDBUtil is created on each call, inside the worker thread.
				ContentDBUtil contentdb = new ContentDBUtil(mContext);
				
				if(kind == Const.CONTENT_KIND_STICKER)
				{
					mArr_Sticker = contentdb.getDownloadedContentList_do_not_check_expire(kind);
					Message msg = Message.obtain();
					msg.what = LOADSTICKER;
					mDecHandler.sendMessage(msg);
				}
				else if(kind == Const.CONTENT_KIND_BACKGROUND)
				{
					mArr_Background = contentdb.getDownloadedContentList_do_not_check_expire(kind);
					Message msg = Message.obtain();
					msg.what = LOADBACKGROUND;
					mDecHandler.sendMessage(msg);
				}
				else if(kind == Const.CONTENT_KIND_FRAME)
				{
					mArr_Frame = contentdb.getDownloadedContentList_do_not_check_expire(kind);
					Message msg = Message.obtain();
					msg.what = LOADFRAME;
					mDecHandler.sendMessage(msg);
				}
				else if(kind == Const.CONTENT_KIND_PACKAGE)
				{
					mArr_Package = contentdb.getDownloadedContentList_do_not_check_expire(kind);
					Message msg = Message.obtain();
					msg.what = LOADPACKAGE;
					mDecHandler.sendMessage(msg);
				}

				
			}

		});
		thread.start();
	}
	
	/**
	 * Frame thumbnail; index 0 opens the download dialog, and any other index selects frame entry
	 * index-1.
	 */
	class Subview_Item_Frame extends LinearLayout{

		public ImageView thumb, thumb_new;
		public int index = -1;
		
		public Subview_Item_Frame(Context context) {
			super(context);
			init();
		}

		public Subview_Item_Frame(Context context, AttributeSet attrs) {
			super(context, attrs);
			init();
		}
		
		private void init(){
			LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			addView(li.inflate(R.layout.controller_decorate_frame_item, this, false));
			thumb = (ImageView) findViewById(R.id.img_frame_thumb);
			thumb_new = (ImageView) findViewById(R.id.img_frame_thumb_new);
			// Equals this item's position, since the item is not yet added when its constructor
			// runs.
			index = mLayout_item_frame.getChildCount();
			thumb.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!EditActivity.bNowProcessing){
						// The old highlight is cleared before nSelectedIndex moves, because
						// deselectFrameSubview resets only the child at the stored position.
						deselectFrameSubview();
						nSelectedIndex = index;
						// Three outcomes: the download tile opens the frame download dialog; an
						// expired entry only shows a toast; otherwise the item is highlighted and
						// a frame message is sent whose obj is the src of the first subcategory
						// record for that entry's pid.
						if(index == 0){
							thumb.setBackgroundResource(R.drawable.content_download_on);
							onCreateDialog(Const.CONTENT_KIND_FRAME).show();
						}
						else if((mArr_Frame.get(index-1).period > 0) && 
								(isFinished(mArr_Frame.get(index-1).period, Long.parseLong(mArr_Frame.get(index-1).downloaddate))))
						{
							Toast.makeText(mContext, CS.EXPIRE_CONTENT(mContext), Toast.LENGTH_SHORT).show();				
						}
						else{
							thumb.setBackgroundResource(R.drawable.scrollview_item_selected);
							nSelectedIndex = index;
							Message msg = Message.obtain();
							msg.what = RET_CMD_FRAME;
							// arg1 0 marks a chosen frame, and obj holds its source.
							msg.arg1 = 0;
							ContentDBUtil dbutil = new ContentDBUtil(mContext);
							ArrayList<SubCategoryData> arr = dbutil.getSubCategoryList(mArr_Frame.get(index-1).pid);
							msg.obj = arr.get(0).src;
							mHandler.sendMessage(msg);
						}
					}
				}
			});
			
		}
		
	}
	
	/**
	 * Pattern thumbnail; bResource and nResourceId are set by setSubview_item_pattern after
	 * construction, before any click can read them.
	 */
	class Subview_Item_Pattern extends LinearLayout{

		public ImageView thumb, thumb_new;
		public int index = -1;
		public boolean bResource = false;
		public int nResourceId = 0;
		
		public Subview_Item_Pattern(Context context) {
			super(context);
			init();
		}

		public Subview_Item_Pattern(Context context, AttributeSet attrs) {
			super(context, attrs);
			init();
		}
		
		private void init(){
			LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			addView(li.inflate(R.layout.controller_frame_item_pattern, this, false));
			thumb = (ImageView) findViewById(R.id.img_pattern_thumb);
			thumb_new = (ImageView) findViewById(R.id.img_pattern_thumb_new);
			index = mLayout_item_pattern.getChildCount();
			thumb.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!EditActivity.bNowProcessing){
						deselectBackgroundSubview();
						nSelectedIndex = index;
						// Index 0 opens the download dialog, index 1 sends VALUE with arg2 1 for
						// the default pattern, and higher indexes send either a downloaded
						// background or a built-in resource.
						if(index == 0){
							thumb.setBackgroundResource(R.drawable.content_download_on);
							onCreateDialog(Const.CONTENT_KIND_BACKGROUND).show();
						}
						else if(index == 1){
							Message msg = Message.obtain();
							msg.what = RET_CMD_PATTERN;
							msg.arg1 = Frame.Pattern.VALUE;
							msg.arg2 = 1;
							mHandler.sendMessage(msg);
						}
						else{
							thumb.setBackgroundResource(R.drawable.scrollview_item_selected);
							// Downloaded backgrounds start at child 2, hence index-2 into
							// mArr_Background; the source sent as obj is the first subcategory
							// record's src.
							if(!bResource){
								if((mArr_Background.get(index-2).period > 0) && 
									(isFinished(mArr_Background.get(index-2).period, Long.parseLong(mArr_Background.get(index-2).downloaddate))))
								{
									Toast.makeText(mContext, CS.EXPIRE_CONTENT(mContext), Toast.LENGTH_SHORT).show();				
								}
								else
								{
									Message msg = Message.obtain();
									msg.what = RET_CMD_PATTERN;
									msg.arg1 = Frame.Pattern.VALUE;
									ContentDBUtil dbutil = new ContentDBUtil(mContext);
									ArrayList<SubCategoryData> arr = dbutil.getSubCategoryList(mArr_Background.get(index-2).pid);
									msg.obj = arr.get(0).src;
									mHandler.sendMessage(msg);
								}
							}
							else{
								// Built-in patterns send VALUE_RESOURCE with their position in
								// Frame.Pattern.ids_thumb.
								Message msg = Message.obtain();
								msg.what = RET_CMD_PATTERN;
								msg.arg1 = Frame.Pattern.VALUE_RESOURCE;
								msg.arg2 = nResourceId;
								mHandler.sendMessage(msg);
							}
						}
					}
				}
			});
			
		}
		
	}

	/**
	 * Sticker folder item; the listener is set on the whole item, and bDiabled blocks clicks while
	 * another item's popup is open.
	 */
	class Subview_Item_Sticker extends LinearLayout{

		public ImageView thumb, thumb_download, thumb_download_new;
		public LinearLayout layer;
		public FrameLayout thumb_layout_download;
		public int index = -1;
		public boolean bDiabled = false;
		
		public Subview_Item_Sticker(Context context) {
			super(context);
			init();
		}

		public Subview_Item_Sticker(Context context, AttributeSet attrs) {
			super(context, attrs);
			init();
		}
		
		private void init(){
			LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			addView(li.inflate(R.layout.controller_decorate_sticker_item, this, false));
			thumb = (ImageView) findViewById(R.id.img_sticker_thumb);
			layer = (LinearLayout) findViewById(R.id.layout_sticker_thumb_layer);
			thumb_download = (ImageView) findViewById(R.id.img_sticker_thumb_download);
			thumb_download_new = (ImageView) findViewById(R.id.img_sticker_thumb_download_new);
			thumb_layout_download = (FrameLayout) findViewById(R.id.layout_sticker_thumb_download);
			index = mLayout_item_sticker.getChildCount();
			
			setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if((!EditActivity.bNowProcessing) && (!bDiabled)){
						nSelectedIndex = index;
						// Only the clicked child matches here; for a downloaded entry, an expired
						// one shows a toast and returns before any popup state changes, otherwise
						// its folder background is set to off.
						for(int i = 0; i<mLayout_item_sticker.getChildCount(); i++){
							if(i == nSelectedIndex){
								if(i == 0){
								Subview_Item_Sticker item = (Subview_Item_Sticker) mLayout_item_sticker.getChildAt(i);
								item.thumb_download.setImageResource(R.drawable.content_download_off);
								}
								
								else{
									if((mArr_Sticker.get(index-1).period > 0) && 
										(isFinished(mArr_Sticker.get(index-1).period, Long.parseLong(mArr_Sticker.get(index-1).downloaddate))))
									{
										Toast.makeText(mContext, CS.EXPIRE_CONTENT(mContext), Toast.LENGTH_SHORT).show();							
										return;
									}
									else
									{
										Subview_Item_Sticker item = (Subview_Item_Sticker) mLayout_item_sticker.getChildAt(i);
										item.layer.setBackgroundResource(R.drawable.package_folder_off);
									}
								}
								
							}
						}
						
						// The download tile clears the highlight and opens the sticker download
						// dialog.
						if(index == 0){
							deselectStickerSubview();
							onCreateDialog(Const.CONTENT_KIND_STICKER).show();
							
						}
						else{
							// When no popup is open, this item turns on, every other item is
							// disabled, and STICKER_POPUP is sent with the StoreDataLight entry as
							// obj. The next click, which only this item can receive, re-enables
							// everything and sends STICKER_POPUP_CLOSE.
							if(!bShowPopup){
								// nSelectedIndex already equals this item, so this resets this
								// item's background before the next line turns it on.
								deselectStickerSubview();
								layer.setBackgroundResource(R.drawable.package_folder_on);
								disableAnotherChild(index);
								Message msg = Message.obtain();
								msg.what = RET_CMD_STICKER;
								msg.arg1 = Frame.Sticker.STICKER_POPUP;
								msg.obj = mArr_Sticker.get(index-1);
								mHandler.sendMessage(msg);
								bShowPopup = true;
							}
							else{
								enableAnotherChild();
								deselectStickerSubview();
								Message msg = Message.obtain();
								msg.what = RET_CMD_STICKER;
								msg.arg1 = Frame.Sticker.STICKER_POPUP_CLOSE;
								msg.obj = mArr_Sticker.get(index-1);
								mHandler.sendMessage(msg);
								bShowPopup = false;

							}
						}
					}
				}
			});
			
		}
		
	}
	
	/**
	 * Dims every sticker child except index to alpha 100 and marks it disabled; the download tile
	 * at child 0 has no folder layer, so its download images are dimmed instead.
	 */
	private void disableAnotherChild(int index){
		for(int i = 0; i<mLayout_item_sticker.getChildCount(); i++){
			if(i != index){
				Subview_Item_Sticker item = (Subview_Item_Sticker) mLayout_item_sticker.getChildAt(i);
				if(i == 0){
				item.thumb_download.setImageResource(R.drawable.content_download_off);
				item.thumb_download.setAlpha(100);
				item.thumb_download_new.setAlpha(100);
				item.bDiabled = true;
				}
				else{
					item.layer.getBackground().setAlpha(100);
					item.thumb.setAlpha(100);
					item.bDiabled = true;
				}
				
			}
		}
	}
	
	/**
	 * Undoes disableAnotherChild for every child, restoring alpha 255 and clearing bDiabled.
	 */
	public void enableAnotherChild(){
		for(int i = 0; i<mLayout_item_sticker.getChildCount(); i++){
				Subview_Item_Sticker item = (Subview_Item_Sticker) mLayout_item_sticker.getChildAt(i);
				if(i == 0){
				item.thumb_download.setAlpha(255);
				item.thumb_download_new.setAlpha(255);
				item.bDiabled = false;
				}
				else{
					item.layer.getBackground().setAlpha(255);
					item.thumb.setAlpha(255);
					item.bDiabled = false;
				}
		}
	}
	
	/**
	 * Resets only the frame child at nSelectedIndex: the download tile gets its off image back,
	 * and any other child gets the normal item background.
	 */
	public void deselectFrameSubview(){
		for(int i = 0; i<mLayout_item_frame.getChildCount(); i++){
			if(i == nSelectedIndex){
				if(i == 0){
				Subview_Item_Frame item = (Subview_Item_Frame) mLayout_item_frame.getChildAt(i);
				item.thumb.setImageResource(R.drawable.content_download_off);
				}
				
				else{
					Subview_Item_Frame item = (Subview_Item_Frame) mLayout_item_frame.getChildAt(i);
					item.thumb.setBackgroundResource(R.drawable.scrollview_item_normal);
				}
				
			}
		}
	}

	/**
	 * Same reset for the pattern row, again affecting only the child at nSelectedIndex.
	 */
	public void deselectBackgroundSubview(){
		for(int i = 0; i<mLayout_item_pattern.getChildCount(); i++){
			if(i == nSelectedIndex){
				if(i == 0){
				Subview_Item_Pattern item = (Subview_Item_Pattern) mLayout_item_pattern.getChildAt(i);
				item.thumb.setImageResource(R.drawable.content_download_off);
				}
				
				else{
					Subview_Item_Pattern item = (Subview_Item_Pattern) mLayout_item_pattern.getChildAt(i);
					item.thumb.setBackgroundResource(R.drawable.scrollview_item_normal);
				}
				
			}
		}
	}
	
	/**
	 * Same reset for the sticker row, where a downloaded item's highlight lives on its folder
	 * layer.
	 */
	public void deselectStickerSubview(){
		for(int i = 0; i<mLayout_item_sticker.getChildCount(); i++){
			if(i == nSelectedIndex){
				if(i == 0){
				Subview_Item_Sticker item = (Subview_Item_Sticker) mLayout_item_sticker.getChildAt(i);
				item.thumb_download.setImageResource(R.drawable.content_download_off);
				}
				
				else{
					Subview_Item_Sticker item = (Subview_Item_Sticker) mLayout_item_sticker.getChildAt(i);
					item.layer.setBackgroundResource(R.drawable.package_folder_off);
				}
				
			}
		}
	}

	/**
	 * Same reset for the package row.
	 */
	public void deselectPackageSubview(){
		for(int i = 0; i<mLayout_item_package.getChildCount(); i++){
			if(i == nSelectedIndex){
				if(i == 0){
				Subview_Item_Package item = (Subview_Item_Package) mLayout_item_package.getChildAt(i);
				item.thumb_download.setImageResource(R.drawable.content_download_off);
				}
				
				else{
					Subview_Item_Package item = (Subview_Item_Package) mLayout_item_package.getChildAt(i);
					item.layer.setBackgroundResource(R.drawable.package_folder_off);
				}
				
			}
		}
	}

	/**
	 * Builds the content download dialog for the given kind; the positive button reloads
	 * nLastKind, the kind most recently loaded, rather than the kind argument.
	 */
	public Dialog onCreateDialog(int kind) {

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// The dialog is dismissed whichever button was pressed; only the positive button
				// also triggers the reload.
				dialog.dismiss();
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					startMakeContentList(nLastKind);
					break;

				}

			}

		};

		CustomDialog.Builder customBuilder = new CustomDialog.Builder(mContext);
		customBuilder.setListener(listener);
		customBuilder.setKind(kind);

		return customBuilder.create();
	}


	/**
	 * Package folder item that mirrors the sticker item, using the package list, the PACKAGE_POPUP
	 * and PACKAGE_POPUP_CLOSE commands, and its own disable and enable helpers.
	 */
	class Subview_Item_Package extends LinearLayout{

		public ImageView thumb, thumb_download, thumb_download_new;
		public LinearLayout layer;
		public FrameLayout thumb_layout_download;
		public int index = -1;
		public boolean bDiabled = false;
		
		public Subview_Item_Package(Context context) {
			super(context);
			init();
		}

		public Subview_Item_Package(Context context, AttributeSet attrs) {
			super(context, attrs);
			init();
		}
		
		private void init(){
			LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			addView(li.inflate(R.layout.controller_decorate_package_item, this, false));
			thumb = (ImageView) findViewById(R.id.img_package_thumb);
			layer = (LinearLayout) findViewById(R.id.layout_package_thumb_layer);
			thumb_download = (ImageView) findViewById(R.id.img_package_thumb_download);
			thumb_download_new = (ImageView) findViewById(R.id.img_package_thumb_download_new);
			thumb_layout_download = (FrameLayout) findViewById(R.id.layout_package_thumb_download);
			index = mLayout_item_package.getChildCount();
			
			setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if((!EditActivity.bNowProcessing) && (!bDiabled)){
						nSelectedIndex = index;
						
						for(int i = 0; i<mLayout_item_package.getChildCount(); i++){
							if(i == nSelectedIndex){
								if(i == 0){
								Subview_Item_Package item = (Subview_Item_Package) mLayout_item_package.getChildAt(i);
								item.thumb_download.setImageResource(R.drawable.content_download_off);
								}
								
								else{
									if((mArr_Package.get(index-1).period > 0) && 
										(isFinished(mArr_Package.get(index-1).period, Long.parseLong(mArr_Package.get(index-1).downloaddate))))
									{
										Toast.makeText(mContext, CS.EXPIRE_CONTENT(mContext), Toast.LENGTH_SHORT).show();							
										return;
									}
									else
									{
										Subview_Item_Package item = (Subview_Item_Package) mLayout_item_package.getChildAt(i);
										item.layer.setBackgroundResource(R.drawable.package_folder_off);
									}
								}
								
							}
						}
						// Runs after nSelectedIndex was set to this item, so it clears this item's
						// highlight; the branches below then reapply it.
						deselectPackageSubview();
						
						if(index == 0){
							
							onCreateDialog(Const.CONTENT_KIND_PACKAGE).show();
							
						}
						else{
							// The same toggle as in the sticker row, sharing bShowPopup with it;
							// the popup command carries the package's StoreDataLight entry as obj.
							if(!bShowPopup){
								layer.setBackgroundResource(R.drawable.package_folder_on);
								disableAnotherPackageChild(index);
								Message msg = Message.obtain();
								msg.what = RET_CMD_PACKAGE;
								msg.arg1 = Frame.Package.PACKAGE_POPUP;
								msg.obj = mArr_Package.get(index-1);
								mHandler.sendMessage(msg);
								bShowPopup = true;
							}
							else{
								enableAnotherPackageChild();
								deselectPackageSubview();
								Message msg = Message.obtain();
								msg.what = RET_CMD_PACKAGE;
								msg.arg1 = Frame.Package.PACKAGE_POPUP_CLOSE;
								msg.obj = mArr_Package.get(index-1);
								mHandler.sendMessage(msg);
								bShowPopup = false;

							}
						}
					}
				}
			});
			
			
		}
		
	}
	
	/**
	 * Dims every package child except index and marks it disabled, treating the download tile at
	 * child 0 the same way disableAnotherChild does.
	 */
	private void disableAnotherPackageChild(int index){
		for(int i = 0; i<mLayout_item_package.getChildCount(); i++){
			if(i != index){
				Subview_Item_Package item = (Subview_Item_Package) mLayout_item_package.getChildAt(i);
				if(i == 0){
				item.thumb_download.setImageResource(R.drawable.content_download_off);
				item.thumb_download.setAlpha(100);
				item.thumb_download_new.setAlpha(100);
				item.bDiabled = true;
				}
				else{
					item.layer.getBackground().setAlpha(100);
					item.thumb.setAlpha(100);
					item.bDiabled = true;
				}
				
			}
		}
	}
	
	/**
	 * Restores full alpha and enables every package child.
	 */
	public void enableAnotherPackageChild(){
		for(int i = 0; i<mLayout_item_package.getChildCount(); i++){
				Subview_Item_Package item = (Subview_Item_Package) mLayout_item_package.getChildAt(i);
				if(i == 0){
				item.thumb_download.setAlpha(255);
				item.thumb_download_new.setAlpha(255);
				item.bDiabled = false;
				}
				else{
					item.layer.getBackground().setAlpha(255);
					item.thumb.setAlpha(255);
					item.bDiabled = false;
				}
		}
	}
	
	/**
	 * Returns whether content downloaded at start, in epoch milliseconds, has passed its period in
	 * days. Callers parse start from the entry's downloaddate text, so non-numeric text throws
	 * NumberFormatException before this method is reached.
	 */
	public boolean isFinished(int _period, long start)
	{
		long downloaddate = start;
		long curdate = System.currentTimeMillis();
		// 86400000 is the number of milliseconds in one day; for example, a period of 7 adds
		// 604800000 to the download time.
		long period = _period * 86400000L;
		long limitday = downloaddate + period;
		// Reaching the exact limit instant already counts as expired.
		if(curdate >= limitday)
			return true;
		else
			return false;
		
	}
}
