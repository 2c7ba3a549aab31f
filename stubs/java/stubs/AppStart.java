package stubs;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.misaren.ExpList;
import com.ralvavel.tax.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: opens the launcher activity ExpList in its host on the stand-ins, lets the
 * first download finish and prints the rows of the index screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		AppHost.start();
		ExpList index = AppHost.openIndex();
		ExpandableListAdapter adapter = ((ExpandableListView) index.findViewById(R.id.list)).getExpandableListAdapter();
		System.out.println("Index screen:");
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			System.out.println("  " + ((Map<?, ?>) adapter.getGroup(g)).get("section"));
			for (int c = 0; c < adapter.getChildrenCount(g); c++)
				System.out.println("      " + ((Map<?, ?>) adapter.getChild(g, c)).get("subsection"));
		}
	}
}
