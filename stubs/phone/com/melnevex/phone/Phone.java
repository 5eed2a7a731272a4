// Stands in for the phone where Robolectric has no part of its own: external storage mounted with
// room, the READ_PHONE_STATE grant, a media store over the images of a photo folder
// (PhoneMediaStore), a back and a front camera whose picture is a given JPEG file (PhoneCamera,
// which the run lists in its @Config shadows), an orientation sensor, and surfaces that are
// created when their SurfaceView is shown and destroyed when it is hidden or taken off the window.
package com.melnevex.phone;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

public class Phone {
	static File lens;
	private static final Map<SurfaceView, View.OnAttachStateChangeListener> created = new WeakHashMap<>();

	/**
	 * Sets the phone up for app. Every image under photoDir is in the media store, its folder being
	 * its bucket; the camera takes the first of them until setLens names another.
	 */
	public static void install(Application app, File photoDir) throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Robolectric.buildContentProvider(PhoneMediaStore.class).create(MediaStore.AUTHORITY);
		List<Path> images;
		try (Stream<Path> s = Files.walk(photoDir.toPath())) {
			images = s.filter(p -> p.toString().toLowerCase().matches(".*\\.(jpe?g|png)")).sorted().collect(Collectors.toList());
		}
		lens = images.isEmpty() ? null : images.get(0).toFile();
		for (Path p : images)
			addImage(app, p.toFile());
		for (int i = 0; i < 2; i++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			info.facing = i;
			ShadowCamera.addCameraInfo(i, info);
		}
		shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity a, Bundle b) {
				final View decor = a.getWindow().getDecorView();
				decor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						surfaces(decor);
					}
				});
			}
			@Override public void onActivityStarted(Activity a) { }
			@Override public void onActivityResumed(Activity a) { }
			@Override public void onActivityPaused(Activity a) { }
			@Override public void onActivityStopped(Activity a) { }
			@Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
			@Override public void onActivityDestroyed(Activity a) { }
		});
	}

	/** The camera's next pictures are this JPEG file. */
	public static void setLens(File jpeg) {
		lens = jpeg;
	}

	/** Adds an image file to the media store, as the phone's media scanner does. */
	public static void addImage(Context context, File f) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, f.getAbsolutePath());
		values.put(MediaStore.Images.Media.DATE_TAKEN, f.lastModified());
		values.put(MediaStore.Images.Media.SIZE, f.length());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	private static void surfaces(View v) {
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				surfaces(((ViewGroup) v).getChildAt(i));
		if (!(v instanceof SurfaceView) || v.isShown() == created.containsKey(v))
			return;
		final SurfaceView sv = (SurfaceView) v;
		if (created.containsKey(sv)) {
			destroy(sv);
			return;
		}
		View.OnAttachStateChangeListener gone = new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View view) { }
			@Override
			public void onViewDetachedFromWindow(View view) {
				destroy(sv);
			}
		};
		created.put(sv, gone);
		sv.addOnAttachStateChangeListener(gone);
		for (SurfaceHolder.Callback c : callbacks(sv)) {
			c.surfaceCreated(sv.getHolder());
			c.surfaceChanged(sv.getHolder(), PixelFormat.RGBA_8888, sv.getWidth(), sv.getHeight());
		}
	}

	private static void destroy(SurfaceView sv) {
		sv.removeOnAttachStateChangeListener(created.remove(sv));
		for (SurfaceHolder.Callback c : callbacks(sv))
			c.surfaceDestroyed(sv.getHolder());
	}

	private static List<SurfaceHolder.Callback> callbacks(SurfaceView sv) {
		ShadowSurfaceView s = shadowOf(sv);
		return new ArrayList<SurfaceHolder.Callback>(s.getFakeSurfaceHolder().getCallbacks());
	}
}
