/*
 * Holds the tabs and a layout id. render builds a vertical view: the inflated layout first, then a
 * black bar with one equal-width cell per tab.
 */
package com.rendatia;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A content layout above a row of tabs. Tabs are numbered from 1 in the order they are added.
 */
public class TabView {
	private Activity context;
	private List<Tab> tabs = new ArrayList<Tab>();
	/**
	 * A layout resource id; setCurrentView must be called before render, which inflates it.
	 */
	private int currentView;

	public TabView(Activity context) {
		this.context = context;
	}

	public void addTab(Tab tab) {
		tabs.add(tab);
	}

	public void setCurrentView(int layoutResID) {
		currentView = layoutResID;
	}

	/**
	 * Tab n is marked selected before the views are made, since a tab's view is built only once.
	 */
	public View render(int n) {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		View content = context.getLayoutInflater().inflate(currentView, root, false);
		// Height 0 with weight 1 lets the content fill all the space the bar leaves.
		root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout bar = new LinearLayout(context);
		bar.setBackgroundColor(Color.BLACK);
		for (int i = 0; i < tabs.size(); i++) {
			Tab tab = tabs.get(i);
			// For example, render(2) selects the second tab added; an n outside 1 to size selects
			// none.
			tab.setSelected(i + 1 == n);
			// Width 0 with weight 1 shares the bar equally among the tabs.
			bar.addView(tab.getView(), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		root.addView(bar);
		return root;
	}
}
