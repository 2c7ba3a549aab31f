/*
 * Gets a tab view named main from TabbarView, sets main as its current view, shows the result of
 * render(3) as content, then constructs a parser with this activity without keeping it.
 */
package com.ralvavel.tax;

import android.app.Activity;
import android.os.Bundle;

import com.rendatia.TabHostProvider;
import com.rendatia.TabView;

public class ParseList extends Activity {
private TabHostProvider tabProvider;
	
	private TabView tabView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		tabProvider = new TabbarView(this);	


		tabView=tabProvider.getTabHost("main");
		
		
		tabView.setCurrentView(R.layout.main);
		
		
		setContentView(tabView.render(3));
		
		new parser(this);
	}
	
		
	
}
