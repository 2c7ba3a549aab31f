/*
 * Robolectric tests of the tab bar built from Tab: on ParseList, four buttons below the index
 * start their screens when a touch is released on them. A Tab with neither or both of an intent
 * and a dialog only toasts. On AboutUs, clicks check highlighting, intent flags and which screen
 * finishes.
 */
package com.rendatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.misaren.ExpList;
import com.ralvavel.tax.AboutUs;
import com.ralvavel.tax.Copyright;
import com.ralvavel.tax.ParseList;
import com.ralvavel.tax.R;
import com.ralvavel.tax.ShareApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

	static void release(View tab) {
		// A lone ACTION_UP at the view's corner, with no ACTION_DOWN before it; tabs are expected
		// to act on the release alone.
		tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	static boolean highlighted(View v) {
		// Highlighted only when the background was inflated from tab_highlighted; no background,
		// or one from another resource, counts as not highlighted.
		return v.getBackground() != null && shadowOf(v.getBackground()).getCreatedFromResId() == R.drawable.tab_highlighted;
	}

	@Test
	public void parseListShowsTheIndexAboveFourTabsThatOpenTheirScreens() {
		ParseList screen = Robolectric.buildActivity(ParseList.class).setup().get();
		assertNotNull(screen.findViewById(R.id.list));
		// Child 1 of the screen's root layout is the tab bar.
		ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup bar = (ViewGroup) root.getChildAt(1);
		String[] labels = { "Home", "Share", "About", "Legal Notice" };
		Class<?>[] screens = { ExpList.class, ShareApp.class, AboutUs.class, Copyright.class };
		assertEquals(4, bar.getChildCount());
		for (int i = 0; i < 4; i++) {
			Button tab = (Button) bar.getChildAt(i);
			assertEquals(labels[i], tab.getText().toString());
			// Only About, at index 2, is highlighted on ParseList; the label in the message names
			// the failing tab.
			assertEquals(labels[i], i == 2, highlighted(tab));
			release(tab);
			assertEquals(screens[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void aTabWithNeitherOrBothIntentAndDialogOnlyToasts() {
		Activity screen = Robolectric.buildActivity(ParseList.class).setup().get();
		Tab none = new Tab(screen, "News");
		none.setIcon(R.drawable.tab_home);
		release(none.getView());
		assertEquals("'News' coming soon!", ShadowToast.getTextOfLatestToast());

		Tab both = new Tab(screen, "Both");
		both.setIcon(R.drawable.tab_home);
		both.setIntent(new Intent(screen, AboutUs.class));
		both.setDialog(new Dialog(screen));
		release(both.getView());
		// With both set, the toast text begins with a space and neither the intent nor the dialog
		// is used.
		assertEquals(" Only ONE can be set Intent or Dialog for 'Both'", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void tabBarOpensScreensAndOnlyTheScreenThatIsLeftFinishes() {
		AboutUs about = Robolectric.buildActivity(AboutUs.class).setup().get();
		assertTrue(highlighted(about.findViewById(R.id.aboutTab)));
		assertFalse(highlighted(about.findViewById(R.id.homeTab)));

		int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION;
		about.findViewById(R.id.aboutTab).performClick();
		Intent same = shadowOf(about).getNextStartedActivity();
		assertEquals(AboutUs.class.getName(), same.getComponent().getClassName());
		assertEquals(flags, same.getFlags());
		// The current screen's own tab restarts it through CLEAR_TOP without finishing this
		// instance.
		assertFalse(about.isFinishing());

		about.findViewById(R.id.homeTab).performClick();
		Intent home = shadowOf(about).getNextStartedActivity();
		assertEquals(ExpList.class.getName(), home.getComponent().getClassName());
		assertEquals(flags, home.getFlags());
		// Leaving for another screen finishes AboutUs, and the Share tab still starts with the
		// same flags.
		assertTrue(about.isFinishing());
		about.findViewById(R.id.shareTab).performClick();
		assertEquals(flags, shadowOf(about).getNextStartedActivity().getFlags());
	}
}
