/*
 * Runs the photo-collage editing scene: it builds one PicElement per chosen image path, lays the
 * elements out from percentage templates, and routes arrangement, image-adjustment, sticker,
 * background, frame and save requests to the selected element or to all of them. The element and
 * sticker lists are shared by most methods; their order is the drawing order, and each item's
 * mIndex holds its position in its list. nSelectedIndex is also shared, and -1 there means nothing
 * is selected. Long jobs run on new threads between showWait and hideWait, which toggle
 * bNowProcessing and the wait child scene, and results return as Message objects to the Handler
 * given to setHandler, so that must be called before any of those paths run. setSort,
 * setStickerSort and setBoardFrame finish through attachFrame, which re-adds the frame sprite as
 * the last child so it draws above photos and stickers.
 */
package com.melnevex.framer_e;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melnevex.framer.Frame;
import com.melnevex.framer.FrameTemplates;
import com.melnevex.framer.Templates;
import com.melnevex.util.CS;
import com.melnevex.util.CV;
import com.melnevex.util.ImageProcessing;
import com.melnevex.util.Util;

import java.io.File;
import java.util.ArrayList;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.util.ScreenCapture;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.source.EmptyBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.bitmap.source.decorator.BaseBitmapTextureAtlasSourceDecorator;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.util.color.Color;
import org.andengine.util.color.ColorUtils;
import org.andengine.util.modifier.IModifier;

/*
 * 에디터 씬. 
 * 터치 등 모든 컨트롤러를 담당한다.
 * 엘리먼트를 가지고 있으며, 엘리먼트의 관리도 모두 담당한다.
 */

public class EditScene extends Scene implements IOnSceneTouchListener
{
	/* public 변수들 */
	public static EditScene instance =null;
	
	public int nMode;
	
	public final float DEFAULT_STROKE_WIDTH = 3f; //선 기본 굵기
	public final int DEFAULT_STROKE_COLOR = 0xFFFFFFFF; //선 기본 색상
	
	/**
	 * Static, so the chosen size outlives this instance; save() writes both values from the
	 * resolution preference and the capture callback reads them when it rescales the captured
	 * image.
	 */
	public static int saveResX; 		//저장 가로해상도
	public static int saveResY; 		//저장 세로해상도
	
	/**
	 * While true, onSceneTouchEvent acts on the HANDLE and SWAP controller states; showWait sets
	 * it, hideWait clears it, and setNowProcessing sets it directly.
	 */
	public boolean bNowProcessing = false;	//처리중이면 true			
	
	public Sprite mFrame; 					//액자
	
	float lastX = 0;
	float lastY = 0;
	
	
	/* private 변수들 */
	private ArrayList<String> mArr_Medias;	//사진 정보 참조 리스트
	/**
	 * List order is the drawing order of stickers; setStickerSort and deleteSticker copy each
	 * position into the sticker's mIndex.
	 */
	private ArrayList<Sticker> mStickers;	//스티커 배열
	/**
	 * Holds only elements whose image loaded; setZOrder and setSort keep each element's mIndex
	 * equal to its list position, and later positions are attached later so they draw on top.
	 */
	private ArrayList<PicElement> mElements;	//사진 객체 배열
	/**
	 * -1 means no photo is selected; most editing methods then show a toast, while getters such as
	 * getStrokeWidth index the list directly and need a valid selection.
	 */
	private int nSelectedIndex; 			//지금 선택된 객체의 인덱스
	/**
	 * addSticker skips the sticker at this position; init sets it to -1, so with that value every
	 * sticker is reattached.
	 */
	private int nSelectedStickerIndex;
	/**
	 * Second index into FrameTemplates.arrTemplate or arrTemplate_r; the first index is the number
	 * of photo paths.
	 */
	private int nArrangeNum;				//재배치 정보를 저장
	
	private WaitScene waitScene;			// 대기씬
    
    private Sprite mBackgroundSprite;       //배경 컨트롤
	private int nBackgroundIndex;
    
    private Sprite LogoSprite; 				// 로고컨트롤
	
	private Camera mCamera;
	private Context mContext;
	private Handler mHandler;				// 메시지 전달용 핸들러
	
	/**
	 * Used as Message.what for the controller-value messages; arg1 then carries the sub-command
	 * and arg2 the value, where one is sent.
	 */
	private int mRetCmd;					// 컨트롤러 값 전달용 커맨드ID
	
	
	/* 터치 컨트롤러 상태 */
	public final static int TOUCH_CTRL_INIT = -1;
	public final static int TOUCH_CTRL_HANDLE = 0;
	public final static int TOUCH_CTRL_SCENE = 1;
	public final static int TOUCH_CTRL_SPRITE = 2;
	public final static int TOUCH_CTRL_SWAP = 3;
	
	/**
	 * Static, so one value is shared by every instance; init starts it at TOUCH_CTRL_SPRITE and
	 * the SWAP case of onSceneTouchEvent returns it there.
	 */
	public static int nTouchControllerID;
    
	/* 메소드들 */
	public EditScene(Camera camera, Context ctx)
	{
		super();
		
		// Set before init so the static reference is already available to code that reaches the
		// scene through EditScene.instance; end() clears it.
		instance= this;
		
		mCamera= camera;
		mContext= ctx;
		
		init();
	}
	
	private void init()
	{
		// One WaitScene is created per editor and reused by every showWait and hideWait pair.
		waitScene= new WaitScene(mCamera);
		bNowProcessing= false;
		
		// The scene receives its own touches here; touches on single entities go through the touch
		// areas registered in setSort and the register helpers.
		this.setOnSceneTouchListener(this);
		
		mStickers= new ArrayList<Sticker>();
		
		nTouchControllerID= TOUCH_CTRL_SPRITE;
		
		nSelectedIndex= -1; //아무것도 선택안된 상태
		nSelectedStickerIndex= -1;
		
		nBackgroundIndex= 0;
		
		// mElements is created once and emptied, so a repeated init starts with no elements.
		if(mElements== null)
			mElements= new ArrayList<PicElement>();
		
		mElements.clear();
		
		 // Plain white until initMakeElement loads the default pattern background.
		 setBackground(new Background(Color.WHITE));
	}
	
	public void setNowProcessing(boolean bProcessing)
	{
		bNowProcessing = bProcessing;
	}
	
	public void showWait()
	{
		
		// The flag is set on the calling thread before the worker starts, so touches are already
		// gated when this method returns.
		bNowProcessing= true;
		
		Thread thread = new Thread(new Runnable(){			
			
			@Override
            public void run() {
				
				// START_PROCESSING is sent before the wait scene is attached; mHandler must
				// already be set through setHandler or this worker throws.
				Message message = Message.obtain();
				message.what = Frame.Etc.START_PROCESSING;
				mHandler.sendMessage(message);
				
				setChildScene(waitScene);
				waitScene.start();							
            }
        });
       
        thread.start();
	}
	
	public void hideWait()
	{
		// Stops the wait animation and clears the flag but leaves the child scene in place;
		// clearSubScene removes it and posts END_PROCESSING.
		waitScene.stop();
		bNowProcessing= false;
	}
	
	public void clearSubScene()
	{
		waitScene.detachChildren();
		clearChildScene();
		
		Message message = Message.obtain();
		message.what = Frame.Etc.END_PROCESSING;
		mHandler.sendMessage(message);
	}
	
	/*
	 * 엘리먼트 관리
	 */
	
	public void setPhotos(ArrayList<String> arr)
	{
		// Each new photo list resets the arrangement to template column 0 before the elements are
		// built on a worker thread.
		mArr_Medias= arr;
    	nArrangeNum= 0;
    	
    	initMakeElement();
	}
	
