/*
 * A Robolectric test that walks the real app's screens against a StubServer loaded with the seed
 * file, saving a PNG and a text dump of each screen. run starts the server, follows the screens
 * from a fresh StartActivity, marks the guide as seen and follows again, and stops the server in
 * every case. follow drives each activity, then builds whatever activity the app started next;
 * settle, show and print advance time, render the screen and list its texts.
 */
package com.eltatro.oa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.oa.ui.StartActivity;
import com.eltatro.oa.ui.login.LoginActivity;
import com.eltatro.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command: starts the backend stand-in, runs the program from StartActivity under Robolectric,
 * renders each screen it reaches to target/screens/NN-Name.png and prints the screen's visible texts. The guide is
 * shown on the first start; then the program starts again with the guide seen, opens the login screen from the
 * splash's login button and signs in with the seed account.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

	/**
	 * Shared by both follow passes, so the file numbers keep counting across the two starts.
	 */
	private int shot;

	@Test
	public void run() throws Exception {
		// The port comes from the port system property, or is 0 when that is unset.
		StubServer server = StubServer.start(Integer.getInteger("port", 0), "stubs/seed.json").useForApp();
		try {
			follow(Robolectric.buildActivity(StartActivity.class).setup().get());
			// Writing isFirstStart1 as 1 between the passes is the only change between them.
			BaseAppStore.putSettingValue(RuntimeEnvironment.getApplication(), "isFirstStart1", "1");
			follow(Robolectric.buildActivity(StartActivity.class).setup().get());
		} finally {
			server.stop();
		}
	}

	/** Shows the screen, then each screen it opens in turn; on the login screen signs in with the seed account. */
	private void follow(Activity activity) throws Exception {
		// At most six screens per pass; the pass also ends early when a screen starts nothing new.
		for (int i = 0; i < 6 && activity != null; i++) {
			settle();
			show(activity);
			View startLogin = activity.findViewById(R.id.btn_start_login);
			// isShown needs the button and all its ancestors to be visible, so the click waits
			// until the splash shows its login part.
			if (startLogin != null && startLogin.isShown()) {
				startLogin.performClick();
			}
			if (activity instanceof LoginActivity) {
				((EditText) activity.findViewById(R.id.account)).setText("13800000001");
				((EditText) activity.findViewById(R.id.password)).setText("123456");
				((Button) activity.findViewById(R.id.login)).performClick();
				// An extra settle so the login request's answer can arrive and start the next
				// activity before the queue is read.
				settle();
			}
			// Only the next queued intent is used; none, or one without a component, ends the
			// pass.
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next == null || next.getComponent() == null) {
				return;
			}
			// The activity is built with its own intent so extras reach it, and the loop then
			// shows it.
			Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			activity = Robolectric.buildActivity(c, next).setup().get();
		}
	}

	/** Runs the main looper, its delayed messages and the answers that background HTTP threads post. */
	private static void settle() throws InterruptedException {
		// 30 rounds of 200 ms of clock plus 50 ms of real sleep: the app's clock moves 6 s and
		// background threads get 1.5 s of real time to post their answers.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(50);
		}
	}

	private void show(Activity activity) throws Exception {
		View root = activity.findViewById(android.R.id.content);
		// Example: the third screen, a LoginActivity, becomes 03-LoginActivity.
		String name = String.format("%02d-%s", ++shot, activity.getClass().getSimpleName());
		System.out.println("== screen " + name);
		print(root);
		// A bitmap needs a non-zero size, so a screen that is not laid out is only printed.
		if (root.getWidth() > 0 && root.getHeight() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File dir = new File("target/screens");
			dir.mkdirs();
			try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}

	private static void print(View v) {
		// Hidden views are skipped together with their whole subtrees.
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// Falls back to the hint, so empty input fields still print what they ask for.
			CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
			if (s != null && s.length() > 0) {
				System.out.println("   " + s);
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
