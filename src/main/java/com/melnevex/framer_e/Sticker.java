/*
 * Builds an editable image overlay in an AndEngine scene: a transparent frame rectangle that holds
 * the bitmap sprite, a four-bar outline, a handle centred on the bottom-right corner and a delete
 * button centred on the top-left corner. Dragging the frame moves and selects the sticker and
 * hides the other stickers' controls through EditScene. Dragging the handle scales and rotates the
 * frame about its centre. The static EditScene.nTouchControllerID decides which of the two acts:
 * the handle sets it on press and disableHandleTouch resets it. prepareToSave hides the controls,
 * and end releases the bitmap, textures and entities.
 */
package com.melnevex.framer_e;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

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

public class Sticker {
	public Rectangle mFrame;
	public Sprite mSprite;
	public TiledSprite mHandle;
	public Sprite mDelete;
	public OutlineRectangle mOutline;
	/**
	 * Replaced in createSprite by a copy scaled to mRect's size, and recycled in end.
	 */
	public Bitmap mBitmap;
	/**
	 * Passed to every EditScene call that needs to pick out this sticker: hiding controls, sorting
	 * and deleting.
	 */
	public int mIndex;
	/**
	 * The frame's rectangle in scene coordinates. The caller's object is kept and changed in
	 * place: ACTION_MOVE shifts it and keeps its width and height.
	 */
	public RectF mRect;
	/**
	 * Last touch point of a frame drag, so each ACTION_MOVE moves the frame by the delta since the
	 * previous event.
	 */
	public float lastX = 0.0f;
	public float lastY = 0.0f;

	/**
	 * Tile indices into the 2x2 handle image: the normal tile while idle, the selected tile while
	 * the handle is held.
	 */
	private final int HANDLE_IMG_DYNAMIC_NORMAL = 1;
	private final int HANDLE_IMG_DYNAMIC_SELECTED = 3;
	
	/**
	 * Handle and delete sizes in frame-local units. Each is offset by half its size so it sits
	 * centred on a frame corner.
	 */
	private final int HANDLE_SIZE = 75;
	private final int DELETE_SIZE = 45;
	/**
	 * Angle in degrees from the frame centre to its bottom-right corner, set once in createHandle.
	 * For a square frame this is atan2(-w/2, -h/2) = -135. Subtracting it makes a touch straight
	 * along that corner direction give rotation 0.
	 */
	private float DefaultAngle = 0.0f;

	/**
	 * Creation order matters: createSprite scales mBitmap to mRect, and createHandle reads
	 * mFrame's size. The children attached later are drawn over the earlier ones, so the sprite
	 * lies under the outline, handle and delete button.
	 */
	public Sticker(Bitmap bitmap, RectF rect, int index) {
		mIndex = index;
		mRect = rect;
		mBitmap = bitmap;
		mFrame = createFrame();
		mSprite = createSprite();
		mHandle = createHandle();
		mDelete = createDelete();
		mOutline = createOutline();
		
		mFrame.attachChild(mSprite);
		attachOutline();
		mFrame.attachChild(mHandle);
		mFrame.attachChild(mDelete);
	}

	/**
	 * The bars are direct children of the frame, so they move, scale and rotate with it.
	 */
	private void attachOutline() {
		mFrame.attachChild(mOutline.mFrame_left);
		mFrame.attachChild(mOutline.mFrame_right);
		mFrame.attachChild(mOutline.mFrame_top);
		mFrame.attachChild(mOutline.mFrame_bottom);
	}

