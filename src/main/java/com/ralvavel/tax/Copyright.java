package com.ralvavel.tax;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misaren.Utils;
import com.rendatia.TabBarActivity;

import java.util.ArrayList;
import java.util.List;

public class Copyright extends TabBarActivity{
	Utils utils;
	int fontFactor=1;
	Boolean isAboutUs = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This is the layout AboutUs uses, so every id looked up below must exist in it.
		setContentView(R.layout.aboutus);
		
		
		
		// Loaded before detailview so the first build uses the saved size.
		LoadPreferences();
		
		TextView titlebar = (TextView) findViewById(R.id.titlebar);
		
		// Replaces the layout's own title text for this screen.
		titlebar.setText("Copyright and Disclaimer");
		
		utils= new Utils(getApplicationContext());
		utils.changeFontsBold(titlebar);
		
		LinearLayout mainLay = (LinearLayout) findViewById(R.id.scrollLay);
		utils.changeFonts(mainLay);
		
		TextView legalInfo =(TextView) findViewById(R.id.legal_infotxt);
		// Hidden here, leaving only the two statements and the paragraphs.
		legalInfo.setVisibility(View.GONE);
		
		TextView legalstatement =(TextView) findViewById(R.id.legal_Title);
		utils.changeFontsBold(legalstatement);
		
		TextView privacystatement =(TextView) findViewById(R.id.privacy_Title);
		utils.changeFontsBold(privacystatement);
		
		TextView legalTxt =(TextView) findViewById(R.id.legal_txt);
		String legalString="http://www.acme.example/Global/en/Pages/onlinedisclaimer.aspx";
		SpannableString content = new SpannableString(legalString);
		content.setSpan(new UnderlineSpan(), 0, legalString.length(), 0);
		legalTxt.setText(content);
		legalTxt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	launchBrowser("http://www.acme.example/Global/en/Pages/onlinedisclaimer.aspx");
                }
            });
		
		TextView privacyTxt =(TextView) findViewById(R.id.privacy_txt);
		String privacyString="http://www.acme.example/Global/en/Pages/privacy.aspx";
		SpannableString content1 = new SpannableString(privacyString);
		content1.setSpan(new UnderlineSpan(), 0, privacyString.length(), 0);
		privacyTxt.setText(content1);
		privacyTxt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	launchBrowser("http://www.acme.example/Global/en/Pages/privacy.aspx");
                }
            });

		
		
		List<String> bold = new ArrayList<String>();
		// Must hold at least four entries before detailview, which reads indices 0 to 3.
		normaltxt = new ArrayList<String>();
				
		bold.add("");bold.add("");bold.add("");
		
		normaltxt.add("© 2016 Acme Advisory, an Indian Registered Partnership and a member firm of the Acme Advisory network of independent member firms affiliated with Acme Global Network (“Acme Global”), a Swiss entity. All rights reserved.");
		normaltxt.add("The Acme Advisory name, logo and “cutting through complexity” are registered trademarks or trademarks of Acme Global.");
		normaltxt.add("The information contained herein is of a general nature and is not intended to address the circumstances of any particular individual or entity. Although we endeavour to provide accurate and timely information, there can be no guarantee that such information is accurate as of the date it is received or that it will continue to be accurate in the future. No one should act on such information without appropriate professional advice after a thorough examination of the particular situation.");
		normaltxt.add("The content is used for information purposes only.The content in this App is intended to provide general information on a particular subject only. This App and the content contained herein is provided \"as is\" and Acme Advisory does not warrant that the App or content will be error-free. The App or content will not meet any particular criteria of performance, quality and security SLA. Your use of this App and the content contained in it is at your own risk. You assume full responsibility and risk of loss resulting from use of this App.");
		
		// The first build happens at the loaded size; the listeners below call detailview again.
		detailview();
		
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
				// Saving happens only here, so size changes made with plus and minus are lost if
				// the panel is never closed with done.
				savePreferences();
			}
		});
        
		Button fontPlus = (Button) findViewById(R.id.fontPlus);
		fontPlus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Steps of 2 with no upper limit; each press rebuilds the paragraphs at once.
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
				
				// Rebuilds whether or not the factor changed. Example: from factor 1 the sizes
				// drop 14, 12 and so on to 2 at factor -13, where 15-13=2 fails the test.
				detailview();
				
			}
		});
		
		
	}
	@Override
	public void setCurrentView(int index) {
		Log.d("test1","--copyright ----");
		
	    // Whatever the index, 0 goes to TabBarActivity.
	    super.setCurrentView(0);

	}
	
    private int paddingLeft;
    List<String> normaltxt;
	
	/**
	 * Clears aboutLay and adds four pairs of views: a bold TextView with no text, then a paragraph
	 * at 15+fontFactor sp. Example: 10dp at density 1.5 gives paddingLeft 15 px, so a paragraph
	 * gets 16 px of left padding and 3 px of bottom padding.
	 */
	void detailview(){
		
		float sizeInDip =10;
		paddingLeft = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeInDip, getResources().getDisplayMetrics()));
		LinearLayout aboutLay = (LinearLayout) findViewById(R.id.aboutLay);
		
		// Without this, each button press would append another copy of the paragraphs.
		aboutLay.removeAllViews();
		for(int j=0; j < 4; j++){
			TextView boldTV = new TextView(getApplicationContext());
			boldTV.setTextColor(0xEF222222);
			boldTV.setPadding(paddingLeft, paddingLeft/5, paddingLeft, 0);
			// Each pass creates a new Utils and stores it in the field.
			utils= new Utils(getApplicationContext());
			utils.changeFontsBold(boldTV);
			
			TextView normalTV = new TextView(getApplicationContext());
			normalTV.setTextColor(Color.DKGRAY);
			normalTV.setPadding(paddingLeft+1, 0, paddingLeft, paddingLeft/5);
			normalTV.setText(normaltxt.get(j));
			normalTV.setTextSize(15+fontFactor);
			
			aboutLay.addView(boldTV);
			aboutLay.addView(normalTV);
			utils.changeFontsNormal(normalTV);
		}
	}
	
	/**
	 * Stores the factor with a synchronous commit, under the file and key that AboutUs also uses.
	 */
	void savePreferences(){
		
		SharedPreferences sharedPreferences = getSharedPreferences("kpmg", MODE_PRIVATE);
		SharedPreferences.Editor editor= sharedPreferences.edit();
		editor.putInt("fontFactor", fontFactor);
		editor.commit();
		
	}
	
	void LoadPreferences(){
		
		SharedPreferences sharedPreferences = getSharedPreferences("kpmg", MODE_PRIVATE);
		// The default is 0, so with nothing saved the initial 1 is overwritten and the size starts
		// at 15.
		fontFactor = sharedPreferences.getInt("fontFactor", 0);
	}
	
	/**
	 * Opens the URL with ACTION_VIEW; if no app can handle it, startActivity throws
	 * ActivityNotFoundException.
	 */
	void launchBrowser(String shareUrl){
		 Uri uriUrl = Uri.parse(shareUrl);
		    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
		    startActivity(launchBrowser);
	}
	
	
	
}
