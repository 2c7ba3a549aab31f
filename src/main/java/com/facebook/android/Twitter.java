/*
 * Wraps a twitter4j client for one Activity and keeps the authorization state in private shared
 * preferences. When the "connected" flag is set, connect() rebuilds the client from the saved
 * token pair. Otherwise it fetches a request token and starts TwitterLogin for a result. The
 * caller must then pass the returned Intent to processResult() on the same instance, which holds
 * the request token and client from connect(); processResult() exchanges the verifier for an
 * access token, saves it and sets the flag. tweet() needs connect() to have run first so that the
 * client field is built.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class Twitter {
	
	/**
	 * Supplies the preferences, starts the login screen and is the context for the Toast.
	 */
	private Activity activity;
	private twitter4j.Twitter twitter;
	/**
	 * Kept between connect() and processResult(), which needs it for the token exchange.
	 */
	private RequestToken requestToken;
	
	public Twitter(Activity ac) {
		activity = ac;
	}
	
	/**
	 * Reads the flag that only processResult() sets; it is false until the first successful
	 * authorization.
	 */
	public Boolean isConnected() {
		SharedPreferences pref = activity.getSharedPreferences(Const.PREFERENCE_NAME, Activity.MODE_PRIVATE);
		return pref.getBoolean("connected", false);
	}
	
	public void tweet(String msg) {
		// When not connected this does nothing, and a failed post is only printed, so the caller
		// gets no signal either way.
		if (isConnected()) {
			try {
				
				twitter.updateStatus(msg);
				
			} catch (TwitterException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void connect() {
		
		if (isConnected()) {
			
			SharedPreferences pref = activity.getSharedPreferences(Const.PREFERENCE_NAME, Activity.MODE_PRIVATE);
			String token = pref.getString("oauth_token", "");
			String secret = pref.getString("oauth_token_secret", "");
			
			ConfigurationBuilder confbuilder = new ConfigurationBuilder();
		    Configuration conf = confbuilder
		            .setOAuthConsumerKey(Const.CONSUMER_KEY)
		            .setOAuthConsumerSecret(Const.CONSUMER_SECRET).build();
		    twitter = new TwitterFactory(conf).getInstance();
		    // Authorizes the client with the saved pair, with no network round trip in this
		    // branch.
		    twitter.setOAuthAccessToken(new AccessToken(token, secret));
			
		} else {
			
			// building Twitter4j
			ConfigurationBuilder confbuilder = new ConfigurationBuilder();
		    Configuration conf = confbuilder
		            .setOAuthConsumerKey(Const.CONSUMER_KEY)
		            .setOAuthConsumerSecret(Const.CONSUMER_SECRET).build();
		    twitter = new TwitterFactory(conf).getInstance();
		    // Clears any access token so that the client asks for a fresh request token.
		    twitter.setOAuthAccessToken(null);
		    
		    // launch a Twitter Connect
		    try {
		        requestToken = twitter.getOAuthRequestToken("myapp://oauth");

		        Intent intent = new Intent(activity, TwitterLogin.class);
		        intent.putExtra("auth_url", requestToken.getAuthorizationURL());
		        // The caller's activity result handling should match code 1010 and forward the
		        // returned Intent to processResult().
		        activity.startActivityForResult(intent, 1010);
		        
		    } catch (TwitterException e) {
				// On failure the error is only logged and no login screen is started.
				Log.e("Test", e.getMessage(), e);
		    }
		}
	}
	
	public void processResult(Intent data) {

        try {
        
        	// get the verifier code
	        String oauth_code = data.getExtras().getString("oauth_verifier");
	        
	        // Uses the request token saved by connect(); if connect() did not take the login
	        // branch first, there is none.
	        AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, oauth_code);
	
	        // store to shared pref
	        SharedPreferences pref = activity.getSharedPreferences(Const.PREFERENCE_NAME, Activity.MODE_PRIVATE);
	        SharedPreferences.Editor editor = pref.edit();
	        editor.putString("oauth_token", accessToken.getToken());
	        editor.putString("oauth_token_secret", accessToken.getTokenSecret());
	        editor.putBoolean("connected", true);
	        // Setting the flag makes later connect() calls take the stored-token branch.
	        editor.commit();
	
	        // Authorizes the current client at once, so tweet() works without calling connect()
	        // again.
	        twitter.setOAuthAccessToken(new AccessToken(accessToken.getToken(), accessToken.getTokenSecret()));
	        
	        Toast.makeText(activity, "authorized", Toast.LENGTH_SHORT).show();

        } catch (TwitterException e) {
            // On failure nothing is stored and the flag keeps its previous value.
            e.printStackTrace();
        }
    }
}
