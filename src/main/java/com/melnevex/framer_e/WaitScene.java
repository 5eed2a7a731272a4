/*
 * Shows a busy overlay: a black rectangle the size of the camera that fades to 0.7 alpha, with a
 * small sprite bouncing at its centre. The constructor loads the texture and creates both
 * entities. start attaches them where needed and runs the fade-in and the bounce loop. stop halts
 * the bounce and fades out, then on the UI thread detaches the sprite and asks EditScene to clear
 * its sub scene. end unloads the texture and disposes both entities.
 */
package com.melnevex.framer_e;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.color.Color;
import org.andengine.util.color.ColorUtils;
import org.andengine.util.modifier.IModifier;

public class WaitScene extends Scene {

	private Rectangle BackgroundRect;
	private Sprite Qooala;
	private Camera mCamera;

	/**
	 * Kept so stop unregisters the same loop that start registered.
	 */
	LoopEntityModifier mod;

	/**
	 * The asset sits at the origin of a 200x176 atlas. The sprite is drawn at 60x52.8, centred on
	 * the camera.
	 */
	public WaitScene(Camera camera) {
		mCamera = camera;
		BackgroundRect = new Rectangle(0, 0, mCamera.getWidth(), mCamera.getHeight(), EditActivity.instance.getVertexBufferObjectManager());
		// With the scene background off, only the overlay rectangle covers what lies beneath.
		setBackgroundEnabled(false);
		setBackground(new Background(Color.TRANSPARENT));
		BackgroundRect.setColor(ColorUtils.convertARGBPackedIntToColor(0xFF000000));

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("img/");
		BitmapTextureAtlas mBitmapTextureAtlas = new BitmapTextureAtlas(EditActivity.instance.getTextureManager(), 200, 176, TextureOptions.BILINEAR);
		TextureRegion mTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, EditActivity.instance, "wait_qooala.png", 0, 0);
		mBitmapTextureAtlas.load();
		float width = 60;
		float height = 52.8f;
		Qooala = new Sprite(mCamera.getWidth() / 2 - width / 2, mCamera.getHeight() / 2 - height / 2, width, height, mTextureRegion, EditActivity.getSharedInstance()
				.getVertexBufferObjectManager());
	}

	/**
	 * The sprite is re-centred first, so the loop, built from its current Y, bounces about the
	 * centre. Each cycle rises 30 in 0.1s, falls back in 0.1s and holds for 0.5s.
	 */
	public void start() {
		float width = 60;
		float height = 52.8f;
		Qooala.setPosition(mCamera.getWidth() / 2 - width / 2, mCamera.getHeight() / 2 - height / 2);
		mod = new LoopEntityModifier(new SequenceEntityModifier(new MoveYModifier(0.1f, Qooala.getY(), Qooala.getY() - 30), new MoveYModifier(0.1f,
				Qooala.getY() - 30, Qooala.getY()), new MoveYModifier(0.5f, Qooala.getY(), Qooala.getY())));

		// stop detaches only the sprite, so these checks let start run again without attaching
		// either entity twice.
		if(!BackgroundRect.hasParent()){
			attachChild(BackgroundRect);
		}
		if(!Qooala.hasParent()){
			BackgroundRect.attachChild(Qooala);
		}
		BackgroundRect.registerEntityModifier(new AlphaModifier(0.5f, 0.0f, 0.7f));
		Qooala.registerEntityModifier(mod);
	}

	/**
	 * Fades from 0.7 to 0 over 0.5s. Cleanup waits until that fade finishes.
	 */
	public void stop() {
		Qooala.unregisterEntityModifier(mod);
		BackgroundRect.registerEntityModifier(new AlphaModifier(0.5f, 0.7f, 0.0f, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				EditActivity.instance.runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity) {
				EditActivity.instance.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Detaching the sprite lets the next start attach it again. The engine
						// lock keeps the update and draw thread off the children meanwhile. An
						// editor closed during the fade has ended the scene already.
						if(BackgroundRect == null) return;
						final Engine.EngineLock engineLock = EditActivity.instance.getEngine().getEngineLock();
						engineLock.lock();
						BackgroundRect.detachChildren();
						EditScene.instance.clearSubScene();
						engineLock.unlock();
					}
				});
			}
		}));
	}
	
	/**
	 * The null check makes repeat calls no-ops. The texture is unloaded through the sprite's
	 * region before the sprite is disposed.
	 */
	public void end(){
		if(BackgroundRect != null){
			BackgroundRect.detachChildren();
			Qooala.getTextureRegion().getTexture().unload();
			Qooala.dispose();
			Qooala = null;
			
			BackgroundRect.dispose();
			BackgroundRect = null;
		}
	}
}
