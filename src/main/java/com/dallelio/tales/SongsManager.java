/*
 * Builds a playlist of DownloadInfo entries from an XML document by walking its parser events and
 * turning each item element into an entry. Each constructor sets only one parser. getPlayList
 * reads the XmlResourceParser and getPlayListPull reads the XmlPullParser, so the method called
 * must match the constructor used.
 */
package com.dallelio.tales;

import android.content.res.XmlResourceParser;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class SongsManager {
	final String MEDIA_PATH = "/storage/emulated/0/Music";

	private XmlResourceParser xmlStory;
	private XmlPullParser xmlPullStory;
	/**
	 * Entries accumulate across calls; a second call finds the parser at END_DOCUMENT and returns
	 * the same list unchanged.
	 */
	private List<DownloadInfo> songsList = new ArrayList<DownloadInfo>();

	public SongsManager(XmlResourceParser xml) {
		this.xmlStory = xml;
	}
	
	public SongsManager(XmlPullParser xml) {
		this.xmlPullStory = xml;
	}

	class FileExtensionFilter implements FilenameFilter {
		public boolean accept(File dir, String name) {
			// Only the all-lowercase and all-uppercase extensions match; a name ending in .Mp3 is
			// rejected.
			return (name.endsWith(".mp3") || name.endsWith(".MP3"));
		}
	}

	public List<DownloadInfo> getPlayList() {
		try {

			// Any exception, including a null parser or an item with fewer than four attributes,
			// ends the walk silently and returns the entries collected so far.
			while (this.xmlStory.getEventType() != XmlResourceParser.END_DOCUMENT) {
				if (xmlStory.getEventType() == XmlPullParser.START_TAG) {
					if(xmlStory.getName().equals("item")){
						// Attributes are read by position, not by name: 0 title, 1 duration, 2
						// image URL, 3 song URL.
						DownloadInfo info = new DownloadInfo(xmlStory.getAttributeValue(0).toString(), xmlStory.getAttributeValue(1).toString(), 1000);
						
						HashMap<String, String> song = new HashMap<String, String>();
						song.put("songTitle", xmlStory.getAttributeValue(0).toString());
						song.put("songDuration", xmlStory.getAttributeValue(1).toString());
						song.put("songImg", xmlStory.getAttributeValue(2).toString());
						song.put("songPath", xmlStory.getAttributeValue(3).toString());
						// The index is the list size before adding, so items get 0, 1, 2 in
						// document order; FileDownloadTask uses it to name the saved files.
						song.put("songIndex", "" + this.songsList.size());
						
						info.setInfo(song);
						this.songsList.add(info);
					}
				}
				xmlStory.next();
			}

		} catch (Exception e) {
		}

		// return songs list
		return this.songsList;
	}
	
	public List<DownloadInfo> getPlayListPull() {
		try {

			// Same walk as getPlayList over the pull parser, with the same attribute order and
			// failure handling.
			while (this.xmlPullStory.getEventType() != XmlPullParser.END_DOCUMENT) {
				if (xmlPullStory.getEventType() == XmlPullParser.START_TAG) {
					if(xmlPullStory.getName().equals("item")){
						DownloadInfo info = new DownloadInfo(xmlPullStory.getAttributeValue(0).toString(), xmlPullStory.getAttributeValue(1).toString(), 1000);
						
						HashMap<String, String> song = new HashMap<String, String>();
						song.put("songTitle", xmlPullStory.getAttributeValue(0).toString());
						song.put("songDuration", xmlPullStory.getAttributeValue(1).toString());
						song.put("songImg", xmlPullStory.getAttributeValue(2).toString());
						song.put("songPath", xmlPullStory.getAttributeValue(3).toString());
						song.put("songIndex", "" + this.songsList.size());
						
						info.setInfo(song);
						this.songsList.add(info);
					}
				}
				xmlPullStory.next();
			}

		} catch (Exception e) {
		}

		// return songs list
		return this.songsList;
	}
}