	private void initMakeElement()
	{
		
		// Runs off the calling thread: the wait scene is shown, the default pattern becomes the
		// background, and one element per path is created, then attached with a rotation
		// animation.
		Thread thread = new Thread(new Runnable(){			
			
			@Override
            public void run() {
				
				showWait();			
				setBoardBackground(Frame.Etc.DEFAULT_BACKGROUND_NUM);
				
				Templates template[]= null;
				
				// The row is the count of paths, not of loaded elements; the column is
				// nArrangeNum, so template[i] gives the slot of the i-th path.
				template= (Templates[])FrameTemplates.arrTemplate[mArr_Medias.size()][nArrangeNum];
				
				for(int i=0; i<mArr_Medias.size(); i++)
				{
					RectF curRect = new RectF();
					
					// Template edges are percentages of the camera size; for example left 25 on a
					// 720-wide camera gives 25 / 100 * 720 = 180.
					curRect.left= (float)template[i].left / (float)100 * mCamera.getWidth();
					curRect.right= (float)template[i].right / (float)100 * mCamera.getWidth();
					curRect.top= (float)template[i].top / (float)100 * mCamera.getHeight();
					curRect.bottom= (float)template[i].bottom / (float)100 * mCamera.getHeight();
					
					String imgPath = mArr_Medias.get(i);
					
					PicElement element= new PicElement(curRect, imgPath, i, Frame.ArrangeKind.ARRANGE_STATIC);			
					
					// Images that fail to load are skipped, so mElements can hold fewer entries
					// than mArr_Medias.
					if(element.bLoadSuccess)
					{
						mElements.add(element);
					}
				}

				for(int i= 0; i<mElements.size(); i++)
				{
					template = (Templates[])FrameTemplates.arrTemplate[mArr_Medias.size()][nArrangeNum];
					PicElement element = mElements.get(i);
					// Each sprite turns from 0 to its template's degree over 0.8 seconds, and
					// sprites are attached in list order.
					element.mMainSprite.registerEntityModifier(new RotationModifier(0.8f, 0, template[i].degree));
					attachChild(element.mMainSprite);
				}
		
				hideWait();
            }
        });
       
        thread.start();
	}
	
	/**
	 * Moves the element to the end of the list, the topmost drawing position, then renumbers every
	 * mIndex; for [A, B, C] and index 0 the list becomes [B, C, A] and the selection becomes 2.
	 * The scene's children are not reordered here; setSort does that.
	 */
	public void setZOrder(int index)
	{
		PicElement element = mElements.remove(index);
		mElements.add(element);
		
		for(int i=0; i<mElements.size(); i++)
		{
			mElements.get(i).mIndex = i;
		}
		
		nSelectedIndex = mElements.size()-1;
		
	}
	
	public void setIndex(int nIndex)
	{
		nSelectedIndex= nIndex;
	}
	
	public void setSort()
	{
		// Clears every touch area and child before rebuilding, so anything not re-added below is
		// no longer attached or touchable.
		getTouchAreas().clear();
		detachChildren();
		
		// The engine lock keeps the update thread from walking the child list while it is rebuilt.
		Engine.EngineLock engineLock = EditActivity.instance.getEngine().getEngineLock();
		engineLock.lock();
		
		for(int i= 0; i<mElements.size(); i++)
		{			
			// Attaching in list order makes later elements draw over earlier ones.
			attachChild(mElements.get(i).mMainSprite);
			
			mElements.get(i).mIndex = i;
		}
		
		// Touch areas are registered from the last element to the first, the reverse of the
		// drawing order.
		for(int i= mElements.size()-1; i>-1; i--)
		{
			registerTouchArea(mElements.get(i).mMainSprite);
		}
		
		// Stickers are attached after the photos and the frame after both, so the frame ends as
		// the last child.
		addSticker();
		
		attachFrame();
		
		engineLock.unlock();
	}
	
	/**
	 * Hides the handle and toggle on every element except except_index; passing -1 hides all of
	 * them.
	 */
	public void hideHandleAnotherSprite(int except_index)
	{
		for(int i= 0; i<mElements.size(); i++)
		{			
			if(i!= except_index)
			{
				mElements.get(i).mHandle.setVisible(false);
				mElements.get(i).mOrgToggle.setVisible(false);
			}
		}
	}
	
	public void hideHandleAnotherSticker(int except_index)
	{
		for(int i= 0; i<mStickers.size(); i++)
		{			
			if(i!= except_index)
				mStickers.get(i).mHandle.setVisible(false);
		}
	}
	
	public void hideDeleteAnotherSticker(int except_index)
	{
		for(int i= 0; i<mStickers.size(); i++)
		{			
			if(i!= except_index)
				mStickers.get(i).mDelete.setVisible(false);
		}
	}
	
	/**
	 * Leaves only the dragged element's sprite touchable; registerTouchAreaSprite registers the
	 * others again.
	 */
	public void unregisterTouchAreaAnotherSprite(int except_index)
	{
		for(int i=0; i<mElements.size(); i++)
		{
			if(i!= except_index)			
				unregisterTouchArea(mElements.get(i).mMainSprite);
		}
	}
	
	/**
	 * Registers from last to first, as setSort does; pass -1 to register every element's sprite.
	 */
	public void registerTouchAreaSprite(int except_index)
	{
		for(int i= mElements.size()-1; i>-1; i--)
		{
			if(i!= except_index)
				registerTouchArea(mElements.get(i).mMainSprite);
		}
	}
	
	/**
	 * Registers both the handle and the toggle of every element other than except_index; the swap
	 * case of onSceneTouchEvent passes -1.
	 */
	public void registerTouchAreaHandleSprite(int except_index)
	{
		for(int i= mElements.size()-1; i>-1; i--)
		{
			if(i!= except_index)		
			{
				registerTouchArea(mElements.get(i).mHandle);
				
				registerTouchArea(mElements.get(i).mOrgToggle);
			}
		}
	}
	
	/**
	 * Hit-tests the point against every other element's sprite bounds from the end of the list
	 * down, so the topmost match wins; bounds are getX and getY plus width and height, with no
	 * rotation applied.
	 */
	public void checkSwap(int index, float x, float y)
	{
		boolean bselected= false;
		
		for(int i= mElements.size()-1; i>-1; i--)
		{
			if(i!= index)
			{
				PicElement element_target= mElements.get(i);
				
				if(x> element_target.mMainSprite.getX() && y>element_target.mMainSprite.getY() && 
						x< element_target.mMainSprite.getX()+element_target.mMainSprite.getWidth() && y< element_target.mMainSprite.getY()+element_target.mMainSprite.getHeight())
				{
					// Shows the swap highlight on the element that was hit, then hides it on all
					// the others; when nothing is hit, every highlight is hidden.
					showSwapFrame(i);
					
					hideSwapFrame(i);
					
					bselected= true;
					break;
				}
			}
		}
		
		if(!bselected)
			hideSwapFrame(-1);
	}
	
