/*
 * Lays out a three-tab picker for photo frame layouts. The static row and the dynamic row show
 * arrangement thumbnails drawn for the current picture count. The shape row holds a download slot,
 * then the downloaded shapes read from the content database, then the built-in shape images. Taps
 * on tabs and thumbnails become Messages sent to the Handler given to setHandler, using the four
 * command codes passed with it. After an item tap is sent, further item taps are ignored until
 * completeApplying is called. The shape row is built at construction, and setPicCount rebuilds all
 * three rows.
 */
package com.melnevex.framer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melnevex.contents.ContentDBUtil;
import com.melnevex.contents.StoreDataLight;
import com.melnevex.contents.SubCategoryData;
import com.melnevex.dialog.CustomDialog;
import com.melnevex.framer_e.EditActivity;
import com.melnevex.network.Const;
import com.melnevex.picq.R;
import com.melnevex.util.ImageProcessing;

import java.util.ArrayList;

public class ControllerFrame extends LinearLayout
{
	private final String TAG = this.getClass().getName();
	
	/**
	 * Thumbnail in the static row. Its index is the row's child count at construction, so it
	 * equals the item's position only if each item is added to the row before the next one is
	 * built.
	 */
	class Subview_Item_Arrange_static extends LinearLayout
	{
		public ImageView		thumb;
		public int		index = -1;
		
		public Subview_Item_Arrange_static(Context context)
		{
			super(context);
			init();
		}

		public Subview_Item_Arrange_static(Context context, AttributeSet attrs)
		{
			super(context, attrs);
			init();
		}

