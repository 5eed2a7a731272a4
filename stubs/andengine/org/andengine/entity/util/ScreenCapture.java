// Stand-in for AndEngine's ScreenCapture: attached to a scene, it draws that scene (without its
// child scene) at the asked size as the render view does and writes it as a PNG.
package org.andengine.entity.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;

public class ScreenCapture extends Entity {
	public interface IScreenCaptureCallback {
		void onScreenCaptured(String pFilePath);

		void onScreenCaptureFailed(String pFilePath, Exception pException);
	}

	public void capture(int pWidth, int pHeight, String pFilePath, IScreenCaptureCallback pCallback) {
		Entity root = this;
		while(root.getParent() != null) root = root.getParent();
		Bitmap bitmap = Bitmap.createBitmap(pWidth, pHeight, Bitmap.Config.ARGB_8888);
		((Scene)root).getEngine().drawScene(new Canvas(bitmap), pWidth, pHeight, false);
		try {
			OutputStream out = new FileOutputStream(pFilePath);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch(IOException e) {
			pCallback.onScreenCaptureFailed(pFilePath, e);
			return;
		} finally {
			bitmap.recycle();
		}
		pCallback.onScreenCaptured(pFilePath);
	}
}
