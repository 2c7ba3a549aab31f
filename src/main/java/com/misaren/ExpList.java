/*
 * Shows the parsed index as a two-level expandable list and opens a detail screen for the tapped
 * row. onCreate parses the sections, appends two fixed entries, flattens sectionList into the
 * group and child maps the adapter binds, and installs the click listeners. The refresh button
 * repeats parse, append and adapter build. Both click listeners index sectionList by the row
 * positions the list reports, so sectionList and the adapter's data must be rebuilt together. Row
 * highlighting is handed to the adapter through its setters, and onResume clears the child
 * highlight.
 */
package com.misaren;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.TextView;

import com.ralvavel.details.Details;
import com.ralvavel.tax.ContactUs;
import com.ralvavel.tax.Copyright;
import com.ralvavel.tax.R;
import com.ralvavel.tax.SectionItem;
import com.ralvavel.tax.parser;
import com.rendatia.TabBarActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpList extends TabBarActivity {

	/**
	 * Read by both click listeners and passed to the adapter for icons; replaced on each refresh.
	 */
	List<SectionItem> sectionList ;
	SimpleExpandableListAdapterWithEmptyGroups expListAdapter;
	ExpandableListView listview;
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		super.setContentView(R.layout.main);
		
		ProgressDialog progressDialog;
		progressDialog = new ProgressDialog(ExpList.this);
		progressDialog.setMessage("");
		TextView titlebar=(TextView)findViewById(R.id.titlebar);
		Utils utils= new Utils(getApplicationContext());
		utils.changeFontsBold(titlebar);

		parser p= new parser(this);
		sectionList=p.parseSections(getString(R.string.index_link),false);
		// This must run after parsing and before the group and child lists are built. Row
		// positions must equal sectionList indices, which the click handlers and the adapter's
		// icons rely on.
		addcontactUs();
		listview =(ExpandableListView) findViewById(R.id.list);
		expListAdapter =
				new SimpleExpandableListAdapterWithEmptyGroups(
						this,
						createGroupList(),
						R.layout.group_row,
						new String[] { "section" },
						new int[] {  R.id.groupname },
						createChildList(),
						R.layout.child_row,						
						new String[] {"subsection"},
						new int[] {  R.id.childname },sectionList
				);

		listview.setAdapter(expListAdapter);

		//click for group and child 

		listview.setOnGroupClickListener(new OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				String group= sectionList.get(groupPosition).name;
				int size=sectionList.get(groupPosition).subsections.size();

				// Only groups without subsections open a screen. Returning false below still lets
				// the list handle the click, so groups with children expand or collapse.
				if(size==0)
				{v.setBackgroundColor(0xFF1A5BDC);
				// The adapter paints this highlight on the group's next draw and then clears it.
				expListAdapter.setHighlightgrpposition(groupPosition);
				Bundle b = new Bundle();
				b.putString("url", sectionList.get(groupPosition).url);
				b.putString("title", sectionList.get(groupPosition).name);	
				b.putString("shareUrl",sectionList.get(groupPosition).shareUrl);
				b.putInt("groupindex", groupPosition);
				// -1 marks that no child row was tapped.
				b.putInt("childIndex", -1);

				// The two fixed entries from addcontactUs are routed by name; a parsed section
				// with the same name would be routed the same way.
				if(group.equals("Contact Us")){

					Intent detail_intent = new Intent(getApplicationContext(), ContactUs.class).putExtras(b);
					detail_intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(detail_intent);
				}else if(group.equals("Copyright and Disclaimer"))
				{
					Bundle b1= new Bundle();
					b1.putBoolean("isAboutUs",false);
					Intent detail_intent = new Intent(getApplicationContext(), Copyright.class).putExtras(b1);
					detail_intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(detail_intent);
				}else
				{
					Intent detail_intent = new Intent(getApplicationContext(), Details.class).putExtras(b);
					detail_intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(detail_intent);
				}
				}
				Log.d("test", "group "+group+sectionList.get(groupPosition).subsections.size());
				return false;
			}
		});
		listview.setOnChildClickListener(new OnChildClickListener() {


			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// The adapter compares this against child positions alone and clears it after the
				// first match.
				expListAdapter.setHighlightChldposition(childPosition);
				expListAdapter.notifyDataSetChanged();
				// Both indices come straight from the list, so they are valid only while
				// sectionList matches the adapter's data.
				String child=sectionList.get(groupPosition).subsections.get(childPosition).description;
				Bundle b = new Bundle();
				b.putString("url", sectionList.get(groupPosition).subsections.get(childPosition).url);
				b.putString("shareUrl",sectionList.get(groupPosition).subsections.get(childPosition).shareUrl);
				b.putString("title", child);	
				b.putInt("groupindex", groupPosition);
				b.putInt("childIndex", childPosition);
				Intent detail_intent = new Intent(getApplicationContext(), Details.class).putExtras(b);
				detail_intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(detail_intent);
				Log.d("test", "child "+child);
				return false;
			}
		});


		Button refreshBut=(Button)findViewById(R.id.refresh);
		refreshBut.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("test1", "refresh indx");
				parser p= new parser(ExpList.this);
				// Refresh parses the index again and re-appends the fixed entries. A new adapter
				// is built because the group and child maps are copied out of sectionList only at
				// build time.
				sectionList=p.parseSections(getString(R.string.index_link),true);
				addcontactUs();
				// This reaches the old adapter, which is replaced next; setAdapter below is what
				// shows the new data.
				expListAdapter.notifyDataSetChanged();
				expListAdapter = new SimpleExpandableListAdapterWithEmptyGroups(
						ExpList.this,
						createGroupList(),
						R.layout.group_row,
						new String[] { "section" },
						new int[] {  R.id.groupname },
						createChildList(),
						R.layout.child_row,										
						new String[] { "subsection"},
						new int[] {  R.id.childname },sectionList
						);
				listview.setAdapter(expListAdapter);
			}
		});
	}

	private List createGroupList() {
		// One map per section under key "section", the key the adapter's groupFrom names, so group
		// i shows sectionList.get(i).name.
		ArrayList result = new ArrayList();

		for( int i = 0 ; i < sectionList.size(); ++i ) { 
			HashMap m = new HashMap();
			m.put( "section", sectionList.get(i).name );
			result.add( m );
		}
		return result;
	}

	private List createChildList() {
		ArrayList result = new ArrayList();
		// One list is added per section even when it is empty, keeping child list i aligned with
		// group i; the fixed entries get empty lists.
		for( int i = 0 ; i < sectionList.size(); ++i ) {
			ArrayList secList = new ArrayList();
			for( int n = 0 ; n < sectionList.get(i).subsections.size(); n++ ) {
				HashMap child = new HashMap();
				child.put("subsection",sectionList.get(i).subsections.get(n).description);
				secList.add( child );
			}
			result.add( secList );
		}
		return result;
	}

	// Appends the fixed "Contact Us" and "Copyright and Disclaimer" entries
	void addcontactUs() {
		// Each entry gets an empty subsections list so onGroupClick sees size 0 and opens its
		// screen. Through setIcon, "intro.png" matches no check and keeps the default thumbnail,
		// while "icon10.png" selects icon10.
		SectionItem contactUs = new SectionItem();
		contactUs.name = "Contact Us";
		contactUs.imgName = "intro.png";
		contactUs.shareUrl = "";
		contactUs.url = "";
		contactUs.subsections = new ArrayList();
		sectionList.add(contactUs);
		SectionItem copyright = new SectionItem();
		copyright.name = "Copyright and Disclaimer";
		copyright.imgName = "icon10.png";
		copyright.shareUrl = "";
		copyright.url = "";
		copyright.subsections = new ArrayList();
		sectionList.add(copyright);
	}

	@Override
	public void setCurrentView(int view_id) {
		// Whatever view_id is passed, 1 is handed to the tab bar.
		super.setCurrentView(1);

	}
 
	@Override                                                  
	protected void onResume() {
		// -2 matches no child position, so the highlight left by the last child tap is cleared on
		// return.
		expListAdapter.setHighlightChldposition(-2);
		expListAdapter.notifyDataSetChanged();
		super.onResume();
	} 


}
