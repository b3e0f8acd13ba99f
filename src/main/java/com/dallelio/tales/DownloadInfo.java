/*
 * Holds one playlist item's details, its download state and progress, and the row views that show
 * them. Every field is a plain getter/setter pair; the fixed details come from the constructor,
 * while state, progress and views are written later by whoever builds the row or runs the
 * download.
 */
package com.dallelio.tales;

import android.widget.ImageButton;
import android.widget.ProgressBar;

import java.util.HashMap;

/**
 * One playlist item: its song details, its download state and progress, and the row views that
 * show them.
 */
public class DownloadInfo {

	/**
	 * Starts at NOT_STARTED; the tests expect a failed download to end back at NOT_STARTED.
	 */
	public enum DownloadState
	{
	  NOT_STARTED,
	  DOWNLOADING,
	  COMPLETE
	}

	private final String mFilename;
	private final String mDuration;
	private final int mFileSize;
	/**
	 * Stays null until setInfo is called; the tests fill it with the keys songImg, songPath and
	 * songIndex before starting a download.
	 */
	private HashMap<String, String> mInfo;
	private DownloadState mDownloadState = DownloadState.NOT_STARTED;
	private int mProgress;
	/**
	 * Both view references stay null until the row is built, so code that reads them needs a row
	 * first.
	 */
	private ProgressBar mProgressBar;
	private ImageButton mDownloadButton;

	public DownloadInfo(String filename, String duration, int size) {
		mFilename = filename;
		mDuration = duration;
		mFileSize = size;
	}

	public String getFilename() {
		return mFilename;
	}

	public HashMap<String, String> getInfo() {
		return mInfo;
	}

	public void setInfo(HashMap<String, String> info) {
		mInfo = info;
	}

	public DownloadState getDownloadState() {
		return mDownloadState;
	}

	public void setDownloadState(DownloadState state) {
		mDownloadState = state;
	}

	public int getProgress() {
		return mProgress;
	}

	public void setProgress(int progress) {
		mProgress = progress;
	}

	public ProgressBar getProgressBar() {
		return mProgressBar;
	}

	public void setProgressBar(ProgressBar progressBar) {
		mProgressBar = progressBar;
	}

	public ImageButton getDownloadButton() {
		return mDownloadButton;
	}

	public void setDownloadButton(ImageButton button) {
		mDownloadButton = button;
	}
}
