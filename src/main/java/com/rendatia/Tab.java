/*
 * Builds a tab-bar button lazily and routes a touch release on it either to an Intent launch or to
 * a Dialog. The setters only store values. createView reads the icon, selected state and tab
 * number once, on the first getView call, and the button is cached after that. The touch listener
 * reads the intent, request code and dialog at touch time, so these can still change after the
 * view exists.
 */
package com.rendatia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ralvavel.tax.R;

public class Tab {
	private Activity context;
	private int resourceIcon;
	private int resourceIconSelected = 0;
	private String tabTag;
	private boolean isSelected;
	private int transparentResourceID;

	public int preferedHeight = -1;
	private Intent intent;
	private Dialog dialog;
	/**
	 * -1 means the intent is started without a result. Any other value comes only from the
	 * two-argument setIntent.
	 */
	private int requestCode = -1;
	private View view;
	private Button btn;
	private int tabNo;

	public Tab(Activity context, String tabTag) {
		if (context == null)
			throw new IllegalStateException("Context can't be null");

		this.tabTag = tabTag;
		this.context = context;
	}

	public void setIcon(int resourceID) {
		this.resourceIcon = resourceID;
	}

	/**
	 * tabNo is also what picks the label in createView, and only this setter assigns it. A tab
	 * with no selected icon keeps tabNo 0 and gets the default "Home" label.
	 */
	public void setIconSelected(int resourceID, int tabNo) {
		this.resourceIconSelected = resourceID;
		this.tabNo = tabNo;
	}

	public void setIntent(Intent intent, int requestForResult) {
		this.intent = intent;
		this.requestCode = requestForResult;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	public Intent getIntent() {
		return this.intent;
	}

	/**
	 * The button is built once. Later calls to setIcon, setSelected or setIconSelected do not
	 * change the view that is returned.
	 */
	public View getView() {
		if (view == null)
			createView();

		return view;
	}

	private void createView() {

		DisplayMetrics metrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float maxHeight = 70;
		// Converts 70 dp to pixels using the screen density. For example, at density 2.0 this
		// gives 140 px, which becomes both the maximum and the minimum height.
		int maxheight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, maxHeight, context.getResources()
						.getDisplayMetrics());

		btn = new Button(context);
		btn.setMaxHeight(maxheight);
		btn.setMinimumHeight(maxheight);
		btn.setPadding(1, 2, 1, 1);

		btn.setBackgroundColor(0xFFF);
		btn.setTextSize(13);
		btn.setTextColor(Color.WHITE);

		int iconId = resourceIcon;
		// The selected icon and the highlight background are used only when the tab is selected
		// and a nonzero selected icon was given. Otherwise the plain icon and the background
		// colour set earlier stay.
		if (isSelected && resourceIconSelected != 0) {
			iconId = resourceIconSelected;
			btn.setBackgroundResource(R.drawable.tab_highlighted);
		}

		btn.setCompoundDrawablesWithIntrinsicBounds(null, context
				.getResources().getDrawable(iconId), null, null);

		// Tab numbers 1 to 4 map to fixed labels. Any other value, including the default 0, shows
		// "Home".
		switch (tabNo) {
		case 1:
			btn.setText("Home");
			break;
		case 2:
			btn.setText("Share");
			break;
		case 3:
			btn.setText("About");
			break;
		case 4:
			btn.setText("Legal Notice");
			break;
		default:
			btn.setText("Home");
			break;
		}
		bindListeners();
		this.view = btn;
	}

	private void bindListeners() {

		btn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// On release there are four outcomes. With neither target set, it shows a
					// coming-soon toast. With both set, it shows a warning and launches nothing.
					// Otherwise it starts the intent or shows the dialog.
					if (intent == null && dialog == null)
						Toast.makeText(context,
								"'" + tabTag + "' coming soon!",
								Toast.LENGTH_SHORT).show();
					else if (intent != null && dialog != null)
						Toast.makeText(
								context,
								" " + "Only ONE can be set Intent or Dialog for "
										+ "'" + tabTag + "'",
								Toast.LENGTH_SHORT).show();
					else if (intent != null) {
						// A request code other than -1 starts the activity for result, so the
						// answer comes back to the host activity's onActivityResult.
						if (requestCode != -1) {
							context.startActivityForResult(intent, requestCode);
						} else {
							context.startActivity(intent);
							}
					} else if (dialog != null)
						dialog.show();
				}
				// Returning false leaves the event unconsumed, so the button's own press handling
				// still runs after this listener.
				return false;
			}
		});
	}

	public String getTag() {
		return tabTag;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setTransparentResourceID(int transparentResourceID) {
		this.transparentResourceID = transparentResourceID;
	}

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}
}
