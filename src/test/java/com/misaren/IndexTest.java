/*
 * Robolectric tests for the index screen ExpList and its AsyncDownload. They cover the first open
 * downloading and showing the sections, refresh picking up server changes, an offline first open
 * warning, unchanged or failed fetches leaving the screen alone, and icons chosen from section
 * image names. groups and icon read what is shown back through the list's adapter.
 */
package com.misaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.ralvavel.tax.R;
import com.ralvavel.tax.SectionItem;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.AppHost;

@RunWith(RobolectricTestRunner.class)
public class IndexTest {
	/**
	 * The folder whose files the tests edit to change what the local server returns.
	 */
	File feed;

	@Before
	public void start() throws Exception {
		feed = AppHost.start();
	}

	/**
	 * Collects each group's "section" value in display order, which gives the group titles.
	 */
	static List<Object> groups(ExpList index) {
		ExpandableListAdapter adapter = ((ExpandableListView) index.findViewById(R.id.list)).getExpandableListAdapter();
		List<Object> names = new ArrayList<Object>();
		for (int g = 0; g < adapter.getGroupCount(); g++)
			names.add(((Map<?, ?>) adapter.getGroup(g)).get("section"));
		return names;
	}

	/**
	 * Builds the group's row view and returns the drawable resource its thumb image was created
	 * from.
	 */
	static int icon(ExpList index, int group) {
		ExpandableListView list = (ExpandableListView) index.findViewById(R.id.list);
		View row = list.getExpandableListAdapter().getGroupView(group, false, null, list);
		return shadowOf(((ImageView) row.findViewById(R.id.thumb)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void firstOpenDownloadsTheIndexAndRefreshesItself() throws Exception {
		ExpList index = Robolectric.buildActivity(ExpList.class).setup().get();
		// Waits for the background download; more than two groups means the feed was parsed.
		assertTrue(AppHost.idleUntil(() -> groups(index).size() > 2));
		assertEquals(Arrays.asList("Highlights", "Direct Tax", "Indirect Tax", "Contact Us", "Copyright and Disclaimer"), groups(index));
		ExpandableListAdapter adapter = ((ExpandableListView) index.findViewById(R.id.list)).getExpandableListAdapter();
		// Group 1, child 1 is the second entry under Direct Tax.
		assertEquals("Corporate Tax", ((Map<?, ?>) adapter.getChild(1, 1)).get("subsection"));
		assertEquals(R.drawable.icon1, icon(index, 0));
		assertEquals(R.drawable.icon3, icon(index, 1));
		assertEquals(R.drawable.icon7, icon(index, 2));
		// Contact Us shows intro_thumb, the same fallback that iconNameRules expects for unknown
		// names.
		assertEquals(R.drawable.intro_thumb, icon(index, 3));
		assertEquals(R.drawable.icon10, icon(index, 4));
		// Online: the only toast is the background download's.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Refreshing", ShadowToast.getTextOfLatestToast());

		// A later open shows the cached copy at once.
		ExpList again = Robolectric.buildActivity(ExpList.class).setup().get();
		assertEquals(groups(index), groups(again));
	}

	@Test
	public void refreshButtonBringsASectionAddedOnTheServer() throws Exception {
		ExpList index = AppHost.openIndex();
		File xml = new File(feed, "index.xml");
		String added = "<Heading1><section_icon>icon4.png</section_icon><section_title>Customs</section_title>"
				+ "<section_url>http://localhost:8765/indirect.xml</section_url></Heading1></section_details>";
		// Inserts a new Heading1 before the closing tag, so Customs lands after Indirect Tax as
		// group 3.
		Files.writeString(xml.toPath(), Files.readString(xml.toPath()).replace("</section_details>", added));
		// A modification time five seconds ahead makes the server's copy newer than the cached
		// one.
		xml.setLastModified(System.currentTimeMillis() + 5000);

		// Customs exists only on the server, so this click has to lead to a fresh download and a
		// reparse.
		index.findViewById(R.id.refresh).performClick();
		assertTrue(AppHost.idleUntil(() -> groups(index).contains("Customs")));
		// Group 3 gets icon4 because its section_icon is icon4.png.
		assertEquals(R.drawable.icon4, icon(index, 3));
	}

	@Test
	public void offlineFirstOpenWarnsAndKeepsTheFixedEntries() throws Exception {
		// Offline before the first build, so there is neither a cache nor a working download.
		AppHost.offline();
		ExpList index = Robolectric.buildActivity(ExpList.class).setup().get();
		// The parser's warning, then the failed download's.
		assertTrue(AppHost.idleUntil(() -> ShadowToast.shownToastCount() == 2));
		assertEquals("Unable to connect to internet. Please check your connection and try again.", ShadowToast.getTextOfLatestToast());
		// Only the two entries that exist without a feed remain.
		assertEquals(Arrays.asList("Contact Us", "Copyright and Disclaimer"), groups(index));
	}

	@Test
	public void notModifiedOrFailedFetchWithACacheBringsNoRefreshAndNoWarning() throws Exception {
		ExpList index = AppHost.openIndex();
		// The index link from the app's resources.
		String url = index.getString(R.string.index_link);
		ShadowToast.reset();
		// Any refresh click now fails the test, so neither onPostExecute below may trigger one.
		index.findViewById(R.id.refresh).setOnClickListener(v -> { throw new AssertionError("refreshed"); });

		AsyncDownload notModified = new AsyncDownload(index, true);
		// With the cache current, the fetch returns true, and onPostExecute(true) neither
		// refreshes nor warns.
		assertTrue(notModified.doInBackground(url));
		notModified.onPostExecute(true);

		AppHost.offline();
		AsyncDownload failed = new AsyncDownload(index, true);
		assertTrue(failed.doInBackground(url));
		// Offline but with a cache, the fetch still returns true and noData stays false.
		assertFalse(failed.noData);
		failed.onPostExecute(true);
		// No toast at all, since reset cleared the earlier ones.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aStalledServerTimesOutAndABodyWithNoDateIsStillCached() throws Exception {
		ExpList index = AppHost.openIndex();
		// Port 0 takes any free port; nothing reads or answers on this socket.
		ServerSocket stalled = new ServerSocket(0);
		// Closed after 25 s so the socket does not outlive the test.
		Executors.newSingleThreadScheduledExecutor().schedule(() -> { stalled.close(); return null; }, 25, TimeUnit.SECONDS);
		long start = System.currentTimeMillis();
		assertTrue(new AsyncDownload(index, true).doInBackground("http://localhost:" + stalled.getLocalPort() + "/index.xml"));
		// The download must give up in under 20 s on its own, well before the socket closes.
		assertTrue(System.currentTimeMillis() - start < 20000);

		// The content server answers for a folder with no Last-Modified.
		String folder = "http://localhost:8765/";
		// This answer has no Last-Modified, so the call returns false.
		assertFalse(new AsyncDownload(index, true).doInBackground(folder));
		// The body is still cached, in a file named by the URL's hashCode plus ".xml".
		assertTrue(new File(index.getCacheDir(), folder.hashCode() + ".xml").isFile());
	}

	@Test
	public void iconNameRules() {
		List<SectionItem> sections = new ArrayList<SectionItem>();
		// The names cover an uppercase letter, a one-digit and a two-digit number, and a name that
		// is not an icon.
		for (String name : new String[] { "Icon1", "icon1.png", "icon10.png", "icon2.png", "intro.png" }) {
			SectionItem s = new SectionItem();
			s.imgName = name;
			sections.add(s);
		}
		SimpleExpandableListAdapterWithEmptyGroups adapter = new SimpleExpandableListAdapterWithEmptyGroups(
				Robolectric.buildActivity(ExpList.class).get(), new ArrayList<Map<String, ?>>(), R.layout.group_row,
				new String[0], new int[0], new ArrayList<Object>(), R.layout.child_row, new String[0], new int[0], sections);
		// Icon1 and intro.png fall back to intro_thumb; icon10 must not be read as icon1.
		int[] expected = { R.drawable.icon1, R.drawable.intro_thumb, R.drawable.icon10, R.drawable.icon2, R.drawable.intro_thumb };
		for (int i = 0; i < expected.length; i++) {
			ImageView iv = new ImageView(org.robolectric.RuntimeEnvironment.getApplication());
			// Each view starts as intro_thumb before setIcon runs.
			iv.setImageResource(R.drawable.intro_thumb);
			adapter.setIcon(i, iv);
			assertEquals(sections.get(i).imgName, expected[i], shadowOf(iv.getDrawable()).getCreatedFromResId());
		}
	}
}