	/**
	 * Uses the same top-down hit test as checkSwap; on a hit, the image content and the adjustment
	 * values of the two elements are exchanged, while each element keeps its slot position and
	 * size.
	 */
	public void swapImg(int index, float x, float y)
	{
		Util.flurry("EDIT_swap images", "Event", "이미지 교환");
		
		for(int i= mElements.size()-1; i>-1; i--)
		{
			if(i!= index)
			{
				PicElement element_target= mElements.get(i);
				
				if(x> element_target.mMainSprite.getX() && y>element_target.mMainSprite.getY() && 
						x< element_target.mMainSprite.getX()+element_target.mMainSprite.getWidth() && y< element_target.mMainSprite.getY()+element_target.mMainSprite.getHeight())
				{
					
					showWait();
					
					PicElement element_source = mElements.get(index);
					PicElement element_dest = mElements.get(i);
					
					// element_source's values are copied out before its fields are overwritten with element_dest's.
					Bitmap mBitmap = Bitmap.createBitmap(element_source.mBitmap);
					boolean bEffected = element_source.bEffected;
					boolean bRevisioned = element_source.bRevisioned;
					int nBrightness = element_source.nBrightness;
					int nContrast = element_source.nContrast;
					int nSaturation = element_source.nSaturation;
					String mStrImgPath= new String(element_source.mStrImgPath);
					int nEffectNum= element_source.nEffectNum;
					
					
					mElements.get(index).mBitmap = Bitmap.createBitmap(element_dest.mBitmap);
					mElements.get(index).bEffected = element_dest.bEffected;
					mElements.get(index).bRevisioned = element_dest.bRevisioned;
					mElements.get(index).nBrightness = element_dest.nBrightness;
					mElements.get(index).nContrast = element_dest.nContrast;
					mElements.get(index).nSaturation = element_dest.nSaturation;
					mElements.get(index).mStrImgPath= new String(element_dest.mStrImgPath);
					mElements.get(index).nEffectNum= element_dest.nEffectNum;
					// Rotation and both flips are reset on both sides, so each swapped image
					// arrives upright and unflipped.
					mElements.get(index).nBitmapRotation = 0;
					mElements.get(index).bVerticalFlip = false;
					mElements.get(index).bHorizonFlip = false;
					
					// Rebuilds the display from the fields just assigned, so it must follow all
					// the assignments above.
					mElements.get(index).reloadBitmapForSwap();
					
					mElements.get(i).mBitmap = mBitmap;
					mElements.get(i).bEffected = bEffected;
					mElements.get(i).bRevisioned = bRevisioned;
					mElements.get(i).nBrightness = nBrightness;
					mElements.get(i).nContrast = nContrast;
					mElements.get(i).nSaturation = nSaturation;
					mElements.get(i).mStrImgPath= new String(mStrImgPath);
					mElements.get(i).nEffectNum= nEffectNum;
					mElements.get(i).nBitmapRotation = 0;
					mElements.get(i).bVerticalFlip = false;
					mElements.get(i).bHorizonFlip = false;
					
					mElements.get(i).reloadBitmapForSwap();										
					
					// Clears the selection outline on the element that received the drop.
					mElements.get(i).mSelectFrame.setVisible(false);
					
					hideSwapFrame(-1);
					
					// Rebuilds children and touch areas after the exchange, which also puts the
					// frame back on top.
					setSort();
					
					hideWait();
					// Stops after the first hit; when no element is under the point, nothing
					// changes and the wait scene is never shown.
					return;
				}
			}
		}	
	}
	
	public void hideSelectFrame(int except_index)
	{
		for(int i=0; i<mElements.size(); i++)
		{
			if(i!= except_index)			
				mElements.get(i).mSelectFrame.setVisible(false);
		}
	}
	
	public void hideSelectFrame_Sticker(int except_index)
	{
		for(int i=0; i<mStickers.size(); i++)
		{
			if(i!= except_index)			
				mStickers.get(i).mOutline.setVisible(false);
		}
	}
	
	public void hideSwapFrame(int except_index)
	{
		for(int i=0; i<mElements.size(); i++)
		{
			if(i!= except_index)			
				mElements.get(i).hideSwapSelected();
		}
	}
	
	public void showSwapFrame(int index)
	{
		mElements.get(index).showSwapSelected();
	}
	
	public void showSelectFrame(int index)
	{
		mElements.get(index).mSelectFrame.setVisible(true);
	}
	
	/*
	 * 이미지 처리 관련
	 */
	public void scaling(final int scalingratio)
	{
		// Passes the ratio straight to the selected element during the drag; scaling_finish does
		// the checks and shows the wait scene.
		if(nSelectedIndex != -1)
			mElements.get(nSelectedIndex).scaling(scalingratio);
	}
	
	public void scaling_finish()
	{
		Util.flurry("EDIT_bitmap scaling", "Event", "비트맵 크기조정");
		
		// Original mode blocks the operation unless the element uses a shape arrangement; both
		// refusals only show a toast.
		if(nSelectedIndex== -1)
		{
			Toast.makeText(EditActivity.instance, CS.SELECT_PHOTO(EditActivity.instance), Toast.LENGTH_SHORT).show();
		}
		else if(mElements.get(nSelectedIndex).bOrgMode && (mElements.get(nSelectedIndex).getArrangeKind() != Frame.ArrangeKind.ARRANGE_SHAPE))
			Toast.makeText(EditActivity.instance, CS.NOTAVAILABLE_ORGMODE(EditActivity.instance), Toast.LENGTH_SHORT).show();
		else
		{
			showWait();		
			mElements.get(nSelectedIndex).scaling_finish();		
			hideWait();
		}
	}
	
	public void rotate(final int dir)
	{
		Util.flurry("EDIT_rotate image", "Event", "이미지 회전");
		
		if(nSelectedIndex== -1)
		{
			Toast.makeText(EditActivity.instance, CS.SELECT_PHOTO(EditActivity.instance), Toast.LENGTH_SHORT).show();
		}
		else if(mElements.get(nSelectedIndex).bOrgMode && (mElements.get(nSelectedIndex).getArrangeKind() != Frame.ArrangeKind.ARRANGE_SHAPE))
			Toast.makeText(EditActivity.instance, CS.NOTAVAILABLE_ORGMODE(EditActivity.instance), Toast.LENGTH_SHORT).show();
		else
		{
			// Runs on the calling thread, so the wait scene is shown and hidden around a
			// synchronous rotate.
			showWait();		
			mElements.get(nSelectedIndex).rotate(dir);		
			hideWait();	
		}
		
	}
	

	// 밝기, 대비, 채도, 효과를 별도 스레드에서 적용하기위함
	public void apply(final int nKind, final int[] options)
	{
		// The options layout depends on nKind: CONTRAST, BRIGHTNESS, SATURATION and EFFECTAPPLYALL
		// read options[0]; EFFECT reads options[0] as the element index and options[1] as the
		// effect; REVAPPLYALL reads brightness, contrast and saturation from options[0] to
		// options[2].
		if(nSelectedIndex== -1)
		{
			Toast.makeText(EditActivity.instance, CS.SELECT_PHOTO(EditActivity.instance), Toast.LENGTH_SHORT).show();
		}
		else
		{
			Thread thread = new Thread(new Runnable(){			
				
				@Override
	            public void run()
				{					
					showWait();
					
					// An unknown kind does no work, but the wait scene is still shown and hidden.
					switch(nKind)
					{
						case Frame.Apply.CONTRAST: contrast(options[0]);
						break;
						case Frame.Apply.BRIGHTNESS: brightness(options[0]);
						break;
						case Frame.Apply.SATURATION: saturation(options[0]);
						break;						
						case Frame.Apply.EFFECT: setEffect(options[0], options[1]);
						break;
						case Frame.Apply.EFFECTAPPLYALL:applyAll_effect(options[0]);
						break;
						case Frame.Apply.REVAPPLYALL:applyAll(options[0], options[1], options[2]);
						break;
					}
					
					hideWait();
	            }
	        });
	       
	        thread.start();
			
		}
	}
	
