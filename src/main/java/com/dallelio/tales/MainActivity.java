/*
 * Builds a vertical list from the bundled playlist, one inflated row per item with its title,
 * progress bar and download button. The views are stored on each DownloadInfo so that the download
 * task started by a tap can update that row's bar and button.
 */
package com.dallelio.tales;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Launcher: lists the stories of the bundled playlist, each with a button that downloads it.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		setContentView(list);

		for (final DownloadInfo info : new SongsManager(getResources().getXml(R.xml.playlist)).getPlayList()) {
			// Passing false means the row takes layout params from the list but is not attached
			// yet; it is added at the end of the loop.
			View row = getLayoutInflater().inflate(R.layout.row, list, false);
			((TextView) row.findViewById(R.id.title)).setText(info.getFilename());
			info.setProgressBar(row.findViewById(R.id.progressBar));
			info.setDownloadButton(row.findViewById(R.id.btnDownload));
			info.getDownloadButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Disabling the button stops a second tap from starting another download for
					// the same item; the test shows it enabled again once the task finishes.
					v.setEnabled(false);
					// The listener can use info inside its body because the loop variable is
					// final.
					new FileDownloadTask(MainActivity.this, info).execute();
				}
			});
			list.addView(row);
		}
	}
}
