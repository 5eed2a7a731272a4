/*
 * Shows one photo cell of a frame editor as an AndEngine entity tree. A transparent container
 * rectangle holds the photo sprite, a stroke outline, a selection outline, a resize handle and a
 * toggle. Touch handlers route input through the static EditScene.nTouchControllerID and the touch
 * areas registered on EditScene.instance. A container touch pans the texture window, moves the
 * cell or starts a long-press swap; the handle scales and rotates; the toggle switches aspect
 * mode. Every pixel edit (revision, effect, flip, rotation, extra scale, shape mask) starts again
 * from the decoded mBitmap into mTmpBitmap. The result then goes into a new texture that replaces
 * the old one under the engine lock. The full constructor needs EditActivity and
 * EditScene.instance to exist, and end() disposes the entities.
 */
package com.melnevex.framer_e;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.melnevex.filter.Contrast;
import com.melnevex.filter.Crystal;
import com.melnevex.filter.Edge;
import com.melnevex.filter.GrayScale;
import com.melnevex.filter.HSB;
import com.melnevex.filter.MilkyWhite;
import com.melnevex.filter.Poster;
import com.melnevex.filter.Scratch;
import com.melnevex.filter.Sketch;
import com.melnevex.filter.Vignetting;
import com.melnevex.framer.Frame;
import com.melnevex.util.CS;
import com.melnevex.util.CV;
import com.melnevex.util.ImageProcessing;
import com.melnevex.util.SimpleCrypto;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.andengine.engine.Engine;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.EmptyBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.bitmap.source.decorator.BaseBitmapTextureAtlasSourceDecorator;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.color.Color;
import org.andengine.util.color.ColorUtils;
import org.andengine.util.debug.Debug;
import org.andengine.util.math.MathUtils;
import org.andengine.util.modifier.IModifier;

/**
 * lastX and lastY are written by the container, photo and handle handlers alike, so only one
 * gesture at a time can use them; nTouchControllerID decides which handler acts on a given event.
 */
public class PicElement{
		/**
		 * nBitmapScaleRatio is a percentage of extra size over the rescaled bitmap: a ratio of 50
		 * turns a 400 px wide bitmap into 400+round(400*50/100)=600 px.
		 */
		public final float SCALE_RATIO=100.0f;
		/**
		 * contractRect subtracts this from ShapeRect's right and bottom, so with 0 the clip area
		 * is the same size as the shape rectangle.
		 */
		private final float SHAPE_STROKEWIDTH=0;
		/**
		 * Tile indices in handles.png: static handles are for ARRANGE_STATIC, dynamic ones for
		 * ARRANGE_DYNAMIC and ARRANGE_SHAPE.
		 */
		private final int HANDLE_IMG_STATIC_NORMAL=0;
		private final int HANDLE_IMG_STATIC_SELECTED=2;
		private final int HANDLE_IMG_DYNAMIC_NORMAL=1;
		private final int HANDLE_IMG_DYNAMIC_SELECTED=3;
		/**
		 * The handle sits in the container's bottom-right corner: for a 300x200 container it is
		 * placed at (225,125).
		 */
		private final int HANDLE_SIZE=75;
		/**
		 * Used both as the toggle atlas size and as the on-screen size; the toggle sits at the
		 * container's top-left corner.
		 */
		private final int TOGGLE_SIZE=50;
		public int nStrokeColor;
		public int nStrokeWidth;
		/**
		 * Becomes true once a container drag passes the 10 px threshold; until then moves neither
		 * move the cell nor pan the texture.
		 */
		public boolean bMainTouchMoved;
		/**
		 * True while setShapeSprite rebuilds the masked texture; container drags in shape mode and
		 * the shape rebuild after release skip their work while it is set.
		 */
		public boolean bNowShapeProcessing;
		/**
		 * Index into Frame.ShapeArrange.ids and ids_outline; -1 means the shape comes from the
		 * file in strShapePath instead.
		 */
		public int nShapeNum;
		private String strShapePath;
		/**
		 * Top-left corner of the crop window inside mTmpBitmap in shape mode; -1 asks
		 * loadClipBitmap to centre the window on its next run.
		 */
		public int ShapeOffsetX;
		public int ShapeOffsetY;
		/**
		 * Shape area at the container's width, with the height following the shape image's aspect;
		 * see getShapeRect.
		 */
		public RectF ShapeRect;
		public RectF contractRect;
		/**
		 * Last rotation in degrees that a handle drag gave the container, already negated like the
		 * value passed to setRotation.
		 */
		public float fFrameRotation;
		/**
		 * Set by the first scaling call so the sprite is switched to full-bitmap preview only
		 * once; scaling_finish clears it.
		 */
		private boolean bNowScaling;
		/**
		 * Edit modes compared with EditActivity.instance.nCurMode to choose what a container drag
		 * does and which controllers are refreshed on touch down.
		 */
		public static final int EDITMODE_ROTATE=0;
		public static final int EDITMODE_SCALING=1;
		public static final int EDITMODE_REVISION=2;
		public static final int EDITMODE_EFFECT=3;
		public static final int EDITMODE_ARRANGE=4;
		public static final int EDITMODE_HORIZON_FLIP=5;
		public static final int EDITMODE_VERTICAL_FLIP=6;
		public boolean bVerticalFlip;
		public boolean bHorizonFlip;
		/**
		 * mLastArrangeKind remembers the last non-shape kind given to updateForArrange, so a call
		 * with -1 (as from computeOrgMode) restores it; updateForShapeArrange changes only
		 * mArrangeKind.
		 */
		private int mArrangeKind;
		private int mLastArrangeKind;
		/**
		 * Target rotation for arrange(); a call with -1 keeps the previous value.
		 */
		private int mDegree;
		/**
		 * Angle, in the same atan2(x,y) form the handle uses, from the container centre to its
		 * bottom-right corner. Subtracting it makes a handle held at that corner give rotation 0:
		 * for a 200x200 container movedX=movedY=-100, atan2 gives -135, and -135-(-135)=0.
		 */
		public float DefaultAngle;
		public boolean isTouchDown;
		public boolean isTouchUp;
		/**
		 * volatile because the long-press thread reads it while the touch thread clears it.
		 */
		private volatile boolean bCheckSwap;
		/**
		 * Each touch down writes a new time; a long-press thread compares it with its own copy and
		 * exits when a newer touch has replaced it.
		 */
		public volatile long TouchDownTime=0;
		/**
		 * Rect given at layout time; computeOrgMode restores the cell's size from it when aspect
		 * mode is switched off.
		 */
		public RectF mRectOrg;
		/**
		 * Current scene rect of the cell; a container drag outside arrange mode keeps it in step
		 * with the container's position.
		 */
		public RectF mRect;
		public int mIndex;
		public String mStrImgPath;
		/**
		 * False when the texture could not be built; the sprites are then never created, so the
		 * other members cannot be used on that instance.
		 */
		public boolean bLoadSuccess;
		/**
		 * Top-left of the visible window inside the photo texture; rebuilds with keepPosition true
		 * reuse it so a pan survives a revision or effect change.
		 */
		private float mTextureX;
		private float mTextureY;
		/**
		 * Size of the bitmap behind the current photo texture; texture panning is clamped to it.
		 */
		public float fBitmapWidth;
		public float fBitmapHeight;
		public OutlineRectangle mFrame;
		public SelectOutlineRectangle mSelectFrame;
		public Rectangle mMainSprite;
		public Sprite mPreviewSprite;
		public Sprite mSprite;
		public TiledSprite mHandle;
		public Sprite mOrgToggle;
		/**
		 * mBitmap is the decoded source and is never altered by edits; each rebuild starts from
		 * it. mTmpBitmap holds the latest processed result, which the texture decorators draw
		 * from.
		 */
		public Bitmap mBitmap,mTmpBitmap;
		public float lastX;
		public float lastY;
		public boolean bEffected;
		/**
		 * Ratio at the last scaling_finish; the live preview in scaling is relative to it. Old 20
		 * and new 50 give (1+0.5)/(1+0.2)=1.25.
		 */
		public int nBitmapScaleOldRatio;
		public int nBitmapScaleRatio;
		/**
		 * Kept as a multiple of 90 with no wrap-around, so it can be negative or beyond 360;
		 * Matrix.postRotate accepts either.
		 */
		public int nBitmapRotation;
		public int nBrightness;
		public int nContrast;
		public int nSaturation;
		public int nEffectNum;
		public boolean bRevisioned;
		/**
		 * When true, the cell's height follows the photo's aspect at the current width; see
		 * computeOrgMode.
		 */
		public boolean bOrgMode=false;
		
		/**
		 * Four bars forming a border inside the photo sprite's bounds. setStrokeWidth and
		 * arrangePosition read mSprite's size, so the photo sprite must exist before they run.
		 */
		class OutlineRectangle{
			public Rectangle mFrame_left;
			public Rectangle mFrame_right;
			public Rectangle mFrame_top;
			public Rectangle mFrame_bottom;
			/**
			 * Takes nStrokeWidth at construction time. The constructor has already set it to CV.DEFAULT_STROKE_WIDTH.
			 */
			public float mStrokeWidth=nStrokeWidth;
			/**
			 * Inverse of the container's scale, applied to the bars' thickness so the stroke keeps
			 * its on-screen width while the container is scaled by the handle.
			 */
			public float curScale;
			public OutlineRectangle(float width, float height){
				mFrame_left=new Rectangle(0, 0, mStrokeWidth, height,
						EditActivity.getSharedInstance()
								.getVertexBufferObjectManager());
				mFrame_right=new Rectangle(width-mStrokeWidth, 0, mStrokeWidth, height,
						EditActivity.getSharedInstance()
						.getVertexBufferObjectManager());
				mFrame_top=new Rectangle(0, 0, width, mStrokeWidth,
						EditActivity.getSharedInstance()
						.getVertexBufferObjectManager());
				mFrame_bottom=new Rectangle(0, height-mStrokeWidth, width, mStrokeWidth,
						EditActivity.getSharedInstance()
						.getVertexBufferObjectManager());
				this.curScale=1.0f;
			}
			
			/**
			 * The null check on the first bar makes a second call do nothing.
			 */
			public void end(){
				if(mFrame_left!=null){
					mFrame_left.dispose();
					mFrame_left=null;
					mFrame_right.dispose();
					mFrame_right=null;
					mFrame_top.dispose();
					mFrame_top=null;
					mFrame_bottom.dispose();
					mFrame_bottom=null;
				}
			}
			
			/**
			 * The right and bottom bars are moved so their outer edges stay on the sprite edge.
			 * resetScale runs last because its scale centres depend on the bar sizes just changed.
			 */
			public void setStrokeWidth(float width){
				mStrokeWidth=width;
				mFrame_left.setWidth(width);
				mFrame_right.setPosition(mSprite.getWidth()-width, 0);
				mFrame_right.setWidth(width);
				mFrame_top.setHeight(width);
				mFrame_bottom.setPosition(0, mSprite.getHeight()-width);
				mFrame_bottom.setHeight(width);
				this.resetScale(curScale);
			}
			
			/**
			 * Each bar scales about its outer edge, so it thins or thickens inward and stays flush
			 * with the border. With the container scaled by 2 and ratio 0.5, a 10 px bar is 5
			 * local units, which is 10 px on screen again.
			 */
			public void resetScale(float ratio){
				curScale=ratio;
				mFrame_left.setScaleCenterX(0);
				mFrame_right.setScaleCenterX(mFrame_right.getWidth());
				mFrame_top.setScaleCenterY(0);
				mFrame_bottom.setScaleCenterY(mFrame_bottom.getHeight());
				mFrame_left.setScaleX(ratio);
				mFrame_right.setScaleX(ratio);
				mFrame_top.setScaleY(ratio);
				mFrame_bottom.setScaleY(ratio);
			}
			
