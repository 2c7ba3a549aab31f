/*
 * Base class for tab providers; subclasses build a TabView for the activity passed in.
 */
package com.rendatia;

import android.app.Activity;

/**
 * Builds the TabView that an activity shows its content in.
 */
public abstract class TabHostProvider {
	public Activity context;

	public TabHostProvider(Activity context) {
		this.context = context;
	}

	public abstract TabView getTabHost(String category);
}
