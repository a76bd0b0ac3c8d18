/*
 * Stand-in for the host's start of the app: installs the sample apps, starts the HTTP stand-in,
 * mounts the device's external storage, launches MainActivity under Robolectric with native
 * graphics, lets the refresh finish, prints the texts on screen and saves target/screen.png.
 * Run: see README.
 */
package stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xeudoxus.privacy.blocker.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {
	@Test
	public void start() throws Exception {
		StubServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SampleApps.installAll(RuntimeEnvironment.getApplication(), new File("target/samples"));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		settle();
		print(activity.getWindow().getDecorView());
		View view = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/screen.png");
	}

	/** Runs the main looper until the app's work threads are done. */
	public static void settle() throws InterruptedException {
		// A device runs its main looper by itself. Robolectric's paused looper runs posted work
		// only when idled, so each pass advances its clock 3 seconds, and the wait stops after 30
		// real seconds even if busy stays set.
		long end = System.currentTimeMillis() + 30000;
		do {
			Thread.sleep(50);
			shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		} while (MainActivity.busy && System.currentTimeMillis() < end);
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
		}
	}
}
