package com.dallelio.tales;

/**
 * Stand-in: the real class decodes the hidden credentials that FileDownloadTask passes it. Its
 * source is not part of this project and no decoder is written for them, so decrypt always throws
 * and FileDownloadTask.getNormalizeStr falls back to an empty string.
 */
public class TrippleDes {

	public static String decrypt(String encryptedString) throws Exception {
		throw new UnsupportedOperationException("TrippleDes is a stand-in without a decoder");
	}
}
