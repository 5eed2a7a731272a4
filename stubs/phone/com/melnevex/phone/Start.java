package com.melnevex.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melnevex.picq.Main;
import com.melnevex.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Stand-in for the phone's screen (a common phone's, 360x640 dp) and fingers, run by ./start under
 * Robolectric: launches Main and reads one command a line from standard input until its end (see the README).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class Start {
	private final ArrayList<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	private Set<Thread> baseline;
	private String lastToast;
	private Bitmap lastScreen;
	private final HashMap<Thread, Long> firstSeen = new HashMap<Thread, Long>();

	public static void main(String[] args) {
		for (org.junit.runner.notification.Failure f : org.junit.runner.JUnitCore.runClasses(Start.class).getFailures())
			System.err.println(f.getTrace());
		System.exit(0);
	}

	@Test
	public void run() throws Exception {
		ContentServer server = ContentServer.start(0);
		System.setProperty("picq.server", "http://127.0.0.1:" + server.port() + "/");
		System.out.println("server 127.0.0.1:" + server.port());
		String dir = System.getProperty("picq.photos", "");
		Phone.install(RuntimeEnvironment.getApplication(), dir.length() > 0 ? new File(dir) : null);
		baseline = Thread.getAllStackTraces().keySet();
		open(new Intent(RuntimeEnvironment.getApplication(), Main.class));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			String[] a = line.trim().split("\\s+", 3);
			if (a[0].length() == 0)
				continue;
			try {
				command(a, line.trim().split("\\s+"));
				settle(0);
			} catch (Exception e) {
				System.out.println("error " + e);
			}
			System.out.println("ok");
			System.out.flush();
		}
		server.stop();
	}

	private void command(String[] a, String[] w) throws Exception {
		switch (a[0]) {
		case "screen": screen(); break;
		case "click": find(a[1]).performClick(); break;
		case "item": item(find(a[1]), Integer.parseInt(a[2])); break;
		case "type": ((TextView) find(a[1])).setText(a.length > 2 ? a[2] : ""); break;
		case "seek": seek((SeekBar) find(a[1]), Integer.parseInt(a[2])); break;
		case "tap": touch(num(w[1]), num(w[2]), num(w[1]), num(w[2]), 0); break;
		case "drag": touch(num(w[1]), num(w[2]), num(w[3]), num(w[4]), w.length > 5 ? Long.parseLong(w[5]) : 0); break;
		case "back": back(); break;
		case "wait": settle(Long.parseLong(a[1])); break;
		case "lens": Phone.setLens(new File(a[1])); break;
		case "shot": shot(new File(a[1])); break;
		default: System.out.println("unknown command " + a[0]);
		}
	}

	private static float num(String s) {
		return Float.parseFloat(s);
	}

	private Activity current() {
		return stack.get(stack.size() - 1).get();
	}

	private Dialog dialog() {
		Dialog top = null;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && activityOf(d.getContext()) == current())
				top = d;
		return top;
	}

	/** The activity a dialog was made for: the current one's dialogs alone show on top of it. */
	private static Activity activityOf(Context c) {
		while (!(c instanceof Activity) && c instanceof ContextWrapper)
			c = ((ContextWrapper) c).getBaseContext();
		return c instanceof Activity ? (Activity) c : null;
	}

	private View window() {
		Dialog d = dialog();
		return d != null ? d.getWindow().getDecorView() : current().getWindow().getDecorView();
	}

	private View find(String name) {
		int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.melnevex.picq");
		if (id == 0)
			id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "android");
		View v = shown(window(), id);
		if (v == null)
			throw new IllegalArgumentException("no view " + name);
		return v;
	}

	/** The first shown view with this id: screens hold hidden views of the same id. */
	private static View shown(View v, int id) {
		if (v.getId() == id && v.isShown())
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = shown(((ViewGroup) v).getChildAt(i), id);
				if (found != null)
					return found;
			}
		return null;
	}

	private void item(View v, int n) {
		if (v instanceof AdapterView) {
			AdapterView<?> av = (AdapterView<?>) v;
			Adapter adapter = av.getAdapter();
			View child = av.getChildAt(n - av.getFirstVisiblePosition());
			av.performItemClick(child != null ? child : adapter.getView(n, null, av), n, adapter.getItemId(n));
			return;
		}
		View clickable = firstClickable(((ViewGroup) v).getChildAt(n));
		if (clickable == null)
			throw new IllegalArgumentException("nothing to click in item " + n);
		clickable.performClick();
	}

	private static View firstClickable(View v) {
		if (v.isClickable())
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = firstClickable(((ViewGroup) v).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	private void seek(SeekBar bar, int progress) {
		float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * progress / (float) bar.getMax();
		// The press, the move and the release all carry this same time and the same x, so the bar
		// gets a touch that lasts no time and never travels, unlike a finger on a phone, whose
		// events carry rising times.
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP })
			bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, bar.getHeight() / 2f, 0));
	}

	private void touch(float x1, float y1, float x2, float y2, long hold) throws Exception {
		View target = window();
		long down = SystemClock.uptimeMillis();
		target.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y1, 0));
		if (hold > 0)
			settle(hold);
		int steps = x1 == x2 && y1 == y2 ? 0 : 10;
		for (int i = 1; i <= steps; i++) {
			long t = SystemClock.uptimeMillis();
			target.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps, 0));
			settle(20);
		}
		long up = SystemClock.uptimeMillis();
		target.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x2, y2, 0));
	}

	private void back() {
		Dialog d = dialog();
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		if (d != null) {
			d.dispatchKeyEvent(down);
			d.dispatchKeyEvent(up);
		} else {
			current().dispatchKeyEvent(down);
			current().dispatchKeyEvent(up);
		}
	}

	private void screen() {
		System.out.println("activity " + current().getClass().getName());
		Dialog d = dialog();
		if (d != null)
			System.out.println("dialog " + d.getClass().getName());
		print(window(), "  ");
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null)
			System.out.println("toast " + toast);
	}

	private void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		String id = v.getId() > 0 ? name(v.getId()) : "-";
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		if (!id.equals("-") || text.length() > 0)
			System.out.println(indent + id + " " + v.getClass().getSimpleName() + text);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i), indent + " ");
	}

	private static String name(int id) {
		try {
			return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
		} catch (Exception e) {
			return "-";
		}
	}

	/** Draws the screen as the phone's display would: the activity, any dialog on top. */
	private Bitmap refresh() {
		View root = current().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.BLACK);
		root.draw(canvas);
		Dialog d = dialog();
		if (d != null) {
			View top = d.getWindow().getDecorView();
			// The dialog is drawn centred on the activity, with nothing dimming the activity
			// behind it. On a phone, a dialog's window is placed by its own gravity, and the
			// default dialog themes dim what lies beneath.
			canvas.translate((bitmap.getWidth() - top.getWidth()) / 2f, (bitmap.getHeight() - top.getHeight()) / 2f);
			top.draw(canvas);
		}
		return bitmap;
	}

	private void shot(File file) throws Exception {
		Bitmap bitmap = refresh();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("shot " + file + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
	}

	/** Lets the main looper and the program's threads run for at least ms, and until the screen is quiet. */
	private void settle(long ms) throws Exception {
		long start = System.currentTimeMillis();
		int calm = 0;
		while (calm < 4 || System.currentTimeMillis() - start < ms) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
			boolean busy = follow() || !shadowOf(Looper.getMainLooper()).isIdle() || threadsBusy();
			// The screen still changing (a fade, a move) is busy too, for a few seconds at most.
			Bitmap screen = refresh();
			busy |= (lastScreen == null || !screen.sameAs(lastScreen)) && System.currentTimeMillis() - start < 5000;
			lastScreen = screen;
			calm = busy ? 0 : calm + 1;
			if (System.currentTimeMillis() - start > Math.max(ms, 30000))
				break;
			Thread.sleep(25);
		}
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && !toast.equals(lastToast))
			System.out.println("toast " + toast);
		lastToast = toast;
	}

	/**
	 * A thread the program started counts as working for its first seconds, whether it runs, sleeps
	 * or waits; after that it is a loop that runs on (the engine's, the home board's slideshow).
	 */
	private boolean threadsBusy() {
		long now = System.currentTimeMillis();
		boolean busy = false;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (baseline.contains(t) || t == Thread.currentThread() || t.getStackTrace().length == 0)
				continue;
			Long seen = firstSeen.get(t);
			if (seen == null)
				firstSeen.put(t, seen = now);
			busy |= t.isAlive() && now - seen < 5000;
		}
		return busy;
	}

	/** Follows the activities the program starts and finishes; true when anything changed. */
	private boolean follow() {
		boolean changed = false;
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			changed = true;
			if (intent.hasCategory(Intent.CATEGORY_HOME)) {
				System.out.println("home");
			} else if (intent.getComponent() == null) {
				System.out.println("intent " + intent + extras(intent));
			} else {
				int i = indexOf(intent.getComponent().getClassName());
				if (i >= 0 && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
					while (stack.size() > i + 1)
						stack.remove(stack.size() - 1).pause().stop().destroy();
					if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
						stack.get(i).newIntent(intent).restart().resume();
						System.out.println("back to " + intent.getComponent().getClassName());
					} else {
						// As on a phone: the old instance is finished and one is created anew.
						stack.remove(i).pause().stop().destroy();
						open(intent);
					}
				} else {
					open(intent);
				}
			}
		}
		while (stack.size() > 1 && current().isFinishing()) {
			changed = true;
			stack.remove(stack.size() - 1).pause().stop().destroy();
			stack.get(stack.size() - 1).restart().resume();
			System.out.println("back to " + current().getClass().getName());
		}
		return changed;
	}

	private int indexOf(String className) {
		for (int i = 0; i < stack.size(); i++)
			if (stack.get(i).get().getClass().getName().equals(className))
				return i;
		return -1;
	}

	@SuppressWarnings("unchecked")
	private void open(Intent intent) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			if (!stack.isEmpty())
				stack.get(stack.size() - 1).pause().stop();
			System.out.println("start " + cls.getName() + extras(intent) + " flags 0x" + Integer.toHexString(intent.getFlags()));
			stack.add(Robolectric.buildActivity(cls, intent).setup());
		} catch (ClassNotFoundException e) {
			System.out.println("intent " + intent + extras(intent));
		}
	}

	private static String extras(Intent intent) {
		Bundle b = intent.getExtras();
		if (b == null)
			return "";
		StringBuilder sb = new StringBuilder(" extras {");
		for (String k : b.keySet())
			sb.append(' ').append(k).append('=').append(b.get(k) instanceof byte[] ? ((byte[]) b.get(k)).length + " bytes" : b.get(k));
		return sb.append(" }").toString();
	}
}