	public void contrast(int value)
	{
		Util.flurry("EDIT_revision contrast", "Event", "대비값 조정");
		
		if(nSelectedIndex== -1)
		{
			Toast.makeText(EditActivity.instance, CS.SELECT_PHOTO(EditActivity.instance), Toast.LENGTH_SHORT).show();
		}
		else
			mElements.get(nSelectedIndex).setContrast(value);
	}
	
	public void brightness(int value)
	{
		Util.flurry("EDIT_revision brightness", "Event", "밝기값 조정");
		
		if(nSelectedIndex== -1)
		{
			Toast.makeText(EditActivity.instance, CS.SELECT_PHOTO(EditActivity.instance), Toast.LENGTH_SHORT).show();
		}
		else
			mElements.get(nSelectedIndex).setBrightness(value);
	}
	
	public void saturation(int value)
	{
		Util.flurry("EDIT_revision saturation", "Event", "채도값조정");
		
		if(nSelectedIndex== -1)
		{
			Toast.makeText(EditActivity.instance, CS.SELECT_PHOTO(EditActivity.instance), Toast.LENGTH_SHORT).show();
		}
		else
			mElements.get(nSelectedIndex).setSaturation(value);
	}
	
	/**
	 * Copies the three values to every element except the selected one and rebuilds each of those
	 * revised bitmaps; the selected element is left as it is.
	 */
	public void applyAll(int brightness, int contrast, int saturation)
	{
		if(nSelectedIndex== -1)
		{
			Toast.makeText(EditActivity.instance, CS.SELECT_PHOTO(EditActivity.instance), Toast.LENGTH_SHORT).show();
		}
		else
		{
			for(int i=0; i<mElements.size(); i++)
			{
				if(i!= nSelectedIndex)	
				{
					mElements.get(i).nBrightness= brightness;
					mElements.get(i).nContrast= contrast;
					mElements.get(i).nSaturation= saturation;
					
					mElements.get(i).setRevisionBitmap();
				}
			}
		}
	}
	
	public void reset_revision()
	{
		if(nSelectedIndex== -1)
		{
			Toast.makeText(EditActivity.instance, CS.SELECT_PHOTO(EditActivity.instance), Toast.LENGTH_SHORT).show();
		}
		else
		{
			// Restores the CV defaults on the selected element only and rebuilds its bitmap.
			mElements.get(nSelectedIndex).nBrightness= CV.BRIGHTNESS_DEFAULT;
			mElements.get(nSelectedIndex).nContrast= CV.CONTRAST_DEFAULT;
			mElements.get(nSelectedIndex).nSaturation= CV.SATURATION_DEFAULT;
			mElements.get(nSelectedIndex).setRevisionBitmap();
		}	
	}
	
	/**
	 * The guard checks the selection, but the effect goes to nIndex, which lets applyAll_effect
	 * reach elements other than the selected one.
	 */
	public void setEffect(int nIndex, int effect)
	{
		if(nSelectedIndex== -1)
		{
			Toast.makeText(EditActivity.instance, CS.SELECT_PHOTO(EditActivity.instance), Toast.LENGTH_SHORT).show();
		}
		else
		{
			Util.flurry("EDIT_set effect", "Event", "효과적용. 효과 번호 :"+effect);
			
			mElements.get(nIndex).setEffect(effect);
		}
	}
	
	public void reset_effect()
	{
		if(nSelectedIndex== -1)
		{
			Toast.makeText(EditActivity.instance, CS.SELECT_PHOTO(EditActivity.instance), Toast.LENGTH_SHORT).show();
		}
		else
		{
			// Resetting is done by setting Frame.Effect.NORMAL on the selected element.
			setEffect(nSelectedIndex, Frame.Effect.NORMAL);		
		}
	}
	
	public void applyAll_effect(int effectnum)
	{
		if(nSelectedIndex== -1)
		{
			Toast.makeText(EditActivity.instance, CS.SELECT_PHOTO(EditActivity.instance), Toast.LENGTH_SHORT).show();
		}
		else
		{
			for(int i=0; i<mElements.size(); i++)
			{
				if(i!= nSelectedIndex)	
				{
					setEffect(i, effectnum);
				}
			}
		}	
	}
	
	public int getSelected()
	{
		return nSelectedIndex;
	}
	
