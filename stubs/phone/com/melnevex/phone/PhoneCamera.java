// Stands in for the phone's camera: Robolectric's camera, whose picture is the JPEG file that
// Phone.setLens names, delivered on the main thread as a phone does.
package com.melnevex.phone;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.nio.file.Files;

@Implements(Camera.class)
public class PhoneCamera extends ShadowCamera {
	@RealObject
	private Camera camera;

	@Implementation
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, final Camera.PictureCallback jpeg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					jpeg.onPictureTaken(Files.readAllBytes(Phone.lens.toPath()), camera);
				} catch (java.io.IOException e) {
					throw new RuntimeException(e);
				}
			}
		});
	}
}
