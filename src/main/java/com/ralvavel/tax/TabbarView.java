/*
 * Supplies the tab bar. getTabHost builds a new TabView with four tabs, each of which opens its
 * activity through an explicit intent.
 */
package com.ralvavel.tax;

import android.app.Activity;
import android.content.Intent;

import com.misaren.ExpList;
import com.rendatia.Tab;
import com.rendatia.TabHostProvider;
import com.rendatia.TabView;

/**
 * The four tabs: Home, Share, About and Legal Notice, numbered 1 to 4 as Tab labels them.
 */
public class TabbarView extends TabHostProvider {

	public TabbarView(Activity context) {
		super(context);
	}

	@Override
	public TabView getTabHost(String category) {
		TabView tabView = new TabView(context);
		tabView.addTab(tab("Home", R.drawable.tab_home, R.drawable.tab_home_selected, 1, ExpList.class));
		tabView.addTab(tab("Share", R.drawable.tab_share, R.drawable.tab_share_selected, 2, ShareApp.class));
		tabView.addTab(tab("About", R.drawable.tab_about, R.drawable.tab_about_selected, 3, AboutUs.class));
		tabView.addTab(tab("Legal Notice", R.drawable.tab_legal, R.drawable.tab_legal_selected, 4, Copyright.class));
		return tabView;
	}

	/**
	 * Builds one tab from its plain and selected icons, the number used to mark it selected, and
	 * an intent for the screen it opens.
	 */
	private Tab tab(String tag, int icon, int iconSelected, int tabNo, Class<?> screen) {
		Tab tab = new Tab(context, tag);
		tab.setIcon(icon);
		// tabNo must match the tab's 1-based position, because TabView.render selects tab i+1.
		tab.setIconSelected(iconSelected, tabNo);
		tab.setIntent(new Intent(context, screen));
		return tab;
	}
}