	/**
	 * Works in two phases on a worker thread: sprites are hidden while each element gets its new
	 * slot, then shown and turned to the template angle, and ARRANGE_COMPLETE is sent after two
	 * 800 ms sleeps.
	 */
	public void setStaticArrange(int index)
	{
		nArrangeNum= index;
		
		Thread thread = new Thread(new Runnable(){			
			
			@Override
			public void run() {
					
				showWait();
				
				for(int i= 0; i<mElements.size(); i++)
				{
					PicElement element= mElements.get(i);
					element.mMainSprite.setVisible(false);
				}
				
				Templates template[]= null;
				
				template= (Templates[])FrameTemplates.arrTemplate[mArr_Medias.size()][nArrangeNum];
				
				for(int i=0; i<mElements.size(); i++)
				{
					RectF curRect = new RectF();
					
					curRect.left= (float)template[i].left / (float)100 * mCamera.getWidth();
					curRect.right= (float)template[i].right / (float)100 * mCamera.getWidth();
					curRect.top= (float)template[i].top / (float)100 * mCamera.getHeight();
					curRect.bottom= (float)template[i].bottom / (float)100 * mCamera.getHeight();
					
					
					PicElement element= mElements.get(i);
					// Choosing a template takes every element out of original mode.
					element.bOrgMode= false;
					element.updateForArrange(curRect, Frame.ArrangeKind.ARRANGE_STATIC);
				}
				
				try {
					// Sleeps on the worker thread, so rendering continues while the sprites are
					// hidden.
					Thread.sleep(800);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				
				for(int i= 0; i<mElements.size(); i++)
				{
					PicElement element= mElements.get(i);					
					element.mMainSprite.setVisible(true);
				}
			
				// The wait scene is removed before arrange runs, so the user sees the elements
				// turn.
				hideWait();
				
				for(int i= 0; i<mElements.size(); i++)
				{
					// Reads the same template row and column as above; element i takes slot i.
					template = (Templates[])FrameTemplates.arrTemplate[mArr_Medias.size()][nArrangeNum];
					PicElement element = mElements.get(i);
					element.arrange(template[i].degree);
				}						
				
				try {
					Thread.sleep(800);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}	
				
				sendArrangeCompleteMessage();
				
				Util.flurry("EDIT_set static arrange", "Event", "고정틀로 변경. 템플릿 번호 : "+nArrangeNum);
			}
		});
       
        thread.start();		
	}
	
	/**
	 * Follows the same sequence as setStaticArrange but uses arrTemplate_r and ARRANGE_DYNAMIC,
	 * and each sprite also gets a 0.1-second fade from alpha 1 to 0 before it is hidden.
	 */
	public void setDynamicArrange(int index)
	{
		nArrangeNum= index;
		
		Thread thread = new Thread(new Runnable(){			
			
			@Override
			public void run() {
					
				showWait();
				
				for(int i= 0; i<mElements.size(); i++)
				{
					PicElement element= mElements.get(i);
					element.mMainSprite.registerEntityModifier(new AlphaModifier(0.1f, 1, 0));
					element.mMainSprite.setVisible(false);
				}
				
				Templates template[]= null;
				
				template= (Templates[])FrameTemplates.arrTemplate_r[mArr_Medias.size()][(nArrangeNum)];
				
				for(int i=0; i<mElements.size(); i++)
				{
					RectF curRect = new RectF();
					
					curRect.left= (float)template[i].left / (float)100 * mCamera.getWidth();
					curRect.right= (float)template[i].right / (float)100 * mCamera.getWidth();
					curRect.top= (float)template[i].top / (float)100 * mCamera.getHeight();
					curRect.bottom= (float)template[i].bottom / (float)100 * mCamera.getHeight();
					
					
					PicElement element= mElements.get(i);
					element.bOrgMode= false;
					element.updateForArrange(curRect, Frame.ArrangeKind.ARRANGE_DYNAMIC);
				}
				
				try {
					Thread.sleep(800);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				for(int i= 0; i<mElements.size(); i++)
				{
					PicElement element= mElements.get(i);					
					element.mMainSprite.setVisible(true);
				}
			
				
				hideWait();
				
				for(int i= 0; i<mElements.size(); i++)
				{
					template = (Templates[])FrameTemplates.arrTemplate_r[mArr_Medias.size()][nArrangeNum];
					PicElement element = mElements.get(i);
					element.arrange(template[i].degree);
				}							
				
				try {
					Thread.sleep(800);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				sendArrangeCompleteMessage();
				
				Util.flurry("EDIT_set dynamic arrange", "Event", "자유틀로 변경. 템플릿 번호 : "+nArrangeNum);
			}
		});
       
        thread.start();
	}
	
	/**
	 * Runs synchronously; ARRANGE_COMPLETE is sent in both branches, so the receiver gets it even
	 * when nothing is selected.
	 */
	public void setShapeArrange(int index)
	{
		if(nSelectedIndex== -1)
		{
			Toast.makeText(EditActivity.instance, CS.SELECT_PHOTO(EditActivity.instance), Toast.LENGTH_SHORT).show();
			
			sendArrangeCompleteMessage();
		}
		else
		{
			// This overload passes an index with an empty path; the String overload passes -1 with
			// a path.
			mElements.get(nSelectedIndex).updateForShapeArrange(index, "");
			sendArrangeCompleteMessage();
			
			Util.flurry("EDIT_set shape arrange_res", "Event", "도형틀(리소스)로 변경. 템플릿 번호 : "+index);
			
		}
	}
	
	public void setShapeArrange(String src)
	{
		if(nSelectedIndex== -1)
		{
			Toast.makeText(EditActivity.instance, CS.SELECT_PHOTO(EditActivity.instance), Toast.LENGTH_SHORT).show();
			
			sendArrangeCompleteMessage();
		}
		else
		{
			mElements.get(nSelectedIndex).updateForShapeArrange(-1, src);
			sendArrangeCompleteMessage();	
			
			Util.flurry("EDIT_set shape arrange_dl", "Event", "도형틀(다운로드)로 변경. 템플릿 경로 : "+src);
			
		}
	}
	
	/**
	 * With no selection it still reports ARRANGE_COMPLETE; otherwise, on a worker thread, an
	 * element in original mode recomputes that mode and any other element is reset through
	 * updateForArrange(null, -1) and arrange(-1).
	 */
	public void setRestoreArrange()
	{
		if(nSelectedIndex== -1)
		{
			Toast.makeText(EditActivity.instance, CS.SELECT_PHOTO(EditActivity.instance), Toast.LENGTH_SHORT).show();
			
			sendArrangeCompleteMessage();
		}
		else
		{
			Thread thread = new Thread(new Runnable(){			
				
				@Override
				public void run() {
						
					showWait();
					
					
					if(mElements.get(nSelectedIndex).bOrgMode)
					{
						mElements.get(nSelectedIndex).computeOrgMode();
					}
					else
					{
						mElements.get(nSelectedIndex).updateForArrange(null, -1);
						mElements.get(nSelectedIndex).arrange(-1);
					}
					
							
					try {
						Thread.sleep(800);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}	
					
					hideWait();
					sendArrangeCompleteMessage();
				}				
			});
	       
	        thread.start();
		}
		
	}
	
	/**
	 * Shows no toast, so without a selection the call does nothing; the width goes to the
	 * element's mFrame directly, not through the element's setStrokeWidth that reset_frame uses.
	 */
	public void setStrokeWidth(int width)
	{
		if(nSelectedIndex != -1 )
		{
			Util.flurry("EDIT_set stroke width", "Event", "선 굵기 적용");
			
			mElements.get(nSelectedIndex).mFrame.setStrokeWidth(width);
		}		
	}
	
	public void setStrokeColor(int color)
	{
		
		if(nSelectedIndex== -1)
		{
			Toast.makeText(EditActivity.instance, CS.SELECT_PHOTO(EditActivity.instance), Toast.LENGTH_SHORT).show();
		}
		else
		{
			Util.flurry("EDIT_set stroke color", "Event", "선 색상 적용");
			
			mElements.get(nSelectedIndex).setStrokeColor(color);
		}
	}
	
	/**
	 * inSampleSize 2 halves each side, so a 1600 x 1200 image decodes to 800 x 600; RGB_565 stores
	 * no alpha channel.
	 */
	public void setBoardBackground(byte[] data)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 2;
		options.inPurgeable = true;
		options.inDither= true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		
		final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		
		// The empty source fixes the texture size to the decoded bitmap, and the decorator draws
		// that bitmap onto its canvas when the texture is built.
		final IBitmapTextureAtlasSource baseTextureSource = new EmptyBitmapTextureAtlasSource(bitmap.getWidth(),bitmap.getHeight());
		final IBitmapTextureAtlasSource decoratedTextureAtlasSource = new BaseBitmapTextureAtlasSourceDecorator(baseTextureSource) {
			@Override
			protected void onDecorateBitmap(Canvas pCanvas) throws Exception {
				pCanvas.drawBitmap(bitmap, 0, 0, this.mPaint);  
			}
			@Override
			public BaseBitmapTextureAtlasSourceDecorator deepCopy() {
				// Requests to copy this source end in DeepCopyNotSupportedException.
				throw new IModifier.DeepCopyNotSupportedException();
			}
		};
		BitmapTextureAtlas mTexture = new BitmapTextureAtlas(EditActivity.getSharedInstance().getTextureManager(),decoratedTextureAtlasSource.getTextureWidth(), decoratedTextureAtlasSource.getTextureHeight(), TextureOptions.BILINEAR);
		TextureRegion textureRegion = TextureRegionFactory.createFromSource(mTexture, decoratedTextureAtlasSource, 0, 0, false);
		mTexture.load();
		
		// The previous background texture is unloaded before its sprite is replaced; the new
		// sprite stretches the texture to the camera size.
		if(mBackgroundSprite != null)
			mBackgroundSprite.getTextureRegion().getTexture().unload();
		mBackgroundSprite= new Sprite(0, 0, mCamera.getWidth(), mCamera.getHeight(), textureRegion, EditActivity.getSharedInstance().getVertexBufferObjectManager());
		
		setBackground(new SpriteBackground(mBackgroundSprite));
		
		
		Util.flurry("EDIT_change background_dl", "Event", "배경 변경 - 다운로드");
	}
	
	public void setBoardBackground(int id)
	{		
		// The asset base path is a static factory setting, so it is set again before each asset
		// load in this class.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("img/");		 
		// A fixed 1024 x 1024 atlas holds the pattern named by Frame.Pattern.ids[id]; id must be a
		// valid index into that array.
		BitmapTextureAtlas mBitmapTextureAtlas = new BitmapTextureAtlas(EditActivity.instance.getTextureManager(), 1024,1024, TextureOptions.BILINEAR);
		TextureRegion BitmapRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, EditActivity.instance, Frame.Pattern.ids[id], 0, 0);
		
		mBitmapTextureAtlas.load();	
		
		if(mBackgroundSprite != null)
			mBackgroundSprite.getTextureRegion().getTexture().unload();
		mBackgroundSprite= new Sprite(0, 0, mCamera.getWidth(), mCamera.getHeight(), BitmapRegion, EditActivity.getSharedInstance().getVertexBufferObjectManager());
		
		setBackground(new SpriteBackground(mBackgroundSprite));		
		
		Util.flurry("EDIT_change background_ress", "Event", "배경 변경 - 리소스");
	}
	
	public void setColorBackground(int color)
	{
		// color is a packed ARGB int; the plain colour replaces any sprite background.
		setBackground(new Background(new Color(ColorUtils.convertARGBPackedIntToColor(color))));
		
		Util.flurry("EDIT_change background_color", "Event", "배경 변경 - 색상");
	}
	
	public void setDeleteBackground()
	{
		setBackground(new Background(new Color(ColorUtils.convertARGBPackedIntToColor(0xFFFFFFFF))));
	}
	
	public int getStrokeWidth()
	{
		// Requires a selection: with nSelectedIndex at -1 the list lookup throws
		// IndexOutOfBoundsException, and the same holds for the other getters and controller-value
		// senders below.
		return (int)mElements.get(nSelectedIndex).mFrame.mStrokeWidth;
	}
	
	public int getStrokeColor()
	{
		return mElements.get(nSelectedIndex).nStrokeColor;
	}
	
	/**
	 * Reports the selected element's nBitmapScaleRatio to the controller, with mRetCmd as what and
	 * SETCONTROLLERVALUE as the sub-command.
	 */
	public void setRotControllerValue()
	{
		Message msg = Message.obtain();
		msg.what = mRetCmd;
		msg.arg1= Frame.Rotate.SETCONTROLLERVALUE;
		msg.arg2= mElements.get(nSelectedIndex).nBitmapScaleRatio;
		
		mHandler.sendMessage(msg);
	}
	
	public void sendArrangeCompleteMessage()
	{
		Message msg = Message.obtain();
		msg.what = Frame.Arrange.ARRANGE_COMPLETE;
		mHandler.sendMessage(msg);
	}
	
	public void setFrameControllerValue()
	{
		Message msg = Message.obtain();
		msg.what = mRetCmd;
		msg.arg1= Frame.Stroke.CONTROLLERVALUE;
		
		mHandler.sendMessage(msg);
	}
	
	public void setRevControllerValue()
	{
		Message msg = Message.obtain();
		msg.what = mRetCmd;
		msg.arg1= Frame.EffectNum.SETREVCONTROLLERVALUE;
		
		mHandler.sendMessage(msg);
	}
	
	/**
	 * An unknown kind returns 0; each known kind reads the selected element.
	 */
	public int getCurrentElementRevisionValue(int kind)
	{
		int retval= 0;
		
		switch(kind)
		{
		case Frame.EffectNum.BRIGHTNESS : retval = mElements.get(nSelectedIndex).nBrightness;
		break;
		case Frame.EffectNum.CONTRAST : retval = mElements.get(nSelectedIndex).nContrast;
		break;
		case Frame.EffectNum.SATURATION : retval = mElements.get(nSelectedIndex).nSaturation;
		break;
		}
		
		return retval;
	}
	
	public void setEffectControllerValue()
	{
		Message msg = Message.obtain();
		msg.what = mRetCmd;
		msg.arg1= Frame.EffectNum.CONTROLLERVALUE;
		msg.arg2= mElements.get(nSelectedIndex).nEffectNum;
		
		mHandler.sendMessage(msg);
	}
	
	public void reset_frame()
	{
		if(nSelectedIndex== -1)
		{
			Toast.makeText(EditActivity.instance, CS.SELECT_PHOTO(EditActivity.instance), Toast.LENGTH_SHORT).show();
		}
		else
		{
			// The float default is cast, so the reset width is 3.
			mElements.get(nSelectedIndex).setStrokeWidth((int)DEFAULT_STROKE_WIDTH);
			mElements.get(nSelectedIndex).setStrokeColor(DEFAULT_STROKE_COLOR);
		}	
	}
	
	/**
	 * Applies the width and colour to every element except the selected one.
	 */
	public void applyAll_frame(int strokewidth, int strokecolor)
	{
		if(nSelectedIndex== -1)
		{
			Toast.makeText(EditActivity.instance, CS.SELECT_PHOTO(EditActivity.instance), Toast.LENGTH_SHORT).show();
		}
		else
		{
			for(int i=0; i<mElements.size(); i++)
			{
				if(i!= nSelectedIndex)	
				{
					mElements.get(i).setStrokeWidth(strokewidth);
					mElements.get(i).setStrokeColor(strokecolor);
				}
			}
		}	
	}
	
	/**
	 * Must run before showWait, save or any other method that sends a message, since they call
	 * mHandler without a null check.
	 */
	public void setHandler(Handler handler, int retcmd)
	{
		mHandler= handler;
		mRetCmd= retcmd;
	}
	
	public void setMode(int mode)
	{
		nMode= mode;
	}	
	
	/**
	 * Returns false only when free storage is short; true means the capture was started, and the
	 * result arrives later as SAVE_DONE with arg1 0 on success or 1 on failure.
	 */
	public boolean save()
	{		
		
		showWait();
		loadLogo();

		try {
			// Blocks the caller for one second after the wait scene and the logo are requested and
			// before elements and stickers are prepared.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		prepareToSave(); 
		
		boolean retval = true;
		Util util = new Util(mContext);	
		
		
		// 4096 * 1000 = 4,096,000 bytes of free external storage are required; below that the
		// failure message is sent and nothing is captured.
		if(Util.SDCardStatus.getAvailableExternalMemorySize() < 4096*1000) // 용량체크. 4M
		{
			Message msg = Message.obtain();
			msg.what = Frame.Etc.SAVEFAIL_STORAGE_MEMORY;
			mHandler.sendMessage(msg);
			
			hideWait();
			retval = false;
		}
		else		
		{
			final String mode = util.getStringPreferences(Frame.Resolution.RESOLUTION);
			
			// Any stored value other than SMALL or MEDIUM, including an unknown one, selects the
			// large size.
			if(mode.equals(Frame.Resolution.SMALL))
			{
				saveResX= Frame.Resolution.SMALL_VALUE_X;
				saveResY= Frame.Resolution.SMALL_VALUE_Y;
			}
			else if(mode.equals(Frame.Resolution.MEDIUM))
			{
				saveResX= Frame.Resolution.MEDIUM_VALUE_X;
				saveResY= Frame.Resolution.MEDIUM_VALUE_Y;
			}
			else
			{
				saveResX= Frame.Resolution.LARGE_VALUE_X;
				saveResY= Frame.Resolution.LARGE_VALUE_Y;
			}
			
			
			final String tmpDirectory = util.openOrCreateDirectory("");
			// The name carries the current time in milliseconds, and the same path is reused for
			// the rescaled image.
			final String strSaveFileName = tmpDirectory + "/" +"picq-"+System.currentTimeMillis() + ".png";			

			final ImageProcessing imgproc = new ImageProcessing(mContext);
			final ScreenCapture screenCapture = new ScreenCapture();

			// ScreenCapture works as a scene child, so it must be attached before capture is
			// called.
			attachChild(screenCapture);  

			
			
			// The captured file is later rescaled to saveResX by saveResY.
			screenCapture.capture(mCamera.getSurfaceWidth(), mCamera.getSurfaceHeight(), strSaveFileName, new ScreenCapture.IScreenCaptureCallback() { 
				
				@Override
				public void onScreenCaptured(String pFilePath) {
					
					EditActivity.instance.runOnUiThread(new Runnable() {
						public void run() {

							{
								// Reads the full-size capture, deletes the file, scales the bitmap
								// to saveResX by saveResY with filtering, writes it back under the
								// same name and frees the bitmap; the scale stretches, so a
								// capture whose aspect differs from the chosen size is distorted
								// to fit.
								final ImageProcessing imgproc = new ImageProcessing(EditActivity.instance);		
								Bitmap bitmap = imgproc.createBitmap_noSampling(strSaveFileName);
								
								File f = new File(strSaveFileName); 
								f.delete();
								
								bitmap = Bitmap.createScaledBitmap(bitmap, saveResX, saveResY, true);
								imgproc.createPhysicalFile(bitmap, strSaveFileName);
								bitmap.recycle();
							}
							
							// Registers the final file in the media store before the logo and the
							// wait scene are removed.
							imgproc.addMediaStore(strSaveFileName);
							
							removeLogo();
							hideWait();	
							
							Message msg = Message.obtain();
							msg.what = Frame.Etc.SAVE_DONE;
							msg.arg1= 0;
							// obj carries the saved path only on success; the failure message has
							// arg1 1 and no path.
							msg.obj= strSaveFileName;
							mHandler.sendMessage(msg);
							
							Util.flurry("EDIT_save", "Event", "파일 저장 - "+saveResX+"*"+saveResY);
						}
					});
				}


					@Override
					public void onScreenCaptureFailed(String pFilePath, Exception pException) {

						EditActivity.instance.runOnUiThread(new Runnable() {
							public void run() {
								hideWait();
								removeLogo();
								
								Message msg = Message.obtain();
								msg.what = Frame.Etc.SAVE_DONE;
								msg.arg1= 1;
								mHandler.sendMessage(msg);
							}
						});
					}				
				}
			);
		}		
		
		return retval;
	}
	
	/**
	 * Lets each element and then each sticker prepare itself before the capture.
	 */
	private void prepareToSave()
	{
		PicElement element= null;
		
		for(int i= 0; i<mElements.size(); i++)
		{
			element = mElements.get(i);
			element.prepareToSave();
		}
		
		Sticker element_sticker= null;
		
		for(int i= 0; i<mStickers.size(); i++)
		{
			element_sticker = mStickers.get(i);
			element_sticker.prepareToSave();
		}
	}
	
	
    /*
     *   터치 컨트롤
     */
	
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) 
	{
		// Acts only while processing is flagged, and it returns false on every path, leaving the
		// event unconsumed.
		if(bNowProcessing)
		{
			switch(nTouchControllerID)
			{
			case TOUCH_CTRL_HANDLE: if(bNowProcessing)
									{
										// HANDLE case: turns off handle touch on the selected
										// element and registers its handle and toggle again.
										mElements.get(nSelectedIndex).disableHandleTouch();
										
										registerTouchArea(mElements.get(nSelectedIndex).mHandle);	
										
										registerTouchArea(mElements.get(nSelectedIndex).mOrgToggle);	
									}
			break;
			case TOUCH_CTRL_SWAP:			 								
				
						// SWAP case: moves mSprite from the scene back into the main sprite at
						// 0,0, then re-attaches the outlines, handle and toggle after it so they
						// draw over the image.
						detachChild(mElements.get(nSelectedIndex).mSprite);										
						mElements.get(nSelectedIndex).mSprite.setPosition(0, 0);
						
										
						mElements.get(nSelectedIndex).mMainSprite.detachChildren();
						
						mElements.get(nSelectedIndex).mSprite.setAlpha(1.0f);
						mElements.get(nSelectedIndex).mMainSprite.attachChild(mElements.get(nSelectedIndex).mSprite);
						
						mElements.get(nSelectedIndex).attachSelectOutlineRectChild();
						mElements.get(nSelectedIndex).attachOutlineRectChild();
						
						mElements.get(nSelectedIndex).mMainSprite.attachChild(mElements.get(nSelectedIndex).mHandle);
						mElements.get(nSelectedIndex).mMainSprite.attachChild(mElements.get(nSelectedIndex).mOrgToggle);
						
						// The drag sprite stops being touchable, and every element sprite and
						// handle is registered again before the state returns to the sprite
						// controller.
						unregisterTouchArea(mElements.get(nSelectedIndex).mSprite);
						
						registerTouchAreaSprite(-1);
						registerTouchAreaHandleSprite(-1);
						nTouchControllerID= TOUCH_CTRL_SPRITE;
						
			break;
			}
		}
		
		return false;
	}
	
	
	/*
	 *  로고관련
	 */
	private boolean SHOWLOGO= false;
	
	/**
	 * Acts only when SHOWLOGO is true: the logo is 100 x 41 and sits 20 units from the right and
	 * bottom edges, so on a 720 x 1280 camera its corner is at 600, 1219; it is drawn at half
	 * opacity.
	 */
	private void loadLogo()
	{
		if(SHOWLOGO)
		{
			float logoWidth = 100;
			float logoHeight = 41;
			float logoSidesMargin = 20;
			
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("img/");
			final BitmapTextureAtlas mBitmapTextureAtlas = new BitmapTextureAtlas(EditActivity.instance.getTextureManager(), 282, 116, TextureOptions.BILINEAR);
			final TextureRegion mLogoTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, EditActivity.instance, "logo.png", 0, 0);
			mBitmapTextureAtlas.load();
			
			LogoSprite= new Sprite(mCamera.getWidth()- logoWidth- logoSidesMargin, mCamera.getHeight()- logoHeight- logoSidesMargin, logoWidth, logoHeight, mLogoTextureRegion, EditActivity.getSharedInstance().getVertexBufferObjectManager());
			LogoSprite.setAlpha(0.5f);
			
			attachChild(LogoSprite);
		}		
	}
	