	private Rectangle createFrame() {
		Rectangle retval = new Rectangle(mRect.left, mRect.top, mRect.width(), mRect.height(),
				EditActivity.instance.getVertexBufferObjectManager()) {
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				// The frame reacts only while nTouchControllerID is TOUCH_CTRL_SPRITE. The handle sets it to TOUCH_CTRL_HANDLE for
				// the length of its drag, so a resize never moves the frame as well.
				// disableHandleTouch sets it back to TOUCH_CTRL_SPRITE.
				if (EditScene.nTouchControllerID == EditScene.TOUCH_CTRL_SPRITE) {
					// While the scene is busy, touches are consumed but ignored.
					if (EditScene.instance.bNowProcessing) {
						return true;
					}
					final float x = pSceneTouchEvent.getX();
					final float y = pSceneTouchEvent.getY();

					switch (pSceneTouchEvent.getAction()) {
					// Press: records the start point, shows this sticker's controls and hides the
					// other stickers' controls and selection frames.
					case TouchEvent.ACTION_DOWN:
						lastY = y;
						lastX = x;
						
						EditScene.nTouchControllerID = EditScene.TOUCH_CTRL_SPRITE;
						
						mDelete.setVisible(true);
						mHandle.setVisible(true);
						mOutline.setVisible(true);
						
						EditScene.instance.hideHandleAnotherSprite(-1);
						EditScene.instance.hideHandleAnotherSticker(mIndex);
						EditScene.instance.hideDeleteAnotherSticker(mIndex);
						
						mOutline.setVisible(true);
						
						EditScene.instance.hideSelectFrame(-1);
						EditScene.instance.hideSelectFrame_Sticker(mIndex);
						
						EditScene.instance.setStickerSort(mIndex);
						
						// Clearing the touch areas and registering only this frame, its delete
						// button and its handle means the rest of the gesture can reach only these
						// three.
						EditScene.instance.getTouchAreas().clear();
						EditScene.instance.registerTouchArea(this);
						EditScene.instance.registerTouchArea(mDelete);
						EditScene.instance.registerTouchArea(mHandle);
						break;

					// Moves by the touch delta. Example: frame at (100,50), last touch (120,60),
					// new touch (130,75) gives a frame at (110,65) and mRect from (110,65) with
					// unchanged width and height.
					case TouchEvent.ACTION_MOVE:
						float posX = getX();
						float posY = getY();

						float movePosX = posX + (x - lastX);
						float movePosY = posY + (y - lastY);

						setPosition(movePosX, movePosY);
						float width = mRect.width();
						float height = mRect.height();
						mRect.left = movePosX;
						mRect.right = mRect.left + width;
						mRect.top = movePosY;
						mRect.bottom = movePosY + height;
						
						lastY = y;
						lastX = x;
						break;

					// Release rebuilds the idle set of touch areas, starting with this sticker's
					// delete button and handle.
					case TouchEvent.ACTION_UP:
						EditScene.instance.getTouchAreas().clear();
						EditScene.instance.registerTouchArea(mDelete);
						EditScene.instance.registerTouchArea(mHandle);
						EditScene.instance.registerStickerTouch();
						EditScene.instance.registerTouchAreaSprite(-1);
						break;
					}
				}

				// Always returns true, so the event is consumed even when the handle owns the
				// gesture and the frame does nothing.
				return true;
			};
		};
		// Transparent, so only the sprite and the outline show.
		retval.setColor(Color.TRANSPARENT);
		return retval;
	}

	/**
	 * Scales the bitmap to mRect, casting to int so 120.7 becomes 120. It wraps the bitmap in a
	 * source that paints it onto an empty canvas of the same size and loads that into an atlas of
	 * its own. The returned sprite sits at the frame origin and has the frame's size.
	 */
	private Sprite createSprite() {
		// Bitmap.createScaledBitmap throws if either size truncates to 0 or less. The scaled copy
		// replaces the field, so onDecorateBitmap paints the scaled one.
		mBitmap = Bitmap.createScaledBitmap(mBitmap, (int) mRect.width(), (int) mRect.height(), true);

		IBitmapTextureAtlasSource baseTextureSource = new EmptyBitmapTextureAtlasSource(mBitmap.getWidth(), mBitmap.getHeight());
		IBitmapTextureAtlasSource decoratedTextureAtlasSource = new BaseBitmapTextureAtlasSourceDecorator(baseTextureSource) {
			@Override
			protected void onDecorateBitmap(Canvas pCanvas) throws Exception {
				// Reads the mBitmap field each time the texture source is painted.
				pCanvas.drawBitmap(mBitmap, 0, 0, this.mPaint);
			}

			@Override
			public BaseBitmapTextureAtlasSourceDecorator deepCopy() {
				throw new IModifier.DeepCopyNotSupportedException();
			}
		};

		BitmapTextureAtlas mTexture = new BitmapTextureAtlas(EditActivity.getSharedInstance().getTextureManager(), decoratedTextureAtlasSource.getTextureWidth(),
				decoratedTextureAtlasSource.getTextureHeight(), TextureOptions.BILINEAR);
		TextureRegion textureRegion = TextureRegionFactory.createFromSource(mTexture, decoratedTextureAtlasSource, 0, 0, false);

		// Hands the atlas to the texture manager for upload before the sprite uses its region.
		mTexture.load();

		return new Sprite(0.0f, 0.0f, mRect.width(), mRect.height(), textureRegion, EditActivity.getSharedInstance().getVertexBufferObjectManager());
	}

	/**
	 * Loads the 2x2 tiled asset into a 154x154 atlas packed by the Black Pawn builder with zero
	 * spacing and padding. A build failure is only logged, and the sprite is still created.
	 */
	private TiledSprite createHandle() {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("img/");
		BuildableBitmapTextureAtlas mBitmapTextureAtlas = new BuildableBitmapTextureAtlas(EditActivity.instance.getTextureManager(), 154, 154,
				TextureOptions.BILINEAR);
		TiledTextureRegion mHandleTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, EditActivity.instance,
				"handles_circle.png", 2, 2);

		try {
			mBitmapTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
			mBitmapTextureAtlas.load();
		} catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			Debug.e(e);
		}

		// Placed at (width - 37.5, height - 37.5), so the handle is centred on the frame's
		// bottom-right corner.
		TiledSprite retval = new TiledSprite(mFrame.getWidth() - HANDLE_SIZE / 2.0f, mFrame.getHeight() - HANDLE_SIZE / 2.0f, HANDLE_SIZE, HANDLE_SIZE, mHandleTextureRegion,
				EditActivity.getSharedInstance().getVertexBufferObjectManager()) {
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				// Press narrows the touch areas to the handle alone and shows the selected tile.
				case TouchEvent.ACTION_DOWN:
					// TOUCH_CTRL_HANDLE marks the handle as owner of the gesture, which blocks frame dragging.
					EditScene.nTouchControllerID = EditScene.TOUCH_CTRL_HANDLE;

					EditScene.instance.getTouchAreas().clear();
					EditScene.instance.registerTouchArea(this);

					setCurrentTileIndex(HANDLE_IMG_DYNAMIC_SELECTED);
					break;

				case TouchEvent.ACTION_MOVE:
					// Moves that the handle does not own, as after disableHandleTouch, are
					// ignored.
					if (EditScene.nTouchControllerID != EditScene.TOUCH_CTRL_HANDLE) {
						break;
					}

					final float x = pSceneTouchEvent.getX();
					final float y = pSceneTouchEvent.getY();

					float objX = mFrame.getX();
					float objY = mFrame.getY();

					// scale and rotate the frame around its centre so the handle follows the touch point
					float xlen = mFrame.getWidth() / 2;
					float ylen = mFrame.getHeight() / 2;
					float txlen = x - (mFrame.getWidth() / 2 + objX);
					float tylen = y - (mFrame.getHeight() / 2 + objY);

					// Scale is the distance from the centre to the touch over the half-diagonal.
					// Example: for a 200x100 frame the half-diagonal is about 111.8, so a touch
					// 223.6 from the centre gives scale 2.0.
					float scaleorg = (float) Math.sqrt((xlen * xlen) + (ylen * ylen));
					float scalecalc = (float) Math.sqrt((txlen * txlen) + (tylen * tylen));

					// Scale and rotation centres are set to the frame centre on every move, so the
					// frame grows and turns in place.
					mFrame.setScaleCenter(mFrame.getWidth() / 2, mFrame.getHeight() / 2);
					mFrame.setScale(scalecalc / scaleorg);

					mFrame.setRotationCenter(mFrame.getWidth() / 2, mFrame.getHeight() / 2);

					// Vector from the touch to the frame centre. atan2 takes it as (x, y), so the
					// angle is measured from the y axis. DefaultAngle is subtracted and the result
					// negated before it becomes the frame's rotation.
					float movedX = (mFrame.getX() + mFrame.getWidth() / 2) - x;
					float movedY = (mFrame.getY() + mFrame.getHeight() / 2) - y;

					float angleRad = (float) Math.atan2(movedX, movedY);
					float angleDeg = MathUtils.radToDeg(angleRad) - DefaultAngle;
					mFrame.setRotation(-angleDeg);
					mSprite.getVertexBufferObject().onUpdateTextureCoordinates(mSprite);
					// The controls and outline are children of the frame, so they get the inverse
					// scale to keep their on-screen size. At frame scale 2 they are set to 0.5.
					mDelete.setScale(scaleorg / scalecalc);
					mHandle.setScale(scaleorg / scalecalc);
					mOutline.resetScale(scaleorg / scalecalc);
					break;

				// Release or a touch outside hands control back to frame dragging.
				case TouchEvent.ACTION_UP:
				case TouchEvent.ACTION_OUTSIDE:
					disableHandleTouch();
					break;
				}
				return true;
			};
		};

		float x = mFrame.getX() + mFrame.getWidth();
		float y = mFrame.getY() + mFrame.getHeight();
		float movedX = (mFrame.getX() + mFrame.getWidth() / 2) - x;
		float movedY = (mFrame.getY() + mFrame.getHeight() / 2) - y;
		float angleRad = (float) Math.atan2(movedX, movedY);
		DefaultAngle = MathUtils.radToDeg(angleRad);

		retval.setCurrentTileIndex(HANDLE_IMG_DYNAMIC_NORMAL);
		return retval;
	}

	/**
	 * Restores the idle tile, rebuilds the idle touch areas and returns the controller flag to
	 * TOUCH_CTRL_SPRITE so frame drags work again.
	 */
	public void disableHandleTouch() {
		mHandle.setCurrentTileIndex(HANDLE_IMG_DYNAMIC_NORMAL);
		EditScene.instance.getTouchAreas().clear();
		EditScene.instance.registerStickerTouch();
		EditScene.instance.registerTouchArea(mHandle);
		EditScene.instance.registerTouchArea(mDelete);
		EditScene.instance.registerTouchAreaSprite(-1);

		EditScene.nTouchControllerID = EditScene.TOUCH_CTRL_SPRITE;
	}

	/**
	 * A 45x45 atlas holds the single asset. The sprite at (-22.5,-22.5) is centred on the frame's
	 * top-left corner. Press and move are consumed with no effect, and deletion happens on release
	 * or a touch outside.
	 */
	private Sprite createDelete() {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("img/");
		BuildableBitmapTextureAtlas mBitmapTextureAtlas = new BuildableBitmapTextureAtlas(EditActivity.instance.getTextureManager(), 45, 45, TextureOptions.BILINEAR);
		TextureRegion deleteTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, EditActivity.instance, "sticker_delete.png");

		try {
			mBitmapTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
			mBitmapTextureAtlas.load();
		} catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			Debug.e(e);
		}

		return new Sprite(-DELETE_SIZE / 2.0f, -DELETE_SIZE / 2.0f, DELETE_SIZE, DELETE_SIZE, deleteTextureRegion,
				EditActivity.getSharedInstance().getVertexBufferObjectManager()) {
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					break;

				case TouchEvent.ACTION_MOVE:
					break;

				case TouchEvent.ACTION_UP:
				case TouchEvent.ACTION_OUTSIDE:
					deleteSticker();
					break;
				}
				return true;
			};
		};
	}

	private void deleteSticker() {
		EditScene.instance.deleteSticker(mIndex);
	}

	/**
	 * The bars are sized from mRect and coloured with a packed ARGB colour.
	 */
	private OutlineRectangle createOutline() {
		OutlineRectangle retval = new OutlineRectangle(mRect.width(), mRect.height());
		retval.setStrokeColor(0xFFFFD200);
		return retval;
	}

	/**
	 * Four rectangles form a border inside the frame edges, each mStrokeWidth thick. curScale
	 * keeps the last ratio so setStrokeWidth can reapply it.
	 */
	class OutlineRectangle {
		public float mStrokeWidth = 3.0f;
		public Rectangle mFrame_left, mFrame_right, mFrame_top, mFrame_bottom;

		public float curScale;

		/**
		 * Left and top start at the origin, while right and bottom are inset by the stroke width,
		 * so the border stays within width by height.
		 */
		public OutlineRectangle(float width, float height) {
			this.mFrame_left = new Rectangle(0.0f, 0.0f, mStrokeWidth, height, EditActivity.getSharedInstance().getVertexBufferObjectManager());
			this.mFrame_right = new Rectangle(width - mStrokeWidth, 0.0f, mStrokeWidth, height, EditActivity.getSharedInstance().getVertexBufferObjectManager());
			this.mFrame_top = new Rectangle(0.0f, 0.0f, width, mStrokeWidth, EditActivity.getSharedInstance().getVertexBufferObjectManager());
			this.mFrame_bottom = new Rectangle(0.0f, height - mStrokeWidth, width, mStrokeWidth, EditActivity.getSharedInstance().getVertexBufferObjectManager());

			curScale = 1.0f;
		}

		/**
		 * The null check on the left bar makes repeat calls no-ops. The other three bars are set
		 * and cleared together with it.
		 */
		public void end() {
			if (mFrame_left != null) {
				mFrame_left.dispose();
				mFrame_left = null;

				mFrame_right.dispose();
				mFrame_right = null;

				mFrame_top.dispose();
				mFrame_top = null;

				mFrame_bottom.dispose();
				mFrame_bottom = null;
			}
		}

		/**
		 * Positions the right and bottom bars from the enclosing sticker's mSprite size, so it
		 * needs createSprite to have run. It then reapplies curScale to the new thickness.
		 */
		public void setStrokeWidth(float width) {
			mStrokeWidth = width;
			mFrame_left.setWidth(width);

			mFrame_right.setPosition(mSprite.getWidth() - width, 0.0f);
			mFrame_right.setWidth(width);

			mFrame_top.setHeight(width);

			mFrame_bottom.setPosition(0.0f, mSprite.getHeight() - width);
			mFrame_bottom.setHeight(width);

			resetScale(curScale);
		}

		/**
		 * Scales only each bar's thickness axis about its outer edge, so the outer edge stays put
		 * and the length follows the parent's scale. Example: frame at scale 2 with ratio 0.5
		 * keeps a 3-unit bar 3 units thick on screen.
		 */
		public void resetScale(float ratio) {
			curScale = ratio;

			mFrame_left.setScaleCenterX(0.0f);
			mFrame_right.setScaleCenterX(mFrame_right.getWidth());
			mFrame_top.setScaleCenterY(0.0f);
			mFrame_bottom.setScaleCenterY(mFrame_bottom.getHeight());

			mFrame_left.setScaleX(ratio);
			mFrame_right.setScaleX(ratio);
			mFrame_top.setScaleY(ratio);
			mFrame_bottom.setScaleY(ratio);
		}

		public void setStrokeColor(int color) {
			mFrame_left.setColor(ColorUtils.convertARGBPackedIntToColor(color));
			mFrame_right.setColor(ColorUtils.convertARGBPackedIntToColor(color));
			mFrame_top.setColor(ColorUtils.convertARGBPackedIntToColor(color));
			mFrame_bottom.setColor(ColorUtils.convertARGBPackedIntToColor(color));
		}

		public void setVisible(boolean bvisible) {
			mFrame_left.setVisible(bvisible);
			mFrame_right.setVisible(bvisible);
			mFrame_top.setVisible(bvisible);
			mFrame_bottom.setVisible(bvisible);
		}

		/**
		 * Lays the bars out again from mSprite's size and the stroke width, leaving scale
		 * untouched.
		 */
		public void arrangePosition() {
			mFrame_left.setPosition(0.0f, 0.0f);
			mFrame_left.setWidth(mStrokeWidth);
			mFrame_left.setHeight(mSprite.getHeight());

			mFrame_right.setPosition(mSprite.getWidth() - mStrokeWidth, 0.0f);
			mFrame_right.setWidth(mStrokeWidth);
			mFrame_right.setHeight(mSprite.getHeight());

			mFrame_top.setPosition(0.0f, 0.0f);
			mFrame_top.setHeight(mStrokeWidth);
			mFrame_top.setWidth(mSprite.getWidth());

			mFrame_bottom.setPosition(0.0f, mSprite.getHeight() - mStrokeWidth);
			mFrame_bottom.setHeight(mStrokeWidth);
			mFrame_bottom.setWidth(mSprite.getWidth());
		}
	}

	/**
	 * Leaves the sprite as the sticker's only visible part; the frame itself is transparent.
	 */
	public void prepareToSave() {
		mOutline.setVisible(false);
		mDelete.setVisible(false);
		mHandle.setVisible(false);
	}
	
	/**
	 * The bitmap is recycled on every call. The frame null check makes the entity teardown run
	 * once.
	 */
	public void end(){
		mBitmap.recycle();
		if(mFrame != null) {
			mFrame.detachChildren();
			mFrame.dispose();
			mFrame = null;
			
			// Each texture is unloaded through the sprite's region before that sprite is disposed.
			mSprite.getTextureRegion().getTexture().unload();
			mHandle.getTextureRegion().getTexture().unload();
			mDelete.getTextureRegion().getTexture().unload();
			mSprite.dispose();
			mSprite = null;
			
			mHandle.dispose();
			mHandle = null;
			
			mDelete.dispose();
			mDelete = null;
			
			mOutline.end();
		}
	}
}
