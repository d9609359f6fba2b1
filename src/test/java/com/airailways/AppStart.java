/*
 * Takes the manifest's launcher intent, builds that activity, waits for it to start its next
 * screen, and builds that screen from the captured intent. A recursive walk prints the second
 * screen's visible texts, and its decor view is drawn into a bitmap saved as a PNG. Drawing
 * depends on the native graphics mode and the fixed device qualifiers set on the class.
 */
package com.airailways;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.airailways.stub.StubServer;
import com.airailways.testing.Await;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way the device would: the stub server in place of the back end, the launcher
 * activity of the manifest, the screen the splash asks for. Prints that screen's texts and saves a
 * screenshot to target/start-screen.png. Run on request only:
 * mvn -q -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false test
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		StubServer.start();
		Context app = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage resolves the activity the manifest marks as launcher.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = open(launch);
		System.out.println("launcher: " + splash.getClass().getName());

		// the splash timer fires after 3 s and asks for the next screen
		Await.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
		// Robolectric records a started activity but does not create it, so the next screen is
		// built by hand from the captured intent.
		Activity screen = open(shadowOf(splash).getNextStartedActivity());
		System.out.println("screen: " + screen.getClass().getName());

		View root = screen.getWindow().getDecorView();
		printTexts(root);
		// The decor view has a size after setup's layout pass under the given qualifiers; a zero
		// width or height would make createBitmap throw.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File out = new File("target/start-screen.png");
		// Creates target if it is missing, so the stream can open.
		out.getParentFile().mkdirs();
		try (OutputStream png = new FileOutputStream(out)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		System.out.println("screenshot: " + out.getAbsolutePath());
	}

	@SuppressWarnings("unchecked")
	private static Activity open(Intent intent) throws ClassNotFoundException {
		// The intent's component class name decides which activity class is built, and the intent
		// is passed on so its extras reach the screen.
		Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void printTexts(View view) {
		// A hidden view is skipped together with its whole subtree.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			if (text.getText().length() > 0) {
				System.out.println("  " + text.getText());
			} else if (view instanceof EditText && text.getHint() != null) {
				System.out.println("  [" + text.getHint() + "]");
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