	private void removeLogo()
	{
		if(SHOWLOGO)
		{
			// The hasParent check makes a second call, or a call without a loaded logo, do
			// nothing.
			if(LogoSprite != null && LogoSprite.hasParent())
			{
				detachChild(LogoSprite);
				LogoSprite.dispose();
				LogoSprite= null;
			}
		}
	}
	
	/*
	 * 스티커 관련
	 */
	public void setSticker(final Bitmap bitmap)
	{		
	    // Scales the sticker to half the camera width, keeping its aspect: a camera width of 720
	    // and a 200 x 100 bitmap give qwidth 360, ratio 1.8 and height 180, centred at left 180.
	    RectF rectf = new RectF();
	    
	    float qwidth = mCamera.getWidth()/2;
	    float ratio = qwidth/ bitmap.getWidth();
	    float qheight= bitmap.getHeight()*ratio;
	    
	    rectf.left = mCamera.getWidth()/2 - qwidth/2;
	    rectf.right = rectf.left + qwidth;
	    rectf.top = mCamera.getHeight()/2 - qheight/2;
	    rectf.bottom = rectf.top + qheight;
	    
	    // The index passed is one less than the position the sticker takes in the list;
	    // setStickerSort below renumbers every mIndex.
	    Sticker sticker = new Sticker(bitmap, rectf, mStickers.size()-1);
	    
	    mStickers.add(sticker);
	    attachChild(sticker.mFrame);
	    
	    // Only the new sticker keeps its handle, delete button and outline; every photo's handle
	    // and selection frame is hidden.
	    hideHandleAnotherSprite(-1);	
	    hideHandleAnotherSticker(mStickers.size()-1);
	    hideDeleteAnotherSticker(mStickers.size()-1);
	    instance.hideSelectFrame(-1);
	    instance.hideSelectFrame_Sticker(mStickers.size()-1);
	    instance.setStickerSort(mStickers.size()-1);
	    
	    // All touch areas are rebuilt: sticker frames first, then the new sticker's handle and
	    // delete button, then every photo sprite.
	    getTouchAreas().clear();
	    
	    registerStickerTouch();		
	    registerTouchArea(mStickers.get(mStickers.size()-1).mHandle);	
	    registerTouchArea(mStickers.get(mStickers.size()-1).mDelete);	
	    
	    registerTouchAreaSprite(-1);	
	    
	    // With binding enabled, move events keep going to the area that received the down event
	    // even after the finger leaves it.
	    setTouchAreaBindingOnActionDownEnabled(true);
	    setTouchAreaBindingOnActionMoveEnabled(true);
	    

	    attachFrame();
	    
	    Util.flurry("EDIT_set sticker", "Event", "스티커 사용");
	}
	
