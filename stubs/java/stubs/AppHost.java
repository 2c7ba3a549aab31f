package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ExpandableListView;

import com.misaren.ExpList;
import com.ralvavel.tax.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * What the app's host does around it under Robolectric: starts the stand-ins on this machine and
 * does at start what Android does for an app that targets SDK 12 or lower.
 */
public class AppHost {
	public static final int CONTENT_PORT = 8765;
	public static final int TWITTER_PORT = 8766;
	public static final int PROBE_PORT = 8767;

	/** Serves a fresh copy of stubs/feed and returns that folder. */
	public static File start() throws IOException {
		AsyncTask.setDefaultExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		File feed = Files.createTempDirectory("feed").toFile();
		for (File f : new File("stubs/feed").listFiles())
			Files.copy(f.toPath(), new File(feed, f.getName()).toPath());
		ContentServer.start(feed, CONTENT_PORT);
		TwitterServer.start(TWITTER_PORT);
		NetworkProbe.start(PROBE_PORT);
		return feed;
	}

	/** Takes the content server and the network off line, until the next start. */
	public static void offline() throws IOException {
		ContentServer.stop();
		NetworkProbe.stop();
	}

	/** Opens the launcher activity and waits until the index shows more than its fixed entries. */
	public static ExpList openIndex() throws InterruptedException {
		ExpList index = Robolectric.buildActivity(ExpList.class).setup().get();
		ExpandableListView list = (ExpandableListView) index.findViewById(R.id.list);
		idleUntil(() -> list.getExpandableListAdapter().getGroupCount() > 2);
		return index;
	}

	/** Runs the main looper until done holds, for at most ten seconds. */
	public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return true;
			Thread.sleep(50);
		}
		return false;
	}
}
