/*
 * Shows one section page, built from the Heading2Item that parser returns for the intent's url.
 * onCreate loads the stored font factor, parses the page and calls detailview, which rebuilds the
 * whole layout. The refresh button parses again with true, and the font buttons change fontFactor
 * and then rebuild. Body text uses 15+fontFactor sp and headings use 17+fontFactor sp.
 */
package com.ralvavel.details;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misaren.Utils;
import com.ralvavel.tax.R;
import com.ralvavel.tax.SectionItem;
import com.ralvavel.tax.SubSectionItem;
import com.ralvavel.tax.parser;
import com.rendatia.TabBarActivity;

/**
 * Section page: the parsed items of "url" in index order, then each Heading3 with its own items.
 * AsyncDownload clicks R.id.refresh when a newer copy of the page arrives.
 */
public class Details extends TabBarActivity{
	Utils utils;
	/**
	 * Added to the base text sizes in steps of 2. onCreate replaces it with the stored value, or
	 * with 0 when nothing is stored.
	 */
	int fontFactor=1;
	String url, title, shareUrl;
	Heading2Item h2;
	/**
	 * Ten dp converted to pixels. detailview sets it before addItem uses it for indents.
	 */
	private int paddingLeft;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details);
		// Must run before detailview, so the first layout already uses the stored size.
		LoadPreferences();

		Bundle b = getIntent().getExtras();
		url = b.getString("url");
		title = b.getString("title");
		shareUrl = b.getString("shareUrl");

		TextView titlebar = (TextView) findViewById(R.id.titlebar);
		titlebar.setText(title);
		utils= new Utils(getApplicationContext());
		utils.changeFontsBold(titlebar);

		// The first build passes false; the refresh button passes true for the same url.
		h2 = new parser(this).parseDetails(url, false);
		detailview();

		Button refresh = (Button) findViewById(R.id.refresh);
		refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Replaces h2 as a whole, so detailview draws only the new parse.
				h2 = new parser(Details.this).parseDetails(url, true);
				detailview();
			}
		});

		Button share = (Button) findViewById(R.id.shareBut);
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
				shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
				startActivity(Intent.createChooser(shareIntent, "Share via"));
			}
		});

		View fontLay = findViewById(R.id.fontLayout);
		Button fontChangeBut = (Button) findViewById(R.id.fontSizeBut);
		fontChangeBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fontLay.setVisibility(View.VISIBLE);
			}
		});

		Button fontDone = (Button) findViewById(R.id.fontDone);
		fontDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fontLay.setVisibility(View.GONE);
				// Only Done saves the size. A size changed without tapping Done applies to this
				// page alone.
				savePreferences();
			}
		});

		Button fontPlus = (Button) findViewById(R.id.fontPlus);
		fontPlus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Plus has no upper bound; each tap adds 2 sp to every text and heading.
				fontFactor=fontFactor+2;
				detailview();
			}
		});
		Button fontMinus = (Button) findViewById(R.id.fontMinus);
		fontMinus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text size, 15+fontFactor, stays above zero.
				if(15+fontFactor > 2)
					fontFactor=fontFactor-2;
				// For example, at fontFactor -12 the size is 3, so a tap brings it to 1; at -14
				// the size is 1 and further taps are ignored. The page is rebuilt either way.
				detailview();
			}
		});
	}

	/**
	 * Clears and rebuilds the page; sectionDescriptons is null when the page could not be parsed.
	 */
	void detailview(){
		// Recomputed on each rebuild. At density 2, 10 dp is 20 px, which gives 20 px at the sides
		// and 4 px below each text.
		paddingLeft = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
		LinearLayout detailLay = (LinearLayout) findViewById(R.id.detailLay);
		// Clearing first keeps repeated rebuilds from stacking copies of the page.
		detailLay.removeAllViews();
		if (h2.sectionDescriptons != null)
			for (SubSectionItem item : h2.sectionDescriptons)
				addItem(detailLay, item);
		// sectionsList is read without a null check, so the parser must always supply a list.
		for (SectionItem heading3 : h2.sectionsList) {
			TextView headTV = new TextView(getApplicationContext());
			headTV.setTextColor(0xEF222222);
			headTV.setPadding(paddingLeft, paddingLeft, paddingLeft, paddingLeft/5);
			headTV.setText(heading3.name);
			// Headings stay 2 sp above body text: 17 against 15 at factor 0.
			headTV.setTextSize(17+fontFactor);
			utils.changeFontsBold(headTV);
			detailLay.addView(headTV);
			for (SubSectionItem item : heading3.subsections)
				addItem(detailLay, item);
		}
	}

	void addItem(LinearLayout detailLay, SubSectionItem item){
		if (item.isImage) {
			ImageView iv = new ImageView(getApplicationContext());
			// The feed's width and height strings are parsed as whole dp; a missing or non-numeric
			// value makes parseInt throw.
			int width = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(item.image.imgWidth), getResources().getDisplayMetrics()));
			int height = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(item.image.imgHeight), getResources().getDisplayMetrics()));
			detailLay.addView(iv, new LinearLayout.LayoutParams(width, height));
			// The view is added at its final size before any bitmap exists, so its space is
			// reserved while the queued task fetches the image.
			BitmapDownloaderQueue.getInstance().addTask(item.image.imgUrl, new BitmapDownloaderTask(iv, getApplicationContext()));
			return;
		}
		TextView normalTV = new TextView(getApplicationContext());
		normalTV.setTextColor(Color.DKGRAY);
		// List paragraphs are set apart with a bullet and a deeper indent.
		if (item.isNormal) {
			normalTV.setPadding(paddingLeft, 0, paddingLeft, paddingLeft/5);
			normalTV.setText(item.description);
		} else {
			// Twice the usual left indent: 20 dp, against 10 dp for normal paragraphs.
			normalTV.setPadding(paddingLeft*2, 0, paddingLeft, paddingLeft/5);
			normalTV.setText("\u2022 " + item.description);
		}
		normalTV.setTextSize(15+fontFactor);
		utils.changeFontsNormal(normalTV);
		detailLay.addView(normalTV);
	}

	void savePreferences(){
		// Uses the same file and key that LoadPreferences reads; commit writes synchronously.
		SharedPreferences sharedPreferences = getSharedPreferences("kpmg", MODE_PRIVATE);
		SharedPreferences.Editor editor= sharedPreferences.edit();
		editor.putInt("fontFactor", fontFactor);
		editor.commit();
	}

	void LoadPreferences(){
		SharedPreferences sharedPreferences = getSharedPreferences("kpmg", MODE_PRIVATE);
		fontFactor = sharedPreferences.getInt("fontFactor", 0);
	}
}