	/**
	 * Called by setSort after the photos are attached; it skips only the sticker at
	 * nSelectedStickerIndex.
	 */
	private void addSticker()
	{		  
	    for(int i=0; i<mStickers.size(); i++)
	    {
	    	if(nSelectedStickerIndex != i)
	    		attachChild(mStickers.get(i).mFrame);
	    }
	}
	
	/**
	 * Sticker frames are registered from last to first.
	 */
	public void registerStickerTouch()
	{
		for(int i=mStickers.size()-1; i>-1; i--)
	    {
	    	registerTouchArea(mStickers.get(i).mFrame);  	
	    }
	}
	
	public void registerStickerHandleTouch()
	{		
		for(int i=mStickers.size()-1; i>-1; i--)
	    {
	    	registerTouchArea(mStickers.get(i).mHandle);  	
	    }
	}
	
	public void registerStickerDeleteTouch()
	{		
		for(int i=mStickers.size()-1; i>-1; i--)
	    {
	    	registerTouchArea(mStickers.get(i).mDelete);  	
	    }
	}
	
	/**
	 * Moves the sticker at index to the end so it draws above the others: for [A, B, C] and index
	 * 0 the order becomes [B, C, A] with mIndex 0 to 2, then the frame is re-added on top, all
	 * under the engine lock.
	 */
	public void setStickerSort(int index)
	{
		
		Engine.EngineLock engineLock = EditActivity.instance.getEngine().getEngineLock();
		engineLock.lock();
		
		for(int i= 0; i<mStickers.size(); i++)
			detachChild(mStickers.get(i).mFrame);
		    	    
		mStickers.add(mStickers.remove(index));
		
		for(int i=0; i<mStickers.size(); i++)
	    {
			mStickers.get(i).mIndex= i;

			attachChild(mStickers.get(i).mFrame);  	
	    }	
		
		attachFrame();
		
		engineLock.unlock();
	}
	
