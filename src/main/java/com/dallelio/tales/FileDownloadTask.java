/*
 * Downloads one song file and its cover image into a tplayer folder under external storage, then
 * records the song in shared preferences. onPreExecute shows the progress bar. doInBackground
 * streams the file at the info map's songPath URL and reports percentages, which onProgressUpdate
 * writes into the DownloadInfo and its bar. onPostExecute reads successDownload and errMsg to
 * reset the row or show a toast. It ignores the string doInBackground returns, so only those two
 * fields carry the outcome back to the UI thread.
 */
package com.dallelio.tales;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.URL;

/**
 * Background async task that downloads a song and its cover image to external storage
 * */

	public class FileDownloadTask extends AsyncTask<Void, Integer, String> {
	
	/**
	 * Both strings go through getNormalizeStr before use, as the user name and the password for
	 * the default Authenticator.
	 */
	public static final String ASWC = "74570f5d1d53929591d0da55d32e8455";
	public static final String USRC = "f8a3dd3ad758daa6";
	/**
	 * Set true only after the song, image and preference are all written; onPostExecute branches
	 * on it.
	 */
	public Boolean successDownload;
	/**
	 * Starts as a generic message and is overwritten by each failure path that sets it; it is
	 * shown in the toast whenever successDownload is false.
	 */
	public String errMsg;
	
	public SharedPreferences prefs;
	
	private static final String TAG = FileDownloadTask.class.getSimpleName();
	final DownloadInfo mInfo;
	
	private Context context;

	
	public FileDownloadTask(Context context, DownloadInfo info) {
		mInfo = info;
		this.prefs = context.getSharedPreferences("com.dallelio.tales", Context.MODE_PRIVATE);
		this.successDownload = false;
		this.errMsg = "Unknown error!";
		this.context = context;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// The percentage is stored in the DownloadInfo even when no progress bar is attached; the
		// bar is updated only if one exists.
		mInfo.setProgress(values[0]);
		ProgressBar pb = mInfo.getProgressBar();
		if (pb != null) {
			pb.setProgress(mInfo.getProgress());
			pb.invalidate();
		}
	}
	
	@Override
	protected String doInBackground(Void... params) {
		Log.d(TAG, "Starting download for " + mInfo.getFilename());
		
		mInfo.setDownloadState(DownloadInfo.DownloadState.DOWNLOADING);
		
		HttpURLConnection urlConnection = null;
		InputStream in = null;
		OutputStream out = null;
		OutputStream output = null;
		try {
			// This sets the process-wide default, so any later HttpURLConnection that gets an
			// authentication challenge receives these values, including the image fetch in
			// getBitmap.
			Authenticator.setDefault(new Authenticator() {
		            @Override
		            protected PasswordAuthentication getPasswordAuthentication() {
		                return new PasswordAuthentication(getNormalizeStr(FileDownloadTask.USRC), getNormalizeStr(FileDownloadTask.ASWC).toCharArray());
		            }
		    });
			
			URL url = new URL(mInfo.getInfo().get("songPath"));
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setUseCaches(false);
			urlConnection.connect();

			// A non-200 answer returns early without touching errMsg or successDownload, so the
			// toast shows the default error text.
			if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "Server returned HTTP " + urlConnection.getResponseCode() + " "
						+ urlConnection.getResponseMessage();
			}

			// getContentLength gives -1 when the server sends no length, which passes the space
			// check and turns off progress reporting below.
			int fileLength = urlConnection.getContentLength();
			if (fileLength > StorageHelper.bytesAvailable()) {
				this.errMsg = "Not enough space to download!";
				return null;
			}
			
			in = urlConnection.getInputStream();
			File dir = new File(Environment.getExternalStorageDirectory() + "/Download/tplayer/");
			boolean success = true;
			if (!dir.exists()) {
				// mkdirs returning false means the folder could not be created; an existing folder
				// leaves success true.
				success = dir.mkdirs();
			}
			if (!success) {
				this.errMsg = "Unable to open storage";
				return null;
			}
			// The name is keyed by songIndex, so downloading the same index again overwrites the
			// earlier file.
			out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/Download/tplayer/songindex_" + mInfo.getInfo().get("songIndex") +".sng");
			
			byte data[] = new byte[4096];
			long total = 0;
			int count;
			while ((count = in.read(data)) != -1) {
				// Cancellation is checked once per 4096-byte read; returning here leaves a partly
				// written .sng file and successDownload false.
				if (isCancelled()) {
					in.close();
					return null;
				}
				total += count;
				if (fileLength > 0) {
					// Integer percentage of bytes so far, e.g. 2048 of 8192 gives 2048*100/8192 =
					// 25; total is a long, so multiplying by 100 does not overflow for large
					// files.
					publishProgress((int)(total * 100 / fileLength));
					Log.d(TAG, "Progress download ... " + (total * 100 / fileLength));
				}
				
				out.write(data, 0, count);
			}
			out.close();
			
			output = new FileOutputStream(Environment.getExternalStorageDirectory() + "/Download/tplayer/songindex_" + mInfo.getInfo().get("songIndex") +".img");
			Bitmap image = this.getBitmap(mInfo.getInfo().get("songImg"));
			// A failure while encoding the cover, such as a null bitmap, is only logged, so the
			// song still counts as downloaded.
			try {
				image.compress(Bitmap.CompressFormat.PNG, 90, output);
			} catch (Exception e) {
				e.printStackTrace();
			}
			output.close();
			
			SharedPreferences.Editor editor = this.prefs.edit();
			// The preference key is songindex_ followed by the index, the same stem used for both
			// saved files.
			editor.putString("songindex_"+ mInfo.getInfo().get("songIndex"), Environment.getExternalStorageDirectory() + "/Download/tplayer/songindex_" + mInfo.getInfo().get("songIndex") +".stp");
			editor.commit();
			
			successDownload = true;
		} catch (Exception e) {
			// Any exception, including a bad URL or a failed image fetch, ends here with
			// successDownload still false and its message shown in the toast.
			this.errMsg = e.getMessage();
			return e.toString();
		} finally {
			// These closes cover the early-return and exception paths; closing out again after its
			// explicit close does no harm.
			try {
				if (out != null) {
					out.close();
				}
				if (output != null) {
					output.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException ignored) {
			}

			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		Log.d(TAG, "Finish download for " + mInfo.getFilename());
		// Reached only when no early return or exception happened.
		mInfo.setDownloadState(DownloadInfo.DownloadState.COMPLETE);
		return null;
	}
	
	@Override
	protected void onPostExecute(String result) {
		// On success the row's button switches to the delete image; on failure the state goes back
		// to NOT_STARTED and the error is toasted.
		if (successDownload) {
			mInfo.setDownloadState(DownloadInfo.DownloadState.COMPLETE);
			mInfo.getProgressBar().setVisibility(View.GONE);
			mInfo.getDownloadButton().setImageResource(R.drawable.btn_delete);
			mInfo.getDownloadButton().setEnabled(true);
		} else {
			mInfo.setDownloadState(DownloadInfo.DownloadState.NOT_STARTED);
			mInfo.getProgressBar().setVisibility(View.GONE);
			mInfo.getDownloadButton().setEnabled(true);
			Toast.makeText(this.context, errMsg, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onPreExecute() {
		mInfo.setDownloadState(DownloadInfo.DownloadState.DOWNLOADING);
		mInfo.getProgressBar().setVisibility(View.VISIBLE);
	}
	
	/**
	 * Returns the TrippleDes.decrypt result, or an empty string if decryption throws, so the
	 * Authenticator never receives null.
	 */
	private String getNormalizeStr(String cryptStr) {
		String decryptedStr = "";
		try {
			decryptedStr = TrippleDes.decrypt(cryptStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decryptedStr;
	}
	
	/**
	 * Opens a separate connection for the image and disconnects it after decoding; decodeStream
	 * returns null for data it cannot decode.
	 */
	private Bitmap getBitmap(String strImgUrl) throws IOException {
        URL url = new URL(strImgUrl);
        HttpURLConnection uc = (HttpURLConnection) url.openConnection();
        try (InputStream is = uc.getInputStream()) {
            return BitmapFactory.decodeStream(is);
        } finally {
            uc.disconnect();
        }
    }
}
