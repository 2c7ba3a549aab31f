/*
 * Loads one typeface from the assets per instance and applies it to single text views or,
 * recursively, to a whole view tree.
 */
package com.misaren;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Applies the app's FUTURA.ttc face from the assets to text views.
 */
public class Utils {
	/**
	 * Created once in the constructor and reused by every later call on this instance.
	 */
	private Typeface tf;

	public Utils(Context context) {
		tf = Typeface.createFromAsset(context.getAssets(), "FUTURA.ttc");
	}

	/**
	 * Every TextView inside the group, at any depth, gets the face.
	 */
	public void changeFonts(ViewGroup root) {
		for (int i = 0; i < root.getChildCount(); i++) {
			View v = root.getChildAt(i);
			// Buttons are TextViews too, so they also get the face.
			if (v instanceof TextView) {
				((TextView) v).setTypeface(tf);
			} else if (v instanceof ViewGroup) {
				// Recursion reaches layouts nested at any depth.
				changeFonts((ViewGroup) v);
			}
		}
	}

	public void changeFontsBold(TextView tv) {
		tv.setTypeface(tf, Typeface.BOLD);
	}

	public void changeFontsNormal(TextView tv) {
		tv.setTypeface(tf);
	}
}