	/**
	 * Unregisters all three touch areas and detaches the frame before end() and removal, then
	 * renumbers so each mIndex matches the shorter list; index must be valid.
	 */
	public void deleteSticker(int index)
	{
		unregisterTouchArea(mStickers.get(index).mFrame);
		unregisterTouchArea(mStickers.get(index).mHandle);
		unregisterTouchArea(mStickers.get(index).mDelete);
		detachChild(mStickers.get(index).mFrame);
	    
	    mStickers.get(index).end();
	    
	    mStickers.remove(index);
	    
	    for(int i=0; i<mStickers.size(); i++)
	      mStickers.get(i).mIndex= i;
	}
	
	public void setBoardFrame(byte[] data)
	{
		BitmapFactory.Options options= new BitmapFactory.Options();
		options.inSampleSize = 2;
		options.inPurgeable = true;
		options.inDither= true;
		// ARGB_4444 keeps an alpha channel, so transparent areas of the frame image stay
		// transparent over the photos; inSampleSize 2 halves each side.
		options.inPreferredConfig = Bitmap.Config.ARGB_4444;
		
		
		final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		
		final IBitmapTextureAtlasSource baseTextureSource = new EmptyBitmapTextureAtlasSource(bitmap.getWidth(),bitmap.getHeight());
		final IBitmapTextureAtlasSource decoratedTextureAtlasSource = new BaseBitmapTextureAtlasSourceDecorator(baseTextureSource) {
			@Override
			protected void onDecorateBitmap(Canvas pCanvas) throws Exception {
				pCanvas.drawBitmap(bitmap, 0, 0, this.mPaint);  
			}
			@Override
			public BaseBitmapTextureAtlasSourceDecorator deepCopy() {
				throw new IModifier.DeepCopyNotSupportedException();
			}
		};
		BitmapTextureAtlas mTexture = new BitmapTextureAtlas(EditActivity.getSharedInstance().getTextureManager(),decoratedTextureAtlasSource.getTextureWidth(), decoratedTextureAtlasSource.getTextureHeight(), TextureOptions.BILINEAR);
		TextureRegion textureRegion = TextureRegionFactory.createFromSource(mTexture, decoratedTextureAtlasSource, 0, 0, false);
		mTexture.load();
		
		// The first call creates a sprite that covers the camera; later calls unload the old
		// texture and swap the region on the same sprite.
		if(mFrame == null)
			mFrame= new Sprite(0, 0, mCamera.getWidth(), mCamera.getHeight(), textureRegion, EditActivity.instance.getVertexBufferObjectManager());
		else
		{
			mFrame.getTextureRegion().getTexture().unload();
			mFrame.setTextureRegion(textureRegion);
		}
				
		// attachFrame moves the frame to the last child position.
		attachFrame();	
		
		Util.flurry("EDIT_set frame", "Event", "액자 사용");
	}
	
	/**
	 * Unloads and disposes the frame; attachFrame then does nothing until setBoardFrame runs
	 * again.
	 */
	public void deleteFrame()
	{
		if(mFrame != null)
		{
			detachChild(mFrame);
			mFrame.getTextureRegion().getTexture().unload();
	        mFrame.dispose();
	        mFrame= null;
		}
	}
	
	/**
	 * Detaching first lets the frame be re-added as the last child, so it draws over everything
	 * attached before it.
	 */
	private void attachFrame()
	{
	    if(mFrame != null)
		{
	    	if(mFrame.hasParent())
		    	detachChild(mFrame);
	    	
	    	attachChild(mFrame);
		}
	}
	
	/**
	 * Tears the scene down: children and touch areas are cleared, each element and sticker and the
	 * wait scene are ended, the background and frame sprites are disposed, and EditScene.instance
	 * becomes null.
	 */
	public void end()
	{	  
	  detachChildren();
	  getTouchAreas().clear();	  
	  
	  for(int i=0; i<mElements.size(); i++)
		  mElements.get(i).end();
	  
	  for(int i=0; i<mStickers.size(); i++)
		  mStickers.get(i).end();
	  
	  waitScene.end();
	  
	  if(mBackgroundSprite != null)
	  {
		  mBackgroundSprite.dispose();
		  mBackgroundSprite = null;
	  }
	  
	  if(mFrame != null)
	  {
		  mFrame.dispose();
		  mFrame= null;
	  }
	  
	  clearChildScene();
	  
	  instance= null;
	}
}