		private void init() {
			LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			addView(li.inflate(R.layout.controller_frame_item_arrange, this, false));
						
			thumb = (ImageView)findViewById(R.id.img_arrange_thumb);		
			index = mLayout_item_static_arrange.getChildCount();
			thumb.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// Taps are dropped while an earlier choice is still being applied; bapplying
					// is cleared only by completeApplying.
					if(bapplying == false)
					{
						// nSelectedIndex is one field shared by the static, dynamic and shape
						// rows, so every other item of this row is cleared.
						for(int i=0;i<mLayout_item_static_arrange.getChildCount();i++)
						{
							if(i != index)
							{
								Subview_Item_Arrange_static item = (Subview_Item_Arrange_static)mLayout_item_static_arrange.getChildAt(i);
								item.thumb.setBackgroundResource(R.drawable.scrollview_item_normal);
							}
						}
						
						// Set before sending, so a second tap that arrives before the handler runs
						// is dropped.
						bapplying = true;
						thumb.setBackgroundResource(R.drawable.scrollview_item_selected);
						nSelectedIndex = index;
						Message msg = Message.obtain();
						msg.what = RET_CMD_STATIC;
						// arg1 is always 1 here. arg2 is the tapped position, which is also the
						// template's position in FrameTemplates.arrTemplate[nPicCnt], because
						// thumbnails are added in template order.
						msg.arg1 = 1;
						msg.arg2 = nSelectedIndex;
						mHandler.sendMessage(msg);
					}
				}
			});
		}
	}
	
	/**
	 * Same as the static item, but for the dynamic row: it sends RET_CMD_DYNAMIC, and arg2 is the
	 * position in FrameTemplates.arrTemplate_r[nPicCnt].
	 */
	class Subview_Item_Arrange_dynamic extends LinearLayout
	{
		public ImageView		thumb;
		public int		index = -1;
		
		public Subview_Item_Arrange_dynamic(Context context)
		{
			super(context);
			init();
		}

		public Subview_Item_Arrange_dynamic(Context context, AttributeSet attrs)
		{
			super(context, attrs);
			init();
		}

		private void init() {
			LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			addView(li.inflate(R.layout.controller_frame_item_arrange, this, false));
						
			thumb = (ImageView)findViewById(R.id.img_arrange_thumb);		
			index = mLayout_item_dynamic_arrange.getChildCount();
			thumb.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					if(bapplying == false)
					{
						for(int i=0;i<mLayout_item_dynamic_arrange.getChildCount();i++)
						{
							if(i != index)
							{
								Subview_Item_Arrange_dynamic item = (Subview_Item_Arrange_dynamic)mLayout_item_dynamic_arrange.getChildAt(i);
								item.thumb.setBackgroundResource(R.drawable.scrollview_item_normal);
							}
						}
						
						bapplying = true;
						thumb.setBackgroundResource(R.drawable.scrollview_item_selected);
						nSelectedIndex = index;
						Message msg = Message.obtain();
						msg.what = RET_CMD_DYNAMIC;
						msg.arg1 = 1;
						msg.arg2 = nSelectedIndex;
						mHandler.sendMessage(msg);
					}
				}
			});
		}
	}
	
	/**
	 * Thumbnail in the shape row. Position 0 is the download slot, then downloaded shapes
	 * (bResource false, src set), then built-in shapes (bResource true); the flag picks which kind
	 * of message a tap sends.
	 */
	class Subview_Item_Arrange_shape extends LinearLayout
	{
		public ImageView		thumb;
		public ImageView		newDownload;
		public int		        index = -1;
		public boolean  bResource;
		public String   src;
		
		public Subview_Item_Arrange_shape(Context context)
		{
			super(context);
			init();
		}

		public Subview_Item_Arrange_shape(Context context, AttributeSet attrs)
		{
			super(context, attrs);
			init();
		}

		private void init() {
			LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			addView(li.inflate(R.layout.controller_frame_item_shape, this, false));
			
			bResource = true;
			thumb = (ImageView)findViewById(R.id.img_shape_thumb);		
			newDownload = (ImageView)findViewById(R.id.img_shape_thumb_new);
			index = mLayout_item_shape.getChildCount();
			thumb.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					if(bapplying == false)
					{						
						// Recorded before branching, so setItemBackground below leaves this item's
						// highlight alone.
						nSelectedIndex = index;
						// The download slot opens the content dialog instead of sending a message
						// and leaves bapplying unset, so later taps still work.
						if(index == 0)
						{
							thumb.setBackgroundResource(R.drawable.content_download_on);
						    onCreateDialog(Const.CONTENT_KIND_SHAPE).show();
						}
						else
						{
							if(bResource == true)
							{
    						    bapplying = true;
    						    thumb.setBackgroundResource(R.drawable.shape_background_selected);
    
    						    // Example with two downloaded shapes: positions 1 and 2 are
    						    // downloaded, so tapping position 3 sends arg2 = 3 - (2 + 1) = 0,
    						    // the first entry of Frame.ShapeArrange.ids_thumb.
    						    Message msg = Message.obtain();
   						        msg.what = RET_CMD_SHAPE;
						        msg.arg1 = Frame.Arrange.VALUE;
						        // position among the built-in shapes, after the download slot and the downloaded shapes
						        msg.arg2 = index - (mArr_downshape.size() + 1);
						        mHandler.sendMessage(msg);
							}
							else
							{
								bapplying = true;
	    						thumb.setBackgroundResource(R.drawable.shape_background_selected);
	    
	    						Message msg = Message.obtain();
	    						msg.what = RET_CMD_SHAPE;
								// A downloaded shape is identified by the src string read from the
								// content database, carried in obj, not by its position.
								msg.arg1 = Frame.Arrange.DOWNLOADVALUE;
								msg.obj = src;
								mHandler.sendMessage(msg);
							}
					    }
						// Clears the highlight on every other item from position 1 on; the
						// download slot at position 0 is never reset here.
						setItemBackground();
					}
				}
			});
		}
	}
	
	/**
	 * Message what codes for mHandler; all stay 0 until setHandler sets them.
	 */
	private int RET_CMD_FRAME;
	private int RET_CMD_STATIC;
	private int RET_CMD_DYNAMIC;
	private int RET_CMD_SHAPE;
    private Context mContext;
    private LinearLayout mLayout_menu;
    private LinearLayout mLayout_static;
    private LinearLayout mLayout_dynamic;
    private LinearLayout mLayout_shape;
    private LinearLayout mLayout_item_static_arrange;
    private LinearLayout mLayout_item_shape;
    private LinearLayout mLayout_item_dynamic_arrange;
	private Handler mHandler;
    private Button mBtn_static;
    private Button mBtn_dynamic;
    private Button mBtn_shape;
    
	/**
	 * Bitmaps for the static and dynamic rows, one per template and in the same order as the
	 * thumbnails.
	 */
	private ArrayList<Bitmap> mArr_static_arrange;
    private ArrayList<Bitmap> mArr_dynamic_arrange;
    private ArrayList<Bitmap> mArr_shape;
    /**
     * Downloaded shape records, replaced by startMakeContentList; its size sets where built-in
     * shapes start in the shape row.
     */
    private ArrayList<StoreDataLight> mArr_downshape;
    
    /**
     * Position of the last tapped item, or -1 for none; this one field serves all three rows.
     */
    private int nSelectedIndex;
    /**
     * Picture count from setPicCount. It indexes the template tables, and 0 leaves both
     * arrangement rows empty.
     */
    private int nPicCnt;

	private final int MODE_STATIC = 0;
	private final int MODE_DYNAMIC = 1;
	private final int MODE_SHAPE = 2;
	/**
	 * Thumbnail bitmap size in pixels; template percentages are scaled to it.
	 */
	private final int ITEM_WIDTH = 70;
	private final int ITEM_HEIGHT = 70;
	
    private int nStrokeWidth;
    private int nStrokeColor;
    
	/**
	 * True from an item tap until completeApplying; while it is true, item taps do nothing.
	 */
	private boolean bapplying;
	
	public ControllerFrame(Context context)
	{
		super(context);
		mContext = context;
		init();
	}

	public ControllerFrame(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		mContext = context;
		init();
	}

	private void init() 
	{
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		addView(li.inflate(R.layout.controller_frame, this, false));
		
		nSelectedIndex = -1;
		nPicCnt = 0;
		
		mArr_static_arrange = new ArrayList<Bitmap>();
		mArr_dynamic_arrange = new ArrayList<Bitmap>();
		mArr_shape = new ArrayList<Bitmap>();
		bapplying = false;

		mLayout_menu = (LinearLayout)findViewById(R.id.frame_menu_layout);
		mLayout_static = (LinearLayout)findViewById(R.id.controller_layout_static);
		mLayout_dynamic = (LinearLayout)findViewById(R.id.controller_layout_dynamic);
		mLayout_shape = (LinearLayout)findViewById(R.id.controller_layout_shape);
		mBtn_static = (Button)findViewById(R.id.btn_cf_static);
		mBtn_dynamic = (Button)findViewById(R.id.btn_cf_dynamic);
		mBtn_shape = (Button)findViewById(R.id.btn_cf_shape);
		
		mLayout_item_static_arrange = (LinearLayout)findViewById(R.id.arrange_static_additem);
		mLayout_item_dynamic_arrange = (LinearLayout)findViewById(R.id.arrange_dynamic_additem);
		mLayout_item_shape = (LinearLayout)findViewById(R.id.arrange_shape_additem);

		mArr_downshape = new ArrayList<StoreDataLight>();
		
		// Shows the static tab. mHandler is still null at this point, so no frame message is sent.
		setWidget(MODE_STATIC);
		setClickListener();
		
		// Builds the shape row now, so the download slot and built-in shapes appear before any
		// picture count is set.
		startMakeContentList();
	}

	/**
	 * Must be called after each sent choice is applied, or every later item tap is ignored.
	 */
	public void completeApplying()
	{
		bapplying = false;
	}
	
    /**
     * Adds one thumbnail per static bitmap in list order. The row must be empty first, as
     * setPicCount makes it, so each item's index matches its bitmap's position.
     */
    private void setSubview_item_arrange_static()
    {
    	for(int i=0;i<mArr_static_arrange.size();i++)
    	{
    		Bitmap bitmap = mArr_static_arrange.get(i);

   			Subview_Item_Arrange_static subitem = new Subview_Item_Arrange_static(mContext);
			subitem.thumb.setImageBitmap(bitmap);

			subitem.thumb.setBackgroundResource(R.drawable.scrollview_item_normal);
			mLayout_item_static_arrange.addView(subitem);
    	}
    }
    
    /**
     * Dynamic counterpart of setSubview_item_arrange_static, with the same empty-row and ordering
     * rule.
     */
    private void setSubview_item_arrange_dynamic()
    {
    	for(int i=0;i<mArr_dynamic_arrange.size();i++)
    	{
    		Bitmap bitmap = mArr_dynamic_arrange.get(i);

   			Subview_Item_Arrange_dynamic subitem = new Subview_Item_Arrange_dynamic(mContext);
			subitem.thumb.setImageBitmap(bitmap);

			subitem.thumb.setBackgroundResource(R.drawable.scrollview_item_normal);
			mLayout_item_dynamic_arrange.addView(subitem);
    	}
    }
    
    /**
     * Rebuilds the shape row from scratch: the download slot, then one item per downloaded shape,
     * then one per built-in thumbnail. Each item is added before the next is built, so its index
     * equals its position.
     */
    private void setSubview_item_arrange_shape()
    {
    	mLayout_item_shape.removeAllViews();
    	
    	Subview_Item_Arrange_shape subshape = new Subview_Item_Arrange_shape(mContext);
		subshape.thumb.setImageResource(R.drawable.content_download_off);
		subshape.newDownload.setVisibility(View.VISIBLE);
		// The slot gets no frame background, unlike the other items.
		subshape.thumb.setBackgroundDrawable(null);
		subshape.bResource = false;
		subshape.newDownload.setVisibility(View.VISIBLE);
	   	mLayout_item_shape.addView(subshape);
		
		ImageProcessing imgproc = new ImageProcessing(mContext);
		int i = 0;
    	for(i=0;i<mArr_downshape.size();i++)
    	{
   			Subview_Item_Arrange_shape subitem = new Subview_Item_Arrange_shape(mContext);
			subitem.thumb.setImageBitmap(imgproc.createBitmap(mArr_downshape.get(i).thumb_src));
			subitem.bResource = false;
			ContentDBUtil dbutil = new ContentDBUtil(mContext);
			// Each downloaded shape needs at least one subcategory row, because the first entry's
			// src is what a tap on it sends.
			ArrayList<SubCategoryData> arr = dbutil.getSubCategoryList(mArr_downshape.get(i).pid);
			subitem.src = arr.get(0).src;
			
	   		mLayout_item_shape.addView(subitem);
			subitem.newDownload.setVisibility(View.GONE);
			subitem.thumb.setBackgroundResource(R.drawable.shape_background_normal);
    	}
	    	
    	for(i=0;i<Frame.ShapeArrange.ids_thumb.length;i++)
    	{
     		Subview_Item_Arrange_shape subitem = new Subview_Item_Arrange_shape(mContext);
			subitem.thumb.setImageResource(Frame.ShapeArrange.ids_thumb[i]);
			subitem.bResource = true;
			subitem.newDownload.setVisibility(View.GONE);
		
		   	mLayout_item_shape.addView(subitem);
		
    		// Keeps a built-in shape highlighted across rebuilds when its position equals
    		// nSelectedIndex; downloaded shapes always start unhighlighted.
    		if(subitem.index == nSelectedIndex)
    			subitem.thumb.setBackgroundResource(R.drawable.shape_background_selected);
    		else
    			subitem.thumb.setBackgroundResource(R.drawable.shape_background_normal);
    	}
    }
    
	private void setClickListener()
	{
		// Tab buttons do nothing while EditActivity.bNowProcessing is set.
		mBtn_static.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(EditActivity.bNowProcessing == false)
				    setWidget(MODE_STATIC);
			}
		});
		
		mBtn_dynamic.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(EditActivity.bNowProcessing == false)
				    setWidget(MODE_DYNAMIC);
			}
		});
		
		mBtn_shape.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(EditActivity.bNowProcessing == false)
				    setWidget(MODE_SHAPE);
			}
		});
	}
	
	/**
	 * Draws the arrangement thumbnails for cnt pictures, in place of any earlier ones, and
	 * rebuilds the shape row; cnt also indexes the template tables, so it must be below their length.
	 */
	public void setPicCount(int cnt)
	{
		// Old bitmaps and thumbnails are dropped before drawing, so a row never mixes layouts for
		// two picture counts.
		nPicCnt = cnt;
		mArr_static_arrange.clear();
		mArr_dynamic_arrange.clear();
		mLayout_item_static_arrange.removeAllViews();
		mLayout_item_dynamic_arrange.removeAllViews();
		makeArrangeSample_static();
		makeArrangeSample_dynamic();
		setSubview_item_arrange_static();
		setSubview_item_arrange_dynamic();
		setSubview_item_arrange_shape();
		
	}
	
	/**
	 * Draws one thumbnail per layout for nPicCnt pictures. Each layout is a list of rectangles
	 * given in percent, filled grey and outlined white on a white background.
	 */
	private void makeArrangeSample_static()
	{
		if(nPicCnt > 0)
		{
	    	final float DEFAULT_STROKE_WIDTH = 3.0f;
	    	final int DEFAULT_STROKE_COLOR = Color.WHITE;
	    	final int DEFAULT_FILL_COLOR = Color.GRAY;
	    	Bitmap bitmap = null;
	    	Canvas canvas = null;
	    	Templates[] templates = null;
	    	Templates template = null;
	    	Rect curRect = null;

	    	Paint strokePaint = new Paint();
	    	strokePaint.setStyle(Style.STROKE);
	    	strokePaint.setStrokeWidth(DEFAULT_STROKE_WIDTH);
	    	strokePaint.setColor(DEFAULT_STROKE_COLOR);
	    	strokePaint.setAntiAlias(true);
	    	
	    	Paint fillPaint = new Paint();
	    	fillPaint.setStyle(Style.FILL);
	    	fillPaint.setColor(DEFAULT_FILL_COLOR);
	    	fillPaint.setAntiAlias(true);
	    	
	    	int loopmax = FrameTemplates.arrTemplate[nPicCnt].length;
			for(int i=0;i<loopmax;i++)
			{
				// RGB_565 has no alpha, so the white fill below serves as the background.
				bitmap = Bitmap.createBitmap(ITEM_WIDTH, ITEM_HEIGHT, Bitmap.Config.RGB_565);
				canvas = new Canvas(bitmap);
				canvas.drawColor(Color.WHITE);
				templates = (Templates[])FrameTemplates.arrTemplate[nPicCnt][i];
				for(int i2=0;i2<templates.length;i2++)
				{
					curRect = new Rect();
					template = templates[i2];
					// template coordinates are percentages of the thumbnail size
					curRect.left = (int)(template.left / 100.0f * ITEM_WIDTH);
					curRect.right = (int)(template.right / 100.0f * ITEM_WIDTH);
					curRect.top = (int)(template.top / 100.0f * ITEM_HEIGHT);
					curRect.bottom = (int)(template.bottom / 100.0f * ITEM_HEIGHT);
				    // Fill is drawn before stroke, so the outline stays visible on top.
				    canvas.drawRect(curRect, fillPaint);
			    	canvas.drawRect(curRect, strokePaint);
				}
				mArr_static_arrange.add(bitmap);
			}
		}
	}
	
	/**
	 * Like makeArrangeSample_static, but reads arrTemplate_r and rotates each rectangle by its
	 * template's degree.
	 */
	private void makeArrangeSample_dynamic()
	{
		if(nPicCnt > 0)
		{
	    	final float DEFAULT_STROKE_WIDTH = 3.0f;
	    	final int DEFAULT_STROKE_COLOR = Color.WHITE;
	    	final int DEFAULT_FILL_COLOR = Color.GRAY;
	    	Bitmap bitmap = null;
	    	Canvas canvas = null;
	    	Templates[] templates = null;
	    	Templates template = null;
	    	Rect curRect = null;

	    	Paint strokePaint = new Paint();
	    	strokePaint.setStyle(Style.STROKE);
	    	strokePaint.setStrokeWidth(DEFAULT_STROKE_WIDTH);
	    	strokePaint.setColor(DEFAULT_STROKE_COLOR);
	    	strokePaint.setAntiAlias(true);
	    	
	    	Paint fillPaint = new Paint();
	    	fillPaint.setStyle(Style.FILL);
	    	fillPaint.setColor(DEFAULT_FILL_COLOR);
	    	fillPaint.setAntiAlias(true);

	    	int loopmax = FrameTemplates.arrTemplate_r[nPicCnt].length;
			for(int i=0;i<loopmax;i++)
			{
				bitmap = Bitmap.createBitmap(ITEM_WIDTH, ITEM_HEIGHT, Bitmap.Config.RGB_565);
				canvas = new Canvas(bitmap);
				canvas.drawColor(Color.WHITE);
				templates = (Templates[])FrameTemplates.arrTemplate_r[nPicCnt][i];
				for(int i2=0;i2<templates.length;i2++)
				{
					curRect = new Rect();
					template = templates[i2];
					curRect.left = (int)(template.left / 100.0f * ITEM_WIDTH);
					curRect.right = (int)(template.right / 100.0f * ITEM_WIDTH);
					curRect.top = (int)(template.top / 100.0f * ITEM_HEIGHT);
					curRect.bottom = (int)(template.bottom / 100.0f * ITEM_HEIGHT);
					
					// rotate each rectangle around its own center
					Matrix matrix = new Matrix();
					// Example: a rect from 0,0 to 70,35 turns about the point 35,17, since 35 / 2
					// is 17 in integer division.
					matrix.postRotate(template.degree, curRect.left + (curRect.right - curRect.left) / 2, curRect.top + (curRect.bottom - curRect.top) / 2);
				    canvas.save();
				    // setMatrix replaces the canvas matrix rather than adding to it. The restore
				    // below puts back the saved matrix, so the next rectangle starts unrotated.
				    canvas.setMatrix(matrix);
				    
				    canvas.drawRect(curRect, fillPaint);
			    	canvas.drawRect(curRect, strokePaint);
			    	canvas.restore();
				}
				mArr_dynamic_arrange.add(bitmap);
			}
		}
	}

	/**
	 * The parameter is a tab mode; item selection is
	 * untouched here.
	 */
	private void setWidget(int mode)
	{
		// Every panel is hidden and every button dimmed first, so only the chosen tab ends up
		// active; any other mode value leaves all three hidden.
		mLayout_static.setVisibility(View.GONE);
		mLayout_dynamic.setVisibility(View.GONE);
		mLayout_shape.setVisibility(View.GONE);
		mBtn_static.setTextColor(0xFF929292);
		mBtn_dynamic.setTextColor(0xFF929292);
		mBtn_shape.setTextColor(0xFF929292);
		
		switch(mode)
		{
			case MODE_STATIC:
				mLayout_static.setVisibility(View.VISIBLE);
				mLayout_menu.setBackgroundResource(R.drawable.frame_menu1);
			    mBtn_static.setTextColor(0xFFD8D8D8);
	    		// RET_CMD_FRAME carries a visibility value in arg1: View.GONE for the static and
	    		// dynamic tabs, View.VISIBLE for the shape tab. The null check covers the call
	    		// from init, which runs before setHandler.
	    		if(mHandler != null)
				{
					Message msg = Message.obtain();
					msg.what = RET_CMD_FRAME;
					msg.arg1 = View.GONE;
					mHandler.sendMessage(msg);
				}
			    break;
			case MODE_DYNAMIC:
				mLayout_dynamic.setVisibility(View.VISIBLE);
				mLayout_menu.setBackgroundResource(R.drawable.frame_menu2);
				mBtn_dynamic.setTextColor(0xFFD8D8D8);
	    		if(mHandler != null)
				{
					Message msg = Message.obtain();
					msg.what = RET_CMD_FRAME;
					msg.arg1 = View.GONE;
					mHandler.sendMessage(msg);
				}
			    break;
			case MODE_SHAPE:
				mLayout_shape.setVisibility(View.VISIBLE);
				mLayout_menu.setBackgroundResource(R.drawable.frame_menu3);
				mBtn_shape.setTextColor(0xFFD8D8D8);
	    		if(mHandler != null)
				{
					Message msg = Message.obtain();
					msg.what = RET_CMD_FRAME;
					msg.arg1 = View.VISIBLE;
					mHandler.sendMessage(msg);
				}
			    break;
		}
	}
	
	/**
	 * Item taps send straight to mHandler, so this must run before the user can tap any item. The
	 * four codes become the what values of the sent messages.
	 */
	public void setHandler(Handler handler, int cmdFrame, int cmdStatic, int cmdDynamic, int cmdShape)
	{
		mHandler = handler;
		RET_CMD_FRAME = cmdFrame;
		RET_CMD_STATIC = cmdStatic;
		RET_CMD_DYNAMIC = cmdDynamic;
		RET_CMD_SHAPE = cmdShape;
	}
	
	private void setItemBackground()
	{
		// Starts at 1, so the download slot keeps whatever background it was given.
		for(int i=1;i<mLayout_item_shape.getChildCount();i++)
		{
			if(i != nSelectedIndex)
			{
				Subview_Item_Arrange_shape item = (Subview_Item_Arrange_shape)mLayout_item_shape.getChildAt(i);
				item.thumb.setBackgroundResource(R.drawable.shape_background_normal);
			}
		}
	}
	
	/**
	 * Builds the content dialog for the given kind. Every button first dismisses it; OK then
	 * reloads the downloaded list and rebuilds the shape row.
	 */
	public Dialog onCreateDialog(int kind) 
	{

	    DialogInterface.OnClickListener dialogAction = new DialogInterface.OnClickListener() 
	    {
		    @Override
		    public void onClick(DialogInterface dialog, int which) 
		    {
			    dialog.dismiss();
			    switch (which) 
			    {
			        case Dialog.BUTTON_POSITIVE: // OK버튼 클릭시
			        	startMakeContentList();
			            break;
			        case Dialog.BUTTON_NEGATIVE: // Cancel 버튼 클릭시 dismiss로 대화상자 닫기        
			            break;      
			    }    	
		    }
		};
		
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(mContext);
		customBuilder.setListener(dialogAction);
		customBuilder.setKind(kind);
		return customBuilder.create();
    }
    
    /**
     * Replaces mArr_downshape with the database's downloaded shape list and rebuilds the shape
     * row, so the built-in offset computed on a tap uses the new count.
     */
    private void startMakeContentList()
    {
 		ContentDBUtil dbUtil = new ContentDBUtil(mContext);
	    mArr_downshape = dbUtil.getDownloadedContentList_do_not_check_expire(Const.CONTENT_KIND_SHAPE);
    	setSubview_item_arrange_shape();
    }
}
