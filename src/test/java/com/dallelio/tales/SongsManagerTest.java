/*
 * Feeds SongsManager a pull parser over an inline playlist of item elements whose t, i and s
 * attributes become the filename, songImg and songPath. It checks the entries built, with
 * songIndex counting from 0, and that an item with too few attributes stops the reading at that
 * point.
 */
package com.dallelio.tales;

import static org.junit.Assert.assertEquals;

import android.util.Xml;

import java.io.StringReader;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class SongsManagerTest {

	private static final String FOX = "<item t='Fox' d='1:10' i='http://h/fox.png' s='http://h/fox.sng'/>";
	private static final String HARE = "<item t='Hare' d='2:05' i='http://h/hare.png' s='http://h/hare.sng'/>";

	private static List<DownloadInfo> read(String items) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		// Wraps the items in a single playlist root so the parser reads one well-formed document.
		parser.setInput(new StringReader("<playlist>" + items + "</playlist>"));
		return new SongsManager(parser).getPlayListPull();
	}

	@Test
	public void readsEachItemFromAPullParser() throws Exception {
		List<DownloadInfo> songs = read(FOX + HARE);
		assertEquals(2, songs.size());
		assertEquals("Fox", songs.get(0).getFilename());
		assertEquals("0", songs.get(0).getInfo().get("songIndex"));
		HashMap<String, String> hare = songs.get(1).getInfo();
		assertEquals("Hare", songs.get(1).getFilename());
		assertEquals("1", hare.get("songIndex"));
		assertEquals("http://h/hare.png", hare.get("songImg"));
		assertEquals("http://h/hare.sng", hare.get("songPath"));
	}

	@Test
	public void itemWithTooFewAttributesEndsTheReading() throws Exception {
		// The short item sits between two full ones; only Fox comes back, so Hare after it is
		// never read.
		List<DownloadInfo> songs = read(FOX + "<item t='Short' d='0:30'/>" + HARE);
		assertEquals(1, songs.size());
		assertEquals("Fox", songs.get(0).getFilename());
	}
}