			/**
			 * The color is a packed ARGB int, converted for each bar.
			 */
			public void setStrokeColor(int color){
				mFrame_left.setColor(ColorUtils.convertARGBPackedIntToColor(color));
				mFrame_right.setColor(ColorUtils.convertARGBPackedIntToColor(color));
				mFrame_top.setColor(ColorUtils.convertARGBPackedIntToColor(color));
				mFrame_bottom.setColor(ColorUtils.convertARGBPackedIntToColor(color));
			}
			
			public void setVisible(boolean bvisible){
				mFrame_left.setVisible(bvisible);
				mFrame_right.setVisible(bvisible);
				mFrame_top.setVisible(bvisible);
				mFrame_bottom.setVisible(bvisible);
			}
			
			/**
			 * Re-lays the four bars to the photo sprite's current size after the cell has been
			 * resized.
			 */
			public void arrangePosition(){
				mFrame_left.setPosition(0, 0);
				mFrame_left.setWidth(mStrokeWidth);
				mFrame_left.setHeight(mSprite.getHeight());
				mFrame_right.setPosition(mSprite.getWidth()-mStrokeWidth, 0);
				mFrame_right.setWidth(mStrokeWidth);
				mFrame_right.setHeight(mSprite.getHeight());
				mFrame_top.setPosition(0, 0);
				mFrame_top.setHeight(mStrokeWidth);
				mFrame_top.setWidth(mSprite.getWidth());
				mFrame_bottom.setPosition(0, mSprite.getHeight()-mStrokeWidth);
				mFrame_bottom.setHeight(mStrokeWidth);
				mFrame_bottom.setWidth(mSprite.getWidth());
			}
		}
		
		
		/**
		 * Selection border lying just outside the container, with a fixed 3 px bar width and a
		 * fixed color; it does not counter-scale like OutlineRectangle.
		 */
		class SelectOutlineRectangle{
			public Rectangle mFrame_left;
			public Rectangle mFrame_right;
			public Rectangle mFrame_top;
			public Rectangle mFrame_bottom;
			public float mStrokeWidth=3.0f;
			public int mColor;
			/**
			 * The right and bottom bars are placed from mMainSprite's size rather than the
			 * arguments, so the container must already exist.
			 */
			public SelectOutlineRectangle(float width, float height){
				// The selection outline lies 3 px outside the container. The side bars are
				// 2*mStrokeWidth longer so the corners are covered.
				mFrame_left=new Rectangle(0.0f-mStrokeWidth, 0.0f-mStrokeWidth, mStrokeWidth, mStrokeWidth*2.0f+height,
						EditActivity.getSharedInstance()
								.getVertexBufferObjectManager());
				mFrame_right=new Rectangle(mMainSprite.getWidth(), 0-mStrokeWidth, mStrokeWidth, mStrokeWidth*2.0f+height,
						EditActivity.getSharedInstance()
						.getVertexBufferObjectManager());
				mFrame_top=new Rectangle(0, 0.0f-mStrokeWidth, width, mStrokeWidth,
						EditActivity.getSharedInstance()
						.getVertexBufferObjectManager());
				mFrame_bottom=new Rectangle(0, mMainSprite.getHeight(), width, mStrokeWidth,
						EditActivity.getSharedInstance()
						.getVertexBufferObjectManager());
				mFrame_left.setColor(ColorUtils.convertARGBPackedIntToColor(0xFFFFDE00));
				mFrame_right.setColor(ColorUtils.convertARGBPackedIntToColor(0xFFFFDE00));
				mFrame_top.setColor(ColorUtils.convertARGBPackedIntToColor(0xFFFFDE00));
				mFrame_bottom.setColor(ColorUtils.convertARGBPackedIntToColor(0xFFFFDE00));
			}
			
			public void end(){
				mFrame_left.dispose();
				mFrame_left=null;
				mFrame_right.dispose();
				mFrame_right=null;
				mFrame_top.dispose();
				mFrame_top=null;
				mFrame_bottom.dispose();
				mFrame_bottom=null;
			}

			
			public void setVisible(boolean bvisible){
				mFrame_left.setVisible(bvisible);
				mFrame_right.setVisible(bvisible);
				mFrame_top.setVisible(bvisible);
				mFrame_bottom.setVisible(bvisible);
			}
			
			/**
			 * Same layout as the constructor, read again from the container's current size after a
			 * resize.
			 */
			public void arrangePosition(){
				mFrame_left.setPosition(0.0f-mStrokeWidth, 0.0f-mStrokeWidth);
				mFrame_left.setWidth(mStrokeWidth);
				mFrame_left.setHeight(mMainSprite.getHeight()+mStrokeWidth*2);
				mFrame_right.setPosition(mMainSprite.getWidth(), 0-mStrokeWidth);
				mFrame_right.setWidth(mStrokeWidth);
				mFrame_right.setHeight(mMainSprite.getHeight()+mStrokeWidth*2);
				mFrame_top.setPosition(0, 0.0f-mStrokeWidth);
				mFrame_top.setHeight(mStrokeWidth);
				mFrame_top.setWidth(mMainSprite.getWidth());
				mFrame_bottom.setPosition(0, mMainSprite.getHeight());
				mFrame_bottom.setHeight(mStrokeWidth);
				mFrame_bottom.setWidth(mMainSprite.getWidth());
			}
		}
		
		
		/**
		 * Builds nothing: every sprite and bitmap field stays null.
		 */
		public PicElement(){
		}
		
		/**
		 * Build order matters: the photo sprite has to exist before createFrame and createHandle
		 * read its size, and the container before createSelectFrame. Children are attached in this
		 * order (photo, selection bars, outline bars, handle, toggle), so later ones draw on top.
		 */
		public PicElement(RectF rect, String imgPath, int index, int arrangekind){
			nStrokeColor=CV.DEFAULT_STROKE_COLOR;
			nStrokeWidth=CV.DEFAULT_STROKE_WIDTH;
			bMainTouchMoved=false;
			bNowShapeProcessing=false;
			nShapeNum=-1;
			strShapePath=new String();
			ShapeOffsetX=-1;
			ShapeOffsetY=-1;
			ShapeRect=new RectF();
			contractRect=new RectF();
			fFrameRotation=0.0f;
			bNowScaling=false;
			bVerticalFlip=false;
			bHorizonFlip=false;
			mArrangeKind=arrangekind;
			mLastArrangeKind=arrangekind;
			mDegree=0;
			isTouchDown=false;
			isTouchUp=false;
			bCheckSwap=false;
			mRect=new RectF(rect);
			mRectOrg=new RectF(rect);
			mIndex=index;
			mStrImgPath=imgPath;
			// loadTexture also sets mBitmap, mTmpBitmap and fBitmapWidth/fBitmapHeight as side
			// effects.
			TextureRegion textureRegion=loadTexture(mStrImgPath);
			// On failure any bitmaps loaded so far are recycled and no entity or touch area is
			// created.
			if(textureRegion==null){
				bLoadSuccess=false;
				if(mBitmap!=null) mBitmap.recycle();
				if(mTmpBitmap!=null) mTmpBitmap.recycle();
				System.gc();
			}
			else{
				bLoadSuccess=true;
				mMainSprite=createMainSprite();
				// The container is transparent so only its children show.
				mMainSprite.setColor(Color.TRANSPARENT);
				mSprite=createSprite(textureRegion);
				mMainSprite.attachChild(mSprite);
				mFrame=createFrame();
				mSelectFrame=createSelectFrame();
				TiledTextureRegion tiledtexture=loadHandleTexture();
				TextureRegion toggletexture=loadToggleTexture();
				mHandle=createHandle(tiledtexture);
				mOrgToggle=createToggle(toggletexture);
				mHandle.setCurrentTileIndex(HANDLE_IMG_STATIC_NORMAL);
				setSpriteInfo();
				attachSelectOutlineRectChild();
				mSelectFrame.setVisible(false);
				attachOutlineRectChild();
				mMainSprite.attachChild(mHandle);
				mMainSprite.attachChild(mOrgToggle);
				EditScene.instance.registerTouchArea(mMainSprite);
				EditScene.instance.registerTouchArea(mHandle);
				EditScene.instance.registerTouchArea(mOrgToggle);
				nBitmapScaleOldRatio=0;
				nBitmapScaleRatio=0;
				nBitmapRotation=0;
				nBrightness=CV.BRIGHTNESS_DEFAULT;
				nContrast=CV.CONTRAST_DEFAULT;
				nSaturation=CV.SATURATION_DEFAULT;
				bRevisioned=false;
				bEffected=false;
				nEffectNum=Frame.Effect.NORMAL;
			}
		}
		
