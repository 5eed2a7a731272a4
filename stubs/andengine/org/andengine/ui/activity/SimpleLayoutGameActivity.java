// Stand-in for AndEngine's SimpleLayoutGameActivity: an Activity with a layout holding a
// RenderSurfaceView, whose engine it makes, feeds and runs.
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.RenderSurfaceView;

public abstract class SimpleLayoutGameActivity extends Activity {
	protected Engine mEngine;
	private final TextureManager mTextureManager = new TextureManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();

	public abstract EngineOptions onCreateEngineOptions();

	protected abstract void onCreateResources();

	protected abstract Scene onCreateScene();

	protected abstract int getLayoutID();

	protected abstract int getRenderSurfaceViewID();

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		EngineOptions options = onCreateEngineOptions();
		if(options.isFullscreen()) getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(options.getScreenOrientation().mActivityOrientation);
		mEngine = new Engine(options);
		setContentView(getLayoutID());
		((RenderSurfaceView)findViewById(getRenderSurfaceViewID())).setEngine(mEngine);
		// Resources and scene are made here in onCreate; AndEngine waits until the render surface
		// is created.
		onCreateResources();
		mEngine.setScene(onCreateScene());
		mEngine.start();
	}

	/**
	 * Unlike AndEngine, the engine isn't paused and resumed with the Activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mEngine.stop();
	}

	public Engine getEngine() { return mEngine; }
	public TextureManager getTextureManager() { return mTextureManager; }
	public VertexBufferObjectManager getVertexBufferObjectManager() { return mVertexBufferObjectManager; }
}
