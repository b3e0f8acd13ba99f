/*
 * Runs the launcher and the download task under Robolectric against a local song server that is
 * started once for the whole class. Background work runs inline, and idling the main looper then
 * delivers the task's callbacks, so each test reads the outcome straight after. The checks cover
 * the saved files, preferences, progress bar, button, toasts and the final DownloadState.
 */
package com.dallelio.tales;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Shared by every test and stopped after the last one.
	 */
	private static SongServer server;

	@BeforeClass
	public static void startServer() throws IOException {
		server = new SongServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void runTasksOnTestThread() {
		// doInBackground runs inside execute(); the task's callbacks wait for the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * Reports external storage as 100 blocks, with the given count both free and available;
	 * passing 0 makes the task's space check fail.
	 */
	private static void freeBlocks(int blocks) {
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, blocks, blocks);
	}

	@Test
	public void listsStoriesAndDownloadsTheTappedOne() throws IOException {
		freeBlocks(100);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// The LinearLayout set with setContentView is the first child of the content frame.
		ViewGroup list = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, list.getChildCount());
		assertEquals("The Fox and the Grapes", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
		assertEquals("The Tortoise and the Hare", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());

		ImageButton button = list.getChildAt(0).findViewById(R.id.btnDownload);
		ProgressBar progressBar = list.getChildAt(0).findViewById(R.id.progressBar);
		button.performClick();
		// Delivers the task's queued callbacks so that the checks below see the finished download.
		shadowOf(Looper.getMainLooper()).idle();

		// Files are named after the songindex, not the title: the song goes to .sng and the cover
		// to .img, and a preference key with the same name is written.
		File dir = new File(Environment.getExternalStorageDirectory(), "Download/tplayer");
		assertArrayEquals(Files.readAllBytes(new File(SongServer.ROOT, "story_0.sng").toPath()),
				Files.readAllBytes(new File(dir, "songindex_0.sng").toPath()));
		assertTrue(new File(dir, "songindex_0.img").length() > 0);
		assertTrue(activity.getSharedPreferences("com.dallelio.tales", Context.MODE_PRIVATE).contains("songindex_0"));
		// When the task finishes, the bar sits at 100 and is hidden, and the button is enabled
		// again with the delete icon.
		assertEquals(100, progressBar.getProgress());
		assertEquals(View.GONE, progressBar.getVisibility());
		assertTrue(button.isEnabled());
		assertEquals(R.drawable.btn_delete, shadowOf(button.getDrawable()).getCreatedFromResId());
	}

	/**
	 * Drives FileDownloadTask directly without any activity, using a hand-built item whose
	 * songIndex is 9 and whose cover comes from the test server; it returns once the callbacks
	 * have run.
	 */
	private static DownloadInfo download(String songPath) {
		Context context = RuntimeEnvironment.getApplication();
		DownloadInfo info = new DownloadInfo("story", "1:00", 1000);
		HashMap<String, String> song = new HashMap<String, String>();
		song.put("songImg", "http://localhost:" + SongServer.PORT + "/cover.png");
		song.put("songPath", songPath);
		song.put("songIndex", "9");
		info.setInfo(song);
		info.setProgressBar(new ProgressBar(context));
		info.setDownloadButton(new ImageButton(context));
		new FileDownloadTask(context, info).execute();
		shadowOf(Looper.getMainLooper()).idle();
		return info;
	}

	@Test
	public void songTheServerLacksGivesUnknownError() {
		freeBlocks(100);
		// The server has no missing.sng, so the task shows the generic error toast and resets the
		// state.
		DownloadInfo info = download("http://localhost:" + SongServer.PORT + "/missing.sng");
		assertEquals("Unknown error!", ShadowToast.getTextOfLatestToast());
		assertEquals(DownloadInfo.DownloadState.NOT_STARTED, info.getDownloadState());
		assertTrue(info.getDownloadButton().isEnabled());
	}

	@Test
	public void tooLittleSpaceGivesItsError() {
		// Zero free blocks makes the task refuse the download before it writes anything, and it
		// leaves the state at NOT_STARTED.
		freeBlocks(0);
		DownloadInfo info = download("http://localhost:" + SongServer.PORT + "/story_0.sng");
		assertEquals("Not enough space to download!", ShadowToast.getTextOfLatestToast());
		assertEquals(DownloadInfo.DownloadState.NOT_STARTED, info.getDownloadState());
	}
}
