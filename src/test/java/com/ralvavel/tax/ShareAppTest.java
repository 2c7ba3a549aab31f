/*
 * Robolectric test of sharing through Twitter: the first tap sends the user to TwitterLogin for a
 * result, the test plays the browser against the local Twitter server, and the returned result
 * makes ShareApp save the login and post; a second ShareApp then posts with no login screen.
 */
package com.ralvavel.tax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.facebook.android.Const;
import com.facebook.android.TwitterLogin;
import com.misaren.ExpList;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import stubs.AppHost;
import stubs.TwitterServer;

@RunWith(RobolectricTestRunner.class)
public class ShareAppTest {

	@Before
	public void start() throws Exception {
		AppHost.start();
	}

	@Test
	public void twitterLogsInOnceThenPostsTheShareMessage() throws Exception {
		ExpList index = AppHost.openIndex();
		index.findViewById(R.id.shareTab).performClick();
		Intent shareTab = shadowOf(index).getNextStartedActivity();
		ShareApp share = Robolectric.buildActivity(ShareApp.class, shareTab).setup().get();
		// TwitterServer.posted is static and keeps posts from earlier tests, so posts are counted
		// from here.
		int posts = TwitterServer.posted.size();

		share.findViewById(R.id.twitterBut).performClick();
		IntentForResult login = shadowOf(share).getNextStartedActivityForResult();
		assertEquals(1010, login.requestCode);
		TwitterLogin browser = Robolectric.buildActivity(TwitterLogin.class, login.intent).setup().get();
		WebView web = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
		String authUrl = login.intent.getStringExtra("auth_url");
		assertEquals(authUrl, shadowOf(web).getLastLoadedUrl());

		// The user follows the authorize page's link, which leads to the callback.
		String page;
		// The authorize page is fetched over real HTTP; it holds one link to the callback carrying
		// the request token and a verifier.
		try (InputStream in = new URL(authUrl).openStream()) {
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
		assertTrue(link.find());
		// True means the client handles the callback itself rather than loading it, and
		// TwitterLogin is expected to finish with RESULT_OK.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
		assertTrue(browser.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());

		// ShareApp gets the result as onActivityResult and must toast, mark the preferences
		// connected and post before this call returns.
		shadowOf(share).receiveResult(login.intent, Activity.RESULT_OK, shadowOf(browser).getResultIntent());
		assertEquals("authorized", ShadowToast.getTextOfLatestToast());
		assertTrue(share.getSharedPreferences(Const.PREFERENCE_NAME, Activity.MODE_PRIVATE).getBoolean("connected", false));
		assertEquals(posts + 1, TwitterServer.posted.size());
		assertEquals(share.getString(R.string.share_message), TwitterServer.posted.get(posts));

		// A later visit posts with the stored token.
		ShareApp again = Robolectric.buildActivity(ShareApp.class, shareTab).setup().get();
		// Clears intents left from earlier activities, so the null below shows that no login
		// screen was started.
		shadowOf(again).clearNextStartedActivities();
		again.findViewById(R.id.twitterBut).performClick();
		assertNull(shadowOf(again).getNextStartedActivity());
		assertEquals(posts + 2, TwitterServer.posted.size());
	}
}
