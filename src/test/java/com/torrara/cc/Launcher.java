/*
 * Starts StubServer and builds the activity named by the app's launch intent. It then follows each
 * activity that a screen starts on its own, up to five, printing each screen's class name and
 * visible texts. The last screen reached is drawn into a PNG at the path given by the launch.png
 * system property, target/launch.png by default.
 */
package com.torrara.cc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's start (not a test; run with -Dtest=Launcher): the stand-in server, then the manifest's launcher activity and
 * each screen the app opens by itself, printing its name and visible texts; the last screen goes to launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void launch() throws Exception {
		TestSupport.startServer();
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = null;
		// The cap of five ends a chain of screens that keep starting one another.
		for (int screen = 0; intent != null && screen < 5; screen++) {
			activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
			final Activity shown = activity;
			final Intent[] next = new Intent[1];
			try {
				// Waits up to 10 s through TestSupport.await. On a timeout, next[0] stays null and
				// the loop ends at this screen.
				TestSupport.await(() -> (next[0] = shadowOf(shown).getNextStartedActivity()) != null);
			} catch (AssertionError timeout) {
				// the screen waits for the user
			}
			StringBuilder texts = new StringBuilder();
			collect(activity.getWindow().getDecorView(), texts);
			System.out.println("== " + activity.getClass().getSimpleName() + ":" + texts);
			intent = next[0];
		}
		View root = activity.getWindow().getDecorView();
		// The size is at least 1×1, since createBitmap rejects a zero width or height when the
		// window has no size.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File(System.getProperty("launch.png", "target/launch.png"));
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screen written to " + png.getAbsolutePath());
	}

	private static void collect(View view, StringBuilder texts) {
		// A view that is not visible is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
