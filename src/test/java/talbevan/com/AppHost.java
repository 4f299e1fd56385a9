/*
 * Launches the activity named by the manifest's launcher intent through Robolectric. It prints the
 * text of every visible TextView under the window and renders the window into a PNG.
 */
package talbevan.com;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric as Android starts it, from its launcher intent, prints what the
 * first screen shows and draws it into target/screen.png. Not a test: the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

	@Test
	public void start() throws Exception {
		Intent launch = Cameras.context().getPackageManager().getLaunchIntentForPackage(Cameras.context().getPackageName());
		Activity screen = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		print(screen.getWindow().getDecorView(), screen.getLocalClassName() + ":");
		View root = screen.getWindow().getDecorView();
		// createBitmap rejects a zero width or height, so this step needs the laid-out decor view.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(new File("target/screen.png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/**
	 * Prints line, then walks children depth-first. A child that is not VISIBLE hides its whole
	 * subtree. Views that are not TextViews add no line, but their children are still visited.
	 */
	private static void print(View view, String line) {
		if (line != null) {
			System.out.println(line);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View child = ((ViewGroup) view).getChildAt(i);
				if (child.getVisibility() == View.VISIBLE) {
					print(child, child instanceof TextView ? "  [" + ((TextView) child).getText() + "]" : null);
				}
			}
		}
	}
}