		private Rectangle createMainSprite(){
			return new Rectangle(mRect.left, mRect.top, mRect.right-mRect.left,
					mRect.bottom-mRect.top, 
					EditActivity.getSharedInstance()
					.getVertexBufferObjectManager()){
				
				@Override
				public boolean onAreaTouched(
						TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
						float pTouchAreaLocalY) {
					// Controller IDs as used in this class: TOUCH_CTRL_SPRITE is the idle or selected state,
					// TOUCH_CTRL_HANDLE is handle drag, TOUCH_CTRL_SWAP is swap drag. The frame body reacts only in TOUCH_CTRL_SPRITE.
					if(EditScene.nTouchControllerID!=EditScene.TOUCH_CTRL_SPRITE) return true;
					if(EditScene.instance.bNowProcessing) return true;
					float x=pSceneTouchEvent.getX();
			        float y=pSceneTouchEvent.getY();
					switch (pSceneTouchEvent.getAction()){
			        	// Touch down records the time, starts long-press detection, brings this
			        	// cell to the top and selects it. It then narrows the touch areas to this
			        	// container, its handle and toggle so the whole gesture comes here.
			        	case TouchEvent.ACTION_DOWN:
			        		TouchDownTime=System.currentTimeMillis();
			        		startSwapCheck();
			        		isTouchDown=true;
			        		EditScene.instance.setZOrder(mIndex);
			        		EditScene.instance.setSort();
			        		EditScene.instance.setIndex(mIndex);
			        		lastY=y;
							lastX=x;
							EditScene.nTouchControllerID=EditScene.TOUCH_CTRL_SPRITE;
							mHandle.setVisible(true);
							mOrgToggle.setVisible(true);
							EditScene.instance.showSelectFrame(mIndex);
							EditScene.instance.hideSelectFrame(mIndex);
							EditScene.instance.hideSelectFrame_Sticker(-1);
							EditScene.instance.hideHandleAnotherSprite(mIndex);
							EditScene.instance.hideHandleAnotherSticker(-1);
							EditScene.instance.hideDeleteAnotherSticker(-1);
							EditScene.instance.getTouchAreas().clear();
			        		EditScene.instance.registerTouchArea(this);
			        		EditScene.instance.registerTouchArea(mHandle);
			        		EditScene.instance.registerTouchArea(mOrgToggle);
			        		// Restores the element's own stroke color, undoing a swap highlight
			        		// from showSwapSelected.
			        		mFrame.setStrokeColor(nStrokeColor);
			        		if(EditActivity.instance.nCurMode==EDITMODE_ARRANGE)
			        			EditScene.instance.setRotControllerValue();
			        		else if(EditActivity.instance.nCurMode==EDITMODE_SCALING)
			        			EditScene.instance.setFrameControllerValue();
			        		else if(EditActivity.instance.nCurMode==EDITMODE_REVISION){
			        			EditScene.instance.setEffectControllerValue();
			        			EditScene.instance.setRevControllerValue();
			        		}
			        		bMainTouchMoved=false;
			        		// Only arrange mode with a shape and no rebuild running attaches a
			        		// preview of the whole photo for panning; every other case returns
			        		// straight away.
			        		if(EditActivity.instance.nCurMode==EDITMODE_ARRANGE
			        				&& mArrangeKind==Frame.ArrangeKind.ARRANGE_SHAPE
			        				&& !bNowShapeProcessing)
			        			setMovableSpriteForShape();
			        		else
			        			return true;
			        		break;
			        	case TouchEvent.ACTION_MOVE:
			        		if(isTouchDown && EditScene.nTouchControllerID==EditScene.TOUCH_CTRL_SPRITE){
			        			// Distance is measured as |dx|+|dy| from the down point, because
			        			// lastX/lastY are only updated after the threshold is passed:
			        			// three 4 px moves give 12 and start the drag.
			        			if(Math.abs(x-lastX)+Math.abs(y-lastY)>10){
			        				stopSwapCheck();
			        				bMainTouchMoved=true;
			        			}
			        				
			        			if(bMainTouchMoved){
			        			// Outside arrange mode the drag moves the container itself, and
			        			// mRect is shifted by the same amount with its size unchanged.
			        			if(EditActivity.instance.nCurMode!=EDITMODE_ARRANGE){
				        			float posX=getX();
									float posY=getY();
									float movePosX=posX+(x-lastX);
									float movePosY=posY+(y-lastY);						
									this.setPosition(movePosX, movePosY);
									float width=mRect.width();
									float height=mRect.height();
									mRect.left=movePosX;
									mRect.right=mRect.left+width;
									mRect.top=movePosY;
									mRect.bottom=movePosY+height;
			        			}
			        			else{
			        				if(mArrangeKind==Frame.ArrangeKind.ARRANGE_SHAPE){
			        					if(bNowShapeProcessing) return true;
			        					// The crop offset moves opposite to the finger, so
			        					// dragging right shows more of the photo's left side. The
			        					// offset is kept at 0 or more, and the crop must end
			        					// inside mTmpBitmap: at 600 px wide with a 400 px clip,
			        					// offsets run 0 to 199 and larger values keep the old
			        					// offset.
			        					float movePosX=ShapeOffsetX+(lastX-x);
			            				float movePosY=ShapeOffsetY+(lastY-y);
			            				if(movePosX<0) movePosX=0;
			            				if(movePosY<0) movePosY=0;
			            				if(((int)movePosX+(int)contractRect.width())>=mTmpBitmap.getWidth())
			    	        				movePosX=ShapeOffsetX;
			    	        			if(((int)movePosY+(int)contractRect.height())>=mTmpBitmap.getHeight())
			    	        				movePosY=ShapeOffsetY;
			            				ShapeOffsetX=(int)movePosX;
			            				ShapeOffsetY=(int)movePosY;
				            			// The preview sits at minus the offset so the part of the
				            			// photo under the container is exactly the crop window.
				            			mPreviewSprite.setPosition(0-movePosX, 0-movePosY);
			        				}
			        				else{
			        					// Frame modes pan the texture window inside the larger
			        					// bitmap instead of moving the sprite. The window is
			        					// clamped so it never leaves fBitmapWidth x fBitmapHeight.
			        					float posX=mSprite.getTextureRegion().getTextureX();
			        					float posY=mSprite.getTextureRegion().getTextureY();
			        					float movePosX=posX+(lastX-x);
			    	        			float movePosY=posY+(lastY-y);
			    	        			if(movePosX<0) movePosX=0;
			    	        			if(movePosY<0) movePosY=0;
			    	        			// With fBitmapWidth 500 and a 300 px window, x can go from
			    	        			// 0 up to 199; reaching 200 makes the sum 500 and keeps
			    	        			// the previous x.
			    	        			if((mSprite.getTextureRegion().getWidth()+movePosX)>=fBitmapWidth)
			    	        				movePosX=posX;
			    	        			if((mSprite.getTextureRegion().getHeight()+movePosY)>=fBitmapHeight)
			    	        				movePosY=posY;
						    			mTextureX=movePosX;
				    					mTextureY=movePosY;
					        			mSprite.getTextureRegion().setTexturePosition(mTextureX, mTextureY);
					        			// The texture coordinates in the vertex buffer must be
					        			// refreshed for the new window to show.
					        			mSprite.getVertexBufferObject().onUpdateTextureCoordinates(mSprite);
			        				}
			        			}			        			
								lastY=y;
								lastX=x;
			        		}
			        		}
			        		break;
			        	case TouchEvent.ACTION_UP:
			        		// Release restores the resting touch set (stickers, this handle and
			        		// toggle, every photo cell) and re-enables binding, which a long press
			        		// may have turned off.
			        		if(isTouchDown && EditScene.nTouchControllerID==EditScene.TOUCH_CTRL_SPRITE){
			        			stopSwapCheck();		    	        
			    				EditScene.instance.getTouchAreas().clear();
			    				EditScene.instance.registerStickerTouch();
			    				EditScene.instance.registerTouchArea(mHandle);
			    				EditScene.instance.registerTouchArea(mOrgToggle);
			    				EditScene.instance.registerTouchAreaSprite(-1);
			    				EditScene.instance.setTouchAreaBindingOnActionDownEnabled(true);
			    				EditScene.instance.setTouchAreaBindingOnActionMoveEnabled(true);
			        			isTouchDown=false;
			        			// In shape mode the masked texture is rebuilt from the new offset
			        			// on a background thread, which also removes the preview.
			        			if(EditActivity.instance.nCurMode==EDITMODE_ARRANGE
			        					&& mArrangeKind==Frame.ArrangeKind.ARRANGE_SHAPE
			        					&& !bNowShapeProcessing)
			        				modifyShapeSprite();
		    	        }
			        	break;
			        	default:
			        		break;
			        }
					return true;
				}
				
			};
		}
		
