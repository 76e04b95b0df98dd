/*
 * Drives the category tab of MainActivity, opened with the curItem extra set to 1, against the
 * stub server. It checks that the type list and the children grid fill from the server, and that
 * clicking a type swaps both the children and the advert picture. It checks that clicking a child
 * starts SearchActivity for that child's type, and that an empty type list shows no rows and
 * leaves no dialog open. The helpers judge highlighting by a row's text colour and judge a shown
 * picture by comparing it with the stub's image.
 */
package com.hzy.wjh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hzy.wjh.activity.SearchActivity;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Native graphics gives decoded bitmaps real pixel data, which the pixel comparison in shows
 * depends on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClassificationFragmentTest extends ShopTest {

	@Test
	public void aTypeShowsItsChildrenAndPictureAndAChildSearchesItsType() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("curItem", 1);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		ListView types = (ListView) activity.findViewById(R.id.listView1);
		GridView children = (GridView) activity.findViewById(R.id.gridView1);
		ImageView ad = (ImageView) activity.findViewById(R.id.iv_ad);
		// Both lists fill asynchronously from the server's answer, so the texts are read only once
		// the three type rows and the two child rows are laid out.
		waitFor(() -> types.getChildCount() == 3 && children.getChildCount() == 2);
		assertEquals("服装\n食品\n数码\n", texts(types));
		assertEquals("男装\n女装\n", texts(children));
		// The picture loads separately from the lists, so it gets its own wait.
		waitFor(() -> shows(ad, "ad_t1.png"));

		// This clicks the second type, at position 1 with id 0, which should load that type's
		// children and its own advert.
		types.performItemClick(types.getChildAt(1), 1, 0);
		waitFor(() -> "茶叶\n零食\n".equals(texts(children)) && shows(ad, "ad_t2.png"));

		children.performItemClick(children.getChildAt(0), 0, 0);
		// The shadow records activities the screen started, and this pops the one the child click
		// produced.
		Intent search = shadowOf(activity).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("t21", search.getStringExtra("typeUuid"));
	}

	@Test
	public void comingBackToTheTabHighlightsTheFirstTypeItShows() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("curItem", 1);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		ListView types = (ListView) activity.findViewById(R.id.listView1);
		GridView children = (GridView) activity.findViewById(R.id.gridView1);
		waitFor(() -> types.getChildCount() == 3);
		types.performItemClick(types.getChildAt(1), 1, 0);
		// The test leaves for the user tab and comes back, so the category page is shown again
		// after another type was picked.
		click(activity, R.id.frame_home4);
		waitFor(() -> true);
		click(activity, R.id.frame_home2);
		// On return, the children of the first type and the highlight on row 0 show that the
		// picked second type was not kept.
		waitFor(() -> "男装\n女装\n".equals(texts(children)) && highlighted(types, 0));
		assertFalse(highlighted(types, 1));
	}

	@Test
	public void anAreaWithNoTypesShowsNone() {
		// The home answer is replaced with an empty ptypes array for this test only.
		server.route("/shopapp/home.do", p -> "{\"data\":{\"ptypes\":[]}}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("curItem", 1);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// The test waits until no request is pending, so the empty answer has been handled before
		// the rows are counted.
		waitFor(() -> pending() == 0);
		assertEquals(0, ((ListView) activity.findViewById(R.id.listView1)).getChildCount());
		// The loading dialog must be closed even when no type came back.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * A row counts as highlighted when its tv_type text has the Gold colour resource.
	 */
	private boolean highlighted(ListView types, int row) {
		TextView type = (TextView) types.getChildAt(row).findViewById(R.id.tv_type);
		return type.getCurrentTextColor() == types.getResources().getColor(R.color.Gold);
	}

	// the image view shows the stub's picture of that name
	private boolean shows(ImageView iv, String name) {
		Drawable d = iv.getDrawable();
		// Before the load completes, the drawable may be missing or not a bitmap, and returning
		// false lets the caller's wait try again.
		if (!(d instanceof BitmapDrawable)) {
			return false;
		}
		// The same image is fetched from the stub over HTTP and compared by its top-left pixel
		// only, so two pictures that share that corner colour count as the same.
		try (InputStream in = new URL(server.url() + "/img/" + name).openStream()) {
			Bitmap picture = BitmapFactory.decodeStream(in);
			return ((BitmapDrawable) d).getBitmap().getPixel(0, 0) == picture.getPixel(0, 0);
		} catch (Exception e) {
			// The checked exception is wrapped so the method can be called inside the lambdas
			// given to waitFor.
			throw new RuntimeException(e);
		}
	}
}
