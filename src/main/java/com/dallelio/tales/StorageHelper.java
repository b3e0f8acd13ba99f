package com.dallelio.tales;

import android.os.Environment;
import android.os.StatFs;

public class StorageHelper {

	/**
	 * Bytes free for the app on external storage, where downloads are written.
	 */
	public static long bytesAvailable() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}
}
