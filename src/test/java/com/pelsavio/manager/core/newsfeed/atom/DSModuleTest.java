/*
 * Builds a two-entry Atom feed carrying DSModule data, serializes it with ROME, checks where the
 * ds namespace is declared, then parses the text back and compares every field. One entry sets all
 * fields and the other only a deployment type, so the defaults used on reading are covered too.
 */
package com.pelsavio.manager.core.newsfeed.atom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rometools.rome.feed.synd.SyndEntry;
import com.rometools.rome.feed.synd.SyndEntryImpl;
import com.rometools.rome.feed.synd.SyndFeed;
import com.rometools.rome.feed.synd.SyndFeedImpl;
import com.rometools.rome.io.SyndFeedInput;
import com.rometools.rome.io.SyndFeedOutput;

import java.io.StringReader;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

/**
 * The ds: elements of Atom entries, written by DSModuleGenerator and read by DSModuleParser as
 * rome.properties registers them.
 */
public class DSModuleTest {

	/**
	 * Uses the URI as the title as well, so each entry has both the id and the title Atom expects.
	 */
	private static SyndEntry entry(String uri, DSModule module) {
		SyndEntry entry = new SyndEntryImpl();
		entry.setUri(uri);
		entry.setTitle(uri);
		entry.getModules().add(module);
		return entry;
	}

	@Test
	public void testGeneratedElementsParseBack() throws Exception {
		DSModule written = new DSModuleImpl();
		written.setLinkText("Read more");
		Date pinned = new Date(1893456000000L);
		written.setPinnedUntil(pinned);
		written.setDeploymentTypes(Arrays.asList("enterprise", "cloud"));
		written.setT0Only(true);

		SyndFeed feed = new SyndFeedImpl();
		feed.setFeedType("atom_1.0");
		feed.setTitle("News");
		feed.setUri("urn:feed");
		DSModule minimal = new DSModuleImpl();
		// A null link text here comes back as an empty string after the round trip.
		minimal.setLinkText(null);
		minimal.getDeploymentTypes().add("all");
		feed.setEntries(Arrays.asList(entry("urn:a", written), entry("urn:b", minimal)));
		String xml = new SyndFeedOutput().outputString(feed);
		// declared once, on the feed element
		assertEquals(xml, 1, xml.split("xmlns:ds=", -1).length - 1);
		assertTrue(xml, xml.indexOf("xmlns:ds=") < xml.indexOf("<entry"));

		SyndFeed read = new SyndFeedInput().build(new StringReader(xml));
		// Modules are looked up by namespace URI, and the entries come back in the order they were
		// written.
		DSModule a = (DSModule) read.getEntries().get(0).getModule(DSModule.URI);
		assertEquals("Read more", a.getLinkText());
		assertEquals(pinned, a.getPinnedUntil());
		assertEquals(Arrays.asList("enterprise", "cloud"), a.getDeploymentTypes());
		assertTrue(a.isT0Only());

		// an entry with only a deployment type: empty link text, no pin, not T0 only
		DSModule b = (DSModule) read.getEntries().get(1).getModule(DSModule.URI);
		assertEquals("", b.getLinkText());
		assertEquals(null, b.getPinnedUntil());
		assertEquals(Arrays.asList("all"), b.getDeploymentTypes());
		assertFalse(b.isT0Only());
	}
}
