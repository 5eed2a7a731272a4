// Stand-in for AndEngine's SpriteBackground: draws a sprite behind the scene.
package org.andengine.entity.scene.background;

import android.graphics.Canvas;

import org.andengine.entity.sprite.Sprite;
import org.andengine.util.color.Color;

public class SpriteBackground extends Background {
	private final Sprite mSprite;

	public SpriteBackground(Sprite pSprite) {
		super(Color.BLACK);
		mSprite = pSprite;
	}

	@Override
	public void draw(Canvas pCanvas) {
		super.draw(pCanvas);
		mSprite.onDraw(pCanvas);
	}
}
