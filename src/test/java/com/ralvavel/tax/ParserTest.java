/*
 * Robolectric tests for parser. retrieve fetches with cache files named by the URL's hashCode plus
 * ".xml"; parseSections reads the index, and parseDetails merges page items by index. cache writes
 * a cached copy directly, and names and items flatten results into compact values to assert on.
 */
package com.ralvavel.tax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.misaren.ExpList;
import com.ralvavel.details.Heading2Item;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.AppHost;

@RunWith(RobolectricTestRunner.class)
public class ParserTest {
	static final String INDEX = "http://localhost:8765/index.xml";
	static final String MISSING = "http://localhost:8765/missing.xml";
	static final String CACHED = "<section_details><Heading1><section_title>Cached</section_title></Heading1></section_details>";
	Activity activity;
	parser p;

	@Before
	public void start() throws Exception {
		AppHost.start();
		activity = Robolectric.buildActivity(ExpList.class).get();
		p = new parser(activity);
	}

	void cache(String url, String xml) throws Exception {
		Files.writeString(new File(activity.getCacheDir(), url.hashCode() + ".xml").toPath(), xml);
	}

	static List<String> names(List<SectionItem> sections) {
		List<String> names = new ArrayList<String>();
		for (SectionItem s : sections)
			names.add(s.name);
		return names;
	}

	static String items(List<SubSectionItem> items) {
		StringBuilder b = new StringBuilder();
		for (SubSectionItem item : items)
			b.append(item.isImage ? "image " + item.image.imgUrl : (item.isNormal ? "" : "* ") + item.description).append('|');
		return b.toString();
	}

	@Test
	public void theCachedCopyIsParsedFirst() throws Exception {
		cache(INDEX, CACHED);
		// With a cached copy present, the result comes from that copy even though the server's
		// index differs.
		assertEquals(List.of("Cached"), names(p.parseSections(INDEX, false)));
	}

	@Test
	public void notModifiedIsServedFromTheCache() throws Exception {
		assertTrue(p.retrieve(INDEX).contains("Highlights"));
		cache(INDEX, CACHED);
		// The server's copy is unchanged since the first fetch, so the overwritten cache is
		// returned as read, each line ending in the line separator.
		assertEquals(CACHED + System.lineSeparator(), p.retrieve(INDEX));
		// A URL the server lacks yields null.
		assertNull(p.retrieve(MISSING));
	}

	@Test
	public void aBodyThatCouldNotBeCachedIsFetchedWholeNextTime() throws Exception {
		File file = new File(activity.getCacheDir(), INDEX.hashCode() + ".xml");
		// A directory where the cache file should be makes the write fail, and retrieve then
		// returns null.
		file.mkdirs();
		assertNull(p.retrieve(INDEX));
		file.delete();
		// Once the directory is gone, the whole body is fetched and returned.
		assertTrue(p.retrieve(INDEX).contains("Highlights"));
	}

	@Test
	public void badOrEmptyXmlGivesEmptyResults() throws Exception {
		assertTrue(p.parseSections(MISSING, false).isEmpty());
		// Truncated XML gives an empty list rather than an exception.
		cache(MISSING, "<section_details><Heading1>");
		assertTrue(p.parseSections(MISSING, false).isEmpty());
		cache(MISSING, "<Heading2><normal><section_title>no index</section_title></normal></Heading2>");
		Heading2Item page = p.parseDetails(MISSING, false);
		// Items without an index attribute leave sectionDescriptons null, while sectionsList is
		// still an empty list.
		assertNull(page.sectionDescriptons);
		assertTrue(page.sectionsList.isEmpty());
	}

	@Test
	public void detailItemsAreMergedInIndexOrder() throws Exception {
		cache(MISSING, "<Heading2><Image index='3'><img_url>u</img_url></Image><normal index='4'><section_title>d</section_title></normal>"
				+ "<ListParagraph index='2'><section_title>b</section_title></ListParagraph><normal index='1'><section_title>a</section_title></normal>"
				+ "<Heading3><section_title>H</section_title><normal index='2'><section_title>y</section_title></normal>"
				+ "<ListParagraph index='1'><section_title>x</section_title></ListParagraph><Image index='3'><img_url>v</img_url></Image></Heading3>"
				+ "<Heading3><section_title>J</section_title></Heading3></Heading2>");
		Heading2Item page = p.parseDetails(MISSING, false);
		// Top-level items come out sorted by index 1 to 4, whatever their kind or order in the
		// XML.
		assertEquals("a|* b|image u|d|", items(page.sectionDescriptons));
		assertEquals(List.of("H", "J"), names(page.sectionsList));
		// Each Heading3 is sorted on its own, with indexes starting again at 1.
		assertEquals("* x|y|image v|", items(page.sectionsList.get(0).subsections));
		// A Heading3 that has only a title still gives an empty list.
		assertTrue(page.sectionsList.get(1).subsections.isEmpty());
	}
}
