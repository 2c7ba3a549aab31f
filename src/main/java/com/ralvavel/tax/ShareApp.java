/*
 * Share tab that posts the share message through Twitter. The button checks for a stored token
 * before calling connect and tweets at once when one exists. Otherwise the login result comes back
 * to onActivityResult, which completes the login and then tweets.
 */
package com.ralvavel.tax;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.facebook.android.Twitter;
import com.rendatia.TabBarActivity;

/**
 * Share tab: posts the share message on Twitter, logging in first when no token is stored.
 */
public class ShareApp extends TabBarActivity{
	Twitter twitter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_app);

		Button twitterBut = (Button) findViewById(R.id.twitterBut);
		twitterBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new client is made on each tap, and onActivityResult uses the most recent one.
				twitter = new Twitter(ShareApp.this);
				// Without a stored token, connect() opens TwitterLogin and the tweet waits for
				// onActivityResult.
				boolean connected = twitter.isConnected();
				twitter.connect();
				if (connected)
					twitter.tweet(getString(R.string.share_message));
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1010 together with RESULT_OK completes a login; a cancelled login
		// sends no tweet.
		if (requestCode == 1010 && resultCode == RESULT_OK) {
			twitter.processResult(data);
			twitter.tweet(getString(R.string.share_message));
		}
	}

	@Override
	public void setCurrentView(int index) {
		// Ignores the index passed in and always selects tab 2.
		super.setCurrentView(2);
	}
}
