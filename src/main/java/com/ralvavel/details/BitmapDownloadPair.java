package com.ralvavel.details;

/**
 * One queued download: the URL to fetch and the task that will fetch it.
 */
class BitmapDownloadPair {

	public BitmapDownloadPair(String params2, BitmapDownloaderTask task2) {
		params = params2;
		task = task2;
	}
	
	public String params;
	public BitmapDownloaderTask task;
}
