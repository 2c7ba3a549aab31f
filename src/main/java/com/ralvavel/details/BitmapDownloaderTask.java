/*
 * Downloads an image URL in the background, checks that it decodes as a bitmap, and saves it as a
 * PNG in the app cache dir under a name taken from the URL's hashCode. It returns that file's Uri,
 * and an existing file is reused without any network access. onPostExecute releases a slot in the
 * BitmapDownloaderQueue singleton, then shows the Uri on the ImageView if the view still exists. A
 * download failure or a cancelled task yields null.
 */
package com.ralvavel.details;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

public class BitmapDownloaderTask extends AsyncTask<String, Void, Uri> {
    /**
     * Chooses the fade-in path in onPostExecute; only the three-argument constructor sets it.
     */
    Boolean galleryView = false;
    /**
     * When false, the cache name gets a "_full" suffix, so that file is stored apart from the
     * default one.
     */
    Boolean m_bCompress=true;
    /**
     * A weak reference means a pending task does not keep the view alive; get() may return null by
     * the time the task finishes.
     */
    private final WeakReference<ImageView> imageViewReference;
	/**
	 * Only the gallery constructor creates this; the other constructor leaves it null.
	 */
	AlphaAnimation fadeIn;
	private File cacheDir;
	
    public BitmapDownloaderTask(ImageView imageView, Context mContext){
    	 imageViewReference = new WeakReference<ImageView>(imageView);
    	cacheDir = mContext.getCacheDir();
	    // Creates the cache dir if it is missing, so the later FileOutputStream has a parent
	    // directory.
	    if(!cacheDir.exists())
	        cacheDir.mkdirs();
    }
    
    public BitmapDownloaderTask(ImageView imageView, Context mContext, Boolean galleryView){
    	this.galleryView = galleryView;
    	fadeIn = new AlphaAnimation(0.0f , 1.0f );
        fadeIn.setDuration(500);
        fadeIn.setFillAfter(false);
        
   	 	imageViewReference = new WeakReference<ImageView>(imageView);
   	 	cacheDir = mContext.getCacheDir();
   	 	if(!cacheDir.exists())
   	 		cacheDir.mkdirs();
   }
    
    /**
     * Actual download method.
     */
    @Override
    protected Uri doInBackground(String... params) {
    	  // Only the first parameter is used.
    	  return getBitmapFromURL(params[0]);
    }

    public Uri getBitmapFromURL(String src) {
    	
    	// The key is the hashCode of the URL as passed in, before spaces are encoded, so the same
    	// URL always maps to the same cache file.
    	String filename = String.valueOf(src.hashCode());
    	if(!m_bCompress)
       		filename+="_full";
       	File fFile = new File(cacheDir, filename);
       	Uri retUri = Uri.fromFile(fFile);
       	// A cache hit returns the Uri at once, with no download.
       	if(!fFile.exists())
       	{
		    try {
		       
		        // Only spaces are percent-encoded; other characters reach the URL unchanged.
		        src = src.replace(" ", "%20");
		        URL myFileUrl = new URL(src);
		        HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
		        conn.setDoInput(true);
		        conn.connect();
		        InputStream is = conn.getInputStream();
		        FilterInputStream bis = new FlushedInputStream(is);
	            // Starts at 50 bytes and grows, reading the whole body into memory one byte at a
	            // time.
	            ByteArrayBuffer baf = new ByteArrayBuffer(50);
	            int current = 0;
	            while ((current = bis.read()) != -1) {
	                    baf.append((byte) current);
	            }
	            byte[] imageData = baf.toByteArray();
	            BitmapFactory.Options op = new BitmapFactory.Options();
	            op.inSampleSize=1;
	            Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length,op);
	            // An undecodable body becomes an IOException, so it is handled like any other
	            // download failure and no file is written.
	            if (bitmap == null)
	            	throw new IOException("Not an image");
	            OutputStream os = new FileOutputStream(fFile);
	            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
	            os.close();
		        is.close();
		        bis.close();
	            baf.clear();
	            // Frees the pixel memory, because only the file Uri is returned.
	            bitmap.recycle();
	            return retUri;
		    } catch (MalformedURLException e) {
		            e.printStackTrace();
		            Log.e("test1",src);
		            Log.e("test1", e.getMessage());
		    } catch (IOException e) {
		            e.printStackTrace();
		            Log.e("test1",src);
		            Log.e("test1", e.getMessage());
		    }
		    // Any download, URL or decoding failure yields null, and onPostExecute passes that on
		    // to the view.
		    retUri = null;
       	}
		return retUri;
    }
    
    /**
     * skip() keeps going until n bytes are passed: when the underlying skip returns 0, it reads
     * one byte and counts it, and stops at end of stream. For n=10, where in.skip gives 4 and then
     * 0 and read() returns a byte, the total becomes 5 and the loop continues.
     */
    static class FlushedInputStream extends FilterInputStream {
        public FlushedInputStream(InputStream inputStream) {
            super(inputStream);
        }

        @Override
        public long skip(long n) throws IOException {
               long totalBytesSkipped = 0L;
               while (totalBytesSkipped < n) {
                   long bytesSkipped = in.skip(n - totalBytesSkipped);
                   if (bytesSkipped == 0L) {
                     int b = read();  
                     if (b < 0) {
                        break;
                     } else {
                        bytesSkipped = 1L; 
                     }
                  }
                  totalBytesSkipped += bytesSkipped;
               }
               return totalBytesSkipped;
         }
    }

    /**
     * Once the image is downloaded, associates it to the imageView
     */
    @Override
    protected void onPostExecute(Uri uri) {
    	try
    	{
	    	// Released first, whether or not the task was cancelled or the view is gone.
	    	BitmapDownloaderQueue.getInstance().release();
	    	// A cancelled task passes null to the view instead of the downloaded file.
	    	if (isCancelled()) {
	    		uri = null;
	    	}
	        if (imageViewReference != null) {
	            ImageView imageView = imageViewReference.get();
	            if (imageView != null) {
	                // Change bitmap only if not cancelled
	            	if(galleryView)
	            	{
		            	imageView.setAnimation(fadeIn);
		            	imageView.setBackgroundColor(0xF0000000);
			        	imageView.setImageURI(uri);
	            	}
	            	else
	            	{
	            		imageView.setImageURI(uri);
	            	}
	            }
	        }
    	} catch(Exception e)
    	{
    		// Any error while updating the view is only printed.
    		e.printStackTrace();
    		
    	}
    }
    
}
