package com.ralvavel.tax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misaren.ExpList;
import com.ralvavel.details.DetailsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.AppHost;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	ExpList index;

	@Before
	public void start() throws Exception {
		AppHost.start();
		index = AppHost.openIndex();
	}

	Intent next() {
		return shadowOf(index).getNextStartedActivity();
	}

	/**
	 * Size in pixels of the paragraph the font buttons resize: the tests expect 15 plus the font
	 * factor.
	 */
	static float paragraphSize(Activity screen) {
		return ((TextView) ((LinearLayout) screen.findViewById(R.id.aboutLay)).getChildAt(1)).getTextSize();
	}

	@Test
	public void contactUsMailsCallsAndBrowses() {
		Intent open = DetailsTest.tap(index, ExpandableListView.getPackedPositionForGroup(3));
		ContactUs contact = Robolectric.buildActivity(ContactUs.class, open).setup().get();

		TextView general = (TextView) contact.findViewById(R.id.tv);
		Spanned text = (Spanned) general.getText();
		// The address must be the first underlined part of the text, and it is the same address
		// that clicking the whole view mails.
		UnderlineSpan underline = text.getSpans(0, text.length(), UnderlineSpan.class)[0];
		assertEquals("contacts@acme.example", text.subSequence(text.getSpanStart(underline), text.getSpanEnd(underline)).toString());
		general.performClick();
		assertEquals("contacts@acme.example", mailTo(next()));
		contact.findViewById(R.id.email3TextView).performClick();
		assertEquals("second.person@acme.example", mailTo(next()));

		contact.findViewById(R.id.Call3TextView02).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to call?", shadowOf(ask).getTitle().toString());
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// AlertDialog passes button clicks through a message on the main looper, so the call
		// intent exists only after the looper runs; in this dialog the negative button is the one
		// that calls.
		ShadowLooper.idleMainLooper();
		Intent call = next();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+91 22 55501234", call.getData().toString());

		contact.findViewById(R.id.urlTV).performClick();
		assertEquals("http://www.acme.example/in", next().getData().toString());
	}

	/**
	 * Unwraps the chooser a mail click starts and returns the first EXTRA_EMAIL address of the
	 * ACTION_SEND inside it.
	 */
	static String mailTo(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		return mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0];
	}

	@Test
	public void copyrightOpensItsLinksAndKeepsTheTextSizeChosen() {
		Intent open = DetailsTest.tap(index, ExpandableListView.getPackedPositionForGroup(4));
		Copyright copyright = Robolectric.buildActivity(Copyright.class, open).setup().get();
		assertEquals("Copyright and Disclaimer", ((TextView) copyright.findViewById(R.id.titlebar)).getText().toString());
		assertEquals(View.GONE, copyright.findViewById(R.id.legal_infotxt).getVisibility());
		copyright.findViewById(R.id.privacy_txt).performClick();
		assertEquals("http://www.acme.example/Global/en/Pages/privacy.aspx", next().getData().toString());

		// Trace: 15 to start; plus, plus, minus leaves a factor of 2, so 17.
		assertEquals(15f, paragraphSize(copyright), 0.01);
		copyright.findViewById(R.id.fontSizeBut).performClick();
		assertEquals(View.VISIBLE, copyright.findViewById(R.id.fontLayout).getVisibility());
		copyright.findViewById(R.id.fontPlus).performClick();
		copyright.findViewById(R.id.fontPlus).performClick();
		copyright.findViewById(R.id.fontMinus).performClick();
		assertEquals(17f, paragraphSize(copyright), 0.01);
		copyright.findViewById(R.id.fontDone).performClick();
		assertEquals(View.GONE, copyright.findViewById(R.id.fontLayout).getVisibility());

		Copyright again = Robolectric.buildActivity(Copyright.class, open).setup().get();
		assertEquals(17f, paragraphSize(again), 0.01);
	}

	@Test
	public void aboutTabOpensAboutWithTheSavedTextSize() {
		index.getSharedPreferences("kpmg", Activity.MODE_PRIVATE).edit().putInt("fontFactor", 4).commit();
		index.findViewById(R.id.aboutTab).performClick();
		Intent open = next();
		assertTrue(open.getBooleanExtra("isAboutUs", false));
		AboutUs about = Robolectric.buildActivity(AboutUs.class, open).setup().get();
		assertEquals(View.VISIBLE, about.findViewById(R.id.legal_infotxt).getVisibility());
		assertEquals(19f, paragraphSize(about), 0.01);
	}
}
