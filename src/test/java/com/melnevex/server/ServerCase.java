package com.melnevex.server;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;

import com.melnevex.util.Util;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the content server for each test and points picq.server at it. Const reads picq.server
 * once per JVM, so every later server takes the port of the first.
 */
public abstract class ServerCase {
	public static final String USER = "user@picq.test";
	protected ContentServer server;
	protected Activity activity;

	@Before
	public void startServer() throws Exception {
		String url = System.getProperty("picq.server");
		server = ContentServer.start(url == null ? 0 : Integer.parseInt(url.replaceAll(".*:(\\d+)/$", "$1")));
		System.setProperty("picq.server", "http://127.0.0.1:" + server.port() + "/");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected void login(String id) {
		new Util(activity).setStringPreferences("ufo", id);
	}

	/** Runs the main looper until the background threads have brought about the condition. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}
}
