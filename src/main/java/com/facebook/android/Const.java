/*
 * Constants for the Twitter client: the shared preferences file name, and the consumer key and
 * secret used to sign its requests.
 */
package com.facebook.android;

/**
 * Twitter settings. No consumer key is issued for this app: the two key values are placeholders.
 */
public class Const {
	public static final String PREFERENCE_NAME = "twitter_oauth";
	public static final String CONSUMER_KEY = "consumer-key-placeholder";
	public static final String CONSUMER_SECRET = "consumer-secret-placeholder";
}
