/*
 * Starts MainActivity with the DES key and the Hasdingwei flag cleared. It idles the main looper
 * until both are set again and the home floor and sale list are filled, then prints every visible
 * text. Finally it draws the window into a bitmap saved as a PNG under target/screens. NATIVE
 * graphics mode makes the draw produce real pixels, and the qualifiers fix the screen size and
 * density.
 */
package com.hzy.wjh;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hzy.wjh.apiconnection.Constants;
import com.hzy.wjh.util.SingleDESkey;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start (mvn -q test -Dtest=StartApp): the app against the shop server stub, its first screen printed and drawn. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h533dp-hdpi")
public class StartApp extends ShopTest {

	@Test
	public void start() throws Exception {
		// This undoes what the base class's setup set, so the test waits for the app to set both
		// itself.
		Constants.Hasdingwei = false;
		SingleDESkey.setDESkey(null);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View decor = activity.getWindow().getDecorView();
		ViewGroup floor0 = (ViewGroup) activity.findViewById(R.id.gv_menclothing);// its tiles: the floor's name is the layout's own text
		LinearLayout sale = (LinearLayout) activity.findViewById(R.id.layout_promotion_plist);
		// The sale list may be empty; otherwise the wait also covers its first picture, so the
		// drawing does not miss it.
		waitFor(() -> SingleDESkey.getDESkey() != null && Constants.Hasdingwei && floor0.getChildCount() > 0
				&& (sale.getChildCount() == 0 || pictureShown(sale.getChildAt(0).findViewById(R.id.iv_goods))));
		System.out.println(texts(decor));
		// The decor view has a size only after setup's layout pass, and the bitmap takes that
		// size.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/screens/main.png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("-> " + png.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
	}

	private static boolean pictureShown(View v) {
		return ((ImageView) v).getDrawable() != null;
	}
}
