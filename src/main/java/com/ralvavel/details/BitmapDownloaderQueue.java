/*
 * Throttles image downloads. addTask puts URL and task pairs on an unbounded queue, and the single
 * loop started by getInstance takes them in arrival order. The loop starts a task only after it
 * holds one of the semaphore's permits.
 */
package com.ralvavel.details;

import android.os.AsyncTask;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;

/**
 * A background loop that runs forever. It starts queued tasks while fewer than 20 have not yet
 * reached onPostExecute. Each task frees its permit through release().
 */
public class BitmapDownloaderQueue extends AsyncTask<Void, Void, Void> {

	static BitmapDownloaderQueue instance;

	private BitmapDownloaderQueue() {
		queue = new LinkedBlockingQueue<BitmapDownloadPair>();
		// The 20 permits bound how many tasks have been started without having called release yet.
		sem = new Semaphore(20, true);
	}

	/**
	 * The queue is created and started lazily on the first call.
	 */
	public static BitmapDownloaderQueue getInstance() {
		// execute() is reached only when the instance is first created, because an AsyncTask can
		// run only once.
		if (instance == null) {
			instance = new BitmapDownloaderQueue();
			instance.execute();
		}
		return instance;
	}

	public void release() {
		sem.release();
	}
	
	BlockingQueue<BitmapDownloadPair> queue;
	
	public void addTask(String params, BitmapDownloaderTask task) {
		queue.add(new BitmapDownloadPair(params, task));
	}

	Semaphore sem;

	@Override
	protected Void doInBackground(Void... p) {
		while (true) {
			try {
				sem.acquire();
				// A permit is taken before waiting for work, so an idle loop holds one permit.
				BitmapDownloadPair pair = queue.take();
				// pair.params is the URL string that was passed to addTask.
				pair.task.execute(pair.params);
			} catch (InterruptedException e) {
				// An interrupt is logged, and the loop goes back to waiting for a permit.
				e.printStackTrace();
			}
		}
	}

}
