/*
 * Extends SimpleExpandableListAdapter to restyle each row after the superclass binds its text. It
 * adds a one-shot highlight color for the last tapped group or child, a section icon chosen from
 * sectionList's imgName, a font loaded from assets, and a state-driven group indicator. The
 * activity sets highlight positions through the setters and then redraws; each view method clears
 * its position once it paints that row. The third constructor, used by ExpList, pairs the binding
 * lists with the SectionItem list the icons are read from.
 */
package com.misaren;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.ralvavel.tax.R;
import com.ralvavel.tax.SectionItem;

import java.util.List;
import java.util.Map;

public class SimpleExpandableListAdapterWithEmptyGroups extends SimpleExpandableListAdapter
{

	private static final int[] EMPTY_STATE_SET = {};
	private static final int[] GROUP_EXPANDED_STATE_SET =	{android.R.attr.state_expanded};
	/**
	 * Index 0 is the collapsed state and index 1 the expanded state, chosen from isExpanded in
	 * getGroupView.
	 */
	private static final int[][] GROUP_STATE_SETS = {EMPTY_STATE_SET,GROUP_EXPANDED_STATE_SET};
	/**
	 * -1 means no highlight, since row positions are never negative.
	 */
	int highlightgrpposition=-1;
	int highlightChldposition=-1;
	List<SectionItem> sectionList;
	/**
	 * Only the constructor taking sectionList sets these two fields, and both view methods need
	 * them.
	 */
	Context cntx;
	public SimpleExpandableListAdapterWithEmptyGroups(Context context,
			List<? extends Map<String, ?>> groupData, int expandedGroupLayout,
			int collapsedGroupLayout, String[] groupFrom, int[] groupTo,
			List<? extends List<? extends Map<String, ?>>> childData,
			int childLayout, int lastChildLayout, String[] childFrom,
			int[] childTo) {
		super(context, groupData, expandedGroupLayout, collapsedGroupLayout, groupFrom,
				groupTo, childData, childLayout, lastChildLayout, childFrom, childTo);

	}

	public SimpleExpandableListAdapterWithEmptyGroups(Context context,
			List<? extends Map<String, ?>> groupData, int groupLayout,
			String[] groupFrom, int[] groupTo,
			List<? extends List<? extends Map<String, ?>>> childData,
			int childLayout, String[] childFrom, int[] childTo) {
		super(context, groupData, groupLayout, groupFrom, groupTo, childData, childLayout, childFrom,
				childTo);
	
	}

	public SimpleExpandableListAdapterWithEmptyGroups(Context context,
			List<? extends Map<String, ?>> groupData, int expandedGroupLayout,
			String[] groupFrom, int[] groupTo, List childData,
			int childLayout, String[] childFrom, int[] childTo,List<SectionItem> sectionList) {
		super(context, groupData, expandedGroupLayout,  groupFrom,
				groupTo, childData, childLayout , childFrom, childTo);
		this.sectionList =sectionList;
		cntx=context;

	}

	public void setHighlightChldposition(int highlightChldposition) {
		this.highlightChldposition = highlightChldposition;
	}

	public void setHighlightgrpposition(int highlightgrpposition) {
		this.highlightgrpposition = highlightgrpposition;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, 
			View convertView,ViewGroup parentView)
	{ 	      
	

		View v;
		v = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parentView);
		// The highlight is one-shot: the field resets to -1 here, so any later redraw of this row,
		// such as after scrolling, shows the normal background.
		if(childPosition==highlightChldposition){
			highlightChldposition=-1;
			v.setBackgroundColor(0xFF1A5BDC);
		}else{
			v.setBackgroundResource(R.drawable.groupcell_bg);
		}
		TextView txtv=(TextView)v.findViewById(R.id.childname);
		// The typeface is loaded from the asset file on every call.
		Typeface tf = Typeface.createFromAsset(cntx.getAssets(), "FUTURA.ttc");
		txtv.setTypeface(tf);

		return v;
	}

	public View getGroupView( int groupPosition, boolean isExpanded, View convertView, ViewGroup parent )
	{


		View v = super.getGroupView(groupPosition, isExpanded, convertView, parent);		
		// Same one-shot highlight as getChildView, for the group set from onGroupClick.
		if(groupPosition==highlightgrpposition){
			highlightgrpposition=-1;
			v.setBackgroundColor(0xFF1A5BDC);
		}else{
			v.setBackgroundResource(R.drawable.groupcell_bg);
		}
		View ind=v.findViewById(R.id.explist_indicator);

		ImageView iv=(ImageView)v.findViewById(R.id.thumb);
		// Default thumbnail, kept when setIcon finds no match.
		iv.setImageResource(R.drawable.intro_thumb);
		setIcon(groupPosition,iv);
		TextView txtv=(TextView)v.findViewById(R.id.groupname);
		Typeface tf = Typeface.createFromAsset(cntx.getAssets(), "FUTURA.ttc");
		txtv.setTypeface(tf, Typeface.BOLD);

		// The indicator view is optional in the layout. Both branches make it visible, and only
		// groups with children set its drawable state; isExpanded true picks index 1,
		// state_expanded.
		if( ind!=null )
		{
			ImageView indicator=(ImageView)ind; if( getChildrenCount( groupPosition ) == 0 ) 
			{

				indicator.setVisibility( View.VISIBLE );
			} else { 


				indicator.setVisibility( View.VISIBLE );
				int stateSetIndex = ( isExpanded ? 1 : 0);
				Drawable drawable = indicator.getDrawable();
				drawable.setState(GROUP_STATE_SETS[stateSetIndex]);
			}
		}

		Utils u= new Utils(cntx);
		u.changeFontsBold(txtv);
		return v;
	}

	/**
	 * group must be a valid sectionList index. "Icon1" must match exactly, while the others match a
	 * substring, so "icon10.png" picks icon10.
	 */
	void setIcon(int group, ImageView icon)
	{
		// The checks are independent ifs, so a name matching several of them ends with the last
		// matching icon.
		String imgName=sectionList.get(group).imgName;
		if(imgName.equals("Icon1")) icon.setImageResource(R.drawable.icon1);
		if(imgName.contains("con2")) icon.setImageResource(R.drawable.icon2);
		if(imgName.contains("con3")) icon.setImageResource(R.drawable.icon3);
		if(imgName.contains("con4")) icon.setImageResource(R.drawable.icon4);
		if(imgName.contains("con5")) icon.setImageResource(R.drawable.icon5);
		if(imgName.contains("con6")) icon.setImageResource(R.drawable.icon6);
		if(imgName.contains("con7")) icon.setImageResource(R.drawable.icon7);
		if(imgName.contains("con8")) icon.setImageResource(R.drawable.icon8);
		if(imgName.contains("con9")) icon.setImageResource(R.drawable.icon9);
		if(imgName.contains("con10")) icon.setImageResource(R.drawable.icon10);
	}

}
