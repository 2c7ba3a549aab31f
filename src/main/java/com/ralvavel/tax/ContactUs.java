/*
 * Shows a contact screen inside the tab bar and wires its text views to actions. Two addresses and
 * the underlined sentence start e-mail drafts, the web link opens a browser, and two phone numbers
 * ask for confirmation before dialling. context is set to the activity in onCreate, and callNumber
 * later uses it to build the dialog and start the call, so callNumber must only run after
 * onCreate. setCurrentView always passes 0 to the tab bar.
 */
package com.ralvavel.tax;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misaren.Utils;
import com.rendatia.TabBarActivity;

public class ContactUs extends TabBarActivity{

	Utils utils;
	Context context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_us);
		
		// An activity context is kept because AlertDialog.Builder in callNumber needs one to show
		// a dialog; the application context used for Utils would not do.
		context= this;
		
		utils = new Utils(getApplicationContext());
		
		LinearLayout mainLay = (LinearLayout)findViewById(R.id.scrollLay);
		utils.changeFonts(mainLay);
		
		TextView tv =(TextView) findViewById(R.id.tv);
		String mystring="Please contact us at contacts@acme.example for any queries.";
		
		TextView name1 =(TextView) findViewById(R.id.TextView022);
		TextView name3 =(TextView) findViewById(R.id.TextView01);
		TextView call1 =(TextView) findViewById(R.id.Call3TextView02);
		TextView call3 =(TextView) findViewById(R.id.Call3TextView03);
		TextView email1 =(TextView) findViewById(R.id.email3TextView02);
		TextView email3 =(TextView) findViewById(R.id.email3TextView);
		TextView urlKPMG =(TextView) findViewById(R.id.urlTV);
		
		 email1.setOnClickListener(new View.OnClickListener() {
             public void onClick(View v) {
             	sendEmail("first.person@acme.example");
              }
        });
		
		 email3.setOnClickListener(new View.OnClickListener() {
             public void onClick(View v) {
             	sendEmail("second.person@acme.example");
              }
        });
		 urlKPMG.setOnClickListener(new View.OnClickListener() {
             public void onClick(View v) {
             	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.acme.example/in"));
            	startActivity(browserIntent);
              }
        });

		 call1.setOnClickListener(new View.OnClickListener() {
             public void onClick(View v) {
             	callNumber("+91 22 55501234");
              }
        });
		 
		 call3.setOnClickListener(new View.OnClickListener() {
             public void onClick(View v) {
             	callNumber("+912255505678");
              }
        });
		
		utils.changeFontsBold(name1);
		utils.changeFontsBold(name3);
		
		
		// Underline the e-mail address inside the sentence
		SpannableString content = new SpannableString(mystring);
		// The span runs from 21 to 42 to cover the address. The 21 characters before it take it to
		// index 21, and the address itself is 21 characters long, ending at 42 before the
		// following space. Any edit to mystring must move these bounds.
		content.setSpan(new UnderlineSpan(), 21, 42, 0);
		tv.setText(content);
		
		 tv.setOnClickListener(new View.OnClickListener() {
             public void onClick(View v) {
            	// Tapping anywhere in the sentence, not only the underlined part, starts the
            	// draft.
            	send_email();
              }
        });
	}
	
	/**
	 * Shows a confirm dialog that displays the number. The positive button is labelled Cancel and
	 * only dismisses the dialog; the negative button, labelled Call, fires ACTION_CALL with a tel:
	 * URI. ACTION_CALL dials straight away and needs the CALL_PHONE permission.
	 */
	void callNumber(final String call){
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
 			builder.setTitle("Do you want to call?");
 			builder.setMessage(call);
 			builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
 			    public void onClick(DialogInterface dialog, int which) {
 			    	dialog.dismiss();
 			    }
 			});
 			builder.setNegativeButton("Call",new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {
			        
				    Intent intent = new Intent(Intent.ACTION_CALL);
				    intent.setData(Uri.parse("tel:" + call));
				    context.startActivity(intent);
			    }
 			});
 			AlertDialog alert = builder.create();
 			
 			alert.show();
			
			
	}
	
	/**
	 * Opens a chooser for a send intent addressed to the given address with the subject Queries.
	 * Any exception is caught and dropped, so a failure shows nothing.
	 */
	void  sendEmail(String to) {
		 
		        try{
			String address = to;
			String subject ="Queries";

			// Open the client of the device with a new message
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("plain/text");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { address });
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);  

			startActivity(Intent.createChooser(emailIntent, "Send mail..."));}
		        catch(Exception e){}
		}
	
/**
 * Like sendEmail, but it uses the fixed address from the sentence and its own subject. There is no
 * catch here, so any exception from startActivity propagates.
 */
void send_email(){
		
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		String[] recipients = {"contacts@acme.example"};
		emailIntent.setType("plain/text");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Union Budget 2016 - Acme Tax App - Query");

		
		
		
		startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	}

@Override
public void setCurrentView(int index) {
    // The index is ignored; 0 is always passed to TabBarActivity.
    super.setCurrentView(0);

}
	
}
