/*
 * Base activity for screens that share a three-tab bar (home, share, about) defined in
 * tabbar_layout. setContentView is overridden so that a layout passed to it is inflated into
 * linBase inside that shell instead of replacing it. Each tab click starts its target activity
 * with CLEAR_TOP and no animation. It then finishes this activity unless currentView already names
 * that tab. setCurrentView highlights a tab and records it, and onCreate starts with tab 1.
 */
package com.rendatia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.misaren.ExpList;
import com.misaren.Utils;
import com.ralvavel.tax.AboutUs;
import com.ralvavel.tax.R;
import com.ralvavel.tax.ShareApp;

public class TabBarActivity extends Activity
{
	LinearLayout linBase;// holds all the layout including TabBarLayout
	View homeTab, shareTab, aboutTab;
	/**
	 * Tab numbers are 1 home, 2 share and 3 about. The click handlers compare against these to
	 * decide whether to finish.
	 */
	int currentView = 1;  
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This must call the superclass version because this class's own setContentView inflates
		// into linBase, which is still null at this point.
		super.setContentView(R.layout.tabbar_layout);// Other activities will call InflateTo this layout
		linBase = (LinearLayout) findViewById(R.id.linBase);
		homeTab = findViewById(R.id.homeTab);
		shareTab = findViewById(R.id.shareTab);
		aboutTab = findViewById(R.id.aboutTab);
		Utils utils = new Utils(getApplicationContext());
		// Each tab view is cast to ViewGroup, so the layout must declare it as one or a
		// ClassCastException follows.
		utils.changeFonts((ViewGroup) homeTab);
		utils.changeFonts((ViewGroup) shareTab);
		utils.changeFonts((ViewGroup) aboutTab);
		setCurrentView(1);
		
		homeTab.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Log.d("test","home tab");
				Intent tabIntent = new Intent(getApplicationContext(), ExpList.class);
				// If an instance of the target already exists in the task, CLEAR_TOP removes the
				// activities above it.
				tabIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				tabIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(tabIntent);
				// This activity finishes only when the tapped tab is not the current one.
				if(currentView != 1)
				{
            		// Passing zero animations just before finish suppresses the exit transition.
            		overridePendingTransition(0, 0);
            		finish();
				}
			}
		});
		
		shareTab.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Log.d("test","share tab");
				Intent tabIntent = new Intent(getApplicationContext(), ShareApp.class);
				tabIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				tabIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(tabIntent);
				// If the share tab is already current, ShareApp is still started but this activity
				// stays open.
				if(currentView != 2)
				{
            		overridePendingTransition(0, 0);
               		finish();
				}
            }
			
		});

		aboutTab.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Log.d("test","about tab");
				Bundle params = new Bundle();
				// The target activity receives this boolean extra as true.
				params.putBoolean("isAboutUs", true);
                Intent tabIntent = new Intent(getApplicationContext(), AboutUs.class).putExtras(params);
                tabIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                tabIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(tabIntent);
                
                if(currentView != 3)
				{
                	overridePendingTransition(0, 0);
					finish();
				}
            }
		});
	}
	@Override
    public void setContentView(int layoutResID)
	{
		LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Because linBase is given as the root, the inflated views are appended to it as children.
		layoutInflater.inflate(layoutResID, linBase);
	}
	
	public void setCurrentView(int n)
	{
		 // Only the new tab gets the highlight, and earlier highlights are not cleared. Values
		 // outside 1 to 3 highlight nothing but are still stored in currentView.
		 switch(n)
		 {
		 case 1:  		homeTab.setBackgroundResource(R.drawable.tab_highlighted);
		 				break;
		 case 2: 		shareTab.setBackgroundResource(R.drawable.tab_highlighted);
		 				break;
		 case 3: 		aboutTab.setBackgroundResource(R.drawable.tab_highlighted);
		 				break;
		 }
		 currentView = n;
	 }
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		
	        // This runs after the default back handling and removes the transition animation.
	        overridePendingTransition(0, 0);
	}	
}
