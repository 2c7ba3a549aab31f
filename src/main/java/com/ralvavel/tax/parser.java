/*
 * Loads XML documents by URL, keeps a copy of each in the app cache directory, and turns them into
 * the list and detail models the screens use. retrieve sends a conditional GET with the
 * Last-Modified date saved in the "Urlcache" preferences. On 200 it rewrites the cached file; on
 * 304 it reads that file. retrieveCached and getContents read the cached copy directly.
 * parseSections and parseDetails pick network or cache from loadUpdated and a live connectivity
 * probe, start an AsyncDownload when they serve from cache, then bind the XML with Simple XML and
 * copy it into SectionItem and SubSectionItem objects. The cache file and the preference entry are
 * both keyed by the URL's hashCode, so the two stay paired.
 */
package com.ralvavel.tax;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.misaren.AsyncDownload;
import com.ralvavel.details.DetailHeading2;
import com.ralvavel.details.Heading2Item;
import com.ralvavel.details.Heading3;
import com.ralvavel.details.Image;
import com.ralvavel.details.ImageItem;
import com.ralvavel.details.ListParagraph;
import com.ralvavel.details.Normal;
import com.ralvavel.list.Heading1;
import com.ralvavel.list.Heading2;
import com.ralvavel.list.section_details;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class parser {
	private Activity activity; 
	private File cacheDir;
	private DefaultHttpClient client;  
 
	private String  isUpdated="";
	
	/**
	 * Needs an Activity for the cache directory, the preferences and the toasts; it creates the
	 * cache directory if absent so the writes in retrieve have a place to go.
	 */
	public parser(Activity activity) {
		
		this.client = new DefaultHttpClient();
		this.activity = activity;
		cacheDir = activity.getCacheDir();
		if(!cacheDir.exists()){
                   cacheDir.mkdirs();
		}	
	}
	
	/**
	 * Returns the file's text with every line followed by the platform line separator, the last
	 * one included, so a file holding "a" and "b" on two lines comes back as "a\nb\n" on a
	 * Unix-like system. If the file can't be opened the IOException is logged and "" is returned,
	 * which the parse methods use to detect an empty cache.
	 */
	public String getContents(File aFile) {
	    StringBuilder contents = new StringBuilder();
	    
	    try {
	      //use buffering, reading one line at a time
	      //FileReader always assumes default encoding is OK!
	      BufferedReader input =  new BufferedReader(new FileReader(aFile));
	      try {
	        String line = null; //not declared within while loop
	        /*
	        * readLine is a bit quirky :
	        * it returns the content of a line MINUS the newline.
	        * it returns null only for the END of the stream.
	        * it returns an empty String if two newlines appear in a row.
	        */
	        while (( line = input.readLine()) != null){
	          contents.append(line);
	          contents.append(System.getProperty("line.separator"));
	        }
	      }
	      finally {
	        input.close();
	      }
	    }
	    catch (IOException ex){
	      ex.printStackTrace();
	    }
	    
	    return contents.toString();
	  }
	
	public String retrieveCached(String url1) {
		 // The file name is the decimal hashCode of the URL plus ".xml", the same name retrieve
		 // writes; a negative hash keeps its minus sign.
		 File f = new File(cacheDir, String.valueOf(url1.hashCode())+".xml");
		 String ret=getContents(f);
		 Log.d("test","loading cached first"+ String.valueOf(url1.hashCode())+".xml");
		 return ret;
		
	}
	
	 /**
	  * Returns the body as a String, or null when the server answers with anything but 200 or 304,
	  * sends no entity, or the request throws.
	  */
	 public String retrieve(String url1) {
	 
		 HttpGet getRequest = new HttpGet(url1);
		 SharedPreferences settings = activity.getSharedPreferences("Urlcache", Activity.MODE_PRIVATE);
		 // Empty when this URL has never been fetched with a Last-Modified header, and then the
		 // request goes out unconditional.
		 String lastModDate=settings.getString(String.valueOf(url1.hashCode()), "");
	        try {
	 
	        	if(!lastModDate.contentEquals(""))
	        	getRequest.addHeader("If-Modified-Since",lastModDate);
	        	
        	    HttpResponse getResponse = client.execute(getRequest);

        	    final int statusCode = getResponse.getStatusLine().getStatusCode();
	 
	            // 304 means the copy written on an earlier 200 is still current, so it is read
	            // from disk; if that file is gone this returns "".
	            if (statusCode == HttpStatus.SC_NOT_MODIFIED) {
	            	   
	            	 File f = new File(cacheDir, String.valueOf(url1.hashCode())+".xml");
	            	 Log.d("test","loading cached not modified ==== **"+ String.valueOf(url1.hashCode())+".xml");
	       			 return getContents(f);
	            }
	            else if(statusCode != HttpStatus.SC_OK) { 
	            Log.d("test1","load cached xml");
	            	getRequest.abort();
	            	return null;
	            }
	             
	            HttpEntity getResponseEntity = getResponse.getEntity();
	            // If we have a response, try and get the content
	            if (getResponseEntity != null) {
	            	 Log.d("test","loading new updated xml ! =======");

	                 // The date is saved only after the file write succeeds; if writing throws,
	                 // the catch below leads to null and the stored date is left as it was.
	                 String s =EntityUtils.toString(getResponseEntity);
	                 File f = new File(cacheDir, String.valueOf(url1.hashCode())+".xml");
	                 BufferedWriter bw = new BufferedWriter(new FileWriter(f));
	                 bw.write(s);
	                 bw.close();

	            	 // remember the server's modification date for the next If-Modified-Since request
	                 Header lastModifiedHeader = getResponse.getFirstHeader("Last-Modified");
	                 if (lastModifiedHeader != null) {
	                     String lastModified= lastModifiedHeader.getValue();
	                     SharedPreferences.Editor editor = settings.edit();
	                     editor.putString(String.valueOf(url1.hashCode()), lastModified);
	                     editor.commit();
	                 }

	                 return s;
	                
	            }
	        }
	        catch(IOException e) {
	            getRequest.abort();
	            Log.w("test1", "Error for URL 1" + url1, e);
	        }
	        catch(Exception e) {
	            getRequest.abort();
	            Log.w("test1", "Error for URL 11" + url1, e);
	        }
	 
	        return null;
	 
	    }

	/**
	 * Builds the top-level section list. With loadUpdated true and the probe succeeding, it
	 * fetches from the network and falls back to the cache when that gives null or "". Otherwise
	 * it reads the cache and starts an AsyncDownload for the same URL. Exceptions are logged and
	 * the sections built so far are returned, so an empty or unparsable document gives an empty
	 * list.
	 */
	public List<SectionItem> parseSections(String url1, Boolean loadUpdated) {
		
		List<SectionItem> sectionsList = new ArrayList<SectionItem>();
		
		try { 
			 
			
			String xmlData;
			
			// isNetworkAvailable makes a real HTTP request, so this test costs a full round trip
			// on each call.
			if(loadUpdated && isNetworkAvailable()){
			   xmlData=retrieve(url1);
			   if (xmlData == null||xmlData.equals("") ) {
	                Toast.makeText(activity, "Unable to connect to internet. Please check your connection and try again.", Toast.LENGTH_SHORT).show();
	                xmlData=retrieveCached(url1);
	                  }  
			  
			   Log.d("test1","new loading indx") ; 
			}
			else{
			   xmlData=retrieveCached(url1);
			   Log.d("test1","cached loading indx") ;
			   // Because && short-circuits, the probe runs here only when the cache is empty.
			   if(xmlData.equals("") && !isNetworkAvailable()){
				   Toast.makeText(activity, "Unable to connect to internet. Please check your connection and try again.", Toast.LENGTH_SHORT).show();
			   }
			   AsyncDownload task=new AsyncDownload(activity,true);
			   task.execute(url1);
			} 
			
			Serializer serializer = new Persister();
		    // The false argument turns off strict mode, so elements and attributes the model
		    // classes don't declare are skipped rather than failing the read.
		    Heading1 details = serializer.read(Heading1.class, new StringReader(xmlData), false);
		   
		    for ( section_details element : details.getsection_detailslist() ) {
		    	
		    	 SectionItem anItem = new SectionItem(); 
		 		
		    	 Log.d("test","section = "+ element.getsection_title());
		    	 Log.d("test","sec url = "+ element.getsection_url());
		    	 anItem.name= element.getsection_title();
		    	 anItem.url= element.getsection_url();
		    	 anItem.imgName=element.getSection_icon();
		    	 anItem.shareUrl=element.getshare_url();
		    	 
		    	 anItem.subsections= new ArrayList<SubSectionItem>();
		    	
		    	 // A section with no heading-2 children keeps an empty, non-null subsections list.
		    	 if(element.getHeading2List() != null){
		    	   for ( Heading2 heading2 : element.getHeading2List() ) 
		    	   {
		    		   SubSectionItem subItem = new SubSectionItem();
		    		   subItem.description= heading2.getsection_title();
		    		   subItem.url= heading2.getsection_url();
		    		   subItem.shareUrl= heading2.getshare_url();
		    		   anItem.subsections.add(subItem);
		    	  
		    		   Log.d("test","heading2  "+ heading2.getsection_title());
		    	   }
		    	 }
		    	  sectionsList.add(anItem);
		    }	
		     
	    } catch(Exception e) {  
            Log.w("test","error "+e.getMessage());  
        }   
		return sectionsList;
		
	}
	
	/**
	 * Builds a detail page. Top-level images, normal paragraphs and list paragraphs go into
	 * sectionDescriptons in index order, and each Heading3 becomes a SectionItem whose subsections
	 * are ordered the same way. Source selection follows parseSections. Exceptions, a non-numeric
	 * index among them, are logged and H2 is returned with whatever was filled in before the
	 * failure.
	 */
	public Heading2Item parseDetails(String url1, Boolean loadUpdated){
		
		Heading2Item H2 = new Heading2Item();
		 H2.sectionsList= new ArrayList<SectionItem>();
		
		try { 
			 
			
			String xmlData;
			
			if(loadUpdated && isNetworkAvailable()){
			  xmlData=retrieve(url1);
			   if (xmlData == null||xmlData.equals("") ) {
	                Toast.makeText(activity, "Unable to connect to internet. Please check your connection and try again.", Toast.LENGTH_SHORT).show();
	                xmlData=retrieveCached(url1);
	            }  
			   Log.d("test1","new loading");
			}
			else{
			   xmlData=retrieveCached(url1);
			   if(xmlData.equals("") && !isNetworkAvailable()){
				   Toast.makeText(activity, "Unable to connect to internet. Please check your connection and try again.", Toast.LENGTH_SHORT).show();
			   }
			   Log.d("test1","cached loading");
			   AsyncDownload task=new AsyncDownload(activity,false);
			   task.execute(url1);
			}
			
			Serializer serializer = new Persister();

		    DetailHeading2 details = serializer.read(DetailHeading2.class, new StringReader(xmlData), false);
		    
		   
		    List<SubSectionItem> descriptionList= new ArrayList<SubSectionItem>();
		    
		   // hasImage is set whenever the image list is present, even if it holds no entries.
		   if(details.getImage() != null) {
		    H2.hasImage=true;
		    for ( Image img : details.getImage() ) 
	    	   {
	    		   SubSectionItem subItem = new SubSectionItem();
	    		   ImageItem imgItem = new ImageItem();
	    		   imgItem.hasImage=true;
	    		   Log.d("test","heading2 Image **  "+ img.getImgUrl());
	    		   imgItem.imgUrl= img.getImgUrl();
	    		   imgItem.imgName=img.getsection_title();
	    		   imgItem.imgHeight=img.getImgHeight();
	    		   imgItem.imgWidth=img.getImgWidth();
	    		   imgItem.index=img.getIndex();
	    		   
	    		   // The index attribute fixes the item's place after sorting; a non-numeric value
	    		   // throws and parsing ends in the catch below.
	    		   subItem.index=Integer.parseInt(img.getIndex());
	    		   subItem.isImage=true;
	    		   subItem.isNormal=false;
	    		   
	    		   subItem.image=imgItem;
	    		   descriptionList.add(subItem);
	    	  
	    	   }
		   }
		   
	       if( details.getNormalList() != null ){  
		    for ( Normal normal : details.getNormalList() ) {
		    	SubSectionItem subItem = new SubSectionItem();
		    	 // A missing title becomes "", so normal and list paragraphs in the body list
		    	 // carry an empty description rather than null.
		    	 if(normal.getsection_title() != null){
		    	    subItem.description= normal.getsection_title();
		    	 }
		    	 else
		    		 subItem.description="";
		    	 subItem.index=Integer.parseInt(normal.getIndex());
		    	 subItem.isNormal=true;
		    	 subItem.isImage=false;
		    	 descriptionList.add(subItem);
		      }
		    }
		    
	       if( details.getListParasList() != null ){  
			    for ( ListParagraph listPara : details.getListParasList() ) {
			    	SubSectionItem subItem = new SubSectionItem();
			    	 if(listPara.getsection_title() != null){
			    	    subItem.description= listPara.getsection_title();
			    	 }
			    	 else
			    		 subItem.description="";
			    	 subItem.index=Integer.parseInt(listPara.getIndex());
			    	 subItem.isNormal=false;
			    	 subItem.isImage=false;
			    	 descriptionList.add(subItem);
			    	 Log.d("test","heading2ListPara  "+ listPara.getsection_title());
			    	 Log.d("test","heading2ListPara Attr  "+ listPara.getIndex());
			    	 
			      }
			    }
		    
		    
		     // Orders by descending index; equal indexes compare as 0.
		     Comparator<SubSectionItem>  indexComp1 = new Comparator<SubSectionItem>() {

				@Override
				public int compare(SubSectionItem lhs, SubSectionItem rhs) {
					return (lhs.index > rhs.index ? -1 : (lhs.index == rhs.index ? 0 : 1));
				}
		    	  
		    };
		    
		     // descending sort then reverse gives ascending order by index
		     Collections.sort(descriptionList,indexComp1);
		     // Collections.sort is stable, so reversing also flips items with equal indexes.
		     // Example: image 2, normal 1 and list paragraph 2 are added in that order; the
		     // descending sort gives image 2, list 2, normal 1, and the reverse gives normal 1,
		     // list 2, image 2.
		     Collections.reverse(descriptionList);
		     
		   // Assigned before the heading-3 loop, so a failure inside that loop still leaves the
		   // body list on H2.
		   H2.sectionDescriptons= descriptionList;
		    
		    for ( Heading3 element : details.getHeading3list() ) {
		    	
		    	 SectionItem anItem = new SectionItem(); 
		 		
		    	 Log.d("test","section = "+ element.getsection_title()); 
		    	 anItem.name= element.getsection_title();
		    	 
		    	 anItem.subsections= new ArrayList<SubSectionItem>();
		    	 
		    	 // Images go straight into subsections; list paragraphs and normals are gathered
		    	 // separately and appended after them, and the sort below sets the final order.
		    	 if(element.getImage() != null) {
				    for ( Image subImg : element.getImage() ) 
				     {
			    		   ImageItem imgItem = new ImageItem();
			    		   SubSectionItem subItem = new SubSectionItem();
			    		   imgItem.hasImage=true;
			    		   Log.d("test1","heading3 Image **  "+ subImg.getImgUrl()+" indx "+subImg.getIndex());
			    		   imgItem.imgUrl= subImg.getImgUrl();
			    		   imgItem.imgName=subImg.getsection_title();
			    		   imgItem.imgHeight=subImg.getImgHeight();
			    		   imgItem.imgWidth=subImg.getImgWidth();
			    		   
			    		   subItem.image=imgItem;
			    		   subItem.isImage=true;
			    		   subItem.isNormal=false;
			    		   subItem.index=Integer.parseInt(subImg.getIndex());
			    		   
			    		   anItem.subsections.add(subItem);
		    	      }
				  }
		    	 
		    	 List<SubSectionItem> listparaList= new ArrayList<SubSectionItem>();
		    	 List<SubSectionItem> normalsList= new ArrayList<SubSectionItem>();
		    	 
		    	 if(  element.getListParasList() != null ){  
					    for ( ListParagraph listPara : element.getListParasList() ) {
					    	SubSectionItem subItem = new SubSectionItem();
					    	// Unlike the body list, a null title is kept as null here.
					    	subItem.description= listPara.getsection_title();
					    	subItem.index=Integer.parseInt(listPara.getIndex());
					    	subItem.isNormal=false;
					    	subItem.isImage=false;
					    	listparaList.add(subItem);
					    	 Log.d("test","heading3ListPara  "+ listPara.getsection_title());
					    	 Log.d("test","heading3ListPara Attr  "+ listPara.getIndex());
					    }
				  }
		    	 
		    	 if( element.getH3NormalList() != null ){  
					    for ( Normal normal : element.getH3NormalList() ) {
					    	SubSectionItem subItem = new SubSectionItem();
					    	subItem.description= normal.getsection_title();
					    	subItem.index=Integer.parseInt(normal.getIndex());
					    	subItem.isNormal=true;
					    	subItem.isImage=false;
					    	Log.d("test","heading3 normal  "+ normal.getsection_title());
					    	 Log.d("test","heading3 normal Attr  "+ normal.getIndex());
					    	normalsList.add(subItem);
					    }
					 }
		    	
					    anItem.subsections.addAll(listparaList);
					    anItem.subsections.addAll(normalsList);
					    
		    	 
		    	 Comparator<SubSectionItem>  indexComp = new Comparator<SubSectionItem>() {

					@Override
					public int compare(SubSectionItem lhs, SubSectionItem rhs) {
						return (lhs.index > rhs.index ? -1 : (lhs.index == rhs.index ? 0 : 1));
					}
			    	  
			    };
			    
			     // Same descending sort and reverse as the body list, giving ascending index with
			     // ties in reverse order of addition.
			     Collections.sort(anItem.subsections,indexComp);
			     Collections.reverse(anItem.subsections);
		     
		    	  H2.sectionsList.add(anItem);
		    }	
		     
	    } catch(Exception e) {  
	    	e.printStackTrace();
            Log.w("test","error "+e.getMessage());  
        }  
		
		try{
			InetAddress.getByName("");
		} catch (UnknownHostException e1) {
			e1.printStackTrace();
		}
		return H2;
		
	}
	
	 /**
	  * Probes connectivity by fetching a fixed public page. An UnknownHostException or any other
	  * IOException gives false, and a completed getContent gives true. The call blocks for the
	  * whole request.
	  */
	 private boolean isNetworkAvailable() {
			boolean networkOk = false;
	        try {
	                URL url = new URL("http://www.google.com");
	                HttpURLConnection urlConnect = (HttpURLConnection)url.openConnection();  
	                urlConnect.getContent();
	                urlConnect.disconnect();
	        } catch (UnknownHostException e) {
	        	e.printStackTrace();
	            networkOk = false;
	            Log.d("test1","connection not available");
	            return networkOk;
	        } catch (IOException e) {
	        	e.printStackTrace();
	        	Log.d("test1","connection not available..");
	        	return networkOk;
	        }
	         Log.d("test1","connection available");
	         networkOk = true;
	         return networkOk;
	    }
	
}
