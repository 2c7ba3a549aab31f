/*
 * Robolectric tests for section pages. Setup opens ExpList; tap clicks a row and takes the intent
 * it sends, and open builds Details from that intent. shown flattens the page into texts joined by
 * "|", with "[image]" for image views, so a single string checks order, bullets and headings.
 */
package com.ralvavel.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misaren.ExpList;
import com.ralvavel.tax.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.AppHost;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {
	ExpList index;
	File feed;

	@Before
	public void start() throws Exception {
		feed = AppHost.start();
		index = AppHost.openIndex();
	}

	/** Taps a row of the index and returns the intent that ExpList sends. */
	public static Intent tap(ExpList index, long packedPosition) {
		ExpandableListView list = (ExpandableListView) index.findViewById(R.id.list);
		// Converts a packed group or child position into a row of the flat list, which
		// performItemClick needs along with that row's view.
		int flat = list.getFlatListPosition(packedPosition);
		list.performItemClick(list.getAdapter().getView(flat, null, list), flat, flat);
		// Robolectric records the started activity instead of launching it.
		return shadowOf(index).getNextStartedActivity();
	}

	/** Opens the page as the intent asks and waits until it has shown the downloaded items. */
	static Details open(Intent intent) throws Exception {
		Details page = Robolectric.buildActivity(Details.class, intent).setup().get();
		LinearLayout lay = (LinearLayout) page.findViewById(R.id.detailLay);
		// Waits until detailview has added children.
		assertTrue(AppHost.idleUntil(() -> lay.getChildCount() > 0));
		return page;
	}

	static String shown(Details page) {
		LinearLayout lay = (LinearLayout) page.findViewById(R.id.detailLay);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < lay.getChildCount(); i++) {
			View v = lay.getChildAt(i);
			b.append(v instanceof TextView ? ((TextView) v).getText() : "[image]").append('|');
		}
		return b.toString();
	}

	static TextView firstParagraph(Details page) {
		return (TextView) ((LinearLayout) page.findViewById(R.id.detailLay)).getChildAt(0);
	}

	@Test
	public void sectionPagesShowTheirItemsInIndexOrderWithImages() throws Exception {
		Details page = open(tap(index, ExpandableListView.getPackedPositionForGroup(0)));
		assertEquals("Highlights", ((TextView) page.findViewById(R.id.titlebar)).getText().toString());
		// Top-level items come first, in index order with bullets on list paragraphs, then each
		// Heading3 title followed by its own items.
		assertEquals("The budget keeps the fiscal deficit at 3.5 per cent of GDP.|\u2022 Spending on roads and railways rises.|[image]|"
				+ "Most changes apply from 1 April 2016.|\u2022 Start-ups get a three-year tax holiday.|Individuals|"
				+ "\u2022 Rent allowance up to Rs 60,000.|A higher rebate for small incomes.|[image]|Businesses|A lower rate for small companies.|",
				shown(page));
		LinearLayout lay = (LinearLayout) page.findViewById(R.id.detailLay);
		// Children 2 and 8 are the two image views in the string above.
		ImageView chart = (ImageView) lay.getChildAt(2);
		ImageView slabs = (ImageView) lay.getChildAt(8);
		// Bitmaps arrive later through BitmapDownloaderQueue, so the test idles until both are
		// set.
		assertTrue(AppHost.idleUntil(() -> chart.getDrawable() != null && slabs.getDrawable() != null));
		assertEquals(120, chart.getLayoutParams().width);
		// A downloaded image is cached under its URL's hashCode with no extension, unlike the
		// ".xml" files for feeds.
		assertTrue(new File(page.getCacheDir(), String.valueOf("http://localhost:8765/chart.png".hashCode())).isFile());

		((ExpandableListView) index.findViewById(R.id.list)).expandGroup(1);
		Intent child = tap(index, ExpandableListView.getPackedPositionForChild(1, 0));
		Details sub = open(child);
		assertEquals("Personal Income Tax", ((TextView) sub.findViewById(R.id.titlebar)).getText().toString());
		assertEquals("Slabs and rates stay as they were.|\u2022 A surcharge of 15 per cent above Rs 1 crore.|Deductions|"
				+ "An extra deduction for first homes.|", shown(sub));
	}

	@Test
	public void dataThatIsNoImageIsNotCached() throws Exception {
		File chart = new File(feed, "chart.png");
		byte[] png = Files.readAllBytes(chart.toPath());
		// The server now returns text, so decoding fails and getBitmapFromURL returns null.
		Files.writeString(chart.toPath(), "no image");
		String url = "http://localhost:8765/chart.png";
		BitmapDownloaderTask task = new BitmapDownloaderTask(new ImageView(index), index);
		assertNull(task.getBitmapFromURL(url));
		Files.write(chart.toPath(), png);
		assertNotNull(task.getBitmapFromURL(url));
		// After a good download, the cache file holds data.
		assertTrue(new File(index.getCacheDir(), String.valueOf(url.hashCode())).length() > 0);
	}

	@Test
	public void textSizeChosenWithDoneIsKeptForTheNextPage() throws Exception {
		Details page = open(tap(index, ExpandableListView.getPackedPositionForGroup(0)));
		// getTextSize is in pixels; here 15 sp gives 15, the size at the stored factor of 0.
		assertEquals(15f, firstParagraph(page).getTextSize(), 0.01);
		page.findViewById(R.id.fontSizeBut).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.fontLayout).getVisibility());
		page.findViewById(R.id.fontPlus).performClick();
		// One tap on plus adds 2.
		assertEquals(17f, firstParagraph(page).getTextSize(), 0.01);
		page.findViewById(R.id.fontDone).performClick();
		assertEquals(View.GONE, page.findViewById(R.id.fontLayout).getVisibility());

		// A different page reads the saved factor in LoadPreferences.
		Details next = open(tap(index, ExpandableListView.getPackedPositionForGroup(2)));
		assertEquals(17f, firstParagraph(next).getTextSize(), 0.01);
	}

	@Test
	public void shareSendsTheSectionsLinkThroughAChooser() throws Exception {
		Details page = open(tap(index, ExpandableListView.getPackedPositionForGroup(0)));
		page.findViewById(R.id.shareBut).performClick();
		Intent chooser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// EXTRA_TEXT carries the shareUrl from the index, not the page's own url.
		assertEquals("http://localhost:8765/share/highlights", send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
