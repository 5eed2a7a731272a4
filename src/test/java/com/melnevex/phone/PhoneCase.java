package com.melnevex.phone;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** A test on the phone's stand-in, its media store holding the photos that fill() writes. */
public abstract class PhoneCase {
	protected File photos;
	private static int written;

	protected abstract void fill() throws IOException;

	@Before
	public void installPhone() throws IOException {
		photos = Files.createTempDirectory("photos").toFile();
		fill();
		Phone.install(RuntimeEnvironment.getApplication(), photos);
	}

	/** Writes a w x h JPEG of one colour at photos/path. */
	protected File jpeg(String path, int w, int h, int color) throws IOException {
		File f = new File(photos, path);
		f.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		f.setLastModified(1500000000000L + 1000L * ++written);
		return f;
	}

	/** Runs the main looper, time passing, until the background threads have brought about done. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	/** Lets a second pass, as between two taps (the code stamps files and items with the time). */
	public static void later() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
