/*
 * Checks a URL for a newer copy of an XML document in the background. The body is cached in the
 * app cache directory and the server's Last-Modified value in the "Urlcache" preferences, both
 * keyed by the URL's hashCode. doInBackground calls retrieve, which sends a conditional GET when a
 * date is stored and returns the body only on a 200 with an entity. onPostExecute then clicks the
 * activity's refresh button if new data arrived. It shows a connection message when an IOException
 * occurred and no cache file existed beforehand, reading the flags that retrieve set on the worker
 * thread.
 */
package com.misaren;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.ralvavel.tax.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.HttpURLConnection;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class AsyncDownload extends AsyncTask<String, Void, Boolean> {

	private DefaultHttpClient client = new DefaultHttpClient();
	/**
	 * Starts true; retrieve sets it false only on an IOException, which onPostExecute reads as a
	 * failed connection.
	 */
	Boolean noData=true;
	/**
	 * Stays true unless the cache file already existed when retrieve began.
	 */
	Boolean isNotCached=true;
	Activity activity;
	Boolean isIndex;
	private File cacheDir;

	public AsyncDownload(Activity activity,Boolean isIndex) {
		this.activity=activity;
		this.isIndex=isIndex;
		cacheDir = activity.getCacheDir();
		// The directory is created up front so retrieve can write the cache file into it.
		if (!cacheDir.exists())
			cacheDir.mkdirs();
	}

	// Returns true when no new data was downloaded
	@Override
	protected Boolean doInBackground(String... params) {
			// Only the first parameter is used. retrieve returns null for a 304, any other non-200
			// status, a 200 without an entity, or any exception.
			String data=retrieve(params[0]);
			if(data==null)

				return true;
			else
			{
				Log.d("test1","background data =="+data);
				return false;

			}
	}

	public String retrieve(String url) {

		// The file name is the URL's hashCode as text, so a hash of -123 gives "-123.xml"; the
		// same string is the preferences key below.
		File f= new File(cacheDir, String.valueOf(url.hashCode())+".xml");
		if (f.exists()) {
			this.isNotCached=false;
		}
		else
		{
			Log.d("test1", "not cached");
			// With no cache file, the stored date is reset to "". No If-Modified-Since header is
			// then sent, so the server must return a full body to rebuild the file.
			savePrefs(String.valueOf(url.hashCode()));
		}

		HttpGet getRequest = new HttpGet(url);

		SharedPreferences settings = activity.getSharedPreferences("Urlcache", Activity.MODE_PRIVATE);
		String lastModDate = settings.getString(String.valueOf(url.hashCode()),"");

		try {
			if(!lastModDate.contentEquals("")){
				getRequest.addHeader("If-Modified-Since", lastModDate);
			}
			HttpParams httpParameters = new BasicHttpParams();
			// Connect timeout is 8000 ms and socket read timeout 10000 ms; exceeding either throws
			// an IOException, caught below.
			int timeoutConnection = 8000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = 10000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			getRequest.setParams(httpParameters);
			HttpResponse getResponse = client.execute(getRequest);
			final int statusCode = getResponse.getStatusLine().getStatusCode();
			// 304 means the cached file is current; null tells doInBackground that no new data
			// arrived.
			if (statusCode == HttpURLConnection.HTTP_NOT_MODIFIED ) {
				return null;
			}
	
			// Any status other than 200 falls through to return null without touching the cache or
			// the stored date.
			switch (statusCode) {
			case HttpStatus.SC_OK:
				HttpEntity getResponseEntity = getResponse.getEntity();
				if (getResponseEntity != null) {
					Log.d("test1", "loading new updated xml ! =======");
					String data=EntityUtils.toString(getResponseEntity);
					File xmlfile = new File(cacheDir, String.valueOf(url.hashCode())+".xml");
					BufferedWriter bw = new BufferedWriter(new FileWriter(xmlfile));
					bw.write(data);
					bw.close();
					// The date is saved once the body is on disk; with no Last-Modified it is "".
					Header lastModified=getResponse.getFirstHeader("Last-Modified");
					String LastModDate=lastModified == null ? "" : lastModified.getValue();
					SharedPreferences.Editor editor = settings.edit();
					editor.putString(String.valueOf(url.hashCode()),LastModDate);
					editor.commit();
					return data;
				}
			}

		} catch (IOException e) {
			getRequest.abort();
			// Only I/O failures set noData false, so other exceptions never lead to the connection
			// message.
			noData = false;
			Log.w(getClass().getSimpleName(), "Error for URL 111" + url, e);
		} catch (Exception e) {
			getRequest.abort();
			Log.w(getClass().getSimpleName(), "Error for URL " + url, e);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Boolean params) {
			// params is true when nothing new was downloaded.
			if(params) {
				Log.d("test1","background data null");}
			else {
				Toast.makeText(activity, "Refreshing", Toast.LENGTH_SHORT).show();
				Button refresh=(Button)activity.findViewById(R.id.refresh);

				// Clicking runs the button's listener; in ExpList that listener calls
				// parseSections again and rebuilds the list adapter.
				refresh.performClick();

				Log.d("test1","background data not null");}
			// Shown only when the connection failed and there was no cached copy to fall back on.
			if(!noData && this.isNotCached) {
				Log.d("test1","no data flag");
				Toast.makeText(activity, "Unable to connect to internet. Please check your connection and try again.", Toast.LENGTH_SHORT).show();
			}
	}
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager 
		= (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}
	void savePrefs(String link){
		SharedPreferences settings = activity.getSharedPreferences("Urlcache", Activity.MODE_PRIVATE);
		String LastModDate="";
	
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(link,LastModDate);
		editor.commit();
}}