		/**
		 * Photo sprite at the container's origin. Its handler acts only while the controller is
		 * TOUCH_CTRL_SWAP; touch down just records the anchor.
		 */
		private Sprite createSprite(TextureRegion textureRegion){
			return new Sprite(0, 0, mRect.right-mRect.left,
					mRect.bottom-mRect.top, textureRegion, 
					EditActivity
					.getSharedInstance().getVertexBufferObjectManager()){
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
								float pTouchAreaLocalX,
								float pTouchAreaLocalY) {
					
					if(EditScene.instance.bNowProcessing) return true;
					float x=pSceneTouchEvent.getX();
			        float y=pSceneTouchEvent.getY();
					switch (pSceneTouchEvent.getAction()){
						case TouchEvent.ACTION_DOWN:
							lastY=y;
							lastX=x;
		    			break;
			        	case TouchEvent.ACTION_MOVE:
			        		// During a swap the sprite is a direct scene child, so setPosition
			        		// moves it in scene coordinates, and checkSwap receives the finger
			        		// position.
			        		if(EditScene.nTouchControllerID==EditScene.TOUCH_CTRL_SWAP){
					        	float posX=getX();
								float posY=getY();
								float movePosX=posX+(x-lastX);
								float movePosY=posY+(y-lastY);
							    this.setPosition(movePosX, movePosY);
					        	lastY=y;
								lastX=x;	
								EditScene.instance.checkSwap(mIndex, x, y);
			        		}
			        		break;
			        	case TouchEvent.ACTION_UP:
			        		if(EditScene.nTouchControllerID==EditScene.TOUCH_CTRL_SWAP){
			        			// detachChildren also removes the outlines, handle and toggle, so
			        			// all are reattached in constructor order to keep the same draw
			        			// order.
			        			EditScene.instance.detachChild(mSprite);
			        			mSprite.setPosition(0f,0f);
		    	        		mMainSprite.detachChildren();
		    	        		mSprite.setAlpha(1.0f);
		    	        		mMainSprite.attachChild(mSprite);
		    	        		attachSelectOutlineRectChild();
		    	        		attachOutlineRectChild();
		    	        		mMainSprite.attachChild(mHandle);
		    	        		mMainSprite.attachChild(mOrgToggle);
		    	        		EditScene.nTouchControllerID=EditScene.TOUCH_CTRL_SPRITE;
		    	        		// swapImg gets the drop point after the photo is back in place and
		    	        		// the controller is idle again.
		    	        		EditScene.instance.swapImg(mIndex, x, y);
		    	        		EditScene.instance.getTouchAreas().clear();
		    	        		EditScene.instance.registerStickerTouch();
			    				EditScene.instance.registerTouchArea(mHandle);
			    				EditScene.instance.registerTouchArea(mOrgToggle);
			    				EditScene.instance.registerTouchAreaSprite(-1);
			    				EditScene.instance.setTouchAreaBindingOnActionDownEnabled(true);
			    				EditScene.instance.setTouchAreaBindingOnActionMoveEnabled(true);
		    	        		break;
			        		}
			        	// When the controller is not in swap mode, ACTION_UP falls through into
			        	// default and does nothing.
			        	default:
						break;
			        }
					return true;
				}
			};
		}
		
		private TiledSprite createHandle(TiledTextureRegion tiledtexture){
			return new TiledSprite(mSprite.getWidth()-HANDLE_SIZE,
	    			mSprite.getHeight()-HANDLE_SIZE,
	    			HANDLE_SIZE, HANDLE_SIZE, tiledtexture, 
	    			EditActivity.getSharedInstance().getVertexBufferObjectManager()){
	        	@Override
				public boolean onAreaTouched(
						TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
						float pTouchAreaLocalY) {
					if(EditScene.instance.bNowProcessing) return true;
	        		float x=pSceneTouchEvent.getX();
			        float y=pSceneTouchEvent.getY();
	        		// scaleorg is the container's half diagonal and scalecalc the finger's
	        		// distance from its centre; their ratio is the new scale. For a 300x400
	        		// container the half diagonal is 250, so a finger 500 px from the centre gives
	        		// scale 2.
	        		float objX=mMainSprite.getX();
	        		float objY=mMainSprite.getY();
	        		float xlen=mMainSprite.getWidth()/2;
	        		float ylen=mMainSprite.getHeight()/2;
	        		float txlen=x-(objX+mMainSprite.getWidth()/2);
	        		float tylen=y-(objY+mMainSprite.getHeight()/2);
	        		float scaleorg=(float) Math.sqrt(xlen*xlen+ylen*ylen);
	        		float scalecalc=(float) Math.sqrt(txlen*txlen+tylen*tylen);
					switch (pSceneTouchEvent.getAction()){
			        	case TouchEvent.ACTION_DOWN:
			        		lastY=y;
							lastX=x;
							// The handle takes over routing and becomes the only touch area until
							// disableHandleTouch.
							EditScene.nTouchControllerID=EditScene.TOUCH_CTRL_HANDLE;
							EditScene.instance.getTouchAreas().clear();
			        		EditScene.instance.registerTouchArea(this);
			        		if(mArrangeKind==Frame.ArrangeKind.ARRANGE_STATIC)
			        			setCurrentTileIndex(HANDLE_IMG_STATIC_SELECTED);
			        		else if(mArrangeKind==Frame.ArrangeKind.ARRANGE_DYNAMIC)
			        			setCurrentTileIndex(HANDLE_IMG_DYNAMIC_SELECTED);
			        		else if(mArrangeKind==Frame.ArrangeKind.ARRANGE_SHAPE)
			        			setCurrentTileIndex(HANDLE_IMG_DYNAMIC_SELECTED);
			        		break;
			        	case TouchEvent.ACTION_MOVE:
			        		if(EditScene.nTouchControllerID==EditScene.TOUCH_CTRL_HANDLE){
			        			mMainSprite.setScaleCenter(mMainSprite.getWidth()/2, mMainSprite.getHeight()/2);
	   			        		mMainSprite.setScale(scalecalc/scaleorg);
	   			        		// Static cells only scale; dynamic and shape cells also turn with
	   			        		// the finger around the centre, measured against DefaultAngle.
	   			        		if(mArrangeKind==Frame.ArrangeKind.ARRANGE_DYNAMIC || mArrangeKind==Frame.ArrangeKind.ARRANGE_SHAPE){
		   			        		mMainSprite.setRotationCenter(mMainSprite.getWidth()/2, mMainSprite.getHeight()/2);
		   			        		float movedX=mMainSprite.getX()+mMainSprite.getWidth()/2-x;
		   			        		float movedY=mMainSprite.getY()+mMainSprite.getHeight()/2-y;
		   			        		float angleRad=(float)Math.atan2(movedX,movedY);
		   			        		float angleDeg=MathUtils.radToDeg(angleRad);
		   			        		angleDeg=angleDeg-DefaultAngle;
		   			        		mMainSprite.setRotation(-1*angleDeg);
		   			        		fFrameRotation=-1*angleDeg;
	   			        		}
				        		mSprite.getVertexBufferObject().onUpdateTextureCoordinates(mSprite);
				        		// The handle is counter-scaled about its bottom-right corner and
				        		// the toggle about its top-left, so both keep their on-screen size
				        		// and stay in their corners.
				        		this.setScaleCenter(this.getWidth(), this.getHeight());
				        		this.setScale(scaleorg/scalecalc);
				        		mOrgToggle.setScaleCenter(0, 0);
				        		mOrgToggle.setScale(scaleorg/scalecalc);
				        		mFrame.resetScale(scaleorg/scalecalc);
			        		}
			        		break;
			        	// ACTION_OUTSIDE and ACTION_UP both end the handle gesture.
			        	case TouchEvent.ACTION_OUTSIDE:
				        case TouchEvent.ACTION_UP:
				        	disableHandleTouch();	        		
				        	break;
			        	default:
			        		break;
			        }
					return true;
				}
	        };
		}
		
		/**
		 * Returns the handle to its idle tile and brings touch routing back to the idle state
		 * (TOUCH_CTRL_SPRITE).
		 */
		public void disableHandleTouch(){
			if(mArrangeKind==Frame.ArrangeKind.ARRANGE_STATIC)
        			mHandle.setCurrentTileIndex(HANDLE_IMG_STATIC_NORMAL);
        		else if(mArrangeKind==Frame.ArrangeKind.ARRANGE_DYNAMIC)
        			mHandle.setCurrentTileIndex(HANDLE_IMG_DYNAMIC_NORMAL);
        		else if(mArrangeKind==Frame.ArrangeKind.ARRANGE_SHAPE)
        			mHandle.setCurrentTileIndex(HANDLE_IMG_DYNAMIC_NORMAL);
        		// Re-sorts the cells after the drag and restores the same resting touch set as a
        		// container release.
        		EditScene.instance.setSort();
	        	EditScene.instance.getTouchAreas().clear();
				EditScene.instance.registerStickerTouch();
				EditScene.instance.registerTouchArea(mHandle);
				EditScene.instance.registerTouchArea(mOrgToggle);
				EditScene.instance.registerTouchAreaSprite(-1);
				EditScene.nTouchControllerID=EditScene.TOUCH_CTRL_SPRITE;
		}
		
		/**
		 * Each call builds its own 154x154 atlas from img/handles.png cut into a 2x2 grid, giving
		 * the four tiles named by the HANDLE_IMG_* constants. A build error is only logged, and
		 * the region is returned anyway.
		 */
		private TiledTextureRegion loadHandleTexture(){
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("img/");
			BuildableBitmapTextureAtlas mBitmapTextureAtlas=new BuildableBitmapTextureAtlas(
					EditActivity.instance.getTextureManager(), 154, 154, TextureOptions.BILINEAR);
			TiledTextureRegion mHandleTextureRegion=BitmapTextureAtlasTextureRegionFactory.
					createTiledFromAsset(mBitmapTextureAtlas, EditActivity.instance, "handles.png", 2, 2);
			try {  
				mBitmapTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
				mBitmapTextureAtlas.load();
			} catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {  
				Debug.e(e);
			}
			return mHandleTextureRegion;
		}
		
		/**
		 * Loads img/orgtoggle.png into its own TOGGLE_SIZE square atlas for this element.
		 */
		private TextureRegion loadToggleTexture(){
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("img/");
			BitmapTextureAtlas mBitmapTextureAtlas=new BitmapTextureAtlas(
					EditActivity.instance.getTextureManager(), TOGGLE_SIZE, TOGGLE_SIZE, TextureOptions.BILINEAR);
			TextureRegion mTextureRegion=BitmapTextureAtlasTextureRegionFactory.
					createFromAsset(mBitmapTextureAtlas, EditActivity.instance, "orgtoggle.png", 0, 0);
			mBitmapTextureAtlas.load();
			return mTextureRegion;
		}
		
		private Sprite createToggle(TextureRegion toggletexture){
			return new Sprite(0,0,TOGGLE_SIZE,TOGGLE_SIZE,toggletexture,
					EditActivity.getSharedInstance().getVertexBufferObjectManager()){
			        @Override
					public boolean onAreaTouched(
							TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
							float pTouchAreaLocalY){
			        	if(EditScene.instance.bNowProcessing) return true;
			        	// Only the release toggles aspect mode, so one tap flips bOrgMode once.
			        	switch (pSceneTouchEvent.getAction()){
				        	case TouchEvent.ACTION_UP:
				        		bOrgMode=!bOrgMode;
				        		computeOrgMode();
                				return true;
			        		default:
			        	}
						return true;
				    }
			};
		}
		
		/**
		 * Switching on keeps the width and takes the height from the photo's aspect: width 300
		 * with a 1200x900 photo gives height 225. Switching off restores mRectOrg's size.
		 * updateForArrange then rebuilds the texture and resets rotation, flips, effect, revision
		 * and extra scale.
		 */
		public void computeOrgMode(){
			if(bOrgMode){
				//원본 비율로 사이즈 바꿈
				float width=mRect.width();
				float height=width/(float)mBitmap.getWidth()*(float)mBitmap.getHeight();
				mRect.right=mRect.left+width;
				mRect.bottom=mRect.top+height;
				
			}
			else{
				mRect.right=mRect.left+mRectOrg.width();
				mRect.bottom=mRect.top+mRectOrg.height();
			}
			//그리고 다시 비트맵 세팅
			updateForArrange(null,-1);
		}
		
		private void stopSwapCheck(){
			bCheckSwap=false;			
		}
		
		/**
		 * Long-press detector. A background thread polls every 100 ms and, once the finger has
		 * been down for more than 1000 ms, switches to swap dragging. stopSwapCheck ends the loop
		 * early: a move of more than 10 px, or a release, cancels it, and so does a newer touch.
		 */
		private void startSwapCheck(){
			bCheckSwap=true;
			// The thread keeps its own copy of the down time so that a newer touch down, which
			// overwrites TouchDownTime, ends this thread's loop.
			final long downTime=TouchDownTime;
	    	final Thread thread=new Thread(new Runnable(){
	    		public void run(){
	    			while(bCheckSwap && downTime==TouchDownTime){
			    		long curtime=System.currentTimeMillis();
			    		// After more than 1000 ms the swap sprite is shown and the loop ends.
			    		// Otherwise the thread sleeps 100 ms, so the swap starts up to about 100
			    		// ms late.
			    		if(curtime-TouchDownTime>1000){
			    			showSwapSprite();
			    			stopSwapCheck();
			    			break;
			    		}
			    		else{
			    			try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
			    		}
		    		}
	    		}
	    	});
	    	thread.start();
		}
		
		/**
		 * Runs on the long-press thread, so the engine lock is held while the scene graph and
		 * touch areas change. Binding on down and move is turned off so that later events go by
		 * hit test to the registered areas, not to the container that took the down.
		 */
		private void showSwapSprite(){
			final Engine.EngineLock engineLock=EditActivity.instance.getEngine().getEngineLock();
		    engineLock.lock();
		    EditScene.instance.setTouchAreaBindingOnActionDownEnabled(false);
		    EditScene.instance.setTouchAreaBindingOnActionMoveEnabled(false);
		    mSprite.setAlpha(0.8f);
		    mMainSprite.detachChild(mSprite);
		    // The photo is lifted out of its container into scene coordinates at the container's
		    // position. Controller ID TOUCH_CTRL_SWAP then sends moves to the photo's own handler.
		    mSprite.setPosition(mMainSprite.getX(), mMainSprite.getY());
    		EditScene.instance.attachChild(mSprite);
    		EditScene.instance.getTouchAreas().clear();
    		EditScene.nTouchControllerID=EditScene.TOUCH_CTRL_SWAP;
    		EditScene.instance.registerTouchArea(mSprite);
		    engineLock.unlock();
		    
		}
		
		/**
		 * Colors the outline to mark this cell as a swap target; hideSwapSelected puts
		 * nStrokeColor back.
		 */
		public void showSwapSelected(){
			mFrame.setStrokeColor(0xFF009CAD);
		}
		
		public void hideSwapSelected(){
			mFrame.setStrokeColor(nStrokeColor);
		}
		
		/**
		 * Centres the visible window on the texture: a 600x400 texture in a 300x200 cell gives a
		 * window at (150,100) of size 300x200. The handle and toggle stay hidden until the cell is
		 * selected, and DefaultAngle is taken from the new size.
		 */
		private void setSpriteInfo(){
			mSprite.setPosition(0,0);
			mTextureX=mSprite.getTextureRegion().getWidth()/2-(mRect.right-mRect.left)/2;
	        mTextureY=mSprite.getTextureRegion().getHeight()/2-(mRect.bottom-mRect.top)/2;
	        mSprite.getTextureRegion().setTexturePosition(mSprite.getTextureRegion().getWidth()/2-(mRect.right-mRect.left)/2,
	        		mSprite.getTextureRegion().getHeight()/2-(mRect.bottom-mRect.top)/2);
	        mSprite.getTextureRegion().setTextureSize(mRect.right-mRect.left, mRect.bottom-mRect.top);
	        
	        mSprite.getVertexBufferObject().onUpdateTextureCoordinates(mSprite);
	        mHandle.setVisible(false);
			mOrgToggle.setVisible(false);
			
			float x = mMainSprite.getX()+mMainSprite.getWidth();
			float y=mMainSprite.getY()+mMainSprite.getHeight();
			float movedX=mMainSprite.getX()+mMainSprite.getWidth()/2-x;
			float movedY=mMainSprite.getY()+mMainSprite.getHeight()/2-y;
			float angleRad=(float)Math.atan2(movedX,movedY);
			DefaultAngle=MathUtils.radToDeg(angleRad);
			
		}
		
		
		/* 비트맵 로드해서 텍스쳐 생성 */
		private TextureRegion loadTexture(String imgPath){
			// Returns null when decoding or rescaling gives no bitmap; mBitmap may then still hold
			// a decoded bitmap, which the constructor recycles.
			TextureRegion textureRegion=null;
			ImageProcessing imgproc=new ImageProcessing(EditActivity.instance);
			mBitmap=imgproc.createBitmap(imgPath);
			if(mBitmap!=null){
				mTmpBitmap=imgproc.reScaling(mBitmap, mRect, 0, 0, 
						(int)EditActivity.instance.mCamera.getWidth(), 
						(int)EditActivity.instance.mCamera.getHeight(),0);	
					if(mTmpBitmap!=null){
						fBitmapWidth=mTmpBitmap.getWidth();
						fBitmapHeight=mTmpBitmap.getHeight();
						IBitmapTextureAtlasSource baseTextureSource;
					  //create an empty BitmapTextureAtlasSource with the same size as our bitmap
						baseTextureSource = new EmptyBitmapTextureAtlasSource((int)fBitmapWidth, (int)fBitmapHeight);
					  //wrap it in a  BaseTextureAtlasSourceDecorator for drawing features
						    IBitmapTextureAtlasSource decoratedTextureAtlasSource =
						    new BaseBitmapTextureAtlasSourceDecorator(baseTextureSource){
						  @Override
						  protected void onDecorateBitmap(Canvas pCanvas) throws Exception{
							  // The decorator reads the mTmpBitmap field when the texture fills
							  // itself, not a copy, so it draws whatever that field holds at load
							  // time.
							  pCanvas.drawBitmap(mTmpBitmap,0,0,mPaint);
						  }
						  @Override
						  public BaseBitmapTextureAtlasSourceDecorator deepCopy(){
		    				throw new IModifier.DeepCopyNotSupportedException();
						  }
						};			
					//create a normal BitmapTexture with the given parameters
					BitmapTextureAtlas mTexture;
					mTexture = new BitmapTextureAtlas(
						EditActivity.getSharedInstance()
						.getTextureManager(),
					decoratedTextureAtlasSource.getTextureWidth()
					, decoratedTextureAtlasSource.getTextureHeight(),
					TextureOptions.BILINEAR);
					//setup the created bitmap texture in a TextureRegion
					textureRegion = TextureRegionFactory.createFromSource(
					mTexture, decoratedTextureAtlasSource, 0, 0, false);	    
					// The atlas is sized from the source, so the photo texture is exactly as big
					// as the processed bitmap.
					mTexture.load();	
				}
			}
			return textureRegion;
		}
		
		/**
		 * Shape cells rebuild their mask instead. Other cells get revision, then effect, then the
		 * extra scale; flips are set on the sprite through setFlipped rather than baked into the
		 * pixels, and the window is re-centred at the cell size.
		 */
		public void reloadBitmapForSwap(){
			if(mArrangeKind==Frame.ArrangeKind.ARRANGE_SHAPE){
				setShapeSprite(true);
			}
			else{
	    	Bitmap bitmap=mBitmap;
	    	if(bEffected){
	    		if(bRevisioned)
	    			bitmap=setRevisionBitmap(bitmap);
	    		bitmap=setEffect(bitmap, nEffectNum);
	    	}	    	
	    	else if(bRevisioned)
	    		bitmap=setRevisionBitmap(bitmap);
	    	
	    	mTmpBitmap=bitmap;
	    	final ImageProcessing imgproc=new ImageProcessing(EditActivity.instance);
	    	mTmpBitmap=imgproc.reScaling(mTmpBitmap,mRect, 0, 0, 0, 0, 0);
	    	// The element keeps its extra scale, as rotateBitmap applies it.
	    	if(nBitmapScaleRatio>0){
	    		int sizeX=mTmpBitmap.getWidth()+Math.round(mTmpBitmap.getWidth()*((float)nBitmapScaleRatio/SCALE_RATIO));
	    		int sizeY=mTmpBitmap.getHeight()+Math.round(mTmpBitmap.getHeight()*((float)nBitmapScaleRatio/SCALE_RATIO));
	    		mTmpBitmap=Bitmap.createScaledBitmap(mTmpBitmap, sizeX, sizeY, true);
	    	}
	    	fBitmapWidth=mTmpBitmap.getWidth();
			fBitmapHeight=mTmpBitmap.getHeight();
			IBitmapTextureAtlasSource baseTextureSource;
			  //create an empty BitmapTextureAtlasSource with the same size as our bitmap
			baseTextureSource = new EmptyBitmapTextureAtlasSource((int)fBitmapWidth, (int)fBitmapHeight);
			  //wrap it in a  BaseTextureAtlasSourceDecorator for drawing features
			    IBitmapTextureAtlasSource decoratedTextureAtlasSource =
			    new BaseBitmapTextureAtlasSourceDecorator(baseTextureSource){
			  @Override
			  protected void onDecorateBitmap(Canvas pCanvas) throws Exception{
				  pCanvas.drawBitmap(mTmpBitmap,0,0,mPaint);
			  }
			  @Override
			  public BaseBitmapTextureAtlasSourceDecorator deepCopy(){
				throw new IModifier.DeepCopyNotSupportedException();
			  }
			};			
			//create a normal BitmapTexture with the given parameters
			BitmapTextureAtlas mTexture;
			mTexture = new BitmapTextureAtlas(
				EditActivity.getSharedInstance()
				.getTextureManager(),
				decoratedTextureAtlasSource.getTextureWidth(),
				decoratedTextureAtlasSource.getTextureHeight(),
			        TextureOptions.BILINEAR);

			//setup the created bitmap texture in a TextureRegion
			TextureRegion textureRegion = TextureRegionFactory.createFromSource(
	                mTexture, decoratedTextureAtlasSource, 0, 0, false);	    
			mTexture.load();
			// The old texture is unloaded and the new region set under the engine lock so the
			// update thread never draws the sprite in between.
			final Engine.EngineLock engineLock = EditActivity.instance.getEngine().getEngineLock();		
			engineLock.lock();
			mSprite.getTextureRegion().getTexture().unload();
			mSprite.setTextureRegion(textureRegion);
			
			mSprite.setRotation(0);
			mSprite.setWidth(mRect.width());
			mSprite.setHeight(mRect.height());
			mSprite.setFlipped(bHorizonFlip, bVerticalFlip);
			mTextureX=mSprite.getTextureRegion().getWidth()/2-(mRect.right-mRect.left)/2;
			mTextureY=mSprite.getTextureRegion().getHeight()/2-(mRect.bottom-mRect.top)/2;
			mSprite.getTextureRegion().setTexturePosition(mTextureX, mTextureY);
			mSprite.getTextureRegion().setTextureSize(mRect.right-mRect.left, mRect.bottom-mRect.top);
			mSprite.getVertexBufferObject().onUpdateTextureCoordinates(mSprite);			
			engineLock.unlock();
			}
		}
		
		/**
		 * Stores the width and re-lays the outline bars, which keep their counter-scale.
		 */
		public void setStrokeWidth(int stroke){
			nStrokeWidth=stroke;
    		mFrame.setStrokeWidth(nStrokeWidth);
		}
		
		public void setStrokeColor(int color){
			nStrokeColor=color;
			mFrame.setStrokeColor(nStrokeColor);
		}
		
		/**
		 * setStrokeWidth reads mSprite's size, so this must run after the photo sprite is built.
		 */
		private OutlineRectangle createFrame(){
			OutlineRectangle frame=new OutlineRectangle(mMainSprite.getWidth(), mMainSprite.getHeight());
			frame.setStrokeColor(nStrokeColor);
			frame.setStrokeWidth(CV.DEFAULT_STROKE_WIDTH);
			return frame;
		}
		
		/**
		 * Attached after the photo, so the bars draw over its edges.
		 */
		public void attachOutlineRectChild(){
			mMainSprite.attachChild(mFrame.mFrame_left);
			mMainSprite.attachChild(mFrame.mFrame_right);
			mMainSprite.attachChild(mFrame.mFrame_top);
			mMainSprite.attachChild(mFrame.mFrame_bottom);
		}
		
		private SelectOutlineRectangle createSelectFrame(){
			return new SelectOutlineRectangle(mMainSprite.getWidth(), mMainSprite.getHeight());
		}
		
		public void attachSelectOutlineRectChild(){
			mMainSprite.attachChild(mSelectFrame.mFrame_left);
			mMainSprite.attachChild(mSelectFrame.mFrame_right);
			mMainSprite.attachChild(mSelectFrame.mFrame_top);
			mMainSprite.attachChild(mSelectFrame.mFrame_bottom);
		}
		
		/**
		 * Builds a texture of the whole processed bitmap and shows it at 80% opacity, at minus the
		 * crop offset, so the user sees the full photo while panning the clip. It is detached
		 * again after the shape rebuild in modifyShapeSprite.
		 */
		private void setMovableSpriteForShape(){
			IBitmapTextureAtlasSource baseTextureSource;
			baseTextureSource = new EmptyBitmapTextureAtlasSource(mTmpBitmap.getWidth(), mTmpBitmap.getHeight());
		    IBitmapTextureAtlasSource decoratedTextureAtlasSource =
		    new BaseBitmapTextureAtlasSourceDecorator(baseTextureSource){
		  @Override
		  protected void onDecorateBitmap(Canvas pCanvas) throws Exception{
			  pCanvas.drawBitmap(mTmpBitmap,0,0,mPaint);
		  }
		  @Override
		  public BaseBitmapTextureAtlasSourceDecorator deepCopy(){
			throw new IModifier.DeepCopyNotSupportedException();
		  }
		};	
		//create a normal BitmapTexture with the given parameters
		BitmapTextureAtlas mTexture;
		mTexture = new BitmapTextureAtlas(
				EditActivity.getSharedInstance().getTextureManager(),
				decoratedTextureAtlasSource.getTextureWidth(), decoratedTextureAtlasSource.getTextureHeight(),
		        TextureOptions.BILINEAR);
		TextureRegion textureRegion = TextureRegionFactory.createFromSource(
                mTexture, decoratedTextureAtlasSource, 0, 0, false);	    
		mTexture.load();
		
		mPreviewSprite=new Sprite(0f-ShapeOffsetX, 0f-ShapeOffsetY, mTmpBitmap.getWidth(),mTmpBitmap.getHeight(),
				textureRegion, EditActivity.getSharedInstance().getVertexBufferObjectManager());
		mPreviewSprite.setAlpha(0.8f);
		mMainSprite.attachChild(mPreviewSprite);
		}
		
		/**
		 * Live preview only: the ratio is stored, and for framed cells not in aspect mode the
		 * whole bitmap is shown centred at 70% opacity. It is scaled relative to the last
		 * committed ratio. Shape cells and aspect mode only store the ratio until scaling_finish.
		 */
		public void scaling(int scaleratio){
			nBitmapScaleRatio=scaleratio;
	    	if(mArrangeKind!=Frame.ArrangeKind.ARRANGE_SHAPE && !bOrgMode){
	    	// The first call switches the sprite to the full bitmap; later calls in the same
	    	// gesture only change the scale.
	    	if(!bNowScaling){
	    		bNowScaling=true;
	    		mSprite.setWidth(mTmpBitmap.getWidth());
	    		mSprite.setHeight(mTmpBitmap.getHeight());
	    		float posx=mMainSprite.getWidth()/2-mTmpBitmap.getWidth()/2f;
	    		float posy=mMainSprite.getHeight()/2-mTmpBitmap.getHeight()/2f;
	    		mSprite.setPosition(posx, posy);
	    		mSprite.getTextureRegion().setTexturePosition(0, 0);
				mSprite.getTextureRegion().setTextureSize(mTmpBitmap.getWidth(), mTmpBitmap.getHeight());
				mSprite.getVertexBufferObject().onUpdateTextureCoordinates(mSprite);
				mSprite.setScaleCenter(mSprite.getWidth()/2,mSprite.getHeight()/2);
				mSprite.setAlpha(0.7f);
				float scale_ratio=((float)nBitmapScaleRatio/SCALE_RATIO+1)/
						((float)nBitmapScaleOldRatio/SCALE_RATIO+1);
				mSprite.setScale(scale_ratio);
	    	}
	    	else{
				mSprite.setScaleCenter(mSprite.getWidth()/2,mSprite.getHeight()/2);
				mSprite.setAlpha(0.7f);
				float scale_ratio=((float)nBitmapScaleRatio/SCALE_RATIO+1)/
						((float)nBitmapScaleOldRatio/SCALE_RATIO+1);
				mSprite.setScale(scale_ratio);
	    	}
	    	}
		}
		
		/**
		 * Commits the ratio. The crop offset is reset so the shape clip re-centres, and
		 * rotateBitmap(false) bakes the scale into a new texture and centres the window. Framed
		 * cells go back to cell size at full opacity before the old ratio is updated.
		 */
		public void scaling_finish(){			
			ShapeOffsetX=-1;
			ShapeOffsetY=-1;
	    	rotateBitmap(false);
	    	if(mArrangeKind!=Frame.ArrangeKind.ARRANGE_SHAPE){
				mSprite.setWidth(mRect.width());
				mSprite.setHeight(mRect.height());
				mSprite.setPosition(0, 0);
				mSprite.getTextureRegion().setTexturePosition(mTextureX, mTextureY);
				mSprite.getTextureRegion().setTextureSize(mRect.width(), mRect.height());
				mSprite.getVertexBufferObject().onUpdateTextureCoordinates(mSprite);	
				bNowScaling=false;
				mSprite.setAlpha(1.0f);
				mSprite.setScale(1.0f);
	    	}
			nBitmapScaleOldRatio=nBitmapScaleRatio;			
		}
		
		/**
		 * dir ROTATE_90_RIGHT and ROTATE_90_LEFT add or subtract 90 degrees with no wrap-around. The photo is hidden until
		 * the rebuild finishes.
		 */
		public void rotate(int dir){
	    	switch(dir){
	    		case Frame.Rotate.ROTATE_90_RIGHT://오른쪽
	    			nBitmapRotation+=90;
	    			mSprite.setVisible(false);
	    			break;
	    		case Frame.Rotate.ROTATE_90_LEFT://왼쪽
	    			nBitmapRotation-=90;
	    			mSprite.setVisible(false);
	    			break;
	    		case Frame.Rotate.ROTATE_LAND_FLIP://horizon flip
	    	    	// Flips are baked in before rotation, so at an odd multiple of 90 the axes are
	    	    	// swapped: with rotation -270, |-3|%2 is 1 and a landscape flip toggles the
	    	    	// vertical flag.
	    	    	if(Math.abs(nBitmapRotation/90)%2==1) bVerticalFlip=!bVerticalFlip;
	    			else bHorizonFlip=!bHorizonFlip;  			
	    			break;
	    		case Frame.Rotate.ROTATE_PORT_FLIP://vertical flip
	    			if(Math.abs(nBitmapRotation/90)%2==1) bHorizonFlip=!bHorizonFlip;
	    			else bVerticalFlip=!bVerticalFlip;
	    			break;
	    		default:
	    			break;
	    	}
	    	// The shape clip re-centres, and the bitmap rebuild applies the new rotation and
	    	// flips.
	    	ShapeOffsetX=-1;
			ShapeOffsetY=-1;
	    	rotateBitmap(false);
	    	mSprite.setVisible(true);
	    }	    
		
		/**
		 * Shape cells go through the mask rebuild. Others run a fixed chain from mBitmap:
		 * revision, effect, vertical flip, horizontal flip, rotation, rescale to mRect and extra
		 * scale. Because each run starts from the source, the scale is absolute, not added to
		 * earlier ones.
		 */
		private void rotateBitmap(boolean keepPosition){
			if(mArrangeKind==Frame.ArrangeKind.ARRANGE_SHAPE){
				setShapeSprite(false);
			}
			else{
			ImageProcessing imgproc=new ImageProcessing(EditActivity.instance);
			mTmpBitmap=mBitmap;
	    	if(bEffected){
	    		if(bRevisioned)
	    			mTmpBitmap=setRevisionBitmap(mTmpBitmap);
	    		mTmpBitmap=setEffect(mTmpBitmap, nEffectNum);
	    	}
	    	else if(bRevisioned)
	    		mTmpBitmap=setRevisionBitmap(mTmpBitmap);
	    	
			if(bVerticalFlip){
				Matrix matrix=new Matrix();
				matrix.setScale(1, -1);
				mTmpBitmap=Bitmap.createBitmap(mTmpBitmap, 0, 0, mTmpBitmap.getWidth(), 
						mTmpBitmap.getHeight(), matrix, true);
			}
			
			if(bHorizonFlip){
				Matrix matrix=new Matrix();
				matrix.setScale(-1, 1);
				mTmpBitmap=Bitmap.createBitmap(mTmpBitmap, 0, 0, mTmpBitmap.getWidth(), 
						mTmpBitmap.getHeight(), matrix, true);
			}
			
	    	if(nBitmapRotation!=0){
	    		Matrix matrix=new Matrix();
	    		matrix.postRotate(nBitmapRotation);
	    		mTmpBitmap=Bitmap.createBitmap(mTmpBitmap, 0, 0, mTmpBitmap.getWidth(), 
						mTmpBitmap.getHeight(), matrix, true);
	    	}
	    	mTmpBitmap=imgproc.reScaling(mTmpBitmap, mRect, 0, 0, 0, 0, 0);
	    	
	    	if(nBitmapScaleRatio>0){
	    		int sizeX=mTmpBitmap.getWidth()+Math.round(mTmpBitmap.getWidth()*((float)nBitmapScaleRatio/SCALE_RATIO));
	    		int sizeY=mTmpBitmap.getHeight()+Math.round(mTmpBitmap.getHeight()*((float)nBitmapScaleRatio/SCALE_RATIO));
	    		mTmpBitmap=Bitmap.createScaledBitmap(mTmpBitmap, sizeX, sizeY, true);
	    	}
	    	fBitmapWidth=mTmpBitmap.getWidth();
			fBitmapHeight=mTmpBitmap.getHeight();
			
			IBitmapTextureAtlasSource baseTextureSource;
			baseTextureSource = new EmptyBitmapTextureAtlasSource((int)fBitmapWidth, (int)fBitmapHeight);
		    IBitmapTextureAtlasSource decoratedTextureAtlasSource =
		    new BaseBitmapTextureAtlasSourceDecorator(baseTextureSource){
		  @Override
		  protected void onDecorateBitmap(Canvas pCanvas) throws Exception{
			  pCanvas.drawBitmap(mTmpBitmap,0,0,mPaint);
		  }
		  @Override
		  public BaseBitmapTextureAtlasSourceDecorator deepCopy(){
			throw new IModifier.DeepCopyNotSupportedException();
		  }
		};	
		//create a normal BitmapTexture with the given parameters
		BitmapTextureAtlas mTexture;
		mTexture = new BitmapTextureAtlas(
				EditActivity.getSharedInstance().getTextureManager(),
				decoratedTextureAtlasSource.getTextureWidth(), decoratedTextureAtlasSource.getTextureHeight(),
		        TextureOptions.BILINEAR);
		TextureRegion textureRegion = TextureRegionFactory.createFromSource(
                mTexture, decoratedTextureAtlasSource, 0, 0, false);	    
		mTexture.load();
		
		final Engine.EngineLock engineLock = EditActivity.instance.getEngine().getEngineLock();		
		engineLock.lock();
		mSprite.getTextureRegion().getTexture().unload();
		mSprite.setTextureRegion(textureRegion);
		// keepPosition true keeps the pan for revision and effect changes; false centres the
		// window, as after a rotation, flip or scale.
		if(!keepPosition){
			mTextureX=mSprite.getTextureRegion().getWidth()/2-mMainSprite.getWidth()/2;
			mTextureY=mSprite.getTextureRegion().getHeight()/2-mMainSprite.getHeight()/2;
		}
        mSprite.getTextureRegion().setTexturePosition(mTextureX, mTextureY);
        // The window matches the container's unscaled size, so the handle scale only enlarges the
        // container, not the part of the photo shown.
        mSprite.getTextureRegion().setTextureSize(mMainSprite.getWidth(), mMainSprite.getHeight());
        mSprite.getVertexBufferObject().onUpdateTextureCoordinates(mSprite);
		engineLock.unlock();
			}
		}
	    
	    /**
	     * Once set, the revision stays active until updateForArrange or updateForShapeArrange
	     * resets it; neutral values then leave the pixels as they are.
	     */
	    public void setRevisionBitmap(){
	    	bRevisioned=true;
	    	rotateBitmap(true);
	    }
	    
	    /**
	     * Each adjustment runs only when it is away from its neutral CV.*_DEFAULT value, in the order
	     * brightness, contrast, saturation.
	     */
	    public Bitmap setRevisionBitmap(Bitmap bitmap){
	    	// When all three values are neutral, the input bitmap itself is returned.
	    	Bitmap ret_bitmap=bitmap;
	    	if(nBrightness!=CV.BRIGHTNESS_DEFAULT){
	    	    	Contrast contrast=new Contrast();
	        		ret_bitmap=contrast.onBrightness(ret_bitmap, nBrightness);
	    	}
    		if(nContrast!=CV.CONTRAST_DEFAULT){
    			Contrast contrast=new Contrast();
        		ret_bitmap=contrast.onContrast(ret_bitmap, nContrast);
    		}
    		if(nSaturation!=CV.SATURATION_DEFAULT){
    			HSB hsb=new HSB();
        		ret_bitmap=hsb.onSaturation(ret_bitmap, nSaturation);
    		}
	    	return ret_bitmap;
	    }
	    
	    /**
	     * Each setter stores its value and runs a full rebuild that keeps the current pan.
	     */
	    public void setContrast(int value){
	    	nContrast=value;
	    	setRevisionBitmap();
	    }
	    
	    public void setBrightness(int value){
	    	nBrightness=value;
	    	setRevisionBitmap();
	    }
	    
	    public void setSaturation(int value){
	    	nSaturation=value;
	    	setRevisionBitmap();
	    }
	    
	    /**
	     * Effect code Frame.Effect.NORMAL means no effect.
	     */
	    public void setEffect(int effect){
	    	nEffectNum=effect;
	    	if(nEffectNum==Frame.Effect.NORMAL) bEffected=false;
	    	else bEffected=true;
	    	// Rebuilds with the pan kept, as the other pixel edits do.
	    	rotateBitmap(true);
	    }
	    
	    public Bitmap setEffect(Bitmap bitmap, int effect){
    		Bitmap ret_bitmap=null;
    		switch(effect){
    			// Choosing NORMAL here also clears bEffected and passes the bitmap through.
    			case Frame.Effect.NORMAL:
					bEffected=false;
					ret_bitmap=bitmap;
					break;
				case Frame.Effect.SKETCH:
					Sketch sketch=new Sketch();
					sketch.setRes(bitmap);
					ret_bitmap=sketch.onSketch(true, false, 4);
					break;
				case Frame.Effect.EDGE:
					Edge edge=new Edge();
					edge.setRes(bitmap);
					ret_bitmap=edge.onEdge(true, false, 200, 0);
					break;
				case Frame.Effect.MILKY:
					MilkyWhite milky=new MilkyWhite();
					milky.setRes(bitmap);
					ret_bitmap=milky.onMilky();
					break;
				case Frame.Effect.LOMO1:
					Vignetting vig=new Vignetting(EditActivity.instance);
					ret_bitmap=vig.onVignetting(0, bitmap);
					break;
				case Frame.Effect.LOMO2:
					Vignetting vig2=new Vignetting(EditActivity.instance);
					ret_bitmap=vig2.onVignetting(1, bitmap);
					break;
				case Frame.Effect.LOMO3:
					Vignetting vig3=new Vignetting(EditActivity.instance);
					ret_bitmap=vig3.onVignetting(2, bitmap);
					break;
				case Frame.Effect.LOMO4:
					Vignetting vig4=new Vignetting(EditActivity.instance);
					ret_bitmap=vig4.onVignetting(3, bitmap);
					break;
				case Frame.Effect.LOMO5:
					Vignetting vig5=new Vignetting(EditActivity.instance);
					ret_bitmap=vig5.onVignetting(4, bitmap);
					break;
				case Frame.Effect.GRAYSCALE:
					GrayScale gray=new GrayScale();
					ret_bitmap=gray.onGray(bitmap);
					break;
				case Frame.Effect.CRYSTAL:
					Crystal crystal=new Crystal();
					ret_bitmap=crystal.onCrystal(bitmap);
					break;
				case Frame.Effect.POSTER:
					Poster poster=new Poster();
					ret_bitmap=poster.onPoster(bitmap);
					break;
				case Frame.Effect.SCRATCH:
					Scratch scratch=new Scratch();
					ret_bitmap=scratch.onScratch(bitmap, EditActivity.instance);
					break;
				default:
					break;
    		}
    		
    		return ret_bitmap;
	    }
	    
	    /**
	     * Keeps the cell's width and takes the height from the shape image's aspect: a 300 px cell
	     * with a 500x400 shape gives 300x240.
	     */
	    private RectF getShapeRect(float bitmapwidth,float bitmapheight){
	    	RectF retval=new RectF();	    	
	    	float width=mRect.width();
	    	float height=width/bitmapwidth*bitmapheight;
	    	retval.left=0;
	    	retval.top=0;
	    	retval.right=width;
	    	retval.bottom=height;
	    	
	    	return retval;
	    }
	    
	    /**
	     * Shrinks only the right and bottom edges; left and top stay where they are.
	     */
	    private RectF contractRect(RectF rect,float val){
	    	RectF retval=new RectF();
	    	retval.left=rect.left;
	    	retval.top=rect.top;
	    	retval.right=rect.right-val;
	    	retval.bottom=rect.bottom-val;
	    	return retval;
	    }
	    
	    /**
	     * Loads the shape mask and its outline, either from bundled assets by nShapeNum or from
	     * the packed file at strShapePath, both at half size (inSampleSize 2) in ARGB_4444. It
	     * then prepares the photo through the same chain as rotateBitmap, sized to ShapeRect. Next
	     * it crops the clip window, masks it, draws the outline on top and returns a new
	     * ShapeRect-sized bitmap.
	     */
	    private Bitmap loadClipBitmap(boolean resetOffset){
	    	int i=0;
	    	AssetManager am=EditActivity.instance.getResources().getAssets();
	    	Bitmap shapebitmap=null;
	    	Bitmap outlineBitmap = null;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize=2;
			options.inPurgeable = true;
			options.inDither = true;
			options.inPreferredConfig = Bitmap.Config.ARGB_4444;
			if(nShapeNum!=-1){
				try{
					BufferedInputStream buf = new BufferedInputStream(am.open(Frame.ShapeArrange.ids[nShapeNum]));
					BufferedInputStream buf_outline = new BufferedInputStream(am.open(Frame.ShapeArrange.ids_outline[nShapeNum]));
					shapebitmap=BitmapFactory.decodeStream(buf, null, options);
					outlineBitmap=BitmapFactory.decodeStream(buf_outline, null, options);
					buf.close();
					buf_outline.close();
				}catch(IOException e){
					e.printStackTrace();
				}
			}
			else if(strShapePath.length()>0){
				FileInputStream fileInputStream=null;
				int MAXLEN=32;
				String CRYPTO_SEED_PASSWORD=CS.ENCK(EditActivity.getSharedInstance());
				final int filesize=(int) new File(strShapePath).length();
				final byte fbuf[]=new byte[filesize];
				try{
					fileInputStream = new FileInputStream(strShapePath);
					fileInputStream.read(fbuf, 0, filesize);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				i=0;
				// each entry: an encrypted length header of MAXLEN bytes followed by the image bytes
				int cnt=0;
				while(i<filesize){
					byte[] lenbyte=getSubBytes(fbuf, i, i+MAXLEN);
					String lenString=new String(lenbyte);
					String strLength=new String();
					try {
						strLength = SimpleCrypto.decrypt(CRYPTO_SEED_PASSWORD, lenString);
					} catch (Exception e) {
						e.printStackTrace();				
					}					
					int filelen=Integer.parseInt(strLength);
					final byte body[]=getSubBytes(fbuf, i+MAXLEN, i+MAXLEN+filelen);
					
					// The first body is the mask and the second the outline; any further bodies
					// are skipped.
					if(cnt==0)shapebitmap=BitmapFactory.decodeByteArray(body, 0, body.length, options);
					else if(cnt==1)outlineBitmap=BitmapFactory.decodeByteArray(body, 0, body.length, options);
					// The next entry starts after this header and body: a body of 1200 bytes moves
					// the read position on by 32+1200.
					i+=MAXLEN+filelen;
					cnt++;
				}
				
				if(fileInputStream!=null) {
	                try {
						fileInputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
	            }
			}	    	
	    	// The mask's aspect sets ShapeRect and so the final size of the shaped cell.
	    	ShapeRect=getShapeRect(shapebitmap.getWidth(),shapebitmap.getHeight());
	    	contractRect=contractRect(ShapeRect, SHAPE_STROKEWIDTH);
	    	ImageProcessing imgproc=new ImageProcessing(EditActivity.instance);
	    	mTmpBitmap=mBitmap;
	    	if(bEffected){
	    		if(bRevisioned)
	    			mTmpBitmap=setRevisionBitmap(mTmpBitmap);
	    		mTmpBitmap=setEffect(mTmpBitmap, nEffectNum);
	    	}
	    	else if(bRevisioned)
	    		mTmpBitmap=setRevisionBitmap(mTmpBitmap);
			if(bVerticalFlip){
				Matrix matrix=new Matrix();
				matrix.setScale(1, -1);
				mTmpBitmap=Bitmap.createBitmap(mTmpBitmap, 0, 0, mTmpBitmap.getWidth(), 
						mTmpBitmap.getHeight(), matrix, true);
			}
			
			if(bHorizonFlip){
				Matrix matrix=new Matrix();
				matrix.setScale(-1, 1);
				mTmpBitmap=Bitmap.createBitmap(mTmpBitmap, 0, 0, mTmpBitmap.getWidth(), 
						mTmpBitmap.getHeight(), matrix, true);
			}
	    	if(nBitmapRotation!=0){
	    		Matrix matrix=new Matrix();
	    		matrix.postRotate(nBitmapRotation);
	    		mTmpBitmap=Bitmap.createBitmap(mTmpBitmap, 0, 0, mTmpBitmap.getWidth(), 
						mTmpBitmap.getHeight(), matrix, true);
	    	}
	    	mTmpBitmap=imgproc.reScaling(mTmpBitmap, ShapeRect, 0, 0, 0, 0,0);
	    	
	    	if(nBitmapScaleRatio>0){
	    		int sizeX=mTmpBitmap.getWidth()+Math.round(mTmpBitmap.getWidth()*((float)nBitmapScaleRatio/SCALE_RATIO));
	    		int sizeY=mTmpBitmap.getHeight()+Math.round(mTmpBitmap.getHeight()*((float)nBitmapScaleRatio/SCALE_RATIO));
	    		mTmpBitmap=Bitmap.createScaledBitmap(mTmpBitmap, sizeX, sizeY, true);
	    	}
	    	// Centres the clip in the photo: a 450x360 photo with a 300x240 clip gives offsets
	    	// (75,60).
	    	if(ShapeOffsetX==-1 || resetOffset){
		    	ShapeOffsetX=(int) (mTmpBitmap.getWidth()/2f-contractRect.width()/2f);
		    	ShapeOffsetY=(int) (mTmpBitmap.getHeight()/2f-contractRect.height()/2f);
	    	}
	    	
	    	Bitmap bitmap=Bitmap.createBitmap((int)contractRect.width(), (int)contractRect.height(), Bitmap.Config.ARGB_8888);
			Canvas canvas=new Canvas(bitmap);			
			Paint paint_anti=new Paint();
			paint_anti.setAntiAlias(true);
			
			
			// The mask is stretched into the clip area to serve as the alpha shape.
			canvas.drawBitmap(shapebitmap, null,contractRect,paint_anti);
			
			Paint paint=new Paint();
			paint.setAntiAlias(true);
			// SRC_IN keeps the photo's pixels only where the mask already has alpha, so the photo
			// takes the mask's shape.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			
			// Bitmap.createBitmap needs the crop to lie inside mTmpBitmap, which the offset clamp
			// in the container drag keeps true.
			Bitmap photobitmap=Bitmap.createBitmap(mTmpBitmap, ShapeOffsetX, ShapeOffsetY, (int) contractRect.width(), (int) contractRect.height());
			canvas.drawBitmap(photobitmap, 0, 0, paint);			
			
			Bitmap retval=Bitmap.createBitmap((int)ShapeRect.width(), (int)ShapeRect.height(),Bitmap.Config.ARGB_8888);
			Canvas finalcanvas=new Canvas(retval);
			contractRect.left+=0;
			contractRect.top+=0;
			finalcanvas.drawBitmap(bitmap, null,contractRect,paint_anti);
			// The outline is drawn last over the whole shape rectangle, so it covers the masked
			// photo's edge.
			finalcanvas.drawBitmap(outlineBitmap, null, ShapeRect, paint_anti);
			// These intermediates are recycled here, so none of them may be used after this method
			// returns; only retval stays alive, and mTmpBitmap when the crop is the whole of it.
			outlineBitmap.recycle();
			shapebitmap.recycle();
			bitmap.recycle();
			if(photobitmap!=mTmpBitmap) photobitmap.recycle();
			System.gc();
			contractRect.left-=0;
			contractRect.top-=0;			
			return retval;
	    }
	    
	    /**
	     * The rebuild runs off the touch thread; the preview is removed only after the new texture
	     * is in place.
	     */
	    private void modifyShapeSprite(){
	    	Thread thread=new Thread(new Runnable(){

				@Override
				public void run() {
					if(!bNowShapeProcessing){
						setShapeSprite(false);
						final Engine.EngineLock engineLock = EditActivity.instance.getEngine().getEngineLock();
						engineLock.lock();
						mMainSprite.detachChild(mPreviewSprite);
						engineLock.unlock();
					}
					
				}});
	    	thread.start();
	    }
	    
	    /**
	     * The flag is set around the rebuild so shape panning and the post-release rebuild skip
	     * work meanwhile. Unlike the other decorators, this one reads the final local bitmap and
	     * so does not follow later changes to mTmpBitmap.
	     */
	    public void setShapeSprite(final boolean resetOffset){
	    	bNowShapeProcessing=true;
	    	final Bitmap finalBitmap=loadClipBitmap(resetOffset);
	    	fBitmapWidth=finalBitmap.getWidth();
			fBitmapHeight=finalBitmap.getHeight();
			
			IBitmapTextureAtlasSource baseTextureSource;
			baseTextureSource = new EmptyBitmapTextureAtlasSource((int)fBitmapWidth, (int)fBitmapHeight);
		    IBitmapTextureAtlasSource decoratedTextureAtlasSource =
		    new BaseBitmapTextureAtlasSourceDecorator(baseTextureSource){
		      @Override
		      protected void onDecorateBitmap(Canvas pCanvas) throws Exception{
		    	  // The bitmap is kept, so a reload of the texture can fill it again.
		    	  pCanvas.drawBitmap(finalBitmap,0,0,mPaint);
		      }
		      @Override
		      public BaseBitmapTextureAtlasSourceDecorator deepCopy(){
		    	throw new IModifier.DeepCopyNotSupportedException();
		      }
		    };	
		//create a normal BitmapTexture with the given parameters
		BitmapTextureAtlas mTexture;
		mTexture = new BitmapTextureAtlas(
				EditActivity.getSharedInstance().getTextureManager(),
				decoratedTextureAtlasSource.getTextureWidth(), decoratedTextureAtlasSource.getTextureHeight(),TextureOptions.BILINEAR);
		TextureRegion textureRegion = TextureRegionFactory.createFromSource(
		        mTexture, decoratedTextureAtlasSource, 0, 0, false);
		mTexture.load();
		final Engine.EngineLock engineLock = EditActivity.instance.getEngine().getEngineLock();
		engineLock.lock();
		// The swap is done under the engine lock, as in the other rebuilds.
		mSprite.getTextureRegion().getTexture().unload();
		mSprite.setTextureRegion(textureRegion);
		engineLock.unlock();
		bNowShapeProcessing=false;
	}
	    
	    /**
	     * Switches the cell to a shape: the crop re-centres and rotation, effect, revision and
	     * extra scale are cleared. mLastArrangeKind is left alone, so updateForArrange(null,-1)
	     * returns to the earlier frame kind.
	     */
	    public void updateForShapeArrange(int shapenum,String path){
	    	mArrangeKind=Frame.ArrangeKind.ARRANGE_SHAPE;
	    	nShapeNum=shapenum;
	    	strShapePath=path;
	    	ShapeOffsetX=-1;
			ShapeOffsetY=-1;
			nBitmapRotation=0;
			bEffected=false;
			nEffectNum=Frame.Effect.NORMAL;
			bRevisioned=false;
			nBrightness=CV.BRIGHTNESS_DEFAULT;
			nContrast=CV.CONTRAST_DEFAULT;
			nSaturation=CV.SATURATION_DEFAULT;
			nBitmapScaleRatio=0;
			
	    	setShapeSprite(false);
	    	// The shape texture is shown whole, so the window starts at 0,0 and covers ShapeRect.
	    	mSprite.getTextureRegion().setTexturePosition(0f, 0f);
	        mSprite.getTextureRegion().setTextureSize(ShapeRect.width(), ShapeRect.height());
	        mSprite.getVertexBufferObject().onUpdateTextureCoordinates(mSprite);
	    	mSprite.setWidth(ShapeRect.width());
	        mSprite.setHeight(ShapeRect.height());
	        
	    	mSprite.setRotation(0);
	    	mSprite.setScale(1.0f);
	    	mMainSprite.setRotation(0);
			mMainSprite.setScale(1.0f);
			// The container takes the shape's size, and the outline and selection bars are re-laid
			// to match.
			mMainSprite.setWidth(ShapeRect.width());
	    	mMainSprite.setHeight(ShapeRect.height());
	    	mFrame.arrangePosition();
	    	mSelectFrame.arrangePosition();
	    	mHandle.setPosition(mMainSprite.getWidth()-HANDLE_SIZE, mMainSprite.getHeight()-HANDLE_SIZE);
	    	mHandle.setCurrentTileIndex(HANDLE_IMG_DYNAMIC_NORMAL);
	    	// The stroke outline is hidden because the shape's own outline image forms the border.
	    	mFrame.setVisible(false);
	    	
			mHandle.setScaleCenter(mHandle.getWidth(), mHandle.getHeight());
    		mHandle.setScale(1.0f);
	        
	    	float x = mMainSprite.getX()+mMainSprite.getWidth();
			float y=mMainSprite.getY()+mMainSprite.getHeight();
			float movedX=mMainSprite.getX()+mMainSprite.getWidth()/2-x;
			float movedY=mMainSprite.getY()+mMainSprite.getHeight()/2-y;
			float angleRad=(float)Math.atan2(movedX,movedY);
			DefaultAngle=MathUtils.radToDeg(angleRad);
	    }	    
	    
	    /**
	     * A null rect keeps the current mRect, and kind -1 restores mLastArrangeKind. The texture
	     * is rebuilt from mBitmap without edits. Rotation, flips, effect, revision and both scale
	     * ratios are reset, then the container, outlines, handle and toggle are laid out again at
	     * the rect's size.
	     */
	    public void updateForArrange(RectF rect, int arrangekind){
	    	ImageProcessing imgproc=new ImageProcessing(EditActivity.instance);
	    	mTmpBitmap=mBitmap;	
	    	if(rect!=null){
	    		mRect=new RectF(rect);
	    		mRectOrg=new RectF(rect);
	    	}
	    	if(arrangekind==-1) mArrangeKind=mLastArrangeKind;
	    	else{
	    		mArrangeKind=arrangekind;
	    		mLastArrangeKind=arrangekind;
	    	}
			// Rescaled against the camera size here, as in loadTexture, not with zeros as in the
			// edit rebuilds.
			mTmpBitmap=imgproc.reScaling(mTmpBitmap, mRect, 0, 0, 
					(int)EditActivity.instance.mCamera.getWidth(), 
					(int)EditActivity.instance.mCamera.getHeight(),0);
			fBitmapWidth=mTmpBitmap.getWidth();
			fBitmapHeight=mTmpBitmap.getHeight();
			  IBitmapTextureAtlasSource baseTextureSource;
			  //create an empty BitmapTextureAtlasSource with the same size as our bitmap
			  baseTextureSource = new EmptyBitmapTextureAtlasSource((int)fBitmapWidth, (int)fBitmapHeight);
			  //wrap it in a  BaseTextureAtlasSourceDecorator for drawing features
			    IBitmapTextureAtlasSource decoratedTextureAtlasSource =
			    new BaseBitmapTextureAtlasSourceDecorator(baseTextureSource){
			  @Override
			  protected void onDecorateBitmap(Canvas pCanvas) throws Exception{
				  pCanvas.drawBitmap(mTmpBitmap,0,0,mPaint);
			  }
			  @Override
			  public BaseBitmapTextureAtlasSourceDecorator deepCopy(){
				throw new IModifier.DeepCopyNotSupportedException();
			  }
			};
			
			//create a normal BitmapTexture with the given parameters
			BitmapTextureAtlas mTexture;
			mTexture = new BitmapTextureAtlas(
				EditActivity.getSharedInstance()
				.getTextureManager(),
				decoratedTextureAtlasSource.getTextureWidth(),
				decoratedTextureAtlasSource.getTextureHeight(),
			        TextureOptions.BILINEAR);

			//setup the created bitmap texture in a TextureRegion
			TextureRegion textureRegion = TextureRegionFactory.createFromSource(
	                mTexture, decoratedTextureAtlasSource, 0, 0, false);	    
			mTexture.load();
			mSprite.getTextureRegion().getTexture().unload();
			mSprite.setTextureRegion(textureRegion);
			
			nBitmapRotation=0;
			bEffected=false;
			nEffectNum=Frame.Effect.NORMAL;
			bRevisioned=false;
			nBrightness=CV.BRIGHTNESS_DEFAULT;
			nContrast=CV.CONTRAST_DEFAULT;
			nSaturation=CV.SATURATION_DEFAULT;
			nBitmapScaleRatio=0;
			nBitmapScaleOldRatio=0;
			bVerticalFlip=false;
			bHorizonFlip=false;
			
	    	mSprite.setRotation(0);
	    	mSprite.setScale(1.0f);
	    	mMainSprite.setRotation(0);
			mMainSprite.setScale(1.0f);
			mMainSprite.setWidth(mRect.right - mRect.left);
	    	mMainSprite.setHeight(mRect.bottom - mRect.top);
	    	mSprite.setWidth(mRect.right - mRect.left);
            mSprite.setHeight(mRect.bottom - mRect.top);
            // The window is centred on the new texture.
            mTextureX=mSprite.getTextureRegion().getWidth()/2-(mRect.right-mRect.left)/2;
            mTextureY=mSprite.getTextureRegion().getHeight()/2-(mRect.bottom-mRect.top)/2;
            mFrame.arrangePosition();
            // Shows the stroke outline again, which shape mode had hidden.
            mFrame.setVisible(true);
            mSelectFrame.arrangePosition();
            mHandle.setScaleCenter(mHandle.getWidth(), mHandle.getHeight());
    		mHandle.setScale(1.0f);
    		mHandle.setPosition(mMainSprite.getWidth()-HANDLE_SIZE, mMainSprite.getHeight()-HANDLE_SIZE);
    		mOrgToggle.setScaleCenter(0, 0);
    		mOrgToggle.setScale(1.0f);
    		mOrgToggle.setPosition(0, 0);
    		mSprite.setPosition(0, 0);
	        mSprite.getTextureRegion().setTexturePosition(mTextureX, mTextureY);
	        mSprite.getTextureRegion().setTextureSize(mRect.right-mRect.left, mRect.bottom-mRect.top);
	        mSprite.getVertexBufferObject().onUpdateTextureCoordinates(mSprite);
	        
	    	float x = mMainSprite.getX()+mMainSprite.getWidth();
			float y=mMainSprite.getY()+mMainSprite.getHeight();
			float movedX=mMainSprite.getX()+mMainSprite.getWidth()/2-x;
			float movedY=mMainSprite.getY()+mMainSprite.getHeight()/2-y;
			float angleRad=(float)Math.atan2(movedX,movedY);
			DefaultAngle=MathUtils.radToDeg(angleRad);
	    }
	    
	    /**
	     * Runs two animations one after the other: the container moves from its current position
	     * to mRect's top-left over 0.2 s, then rotates from 0 to mDegree over 0.2 s.
	     */
	    public void arrange(int degree){
	    	if(degree!=-1) 
	    		mDegree=degree;
	    	mMainSprite.setRotationCenter(mMainSprite.getWidth()/2, mMainSprite.getHeight()/2);
	    	mMainSprite.registerEntityModifier(new SequenceEntityModifier(new MoveModifier(0.2f, mMainSprite.getX(), mRect.left, mMainSprite.getY(), mRect.top,
					 new IEntityModifier.IEntityModifierListener(){
	
						@Override
						public void onModifierFinished(
								IModifier<IEntity> pModifier, IEntity pItem) {
							
						}
	
						@Override
						public void onModifierStarted(
								IModifier<IEntity> pModifier, IEntity pItem) {
							
						}
						
					  }), new RotationModifier(0.2f,0.0f,mDegree)));
			
	    	// Resets the handle tile for static and dynamic cells; a shape cell keeps its current
	    	// tile.
	    	if(mArrangeKind==Frame.ArrangeKind.ARRANGE_STATIC)
    			mHandle.setCurrentTileIndex(HANDLE_IMG_STATIC_NORMAL);
    		else if(mArrangeKind==Frame.ArrangeKind.ARRANGE_DYNAMIC)
    			mHandle.setCurrentTileIndex(HANDLE_IMG_DYNAMIC_NORMAL);
    		
	    }
	
	    /**
	     * Hides the selection border, handle and toggle so they are not drawn into the saved
	     * image; the stroke outline stays.
	     */
	    public void prepareToSave(){
	    	mSelectFrame.setVisible(false);
	    	mHandle.setVisible(false);
	    	mOrgToggle.setVisible(false);
	    }
	    
	    /**
	     * Both bitmaps are recycled before the entities are disposed, so the instance cannot be
	     * used after this call.
	     */
	    public void end(){
			mBitmap.recycle();
			mTmpBitmap.recycle();
			if(mMainSprite!=null){
				mMainSprite.detachChildren();
				mMainSprite.dispose();
				mMainSprite=null;
				mSprite.dispose();
				mSprite=null;
				mFrame.end();
				mSelectFrame.end();
				mFrame=null;
				mSelectFrame=null;
				if(mPreviewSprite!=null){
					mPreviewSprite.dispose();
					mPreviewSprite=null;
				}
				mHandle.dispose();
				mHandle=null;
			}
	    }
	    
	    /**
	     * Copies bytes [start, end) into a new array; retval.length-(end-i) equals i-start, so for
	     * start 32 and end 40 byte 32 lands at index 0.
	     */
	    private byte[] getSubBytes(byte[] bytes, int start, int end){
			byte retval[]=new byte[end-start];
			for(int i=start;i<end;i++){
				retval[retval.length-(end-i)]=bytes[i];
			}
			return retval;
		}
	    
	    public int getArrangeKind(){
			return mArrangeKind;
		}	   
}
