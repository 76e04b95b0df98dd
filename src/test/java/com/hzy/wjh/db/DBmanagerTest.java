/*
 * Checks, under Robolectric with the test application context, that favourites added with
 * add2Favor are found by product id through isFavor and removed by cancleFavor, leaving the other
 * favourites in place.
 */
package com.hzy.wjh.db;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.hzy.wjh.bean.Plist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBmanagerTest {

	@Test
	public void favouritesAreAddedFoundAndCancelled() {
		Context context = RuntimeEnvironment.getApplication();
		Plist shirt = new Plist("p1", null, 1, "衬衫", "N1", 10.0, 12.0, null);
		Plist skirt = new Plist("p2", null, 2, "裙子", "N2", 20.0, 25.0, null);
		DBmanager.add2Favor(context, shirt);
		DBmanager.add2Favor(context, skirt);
		// Adds p1 a second time, yet the single cancel below must still clear it.
		DBmanager.add2Favor(context, shirt);
		assertTrue(DBmanager.isFavor(context, "p1"));
		DBmanager.cancleFavor(context, shirt);
		assertFalse(DBmanager.isFavor(context, "p1"));
		assertTrue(DBmanager.isFavor(context, "p2"));
		assertFalse(DBmanager.isFavor(context, "p3"));
	}
}
