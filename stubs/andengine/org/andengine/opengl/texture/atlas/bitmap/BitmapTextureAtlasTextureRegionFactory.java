// Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory: regions of pictures read from
// assets/<base path><name>.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	/**
	 * Any string is taken here, while AndEngine throws IllegalStateException unless the path is
	 * empty or ends in a slash.
	 */
	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static TextureRegion createFromAsset(BitmapTextureAtlas pTexture, Context pContext, String pAssetPath, int pTexturePositionX, int pTexturePositionY) {
		return TextureRegionFactory.createFromSource(pTexture, asset(pContext, pAssetPath), pTexturePositionX, pTexturePositionY, false);
	}

	/** Placed when the atlas is built. */
	public static TextureRegion createFromAsset(BuildableBitmapTextureAtlas pTexture, Context pContext, String pAssetPath) {
		IBitmapTextureAtlasSource source = asset(pContext, pAssetPath);
		TextureRegion region = new TextureRegion(pTexture, 0, 0, source.getTextureWidth(), source.getTextureHeight());
		pTexture.addUnplacedSource(source, region);
		return region;
	}

	public static TiledTextureRegion createTiledFromAsset(BuildableBitmapTextureAtlas pTexture, Context pContext, String pAssetPath, int pTileColumns, int pTileRows) {
		IBitmapTextureAtlasSource source = asset(pContext, pAssetPath);
		TiledTextureRegion region = new TiledTextureRegion(pTexture, source.getTextureWidth(), source.getTextureHeight(), pTileColumns, pTileRows);
		pTexture.addUnplacedSource(source, region);
		return region;
	}

	private static IBitmapTextureAtlasSource asset(Context pContext, String pAssetPath) {
		final Bitmap bitmap;
		try {
			InputStream in = pContext.getAssets().open(sAssetBasePath + pAssetPath);
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch(IOException e) {
			throw new IllegalArgumentException("No asset " + sAssetBasePath + pAssetPath, e);
		}
		return new IBitmapTextureAtlasSource() {
			@Override
			public int getTextureWidth() { return bitmap.getWidth(); }

			@Override
			public int getTextureHeight() { return bitmap.getHeight(); }

			// This hands back the one bitmap decoded up front on every call, where AndEngine's
			// asset source decodes the asset anew on each load.
			@Override
			public Bitmap onLoadBitmap() { return bitmap; }
		};
	}
}
