/*
 * Simple XML binding for a <subsection> element; title and image are both optional, so their
 * getters return null when that element is absent.
 */
package com.ralvavel.tax;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "subsection")
public class subsection {
	@Element(name="subsection_title",required=false)
	   String subsection_title;
	    
	   public String getsubsection_title() {
		      return subsection_title;
	} 
	   
    @Element(name="subsection_image",required=false)
    String subsection_image;
      
    public String getsubsection_image() {
	      return subsection_image;
 }
}
