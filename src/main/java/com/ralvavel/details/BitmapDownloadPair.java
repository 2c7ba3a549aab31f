/*
 * Pairs a parameter string with its BitmapDownloaderTask.
 */
package com.ralvavel.details;

class BitmapDownloadPair {

	public BitmapDownloadPair(String params, BitmapDownloaderTask task) {
		this.params = params;
		this.task = task;
	}
	
	public String params;
	public BitmapDownloaderTask task;
}
